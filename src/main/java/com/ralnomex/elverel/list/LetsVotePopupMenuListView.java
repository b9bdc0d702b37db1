/*
 * Displays popup menu entries as a list of text rows, each built from one item layout and labelled
 * with the entry's MENU_NAME. setListData and updateListData behave the same: each wraps the given
 * list in a new adapter and installs it, and a null list leaves the current adapter alone. The
 * last row gets a bottom background and every other row a middle one, so the popup's lower edge
 * follows whichever item ends the list.
 */
package com.ralnomex.elverel.list;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnomex.elverel.R;
import com.ralnomex.elverel.util.Util;
import com.ralnomex.elverel.vote.PopupLetsVote;

import java.util.ArrayList;
import java.util.List;

public class LetsVotePopupMenuListView extends ListView {

	private ArrayList<PopupLetsVote.PopupLetsVoteMenu> mLetsVotePopupMenuListData;
	private LetsVotePopupMenuListAdapter mListAdapter;
	private Context mContext;

	public LetsVotePopupMenuListView(Context context) {
		super(context);
		this.mContext = context;
		initListView();
	}

	public LetsVotePopupMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		initListView();
	}

	public void initListView() {

		setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		// The list is no longer a scroll container, so the window will not choose it for resizing
		// when a soft input area opens.
		setScrollContainer(false);
		setDividerHeight(0);
		setFadingEdgeLength(0);
		setCacheColorHint(0x00000000);

	}

	public void setListData(ArrayList<PopupLetsVote.PopupLetsVoteMenu> arrayData) {
		if (arrayData != null) {
			mLetsVotePopupMenuListData = arrayData;

			mListAdapter = new LetsVotePopupMenuListAdapter(
					mLetsVotePopupMenuListData);
			setAdapter(mListAdapter);
		}
	}

	public void updateListData(ArrayList<PopupLetsVote.PopupLetsVoteMenu> arrayData) {
		if (arrayData != null) {
			mLetsVotePopupMenuListData = arrayData;
			mListAdapter = new LetsVotePopupMenuListAdapter(
					mLetsVotePopupMenuListData);
			setAdapter(mListAdapter);
		}
	}

	public void notifyDataSetChanged() {
		if (mListAdapter != null)
			mListAdapter.notifyDataSetChanged();
	}

	class LetsVotePopupMenuListAdapter extends
			ArrayAdapter<PopupLetsVote.PopupLetsVoteMenu> {

		/**
		 * These hold only the views of the most recently inflated row; per-row access goes through
		 * the holder tag.
		 */
		private TextView mTxtMenu;
		private FrameLayout mBackground;
		private ViewHolder holder;

		public LetsVotePopupMenuListAdapter(
				List<PopupLetsVote.PopupLetsVoteMenu> objects) {
			super(mContext, 0, objects);
		}

		@Override
		public View getView(final int position, View convertView,
				final ViewGroup parent) {

			if (convertView == null) {
				LayoutInflater inflater = LayoutInflater.from(mContext);
				convertView = inflater.inflate(R.layout.letsvote_popup_menu_list_item, null);
				mTxtMenu = (TextView) convertView.findViewById(R.id.letsvote_popup_menu_text);
				mBackground = (FrameLayout) convertView.findViewById(R.id.letsvote_popup_background);

				holder = new ViewHolder();
				holder.menu = mTxtMenu;
				holder.background = mBackground;

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Every row is marked selected on each bind, whatever its position.
			convertView.setSelected(true);

			PopupLetsVote.PopupLetsVoteMenu item = getItem(position);

			// Example: with 3 entries, position 2 gets popup_bg_bottom and positions 0 and 1 get
			// popup_bg_middle; the background is set on every bind because a recycled row may
			// carry the other drawable.
			if (position == getCount() - 1) {
				holder.background
						.setBackgroundResource(R.drawable.popup_bg_bottom);
			} else {
				// A failure here is logged and the row keeps whatever background it had before.
				try {
		            holder.background.setBackgroundResource(R.drawable.popup_bg_middle);
				}catch (Exception e){
					Util.eLog("LetsVotePopupMenuListView", e.toString());
		    	}
			}

			holder.menu.setText(item.MENU_NAME);

			return convertView;
		}

		class ViewHolder {
			TextView menu;
			FrameLayout background;
		}
	}

	@Override
	protected void onFocusChanged(boolean gainFocus, int direction,
			Rect previouslyFocusedRect) {
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
	}

}
