/*
 * Signs a user in through two chained asynchronous POST requests. The first goes to an auth
 * endpoint chosen by login type; on result code S0000 its auth key and encrypted wim_info are
 * saved to application preferences, and the decrypted wim_info fills LoginInfo. The second sends
 * those saved values and the device id to a secure login endpoint, and on status "200" marks
 * LoginInfo logged in with an access token. Most failure paths clear the saved auth key, wim_info
 * and login type before calling onLoginComplete. autoLoginProcess restores state from preferences,
 * re-runs the flow with the saved auth key and broadcasts a success or fail intent.
 */
package com.ralnomex.elverel.login;

import android.content.Context;
import android.content.Intent;
import android.util.Base64;
import android.util.Log;

import com.ralnomex.elverel.ElverelApplication;
import com.ralnomex.elverel.httpclient.IServiceDispatch;
import com.ralnomex.elverel.httpclient.ServiceDispatch;
import com.ralnomex.elverel.httpclient.ServiceFactory;
import com.ralnomex.elverel.util.AuthCrypto;
import com.ralnomex.elverel.util.Util;

import java.net.URLDecoder;

import org.json.JSONArray;
import org.json.JSONObject;

import twitter4j.auth.AccessToken;

/**
 * requestLogin overwrites the instance fields, and the response callbacks read them later, so a
 * second call on the same instance before the first finishes changes what the first callback sees.
 */
public class NewLoginProcess {

	private Context mContext;
	/**
	 * The request fields belong to each NewLoginProcess instance. The return code and MBR_NO are
	 * static, so every instance shares them.
	 */
	private String _param1 = "";
	private String _param2 = "";
	private String _loginType = "";
	private static String _returnCode = "";
	private ILoginListener _listener = null;
	private static String _MBR_NO = "";
	
	//////////////////////////////////////////////
	// Login Process

