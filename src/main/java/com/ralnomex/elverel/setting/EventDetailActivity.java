/*
 * Shows the details of one event, fetched from the server by the id and ended flag that
 * startEventDetailActivity puts in the launching intent. onCreate binds the views, then
 * RequestDetailApi fills the detail fields. Only a status "200" response calls initVariables,
 * which renders the screen and, for an ongoing event, starts the countdown. For an ended event a
 * second request, RequestWinnerApi, loads the winner list that the bottom button opens. For an
 * ongoing event the bottom button instead parses mEventMediaUrl and jumps to another screen. The
 * progress dialog opens when the detail request is sent and closes when the last request of the
 * chain finishes.
 */
package com.ralnomex.elverel.setting;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnomex.elverel.R;
import com.ralnomex.elverel.base.BaseActivity;
import com.ralnomex.elverel.constants.ConstantsAPI;
import com.ralnomex.elverel.data.MovieDataObject;
import com.ralnomex.elverel.httpclient.ServiceFactory;
import com.ralnomex.elverel.login.LoginActivity;
import com.ralnomex.elverel.login.LoginInfo;
import com.ralnomex.elverel.net.OnHttpRequestListener;
import com.ralnomex.elverel.onair.OnAirFragment;
import com.ralnomex.elverel.player.PlayerGateManager;
import com.ralnomex.elverel.playlist.PlayListActivity;
import com.ralnomex.elverel.program.ProgramDetailActivity;
import com.ralnomex.elverel.program.ProgramFragment;
import com.ralnomex.elverel.util.FragmentUtil;
import com.ralnomex.elverel.util.NetworkServiceStatus;
import com.ralnomex.elverel.util.Util;
import com.ralnomex.elverel.video.VideoDetailActivity;
import com.ralnomex.elverel.video.VideoDetailElverelActivity;
import com.ralnomex.elverel.video.VideoFragment;
import com.ralnomex.elverel.vote.LetsVoteDetailActivity;
import com.ralnomex.elverel.vote.LetsVoteFragment;
import com.ralnomex.elverel.webview.NewEventWebViewActivity;
import com.ralnomex.elverel.webview.NewWebViewActivity;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * class_name : EventDetailActivity.java
 * class_content : 이벤트 상세
 */
public class EventDetailActivity extends BaseActivity implements View.OnClickListener {
	// Resource
	private Context mContext;
	// 타이머 day
	private TextView mDay1;
	/**
	 * Each timer unit uses two one-character views. The first holds the tens digit and the second
	 * the ones digit, both as split by getFormatTime.
	 */
	private TextView mDay2;
	// 타이머 hour
	private TextView mHour1;
	private TextView mHour2;
	// 타이머 min
	private TextView mMin1;
	private TextView mMin2;
	// 타이머 sec
	private TextView mSec1;
	private TextView mSec2;
	// touch back
	private ImageView mBtnBack;
	// activity title
	private TextView mTxtActivityTitle;
	// timer layout
	private LinearLayout mTimerLayout;
	// timer text layout
	private LinearLayout mTimerTextLayout;
	// 이벤트 제목
	private TextView mTxtEventTitle;
	// 이벤트 날짜
	private TextView mTxtEventDate;
	// 이벤트 조회수
	private TextView mTxtEventViewCount;
	// 이벤트 썸네일
	private ImageView mImgEventThumbnail;
	// 이벤트 상세 내용
	private TextView mTxtEventContents;
	// 이벤트 참여하기 , 당첨자 보기 버튼
	private TextView mBottomButton;
	// download directory
	private File cacheDir;
	// Resource

	private ImageLoader imageLoader = ImageLoader.getInstance();
	// program api
	private String mEventID = ""; // 이벤트 아이디
	/**
	 * These detail fields start empty and are written only by the status "200" branch of the
	 * detail request. If that request fails, they stay empty and initVariables is never called.
	 */
	private String mEventDetailTitle = "";// 이벤트 제목
	private String mEventDetailThumbImgPath = ""; // 이벤트 썸네일
	private String mEventDetailDate = "";// 이벤트 일자
	private String mEventDetailViewCount = "";// 이벤트 조회수
	private String mEventDetailContents = "";// 이벤트 내용
	private String mEventDetailFinishTime = "";// 이벤트 종료일자
	/**
	 * Holds "[D-" + dday + "] ", so a dday of "3" gives "[D-3] ". initVariables makes this prefix
	 * bold in front of the title for ongoing events.
	 */
	private String mEventDetailDDay = ""; // 이벤트 디데이
	// program api
	private String mEventMediaUrl = ""; // 이벤트 url 액션
	/**
	 * The remaining time in milliseconds, passed straight to the CountDownTimer. It is 0 when
	 * remainDt is missing, and then the timer finishes at once and shows all zeros.
	 */
	private long mEventRemainDT = 0; // 이벤트 타이머
	/**
	 * Defaults to true but is overwritten from the intent extra. It picks the header text, whether
	 * the timer shows, whether the winner request runs, and what the bottom button does.
	 */
	private boolean mEventDeatilIsEnd = true; // 이벤트 진행중, 이벤트 종료
	/**
	 * Written only by RequestWinnerApi. It becomes true on a "200" status even if the parsed list
	 * is empty, so onClick also checks that the list is not empty.
	 */
	private boolean mEventHasWinner = false; // 당첨자 유무
	// event detail
	private CountDownTimer mCountDownTimer = null; // timer
	/**
	 * These are millisecond units for breaking the countdown into digits. DAY is 86,400,000, which
	 * still fits in an int before it is widened to long.
	 */
	private final static long DAY = 1000 * 60 * 60 * 24;
	private final static long HOUR = 1000 * 60 * 60;
	private final static long MIN = 1000 * 60;
	private final static long SEC = 1000;
	// event detail

