/*
 * Runs a video search screen. Typing in the search field sends a keyword-suggestion request on
 * each change, and the replies are drawn as a tappable suggestion list. Pressing search, picking a
 * suggestion or switching to another of the eight tabs calls RequestApi, which clears the results
 * and sends a first-page request coded by the tab index. One shared listener parses every reply
 * into mSearchList (seven video tabs) or mElverelList (tab 5), updates that tab's Paging object
 * and adds or refreshes a list view in mSearchListLayout. A footer click sends the matching *_MORE
 * code through RequestMoreApi, and its reply is appended to the same list.
 */
package com.ralnomex.elverel.main.home;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.ralnomex.elverel.list.SearchListView;
import com.ralnomex.elverel.list.SuggestKeyWordListView;
import com.ralnomex.elverel.list.VideoElverelListView;
import com.ralnomex.elverel.net.OnHttpRequestListener;
import com.ralnomex.elverel.player.PlayerGateManager;
import com.ralnomex.elverel.popup.PopupActionOverflow;
import com.ralnomex.elverel.util.Util;
import com.ralnomex.elverel.video.VideoDetailElverelActivity;

import java.net.URLDecoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener so that one onClick, dispatching on view id, serves the eight tab
 * buttons, the search button, the clear-text button and the back button.
 */
public class SearchActivity extends BaseActivity implements OnClickListener {
	
	/**
	 * Set to this activity in onCreate; used to build list views, popups and requests.
	 */
	Context mContext;
	
	// 모든 메뉴에서 사용할 데이터 변수
	private LinearLayout mSearchListLayout;
	private RelativeLayout mNoListLayout;
	/**
	 * Filled in setUiResource from search_btn_0 to search_btn_7, so each index equals the tab
	 * constant CLIP..TEASER that the button selects.
	 */
	private TextView[] mSearchMenuBtn = new TextView[8];
	/**
	 * Result rows shared by all seven video tabs: RequestApi clears it for a new search, and each
	 * response for those tabs appends to it, including *_MORE responses.
	 */
	private ArrayList<SearchListDataObject> mSearchList = new ArrayList<SearchListDataObject>();
	/**
	 * Result rows for the MNETMULTICAM tab, cleared and appended the same way as mSearchList.
	 */
	private ArrayList<ElverelListData> mElverelList = new ArrayList<ElverelListData>();

	/**
	 * Holds the selected tab, 0 to 7, as set in onClick; it is both the button index in setMenu
	 * and the reqCode of a first-page request.
	 */
	private int mCurrentMenu = 0;	// Default 클립관련
	int mListPage = 1;
	/**
	 * Search generation counter: RequestApi increments it, and a suggestion callback drops its
	 * reply if the value changed after that suggestion was sent.
	 */
	private int mSearchRequestSeq = 0;
	private static final int TAB_BUTTON_MAX_COUNT = 8;
	
	/**
	 * First-page request codes equal the tab indexes 0 to 7; each *_MORE code is its tab's code
	 * plus 8, so the test reqCode < CLIP_MORE means "first-page request".
	 */
	public static final int CLIP = 0;
	public static final int PREVIEW = 1;
	public static final int SPECIAL = 2;
	public static final int HIGHLIGHT = 3;
	public static final int REPLAY = 4;
	public static final int MNETMULTICAM = 5;
	public static final int TRAILER = 6;
	public static final int TEASER = 7;
	public static final int CLIP_MORE = 8;
	public static final int PREVIEW_MORE = 9;
	public static final int SPECIAL_MORE = 10;
	public static final int HIGHLIGHT_MORE = 11;
	public static final int REPLAY_MORE = 12;
	public static final int MNETMULTICAM_MORE = 13;
	public static final int TRAILER_MORE = 14;
	public static final int TEASER_MORE = 15;
	/**
	 * Shares the value 0 with CLIP, which does not clash because suggestion replies arrive at
	 * their own listener and never at mOnHttpRequestListener.
	 */
	private static final int SUGGEST_KEYWORD = 0;
	
	/**
	 * One paging state per tab; the MNETMULTICAM tab uses mPageElverel instead.
	 */
	private PageClip mPageClip = new PageClip();
	private PagePreview mPagePreview = new PagePreview();
	private PageSpecial mPageSpecial = new PageSpecial();
	private PageHighlight mPageHighlight = new PageHighlight();
	private PageReplay mPageReplay = new PageReplay();
	private PageTrailer mPageTrailer =  new PageTrailer();
	private PageTeaser mPageTeaser =  new PageTeaser();
	private PageElverel mPageElverel = new PageElverel();
	
	private EditText mSearchInput;
	private Button mSearchBtn;
	private RelativeLayout mSearchInputBackground;
	private ImageView mBtnDeleteText;
	private ImageView mBtnBack;
	
	/**
	 * Tracks how many rows are loaded against the total the server reports, which decides whether
	 * the "more" footer is shown and which page is asked for next.
	 */
	private abstract static class Paging{
		public int mTotalCount = 0;
		public int mCurrentCount = 0;
		
