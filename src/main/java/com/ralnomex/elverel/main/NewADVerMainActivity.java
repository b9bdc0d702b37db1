/*
 * Hosts the app's main screen: a sliding side menu, a title bar with login and search buttons, a
 * five-tab footer, and a content frame whose fragment is swapped through FragmentUtil and
 * FragmentStackManager. onCreate installs a crash-reporting default exception handler, builds the
 * menu and views, and loads the home fragment. It then may show a start notice from stored
 * preferences, and it acts once on any deep-link or shortcut request left in PendingActivity's
 * static fields. Fragments report which tab they belong to via setBottomMenu, which redraws the
 * footer highlight, while an interstitial ad view is created and shown on start and its callbacks
 * only log results. onDestroy unregisters the login receiver, clears the back stack and restores
 * the previous exception handler.
 */
package com.ralnomex.elverel.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnomex.elverel.ElverelApplication;
import com.ralnomex.elverel.PendingActivity;
import com.ralnomex.elverel.R;
import com.ralnomex.elverel.base.BaseActivity;
import com.ralnomex.elverel.base.FragmentStackManager;
import com.ralnomex.elverel.base.IBaseFragment;
import com.ralnomex.elverel.base.ISlidingMenu;
import com.ralnomex.elverel.base.TaskActivityManager;
import com.ralnomex.elverel.constants.ConstantsAPI;
import com.ralnomex.elverel.data.MovieDataObject;
import com.ralnomex.elverel.httpclient.ServiceFactory;
import com.ralnomex.elverel.login.LoginActivity;
import com.ralnomex.elverel.login.LoginInfo;
import com.ralnomex.elverel.main.home.MainHomeFragment;
import com.ralnomex.elverel.main.home.SearchActivity;
import com.ralnomex.elverel.net.OnHttpRequestListener;
import com.ralnomex.elverel.onair.OnAirFragment;
import com.ralnomex.elverel.player.PlayerGateManager;
import com.ralnomex.elverel.playlist.PlayListActivity;
import com.ralnomex.elverel.popup.PopupLogin;
import com.ralnomex.elverel.program.ProgramDetailActivity;
import com.ralnomex.elverel.program.ProgramFragment;
import com.ralnomex.elverel.setting.EventDetailActivity;
import com.ralnomex.elverel.setting.NoticeAndEventActivity;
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
import com.ralnomex.elverel.webview.WebViewActivity;
import com.brilavik.ralnomex.listener.AdInterstitalListener;
import com.brilavik.ralnomex.listener.AdListener;
import com.brilavik.ralnomex.view.AdInterstital_View;
import com.slidingmenu.lib.SlidingMenu;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONObject;

/**
 * Implements ISlidingMenu so other code can reach and toggle the side menu, and OnClickListener so
 * a single onClick serves every title and footer button.
 */
