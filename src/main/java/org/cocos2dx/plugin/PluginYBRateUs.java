/*
 * Gives native code simple Android intents through a stored activity: opening an app's store page,
 * sharing plain text, writing an email and describing the device. The IAP interface methods are
 * empty and the version getters return null. When no app can handle a store or mail intent, a
 * toast is shown.
 */
package org.cocos2dx.plugin;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import java.util.Hashtable;

import org.json.JSONObject;

public class PluginYBRateUs implements InterfaceIAP {

	private static Activity mContext = null;
	protected static String TAG = "PluginYBRateUs";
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
	
	public PluginYBRateUs(Context context){
		mContext = (Activity) context;
	}
	
	public boolean isValid(){
		return mContext != null;
	}
	
	public void rateUs(String app_id){
		try {
			mContext.startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id=" + app_id)));
		} catch (ActivityNotFoundException ex) {
			Toast.makeText(mContext, "There is no app store installed.", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Opens the same store page as rateUs.
	 */
	public void upgrade(String app_id){
		rateUs(app_id);
	}
	
	public void share(String info){
		Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, info);
        sendIntent.setType("text/plain");
        // Started directly, with no chooser and no handling for a missing app.
        mContext.startActivity(sendIntent);
	}
	/**
	 * Builds "release;SDK;density;width;height", for example "4.4;19;2.0;720;1280" for an Android
	 * 4.4 device with 720x1280 pixels at density 2.
	 */
	public String deviceInfo(){
		DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
		StringBuilder sb = new StringBuilder();
	    sb.append(Build.VERSION.RELEASE);
	    sb.append(";");
	    sb.append(Build.VERSION.SDK);
	    float density = dm.density;
	    sb.append(";");
	    sb.append(density);
	    sb.append(";");
	    sb.append(dm.widthPixels);
	    sb.append(";");
	    sb.append(dm.heightPixels);
	    Log.d(TAG, "Device Info: " + sb.toString());

	    return sb.toString();
	}
	
	/**
	 * Reads Param1, Param2 and Param3 as address, subject and HTML body. If any key is missing,
	 * the exception is logged and nothing opens; nothing happens while the activity is null.
	 */
	public void sendMail(JSONObject params){	
	   if(isValid()){
		String addr;
		String subject;
		String contents;
		try {
			addr     = params.getString("Param1");
			subject  = params.getString("Param2");
			contents = params.getString("Param3");
		} catch (Exception e) {
			Log.d(TAG, "Exception in sendMail", e);
			return;			
		}
		Intent i = new Intent(Intent.ACTION_SEND);		
		// The message/rfc822 type limits the chooser to mail apps.
		i.setType("message/rfc822");
		i.putExtra(Intent.EXTRA_EMAIL, new String[] { addr });
		i.putExtra(Intent.EXTRA_SUBJECT, subject);
		i.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(contents));		
		try {
			mContext.startActivity(Intent.createChooser(i, "Send mail..."));
		} catch (ActivityNotFoundException ex) {
			Toast.makeText(mContext, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
		}
	   }	
	}

}
