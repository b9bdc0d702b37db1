/*
 * Shows a voting page in a WebView with back, forward, refresh and close buttons and a left
 * sliding menu, and links the page's login flow to the app's login state. onCreate runs in this
 * order: inflate the layout, attach the menu, register a receiver for login and logout broadcasts,
 * wire the buttons, configure the WebView, then load the first URL. When the user is logged in,
 * the first page is a session page that carries the stored auth key and returns to the vote page;
 * otherwise it is the vote page itself. Each such load sets ClearHistory, and onPageFinished then
 * wipes the back history. shouldOverrideUrlLoading catches login, session-out, logout and
 * external-content URLs, and checkBtn keeps the arrow icons in step with the history.
 */
package com.ralnomex.elverel.webview;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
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
import com.ralnomex.elverel.popup.PopupLogin;
import com.ralnomex.elverel.util.Util;
import com.slidingmenu.lib.SlidingMenu;

import java.util.HashMap;

public class WebViewActivity extends BaseActivity implements View.OnClickListener, ISlidingMenu {
	/**
	 * Set in initWebView and set to null in clearUiResource, which is why checkBtn checks it for
	 * null.
	 */
	protected WebView   m_oWebView;
	protected String webview_url;
	private SlidingMenu mSlidemenu = null;
	
	protected HashMap<String, Object> m_oParameters;
	
	private ImageView mBtnClose;
	private ImageView mBtnRefresh;
	private ImageView mBtnBack;
	private ImageView mBtnForward;
	
