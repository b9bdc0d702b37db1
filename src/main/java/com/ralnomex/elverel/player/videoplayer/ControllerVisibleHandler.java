/*
 * Shows and hides the playback controller overlay, with an optional automatic hide four seconds
 * later. Each show cancels the pending hide message and, if asked, posts a new delayed one whose
 * what value is remembered in mCurrentMsg. handleMessage hides the overlay only if it is still
 * visible and the arriving message carries that remembered value, so a message left over from an
 * earlier show does nothing.
 */
package com.ralnomex.elverel.player.videoplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AnimationUtils;

public class ControllerVisibleHandler extends Handler {

    private View mLayoutVideoController;
    /**
     * Token of the latest scheduled hide; 0 until a show with isHideLater posts one.
     */
    private int mCurrentMsg = 0;
    private Context mContext;

    public ControllerVisibleHandler(Context context, View layoutVideoController) {
        this.mContext = context;
        this.mLayoutVideoController = layoutVideoController;
    }
    
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        if (isVisibleController()) {
            if (mCurrentMsg == msg.what) {
                hideController();
            }
        }
    }

    public void showController(boolean isHideLater) {
        showController(true, isHideLater);
    }
    
    public void showController(boolean hasAnimation, boolean isHideLater) {
        try {
            this.removeMessages(mCurrentMsg);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        if (hasAnimation && isVisibleController() == false) {
            mLayoutVideoController.startAnimation(AnimationUtils.loadAnimation(mContext, android.R.anim.fade_in));
        }
        mLayoutVideoController.setVisibility(View.VISIBLE);
        if (isHideLater) {
            // The token is the clock value cut to an int, so successive shows normally get
            // different tokens, and the old one was already removed above.
            mCurrentMsg = (int)System.currentTimeMillis();
            Message msg = obtainMessage();
            msg.what = mCurrentMsg;
            sendMessageDelayed(msg, 4000L);
        }
    }
    
    public void hideController() {
        mLayoutVideoController.startAnimation(AnimationUtils.loadAnimation(mContext, android.R.anim.fade_out));
        mLayoutVideoController.setVisibility(View.GONE);
    }
    
    public boolean isVisibleController() {
        return (mLayoutVideoController != null && mLayoutVideoController.getVisibility() == View.VISIBLE);
    }
    
}
