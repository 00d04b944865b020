// Stand-in for the GREE moderation service, which is not served here: initialize only logs what it
// was given.
package net.gree.gamelib.moderation;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class KeywordFilter
{
	public static void initialize(Context context, String appId, String appSecret, Map<String, String> params)
	{
		Log.i("KeywordFilter", "initialize(" + context + ", " + appId + ", " + appSecret + ", " + params + ")");
	}
}
