package jp.talveren.fatalseeker;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the jp.talveren.fatalseeker.ALARMTEST broadcast that fatalseeker.setAlarm schedules and
 * shows its "Message" extra as a notification that opens the game. Each message text gets its own
 * notification.
 */
public class AlarmReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		String msg = intent.getStringExtra("Message");
		PendingIntent open = PendingIntent.getActivity(context, 0, new Intent(context, fatalseeker.class), 0);

		Notification notification = new Notification.Builder(context)
			.setSmallIcon(R.drawable.icon)
			.setContentTitle(context.getString(R.string.app_name))
			.setContentText(msg)
			.setContentIntent(open)
			.setAutoCancel(true)
			.build();

		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// String.valueOf turns a missing extra into "null" rather than throwing. The id is the
		// text's hash, so a repeated text replaces its earlier notification while different texts
		// stack.
		nm.notify(String.valueOf(msg).hashCode(), notification);
	}
}
