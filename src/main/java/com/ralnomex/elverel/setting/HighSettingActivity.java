/*
 * Lets the user pick one of four quality levels, separately for Wi-Fi and for LTE/3G, and stores
 * each level as a numeric string in the private "setting" preferences. setUiResource binds the
 * eight option frames and their eight radio images, then replays the saved values through set3gBtn
 * and setWifiBtn so the radios match what is stored. Each tap passes from onClick to setWifi or
 * setLTE. These redraw the four radios of that group, commit the value and send the
 * "com.ralnomex.elverel.left.menu.reflsh" broadcast so that receivers can reload. Both groups
 * share the DEFINITION_* codes but write to different keys, "setting_m_w_q" and "setting_m_3_q".
 */
package com.ralnomex.elverel.setting;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ralnomex.elverel.R;
import com.ralnomex.elverel.base.BaseActivity;
import com.ralnomex.elverel.util.Util;

public class HighSettingActivity extends BaseActivity implements OnClickListener {

	private ImageView mBtnBack = null;
	/**
	 * Each network group has one clickable frame per level (mBtn*) and a separate image (mImg*)
	 * that shows its radio state; W fields belong to Wi-Fi and L fields to LTE.
	 */
	private FrameLayout mBtnWFullHd = null;
	private FrameLayout mBtnWHd = null;
	private FrameLayout mBtnWHigh = null;
	private FrameLayout mBtnWLow = null;
	private FrameLayout mBtnLFullHd = null;
	private FrameLayout mBtnLHd = null;
	private FrameLayout mBtnLHigh = null;
	private FrameLayout mBtnLLow = null;
	private ImageView mImgWFullHd = null;
	private ImageView mImgWHd = null;
	private ImageView mImgWHigh = null;
	private ImageView mImgWLow = null;
	private ImageView mImgLFullHd = null;
	private ImageView mImgLHd = null;
	private ImageView mImgLHigh = null;
	private ImageView mImgLLow = null;
	
