/*
 * Shows a web page in a WebView with a toolbar and a left sliding menu, and watches navigations
 * for an adult-check callback address. onCreate builds the menu, registers a receiver for login
 * and logout broadcasts, reads the "webUrl" extra, then wires the toolbar, configures the WebView
 * and loads the page. When the user is logged in, each load goes through a session URL that
 * carries the auth key and names the target page as returnURL. When the callback address appears,
 * its isAdultChk value decides whether a server auth request is sent. The outcome is written to
 * the "setting" preferences, a menu refresh broadcast is sent and the activity finishes.
 */
package com.ralnomex.elverel.webview;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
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
import com.ralnomex.elverel.constants.ConstantsAPI;
import com.ralnomex.elverel.login.LoginInfo;
import com.ralnomex.elverel.net.OnHttpRequestListener;
import com.ralnomex.elverel.util.Util;
import com.slidingmenu.lib.SlidingMenu;

import java.util.HashMap;

import org.json.JSONObject;

public class AdultCheckWebViewActivity extends BaseActivity implements View.OnClickListener, ISlidingMenu {
	protected HashMap<String, Object>		m_oParameters;
	protected WebView						m_oWebView;
	/**
	 * Target page taken from the "webUrl" extra; every load either opens it directly or passes it
	 * as returnURL of the session page.
	 */
	protected String						webview_url;
	private ImageView                       mBtnClose;
	private ImageView                       mBtnRefresh;
	private ImageView                       mBtnBack;
	private ImageView                       mBtnForward;
	private SlidingMenu                     mSlidemenu             = null;
	/**
	 * One-shot flag set after a fresh load, so the next onPageFinished clears the back history
	 * once and Back cannot return to pages from before that load.
	 */
	private Boolean                         ClearHistory           = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_new_view);

		mSlidemenu = new SlidingMenu(this);
		mSlidemenu.setMode(SlidingMenu.LEFT);
		mSlidemenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		mSlidemenu.setShadowWidthRes(R.dimen.shadow_width);
		mSlidemenu.setShadowDrawable(R.drawable.shadow);
		mSlidemenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		mSlidemenu.setFadeDegree(0.35f);
		mSlidemenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		mSlidemenu.setMenu(R.layout.menu);

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.ralnomex.elverel.login.login_success");
		intentFilter.addAction("com.ralnomex.elverel.login.logout");
		registerReceiver(loginReceiver, intentFilter);

		webview_url = getIntent().getStringExtra("webUrl");
		// The buttons must be found before requestUrl runs, because requestUrl calls checkBtn,
		// which sets their backgrounds.
		setUiResource();
		initWebView();
		requestUrl();
		Util.viewSendTracker(this, "AdultCheckWebViewActivity");
	}

	@SuppressLint("SetJavaScriptEnabled")
	public void initWebView() {
		m_oWebView = (WebView) this.findViewById(R.id.custmer_webview_webview);
		m_oWebView.setBackgroundColor(0xFF212121);
		m_oWebView.getSettings().setJavaScriptEnabled(true);
		m_oWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		m_oWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
		m_oWebView.getSettings().setDomStorageEnabled(true);
		m_oWebView.setVerticalScrollBarEnabled(false);
		m_oWebView.setHorizontalScrollBarEnabled(false);
		m_oWebView.getSettings().setLoadWithOverviewMode(true);
		m_oWebView.getSettings().setUseWideViewPort(true);
		m_oWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
				// Page alerts become toasts and are confirmed at once, so page script never waits
				// on a dialog.
				Toast.makeText(AdultCheckWebViewActivity.this, message, Toast.LENGTH_LONG).show();
				result.confirm();
				return true;
			}
		});
		m_oWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Runs on every navigation, so the back and forward icons follow the WebView
				// history.
				checkBtn();

				Util.eLog("", "shouldOverrideUrlLoading " + url);
				// The adult check result arrives as the isAdultChk parameter of this callback URL
				if (url.startsWith("https://log.auth.example/log/aod_log_mob_adultchk.asp")) {
					// Example: "...adultchk.asp?a=1&isAdultChk=Y" splits into
					// "...adultchk.asp?a=1" and "isAdultChk=Y"; the second splits on "=" into
					// "isAdultChk" and "Y", so isAdult becomes true. "isAdultChk=" yields one
					// piece and leaves it false, and any matching piece holding "Y" is enough.
					String[] m_arParams = url.split("&");
					Util.eLog("", "isAdultChk " + url);
					Boolean isAdult = false;
					for (int i=0; i<m_arParams.length; i++) {
						if (m_arParams[i].indexOf("isAdultChk")!=-1) {
							String[] m_arAdult = m_arParams[i].split("=");
							if (m_arAdult.length > 1 && m_arAdult[1].equals("Y")) {
								isAdult=true;
							}
						}
					}

					// Mode 0 is Context.MODE_PRIVATE.
					SharedPreferences sprf = getSharedPreferences("setting", 0);
					final SharedPreferences.Editor sprfEdit = sprf.edit();
					if (isAdult) {
						// The address alone proves nothing: "Y" is stored once the server confirms the check.
						try {
							ConstantsAPI.requestUserAuth(getApplicationContext(), 0, new OnHttpRequestListener() {
								public void onHttpSendUrl(int id, String sendUrl) {}
								public void onHttpSendSuccess(int id, String sendUrl, String result) {
									String status = null;
									try {
										// If the body is not JSON, status stays null and fails the
										// "200" test below, so a bad reply counts as a failed
										// check.
										status = new JSONObject(result).optString("status");
									} catch (Exception e) {
										e.printStackTrace();
									}
									if (!"200".equals(status)) {
										Toast.makeText(getApplicationContext(),"실명 인증이 실패하였습니다.", Toast.LENGTH_SHORT).show();
										return;
									}
									// This write commits on its own because the outer commit
									// further down may already have run before the server answers.
									sprfEdit.putString("setting_user_adult", "Y").commit();
									Toast.makeText(getApplicationContext(),"실명 인증이 완료되었습니다.", Toast.LENGTH_SHORT).show();
									sendBroadcast(new Intent("com.ralnomex.elverel.left.menu.reflsh"));
								}
								public void onHttpSendFailure(int id, int statusCode, String errmsg) {
									Toast.makeText(getApplicationContext(),"실명 인증이 실패하였습니다.", Toast.LENGTH_SHORT).show();
								}
							});
						} catch(Exception e) {
							e.printStackTrace();
						}
					} else {
						Toast.makeText(getApplicationContext(),"실명 인증이 실패하였습니다.", Toast.LENGTH_SHORT).show();
						// Only the failed branch stores "N" synchronously; the success branch
						// stores "Y" later, inside the callback.
						sprfEdit.putString("setting_user_adult", "N");
					}
					// The user date is stored in both branches, whatever the check outcome.
					sprfEdit.putString("setting_user_adult_date", LoginInfo.getInstance().getUserDate());
					sprfEdit.commit();

					// The activity closes right after the request is sent, without waiting for the
					// reply; returning false leaves the load to the WebView.
					sendBroadcast(new Intent("com.ralnomex.elverel.left.menu.reflsh"));
					finish();
					return false;
				}
				return false;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// Cleared once here, after a load has finished, so the history starts at the
				// freshly loaded page.
				if (ClearHistory) {
					ClearHistory = false;
					m_oWebView.clearHistory();
				}
				super.onPageFinished(view, url);
				checkBtn();
				// Ends the progress dialog started in requestUrl.
				stopProgressDialog();
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				Toast.makeText(AdultCheckWebViewActivity.this, "Error occur" + description, Toast.LENGTH_SHORT).show();
			}
		});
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
		if(LoginInfo.getInstance().isLogin()) {

			// A logged-in user opens the session page with the stored auth key, and webview_url is
			// appended unchanged as returnURL.
			webUrlString = "https://user.auth.example/common/login/session.html?siteCode=S27&auth_key=" + ElverelApplication.preference.getLoginAuthKey() + "&returnURL=" + webview_url;
		}

		m_oWebView.loadUrl(webUrlString);
		ClearHistory = true;
		checkBtn();
	}

	/**
	 * Sets both icons to their inactive images first, then switches each to its active image only
	 * if that direction is possible. The null check covers calls after clearUiResource has
	 * released the WebView.
	 */
	public void checkBtn() {
		if ( m_oWebView != null ) {
			mBtnBack.setBackgroundResource(R.drawable.setting_ic_pre_dim);
			mBtnForward.setBackgroundResource(R.drawable.setting_ic_next_png);
			if ( m_oWebView.canGoBack() )
				mBtnBack.setBackgroundResource(R.drawable.setting_ic_pre);
			if ( m_oWebView.canGoForward() )
				mBtnForward.setBackgroundResource(R.drawable.setting_ic_next);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads the current page on every resume, including the first one that follows onCreate.
		m_oWebView.reload();
		checkBtn();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// An exception from unregistering is printed and ignored, so teardown continues.
			unregisterReceiver(loginReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private BroadcastReceiver loginReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Login success reloads the target page through the session URL with the current auth
			// key; logout closes the screen.
			if (!intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				if ("com.ralnomex.elverel.login.login_success".equals(intent.getAction())) {
					String webUrlString = "https://user.auth.example/common/login/session.html?siteCode=S27&auth_key=" + ElverelApplication.preference.getLoginAuthKey() + "&returnURL=" + webview_url;
					m_oWebView.loadUrl(webUrlString);
				}
				else if ("com.ralnomex.elverel.login.logout".equals(intent.getAction())) {
					finish();
				}
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.custmer_webview_toolbar_close:
				finish();
				break;
			case R.id.custmer_webview_toolbar_refresh:
				// Builds the same URL as requestUrl and re-arms the history clear, but shows no
				// progress dialog and does not update the icons.
				String webUrlString = webview_url;
				if(LoginInfo.getInstance().isLogin()) {
					webUrlString = "https://user.auth.example/common/login/session.html?siteCode=S27&auth_key=" + ElverelApplication.preference.getLoginAuthKey() + "&returnURL=" + webview_url;
				}
				m_oWebView.loadUrl(webUrlString);
				ClearHistory = true;
				break;
			case R.id.custmer_webview_toolbar_back:
				if ( m_oWebView.canGoBack() )
					m_oWebView.goBack();
				checkBtn();
				break;
			case R.id.custmer_webview_toolbar_forward:
				if ( m_oWebView.canGoForward() )
					m_oWebView.goForward();
				checkBtn();
				break;
			case R.id.main_btn_menu:
				mSlidemenu.toggle();
				break;
		}
	}

	@Override
	public void onBackPressed() {
		// Back closes an open menu first, then steps back in the WebView, and only leaves the
		// activity when there is no history.
		if ( mSlidemenu.isMenuShowing() )
			mSlidemenu.toggle();
		else if ( m_oWebView.canGoBack() )
			m_oWebView.goBack();
		else
			super.onBackPressed();
	}

	@Override
	protected void clearVariables() {

	}

	@Override
	protected void clearUiResource() {
		// After this m_oWebView is null; checkBtn tests for that, while the other methods use the
		// field without a check.
		m_oWebView.destroyDrawingCache();
		m_oWebView.destroy();
		m_oWebView = null;
	}

	/**
	 * Gives ISlidingMenu callers the menu built in onCreate.
	 */
	public SlidingMenu getSlidingmenuInstance() {
		return mSlidemenu;
	}

	public void slidingToggle() {
		if ( mSlidemenu != null )
			mSlidemenu.toggle();
	}
}
