package org.cocos2dx.lib;

import android.app.Activity;

/**
 * Stand-in for Cocos2d-x's Cocos2dxActivity: the engine and its GL view are not rebuilt here; the
 * game activity runs as a plain Activity and the game itself is the native library.
 */
public class Cocos2dxActivity extends Activity {
}
