/*
 * Shows a bottom-anchored action sheet for one MovieDataObject, with share, like or unlike, play,
 * detail and cancel buttons; the sheet is built and shown as soon as it is constructed. initView
 * inflates the layout into a Dialog and hides buttons according to the overflow type. It then
 * calls getContentType to classify the clip type code and starts one of three like-state requests;
 * getContentType also sets the category code sent by the movie like requests, so it must run
 * before them. Each request goes through ConstantsAPI with a listener whose success callback
 * parses the JSON reply and updates the like label, the icon and m_isLike. The like button reads
 * m_isLike to choose add or remove, and each successful change requests the like state again.
 */
package com.ralnomex.elverel.popup;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralnomex.elverel.R;
import com.ralnomex.elverel.base.BaseActivity;
import com.ralnomex.elverel.constants.ConstantsAPI;
import com.ralnomex.elverel.data.MovieDataObject;
import com.ralnomex.elverel.httpclient.ServiceFactory;
import com.ralnomex.elverel.login.LoginInfo;
import com.ralnomex.elverel.net.OnHttpRequestListener;
import com.ralnomex.elverel.player.PlayerGateManager;
import com.ralnomex.elverel.util.Util;
import com.ralnomex.elverel.video.VideoDetailActivity;
import com.ralnomex.elverel.video.VideoDetailElverelActivity;
import com.ralnomex.elverel.vote.LetsVoteDetailActivity;

import java.net.URLDecoder;

import org.json.JSONObject;

/**
 * A LinearLayout that holds the inflated layout, is the content view of its own Dialog, and is the
 * click listener for all five buttons.
 */
public class PopupActionOverflow extends LinearLayout implements View.OnClickListener{

	/**
	 * Cast to BaseActivity for progress dialogs and detail screens, so it must be a BaseActivity
	 * whenever those paths run.
	 */
	private Context mContext;
	/**
	 * Root of the inflated layout; every button and label lookup in initView searches under it.
	 */
	private View v = null;
	/**
	 * Created and shown by initView during construction; show and dismissPopup call it directly,
	 * while isShowing also accepts null.
	 */
	Dialog dialog;
	
	/**
	 * Indices into mBtn that match action_overflow_btn0 through btn4 in the layout; BUTTON_MAX_CNT
	 * is both the array size and the loop bound.
	 */
	private static final int BUTTON_SHARE = 0;
	private static final int BUTTON_LIKE = 1;
	
	private static final int BUTTON_PLAY = 2;
	private static final int BUTTON_INFO = 3;
	private static final int BUTTON_CANCEL = 4;
	private static final int BUTTON_MAX_CNT = 5;
	
	/**
	 * These three fields are static, so all instances share them: each constructor overwrites the
	 * share texts, and getContentType overwrites the category code, which keeps its last value for
	 * multi and vote content.
	 */
	private static String m_cateCode = "";
	private static String m_share_message = "";
	private static String m_share_desc = "";

	/**
	 * Content kind that getContentType derives from the clip type code; it chooses which like API
	 * family is called and which detail screen opens.
	 */
	public static final int CONTENT_TYPE_VD = 0;
	public static final int CONTENT_TYPE_MV = 1;
	public static final int CONTENT_TYPE_MULTI = 2;
	public static final int CONTENT_TYPE_VOTE = 3;
	/**
	 * Passed to the five-argument constructor to choose which buttons initView hides; NORMAL hides
	 * none.
	 */
	public static final int OVERFLOW_TYPE_NORMAL = 0;
	public static final int OVERFLOW_TYPE_STARFOCUS = 1;
	public static final int OVERFLOW_TYPE_POLL = 2;
	public static final int OVERFLOW_TYPE_MV = 3;
	
