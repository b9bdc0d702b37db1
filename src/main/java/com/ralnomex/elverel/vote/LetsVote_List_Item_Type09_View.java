/*
 * Renders one vote answer row for JSON type 09 with a thumbnail and play time, a title, a percent
 * bar, an optional voter count, a win badge and a radio image. Child views are bound in
 * onFinishInflate, where the thumbnail and radio image share a single click listener. bindView
 * must come after inflation and populates the row from a VoteItemData. Taps reach the
 * OnClickVoteRadioListener together with the VoteItemData stored as this row's tag, which the
 * caller has to set beforehand.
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
import com.ralnomex.elverel.data.VoteListDataObject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Desc : JsonType : 09 투표 리스트 아이템 레이아웃<br>
 */
public class LetsVote_List_Item_Type09_View extends LinearLayout {

	private Context mContext;

	/** 당첨뱃지 */
	private ImageView mWinBadge = null;
	/** 미디어 썸네일 이미지 */
	private ImageView mThumb = null;
	/** 재생시간 */
	private TextView mTxtPlayTime = null;
	/** 타이틀 텍스트 */
	private TextView mTxtTitle = null;
	/** 투표 체크 라디오버튼 */
	private ImageView mRadioButton;
	/** 퍼센트 프로그래스 */
	private ProgressBar mProgressBar;
	/** 퍼센트 텍스트 */
	private TextView mTxtPercent;
	/** 참여 수 텍스트 */
	private TextView mTxtPersons;

	/**
	 * When this is null, thumbnail and radio taps do nothing.
	 */
	private OnClickVoteRadioListener mOnClickVoteRadioListener = null;

	/**
	 * Branches on the tapped child's id. Because the item is read from the row's tag, a missing or
	 * differently typed tag surfaces here.
	 */
	private OnClickListener mOnClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.letsvote_list_type9_thumb:
				if (mOnClickVoteRadioListener != null) {
					mOnClickVoteRadioListener.onClickMedia(v,
							(VoteListDataObject.VoteItemData) getTag());
				}
				break;
			// The callback gets mRadioButton, which is the same view as v for this id.
			case R.id.letsvote_list_type9_radio_btn:
				if (mOnClickVoteRadioListener != null)
					mOnClickVoteRadioListener.onClick(mRadioButton,
							(VoteListDataObject.VoteItemData) getTag());
				break;
			default:
				break;
			}
		}
	};

	public LetsVote_List_Item_Type09_View(Context context) {
		super(context);
		mContext = context;
		init();
	}

	public LetsVote_List_Item_Type09_View(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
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
		mWinBadge = (ImageView) findViewById(R.id.letsvote_list_type9_win);
		mThumb = (ImageView) findViewById(R.id.letsvote_list_type9_thumb);
		mThumb.setOnClickListener(mOnClickListener);
		mTxtPlayTime = (TextView) findViewById(R.id.letsvote_list_type9_thumb_time);
		mTxtTitle = (TextView) findViewById(R.id.letsvote_list_type9_txt_title);
		mRadioButton = (ImageView) findViewById(R.id.letsvote_list_type9_radio_btn);
		mProgressBar = (ProgressBar) findViewById(R.id.letsvote_list_type9_progressbar);
		mRadioButton.setOnClickListener(mOnClickListener);
		mTxtPercent = (TextView) findViewById(R.id.letsvote_list_type9_progress_per);
		mTxtPersons = (TextView) findViewById(R.id.letsvote_list_type9_progress_count);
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

	/**
	 * Visibility follows two flags. The radio is shown when neither bFinishedTerm nor bFinishVote
	 * is true, and the badge is shown when bFinishedTerm is true and isWinItem() holds. For
	 * example, a finished term with a winning item shows the badge and hides the radio.
	 */
	public void bindView(VoteListDataObject.VoteItemData itemData,
			boolean bFinishedTerm, boolean bFinishVote, ImageLoader imageLoad,
			DisplayImageOptions options, ImageLoadingListener listener) {
		mWinBadge.setVisibility(bFinishedTerm && itemData.isWinItem() ? View.VISIBLE
				: View.INVISIBLE);
		mRadioButton
				.setVisibility(!bFinishedTerm && !bFinishVote ? View.VISIBLE
						: View.INVISIBLE);
		mTxtPlayTime.setText(itemData.RUNNING_TIME);
		mTxtTitle.setText(itemData.ANSW_TEXT);
		// A VOTE_PERCENT of 80 yields "80%" here and a progress value of 80 below.
		mTxtPercent.setText(String.format("%d%%", itemData.VOTE_PERCENT));
		mTxtPersons
				.setVisibility(itemData.VOTE_CNT_DISPLAY_FLG ? View.VISIBLE
						: View.INVISIBLE);
		// The text is set regardless of visibility, so the hidden count still holds current data.
		mTxtPersons.setText(String.format("(%d 명)", itemData.VOTE_CNT));
		mProgressBar.setProgress(itemData.VOTE_PERCENT);
		imageLoad.displayImage(itemData.THUMB_PATH, mThumb, options, listener);
	}
}
