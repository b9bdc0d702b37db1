package com.facebook.login;

import java.util.Collection;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

/**
 * Stand-in for the Facebook Login SDK's login manager. Nobody can sign in to Facebook here: a
 * login ends as a cancelled one, reported to the callback through onCancel(). Not the real
 * library.
 */
public class LoginManager {

	private static LoginManager sInstance;

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private FacebookCallback<LoginResult> mCallback;

	private LoginManager() {
	}

	public static synchronized LoginManager getInstance() {
		if (sInstance == null)
			sInstance = new LoginManager();
		return sInstance;
	}

	/**
	 * Each screen registers its callback as it is created, so the last one registered belongs to
	 * the screen on top, the one that starts a login.
	 */
	public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
		mCallback = callback;
	}

	/** Whichever way is asked for, the login ends the same: cancelled. */
	public LoginManager setLoginBehavior(LoginBehavior loginBehavior) {
		return this;
	}

	/** The login closes at once as cancelled; the callback hears of it after this call returns. */
	public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
		final FacebookCallback<LoginResult> callback = mCallback;
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (callback != null)
					callback.onCancel();
			}
		});
	}
}
