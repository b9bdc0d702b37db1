/*
 * Renders a two-option vote card. bindView copies the first two entries of a VoteListDataObject
 * into paired title, thumbnail, play-time, percentage and count views, sets the shared vote bar
 * and decides which radios and buttons show. onFinishInflate must run first, because it looks up
 * every child view and wires them all to the single mOnClickListener, which routes taps by view
 * id. Radio choices are held only in view selection state, and the listener given to
 * setOnClickVoteListener receives header, media and submit events. hideTitlePanel changes the
 * layout only at the next bindView.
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

public class LetsVote_List_Item06_View extends LetsVote_List_Item_View {

	
	public CustomVoteBar			mPercentSeekBar;
	public View						mTitlePanel = null;
	public TextView				mTitle = null;
	public TextView				mInfo = null;
	public ImageView				mWinBadge_1;
	public ImageView				mWinBadge_2;
	
	public TextView				mVotePlayTime_1;
	public TextView				mVotePlayTime_2;
	public ImageView				mVoteThumb_1;
	public ImageView				mVoteThumb_2;
	public TextView				mVoteTitle_1;
	public TextView				mVoteTitle_2;
	public TextView				mVotePercent_1;
	public TextView				mVotePersons_1;
	public TextView				mVotePercent_2;
	public TextView				mVotePersons_2;
	public ImageView 				mVoteRadioButton_1;
	public ImageView 				mVoteRadioButton_2;
	
	/**
	 * The two entries bound last; the thumbnail and submit handlers pass these to the listener, so
	 * they are null until bindView has run.
	 */
	private VoteItemData			mItemData01 = null;
	private VoteItemData			mItemData02 = null;
	
	public LinearLayout 			mVoteRadioLayout_1;
	public LinearLayout 			mVoteRadioLayout_2;
	
	/**
	 * When true, bindView hides the header and uses the compact button layout; it is read only
	 * inside bindView.
	 */
	private boolean 				mIsHileTitlePanel = false;
	
	/**
	 * Copied from the bound data; while true, radio taps show the submit-count popup instead of
	 * changing the selection.
	 */
	private boolean				mIsVoteFinished = false;
	private int					mSubmitTimes = 0;
	
	private OnClickVoteListener 	mOnClickVoteListener = null;
	
	public View 					mLayoutVoteButton;
	public ImageView				mImageDivider;
	public TextView				mVoteButton;
	public TextView				mResultButton;
	
	
	/**
	 * Every clickable child shares this handler; each case is keyed on the view id, and ids not
	 * listed here are ignored.
	 */
	private OnClickListener 		mOnClickListener = new OnClickListener() {
		
		
		@Override
		public void onClick(View v) {
			
			LinearLayout radioArea;
			switch(v.getId())
			{
			
			// 투표결과 이동
			case R.id.letsvote_list_type6_ly:
			// The header panel and the result button both open the results through the same
			// listener call; with no listener set the tap does nothing.
			case R.id.letsvote_list_type6_btn_result:
				if(mOnClickVoteListener!=null)
					mOnClickVoteListener.onClickTitleHeader(LetsVote_List_Item06_View.this);
				break;
			
			// 라디오
			case R.id.letsvote_list_type6_radio_button_area1:
				if(mIsVoteFinished)
				{
					showPopupSubmitTimes(mSubmitTimes);
				}
				else
				{
					// Tapping a selected area clears it, while tapping an unselected one selects
					// it and clears the other, so at most one of the two areas is selected.
					radioArea = (LinearLayout) v;
					if (radioArea.isSelected())
					{
						radioArea.setSelected(false);
					}
					else 
					{
						radioArea.setSelected(true);
						mVoteRadioLayout_2.setSelected(false);
					}
				}
				break;
			case R.id.letsvote_list_type6_radio_button_area2:
				if(mIsVoteFinished)
				{
					showPopupSubmitTimes(mSubmitTimes);
				}
				else
				{
					radioArea = (LinearLayout) v;
					if (radioArea.isSelected())
					{
						radioArea.setSelected(false);
					}
					else 
					{
						radioArea.setSelected(true);
						mVoteRadioLayout_1.setSelected(false);
					}
				}
				break;
			
			
			// 동영상 이동.
			case R.id.letsvote_list_type6_thumb1:
				if(mOnClickVoteListener!=null)
					mOnClickVoteListener.onClickMediaLink(mVoteThumb_1, mItemData01);
				break;
			case R.id.letsvote_list_type6_thumb2:
				if(mOnClickVoteListener!=null)
					mOnClickVoteListener.onClickMediaLink(mVoteThumb_2, mItemData02);
				break;
			
			
			// 투표하기.
			case R.id.letsvote_list_type6_btn_vote:
				// Without a listener the vote button does nothing, not even the alert.
				if(mOnClickVoteListener!=null)
				{
					// Reads the selected state of the radio images; option 1 is checked first, and
					// with neither selected an alert asks the user to pick an item.
					if(mVoteRadioButton_1.isSelected())
						mOnClickVoteListener.onClickVoteSubmit(LetsVote_List_Item06_View.this, mItemData01);
					else if(mVoteRadioButton_2.isSelected())
						mOnClickVoteListener.onClickVoteSubmit(LetsVote_List_Item06_View.this, mItemData02);
					else
						Util.showAlertMsg(getContext(), "알림", "평가항목을 선택하세요.", "확인", null);
				}	
				break;
			}
		}
	};
	
	public LetsVote_List_Item06_View(Context context)
	{
		super(context);
		init();
	}
	
	public LetsVote_List_Item06_View(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		
		init();
	} 
	
	private void init()
	{
		mIsHileTitlePanel = false;
	}
	
	@Override
	protected void onFinishInflate() 
	{
		super.onFinishInflate();
		
		// Every field below is filled here, so bindView and the click handler depend on inflation
		// having finished.
		mTitlePanel = findViewById(R.id.letsvote_list_type6_ly);
		mTitlePanel.setOnClickListener(mOnClickListener);
		
		mTitle = (TextView) findViewById(R.id.letsvote_list_type6_title);
		mInfo = (TextView) findViewById(R.id.letsvote_list_type6_info);
		mWinBadge_1 = (ImageView) findViewById(R.id.letsvote_list_type6_win1);
		mWinBadge_2 = (ImageView) findViewById(R.id.letsvote_list_type6_win2);
		

		mVoteRadioLayout_1 = (LinearLayout) findViewById(R.id.letsvote_list_type6_radio_button_area1);
		mVoteRadioButton_1 = (ImageView) findViewById(R.id.letsvote_list_type6_radio_button1);
		mVoteThumb_1 = (ImageView) findViewById(R.id.letsvote_list_type6_thumb1);
		mVotePlayTime_1 = (TextView) findViewById(R.id.letsvote_list_type6_thumb_time1);
		mVoteTitle_1 = (TextView) findViewById(R.id.letsvote_list_type6_txt_title1);
		
		mVoteRadioLayout_2 = (LinearLayout) findViewById(R.id.letsvote_list_type6_radio_button_area2 );
		mVoteRadioButton_2 = (ImageView) findViewById(R.id.letsvote_list_type6_radio_button2);
		mVoteThumb_2 = (ImageView) findViewById(R.id.letsvote_list_type6_thumb2);
		mVotePlayTime_2 = (TextView) findViewById(R.id.letsvote_list_type6_thumb_time2);
		mVoteTitle_2 = (TextView) findViewById(R.id.letsvote_list_type6_txt_title2);
		
		mVoteThumb_1.setOnClickListener(mOnClickListener);
		mVoteThumb_2.setOnClickListener(mOnClickListener);
		
		mVoteRadioLayout_1.setOnClickListener(mOnClickListener);
		mVoteRadioLayout_2.setOnClickListener(mOnClickListener);
		

		mVotePercent_1 = (TextView) findViewById(R.id.letsvote_list_type6_vote_percent_1);
		mVotePersons_1 = (TextView) findViewById(R.id.letsvote_list_type6_vote_persons_1);
		mVotePercent_2 = (TextView) findViewById(R.id.letsvote_list_type6_vote_percent_2);
		mVotePersons_2 = (TextView) findViewById(R.id.letsvote_list_type6_vote_persons_2);
		
		mPercentSeekBar = (CustomVoteBar) findViewById(R.id.letsvote_list_type6_seekbar);
		
		mLayoutVoteButton = findViewById(R.id.letsvote_list_vote_btn_ly);
		mVoteButton = (TextView) findViewById(R.id.letsvote_list_type6_btn_vote);
		mResultButton = (TextView) findViewById(R.id.letsvote_list_type6_btn_result);
		mImageDivider = (ImageView) findViewById(R.id.letsvote_list_type6_line);
		
		mVoteButton.setOnClickListener(mOnClickListener);
		mResultButton.setOnClickListener(mOnClickListener);
	}
	
	@Override
	public void setOnClickVoteListener(OnClickVoteListener listener)
	{
		mOnClickVoteListener = listener;
	}
	
	/**
	 * Only stores the flag; call it before bindView for it to take effect.
	 */
	public void hideTitlePanel(boolean isHide)
	{
		mIsHileTitlePanel = isHide;
	}
	
	public void bindView(VoteListDataObject itemData, ImageLoader imageLoader, DisplayImageOptions options, ImageLoadingListener animateListener)
	{
		// Stores the finished flag and submit count for the radio handler, and clears both radio
		// areas so each bind starts with no option chosen.
		mIsVoteFinished = itemData.VOTE_FINISHED;
		mSubmitTimes = itemData.SUBMIT_TIMES;
		mVoteRadioLayout_1.setSelected(false);
		mVoteRadioLayout_2.setSelected(false);
		
		if(!mIsHileTitlePanel)
		{
			mTitlePanel.setVisibility(View.VISIBLE);
			
			
			String remain_str = "";
			// With REMAINING_DAYS "3" and question text "Q", the title reads "3 Q"; an empty or
			// null value shows the question alone.
			if(!TextUtils.isEmpty(itemData.REMAINING_DAYS))
			{
				remain_str = String.format("%s %s", itemData.REMAINING_DAYS, itemData.VOTE_QTN_TEXT);
				mTitle.setText(remain_str);
			}
			else
			{
				mTitle.setText(itemData.VOTE_QTN_TEXT);
			}
			
			
			// The total participant count follows the period only when the flag is set; for 120
			// voters the count 120 is appended after the period and a bar.
			if(itemData.VOTE_CNT_DISPLAY_FLG)
				mInfo.setText(String.format("%s  | 총 참여자 %d명", itemData.VOTE_PERIOD, itemData.VOTE_CNT));
			else
				mInfo.setText(String.format("%s", itemData.VOTE_PERIOD));
		}
		else
		{
			mTitlePanel.setVisibility(View.GONE);
		}
		
		// Reads exactly the first two entries; any further entries are not shown by this view.
		mItemData01 = itemData.get(0);
		mItemData02 = itemData.get(1);
		
		
		if(itemData.TERM_FINISHED)
		{
			// Win badges appear only after the term ends and only on items that report a win;
			// INVISIBLE keeps their space so the layout does not shift.
			mWinBadge_1.setVisibility(mItemData01.isWinItem() ? View.VISIBLE : View.INVISIBLE);
			mWinBadge_2.setVisibility(mItemData02.isWinItem() ? View.VISIBLE : View.INVISIBLE);
		}
		else
		{
			mWinBadge_1.setVisibility(View.INVISIBLE);
			mWinBadge_2.setVisibility(View.INVISIBLE);
		}
		
		
		mVoteTitle_1.setText(mItemData01.ANSW_TEXT);
		mVotePlayTime_1.setText(mItemData01.RUNNING_TIME);
		// A VOTE_PERCENT of 60 shows as "60%" and a count of 12 as "(12 명)"; the count text is set
		// even when its flag hides it.
		mVotePercent_1.setText(String.format("%d%%", mItemData01.VOTE_PERCENT));
		mVotePersons_1.setVisibility(mItemData01.VOTE_CNT_DISPLAY_FLG ? View.VISIBLE : View.INVISIBLE);
		mVotePersons_1.setText(String.format("(%d 명)", mItemData01.VOTE_CNT));
		
		mVoteTitle_2.setText(mItemData02.ANSW_TEXT);
		mVotePlayTime_2.setText(mItemData02.RUNNING_TIME);
		mVotePercent_2.setText(String.format("%d%%", mItemData02.VOTE_PERCENT));
		mVotePersons_2.setVisibility(mItemData02.VOTE_CNT_DISPLAY_FLG ? View.VISIBLE: View.INVISIBLE);
		mVotePersons_2.setText(String.format("(%d 명)", mItemData02.VOTE_CNT));
		
		
		// The bar position follows option 1's percentage, for example 60 for a 60/40 split; with
		// no votes at all the bar is switched off rather than set to 0.
		if(itemData.VOTE_CNT!=0)
			mPercentSeekBar.setProgress(mItemData01.VOTE_PERCENT);
		else
			mPercentSeekBar.setProgressOff();
		
		// Both thumbnails load through the caller's ImageLoader with the same options and
		// listener.
		imageLoader.displayImage(mItemData01.THUMB_PATH, mVoteThumb_1, options, animateListener);
		imageLoader.displayImage(mItemData02.THUMB_PATH, mVoteThumb_2, options, animateListener);

		// Resets the button row to visible first, because the compact finished case below hides it
		// and a later bind must bring it back.
		mLayoutVoteButton.setVisibility(View.VISIBLE);
		
		// With the header shown, a finished term or vote hides the radios, the vote button and the
		// divider and leaves only the result button; an open vote shows all of them.
		if(!mIsHileTitlePanel)
		{
			if(itemData.TERM_FINISHED || itemData.VOTE_FINISHED)
			{
				mVoteRadioButton_1.setVisibility(View.INVISIBLE);
				mVoteRadioButton_2.setVisibility(View.INVISIBLE);
				mVoteButton.setVisibility(View.GONE);
				mImageDivider.setVisibility(View.GONE);
				mResultButton.setVisibility(View.VISIBLE);
			}
			else
			{
				mVoteRadioButton_1.setVisibility(View.VISIBLE);
				mVoteRadioButton_2.setVisibility(View.VISIBLE);
				mVoteButton.setVisibility(View.VISIBLE);
				mImageDivider.setVisibility(View.VISIBLE);
				mResultButton.setVisibility(View.VISIBLE);
			}
		}
		else
		{
			// With the header hidden, a finished vote hides the whole button row; an open one
			// shows only the vote button, leaving out the result button and the divider.
			if(itemData.TERM_FINISHED || itemData.VOTE_FINISHED)
			{
				mVoteRadioButton_1.setVisibility(View.INVISIBLE);
				mVoteRadioButton_2.setVisibility(View.INVISIBLE);
				mLayoutVoteButton.setVisibility(View.GONE);
			}
			else
			{
				mVoteRadioButton_1.setVisibility(View.VISIBLE);
				mVoteRadioButton_2.setVisibility(View.VISIBLE);
				mVoteButton.setVisibility(View.VISIBLE);
				mImageDivider.setVisibility(View.GONE);
				mResultButton.setVisibility(View.GONE);
			}
		}
	}
}
