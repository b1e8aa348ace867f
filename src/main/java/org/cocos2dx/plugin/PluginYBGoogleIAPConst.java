package org.cocos2dx.plugin;

public final class PluginYBGoogleIAPConst {
	// request code for the purchase flow
    public static final int RC_GOOGLE_IAB_HELPER = 101100;    
}
