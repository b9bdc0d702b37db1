/*
 * Builds and runs the app's slide-out side menu: it inflates the menu layout, binds its rows and
 * buttons, and routes each click by view id to a login prompt, an alert, another screen or an
 * external app. onActivityCreated drives setup in a fixed order: it loads the first program titles
 * and ids from the stored main-info JSON, registers a broadcast receiver, then calls
 * setUiResource, which binds views and calls checkLogin, checkUserAdult and chcekSettingUI. Those
 * three refresh methods are reused later by the logout click and by the receiver, so the header,
 * the adult-check button and the setting labels follow login and preference changes. The receiver
 * is unregistered in onDestroyView.
 */
package com.ralnomex.elverel.menu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnomex.elverel.ElverelApplication;
import com.ralnomex.elverel.R;
import com.ralnomex.elverel.base.ISlidingMenu;
import com.ralnomex.elverel.login.LoginActivity;
import com.ralnomex.elverel.login.LoginInfo;
import com.ralnomex.elverel.playlist.PlayListActivity;
import com.ralnomex.elverel.popup.PopupCustomerLoginAlert;
import com.ralnomex.elverel.setting.FavoriteActivity;
import com.ralnomex.elverel.setting.HighSettingActivity;
import com.ralnomex.elverel.setting.ElverelSettingActivity;
import com.ralnomex.elverel.setting.NoticeAndEventActivity;
import com.ralnomex.elverel.setting.PushSettingActivity;
import com.ralnomex.elverel.setting.SnsLinkActivity;
import com.ralnomex.elverel.setting.UserProdActivity;
import com.ralnomex.elverel.setting.VersionInfoActivity;
import com.ralnomex.elverel.util.NetworkServiceStatus;
import com.ralnomex.elverel.util.Util;
import com.ralnomex.elverel.webview.AdultCheckWebViewActivity;
import com.ralnomex.elverel.webview.NewWebViewActivity;

import java.net.URLDecoder;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Side-menu fragment that also acts as its own click listener for every bound row, so onClick
 * tells them apart by view id.
 */
public class LeftMenuFragment extends Fragment implements View.OnClickListener {
    /**
     * Shared instance handed out by getInstance; it is created lazily on the first call and then
     * reused.
     */
    private static LeftMenuFragment mInstance;

    // View Member
    private TextView mTxtTitle = null;
    private FrameLayout mLayoutMenu1 = null;
    private FrameLayout mLayoutMenu2 = null;
    private FrameLayout mLayoutMenu3 = null;
    private FrameLayout mLayoutMenu4 = null;
    private FrameLayout mLayoutMenu6 = null;
    private FrameLayout mLayoutMenu7 = null;
    private FrameLayout mLayoutMenu8 = null;
    private FrameLayout mLayoutMenu9 = null;
    private FrameLayout mLayoutMenu10 = null;
    private FrameLayout mLayoutMenu11 = null;
    private LinearLayout mBtnFavorite = null;
    private LinearLayout mBtnPlaylist = null;
    private LinearLayout mBtnActivityPoint = null;

    private LinearLayout mBtnAdultWeb = null;  //성인 인증

    private ImageView mImgIcon = null;
    private ImageView m_oBtnLogout = null;
    private TextView m_txtMenu4 = null;
    private TextView m_txtMenu6 = null;
    private TextView m_txtMenu7 = null;
    private TextView m_txtVersion = null;

