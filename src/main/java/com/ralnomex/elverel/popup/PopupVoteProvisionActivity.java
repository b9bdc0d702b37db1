package com.ralnomex.elverel.popup;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ralnomex.elverel.R;
import com.ralnomex.elverel.base.BaseActivity;

/**
 * Consent popup of a poll that the server refused until the user agrees to the terms (status
 * 608). Agreeing closes it and calls the listener, whose caller sends the vote again; cancelling
 * or leaving with back closes it without a call.
 */
public class PopupVoteProvisionActivity extends BaseActivity implements View.OnClickListener {

	public interface OnSendVoteProvisionAgreementListener {
		void onSendSuccess();
	}

	/**
	 * A listener can't travel in an Intent, so the starter keeps it here for the one popup it
	 * opens; a new start replaces it.
	 */
	private static OnSendVoteProvisionAgreementListener sListener = null;

	// UI Object
	private TextView m_BtnAgree, m_BtnCancel;

	public static void startPopupVoteProvisionActivity(Context context, OnSendVoteProvisionAgreementListener listener) {
		sListener = listener;
		Intent intent = new Intent(context, PopupVoteProvisionActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.popup_vote_provision);

		setUiResource();
	}

	@Override
	protected void initVariables() {

	}

	@Override
	protected void setUiResource() {
		m_BtnAgree = (TextView) findViewById(R.id.popup_vote_provision_btn_agree);
		m_BtnCancel = (TextView) findViewById(R.id.popup_vote_provision_btn_cancel);

		m_BtnAgree.setOnClickListener(this);
		m_BtnCancel.setOnClickListener(this);
	}

	@Override
	protected void clearVariables() {

	}

	@Override
	protected void clearUiResource() {

	}

	@Override
	public void onBackPressed() {
		sListener = null;
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.popup_vote_provision_btn_agree: {
			OnSendVoteProvisionAgreementListener listener = sListener;
			sListener = null;
			finish();
			if (listener != null) {
				listener.onSendSuccess();
			}
			break;
		}
		case R.id.popup_vote_provision_btn_cancel:
			sListener = null;
			finish();
			break;
		}
	}

}