		/**
		 * With a total of 45 and 40 loaded this is true; a response without a total leaves 0, so
		 * it is false and no footer is shown.
		 */
		public boolean hasMore(){
			return mTotalCount > mCurrentCount;
		}		
		public int getTotalCount(){
			return mTotalCount;
		}		
		public int getCurrentCount(){
			return mCurrentCount;
		}	
		public void setTotalCount(int totalCount){
			mTotalCount = totalCount;
		}		
		public void setCurrentCount(int currentCount){
			mCurrentCount = currentCount;
		}
		/**
		 * Each subclass maps the loaded count to the next page number to request.
		 */
		public abstract int getCurrentPageNo();
	}
	private static class PageElverel extends Paging {
		/**
		 * The maxSeq value from the last elverel response, sent back with the next page request.
		 */
		private int mMaxSequence;
			
		public int getMaxSequence(){
			return mMaxSequence;
		}
		public void setMaxSequence(int maxSequence){
			mMaxSequence = maxSequence;
		}
		@Override
		public int getCurrentPageNo() {
			// Pages of 20 rows: 0 loaded gives page 1, 20 gives page 2, 40 gives page 3.
			return (mCurrentCount / 20) + 1;
		}
	}
	/**
	 * The video-tab paging classes below use the same 20-per-page formula and differ only by which
	 * tab owns them.
	 */
	private static class PageClip extends Paging{
		@Override
		public int getCurrentPageNo(){
			return (mCurrentCount / 20) + 1;
		}
	}
	private static class PagePreview extends Paging{
		@Override
		public int getCurrentPageNo(){
			return (mCurrentCount / 20) + 1;
		}
	}
	private static class PageSpecial extends Paging{
		@Override
		public int getCurrentPageNo(){
			return (mCurrentCount / 20) + 1;
		}
	}
	private static class PageHighlight extends Paging{
		@Override
		public int getCurrentPageNo(){
			return (mCurrentCount / 20) + 1;
		}
	}
	private static class PageReplay extends Paging{
		@Override
		public int getCurrentPageNo(){
			return (mCurrentCount / 20) + 1;
		}
	}
	private static class PageTrailer extends Paging{
		@Override
		public int getCurrentPageNo(){
			return (mCurrentCount / 20) + 1;
		}
	}
	private static class PageTeaser extends Paging{
		@Override
		public int getCurrentPageNo(){
			return (mCurrentCount / 20) + 1;
		}
	}
		
