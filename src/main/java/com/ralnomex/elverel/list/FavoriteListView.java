/*
 * Shows a list of favorite entries. Each row has a title built from a fixed bracketed prefix and
 * the song name, a description line, and an icon shown only when ADULT_YN is "Y". A paging footer
 * button sits below the list. setListData must run first: it creates the footer and the adapter
 * that updateListData, setFooterData and notifyDataSetChanged rely on. The adapter tracks inflated
 * rows weakly so that recycle can pass them to Util.recursiveRecycle.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnomex.elverel.R;
import com.ralnomex.elverel.setting.FavoriteActivity;
import com.ralnomex.elverel.util.Util;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class FavoriteListView extends ListView {

	private String TAG = "FavoriteListView";

	/**
	 * Shared across all getView calls and reassigned on each one.
	 */
	ViewHolder holder;
	private Context mContext;
	private FavoriteListAdapter mListAdapter;
	private LayoutInflater mInflater;
	private FrameLayout mButtonMore;

	private View footerView = null;

	public FavoriteListView(Context context) {
		super(context);
		mContext = context;
		initListView();
	}

	public FavoriteListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initListView();
	}

	/**
	 * Both constructors call this. Zero divider height, fading edge and cache color hint remove
	 * separators and edge shading.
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
	 * UNSPECIFIED measure specs give the button's natural height before layout. The result is 0
	 * while no footer exists.
	 */
	public int getBottomBtnHeight() {
		int height = 0;
		if (mButtonMore != null) {
			mButtonMore.measure(0, 0);
			height = mButtonMore.getMeasuredHeight();
		}
		return height;
	}

	public void setListData(ArrayList<FavoriteActivity.FavoriteListDataObject> arrayData) {
		if (arrayData != null) {
            // The footer is created and added once, before the first setAdapter call, and its
            // button starts hidden.
            if(footerView == null)
            {
                footerView = mInflater.inflate(R.layout.item_list_footer, null);
                addFooterView(footerView);
                mButtonMore = (FrameLayout) footerView.findViewById(R.id.item_list_footer_btn);
                mButtonMore.setVisibility(View.GONE);
            }
			// Every call makes a fresh adapter; rows tracked by the previous one are no longer
			// recycled through this view.
			mListAdapter = new FavoriteListAdapter(arrayData);
			setAdapter(mListAdapter);
		}
	}

	/**
	 * Depends on the adapter that setListData created; the contents are swapped while the adapter
	 * is kept.
	 */
	public void updateListData(ArrayList<FavoriteActivity.FavoriteListDataObject> arrayData) {
		if (arrayData != null) {
			if (footerView == null) {
				footerView = mInflater.inflate(R.layout.item_list_footer, null);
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
	 * Needs the footer to exist. For example, dataCnts 10 and totalCnts 32 show "(10/32)" and keep
	 * the listener. When dataCnts is at least totalCnts, the listener is cleared, so further taps
	 * do nothing.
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


	/**
	 * Does nothing when no adapter has been set.
	 */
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

	class FavoriteListAdapter extends ArrayAdapter<FavoriteActivity.FavoriteListDataObject> {

		/**
		 * Weak references so tracked rows can still be collected; get() returns null once a row
		 * has been collected.
		 */
		private List<WeakReference<View>> mRecycleList;
		/**
		 * Scratch references used only while a new row's holder is filled.
		 */
		private TextView mTxt1;
		private TextView mTxt2;
		private ImageView mIco19;

		public FavoriteListAdapter(List<FavoriteActivity.FavoriteListDataObject> objects) {
			super(mContext, 0, objects);
			mRecycleList = new ArrayList<WeakReference<View>>();
		}

		public void recycle() {
			for (WeakReference<View> view : mRecycleList) {
				Util.recursiveRecycle(view.get(), true);
			}
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			FavoriteActivity.FavoriteListDataObject item = getItem(position);
			// Only a missing convertView leads to inflating a row, caching its views in a tagged
			// holder and tracking it for recycle. Reused rows read the holder back from the tag.
			if (convertView == null) {
				convertView = (View) mInflater.inflate(R.layout.favorite_list_item, null);
				mTxt1 = (TextView) convertView.findViewById(R.id.favorite_list_text1);
				mTxt2 = (TextView) convertView.findViewById(R.id.favorite_list_text2);
				mIco19 = (ImageView) convertView.findViewById(R.id.favorite_icon_19);

				holder = new ViewHolder();

				holder.txt1 = mTxt1;
				holder.txt2 = mTxt2;
				holder.img19 = mIco19;

				convertView.setTag(holder);

				mRecycleList.add(new WeakReference<View>(convertView));
			} else
				holder = (ViewHolder) convertView.getTag();

			// Every bind, new or reused, puts the row in the selected state; nothing here clears
			// it.
			convertView.setSelected(true);
            // The first line is a fixed bracketed prefix followed by SONG_NM.
            holder.txt1.setText("[엠넷멀티캠] " + item.SONG_NM);
			holder.txt2.setText(item.ELVEREL_DESC);

			// Only the exact value "Y" shows the icon. Any other value hides it, which also resets
			// the icon on a reused row.
			if (item.ADULT_YN.equals("Y")) {
				holder.img19.setVisibility(View.VISIBLE);
			} else {
				holder.img19.setVisibility(View.GONE);
			}

			return convertView;
		}
	}

	class ViewHolder {
		TextView txt1;
		TextView txt2;
		ImageView img19;
	}

}
