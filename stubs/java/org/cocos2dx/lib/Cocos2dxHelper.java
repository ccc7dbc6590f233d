package org.cocos2dx.lib;

import android.util.Log;

/**
 * Stand-in for Cocos2d-x's Cocos2dxHelper: keeps the advertising id handed to the engine.
 */
public class Cocos2dxHelper {
    private static String adId;

    public static void setAdId(String id) {
        adId = id;
        Log.i("Cocos2dxHelper", "setAdId " + adId);
    }
}
