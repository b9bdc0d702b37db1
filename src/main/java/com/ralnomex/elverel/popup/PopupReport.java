/*
 * Runs a report dialog for either a content item or a comment, identified by the id passed to the
 * constructor. initView fills a list of reason labels that depends on isComment, writes them into
 * nine checkbox rows, and wires the OK button to the matching report request. The checkboxes
 * behave like a radio group: mCheckClickListener clears all of them and selects the clicked one,
 * and getCheckedIndex reads the choice back by scanning their selected state. On OK the user
 * confirms in an alert, the chosen index plus one and a text are sent, and mOnHttpRequestListener
 * drives the progress dialog and the success alert, which closes this popup.
 */
package com.ralnomex.elverel.popup;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnomex.elverel.R;
import com.ralnomex.elverel.base.BaseActivity;
import com.ralnomex.elverel.constants.ConstantsAPI;
import com.ralnomex.elverel.httpclient.ServiceFactory;
import com.ralnomex.elverel.net.OnHttpRequestListener;
import com.ralnomex.elverel.util.Util;

import java.net.URLDecoder;
import java.util.ArrayList;

import org.json.JSONObject;

public class PopupReport extends LinearLayout {

	Dialog dialog;
	private View v = null;
	private Context mContext;
	
	private FrameLayout mCheck08Layout;
	/**
	 * Parallel arrays: index i of mCheckBox is the selectable box and index i of mCheckBoxText is
	 * its label, for i from 0 to 8.
	 */
	private ImageView[] mCheckBox;
	private TextView[] mCheckBoxText;
	
	private EditText m_ReportText;
	private TextView m_BtnClose2;
	private TextView m_BtnOk;
	
	/**
	 * Holds the reason labels in checkbox order: nine for content reports and eight for comment
	 * reports.
	 */
	private ArrayList<String> m_FlagList = null;
	/**
	 * Id of the reported item, sent unchanged as the target of the report request.
	 */
	private String	mId = ""; 
	
