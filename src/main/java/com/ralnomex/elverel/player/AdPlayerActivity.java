/*
 * Shows an ad in an AdPlayer_View and, when that view reports a failure, falls back to playing the
 * URL from VideoManager.getAdContent in its own SurfaceView, then hands over to
 * MoviePlayerActivity. onCreate binds the views and shows the ad view; a fallback calls
 * setADLayout(false) and playMan, and the surface made visible then fires surfaceCreated, which
 * prepares a MediaPlayer asynchronously. onPrepared starts playback and posts the progress
 * runnable built by playMan on the shared Handler, which also holds the auto-hide and keep-alive
 * runnables that releaseHandler clears together. Completion, the skip button, a missing URL and
 * some ad-player codes all finish this screen and start MoviePlayerActivity with the same 3gCheck
 * and playIndex extras.
 */
package com.ralnomex.elverel.player;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.MediaPlayer.OnSeekCompleteListener;
import android.media.MediaPlayer.OnVideoSizeChangedListener;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.ralnomex.elverel.R;
import com.ralnomex.elverel.base.BaseActivity;
import com.ralnomex.elverel.util.NetworkServiceStatus;
import com.ralnomex.elverel.util.Util;
import com.brilavik.ralnomex.listener.AdPlayerErrorListener;
import com.brilavik.ralnomex.listener.AdPlayerListener;
import com.brilavik.ralnomex.view.AdPlayer_View;

