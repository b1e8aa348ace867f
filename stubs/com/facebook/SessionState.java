// Stand-in for the Facebook SDK's SessionState (a sign-in service, not part of this project).
package com.facebook;

public enum SessionState {
	CREATED, OPENING, OPENED, CLOSED_LOGIN_FAILED, CLOSED
}
