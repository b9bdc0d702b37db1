/*
 * Shows whether Facebook and Twitter accounts are linked and lets the user link or unlink each
 * one. checkSnsLogin sets each label from FacebookUtil's login state and from the Twitter token
 * pair held by the LoginInfo singleton. It runs after the views are bound, after a Facebook login
 * succeeds, on resume and when the Twitter login screen returns OK. Facebook login results pass
 * from onActivityResult through the CallbackManager to the callback registered in onCreate, which
 * stores the token in LoginInfo. sendMessage posts a status through twitter4j using the stored
 * Twitter token pair.
 */
package com.ralnomex.elverel.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnomex.elverel.R;
import com.ralnomex.elverel.base.BaseActivity;
import com.ralnomex.elverel.login.FacebookUtil;
import com.ralnomex.elverel.login.LoginInfo;
import com.ralnomex.elverel.login.TwitterLoginActivity;
import com.ralnomex.elverel.util.NetworkServiceStatus;
import com.ralnomex.elverel.util.Util;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.io.File;
import java.util.Arrays;

import twitter4j.Twitter;
import twitter4j.TwitterFactory;
import twitter4j.conf.Configuration;
import twitter4j.conf.ConfigurationBuilder;

public class SnsLinkActivity extends BaseActivity implements View.OnClickListener {
	private ImageView mBtnBack;
	private ImageView mBtnLeftMenu;
	private FrameLayout mTxtSnsFbSend;
	private FrameLayout mTxtSnsTwSend;
	private TextView mTxtTw;
	private TextView mTxtFb;

	private File casted_image = null;
	private Twitter twitter = null;
	private static final String TWITTER_CONSUMER_KEY = "YOUR_TWITTER_CONSUMER_KEY";
	private static final String TWITTER_CONSUMER_SECRET = "YOUR_TWITTER_CONSUMER_SECRET";

