/*
 * Renders one vote answer row for JSON type 08. It has the same parts as the other rows plus a
 * play-time label over the thumbnail, and it has no link icon. Child views are looked up in
 * onFinishInflate, and bindView fills them from a VoteItemData. Thumbnail and radio taps go
 * through one listener to the OnClickVoteRadioListener, and the item is read from this row's tag.
 * The caller must set that tag and call bindView only after inflation.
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
 * Desc : JsonType : 08 투표 리스트 아이템 레이아웃<br>
*/
public class LetsVote_List_Item_Type08_View extends LinearLayout{
	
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
	 * Null until set; taps are dropped while it is null.
	 */
	private OnClickVoteRadioListener mOnClickVoteRadioListener = null;
	
	/**
	 * One handler serves both tappable children and branches on view id. The VoteItemData is cast
	 * from the row's own tag.
	 */
	private OnClickListener mOnClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.letsvote_list_type8_thumb:
				if(mOnClickVoteRadioListener!=null){
					mOnClickVoteRadioListener.onClickMedia(v,(VoteListDataObject.VoteItemData)getTag());
				}
				break;
			// The radio image itself is passed to the callback so the receiver can change its
			// selected state.
			case R.id.letsvote_list_type8_radio_btn:
				if(mOnClickVoteRadioListener!=null)
					mOnClickVoteRadioListener.onClick(mRadioButton,(VoteListDataObject.VoteItemData)getTag());
				break;
			default:
				break;
			}
		}
	};
	
	public LetsVote_List_Item_Type08_View(Context context) {
		super(context);
		mContext = context;
		init();
	}
	
	public LetsVote_List_Item_Type08_View(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}
	
	private void init(){
		
	}
	
	public void setOnClickVoteRadioListener(OnClickVoteRadioListener listener){
		mOnClickVoteRadioListener = listener;
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mWinBadge = (ImageView)findViewById(R.id.letsvote_list_type8_win);
		mThumb = (ImageView)findViewById(R.id.letsvote_list_type8_thumb);
		mThumb.setOnClickListener(mOnClickListener);
		mTxtPlayTime = (TextView)findViewById(R.id.letsvote_list_type8_thumb_time);
		mTxtTitle = (TextView)findViewById(R.id.letsvote_list_type8_txt_title);
		mRadioButton = (ImageView)findViewById(R.id.letsvote_list_type8_radio_btn);
		mProgressBar = (ProgressBar)findViewById(R.id.letsvote_list_type8_progressbar);
		mRadioButton.setOnClickListener(mOnClickListener);
		mTxtPercent = (TextView)findViewById(R.id.letsvote_list_type8_progress_per);
		mTxtPersons = (TextView)findViewById(R.id.letsvote_list_type8_progress_count);                          
	}
	
	public ImageView getRadioButton(){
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
	 * The radio stays visible only while the voting term is open and the user has not yet voted.
	 * The win badge appears only after the term ends, and only on the winning item. INVISIBLE
	 * rather than GONE keeps column widths steady across rows.
	 */
	public void bindView(VoteListDataObject.VoteItemData itemData,boolean bFinishedTerm, boolean bFinishVote,
			ImageLoader imageLoad,DisplayImageOptions options,ImageLoadingListener listener){
		mWinBadge.setVisibility(bFinishedTerm && itemData.isWinItem()? View.VISIBLE:View.INVISIBLE);
		mRadioButton.setVisibility(!bFinishedTerm && !bFinishVote ? View.VISIBLE:View.INVISIBLE);
		// RUNNING_TIME is shown as given, with no formatting.
		mTxtPlayTime.setText(itemData.RUNNING_TIME);
		mTxtTitle.setText(itemData.ANSW_TEXT);
		mTxtPercent.setText(String.format("%d%%", itemData.VOTE_PERCENT));
		mTxtPersons.setVisibility(itemData.VOTE_CNT_DISPLAY_FLG? View.VISIBLE:View.INVISIBLE);
		// The count text is always filled in, even when VOTE_CNT_DISPLAY_FLG hides it.
		mTxtPersons.setText(String.format("(%d 명)", itemData.VOTE_CNT));
		mProgressBar.setProgress(itemData.VOTE_PERCENT);
		imageLoad.displayImage(itemData.THUMB_PATH, mThumb,options,listener);
	}
	
}
