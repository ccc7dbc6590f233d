package com.facebook;

import android.content.Context;
import android.util.Log;

/** Stand-in for Facebook SDK 3's AppEventsLogger: app activations are only logged. */
public class AppEventsLogger {
    public static void activateApp(Context context) {
        // Nothing is sent to Facebook.
        Log.d("AppEventsLogger", "activateApp " + context.getPackageName());
    }
}
