/*
 * Shows a tabbed list of videos: eight tabs, each loaded from the server 20 rows per page and
 * sortable by an order button. requestList reads the tab's TabNav state (order code, next page
 * number and, for the elverel tab, the last max sequence) and starts an HTTP request.
 * mOnHttpRequestListener parses the reply into mVideoList or mElverelList, updates that tab's
 * counts, and builds or refreshes a list view with a load-more footer. Codes 0 to 7 load a tab's
 * first page and replace the list; adding 8 gives the matching 'more' code, which appends. Row
 * listeners build a MovieDataObject for the player gate or the overflow popup, and the fragment
 * also hosts a banner ad with a smaller fallback.
 */
package com.ralnomex.elverel.video;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnomex.elverel.R;
import com.ralnomex.elverel.base.BaseActivity;
import com.ralnomex.elverel.constants.ConstantsAPI;
import com.ralnomex.elverel.data.MovieDataObject;
import com.ralnomex.elverel.data.ElverelListData;
import com.ralnomex.elverel.httpclient.ServiceFactory;
import com.ralnomex.elverel.list.VideoListView;
import com.ralnomex.elverel.list.VideoListView.OnVideoListItemListener;
import com.ralnomex.elverel.list.VideoElverelListView;
import com.ralnomex.elverel.net.HttpRequestTask;
import com.ralnomex.elverel.net.OnHttpRequestListener;
import com.ralnomex.elverel.player.PlayerGateManager;
import com.ralnomex.elverel.popup.PopupActionOverflow;
import com.ralnomex.elverel.util.Util;
import com.mapps.android.view.AdView_Small_Banner;
import com.brilavik.ralnomex.listener.AdListener;
import com.brilavik.ralnomex.view.AdBanner_View;

import java.net.URLDecoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 동영상 목록
 */
public class VideoFragment extends Fragment implements OnClickListener,AdListener{
	
	/**
	 * Used as the log tag and as the screen name passed to Util.viewSendTracker.
	 */
	private static final String TAG = "VideoFragment";
	
	/**
	 * Codes 0 to 7 serve as tab indexes and as first-page request codes; each matches a slot in
	 * mTabButton and the video_btn_N view with the same number.
	 */
	public static final int TAB_CLIP = 0;	//클립
	public static final int TAB_PREVIEW = 1;	//예고편
	public static final int TAB_SPECIAL = 2;	//스페셜
	public static final int TAB_HIGHLIGHT = 3;	//하이라이트
	public static final int TAB_REPLAY = 4;	//다시보기
	public static final int TAB_MNETMULTICAM = 5;	//엠넷멀티캠
	public static final int TAB_TRAILER = 6;	//트레일러
	public static final int TAB_TEASER = 7;	//티저
	/**
	 * Each 'more' code is its tab code plus 8, e.g. TAB_CLIP 0 pairs with TAB_CLIP_MORE 8; these
	 * codes append the next page instead of replacing the list.
	 */
	public static final int TAB_CLIP_MORE = 8;
	public static final int TAB_PREVIEW_MORE = 9;
	public static final int TAB_SPECIAL_MORE = 10;
	public static final int TAB_HIGHLIGHT_MORE = 11;
	public static final int TAB_REPLAY_MORE = 12;
	public static final int TAB_MNETMULTICAM_MORE = 13;
	public static final int TAB_TRAILER_MORE = 14;
	public static final int TAB_TEASER_MORE = 15;
	/**
	 * Equals 8, the number of tabs; it sizes mTabButton and bounds the start_tab argument.
	 */
	private static final int TAB_BUTTON_MAX = TAB_TEASER +1;
	
	/**
	 * These are indexes into the order code arrays, not the codes sent to the server.
	 */
	private static final int TAB_ORDER_COMMENT_LATEST = 0;	//최신순
	private static final int TAB_ORDER_COMMENT_RECOMMEND = 1;	//인기순
	
	/**
	 * Filled in setUiResource; slot i holds the button for tab code i.
	 */
	private TextView[] mTabButton = new TextView[TAB_BUTTON_MAX];
	
	/**
	 * Empty-state layout, made visible only when a first-page request returns no data or fails.
	 */
	private RelativeLayout mNoListLayout;
	
	/**
	 * Fallback banner, added in onResume only when adBanner_View is null, and by onFailToReceive
	 * after the main banner reports a nonzero error.
	 */
	private AdView_Small_Banner mAdView_small = null;
	private RelativeLayout mAdLayout;
	/**
	 * Main banner; its receive failures come back to this fragment through onFailToReceive.
	 */
	private AdBanner_View adBanner_View = null;
	
	/**
	 * Emptied and given one new list view on each successful first-page response; 'more' responses
	 * reuse the view already in it.
	 */
	private LinearLayout mVideoListLayout;	//동영상 리스트 레이아웃
	private LinearLayout mBtnPlayAll;
	/**
	 * Its label is set by each TabNav.setCurrentOrder, and a click cycles the current tab's order.
	 */
	private Button mBtnOrder;
	
	/**
	 * Host activity cast in onCreateView; used for the progress dialog, view lookups and as the
	 * context for list views, popups and requests.
	 */
	private BaseActivity mContextBase = null;
	
	/**
	 * Changed only through setTabCurrent, which also repaints the tab buttons.
	 */
	private int mTabCurrent = TAB_CLIP;	//현재 선택된 Tab
	
	/**
	 * One paging and order state per tab; each keeps its values across tab switches but is reset
	 * to latest order and count 0 when its tab is chosen again.
	 */
	private VideoClip mVideoClip = new VideoClip();
	private VideoPreView mVideoPreView = new VideoPreView();
	private VideoSpecial mVideoSpecial = new VideoSpecial();
	private VideoHighlight mVideoHighlight = new VideoHighlight();
	private VideoReplay mVideoReplay = new VideoReplay();
	private VideoMulitcam mVideoMulitcam = new VideoMulitcam();
	private VideoTrailer mVideoTrailer = new VideoTrailer();
	private VideoTeaser mVideoTeaser = new VideoTeaser();
	
	/**
	 * Holds the task returned by the most recent ConstantsAPI request call.
	 */
	private HttpRequestTask.HttpTask mHttpTask = null;
	
	/**
	 * Shared by all non-elverel tabs. It is cleared only when a first-page request succeeds, so
	 * switching tabs replaces its contents rather than mixing them.
	 */
	private ArrayList<VideoListData> mVideoList = new ArrayList<VideoListData>();
	/**
	 * The list view built for an elverel first page is given this list, so later pages are added
	 * here and that view is only notified.
	 */
	private ArrayList<ElverelListData> mElverelList = new ArrayList<ElverelListData>(); //엠넷멀티캠
	
	/**
	 * Returns the first ListView child of the list layout, or null when none has been added;
	 * 'more' responses use it to reach the view made for the first page.
	 */
	private ListView getListView() {
		View view = null;
		int count = mVideoListLayout.getChildCount();
		for(int i=0;i<=count;i++) {
			view = mVideoListLayout.getChildAt(i);
			if(view instanceof ListView) {
				return (ListView)view;
			}
		}
		return null;
	}
	
