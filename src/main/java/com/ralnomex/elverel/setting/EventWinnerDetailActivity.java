/*
 * Displays one event-winner notice whose title, date and contents arrive as Intent extras.
 * startEventWinnerDetailActivity packs those three fields from an EventWinnerListDataObject.
 * onCreate reads them in initVariables and then binds and fills the views in setUiResource, and
 * the text assignments depend on that order. The back button finishes the activity.
 */
package com.ralnomex.elverel.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnomex.elverel.R;
import com.ralnomex.elverel.base.BaseActivity;
import com.ralnomex.elverel.util.Util;

public class EventWinnerDetailActivity extends BaseActivity implements View.OnClickListener {
	private ImageView mBtnBack;
	private TextView mTxtEventTitle;
	private TextView mTxtEventDate;
	private TextView mTxtEventContents;
	
	private String mEventWinnerDetailTitle = "";
	private String mEventWinnerDetailDate = "";
	private String mEventWinnerDetailContents = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.event_winner_detail);
		// initVariables must come before setUiResource; in the other order the views would be
		// filled with the empty defaults.
		initVariables();
		setUiResource();
		Util.viewSendTracker(this, "EventWinnerDetailActivity");
	}

	@Override
	protected void setUiResource() {
		mBtnBack = (ImageView) findViewById(R.id.event_winner_detail_btn_back);
		mTxtEventTitle = (TextView) findViewById(R.id.event_winner_detail_title);
		mTxtEventDate = (TextView) findViewById(R.id.event_winner_detail_date);
		mTxtEventContents = (TextView) findViewById(R.id.event_winner_detail_contents);
		
		mBtnBack.setOnClickListener(this);
		
		// The text is set once here and is not refreshed later, so the extras read at creation are
		// all the screen shows.
		mTxtEventTitle.setText(mEventWinnerDetailTitle);
		mTxtEventDate.setText(mEventWinnerDetailDate);
		mTxtEventContents.setText(mEventWinnerDetailContents);
	}
	
	@Override
	protected void initVariables() {
		Intent intent = getIntent();
		// Each extra falls back to "" when its key is absent, so a missing field shows as blank
		// text rather than failing.
		mEventWinnerDetailTitle = intent.getExtras().getString("event_winner_detail_title", "");
		mEventWinnerDetailDate = intent.getExtras().getString("event_winner_detail_date", "");
		mEventWinnerDetailContents = intent.getExtras().getString("event_winner_detail_contents", "");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.event_winner_detail_btn_back:
			finish();
			break;
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
		return super.onCreateView(parent, name, context, attrs);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void clearUiResource() {
		
	}
	
	@Override
	protected void clearVariables() {
		
	}
	
	/**
	 * The three keys written here must match the ones read in initVariables.
	 * FLAG_ACTIVITY_NEW_TASK lets the launch work when the given Context is not an Activity.
	 */
	public static void startEventWinnerDetailActivity(Context context, NoticeAndEventActivity.EventWinnerListDataObject dataObject) {
		Intent intent = new Intent(context, EventWinnerDetailActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("event_winner_detail_title", dataObject.TITLE);
		intent.putExtra("event_winner_detail_date", dataObject.DATE_INFO);
		intent.putExtra("event_winner_detail_contents", dataObject.CONTENTS);
		context.startActivity(intent);
	}
}
