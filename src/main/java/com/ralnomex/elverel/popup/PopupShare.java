/*
 * Shows a non-cancelable share dialog with four share buttons and a close button, using this view
 * as the click handler for all of them. The constructor keeps the URL to share and calls initView,
 * which shows the dialog at once and wires the buttons. onClick dispatches on the view id. The
 * first button opens a PopupFacebook with the URL when the Facebook session check passes, or else
 * runs logout and then login. The other three buttons and close only dismiss the dialog.
 */
package com.ralnomex.elverel.popup;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralnomex.elverel.R;
import com.ralnomex.elverel.login.FacebookUtil;

public class PopupShare extends LinearLayout implements View.OnClickListener{

	Dialog dialog;
	private View v = null;
	private Context mContext;
	
	private LinearLayout mBtn[];
	private ImageView m_BtnClose;
	private String m_shareUrl = "";
	
	/**
	 * These indices match the suffix of popup_share_btn0 to btn3; POPUP_SHARE_MAX_COUNT sizes mBtn
	 * and bounds the wiring loop.
	 */
	private static final int POPUP_SHARE_FACEBOOK 	= 0;
	private static final int POPUP_SHARE_TWITTER 	= 1;
	private static final int POPUP_SHARE_KAKAOTOC 	= 2;
	private static final int POPUP_SHARE_URL 		= 3;
	private static final int POPUP_SHARE_MAX_COUNT  = 4;
	
	public PopupShare(Context context, String url) {
		super(context);
		
		mContext = context;
		m_shareUrl = url;
		initView();
	}

	public void show() {
		// show and dismissPopup check the current state so repeated calls do nothing; they rely on
		// initView having created the dialog.
		if(!dialog.isShowing()){
			dialog.show();
		}
	}

	public boolean isShowing() {
		return dialog != null ? dialog.isShowing() : false;
	}

	public void dismissPopup() {
		if(dialog.isShowing()){
			dialog.dismiss();
		}
	}

	private void initView() {
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

		v = inflater.inflate(R.layout.popup_share, null);
		addView(v);

		dialog = new Dialog(mContext, R.style.Dialog);

		dialog.addContentView(this, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				
		dialog.setCanceledOnTouchOutside(false);

		// The dialog is shown while it is being built, so constructing the popup displays it.
		dialog.show();
		
		m_BtnClose = (ImageView)v.findViewById(R.id.popup_share_close);
		m_BtnClose.setOnClickListener(this);
		
		mBtn = new LinearLayout[POPUP_SHARE_MAX_COUNT];
		mBtn[0] = (LinearLayout) v.findViewById(R.id.popup_share_btn0);
		mBtn[1] = (LinearLayout) v.findViewById(R.id.popup_share_btn1);
		mBtn[2] = (LinearLayout) v.findViewById(R.id.popup_share_btn2);
		mBtn[3] = (LinearLayout) v.findViewById(R.id.popup_share_btn3);
		
		// All four buttons and the close button send clicks to this class's onClick.
		for(int i=0; i < POPUP_SHARE_MAX_COUNT; i++){
			mBtn[i].setOnClickListener(this);
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.popup_share_close:
			dismissPopup();
			break;
			
		case R.id.popup_share_btn0:
			// facebook
			if(FacebookUtil.getInstance(mContext).isSessionCheck()) {
			new PopupFacebook(mContext,"","","",m_shareUrl);
			}else{
				// The stored Facebook state is logged out before a new login is started.
				FacebookUtil.getInstance(mContext).Logout(this.mContext);
				FacebookUtil.getInstance(mContext).Login(this.mContext);
			}
			break;
			
		case R.id.popup_share_btn1:
			dismissPopup();
			break;

		case R.id.popup_share_btn2:
			dismissPopup();
			break;

		case R.id.popup_share_btn3:
			dismissPopup();
			break;

		default:
			break;
		}
		
	}
	
	protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState();
    }

}
