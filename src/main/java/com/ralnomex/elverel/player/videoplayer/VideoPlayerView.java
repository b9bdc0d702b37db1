/*
 * A video player widget that inflates its own layout and wires a VideoView to a controller
 * overlay, a seek bar, and play/pause and fullscreen buttons. Playback timing goes to
 * MediaControllerHandler and overlay visibility to ControllerVisibleHandler. initialize(Activity)
 * has to run before preparation finishes, because onPrepared calls doLayout, which uses the
 * activity and the screen size. After setVideoPlayUri, onPrepared shows the duration and lays out
 * the view. onCompletion pauses, shows the controller and sends the end log once per preparation.
 * Host listeners hear about preparation, completion and fullscreen requests.
 */
package com.ralnomex.elverel.player.videoplayer;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.ralnomex.elverel.R;
import com.ralnomex.elverel.player.LogProcess;
import com.ralnomex.elverel.util.Util;

public class VideoPlayerView extends FrameLayout {
    
    public static final String TAG = "VideoPlayerView";
    
    /**
     * Height divided by width. It stays 0 until the first onPrepared that reports a frame width.
     */
    private float VIDEO_RATIO = 0.0f;
    
    private Activity mActivity;
    private VideoView mVideoView;
    /**
     * Display size in pixels, recorded by initialize. It is 0 before that call, which makes the
     * portrait height computed in onPrepared 0 as well.
     */
    private int SCREEN_WIDTH, SCREEN_HEIGHT;
    /**
     * Portrait height that keeps the video's aspect ratio at full screen width. For example, a
     * 1280x720 video on a 1080 px wide screen gives a ratio of 0.5625 and a height of 607.
     */
    private int VIDEO_HEIGHT_PORTRAIT;
    private View mLayoutVideoController;
    /**
     * Explicit height from setVideoHeight. When it is nonzero, portrait layout uses it instead of
     * VIDEO_HEIGHT_PORTRAIT.
     */
    private int LAYOUT_HEIGHT = 0;
    private RelativeLayout mLayoutVideo;
    private ImageView mPlayPause, mFullscreenButton;
    private SeekBar mSeekBar;
    private TextView mCurrentPosition;
    private TextView mDuration;
    private int mToFullScreenIcon = R.drawable.video_btn_full;
    private int mToBaseScreenIcon = R.drawable.icon_player_basic_screen_vidoe_play_view;
    private int mPlayIcon = R.drawable.ic_play_circle_selector;
    private int mPauseIcon = R.drawable.ic_pause_circle_selector;
    /**
     * Current layout mode, written only by doLayout. The fullscreen button passes this value to
     * the listener, and the listener picks the next mode.
     */
    private boolean mIsFullScreen = false;
    private MediaControllerHandler mMediaControllerHandler;
    private ControllerVisibleHandler mControllerVisibleHandler;
    private OnFullScreenListener mFullScreenListener;
    private OnPrepareCompleteListener mPrepareCompleteListener;
    private OnPlayCompleteListener mOnPlayCompleteListener;
    private Button mProgramHomeButton;
    private TextView mVideoTitle, mPlayCount;    
    private Uri mPlayUri;
    /**
     * Keeps the "E" log to once per preparation; onPrepared clears it.
     */
    private boolean isSendLog_hera_e=false;
    
    private OnClickListener mLayoutClickListener = new OnClickListener() {
        
        @Override
        public void onClick(View v) {
            // If the VideoView reference is null, this rebinds the views and listeners and reloads
            // the last URI before acting.
            if (mVideoView == null) {
                initVideo();
                if (mPlayUri != null) setVideoPlayUri(mPlayUri);
            }
            // Tapping the video area toggles the overlay. Showing it this way schedules the
            // automatic hide.
            if (mControllerVisibleHandler.isVisibleController()) {
                hideController();
            }
            else showController();
        }
    };
    
    private OnClickListener mPlayPauseClickListener = new OnClickListener() {
        
        @Override
        public void onClick(View v) {
            if (mVideoView == null) {
                initVideo();
                if (mPlayUri != null) setVideoPlayUri(mPlayUri);
            }
            if (mVideoView.isPlaying()) {
                mMediaControllerHandler.pause();
                mPlayPause.setImageResource(mPlayIcon);
                // While paused, the overlay stays up with no automatic hide.
                showController(false);
            } 
            else {
                // At the end of the stream the position equals the duration, so pressing play
                // rewinds to 0 before starting.
                if (mVideoView.getCurrentPosition() == mVideoView.getDuration()) {
                    mVideoView.seekTo(0);
                }
                mMediaControllerHandler.start();
                mPlayPause.setImageResource(mPauseIcon);
                showController();
            }
        }
    };
    
