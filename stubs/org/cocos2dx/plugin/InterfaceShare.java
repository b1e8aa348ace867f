// Stand-in for the cocos2d-x engine's plugin interface (the engine is not part of this project):
// the methods that the share plugins implement.
package org.cocos2dx.plugin;

import java.util.Hashtable;

public interface InterfaceShare {
	void configDeveloperInfo(Hashtable<String, String> cpInfo);
	void share(Hashtable<String, String> cpInfo);
	void setDebugMode(boolean debug);
	String getSDKVersion();
	String getPluginVersion();
}
