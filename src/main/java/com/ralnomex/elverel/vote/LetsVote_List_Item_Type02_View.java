/*
 * Shows one answer row with a radio image, a winner badge, a title and a progress bar with percent
 * and head count. Taps on the title and the radio go to an OnClickVoteRadioListener together with
 * the row's VoteItemData tag. Its selected state is the radio image's state, so a parent can query
 * and clear the selection on the row itself.
 */
package com.ralnomex.elverel.vote;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralnomex.elverel.R;
import com.ralnomex.elverel.data.VoteListDataObject.VoteItemData;

public class LetsVote_List_Item_Type02_View extends LinearLayout {

    private TextView mTxtTitle = null;
    private ImageView mRadioButton, mWinBadge;
    private ProgressBar mProgressBar;
    private TextView mTxtPercent, mTxtPersons;

    private OnClickVoteRadioListener mOnClickVoteRadioListener = null;

    /**
     * Both branches cast getTag(), so the owner must tag the row with its VoteItemData before taps
     * arrive. With no listener set, taps do nothing.
     */
    private OnClickListener mOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.letsvote_list_type2_txt_title:

                    if (mOnClickVoteRadioListener != null) {
                        mOnClickVoteRadioListener.onClickMedia(v, (VoteItemData) getTag());
                    }

                    break;

                case R.id.letsvote_list_type2_radio_btn:
                    if (mOnClickVoteRadioListener != null) {
                        mOnClickVoteRadioListener.onClick(mRadioButton, (VoteItemData) getTag());
                    }
                    break;

                default:
                    break;
            }
        }
    };

    public LetsVote_List_Item_Type02_View(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LetsVote_List_Item_Type02_View(Context context) {
        super(context);
        init();
    }

    private void init() {
    }

    public void setOnClickVoteRadioListener(OnClickVoteRadioListener listener) {
        mOnClickVoteRadioListener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mWinBadge = (ImageView) findViewById(R.id.letsvote_list_type2_win);
        mTxtTitle = (TextView) findViewById(R.id.letsvote_list_type2_txt_title);
        mTxtTitle.setOnClickListener(mOnClickListener);
        mRadioButton = (ImageView) findViewById(R.id.letsvote_list_type2_radio_btn);
        mProgressBar = (ProgressBar) findViewById(R.id.letsvote_list_type2_progressbar);
        mRadioButton.setOnClickListener(mOnClickListener);
        mTxtPercent = (TextView) findViewById(R.id.letsvote_list_type2_progress_per);
        mTxtPersons = (TextView) findViewById(R.id.letsvote_list_type2_progress_count);
    }

    public ImageView getRadioButton() {
        return mRadioButton;
    }

    @Override
    public boolean isSelected() {
        return mRadioButton.isSelected();
    }

    @Override
    public void setSelected(boolean selected) {
        mRadioButton.setSelected(selected);
    }

    public void bindView(VoteItemData data, boolean termFinished, boolean voteFinished) {
        // The badge shows only when the term has ended and the item won. The radio turns
        // INVISIBLE, keeping its space, once either the term or the vote is finished.
        mWinBadge.setVisibility(termFinished && data.isWinItem() ? View.VISIBLE : View.GONE);
        mRadioButton.setVisibility(termFinished || voteFinished ? View.INVISIBLE : View.VISIBLE);
        mTxtTitle.setText(data.ANSW_TEXT);
        // A percent of 37 shows "37%", and the same value becomes the progress.
        mTxtPercent.setText(String.format("%d%%", data.VOTE_PERCENT));

        // The count text is always set, e.g. "(12 명)", but it is visible only when the item's
        // display flag is on.
        mTxtPersons.setVisibility(data.VOTE_CNT_DISPLAY_FLG ? View.VISIBLE : View.INVISIBLE);
        mTxtPersons.setText(String.format("(%d 명)", data.VOTE_CNT));
        mProgressBar.setProgress(data.VOTE_PERCENT);
    }

}
