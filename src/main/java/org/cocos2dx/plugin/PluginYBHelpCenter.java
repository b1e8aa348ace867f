/*
 * Its only working action is openHelp, which shows a HelpCenterView on the main thread using the
 * activity passed to the constructor. The IAP interface methods are empty, and the version getters
 * return null.
 */
package org.cocos2dx.plugin;

import android.app.Activity;
import android.content.Context;

import java.util.Hashtable;

public class PluginYBHelpCenter implements InterfaceIAP {

	private static Activity mContext = null;

	@Override
	public void configDeveloperInfo(Hashtable<String, String> cpInfo) {

	}

	@Override
	public void payForProduct(Hashtable<String, String> cpInfo) {

	}

	@Override
	public void setDebugMode(boolean debug) {

	}

	@Override
	public String getSDKVersion() {
		return null;
	}

	@Override
	public String getPluginVersion() {
		return null;
	}

	public PluginYBHelpCenter(Context context){
	    mContext = (Activity) context;
	}

	public void openHelp(){
            PluginWrapper.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    HelpCenterView view = new HelpCenterView(mContext);
                    view.show();
                }
            });
		
	}

}
