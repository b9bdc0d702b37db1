/*
 * Splash screen that plays the logo frame animation and loads the saved playlist into MovieList.
 * When the network is available, it registers for push, starts auto login and fetches home
 * information from the server. The reply is stored in the app preference, and its nested appVer
 * object decides whether an update alert is shown. Otherwise, and on any failure, a 2-second
 * delayed Runnable opens MainActivity, stops the animation and finishes. Without a network, an
 * alert is shown whose button closes the activity.
 */
package com.ralnomex.elverel;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnomex.elverel.base.BaseActivity;
import com.ralnomex.elverel.data.MovieDataObject;
import com.ralnomex.elverel.gcm.ServerUtilities;
import com.ralnomex.elverel.httpclient.IServiceDispatch;
import com.ralnomex.elverel.httpclient.ServiceDispatch;
import com.ralnomex.elverel.httpclient.ServiceFactory;
import com.ralnomex.elverel.login.NewLoginProcess;
import com.ralnomex.elverel.main.MainActivity;
import com.ralnomex.elverel.provider.MovieList;
import com.ralnomex.elverel.provider.PlaylistProvider;
import com.ralnomex.elverel.util.NetworkServiceStatus;
import com.ralnomex.elverel.util.Util;
import com.google.android.gcm.GCMRegistrar;
import com.tnkfactory.ad.TnkSession;

import java.net.URLDecoder;
import java.util.ArrayList;

import org.json.JSONObject;

public class IntroActivity extends BaseActivity {

	private TextView m_txtVersion = null;
	private ImageView m_intro = null;
	
	private AnimationDrawable frameAnimation = null;

