/*
 * Drives fatalseeker through Robolectric lifecycle steps and key events. The wake lock follows
 * resume and pause, and while the keyguard is up it waits for a user-present broadcast that finds
 * the game on top. Back either asks to exit or steps back in the web overlay, and the volume keys
 * step the music stream. Low memory and destroy are checked through the log and the shadow
 * ActivityManager.
 */
package jp.talveren.fatalseeker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.os.Process;
import android.view.KeyEvent;
import android.webkit.WebView;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class LifecycleTest
{
	@Test
	public void wakeLockIsHeldWhileResumed()
	{
		ActivityController<fatalseeker> controller = Robolectric.buildActivity(fatalseeker.class).setup();
		// callback_getActivity is expected to return the activity just set up.
		assertSame(controller.get(), fatalseeker.callback_getActivity());
		// The wake lock is taken on resume and released on pause.
		assertTrue(controller.get().mWakeLock.isHeld());
		controller.pause();
		assertFalse(controller.get().mWakeLock.isHeld());
	}

	@Test
	public void unlockTakesWakeLockOnlyWhenTheGameIsOnTop()
	{
		KeyguardManager km = (KeyguardManager) RuntimeEnvironment.getApplication().getSystemService(Context.KEYGUARD_SERVICE);
		// Restricted input mode makes the keyguard count as locked, and under it the asserts
		// expect resume to hold no wake lock until an unlock arrives.
		shadowOf(km).setinRestrictedInputMode(true);
		ActivityController<fatalseeker> controller = Robolectric.buildActivity(fatalseeker.class).setup().pause().resume();
		fatalseeker activity = controller.get();
		assertFalse(activity.mWakeLock.isHeld());

		unlockInto(activity, new ComponentName("com.example.other", "com.example.other.Main"));
		assertFalse(activity.mWakeLock.isHeld());
		// The unlock receiver is dropped after one unlock, even when another app is on top.
		assertNull(activity.unlockReceiver);

		// Another pause and resume re-arms the receiver, since the keyguard is still reported as
		// locked.
		controller.pause().resume();
		unlockInto(activity, new ComponentName(activity, fatalseeker.class));
		assertTrue(activity.mWakeLock.isHeld());
		assertNull(activity.unlockReceiver);

		controller.pause();
		assertFalse(activity.mWakeLock.isHeld());
		// After pause, no receiver for user-present is left registered with the application.
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent(Intent.ACTION_USER_PRESENT)).isEmpty());
	}

	@Test
	public void rootCheckLeavesNoProcessRunning() throws Exception
	{
		Robolectric.buildActivity(fatalseeker.class).setup();
		// Waits up to 10 s for each child process of the test JVM; a child still running by then
		// makes get throw TimeoutException, which fails the test.
		for (ProcessHandle child : ProcessHandle.current().children().toArray(ProcessHandle[]::new))
			child.onExit().get(10, TimeUnit.SECONDS);
	}

	private static void unlockInto(fatalseeker activity, ComponentName top)
	{
		// Sets the running task list so the receiver sees top as the foreground activity, then
		// delivers the broadcast and idles so that it runs.
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = top;
		shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
		activity.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void backKeyAsksToExitAndOkEndsTheProcess()
	{
		fatalseeker activity = Robolectric.buildActivity(fatalseeker.class).setup().get();
		// Back key-down is consumed but shows nothing, and home key-down is consumed as well.
		assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HOME)));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// The exit dialog opens on back key-up.
		assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.LAB_GAME_EXIT_TITLE), shadowOf(dialog).getTitle());
		assertEquals(activity.getString(R.string.LAB_GAME_EXIT_DESC), shadowOf(dialog).getMessage());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// OK is expected to kill this process's own pid.
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void backKeyGoesBackInTheWebOverlay()
	{
		fatalseeker activity = Robolectric.buildActivity(fatalseeker.class).setup().get();
		fatalseeker.callback_showWebView2("http://localhost/first");
		shadowOf(Looper.getMainLooper()).idle();
		WebView web = activity.findViewById(R.id.webView2);
		shadowOf(web).pushEntryToHistory("http://localhost/first");
		shadowOf(web).pushEntryToHistory("http://localhost/second");

		// With the overlay open, back key-up steps back in the overlay's history and no exit
		// dialog opens.
		assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
		assertEquals("http://localhost/first", web.getUrl());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void volumeKeysStepMusicVolumeWithinItsBounds()
	{
		fatalseeker activity = Robolectric.buildActivity(fatalseeker.class).setup().get();
		AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		shadowOf(audio).setStreamMaxVolume(20);

		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 14, 0);
		// Volume up acts on key-up only: key-down is consumed with no change, and key-up raises
		// the volume by one, from 14 to 15.
		assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		assertEquals(14, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP));
		assertEquals(15, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP));
		assertEquals(15, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 1, 0);
		// Volume down acts on key-down only: key-up leaves the volume at 1, key-down lowers it to
		// 0, and a further press stays at 0, the lower bound.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_DOWN));
		assertEquals(1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

		// Keys other than back, home and volume are not consumed.
		assertFalse(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
	}

	@Test
	public void lowMemoryReachesNativeAndDestroyKillsBackgroundProcesses()
	{
		ActivityController<fatalseeker> controller = Robolectric.buildActivity(fatalseeker.class).setup();
		controller.get().onLowMemory();
		// onLowMemory is reported by a log line under the tag game.
		assertEquals("nativeLowMemeory", ShadowLog.getLogsForTag("game").get(0).msg);

		controller.pause().stop().destroy();
		ActivityManager am = (ActivityManager) controller.get().getSystemService(Context.ACTIVITY_SERVICE);
		// Destroy is expected to kill the background processes of the game's own package.
		assertEquals("jp.talveren.fatalseeker", shadowOf(am).getBackgroundPackage());
	}
}
