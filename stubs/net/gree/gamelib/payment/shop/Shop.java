// Stand-in for the GREE shop, which is not served here: no purchase is ever open, so no activity
// result is its own.
package net.gree.gamelib.payment.shop;

import android.content.Intent;
import android.util.Log;

public class Shop
{
	private static final Shop instance = new Shop();

	public static Shop getInstance()
	{
		return instance;
	}

	public boolean handleActivityResult(int requestCode, int resultCode, Intent data)
	{
		Log.i("Shop", "handleActivityResult(" + requestCode + ", " + resultCode + ", " + data + ")");
		return false;
	}
}