    /**
     * Parallel arrays: index i of MENU_LIST_TITLE and MENU_LIST_ID come from the same JSON list
     * entry. Their length of 3 caps how many programs onActivityCreated copies, and entries stay
     * empty strings when no usable list is stored.
     */
    public String[] MENU_LIST_TITLE = {"", "", ""};
    public String[] MENU_LIST_ID = {"", "", ""};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with no parent, so layout parameters on its root view are not
        // applied against the container.
        return inflater.inflate(R.layout.menu_list, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // 저장된 메인 정보에서 프로그램 목록 셋팅
        String startProcessString = ElverelApplication.preference.getMainInfo();
        // A null or empty stored string skips parsing, leaving the menu arrays at their empty
        // defaults.
        if (startProcessString != null && !startProcessString.equals("")) {

            try {
                JSONObject startProcessRes = new JSONObject(startProcessString);
                JSONArray array = startProcessRes.getJSONArray("list");
                // Programs are copied only when the list has more than two entries. For example, a
                // 5-entry list fills all three slots from entries 0 to 2, while a 2-entry list
                // copies nothing at all.
                if (array.length() > 2) {

                    for (int i = 0; i < array.length() && i < MENU_LIST_TITLE.length; i++) {
                        JSONObject arrayObj = array.getJSONObject(i);
                        // Titles and ids are URL-decoded with the single-argument
                        // URLDecoder.decode, which uses the platform default charset.
                        String strTitle = URLDecoder.decode(arrayObj.optString("programTitle"));
                        String strPID = URLDecoder.decode(arrayObj.optString("programId"));

                        MENU_LIST_TITLE[i] = strTitle;
                        MENU_LIST_ID[i] = strPID;
                    }
                }
            } catch (JSONException e) {
                // A malformed JSON string is only logged. Slots filled before the failure keep
                // their new values, and the rest stay empty.
                e.printStackTrace();
            }
        }

        // The receiver listens for login success, logout and a menu refresh action. It is
        // registered on the activity, so onDestroyView must unregister it on that same activity to
        // avoid leaking the receiver.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.ralnomex.elverel.login.login_success");
        intentFilter.addAction("com.ralnomex.elverel.login.logout");
        intentFilter.addAction("com.ralnomex.elverel.left.menu.reflsh");
        getActivity().registerReceiver(loginUIReceiver, intentFilter);

        // Views are bound here rather than in onCreateView because setUiResource looks them up
        // through the activity, which only works once this fragment's view is part of the
        // activity's hierarchy.
        setUiResource();
    }

    @Override
    public void onDestroyView() {
        // Matches the registerReceiver call in onActivityCreated. Unregistering a receiver that
        // was never registered throws, so the two calls must stay paired.
        getActivity().unregisterReceiver(loginUIReceiver);
        super.onDestroyView();
    }

    public LeftMenuFragment() {
    }

    /**
     * Looks each menu view up on the activity, attaches this fragment as the click listener, and
     * then brings the login header, adult button and setting labels up to date. Every id must
     * exist in the inflated layout, because the listener calls that follow would throw on a null
     * view.
     */
    public void setUiResource() {
        mTxtTitle = (TextView) getActivity().findViewById(R.id.menu_list_txt_login);
        mLayoutMenu1 = (FrameLayout) getActivity().findViewById(R.id.menu_list_menu_1);
        mLayoutMenu2 = (FrameLayout) getActivity().findViewById(R.id.menu_list_menu_2);
        mLayoutMenu3 = (FrameLayout) getActivity().findViewById(R.id.menu_list_menu_3);
        mLayoutMenu4 = (FrameLayout) getActivity().findViewById(R.id.menu_list_menu_4);
        mLayoutMenu6 = (FrameLayout) getActivity().findViewById(R.id.menu_list_menu_6);
        mLayoutMenu7 = (FrameLayout) getActivity().findViewById(R.id.menu_list_menu_7);
        mLayoutMenu8 = (FrameLayout) getActivity().findViewById(R.id.menu_list_menu_8);
        mLayoutMenu9 = (FrameLayout) getActivity().findViewById(R.id.menu_list_menu_9);
        mLayoutMenu10 = (FrameLayout) getActivity().findViewById(R.id.menu_list_menu_10);
        mLayoutMenu11 = (FrameLayout) getActivity().findViewById(R.id.menu_list_menu_11);
        mBtnFavorite = (LinearLayout) getActivity().findViewById(R.id.menu_list_btn_like);
        mBtnPlaylist = (LinearLayout) getActivity().findViewById(R.id.menu_list_btn_playlist);
        mBtnActivityPoint = (LinearLayout) getActivity().findViewById(R.id.menu_list_btn_activity);
        mBtnAdultWeb = (LinearLayout) getActivity().findViewById(R.id.menu_list_menu_adult);
        mImgIcon = (ImageView) getActivity().findViewById(R.id.menu_list_login_icon);
        m_oBtnLogout = (ImageView) getActivity().findViewById(R.id.menu_list_btn_logout);
        m_txtMenu4 = (TextView) getActivity().findViewById(R.id.menu_list_menu_4_txt);
        m_txtMenu6 = (TextView) getActivity().findViewById(R.id.menu_list_menu_6_txt);
        m_txtMenu7 = (TextView) getActivity().findViewById(R.id.menu_list_menu_7_txt);
        m_txtVersion = (TextView) getActivity().findViewById(R.id.menu_list_menu_version_txt);

        mTxtTitle.setOnClickListener(this);
        mLayoutMenu1.setOnClickListener(this);
        mLayoutMenu2.setOnClickListener(this);
        mLayoutMenu3.setOnClickListener(this);
        mLayoutMenu4.setOnClickListener(this);
        mLayoutMenu6.setOnClickListener(this);
        mLayoutMenu7.setOnClickListener(this);
        mLayoutMenu8.setOnClickListener(this);
        mLayoutMenu9.setOnClickListener(this);
        mLayoutMenu10.setOnClickListener(this);
        mLayoutMenu11.setOnClickListener(this);
        mBtnFavorite.setOnClickListener(this);
        mBtnPlaylist.setOnClickListener(this);
        mBtnActivityPoint.setOnClickListener(this);
        m_oBtnLogout.setOnClickListener(this);
        mBtnAdultWeb.setOnClickListener(this);

        // Called last so the three refresh methods see fully bound views; checkUserAdult has no
        // null guard of its own.
        checkLogin();
        checkUserAdult();
        chcekSettingUI();
    }


