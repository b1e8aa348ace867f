// Stand-in for the Play Games sample's GameHelper (a sign-in service, not part of this project).
// Sign-in is an activity started for a result: RESULT_OK signs in, anything else fails.
package com.google.example.games.basegameutils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

public class GameHelper {
	public static final int RC_SIGN_IN = 9001;
	public static final String ACTION_SIGN_IN = "com.google.android.gms.games.SIGN_IN";
	private static final String TAG = "GameHelper";

	public interface GameHelperListener {
		void onSignInFailed();
		void onSignInSucceeded();
	}

	public static class SignInFailureReason {
		private final int mActivityResultCode;

		public SignInFailureReason(int activityResultCode) {
			mActivityResultCode = activityResultCode;
		}

		@Override
		public String toString() {
			return "SignInFailureReason(activityResultCode: " + mActivityResultCode + ")";
		}
	}

	private Activity mActivity;
	private final GoogleApiClient mClient = new GoogleApiClient();
	private GameHelperListener mListener;
	private boolean mSignedIn;
	private boolean mDebugLog;
	private SignInFailureReason mSignInFailureReason;

	/**
	 * The clientsToUse argument is ignored here, whereas the Play Games helper builds its client
	 * with the APIs it names.
	 */
	public GameHelper(Activity activity, int clientsToUse) {
		mActivity = activity;
	}

	public void enableDebugLog(boolean enabled) {
		mDebugLog = enabled;
	}

	private void debugLog(String message) {
		if (mDebugLog) {
			Log.d(TAG, message);
		}
	}

	public void setup(GameHelperListener listener) {
		mListener = listener;
	}

	public boolean isSignedIn() {
		return mSignedIn;
	}

	public void beginUserInitiatedSignIn() {
		debugLog("beginUserInitiatedSignIn");
		mSignInFailureReason = null;
		mActivity.startActivityForResult(new Intent(ACTION_SIGN_IN), RC_SIGN_IN);
	}

	public void onActivityResult(int requestCode, int responseCode, Intent intent) {
		if (requestCode != RC_SIGN_IN) {
			return;
		}
		mSignedIn = responseCode == Activity.RESULT_OK;
		if (mSignedIn) {
			mListener.onSignInSucceeded();
		} else {
			mSignInFailureReason = new SignInFailureReason(responseCode);
			mListener.onSignInFailed();
		}
	}

	/**
	 * Only keeps the activity here, where the Play Games helper also connects its client; onStop
	 * likewise only logs instead of disconnecting.
	 */
	public void onStart(Activity activity) {
		mActivity = activity;
	}

	public void onStop() {
		debugLog("onStop");
	}

	public void signOut() {
		mSignedIn = false;
	}

	public void reconnectClient() {
		debugLog("reconnectClient");
	}

	public GoogleApiClient getApiClient() {
		return mClient;
	}

	public boolean hasSignInError() {
		return mSignInFailureReason != null;
	}

	public SignInFailureReason getSignInError() {
		return mSignInFailureReason;
	}

	/**
	 * Always null here, unlike the Play Games helper, which gives the invitation id from its
	 * connection.
	 */
	public String getInvitationId() {
		return null;
	}

	public Dialog makeSimpleDialog(String message) {
		return makeSimpleDialog(null, message);
	}

	public Dialog makeSimpleDialog(String title, String message) {
		return new AlertDialog.Builder(mActivity).setTitle(title).setMessage(message)
				.setNeutralButton(android.R.string.ok, null).create();
	}
}
