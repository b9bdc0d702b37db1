/*
 * Shows one multicam video's detail screen: a cover image and player header at the top,
 * like/share/report actions, and a tabbed area below that lists recommended videos, latest videos
 * or comments. Startup reads the id from the launch intent and loads the detail, and every detail
 * success callback then requests the first page of the latest-video tab. All list responses arrive
 * at one shared listener that branches on the request code, which is the tab constant. That
 * listener appends to mElverelList or mComments and sets the list view's height by hand to fit all
 * its rows. Comment rows are sized through a chain of posted line-count measurements on hidden
 * TextViews before the list is attached. Comment writes, edits and deletes go through the write
 * screen or popups, and each success resets paging and reloads the comment tab.
 */
package com.ralnomex.elverel.video;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralnomex.elverel.PhotoViewerActivity;
import com.ralnomex.elverel.R;
import com.ralnomex.elverel.base.BaseActivity;
import com.ralnomex.elverel.constants.ConstantsAPI;
import com.ralnomex.elverel.data.CommentData;
import com.ralnomex.elverel.data.CommentFile;
import com.ralnomex.elverel.data.MovieDataObject;
import com.ralnomex.elverel.data.ElverelListData;
import com.ralnomex.elverel.httpclient.ServiceFactory;
import com.ralnomex.elverel.list.CommentsListView;
import com.ralnomex.elverel.list.VideoElverelListView;
import com.ralnomex.elverel.login.LoginInfo;
import com.ralnomex.elverel.net.HttpProtocol;
import com.ralnomex.elverel.net.HttpRequestTask;
import com.ralnomex.elverel.net.OnHttpRequestListener;
import com.ralnomex.elverel.player.PlayerGateManager;
import com.ralnomex.elverel.player.videoplayer.VideoPlayerView;
import com.ralnomex.elverel.popup.PopupActionOverflow;
import com.ralnomex.elverel.popup.PopupCustomerLoginAlert;
import com.ralnomex.elverel.popup.PopupReport;
import com.ralnomex.elverel.popup.PopupShareActivity;
import com.ralnomex.elverel.popup.WriteActivity;
import com.ralnomex.elverel.program.ProgramDetailActivity;
import com.ralnomex.elverel.util.Util;
import com.mapps.android.view.AdView_Middle_Banner;
import com.brilavik.ralnomex.listener.AdListener;
import com.brilavik.ralnomex.view.AdBanner_View;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/*
 * 멀티캠 비디오 상세 화면
 *  - video_detail.xml 레이아웃을 사용
 */
public class VideoDetailElverelActivity extends BaseActivity implements View.OnClickListener, AdListener{
	/**
	 * Set in onCreate, cleared in onDestroy and returned by getInstance, so it holds the most
	 * recently created screen, or null once that screen is destroyed.
	 */
	private static VideoDetailElverelActivity mInstance;
	
	private static String TAG = VideoDetailElverelActivity.class.getSimpleName();
	/**
	 * The extra key becomes "VideoDetailElverelActivity.multicamid".
	 */
	public static String EXTRA_ELVEREL_ID = TAG + ".multicamid";
		
	/**
	 * Always the activity itself; kept as a BaseActivity reference so it can be passed as the
	 * context to the API helpers, popups and the image loader configuration.
	 */
	private BaseActivity mContextBase;
	/**
	 * heightCalculator writes notice, all-notice and best comment text here and reads back its
	 * line count after layout.
	 */
	private TextView backgroundTextView1; 	// 일반 댓글 test set TextView
	/**
	 * heightCalculator writes normal comment text here, because normal rows use a different text
	 * width than the notice and best rows.
	 */
	private TextView backgroundTextView2; 	// 덧글 test set TextView
	private int mHeightSubVideoTitle = 0;
	private int mHeightSubCommentTitle = 0;
	
	/**
	 * WRITE and UPDATE are the request codes for the write screen and are matched in
	 * onActivityResult. The other codes are only passed as reqCode to comment API calls, and each
	 * of those calls has its own listener that never reads the value.
	 */
	private static final int REQUEST_CODE_WRITE = 0;
	private static final int REQUEST_CODE_DELETE = 1;
	private static final int REQUEST_CODE_UPDATE = 2;
	private static final int REQUEST_CODE_LIKE = 3;
	private static final int REQUEST_CODE_HATE = 4;
	private static final int REQUEST_CODE_REPORT = 5;
	
	/**
	 * These values double as the reqCode of list requests, and the shared listener switches on
	 * them. The first-page codes 0 to 2 rebuild the list, and only these codes show the
	 * empty-state layout when a request fails.
	 */
	private static final int TAB_RECMD = 0;
	private static final int TAB_ELVEREL = 1;
	private static final int TAB_COMMENT = 2;
	private static final int TAB_LENGTH = 3;
		
	/**
	 * More-page codes append to the list already attached. requestList does not clear the layout
	 * for them, and a failure keeps the rows already shown.
	 */
	private static final int TAB_RECMD_MORE = 4;
	private static final int TAB_ELVEREL_MORE = 5;
	private static final int TAB_COMMENT_MORE = 6;
	
	/**
	 * Indexes into mVideoOrders. setCurrentOrder maps each index to the label on the video order
	 * button.
	 */
	private static final int TAB_ORDER_ELVEREL_LATEST = 0; 
	private static final int TAB_ORDER_ELVEREL_POPULAR = 1; 
	private static final int TAB_ORDER_ELVEREL_ORDER = 2; 
	
	/**
	 * Indexes into mCommentOrders and into the two labels on the comment order button.
	 */
	private static final int TAB_ORDER_COMMENT_LATEST = 0;
	private static final int TAB_ORDER_COMMENT_RECOMMEND = 1;
	
	private RelativeLayout mAdLayout;	
	/**
	 * Shared library singleton. initVariables re-initialises it with this screen's configuration
	 * before it loads the cover image.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Built in initVariables. The same placeholder drawable is used while loading, for an empty
	 * URI and on failure.
	 */
	DisplayImageOptions options;
	private File cacheDir;
	private Button mBtnVideoOrder;
	
	private Button mBtnCommentOrder;
	private LinearLayout mButtonLayout;
	private ImageView mImgLine;
	private RelativeLayout mNoListLayout;
	/**
	 * Holds every comment row in display order: all-notices, notices, best, then normal. The
	 * CommentsListView is handed this same list, so a clear or an append here shows once the list
	 * is notified.
	 */
	public ArrayList<CommentData> mComments = new ArrayList<CommentData>();
	/**
	 * Line counts of the hidden TextViews, kept index-aligned with mComments. Its size is also the
	 * index of the next comment to measure, and measuring is complete when its size equals
	 * mComments.size().
	 */
	private ArrayList<Integer> m_aoCommentListItemLines = new ArrayList<Integer>();
	
	/**
	 * 멀티캠 비디오 상세 화면
	 *  - @param (String)multicamid : 멀티캠 비디오 ID
	 */
	public static void startElverelDetail(Context context, String multicamid) {
		// FLAG_ACTIVITY_NEW_TASK lets a caller that is not an activity start this screen; onCreate
		// reads the id back from EXTRA_ELVEREL_ID.
		Intent i = new Intent(context, VideoDetailElverelActivity.class);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.putExtra(EXTRA_ELVEREL_ID, multicamid);
		context.startActivity(i);
	}
	
    /** 댓글 시퀀스로 일반 댓글 찾기 */
    private CommentData getComment(String commentSeq)
    {
        // Only comments of type 3 are cast to NormalComment and compared, so notices and best
        // comments never match. It returns the first comment whose sequence is equal, or null when
        // there is no match or the list is empty.
        for (CommentData comment : mComments)
        {
        	if (comment.getCommentType() == 3)
        	{
	            CommentData.NormalComment normalComment = (CommentData.NormalComment)comment;
	            if (normalComment.COMMENT_SEQ.equals(commentSeq))
	            {
	                return comment;
	            }
        	}
        }
        return null;
    }
    
	/** ListView 가져오기 */
	private ListView getListView() {
		// At most one list is attached at a time, so the first ListView child is taken. The loop
		// also reaches index getChildCount(); getChildAt returns null there, which fails
		// instanceof. The result is null before any list has been attached.
		ListView lv = null;
		
		// 최대 1개 있거나 없는 경우이므로 조건 별로 처리 안함(루프로 찾기)
		int iLoop = mListLayout.getChildCount();
		for (int i=0; i<=iLoop; i++) {
			View v = mListLayout.getChildAt(i);
			if (v instanceof ListView) {
				lv = (ListView)v;
				break;
			}
		}
		
		return lv;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_detail);
		
		// Stored so anonymous listeners and the API helpers get the activity as a BaseActivity.
		mContextBase = this;
		mInstance = this;
		
		Intent i = getIntent();
		// elverelId is null when the extra is missing.
		elverelId = i.getStringExtra(EXTRA_ELVEREL_ID);
		
		Util.iLog(TAG, "onCreate - Extra ElverelId=" + elverelId);
		
		// Must run before setTabCurrent, which styles the tab buttons, and before requestDetail,
		// whose callbacks write into the views found here.
		setUiResource();
		
		/** Tab에 따른 생성 */
		setTabCurrent(TAB_ELVEREL);
		// Starts on the latest tab. The list is not requested here; requestDetail's success
		// callback requests it from its finally block.
		setSubTitle(TAB_ELVEREL);
		requestDetail();
		
