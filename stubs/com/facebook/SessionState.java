// Stand-in for Facebook's SessionState: the states the stand-in Session passes through.
package com.facebook;

/**
 * Facebook's SessionState also has CREATED and CLOSED, which this stub lacks.
 */
public enum SessionState {
	OPENING, OPENED, OPENED_TOKEN_UPDATED, CLOSED_LOGIN_FAILED;

	public boolean isOpened() {
		return this == OPENED || this == OPENED_TOKEN_UPDATED;
	}
}
