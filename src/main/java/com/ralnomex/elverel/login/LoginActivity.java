/*
 * Login screen that sends credentials from four sources through NewLoginProcess.requestLogin: the
 * ID/password form, the Facebook SDK callback, a broadcast that signals a finished Facebook login,
 * and the Twitter activity's result. Each path starts the progress dialog, and its listener stops
 * it and passes the process to doLoginComplete, which judges success by LoginInfo.isLogin and
 * otherwise maps the return code to an alert. Facebook results reach the SDK only because
 * onActivityResult forwards every request code other than the Twitter one to callbackManager. The
 * receiver registered in onCreate is unregistered in onDestroy.
 */
package com.ralnomex.elverel.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ralnomex.elverel.R;
import com.ralnomex.elverel.base.BaseActivity;
import com.ralnomex.elverel.util.NetworkServiceStatus;
import com.ralnomex.elverel.util.Util;
import com.ralnomex.elverel.webview.JoinWebViewActivity;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;

public class LoginActivity extends BaseActivity implements OnClickListener {

	private RelativeLayout mLayoutLogin = null;
	private RelativeLayout mLayoutBottom = null;
	private ImageView mBtnBack = null;
	
	private EditText mEditId = null;
	private EditText mEditPw = null;
	
	private FrameLayout mBtnLogin = null;
	// 회원
	private FrameLayout mBtnJoin = null;
	private FrameLayout mBtnFindIdPw = null;
		
	// SNS 연동
	private FrameLayout mBtnLoginFb = null;
	private FrameLayout mBtnLoginTw = null;
	
	/**
	 * Receives activity results forwarded from onActivityResult; without that forwarding the
	 * FacebookCallback registered in onCreate never fires.
	 */
	private CallbackManager callbackManager;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		// 페이즈북
		FacebookSdk.sdkInitialize(getApplicationContext());
		FacebookSdk.setApplicationId("YOUR_FACEBOOK_APP_ID");
		// The SDK is initialised before the CallbackManager is created and before LoginManager is
		// used; moving these calls below the callback registration would use an uninitialised SDK.
		callbackManager = CallbackManager.Factory.create();
		
