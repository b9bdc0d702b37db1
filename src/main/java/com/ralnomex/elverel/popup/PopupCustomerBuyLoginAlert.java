/*
 * Builds and immediately shows a modal three-button prompt that offers login or buying a pass. OK
 * dismisses the dialog and opens LoginActivity in a new task, and cancel only dismisses. Buy
 * dismisses, then calls goMnetBuy, which asks again through a Util alert before opening a purchase
 * page in the browser. The Dialog is created and shown inside the constructor, so show is only
 * needed to reopen it after dismissal.
 */
package com.ralnomex.elverel.popup;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnomex.elverel.R;
import com.ralnomex.elverel.login.LoginActivity;
import com.ralnomex.elverel.util.Util;

public class PopupCustomerBuyLoginAlert extends LinearLayout {

	private View v = null;
	// UI Object
	private TextView m_TxtContents;
	private TextView m_BtnOk, m_BtnClose, m_BtnBuy;
	Dialog dialog;

	private Context mContext;

	public PopupCustomerBuyLoginAlert(Context context) {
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
		v = inflate.inflate(R.layout.popup_custom_3_buttons, null);
		addView(v);       

		dialog = new Dialog(mContext,R.style.Dialog);
		dialog.addContentView(this, new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));
		// Touches outside the dialog do not close it, so the user answers with one of the buttons.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();

		m_TxtContents = (TextView) v.findViewById(R.id.popup_show_text);
		// Fixed text telling the user that buying a pass unlocks live and replay viewing.
		m_TxtContents.setText("엠넷 이용권을 구매하시면 실시간 방송과 다시보기 서비스를 이용할 수 있습니다.");
		m_BtnOk = (TextView) v.findViewById(R.id.popup_btn_ok);
		m_BtnClose = (TextView) v.findViewById(R.id.popup_btn_cancel);
		m_BtnBuy = (TextView) v.findViewById(R.id.popup_btn_buy);

		m_BtnOk.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Intent intent = new Intent(mContext, LoginActivity.class);
				// FLAG_ACTIVITY_NEW_TASK lets startActivity work when mContext is not an Activity,
				// for example an application context.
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
		
		m_BtnBuy.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// This dialog is dismissed before goMnetBuy opens its own confirmation, so the two
				// never stack.
				dialog.dismiss();
				goMnetBuy();
			}
		});
	}


	/**
	 * Shows a confirm/cancel alert through Util. Confirming closes that alert and sends an
	 * ACTION_VIEW intent for a fixed web page, and cancelling only closes it. An exception from
	 * startActivity, for example when no app can handle the URL, is caught and printed rather than
	 * thrown.
	 */
	public void goMnetBuy() {
		Util.showAlertMsg(mContext,"알림","이용권 구매를 위해 엠넷닷컴 모바일웹으로 이동합니다.", "승인", "취소",
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						Util.dissmissAlertMsg();
						try {
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setData(Uri
									.parse("http://m.shop.example/Web/Bill/Buy.asp"));
							mContext.startActivity(intent);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, new OnClickListener() {
					@Override
					public void onClick(View v) {					
						Util.dissmissAlertMsg();
					}
				});

	}
}