public class NewADVerMainActivity extends BaseActivity implements
														OnClickListener, ISlidingMenu  {
	/**
	 * Ad error codes matched in showErrorMsg; each maps to its own log suffix, and a code not
	 * listed here, other than 0, logs nothing.
	 */
	final int NETWORK_ERROR = -100;
	final int MAN_SERVER_ERROR = -200;
	final int MAN_ERROR = -300;
	final int MAN_BADREQ_ERROR = -400;
	final int MAN_NOADINFO_ERROR = -500;
	final int MAN_NO_AD = -600;

    private Context mContext;
    private ImageView mBtnLeftMenu;
    private LinearLayout mBtnTitle;
    private ImageView mBtnLogin;
    private ImageView mBtnSearch;
    
    /**
     * Time of the first back press on the home fragment; a second press counts only if it lands
     * within BACKKEY_TIMEOUT * MILLIS_IN_SEC = 2 * 1000 = 2000 ms of this.
     */
    private long mCurrTimeInMillis = 0;
	private static final int MILLIS_IN_SEC = 1000;
	/**
	 * Set by the first back press and cleared either by the second press or by MSG_TIMER_EXPIRED
	 * two seconds later.
	 */
	private boolean mIsBackKeyPressed = false;
	private static final int BACKKEY_TIMEOUT = 2;
	private static final int MSG_TIMER_EXPIRED = 100;
	
    /**
     * The handler that was the process default before onCreate, kept so crashes still reach it and
     * so onDestroy can put it back.
     */
    private Thread.UncaughtExceptionHandler mUncaughtExceptionHandler;
    /**
     * Our own handler, kept so onDestroy can check it is still installed before restoring the
     * previous one.
     */
    private Thread.UncaughtExceptionHandler mAppExceptionHandler;

    private SlidingMenu mSlidemenu = null;
    
    private LinearLayout mLayoutFooterMenuPage1 = null;
    
    
    private RelativeLayout mBtnMenuHome = null;
    private RelativeLayout mBtnMenuProgram = null;
    private RelativeLayout mBtnMenuVideo = null;
    private RelativeLayout mBtnMenuVote = null;
    private RelativeLayout mBtnMenuTimeTable = null;
    
    private ImageView mImgMenuHome = null;
    private ImageView mImgMenuProgram = null;
    private ImageView mImgMenuVideo = null;
    private ImageView mImgMenuVote = null;
    private ImageView mImgMenuTimeTable = null;
    
    private TextView mTxtMenuHome = null;
    private TextView mTxtMenuProgram = null;
    private TextView mTxtMenuVideo = null;
    private TextView mTxtMenuVote = null;
    private TextView mTxtMenuTimeTable = null;

    
    /**
     * Interstitial ad view; set to null when it reports a failure, so later failure callbacks from
     * it no longer match in the listener.
     */
    private AdInterstital_View m_AdCJInterView = null;
	/**
	 * Created with the activity on the main thread, so runnables posted from the ad callbacks run
	 * on the UI thread.
	 */
	private Handler handler = new Handler();
    
    /**
     * Which footer tab is highlighted: 1 home, 2 program, 3 video, 4 vote, 6 on-air, matching
     * setBottomMenu; setCurrentMenuOn highlights no tab for any other value.
     */
    private int mCurrentMenuNumber = 1;
    
	/**
	 * Public so other code can push and pop fragments; it is popped completely in onDestroy.
	 */
	public FragmentStackManager mStackManager;
    
	// static instance
    private static NewADVerMainActivity mInstance = null;
    
    

    
    /**
     * Formats today as yyyyMMdd so the text can be parsed into an int; the "stop for today" button
     * uses it to store its comparison value.
     */
    private SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
    
    

    

	
	/**
	 * Runs on the main thread; its only job is to clear the back-press flag when the two-second
	 * timer message arrives.
	 */
	private Handler mTimerHandler = new Handler() {
		
		public void handleMessage(Message msg) {
			switch( msg.what ) {
			case MSG_TIMER_EXPIRED: 
				mIsBackKeyPressed = false;
				break;
			}
		}
	};
    
    
	/**
	 * The default exception handler is swapped before super.onCreate so crashes during setup are
	 * reported too. appUrlSchemaCheck runs after the home fragment is placed, so a shortcut naming
	 * another tab replaces home rather than being replaced by it.
	 */
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		
		// 기존 설치된 어플리케이션의 UncaughtExceptionHandler를 저장
		mUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
		// 설치된 UncaughtExceptionHandler를 오버라이드
		mAppExceptionHandler = new UncaughtExceptionHandlerApplication();
		Thread.setDefaultUncaughtExceptionHandler(mAppExceptionHandler);
		
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.main);
		mContext = this;
		mInstance = this;
		
		mStackManager = new FragmentStackManager(this);
		
		/*** begin of init sliding menu ***/
		mSlidemenu = new SlidingMenu(this);
		mSlidemenu.setMode(SlidingMenu.LEFT);
		mSlidemenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		mSlidemenu.setShadowWidthRes(R.dimen.shadow_width);
		mSlidemenu.setShadowDrawable(R.drawable.shadow);
		mSlidemenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		mSlidemenu.setFadeDegree(0.35f);
		mSlidemenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		
		mSlidemenu.setMenu(R.layout.menu);
		/*** end of init sliding menu ***/

		
		IntentFilter intentFilter = new IntentFilter();
		// Only these two login actions are registered, so the receiver's connectivity branch is
		// not reached through this filter.
		intentFilter.addAction("com.ralnomex.elverel.login.login_success");
		intentFilter.addAction("com.ralnomex.elverel.login.logout");
		
		this.registerReceiver(loginUIReceiver, intentFilter);
		
		setUiResource();
		initVariables();
		
		
		FragmentUtil.replaceFragment(MainHomeFragment.class, null, false);
		
		
		// checkStartInfo sets appStartNotice to true itself, so the start notice is considered
		// once; the flag is cleared again only when the user exits by double back press or by the
		// forced notice.
		if(appStartNotice == false)
        	checkStartInfo();
		
		appUrlSchemaCheck();
		
		
		Util.viewSendTracker(this, "MainActivity");
    }
    
    

    /**
     * Looks up the title and footer views, routes all their clicks to this activity's onClick, and
     * sets the initial login icon and home highlight; it must run before any setBottomMenu call,
     * which uses these fields.
     */
    @Override
	protected void setUiResource() {
    	mBtnLeftMenu = (ImageView) findViewById(R.id.main_btn_menu);
    	mBtnLogin = (ImageView) findViewById(R.id.main_btn_login);
    	mBtnSearch = (ImageView) findViewById(R.id.main_btn_search);
    	mBtnSearch.setOnClickListener(this);
    	
    	mBtnTitle = (LinearLayout) findViewById(R.id.main_title_area);
    	mBtnTitle.setOnClickListener(this);
    	
    	mBtnLeftMenu.setOnClickListener(this);
    	mBtnLogin.setOnClickListener(this);
    	
    	checkLoginBtn();
    	
    	mLayoutFooterMenuPage1 = (LinearLayout) findViewById(R.id.main_footer_page_1);
		
    	mBtnMenuHome = (RelativeLayout) findViewById(R.id.main_footer_menu_btn_home);
    	mBtnMenuProgram = (RelativeLayout) findViewById(R.id.main_footer_menu_btn_program);
    	mBtnMenuVideo = (RelativeLayout) findViewById(R.id.main_footer_menu_btn_video);
    	mBtnMenuVote = (RelativeLayout) findViewById(R.id.main_footer_menu_btn_vote);
    	mBtnMenuTimeTable = (RelativeLayout) findViewById(R.id.main_footer_menu_btn_timetable);
    	
    	mImgMenuHome = (ImageView) findViewById(R.id.main_footer_menu_img_home);
    	mImgMenuProgram = (ImageView) findViewById(R.id.main_footer_menu_img_program);
    	mImgMenuVideo = (ImageView) findViewById(R.id.main_footer_menu_img_video);
    	mImgMenuVote = (ImageView) findViewById(R.id.main_footer_menu_img_vote);
    	mImgMenuTimeTable = (ImageView) findViewById(R.id.main_footer_menu_img_timetable);
    	
    	mTxtMenuHome = (TextView) findViewById(R.id.main_footer_menu_txt_home);
    	mTxtMenuProgram = (TextView) findViewById(R.id.main_footer_menu_txt_program);
    	mTxtMenuVideo = (TextView) findViewById(R.id.main_footer_menu_txt_video);
    	mTxtMenuVote = (TextView) findViewById(R.id.main_footer_menu_txt_vote);
    	mTxtMenuTimeTable = (TextView) findViewById(R.id.main_footer_menu_txt_timetable);
    	
    	mBtnMenuHome.setOnClickListener(this);
    	mBtnMenuProgram.setOnClickListener(this);
    	mBtnMenuVideo.setOnClickListener(this);
    	mBtnMenuVote.setOnClickListener(this);
    	mBtnMenuTimeTable.setOnClickListener(this);
    	
    	setCurrentMenuOn();
	}
    
    /**
     * Public so the login receiver and other code can refresh the title icon; it reads the shared
     * LoginInfo state on every call instead of caching it.
     */
    public void checkLoginBtn() {
    	if(LoginInfo.getInstance().isLogin()) {
    		mBtnLogin.setBackgroundResource(R.drawable.title_btn_login);
    	} else {
    		mBtnLogin.setBackgroundResource(R.drawable.title_btn_login_text);
    	}
    }
    
    /**
     * Reads the stored main info JSON, whose "info" field holds a URL-encoded JSON object with
     * title, contents, buttonType and noticeSeq. Nothing is shown if the string is null or empty,
     * if "info" decodes to "null", or if contents is empty, and any parse error is swallowed by
     * the outer catch. buttonType "02" shows a one-button dialog that closes the activity; any
     * other type goes through the per-notice "stop for today" check.
     */
    public void checkStartInfo() {
    	// Set first, so even an early return below counts as having checked.
    	appStartNotice = true;
        final String startProcessString = ElverelApplication.preference.getMainInfo();
		if(startProcessString != null) {
			int length = startProcessString.length();
			try	{
                if(length > 0) {
					JSONObject jsonParser = new JSONObject(startProcessString);
					// optString gives "" for a missing key; parsing "" as a JSONObject then throws
					// and drops into the outer catch.
					String jsonArray = URLDecoder.decode(jsonParser.optString("info"));
					if(jsonArray ==null || jsonArray.equals("null")) {
		    			return;
		    		}
					JSONObject jsonParser1 = new JSONObject(jsonArray);
					final String title = URLDecoder.decode(jsonParser1.optString("title"));
					final String contents = URLDecoder.decode(jsonParser1.optString("contents"));
					final String buttonType = URLDecoder.decode(jsonParser1.optString("buttonType"));
					final String noticeSeq = URLDecoder.decode(jsonParser1.optString("noticeSeq"));
					
					if(contents == null || !(contents.length() >0)) {
						return;
					}
					
					// This dialog's confirm button clears both start flags and finishes the
					// activity, so the user cannot continue past this notice.
					if(buttonType !=null && buttonType.length()>0 && buttonType.equals("02")) {
						Util.showAlertMsg(this, title, contents, "확인", new OnClickListener() {
							public void onClick(View v) {
								if(buttonType !=null && buttonType.length() > 0 && buttonType.equals("02")) {
									appStartBanner = false;
									appStartNotice = false;
									NewADVerMainActivity.this.finish();
								} else {
									Util.dissmissAlertMsg();
								}
							}
						});
					}
					
					else {
						// A noticeSeq different from the one last dismissed resets the "today"
						// check to N, so a new notice shows even if an older one was dismissed for
						// today.
						SharedPreferences sprf = getSharedPreferences("setting", MODE_PRIVATE);
						SharedPreferences.Editor editor = sprf.edit();
						
						String AppNoticeID = sprf.getString("setting_notice_app_banner_id", "");
						Boolean showNotice = false;
						
						if(!AppNoticeID.equals(noticeSeq)) {
							editor.putString("setting_notice_today_check", "N");
							editor.putString("setting_notice_app_banner_type", "T");
							editor.commit();
							showNotice = true;
						} else {
							// 같으면 체크 시간 지났나
							
							if(getNoticeCheck()) {
								// Reached when the same notice was dismissed with "stop for
								// today": it shows again once today's yyyyMMdd integer is at least
								// the stored value, and a missing stored value defaults to today,
								// which also shows it.
								SharedPreferences pref =  getSharedPreferences("setting", MODE_PRIVATE);
				    			Calendar c = Calendar.getInstance();  
				    			SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
				    			int time = Integer.valueOf(df.format(c.getTime()));
				    			
				    			int setTime = 0;
				    			// getInt throws if the key holds a non-int value; the catch
				    			// overwrites it with today's int and reads it back, which then
				    			// passes the <= test below.
				    			try {
					    			setTime = pref.getInt("setting_notice_today_date", time);
				    			} catch(Exception ex) {
				    				
				    				// editor로 넣어라
				    				editor.remove("setting_notice_today_date");
				    				editor.putInt("setting_notice_today_date", time);
				    				editor.commit();
				    				
				    				setTime = pref.getInt("setting_notice_today_date", time);
				    			}
				    			Util.eLog("", "setTime " + setTime + "time " +time);
				    			// A stored value equal to or below today's int shows the notice
				    			// and resets the check to N; a higher stored value keeps it hidden
				    			// for now.
				    			if(setTime <= time) {
				    				editor.putString("setting_notice_today_check", "N");
				    				editor.commit();
				    				showNotice = true;
				    			}
				    			
				    			
							} else {
								// Same noticeSeq but the check not set to Y, so the notice is
								// shown.
								showNotice = true;
							}
						}
						
						if(showNotice)
							Util.showAlertMsg(this, title, contents, "확인",
				    				 "오늘그만보기", new OnClickListener() {
				 				@Override
				 				public void onClick(View v) {
				 					Util.dissmissAlertMsg();
				 					
				 				}
				 			}, new OnClickListener() {
				 				public void onClick(View v) {
				 					// "Stop for today" stores Y, this noticeSeq, and today's
				 					// yyyyMMdd int plus one, so the <= test above keeps the notice
				 					// hidden until the current int reaches that stored value.
				 					SharedPreferences sprf = getSharedPreferences("setting", MODE_PRIVATE);
				 					SharedPreferences.Editor sprfEdit = sprf.edit();
				 					sprfEdit.putString("setting_notice_today_check", "Y");
				 					sprfEdit.putString("setting_notice_app_banner_id", noticeSeq);
				 					sprfEdit.putInt("setting_notice_today_date", Integer.valueOf(df.format(Calendar.getInstance().getTime()))+1);
				 					sprfEdit.putString("setting_notice_app_banner_type", "T");
				 					sprfEdit.commit();
				 					Util.dissmissAlertMsg();
				 				}
				 			});
						}
				}
			} catch (Exception ex) {
				
			}
		}
    }
    
    /**
     * Acts on up to three pending requests left in PendingActivity's static fields, each in its
     * own block, then clears all of them so the same request is not handled again on a later call.
     * kakaoTalkIds is split on '=', shortcutName is matched whole, and shortcutDetailName is split
     * on '&' into a key and a value. Most branches proceed only when
     * NetworkServiceStatus.checkNetworkFailed returns true.
     */
    public void appUrlSchemaCheck() {
    	if(PendingActivity.kakaoTalkReceived == true && PendingActivity.kakaoTalkIds.length() > 0) {
	    	// Only the key before '=' decides the action, and WebViewActivity is started with no
	    	// extras; input without '=' gives a one-element array and is ignored.
	    	String [] array = PendingActivity.kakaoTalkIds.split("=");
	
	    	if(array.length > 1) {
	    		if(array[0].equals("goinweb")) {		
	    			Intent intent=new Intent(this, WebViewActivity.class);
	    			startActivity(intent);
	    		}
	    	}
    	}
    	
    	
    	
    	// Each name maps to one fragment or activity and an unknown name does nothing; "playlist"
    	// is the only branch here that skips the network check.
    	if(PendingActivity.shortcutRecevied == true && PendingActivity.shortcutName.length() > 0) {
    		Util.eLog("", " shortcutName " + PendingActivity.shortcutName);
    		if(PendingActivity.shortcutName.equals("pgm")) {
    			// 프로그램 프래그먼트 띄우자
    			if(NetworkServiceStatus.checkNetworkFailed(this)) {
    				FragmentUtil.replaceFragment(ProgramFragment.class, null, false);
    			}
    		} else if(PendingActivity.shortcutName.equals("vodpage")) {
    			// 비디오 프래그먼트 띄우자
    			if(NetworkServiceStatus.checkNetworkFailed(this)) {
    				FragmentUtil.replaceFragment(VideoFragment.class, null, false);
    			}
    		} else if(PendingActivity.shortcutName.equals("vote")) {
    			// 보트 프래그먼트 띄우자
    			if(NetworkServiceStatus.checkNetworkFailed(this)) {
    				FragmentUtil.replaceFragment(LetsVoteFragment.class, null, false);
    			}
    		} else if(PendingActivity.shortcutName.equals("onair")) {
    			// 온에어 프래그먼트 띄우자
    			if(NetworkServiceStatus.checkNetworkFailed(this)) {
    				FragmentUtil.replaceFragment(OnAirFragment.class, null, false);
    			}
    		} else if(PendingActivity.shortcutName.equals("notice")) {
    			// 공지사항 액티비티 띄우자
    			if(NetworkServiceStatus.checkNetworkFailed(this)) {
    				NoticeAndEventActivity.startNoticeAndEventActivity(this, true);
    			}
    		} else if(PendingActivity.shortcutName.equals("event")) {
    			// 이벤트 액티비티 띄우자
    			if(NetworkServiceStatus.checkNetworkFailed(this)) {
    				NoticeAndEventActivity.startNoticeAndEventActivity(this, false);
    			}
    		} else if(PendingActivity.shortcutName.equals("login")) {
    			// 로그인
    			if(NetworkServiceStatus.checkNetworkFailed(this)) {
	    	    	// Logs out before opening the login screen, so this shortcut always starts a
	    	    	// fresh login.
	    	    	LoginInfo.getInstance().setLogout();
	    	        Intent intent=new Intent(this, LoginActivity.class);
	    	        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    	        startActivity(intent);
    			}
    		} else if(PendingActivity.shortcutName.equals("join")) {
    			// 회원가입 URL
    			if(NetworkServiceStatus.checkNetworkFailed(this)) {
	    			Intent intent = new Intent(android.content.Intent.ACTION_VIEW, 
	    			Uri.parse("http://user.member-site.example/common/member/join.html?siteCode=S27&returnURL=http%3A%2F%2Ftv.member-site.example%2F"));  
	    			startActivity(intent);
    			}
    		} else if(PendingActivity.shortcutName.equals("playlist")) {
    			// playlist Activity
    			Intent intent=new Intent(this, PlayListActivity.class);
    			
    			startActivity(intent);
    		}
    	}
    	// detail intent receive
    	if(PendingActivity.shortcutDetailRecevied == true && PendingActivity.shortcutDetailName.length()>0) {
    		// Example: "pgmDetail&123" gives key "pgmDetail" and value "123". Only array[1] is
    		// used, so anything after a second '&' is dropped, and a name with no '&' does
    		// nothing.
    		String [] array = PendingActivity.shortcutDetailName.split("&");
    		if(array.length>1 ) {
    			if(array[0].equals("pgmDetail")) {		
    				if(NetworkServiceStatus.checkNetworkFailed(this)) {
    					ProgramDetailActivity.startProgramDetailAvtivity(this, array[1]);
    				}
    			} else if(array[0].equals("vodtab")) {   
    				if(NetworkServiceStatus.checkNetworkFailed(this)) {
    					Bundle bundle = new Bundle();
    					try {
    						// A non-numeric tab leaves the bundle empty, so VideoFragment still
    						// opens, just without start_tab.
    						bundle.putInt("start_tab", Integer.parseInt(array[1]));
    					} catch(NumberFormatException ex) {
    						ex.printStackTrace();
    					}
    					
    					FragmentUtil.replaceFragment(VideoFragment.class, bundle, false);
    				}
    			} else if(array[0].equals("vodDetail")) { 
    				if(NetworkServiceStatus.checkNetworkFailed(this)) {
    					
    					Util.eLog("", "array[1] " + array[1]);
    					// split takes a regex, so '$' is escaped. Example: "55$2614" gives ["55",
    					// "2614"] and opens VideoDetailElverelActivity with "55"; "55" alone, or
    					// any other second part, opens VideoDetailActivity.
    					String [] arrayDetail = array[1].split("\\$");
    					
    					if(arrayDetail.length>0) {
    						
    						if(arrayDetail.length>1 && arrayDetail[1].equals("2614")) {
    							// 멀티캠 액티비티
    							VideoDetailElverelActivity.startElverelDetail(this, arrayDetail[0]);
    						} else {
    							// 일반 액티비티
    							VideoDetailActivity.startVideoDetail(this, arrayDetail[0]);
    						}
    						
    					}
    				}
    			} else if(array[0].equals("voteDetail")) {
    				if(NetworkServiceStatus.checkNetworkFailed(this)) {
    					LetsVoteDetailActivity.startVoteDetail(this, array[1]);
    				}
    			} else if(array[0].equals("eventDetail")) {
    				if(NetworkServiceStatus.checkNetworkFailed(this)) {
						EventDetailActivity.startEventDetailActivity(this, array[1], false);
    				}
    			} else if(array[0].equals("ssk6")) {
    				if(NetworkServiceStatus.checkNetworkFailed(this)) {
    					
    					Util.eLog("", "array[1] " + array[1]);
    					String [] arrayDetail = array[1].split("\\$");
    					if(arrayDetail.length>1) {
    						String totalUrl = arrayDetail[0] + "://" + arrayDetail[1];
    						
    						Intent intent = new Intent(this, NewEventWebViewActivity.class);
    						intent.putExtra("webUrl", totalUrl);
    						startActivity(intent); 
    						
    					}
    				}
    			} else if(array[0].equals("inweb")) {
    				if(NetworkServiceStatus.checkNetworkFailed(this)) {
    					
    					Util.eLog("", "array[1] " + array[1]);
    					String [] arrayDetail = array[1].split("\\$");
    					if(arrayDetail.length>1) {
    						String totalUrl = arrayDetail[0] + "://" + arrayDetail[1];
    						
    						// Same rebuild as the branch above, but the page opens in
    						// NewWebViewActivity instead.
    						Intent intent = new Intent(this, NewWebViewActivity.class);
    						intent.putExtra("webUrl", totalUrl);
    						startActivity(intent); 
    					}
    				}
    			} else if(array[0].equals("outweb")) {
    				if(NetworkServiceStatus.checkNetworkFailed(this)) {
    					
    					Util.eLog("", "array[1] " + array[1]);
    					String [] arrayDetail = array[1].split("\\$");
    					if(arrayDetail.length>1) {
    						String totalUrl = arrayDetail[0] + "://" + arrayDetail[1];
    						
    						// Hands the rebuilt URL to whichever app handles ACTION_VIEW, outside
    						// this app.
    						Intent intent = new Intent(android.content.Intent.ACTION_VIEW, 
        					Uri.parse(totalUrl));  
        					startActivity(intent);
						}
    				}
    			} else if(array[0].equals("vod")) {
    				// Instead of opening a detail screen, the "vod" key fetches the clip's details
    				// and starts playback directly; the second '$' part chooses between the two
    				// request types in the same way as vodDetail.
    				if(NetworkServiceStatus.checkNetworkFailed(this)) {
    					String [] arrayDetail = array[1].split("\\$");
    					if(arrayDetail.length>0) {
    						
    						if(arrayDetail.length>1 && arrayDetail[1].equals("2614")) {
    							// 멀티캠 액티비티
    							try {
    								// The listener runs later: onHttpSendUrl opens the progress
    								// dialog and onHttpSendSuccess parses the reply. The finally
    								// block below runs as soon as this call returns.
    								ConstantsAPI.requestElverelContentDetail(mContext, 0, arrayDetail[0], new OnHttpRequestListener() {
										
										@Override
										public void onHttpSendUrl(int reqCode, String url) {
											NewADVerMainActivity.this.startProgressDialog();
										}
										
										@Override
										public void onHttpSendSuccess(int reqCode, String url,
												String message) {
											try {
												String response = ServiceFactory
														.HtmlStringToString(message);
												if (response != null) {
													JSONObject jsonParser = new JSONObject(response);
													String status = URLDecoder.decode(jsonParser
															.optString("status"));
													// For this request success is status "200", and the
													// fields sit in a nested, URL-encoded "data" object;
													// any other status does nothing.
													if (status != null && status.equals("200")) {
														String data = 	URLDecoder.decode(jsonParser
																.optString("data"));
														
														JSONObject jsonParser1 = new JSONObject(data);
														String IMG_URL = URLDecoder.decode(jsonParser1.optString("IMG_URL"));
														String SONG_NM = URLDecoder.decode(jsonParser1.optString("SONG_NM"));
														String ELVEREL_DESC = URLDecoder.decode(jsonParser1.optString("ELVEREL_DESC"));
														String ELVEREL_ID = URLDecoder.decode(jsonParser1.optString("ELVEREL_ID"));
														String adult_flg= URLDecoder.decode(jsonParser1.optString("adult_flg"));
														String ARTIST_NM = URLDecoder.decode(jsonParser1.optString("ARTIST_NM"));
														
														String playTitle = "[엠넷멀티캠] " + SONG_NM + " | " + ELVEREL_DESC;
														MovieDataObject movie =	new MovieDataObject("", "", "", "", IMG_URL,  "", "", 
																"", "", adult_flg, "", "2614", "", String.valueOf(2) , "",ELVEREL_ID, playTitle);
														
														PlayerGateManager.playerTypeCheck(NewADVerMainActivity.this, 2, -1, movie, true);
													}
												}
											} catch(Exception ex) {
												ex.printStackTrace();
											}
										}
										
										@Override
										public void onHttpSendFailure(int reqCode, int httpCode, String message) {
											
										}
									});
    							} catch(Exception ex) {
    								ex.printStackTrace();
    							} finally {
    								NewADVerMainActivity.this.stopProgressDialog();
    								
    							}
    						} else {
    							// 일반 비디오 액티비티
    							try {
    								ConstantsAPI.requestVideoDetail(mContext, 0, arrayDetail[0], new OnHttpRequestListener() {
										
										@Override
										public void onHttpSendUrl(int reqCode, String url) {
											NewADVerMainActivity.this.startProgressDialog();
										}
										
										@Override
										public void onHttpSendSuccess(int reqCode, String url,
												String message) {
											try {
												String response = ServiceFactory
														.HtmlStringToString(message);
												if (response != null) {
													JSONObject jsonParser = new JSONObject(response);
													
													// This endpoint reports success as status_code
													// "0000" with flat fields, unlike the "200"/data
													// shape of the other request.
													String status = URLDecoder.decode(jsonParser.optString("status_code"));
													if(status != null && status.equals("0000")){
	
                                                        URLDecoder.decode(jsonParser.optString("thumbnail_path")); // get movie thumbnail image
														String video_title = URLDecoder.decode(jsonParser.optString("video_title"));//movie title
														String artist_name = URLDecoder.decode(jsonParser.optString("artist_name"));
														String pgm_title = URLDecoder.decode(jsonParser.optString("pgm_title"));
														String adult_flg= URLDecoder.decode(jsonParser.optString("adult_flg"));
														String clip_type_cd = URLDecoder.decode(jsonParser.optString("clip_type_cd"));
														String clip_cd = URLDecoder.decode(jsonParser.optString("clip_cd")); //movie ref
														String videoid = URLDecoder.decode(jsonParser.optString("videoid")); // videoid
														String broad_date = URLDecoder.decode(jsonParser.optString("broad_date")); // broad date
														
                                                        String playTitle = "";
														
														// Example: clip type "2601" with program P, a
														// yyyyMMdd broad_date and title T gives the prefix,
														// then "P | yyyy.MM.dd | T"; the other listed types
														// put the title first instead.
														if(clip_type_cd.equals("2601")) {
															// 본편
															playTitle = "[본편] " + pgm_title + " | " +  Util.changeDateStringFormat(broad_date, "yyyyMMdd", "yyyy.MM.dd") + " | " + video_title;
														 	
														} else {
															if(clip_type_cd.equals("2610")) {
																// 구간클립
																playTitle = "[구간클립] ";
															} else if(clip_type_cd.equals("2602")) {
																// 예고편
																playTitle = "[예고편] ";
															} else if(clip_type_cd.equals("2604")) {
																// 스페셜
																playTitle = "[스페셜] ";
															} else if(clip_type_cd.equals("2612")) {
																// 티저
																playTitle = "[티저] ";
															} else if(clip_type_cd.equals("2611")) {
																// 트레일러
																playTitle = "[트레일러] ";
															} else if(clip_type_cd.equals("2603")) {
																// 하이라이트
																playTitle = "[하이라이트] ";
															}
															// Title, program and reformatted date follow
															// whichever prefix was chosen, and the prefix stays
															// empty for an unlisted clip type.
															playTitle = playTitle + video_title + " | " + pgm_title+ " | " + Util.changeDateStringFormat(broad_date, "yyyyMMdd", "yyyy.MM.dd");
														}
														
														MovieDataObject movie =
															new MovieDataObject("", "", "", "", "",
																"", "", "", "", adult_flg, clip_cd, clip_type_cd, "", String.valueOf(0), "", videoid, playTitle);
	
														PlayerGateManager.playerTypeCheck(mContext, 0, -1, movie, true);
													}
												}
											} catch(Exception ex) {
												ex.printStackTrace();
											}
										}
										
										@Override
										public void onHttpSendFailure(int reqCode, int httpCode, String message) {
											
										}
									});
    							} catch(Exception ex) {
    								ex.printStackTrace();
    							} finally {
    								NewADVerMainActivity.this.stopProgressDialog();
    								
    							}
    						}
    					}
    				}
    			}
    		}
    	}
    	
    	// The reset happens even when a branch was skipped for lack of network, so an unhandled
    	// request is dropped rather than retried.
    	PendingActivity.kakaoTalkReceived = false;
    	PendingActivity.kakaoTalkIds = "";
    	
    	PendingActivity.shortcutRecevied = false;
    	PendingActivity.shortcutName = "";
    	
    	PendingActivity.shortcutDetailRecevied = false;
    	PendingActivity.shortcutDetailName = "";
    }
    
    /**
     * Clears every tab to its normal look, then highlights only the tab for mCurrentMenuNumber.
     * setBackground needs API 16, so older versions use setBackgroundDrawable to clear the same
     * backgrounds.
     */
    public void setCurrentMenuOn() {
		if(Build.VERSION.SDK_INT >= 16) { 
			mBtnMenuHome.setBackground(null);
			mBtnMenuProgram.setBackground(null);
			mBtnMenuVideo.setBackground(null);
			mBtnMenuVote.setBackground(null);
			mBtnMenuTimeTable.setBackground(null);
			
		} else { 
			mBtnMenuHome.setBackgroundDrawable(null);
			mBtnMenuProgram.setBackgroundDrawable(null);
			mBtnMenuVideo.setBackgroundDrawable(null);
			mBtnMenuVote.setBackgroundDrawable(null);
			mBtnMenuTimeTable.setBackgroundDrawable(null);
		}
		
		mImgMenuHome.setBackgroundResource(R.drawable.tab_ic_home_nor);
		mImgMenuProgram.setBackgroundResource(R.drawable.tab_ic_program_nor);
		mImgMenuVideo.setBackgroundResource(R.drawable.tab_ic_play_nor);
		mImgMenuVote.setBackgroundResource(R.drawable.tab_ic_vote_nor);
		mImgMenuTimeTable.setBackgroundResource(R.drawable.tab_ic_onair_nor);
		
		mTxtMenuHome.setTextColor(Color.parseColor("#ffffffff"));
		mTxtMenuProgram.setTextColor(Color.parseColor("#ffffffff"));
		mTxtMenuVideo.setTextColor(Color.parseColor("#ffffffff"));
		mTxtMenuVote.setTextColor(Color.parseColor("#ffffffff"));
		mTxtMenuTimeTable.setTextColor(Color.parseColor("#ffffffff"));
		
		// There is no case 5; any value other than 1 to 4 or 6 leaves every tab unhighlighted.
		switch(mCurrentMenuNumber) {
		case 1:
			mBtnMenuHome.setBackgroundResource(R.drawable.tap_ic_foc);
			mImgMenuHome.setBackgroundResource(R.drawable.tab_ic_home_foc);
			mTxtMenuHome.setTextColor(Color.parseColor("#fe31b1"));
			break;
		case 2:
			mBtnMenuProgram.setBackgroundResource(R.drawable.tap_ic_foc);
			mImgMenuProgram.setBackgroundResource(R.drawable.tab_ic_program_foc);
			mTxtMenuProgram.setTextColor(Color.parseColor("#fe31b1"));
			break;
		case 3:
			mBtnMenuVideo.setBackgroundResource(R.drawable.tap_ic_foc);
			mImgMenuVideo.setBackgroundResource(R.drawable.tab_ic_play_foc);
			mTxtMenuVideo.setTextColor(Color.parseColor("#fe31b1"));
			break;
		case 4:
			mBtnMenuVote.setBackgroundResource(R.drawable.tap_ic_foc);
			mImgMenuVote.setBackgroundResource(R.drawable.tab_ic_vote_foc);
			mTxtMenuVote.setTextColor(Color.parseColor("#fe31b1"));
			break;
		case 6:
			mBtnMenuTimeTable.setBackgroundResource(R.drawable.tap_ic_foc);
			mImgMenuTimeTable.setBackgroundResource(R.drawable.tab_ic_onair_foc);
			mTxtMenuTimeTable.setTextColor(Color.parseColor("#fe31b1"));
			break;
		}
    }

	/**
	 * Creates the interstitial ad view, wires its two listeners and shows it straight away. Work
	 * from the callbacks is posted to handler so it runs on the main thread.
	 */
	@Override
	protected void initVariables() {
		m_AdCJInterView = new AdInterstital_View(this);
        m_AdCJInterView.initalize("mnet", "app", "full_banner");
        
        m_AdCJInterView.setManAdListner(new AdListener() {
			@Override
			public void onFailToReceive(final View v, final int errorCode) {
	        	
				// A null view is ignored; the view and code are held in finals so the posted
				// runnable can use them.
				if ( v == null ) {
	        		return;
	        	}
				
				final int errcode = errorCode;
	        	
				handler.post(new Runnable() {
	        		public void run() {
		        		
		        		// errorCode 0 이 success ad전면광고 성공시 호출됩니다.
		        		if(errcode != 0) {
		        			// Only failures from the current view count; after the first one the
		        			// field is null, so repeats from the same view are not logged again.
		        			if(v == m_AdCJInterView) {
		        				m_AdCJInterView = null;
		        				showErrorMsg(errcode, "ADInter"); 	
		        			}
		        		}
	        		}
	        	});	
			}
			@Override
			public void onChargeableType(final View v, final boolean isChargeable) {
				
			}
		});
        
        m_AdCJInterView.setInterstitalListener(new AdInterstitalListener() {

			@Override
			public void onInterstitalReceive(final View v, final int code) {
				if ( v == null ) {
	        		return;
	        	}
				
				// Every interstitial result, success or not, is only logged, as "Code=<n>".
				final String errcode = "Code=" + Integer.toString(code);
					handler.post(new Runnable() {
	        		public void run() {
	        			showErrorMsg2(errcode);	
	        		}
	        	});
			}
		});
	    m_AdCJInterView.ShowInterstitialView();       
        
	}

	
	/**
	 * One handler for all title and footer buttons, dispatched by view id. Footer and search
	 * actions run only when checkNetworkFailed returns true, while the title area returns home
	 * with no check. The login button opens PopupLogin when already logged in and LoginActivity
	 * otherwise.
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.main_btn_menu:
			mSlidemenu.toggle();
			break;
		case R.id.main_btn_login:
			if(LoginInfo.getInstance().isLogin()) {
				new PopupLogin(this);
			} else {
		        Intent intent=new Intent(this, LoginActivity.class);
		        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		        startActivity(intent);
			}
			break;
		case R.id.main_btn_search:
			if(NetworkServiceStatus.checkNetworkFailed(this)) {
				Intent intent=new Intent(this, SearchActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		        startActivity(intent);
			}
			break;
		case R.id.main_title_area:
			FragmentUtil.replaceFragment(MainHomeFragment.class, null, false);
			break;
		case R.id.main_footer_menu_btn_home:
			if(NetworkServiceStatus.checkNetworkFailed(this)) {
				// The home tab goes through goHomeFragment, while the other tabs use
				// replaceFragment.
				FragmentUtil.goHomeFragment(this);
			}
			break;
		case R.id.main_footer_menu_btn_program:
			if(NetworkServiceStatus.checkNetworkFailed(this)) {
				FragmentUtil.replaceFragment(ProgramFragment.class, null, false);
			}
			break;
		case R.id.main_footer_menu_btn_video:
			if(NetworkServiceStatus.checkNetworkFailed(this)) {
				
				FragmentUtil.replaceFragment(VideoFragment.class, null, false);
			}
			break;
		case R.id.main_footer_menu_btn_vote:
			if(NetworkServiceStatus.checkNetworkFailed(this)) {
				FragmentUtil.replaceFragment(LetsVoteFragment.class, null, false);
			}
			break;
		case R.id.main_footer_menu_btn_timetable:
			if(NetworkServiceStatus.checkNetworkFailed(this)) {
				FragmentUtil.replaceFragment(OnAirFragment.class, null, false);
			}
			break;
		}
	}
	
	/**
	 * Called with the class of the fragment now shown; each of the five tab fragments makes the
	 * footer visible and selects its number, and any other class leaves the footer and highlight
	 * as they were.
	 */
	public void setBottomMenu(Class<?> frg) {
		if(frg == MainHomeFragment.class){
			mLayoutFooterMenuPage1.setVisibility(View.VISIBLE);
			
			mCurrentMenuNumber = 1;
			setCurrentMenuOn();
			
		} else if(frg == ProgramFragment.class) {
			mLayoutFooterMenuPage1.setVisibility(View.VISIBLE);
			
			mCurrentMenuNumber = 2;
			setCurrentMenuOn();
			
		} else if(frg == VideoFragment.class) {
			mLayoutFooterMenuPage1.setVisibility(View.VISIBLE);	
			
			mCurrentMenuNumber = 3;
			setCurrentMenuOn();
			
		} else if(frg == LetsVoteFragment.class) {
			mLayoutFooterMenuPage1.setVisibility(View.VISIBLE);	
			
			mCurrentMenuNumber = 4;
			setCurrentMenuOn();
			
		} else if(frg == OnAirFragment.class) {
			mLayoutFooterMenuPage1.setVisibility(View.VISIBLE);	
			
			mCurrentMenuNumber = 6;
			setCurrentMenuOn();
		}
	}

	
	
	/**
	 * An open side menu is closed first. On the home fragment the first press shows a toast and
	 * starts a 2000 ms timer, and a second press in time kills all tasks, clears the start flags
	 * and finishes. Other fragments handle back themselves if they implement IBaseFragment, and
	 * otherwise prevFragment pops the stack.
	 */
	@Override
	public void onBackPressed() {
		if(mSlidemenu.isMenuShowing() == true) {
			mSlidemenu.toggle();    
		} else {
			final Fragment frg = this.getSupportFragmentManager().findFragmentById(R.id.content_frame);
			// Compared by simple name, so any class named MainHomeFragment counts as home.
			if (frg.getClass().getSimpleName().equals(MainHomeFragment.class.getSimpleName())) {
				
				/* 메인 화면일 경우 처리 */
			    if (mIsBackKeyPressed == false) {
			        mIsBackKeyPressed = true;
			        mCurrTimeInMillis = Calendar.getInstance().getTimeInMillis();
			        Util.ShowToastMessage(this, "한번 더 누르면 Mnet TV를 빠져나갑니다.");
			        startTimer();
			    } else {
			        mIsBackKeyPressed = false;
			        long currtimeMillis = Calendar.getInstance().getTimeInMillis();
			        // The clock check repeats the timer's limit: with the first press at time t, a
			        // second press at t + 1500 exits, while one at t + 2500 would already have
			        // found the flag cleared by the timer.
			        if (currtimeMillis <= mCurrTimeInMillis + (BACKKEY_TIMEOUT * MILLIS_IN_SEC)) {
			        	TaskActivityManager.getInstance().killAllTaskWithoutService();
						appStartBanner = false;
						appStartNotice = false;
			            finish();
			        }
			    }
			} else if(frg instanceof IBaseFragment) {
				((IBaseFragment)frg).onBackPressed();
			} else {
				prevFragment();
			}
		}
	}

    /**
     * Posts MSG_TIMER_EXPIRED after 2000 ms without removing any message already pending.
     */
    private void startTimer() {
        mTimerHandler.sendEmptyMessageDelayed(MSG_TIMER_EXPIRED, (BACKKEY_TIMEOUT * MILLIS_IN_SEC));
    }
    
    @Override
    public void onResume() {
    	super.onResume();
    }
    
    @Override
    public void onPause() {
    	super.onPause();
    }
    
    /**
     * The default handler is restored only if ours is still installed, so a handler set later by
     * other code is left alone. mInstance is cleared so getInstance returns null once the activity
     * is gone.
     */
    @Override
	public void onDestroy() {
		try {
			unregisterReceiver(loginUIReceiver);
			
			if( mStackManager != null ) {
				mStackManager.popAllBackStack();
			}
			
		} catch(Exception ex) {
			ex.printStackTrace();
		}
		if(Thread.getDefaultUncaughtExceptionHandler() == mAppExceptionHandler)
			Thread.setDefaultUncaughtExceptionHandler(mUncaughtExceptionHandler);
		mInstance = null;
		super.onDestroy();
	}
    
    @Override
	protected void clearUiResource() {
		
	}

	@Override
	protected void clearVariables() {
		
	}
	
	 /**
	  * Lets fragments reach the side menu through ISlidingMenu; the menu is non-null once onCreate
	  * has run.
	  */
	 @Override
	 public SlidingMenu getSlidingmenuInstance() {
		return mSlidemenu;
	 }

	@Override
	public void slidingToggle(){
		if(mSlidemenu != null)
			mSlidemenu.toggle();
	}

	@Override
	public View onCreateView(View parent, String name, Context context,
			AttributeSet attrs) {
		return super.onCreateView(parent, name, context, attrs);
	}

	
	
    // ############################################################################################
    // # Static Method
    // ############################################################################################


	public static NewADVerMainActivity getInstance() {
		// Null before onCreate and after onDestroy, so callers must check the result.
		return mInstance;
	}
    
    
	// ############################################################################################
    // # Fragment Manager Method
    // ############################################################################################
	
	private void switchFragment(Fragment fragment, Bundle bundle) {
		// Uses the fragment only for its class and arguments: an explicit bundle wins, else the
		// fragment's own arguments are used. The whole stack is popped before the replace, and the
		// replace itself is added to the back stack.
		if (bundle == null) {
			bundle = fragment.getArguments();
		}
		
		if (mStackManager != null) {
			mStackManager.popAllBackStack();
            mStackManager.replaceFragment(fragment.getClass(), bundle, true);
		}
	}
	/**
	 * 이전 프라그먼트로 가기
	 */
	public void prevFragment() {
		Util.dLog(getClass().getSimpleName(), "prevFragment()");
		// Pops one entry while the stack manager holds any; with an empty stack it falls back to
		// home, doing nothing if home is already shown.
		if (mStackManager != null && mStackManager.getStackSize() > 0) {
			mStackManager.popBackStack();
		} else {
			if(getCurFragment().getClass() !=  MainHomeFragment.class) {
				FragmentUtil.replaceFragment(MainHomeFragment.class, null, false);
			}
		}
	}
	
    public Fragment getCurFragment() {
    	// Null when the content frame holds no fragment.
    	final Fragment frg = getSupportFragmentManager().findFragmentById(R.id.content_frame);
        return frg;
    }
    
    public String getCurFragmentSimpleName() {
    	// Returns "" rather than null when no fragment is shown.
    	String frgName = "";
    	final Fragment frg = getSupportFragmentManager().findFragmentById(R.id.content_frame);

    	if(frg !=null)
    		frgName = frg.getClass().getSimpleName();
    
    	return frgName;
    }
    
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Forwards every result to the fragment in the content frame, so fragments that start
		// activities receive their results through here.
		getCurFragment().onActivityResult(requestCode, resultCode, data);
	}
	
	public Boolean getCheck(){
		SharedPreferences pref = getSharedPreferences("setting", MODE_PRIVATE);
		// Only an exact "Y" counts; a missing key or any other value gives false.
		return  pref.getString("setting_today_check", "N").equals("Y") ? true : false; 
	}
	
	public Boolean getNoticeCheck() {
		SharedPreferences pref = getSharedPreferences("setting", MODE_PRIVATE);
		// Same rule as getCheck, but for the start notice's "today" flag written in
		// checkStartInfo.
		return pref.getString("setting_notice_today_check", "N").equals("Y") ? true : false;
	}
	
	/**
	 * Builds a crash report with app version, device model, SDK and the full stack trace, sends it
	 * through ConstantsAPI and logs it. It then passes the crash on to the handler saved in
	 * onCreate, so the usual crash handling still runs.
	 */
	class UncaughtExceptionHandlerApplication implements Thread.UncaughtExceptionHandler {
		@Override
		public void uncaughtException(Thread thread, Throwable ex) {
			// 버전 정보 수집
			final PackageManager pm = getPackageManager();
			
			String logString;
			// Fallback text without the app fields, kept if the package lookup throws; the try
			// replaces it with the full report when the lookup succeeds.
			logString = 	"devModel : " + Build.MODEL +
						", devSdk : " + Build.VERSION.SDK +
						", devReleaseVersion" + Build.VERSION.RELEASE +
						", LOG : " + getStackTrace(ex);
			try {
				final PackageInfo packageInfo = pm.getPackageInfo(getPackageName(),	0);
				logString = 	"appVersionCode : " + packageInfo.versionCode +
							", appVersionName : " + packageInfo.versionName +
							", appPackageName : " + packageInfo.packageName +
							", devModel : " + Build.MODEL +
							", devSdk : " + Build.VERSION.SDK +
							", devReleaseVersion" + Build.VERSION.RELEASE +
							", LOG : " + getStackTrace(ex);
			} catch (final PackageManager.NameNotFoundException e) {
			}
			
			// The send result is ignored; once the call is made, the crash goes straight on to the
			// saved handler.
			ConstantsAPI.sendExceptionReport(mContext, 0, logString, new OnHttpRequestListener() {
				
				@Override
				public void onHttpSendUrl(int reqCode, String url) {
					
				}
				
				@Override
				public void onHttpSendSuccess(int reqCode, String url, String message) {
					
				}
				
				@Override
				public void onHttpSendFailure(int reqCode, int httpCode, String message) {
					
				}
			});
			
			Util.eLog("send_error_log", logString);
			mUncaughtExceptionHandler.uncaughtException(thread, ex);
			
		}
	}
	
	/**
	 * Prints th and then each cause in turn into one string; a null throwable yields an empty
	 * string.
	 */
	private String getStackTrace(final Throwable th) {
		final Writer result = new StringWriter();
		final PrintWriter printWriter = new PrintWriter(result);
		Throwable cause = th;
		while (cause != null) {
			cause.printStackTrace(printWriter);
			cause = cause.getCause();
		}
		final String stacktraceAsString = result.toString();
		printWriter.close();
		return stacktraceAsString;
	}
	
	/**
	 * Refreshes the title login icon on login or logout; both actions do the same thing.
	 */
	private BroadcastReceiver loginUIReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")){
				return;
				
			} else if("com.ralnomex.elverel.login.login_success".equals(intent.getAction())) {
				checkLoginBtn();
				
			} else if("com.ralnomex.elverel.login.logout".equals(intent.getAction())) {
				checkLoginBtn();
			}
		}
	};
    
    
	private void showErrorMsg2(String str) {
		Util.wLog(TAG, str);
	}

	/**
	 * Logs an ad failure under TAG with a suffix chosen by code; for example, (-500, "ADInter")
	 * logs "ADInter_No_AdInfo_Error", 0 logs success and unknown codes log nothing.
	 */
	private void showErrorMsg(int error_no, String str)
	{
		String prt_msg = str;
		switch (error_no)
		{
		case MAN_BADREQ_ERROR:
			Util.wLog(TAG, (String) prt_msg + "_Bad_Reuest_Error");
			break;
		case MAN_ERROR:
			Util.wLog(TAG, (String) prt_msg + "_Error");
			break;
		case MAN_SERVER_ERROR:
			Util.wLog(TAG, (String) prt_msg + "_Server_Error");
			break;
		case MAN_NOADINFO_ERROR:
			Util.wLog(TAG, (String) prt_msg + "_No_AdInfo_Error");
			break;
		case MAN_NO_AD:
			Util.wLog(TAG, (String) prt_msg + "_NO_Ad");
			break;
		case NETWORK_ERROR:
			Util.wLog(TAG, (String) prt_msg + "_Network_Error");
			break;
		case 0:
			Util.wLog(TAG, (String) prt_msg + "_Success");
			break;
		default:
			break;
		}
	}

    

}