		// Callback registration
		LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
		    @Override
		    public void onSuccess(final LoginResult loginResult) {
		    	final AccessToken accessToken = loginResult.getAccessToken();
		    	
				startProgressDialog();
				final NewLoginProcess loginProcess = new NewLoginProcess();
				// The Facebook access token is sent in the id slot with an empty password under
				// the "login_fb" type.
				loginProcess.requestLogin(LoginActivity.this, "login_fb", accessToken.getToken(), "", new NewLoginProcess.ILoginListener() {
					
					public void onLoginComplete() {
						// The token is stored whenever the server call completes, before
						// doLoginComplete checks LoginInfo.isLogin, so FacebookUtil.isLogin can be
						// true even when the server refused the login.
						LoginInfo.getInstance().setFacebookToken(accessToken.getToken());
						stopProgressDialog();
						doLoginComplete(loginProcess);
					}					
				});    			
		    }
		    // Cancel and error start no progress dialog, so there is nothing to stop; the form
		    // simply stays as it was.
		    @Override
		    public void onCancel() {
		    }
		    @Override
		    public void onError(FacebookException exception) {
		    }
		});

		
		setUiResource();
		// Must follow setUiResource, since setLayoutLoginState uses the layouts found there; if a
		// user is already logged in it finishes the activity at once.
		initVariables();
		
		registerReceiver(facebookReceiver, new IntentFilter("com.cjem.vpjt.fb_login_complete"));

		Util.viewSendTracker(this, "LoginActivity");
	}

	@Override
	public void setUiResource() {
		mBtnBack = (ImageView)findViewById(R.id.login_btn_back);
		mLayoutLogin = (RelativeLayout)findViewById(R.id.login_layout_login);
		mLayoutBottom = (RelativeLayout)findViewById(R.id.login_layout_bottom);
		mEditId = (EditText)findViewById(R.id.login_edit_id);
		mEditPw = (EditText)findViewById(R.id.login_edit_pw);
		
		mBtnLogin = (FrameLayout)findViewById(R.id.login_btn);
		mBtnJoin = (FrameLayout)findViewById(R.id.login_btn_join);
		mBtnFindIdPw = (FrameLayout)findViewById(R.id.login_btn_find_idpw);
		mBtnLoginFb = (FrameLayout)findViewById(R.id.login_btn_fb_login);
		mBtnLoginTw = (FrameLayout)findViewById(R.id.login_btn_tw_login);
		
		
		
		mBtnLogin.setOnClickListener(this);
		mBtnBack.setOnClickListener(this);
		mBtnJoin.setOnClickListener(this);
		mBtnFindIdPw.setOnClickListener(this);
		mBtnLoginFb.setOnClickListener(this);
		mBtnLoginTw.setOnClickListener(this);

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	private BroadcastReceiver facebookReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(final Context context, Intent intent) {
			// Acts only when FacebookUtil holds a non-empty token, and unlike the SDK callback it
			// does not store the token again.
			if (FacebookUtil.getInstance(context).isLogin()) {
				startProgressDialog();
				final NewLoginProcess loginProcess = new NewLoginProcess();
				loginProcess.requestLogin(LoginActivity.this,
						"login_fb",
						FacebookUtil.getInstance(context).getToken(), "",
						new NewLoginProcess.ILoginListener() {

							public void onLoginComplete() {
								stopProgressDialog();
								doLoginComplete(loginProcess);
							}
						});
			}
		}
		
	};
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.login_btn_back:
			finish();
			break;
		case R.id.login_btn:
			try
			{
				// Every network action here proceeds only when checkNetworkFailed returns true.
				if(NetworkServiceStatus.checkNetworkFailed(this) == true)
				{
					
					String sId = mEditId.getText().toString();
					String sPw = mEditPw.getText().toString();
			
					if(sId.trim().equals(""))
					{
						//아이디를 입력해주세요.
						Toast.makeText(this, "아이디를 입력해주세요.", Toast.LENGTH_SHORT).show();
					}
					else if(sPw.trim().equals(""))
					{
						//비밀번호를 입력해주세요.
						Toast.makeText(this, "비밀번호를 입력해주세요.", Toast.LENGTH_SHORT).show();
					}
					else
					{
						String sType = "login_mnet_local";
						if(sId.contains("@") == true)
						{
							sType = "login_email";
						}
						
						startProgressDialog();
						final NewLoginProcess loginProcess = new NewLoginProcess();
						loginProcess.requestLogin(this, sType, sId, sPw, new NewLoginProcess.ILoginListener() {
							
							public void onLoginComplete() {
								stopProgressDialog();
								doLoginComplete(loginProcess);
							}					
						});
					}
				}
			}
			catch(Exception e)
			{
				Util.eLog("LoginActivity : onClick - login_btn", e.toString());
			}
			
			break;
		case R.id.login_btn_join:
		{
			if(NetworkServiceStatus.checkNetworkFailed(LoginActivity.this) == true)
			{
				// The join and find pages open inside JoinWebViewActivity, which receives the
				// address through the "webUrl" extra.
				Intent intWeb = new Intent(LoginActivity.this, JoinWebViewActivity.class);
				intWeb.putExtra("webUrl", "http://user.service.example/common/member/join.html?siteCode=S27&returnURL=http%3A%2F%2Ftv.service.example%2F");
				startActivity(intWeb);
			}
		}
		break;
		case R.id.login_btn_find_idpw:
		{
			if(NetworkServiceStatus.checkNetworkFailed(LoginActivity.this) == true)
			{
				Intent intWeb = new Intent(LoginActivity.this, JoinWebViewActivity.class);
				intWeb.putExtra("webUrl", "http://user.service.example/common/member/findID.html?siteCode=S27&returnURL=http%3A%2F%2Ftv.service.example%2F");
				startActivity(intWeb);
			}
		}
		break;
		case R.id.login_btn_tw_login:
			{
				if(NetworkServiceStatus.checkNetworkFailed(LoginActivity.this) == true)
				{
					// twitter 로그인
					Intent intent_tw = new Intent(LoginActivity.this, TwitterLoginActivity.class);
					// The request code 10000 is the one onActivityResult checks to recognise the
					// Twitter result.
					startActivityForResult(intent_tw, 10000);
				}
			}
			break;
		case R.id.login_btn_fb_login:
			if(NetworkServiceStatus.checkNetworkFailed(this) == true)
			{
				// Clearing the SDK's current token and the WebView cookies forces a fresh login
				// rather than reuse of an earlier account.
				AccessToken.setCurrentAccessToken(null);
				
				// 쿠키클리어
				CookieSyncManager.createInstance(getApplicationContext());
				CookieManager cookieManager = CookieManager.getInstance();
				cookieManager.removeAllCookie();
				
				// SUPPRESS_SSO makes the SDK use its web dialog instead of an installed Facebook
				// app; the result comes back through onActivityResult to callbackManager.
				LoginManager.getInstance().setLoginBehavior(com.facebook.login.LoginBehavior.SUPPRESS_SSO);
				LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "user_friends"));
			}
			break;
		}
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the Twitter branch calls super.onActivityResult; every other request code goes to
		// callbackManager alone.
		if(requestCode == 10000) {
			// Twitter 로그인 결과
			if(resultCode == RESULT_OK) {
				
				String strToken = LoginInfo.getInstance().getTwitterKey();
				String strTokenSecret = LoginInfo.getInstance().getTwitterSecret();
				
				// Login starts only when both key and secret in LoginInfo are non-empty; otherwise
				// a RESULT_OK does nothing.
				if(!strToken.equals("") && !strTokenSecret.equals("")) {
					startProgressDialog();
					final NewLoginProcess loginProcess = new NewLoginProcess();
					// The Twitter key goes in the id slot and the secret in the password slot
					// under "login_twitter".
					loginProcess.requestLogin(LoginActivity.this, "login_twitter", strToken, strTokenSecret, new NewLoginProcess.ILoginListener() {
						
						public void onLoginComplete() {
							stopProgressDialog();
							doLoginComplete(loginProcess);
						}					
					});
				}
			}
			super.onActivityResult(requestCode, resultCode, data);
		} else {
			callbackManager.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	@Override
	protected void initVariables() {
		setLayoutLoginState();
	}

	@Override
	public void onStart() {
		super.onStart();
		
	}
	
	@Override
	public void onStop() {
		super.onStop();
		
	}

	@Override
	protected void clearUiResource() {
	}

	@Override
	protected void clearVariables() {
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in onCreate.
		unregisterReceiver(facebookReceiver);
	}
	
	public void setLayoutLoginState() {
		// Called at start-up and after each failure alert is dismissed: an existing login hides
		// the form and closes the screen, otherwise the form is shown again.
		if(LoginInfo.getInstance().isLogin()) {
			// 로그인 되었을 때 처리
			mLayoutBottom.setVisibility(RelativeLayout.GONE);
			mLayoutLogin.setVisibility(RelativeLayout.GONE);
			finish();
		} else {
			mLayoutBottom.setVisibility(RelativeLayout.VISIBLE);
			mLayoutLogin.setVisibility(RelativeLayout.VISIBLE);
		}
	}
	
	public void doLoginComplete(NewLoginProcess process) {
		// Success is read from LoginInfo.isLogin, not from the process; the login_success
		// broadcast goes out before the alert, and confirming the alert closes the screen.
		if(LoginInfo.getInstance().isLogin() == true)
		{
			// 로그인 완료
			sendBroadcast(new Intent("com.ralnomex.elverel.login.login_success"));
			
			Util.showAlertMsg(this, "알림", "로그인에 성공하였습니다.", "확인", new OnClickListener() {
				public void onClick(View v) {
					Util.dissmissAlertMsg();
					finish();
				}
			});
		}
		else
		{
			// 로그인 실패
			if(process.getReturnCode().equals("EGE01") == true)
			{
				// EGE01 shows a notice that the service is under scheduled maintenance.
				Util.showAlertMsg(this, "알림", "죄송합니다. 서비스 정기점검 중입니다.", "확인",	new OnClickListener() {
					public void onClick(View v) {
						Util.dissmissAlertMsg();
						setLayoutLoginState();
					}
				});
			}
			else if(process.getReturnCode().equals("EGE02") == true ||
					process.getReturnCode().equals("EGE03") == true ||
					process.getReturnCode().equals("EGE04") == true)
			{
				// EGE02, EGE03 and EGE04 share one message asking the user to try again later.
				Util.showAlertMsg(this, "알림", "죄송합니다. 잠시 후 다시 시도해 주세요.", "확인",	new OnClickListener() {
					public void onClick(View v) {
						Util.dissmissAlertMsg();
						setLayoutLoginState();
					}
				});
			}	
			else if (process.getReturnCode().equals(
					"EOA01") == true) {
				// EOA01 tells the user the ID or password does not match.
				Util.showAlertMsg(this, "알림",
						"입력하신 ID또는 Password가 일치하지 않습니다. 다시 입력해 주세요.", "확인",
						new OnClickListener() {
							public void onClick(View v) {
								Util.dissmissAlertMsg();
								setLayoutLoginState();
							}
						});
			}
			else if(process.getReturnCode().equals("EOA05") == true)
			{
				// EOA05 offers two buttons: confirm resets the form and opens the join page in an
				// external browser via ACTION_VIEW, cancel only resets the form.
				Util.showAlertMsg(this, "알림", "미가입 회원 입니다. 회원 가입 페이지로 이동하시겠습니까?", "확인", "취소", new OnClickListener() {
					public void onClick(View v) {
						Util.dissmissAlertMsg();
		        		setLayoutLoginState();
		        		// 회원 가입 이동
		                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://user.service.example/common/member/join.html?siteCode=S27&returnURL=http://m.tv.service.example/m/elverel/elverel.m"));
		                startActivity(intent);
					}
				}, new OnClickListener() {
					public void onClick(View v) {
						Util.dissmissAlertMsg();
		        		setLayoutLoginState();
					}
				});
			}
			else if(process.getReturnCode().equals("EOA06") == true)
			{
				// EOA06 asks the user to contact customer support.
				Util.showAlertMsg(this, "알림", "고객센터로 문의해 주세요.", "확인", new OnClickListener() {
					public void onClick(View v) {
						Util.dissmissAlertMsg();
	        			setLayoutLoginState();
					}
				});
			}
			else if(process.getReturnCode().equals("EOA07") == true)
			{
				Util.showAlertMsg(this, "알림", "서비스 이용을 위해 약관동의가 필요합니다.", "확인", new OnClickListener() {
					public void onClick(View v) {
						Util.dissmissAlertMsg();
		        		setLayoutLoginState();
		        		// 약관 동의 페이지 이동
		                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("http://member.service.example/agree/mob_agree.asp?siteCode=S27&mbrNo=%s", process.getMbrNo())));
		                startActivity(intent);
					}
				});
			}
		}
	}
	
}
