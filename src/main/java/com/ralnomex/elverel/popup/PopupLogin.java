/*
 * Builds and immediately shows a full-screen, non-cancelable dialog that displays the current
 * login id with an icon chosen from the stored login type. The constructor does all the work
 * through initView, so the dialog is already visible once construction returns, and show,
 * isShowing and dismissPopup only act on that one Dialog. The logout button closes this dialog and
 * then constructs a PopupCustomerAlert with the same context.
 */
package com.ralnomex.elverel.popup;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnomex.elverel.ElverelApplication;
import com.ralnomex.elverel.R;
import com.ralnomex.elverel.login.LoginInfo;

public class PopupLogin extends LinearLayout {

	Dialog dialog;
	private View v = null;
	private Context mContext;
	
	private TextView loginId;
	private ImageView m_ImgIcon;
	private ImageView m_BtnLogout;
	private ImageView m_BtnClose;
	
	public PopupLogin(Context context) {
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
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

		// The inflated layout is added to this LinearLayout, and this view, not the inflated one,
		// becomes the dialog content.
		v = inflater.inflate(R.layout.popup_login, null);

		addView(v);

		dialog = new Dialog(mContext, R.style.Dialog);

		dialog.addContentView(this, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		
		// Copies the dialog's current window attributes and overrides only the width and height to
		// MATCH_PARENT, so the dialog window fills the screen while keeping the rest of the
		// style's settings.
		WindowManager.LayoutParams lp = new android.view.WindowManager.LayoutParams();
		lp.copyFrom(dialog.getWindow().getAttributes());
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		dialog.getWindow().setAttributes(lp);

		// With ADJUST_NOTHING, the window is not resized or panned when the soft keyboard appears.
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
		
		dialog.setCanceledOnTouchOutside(false);

		dialog.show();
		
		loginId = (TextView)v.findViewById(R.id.popup_login_text_id);
		m_ImgIcon = (ImageView)v.findViewById(R.id.popup_login_icon_img);
		m_BtnLogout = (ImageView)v.findViewById(R.id.popup_login_btn_logout);
		m_BtnClose = (ImageView)v.findViewById(R.id.popup_login_btn_close);
		
		// getLoginType must not return null here, since equals is called on the result.
		String loginType = ElverelApplication.preference.getLoginType();
		
		// The id icon is the default; it is replaced only for the exact strings "login_fb" and
		// "login_twitter", so any other type keeps it.
		m_ImgIcon.setBackgroundResource(R.drawable.sidemenu_icon_id);
		
		String loginIdString = LoginInfo.getInstance().getId();
		if(loginType.equals("login_fb")){
			m_ImgIcon.setBackgroundResource(R.drawable.sidemenu_icon_facebook);
		}else if(loginType.equals("login_twitter")){
			m_ImgIcon.setBackgroundResource(R.drawable.sidemenu_icon_twitter);
		}
		
		// A single leading space separates the id from the icon.
		loginId.setText(" "+loginIdString);
		
		/**
		 * @desc 로그아웃 버튼 이벤트
		 */
		m_BtnLogout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This dialog is dismissed before the next popup is constructed, so the two are
				// not stacked.
				dialog.dismiss();
				
				new PopupCustomerAlert(mContext);
			}
		});
		
		/**
		 * @desc close 버튼 이벤트
		 */
		m_BtnClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

}
