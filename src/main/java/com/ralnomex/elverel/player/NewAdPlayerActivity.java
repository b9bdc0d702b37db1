/*
 * Shows an ad before opening MoviePlayerActivity, using two ad views in one container.
 * AdPlayer_View is tried first, and ManVideoPlayer is swapped in when it reports an error or one
 * of several failure codes. When either view reports that the ad ended, this activity finishes and
 * starts the movie player. It passes on the "3gCheck" flag and the "playIndex" it was started
 * with. Pause, resume, back and destroy are forwarded to both views, with resume forwarded only
 * after a pause has happened.
 */
package com.ralnomex.elverel.player;

import android.content.Intent;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.ralnomex.elverel.R;
import com.ralnomex.elverel.base.BaseActivity;
import com.ralnomex.elverel.util.NetworkServiceStatus;
import com.ralnomex.elverel.util.Util;
import com.mapps.android.view.ManVideoPlayer;
import com.mapps.android.view.ManVideoPlayerErrorListener;
import com.mapps.android.view.ManVideoPlayerListener;
import com.brilavik.ralnomex.listener.AdPlayerErrorListener;
import com.brilavik.ralnomex.listener.AdPlayerListener;
import com.brilavik.ralnomex.view.AdPlayer_View;

public class NewAdPlayerActivity extends BaseActivity {
	
	private static final String TAG = "NewAdPlayerActivity";

	private RelativeLayout adView;
	
	ManVideoPlayer manPalyer = null;
	private AdPlayer_View manCJPalyer;
	
	private Handler handler = new Handler();
	/**
	 * Stays true until the first onPause, so onResume does not forward on the initial start, when
	 * the views have not been paused.
	 */
	private boolean bActivate = true;
	
	
	boolean showControls = false;

	boolean isTracking = false;

	boolean isBufferLoadingCheck = false;
	
	/** 3G 사용 체크 */
	private boolean is3gCheck=false;
	
	/** MultiAngle Resume Index */
	private int playIndex=-1;
	
    @Override
    public void onCreate(Bundle icicle) { 
    	super.onCreate(icicle); 
    	
    	getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
    	getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    	
    	setContentView(R.layout.single_player_ad);
    	is3gCheck = getIntent().getBooleanExtra("3gCheck", false);
    	playIndex = getIntent().getIntExtra("playIndex", -1);
    	
    	initVariables();
    	setUiResource();
    }
    
	public void onBufferingUpdate(MediaPlayer mp, int percent) {	
		
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		
		super.onConfigurationChanged(newConfig);
	}
	
	@Override
	public void onBackPressed() {
		
		super.onBackPressed();
		
		// Each view is told of the back press only if it was created, then the activity finishes.
		if(manCJPalyer != null)
			manCJPalyer.onBackPressed();
		if(manPalyer != null)
			manPalyer.onBackPressed();

		finish();					
	}

