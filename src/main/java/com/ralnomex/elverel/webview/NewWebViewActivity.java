/*
 * Shows the page named by the "webUrl" extra in a WebView with a back/forward/refresh/close
 * toolbar and a left sliding menu, opening it through the session URL when the user is logged in.
 * onCreate builds the menu, registers a receiver for login-success and logout broadcasts, then
 * runs setUiResource, initWebView and requestUrl in that order. shouldOverrideUrlLoading reacts
 * only to the login and logout pages on one account host, and every other URL loads inside the
 * WebView. The ClearHistory flag links each load call to onPageFinished, which wipes history once
 * that page is done.
 */
package com.ralnomex.elverel.webview;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import com.ralnomex.elverel.ElverelApplication;
import com.ralnomex.elverel.R;
import com.ralnomex.elverel.base.BaseActivity;
import com.ralnomex.elverel.base.ISlidingMenu;
import com.ralnomex.elverel.login.LoginActivity;
import com.ralnomex.elverel.login.LoginInfo;
import com.ralnomex.elverel.util.Util;
import com.slidingmenu.lib.SlidingMenu;

import java.util.HashMap;

public class NewWebViewActivity extends BaseActivity implements View.OnClickListener, ISlidingMenu{
    protected WebView m_oWebView;
    protected HashMap<String, Object> m_oParameters;
    /**
     * Taken from the "webUrl" extra; it becomes the returnURL of each session link and is
     * forwarded to LoginActivity and to the restarted copy after logout.
     */
    protected String webview_url;
    private ImageView mBtnClose, mBtnRefresh, mBtnBack, mBtnForward;
    private SlidingMenu mSlidemenu = null;
    /**
     * True while a load is pending that should start a fresh history; read and reset by
     * onPageFinished.
     */
    private Boolean ClearHistory = false;


    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.web_new_view );


		/*
         * sliding menu
		 */
        mSlidemenu = new SlidingMenu(this);
        mSlidemenu.setMode(SlidingMenu.LEFT);
        mSlidemenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        mSlidemenu.setShadowWidthRes(R.dimen.shadow_width);
        mSlidemenu.setShadowDrawable(R.drawable.shadow);
        mSlidemenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        mSlidemenu.setFadeDegree(0.35f);
        // Must run after setContentView, since SLIDING_CONTENT wraps the content view already set.
        mSlidemenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
        mSlidemenu.setMenu(R.layout.menu);

        // The receiver needs to be in place before the first load so that a later login reloads
        // the page; onDestroy removes it.
        IntentFilter iF = new IntentFilter();
        iF.addAction("com.ralnomex.elverel.login.login_success");
        iF.addAction("com.ralnomex.elverel.login.logout");
        registerReceiver(loginReceiver, iF);

        webview_url = getIntent().getStringExtra( "webUrl" );

        // checkBtn, reached from requestUrl, uses both the toolbar buttons and m_oWebView, so
        // these two calls must come first.
        setUiResource();
        initWebView();
        requestUrl();

        Util.viewSendTracker( this, "NewWebViewActivity" );
    }

    @SuppressLint( "SetJavaScriptEnabled" )
    public void initWebView() {
        // WebView管理
        m_oWebView = (WebView) findViewById( R.id.custmer_webview_webview );
        m_oWebView.setBackgroundColor( 0xFF212121 );

        // JSの利用はデフォルトでOFF
        m_oWebView.getSettings().setJavaScriptEnabled( true );
        // JSから呼ばれるwindow.openの許可設定
        m_oWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically( true );
        m_oWebView.getSettings().setPluginState( WebSettings.PluginState.ON );
        // HTML5 Web StorageのAPIが使えるように設定
        m_oWebView.getSettings().setDomStorageEnabled( true );
        m_oWebView.setVerticalScrollBarEnabled( false );
        m_oWebView.setHorizontalScrollBarEnabled( false );
        // 画面をWebViewにフィットさせる
        m_oWebView.getSettings().setLoadWithOverviewMode( true );
        // viewportタグの指定
        m_oWebView.getSettings().setUseWideViewPort( true );
        // ダイアログを表示する場合に必要
        m_oWebView.setWebChromeClient( new WebChromeClient() {

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // Page alerts become long toasts; confirm() releases the page's waiting alert call
                // and true suppresses the default dialog.
                Toast.makeText(NewWebViewActivity.this, message, Toast.LENGTH_LONG).show();
                // JsResultを実行する場合は必須
                result.confirm();
                return true;
            }
        });

        m_oWebView.setWebViewClient( new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading( WebView view, String url ) {
                // true cancels the tapped URL, false lets the WebView load it. Branches that never
                // assign it keep true, so the session-out and LoginActivity paths cancel the
                // tapped page.
                boolean bUseJS = true;
                checkBtn();


                Util.eLog( "", "shouldOverrideUrlLoading " + url );


                // Checked before the general login.html prefix because that prefix matches this
                // URL too. The session-out page is replaced by the raw webview_url, and history is
                // cleared when it finishes.
                if (url.startsWith("http://accounts.alpha.example/common/login/login.html?siteCode=S27&auth=fail_login_sessionout")) {
                    m_oWebView.loadUrl( webview_url);
                    ClearHistory = true;

                } else if(url.startsWith("http://accounts.alpha.example/common/login/login.html")){
                    // Logged in: the session URL restores the session and returns to webview_url.
                    // Logged out: LoginActivity opens and the tapped login page is not loaded.
                    if(LoginInfo.getInstance().isLogin()){
                        String webUrlString = "https://accounts.alpha.example/common/login/session.html?siteCode=" + "S27" + "&auth_key=" + ElverelApplication.preference.getLoginAuthKey() + "&returnURL=" + webview_url;
                        m_oWebView.loadUrl( webUrlString);
                        ClearHistory = true;
                        return true;
                    } else {
                        Intent intent = new Intent(NewWebViewActivity.this, LoginActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("webUrl", webview_url);
                        startActivity(intent);
                    }

                } else if(url.startsWith("http://accounts.alpha.example/common/login/logout.htm")){
                    // Clears local login state and broadcasts logout; this activity's own receiver
                    // answers that with finish. A new copy is started on the same webUrl, and
                    // false lets the logout page load meanwhile.
                    LoginInfo.getInstance().setLogout();
                    Intent intent = new Intent("com.ralnomex.elverel.login.logout");
                    sendBroadcast(intent);
                    finish();

                    Intent i = new Intent(NewWebViewActivity.this, NewWebViewActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.putExtra("webUrl", webview_url);
                    startActivity(i);
                    return false;
                } else {
                    // Unlike NewEventWebViewActivity there is no host check or external viewer, so
                    // every other URL, on any host, loads here.
                    bUseJS = false;
                }

                return bUseJS;
            }

            @Override
            public void onPageFinished( WebView view, String url ) {
                // Clearing only after the page finishes keeps that page as the sole entry, so Back
                // cannot return past a session load or refresh.
                if (ClearHistory) {
                    ClearHistory = false;
                    m_oWebView.clearHistory();
                }

                super.onPageFinished( view, url );
                checkBtn();
                // Closes the dialog opened in requestUrl; it runs after every page, not just the
                // first.
                stopProgressDialog();
            }

            // The failure description is shown in a short toast; nothing else reacts to the error.
            public void onReceivedError( WebView view, int errorCode, String description, String failingUrl ) {
                Toast.makeText( NewWebViewActivity.this, "Error occur" + description, Toast.LENGTH_SHORT ).show();
            }
        } );

    }

    @Override
    protected void initVariables() {
    }

    @Override
    protected void setUiResource() {
        mBtnClose = (ImageView) findViewById(R.id.custmer_webview_toolbar_close);
        mBtnRefresh = (ImageView) findViewById(R.id.custmer_webview_toolbar_refresh);
        mBtnBack = (ImageView) findViewById(R.id.custmer_webview_toolbar_back);
        mBtnForward = (ImageView) findViewById(R.id.custmer_webview_toolbar_forward);

        mBtnClose.setOnClickListener(this);
        mBtnRefresh.setOnClickListener(this);
        mBtnBack.setOnClickListener(this);
        mBtnForward.setOnClickListener(this);

    }

    public void requestUrl() {
        startProgressDialog();
        Util.eLog("", "webUrlString " + webview_url);
        String webUrlString = webview_url;

        if(LoginInfo.getInstance().isLogin())
            webUrlString = "https://accounts.alpha.example/common/login/session.html?siteCode=" + "S27" + "&auth_key=" + ElverelApplication.preference.getLoginAuthKey() + "&returnURL=" + webview_url;

        m_oWebView.loadUrl( webUrlString);

        ClearHistory = true;
        checkBtn();
    }

    /**
     * Both buttons first get their default drawables, then the active ones where canGoBack or
     * canGoForward allow. The null check skips all of it after clearUiResource.
     */
    public void checkBtn() {
        if (m_oWebView != null) {
            mBtnBack.setBackgroundResource(R.drawable.setting_ic_pre_dim);
            mBtnForward.setBackgroundResource(R.drawable.setting_ic_next_png);
            if (m_oWebView.canGoBack()) {
                mBtnBack.setBackgroundResource(R.drawable.setting_ic_pre);
            }

            if( m_oWebView.canGoForward() ){
                mBtnForward.setBackgroundResource(R.drawable.setting_ic_next);
            }
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
        case R.id.custmer_webview_toolbar_close:
            finish();
            break;


        // Rebuilds the first URL from the current login state instead of reloading the current
        // page, then clears history when it finishes.
        case R.id.custmer_webview_toolbar_refresh:
            String webUrlString = webview_url;

            if(LoginInfo.getInstance().isLogin())
                webUrlString = "https://accounts.alpha.example/common/login/session.html?siteCode=" + "S27" + "&auth_key=" + ElverelApplication.preference.getLoginAuthKey() + "&returnURL=" + webview_url;

            m_oWebView.loadUrl( webUrlString);
            ClearHistory = true;
            break;

        case R.id.custmer_webview_toolbar_back:
            if (m_oWebView.canGoBack()) {
                m_oWebView.goBack();
            }
            checkBtn();
            break;

        case R.id.custmer_webview_toolbar_forward:
            if (m_oWebView.canGoForward()) {
                m_oWebView.goForward();
            }
            checkBtn();
            break;

        case R.id.main_btn_menu:
            mSlidemenu.toggle();
            break;

        default:
            break;
        }

    }

    @Override
    public void onBackPressed() {
        // Priority order: close the menu, then go back in the WebView, then the default back
        // action.
        if( mSlidemenu.isMenuShowing() )mSlidemenu.toggle();
        else if( m_oWebView.canGoBack() )m_oWebView.goBack();
        else super.onBackPressed();

    }


    @Override
    protected void clearUiResource() {
        // Destroys the WebView and drops the reference so later checkBtn calls do nothing.
        m_oWebView.destroyDrawingCache();
        m_oWebView.destroy();
        m_oWebView = null;

    }

    @Override
    protected void clearVariables() {
    }


    @Override
    public SlidingMenu getSlidingmenuInstance() {
        return mSlidemenu;
    }


    @Override
    public void slidingToggle() {
        if(mSlidemenu!=null)mSlidemenu.toggle();

    }

    @Override
    protected void onResume() {
        super.onResume();
        checkBtn();
    }

    private BroadcastReceiver loginReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {

            }else if("com.ralnomex.elverel.login.login_success".equals(intent.getAction())) {
                // Reloads through the session URL with the new auth key; ClearHistory stays
                // untouched, so older entries remain.
                String webUrlString = "https://accounts.alpha.example/common/login/session.html?siteCode=" + "S27" + "&auth_key=" + ElverelApplication.preference.getLoginAuthKey() + "&returnURL=" + webview_url;
                m_oWebView.loadUrl(webUrlString);
            }else if("com.ralnomex.elverel.login.logout".equals(intent.getAction())){//로그아웃
                finish();
            }
        }
    };
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try{
            // Throws if the receiver was never registered; the exception is just printed so
            // onDestroy still completes.
            unregisterReceiver(loginReceiver);
        }catch( Exception e ){
            e.printStackTrace();
        }
    }
}