	public void requestLogin(final Context context, String loginType, String param1, String param2, final ILoginListener listener)
	{
		mContext = context;
		_loginType = loginType;
		_param1 = param1;
		_param2 = param2;
		_listener = listener;
		
		try
		{
			// Used by every type except login_authkey, which switches to the uinfo endpoint.
			String url = "https://auth.service.example/S27/v1/auth/signup.me";
			
			IServiceDispatch Dispatch = ServiceFactory.getInstance()
					.createDispatch();

			// A null login type skips the network and reports completion in the else branch below.
			if(_loginType != null)
			{
				// The three password types send the id and the SHA-256 of the password; only the
				// type code differs.
				if(_loginType.equals("login_cjone"))
				{
					Dispatch.setURLParam("id", _param1);
					Dispatch.setURLParam("newpwd", Util.encryptSHA256(_param2));
					Dispatch.setURLParam("type", "A3");
				}
				else if(_loginType.equals("login_mnet_local"))
				{
					Dispatch.setURLParam("id", _param1);
					Dispatch.setURLParam("newpwd", Util.encryptSHA256(_param2));
					Dispatch.setURLParam("type", "A8");
				}
				else if(_loginType.equals("login_email"))
				{
					Dispatch.setURLParam("id", _param1);
					Dispatch.setURLParam("newpwd", Util.encryptSHA256(_param2));
					Dispatch.setURLParam("type", "A6");
				}
				else if(_loginType.equals("login_fb"))
				{
					Dispatch.setURLParam("token", _param1);
					Dispatch.setURLParam("type", "A1");
				}
				else if(_loginType.equals("login_twitter"))
				{
					Dispatch.setURLParam("token", _param1);
					Dispatch.setURLParam("token_secret", _param2);
					Dispatch.setURLParam("type", "A2");
				}
				else if(_loginType.equals("login_authkey"))
				{
					// This type sends no type parameter, only the saved auth key.
					url = "https://auth.service.example/S27/v1/auth/uinfo.me";				
					Dispatch.setURLParam("auth_key", _param1);
				}
				else
				{
					// An unknown login type reports completion without any request.
					_listener.onLoginComplete();
					return;
				}

				Dispatch
						.doAsyncExecutePost(mContext, new ServiceDispatch.OnResponseListener() {
							@Override
							public void onResponseReceived(
									IServiceDispatch disp) {
								try {
									String responseString = disp
											.getResponseString();							
									// On a null response, the listener is called and the second
									// request is skipped.
									if(responseString == null)
									{
										_listener.onLoginComplete();
										return;
									}

									JSONObject	Json = new JSONObject(responseString);										
									// optString yields "" for a missing key, so a response without
									// resultCode takes the failure path.
									String resultCode = URLDecoder.decode(Json.optString("resultCode"));
									URLDecoder.decode(Json.optString("message"));

									// The code is stored before branching, so getReturnCode also
									// reports failure codes such as EOA07.
									_returnCode = resultCode;

									String userid = "";

									if(!resultCode.equals("S0000"))
									{
										// EOA07 also records MBR_NO from the first element of
										// "data". If "data" is missing, getJSONArray throws and
										// the catch below calls the listener without clearing
										// preferences.
										if(resultCode.equals("EOA07"))
										{
											JSONArray jsonArr = Json.getJSONArray("data");
											
											if (jsonArr.length() > 0) 
											{
												JSONObject data = jsonArr.getJSONObject(0);
												String MBR_NO = URLDecoder.decode(data.optString("MBR_NO", ""));
												setMbrNo(MBR_NO);
												
											}											

											ElverelApplication.preference.setLoginAuthKey("");
											ElverelApplication.preference.setWiminfo("");
											ElverelApplication.preference.setLoginType("");

											_listener.onLoginComplete();
											return;
										}

										ElverelApplication.preference.setLoginAuthKey("");
										ElverelApplication.preference.setWiminfo("");
										ElverelApplication.preference.setLoginType("");

										_listener.onLoginComplete();								
										return;
									}									

									// A missing "common" throws into the catch. An empty array
									// leaves userid as "" and preferences untouched, and the flow
									// still goes on to the second request.
									JSONArray jsonArr = Json.getJSONArray("common");
									
									if (jsonArr.length() > 0) 
									{
										JSONObject data = jsonArr.getJSONObject(0);
										String wim_info = URLDecoder.decode(data.optString("wim_info"));
										String auth_key = URLDecoder.decode(data.optString("auth_key"));
										
										// arr[0] is the text before the first ';', or the whole
										// key if it has none: "abc;def" gives "abc". A value that
										// isn't Base64 makes decode throw, which ends in the
										// catch.
										String[] arr = auth_key.split(";"); 
										// The session id must be valid Base64; its value is not logged
										Base64.decode(arr[0], Base64.DEFAULT);
										
										// Saved before wim_info is decrypted, so a decryption or
										// parse failure leaves the new key and wim_info stored
										// while the catch reports completion.
										ElverelApplication.preference.setLoginAuthKey(auth_key);
										ElverelApplication.preference.setWiminfo(wim_info);

										String decodedWiminfo = AuthCrypto.decryptAES128(wim_info);
										JSONObject jsonWim = new JSONObject(decodedWiminfo);
										String mcode = URLDecoder.decode(jsonWim.optString("mcode", ""));
										LoginInfo.getInstance().setMCode(mcode);
										
										userid = URLDecoder.decode(jsonWim.optString("userid", ""));
										String username = URLDecoder.decode(jsonWim.optString("username", ""));
										LoginInfo.getInstance().setUserName(username);
									}
									
									// login_authkey keeps the previously saved login type.
									if(_loginType.equals("login_cjone") || _loginType.equals("login_mnet_local") || _loginType.equals("login_email"))
									{
										ElverelApplication.preference.setLoginType(_loginType);
										// LoginInfo keeps _param2 as passed in, not the hash that
										// was sent.
										LoginInfo.getInstance().setId(_param1);
										LoginInfo.getInstance().setPwd(_param2);
									}
									else if(_loginType.equals("login_fb"))
									{
										ElverelApplication.preference.setLoginType(_loginType);
										// Social logins take the id from the decrypted wim_info
										// userid, not from the token.
										LoginInfo.getInstance().setId(userid);
									}	
									else if(_loginType.equals("login_twitter"))
									{
										ElverelApplication.preference.setLoginType(_loginType);
										LoginInfo.getInstance().setId(userid);										
									}				
									else if(_loginType.equals("login_authkey"))
									{
										LoginInfo.getInstance().setId(userid);										
									}									
								} catch (Exception e) {
									// Any parse or decryption failure in the first response
									// reports completion and skips the second request.
									e.printStackTrace();
									
									_listener.onLoginComplete();
									
									return;
								}

								try
								{
									// The second request reads auth_key and wim_info back from
									// preferences. On the login_authkey path with an empty
									// "common" array, these are the values stored earlier.
									IServiceDispatch Dispatch = ServiceFactory.getInstance()
											.createDispatch();								
									Dispatch.setURLParam("site_code", "S39");
									Dispatch.setURLParam("version", "v1");								
									Dispatch.setURLParam("auth_key", ElverelApplication.preference.getLoginAuthKey());
									Dispatch.setURLParam("wim_info", ElverelApplication.preference.getWiminfo());
									Dispatch.setURLParam("pns_token", Util.getDeviceId(mContext));
									Util.eLog("", " pns_token " + Util.getDeviceId(mContext));
									Dispatch.doAsyncExecutePost(mContext, new ServiceDispatch.OnResponseListener() 
									{
										@Override
										public void onResponseReceived(IServiceDispatch disp) 
										{
											try {
												String responseString = disp.getResponseString();
												// On a null response the saved credentials are
												// cleared; the finally block still calls the
												// listener.
												if(responseString == null)
												{													
													ElverelApplication.preference.setLoginAuthKey("");
													ElverelApplication.preference.setWiminfo("");
													ElverelApplication.preference.setLoginType("");
													return;
												}
												else
												{
													JSONObject json = new JSONObject(responseString);
													String status = URLDecoder.decode(json.optString("status"));
													// status is compared as text, so only the string
													// "200" counts as success.
													if(status.equals("200"))
													{									
														String accessToken = json.optString("accessToken");
														String userSeq = json.optString("userSeq");
														// This is the only place in requestLogin that marks
														// the user logged in.
														LoginInfo.getInstance().setLogin();				
														LoginInfo.getInstance().setAccessToken(accessToken);	
														LoginInfo.getInstance().setAccessLoginId(userSeq);																							
														LoginInfo.getInstance().setAuthType(json.optString("authType"));
														LoginInfo.getInstance().setUserAdult(json.optString("userAdult"));
													}											
													else
													{
														ElverelApplication.preference.setLoginAuthKey("");
														ElverelApplication.preference.setWiminfo("");
														ElverelApplication.preference.setLoginType("");
													}									
												}
											} catch (Exception e) {
												e.printStackTrace();																							
												
												ElverelApplication.preference.setLoginAuthKey("");
												ElverelApplication.preference.setWiminfo("");
												ElverelApplication.preference.setLoginType("");												
											}
											finally
											{
												// Runs for every outcome of the second response,
												// including the early return on null.
												_listener.onLoginComplete();
											}
										}
									}, "https://api.tv.service.example/api/v2/secure/login");

								}
								catch(Exception e)
								{
									
								}
							}
						}, url);
			}
			else
			{
				_listener.onLoginComplete();
			}
		} catch (Exception e) {
			e.printStackTrace();
			
			_listener.onLoginComplete();
		}			
	}	

