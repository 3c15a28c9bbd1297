// Stand-in for Facebook's Graph API Request: /me answers with the signed-in user, and a status
// update is posted only for an open session holding "publish_actions", each post under a new id.
// Facebook can't be had here, so nothing goes over the network; callbacks come back on the main
// thread.
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphUser;

public class Request {

	private static int lastPostId;

	private final Session session;
	private final String message;
	private final Callback callback;

	public interface Callback {
		void onCompleted(Response response);
	}

	public interface GraphUserCallback {
		void onCompleted(GraphUser user, Response response);
	}

	private Request(Session session, String message, Callback callback) {
		this.session = session;
		this.message = message;
		this.callback = callback;
	}

	public static void executeMeRequestAsync(final Session session, final GraphUserCallback callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (session.isOpened()) {
					final String name = session.getUserName();
					GraphUser user = new GraphUser() {
						@Override
						public String getName() {
							return name;
						}
					};
					callback.onCompleted(user, new Response("name: " + name, null));
				} else {
					callback.onCompleted(null, new Response("me", "session is not open"));
				}
			}
		});
	}

	public static Request newStatusUpdateRequest(Session session, String message, Callback callback) {
		return new Request(session, message, callback);
	}

	/**
	 * This returns nothing, unlike Facebook's Request, whose executeAsync returns the
	 * RequestAsyncTask that runs it.
	 */
	public void executeAsync() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onCompleted(post());
			}
		});
	}

	private Response post() {
		if (!session.isOpened()) {
			return new Response("status update", "session is not open");
		}
		if (!session.getPermissions().contains("publish_actions")) {
			return new Response("status update", "publish_actions is not granted");
		}
		if (message == null || message.isEmpty()) {
			return new Response("status update", "message is empty");
		}
		lastPostId++;
		return new Response("id: " + lastPostId + ", message: " + message, null);
	}
}
