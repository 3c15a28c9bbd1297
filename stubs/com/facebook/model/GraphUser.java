// Stand-in for Facebook's GraphUser: the user that the stand-in /me request answers with.
package com.facebook.model;

/**
 * Facebook's GraphUser also has getId and other profile getters.
 */
public interface GraphUser {
	String getName();
}
