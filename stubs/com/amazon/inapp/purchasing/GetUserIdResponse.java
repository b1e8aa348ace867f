// Stand-in for the Amazon In-App Purchasing user-id response (a billing service, not part of this
// project).
package com.amazon.inapp.purchasing;

public class GetUserIdResponse {
	private final String mUserId;

	GetUserIdResponse(String userId) {
		mUserId = userId;
	}

	public String getUserId() {
		return mUserId;
	}
}
