package com.ralnomex.elverel.vote;

import android.view.View;

import com.ralnomex.elverel.data.VoteListDataObject;

/**
 * Callbacks raised from a vote list. itemData identifies the answer the click is about.
 */
public interface OnClickVoteListener {
	
	/** 투표 버튼 클릭 */
	public void onClickVoteSubmit(View v,VoteListDataObject.VoteItemData itemData);
	/** 투표 결과보기 클릭 */
	public void onClickViewResult(View v);
	/** 미디어 링크 클릭 */
	public void onClickMediaLink(View v,VoteListDataObject.VoteItemData itemData);
	/** 타이틀 영역 클릭 */
	public void onClickTitleHeader(View v);
	
}