	/**
	 * Source of the id, clip type code, thumbnail and play type for every request and action; it
	 * must be non-null because initView reads it at once.
	 */
	private MovieDataObject m_Data = null;
	private int m_contentType = CONTENT_TYPE_VD;		//콘텐츠 종류(vd/mv/multi/vote) 판단 - 좋아요 API 연동을 위함.
	/**
	 * True when the signed-in user already likes the content. Only the like-state replies set it,
	 * and it stays false until one arrives; the like button uses it to choose between removal and
	 * addition.
	 */
	private boolean m_isLike = false;
	private int m_overflowType = OVERFLOW_TYPE_NORMAL;
	/**
	 * Five button containers indexed by the BUTTON_ constants, filled in initView before listeners
	 * and visibility are set.
	 */
	private LinearLayout[] mBtn;
	/**
	 * Like label and icon are rewritten by every like reply; the info label is relabelled only for
	 * POLL popups.
	 */
	private TextView m_btnInfoText = null;
	private TextView m_txtLike = null;
	private ImageView m_likeIcon = null;
	
	/**
	 * Uses OVERFLOW_TYPE_NORMAL; the dialog is already visible when the constructor returns,
	 * because initView shows it.
	 */
	public PopupActionOverflow(Context context, MovieDataObject obj, String share_message, String share_desc) {
		super(context);
		mContext = context;
		m_Data = obj;
		m_share_message = share_message;
		m_share_desc = share_desc;
		m_overflowType = OVERFLOW_TYPE_NORMAL;
		initView();
	}

	/**
	 * Takes an explicit overflow type; a value outside the four constants matches no switch case,
	 * so no button is hidden.
	 */
	public PopupActionOverflow(Context context, MovieDataObject obj, String share_message, String share_desc, int overflowType) {
		super(context);
		mContext = context;
		m_Data = obj;
		m_share_message = share_message;
		m_share_desc = share_desc;
		m_overflowType = overflowType;
		initView();
	}

	/**
	 * Shows the dialog again after dismissPopup; it does nothing while the dialog is already
	 * visible.
	 */
	public void show(){
		if (!dialog.isShowing()){
			dialog.show();
		}
	}
	
	public boolean isShowing(){
		return dialog != null ? dialog.isShowing() : false;
	}
	
	/**
	 * Dismisses only when visible, so repeated calls from the button handlers have no further
	 * effect.
	 */
	public void dismissPopup(){
		if (dialog.isShowing()){
			dialog.dismiss();
		}
	}
	
