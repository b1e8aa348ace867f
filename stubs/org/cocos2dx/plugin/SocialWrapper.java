// Stand-in for the cocos2d-x engine's SocialWrapper (the engine is not part of this project):
// where the engine hands a social result to the game, this writes it to the Android log.
package org.cocos2dx.plugin;

import android.util.Log;

public class SocialWrapper {
	public static void onSocialResult(InterfaceSocial obj, int ret, String msg) {
		Log.i("SocialWrapper", obj.getClass().getSimpleName() + " " + ret + " " + msg);
	}
}
