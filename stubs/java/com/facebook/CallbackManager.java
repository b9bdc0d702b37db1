package com.facebook;

import android.content.Intent;

/**
 * Stand-in for the Facebook Login SDK's callback manager. The screens hand it every activity
 * result that is not their own; no login screen exists here (LoginManager reports the cancel
 * itself), so no result is ever the login's and none is taken. Not the real library.
 */
public interface CallbackManager {

	/** Returns whether the result was the login's and was handled. */
	boolean onActivityResult(int requestCode, int resultCode, Intent data);

	class Factory {
		public static CallbackManager create() {
			return new CallbackManager() {
				@Override
				public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
					return false;
				}
			};
		}
	}
}
