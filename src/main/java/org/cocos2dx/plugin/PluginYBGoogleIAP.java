/*
 * Wraps an in-app billing helper as a share-style plugin, so native code can start a purchase and
 * get a result code back through ShareWrapper. configDeveloperInfo must run first: it builds the
 * helper and the purchase and consume listeners, then starts setup. payForProduct then starts the
 * purchase flow on the main thread, and the host activity must pass its results to
 * handleActivityResult, which hands them to the helper. A successful purchase reports code 0 and
 * is then consumed. handleOnDestroy disposes the helper; the constructor stores the activity and
 * instance in static fields that the static entry points read.
 */
package org.cocos2dx.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.Hashtable;

import org.yuid.iab.IabHelper;
import org.yuid.iab.IabResult;
import org.yuid.iab.Purchase;

public class PluginYBGoogleIAP implements InterfaceShare {
	private static final String LOG_TAG = "PluginYBGoogleIAP";
	/**
	 * Activity shared by all instances; it is set only when the constructor gets a non-null
	 * context, and isActive tests it.
	 */
	private static Activity mContext = null;
	private static boolean bDebug = false;
	/**
	 * Both this field and s_shared point at the last constructed instance; this one is the plugin
	 * reported to ShareWrapper.
	 */
	private static PluginYBGoogleIAP mAdapter = null;
	private static PluginYBGoogleIAP s_shared = null;
	/**
	 * Null until configDeveloperInfo runs and again after clearIabHelper; the static handlers
	 * check for null before using it.
	 */
	private IabHelper mIabHelper = null;

    private IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = null;
    private IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = null;

	protected static void LogE(String msg, Exception e) {
		Log.e(LOG_TAG, msg, e);
		e.printStackTrace();
	}

	protected static void LogD(String msg) {
		if (bDebug) {
			Log.d(LOG_TAG, msg);
		}
	}
	
	public PluginYBGoogleIAP(Context context){
		if (context != null){
			// The cast requires the context to be an Activity, otherwise a ClassCastException is
			// thrown.
			mContext = (Activity) context;
			s_shared  = this;
			mAdapter = this;
		}
	}
	
	public static PluginYBGoogleIAP shared() {
		return s_shared;
	}

	public static boolean isActive() {
		return mContext != null;
	}
	
	public IabHelper getIabHelper(){
	   return mIabHelper;
	}
	
	/**
	 * After this, configDeveloperInfo must run again before another purchase can start.
	 */
	public void clearIabHelper(){
	   mIabHelper.dispose();
	   mIabHelper = null;
	}
	
	/**
	 * Result codes used here: 0 for success, 1 for failure.
	 */
	private static void payResult(final int ret, final String msg) {
		ShareWrapper.onShareResult(mAdapter, ret, msg);
		LogD("Alipay result : " + ret + " msg : " + msg);
	}
	
	@Override
	public void configDeveloperInfo(Hashtable<String, String> cpInfo) {	
	   // Each call builds a new helper and new listeners.
	   mIabHelper = new IabHelper(mContext, null);
	   // Verbose logging will be printed to logcat only in debug/development mode. 
	   mIabHelper.enableDebugLogging(bDebug);
           // 消耗品购买
           mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
              public void onConsumeFinished(Purchase purchase, IabResult result) {
                LogD("Consumption finished. Purchase: " + purchase + ", result: " + result);
              }
           };
           mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener(){
              public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
                LogD("Purchase finished: " + result + ", purchase: " + purchase);
		// On failure the helper's message goes back with code 1, and consumption is skipped.
		if (result.isFailure()) {
			LogD("Error purchasing: " + result);
			payResult(1, result.getMessage());
			return;
		}
		LogD("Purchase successful.");
		// Success is reported with IabHelper.s_last_receipt as the message before consumption
		// starts, so the consume outcome never reaches the caller.
		payResult(0, IabHelper.s_last_receipt);
				
		// Consuming lets the same SKU be bought again; the consume listener only logs.
		mIabHelper.consumeAsync(purchase, mConsumeFinishedListener);
              }
            };
				    
            LogD("Starting setup.");
            // Setup is asynchronous, and a failed setup is only logged.
            mIabHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
                    public void onIabSetupFinished(IabResult result) {
                      LogD("Setup finished.");
                      if (!result.isSuccess()) {
                              LogD("Problem setting up in-app billing: " + result);
                              return;
                      }			
                   }
	    });			
	}

	@Override
	public void share(Hashtable<String, String> cpInfo) {

	}

	@Override
	public void setDebugMode(boolean debug) {
		// Kept static so LogD follows it everywhere, and passed on to a helper that already
		// exists.
		bDebug = debug;
		if (mIabHelper != null) {
			mIabHelper.enableDebugLogging(bDebug);
		}
	}

	@Override
	public String getSDKVersion() {
		return null;
	}

	@Override
	public String getPluginVersion() {
		return null;
	}
	
        /**
         * Needs configDeveloperInfo to have run first, because mIabHelper is called directly; the
         * flow starts on the main thread because it launches an activity.
         */
        public void payForProduct(final String sku){
		PluginWrapper.runOnMainThread(new Runnable(){
			public void run(){
                                mIabHelper.launchPurchaseFlow(mContext, sku, PluginYBGoogleIAPConst.RC_GOOGLE_IAB_HELPER,
				    mPurchaseFinishedListener);		
			}
		});	
        }
        
    /**
     * Returns true only when the helper claims the result; it returns false when inactive or when
     * there is no helper, so the caller can offer the result elsewhere.
     */
    public static boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
    	if (isActive()) {
    		IabHelper helper = PluginYBGoogleIAP.shared().getIabHelper();
            if (helper != null) {
                    return helper.handleActivityResult(requestCode, resultCode, data);
            }
        }
        return false;
    }
        
    /**
     * Does nothing when inactive or when the helper is already cleared.
     */
    public static void handleOnDestroy(){
      if (isActive()) {
    	  IabHelper helper = PluginYBGoogleIAP.shared().getIabHelper();
          if (helper != null) {
                  PluginYBGoogleIAP.shared().clearIabHelper();
          }
      }
    }
}
