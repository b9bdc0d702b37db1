package com.ralnomex.elverel.popup;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ralnomex.elverel.R;
import com.ralnomex.elverel.base.BaseActivity;

/**
 * Share chooser, the activity form of PopupShare. The detail screens start it with the content's
 * share extras: shareUrl, contentId, message, imgPath, contentType and, except for votes,
 * message_desc. Facebook and KakaoTalk open PopupFacebookActivity and PopupKakaoActivity with
 * the same extras, and the chooser closes.
 */
public class PopupShareActivity extends BaseActivity implements View.OnClickListener {

	private TextView m_BtnClose;
	private TextView m_BtnFacebook;
	private TextView m_BtnKakao;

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
		m_BtnKakao = (TextView) findViewById(R.id.popup_share_activity_kakao);

		m_BtnClose.setOnClickListener(this);
		m_BtnFacebook.setOnClickListener(this);
		m_BtnKakao.setOnClickListener(this);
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

		default:
			break;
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
}
