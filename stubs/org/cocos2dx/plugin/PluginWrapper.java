// Stand-in for the cocos2d-x engine's PluginWrapper (the engine is not part of this project):
// runs plugin work on the main looper, where the engine runs it on the game's UI thread.
package org.cocos2dx.plugin;

import android.os.Handler;
import android.os.Looper;

public class PluginWrapper {
	public static void runOnMainThread(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}
}
