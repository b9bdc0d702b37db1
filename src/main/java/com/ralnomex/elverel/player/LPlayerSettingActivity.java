/*
 * Lets the user pick one of four quality levels separately for Wi-Fi and for the mobile network,
 * and keeps each choice in the "setting" shared preferences. At creation, setUiResource binds the
 * views and reads the stored strings through set3gBtn and setWifiBtn. Those map each string back
 * to a DEFINITION constant held in mCurrentRadioLte or mCurrentRadioWifi. Every change, whether
 * from loading or from a tap in onClick, goes through clearLteButtonSelection or
 * clearWifiButtonSelection, which repaint the four rows, write the matching string and send a
 * refresh broadcast. The two groups share no state, so each behaves as its own radio group.
 */
package com.ralnomex.elverel.player;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnomex.elverel.R;
import com.ralnomex.elverel.base.BaseActivity;

public class LPlayerSettingActivity extends BaseActivity implements View.OnClickListener {
	
	/**
	 * Radio positions for the four rows of each group; they only select a case in the switches
	 * below and map one-to-one onto the stored strings "5120", "2048", "800" and "300".
	 */
	private static final int DEFINITION_FULL_HD = 0;
	private static final int DEFINITION_HD = 1;
	private static final int DEFINITION_HIGH = 2;
	private static final int DEFINITION_LOW = 3;

	private RelativeLayout mBtnBack;
	
	private RelativeLayout mLayoutWifiFullHD;
	private RelativeLayout mLayoutWifiHD;
	private RelativeLayout mLayoutWifiHigh;
	private RelativeLayout mLayoutWifiLow;
	
	private TextView mTxtWifiFullHD;
	private TextView mTxtWifiHD;
	private TextView mTxtWifiHigh;
	private TextView mTxtWifiLow;
	
	private ImageView mBtnWifiFullHD;
	private ImageView mBtnWifiHD;
	private ImageView mBtnWifiHigh;
	private ImageView mBtnWifiLow;
	
	private RelativeLayout mLayoutLteFullHD;
	private RelativeLayout mLayoutLteHD;
	private RelativeLayout mLayoutLteHigh;
	private RelativeLayout mLayoutLteLow;
	
	private TextView mTxtLteFullHD;
	private TextView mTxtLteHD;
	private TextView mTxtLteHigh;
	private TextView mTxtLteLow;
	
	private ImageView mBtnLteFullHD;
	private ImageView mBtnLteHD;
	private ImageView mBtnLteHigh;
	private ImageView mBtnLteLow;
	
