/*
 * Hosts a Cocos2d-x game in an Android activity and acts as the Java side of a bridge to the
 * native game library, which is loaded once per process in onCreate. The static callback_ methods
 * reach the most recently created instance through s_Activity and post UI work to s_Handler, so
 * onCreate must have run before any of them is called. The native methods declared near the end
 * let Java report events such as a closed web view or low memory back to the game. Lifecycle
 * overrides hold a full wake lock while the game is visible and unlocked. Helper methods open
 * overlay web views, review and share intents, alarms, storage queries and a root check.
 */
package jp.talveren.fatalseeker;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.PowerManager;
import android.os.StatFs;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.example.games.basegameutils.GameHelper;
import com.tapjoy.Tapjoy;

import it.partytrack.sdk.Track;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import net.gree.gamelib.moderation.KeywordFilter;
import net.gree.gamelib.payment.Payment;
import net.gree.gamelib.payment.shop.Shop;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class fatalseeker extends Cocos2dxActivity implements GameHelper.GameHelperListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener
{
	/**
	 * Log tag shared by every Log call in the activity except the Google API callbacks, which use
	 * their own tag.
	 */
	private static final String TAG = "Faltalseeker";

	/**
	 * Request codes passed in startActivityForResult calls and compared again in onActivityResult.
	 */
	static final int RC_REQUEST = 10001;
	static final int REQUEST_ACHIEVEMENT = 10002;	
	
	/**
	 * Static, so it lives for the whole process and outlives any single activity instance;
	 * onCreate uses it to load the native libraries only once.
	 */
	public static boolean	s_loadGame = false;
	/**
	 * Created in onCreate on the main thread, so any Runnable posted through it by the static
	 * callbacks runs on the UI thread.
	 */
	public static Handler	s_Handler = null;
	/**
	 * The static callbacks cast this to fatalseeker; it is null until the first onCreate, and each
	 * later onCreate overwrites it.
	 */
	public static Object	s_Activity = null;

	private VideoView videoHolder = null;
	Cocos2dxGLSurfaceView mGlSurfaceView = null;
	public UnlockReceiver unlockReceiver = null;
	private AudioManager audio;
	/**
	 * Static so the posted Runnables in callback_showProgress and callback_hideProgress share one
	 * dialog; each new show replaces the reference.
	 */
	private static ProgressDialog pd = null;
	PowerManager mPm;
	PowerManager.WakeLock mWakeLock;
	/**
	 * Set from CheckRooting in onCreate; in the shown code it is read only to log the result.
	 */
	static boolean rooting = false;
	
	private static int BuyResultCancel = 3;
	private static int BuyResultFail = 4;
	
	
	// AppState
	public static int AppStateNone						                     = 0;
	/**
	 * Application state codes from 0 to 10, used to set mAppState.
	 */
	public static int AppStateWemeInit				                         = 1;
	public static int AppStateNeedUpdate				                     = 2;
	public static int AppStateNeedToGotoStoreUpdate		                     = 3;
	public static int AppStateMaintenance				                     = 4;
	public static int AppStateUnknownError			                         = 5;
	public static int AppStateWaitLogin				                         = 6;
	public static int AppStateLoginCancel				                     = 7;
	public static int AppStateLogin					                         = 8;
	public static int AppStateGuestLogin				                     = 9;
	public static int AppStateGameStart				                         = 10;

	
	private static final String ROOT_PATH = Environment.getExternalStorageDirectory() +""; 
	private static final String ROOTING_PATH_1 = "/system/bin/su";
	private static final String ROOTING_PATH_2 = "/system/xbin/su";
	private static final String ROOTING_PATH_3 = "/system/app/SuperUser.apk";
	private static final String ROOTING_PATH_4 = "/data/data/com.noshufou.android.su";
	/**
	 * Paths probed by checkRootingFiles when running su throws an exception; a path counts only if
	 * it exists as a regular file.
	 */
	private String[] RootFilesPath = { ROOTING_PATH_1, ROOTING_PATH_2, ROOTING_PATH_3, ROOTING_PATH_4 };
	
	//tapjoy
	private final String mStr5RocksSdkkey = "YOUR_TAPJOY_SDK_KEY";
	
	//chartboost
	private String Chartboost_APP_ID = "YOUR_CHARTBOOST_APP_ID";
	private String Chartboost_APP_Signature = "YOUR_CHARTBOOST_APP_SIGNATURE";
	
	
	//partytrack
	private int Partytrack_APP_ID = 0;
	private String Partytrack_APP_KEY = "YOUR_PARTYTRACK_APP_KEY";
	private Hashtable<Integer,String>mapSkuItem = new Hashtable<Integer,String>();
	private boolean mInitSkuItem = false;
	
	//weme
	private View webViewDialog = null;
	
	/**
	 * Starts at AppStateNone.
	 */
	int mAppState = AppStateNone;
	
	String gameCode = "201175";
	String gameVersion ="no data";
	private GameHelper gameHelper;
	
	 /* Client used to sign in with Google APIs */
    private GoogleApiClient mGoogleApiClient;

	  
	/** {@inheritDoc} */
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
    	// Guards against loading the libraries a second time when the activity is recreated in the
    	// same process. The Tapjoy library is loaded before the game library, and both must be
    	// loaded before any native method is called.
    	if(s_loadGame == false)
		{
			Tapjoy.loadSharedLibrary();		
    		System.loadLibrary("game");
    		s_loadGame = true;
    	}

		// Fetched before super.onCreate so dispatchKeyEvent can adjust the volume as soon as key
		// events arrive.
		audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		
        super.onCreate(savedInstanceState);		

		Tapjoy.connect(this, mStr5RocksSdkkey);
        Tapjoy.setDebugEnabled(true);
        
        // Party Track
        Track.start(this, Partytrack_APP_ID, Partytrack_APP_KEY);
        
        Log.d(TAG, "onCreate~~~~!!!");        
        
        mPm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// A full wake lock keeps the screen and keyboard backlight on while held. It is only
		// created here; onResume and UnlockReceiver acquire it, and onPause releases it.
		mWakeLock = mPm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "hard_WakeAlways");
        
        // Must be created on the main thread so the UI work posted by the static callbacks runs
        // there.
        s_Handler = new Handler();
		
		rooting = CheckRooting();
		
		if(rooting)
		{
			Log.d(TAG,"Rooting Phone Detected");
		}

		// Published last, after the handler and wake lock exist, so a static callback that sees a
		// non-null s_Activity finds those fields ready.
		s_Activity = this;
		
    }

	@Override
	public void onLowMemory()
	{
		super.onLowMemory(); 
		Log.w(TAG,"onLowMemory()");
		// Forwards the system low-memory signal to the native game so it can free resources.
		nativeLowMemeory();
	} 
	
	@Override
	protected void onStart() 
	{
	    super.onStart();
	    Tapjoy.onActivityStart(this);
	}

	@Override
	protected void onStop() 
	{	        
	        // Tapjoy is told to stop before super.onStop, the reverse of onStart, which starts
	        // Tapjoy after super.onStart.
	        Tapjoy.onActivityStop(this);
	        super.onStop();
	}		
	
    @Override
    protected void onResume() 
    {
        super.onResume();
        Log.d(TAG, "onResume");
  		KeyguardManager km = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);

		// While the lock screen is up, the wake lock is put off: the receiver acquires it only
		// after the user unlocks and this activity is on top. Acquiring it now would keep the
		// screen lit on the lock screen.
		if(km.inKeyguardRestrictedInputMode()) 
		{
			IntentFilter unlockReceiverfilter;

			unlockReceiverfilter = new IntentFilter();
			unlockReceiverfilter.addAction(Intent.ACTION_USER_PRESENT);
			unlockReceiver = new UnlockReceiver();
			registerReceiver(unlockReceiver, unlockReceiverfilter);
		} 
		else 
		{
			mWakeLock.acquire();
		}
    }
    
    @Override
    protected void onPause() 
    {
        super.onPause();
        Log.d(TAG, "onPause");
        // The isHeld check avoids a release on a lock that was never acquired, which happens when
        // onResume took the keyguard branch and no unlock followed.
        if (mWakeLock.isHeld())
			mWakeLock.release();
		// Unregisters a receiver still waiting for an unlock; setting the field to null keeps
		// UnlockReceiver from unregistering it a second time.
		if ( unlockReceiver != null) 
		{
			unregisterReceiver(unlockReceiver);
			unlockReceiver = null;
		}

    }
    
    @Override
    protected void onDestroy() 
    {
    	Log.d(TAG, "onDestroy");
    	super.onDestroy();
    	
    	// Kill leaving Background Process.
    	ActivityManager am = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
    	// Asks the system to kill this package's background processes after the activity has been
    	// destroyed.
    	am.killBackgroundProcesses(getPackageName());
    	
        Log.d(TAG, "Destroying helper.");
    }

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) 
	{
    	// Back and Home key events, and the two volume keys, are consumed by returning true; only
    	// other keys reach super.dispatchKeyEvent.
    	boolean ret = true;
    	
    	if(event.getKeyCode() == KeyEvent.KEYCODE_BACK || event.getKeyCode() == KeyEvent.KEYCODE_HOME )
    	{
	        // Acts only on key release, so one press triggers one action, and only outside battle,
	        // as reported by the native side.
	        if (event.getAction() == KeyEvent.ACTION_UP) 
	        {			        	
	        	// BACK
	        	if( nativeIsBattle() == false)
	        	{
	        		// webView2 exists only while the showWebView2 overlay is attached, so a
	        		// non-null result means Back should walk the page history. If there is no
	        		// history, Back does nothing and leaves the overlay open.
	        		final WebView mWebView = findViewById(R.id.webView2 );
					if( mWebView != null )
					{
						if (mWebView.canGoBack()) 
						{
			        		mWebView.goBack();
						}
					}
					else
					{	
						new AlertDialog.Builder(this)
						    .setTitle( R.string.LAB_GAME_EXIT_TITLE )
						    .setMessage( R.string.LAB_GAME_EXIT_DESC )
						    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() 
						    {  
						        public void onClick(DialogInterface dialoginterface, int i) 
						        {  
						        	// Confirming the exit kills the process outright instead of
						        	// finishing the activity, so no further lifecycle callbacks
						        	// run.
						        	android.os.Process.killProcess(android.os.Process.myPid());
						        }  
						    })  
						    .setNegativeButton(android.R.string.no, null)
						    .show();
					}
	        	}
	        }
    	}
    	else
    	{			
			final int action = event.getAction();
			final int keyCode = event.getKeyCode();
			switch (keyCode) {
			case KeyEvent.KEYCODE_VOLUME_UP:
				if (action == KeyEvent.ACTION_UP) {
					int currentVolume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
					// Raises STREAM_MUSIC one step at a time and stops once it reports 15;
					// FLAG_SHOW_UI shows the system volume panel.
					if (currentVolume != 15)
					{
						audio.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume + 1, AudioManager.FLAG_SHOW_UI);
					}
				}
				break;
			case KeyEvent.KEYCODE_VOLUME_DOWN:
				if (action == KeyEvent.ACTION_DOWN) {
					int currentVolume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
					// Lowers the music stream one step at a time, down to 0, again showing the
					// system volume panel.
					if (currentVolume != 0) {
						audio.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume - 1, AudioManager.FLAG_SHOW_UI);
					}
				}
				break;
			default:
				ret = super.dispatchKeyEvent(event);
			
			}

		}
    
		return ret;
	}  
    
	protected void showErrorAlert(String errorMessage)
	{
		// The builder is prepared on the calling thread and only create and show are posted, so
		// this can be called from a non-UI thread.
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(errorMessage);
		builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() 
		{
			@Override
			public void onClick(DialogInterface dialog, int which) 
			{
				dialog.dismiss();
			}
		});
		// Showing the dialog must happen on the UI thread, hence runOnUiThread.
		runOnUiThread(new Runnable() 
		{
			@Override
			public void run() 
			{
				builder.create().show();
			}
		});
	}
	
    /**
     * One-shot receiver registered in onResume while the keyguard is shown. It unregisters itself
     * after the first unlock, and onPause unregisters it if no unlock came.
     */
    private class UnlockReceiver extends BroadcastReceiver 
	{
		@Override
		public void onReceive(Context context, Intent intent) 
		{
			if (intent.getAction().equals(Intent.ACTION_USER_PRESENT)) 
			{
				ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
				// Asks for just one running task, the one in the foreground, and reads its top
				// activity.
				List<ActivityManager.RunningTaskInfo> ps = am.getRunningTasks(1);
				ActivityManager.RunningTaskInfo pi = ps.get(0);
				
				if( pi.topActivity.toString().contains("fatalseeker"))
					mWakeLock.acquire();
				
				// Clears the outer field after unregistering so onPause does not unregister the
				// same receiver again.
				if ( unlockReceiver != null) 
				{
					unregisterReceiver(unlockReceiver);
					unlockReceiver = null;

				}
			}
		}
	}

	@Override
	public Cocos2dxGLSurfaceView onCreateView() 
    {
    	// The surface is kept in mGlSurfaceView and returned to Cocos2dxActivity, which displays
    	// it.
    	mGlSurfaceView = new Cocos2dxGLSurfaceView(this);
    	 // fatalseeker should create stencil buffer
         this.mGlSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
         
    	// The EGL config asks for 5-6-5 RGB with no alpha, a 16-bit depth buffer and an 8-bit
    	// stencil buffer.
    	return this.mGlSurfaceView;
	}

	/**
	 * Inflates a full-screen overlay holding a WebView with close, back and forward buttons, adds
	 * it on top of the GL view, and loads the given URL. The overlay stays referenced by
	 * webViewDialog until the close button's delayed Runnable removes it and clears the field.
	 */
	public void showWebView2(String url) 
    {
        final WebView mWebView;
        final View webClose;
        final View webBack;
        final View webForward;
        
        // The inflated overlay is added on top of the GL view and kept in the webViewDialog field
        // until the close button removes it.
        webViewDialog = View.inflate(this, R.layout.weme_platform_view_dialog2, null);        
        this.addContentView(webViewDialog, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));

        mWebView = findViewById(R.id.webView2);
        mWebView.setWebViewClient(new WebViewClientSubClass());
        mWebView.setWebChromeClient(new WebChromeClient());
        mWebView.getSettings().setJavaScriptEnabled(true); 
        // The touch listener requests focus on each press and release so taps on page text fields
        // can receive keyboard input. It returns false so the WebView still handles the touch
        // itself.
        mWebView.requestFocus(View.FOCUS_DOWN);
        mWebView.setOnTouchListener( new View.OnTouchListener() {
            @Override
            public boolean onTouch( View v, MotionEvent event )
            {
                switch ( event.getAction() )
                {   
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_UP:
                        
                        if ( !v.hasFocus() )
                        {
                            v.requestFocus();
                        }
                        break;
                }

                return false;
            }

        });
        
        mWebView.loadUrl(url);
        
        webClose = findViewById(R.id.webClose2);
        webClose.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
            	// The overlay is hidden and the keyboard dismissed at once. The native callback
            	// and the actual removal run 100 ms later on s_Handler, and webViewDialog is cleared
            	// only then.
            	webViewDialog.setVisibility(View.INVISIBLE);
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                
                // The 100 ms delay lets the hide and keyboard dismissal take effect before the
                // view is detached and the native side is told the web view closed.
                fatalseeker.s_Handler.postDelayed(new Runnable() {
                    public void run() {
                    	nativeOnWebViewClose();
                        ViewManager instantparent = (ViewManager)webViewDialog.getParent();
                        instantparent.removeView(webViewDialog);
                        webViewDialog = null;
                    }
                }, 100);
                
            }
        });
        
        webBack = findViewById(R.id.webBack2);
        webBack.setOnClickListener( new View.OnClickListener()
        {
            @Override 
            public void onClick( View v )
            { 
               
                // The back and forward buttons check canGoBack and canGoForward first, so at
                // either end of the history a tap does nothing.
                if ( mWebView != null )
                {
                    if ( mWebView.canGoBack() )
                    {
                        mWebView.goBack();
                    }
                }
            }
        });
        
        webForward = findViewById(R.id.webForward2);
        webForward.setOnClickListener( new View.OnClickListener()
        {
            @Override 
            public void onClick( View v )
            {
               
                if ( mWebView != null )
                {
                    if ( mWebView.canGoForward() )
                     {
                        mWebView.goForward();
                    }
                }
            }
        });
    }
    
 	/**
 	 * Opens a transparent WebView at a rectangle given with the origin at the bottom left, wrapped
 	 * in a full-screen RelativeLayout added over the content. The view is tagged so
 	 * removeViewWithTag can find it later. Extra HTTP headers are sent only when key1 is non-null.
 	 */
 	public void showWebViewWithFrame( final String url, float x, float y, float width, float height, int tag,
 										String key1, String value1, String key2, String value2, String key3, String value3 )
 	{
 		String urlToBrowse;
 		urlToBrowse = url.replace( "file://", "file:///android_asset/" );
 		
 		Log.d(TAG,"showWebViewWithFrame() urlToBrowse=" + urlToBrowse );
 		
		int widthPixels = this.getResources().getDisplayMetrics().widthPixels;
		int heightPixels = this.getResources().getDisplayMetrics().heightPixels;

 		RelativeLayout layout = new RelativeLayout(this);
 		
 		RelativeLayout.LayoutParams reParms = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
 		layout.setLayoutParams(reParms);
 		
 		WebView webView = new WebView(this);
 		webView.setWebViewClient(new WebViewClientSubClass());
 		webView.setWebChromeClient(new WebChromeClient());
 		WebSettings webSettings = webView.getSettings();
 		webSettings.setJavaScriptEnabled(true);
 		webView.setTag( tag );
 		
 		webView.setBackgroundColor(Color.TRANSPARENT);
 		
 		webView.requestFocus( View.FOCUS_DOWN );
 		
 		webView.setOnTouchListener( new View.OnTouchListener()
 		{
         	@Override
         	public boolean onTouch( View v, MotionEvent event )
             {
                 switch ( event.getAction() )
                 {   
	                 case MotionEvent.ACTION_DOWN:
	                 case MotionEvent.ACTION_UP:
	                     
	                     if ( !v.hasFocus() )
	                     {
	                         v.requestFocus();
	                     }
	                     break;
                 }
                 
                 return false;
             }
         });

 		// All three header pairs go into one map, so equal keys collapse into one entry and the
 		// later value wins.
 		if ( key1 != null )
 		{
			Map<String, String> extraHeaders = new HashMap<String, String>();
			extraHeaders.put( key1, value1 );
			extraHeaders.put( key2, value2 );
			extraHeaders.put( key3, value3 );
			webView.loadUrl( urlToBrowse, extraHeaders );
 		}
 		else
 		{
 			webView.loadUrl( urlToBrowse );
 		}
 		
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        
        layoutParams.leftMargin = (int)x;
        // The y axis is flipped from bottom-left to Android's top-left origin. On a 1080x1920
        // screen with x=100, y=200, width=800, height=600, the margins are left 100, top
        // 1920-200-600=1120, right 1080-100-800=180 and bottom 200.
        layoutParams.topMargin = (int)(heightPixels - y - height );
        layoutParams.rightMargin = (int)(widthPixels - x - width );
        layoutParams.bottomMargin = (int)y;
        
        webView.setLayoutParams( layoutParams );
        
        layout.addView( webView );
 		
 		this.addContentView( layout, new ViewGroup.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT ) );
 		
 	}
 	
 	/**
 	 * Searches the whole window for a view whose tag equals the boxed Integer set by
 	 * showWebViewWithFrame and detaches it from its parent. A missing view or parent is logged and
 	 * skipped.
 	 */
 	public void removeViewWithTag( int tag )
 	{
 		View viewToRemove = this.getWindow().getDecorView().getRootView().findViewWithTag( tag );
 		Log.d(TAG, "removeViewWithTag(" + tag + ") viewToRemove=" + viewToRemove );
 		if ( viewToRemove != null )
 		{
 			ViewManager viewParent = (ViewManager) viewToRemove.getParent();
 			Log.d(TAG, "removeViewWithTag(" + tag + ") viewParent=" + viewParent );
 			if ( viewParent != null )
 			{
 				viewParent.removeView( viewToRemove );
 			}
 		}
 	}
 	
     /**
      * Returning false from shouldOverrideUrlLoading keeps link navigation inside the WebView
      * instead of handing it to an external browser.
      */
     private class WebViewClientSubClass extends WebViewClient 
     {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) 
            {
                    return false;
            }
    }
     
    /**
     * Shows a non-cancelable prompt; Yes opens this app's store page through callReview, and No
     * only closes the dialog.
     */
    public void showReview()
	{
		//실제 리뷰 받을 때
		AlertDialog.Builder reviewdlg = new AlertDialog.Builder(fatalseeker.this);
		reviewdlg.setTitle("Rate");
		reviewdlg.setMessage("리뷰를 남기시겠습니까?");
		reviewdlg.setCancelable(false);
		reviewdlg.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() 
		{
			@Override
			public void onClick(DialogInterface dialog, int which) 
			{
				callReview(getPackageName());                       
			}
		});
		reviewdlg.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() 
		{
			@Override
			public void onClick(DialogInterface dialog, int which) 
			{
			}
		});
		reviewdlg.show();
	}
	
	/**
	 * Tries the store app's market scheme first; if no activity can handle it, the same intent is
	 * reused with the web store page for the package.
	 */
	public void callReview(String packageStr) 
	{
		 Intent intent = new Intent(Intent.ACTION_VIEW);
		 intent.setData(Uri.parse("market://details?id="+packageStr));
		 try 
		 {
			 startActivity(intent);
		 }
		catch(ActivityNotFoundException e) 
		{
			 //앱 스토어 실행 안될 시 웹으로 연결
			 intent.setData(Uri.parse("https://play.google.com/store/apps/details?id="+packageStr));
			 startActivity(intent);
		 }
	}
	
	///////////////////////////////////////////////////////////////
	// for Internet Connect Check
	///////////////////////////////////////////////////////////////
	public static boolean getUseInternet() 
	{
		// Returns true when Wi-Fi is connected or connecting, and otherwise checks the mobile
		// network the same way. Any NullPointerException, such as an absent network type or a null
		// s_Activity, ends the check with the result reached so far.
		boolean result = false;
		try {
			ConnectivityManager conMan = (ConnectivityManager) ((fatalseeker) s_Activity).getApplication()
					.getSystemService(Context.CONNECTIVITY_SERVICE);

			// wi-fi
			NetworkInfo.State wifi = conMan.getNetworkInfo(
					ConnectivityManager.TYPE_WIFI).getState();

			if (wifi == NetworkInfo.State.CONNECTED || wifi == NetworkInfo.State.CONNECTING) {
				result = true;
			} else {
				// mobile
				NetworkInfo.State mobile = conMan.getNetworkInfo(
						ConnectivityManager.TYPE_MOBILE).getState();

				if (mobile == NetworkInfo.State.CONNECTED || mobile == NetworkInfo.State.CONNECTING) {
					result = true;
				}
			}
		} catch (NullPointerException e) {
			// Don't care exception
		}
		return result;
	}
	
	/**
	 * Counts the device as rooted when running su succeeds. When it throws, the device counts as
	 * rooted only if any path in RootFilesPath is an existing regular file.
	 */
	public boolean CheckRooting()
	{
		boolean rooted = true;
		
		try 
		{
			// The started process is destroyed at once; only whether exec threw matters here.
			Runtime.getRuntime().exec("su").destroy(); //Root권한으로 실행하는 어떤 프로그램 실행.  
		} 
		catch (Exception e)
		{
			File rootingFiles[] = createFiles(RootFilesPath); 
			
			if(!checkRootingFiles(rootingFiles))
			{
				rooted = false;
			}
			
		}
		
		return rooted;
	}
	
	/**
	 * Builds one File per path without touching the disk; the result has the same length and order
	 * as the input.
	 */
	private File[] createFiles(String[] sfiles)
	{
		File[] rootingFiles = new File[sfiles.length];
		
		for(int i=0 ; i<sfiles.length ; i++)
		{
			rootingFiles[i] = new File(sfiles[i]);
		}
		
		return rootingFiles;
	}

	/**
	 * Returns true at the first entry that is non-null, exists and is a regular file; it returns
	 * false for an empty array or when no entry passes.
	 */
	private boolean checkRootingFiles(File...files)
	{
		boolean result = false;
		
		for(File f : files)
		{
			if(f != null && f.exists() && f.isFile())
			{
				
				result = true;
				break;
			}
			else
			{
				
				result = false;
			}
		}
		
		return result;
	}

	

	public static Object callback_getActivity() 
	{
		Log.i(TAG,"return activity~~~~!!!");        
		return s_Activity;
	}

	/**
	 * Sets both the JVM default locale and the base context's resource configuration on the UI
	 * thread. Later string lookups, such as callback_getLocalizedString, then resolve in that
	 * language, for example "ja".
	 */
	public static void callback_LocalizationSetLanguage(final String languageToLoad)
	{
		((fatalseeker)s_Activity).runOnUiThread( new Runnable()
		{
			public void run()
			{
				Locale locale = new Locale(languageToLoad); 
		        Locale.setDefault(locale);
		        Configuration config = new Configuration();
		        config.locale = locale;
		        ((fatalseeker)s_Activity).getBaseContext().getResources().updateConfiguration(config, ((fatalseeker)s_Activity).getBaseContext().getResources().getDisplayMetrics());
			}
		});	        
	}
	
	/**
	 * Looks up a string resource by name. An unknown name makes getIdentifier return 0, and
	 * getString(0) then throws Resources.NotFoundException.
	 */
	public static String callback_getLocalizedString( String msg )
	{
		String packageName = ((fatalseeker)s_Activity).getPackageName();
		int resId = ((fatalseeker)s_Activity).getResources().getIdentifier(msg, "string", packageName);
		
		return ((fatalseeker)s_Activity).getString(resId);
	}
	
		
	/**
	 * Both the log and the dialog run on the UI thread through s_Handler. The dialog is
	 * indeterminate and not cancelable, so only callback_hideProgress closes it.
	 */
	public static void callback_showProgress( String msg )
	{ 
		Log.i(TAG,"callback_showProgress start");                
		final fatalseeker activity = (fatalseeker)s_Activity;
		
		Log.i(TAG,"showProgress~~~~!!!");        
		s_Handler.post(new Runnable() 
		{
			@Override
			public void run() 
			{
				Log.i(TAG,"showProgress" + msg);
				pd = ProgressDialog.show(activity, "", msg,true, false);		
            }
        });
	}
	
	public static void callback_hideProgress() 
	{
		s_Handler.post(new Runnable() 
		{
			@Override
			public void run() 
			{
				pd.dismiss();		
            }
        });
	}

	/**
	 * After 100 ms, starts the pzmvideo activity with the skip and mute flags and a path built
	 * from this package's raw intro resource, then applies the fade and hold transition.
	 */
	public static void callback_startVideo(String filename, final boolean isAvailableToSkip, final boolean bMute)
	{
    	final fatalseeker activity = (fatalseeker)s_Activity;
        
        s_Handler.postDelayed(new Runnable() {
            public void run() {
                
            	Intent intent = new Intent(activity, pzmvideo.class);
                intent.putExtra("skipenable", isAvailableToSkip);
                intent.putExtra("mute", bMute);
                intent.putExtra("path", "android.resource://" + activity.getPackageName() + "/" + R.raw.intro);
                
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.fade, R.anim.hold);
            }
        }, 100);	
        
	}
		
	/**
	 * Both web view callbacks post to the UI thread and open the same showWebView2 overlay.
	 */
	public static void callback_showWebView( String url ) 
	{
		final fatalseeker activity = (fatalseeker)s_Activity;
        
        s_Handler.post(new Runnable() 
		{
			@Override
			public void run() 
			{
                activity.showWebView2(url);
            }
        });        
	}

	public static void callback_showWebView2( String url ) 
	{
		final fatalseeker activity = (fatalseeker)s_Activity;
        
        s_Handler.post(new Runnable() 
		{
			@Override
			public void run() 
			{
                activity.showWebView2(url);
            }
        });        
	}
	
 	/**
 	 * Every argument is captured as final so the posted Runnable can forward it unchanged on the
 	 * UI thread.
 	 */
 	public static void callback_showWebViewWithFrame( final String url, final float x, final float y, final float width, final float height, final int tag,
 													  final String key1, final String value1, final String key2, final String value2, final String key3, final String value3 )
 	{
 		s_Handler.post(new Runnable() 
		{
			@Override
			public void run() 
			{
				((fatalseeker)s_Activity).showWebViewWithFrame( url, x, y, width, height, tag, key1, value1, key2, value2, key3, value3 );
            }
        });        
 	}
	
 	public static void callback_removeViewWithTag( int tag )
 	{
 		s_Handler.post(new Runnable() 
		{
			@Override
			public void run() 
			{
				((fatalseeker)s_Activity).removeViewWithTag( tag );
            }
        });
 		        
 	}
	

	public static void callback_showReview()
	{        
		s_Handler.post(new Runnable() 
		{
			@Override
			public void run() 
			{
				((fatalseeker)s_Activity).showReview();
            }
        });
	}

	//===============================================================	
	public static void callback_setAlarm(final String msg, final int year, final int month, final int mday, final int hour, final int minute, final int second )
	{ 
		// The boolean result of setAlarm is dropped; callers only get the scheduling attempt.
		s_Handler.postDelayed(new Runnable() 
		{
			public void run() 
			{
				((fatalseeker)s_Activity).setAlarm( msg,  year,  month,  mday,  hour,  minute,  second);
            }
        }, 100);        		        
	}

	/**
	 * Schedules a one-shot broadcast carrying msg under the Message extra. It returns false if
	 * anything throws, and the exception is logged.
	 */
	private boolean setAlarm( final String msg, int year, int month, int mday, int hour, int minute, int second ) 
	{
		boolean result = false;
		
		try {
			
			final AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
			final Intent intent = new Intent("jp.talveren.fatalseeker.ALARMTEST");
			final PendingIntent pender;
			intent.putExtra( "Message", msg );
	        // A random request code from 0 to 9999 mostly gives each call its own PendingIntent,
	        // so a new alarm rarely replaces an earlier one.
	        pender = PendingIntent.getBroadcast(this, (int)(Math.random()*10000),  intent, 0);
	        Calendar calendar = Calendar.getInstance();
	        
	        // year is passed as years since 1900
	        calendar.set( year + 1900, month, mday,  hour,  minute,  second);
	        
	        Log.d(TAG, "setAlarm: " + calendar.toString());
	        
			// RTC fires at wall-clock time but does not wake a sleeping device; the broadcast is
			// delivered when it next wakes.
			am.set(AlarmManager.RTC, calendar.getTimeInMillis(), pender);
			result = true;
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			Log.i(TAG,">> "+e.toString());
		}
		return result;
	}
	
	public static String callback_get_device_model()
	{
		return Build.MODEL;
	}
	
	private long callback_getExternalMemorySize()
	{
		// -1 signals that external storage is not mounted writable. Otherwise the result is free
		// bytes, so 1000 available blocks of 4096 bytes give 4,096,000.
		long availableSpace = -1L;
		if ( isStorage(true) == true )
		{
			File path = Environment.getExternalStorageDirectory();
			StatFs stat = new StatFs(path.getPath());
			long blockSize = stat.getBlockSize();
			long availableBlocks = stat.getAvailableBlocks();
			
			availableSpace = availableBlocks * blockSize;
		}
		
		return availableSpace;
	}
	
	/**
	 * Reports free bytes on the data partition as available blocks times block size, without
	 * checking any mount state.
	 */
	public static long callback_getInternalMemorySize()
	{
		File path = Environment.getDataDirectory(); //finds the data path :)
		StatFs stat = new StatFs(path.getPath());   //get a stat of the file system
		
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		
		return availableBlocks * blockSize;
	}
	
	
		
	/**
	 * With requireWriteAccess true, only MEDIA_MOUNTED counts. With false, a read-only mount also
	 * counts.
	 */
	private boolean isStorage(boolean requireWriteAccess) 
	{
	    String state = Environment.getExternalStorageState();

	    if (Environment.MEDIA_MOUNTED.equals(state)) 
	    {
	        return true;
	    } 
	    else if (!requireWriteAccess && Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) 
	    {
	        return true;
	    }
	    return false;
	}
	
	/**
	 * Resolved from the native libraries loaded in onCreate; calling any of them before that load
	 * throws UnsatisfiedLinkError.
	 */
	public native void nativePause();
	public native void nativeResume();
    public native void nativeTest();
    public native void nativeBuySuccess(String skuid, String orderid, String receipt);
    public native void nativeBuyFail(int status);
    public native void nativeGotoTitlePage();
    public native void nativeOnWebViewClose();
    public native boolean nativeIsBattle();
	public native boolean nativeIsPopup();
    public native void nativeClosePopup();
    public native void nativeResultSendMessage(int result);
    public native void nativeCancelKakaoLogin();
    public native void nativeGotoLoginPage();
    public native void nativeLowMemeory();
    
    
	public static void callback_showAchievements()
	{
	}
    
    public static void callback_unlockAchievement(String achievementID)
	{
	}
    
    
    /**
     * Both Partytrack callbacks pass their arguments straight to the Track SDK started in
     * onCreate.
     */
    public static void callback_partytrackEvent( final int nEventId )
    {
    	Track.event(nEventId);
    }
    
    public static void callback_partytrackPayment( String strName, float fPrice, String strCurrency, int nNum )
    {
    	Track.payment(strName, fPrice, strCurrency, nNum);
    }

    
	/**
	 * Initializes GREE Payment and then KeywordFilter against s_Activity, each with its own app
	 * id, secret and an empty parameter map.
	 */
	public static void callback_greeInit(String strPaymentAppID, String strPaymentAppSec,  String strModerationAppID, String strModerationAppSec )
	{
		// Payment
		TreeMap<String, String> paramsPayment = new TreeMap<String, String>();
        Payment.initialize(((fatalseeker) s_Activity), strPaymentAppID, strPaymentAppSec, paramsPayment);               
		
        // KeywordFilter
        TreeMap<String, String> paramsKeywordFilter = new TreeMap<String, String>();
        KeywordFilter.initialize(((fatalseeker) s_Activity), strModerationAppID, strModerationAppSec, paramsKeywordFilter);
	}

	
	public static void callback_test()
    {
        Log.i(TAG,"call : public void callback_test()"); 
    }
    
    public static String callback_testReturnString()
    {
        Log.i(TAG,"call : public String callback_testReturnString()"); 
        return "Success"; 
    }
    
    public static void callback_testWithArguments(String str, int value )
    {
        Log.i(TAG,"call : public void callback_testWithArguments(String str, int value) -> "
                            + str + ", " + Integer.toString(value)); 
    }
    
    /**
     * No handler check is made before startActivity.
     */
    public static void callback_open_url( final String url )
    {
    	Intent i = new Intent(Intent.ACTION_VIEW);
    	i.setData(Uri.parse(url));
    	((fatalseeker)s_Activity).startActivity(i);
    }

    public static void callback_share(String textShare, String urlShare, String imgShare)
    {
        Intent msg = new Intent(Intent.ACTION_SEND);
        
        msg.addCategory(Intent.CATEGORY_DEFAULT);
        
        Uri uriImage = null;
        // The image is looked up in the app's private files directory and copied to its external
        // Pictures directory, so the file URI attached as EXTRA_STREAM points at a copy other apps
        // can read. If the source or the copy is missing, only the text is shared.
        File img = ((fatalseeker)s_Activity).getFileStreamPath(imgShare);
        if(img.exists())
        {              	
            String strCopyDir = ((fatalseeker)s_Activity).getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
            
            ((fatalseeker)s_Activity).makeDirectory(strCopyDir);    
            
            String strCopyFile = strCopyDir + "/" + imgShare;
            if(((fatalseeker)s_Activity).copyFile(img, strCopyFile))
            {        
                File copyFile = new File(strCopyFile);
                if(copyFile.exists())
                {             
                    uriImage = Uri.fromFile(copyFile);
                    msg.putExtra(Intent.EXTRA_STREAM, uriImage);
                }
            }                    
        }
        msg.setType("image/*");
        // Text and URL are joined with a newline into one EXTRA_TEXT, and the user picks the
        // target app from a chooser.
        msg.putExtra(Intent.EXTRA_TEXT, textShare + "\n" + urlShare);
        
        ((fatalseeker)s_Activity).startActivity(Intent.createChooser(msg, "Share"));       
    }
    
    /**
     * Returns null if the package lookup fails.
     */
    public static String callback_getVersionName()
    {
        String version = null;
        try{
            PackageInfo pi = ((fatalseeker)s_Activity).getPackageManager().getPackageInfo(((fatalseeker)s_Activity).getPackageName(), 0);
            version = pi.versionName;
        }
        catch(PackageManager.NameNotFoundException e) 
        {           
        }
        
        return version;
    }
    
    /**
     * Runs rm -r as a separate process and returns without waiting for it; failures to start it
     * are ignored, and nothing runs for a path that does not exist.
     */
    public static void callback_deleteFiles( String path )
    {
    	File file = new File(path);
    	
    	if(file.exists()){
    		
    		Runtime runtime = Runtime.getRuntime();
    		
    		try {
    		
    		runtime.exec(new String[] { "rm", "-r", path });
    		}
    		catch (Exception e) {
    		
    		
    		}
    	}
    }
    
	@Override
    protected void onActivityResult(int requestCode, int responseCode, Intent intent) 
	{
		Log.d(TAG, "onActivityResult(" + requestCode + "," + responseCode + "," + intent);

		// The result goes to gameHelper only when it exists, and is then offered to the shop
		// instance.
		if ( gameHelper != null )
		{
			gameHelper.onActivityResult( requestCode, responseCode, intent );
		}
		
		// IABUtil
		if ( Shop.getInstance().handleActivityResult( requestCode, responseCode, intent ) )
		{
			super.onActivityResult( requestCode, responseCode, intent );
		}
		else
		{
			Log.d( TAG, "onActivityResult handled by IABUtil." );
		}
		
	}
	
	/**
	 * getIdentifier returns 0 for an unknown name; that 0 is logged and returned to the caller.
	 */
	private int getResourceId(String id)
	{
		int rID = getResources().getIdentifier(id, "string", getPackageName());
		if (rID == 0)
		{
			Log.d(TAG, "Unable to find resource ID for string " + id);
		}
		return rID;
	}
	
	private void beginUserInitiatedSignIn()
	{
		Log.d(TAG, "beginUserInitiatedSignIn");
		// Connects the API client before starting the game helper.
		mGoogleApiClient.connect();
		gameHelper.onStart(this);
	}
	
	private File makeDirectory(String dir_path)
	{
		File dir = new File(dir_path);
		if (!dir.exists())
		{
			// mkdirs also creates missing parents; its boolean result is not checked, and the File
			// is returned either way.
			dir.mkdirs();
			Log.i(TAG, "!dir.exists");
		}
		else
		{
			Log.i(TAG, "dir.exists");
		}
		
		return dir;
	}
	
	/**
	 * Copies in 1 KB chunks. It returns false when the source is null or missing, or when any
	 * read, write or open throws.
	 */
	private boolean copyFile(File file, String save_file)
	{
		boolean result;
		if (file != null && file.exists())
		{
			try {
				FileInputStream fis = new FileInputStream(file);
				FileOutputStream newfos = new FileOutputStream(save_file);
				int readcount = 0;
				byte[] buffer = new byte[1024];
				// read returns -1 at end of file; each chunk writes only readcount bytes, so a
				// short final read does not copy stale buffer bytes.
				while ((readcount = fis.read(buffer, 0, 1024)) != -1)
				{
					newfos.write(buffer, 0, readcount);
				}
				newfos.close();
				fis.close();
				result = true;
			}
			catch (Exception e)
			{
				e.printStackTrace();
				result = false;
			}
		}
		else
		{
			result = false;
		}
		
		return result;
	}
	
	@Override
	public void onConnectionFailed(ConnectionResult connectionResult)
	{
	}
	
	@Override
	public void onConnected(Bundle connectionHint)
	{
	}
	
	@Override
	public void onConnectionSuspended(int cause)
	{
		// Google API connection and sign-in events are only logged under their own tag.
		Log.i("Google API", "Connection Suspended");
	}
	
	@Override
	public void onSignInFailed()
	{
		Log.i("Google API", "Connection Failed");
	}
	
	@Override
	public void onSignInSucceeded()
	{
		Log.i("Google API", "Connection Complete");
	}
	
}
