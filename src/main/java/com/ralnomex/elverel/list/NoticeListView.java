/*
 * Shows a paged list of notices where tapping a row expands or collapses its body text, with a
 * load-more footer under the rows. setListData builds the adapter and creates the footer. Later
 * pages go through updateListData, which refills that same adapter. mCheckList holds one expanded
 * flag per row; the adapter's getView and its click handler both read it, and every data load
 * resets it to all collapsed. recycle reaches each inflated row through weak references and hands
 * it to Util.recursiveRecycle.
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
import com.ralnomex.elverel.setting.NoticeAndEventActivity;
import com.ralnomex.elverel.util.Util;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class NoticeListView extends ListView {

    /**
     * Holds the holder bound by the latest getView call. The click handler reads its own holder
     * from the view tag instead, so this field only serves the getView call in progress.
     */
    ViewHolder holder;

    private LayoutInflater mInflater;

    private NoticeListAdapter mListAdapter;
    private String TAG = "NoticeListView";
    private Context mContext;

    private View footerView = null;
    private FrameLayout mButtonMore;
    /**
     * One expanded flag per adapter position, indexed by position. getView calls get(position), so
     * the list's size must reach the adapter count.
     */
    private ArrayList<Boolean> mCheckList = null;

    public NoticeListView(Context context) {
        super(context);
        mContext = context;
        initListView();
    }

    public NoticeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initListView();
    }

    public void initListView()
    {
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        // Zero divider height and zero fading edge length remove row separators and edge shading.
        // A cache color hint of 0 is transparent, so scrolling paints no solid colour behind rows.
        setDividerHeight(0);
        setFadingEdgeLength(0);
        setCacheColorHint(0);
        mInflater =(LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getBottomBtnHeight()
    {
        int height = 0;
        if(mButtonMore != null)
        {
            // measure(0, 0) passes UNSPECIFIED specs with size 0, so the button reports its
            // natural height even while GONE or not yet laid out. Before the footer exists the
            // method returns 0.
            mButtonMore.measure(0, 0);
            height = mButtonMore.getMeasuredHeight();
        }
        return height;
    }

    public void setListData(ArrayList<NoticeAndEventActivity.NoticeListDataObject> arrayData)
    {
        if(arrayData == null)
        {
            return;
        }

        // The footer is added only once and starts hidden; setFooterData or showFooterData reveals
        // it.
        if(footerView == null)
        {
            footerView =  mInflater.inflate(R.layout.item_list_footer, null);
            addFooterView(footerView);
            mButtonMore = (FrameLayout) footerView.findViewById(R.id.item_list_footer_btn);
            mButtonMore.setVisibility(View.GONE);
        }


        // A new adapter replaces any previous one, along with its own recycle list, so rows from
        // the earlier adapter are no longer reached by recycle.
        mListAdapter = new NoticeListAdapter(arrayData);
        setAdapter(mListAdapter);

        // Every row starts collapsed: a list of 3 items gives [false, false, false].
        mCheckList = new ArrayList<Boolean>();
        for(int i=0; i<arrayData.size(); i++)
        {
            mCheckList.add(false);
        }
    }


    public void updateListData(ArrayList<NoticeAndEventActivity.NoticeListDataObject> arrayData)
    {
        // The footer check runs before the null return, so any non-null list leaves a footer in
        // place.
        if(arrayData != null && footerView == null)
        {
            footerView =  mInflater.inflate(R.layout.item_list_footer, null);
            addFooterView(footerView);
            mButtonMore = (FrameLayout) footerView.findViewById(R.id.item_list_footer_btn);
            mButtonMore.setVisibility(View.GONE);
        }

        if(arrayData == null)
        {
            return;
        }
        // Reuses the adapter built by setListData, so setListData must run first. clear followed
        // by addAll replaces every row with the new data.
        mListAdapter.clear();
        mListAdapter.addAll(arrayData);
        // Expanded states reset, so no stale flag carries over to a different item now at the same
        // position.
        mCheckList = new ArrayList<Boolean>();

        for(int i=0; i<arrayData.size(); i++)
        {
            mCheckList.add(false);
        }
        notifyDataSetChanged();
    }

    /**
     * The label shows loaded and total counts: currentSize 20 and totalSize 45 give (20/45). Once
     * currentSize reaches totalSize, as in 45/45, the button stays visible but its listener is
     * removed, so taps do nothing. currentPageNo is not read. This method needs the footer created
     * by setListData or updateListData.
     */
    public void setFooterData(int currentPageNo, int currentSize, int totalSize, OnClickListener listener) {
        mButtonMore.setVisibility(View.VISIBLE);

        TextView moreTxt = (TextView) mButtonMore.findViewById(R.id.item_list_footer_txt);
        moreTxt.setText("더보기 (" + currentSize + "/" + totalSize + ")");

        mButtonMore.setOnClickListener(listener);

        if (currentSize >= totalSize)
            mButtonMore.setOnClickListener(null);
    }

    /**
     * Has no effect before the footer exists.
     */
    public void showFooterData(boolean isShow) {
        if (mButtonMore != null) {
            mButtonMore.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    public void recycle() {
        if (mListAdapter != null) {
            mListAdapter.recycle();
        }
    }

    /**
     * Pads mCheckList with collapsed flags up to the adapter count before notifying, so getView
     * never indexes past the flags. For example, 10 flags and 12 items append two false entries.
     * Does nothing while no adapter is set.
     */
    public void notifyDataSetChanged() {
        if (mListAdapter != null) {
            while (mCheckList.size() < mListAdapter.getCount()) mCheckList.add(false);
            mListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Binds notice items into expandable rows and keeps a weak reference to each row it inflates,
     * for use by recycle.
     */
    class NoticeListAdapter extends ArrayAdapter<NoticeAndEventActivity.NoticeListDataObject> {

        /**
         * Scratch references to the child views of the row being inflated; getView copies them
         * into a ViewHolder right away.
         */
        private LinearLayout mListClick;
        private ImageView mImgArrow;
        private ImageView mImgLine;
        private TextView mTitle;
        private TextView mDate;
        private TextView mContents;
        private LinearLayout mContentsLayout;

        /**
         * Weak references let rows be garbage collected while recycle can still reach the ones
         * that remain.
         */
        private List<WeakReference<View>> mRecycleList = new ArrayList<WeakReference<View>>();

        public NoticeListAdapter(List<NoticeAndEventActivity.NoticeListDataObject> objects) {
            // Resource id 0 is never inflated, because getView is overridden.
            super(mContext, 0, objects);
        }

        public void recycle() {
            for (WeakReference<View> ref : mRecycleList) {
                // ref.get() returns null for rows already collected, and that null is passed to
                // Util.recursiveRecycle as it is.
                Util.recursiveRecycle(ref.get(), true);
            }

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            NoticeAndEventActivity.NoticeListDataObject item = getItem(position);

            if (convertView == null) {
                // A new row is inflated once, its children are cached in a ViewHolder stored as
                // the view's tag, and the row is registered for recycle. A reused convertView just
                // reads its tag.
                convertView = mInflater.inflate(R.layout.notice_list_item, null);

                mListClick       = (LinearLayout) convertView.findViewById(R.id.notice_list_click);
                mTitle				 = (TextView) convertView.findViewById(R.id.notice_list_title);
                mDate				 = (TextView) convertView.findViewById(R.id.notice_list_date);
                mContents			 = (TextView) convertView.findViewById(R.id.notice_list_contents);
                mContentsLayout  = (LinearLayout) convertView.findViewById(R.id.notice_list_contents_view);
                mImgArrow 			 = (ImageView) convertView.findViewById(R.id.notice_list_arrow);
                mImgLine           = (ImageView) convertView.findViewById(R.id.notice_list_line);

                holder = new ViewHolder();
                holder.txt_title			   = mTitle;
                holder.txt_date			   	= mDate;
                holder.txt_contents			= mContents;
                holder.view_contents_layout = mContentsLayout;
                holder.img_arrow 			= mImgArrow;
                holder.img_line				= mImgLine;
                holder.lyClick       		= mListClick;

                convertView.setTag(holder);
                mRecycleList.add(new WeakReference<View>(convertView));
            }
            else {
                holder = (ViewHolder)convertView.getTag();
            }

            holder.txt_title.setText(item.TITLE);
            holder.txt_date.setText(item.DATE_INFO);
            holder.txt_contents.setText(item.CONTENTS);
            // Visibility is reset on every bind because a reused row may still show the expanded
            // state of its previous position.
            holder.view_contents_layout.setVisibility(View.GONE);
            holder.img_line.setVisibility(View.GONE);

            if(mCheckList.get(position))
            {
                holder.view_contents_layout.setVisibility(View.VISIBLE);
                holder.img_line.setVisibility(View.VISIBLE);
            }

            // The position is kept in a tag and rewritten on each bind, so the click handler reads
            // the row's current position rather than the one it was first inflated for.
            holder.view_contents_layout.setTag(position);
            holder.lyClick.setTag(holder);
            holder.lyClick.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewHolder holder = (ViewHolder) v.getTag();

                    int position = (Integer)holder.view_contents_layout.getTag();
                    if(mCheckList.get(position))
                    {
                        holder.view_contents_layout.setVisibility(View.GONE);
                        holder.img_line.setVisibility(View.GONE);
                        mCheckList.set(position, false);
                    }
                    else
                    {
                        holder.view_contents_layout.setVisibility(View.VISIBLE);
                        holder.img_line.setVisibility(View.VISIBLE);
                        mCheckList.set(position, true);

                        // Only the last row triggers this. With 10 rows, position 9 >= 9, and
                        // setSelection moves the list to that row so its expanded body comes into
                        // view.
                        if(position >= mCheckList.size()-1)
                        {
                            Util.eLog("", "position " + position);
                            setSelection(position);
                        }
                    }

                }
            });
            return convertView;
        }
    };

    class ViewHolder
    {
        ImageView img_arrow;
        ImageView img_line;
        LinearLayout view_contents_layout;
        LinearLayout lyClick;
        TextView txt_title;
        TextView txt_date;
        TextView txt_contents;
    }


    @Override
    protected void onFocusChanged(boolean gainFocus, int direction,
                                  Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }
}