		Toast.makeText(getApplicationContext(), "엠넷멀티캠은 전체화면 모드로만 재생됩니다.", Toast.LENGTH_SHORT).show();
		Util.viewSendTracker(this, "VideoDetailActivity");
	}
	
	public void requestDetail() {
		// The task is kept in mHttpDetailTask so onItemClick can refuse a second detail request
		// while this one runs.
		mHttpDetailTask = ConstantsAPI.requestElverelContentDetail(mContextBase, 
				REQ_CODE_REQ_DETAIL, elverelId, new OnHttpRequestListener() {
			
			@Override
			public void onHttpSendUrl(int reqCode, String url) {
				// runOnUiThread puts the dialog start on the UI thread whichever thread delivers
				// onHttpSendUrl; the dialog is stopped later by the list response handler.
				if (isShowProgressDialog() == false) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							startProgressDialog();
						}
					});
				}
			}
			
			@Override
			public void onHttpSendSuccess(int reqCode, String url, String messages) {
				
				try {
					
					// A null result ends the handler early, but the finally block below still
					// requests the list.
					String html = ServiceFactory.HtmlStringToString(messages);
					if (html == null) {
						return;
					}
					
					JSONObject obj = new JSONObject(html);
					// The status is URL-decoded and compared as the string "200". Any other value
					// shows the server's message, or a fallback text when the message key is
					// missing.
					String status = URLDecoder.decode(obj.optString("status"));
					if (status != null && status.equals("200")) {
						JSONObject data = obj.getJSONObject("data");
						
						// Besides storing the fields, setVideoDetail also updates the song title,
						// the like and share counters, and the like icon.
						mElverelDetail.setVideoDetail(data);
						
						// 이미지
						if (TextUtils.isEmpty(mElverelDetail.THUMBNAIL_PATH) == false) {
							imageLoader.displayImage(mElverelDetail.THUMBNAIL_PATH, mVideoPlayerCover, options, new AnimateFirstDisplayListener());
						}
						
						// 플레이어 영역(타이틀, 버튼, 재생정보)
						String title = String.format("%s | %s", mElverelDetail.ELVEREL_DESC, mElverelDetail.PROGRAM_NM);
						// Missing keys parse to empty strings, so the header can read " | ". For
						// example, desc "Live" and program "Show" give "Live | Show".
						mTxtPlayerTitle.setText(title);	
						// Position starts at 00:00 because nothing plays in this view. Duration
						// shows RUNNING_TIME exactly as the server sent it.
						mTxtPlayerPosition.setText("00:00");
						mTxtPlayerDuration.setText(mElverelDetail.RUNNING_TIME);
						mTxtPlayerCount.setText(String.format("재생 | %s", mElverelDetail.VIEW_CNT));
						
					} else {
						Util.showAlertMsg(mContextBase, "알림", obj.optString("message", "애러"), "확인", null);
					}
					
				} catch (Exception e) {
					e.printStackTrace();
					Util.showAlertMsg(mContextBase, "알림", "데이터를 정상적으로 수신하지 못하였습니다.", "확인", null);
				} finally {
					// Runs after a successful send whether parsing succeeded, threw or returned
					// early. The detail failure callback below never reaches this point, so no
					// list is requested in that case.
					requestList(TAB_ELVEREL);
				}
			}
			
			@Override
			public void onHttpSendFailure(int reqCode, int errCode, String errMessage) {
				// A failed detail request only closes the dialog; the empty-state layout stays
				// hidden and no list is requested.
				if (isShowProgressDialog()) {
					stopProgressDialog();
				}
			}
		});
	}
	
	@Override
	protected void setUiResource() {

		mScrollView = (ScrollView) findViewById(R.id.video_detail_scrollview);
		// The list response handler sets this white background again on success and grey when it
		// shows the empty state.
		mScrollView.setBackgroundColor(Color.parseColor("#ffffff"));
		
		mNoListLayout = (RelativeLayout) findViewById(R.id.no_list_layout);
		// Stays hidden until a first-page list request fails or returns a non-200 status.
		mNoListLayout.setVisibility(View.GONE);
		
		mTitleBarLayout = findViewById(R.id.video_detail_title_ly);
		
		mVideoPlayerLayout = findViewById(R.id.video_detail_player_ly);
		mDetailBodyLayout = findViewById(R.id.video_detail_body_ly);
		
		mVideoPlayerCoverLayout = findViewById(R.id.video_detail_player_cover_ly);				
		// A tap on the cover goes to onClick, which starts playback only after a detail has
		// loaded.
		mVideoPlayerCoverLayout.setOnClickListener(this);
		
		backgroundTextView1 = (TextView)findViewById(R.id.main_video_background_textview1);
		backgroundTextView2 = (TextView)findViewById(R.id.main_video_background_textview2);
		
		mSubTitleVideoLayout = findViewById(R.id.video_detail_subtitle_video_ly);
		mSubTitleCommentLayout = findViewById(R.id.video_detail_subtitle_comment_ly);
		
		mTxtPlayerTitle = (TextView) findViewById(R.id.player_title_textview);
		mBtnPlayerHome = (Button) findViewById(R.id.player_program_home_button);		
		mTxtPlayerPosition = (TextView) findViewById(R.id.player_position_textview); 
		mTxtPlayerDuration = (TextView) findViewById(R.id.player_duration_textview); 
		mTxtPlayerCount = (TextView) findViewById(R.id.player_count_textview);
		
		mBtnPlayerHome.setVisibility(View.GONE); // 프로그램 홈 버튼 비노출
		
		mImgLine = (ImageView)findViewById(R.id.video_detail_list_line);
		// Starts with the 10dp margin used by the recommended tab; setSubTitle changes it after
		// each list response.
		setImgLineMarginTopOK(true);
		
		// 타이틀 곡명 
		mTxtTitleName = (TextView) findViewById(R.id.video_detail_title);
		
		mBtnVideoOrder = (Button) findViewById(R.id.video_detail_video_btn_category);
		mBtnCommentOrder = (Button) findViewById(R.id.video_detail_comment_btn_category);
		mBtnVideoOrder.setOnClickListener(this);
		mBtnCommentOrder.setOnClickListener(this);
		
		// order 버튼 너비 조정 
		ViewGroup.LayoutParams lp = mBtnVideoOrder.getLayoutParams();
		// Only the video order button gets the width from the dimension resource; the comment
		// order button keeps its layout width.
		lp.width = (int)getResources().getDimension(R.dimen.elverel_detail_order_width);
		mBtnVideoOrder.setLayoutParams(lp);
		
		// 코멘트 쓰는 곳 
		TextView write = (TextView) findViewById(R.id.video_detail_txt_write);
		// The text prompt and the pencil icon share one onClick case, so both need a loaded detail
		// and a login.
		write.setOnClickListener(this);
		
		mListLayout = (LinearLayout) findViewById(R.id.video_detail_list_layout);
		mBtnBack = (ImageView) findViewById(R.id.video_detail_btn_back);
		mBtnWrite = (ImageView) findViewById(R.id.video_detail_btn_write);
		
		mBtnBack.setOnClickListener(this);
		mBtnWrite.setOnClickListener(this);
		
		mBtnReplay = (TextView)findViewById(R.id.video_detail_btn_1);
		mBtnClip = (TextView) findViewById(R.id.video_detail_btn_2);
		mBtnComment = (TextView) findViewById(R.id.video_detail_btn_3);
		
		mBtnReplay.setText("추천 멀티캠");
		mBtnClip.setText("최신 멀티캠");
		mBtnComment.setText("댓글");
		mBtnReplay.setOnClickListener(this);
		mBtnClip.setOnClickListener(this);
		mBtnComment.setOnClickListener(this);
		
		// 플레이어 이미지 
		mVideoPlayerCover = (ImageView) findViewById(R.id.video_detail_player_cover);
		
		mButtonLayout = (LinearLayout) findViewById(R.id.video_btn_layout);
		// A weight sum of 3 matches the three tab buttons that split the row.
		mButtonLayout.setWeightSum(3L);
		
		mTxtLikeCount = (TextView) findViewById(R.id.video_detail_like_count);
		mImgLikeIcon = (ImageView) findViewById(R.id.video_detail_like_icon);
		
		mTxtShareCount = (TextView) findViewById(R.id.video_detail_share_count);
		
		mLikeButton = findViewById(R.id.video_detail_btn_like);
		mShareButton = findViewById(R.id.video_detail_btn_share);
		mReportButton = findViewById(R.id.video_detail_btn_report);
		
		mLikeButton.setOnClickListener(this);
		mShareButton.setOnClickListener(this);
		mReportButton.setOnClickListener(this);
		
		mTxtTotalCount = (TextView) findViewById(R.id.video_detail_list_count);
		
		// 플레이어 
		VideoPlayerView playerview = (VideoPlayerView) findViewById(R.id.video_detail_player);
		// The embedded player is only initialised with its controller hidden. Actual playback is
		// launched through PlayerGateManager when the cover is tapped.
		playerview.initialize(this);
		playerview.hideController();
		
		// 광고 
		mAdLayout = (RelativeLayout)findViewById(R.id.layout_banner);
		// Two banners are created up front. onResume attaches adBanner_View first, and
		// onFailToReceive falls back to mAdView_middle when that banner reports an error.
		mAdView_middle = new AdView_Middle_Banner(this, "CJ_mnetTV/CJ_mnetTV/", "middle_banner1", 0);
		adBanner_View = new AdBanner_View(this, "mnet", "app", "sub_680x190", 1, 0);
		// Registers this activity as the AdListener, so onFailToReceive and onChargeableType
		// receive the banner's callbacks.
		adBanner_View.setManAdListner(this);
		
	}
	
	@Override
	protected void clearUiResource() {

	}

	@Override
	protected void clearVariables() {

	}
	
	@Override
	public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
		return super.onCreateView(parent, name, context, attrs);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/** singleton */
	public static VideoDetailElverelActivity getInstance() {
		return mInstance;
	}
	
	/** 댓글 쓰기, 수정 결과 처리 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results that were cancelled or carry no data are ignored, so nothing is posted or
		// changed.
		if (data == null || resultCode != RESULT_OK) {
			return;
		}
		
		switch (requestCode) {
		case REQUEST_CODE_WRITE:
			// For a new comment, INPUT_ID_EXTRA carries the video id that startWriteElverel was
			// given.
			String wrIdExtra = data.getStringExtra("WriteActivity.INPUT_ID_EXTRA");
			String wrContent = data.getStringExtra("WriteActivity.RESULT_CONTENT_EXTRA");
			CommentFile wrFile = data.getParcelableExtra("WriteActivity.UPLOAD_FILE_EXTRA");
			
			Util.iLog(TAG, "onActivityResult - [REQUEST_CODE_WRITE] elverelId=" + wrIdExtra + ", writeContent=" + wrContent);
			// On success the comment list is reloaded only when the comment tab is current.
			// Opening the comment tab later resets and reloads the list anyway.
			mHttpWriteTask = ConstantsAPI.requestElverelCommentInsert(mContextBase, 
					REQ_CODE_REQ_WRITE, wrIdExtra, wrContent, wrFile,
					new OnHttpRequestListener() {
				@Override
				public void onHttpSendUrl(int reqCode, String url) {
				}
				
				@Override
				public void onHttpSendSuccess(int reqCode, String url, String messages) {
					if (mTabCurrent == TAB_COMMENT && messages != null) {
						try {
							JSONObject obj = new JSONObject(messages);
							String status = URLDecoder.decode(obj.optString("status"));
							if (status != null && status.equals("200")) {
								// 초기화 후
								mVideoComments.setCurrentCount(0);
								mVideoComments.setMaxSequece(0);
								mComments.clear();
								requestList(TAB_COMMENT);
							} else {
								Util.showAlertMsg(mContextBase, "알림", obj.optString("message", "애러"), "확인", null);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				
				@Override
				public void onHttpSendFailure(int reqCode, int errCode, String errMessage) {
					
				}
			});
			
			break;
			
		case REQUEST_CODE_UPDATE:
			// For an edit, INPUT_ID_EXTRA carries the comment sequence that startUpdateElverel was
			// given, so getComment can find the row.
			String modIdExtra = data.getStringExtra("WriteActivity.INPUT_ID_EXTRA");
			String modContent = data.getStringExtra("WriteActivity.RESULT_CONTENT_EXTRA");
			CommentFile modFile = data.getParcelableExtra("WriteActivity.UPLOAD_FILE_EXTRA");
			
			// If the comment is no longer in mComments, for example after a reload, the edit ends
			// silently without a request.
			CommentData.NormalComment comment = (CommentData.NormalComment)getComment(modIdExtra);
			if (comment == null) {
				return;
			}
			
			/** 파일 변경 시 기존 이미지 시퀀스가 없으면 처리하지 않는다. */
			if (modFile != null) {
				// An upload action code of 2 needs the comment's existing image sequence. Without
				// one an alert is shown and the update is not sent; otherwise the sequence is
				// copied onto the file sent with the update.
				if (modFile.mAction == 2 && TextUtils.isEmpty(comment.IMAGE_SEQ)) {
					Util.showAlertMsg(mContextBase, "알림", "데이터를 정상적으로 처리하지 못하였습니다.", "확인", null);
					return;
				}
				modFile.mSeqImage = comment.IMAGE_SEQ;
			}
			
			// The update is sent under the currently shown detail's ELVEREL_ID, which onItemClick
			// may have replaced since the list was loaded.
			mHttpWriteTask = ConstantsAPI.requestElverelCommentUpdate(mContextBase, REQUEST_CODE_UPDATE,
					mElverelDetail.ELVEREL_ID, comment.COMMENT_SEQ, modContent, modFile,
					new OnHttpRequestListener() {
				
				@Override
				public void onHttpSendUrl(int reqCode, String url) {
				}
				
				@Override
				public void onHttpSendSuccess(int reqCode, String url, String messages) {
					if (messages != null) {
						try {
							JSONObject obj = new JSONObject(messages);
							String status = URLDecoder.decode(obj.optString("status"));
							if (status != null && status.equals("200")) {
								// A reload needs the comment tab to be current and a detail to be
								// loaded, because requestList sends the detail's ELVEREL_ID.
								if (mTabCurrent == TAB_COMMENT && 
									mElverelDetail.isEmpty() == false) {
									// 초기화 후
									mVideoComments.setCurrentCount(0);
									mVideoComments.setMaxSequece(0);
									mComments.clear();
									requestList(TAB_COMMENT);
								}
							} else {
								Util.showAlertMsg(mContextBase, "알림", obj.optString("message", "애러"), "확인", null);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				
				@Override
				public void onHttpSendFailure(int reqCode, int errCode, String errMessage) {
					Util.showAlertMsg(mContextBase, "알림", "삭제 실패하였습니다.", "확인", null);
				}
			});
			
			break;
			
		default:
			break;
		}
		
	}
	
	@Override
	protected void initVariables() {
		// The disc cache lives in a folder on external storage. UnlimitedDiscCache puts no size
		// bound on it.
		cacheDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "Mnet TV/cache");
		
		// LIFO processing loads the most recently requested image first. Only one size per URI is
		// kept in memory, and the disc cache and the configuration use the same file-name
		// generator.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(mContextBase)
				.threadPriority(3)
				.denyCacheImageMultipleSizesInMemory()
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.discCache(new UnlimitedDiscCache(cacheDir, Util.getDiscCacheFileNameGenerator()))
				.discCacheFileNameGenerator(Util.getDiscCacheFileNameGenerator())
				.writeDebugLogs()
				.build();
		// Re-initialises the shared singleton that imageLoader points to, so this configuration
		// applies to the cover load in the detail callbacks.
		ImageLoader.getInstance().init(config);
		
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.thud_movie_img)
				.showImageForEmptyUri(R.drawable.thud_movie_img)
				.showImageOnFail(R.drawable.thud_movie_img)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.considerExifParams(true)
				.build();
	}
	
    /**
     * The URI list is static and wrapped as synchronized, so all instances share it. An image
     * fades in over 500 ms only the first time its URI finishes loading in the process; later
     * loads show at once, and entries are never removed.
     */
    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}

	/**
	 * One instance, mElverelDetail, holds the video currently shown. requestDetail and onItemClick
	 * overwrite it, and comments, likes, share and report all read its ELVEREL_ID.
	 */
	private class ElverelDetail {
		public String ELVEREL_URL; /** 비디오 스트리밍 URL */
		public String ELVEREL_ID; /** 멀티캠 고유 아이디 */
		public String ELVEREL_DESC; /** 멀티캠 멀티캠  제목 */
		public String ELVEREL_GB; /** 구분 1.뮤직멀티캠 , 2. 프로그램멀티캠 */
		public String PROGRAM_ID; /** 프로그램 멀티캠 이면 프로그램 아이디 */
		public String PROGRAM_NM; /** 프로그램 멀티캠 이면 프로그램명 */
		public String SONG_NM; /** 곡명 */
		public String ARTIST_NAME; /** 가수명 */
		public String THUMBNAIL_PATH; /** 썸네일  image url */
		public String RUNNING_TIME;
		public boolean LIKE_CHK; /** 로그인 유저 좋아요 여부 체크 Y / N */
		public int LIKE_CNT; /** 좋아요 수 */
		public int SHARE_CNT; /** share count */
		public String VIEW_CNT; /** 재생수*/
		public String ADULT_FLG; /** 19금 */
		public boolean DEL_FLG; /** 사용자 삭제 여부 */

		/**
		 * The detail counts as loaded once ELVEREL_ID is non-empty. A missing key gives "" and so
		 * stays empty.
		 */
		public boolean isEmpty() {
			return TextUtils.isEmpty(ELVEREL_ID);
		}

		public void clear() {
			// Only ELVEREL_ID is reset, which is enough to make isEmpty true; the other fields
			// keep their old values.
			ELVEREL_ID = null;
		}

		/**
		 * 상세 데이터 셋팅 처리(중복된 처리 하나로 처리)
		 *  - requestDetail() ,onItemClick()
		 *  
		 *  @param jsonObj : 서버에서 가져온 데이터 셋
		 */
		public void setVideoDetail(JSONObject jsonObj ){
			// Most keys default to "", but ARTIST_NM and IMG_URL default to "0". A missing IMG_URL
			// therefore leaves a non-empty THUMBNAIL_PATH, and the cover load is still attempted.
			ELVEREL_ID = jsonObj.optString("ELVEREL_ID", ""); /** 멀티캠 고유 아이디 */
			ELVEREL_URL = jsonObj.optString("ELVEREL_URL", ""); /** 비디오 스트리밍 URL */
			SONG_NM = jsonObj.optString("SONG_NM", ""); /** 노래 제목 */
			RUNNING_TIME = jsonObj.optString("elverelPbakTime", ""); 
			PROGRAM_ID = jsonObj.optString("PROGRAM_ID", "");
			PROGRAM_NM = jsonObj.optString("PROGRAM_NM", "");
			ELVEREL_GB = jsonObj.optString("ELVEREL_GB", "");
			ELVEREL_DESC = jsonObj.optString("ELVEREL_DESC", ""); /** elverel 제목 */
			
			ARTIST_NAME = jsonObj.optString("ARTIST_NM","0");
			THUMBNAIL_PATH = jsonObj.optString("IMG_URL","0");
			
			// 좋아요 정보
			LIKE_CHK = !"N".equals(jsonObj.optString("LIKE_CHK", "N"));
			// Counts are parsed as ints with a default of 0. VIEW_CNT stays a string and is shown
			// exactly as sent.
			LIKE_CNT = jsonObj.optInt("LIKE_CNT", 0);
			SHARE_CNT = jsonObj.optInt("SHARE_CNT",0);
			VIEW_CNT = jsonObj.optString("VIEW_CNT", "0");
			
			ADULT_FLG = jsonObj.optString("adult_flg", "");
			DEL_FLG = !"N".equals(jsonObj.optString("DEL_FLG", "N"));
			
			// Writes straight into activity views, so setUiResource must already have found them.
			mTxtTitleName.setText(SONG_NM);
			mTxtLikeCount.setText(String.valueOf(LIKE_CNT));
			mTxtShareCount.setText(String.valueOf(SHARE_CNT));
			
			if (LIKE_CHK) {
				mTxtLikeCount.setTextColor(Color.parseColor("#eb0b6c"));
				mImgLikeIcon.setBackgroundResource(R.drawable.video_ic_like_on);
			} else {
				mTxtLikeCount.setTextColor(Color.parseColor("#464646"));
				mImgLikeIcon.setBackgroundResource(R.drawable.video_ic_like);
			}

		}
		
	}
	
	//============================================ Tab 공통 처리 ============================================
	private abstract class TabNav {
		
		/**
		 * Paging state for one tab. mTotalCount comes from the server, mCurrentCount counts the
		 * rows loaded, and mMaxSequence is sent back with the next page request. For example,
		 * total 45 with 40 loaded means hasMore is true and the next page is 3.
		 */
		public int mTotalCount = 0;
		public int mCurrentCount = 0;
		public int mMaxSequence = 0;
		
		/**
		 * Index into the tab's order-code array; it changes only through setCurrentOrder, which
		 * ignores positions it does not know.
		 */
		protected int mOrderCurrent = 0;
		public boolean hasMore() {
			return mTotalCount > mCurrentCount;
		}
		
		public int getTotalCount() {
			return mTotalCount;
		}
		
		public int getCurrentCount() {
			return mCurrentCount;
		}
		
		public int getMaxSequence() {
			return mMaxSequence;
		}
		
		public int getCurrentOrder() {
			return mOrderCurrent;
		}
		
		public abstract int getCurrentPageNo();
		
		public void setTotalCount(int total) {
			mTotalCount = total;
			// Every tab writes the same count label, so the label shows the total of whichever
			// tab's response arrived last.
			mTxtTotalCount.setText(String.valueOf(total));
		}
		
		public void setCurrentCount(int current) {
			mCurrentCount = current;
		}
		
		public void setMaxSequece(int maxseq) {
			mMaxSequence = maxseq;
		}
		
		public boolean hasNextOrder() {
			// True while another order follows the current one; the onClick handlers wrap back to
			// 0 when it is false.
			int last = getLastIndexOrder();
			return mOrderCurrent < last;
		}
		
		public abstract void setCurrentOrder(int position);
		
		protected abstract int getLastIndexOrder();
		
		public abstract String getCurrentOrderCode();
	}
	
	//============================================ 멀티캠 영상 목록 처리===========================================
	private class VideoMuliticam extends TabNav {
		
		@Override
		public int getCurrentPageNo() {
			// Assumes 20 rows per page. For example, 0 loaded gives page 1, 20 gives page 2 and 45
			// gives page 3.
			return mCurrentCount / 20 + 1;
		}
		
		@Override
		protected int getLastIndexOrder() {
			// mVideoOrders has three codes, so the last index is 2.
			return mVideoOrders.length - 1;
		}
		
		@Override
		public String getCurrentOrderCode() {
			return mVideoOrders[mOrderCurrent];
		}
		
		@Override
		public void setCurrentOrder(int position) {
			// Only positions 0 to 2 are accepted; any other value leaves both the order and the
			// button label unchanged.
			if (position == 0) {
				mBtnVideoOrder.setText("최신순");	
				mOrderCurrent = position;
			} else if (position == 1) {
				mBtnVideoOrder.setText("인기순");	
				mOrderCurrent = position;
			} else if (position == 2) {
				mBtnVideoOrder.setText("가나다순");	
				mOrderCurrent = position;
			}
		}
	}	
	/**
	 * Order codes sent as the order parameter of the latest-video request, indexed by
	 * mOrderCurrent.
	 */
	private String[] mVideoOrders = new String[] { "1", "2", "3"  };
	private VideoMuliticam mVideoMuliticam = new VideoMuliticam();
	//===========================================================================================================
	
	//============================================ 추천 멀티켐 처리 ===========================================
	private class VideoRecommand extends TabNav {
		
		@Override
		public int getCurrentPageNo() {
			// Same paging rule as the latest tab. requestList sends only the page and sequence for
			// this tab, so the order code is never sent.
			return mCurrentCount / 20 + 1;
		}
		
		@Override
		protected int getLastIndexOrder() {
			return mVideoOrders.length - 1;
		}
		
		@Override
		public String getCurrentOrderCode() {
			return mVideoOrders[mOrderCurrent];
		}
		
		/**
		 * Writes the same mBtnVideoOrder label as the latest tab, because both tabs share that
		 * button.
		 */
		@Override
		public void setCurrentOrder(int position) {
			if (position == 0) {
				mBtnVideoOrder.setText("최신순");	
				mOrderCurrent = position;
			} else if (position == 1) {
				mBtnVideoOrder.setText("인기순");	
				mOrderCurrent = position;
			} else if (position == 2) {
				mBtnVideoOrder.setText("가나다순");	
				mOrderCurrent = position;
			}
		}
	}
	private VideoRecommand mVideoRecommand = new VideoRecommand();
	//===========================================================================================================
	
	//============================================== 멀티캠 댓글 처리 =============================================
	private class VideoComments extends TabNav {
		
		@Override
		public int getCurrentPageNo() {
			// mCurrentCount counts only normal comments, so notices and best rows do not move the
			// page. For example, 20 normal rows plus 3 notices still give page 2.
			return mCurrentCount / 20 + 1;
		}
		
		@Override
		protected int getLastIndexOrder() {
			return mCommentOrders.length - 1;
		}
		
		@Override
		public String getCurrentOrderCode() {
			return mCommentOrders[mOrderCurrent];
		}
		
		@Override
		public void setCurrentOrder(int position) {
			// Only positions 0 and 1 exist; any other value is ignored.
			if (position == 0) {
				mBtnCommentOrder.setText("최신순");	
				mOrderCurrent = position;
			} else if (position == 1) {
				mBtnCommentOrder.setText("공감순");	
				mOrderCurrent = position;
			}
		}
	}
	
	/**
	 * Comment order codes sent with the comment list request, indexed by the comment tab's
	 * mOrderCurrent.
	 */
	private String[] mCommentOrders = new String[] { "1", "2" };
	private VideoComments mVideoComments = new VideoComments();
	//===========================================================================================================
	
	private static final int REQ_CODE_REQ_DETAIL = 0;
	/**
	 * Both the detail and the write requests use 0. Each call gets its own anonymous listener, so
	 * the value never has to tell them apart.
	 */
	private static final int REQ_CODE_REQ_WRITE = 0;
	
	private ElverelDetail mElverelDetail = new ElverelDetail();
	
	/**
	 * Kept so HttpProtocol.isHttpTaskRuning can reject overlapping calls. The detail task guards
	 * onItemClick, and the write task guards comment write, edit, delete and sympathy actions.
	 */
	private HttpRequestTask.HttpTask mHttpDetailTask = null;
	private HttpRequestTask.HttpTask mHttpWriteTask = null;
	
	private TextView mBtnReplay;
	private TextView mTxtPlayerTitle;
	private Button mBtnPlayerHome;
	private TextView mTxtPlayerPosition;
	private TextView mTxtPlayerDuration;
	private TextView mTxtPlayerCount;
	
	private TextView mBtnClip;
	private TextView mBtnComment;
	private TextView mTxtTotalCount;
	private ImageView mBtnBack;
	private ImageView mBtnWrite;
	private ImageView mVideoPlayerCover;
	private ImageView mImgLikeIcon;
	
	private LinearLayout mListLayout;
	
	private TextView mTxtLikeCount;
	private TextView mTxtShareCount;
	
	private View mLikeButton;
	private View mShareButton;
	private View mReportButton;

	private TextView mTxtTitleName;
	
	private View mVideoPlayerLayout;
	private View mVideoPlayerCoverLayout;
	private View mTitleBarLayout;	

	private View mSubTitleVideoLayout;
	private View mSubTitleCommentLayout;
	private View mDetailBodyLayout;
	private ScrollView mScrollView;

	/**
	 * Overwritten to TAB_ELVEREL in onCreate. Response handlers check it so they only reload or
	 * refresh the comment list while that tab is shown.
	 */
	private int mTabCurrent = TAB_RECMD;
	private AdView_Middle_Banner mAdView_middle = null;
	private AdBanner_View adBanner_View = null;	
	
	/**
	 * Used only for the first detail request; later detail loads take their id from the clicked
	 * list item.
	 */
	private String elverelId = "";
	/**
	 * The video list view is given this same list, so notifyDataSetChanged after an append shows
	 * the new rows.
	 */
	private ArrayList<ElverelListData> mElverelList = new ArrayList<ElverelListData>();
	/**
	 * Lets the like button ignore taps while a like or unlike request is still running.
	 */
	private HttpRequestTask.HttpTask mLikeTask = null;

	/** OnHttpRequestListener */
	private OnHttpRequestListener mOnHttpRequestListener = new OnHttpRequestListener() {
		
		@Override
		public void onHttpSendUrl(int reqCode, String url) {
			// The progress dialog is started on the UI thread when a list request is sent, unless
			// one is already showing.
			if (isShowProgressDialog() == false) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						startProgressDialog();
					}
				});
			}
		}
		
		@Override
		public void onHttpSendSuccess(int reqCode, String url, String messages) {
			try {
				// Each response first hides the empty state and restores white; a first-page
				// failure below sets them back.
				mNoListLayout.setVisibility(View.GONE);
				mScrollView.setBackgroundColor(Color.parseColor("#ffffff"));
				
				// A null html leaves status null, so the response takes the same non-200 branch
				// and shows the empty state for first pages.
				String html = ServiceFactory.HtmlStringToString(messages);
				JSONObject obj = null;
				String status = null;
				if (html != null) {
					obj = new JSONObject(html);
					status = URLDecoder.decode(obj.optString("status"));
				}
				if (status != null && status.equals("200")) {
					switch(reqCode) {
						case TAB_RECMD: // 추천 멀티캠
						case TAB_RECMD_MORE:
							// getJSONArray throws when the key is missing, and the catch block
							// then shows the empty state for a first-page request.
							JSONArray arrRecmd = obj.getJSONArray("elverelList");
							mVideoRecommand.setTotalCount(obj.optInt("totalCount", 0));
							mVideoRecommand.setMaxSequece(obj.optInt("maxSeq", 0));
							
							// Recommended and latest videos share mElverelList. The tab and order
							// handlers clear it before a first-page request, and its size is the
							// loaded count.
							mElverelList.addAll(ElverelListData.parseDetails(arrRecmd));
							// The count is the list size, so it is the total number of rows loaded
							// across all pages.
							mVideoRecommand.setCurrentCount(mElverelList.size());
							
							// 어댑터 생성 및 푸터 처리
							VideoElverelListView video = null;
							if (reqCode == TAB_RECMD) {
								video = new VideoElverelListView(mContextBase);
								video.setVerticalScrollBarEnabled(false);
								video.setOnItemListener(mOnVideoListItemListener);
								video.setListData(mElverelList);

								// 목록 길이 계산 필요
								video.measure(0, 0);
								int height = video.getMeasuredHeight();
								int bottomBarHeight = 0;
								if (mVideoRecommand.hasMore()) {
									bottomBarHeight = video.getBottomBtnHeight();
								}
								
								// requestList has just cleared the layout, so the new list becomes
								// its only child, with the layout's measured width.
								mListLayout.addView(video, mListLayout.getMeasuredWidth(), mElverelList.size() * height + bottomBarHeight);
							} else {
								// A more page reuses the list attached earlier, then only notifies
								// it and grows its height to fit the larger mElverelList.
								video = (VideoElverelListView)getListView();
								video.notifyDataSetChanged();
								
								// 목록 길이 계산 필요
								video.measure(0,  0);
								int height = video.getMeasuredHeight();
								int bottomBarHeight = 0;
								if (mVideoRecommand.hasMore()) {
									bottomBarHeight = video.getBottomBtnHeight();
								}
								
								ViewGroup.LayoutParams lp = video.getLayoutParams();
								lp.height = mElverelList.size() * height + bottomBarHeight;
								video.setLayoutParams(lp);
							}
							// The footer shows the page, loaded and total counts. Its click
							// requests TAB_RECMD_MORE, which appends to the list without clearing
							// the layout.
							video.setFooterData(mVideoRecommand.getCurrentPageNo(), 
									mVideoRecommand.getCurrentCount(), 
									mVideoRecommand.getTotalCount(), 
									new View.OnClickListener() {
										@Override
										public void onClick(View view) {
											// 추천 멀티캠 요청시
											requestList(TAB_RECMD_MORE);
										}
									});
							// The footer stays visible only while the server total is larger than
							// the number of rows loaded.
							video.showFooterData(mVideoRecommand.hasMore());
							
							break;
							
						case TAB_ELVEREL: // 최신 멀티캠
						case TAB_ELVEREL_MORE:
							// The latest tab follows the same pattern as the recommended tab, with
							// its own TabNav and more-page code.
							JSONArray arrElveRel = obj.getJSONArray("elverelList");
							
							mVideoMuliticam.setTotalCount(obj.optInt("totalCount", 0));
							mVideoMuliticam.setMaxSequece(obj.optInt("maxSeq", 0));
							
							mElverelList.addAll(ElverelListData.parseDetails(arrElveRel));
							mVideoMuliticam.setCurrentCount(mElverelList.size());
							
							// 어댑터 생성 및 푸터 처리
							VideoElverelListView videoElverel = null;
							if (reqCode == TAB_ELVEREL) {
								videoElverel = new VideoElverelListView(mContextBase);
								videoElverel.setVerticalScrollBarEnabled(false);
								videoElverel.setOnItemListener(mOnVideoListItemListener);
	
								videoElverel.setListData(mElverelList);
	
								// 목록 길이 계산 필요
								videoElverel.measure(0, 0);
								int height = videoElverel.getMeasuredHeight();
								int bottomBarHeight = 0;
								if (mVideoMuliticam.hasMore()) {
									bottomBarHeight = videoElverel
											.getBottomBtnHeight();
								}
	
								mListLayout.addView(videoElverel, mListLayout.getMeasuredWidth(),
										mElverelList.size() * height + bottomBarHeight);
							} else {
								videoElverel = (VideoElverelListView)getListView();
								videoElverel.notifyDataSetChanged();
	
								// 목록 길이 계산 필요
								videoElverel.measure(0, 0);
								int height = videoElverel.getMeasuredHeight();
								int bottomBarHeight = 0;
								if (mVideoMuliticam.hasMore()) {
									bottomBarHeight = videoElverel.getBottomBtnHeight();
								}
								
								ViewGroup.LayoutParams lp = videoElverel.getLayoutParams();
								lp.height = mElverelList.size() * height + bottomBarHeight;
								videoElverel.setLayoutParams(lp);
							}
							videoElverel.setFooterData(mVideoMuliticam.getCurrentPageNo(), 
									mVideoMuliticam.getCurrentCount(), 
									mVideoMuliticam.getTotalCount(), 
									new View.OnClickListener() {
										@Override
										public void onClick(View view) {
											// 최신 멀티캠 추가 요청시
											requestList(TAB_ELVEREL_MORE);
										}
									});
							videoElverel.showFooterData(mVideoMuliticam.hasMore());
							
							break;
							
						case TAB_COMMENT:
						case TAB_COMMENT_MORE:
							mVideoComments.setTotalCount(obj.optInt("totalCount", 0));
							mVideoComments.setMaxSequece(obj.optInt("maxSeq", 0));

							if (reqCode == TAB_COMMENT) {
								// The first comment page is built in display order: all-notices,
								// notices, best comments, then normal comments. A missing array
								// throws, and the catch shows the empty state.
								mComments.addAll(CommentData.AllNoticeComment.parseArray(obj.getJSONArray("NoticeList")));
								mComments.addAll(CommentData.NoticeComment.parseArray(obj.getJSONArray("CommentNoticetList")));
								mComments.addAll(CommentData.BestComment.parseArray(obj.getJSONArray("CommentBesttList")));

								
								ArrayList<CommentData> arrNormal = CommentData.NormalComment.parseArray(obj.getJSONArray("CommentList"));
								mComments.addAll(arrNormal);
								// Only normal comments count toward paging, because the notice and
								// best arrays come only with the first page.
								mVideoComments.setCurrentCount(arrNormal.size());
								
								CommentsListView listview = new CommentsListView(mContextBase);
								listview.setOnVideoListItemListener(mOnCommentListItemListener);
								listview.setVerticalScrollBarEnabled(false);
								// The list gets mComments now but is attached only in
								// addCommentListView, after every row's line count is known.
								listview.setListData(mComments);
								
								// 더보기 버튼
								listview.setFooterData(mVideoComments.getCurrentPageNo(), 
										mVideoComments.getCurrentCount(), 
										mVideoComments.getTotalCount(), 
										new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												requestList(TAB_COMMENT_MORE);
											}
										});

								/** 리사이즈 계산 후 생성 */
								if (mComments.size() > 0) {
									// Clearing restarts measuring at index 0, so a more page
									// re-measures the earlier rows as well as the new ones.
									m_aoCommentListItemLines.clear();
									heightCalculator(listview);
								}
								
							} else {
								ArrayList<CommentData> arrNormal = CommentData.NormalComment.parseArray(obj.getJSONArray("CommentList"));
								
								mComments.addAll(arrNormal);
								// For example, 20 loaded plus a page of 15 gives 35, and the next
								// page number is 2.
								mVideoComments.setCurrentCount(mVideoComments.getCurrentCount() + arrNormal.size());
								
								CommentsListView listview = (CommentsListView)getListView();
								listview.notifyDataSetChanged();
								
								listview.setFooterData(mVideoComments.getCurrentPageNo(), 
										mVideoComments.getCurrentCount(), 
										mVideoComments.getTotalCount(), 
										new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												requestList(TAB_COMMENT_MORE);
											}
										});
								
								/** 리사이즈 계산 후 생성 */
								if (mComments.size() > 0) {
									m_aoCommentListItemLines.clear();
									heightCalculator(listview);
								}
							}
							
							break;
							
						default:
							break;
					}

					// The subtitle follows the tab that is current now rather than reqCode, so it
					// changes only after a response arrives.
					setSubTitle(mTabCurrent);

					/** 목록 레이아웃 처리 후 프로그레스 종료 */
					mListLayout.post(new Runnable() {
						@Override
						public void run() {
							if (isShowProgressDialog()) {
								stopProgressDialog();
							}
						}
					});
				} else {
					// Only first-page codes switch to the empty state; a failed more page keeps
					// the rows already shown.
					if (reqCode == TAB_RECMD || reqCode == TAB_ELVEREL || reqCode == TAB_COMMENT) {
						mScrollView.setBackgroundColor(Color.parseColor("#e9e9e9"));
						mNoListLayout.setVisibility(View.VISIBLE);
					}
					if (isShowProgressDialog()) {
						stopProgressDialog();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				if (reqCode == TAB_RECMD || reqCode == TAB_ELVEREL || reqCode == TAB_COMMENT) {
					mScrollView.setBackgroundColor(Color.parseColor("#e9e9e9"));
					mNoListLayout.setVisibility(View.VISIBLE);
				}
				if (isShowProgressDialog()) {
					stopProgressDialog();
				}
			}
		}
		
		@Override
		public void onHttpSendFailure(int reqCode, int errCode, String errMessage) {
			// Network failure follows the same rule: the empty state appears for first pages only,
			// and the dialog is always closed.
			if (reqCode == TAB_RECMD || reqCode == TAB_ELVEREL  || reqCode == TAB_COMMENT) {
				mScrollView.setBackgroundColor(Color.parseColor("#e9e9e9"));
				mNoListLayout.setVisibility(View.VISIBLE);
			}
			if (isShowProgressDialog()) {
				stopProgressDialog();
			}
		}
	}; /** end of OnHttpRequestListener */

	/** 멀티캠 영상 목록 리스너 */
	private VideoElverelListView.OnVideoListItemListener mOnVideoListItemListener = 
			new VideoElverelListView.OnVideoListItemListener() {
		
		@Override
		public void onItemClick(ElverelListData item) {
			/** 이벤트가 발생되면 무조건 상세 페이지 재요청 */
			if (HttpProtocol.isHttpTaskRuning(mHttpDetailTask) == false && item != null) {
				Util.iLog(TAG, "mOnVideoListItemListener.onItemClick - item.ELVEREL_ID=" + item.ELVEREL_ID);
				
				mHttpDetailTask = ConstantsAPI.requestElverelContentDetail(mContextBase, 
						REQ_CODE_REQ_DETAIL, item.ELVEREL_ID, new OnHttpRequestListener() {
					
					@Override
					public void onHttpSendUrl(int reqCode, String url) {
						if (isShowProgressDialog() == false) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									startProgressDialog();
								}
							});
						}
					}
					
					@Override
					public void onHttpSendSuccess(int reqCode, String url, String messages) {
						try {
							String html = ServiceFactory.HtmlStringToString(messages);
							if (html == null) return;
							
							JSONObject obj = new JSONObject(html);
							String status = URLDecoder.decode(obj.optString("status"));
							if (status != null && status.equals("200")) {
								JSONObject data = obj.getJSONObject("data");
								mElverelDetail.setVideoDetail(data);
								
								// 이미지
								if (TextUtils.isEmpty(mElverelDetail.THUMBNAIL_PATH) == false) {
									imageLoader.displayImage(mElverelDetail.THUMBNAIL_PATH, mVideoPlayerCover, options, new AnimateFirstDisplayListener());
								}
								
								// 플레이어 영역(타이틀, 버튼, 재생정보)
								String title = String.format("%s | %s", mElverelDetail.ELVEREL_DESC, mElverelDetail.PROGRAM_NM);
								mTxtPlayerTitle.setText(title);	
								
								mTxtPlayerPosition.setText("00:00");
								mTxtPlayerDuration.setText(mElverelDetail.RUNNING_TIME);
								mTxtPlayerCount.setText(String.format("재생 | %s", mElverelDetail.VIEW_CNT));
							} else {
								Util.showAlertMsg(mContextBase, "알림", obj.optString("message",
										"애러"), "확인", null);
							}
						} catch (Exception e) { 
							e.printStackTrace();
							Util.showAlertMsg(mContextBase, "알림", "데이터를 정상적으로 수신하지 못하였습니다.",
									"확인", null);
						} finally {
							// Unlike requestDetail, no list request follows, so this callback
							// closes the dialog itself.
							if (isShowProgressDialog()) {
								stopProgressDialog();
							}
						}
					}
					
					@Override
					public void onHttpSendFailure(int reqCode, int errCode, String errMessage) {
						if (isShowProgressDialog()) {
							stopProgressDialog();
						}
					}
				});

			}
		}
		
		/**
		 * 아이템 > 공유(more) 버튼 이벤트
		 *  - 팝업을 띄운다.
		 * 
		 *   @param item : 아이템에서 가져오는 데이터 셋
		 */
		public void onMoreItemClick(ElverelListData item) {
			
			// Share text has the form "song | desc | program". For example, "S", "D" and "P" give
			// "S | D | P".
			String share_info = new StringBuilder().append(item.SONG_NM).append(" | ")
					.append(item.ELVEREL_DESC).append(" | ")
					.append(item.PROGRAM_NM).toString();
			
			String movieToDataType = String.valueOf(2);
			String playTitle = "[엠넷멀티캠] "+item.SONG_NM + " | " + item.ELVEREL_DESC; 
			
			// 플레이어에 전달할 재생 정보
			MovieDataObject data = new MovieDataObject("", "", "", "",
					item.THUMBNAIL_PATH, "", "", "", "", item.adult_flg,
					"", "2614", "", movieToDataType, "", item.ELVEREL_ID, playTitle);
			// The overflow popup receives the play data, the share text and the description; the
			// MovieDataObject arguments are passed exactly as written.
			new PopupActionOverflow(mContextBase, data, share_info, item.ELVEREL_DESC).show();
		}

		/**
		 * 멀티캠 비디오 플레이어 이벤트
		 *  - 멀티캠 비디오 플레이어를 재생하는 이벤트(파라미터 데이터 설정)
		 * 
		 *  @param item : 아이템에 있는 영상 데이터 셋
		 */
		public void onVideoClick(ElverelListData item) {
			
			String movieToDataType = String.valueOf(2);
			String playTitle = "[엠넷멀티캠] "+item.SONG_NM + " | " + item.ELVEREL_DESC; 
			
			// 플레이어에 전달할 재생 정보
			MovieDataObject data = new MovieDataObject("", "", "", "", "", "", "", "", "", item.adult_flg,
					"", "2614", "", movieToDataType, "", item.ELVEREL_ID, playTitle);
			
			// Builds the same play data as the cover tap, without the thumbnail, from the list
			// item instead of the loaded detail.
			PlayerGateManager.playerTypeCheck(mContextBase, 2, -1, data, true);			
		}
		
	}; /** end of mOnVideoListItemListener */
	
	/** elverel 목록 호출 */
	public void requestList(int type) {
		
		// An exception thrown while building a request closes the progress dialog so the screen is
		// not left blocked.
		try {
			
			switch(type) {
				case TAB_RECMD: // 추천 멀티캠
				case TAB_RECMD_MORE:
					// Only a first page clears the layout. Within this case only TAB_RECMD can
					// match, since the other two codes belong to other cases.
					if ((type == TAB_RECMD ||
						type == TAB_ELVEREL || 
						type == TAB_COMMENT) && 
						mListLayout != null) {
						mListLayout.removeAllViews();
					}
					
					// The page is derived from the rows loaded, and the sequence from the last
					// response. The tab and order handlers reset both to 0 before a first-page
					// request.
					int page1 = mVideoRecommand.getCurrentPageNo();
					int seq1 = mVideoRecommand.getMaxSequence();
					
					ConstantsAPI.requestElverelRecommandVideoList(this, 
							type, page1, seq1, mOnHttpRequestListener);
					
					break;
					
				case TAB_ELVEREL:
				case TAB_ELVEREL_MORE:
					if ((type == TAB_ELVEREL || 
						type == TAB_COMMENT) && 
						mListLayout != null) {
						mListLayout.removeAllViews();
					}
					
					// The latest tab also sends the current order code; the page and sequence
					// follow the same rule as the recommended tab.
					String order1 = mVideoMuliticam.getCurrentOrderCode();
					int page2 = mVideoMuliticam.getCurrentPageNo();
					int seq2 = mVideoMuliticam.getMaxSequence();
					ConstantsAPI.requestElverelLatestVideoList(this, 
							type, order1, page2, seq2, mOnHttpRequestListener);
					
					break;
					
				case TAB_COMMENT:
				case TAB_COMMENT_MORE:
					// Only a first comment page clears the layout; more pages leave the attached
					// CommentsListView in place.
					if ((type == TAB_COMMENT) && mListLayout != null) {
						mListLayout.removeAllViews();
					}
					
					String order2 = mVideoComments.getCurrentOrderCode();
					int page3 = mVideoComments.getCurrentPageNo();
					int seq3 = mVideoComments.getMaxSequence();
					// Uses ELVEREL_ID from the applied detail, so comments can be listed only
					// after a detail response.
					ConstantsAPI.requestElverelCommentReplyList(mContextBase, type, 
							mElverelDetail.ELVEREL_ID, order2, page3, seq3, mOnHttpRequestListener);
					
					break;
				default:
					break;
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			
			if (isShowProgressDialog()) {
				stopProgressDialog();
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		// Dispatches on the clicked view's id. Actions that need a video id check mElverelDetail
		// first, and those that change server data check the login.
		switch (v.getId()) {
			case R.id.video_detail_btn_back:
				finish();
				break;
			case R.id.video_detail_btn_write:
			case R.id.video_detail_txt_write:
				// Writing needs a loaded detail because the comment is posted under its
				// ELVEREL_ID.
				if (mElverelDetail.isEmpty() == false) {
					if (LoginInfo.getInstance().isLogin()) {
						WriteActivity.startWriteElverel(mContextBase, mElverelDetail.ELVEREL_ID, REQUEST_CODE_WRITE);
					} else {
						new PopupCustomerLoginAlert(mContextBase);
					}
				}
				break;
				
			// Playback needs a loaded detail. Its id, title and adult flag go into the play data
			// passed to PlayerGateManager.
			case R.id.video_detail_player_cover_ly:
				if (mElverelDetail.isEmpty() == false) {
					String movieToDataType = String.valueOf(2);
					String playTitle = "[엠넷멀티캠] "+mElverelDetail.SONG_NM + " | " + mElverelDetail.ELVEREL_DESC; 
					
					// 플레이어에 전달할 재생 정보
					MovieDataObject data = new MovieDataObject("", "", "", "", "", "", "", "", "", mElverelDetail.ADULT_FLG, 
							"", "2614", "", movieToDataType, "", mElverelDetail.ELVEREL_ID, playTitle);

					PlayerGateManager.playerTypeCheck(this, 2, -1, data, true);
					
					Util.iLog(TAG, "onClick - play elverel video !!!");
				}
				break;
			case R.id.player_program_home_button:
				if(mElverelDetail.isEmpty() == false){
					ProgramDetailActivity.startProgramDetailAvtivity(this, mElverelDetail.PROGRAM_ID);
				}
				
				break;
			case R.id.video_detail_btn_like: // 좋아요
				// Only one like or unlike request runs at a time. Login is required, and LIKE_CHK
				// decides which request is sent.
				if (HttpProtocol.isHttpTaskRuning(mLikeTask) == false) {
					if (LoginInfo.getInstance().isLogin() == false) {
						new PopupCustomerLoginAlert(mContextBase);
						return;
					}
					
					if (mElverelDetail.LIKE_CHK == false) {
						mLikeTask = ConstantsAPI.requestElverelContentLike(mContextBase, 
								0, mElverelDetail.ELVEREL_ID, new OnHttpRequestListener() {
							
							@Override
							public void onHttpSendUrl(int reqCode, String url) {
								
							}
							
							@Override
							public void onHttpSendSuccess(int reqCode, String url, String messages) {
							
								try {
									String html = ServiceFactory.HtmlStringToString(messages);
									if (TextUtils.isEmpty(html)) {
										return;
									}
									
									// The emptiness check uses the converted html, but the status
									// is parsed from the raw messages string.
									JSONObject obj = new JSONObject(messages);
									String status = URLDecoder.decode(obj.optString("status"));
									if (status != null && status.equals("200")) {
										
										mElverelDetail.LIKE_CHK = true;
										// The prefix increment stores the new count before it is
										// shown; for example, 5 becomes 6.
										mTxtLikeCount.setText(String.valueOf(++mElverelDetail.LIKE_CNT));
										mTxtLikeCount.setTextColor(Color.parseColor("#eb0b6c"));
										mImgLikeIcon.setBackgroundResource(R.drawable.video_ic_like_on);
										
										Toast.makeText(mContextBase, "좋아요를 선택하였습니다.", Toast.LENGTH_SHORT).show();
									} else {
										Util.showAlertMsg(mContextBase, "알림",
												obj.optString("message", "애러"), "확인",
												null);
									}
								} catch(Exception e) {
									e.printStackTrace();
									Util.showAlertMsg(mContextBase, "알림", "데이터를 정상적으로 처리하지 못하였습니다.", "확인", null);
								}
							}
							
							@Override
							public void onHttpSendFailure(int reqCode, int errCode, String errMessage) {
								
								Util.showAlertMsg(mContextBase, "알림", 
										"네트워크 연결이 원활하지 않습니다.\n잠시 후 다시 시도해주세요.", "확인", null);
							}
						});
					} else {
						mLikeTask = ConstantsAPI.requestElverelContentUnlike(mContextBase, 
								0, mElverelDetail.ELVEREL_ID, new OnHttpRequestListener() {
							
							@Override
							public void onHttpSendUrl(int reqCode, String url) {
								
							}
							
							@Override
							public void onHttpSendSuccess(int reqCode, String url, String messages) {
							
								try {
									String html = ServiceFactory.HtmlStringToString(messages);
									if (TextUtils.isEmpty(html)) {
										return;
									}
									
									JSONObject obj = new JSONObject(messages);
									String status = URLDecoder.decode(obj.optString("status"));
									if (status != null && status.equals("200")) {
										mElverelDetail.LIKE_CHK = false;
										
										// When the count is 0 or more, the stored count is
										// decremented and the new value shown; for example, 6
										// becomes 5.
										mTxtLikeCount.setText(String.valueOf((mElverelDetail.LIKE_CNT >= 0 ? --mElverelDetail.LIKE_CNT : 0)));
										mTxtLikeCount.setTextColor(Color.parseColor("#464646"));
										mImgLikeIcon.setBackgroundResource(R.drawable.video_ic_like);
										
										Toast.makeText(mContextBase, "좋아요를 취소하였습니다.", Toast.LENGTH_SHORT).show();
									} else {
										Util.showAlertMsg(mContextBase, "알림",
												obj.optString("message", "애러"), "확인",
												null);
									}
								} catch(Exception e) {
									e.printStackTrace();
									Util.showAlertMsg(mContextBase, "알림", "데이터를 정상적으로 처리하지 못하였습니다.", "확인", null);
								}
							}
							
							@Override
							public void onHttpSendFailure(int reqCode, int errCode, String errMessage) {
								
								Util.showAlertMsg(mContextBase, "알림", 
										"네트워크 연결이 원활하지 않습니다.\n잠시 후 다시 시도해주세요.", "확인", null);
							}
						});
					}
				}
				
				break;
				
			case R.id.video_detail_btn_share: // 공유
				try {
					
					// The share URL is requested for the current detail id, with the type code
					// passed exactly as written.
					ConstantsAPI.requestShareUrl(mContextBase, REQ_CODE_REQ_DETAIL, 
							mElverelDetail.ELVEREL_ID, "2614", new OnHttpRequestListener() {
						
						@Override
						public void onHttpSendUrl(int reqCode, String url) {
							if (isShowProgressDialog() == false) {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										startProgressDialog();
									}
								});
							}
						}
						@Override
						public void onHttpSendSuccess(int reqCode, String url, String messages) {
							try {
								String html = ServiceFactory.HtmlStringToString(messages);
								
								if (html != null) {
									JSONObject obj = new JSONObject(html);
									Util.eLog("", "response " + html);
									
									URLDecoder.decode(obj.optString("message"));
									String status_code = URLDecoder.decode(obj.optString("status"));
									String shareUrl = URLDecoder.decode(obj.optString("SHARE_URL"));
									
									// Only a "200" status opens the share screen. It receives the
									// URL, id, share text, thumbnail, content type 2 and the
									// description as extras.
									if (status_code != null && status_code.equals("200")) {
										
										String share_info = new StringBuilder().append(mElverelDetail.SONG_NM).append(" | ")
												.append(mElverelDetail.ELVEREL_DESC).append(" | ")
												.append(mElverelDetail.PROGRAM_NM).toString();
										
										Intent intent = new Intent(getApplicationContext(), PopupShareActivity.class);
										intent.putExtra("shareUrl", shareUrl);
										intent.putExtra("contentId", mElverelDetail.ELVEREL_ID);
										intent.putExtra("message", share_info);
										intent.putExtra("imgPath", mElverelDetail.THUMBNAIL_PATH);
										intent.putExtra("contentType", 2);
										intent.putExtra("message_desc", mElverelDetail.ELVEREL_DESC);
										startActivity(intent);

									}
								}
							} catch(Exception e) {
								e.printStackTrace();
							}
						}
						
						@Override
						public void onHttpSendFailure(int reqCode, int errCode, String errMessage) {
							
						}
					});
				} catch(Exception e) {
					e.printStackTrace();
				} finally {
					if (isShowProgressDialog()) {
						stopProgressDialog();
					}
				}
				
				break;
				
			case R.id.video_detail_btn_report: // 신고
				if (LoginInfo.getInstance().isLogin()) {
					// Reports the video itself with false; comment reports pass true together with
					// the comment sequence.
					new PopupReport(mContextBase, mElverelDetail.ELVEREL_ID, false);
				} else {
					new PopupCustomerLoginAlert(mContextBase);
				}
				
				break;
				
			case R.id.video_detail_btn_1: // 추천 멀티캠
				// Tapping the current tab does nothing. Otherwise the order goes back to the first
				// one, the paging state and the shared list are reset, and the first page is
				// requested.
				if (mTabCurrent != TAB_RECMD) {
					setTabCurrent(TAB_RECMD);
					
					mVideoRecommand.setCurrentOrder(TAB_ORDER_ELVEREL_LATEST);
					mVideoRecommand.setCurrentCount(0);
					mVideoRecommand.setMaxSequece(0);
					mElverelList.clear();
					
					requestList(TAB_RECMD);
				}
				
				break;
			case R.id.video_detail_btn_2: // 최신 멀티캠
				if (mTabCurrent != TAB_ELVEREL) {
					setTabCurrent(TAB_ELVEREL);
					
					mVideoMuliticam.setCurrentOrder(TAB_ORDER_ELVEREL_LATEST);
					mVideoMuliticam.setCurrentCount(0);
					mVideoMuliticam.setMaxSequece(0);
					mElverelList.clear();
					
					requestList(TAB_ELVEREL);
				}
				
				break;
				
			case R.id.video_detail_btn_3: // 멀티 댓글
				if (mTabCurrent != TAB_COMMENT) {
					setTabCurrent(TAB_COMMENT);
					
					mVideoComments.setCurrentOrder(TAB_ORDER_COMMENT_LATEST);
					mVideoComments.setCurrentCount(0);
					mVideoComments.setMaxSequece(0);
					mComments.clear();
					
					requestList(TAB_COMMENT);
				}
				break;
			
			// 멀티캠 정렬 처리
			case R.id.video_detail_video_btn_category:
				// The recommended tab only reloads, with its order unchanged. The latest tab
				// cycles its order 0 → 1 → 2 → 0 before reloading.
				if (TAB_RECMD == mTabCurrent) {
					mVideoRecommand.setCurrentCount(0);
					mVideoRecommand.setMaxSequece(0);
					mElverelList.clear();
					
					requestList(TAB_RECMD);
				} else if (TAB_ELVEREL == mTabCurrent) {
					int position = mVideoMuliticam.getCurrentOrder();
					mVideoMuliticam.setCurrentOrder(position = mVideoMuliticam.hasNextOrder() ? position + 1 : 0);
					mVideoMuliticam.setCurrentCount(0);
					mVideoMuliticam.setMaxSequece(0);
					mElverelList.clear();
					
					requestList(TAB_ELVEREL);
				}
				
				break;
				
			case R.id.video_detail_comment_btn_category:
				// Comment order cycles 0 → 1 → 0, then paging and mComments are reset so the
				// reload starts from page 1.
				int position = mVideoComments.getCurrentOrder();
				mVideoComments.setCurrentOrder(position = mVideoComments.hasNextOrder() ? position + 1 : 0);
				mVideoComments.setCurrentCount(0);
				mVideoComments.setMaxSequece(0);
				mComments.clear();
				
				requestList(TAB_COMMENT);
				
				break;
			default:
				break;
		}
	}
	/**
	 * TAB_CURRENT 변경 처리
	 *  - 현재 탭을 저장하고 탭 버튼 상태를 변경한다.
	 * @param current
	 */
	private void setTabCurrent(int current){
		// 현재 탭 설정
		mTabCurrent = current;
		
		// 탭 설정
		setTabButton(current);
	}
	
	/**
	 * 상단 탭 버튼 선택 상태 및 색상 처리
	 *  
	 *  @param current : 현재 탭의 스테이터스
	 */
	private void setTabButton(int current) {
		// All three buttons are reset to unselected grey before the current one is highlighted.
		// The comment tab also sets the count label to 0 until its response arrives.
		mBtnReplay.setSelected(false);
		mBtnClip.setSelected(false);
		mBtnComment.setSelected(false);
		mBtnReplay.setTextColor(Color.parseColor("#838383"));
		mBtnClip.setTextColor(Color.parseColor("#838383"));
		mBtnComment.setTextColor(Color.parseColor("#838383"));
		
		switch (current) {
			case TAB_RECMD:
				mBtnReplay.setSelected(true);
				mBtnReplay.setTextColor(Color.parseColor("#eb0b6c"));
				break;
			case TAB_ELVEREL:
				mBtnClip.setSelected(true);	
				mBtnClip.setTextColor(Color.parseColor("#eb0b6c"));
				break;
			case TAB_COMMENT:
				mBtnComment.setSelected(true);
				mBtnComment.setTextColor(Color.parseColor("#eb0b6c"));
				mTxtTotalCount.setText("0");
				break;
		}
	}

	/**
	 * 서브 타이틀 처리
	 *  - 가장 상단의 동영상, 정렬 등의 위치를 표시하는 서브타이틀 처리
	 *  - 공통적으로 현재 탭의 스테이터스로 수행
	 * @param current
	 */
	private void setSubTitle(int current){
		// The recommended tab hides both subtitle bars and uses the 10dp line margin. The other
		// tabs show their own bar and use no margin.
		switch (current) {
			case TAB_RECMD:
				mSubTitleVideoLayout.setVisibility(View.GONE);
				mSubTitleCommentLayout.setVisibility(View.GONE);
				setImgLineMarginTopOK(true);
				break;
	
			case TAB_ELVEREL:
				mSubTitleVideoLayout.setVisibility(View.VISIBLE);
				mSubTitleCommentLayout.setVisibility(View.GONE);
	
				setImgLineMarginTopOK(false);
				break;
	
			case TAB_COMMENT:
				mSubTitleVideoLayout.setVisibility(View.GONE);
				mSubTitleCommentLayout.setVisibility(View.VISIBLE);
	
				setImgLineMarginTopOK(false);
				break;
		}
	}

	private void setImgLineMarginTopOK(boolean showing) {
		// Converts 10dp to pixels with +0.5 rounding. For example, density 2.0 gives 20.5, stored
		// as 20, and density 1.5 gives 15.5, stored as 15.
		float density = getResources().getDisplayMetrics().density;
		// The params object is changed in place; setLayoutParams is not called.
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mImgLine.getLayoutParams();
		
		if (showing) {
			 lp.topMargin = (int) (10 * density + 0.5f);
		} else{
			lp.topMargin = 0;
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// The ad area is rebuilt on every resume. adBanner_View, created in setUiResource, is
		// preferred, and the middle banner is used only when it is null.
		if(mAdLayout != null) {
			mAdLayout.removeAllViews();
		}
		
		if (adBanner_View != null) {
			mAdLayout.addView(adBanner_View);
			adBanner_View.start_AdBanner();			
		} else if(mAdView_middle != null) {
			mAdLayout.addView(mAdView_middle);
			mAdView_middle.startBanner();
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();

		// Only the primary banner is stopped; the fallback middle banner has no stop call here.
		if(adBanner_View != null) {
			adBanner_View.stop_AdBanner();
		}
	}
	
	@Override
	public void onDestroy() {
		// Cleared before super.onDestroy so getInstance stops returning this screen.
		mInstance = null;
		super.onDestroy();
	}
	
	// ================================comment action=======================================
	/**
     * 댓글 리스너
	 * - mOnCommentListItemListener 
     */
     private CommentsListView.OnCommentListItemListener mOnCommentListItemListener = 
     			new CommentsListView.OnCommentListItemListener() {
     	
    	// 이미지 버튼 클릭
         @Override
         public void onClickImageButton(View view, CommentData item) {
        		
        	 // The viewer gets a one-item list with the comment's image URL, which is also the
        	 // image shown first.
        	 CommentData.NormalComment normal = (CommentData.NormalComment) item;

             ArrayList<String> tempImagePath = new ArrayList<String>();
             tempImagePath.add(normal.IMAGE_URL);
             
             PhotoViewerActivity.startPhotoViewer(mContextBase, // BaseActivity
                                                  tempImagePath, // List<String> 
                            						normal.IMAGE_URL);
         }
         
         // 삭제 버튼 클릭
         @Override
         public void onClickDeleteButton(View view, CommentData item) {
        	 
        	// Deleting needs a loaded detail, a comment sequence and no write task running, then a
        	// login. The request is sent only after the confirm dialog is approved.
        	CommentData.NormalComment normal = (CommentData.NormalComment) item;
 			// 상세 정보 유무, 시퀀스 유무 Task 체크 후 로그인 체크
 			if (mElverelDetail.isEmpty() == false &&
 				TextUtils.isEmpty(normal.COMMENT_SEQ) == false &&
 				HttpProtocol.isHttpTaskRuning(mHttpWriteTask) == false) {
 				
 				if (LoginInfo.getInstance().isLogin() == false) {
 					new PopupCustomerLoginAlert(mContextBase);
 					return;
 				}
 				
 				/** 삭제는 확인 팝업 후 API 동작 */
 				Util.showAlertMsg(mContextBase, "알림", "삭제 하시겠습니까?", 
 						"승인", "취소",
 						new View.OnClickListener() {
 				
 					@Override
 					public void onClick(View v) {
 						// The dialog is dismissed before the request starts, so the result alert,
 						// if any, can show on its own.
 						Util.dissmissAlertMsg();
 						
 						mHttpWriteTask = ConstantsAPI.requestElverelCommentDelete(mContextBase, 
 								REQUEST_CODE_DELETE, mElverelDetail.ELVEREL_ID, normal.COMMENT_SEQ,
 								new OnHttpRequestListener() {
 							
 							@Override
 							public void onHttpSendUrl(int reqCode, String url) {
 								
 							}
 							
 							@Override
 							public void onHttpSendSuccess(int reqCode, String url,
 									String messages) {
 								if (messages != null) {
 									try {
 										JSONObject obj = new JSONObject(messages);
 										String status = URLDecoder.decode(obj.optString("status"));
 										if (status != null && status.equals("200")) {
 											// After a deletion the comment list is reloaded from
 											// page 1, but only while the comment tab is shown.
 											if (mTabCurrent == TAB_COMMENT && 
 												mElverelDetail.isEmpty() == false) {
 												// 초기화 후
 												mVideoComments.setCurrentCount(0);
 												mVideoComments.setMaxSequece(0);
 												mComments.clear();
 												requestList(TAB_COMMENT);
 											}
 										} else {
 											Util.showAlertMsg(mContextBase, "알림",
 													obj.optString("message", "애러"), "확인",
 													null);
 										}
 									} catch (Exception e) {
 										e.printStackTrace();
 									}
 								}
 							}
 							
 							@Override
 							public void onHttpSendFailure(int reqCode, int errCode,
 									String errMessage) {
 								Util.showAlertMsg(mContextBase, "알림", 
 										"네트워크 연결이 원활하지 않습니다.\n잠시 후 다시 시도해주세요.", "확인", null);
 								
 							}
 						});
 					}
 				}, new View.OnClickListener() {
 					
 					@Override
 					public void onClick(View v) {
 						Util.dissmissAlertMsg();
 					}
 				});
 			}
         }

         // 수정 버튼 클릭
         @Override
 		public void onClickEditDoneButton(View v, CommentData item, String content) {
        	CommentData.NormalComment normal = (CommentData.NormalComment)item;
 			
 			// 상세 정보 유무, 시퀀스 유무 Task 체크 후 로그인 체크
 			if (mElverelDetail.isEmpty() == false &&
 				TextUtils.isEmpty(normal.COMMENT_SEQ) == false &&
 				HttpProtocol.isHttpTaskRuning(mHttpWriteTask) == false) {
 				boolean isLogin = LoginInfo.getInstance().isLogin();
 				
 				if (isLogin) {
 					// Opens the write screen in edit mode with the sequence, text and image URL;
 					// the result returns to onActivityResult as REQUEST_CODE_UPDATE.
 					WriteActivity.startUpdateElverel(mContextBase, normal.COMMENT_SEQ, normal.CONTENTS, normal.IMAGE_URL, REQUEST_CODE_UPDATE);
 				} else {
 					new PopupCustomerLoginAlert(mContextBase);
 				}
 			}
 		}
         
         /**
          * 공감 버튼 클릭 이벤트
          * 
          * @param view
          * @param item
          */
         public void onClickLikeButton(View view, CommentData item) {
        	 CommentData.NormalComment normal = (CommentData.NormalComment) item;
        	 
        	 // Comment sympathy actions share mHttpWriteTask, so a like, hate or their undo cannot
        	 // overlap another comment write.
        	 if(TextUtils.isEmpty(normal.COMMENT_SEQ) == false && HttpProtocol.isHttpTaskRuning(mHttpWriteTask) == false) {
        		 
        		 boolean isLogin = LoginInfo.getInstance().isLogin();
 				 if (isLogin) {
    				 mHttpWriteTask = ConstantsAPI.requestCommentLike(mContextBase, REQUEST_CODE_LIKE, normal.COMMENT_SEQ, new OnHttpRequestListener() {
						
						@Override
						public void onHttpSendUrl(int reqCode, String url) {
							
						}
						
						@Override
						public void onHttpSendSuccess(int reqCode, String url,
								String messages) {
							if (messages != null) {
								try {
									JSONObject obj = new JSONObject(messages);
									String status = URLDecoder.decode(obj.optString("status"));
									if (status != null && status.equals("200")) {
										if (mTabCurrent == TAB_COMMENT && 
											mElverelDetail.isEmpty() == false) {
											Toast.makeText(mContextBase, "공감 하였습니다.", Toast.LENGTH_LONG).show();
											// SYMPATH_FLAG is 1 after a like, 2 after a hate and 0
											// after an undo. Local counts are updated, then the
											// attached list is notified only if it is the comment
											// list.
											normal.SYMPATH_CNT = 1;
											normal.LIKE_CNT += 1;
											normal.SYMPATH_FLAG = 1;
											
											ListView listView = getListView();

											if(listView instanceof CommentsListView){
												((CommentsListView)listView).notifyDataSetChanged();
											}
										}
									} else {
										Util.showAlertMsg(mContextBase, "알림",
												obj.optString("message", "애러"), "확인",
												null);
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
						
						@Override
						public void onHttpSendFailure(int reqCode, int errCode,
								String errMessage) {
							Util.showAlertMsg(mContextBase, "알림", 
									"네트워크 연결이 원활하지 않습니다.\n잠시 후 다시 시도해주세요.", "확인", null);
						}
					});
 				} else {
 					new PopupCustomerLoginAlert(mContextBase);
 				}
        	 }
         }
         
         public void onClickUnLikeButton(View view, CommentData item){
        	 CommentData.NormalComment normal = (CommentData.NormalComment) item;
        	 
        	 if(TextUtils.isEmpty(normal.COMMENT_SEQ) == false && HttpProtocol.isHttpTaskRuning(mHttpWriteTask) == false) {
        		 boolean isLogin = LoginInfo.getInstance().isLogin();
        		 if (isLogin) {
				   
        			 mHttpWriteTask = ConstantsAPI.requestCommentUnLike(mContextBase, REQUEST_CODE_LIKE, normal.COMMENT_SEQ, new OnHttpRequestListener() {
						
						@Override
						public void onHttpSendUrl(int reqCode, String url) {
							
						}
						
						@Override
						public void onHttpSendSuccess(int reqCode, String url,
								String messages) {
							if (messages != null) {
								try {
									JSONObject obj = new JSONObject(messages);
									String status = URLDecoder.decode(obj.optString("status"));
									if (status != null && status.equals("200")) {
										Toast.makeText(mContextBase, "공감 취소 하였습니다.", Toast.LENGTH_LONG).show();
										normal.SYMPATH_CNT = 0;
										
										// Unlike updates the row whatever tab is shown, and clamps
										// the count at 0; for example, 0 becomes -1 and then 0.
										normal.LIKE_CNT -= 1;
										if(normal.LIKE_CNT < 0) normal.LIKE_CNT =0;
										normal.SYMPATH_FLAG = 0;
										
										ListView listView = getListView();

										if(listView instanceof CommentsListView){
											((CommentsListView)listView).notifyDataSetChanged();
										}
									} else {
										Util.showAlertMsg(mContextBase, "알림",
												obj.optString("message", "애러"), "확인",
												null);
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
						
						@Override
						public void onHttpSendFailure(int reqCode, int errCode,
								String errMessage) {
							Util.showAlertMsg(mContextBase, "알림", 
									"네트워크 연결이 원활하지 않습니다.\n잠시 후 다시 시도해주세요.", "확인", null);
						}
					});
 				} else {
 					new PopupCustomerLoginAlert(mContextBase);
 				}
        	 }
         }
         /**
          * 비공감 버튼 클릭 이벤트
          * 
          * @param view
          * @param item
          */
         public void onClickHateButton(View view, CommentData item){
        	 CommentData.NormalComment normal = (CommentData.NormalComment) item;
        	 
        	 if(TextUtils.isEmpty(normal.COMMENT_SEQ) == false && HttpProtocol.isHttpTaskRuning(mHttpWriteTask) == false) {

        		boolean isLogin = LoginInfo.getInstance().isLogin();
       			if (isLogin) {
       				
       				mHttpWriteTask = ConstantsAPI.requestCommentHate(mContextBase, REQUEST_CODE_HATE, normal.COMMENT_SEQ, new OnHttpRequestListener() {
						
						@Override
						public void onHttpSendUrl(int reqCode, String url) {
							
						}
						
						@Override
						public void onHttpSendSuccess(int reqCode, String url,
								String messages) {
							if (messages != null) {
								try {
									JSONObject obj = new JSONObject(messages);
									String status = URLDecoder.decode(obj.optString("status"));
									if (status != null && status.equals("200")) {
										if (mTabCurrent == TAB_COMMENT && 
										mElverelDetail.isEmpty() == false) {
											Toast.makeText(mContextBase, "비공감 하였습니다.", Toast.LENGTH_LONG).show();
											normal.SYMPATH_CNT = 1;
											normal.HATE_CNT += 1;
											normal.SYMPATH_FLAG = 2;
											
											ListView listView = getListView();

											if(listView instanceof CommentsListView){
												((CommentsListView)listView).notifyDataSetChanged();
											}
										}
									} else {
										Util.showAlertMsg(mContextBase, "알림",
												obj.optString("message", "애러"), "확인",
												null);
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
						
						@Override
						public void onHttpSendFailure(int reqCode, int errCode,
								String errMessage) {
							Util.showAlertMsg(mContextBase, "알림", 
									"네트워크 연결이 원활하지 않습니다.\n잠시 후 다시 시도해주세요.", "확인", null);
							
						}
					});
 				} else {
 					new PopupCustomerLoginAlert(mContextBase);
 				}
        	 }
         }

   		/**
   		 * 비공감 취소 버튼 클릭 이벤트
   		 * 
   		 * @param view
   		 * @param item
   		 */
         public void onClickUnHateButton(View view, CommentData item){
        	 CommentData.NormalComment normal = (CommentData.NormalComment) item;
             if(TextUtils.isEmpty(normal.COMMENT_SEQ) == false && HttpProtocol.isHttpTaskRuning(mHttpWriteTask) == false) {
                 
            	 boolean isLogin = LoginInfo.getInstance().isLogin();
            	 if (isLogin) {
            		 
            		 mHttpWriteTask = ConstantsAPI.requestCommentUnHate(mContextBase, REQUEST_CODE_LIKE, normal.COMMENT_SEQ, new OnHttpRequestListener() {
					
					@Override
         			public void onHttpSendUrl(int reqCode, String url) {
					}
					
					@Override
 					public void onHttpSendSuccess(int reqCode, String url,
							String messages) {
						if (messages != null) {
							try {
								JSONObject obj = new JSONObject(messages);
								String status = URLDecoder.decode(obj.optString("status"));
								if (status != null && status.equals("200")) {
									Toast.makeText(mContextBase, "비공감을 최소 하였습니다.", Toast.LENGTH_LONG).show();
									
									normal.SYMPATH_CNT = 0;
									
									// Undoing a hate clamps HATE_CNT at 0 the same way, then
									// clears the flag and refreshes the comment list.
									normal.HATE_CNT -= 1;
									if(normal.HATE_CNT < 0) normal.HATE_CNT =0;
									normal.SYMPATH_FLAG = 0;
									
									ListView listView = getListView();

									if(listView instanceof CommentsListView){
										((CommentsListView)listView).notifyDataSetChanged();
									}
								} else {
									Util.showAlertMsg(mContextBase, "알림",
											obj.optString("message", "애러"), "확인",
											null);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
					
					@Override
					public void onHttpSendFailure(int reqCode, int errCode,
							String errMessage) {
						Util.showAlertMsg(mContextBase, "알림", 
								"네트워크 연결이 원활하지 않습니다.\n잠시 후 다시 시도해주세요.", "확인", null);
					}
				});
            	 } else {
            		 new PopupCustomerLoginAlert(mContextBase);
            	 }
             }
         } // end onClickUnHateButton()
         
         /**
          * 신고 버튼 클릭 이벤트
          * 
          * @param view
          * @param item
          */
         public void onClickReportButton(View view, CommentData item){
        	 CommentData.NormalComment normal = (CommentData.NormalComment) item;
              if(TextUtils.isEmpty(normal.COMMENT_SEQ) == false && HttpProtocol.isHttpTaskRuning(mHttpWriteTask) == false) {
             	boolean isLogin = LoginInfo.getInstance().isLogin();
            	 if (isLogin) {
             		// Type 2 reports a best comment and type 3 a normal one; any other type opens
             		// no popup.
             		if (item.getCommentType() == 2) {
                         CommentData.BestComment beastComment = (CommentData.BestComment)item;
                         new PopupReport(mContextBase, beastComment.COMMENT_SEQ, true);
                     } else if (item.getCommentType() == 3) {
                         CommentData.NormalComment normalComment = (CommentData.NormalComment)item;
                         new PopupReport(mContextBase, normalComment.COMMENT_SEQ, true);
                     }
             	} else {
             		new PopupCustomerLoginAlert(mContextBase);
             	}
              }
         }  
    };
    
    /**
	 * 댓글 내용에 따른 height 조정
	 *  - 댓글 종류별로 테스트 TextView에 내용을 넣어 줄 수를 계산한다.
	 * 
	 * @param listView
	 */
    public void heightCalculator(CommentsListView listView) {
    	
		// The next index is the number of line counts already stored. Types 0 to 2 are written
		// into the first hidden TextView, and all others into the second. For example, with
		// [notice, best, normal] the calls measure index 0, 1 and 2, then attach the list.
		if (mComments.get(m_aoCommentListItemLines.size()).getCommentType() == 0) {			
			
			CommentData.AllNoticeComment noticeComment = (CommentData.AllNoticeComment) mComments
					.get(m_aoCommentListItemLines.size());

			backgroundTextView1.setText(noticeComment.CONTENTS);

			setViewPost(mComments.get(m_aoCommentListItemLines.size()).getCommentType(), listView);
		} else if (mComments.get(m_aoCommentListItemLines.size()).getCommentType() == 1) {

			CommentData.NoticeComment noticecomment = (CommentData.NoticeComment) mComments
					.get(m_aoCommentListItemLines.size());

			backgroundTextView1.setText(noticecomment.CONTENTS);

			setViewPost(mComments.get(m_aoCommentListItemLines.size()).getCommentType(), listView);
		} else if (mComments.get(m_aoCommentListItemLines.size()).getCommentType() == 2) {
			
			CommentData.BestComment bestComment = (CommentData.BestComment) mComments
					.get(m_aoCommentListItemLines.size());

			backgroundTextView1.setText(bestComment.CONTENTS);
			
			setViewPost(mComments.get(m_aoCommentListItemLines.size()).getCommentType(), listView);

		} else {
			CommentData.NormalComment normalcomment = (CommentData.NormalComment) mComments
			.get(m_aoCommentListItemLines.size());
			
			backgroundTextView2.setText(normalcomment.CONTENTS);

			setViewPost(mComments.get(m_aoCommentListItemLines.size()).getCommentType(), listView);

		}

	}

    private void setViewPost(final int commentKind, final CommentsListView listView) {
    
		// Posting lets the TextView lay out its new text before getLineCount is read. Each comment
		// takes one posted step, so N comments take N message-loop turns.
		if (commentKind == 3) {
			
			backgroundTextView2.post(new Runnable() {
				
				@Override
				public void run() {
					
					// Appending the count moves the next index forward; when it matches
					// mComments.size() the row heights can be computed.
					m_aoCommentListItemLines.add(backgroundTextView2.getLineCount());

					if (mComments.size() == m_aoCommentListItemLines.size()) {

						addCommentListView(listView);
						
					} else {
						
						Util.eLog("","setOnSizeChangedListener called : " + backgroundTextView2.getLineCount());
						Util.eLog("","m_aoCommentListItemLines.size() : "+ m_aoCommentListItemLines.size());
						Util.eLog("", "mComments.size() : " + mComments.size());
						Util.eLog("","comment_kind : " + String.valueOf(commentKind));
		
						heightCalculator(listView);

					}
				}
			});

		} else {
			
			backgroundTextView1.post(new Runnable() {
				
				@Override
				public void run() {
					
					m_aoCommentListItemLines.add(backgroundTextView1.getLineCount());

					if (mComments.size() == m_aoCommentListItemLines.size()) {

						addCommentListView(listView);
						
					} else {
						
						Util.eLog("","setOnSizeChangedListener called : " + backgroundTextView1.getLineCount());
						Util.eLog("","m_aoCommentListItemLines.size() : "+ m_aoCommentListItemLines.size());
						Util.eLog("", "mComments.size() : " + mComments.size());
						Util.eLog("","comment_kind : " + String.valueOf(commentKind));
		
						heightCalculator(listView);

					}
				}
			});
		}
	}
    
    private void addCommentListView(CommentsListView listview) {
		
		// With no adapter, nothing is attached; the dialog is then closed by the runnable posted
		// in the response handler.
		Adapter adapter = listview.getAdapter();
		
		if(adapter != null) {
			TextView sampleTv1 = (TextView)findViewById(R.id.main_video_background_tv_sample1);
			TextView sampleTv2 = (TextView)findViewById(R.id.main_video_background_tv_sample2);
			
			// The height difference between the two sample views is taken as one extra text line.
			// For example, heights 40 and 70 give a gap of 30 px.
			int heightGap = sampleTv2.getHeight() - sampleTv1.getHeight();
			int i = 0;
			int height = 0;
			
			for (i = 0; i < mComments.size(); i++){
				// A comment of 0 or 1 lines adds nothing. For example, 4 lines add 3 × 30 = 90 px
				// to the measured row.
				int addHeight = m_aoCommentListItemLines.get(i) <= 1 ? 0 :m_aoCommentListItemLines.get(i)-1;
				
				View v = null;
				
				// Each row is built fresh with no convert view and measured unconstrained, so the
				// total follows the adapter's own row layouts.
				v = adapter.getView(i, null, listview);				
				v.measure(0, 0);
				height += v.getMeasuredHeight() + addHeight * heightGap;
			}
			
			int bottomBarHeight = 0;
			if (mVideoComments.hasMore()) {
				bottomBarHeight = listview.getBottomBtnHeight();
			}
			
			// A first-page list has no parent yet and is added; a more-page list is already
			// attached and only gets the new height.
			if (listview.getParent() == null) {
				
				mListLayout.addView(listview, 
						mListLayout.getMeasuredWidth(), height + bottomBarHeight);
			} else {
				ViewGroup.LayoutParams lp = listview.getLayoutParams();
				lp.height = height + bottomBarHeight;
				listview.setLayoutParams(lp);
			}
			
			// The footer shows exactly when space for it was reserved, meaning more comments exist
			// and the button height is not 0.
			if(bottomBarHeight == 0){
				listview.showFooterData(false);
			}else{
				listview.showFooterData(true);
			}
			
			// 로딩체크도 완료처리 된다.
			if (isShowProgressDialog()) {
				stopProgressDialog();
			}
		}
	}
	// ================================comment action=======================================

    @Override
    public void onFailToReceive(View v, int errorCode) {
   	 // Only the primary banner's errors are handled, on the handler's thread. A nonzero code swaps
   	 // in the middle banner, and the error-message helper runs for any code.
   	 if(v != null) {
   			handler.post(new Runnable() {
	  					
					@Override
					public void run() {
						
						if(v == adBanner_View) {
							if(errorCode != 0) {
								if(mAdLayout != null) {
									mAdLayout.removeAllViews();
								}
								
								if(mAdView_middle != null) {
									mAdLayout.addView(mAdView_middle);
									mAdView_middle.startBanner();
								}
							}
							
							Util.showCJAdBannerErrorMsg(errorCode);
						}
					}
   			});
		}
    }

    /**
     * Created with the activity, so it binds to the looper of the thread that builds the activity
     * and runs onFailToReceive's work there.
     */
    private Handler handler = new Handler();
	/**
	 * No action is needed for this callback, so it is empty.
	 */
	@Override
	public void onChargeableType(View arg0, boolean arg1) {
	}
}
