/*
 * Lets a row report radio taps and thumbnail taps, each with that row's item.
 */
package com.ralnomex.elverel.vote;

import android.view.View;
import android.widget.ImageView;

import com.ralnomex.elverel.data.VoteListDataObject;

public interface OnClickVoteRadioListener {
	
	/** 라디오 버튼 클릭 */
	public void onClick(ImageView radio,VoteListDataObject.VoteItemData itemData);
	/** 미디어 클릭 */
	public void onClickMedia(View v,VoteListDataObject.VoteItemData itemData);
}
