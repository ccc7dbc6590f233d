/*
 * Hosts the Cocos2d-x game as an Android activity and bridges its native code to Google Play
 * in-app billing, the GumpSDK login, Facebook sharing and the AppsFlyer and UMeng analytics SDKs.
 * Native code calls the static entry points, which reach the running activity through the static
 * instance set in onCreate; many of them hand work to a Handler or post it with a short delay.
 * Results go back to native code only through EGPSDKCallBack. Billing needs an order: setup in
 * onCreate sets iap_is_ok, doPay launches a purchase, the finished listener reports it and keeps
 * it in curr_purchase, and consumePurchase later consumes it; queryInventory picks up an owned
 * purchase the same way.
 */
package com.solrarix.op.google4;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.appsflyer.AppsFlyerLib;
import com.facebook.AppEventsLogger;
import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.widget.FacebookDialog;
import com.facebook.widget.WebDialog;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.lormebex.sdk.GumpSDK;
import com.solrarix.op.util.IabHelper;
import com.solrarix.op.util.IabResult;
import com.solrarix.op.util.Inventory;
import com.solrarix.op.util.Purchase;
import com.umeng.analytics.game.UMGameAgent;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONException;
import org.json.JSONObject;

public class opclient4android extends Cocos2dxActivity implements
		GumpSDK.Callback
{
	private static final String TAG = "opclient4android";

	/**
	 * Set in onCreate and read by every static bridge method, so those methods dereference null if
	 * native code calls them before the activity is created.
	 */
	public static opclient4android instance;

	public static opclient4android getInstance()
	{
		return instance;
	}

	/**
	 * Loads the native game library when the class is initialized, so the native EGPSDKCallBack is
	 * bound before any Java code calls it.
	 */
	static
	{
		System.loadLibrary("game");
	}

	/**
	 * Forwards the resume event to UMeng and to the Facebook lifecycle helper, and reports app
	 * activation to Facebook's event logger.
	 */
	protected void onResume()
	{
		super.onResume();
		UMGameAgent.onResume(this);

		uiHelper.onResume();
		AppEventsLogger.activateApp(this);
	}

	public void onDestroy()
	{
		super.onDestroy();

		// Disposing and then nulling mHelper makes doPayHandler's consume and query cases skip
		// billing, because both check mHelper for null.
		if (this.mHelper != null)
			this.mHelper.dispose();
		this.mHelper = null;

		uiHelper.onDestroy();
		UMGameAgent.onKillProcess( this );
		System.exit(0);
	}

	protected void onPause()
	{
		super.onPause();
		UMGameAgent.onPause(this);
		uiHelper.onPause();
	}

	/**
	 * The single path from Java back to the game: a callback name, a payload string and a status
	 * string.
	 */
	public static native void EGPSDKCallBack(String callbackName,
			String responseMsg, String resultCodeStatus);

	public void updateUi()
	{
	}

	/**
	 * The argument is ignored; every call tells native code to close its loading indicator with
	 * status "0".
	 */
	void setWaitScreen(boolean set)
	{
		EGPSDKCallBack("CloseLoading", "close circle loading response", "0");
	}

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Set right after super.onCreate so the static entry points and the Handlers' callbacks
		// can reach this activity.
		instance = this;
		// Created before any lifecycle forwarding, because onResume, onPause, onDestroy and
		// onActivityResult all call into uiHelper.
		uiHelper = new UiLifecycleHelper(this, null);
		uiHelper.onCreate(savedInstanceState);

		//remove logo
		LogoActivity.finishActivity();
		//GumpSDK start
		GumpSDK.init("YOUR_GUMP_APP_ID", "YOUR_GUMP_APP_KEY", "YOUR_GUMP_PLATFORM_ID");
		//AppsFlyer start
		AppsFlyerLib.setAppsFlyerKey("YOUR_APPSFLYER_DEV_KEY");
		AppsFlyerLib.sendTracking(getApplicationContext());
		//UMeng
		UMGameAgent.init(this);
		//IAP start
		String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

		Log.d(TAG, "Creating IAB helper.");
		this.mHelper = new IabHelper(this, base64EncodedPublicKey);

		this.mHelper.enableDebugLogging(true);

		Log.d(TAG, "Starting setup.");
		// Setup is asynchronous: iap_is_ok becomes true only when it succeeds, and until then
		// doPayInClient and the query case of doPayHandler do nothing.
		this.mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener()
		{
			public void onIabSetupFinished(IabResult result)
			{
				Log.d(TAG, "Setup finished.");

				if (!result.isSuccess())
				{
					opclient4android.this.complain("Problem setting up in-app billing: " + result);
				}
				else
				{
					opclient4android.this.iap_is_ok = true;
					Log.d(TAG, "Setup successful. Querying inventory.");
				}
			}
		});
		// Starts a background thread to fetch the advertising ID, so onCreate does not wait on
		// Google Play services.
		tryGetADID( this );
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);

		// The billing helper sees each result first; only results it does not claim go to the
		// superclass. Both branches still continue to the login and Facebook checks.
		if (!this.mHelper.handleActivityResult(requestCode, resultCode, data))
			super.onActivityResult(requestCode, resultCode, data);
		else
			Log.d(TAG, "onActivityResult handled by IABUtil.");

		if (requestCode == GumpSDK.REQUEST_CODE_LOGIN)
		{
			// A successful login joins the user ID and session key with '|': userId 42 and
			// sessionKey "abc" become "42|abc", sent as "signinsuccess" with status "login". A
			// missing userId extra gives -1.
			if (resultCode == Activity.RESULT_OK)
			{
				int uid = data.getIntExtra("userId", -1);
				String sessionkey = data.getStringExtra("sessionKey");
				String userid = "" + uid;
				this.Message = (userid + "|" + sessionkey);
				this.APIType = "signinsuccess";
				this.StatusMessage = "login";
				Message msg = new Message();
				msg.what = 103;
				// The staged strings are read later, when doPayHandler handles message 103; any
				// staging that happens before then replaces them.
				getInstance().doPayHandler.sendMessage(msg);
			}
			else if (resultCode == Activity.RESULT_CANCELED) {
				Toast.makeText(this, "operate be canceled",
						Toast.LENGTH_SHORT).show();
			}
		}
		else if (requestCode == 5003)
		{
			// For request code 5003, only a cancellation has a visible effect, a toast; the extras
			// of a successful result are read into locals but not passed on.
			if (resultCode == Activity.RESULT_OK)
			{
				int uid = data.getIntExtra("userId", -1);
				int loginType = data.getIntExtra("accountType", -1);
				String sessionkey = data.getStringExtra("sessionKey");
			}
			else if (resultCode == Activity.RESULT_CANCELED)
			{
				Toast.makeText(this, "operate be canceled",
						Toast.LENGTH_SHORT).show();
			}

		}

		// Every result is also given to the Facebook helper so a share dialog tracked in
		// shareFacebook can complete; its callbacks only log.
		uiHelper.onActivityResult(requestCode, resultCode, data, new FacebookDialog.Callback()
			{
				public void onError(FacebookDialog.PendingCall pendingCall, Exception error, Bundle data)
				{
					Log.e("Activity", String.format("Error: %s", error.toString()));
				}

				public void onComplete(FacebookDialog.PendingCall pendingCall, Bundle data)
				{
					Log.i("Activity", "Success!");
				}
			}
		);
	}

	/**
	 * Logs the message and then shows it in a dialog, so it must run on a thread that can show UI.
	 */
	void complain(String message)
	{
		Log.e(TAG, "**** OP-Client Error: " + message);
		alert("Error: " + message);
	}

	void alert(String message)
	{
		AlertDialog.Builder bld = new AlertDialog.Builder(this);
		bld.setMessage(message);
		// A null listener means the OK button only dismisses the dialog.
		bld.setNeutralButton("OK", null);
		Log.d(TAG, "Showing alert dialog: " + message);
		bld.create().show();
	}

	/**
	 * Set by doPayInClient; the purchase-finished listener reports a purchase only when its SKU
	 * equals this value.
	 */
	String SKU_CURR_PRODUCTID = "";
	int CURR_PRICE = 0;
	int CURR_GOLD = 0;
	/**
	 * Written only by the billing setup callback; it gates both launching a purchase and querying
	 * inventory.
	 */
	private boolean iap_is_ok = false;
	/**
	 * Message, APIType and StatusMessage are staged before message 103 is sent, and doPayHandler
	 * passes them to EGPSDKCallBack as name, payload and status.
	 */
	private String Message = "";
	private String APIType = "";
	private String StatusMessage = "";
	/**
	 * Runnables posted here run on the looper of the thread that initialized the class; the
	 * signIn, clipboard, event and share bridges all post to it.
	 */
	public static Handler handler = new Handler();//声明主线程中的Handler对象

	/**
	 * Set by doThaiLogoutCallBack; the next signIn then logs out instead of starting a login, and
	 * clears the flag.
	 */
	private boolean is_logout = false;

	/**
	 * The inventory listener checks these SKUs in this order and reports only the first owned one.
	 */
	private static final String[] SKU_PRODUCTIDS = {
		"com.ixtatro.global.pay1",
		"com.ixtatro.global.pay2",
		"com.ixtatro.global.pay3",
		"com.ixtatro.global.pay4",
		"com.ixtatro.global.pay5",
		"com.ixtatro.global.pay6",
		"com.ixtatro.global.pay7",
		"com.ixtatro.global.pay8"
	};
	/**
	 * Request code for the purchase flow; handleActivityResult in onActivityResult uses it to
	 * recognize the billing result.
	 */
	static final int RC_REQUEST = 10001;
	IabHelper mHelper;
	/**
	 * The purchase waiting to be consumed; both listeners set it, and only a successful consume
	 * clears it.
	 */
	Purchase curr_purchase;
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener()
	{
		public void onQueryInventoryFinished(IabResult result, Inventory inventory)
		{
			Log.d(TAG, "Query inventory finished.");
			// A failed query returns without closing the loading indicator.
			if (result.isFailure())
			{
				return;
			}

			Log.d(TAG, "Query inventory was successful.");
			for(int i = 0; i < SKU_PRODUCTIDS.length; ++i)
			{
				// Only one purchase is reported per query: the return below leaves any later owned
				// SKUs for another query after this one is consumed.
				if(inventory.hasPurchase(SKU_PRODUCTIDS[i]))
				{

					Log.d(TAG, "We have one product. Consuming it.");
					Purchase purchase = inventory.getPurchase(SKU_PRODUCTIDS[i]);
					opclient4android.this.curr_purchase = purchase;
					// '+' in the signature becomes '_' before the fields are joined with '|', so
					// "ab+c" is sent as "ab_c"; the payload is purchase text, signature, order ID
					// and SKU.
					String signature = purchase.getSignature().replace('+', '_');
					String response = purchase.toString() + "|" + signature + "|" + purchase.getOrderId() + "|" + purchase.getSku();
					opclient4android.EGPSDKCallBack("PurchaseFinished", response, result.toString());


					return;
				}
			}

			// Reached only when none of the listed SKUs is owned; it closes the loading indicator.
			opclient4android.this.updateUi();
			opclient4android.this.setWaitScreen(false);
			Log.d(TAG, "Initial inventory query finished; enabling main UI.");
		}
	};

	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener()
	{
		public void onIabPurchaseFinished(IabResult result, Purchase purchase)
		{
			Log.d(TAG, "Purchase finished: " + result + ", purchase: " + purchase);

			// A failed or cancelled purchase only closes the loading indicator; nothing is
			// reported to native code.
			if (result.isFailure())
			{
				opclient4android.this.setWaitScreen(false);
				return;
			}

			Log.d(TAG, "Purchase successful.");
			// A successful purchase whose SKU differs from the current product is neither reported
			// nor stored in curr_purchase.
			if (purchase.getSku().equals(opclient4android.this.SKU_CURR_PRODUCTID))
			{
				Log.d(TAG, "Purchase is SKU_CURR. Starting product consumption.");
				String signature = purchase.getSignature().replace('+', '_');
				String response = purchase.toString() + "|" + signature + "|" + purchase.getOrderId() + "|" + opclient4android.this.SKU_CURR_PRODUCTID;
				opclient4android.EGPSDKCallBack("PurchaseFinished", response, result.toString());
				opclient4android.this.curr_purchase = purchase;
			}
		}
	};

	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener()
	{
		public void onConsumeFinished(Purchase purchase, IabResult result)
		{
			Log.d(TAG, "Consumption finished. Purchase: " + purchase + ", result: " + result);

			// Clearing curr_purchase only on success lets a failed consume be retried through
			// consumePurchase; the loading indicator is closed either way.
			if (result.isSuccess())
			{
				Log.d(TAG, "Consumption successful. Provisioning.");
				opclient4android.this.curr_purchase = null;
			}
			opclient4android.this.updateUi();
			opclient4android.this.setWaitScreen(false);
			Log.d(TAG, "End consumption flow.");
		}
	};
	private UiLifecycleHelper uiHelper;
	opclient4android.SessionStatusCallback statusCallback = new opclient4android.SessionStatusCallback();
	/**
	 * Message 101 consumes curr_purchase, 102 queries inventory once billing is set up, 103
	 * forwards the staged strings to native code; other codes are ignored.
	 */
	Handler doPayHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case 101:
				if ((opclient4android.this.curr_purchase != null) && (opclient4android.this.mHelper != null))
					opclient4android.this.mHelper.consumeAsync(opclient4android.this.curr_purchase, opclient4android.this.mConsumeFinishedListener);
				break;
			case 102:
				if ((opclient4android.this.mHelper != null) && (opclient4android.this.iap_is_ok))
					opclient4android.this.mHelper.queryInventoryAsync(opclient4android.this.mGotInventoryListener);
				break;
			case 103:
				opclient4android.EGPSDKCallBack(opclient4android.this.APIType, opclient4android.this.Message, opclient4android.this.StatusMessage);
				break;
			default:
			}
			super.handleMessage(msg);
		}
	};

	public static void signIn()
	{
		// Runs after 50 ms on the static handler, either logging out (when the flag is set) or
		// starting the login, whose result arrives in onActivityResult.
		handler.postDelayed(new Runnable() {
			public void run() {
				if(getInstance().is_logout)
				{
					GumpSDK.logout(instance, instance);
					getInstance().is_logout = false;
				}
				else
				{
					GumpSDK.start(instance);
				}
			}
		}, 50);
	}

	public void doPayInClient(String payInfo)
	{

		Log.d(TAG, "payinfo:" + payInfo);
		String productID = "";
		int price = 0;
		int gold = 0;
		try
		{
			// Fields are read in order, so a missing key stops parsing and keeps what was read:
			// without "Gold", productID and price are set, gold stays 0, and the purchase still
			// launches.
			JSONObject payInfoData = new JSONObject(payInfo);
			productID = payInfoData.getString("ProductID");
			price = payInfoData.getInt("Price");
			gold = payInfoData.getInt("Gold");
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		SKU_CURR_PRODUCTID = productID;
		CURR_PRICE = price;
		CURR_GOLD = gold;
		// An empty product ID, e.g. when "ProductID" is missing or the JSON does not parse,
		// launches nothing; so does billing that is not set up.
		if ((getInstance() != null) && (!"".equals(SKU_CURR_PRODUCTID)))
			if (iap_is_ok)
				mHelper.launchPurchaseFlow(this, SKU_CURR_PRODUCTID, RC_REQUEST, mPurchaseFinishedListener);
	}

	public static void doPay(String payInfo)
	{
		getInstance().doPayInClient(payInfo);
	}

	public void consumption()
	{
		// Consumption goes through doPayHandler instead of calling the billing helper directly.
		Message msg = new Message();
		msg.what = 101;
		getInstance().doPayHandler.sendMessage(msg);
	}

	public static void consumePurchase()
	{
		getInstance().consumption();
	}

	public void queryInventoryInClient()
	{
		Message msg = new Message();
		msg.what = 102;
		getInstance().doPayHandler.sendMessage(msg);
	}

	public static void queryInventory()
	{
		getInstance().queryInventoryInClient();
	}

	//----------AppsFlyer register---------
	private void registrationClient(String userId)
	{
		// The user ID is set before the event so the registration event carries it.
		AppsFlyerLib.setAppUserId(userId);
		AppsFlyerLib.sendTrackingWithEvent(getApplicationContext(), "registration", userId);
	}

	public static void registrationAppsFlyer(String userId)
	{
		getInstance().registrationClient(userId);
	}

	//----------AppsFlyer login---------
	private void loginClient(String userId)
	{
		// Same pattern as registration: set the user ID, then send a "login" event.
		AppsFlyerLib.setAppUserId(userId);
		AppsFlyerLib.sendTrackingWithEvent(getApplicationContext(), "login", userId);
	}

	public static void loginAppsFlyer(String userId)
	{
		getInstance().loginClient(userId);
	}

	//----------AppsFlyer purchase-----------
	private void purchaseClient(String purchaseInfo)
	{
		int money = 0;
		int gold = 0;
		String code = "";
		// Keys are read in order and every failure is swallowed, so a missing or mistyped key
		// leaves it and the later values at 0 or "".
		try
		{
			JSONObject purchaseInfoData = new JSONObject(purchaseInfo);
			money = purchaseInfoData.getInt("money_count");
			gold = purchaseInfoData.getInt("gold_count");
			code = purchaseInfoData.getString("Currencytype");
		}
		catch (Exception e)
		{
		}
		AppsFlyerLib.setCurrencyCode(code);
		// The event value is the money count as text: money_count 99 is sent as "99".
		AppsFlyerLib.sendTrackingWithEvent(getApplicationContext(), "purchase", money + "");

		UMGameAgent.pay(money, gold, 2);
	}

	public static void purchaseAppsFlyer(String purchaseInfo)
	{
		getInstance().purchaseClient(purchaseInfo);
	}

	private void openURLClient(String url)
	{
		try
		{
			// Any failure, such as no app to handle the link, is shown to the player as an alert.
			Uri uri = Uri.parse(url);
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(it);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			alert("Link is not available!");
		}
	}

	public static void openURLAndroid(String url)
	{
		getInstance().openURLClient(url);
	}

	public static void doThaiLogoutCallBack()
	{
		// Only sets the flag; the logout happens on the next signIn.
		getInstance().is_logout = true;
	}

	private void accessClipboard(String strToCopy)
	{
		try
		{
			ClipboardManager clipboardManager = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
			// Any failure is printed and swallowed, so native code gets no signal that the copy
			// failed.
			clipboardManager.setText(strToCopy);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public static void accessClipboardAndroid(final String strToCopy)
	{
		// The copy runs after 100 ms on the static handler instead of on the caller's thread.
		handler.postDelayed(new Runnable() {
			public void run() {
				getInstance().accessClipboard(strToCopy);
			}
		}, 100);
	}

		//Appsflyer 记录事件
		private void flyerTrackEvent(String eventStr, String valueStr)
		{
			try
			{
				// Failures are printed and swallowed, as in the other event bridges.
				AppsFlyerLib.sendTrackingWithEvent(getApplicationContext(), eventStr, valueStr);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		public static void flyerTrackEventAndroid(final String eventStr, final String valueStr)
		{
			// Posted after 100 ms on the static handler, like the other bridges.
			handler.postDelayed(new Runnable() {
				public void run() {
					getInstance().flyerTrackEvent(eventStr, valueStr);
				}
			}, 100);
		}
	//Android Facebook 分享

	//如果安装了FB 客户端
	private void shareFacebook(String captionStr, String desStr, String linkStr, String pictureStr) {

		// The native share dialog is used when Facebook says it can be presented; its pending call
		// is tracked so onActivityResult can finish it.
		if (FacebookDialog.canPresentShareDialog(getApplicationContext(), FacebookDialog.ShareDialogFeature.SHARE_DIALOG))
		{
			FacebookDialog shareDialog = new FacebookDialog.ShareDialogBuilder(instance)
					.setLink(linkStr)
					.setCaption(captionStr)
					.setName(getApplicationName())
					.setPicture(pictureStr)
					.setDescription(desStr)
					.build();
			uiHelper.trackPendingDialogCall(shareDialog.present());
		}
		else
		{
			// Keep the share content until the session is open
			captionString = captionStr;
			desString = desStr;
			linkString = linkStr;
			pictureString = pictureStr;
			publishFeedDialog();
		}

	}
	public static void shareFacebookAndroid(final String captionStr, final String desStr, final String linkStr, final String pictureStr)
	{
		// Deferred by 100 ms on the static handler before sharing starts.
		handler.postDelayed(new Runnable() {
			public void run() {
				getInstance().shareFacebook(captionStr, desStr, linkStr, pictureStr);
			}
		}, 100);
	}
	/**
	 * The share content kept for the feed dialog, written in shareFacebook and read in
	 * sharingStart after the session opens.
	 */
	private String captionString = "";
	private String desString = "";
	private String linkString = "";
	private String pictureString = "";

	public String getApplicationName()
	{
		PackageManager packageManager = null;
		ApplicationInfo applicationInfo = null;
		try
		{
			packageManager = getApplicationContext().getPackageManager();
			// Looks up this app's own package to read the label shown as the share name.
			applicationInfo = packageManager.getApplicationInfo(getPackageName(), 0);
		}
		catch(PackageManager.NameNotFoundException e)
		{
			applicationInfo = null;
		}

		String applicationName = (String)packageManager.getApplicationLabel(applicationInfo);

		return applicationName;
	}
	//如果没有安装FB 客户端 方法
	private void publishFeedDialog() {
		login();
	}
	public void login() {
		// A session that is neither opened nor closed is opened for reading; any other state goes
		// through openActiveSession with the login UI allowed. Both paths report to
		// statusCallback.
		Session session = Session.getActiveSession();
		if (!session.isOpened() && !session.isClosed()) {
			session.openForRead(new Session.OpenRequest(opclient4android.this)
					.setCallback(statusCallback));
		} else {
			Session.openActiveSession(opclient4android.instance, true, statusCallback);
		}
	}
	private class SessionStatusCallback implements Session.StatusCallback {
		@Override
		public void call(Session session, SessionState state, Exception exception) {
			// Only an opened session starts sharing; a closed session does nothing.
			if (state.isOpened()) {
				sharingStart();
			} else if (state.isClosed()) {
			}
		}
	}

	private void sharingStart () {
		// Builds the feed from the fields saved in shareFacebook plus the app label.
		Bundle params = new Bundle();
		params.putString("name", getApplicationName());
		params.putString("caption", captionString);
		params.putString("description", desString);
		params.putString("link", linkString);
		params.putString("picture", pictureString);
		WebDialog feedDialog = (
				new WebDialog.FeedDialogBuilder(opclient4android.instance,
						Session.getActiveSession(),
						params))
				.setOnCompleteListener(new WebDialog.OnCompleteListener() {

					@Override
					public void onComplete(Bundle values,
										   FacebookException error) {
						// A user cancellation is silent; any other error shows a toast.
						if (error == null) {
							// The story was posted; the post id is read but not used
							values.getString("post_id");
						} else if (!(error instanceof FacebookOperationCanceledException)) {
							// Generic, ex: network error
							Toast.makeText(instance,
									"Error posting story. Please try again later!",
									Toast.LENGTH_SHORT).show();
						}
					}

				})
				.build();
		feedDialog.show();

	}
	/// logout
	public void onLogout()
	{
		// StatusMessage is not reset here, so after a login it still holds "login" and the signout
		// callback carries that status.
		this.Message =  "signout success";
		this.APIType =  "signoutsuccess";
		Message msg = new Message();
		msg.what = 103;
		doPayHandler.sendMessage(msg);
	}
	//get advertsingID
	public void tryGetADID( final Context context )
	{
		Thread thr = new Thread( new Runnable()
		{
			public void run()
			{
				try
				{
					// getAdvertisingIdInfo blocks and must not run on the main thread, which is
					// why this runs on its own thread; the result goes to native code through
					// Cocos2dxHelper.
					AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
					String sAdId = adInfo.getId();
					Cocos2dxHelper.setAdId( sAdId );
				}
				catch (IOException e)
				{
					// Error connecting to Google Play services.
					Log.d("!!========getAdvertsingID=========%s! ", "IOException");
				}
				catch (GooglePlayServicesNotAvailableException e)
				{
					// Google Play services is not available.
					Log.d("!!========getAdvertsingID=========%s! ", "GooglePlayServicesNotAvailableException");
				}
				catch ( java.lang.IllegalStateException e )
				{
					e.printStackTrace();
					Log.d("!!========getAdvertsingID=========%s! ", "IllegalStateException");
				}
				catch (GooglePlayServicesRepairableException e)
				{
					// Google Play services needs to be repaired or updated.
					e.printStackTrace();
					Log.d("!!========getAdvertsingID=========%s! ", "GooglePlayServicesRepairableException");
				}
			}
		});
		thr.start();
	}

	public void printHashKey()
	{
		try
		{
			// Reads the signing certificates of the named package, not necessarily this app's own
			// package.
			PackageInfo info = getPackageManager().getPackageInfo("com.ixtatro.onepiece.global", PackageManager.GET_SIGNATURES);
			for (Signature signature : info.signatures)
			{
				// Each certificate is SHA-1 hashed and logged in Base64; lookup and algorithm
				// errors are ignored.
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
				Log.d("TEMPTAGHASH KEY:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
			}
		}
		catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e)
		{

		}

	}
}
