/*
 * Connects the plugin framework's social interface to Google Play Games through a GameHelper.
 * configDeveloperInfo creates the helper on the main thread, registers this object as its listener
 * and starts sign-in if needed. The outcome comes back through onSignInSucceeded or onSignInFailed
 * and is sent to SocialWrapper with code 5 or 6. The host activity must forward onStart, onStop
 * and onActivityResult so the helper can manage its connection. Score submission and leaderboard
 * display do nothing until the player is signed in.
 */
package org.cocos2dx.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.example.games.basegameutils.GameHelper;

import java.util.Hashtable;

public class PluginYBGameCenter implements InterfaceSocial, GameHelper.GameHelperListener{
	private static final String TAG = "YBGameCenter";
	private static boolean m_isDebug = false;
	
	private static Activity mContext = null;
	
	protected GameHelper mHelper;
	/**
	 * Passed to the GameHelper constructor. The CLIENT values are bit flags, so CLIENT_ALL (7)
	 * equals 1 | 2 | 4.
	 */
	protected int mRequestedClients = CLIENT_GAMES;
    public static final int CLIENT_GAMES = 1;
    public static final int CLIENT_APPSTATE = 4;
    public static final int CLIENT_PLUS = 2;
    public static final int CLIENT_ALL = 7;
	
	/**
	 * Set by the constructor only when it is given a non-null context; isActive and the lifecycle
	 * methods key off it.
	 */
	private static PluginYBGameCenter s_shared = null;
	
	
	public PluginYBGameCenter(Context context) {
		if(context != null){
			mContext = (Activity) context;
			s_shared = this;
		} 
	}

	@Override
	public void configDeveloperInfo(Hashtable<String, String> devInfo) {
		final PluginYBGameCenter center = this;
		
        PluginWrapper.runOnMainThread(new Runnable() {
        	
            @Override
            public void run() { 
        		// Creates the helper on first use so that repeated calls reuse one instance.
        		if(mHelper == null){
        			getGameHelper();
        		}
        		mHelper.setup(center);
        		
        		if(!mHelper.isSignedIn()){
        			mHelper.beginUserInitiatedSignIn();
        		}
            }
        });
	}

	@Override
	public void setDebugMode(boolean isDebug) {
		m_isDebug = isDebug;
	}

	@Override
	public String getSDKVersion() {
		return "1.0";
	}

	@Override
	public String getPluginVersion() {
		return "1.0";
	}
	
	@Override
	public void submitScore(
			String leaderboardID, long score) {
		if(isLogin()){
			Games.Leaderboards.submitScore(getApiClient(), leaderboardID, score);
		}
	}
	
	public static PluginYBGameCenter shared(){
		return s_shared;
	}
	
	public static boolean isActive(){
		return s_shared != null;
	}
	
	@Override
	public void showLeaderboard(String leaderBoardID) {
		
		if(isLogin()){
			// Launches the Play Games leaderboard screen from the stored activity, using a fixed
			// request code.
			mContext.startActivityForResult(Games.Leaderboards.getLeaderboardIntent(getApiClient(), leaderBoardID), 1123433425);	
		}
		
	}
	
	@Override
	public void unlockAchievement(Hashtable<String, String> arg) {
		
	}
	
	@Override
	public void showAchievements() {
		
	}
	
	/////// game helper extend methods ///////////
	public GameHelper getGameHelper() {
        if (mHelper == null) {
            // Debug logging is applied only when the helper is created. enableDebugLog also
            // updates a helper that already exists, while setDebugMode does not.
            mHelper = new GameHelper(mContext, mRequestedClients);
            mHelper.enableDebugLog(m_isDebug);
        }
        return mHelper;
    }
	
	public void onStart() {
		// isActive only checks that an instance was constructed with a context; the helper itself
		// comes from configDeveloperInfo or getGameHelper.
		if(isActive()){
			mHelper.onStart(mContext);
    	}
	}
	
	public void onStop(){
    	if(isActive()){
    		mHelper.onStop();
    	}
	}
	
	public void onActivityResult(int request, int response, Intent data) {
		if(isActive()){
			mHelper.onActivityResult(request, response, data);
    	}
	}
	/**
	 * These expect the helper to exist already, so they are usable only after configDeveloperInfo
	 * or getGameHelper has run.
	 */
	protected GoogleApiClient getApiClient() {
        return mHelper.getApiClient();
    }
	protected boolean isLogin(){
		return mHelper.isSignedIn();
	}
	
	/////// game helper extend methods end ///////////
	
	
	// -- GameHelperListener -------------
	@Override
	public void onSignInFailed() {	//GameHelper 的回调方法 
		Log.e(TAG, "onSignInFailed");
		
        SocialWrapper.onSocialResult(this, 6, "Login failed");
		
	}

	@Override
	public void onSignInSucceeded() {	//GameHelper 的回调方法
		Log.e(TAG, "onSignInSucceeded");
		SocialWrapper.onSocialResult(this, 5, "Login success");
	}
	// ----------------------------
	
	//////////// helper methods start ////////////////////
	protected void login() {
		// login and signOut post their work to the main thread; the other helper methods run on
		// the caller's thread.
		PluginWrapper.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				mHelper.beginUserInitiatedSignIn();			
			}
		});
    }
	
	//注销登录
    protected void signOut() { 
    	PluginWrapper.runOnMainThread(new Runnable() {
    		@Override
    		public void run() {
    			mHelper.signOut();
    		}
    	});
     }
    protected void showAlert(String message) {
        mHelper.makeSimpleDialog(message).show();
    }
    protected void showAlert(String title, String message) {
        mHelper.makeSimpleDialog(title, message).show();
    }
    protected void enableDebugLog(boolean enabled) {
        m_isDebug = enabled;
        if (mHelper != null) {
            mHelper.enableDebugLog(enabled);
        }
    }
    protected String getInvitationId() {
        return mHelper.getInvitationId();
    }
    //重连接客户
    protected void reconnectClient() {
        mHelper.reconnectClient();  
    }
    //登录失败
    protected boolean hasSignInError() {
        return mHelper.hasSignInError();
    }
    protected GameHelper.SignInFailureReason getSignInError() {
        return mHelper.getSignInError();
    }

	//////////// helper methods end //////////////////////
	
}
