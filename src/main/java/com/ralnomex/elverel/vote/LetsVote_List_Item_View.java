/*
 * Abstract base for per-type vote list rows; each subclass must supply setOnClickVoteListener.
 */
package com.ralnomex.elverel.vote;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.ralnomex.elverel.data.VoteListDataObject;

/**
 * Desc : Json Type별 투표리스트 베이스<br>
*/
public abstract class LetsVote_List_Item_View extends LinearLayout {

	public LetsVote_List_Item_View(Context context) {
		super(context);
		
	}
	
	public LetsVote_List_Item_View(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public abstract void setOnClickVoteListener(OnClickVoteListener listener);
	
	/**
	 * Shows the daily submit-count popup for the given count, using this view's context.
	 */
	protected void showPopupSubmitTimes(int dailyCount){
		VoteListDataObject.showVoteSubimtTimes(getContext(), dailyCount);
	}

}
