/*
 * Landscape playlist screen that shows a copy of the shared playlist in a drag-sortable list, lets
 * the user reorder, select and delete entries, and sends a chosen index back to the caller.
 * onCreate builds the views and a Handler, copies MovieList's entries into a PlayListAdapter, and
 * gives the adapter that Handler so it can report checkbox state, count refreshes and taps. Edits
 * change only the adapter until the edit button is pressed a second time. That second press
 * rewrites the PlaylistProvider store in adapter order and reloads MovieList from it.
 */
package com.ralnomex.elverel.playlist;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnomex.elverel.R;
import com.ralnomex.elverel.base.BaseActivity;
import com.ralnomex.elverel.data.MovieDataObject;
import com.ralnomex.elverel.dragsort.DragSortListView;
import com.ralnomex.elverel.dragsort.DragSortListView.DropListener;
import com.ralnomex.elverel.dragsort.DragSortListView.RemoveListener;
import com.ralnomex.elverel.provider.MovieList;
import com.ralnomex.elverel.provider.PlaylistProvider;
import com.ralnomex.elverel.util.Util;

import java.util.ArrayList;

public class LPlayListActivity extends BaseActivity implements OnClickListener {
   /**
    * True only between entering and leaving edit mode; the handler checks it so a tap does not
    * close the screen while editing.
    */
   private boolean m_isEditMode = false;
   private ImageView mBtnBack;      
   private TextView mBtnEdit;      
   private TextView mTxtListCount;
   private TextView mBtnAlldelete;
   private RelativeLayout mLayoutNormalMode;
   private RelativeLayout mLayoutEditMode;
   private TextView mBtnDelete;
   private ImageView mCheckAllSelect;
   private PlayListAdapter mListAdapter;
   private DragSortListView mListView; 
   private Handler m_oHandler;
   /**
    * Moves the dragged item inside the adapter only. Removing first and then inserting at "to"
    * means that, if the adapter acts like a list, drop(0,2) on [A,B,C,D] gives [B,C,D] and then
    * [B,C,A,D]. Equal positions are skipped because nothing moved.
    */
   private DropListener onDrop = new DragSortListView.DropListener()
   {
      @Override
      public void drop(int from, int to)
      {
         if (from != to) {
            DragSortListView list = getListView();
            MovieDataObject item = (MovieDataObject) mListAdapter.getItem(from);
            mListAdapter.remove(item);
            mListAdapter.insert(item, to);
            // Check state travels with the item, but the next line clears every check, so no
            // selection survives a reorder.
            list.moveCheckState(from, to);
            
            mListAdapter.setUnCheckAll();
         }
      }
   };

