/*
 * Saved-account fields go into the private "gump" preferences file, the same file
 * CommonUtil.getDeviceId keeps the device id in, so their keys must not clash with "deviceId".
 */
package com.lormebex.sdk;

import android.content.Context;
import android.content.SharedPreferences;

/** The SDK's saved account: type, user name and password, in SharedPreferences. */
public class GumpPreference {
	private final SharedPreferences preferences;

	private GumpPreference(Context context) {
		preferences = context.getSharedPreferences("gump", Context.MODE_PRIVATE);
	}

	public static GumpPreference getInstance(Context context) {
		// Each call builds a new wrapper, and every wrapper reads and writes that one file.
		return new GumpPreference(context);
	}

	public void setAccountType(int accountType) {
		preferences.edit().putInt("accountType", accountType).apply();
	}

	public void setUsername(String username) {
		preferences.edit().putString("username", username).apply();
	}

	public void setPassword(String password) {
		preferences.edit().putString("password", password).apply();
	}
}
