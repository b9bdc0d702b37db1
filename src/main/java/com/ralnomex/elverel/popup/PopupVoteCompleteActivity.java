package com.ralnomex.elverel.popup;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ralnomex.elverel.R;
import com.ralnomex.elverel.base.BaseActivity;

/**
 * Popup telling the user that the vote is done, shown after a poll submit goes through and when
 * the poll's detail is opened as finished. OK closes it.
 */
public class PopupVoteCompleteActivity extends BaseActivity implements View.OnClickListener {

	// UI Object
	private TextView m_BtnOK;

	public static void startPopupVoteCompleteActivity(Context context) {
		Intent intent = new Intent(context, PopupVoteCompleteActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.popup_vote_complete);

		setUiResource();
	}

	@Override
	protected void initVariables() {

	}

	@Override
	protected void setUiResource() {
		m_BtnOK = (TextView) findViewById(R.id.popup_vote_complete_btn_ok);
		m_BtnOK.setOnClickListener(this);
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
		case R.id.popup_vote_complete_btn_ok:
			finish();
			break;
		}
	}

}
