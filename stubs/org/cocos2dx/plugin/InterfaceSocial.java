// Stand-in for the cocos2d-x engine's plugin interface (the engine is not part of this project):
// the methods that the social plugins implement.
package org.cocos2dx.plugin;

import java.util.Hashtable;

public interface InterfaceSocial {
	void configDeveloperInfo(Hashtable<String, String> devInfo);
	void setDebugMode(boolean debug);
	String getSDKVersion();
	String getPluginVersion();
	void submitScore(String leaderboardID, long score);
	void showLeaderboard(String leaderboardID);
	void unlockAchievement(Hashtable<String, String> achInfo);
	void showAchievements();
}
