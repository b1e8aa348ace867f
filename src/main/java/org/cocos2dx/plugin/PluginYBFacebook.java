/*
 * Wraps the Facebook SDK session for login, logout and fetching the user's profile, and reports
 * each outcome to the plugin framework as a JSON string. Login and profile requests run on the
 * main thread. Their asynchronous callbacks go through callbackFacebook or callbackGotProfile,
 * which send ShareWrapper a result of 0 and put the real outcome in the JSON "code" field.
 * handleActivityResult must be forwarded from the host activity so that the login flow started by
 * login can complete. The activity and the instance used for callbacks are static and set by the
 * most recent constructor call.
 */
package org.cocos2dx.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public class PluginYBFacebook implements InterfaceShare {

	private static final String LOG_TAG = "PluginYBFacebook";
	private static Activity mContext = null;
	private static boolean bDebug = true;

	private static PluginYBFacebook mAdapter = null;
	
	// code reference
	// 1:	Login success
	// 2:	Got profile
	// (-1):	Login failed
	// (-2):	Failed to fetch user name
	// (-3):	Session not active
	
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
		
		// debug logging is always on
		bDebug = true;
	}

	@Override
	public String getSDKVersion() {
		return null;
	}

	@Override
	public String getPluginVersion() {
		return null;
	}
	
	
	public PluginYBFacebook(Context context) {
		mContext = (Activity) context;
		
		mAdapter = this;
    }
	
	
	/**
	 * Builds a JSON object such as {"code": code, "msg": msg}. Because the ShareWrapper result is
	 * 0 for errors as well, receivers must read "code" to tell success from failure.
	 */
	public void callbackFacebook(int code, String msg)
	{
		JSONObject json = new JSONObject();
		try {
			json.put("code", code);
			json.put("msg", msg);
			
			ShareWrapper.onShareResult(mAdapter, 0, json.toString());
		} catch (JSONException e) {
			LogE("callbackFacebook json serialize error", e);
		}
	}
	
	// Call back when get profile success
	public void callbackGotProfile(String profileId, String username)
	{
		JSONObject json = new JSONObject();
		try {
			// The first name is stored under the username key, as passed in by fetchUserDetails.
			json.put("code", YBFacebookConsts.YBFB_ON_GET_USER_PROFILE);
			json.put(YBFacebookConsts.YBFB_KEY_PROFILE_ID, profileId);
			json.put(YBFacebookConsts.YBFB_KEY_USERNAME, username);
			
			ShareWrapper.onShareResult(mAdapter, 0, json.toString());
		} catch (JSONException e) {
			LogE("callbackFacebook json serialize error", e);
		}
	}
	
	public boolean isSessionActive()
	{
		// A missing session and a session that is not opened both count as inactive.
		Session session = Session.getActiveSession();
		if (session == null)
		{
			return false;
		}
		
		return session.isOpened();
	}
	
	// Perform login action
    public void login() {
        LogD("facebook Login called");
        
		PluginWrapper.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				LogD("runOnUiThread");
				
				// The true argument lets the SDK show its login UI. The callback can fire several
				// times as the session changes state; only a failed login and an opened session
				// produce a result, and other states are just logged.
				Session.openActiveSession(mContext, true, new Session.StatusCallback() {
					@Override
					public void call(Session session, SessionState state, Exception exception) {
						if(exception != null) {
							LogE("openActiveSession", exception);
						}
						
						LogD("Session call back " + state.toString());
						
						if (state.equals(SessionState.CLOSED_LOGIN_FAILED)) {
							// login failed
							callbackFacebook(YBFacebookConsts.YBFB_ERROR_LOGIN_FAILED, "Login failed");
						} else if (state.equals(SessionState.OPENED)) {
							// login success
							callbackFacebook(YBFacebookConsts.YBFB_ON_SESSION_ACTIVE, "session opened");
						}
					}
				});
			}
		});
	}
    
    // login out
    public void logout() {
    	Session session = Session.getActiveSession();
    	if (session != null) {
    		// Closing also clears the cached token, so the next login must authenticate again; no
    		// result is reported.
    		session.closeAndClearTokenInformation();
    	}
    }
    
    public void fetchUserDetails() {		        
		PluginWrapper.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				
				// When not logged in, reports an invalid-session error and sends no request.
				if (!isSessionActive()) {
					callbackFacebook(YBFacebookConsts.YBFB_ERROR_SESSION_INVALID, "Invalid session");
					return;
				}
				
				Request request = Request.newMeRequest(Session.getActiveSession(), 
						new Request.GraphUserCallback() {  
			        
			        @Override  
			        public void onCompleted(GraphUser user, Response response) {
			        	if (null != user) {
			        		LogD("UserName: " + user.getUsername());
			        		LogD("Name: " + user.getName());
			        		LogD("FirstName: " + user.getFirstName());
			        		
			        		// Reports the user id and first name; a null user means the request
			        		// failed.
			        		callbackGotProfile(user.getId(), user.getFirstName());
			        	} else {
			        		callbackFacebook(YBFacebookConsts.YBFB_ERROR_FETCH_PROFILE_FAILED, "Fetch user profile failed");
			        	}
			        }
			    }); 
			    
				Request.executeBatchAsync(request);
			}
		});
    }
    
    public static void handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (Session.getActiveSession() != null) {
			// Uses the static mContext, so the plugin must have been constructed before this is
			// called.
			Session.getActiveSession().onActivityResult(mContext, requestCode, resultCode, data);
		}
    }
}
