/*
 * Checks MainActivity under Robolectric by playing the login and permission screens itself: each
 * helper answers the next screen the activity started for a result, then idles the main looper so
 * that the callbacks the Facebook stubs posted there run before any assertion. Posts are judged by
 * the "telepathy" log lines that begin with "response:", and by toasts and the share box text.
 * Each test builds its own activity, and every start makes the stub Session open a fresh active
 * session.
 */
package com.cyvato.telepathy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private static MainActivity start() {
		// setup() takes the activity through create, start and resume, so by the time it returns
		// the login screen has already been started for a result.
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** Answers the next screen the activity started for a result, and runs the callbacks it causes. */
	private static int answer(Activity activity, int resultCode, Intent data) {
		// Taking the next screen consumes it, so a later call answers the screen started after it,
		// and the queue ends up empty.
		IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
		shadowOf(activity).receiveResult(screen.intent, resultCode, data);
		// Without this idle, the Session and Request callbacks posted to the main looper would not
		// have run yet, and the assertions would see the old state.
		shadowOf(Looper.getMainLooper()).idle();
		return screen.requestCode;
	}

	private static MainActivity signIn(String name) {
		MainActivity activity = start();
		// The login answer carries the user's name as the "name" extra, which is where the Session
		// stub reads it.
		answer(activity, Activity.RESULT_OK, new Intent().putExtra("name", name));
		return activity;
	}

	private static void post(MainActivity activity, String text) {
		share(activity).setText(text);
		activity.findViewById(R.id.post_button).performClick();
		// Idling runs any status update callback that the click queued, so responses() sees its
		// log line.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static EditText share(Activity activity) {
		return (EditText) activity.findViewById(R.id.share_edittext);
	}

	private static String welcome(Activity activity) {
		return ((TextView) activity.findViewById(R.id.welcome)).getText().toString();
	}

	private static List<String> responses() {
		List<String> responses = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("telepathy")) {
			// Only log lines starting with "response:" count, so other lines under the same tag do
			// not change the sizes that the tests compare.
			if (item.msg.startsWith("response:")) {
				responses.add(item.msg);
			}
		}
		return responses;
	}

	@Test
	public void startShowsShareBoxAsksForLoginAndRequestsBanner() {
		MainActivity activity = start();

		assertEquals(activity.getString(R.string.sent_from_my_brain), share(activity).getText().toString());
		assertEquals("Post with Telepathy", ((TextView) activity.findViewById(R.id.post_button)).getText().toString());
		// Peeking leaves the login screen queued, unlike getNextStartedActivityForResult.
		assertEquals(Session.LOGIN_REQUEST_CODE, shadowOf(activity).peekNextStartedActivityForResult().requestCode);
		boolean bannerRequested = false;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Ads")) {
			// Any INFO line under "Ads" that contains this text will do, and that is what the
			// AdView stub writes in loadAd.
			bannerRequested |= item.type == Log.INFO && item.msg.contains("banner requested");
		}
		assertTrue(bannerRequested);
	}

	@Test
	public void loginGreetsTheSignedInUser() {
		assertEquals("You are posting as Ann.", welcome(signIn("Ann")));
		assertEquals("You are posting as Bob.", welcome(signIn("Bob")));
	}

	@Test
	public void cancelledLoginLeavesTheWelcome() {
		MainActivity activity = start();
		String before = welcome(activity);

		// A cancelled login leaves the stub session closed with a failure, and the welcome text
		// must stay as it was.
		answer(activity, Activity.RESULT_CANCELED, null);

		assertEquals(before, welcome(activity));
	}

	@Test
	public void postGoesOutOnceThePermissionIsGranted() {
		MainActivity activity = signIn("Ann");

		post(activity, "Hello from my brain");
		// The first post only asks for publish permission, so nothing is logged until that screen
		// is answered.
		assertTrue(responses().isEmpty());
		assertEquals(Session.PERMISSION_REQUEST_CODE, answer(activity, Activity.RESULT_OK, null));

		assertEquals(1, responses().size());
		assertTrue(responses().get(0).contains("message: Hello from my brain, error: null"));
		// After a successful post the box goes back to the default text and a "Success" toast
		// shows.
		assertEquals(activity.getString(R.string.sent_from_my_brain), share(activity).getText().toString());
		assertEquals("Success", ShadowToast.getTextOfLatestToast());

		post(activity, "Second thought");
		// The permission is already held, so the second post starts no screen and goes straight
		// out.
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
		assertEquals(2, responses().size());
		assertTrue(responses().get(1).contains("message: Second thought, error: null"));
	}

	@Test
	public void deniedPermissionAndEmptyStatusPostNothing() {
		MainActivity activity = signIn("Ann");

		post(activity, "Hello from my brain");
		// A denied permission logs no response, shows no toast and keeps the typed text.
		answer(activity, Activity.RESULT_CANCELED, null);
		assertTrue(responses().isEmpty());
		assertEquals(0, ShadowToast.shownToastCount());
		assertEquals("Hello from my brain", share(activity).getText().toString());

		post(activity, "Hello from my brain");
		answer(activity, Activity.RESULT_OK, null);
		assertEquals(1, ShadowToast.shownToastCount());

		// An empty status still reaches the stub, which answers with an error: it is the second
		// response, it is not error-free, and it adds no toast.
		post(activity, "");
		assertEquals(2, responses().size());
		assertTrue(!responses().get(1).contains("error: null"));
		assertEquals("", share(activity).getText().toString());
		assertEquals(1, ShadowToast.shownToastCount());
	}
}
