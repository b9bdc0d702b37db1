/*
 * Shows one vote entry built from a header, a list of answer rows and a button bar, reporting user
 * actions to an OnClickVoteListener. After inflation, onFinishInflate resolves the child views and
 * attaches the click handlers. bindView stores the finished flag and submit count, fills the
 * header, recreates the rows via addVoteItemView and sets button visibility. Radio taps either
 * keep a single selection across rows or, once the vote is finished, show the submit-times popup.
 * The vote button submits the first selected row's data.
 */
package com.ralnomex.elverel.vote;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnomex.elverel.R;
import com.ralnomex.elverel.data.VoteListDataObject;
import com.ralnomex.elverel.data.VoteListDataObject.VoteItemData;
import com.ralnomex.elverel.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class LetsVote_List_Item09_View extends LetsVote_List_Item_View {

    public View mTitlePanel = null;
    public TextView mTitle = null;
    public TextView mInfo = null;

    public ViewGroup mVoteItemGroupLayout;
    public View mLayoutVoteButton;
    public TextView mVoteButton;
    public TextView mResultButton;
    public ImageView mImageDivider;

    private LayoutInflater mInflater = null;

    /**
     * Only bindView reads this flag, so hideTitlePanel has to come before bindView to change the
     * header and buttons.
     */
    private boolean mIsHileTitlePanel = false;
    /**
     * Set from the data in bindView; when true, a radio tap calls showPopupSubmitTimes with
     * mSubmitTimes and leaves all selections as they are.
     */
    private boolean mIsVoteFinished = false;
    private int mSubmitTimes = 0;

    private OnClickVoteListener mOnClickVoteListener = null;
    /**
     * Shared by all rows created in addVoteItemView; it receives their radio and media taps.
     */
    private OnClickVoteRadioListener mOnClickVoteRadioListener = new OnClickVoteRadioListener() {
        @Override
        public void onClick(ImageView v, VoteItemData item) {

            ImageView radioBtn = v;
            if (mIsVoteFinished) {
                showPopupSubmitTimes(mSubmitTimes);
            } else {
                LetsVote_List_Item_Type09_View subItemView = null;
                // The tapped radio toggles, and any other row that reports selected is cleared.
                // This leaves zero or one selected row; a second tap on the same radio clears it.
                for (int i = 0; i < mVoteItemGroupLayout.getChildCount(); i++) {
                    subItemView = (LetsVote_List_Item_Type09_View) mVoteItemGroupLayout.getChildAt(i);
                    if (radioBtn.equals(subItemView.getRadioButton())) {
                        if (radioBtn.isSelected()) {
                            radioBtn.setSelected(false);
                        } else {
                            radioBtn.setSelected(true);
                        }
                    } else if (subItemView.isSelected()) {
                        subItemView.setSelected(false);
                    }
                }
            }
        }

        @Override
        public void onClickMedia(View view, VoteItemData item) {
            if (mOnClickVoteListener != null) {
                mOnClickVoteListener.onClickMediaLink(view, item);
            }
        }
    };

    private OnClickListener mOnClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // The header panel and the result button lead to onClickTitleHeader, and the vote
            // button leads to submission. Nothing happens when no listener is set.
            switch (v.getId()) {
                case R.id.letsvote_list_type9_ly:
                case R.id.letsvote_list_type9_btn_result:
                    if (mOnClickVoteListener != null) {
                        mOnClickVoteListener.onClickTitleHeader(LetsVote_List_Item09_View.this);
                    }
                    break;
                case R.id.letsvote_list_type9_btn_vote: {
                    if (mOnClickVoteListener != null) {
                        LetsVote_List_Item_Type09_View subItemView = null;
                        boolean voteSubmit = false;

                        // The loop stops at the first selected row and passes its tagged
                        // VoteItemData. When no row is selected, the user gets an alert to choose
                        // an item instead.
                        for (int i = 0; i < mVoteItemGroupLayout.getChildCount(); i++) {
                            subItemView = (LetsVote_List_Item_Type09_View) mVoteItemGroupLayout.getChildAt(i);
                            if (subItemView.isSelected()) {
                                voteSubmit = true;
                                mOnClickVoteListener.onClickVoteSubmit(LetsVote_List_Item09_View.this, (VoteItemData) subItemView.getTag());
                                break;
                            }
                        }
                        if (!voteSubmit) {
                            Util.showAlertMsg(getContext(), "알림", "평가항목을 선택하세요.", "확인", null);
                        }
                    }
                }
                default:
                    break;
            }
        }
    };

    public LetsVote_List_Item09_View(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LetsVote_List_Item09_View(Context context) {
        super(context);
        init();
    }

    private void init() {
        mIsHileTitlePanel = false;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // addVoteItemView relies on this inflater, so rows can be added only after inflation has
        // finished.
        mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        mTitlePanel = findViewById(R.id.letsvote_list_type9_ly);
        mTitlePanel.setOnClickListener(mOnClickListener);

        mTitle = (TextView) findViewById(R.id.letsvote_list_type9_title);
        mInfo = (TextView) findViewById(R.id.letsvote_list_type9_info);

        mVoteItemGroupLayout = (ViewGroup) findViewById(R.id.letsvote_list_type9_item_layout);

        mLayoutVoteButton = (View) findViewById(R.id.letsvote_list_vote_btn_ly);
        mVoteButton = (TextView) findViewById(R.id.letsvote_list_type9_btn_vote);
        mResultButton = (TextView) findViewById(R.id.letsvote_list_type9_btn_result);
        mImageDivider = (ImageView) findViewById(R.id.letsvote_list_type9_line);

        mVoteButton.setOnClickListener(mOnClickListener);
        mResultButton.setOnClickListener(mOnClickListener);
    }

    public void removeAllVoteItemViews() {
        mVoteItemGroupLayout.removeAllViews();
    }

    public void addVoteItemView(VoteItemData item,
            boolean termFinished,
            boolean voteFinished,
            ImageLoader imageLoader,
            DisplayImageOptions imgOptions,
            ImageLoadingListener animateListener) {
        // Inflated with no parent, then tagged with its VoteItemData for later submission. It then
        // receives the shared radio listener, is bound and is added to the group.
        LetsVote_List_Item_Type09_View subItemView = (LetsVote_List_Item_Type09_View) mInflater.inflate(R.layout.letsvote_list_type9_item,
                null);
        subItemView.setTag(item);
        subItemView.setOnClickVoteRadioListener(mOnClickVoteRadioListener);
        subItemView.bindView(item, termFinished, voteFinished, imageLoader, imgOptions, animateListener);
        mVoteItemGroupLayout.addView(subItemView);
    }

    @Override
    public void setOnClickVoteListener(OnClickVoteListener listener) {
        mOnClickVoteListener = listener;
    }

    public void hideTitlePanel(boolean hide) {
        mIsHileTitlePanel = hide;
    }

    public void bindView(VoteListDataObject obj,
            ImageLoader imageLoader,
            DisplayImageOptions imgOptions,
            ImageLoadingListener animateListener) {

        // Kept in fields because the radio listener needs them later, when the user taps.
        mIsVoteFinished = obj.VOTE_FINISHED;
        mSubmitTimes = obj.SUBMIT_TIMES;

        if (!mIsHileTitlePanel) {
            mTitlePanel.setVisibility(View.VISIBLE);
            // The prefix is skipped when REMAINING_DAYS is null or empty. Otherwise the two are
            // joined by a space, e.g. "D-3" and "Best?" give "D-3 Best?".
            if (!TextUtils.isEmpty(obj.REMAINING_DAYS)) {
                mTitle.setText(String.format("%s %s", obj.REMAINING_DAYS, obj.VOTE_QTN_TEXT));
            } else {
                mTitle.setText(obj.VOTE_QTN_TEXT);
            }

            // When the flag is set, the period is followed by the total, e.g. 42 gives the period
            // then "  | 총 참여자 42명"; when it is not set, only the period is shown.
            if (obj.VOTE_CNT_DISPLAY_FLG) {
                mInfo.setText(String.format("%s  | 총 참여자 %d명", obj.VOTE_PERIOD, obj.VOTE_CNT));
            } else {
                mInfo.setText(String.format("%s", obj.VOTE_PERIOD));
            }

        } else {
            mTitlePanel.setVisibility(View.GONE);
        }

        // Clearing first keeps a rebind from adding rows on top of old ones. With no items the
        // group stays empty, yet the buttons are still configured.
        removeAllVoteItemViews();
        for (VoteItemData item : obj) {
            addVoteItemView(item, obj.TERM_FINISHED, obj.VOTE_FINISHED, imageLoader, imgOptions, animateListener);
        }

        // Made visible each time, since a previous bind in the hidden-header, closed case may have
        // set it GONE.
        mLayoutVoteButton.setVisibility(View.VISIBLE);

        // Header shown: an open vote shows all three controls, and a closed one (term or vote
        // finished) shows only the result button. Header hidden: an open vote shows just the vote
        // button, and a closed one removes the bar entirely.
        if (!mIsHileTitlePanel) {
            if (!obj.TERM_FINISHED && !obj.VOTE_FINISHED) {
                mVoteButton.setVisibility(View.VISIBLE);
                mImageDivider.setVisibility(View.VISIBLE);
                mResultButton.setVisibility(View.VISIBLE);
            } else {
                mVoteButton.setVisibility(View.GONE);
                mImageDivider.setVisibility(View.GONE);
                mResultButton.setVisibility(View.VISIBLE);
            }
        } else {
            if (!obj.TERM_FINISHED && !obj.VOTE_FINISHED) {
                mVoteButton.setVisibility(View.VISIBLE);
                mImageDivider.setVisibility(View.GONE);
                mResultButton.setVisibility(View.GONE);
            } else {
                mLayoutVoteButton.setVisibility(View.GONE);
            }
        }
    }

}
