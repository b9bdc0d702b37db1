/*
 * Lists the user's liked clips page by page and plays a clip when its row is tapped. For a first
 * load, RequestApi resets paging and clears the rows; for a load-more it keeps them. It then asks
 * ConstantsAPI.requestLikeList for the page that PageFavorite computes. mOnHttpRequestListener
 * appends the parsed rows to mFavoriteList, updates the counts from totalCount and maxSeq, and
 * either builds a FavoriteListView or refreshes the existing one. A footer triggers the next
 * load-more while rows remain and is hidden otherwise. The empty-state layout is shown only when a
 * first load fails or returns no rows.
 */
package com.ralnomex.elverel.setting;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.ralnomex.elverel.R;
import com.ralnomex.elverel.base.BaseActivity;
import com.ralnomex.elverel.constants.ConstantsAPI;
import com.ralnomex.elverel.data.MovieDataObject;
import com.ralnomex.elverel.httpclient.ServiceFactory;
import com.ralnomex.elverel.list.FavoriteListView;
import com.ralnomex.elverel.net.OnHttpRequestListener;
import com.ralnomex.elverel.player.PlayerGateManager;
import com.ralnomex.elverel.util.Util;

import java.net.URLDecoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Paged list of liked elverel clips. REQCODE_LOAD rebuilds the list from page 1; REQCODE_LOADMORE
 * appends the next page to the same list and list view.
 */
public class FavoriteActivity extends BaseActivity implements View.OnClickListener {
	private ImageView mBtnBack;
	private LinearLayout mFavoriteListLayout;
	private RelativeLayout mNoListLayout;
	
	private static final int REQCODE_LOAD = 0;
	private static final int REQCODE_LOADMORE = 1;
	
	/**
	 * Shared paging state: RequestApi reads it to build each request, and the success callback
	 * writes it after each response.
	 */
	private PageFavorite mPageFavorite = new PageFavorite();
	/**
	 * Rows from every page accumulate here, and tapped positions are looked up in this list.
	 */
	private ArrayList<FavoriteListDataObject> mFavoriteList = new ArrayList<FavoriteListDataObject>();
	
	private Context mContext;
	
