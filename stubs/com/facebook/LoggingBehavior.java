// Stand-in for the Facebook sign-in SDK, which can't be had here.
package com.facebook;

public enum LoggingBehavior {
	INCLUDE_ACCESS_TOKENS
}
