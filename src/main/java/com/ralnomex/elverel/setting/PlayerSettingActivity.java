/*
 * Shows three on/off radio pairs on the player setting screen and flips their images when one is
 * tapped. onCreate sets the layout, and setUiResource binds the back image, six option frames and
 * six radio images, registering this activity as the click listener for the back image and each
 * frame. onClick sends each frame to setPointON, setHighON or setSmallImgON with true or false.
 * Those methods only swap the mnettv_btn_radio and mnettv_btn_unradio backgrounds; nothing in this
 * class reads or writes preferences or sends a broadcast, so the starting images come from the
 * layout.
 */
package com.ralnomex.elverel.setting;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ralnomex.elverel.R;
import com.ralnomex.elverel.base.BaseActivity;
import com.ralnomex.elverel.util.Util;

public class PlayerSettingActivity extends BaseActivity implements
		OnClickListener {

	private ImageView mBtnBack = null;
	/**
	 * Each setting has an On frame and an Off frame to tap, paired with On and Off images that
	 * show its radio state.
	 */
	private FrameLayout mBtnPointOn = null;
	private FrameLayout mBtnPointOff = null;
	private FrameLayout mBtnHighOn = null;
	private FrameLayout mBtnHighOff = null;
	private FrameLayout mBtnImgOn = null;
	private FrameLayout mBtnImgOff = null;
	private ImageView mImgPointOn = null;
	private ImageView mImgPointOff = null;
	private ImageView mImgHighOn = null;
	private ImageView mImgHighOff = null;
	private ImageView mImgOn = null;
	private ImageView mImgOff = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.player_setting);
		// setUiResource needs the layout from setContentView; it sets no initial radio state, so
		// the layout's own backgrounds show until the first tap.
		setUiResource();
		Util.viewSendTracker(this, "PlayerSettingActivity");
	}

	@Override
	protected void initVariables() {
	}

	@Override
	public void setUiResource() {
		mBtnBack = (ImageView) findViewById(R.id.player_setting_btn_back);
		mBtnBack.setOnClickListener(this);

		// Ids must match the layout exactly as spelled here; an id that is not found makes
		// findViewById return null, and the setOnClickListener call on it below then throws
		// NullPointerException.
		mBtnPointOn = (FrameLayout) findViewById(R.id.player_setting_btn_ponit_on);
		mBtnPointOff = (FrameLayout) findViewById(R.id.player_setting_btn_ponit_off);
		mBtnHighOn = (FrameLayout) findViewById(R.id.player_setting_btn_hight_on);
		mBtnHighOff = (FrameLayout) findViewById(R.id.player_setting_btn_high_off);
		mBtnImgOn = (FrameLayout) findViewById(R.id.player_setting_btn_img_on);
		mBtnImgOff = (FrameLayout) findViewById(R.id.player_setting_btn_img_off);

		mImgPointOn = (ImageView) findViewById(R.id.player_setting_img_ponit_on);
		mImgPointOff = (ImageView) findViewById(R.id.player_setting_img_ponit_off);
		mImgHighOn = (ImageView) findViewById(R.id.player_setting_img_hight_on);
		mImgHighOff = (ImageView) findViewById(R.id.player_setting_img_hight_off);
		mImgOn = (ImageView) findViewById(R.id.player_setting_img_on);
		mImgOff = (ImageView) findViewById(R.id.player_setting_img_off);

		mBtnPointOn.setOnClickListener(this);
		mBtnPointOff.setOnClickListener(this);
		mBtnHighOn.setOnClickListener(this);
		mBtnHighOff.setOnClickListener(this);
		mBtnImgOn.setOnClickListener(this);
		mBtnImgOff.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// The back image finishes the activity; each other case passes true for an On frame and
		// false for an Off frame.
		switch (v.getId()) {
		case R.id.player_setting_btn_back:
			finish();
			break;
		case R.id.player_setting_btn_ponit_on:
			setPointON(true);
			break;
		case R.id.player_setting_btn_ponit_off:
			setPointON(false);
			break;
		case R.id.player_setting_btn_hight_on:
			setHighON(true);
			break;
		case R.id.player_setting_btn_high_off:
			setHighON(false);
			break;
		case R.id.player_setting_btn_img_on:
			setSmallImgON(true);
			break;
		case R.id.player_setting_btn_img_off:
			setSmallImgON(false);
			break;
		default:
			break;
		}
	}

	/**
	 * Keeps the pair mutually exclusive, because exactly one of the two images gets
	 * mnettv_btn_radio; calling it again with the same value only resets the same backgrounds.
	 */
	private void setPointON(boolean isSetOn) {
		if (isSetOn) {
			mImgPointOn.setBackgroundResource(R.drawable.mnettv_btn_radio);
			mImgPointOff.setBackgroundResource(R.drawable.mnettv_btn_unradio);
		} else {
			mImgPointOn.setBackgroundResource(R.drawable.mnettv_btn_unradio);
			mImgPointOff.setBackgroundResource(R.drawable.mnettv_btn_radio);
		}
	}

	/**
	 * Same exclusive toggle for the High pair, driven by the hight_on and high_off frames.
	 */
	private void setHighON(boolean isSetOn) {
		if (isSetOn) {
			mImgHighOn.setBackgroundResource(R.drawable.mnettv_btn_radio);
			mImgHighOff.setBackgroundResource(R.drawable.mnettv_btn_unradio);
		} else {
			mImgHighOn.setBackgroundResource(R.drawable.mnettv_btn_unradio);
			mImgHighOff.setBackgroundResource(R.drawable.mnettv_btn_radio);
		}
	}

	/**
	 * Same toggle for the mImgOn and mImgOff pair, which onClick drives from the img_on and
	 * img_off frames.
	 */
	private void setSmallImgON(boolean isSetOn) {
		if (isSetOn) {
			mImgOn.setBackgroundResource(R.drawable.mnettv_btn_radio);
			mImgOff.setBackgroundResource(R.drawable.mnettv_btn_unradio);
		} else {
			mImgOn.setBackgroundResource(R.drawable.mnettv_btn_unradio);
			mImgOff.setBackgroundResource(R.drawable.mnettv_btn_radio);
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