	/***
	 * 각 Tab 들의 응답을 Callback 으로 받기 위한 Listener 입니다<br>
	 * 각 Tab 은 공통으로 된 style을 가지므로 Listener 도 하나만 설정합니다<br>
	 * Listener 가 하나이므로 ReqCode 에 따라 해당 로직을 처리합니다.
	 */
	private OnHttpRequestListener mOnHttpRequestListener = new OnHttpRequestListener() {
				
		// Checks first, so a request sent while the dialog is already showing does not call
		// startProgressDialog a second time.
		@Override
		public void onHttpSendUrl(int id, String url) {
			if (!SearchActivity.this.isShowProgressDialog()) {
				SearchActivity.this.startProgressDialog();
			}
		}
		
		@Override
		public void onHttpSendSuccess(int reqCode, String url, String response) {
			try {
				// A null result is treated like a failed search and reaches the no-result branch
				// at the end.
				String tHtmlStringToString = ServiceFactory.HtmlStringToString(response);
				if (tHtmlStringToString != null) {
					JSONObject jsonParser = new JSONObject(tHtmlStringToString);
					// Elverel responses use a different envelope: success is "status" equal to
					// "200", and items are in "elverelList". The video tabs expect "status_code"
					// equal to "0000", with "page_info" and "videos".
					if( reqCode == MNETMULTICAM || reqCode == MNETMULTICAM_MORE){
						String status_code = URLDecoder.decode(jsonParser.optString("status"));
						
						if(status_code != null && status_code.equals("200")){							
							JSONArray jsonArray = jsonParser.getJSONArray("elverelList");
							// For a first page the list was emptied in RequestApi, so after this
							// its size is the number of rows loaded so far for this search.
							mElverelList.addAll(ElverelListData.parseDetails(jsonArray));
							// Taking the count from the list size is what advances
							// getCurrentPageNo: after one page of 20 it returns 2 for the next
							// MORE request.
							mPageElverel.setCurrentCount(mElverelList.size());
							mPageElverel.setTotalCount(jsonParser.optInt("totalCount", 0));
							// The max sequence is stored so the elverel MORE request can send it
							// back together with the next page number.
							mPageElverel.setMaxSequence(jsonParser.optInt("maxSeq", 0));
							// Checks the whole accumulated list, so a MORE reply with no new items
							// still refreshes the existing rows.
							if (mElverelList.size()>0) {
								VideoElverelListView mListView;
								// A first-page reply adds a new list view to the layout that
								// RequestApi emptied; a MORE reply finds the view already there
								// through getListView and only asks it to refresh.
								if (reqCode == MNETMULTICAM) {
									mListView = new VideoElverelListView(mContext);
									mListView.setOnItemListener(mOnVideoListItemListener);
									mListView.setListData(mElverelList);
									mSearchListLayout.addView(mListView);
								} else {
									mListView = (VideoElverelListView) getListView();
									mListView.notifyDataSetChanged();
								}
								// The footer is rebuilt after every reply, so its click always
								// requests the page that follows the rows now loaded.
								if (mPageElverel.hasMore()) {
									mListView.setFooterData(mPageElverel.getCurrentPageNo(), mPageElverel.getCurrentCount(), mPageElverel.getTotalCount(), new OnClickListener() {

										@Override
										public void onClick(View v) {
											RequestMoreApi(MNETMULTICAM_MORE);
										}
									});
								} else {
									mListView.showFooterData(false);
								}
								
							} else {
								// An empty elverel result shows the no-result layout only while
								// the elverel tab is current.
								if(mCurrentMenu == MNETMULTICAM)
									mNoListLayout.setVisibility(View.VISIBLE);
							}	
						} else {
							// A bad status only shows the no-result layout for a first-page
							// request; a failed MORE request leaves the rows already shown.
							if(reqCode < CLIP_MORE)
								mNoListLayout.setVisibility(View.VISIBLE);
						}	
					}else{						
						// Video-tab responses: success is status_code "0000", with paging in
						// "page_info" and rows in "videos".
						String status_code = URLDecoder.decode(jsonParser.optString("status_code"));
						
						if(status_code != null && status_code.equals("0000")){							
							// getJSONObject and getJSONArray throw when a key is missing, which
							// lands in the catch below and shows the no-result layout for a
							// first-page request.
							JSONObject jsonPageInfo = jsonParser.getJSONObject("page_info");			
							JSONArray jsonArray = jsonParser.getJSONArray("videos");
							// Rows are tagged with reqCode, so rows added by a MORE reply carry
							// the *_MORE code instead of the tab code.
							mSearchList.addAll(SearchListDataObject.parseList(jsonArray, reqCode));
							
							// Each case below differs only in its Paging object and the *_MORE
							// code its footer sends; the structure matches the elverel branch
							// above.
							switch (reqCode) {
								case CLIP:
								case CLIP_MORE:{
									mPageClip.setCurrentCount(mSearchList.size());
									mPageClip.setTotalCount(jsonPageInfo.optInt("total_count", 0));
									SearchListView mListView ;
									if (reqCode == CLIP) {
										mListView = new SearchListView(mContext);
										mListView.setListData(mSearchList);
										mSearchListLayout.addView(mListView);
									} else {
										mListView = (SearchListView) getListView();
										mListView.notifyDataSetChanged();
									}
									if (mPageClip.hasMore()) {
										mListView.setFooterData(mPageClip.getCurrentPageNo(), mPageClip.getCurrentCount(), mPageClip.getTotalCount(), new OnClickListener() {

											@Override
											public void onClick(View v) {
												RequestMoreApi(CLIP_MORE);
											}
										});
									} else {
										mListView.showFooterData(false);
									}
									break;
								}
								
								case PREVIEW:
								case PREVIEW_MORE:{
									mPagePreview.setCurrentCount(mSearchList.size());
									mPagePreview.setTotalCount(jsonPageInfo.optInt("total_count", 0));
									SearchListView mListView ;
									if (reqCode == PREVIEW) {
										mListView = new SearchListView(mContext);
										mListView.setListData(mSearchList);
										mSearchListLayout.addView(mListView);
									} else {
										mListView = (SearchListView) getListView();
										mListView.notifyDataSetChanged();
									}
									if (mPagePreview.hasMore()) {
										mListView.setFooterData(mPagePreview.getCurrentPageNo(), mPagePreview.getCurrentCount(), mPagePreview.getTotalCount(), new OnClickListener() {

											@Override
											public void onClick(View v) {
												RequestMoreApi(PREVIEW_MORE);
											}
										});
									} else {
										mListView.showFooterData(false);
									}
									break;
								}
								
								case SPECIAL:
								case SPECIAL_MORE:{
									mPageSpecial.setCurrentCount(mSearchList.size());
									mPageSpecial.setTotalCount(jsonPageInfo.optInt("total_count", 0));
									SearchListView mListView ;
									if (reqCode == SPECIAL) {
										mListView = new SearchListView(mContext);
										mListView.setListData(mSearchList);
										mSearchListLayout.addView(mListView);
									} else {
										mListView = (SearchListView) getListView();
										mListView.notifyDataSetChanged();
									}
									if (mPageSpecial.hasMore()) {
										mListView.setFooterData(mPageSpecial.getCurrentPageNo(), mPageSpecial.getCurrentCount(), mPageSpecial.getTotalCount(), new OnClickListener() {

											@Override
											public void onClick(View v) {
												RequestMoreApi(SPECIAL_MORE);
											}
										});
									} else {
										mListView.showFooterData(false);
									}
									break;
								}
								
								case HIGHLIGHT:
								case HIGHLIGHT_MORE:{
									mPageHighlight.setCurrentCount(mSearchList.size());
									mPageHighlight.setTotalCount(jsonPageInfo.optInt("total_count", 0));
									SearchListView mListView ;
									if (reqCode == HIGHLIGHT) {
										mListView = new SearchListView(mContext);
										mListView.setListData(mSearchList);
										mSearchListLayout.addView(mListView);
									} else {
										mListView = (SearchListView) getListView();
										mListView.notifyDataSetChanged();
									}
									if (mPageHighlight.hasMore()) {
										mListView.setFooterData(mPageHighlight.getCurrentPageNo(), mPageHighlight.getCurrentCount(), mPageHighlight.getTotalCount(), new OnClickListener() {

											@Override
											public void onClick(View v) {
												RequestMoreApi(HIGHLIGHT_MORE);
											}
										});
									} else {
										mListView.showFooterData(false);
									}
									break;
								}
								
								case REPLAY:
								case REPLAY_MORE:{
									mPageReplay.setCurrentCount(mSearchList.size());
									mPageReplay.setTotalCount(jsonPageInfo.optInt("total_count", 0));
									SearchListView mListView ;
									if (reqCode == REPLAY) {
										mListView = new SearchListView(mContext);
										mListView.setListData(mSearchList);
										mSearchListLayout.addView(mListView);
									} else {
										mListView = (SearchListView) getListView();
										mListView.notifyDataSetChanged();
									}
									if (mPageReplay.hasMore()) {
										mListView.setFooterData(mPageReplay.getCurrentPageNo(), mPageReplay.getCurrentCount(), mPageReplay.getTotalCount(), new OnClickListener() {

											@Override
											public void onClick(View v) {
												RequestMoreApi(REPLAY_MORE);
											}
										});
									} else {
										mListView.showFooterData(false);
									}
									break;
								}
								
								case TRAILER:
								case TRAILER_MORE:{
									mPageTrailer.setCurrentCount(mSearchList.size());
									mPageTrailer.setTotalCount(jsonPageInfo.optInt("total_count", 0));
									SearchListView mListView ;
									if (reqCode == TRAILER) {
										mListView = new SearchListView(mContext);
										mListView.setListData(mSearchList);
										mSearchListLayout.addView(mListView);
									} else {
										mListView = (SearchListView) getListView();
										mListView.notifyDataSetChanged();
									}
									if (mPageTrailer.hasMore()) {
										mListView.setFooterData(mPageTrailer.getCurrentPageNo(), mPageTrailer.getCurrentCount(), mPageTrailer.getTotalCount(), new OnClickListener() {

											@Override
											public void onClick(View v) {
												RequestMoreApi(TRAILER_MORE);
											}
										});
									} else {
										mListView.showFooterData(false);
									}
									break;
								}
								
								case TEASER:
								case TEASER_MORE:{
									mPageTeaser.setCurrentCount(mSearchList.size());
									mPageTeaser.setTotalCount(jsonPageInfo.optInt("total_count", 0));
									SearchListView mListView ;
									if (reqCode == TEASER) {
										mListView = new SearchListView(mContext);
										mListView.setListData(mSearchList);
										mSearchListLayout.addView(mListView);
									} else {
										mListView = (SearchListView) getListView();
										mListView.notifyDataSetChanged();
									}
									if (mPageTeaser.hasMore()) {
										mListView.setFooterData(mPageTeaser.getCurrentPageNo(), mPageTeaser.getCurrentCount(), mPageTeaser.getTotalCount(), new OnClickListener() {

											@Override
											public void onClick(View v) {
												RequestMoreApi(TEASER_MORE);
											}
										});
									} else {
										mListView.showFooterData(false);
									}
									break;
								}
							}
							
						}else if(status_code.equals("9999")){
							if(reqCode < CLIP_MORE)
								mNoListLayout.setVisibility(View.VISIBLE);
						}else{
							if(reqCode < CLIP_MORE)
								mNoListLayout.setVisibility(View.VISIBLE);
						}
						
					}
										
				} else {
					if(reqCode < CLIP_MORE)
						mNoListLayout.setVisibility(View.VISIBLE);
				}
			} catch (Exception e) {
				e.printStackTrace();
				if(reqCode < CLIP_MORE)
					mNoListLayout.setVisibility(View.VISIBLE);
			}finally{
				// Runs in finally so the dialog is dismissed on every path; posting to the
				// layout's queue runs it on the UI thread after this callback returns.
				mSearchListLayout.post(new Runnable() {
					@Override
					public void run() {
						SearchActivity.this.stopProgressDialog();
					}
				});				
			}
		}
		
		@Override
		public void onHttpSendFailure(int id, int statusCode, String error_msg) {	
			
			if(id < CLIP_MORE)
				mNoListLayout.setVisibility(View.VISIBLE);
			
			SearchActivity.this.stopProgressDialog();
		}
	};
	