	/**
	 * Returns a token only when both the saved key and the saved secret are non-null and
	 * non-empty; otherwise it logs and returns null.
	 */
	private AccessToken Twitter_LoadAccessToken() {
		String strToken, strTokenSecret = "";
		AccessToken insAccessToken = null;

		strToken = LoginInfo.getInstance().getTwitterKey();
		strTokenSecret = LoginInfo.getInstance().getTwitterSecret();

		if (!(strToken == null || strTokenSecret == null || "".equals(strToken) || "".equals(strTokenSecret))) {
			insAccessToken = new AccessToken(strToken, strTokenSecret);
		} else {
			Log.v("myLog", "Twitter_LoadAccessToken() ## There's no saved strToken, strTokenSecret data");
		}

		return insAccessToken;
	}
	
	/**
	 * The field is static, so this gives the code from the most recent first response of any
	 * instance.
	 */
	public String getReturnCode()
	{
		return _returnCode;
	}
	
	public String getLoginType()
	{
		return _loginType;
	}
	
	public String getParam1()
	{
		return _param1;
	}
	
	public String getParam2()
	{
		return _param2;
	}

	
	/**
	 * Rebuilds mcode and username from the saved wim_info without any network call. setLogin runs
	 * only if decryption and parsing succeed; a null or empty saved value returns early.
	 */
	public void restoreWiminfo()
	{
		try		
		{	
			
			String wim_info = ElverelApplication.preference.getWiminfo();
			if(wim_info == null || wim_info.equals(""))
				return;
			
			String decodedWiminfo = AuthCrypto.decryptAES128(wim_info);
			JSONObject jsonWim = new JSONObject(decodedWiminfo);
			String mcode = URLDecoder.decode(jsonWim.optString("mcode", ""));
			LoginInfo.getInstance().setMCode(mcode);				

			String username = URLDecoder.decode(jsonWim.optString("username", ""));
			LoginInfo.getInstance().setUserName(username);						
			LoginInfo.getInstance().setLogin();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
	}
	
	// 자동로그인 처리
	public void autoLoginProcess(final Context context)
	{		
		// Does nothing, and broadcasts nothing, when the user is already logged in.
		if(!LoginInfo.getInstance().isLogin())
		{					
			if(ElverelApplication.preference.isAutoLogin())	// 자동로그인 체크 되어있으면
			{
				// This may already mark the user logged in, which decides the broadcast sent right
				// after this block.
				restoreWiminfo();
				String auth_key = ElverelApplication.preference.getLoginAuthKey();
				// A missing key clears the saved key and wim_info but leaves the login type.
				if(auth_key == null || auth_key.equals(""))
				{
					ElverelApplication.preference.setLoginAuthKey("");
					ElverelApplication.preference.setWiminfo("");
				}
				else
				{
					String[] arr = auth_key.split(";"); 
					// The session id must be valid Base64; its value is not logged
					Base64.decode(arr[0], Base64.DEFAULT);
					
					// A fresh instance runs the flow; its listener broadcasts once that flow
					// completes.
					NewLoginProcess loginProcess = new NewLoginProcess();
					loginProcess.requestLogin(context, "login_authkey", auth_key, "", new ILoginListener() {
						
						@Override
						public void onLoginComplete() {
							if(LoginInfo.getInstance().isLogin())
								context.sendBroadcast(new Intent("com.ralnomex.elverel.login.login_success"));
							else
								context.sendBroadcast(new Intent("com.ralnomex.elverel.login.login_fail"));
						}
					});
				}
			}
			else	
			{
				ElverelApplication.preference.setLoginAuthKey("");
				ElverelApplication.preference.setWiminfo("");
			}
			
			// Sent as soon as the request starts. With auto login on, a receiver can therefore get
			// one broadcast now, based on restoreWiminfo, and another when the request finishes.
			if(LoginInfo.getInstance().isLogin())
				context.sendBroadcast(new Intent("com.ralnomex.elverel.login.login_success"));
			else
				context.sendBroadcast(new Intent("com.ralnomex.elverel.login.login_fail"));
		}
	}
	
	/**
	 * MBR_NO is static, so it holds the last value set by any instance, currently only on the
	 * EOA07 path.
	 */
	public String getMbrNo() {
		return _MBR_NO;
	}

	public void setMbrNo(String mbr) {
		_MBR_NO = mbr;
	}
	
	/**
	 * The callback carries no result; callers read LoginInfo, getReturnCode or getMbrNo to learn
	 * the outcome.
	 */
	public interface ILoginListener
	{
		void onLoginComplete();
	}
}
