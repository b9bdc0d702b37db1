/*
 * An activity that shows one message with an OK button that finishes it. Callers start it through
 * startPopupCustomerAlertActivity, which stores the message under a private extra key. onCreate
 * reads that extra before setUiResource writes it into the text view, so the read must come first.
 * The other BaseActivity hooks are left empty.
 */
package com.ralnomex.elverel.popup;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ralnomex.elverel.R;
import com.ralnomex.elverel.base.BaseActivity;

public class PopupCustomerAlertActivity extends BaseActivity implements View.OnClickListener {

	private String mContents = "";
	private static final String MESSAGE =  "com.ralnomex.elverel.popup.PopupCustomerAlertActivity.MESSAGE";
	
	// UI Object
	private TextView m_BtnOK, m_txtContents;

	/**
	 * The extra key is private, so this helper is the way to pass the message in.
	 */
	public static void startPopupCustomerAlertActivity(Context context, String contents) {
		
		Intent intent = new Intent(context, PopupCustomerAlertActivity.class);
		intent.putExtra(MESSAGE,contents);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.popup_custom_1_button_activity);
		
		Intent i = getIntent();	
		// getExtras() must be non-null, so the activity expects to be launched with the extra set.
		// A missing or null message falls back to the empty string.
		mContents = i.getExtras().getString(MESSAGE,"");
		

		// 화면요소 초기화
		setUiResource();
	}

	@Override
	protected void initVariables() {

	}

	@Override
	protected void setUiResource() {
		// regulate id and UI
		m_BtnOK = (TextView) findViewById(R.id.popup_btn_ok);

		// regulate listener
		m_BtnOK.setOnClickListener(this);

		m_txtContents = (TextView) findViewById(R.id.popup_show_text);
		m_txtContents.setText(mContents);

	}

	@Override
	protected void clearVariables() {

	}

	@Override
	protected void clearUiResource() {

	}

	@Override
	public void onClick(View v) {
		// Only the OK button is handled, and it simply finishes the activity.
		switch (v.getId()) {

		case R.id.popup_btn_ok: {
			finish();
		}
		}
	}

}
