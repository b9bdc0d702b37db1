package com.ralnomex.elverel.login;

import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.ralnomex.elverel.R;
import com.ralnomex.elverel.base.BaseActivity;
import com.ralnomex.elverel.constants.Constants;

import twitter4j.Twitter;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;
import twitter4j.conf.ConfigurationBuilder;

/**
 * Twitter sign-in, started for result by the login and SNS screens. It takes a request token,
 * shows Twitter's authorization page, and when the page goes on to the callback URL with an
 * oauth_verifier it trades the two for an access token. The token, its secret and the screen
 * name go into LoginInfo and the result is RESULT_OK. Any failure, a refusal on the page or
 * leaving with back ends with RESULT_CANCELED and nothing stored.
 */
public class TwitterLoginActivity extends BaseActivity {

	public static final String TWITTER_CONSUMER_KEY = "YOUR_TWITTER_CONSUMER_KEY";
	public static final String TWITTER_CONSUMER_SECRET = "YOUR_TWITTER_CONSUMER_SECRET";

	private WebView mWebView;
	private Twitter mTwitter;
	private RequestToken mRequestToken;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.twitter_login);

		initVariables();
		setUiResource();
		requestAuthorization();
	}

	@Override
	protected void initVariables() {
		ConfigurationBuilder builder = new ConfigurationBuilder();
		builder.setOAuthConsumerKey(TWITTER_CONSUMER_KEY);
		builder.setOAuthConsumerSecret(TWITTER_CONSUMER_SECRET);
		mTwitter = new TwitterFactory(builder.build()).getInstance();
	}

	@Override
	protected void setUiResource() {
		mWebView = (WebView) findViewById(R.id.twitter_login_webview);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Twitter's own mobile pages share the callback's address, so only a URL that
				// carries the answer (oauth_verifier, or denied) counts as the callback.
				if (url != null && url.startsWith(Constants.TWITTER_CALLBACK_URL)) {
					Uri uri = Uri.parse(url);
					String verifier = uri.getQueryParameter("oauth_verifier");
					if (verifier != null && verifier.length() > 0) {
						requestAccessToken(verifier);
						return true;
					}
					if (uri.getQueryParameter("denied") != null) {
						finishLogin(false);
						return true;
					}
				}
				return false;
			}
		});
	}

	@Override
	protected void clearVariables() {
		mTwitter = null;
		mRequestToken = null;
	}

	@Override
	protected void clearUiResource() {
		if (mWebView != null) {
			mWebView.stopLoading();
		}
	}

	private void requestAuthorization() {
		startProgressDialog();
		new AsyncTask<Void, Void, RequestToken>() {
			@Override
			protected RequestToken doInBackground(Void... params) {
				try {
					return mTwitter.getOAuthRequestToken(Constants.TWITTER_CALLBACK_URL);
				} catch (Exception e) {
					e.printStackTrace();
					return null;
				}
			}

			@Override
			protected void onPostExecute(RequestToken requestToken) {
				stopProgressDialog();
				if (isFinishing()) {
					return;
				}
				if (requestToken == null) {
					finishLogin(false);
					return;
				}
				mRequestToken = requestToken;
				mWebView.loadUrl(requestToken.getAuthorizationURL());
			}
		}.execute();
	}

	private void requestAccessToken(final String verifier) {
		startProgressDialog();
		new AsyncTask<Void, Void, AccessToken>() {
			@Override
			protected AccessToken doInBackground(Void... params) {
				try {
					return mTwitter.getOAuthAccessToken(mRequestToken, verifier);
				} catch (Exception e) {
					e.printStackTrace();
					return null;
				}
			}

			@Override
			protected void onPostExecute(AccessToken accessToken) {
				stopProgressDialog();
				if (isFinishing()) {
					return;
				}
				if (accessToken != null) {
					LoginInfo.getInstance().setTwitterKey(accessToken.getToken());
					LoginInfo.getInstance().setTwitterSecret(accessToken.getTokenSecret());
					LoginInfo.getInstance().setTwitterScreenName(accessToken.getScreenName());
				}
				finishLogin(accessToken != null);
			}
		}.execute();
	}

	private void finishLogin(boolean success) {
		if (success) {
			setResult(RESULT_OK);
		} else {
			Toast.makeText(this, "트위터 로그인에 실패하였습니다.", Toast.LENGTH_SHORT).show();
			setResult(RESULT_CANCELED);
		}
		finish();
	}
}
