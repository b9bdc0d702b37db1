/*
 * Shows keyword suggestions in a list view, each row colored from its keyword and the word being
 * searched. setListData stores the search word and the list, inflates a hidden footer button once,
 * and installs a fresh adapter. updateListData does the same but keeps the stored word, so rows go
 * on using the word last given to setListData. getSearchListData hands back the list last
 * installed.
 */
package com.ralnomex.elverel.list;

import android.content.Context;
import android.graphics.Color;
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
import com.ralnomex.elverel.main.home.SearchActivity;
import com.ralnomex.elverel.util.Util;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SuggestKeyWordListView extends ListView{
	private String TAG = "SearchListView";
	
	private LayoutInflater mInflater;
	private Context mContext;
	
	private FrameLayout mButtonMore;
	private SuggestKeywordListAdapter listAdapter;
	
	private View footerView = null;
	private ArrayList<SearchActivity.SuggestKeywordListDataObject> SearchListData;
	/**
	 * Starts empty and is read by every row at bind time, so a row bound before any setListData
	 * call uses "".
	 */
	private String mSearchingWord = "";
	
	public SuggestKeyWordListView(Context context) {
		super(context);
		mContext = context;
		
		initListView();
	}

	public SuggestKeyWordListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		
		initListView();
	}
	
	public void initListView(){
		setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		setDividerHeight(0);
		setFadingEdgeLength(0);
		setCacheColorHint(0);
		mInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public int getBottomBtnHeight(){
		int mHeight = 0;
		if(mButtonMore != null){
			mButtonMore.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
			mHeight = mButtonMore.getMeasuredHeight();
		}

		return mHeight;
	}
	
	/**
	 * The word is stored even when arrayData is null, which affects rows bound later from the old
	 * list.
	 */
	public void setListData(ArrayList<SearchActivity.SuggestKeywordListDataObject> arrayData, String searchingWord){
		mSearchingWord = searchingWord;
		if(arrayData != null){
			if(footerView == null){
				footerView = mInflater.inflate(R.layout.item_list_footer, null);
				addFooterView(footerView);
				// ListView's lookup also searches footer views, so the button inside the
				// just-added footer is found before layout.
				mButtonMore = (FrameLayout)findViewById(R.id.item_list_footer_btn);
				mButtonMore.setVisibility(View.GONE);
			}
			SearchListData = arrayData;
			listAdapter = new SuggestKeywordListAdapter(SearchListData);
			
			setAdapter(listAdapter);
		}
	}
	
	/**
	 * Builds a new adapter rather than refilling the old one, so the previous adapter's recyclable
	 * rows are no longer reachable through recycle.
	 */
	public void updateListData(ArrayList<SearchActivity.SuggestKeywordListDataObject> arrayData){
		if(arrayData != null && footerView == null){
			footerView = mInflater.inflate(R.layout.item_list_footer, null);
			addFooterView(footerView);
			mButtonMore = (FrameLayout)findViewById(R.id.item_list_footer_btn);
			mButtonMore.setVisibility(View.GONE);
		}
		if(arrayData != null){
			SearchListData = arrayData;
			listAdapter = new SuggestKeywordListAdapter(SearchListData);
			setAdapter(listAdapter);
		}
	}
	
	public void recycle(){
		if(listAdapter !=null){
			listAdapter.recycle();
		}
	}
	
	public void notifyDataSetChanged(){
		if(listAdapter !=null){
			listAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Returns the same list object the adapter holds, so changes made by a caller show after
	 * notifyDataSetChanged.
	 */
	public ArrayList<SearchActivity.SuggestKeywordListDataObject> getSearchListData(){
		return SearchListData;
	}
	
	class SuggestKeywordListAdapter extends ArrayAdapter<SearchActivity.SuggestKeywordListDataObject>{
		private TextView mTxt;
		
		/**
		 * Weak references let recycle reach every inflated row without keeping collected rows
		 * alive; get() may return null.
		 */
		private List<WeakReference<View>> mRecycleList  = new ArrayList<WeakReference<View>>();
		public void recycle(){
			for(WeakReference<View> ref : mRecycleList){
				Util.recursiveRecycle(ref.get(), true);
			}
		}
		
		public SuggestKeywordListAdapter(List<SearchActivity.SuggestKeywordListDataObject> objects) {
			super(mContext, 0, objects);
		}

		/**
		 * Inflates a row only when none is offered for reuse, caching its single TextView through
		 * the shared holder field.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SearchActivity.SuggestKeywordListDataObject item = getItem(position);
			if(convertView == null){
				convertView = LayoutInflater.from(mContext).inflate(R.layout.suggest_keyword_list_item, null);				
				mTxt = (TextView)convertView.findViewById(R.id.suggest_keyword);

				holder = new ViewHolder();
				holder.txt = mTxt;
				convertView.setTag(holder);
				
				mRecycleList.add(new WeakReference<View>(convertView));
				
			}else{
				holder = (ViewHolder)convertView.getTag();
			}
			
			convertView.setSelected(true);
			holder.txt.setTag(Integer.valueOf(position));
			// Colors the keyword text through Util using the current search word and the color
			// #eb0b6c.
			Util.setTextViewColorPartial(holder.txt, item.KEYWORD, mSearchingWord, Color.parseColor("#eb0b6c"));
			
			return convertView;
		}
	}
	
	/**
	 * Reassigned on every getView call, so it only refers to the row being bound.
	 */
	ViewHolder holder;
	class ViewHolder{
		TextView txt;
	}
	
	@Override
	protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
	}
}
