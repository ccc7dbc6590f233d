package com.lormebex.sdk;

import android.app.Activity;
import android.content.Intent;

import com.facebook.Session;

/**
 * Entry of the Gump account and payment SDK: the app's ids, the signed-in user, and the login
 * screen, whose result comes back to the caller's onActivityResult with request code 5001.
 */
public class GumpSDK {
	/**
	 * Callers match this code in onActivityResult to read the login result.
	 */
	public static final int REQUEST_CODE_LOGIN = 5001;

	public static String appId;
	public static String appKey;
	public static String channelId;
	public static String facebookAppId;
	public static int userId;
	public static String serverId;
	public static String roleId;

	public interface Callback {
		void onLogout();
	}

	/**
	 * Must run before any login or register request, which send appId and appKey; the third
	 * argument is kept as channelId.
	 */
	public static void init(String appId, String appKey, String platformId) {
		GumpSDK.appId = appId;
		GumpSDK.appKey = appKey;
		GumpSDK.channelId = platformId;
	}

	public static void start(Activity activity) {
		activity.startActivityForResult(new Intent(activity, ContainerActivity.class), REQUEST_CODE_LOGIN);
	}

	public static void logout(Activity activity, Callback callback) {
		// userId and the Facebook token are cleared before the callback runs, so it sees a
		// logged-out state; callback must not be null.
		userId = 0;
		Session session = Session.getActiveSession();
		if (session != null) {
			session.closeAndClearTokenInformation();
		}
		callback.onLogout();
	}
}
