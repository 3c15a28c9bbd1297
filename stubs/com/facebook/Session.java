// Stand-in for Facebook's sign-in Session. Facebook can't be had here: the login and permission
// screens are started with startActivityForResult, and their answer comes back to the activity,
// which hands it to onActivityResult. A login answered RESULT_OK carries the user's name in the
// string extra "name".
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class Session {

	public static final int LOGIN_REQUEST_CODE = 64206;
	public static final int PERMISSION_REQUEST_CODE = 64207;

	private static Session activeSession;

	private final StatusCallback callback;
	private final List<String> permissions = new ArrayList<String>();
	private List<String> requestedPermissions;
	private SessionState state = SessionState.OPENING;
	private String userName;

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	public static class NewPermissionsRequest {
		private final Activity activity;
		private final List<String> permissions;

		public NewPermissionsRequest(Activity activity, List<String> permissions) {
			this.activity = activity;
			this.permissions = permissions;
		}
	}

	private Session(StatusCallback callback) {
		this.callback = callback;
	}

	public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
		activeSession = new Session(callback);
		if (allowLoginUI) {
			activity.startActivityForResult(new Intent("com.facebook.LOGIN"), LOGIN_REQUEST_CODE);
		}
		return activeSession;
	}

	public static Session getActiveSession() {
		return activeSession;
	}

	public boolean isOpened() {
		return state.isOpened();
	}

	public List<String> getPermissions() {
		return permissions;
	}

	String getUserName() {
		return userName;
	}

	/**
	 * No check is made that the session is open, unlike Facebook's Session, which refuses a
	 * permission request on a session that is not open.
	 */
	public void requestNewPublishPermissions(NewPermissionsRequest request) {
		requestedPermissions = request.permissions;
		request.activity.startActivityForResult(new Intent("com.facebook.PERMISSIONS"), PERMISSION_REQUEST_CODE);
	}

	public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		if (requestCode == LOGIN_REQUEST_CODE) {
			if (resultCode == Activity.RESULT_OK) {
				userName = data.getStringExtra("name");
				changeState(SessionState.OPENED, null);
			} else {
				changeState(SessionState.CLOSED_LOGIN_FAILED, new Exception("Login was not completed"));
			}
			return true;
		}
		if (requestCode == PERMISSION_REQUEST_CODE) {
			if (resultCode == Activity.RESULT_OK) {
				permissions.addAll(requestedPermissions);
				changeState(SessionState.OPENED_TOKEN_UPDATED, null);
			} else {
				changeState(state, new Exception("Permission was not granted"));
			}
			return true;
		}
		return false;
	}

	private void changeState(SessionState newState, Exception exception) {
		state = newState;
		callback.call(this, state, exception);
	}
}