	/**
	 * Receives the callbacks of every list request; reqCode is the code passed to requestList, and
	 * it decides elverel versus video parsing and replace versus append.
	 */
	private OnHttpRequestListener mOnHttpRequestListener = new OnHttpRequestListener() {
		
		@Override
		public void onHttpSendUrl(final int reqCode ,String URL) {
			// requestList usually has already started the dialog, so one is started only when none
			// is showing, and the start is posted to the UI thread.
			if(!mContextBase.isShowProgressDialog()) {
				getActivity().runOnUiThread(new Runnable() {			
					@Override
					public void run() {
						mContextBase.startProgressDialog();
					}
				});
			}
		}

		@Override
		public void onHttpSendSuccess(final  int reqCode ,String URL, String message) {
			try {
				// Hidden up front; the branches below make it visible again if a first-page
				// response turns out to hold no data.
				mNoListLayout.setVisibility(View.GONE);
				// Only first-page codes clear; 'more' codes keep the rows and append. The elverel
				// tab and the other tabs keep separate lists, so only the list of the kind being
				// reloaded is emptied.
				if(isInitializeRequest(reqCode) && mVideoListLayout != null) {
					mVideoListLayout.removeAllViews();
					if(reqCode == TAB_MNETMULTICAM) {
						mElverelList.clear();
					} else {
						mVideoList.clear();
					}
				}
				
				// The reply text is converted first, and a null result is handled like an empty
				// reply.
				String htmlString = ServiceFactory.HtmlStringToString(message);
				
				if(htmlString == null) {
					if(isInitializeRequest(reqCode)) {mNoListLayout.setVisibility(View.VISIBLE);}
					if(mContextBase.isShowProgressDialog()) {
						mContextBase.stopProgressDialog();
					}
					return;
				}
				
				// Elverel replies use the keys status, elverelList, totalCount and maxSeq; the
				// other tabs use status_code, page_info and videos.
				JSONObject jsonParser = new JSONObject(htmlString);
				//엠넷멀티캠인 경우
				if(reqCode == TAB_MNETMULTICAM || reqCode == TAB_MNETMULTICAM_MORE) {
					// Only a decoded status of 200 counts as data; a missing key gives an empty
					// string and falls to the empty-state branch.
					String status = URLDecoder.decode(jsonParser.optString("status"));
					if(status != null && status.equals("200")) { // 리스트에 데이터가 있을 경우

						// getJSONArray throws when the key is missing, and the catch below then
						// treats the reply like a failure.
						JSONArray jsonArray = jsonParser.getJSONArray("elverelList");
						
						mElverelList.addAll(ElverelListData.parseDetails(jsonArray));
						// The count is the whole list size after appending, e.g. 20 after the
						// first page and 40 after the second, so getCurrentPageNo then gives 2 and
						// then 3.
						mVideoMulitcam.setCurrentCount(mElverelList.size());
						mVideoMulitcam.setTotalCount(jsonParser.optInt("totalCount", 0));
						// Kept so the next elverel request can send it back.
						mVideoMulitcam.setMaxSequece(jsonParser.optInt("maxSeq", 0));

						VideoElverelListView listView;
						// A first page gets a fresh view bound to mElverelList; a 'more' page
						// finds the existing view, whose data already grew through addAll, and
						// just notifies it.
						if(reqCode == TAB_MNETMULTICAM) { // 엠넷멀티캠탭
							listView = new VideoElverelListView(mContextBase);
							listView.setOnItemListener(mOnMuliticamListItemListener);
							listView.setListData(mElverelList);
							mVideoListLayout.addView(listView);
						} else { //더보기
							listView = (VideoElverelListView)getListView();
							listView.notifyDataSetChanged();
						}
						// The footer click requests the 'more' code, so its reply appends to this
						// list rather than replacing it.
						listView.setFooterData(mVideoMulitcam.getCurrentPageNo(),
								mVideoMulitcam.getCurrentCount(),
								mVideoMulitcam.getTotalCount(),
								new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								requestList(TAB_MNETMULTICAM_MORE);
							}
						});
						// hasMore compares the server total with the loaded count, e.g. a total of
						// 45 with 40 rows shows the footer, and 45 rows hides it.
						listView.showFooterData(mVideoMulitcam.hasMore());
						
						// Stopping the dialog is posted to the layout's queue, so it runs on a
						// later UI-thread pass after the view changes above.
						mVideoListLayout.post(new Runnable() {
							
							@Override
							public void run() {
								if(mContextBase.isShowProgressDialog()) {
									mContextBase.stopProgressDialog();
								}
							}
						});
						
					} else {
						// Any status other than 200 ends here; a failing 'more' page leaves the
						// rows already shown.
						if(isInitializeRequest(reqCode)) {mNoListLayout.setVisibility(View.VISIBLE);}
						if(mContextBase.isShowProgressDialog()) {
							mContextBase.stopProgressDialog();
						}
					}
				} else {
					// A decoded status_code of 0000 counts as data; page and total come from
					// page_info, with page 1 and total 0 when it or its keys are absent.
					String status_code = URLDecoder.decode(jsonParser.optString("status_code"));
					if(status_code != null && status_code.equals("0000")) {
						int currentPageNo = 1;
						JSONObject jsonPage = jsonParser.optJSONObject("page_info");
						if(jsonPage != null) {
							currentPageNo = jsonPage.optInt("page", 1);
						}
						// Without page_info the total stays 0, so hasMore is false and the footer
						// is hidden.
						int totalCount = 0;
						if(jsonPage != null) {
							totalCount = jsonPage.optInt("total_count", 0);
						}
						JSONArray jsonArray = jsonParser.getJSONArray("videos");
						// Each row is tagged with reqCode as TAB_TYPE, so rows from a 'more' page
						// carry the 'more' code.
						mVideoList.addAll(VideoListData.parseVideoList(jsonArray,reqCode));
						
						// Each case pairs a tab with its 'more' code. Since mVideoList is emptied
						// on every first page of any of these tabs, its size is the number of rows
						// loaded for this tab.
						switch(reqCode) {
						case TAB_CLIP:
						case TAB_CLIP_MORE:
							mVideoClip.setCurrentCount(mVideoList.size());
							mVideoClip.setTotalCount(totalCount);
							// For these tabs, the max sequence slot stores the server's page
							// number; only the elverel tab sends its max sequence with the
							// request.
							mVideoClip.setMaxSequece(currentPageNo);
							break;
						case TAB_PREVIEW:
						case TAB_PREVIEW_MORE:
							mVideoPreView.setCurrentCount(mVideoList.size());
							mVideoPreView.setTotalCount(totalCount);
							mVideoPreView.setMaxSequece(currentPageNo);
							break;
						case TAB_SPECIAL:
						case TAB_SPECIAL_MORE:
							mVideoSpecial.setCurrentCount(mVideoList.size());
							mVideoSpecial.setTotalCount(totalCount);
							mVideoSpecial.setMaxSequece(currentPageNo);
							break;
						case TAB_HIGHLIGHT:
						case TAB_HIGHLIGHT_MORE:
							mVideoHighlight.setCurrentCount(mVideoList.size());
							mVideoHighlight.setTotalCount(totalCount);
							mVideoHighlight.setMaxSequece(currentPageNo);
							break;
						case TAB_REPLAY:
						case TAB_REPLAY_MORE:
							mVideoReplay.setCurrentCount(mVideoList.size());
							mVideoReplay.setTotalCount(totalCount);
							mVideoReplay.setMaxSequece(currentPageNo);
							break;
						case TAB_TRAILER:
						case TAB_TRAILER_MORE:
							mVideoTrailer.setCurrentCount(mVideoList.size());
							mVideoTrailer.setTotalCount(totalCount);
							mVideoTrailer.setMaxSequece(currentPageNo);
							break;
						case TAB_TEASER:
						case TAB_TEASER_MORE:
							mVideoTeaser.setCurrentCount(mVideoList.size());
							mVideoTeaser.setTotalCount(totalCount);
							mVideoTeaser.setMaxSequece(currentPageNo);
							break;
						default :
							break;
						}
						VideoListView listView;
						// The seven first-page codes handled here build a fresh view on
						// mVideoList; any other code reaching this point is a 'more' code and
						// reuses the view already in the layout.
						if(reqCode == TAB_CLIP ||
								reqCode == TAB_REPLAY || 
								reqCode == TAB_SPECIAL || 
								reqCode == TAB_PREVIEW || 
								reqCode == TAB_HIGHLIGHT || 
								reqCode == TAB_TRAILER ||
								reqCode == TAB_TEASER){
							listView = new VideoListView(mContextBase);
							listView.setOnItemListener(mOnVideoListItemListener);
							listView.setListData(mVideoList);
							mVideoListLayout.addView(listView);
						} else {
							listView = (VideoListView)getListView();
							listView.notifyDataSetChanged();
						}
						// The footer is bound again on every reply so its page, counts and click
						// target match the tab's latest state.
						switch(reqCode) {
						case TAB_CLIP:
						case TAB_CLIP_MORE:						
							// E.g. after the first clip page of 20 rows with a total of 55, the
							// footer gets page 2, count 20 and total 55, and its click requests
							// TAB_CLIP_MORE, which asks for page 2.
							listView.setFooterData(mVideoClip.getCurrentPageNo(),
									mVideoClip.getCurrentCount(),
									mVideoClip.getTotalCount(),
									new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									requestList(TAB_CLIP_MORE);
								}
							});
							listView.showFooterData(mVideoClip.hasMore());
							break;
						case TAB_PREVIEW:
						case TAB_PREVIEW_MORE:
							listView.setFooterData(mVideoPreView.getCurrentPageNo(),
									mVideoPreView.getCurrentCount(),
									mVideoPreView.getTotalCount(),
									new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									requestList(TAB_PREVIEW_MORE);
								}
							});
							listView.showFooterData(mVideoPreView.hasMore());
							break;
						case TAB_SPECIAL:
						case TAB_SPECIAL_MORE:
							listView.setFooterData(mVideoSpecial.getCurrentPageNo(),
									mVideoSpecial.getCurrentCount(),
									mVideoSpecial.getTotalCount(),
									new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									requestList(TAB_SPECIAL_MORE);
								}
							});
							listView.showFooterData(mVideoSpecial.hasMore());
							break;
						case TAB_HIGHLIGHT:
						case TAB_HIGHLIGHT_MORE:
							listView.setFooterData(mVideoHighlight.getCurrentPageNo(),
									mVideoHighlight.getCurrentCount(),
									mVideoHighlight.getTotalCount(),
									new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									requestList(TAB_HIGHLIGHT_MORE);
								}
							});
							listView.showFooterData(mVideoHighlight.hasMore());
							break;
						case TAB_REPLAY:
						case TAB_REPLAY_MORE:
							listView.setFooterData(mVideoReplay.getCurrentPageNo(),
									mVideoReplay.getCurrentCount(),
									mVideoReplay.getTotalCount(),
									new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									requestList(TAB_REPLAY_MORE);
								}
							});
							listView.showFooterData(mVideoReplay.hasMore());
							break;
						case TAB_TRAILER:
						case TAB_TRAILER_MORE:
							listView.setFooterData(mVideoTrailer.getCurrentPageNo(),
									mVideoTrailer.getCurrentCount(),
									mVideoTrailer.getTotalCount(),
									new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									requestList(TAB_TRAILER_MORE);
								}
							});
							listView.showFooterData(mVideoTrailer.hasMore());
							break;
						case TAB_TEASER:
						case TAB_TEASER_MORE:
							listView.setFooterData(mVideoTeaser.getCurrentPageNo(),
									mVideoTeaser.getCurrentCount(),
									mVideoTeaser.getTotalCount(),
									new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									requestList(TAB_TEASER_MORE);
								}
							});
							listView.showFooterData(mVideoTeaser.hasMore());
							break;
						default :
							break;
						}																	
								
						mVideoListLayout.post(new Runnable() {
							
							@Override
							public void run() {
								if(mContextBase.isShowProgressDialog()) {
									mContextBase.stopProgressDialog();
								}
							}
						});								
					} else {
						// Any other status_code ends here; only a first page shows the empty
						// layout.
						if(isInitializeRequest(reqCode)) {mNoListLayout.setVisibility(View.VISIBLE);}
						if(mContextBase.isShowProgressDialog()) {
							mContextBase.stopProgressDialog();
						}
					}
				}
			} catch (Exception e) {
				// JSON errors, a missing array and failed casts of the reused view all land here
				// and get the same cleanup as a failed reply.
				e.printStackTrace();
				if(isInitializeRequest(reqCode)) {mNoListLayout.setVisibility(View.VISIBLE);}
				if(mContextBase.isShowProgressDialog()) {
					mContextBase.stopProgressDialog();
				}
			}
		}

		@Override
		public void onHttpSendFailure( int reqCode ,int statusCode, String message) {
			// Rows and list views from before the request stay in place; a first-page failure only
			// makes the empty layout visible and closes the dialog.
			if(isInitializeRequest(reqCode)) {mNoListLayout.setVisibility(View.VISIBLE);}
			if(mContextBase.isShowProgressDialog()) {
				mContextBase.stopProgressDialog();
			}
		}
	};
	
	/**
	 * Row handlers for every tab except the elverel tab.
	 */
	private OnVideoListItemListener mOnVideoListItemListener = new OnVideoListItemListener() {
		
		@Override
		public void onMoreItemClick(VideoListData item) {
			String share_info;
			String playTitle = "";
			// One clip type puts the program title first; the others put the item title first
			// after a bracketed label chosen by clip type. A code matching none of them gets no
			// label, only the title, program and date.
			if(item.CLIP_TYPE_CD.equals("2601")){ // 본편
				
				playTitle = "[본편] "+ item.PROGRAM_TITLE +" | "+ Util.changeDateStringFormat(item.DATE, "yyyyMMdd", "yyyy.MM.dd")
						+" | "+ item.TITLE;
				
				share_info = item.PROGRAM_TITLE +" | "+ item.TITLE;
			}
			else{
				
				if(item.CLIP_TYPE_CD.equals("2610")){
					playTitle = "[구간클립] ";
				}
				else if(item.CLIP_TYPE_CD.equals("2602")){
					playTitle = "[예고편] ";
				}
				else if(item.CLIP_TYPE_CD.equals("2604")){
					playTitle = "[스페셜] ";	
				}
				else if(item.CLIP_TYPE_CD.equals("2612")){
					playTitle = "[티저] ";
				}
				else if(item.CLIP_TYPE_CD.equals("2611")){
					playTitle = "[트레일러] ";
				}
				else if(item.CLIP_TYPE_CD.equals("2603")){
					playTitle = "[하이라이트] ";
				}
				
				playTitle += item.TITLE +" | "+ item.PROGRAM_TITLE +" | "+ Util.changeDateStringFormat(item.DATE, "yyyyMMdd", "yyyy.MM.dd");
				share_info = item.TITLE +" | "+ item.PROGRAM_TITLE;
			}
			// Only the image path, adult flag, clip codes, id and title are filled; the other
			// slots get empty strings, and one slot gets the string "0".
			MovieDataObject movie = new MovieDataObject(
					"",
					"",
					"",
					"",
					item.IMG_PATH,
					"",
					"",
					"",
					"",
					item.ADULT_FLG,
					item.CLIP_CD,
					item.CLIP_TYPE_CD,
					"",
					String.valueOf(0),
					"",
					item.ID,
					playTitle
					);
			// The popup gets the movie, the share text built above and the row description.
			new PopupActionOverflow(mContextBase,movie,share_info,item.DESCRIPTION).show();
		}
		
		@Override
		public void onItemClick(VideoListData item) {
			Util.iLog(TAG, "mOnVideoListItemListener.onItemClick - videoId=" + item.ID +", videoTitle=" + item.TITLE);
			// Opens the detail screen by the row's id.
			VideoDetailActivity.startVideoDetail(mContextBase, item.ID);
		}

		@Override
		public void onMovieClick(VideoListData item) {
			String playTitle = "";
			// Same title rules as onMoreItemClick, but no share text is built here.
			if(item.CLIP_TYPE_CD.equals("2601")){ // 본편
				
				playTitle = "[본편] "+ item.PROGRAM_TITLE +" | "+ Util.changeDateStringFormat(item.DATE, "yyyyMMdd", "yyyy.MM.dd")
						+" | "+ item.TITLE;
				
			}
			else{
				
				if(item.CLIP_TYPE_CD.equals("2610")){
					playTitle = "[구간클립] ";
				}
				else if(item.CLIP_TYPE_CD.equals("2602")){
					playTitle = "[예고편] ";
				}
				else if(item.CLIP_TYPE_CD.equals("2604")){
					playTitle = "[스페셜] ";	
				}
				else if(item.CLIP_TYPE_CD.equals("2612")){
					playTitle = "[티저] ";
				}
				else if(item.CLIP_TYPE_CD.equals("2611")){
					playTitle = "[트레일러] ";
				}
				else if(item.CLIP_TYPE_CD.equals("2603")){
					playTitle = "[하이라이트] ";
				}
				
				playTitle += item.TITLE +" | "+ item.PROGRAM_TITLE +" | "+ Util.changeDateStringFormat(item.DATE, "yyyyMMdd", "yyyy.MM.dd");
				
			}
			// Unlike the overflow case, the image path slot is left empty here.
			MovieDataObject movie = new MovieDataObject(
					"",
					"",
					"",
					"",
					"",
					"",
					"",
					"",
					"",
					item.ADULT_FLG,
					item.CLIP_CD,
					item.CLIP_TYPE_CD,
					"",
					String.valueOf(0),
					"",
					item.ID,
					playTitle
					);
			// The video handlers pass 0 both here and in the "0" string above. The elverel
			// handlers pass 2 in both places.
			PlayerGateManager.playerTypeCheck(mContextBase, 0,
					-1, movie, true);
		}	
	};
	
	/**
	 * Row handlers for the elverel tab; each passes ELVEREL_ID where the video handlers pass the
	 * row id.
	 */
	private VideoElverelListView.OnVideoListItemListener mOnMuliticamListItemListener = new VideoElverelListView.OnVideoListItemListener() {

		@Override
		public void onVideoClick(ElverelListData item) {
			// Elverel items carry no clip type of their own, so this fixed code is passed in the
			// clip type slot.
			String type = "2614";
			// The title is a bracketed label, then song name and description, with no date.
			String playTitle = "[엠넷멀티캠] "+ item.SONG_NM +" | "+item.ELVEREL_DESC;
			// The artist name fills the second slot, which the video handlers leave empty, and the
			// image path slot stays empty.
			MovieDataObject movie = new MovieDataObject(
					"",
					item.ARTIST_NAME ,
					"",
					"",
					"",
					"",
					"",
					"",
					"",
					item.adult_flg,
					"",
					type,
					"",
					String.valueOf(2),
					"",
					item.ELVEREL_ID,
					playTitle
					);
			PlayerGateManager.playerTypeCheck(mContextBase, 2,
					-1,movie, true);
		}

		@Override
		public void onItemClick(ElverelListData item) {
			Util.iLog(TAG, "mOnVideoListItemListener.onItemClick - elverelId=" + item.ELVEREL_ID +", videoTitle=" + item.SONG_NM);
			// Opens the elverel detail screen rather than the video detail screen.
			VideoDetailElverelActivity.startElverelDetail(mContextBase, item.ELVEREL_ID);
		}

		@Override
		public void onMoreItemClick(ElverelListData item) {
			String type = "2614";
			// The share text adds the program name, which the title leaves out.
			String share_info = item.SONG_NM +" | "+item.ELVEREL_DESC +" | "+item.PROGRAM_NM;
			String playTitle = "[엠넷멀티캠] "+ item.SONG_NM +" | "+item.ELVEREL_DESC;
			MovieDataObject movie = new MovieDataObject(
					"",
					"",
					"",
					"",
					item.THUMBNAIL_PATH,
					"",
					"",
					"",
					"",
					item.adult_flg,
					"",
					type,
					"",
					String.valueOf(2),
					"",
					item.ELVEREL_ID,
					playTitle
					);
			new PopupActionOverflow(mContextBase,movie,share_info,item.ELVEREL_DESC).show();
		}			
	};
	
	/**
	 * Order codes for the seven tabs other than elverel, indexed by TAB_ORDER_COMMENT_LATEST and
	 * TAB_ORDER_COMMENT_RECOMMEND.
	 */
	private String[] mMNetOrderCode = {"N","P"};
	/**
	 * Order codes for the elverel tab. It has a third order, index 2, which only VideoMulitcam
	 * labels.
	 */
	private String[] mMCamOrderCode = {"1","2","3"};
	
	/**
	 * Paging and sort state for one tab. The counts and max sequence are written by the success
	 * handler, and mOrderCurrent changes only in setCurrentOrder, which each subclass limits to
	 * indexes inside its own code array.
	 */
	private abstract class TabNav {
		/** 정렬 코드 배열의 인덱스 */
		protected int mOrderCurrent = TAB_ORDER_COMMENT_LATEST; //초기 최신순 
		/**
		 * Total reported by the server for the current tab and order; 0 until the first reply.
		 */
		public int mTotalCount = 0;
		/**
		 * Rows loaded so far; setting it to 0 makes the next request ask for page 1.
		 */
		public int mCurrentCount = 0;
		public int mMaxSequence = 0;
		
		/**
		 * E.g. a total of 45 with 40 loaded gives true; an equal count, or a total of 0, gives
		 * false.
		 */
		public boolean hasMore() {
			if(mTotalCount > mCurrentCount) { return true; }
			return false;
		}
		public int getTotalCount(){
			return mTotalCount;
		}
		public int getCurrentCount(){
			return mCurrentCount;
		}
		public int getMaxSequence(){
			return mMaxSequence;
		}
		public abstract int getCurrentPageNo();
		public int getCurrentOrder() {
			return mOrderCurrent;
		}
		public void setTotalCount(int totalCount){
			mTotalCount = totalCount;
		}
		public void setCurrentCount(int currentCount) {
			mCurrentCount = currentCount;
		}
		/**
		 * The subclasses store either the server page number or the elverel max sequence here,
		 * depending on the tab.
		 */
		public void setMaxSequece(int maxSequence) {
			mMaxSequence = maxSequence;
		}
		/**
		 * 현재 설정된 order 값의 코드 문자열 반환
		 */
		public abstract String getCurrentOrderCode();
		
		/**
		 * 다음 order 존재 여부
		 */
		public boolean hasNextOrder() {
			// E.g. with two order codes the last index is 1, so index 0 has a next order and index
			// 1 does not.
			int orderMax = getLastIndexOrder();
			if(mOrderCurrent < orderMax){
				return true;
			}
			return false;
		}
		protected abstract int getLastIndexOrder();
		
		/**
		 * order 설정
		 * @param currentOrder 설정할 order값
		 */
		public abstract void setCurrentOrder(int currentOrder);
	}	
	
	/**
	 * State for the clip tab, sorted by the two mMNetOrderCode codes.
	 */
	private class VideoClip extends TabNav {
		public int getCurrentPageNo() {
			// Assumes 20 rows per page, using integer division: 0 loaded gives page 1, 20 gives 2,
			// and 35 also gives 2.
			return (mCurrentCount / 20) + 1;
		}
		protected int getLastIndexOrder() {
			return mMNetOrderCode.length-1;
		}
		public String getCurrentOrderCode() {
			return mMNetOrderCode[mOrderCurrent];
		}
		public void setCurrentOrder(int currentOrder) {	
			// Indexes other than 0 and 1 are ignored, so mOrderCurrent stays inside the two-code
			// array.
			if(currentOrder == TAB_ORDER_COMMENT_LATEST) {
				mBtnOrder.setText("최신순");
				mOrderCurrent = currentOrder;
			} else if(currentOrder == TAB_ORDER_COMMENT_RECOMMEND) {
				mBtnOrder.setText("인기순");
				mOrderCurrent = currentOrder;
			}
		}
	}
	
	/**
	 * State for the preview tab, with the same page arithmetic and order rules as VideoClip.
	 */
	private class VideoPreView extends TabNav {
		public int getCurrentPageNo() {
			return (mCurrentCount / 20) + 1;
		}
		protected int getLastIndexOrder() {
			return mMNetOrderCode.length-1;
		}
		public String getCurrentOrderCode() {
			return mMNetOrderCode[mOrderCurrent];
		}
		public void setCurrentOrder(int currentOrder) {	
			if(currentOrder == TAB_ORDER_COMMENT_LATEST) {
				mBtnOrder.setText("최신순");
				mOrderCurrent = currentOrder;
			} else if(currentOrder == TAB_ORDER_COMMENT_RECOMMEND) {
				mBtnOrder.setText("인기순");
				mOrderCurrent = currentOrder;
			}
		}
	}	
	
	/**
	 * State for the special tab, with the same page arithmetic and order rules as VideoClip.
	 */
	private class VideoSpecial extends TabNav {
		public int getCurrentPageNo() {
			return (mCurrentCount / 20) + 1;
		}
		protected int getLastIndexOrder() {
			return mMNetOrderCode.length-1;
		}
		public String getCurrentOrderCode() {
			return mMNetOrderCode[mOrderCurrent];
		}
		public void setCurrentOrder(int currentOrder) {
			if(currentOrder == TAB_ORDER_COMMENT_LATEST) {
				mBtnOrder.setText("최신순");
				mOrderCurrent = currentOrder;
			} else if(currentOrder == TAB_ORDER_COMMENT_RECOMMEND) {
				mBtnOrder.setText("인기순");
				mOrderCurrent = currentOrder;
			}
		}
	}	
	
	/**
	 * State for the highlight tab, with the same page arithmetic and order rules as VideoClip.
	 */
	private class VideoHighlight extends TabNav {
		public int getCurrentPageNo() {
			return (mCurrentCount / 20) + 1;
		}
		protected int getLastIndexOrder() {
			return mMNetOrderCode.length-1;
		}
		public String getCurrentOrderCode() {
			return mMNetOrderCode[mOrderCurrent];
		}
		public void setCurrentOrder(int currentOrder) {
			if(currentOrder == TAB_ORDER_COMMENT_LATEST) {
				mBtnOrder.setText("최신순");
				mOrderCurrent = currentOrder;
			} else if(currentOrder == TAB_ORDER_COMMENT_RECOMMEND) {
				mBtnOrder.setText("인기순");
				mOrderCurrent = currentOrder;
			}
		}
	}	

	/**
	 * State for the replay tab, with the same page arithmetic and order rules as VideoClip.
	 */
	private class VideoReplay extends TabNav {
		public int getCurrentPageNo() {
			return (mCurrentCount / 20) + 1;
		}
		protected int getLastIndexOrder() {
			return mMNetOrderCode.length-1;
		}
		public String getCurrentOrderCode() {
			return mMNetOrderCode[mOrderCurrent];
		}
		public void setCurrentOrder(int currentOrder) {
			if(currentOrder == TAB_ORDER_COMMENT_LATEST) {
				mBtnOrder.setText("최신순");
				mOrderCurrent = currentOrder;
			} else if(currentOrder == TAB_ORDER_COMMENT_RECOMMEND) {
				mBtnOrder.setText("인기순");
				mOrderCurrent = currentOrder;
			}
		}
	}	
	
	/**
	 * State for the trailer tab, with the same page arithmetic and order rules as VideoClip.
	 */
	private class VideoTrailer extends TabNav {
		public int getCurrentPageNo() {
			return (mCurrentCount / 20) + 1;
		}
		protected int getLastIndexOrder() {
			return mMNetOrderCode.length-1;
		}
		public String getCurrentOrderCode() {
			return mMNetOrderCode[mOrderCurrent];
		}
		public void setCurrentOrder(int currentOrder) {
			if(currentOrder == TAB_ORDER_COMMENT_LATEST) {
				mBtnOrder.setText("최신순");
				mOrderCurrent = currentOrder;
			} else if(currentOrder == TAB_ORDER_COMMENT_RECOMMEND) {
				mBtnOrder.setText("인기순");
				mOrderCurrent = currentOrder;
			}
		}
	}
	
	/**
	 * State for the teaser tab, with the same page arithmetic and order rules as VideoClip.
	 */
	private class VideoTeaser extends TabNav {
		public int getCurrentPageNo() {
			return (mCurrentCount / 20) + 1;
		}
		protected int getLastIndexOrder() {
			return mMNetOrderCode.length-1;
		}
		public String getCurrentOrderCode() {
			return mMNetOrderCode[mOrderCurrent];
		}
		public void setCurrentOrder(int currentOrder) {
			if(currentOrder == TAB_ORDER_COMMENT_LATEST) {
				mBtnOrder.setText("최신순");
				mOrderCurrent = currentOrder;
			} else if(currentOrder == TAB_ORDER_COMMENT_RECOMMEND) {
				mBtnOrder.setText("인기순");
				mOrderCurrent = currentOrder;
			}
		}
	}	
	
	/**
	 * State for the elverel tab; its order runs over three codes, and mMaxSequence holds the
	 * server's maxSeq.
	 */
	private class VideoMulitcam extends TabNav {
		public int getCurrentPageNo() {
			// Same 20-rows-per-page arithmetic as the other tabs.
			return (mCurrentCount / 20) + 1;
		}
		protected int getLastIndexOrder() {
			return mMCamOrderCode.length-1;
		}
		public String getCurrentOrderCode() {
			return mMCamOrderCode[mOrderCurrent];
		}
		/**
		 * Accepts indexes 0 to 2 to match the three elverel order codes. Any other value is
		 * ignored.
		 */
		public void setCurrentOrder(int currentOrder) {	
			if(currentOrder == TAB_ORDER_COMMENT_LATEST) {
				mBtnOrder.setText("최신순");
				mOrderCurrent = currentOrder;
			} else if(currentOrder == TAB_ORDER_COMMENT_RECOMMEND) {
				mBtnOrder.setText("인기순");
				mOrderCurrent = currentOrder;
			} else if(currentOrder == 2) {
				mBtnOrder.setText("가나다순");
				mOrderCurrent = currentOrder;
			}
		}
	}
	
	/**
	 * One row of a video list, filled from JSON by the static parsers below; absent keys become
	 * empty strings.
	 */
	public static class VideoListData {
		
		
		public String ID;
		public String SEQ;
		public String TITLE;
		public String DESCRIPTION;
		public String ARTIST_ID;
		public String ARTIST_NAME;
		public String DATE; //방송일
		public String RUNNING_TIME; //러닝타임
		public String IMG_PATH;	//썸네일이미지
		public String VIEW_CNT; //조회수
		/**
		 * True only when the streamable value is exactly "1".
		 */
		public boolean STREAMABLE;
		public String DOWNLOADBLE;
		public String IMGID;
		public String ADULT_FLG;
		public String CLIP_CD;
		public String CLIP_TYPE_CD;
		
		public String CLIP_TYPE_NM;
		public String PROGRAM_ID;
		public String PROGRAM_TITLE;
		
		/**
		 * The request code that produced the row.
		 */
		public int TAB_TYPE;
		
		/**
		 * Reads rows using the video_* keys. A null array gives an empty list, and an element that
		 * is not a JSON object is logged and skipped.
		 */
		public static ArrayList<VideoListData> parseVideoList(JSONArray jsonArray,int reqCode) {
			ArrayList<VideoListData> list = new ArrayList<VideoListData>();
			if(jsonArray != null) {
				for(int i=0;i<jsonArray.length();i++){
					
					JSONObject jsonObject = null;
					try {
						jsonObject = jsonArray.getJSONObject(i);
					} catch (JSONException e) {e.printStackTrace();}
					
					if(jsonObject != null){
						VideoListData item = new VideoListData();
						item.ID = jsonObject.optString("videoid","");
						item.SEQ = jsonObject.optString("video_seq","");
						item.TITLE = jsonObject.optString("video_title","");
						item.DESCRIPTION = jsonObject.optString("video_description","");
						item.ARTIST_ID = jsonObject.optString("artist_id","");
						item.ARTIST_NAME = jsonObject.optString("artist_name","");
						item.DATE = jsonObject.optString("broad_date","");
						item.RUNNING_TIME = jsonObject.optString("running_time","");
						item.IMG_PATH = jsonObject.optString("thumbnail_path","");
						item.VIEW_CNT = jsonObject.optString("view_cnt","");
						// The fallback "Y" is not "1", so a missing key leaves STREAMABLE false.
						String streamable = jsonObject.optString("streamable","Y");
						item.DOWNLOADBLE = jsonObject.optString("downloadable","");
						item.IMGID = jsonObject.optString("ImgId","");
						item.ADULT_FLG = jsonObject.optString("adult_flg","");
						item.CLIP_CD = jsonObject.optString("clip_cd","");
						item.CLIP_TYPE_CD = jsonObject.optString("clip_type_cd","");
						item.CLIP_TYPE_NM = jsonObject.optString("clip_type_nm","");
						item.PROGRAM_ID = jsonObject.optString("pgmid","");
						item.PROGRAM_TITLE = jsonObject.optString("pgm_title","");
						item.STREAMABLE = false;
						if(streamable != null && streamable.equals("1")) {
							item.STREAMABLE = true;
						}
						item.TAB_TYPE = reqCode;
						list.add(item);
					}
				}
			}
			return list;		
		}
		
		/**
		 * Same as parseVideoList, but id, sequence, title and description come from the episode*
		 * keys.
		 */
		public static ArrayList<VideoListData> parseVideoEpisodeList(JSONArray jsonArray,int reqCode) {
			ArrayList<VideoListData> list = new ArrayList<VideoListData>();
			if(jsonArray != null) {
				for(int i=0;i<jsonArray.length();i++){
					
					JSONObject jsonObject = null;
					try {
						jsonObject = jsonArray.getJSONObject(i);
					} catch (JSONException e) {e.printStackTrace();}
					
					if(jsonObject != null){
						VideoListData item = new VideoListData();
						item.ID = jsonObject.optString("episodeid","");
						item.SEQ = jsonObject.optString("episode_seq","");
						item.TITLE = jsonObject.optString("episode_title","");
						item.DESCRIPTION = jsonObject.optString("episode_intro","");
						item.ARTIST_ID = jsonObject.optString("artist_id","");
						item.ARTIST_NAME = jsonObject.optString("artist_name","");
						item.DATE = jsonObject.optString("broad_date","");
						item.RUNNING_TIME = jsonObject.optString("running_time","");
						item.IMG_PATH = jsonObject.optString("thumbnail_path","");
						item.VIEW_CNT = jsonObject.optString("view_cnt","");
						String streamable = jsonObject.optString("streamable","Y");
						item.DOWNLOADBLE = jsonObject.optString("downloadable","");
						item.IMGID = jsonObject.optString("ImgId","");
						item.ADULT_FLG = jsonObject.optString("adult_flg","");
						item.CLIP_CD = jsonObject.optString("clip_cd","");
						item.CLIP_TYPE_CD = jsonObject.optString("clip_type_cd","");
						item.CLIP_TYPE_NM = jsonObject.optString("clip_type_nm","");
						item.PROGRAM_ID = jsonObject.optString("pgmid","");
						item.PROGRAM_TITLE = jsonObject.optString("pgm_title","");
						item.STREAMABLE = false;
						if(streamable != null && streamable.equals("1")) {
							item.STREAMABLE = true;
						}
						item.TAB_TYPE = reqCode;
						list.add(item);
					}
				}
			}
			return list;		
		}
		
		/**
		 * Same as parseVideoList, but id, sequence, title and description come from the clip*
		 * keys.
		 */
		public static ArrayList<VideoListData> parseVideoClipList(JSONArray jsonArray,int reqCode) {
			ArrayList<VideoListData> list = new ArrayList<VideoListData>();
			if(jsonArray != null) {
				for(int i=0;i<jsonArray.length();i++){
					
					JSONObject jsonObject = null;
					try {
						jsonObject = jsonArray.getJSONObject(i);
					} catch (JSONException e) {e.printStackTrace();}
					
					if(jsonObject != null){
						VideoListData item = new VideoListData();
						item.ID = jsonObject.optString("clipid","");
						item.SEQ = jsonObject.optString("clip_seq","");
						item.TITLE = jsonObject.optString("clip_title","");
						item.DESCRIPTION = jsonObject.optString("clip_intro","");
						item.ARTIST_ID = jsonObject.optString("artist_id","");
						item.ARTIST_NAME = jsonObject.optString("artist_name","");
						item.DATE = jsonObject.optString("broad_date","");
						item.RUNNING_TIME = jsonObject.optString("running_time","");
						item.IMG_PATH = jsonObject.optString("thumbnail_path","");
						item.VIEW_CNT = jsonObject.optString("view_cnt","");
						String streamable = jsonObject.optString("streamable","Y");
						item.DOWNLOADBLE = jsonObject.optString("downloadable","");
						item.IMGID = jsonObject.optString("ImgId","");
						item.ADULT_FLG = jsonObject.optString("adult_flg","");
						item.CLIP_CD = jsonObject.optString("clip_cd","");
						item.CLIP_TYPE_CD = jsonObject.optString("clip_type_cd","");
						item.CLIP_TYPE_NM = jsonObject.optString("clip_type_nm","");
						item.PROGRAM_ID = jsonObject.optString("pgmid","");
						item.PROGRAM_TITLE = jsonObject.optString("pgm_title","");
						item.STREAMABLE = false;
						if(streamable != null && streamable.equals("1")) {
							item.STREAMABLE = true;
						}
						item.TAB_TYPE = reqCode;
						list.add(item);
					}
				}
			}
			return list;		
		}		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// The host must be a BaseActivity; the cast throws for any other activity.
		mContextBase = (BaseActivity)getActivity();
		View view = inflater.inflate(R.layout.video_fragment, container,false);
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Views are bound before requestList because the response handler uses mVideoListLayout
		// and mNoListLayout.
		setUiResource();
		
		int startTab = TAB_CLIP; //초기 보여질 컨텐츠
		if(getArguments() != null) {
			// A start_tab argument picks the opening tab; a value of 8 or more falls back to clip,
			// e.g. TAB_CLIP_MORE 8 opens the clip tab.
			startTab = getArguments().getInt("start_tab", TAB_CLIP);
		}
		
		if(startTab < TAB_BUTTON_MAX) {
			setTabCurrent(startTab);
		} else {
			setTabCurrent(TAB_CLIP);
		}
		
		// Loads the chosen tab's first page, with its order index and count still at their
		// starting values of 0.
		requestList(mTabCurrent);	
		
		Util.viewSendTracker(getActivity(), TAG);
	}
	
	/**
	 * 초기 리스트 요청 -> 기존에 리스트가 새로 고쳐져야 하는지의 판단 기준
	 * @param reqCode
	 * @return
	 */
	private boolean isInitializeRequest(int reqCode) {
		// True for the codes 0 to 7, false for the 'more' codes 8 to 15.
		return (reqCode == TAB_CLIP || reqCode == TAB_REPLAY || reqCode == TAB_SPECIAL || reqCode == TAB_PREVIEW
				|| reqCode == TAB_MNETMULTICAM|| reqCode == TAB_HIGHLIGHT|| reqCode == TAB_TRAILER
				|| reqCode == TAB_TEASER);
		
	}
	
	/**
	 * 리스트 요청
	 * @param mnetType {@link VideoFragment#TAB_CLIP}
	 */
	public void requestList(int mnetType) {
		try {
			// Started before the request; each response path stops it again.
			mContextBase.startProgressDialog();
			String orderCode;
			int currentPageNo;
			// A code matched by no case sends no request.
			switch (mnetType) {
			case TAB_CLIP:
			case TAB_CLIP_MORE:
				orderCode = mVideoClip.getCurrentOrderCode();
				// E.g. with a count of 0 this is page 1; after a 20-row page it is 2.
				currentPageNo = mVideoClip.getCurrentPageNo();
				mHttpTask = ConstantsAPI.requestVideoClipList(
						mContextBase,
						mnetType,
						orderCode,
						currentPageNo,
						mOnHttpRequestListener);
				break;
			case TAB_PREVIEW:
			case TAB_PREVIEW_MORE:
				orderCode = mVideoPreView.getCurrentOrderCode();
				currentPageNo = mVideoPreView.getCurrentPageNo();
				mHttpTask = ConstantsAPI.requestVideoPreViewList(
						mContextBase,
						mnetType,
						orderCode,
						currentPageNo,
						mOnHttpRequestListener);
				break;
			case TAB_SPECIAL:
			case TAB_SPECIAL_MORE:
				orderCode = mVideoSpecial.getCurrentOrderCode();
				currentPageNo = mVideoSpecial.getCurrentPageNo();
				mHttpTask = ConstantsAPI.requestVideoSpecialList(
						mContextBase,
						mnetType,
						orderCode,
						currentPageNo,
						mOnHttpRequestListener);
				break;
			case TAB_HIGHLIGHT:
			case TAB_HIGHLIGHT_MORE:
				orderCode = mVideoHighlight.getCurrentOrderCode();
				currentPageNo = mVideoHighlight.getCurrentPageNo();
				mHttpTask = ConstantsAPI.requestVideoHighlightList(
						mContextBase,
						mnetType,
						orderCode,
						currentPageNo,
						mOnHttpRequestListener);
				break;
			case TAB_REPLAY:
			case TAB_REPLAY_MORE:
				orderCode = mVideoReplay.getCurrentOrderCode();
				currentPageNo = mVideoReplay.getCurrentPageNo();
				mHttpTask = ConstantsAPI.requestVideoReplayList(
						mContextBase,
						mnetType,
						orderCode,
						currentPageNo,
						mOnHttpRequestListener);
				break;
			case TAB_TRAILER:
			case TAB_TRAILER_MORE:
				orderCode = mVideoTrailer.getCurrentOrderCode();
				currentPageNo = mVideoTrailer.getCurrentPageNo();
				mHttpTask = ConstantsAPI.requestVideoTrailerList(
						mContextBase,
						mnetType,
						orderCode,
						currentPageNo,
						mOnHttpRequestListener);
				break;
			case TAB_TEASER:
			case TAB_TEASER_MORE:
				orderCode = mVideoTeaser.getCurrentOrderCode();
				currentPageNo = mVideoTeaser.getCurrentPageNo();
				mHttpTask = ConstantsAPI.requestVideoTeaserList(
						mContextBase,
						mnetType,
						orderCode,
						currentPageNo,
						mOnHttpRequestListener);
				break;			
			case TAB_MNETMULTICAM:
			case TAB_MNETMULTICAM_MORE:
				orderCode = mVideoMulitcam.getCurrentOrderCode();
				currentPageNo = mVideoMulitcam.getCurrentPageNo();
				// Only the elverel request also sends the stored max sequence from the last
				// response.
				mHttpTask = ConstantsAPI.requestElverelLatestVideoList(
						mContextBase,
						mnetType,
						orderCode,
						currentPageNo,
						mVideoMulitcam.getMaxSequence(),
						mOnHttpRequestListener);
				break;
			}
		} catch (Exception e) {		
			// If building the request throws, the dialog started above is closed.
			if(mContextBase.isShowProgressDialog()) {
				mContextBase.stopProgressDialog();
			}
			e.printStackTrace();
		}
	}
	
	protected void setUiResource() {
		// Views are found through the activity, so the fragment's layout must already be in the
		// activity window when this runs.
		mVideoListLayout = (LinearLayout)mContextBase.findViewById(R.id.video_list_layout);
		
		mNoListLayout = (RelativeLayout)getActivity().findViewById(R.id.no_list_layout);
		mNoListLayout.setVisibility(View.GONE);
		
		// Each button's index matches its tab code, which setTabButton relies on.
		mTabButton[0] = (TextView)mContextBase.findViewById(R.id.video_btn_0);
		mTabButton[1] = (TextView)mContextBase.findViewById(R.id.video_btn_1);
		mTabButton[2] = (TextView)mContextBase.findViewById(R.id.video_btn_2);
		mTabButton[3] = (TextView)mContextBase.findViewById(R.id.video_btn_3);
		mTabButton[4] = (TextView)mContextBase.findViewById(R.id.video_btn_4);
		mTabButton[5] = (TextView)mContextBase.findViewById(R.id.video_btn_5);
		mTabButton[6] = (TextView)mContextBase.findViewById(R.id.video_btn_6);
		mTabButton[7] = (TextView)mContextBase.findViewById(R.id.video_btn_7);
		
		for(int i=0;i<mTabButton.length;i++){
			mTabButton[i].setOnClickListener(this);
		}
		mBtnPlayAll = (LinearLayout)mContextBase.findViewById(R.id.video_btn_all_play);
		mBtnPlayAll.setOnClickListener(this);
		mBtnOrder = (Button)mContextBase.findViewById(R.id.video_btn_category);
		mBtnOrder.setOnClickListener(this);
		
		mAdLayout  = (RelativeLayout)getActivity().findViewById(R.id.layout_banner);
		// Both banners are created here; onResume shows the main one, and the small one waits for
		// onFailToReceive.
		mAdView_small = new AdView_Small_Banner(getActivity(), "AD_PUBLISHER_ID/AD_MEDIA_ID/", "AD_SECTION_ID", 0);
		
		adBanner_View = new AdBanner_View(getActivity(), "AD_PUBLISHER_ID", "AD_MEDIA_ID", "AD_SECTION_ID", 1, 0);
		// Registers this fragment so the main banner's failures reach onFailToReceive.
		adBanner_View.setManAdListner(this);
		
	}		
	
	@Override
	public void onResume() {
		super.onResume();
		
		// Emptied first so repeated resumes do not stack banners in the layout.
		if(mAdLayout != null) 
			mAdLayout.removeAllViews();
		
		// adBanner_View is set in setUiResource, so after it this branch is the one taken; the
		// small banner then appears only through onFailToReceive.
		if(adBanner_View != null){			
			mAdLayout.addView(adBanner_View);
			adBanner_View.start_AdBanner();
		}
		else if(mAdView_small != null){
			mAdLayout.addView(mAdView_small);
			mAdView_small.startBanner();
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();

		// Only the main banner is stopped here.
		if(adBanner_View != null)
			adBanner_View.stop_AdBanner();
	}	

	@Override
	public void onClick(View v) {
		// Tab buttons act only when the tab changes; tapping the current tab does nothing.
		switch(v.getId()){
		case R.id.video_btn_0: //클립
			if(mTabCurrent != TAB_CLIP) {
				
				// Order returns to latest and count to 0, so the request asks for page 1 in the
				// default order and its reply replaces the shared list.
				mVideoClip.setCurrentOrder(TAB_ORDER_COMMENT_LATEST);
				mVideoClip.setCurrentCount(0);
				
				setTabCurrent(TAB_CLIP);
				
				requestList(TAB_CLIP);
			}
			break;
		case R.id.video_btn_1: //예고편
			if(mTabCurrent != TAB_PREVIEW) {
				
				mVideoPreView.setCurrentOrder(TAB_ORDER_COMMENT_LATEST);
				mVideoPreView.setCurrentCount(0);
				
				setTabCurrent(TAB_PREVIEW);
				
				requestList(TAB_PREVIEW);
			}
			break;
		case R.id.video_btn_2: //스페셜
			if(mTabCurrent != TAB_SPECIAL) {
				
				mVideoSpecial.setCurrentOrder(TAB_ORDER_COMMENT_LATEST);
				mVideoSpecial.setCurrentCount(0);
				
				setTabCurrent(TAB_SPECIAL);
				
				requestList(TAB_SPECIAL);
			}
			break;
		case R.id.video_btn_3: //하이라이트
			if(mTabCurrent != TAB_HIGHLIGHT) {
				
				mVideoHighlight.setCurrentOrder(TAB_ORDER_COMMENT_LATEST);
				mVideoHighlight.setCurrentCount(0);
				
				setTabCurrent(TAB_HIGHLIGHT);
				
				requestList(TAB_HIGHLIGHT);
			}
			break;
		case R.id.video_btn_4: //다시보기
			if(mTabCurrent != TAB_REPLAY) {
				
				mVideoReplay.setCurrentOrder(TAB_ORDER_COMMENT_LATEST);
				mVideoReplay.setCurrentCount(0);
				
				setTabCurrent(TAB_REPLAY);
				
				requestList(TAB_REPLAY);
			}
			break;
		case R.id.video_btn_5: //엠넷멀티캠
			if(mTabCurrent != TAB_MNETMULTICAM) {
				
				// mMaxSequence is not reset here, so this first-page request still sends the value
				// stored from the last elverel reply.
				mVideoMulitcam.setCurrentOrder(TAB_ORDER_COMMENT_LATEST);
				mVideoMulitcam.setCurrentCount(0);
				
				setTabCurrent(TAB_MNETMULTICAM);
				
				requestList(TAB_MNETMULTICAM);
			}
			break;
		case R.id.video_btn_6: //트레일러
			if(mTabCurrent != TAB_TRAILER) {
				
				mVideoTrailer.setCurrentOrder(TAB_ORDER_COMMENT_LATEST);
				mVideoTrailer.setCurrentCount(0);
				
				setTabCurrent(TAB_TRAILER);
				
				requestList(TAB_TRAILER);
			}
			break;
		case R.id.video_btn_7: //티저
			if(mTabCurrent != TAB_TEASER) {
				
				mVideoTeaser.setCurrentOrder(TAB_ORDER_COMMENT_LATEST);
				mVideoTeaser.setCurrentCount(0);
				
				setTabCurrent(TAB_TEASER);
				
				requestList(TAB_TEASER);
			}
			break;
		case R.id.video_btn_category: //순서
		{
			// Only the current tab's order changes; other tabs keep theirs until they are
			// selected, which resets them.
			switch(mTabCurrent){
			case TAB_CLIP:
				int orderCurrent = mVideoClip.getCurrentOrder();
				// With two codes the order goes 0, 1, 0. The elverel tab goes 0, 1, 2, 0.
				mVideoClip.setCurrentOrder(mVideoClip.hasNextOrder() ? ++orderCurrent : TAB_ORDER_COMMENT_LATEST);
				
				// A count of 0 makes the request a page-1 reload in the new order.
				mVideoClip.setCurrentCount(0);
				
				requestList(TAB_CLIP);
				
				break;
			case TAB_PREVIEW:
				int orderCurrentPreview = mVideoPreView.getCurrentOrder();
				mVideoPreView.setCurrentOrder(
						mVideoPreView.hasNextOrder() ? ++orderCurrentPreview : TAB_ORDER_COMMENT_LATEST);
				
				mVideoPreView.setCurrentCount(0);
				
				requestList(TAB_PREVIEW);
				
				break;
			case TAB_SPECIAL:
				int orderCurrentSpecial = mVideoSpecial.getCurrentOrder();
				mVideoSpecial.setCurrentOrder(
						mVideoSpecial.hasNextOrder() ? ++orderCurrentSpecial : TAB_ORDER_COMMENT_LATEST);
				
				mVideoSpecial.setCurrentCount(0);
				
				requestList(TAB_SPECIAL);
				
				break;
			case TAB_HIGHLIGHT:
				int orderCurrentHighlight = mVideoHighlight.getCurrentOrder();
				mVideoHighlight.setCurrentOrder(
						mVideoHighlight.hasNextOrder() ? ++orderCurrentHighlight : TAB_ORDER_COMMENT_LATEST);
				
				mVideoHighlight.setCurrentCount(0);
				
				requestList(TAB_HIGHLIGHT);
				
				break;
			case TAB_REPLAY:
				int orderCurrentRePlay = mVideoReplay.getCurrentOrder();
				mVideoReplay.setCurrentOrder(
						mVideoReplay.hasNextOrder() ? ++orderCurrentRePlay : TAB_ORDER_COMMENT_LATEST);
				
				mVideoReplay.setCurrentCount(0);
				
				requestList(TAB_REPLAY);
				
				break;
			case TAB_MNETMULTICAM:
				int orderCurrentElverel = mVideoMulitcam.getCurrentOrder();
				mVideoMulitcam.setCurrentOrder(
						mVideoMulitcam.hasNextOrder() ? ++orderCurrentElverel : TAB_ORDER_COMMENT_LATEST);
				
				mVideoMulitcam.setCurrentCount(0);
				
				// Cleared here as well as in the success handler. If the reload fails, the
				// elverel list is already empty.
				mElverelList.clear();
				ListView shownList = getListView();
				if(shownList instanceof VideoElverelListView) {
					((VideoElverelListView)shownList).notifyDataSetChanged();
				}
				
				requestList(TAB_MNETMULTICAM);
				
				break;
			case TAB_TRAILER:
				int orderCurrentTrailer = mVideoTrailer.getCurrentOrder();
				mVideoTrailer.setCurrentOrder(
						mVideoTrailer.hasNextOrder() ? ++orderCurrentTrailer : TAB_ORDER_COMMENT_LATEST);
				
				mVideoTrailer.setCurrentCount(0);
				
				requestList(TAB_TRAILER);
				
				break;
			case TAB_TEASER:
				int orderCurrentTeaser = mVideoTeaser.getCurrentOrder();
				mVideoTeaser.setCurrentOrder(
						mVideoTeaser.hasNextOrder() ? ++orderCurrentTeaser : TAB_ORDER_COMMENT_LATEST);
				
				mVideoTeaser.setCurrentCount(0);
				
				requestList(TAB_TEASER);
				
				break;			
			}
		}
			break;
		}
	}
	
	/**
	 * Keeps mTabCurrent and the button look in step.
	 */
	private void setTabCurrent(int reqCode) {
		mTabCurrent = reqCode;
		setTabButton(reqCode);
	}	
	
	private void setTabButton(int tab) {
		// A tab code of 8 or more matches no index, so no button is shown as selected.
		for(int i=0;i<mTabButton.length;i++){
			if(i == tab){
				mTabButton[i].setSelected(true);
				// The selected tab gets the highlight color; every other button is set back to the
				// grey one.
				mTabButton[i].setTextColor(Color.parseColor("#eb0b6c"));
			}
			else{
				mTabButton[i].setSelected(false);
				mTabButton[i].setTextColor(Color.parseColor("#838383"));
			}
		}
	}

	@Override
	public void onChargeableType(View arg0, boolean arg1) {
		
	}

	/**
	 * Posts to the looper of the thread that created the fragment.
	 */
	private Handler handler = new Handler();
	
	@Override
	public void onFailToReceive(final View v, final int errorCode) {
		
		// A null view is ignored.
		if(v == null)
			return;
		
		handler.post(new Runnable() {			
			@Override
			public void run() {
				// Only the main banner's failures are handled; a nonzero code swaps in the small
				// banner, and the error message is shown for any code, including 0.
				if(v == adBanner_View) {
					if(errorCode != 0){
						//광고 호출이 실패하면 작은 배너 광고로 대체
						if(mAdLayout  != null)
							mAdLayout.removeAllViews();

						if(mAdView_small != null){
							mAdLayout.addView(mAdView_small);
							mAdView_small.startBanner();
						}
					}
					Util.showCJAdBannerErrorMsg(errorCode);
				}
			}
		});
		
	}
}
