/*
 * Binds playlist movies to list rows that show a title, and in edit mode a checkbox and a drag
 * handle. A list of check flags runs alongside the items and uses the same index. Row taps,
 * checkbox toggles and confirmed deletes are reported to the handler given to setListHandler as
 * messages with what codes 1 to 5, and getPos returns the position of the last tapped row. The
 * overridden remove and insert keep the flags aligned when rows are deleted or moved, and
 * removeCheckedItem drops every flagged row. recycle walks the inflated rows, which are tracked
 * through weak references.
 */
package com.ralnomex.elverel.playlist;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnomex.elverel.R;
import com.ralnomex.elverel.data.MovieDataObject;
import com.ralnomex.elverel.provider.MovieList;
import com.ralnomex.elverel.provider.PlaylistProvider;
import com.ralnomex.elverel.util.Util;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class PlayListAdapter extends ArrayAdapter<MovieDataObject> {	
	private Context mContext=null;
	/**
	 * Row sub-views found during inflation; they only carry values into a new ViewHolder and are
	 * overwritten each time a row is inflated.
	 */
	private RelativeLayout mMainLayout=null;
	private ImageView mImgPlay=null;
	private ImageView mCheckBox=null;
	private TextView mTxtTitle1=null;
	private ImageView mBtnHandler=null;
	private ImageView mBtnRemove=null;
	/**
	 * Holder of the row bound most recently, kept as a field and shared across getView calls.
	 */
	private ViewHolder holder=null;
	private boolean mEditMode=false;
	/**
	 * Position of the last row tapped outside edit mode, written just before message 5 is sent so
	 * the handler can read it with getPos.
	 */
	private int mPos=0;
	/**
	 * One flag per item at the same index as the adapter; the constructor fills it with false, and
	 * remove and insert keep it in step.
	 */
	private ArrayList<Boolean> mCheckList=null;
	private Handler mListHandler=null;
	/**
	 * Every row this adapter inflated, held weakly so the list does not keep rows alive; only
	 * recycle reads it.
	 */
	private List<WeakReference<View>> mRecycleList=new ArrayList<WeakReference<View>>();
	
	class ViewHolder {
		RelativeLayout mainLayout;
		ImageView imgPlay;
		ImageView checkBox;
		TextView txtTitle1;
		ImageView imgHandler;
		ImageView imgRemove;
	}
	
	/**
	 * 레퍼런스 해제
	 */
	public void recycle(){
		for(WeakReference<View> ref : mRecycleList)
		{
			// ref.get() yields null for a row that has already been collected, and that value is
			// passed on as it is.
			Util.recursiveRecycle(ref.get(), true);
		}
	}
	
	/**
	 * 핸들러를 넘긴다.
	 * @param handler
	 */
	public void setListHandler(Handler handler){
		this.mListHandler=handler;
	}
	
	public PlayListAdapter(Context context, List<MovieDataObject> objects) {
        super(context, 0, objects);        
        mContext=context;
        mCheckList=new ArrayList<Boolean>();
        // Every flag starts false, so edit mode opens with nothing checked; an empty item list
        // gives an empty flag list.
        for (int i = 0; i < objects.size(); i++) {//리스트의 사이즈만큼 체크박스 갯수가 필요하므로 보이는게 다루룰수 있도록하기위해 리스트 생성함
			mCheckList.add(false);
		}
    }
	
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when the list has no row to reuse; a reused row brings back the ViewHolder
        // stored in its tag here.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_playlist, null);
            
            mMainLayout = (RelativeLayout)convertView.findViewById(R.id.list_item_playlist_main);
            mImgPlay = (ImageView)convertView.findViewById(R.id.list_item_playlist_icon_play);
            mCheckBox = (ImageView)convertView.findViewById(R.id.list_item_checkbox);
            mTxtTitle1 = (TextView)convertView.findViewById(R.id.list_item_playlist_txt_title1);
            mBtnHandler=(ImageView)convertView.findViewById(R.id.drag_handle);
            mBtnRemove=(ImageView)convertView.findViewById(R.id.click_remove);

            holder = new ViewHolder();
            holder.mainLayout=mMainLayout;
            holder.imgPlay=mImgPlay;
            holder.checkBox=mCheckBox;
            holder.txtTitle1=mTxtTitle1;
            holder.imgHandler=mBtnHandler;
            holder.imgRemove=mBtnRemove;
            convertView.setTag(holder);
            mRecycleList.add(new WeakReference<View>(convertView));
        }else {
        	holder = (ViewHolder)convertView.getTag();
        }
        
        convertView.setSelected(true);
        
        //컨텐츠 내용 정보
        MovieDataObject dto=getItem(position);
        
        //아이템 높이값 정의
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.mainLayout.getLayoutParams();
        // Height is reset on every bind from the item_height dimension, cut from float pixels to
        // int; the cast above needs the main layout's parent to be a LinearLayout.
        layoutParams.height = (int) mContext.getResources().getDimension(R.dimen.item_height);
        holder.mainLayout.setLayoutParams(layoutParams);
        
        holder.txtTitle1.setText(dto.getMovieTitle());
        
        //수정모드 일때랑 수정 모드가 아닐때 비디오 리스트와 버튼들 처리
        if(mEditMode){
        	holder.imgPlay.setVisibility(View.INVISIBLE);
        	holder.imgRemove.setVisibility(View.INVISIBLE);
        	holder.checkBox.setVisibility(View.VISIBLE);
        	holder.imgHandler.setVisibility(View.VISIBLE);
        	
        	// The check image is redrawn from the flag list, since a reused row may still show
        	// another item's state.
        	if(mCheckList.get(position)){
        		holder.checkBox.setBackgroundResource(R.drawable.player_btn_chk);
        	}else {
        		holder.checkBox.setBackgroundResource(R.drawable.mnettv_btn_unchk);
			}
        }else {
        	holder.imgPlay.setVisibility(View.VISIBLE);
        	holder.imgRemove.setVisibility(View.VISIBLE);
        	holder.checkBox.setVisibility(View.INVISIBLE);
			holder.imgHandler.setVisibility(View.INVISIBLE);
		}
        
        // Each clickable view carries the position it is bound to, and the listeners read this tag
        // at click time.
        holder.mainLayout.setTag(R.id.position_id, position);
        holder.imgRemove.setTag(R.id.position_id, position);
        holder.checkBox.setTag(R.id.position_id, position);
        
        if(!mEditMode){        
	        holder.mainLayout.setOnClickListener(new View.OnClickListener() {					
				@Override
				public void onClick(View v) {
					if(mListHandler!=null){
						int pos=(Integer)v.getTag(R.id.position_id);
						setPos(pos);
						mListHandler.sendMessage(Message.obtain(mListHandler, 5));//리스트의 특정 아이템을 선택
					}	
				}
			});
        }else {
        	// In edit mode row taps are switched off, so only the checkbox and drag handle
        	// respond.
        	holder.mainLayout.setOnClickListener(null);
        	holder.mainLayout.setClickable(false);
		}
        
        
        holder.imgRemove.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final int pos=(Integer)v.getTag(R.id.position_id);
				Util.showAlertMsg(mContext, "알림", "삭제 하시겠습니까?", "승인", "취소", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Util.dissmissAlertMsg();
						// On confirm, the overridden remove drops the item and its flag, the same
						// position leaves MovieList's playlist, the record is deleted through
						// PlaylistProvider, and message 4 is sent.
						MovieDataObject movieDao=getItem(pos);
						remove(movieDao);
						notifyDataSetChanged();
						// Removal is by adapter position, so MovieList's playlist must share this
						// adapter's order for the matching entry to go.
						MovieList.getPlaylist().remove(pos);
						
						final ArrayList<MovieDataObject> deletedVideoItems = new ArrayList<MovieDataObject>();
				             deletedVideoItems.add(movieDao);
				             PlaylistProvider.delete(mContext, deletedVideoItems);
				             if(mListHandler!=null)
				                 mListHandler.sendMessage(Message.obtain(mListHandler, 4));
					}
				}, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Util.dissmissAlertMsg();
					}
				});
			}
		});
                
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int pos=(Integer)v.getTag(R.id.position_id);
				// Flips the flag and the image directly, without a full refresh.
				if(mCheckList.get(pos)){
					mCheckList.set(pos, false);
					v.setBackgroundResource(R.drawable.mnettv_btn_unchk);
				}else {
					mCheckList.set(pos, true);
					v.setBackgroundResource(R.drawable.player_btn_chk);
				}
				
				// After each toggle one of three messages goes out: 1 when every flag is set, 2
				// when none is, 3 otherwise; with one item, checking sends 1 and unchecking sends
				// 2.
				if(isAllCheck()){
					if(mListHandler!=null){
						mListHandler.sendMessage(Message.obtain(mListHandler, 1));//리스트가 전체 선택되었다는 메시지
					}
				}else if(isAllUnCheck()){
					if(mListHandler!=null){
						mListHandler.sendMessage(Message.obtain(mListHandler, 2));//리스트가 전체 해제되었다는 메시지
					}
				}else {
					if(mListHandler!=null){
						mListHandler.sendMessage(Message.obtain(mListHandler, 3));
					}
				}				
			}
		});
        
        return convertView;
    }
	
	// A row removed or inserted (delete button, swipe, drag) takes its check flag along.
	@Override
	public void remove(MovieDataObject object) {
		// The position is read before the superclass removes the item. A flag is dropped only
		// while flags outnumber items, so a caller that already removed the flag, as
		// removeCheckedItem does, does not lose a second one; a missing item (-1) leaves the flags
		// alone.
		int pos = getPosition(object);
		super.remove(object);
		if (pos >= 0 && mCheckList.size() > getCount())
			mCheckList.remove(pos);
	}

	@Override
	public void insert(MovieDataObject object, int index) {
		super.insert(object, index);
		// Adds a false flag at the same index only when flags fall short of items, so a row moved
		// by removal and reinsertion comes back unchecked.
		if (mCheckList.size() < getCount())
			mCheckList.add(index, false);
	}

	public void setEditMode(boolean mode){
		mEditMode=mode;
		// The refresh makes every visible row switch its buttons.
		notifyDataSetChanged();
	}
	
	/**
	 * An empty flag list gives true, and a null one gives false.
	 */
	public boolean isAllCheck(){
		if(mCheckList!=null){
			for (int i = 0; i < mCheckList.size(); i++) {
				if(!mCheckList.get(i)){
					return false;
				}
			}
			return true;
		}else {
			return false;
		}
		
	}
	
	/**
	 * An empty or null flag list gives true.
	 */
	public boolean isAllUnCheck(){
		if(mCheckList!=null){
			for (int i = 0; i < mCheckList.size(); i++) {
				if(mCheckList.get(i)){
					return false;
				}
			}
			return true;
		}else {
			return true;
		}
	}
	/**
	 * Sets every flag and refreshes the visible rows; no handler message is sent.
	 */
	public void setCheckAll(){
		if(mCheckList!=null){
			for (int i = 0; i < mCheckList.size(); i++) {
				mCheckList.set(i, true);
			}
		}
		notifyDataSetChanged();
	}
	public void setUnCheckAll(){
		if(mCheckList!=null){
			for (int i = 0; i < mCheckList.size(); i++) {
				mCheckList.set(i, false);
			}
		}
		notifyDataSetChanged();
	}
	
	/**
	 * Flags and items are both cleared, so the two lists end empty together.
	 */
	public void removeAll(){
		mCheckList.clear();
		this.clear();
		notifyDataSetChanged();
	}
	
	public void removeCheckedItem(){
		if(mCheckList!=null){
			for (int i = 0; i < mCheckList.size(); i++) {
				try {
					// The flag goes first so that the overridden remove sees equal sizes and skips
					// its own flag removal; i-- checks the same index again because later entries
					// shift down. Example: flags [T,F,T] drop index 0, then index 1 of [F,T],
					// leaving one item. An exception is logged for that index and the loop goes
					// on; MovieList and PlaylistProvider are not touched.
					if(mCheckList.get(i)){
						mCheckList.remove(i);
						MovieDataObject dto=getItem(i);
						remove(dto);//true인 데이터만 삭제
						i--;
					}
				} catch (Exception e) {
					Util.eLog("PlayListAdapter : removeCheckedItem", e.toString());
				}
			}
		}
		notifyDataSetChanged();
	}
	
	public void setPos(int pos){
		mPos=pos;
	}
	
	public int getPos(){
		return mPos;
	}

}
