/*
 * Shows the signed-in user's activity counters. onCreate binds the views, sets every counter to
 * "0", and then sends one activity-index request. On success the response is unwrapped by
 * ServiceFactory.HtmlStringToString and parsed as JSON, and its activeIndexList becomes
 * ActivityIndexInfoObject rows; each row's ACTIVITY_TYPE picks which TextView receives its
 * formatted ACTIVITY_INDEX. A non-200 status shows the server's message in an alert, while an
 * unwrap failure, a parse exception or a transport failure shows a fixed alert. The progress
 * dialog opens when the URL is sent and is closed on every success and failure path.
 */
package com.ralnomex.elverel.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralnomex.elverel.R;
import com.ralnomex.elverel.base.BaseActivity;
import com.ralnomex.elverel.constants.ConstantsAPI;
import com.ralnomex.elverel.httpclient.ServiceFactory;
import com.ralnomex.elverel.login.LoginInfo;
import com.ralnomex.elverel.net.OnHttpRequestListener;
import com.ralnomex.elverel.util.Util;

import java.net.URLDecoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityPointActivity extends BaseActivity implements View.OnClickListener {
	private ImageView mBtnBack;
	private TextView mBtnLogout;
	private TextView mBtnGetPoint1;
	private TextView mBtnGetPoint2;
	
	private ImageView mCoverImg;
	private TextView mUserName;
	private TextView mTotalCount;
	
	private TextView mPlayCount;
	private TextView mShareCount;
	private TextView mLikeCount;
	private TextView mCommentCount;
	private TextView mSympathyCount;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_point);
		setUiResource();
		// requestURL has to run after setUiResource, because its success callback writes into the
		// counter views bound there.
		requestURL();
		Util.viewSendTracker(this, "ActivityPointActivity");
	}
	
	@Override
	public void setUiResource() {
		mBtnBack = (ImageView) findViewById(R.id.activity_point_btn_back);
		mBtnLogout = (TextView) findViewById(R.id.activity_point_logout);
		mBtnGetPoint1 = (TextView) findViewById(R.id.activity_point_get_point1);
		mBtnGetPoint2 = (TextView) findViewById(R.id.activity_point_get_point2);
		
		mBtnBack.setOnClickListener(this);
		mBtnLogout.setOnClickListener(this);
		mBtnGetPoint1.setOnClickListener(this);
		mBtnGetPoint2.setOnClickListener(this);
		
		mCoverImg = (ImageView) findViewById(R.id.activity_point_cover_image);
		mUserName = (TextView) findViewById(R.id.activity_point_txt_name);
		// The name slot shows the login id held by LoginInfo, not a value from the activity
		// response.
		mUserName.setText(LoginInfo.getInstance().getId());
		mTotalCount = (TextView) findViewById(R.id.activity_point_txt_total_count);
		
		mPlayCount = (TextView) findViewById(R.id.activity_point_txt_play_count);
		mShareCount = (TextView) findViewById(R.id.activity_point_txt_share_count);
		mLikeCount = (TextView) findViewById(R.id.activity_point_txt_like_count);
		mCommentCount = (TextView) findViewById(R.id.activity_point_txt_comment_count);
		mSympathyCount = (TextView) findViewById(R.id.activity_point_txt_sympathy_count);
		
		// Each counter starts at "0", so a type missing from the response, or a failed request,
		// still leaves a number in that slot.
		mTotalCount.setText("0");
		mPlayCount.setText("0");
		mShareCount.setText("0");
		mLikeCount.setText("0");
		mCommentCount.setText("0");
		mSympathyCount.setText("0");
	}

	@Override
	public void onClick(View v) {
		// Only the back button navigates; the logout and both point buttons just show a toast.
		switch (v.getId()) {
		case R.id.activity_point_btn_back:
			finish();
			break;
		case R.id.activity_point_logout:
			Toast.makeText(this, "logout", Toast.LENGTH_SHORT).show();
			break;
		case R.id.activity_point_get_point1:
			Toast.makeText(this, "엠넷멀티캠 보고 포인트 쌓기", Toast.LENGTH_SHORT).show();
			break;
		case R.id.activity_point_get_point2:
			Toast.makeText(this, "영상 보고 포인트 쌓기", Toast.LENGTH_SHORT).show();
			break;
		}
	}
	
	@Override
	protected void initVariables() {
		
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
	
	private void requestURL() {
		try {
			// The 0 passed here comes back as requestCode in each callback, and none of the three
			// callbacks reads it.
			ConstantsAPI.requestActivityIndex(this, 0, new OnHttpRequestListener() {
				@Override
				public void onHttpSendUrl(int requestCode, String url) {
					startProgressDialog();
				}
				
				@Override
				public void onHttpSendSuccess(int requestCode, String url, String response) {
					try {
						String strServer = ServiceFactory.HtmlStringToString(response);
						if (strServer != null) {
							JSONObject jsonObj = new JSONObject(strServer);
							String state = URLDecoder.decode(jsonObj.optString("status"));
							// Only the exact string "200" counts as success; any other status
							// takes the alert branch, which shows the decoded "message" field.
							if (state != null && state.equals("200")) {
								JSONArray arrJsonObject = jsonObj.getJSONArray("activeIndexList");
								ArrayList<ActivityIndexInfoObject> reslist = ActivityIndexInfoObject.parse(arrJsonObject);
								for (int i=0; i < reslist.size();i++) {
									// Example: a row {activeType:2, activeIndex:"1234"} has
									// ACTIVITY_TYPE 2 and is written to mShareCount. A type
									// outside 0..5, including the -1 default, matches no case and
									// is ignored. When a type appears twice, the later row
									// overwrites the earlier one.
									switch (reslist.get(i).ACTIVITY_TYPE) {
									case 0:
										mTotalCount.setText(reslist.get(i).ACTIVITY_INDEX);
										break;
									case 1:
										mPlayCount.setText(reslist.get(i).ACTIVITY_INDEX);
										break;
									case 2:
										mShareCount.setText(reslist.get(i).ACTIVITY_INDEX);
										break;
									case 3:
										mLikeCount.setText(reslist.get(i).ACTIVITY_INDEX);
										break;
									case 4:
										mCommentCount.setText(reslist.get(i).ACTIVITY_INDEX);
										break;
									case 5:
										mSympathyCount.setText(reslist.get(i).ACTIVITY_INDEX);
										break;
									}
								}
							} else {
								String message = URLDecoder.decode(jsonObj.optString("message"));
								Util.showAlertMsg(ActivityPointActivity.this, "알림", message, "확인", null);
								return;
							}
						} else {
							Util.showAlertMsg(ActivityPointActivity.this, "알림", "데이터를 정상적으로 수신하지 못하였습니다.", "확인", null);
						}
					} catch (Exception e) {
						e.printStackTrace();
						Util.showAlertMsg(ActivityPointActivity.this, "알림", "데이터를 정상적으로 수신하지 못하였습니다.", "확인", null);
					} finally {
						stopProgressDialog();
					}
				}
				
				@Override
				public void onHttpSendFailure(int requestCode, int errorCode, String failureMessage) {
					stopProgressDialog();
					Util.showAlertMsg(ActivityPointActivity.this, "알림", "데이터를 정상적으로 수신하지 못하였습니다.", "확인", null);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			stopProgressDialog();
		}
	}
	
	/**
	 * Holds one activity counter. ACTIVITY_TYPE stays -1 and ACTIVITY_INDEX stays "" until parse
	 * fills them.
	 */
	public static class ActivityIndexInfoObject {
		/* 활동지표 타입 */
		/* 0:종합, 1:멀티캠 재생, 2:공유, 3:좋아요, 4:댓글, 5:공감 */
		public int ACTIVITY_TYPE = -1;
		
		/* 지표 값*/
		public String ACTIVITY_INDEX = "";
		
		/**
		 * Builds one object for each JSON object in the array, in array order. A null array yields
		 * an empty list, and an element that cannot be read as an object is logged and skipped
		 * rather than failing the whole list.
		 */
		public static ArrayList<ActivityIndexInfoObject> parse(JSONArray arrJsonObject) {
			ArrayList<ActivityIndexInfoObject> datas = new ArrayList<ActivityIndexInfoObject>();
			if(arrJsonObject != null) {
				for(int i=0; i<arrJsonObject.length(); i++) {
					JSONObject jsonObj = null;
					try {
						jsonObj = arrJsonObject.getJSONObject(i);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if(jsonObj != null) {
						ActivityIndexInfoObject activityIndex = new ActivityIndexInfoObject();
						// A missing or non-numeric activeType becomes -1, which the caller's
						// switch ignores. activeIndex is passed through Util.makeStringComma
						// before it is stored for display.
						activityIndex.ACTIVITY_TYPE = jsonObj.optInt("activeType", -1);
						activityIndex.ACTIVITY_INDEX = Util.makeStringComma(jsonObj.optString("activeIndex", ""));
						datas.add(activityIndex);
					}
				}
			}
			return datas;
		}
	}
}
