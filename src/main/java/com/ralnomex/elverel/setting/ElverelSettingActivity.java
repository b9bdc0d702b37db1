/*
 * Lets the user choose image or video playback for the elverel view and keeps that choice in the
 * private "setting" preferences. onCreate sets the layout and calls setUiResource, which binds the
 * views and then calls setMultiBtn. setMultiBtn reads the stored value and replays it through
 * setButton without the alert, so the screen opens showing the saved choice. A tap on either
 * option calls setButton with the alert enabled, which updates both selection images and commits
 * the new value.
 */
package com.ralnomex.elverel.setting;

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

/**
 * Screen for choosing whether the elverel view plays as images or video. The choice is stored
 * under "setting_m_play" in the "setting" preferences as "img" or "movie".
 */
public class ElverelSettingActivity extends BaseActivity implements
		OnClickListener {

	private ImageView mBtnBack = null;
	private FrameLayout mBtnImage = null;
	private FrameLayout mBtnVideo = null;
	private ImageView mImgImage = null;
	private ImageView mImgVideo = null;
	
	/**
	 * Codes passed to setButton; any other value skips both selection branches but still commits
	 * an empty edit.
	 */
	private static final int DEFINITION_IMAGE = 1;
	private static final int DEFINITION_VIDEO = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Util.viewSendTracker(this, "ElverelSettingActivity");
		// The layout must be set before setUiResource, because its findViewById calls look up
		// views in it.
		setContentView(R.layout.elverel_setting);
		setUiResource();
	}

	@Override
	protected void initVariables() {
	}

	@Override
	public void setUiResource() {
		mBtnBack = (ImageView) findViewById(R.id.elverel_setting_btn_back);
		mBtnBack.setOnClickListener(this);

		mBtnImage = (FrameLayout) findViewById(R.id.elverel_setting_btn_image);
		mBtnVideo = (FrameLayout) findViewById(R.id.elverel_setting_btn_video);
		
		mImgImage = (ImageView)findViewById(R.id.elverel_setting_img_image);
		mImgVideo = (ImageView)findViewById(R.id.elverel_setting_img_video);
		
		mBtnImage.setOnClickListener(this);
		mBtnVideo.setOnClickListener(this);
		
		// Runs last because it toggles mImgImage and mImgVideo, which must already be bound above.
		setMultiBtn();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.elverel_setting_btn_back:
			finish();
			break;
		case R.id.elverel_setting_btn_image:
			setButton(DEFINITION_IMAGE, true);
			break;
		case R.id.elverel_setting_btn_video:
			setButton(DEFINITION_VIDEO, true);
			break;
		default:
			break;
		}
	}
	/**
	 * 값에 맞게 버튼을 선택하게끔 해주는 함수.
	 * @param button 선택할 버튼.
	 * @param isShowMessage 동영상 선택 시 안내 메시지를 띄울지 여부.
	 */
	public void setButton(int button, boolean isShowMessage){
		// Mode 0 is Context.MODE_PRIVATE; setMultiBtn reads back the same file and key.
		SharedPreferences sprf = getSharedPreferences("setting", 0);
		Editor sprfEdit = sprf.edit();
		switch (button) {
		case DEFINITION_IMAGE:
				mImgImage.setSelected(true);
				mImgVideo.setSelected(false);
				sprfEdit.putString("setting_m_play", "img");
			break;
		case DEFINITION_VIDEO:
				mImgImage.setSelected(false);
				mImgVideo.setSelected(true);
				sprfEdit.putString("setting_m_play", "movie");
				// Only a tap passes true; the startup replay from setMultiBtn passes false, so
				// reopening the screen with video saved shows no alert.
				if(isShowMessage){
					Util.showAlertMsg(this, "알림", "저사양의 휴대폰을 사용하시는 분은 \'동영상으로 보기\' 설정 시 멀티캠 플레이어가 정상동작하지 않고 앱이 강제종료 될 수 있사오니, 하단에 기재된 안내문을 확인하시기 바랍니다.", "확인", null);
				}
			break;
		default:
			break;
		}
		// commit writes synchronously, so the startup replay also rewrites the value it has just
		// read.
		sprfEdit.commit();
	}
	/**
	 * 멀티 화면 설정값을 반영해 주는 함수
	 */
	public void setMultiBtn() {
		SharedPreferences sprf = getSharedPreferences("setting", 0);
		// A missing key defaults to "img"; any stored value other than exactly "img" selects video
		// below, for example "movie" or an unexpected "mov".
		String setting = sprf.getString("setting_m_play", "img");
		if (setting.equals("img")) {
			setButton(DEFINITION_IMAGE, false);
		}else {
			setButton(DEFINITION_VIDEO, false);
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
	protected void clearUiResource() {
	}

	@Override
	protected void clearVariables() {
	}

}
