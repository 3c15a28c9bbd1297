package com.cyvato.telepathy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;
import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.util.Arrays;
import java.util.List;

public class MainActivity extends Activity {

	private enum PendingAction {
		NONE, POST_PHOTO, POST_STATUS_UPDATE
	}

	private final String PENDING_ACTION_BUNDLE_KEY = "com.cyvato.telepathy:PendingAction";

	private Button postButton;

	private PendingAction pendingAction = PendingAction.NONE;

	/**
	 * The same permission name is checked in hasPublishPermission; keep the two in sync.
	 */
	private static final List<String> PERMISSIONS = Arrays.asList("publish_actions");
	private EditText share_edittext;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mainactivity);

		share_edittext = (EditText) findViewById(R.id.share_edittext);		
		share_edittext.setText(R.string.sent_from_my_brain);
		
		// Figure out if we're logging in and, if so, retrieve user name
		Session.openActiveSession(this, true, new Session.StatusCallback() {

			// callback when session changes state
			@Override
			public void call(Session session, SessionState state, Exception exception) {
				// This callback also runs for states that are not open; only an open session
				// fetches the user name and completes the pending action.
				if (session.isOpened()) {
					handlePendingAction();

					// make request to the /me API
					Request.executeMeRequestAsync(session, new Request.GraphUserCallback() {

						// callback after Graph API response with user object
						@Override
						public void onCompleted(GraphUser user, Response response) {
							// user is null when the request fails, and the welcome text is left as
							// it was.
							if (user != null) {
								// Display the parsed user info
								TextView welcome = (TextView) findViewById(R.id.welcome);
								welcome.setText("You are posting as " + user.getName() + "."); 
							}
						}
					});
				}
			}
		});


		postButton = (Button) findViewById(R.id.post_button);
		postButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					performPublish(PendingAction.POST_STATUS_UPDATE);
			}
		});

		AdView adView = (AdView) this.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest();
		adView.loadAd(adRequest);        
	}

	//sends to the handler based on the last action taken
	private void handlePendingAction() {
		// Copied before the reset so an action that cannot finish can set pendingAction again
		// without being overwritten here.
		PendingAction previouslyPendingAction = pendingAction;
		// These actions may re-set pendingAction if they are still pending, but we assume they
		// will succeed.
		pendingAction = PendingAction.NONE;

		switch (previouslyPendingAction) {
		case POST_STATUS_UPDATE:

			postStatusUpdate();
			break;
		case NONE:
			break;
		}
	}

	//validates permission
	private boolean hasPublishPermission() {
		Session session = Session.getActiveSession();
		return session != null && session.getPermissions().contains("publish_actions");
	}

	//runs the action, or asks for publish permission first if it is missing
	private void performPublish(PendingAction action) {
		Session session = Session.getActiveSession();
		// With no active session the click does nothing and pendingAction is left unchanged.
		if (session != null) {
			// Recorded before the permission check so the action is still known while the
			// permission request is under way.
			pendingAction = action;
			if (hasPublishPermission()) {
				// We can do the action right away.
				handlePendingAction();
				return;
			} else {
				// We need to get new permissions, then complete the action when we get called back.
				session.requestNewPublishPermissions(new Session.NewPermissionsRequest(this, PERMISSIONS));
				return;
			}
		}
	}


	//posts the update 
	private void postStatusUpdate() {
		if (hasPublishPermission()) {
			String content = share_edittext.getText().toString();
			Log.i("telepathy", "content:" + content);
			 if(content!=null) {
			     Request request = Request.newStatusUpdateRequest(Session.getActiveSession(), content, new Request.Callback() {
							@Override
							public void onCompleted(Response response) {
								String responseStr = response.toString();
								Log.i("telepathy", "response:" + responseStr);
								// Success is detected only when the response's text contains
								// "error: null"; any other response leaves the typed text in place
								// and shows no message.
								if(responseStr.contains("error: null")) {
									
									//reset status to default value, hide keyboard, and alert success
									share_edittext.setText(R.string.sent_from_my_brain);
									InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
									imm.hideSoftInputFromWindow(share_edittext.getWindowToken(), 0);
									Toast.makeText(getApplicationContext(), "Success", Toast.LENGTH_LONG).show();
								}
							}
					}); 
			     request.executeAsync();
			 }
			
		} else {
			Log.i("telepathy", "no permission");
			// Leaves the update pending, so a later handlePendingAction call can post it once
			// publish permission is granted.
			pendingAction = PendingAction.POST_STATUS_UPDATE;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Session session = Session.getActiveSession();
		// The session must see this result so the login and permission requests it started can
		// finish; without it they never complete.
		session.onActivityResult(this, requestCode, resultCode, data);
	}

}
