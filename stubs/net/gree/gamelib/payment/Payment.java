// Stand-in for the GREE payment service, which is not served here: initialize only logs what it
// was given.
package net.gree.gamelib.payment;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class Payment
{
	public static void initialize(Context context, String appId, String appSecret, Map<String, String> params)
	{
		Log.i("Payment", "initialize(" + context + ", " + appId + ", " + appSecret + ", " + params + ")");
	}
}
