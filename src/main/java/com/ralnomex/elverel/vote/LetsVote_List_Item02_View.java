/*
 * Shows one vote entry as a title panel plus a variable list of answer rows, one inflated row per
 * VoteItemData, and lets the user pick one row and submit it. bindView copies the finished flag
 * and submit count into fields, rebuilds the rows through removeAllVoteItemViews and
 * addVoteItemView, then sets button visibility from the term and vote finished flags. Row clicks
 * reach mOnClickVoteRadioListener, which keeps at most one row selected; the vote button scans the
 * rows for a selected one and hands its tagged data to the OnClickVoteListener. onFinishInflate
 * must run before bindView, because it resolves the child views and caches the inflater.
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

public class LetsVote_List_Item02_View extends LetsVote_List_Item_View {
	public View mTitlePanel = null;
	public TextView mTitle = null;
	public TextView mInfo = null;
	public ViewGroup mVoteItemGroupLayout;
	public View mLayoutVoteButton;
	public TextView mVoteButton;
	public TextView mResultButton;
	public ImageView mImageDivider;
	
	private LayoutInflater mInflater = null;
	private boolean mIsHileTitlePanel = false;
	private boolean mIsVoteFinished = false;
	private int mSubmitTimes = 0;
	
	/**
	 * Shared by every row added in addVoteItemView. When the vote is finished, a click only shows
	 * the submit-times popup with the count stored by bindView; otherwise it walks all rows so
	 * that only the clicked one can stay selected.
	 */
	private OnClickVoteRadioListener mOnClickVoteRadioListener = new OnClickVoteRadioListener() {
		@Override
		public void onClick(ImageView radio, VoteItemData itemData) {
			if (mIsVoteFinished) {
				showPopupSubmitTimes(mSubmitTimes);
			} else {
				for (int i = 0; i < mVoteItemGroupLayout.getChildCount(); i++ ) {
					LetsVote_List_Item_Type02_View itemview = (LetsVote_List_Item_Type02_View)mVoteItemGroupLayout.getChildAt(i);
					// The clicked radio toggles while every other row is deselected, so clicking
					// the same radio twice leaves nothing selected.
					if (radio.equals(itemview.getRadioButton())) {
						if (radio.isSelected()) {
							radio.setSelected(false);
						} else {
							radio.setSelected(true);
						}
					} else {
						if (itemview.isSelected()) {
							itemview.setSelected(false);
						}
	
					}
				}
			}
		};
		
		@Override
		public void onClickMedia(View view, VoteItemData itemData) {
			if (mOnClickVoteListener != null) {
				mOnClickVoteListener.onClickMediaLink(view, itemData);
			}
		}
	};
	
	private OnClickVoteListener mOnClickVoteListener = null;

	/**
	 * Assigned during construction, so it already exists when onFinishInflate registers it; the
	 * title panel and the result button both lead to onClickTitleHeader.
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.letsvote_list_type2_ly:
				case R.id.letsvote_list_type2_btn_result:
					if (mOnClickVoteListener != null) {
						mOnClickVoteListener.onClickTitleHeader(LetsVote_List_Item02_View.this);
					}
					break;
				case R.id.letsvote_list_type2_btn_vote:
					if (mOnClickVoteListener != null) {
						// i is declared outside the loop so the check after it can tell whether
						// the scan broke early: with 3 rows and none selected the loop ends at i =
						// 3, which equals the child count. Only the first selected row is
						// submitted.
						int i = 0;
						for (; i < mVoteItemGroupLayout.getChildCount(); i++ ) {
							LetsVote_List_Item_Type02_View itemview = (LetsVote_List_Item_Type02_View)mVoteItemGroupLayout.getChildAt(i);
							if (itemview.isSelected()) {
								// The tag is the VoteItemData set in addVoteItemView, so the
								// listener receives the same object the row was bound with.
								VoteItemData itemdata = (VoteItemData)itemview.getTag();
								mOnClickVoteListener.onClickVoteSubmit(LetsVote_List_Item02_View.this, itemdata);
								break;
							}
						}
						// no item selected
						if (i >= mVoteItemGroupLayout.getChildCount()) {
							Util.showAlertMsg(getContext(), "알림", "평가항목을 선택하세요.", "확인", null);
						}
					}
					break;
			}
			
		}
	};
	
	public LetsVote_List_Item02_View(Context context) {
		super(context);
		init();
	}

	public LetsVote_List_Item02_View(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		// Only resets the hide flag; child views are not available until onFinishInflate.
		mIsHileTitlePanel = false;
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// Cached here for addVoteItemView, which runs on every bind.
		mInflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		mTitlePanel = this.findViewById(R.id.letsvote_list_type2_ly);
		mTitlePanel.setOnClickListener(mOnClickListener);
	    mTitle = (TextView) this.findViewById(R.id.letsvote_list_type2_title);
	    mInfo = (TextView) this.findViewById(R.id.letsvote_list_type2_info);
	    mVoteItemGroupLayout = (ViewGroup) this.findViewById(R.id.letsvote_list_type2_item_layout);
		mLayoutVoteButton = this.findViewById(R.id.letsvote_list_vote_btn_ly);
		mVoteButton = (TextView) this.findViewById(R.id.letsvote_list_type2_btn_vote);
	    mResultButton = (TextView) this.findViewById(R.id.letsvote_list_type2_btn_result);
	    mImageDivider = (ImageView) this.findViewById(R.id.letsvote_list_type2_line);
	   
	    mVoteButton.setOnClickListener(mOnClickListener);
	    mResultButton.setOnClickListener(mOnClickListener);
	}

	public void removeAllVoteItemViews() {
		mVoteItemGroupLayout.removeAllViews();
	}
	
	public void addVoteItemView(VoteItemData item, boolean isTermFinished, boolean isVoteFinished) {
		// Inflated with no parent and attached only by addView below; the tag is set before
		// binding so the click handlers can read it back.
		LetsVote_List_Item_Type02_View itemview = (LetsVote_List_Item_Type02_View)mInflater.inflate(R.layout.letsvote_list_type2_item, null);
		itemview.setTag(item);
		itemview.setOnClickVoteRadioListener(mOnClickVoteRadioListener);
		itemview.bindView(item, isTermFinished, isVoteFinished);
		mVoteItemGroupLayout.addView(itemview);
	}
	
	@Override
	public void setOnClickVoteListener(OnClickVoteListener listener) {
		mOnClickVoteListener = listener;
	}
	
	/**
	 * Only stores the flag; it takes effect on the next bindView, so call it before binding.
	 */
	public void hideTitlePanel(boolean isHide) {
		mIsHileTitlePanel = isHide;
	}
	
	public void bindView(VoteListDataObject data) {
		mIsVoteFinished = data.VOTE_FINISHED;
		mSubmitTimes = data.SUBMIT_TIMES;
		
		if (mIsHileTitlePanel == false ) {
			mTitlePanel.setVisibility(View.VISIBLE);
			// The remaining-days text is prefixed with one space, e.g. REMAINING_DAYS "3" and
			// question "Q" give "3 Q"; an empty value shows the question alone.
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
		
		// Rows are rebuilt from scratch on each bind, so any selection from earlier data is
		// discarded along with the old rows.
		this.removeAllVoteItemViews();
		for(VoteItemData item : data) {
			this.addVoteItemView(item, data.TERM_FINISHED, data.VOTE_FINISHED);
		}
	    
		// Reset to visible first because the hidden-panel, finished branch may have set it GONE on
		// an earlier bind of this same view.
		mLayoutVoteButton.setVisibility(View.VISIBLE);
		if (mIsHileTitlePanel == false ) {
			// With the panel shown, a finished term or vote leaves only the result button, and an
			// open vote shows vote, divider and result; with the panel hidden, finished hides the
			// whole button row and open shows the vote button alone.
			if (data.TERM_FINISHED || data.VOTE_FINISHED) {
				mVoteButton.setVisibility(View.GONE);
				mImageDivider.setVisibility(View.GONE);
				mResultButton.setVisibility(View.VISIBLE);
			} else {
				mVoteButton.setVisibility(View.VISIBLE);
				mImageDivider.setVisibility(View.VISIBLE);
				mResultButton.setVisibility(View.VISIBLE);
			}
		} else {
			if (data.TERM_FINISHED || data.VOTE_FINISHED) {
				mLayoutVoteButton.setVisibility(View.GONE);
			} else {
				mVoteButton.setVisibility(View.VISIBLE);
				mImageDivider.setVisibility(View.GONE);
				mResultButton.setVisibility(View.GONE);
			}
		}
	}
}
