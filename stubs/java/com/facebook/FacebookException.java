package com.facebook;

/** Stand-in for the Facebook Login SDK's exception. Not the real library. */
public class FacebookException extends RuntimeException {

	private static final long serialVersionUID = 1L;
}