	/**
	 * One-shot flag: set whenever a fresh start or session page is loaded, and cleared in
	 * onPageFinished after the history is wiped.
	 */
	private Boolean ClearHistory = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.custmer_webview);
		
		mSlidemenu = new SlidingMenu(this);
        mSlidemenu.setMode(SlidingMenu.LEFT);
        mSlidemenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        mSlidemenu.setShadowWidthRes(R.dimen.shadow_width);
        mSlidemenu.setShadowDrawable(R.drawable.shadow);
        mSlidemenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        mSlidemenu.setFadeDegree(0.35f);
        // SLIDING_CONTENT makes the menu slide the content area rather than the whole window.
        mSlidemenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
        mSlidemenu.setMenu(R.layout.menu);
        
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.ralnomex.elverel.login.login_success");
        intentFilter.addAction("com.ralnomex.elverel.login.logout");
        // Unregistered in onDestroy.
        this.registerReceiver(loginReceiver, intentFilter);
		
		// setUiResource must run before requestUrl, because requestUrl calls checkBtn, which uses
		// the buttons found here.
		setUiResource();
		initWebView();

		requestUrl();
		
		Util.viewSendTracker(this, "WebViewActivity");
	}
	
	private BroadcastReceiver loginReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			// The filter registered in onCreate holds only the two login actions, so this branch
			// is not reached through that registration.
			if (intent.getAction().equals( ConnectivityManager.CONNECTIVITY_ACTION)) {
				// connectivity changes are ignored
			} else if ("com.ralnomex.elverel.login.login_success".equals(intent.getAction())) {
				String webUrlString = "";
				// After an app login, the session page exchanges the stored auth key and then
				// returns to the vote page.
				webUrlString = "https://user.interest.me/common/login/session.html?siteCode=S39&auth_key=" + ElverelApplication.preference.getLoginAuthKey()+"&returnURL=http://dev.vote-server.example/top10/vote";
            	m_oWebView.loadUrl(webUrlString);
			} else if ("com.ralnomex.elverel.login.logout".equals(intent.getAction())) {
				// A logout ends this screen; this activity sends the same broadcast itself when
				// the page logs out.
				finish();
			}
		}
	};

	@SuppressLint("SetJavaScriptEnabled")
	public void initWebView(){		
		m_oWebView = (WebView)findViewById(R.id.custmer_webview_webview);
		m_oWebView.setBackgroundColor(0xff212121);
		m_oWebView.getSettings().setJavaScriptEnabled(true);
		m_oWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		m_oWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
		m_oWebView.getSettings().setDomStorageEnabled(true);
		
		m_oWebView.setVerticalScrollBarEnabled(false);
		m_oWebView.setHorizontalScrollBarEnabled(false);
		
        m_oWebView.getSettings().setLoadWithOverviewMode(true);
        // Wide viewport together with overview mode scales the page to fit the screen width.
        m_oWebView.getSettings().setUseWideViewPort(true);
        
        m_oWebView.setWebChromeClient(new WebChromeClient()
        {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result)
            {
                // JavaScript alerts appear as toasts. confirm() releases the page at once, and
                // returning true tells the WebView that no dialog is needed.
                Toast.makeText(WebViewActivity.this, message, Toast.LENGTH_LONG).show();
                result.confirm();
                return true;
            };
        });
        
		m_oWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String sUrl) {
				checkBtn();				
				Util.eLog("", "shouldOverrideUrlLoading " + sUrl);
				// true means the WebView does not load sUrl itself; only the final else branch
				// returns false.
				boolean handled = true;
				// The session-out prefix is tested before the general login prefix because it also
				// starts with it; swapping the two would send session-outs down the login path.
				if(sUrl.startsWith("http://user.interest.me/common/login/login.html?siteCode=S39&auth=fail_login_sessionout") ) {
					// 세션아웃
					String webUrlString = "";
					webUrlString = "http://dev.vote-server.example/top10/vote";
					m_oWebView.loadUrl(webUrlString);
					// Once the vote page finishes loading, history is cleared so Back cannot
					// return to the failed login page.
					ClearHistory = true;
				} else if( sUrl.startsWith("http://user.interest.me/common/login/login.html") ) {
					// 앱에 로그인 되어 있으면 세션 페이지로 이동
					if (LoginInfo.getInstance().isLogin()){
						String webUrlString = "";
						webUrlString = "https://user.interest.me/common/login/session.html?siteCode=S39&auth_key=" + ElverelApplication.preference.getLoginAuthKey()+"&returnURL=http://dev.vote-server.example/top10/vote";
		            	m_oWebView.loadUrl(webUrlString);
		            	// Example: the session page redirects to the vote page, the history is
		            	// cleared, and Back then leaves the activity instead of revisiting the
		            	// session page.
		            	ClearHistory = true;
					} else{
						// 로그인 안 되었으면 app 내부의 로그인 페이지로 이동
						Intent newActivity = new Intent(WebViewActivity.this,LoginActivity.class);
						// Opens the app's own login screen; a later login_success broadcast loads
						// the session page in this WebView.
						newActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						WebViewActivity.this.startActivity(newActivity);
					}
				} else if( sUrl.startsWith("http://user.interest.me/common/login/logout.htm") )	{
					// 로그아웃 처리 후 화면을 다시 연다
					LoginInfo.getInstance().setLogout();
					// The broadcast also reaches this activity's registered receiver, which calls
					// finish() as well.
					WebViewActivity.this.sendBroadcast(new Intent("com.ralnomex.elverel.login.logout"));
        			finish();
        			
        			// The new instance runs requestUrl with the user now logged out, so it opens
        			// the plain vote page.
        			Intent newActivity = new Intent(WebViewActivity.this, WebViewActivity.class);
					newActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					WebViewActivity.this.startActivity(newActivity);					
				} else if(sUrl.startsWith("http://m.mnet.interest.me") || sUrl.startsWith("http://m.mnet.com")) {
					// open the Mnet contents in an external viewer
					Intent intent = new Intent(Intent.ACTION_VIEW);
					// The URL goes to whatever app handles ACTION_VIEW; if none exists the
					// exception is only logged, and the URL still counts as handled, so the
					// WebView stays on the current page.
					intent.setData(Uri.parse(sUrl));
					try {
						startActivity(intent);
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					}
				} else {
					handled = false;
				}
					
				return handled;
			}
			
			public void onPageFinished(WebView view, String url)
			{
				// Clearing runs after the page finishes, so only the page just loaded remains in
				// history.
				if(ClearHistory) {
					ClearHistory = false;
					m_oWebView.clearHistory();
				}
				
				super.onPageFinished(view, url);
				checkBtn();
				
				// Closes the progress dialog opened in requestUrl.
				stopProgressDialog();
			}			
			
			@Override
            public void onReceivedError(WebView view, int errorCode,
                    String description, String failingUrl) {
				// The description follows "Error occur" with no separator.
				Toast.makeText(WebViewActivity.this, "Error occur" + description, Toast.LENGTH_SHORT).show();
            }
		});
	}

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
	
	/**
	 * Chooses the start URL: the plain vote page when logged out, or the session page with the
	 * stored auth key when logged in.
	 */
	public void requestUrl() {
		startProgressDialog();
		
		String webUrlString = "";
		webUrlString = "http://dev.vote-server.example/top10/vote";
		if (LoginInfo.getInstance().isLogin()) {
			webUrlString = "https://user.interest.me/common/login/session.html?siteCode=S39&auth_key=" + ElverelApplication.preference.getLoginAuthKey()+"&returnURL=http://dev.vote-server.example/top10/vote";
		}
		
		Util.eLog("", "webUrlString " + webUrlString);
    	m_oWebView.loadUrl(webUrlString);
    	ClearHistory = true;
    	
    	checkBtn();
	}
	
	public void checkBtn() {
		if(m_oWebView != null){
			// Both icons are first reset to their default drawables and then switched only when
			// the matching history direction exists.
			mBtnBack.setBackgroundResource(R.drawable.setting_ic_pre_dim);
			mBtnForward.setBackgroundResource(R.drawable.setting_ic_next_png);

			if ( m_oWebView.canGoBack() == true){
				mBtnBack.setBackgroundResource(R.drawable.setting_ic_pre);
			}		
			if( m_oWebView.canGoForward() == true ){
				mBtnForward.setBackgroundResource(R.drawable.setting_ic_next);
			}
		}
	}
	
	@Override
	protected void initVariables() { }
	
	@Override
	protected void onResume() {
		super.onResume();
		checkBtn();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A failed unregister is logged instead of being thrown out of onDestroy.
		try {
			unregisterReceiver(loginReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}	
	}

	@Override
	public void onClick(View v) {
		switch( v.getId() )
		{
		case R.id.custmer_webview_toolbar_close :
			finish();
			break;
		case R.id.custmer_webview_toolbar_refresh:
			// Refresh starts again from the start URL, chosen the same way as in requestUrl but
			// without the progress dialog, instead of calling reload().
			String webUrlString = "http://dev.vote-server.example/top10/vote";
			if (LoginInfo.getInstance().isLogin()) {
				webUrlString = "https://user.interest.me/common/login/session.html?siteCode=S39&auth_key=" + ElverelApplication.preference.getLoginAuthKey()+"&returnURL=http://dev.vote-server.example/top10/vote";
			}
			
			m_oWebView.loadUrl(webUrlString);	
	    	ClearHistory = true;
			break;
		case R.id.custmer_webview_toolbar_back:
			if ( m_oWebView.canGoBack() == true){
				m_oWebView.goBack();
			}			
			// Runs whether or not navigation happened, so the icons match the history.
			checkBtn();
			break;
		case R.id.custmer_webview_toolbar_forward:
			if( m_oWebView.canGoForward() == true ){
				m_oWebView.goForward();
			}
			checkBtn();
			break;
		case R.id.main_btn_menu:
			mSlidemenu.toggle();
			break;
		case R.id.main_btn_login:
			
			// A logged-in user gets the login popup; anyone else is sent to LoginActivity.
			if( LoginInfo.getInstance().isLogin() )
			{
				new PopupLogin( this );
			}
			else
			{
				Intent newActivity = new Intent( this, LoginActivity.class);
				newActivity.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
				startActivity( newActivity );
			}
			
			break;
		case R.id.main_txt_title:
			finish();
			break;
		}
	}

	@Override
	public void onBackPressed() {		
		// Back first closes an open menu, then steps back through web history, and only then
		// leaves the activity.
		if (mSlidemenu.isMenuShowing()) {
			mSlidemenu.toggle();
		} else if( m_oWebView.canGoBack() == true ){
			m_oWebView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void clearUiResource() {
		m_oWebView.destroyDrawingCache();
		m_oWebView.destroy();
		// With the field null, later checkBtn calls do nothing.
		m_oWebView = null;
	}

	@Override
	protected void clearVariables() { }
	
	@Override
	public SlidingMenu getSlidingmenuInstance() {
		return mSlidemenu;
	}

	@Override
	public void slidingToggle() {
		// Guarded, since the menu is created only in onCreate.
		if (mSlidemenu != null) {
			mSlidemenu.toggle();
		}
	}
}
