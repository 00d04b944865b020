/*
 * Exercises the static callback_ methods of fatalseeker, plus a few instance methods, against an
 * activity that start() builds fresh before each test. Many callbacks post their work to the main
 * thread, so tests drain the main looper with idle() or advance its clock before checking what was
 * shown, started, written or logged. nextStarted() pops the intents the activity launched, in
 * order.
 */
package jp.talveren.fatalseeker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Locale;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class BridgeTest
{
	private fatalseeker activity;

	@Before
	public void start()
	{
		// setup() runs the activity through create, start and resume and makes it visible.
		activity = Robolectric.buildActivity(fatalseeker.class).setup().get();
	}

	private static void idle()
	{
		// Runs every task already due on the main looper without moving its clock, so delayed
		// posts stay queued.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private Intent nextStarted()
	{
		// Each call removes the intent it returns, and it returns null once nothing more was
		// started.
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void progressDialogShowsUntilHidden()
	{
		fatalseeker.callback_showProgress("Loading");
		// The dialog only appears after the posted work runs.
		idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Loading", shadowOf((AlertDialog) dialog).getMessage());
		// The dialog is not cancelable, so back or an outside tap cannot dismiss it; only
		// callback_hideProgress closes it.
		assertFalse(shadowOf(dialog).isCancelable());

		fatalseeker.callback_hideProgress();
		idle();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void startVideoOpensTheIntroAfter100ms()
	{
		// Per the asserts below, the second argument becomes the skipenable extra (true) and the
		// third becomes the mute extra (false).
		fatalseeker.callback_startVideo("intro.mp4", true, false);
		// At 99 ms nothing has started yet; the extra millisecond reaches the 100 ms delay, and
		// the launch happens then.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(99));
		assertNull(nextStarted());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));

		Intent intent = nextStarted();
		assertEquals(new ComponentName(activity, pzmvideo.class), intent.getComponent());
		assertTrue(intent.getBooleanExtra("skipenable", false));
		assertFalse(intent.getBooleanExtra("mute", true));
		// The name intro.mp4 is expected to become the android.resource URI of R.raw.intro.
		assertEquals("android.resource://jp.talveren.fatalseeker/" + R.raw.intro, intent.getStringExtra("path"));
		// The launch also sets fade as the enter transition and hold as the exit transition.
		assertEquals(R.anim.fade, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
		assertEquals(R.anim.hold, shadowOf(activity).getPendingTransitionExitAnimationResourceId());
	}

	@Test
	public void webOverlayNavigatesAndCloses()
	{
		fatalseeker.callback_showWebView("http://localhost/first");
		idle();
		WebView web = activity.findViewById(R.id.webView2);
		assertEquals("http://localhost/first", shadowOf(web).getLastLoadedUrl());
		// The shadow keeps no history from loadUrl, so two entries are pushed for the back and
		// forward buttons to move between.
		shadowOf(web).pushEntryToHistory("http://localhost/first");
		shadowOf(web).pushEntryToHistory("http://localhost/second");

		activity.findViewById(R.id.webBack2).performClick();
		assertEquals("http://localhost/first", web.getUrl());
		activity.findViewById(R.id.webForward2).performClick();
		assertEquals("http://localhost/second", web.getUrl());

		activity.findViewById(R.id.webClose2).performClick();
		View overlay = (View) web.getParent();
		// Closing hides the overlay at once, but its removal from the layout waits 100 ms.
		assertEquals(View.INVISIBLE, overlay.getVisibility());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertNull(activity.findViewById(R.id.webView2));
		assertNull(overlay.getParent());
		// The close is reported by a log line under the tag game.
		assertEquals("nativeOnWebViewClose", ShadowLog.getLogsForTag("game").get(0).msg);
	}

	@Test
	public void framedWebViewIsPlacedFromTheBottomLeftAndRemovedByTag()
	{
		int widthPixels = activity.getResources().getDisplayMetrics().widthPixels;
		int heightPixels = activity.getResources().getDisplayMetrics().heightPixels;
		// The frame is given as x, y, width and height measured from the bottom-left corner, then
		// a tag and three header pairs; the second call passes null for every pair.
		fatalseeker.callback_showWebViewWithFrame("file://page.html", 10, 20, 100, 200, 7, "k1", "v1", "k2", "v2", "k3", "v3");
		fatalseeker.callback_showWebViewWithFrame("http://localhost/plain", 0, 0, 50, 50, 8, null, null, null, null, null, null);
		idle();
		View root = activity.getWindow().getDecorView().getRootView();

		WebView web = root.findViewWithTag(7);
		assertEquals("file:///android_asset/page.html", shadowOf(web).getLastLoadedUrl());
		assertEquals(Map.of("k1", "v1", "k2", "v2", "k3", "v3"), shadowOf(web).getLastAdditionalHttpHeaders());
		// The background is fully transparent, so whatever lies behind the view shows through.
		assertEquals(0x00000000, shadowOf(web).getBackgroundColor());
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) web.getLayoutParams();
		assertEquals(10, params.leftMargin);
		// Worked example: y 20 and height 200 set the top margin to the screen height minus 220,
		// and x 10 and width 100 set the right margin to the screen width minus 110.
		assertEquals(heightPixels - 20 - 200, params.topMargin);
		assertEquals(widthPixels - 10 - 100, params.rightMargin);
		assertEquals(20, params.bottomMargin);
		// With every pair null, no header map is passed at all.
		assertNull(shadowOf((WebView) root.findViewWithTag(8)).getLastAdditionalHttpHeaders());

		// An unknown tag is expected to be ignored, and removing tag 7 leaves the view tagged 8 in
		// place.
		fatalseeker.callback_removeViewWithTag(99);
		fatalseeker.callback_removeViewWithTag(7);
		idle();
		assertNull(root.findViewWithTag(7));
		assertSame(WebView.class, root.findViewWithTag(8).getClass());
	}

	@Test
	public void reviewOpensTheStoreOrElseTheWebPage()
	{
		fatalseeker.callback_showReview();
		idle();
		// Confirming the review dialog first tries the store app through its market URI.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(Uri.parse("market://details?id=jp.talveren.fatalseeker"), nextStarted().getData());

		ComponentName browser = new ComponentName("com.example.browser", "com.example.browser.Main");
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addDataScheme("https");
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(activity.getPackageManager()).addActivityIfNotPresent(browser);
		shadowOf(activity.getPackageManager()).addIntentFilterForActivity(browser, filter);
		// checkActivities(true) makes startActivity throw when no activity resolves an intent.
		// Only a browser for https views is registered, so the market URI fails and callReview is
		// expected to fall back to the store's web page.
		shadowOf(activity.getApplication()).checkActivities(true);
		activity.callReview(activity.getPackageName());
		assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=jp.talveren.fatalseeker"), nextStarted().getData());
	}

	@Test
	public void deviceFacts() throws Exception
	{
		assertEquals(android.os.Build.MODEL, fatalseeker.callback_get_device_model());
		assertEquals("1.0", fatalseeker.callback_getVersionName());
		// Registers 100 total, 10 free and 8 available blocks; with the shadow's 4096-byte blocks
		// the expected size is 8 × 4096 = 32768 bytes, so the available count is used, not the
		// free one.
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 100, 10, 8);
		assertEquals(8L * 4096, fatalseeker.callback_getInternalMemorySize());

		// callback_getExternalMemorySize is private, so the test reaches it by reflection on this
		// activity.
		Method external = fatalseeker.class.getDeclaredMethod("callback_getExternalMemorySize");
		external.setAccessible(true);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED_READ_ONLY);
		// A read-only mount reports -1 instead of a size.
		assertEquals(-1L, external.invoke(activity));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100, 10, 5);
		assertEquals(5L * 4096, external.invoke(activity));
	}

	@Test
	public void internetCountsWifiOrMobileConnectedOrConnecting()
	{
		ConnectivityManager cm = (ConnectivityManager) activity.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		network(cm, ConnectivityManager.TYPE_WIFI, NetworkInfo.State.DISCONNECTED);
		network(cm, ConnectivityManager.TYPE_MOBILE, NetworkInfo.State.DISCONNECTED);
		assertFalse(fatalseeker.getUseInternet());
		// Mobile in the CONNECTING state, with Wi-Fi down, already counts as internet.
		network(cm, ConnectivityManager.TYPE_MOBILE, NetworkInfo.State.CONNECTING);
		assertTrue(fatalseeker.getUseInternet());
		network(cm, ConnectivityManager.TYPE_MOBILE, NetworkInfo.State.DISCONNECTED);
		network(cm, ConnectivityManager.TYPE_WIFI, NetworkInfo.State.CONNECTED);
		assertTrue(fatalseeker.getUseInternet());
	}

	private static void network(ConnectivityManager cm, int type, NetworkInfo.State state)
	{
		// Replaces any earlier info for that network type, so each call overwrites the previous
		// state of that type.
		shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(null, type, 0, true, state));
	}

	@Test
	public void openUrlAndShareWithOrWithoutTheImage() throws Exception
	{
		fatalseeker.callback_open_url("http://localhost/news");
		Intent view = nextStarted();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.parse("http://localhost/news"), view.getData());

		byte[] image = { 1, 2, 3 };
		// The image is written to internal storage, where callback_share looks it up by file name.
		try (FileOutputStream out = activity.openFileOutput("shot.png", Context.MODE_PRIVATE))
		{
			out.write(image);
		}
		fatalseeker.callback_share("text", "http://localhost/game", "shot.png");
		// The started intent is a chooser, and the actual send intent sits inside its
		// EXTRA_INTENT.
		Intent share = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		// The text and the URL are joined with a newline.
		assertEquals("text\nhttp://localhost/game", share.getStringExtra(Intent.EXTRA_TEXT));
		File copy = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "shot.png");
		assertEquals(Uri.fromFile(copy), share.getParcelableExtra(Intent.EXTRA_STREAM));
		// The file is copied byte for byte into the external pictures folder, and the stream extra
		// points at that copy.
		assertArrayEquals(image, Files.readAllBytes(copy.toPath()));

		// A missing image still shares the text, only without a stream.
		fatalseeker.callback_share("text", "http://localhost/game", "missing.png");
		share = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("text\nhttp://localhost/game", share.getStringExtra(Intent.EXTRA_TEXT));
		assertNull(share.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void deleteFilesRemovesAFolderWithItsContents() throws Exception
	{
		File folder = new File(activity.getFilesDir(), "cache/maps");
		folder.mkdirs();
		new File(folder, "map.dat").createNewFile();
		// A path that does not exist must not throw.
		fatalseeker.callback_deleteFiles(new File(activity.getFilesDir(), "missing").getPath());
		fatalseeker.callback_deleteFiles(folder.getParent());
		// Deletion is expected to finish off the calling thread, so this polls for up to 100 × 50
		// ms = 5 s before the final check.
		for (int i = 0; i < 100 && folder.getParentFile().exists(); i++)
		{
			Thread.sleep(50);
		}
		assertFalse(folder.getParentFile().exists());
	}

	@Test
	public void languageSwitchesLocaleAndStringsAreFoundByName()
	{
		Locale before = Locale.getDefault();
		try
		{
			fatalseeker.callback_LocalizationSetLanguage("ja");
			// The language change is posted, and idle applies it before the locale is read.
			idle();
			assertEquals("ja", Locale.getDefault().getLanguage());
			assertEquals("ja", activity.getResources().getConfiguration().locale.getLanguage());
		}
		finally
		{
			// The default locale is JVM-wide, so it is restored even when an assert fails, to keep
			// other tests unaffected.
			Locale.setDefault(before);
		}
		// Looks up a string resource by its name and expects the same text as reading its id
		// directly.
		assertEquals(activity.getString(R.string.LAB_GAME_EXIT_TITLE), fatalseeker.callback_getLocalizedString("LAB_GAME_EXIT_TITLE"));
	}

	@Test
	public void errorAlertShowsTheMessageUntilOk()
	{
		activity.showErrorAlert("Connection lost");
		idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Connection lost", shadowOf(dialog).getMessage());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertFalse(dialog.isShowing());
		// callback_testReturnString is expected to return the fixed value Success.
		assertEquals("Success", fatalseeker.callback_testReturnString());
	}
}
