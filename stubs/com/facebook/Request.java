// Stand-in for the Facebook SDK's Request (a sign-in service, not part of this project): the "me"
// request answers, later on the main looper, with the profile of the session's login.
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphUser;

public class Request {
	public interface GraphUserCallback {
		void onCompleted(GraphUser user, Response response);
	}

	private final Session mSession;
	private final GraphUserCallback mCallback;

	private Request(Session session, GraphUserCallback callback) {
		mSession = session;
		mCallback = callback;
	}

	public static Request newMeRequest(Session session, GraphUserCallback callback) {
		return new Request(session, callback);
	}

	public static void executeBatchAsync(final Request... requests) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				for (Request request : requests) {
					GraphUser user = request.mSession.isOpened() ? request.mSession.mUser : null;
					request.mCallback.onCompleted(user, new Response());
				}
			}
		});
	}
}