    private OnClickListener mFullscreenClickListener = new OnClickListener() {
        
        @Override
        public void onClick(View v) {
            // This only reports the current mode and does not call doLayout; the layout changes
            // when setFullScreen is called.
            if (mFullScreenListener != null) {
                mFullScreenListener.onFullScreen(mIsFullScreen);
            }
        }
    };
    
    private SeekBar.OnSeekBarChangeListener mSeekChangeLinstener = new SeekBar.OnSeekBarChangeListener() {
        
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (mVideoView == null) {
                initVideo();
                if (mPlayUri != null) setVideoPlayUri(mPlayUri);
            }
            // Seeks once when the finger lifts, not on every progress change, then shows the
            // overlay with an automatic hide.
            mMediaControllerHandler.seekToProgress(seekBar.getProgress());
            showController(false, true);
        }
        
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // showController cancels any pending hide, so the overlay stays up for the whole drag.
            showController(false, false);
        }
        
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }
    };
    
    private MediaPlayer.OnPreparedListener mPreparedListener = new MediaPlayer.OnPreparedListener() {
        
        @Override
        public void onPrepared(MediaPlayer mp) {
            // A width of 0 means the size is unknown; the ratio and portrait height then keep
            // their previous values.
            if (mp.getVideoWidth() > 0) {
                VIDEO_RATIO = (float)mp.getVideoHeight() / (float)mp.getVideoWidth();
                VIDEO_HEIGHT_PORTRAIT = (int)((float)SCREEN_WIDTH * VIDEO_RATIO);
            }
            String format = null;
            int hour = 0, min = 0, sec = 0;
            
            // Uses the same hh:mm:ss format as the elapsed-time text. For example, 5400000 ms
            // gives 5400 s, hour 1, min 30, sec 0, shown as 01:30:00.
            int duration = mp.getDuration() / 1000;

            hour = duration / 3600;
            if (hour > 0) min = (duration - hour * 60 * 60) / 60;
            else min = duration / 60;
            if (hour > 0) sec = duration - (hour * 60 * 60 + min * 60);
            else sec = duration - min * 60;

            format = "";
            if (hour > 0) format += String.format("%02d", hour) + ":";
            format += String.format("%02d", min) + ":";
            format += String.format("%02d", sec);
            
            mDuration.setText("" + format);
            // 1000 steps match the scale MediaControllerHandler uses for progress and for
            // seekToProgress.
            mSeekBar.setMax(1000);
            
            // Reapplies the current mode now that the video height is known. This also sets the
            // activity orientation and needs initialize to have run.
            doLayout(mIsFullScreen);
            
            isSendLog_hera_e=false;
            
            if (mPrepareCompleteListener != null) {
                mPrepareCompleteListener.onPrepareComplete();
            }
        }
    };
    
    private MediaPlayer.OnCompletionListener mCompletionListener = new MediaPlayer.OnCompletionListener() {

        @Override
        public void onCompletion(MediaPlayer mp) {
            // Pausing through the handler clears its playing flag, which stops the once-per-second
            // tick.
            mMediaControllerHandler.pause();
            mPlayPause.setImageResource(mPlayIcon);
            mControllerVisibleHandler.showController(false);
            
            if (!isSendLog_hera_e){
            	isSendLog_hera_e = true;
            	// The log id joins the video id and clip code with an underscore, the same form
            	// the S and M logs use.
            	LogProcess.getInstance().requestMnetHeraLog(mActivity,mVideoId+"_"+mClipCd, "E", mVideoView.getDuration(), true);
            }
            
            if (mOnPlayCompleteListener != null) {
                mOnPlayCompleteListener.onPlayComplete();
            }
        }
    };
    

    public VideoPlayerView(Context context) {
        this(context, null);
    }
    
    public VideoPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    /**
     * Order matters. initViews finds the controller layout that initHandlers gives to
     * ControllerVisibleHandler, and MediaControllerHandler reads the VideoView, seek bar and
     * position text in its constructor, so initViews and initVideo must run first.
     */
    public VideoPlayerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater infService = (LayoutInflater)context.getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
        infService.inflate(R.layout.video_player_view, this);
        initViews();
        initVideo();
        initHandlers();
    }
    
    /**
     * Records the activity and screen size that doLayout needs for orientation, window flags and
     * width.
     */
    public void initialize(Activity activity) {
        this.mActivity = activity;
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        SCREEN_WIDTH = dm.widthPixels;
        SCREEN_HEIGHT = dm.heightPixels;
    }
    
    private void initViews() {
        mLayoutVideoController = (View)findViewById(R.id.layout_controller);
        mProgramHomeButton = (Button)findViewById(R.id.video_program_home_button);
        mVideoTitle = (TextView)findViewById(R.id.video_title_textview);
        mPlayCount = (TextView)findViewById(R.id.play_count_textview);
        mPlayPause = (ImageView)findViewById(R.id.play_pause_button);
        mCurrentPosition = (TextView)findViewById(R.id.current_position_textview);
        mDuration = (TextView)findViewById(R.id.duration_textview);
        mFullscreenButton = (ImageView)findViewById(R.id.fullscreen_button);
        mSeekBar = (SeekBar)findViewById(R.id.player_seekbar);   
        
        // Starts with the pause icon; start, pause and the listeners swap the icon as playback
        // changes.
        mPlayPause.setImageResource(mPauseIcon);
        mPlayPause.setOnClickListener(mPlayPauseClickListener);
        
        mFullscreenButton.setOnClickListener(mFullscreenClickListener);
        mSeekBar.setOnSeekBarChangeListener(mSeekChangeLinstener);
    }
    
    private void initHandlers() {
        mMediaControllerHandler = new MediaControllerHandler(getContext(),this);
        mControllerVisibleHandler = new ControllerVisibleHandler(getContext(), mLayoutVideoController);
    }
    
    /**
     * This can run again from the click listeners; it finds the same views and attaches the
     * listeners again.
     */
    private void initVideo() {
        mLayoutVideo = (RelativeLayout)findViewById(R.id.layout_video_view);
        mVideoView = (VideoView)findViewById(R.id.video_view);
        
        mLayoutVideo.setOnClickListener(mLayoutClickListener);
        mVideoView.setOnPreparedListener(mPreparedListener);
        mVideoView.setOnCompletionListener(mCompletionListener);
    }
    
    public void setFocusePlayerView(){
    	if (mVideoView != null) {
    		mVideoView.requestFocus();
    	}
    	
    }
    
    
    /**
     * Playback goes through MediaControllerHandler so that its playing flag and tick stay in step
     * with the VideoView. The icon and overlay are then updated.
     */
    public void start() {
        mMediaControllerHandler.start();
        mPlayPause.setImageResource(mPauseIcon);
        showController();        
    }
    
    public void pause() {
        mMediaControllerHandler.pause();
        mPlayPause.setImageResource(mPlayIcon);
        showController(false);
    }

    /**
     * The position is in seconds; the handler converts it to milliseconds.
     */
    public void seekTo(int second) {
        mMediaControllerHandler.seekTo(second);
        showController();
    }
    
    public void stop() {
        mVideoView.stopPlayback();
    }
    
    public void showController() {
        showController(true);
    }
    
    public void showController(boolean isHideLater) {
        showController(true, isHideLater);
    }
    
    /**
     * hasAnimation fades the overlay in only if it was hidden. isHideLater schedules the
     * four-second automatic hide.
     */
    public void showController(boolean hasAnimation, boolean isHideLater) {
        mControllerVisibleHandler.showController(hasAnimation, isHideLater);
    }
    
    public void hideController() {
        mControllerVisibleHandler.hideController();
    }

    private void doLayout(boolean isFullScreen) {
    	mIsFullScreen = isFullScreen;
    	
    	// Playback is paused during the relayout and restarted only if it was running. That
    	// restart also clears the S and M log flags, so those logs can be sent again.
    	boolean isPlaying = mVideoView.isPlaying();
    	mMediaControllerHandler.pause();
    	  
    	mActivity.setRequestedOrientation(isFullScreen ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    	RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
    		RelativeLayout.LayoutParams.WRAP_CONTENT,
    		RelativeLayout.LayoutParams.WRAP_CONTENT);
    	
    	if (isFullScreen) {
    		mActivity.getWindow().setFlags(
    			WindowManager.LayoutParams.FLAG_FULLSCREEN, 
    			WindowManager.LayoutParams.FLAG_FULLSCREEN);
    		params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
    		// Landscape height is the SCREEN_WIDTH value recorded by initialize, which is the
    		// short side if initialize ran in portrait.
    		params.height = SCREEN_WIDTH;
    		mFullscreenButton.setImageResource(mToBaseScreenIcon);
    	} 
    	else {
    		mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    		params.width = SCREEN_WIDTH;
    		// A height from setVideoHeight takes priority. Both values are 0 until an explicit
    		// height or a video ratio exists.
    		if (LAYOUT_HEIGHT != 0) params.height = LAYOUT_HEIGHT;
    		else params.height = VIDEO_HEIGHT_PORTRAIT;
    		mFullscreenButton.setImageResource(mToFullScreenIcon);
    	}
    	
    	mLayoutVideo.setLayoutParams(params);        
    	Util.iLog(TAG, "doLayout - isPlaying=" + isPlaying);
    	if (isPlaying) {
    		mMediaControllerHandler.start();
    	}
    }
    
    public int getDuration(){
    	return mVideoView.getDuration();
    }
    
    /**
     * Returns whole seconds as last sampled by the tick, not live milliseconds like getDuration.
     */
    public int getCurrentPosition() {
        return mMediaControllerHandler.getCurrentPosition();
    }
    
    public int getBufferPercentage() {
    	return (mVideoView == null)?0:mVideoView.getBufferPercentage();
    }
    
    /**
     * The URI is kept so the click listeners can reload it if the VideoView has to be rebound.
     */
    public void setVideoPlayUri(Uri uri) {
        mPlayUri = uri;
        if (mVideoView == null) initVideo();
        mVideoView.setVideoURI(uri);
    }
    
    public float getVideoRatio() {
        return VIDEO_RATIO;
    }
    
    /**
     * Changes the layout first, then tells the listener the new mode. The fullscreen button, by
     * contrast, only notifies.
     */
    public void setFullScreen(boolean isFullScreen) {
        doLayout(isFullScreen);
        if (mFullScreenListener != null) {
            mFullScreenListener.onFullScreen(isFullScreen);
        }
    }
    
    public boolean isPlaying() {
        return (mVideoView == null)?false:mVideoView.isPlaying();
    }
    
    public void setVideoTitle(String title) {
        mVideoTitle.setText(title); 
    }
    
    public void setVideoPlayCount(String count) {
        mPlayCount.setText(count);
    }
    
    public void setOnProgramHomeButtonClickListener(OnClickListener listener) {
        mProgramHomeButton.setOnClickListener(listener);
    }
    
    protected VideoView getVideoView() {
        return mVideoView;
    }
    
    protected ImageView getPlayPauseView() {
        return mPlayPause;
    }
    
    protected TextView getCurrentPositionView() {
        return mCurrentPosition;
    }
    
    protected TextView getDurationView() {
        return mDuration;
    }
    
    protected ImageView getFullscreenButton() {
        return mFullscreenButton;
    }
    
    protected SeekBar getSeekBar() {
        return mSeekBar;
    }
    
    public void setOnFullScreenListener(OnFullScreenListener listener) {
        this.mFullScreenListener = listener;
    }
    
    public interface OnFullScreenListener {
        public void onFullScreen(boolean isFullScreen);
    }
    
    public void setOnPrepareCompleteListener(OnPrepareCompleteListener listener) {
        this.mPrepareCompleteListener = listener;
    }
    
    public interface OnPrepareCompleteListener {
        public void onPrepareComplete();
    }
    
    public void setOnPlayCompleteListener(OnPlayCompleteListener listener) {
        this.mOnPlayCompleteListener = listener;
    }
    
    public interface OnPlayCompleteListener {
        public void onPlayComplete();
    }
    
    /**
     * Storing the height in LAYOUT_HEIGHT makes later portrait layouts in doLayout keep it. The
     * existing layout params of the video layout are changed in place.
     */
    public void setVideoHeight(int height) {
        LAYOUT_HEIGHT = height;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)mLayoutVideo.getLayoutParams();
        params.height = height;
        mLayoutVideo.setLayoutParams(params);
    }
    
    /**
     * Carries one int after the superclass state. The Parcel constructor reads it back in the
     * order writeToParcel writes it.
     */
    static class SavedState extends BaseSavedState {
        
        int stateToSave;

        SavedState(Parcelable superState) {
            super(superState);
        }
        
        private SavedState(Parcel in) {
            super(in);
            this.stateToSave = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(this.stateToSave);
        }
        
        /**
         * CREATOR lets the framework rebuild this state from a Parcel.
         */
        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {

            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
            
        };
        
    }
    
    /**
     * These two values form the id of every log sent for this player, joined as videoId_clipCd. An
     * unset value appears as "null" in that string.
     */
    private String mClipCd=null;
    private String mVideoId=null;
    
    public String getClipCd(){
    	return mClipCd;
    }
    
    public String getVideoId(){
    	return mVideoId;
    }
    public void setClipCd(String clipCd){
    	this.mClipCd=clipCd;
    }
    
    public void setVideoId(String videoId){
    	this.mVideoId=videoId;
    }
}
