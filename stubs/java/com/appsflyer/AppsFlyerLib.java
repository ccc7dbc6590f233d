package com.appsflyer;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the AppsFlyer tracking SDK (an ad attribution service out of reach here): it logs
 * each event with the user id and currency set, tag "AppsFlyer".
 */
public class AppsFlyerLib {
    private static String appsFlyerKey;
    private static String appUserId;
    private static String currencyCode;

    public static void setAppsFlyerKey(String key) {
        appsFlyerKey = key;
    }

    public static void setAppUserId(String id) {
        appUserId = id;
    }

    public static void setCurrencyCode(String code) {
        currencyCode = code;
    }

    public static void sendTracking(Context context) {
        sendTrackingWithEvent(context, "install", appsFlyerKey);
    }

    public static void sendTrackingWithEvent(Context context, String eventName, String eventValue) {
        // This only logs; the real SDK sends the event to AppsFlyer.
        Log.i("AppsFlyer", eventName + "|" + eventValue + "|" + appUserId + "|" + currencyCode);
    }
}
