/*
 * Shows the notice layout as a screen whose OK image button closes it. setUiResource wires that
 * button, so it must run after setContentView or findViewById finds nothing.
 */
package com.ralnomex.elverel;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.ralnomex.elverel.base.BaseActivity;

public class NoticeActivity extends BaseActivity implements View.OnClickListener {
	private ImageView m_btnOK = null;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.notice);
		this.setUiResource();
		this.initVariables();
	}

	@Override
	public void setUiResource() {
		m_btnOK = (ImageView)findViewById(R.id.notice_btn_ok);
		m_btnOK.setOnClickListener(this);
	}

	@Override
	protected void clearUiResource() {
		
	}

	@Override
	protected void initVariables() {
		
	}

	@Override
	protected void clearVariables() {
		
	}

	@Override
	public void onClick(View v) {
		// Only the OK button is registered with this listener, so no other ID reaches here.
		switch (v.getId()) {
			case R.id.notice_btn_ok :{
				finish();
				break;
			}
		
		}
	}
}