	private android.os.Handler handler = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.intro);
		
		m_txtVersion = (TextView)findViewById(R.id.intro_version_txt);
		m_intro = (ImageView)findViewById(R.id.intro_animation_logo);
		
		// The logo's background from the intro layout must be an AnimationDrawable, or this cast
		// throws.
		frameAnimation = (AnimationDrawable)m_intro.getBackground();
		frameAnimation.start();
		
		//프로바이더에 데이터 가져오기
		MovieList.setPlaylist(PlaylistProvider.getPlaylist(this));
		
		//VersionCode - 버전명 가져오기
		String version = Util.getAppVersion(this);
		m_txtVersion.setText("v"+version);
		
		// The returned instance is ignored; the call is made before startProcess creates a
		// dispatch.
		ServiceFactory.UserAgent.getInstance(this);
		ArrayList<MovieDataObject> array = PlaylistProvider.getPlaylistAll(this);
		// This second setPlaylist replaces the one made from getPlaylist above, so MovieList ends
		// up holding the getPlaylistAll result.
		MovieList.setPlaylist(array);
		
		// The update check is asynchronous, so checkAutoLogin starts before its reply arrives.
		if(NetworkServiceStatus.checkNetworkFailedNoMessage(this)) {
			startProcess();
			
			checkAutoLogin();
			
			
		}else{
			Util.showAlertMsg(this, "알림", "네트워크 연결이 원활하지 않습니다.\n잠시 후 다시 시도해주세요.", "확인", new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					finish();
				}
			});
		}
	}
	
	public void startProcess(){		
		
		try {
			
			TnkSession.applicationStarted(this);

			registerPushService();

			// update check
			IServiceDispatch serviceDispatch = ServiceFactory.getInstance().createDispatch();
			serviceDispatch.doAsyncExecuteGet(this, new ServiceDispatch.OnResponseListener() {
				@Override
				public void onResponseReceived(IServiceDispatch serviceDispatch) {
					boolean isUpdateAlert = false;
					try{
						String title = "알림";
						String message = "";
						
						String resultString = serviceDispatch.getResponseString();
					
						if(resultString != null) {
							JSONObject jsonParser = new JSONObject(resultString);
							String status = URLDecoder.decode(jsonParser.optString("status"));
							
							// Only a status of "200" stores the reply as main info and checks
							// versions; any other status goes straight to the delayed MainActivity
							// launch.
							if(status != null && status.equals("200")){
							    
								//main infomation
								ElverelApplication.preference.setMainInfo(resultString);
								
								//appVersion
								String appVer = URLDecoder.decode(jsonParser.optString("appVer"));
								// appVer holds a JSON object encoded as a string, so it is parsed
								// again; a JSON null comes back from optString as the text "null",
								// which is why that literal is excluded.
								if (appVer != null && !appVer.equals("null") && appVer.length() > 0) {
									jsonParser = new JSONObject(appVer);
									String appVerServer = URLDecoder.decode(jsonParser.optString("appVer"));
									String updateGb = URLDecoder.decode(jsonParser.optString("updateGb"));
									
									String version = Util.getAppVersion(IntroActivity.this);
									
									if (appVerServer != null && appVerServer.length() > 0 && version != null && version.length() > 0) {
										// Versions are compared by removing the dots and reading
										// the digits as an integer: "2.1.0" becomes 210 and
										// "2.1.1" becomes 211, so 210 < 211 means an update is
										// offered.
										int currentVersion = Integer.valueOf(version.replaceAll("\\.", ""));
										int serverVersion = Integer.valueOf(appVerServer.replaceAll("\\.", ""));
										
										// For "02" the alert has only an update button, which
										// opens the store page and finishes, so there is no path
										// to MainActivity from here.
										if(updateGb.equals("02")){//강제업데이트
											title = "알림";
											if(currentVersion < serverVersion){
												isUpdateAlert = true;
												message = "중요 업데이트 항목이 있습니다.\n업데이트 후 이용하여 주십시오.";
												Util.showAlertMsg(IntroActivity.this, title, message,"업데이트", new View.OnClickListener() {
													
													@Override
													public void onClick(View v) {
														Util.dissmissAlertMsg();
														try {
															Intent intent = new Intent(Intent.ACTION_VIEW);
															intent.setData(Uri.parse("market://details?id=com.ralnomex.elverel"));
															startActivity(intent);
															finish();
														} catch (Exception e) {
															e.printStackTrace();
														}
													}
												});
											}
										} else if(updateGb.equals("01")){//선택업데이트
											// For "01" the alert adds a second button that
											// dismisses it and opens MainActivity at once, without
											// the 2-second delay.
											title = "알림";
											
											if(currentVersion < serverVersion){
												isUpdateAlert = true;
												message = "최신버전이 업데이트 되었습니다.\n업데이트 하시겠습니까?";
												Util.showAlertMsg(IntroActivity.this, title, message,"업데이트", "취소", new View.OnClickListener() {
													
													@Override
													public void onClick(View v) {//업데이트
														Util.dissmissAlertMsg();
														try {
															Intent intent = new Intent(Intent.ACTION_VIEW);
															intent.setData(Uri.parse("market://details?id=com.ralnomex.elverel"));
															startActivity(intent);
															finish();
														} catch (Exception e) {
															e.printStackTrace();
														}
													}
												}, new View.OnClickListener() {//취소
													
													@Override
													public void onClick(View v) {
														Util.dissmissAlertMsg();
														
														Intent intent = new Intent(IntroActivity.this, MainActivity.class);
														intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
														startActivity(intent);
														
														frameAnimation.stop();
														
														finish();
													}
												});
											}
										}
									}
								}
								
								// isUpdateAlert is set only when an alert was shown; an unknown
								// updateGb, equal versions or a missing appVer all fall through to
								// the normal launch.
								if (!isUpdateAlert) {
									handler = new Handler();
									// The 2-second delay keeps the intro animation on screen
									// before MainActivity opens.
									handler.postDelayed(new Runnable() {

										@Override
										public void run() {	
											Intent intent = new Intent(IntroActivity.this, MainActivity.class);
											intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
											startActivity(intent);
											
											frameAnimation.stop();
											
											finish();
										}
									}, 2000);
								}
							}else{
								handler = new Handler();
								handler.postDelayed(new Runnable() {

									@Override
									public void run() {	
										Intent intent = new Intent(IntroActivity.this, MainActivity.class);
										intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										startActivity(intent);
										
										frameAnimation.stop();
										
										finish();
									}
								}, 2000);
							}
						}
						
					}catch(Exception e){
						// A JSON or number-format error, such as a non-numeric version, still
						// leads to MainActivity after the same delay.
						e.printStackTrace();
						
						handler = new Handler();
						handler.postDelayed(new Runnable() {

							@Override
							public void run() {	
								Intent intent = new Intent(IntroActivity.this, MainActivity.class);
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								startActivity(intent);
								
								frameAnimation.stop();
								
								finish();
							}
						}, 2000);
					}
						
				}
				
			},"http://api.media.example/api/v2/home/menunotice");

		} catch (Exception e) {
			// Reached if setting up the request throws, for example when GCMRegistrar's device or
			// manifest check fails in registerPushService; the user is still taken to
			// MainActivity.
			e.printStackTrace();
			
			handler = new Handler();
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {	
					Intent intent = new Intent(IntroActivity.this, MainActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
					
					frameAnimation.stop();
					
					finish();
				}
			}, 2000);
		}
	}

	@Override
	protected void setUiResource() {
		
	}

	@Override
	protected void clearUiResource() {
		
	}

	@Override
	protected void initVariables() {
		
	}

	@Override
	protected void clearVariables() {
		
	}

	private AsyncTask<Void, Void, Void> mRegisterTask;

	/**
	 * Makes sure the device is registered both with GCM and with the app server. An empty ID
	 * starts GCM registration, whose result arrives in GCMIntentService.onRegistered. An existing
	 * ID the server has not confirmed is re-sent from a background task.
	 */
	public void registerPushService(){
	    // Make sure the device has the proper dependencies.
	    GCMRegistrar.checkDevice(getApplicationContext());
	    GCMRegistrar.checkManifest(getApplicationContext());
	    final String regId = GCMRegistrar.getRegistrationId(getApplicationContext());
	    if (regId.equals("")) {
	        // Automatically registers application on startup.
	        GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");
	    } else {
	        // Device is already registered on GCM, check server.
	        if (GCMRegistrar.isRegisteredOnServer(getApplicationContext())) {
	            // Skips registration.
	        } else {
	            // Try to register again, but not on the UI thread.
	            final Context context = getApplicationContext();
	            mRegisterTask = new AsyncTask<Void, Void, Void>() {
	                @Override
	                protected Void doInBackground(Void... params) {
	                    // Register on our server.
	                	
	                	Util.vLog("regId   :   ", regId);
	                	
	                    boolean registered = ServerUtilities.register(context, regId);
	                    // At this point all attempts to register with the app
	                    // server failed, so we need to unregister the device
	                    // from GCM - the app will try to register again when
	                    // it is restarted. Note that GCM will send an
	                    // unregistered callback upon completion, but
	                    // GCMIntentService.onUnregistered() will ignore it.
	                    if (!registered) {
	                        GCMRegistrar.unregister(context);
	                    }
	                    return null;
	                }
	
	                @Override
	                protected void onPostExecute(Void result) {
	                    // Clearing the field marks the retry as finished.
	                    mRegisterTask = null;
	                }
	
	            };
	            mRegisterTask.execute(null, null, null);
	        }
	    }
	}
	
	public void checkAutoLogin(){
		// new login
		NewLoginProcess loginProcess = new NewLoginProcess();
		loginProcess.autoLoginProcess(this);
	}
	
}
