// Stand-in for the Google Play games sign-in helper, which is not served here: it signs nobody in
// and only logs what it was given.
package com.google.example.games.basegameutils;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

public class GameHelper
{
	public interface GameHelperListener
	{
		void onSignInFailed();

		void onSignInSucceeded();
	}

	public void onStart(Activity activity)
	{
		Log.i("GameHelper", "onStart(" + activity + ")");
	}

	public void onActivityResult(int requestCode, int responseCode, Intent intent)
	{
		Log.i("GameHelper", "onActivityResult(" + requestCode + ", " + responseCode + ", " + intent + ")");
	}
}