    @Override
    public void onClick(View v) {
        // The host activity must implement ISlidingMenu, because several branches cast
        // getActivity() to it and toggle its sliding menu before starting another screen.
        switch (v.getId()) {
            case R.id.menu_list_txt_login: {
                // 로그인 Check
                if (!LoginInfo.getInstance().isLogin()) {
                    ((ISlidingMenu) getActivity()).getSlidingmenuInstance().toggle();
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }
                break;
            }
            case R.id.menu_list_btn_logout: {
                // 로그인 Check
                if (LoginInfo.getInstance().isLogin()) {
                    // Logout clears the login state, then resets the stored adult flag to "N" and
                    // its sync date to empty in the "setting" preferences. commit writes
                    // synchronously, so the reset is stored before the two refresh calls below
                    // redraw the header and the adult button.
                    LoginInfo.getInstance().setLogout();

                    //성인 여부 및 동기화 날짜 정보 초기화
                    SharedPreferences sprf = getActivity().getSharedPreferences("setting", 0);
                    SharedPreferences.Editor sprfEdit = sprf.edit();
                    sprfEdit.putString("setting_user_adult", "N");
                    sprfEdit.putString("setting_user_adult_date", "");
                    sprfEdit.commit();

                    checkLogin();
                    checkUserAdult();
                }
                break;
            }
            case R.id.menu_list_btn_like: {
                // The favorites screen opens only when NetworkServiceStatus.checkNetworkFailed
                // returns true and the user is logged in. A logged-out user gets the login alert
                // popup instead, and the sliding menu is left untouched.
                if (NetworkServiceStatus.checkNetworkFailed(getActivity())) {
                    // 로그인 Check
                    if (LoginInfo.getInstance().isLogin()) {
                        ((ISlidingMenu) getActivity()).getSlidingmenuInstance().toggle();
                        Intent intent = new Intent(getActivity(), FavoriteActivity.class);
                        startActivity(intent);
                    } else {
                        new PopupCustomerLoginAlert(getActivity());
                    }
                }
                break;
            }
            case R.id.menu_list_btn_playlist: {
                // The playlist needs only the network check, not a login.
                if (NetworkServiceStatus.checkNetworkFailed(getActivity())) {
                    ((ISlidingMenu) getActivity()).getSlidingmenuInstance().toggle();
                    Intent intent = new Intent(getActivity(), PlayListActivity.class);
                    startActivity(intent);
                }
                break;
            }
            case R.id.menu_list_btn_activity: {
                // Shows a fixed notice dialog and navigates nowhere.
                Util.showAlertMsg(getActivity(), "알림", "서비스 준비 중입니다.", "확인", null);
                break;
            }
            case R.id.menu_list_menu_1: {
                // Each tracked row reports its own id string to Util.viewSendTracker before it
                // navigates.
                Util.viewSendTracker(getActivity(), "menu_list_menu_1");
                ((ISlidingMenu) getActivity()).getSlidingmenuInstance().toggle();
                Intent intent = new Intent(getActivity(), SnsLinkActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.menu_list_menu_2: {
                // Same gate as favorites: network check first, then login. The tracker call is
                // made only once both pass.
                if (NetworkServiceStatus.checkNetworkFailed(getActivity())) {
                    // 로그인 Check
                    if (LoginInfo.getInstance().isLogin()) {
                        Util.viewSendTracker(getActivity(), "menu_list_menu_2");
                        ((ISlidingMenu) getActivity()).getSlidingmenuInstance().toggle();
                        Intent intent = new Intent(getActivity(), UserProdActivity.class);
                        startActivity(intent);
                    } else {
                        new PopupCustomerLoginAlert(getActivity());
                    }
                }
                break;
            }
            case R.id.menu_list_menu_4: {
                Util.viewSendTracker(getActivity(), "menu_list_menu_4");
                ((ISlidingMenu) getActivity()).getSlidingmenuInstance().toggle();
                Intent intent = new Intent(getActivity(), PushSettingActivity.class);
                startActivity(intent);

                break;
            }
            case R.id.menu_list_menu_6: {

                // Rows 6 and 7 both open HighSettingActivity. Their text labels are filled
                // separately in chcekSettingUI from the Wi-Fi and mobile quality preferences.
                Util.viewSendTracker(getActivity(), "menu_list_menu_6");
                ((ISlidingMenu) getActivity()).getSlidingmenuInstance().toggle();
                Intent intent = new Intent(getActivity(), HighSettingActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.menu_list_menu_7: {

                Util.viewSendTracker(getActivity(), "menu_list_menu_7");
                ((ISlidingMenu) getActivity()).getSlidingmenuInstance().toggle();
                Intent intent = new Intent(getActivity(), HighSettingActivity.class);
                startActivity(intent);

                break;
            }
            case R.id.menu_list_menu_11: {

                Util.viewSendTracker(getActivity(), "menu_list_menu_11");
                ((ISlidingMenu) getActivity()).getSlidingmenuInstance().toggle();
                Intent intent = new Intent(getActivity(), ElverelSettingActivity.class);
                startActivity(intent);

                break;
            }
            case R.id.menu_list_menu_8: {
                // Opens the notice screen through its static starter after the network check.
                if (NetworkServiceStatus.checkNetworkFailed(getActivity())) {
                    Util.viewSendTracker(getActivity(), "menu_list_menu_8");
                    ((ISlidingMenu) getActivity()).getSlidingmenuInstance().toggle();
                    NoticeAndEventActivity.startNoticeAndEventActivity(getActivity(), true);
                }
                break;
            }
            case R.id.menu_list_menu_9: {
                if (NetworkServiceStatus.checkNetworkFailed(getActivity())) {
                    Util.viewSendTracker(getActivity(), "menu_list_menu_9");
                    ((ISlidingMenu) getActivity()).getSlidingmenuInstance().toggle();
                    Intent intent = new Intent(getActivity(), NewWebViewActivity.class);
                    // The web view reads its target address from the "webUrl" extra.
                    intent.putExtra("webUrl", "http://support-site.example/faq/faq_lst.asp?sortKey=REGDATE&CateIdx=58&CateNm=엠넷");
                    startActivity(intent);
                }
                break;
            }
            case R.id.menu_list_menu_10: {
                Util.viewSendTracker(getActivity(), "menu_list_menu_10");
                ((ISlidingMenu) getActivity()).getSlidingmenuInstance().toggle();
                Intent intent = new Intent(getActivity(), VersionInfoActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.menu_list_menu_adult: {  //성인인증
                // The adult-check page opens only with a passing network check and a login;
                // otherwise the login alert is shown. This row is also hidden or shown by
                // checkUserAdult.
                if (NetworkServiceStatus.checkNetworkFailed(getActivity())) {
                    if (LoginInfo.getInstance().isLogin()) {
                        ((ISlidingMenu) getActivity()).getSlidingmenuInstance().toggle();
                        Intent intent = new Intent(getActivity(), AdultCheckWebViewActivity.class);
                        intent.putExtra("webUrl", "https://account-portal.example/common/ownAuth/initMnetAuthentication.html?returnURL=https://log.auth.example/log/aod_log_mob_adultchk.asp");
                        startActivity(intent);
                    } else {
                        new PopupCustomerLoginAlert(getActivity());
                    }
                }
                break;
            }
            case R.id.menu_list_menu_3: {

                Util.viewSendTracker(getActivity(), "menu_list_menu_3");
                // Asks for confirmation first. Only the positive button's listener runs the launch
                // logic, and the dialog passes null for the negative side.
                Util.showAlertMsg(getActivity(), "알림", "엠넷닷컴 뮤직 앱을 실행합니다. 엠넷닷컴 앱이 없는 경우 앱의 설치화면으로 이동합니다.", "승인", "취소", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog is dismissed before the package scan so it does not stay on
                        // screen while the external activity starts.
                        Util.dissmissAlertMsg();
                        // Scans every installed package, including those flagged by
                        // GET_UNINSTALLED_PACKAGES, for an exact package-name match. The flag is
                        // set on any match and never reset.
                        List<ApplicationInfo> mInstalledPkgList = getActivity().getApplicationContext().getPackageManager().getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
                        boolean m_blIsKakaoInstalled = false;
                        for (ApplicationInfo appInfo : mInstalledPkgList) {
                            if (appInfo.packageName.equals("com.mnet.app")) {
                                m_blIsKakaoInstalled = true;
                            }
                        }

                        if (m_blIsKakaoInstalled) {
                            // When the package is found, a custom-scheme VIEW intent is fired. Any
                            // exception, such as no activity handling the scheme, is logged
                            // through Util.eLog rather than shown to the user.
                            try {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse("mnetmobile://main"));
                                startActivity(intent);
                            } catch (Exception e) {
                                Util.eLog("LeftMenuFragment : onClick - menu_list_menu_3", e.toString());
                            }
                        } else {
                            // 앱이 없으면 마켓의 설치화면으로 이동
                            Intent gotoMarket = new Intent(Intent.ACTION_VIEW);
                            gotoMarket.setData(Uri.parse("market://details?id=com.mnet.app"));
                            startActivity(gotoMarket);
                        }
                    }
                }, null);
            }
            default:
                break;
        }
    }

    /**
     * Returns the single shared fragment, creating it on the first call. The check and assignment
     * are not synchronized.
     */
    public static LeftMenuFragment getInstance() {
        if (mInstance == null) {
            mInstance = new LeftMenuFragment();
        }

        return mInstance;
    }

    /**
     * Fills the header from the login state. A call made before setUiResource has bound the title
     * view is ignored, since mTxtTitle is still null then. When logged in, the user name is shown
     * with a leading space. The default user icon is used unless the stored login type is one of
     * the two recognised social values, and the logout button is visible. When logged out, a fixed
     * prompt and the default icon are shown and the logout button is removed from layout with
     * GONE.
     */
    public void checkLogin() {
        // 뷰 초기화 전에 호출된 경우 무시
        if (mTxtTitle != null) {
            if (LoginInfo.getInstance().isLogin()) {
                String logintype = ElverelApplication.preference.getLoginType();
                mImgIcon.setBackgroundResource(R.drawable.menu_ic_user);
                String szIcon = LoginInfo.getInstance().getUserName();

                if (logintype.equals("login_fb")) {
                    mImgIcon.setBackgroundResource(R.drawable.sidemenu_icon_facebook);
                } else if (logintype.equals("login_twitter")) {
                    mImgIcon.setBackgroundResource(R.drawable.sidemenu_icon_twitter);
                }

                mTxtTitle.setText(" " + szIcon);
                m_oBtnLogout.setVisibility(View.VISIBLE);
            } else {
                mTxtTitle.setText("로그인이 필요합니다.");
                mImgIcon.setBackgroundResource(R.drawable.menu_ic_user);
                m_oBtnLogout.setVisibility(View.GONE);
            }
        }
    }

    public void chcekSettingUI() {
        // Only runs when all three label views are bound. The version label is handled separately
        // below with its own null check, so it can be filled even when these labels are not.
        if (m_txtMenu6 != null && m_txtMenu7 != null && m_txtMenu4 != null) {
            SharedPreferences sprf = getActivity().getSharedPreferences("setting", 0);
            // Missing keys fall back to "800" for both quality settings and to "N" for push, so a
            // fresh install shows the 800-tier label for both rows and push OFF.
            String setting3g = sprf.getString("setting_m_3_q", "800");
            String settingWifi = sprf.getString("setting_m_w_q", "800");
            String pushSettingStr = sprf.getString("setting_push_send", "N");

            // Any stored push value other than exactly "N" displays ON.
            if (!pushSettingStr.equals("N")) {
                m_txtMenu4.setText("ON");
            } else {
                m_txtMenu4.setText("OFF");
            }

            // Quality codes map to labels in order: "5120" to the full-HD label, "2048" to HD, and
            // "800" to high quality. Any other string, such as "500" or an empty value, falls to
            // the low-quality label.
            if (setting3g.equals("5120")) {
                m_txtMenu7.setText("Full HD화질");
            } else if(setting3g.equals("2048")){
                m_txtMenu7.setText("HD화질");
            } else if (setting3g.equals("800")) {
                m_txtMenu7.setText("고화질");
            } else{
                m_txtMenu7.setText("저화질");
            }

            // Same mapping as above, applied to the Wi-Fi quality setting and its own label.
            if (settingWifi.equals("5120")) {
                m_txtMenu6.setText("Full HD화질");
            } else if(settingWifi.equals("2048")){
                m_txtMenu6.setText("HD화질");
            } else if (settingWifi.equals("800")) {
                m_txtMenu6.setText("고화질");
            } else{
                m_txtMenu6.setText("저화질");
            }
        }

        if (m_txtVersion != null) {
            String version = Util.getAppVersion(getActivity());
            m_txtVersion.setText(version);
        }
    }

    /**
     * Both checks below can hide the button, but only the first can show it. The button ends up
     * visible only when Util.getIsUserAdult returns false and the login info's adult value equals
     * "Y". For example, false with "Y" shows it, while false with "N", or true with either value,
     * hides it. getUserAdult must not return null, because equals is called on its result.
     */
    public void checkUserAdult() {
        //성인 인증 버튼
        if (Util.getIsUserAdult(getActivity())) {
            mBtnAdultWeb.setVisibility(View.GONE);
        } else {
            mBtnAdultWeb.setVisibility(View.VISIBLE);
        }

        //로그인 정보의 성인 여부 확인
        if (!LoginInfo.getInstance().getUserAdult().equals("Y")) {
            mBtnAdultWeb.setVisibility(View.GONE);
        }
    }

    /**
     * Handles the three actions registered in onActivityCreated on the activity's main thread. A
     * login success or logout refreshes the header and the adult button. The refresh action
     * re-reads the setting labels and the adult button but leaves the header alone.
     */
    private BroadcastReceiver loginUIReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // getAction() is dereferenced directly, so a broadcast with a null action would throw
            // here; the registered filter only admits intents carrying one of its actions.
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            } else if ("com.ralnomex.elverel.login.login_success".equals(intent.getAction()) || "com.ralnomex.elverel.login.logout".equals(intent.getAction())) {
                checkLogin();
                checkUserAdult();
            } else if ("com.ralnomex.elverel.left.menu.reflsh".equals(intent.getAction())) {
                chcekSettingUI();
                checkUserAdult();
            }
        }
    };

}
