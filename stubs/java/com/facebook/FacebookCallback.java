package com.facebook;

/** Stand-in for the Facebook Login SDK's result callback (see LoginManager). Not the real library. */
public interface FacebookCallback<RESULT> {

	void onSuccess(RESULT result);

	void onCancel();

	void onError(FacebookException error);
}
