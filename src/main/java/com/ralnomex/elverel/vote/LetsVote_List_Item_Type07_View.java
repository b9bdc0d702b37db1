/*
 * Renders one vote answer row for JSON type 07: a thumbnail, a title, a percent bar with its
 * label, an optional voter count, a win badge and a radio image. onFinishInflate looks up the
 * child views and wires thumbnail and radio taps to one shared listener, so bindView works only
 * after inflation. Both taps are forwarded to the OnClickVoteRadioListener with the item read from
 * this row's own tag, so the caller must tag the row with its VoteItemData. Selected state is kept
 * on the radio image rather than on the row.
 */
package com.ralnomex.elverel.vote;

import android.content.Context;
import android.text.TextUtils;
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
 * Desc : JsonType : 07 투표 리스트 아이템 레이아웃<br>
*/
public class LetsVote_List_Item_Type07_View extends LinearLayout{
	
	/** 당첨뱃지 */
	private ImageView mWinBadge = null;
	/** 미디어 썸네일 이미지 */
	private ImageView mThumb = null;
	/** 링크정보 */
	private ImageView mIconLink = null;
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
	 * Stays null until setOnClickVoteRadioListener is called; until then thumbnail and radio taps
	 * are ignored.
	 */
	private OnClickVoteRadioListener mOnClickVoteRadioListener = null;
	
	/**
	 * The item comes from getTag() on the row, not on the tapped child, so a row tagged with
	 * anything other than a VoteItemData fails at the cast.
	 */
	private OnClickListener mOnClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.letsvote_list_type7_thumb:
				if(mOnClickVoteRadioListener!=null){
					mOnClickVoteRadioListener.onClickMedia(v,(VoteListDataObject.VoteItemData)getTag());
				}
				break;
			// The callback receives mRadioButton rather than v; they are the same view, because
			// only the radio image carries this id.
			case R.id.letsvote_list_type7_radio_btn:
				if(mOnClickVoteRadioListener!=null)
					mOnClickVoteRadioListener.onClick(mRadioButton,(VoteListDataObject.VoteItemData)getTag());
				break;
			default:
				break;
			}
		}
	};
	
	public LetsVote_List_Item_Type07_View(Context context) {
		super(context);
		init();
	}
	
	public LetsVote_List_Item_Type07_View(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	private void init(){
		
	}
	
	public void setOnClickVoteRadioListener(OnClickVoteRadioListener listener){
		mOnClickVoteRadioListener = listener;
	}
	/**
	 * Child lookups must wait until the XML children exist, which is why they are here and not in
	 * init.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mWinBadge = (ImageView)findViewById(R.id.letsvote_list_type7_win);
		mThumb = (ImageView)findViewById(R.id.letsvote_list_type7_thumb);
		mIconLink = (ImageView)findViewById(R.id.letsvote_list_type7_ic_link);
		mThumb.setOnClickListener(mOnClickListener);
		mIconLink.setVisibility(View.GONE); // 링크 정보는 보이지 않음
		mTxtTitle = (TextView)findViewById(R.id.letsvote_list_type7_txt_title);
		mRadioButton = (ImageView)findViewById(R.id.letsvote_list_type7_radio_btn);
		mProgressBar = (ProgressBar)findViewById(R.id.letsvote_list_type7_progressbar);
		mRadioButton.setOnClickListener(mOnClickListener);
		mTxtPercent = (TextView)findViewById(R.id.letsvote_list_type7_progress_per);
		mTxtPersons = (TextView)findViewById(R.id.letsvote_list_type7_progress_count);                          
	}
	
	public ImageView getRadioButton(){
		return mRadioButton;
	}
	
	/**
	 * Selection is read from and written to the radio image, so the row's selected state follows
	 * the radio drawable.
	 */
	@Override
	public boolean isSelected() {
		return mRadioButton.isSelected();
	}
	
	@Override
	public void setSelected(boolean selected) {
		mRadioButton.setSelected(selected);
	}
	
	/**
	 * The win badge shows only when the term is over and the item won; the radio shows only while
	 * the term runs and the user has not voted. For example, bFinishedTerm=false and
	 * bFinishVote=true hide both. INVISIBLE keeps each view's space, so rows stay aligned.
	 */
	public void bindView(VoteListDataObject.VoteItemData itemData,boolean bFinishedTerm, boolean bFinishVote,
			ImageLoader imageLoad,DisplayImageOptions options,ImageLoadingListener listener){
		if(!TextUtils.isEmpty(itemData.MEDIA_LINK_URL) && (itemData.MEDIA_TYPE==8||itemData.MEDIA_TYPE==5)){ // 링크 URL이 있는 MEDIA_TYPE 8, 5일 때만 링크 아이콘 표시
			mIconLink.setVisibility(View.VISIBLE);
		}else{
			mIconLink.setVisibility(View.GONE);
		}
		mWinBadge.setVisibility(bFinishedTerm && itemData.isWinItem()? View.VISIBLE:View.INVISIBLE);
		mRadioButton.setVisibility(!bFinishedTerm && !bFinishVote ? View.VISIBLE:View.INVISIBLE);
		mTxtTitle.setText(itemData.ANSW_TEXT);
		// A VOTE_PERCENT of 37 gives the label "37%" and sets the bar's progress to 37.
		mTxtPercent.setText(String.format("%d%%", itemData.VOTE_PERCENT));
		mTxtPersons.setVisibility(itemData.VOTE_CNT_DISPLAY_FLG? View.VISIBLE:View.INVISIBLE);
		// The count text is set even while hidden, so flipping visibility later shows current
		// data.
		mTxtPersons.setText(String.format("(%d 명)", itemData.VOTE_CNT));
		mProgressBar.setProgress(itemData.VOTE_PERCENT);
		imageLoad.displayImage(itemData.THUMB_PATH, mThumb,options,listener);
	}
	
}
