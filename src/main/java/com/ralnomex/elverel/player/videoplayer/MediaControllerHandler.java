/*
 * Runs a once-per-second tick while playback is on, which refreshes the elapsed-time text and seek
 * bar and sends the start and one-minute logs. start sets mIsPlaying, starts the VideoView and
 * posts the first tick. Each tick reposts itself after 1000 ms until pause clears mIsPlaying, and
 * the next tick then returns early. Positions are milliseconds on the VideoView, seconds for
 * seekTo, and a 0–1000 scale for the seek bar and seekToProgress.
 */
package com.ralnomex.elverel.player.videoplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.ralnomex.elverel.player.LogProcess;
import com.ralnomex.elverel.util.Util;

public class MediaControllerHandler extends Handler {
    
    public static final String TAG = "MediaControllerHandler";

    private VideoView mVideoView;
    private SeekBar mSeekBar;
    private TextView mCurrentPositionTextView;
    private boolean mIsPlaying = false;
    /**
     * Elapsed whole seconds as of the last tick; it keeps its last value after a pause.
     */
    private int mCurrentPosition = 0;
    private Context m_context;
    private VideoPlayerView mPlayView;
    private boolean  isSendLog_hera_s = false, isSendLog_hera_m = false, isSendLog_pps_m = false;
    
    public MediaControllerHandler(Context context, VideoPlayerView playView) {
        mVideoView = playView.getVideoView();
        mSeekBar = playView.getSeekBar();
        mCurrentPositionTextView = playView.getCurrentPositionView();
        mPlayView = playView;
        m_context = context;
    }
    
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        
        if (mVideoView == null || mIsPlaying == false) return;

        mCurrentPosition = (int)(mVideoView.getCurrentPosition() / 1000);

        String format = null;
        int hour = 0, min = 0, sec = 0;

        // Example: 3725 s gives hour 1, min (3725-3600)/60 = 2 and sec 3725-3720 = 5, shown as
        // 01:02:05. Under an hour the hour field is left out, so 125 s shows as 02:05.
        hour = (int)(mCurrentPosition / 3600);
        if (hour > 0) min = (int)((mCurrentPosition - hour * 60 * 60) / 60);
        else min = (int)(mCurrentPosition / 60);
        if (hour > 0) sec = mCurrentPosition - (hour * 60 * 60 + min * 60);
        else sec = mCurrentPosition - min * 60;

        format = "";
        if (hour > 0) format += String.format("%02d", hour) + ":";
        format += String.format("%02d", min) + ":";
        format += String.format("%02d", sec);
        
        mCurrentPositionTextView.setText("" + format);    
        
        // Both values use the 0–1000 range that onPrepared sets as the seek bar max. For example,
        // 30000 ms of a 120000 ms video gives 250, and 40 percent buffered gives 400.
        int progress = (int)(((float)mVideoView.getCurrentPosition() / mVideoView.getDuration()) * 1000.0f);
        int subProgress = (int)((mVideoView.getBufferPercentage() / 100.0f) * 1000.0f);
        
        mSeekBar.setProgress(progress);
        mSeekBar.setSecondaryProgress(subProgress);
        
        //로그
        
        if(mVideoView.getCurrentPosition()>0 && !isSendLog_hera_s){ 
			// The flag makes the "S" log fire only on the first tick after a start whose position
			// is past 0.
			isSendLog_hera_s=true;
			LogProcess.getInstance().requestMnetHeraLog(m_context,mPlayView.getVideoId()+"_"+ mPlayView.getClipCd(),"S",  mVideoView.getDuration(),true);
		}
        
        // The "M" log fires once per start, after the position passes 61000 ms.
        if(mVideoView.getCurrentPosition()>61000 && !isSendLog_pps_m){
        	isSendLog_pps_m=true;
			LogProcess.getInstance().requestMnetHeraLog(m_context,mPlayView.getVideoId()+"_"+ mPlayView.getClipCd(),"M",  mVideoView.getDuration(),false);
		}
        // This repost keeps the loop going. The loop ends only when a tick finds the VideoView
        // null or mIsPlaying false.
        sendEmptyMessageDelayed(0, 1000);
    }
    
    public void start() {
        if (mVideoView != null) {
            mIsPlaying = true;
            
            mVideoView.start(); 
            
			// Clearing the flags here means every start, including a resume after a pause, can
			// send the S and M logs again.
			isSendLog_pps_m = false;
			isSendLog_hera_s = false;
            
            
            Util.iLog(TAG, "start - Start playing, mIsPlaying=" + mIsPlaying);
            // The first tick is sent with no delay, so the display refreshes at once.
            sendEmptyMessage(0);
        }
    }
    
    public void pause() {
        if (mVideoView != null) {
            mIsPlaying = false;
            mVideoView.pause();
            Util.iLog(TAG, "pause - Pause playing, mIsPlaying=" + mIsPlaying);
        }
    }


	/**
     * @param second position in seconds
     */
    public void seekTo(int second) {
        if (mVideoView != null) {
            mVideoView.seekTo(second * 1000);
        }
    }
    
    /**
     * @param progress position on a 0-1000 scale */
    public void seekToProgress(int progress) {
        if (mVideoView != null) {
            // Maps the 0–1000 scale back to milliseconds. For example, 500 on a 200000 ms video
            // seeks to 100000 ms.
            int current = (int)(((float)progress / 1000.0f) * mVideoView.getDuration());
            mVideoView.seekTo(current);
        }
    }
    
    
    public int getCurrentPosition() {
        return mCurrentPosition;
    }
    
}