	private void initView(){
		LayoutInflater li = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent and attached to this layout, which itself becomes the dialog
		// content below.
		v = li.inflate(R.layout.action_overflow, null);
		addView(v);
		
		dialog = new Dialog(mContext, R.style.NoDimDialog);
		dialog.addContentView(this, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		// Anchors the window to the bottom edge and widens it to MATCH_PARENT; the attributes
		// object is changed and then written back with setAttributes.
		dialog.getWindow().setGravity(Gravity.BOTTOM);	
		android.view.WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		params.width = LayoutParams.MATCH_PARENT;
		dialog.getWindow().setAttributes (params);
		// The dialog is shown before the buttons are looked up and wired, so callers do not need
		// to call show after constructing.
		dialog.show();
		
		mBtn = new LinearLayout[BUTTON_MAX_CNT];
		mBtn[BUTTON_SHARE] = (LinearLayout)v.findViewById(R.id.action_overflow_btn0);
		mBtn[BUTTON_LIKE] = (LinearLayout)v.findViewById(R.id.action_overflow_btn1);
		mBtn[BUTTON_PLAY] = (LinearLayout)v.findViewById(R.id.action_overflow_btn2);
		mBtn[BUTTON_INFO] = (LinearLayout)v.findViewById(R.id.action_overflow_btn3);
		mBtn[BUTTON_CANCEL] = (LinearLayout)v.findViewById(R.id.action_overflow_btn4);
		m_txtLike = (TextView)v.findViewById(R.id.action_overflow_like_text);
		m_btnInfoText = (TextView)v.findViewById(R.id.action_overflow_btn3_text);
		m_likeIcon = (ImageView)v.findViewById(R.id.action_overflow_like_icon);
		
		// Every button, hidden ones included, shares this instance as its listener, and onClick
		// dispatches by view id.
		for(int i=0; i<BUTTON_MAX_CNT; i++){
			mBtn[i].setOnClickListener(this);
		}
		
		
		// STARFOCUS hides indices 2 and 3, the play and info buttons, and leaves share, like and
		// cancel. POLL relabels the info button and hides play. MV hides share and info. NORMAL
		// has no case, so nothing is hidden.
		switch(m_overflowType){
		case OVERFLOW_TYPE_STARFOCUS:
			for(int i=2; i<4; i++){
				mBtn[i].setVisibility(View.GONE);
			}
			break;
		case OVERFLOW_TYPE_POLL:
			m_btnInfoText.setText("투표 정보");
			mBtn[BUTTON_PLAY].setVisibility(View.GONE);
			break;
		case OVERFLOW_TYPE_MV:
			mBtn[BUTTON_SHARE].setVisibility(View.GONE);
			mBtn[BUTTON_INFO].setVisibility(View.GONE);
			break;
		}
		
		
		
		// These getContentType calls also set m_cateCode before the movie request reads it. For
		// example, clip type 9998 gives CONTENT_TYPE_MV with category 0205 and the movie count
		// path, 9997 gives the vote path, and 2614 falls to the final else and the multi path.
		if(getContentType() == CONTENT_TYPE_VD || getContentType() == CONTENT_TYPE_MV)
			requestMovieLikeCount();
		else if(getContentType() == CONTENT_TYPE_VOTE)
			requestVoteLikeCount();
		else
			requestMultiLikeCount();
		
		
	}
	
	/**
	 * Recomputes the type from the clip type code on every call and stores it in m_contentType;
	 * the MV and VD branches also set m_cateCode. Any code not listed counts as CONTENT_TYPE_VD,
	 * and getClipTypeCd must not return null because equals is called on its result.
	 */
	public int getContentType(){
	
		if(m_Data.getClipTypeCd().equals("2614")){
			m_contentType = CONTENT_TYPE_MULTI;
		}else if(m_Data.getClipTypeCd().equals("9998")){
			m_contentType = CONTENT_TYPE_MV;
			m_cateCode = "0205";
		}else if(m_Data.getClipTypeCd().equals("9997")){
			m_contentType = CONTENT_TYPE_VOTE;
		}else{
			m_contentType = CONTENT_TYPE_VD;
			m_cateCode = "0209";
		}
		return m_contentType;
	}

	
	@Override
	public void onClick(View v) {
		
		switch(v.getId()){
		
			// Requests a share URL. On status 200 the popup closes and PopupShareActivity opens
			// with the decoded URL, id, thumbnail, share texts and the m_contentType computed in
			// initView. Any other status or a failure leaves the popup open with no message.
			case R.id.action_overflow_btn0:
				try {
					ConstantsAPI.requestShareUrl(mContext, 0, m_Data.getMovieId(), m_Data.getClipTypeCd(), new OnHttpRequestListener() {
						
						@Override
						public void onHttpSendUrl(int requestType, String requestLink) {
							((BaseActivity)mContext).startProgressDialog();
						}
						
						@Override
						public void onHttpSendSuccess(int requestType, String callLink, String result) {
							try {
								String strResult = ServiceFactory.HtmlStringToString(result);
								if ( strResult != null ) {
							        
							        JSONObject jsonParser = new JSONObject(strResult);
							        Util.eLog("", "response "+strResult);
						            URLDecoder.decode(jsonParser.optString("message"));
						            // optString returns an empty string for a missing key, so a
						            // reply without status never matches 200.
						            String message1 = jsonParser.optString("status");
						            String result_to = URLDecoder.decode(message1);
						            String shareUrl = jsonParser.optString("SHARE_URL");
									String result_url = URLDecoder.decode(shareUrl);
		
									if(result_to != null && result_to.equals("200")){

										dismissPopup();
										
										Intent intent = new Intent(mContext, PopupShareActivity.class);
										intent.putExtra("shareUrl", result_url);
										intent.putExtra("contentId", m_Data.getMovieId());
										intent.putExtra("message", m_share_message);
										intent.putExtra("imgPath", m_Data.getThumbnailPath());
										intent.putExtra("contentType", m_contentType);
										intent.putExtra("message_desc", m_share_desc);
										mContext.startActivity(intent);
										
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							
						}
						
						@Override
						public void onHttpSendFailure(int requestType, int statusCode, String errorMessage) {

						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}finally {
					((BaseActivity)mContext).stopProgressDialog();
				}
			
			break;
		
			// Signed-out users get the login alert instead. Otherwise m_isLike chooses removal or
			// addition, and the content type chooses the family: movie calls for VD and MV, pool
			// calls for vote, and elverel calls for everything else.
			case R.id.action_overflow_btn1:
				if(LoginInfo.getInstance().isLogin()){
					if(m_isLike){
						
						if(getContentType() == CONTENT_TYPE_VD || getContentType() == CONTENT_TYPE_MV)
							requestMovieLikeDel();
						else if(getContentType() == CONTENT_TYPE_VOTE)
							requestVoteUnLikeModify();
						else
							requestMultiLikeDel();
					}else{
						if(getContentType() == CONTENT_TYPE_VD || getContentType() == CONTENT_TYPE_MV)
							requestMovieLikeAdd();
						else if(getContentType() == CONTENT_TYPE_VOTE)
							requestVoteLikeModify();
						else
							requestMultiLikeAdd();
					}
				}else{
					new PopupCustomerLoginAlert(mContext);
				}
				break;
			// Clip type 9998 shows a confirmation alert whose confirm button closes the alert and
			// passes the movie id to Util. Other clips go to PlayerGateManager, and getPlayType
			// must parse as an integer because parseInt throws NumberFormatException otherwise. In
			// both cases the popup closes straight away, even while the alert is still open.
			case R.id.action_overflow_btn2:
				
				if(m_Data.getClipTypeCd().equals("9998")){
					Util.showAlertMsg( mContext, "알림", "뮤직비디오를 재생하기 위해 엠넷닷컴 뮤직 앱을 실행합니다. 엠넷닷컴 앱이 없는 경우 앱의 설치화면으로 이동합니다.", "승인", "취소", new OnClickListener(){

						@Override
						public void onClick(View v) {
					        Util.dissmissAlertMsg();
					        

							Util.mnetMovieGo(mContext,  m_Data.getMovieId());
						}
						
					} ,null);
				}else{
					PlayerGateManager.playerTypeCheck(mContext, Integer.parseInt(m_Data.getPlayType()), -1, m_Data, true);			
				}
				
				dismissPopup();
				break;
			case R.id.action_overflow_btn3:
				// The POLL overflow type wins over the content type. Otherwise MULTI and VOTE
				// content both open the elverel detail.
				if(m_overflowType == OVERFLOW_TYPE_POLL)
					LetsVoteDetailActivity.startVoteDetail((BaseActivity)mContext, m_Data.getMovieId());
				else{
					if(getContentType() == CONTENT_TYPE_VD || getContentType() == CONTENT_TYPE_MV)
						VideoDetailActivity.startVideoDetail((BaseActivity)mContext, m_Data.getMovieId());
					else
						VideoDetailElverelActivity.startElverelDetail((BaseActivity)mContext, m_Data.getMovieId());
				}
				
				dismissPopup();
				break;
			case R.id.action_overflow_btn4:
				dismissPopup();
				break;
			
		}
	}
	
	
	/****************************************************************************************************************/
	/*																												*/
	/*	무비비디오 좋아요 API 연동																						*/
	/*																												*/
	/****************************************************************************************************************/
	public void requestMovieLikeCount(){
		
		// Fetches the like total for VD and MV content using m_cateCode. On resultCode S0000 the
		// nested totalCnt fills the label and the icon resets to the plain one; signed-in users
		// then get requestMovieLikeCheck, which sets colour, icon and m_isLike. For example, info
		// holding totalCnt 12 puts 12 in the label's parentheses. Other codes and failures leave
		// the label unchanged.
		try {
			ConstantsAPI.requestMnetMovieLikeCount(mContext, 0, m_cateCode, m_Data.getMovieId(), new OnHttpRequestListener() {
				
				@Override
				public void onHttpSendUrl(int requestType, String requestLink) {
				}
				
				@Override
				public void onHttpSendSuccess(int requestType, String callLink, String result) {
					try {
						String strResult = ServiceFactory.HtmlStringToString(result);
						if ( strResult != null ) {
					        
							
					        JSONObject jsonParser = new JSONObject(strResult);
					        Util.eLog("", "requestMovieLikeCount response "+strResult);
				            
				            String resultCode = URLDecoder.decode(jsonParser.optString("resultCode"));
				            if(resultCode.equals("S0000")){
					            // info arrives as a JSON string inside the reply, so it is decoded
					            // and parsed a second time.
					            String info = URLDecoder.decode(jsonParser.optString("info"));
					            JSONObject jsonParser1 = new JSONObject(info);
					            String totalCnt = URLDecoder.decode(jsonParser1.optString("totalCnt"));
					            m_txtLike.setText("좋아요 하기("+totalCnt+")");
					            m_likeIcon.setBackgroundResource(R.drawable.home_ic_like_nor);
								
								if(LoginInfo.getInstance().isLogin())
									requestMovieLikeCheck();
				            } 
							
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				}
				
				@Override
				public void onHttpSendFailure(int requestType, int statusCode, String errorMessage) {
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}	
	
	/**
	 * Reads multi like state from the elverel content detail call. On status 200 the nested data
	 * object supplies LIKE_CNT for the label; for a signed-in user, LIKE_CHK equal to Y sets
	 * colour #eb0b6c, the active icon and m_isLike true, and anything else gives white text and
	 * false. Signed-out users keep their previous m_isLike.
	 */
	public void requestMultiLikeCount(){
		
		try {
			ConstantsAPI.requestElverelContentDetail(mContext, 0, m_Data.getMovieId(), new OnHttpRequestListener() {
				
				@Override
				public void onHttpSendUrl(int requestType, String requestLink) {
				}
				
				@Override
				public void onHttpSendSuccess(int requestType, String callLink, String result) {
					try {
						String strResult = ServiceFactory.HtmlStringToString(result);
						if ( strResult != null ) {
					        
							
					        JSONObject jsonParser = new JSONObject(strResult);
				            String status = URLDecoder.decode(jsonParser.optString("status"));
				            if(status != null && status.equals("200")){
					            String data = URLDecoder.decode(jsonParser.optString("data"));
					            JSONObject jsonParser1 = new JSONObject(data);
					            String LIKE_CHK = URLDecoder.decode(jsonParser1.optString("LIKE_CHK"));
					            String LIKE_CNT = URLDecoder.decode(jsonParser1.optString("LIKE_CNT"));
					            
					            m_txtLike.setText("좋아요 하기("+LIKE_CNT+")");
					            m_likeIcon.setBackgroundResource(R.drawable.home_ic_like_nor);
							
								if(LoginInfo.getInstance().isLogin()){
									String strColor = "#FFFFFF";
									if(LIKE_CHK.equals("Y")){
										strColor = "#eb0b6c";
										m_txtLike.setTextColor(Color.parseColor(strColor));
										m_likeIcon.setBackgroundResource(R.drawable.home_ic_like_on);
										m_isLike = true;
									}else{
										m_txtLike.setTextColor(Color.parseColor(strColor));
										m_isLike = false;
									}
								}
				            } 
							
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				}
				
				@Override
				public void onHttpSendFailure(int requestType, int statusCode, String errorMessage) {
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			((BaseActivity)mContext).stopProgressDialog();
		}
	}	
	
	/**
	 * Follows the same flow as requestMultiLikeCount against the poll detail call, with the count
	 * and flag nested under detail.
	 */
	public void requestVoteLikeCount(){
		
		try {
			ConstantsAPI.requestPoolDetail(mContext, 0, m_Data.getMovieId(), new OnHttpRequestListener() {
				
				@Override
				public void onHttpSendUrl(int requestType, String requestLink) {
				}
				
				@Override
				public void onHttpSendSuccess(int requestType, String callLink, String result) {
					try {
						String strResult = ServiceFactory.HtmlStringToString(result);
						if ( strResult != null ) {
					        
							
					        JSONObject jsonParser = new JSONObject(strResult);
				            String status = URLDecoder.decode(jsonParser.optString("status"));
				            if(status != null && status.equals("200")){
				            	String detail = URLDecoder.decode(jsonParser.optString("detail"));
					            
					            JSONObject jsonParser1 = new JSONObject(detail);
					            // The poll detail response nests the flag as LIKE_YN under
					            // "detail", unlike the elverel response's "data" and "LIKE_CHK".
					            String LIKE_CHK = URLDecoder.decode(jsonParser1.optString("LIKE_YN"));
					            String LIKE_CNT = URLDecoder.decode(jsonParser1.optString("LIKE_CNT"));
					            
					            m_txtLike.setText("좋아요 하기("+LIKE_CNT+")");
					            m_likeIcon.setBackgroundResource(R.drawable.home_ic_like_nor);
							
								if(LoginInfo.getInstance().isLogin()){
									String strColor = "#FFFFFF";
									if(LIKE_CHK.equals("Y")){
										strColor = "#eb0b6c";
										m_txtLike.setTextColor(Color.parseColor(strColor));
										m_likeIcon.setBackgroundResource(R.drawable.home_ic_like_on);
										m_isLike = true;
									}else{
										m_txtLike.setTextColor(Color.parseColor(strColor));
										m_isLike = false;
									}
								}
				            } 
							
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				}
				
				@Override
				public void onHttpSendFailure(int requestType, int statusCode, String errorMessage) {
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			((BaseActivity)mContext).stopProgressDialog();
		}
	}	
	
	/**
	 * In this class it is called only from the movie count reply, for signed-in users. It writes
	 * the total again from the same info shape, then reads the valid field of the nested etc
	 * object: 0 is treated as liked, giving colour #eb0b6c, the active icon and m_isLike true; any
	 * other value gives white text and false and leaves the icon that the count reply reset.
	 */
	public void requestMovieLikeCheck(){
		
		try {
			ConstantsAPI.requestMnetMovieLikeCheck(mContext, 0, m_cateCode, m_Data.getMovieId(), new OnHttpRequestListener() {
				
				@Override
				public void onHttpSendUrl(int requestType, String requestLink) {
				}
				
				@Override
				public void onHttpSendSuccess(int requestType, String callLink, String result) {
					try {
						String strResult = ServiceFactory.HtmlStringToString(result);
						if ( strResult != null ) {
					        
							
					        JSONObject jsonParser = new JSONObject(strResult);
					        Util.eLog("", "requestMovieLikeCheck response "+strResult);
				            
				            String resultCode = URLDecoder.decode(jsonParser.optString("resultCode"));
				            if(resultCode.equals("S0000")){
					            String info = URLDecoder.decode(jsonParser.optString("info"));
					            JSONObject jsonParser1 = new JSONObject(info);
					            String totalCnt = URLDecoder.decode(jsonParser1.optString("totalCnt"));
					            m_txtLike.setText("좋아요 하기("+totalCnt+")");
						
								// etc is a third nested JSON string. If it is missing, optString
								// gives an empty string, the JSONObject constructor throws, and
								// the catch below swallows it, so the count is updated but the
								// colour and m_isLike are not.
								String etc = URLDecoder.decode(jsonParser1.optString("etc"));
					            JSONObject jsonParser2 = new JSONObject(etc);
					            String valid = URLDecoder.decode(jsonParser2.optString("valid"));
					            
				            	String strColor = "#FFFFFF";
					            if(valid.equals("0")){
					            	strColor = "#eb0b6c";
					            	m_txtLike.setTextColor(Color.parseColor(strColor));
									m_likeIcon.setBackgroundResource(R.drawable.home_ic_like_on);
									
									m_isLike = true;
				            	}else{
				            		m_txtLike.setTextColor(Color.parseColor(strColor));
									m_isLike = false;
								}
				            	
				            } 
							
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				}
				
				@Override
				public void onHttpSendFailure(int requestType, int statusCode, String errorMessage) {
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Adds a movie like. On resultCode S0000 it shows a toast and calls requestMovieLikeCount,
	 * whose chained like check then sets m_isLike from the server's answer; other codes change
	 * nothing on screen.
	 */
	public void requestMovieLikeAdd(){
		
		try {
			ConstantsAPI.requestMnetMovieLikeAdd(mContext, 0, m_cateCode, m_Data.getMovieId(), new OnHttpRequestListener() {
				
				@Override
				public void onHttpSendUrl(int requestType, String requestLink) {
					((BaseActivity)mContext).startProgressDialog();
				}
				
				@Override
				public void onHttpSendSuccess(int requestType, String callLink, String result) {
					try {
						String strResult = ServiceFactory.HtmlStringToString(result);
						if ( strResult != null ) {
					        
					        JSONObject jsonParser = new JSONObject(strResult);
					        Util.eLog("", "response "+strResult);
				            
				            String resultCode = URLDecoder.decode(jsonParser.optString("resultCode"));
				            if(resultCode.equals("S0000")){
				            	Toast.makeText(mContext, "좋아요를 선택하였습니다.", Toast.LENGTH_SHORT).show();
								requestMovieLikeCount();
				            } 
							
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				}
				
				@Override
				public void onHttpSendFailure(int requestType, int statusCode, String errorMessage) {

				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			((BaseActivity)mContext).stopProgressDialog();
		}
	}	
	
	/**
	 * Multi counterpart of requestMovieLikeAdd. It treats status 200 as success, and the refresh
	 * through requestMultiLikeCount reads LIKE_CHK again to update m_isLike.
	 */
	public void requestMultiLikeAdd(){
		
		try {
			ConstantsAPI.requestElverelContentLike(mContext, 0, m_Data.getMovieId(), new OnHttpRequestListener() {
				
				@Override
				public void onHttpSendUrl(int requestType, String requestLink) {
					((BaseActivity)mContext).startProgressDialog();
				}
				
				@Override
				public void onHttpSendSuccess(int requestType, String callLink, String result) {
					try {
						String strResult = ServiceFactory.HtmlStringToString(result);
						if ( strResult != null ) {
					        
					        JSONObject jsonParser = new JSONObject(strResult);
				            
				            String resultCode = URLDecoder.decode(jsonParser.optString("status"));
				            if(resultCode != null && resultCode.equals("200")){
				            	Toast.makeText(mContext, "좋아요를 선택하였습니다.", Toast.LENGTH_SHORT).show();
								requestMultiLikeCount();
				            } 
							
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				}
				
				@Override
				public void onHttpSendFailure(int requestType, int statusCode, String errorMessage) {

				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			((BaseActivity)mContext).stopProgressDialog();
		}
	}
	
	/**
	 * Removes a movie like. On S0000 it shows a toast and refreshes through requestMovieLikeCount,
	 * which resets the icon and lets the like check clear m_isLike.
	 */
	public void requestMovieLikeDel(){
		
		try {
			ConstantsAPI.requestMnetMovieLikeDel(mContext, 0, m_cateCode, m_Data.getMovieId(), new OnHttpRequestListener() {
				
				@Override
				public void onHttpSendUrl(int requestType, String requestLink) {
					((BaseActivity)mContext).startProgressDialog();
				}
				
				@Override
				public void onHttpSendSuccess(int requestType, String callLink, String result) {
					try {
						String strResult = ServiceFactory.HtmlStringToString(result);
						if ( strResult != null ) {
					        
					        JSONObject jsonParser = new JSONObject(strResult);
					        Util.eLog("", "response "+strResult);
				            
				            String resultCode = URLDecoder.decode(jsonParser.optString("resultCode"));
				            if(resultCode.equals("S0000")){
				            	Toast.makeText(mContext, "좋아요를 취소하였습니다.", Toast.LENGTH_SHORT).show();
								requestMovieLikeCount();
				            } 
							
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				}
				
				@Override
				public void onHttpSendFailure(int requestType, int statusCode, String errorMessage) {

				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			((BaseActivity)mContext).stopProgressDialog();
		}
	}	
	
	/**
	 * Removes a multi like through the elverel unlike call; status 200 shows a toast and refreshes
	 * the label, icon and flag through requestMultiLikeCount.
	 */
	public void requestMultiLikeDel(){
		
		try {
			ConstantsAPI.requestElverelContentUnlike(mContext, 0, m_Data.getMovieId(), new OnHttpRequestListener() {
				
				@Override
				public void onHttpSendUrl(int requestType, String requestLink) {
					((BaseActivity)mContext).startProgressDialog();
				}
				
				@Override
				public void onHttpSendSuccess(int requestType, String callLink, String result) {
					try {
						String strResult = ServiceFactory.HtmlStringToString(result);
						if ( strResult != null ) {
					        
					        JSONObject jsonParser = new JSONObject(strResult);
				            String resultCode = URLDecoder.decode(jsonParser.optString("status"));
				            if(resultCode != null && resultCode.equals("200")){
				            	Toast.makeText(mContext, "좋아요를 취소하였습니다.", Toast.LENGTH_SHORT).show();
								requestMultiLikeCount();
				            } 
							
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				}
				
				@Override
				public void onHttpSendFailure(int requestType, int statusCode, String errorMessage) {

				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			((BaseActivity)mContext).stopProgressDialog();
		}
	}	
	
	/**
	 * Adds a vote like through requestPoolLike; status 200 shows a toast and calls
	 * requestVoteLikeCount so that LIKE_YN refreshes m_isLike.
	 */
	public void requestVoteLikeModify(){
		
		try {
			ConstantsAPI.requestPoolLike(mContext, 0, m_Data.getMovieId(), new OnHttpRequestListener() {
				
				@Override
				public void onHttpSendUrl(int requestType, String requestLink) {
					((BaseActivity)mContext).startProgressDialog();
				}
				
				@Override
				public void onHttpSendSuccess(int requestType, String callLink, String result) {
					try {
						String strResult = ServiceFactory.HtmlStringToString(result);
						if ( strResult != null ) {
					        
					        JSONObject jsonParser = new JSONObject(strResult);
				            
				            String resultCode = URLDecoder.decode(jsonParser.optString("status"));
				            if(resultCode != null && resultCode.equals("200")){
				            	Toast.makeText(mContext, "좋아요를 선택하였습니다.", Toast.LENGTH_SHORT).show();
								requestVoteLikeCount();
				            } 
							
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				}
				
				@Override
				public void onHttpSendFailure(int requestType, int statusCode, String errorMessage) {

				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			((BaseActivity)mContext).stopProgressDialog();
		}
	}
	
	/**
	 * Removes a vote like through requestPoolUnlike; status 200 shows a toast and refreshes
	 * through requestVoteLikeCount, while other replies leave m_isLike true.
	 */
	public void requestVoteUnLikeModify(){
		
		try {
			ConstantsAPI.requestPoolUnlike(mContext, 0, m_Data.getMovieId(), new OnHttpRequestListener() {
				
				@Override
				public void onHttpSendUrl(int requestType, String requestLink) {
					((BaseActivity)mContext).startProgressDialog();
				}
				
				@Override
				public void onHttpSendSuccess(int requestType, String callLink, String result) {
					try {
						String strResult = ServiceFactory.HtmlStringToString(result);
						if ( strResult != null ) {
					        
					        JSONObject jsonParser = new JSONObject(strResult);
				            
				            String resultCode = URLDecoder.decode(jsonParser.optString("status"));
				            if(resultCode != null && resultCode.equals("200")){
				            	Toast.makeText(mContext, "좋아요를 취소하였습니다.", Toast.LENGTH_SHORT).show();
								requestVoteLikeCount();
				            } 
							
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				}
				
				@Override
				public void onHttpSendFailure(int requestType, int statusCode, String errorMessage) {

				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			((BaseActivity)mContext).stopProgressDialog();
		}
	}	
}
