// Stand-in for the cocos2d-x engine's ShareWrapper (the engine is not part of this project):
// where the engine hands a share result to the game, this writes it to the Android log.
package org.cocos2dx.plugin;

import android.util.Log;

public class ShareWrapper {
	public static void onShareResult(InterfaceShare obj, int ret, String msg) {
		Log.i("ShareWrapper", obj.getClass().getSimpleName() + " " + ret + " " + msg);
	}
}
