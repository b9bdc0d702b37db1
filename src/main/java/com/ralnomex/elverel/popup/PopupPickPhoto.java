/*
 * Shows a small non-cancelable dialog with two choice buttons and a close button, and leaves the
 * choice logic to the caller. The constructor stores the album and camera listeners and then calls
 * initView, which shows the dialog and attaches those listeners directly to the two buttons.
 * Clicking a choice therefore does not close the popup by itself, so the caller's listener has to
 * call dismissPopup if it should disappear.
 */
package com.ralnomex.elverel.popup;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralnomex.elverel.R;

public class PopupPickPhoto extends LinearLayout {

	Dialog dialog;
	private View v = null;
	private Context mContext;
	private LinearLayout m_Btn00;
	private LinearLayout m_Btn01;
	private ImageView m_BtnClose;
	
	/**
	 * Listener 00 is attached to popup_btn0 and listener 01 to popup_btn1, in that order.
	 */
	View.OnClickListener mOnClickListener00 = null;
	View.OnClickListener mOnClickListener01 = null;
	public PopupPickPhoto(Context context,View.OnClickListener onAlbumClickListener, View.OnClickListener onCameraClickListener) {
		super(context);

		mContext = context;
		mOnClickListener00 = onAlbumClickListener;
		mOnClickListener01 = onCameraClickListener;
		
		initView();
	}

	public void show() {
		// The isShowing guard prevents a second show call on an already visible dialog.
		if(isShowing() == false) {
			dialog.show();
		}
	}

	public boolean isShowing() {
		return dialog != null ? dialog.isShowing() : false;
	}

	public void dismissPopup() {
		if(dialog != null){
			dialog.dismiss();
		}
	}
	private void initView() {
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

		v = inflater.inflate(R.layout.popup_pick_photo, null);
		addView(v);

		dialog = new Dialog(mContext, R.style.Dialog);

		dialog.addContentView(this, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));		
		dialog.setCanceledOnTouchOutside(false);
		// The dialog is shown during construction, so a new instance is visible without a call to
		// show.
		dialog.show();
		m_BtnClose = (ImageView)v.findViewById(R.id.btn_close);
		m_BtnClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissPopup();
			}
		});
		m_Btn00 = (LinearLayout)v.findViewById(R.id.popup_btn0);
		m_Btn00.setOnClickListener(mOnClickListener00);
		
		m_Btn01 = (LinearLayout)v.findViewById(R.id.popup_btn1);
		m_Btn01.setOnClickListener(mOnClickListener01);
	}

}
