/*
 * Keeps a second MediaPlayer in step with a main one. It checks their positions once a second on a
 * Handler and seeks the sub player when they drift apart. start posts the check and pause removes
 * it. resume removes and then reposts it, so only one loop runs. Destroy stops the loop and drops
 * all references, after which the other methods must not be called.
 */
package com.ralnomex.elverel.player;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Handler;

import com.ralnomex.elverel.util.Util;

/**
 * 멀티캠 멀티포인트, 멀티싱크
 * 동영상 2개 싱크 맞추는 클래스
 */

public class VideoSyncManager
{
	private boolean 		isSeeking = false;
	private Activity 		mPlayerActivity;	 
	private MediaPlayer		mMainPlayer;
	private MediaPlayer 	mSubPlayer;
	
	private Handler 		mSyncHandler;
	private Runnable 		mSyncRunnable;
	public VideoSyncManager(Activity playerActivity, MediaPlayer mainplayer, MediaPlayer subplayer){
		
		mPlayerActivity = playerActivity;
		mMainPlayer 	= mainplayer;
		mSubPlayer	= subplayer;
		
		// Bound to the Looper of the thread that builds this object, so the check runs on that
		// thread.
		mSyncHandler = new Handler();
		
		mSyncRunnable = new Runnable()
		{
			@Override
			public void run()
			{
				if( mMainPlayer != null && mSubPlayer != null){
					Util.iLog("", " mMainPlayer "+ mMainPlayer.getCurrentPosition() + " mSubPlayer "+ mSubPlayer.getCurrentPosition() + " "+ Math.abs(mMainPlayer.getCurrentPosition() -  mSubPlayer.getCurrentPosition()) );
					if( mMainPlayer.isPlaying() == true){
						
						// 0.5초 이상 어긋나면 서브 플레이어를 메인 위치로 이동
						if( Math.abs(mMainPlayer.getCurrentPosition() -  mSubPlayer.getCurrentPosition()) > 500){
							mSubPlayer.seekTo(mMainPlayer.getCurrentPosition());
							isSeeking = true;
						}
					}
				}
				// Reposts itself even when a player is null or paused, so the loop ends only
				// through removeCallbacks.
				mSyncHandler.postDelayed(this, 1000 );
			}
		};
	}
	
	public void start(){
		mSyncHandler.post(mSyncRunnable);
	}

	public void pause(){
		mSyncHandler.removeCallbacks(mSyncRunnable);
	}
	
	public void resume(){
		mSyncHandler.removeCallbacks(mSyncRunnable);
		mSyncHandler.post(mSyncRunnable);
	}
	
	public void Destroy(){
		mSyncHandler.removeCallbacks(mSyncRunnable);
		mSyncHandler = null;
		mMainPlayer = null;
		mSubPlayer = null;
		mPlayerActivity = null;
	}
	
	public boolean isSyncSeeking() {
		return isSeeking;
	}
}
