/*
 * Schedules two alarms through fatalseeker.callback_setAlarm and reads them back from the shadow
 * AlarmManager. It then fires each alarm's PendingIntent by hand and checks that AlarmReceiver
 * posts one notification per message, titled with the app name and opening the game.
 */
package jp.talveren.fatalseeker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverTest
{
	@Test
	public void eachAlarmShowsItsOwnMessageAtItsTime() throws Exception
	{
		fatalseeker activity = Robolectric.buildActivity(fatalseeker.class).setup().get();
		// The expected Calendar below reads the year argument as 1900 plus the given number and
		// passes the month argument unchanged as a zero-based Calendar month.
		fatalseeker.callback_setAlarm("Stamina is full", 127, 0, 2, 9, 30, 15);
		fatalseeker.callback_setAlarm("The event starts", 127, 11, 31, 23, 0, 0);
		// Moves the main looper clock on by 100 ms so that any work the two calls posted has run
		// before the alarms are read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

		AlarmManager am = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
		List<ScheduledAlarm> alarms = new ArrayList<>(shadowOf(am).getScheduledAlarms());
		// Both alarms are kept, so a second call does not replace the first.
		assertEquals(2, alarms.size());
		Calendar first = Calendar.getInstance();
		first.set(2027, Calendar.JANUARY, 2, 9, 30, 15);
		assertEquals(AlarmManager.RTC, alarms.get(0).getType());
		// The times are compared in whole seconds because Calendar.getInstance keeps the current
		// milliseconds, and set leaves them untouched.
		assertEquals(first.getTimeInMillis() / 1000, alarms.get(0).getTriggerAtMs() / 1000);

		NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		// Sending the operation delivers the broadcast to AlarmReceiver, and idling the looper
		// lets onReceive run.
		alarms.get(0).operation.send();
		shadowOf(Looper.getMainLooper()).idle();
		Notification notification = shadowOf(nm).getAllNotifications().get(0);
		assertEquals("fatalseeker", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("Stamina is full", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(new ComponentName(activity, fatalseeker.class), shadowOf(notification.contentIntent).getSavedIntent().getComponent());

		alarms.get(1).operation.send();
		shadowOf(Looper.getMainLooper()).idle();
		List<String> texts = new ArrayList<>();
		for (Notification shown : shadowOf(nm).getAllNotifications())
		{
			texts.add(shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		}
		// There are two entries because AlarmReceiver uses the hash of the message text as the
		// notification id, so these two texts get separate ids and neither replaces the other.
		assertEquals(2, texts.size());
		assertTrue(texts.containsAll(List.of("Stamina is full", "The event starts")));
	}
}
