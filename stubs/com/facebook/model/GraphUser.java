// Stand-in for the Facebook SDK's GraphUser (a sign-in service, not part of this project).
package com.facebook.model;

public class GraphUser {
	private final String mId, mName, mFirstName, mUsername;

	public GraphUser(String id, String name, String firstName, String username) {
		mId = id;
		mName = name;
		mFirstName = firstName;
		mUsername = username;
	}

	public String getId() {
		return mId;
	}

	public String getName() {
		return mName;
	}

	public String getFirstName() {
		return mFirstName;
	}

	public String getUsername() {
		return mUsername;
	}
}
