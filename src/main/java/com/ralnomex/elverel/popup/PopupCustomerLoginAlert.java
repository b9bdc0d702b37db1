/*
 * Builds and immediately shows a modal two-button prompt telling the user that a login is needed.
 * OK dismisses the dialog and then starts LoginActivity with FLAG_ACTIVITY_NEW_TASK, so it can be
 * launched from a non-Activity Context. Cancel only dismisses. This view is the content of a
 * Dialog created in the constructor, and show, isShowing and dismissPopup all act on that Dialog.
 */
package com.ralnomex.elverel.popup;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnomex.elverel.R;
import com.ralnomex.elverel.login.LoginActivity;

public class PopupCustomerLoginAlert extends LinearLayout {

	private View v = null;
	// UI Object
	private TextView m_TxtContents;
	private TextView m_BtnOk, m_BtnClose;
	Dialog dialog;

	private Context mContext;

	public PopupCustomerLoginAlert(Context context) {
		super(context);
		mContext = context;		
		initView();
	}

	public void show() {
		
		dialog.show();
	}

	public boolean isShowing() {
		return dialog != null ? dialog.isShowing() : false;
	}

	public void dismissPopup() {
		dialog.dismiss();
	}

	private void initView() {
		LayoutInflater inflate = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		v = inflate.inflate(R.layout.popup_custom_2_buttons, null);
		addView(v);       

		dialog = new Dialog(mContext,R.style.Dialog);
		dialog.addContentView(this, new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));
		// Touches outside the dialog are ignored, so a stray tap cannot dismiss the prompt.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();

		m_TxtContents = (TextView) v.findViewById(R.id.popup_show_text);
		// Fixed prompt saying that a login is required and asking whether to log in.
		m_TxtContents.setText("로그인이 필요한 서비스입니다.\n로그인 하시겠습니까?");
		m_BtnOk = (TextView) v.findViewById(R.id.popup_btn_ok);
		m_BtnClose = (TextView) v.findViewById(R.id.popup_btn_cancel);

		m_BtnOk.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Dismissing before startActivity keeps the dialog from staying behind the login
				// screen.
				dialog.dismiss();
				Intent intent = new Intent(mContext, LoginActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);
			}
		});
		
		m_BtnClose.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	
}
