/*
 * Renders one vote entry as a header panel, a vertical list of answer rows and a button bar, and
 * turns taps into callbacks on an OnClickVoteListener. onFinishInflate looks up the child views
 * and wires both click handlers. bindView then fills the header, rebuilds the answer rows through
 * addVoteItemView and picks which buttons show. The radio handler keeps at most one row selected,
 * and the vote button hands the first selected row's data to the listener. The finished flag and
 * submit count stored by bindView decide whether a radio tap toggles selection or shows the
 * submit-times popup instead.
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

public class LetsVote_List_Item08_View extends LetsVote_List_Item_View {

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
     * Read only by bindView, so hideTitlePanel must be called before bindView for it to affect the
     * header and the button bar.
     */
    private boolean mIsHileTitlePanel = false;
    /**
     * Copied from the bound data in bindView; while true, radio taps show the submit-times popup
     * and never change any selection.
     */
    private boolean mIsVoteFinished = false;
    private int mSubmitTimes = 0;

    private OnClickVoteListener mOnClickVoteListener = null;
    /**
     * Every answer row added in addVoteItemView gets this same listener, so all rows report their
     * radio taps and media taps here.
     */
    private OnClickVoteRadioListener mOnClickVoteRadioListener = new OnClickVoteRadioListener() {
        @Override
        public void onClick(ImageView v, VoteItemData item) {

            ImageView radioBtn = v;
            if (mIsVoteFinished) {
                showPopupSubmitTimes(mSubmitTimes);
            } else {
                LetsVote_List_Item_Type08_View subItemView = null;
                // Walks every row. The tapped radio flips its own state and any other selected row
                // is cleared, so at most one row stays selected, and tapping the selected radio
                // again leaves none.
                for (int i = 0; i < mVoteItemGroupLayout.getChildCount(); i++) {
                    subItemView = (LetsVote_List_Item_Type08_View) mVoteItemGroupLayout.getChildAt(i);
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
            // The header panel and the result button both fire the same header callback, while the
            // vote button submits. With no listener set, every tap is ignored.
            switch (v.getId()) {
                case R.id.letsvote_list_type8_ly:
                case R.id.letsvote_list_type8_btn_result:
                    if (mOnClickVoteListener != null) {
                        mOnClickVoteListener.onClickTitleHeader(LetsVote_List_Item08_View.this);
                    }
                    break;
                case R.id.letsvote_list_type8_btn_vote: {
                    if (mOnClickVoteListener != null) {
                        LetsVote_List_Item_Type08_View subItemView = null;
                        boolean voteSubmit = false;

                        // Submits only the first selected row, whose tag holds the VoteItemData
                        // set in addVoteItemView. If no row is selected, an alert asks the user to
                        // pick an item.
                        for (int i = 0; i < mVoteItemGroupLayout.getChildCount(); i++) {
                            subItemView = (LetsVote_List_Item_Type08_View) mVoteItemGroupLayout.getChildAt(i);
                            if (subItemView.isSelected()) {
                                voteSubmit = true;
                                mOnClickVoteListener.onClickVoteSubmit(LetsVote_List_Item08_View.this, (VoteItemData) subItemView.getTag());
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

    public LetsVote_List_Item08_View(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LetsVote_List_Item08_View(Context context) {
        super(context);
        init();
    }

    private void init() {
        mIsHileTitlePanel = false;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The inflater is fetched here, so addVoteItemView works only after the layout has
        // finished inflating.
        mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        mTitlePanel = findViewById(R.id.letsvote_list_type8_ly);
        mTitlePanel.setOnClickListener(mOnClickListener);

        mTitle = (TextView) findViewById(R.id.letsvote_list_type8_title);
        mInfo = (TextView) findViewById(R.id.letsvote_list_type8_info);

        mVoteItemGroupLayout = (ViewGroup) findViewById(R.id.letsvote_list_type8_item_layout);

        mLayoutVoteButton = (View) findViewById(R.id.letsvote_list_vote_btn_ly);
        mVoteButton = (TextView) findViewById(R.id.letsvote_list_type8_btn_vote);
        mResultButton = (TextView) findViewById(R.id.letsvote_list_type8_btn_result);
        mImageDivider = (ImageView) findViewById(R.id.letsvote_list_type8_line);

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
        // Each row is inflated without a parent, tagged with its data so the vote button can read
        // it back, and given the shared radio listener. It is then bound and appended to the
        // group.
        LetsVote_List_Item_Type08_View subItemView = (LetsVote_List_Item_Type08_View) mInflater.inflate(R.layout.letsvote_list_type8_item,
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

        // Stored for the radio listener, which runs later on user taps rather than during binding.
        mIsVoteFinished = obj.VOTE_FINISHED;
        mSubmitTimes = obj.SUBMIT_TIMES;

        if (!mIsHileTitlePanel) {
            mTitlePanel.setVisibility(View.VISIBLE);
            // A null or empty REMAINING_DAYS drops the prefix. Otherwise it and the question are
            // joined by one space, e.g. "D-3" and "Best?" give "D-3 Best?".
            if (!TextUtils.isEmpty(obj.REMAINING_DAYS)) {
                mTitle.setText(String.format("%s %s", obj.REMAINING_DAYS, obj.VOTE_QTN_TEXT));
            } else {
                mTitle.setText(obj.VOTE_QTN_TEXT);
            }

            // With the count flag on, the participant total follows the period, e.g. a count of 42
            // appends "  | 총 참여자 42명"; otherwise only the period shows.
            if (obj.VOTE_CNT_DISPLAY_FLG) {
                mInfo.setText(String.format("%s  | 총 참여자 %d명", obj.VOTE_PERIOD, obj.VOTE_CNT));
            } else {
                mInfo.setText(String.format("%s", obj.VOTE_PERIOD));
            }

        } else {
            mTitlePanel.setVisibility(View.GONE);
        }

        // Old rows are cleared first so that rebinding the same view never stacks rows. An empty
        // data object leaves the group empty, but the button bar is still configured below.
        removeAllVoteItemViews();
        for (VoteItemData item : obj) {
            addVoteItemView(item, obj.TERM_FINISHED, obj.VOTE_FINISHED, imageLoader, imgOptions, animateListener);
        }

        // Reset to visible on every bind because the hidden-header, closed case below can set it
        // GONE on an earlier bind.
        mLayoutVoteButton.setVisibility(View.VISIBLE);

        // With the header shown, an open vote shows vote, divider and result, and a closed one
        // (term or vote finished) keeps only the result button. With the header hidden, an open
        // vote shows only the vote button, and a closed one hides the whole bar.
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
