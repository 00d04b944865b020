// Stand-in for the Tapjoy ad service, which is not served here: each call logs what it was given.
package com.tapjoy;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class Tapjoy
{
	private static final String TAG = "Tapjoy";

	public static void loadSharedLibrary()
	{
		Log.i(TAG, "loadSharedLibrary()");
	}

	public static void connect(Context context, String sdkKey)
	{
		Log.i(TAG, "connect(" + context + ", " + sdkKey + ")");
	}

	public static void setDebugEnabled(boolean enabled)
	{
		Log.i(TAG, "setDebugEnabled(" + enabled + ")");
	}

	public static void onActivityStart(Activity activity)
	{
		Log.i(TAG, "onActivityStart(" + activity + ")");
	}

	public static void onActivityStop(Activity activity)
	{
		Log.i(TAG, "onActivityStop(" + activity + ")");
	}
}
