package jp.talveren.fatalseeker;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.VideoView;

/**
 * Intro video screen opened by fatalseeker.callback_startVideo. It plays the "path" extra full
 * screen, silent when "mute" is set, and closes at the end, or on a touch when "skipenable" is set.
 */
public class pzmvideo extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		VideoView videoView = new VideoView(this);
		setContentView(videoView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
		{
			@Override
			public void onPrepared(MediaPlayer mp)
			{
				// The player is first reachable here, once prepared; without "mute" it keeps its
				// own volume.
				if (getIntent().getBooleanExtra("mute", false))
				{
					mp.setVolume(0f, 0f);
				}
			}
		});
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
		{
			@Override
			public void onCompletion(MediaPlayer mp)
			{
				finish();
			}
		});
		// The "path" extra is required: there is no other source to play.
		videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("path")));
		videoView.start();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// Only the press closes, so one touch finishes once; every touch is consumed, skippable or
		// not.
		if (event.getAction() == MotionEvent.ACTION_DOWN && getIntent().getBooleanExtra("skipenable", false))
		{
			finish();
		}
		return true;
	}
}
