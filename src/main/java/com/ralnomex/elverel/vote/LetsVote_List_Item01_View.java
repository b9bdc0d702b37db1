/*
 * A list row for a two-answer vote, filled by bindView from a VoteListDataObject and reporting
 * clicks to an OnClickVoteListener. onFinishInflate looks up the child views and attaches one
 * shared click listener, which dispatches on the clicked view's id. The title panel and result
 * button report a header click, the answer titles report media links, the two radio images act as
 * an exclusive pair, and the vote button submits whichever answer is selected. hideTitlePanel must
 * be called before bindView to change what bindView shows, and clicks that pass answer data need a
 * prior bindView.
 */
package com.ralnomex.elverel.vote;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnomex.elverel.R;
import com.ralnomex.elverel.data.VoteListDataObject;
import com.ralnomex.elverel.util.Util;

public class LetsVote_List_Item01_View extends LetsVote_List_Item_View {

	public View mTitlePanel = null;
	public TextView mTitle = null;
	public TextView mInfo = null;
	public ImageView mWinBadge_1;
	public ImageView mWinBadge_2;
	public ImageView mVoteRadioButton_1;
	public TextView mVoteTitle_1;
	public TextView mVotePercent_1;
	public TextView mVotePersons_1;
	public ImageView mVoteRadioButton_2;
	public TextView mVoteTitle_2;
	public TextView mVotePercent_2;
	public TextView mVotePersons_2;
	public CustomVoteBar mPercentSeekBar;

	public View mLayoutVoteButton;
	public TextView mVoteButton;
	public TextView mResultButton;
	public ImageView mImageDivider;

	// data
	private VoteListDataObject.VoteItemData mItemData01 = null;
	private VoteListDataObject.VoteItemData mItemData02 = null;

	// internal data
	private boolean mIsHileTitlePanel = false;
	
	// vote finished
	private boolean mIsVoteFinished = false;
	
	/**
	 * Taken from the bound data and passed to the popup shown when a finished vote's radio button
	 * is tapped.
	 */
	private int mSubmitTimes = 0;

	private OnClickVoteListener mOnClickVoteListener = null;

	public LetsVote_List_Item01_View(Context context) {
		super(context);

		init();
	}

	public LetsVote_List_Item01_View(Context context, AttributeSet attrs) {
		super(context, attrs);

		init();
	}

	private void init() {
		mIsHileTitlePanel = false;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		mTitlePanel = findViewById(R.id.letsvote_list_type1_ly);
		mTitlePanel.setOnClickListener(mOnClickListener);

		mTitle = (TextView) findViewById(R.id.letsvote_list_type1_title);
		mInfo = (TextView) findViewById(R.id.letsvote_list_type1_info);

		mWinBadge_1 = (ImageView) findViewById(R.id.letsvote_list_type1_win1);
		mWinBadge_2 = (ImageView) findViewById(R.id.letsvote_list_type1_win2);

		mVoteRadioButton_1 = (ImageView) findViewById(R.id.letsvote_list_type1_radio_button1);
		mVoteTitle_1 = (TextView) findViewById(R.id.letsvote_list_type1_vote_title1);
		mVoteRadioButton_2 = (ImageView) findViewById(R.id.letsvote_list_type1_radio_button2);
		mVoteTitle_2 = (TextView) findViewById(R.id.letsvote_list_type1_vote_title2);

		mVoteRadioButton_1.setOnClickListener(mOnClickListener);
		mVoteRadioButton_2.setOnClickListener(mOnClickListener);

		mVotePercent_1 = (TextView) findViewById(R.id.letsvote_list_type1_vote_percent_1);
		mVotePersons_1 = (TextView) findViewById(R.id.letsvote_list_type1_vote_persons_1);
		mVotePercent_2 = (TextView) findViewById(R.id.letsvote_list_type1_vote_percent_2);
		mVotePersons_2 = (TextView) findViewById(R.id.letsvote_list_type1_vote_persons_2);
		mPercentSeekBar = (CustomVoteBar) findViewById(R.id.letsvote_list_type1_seekbar);

		mLayoutVoteButton = findViewById(R.id.letsvote_list_vote_btn_ly);
		mVoteButton = (TextView) findViewById(R.id.letsvote_list_type1_btn_vote);
		mResultButton = (TextView) findViewById(R.id.letsvote_list_type1_btn_result);
		mImageDivider = (ImageView) findViewById(R.id.letsvote_list_type1_line);

		mVoteButton.setOnClickListener(mOnClickListener);
		mResultButton.setOnClickListener(mOnClickListener);
	}