	public PopupReport(Context context, String id, boolean isComment) {
		super(context);

		mContext = context;
		mId = id;
		initView(isComment);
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

	private void initView(final boolean isComment) {
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

		v = inflater.inflate(R.layout.popup_report, null);
		addView(v);

		dialog = new Dialog(mContext, R.style.Dialog);

		dialog.addContentView(this, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				
		dialog.setCanceledOnTouchOutside(false);

		// The dialog is shown before the views are looked up; the popup is already visible when
		// the constructor returns.
		dialog.show();
		
		m_FlagList =  new ArrayList<String>();
		
		m_ReportText = (EditText)v.findViewById(R.id.popup_report_input);
		m_BtnClose2 = (TextView)v.findViewById(R.id.popup_btn_close); 
		m_BtnOk = (TextView)v.findViewById(R.id.popup_btn_ok);
		mCheck08Layout = (FrameLayout)v.findViewById(R.id.popup_report_checkbox08_layout);
		
		
		mCheckBox = new ImageView[9];
		mCheckBox[0] = (ImageView)v.findViewById(R.id.popup_report_checkbox00);
		mCheckBox[1] = (ImageView)v.findViewById(R.id.popup_report_checkbox01);
		mCheckBox[2] = (ImageView)v.findViewById(R.id.popup_report_checkbox02);
		mCheckBox[3] = (ImageView)v.findViewById(R.id.popup_report_checkbox03);
		mCheckBox[4] = (ImageView)v.findViewById(R.id.popup_report_checkbox04);
		mCheckBox[5] = (ImageView)v.findViewById(R.id.popup_report_checkbox05);
		mCheckBox[6] = (ImageView)v.findViewById(R.id.popup_report_checkbox06);
		mCheckBox[7] = (ImageView)v.findViewById(R.id.popup_report_checkbox07);
		mCheckBox[8] = (ImageView)v.findViewById(R.id.popup_report_checkbox08);
		
		// Starts with no box selected, so getCheckedIndex returns -1 until the user taps one.
		SetCheckBoxAllUnClick();
		
		mCheckBoxText =new TextView[mCheckBox.length];
		
		mCheckBoxText[0] = (TextView)v.findViewById(R.id.popup_report_text00);
		mCheckBoxText[1] = (TextView)v.findViewById(R.id.popup_report_text01);
		mCheckBoxText[2] = (TextView)v.findViewById(R.id.popup_report_text02);
		mCheckBoxText[3] = (TextView)v.findViewById(R.id.popup_report_text03);
		mCheckBoxText[4] = (TextView)v.findViewById(R.id.popup_report_text04);
		mCheckBoxText[5] = (TextView)v.findViewById(R.id.popup_report_text05);
		mCheckBoxText[6] = (TextView)v.findViewById(R.id.popup_report_text06);
		mCheckBoxText[7] = (TextView)v.findViewById(R.id.popup_report_text07);
		mCheckBoxText[8] = (TextView)v.findViewById(R.id.popup_report_text08);
		
		// Every box, including the ninth, shares one listener that tells them apart by view id.
		for(int i=0; i<mCheckBox.length; i++){
			mCheckBox[i].setOnClickListener(mCheckClickListener);
		}
			
		
		// Content report: nine reasons, so all nine rows are used.
		if(!isComment) {

			m_FlagList.add(0,"콘텐츠와 영상 내용이 다른 경우");
			m_FlagList.add(1,"화면 깨짐");
			m_FlagList.add(2,"화질 이상");
			m_FlagList.add(3,"재생이 안 될 경우");
			m_FlagList.add(4,"음성 씽크가 안맞는 경우");
			m_FlagList.add(5,"자막오류");
			m_FlagList.add(6,"회원인증 및 이용관련 오류");
			m_FlagList.add(7,"다운로드 관련 오류");
			m_FlagList.add(8,"기타");
			
			setCheckBoxText(isComment);
			
			
			m_BtnOk.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					// A report cannot be sent without a selected reason; the user only gets a
					// prompt and no request is made.
					if(getCheckedIndex() == -1){
						Util.showAlertMsg(mContext, "알림", "신고사유를 선택하여주십시요.", "승인", null);
					}else {
						Util.showAlertMsg(mContext, "알림", "신고하시겠습니까?", "신고하기", "취소", new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								String contentString = "";
								// When the free-text field is empty, the label of the selected
								// reason is sent as the content instead, so the content is never
								// empty.
								if(m_ReportText.getText().toString().equals("") || !(m_ReportText.getText().toString().length() > 0)){
									contentString = mCheckBoxText[getCheckedIndex()].getText().toString()+"";
								}else {
									contentString = m_ReportText.getText().toString();
								}
								Util.eLog("", "contentString "+contentString);
								
								// The reason code is one-based: selecting box 2 sends "3". Code
								// and content go with the id to the content report request, whose
								// callbacks go to mOnHttpRequestListener.
								ConstantsAPI.requestElverelContentReport(mContext, 0, mId, getCheckedIndex()+1+"", contentString, mOnHttpRequestListener);
						}}, null);
					}
				}
			});
		}else if(isComment) {
			// Comment report: only eight reasons, so the ninth row stays unused and is hidden by
			// setCheckBoxText.
			m_FlagList.add(0,"음란성 내용이나 링크");
			m_FlagList.add(1,"상업적 광고, 사이트 홍보");
			m_FlagList.add(2,"불법 정보 유출");
			m_FlagList.add(3,"타인에 대한 욕설이나 비방");
			m_FlagList.add(4,"인신 공격 이나 명예훼손");
			m_FlagList.add(5,"폭력 또는 사행심 조장");
			m_FlagList.add(6,"개인 정보 유출");
			m_FlagList.add(7,"기타");
			
			setCheckBoxText(isComment);
			

			m_BtnOk.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(getCheckedIndex() == -1){
						Util.showAlertMsg(mContext, "알림", "신고사유를 선택하여주십시오.", "승인", null);
						
					}else {
						Util.showAlertMsg(mContext, "알림", "신고하시겠습니까?", "신고하기", "취소", new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								String contentString = "";
								if(m_ReportText.getText().toString().equals("") || !(m_ReportText.getText().toString().length() > 0)){
									contentString = mCheckBoxText[getCheckedIndex()].getText().toString()+"";
								}else {
									contentString = m_ReportText.getText().toString();
								}
								Util.eLog("", "contentString "+contentString);
								
								// Same one-based code and content fallback as the content branch,
								// but sent through the comment report request.
								ConstantsAPI.requestCommentReport(mContext, 0, mId, getCheckedIndex()+1+"", contentString, mOnHttpRequestListener);
						}}, null);
					}
				}
			});
		}
		
		m_BtnClose2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
	
	/**
	 * mContext must be a BaseActivity, because every callback casts it to start or stop the
	 * progress dialog.
	 */
	private OnHttpRequestListener mOnHttpRequestListener = new OnHttpRequestListener() {
		@Override
		public void onHttpSendUrl(int reqCode, String url) {
			((BaseActivity) mContext).startProgressDialog();
		}

		@Override
		public void onHttpSendSuccess(int reqCode, String url, String message) {
			try {
		
				// The message is converted to a plain string before parsing; a null result skips
				// all handling, and the progress dialog still stops in finally.
				String response = ServiceFactory.HtmlStringToString(message);
				 
				if (response != null) {
					
					JSONObject object = new JSONObject(response);
					// Only the exact status "200" shows the success alert; any other status, or a
					// JSON parse error, which is caught and printed, leaves the popup open with no
					// message.
					String status = URLDecoder.decode(object.optString("status"));
					if (status != null && (status.equals("200"))) {
						// SUCCESS: the confirmation alert that sent the report closes as this one opens
						Util.dissmissAlertMsg();
						Util.showAlertMsg(mContext, "알림", "신고가 성공적으로 접수 되었습니다.\n조속히 처리 될 수 있도록 하겠습니다.\n감사합니다.", "확인", new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								Util.dissmissAlertMsg();
								// Closing the success alert also closes the report popup.
								dismissPopup();
							}
						});
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				((BaseActivity) mContext).stopProgressDialog();
			}
		}

		@Override
		public void onHttpSendFailure(int reqCode, int httpCode, String message) {
			((BaseActivity) mContext).stopProgressDialog();
		}
	};
	
	/**
	 * Copies m_FlagList into the labels and shows or hides the ninth row to match the number of
	 * reasons.
	 */
	private void setCheckBoxText(final boolean isComment){
		
			if(!isComment){
				
				for(int idx=0; idx<mCheckBox.length; idx++){
					mCheckBoxText[idx].setText(m_FlagList.get(idx));
				}
				
				mCheck08Layout.setVisibility(View.VISIBLE);
				
			}else if(isComment){
				
				// mCheckBox.length - 1 is 8, so only indices 0 to 7 get labels in comment mode,
				// which matches the eight comment reasons.
				for(int idx=0; idx<mCheckBox.length-1; idx++){
					mCheckBoxText[idx].setText(m_FlagList.get(idx));
				}
				
				mCheck08Layout.setVisibility(View.GONE);
			}
		
	}
	
	/**
	 * Maps the tapped view id to its index 0 to 8 and makes that box the only selected one.
	 */
	private OnClickListener mCheckClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			int newCheckId = -1;
			
			switch (v.getId()) {
			case R.id.popup_report_checkbox00:
				newCheckId = 0;
				break;
				
			case R.id.popup_report_checkbox01:
				newCheckId = 1;
				break;
				
			case R.id.popup_report_checkbox02:
				newCheckId = 2;
				break;
				
			case R.id.popup_report_checkbox03:
				newCheckId = 3;
				break;
				
			case R.id.popup_report_checkbox04:
				newCheckId = 4;
				break;
				
			case R.id.popup_report_checkbox05:
				newCheckId = 5;
				break;
				
			case R.id.popup_report_checkbox06:
				newCheckId = 6;
				break;
				
			case R.id.popup_report_checkbox07:
				newCheckId = 7;
				break;
				
			case R.id.popup_report_checkbox08:
				newCheckId = 8;
				break;
	
			default:
				break;
			}
			// Tapping the box that is already selected changes nothing, so a selection can be
			// moved to another box but not cleared.
			if(getCheckedIndex() != newCheckId){
				SetCheckBoxAllUnClick();
				mCheckBox[newCheckId].setSelected(true);
			}
		}
	};
	
	private void SetCheckBoxAllUnClick(){
		for(int idx=0; idx<mCheckBox.length; idx++){
			mCheckBox[idx].setSelected(false);
		}
	}
	
	/**
	 * Returns the first selected index from 0 upward, or -1 when none is selected.
	 */
	private int getCheckedIndex(){
		for(int idx=0; idx<mCheckBox.length; idx++){
			if(mCheckBox[idx].isSelected()) return idx;
		}
		
		return -1;
	}
}