	// event
	private static final String EVENT_DETAIL_TITLE_GOING = "진행중 이벤트"; // 진행중 이벤트
	private static final String EVENT_DETAIL_TITLE_FINISH = "종료 이벤트";// 종료 이벤트
	private static final String EVENT_DETAIL_BOTTOM_BUTTON_GOING = "이벤트 참여하기"; // 이벤트 참여하기
	private static final String EVENT_DETAIL_BOTTOM_BUTTON_FINISH = "당첨자 보기";// 당첨자 보기
	ArrayList<NoticeAndEventActivity.EventListDataObject> mEventList = new ArrayList<NoticeAndEventActivity.EventListDataObject>();
	/**
	 * Replaced by the list parsed from the winner response. The bottom button only ever opens its
	 * first element.
	 */
	ArrayList<NoticeAndEventActivity.EventWinnerListDataObject> mWinnerList = new ArrayList<NoticeAndEventActivity.EventWinnerListDataObject>();

	/**
	 * Built in initVariables and still null before it. displayImage is only called after it has
	 * been assigned.
	 */
	DisplayImageOptions options;

	/**
	 * Its image-URI history is held in a static list, so the fade-in is skipped for URIs already
	 * shown by any instance in the process.
	 */
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

	/**
	 * Launches this screen with the two extras that onCreate reads. FLAG_ACTIVITY_NEW_TASK lets a
	 * non-Activity context start it, and onClick also uses it to open a linked event as ongoing.
	 */
	public static void startEventDetailActivity(Context obj, String eventNo, boolean isEnd) {
		Intent intent = new Intent(obj, EventDetailActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("event_id", eventNo);
		intent.putExtra("is_event_end", isEnd);
		obj.startActivity(intent);
	}

	/**
	 * 생명 주기 onCreate()
	 * 
	 * @param : Bundle
	 * @return : void
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.event_detail);
		mContext = this;
		Intent i = getIntent();
		// getExtras() is expected to be non-null, which holds when the screen is started through
		// startEventDetailActivity. A missing key falls back to "" for the id and true for the
		// ended flag.
		mEventID = i.getExtras().getString("event_id", "");
		mEventDeatilIsEnd = i.getExtras().getBoolean("is_event_end", true);
		setUiResource();
		// The request comes after setUiResource because its success path calls initVariables,
		// which writes to the views bound there.
		RequestDetailApi();
		Util.viewSendTracker(this, "EventDetailActivity"); // 트레킹
	}

	/**
	 * setUiResource() : 타이머, 이벤트 상세 뷰 설정
	 * 
	 * @return : void
	 */
	@Override
	protected void setUiResource() {
		// 타이머
		mDay1 = (TextView) findViewById(R.id.event_detail_timer_day_number1);
		mDay2 = (TextView) findViewById(R.id.event_detail_timer_day_number2);
		mHour1 = (TextView) findViewById(R.id.event_detail_timer_hour_number1);
		mHour2 = (TextView) findViewById(R.id.event_detail_timer_hour_number2);
		mMin1 = (TextView) findViewById(R.id.event_detail_timer_minute_number1);
		mMin2 = (TextView) findViewById(R.id.event_detail_timer_minute_number2);
		mSec1 = (TextView) findViewById(R.id.event_detail_timer_sec_number1);
		mSec2 = (TextView) findViewById(R.id.event_detail_timer_sec_number2);

		// header
		mBtnBack = (ImageView) findViewById(R.id.event_detail_btn_back);
		mTxtActivityTitle = (TextView) findViewById(R.id.event_detail_txt_title);
		mTimerLayout = (LinearLayout) findViewById(R.id.event_detail_timer_layout);
		mTimerTextLayout = (LinearLayout) findViewById(R.id.event_detail_timer_text_layout);

		// body
		mTxtEventTitle = (TextView) findViewById(R.id.event_detail_title);
		mTxtEventDate = (TextView) findViewById(R.id.event_detail_date);
		mTxtEventViewCount = (TextView) findViewById(R.id.event_detail_view_count);
		mImgEventThumbnail = (ImageView) findViewById(R.id.event_detail_image);
		mTxtEventContents = (TextView) findViewById(R.id.event_detail_contents);
		mBottomButton = (TextView) findViewById(R.id.event_detail_bottom_button);

		// Only the back button and bottom button get this activity as their click listener,
		// matching the two cases in onClick.
		mBtnBack.setOnClickListener(this);
		mBottomButton.setOnClickListener(this);
	}

	/**
	 * 생명 주기 onCreateView(View, String, Context, AttributeSet)
	 * 
	 * @param View
	 * @param String
	 * @param Context
	 * @param AttributeSet
	 * @return : View
	 */
	@Override
	public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
		// Only delegates to the superclass, so view inflation is unchanged.
		return super.onCreateView(parent, name, context, attrs);
	}

