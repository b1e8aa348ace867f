// Stand-in for the cocos2d-x engine's plugin interface (the engine is not part of this project):
// the methods that the IAP plugins implement.
package org.cocos2dx.plugin;

import java.util.Hashtable;

public interface InterfaceIAP {
	void configDeveloperInfo(Hashtable<String, String> cpInfo);
	void payForProduct(Hashtable<String, String> cpInfo);
	void setDebugMode(boolean debug);
	String getSDKVersion();
	String getPluginVersion();
}
