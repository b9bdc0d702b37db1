/*
 * Runs the app's main screen: a left sliding menu, a top bar with menu, login, search and title
 * buttons, and a five-tab footer that swaps fragments in the content_frame container. On creation
 * it installs a crash reporter, registers a login-state receiver and shows the home fragment.
 * Unless the startup flags say it was already done, it then requests the main popup banner from
 * the server and shows the stored startup notice. After that it dispatches any link or shortcut
 * left in PendingActivity's static fields, and shows the push consent dialog if that was never
 * answered. Fragment changes are reported through setBottomMenu, which stores a tab number in
 * mCurrentMenuNumber that setCurrentMenuOn paints. The once-per-day popups share the "setting"
 * preferences file, comparing a saved item id and a yyyyMMdd integer with today.
 */
package com.ralnomex.elverel.main;

import android.annotation.SuppressLint;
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

import com.ralnomex.elverel.AdvertisementActivity;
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
import com.slidingmenu.lib.SlidingMenu;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One live instance is reachable through the static getInstance. mInstance is set in onCreate and
 * cleared in onDestroy, so callers must handle null before creation and after destruction.
 */
public class MainActivity extends BaseActivity implements OnClickListener,
		ISlidingMenu {

	/**
	 * The only message value mTimerHandler reacts to. When it arrives, the pending first back
	 * press is forgotten.
	 */
	private static final int MSG_TIMER_EXPIRED = 100;
	/**
	 * Multiplied by MILLIS_IN_SEC, this gives the 2 * 1000 = 2000 ms double-press window. The same
	 * product is used both for the delayed timer message and for the elapsed-time check in
	 * onBackPressed.
	 */
	private static final int BACKKEY_TIMEOUT = 2; // 2sec
	private static final int MILLIS_IN_SEC = 1000;
	/**
	 * Wall-clock millis of the first back press on the home fragment; only read while
	 * mIsBackKeyPressed is true.
	 */
	private long mCurrTimeInMillis = 0;
	private boolean mIsBackKeyPressed = false;
    private Context mContext;
	/**
	 * Created and configured in onCreate. onClick, onBackPressed and the ISlidingMenu methods
	 * toggle it afterwards.
	 */
	private SlidingMenu mSlidemenu = null;

	private ImageView mBtnLeftMenu;
	private ImageView mBtnLogin;
	private ImageView mBtnSearch;
	private LinearLayout mBtnTitle;

	/**
	 * Footer container; setBottomMenu makes it visible whenever a tab fragment is reported.
	 */
	private LinearLayout mLayoutFooterMenuPage1 = null;
	private RelativeLayout mBtnMenuHome = null;
	private RelativeLayout mBtnMenuProgram = null;
	private RelativeLayout mBtnMenuVideo = null;
	private RelativeLayout mBtnMenuVote = null;
	private RelativeLayout mBtnMenuTimeTable = null;

	private Boolean isMainPopup = false;
    /**
     * The default handler that was in place before onCreate. The crash handler delegates to it,
     * and onDestroy restores it.
     */
    private Thread.UncaughtExceptionHandler mUncaughtExceptionHandler;
    /**
     * The handler this activity installs, kept so onDestroy can check it is still the default
     * before restoring the previous one.
     */
    private Thread.UncaughtExceptionHandler mAppExceptionHandler;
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
	 * Selected footer tab: 1 home, 2 program, 3 video, 4 vote, 6 on-air timetable; no case uses 5.
	 * Starting at 1 means the home tab is lit on the first paint, before any fragment reports
	 * itself.
	 */
	private int mCurrentMenuNumber = 1;

    /**
     * Used by the "stop for today" button in checkStartInfo, because the method-local formatter of
     * the same name is out of scope inside that listener.
     */
    private SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
    /**
     * Static reference to the current activity. It is overwritten by each onCreate and set to null
     * in onDestroy.
     */
    private static MainActivity mInstance;

    /**
     * Back stack helper. onDestroy and switchFragment clear it completely, while prevFragment pops
     * one entry at a time.
     */
    public FragmentStackManager mStackManager;


    // 뒤로가기 두 번 누르기 대기 시간이 지나면 초기화한다.
	private Handler mTimerHandler = new Handler() {
		// The Handler is built without a Looper argument, so it runs on the thread that creates
		// the activity. The message arrives 2000 ms after startTimer, and clearing the flag makes
		// the next back press count as a first press again.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_TIMER_EXPIRED:
				mIsBackKeyPressed = false;
				break;
			}
		}
	};

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The previous default handler is saved and replaced before super.onCreate. Exceptions
        // thrown during the rest of setup therefore already reach
        // UncaughtExceptionHandlerApplication.
        mUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        mAppExceptionHandler = new UncaughtExceptionHandlerApplication();
        Thread.setDefaultUncaughtExceptionHandler(mAppExceptionHandler);

        super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
        mContext = this;
        mInstance =this;
        // Must exist before any fragment work, since prevFragment, switchFragment and onDestroy
        // use it.
        mStackManager = new FragmentStackManager(this);
        mSlidemenu = new SlidingMenu(this);
        // Menu slides in from the left and is attached over the activity content with layout
        // R.layout.menu. Shadow width and behind offset come from dimension resources, and the
        // content fades by 0.35 as the menu opens.
        mSlidemenu.setMode(SlidingMenu.LEFT);
        mSlidemenu.setTouchModeAbove(0);
        mSlidemenu.setShadowWidthRes(R.dimen.shadow_width);
        mSlidemenu.setShadowDrawable(R.drawable.shadow);
        mSlidemenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        mSlidemenu.setFadeDegree(0.35f);
        mSlidemenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
        mSlidemenu.setMenu(R.layout.menu);

        // Receives the login success and logout actions so the title login icon follows the login
        // state; onDestroy unregisters it.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.ralnomex.elverel.login.login_success");
        intentFilter.addAction("com.ralnomex.elverel.login.logout");
        registerReceiver(loginUIReceiver, intentFilter);

		// Fills every view field and wires click handling. It must run before checkStartInfo,
		// appUrlSchemaCheck or any fragment callback touches the footer or login views.
		setUiResource();
		initVariables();

        // Home is always placed first. Any shortcut handled by appUrlSchemaCheck below replaces it
        // afterwards.
        FragmentUtil.replaceFragment(MainHomeFragment.class, null, false);

        // requestAppMainBanner and checkStartInfo set their own flag to true as their first step.
        // In this class the flags go back to false only on the double-back exit and the "02"
        // notice button, so recreating the activity otherwise skips the banner and notice.
        if (!appStartBanner) {
            requestAppMainBanner();
        }

        if (!appStartNotice) {
            checkStartInfo();
        }


        // Runs after the home fragment is in place so shortcut targets replace it, and before the
        // consent dialog is shown.
        appUrlSchemaCheck();
        appPushAgreementPopup();

        // Reports this screen name to the tracker once per creation.
        Util.viewSendTracker(this, "MainActivity");

    }

    /**
     * Shown on every creation while push_agreement_agree is false. Both buttons set it to true, so
     * any answer stops the question, and setting_push_send records "Y" for agree or "N" for
     * decline.
     */
    protected void appPushAgreementPopup() {

        // One editor is captured as final by both listeners; whichever button is tapped commits
        // through it.
        final SharedPreferences sprf = getSharedPreferences("setting", MODE_PRIVATE);
        final SharedPreferences.Editor sprfEdit = sprf.edit();
        boolean isPushAgree = sprf.getBoolean("push_agreement_agree", false);

        if (!isPushAgree) {
            Util.showAlertMsg(this, "알림", "Mnet TV 어플리케이션이 푸시 알림을\n보내는 것을 허용하시겠습니까?\n허용하실 경우 이벤트 및 마케팅 정보를\n알림으로 받아보실 수 있습니다."
                   , "동의", "미동의", new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            sprfEdit.putBoolean("push_agreement_agree", true);
                            sprfEdit.putString("setting_push_send","Y");
                            sprfEdit.commit();
                            // The action literally named left.menu.reflsh is broadcast after the
                            // commit, so receivers that reload the push setting see the new value.
                            sendBroadcast(new Intent("com.ralnomex.elverel.left.menu.reflsh"));
                            Util.dissmissAlertMsg();
                        }
                   }, new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            sprfEdit.putBoolean("push_agreement_agree", true);
                            sprfEdit.putString("setting_push_send","N");
                            sprfEdit.commit();

                            sendBroadcast(new Intent("com.ralnomex.elverel.left.menu.reflsh"));
                            Util.dissmissAlertMsg();
                        }
                   }
             );
        }
    }



    /**
     * Binds views by id and routes all their clicks to this activity's onClick. It finishes by
     * painting the login icon and the footer, with mCurrentMenuNumber still at its initial 1.
     */
    @Override
    protected void setUiResource()
    {

		/**
		 * 상단
		 */
		mBtnLeftMenu = (ImageView)findViewById(R.id.main_btn_menu);
		mBtnLogin = (ImageView)findViewById(R.id.main_btn_login);
		mBtnSearch = (ImageView)findViewById(R.id.main_btn_search);
        mBtnSearch.setOnClickListener(this);

		mBtnTitle = (LinearLayout)findViewById(R.id.main_title_area);
		mBtnTitle.setOnClickListener(this);

		mBtnLeftMenu.setOnClickListener(this);
		mBtnLogin.setOnClickListener(this);
		checkLoginBtn();
		/**
		 * 하단 메뉴
		 */
		mLayoutFooterMenuPage1 = (LinearLayout)findViewById(R.id.main_footer_page_1);
		mBtnMenuHome = (RelativeLayout)findViewById(R.id.main_footer_menu_btn_home);
		mBtnMenuProgram = (RelativeLayout)findViewById(R.id.main_footer_menu_btn_program);
		mBtnMenuVideo = (RelativeLayout)findViewById(R.id.main_footer_menu_btn_video);
		mBtnMenuVote = (RelativeLayout)findViewById(R.id.main_footer_menu_btn_vote);
		mBtnMenuTimeTable = (RelativeLayout)findViewById(R.id.main_footer_menu_btn_timetable);

		mImgMenuHome = (ImageView)findViewById(R.id.main_footer_menu_img_home);
		mImgMenuProgram = (ImageView)findViewById(R.id.main_footer_menu_img_program);
		mImgMenuVideo = (ImageView)findViewById(R.id.main_footer_menu_img_video);
		mImgMenuVote = (ImageView)findViewById(R.id.main_footer_menu_img_vote);
		mImgMenuTimeTable = (ImageView)findViewById(R.id.main_footer_menu_img_timetable);

		mTxtMenuHome = (TextView)findViewById(R.id.main_footer_menu_txt_home);
		mTxtMenuProgram = (TextView)findViewById(R.id.main_footer_menu_txt_program);
		mTxtMenuVideo = (TextView)findViewById(R.id.main_footer_menu_txt_video);
		mTxtMenuVote = (TextView)findViewById(R.id.main_footer_menu_txt_vote);
		mTxtMenuTimeTable = (TextView)findViewById(R.id.main_footer_menu_txt_timetable);

		mBtnMenuHome.setOnClickListener(this);
		mBtnMenuProgram.setOnClickListener(this);
		mBtnMenuVideo.setOnClickListener(this);
		mBtnMenuVote.setOnClickListener(this);
        mBtnMenuTimeTable.setOnClickListener(this);
        setCurrentMenuOn();
    }

    /**
     * Picks the icon drawable when LoginInfo reports a login, and the text drawable otherwise. It
     * runs at setup and again from loginUIReceiver.
     */
    public void checkLoginBtn() {
        if(LoginInfo.getInstance().isLogin()) {
            mBtnLogin.setBackgroundResource(R.drawable.title_btn_login);
        }else {
            mBtnLogin.setBackgroundResource(R.drawable.title_btn_login_text);
        }
    }

    /**
     * Shows the startup notice stored by ElverelApplication.preference.getMainInfo(). Type "02"
     * gives a one-button dialog that closes the activity; any other type gives a two-button dialog
     * that can be muted until the next day. A null or empty stored string, missing contents, or
     * any parse error shows nothing, because the outer catch swallows every exception.
     */
    public void checkStartInfo() {

        // Set before any check, so the notice counts as handled even when nothing is stored or
        // parsing fails.
        appStartNotice = true;
        final String startProcessString = ElverelApplication.preference.getMainInfo();

        if(startProcessString!=null){

            int length  = startProcessString.length();

            try {
                if (length > 0) {

                    JSONObject jsonParser = new JSONObject(startProcessString);
                    // "info" holds URL-encoded JSON inside the outer JSON. A missing key yields an
                    // empty string, which fails to parse and lands in the outer catch. A JSON null
                    // comes back from optString as the text "null", which the next line filters
                    // out.
                    String infoJson = URLDecoder.decode(jsonParser.optString("info"));


                    if(infoJson!=null && !infoJson.equals("null")) {
                            JSONObject noticeObject = new JSONObject(infoJson);

                          final  String title = URLDecoder.decode(noticeObject.optString("title"));
                          final  String contents  = URLDecoder.decode(noticeObject.optString("contents"));
                          final String buttonType = URLDecoder.decode(noticeObject.optString("buttonType"));
                          final String noticeSeq = URLDecoder.decode(noticeObject.optString("noticeSeq"));

                        // Without contents no dialog of either kind is shown, whatever buttonType
                        // says.
                        if (contents != null && contents.length() > 0) {

                            if (buttonType != null && buttonType.length() > 0 && buttonType.equals("02")) {

                                Util.showAlertMsg(this, title,contents, "확인",
                                        new OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // buttonType is final and already equals "02" here,
                                                // so the confirm button always resets both startup
                                                // flags and finishes. The next launch therefore
                                                // shows the notice again.
                                                if (buttonType != null && buttonType.length() > 0 && buttonType.equals("02")) {
                                                    appStartBanner = false;
                                                    appStartNotice = false;
                                                    finish();
                                                } else {
                                                    Util.dissmissAlertMsg();
                                                }
                                            }
                                        });

                            } else {

                                /**
                                 * 3. 하루 그만보기 체크
                                 *    - 조회 파라미터 값 비교
                                 */
                                SharedPreferences sprf = getSharedPreferences("setting", MODE_PRIVATE);
                                SharedPreferences.Editor editor = sprf.edit();
                                // The noticeSeq last muted with "stop for today". A stored value
                                // that differs from the incoming seq means a new notice, and it is
                                // shown regardless of dates.
                                String AppNoticeID = sprf.getString("setting_notice_app_banner_id", "");

                                boolean showNotice = false;

                                // For a new notice, the mute flag is cleared and the type marker
                                // is set to "T" before showing, so an old mute date cannot hide
                                // it.
                                if (!AppNoticeID.equals(noticeSeq)) {
                                    editor.putString("setting_notice_today_check", "N");
                                    editor.putString("setting_notice_app_banner_type", "T");
                                    editor.commit();
                                    showNotice = true;
                                } else if (getNoticeCheck()) {
                                    SharedPreferences pref = getSharedPreferences("setting", MODE_PRIVATE);

                                    Calendar c = Calendar.getInstance();
                                    SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
                                    // Today as an integer such as yyyyMMdd. Because the digits run
                                    // year, month, day, later days always give larger integers.
                                    int time = Integer.valueOf(df.format(c.getTime()));
                                    int setTime;
                                    try {
                                        // The default of today makes a missing key count as due.
                                        // SharedPreferences.getInt throws ClassCastException when
                                        // the key holds another type, so the catch rewrites the
                                        // key as today's int and reads it back.
                                        setTime = pref.getInt("setting_notice_today_date", time);
                                    } catch (Exception e) {
                                        editor.remove("setting_notice_today_date");
                                        editor.putInt("setting_notice_today_date", time);
                                        editor.commit();
                                        setTime = pref.getInt("setting_notice_today_date", time);
                                    }

                                    Util.eLog("", "setTime " + setTime + "time " + time);

                                    // The stored value is the mute day plus one (see the listener
                                    // below). With mute day D, D+1 is stored: later that day time
                                    // is D < D+1 and the notice stays hidden; from the next
                                    // calendar day time >= D+1, the mute flag is cleared and the
                                    // notice shows. At month end D+1 (day 31 becoming 32) is not a
                                    // real date but still lies between D and the next month's
                                    // first day, so the comparison holds.
                                    if (setTime <= time) {
                                        editor.putString("setting_notice_today_check", "N");
                                        editor.commit();
                                        showNotice = true;
                                    }
                                } else {
                                    showNotice = true;

                                }

                                if (showNotice) {

                                    // "확인" only dismisses, so the notice returns on the next
                                    // start. The second button records the mute.
                                    Util.showAlertMsg(this, title,contents, "확인",
                                            "오늘그만보기", new OnClickListener() {

                                                @Override
                                                public void onClick(View v) {
                                                    Util.dissmissAlertMsg();
                                                }
                                            }, new OnClickListener() {

                                                @Override
                                                public void onClick(View v) {

                                                    SharedPreferences sprf = getSharedPreferences("setting", MODE_PRIVATE);
                                                    SharedPreferences.Editor sprfEdit = sprf.edit();
                                                    sprfEdit.putString("setting_notice_today_check", "Y");
                                                    sprfEdit.putString("setting_notice_app_banner_id", noticeSeq);
                                                    // Stores tomorrow's comparison value, today's
                                                    // yyyyMMdd integer plus one, using the field
                                                    // formatter. It also saves noticeSeq so the mute
                                                    // applies only to this notice.
                                                    sprfEdit.putInt("setting_notice_today_date", Integer.valueOf(df.format(Calendar.getInstance().getTime())) + 1);
                                                    sprfEdit.putString("setting_notice_app_banner_type", "T");
                                                    sprfEdit.commit();
                                                    Util.dissmissAlertMsg();
                                                }
                                            });
                                }
                            }

                        }
                    }
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Consumes the link and shortcut state that PendingActivity leaves in static fields. The three
     * blocks are independent, so more than one can start a screen in the same call. All six fields
     * are cleared at the end whether or not anything matched.
     */
    public void appUrlSchemaCheck() {

        // kakaoTalkIds has the form "key=value". Only the key "goinweb" is acted on, and the value
        // part is not passed on; WebViewActivity is opened with no extras.
        if (PendingActivity.kakaoTalkReceived && PendingActivity.kakaoTalkIds.length() > 0) {

            String[] array = PendingActivity.kakaoTalkIds.split("=");
            if (array.length > 1) {

                if (array[0].equals("goinweb")) {

                    Intent intent = new Intent(this, WebViewActivity.class);
                    startActivity(intent);
                }
            }
        }

        // shortcutName is a plain keyword. Every branch except "playlist" acts only when
        // NetworkServiceStatus.checkNetworkFailed returns true; an unknown keyword does nothing.
        if (PendingActivity.shortcutRecevied && PendingActivity.shortcutName.length() > 0) {

            Util.eLog("", " shortcutName " + PendingActivity.shortcutName);
            if (PendingActivity.shortcutName.equals("pgm")) {

                if (NetworkServiceStatus.checkNetworkFailed(this)) {
                    FragmentUtil.replaceFragment(ProgramFragment.class, null, false);
                }
            } else if (PendingActivity.shortcutName.equals("vodpage")) {

                if (NetworkServiceStatus.checkNetworkFailed(this)) {
                    FragmentUtil.replaceFragment(VideoFragment.class, null, false);
                }
            } else if (PendingActivity.shortcutName.equals("vote")) {

                if (NetworkServiceStatus.checkNetworkFailed(this)) {
                    FragmentUtil.replaceFragment(LetsVoteFragment.class, null, false);
                }
            } else if (PendingActivity.shortcutName.equals("onair")) {

                if (NetworkServiceStatus.checkNetworkFailed(this)) {
                    FragmentUtil.replaceFragment(OnAirFragment.class, null, false);
                }

            } else if (PendingActivity.shortcutName.equals("notice")) {

                if (NetworkServiceStatus.checkNetworkFailed(this)) {
                    NoticeAndEventActivity.startNoticeAndEventActivity(this, true);
                }
            } else if (PendingActivity.shortcutName.equals("event")) {

                if (NetworkServiceStatus.checkNetworkFailed(this)) {
                    NoticeAndEventActivity.startNoticeAndEventActivity(this, false);
                }

            } else if (PendingActivity.shortcutName.equals("login")) {

                if (NetworkServiceStatus.checkNetworkFailed(this)) {
                    // The login shortcut clears the current login first, so LoginActivity always
                    // opens logged out.
                    LoginInfo.getInstance().setLogout();

                    Intent intent = new Intent(this, LoginActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            } else if (PendingActivity.shortcutName.equals("join")) {

                if (NetworkServiceStatus.checkNetworkFailed(this)) {

                    // The join shortcut leaves the app for an external viewer with a fixed URL via
                    // ACTION_VIEW.
                    Intent intent = new Intent(
                            android.content.Intent.ACTION_VIEW,
                            Uri.parse("http://member.example/common/member/join.html?siteCode=S27&returnURL=http%3A%2F%2Ftv.example%2F"));
                    startActivity(intent);
                }
            } else if (PendingActivity.shortcutName.equals("playlist")) {

                Intent intent = new Intent(this, PlayListActivity.class);
                startActivity(intent);
            }
        }

        if (PendingActivity.shortcutDetailRecevied && PendingActivity.shortcutDetailName.length() > 0) {

            // shortcutDetailName has the form "key&value", for example "pgmDetail&123", which
            // opens ProgramDetailActivity with "123". Only array[1] is used as the value, so
            // anything after a second "&" is dropped, and a string without "&" is ignored.
            String[] array = PendingActivity.shortcutDetailName.split("&");
            if (array.length > 1) {

                if (array[0].equals("pgmDetail")) {

                    if (NetworkServiceStatus.checkNetworkFailed(this)) {
                        ProgramDetailActivity.startProgramDetailAvtivity(this, array[1]);
                    }
                } else if (array[0].equals("vodtab")) {

                    if (NetworkServiceStatus.checkNetworkFailed(this)) {
                        Bundle bundle = new Bundle();
                        try {
                            // A non-numeric value leaves the bundle without start_tab, and
                            // VideoFragment is still shown with it.
                            bundle.putInt("start_tab", Integer.parseInt(array[1]));
                        } catch (NumberFormatException ex) {
                            ex.printStackTrace();
                        }
                        FragmentUtil.replaceFragment(VideoFragment.class, bundle, false);
                    }
                } else if (array[0].equals("vodDetail")) {

                    if (NetworkServiceStatus.checkNetworkFailed(this)) {
                        Util.eLog("", "array[1] " + array[1]);
                        // The value is "id$code". "555$2614" opens VideoDetailElverelActivity with
                        // "555", while "555" alone or "555$other" opens VideoDetailActivity with
                        // "555".
                        String[] arrayDetail = array[1].split("\\$");
                        if (arrayDetail.length > 0) {

                            if (arrayDetail.length > 1 && arrayDetail[1].equals("2614")) {
                                VideoDetailElverelActivity.startElverelDetail(this, arrayDetail[0]);
                            } else {
                                VideoDetailActivity.startVideoDetail(this, arrayDetail[0]);
                            }
                        }
                    }
                } else if (array[0].equals("voteDetail")) {

                    if (NetworkServiceStatus.checkNetworkFailed(this)) {
                        LetsVoteDetailActivity.startVoteDetail(this, array[1]);
                    }
                } else if (array[0].equals("eventDetail")) {

                    if (NetworkServiceStatus.checkNetworkFailed(this)) {
                        EventDetailActivity.startEventDetailActivity(this, array[1], false);
                    }
                } else if (array[0].equals("ssk6")) {

                    if (NetworkServiceStatus.checkNetworkFailed(this)) {
                        Util.eLog("", "array[1] " + array[1]);
                        String[] arrayDetail = array[1].split("\\$");
                        if (arrayDetail.length > 1) {
                            String totalUrl = arrayDetail[0] + "://" + arrayDetail[1];

                            Intent intent;
                            intent = new Intent(this, NewEventWebViewActivity.class);
                            intent.putExtra("webUrl", totalUrl);
                            startActivity(intent);
                        }
                    }
                } else if (array[0].equals("inweb")) {

                    if (NetworkServiceStatus.checkNetworkFailed(this)) {
                        Util.eLog("", "array[1] " + array[1]);
                        String[] arrayDetail = array[1].split("\\$");
                        if (arrayDetail.length > 1) {
                            String totalUrl = arrayDetail[0] + "://" + arrayDetail[1];

                            Intent intent;
                            intent = new Intent(this, NewWebViewActivity.class);
                            intent.putExtra("webUrl", totalUrl);
                            startActivity(intent);
                        }
                    }
                } else if (array[0].equals("outweb")) {

                    if (NetworkServiceStatus.checkNetworkFailed(this)) {
                        Util.eLog("", "array[1] " + array[1]);
                        String[] arrayDetail = array[1].split("\\$");
                        if (arrayDetail.length > 1) {
                            String totalUrl = arrayDetail[0] + "://" + arrayDetail[1];

                            Intent intent = new Intent(
                                    android.content.Intent.ACTION_VIEW,
                                    Uri.parse(totalUrl));
                            startActivity(intent);
                        }
                    }
                } else if (array[0].equals("vod")) {

                    // The "vod" shortcut fetches item details and then hands a MovieDataObject to
                    // PlayerGateManager. Code "2614" uses the requestElverelContentDetail call and
                    // player mode 2; anything else uses requestVideoDetail and mode 0.
                    if (NetworkServiceStatus.checkNetworkFailed(this)) {
                        String[] arrayDetail = array[1].split("\\$");
                        if (arrayDetail.length > 0) {

                            if (arrayDetail.length > 1 && arrayDetail[1].equals("2614")) {

                                try {
                                    ConstantsAPI.requestElverelContentDetail(mContext, 0, arrayDetail[0], new OnHttpRequestListener() {

                                        @Override
                                        public void onHttpSendUrl(int reqCode, String url) {
                                            // The progress dialog appears when the request URL is
                                            // reported as sent.
                                            startProgressDialog();
                                        }

                                        @Override
                                        public void onHttpSendSuccess(int reqCode, String url, String message) {
                                            try {
                                                String response = ServiceFactory.HtmlStringToString(message);

                                                if (response != null) {
                                                    JSONObject jsonParser = new JSONObject(response);

                                                    String status = URLDecoder.decode(jsonParser.optString("status"));

                                                    // This endpoint signals success with status "200",
                                                    // and its "data" field is itself URL-encoded JSON
                                                    // that needs a second parse.
                                                    if (status != null && status.equals("200")) {

                                                        String data = URLDecoder.decode(jsonParser.optString("data"));
                                                        JSONObject dataJson = new JSONObject(data);

                                                        String IMG_URL = URLDecoder.decode(dataJson.optString("IMG_URL"));
                                                        String SONG_NM = URLDecoder.decode(dataJson.optString("SONG_NM"));
                                                        String ELVEREL_DESC = URLDecoder.decode(dataJson.optString("ELVEREL_DESC"));
                                                        String ELVEREL_ID = URLDecoder.decode(dataJson.optString("ELVEREL_ID"));
                                                        String adult_flg = URLDecoder.decode(dataJson.optString("adult_flg"));
                                                        String ARTIST_NM = URLDecoder.decode(dataJson.optString("ARTIST_NM"));

                                                        // The title is a fixed label followed by "song |
                                                        // description".
                                                        String playTitle = "[엠넷멀티캠] " + SONG_NM + " | " + ELVEREL_DESC;
                                                        // Only the image path, adult flag, type "2614", mode
                                                        // "2", id and title are filled; every other
                                                        // constructor argument is an empty string.
                                                        MovieDataObject movie = new MovieDataObject("", "", "", "", IMG_URL, "", "", "", "", adult_flg, "", "2614", "", String.valueOf(2), "", ELVEREL_ID, playTitle);
                                                        PlayerGateManager.playerTypeCheck(MainActivity.this, 2, -1, movie, true);
                                                    }
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        @Override
                                        public void onHttpSendFailure(int reqCode, int httpCode, String message) {
                                        }
                                    });
                                } catch (Exception e) {
                                    e.printStackTrace();
                                } finally {
                                    // Runs as soon as requestElverelContentDetail returns or
                                    // throws, independent of when the success callback arrives.
                                    stopProgressDialog();
                                }
                            } else {
                                try {
                                    ConstantsAPI.requestVideoDetail(mContext, 0, arrayDetail[0], new OnHttpRequestListener() {

                                        @Override
                                        public void onHttpSendUrl(int reqCode, String url) {
                                            startProgressDialog();
                                        }

                                        @Override
                                        public void onHttpSendSuccess(int reqCode, String url, String message) {
                                            try {
                                                String response = ServiceFactory.HtmlStringToString(message);

                                                if (response != null) {
                                                    JSONObject jsonParser = new JSONObject(response);

                                                    // The video endpoint signals success with
                                                    // status_code "0000", with the fields at the top
                                                    // level rather than nested in "data".
                                                    String status = URLDecoder.decode(jsonParser.optString("status_code"));

                                                    if (status != null && status.equals("0000")) {

                                                        String video_imgpath = URLDecoder.decode(jsonParser.optString("thumbnail_path"));
                                                        String video_title = URLDecoder.decode(jsonParser.optString("video_title"));
                                                        String video_desc = URLDecoder.decode(jsonParser.optString("artist_name"));
                                                        String pgm_title = URLDecoder.decode(jsonParser.optString("pgm_title"));

                                                        String adult_flg = URLDecoder.decode(jsonParser.optString("adult_flg"));
                                                        String clip_type_cd = URLDecoder.decode(jsonParser.optString("clip_type_cd"));
                                                        String clip_cd = URLDecoder.decode(jsonParser.optString("clip_cd"));
                                                        String videoid = URLDecoder.decode(jsonParser.optString("videoid"));
                                                        String broad_date = URLDecoder.decode(jsonParser.optString("broad_date"));
                                                        String playTitle = "";
                                                        // For "2601" the title is "[본편] program | yyyy.MM.dd
                                                        // | video title". Other codes get a label, then
                                                        // "video | program | date". For example, code "2602"
                                                        // with video "Ep1" and program "Show" gives "[예고편]
                                                        // Ep1 | Show | " plus the converted date. Codes not
                                                        // listed get no label at all.
                                                        if (clip_type_cd.equals("2601"))
                                                            playTitle = "[본편] " + pgm_title + " | " + Util.changeDateStringFormat(broad_date, "yyyyMMdd", "yyyy.MM.dd") + " | " + video_title;
                                                        else {
                                                            if (clip_type_cd.equals("2610"))
                                                                playTitle = "[구간클립] ";
                                                            else if (clip_type_cd.equals("2602"))
                                                                playTitle = "[예고편] ";
                                                            else if (clip_type_cd.equals("2604"))
                                                                playTitle = "[스페셜] ";
                                                            else if (clip_type_cd.equals("2612"))
                                                                playTitle = "[티저] ";
                                                            else if (clip_type_cd.equals("2611"))
                                                                playTitle = "[트레일러] ";
                                                            else if (clip_type_cd.equals("2603"))
                                                                playTitle = "[하이라이트] ";

                                                            playTitle += video_title + " | " + pgm_title + " | " + Util.changeDateStringFormat(broad_date, "yyyyMMdd", "yyyy.MM.dd");
                                                        }
                                                        // Mode 0 pairs with clip_cd and clip_type_cd from
                                                        // the response, and the videoid is passed as the
                                                        // item id.
                                                        MovieDataObject movie = new MovieDataObject("", "", "", "", "", "", "", "", "", adult_flg, clip_cd, clip_type_cd, "", String.valueOf(0), "", videoid, playTitle);
                                                        PlayerGateManager.playerTypeCheck(mContext, 0, -1, movie, true);
                                                    }
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        @Override
                                        public void onHttpSendFailure(int reqCode, int httpCode, String message) {
                                        }
                                    });
                                } catch (Exception e) {
                                    e.printStackTrace();
                                } finally {
                                    // As in the elverel branch, this runs once the request call
                                    // returns or throws.
                                    stopProgressDialog();
                                }
                            }
                        }
                    }
                }
            }
        }

        /**
         * reset
         */
        PendingActivity.kakaoTalkReceived = false;
        // Together with kakaoTalkReceived just above, clearing this static state means a later
        // creation of this activity does not replay the same link or shortcut.
        PendingActivity.kakaoTalkIds = "";
        PendingActivity.shortcutRecevied = false;
        PendingActivity.shortcutName = "";
        PendingActivity.shortcutDetailRecevied = false;
        PendingActivity.shortcutDetailName = "";

    }

    /**
     * Resets all five tabs to their normal look, then highlights the one numbered by
     * mCurrentMenuNumber. Setting the background to null first is needed because the highlighted
     * tab's tap_ic_foc background would otherwise stay on a tab that is no longer selected.
     */
    @SuppressLint("NewApi")
	public void setCurrentMenuOn() {
        // View.setBackground exists only from API 16. Older devices take the setBackgroundDrawable
        // path, and the NewApi lint warning is suppressed for the newer call.
        if(Build.VERSION.SDK_INT>=16) {
            mBtnMenuHome.setBackground(null);
            mBtnMenuProgram.setBackground(null);
            mBtnMenuVideo.setBackground(null);
            mBtnMenuVote.setBackground(null);
            mBtnMenuTimeTable.setBackground(null);
        }else {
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

        // Values 1 to 4 and 6 select a tab. Any other value, including 5, leaves every tab in its
        // normal state.
        switch (mCurrentMenuNumber) {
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

		default:
			break;
		}
	}

    /**
     * These three BaseActivity hooks are empty in this activity.
     */
    @Override
    protected void initVariables()
    {

    }

    @Override
    protected void clearUiResource()
    {
    }

    @Override
    protected void clearVariables()
    {
    }

    @Override
    public void onClick(View v) {

        // Dispatches on the clicked view id. Footer tabs and search act only when
        // NetworkServiceStatus.checkNetworkFailed returns true. The title area always replaces the
        // content with home, while the home tab goes through FragmentUtil.goHomeFragment.
        switch(v.getId()) {
            case R.id.main_btn_menu:
                mSlidemenu.toggle();
                break;

            case R.id.main_btn_login:

                if(LoginInfo.getInstance().isLogin()) {
                    // When logged in, the tap constructs a PopupLogin for this activity; the
                    // instance is not kept in any field.
                    PopupLogin logout = new PopupLogin(this);
                }else {
                    Intent intent = new Intent(this, LoginActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
                break;

            case R.id.main_btn_search:

                if (NetworkServiceStatus.checkNetworkFailed(this)) {
                    Intent intent = new Intent(this, SearchActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
                break;

            case R.id.main_title_area:

                FragmentUtil.replaceFragment(MainHomeFragment.class, null, false);

                break;
            case R.id.main_footer_menu_btn_home:

                if (NetworkServiceStatus.checkNetworkFailed(this)) {
                    FragmentUtil.goHomeFragment(this);
                }
                break;
            case R.id.main_footer_menu_btn_program:

                if (NetworkServiceStatus.checkNetworkFailed(this)) {
                    FragmentUtil.replaceFragment(ProgramFragment.class, null, false);
                }
                break;
            case R.id.main_footer_menu_btn_video:

                if (NetworkServiceStatus.checkNetworkFailed(this)) {
                    FragmentUtil.replaceFragment(VideoFragment.class, null, false);
                }
                break;
            case R.id.main_footer_menu_btn_vote:

                if (NetworkServiceStatus.checkNetworkFailed(this)) {
                    FragmentUtil.replaceFragment(LetsVoteFragment.class, null, false);
                }
                break;
            case R.id.main_footer_menu_btn_timetable:

                if (NetworkServiceStatus.checkNetworkFailed(this)) {
                    FragmentUtil.replaceFragment(OnAirFragment.class, null, false);
                }
                break;

            default:
                break;
        }

    }

    /**
     * Maps a fragment class to its tab number, shows the footer and repaints. Matching uses exact
     * class equality, so subclasses and any other class leave the footer and the selected tab
     * unchanged.
     */
    public void setBottomMenu(Class<?> clss) {

        if (clss == MainHomeFragment.class) {

            mLayoutFooterMenuPage1.setVisibility(View.VISIBLE);
            mCurrentMenuNumber = 1;
            setCurrentMenuOn();
        } else if (clss == ProgramFragment.class) {

            mLayoutFooterMenuPage1.setVisibility(View.VISIBLE);
            mCurrentMenuNumber = 2;
            setCurrentMenuOn();
        } else if (clss == VideoFragment.class) {

            mLayoutFooterMenuPage1.setVisibility(View.VISIBLE);
            mCurrentMenuNumber = 3;
            setCurrentMenuOn();
        } else if (clss == LetsVoteFragment.class) {

            mLayoutFooterMenuPage1.setVisibility(View.VISIBLE);
            mCurrentMenuNumber = 4;
            setCurrentMenuOn();
        } else if (clss == OnAirFragment.class) {

            mLayoutFooterMenuPage1.setVisibility(View.VISIBLE);
            mCurrentMenuNumber = 6;
            setCurrentMenuOn();
        }
    }


	@Override
	public void onBackPressed() {

		// An open sliding menu is closed first, and that back press does nothing else.
		if (mSlidemenu.isMenuShowing()) {
			mSlidemenu.toggle();
		} else {
            Fragment frg = getSupportFragmentManager().findFragmentById(R.id.content_frame);

            // The fragment is matched by simple class name. Home requires a double press to exit,
            // and any other fragment handles back itself or steps back.
            if (frg.getClass().getSimpleName().equals(MainHomeFragment.class.getSimpleName())) {


                // Example: a first press at t0 sets the flag, shows the toast and posts the 2000
                // ms timer. A second press at t0+1200 is within t0+2000 and exits. A press at
                // t0+2500 finds the flag already cleared by the timer and is treated as a new
                // first press.
                if (!mIsBackKeyPressed) {
                    mIsBackKeyPressed = true;
                    mCurrTimeInMillis = Calendar.getInstance().getTimeInMillis();
                    Util.ShowToastMessage(this, "한번 더 누르면 Mnet TV를 빠져나갑니다.");
                    startTimer();
                } else {
                    mIsBackKeyPressed = false;
                    // If the flag is still set but more than 2000 ms have passed because the timer
                    // message is late, this press only clears the flag and does not exit.
                    if (Calendar.getInstance().getTimeInMillis() <= (mCurrTimeInMillis + (BACKKEY_TIMEOUT * MILLIS_IN_SEC)))
                    {
                        // Other activities are closed through killAllTaskWithoutService, and both
                        // startup flags are cleared. The next launch therefore requests the banner
                        // and shows the notice again.
                        TaskActivityManager.getInstance().killAllTaskWithoutService();
                        appStartBanner = false;
                        appStartNotice = false;
                        finish();
                    }
                }
            } else {
                // Fragments implementing IBaseFragment decide their own back behaviour; all others
                // go through prevFragment.
                if (frg instanceof IBaseFragment) {
                    IBaseFragment ibaseFrg = (IBaseFragment) frg;
                    ibaseFrg.onBackPressed();

                } else {
                    prevFragment();
                }
            }
        }
	}

	/**
	 * This delayed message is what clears the flag when no second press follows.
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

    @Override
    public void onDestroy() {

        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so it sits inside the try along with clearing the fragment stack.
        try {
            // 등록 해제
            unregisterReceiver(loginUIReceiver);

            if (mStackManager != null) {
                mStackManager.popAllBackStack();
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        // The previous handler is restored only if this activity's handler is still the default,
        // so a handler installed later by other code is left in place.
        if (Thread.getDefaultUncaughtExceptionHandler() == mAppExceptionHandler)
            Thread.setDefaultUncaughtExceptionHandler(mUncaughtExceptionHandler);
        // Cleared so getInstance does not hand out a destroyed activity.
        mInstance = null;
        super.onDestroy();
    }

    @Override
    protected void onStop() {

        super.onStop();
    }

    /**
     * ISlidingMenu access so other code can reach or toggle the menu created in onCreate.
     */
    @Override
    public SlidingMenu getSlidingmenuInstance() {
        return mSlidemenu;
    }

    @Override
    public void slidingToggle() {

        // The null check covers calls made before onCreate has built the menu.
        if (mSlidemenu != null)
            mSlidemenu.toggle();
    }

    @Override
    public View onCreateView(View parent, String name, Context context,
                             AttributeSet attrs) {

        return super.onCreateView(parent, name, context, attrs);
    }

    /**
     * Returns the most recently created instance, or null after onDestroy.
     */
    public static MainActivity getInstance(){
		return mInstance;
	}

    // 새로운 프레그먼트로 화면을 바꾼다.
    private void switchFragment(final Fragment targetFragmnet, final Bundle extras) {
        // Only the target's class and arguments are used; explicit extras win over getArguments.
        // The whole stack is cleared before the replacement, so back presses cannot return to
        // earlier screens.
        Bundle bundle = extras;

        if (bundle == null) {
            bundle = targetFragmnet.getArguments();
        }

        if (mStackManager != null) {
            mStackManager.popAllBackStack();
            mStackManager.replaceFragment(targetFragmnet.getClass(), bundle, true);
        }
    }

    // 이전 프레그먼트로 돌아간다. 이전 프레그먼트의 정보는 스택에서 얻어온다. 스택이 없다면 홈프레그먼트로 이동한다.
    public void prevFragment() {

        Util.dLog(getClass().getSimpleName(), "prevFragment()");

        // One stack entry is popped when any exist. If the stack is empty and home is already
        // shown, nothing happens.
        if (mStackManager != null && mStackManager.getStackSize() > 0) {
            mStackManager.popBackStack();

        }else if (getCurFragment().getClass() != MainHomeFragment.class) {

            FragmentUtil.replaceFragment(MainHomeFragment.class, null, false);
        }
    }

    /**
     * Returns null when the content_frame container holds no fragment.
     */
    public Fragment getCurFragment() {
        Fragment frg = getSupportFragmentManager().findFragmentById(R.id.content_frame);
        return frg;
    }

    /**
     * Returns an empty string rather than null when no fragment is shown.
     */
    public String getCurFragmentSimpleName(){
        String frgName = "";
        Fragment frg = this.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        if(frg != null){
            frgName = frg.getClass().getSimpleName();
        }
        return frgName;
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results are passed on to the fragment shown in content_frame, so fragments receive
        // results for activities started through this activity.
        Fragment current = getCurFragment();
        current.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 메인배너 조회
     * */

    public void requestAppMainBanner()
    {
        // Set before the request, so the banner counts as requested even if the call fails.
        appStartBanner = true;

        try {

            // All handling happens in the listener callbacks; this method returns right after
            // posting the request.
            ConstantsAPI.requestElverelBannerInfo(this, 345, new OnHttpRequestListener() {

                @Override
                public void onHttpSendUrl(int reqCode, String url) {
                    // Each dialog call is posted to the UI thread, and the dialog is shown only
                    // when none is showing yet.
                    if (!isShowProgressDialog()) {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                startProgressDialog();
                            }
                        });
                    }
                }

                @Override
                public void onHttpSendSuccess(int reqCode, String url, String message) {
                    // The dialog is dismissed first, whatever the response contains.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            stopProgressDialog();
                        }
                    });
                    try {
                        String response = ServiceFactory
                                .HtmlStringToString(message);

                        if (response != null) {
                            JSONObject jsonParser = new JSONObject(response);


                            String status = URLDecoder.decode(jsonParser
                                    .optString("status"));


                            if (status != null && status.equals("200")) {

                                // getJSONArray throws when "bannerInfo" is missing or not an
                                // array, and that exception is caught at the end of this callback.
                                JSONArray jsonArray = jsonParser.getJSONArray("bannerInfo");

                                if(jsonArray.length() > 0) {

                                    JSONObject object;
                                    String bannerGb;
                                    // A local flag that hides the field of the same name. Only the
                                    // first entry with bannerGb "41" is considered, later "41"
                                    // entries are skipped, and "42" entries are ignored.
                                    boolean isMainPopup = false;

                                    for (int i=0; i<jsonArray.length(); i++) {

                                        object = jsonArray.getJSONObject(i);
                                        bannerGb = URLDecoder.decode(object.optString("bannerGb"));

                                        if(bannerGb.equals("41") && !isMainPopup) {
                                            isMainPopup = true;
                                            String mediaPath = URLDecoder.decode(object.optString("mediaPath"));
                                            String mediaLinkUrl = URLDecoder.decode(object.optString("mediaLinkUrl"));
                                            String bannerMngSeq = URLDecoder.decode(object.optString("bannerMngSeq"));

                                            boolean showBanner = false;

                                            SharedPreferences sprf = getSharedPreferences("setting", MODE_PRIVATE);
                                            SharedPreferences.Editor editor = sprf.edit();
                                            // Same rules as the startup notice but with separate
                                            // keys. A different bannerMngSeq shows the banner at
                                            // once; the same banner muted is shown only when the
                                            // stored date is not after today; the same banner not
                                            // muted always shows.
                                            String AppBannerID = sprf.getString("setting_app_banner_id", "");

                                            if (!AppBannerID.equals(bannerMngSeq)) {
                                                editor.putString("setting_today_check", "N");
                                                editor.putString("setting_app_banner_type", "T");
                                                editor.commit();
                                                showBanner = true;
                                            }
                                            else if (getCheck()) {
                                                SharedPreferences pref = getSharedPreferences("setting", MODE_PRIVATE);

                                                Calendar c = Calendar.getInstance();
                                                SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
                                                String asGmt = df.format(c.getTime());
                                                int time = Integer.valueOf(asGmt);
                                                int setTime;
                                                try {
                                                    setTime = pref.getInt("setting_today_date", time);
                                                } catch (Exception e) {
                                                    editor.remove("setting_today_date");
                                                    editor.putInt("setting_today_date", time);
                                                    editor.commit();
                                                    setTime = pref.getInt("setting_today_date", time);
                                                }

                                                // As for the notice, a stored value greater than
                                                // today keeps the banner hidden, and any value up to
                                                // today clears the mute flag and shows it.
                                                if (setTime <= time)
                                                {
                                                    editor.putString("setting_today_check", "N");
                                                    editor.commit();
                                                    showBanner = true;
                                                }
                                            }
                                            else {
                                                showBanner = true;
                                            }

                                            if(showBanner) {
                                                isMainPopup = true;
                                                // AdvertisementActivity receives the image path,
                                                // link URL and banner id as the extras imgPath,
                                                // linkUrl and bannerId.
                                                Intent intent = new Intent(
                                                        MainActivity.this,
                                                        AdvertisementActivity.class);
                                                intent.putExtra("imgPath", mediaPath);
                                                intent.putExtra("linkUrl", mediaLinkUrl);
                                                intent.putExtra("bannerId", bannerMngSeq);
                                                MainActivity.this.startActivity(intent);
                                            }

                                        }else if(bannerGb.equals("42")) {
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onHttpSendFailure(int reqCode, int httpCode, String message) {
                    // On failure the dialog is only dismissed, and no banner is shown.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            stopProgressDialog();
                        }
                    });
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True only when setting_today_check is exactly "Y"; a missing key reads as "N" and gives
     * false.
     */
    public Boolean getCheck() {
        SharedPreferences prf = getSharedPreferences("setting", MODE_PRIVATE);
        return prf.getString("setting_today_check", "N").equals("Y")? true : false;
    }

    /**
     * Same rule as getCheck, applied to setting_notice_today_check.
     */
    public Boolean getNoticeCheck() {
        SharedPreferences prf = getSharedPreferences("setting", MODE_PRIVATE);
        return prf.getString("setting_notice_today_check", "N").equals("Y")? true : false;
    }

    private BroadcastReceiver loginUIReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Connectivity broadcasts are excluded first. Of the rest, only the two login actions
            // registered in onCreate refresh the login icon.
            if(!intent.getAction().equals(android.net.ConnectivityManager.CONNECTIVITY_ACTION)) {
                if ("com.ralnomex.elverel.login.login_success".equals(intent.getAction()) || "com.ralnomex.elverel.login.logout".equals(intent.getAction())) {
                    checkLoginBtn();
                }
            }
		}
	};

    /**
     * Walks the cause chain from the outermost throwable inward, printing each one's trace into a
     * single string.
     */
    private String getStackTrace(Throwable th) {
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
     * Crash reporter installed as the default handler in onCreate.
     */
    class UncaughtExceptionHandlerApplication implements Thread.UncaughtExceptionHandler {
        public void uncaughtException(Thread thread, Throwable ex) {
            PackageManager pm = getPackageManager();

            // This base string, without app details, is what gets sent if the package lookup below
            // fails.
            String logString = "devModel : " + android.os.Build.MODEL + ", devSdk : " + android.os.Build.VERSION.SDK + ", devReleaseVersion" + android.os.Build.VERSION.RELEASE + ", LOG : " + getStackTrace(ex);

            try {
                PackageInfo packageInfo = pm.getPackageInfo(getPackageName(), 0);
                logString = "appVersionCode : " + packageInfo.versionCode + ", appVersionName : " + packageInfo.versionName + ", appPackageName : " + packageInfo.packageName + ", devModel : " + android.os.Build.MODEL + ", devSdk : " + android.os.Build.VERSION.SDK + ", devReleaseVersion" + android.os.Build.VERSION.RELEASE + ", LOG : " + getStackTrace(ex);
            } catch (PackageManager.NameNotFoundException e) {
            }

            // The report is sent and its result ignored. The same text is then logged, and finally
            // the previous handler runs.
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

            // Delegating to the handler saved in onCreate lets its normal crash handling continue
            // after the report.
            mUncaughtExceptionHandler.uncaughtException(thread, ex);

        }
    }

}
