/*
 * Shows a two-option vote as one list row. onFinishInflate looks up the child views and attaches
 * one shared click listener to the clickable ones. bindView then fills those views from a
 * VoteListDataObject and stores the finished flag, the submit count and both options. The click
 * handler reads that stored state to toggle a single choice, or to forward title, thumbnail and
 * submit clicks to the registered OnClickVoteListener. Call hideTitlePanel before bindView, since
 * only bindView reads the hide flag.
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
import com.ralnomex.elverel.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class LetsVote_List_Item05_View extends LetsVote_List_Item_View {

	private Context mContext;

	public LetsVote_List_Item05_View(Context context) {
		super(context);

		mContext = context;
		init();
	}

	public LetsVote_List_Item05_View(Context context, AttributeSet attrs) {
		super(context, attrs);

		mContext = context;
		init();
	}

	public View mTitlePanel = null;
	public TextView mTitle = null;
	public TextView mInfo = null;
	public ImageView mWinBadge_1;
	public ImageView mWinBadge_2;
	public LinearLayout mVoteRadioArea_1;
	public ImageView mVoteRadioButton_1;

	public ImageView mVoteThumb_1;
	public TextView mVoteTitle_1;
	public TextView mVotePlayTime_1;

	public LinearLayout mVoteRadioArea_2;
	public ImageView mVoteRadioButton_2;

	public ImageView mVoteThumb_2;
	public TextView mVoteTitle_2;
	public TextView mVotePlayTime_2;

	public TextView mVotePercent_1;
	public TextView mVotePersons_1;

	public TextView mVotePercent_2;
	public TextView mVotePersons_2;

	public CustomVoteBar mPercentSeekBar;
	public View mLayoutVoteButton;
	public TextView mVoteButton;
	public TextView mResultButton;
	public ImageView mImageDivider;

	/**
	 * These hold the first two options of the last bound vote, so thumbnail and submit clicks can
	 * pass the matching item to the listener.
	 */
	private VoteListDataObject.VoteItemData mItemData01 = null;
	private VoteListDataObject.VoteItemData mItemData02 = null;

	/**
	 * When true, bindView hides the title panel and uses the compact button layout.
	 */
	private boolean mIsHileTitlePanel = false;

	/**
	 * bindView copies these from the vote data; the radio-area clicks read them to decide between
	 * toggling a choice and calling showPopupSubmitTimes.
	 */
	private boolean mIsVoteFinished = false;
	private int mSubmitTimes = 0;

	private void init() {

		mIsHileTitlePanel = false;
	}

	/**
	 * Every lookup and listener registration happens here, so the public view fields stay null
	 * until inflation finishes and bindView must not run before this.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		mTitlePanel = findViewById(R.id.letsvote_list_type5_ly);
		mTitlePanel.setOnClickListener(mOnClickListener);

		mTitle = (TextView) findViewById(R.id.letsvote_list_type5_title);
		mInfo = (TextView) findViewById(R.id.letsvote_list_type5_info);

		mWinBadge_1 = (ImageView) findViewById(R.id.letsvote_list_type5_win1);
		mWinBadge_2 = (ImageView) findViewById(R.id.letsvote_list_type5_win2);

		// 선택버튼
		mVoteRadioArea_1 = (LinearLayout) findViewById(R.id.letsvote_list_type5_radio_button_area1);
		mVoteRadioButton_1 = (ImageView) findViewById(R.id.letsvote_list_type5_radio_button1);

		// 섬네일 이미지
		mVoteThumb_1 = (ImageView) findViewById(R.id.letsvote_list_type5_thumb1);
		mVotePlayTime_1 = (TextView) findViewById(R.id.letsvote_list_type5_thumb_time1);
		mVoteTitle_1 = (TextView) findViewById(R.id.letsvote_list_type5_txt_title1);

		// 선택버튼
		mVoteRadioArea_2 = (LinearLayout) findViewById(R.id.letsvote_list_type5_radio_button_area2);
		mVoteRadioButton_2 = (ImageView) findViewById(R.id.letsvote_list_type5_radio_button2);

		mVoteThumb_2 = (ImageView) findViewById(R.id.letsvote_list_type5_thumb2);
		mVotePlayTime_2 = (TextView) findViewById(R.id.letsvote_list_type5_thumb_time2);
		mVoteTitle_2 = (TextView) findViewById(R.id.letsvote_list_type5_txt_title2);

		// 선택버튼 click event
		mVoteRadioArea_1.setOnClickListener(mOnClickListener);
		mVoteRadioArea_2.setOnClickListener(mOnClickListener);

		// 썸네일 click event
		mVoteThumb_1.setOnClickListener(mOnClickListener);
		mVoteThumb_2.setOnClickListener(mOnClickListener);

		mVotePercent_1 = (TextView) findViewById(R.id.letsvote_list_type5_vote_percent_1);
		mVotePersons_1 = (TextView) findViewById(R.id.letsvote_list_type5_vote_persons_1);

		mVotePercent_2 = (TextView) findViewById(R.id.letsvote_list_type5_vote_percent_2);
		mVotePersons_2 = (TextView) findViewById(R.id.letsvote_list_type5_vote_persons_2);

		mPercentSeekBar = (CustomVoteBar) findViewById(R.id.letsvote_list_type5_seekbar);

		mLayoutVoteButton = findViewById(R.id.letsvote_list_vote_btn_ly);
		mVoteButton = (TextView) findViewById(R.id.letsvote_list_type5_btn_vote);
		mResultButton = (TextView) findViewById(R.id.letsvote_list_type5_btn_result);

		mImageDivider = (ImageView) findViewById(R.id.letsvote_list_type5_line);

		// 투표하기 click event
		mVoteButton.setOnClickListener(mOnClickListener);

		// 결과보기 click event
		mResultButton.setOnClickListener(mOnClickListener);
	}

	private OnClickVoteListener mOnClickVoteListener = null;

	@Override
	public void setOnClickVoteListener(OnClickVoteListener listener) {
		mOnClickVoteListener = listener;
	}

	/**
	 * This only stores the flag, so it takes effect on the next bindView call.
	 */
	public void hideTitlePanel(boolean isHide) {
		mIsHileTitlePanel = isHide;
	}

	/**
	 * Reads options 0 and 1 of voteData, so the data must contain at least two items.
	 */
	public void bindView(VoteListDataObject voteData, ImageLoader imageLoader, DisplayImageOptions options, ImageLoadingListener animateListener) {

		mIsVoteFinished = voteData.VOTE_FINISHED;
		mSubmitTimes = voteData.SUBMIT_TIMES;

		boolean isTermFinished = voteData.TERM_FINISHED;

		if (!mIsHileTitlePanel) {
			mTitlePanel.setVisibility(View.VISIBLE);

			// With remaining-days text, the title becomes that text, one space, then the question;
			// otherwise it is the question alone.
			if (!TextUtils.isEmpty(voteData.REMAINING_DAYS))
				mTitle.setText(String.format("%s %s", voteData.REMAINING_DAYS, voteData.VOTE_QTN_TEXT));
			else
				mTitle.setText(voteData.VOTE_QTN_TEXT);

			// When the count flag is set, the info line becomes the period followed by the total
			// participant count.
			if (voteData.VOTE_CNT_DISPLAY_FLG)
				mInfo.setText(String.format("%s  | 총 참여자 %d명", voteData.VOTE_PERIOD, voteData.VOTE_CNT));
			else
				mInfo.setText(String.format("%s", voteData.VOTE_PERIOD));
		} else {
			mTitlePanel.setVisibility(View.GONE);
		}

		mItemData01 = voteData.get(0);
		mItemData02 = voteData.get(1);

		// Win badges appear only after the term has ended, and only on items reporting isWinItem;
		// otherwise both stay invisible but keep their space.
		if (isTermFinished) {
			mWinBadge_1.setVisibility(mItemData01.isWinItem() ? View.VISIBLE : View.INVISIBLE);
			mWinBadge_2.setVisibility(mItemData02.isWinItem() ? View.VISIBLE : View.INVISIBLE);
		} else {
			mWinBadge_1.setVisibility(View.INVISIBLE);
			mWinBadge_2.setVisibility(View.INVISIBLE);
		}

		mVoteTitle_1.setText(mItemData01.ANSW_TEXT);
		mVotePlayTime_1.setText(mItemData01.RUNNING_TIME);

		// A percent of 62 is shown as "62%". The "%%" in the pattern yields a literal percent
		// sign.
		mVotePercent_1.setText(String.format("%d%%", mItemData01.VOTE_PERCENT));
		mVotePersons_1.setVisibility(mItemData01.VOTE_CNT_DISPLAY_FLG ? View.VISIBLE : View.INVISIBLE);
		mVotePersons_1.setText(String.format("(%d 명)", mItemData01.VOTE_CNT));

		mVoteTitle_2.setText(mItemData02.ANSW_TEXT);
		mVotePlayTime_2.setText(mItemData02.RUNNING_TIME);

		mVotePercent_2.setText(String.format("%d%%", mItemData02.VOTE_PERCENT));
		mVotePersons_2.setVisibility(mItemData02.VOTE_CNT_DISPLAY_FLG ? View.VISIBLE : View.INVISIBLE);
		mVotePersons_2.setText(String.format("(%d 명)", mItemData02.VOTE_CNT));

		// A total count of zero switches the bar off instead of drawing a 0 value. Otherwise the
		// bar takes the first item's percent.
		if (voteData.VOTE_CNT == 0) {
			mPercentSeekBar.setProgressOff();
		} else {
			mPercentSeekBar.setProgress(mItemData01.VOTE_PERCENT);
		}

		imageLoader.displayImage(mItemData01.THUMB_PATH, mVoteThumb_1, options, animateListener);
		imageLoader.displayImage(mItemData02.THUMB_PATH, mVoteThumb_2, options, animateListener);

		// Reset to visible first, because a view bound earlier in the compact finished state had
		// this layout set to GONE.
		mLayoutVoteButton.setVisibility(View.VISIBLE);

		// Clears any choice left from a previous bind, so a reused row never starts with an option
		// preselected.
		mVoteRadioArea_1.setSelected(false);
		mVoteRadioArea_2.setSelected(false);

		// With the title shown, a finished term or vote hides the choices and the vote button and
		// keeps only the result button. An open vote shows all of them.
		if (!mIsHileTitlePanel) {
			if (isTermFinished || mIsVoteFinished) {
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
			// With the title hidden, a finished vote removes the whole button layout. An open vote
			// shows only the vote button, with no divider and no result button.
			if (isTermFinished || mIsVoteFinished) {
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

	/**
	 * A single listener serves every clickable child and dispatches on the view id. Each branch
	 * that reaches the outer listener first checks it for null.
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {

				// The title panel and the result button both lead to onClickTitleHeader with this
				// row.
				case R.id.letsvote_list_type5_ly: // 타이틀 영역
				case R.id.letsvote_list_type5_btn_result: // 결과보기
					if (mOnClickVoteListener != null)
						mOnClickVoteListener.onClickTitleHeader(LetsVote_List_Item05_View.this);
					break;

				// Passes the tapped thumbnail and its bound option so the listener can open the
				// option's media.
				case R.id.letsvote_list_type5_thumb1: // 섬네일
					if (mOnClickVoteListener != null) {
						mOnClickVoteListener.onClickMediaLink(mVoteThumb_1, mItemData01);
					}
					break;

				case R.id.letsvote_list_type5_thumb2: // 섬네일
					if (mOnClickVoteListener != null) {
						mOnClickVoteListener.onClickMediaLink(mVoteThumb_2, mItemData02);
					}
					break;

				// Once the vote is finished, tapping a choice shows the submit-times popup instead
				// of changing the selection.
				case R.id.letsvote_list_type5_radio_button_area1: // 선택상자(왼쪽)
					if (mIsVoteFinished) {
						showPopupSubmitTimes(mSubmitTimes);
					} else {
						LinearLayout leftRadio = (LinearLayout) v;

						// Tapping the selected area clears it, and tapping the other area moves
						// the selection. So at most one area is selected, and none is allowed.
						if (leftRadio.isSelected()) {
							leftRadio.setSelected(false);
						} else {
							leftRadio.setSelected(true);
							mVoteRadioArea_2.setSelected(false);
						}
					}
					break;

				case R.id.letsvote_list_type5_radio_button_area2: // 선택상자(오른쪽)
					if (mIsVoteFinished) {
						showPopupSubmitTimes(mSubmitTimes);
					} else {
						LinearLayout rightRadio = (LinearLayout) v;

						if (rightRadio.isSelected()) {
							rightRadio.setSelected(false);
						} else {
							rightRadio.setSelected(true);
							mVoteRadioArea_1.setSelected(false);
						}
					}
					break;

				// Submission goes through the listener with the chosen option. It reads the radio
				// button images' selected state, not the radio areas that the toggle code sets.
				case R.id.letsvote_list_type5_btn_vote: // 투표하기
					if (mOnClickVoteListener != null) {
						// If both report selected, the first option wins because it is checked
						// first.
						if (mVoteRadioButton_1.isSelected()) {
							mOnClickVoteListener.onClickVoteSubmit(LetsVote_List_Item05_View.this, mItemData01);
						} else if (mVoteRadioButton_2.isSelected()) {
							mOnClickVoteListener.onClickVoteSubmit(LetsVote_List_Item05_View.this, mItemData02);
						} else {
							// With neither option selected, an alert asks the user to choose an
							// item, and nothing is submitted.
							Util.showAlertMsg(getContext(), "알림", "평가항목을 선택하세요.", "확인",null);
						}
					}
					break;

				default:
					break;
			}
		}
	};
}