	/**
	 * Returns the first ListView child of mFavoriteListLayout, which after a first load is the
	 * FavoriteListView added there, or null if there is none. Load-more uses it to reach the
	 * existing view instead of keeping it in a field.
	 */
	private ListView getListView() {
		int cnt = mFavoriteListLayout.getChildCount();
		for(int i=0; i<=cnt; i++) {
			View viewListView = mFavoriteListLayout.getChildAt(i);
			if(viewListView instanceof ListView) {
				return (ListView) viewListView;
			}
		}
		return null;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.favorite);
		setUiResource();
		RequestApi(REQCODE_LOAD);
		Util.viewSendTracker(this, "FavoriteActivity");
	}

	@Override
	public void setUiResource() {
		mFavoriteListLayout = (LinearLayout) findViewById(R.id.favorite_list_layout);
		mBtnBack = (ImageView) findViewById(R.id.favorite_btn_back);
		mBtnBack.setOnClickListener(this);
		mNoListLayout  = (RelativeLayout) findViewById(R.id.no_list_layout);
		mNoListLayout.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.favorite_btn_back:
			finish();
			break;
		}
	}
	
	/**
	 * A first load removes the old view, resets the counts and clears the rows, so page 1 is
	 * requested with max sequence 0. A load-more keeps all three, so getCurrentPageNo advances. In
	 * both cases the empty layout stays hidden until the response decides.
	 */
	private void RequestApi(int requestCode) {
		if(requestCode == REQCODE_LOAD) {
			if(mFavoriteListLayout != null) {
				mFavoriteListLayout.removeAllViews();
			}
		}
		mNoListLayout.setVisibility(View.GONE);
		if(requestCode == REQCODE_LOAD) {
			mPageFavorite.setMaxSequece(0);
			mPageFavorite.setCurrentCount(0);
			mFavoriteList.clear();
		}
		// Example: after a first load of 20 rows the current count is 20, so the next load-more
		// asks for page 2 with the maxSeq the server returned.
		ConstantsAPI.requestLikeList(mContext, requestCode, mPageFavorite.getCurrentPageNo(), mPageFavorite.getMaxSequence(), mOnHttpRequestListener);
	}
	
	private OnHttpRequestListener mOnHttpRequestListener = new OnHttpRequestListener() {
		@Override
		public void onHttpSendUrl(int requestCode, String url) {
			// The check stops a second dialog from opening when a load-more starts while one is
			// already showing.
			if(!isShowProgressDialog()) {
				startProgressDialog();
			}
		}
		
		@Override
		public void onHttpSendSuccess(int requestCode, String url, String response) {
			try {
				String strServer = ServiceFactory.HtmlStringToString(response);
				if(strServer != null) {
					JSONObject jsonObj = new JSONObject(strServer);
					String state = URLDecoder.decode(jsonObj.optString("status"));
					if(state != null && state.equals("200")) {
						JSONArray arrJsonObject = jsonObj.getJSONArray("elverelList");
						// Rows are appended for both request codes; it is the reset in RequestApi
						// that keeps a first load from stacking onto old rows.
						mFavoriteList.addAll(FavoriteListDataObject.parseList(arrJsonObject, requestCode));
						
						// The current count is the number of rows held, not a server figure, and
						// it drives the next page number. A missing totalCount or maxSeq becomes
						// 0, and a total of 0 makes hasMore false.
						mPageFavorite.setCurrentCount(mFavoriteList.size());
						mPageFavorite.setTotalCount(jsonObj.optInt("totalCount", 0));
						mPageFavorite.setMaxSequece(jsonObj.optInt("maxSeq", 0));
						
						FavoriteListView favoriteListView = null;
						if(requestCode == REQCODE_LOAD) {
							if(!mFavoriteList.isEmpty()) {
								favoriteListView = new FavoriteListView(mContext);
								favoriteListView.setListData(mFavoriteList);
								favoriteListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									@Override
									public void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {
										// The click position is used directly as an index into
										// mFavoriteList.
										FavoriteListDataObject _item = mFavoriteList.get(position);
										String playTitle = "[엠넷멀티캠] " + _item.SONG_NM + " | " + _item.ELVEREL_DESC;
										// Only ADULT_YN, MUTICAM_ID and the built title come from
										// the row; every other argument is fixed.
										MovieDataObject movie = new MovieDataObject("", "", "", "", "", "", "", "", "", _item.ADULT_YN, "", "2614", "", String.valueOf(2), "", _item.MUTICAM_ID, playTitle);
										PlayerGateManager.playerTypeCheck(mContext, 2, -1, movie, true);
									}
								});
								mFavoriteListLayout.addView(favoriteListView);
							} else {
								mNoListLayout.setVisibility(View.VISIBLE);
							}
						} else {
							// A load-more reuses the view added by the first load and only
							// refreshes it, because the new rows were appended to mFavoriteList.
							favoriteListView = (FavoriteListView)getListView();
							favoriteListView.notifyDataSetChanged();
						}
						
						// Example: a totalCount of 45 with 40 rows held makes hasMore true, and
						// the footer gets page 3, 40 and 45; at 45 of 45 the footer is hidden.
						if(mPageFavorite.hasMore()) {
							favoriteListView.setFooterData(mPageFavorite.getCurrentPageNo(), mPageFavorite.getCurrentCount(), mPageFavorite.getTotalCount(), new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// Each footer click starts another load-more, which appends
									// the next page to the same list.
									RequestApi(REQCODE_LOADMORE);
								}
							});
						} else {
							favoriteListView.showFooterData(false);
						}
					} else {
						// A failed load-more keeps the rows already shown and does not show the
						// empty state.
						if(requestCode == REQCODE_LOAD) {
							mNoListLayout.setVisibility(View.VISIBLE);
						}
					}
				} else {
					if(requestCode == REQCODE_LOAD) {
						mNoListLayout.setVisibility(View.VISIBLE);
					}
				}
			} catch(Exception e) {
				if(requestCode == REQCODE_LOAD) {
					mNoListLayout.setVisibility(View.VISIBLE);
				}
				e.printStackTrace();
			} finally {
				// The dialog is closed in the finally block, so it is closed whether the response
				// succeeded, returned an error status or threw.
				if(isShowProgressDialog()) {
					stopProgressDialog();
				}
			}
		}
		
		@Override
		public void onHttpSendFailure(int requestCode, int errorCode, String failureMessage) {
			if(requestCode == REQCODE_LOAD) {
				mNoListLayout.setVisibility(View.VISIBLE);
			}
			if(isShowProgressDialog()) {
				stopProgressDialog();
			}
		}
	};
	
	@Override
	protected void initVariables() {
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void clearUiResource() {
		
	}
	
	@Override
	protected void clearVariables() {
		
	}
	
	/**
	 * Tracks the rows held, the server total and the max sequence for the like list; the page size
	 * is fixed at 20.
	 */
	private static class PageFavorite {
		public int mTotalCount = 0;
		public int mCurrentCount = 0;
		public int mMaxSequence = 0;

		public boolean hasMore() {
			return (mTotalCount > mCurrentCount);
		}
		
		public int getCurrentPageNo() {
			// This uses integer division: 0 rows gives page 1, 20 gives page 2, and 39 also gives
			// page 2.
			return (mCurrentCount / 20 + 1);
		}
		
		public int getTotalCount() {
			return mTotalCount;
		}
		
		public int getCurrentCount() {
			return mCurrentCount;
		}
		
		public int getMaxSequence() {
			return mMaxSequence;
		}
		
		public void setTotalCount(int count) {
			mTotalCount = count;
		}
		
		public void setCurrentCount(int count) {
			mCurrentCount = count;
		}
		
		public void setMaxSequece(int max) {
			mMaxSequence = max;
		}
	}
	
	/**
	 * One row of elverelList. Every field stays a String and defaults to "" when its key is
	 * absent. MUTICAM_ID is read from "ELVEREL_ID" and ARTIST from "ARTIST_NM".
	 */
	public static class FavoriteListDataObject {
		public String SONG_NM = "";		/* 곡명 */
		public String ARTIST = "";		/* 가수명 */
		public String ELVEREL_DESC = "";	/* 멀티캠명 */
		public String IMG_URL = "";		/* 썸네일팔일위치 */
		public String IMG_NM= "";			/* 썸네일파일명 */
		public String MUTICAM_ID = "";		/* 멀티캠아이디 */
		public String ELVEREL_GB = "";		/* 멀티캠구분 */
		public String CREATE_DT = "";		/* 등록일 */
		public String PROGRAM_NM = "";		/* 프로그램명 */
		public String VIEW_CNT = "";		/* 조회수 */
		public String LIKE_CNT = "";		/* 좋아요수 */
		public String COMMENT_CNT = "";	/* 댓글수 */
		public String SHARE_CNT = "";		/* 공유수 */
		public String ROW_NUM = "";		/* 순번 */
		public String ADULT_YN = "";
		
		/**
		 * A null array yields an empty list, and an element that cannot be read as an object is
		 * logged and skipped instead of failing the whole list.
		 */
		public static ArrayList<FavoriteListDataObject> parseList(JSONArray arrJsonObject, int requestCode) {
			ArrayList<FavoriteListDataObject> datas = new ArrayList<FavoriteListDataObject>();
			if(arrJsonObject != null) {
				for(int i=0; i<arrJsonObject.length(); i++) {
					JSONObject jsonObj = null;
					try {
						jsonObj = arrJsonObject.getJSONObject(i);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if(jsonObj != null) {
						FavoriteListDataObject favoriteData = new FavoriteListDataObject();
						favoriteData.SONG_NM = jsonObj.optString("SONG_NM", "");
						favoriteData.ARTIST = jsonObj.optString("ARTIST_NM", "");
						favoriteData.ELVEREL_DESC = jsonObj.optString("ELVEREL_DESC", "");
						favoriteData.IMG_URL = jsonObj.optString("IMG_URL", "");
						favoriteData.IMG_NM = jsonObj.optString("IMG_NM", "");
						favoriteData.MUTICAM_ID = jsonObj.optString("ELVEREL_ID", "");
						favoriteData.ELVEREL_GB = jsonObj.optString("ELVEREL_GB", "");
						favoriteData.CREATE_DT = jsonObj.optString("CREATE_DT", "");
						favoriteData.PROGRAM_NM = jsonObj.optString("PROGRAM_NM", "");
						favoriteData.VIEW_CNT = jsonObj.optString("VIEW_CNT", "");
						favoriteData.LIKE_CNT = jsonObj.optString("LIKE_CNT", "");
						favoriteData.COMMENT_CNT = jsonObj.optString("COMMENT_CNT", "");
						favoriteData.SHARE_CNT = jsonObj.optString("SHARE_CNT", "");
						// ROW_NUM is read from "rowNum" and ADULT_YN from "adult_flg"; these
						// lower-case keys differ from the upper-case keys used for the other
						// fields.
						favoriteData.ROW_NUM = jsonObj.optString("rowNum", "");
						favoriteData.ADULT_YN = jsonObj.optString("adult_flg", "");
						datas.add(favoriteData);
					}
				}
			}
			return datas;
		}
	}
}