	/**
	 * Handles taps on elverel rows: play the clip, open the overflow popup, or open the detail
	 * screen.
	 */
	private VideoElverelListView.OnVideoListItemListener mOnVideoListItemListener = new VideoElverelListView.OnVideoListItemListener() {

		@Override
		public void onVideoClick(ElverelListData data) {
			
			// The type code "2614" passed below is the same one getVideoType returns for the
			// elverel tabs.
			String title = "[엠넷멀티캠] "+data.SONG_NM+" | "+data.ELVEREL_DESC;
			// Builds a player request with most fields empty, filling in the adult flag, type
			// code, the string "2", the elverel id and a prefixed title.
			MovieDataObject movie = new MovieDataObject("", "", "", "", "","", "", "", "", 
					data.adult_flg,
					"", "2614", "", String.valueOf(2), "",data.ELVEREL_ID, title);
			
			PlayerGateManager.playerTypeCheck(mContext, 2, -1, movie, true);
		}
		
		@Override
		public void onMoreItemClick(ElverelListData data) {
			// Share text joins song name, description and program name with " | ".
			String share_info = data.SONG_NM+" | "+data.ELVEREL_DESC+" | "+data.PROGRAM_NM;
			String title = "[엠넷멀티캠] "+data.SONG_NM+" | "+data.ELVEREL_DESC;
			// Same object as in onVideoClick, except the thumbnail path is filled in for the
			// popup.
			MovieDataObject movie = new MovieDataObject("", "", "", "", data.THUMBNAIL_PATH,"", "", "", "", data.adult_flg,
					"", "2614", "", String.valueOf(2), "",data.ELVEREL_ID, title);
			
			PopupActionOverflow pop = new PopupActionOverflow(mContext, movie, share_info, data.ELVEREL_DESC);
			pop.show();
		}

		@Override
		public void onItemClick(ElverelListData data) {			
			Util.iLog(TAG, "mOnVideoListItemListener.onItemClick - elverelId=" + data.ELVEREL_ID + ", videoTitle=" + data.SONG_NM);			
			// Opens the detail screen with only the elverel id; the row's other fields are not
			// passed on.
			VideoDetailElverelActivity.startElverelDetail(mContext, data.ELVEREL_ID);
		}
	};	
	
