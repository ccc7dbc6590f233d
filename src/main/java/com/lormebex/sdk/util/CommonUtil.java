package com.lormebex.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Patterns;

import java.util.UUID;

public class CommonUtil {

	public static boolean isEmail(String text) {
		// null is never an email; otherwise the platform's email pattern must match the whole
		// text.
		return text != null && Patterns.EMAIL_ADDRESS.matcher(text).matches();
	}

	/** A stable id of this device: made once and kept in the SDK's preferences. */
	public static String getDeviceId(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("gump", Context.MODE_PRIVATE);
		String deviceId = preferences.getString("deviceId", null);
		// A fresh UUID only when none is saved; clearing the app's data makes a new id.
		if (deviceId == null) {
			deviceId = UUID.randomUUID().toString();
			// Stored in the "gump" file, next to the values GumpPreference keeps.
			preferences.edit().putString("deviceId", deviceId).apply();
		}
		return deviceId;
	}
}