	/**
	 * Current selection of each group; it starts at full HD, but setUiResource replaces it with
	 * the stored value before the screen is shown.
	 */
	private int mCurrentRadioWifi = DEFINITION_FULL_HD;
	private int mCurrentRadioLte = DEFINITION_FULL_HD;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.landscape_player_setting);
		
		// 유아이 세팅
		setUiResource();
		// 화질
		clearWifiButtonSelection();
		// setUiResource has already loaded both groups from preferences, so these two calls
		// repaint the same selection, write the same values again and send the refresh broadcast a
		// second time.
		clearLteButtonSelection();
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
	protected void setUiResource() {

		// layout
		mBtnBack = (RelativeLayout) findViewById(R.id.landscape_player_setting_layout_close);

		mLayoutWifiFullHD = (RelativeLayout) findViewById(R.id.landscape_player_setting_layout_full_w);
		mLayoutWifiHD = (RelativeLayout) findViewById(R.id.landscape_player_setting_layout_hd_w);
		mLayoutWifiHigh = (RelativeLayout) findViewById(R.id.landscape_player_setting_layout_high_w);
		mLayoutWifiLow = (RelativeLayout) findViewById(R.id.landscape_player_setting_layout_low_w);
		
		mTxtWifiFullHD = (TextView) findViewById(R.id.landscape_player_setting_txt_full_w);
		mTxtWifiHD = (TextView) findViewById(R.id.landscape_player_setting_txt_hd_w);
		mTxtWifiHigh = (TextView) findViewById(R.id.landscape_player_setting_txt_high_w);
		mTxtWifiLow = (TextView) findViewById(R.id.landscape_player_setting_txt_low_w);
		
		mBtnWifiFullHD = (ImageView) findViewById(R.id.landscape_player_setting_btn_full_w);
		mBtnWifiHD = (ImageView) findViewById(R.id.landscape_player_setting_btn_hd_w);
		mBtnWifiHigh = (ImageView) findViewById(R.id.landscape_player_setting_btn_high_w);
		mBtnWifiLow = (ImageView) findViewById(R.id.landscape_player_setting_btn_low_w);
		
		mLayoutLteFullHD = (RelativeLayout) findViewById(R.id.landscape_player_setting_layout_full_l);
		mLayoutLteHD = (RelativeLayout) findViewById(R.id.landscape_player_setting_layout_hd_l);
		mLayoutLteHigh = (RelativeLayout) findViewById(R.id.landscape_player_setting_layout_high_l);
		mLayoutLteLow = (RelativeLayout) findViewById(R.id.landscape_player_setting_layout_low_l);
		
		mTxtLteFullHD = (TextView) findViewById(R.id.landscape_player_setting_txt_full_l);
		mTxtLteHD = (TextView) findViewById(R.id.landscape_player_setting_txt_hd_l);
		mTxtLteHigh = (TextView) findViewById(R.id.landscape_player_setting_txt_high_l);
		mTxtLteLow = (TextView) findViewById(R.id.landscape_player_setting_txt_low_l);
		
		mBtnLteFullHD = (ImageView) findViewById(R.id.landscape_player_setting_btn_full_l);
		mBtnLteHD = (ImageView) findViewById(R.id.landscape_player_setting_btn_hd_l);
		mBtnLteHigh = (ImageView) findViewById(R.id.landscape_player_setting_btn_high_l);
		mBtnLteLow = (ImageView) findViewById(R.id.landscape_player_setting_btn_low_l);

		mBtnBack.setOnClickListener(this);
		
		mLayoutWifiFullHD.setOnClickListener(this);
		mLayoutWifiHD.setOnClickListener(this);
		mLayoutWifiHigh.setOnClickListener(this);
		mLayoutWifiLow.setOnClickListener(this);
		
		mLayoutLteFullHD.setOnClickListener(this);
		mLayoutLteHD.setOnClickListener(this);
		mLayoutLteHigh.setOnClickListener(this);
		mLayoutLteLow.setOnClickListener(this);

        // Each load also writes the value back and broadcasts, even when nothing changed, because
        // it goes through the same clear method as a tap.
        set3gBtn();
        setWifiBtn();
	}

	@Override
	public void onClick(View v) {

		// A row acts only when it differs from the current choice of its own group, so a repeat
		// tap writes nothing and sends no broadcast; e.g. with Wi-Fi on DEFINITION_HD, tapping the
		// low Wi-Fi row sets DEFINITION_LOW and repaints only the Wi-Fi group.
		switch (v.getId()) {
			case R.id.landscape_player_setting_layout_close:
				// Nothing needs saving on close because each accepted tap has already committed
				// its value.
				finish();
				break;
				
			case R.id.landscape_player_setting_layout_full_w:
				if(mCurrentRadioWifi != DEFINITION_FULL_HD)
				{
					mCurrentRadioWifi = DEFINITION_FULL_HD;
					clearWifiButtonSelection();
				}
				break;
		
			case R.id.landscape_player_setting_layout_hd_w:
				if(mCurrentRadioWifi != DEFINITION_HD)
				{
					mCurrentRadioWifi = DEFINITION_HD;
					clearWifiButtonSelection();
				}
				break;
				
			case R.id.landscape_player_setting_layout_high_w:
				if(mCurrentRadioWifi != DEFINITION_HIGH)
				{
					mCurrentRadioWifi = DEFINITION_HIGH;
					clearWifiButtonSelection();
				}
				break;
				
			case R.id.landscape_player_setting_layout_low_w:
				if(mCurrentRadioWifi != DEFINITION_LOW)
				{
					mCurrentRadioWifi = DEFINITION_LOW;
					clearWifiButtonSelection();
				}
				break;
	
			case R.id.landscape_player_setting_layout_full_l:
				if(mCurrentRadioLte != DEFINITION_FULL_HD)
				{
					mCurrentRadioLte = DEFINITION_FULL_HD;
					clearLteButtonSelection();
				}
				break;
		
			case R.id.landscape_player_setting_layout_hd_l:
				if(mCurrentRadioLte != DEFINITION_HD)
				{
					mCurrentRadioLte = DEFINITION_HD;
					clearLteButtonSelection();
				}
				break;
				
			case R.id.landscape_player_setting_layout_high_l:
				if(mCurrentRadioLte != DEFINITION_HIGH)
				{
					mCurrentRadioLte = DEFINITION_HIGH;
					clearLteButtonSelection();
				}
				break;
				
			case R.id.landscape_player_setting_layout_low_l:
				if(mCurrentRadioLte != DEFINITION_LOW)
				{
					mCurrentRadioLte = DEFINITION_LOW;
					clearLteButtonSelection();
				}
				break;
			
		}
	}
	
	/**
	 * 체크 초기화 wifi
	 */
	private void clearWifiButtonSelection()
	{
		// Resets and then reapplies: all four Wi-Fi rows get the unselected color and state, then
		// only the row for mCurrentRadioWifi is highlighted, so exactly one row ends up selected
		// for any of the four constants.
		mTxtWifiFullHD.setTextColor(Color.parseColor("#bcbcbc"));
		mTxtWifiHD.setTextColor(Color.parseColor("#bcbcbc"));
		mTxtWifiHigh.setTextColor(Color.parseColor("#bcbcbc"));
		mTxtWifiLow.setTextColor(Color.parseColor("#bcbcbc"));
		
		mBtnWifiFullHD.setSelected(false);
		mBtnWifiHD.setSelected(false);
		mBtnWifiHigh.setSelected(false);
		mBtnWifiLow.setSelected(false);

		// The level is stored as a string under setting_m_w_q, and setWifiBtn compares against the
		// same four strings, so both places must change together if a level is added or renamed.
		SharedPreferences sprf = getSharedPreferences("setting", Context.MODE_PRIVATE);
		SharedPreferences.Editor sprfEdit = sprf.edit();

		// A value outside the four constants matches no case: every row stays unselected and the
		// editor commits with nothing put.
		switch(mCurrentRadioWifi)
		{
			case DEFINITION_FULL_HD:
				
				mTxtWifiFullHD.setTextColor(Color.parseColor("#eb0b6c"));
				mBtnWifiFullHD.setSelected(true);

				sprfEdit.putString("setting_m_w_q", "5120");
				break;
			case DEFINITION_HD:
				
				mTxtWifiHD.setTextColor(Color.parseColor("#eb0b6c"));
				mBtnWifiHD.setSelected(true);
				
				sprfEdit.putString("setting_m_w_q", "2048");
				break;
			case DEFINITION_HIGH:
				
				mTxtWifiHigh.setTextColor(Color.parseColor("#eb0b6c"));
				mBtnWifiHigh.setSelected(true);
				
				sprfEdit.putString("setting_m_w_q", "800");
				break;
			case DEFINITION_LOW:
				
				mTxtWifiLow.setTextColor(Color.parseColor("#eb0b6c"));
				mBtnWifiLow.setSelected(true);
				
				sprfEdit.putString("setting_m_w_q", "300");
				break;


		}
	        // commit writes to storage before it returns, so the value is in place before the
	        // refresh broadcast below is sent.
	        sprfEdit.commit();

		/** Left Menu Change */
		Intent intentMenuChange = new Intent("com.ralnomex.elverel.left.menu.reflsh");
		// Sent after every repaint, including the ones made while loading, so receivers of this
		// action are notified even when the value is unchanged.
		sendBroadcast(intentMenuChange); 
	}
	
	/**
	 * 체크 초기화 lte
	 */
	private void clearLteButtonSelection()
	{
		// Same reset-then-highlight steps as the Wi-Fi version, but driven by mCurrentRadioLte and
		// writing setting_m_3_q.
		mTxtLteFullHD.setTextColor(Color.parseColor("#bcbcbc"));
		mTxtLteHD.setTextColor(Color.parseColor("#bcbcbc"));
		mTxtLteHigh.setTextColor(Color.parseColor("#bcbcbc"));
		mTxtLteLow.setTextColor(Color.parseColor("#bcbcbc"));
		
		mBtnLteFullHD.setSelected(false);
		mBtnLteHD.setSelected(false);
		mBtnLteHigh.setSelected(false);
		mBtnLteLow.setSelected(false);

		SharedPreferences sprf = getSharedPreferences("setting", Context.MODE_PRIVATE);
		SharedPreferences.Editor sprfEdit = sprf.edit();

		switch(mCurrentRadioLte)
		{
			case DEFINITION_FULL_HD:
				
				mTxtLteFullHD.setTextColor(Color.parseColor("#eb0b6c"));
				mBtnLteFullHD.setSelected(true);
				
				sprfEdit.putString("setting_m_3_q", "5120");
				break;
			case DEFINITION_HD:
				
				mTxtLteHD.setTextColor(Color.parseColor("#eb0b6c"));
				mBtnLteHD.setSelected(true);
				
				sprfEdit.putString("setting_m_3_q", "2048");
				break;
			case DEFINITION_HIGH:
				
				mTxtLteHigh.setTextColor(Color.parseColor("#eb0b6c"));
				mBtnLteHigh.setSelected(true);
				
				sprfEdit.putString("setting_m_3_q", "800");
				break;
			case DEFINITION_LOW:
				
				mTxtLteLow.setTextColor(Color.parseColor("#eb0b6c"));
				mBtnLteLow.setSelected(true);
				
				sprfEdit.putString("setting_m_3_q", "300");
				break;


		}
        sprfEdit.commit();

		/** Left Menu Change */
		Intent intentMenuChange = new Intent("com.ralnomex.elverel.left.menu.reflsh");
		sendBroadcast(intentMenuChange); 
	}

	/**
	 * 저장된 화질 설정에 따라 버튼 설정 변경
	 */
	public void setWifiBtn() {        
		SharedPreferences mainPrefs = getSharedPreferences("setting", MODE_PRIVATE);
        // When nothing is stored, the default "800" selects DEFINITION_HIGH; any other unknown
        // string falls to the last branch and selects DEFINITION_LOW, which
        // clearWifiButtonSelection then stores as "300".
        String setting = mainPrefs.getString("setting_m_w_q", "800");
        if(setting.equals("5120")) {            
	    	mCurrentRadioWifi = DEFINITION_FULL_HD;
	        clearWifiButtonSelection();
        } else if(setting.equals("2048")) {            
	    	mCurrentRadioWifi = DEFINITION_HD;
	        clearWifiButtonSelection();
        } else if(setting.equals("800")) {            
	    	mCurrentRadioWifi = DEFINITION_HIGH;
	        clearWifiButtonSelection();
        } else {            
	    	mCurrentRadioWifi = DEFINITION_LOW;
	        clearWifiButtonSelection();
        }
	}
	
	public void set3gBtn(){        
        SharedPreferences mainPrefs = getSharedPreferences("setting", MODE_PRIVATE);
        // Mirrors setWifiBtn for the mobile group, with the same "800" default and the same
        // fallback to DEFINITION_LOW for any unrecognised string.
        String setting = mainPrefs.getString("setting_m_3_q", "800");
        if(setting.equals("5120")) {            
        	mCurrentRadioLte = DEFINITION_FULL_HD;
    		clearLteButtonSelection();
        } else if(setting.equals("2048")) {            
        	mCurrentRadioLte = DEFINITION_HD;
    		clearLteButtonSelection();
        } else if(setting.equals("800")) {            
        	mCurrentRadioLte = DEFINITION_HIGH;
    		clearLteButtonSelection();
        } else {            
        	mCurrentRadioLte = DEFINITION_LOW;
    		clearLteButtonSelection();
        }
	}
}
