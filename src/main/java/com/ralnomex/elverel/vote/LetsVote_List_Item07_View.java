/*
 * Renders a vote card with any number of options. bindView fills the header, then rebuilds
 * mVoteItemGroupLayout with one inflated row per VoteItemData and picks which buttons show.
 * onFinishInflate must run first, because it creates the inflater and looks up the views. Each row
 * reports radio and media taps through mOnClickVoteRadioListener, and mOnClickListener handles the
 * header, result and vote buttons. The option to submit is read back from the rows' selected state
 * and the data stored in each row's tag.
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

public class LetsVote_List_Item07_View extends LetsVote_List_Item_View 
{
	public View					mTitlePanel = null;
	public TextView				mTitle = null;
	public TextView				mInfo = null;
	
	public ViewGroup				mVoteItemGroupLayout;
	
	private LayoutInflater			mInflater = null;
	
	private boolean 				mIsHileTitlePanel = false;
	
	private boolean				mIsVoteFinished = false;
	private int					mSubmitTimes = 0;
	
	public View 					mLayoutVoteButton;
	public ImageView				mImageDivider;
	public TextView				mVoteButton;
	public TextView				mResultButton;
	
	
	private OnClickVoteListener 	mOnClickVoteListener = null;
	
	/**
	 * Shared by every row added in addVoteItemView; once the vote is finished, radio taps show the
	 * submit-count popup instead.
	 */
	private OnClickVoteRadioListener 	mOnClickVoteRadioListener = new OnClickVoteRadioListener() 
	{
		
		@Override
		public void onClick(ImageView view, VoteItemData itemData) 
		{
			if(mIsVoteFinished)
			{
				showPopupSubmitTimes(mSubmitTimes);
			}
			else
			{
				// Walks all rows: the tapped radio image is toggled, and every other row that is
				// selected is cleared.
				for(int i=0;i<mVoteItemGroupLayout.getChildCount();++i)
				{
					// Rows come from addVoteItemView, so the cast holds for children added there;
					// a child of another type would throw ClassCastException.
					LetsVote_List_Item_Type07_View child = (LetsVote_List_Item_Type07_View) mVoteItemGroupLayout.getChildAt(i);
					if(view.equals(child.getRadioButton()))
					{
						if(view.isSelected())
							view.setSelected(false);
						else
							view.setSelected(true);	
					}
					else 
					{
						if(child.isSelected())
							child.setSelected(false);
					}
				}
			}
			
		}

		@Override
		public void onClickMedia(View view, VoteItemData itemData) 
		{
			if(mOnClickVoteListener!=null)
				mOnClickVoteListener.onClickMediaLink(view, itemData);
		}
	};
	
	
	private OnClickListener 		mOnClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) 
		{
			switch(v.getId())
			{
			// 투표결과 이동
			case R.id.letsvote_list_type7_ly:
			case R.id.letsvote_list_type7_btn_result:
				if(mOnClickVoteListener!=null)
					mOnClickVoteListener.onClickTitleHeader(LetsVote_List_Item07_View.this);
				break;
				
			case R.id.letsvote_list_type7_btn_vote:
				if(mOnClickVoteListener!=null)
				{
					boolean selected = false;
					// The first selected row in layout order is submitted with the VoteItemData
					// stored in its tag; if none is selected an alert asks the user to choose, and
					// with no listener nothing happens.
					for(int i=0;i<mVoteItemGroupLayout.getChildCount();++i)
					{
						LetsVote_List_Item_Type07_View child = (LetsVote_List_Item_Type07_View) mVoteItemGroupLayout.getChildAt(i);
						if(child.isSelected())
						{
							mOnClickVoteListener.onClickVoteSubmit(LetsVote_List_Item07_View.this, (VoteItemData) child.getTag());
							selected = true;
							break;
						}
					}
					
					if(!selected)
					{
						Util.showAlertMsg(getContext(), "알림", "평가항목을 선택하세요.", "확인", null);
					}
				}
				break;
			}
		}
	};
	
	
	public LetsVote_List_Item07_View(Context context) 
	{
		super(context);
		
		init();
	}
	
	public LetsVote_List_Item07_View(Context context, AttributeSet attrs) 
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
	
		// The inflater is created here, so addVoteItemView and bindView work only after inflation
		// has finished.
		mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		mTitlePanel = findViewById(R.id.letsvote_list_type7_ly);
		mTitlePanel.setOnClickListener(mOnClickListener);
		
		mTitle = (TextView) findViewById(R.id.letsvote_list_type7_title);
		mInfo = (TextView) findViewById(R.id.letsvote_list_type7_info);
		mVoteItemGroupLayout = (ViewGroup) findViewById(R.id.letsvote_list_type7_item_layout);
		
		mLayoutVoteButton = findViewById(R.id.letsvote_list_vote_btn_ly);
		mVoteButton = (TextView) findViewById(R.id.letsvote_list_type7_btn_vote);
		mResultButton = (TextView) findViewById(R.id.letsvote_list_type7_btn_result);
		mImageDivider = (ImageView) findViewById(R.id.letsvote_list_type7_line);
		
		mVoteButton.setOnClickListener(mOnClickListener);
		mResultButton.setOnClickListener(mOnClickListener);
		
	}
	
	public void removeAllVoteItemViews()
	{
		mVoteItemGroupLayout.removeAllViews();
	}
	
	public void addVoteItemView(VoteItemData data, boolean isTermFinished, boolean isVoteFinished
			, ImageLoader imageLoader, DisplayImageOptions options, ImageLoadingListener animateListener)
	{
		// Inflates with no parent, then tags the row with its data so the vote handler can recover
		// it, attaches the shared radio listener, binds the row and appends it at the end.
		LetsVote_List_Item_Type07_View child = (LetsVote_List_Item_Type07_View) mInflater.inflate(R.layout.letsvote_list_type7_item, null);
		child.setTag(data);
		child.setOnClickVoteRadioListener(mOnClickVoteRadioListener);
		child.bindView(data, isTermFinished, isVoteFinished, imageLoader, options, animateListener);
		mVoteItemGroupLayout.addView(child);
	}

	@Override
	public void setOnClickVoteListener(OnClickVoteListener listener)
	{
		mOnClickVoteListener = listener;
	}
	
	/**
	 * Only stores the flag; bindView reads it, so set it before binding.
	 */
	public void hideTitlePanel(boolean isHide)
	{
		mIsHileTitlePanel = isHide;
	}
	
	public void bindView(VoteListDataObject itemData, ImageLoader imageLoader, DisplayImageOptions options, ImageLoadingListener animateListener)
	{
		mIsVoteFinished = itemData.VOTE_FINISHED;
		mSubmitTimes = itemData.SUBMIT_TIMES;
		
		if(!mIsHileTitlePanel)
		{
			mTitlePanel.setVisibility(View.VISIBLE);
		
			if(!TextUtils.isEmpty(itemData.REMAINING_DAYS))
				mTitle.setText(String.format("%s %s", itemData.REMAINING_DAYS, itemData.VOTE_QTN_TEXT));
			else
				mTitle.setText(itemData.VOTE_QTN_TEXT);
			
			
			if(itemData.VOTE_CNT_DISPLAY_FLG)
				mInfo.setText(String.format("%s  | 총 참여자 %d명", itemData.VOTE_PERIOD, itemData.VOTE_CNT));
			else
				mInfo.setText(String.format("%s", itemData.VOTE_PERIOD));
		}
		else
		{
			mTitlePanel.setVisibility(View.GONE);
		}
		
		// Old rows are removed first so that repeated binds do not stack options; new rows are
		// then added in the order the data iterates.
		removeAllVoteItemViews();
		for(VoteItemData item : itemData)
		{
			addVoteItemView(item, itemData.TERM_FINISHED, itemData.VOTE_FINISHED
					, imageLoader, options, animateListener);
		}
		
		// The row is made visible again before the branches, because the compact finished case
		// hides it entirely.
		mLayoutVoteButton.setVisibility(View.VISIBLE);
		
		// With the header shown, a finished term or vote shows only the result button, and an open
		// vote shows the vote button, divider and result button; with the header hidden, a
		// finished vote hides the row and an open one shows only the vote button.
		if(!mIsHileTitlePanel)
		{
			if(itemData.TERM_FINISHED || itemData.VOTE_FINISHED)
			{
				mVoteButton.setVisibility(View.GONE);
				mImageDivider.setVisibility(View.GONE);
				mResultButton.setVisibility(View.VISIBLE);
			}
			else
			{
				mVoteButton.setVisibility(View.VISIBLE);
				mImageDivider.setVisibility(View.VISIBLE);
				mResultButton.setVisibility(View.VISIBLE);
			}
		}
		else
		{
			if(itemData.TERM_FINISHED || itemData.VOTE_FINISHED)
			{
				mLayoutVoteButton.setVisibility(View.GONE);
			}
			else
			{
				mVoteButton.setVisibility(View.VISIBLE);
				mImageDivider.setVisibility(View.GONE);
				mResultButton.setVisibility(View.GONE);
			}
		}
	}
}
