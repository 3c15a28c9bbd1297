// Stand-in for Facebook's Graph API Response: what a stand-in Request answered, and its error
// message, which is null when the request succeeded.
package com.facebook;

/**
 * There are no getters here, unlike Facebook's Response, which exposes its error through getError.
 */
public class Response {

	private final String body;
	private final String error;

	Response(String body, String error) {
		this.body = body;
		this.error = error;
	}

	@Override
	public String toString() {
		return "{Response: " + body + ", error: " + error + "}";
	}
}
