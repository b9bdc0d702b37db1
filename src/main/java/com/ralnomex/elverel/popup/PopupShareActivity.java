package com.ralnomex.elverel.popup;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ralnomex.elverel.R;
import com.ralnomex.elverel.base.BaseActivity;
import com.ralnomex.elverel.login.LoginInfo;
import com.ralnomex.elverel.login.TwitterLoginActivity;

import twitter4j.TwitterFactory;
import twitter4j.conf.ConfigurationBuilder;

/**
 * Share chooser, the activity form of PopupShare. The detail screens start it with the content's
 * share extras: shareUrl, contentId, message, imgPath, contentType and, except for votes,
 * message_desc. Facebook and KakaoTalk open PopupFacebookActivity and PopupKakaoActivity with
 * the same extras. Twitter posts the message and link to the linked account, signing in first
 * when none is linked. URL copies the link. Each choice that goes through closes the chooser.
 */
public class PopupShareActivity extends BaseActivity implements View.OnClickListener {

	/** Same request code as the login and SNS screens use for the Twitter sign-in. */
	private static final int REQUEST_CODE_TWITTER_LOGIN = 10000;

	private TextView m_BtnClose;
	private TextView m_BtnFacebook;
	private TextView m_BtnTwitter;
	private TextView m_BtnKakao;
	private TextView m_BtnUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.popup_share_activity);

		setUiResource();
		initVariables();
	}

	@Override
	protected void setUiResource() {
		m_BtnClose = (TextView) findViewById(R.id.popup_share_activity_close);
		m_BtnFacebook = (TextView) findViewById(R.id.popup_share_activity_facebook);
		m_BtnTwitter = (TextView) findViewById(R.id.popup_share_activity_twitter);
		m_BtnKakao = (TextView) findViewById(R.id.popup_share_activity_kakao);
		m_BtnUrl = (TextView) findViewById(R.id.popup_share_activity_url);

		m_BtnClose.setOnClickListener(this);
		m_BtnFacebook.setOnClickListener(this);
		m_BtnTwitter.setOnClickListener(this);
		m_BtnKakao.setOnClickListener(this);
		m_BtnUrl.setOnClickListener(this);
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
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.popup_share_activity_close:
			finish();
			break;

		case R.id.popup_share_activity_facebook:
			startShareActivity(PopupFacebookActivity.class);
			break;

		case R.id.popup_share_activity_kakao:
			startShareActivity(PopupKakaoActivity.class);
			break;

		case R.id.popup_share_activity_twitter:
			if (isTwitterLinked()) {
				sendTwitter();
			} else {
				startActivityForResult(new Intent(this, TwitterLoginActivity.class), REQUEST_CODE_TWITTER_LOGIN);
			}
			break;

		case R.id.popup_share_activity_url: {
			ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			clipboard.setPrimaryClip(ClipData.newPlainText("shareUrl", getIntent().getStringExtra("shareUrl")));
			Toast.makeText(this, "URL이 복사되었습니다.", Toast.LENGTH_SHORT).show();
			finish();
			break;
		}

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A sign-in that did not go through leaves the chooser open for another choice.
		if (requestCode == REQUEST_CODE_TWITTER_LOGIN && resultCode == RESULT_OK && isTwitterLinked()) {
			sendTwitter();
		}
	}

	/**
	 * Hands all of this screen's extras on to the chosen share screen.
	 */
	private void startShareActivity(Class<?> shareActivity) {
		Intent intent = new Intent(this, shareActivity);
		intent.putExtras(getIntent());
		startActivity(intent);
		finish();
	}

	private boolean isTwitterLinked() {
		return !LoginInfo.getInstance().getTwitterKey().equals("") && !LoginInfo.getInstance().getTwitterSecret().equals("");
	}

	private void sendTwitter() {
		final String status = getIntent().getStringExtra("message") + "\n" + getIntent().getStringExtra("shareUrl");
		startProgressDialog();
		new AsyncTask<Void, Void, Boolean>() {
			@Override
			protected Boolean doInBackground(Void... params) {
				try {
					ConfigurationBuilder builder = new ConfigurationBuilder();
					builder.setOAuthConsumerKey(TwitterLoginActivity.TWITTER_CONSUMER_KEY);
					builder.setOAuthConsumerSecret(TwitterLoginActivity.TWITTER_CONSUMER_SECRET);
					builder.setOAuthAccessToken(LoginInfo.getInstance().getTwitterKey());
					builder.setOAuthAccessTokenSecret(LoginInfo.getInstance().getTwitterSecret());
					new TwitterFactory(builder.build()).getInstance().updateStatus(status);
					return true;
				} catch (Exception e) {
					e.printStackTrace();
					return false;
				}
			}

			@Override
			protected void onPostExecute(Boolean sent) {
				stopProgressDialog();
				Toast.makeText(PopupShareActivity.this, sent ? "트위터에 공유되었습니다." : "트위터 공유에 실패하였습니다.", Toast.LENGTH_SHORT).show();
				finish();
			}
		}.execute();
	}
}
