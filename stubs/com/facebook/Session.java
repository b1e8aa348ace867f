// Stand-in for the Facebook SDK's Session (a sign-in service, not part of this project). Login is
// an activity started for a result: RESULT_OK opens the session with the profile that the result
// carries as extras (id, name, first_name, username); anything else fails the login.
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.model.GraphUser;

public class Session {
	public static final int LOGIN_REQUEST_CODE = 64206;
	public static final String ACTION_LOGIN = "com.facebook.LOGIN";

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	private static Session sActive;
	private SessionState mState = SessionState.CREATED;
	private final StatusCallback mCallback;
	GraphUser mUser;

	private Session(StatusCallback callback) {
		mCallback = callback;
	}

	public static Session getActiveSession() {
		return sActive;
	}

	public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
		sActive = new Session(callback);
		sActive.setState(SessionState.OPENING, null);
		if (allowLoginUI) {
			activity.startActivityForResult(new Intent(ACTION_LOGIN), LOGIN_REQUEST_CODE);
		}
		return sActive;
	}

	public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		if (requestCode != LOGIN_REQUEST_CODE || mState != SessionState.OPENING) {
			return false;
		}
		if (resultCode != Activity.RESULT_OK) {
			setState(SessionState.CLOSED_LOGIN_FAILED, new Exception("Login cancelled"));
			return true;
		}
		if (data != null && data.hasExtra("id")) {
			mUser = new GraphUser(data.getStringExtra("id"), data.getStringExtra("name"),
					data.getStringExtra("first_name"), data.getStringExtra("username"));
		}
		setState(SessionState.OPENED, null);
		return true;
	}

	public boolean isOpened() {
		return mState == SessionState.OPENED;
	}

	public void closeAndClearTokenInformation() {
		mUser = null;
		setState(SessionState.CLOSED, null);
	}

	private void setState(SessionState state, Exception exception) {
		mState = state;
		if (mCallback != null) {
			mCallback.call(this, state, exception);
		}
	}
}