	@Override
	public void setOnClickVoteListener(OnClickVoteListener listener) {
		mOnClickVoteListener = listener;
	}

	public void hideTitlePanel(boolean hide) {
		mIsHileTitlePanel = hide;
	}

	public void bindView(VoteListDataObject data) {

		// vote finish
		mIsVoteFinished = data.VOTE_FINISHED;
		// Both are kept for the click handler, which reads them after binding.
		mSubmitTimes = data.SUBMIT_TIMES;

		// title panel
		if (mIsHileTitlePanel == false) {
			mTitlePanel.setVisibility(View.VISIBLE);

			// With remaining days present, the title is prefixed with them and a space; otherwise
			// only the question text is shown.
			if (!TextUtils.isEmpty(data.REMAINING_DAYS)) {
				mTitle.setText(String.format("%s %s", data.REMAINING_DAYS,
						data.VOTE_QTN_TEXT));
			} else {
				mTitle.setText(data.VOTE_QTN_TEXT);
			}

			// vote cnt display flag condition
			if (data.VOTE_CNT_DISPLAY_FLG) {
				mInfo.setText(String.format("%s  | 총 참여자 %d명", data.VOTE_PERIOD, data.VOTE_CNT));
			} else {
				mInfo.setText(String.format("%s", data.VOTE_PERIOD ));
			}
		} else {
			mTitlePanel.setVisibility(View.GONE);
		}

		// copy
		mItemData01 = data.get(0);
		mItemData02 = data.get(1);
		// Selection is cleared on every bind so that a previous choice on this row never carries
		// over to new data.
		mVoteRadioButton_1.setSelected(false);
		mVoteRadioButton_2.setSelected(false);

		// win badge
		if (data.TERM_FINISHED) {
			mWinBadge_1.setVisibility(mItemData01.isWinItem() ? View.VISIBLE : View.INVISIBLE);
			mWinBadge_2.setVisibility(mItemData02.isWinItem() ? View.VISIBLE : View.INVISIBLE);
		} else {
			mWinBadge_1.setVisibility(View.INVISIBLE);
			mWinBadge_2.setVisibility(View.INVISIBLE);
		}

		// item 1
		mVoteTitle_1.setText(mItemData01.ANSW_TEXT);
		mVotePercent_1.setText(String.format("%d%%", mItemData01.VOTE_PERCENT));
		// The count text is always written; each item's own display flag decides whether it shows.
		mVotePersons_1.setVisibility(mItemData01.VOTE_CNT_DISPLAY_FLG ? View.VISIBLE : View.INVISIBLE);
		mVotePersons_1.setText(String.format("(%d 명)", mItemData01.VOTE_CNT));

		// item 2
		mVoteTitle_2.setText(mItemData02.ANSW_TEXT);
		mVotePercent_2.setText(String.format("%d%%", mItemData02.VOTE_PERCENT));
		mVotePersons_2.setVisibility(mItemData02.VOTE_CNT_DISPLAY_FLG ? View.VISIBLE : View.INVISIBLE);
		mVotePersons_2.setText(String.format("(%d 명)", mItemData02.VOTE_CNT));

		// EVENT
		mVoteTitle_1.setOnClickListener(mOnClickListener);
		mVoteTitle_2.setOnClickListener(mOnClickListener);

		// SEEK BAR
		if (data.VOTE_CNT == 0) {
			mPercentSeekBar.setProgressOff();
		} else {
			mPercentSeekBar.setProgress(mItemData01.VOTE_PERCENT);
		}

		// BUTTON
		mLayoutVoteButton.setVisibility(View.VISIBLE);

		// title panel shown
		if (mIsHileTitlePanel == false) {
			// VOTE BUTTON
			if (data.TERM_FINISHED == false && data.VOTE_FINISHED == false) {
				// visible
				mVoteRadioButton_1.setVisibility(View.VISIBLE);
				mVoteRadioButton_2.setVisibility(View.VISIBLE);
				mVoteButton.setVisibility(View.VISIBLE);
				mImageDivider.setVisibility(View.VISIBLE);				
				mResultButton.setVisibility(View.VISIBLE);
			} else {
				// hide
				mVoteRadioButton_1.setVisibility(View.INVISIBLE);
				mVoteRadioButton_2.setVisibility(View.INVISIBLE);
				mVoteButton.setVisibility(View.GONE);
				mImageDivider.setVisibility(View.GONE);				
				mResultButton.setVisibility(View.VISIBLE);
			}
		} else {
			// title panel hidden (result button not shown)
			if (data.TERM_FINISHED == false && data.VOTE_FINISHED == false) {
				// visible
				mVoteRadioButton_1.setVisibility(View.VISIBLE);
				mVoteRadioButton_2.setVisibility(View.VISIBLE);
				mVoteButton.setVisibility(View.VISIBLE);
				mImageDivider.setVisibility(View.GONE);				
				mResultButton.setVisibility(View.GONE);
			} else {
				// hide
				mVoteRadioButton_1.setVisibility(View.INVISIBLE);
				mVoteRadioButton_2.setVisibility(View.INVISIBLE);
				mLayoutVoteButton.setVisibility(View.GONE);
			}
		}
	}

