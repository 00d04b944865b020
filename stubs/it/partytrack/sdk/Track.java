// Stand-in for the Party Track tracking service, which is not served here: each call logs what it
// was given.
package it.partytrack.sdk;

import android.content.Context;
import android.util.Log;

public class Track
{
	private static final String TAG = "Track";

	public static void start(Context context, int appId, String appKey)
	{
		Log.i(TAG, "start(" + context + ", " + appId + ", " + appKey + ")");
	}

	public static void event(int eventId)
	{
		Log.i(TAG, "event(" + eventId + ")");
	}

	public static void payment(String name, float price, String currency, int num)
	{
		Log.i(TAG, "payment(" + name + ", " + price + ", " + currency + ", " + num + ")");
	}
}
