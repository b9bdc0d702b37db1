/*
 * Plays playlist items on Android, either as one video or, for play type 2, as a main camera angle
 * plus a muted companion stream that VideoSyncManager keeps aligned, with five camera tiles that
 * swap the main angle. onCreate resolves the play index and type, then initVariables and
 * setUiResource prepare helpers and views. The first surfaceCreated calls selectDataSource, which
 * clears players, applies the adult rule and calls requestVideoInfo; its HTTP callback stores an
 * ElverelDataObject in VideoManager, and selcectVideoView lays out surfaces and creates players
 * that prepare asynchronously. onPrepared starts playback and posts the progress, logging and
 * auto-hide runnables, and each completion goes through nextTrack back into selectDataSource. The
 * static play index, repeat and shuffle modes and shuffle order are shared with other screens
 * through MovieList, SharedPreferences and public static fields.
 */
package com.ralnomex.elverel.player;

import android.annotation.SuppressLint;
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
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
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

/**
 * Registers itself as the listener for both MediaPlayers and both SurfaceHolders, so a single set
 * of callbacks serves every slot; each callback calls indexOf to learn which slot fired, and a
 * result of -1 means the object is no longer held in the arrays.
 */
public class LPMoviePlayerActivity extends BaseActivity implements OnBufferingUpdateListener, OnCompletionListener,
        OnPreparedListener, OnVideoSizeChangedListener, OnSeekCompleteListener, SurfaceHolder.Callback, OnClickListener,
        OnErrorListener {
    /*******************************************************
     * Constant values
     *******************************************************/
    private static final String TAG = "MoviePlayerActivity";

    /*******************************************************
     * Static Member
     *******************************************************/
    private static final int[] SURFACE_RES_IDS = {R.id.main_surface, R.id.sub_surface_1};

    /**
     * Matched by position with IMG_ICON_RES_IDS, IMG_THUM_RES_IDS and MAIN_VIDEO_URL_LIST, so
     * tapping layout k in onClick plays angle URL k and highlights icon k.
     */
    private static final int[] LAYOUT_RES_IDS = {R.id.sub_surface_layout_1, R.id.sub_surface_layout_2,
            R.id.sub_surface_layout_3, R.id.sub_surface_layout_4, R.id.sub_surface_layout_5};

    /**
     * Camera icons per tile; subImageClear resets all five and each angle switch then sets the
     * focused drawable on one of them.
     */
    private static final int[] IMG_ICON_RES_IDS = {R.id.player_sub_icon_1, R.id.player_sub_icon_2,
            R.id.player_sub_icon_3, R.id.player_sub_icon_4, R.id.player_sub_icon_5};

    /**
     * Thumbnail image views per tile; they are shown only when checkMultiPlaySetting is true, and
     * requestVideoInfo loads the cover images into them.
     */
    private static final int[] IMG_THUM_RES_IDS = {R.id.player_sub_thum_1, R.id.player_sub_thum_2,
            R.id.player_sub_thum_3, R.id.player_sub_thum_4, R.id.player_sub_thum_5};

    /**
     * Converted to pixels once when the class loads; selcectVideoView uses the portrait or
     * landscape value both as the right margin of the main layout and as the width of the sub
     * column.
     */
    private static final int DP_OF_PORT_ELVEREL_SUB_VIDEO = (int) Util.pxFromDp(80f);
    private static final int DP_OF_LAND_ELVEREL_SUB_VIDEO = (int) Util.pxFromDp(110f);

    /**
     * Values of mShuffleMode; switchShuffle writes them and nextTrack and prevTrack branch on
     * them.
     */
    public static final int SHUFFLE_NONE = 0;
    public static final int SHUFFLE_ON = 1;

    /**
     * Values of mRepeatMode; REPEAT_CURRENT replays the same index on automatic advance, and
     * REPEAT_ALL lets nextTrack wrap from the last item to index 0 instead of stopping.
     */
    public static final int REPEAT_NONE = 0;
    public static final int REPEAT_CURRENT = 1;
    public static final int REPEAT_ALL = 2;

    /**
     * Static, so the modes outlive this activity instance; restorePlayerConfig reloads them from
     * preferences and saverestorePlayerConfig writes them back.
     */
    public static int mShuffleMode = 0;
    public static int mRepeatMode = 0;

    /**
     * Static playlist position set from the intent in onCreate; a value below zero after the
     * fallback logic means there is nothing to play and the activity finishes.
     */
    public static int mPlayIndex = 0;

    /**
     * Holds a permutation of playlist positions used for shuffle order; null means makeShuffleList
     * has to rebuild it, and setShuffleMode and ShuffleInit set it back to null.
     */
    public static ArrayList<Integer> m_shuffleMovieList = null;
    /**
     * Overwritten with the current playlist index at the start of every shuffleList call, so its
     * value carries nothing between calls.
     */
    private static int shufflePlayIndex = 0;

    /*******************************************************
     * Member
     *******************************************************/
    private AudioManager audioManager;
    // 0: main surface, 1: sub surface
    private MediaPlayer mMediaPlayers[] = new MediaPlayer[SURFACE_RES_IDS.length];
    /**
     * Filled in setUiResource; index 0 is the main surface and index 1 the sub surface, matching
     * the player slots.
     */
    private SurfaceView mSurfaceViews[] = new SurfaceView[SURFACE_RES_IDS.length];
    /**
     * Each holder has this activity registered as its callback, so surfaceCreated is what starts
     * the first data load.
     */
    private SurfaceHolder mSurfaceHolders[] = new SurfaceHolder[SURFACE_RES_IDS.length];

    /**
     * Set per slot in onVideoSizeChanged; starVideoPlaybackAll refuses to start until every
     * required slot has both a known size and a prepared player.
     */
    private boolean[] mSizeKnown = new boolean[SURFACE_RES_IDS.length];
    /**
     * Set in onPrepared and cleared in clearPlayerFirst when the slot's player is released.
     */
    private boolean[] mVideoReady = new boolean[SURFACE_RES_IDS.length];

    /**
     * Clickable tile containers; their ids select the angle branch in onClick.
     */
    private FrameLayout[] mFrameLayouts = new FrameLayout[LAYOUT_RES_IDS.length];
    private ImageView mImageIcons[] = new ImageView[LAYOUT_RES_IDS.length];
    private ImageView mImageThums[] = new ImageView[LAYOUT_RES_IDS.length];

    // Surface Variable
    private int m_nVideoWidth;
    private int m_nVideoHeight;

    private TextView m_oTxtTitle;
    private TextView m_oTxtTotalTime;
    private TextView m_oTxtCurrentTime;

    private ImageView m_oBtnVolume;
    private ImageView m_oBtnNext;
    private ImageView m_oBtnPre;
    private ImageView m_oBtnPlay;
    private ImageView m_oBtnRepeat;
    private ImageView m_oBtnRandom;
    private ImageView m_oBtnPlayList;
    private ImageView m_oBtnSetting;

    private ImageButton transparentButton;
    private LinearLayout footerLayout;
    private LinearLayout footerProgressLayout;
    private LinearLayout topLayout;
    private FrameLayout volumeBackground;
    private FrameLayout volumeSeekBar;
    private ImageView volumeProgress;
    private LinearLayout volumeThumbBtn;

    private ImageView m_oBtnBack;
    private FrameLayout m_subLayout;
    private RelativeLayout m_main_layout;

    /**
     * Chooses the onPrepared branch: false waits for all players through starVideoPlaybackAll,
     * true starts player 0 at once and seeks it to match the previous position.
     */
    private boolean mAngleChangeAction = false;
    /**
     * Set at the start of requestVideoInfo; once true, surfaceCreated only reattaches existing
     * players to their surfaces instead of starting a fresh load.
     */
    private boolean isAlreadyRequested = false;
    /**
     * Parsed from the item's play type; requestVideoInfo has separate branches for 2, 3, and 0 or
     * 1, and any other value ends in playDataError. Stays -1 until onCreate reads the first item.
     */
    private int mPlayType = -1;

    // 멀티앵글 데이터
    private ElverelDataObject mCurrentElverelDataObject = null;
    /**
     * Exists only while two players run (play type 2 with the image setting off); every path that
     * releases or restarts player 0 destroys it first and recreates it afterwards.
     */
    private VideoSyncManager mSyncManager = null;

    /**
     * Buffering percentage (0 to 100) of player 0 only; onBufferingUpdate ignores other players,
     * and onPrepared resets it to zero for the new stream.
     */
    private int m_nBufferingPercent = 0;

    /**
     * Cleared by selectDataSource and onError and set by onPrepared; onCompletion advances and the
     * play button resumes only while it is true.
     */
    private boolean isPrepared = false;
    private boolean isInitialized = false;
    /**
     * Comes from the intent and becomes true when the user confirms the mobile-network prompt,
     * after which the progress runnable does not show that prompt again.
     */
    private boolean is3gCheck = false;

    /**
     * Means "the next tap shows the controls": the transparent button shows them when it is true,
     * and layoutCloseRunnable sets it to true after hiding them.
     */
    boolean showControls = false;
    boolean isTracking = false;
    boolean isBufferLoadingCheck = false;

    /**
     * Set by stop and by the cancel buttons of the adult dialogs; while true, the play button
     * reloads the current playlist item instead of toggling pause.
     */
    boolean isPlayEnd = false;

    /**
     * Last index picked in shuffle mode by prevTrack or nextTrack; shuffleList declares its own
     * local of the same name.
     */
    private int shuffleIndex = 0;

    /**
     * looping alone means REPEAT_CURRENT and repeat alone means REPEAT_ALL; switchRepeat cycles
     * the pair and maps it back onto mRepeatMode.
     */
    private boolean looping = false;
    private boolean repeat = false;
    private boolean shuffle = false;

    private FrameLayout m_lyBannerImg;
    private ImageView m_oImgBanner;
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    private ImageLoader imageLoader = ImageLoader.getInstance();
    DisplayImageOptions options;
    /**
     * Link for the end-of-play banner, filled by playEndBannerCheck; when it is empty, tapping the
     * banner only hides it.
     */
    private String over_ending_url = "";
    /**
     * External-storage directory handed to the image loader's disc cache in initVariables.
     */
    private File cacheDir;

    /**
     * Uses a 0 to 1000 scale set in setUiResource, so both progress and secondary progress are
     * per-mille of the duration.
     */
    private SeekBar m_sbMainSeekBar = null;
    private Handler mHandler = null;
    /**
     * Progress loop built in initVariables; it reposts itself every 500 ms and stops when it
     * returns without reposting or when a caller removes it.
     */
    private Runnable runnable = null;

    /**
     * One-shot flags for the playback log events; selectDataSource resets all of them so each new
     * item can send each event once.
     */
    private boolean isSendLog_hera_s = false;
    private boolean isSendLog_hera_m = false;
    private boolean isSendLog_pps_m = false;
    private boolean isSendLog_hera_e = false;

    private boolean isSendLog_multi_m = false;

    /**
     * Item whose ids feed the log requests; it is set only on the non-adult path of
     * selectDataSource, just before requestVideoInfo.
     */
    private MovieDataObject m_MovieInfo = null;

    /**
     * Position of player 0 captured just before an angle switch; onPrepared seeks the new player
     * there when the image setting is on, and selectDataSource resets it to 0.
     */
    private int multiPlaySeek = 0;

    @Override
    public boolean onKeyDown(int p_nKeyCode, KeyEvent p_oEvent) {
        // Volume keys leave this false, so the method returns false and the key still reaches the
        // system's own handling; this code only moves the on-screen bar to the level it expects.
        boolean isKeyConsumed = false;
        switch (p_nKeyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                if (volumeSeekBar != null) {
                    // Example: with a maximum of 15 and the stream at 15, the increment gives 16,
                    // which is clamped back to 15 before the bar is drawn.
                    int currentVol = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                    currentVol++;
                    if (currentVol > audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)) {
                        currentVol = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                    }
                    setVolumeBar(currentVol);
                }
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if (volumeSeekBar != null) {
                    // Lower bound: at volume 0 the decrement gives -1, which is clamped to 0 so
                    // setVolumeBar never gets a negative height.
                    int currentVol = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                    currentVol--;
                    if (currentVol < 0) {
                        currentVol = 0;
                    }
                    setVolumeBar(currentVol);
                }
                break;
            default:
                isKeyConsumed = super.onKeyDown(p_nKeyCode, p_oEvent);
        }
        return isKeyConsumed;
    }

    @SuppressLint("NewApi")
    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Util.eLog("", "onCreate onCreate ");
        // Dismisses the keyguard and keeps the screen on while the player is open; onDestroy
        // clears both flags.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.lp_multiangle_player);
        // A true extra lets type 2 play on a mobile connection without the confirmation prompt
        // from the progress runnable.
        is3gCheck = getIntent().getBooleanExtra("3gCheck", false);

        // A missing or negative extra falls back to the last item of the playlist; for example,
        // with four items and no extra, mPlayIndex becomes 3.
        mPlayIndex = getIntent().getIntExtra("playIndex", -1);
        Util.eLog("", " mPlayIndex1 " + mPlayIndex);
        if (mPlayIndex < 0) {
            if (MovieList.getPlaylistAll().size() > 0) {
                if (mPlayIndex < 0) {
                    mPlayIndex = MovieList.getPlaylistAll().size() - 1;
                }
            } else {
                mPlayIndex = -1;
            }
        }
        Util.eLog("", " mPlayIndex2 " + mPlayIndex);
        // Still negative only when the playlist was empty, so the activity closes without touching
        // any views.
        if (mPlayIndex < 0) {
            finish();
        } else {
            // The item's play type has to be a numeric string; onCreate has no catch around this
            // parse.
            mPlayType = Integer.parseInt(MovieList.getSongIndex(mPlayIndex).getPlayType());
            // Play type 2 with movie id "8" is treated as type 3, so it later takes the
            // single-stream branch of requestVideoInfo instead of the two-player path.
            if (mPlayType == 2) {
                Util.eLog("", "MovieList.getSongIndex(mPlayIndex).getMovieId() " + MovieList.getSongIndex(mPlayIndex).getMovieId());
                if (MovieList.getSongIndex(mPlayIndex).getMovieId().equals("8"))
                    mPlayType = 3; // 멀티캠으로 강제변경
            }
            // Stores the index in MovieList, which is where nextTrack, prevTrack and the play
            // button read the current position from.
            MovieList.setPlaylistIndex(mPlayIndex, this);
            // initVariables has to run first: setUiResource calls setVolumeBar, which needs
            // audioManager, and its listeners use mHandler; drawPlayerBtn needs the bound buttons.
            initVariables();
            setUiResource();
            drawPlayerBtn();
        }
        Util.viewSendTracker(this, TAG);
    }

    @Override
    protected void setUiResource() {
        // Registers the callbacks but starts nothing here; playback starts later in surfaceCreated
        // when the first surface exists.
        for (int i = 0; i < mSurfaceViews.length; i++) {
            mSurfaceViews[i] = (SurfaceView) findViewById(SURFACE_RES_IDS[i]);
            mSurfaceHolders[i] = mSurfaceViews[i].getHolder();
            mSurfaceHolders[i].addCallback(this);
            mSurfaceHolders[i].setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        m_main_layout = (RelativeLayout) findViewById(R.id.main_surface_layout);
        m_subLayout = (FrameLayout) findViewById(R.id.video_player_sub_layout);

        for (int i = 0; i < mFrameLayouts.length; i++) {
            mFrameLayouts[i] = (FrameLayout) findViewById(LAYOUT_RES_IDS[i]);
            mFrameLayouts[i].setOnClickListener(this);

            mImageIcons[i] = (ImageView) findViewById(IMG_ICON_RES_IDS[i]);
            mImageThums[i] = (ImageView) findViewById(IMG_THUM_RES_IDS[i]);
            mImageThums[i].setVisibility(View.GONE);
            // Thumbnails are visible only in the image setting, where tiles show cover art instead
            // of a live sub video.
            if (checkMultiPlaySetting()) {
                mImageThums[i].setVisibility(View.VISIBLE);
            }
        }
        m_oBtnBack = (ImageView) findViewById(R.id.player_title_btn_close);
        m_oBtnBack.setOnClickListener(this);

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
        // Per-mille scale; for example, progress 250 means a quarter of the duration, both when
        // the runnable draws it and when a drag seeks.
        m_sbMainSeekBar.setMax(1000);
        m_sbMainSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar p_oSeekBar) {
                isTracking = false;
                // Re-arms the three-second auto-hide that onStartTrackingTouch cancelled.
                mHandler.postDelayed(layoutCloseRunnable, 3000);
                if (mMediaPlayers[0] != null) {
                    int seekto = (int) (((float) p_oSeekBar.getProgress() / 1000) * mMediaPlayers[0].getDuration());
                    mMediaPlayers[0].seekTo(seekto);
                    if (mPlayType == 2) {
                        if (!checkMultiPlaySetting()) {
                            mMediaPlayers[1].seekTo(seekto);
                        }
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar p_oSeekBar) {
                // Cancels auto-hide so the controls stay up while the user drags.
                mHandler.removeCallbacks(layoutCloseRunnable);
                isTracking = true;
            }

            @Override
            public void onProgressChanged(SeekBar p_oSeekBar, int p_nProgress, boolean p_bFromUser) {
            }
        });

        // Both fields refer to the same layout, so touching the volume area and toggling its
        // visibility act on one view.
        volumeBackground = (FrameLayout) findViewById(R.id.player_layout_volume);
        volumeSeekBar = (FrameLayout) findViewById(R.id.player_layout_volume);
        volumeProgress = (ImageView) findViewById(R.id.player_seekbar_volume_bar);
        volumeThumbBtn = (LinearLayout) findViewById(R.id.player_seekbar_volume_thumb);
        // Draws the bar at the current music volume; this needs audioManager, which initVariables
        // creates.
        setVolumeBar(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));

        volumeSeekBar.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View p_oView, MotionEvent p_oEvent) {
                // ACTION_UP is not consumed, while down and move events are, so a drag keeps
                // sending moves to this listener.
                boolean bRet = false;
                switch (p_oEvent.getAction()) {
                    case MotionEvent.ACTION_UP:
                        break;
                    default:
                        FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) volumeThumbBtn.getLayoutParams();
                        FrameLayout.LayoutParams param2 = (FrameLayout.LayoutParams) volumeProgress.getLayoutParams();
                        float nCurrY = p_oEvent.getY();
                        Util.eLog("adfaadsf", "################## : " + nCurrY + "######################");
                        // Clamps the touch Y to the track height, which is the resized value of
                        // 162, and inverts it so the top of the track is full volume; for example,
                        // on a 162 px track a touch at y = 40 gives a fill of 122 px.
                        if (nCurrY < 0) {
                            nCurrY = 0;
                        } else if (nCurrY > Util.convertToPixResize(LPMoviePlayerActivity.this, 162)) {
                            nCurrY = Util.convertToPixResize(LPMoviePlayerActivity.this, 162);
                        }
                        float newLocY = Util.convertToPixResize(LPMoviePlayerActivity.this, 162) - nCurrY;
                        // Thumb sits 7 resized units above the fill, and the fill starts 15 units
                        // above the bottom, matching setVolumeBar.
                        param.bottomMargin = (int) newLocY + Util.convertToPixResize(LPMoviePlayerActivity.this, 7);
                        param2.height = (int) newLocY;
                        param2.bottomMargin = Util.convertToPixResize(LPMoviePlayerActivity.this, 15);

                        volumeProgress.setLayoutParams(param2);
                        volumeThumbBtn.setLayoutParams(param);
                        // Maps the fill to a stream level and truncates; for example, a 81 px fill
                        // on a 162 px track with a maximum of 15 gives 7.5, which becomes 7.
                        int nPos = (int) (((newLocY / Util.convertToPixResize(LPMoviePlayerActivity.this, 162)) * audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)));
                        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, nPos, 0);

                        // Stops auto-hide while the user adjusts volume; nothing here re-arms it,
                        // so the volume button or another control has to do so.
                        mHandler.removeCallbacks(layoutCloseRunnable);
                        isTracking = true;
                        bRet = true;
                        break;
                }
                return bRet;
            }
        });
    }

    public void drawPlayerBtn() {
        // Copies the stored modes into the shuffle, looping and repeat flags; when restoring
        // fails, the flags keep their field defaults.
        if (restorePlayerConfig()) {
            if (mShuffleMode == SHUFFLE_NONE) {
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
        // Passing true makes both switches redraw and save without toggling; switchShuffle also
        // drops any existing shuffle order through setShuffleMode.
        switchRepeat(true);
        switchShuffle(true);
    }

    @Override
    protected void clearUiResource() {
    }

    @Override
    protected void initVariables() {
        cacheDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "Sample TV/cache");
        // LIFO processing makes the most recently requested images load first; init configures the
        // process-wide ImageLoader singleton.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this).threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory().tasksProcessingOrder(QueueProcessingType.LIFO)
                .discCache(new UnlimitedDiscCache(cacheDir, Util.getDiscCacheFileNameGenerator()))
                .discCacheFileNameGenerator(Util.getDiscCacheFileNameGenerator()).writeDebugLogs().build();
        ImageLoader.getInstance().init(config);

        // The default thumbnail is shown while loading, when a tile has no URL and when loading
        // fails, so empty angle slots still show an image.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.multiplay_thum_default)
                .showImageForEmptyUri(R.drawable.multiplay_thum_default).showImageOnFail(R.drawable.multiplay_thum_default)
                .cacheInMemory(true).cacheOnDisc(true).considerExifParams(true).build();

        AudioManager audioMgr = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Points the hardware volume keys at the music stream, the same stream the bar and the
        // touch handler read and set.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        // Created on the main thread, so every posted runnable here runs on the UI thread and can
        // touch views and players directly.
        mHandler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                if (mMediaPlayers[0] != null) {
                    int total = 0, secodary = 0;
                    // Buffer percent to per-mille; for example, 40 percent gives 400, drawn as the
                    // seek bar's secondary progress.
                    secodary = (int) (((float) m_nBufferingPercent / 100) * 1000);
                    m_sbMainSeekBar.setSecondaryProgress(secodary);
                    // Position to per-mille; for example, 30000 ms into a 120000 ms video gives
                    // 250.
                    int progress = (int) ((float) mMediaPlayers[0].getCurrentPosition() / (float) mMediaPlayers[0].getDuration() * 1000);
                    m_sbMainSeekBar.setProgress(progress);
                    int nCurmin = (int) (mMediaPlayers[0].getCurrentPosition() / (1000.0f * 60.0f));
                    int nCurSecond = (int) (mMediaPlayers[0].getCurrentPosition() % (1000.0f * 60.0f) / 1000.0f);
                    String strCurrent = String.format("%02d:%02d", nCurmin, nCurSecond);

                    nCurmin = (int) (mMediaPlayers[0].getDuration() / (1000.0f * 60.0f));
                    nCurSecond = (int) (mMediaPlayers[0].getDuration() % (1000.0f * 60.0f) / 1000.0f);
                    String strTotal = String.format("%02d:%02d", nCurmin, nCurSecond);

                    int hour = 0;
                    int minutes = 0;
                    int seconds = 0;
                    int modSeconds = 0;

                    // Splits the duration into hours, minutes and seconds; for example, 3725000 ms
                    // is 3725 s, which gives 1 h, 2 min, 5 s and is shown as 01:02:05, while 125 s
                    // gives 02:05 because the hour part is left out.
                    total = mMediaPlayers[0].getDuration() / 1000;

                    hour = total / 3600;
                    if (hour > 0) {
                        modSeconds = total - (hour * 60 * 60);
                        minutes = modSeconds / 60;
                    } else {
                        minutes = total / 60;
                    }
                    if (hour > 0) {
                        seconds = total - ((hour * 60 * 60) + (minutes * 60));
                    } else {
                        seconds = total - (minutes * 60);
                    }
                    StringBuilder sbStrTotal = new StringBuilder();
                    if (hour > 0) {
                        sbStrTotal.append(String.format("%02d", hour) + ":");
                    }
                    sbStrTotal.append(String.format("%02d", minutes) + ":");
                    sbStrTotal.append(String.format("%02d", seconds));

                    // Same split for the current position, which is written to the current-time
                    // label.
                    total = mMediaPlayers[0].getCurrentPosition() / 1000;
                    hour = total / 3600;
                    if (hour > 0) {
                        modSeconds = total - (hour * 60 * 60);
                        minutes = modSeconds / 60;
                    } else {
                        minutes = total / 60;
                    }
                    if (hour > 0) {
                        seconds = total - ((hour * 60 * 60) + (minutes * 60));
                    } else {
                        seconds = total - (minutes * 60);
                    }
                    StringBuilder sbStr = new StringBuilder();
                    if (hour > 0) {
                        sbStr.append(String.format("%02d", hour) + ":");
                    }
                    sbStr.append(String.format("%02d", minutes) + ":");
                    sbStr.append(String.format("%02d", seconds));
                    m_oTxtCurrentTime.setText(sbStr.toString());
                    m_oTxtTotalTime.setText(sbStrTotal.toString());

                    // Buffered lead in per-mille: the loading dialog shows when the buffer is at
                    // most 5 per-mille ahead of playback; for example, cur 400 and buffer 403
                    // gives 3, which shows the dialog.
                    int cur = (int) (((float) mMediaPlayers[0].getCurrentPosition() / mMediaPlayers[0].getDuration()) * 1000);
                    int mp1buffer = (int) (((float) m_nBufferingPercent / 100) * 1000);

                    // When isPrepared is false, nothing is reposted, so the loop ends until
                    // onPrepared posts it again.
                    if (isPrepared == true) {
                        // Prompt branch: only for type 2, only until the user has confirmed, and
                        // only on a connection that NetworkServiceStatus reports as mobile. This
                        // branch does not repost the loop; the confirm button does.
                        if (is3gCheck == false && NetworkServiceStatus.checkNetwork3G(getApplicationContext()) && mPlayType == 2) {
                            if (mMediaPlayers[0].isPlaying()) {
                                // Stops the sync manager and every runnable before pausing, so
                                // nothing restarts either player while the dialog is open.
                                if (mSyncManager != null) {
                                    mSyncManager.Destroy();
                                    mSyncManager = null;
                                }
                                mHandler.removeCallbacks(fullTrackRunnable);
                                mHandler.removeCallbacks(layoutCloseRunnable);
                                mHandler.removeCallbacks(runnable);

                                mMediaPlayers[0].pause();
                                if (!checkMultiPlaySetting()) {
                                    if (mMediaPlayers[1].isPlaying()) {
                                        mMediaPlayers[1].pause();
                                    }
                                }
                                stopProgressDialog();
                                m_oBtnPlay.setBackgroundResource(R.drawable.player_btn_play);
                                isPlayEnd = false;

                                Util.showAlertMsg(LPMoviePlayerActivity.this, "알림",
                                        "3G/LTE로 접속 중입니다.\n샘플캠 영상은, 보유하신 폰의 성능과 네트워크 품질에 따라 로딩시간이 길어지거나 별도의 통신요금이 청구될 수 있습니다. 영상을 재생하시겠습니까?", "확인", "취소", new OnClickListener() {
                                            public void onClick(View p_oView) {
                                                Util.dissmissAlertMsg();
                                                // Confirm sets is3gCheck first so the next pass
                                                // skips the prompt, restarts player 0 at its current
                                                // position, rebuilds the sync manager when two
                                                // players run, and restarts all loops.
                                                is3gCheck = true;
                                                mMediaPlayers[0].start();
                                                mMediaPlayers[0].seekTo(mMediaPlayers[0].getCurrentPosition());
                                                mHandler.postDelayed(fullTrackRunnable, 500);
                                                mHandler.postDelayed(layoutCloseRunnable, 3000);
                                                if (!checkMultiPlaySetting()) {
                                                    mSyncManager = new VideoSyncManager(LPMoviePlayerActivity.this, mMediaPlayers[0],
                                                            mMediaPlayers[1]);
                                                    mSyncManager.start();
                                                }

                                                m_oBtnPlay.setBackgroundResource(R.drawable.player_btn_pause);
                                                mHandler.post(runnable);
                                            }
                                        }, new OnClickListener() {
                                            public void onClick(View p_oView) {
                                                Util.dissmissAlertMsg();
                                                // Cancel goes through OnComplete, which stops both
                                                // players and closes the activity.
                                                OnComplete();
                                            }
                                        });
                            }
                        } else {
                            if (isPrepared == true) {
                                // When the buffer is nearly used up, pausing the sub player keeps
                                // it from running ahead while the main player stalls; the sync
                                // manager is expected to realign them.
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
                            // Normal path reposts the loop every 500 ms while the item stays
                            // prepared.
                            mHandler.postDelayed(this, 500);
                        }
                    }
                }
            }
        };
    }

    @Override
    protected void clearVariables() {
    }

    /**
     * Maps a volume level onto the bar; for example, level 5 of 15 on a 162 px track gives a fill
     * height of 54 and a thumb bottom margin of 54 + 7 = 61.
     */
    public void setVolumeBar(int vol) {
        FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) volumeThumbBtn.getLayoutParams();
        FrameLayout.LayoutParams param2 = (FrameLayout.LayoutParams) volumeProgress.getLayoutParams();
        // Zeroes all four margins first, so only the bottom margins computed below take effect.
        param.setMargins(0, 0, 0, 0);
        param2.setMargins(0, 0, 0, 0);
        param.bottomMargin = (int) (((float) vol / audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)) * Util.convertToPixResize(LPMoviePlayerActivity.this, 162))
                + Util.convertToPixResize(LPMoviePlayerActivity.this, 7);
        param2.height = (int) (((float) vol / audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)) * Util.convertToPixResize(LPMoviePlayerActivity.this, 162));
        param2.bottomMargin = Util.convertToPixResize(LPMoviePlayerActivity.this, 15);

        volumeThumbBtn.setLayoutParams(param);
        volumeProgress.setLayoutParams(param2);
    }

    /**
     * Resets every tile icon to its normal drawable; callers then set the focused drawable on the
     * chosen tile.
     */
    public void subImageClear() {
        mImageIcons[0].setBackgroundResource(R.drawable.player_cam_nor01);
        mImageIcons[1].setBackgroundResource(R.drawable.player_cam_nor02);
        mImageIcons[2].setBackgroundResource(R.drawable.player_cam_nor03);
        mImageIcons[3].setBackgroundResource(R.drawable.player_cam_nor04);
        mImageIcons[4].setBackgroundResource(R.drawable.player_cam_nor05);
    }

    public void clearPlayerFirst(boolean bSubClear) {
        // Every clear sets this flag. After an angle switch the next onPrepared therefore starts
        // player 0 directly and applies the seek below, instead of going through
        // starVideoPlaybackAll. selectDataSource clears it again for a new item.
        mAngleChangeAction = true;

        // With the image setting on, firstPlayerSetting creates no player 1, so there is no sub
        // player to release.
        if (checkMultiPlaySetting())
            bSubClear = false;

        // Listeners are detached before reset and release, so late callbacks from the old player
        // do not reach this activity, and the slot is set to null so null checks and indexOf treat
        // it as gone.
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
            // The sync manager holds the old main player, so it is destroyed together with that
            // player.
            if (mSyncManager != null) {
                mSyncManager.Destroy();
                mSyncManager = null;
            }
        }

        // Angle switches pass false, so the sub player keeps running and its position stays
        // available for onPrepared to seek the new angle to.
        if (bSubClear) {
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
     * Creates only player 0 for the chosen angle on the main surface; its onPrepared then takes
     * the angle-switch branch, because clearPlayerFirst left mAngleChangeAction set.
     */
    public void multiPlayerSetting(String p_strUrl) {
        // The delayed post from onClick may run after the user has left, so no player is created
        // once the activity is finishing.
        if (isFinishing()) {
            return;
        }
        try {
            mMediaPlayers[0] = new MediaPlayer();
            mMediaPlayers[0].setDisplay(mSurfaceHolders[0]);
            mMediaPlayers[0].setDataSource(p_strUrl);
            mMediaPlayers[0].setOnBufferingUpdateListener(this);
            mMediaPlayers[0].setOnCompletionListener(this);
            mMediaPlayers[0].setOnPreparedListener(this);
            mMediaPlayers[0].setOnVideoSizeChangedListener(this);
            mMediaPlayers[0].setOnSeekCompleteListener(this);
            mMediaPlayers[0].setOnErrorListener(this);
            mMediaPlayers[0].setAudioStreamType(AudioManager.STREAM_MUSIC);// AudioSystem.STREAM_MUSIC
            mMediaPlayers[0].prepareAsync();
        } catch (Exception e) {

        }
    }

    public void firstPlayerSetting() {
        int nTotalVideoCount = 1;

        // Type 2 needs two players unless the image setting is on; every other type gets one.
        if (mPlayType == 2) {
            nTotalVideoCount = 2;
            if (checkMultiPlaySetting()) {
                nTotalVideoCount = 1;
            }
        }

        // 멤버변수에 담아둔 MediaPlayer[] 미디어 플레이어 생성
        for (int i = 0; i < nTotalVideoCount; i++) {
            MediaPlayer mPlayer = mMediaPlayers[i];
            try {
                // Only empty slots get a new player, so a second call, for example from
                // onConfigurationChanged through selcectVideoView, keeps the players that are
                // already running.
                if (mPlayer == null) {
                    // 각각의 미디어 플레이어 생성
                    mMediaPlayers[i] = new MediaPlayer();
                    mMediaPlayers[i].setOnBufferingUpdateListener(this);
                    mMediaPlayers[i].setOnCompletionListener(this);
                    mMediaPlayers[i].setOnPreparedListener(this);
                    mMediaPlayers[i].setOnVideoSizeChangedListener(this);
                    mMediaPlayers[i].setOnSeekCompleteListener(this);
                    mMediaPlayers[i].setOnErrorListener(this);

                    if (i == 0) {
                        // Slot 0 plays the first angle URL with sound; slot 1 plays SUB_VIDEO_URL
                        // muted with setVolume(0, 0), so only one audio track is heard.
                        mMediaPlayers[i].setDataSource(mCurrentElverelDataObject.MAIN_VIDEO_URL_LIST[0]);
                        mMediaPlayers[i].setAudioStreamType(AudioManager.STREAM_MUSIC);
                    } else if (i == 1) {
                        Util.eLog("", "sdfsfs " + mCurrentElverelDataObject.SUB_VIDEO_URL);
                        mMediaPlayers[i].setDataSource(mCurrentElverelDataObject.SUB_VIDEO_URL);
                        mMediaPlayers[i].setVolume(0, 0);
                    }

                    // 각각의 플레이어 Surface에 설정
                    mMediaPlayers[i].setDisplay(mSurfaceHolders[i]);
                    // Preparation is asynchronous; onPrepared and onVideoSizeChanged fire later
                    // for each slot.
                    mMediaPlayers[i].prepareAsync();
                }
            } catch (Exception e) {
                // A failure leaves isInitialized false, so the play button will not try to start
                // anything until a later onPrepared or surfaceCreated sets it again.
                isInitialized = false;
                e.printStackTrace();
            }
        }
    }

    public void onClick(View p_oView) {
        boolean isHandled = false;
        Log.d(TAG, "OnClick Called");

        switch (p_oView.getId()) {
            case R.id.video_player_transparent_button:
                // showControls true means the bars are hidden; tapping shows them and arms the
                // three-second hide, otherwise it hides everything and cancels the hide.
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
                    m_oBtnVolume.setBackgroundResource(R.drawable.player_btn_volume);
                    mHandler.removeCallbacks(layoutCloseRunnable);
                }
                showControls = !showControls;
                break;
            case R.id.player_btn_play:
                mHandler.removeCallbacks(layoutCloseRunnable);
                mHandler.postDelayed(layoutCloseRunnable, 3000);
                // After playback ended, play reloads the item stored in MovieList instead of
                // resuming the finished player.
                if (isPlayEnd) {
                    mPlayIndex = MovieList.getPlaylistIndex(this);
                    selectDataSource(mPlayIndex);
                    isPlayEnd = false;
                } else {
                    if (mPlayType == 2) {
                        if (checkMultiPlaySetting()) {
                            if (mMediaPlayers[0] != null) {
                                if (mMediaPlayers[0].isPlaying()) {
                                    mMediaPlayers[0].pause();
                                    m_oBtnPlay.setBackgroundResource(R.drawable.player_btn_play);
                                } else {
                                    // Starting is allowed only once a player is prepared, so a tap
                                    // during preparation does nothing.
                                    if (isInitialized && isPrepared) {
                                        mMediaPlayers[0].start();
                                        m_oBtnPlay.setBackgroundResource(R.drawable.player_btn_pause);
                                    }
                                }
                            }
                        } else {
                            // Two-player mode pauses and resumes both players together so they
                            // stay aligned.
                            if (mMediaPlayers[0] != null && mMediaPlayers[1] != null) {
                                if (mMediaPlayers[0].isPlaying()) {
                                    mMediaPlayers[0].pause();
                                    mMediaPlayers[1].pause();
                                    m_oBtnPlay.setBackgroundResource(R.drawable.player_btn_play);
                                } else {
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
                break;
            case R.id.player_btn_volume:
                // While the volume panel is open, auto-hide is cancelled; closing the panel
                // re-arms it.
                if (volumeBackground.getVisibility() == View.GONE) {
                    volumeBackground.setVisibility(View.VISIBLE);
                    m_oBtnVolume.setBackgroundResource(R.drawable.player_btn_volume_focus);
                    mHandler.removeCallbacks(layoutCloseRunnable);
                    isTracking = true;
                } else {
                    volumeBackground.setVisibility(View.GONE);
                    m_oBtnVolume.setBackgroundResource(R.drawable.player_btn_volume);
                    mHandler.postDelayed(layoutCloseRunnable, 3000);
                    isTracking = false;
                }
                break;

            case R.id.sub_surface_layout_1:
                Util.eLog("", "sub_surface_layout_1");
                try {
                    // Acts only when this angle slot holds a URL; empty slots ignore the tap.
                    if (mCurrentElverelDataObject.MAIN_VIDEO_URL_LIST[0] != null
                            && !TextUtils.isEmpty(mCurrentElverelDataObject.MAIN_VIDEO_URL_LIST[0]) && mCurrentElverelDataObject.MAIN_VIDEO_URL_LIST[0].length() > 0) {
                        // The position must be read before clearPlayerFirst releases player 0,
                        // because the released slot is set to null.
                        multiPlaySeek = mMediaPlayers[0].getCurrentPosition();
                        // Releases only the main player, stops the loops and sync manager, and
                        // pauses the sub player, so nothing reads the player that is being
                        // replaced.
                        clearPlayerFirst(false);
                        releaseHandler();
                        checkSubPlayer();
                        // The new main player is created 500 ms later on a fresh Handler, so those
                        // callbacks are not removed by releaseHandler.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Util.eLog("", "multiPlayerSetting multiPlayerSetting");
                                    startProgressDialog();
                                    multiPlayerSetting(mCurrentElverelDataObject.MAIN_VIDEO_URL_LIST[0]);
                                    subImageClear();
                                    mImageIcons[0].setBackgroundResource(R.drawable.player_cam_focus01_i);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }, 500);
                    }
                } catch (Exception e) {
                    Util.eLog("sub_surface_layout_1", e.toString());
                }
                break;
            case R.id.sub_surface_layout_2:
                Util.eLog("", "sub_surface_layout_2");
                try {
                    if (mCurrentElverelDataObject.MAIN_VIDEO_URL_LIST[1] != null
                            && !TextUtils.isEmpty(mCurrentElverelDataObject.MAIN_VIDEO_URL_LIST[1]) && mCurrentElverelDataObject.MAIN_VIDEO_URL_LIST[1].length() > 0) {
                        // Same switch for the second angle slot; here the loading dialog starts
                        // before the delay and is closed if creating the player throws.
                        multiPlaySeek = mMediaPlayers[0].getCurrentPosition();
                        checkSubPlayer();
                        clearPlayerFirst(false);
                        releaseHandler();
                        startProgressDialog();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    multiPlayerSetting(mCurrentElverelDataObject.MAIN_VIDEO_URL_LIST[1]);
                                    subImageClear();
                                    mImageIcons[1].setBackgroundResource(R.drawable.player_cam_focus02_i);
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
                break;
            case R.id.sub_surface_layout_3:
                Util.eLog("", "sub_surface_layout_3");
                try {
                    if (mCurrentElverelDataObject.MAIN_VIDEO_URL_LIST[2] != null
                            && !TextUtils.isEmpty(mCurrentElverelDataObject.MAIN_VIDEO_URL_LIST[2]) && mCurrentElverelDataObject.MAIN_VIDEO_URL_LIST[2].length() > 0) {
                        // Same switch for the third angle slot, highlighting the third icon.
                        multiPlaySeek = mMediaPlayers[0].getCurrentPosition();
                        checkSubPlayer();
                        clearPlayerFirst(false);
                        releaseHandler();
                        startProgressDialog();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    multiPlayerSetting(mCurrentElverelDataObject.MAIN_VIDEO_URL_LIST[2]);
                                    subImageClear();
                                    mImageIcons[2].setBackgroundResource(R.drawable.player_cam_focus03_i);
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
                break;
            case R.id.sub_surface_layout_4:
                Util.eLog("", "sub_surface_layout_4");
                try {
                    if (mCurrentElverelDataObject.MAIN_VIDEO_URL_LIST[3] != null
                            && !TextUtils.isEmpty(mCurrentElverelDataObject.MAIN_VIDEO_URL_LIST[3]) && mCurrentElverelDataObject.MAIN_VIDEO_URL_LIST[3].length() > 0) {
                        // Same switch for the fourth angle slot.
                        multiPlaySeek = mMediaPlayers[0].getCurrentPosition();
                        checkSubPlayer();
                        clearPlayerFirst(false);
                        releaseHandler();
                        startProgressDialog();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    multiPlayerSetting(mCurrentElverelDataObject.MAIN_VIDEO_URL_LIST[3]);
                                    subImageClear();
                                    mImageIcons[3].setBackgroundResource(R.drawable.player_cam_focus04_i);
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
                break;
            case R.id.sub_surface_layout_5:
                try {
                    if (mCurrentElverelDataObject.MAIN_VIDEO_URL_LIST[4] != null
                            && !TextUtils.isEmpty(mCurrentElverelDataObject.MAIN_VIDEO_URL_LIST[4]) && mCurrentElverelDataObject.MAIN_VIDEO_URL_LIST[4].length() > 0) {
                        // Same switch for the fifth and last slot; requestVideoInfo stores at most
                        // five angles.
                        multiPlaySeek = mMediaPlayers[0].getCurrentPosition();
                        Util.eLog("", "sub_surface_layout_5");
                        checkSubPlayer();
                        clearPlayerFirst(false);
                        releaseHandler();
                        startProgressDialog();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    multiPlayerSetting(mCurrentElverelDataObject.MAIN_VIDEO_URL_LIST[4]);
                                    subImageClear();
                                    mImageIcons[4].setBackgroundResource(R.drawable.player_cam_focus05_i);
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
                break;
            case R.id.player_title_btn_close:
                finish();
                break;
            case R.id.player_btn_repeat:
                switchRepeat(false);
                break;
            case R.id.player_btn_previous:
                try {
                    prevTrack(true);
                } catch (Exception e) {
                    Util.eLog("R.id.player_btn_previous", e.toString());
                }
                break;
            case R.id.player_btn_next:
                nextTrack(true);
                break;
            case R.id.player_btn_random:
                switchShuffle(false);
                break;
            case R.id.player_btn_setting:
                Intent intent = new Intent(this, LPlayerSettingActivity.class);
                startActivity(intent);
                break;
            case R.id.player_btn_list:
                Intent listIntent = new Intent(this, LPlayListActivity.class);
                // Request code 10002 is matched in onActivityResult, which plays the index the
                // list screen returns.
                startActivityForResult(listIntent, 10002);
                break;
            case R.id.player_banner_img_ly:
                m_lyBannerImg.setVisibility(View.GONE);
                break;
            case R.id.player_banner_img:
                // The banner opens its link in an external viewer only when playEndBannerCheck
                // stored one; the banner is hidden either way.
                if (over_ending_url != null && over_ending_url.length() > 0) {
                    Intent over_intent = new Intent(Intent.ACTION_VIEW);
                    over_intent.setData(Uri.parse(over_ending_url));
                    startActivity(over_intent);
                }
                m_lyBannerImg.setVisibility(View.GONE);
                break;
            default:
                break;

        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer p_oPlayer, int p_nPercent) {
        Log.d(TAG, "MediaPlayer(" + indexOf(p_oPlayer) + "): onBufferingUpdate percent: " + p_nPercent);
        // Only the main player's buffering drives the seek bar and the stall check in the progress
        // runnable.
        int index = indexOf(p_oPlayer);
        if (index == 0) {
            m_nBufferingPercent = p_nPercent;
        }
    }

    @Override
    public void onCompletion(MediaPlayer p_oPlayer) {
        Log.d(TAG, "MediaPlayer(" + indexOf(p_oPlayer) + "): onCompletion called");
        // In type 2, only the main player's completion advances; the sub player finishing is
        // ignored.
        if (mPlayType == 2) {
            if (indexOf(p_oPlayer) == 0) {
                if (isPrepared)
                    nextTrack(false);
            }
        } else {
            Util.eLog("", "mMediaPlayers[0].getCurrentPosition() " + mMediaPlayers[0].getCurrentPosition());
            // Requires isPrepared, which onError clears, so a completion that follows an error
            // does not advance the playlist.
            if (isPrepared) {
                if (mMediaPlayers[0] != null) {
                    // Sends the end log at most once per item for type 0, but for type 1 on every
                    // completion; the flag is reset in selectDataSource.
                    if ((!isSendLog_hera_e && mPlayType == 0) || (mPlayType == 1)) {
                        isSendLog_hera_e = true;
                        LogProcess.getInstance().requestMnetHeraLog(this, m_MovieInfo.getMovieId() + "_" + m_MovieInfo.getClipCd(), "E", mMediaPlayers[0].getDuration(), true);
                    }
                }
                Util.eLog(TAG, "MoviePlayerActivityonCompletiononCompletiononCompletion");
                nextTrack(false);
            }
        }
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer p_oPlayer, int p_nWidth, int p_nHeight) {
        Log.v(TAG, "MediaPlayer(" + indexOf(p_oPlayer) + "): onVideoSizeChanged called");
        // A zero width or height does not count as a known size, so starVideoPlaybackAll keeps
        // waiting for that slot.
        if (p_nWidth == 0 || p_nHeight == 0) {
            Log.e(TAG, "invalid video width(" + p_nWidth + ") or height(" + p_nHeight + ")");
            return;
        }

        int index = indexOf(p_oPlayer);
        if (index != -1) {
            mSizeKnown[index] = true;
        }
    }

    @Override
    public void onPrepared(MediaPlayer p_oPlayer) {
        Log.d(TAG, "MediaPlayer(" + indexOf(p_oPlayer) + "): onPrepared called");
        int index = indexOf(p_oPlayer);
        if (index != -1) {
            mVideoReady[index] = true;
            isPrepared = true;
            isInitialized = true;
            isPlayEnd = false;
            m_nBufferingPercent = 0;

            // A normal item load waits until every required player is ready. After an angle
            // switch, player 0 starts at once.
            if (!mAngleChangeAction) {
                // Normal load: starts all required players together only if every slot is ready
                // and sized; otherwise this call returns without starting anything.
                starVideoPlaybackAll();
            } else {
                mMediaPlayers[0].start();

                // When a sub player exists, the new main angle seeks to the sub player's position
                // so both streams line up again.
                if (mMediaPlayers[1] != null) {
                    int position = mMediaPlayers[1].getCurrentPosition();
                    mMediaPlayers[0].seekTo(position);
                    mAngleChangeAction = true;
                }

                // In the image setting there is no sub player, so the position saved before the
                // switch is used instead.
                if (checkMultiPlaySetting()) {
                    Util.eLog("", "multiPlaySeek " + multiPlaySeek);
                    mMediaPlayers[0].seekTo(multiPlaySeek);
                }
            }

            // Any old sync manager may still hold a released player, so it is destroyed and
            // rebuilt below with the current pair.
            if (mSyncManager != null) {
                mSyncManager.Destroy();
                mSyncManager = null;
            }

            // Removes before posting, so repeated onPrepared calls do not stack duplicate
            // runnables.
            mHandler.removeCallbacks(fullTrackRunnable);
            mHandler.removeCallbacks(layoutCloseRunnable);
            mHandler.removeCallbacks(runnable);
            mHandler.postDelayed(fullTrackRunnable, 500);
            mHandler.postDelayed(layoutCloseRunnable, 3000);

            if (mPlayType == 2) {
                if (!checkMultiPlaySetting()) {
                    // Sync runs only when two live players exist: type 2 with the image setting
                    // off.
                    mSyncManager = new VideoSyncManager(this, mMediaPlayers[0], mMediaPlayers[1]);
                    mSyncManager.start();
                }
            }

            m_oBtnPlay.setBackgroundResource(R.drawable.player_btn_pause);
            // Restarts the progress loop, which had stopped while isPrepared was false during
            // loading.
            mHandler.post(runnable);
            stopProgressDialog();
        }
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        if (mSyncManager != null) {
            // When the sync manager's seek finishes, both players are restarted through the same
            // readiness check as a normal load.
            if (mSyncManager.isSyncSeeking()) {
                starVideoPlaybackAll();
            }
        }
        stopProgressDialog();
    }

    @Override
    public void surfaceChanged(SurfaceHolder p_oHolder, int i, int j, int k) {
        Log.d(TAG, "SurfaceHolder(" + indexOf(p_oHolder) + "): surfaceChanged called");
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder p_oHolder) {
        Log.d(TAG, "SurfaceHolder(" + indexOf(p_oHolder) + "): surfaceDestroyed called");
    }

    @Override
    public void surfaceCreated(SurfaceHolder p_oHolder) {
        Log.d(TAG, "SurfaceHolder(" + indexOf(p_oHolder) + "): surfaceCreated called");

        // Holders that are not in the array return -1 and are ignored.
        int index = indexOf(p_oHolder);
        if (index == -1)
            return;
        switch (index) {
            case 0:
                isInitialized = true;
                // The first surface to appear starts the item load; isAlreadyRequested is set only
                // once requestVideoInfo runs, so later callbacks, such as after returning from
                // another screen, only reattach the existing players to the new surface.
                if (!isAlreadyRequested) {
                    selectDataSource(mPlayIndex);
                } else {
                    if (mMediaPlayers[index] != null) {
                        mMediaPlayers[index].setDisplay(mSurfaceHolders[index]);
                    }
                }
                break;
            case 1:
                isInitialized = true;
                if (!isAlreadyRequested) {
                    selectDataSource(mPlayIndex);
                } else {
                    if (mMediaPlayers[index] != null) {
                        mMediaPlayers[index].setDisplay(mSurfaceHolders[index]);
                    }
                }
                break;
            case 2:
                isInitialized = true;
                if (!isAlreadyRequested) {
                    selectDataSource(mPlayIndex);
                } else {
                    if (mMediaPlayers[index] != null) {
                        mMediaPlayers[index].setDisplay(mSurfaceHolders[index]);
                    }
                }
                break;
        }
    }

    /************************************************************
     * 재생을 멈추고 화면을 종료한다.
     ************************************************************/
    public void OnComplete() {
        // Listeners are detached before finish, so no completion or prepare callback fires into
        // the closing activity; the players themselves are released in onDestroy.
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

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses both players and shows the play icon; onResume does not restart them, so the user
        // resumes with the play button.
        if (mMediaPlayers[0] != null) {
            mMediaPlayers[0].pause();
            m_oBtnPlay.setBackgroundResource(R.drawable.player_btn_play);
        }
        if (mMediaPlayers[1] != null) {
            mMediaPlayers[1].pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Util.eLog("", "onResume onResume");
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Util.eLog("", "onDestroy onDestroy ");
        // Undoes the window flags set in onCreate before releasing the players.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Releasing players, the sync manager and every posted runnable keeps the loops from
        // touching released players after the activity is gone.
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

    private void releaseMediaPlayers() {
        // Releases every slot without detaching listeners and sets each one to null so later null
        // checks skip it.
        for (int i = 0; i < mMediaPlayers.length; i++) {
            if (mMediaPlayers[i] != null) {
                mMediaPlayers[i].release();
                mMediaPlayers[i] = null;
            }
        }
    }

    /**
     * Used before an angle switch, so neither the progress loop nor the sync manager touches the
     * main player while it is being replaced.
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

    private void starVideoPlaybackAll() {
        int nTotalVideoCount = mMediaPlayers.length;
        // Counts the players this item needs: two for type 2 without the image setting, otherwise
        // one.
        if (mPlayType == 2) {
            nTotalVideoCount = mMediaPlayers.length;
            if (checkMultiPlaySetting()) {
                nTotalVideoCount = 1;
            }
        } else {
            nTotalVideoCount = 1;
        }
        for (int i = 0; i < nTotalVideoCount; i++) {
            // Returns early if any required slot still lacks a prepared player or a known size, so
            // the players are started in the same pass and begin close together.
            if (mVideoReady[i] == false || mSizeKnown[i] == false) {
                return;
            }
        }

        for (int i = 0; i < nTotalVideoCount; i++) {
            startVideoPlayback(mMediaPlayers[i]);
        }
    }

    private void startVideoPlayback(MediaPlayer p_oMediaPlayer) {
        Log.v(TAG, "MediaPlayer(" + indexOf(p_oMediaPlayer) + "): startVideoPlayback");
        p_oMediaPlayer.start();
    }

    private int indexOf(MediaPlayer p_oPlayer) {
        int index = -1;
        // Compares by reference, so a released player that has been replaced in its slot returns
        // -1.
        for (int i = 0; i < mMediaPlayers.length; i++) {
            if (mMediaPlayers[i] == p_oPlayer) {
                return i;
            }
        }
        return index;
    }

    private int indexOf(SurfaceHolder p_oHolders) {
        int index = -1;
        for (int i = 0; i < mSurfaceHolders.length; i++) {
            if (mSurfaceHolders[i] == p_oHolders) {
                return i;
            }
        }
        return index;
    }

    /*******************************************************
     * MediaPlayer Listen Metods
     ********************************************************/
    @Override
    public boolean onError(MediaPlayer arg0, int arg1, int arg2) {
        // Returning false makes MediaPlayer call onCompletion next; because isPrepared is now
        // false, that completion does not advance the playlist.
        isInitialized = false;
        isPrepared = false;
        return false;
    }

    /**
     * Polls every 500 ms for the playback logs: for types 0 and 1, "S" once playback passes zero
     * and "M" once it passes 61 s; for type 2, the multi log once it passes 60 s. It reposts
     * itself unconditionally and stops only when a caller removes it.
     */
    final Runnable fullTrackRunnable = new Runnable() {
        public void run() {
            if (mMediaPlayers[0] != null) {
                if (mPlayType == 0 || mPlayType == 1) {
                    if (mMediaPlayers[0].getCurrentPosition() > 0) {
                        if (!isSendLog_hera_s) {
                            isSendLog_hera_s = true;
                            LogProcess.getInstance().requestMnetHeraLog(LPMoviePlayerActivity.this, m_MovieInfo.getMovieId() + "_" + m_MovieInfo.getClipCd(), "S", mMediaPlayers[0].getDuration(), true);
                        }
                    }
                    // Marks the one-minute point without sending anything; the "M" request is tied
                    // to the 61 s check below.
                    if (mMediaPlayers[0].getCurrentPosition() > 60000) {
                        if (!isSendLog_hera_m) {
                            isSendLog_hera_m = true;
                        }
                    }
                    if (mMediaPlayers[0].getCurrentPosition() > 61000) {
                        if (!isSendLog_pps_m) {
                            isSendLog_pps_m = true;
                            LogProcess.getInstance().requestMnetHeraLog(LPMoviePlayerActivity.this, m_MovieInfo.getMovieId() + "_" + m_MovieInfo.getClipCd(), "M",
                                    mMediaPlayers[0].getDuration(), false);
                        }
                    }
                } else if (mPlayType == 2) {
                    if (mMediaPlayers[0].getCurrentPosition() > 60000) {
                        if (!isSendLog_multi_m) {
                            isSendLog_multi_m = true;
                            LogProcess.getInstance().requestMultiLog(LPMoviePlayerActivity.this, m_MovieInfo.getMovieId(), m_MovieInfo.getClipTypeCd());
                        }
                    }
                }
            }
            mHandler.postDelayed(this, 500);
        }
    };

    final Runnable layoutCloseRunnable = new Runnable() {
        public void run() {
            // Hides the bars and the volume panel and sets showControls to true, so the next tap
            // on the transparent button shows them again.
            if (footerLayout != null && footerProgressLayout != null && topLayout != null) {
                topLayout.setVisibility(View.GONE);
                footerLayout.setVisibility(View.GONE);
                footerProgressLayout.setVisibility(View.GONE);
                volumeBackground.setVisibility(View.GONE);
                m_oBtnVolume.setBackgroundResource(R.drawable.player_btn_volume);
                showControls = true;
            }
        }
    };

    private OnSeekBarChangeListener mSeekVolChangeLisener = new OnSeekBarChangeListener() {
        @Override
        public void onStartTrackingTouch(SeekBar p_oSeekBar) {
            isTracking = false;
            mHandler.postDelayed(layoutCloseRunnable, 3000);
        }

        @Override
        public void onStopTrackingTouch(SeekBar p_oSeekBar) {
            mHandler.removeCallbacks(layoutCloseRunnable);
            isTracking = true;
        }

        @Override
        public void onProgressChanged(SeekBar p_oSeekBar, int p_nProgress, boolean p_bFromUser) {
            try {
                mHandler.removeCallbacks(layoutCloseRunnable);
                isTracking = true;
                audioManager.setStreamVolume(3, p_nProgress, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private void checkSubPlayer() {
        // Pauses the sub player only in two-player mode; onClick wraps these calls in a try
        // because slot 1 may be empty.
        if (!checkMultiPlaySetting()) {
            if (mMediaPlayers[1].isPlaying()) {
                mMediaPlayers[1].pause();
            }
        }
    }

    private void switchShuffle(boolean init) {
        // Toggles only on a user tap; with init true the current flag is just applied and saved.
        if (!init)
            shuffle = !shuffle;
        if (shuffle == true) {
            // mShuffleMode is assigned before setShuffleMode, so that method sees no change and
            // skips its own save; the call still drops the shuffle order, and the save at the end
            // stores the mode.
            mShuffleMode = SHUFFLE_ON;
            setShuffleMode(SHUFFLE_ON);
            m_oBtnRandom.setBackgroundResource(R.drawable.player_btn_random);
        } else {
            mShuffleMode = SHUFFLE_NONE;
            setShuffleMode(SHUFFLE_NONE);
            m_oBtnRandom.setBackgroundResource(R.drawable.player_btn_random_dim);
        }
        saverestorePlayerConfig();
    }

    private void switchRepeat(boolean init) {
        // Cycles none to all to current to none: (false, false) becomes repeat, which is
        // REPEAT_ALL; (false, true) becomes looping, which is REPEAT_CURRENT; (true, false) falls
        // through to both false, which is REPEAT_NONE.
        if (!init) {
            if (looping == false && repeat == false) {
                repeat = true;
            } else if (repeat) {
                looping = true;
                repeat = false;
            } else {
                looping = false;
                repeat = false;
            }
        }
        if (looping == false && repeat == false) {
            mRepeatMode = REPEAT_NONE;
            m_oBtnRepeat.setBackgroundResource(R.drawable.player_btn_repeat_dim);
        } else if (looping && !repeat) {
            mRepeatMode = REPEAT_CURRENT;
            m_oBtnRepeat.setBackgroundResource(R.drawable.player_btn_repeat_1s);
        } else {
            mRepeatMode = REPEAT_ALL;
            m_oBtnRepeat.setBackgroundResource(R.drawable.player_btn_repeat);
        }
        saverestorePlayerConfig();
    }

    public boolean saverestorePlayerConfig() {
        SharedPreferences.Editor ed = getSharedPreferences(TAG, 0).edit();
        ed.putInt("com.ralnomex.elverel.player.MoviePlayerService.ACTION.REPEAT", mRepeatMode);
        ed.putInt("com.ralnomex.elverel.player.MoviePlayerService.ACTION.SHUFFLE", mShuffleMode);
        // commit writes synchronously and returns whether the write succeeded.
        return ed.commit();
    }

    public boolean restorePlayerConfig() {
        boolean ret = false;
        try {
            SharedPreferences state = getSharedPreferences(TAG, 0);
            // Missing keys default to no repeat and no shuffle; a thrown exception leaves the
            // static modes unchanged and returns false.
            mRepeatMode = state.getInt("com.ralnomex.elverel.player.MoviePlayerService.ACTION.REPEAT", REPEAT_NONE);
            mShuffleMode = state.getInt("com.ralnomex.elverel.player.MoviePlayerService.ACTION.SHUFFLE", SHUFFLE_NONE);
            ret = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    private void prevTrack(boolean isOnClick) {
        int playlistPosition = MovieList.getPlaylistIndex(this);
        int playlistSize = MovieList.getPlaylist().size();

        // An empty in-memory playlist is reloaded from PlaylistProvider before any index math.
        if (playlistSize == 0) {
            ArrayList<MovieDataObject> data = PlaylistProvider.getPlaylistAll(LPMoviePlayerActivity.this);
            MovieList.setPlaylist(data);
            playlistSize = MovieList.getPlaylist().size();
        }
        if (playlistSize > 0) {
            // More than 5 s into the item, "previous" restarts it instead of moving back; for
            // example, at 12000 ms, 12000 / 1000 = 12 > 5, so both players seek to 1 ms and the
            // sync manager is rebuilt.
            if (mMediaPlayers != null && mMediaPlayers[0] != null && ((mMediaPlayers[0].getCurrentPosition() / 1000) > 5)) {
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
                        mSyncManager = new VideoSyncManager(this, mMediaPlayers[0], mMediaPlayers[1]);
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
            } else if (!isOnClick && mRepeatMode == REPEAT_CURRENT) {
                selectDataSource(playlistPosition);
            } else if (mShuffleMode == SHUFFLE_ON) {
                if (isOnClick || playlistSize > 1) {
                    shuffleIndex = shuffleList(false);
                    selectDataSource(shuffleIndex);
                }
            } else if (playlistPosition == 0 || playlistPosition >= playlistSize) {
                playlistPosition = playlistSize - 1;
                selectDataSource(playlistPosition);
            } else {
                if (playlistPosition < playlistSize) {
                    playlistPosition = playlistPosition - 1;
                    selectDataSource(playlistPosition);
                }
            }
        }
    }

    /**
     * Chooses the next item in this order: replay for automatic REPEAT_CURRENT, then shuffle
     * order, then stop at the end of the list for automatic advance without REPEAT_ALL, otherwise
     * the next index with wrap-around.
     */
    public void nextTrack(boolean isOnClick) {
        Util.eLog("", "nextTrack nextTracknextTracknextTracknextTrack");
        int playlistPosition = MovieList.getPlaylistIndex(this);
        int playlistSize = MovieList.getPlaylist().size();

        if (playlistSize == 0) {
            ArrayList<MovieDataObject> data = PlaylistProvider.getPlaylistAll(LPMoviePlayerActivity.this);
            MovieList.setPlaylist(data);
            playlistSize = MovieList.getPlaylist().size();
        }
        if (playlistSize > 0) {
            if (!isOnClick && mRepeatMode == REPEAT_CURRENT) {
                selectDataSource(playlistPosition);
            } else if (mShuffleMode == SHUFFLE_ON) {
                // With shuffle on and at most one item, automatic advance ends playback and closes
                // the activity.
                if (!isOnClick && playlistSize <= 1) {
                    stop();
                    Util.eLog("", "nextTrack SHUFFLE_ON stop");
                    finish();
                } else {
                    PlaylistProvider.getPlaylistRow(this);
                    // Automatic advance that reaches the last entry of the shuffle order ends
                    // playback unless REPEAT_ALL is set.
                    if (!isOnClick && m_shuffleMovieList != null && m_shuffleMovieList.get(m_shuffleMovieList.size() - 1) == playlistPosition && !(mRepeatMode == REPEAT_ALL)) {
                        stop();
                        Util.eLog("", "nextTrack SHUFFLE_ON stop");
                        finish();
                    } else {
                        // When the current item is the last shuffle entry (REPEAT_ALL or a user
                        // tap), the order is dropped so shuffleList builds a new one, whose first
                        // entry is then played.
                        if ((m_shuffleMovieList != null && MovieList.getPlaylistIndex(this) == m_shuffleMovieList
                                .get(m_shuffleMovieList.size() - 1))) {
                            ShuffleInit();
                        }
                        Util.eLog("", "shuffleIndex " + shuffleIndex);
                        shuffleIndex = shuffleList(true);
                        selectDataSource(shuffleIndex);
                    }
                }
            } else if (!(mRepeatMode == REPEAT_ALL) && !isOnClick && (playlistPosition + 1) >= playlistSize) {
                // 순차재생 or 리핏올이 아닌 경우
                stop();
                Util.eLog("", "nextTrack REPEAT_ALL stop");
                finish();
            } else {
                // Wraps past the end; for example, with three items at position 2, a user tap or
                // REPEAT_ALL moves to index 0.
                int index = playlistPosition + 1;
                if ((index) >= playlistSize) {
                    index = 0;
                }
                selectDataSource(index);
            }
        }
    }

    public void stop() {
        stopProgressDialog();
        // Marks the end so the play button reloads the item; the main player has already
        // completed, so only the sub player needs pausing.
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

    /**
     * Free ShuffleList
     */
    public static void ShuffleInit() {
        // Static, so other screens can reset the shuffle order; the next makeShuffleList call
        // rebuilds it.
        if (m_shuffleMovieList != null) {
            m_shuffleMovieList.clear();
            m_shuffleMovieList = null;
        }
    }

    /**
     * Change ShuffleMode
     *
     * @param shufflemode
     */
    public void setShuffleMode(int shufflemode) {
        // Every call drops the shuffle order, even when the mode is unchanged; preferences are
        // written only when the mode actually changes.
        synchronized (this) {
            if (m_shuffleMovieList != null) {
                m_shuffleMovieList.clear();
                m_shuffleMovieList = null;
            }
            if (mShuffleMode != shufflemode) {
                mShuffleMode = shufflemode;
                saverestorePlayerConfig();
            }
        }
    }

    /**
     * GetShuffleMode
     *
     * @return (Integer) mShuffleMode
     */
    public int getShuffleMode() {
        // Re-reads preferences first, so a mode saved by another instance is what gets returned.
        restorePlayerConfig();
        return mShuffleMode;
    }

    /**
     * Shuffle Play, return next play Index
     *
     * @param isNext
     * @return (int) next play index
     */
    public int shuffleList(boolean isNext) {

        // Builds or refreshes the order first; the returned flag tells whether it was just
        // rebuilt.
        boolean isShuffleListChanged = makeShuffleList();
        int shuffleIndex = 0;
        int nIndexNumber = 0;
        shufflePlayIndex = MovieList.getPlaylistIndex(this);
        if (isNext) {
            // A fresh order keeps position 0, so the first shuffled entry is returned; otherwise
            // the current item is found and the next position is taken, capped at the last one.
            // For example, with order [2, 0, 3, 1] and current item 0, position 1 becomes 2, which
            // returns 3.
            if (!isShuffleListChanged) {
                for (int i = 0; i < m_shuffleMovieList.size(); i++) {
                    // The Integer element is unboxed against the int index, so the comparison is
                    // by value.
                    if (m_shuffleMovieList.get(i) == shufflePlayIndex) {
                        nIndexNumber = i;
                        break;
                    }
                }
                nIndexNumber = nIndexNumber + 1;
                if (nIndexNumber >= m_shuffleMovieList.size() - 1) {
                    nIndexNumber = m_shuffleMovieList.size() - 1;
                }
            }
        } else {
            // Going back from the first shuffle entry wraps to the last one; otherwise it steps
            // back one position. For example, with [2, 0, 3, 1] and current item 3, position 2
            // becomes 1, which returns 0.
            if (shufflePlayIndex == m_shuffleMovieList.get(0) || shufflePlayIndex >= m_shuffleMovieList.size()) {
                nIndexNumber = m_shuffleMovieList.size() - 1;
            } else {
                if (shufflePlayIndex < m_shuffleMovieList.size()) {
                    for (int i = 0; i < m_shuffleMovieList.size(); i++) {
                        if (m_shuffleMovieList.get(i) == shufflePlayIndex) {
                            nIndexNumber = i;
                            break;
                        }
                    }
                    nIndexNumber = nIndexNumber - 1;
                }
            }
            // A current item missing from the order leaves position 0, which steps back to -1 and
            // wraps to the last entry.
            if (nIndexNumber < 0) {
                nIndexNumber = m_shuffleMovieList.size() - 1;
            }
        }
        shuffleIndex = m_shuffleMovieList.get(nIndexNumber);
        return shuffleIndex;
    }

    /**
     * a Shuffle List
     *
     * @return (Boolean) isShuffleListChanged
     */
    public boolean makeShuffleList() {
        boolean isShuffleListChanged = false;
        Random rand = new Random();
        // Row count from the provider bounds the random values; a count of zero leaves the order
        // untouched and reports no change.
        int nCount = PlaylistProvider.getPlaylistRow(LPMoviePlayerActivity.this);
        if (nCount == 0) {
            return isShuffleListChanged;
        }
        int nShuffleIndex = 0;
        if (m_shuffleMovieList == null) {
            isShuffleListChanged = true;
            m_shuffleMovieList = new ArrayList<Integer>();
            // Draws random positions and keeps only new ones until the list holds as many distinct
            // entries as the playlist, so the row count and playlist size are expected to agree.
            while (true) {
                nShuffleIndex = rand.nextInt(nCount);
                if (!m_shuffleMovieList.contains(nShuffleIndex)) {
                    m_shuffleMovieList.add(nShuffleIndex);
                    if (m_shuffleMovieList.size() >= PlaylistProvider.getPlaylist(LPMoviePlayerActivity.this).size()) {
                        // Reshuffles until the current item is not first, so automatic advance
                        // does not replay what just finished; with a single row the check is
                        // skipped.
                        do {
                            Collections.shuffle(m_shuffleMovieList);
                        } while (MovieList.getPlaylistIndex(this) == m_shuffleMovieList.get(0)
                                && PlaylistProvider.getPlaylistRow(this) > 1);
                        break;
                    }
                }
            }
        } else {
            // An existing order is rebuilt only when its length no longer matches the playlist,
            // for example after items were added.
            if (m_shuffleMovieList.size() != PlaylistProvider.getPlaylist(LPMoviePlayerActivity.this).size()) {
                isShuffleListChanged = true;
                m_shuffleMovieList = null;
                m_shuffleMovieList = new ArrayList<Integer>();
                while (true) {
                    nShuffleIndex = rand.nextInt(nCount);
                    if (!m_shuffleMovieList.contains(nShuffleIndex)) {
                        m_shuffleMovieList.add(nShuffleIndex);
                        // Here a single-row playlist also stops after one entry.
                        if (m_shuffleMovieList.size() >= PlaylistProvider.getPlaylist(LPMoviePlayerActivity.this).size()
                                || PlaylistProvider.getPlaylistRow(this) <= 1) {
                            do {
                                Collections.shuffle(m_shuffleMovieList);
                            } while (MovieList.getPlaylistIndex(this) == m_shuffleMovieList.get(0)
                                    && PlaylistProvider.getPlaylistRow(this) > 1);
                            break;
                        }
                    }
                }

            }
        }
        return isShuffleListChanged;
    }

    /**
     * 셔플 리스트 내에서 주어진 재생목록 index의 위치를 찾는다.
     *
     * @param nIdx (int) playlist index
     * @return (int) shuffle list position, 찾지 못하면 0
     */
    public int shuffleCurrentIdx(int nIdx) {
        int nRealCurIndex = 0;
        if (m_shuffleMovieList != null) {
            for (int i = 0; i < m_shuffleMovieList.size(); i++) {
                // Example: with order [2, 0, 3] and nIdx 3, this returns position 2.
                if (m_shuffleMovieList.get(i) == nIdx) {
                    nRealCurIndex = i;
                    break;
                }
            }
        }
        return nRealCurIndex;
    }

    /**
     * Delete Song, Redo Shuffle List
     *
     * @param index
     */
    public void delReShuffleList(int index) {
        int deleteShuffleIdx = -1;
        if (m_shuffleMovieList != null) {
            for (int i = 0; i < m_shuffleMovieList.size(); i++) {
                // After playlist item `index` is deleted, entries above it shift down by one and
                // the entry equal to it is marked. For example, [3, 1, 0, 2] with index 1 becomes
                // [2, 1, 0, 1], and removing the marked position gives [2, 0, 1].
                if (m_shuffleMovieList.get(i) > index) {
                    int shuffleBackOneside = m_shuffleMovieList.get(i);
                    shuffleBackOneside--;
                    m_shuffleMovieList.set(i, shuffleBackOneside);
                } else if (m_shuffleMovieList.get(i) == index) {
                    deleteShuffleIdx = i;
                }
            }
            if (deleteShuffleIdx >= 0) {
                // deleteShuffleIdx is an int, so remove(int) drops that position rather than
                // looking for a matching Integer value.
                m_shuffleMovieList.remove(deleteShuffleIdx);
            }
        }
    }

    private void selcectVideoView() {
        // Reads the data stored by requestVideoInfo; sizing runs only when player 0 already
        // exists, and on a fresh load selectDataSource has just released it, so that pass only
        // sets the title and creates players.
        mCurrentElverelDataObject = VideoManager.getCurrentElverel();
        if (mMediaPlayers != null) {
            if (mMediaPlayers[0] != null) {
                RelativeLayout.LayoutParams lp0 = (RelativeLayout.LayoutParams) m_main_layout.getLayoutParams();
                ViewGroup.LayoutParams lp_surface = mSurfaceViews[0].getLayoutParams();

                m_nVideoWidth = getWindowManager().getDefaultDisplay().getWidth();
                m_nVideoHeight = getWindowManager().getDefaultDisplay().getHeight();

                float boxWidth = m_nVideoWidth;
                float boxHeight = m_nVideoHeight;

                float videoWidth = (float) mMediaPlayers[0].getVideoWidth();
                float videoHeight = (float) mMediaPlayers[0].getVideoHeight();

                // Fits the video inside the display while keeping its aspect ratio; for example, a
                // 1080x1920 portrait display with 1280x720 video gives wr 0.84 and hr 2.67, so the
                // height becomes 1080 / 1.78 = 607.
                float wr = boxWidth / videoWidth;
                float hr = boxHeight / videoHeight;
                float ar = videoWidth / videoHeight;

                // When the width ratio is larger, height limits the size; for example, a 2340x1080
                // display with 1280x720 video gives a width of 1080 x 1.78 = 1920.
                if (wr > hr)
                    m_nVideoWidth = (int) (boxHeight * ar);
                else
                    m_nVideoHeight = (int) (boxWidth / ar);

                Log.i("TAG", String.format("Scaled to %d x %d", m_nVideoWidth, m_nVideoHeight));

                lp0.width = m_nVideoWidth;

                lp_surface.width = m_nVideoWidth;
                lp_surface.height = m_nVideoHeight;
                // Single-stream types hide the sub surfaces and the sub column and remove the
                // right margin, so the main video can use the full width.
                if (mPlayType != 2) {
                    for (int i = 1; i < mSurfaceViews.length; i++) {
                        mSurfaceViews[i].setVisibility(View.GONE);
                        m_subLayout.setVisibility(View.GONE);
                        lp0.setMargins(0, 0, 0, 0);
                        m_main_layout.setLayoutParams(lp0);
                    }
                    mSurfaceViews[0].setLayoutParams(lp_surface);
                } else { // mPlayType == 2
                    m_subLayout.setVisibility(View.VISIBLE);

                    // Two-player layout reserves a right margin the width of the sub column, which
                    // depends on orientation.
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        lp0.setMargins(0, 0, DP_OF_LAND_ELVEREL_SUB_VIDEO, 0);
                    } else {
                        lp0.setMargins(0, 0, DP_OF_PORT_ELVEREL_SUB_VIDEO, 0);
                    }
                    mSurfaceViews[0].setLayoutParams(lp_surface);
                    m_main_layout.setLayoutParams(lp0);
                    m_main_layout.setGravity(Gravity.CENTER_VERTICAL);

                    for (int i = 1; i < mSurfaceViews.length; i++) {
                        // With the image setting on, the sub surface is hidden and the column
                        // shows thumbnail tiles instead.
                        if (checkMultiPlaySetting()) {
                            mSurfaceViews[i].setVisibility(View.GONE);
                        } else {
                            mSurfaceViews[i].setVisibility(View.VISIBLE);
                        }
                    }

                    RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) m_subLayout.getLayoutParams();
                    // The sub column takes the fitted video height so it lines up beside the main
                    // surface.
                    lp1.height = m_nVideoHeight;
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        lp1.width = DP_OF_LAND_ELVEREL_SUB_VIDEO;
                    } else {
                        lp1.width = DP_OF_PORT_ELVEREL_SUB_VIDEO;
                    }
                    m_subLayout.setLayoutParams(lp1);
                }
            }
            m_oTxtTitle.setText(mCurrentElverelDataObject.TITLE);
            // Creates only players that are missing, so calls after rotation keep the playback
            // that is already running.
            firstPlayerSetting();
        }
    }

    /**
     * selectDataSource
     *
     * @param index
     */
    public void selectDataSource(int index) {
        Util.eLog("", "nextTrack selectDataSourceselectDataSourceselectDataSourceselectDataSourceselectDataSource");
        // Clears the deleted-current flag, since a new item is about to become current.
        MovieList.setCurrentIndexDeleted(this, false);

        isPrepared = false;
        isSendLog_hera_s = false;
        isSendLog_hera_e = false;
        isSendLog_hera_m = false;
        isSendLog_multi_m = false;
        isSendLog_pps_m = false;

        try {
            // mPlayType still belongs to the previous item here, so a two-player item releases its
            // sub player and other types release only the main one.
            if (mPlayType == 2) {
                clearPlayerFirst(true);
            } else {
                clearPlayerFirst(false);
            }
            // Must follow clearPlayerFirst, which sets the flag, so the new item's onPrepared
            // takes the normal start path.
            mAngleChangeAction = false;
            multiPlaySeek = 0;

            int mCurrentPlaylistSize = MovieList.getPlaylist().size();
            if (mCurrentPlaylistSize == 0) {
                ArrayList<MovieDataObject> data = PlaylistProvider.getPlaylistAll(this);
                MovieList.setPlaylist(data);
                mCurrentPlaylistSize = MovieList.getPlaylist().size();
            }
            Util.vLog("", "MovieList.getPlaylist().size()" + MovieList.getPlaylist().size());
            // Out-of-range indexes restart from the top; for example, index 5 in a three-item list
            // becomes 0.
            if (index >= MovieList.getPlaylist().size()) {
                index = 0;
            }
            MovieDataObject movieInfo = MovieList.getSongIndex(index);
            Util.vLog("", "movieInfo " + movieInfo);

            // The index is stored before the adult check, so even a refused item becomes current
            // for nextTrack and the play button.
            MovieList.setPlaylistIndex(index, this);
            stopProgressDialog();

            // Restricted items never reach requestVideoInfo; the user is offered verification,
            // told playback is refused, or asked to log in, depending on the login state and the
            // stored adult value.
            if (checkAdultWithSongInfo(movieInfo)) {
                if (LoginInfo.getInstance().isLogin()) {
                    if (LoginInfo.getInstance().getUserAdult().equals("Y")) {
                        Util.showAlertMsg(this, "알림", "성인인증이 필요한 동영상 입니다. '확인'을 누르시면 인증화면으로 이동합니다.", "확인", "취소",
                                new OnClickListener() {
                                    public void onClick(View p_oView) {
                                        Util.dissmissAlertMsg();
                                        try {
                                            Intent intent = new Intent(LPMoviePlayerActivity.this, AdultCheckWebViewActivity.class);
                                            intent.putExtra("webUrl",
                                                    "https://auth.example/common/ownAuth/initAuthentication.html?returnURL=https://log.auth.example/log/aod_log_mob_adultchk.asp");
                                            startActivity(intent);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }, new OnClickListener() {
                                    public void onClick(View p_oView) {
                                        Util.dissmissAlertMsg();
                                        isPlayEnd = true;
                                    }
                                });
                    } else {
                        Util.showAlertMsg(this, "알림", "이 영상은 청소년 유해 매체물로서 청소년보호법 등에 따라 19세 미만의 청소년이 이용할 수 없습니다.", "확인",
                                new OnClickListener() {
                                    public void onClick(View p_oView) {
                                        Util.dissmissAlertMsg();
                                        isPlayEnd = true;
                                    }
                                });
                    }
                } else {
                    Util.showAlertMsg(this, "알림",
                            "이 영상은 청소년유해매체물로서 청소년보호법 등에 따라 19세 미만의 청소년이 이용할 수 없습니다.\n나이 및 본인확인을 위해 로그인이 필요합니다. 지금 로그인을 하시겠습니까?",
                            "로그인", "취소", new OnClickListener() {
                                public void onClick(View p_oView) {
                                    Util.dissmissAlertMsg();
                                    Intent i = new Intent(LPMoviePlayerActivity.this, LoginActivity.class);
                                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(i);
                                }
                            }, new OnClickListener() {
                                public void onClick(View p_oView) {
                                    Util.dissmissAlertMsg();
                                    // Declining to log in closes the player instead of leaving it
                                    // with nothing loaded.
                                    finish();
                                }
                            });
                }
            } else { // ADULT_N
                // Play type is re-read per item, so a playlist that mixes types switches between
                // one- and two-player layouts.
                mPlayType = Integer.parseInt(movieInfo.getPlayType());
                if (mPlayType == 2) {
                    if (movieInfo.getMovieId().equals("8"))
                        mPlayType = 3; // 멀티캠으로 강제변경
                }
                // Set before the request, because the logging runnables read the movie and clip
                // ids from it.
                m_MovieInfo = movieInfo;
                requestVideoInfo(movieInfo);
            }
        } catch (Exception e) {
        }
    }

    public boolean checkMultiPlaySetting() {
        // Read on every call, so a change made in the settings screen applies the next time any
        // caller checks; the "img" default means a missing setting selects thumbnail tiles and a
        // single player.
        SharedPreferences sharedPref = getSharedPreferences("setting", 0);
        String settingData = sharedPref.getString("setting_m_play", "img");
        if (settingData.equals("img"))
            return true;

        return false;
    }

    public boolean checkAdultWithSongInfo(MovieDataObject mo) {
        boolean bAdultCheck = false;
        // Returns true only for items flagged "Y" when the user is not both logged in and marked
        // adult by Util.getIsUserAdult.
        if (!mo.getAdultFlg().equals("Y")) {
            // DO NOTHING
        } else if (LoginInfo.getInstance().isLogin() && Util.getIsUserAdult(this)) {
        } else {
            bAdultCheck = true;
        }
        return bAdultCheck;
    }

    private void requestVideoInfo(final MovieDataObject currentdata) {
        // Set first, so surfaces created while the request is in flight do not start a second
        // load.
        isAlreadyRequested = true;
        if (mPlayType == 2) {
            try {
                ConstantsAPI.requestElverelContentInfo(this, 0, currentdata.getMovieId(), new OnHttpRequestListener() {

                    @Override
                    public void onHttpSendUrl(final int p_nSeq, String p_sUrl) {
                        startProgressDialog();
                    }

                    @Override
                    public void onHttpSendSuccess(final int p_nSeq, String p_sUrl, String p_sJson) {
                        try {
                            String decodeStr = ServiceFactory.HtmlStringToString(p_sJson);
                            Util.eLog("", "onHttpSendSuccess " + decodeStr);
                            if (decodeStr != null) {
                                // The payload is nested: the response holds a URL-encoded "data"
                                // JSON string, which holds an encoded "info" string, which holds
                                // the "multiangle" array.
                                JSONObject jsonParser = new JSONObject(decodeStr);
                                String data = URLDecoder.decode(jsonParser.optString("data"));
                                jsonParser = new JSONObject(data);
                                String info = URLDecoder.decode(jsonParser.optString("info"));
                                jsonParser = new JSONObject(info);

                                ElverelDataObject multiData = new ElverelDataObject();
                                multiData.TITLE = currentdata.getMovieTitle();
                                JSONArray jsonMM = jsonParser.getJSONArray("multiangle");
                                if (jsonMM.length() > 0) {
                                    JSONObject object = new JSONObject();
                                    String cdninfo = null, cdn_body, serverurl = null, fileurl = null, imgurl = null;
                                    for (int i = 0; i < jsonMM.length(); i++) {
                                        // Each angle unwraps cdninfo, then original, then
                                        // cdn_body, and joins serverurl and fileurl with "?" into
                                        // the stream URL; "cover" gives the thumbnail.
                                        object = jsonMM.getJSONObject(i);
                                        cdninfo = URLDecoder.decode(object.optString("cdninfo"));
                                        imgurl = URLDecoder.decode(object.optString("cover"));
                                        object = new JSONObject(cdninfo);
                                        cdninfo = URLDecoder.decode(object.optString("original"));
                                        object = new JSONObject(cdninfo);
                                        cdn_body = URLDecoder.decode(object.optString("cdn_body"));
                                        object = new JSONObject(cdn_body);
                                        serverurl = URLDecoder.decode(object.optString("serverurl"));
                                        fileurl = URLDecoder.decode(object.optString("fileurl"));
                                        Util.eLog("", "imgurl " + imgurl);
                                        // The check comes after parsing, so a sixth entry is read
                                        // but never stored; only slots 0 to 4 are filled.
                                        if (i > 4) {
                                            break;
                                        }
                                        multiData.MAIN_VIDEO_URL_LIST[i] = serverurl + "?" + fileurl;
                                        if (checkMultiPlaySetting()) {
                                            // Cover URLs are kept only in the image setting, where
                                            // the tiles display them.
                                            multiData.MAIN_IMG_URL_LIST[i] = imgurl;
                                        }
                                        Util.eLog("", "cdn " + multiData.MAIN_VIDEO_URL_LIST[i]);
                                    }
                                    // allCdn_body gives the companion stream that plays muted in
                                    // slot 1 in two-player mode.
                                    String allCdn_body = URLDecoder.decode(jsonParser.optString("allCdn_body"));
                                    Util.eLog("", "allCdn_body " + allCdn_body);

                                    object = new JSONObject(allCdn_body);
                                    serverurl = URLDecoder.decode(object.optString("serverurl"));
                                    fileurl = URLDecoder.decode(object.optString("fileurl"));

                                    multiData.SUB_VIDEO_URL = serverurl + "?" + fileurl;
                                    // A sub URL of five characters or fewer counts as unusable,
                                    // and the item fails with playDataError.
                                    if (!multiData.SUB_VIDEO_URL.equals("") && multiData.SUB_VIDEO_URL.length() > 5) {
                                        if (checkMultiPlaySetting()) {
                                            for (int i = 0; i < 5; i++) {
                                                // Loads all five tiles; slots without a cover get
                                                // the default image through showImageForEmptyUri.
                                                imageLoader.displayImage(multiData.MAIN_IMG_URL_LIST[i], mImageThums[i], options, animateFirstListener);
                                            }
                                        }
                                    } else {
                                        playDataError();
                                        return;
                                    }
                                    // Stored before layout, because selcectVideoView reads the
                                    // current data back from VideoManager.
                                    VideoManager.setCurrentElverelData(multiData);
                                    selcectVideoView();

                                    // A new item always starts on the first angle, so its icon is
                                    // highlighted and the rest are reset.
                                    mImageIcons[0].setBackgroundResource(R.drawable.player_cam_focus01_i);
                                    mImageIcons[1].setBackgroundResource(R.drawable.player_cam_nor02);
                                    mImageIcons[2].setBackgroundResource(R.drawable.player_cam_nor03);
                                    mImageIcons[3].setBackgroundResource(R.drawable.player_cam_nor04);
                                    mImageIcons[4].setBackgroundResource(R.drawable.player_cam_nor05);

                                } else {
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
                    public void onHttpSendFailure(final int p_nSeq, final int p_nErrorCode, String p_sErrorMsg) {
                        playDataError();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                playDataError();
            }

        } else if (mPlayType == 3) {
            try {
                ConstantsAPI.requestElverelContentInfo(this, 0, currentdata.getMovieId(), new OnHttpRequestListener() {

                    @Override
                    public void onHttpSendUrl(final int p_nSeq, String p_sUrl) {
                        startProgressDialog();
                    }

                    @Override
                    public void onHttpSendSuccess(final int p_nSeq, String p_sUrl, String p_sJson) {
                        try {
                            String decodeStr = ServiceFactory.HtmlStringToString(p_sJson);
                            Util.eLog("", "onHttpSendSuccess " + decodeStr);
                            if (decodeStr != null) {
                                JSONObject jsonParser = new JSONObject(decodeStr);
                                String data = URLDecoder.decode(jsonParser.optString("data"));
                                jsonParser = new JSONObject(data);
                                String info = URLDecoder.decode(jsonParser.optString("info"));
                                jsonParser = new JSONObject(info);

                                JSONArray jsonMM = jsonParser.getJSONArray("multiangle");
                                if (jsonMM.length() > 0) {
                                    JSONObject object = new JSONObject();
                                    String cdninfo = null, cdn_body, serverurl = null, fileurl = null;
                                    // Type 3 uses the same content-info response but only the
                                    // first angle, played on one player without a sub stream.
                                    object = jsonMM.getJSONObject(0);
                                    cdninfo = URLDecoder.decode(object.optString("cdninfo"));
                                    object = new JSONObject(cdninfo);
                                    cdninfo = URLDecoder.decode(object.optString("original"));
                                    object = new JSONObject(cdninfo);
                                    cdn_body = URLDecoder.decode(object.optString("cdn_body"));
                                    object = new JSONObject(cdn_body);

                                    serverurl = URLDecoder.decode(object.optString("serverurl"));
                                    fileurl = URLDecoder.decode(object.optString("fileurl"));

                                    ElverelDataObject multiData = new ElverelDataObject();
                                    multiData.TITLE = currentdata.getMovieTitle();
                                    multiData.MAIN_VIDEO_URL_LIST[0] = serverurl + "?" + fileurl;

                                    // The same five-character minimum rejects a missing stream
                                    // URL.
                                    if (multiData.MAIN_VIDEO_URL_LIST[0].equals("") || multiData.MAIN_VIDEO_URL_LIST[0].length() <= 5) {
                                        playDataError();
                                        return;
                                    }
                                    VideoManager.setCurrentElverelData(multiData);
                                    selcectVideoView();
                                } else {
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
                    public void onHttpSendFailure(final int p_nSeq, final int p_nErrorCode, String p_sErrorMsg) {
                        playDataError();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                playDataError();
            }
        } else {
            if (mPlayType == 0 || mPlayType == 1) {
                try {
                    String connectionGrade = "3g";
                    // A status of 1 selects the wifi bitrate preference; every other status
                    // selects the mobile one.
                    int nConnectStatus = NetworkServiceStatus.getInstance().getRequeryNetworkStatus(getApplicationContext());
                    if (nConnectStatus == 1) {
                        connectionGrade = "wifi";
                    } else {
                        try {
                            connectionGrade = "3g";
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                    }

                    String bit_rate = "300";
                    SharedPreferences sharedPref = getSharedPreferences("setting", 0);
                    // Each network has its own stored bitrate, and both default to "800" when
                    // unset.
                    if (connectionGrade.equals("3g")) {
                        bit_rate = sharedPref.getString("setting_m_3_q", "800");
                    } else if (connectionGrade.equals("wifi")) {
                        bit_rate = sharedPref.getString("setting_m_w_q", "800");
                    }
                    String clipTypeString = "VD";
                    ConstantsAPI.requestVideoPlayInfo(this, 0, LoginInfo.getInstance().getId(), LoginInfo.getInstance().getMCode(), clipTypeString, currentdata.getMovieId(), bit_rate, "paid", new OnHttpRequestListener() {
                        @Override
                        public void onHttpSendUrl(final int p_nSeq, String p_sUrl) {
                        }

                        @Override
                        public void onHttpSendSuccess(final int p_nSeq, String p_sUrl, String p_sJson) {
                            try {
                                Util.eLog("", "message " + p_sJson);
                                String decodeStr = ServiceFactory.HtmlStringToString(p_sJson);
                                if (decodeStr != null) {
                                    JSONObject jsonParser = new JSONObject(decodeStr);
                                    String result_code = URLDecoder.decode(jsonParser.optString("result_code"));
                                    String status_code = URLDecoder.decode(jsonParser.optString("status_code"));
                                    String serverurl = URLDecoder.decode(jsonParser.optString("serverurl"));
                                    String fileurl = URLDecoder.decode(jsonParser.optString("fileurl"));

                                    // Only result code "000" builds a stream; any other result
                                    // code leaves the player cleared and shows no message.
                                    if (result_code.equals("000")) {
                                        ElverelDataObject multiData = new ElverelDataObject();
                                        multiData.TITLE = currentdata.getMovieTitle();
                                        multiData.MAIN_VIDEO_URL_LIST[0] = serverurl + "?" + fileurl;
                                        // The status codes only choose a notice; playback of the
                                        // returned URL still goes ahead after the toast.
                                        if (status_code.equals("1001")) {
                                            Toast.makeText(getApplicationContext(), "해당 컨텐츠는 사용 계약 협의 중에 있습니다.(권리없음)", Toast.LENGTH_LONG).show();
                                        } else if (status_code.equals("1002")) {
                                            Toast.makeText(getApplicationContext(), "1분미리 보기만 가능합니다. 이용권 보유시 로그인후 전체 영상을 감상하실수 있습니다.", Toast.LENGTH_LONG).show();
                                        } else if (status_code.equals("1003") ||
                                                status_code.equals("1004") ||
                                                status_code.equals("1006") ||
                                                status_code.equals("1007")) {
                                            Toast.makeText(getApplicationContext(), "1분미리 보기만 가능합니다. 이용권 구입하셔야 전체 영상을 감상하실수 있습니다.", Toast.LENGTH_LONG).show();
                                        } else if (status_code.equals("1008")) {
                                            Toast.makeText(getApplicationContext(), "해당 컨텐츠는 권리사와 사용계약 협의 중으로 1분 재생만 가능합니다.", Toast.LENGTH_LONG).show();
                                        }
                                        if (multiData.MAIN_VIDEO_URL_LIST[0].equals("") || multiData.MAIN_VIDEO_URL_LIST[0].length() <= 5) {
                                            playDataError();
                                            return;
                                        }
                                        VideoManager.setCurrentElverelData(multiData);
                                        selcectVideoView();
                                    }
                                }
                            } catch (Exception e) {
                                playDataError();
                            }
                        }

                        @Override
                        public void onHttpSendFailure(final int p_nSeq, final int p_nErrorCode, String p_sErrorMsg) {
                            playDataError();
                        }
                    });
                } catch (Exception e) {
                    playDataError();
                }
            } else {
                // Play types outside 0 to 3 have no request path and are reported as bad data.
                playDataError();
            }
        }
    }

    public void playDataError() {
        // Shows the error and closes the loading dialog; the players stay cleared and nothing
        // retries.
        Toast.makeText(getApplicationContext(), "잘못된 데이터가 응답되었습니다.", Toast.LENGTH_SHORT).show();
        stopProgressDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 10002) {
            if (resultCode == RESULT_OK) {
                // A negative or missing PLAYINDEX from the list screen is ignored and current
                // playback continues.
                int index = data.getIntExtra("PLAYINDEX", -1);
                if (index >= 0) {
                    selectDataSource(index);
                }
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Redoes the layout for the new orientation; existing players are kept because
        // firstPlayerSetting fills only empty slots.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                selcectVideoView();
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                selcectVideoView();
                break;
        }
    }

    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        /**
         * Static and synchronized, so every instance shares it; each image fades in only the first
         * time its URI is shown in the process.
         */
        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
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

    public void playEndBannerCheck() {
        // Stops the sync manager and all loops once playback has ended, before the banner request.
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

        // apiurl 가져오기.
        String apiUrl = "http://ads.example/js/banner/elverel@over_ending";
        Util.eLog("", "apiUrl " + apiUrl);

        // Asks Util.playerAdCheckRequest for the end banner; a null response simply shows no
        // banner.
        String response = Util.playerAdCheckRequest(apiUrl);
        if (response != null) {
            try {
                JSONObject object = new JSONObject(response);
                // Uses only the first element of "data": "content" is the image URL and "url" is
                // the link stored for a tap.
                JSONArray jsonArr = object.getJSONArray("data");
                if (jsonArr.length() > 0) {
                    object = jsonArr.getJSONObject(0);
                    String content = URLDecoder.decode(object.optString("content"));
                    String linkUrl = URLDecoder.decode(object.optString("url"));
                    Util.eLog("", "content " + content);
                    // The banner appears only when an image URL is present; parse failures are
                    // ignored and the banner stays hidden.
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
}
