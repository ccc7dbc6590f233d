package com.lormebex.sdk.util;

import android.content.Context;

/** Looks up the app's resources by name, so the SDK needs no R of its own. */
public class ResourceUtil {

	public static int getLayoutId(Context context, String name) {
		return getIdentifier(context, name, "layout");
	}

	public static int getId(Context context, String name) {
		return getIdentifier(context, name, "id");
	}

	public static int getStringId(Context context, String name) {
		return getIdentifier(context, name, "string");
	}

	public static String getString(Context context, String name) {
		return context.getString(getStringId(context, name));
	}

	private static int getIdentifier(Context context, String name, String type) {
		// Looks in the host app's package; a missing name gives 0, and getString then throws.
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
