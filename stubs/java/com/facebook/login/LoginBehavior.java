package com.facebook.login;

/** Stand-in for the Facebook Login SDK's login behaviours (the one used). Not the real library. */
public enum LoginBehavior {
	/** Log in through the web dialog, not an installed Facebook app. */
	SUPPRESS_SSO
}
