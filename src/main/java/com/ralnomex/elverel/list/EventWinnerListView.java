/*
 * Shows a plain list of event winner entries, each row giving a title and a date, with a paging
 * footer button below it. setListData creates the footer once and a new adapter. updateListData,
 * setFooterData and notifyDataSetChanged work on those, so setListData must be called first. The
 * footer button stays hidden until setFooterData or showFooterData shows it, and recycle passes
 * the weakly tracked rows to Util.recursiveRecycle.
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
import com.ralnomex.elverel.setting.NoticeAndEventActivity.EventWinnerListDataObject;
import com.ralnomex.elverel.util.Util;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class EventWinnerListView extends ListView {

	private String TAG = "EventWinnerListView";

	/**
	 * Reassigned on every getView call and shared by all rows, so it only means something during
	 * that call.
	 */
	ViewHolder holder;

	private Context mContext;
	private EventWinnerListAdapter mListAdapter;
	private LayoutInflater mInflater;
	private FrameLayout mButtonMore;

	private View footerView = null;

	public EventWinnerListView(Context context) {
		super(context);
		mContext = context;
		initListView();
	}

	public EventWinnerListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initListView();
	}

	/**
	 * Both constructors call this. Zero divider height, fading edge and cache color hint give rows
	 * with no separators or edge shading.
	 */
	public void initListView() {
		setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		setDividerHeight(0);
		setFadingEdgeLength(0);
		setCacheColorHint(0);

		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * measure(0, 0) asks for the natural height without waiting for layout. The result is 0 until
	 * the footer has been created.
	 */
	public int getBottomBtnHeight() {
		int height = 0;
		if (mButtonMore != null) {
			mButtonMore.measure(0, 0);
			height = mButtonMore.getMeasuredHeight();
		}
		return height;
	}

	public void setListData(ArrayList<EventWinnerListDataObject> arrayData) {
		if (arrayData != null) {
			// The null check means the footer is inflated and added once, before setAdapter. The
			// button starts hidden.
			if (footerView == null) {
				footerView = (View) mInflater.inflate(R.layout.item_list_footer, null);
				addFooterView(footerView);
				mButtonMore = (FrameLayout) footerView.findViewById(R.id.item_list_footer_btn);
				mButtonMore.setVisibility(View.GONE);
			}
			// A new adapter replaces the old one, so rows tracked by the old adapter drop out of
			// recycle.
			mListAdapter = new EventWinnerListAdapter(arrayData);
			setAdapter(mListAdapter);
		}
	}

	/**
	 * Needs an adapter from an earlier setListData call, and keeps that adapter while replacing
	 * its contents.
	 */
	public void updateListData(ArrayList<EventWinnerListDataObject> arrayData) {
		if (arrayData != null) {
			if (footerView == null) {
				footerView = (View) mInflater.inflate(R.layout.item_list_footer, null);
				addFooterView(footerView);
				mButtonMore = (FrameLayout) footerView.findViewById(R.id.item_list_footer_btn);
				mButtonMore.setVisibility(View.GONE);
			}
			mListAdapter.clear();
			mListAdapter.addAll(arrayData);
			notifyDataSetChanged();
		}
	}

	/**
	 * The footer must already exist. dataCnts 45 and totalCnts 45 show "(45/45)", and the listener
	 * is set and then removed at once, so the button shows but does nothing.
	 */
	public void setFooterData(int pageIndex, int dataCnts, int totalCnts, OnClickListener action) {
		mButtonMore.setVisibility(View.VISIBLE);
		TextView moreTxt = (TextView) mButtonMore.findViewById(R.id.item_list_footer_txt);
		moreTxt.setText("더보기" + " (" + dataCnts + "/" + totalCnts + ")");
		mButtonMore.setOnClickListener(action);
		if (dataCnts >= totalCnts)
			mButtonMore.setOnClickListener(null);
	}

	public void showFooterData(boolean toShow) {
		if (mButtonMore != null)
			mButtonMore.setVisibility((toShow) ? View.VISIBLE : View.GONE);
	}


	public void recycle() {
		if (mListAdapter != null) {
			mListAdapter.recycle();
		}
	}

	public void notifyDataSetChanged() {
		if (mListAdapter != null)
			mListAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
	}

	class EventWinnerListAdapter extends ArrayAdapter<EventWinnerListDataObject> {

		/**
		 * Weak references keep rows collectable; a collected row yields null from get().
		 */
		private List<WeakReference<View>> mRecycleList;
		private TextView mTitle;
		private TextView mDate;

		public EventWinnerListAdapter(List<EventWinnerListDataObject> objects) {
			super(mContext, 0, objects);
			mRecycleList = new ArrayList<WeakReference<View>>();
		}

		/**
		 * Passes each tracked row, or null for a collected one, to Util.recursiveRecycle.
		 */
		public void recycle() {
			for (WeakReference<View> view : mRecycleList) {
				Util.recursiveRecycle(view.get(), true);
			}
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			EventWinnerListDataObject item = getItem(position);

			// A new row is inflated only when none is offered for reuse. Its text views are cached
			// in a tagged holder, and the row is tracked for recycle.
			if (convertView == null) {
				convertView = (View) mInflater.inflate(R.layout.event_winner_list_item, null);
				mTitle = (TextView) convertView.findViewById(R.id.event_winnerlist_title);
				mDate = (TextView) convertView.findViewById(R.id.event_winnerlist_date);

				holder = new ViewHolder();

				holder.txt_title = mTitle;
				holder.txt_date = mDate;

				convertView.setTag(holder);

				mRecycleList.add(new WeakReference<View>(convertView));
			} else
				holder = (ViewHolder) convertView.getTag();

			// Both fields are overwritten on every bind, so a reused row never keeps the old
			// entry's text.
			holder.txt_title.setText(item.TITLE);
			holder.txt_date.setText(item.DATE_INFO);

			return convertView;
		}
	}

	class ViewHolder {
		TextView txt_title;
		TextView txt_date;
	}

}
