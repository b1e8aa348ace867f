/*
 * Bridges the Amazon in-app purchasing library to the plugin framework. configDeveloperInfo runs
 * on the main thread, builds a message handler and registers an AmazonIAPObserver that is given
 * the activity and that handler. payForProduct then starts a purchase by SKU, and each handler
 * message becomes a result sent through ShareWrapper. All state is static, so the most recently
 * constructed instance is the one that receives results, and configDeveloperInfo must run before
 * purchase outcomes can be delivered.
 */
package org.cocos2dx.plugin;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.amazon.inapp.purchasing.PurchasingManager;

import java.util.Hashtable;

import org.yuid.iap.amazon.AmazonIAPObserver;

public class PluginYBAmazonIAP implements InterfaceShare {

	private static final String LOG_TAG = "PluginYBAmazonIAP";
	private static Activity mContext = null;
	private static boolean bDebug = false;
	private static Handler mHandler = null;

	private static PluginYBAmazonIAP mAdapter = null;
	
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
		PluginWrapper.runOnMainThread(new Runnable() {
        	@Override
        	public void run() {
        		initUIHandle();
        		
        		LogD("Config develop info for YBAmazonIAP");
        		
        		// Get the AMAZON IAPObserver
        		AmazonIAPObserver amazonIAPObserver = new AmazonIAPObserver(mContext, mHandler);
        		// Register the AMAZON IAPObserver
        		PurchasingManager.registerObserver(amazonIAPObserver);
        	}
        });
		
	}

	@Override
	public void share(Hashtable<String, String> cpInfo) {
		// Not implemented
		return;
		
	}
	
	/**
	 * Only starts the request; the outcome arrives later as a message on the handler built in
	 * configDeveloperInfo.
	 */
	public void payForProduct(String sku) {		
		PluginWrapper.runOnMainThread(new Runnable() {			
			@Override
			public void run() {
				PurchasingManager.initiatePurchaseRequest(sku);

			} // run
		});
	} // payForProduct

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
	
	public PluginYBAmazonIAP(Context context) {
		mContext = (Activity) context;
		mAdapter = this;
    }
	
    /**
     * Asks the purchasing library for the current user id each time the host resumes.
     */
    public void onResume() {
		PurchasingManager.initiateGetUserIdRequest();
    }
    
    /**
	 * Reports a purchase result through ShareWrapper
	 */
	private static void payResult(int ret, String msg) {
        ShareWrapper.onShareResult(mAdapter, ret, msg);
        LogD("Alipay result : " + ret + " msg : " + msg);
	}
	
	/**
	 * Init handler and run them in UI thread
	 */
	private static void initUIHandle() {
		// Init handler
		mHandler = new Handler() {
			public void handleMessage(Message msg) {
				try {
					// A non-String obj throws ClassCastException here, and the catch only prints
					// it, so no result is reported for that message.
					String strRet = (String) msg.obj;

					LogD("handle msg : " + msg.toString());
					// PAY_SUCCESS reports ret 0 (success). PAY_FAILED and any other value report ret 1
					// (failure); unknown values use a fixed message instead of msg.obj.
					switch (msg.what) {
					case YBAmazonIAPId.PAY_SUCCESS:
						LogD("msg.what is PAY_SUCCESS");
						payResult(0, strRet);
						break;
					case YBAmazonIAPId.PAY_FAILED:
						payResult(1, strRet);
						break;
					default:
						payResult(1,
								"Internal error");
						break;
					}

					super.handleMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
	} // initUIHandle
}
