/*
 * Portrait playlist screen that shows a copy of the shared playlist in a drag-sortable list, lets
 * the user reorder, select and delete entries, and starts playback of a tapped entry itself
 * instead of returning to a caller. onCreate calls setUiResource, which finds the views and
 * creates the Handler. It then copies MovieList's entries into a PlayListHAdapter that reports
 * checkbox, count and tap events through that Handler. Reorders and checked deletions stay in the
 * adapter until the edit button is pressed again. That press rewrites the PlaylistProvider store
 * in adapter order and reloads MovieList from it.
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
import com.ralnomex.elverel.player.PlayerGateManager;
import com.ralnomex.elverel.provider.MovieList;
import com.ralnomex.elverel.provider.PlaylistProvider;
import com.ralnomex.elverel.util.Util;

import java.util.ArrayList;

public class PlayListActivity extends BaseActivity implements OnClickListener
{
    private ImageView mBtnBack;
    private TextView mBtnSetting;
    private TextView mTxtListCount;
    private TextView mBtnDeleteAll;
    private TextView mBtnDelete;
    private DragSortListView mListView;
    private PlayListHAdapter mListAdapter;
    private Handler        m_oHandler;
    private RelativeLayout     mLayoutNormalMode;
    private RelativeLayout     mLayoutEditMode;
    private ImageView    mCheckAllSelect;
    
    /**
     * Set while edit mode is on; the handler ignores taps then so that editing never starts
     * playback.
     */
    private boolean m_isEditMode = false;
    
    /**
     * Moves the dragged item within the adapter only. If the adapter acts like a list, drop(3,1)
     * on [A,B,C,D] removes D and inserts it at 1, giving [A,D,B,C]. A drop onto the same position
     * does nothing.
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
             // The check state moves with the item, but all checks are cleared right after, so
             // every reorder leaves nothing selected.
             list.moveCheckState(from, to);
             
             mListAdapter.setUnCheckAll();
          }
       }
    };

    /**
     * Removes the adapter item and the list's check state at one position together, keeping both
     * aligned, then clears all checks.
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
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.playlist);
        // Must come before the adapter is created, since it assigns mListView and m_oHandler;
        // called later, getListView would return null and the adapter would receive a null
        // handler.
        setUiResource();
        
        // The copy lets the adapter insert and remove freely without altering the shared playlist
        // list until edits are written back.
        ArrayList<MovieDataObject> movielist = new ArrayList<MovieDataObject>();
        
              
        for (int i=0; i<MovieList.getPlaylist().size(); i++) {
           movielist.add((MovieDataObject) MovieList.getPlaylist().get(i));
        }
        
        mListAdapter = new PlayListHAdapter(this, movielist);
        mListAdapter.setListHandler(m_oHandler);
        DragSortListView list = getListView();
        list.setAdapter(mListAdapter);
        list.setDividerHeight(0);
        list.setDropListener(onDrop);
        list.setRemoveListener(onRemove);
        // The tracker name passed here differs from the class name and is used as it stands.
        Util.viewSendTracker(this, "PPlayListActivity");
    }
    
    public DragSortListView  getListView() {
       return mListView;
    }
    
    @Override
    public void setUiResource() 
    {
        mListView = (DragSortListView)findViewById(R.id.playlist_listview);
        mListView.setDragEnabled(false);
        mBtnSetting = (TextView)findViewById(R.id.playlist_setting);
        mBtnSetting.setOnClickListener(this);
        
        mBtnBack= (ImageView) findViewById(R.id.playlist_btn_back);
        mBtnBack.setOnClickListener(this);
        mTxtListCount = (TextView) findViewById(R.id.playlist_list_count);
        
        mBtnDeleteAll = (TextView) findViewById(R.id.playlist_btn_delete_all);
        mBtnDeleteAll.setOnClickListener(this);
        mBtnDelete = (TextView) findViewById(R.id.playlist_btn_delete);
        mBtnDelete.setOnClickListener(this);
        mCheckAllSelect = (ImageView)findViewById(R.id.playlist_btn_allselect);
        mCheckAllSelect.setOnClickListener(this);
        
        mLayoutNormalMode = (RelativeLayout)findViewById(R.id.playlist_layout_normal);
        mLayoutEditMode = (RelativeLayout)findViewById(R.id.playlist_layout_edit);
        
        // 리스트의 아이템을 클릭했을 경우 해당 인덱스의 항목을 재생한다.
        m_oHandler = new Handler() {
           @Override
           public void handleMessage(Message msg) {
              // Codes 1 to 3 switch the select-all image between checked and unchecked (2 and 3
              // act the same), 4 refreshes the count from the shared list, and 5 handles a tap.
              // The images are set with setImageResource, unlike the landscape screen's
              // backgrounds.
              switch (msg.what) {
                 case 1 :
                    try {
                       mCheckAllSelect.setImageResource(R.drawable.mnettv_btn_chk);
                    } catch (Exception e) {
                       e.printStackTrace();
                    }
                    break;
                 case 2:
                    try {
                       mCheckAllSelect.setImageResource(R.drawable.menu_list_unchk_all);
                    } catch (Exception e) {
                       e.printStackTrace();
                    }
                    break;                  
                 case 3:
                    try {
                       mCheckAllSelect.setImageResource(R.drawable.menu_list_unchk_all);
                    } catch (Exception e) {
                       e.printStackTrace();
                    }
                    break;             
                 
                 case 4:
                    setListCount();
                    break;
                 case 5:
                    if (m_isEditMode ==false) {
                       // PlayerGateManager 로 playertype 체크 
                       int playListIndex = mListAdapter.getPos();
                       // A negative position skips playback. Otherwise the index picks the entry
                       // from MovieList, which holds the adapter's order once edits have been
                       // written back.
                       if (playListIndex >= 0 )  {
                          MovieDataObject songInfo = MovieList.getSongIndex(playListIndex);
                          // The play type is stored as text; parseInt throws NumberFormatException
                          // for a non-numeric value, and this case does not catch it. The type,
                          // index and entry all go to PlayerGateManager.playerTypeCheck.
                          int playType = Integer.parseInt(songInfo.getPlayType());
                          PlayerGateManager.playerTypeCheck(PlayListActivity.this, playType, playListIndex, songInfo, false);
                       }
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
     * Shows only the number of entries in the shared playlist, for example "3", not the adapter's
     * count.
     */
    public void setListCount() {
       int count = MovieList.getPlaylist().size();
        mTxtListCount.setText(String.valueOf(count));
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId()) {
            case R.id.playlist_btn_back:
                finish();
                break;
            case R.id.playlist_setting:
            // Mode is taken from the visibility of the normal layout; the flag, the button text
            // and drag permission are all switched with it.
            if (mLayoutNormalMode.getVisibility() == View.VISIBLE) {
                mLayoutNormalMode.setVisibility(View.GONE);
                mLayoutEditMode.setVisibility(View.VISIBLE);
                mBtnSetting.setText("완료");
                
                mListAdapter.setEditMode(true);
                mListView.setDragEnabled(true);
                m_isEditMode = true;
            } else {
                mLayoutNormalMode.setVisibility(View.VISIBLE);
                mLayoutEditMode.setVisibility(View.GONE);
                mBtnSetting.setText("편집");
                
                mListAdapter.setEditMode(false);
                mListView.setDragEnabled(false);
                
                // Checks are cleared before the write-back. The shared list and the store are
                // emptied, all adapter items are collected in display order and stored, and
                // MovieList is reloaded from the store. Deleting before adding keeps stale rows
                // out.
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
            
        case R.id.playlist_btn_delete_all :
            
            Util.showAlertMsg(this, "알림", "모든 플레이리스트를 삭제 하시겠습니까?", "승인", "취소", new OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    Util.dissmissAlertMsg();
                    
                    // Clears the adapter, the shared list and the store in one step, so the count
                    // label drops to 0 immediately.
                    mListAdapter.removeAll();
                    
                    //List 수정 
                    MovieList.getPlaylist().clear();
                    PlaylistProvider.deleteAll(PlayListActivity.this);
                    setListCount();
                    
                }
            }, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Util.dissmissAlertMsg();           
                }
            });
            break;
        
        case R.id.playlist_btn_allselect :
            // Switches between all checked and none according to the adapter's current state, and
            // sets the matching image.
            if (mListAdapter.isAllCheck()) {
               mListAdapter.setUnCheckAll();
               mCheckAllSelect.setImageResource(R.drawable.menu_list_unchk_all);
            } else {
               mListAdapter.setCheckAll();
               mCheckAllSelect.setImageResource(R.drawable.mnettv_btn_chk);
            }
            break;
               
        case R.id.playlist_btn_delete : 
            
            Util.showAlertMsg(this, "알림", "삭제 하시겠습니까?", "승인", "취소", new OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    Util.dissmissAlertMsg();      
                    
                    // Removes checked items from the adapter only, so the label takes the
                    // adapter's count; the store and MovieList are updated when edit mode is left
                    // through the edit button.
                    mListAdapter.removeCheckedItem();
                    mTxtListCount.setText(String.valueOf(mListAdapter.getCount()));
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
    protected void initVariables()
    {
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    protected void onResume()
    {
       super.onResume();
    }

   @Override
   protected void clearUiResource() {
      
   }

   @Override
   protected void clearVariables() {
      
   }
}
