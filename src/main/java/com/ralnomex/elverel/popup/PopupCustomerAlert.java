/*
 * Builds a modal dialog whose OK button logs the user out, and shows it as soon as the object is
 * constructed. The constructor inflates the layout into this LinearLayout, wraps this view in a
 * Dialog and wires two buttons. OK clears the local login state, sends an asynchronous logout GET,
 * broadcasts a logout intent and closes the dialog. Close only dismisses. The show, isShowing and
 * dismissPopup methods all act on that one Dialog, so callers do not need to call show after
 * constructing.
 */
package com.ralnomex.elverel.popup;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralnomex.elverel.R;
import com.ralnomex.elverel.httpclient.IServiceDispatch;
import com.ralnomex.elverel.httpclient.ServiceFactory;
import com.ralnomex.elverel.login.LoginInfo;

public class PopupCustomerAlert extends LinearLayout {

	private View v = null;
	// UI Object
	private ImageView m_BtnOk, m_BtnClose;
	Dialog dialog;

	private Context mContext;

	public PopupCustomerAlert(Context context) {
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
		v = inflate.inflate(R.layout.popup_custom_alert, null);
		addView(v);

		// With this style and setCanceledOnTouchOutside(false) below, taps outside the dialog do
		// not close it.
		dialog = new Dialog(mContext,R.style.Dialog);
		dialog.addContentView(this, new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();	
		
		m_BtnOk = (ImageView) v.findViewById(R.id.popup_btn_ok);
		m_BtnClose = (ImageView) v.findViewById(R.id.popup_btn_close);

		m_BtnOk.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Local state is cleared before the request is attempted. If creating or starting
				// the request throws, the catch only prints the error, and the broadcast and
				// dismiss below still run.
				LoginInfo.getInstance().setLogout();
				
				try {
					IServiceDispatch serviceDispatch = ServiceFactory.getInstance().createDispatch();
			        serviceDispatch.doAsyncExecuteGet(mContext, null, "https://api.service.example/api/v1/secure/logout");
				}catch(Exception e) {
					e.printStackTrace();
				}
		        mContext.sendBroadcast(new Intent("com.ralnomex.elverel.login.logout"));
				dialog.dismiss();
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
