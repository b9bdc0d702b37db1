/*
 * Lets the user turn push notifications on or off and choose a daily time window for them. Each
 * choice is kept as a string in the private "setting" SharedPreferences. onCreate binds the views,
 * then checkPushSetting reads the stored values to set the checkbox images, enable or disable the
 * start and end buttons, and show both times on a 12-hour clock. Clicks toggle the flags and save
 * them at once. The time buttons open a TimePickerDialog whose callback checks the new time
 * against the cached hour and minute of the other bound before saving it. Those cached fields are
 * shared by checkPushSetting and the picker callback, so checkPushSetting runs before any picker
 * can open.
 */
package com.ralnomex.elverel.setting;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.ralnomex.elverel.R;
import com.ralnomex.elverel.base.BaseActivity;
import com.ralnomex.elverel.util.Util;

import java.util.Calendar;

public class PushSettingActivity extends BaseActivity implements View.OnClickListener {
	private ImageView  	 			mBtnBack    		= null;
	private LinearLayout 			mBtnSend    		= null;
	private ImageView   			mBtnSendImage    	= null;
	private FrameLayout  		    mBtnStart    		= null; 
	private TextView	 		    mTxtStartTime    	= null;
	private FrameLayout  		    mBtnEnd   			= null;
	private TextView	 			mTxtEndTime    		= null;
	private FrameLayout			    mBtnAllTime    		= null;
	private ImageView			    mBtnAllTimeImage 	= null;
	/**
	 * Last picked times as unpadded "H:M" strings, the same form written to preferences; for
	 * example 9:05 becomes "9:5".
	 */
	private String                  mStrStartTime		= "";
	private String                  mStrEndTime			= "";
	/**
	 * Cached 24-hour end and start times. They are filled from preferences in checkPushSetting and
	 * change only after a picker choice passes the checks.
	 */
	private int                     mEndTimeH		    = 0;
	private int                     mEndTimeM			= 0;
	private int                     mStartTimeH			= 0;
	private int                     mStartTimeM			= 0;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.push_setting);
		
		// Views must be bound before checkPushSetting, which sets their selection, listeners and
		// text.
		setUiResource();
		checkPushSetting();
		Util.viewSendTracker(this, "PushSettingActivity");
	}
	
	@Override
	public void setUiResource(){
		mBtnBack    		= (ImageView) findViewById(R.id.push_setting_btn_back);
		mBtnBack.setOnClickListener(this);
		
		mBtnSend    		= (LinearLayout) findViewById(R.id.push_setting_btn_send);
		mBtnSendImage    	= (ImageView) findViewById(R.id.push_setting_check_btn_image);
		mBtnSend.setOnClickListener(this);
		
		mBtnStart    		= (FrameLayout) findViewById(R.id.push_setting_btn_start);
		mTxtStartTime    	= (TextView) findViewById(R.id.push_setting_start_time);
		mBtnStart.setOnClickListener(this);
		
		mBtnEnd    			= (FrameLayout) findViewById(R.id.push_setting_btn_end);
		mTxtEndTime    		= (TextView) findViewById(R.id.push_setting_end_time);
		mBtnEnd.setOnClickListener(this);
		
		mBtnAllTime    		= (FrameLayout) findViewById(R.id.push_setting_btn_all_time);
		mBtnAllTimeImage    = (ImageView) findViewById(R.id.push_setting_check_img_all_time);
		mBtnAllTime.setOnClickListener(this);
	}
	
	/**
	 * Restores the screen from preferences. Missing keys fall back to push off, both times 9:00
	 * and the all-day flag on.
	 */
	public void checkPushSetting() {
		SharedPreferences  	sprf = getSharedPreferences("setting", MODE_PRIVATE);
		String pushSend			= sprf.getString("setting_push_send", "N");
		String pushStartTime	= sprf.getString("setting_push_start_time", "9:00");
		String pushEndTime		= sprf.getString("setting_push_end_time", "9:00");
		String pushAllTime		= sprf.getString("setting_push_all_time", "Y");
		
		// Any stored value other than "N" counts as on.
		if(pushSend.equals("N")) {
			mBtnSendImage.setSelected(false);
		} else {
			mBtnSendImage.setSelected(true);
		}
		// When all-day is on, the time rows lose their click listeners and are drawn in the
		// lighter grey, so the window cannot be edited. The all-time click case repeats this same
		// logic.
		if(pushAllTime.equals("N")) {
			mBtnAllTimeImage.setSelected(false);
			mBtnStart.setOnClickListener(this);
			mBtnEnd.setOnClickListener(this);
			mTxtStartTime.setTextColor(Color.parseColor("#949698"));
			mTxtEndTime.setTextColor(Color.parseColor("#949698"));
		} else {
			mBtnAllTimeImage.setSelected(true);
			mBtnStart.setOnClickListener(null);
			mBtnEnd.setOnClickListener(null);
			mTxtStartTime.setTextColor(Color.parseColor("#dadada"));
			mTxtEndTime.setTextColor(Color.parseColor("#dadada"));
		}
		Calendar cs = Calendar.getInstance();
	  	
	    Calendar ce = Calendar.getInstance();

	    
	    // Times are stored as "H:M", so split gives for example ["21","30"]. A value without a
	    // colon yields one element, so reading index 1 throws, and a non-numeric part makes
	    // Integer.valueOf throw.
	    String[] arrayStart = pushStartTime.split(":");
	    String[] arrayEnd = pushEndTime.split(":");
	    if (arrayStart.length > 0){
	    	mStartTimeH = Integer.valueOf(arrayStart[0]);
	    	mStartTimeM = Integer.valueOf(arrayStart[1]);
         }
	    if (arrayEnd.length > 0){
	    	mEndTimeH = Integer.valueOf(arrayEnd[0]);
	    	mEndTimeM = Integer.valueOf(arrayEnd[1]);
         }
	    // Only hour and minute are changed on a Calendar for the current moment, so AM_PM and HOUR
	    // follow from them: 21:30 gives AM_PM 1 and HOUR 9.
	    cs.set(Calendar.HOUR_OF_DAY, mStartTimeH);
	    cs.set(Calendar.MINUTE, mStartTimeM );
	    String am_pm_s = "";
	    // AM_PM 0 selects the morning label and 1 the afternoon label.
	    if( cs.get(Calendar.AM_PM)==0){
	        am_pm_s = "오전";
	    }
	    else if( cs.get(Calendar.AM_PM)==1){
	         am_pm_s = "오후";
	    }
	    
	    String strStartShow = "";
	    // Calendar.HOUR is 0 at both midnight and noon and is shown as 12. So 12:05 shows the
	    // afternoon label with 12:05, and 0:05 shows the morning label with 12:05.
	    if (cs.get(Calendar.HOUR) == 0){
        	strStartShow = "12";
        } else {
        	strStartShow = String.format("%02d", cs.get(Calendar.HOUR));
        }
	    mTxtStartTime.setText( am_pm_s + " " + strStartShow + ":" +String.format("%02d", cs.get(Calendar.MINUTE)));
	    
	     // The end time is formatted the same way as the start time.
	     ce.set(Calendar.HOUR_OF_DAY, mEndTimeH);
	     ce.set(Calendar.MINUTE, mEndTimeM );
	    
	    String am_pm_e = "";
	    if( ce.get(Calendar.AM_PM)==0){
	        am_pm_e = "오전";
	    }
	    else if( ce.get(Calendar.AM_PM)==1){
	         am_pm_e = "오후";
	    }
	    
	    String s = String.format("%02d", ce.get(Calendar.HOUR));
				    if( ce.get(Calendar.HOUR)==0){
				        s = "12";
				    }
	   
	    mTxtEndTime.setText(am_pm_e + " " + s + ":" +String.format("%02d", ce.get(Calendar.MINUTE)));
	}
	@Override
	public void onClick(View v) {
		// Start and end clicks only reach this method while all-day is off, because their
		// listeners are removed otherwise.
		switch (v.getId()) {
		case R.id.push_setting_btn_back: {
			finish();
			break;
		}
		case R.id.push_setting_btn_send: {
			SharedPreferences  	sprf = getSharedPreferences("setting", MODE_PRIVATE);
			SharedPreferences.Editor sprfEdit = sprf.edit();
			// The image's selected state decides the toggle. The new value is saved with commit,
			// which writes synchronously before the broadcast below.
			if(mBtnSendImage.isSelected()) {
				mBtnSendImage.setSelected(false);
				sprfEdit.putString("setting_push_send", "N");
			} else {
				mBtnSendImage.setSelected(true);
				sprfEdit.putString("setting_push_send", "Y");
			}
			sprfEdit.commit();
			// Broadcasts this action after the flag is committed, so any registered receiver reads
			// the new value.
			sendBroadcast(new Intent("com.ralnomex.elverel.left.menu.reflsh"));
			break;
		}
		case R.id.push_setting_btn_start: {
			
			setTimePicker(mTxtStartTime);
			break;
		}
		case R.id.push_setting_btn_end: {
		    setTimePicker(mTxtEndTime);
			break;
		}
		case R.id.push_setting_btn_all_time: {
			SharedPreferences  	sprf = getSharedPreferences("setting", MODE_PRIVATE);
			SharedPreferences.Editor sprfEdit = sprf.edit();
			// Turning all-day off re-attaches the time row listeners and dims their text less;
			// turning it on detaches them.
			if(mBtnAllTimeImage.isSelected()) {
				mBtnAllTimeImage.setSelected(false);
				sprfEdit.putString("setting_push_all_time", "N");
				mBtnStart.setOnClickListener(this);
				mBtnEnd.setOnClickListener(this);
				mTxtStartTime.setTextColor(Color.parseColor("#949698"));
				mTxtEndTime.setTextColor(Color.parseColor("#949698"));
			} else {
				mBtnAllTimeImage.setSelected(true);
				sprfEdit.putString("setting_push_all_time", "Y");
				mBtnStart.setOnClickListener(null);
				mBtnEnd.setOnClickListener(null);
				mTxtStartTime.setTextColor(Color.parseColor("#dadada"));
				mTxtEndTime.setTextColor(Color.parseColor("#dadada"));
			}
			sprfEdit.commit();
			break;
		}
		
		default: {
			break;
		}
		}
	}
	
	/**
	 * Opens a 12-hour TimePickerDialog preset to the current clock time, not the stored value. Its
	 * callback checks and saves the chosen time for whichever TextView was passed, found by
	 * comparing txtView by identity with the two time fields.
	 */
	private void setTimePicker(final TextView txtView){
	    final Calendar c = Calendar.getInstance();
	    int mHour = c.get(Calendar.HOUR_OF_DAY);
	    int mMinute = c.get(Calendar.MINUTE);

	    TimePickerDialog tpd = new TimePickerDialog(PushSettingActivity.this, new TimePickerDialog.OnTimeSetListener() {

	                @Override
	                public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

	                    c.set(Calendar.HOUR_OF_DAY, hourOfDay);
	                    c.set(Calendar.MINUTE, minute);

	                    String am_pm = "";
	                    Util.eLog("","hourOfDay " + hourOfDay);
	                    Util.eLog("","minute " + minute);
	                    boolean isSetting = true;
	                    
	                    // A new start must be strictly before the cached end. With end 18:00, a
	                    // start of 19:10 fails the hour check and 18:00 fails the minute check.
	                    if (txtView == mTxtStartTime) {
	                    	Util.eLog("","hourOfDay " + hourOfDay+ "arrayEnd " + mEndTimeH);
		                    Util.eLog("","minute " + minute+ "arrayEnd " + mEndTimeM);
	                    	if(hourOfDay > mEndTimeH){
	                    		Util.showAlertMsg(PushSettingActivity.this, "알림", "종료시간이 시작시간보다 빠를 수 없습니다.", "확인",null);
	                    	    isSetting = false;
	                    	} else if(mEndTimeH == hourOfDay && minute >= mEndTimeM) {
	                    		Util.showAlertMsg(PushSettingActivity.this, "알림", "종료시간이 시작시간보다 빠를 수 없습니다.", "확인",null);
	                    		isSetting = false;
	                    	}
	                    } 
	                    // A new end must be strictly after the cached start. With start 9:30, an
	                    // end of 9:30 or 8:59 is rejected.
	                    if (txtView == mTxtEndTime) {
	                    	if(hourOfDay < mStartTimeH){
	                    		Util.showAlertMsg(PushSettingActivity.this, "알림", "종료시간이 시작시간보다 빠를 수 없습니다.", "확인",null);
	                    	    isSetting = false;
	                    	} else if(mStartTimeH == hourOfDay && minute <= mStartTimeM) {
	                    		Util.showAlertMsg(PushSettingActivity.this, "알림", "종료시간이 시작시간보다 빠를 수 없습니다.", "확인",null);
	                    		isSetting = false;
	                    	}
	                    } 
	                    // A rejected pick leaves preferences, the cached fields and the label
	                    // unchanged.
	                    if(isSetting) {
		                    if( c.get(Calendar.AM_PM)==0){
		                        am_pm = "오전";
		                    }
		                    else if( c.get(Calendar.AM_PM)==1){
		                         am_pm = "오후";
		                    }
		                    
		                    SharedPreferences  	sprf = getSharedPreferences("setting", MODE_PRIVATE);
		        			SharedPreferences.Editor sprfEdit = sprf.edit();
		                    if (txtView == mTxtStartTime) {
		                    	// Saved unpadded, a form that checkPushSetting's split and
		                    	// Integer.valueOf read back.
		                    	mStrStartTime = hourOfDay + ":" + minute;
		                    	mStartTimeH = hourOfDay;
		        			    mStartTimeM = minute;
		                    	sprfEdit.putString("setting_push_start_time",mStrStartTime);
		                    } 
		                    if (txtView == mTxtEndTime) {
		    					mStrEndTime = hourOfDay + ":" + minute;
		    					mEndTimeH = hourOfDay;
		        			    mEndTimeM = minute;
		    					sprfEdit.putString("setting_push_end_time",mStrEndTime);
		                    } 
		        			sprfEdit.commit();
		        			  
				                // Same 12-hour display as in checkPushSetting, with HOUR 0 shown
				                // as 12.
				                String s = String.format("%02d", c.get(Calendar.HOUR));
				                if( c.get(Calendar.HOUR)==0){
				                    s = "12";
				                }
				                
		                         txtView.setText( am_pm 
		                                 + " " + s + ":" +String.format("%02d", c.get(Calendar.MINUTE)));
	                    }
	                }
	            }, mHour, mMinute, false);
	            tpd.show();

	            
	               
	}
	
	@Override
	protected void initVariables() {
		
	}
	
	@Override
	protected void clearVariables() {
		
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
}
