package com.ralnomex.elverel.popup;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ralnomex.elverel.R;
import com.ralnomex.elverel.base.BaseActivity;
import com.ralnomex.elverel.constants.ConstantsAPI;
import com.ralnomex.elverel.net.OnHttpRequestListener;
import com.ralnomex.elverel.util.Util;

import org.json.JSONObject;

/**
 * Consent popup of a poll that the server refused until the user agrees to the terms (status
 * 608). Agreeing sends the signed-in user's agreement; once the backend accepts it, the popup closes
 * and calls the listener, whose caller sends the vote again. Cancelling or leaving with back closes
 * it without a call.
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
		case R.id.popup_vote_provision_btn_agree:
			startProgressDialog();
			ConstantsAPI.requestPollProvisionAgree(this, 0, new OnHttpRequestListener() {
				@Override
				public void onHttpSendUrl(int reqCode, String url) {
				}

				@Override
				public void onHttpSendSuccess(int reqCode, String url, String message) {
					stopProgressDialog();
					String status = null;
					try {
						status = new JSONObject(message).optString("status");
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (!"200".equals(status)) {
						Util.showAlertMsg(PopupVoteProvisionActivity.this, "알림", "동의 처리에 실패하였습니다.", "확인", null);
						return;
					}
					OnSendVoteProvisionAgreementListener listener = sListener;
					sListener = null;
					finish();
					if (listener != null) {
						listener.onSendSuccess();
					}
				}

				@Override
				public void onHttpSendFailure(int reqCode, int httpCode, String message) {
					stopProgressDialog();
					Util.showAlertMsg(PopupVoteProvisionActivity.this, "알림", "네트워크 연결이 원활하지 않습니다.\n잠시 후 다시 시도해주세요.", "확인", null);
				}
			});
			break;
		case R.id.popup_vote_provision_btn_cancel:
			sListener = null;
			finish();
			break;
		}
	}

}
