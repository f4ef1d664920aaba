// Stand-in for the Facebook sign-in SDK, which can't be had here: the signed-in user.
package com.facebook.model;

public interface GraphUser {
	String getName();
}
