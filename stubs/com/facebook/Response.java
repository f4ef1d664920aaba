// Stand-in for the Facebook sign-in SDK, which can't be had here: the reply of a graph request.
package com.facebook;

public class Response {
}