	@Override
	protected void onResume() {	
		super.onResume();		
		
		if(!bActivate)
		{			
			if(manCJPalyer != null)
				manCJPalyer.onResume();
			if(manPalyer != null)
				manPalyer.onResume();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();		
		
		bActivate = false;
		
		if(manCJPalyer != null)
			manCJPalyer.onPause();
		if(manPalyer != null)
			manPalyer.onPause();
	}
	
	@Override
	protected void onDestroy() {
		
		super.onDestroy();		
		
		if(manCJPalyer != null)
			manCJPalyer.onDestory();
		if(manPalyer != null)
			manPalyer.onDestory();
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
	
	@Override
	protected void setUiResource() {
				
		adView = (RelativeLayout) findViewById(R.id.layout_ad_player);
		
		// The fallback player is built and configured up front but added to adView only once the
		// first player fails, so the swap needs no setup at that point.
		manPalyer = new ManVideoPlayer(this);
		manPalyer.initalize("CJ_mnetTV/CJ_mnetTV/", "movie");
		manPalyer.setManVideoPlayerErrorListner(new ManVideoPlayerErrorListener(){

			@Override
			public void onError(MediaPlayer mp, final int what, int extra) {				
				// Only the log line is posted to the handler; finish and the start of the movie
				// player run directly in this callback.
				handler.post(new Runnable(){
					public void run(){
						setMsg("VideoError=" + Integer.toString(what));	
					}
				});	
				finish();
				startMultiAnglePlay();
			}			
		});
		manPalyer.setManVideoPlayerListner(new ManVideoPlayerListener() {
					@Override
					public void onManPlayerReceive(View arg0, final int recvCode) {
						// Ignores callbacks whose source view is not the current manPalyer.
						if (manPalyer == null || manPalyer != arg0)
							return;

						handler.post(new Runnable(){
							public void run(){
								// setMsg(int) runs through the handler, and every code it lists
								// ends the ad screen and opens the movie player.
								setMsg(recvCode);								
							}
						});
					}
				});
		manPalyer.setVideoMode(1);		
		
		manCJPalyer = new AdPlayer_View(this, "ralnomex", "player", "app_movie");
		manCJPalyer.setManVideoPlayerErrorListner(new AdPlayerErrorListener(){

			@Override
			public void onPlayerError(MediaPlayer mp, int what, int extra) {
				

				if (adView != null)
					adView.removeAllViews();
				adView.addView(manPalyer);
				manPalyer.showAd();				
			}			
		});
		
		manCJPalyer.setManVideoPlayerListner(new AdPlayerListener() {
					@Override
					public void onPlayerReceive(View arg0, int code) {
						// Server, configuration and no-ad codes are logged before switching to the
						// fallback player; -1, 5 and -100 switch without logging; 1 to 4 and 6 end
						// the ad and open the movie player. Any other code is ignored.
						switch (code) {
						case -200: // 서버 오류
						case -300: // API 타입 오류
						case -400: // 앱 ID 오류
						case -500: // 윈도우 ID 오류
						case -600: // 잘못된 ID
						case -700: // 광고정보 없음
							Util.eLog("MAN_CJPlayer_Err", String.format("ErrorCode : %d", code));


							if (adView != null)
								adView.removeAllViews();
							adView.addView(manPalyer);
							manPalyer.showAd();
							break;

						case -1: // 기타원인
						case 5: // 동영상 재생 실패
						case -100:
							if (adView != null)
								adView.removeAllViews();
							adView.addView(manPalyer);
							manPalyer.showAd();
							break;
												
						case 1: // 동영상 정상 재생 종료
						case 2: // 동영상 스킵 종료
						case 3: // 광고창 클릭 시 종료
						case 4: // 전화 수신
						case 6: // 광고 재생 불가
							finish();
							startMultiAnglePlay();
							break;
						}
					}
				});
		manCJPalyer.setVideoMode(1);
		manCJPalyer.setChannel("APP001");
		
		if (adView != null)
			adView.removeAllViews();
		// AdPlayer_View is shown first and is replaced only if one of its error paths fires.
		adView.addView(manCJPalyer);
		

		
		/** 네트워크 상태 확인 후 광고 재생 */ 
		if(NetworkServiceStatus.checkNetworkFailed(NewAdPlayerActivity.this)){	
			is3gCheck = true;
			
			
			if (manCJPalyer != null)	
				manCJPalyer.showAd();
			else if (manPalyer != null){		

				if (adView != null)
					adView.removeAllViews();
				adView.addView(manPalyer);
				manPalyer.showAd();
			} else {
				finish();
			}
		}
	}
	
	private void startMultiAnglePlay(){
		
		// The movie player gets the network flag and resume index that came in with this activity,
		// with is3gCheck possibly set to true by setUiResource.
		Intent intent = new Intent(NewAdPlayerActivity.this, MoviePlayerActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("3gCheck", is3gCheck);
		intent.putExtra("playIndex", playIndex);
		startActivity(intent);
	}

	private void setMsg(String msg) {

		Util.wLog("MAN_PLAYER", msg);
	}

	private void setMsg(int msg) {
		// Each listed code logs its own text, then finishes and opens the movie player; a code not
		// listed, such as 5, leaves the activity in place.
		switch (msg) {
		case -200:
			Util.wLog("MAN_PLAYER", "MAN_SERVER_ERROR");
			finish();
			startMultiAnglePlay();			
			break;
		case -300:
			Util.wLog("MAN_PLAYER", "MAN_API_TYPE_ERROR");
			finish();
			startMultiAnglePlay();
			break;
		case -400:
			Util.wLog("MAN_PLAYER", "MAN_APP_ID_ERROR");
			finish();
			startMultiAnglePlay();
			break;
		case -500:
			Util.wLog("MAN_PLAYER", "MAN_WINDOW_ID_ERROR");
			finish();
			startMultiAnglePlay();
			break;
		case -600:
			Util.wLog("MAN_PLAYER", "MAN_ID_BAD");
			finish();
			startMultiAnglePlay();
			break;
		case -700:
			Util.wLog("MAN_PLAYER", "MAN_ID_NO_AD");
			finish();
			startMultiAnglePlay();
			break;

		case -100: // 네트워크 오류
			Util.wLog("MAN_PLAYER", "NETWORK_ERROR");
			finish();
			startMultiAnglePlay();			
			break;
		case -1: // 기타원인
			Util.wLog("MAN_PLAYER", "MAN_PLAYER_FINISH_OTHER_REASON");
			finish();
			startMultiAnglePlay();
			break;
		case 1: // 동영상 정상 재생 종료
			Util.wLog("MAN_PLAYER", "MAN_PLAYER_COMPLETE");
			finish();
			startMultiAnglePlay();
			break;
		case 2: // 동영상 스킵 종료
			Util.wLog("MAN_PLAYER", "MAN_PLAYER_SKIP");
			finish();
			startMultiAnglePlay();
			break;
		case 3: // 광고창 클릭 시 종료
			Util.wLog("MAN_PLAYER", "MAN_PLAYER_ADCLICK");
			finish();
			startMultiAnglePlay();
			break;
		case 4: // 전화 수신
			Util.wLog("MAN_PLAYER", "MAN_PLAYER_INCOMING_CALL");
			finish();
			startMultiAnglePlay();
			break;

		}
	}    
}