	/**
	 * Level codes shared by setWifi and setLTE; a value outside 0..3 reaches the default branch,
	 * which changes no radio and writes nothing but still commits and broadcasts.
	 */
	private static final int DEFINITION_FULL_HD = 0;
	private static final int DEFINITION_HD = 1;
	private static final int DEFINITION_HIGH = 2;
	private static final int DEFINITION_LOW = 3;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before setUiResource runs its findViewById calls.
		setContentView(R.layout.play_high_setting);
		setUiResource();
		Util.viewSendTracker(this, "HighSettingActivity");
	}
	@Override
	protected void initVariables() {}
	@Override
	public void setUiResource() {
		mBtnBack = (ImageView) findViewById(R.id.play_high_setting_btn_back);
		mBtnBack.setOnClickListener(this);
		
		mBtnWFullHd = (FrameLayout) findViewById(R.id.play_high_setting_btn_wfull);
		mBtnWHd = (FrameLayout) findViewById(R.id.play_high_setting_btn_whd);
		mBtnWHigh = (FrameLayout) findViewById(R.id.play_high_setting_btn_whigh);
		mBtnWLow = (FrameLayout) findViewById(R.id.play_high_setting_btn_wlow);
		mBtnLFullHd = (FrameLayout) findViewById(R.id.play_high_setting_btn_lfull);
		mBtnLHd = (FrameLayout) findViewById(R.id.play_high_setting_btn_lhd);
		mBtnLHigh = (FrameLayout) findViewById(R.id.play_high_setting_btn_lhigh);
		mBtnLLow = (FrameLayout) findViewById(R.id.play_high_setting_btn_llow);
		
		mImgWFullHd = (ImageView) findViewById(R.id.play_high_setting_img_wfull);
		mImgWHd = (ImageView) findViewById(R.id.play_high_setting_img_whd);
		mImgWHigh = (ImageView) findViewById(R.id.play_high_setting_img_whigh);
		mImgWLow = (ImageView) findViewById(R.id.play_high_setting_img_wlow);
		mImgLFullHd = (ImageView) findViewById(R.id.play_high_setting_img_lfull);
		mImgLHd = (ImageView) findViewById(R.id.play_high_setting_img_lhd);
		mImgLHigh = (ImageView) findViewById(R.id.play_high_setting_img_lhigh);
		mImgLLow = (ImageView) findViewById(R.id.play_high_setting_img_llow);
		
		mBtnWFullHd.setOnClickListener(this);
		mBtnWHd.setOnClickListener(this);
		mBtnWHigh.setOnClickListener(this);
		mBtnWLow.setOnClickListener(this);
		mBtnLFullHd.setOnClickListener(this);
		mBtnLHd.setOnClickListener(this);
		mBtnLHigh.setOnClickListener(this);
		mBtnLLow.setOnClickListener(this);
		
		// Replays both stored values; each replay goes through setLTE or setWifi, so opening the
		// screen commits twice and sends the refresh broadcast twice.
		set3gBtn();
		setWifiBtn();
		
	}
	@Override
	public void onClick(View v) {
		// Each W frame goes to setWifi and each L frame to setLTE with its level; the back image
		// only finishes the activity.
		switch (v.getId()) {
		case R.id.play_high_setting_btn_back:
			finish();
			break;
		case R.id.play_high_setting_btn_wfull:
			setWifi(DEFINITION_FULL_HD);
			break;
		case R.id.play_high_setting_btn_whd:
			setWifi(DEFINITION_HD);
			break;
		case R.id.play_high_setting_btn_whigh:
			setWifi(DEFINITION_HIGH);
			break;
		case R.id.play_high_setting_btn_wlow:
			setWifi(DEFINITION_LOW);
			break;
		case R.id.play_high_setting_btn_lfull:
			setLTE(DEFINITION_FULL_HD);
			break;
		case R.id.play_high_setting_btn_lhd:
			setLTE(DEFINITION_HD);
			break;
		case R.id.play_high_setting_btn_lhigh:
			setLTE(DEFINITION_HIGH);
			break;
		case R.id.play_high_setting_btn_llow:
			setLTE(DEFINITION_LOW);
			break;
		default:
			break;
		}
	}
	/**
	 * Exactly one of the four Wi-Fi images gets mnettv_btn_radio and the other three get
	 * mnettv_btn_unradio, so the group acts as a single-choice set; each level code maps to a
	 * fixed string, for example DEFINITION_HD stores "2048".
	 */
	private void setWifi(int wifi) {
		SharedPreferences sprf = getSharedPreferences("setting", 0);
		Editor sprfEdit = sprf.edit();
		switch (wifi) {
		case DEFINITION_FULL_HD:
			mImgWFullHd.setBackgroundResource(R.drawable.mnettv_btn_radio);
			mImgWHd.setBackgroundResource(R.drawable.mnettv_btn_unradio);
			mImgWHigh.setBackgroundResource(R.drawable.mnettv_btn_unradio);
			mImgWLow.setBackgroundResource(R.drawable.mnettv_btn_unradio);
			sprfEdit.putString("setting_m_w_q", "5120");
			break;
		case DEFINITION_HD:
			mImgWFullHd.setBackgroundResource(R.drawable.mnettv_btn_unradio);
			mImgWHd.setBackgroundResource(R.drawable.mnettv_btn_radio);
			mImgWHigh.setBackgroundResource(R.drawable.mnettv_btn_unradio);
			mImgWLow.setBackgroundResource(R.drawable.mnettv_btn_unradio);
			sprfEdit.putString("setting_m_w_q", "2048");
			break;
		case DEFINITION_HIGH:
			mImgWFullHd.setBackgroundResource(R.drawable.mnettv_btn_unradio);
			mImgWHd.setBackgroundResource(R.drawable.mnettv_btn_unradio);
			mImgWHigh.setBackgroundResource(R.drawable.mnettv_btn_radio);
			mImgWLow.setBackgroundResource(R.drawable.mnettv_btn_unradio);
			sprfEdit.putString("setting_m_w_q", "800");
			break;
		case DEFINITION_LOW:
			mImgWFullHd.setBackgroundResource(R.drawable.mnettv_btn_unradio);
			mImgWHd.setBackgroundResource(R.drawable.mnettv_btn_unradio);
			mImgWHigh.setBackgroundResource(R.drawable.mnettv_btn_unradio);
			mImgWLow.setBackgroundResource(R.drawable.mnettv_btn_radio);
			sprfEdit.putString("setting_m_w_q", "300");
			break;
		default:
			break;
		}
		// The commit runs before the broadcast, and commit is synchronous unlike apply, so a
		// receiver that reads the preferences sees the new value.
		sprfEdit.commit();
		sendBroadcast(new Intent("com.ralnomex.elverel.left.menu.reflsh"));
	}
	/**
	 * Mirrors setWifi for the L images and the "setting_m_3_q" key, with the same level-to-string
	 * mapping.
	 */
	private void setLTE(int lte) {
		SharedPreferences sprf = getSharedPreferences("setting", 0);
		Editor sprfEdit = sprf.edit();
		switch (lte) {
		case DEFINITION_FULL_HD:
			mImgLFullHd.setBackgroundResource(R.drawable.mnettv_btn_radio);
			mImgLHd.setBackgroundResource(R.drawable.mnettv_btn_unradio);
			mImgLHigh.setBackgroundResource(R.drawable.mnettv_btn_unradio);
			mImgLLow.setBackgroundResource(R.drawable.mnettv_btn_unradio);
			sprfEdit.putString("setting_m_3_q", "5120");
			break;
		case DEFINITION_HD:
			mImgLFullHd.setBackgroundResource(R.drawable.mnettv_btn_unradio);
			mImgLHd.setBackgroundResource(R.drawable.mnettv_btn_radio);
			mImgLHigh.setBackgroundResource(R.drawable.mnettv_btn_unradio);
			mImgLLow.setBackgroundResource(R.drawable.mnettv_btn_unradio);
			sprfEdit.putString("setting_m_3_q", "2048");
			break;
		case DEFINITION_HIGH:
			mImgLFullHd.setBackgroundResource(R.drawable.mnettv_btn_unradio);
			mImgLHd.setBackgroundResource(R.drawable.mnettv_btn_unradio);
			mImgLHigh.setBackgroundResource(R.drawable.mnettv_btn_radio);
			mImgLLow.setBackgroundResource(R.drawable.mnettv_btn_unradio);
			sprfEdit.putString("setting_m_3_q", "800");
			break;
		case DEFINITION_LOW:
			mImgLFullHd.setBackgroundResource(R.drawable.mnettv_btn_unradio);
			mImgLHd.setBackgroundResource(R.drawable.mnettv_btn_unradio);
			mImgLHigh.setBackgroundResource(R.drawable.mnettv_btn_unradio);
			mImgLLow.setBackgroundResource(R.drawable.mnettv_btn_radio);
			sprfEdit.putString("setting_m_3_q", "300");
			break;
		default:
			break;
		}
		sprfEdit.commit();
		sendBroadcast(new Intent("com.ralnomex.elverel.left.menu.reflsh"));
	}
	/**
	 * 와이파이 설정값을 반영해 주는 함수.
	 */
	public void setWifiBtn() {
		SharedPreferences sprf = getSharedPreferences("setting", 0);
		// A missing key defaults to "800", which maps to DEFINITION_HIGH; any other string outside
		// "5120", "2048" and "800" falls through to DEFINITION_LOW, so a stored "1000" shows the
		// low radio and is rewritten as "300".
		String setting = sprf.getString("setting_m_w_q", "800");
		if (setting.equals("5120")) {
			setWifi(DEFINITION_FULL_HD);
		}else if(setting.equals("2048")){
			setWifi(DEFINITION_HD);
		}else if(setting.equals("800")){
			setWifi(DEFINITION_HIGH);
		}else {
			setWifi(DEFINITION_LOW);
		}
	}
	/**
	 * lte 설정값을 반영해주는 함수.
	 */
	public void set3gBtn() {
		SharedPreferences sprf = getSharedPreferences("setting", 0);
		// Same decoding as setWifiBtn but for the LTE key, so a missing value also selects
		// DEFINITION_HIGH and an unknown one is rewritten as "300".
		String setting = sprf.getString("setting_m_3_q", "800");
		if (setting.equals("5120")) {
			setLTE(DEFINITION_FULL_HD);
		}else if(setting.equals("2048")){
			setLTE(DEFINITION_HD);
		}else if(setting.equals("800")){
			setLTE(DEFINITION_HIGH);
		}else {
			setLTE(DEFINITION_LOW);
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void clearUiResource() {}
	@Override
	protected void clearVariables() {}

}
