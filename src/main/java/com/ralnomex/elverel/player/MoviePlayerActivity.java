/*
 * Plays the selected playlist item full screen with up to two MediaPlayers. Slot 0 renders the
 * chosen angle or the normal video and drives audio, time and logs; slot 1 plays a muted combined
 * stream for play type 2, unless the "setting_m_play" preference is "img". onCreate resolves the
 * index and play type, and the first surfaceCreated calls selectDataSource, which runs the adult
 * check and then requestVideoInfo; the parsed addresses go to VideoManager, and selcectVideoView
 * and firstPlayerSetting prepare the players. onPrepared starts playback and restarts the Handler
 * loops and sync manager. Completion flows into nextTrack, which follows static repeat and shuffle
 * modes kept in SharedPreferences.
 */
package com.ralnomex.elverel.player;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.MediaPlayer.OnSeekCompleteListener;
import android.media.MediaPlayer.OnVideoSizeChangedListener;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.ralnomex.elverel.R;
import com.ralnomex.elverel.base.BaseActivity;
import com.ralnomex.elverel.constants.ConstantsAPI;
import com.ralnomex.elverel.data.MovieDataObject;
import com.ralnomex.elverel.data.ElverelDataObject;
import com.ralnomex.elverel.httpclient.ServiceFactory;
import com.ralnomex.elverel.login.LoginActivity;
import com.ralnomex.elverel.login.LoginInfo;
import com.ralnomex.elverel.net.OnHttpRequestListener;
import com.ralnomex.elverel.playlist.LPlayListActivity;
import com.ralnomex.elverel.provider.MovieList;
import com.ralnomex.elverel.provider.PlaylistProvider;
import com.ralnomex.elverel.util.NetworkServiceStatus;
import com.ralnomex.elverel.util.Util;
import com.ralnomex.elverel.webview.AdultCheckWebViewActivity;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class MoviePlayerActivity extends BaseActivity
		implements
			OnBufferingUpdateListener,
			OnCompletionListener,
			OnPreparedListener,
			OnVideoSizeChangedListener,
			OnSeekCompleteListener,
			SurfaceHolder.Callback,
			OnClickListener,
			OnErrorListener {

	/**
	 * Also used as the SharedPreferences file name for the repeat and shuffle modes, so renaming
	 * it loses the saved settings.
	 */
	private static final String TAG = "MoviePlayerActivity";

	/**
	 * Index 0 is the main surface and index 1 the sub surface; this length of 2 sizes the player,
	 * holder, surface and readiness arrays, so slot indices everywhere are 0 or 1.
	 */
	private static final int[] SURFACE_RES_IDS = new int[] {
			R.id.main_surface, R.id.sub_surface_1};

	/**
	 * The five angle tiles; position i here lines up with IMG_ICON_RES_IDS, IMG_THUM_RES_IDS and
	 * MAIN_VIDEO_URL_LIST[i], and requestVideoInfo stores at most five angle addresses to match.
	 */
	private static final int[] LAYOUT_RES_IDS = new int[] {
			R.id.sub_surface_layout_1, R.id.sub_surface_layout_2,
			R.id.sub_surface_layout_3, R.id.sub_surface_layout_4,
			R.id.sub_surface_layout_5};

	private static final int[] IMG_ICON_RES_IDS = new int[] {
			R.id.player_sub_icon_1, R.id.player_sub_icon_2,
			R.id.player_sub_icon_3, R.id.player_sub_icon_4,
			R.id.player_sub_icon_5};

	private static final int[] IMG_THUM_RES_IDS = new int[] {
			R.id.player_sub_thum_1, R.id.player_sub_thum_2,
			R.id.player_sub_thum_3, R.id.player_sub_thum_4,
			R.id.player_sub_thum_5};

	private AudioManager audioManager;

	private ImageView m_oBtnSetting, m_oBtnRandom, m_oBtnPre, m_oBtnNext,
			m_oBtnRepeat, m_oBtnPlay, m_oImgBanner, m_oBtnPlayList,
			m_oBtnVolume;
	private TextView m_oTxtCurrentTime, m_oTxtTotalTime, m_oTxtTitle;
	private LinearLayout topLayout, footerLayout, footerProgressLayout,
			volumeThumbBtn;
	private FrameLayout volumeSeekBar, volumeBackground;
	private ImageButton transparentButton;
	private FrameLayout m_subLayout;
	private FrameLayout m_lyBannerImg;
	private ImageView volumeProgress;
	/**
	 * Slot 0 is created for every play type and is the only player whose position, duration and
	 * buffering feed the UI and logs; slot 1 exists only for play type 2 when
	 * checkMultiPlaySetting is false, and it is muted.
	 */
	private MediaPlayer[] mMediaPlayers = new MediaPlayer[SURFACE_RES_IDS.length];
	private SurfaceView[] mSurfaceViews = new SurfaceView[SURFACE_RES_IDS.length];
	private SurfaceHolder[] mSurfaceHolders = new SurfaceHolder[SURFACE_RES_IDS.length];
	/**
	 * Set per slot once onVideoSizeChanged reports a non-zero size; starVideoPlaybackAll needs
	 * this and mVideoReady true for each needed slot before it starts anything.
	 */
	private boolean[] mSizeKnown = new boolean[SURFACE_RES_IDS.length];
	/**
	 * Set by onPrepared and cleared when clearPlayerFirst releases that slot's player.
	 */
	private boolean[] mVideoReady = new boolean[SURFACE_RES_IDS.length];
	private FrameLayout[] mFrameLayouts = new FrameLayout[LAYOUT_RES_IDS.length];
	private ImageView[] mImageIcons = new ImageView[LAYOUT_RES_IDS.length];
	private ImageView[] mImageThums = new ImageView[LAYOUT_RES_IDS.length];
	/**
	 * Set by clearPlayerFirst and cleared again by selectDataSource for a new item. After an angle
	 * switch, onPrepared takes the angle-change branch (start at once, then seek) instead of
	 * waiting in starVideoPlaybackAll.
	 */
	private boolean mAngleChangeAction = false;
	/**
	 * Becomes true when requestVideoInfo first runs; after that surfaceCreated only reattaches the
	 * display to the existing player instead of reloading the item. Because it is only set there,
	 * an item stopped by the adult check leaves it false, so the next surfaceCreated calls
	 * selectDataSource again.
	 */
	private boolean isAlreadyRequested = false;
	/**
	 * Parsed from the item's play type string: 0 and 1 use the single-stream request, 2 is
	 * multi-angle, and 3 is what 2 becomes when the movie id is "8"; any other value makes
	 * requestVideoInfo call playDataError.
	 */
	private int mPlayType = -1;
	private ElverelDataObject mCurrentElverelDataObject = null;
	private VideoSyncManager mSyncManager = null;

	/**
	 * Buffering percent of slot 0 only; reset to 0 in onPrepared and scaled by the progress
	 * runnable to the 0..1000 seek bar range.
	 */
	private int m_nBufferingPercent = 0;
	/**
	 * Set in onPrepared and cleared by selectDataSource and onError; it gates starting from the
	 * play button, advancing in onCompletion and the buffer check in the progress runnable.
	 */
	private boolean isPrepared = false;
	private boolean isInitialized = false;
	
	/**
	 * Comes from the "3gCheck" intent extra and is set when the user confirms the cellular
	 * warning, after which the progress runnable no longer pauses play type 2 on a cellular
	 * network.
	 */
	private boolean is3gCheck = false;
	/**
	 * True means the controls are currently hidden, so the next tap on the transparent button
	 * shows them; layoutCloseRunnable sets it true when it hides them.
	 */
	boolean showControls = false;
	boolean isTracking = false;
	boolean isBufferLoadingCheck = false;
	/**
	 * Set by stop() and by the cancel buttons of the adult dialogs; while true, the play button
	 * reloads the current playlist index instead of toggling pause.
	 */
	boolean isPlayEnd = false;

	/**
	 * Last index returned by shuffleList, kept for logging in nextTrack.
	 */
	private int shuffleIndex = 0;
	/**
	 * 반복/셔플 모드 Static 변수
	 */
	public static int mShuffleMode = 0;
	public static int mRepeatMode = 0;
	/**
	 * These are the values saved under the repeat and shuffle preference keys; 0 for both is also
	 * what restorePlayerConfig returns when nothing is stored.
	 */
	public static final int SHUFFLE_NONE = 0x00000000;
	public static final int SHUFFLE_ON = 0x00000001;

	public static final int REPEAT_NONE = 0x00000000;
	public static final int REPEAT_CURRENT = 0x00000001;
	public static final int REPEAT_ALL = 0x00000002;

	/**
	 * Working pair behind mRepeatMode: looping alone means REPEAT_CURRENT, repeat means
	 * REPEAT_ALL, neither means REPEAT_NONE; switchRepeat cycles them and maps them back.
	 */
	private boolean looping = false;
	private boolean repeat = false;
	private boolean shuffle = false;

	/**
	 * Fades each banner or thumbnail URI in only the first time it is shown in this process.
	 */
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	DisplayImageOptions options;
	private ImageLoader imageLoader = ImageLoader.getInstance();

	private File cacheDir;
	/**
	 * Link opened when the end banner is tapped; playEndBannerCheck fills it from the response's
	 * "url" field.
	 */
	private String over_ending_url = "";

	/**
	 * Its max is set to 1000, so progress is in per-mille of the duration.
	 */
	private SeekBar m_sbMainSeekBar = null;
	private Handler mHandler = null;
	private Runnable runnable = null;

	/**
	 * One-shot guards so each play log is sent at most once per item; selectDataSource clears all
	 * of them.
	 */
	private boolean isSendLog_hera_s = false;
	private boolean isSendLog_hera_m = false;
	private boolean isSendLog_pps_m = false;
	private boolean isSendLog_hera_e = false;
	private boolean isSendLog_multi_m = false;
	private MovieDataObject m_MovieInfo = null;
	/**
	 * Position of slot 0 captured just before an angle switch; in "img" mode onPrepared seeks the
	 * new player there, and selectDataSource resets it to 0.
	 */
	private int multiPlaySeek = 0;

	/**
	 * Static so the index outlives this instance; onCreate fills it from the "playIndex" extra.
	 */
	public static int mPlayIndex = 0;

	/**
	 * Volume keys only move the custom bar to the level one step above or below the current stream
	 * volume, clamped to 0..max. ret stays false for them, so the key is returned as not consumed;
	 * all other keys go to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;

		switch (keyCode) {
			case KeyEvent.KEYCODE_VOLUME_UP : {
				if (volumeSeekBar != null) {
					int newVolume = audioManager
							.getStreamVolume(AudioManager.STREAM_MUSIC);
					newVolume++;
					if (newVolume > audioManager
							.getStreamMaxVolume(AudioManager.STREAM_MUSIC)) {
						newVolume = audioManager
								.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
					}

					setVolumeBar(newVolume);
				}
			}
				break;
			case KeyEvent.KEYCODE_VOLUME_DOWN : {
				if (volumeSeekBar != null) {
					int newVolume = audioManager
							.getStreamVolume(AudioManager.STREAM_MUSIC);
					newVolume--;
					if (newVolume < 0) {
						newVolume = 0;
					}

					setVolumeBar(newVolume);
				}
			}
				break;

			default :
				ret = super.onKeyDown(keyCode, event);
				break;
		}
		return ret;
	}
	/**
	 * Play-log poller: it reposts itself every 500 ms until a removeCallbacks stops it, and it
	 * reads m_MovieInfo, which selectDataSource sets before any player exists. Types 0 and 1 send
	 * an "S" log once playback passes 0 ms and an "M" log once it passes 61000 ms; type 2 sends
	 * the multi log after 60000 ms; type 3 sends nothing.
	 */
	final Runnable fullTrackRunnable = new Runnable() {
		public void run() {

			if (mMediaPlayers[0] != null) {

				if (mPlayType == 0 || mPlayType == 1) {
					if (mMediaPlayers[0].getCurrentPosition() > 0
							&& !isSendLog_hera_s) {
						isSendLog_hera_s = true;
						LogProcess.getInstance().requestMnetHeraLog(
								MoviePlayerActivity.this,
								m_MovieInfo.getMovieId() + "_"
										+ m_MovieInfo.getClipCd(), "S",
								mMediaPlayers[0].getDuration(), true);
					}
					if (mMediaPlayers[0].getCurrentPosition() > 60000
							&& !isSendLog_hera_m) {
						// Only the flag flips at 60 s; no request is made here.
						isSendLog_hera_m = true;
					}

					if (mMediaPlayers[0].getCurrentPosition() > 61000
							&& !isSendLog_pps_m) {
						isSendLog_pps_m = true;

						LogProcess.getInstance().requestMnetHeraLog(
								MoviePlayerActivity.this,
								m_MovieInfo.getMovieId() + "_"
										+ m_MovieInfo.getClipCd(), "M",
								mMediaPlayers[0].getDuration(), false);

					}
				}
				else if (mPlayType == 2) {
					if (mMediaPlayers[0].getCurrentPosition() > 60000
							&& !isSendLog_multi_m) {
						isSendLog_multi_m = true;

						LogProcess.getInstance().requestMultiLog(
								MoviePlayerActivity.this,
								m_MovieInfo.getMovieId(),
								m_MovieInfo.getClipTypeCd());

					}
				}

			}

			// Reposted even when slot 0 is null, so the poll keeps running between items.
			mHandler.postDelayed(this, 500);
		}
	};
	/**
	 * Hides the title, footer, progress bar and volume panel and resets the volume icon; it is
	 * posted 3 s after an interaction and cancelled while the user touches the seek or volume
	 * controls.
	 */
	final Runnable layoutCloseRunnable = new Runnable() {
		public void run() {

			// Guard for a run before setUiResource has bound the views.
			if (footerLayout == null || footerProgressLayout == null
					|| topLayout == null)
				return;

			topLayout.setVisibility(View.GONE);
			footerLayout.setVisibility(View.GONE);
			footerProgressLayout.setVisibility(View.GONE);
			volumeBackground.setVisibility(View.GONE);
			m_oBtnVolume.setBackgroundResource(R.drawable.player_btn_volume);
			showControls = true;
		}
	};

	private OnSeekBarChangeListener mSeekVolChangeLisener = new OnSeekBarChangeListener() {

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			isTracking = false;
			mHandler.postDelayed(layoutCloseRunnable, 3000);
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			mHandler.removeCallbacks(layoutCloseRunnable);
			isTracking = true;
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			try {
				mHandler.removeCallbacks(layoutCloseRunnable);
				isTracking = true;
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
						progress, 0);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Resolves which playlist entry to play before any view work. A missing or negative
	 * "playIndex" falls back to the last entry of MovieList.getPlaylistAll, so four entries give
	 * index 3; an empty list or an index past MovieList.getPlaylist finishes the activity.
	 * Playback does not start here but when the first surface is created.
	 */
	public void onCreate(Bundle theBundle) {
		super.onCreate(theBundle);
		Util.eLog("", "onCreate onCreate ");
		// Keeps the player above the keyguard and the screen on for the whole activity; onDestroy
		// clears both flags.
		this.getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		this.getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.multiangle_player);
		is3gCheck = getIntent().getBooleanExtra("3gCheck", false);
		mPlayIndex = getIntent().getIntExtra("playIndex", -1);
		Util.eLog("", " mPlayIndex1 " + mPlayIndex);
		if (mPlayIndex < 0) {
			if (MovieList.getPlaylistAll().size() > 0) {
				if (mPlayIndex < 0)
					mPlayIndex = MovieList.getPlaylistAll().size() - 1;
			} else {
				mPlayIndex = -1;
			}
		}
		Util.eLog("", " mPlayIndex2 " + mPlayIndex);
		if (mPlayIndex < 0) {
			finish();
		} else {
			if (MovieList.getPlaylist().size() <= mPlayIndex) {
				finish();
				return;
			}

			// The play type must be a numeric string, since parseInt throws otherwise.
			mPlayType = Integer.parseInt(MovieList.getSongIndex(mPlayIndex)
					.getPlayType());
			if (mPlayType == 2) {
				Util.eLog("", "MovieList.getSongIndex(mPlayIndex).getMovieId() "
						+ MovieList.getSongIndex(mPlayIndex).getMovieId());
				if (MovieList.getSongIndex(mPlayIndex).getMovieId()
						.equals("8")) {
					mPlayType = 3;
				}
			}

			// initVariables must run before setUiResource, because setUiResource calls
			// setVolumeBar, which reads audioManager, and registers surface callbacks that later
			// rely on mHandler.
			MovieList.setPlaylistIndex(mPlayIndex, MoviePlayerActivity.this);
			initVariables();
			setUiResource();

			// Needs the buttons bound by setUiResource, since it sets their backgrounds.
			drawPlayerBtn();
		}
		Util.viewSendTracker(this, TAG);

	}

	/**
	 * Binds views and listeners; each surface holder gets this activity as its callback, so
	 * creating a surface is what triggers loading through surfaceCreated.
	 */
	@Override
	protected void setUiResource() {
		for (int i = 0; i < mSurfaceViews.length; i++) {
			mSurfaceViews[i] = (SurfaceView) findViewById(SURFACE_RES_IDS[i]);
			mSurfaceHolders[i] = mSurfaceViews[i].getHolder();
			mSurfaceHolders[i].addCallback(this);
			mSurfaceHolders[i].setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		m_subLayout = (FrameLayout) findViewById(R.id.video_player_sub_layout);
		for (int i = 0; i < mFrameLayouts.length; i++) {
			mFrameLayouts[i] = (FrameLayout) findViewById(LAYOUT_RES_IDS[i]);
			mFrameLayouts[i].setOnClickListener(this);

			mImageIcons[i] = (ImageView) findViewById(IMG_ICON_RES_IDS[i]);

			mImageThums[i] = (ImageView) findViewById(IMG_THUM_RES_IDS[i]);
			mImageThums[i].setVisibility(View.GONE);

			// Angle thumbnails are visible only in "img" mode, where they stand in for the sub
			// video.
			if (checkMultiPlaySetting()) {
				mImageThums[i].setVisibility(View.VISIBLE);
			}
		}

		m_oBtnPlay = (ImageView) findViewById(R.id.player_btn_play);
		m_oBtnVolume = (ImageView) findViewById(R.id.player_btn_volume);
		m_oImgBanner = (ImageView) findViewById(R.id.player_banner_img);
		m_oBtnNext = (ImageView) findViewById(R.id.player_btn_next);
		m_oBtnPre = (ImageView) findViewById(R.id.player_btn_previous);
		m_oBtnRandom = (ImageView) findViewById(R.id.player_btn_random);
		m_oBtnRepeat = (ImageView) findViewById(R.id.player_btn_repeat);
		m_oBtnSetting = (ImageView) findViewById(R.id.player_btn_setting);
		m_oBtnPlayList = (ImageView) findViewById(R.id.player_btn_list);
		m_oBtnPlayList.setOnClickListener(this);

		transparentButton = (ImageButton) findViewById(R.id.video_player_transparent_button);
		topLayout = (LinearLayout) findViewById(R.id.player_title_ly);
		footerLayout = (LinearLayout) findViewById(R.id.player_bottom_ly);
		footerProgressLayout = (LinearLayout) findViewById(R.id.player_bottom_progress_ly);
		m_lyBannerImg = (FrameLayout) findViewById(R.id.player_banner_img_ly);
		m_lyBannerImg.setVisibility(View.GONE);
		m_oBtnNext.setOnClickListener(this);
		m_oBtnPre.setOnClickListener(this);
		m_oBtnPlay.setOnClickListener(this);
		m_oBtnVolume.setOnClickListener(this);
		transparentButton.setOnClickListener(this);
		m_oImgBanner.setOnClickListener(this);
		m_lyBannerImg.setOnClickListener(this);

		m_oBtnRandom.setOnClickListener(this);
		m_oBtnRepeat.setOnClickListener(this);
		m_oBtnSetting.setOnClickListener(this);
		m_oTxtTitle = (TextView) findViewById(R.id.player_txt_title);
		m_oTxtCurrentTime = (TextView) findViewById(R.id.player_txt_current_time);
		m_oTxtTotalTime = (TextView) findViewById(R.id.player_txt_total_time);
		m_sbMainSeekBar = (SeekBar) findViewById(R.id.video_player_progressbar);
		// Per-mille scale: the stop handler converts back with progress / 1000 * duration, so
		// progress 250 on a 200000 ms video seeks to 50000 ms.
		m_sbMainSeekBar.setMax(1000);
		m_sbMainSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
						// Releasing the bar restarts the 3 s hide timer that touching it
						// cancelled.
						isTracking = false;
						mHandler.postDelayed(layoutCloseRunnable, 3000);
						if (mMediaPlayers[0] != null) {

							int seekto = (int) (((float) seekBar.getProgress() / 1000) * mMediaPlayers[0]
									.getDuration());

							mMediaPlayers[0].seekTo(seekto);
							// In two-player mode the sub player seeks to the same position so both
							// streams stay aligned.
							if (mPlayType == 2) {
								if (!checkMultiPlaySetting()) {
									mMediaPlayers[1].seekTo(seekto);
								}
							}
						}
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
						mHandler.removeCallbacks(layoutCloseRunnable);
						isTracking = true;
					}

					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {

					}
				});

		volumeBackground = (FrameLayout) findViewById(R.id.player_layout_volume);
		volumeSeekBar = (FrameLayout) findViewById(R.id.player_layout_volume);
		volumeProgress = (ImageView) findViewById(R.id.player_seekbar_volume_bar);
		volumeThumbBtn = (LinearLayout) findViewById(R.id.player_seekbar_volume_thumb);
		// Draws the bar at the current stream volume before the user touches it.
		setVolumeBar(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));

		// Turns a vertical drag on the volume panel into a stream volume. Y is clamped to 0..H,
		// where H is the converted 162-unit track height, and inverted so the top means full
		// volume. With H of 324 px, a touch at y 81 gives position 243, a ratio of 0.75 and, for a
		// max of 15, volume 11 after truncation. Every action except ACTION_UP is consumed and
		// cancels the hide timer.
		volumeSeekBar.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean ret = false;

				switch (event.getAction()) {
					case MotionEvent.ACTION_UP : {

					}
						break;
					default : {
						LayoutParams btnParam = (LayoutParams) volumeThumbBtn
								.getLayoutParams();
						LayoutParams seekParam = (LayoutParams) volumeProgress
								.getLayoutParams();
						float position = event.getY();
						Util.eLog("adfaadsf", "################## : " + position
								+ "######################");
						// 재생바 범위에서 벗어나면 위치 처리
						if (position < 0) {
							position = 0;
						} else if (position > Util.convertToPixResize(
								MoviePlayerActivity.this, 162)) {
							position = Util.convertToPixResize(
									MoviePlayerActivity.this, 162);
						}

						// 위치에 따른 볼륨 조절

						position = Util.convertToPixResize(
								MoviePlayerActivity.this, 162)
								- position;

						// The thumb sits 7 units above the filled height and the bar rests 15
						// units above the panel bottom, the same layout setVolumeBar draws.
						btnParam.bottomMargin = (int) position
								+ Util.convertToPixResize(
										MoviePlayerActivity.this, 7);
						seekParam.height = (int) position;
						seekParam.bottomMargin = Util.convertToPixResize(
								MoviePlayerActivity.this, 15);
						volumeProgress.setLayoutParams(seekParam);
						volumeThumbBtn.setLayoutParams(btnParam);

						int newVolume = (int) ((float) (position / (float) Util
								.convertToPixResize(
										MoviePlayerActivity.this, 162)) * audioManager
								.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
						audioManager.setStreamVolume(
								AudioManager.STREAM_MUSIC, newVolume, 0);
						mHandler.removeCallbacks(layoutCloseRunnable);
						isTracking = true;
						ret = true;
					}
						break;
				}
				return ret;
			}
		});
	}

	/**
	 * Restores the saved modes and mirrors them into the shuffle, looping and repeat booleans,
	 * then calls switchRepeat and switchShuffle with draw true so they only redraw the buttons and
	 * save, without toggling.
	 */
	public void drawPlayerBtn() {

		if (restorePlayerConfig()) {
			if (mShuffleMode == 0) {
				shuffle = false;
			} else {
				shuffle = true;
			}
			if (mRepeatMode == REPEAT_CURRENT) {
				looping = true;
				repeat = false;
			} else if (mRepeatMode == REPEAT_ALL) {
				looping = false;
				repeat = true;
			} else {
				looping = false;
				repeat = false;
			}

		}
		switchRepeat(true);
		switchShuffle(true);

	}

	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

	}

	protected void clearUiResource() {

	}

	/**
	 * Sets up the shared image loader, display options, audio manager, the Handler and the
	 * progress runnable; it must run before setUiResource and before any surface callback.
	 */
	protected void initVariables() {

		cacheDir = new File(Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/" + "Mnet TV/cache");

		// Images are cached without size limit in a folder on external storage, and the LIFO queue
		// serves the most recently requested image first.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				MoviePlayerActivity.this)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.discCache(
						new UnlimitedDiscCache(cacheDir, Util
								.getDiscCacheFileNameGenerator()))
				.discCacheFileNameGenerator(
						Util.getDiscCacheFileNameGenerator()).writeDebugLogs()
				.build();

		ImageLoader.getInstance().init(config);

		// Loading, an empty URI and failure all show the default thumbnail, so an angle without an
		// image address still gets a placeholder.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.multiplay_thum_default)
				.showImageForEmptyUri(R.drawable.multiplay_thum_default)
				.showImageOnFail(R.drawable.multiplay_thum_default)
				.cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
				.build();

		AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

		// Created on the thread running onCreate, so every posted runnable runs on the UI thread.
		mHandler = new Handler();

		// Progress runnable: every 500 ms it redraws the buffered and played positions and the
		// time labels from slot 0, and on each tick checks for cellular use and buffer underrun.
		// It reposts itself only while isPrepared is true, so selectDataSource stops it until the
		// next onPrepared posts it again.
		runnable = new Runnable() {

			public void run() {

				if (mMediaPlayers[0] != null) {

					// Buffered percent to per-mille: 42 percent becomes 420.
					m_sbMainSeekBar.setSecondaryProgress((int) ((((float) m_nBufferingPercent / 100)) * 1000));
					// Played per-mille: 30000 ms of 120000 ms gives 250. With a zero duration at
					// position 0 the division is NaN, which the int cast turns into 0.
					m_sbMainSeekBar
							.setProgress((int) (((float) mMediaPlayers[0]
									.getCurrentPosition() / (float) mMediaPlayers[0]
									.getDuration()) * 1000));

					int minuteC, secondC;
					String nowTime, totTime;

					minuteC = (int) ((float) mMediaPlayers[0].getCurrentPosition() / (float) 60000);
					secondC = (int) ((float) (mMediaPlayers[0].getCurrentPosition() % (float) 60000) / (float) 1000);
					nowTime = String.format("%02d:%02d", minuteC, secondC);
					minuteC = (int) ((float) mMediaPlayers[0].getDuration() / (float) 60000);
					secondC = (int) ((float) (mMediaPlayers[0].getDuration() % (float) 60000) / (float) 1000);
					totTime = String.format("%02d:%02d", minuteC, secondC);


					// The labels show hours only when there is at least one full hour: 3725 s
					// becomes 01:02:05 and 125 s becomes 02:05.
					int ttime = mMediaPlayers[0].getDuration() / 1000;
					int hh = ttime / 3600;
					int mm = 0;
					if (hh > 0) {
						mm = ((ttime - (hh * 60 * 60)) / 60);
					} else {
						mm = ttime / 60;
					}
					int ss = 0;
					if (hh > 0) {
						ss = ttime - ((hh * 60 * 60) + (mm * 60));
					} else {
						ss = ttime - (mm * 60);
					}
					StringBuilder _sbTotal = new StringBuilder();
					if (hh > 0) {
						_sbTotal.append(String.format("%02d", hh) + ":");
					}
					_sbTotal.append(String.format("%02d", mm) + ":");
					_sbTotal.append(String.format("%02d", ss));

					int time = mMediaPlayers[0].getCurrentPosition() / 1000;
					hh = time / 3600;
					mm = 0;

					if (hh > 0) {
						mm = ((time - (hh * 60 * 60)) / 60);
					} else {
						mm = time / 60;
					}

					ss = 0;
					if (hh > 0) {
						ss = time - ((hh * 60 * 60) + (mm * 60));
					} else {
						ss = time - (mm * 60);
					}
					StringBuilder _sb = new StringBuilder();
					if (hh > 0) {
						_sb.append(String.format("%02d", hh) + ":");
					}
					_sb.append(String.format("%02d", mm) + ":");

					_sb.append(String.format("%02d", ss));

					m_oTxtCurrentTime.setText(_sb.toString());
					m_oTxtTotalTime.setText(_sbTotal.toString());

					// cur and mp1buffer share the per-mille scale so they can be compared
					// directly.
					int cur = (int) (((float) mMediaPlayers[0]
							.getCurrentPosition() / (float) mMediaPlayers[0]
							.getDuration()) * 1000);

					int mp1buffer = (int) (((float) m_nBufferingPercent / 100) * 1000);
					if (isPrepared) {
						// On a cellular network, play type 2 without earlier consent pauses both
						// players, stops all three loops and asks before going on. Confirming sets
						// is3gCheck, resumes slot 0, rebuilds the sync manager in two-player mode
						// and posts this runnable again; cancelling calls OnComplete, which
						// finishes the activity. This branch never reposts the runnable itself.
						if (!is3gCheck && NetworkServiceStatus
								.checkNetwork3G(getApplicationContext())
								&& mPlayType == 2) {

							if (mMediaPlayers[0].isPlaying()){
							if (mSyncManager != null) {
								mSyncManager.Destroy();
								mSyncManager = null;
							}
							mHandler.removeCallbacks(fullTrackRunnable);
							mHandler.removeCallbacks(layoutCloseRunnable);
							mHandler.removeCallbacks(runnable);

							mMediaPlayers[0].pause();
							if (!checkMultiPlaySetting()){
								if (mMediaPlayers[1].isPlaying()){
									mMediaPlayers[1].pause();
								}
							}
							stopProgressDialog();
							m_oBtnPlay
									.setBackgroundResource(R.drawable.player_btn_play);
							isPlayEnd = false;
							Util.showAlertMsg(
									MoviePlayerActivity.this,
									"알림",
									"3G/LTE로 접속 중입니다.\n엠넷멀티캠 영상은, 보유하신 폰의 성능과 네트워크 품질에 따라 로딩시간이 길어지거나 별도의 통신요금이 청구될 수 있습니다. 영상을 재생하시겠습니까?",
									"확인", "취소", new OnClickListener() {

										@Override
										public void onClick(View v) {
											Util.dissmissAlertMsg();
											is3gCheck = true;
											mMediaPlayers[0].start();
											mMediaPlayers[0]
													.seekTo(mMediaPlayers[0]
															.getCurrentPosition());
											mHandler.postDelayed(
													fullTrackRunnable, 500);
											mHandler.postDelayed(
													layoutCloseRunnable, 3000);

											if (!checkMultiPlaySetting()) {
												mSyncManager = new VideoSyncManager(
														MoviePlayerActivity.this,
														mMediaPlayers[0],
														mMediaPlayers[1]);
												mSyncManager.start();
											}
											
											m_oBtnPlay
													.setBackgroundResource(R.drawable.player_btn_pause);
											mHandler.post(runnable);

										}
									}, new OnClickListener() {
										@Override
										public void onClick(View arg0) {
											Util.dissmissAlertMsg();
											OnComplete();

										}
									});
							}
						} else {
							if (isPrepared) {

								// When 5 per-mille or less is buffered beyond the play position,
								// the progress dialog shows and the sub player pauses: buffered
								// 400 against position 397 gives 3 and shows it, while 420 against
								// 397 hides it.
								if ((mp1buffer - cur) <= 5) {

									startProgressDialog();
									if (mPlayType == 2) {
										if (!checkMultiPlaySetting()) {
											if (mMediaPlayers[1].isPlaying()) {
												mMediaPlayers[1].pause();

											}

										}

									}

								} else {
									stopProgressDialog();
								}

							}

							mHandler.postDelayed(this, 500);

						}
					}

				}
			}
		};
	}

	protected void clearVariables() {

	}

	/**
	 * Draws the custom bar for a volume level without changing the stream: the filled height is
	 * volume / max times the 162-unit track height, and the thumb sits 7 units above it. With max
	 * 15, volume 5 and a 324 px track, the bar is 108 px tall.
	 */
	public void setVolumeBar(int volume) {

		LayoutParams btnParam = (LayoutParams) volumeThumbBtn
				.getLayoutParams();
		LayoutParams seekParam = (LayoutParams) volumeProgress
				.getLayoutParams();

		// Margins are zeroed first so that only the bottom margins set below apply.
		btnParam.setMargins(0, 0, 0, 0);
		seekParam.setMargins(0, 0, 0, 0);
		btnParam.bottomMargin = (int) (((float) volume / (float) audioManager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC)) * (float) (Util
				.convertToPixResize(this, 162)))
				+ Util.convertToPixResize(this, 7);
		seekParam.height = (int) (((float) volume / (float) audioManager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC)) * (float) (Util
				.convertToPixResize(this, 162)));
		seekParam.bottomMargin = Util.convertToPixResize(this, 15);

		volumeThumbBtn.setLayoutParams(btnParam);
		volumeProgress.setLayoutParams(seekParam);

	}

	/**
	 * Resets all five angle icons to the normal image; callers then mark the chosen angle as
	 * focused.
	 */
	public void subImageClear() {

		mImageIcons[0].setBackgroundResource(R.drawable.player_cam_nor01);
		mImageIcons[1].setBackgroundResource(R.drawable.player_cam_nor02);
		mImageIcons[2].setBackgroundResource(R.drawable.player_cam_nor03);
		mImageIcons[3].setBackgroundResource(R.drawable.player_cam_nor04);
		mImageIcons[4].setBackgroundResource(R.drawable.player_cam_nor05);

	}

	/*
	 * Mediaplayer 관련 작업
	 */

	public void clearPlayerFirst(boolean playMulti) {
		// Stops and releases slot 0 always, and slot 1 only when playMulti is true and the multi
		// setting is not "img"; angle switches pass false so the sub player keeps running.
		// Listeners are detached before reset and release so the old player no longer calls back
		// into this activity, and its mVideoReady flag is cleared. Releasing slot 0 also destroys
		// the sync manager, which was built with both players.
		mAngleChangeAction = true;

		if (checkMultiPlaySetting()) {
			playMulti = false;
		}

		if (mMediaPlayers[0] != null) {
			mMediaPlayers[0].stop();
			mMediaPlayers[0].setDisplay(null);
			mMediaPlayers[0].setOnBufferingUpdateListener(null);
			mMediaPlayers[0].setOnCompletionListener(null);
			mMediaPlayers[0].setOnPreparedListener(null);
			mMediaPlayers[0].setOnVideoSizeChangedListener(null);

			mMediaPlayers[0].setOnSeekCompleteListener(null);

			mMediaPlayers[0].setOnErrorListener(null);

			mMediaPlayers[0].reset();
			mMediaPlayers[0].release();
			mMediaPlayers[0] = null;
			mVideoReady[0] = false;

			if (mSyncManager != null) {
				mSyncManager.Destroy();
				mSyncManager = null;
			}

		}

		if (playMulti) {
			if (mMediaPlayers[1] != null) {
				mMediaPlayers[1].stop();
				mMediaPlayers[1].setDisplay(null);
				mMediaPlayers[1].setOnBufferingUpdateListener(null);
				mMediaPlayers[1].setOnCompletionListener(null);
				mMediaPlayers[1].setOnPreparedListener(null);
				mMediaPlayers[1].setOnVideoSizeChangedListener(null);

				mMediaPlayers[1].setOnSeekCompleteListener(null);

				mMediaPlayers[1].setOnErrorListener(null);

				mMediaPlayers[1].reset();
				mMediaPlayers[1].release();
				mMediaPlayers[1] = null;
				mVideoReady[1] = false;

			}

		}

	}

	/**
	 * Builds a fresh slot 0 player for an angle switch on the main surface and starts asynchronous
	 * preparation, and onPrepared continues from there. It returns early when the activity is
	 * finishing, since it runs from a 500 ms delayed post.
	 */
	public void multiPlayerSetting(String url) {
		if (isFinishing()) {
			return;
		}

		try {

			mMediaPlayers[0] = new MediaPlayer();

			mMediaPlayers[0].setDisplay(mSurfaceHolders[0]);
			mMediaPlayers[0].setDataSource(url);
			mMediaPlayers[0].setOnBufferingUpdateListener(this);
			mMediaPlayers[0].setOnCompletionListener(this);
			mMediaPlayers[0].setOnPreparedListener(this);
			mMediaPlayers[0].setOnVideoSizeChangedListener(this);

			mMediaPlayers[0].setOnSeekCompleteListener(this);

			mMediaPlayers[0].setOnErrorListener(this);

			mMediaPlayers[0].setAudioStreamType(AudioManager.STREAM_MUSIC);

			mMediaPlayers[0].prepareAsync();

		} catch (Exception e) {

		}

	}

	/**
	 * Creates and prepares the players the current item needs: two for play type 2 when the multi
	 * setting is not "img", otherwise one. Slots that are still non-null are left alone, which is
	 * why clearPlayerFirst nulls them first. Slot 0 plays MAIN_VIDEO_URL_LIST[0] on the music
	 * stream; slot 1 plays SUB_VIDEO_URL at volume 0 so only the main audio is heard. A failure
	 * clears isInitialized.
	 */
	public void firstPlayerSetting() {

		int playSize = 1;

		if (mPlayType == 2) {
			playSize = 2;

			if (checkMultiPlaySetting()) {
				playSize = 1;
			}
		}

		for (int index = 0; index < playSize; index++) {

			MediaPlayer mp = mMediaPlayers[index];

			try {
				if (mp == null) {

					mMediaPlayers[index] = new MediaPlayer();

					mMediaPlayers[index].setOnBufferingUpdateListener(this);
					mMediaPlayers[index].setOnCompletionListener(this);
					mMediaPlayers[index].setOnPreparedListener(this);
					mMediaPlayers[index].setOnVideoSizeChangedListener(this);

					mMediaPlayers[index].setOnSeekCompleteListener(this);
					mMediaPlayers[index].setOnErrorListener(this);

					if (index == 0) {
						mMediaPlayers[index].setDataSource(mCurrentElverelDataObject.MAIN_VIDEO_URL_LIST[0]);
						mMediaPlayers[index]
								.setAudioStreamType(AudioManager.STREAM_MUSIC);

					} else if (index == 1) {
						Util.eLog("", "sdfsfs " + mCurrentElverelDataObject.SUB_VIDEO_URL);
						mMediaPlayers[index].setDataSource(mCurrentElverelDataObject.SUB_VIDEO_URL);

						mMediaPlayers[index].setVolume(0, 0);
					}

					mMediaPlayers[index].setDisplay(mSurfaceHolders[index]);
					mMediaPlayers[index].prepareAsync();

				}
			} catch (Exception e) {
				isInitialized = false;
				e.printStackTrace();
			}

		}

	}

	/**
	 * Routes every clickable control; the handlers that touch playback restart or cancel the 3 s
	 * hide timer.
	 */
	@Override
	public void onClick(View view) {
		boolean ret = false;
		Log.d(TAG, "OnClick Called");

		switch (view.getId()) {
			case R.id.video_player_transparent_button : {
				if (showControls) {
					topLayout.setVisibility(View.VISIBLE);
					footerLayout.setVisibility(View.VISIBLE);
					footerProgressLayout.setVisibility(View.VISIBLE);

					mHandler.postDelayed(layoutCloseRunnable, 3000);

				} else {
					topLayout.setVisibility(View.GONE);
					footerLayout.setVisibility(View.GONE);
					footerProgressLayout.setVisibility(View.GONE);
					volumeBackground.setVisibility(View.GONE);
					m_oBtnVolume
							.setBackgroundResource(R.drawable.player_btn_volume);

					mHandler.removeCallbacks(layoutCloseRunnable);

				}
				// Flips the hidden flag so the next tap does the opposite.
				showControls = !showControls ? true : false;
			}
				break;
			case R.id.player_btn_play : {
				mHandler.removeCallbacks(layoutCloseRunnable);

				mHandler.postDelayed(layoutCloseRunnable, 3000);

				// After the item ended or was refused, play reloads the current playlist index
				// rather than resuming a stopped player.
				if (isPlayEnd){
					mPlayIndex = MovieList.getPlaylistIndex(MoviePlayerActivity.this);
					selectDataSource(mPlayIndex);
					isPlayEnd = false;
				}
				else {
					if (mPlayType == 2) {
						if (checkMultiPlaySetting()) {
							if (mMediaPlayers[0] != null) {
								if (mMediaPlayers[0].isPlaying()) {
									mMediaPlayers[0].pause();
									m_oBtnPlay.setBackgroundResource(R.drawable.player_btn_play);
								} else {
									// Starting needs both flags, so a tap before onPrepared or
									// after onError does nothing.
									if (isInitialized && isPrepared) {
										mMediaPlayers[0].start();
										m_oBtnPlay.setBackgroundResource(R.drawable.player_btn_pause);
									}

								}
							}
						} else {
							// In two-player mode both players pause and start together, decided by
							// slot 0's state.
							if (mMediaPlayers[0] != null && mMediaPlayers[1] != null) {

								if (mMediaPlayers[0].isPlaying()) {
									mMediaPlayers[0].pause();
									mMediaPlayers[1].pause();
									m_oBtnPlay.setBackgroundResource(R.drawable.player_btn_play);
								}

								else {
									if (isInitialized && isPrepared) {

										mMediaPlayers[0].start();
										mMediaPlayers[1].start();

										m_oBtnPlay.setBackgroundResource(R.drawable.player_btn_pause);
									}

								}
							}
						}
					} else {
						if (mMediaPlayers[0] != null) {

							if (mMediaPlayers[0].isPlaying()) {
								mMediaPlayers[0].pause();
								m_oBtnPlay.setBackgroundResource(R.drawable.player_btn_play);
							} else {
								if (isInitialized && isPrepared) {
									mMediaPlayers[0].start();
									m_oBtnPlay.setBackgroundResource(R.drawable.player_btn_pause);
								}

							}
						}
					}
				}
			}
				break;

			case R.id.player_btn_volume : {

				if (volumeBackground.getVisibility() == View.GONE) {
					volumeBackground.setVisibility(View.VISIBLE);
					m_oBtnVolume
							.setBackgroundResource(R.drawable.player_btn_volume_focus);
					// While the volume panel is open the hide timer stays cancelled; closing the
					// panel restarts it.
					mHandler.removeCallbacks(layoutCloseRunnable);
					isTracking = true;
				} else {
					volumeBackground.setVisibility(View.GONE);
					m_oBtnVolume
							.setBackgroundResource(R.drawable.player_btn_volume);
					mHandler.postDelayed(layoutCloseRunnable, 3000);
					isTracking = false;
				}

			}
				break;
			// Angle tile: when the chosen angle has an address, saves slot 0's position, releases
			// slot 0 only, stops the loops and sync manager, pauses the sub player, and after 500
			// ms builds a new slot 0 for that angle. Because clearPlayerFirst set
			// mAngleChangeAction, onPrepared then resumes at the sub player's position or, in
			// "img" mode, at the saved one. Tiles 2 to 5 below follow the same steps with their
			// own index.
			case R.id.sub_surface_layout_1 : {
				Util.eLog("", "sub_surface_layout_1");
				try {
					// An angle with a null or empty address ignores the tap.
					if (mCurrentElverelDataObject.MAIN_VIDEO_URL_LIST[0] != null
							&& !TextUtils
									.isEmpty(mCurrentElverelDataObject.MAIN_VIDEO_URL_LIST[0])
							&& mCurrentElverelDataObject.MAIN_VIDEO_URL_LIST[0]
									.length() > 0) {

						multiPlaySeek = mMediaPlayers[0].getCurrentPosition();
						clearPlayerFirst(false);

						releaseHandler();

						checkSubPlayer();

						Handler nHand = new Handler();
						nHand.postDelayed(new Runnable() {

							@Override
							public void run() {
								try {
									Util.eLog("", "multiPlayerSetting multiPlayerSetting");
									startProgressDialog();

									multiPlayerSetting(mCurrentElverelDataObject.MAIN_VIDEO_URL_LIST[0]);
									subImageClear();
									mImageIcons[0]
											.setBackgroundResource(R.drawable.player_cam_focus01_i);
								} catch (Exception e) {
									e.printStackTrace();

								}
							}
						}, 500);


					}
				} catch (Exception e) {
					Util.eLog("sub_surface_layout_1", e.toString());
				}
			}
				break;
			case R.id.sub_surface_layout_2 : {
				Util.eLog("", "sub_surface_layout_2");
				try {
					if (mCurrentElverelDataObject.MAIN_VIDEO_URL_LIST[1] != null
							&& !TextUtils
									.isEmpty(mCurrentElverelDataObject.MAIN_VIDEO_URL_LIST[1])
							&& mCurrentElverelDataObject.MAIN_VIDEO_URL_LIST[1]
									.length() > 0) {
						multiPlaySeek = mMediaPlayers[0].getCurrentPosition();
						checkSubPlayer();
						clearPlayerFirst(false);

						releaseHandler();

						startProgressDialog();
						Handler nHand = new Handler();
						nHand.postDelayed(new Runnable() {

							@Override
							public void run() {
								try {
									multiPlayerSetting(mCurrentElverelDataObject.MAIN_VIDEO_URL_LIST[1]);
									subImageClear();
									mImageIcons[1]
											.setBackgroundResource(R.drawable.player_cam_focus02_i);
								} catch (Exception e) {
									e.printStackTrace();
									stopProgressDialog();
								}
							}
						}, 500);
					}
				} catch (Exception e) {
					Util.eLog("sub_surface_layout_2", e.toString());
				}
			}
				break;
			case R.id.sub_surface_layout_3 : {
				Util.eLog("", "sub_surface_layout_3");
				try {
					if (mCurrentElverelDataObject.MAIN_VIDEO_URL_LIST[2] != null
							&& !TextUtils
									.isEmpty(mCurrentElverelDataObject.MAIN_VIDEO_URL_LIST[2])
							&& mCurrentElverelDataObject.MAIN_VIDEO_URL_LIST[2]
									.length() > 0) {

						multiPlaySeek = mMediaPlayers[0].getCurrentPosition();
						checkSubPlayer();
						clearPlayerFirst(false);

						releaseHandler();

						startProgressDialog();
						Handler nHand = new Handler();
						nHand.postDelayed(new Runnable() {

							@Override
							public void run() {
								try {
									
									multiPlayerSetting(mCurrentElverelDataObject.MAIN_VIDEO_URL_LIST[2]);
									subImageClear();
									mImageIcons[2]
											.setBackgroundResource(R.drawable.player_cam_focus03_i);
								} catch (Exception e) {
									e.printStackTrace();
									stopProgressDialog();
								}
							}
						}, 500);
					}
				} catch (Exception e) {
					Util.eLog("sub_surface_layout_3", e.toString());
				}
			}
				break;
			case R.id.sub_surface_layout_4 : {
				Util.eLog("", "sub_surface_layout_4");
				try {
					if (mCurrentElverelDataObject.MAIN_VIDEO_URL_LIST[3] != null
							&& !TextUtils
									.isEmpty(mCurrentElverelDataObject.MAIN_VIDEO_URL_LIST[3])
							&& mCurrentElverelDataObject.MAIN_VIDEO_URL_LIST[3]
									.length() > 0) {

						multiPlaySeek = mMediaPlayers[0].getCurrentPosition();
						checkSubPlayer();
						clearPlayerFirst(false);

						releaseHandler();

						startProgressDialog();
						Handler nHand = new Handler();
						nHand.postDelayed(new Runnable() {

							@Override
							public void run() {
								try {
									multiPlayerSetting(mCurrentElverelDataObject.MAIN_VIDEO_URL_LIST[3]);
									subImageClear();
									mImageIcons[3]
											.setBackgroundResource(R.drawable.player_cam_focus04_i);
								} catch (Exception e) {
									e.printStackTrace();
									stopProgressDialog();
								}
							}
						}, 500);
					}
				} catch (Exception e) {
					Util.eLog("sub_surface_layout_4", e.toString());
				}
			}
				break;
			case R.id.sub_surface_layout_5 : {
				try {
					if (mCurrentElverelDataObject.MAIN_VIDEO_URL_LIST[4] != null
							&& !TextUtils
									.isEmpty(mCurrentElverelDataObject.MAIN_VIDEO_URL_LIST[4])
							&& mCurrentElverelDataObject.MAIN_VIDEO_URL_LIST[4]
									.length() > 0) {

						multiPlaySeek = mMediaPlayers[0].getCurrentPosition();
						Util.eLog("", "sub_surface_layout_5");
						checkSubPlayer();
						clearPlayerFirst(false);

						releaseHandler();

						startProgressDialog();
						Handler nHand = new Handler();
						nHand.postDelayed(new Runnable() {

							@Override
							public void run() {
								try {
									multiPlayerSetting(mCurrentElverelDataObject.MAIN_VIDEO_URL_LIST[4]);
									subImageClear();
									mImageIcons[4]
											.setBackgroundResource(R.drawable.player_cam_focus05_i);
								} catch (Exception e) {
									e.printStackTrace();
									stopProgressDialog();
								}
							}
						}, 500);
					}
				} catch (Exception e) {
					Util.eLog("sub_surface_layout_5", e.toString());
				}
			}
				break;
			case R.id.player_btn_repeat : {
				ret = switchRepeat(false);
			}
				break;

			case R.id.player_btn_previous : {
				try {
					prevTrack(true);
				} catch (Exception e) {
					Util.eLog("R.id.player_btn_previous", e.toString());
				}
			}
				break;
			case R.id.player_btn_next : {
				nextTrack(true);
			}
				break;
			case R.id.player_btn_random : {
				ret = switchShuffle(false);

			}
				break;
			case R.id.player_btn_setting : {
				Intent intent = new Intent(this, LPlayerSettingActivity.class);
				startActivity(intent);
			}
				break;
			case R.id.player_btn_list : {
				Intent intent = new Intent(this, LPlayListActivity.class);
				// Request code 10002 is matched in onActivityResult, which plays the index the
				// list returns.
				startActivityForResult(intent, 10002);
			}
				break;
			case R.id.player_banner_img_ly : {
				m_lyBannerImg.setVisibility(View.GONE);
			}
				break;
			// The banner opens its link only when playEndBannerCheck stored a non-empty one, and
			// it closes either way.
			case R.id.player_banner_img : {
				if (over_ending_url != null && over_ending_url.length() > 0) {
					Intent intent = new Intent(Intent.ACTION_VIEW,
							Uri.parse(over_ending_url));
					startActivity(intent);
				}
				m_lyBannerImg.setVisibility(View.GONE);
			}
				break;
			default : {
				ret = false;
			}
				break;
		}
	}

	/**
	 * Only slot 0's buffering is tracked; the muted sub player's percent is ignored.
	 */
	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		Log.d(TAG, "MediaPlayer(" + indexOf(mp) + "): onBufferingUpdate percent: " + percent);
		int index = indexOf(mp);
		if (index == 0){
			m_nBufferingPercent = percent;
		}
	}

	/**
	 * For play type 2 only the end of slot 0 advances the playlist, and the sub player's end is
	 * ignored. In every case isPrepared must still be true, and onError clears it first, so a
	 * completion raised after an error does not advance.
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {
		Log.d(TAG, "MediaPlayer(" + indexOf(mp) + "): onCompletion called");
		if (mPlayType == 2) {

			if ((indexOf(mp) == 0)) {
				if (isPrepared) {
					nextTrack(false);
				}
			}
		} else {
			Util.eLog("",
					"mMediaPlayers[0].getCurrentPosition() "
							+ mMediaPlayers[0].getCurrentPosition());
			if (isPrepared) {
				
				if (mMediaPlayers[0] != null) {
					// Type 0 sends the "E" log once per item behind its flag; type 1 passes this
					// test on every completion.
					if (((!isSendLog_hera_e && mPlayType == 0) || mPlayType == 1) ) {
						isSendLog_hera_e = true;
						LogProcess.getInstance().requestMnetHeraLog(
								MoviePlayerActivity.this,
								m_MovieInfo.getMovieId() + "_"
										+ m_MovieInfo.getClipCd(), "E",
								mMediaPlayers[0].getDuration(), true);
					}
				}
				Util.eLog(TAG, "MoviePlayerActivityonCompletiononCompletiononCompletion");
				nextTrack(false);
			}

		}

	}

	/**
	 * A zero width or height is ignored, so the slot only counts as sized once real dimensions
	 * arrive.
	 */
	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		Log.v(TAG, "MediaPlayer(" + indexOf(mp) + "): onVideoSizeChanged called");
		if (width == 0 || height == 0) {
			Log.e(TAG, "invalid video width(" + width + ") or height("
					+ height + ")");
			return;
		}
		int index = indexOf(mp);
		if (index != -1) {

			mSizeKnown[index] = true;

		}
	}

	/**
	 * Runs for each player that finishes preparing; a player no longer in a slot gives index -1
	 * and is ignored. Besides starting playback, it restarts the log, hide and progress loops and,
	 * in two-player mode, rebuilds the sync manager, so with two players this happens once per
	 * callback, each replacing the previous manager.
	 */
	@Override
	public void onPrepared(MediaPlayer mp) {
		Log.d(TAG, "MediaPlayer(" + indexOf(mp) + "): onPrepared called");
		int index = indexOf(mp);
		if (index != -1) {
			mVideoReady[index] = true;
			isPrepared = true;
			isInitialized = true;
			
				isPlayEnd = false;	
			
			
			// Buffering for the new stream starts from zero.
			m_nBufferingPercent = 0;

			// Normal loads wait in starVideoPlaybackAll until every needed slot is prepared and
			// sized.
			if (!mAngleChangeAction) {
				starVideoPlaybackAll();
			} else {

				mMediaPlayers[0].start();

				// Starts at once and seeks to the sub player's position so the new angle lines up
				// with the running combined stream.
				if (mMediaPlayers[1] != null) {
					int position = mMediaPlayers[1].getCurrentPosition();
					mMediaPlayers[0].seekTo(position);

					mAngleChangeAction = true;
				}
				
				// In "img" mode there is no sub player, so the new angle resumes at the position
				// saved before the switch.
				if (checkMultiPlaySetting()) {
					Util.eLog("", "multiPlaySeek " + multiPlaySeek);
					mMediaPlayers[0].seekTo(multiPlaySeek);
				}
			}

			if (mSyncManager != null) {
				mSyncManager.Destroy();
				mSyncManager = null;
			}

			mHandler.removeCallbacks(fullTrackRunnable);
			mHandler.removeCallbacks(layoutCloseRunnable);
			mHandler.removeCallbacks(runnable);

			mHandler.postDelayed(fullTrackRunnable, 500);
			mHandler.postDelayed(layoutCloseRunnable, 3000);

			// Only two-player mode needs syncing, and the manager is built with both players.
			if (mPlayType == 2) {
				if (!checkMultiPlaySetting()) {
					mSyncManager = new VideoSyncManager(this, mMediaPlayers[0],
							mMediaPlayers[1]);
					mSyncManager.start();
				}

			}
			

			m_oBtnPlay.setBackgroundResource(R.drawable.player_btn_pause);
			mHandler.post(runnable);
			stopProgressDialog();
		}
	}

	/**
	 * When the sync manager reports a sync seek, both players start again through
	 * starVideoPlaybackAll once the seek lands; the progress dialog from buffering or switching is
	 * dismissed on every completed seek.
	 */
	@Override
	public void onSeekComplete(MediaPlayer mp) {

		if (mSyncManager != null && mSyncManager.isSyncSeeking()) {
			starVideoPlaybackAll();
		}
		stopProgressDialog();
	}

	@Override
	public void surfaceChanged(SurfaceHolder surfaceholder, int i, int j, int k) {
		Log.d(TAG, "SurfaceHolder(" + indexOf(surfaceholder) + "): surfaceChanged called");
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceholder) {
		Log.d(TAG, "SurfaceHolder(" + indexOf(surfaceholder) + "): surfaceDestroyed called");
	}

	/**
	 * The first surface to be created starts the load for mPlayIndex; later creations, such as
	 * after returning to the activity, reattach the existing player to the new holder. Both
	 * surfaces call this, and isAlreadyRequested keeps the second call from loading again once a
	 * request has started.
	 */
	@Override
	public void surfaceCreated(SurfaceHolder surfaceholder) {
		Log.d(TAG, "SurfaceHolder(" + indexOf(surfaceholder) + "): surfaceCreated called");
		int index = indexOf(surfaceholder);
		if (index != -1) {

			if (index == 0 || index == 1 || index == 2) {

				isInitialized = true;

				if (!isAlreadyRequested) {
					selectDataSource(mPlayIndex);
				} else {
					if (mMediaPlayers[index] != null)
						mMediaPlayers[index].setDisplay(mSurfaceHolders[index]);
				}

			}

		}
	}

	/**
	 * Stops both players and detaches their listeners before finishing; releasing them is left to
	 * onDestroy.
	 */
	public void OnComplete() {

		if (mMediaPlayers[0] != null) {
			mMediaPlayers[0].pause();
			mMediaPlayers[0].stop();

			mMediaPlayers[0].setOnCompletionListener(null);

			mMediaPlayers[0].setOnPreparedListener(null);

			mMediaPlayers[0].setOnVideoSizeChangedListener(null);

			mMediaPlayers[0].setOnErrorListener(null);

		}
		if (mMediaPlayers[1] != null) {
			mMediaPlayers[1].pause();
			mMediaPlayers[1].stop();

			mMediaPlayers[1].setOnCompletionListener(null);

			mMediaPlayers[1].setOnPreparedListener(null);

			mMediaPlayers[1].setOnVideoSizeChangedListener(null);

			mMediaPlayers[1].setOnErrorListener(null);

		}
		finish();
	}

	/**
	 * Pausing here leaves the loops posted; the play icon shows paused so the button can resume.
	 */
	protected void onPause() {
		super.onPause();

		if (mMediaPlayers[0] != null) {
			mMediaPlayers[0].pause();
			m_oBtnPlay.setBackgroundResource(R.drawable.player_btn_play);

		}

		if (mMediaPlayers[1] != null) {
			mMediaPlayers[1].pause();
		}

	}

	protected void onResume() {

		super.onResume();
		Util.eLog("", "onResume onResume");

	}
	
	/**
	 * Releases both players, the sync manager and all three loops so that no runnable reaches a
	 * released player after the activity is gone.
	 */
	protected void onDestroy() {
		super.onDestroy();
		
		Util.eLog("", "onDestroy onDestroy ");
		this.getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		this.getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		this.getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		releaseMediaPlayers();
		if (mSyncManager != null) {
			mSyncManager.Destroy();
			mSyncManager = null;

		}
		try {
			mHandler.removeCallbacks(layoutCloseRunnable);
			mHandler.removeCallbacks(fullTrackRunnable);

			mHandler.removeCallbacks(runnable);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Releases every non-null slot and nulls it, so indexOf no longer matches the old objects.
	 */
	private void releaseMediaPlayers() {
		
		for (int i = 0; i < mMediaPlayers.length; i++) {
			if (mMediaPlayers[i] != null) {

				
				mMediaPlayers[i].release();
				mMediaPlayers[i] = null;


			}
		}
	}

	/**
	 * Stops the sync manager and all three loops without touching the players; used before an
	 * angle switch so nothing reads slot 0 while it is replaced.
	 */
	private void releaseHandler() {

		try {
			
			if (mSyncManager != null) {
				mSyncManager.Destroy();
				mSyncManager = null;

			}

			mHandler.removeCallbacks(layoutCloseRunnable);
			mHandler.removeCallbacks(fullTrackRunnable);

			mHandler.removeCallbacks(runnable);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Starts all needed players together or none: two slots for play type 2 outside "img" mode,
	 * otherwise one. If any needed slot is not both prepared and sized it returns, and a later
	 * onPrepared or onSeekComplete call retries; onVideoSizeChanged never starts playback itself.
	 */
	private void starVideoPlaybackAll() {

		int mediaSize = mMediaPlayers.length;

		if (mPlayType == 2) {
			mediaSize = mMediaPlayers.length;

			if (checkMultiPlaySetting()) {
				mediaSize = 1;
			}
		} else {
			mediaSize = 1;
		}

		for (int i = 0; i < mediaSize; i++) {
			if (!mVideoReady[i] || !mSizeKnown[i])
				return;
		}

		for (int i = 0; i < mediaSize; i++) {
			startVideoPlayback(mMediaPlayers[i]);
		}
	}

	private void startVideoPlayback(MediaPlayer mp) {
		Log.v(TAG, "MediaPlayer(" + indexOf(mp) + "): startVideoPlayback");
		mp.start();
	}

	/**
	 * Matches by identity and returns -1 for players that were released and nulled, so late
	 * callbacks from them are ignored.
	 */
	private int indexOf(MediaPlayer mp) {
		for (int i = 0; i < mMediaPlayers.length; i++) {
			if (mMediaPlayers[i] == mp)
				return i;
		}
		return -1;
	}

	private int indexOf(SurfaceHolder sh) {
		for (int i = 0; i < mSurfaceHolders.length; i++) {
			if (mSurfaceHolders[i] == sh)
				return i;
		}
		return -1;
	}

	/**
	 * Returning false means MediaPlayer also calls onCompletion; because both flags are cleared
	 * first, that completion does not advance the playlist and the play button cannot restart the
	 * failed player.
	 */
	@Override
	public boolean onError(MediaPlayer mp, int arg1, int arg2) {


		isInitialized = false;
		isPrepared = false;

		return false;
	}

//*****************오버 엔딩**********************//

	public void playEndBannerCheck() {
		
		// Runs when playback ends: stops the sync manager and all loops, then fetches the end
		// banner from a fixed endpoint. It uses the first element of the "data" array,
		// URL-decoding "content" as the image address and "url" as the link, and shows the banner
		// only when content is non-empty; a null response or a parse error leaves it hidden.
		if (mSyncManager != null) {
			mSyncManager.Destroy();
			mSyncManager = null;

		}
		try {
			mHandler.removeCallbacks(layoutCloseRunnable);
			mHandler.removeCallbacks(fullTrackRunnable);

			mHandler.removeCallbacks(runnable);

		} catch (Exception e) {
			e.printStackTrace();
		}



		String apiUrl = "http://ads.example/js/midas/elverel@over_ending";
		Util.eLog("", "apiUrl " + apiUrl);
		String netValue = Util.playerAdCheckRequest(apiUrl);
		if (netValue != null) {
			try {
				JSONObject jsonParser = new JSONObject(netValue);
				JSONArray jsonArray = jsonParser.getJSONArray("data");
				if (jsonArray.length() > 0) {
					JSONObject movieObj = jsonArray.getJSONObject(0);
					String content = URLDecoder.decode(movieObj.optString("content"));
					String linkUrl = URLDecoder.decode(movieObj.optString("url"));

					Util.eLog("", "content " + content);

					if (content != null && content.length() > 0) {
						over_ending_url = linkUrl;
						m_lyBannerImg.setVisibility(View.VISIBLE);
						imageLoader.displayImage(content, m_oImgBanner, options, animateFirstListener);

					}
				}
			} catch (Exception e) {
			}
		}

	}

	/**
	 * The displayed list is static and synchronized, so it spans activity instances and the image
	 * loader's threads.
	 */
	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}

	/**
	 * In two-player mode pauses the sub player if it is playing; in "img" mode there is no sub
	 * player.
	 */
	private void checkSubPlayer() {

		if (!checkMultiPlaySetting()) {

			if (mMediaPlayers[1].isPlaying()) {
				mMediaPlayers[1].pause();
			}

		}

	}
	
	/**
	 * With draw false this toggles shuffle; with draw true it only applies and redraws the stored
	 * state. Either way setShuffleMode drops the shuffle order, and because mShuffleMode is set
	 * first, setShuffleMode sees no change and skips its save; the save below writes both modes.
	 */
	private boolean switchShuffle(boolean draw) {
		boolean ret = false;

		if (!draw) {
			shuffle = !shuffle;
		}

		if (shuffle) {
			mShuffleMode = SHUFFLE_ON;
			setShuffleMode(SHUFFLE_ON);
			
			m_oBtnRandom.setBackgroundResource(R.drawable.player_btn_random);
		} else {
			mShuffleMode = SHUFFLE_NONE;
			setShuffleMode(SHUFFLE_NONE);
			m_oBtnRandom.setBackgroundResource(R.drawable.player_btn_random_dim);
		}

		ret = saverestorePlayerConfig();

		return ret;
	}

	/**
	 * With draw false the mode cycles none, all, current, then back to none; it then maps the
	 * booleans to mRepeatMode, redraws and saves.
	 */
	private boolean switchRepeat(boolean draw) {

		boolean ret = false;
		if (!draw) {
			if (!looping && !repeat) {
				repeat = true;
			} else if (repeat) {
				looping = true;
				repeat = false;
			} else {
				looping = false;
				repeat = false;
			}
		}

		if (!looping && !repeat) {
			mRepeatMode = REPEAT_NONE;
			m_oBtnRepeat.setBackgroundResource(R.drawable.player_btn_repeat_dim);
		} else if (looping && !repeat) {
			mRepeatMode = REPEAT_CURRENT;
			m_oBtnRepeat.setBackgroundResource(R.drawable.player_btn_repeat_1s);
		} else {
			mRepeatMode = REPEAT_ALL;
			m_oBtnRepeat.setBackgroundResource(R.drawable.player_btn_repeat);
		}

		ret = saverestorePlayerConfig();

		return ret;

	}

	/**
	 * 재생 관련 설정값 저장
	 * 
	 * @return boolean: 설정 완료 여부
	 */
	public boolean saverestorePlayerConfig() {
		// Writes both static modes under fixed keys in the TAG preference file; commit is
		// synchronous and returns whether the write succeeded.
		boolean ret = false;
		SharedPreferences sp = getSharedPreferences(TAG,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor spEditor = sp.edit();

		spEditor.putInt("com.ralnomex.elverel.player.MoviePlayerService.ACTION.REPEAT", mRepeatMode);
		spEditor.putInt("com.ralnomex.elverel.player.MoviePlayerService.ACTION.SHUFFLE", mShuffleMode);
		ret = spEditor.commit();

		return ret;
	}

	/**
	 * Loads both modes, defaulting to 0, which is REPEAT_NONE and SHUFFLE_NONE.
	 */
	public boolean restorePlayerConfig() {
		boolean ret = false;
		try {
			SharedPreferences sp = getSharedPreferences(TAG,
					Context.MODE_PRIVATE);
			mRepeatMode = sp.getInt("com.ralnomex.elverel.player.MoviePlayerService.ACTION.REPEAT", 0);
			mShuffleMode = sp.getInt("com.ralnomex.elverel.player.MoviePlayerService.ACTION.SHUFFLE", 0);
			ret = true;
		} catch (Exception e) {
			e.printStackTrace();
			ret = false;
		}

		return ret;
	}

	/**
	 * Previous button: after more than 5 whole seconds of play it restarts the current item
	 * instead, so 7300 ms restarts while 5900 ms moves back. The playlist is reloaded from
	 * PlaylistProvider when MovieList is empty, and nothing happens if it is still empty.
	 */
	private void prevTrack(boolean isUserAction) {

		int idx = MovieList.getPlaylistIndex(MoviePlayerActivity.this);
		int cnt = MovieList.getPlaylist().size();

		if (cnt == 0) {
			ArrayList<MovieDataObject> m_songArray = PlaylistProvider
					.getPlaylistAll(MoviePlayerActivity.this);
			MovieList.setPlaylist(m_songArray);
			cnt = MovieList.getPlaylist().size();
		}

		if (cnt > 0) {

			if (mMediaPlayers != null && mMediaPlayers[0] != null
					&& mMediaPlayers[0].getCurrentPosition() / 1000 > 5) {

				// Restarting in place rebuilds the sync manager and restarts the loops as
				// onPrepared would, since no new prepare happens.
				mMediaPlayers[0].seekTo(1);
				mMediaPlayers[0].start();

				if (mPlayType == 2) {
					if (!checkMultiPlaySetting()) {
						mMediaPlayers[1].seekTo(1);
						mMediaPlayers[1].start();

						if (mSyncManager != null) {
							mSyncManager.Destroy();
							mSyncManager = null;
						}

						mSyncManager = new VideoSyncManager(
								MoviePlayerActivity.this, mMediaPlayers[0],
								mMediaPlayers[1]);
						mSyncManager.start();
					}
				}

				mHandler.removeCallbacks(fullTrackRunnable);
				mHandler.removeCallbacks(layoutCloseRunnable);
				mHandler.removeCallbacks(runnable);

				mHandler.postDelayed(fullTrackRunnable, 500);
				mHandler.postDelayed(layoutCloseRunnable, 3000);

				m_oBtnPlay.setBackgroundResource(R.drawable.player_btn_pause);

				mHandler.post(runnable);

				stopProgressDialog();
			} else {
				if (!isUserAction && mRepeatMode == REPEAT_CURRENT) {
					selectDataSource(idx);
				} else {
					if (mShuffleMode == SHUFFLE_ON) {
						if (isUserAction || cnt > 1) {
							shuffleIndex = shuffleList(false);
							selectDataSource(shuffleIndex);
						}

					} else {
						// Sequential previous wraps from the first entry, or from an out-of-range
						// index, to the last: with four entries, index 0 goes to 3.
						if (idx == 0 || idx >= cnt) {

							idx = cnt - 1;
							selectDataSource(idx);
						} else if (idx < cnt) {
							idx--;

							selectDataSource(idx);
						}
					}
				}
			}

		}
	}

	/**
	 * Chooses the next item. An automatic advance under REPEAT_CURRENT replays the same index, and
	 * an automatic advance with shuffle on follows the shuffle order, while a user press always
	 * goes sequentially. Sequentially, an automatic advance at the last entry without REPEAT_ALL
	 * calls stop() and finishes; otherwise the index wraps, so with three entries index 2 goes to
	 * 0.
	 */
	public void nextTrack(boolean isUserAction) {
		
		 Util.eLog("", "nextTrack nextTracknextTracknextTracknextTrack");
		int idx = MovieList.getPlaylistIndex(MoviePlayerActivity.this);
		int cnt = MovieList.getPlaylist().size();
		if (cnt == 0) {
			ArrayList<MovieDataObject> m_songArray = PlaylistProvider
					.getPlaylistAll(MoviePlayerActivity.this);
			MovieList.setPlaylist(m_songArray);
			cnt = MovieList.getPlaylist().size();
		}

		if (cnt > 0) {
			if (isUserAction || mRepeatMode != REPEAT_CURRENT) {
				if (!isUserAction && mShuffleMode == SHUFFLE_ON) {
					if (isUserAction || cnt > 1) {
						PlaylistProvider.getPlaylistRow(MoviePlayerActivity.this);
						// At the end of a shuffle pass without REPEAT_ALL playback stops; with
						// REPEAT_ALL the order is dropped so shuffleList builds a new one.
						if (!isUserAction
								&& m_shuffleMovieList != null
								&& m_shuffleMovieList
										.get(m_shuffleMovieList.size() - 1) == idx
								&& mRepeatMode != REPEAT_ALL) {
							stop();
							Util.eLog("", "nextTrack SHUFFLE_ON stop");
							finish();
						} else {
							if (m_shuffleMovieList != null
									&& MovieList
											.getPlaylistIndex(MoviePlayerActivity.this) == m_shuffleMovieList
											.get(m_shuffleMovieList.size() - 1)) {
								ShuffleInit();
							}

							Util.eLog("", "shuffleIndex " + shuffleIndex);
							shuffleIndex = shuffleList(true);

							selectDataSource(shuffleIndex);
						}
					}
					else{
						// Shuffle with a single entry stops instead of replaying it.
						stop();
						Util.eLog("", "nextTrack SHUFFLE_ON stop");
						finish();
					}

				} else {
					if (!isUserAction && mRepeatMode != REPEAT_ALL
							&& (idx + 1) >= cnt) {
						stop();
						Util.eLog("", "nextTrack REPEAT_ALL stop");
						finish();
					} else {
						idx++;
						if (idx >= cnt) {
							idx = 0;
						}

						selectDataSource(idx);
					}
				}
			} else {
				selectDataSource(idx);
			}
		}
	}

	/**
	 * Marks the item ended so the play button reloads it, pauses the sub player, then runs the end
	 * banner check, which also stops the loops.
	 */
	public void stop() {
		stopProgressDialog();
		
			isPlayEnd = true;

		m_oBtnPlay.setBackgroundResource(R.drawable.player_btn_play);
		if (mPlayType == 2) {
			if (!checkMultiPlaySetting()) {
				if (mMediaPlayers[1].isPlaying()) {
					mMediaPlayers[1].pause();
				}

			}
		}
		playEndBannerCheck();
	}

	/*
	 * shuffle 관련 매서드
	 */
	public static void ShuffleInit() {

		// Drops the shared shuffle order so the next makeShuffleList builds a new one.
		if (m_shuffleMovieList != null) {
			m_shuffleMovieList.clear();
			m_shuffleMovieList = null;
		}
	}

	/**
	 * A permutation of playlist indices shared across instances; its last element marks the end of
	 * a shuffle pass.
	 */
	public static ArrayList<Integer> m_shuffleMovieList = null;

	private static int shufflePlayIndex = 0;

	/**
	 * Always discards the current order, and saves only when the mode actually changed.
	 */
	public void setShuffleMode(int shufflemode) {

		synchronized (this) {

			if (m_shuffleMovieList != null) {
				m_shuffleMovieList.clear();
				m_shuffleMovieList = null;
			}

			if (mShuffleMode != shufflemode) {
				mShuffleMode = shufflemode;
				this.saverestorePlayerConfig();
			}
		}

	}

	/**
	 * Reads the saved mode first, so the result follows storage rather than memory.
	 */
	public int getShuffleMode() {
		this.restorePlayerConfig();
		return mShuffleMode;
	}

	/**
	 * Returns the playlist index to play next or previous in shuffle order. Going next from an
	 * existing order finds the current index and steps one on, stopping at the last entry: with
	 * order [2,0,3,1] and current 0 it returns 3. A freshly built order returns its first entry,
	 * which makeShuffleList keeps different from the current item when there is more than one.
	 */
	public int shuffleList(boolean isNext) {

		int position = 0;

		boolean isShuffleListChanged = this.makeShuffleList();

		shufflePlayIndex = MovieList.getPlaylistIndex(MoviePlayerActivity.this);

		if (isNext) { // 다음곡
			if (!isShuffleListChanged) {

				for (int i = 0; i < m_shuffleMovieList.size(); i++) {
					if (m_shuffleMovieList.get(i) == shufflePlayIndex) {
						position = i;
						break;
					}
				}

				position++;
				if (position >= m_shuffleMovieList.size() - 1) {
					position = m_shuffleMovieList.size() - 1;
				}

			}

		}

		else {

			// Going back steps one entry earlier; from the first entry, or when the current index
			// is not below the list size, it jumps to the last. With [2,0,3,1], current 3 returns
			// 0 and current 2 returns 1. A current index missing from the list leaves position 0,
			// which becomes -1 and wraps to the last.
			if (shufflePlayIndex != m_shuffleMovieList.get(0)
					&& shufflePlayIndex < m_shuffleMovieList.size()) {
				if (shufflePlayIndex < m_shuffleMovieList.size()) {
					for (int i = 0; i < m_shuffleMovieList.size(); i++) {
						if (m_shuffleMovieList.get(i) == shufflePlayIndex) {
							position = i;
							break;
						}
					}

					position--;
				}
			} else {
				position = m_shuffleMovieList.size() - 1;
			}

			if (position < 0)
				position = m_shuffleMovieList.size() - 1;
		}

		return m_shuffleMovieList.get(position);

	}

	/**
	 * Builds the order when none exists or when its size no longer matches the playlist, returning
	 * true only then; with no rows it returns false and leaves the list as is. Indices are drawn
	 * at random with duplicates rejected until every index is present, then the list is reshuffled
	 * until its first entry differs from the current index whenever there is more than one row.
	 * For three rows with current index 1, it draws until 0, 1 and 2 are present, then reshuffles
	 * until the first entry is not 1.
	 */
	public boolean makeShuffleList() {
		Random random = new Random();

		boolean isShuffleListChanged = false;
		int nCount = PlaylistProvider.getPlaylistRow(MoviePlayerActivity.this);

		if (nCount == 0)
			return isShuffleListChanged;

		if (m_shuffleMovieList == null) {

			isShuffleListChanged = true;
			m_shuffleMovieList = new ArrayList<Integer>();

			while (true) {

				int playShuffleIdx = random.nextInt(nCount);
				if (m_shuffleMovieList.contains(playShuffleIdx) == false) {

					m_shuffleMovieList.add(playShuffleIdx);
					if (m_shuffleMovieList.size() >= PlaylistProvider
							.getPlaylist(MoviePlayerActivity.this).size()) {
						do {
							Collections.shuffle(m_shuffleMovieList);
						} while (MovieList
								.getPlaylistIndex(MoviePlayerActivity.this) == m_shuffleMovieList.get(0)
								.intValue()
								&& PlaylistProvider
										.getPlaylistRow(MoviePlayerActivity.this) > 1);

						break;
					}
				}

			}



		} else {

			if (m_shuffleMovieList.size() != PlaylistProvider.getPlaylist(
					MoviePlayerActivity.this).size()) {
				isShuffleListChanged = true;
				m_shuffleMovieList = null;
				m_shuffleMovieList = new ArrayList<Integer>();

				while (true) {
					int playShuffleIdx = random.nextInt(nCount);
					if (m_shuffleMovieList.contains(playShuffleIdx) == false) {
						m_shuffleMovieList.add(playShuffleIdx);
						if (m_shuffleMovieList.size() >= PlaylistProvider
								.getPlaylist(MoviePlayerActivity.this).size()
								|| PlaylistProvider
										.getPlaylistRow(MoviePlayerActivity.this) <= 1) {
							do {
								Collections.shuffle(m_shuffleMovieList);
							} while (MovieList
									.getPlaylistIndex(MoviePlayerActivity.this) == m_shuffleMovieList
									.get(0)
									&& PlaylistProvider
											.getPlaylistRow(MoviePlayerActivity.this) > 1);

							break;
						}
					} else {
						continue;
					}
				}

			}

		}

		return isShuffleListChanged;
	}

	/**
	 * Position of a playlist index inside the shuffle order, or 0 when it is absent or no order
	 * exists.
	 */
	public int shuffleCurrentIdx(int nIdx) {
		int realCurIndex = 0;
		if (m_shuffleMovieList != null) {
			for (int i = 0; i < m_shuffleMovieList.size(); i++) {
				if (m_shuffleMovieList.get(i) == nIdx) {
					realCurIndex = i;
					break;
				}
			}

		}
		return realCurIndex;
	}

	/**
	 * Keeps the order valid after playlist entry nIdx is removed: larger indices shift down by one
	 * and nIdx's entry is dropped, so [3,0,2,1] with nIdx 2 becomes [2,0,1].
	 */
	public void delReShuffleList(int nIdx) {
		int deleteIndex = -1;
		if (m_shuffleMovieList != null) {
			for (int i = 0; i < m_shuffleMovieList.size(); i++) {

				if (m_shuffleMovieList.get(i) > nIdx) {
					int down = m_shuffleMovieList.get(i);
					down--;
					m_shuffleMovieList.set(i, down);
				} else if (m_shuffleMovieList.get(i) == nIdx) {
					deleteIndex = i;
				}
			}

			if (deleteIndex >= 0) {
				m_shuffleMovieList.remove(deleteIndex);
			}

		}
	}

	/*
	 * 영상 화면 구성
	 */

	private void selcectVideoView() {

		// Lays out the surfaces for the current item and then prepares its players, reading the
		// data the caller has just stored in VideoManager. Other play types hide the sub surface
		// and side panel and size the main surface to the display; play type 2 shows them and
		// leaves a right margin the width of the side panel.
		mCurrentElverelDataObject = VideoManager.getCurrentElverel();

		if (mPlayType != 2) {

			mSurfaceViews[mSurfaceViews.length - 1].setVisibility(View.GONE);
			m_subLayout.setVisibility(View.GONE);

			Display display = getWindowManager().getDefaultDisplay();
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					display.getWidth(), display.getHeight());

			lp.setMargins(0, 0, 0, 0);
			mSurfaceViews[0].setLayoutParams(lp);
		} else {
			mSurfaceViews[mSurfaceViews.length - 1].setVisibility(View.VISIBLE);
			m_subLayout.setVisibility(View.VISIBLE);

			Display display = getWindowManager().getDefaultDisplay();
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					display.getWidth(), display.getHeight());
			lp.setMargins(0, 0, m_subLayout.getWidth(), 0);
			mSurfaceViews[0].setLayoutParams(lp);
		}

		m_oTxtTitle.setText(mCurrentElverelDataObject.TITLE);

		firstPlayerSetting();

	}

	/**
	 * 매개 변수 재생 정보 세팅시 처리
	 * 
	 * @param idx : 현재 재생할 파일 위치
	 */
	public void selectDataSource(int idx) {
		 Util.eLog("", "nextTrack selectDataSourceselectDataSourceselectDataSourceselectDataSourceselectDataSource");
		// Resets per-item state so that logs, seek and preparation start fresh; clearing
		// isPrepared also stops the progress loop.
		MovieList.setCurrentIndexDeleted(this, false);
		isPrepared = false;
		multiPlaySeek = 0;

		isSendLog_hera_s = false;
		isSendLog_hera_e = false;

		isSendLog_hera_m = false;

		isSendLog_multi_m = false;

		isSendLog_pps_m = false;

		try {

			// Uses the previous item's play type, so leaving a multi-angle item releases the sub
			// player too.
			if (mPlayType == 2) {
				clearPlayerFirst(true);
			} else {
				clearPlayerFirst(false);
			}
			// Cleared after the release so that the next onPrepared takes the normal start path.
			mAngleChangeAction = false;

			// 재생 리스트
			int cnt = MovieList.getPlaylist().size();
			if (cnt == 0) {
				ArrayList<MovieDataObject> m_songArray = PlaylistProvider
						.getPlaylistAll(MoviePlayerActivity.this);
				MovieList.setPlaylist(m_songArray);
				cnt = MovieList.getPlaylist().size();
			}
			Util.vLog("", "MovieList.getPlaylist().size()" + MovieList.getPlaylist().size());
			
			// An index past the end wraps to 0.
			if (idx >= MovieList.getPlaylist().size()) {
				idx = 0;
			}

			MovieDataObject movieInfo = MovieList.getSongIndex(idx);
			Util.vLog("", "movieInfo " + movieInfo);
			MovieList.setPlaylistIndex(idx, MoviePlayerActivity.this);
			stopProgressDialog();

			// A restricted item has three outcomes: a logged-in user whose LoginInfo adult flag is
			// "Y" is offered the verification page, any other logged-in user is refused, and a
			// guest is offered login, where cancelling finishes the activity. The other cancel
			// buttons set isPlayEnd so the play button retries. No request is made on this path.
			if (checkAdultWithSongInfo(movieInfo)) {

				if (LoginInfo.getInstance().isLogin()) {

					if (LoginInfo.getInstance().getUserAdult().equals("Y")) {

						Util.showAlertMsg(
								MoviePlayerActivity.this,
								"알림",
								"성인인증이 필요한 동영상 입니다. '확인'을 누르시면 인증화면으로 이동합니다.",
								"확인", "취소", new OnClickListener() {

									@Override
									public void onClick(View v) {
										Util.dissmissAlertMsg();

										try {
											Intent intent = new Intent(
													MoviePlayerActivity.this,
													AdultCheckWebViewActivity.class);

											intent.putExtra(
													"webUrl",
													"https://user.example/common/ownAuth/initAuthentication.html?returnURL=https://log.auth.example/log/aod_log_mob_adultchk.asp");

											startActivity(intent);
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								}, new OnClickListener() {
									@Override
									public void onClick(View arg0) {
										Util.dissmissAlertMsg();
										
										isPlayEnd = true;
									}
								});
					} else {

						Util.showAlertMsg(
								MoviePlayerActivity.this,
								"알림",
								"이 영상은 청소년 유해 매체물로서 청소년보호법 등에 따라 19세 미만의 청소년이 이용할 수 없습니다.",
								"확인", new OnClickListener() {

									@Override
									public void onClick(View v) {
										Util.dissmissAlertMsg();
										
										isPlayEnd = true;
									}
								});

					}

				} else {
					Util.showAlertMsg(
							MoviePlayerActivity.this,
							"알림",
							"이 영상은 청소년유해매체물로서 청소년보호법 등에 따라 19세 미만의 청소년이 이용할 수 없습니다.\n나이 및 본인확인을 위해 로그인이 필요합니다. 지금 로그인을 하시겠습니까?",
							"로그인", "취소", new OnClickListener() {

								@Override
								public void onClick(View v) {
									Util.dissmissAlertMsg();
									Intent intent = new Intent(
											MoviePlayerActivity.this,
											LoginActivity.class);
									intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									startActivity(intent);
								}
							}, new OnClickListener() {

								@Override
								public void onClick(View v) {
									Util.dissmissAlertMsg();
									finish();

								}
							});
				}
			} else {
				// The new item's play type replaces the old one before the request, which branches
				// on it.
				mPlayType = Integer.parseInt(movieInfo.getPlayType());
				if (mPlayType == 2) {
					if (movieInfo.getMovieId().equals("8")) {
						mPlayType = 3;
					}
				}

				m_MovieInfo = movieInfo;

				// 정보 요청
				requestVideoInfo(movieInfo);

			}
		} catch (Exception e) {
			e.printStackTrace();
			playDataError();
		}
	}

	/**
	 * True when the "setting_m_play" preference in the "setting" file is "img", which is also its
	 * default: thumbnail tiles stand in for the sub video and only slot 0 is used. It is read on
	 * every call.
	 */
	public boolean checkMultiPlaySetting() {

		SharedPreferences sf = getSharedPreferences("setting",
				Context.MODE_PRIVATE);

		String m_play = sf
				.getString("setting_m_play", "img");

		if (m_play.equals("img")) {
			return true;
		} else {
			return false;
		}

	}

	/**
	 * Returns true, meaning playback must be blocked, when the item's adult flag is "Y" and the
	 * user is either not logged in or not adult according to Util.getIsUserAdult.
	 */
	public boolean checkAdultWithSongInfo(MovieDataObject movieInfo) {
		boolean ret = false;

		if (movieInfo.getAdultFlg().equals("Y")) {
			if (LoginInfo.getInstance().isLogin()) {
				if (Util.getIsUserAdult(this)) {
					ret = false;
				} else {
					ret = true;
				}
			} else {
				ret = true;
			}
		} else {
			ret = false;
		}

		return ret;

	}

	/**
	 * Fetches stream addresses by play type, builds an ElverelDataObject, stores it in
	 * VideoManager and calls selcectVideoView to create the players; each failure path shown ends
	 * in playDataError.
	 */
	private void requestVideoInfo(final MovieDataObject currentdata) {
		isAlreadyRequested = true;
		// 멀티앵글
		if (mPlayType == 2) {
			try {

				// The multi-angle response is JSON whose values are URL-encoded JSON strings,
				// decoded level by level: "data", then "info", then the "multiangle" array. In
				// each entry, "cdninfo", "original" and "cdn_body" lead to "serverurl" and
				// "fileurl", which are joined as server?file.
				ConstantsAPI.requestElverelContentInfo(this, 0, currentdata.getMovieId(), new OnHttpRequestListener() {

							@Override
							public void onHttpSendUrl(int reqCode, String url) {
								startProgressDialog();
							}

							@Override
							public void onHttpSendSuccess(int reqCode, String url, String message) {

								try {
									String temp = ServiceFactory
											.HtmlStringToString(message);
									Util.eLog("", "onHttpSendSuccess " + temp);
									if (temp != null) {
										JSONObject jsonParser = new JSONObject(
												temp);
										String strData = URLDecoder
												.decode(jsonParser
														.optString("data"));
										JSONObject jsonDataParser = new JSONObject(
												strData);
										String info = URLDecoder
												.decode(jsonDataParser
														.optString("info"));

										JSONObject jsonInfoParser = new JSONObject(
												info);
										ElverelDataObject multiData = new ElverelDataObject();
										multiData.TITLE = currentdata
												.getMovieTitle();
										JSONArray jsonArray = jsonInfoParser
												.getJSONArray("multiangle");
										if (jsonArray.length() > 0) {
											JSONObject movieObj = new JSONObject();
											for (int i = 0; i < jsonArray
													.length(); i++) {
												movieObj = jsonArray
														.getJSONObject(i);
												String cdninfo = URLDecoder
														.decode(movieObj
																.optString("cdninfo"));
												String imgurl = URLDecoder
														.decode(movieObj
																.optString("cover"));
												JSONObject jsonCdnInfoParser = new JSONObject(
														cdninfo);
												String sStrOriginal = URLDecoder
														.decode(jsonCdnInfoParser
																.optString("original"));
												JSONObject jsonStrOriginalParser = new JSONObject(
														sStrOriginal);
												String sCdnBody = URLDecoder
														.decode(jsonStrOriginalParser
																.optString("cdn_body"));
												JSONObject jsonCdnBodyParser = new JSONObject(
														sCdnBody);
												String server_url = URLDecoder
														.decode(jsonCdnBodyParser
																.optString("serverurl"));
												String file_url = URLDecoder
														.decode(jsonCdnBodyParser
																.optString("fileurl"));
												Util.eLog("", "imgurl "
														+ imgurl);
												// The check follows parsing, so a sixth entry is
												// parsed and then dropped; only indices 0 to 4 are
												// stored, matching the five tiles.
												if (i > 4) {
													break;
												}

												multiData.MAIN_VIDEO_URL_LIST[i] = server_url
														+ "?" + file_url;


												// Cover images are kept only in "img" mode, where
												// the tiles show them.
												if (checkMultiPlaySetting()) {
													multiData.MAIN_IMG_URL_LIST[i] = imgurl; 
												}
												
												Util.eLog("", "cdn "
														+ multiData.MAIN_VIDEO_URL_LIST[i]);
											}

											String cdnAll = URLDecoder
													.decode(jsonInfoParser
															.optString("allCdn_body"));
											Util.eLog("", "allCdn_body "
													+ cdnAll);

											JSONObject jsonAllParser = new JSONObject(
													cdnAll);
											String all_server_url = URLDecoder
													.decode(jsonAllParser
															.optString("serverurl"));
											String all_file_url = URLDecoder
													.decode(jsonAllParser
															.optString("fileurl"));

											// The combined stream from "allCdn_body" feeds the sub
											// player.
											multiData.SUB_VIDEO_URL = all_server_url
													+ "?" + all_file_url;
											// The joined address always holds the "?", so missing
											// fields give "?" with length 1 and fail the
											// longer-than-5 test.
											if (!multiData.SUB_VIDEO_URL
													.equals("")
													&& multiData.SUB_VIDEO_URL
															.length() > 5) {

												if (checkMultiPlaySetting()) {
													// Tiles with no cover address show the default
													// thumbnail from options.
													for (int i = 0; i < 5; i++) {
														imageLoader
																.displayImage(
																		multiData.MAIN_IMG_URL_LIST[i],
																		mImageThums[i],
																		options,
																		animateFirstListener);
													}
												}

												VideoManager
														.setCurrentElverelData(multiData);

												selcectVideoView();
												// A new item always starts on the first angle.
												mImageIcons[0]
														.setBackgroundResource(R.drawable.player_cam_focus01_i);
												mImageIcons[1]
														.setBackgroundResource(R.drawable.player_cam_nor02);
												mImageIcons[2]
														.setBackgroundResource(R.drawable.player_cam_nor03);
												mImageIcons[3]
														.setBackgroundResource(R.drawable.player_cam_nor04);
												mImageIcons[4]
														.setBackgroundResource(R.drawable.player_cam_nor05);
											} else {
												playDataError();
											}

										}
									} else {
										playDataError();
									}
								} catch (Exception e) {
									e.printStackTrace();
									playDataError();
								}
							}

							@Override
							public void onHttpSendFailure(int reqCode,
									int httpCode, String message) {
								playDataError();
							}
						});
			} catch (Exception e) {
				e.printStackTrace();
				playDataError();
			}

		} else if (mPlayType == 3) { // 1채널 멀티
			// Play type 3 reads only the first multiangle entry and sets no sub stream, so
			// firstPlayerSetting creates a single player.
			try {
				
				ConstantsAPI.requestElverelContentInfo(this, 0, currentdata.getMovieId(), new OnHttpRequestListener() {

							@Override
							public void onHttpSendUrl(int reqCode, String url) {
								startProgressDialog();
							}

							@Override
							public void onHttpSendSuccess(int reqCode, String url, String message) {

								try {
									String temp = ServiceFactory.HtmlStringToString(message);
									Util.eLog("", "onHttpSendSuccess " + temp);
									if (temp != null) {
										JSONObject jsonParser = new JSONObject(temp);
										String strData = URLDecoder.decode(jsonParser.optString("data"));
										JSONObject jsonDataParser = new JSONObject(strData);
										String info = URLDecoder.decode(jsonDataParser.optString("info"));

										JSONObject jsonInfoParser = new JSONObject(info);
										
										JSONArray jsonArray = jsonInfoParser.getJSONArray("multiangle");
										if (jsonArray.length() > 0) {
											JSONObject movieObj = new JSONObject();
											
												movieObj = jsonArray.getJSONObject(0);
												String cdninfo = URLDecoder.decode(movieObj.optString("cdninfo"));
												
												JSONObject jsonCdnInfoParser = new JSONObject(cdninfo);
												String sStrOriginal = URLDecoder.decode(jsonCdnInfoParser.optString("original"));
												
												JSONObject jsonStrOriginalParser = new JSONObject(
														sStrOriginal);
												String sCdnBody = URLDecoder
														.decode(jsonStrOriginalParser
																.optString("cdn_body"));
												JSONObject jsonCdnBodyParser = new JSONObject(
														sCdnBody);
												String server_url = URLDecoder
														.decode(jsonCdnBodyParser
																.optString("serverurl"));
												String file_url = URLDecoder
														.decode(jsonCdnBodyParser
																.optString("fileurl"));

												ElverelDataObject multiData = new ElverelDataObject();
												multiData.TITLE = currentdata
														.getMovieTitle();
												multiData.MAIN_VIDEO_URL_LIST[0] = server_url
														+ "?" + file_url;

												
												if (!multiData.MAIN_VIDEO_URL_LIST[0]
																.equals("")
														&& multiData.MAIN_VIDEO_URL_LIST[0]
														.length() > 5) {
													VideoManager
													.setCurrentElverelData(multiData);

													
													selcectVideoView();
												}
												else{
													playDataError();
												}
											}

										else {
											playDataError();
										}
									} else {
										playDataError();
									}
								} catch (Exception e) {
									e.printStackTrace();
									playDataError();
								}
							}

							@Override
							public void onHttpSendFailure(int reqCode,
									int httpCode, String message) {
								playDataError();
							}
						});
			} catch (Exception e) {
				e.printStackTrace();
				playDataError();
			}
		}
		// 일반
		else {

			if (mPlayType == 1 || mPlayType == 0) {
				try {


					// Network code 1 means "wifi" and anything else "3g"; the quality preference
					// for that network, defaulting to "800", replaces the initial "300".
					String wtype = "3g";
					int networkCheckCode = -1;
					networkCheckCode = NetworkServiceStatus.getInstance()
							.getRequeryNetworkStatus(getApplicationContext());

					try {
						if (networkCheckCode == 1) {
							wtype = "wifi";
						} else {
							wtype = "3g";
						}

					} catch (NullPointerException ne) {
						ne.printStackTrace();
					}

					String resolution = "300";

					SharedPreferences sf = getSharedPreferences("setting",
							Context.MODE_PRIVATE);

					if (wtype.equals("3g")) {

						resolution = sf
								.getString(
										"setting_m_3_q",
										"800");
					} else if (wtype.equals("wifi")) {
						resolution = sf
								.getString(
										"setting_m_w_q",
										"800");
					}

					String clip_type_cd = "VD";

					// Single-stream request with clip type "VD" and the logged-in user's id and
					// code.
					ConstantsAPI.requestVideoPlayInfo(
							MoviePlayerActivity.this, 0,
							LoginInfo.getInstance().getId(),
							LoginInfo.getInstance().getMCode(), clip_type_cd,
							currentdata.getMovieId(), resolution, "paid",
							new OnHttpRequestListener() {

								@Override
								public void onHttpSendUrl(int reqCode, String url) {
								}

								@Override
								public void onHttpSendSuccess(int reqCode,
										String url, String message) {
									try {
										Util.eLog("", "message " + message);

										String temp = ServiceFactory
												.HtmlStringToString(message);

										if (temp != null) {
											JSONObject jsonParser = new JSONObject(
													temp);
											String result_code = URLDecoder
													.decode(jsonParser
															.optString("result_code"));

											String status_code = URLDecoder
													.decode(jsonParser
															.optString("status_code"));

											String server_url = URLDecoder
													.decode(jsonParser
															.optString("serverurl"));

											String file_url = URLDecoder
													.decode(jsonParser
															.optString("fileurl"));

											// Only result code "000" goes on. The status codes
											// listed below each show their own notice, but
											// playback still continues with the returned address.
											if (result_code.equals("000")) {

												ElverelDataObject multiData = new ElverelDataObject();
												multiData.TITLE = currentdata
														.getMovieTitle();
												multiData.MAIN_VIDEO_URL_LIST[0] = server_url
														+ "?" + file_url;

												if (status_code.equals("1001")) {
													Toast.makeText(
																	getApplicationContext(),"해당 컨텐츠는 사용 계약 협의 중에 있습니다.(권리없음)",
																	Toast.LENGTH_LONG)
															.show();

												} else if (status_code
														.equals("1002")) { // 로그인 하세요
													Toast.makeText(
																	getApplicationContext(),
																	"1분미리 보기만 가능합니다. 이용권 보유시 로그인후 전체 영상을 감상하실수 있습니다.",
																	Toast.LENGTH_LONG)
															.show();

												} else if (status_code
														.equals("1003")
														|| status_code
																.equals("1004")
														|| status_code
																.equals("1006")
														|| status_code
																.equals("1007")) { // 유료
													Toast.makeText(
																	getApplicationContext(),"1분미리 보기만 가능합니다. 이용권 구입하셔야 전체 영상을 감상하실수 있습니다.",
																	Toast.LENGTH_LONG)
															.show();
												} else if (status_code
														.equals("1008")) {
													Toast.makeText(
																	getApplicationContext(),"해당 컨텐츠는 권리사와 사용계약 협의 중으로 1분 재생만 가능합니다.",
																	Toast.LENGTH_LONG)
															.show();
												}

												// Same length test as the multi-angle path.
												if (!multiData.MAIN_VIDEO_URL_LIST[0]
														.equals("")
														&& multiData.MAIN_VIDEO_URL_LIST[0]
																.length() > 5) {
													VideoManager
															.setCurrentElverelData(multiData);
													selcectVideoView();
												}

												else {
													playDataError();
												}

											}

										}
									} catch (Exception e) {
										playDataError();
									}

								}

								@Override
								public void onHttpSendFailure(int reqCode,
										int httpCode, String message) {
									playDataError();
								}
							});

				} catch (Exception e) {
					playDataError();
				}

			} else {
				// Play types other than 0 to 3 cannot be loaded.
				playDataError();
			}

		}

	}

	/**
	 * Shows a notice and hides the progress dialog; the players and the activity are left as they
	 * are.
	 */
	public void playDataError() {
		Toast.makeText(getApplicationContext(),
						"잘못된 데이터가 응답되었습니다.", Toast.LENGTH_SHORT).show();
		stopProgressDialog();
	}

	/**
	 * Plays the index chosen in the playlist screen opened with request code 10002; a missing or
	 * negative index changes nothing.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		switch (requestCode) {
			case 10002 : {
				if (resultCode == Activity.RESULT_OK) {
					int nPlayIndex = data.getIntExtra(
							"PLAYINDEX", -1);

					if (nPlayIndex >= 0) {
						selectDataSource(nPlayIndex);
					}
				}
				super.onActivityResult(requestCode, resultCode, data);
			}
		}
	}

}