	/**
	 * 이벤트 상세 정보 요청. 종료 이벤트이면 이어서 당첨자 정보를 요청
	 */
	public void RequestDetailApi() {
		// Starts the request chain. Its callbacks decide whether RequestWinnerApi follows and
		// which request closes the progress dialog.
		ConstantsAPI.requestEventDetail(this, 0, mEventID, new OnHttpRequestListener() {

			@Override
			public void onHttpSendUrl(int rspCode, String url) {
				// The guard stops a second dialog from being started if one is already showing.
				if (!isShowProgressDialog())
					startProgressDialog();
			}

			@Override
			public void onHttpSendSuccess(int rspCode, String url, String result) {
				try {

					// A null result skips parsing but still reaches the finally block, so the
					// chain and the dialog handling go on.
					String resultString = ServiceFactory.HtmlStringToString(result);

					if (resultString != null) {
						JSONObject jsonParser = new JSONObject(resultString);
						// The status is URL-decoded and compared as text. Any value other than
						// "200" leaves every field untouched and the screen is not rendered.
						String status = URLDecoder.decode(jsonParser.optString("status"));
						if (status != null) {
							if (status.equals("200")) {
								JSONObject jsonObject = jsonParser.getJSONObject("eventInfo");
								mEventDetailContents = jsonObject.optString("eventDesc", "");
								// optLong returns 0 when the key is absent, which gives a
								// zero-length countdown for ongoing events.
								mEventRemainDT = jsonObject.optLong("remainDt", 0);
								mEventMediaUrl = jsonObject.optString("mediaUrl", "");
								mEventDetailThumbImgPath = jsonObject.optString("contentsMediaPath", "");
								mEventDetailFinishTime = jsonObject.optString("endEventDt", "");
								mEventDetailViewCount = jsonObject.optString("viewCnt", "");
								mEventDetailViewCount = Util.makeStringComma(mEventDetailViewCount);
								mEventDetailTitle = jsonObject.optString("eventTitle", "");
								mEventDetailDDay = "[D-" + jsonObject.optString("dday", "") + "] ";

								// Both event dates are reduced from "yyyy-MM-dd HH:mm:ss" to
								// "yyyy.MM.dd" and joined as "start ~ end" for the date line.
								String original_format = "yyyy-MM-dd HH:mm:ss";
								String new_format = "yyyy.MM.dd";

								String startEventTime = Util.changeDateStringFormat(
										jsonObject.optString("startEventDt", ""), original_format, new_format);
								String endEventTime = Util.changeDateStringFormat(
										jsonObject.optString("endEventDt", ""), original_format, new_format);

								mEventDetailDate = new StringBuilder().append(startEventTime).append(" ~ ")
										.append(endEventTime).toString();
								// Rendering happens here, inside the success branch, so every
								// field it reads has been assigned just above.
								initVariables();

							}
						}

					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {

					// The finally block runs after both success and parse exceptions. For ended
					// events the winner request is chained here and closes the dialog itself, so
					// the dialog stays open across both requests.
					if (mEventDeatilIsEnd) {
						RequestWinnerApi();
					} else {

						if (isShowProgressDialog()) {
							stopProgressDialog();
						}
					}
				}
			}

			@Override
			public void onHttpSendFailure(int rspCode, int errorCode, String errorString) {
				// A transport failure follows the same branching as the finally block above, so
				// ended events still request the winners.
				if (mEventDeatilIsEnd) {
					RequestWinnerApi();
				} else {

					if (isShowProgressDialog()) {
						stopProgressDialog();
					}
				}

			}
		});
	}

	public void RequestWinnerApi() {
		// onHttpSendUrl does nothing here because the dialog opened by the detail request is still
		// showing. Every path through this listener closes it.
		ConstantsAPI.requestEventWinnerDetail(this, 0, mEventID, new OnHttpRequestListener() {

			@Override
			public void onHttpSendUrl(int rspCode, String url) {
			}

			@Override
			public void onHttpSendSuccess(int rspCode, String url, String result) {
				try {

					String resultString = ServiceFactory.HtmlStringToString(result);

					if (resultString != null) {
						JSONObject jsonParser = new JSONObject(resultString);
						String status = URLDecoder.decode(jsonParser.optString("status"));
						if (status != null) {
							if (status.equals("200")) {
								JSONArray jsonArray = jsonParser.getJSONArray("eventList");
								// The winner array is read from the "eventList" key, and parseList
								// also receives the response code.
								mWinnerList = NoticeAndEventActivity.EventWinnerListDataObject.parseList(jsonArray,
										rspCode);
								mEventHasWinner = true;

							} else {
								mEventHasWinner = false;
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					// A parse error counts as no winners, so the bottom button shows the alert
					// instead of opening a detail screen.
					mEventHasWinner = false;
				} finally {

					if (isShowProgressDialog()) {
						stopProgressDialog();
					}
				}
			}

			@Override
			public void onHttpSendFailure(int rspCode, int errorCode, String errorString) {
				mEventHasWinner = false;
				if (isShowProgressDialog()) {
					stopProgressDialog();
				}
			}
		});

	}

	/**
	 * onClick(View)
	 * 
	 * @param View
	 * @return : void
	 */
	public void onClick(View v) {
		// Dispatches on the clicked view id. Any other id falls to default and does nothing.
		switch (v.getId()) {
		case R.id.event_detail_btn_back: // 백키
			finish();
			break;
		case R.id.event_detail_bottom_button:
			if (mEventDeatilIsEnd) {
				// Both checks are needed. The flag can be true while the parsed list is empty.
				if (mEventHasWinner && !mWinnerList.isEmpty()) {
					NoticeAndEventActivity.EventWinnerListDataObject obj = mWinnerList.get(0);
					EventWinnerDetailActivity.startEventWinnerDetailActivity(mContext, obj);
				} else {
					// Shown when the winner request failed, returned a non-200 status, or returned
					// no entries.
					Util.showAlertMsg(mContext, null, "이벤트 발표일이 아닙니다.", null, null);
				}
			} else {
				try {
					// An empty media URL makes the button do nothing for an ongoing event.
					if (mEventMediaUrl != null && mEventMediaUrl.length() > 0) {
						// mEventMediaUrl is "action&param", split on '&'. A value without '&'
						// gives one element and is treated as a page name in the else branch
						// further down, e.g. "pgm" or "login".
						String[] array = mEventMediaUrl.split("\\&");
						Util.eLog("", "mEventMediaUrl " + mEventMediaUrl);
						// String.split drops trailing empty strings, so "pgmDetail&" yields one
						// element and falls to the page-name branch. Any parts after index 1 are
						// ignored.
						if (array.length > 1) {
							if (array[0].equals("pgmDetail")) {
								// Every navigation below runs only when
								// NetworkServiceStatus.checkNetworkFailed returns true. The
								// playlist branch is the only one without this check.
								if (NetworkServiceStatus.checkNetworkFailed(EventDetailActivity.this)) {
									ProgramDetailActivity.startProgramDetailAvtivity(EventDetailActivity.this,
											array[1]);
								}
							} else if (array[0].equals("vodDetail")) {
								if (NetworkServiceStatus.checkNetworkFailed(EventDetailActivity.this)) {
									Util.eLog("", "array[1] " + array[1]);
									// The param is split on '$' into id and clip type code. For
									// example "vodDetail&123$2614" opens the elverel detail for
									// id 123, and any other type code opens the normal video
									// detail.
									String[] arrayDetail = array[1].split("\\$");
									// Splitting a non-empty string always gives at least one
									// element. With no '$', arrayDetail[0] is the whole parameter
									// and the normal video detail opens.
									if (arrayDetail.length > 0) {
										if (arrayDetail.length > 1 && arrayDetail[1].equals("2614")) {
											VideoDetailElverelActivity.startElverelDetail(EventDetailActivity.this,
													arrayDetail[0]);
										} else {
											VideoDetailActivity.startVideoDetail(EventDetailActivity.this,
													arrayDetail[0]);
										}
									}
								}

							} else if (array[0].equals("voteDetail")) {
								if (NetworkServiceStatus.checkNetworkFailed(EventDetailActivity.this)) {
									LetsVoteDetailActivity.startVoteDetail(EventDetailActivity.this, array[1]);
								}
							} else if (array[0].equals("eventDetail")) {
								if (NetworkServiceStatus.checkNetworkFailed(EventDetailActivity.this)) {
									// The linked event always opens as ongoing, because false is
									// passed for the ended flag.
									startEventDetailActivity(EventDetailActivity.this, array[1], false);
								}
								
							} else if (array[0].equals("ssk6")) {
								if (NetworkServiceStatus.checkNetworkFailed(EventDetailActivity.this)) {
									Util.eLog("", "array[1] " + array[1]);
									String[] arrayDetail = array[1].split("\\$");
									if (arrayDetail.length > 1) {
										String totalUrl = new StringBuilder().append(arrayDetail[0]).append("://")
												.append(arrayDetail[1]).toString();
										Intent intent = new Intent(EventDetailActivity.this,
												NewEventWebViewActivity.class);
										intent.putExtra("webUrl", totalUrl);
										startActivity(intent);

									}
								}

							} else if (array[0].equals("outweb")) {
								if (NetworkServiceStatus.checkNetworkFailed(EventDetailActivity.this)) {
									Util.eLog("", "array[1] " + array[1]);
									String[] arrayDetail = array[1].split("\\$");
									if (arrayDetail.length > 1) {
										String totalUrl = new StringBuilder().append(arrayDetail[0]).append("://")
												.append(arrayDetail[1]).toString();
										// The URL is handed to an external viewer. If the device
										// has nothing that handles it, the
										// ActivityNotFoundException is caught by the outer catch
										// and nothing happens.
										Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(totalUrl));
										startActivity(intent);

									}
								}

							} else if (array[0].equals("inweb")) {
								if (NetworkServiceStatus.checkNetworkFailed(EventDetailActivity.this)) {
									Util.eLog("", "array[1] " + array[1]);
									String[] arrayDetail = array[1].split("\\$");
									if (arrayDetail.length > 1) {
										String totalUrl = new StringBuilder().append(arrayDetail[0]).append("://")
												.append(arrayDetail[1]).toString();
										// The same "scheme$rest" rebuild as above, but the URL
										// opens in the in-app NewWebViewActivity.
										Intent intent = new Intent(EventDetailActivity.this, NewWebViewActivity.class);
										intent.putExtra("webUrl", totalUrl);
										startActivity(intent);

									}
								}

							} else if (array[0].equals("vod")) {
								if (NetworkServiceStatus.checkNetworkFailed(EventDetailActivity.this)) {
									String[] arrayDetail = array[1].split("\\$");
									if (arrayDetail.length > 0) {
										// Type code "2614" goes through the elverel content
										// request and plays as player type 2. Any other code goes
										// through the video detail request and plays as type 0.
										if (arrayDetail.length > 1 && arrayDetail[1].equals("2614")) {
											// cid
											try {
												// The elverel response nests its fields inside a
												// URL-encoded JSON string under "data", which is
												// decoded and parsed a second time.
												ConstantsAPI.requestElverelContentDetail(EventDetailActivity.this, 0,
														arrayDetail[0], new OnHttpRequestListener() {

															@Override
															public void onHttpSendUrl(int rspCode, String url) {
																// Starts the dialog without the isShowProgressDialog
																// guard that the detail request uses.
																EventDetailActivity.this.startProgressDialog();
															}

															@Override
															public void onHttpSendSuccess(int rspCode, String url,
																	String result) {

																try {

																	String resultString = ServiceFactory
																			.HtmlStringToString(result);

																	if (resultString != null) {
																		JSONObject jsonParser = new JSONObject(
																				resultString);
																		String status = URLDecoder
																				.decode(jsonParser.optString("status"));
																		if (status != null) {
																			if (status.equals("200")) {
																				String data = URLDecoder
																						.decode(jsonParser
																								.optString("data"));
																				JSONObject jsonParser1 = new JSONObject(
																						data);

																				String IMG_URL = URLDecoder
																						.decode(jsonParser1
																								.optString("IMG_URL"));
																				String SONG_NM = URLDecoder
																						.decode(jsonParser1
																								.optString("SONG_NM"));
																				String ELVEREL_DESC = URLDecoder
																						.decode(jsonParser1
																								.optString("ELVEREL_DESC"));
																				String ELVEREL_ID = URLDecoder
																						.decode(jsonParser1
																								.optString("ELVEREL_ID"));
																				String adult_flg = URLDecoder
																						.decode(jsonParser1
																								.optString("adult_flg"));
																				String ARTIST_NM = URLDecoder
																						.decode(jsonParser1
																								.optString("ARTIST_NM"));
																				// The elverel title is "[엠넷멀티캠] song |
																				// description", and the type code is fixed to
																				// "2614".
																				String playTitle = "[엠넷멀티캠] "
																						+ SONG_NM + " | " + ELVEREL_DESC;
																				// The player type 2 appears twice, as
																				// String.valueOf(2) in the constructor and as the
																				// second argument of playerTypeCheck. Both must
																				// change together.
																				MovieDataObject movieDataObject = new MovieDataObject(
																						"", "", "", "", IMG_URL, "",
																						"", "", "", adult_flg, "",
																						"2614", "", String.valueOf(2),
																						"", ELVEREL_ID, playTitle);
																				PlayerGateManager.playerTypeCheck(
																						EventDetailActivity.this, 2, -1,
																						movieDataObject, true);

																			}
																		}

																	}
																} catch (Exception e) {
																	e.printStackTrace();
																}
															}

															// A failure is ignored. No player opens and no
															// message is shown.
															@Override
															public void onHttpSendFailure(int rspCode, int errorCode,
																	String errorString) {

															}
														});
											} catch (Exception e) {
												e.printStackTrace();
											} finally {
												EventDetailActivity.this.stopProgressDialog();
											}
										} else {
											try {
												ConstantsAPI.requestVideoDetail(EventDetailActivity.this, 0,
														arrayDetail[0], new OnHttpRequestListener() {

															@Override
															public void onHttpSendUrl(int rspCode, String url) {
																EventDetailActivity.this.startProgressDialog();
															}

															@Override
															public void onHttpSendSuccess(int rspCode, String url,
																	String result) {

																try {

																	String resultString = ServiceFactory
																			.HtmlStringToString(result);

																	if (resultString != null) {
																		JSONObject jsonParser = new JSONObject(
																				resultString);
																		// This response uses a different success convention
																		// from the others: the "status_code" key with the
																		// value "0000" instead of "status" and "200".
																		String resultCode = URLDecoder.decode(
																				jsonParser.optString("status_code"));
																		if (resultCode != null) {
																			if (resultCode.equals("0000")) {
																				String videoID = "";
																				String playTitle = "";
																				String thumnailPath = URLDecoder
																						.decode(jsonParser
																								.optString("thumbnail_path"));
																				String videoTitle = URLDecoder
																						.decode(jsonParser
																								.optString("video_title"));
																				String artistName = URLDecoder
																						.decode(jsonParser
																								.optString("artist_name"));
																				String pgmTitle = URLDecoder
																						.decode(jsonParser
																								.optString("pgm_title"));
																				String adultFlg = URLDecoder
																						.decode(jsonParser
																								.optString("adult_flg"));
																				String clipTypeCd = URLDecoder
																						.decode(jsonParser
																								.optString("clip_type_cd"));
																				String clipCd = URLDecoder
																						.decode(jsonParser
																								.optString("clip_cd"));
																				videoID = URLDecoder
																						.decode(jsonParser
																								.optString("videoid"));
																				String broadDate = URLDecoder
																						.decode(jsonParser
																								.optString("broad_date"));

																				// The main-program code "2601" puts the program
																				// title first: "[본편] program | date | video".
																				// broadDate is converted from "yyyyMMdd" to
																				// "yyyy.MM.dd".
																				if (clipTypeCd.equals("2601")) { // 본편
																					playTitle = "[본편] "
																							+ pgmTitle
																							+ " | "
																							+ Util.changeDateStringFormat(
																									broadDate, "yyyyMMdd",
																									"yyyy.MM.dd") + " | "
																							+ videoTitle;

																				} else {
																					// The other listed codes put the video title first.
																					// For example, "2602" with video "V" and program "P"
																					// gives "[예고편] V | P | yyyy.MM.dd". An unlisted code
																					// gets no bracket prefix.
																					if (clipTypeCd.equals("2610")) { // 구간클립
																						playTitle = "[구간클립] ";
																					} else if (clipTypeCd.equals("2602")) { // 예고
																						playTitle = "[예고편] ";
																					} else if (clipTypeCd.equals("2604")) { // 스페셜
																						playTitle = "[스페셜] ";
																					} else if (clipTypeCd.equals("2612")) { // 티저
																						playTitle = "[티저] ";

																					} else if (clipTypeCd.equals("2611")) { // 트레일러
																						playTitle = "[트레일러] ";
																					} else if (clipTypeCd.equals("2603")) { // 하이라이트
																						playTitle = "[하이라이트] ";
																					}

																					playTitle += videoTitle
																							+ " | "
																							+ pgmTitle
																							+ " | "
																							+ Util.changeDateStringFormat(
																									broadDate, "yyyyMMdd",
																									"yyyy.MM.dd");
																				}
																				// Unlike the elverel path, this passes clipCd and
																				// the server's clipTypeCd, uses player type 0, and
																				// leaves the image empty.
																				MovieDataObject movieDataObject = new MovieDataObject(
																						"", "", "", "", "", "", "",
																						"", "", adultFlg, clipCd,
																						clipTypeCd, "", String.valueOf(0),
																						"", videoID, playTitle);
																				PlayerGateManager.playerTypeCheck(
																						EventDetailActivity.this,
																						0, -1,
																						movieDataObject, true);
																			}
																		}

																	}
																} catch (Exception e) {
																	e.printStackTrace();
																}
															}

															@Override
															public void onHttpSendFailure(int rspCode, int errorCode,
																	String errorString) {
															}
														});
											} catch (Exception e) {
												e.printStackTrace();
											} finally {
												EventDetailActivity.this.stopProgressDialog();
											}
										}
									}
								}

							}
						} else {
							// A value without '&' is matched against a fixed set of page names. An
							// unmatched name does nothing.
							String page = mEventMediaUrl;
							if (page.equals("pgm")) {
								if (NetworkServiceStatus.checkNetworkFailed(EventDetailActivity.this)) {
									// Here, and for the next three names, the screen swap is
									// delegated to FragmentUtil. This activity does not finish.
									FragmentUtil.replaceFragment(ProgramFragment.class, null, false);
								}
							} else if (page.equals("vodpage")) {
								if (NetworkServiceStatus.checkNetworkFailed(EventDetailActivity.this)) {
									FragmentUtil.replaceFragment(VideoFragment.class, null, false);
								}
							} else if (page.equals("vote")) {
								if (NetworkServiceStatus.checkNetworkFailed(EventDetailActivity.this)) {
									FragmentUtil.replaceFragment(LetsVoteFragment.class, null, false);
								}
							} else if (page.equals("onair")) {
								if (NetworkServiceStatus.checkNetworkFailed(EventDetailActivity.this)) {
									FragmentUtil.replaceFragment(OnAirFragment.class, null, false);
								}
							} else if (page.equals("notice")) {
								if (NetworkServiceStatus.checkNetworkFailed(EventDetailActivity.this)) {
									NoticeAndEventActivity.startNoticeAndEventActivity(EventDetailActivity.this, true);
								}
							} else if (page.equals("event")) {
								if (NetworkServiceStatus.checkNetworkFailed(EventDetailActivity.this)) {
									NoticeAndEventActivity.startNoticeAndEventActivity(EventDetailActivity.this, false);
								}
							} else if (page.equals("login")) {
								if (NetworkServiceStatus.checkNetworkFailed(EventDetailActivity.this)) {
									// Logs the current session out first, so LoginActivity starts
									// from a logged-out state. The new-task flag matches how this
									// screen itself is launched.
									LoginInfo.getInstance().setLogout();
									Intent intent = new Intent(EventDetailActivity.this, LoginActivity.class);
									intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									startActivity(intent);
								}
							} else if (page.equals("join")) {
								if (NetworkServiceStatus.checkNetworkFailed(EventDetailActivity.this)) {
									// Opens the fixed sign-up page in an external browser. A
									// missing handler is caught below.
									Intent intent = new Intent(Intent.ACTION_VIEW,
											Uri.parse("http://user.portal.example/common/member/join.html?siteCode=S27&returnURL=http%3A%2F%2Ftv.portal.example%2F"));
									startActivity(intent);
								}
							} else if (page.equals("playlist")) { // 찜리스트
								// This branch skips the network check that every other target has.
								Intent intent = new Intent(EventDetailActivity.this, PlayListActivity.class);
								startActivity(intent);
							}
						}
					}
				} catch (ActivityNotFoundException e) {
					// device에 함수호출을 지원하는 app이 없을 경우 발생
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 생명 주기 onResume()
	 * 
	 * @return : void
	 */
	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * 생명 주기 onPause()
	 * 
	 * @return : void
	 */
	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * 생명 주기 onDestroy()
	 * 
	 * @return : void
	 */
	@Override
	public void onDestroy() {
		// The timer is cancelled before teardown so that no further ticks write to this activity's
		// views.
		endCountDownTime();
		super.onDestroy();
	}

	/**
	 * 생명 주기 onActivityResult(int, int, Intent)
	 * 
	 * @param int
	 *            : 요청코드, int : 결과코드, Intent
	 * @return : void
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * initVariables() : 이미지 로더 설정 및 이벤트 상세 화면 표시
	 * 
	 * @return : void
	 */
	@Override
	protected void initVariables() {
		// download directory
		cacheDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "Mnet TV/cache");

		// Configures the process-wide ImageLoader singleton each time details render. The disc
		// cache goes in a folder under external storage, requests run newest-first (LIFO), and
		// worker threads run below normal priority.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(mContext)
				.threadPriority(Thread.NORM_PRIORITY - 2).denyCacheImageMultipleSizesInMemory()
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.discCache(new UnlimitedDiscCache(cacheDir, Util.getDiscCacheFileNameGenerator()))
				.discCacheFileNameGenerator(Util.getDiscCacheFileNameGenerator()).writeDebugLogs() // Remove for release app
				.build();
		ImageLoader.getInstance().init(config);

		// Null placeholders leave the view blank while loading, for an empty URI and on failure.
		// Results are cached in memory and on disc, and EXIF orientation is honoured.
		options = new DisplayImageOptions.Builder().showImageOnLoading(null).showImageForEmptyUri(null)
				.showImageOnFail(null).cacheInMemory(true).cacheOnDisc(true).considerExifParams(true).build();
		// timer
		if (mEventDeatilIsEnd) {
			// Ended events hide both timer rows and label the button for viewing winners.
			mTxtActivityTitle.setText(EVENT_DETAIL_TITLE_FINISH);
			mTimerLayout.setVisibility(View.GONE);
			mTimerTextLayout.setVisibility(View.GONE);
			mBottomButton.setText(EVENT_DETAIL_BOTTOM_BUTTON_FINISH);
		} else {
			mTxtActivityTitle.setText(EVENT_DETAIL_TITLE_GOING);
			mTimerLayout.setVisibility(View.VISIBLE);
			mTimerTextLayout.setVisibility(View.VISIBLE);
			mBottomButton.setText(EVENT_DETAIL_BOTTOM_BUTTON_GOING);
			// Only ongoing events start the countdown, using the remainDt value from the detail
			// response.
			startCountDownTime(mEventRemainDT);
		}

		// body
		if (mEventDeatilIsEnd) {
			mTxtEventTitle.setText(mEventDetailTitle);
		} else {
			// The text is cleared and then the span is appended, so the bold styling stays on the
			// visible text.
			mTxtEventTitle.setText("");
			// The bold span covers exactly the D-day prefix. For "[D-3] " that is characters 0 to
			// 6, and the title after it stays normal weight.
			SpannableStringBuilder sp = new SpannableStringBuilder(mEventDetailDDay + mEventDetailTitle);
			sp.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, (mEventDetailDDay).length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			mTxtEventTitle.append(sp);
		}

		mTxtEventDate.setText(mEventDetailDate);
		mTxtEventViewCount.setText(mEventDetailViewCount);
		mTxtEventContents.setText(mEventDetailContents);

		// An empty thumbnail path hides the image view so no blank space is left.
		if (mEventDetailThumbImgPath.equals("")) {
			mImgEventThumbnail.setVisibility(View.GONE);
		} else {

			mImgEventThumbnail.setVisibility(View.VISIBLE);
			imageLoader.displayImage(mEventDetailThumbImgPath, mImgEventThumbnail, options, animateFirstListener);
		}

	}

	/**
	 * clearVariables()
	 * 
	 * @return : void
	 */
	@Override
	protected void clearVariables() {

	}

	/**
	 * 생명 주기 clearUiResource()
	 * 
	 * @return : void
	 */
	@Override
	protected void clearUiResource() {

	}

	/**
	 * Fades in an image only the first time its URI finishes loading. Later displays of the same
	 * URI appear without animation.
	 */
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					// The fade lasts 500 ms, and the URI is recorded so that the fade is not
					// repeated.
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}

			}
		}
	}

	/**
	 * Formats the current time as "yyyyMMddHHmmss" and parses it back, so the start is now
	 * truncated to whole seconds. It returns endDate minus that start in milliseconds, which is
	 * negative once the end has passed. The startDate argument is not read.
	 */
	private long getTimeInterval(String startDate, String endDate) {
		// startDate
		long mSystemTime = System.currentTimeMillis();
		SimpleDateFormat formatterDate = new SimpleDateFormat("yyyyMMddHHmmss");
		String strDT = formatterDate.format(new Date(mSystemTime));

		long start = Util.getMiliTime("yyyyMMddHHmmss", strDT);
		long end = Util.getMiliTime("yyyy-MM-dd HH:mm:ss", endDate);
		long diffDay = end - start;
		return diffDay;

	}

	/**
	 * Cancels any running timer and zeroes all digits before starting, so repeated calls never
	 * leave two timers updating the same views.
	 */
	private void startCountDownTime(long millisecond) {
		endCountDownTime();
		mDay1.setText("0");
		mDay2.setText("0");
		mHour1.setText("0");
		mHour2.setText("0");
		mMin1.setText("0");
		mMin2.setText("0");
		mSec1.setText("0");
		mSec2.setText("0");
		// Ticks once per second over the given duration. Each tick recomputes all four units from
		// the remaining milliseconds.
		mCountDownTimer = new CountDownTimer(millisecond, SEC) {
			@Override
			public void onTick(long millisUntilFinished) {
				long time = millisUntilFinished;

				// Each unit is taken out in turn. For example, 90,061,000 ms gives 1 day, leaves
				// 3,661,000, then 1 hour, 1 minute and 1 second.
				int day = (int) (time / DAY);
				time -= day * DAY;

				int hour = (int) (time / HOUR);
				time -= hour * HOUR;

				int min = (int) (time / MIN);
				time -= min * MIN;

				// Milliseconds below one second are dropped, so 1,999 ms shows as 1 second.
				int sec = (int) (time / SEC);
				String[] timeDay = getFormatTime(day);
				String[] timeHour = getFormatTime(hour);
				String[] timeMin = getFormatTime(min);
				String[] timeSec = getFormatTime(sec);
				mDay1.setText(timeDay[0]);
				mDay2.setText(timeDay[1]);
				mHour1.setText(timeHour[0]);
				mHour2.setText(timeHour[1]);
				mMin1.setText(timeMin[0]);
				mMin2.setText(timeMin[1]);
				mSec1.setText(timeSec[0]);
				mSec2.setText(timeSec[1]);
			}

			@Override
			public void onFinish() {
				// The final state shows every digit as zero, the same as the state set before
				// starting.
				mDay1.setText("0");
				mDay2.setText("0");
				mHour1.setText("0");
				mHour2.setText("0");
				mMin1.setText("0");
				mMin2.setText("0");
				mSec1.setText("0");
				mSec2.setText("0");
			}
		}.start();
	}

	/**
	 * The field keeps the cancelled timer, and cancel is safe to call again on it. That is why
	 * both startCountDownTime and onDestroy can call this.
	 */
	private void endCountDownTime() {
		if (mCountDownTimer != null) {
			mCountDownTimer.cancel();
		}
	}

	/**
	 * Zero-pads the value to two characters and splits them into digits, so 7 becomes {"0","7"}. A
	 * value of 100 or more, such as 123 days, shows only its first two digits, "1" and "2".
	 */
	private String[] getFormatTime(int time) {
		String result = String.format("%02d", time);
		String[] timeresult = { "0", "0" };
		timeresult[0] = result.substring(0, 1);
		timeresult[1] = result.substring(1, 2);
		return timeresult;

	}
}