   /**
    * Drops the adapter item and the list's check state at the same position together so the two
    * stay aligned, then clears all checks.
    */
   private RemoveListener onRemove = new DragSortListView.RemoveListener()
   {
      @Override
      public void remove(int which)
      {
         DragSortListView list = getListView();
         MovieDataObject item = (MovieDataObject) mListAdapter.getItem(which);
         mListAdapter.remove(item);
         list.removeCheckState(which);
         mListAdapter.setUnCheckAll();
      }
   };
   
   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.landscape_playlist);
      // This must run before the adapter is built, because it creates m_oHandler and mListView,
      // which the lines below pass on and use; in the other order the adapter would get a null
      // handler.
      setUiResource();
      initVariables();
      
      
      // A new ArrayList is filled so that adapter removals and inserts change this list rather
      // than the shared playlist object; the movie objects are the same references.
      ArrayList<MovieDataObject> movielist = new ArrayList<MovieDataObject>();
      
            
      for (int i=0; i<MovieList.getPlaylist().size(); i++) {
         movielist.add((MovieDataObject) MovieList.getPlaylist().get(i));
      }
      
      mListAdapter = new PlayListAdapter(this, movielist);
      mListAdapter.setListHandler(m_oHandler);
      DragSortListView list = getListView();
      list.setAdapter(mListAdapter);
      list.setDividerHeight(0);
      list.setDropListener(onDrop);
      list.setRemoveListener(onRemove);
      Util.viewSendTracker(this, "LPlayListActivity");
      
      
   }

   public DragSortListView  getListView() {
      return mListView;
   }

   @Override
   protected void setUiResource() {
      mBtnBack = (ImageView)findViewById(R.id.landscape_playlist_btn_close);
      mTxtListCount = (TextView)findViewById(R.id.landscape_playlist_txt_count);
      
      mBtnEdit = (TextView)findViewById(R.id.landscape_playlist_btn_edit);
      mBtnAlldelete = (TextView)findViewById(R.id.landscape_playlist_btn_alldelete);
      mBtnDelete = (TextView)findViewById(R.id.landscape_playlist_btn_delete);
      mLayoutNormalMode = (RelativeLayout)findViewById(R.id.landscape_playlist_layout_normal);
      mLayoutEditMode = (RelativeLayout)findViewById(R.id.landscape_playlist_layout_edit);
      mCheckAllSelect = (ImageView)findViewById(R.id.landscape_playlist_btn_allselect);
      
      mBtnBack.setOnClickListener(this);
      mBtnEdit.setOnClickListener(this);
      mBtnAlldelete.setOnClickListener(this);
      mBtnDelete.setOnClickListener(this);
      mCheckAllSelect.setOnClickListener(this);
      
      mListView = (DragSortListView)findViewById(R.id.landscape_playlist_listview);
      mListView.setDragEnabled(false);
     
      
      // 리스트의 아이템을 클릭했을 경우 해당 리스트를 실행시키기 위해서 리스트 인덱를 넘겨서 finish 처리한다.
      m_oHandler = new Handler() {
         @Override
         public void handleMessage(Message msg) {
            // Adapter message codes: 1 shows the select-all box checked, 2 and 3 both show it
            // unchecked, 4 refreshes the count, and 5 reports a tapped item. The Handler has no
            // explicit Looper, so it runs on the thread that created it, the main thread from
            // onCreate.
            switch (msg.what) {
               case 1 :
                  try {
                     mCheckAllSelect.setBackgroundResource(R.drawable.player_btn_chk);
                  } catch (Exception e) {
                     e.printStackTrace();
                  }
                  break;
               case 2:
                  try {
                     mCheckAllSelect.setBackgroundResource(R.drawable.mnettv_btn_unchk);
                  } catch (Exception e) {
                     e.printStackTrace();
                  }
                  break;                  
               case 3:
                  try {
                     mCheckAllSelect.setBackgroundResource(R.drawable.mnettv_btn_unchk);
                  } catch (Exception e) {
                     e.printStackTrace();
                  }
                  break;             
               
               case 4:
                  setListCount();
                  break;
               case 5:
                  if (m_isEditMode ==false) {
                     Util.eLog("", "LIST_STATE_CHOICE LIST_STATE_CHOICELIST_STATE_CHOICELIST_STATE_CHOICELIST_STATE_CHOICE");
                     // -1 equals Activity.RESULT_OK; the adapter's position goes back in the
                     // PLAYINDEX extra of the intent that started this screen.
                     LPlayListActivity.this.setResult(-1, getIntent().putExtra("PLAYINDEX", mListAdapter.getPos()));
                     LPlayListActivity.this.finish();
                  }
                  
                  break;
               default:
                  break;
            }
         }
      };

      // 전체 카운트
      setListCount();
   }
   
   /**
    * Counts the shared playlist, not the adapter, so it shows only what has been written back;
    * three stored entries read "전체 (3)".
    */
   public void setListCount() {
      int count = MovieList.getPlaylist().size();
      mTxtListCount.setText("전체 (" + count + ")");
   }
   
   @Override
   public void onClick(View v) {
      
      switch (v.getId()) {
      case R.id.landscape_playlist_btn_close :         
         finish();
         break;
      case R.id.landscape_playlist_btn_edit : 
         // The mode is read from which layout is visible; m_isEditMode is switched alongside it.
         if (mLayoutNormalMode.getVisibility() == View.VISIBLE) {
            mLayoutNormalMode.setVisibility(View.GONE);
            mLayoutEditMode.setVisibility(View.VISIBLE);
            mBtnEdit.setText("완료");
            
            mListAdapter.setEditMode(true);
            mListView.setDragEnabled(true);
          
            m_isEditMode = true;
            
         } else {
            mLayoutNormalMode.setVisibility(View.VISIBLE);
            mLayoutEditMode.setVisibility(View.GONE);
            mBtnEdit.setText("편집");
            
            mListAdapter.setEditMode(false);
            mListView.setDragEnabled(false);
            
            // Leaving edit mode first empties the shared list and the store, then collects every
            // adapter item in display order. It adds those items to the store and reloads
            // MovieList from the store, so both end up in the same order. Emptying first keeps old
            // rows from remaining beside the new ones.
            mListAdapter.setUnCheckAll();
            
            // List 수정
            MovieList.getPlaylist().clear();
            PlaylistProvider.deleteAll(this);
            ArrayList<MovieDataObject> movieList = new ArrayList<MovieDataObject>();
            int count = mListAdapter.getCount();
            for (int i=0; i<count; i++) {
               MovieDataObject movie = (MovieDataObject) mListAdapter.getItem(i);
               movieList.add(movie);
            }
            
            PlaylistProvider.add(this, movieList);
            MovieList.setPlaylist(PlaylistProvider.getPlaylist(this));
            
            setListCount();
            m_isEditMode = false;
         }
         
         
         break;
         
      case R.id.landscape_playlist_btn_alldelete : 
         Util.showAlertMsg(this, "알림", "모든 Playlist를 삭제 하시겠습니까?", "승인", "취소", new OnClickListener() {
            
            @Override
            public void onClick(View v) {
               Util.dissmissAlertMsg();
               
               // Confirming clears the adapter, the shared list and the store together, so the
               // count afterwards reads 0.
               mListAdapter.removeAll();
               
               //List 수정: db,Playlist change
               MovieList.getPlaylist().clear();
               PlaylistProvider.deleteAll(LPlayListActivity.this);
               setListCount();
               
            }
         }, new OnClickListener() {
            @Override
            public void onClick(View v) {
               Util.dissmissAlertMsg();           
            }
         });
         break;
      
      case R.id.landscape_playlist_btn_allselect :
         if (mListAdapter.isAllCheck()) {
            mListAdapter.setUnCheckAll();
            mCheckAllSelect.setBackgroundResource(R.drawable.mnettv_btn_unchk);  
         } else {
            mListAdapter.setCheckAll();  
            mCheckAllSelect.setBackgroundResource(R.drawable.player_btn_chk);            
         }
         break;
            
      case R.id.landscape_playlist_btn_delete : 
         Util.showAlertMsg(this, "알림", "삭제 하시겠습니까?", "승인", "취소", new OnClickListener() {
            
            @Override
            public void onClick(View v) {
               Util.dissmissAlertMsg();      
               
               // Only the adapter loses the checked items here, so the label uses the adapter's
               // count; the shared list and store catch up when edit mode is left through the edit
               // button.
               mListAdapter.removeCheckedItem();
               mTxtListCount.setText("전체 (" + mListAdapter.getCount() + ")");
            }
         }, new OnClickListener() {
            @Override
            public void onClick(View v) {
               Util.dissmissAlertMsg();              
            }
         });
         break;
      }
   }

   @Override
   protected void initVariables() {

   }

   @Override
   protected void clearUiResource() {

   }

   @Override
   protected void clearVariables() {

   }
}