	private OnClickListener mOnClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// The title panel and result button share one action; every listener call is skipped
			// while no listener is set.
			switch (v.getId()) {
			case R.id.letsvote_list_type1_ly:
			case R.id.letsvote_list_type1_btn_result:
				if (mOnClickVoteListener != null) {
					mOnClickVoteListener.onClickTitleHeader(LetsVote_List_Item01_View.this);
				}
				break;
			case R.id.letsvote_list_type1_vote_title1:
				if (mOnClickVoteListener != null) {
					mOnClickVoteListener.onClickMediaLink(mVoteTitle_1, mItemData01);
				}
				break;
			case R.id.letsvote_list_type1_vote_title2:
				if (mOnClickVoteListener != null) {
					mOnClickVoteListener.onClickMediaLink(mVoteTitle_2, mItemData02);
				}
				break;
			case R.id.letsvote_list_type1_radio_button1:
				// On a finished vote the popup is shown, and the tap still toggles the selection
				// below.
				if (mIsVoteFinished) {
					showPopupSubmitTimes(mSubmitTimes);
				}
				ImageView iv1 = (ImageView) v;
				// Tapping a selected radio clears it; selecting one clears the other, so at most
				// one is selected.
				if (iv1.isSelected()) {
					iv1.setSelected(false);
				} else {
					iv1.setSelected(true);
					mVoteRadioButton_2.setSelected(false);
				}
				break;

			case R.id.letsvote_list_type1_radio_button2:
				if (mIsVoteFinished) {
					showPopupSubmitTimes(mSubmitTimes);
				}
				ImageView iv2 = (ImageView) v;
				if (iv2.isSelected()) {
					iv2.setSelected(false);
				} else {
					iv2.setSelected(true);
					mVoteRadioButton_1.setSelected(false);
				}
				break;

			case R.id.letsvote_list_type1_btn_vote:
				if (mOnClickVoteListener != null) {

					// With neither radio selected, an alert asks the user to choose an answer and
					// nothing is submitted.
					if (mVoteRadioButton_1.isSelected()) {
						mOnClickVoteListener.onClickVoteSubmit(LetsVote_List_Item01_View.this, mItemData01);
					} else if (mVoteRadioButton_2.isSelected()) {
						mOnClickVoteListener.onClickVoteSubmit(LetsVote_List_Item01_View.this, mItemData02);
					} else {
						Util.showAlertMsg(getContext(), "알림",
								"평가항목을 선택하세요.", "확인", null);
					}
				}
				break;
			}
		}
	};
}
