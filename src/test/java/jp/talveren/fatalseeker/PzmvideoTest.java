/*
 * Builds pzmvideo with chosen skipenable and mute extras and drives its VideoView through the
 * listeners the shadow stores. Each test passes its own MediaPlayer so the volume and the
 * finishing state can be read afterwards.
 */
package jp.talveren.fatalseeker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class PzmvideoTest
{
	/**
	 * The same resource URI form that fatalseeker puts in the path extra.
	 */
	private static final String PATH = "android.resource://jp.talveren.fatalseeker/" + R.raw.intro;

	private static pzmvideo play(boolean skipenable, boolean mute)
	{
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), pzmvideo.class)
			.putExtra("skipenable", skipenable)
			.putExtra("mute", mute)
			.putExtra("path", PATH);
		return Robolectric.buildActivity(pzmvideo.class, intent).setup().get();
	}

	private static ShadowVideoView videoOf(pzmvideo video)
	{
		// The VideoView is the only child of the content frame, since pzmvideo sets it as its
		// content view.
		return shadowOf((VideoView) ((ViewGroup) video.findViewById(android.R.id.content)).getChildAt(0));
	}

	private static void touch(pzmvideo video)
	{
		long now = SystemClock.uptimeMillis();
		// A down action is the only touch action that can close the screen.
		video.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
	}

	@Test
	public void playsWithSoundIgnoresTouchesAndClosesAtTheEnd()
	{
		pzmvideo video = play(false, false);
		ShadowVideoView view = videoOf(video);
		assertEquals(PATH, view.getVideoURIString());
		assertEquals(ShadowVideoView.START, view.getCurrentVideoState());

		MediaPlayer player = new MediaPlayer();
		// The player starts at full volume, so a mute by the prepared listener shows up as 0.
		player.setVolume(1f, 1f);
		view.getOnPreparedListener().onPrepared(player);
		assertEquals(1f, shadowOf(player).getLeftVolume(), 0f);

		touch(video);
		// The touch is ignored while skipenable is false, so only completion finishes the screen.
		assertFalse(video.isFinishing());
		view.getOnCompletionListener().onCompletion(player);
		assertTrue(video.isFinishing());
	}

	@Test
	public void mutedAndSkippableClosesOnTouch()
	{
		pzmvideo video = play(true, true);
		ShadowVideoView view = videoOf(video);
		MediaPlayer player = new MediaPlayer();
		player.setVolume(1f, 1f);
		view.getOnPreparedListener().onPrepared(player);
		assertEquals(0f, shadowOf(player).getLeftVolume(), 0f);
		assertEquals(0f, shadowOf(player).getRightVolume(), 0f);

		touch(video);
		// With skipenable set, a single touch-down finishes the activity.
		assertTrue(video.isFinishing());
	}
}