	/**
	 * Returns the first ListView child of the results layout, or null when there is none.
	 */
	private ListView getListView(){
		ListView returnListView = null;
		int childCount = mSearchListLayout.getChildCount();
		// On the last pass i equals childCount, and getChildAt returns null for that index, which
		// fails instanceof, so the loop ends normally.
		for(int i = 0; i <= childCount; i++){
			View v = mSearchListLayout.getChildAt(i);
			if(v instanceof ListView){
				ListView tListView = (ListView) v;
				return tListView;
			}
		}
		
		return returnListView;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		// Every findViewById in setUiResource depends on this layout being set first.
		this.setContentView(R.layout.search);
		setUiResource();
		// Highlights tab 0, matching the initial mCurrentMenu, before any search has run.
		setMenu();
		
		Util.viewSendTracker(this, "SearchActivity");
	}

	@Override
	protected void initVariables() {

	}
	
	@Override
	public void setUiResource() {
		// 초기 선언을 한다.
		mSearchListLayout = (LinearLayout) findViewById(R.id.search_list_layout);
		mNoListLayout = (RelativeLayout) findViewById(R.id.no_list_layout);
		// Hidden until a search fails or returns nothing.
		mNoListLayout.setVisibility(View.GONE);
		
		
		mSearchMenuBtn[0] = (TextView) findViewById(R.id.search_btn_0);
		mSearchMenuBtn[1] = (TextView) findViewById(R.id.search_btn_1);
		mSearchMenuBtn[2] = (TextView) findViewById(R.id.search_btn_2);
		mSearchMenuBtn[3] = (TextView) findViewById(R.id.search_btn_3);
		mSearchMenuBtn[4] = (TextView) findViewById(R.id.search_btn_4);
		mSearchMenuBtn[5] = (TextView) findViewById(R.id.search_btn_5);
		mSearchMenuBtn[6] = (TextView) findViewById(R.id.search_btn_6);
		mSearchMenuBtn[7] = (TextView) findViewById(R.id.search_btn_7);
		// Every tab button shares this activity as its listener, and onClick tells them apart by
		// view id.
		for (int i = 0; i < TAB_BUTTON_MAX_COUNT; i++) {
			mSearchMenuBtn[i].setOnClickListener(this);
		}
		
		mSearchInputBackground = (RelativeLayout) findViewById(R.id.search_edit_text_background);
		mSearchInputBackground.setSelected(false);
		mSearchInput = (EditText) findViewById(R.id.search_edit_text);
		// Keeps the input background's selected state in step with the field's focus.
		mSearchInput.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					mSearchInputBackground.setSelected(true);
				} else {
					mSearchInputBackground.setSelected(false);
				}
			}
		});
		mSearchInput.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(final Editable s) {
				// mBtnDeleteText is assigned further down in this method; the watcher only fires
				// on a later text change, by which point it is set.
				if (s.toString().isEmpty()) {
					mBtnDeleteText.setVisibility(View.GONE);
				} else {
					mBtnDeleteText.setVisibility(View.VISIBLE);
				}
				
		
				// Each text change, including a change to empty text, sends a suggestion request.
				// Unless a search was started after it, its response replaces everything in the
				// results layout with a suggestion list.
				final int requestSeq = mSearchRequestSeq;
				ConstantsAPI.requestVideoSuggestKeywordData(mContext, SUGGEST_KEYWORD, s.toString(),  new OnHttpRequestListener() {
														
					@Override
					public void onHttpSendUrl(int id, String url) {						
					}
					
					@Override
					public void onHttpSendSuccess(int reqCode, String url, String response) {
						// A search started after this suggestion request would otherwise have its
						// results wiped by the suggestion list.
						if (requestSeq != mSearchRequestSeq) {
							return;
						}
						try{
							
							if (mSearchListLayout != null) {
								// Clears whatever is shown, including results from an earlier
								// search, before the suggestions are drawn.
								mSearchListLayout.removeAllViews();	
							}
							
							{
								mNoListLayout.setVisibility(View.GONE);							
							}
							
							String tHtmlStringToString = ServiceFactory.HtmlStringToString(response);
							if (tHtmlStringToString != null) {
								JSONObject jsonParser = new JSONObject(tHtmlStringToString);
								
								String status_code = URLDecoder.decode(jsonParser.optString("status_code"));
								
								// Any other status leaves the layout empty, with neither
								// suggestions nor the no-result layout.
								if(status_code != null && status_code.equals("0000")){										
									JSONArray jsonArray = jsonParser.getJSONArray("keywords");
									final ArrayList<SuggestKeywordListDataObject> reslist = SuggestKeywordListDataObject.parseList(jsonArray, reqCode);
									
									SuggestKeyWordListView mListView = new SuggestKeyWordListView(mContext);
									// The typed text is passed along with the keywords, as the
									// suggestion view's second argument.
									mListView.setListData(reslist, s.toString());
									mListView.setOnItemClickListener(new OnItemClickListener() {

										@Override
										public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
											// setText fires the watcher again and sends a new
											// suggestion request; RequestApi then increments
											// mSearchRequestSeq, so that request's reply is
											// dropped. Calling them in the other order would
											// search with the old text.
											mSearchInput.setText(reslist.get(position).KEYWORD);
											RequestApi();
										}
									});
									mSearchListLayout.addView(mListView);										
								}
											
							} else {
								// Unlike the search listener, a bad suggestion response shows an
								// alert and does not touch the no-result layout.
								Util.showAlertMsg(mContext,"알림", "데이터를 정상적으로 수신하지 못하였습니다."
										, "확인", null);
							}
						}catch(Exception e){
							e.printStackTrace();
							Util.showAlertMsg(mContext,"알림", "데이터를 정상적으로 수신하지 못하였습니다.", "확인", null);
						}
					}
					
					@Override
					public void onHttpSendFailure(int id, int statusCode, String error_msg) {
					}
				});
			}
		});
		
		mSearchBtn = (Button) findViewById(R.id.search_btn);
		mSearchBtn.setOnClickListener(this);
		
		mBtnDeleteText = (ImageView) findViewById(R.id.search_btn_delete_text);
		// Sets the starting visibility, since the watcher only reacts to later changes.
		if (mSearchInput.getText().toString().isEmpty()) {
			mBtnDeleteText.setVisibility(View.GONE);
		} else {
			mBtnDeleteText.setVisibility(View.VISIBLE);
		}
		mBtnDeleteText.setOnClickListener(this);
		
		mBtnBack = (ImageView) findViewById(R.id.search_btn_back);
		mBtnBack.setOnClickListener(this);
	}
	
	@Override
	protected void clearUiResource() {
		
	}

	@Override
	protected void clearVariables() {
		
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
	public void onClick(View v) {			
		switch (v.getId()) {
		case R.id.search_btn_back:
			this.finish();
			break;
		case R.id.search_btn_0:{
			if (mCurrentMenu != 0) {
				mCurrentMenu = 0;
				RequestApi();
				setMenu();
			}
			break;
		}
		case R.id.search_btn_1:{
			if (mCurrentMenu != 1) {
				mCurrentMenu = 1;
				RequestApi();
				setMenu();
			}
			break;
		}
		case R.id.search_btn_2:{
			if (mCurrentMenu != 2) {
				mCurrentMenu = 2;
				RequestApi();
				setMenu();
			}
			break;
		}
		case R.id.search_btn_3:{
			if (mCurrentMenu != 3) {
				mCurrentMenu = 3;
				RequestApi();
				setMenu();
			}
			break;
		}
		case R.id.search_btn_4:{
			if (mCurrentMenu != 4) {
				mCurrentMenu = 4;
				RequestApi();
				setMenu();
			}
			break;
		}
		case R.id.search_btn_5: {
			if (mCurrentMenu != 5) {
				mCurrentMenu = 5;
				RequestApi();
				setMenu();
			}
			break;
		}
		case R.id.search_btn_6: {
			if (mCurrentMenu != 6) {
				mCurrentMenu = 6;
				RequestApi();
				setMenu();
			}
			break;
		}
		case R.id.search_btn_7: {
			if (mCurrentMenu != 7) {
				mCurrentMenu = 7;
				RequestApi();
				setMenu();
			}
			break;
		}
		case R.id.search_btn_delete_text:
			// Clearing the text fires the watcher, which sends a suggestion request for the empty
			// string.
			if (!mSearchInput.getText().toString().isEmpty()) {
				mSearchInput.setText("");
			}
			break;
		case R.id.search_btn:
			// Searches the current tab again, even when it is unchanged.
			RequestApi();
			break;
		}		
	}
	
	private void RequestApi(){
		// Empty input does nothing: no clearing, no dialog and no request.
		if(mSearchInput != null && !mSearchInput.getText().toString().equals("")){
			// Invalidates any suggestion reply still on its way, so it cannot replace the results
			// of this search.
			mSearchRequestSeq++;
			// mCurrentMenu only takes the values 0 to 7, so this block runs on every search.
			if (mCurrentMenu < CLIP_MORE) {
				if (mSearchListLayout != null) {
					mSearchListLayout.removeAllViews();
				}
				// Only the list for the current tab's kind is cleared; the other keeps its rows
				// until a search is run on a tab of that kind.
				if(mCurrentMenu == MNETMULTICAM)
					mElverelList.clear();
				else
					mSearchList.clear();			
			}
			// Shown before sending; onHttpSendUrl checks isShowProgressDialog so it does not start
			// a second dialog.
			startProgressDialog();
			
			{
				mNoListLayout.setVisibility(View.GONE);
			}
			
			if(mCurrentMenu == MNETMULTICAM){
				
				// Resetting count and sequence makes the first elverel request ask for page 1 with
				// a max sequence of 0.
				mPageElverel.setMaxSequence(0);
				mPageElverel.setCurrentCount(0);
				int PageNoCurrent = mPageElverel.getCurrentPageNo();
				int MaxSequence = mPageElverel.getMaxSequence();
				ConstantsAPI.requestElverelSearchList(mContext, MNETMULTICAM, mSearchInput.getText().toString(), PageNoCurrent, MaxSequence, mOnHttpRequestListener);
				
			}else{
				// Maps the tab to the type string the video search request needs.
				String VideoType = getVideoType(mCurrentMenu);				
				// Each case below resets its count to 0, so the page sent is 1 for every video
				// tab.
				int PageNoCurrent = 1;
				switch (mCurrentMenu) {
					case CLIP:{					
						mPageClip.setCurrentCount(0);
						PageNoCurrent = mPageClip.getCurrentPageNo();
						break;
					}	
					case PREVIEW:{						
						mPagePreview.setCurrentCount(0);
						PageNoCurrent = mPagePreview.getCurrentPageNo();
						break;
					}	
					case SPECIAL:{					
						mPageSpecial.setCurrentCount(0);
						PageNoCurrent = mPageSpecial.getCurrentPageNo();
						break;
					}	
					case HIGHLIGHT:{					
						mPageHighlight.setCurrentCount(0);
						PageNoCurrent = mPageHighlight.getCurrentPageNo();
						break;
					}
					case REPLAY:{					
						mPageReplay.setCurrentCount(0);
						PageNoCurrent = mPageReplay.getCurrentPageNo();
						break;
					}
					case TRAILER:{					
						mPageTrailer.setCurrentCount(0);
						PageNoCurrent = mPageTrailer.getCurrentPageNo();
						break;
					}
					case TEASER:{					
						mPageTeaser.setCurrentCount(0);
						PageNoCurrent = mPageTeaser.getCurrentPageNo();
						break;
					}					
				}
				
				// Sending mCurrentMenu, a code from 0 to 7, as reqCode makes the reply build a
				// fresh list view.
				ConstantsAPI.requestVideoSearchData(mContext, mCurrentMenu, VideoType, PageNoCurrent, mSearchInput.getText().toString(), mOnHttpRequestListener);
			}
		}
		
	}
	
	/**
	 * Maps a tab code or its *_MORE code to the same type string; any other value gives an empty
	 * string.
	 */
	private String getVideoType(int tab){
		String videoType = "";
		switch (tab) {
			case CLIP:
			case CLIP_MORE:				
				videoType = "2610";
				break;
			case PREVIEW:
			case PREVIEW_MORE:
				videoType = "2602";
				break;
			case SPECIAL:
			case SPECIAL_MORE:
				videoType = "2604";				
				break;
			case HIGHLIGHT:
			case HIGHLIGHT_MORE:
				videoType = "2603";
				break;
			case REPLAY:
			case REPLAY_MORE:
				videoType = "2601";
				break;
			case MNETMULTICAM:
			case MNETMULTICAM_MORE:
				videoType = "2614";
				break;
			case TRAILER:
			case TRAILER_MORE:
				videoType = "2611";
				break;
			case TEASER:
			case TEASER_MORE:
				videoType = "2612";
							
				break;
		}
		return videoType;
	}
	
	/**
	 * Unlike RequestApi, this neither clears a list nor changes mSearchRequestSeq, so the reply is
	 * appended to the rows already shown.
	 */
	private void RequestMoreApi(int reqCode){
		if(mSearchInput != null && !mSearchInput.getText().toString().equals("")){
			
			if(reqCode == MNETMULTICAM_MORE){
				// Sends the page derived from the loaded count, for example 20 rows gives page 2,
				// together with the maxSeq kept from the previous reply.
				ConstantsAPI.requestElverelSearchList(mContext, reqCode, mSearchInput.getText().toString(), mPageElverel.getCurrentPageNo(), mPageElverel.getMaxSequence(), mOnHttpRequestListener);
			}else{
				// The type comes from the current tab rather than reqCode; both map to the same
				// string because the footer that sent reqCode belongs to the current tab.
				String VideoType = getVideoType(mCurrentMenu);
				int PageNoCurrent = 1;
				switch (reqCode) {
					case CLIP_MORE:{					
						PageNoCurrent = mPageClip.getCurrentPageNo();
						break;
					}	
					case PREVIEW_MORE:{						
						PageNoCurrent = mPagePreview.getCurrentPageNo();
						break;
					}	
					case SPECIAL_MORE:{					
						PageNoCurrent = mPageSpecial.getCurrentPageNo();
						break;
					}	
					case HIGHLIGHT_MORE:{					
						PageNoCurrent = mPageHighlight.getCurrentPageNo();
						break;
					}
					case REPLAY_MORE:{					
						PageNoCurrent = mPageReplay.getCurrentPageNo();
						break;
					}
					case TRAILER_MORE:{					
						PageNoCurrent = mPageTrailer.getCurrentPageNo();
						break;
					}
					case TEASER_MORE:{					
						PageNoCurrent = mPageTeaser.getCurrentPageNo();
						break;
					}					
				}
				
				ConstantsAPI.requestVideoSearchData(mContext, reqCode, VideoType, PageNoCurrent, mSearchInput.getText().toString(), mOnHttpRequestListener);
			}
		}
	}
	
	/**
	 * Highlights the button whose index equals mCurrentMenu and greys out the rest, setting both
	 * the selected state and the text color.
	 */
	private void setMenu() {
		for (int i = 0; i < TAB_BUTTON_MAX_COUNT; i++) {
			if (mCurrentMenu == i) {
				mSearchMenuBtn[i].setSelected(true);
				mSearchMenuBtn[i].setTextColor(Color.parseColor("#eb0b6c"));
			} else {
				mSearchMenuBtn[i].setSelected(false);
				mSearchMenuBtn[i].setTextColor(Color.parseColor("#838383"));
			}
		}
	}

	/**
	 * SearchListDataObject<br>
	 * "videos" 배열의 각 JSONObject 를 파싱한 검색 결과 항목입니다<br>
	 * <pre>
	 *  ID : videoid
	 *  SEQ : video_seq
	 *  TITLE : video_title
	 *  DESCRIPTION : video_description
	 *  ARTIST_ID : artist_id
	 *  ARTIST_NAME : artist_name
	 *  BROAD_DATE : broad_date
	 *  RUNNING_TIME : running_time
	 *  THUMBNAIL_PATH : thumbnail_path
	 *  VIEW_CNT : view_cnt
	 *  STREAMABLE : streamable
	 *  DOWNLOADABLE : downloadable
	 *  IMG_ID : ImgId
	 *  ADULT_YN : adult_flg
	 *  CLIP_CD : clip_cd
	 *  PGM_TITLE : pgm_title
	 *  CLIP_TYPE_CD : clip_type_cd
	 *  CLIP_TYPE_NM : clip_type_nm
	 *  TAB_TYPE : 요청한 reqCode
	 * </pre>
	 */
	public static class SearchListDataObject {		
		/**
		 * Every field defaults to an empty string; parseList overwrites each one, using the JSON
		 * defaults listed there.
		 */
		public String ID = "";
		public String SEQ = "";
		public String TITLE = "";
		public String DESCRIPTION = "";
		public String ARTIST_ID = "";
		public String ARTIST_NAME = "";
		public String BROAD_DATE = "";
		public String RUNNING_TIME = "";
		public String THUMBNAIL_PATH = "";
		public String VIEW_CNT = "";
		public String STREAMABLE = "";
		public String DOWNLOADABLE = "";
		public String IMG_ID = "";
		public String ADULT_YN = "";
		public String CLIP_CD = "";
		public String PGM_TITLE = "";
		public String CLIP_TYPE_CD = "";
		public String CLIP_TYPE_NM = "";
		public int TAB_TYPE = 0;
		
		/**
		 * A null array gives an empty list, and entries that are not JSON objects are skipped, so
		 * the result can be shorter than the array.
		 */
		public static ArrayList<SearchListDataObject> parseList(JSONArray jsonArray, int reqCode) {
			ArrayList<SearchListDataObject> datas = new ArrayList<SearchListDataObject>();
			if (jsonArray != null) {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject;
					try {
						jsonObject = jsonArray.getJSONObject(i);
					} catch (JSONException e) {
						e.printStackTrace();
						jsonObject = null;
					}
					if (jsonObject != null) {
						SearchListDataObject object = new SearchListDataObject();
						object.ID = jsonObject.optString("videoid", "");
						object.SEQ = jsonObject.optString("video_seq", "");
						object.TITLE = jsonObject.optString("video_title", "");
						object.DESCRIPTION = jsonObject.optString("video_description", "");
						object.ARTIST_ID = jsonObject.optString("artist_id", "");
						object.ARTIST_NAME = jsonObject.optString("artist_name", "");
						// Missing broad_date, running_time, adult_flg, clip_cd and pgm_title
						// become "N"; the other missing fields become "".
						object.BROAD_DATE = jsonObject.optString("broad_date", "N");
						object.RUNNING_TIME = jsonObject.optString("running_time", "N");
						object.THUMBNAIL_PATH = jsonObject.optString("thumbnail_path", "");
						object.VIEW_CNT = jsonObject.optString("view_cnt", "");
						object.STREAMABLE = jsonObject.optString("streamable", "");
						object.DOWNLOADABLE = jsonObject.optString("downloadable", "");
						object.IMG_ID = jsonObject.optString("ImgId", "");
						object.ADULT_YN = jsonObject.optString("adult_flg", "N");
						object.CLIP_CD = jsonObject.optString("clip_cd", "N");
						object.PGM_TITLE = jsonObject.optString("pgm_title", "N");
						object.CLIP_TYPE_CD = jsonObject.optString("clip_type_cd", "");
						object.CLIP_TYPE_NM = jsonObject.optString("clip_type_nm", "");
						
						// Records which request code produced the row, as passed in by the caller.
						object.TAB_TYPE = reqCode;
						
						datas.add(object);
					}
				}
			}
			return datas;
		}
	}
	
	public static class SuggestKeywordListDataObject {
		public String KEYWORD = "";
		/**
		 * reqCode is accepted but not used; a null array gives an empty list, and entries that are
		 * not objects are skipped.
		 */
		public static ArrayList<SuggestKeywordListDataObject> parseList(JSONArray jsonArray, int reqCode) {
			ArrayList<SuggestKeywordListDataObject> datas = new ArrayList<SuggestKeywordListDataObject>();
			if (jsonArray != null) {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject;
					try {
						jsonObject = jsonArray.getJSONObject(i);
					} catch (JSONException e) {
						e.printStackTrace();
						jsonObject = null;
					}
					if (jsonObject != null) {
						SuggestKeywordListDataObject object = new SuggestKeywordListDataObject();
						// A missing "keyword" key gives an empty string, so the row is still
						// added.
						object.KEYWORD = jsonObject.optString("keyword", "");						
						datas.add(object);
					}
				}
			}
			return datas;
		}
	}

}
