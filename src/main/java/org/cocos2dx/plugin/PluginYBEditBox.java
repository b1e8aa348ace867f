package org.cocos2dx.plugin;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.Hashtable;

import org.json.JSONObject;

/**
 * Plugin that opens a Cocos2dxEditBoxDialog from JSON parameters passed in by the caller.
 */
public class PluginYBEditBox implements InterfaceShare {

	private static final String LOG_TAG = "PluginYBEditBox";
	private static Activity mContext = null;
	private static boolean bDebug = false;

	private static PluginYBEditBox mAdapter = null;
	
	protected static void LogE(String msg, Exception e) {
		Log.e(LOG_TAG, msg, e);
		e.printStackTrace();
	}
	
	protected static void LogD(String msg) {
		if (bDebug) {
			Log.d(LOG_TAG, msg);
		}
	}
	
	@Override
	public void configDeveloperInfo(Hashtable<String, String> cpInfo) {
		// Not implemented
		return;
		
	}

	@Override
	public void share(Hashtable<String, String> cpInfo) {
		// Not implemented
		return;
		
	}

	@Override
	public void setDebugMode(boolean debug) {
		bDebug = debug;
	}

	@Override
	public String getSDKVersion() {
		return null;
	}

	@Override
	public String getPluginVersion() {
		return null;
	}
	
	public PluginYBEditBox(Context context) {
		// The context must be an Activity, or this cast throws.
		mContext = (Activity) context;
		mAdapter = this;
    }
	
	/*
	 * JSONObject params contains five params, including:
	 * Param1 is string: EditBox place holder
	 * Param2 is string: EditBox's text
	 * Param3 is int: EditBox's input mode
	 * Param4 is int: EditBox's input flag
	 * Param5 is int: EditBox's max length
	 */
	public void show(JSONObject params) {
		// A missing key or a non-int value throws before anything is scheduled. The exception is
		// only logged and no dialog appears.
		try {		
    		// Values are read into finals so the Runnable can capture them.
    		final String place_holder = params.getString("Param1");
    		final String value = params.getString("Param2");
    		final int input_mode = params.getInt("Param3");
    		final int input_flag = params.getInt("Param4");
    		final int max_length = params.getInt("Param5");
			
			PluginWrapper.runOnMainThread(new Runnable() {
	        	@Override
	        	public void run() {
	        		Cocos2dxEditBoxDialog editBoxDialog = new Cocos2dxEditBoxDialog(mContext, place_holder, value, input_mode, input_flag, 1, max_length);
					// The dialog gets the static mAdapter, which is the latest constructed
					// instance and not necessarily this one.
					editBoxDialog.setPlugin(mAdapter);
					editBoxDialog.show();
					
	        	} // run
	        });
		}
		catch(Exception e) {
			LogE("Exception in show", e);
		} // try-catch
	} // show
}