	/**
	 * Refreshes the link labels whenever it receives a broadcast. onDestroy unregisters it,
	 * catching and printing any exception.
	 */
	private BroadcastReceiver facebookReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			checkSnsLogin();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.snslink);

		setUiResource();
		// The SDK is initialised and the app id set before the CallbackManager is created and the
		// login callback registered.
		FacebookSdk.sdkInitialize(getApplicationContext());
		FacebookSdk.setApplicationId("YOUR_FACEBOOK_APP_ID");
		callbackManager = CallbackManager.Factory.create();

		LoginManager.getInstance().registerCallback(callbackManager,
				new FacebookCallback<LoginResult>() {
					@Override
					public void onSuccess(LoginResult loginResult) {
						// Only the token string is kept, in LoginInfo. Cancel and error leave the
						// labels as they were.
						AccessToken accessToken = loginResult.getAccessToken();

						LoginInfo.getInstance().setFacebookToken(
								accessToken.getToken());
						checkSnsLogin();
					}

					@Override
					public void onCancel() {
					}

					@Override
					public void onError(FacebookException exception) {
					}
				});
		Util.viewSendTracker(this, "SnsLinkActivity");
	}

	@Override
	public void setUiResource() {
		mBtnBack = (ImageView) findViewById(R.id.snslink_btn_back);

		mTxtSnsFbSend = (FrameLayout) findViewById(R.id.snslink_fb_ly);
		mTxtSnsTwSend = (FrameLayout) findViewById(R.id.snslink_tw_ly);
		mTxtTw = (TextView) findViewById(R.id.snslink_tw_txt);
		mTxtFb = (TextView) findViewById(R.id.snslink_fb_txt);

		mBtnBack.setOnClickListener(this);
		mTxtSnsFbSend.setOnClickListener(this);
		mTxtSnsTwSend.setOnClickListener(this);

		checkSnsLogin();
	}

	/**
	 * Each label names the action available: unlink when linked, link otherwise. Twitter counts as
	 * linked only when both key and secret are non-empty.
	 */
	public void checkSnsLogin() {
		Boolean bLogin = FacebookUtil.getInstance(this).isLogin();
		if (bLogin) {
			mTxtFb.setText("연동해제");
		} else {
			mTxtFb.setText("연동하기");
		}

		String strToken = LoginInfo.getInstance().getTwitterKey();
		String strTokenSecret = LoginInfo.getInstance().getTwitterSecret();

		if (!strToken.equals("") && !strTokenSecret.equals("")) {
			mTxtTw.setText("연동해제");
		} else {
			mTxtTw.setText("연동하기");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.snslink_btn_back: {
			finish();
			break;
		}
		case R.id.snslink_tw_ly: {
			// The link and unlink actions run only when checkNetworkFailed returns true.
			if (NetworkServiceStatus.checkNetworkFailed(this)) {
				String strToken = LoginInfo.getInstance().getTwitterKey();
				String strTokenSecret = LoginInfo.getInstance()
						.getTwitterSecret();

				// If either Twitter value is empty, any partial token is cleared before opening
				// TwitterLoginActivity with request code 10000, which onActivityResult matches.
				// Otherwise the tap unlinks and relabels at once.
				if (strToken.equals("") || strTokenSecret.equals("")) {
					LoginInfo.getInstance().setTwitterLogout();
					Intent fbIntent = new Intent(this,
							TwitterLoginActivity.class);
					startActivityForResult(fbIntent, 10000);
				} else {
					LoginInfo.getInstance().setTwitterLogout();
					checkSnsLogin();
				}
			}
			break;
		}
		case R.id.snslink_fb_ly: {
			if (NetworkServiceStatus.checkNetworkFailed(this)) {
				Boolean bLogin = FacebookUtil.getInstance(this).isLogin();

				if (bLogin) {
					FacebookUtil.getInstance(this).Logout(this);
					checkSnsLogin();
				} else {

					// 재 로그인시 기존 아이디 초기화
					AccessToken.setCurrentAccessToken(null);
					// Cookies are also cleared and SUPPRESS_SSO is set, so the login runs in a web
					// dialog rather than through the installed Facebook app.
					CookieSyncManager
							.createInstance(getApplicationContext());
					CookieManager cookie = CookieManager.getInstance();
					cookie.removeAllCookie();
					LoginManager.getInstance().setLoginBehavior(
							LoginBehavior.SUPPRESS_SSO);
					LoginManager.getInstance().logInWithReadPermissions(
							this,
							Arrays.asList("public_profile", "user_friends"));
				}
			}
			break;
		}

		default:
			break;
		}
	}

	/**
	 * Builds a fresh twitter4j configuration from the app consumer pair and the stored user token
	 * pair, then posts message as a status. Any exception is printed and returns false, and
	 * success returns true. updateStatus is a blocking network call.
	 */
	public boolean sendMessage(Context context, String message) {
		String consumer_key = TWITTER_CONSUMER_KEY;
		String consumer_secret = TWITTER_CONSUMER_SECRET;

		ConfigurationBuilder builder = new ConfigurationBuilder();
		builder.setOAuthConsumerKey(consumer_key);
		builder.setOAuthConsumerSecret(consumer_secret);
		builder.setOAuthAccessToken(LoginInfo.getInstance().getTwitterKey());
		builder.setOAuthAccessTokenSecret(LoginInfo.getInstance()
				.getTwitterSecret());
		builder.setMediaProvider("TWITTER");
		Configuration conf = builder.build();

		try {
			TwitterFactory factory = new TwitterFactory(conf);
			Twitter twitter = factory.getInstance();
			twitter.updateStatus(message);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		return true;
	}
	
	@Override
	protected void initVariables() {
		
	}
	
	@Override
	protected void clearVariables() {
		
	}

	@Override
	protected void clearUiResource() {

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 10000 is the Twitter login screen. Every other result goes to the Facebook
		// CallbackManager, which completes the login callback registered in onCreate.
		if (requestCode == 10000) {
			if (resultCode == RESULT_OK) {
				checkSnsLogin();
			}
			super.onActivityResult(requestCode, resultCode, data);
		} else {
			callbackManager.onActivityResult(requestCode, resultCode, data);
		}
	}

	private CallbackManager callbackManager;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			unregisterReceiver(facebookReceiver);
		} catch (Exception exception) {

			exception.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Relabels on every return to the screen, and any exception here is swallowed.
		try {
			checkSnsLogin();
		} catch (Exception e) {
		}
	}
}
