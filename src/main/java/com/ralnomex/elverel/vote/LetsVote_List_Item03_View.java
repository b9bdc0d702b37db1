/*
 * Shows a two-answer vote entry: a title panel, a thumbnail, two tappable answer areas with their
 * percentages and counts, a bar driven by the first answer's percent, and vote and result buttons.
 * bindView reads exactly the first two items of the data, keeps them in mItemData01 and
 * mItemData02 for the click handler, and sets visibility from the finished flags and the
 * hidden-title flag. One click listener dispatches by view id: title and result call the header
 * callback, the thumbnail forwards a media-link click with the first item, the answer areas toggle
 * an exclusive selection, and the vote button submits the item whose radio is selected.
 * onFinishInflate must run before bindView, since it resolves every child view.
 */
package com.ralnomex.elverel.vote;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnomex.elverel.R;
import com.ralnomex.elverel.data.VoteListDataObject;
import com.ralnomex.elverel.data.VoteListDataObject.VoteItemData;
import com.ralnomex.elverel.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class LetsVote_List_Item03_View extends LetsVote_List_Item_View {
	public View mTitlePanel = null;
	public TextView mTitle = null;
	public TextView mInfo = null;
	public View mLayoutVoteButton;
	public TextView mVoteButton;
	public TextView mResultButton;
	public ImageView mImageDivider;
	public LinearLayout mVoteRadioLayout_1;
	public ImageView mVoteRadioButton_1;
	public TextView mVoteTitle_1;
	public LinearLayout mVoteRadioLayout_2;
	public ImageView mVoteRadioButton_2;
	public TextView mVoteTitle_2;
	public ImageView mVoteThumb;
	public TextView mVotePercent_1;
	public TextView mVotePersons_1;
	public TextView mVotePercent_2;
	public TextView mVotePersons_2;
	public ImageView mIconLink;
	public CustomVoteBar mPercentSeekBar;
	private Context mContext;
	/**
	 * Set by bindView to the first two data items; the click handler submits or forwards these, so
	 * they stay null until the first bind.
	 */
	private VoteItemData mItemData01 = null;
	private VoteItemData mItemData02 = null;
	private boolean mIsHileTitlePanel = false;
	private boolean mIsVoteFinished = false;
	/**
	 * Stored by bindView and passed to showPopupSubmitTimes when an answer is tapped after voting
	 * has finished.
	 */
	private int mSubmitTimes = 0;
	private OnClickVoteListener mOnClickVoteListener = null;
	
	public LetsVote_List_Item03_View(Context context) {
		super(context);

		mContext = context;
		
		init();
	}

	public LetsVote_List_Item03_View(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		mContext = context;
		
		init();
	}

	private void init() {
		mIsHileTitlePanel = false;
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		mTitlePanel = this.findViewById(R.id.letsvote_list_type3_ly);
		mTitlePanel.setOnClickListener(mOnClickListener);
	    mTitle = (TextView) this.findViewById(R.id.letsvote_list_type3_title);
	    mInfo = (TextView) this.findViewById(R.id.letsvote_list_type3_info);
	    mVoteThumb = (ImageView)this.findViewById(R.id.letsvote_list_type3_banner);
	    mIconLink = (ImageView)this.findViewById(R.id.letsvote_list_type3_ic_link);
	    mVoteThumb.setOnClickListener(mOnClickListener);
	    // Hidden until bindView decides from the first item's link URL and media type.
	    mIconLink.setVisibility(View.GONE);
		
	    
		mVoteRadioLayout_1 = (LinearLayout)this.findViewById(R.id.letsvote_list_type3_radio_button_area1);
		mVoteRadioButton_1 = (ImageView)this.findViewById(R.id.letsvote_list_type3_radio_button1);
		mVoteTitle_1 = (TextView)this.findViewById(R.id.letsvote_list_type3_txt_title1);
		
		mVoteRadioLayout_2 = (LinearLayout)this.findViewById(R.id.letsvote_list_type3_radio_button_area2);
		mVoteRadioButton_2 = (ImageView)this.findViewById(R.id.letsvote_list_type3_radio_button2);
		mVoteTitle_2 = (TextView)this.findViewById(R.id.letsvote_list_type3_txt_title2);

		// The click listener is attached to the answer areas, not the radio images, so taps toggle
		// the selected state of the layouts.
		mVoteRadioLayout_1.setOnClickListener(mOnClickListener);
		mVoteRadioLayout_2.setOnClickListener(mOnClickListener);
	    
		mVotePercent_1 = (TextView)this.findViewById(R.id.letsvote_list_type3_vote_percent_1);
		mVotePersons_1 = (TextView)this.findViewById(R.id.letsvote_list_type3_vote_persons_1);
		mVotePercent_2 = (TextView)this.findViewById(R.id.letsvote_list_type3_vote_percent_2);
		mVotePersons_2 = (TextView)this.findViewById(R.id.letsvote_list_type3_vote_persons_2);
		
	    mPercentSeekBar = (CustomVoteBar) this.findViewById(R.id.letsvote_list_type3_seekbar);
	    
		mLayoutVoteButton = this.findViewById(R.id.letsvote_list_vote_btn_ly);
		mVoteButton = (TextView) this.findViewById(R.id.letsvote_list_type3_btn_vote);
	    mResultButton = (TextView) this.findViewById(R.id.letsvote_list_type3_btn_result);
	    mImageDivider = (ImageView) this.findViewById(R.id.letsvote_list_type3_line);
	   

	    mVoteButton.setOnClickListener(mOnClickListener);
	    mResultButton.setOnClickListener(mOnClickListener);
	}

	@Override
	public void setOnClickVoteListener(OnClickVoteListener listener) {
		mOnClickVoteListener = listener;
	}
	
	public void hideTitlePanel(boolean isHide) {
		mIsHileTitlePanel = isHide;
	}
	
	public void bindView(VoteListDataObject data, ImageLoader imageLoader, DisplayImageOptions options, ImageLoadingListener animateListener) {
		mIsVoteFinished = data.VOTE_FINISHED;
		mSubmitTimes = data.SUBMIT_TIMES;
		// Clears both answer areas so a reused view does not keep a selection from the data it
		// showed before.
		mVoteRadioLayout_1.setSelected(false);
		mVoteRadioLayout_2.setSelected(false);
		
		if (mIsHileTitlePanel == false ) {
			mTitlePanel.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(data.REMAINING_DAYS)) {
				mTitle.setText(String.format("%s %s", data.REMAINING_DAYS, data.VOTE_QTN_TEXT));
			} else {
				mTitle.setText(data.VOTE_QTN_TEXT);
			}
			
			if (data.VOTE_CNT_DISPLAY_FLG) {
				mInfo.setText(String.format("%s  | 총 참여자 %d명", data.VOTE_PERIOD, data.VOTE_CNT));
			} else {
				mInfo.setText(String.format("%s", data.VOTE_PERIOD));
			}
		} else {
			mTitlePanel.setVisibility(View.GONE);
		}
	
		// Only indexes 0 and 1 are read, so the data must hold at least two items; any beyond the
		// second are ignored.
		mItemData01 = data.get(0);
		mItemData02 = data.get(1);

		// The link icon shows only when the first item has a non-empty link URL and its MEDIA_TYPE
		// is 8 or 5; every other case hides it.
		if (!TextUtils.isEmpty(mItemData01.MEDIA_LINK_URL)) {
			if (mItemData01.MEDIA_TYPE == 8 || mItemData01.MEDIA_TYPE == 5) {
				mIconLink.setVisibility(View.VISIBLE);
			} else {
				mIconLink.setVisibility(View.GONE);
			}
		} else {
			mIconLink.setVisibility(View.GONE);
		}

		mVoteTitle_1.setText(mItemData01.ANSW_TEXT);
		// The literal percent sign is escaped as %%, so a VOTE_PERCENT of 40 shows "40%".
		mVotePercent_1.setText(String.format("%d%%", mItemData01.VOTE_PERCENT));
		// INVISIBLE rather than GONE keeps the count's space in the layout; the text is still set
		// either way.
		mVotePersons_1.setVisibility(mItemData01.VOTE_CNT_DISPLAY_FLG ? (View.VISIBLE):(View.INVISIBLE));
		mVotePersons_1.setText(String.format("(%d 명)", mItemData01.VOTE_CNT));
		
		mVoteTitle_2.setText(mItemData02.ANSW_TEXT);
		mVotePercent_2.setText(String.format("%d%%", mItemData02.VOTE_PERCENT));
		mVotePersons_2.setVisibility(mItemData02.VOTE_CNT_DISPLAY_FLG ? (View.VISIBLE):(View.INVISIBLE));
		mVotePersons_2.setText(String.format("(%d 명)", mItemData02.VOTE_CNT));
		
		// With zero total votes the bar is switched off instead of being drawn at 0; otherwise it
		// takes the first answer's percent, e.g. 40 for a 40/60 split.
		if (data.VOTE_CNT == 0) {
			mPercentSeekBar.setProgressOff();
		} else {
			mPercentSeekBar.setProgress(mItemData01.VOTE_PERCENT);
		}
		
		// The thumbnail always comes from the first item, loaded through Universal Image Loader
		// with the caller's options and listener.
		imageLoader.displayImage(mItemData01.THUMB_PATH, mVoteThumb, options, animateListener);
		
		// Reset first for the same reason as the visibility matrix below, which matches the list
		// view type plus the radio images: they turn INVISIBLE once the term or vote is finished,
		// keeping their space.
		mLayoutVoteButton.setVisibility(View.VISIBLE);
		if (mIsHileTitlePanel == false ) {
			if (data.TERM_FINISHED || data.VOTE_FINISHED) {
				mVoteRadioButton_1.setVisibility(View.INVISIBLE);
				mVoteRadioButton_2.setVisibility(View.INVISIBLE);
				mVoteButton.setVisibility(View.GONE);
				mImageDivider.setVisibility(View.GONE);
				mResultButton.setVisibility(View.VISIBLE);
			} else {
				mVoteRadioButton_1.setVisibility(View.VISIBLE);
				mVoteRadioButton_2.setVisibility(View.VISIBLE);
				mVoteButton.setVisibility(View.VISIBLE);
				mImageDivider.setVisibility(View.VISIBLE);
				mResultButton.setVisibility(View.VISIBLE);
			}
		} else {
			if (data.TERM_FINISHED || data.VOTE_FINISHED) {
				mVoteRadioButton_1.setVisibility(View.INVISIBLE);
				mVoteRadioButton_2.setVisibility(View.INVISIBLE);
				mLayoutVoteButton.setVisibility(View.GONE);
			} else {
				mVoteRadioButton_1.setVisibility(View.VISIBLE);
				mVoteRadioButton_2.setVisibility(View.VISIBLE);
				mVoteButton.setVisibility(View.VISIBLE);
				mImageDivider.setVisibility(View.GONE);
				mResultButton.setVisibility(View.GONE);
			}
		}
	}
	
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				// The title panel and the result button lead to the same header callback; nothing
				// happens when no listener is set.
				case R.id.letsvote_list_type3_ly:
				case R.id.letsvote_list_type3_btn_result:
					if (mOnClickVoteListener != null) {
						mOnClickVoteListener.onClickTitleHeader(LetsVote_List_Item03_View.this);
					}
					break;
				case R.id.letsvote_list_type3_banner:
					if (mOnClickVoteListener != null) {
						mOnClickVoteListener.onClickMediaLink(mVoteThumb, mItemData01);
					}
					break;
				case R.id.letsvote_list_type3_radio_button_area1:
					// After voting has finished, a tap on either answer only shows the popup with
					// the stored submit count.
					if (mIsVoteFinished) {
						showPopupSubmitTimes(mSubmitTimes);
					} else {
						LinearLayout tv_title = (LinearLayout)v;
						// A tap on a selected area clears it; a tap on an unselected area selects
						// it and clears the other, so at most one area is selected at a time.
						if (tv_title.isSelected()) {
							tv_title.setSelected(false);
						} else {
							tv_title.setSelected(true);
							mVoteRadioLayout_2.setSelected(false);
						}
					}
					break;
				case R.id.letsvote_list_type3_radio_button_area2:
					if (mIsVoteFinished) {
						showPopupSubmitTimes(mSubmitTimes);
					} else {
						LinearLayout tv_title = (LinearLayout)v;
						if (tv_title.isSelected()) {
							tv_title.setSelected(false);
						} else {
							tv_title.setSelected(true);
							mVoteRadioLayout_1.setSelected(false);
						}
					}
					break;
				// The radios are checked in order, so the first answer is submitted if both report
				// selected; if neither is selected, an alert asks the user to choose an item.
				case R.id.letsvote_list_type3_btn_vote:
					if (mOnClickVoteListener != null) {
						if (mVoteRadioButton_1.isSelected()) {
							mOnClickVoteListener.onClickVoteSubmit(LetsVote_List_Item03_View.this, mItemData01);
						} else if (mVoteRadioButton_2.isSelected()) {
							mOnClickVoteListener.onClickVoteSubmit(LetsVote_List_Item03_View.this, mItemData02);
						} else {
							Util.showAlertMsg(getContext(), "알림", "평가항목을 선택하세요.", "확인", null);
						}
					}
					break;
			}
			
		}
	};
}