public class AdPlayerActivity extends BaseActivity 
implements OnBufferingUpdateListener, OnCompletionListener, OnPreparedListener, OnVideoSizeChangedListener, OnSeekCompleteListener,
SurfaceHolder.Callback, OnClickListener{
	private static final String TAG = "SinglePlayerActivity";
	
	/**
	 * Starts true and is only set to false by onPause, so onResume forwards to the ad view on
	 * every resume after the first pause but not on the first start.
	 */
	private boolean bActivate = true;
	
	/**
	 * Created in surfaceCreated and released and nulled by releaseMediaPlayers; a non-null value
	 * means a later surfaceCreated reuses it instead of preparing again.
	 */
	private MediaPlayer 	mp = null;
	
	/**
	 * True means the footers are hidden, so the next tap on the transparent button shows them;
	 * layoutCloseRunnable sets it when it hides them.
	 */
	boolean showControls = false;
	boolean isTracking = false;
	boolean isBufferLoadingCheck = false;
	/**
	 * Set with isInitialized in onPrepared; the play button only restarts a paused player when
	 * both are true, and onCompletion only opens MoviePlayerActivity when both are true.
	 */
	private boolean isPrepared = false;
	private boolean isInitialized = false;
	/**
	 * Read from the intent, forced true when NetworkServiceStatus.checkNetworkFailed is true, and
	 * set true when the mobile-data alert is confirmed; it suppresses that alert and is passed on
	 * to MoviePlayerActivity.
	 */
	private boolean is3gCheck = false;
	private int playIndex = -1;
	private SeekBar m_sbMainSeekBar = null;
	private SeekBar m_sbMainSeekBarVolSeekBar = null;
	private Handler mHandler = null;
	private Runnable runnable = null;
	
	private SurfaceView 	m_oSurfaceView; // 서피스뷰
	private SurfaceHolder 	m_oSurfaceHolder;
	private AudioManager		audioManager;
	
	//UI
	TextView 	m_oTxtCurrentTime;
	TextView 	m_oTxtTotalTime;
	ImageView 	m_oBtnPlay;
	ImageView 	m_oBtnVolume;
	ImageView 	m_oBtnVolumeClose;
	ImageView 	m_oImgBanner;
	ImageView 	m_oImgAdLink;
	ImageView 	m_oImgAdSkip;
	TextView  	m_oTxtTitle;
	LinearLayout	footerLayout;
	LinearLayout	footerProgressLayout;
	LinearLayout  adSkipLayout;
	ImageButton   transparentButton;
	// ad player view
	private RelativeLayout adView;
	private AdPlayer_View adPalyer;
	
	/**
	 * Reposts itself every 500 ms and does no other work; only releaseHandler stops it.
	 */
	final Runnable fullTrackRunnable = new Runnable() {
        @Override
        public void run() {        
        	mHandler.postDelayed(this, 500);
        }
    };
	/**
	 * True while the SurfaceView and its controls are shown instead of the ad view; taps and
	 * auto-hide do nothing while the ad view is up.
	 */
	private boolean isMan = false;
	/**
	 * Posted 3000 ms after the last interaction to hide both footers; it is removed before every
	 * repost so only one timer counts down.
	 */
	final Runnable layoutCloseRunnable = new Runnable() {
		@Override
		public void run() {
			if(!isMan) {
				return;
			}
			if(footerLayout != null && footerProgressLayout != null) {
				footerLayout.setVisibility(View.GONE);
				footerProgressLayout.setVisibility(View.GONE);
				showControls = true;
			}
		}
	};
	
	/**
	 * The bar's range is 0 to the music stream maximum (set in setUiResource), so progress maps
	 * directly to a stream volume index.
	 */
	private OnSeekBarChangeListener mSeekVolChangeLisener = new OnSeekBarChangeListener() {

		public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {
			try {
				// Moving the bar keeps the controls on screen by cancelling the pending hide.
				mHandler.removeCallbacks(layoutCloseRunnable);
				isTracking = true;
				audioManager.setStreamVolume(
						AudioManager.STREAM_MUSIC, progress, 0);
			} catch(Exception e) {
				e.printStackTrace();
			}
		}

		public void onStartTrackingTouch(SeekBar seekBar) {
			isTracking = false;
			// Touching the bar starts a new 3000 ms hide timer, which the end of the drag cancels
			// again.
			mHandler.postDelayed(layoutCloseRunnable, 3000);
		}

		public void onStopTrackingTouch(SeekBar seekBar) {
			mHandler.removeCallbacks(layoutCloseRunnable);
			isTracking = true;
		}
	};
	
	// 볼륨 버튼
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch(keyCode)
		{
		case KeyEvent.KEYCODE_VOLUME_UP:
			// The key is applied through the volume bar: setProgress fires onProgressChanged,
			// which sets the stream volume. Example: at 15 of a maximum of 15, 16 is clamped back
			// to 15.
			if(m_sbMainSeekBarVolSeekBar != null)
			{
				int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
				currentVolume++;
				if(currentVolume > audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC))
					currentVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
					// Runs whether or not the clamp applied; only the line above belongs to the
					// if.
					m_sbMainSeekBarVolSeekBar.setProgress(currentVolume);
			}
            break;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			if(m_sbMainSeekBarVolSeekBar != null)
			{
				int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
				currentVolume--;
				// Clamped at 0, so repeated presses at silence keep the bar at 0.
				if(currentVolume < 0)
					currentVolume = 0;
				m_sbMainSeekBarVolSeekBar.setProgress(currentVolume);
			}
            break;
        default:
			return super.onKeyDown(keyCode, event);
		}
		// The volume is already set through the bar: the key is consumed so that it applies once.
		return true;
	}

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.ad_player);
		is3gCheck = getIntent().getBooleanExtra("3gCheck", false);
		playIndex = getIntent().getIntExtra("playIndex", -1);
		// initVariables must run first: setUiResource reads audioManager to size the volume bar.
		initVariables(); // step 01
		setUiResource(); // step 02
	}
	
	@Override
	protected void setUiResource() {
		m_oSurfaceView 	 								= (SurfaceView)findViewById(R.id.main_surface);
		// The callback registered here drives playback: surfaceCreated only fires once
		// setADLayout(false) makes this initially hidden view visible.
		m_oSurfaceHolder 			= m_oSurfaceView.getHolder();
		m_oSurfaceHolder.addCallback(this);
		m_oSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		
		// Footer Resource
		m_oTxtCurrentTime   = (TextView)findViewById(R.id.player_txt_current_time);
	    m_oTxtTotalTime     = (TextView)findViewById(R.id.player_txt_total_time);
	    m_oBtnPlay      	= (ImageView)findViewById(R.id.player_btn_play);
		m_oBtnVolume    	= (ImageView)findViewById(R.id.player_btn_volume);
		m_oBtnVolumeClose	= (ImageView)findViewById(R.id.player_btn_volume_close);
		m_oBtnVolumeClose.setVisibility(View.GONE);
		m_oBtnVolume.setVisibility(View.GONE);
		m_oImgAdLink    		= (ImageView)findViewById(R.id.player_bottom_ad_link);
	    m_oImgAdSkip        	= (ImageView)findViewById(R.id.player_bottom_ad_skip);
	  //광고 건너뛰기 (누른후 다음화면으로 넘어감)
	    m_oImgAdLink.setOnClickListener(this);
	    m_oImgAdSkip.setOnClickListener(this);
		transparentButton = (ImageButton)findViewById(R.id.video_player_transparent_button);
		footerLayout = (LinearLayout)findViewById(R.id.player_bottom_ly);
		footerProgressLayout = (LinearLayout)findViewById(R.id.player_bottom_progress_ly);
		adSkipLayout = (LinearLayout)findViewById(R.id.player_bottom_ad_skip_ly);
		m_oBtnPlay.setOnClickListener(this);
		m_oBtnVolume.setOnClickListener(this);
		m_oBtnVolumeClose.setOnClickListener(this);
		transparentButton.setOnClickListener(this);
		
		m_sbMainSeekBar = (SeekBar)findViewById(R.id.video_player_progressbar);
		// Progress is kept in thousandths of the duration by the runnable in playMan; with no
		// listener, dragging the bar does not seek.
		m_sbMainSeekBar.setMax(1000);
		m_sbMainSeekBar.setOnSeekBarChangeListener(null);
		m_sbMainSeekBarVolSeekBar = (SeekBar)findViewById(R.id.video_player_vol_bar);
		m_sbMainSeekBarVolSeekBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
		m_sbMainSeekBarVolSeekBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
		m_sbMainSeekBarVolSeekBar.setOnSeekBarChangeListener(mSeekVolChangeLisener);
		m_sbMainSeekBarVolSeekBar.setVisibility(View.GONE);
		
		adView = (RelativeLayout)findViewById(R.id.layout_ad_player);
		adPalyer = new AdPlayer_View(this, "ralnomex", "player", "app_movie");
		// A MediaPlayer error in the ad view removes it and switches to this activity's own
		// surface playback.
		adPalyer.setManVideoPlayerErrorListner(new AdPlayerErrorListener() {
			@Override
			public void onPlayerError(MediaPlayer mp, int what, int extra) {
				if(adView != null)
					adView.removeAllViews();
				// 애드플레이어 실패시 본영상을 강제로 실행한다.
				setADLayout(false);
				playMan();
			}
		});
		adPalyer.setManVideoPlayerListner(new AdPlayerListener() {
			
			@Override
			public void onPlayerReceive(View arg0, int code) {
				// Codes -100, -1, 5 and -700 through -200 fall back to surface playback, the
				// negative hundreds also being logged; codes 1 to 4 and 6 leave straight for
				// MoviePlayerActivity; any other code is ignored.
				switch (code) {
				case -100:
				case -1:
				case 5:
					// 애드플레이어 실패시 본영상을 강제로 실행한다.
					setADLayout(false);
					playMan();
					break;
				case -700:
				case -600:
				case -500:
				case -400:
				case -300:
				case -200:
					Util.eLog("MAN_CJPlayer_Err", String.format("ErrorCode : %d", code));
					// 애드플레이어 실패시 본영상을 강제로 실행한다.
					setADLayout(false);
					playMan();
					break;
				case 1:
				case 2:
				case 3:
				case 4:
				case 6:
					finish();
					startMultiAnglePlay();
					break;
				}
			}
		});
		adPalyer.setVideoMode(1);
		adPalyer.setChannel("APP001");
		adView.addView(adPalyer);
		// The ad is only requested when checkNetworkFailed returns true; the layout below shows
		// the ad view in either case.
		if(NetworkServiceStatus.checkNetworkFailed(this)){
			is3gCheck = true;
			if(adPalyer != null)
				adPalyer.showAd();
			else {
				// 애드플레이어 실패시 본영상을 강제로 실행한다.
				setADLayout(false);
				playMan();
			}
		}
		setADLayout(true);
	}

	@Override
	protected void clearUiResource() {
	}

	@Override
	protected void initVariables() {
		AudioManager aMgr = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// Makes the hardware volume keys address the music stream, the same stream the MediaPlayer
		// and volume bar use.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		mHandler = new Handler();
	}

	// 실제 미디어 영상을 플레이 하는 runnable
	public void playMan() {
		// Only builds the progress runnable; onPrepared posts it once the player is ready, and it
		// then reposts itself every 500 ms.
		runnable = new Runnable() {
			public void run() {
				// update time UI
			    float currentPosition=(float)mp.getCurrentPosition()/(float)mp.getDuration()*1000;
	            m_sbMainSeekBar.setProgress((int)currentPosition);
	            
	            // Minutes and seconds of position and duration. Example: 75000 ms gives 1 minute
	            // and 15 seconds, shown as 01:15.
	            String strCurrentTime = String.format("%02d:%02d", (int)((float)mp.getCurrentPosition()/60000), (int)(((float)mp.getCurrentPosition()%60000) / 1000));
	            String strTotalTime = String.format("%02d:%02d", (int)((float)mp.getDuration()/60000), (int)(((float)mp.getDuration()%60000) / 1000));
	            m_oTxtCurrentTime.setText(strCurrentTime);
	            m_oTxtTotalTime.setText(strTotalTime);
	            // 3g, lte에서 재생을 하려고 할때
				if (isPrepared && !is3gCheck && NetworkServiceStatus.checkNetwork3G(getApplicationContext()) && mp.isPlaying() == true) {
					mHandler.removeCallbacks(fullTrackRunnable);
					mHandler.removeCallbacks(layoutCloseRunnable);
					mHandler.removeCallbacks(runnable);
					mp.pause();
					stopProgressDialog();
					m_oBtnPlay.setBackgroundResource(R.drawable.player_btn_play);
					Util.showAlertMsg(AdPlayerActivity.this, 
							"알림", 
							"3G/LTE로 접속 중입니다.\n엠넷멀티캠 영상은, 보유하신 폰의 성능과 네트워크 품질에 따라 로딩시간이 길어지거나 별도의 통신요금이 청구될 수 있습니다. 영상을 재생하시겠습니까?",
							"확인",
							"취소",
							new OnClickListener() {
								@Override
								public void onClick(View v) {
									Util.dissmissAlertMsg();
									is3gCheck = true;
									mp.start();
									// Seeks to where playback was paused, which also ends the
									// progress dialog through onSeekComplete.
									mp.seekTo(mp.getCurrentPosition());
									mHandler.postDelayed(fullTrackRunnable, 500);
									mHandler.postDelayed(layoutCloseRunnable, 3000);
									m_oBtnPlay.setBackgroundResource(R.drawable.player_btn_pause);
									mHandler.post(runnable);
								}
							}, 
							new OnClickListener() {
								@Override
								public void onClick(View v) {
									Util.dissmissAlertMsg();
									finish();
								}
							}
					);
				}
				// Uses the seconds part (0 to 59) of the position. Example: at 3500 ms playCount
				// is 3, so player_ad_3 is shown and the skip button stays disabled.
				int playCount = (int)(((float)mp.getCurrentPosition()%60000) / 1000);
				if(playCount < 6) {
					// For the first six seconds the skip image has no listener, so taps on it do
					// nothing.
					m_oImgAdSkip.setOnClickListener(null);
					switch(playCount) {
					case 0:
						m_oImgAdSkip.setBackgroundResource(R.drawable.player_ad_5);
						break;
					case 1:
						m_oImgAdSkip.setBackgroundResource(R.drawable.player_ad_5);
						break;
					case 2:
						m_oImgAdSkip.setBackgroundResource(R.drawable.player_ad_4);
						break;
					case 3:
						m_oImgAdSkip.setBackgroundResource(R.drawable.player_ad_3);
						break;
					case 4:
						m_oImgAdSkip.setBackgroundResource(R.drawable.player_ad_2);
						break;
					case 5:
						m_oImgAdSkip.setBackgroundResource(R.drawable.player_ad_1);
						break;
					}
				} else if(playCount >= 6) {
					m_oImgAdSkip.setBackgroundResource(R.drawable.player_ad_skip);
					// From six seconds on the image becomes clickable and the onClick skip case
					// applies.
					m_oImgAdSkip.setOnClickListener(AdPlayerActivity.this);
				}
				mHandler.postDelayed(this, 500);
			}
		};
	}
	
	public void selectDataSource() {
		startProgressDialog();
	}
	

	@Override
	protected void clearVariables() {
	}

	@Override
	public void onClick(View v) {
		Log.d(TAG, "OnClick Called");
		switch(v.getId()) {
		case R.id.video_player_transparent_button:   		// 투명 버튼을 클릭한 경우 (화면 전체 영역)
			// Shows the footers and schedules their hiding when they are hidden, hides them and
			// cancels the timer when shown, then flips the flag.
			if(showControls) {
				if(!isMan)
					return;
				footerLayout.setVisibility(View.VISIBLE);
				footerProgressLayout.setVisibility(View.VISIBLE);
				mHandler.postDelayed(layoutCloseRunnable, 3000);
			} else {
				if(!isMan)
					return;
				footerLayout.setVisibility(View.GONE);
				footerProgressLayout.setVisibility(View.GONE);
				mHandler.removeCallbacks(layoutCloseRunnable);
			}
			showControls = !showControls ? true : false;
			break;
		case R.id.player_btn_play:
			// Any play or pause tap restarts the 3000 ms hide timer.
			mHandler.removeCallbacks(layoutCloseRunnable); // 플레이나 일시 정지 버튼이 눌렸을 때에도 명령을 날린다.
			mHandler.postDelayed(layoutCloseRunnable, 3000);
			if(mp == null)
				return;
			if (mp.isPlaying() == true) {
				mp.pause();
				m_oBtnPlay.setBackgroundResource(R.drawable.player_btn_play);
			} else {
				// A stopped but unprepared player is left alone, since starting it before
				// onPrepared is not allowed.
				if(isInitialized && isPrepared) {
					mp.start();
					m_oBtnPlay.setBackgroundResource(R.drawable.player_btn_pause);
				}
			}
			break;
		case R.id.player_btn_volume:
			m_sbMainSeekBarVolSeekBar.setVisibility(View.VISIBLE);
			m_oBtnVolumeClose.setVisibility(View.VISIBLE);
			break;
		case R.id.player_btn_volume_close:
			m_sbMainSeekBarVolSeekBar.setVisibility(View.GONE);
			m_oBtnVolumeClose.setVisibility(View.GONE);
			break;
		case R.id.player_bottom_ad_link:
			// Pauses the ad before the browser opens so it can be resumed with the play button on
			// return.
			if(mp.isPlaying() == true) { mp.pause(); }
			String url = VideoManager.getAdLinkUrl();
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url));
			startActivity(intent);
			break;
		case R.id.player_bottom_ad_skip:
			stopProgressDialog();
			// Callbacks are cleared before the player is released so the progress runnable cannot
			// run against a released player.
			releaseHandler();
			releaseMediaPlayers();
			finish();
			startMultiAnglePlay();
			break;
		}
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
	}

	@Override
	public void onCompletion(MediaPlayer mp) { // 플레이가 다 종료되면 
		stopProgressDialog();
		releaseHandler();
		releaseMediaPlayers();
		finish();
		// Leaving only counts as finished viewing if playback had actually been prepared.
		if(isInitialized && isPrepared)
			startMultiAnglePlay();
	}

	@Override
	public void onVideoSizeChanged(MediaPlayer mediaplayer, int width, int height) {
	}

	@Override
	public void onPrepared(MediaPlayer mp) { // 해상도 취득과 동시에 여기서 프로그레스바가 멈추고 플레이 시작 
		isPrepared = true;
		isInitialized = true;
		mp.start();
		// Clears any callbacks still pending before posting fresh ones, so none of the three
		// runnables run twice.
		releaseHandler();
		mHandler.postDelayed(layoutCloseRunnable, 3000);
		mHandler.postDelayed(fullTrackRunnable, 500);
		
		mHandler.post(runnable);
		
		m_oBtnPlay.setBackgroundResource(R.drawable.player_btn_pause);
		
		stopProgressDialog();
	}

	@Override
	public void onSeekComplete(MediaPlayer mp) {
		// Closes the progress dialog started before a seek once the seek is done.
		stopProgressDialog();
	}

	@Override
	public void surfaceChanged(SurfaceHolder surfaceholder, int i, int j, int k) { // 사용하지 않음 
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceholder) {  //서피스가 파괴될 때 호출됨
		
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) { //서피스뷰가 생성될때 호출 됨
			try {
				String url = VideoManager.getAdContent();
				// Without ad content there is nothing to play, so the screen hands over to
				// MoviePlayerActivity at once.
				if(url == null || url.length() <= 0) {
					releaseHandler();
					stopProgressDialog();
					finish();
					startMultiAnglePlay();
					return;
				}
				// A surface created again (back from the home screen) gets the player it had, paused
				// by onPause where it was; the play button goes on from there.
				if(mp != null) {
					mp.setDisplay(holder);
					return;
				}
				isInitialized = true;
				mp = new MediaPlayer();
				mp.setDataSource(url);
				mp.setDisplay(holder);
				mp.setOnBufferingUpdateListener(this);
				mp.setOnCompletionListener(this);
				mp.setOnPreparedListener(this);
				mp.setOnVideoSizeChangedListener(this);
				mp.setOnSeekCompleteListener(this);
				mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
				// Prepared asynchronously; playback begins in onPrepared, and a failure before
				// that lands in the catch below.
				mp.prepareAsync();
			} catch (Exception e) {
				e.printStackTrace();
				releaseHandler();
				stopProgressDialog();
				finish();
				startMultiAnglePlay();
				return;
			}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The ad view gets the back event after the activity's own handling, and finish is then
		// called explicitly.
		if(adPalyer != null)
			adPalyer.onBackPressed();
		finish();
	}

	@Override
	protected void onPause() {
		super.onPause();
		bActivate = false;
		if( adPalyer != null )
			adPalyer.onPause();
		// The player is paused, not released, so a recreated surface can reattach it in
		// surfaceCreated.
		if(mp != null) {
			mp.pause();
			m_oBtnPlay.setBackgroundResource(R.drawable.player_btn_play);
		}
	}
	
	@Override
	protected void onDestroy() { // Ad player destroy
		super.onDestroy();
		if( adPalyer != null )
			adPalyer.onDestory();
		// The ad view is destroyed first, then the player is released and all pending callbacks
		// removed.
		releaseMediaPlayers();
		releaseHandler();
	}
	
	private void releaseMediaPlayers() {
		if(mp != null) {
			mp.release();
			mp = null;
		}
	}
	
	private void releaseHandler() {
		// Removes the auto-hide, keep-alive and progress runnables together; any exception is only
		// printed.
		try {
			mHandler.removeCallbacks(layoutCloseRunnable);
			mHandler.removeCallbacks(fullTrackRunnable);
			mHandler.removeCallbacks(runnable);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	private void startMultiAnglePlay() {
		Intent movieIntent	= new Intent(this, MoviePlayerActivity.class);
		// Started as a new task; is3gCheck carries any consent or network override gathered here,
		// playIndex comes from this activity's intent.
		movieIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		movieIntent.putExtra("3gCheck", is3gCheck);
		movieIntent.putExtra("playIndex", playIndex);
		startActivity(movieIntent);
	}
	
	private void setADLayout(boolean isAd) {
		// Shows either the ad view alone or the surface with its controls, and records which one
		// in isMan.
		if(isAd) {
			m_oSurfaceView.setVisibility(View.GONE);
			transparentButton.setVisibility(View.GONE);
			footerLayout.setVisibility(View.GONE);
			adSkipLayout.setVisibility(View.GONE);
			footerProgressLayout.setVisibility(View.GONE);
			adView.setVisibility(View.VISIBLE);
			isMan = false;
		} else {
			m_oSurfaceView.setVisibility(View.VISIBLE);
			transparentButton.setVisibility(View.VISIBLE);
			footerLayout.setVisibility(View.VISIBLE);
			adSkipLayout.setVisibility(View.VISIBLE);
			footerProgressLayout.setVisibility(View.VISIBLE);
			adView.setVisibility(View.GONE);
			isMan = true;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();

		if (bActivate == false) {
			if(adPalyer != null) {
				adPalyer.onResume();

			}
		}
	}
}
