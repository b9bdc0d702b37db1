/*
 * Shows a program list in two tabs, on-air and off-air, inside one container layout, with an ad
 * banner in a separate slot. onActivityCreated looks up the views, requests the on-air list
 * through ConstantsAPI and marks the selected tab. Each request carries a code that
 * mOnHttpRequestListener uses to choose between rebuilding the list and appending a further page.
 * Both tabs share mProgramList and the container, while the two Paging objects keep each tab's
 * counts. The hosting BaseActivity owns the progress dialog, which starts on send and is stopped
 * when a response, failure or error arrives.
 */
package com.ralnomex.elverel.program;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnomex.elverel.R;
import com.ralnomex.elverel.base.BaseActivity;
import com.ralnomex.elverel.constants.ConstantsAPI;
import com.ralnomex.elverel.data.ProgramListDataObject;
import com.ralnomex.elverel.httpclient.ServiceFactory;
import com.ralnomex.elverel.list.ProgramListView;
import com.ralnomex.elverel.net.OnHttpRequestListener;
import com.ralnomex.elverel.util.Util;
import com.mapps.android.view.AdView_Small_Banner;
import com.brilavik.ralnomex.listener.AdListener;
import com.brilavik.ralnomex.view.AdBanner_View;

import java.net.URLDecoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProgramFragment extends Fragment implements View.OnClickListener, AdListener {

	// 목록 요청 타입
	private static final int REQCODE_ONAIR = 0;
	/**
	 * Codes 0 and 1 load a tab from scratch, while the _MORE codes below fetch a further page of
	 * the same tab and append it to the rows already shown.
	 */
	private static final int REQCODE_OFFAIR = 1;
	
	// 더보기 요청 타입
	private static final int REQCODE_ONAIR_MORE = 2;
	private static final int REQCODE_OFFAIR_MORE = 3;
	
	/**
	 * With 20 items per page, the page number follows from the items already loaded: 40 loaded
	 * gives 40/20+1 = 3, and none loaded gives 1.
	 */
	private static final class PageOnAir extends Paging {
		public int getCurrentPageNo() {
			return (mCurrentCount / 20) + 1;
		}
	}
	
	private static final class PageOffAir extends Paging {
		public int getCurrentPageNo() {
			return (mCurrentCount / 20) + 1;
		}
	}
	
	private LinearLayout mProgramListLayout;
	private RelativeLayout mNoListLayout;
	
	// 정렬 방식
	public static final String SORT_TYPE_ALL = "A"; // 전체
	
	private String mSortType = SORT_TYPE_ALL;
	/**
	 * Selected tab, 0 for on-air and 1 for off-air; onClick compares against it, so tapping the
	 * active tab sends no request.
	 */
	private int currentPageNum = 0;
	
	/**
	 * Holds the rows of whichever tab is shown; fresh loads clear it and each parsed page is
	 * appended, so its size is the loaded count given to the Paging objects.
	 */
	private ArrayList<ProgramListDataObject> mProgramList = new ArrayList<ProgramListDataObject>();
	
	private PageOnAir mPageOnAir = new PageOnAir(); // ON AIR
	private PageOffAir mPageOffAir = new PageOffAir(); // OFF AIR
	
	private RelativeLayout mAdLayout;
	private AdView_Small_Banner mAdView_small = null;
	private AdBanner_View adBanner_View = null;
	
	private OnHttpRequestListener mOnHttpRequestListener = new OnHttpRequestListener() {
		
		@Override
		public void onHttpSendUrl(int type, String message) {
			
			// Starts the dialog only when none is showing, so a second send while one is open does
			// not start another.
			if (!((BaseActivity)getActivity()).isShowProgressDialog())
				((BaseActivity)getActivity()).startProgressDialog();
		}
		
		@Override
		public void onHttpSendSuccess(int type, String url, String result) {
			
			try {
				
				// A fresh load drops the old views and rows before parsing, so even a failed
				// response leaves the tab empty instead of showing the other tab's rows.
				if (type == REQCODE_ONAIR || type == REQCODE_OFFAIR) {
					
					if(mProgramListLayout != null){
						mProgramListLayout.removeAllViews();
					}
					mProgramList.clear();
				}
				
				// A null result is handled like an empty list: only a fresh load shows the empty
				// state, and a failed further page keeps the rows already shown.
				String str = ServiceFactory.HtmlStringToString(result);
				
				if(str == null){
					
					if (type == REQCODE_ONAIR || type == REQCODE_OFFAIR) {
						
						mNoListLayout.setVisibility(View.VISIBLE);
					}
					
					if (((BaseActivity)getActivity()).isShowProgressDialog()) {
						
						((BaseActivity)getActivity()).stopProgressDialog();
					}
					
					return;
				}
				
				JSONObject jObj = new JSONObject(str);
				String status = URLDecoder.decode(jObj.optString("status"));
				
				// Only status "200" is parsed; any other status goes to the else branch below.
				if(status != null && status.equals("200")) {
					
					JSONArray result_array = jObj.getJSONArray("programBannerList");
					mProgramList.addAll(ProgramListDataObject.parseList(result_array));
					
					switch (type) {
					
					case REQCODE_ONAIR_MORE:
					case REQCODE_ONAIR:
						
						// The count after appending sets the next page number, so 20 rows loaded
						// make the next page 2.
						mPageOnAir.setCurrentCount(mProgramList.size());
						
						ProgramListView listView; 
						
						if (type == REQCODE_ONAIR) {
							
							listView = new ProgramListView(getActivity());
							listView.setListData(mProgramList, true);
							mProgramListLayout.addView(listView);
							
						} else {
							
							// A further page reuses the ListView that the fresh load added to the
							// container and only refreshes it; if none is found the cast gives
							// null and the call throws into the catch below.
							listView = (ProgramListView) getListView();
							listView.notifyDataSetChanged();
						}
						

						
						// The footer's click asks for the next on-air page, which returns through
						// this same listener with REQCODE_ONAIR_MORE.
						listView.setFooterData(mPageOnAir.getCurrentPageNo(),
								mPageOnAir.getCurrentCount(),
								mPageOnAir.getTotalCount(),
								new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										requestList(REQCODE_ONAIR_MORE, "", mSortType);
									}
								}
						);
						listView.showFooterData(mPageOnAir.hasMore());
						break;
						
					case REQCODE_OFFAIR_MORE:
					case REQCODE_OFFAIR:
						
						// totalCnt defaults to 0 when absent; hasMore is true only while fewer
						// rows are loaded, so 20 of 45 shows the footer and 45 of 45 hides it.
						mPageOffAir.setTotalCount(jObj.optInt("totalCnt", 0));
						mPageOffAir.setCurrentCount(mProgramList.size());
						
						ProgramListView listView2; 
						
						if (type == REQCODE_OFFAIR) {
							
							listView2 = new ProgramListView(getActivity());
							listView2.setListData(mProgramList, false);
							mProgramListLayout.addView(listView2);
							
						} else {
							
							listView2 = (ProgramListView) getListView();
							listView2.notifyDataSetChanged();
						}
						
						listView2.setFooterData(mPageOffAir.getCurrentPageNo(),
								mPageOffAir.getCurrentCount(),
								mPageOffAir.getTotalCount(),
								new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										requestList(REQCODE_OFFAIR_MORE, "", mSortType);
									}
								}
						);
						listView2.showFooterData(mPageOffAir.hasMore());
						break;
					}
					
					// Posted to the layout's queue so the dialog closes after the views just added
					// are handled; the null check covers the fragment being detached by then.
					mProgramListLayout.post(new Runnable() {
						public void run() {
							if (((BaseActivity) getActivity()) != null && ((BaseActivity) getActivity()).isShowProgressDialog())
								((BaseActivity) getActivity()).stopProgressDialog();
						}
					});
					
				} else { // 나머지 response 전부
					
					if (type == REQCODE_ONAIR || type == REQCODE_OFFAIR) {
						
						mNoListLayout.setVisibility(View.VISIBLE);
					}
					
					if (((BaseActivity)getActivity()).isShowProgressDialog()) {
						
						((BaseActivity)getActivity()).stopProgressDialog();
					}
				}
			} catch (Exception e) {
				// A parse or view error ends like a failed status: a fresh load shows the empty
				// state and the dialog is closed.
				e.printStackTrace();
				
				if (type == REQCODE_ONAIR || type == REQCODE_OFFAIR) {
					mNoListLayout.setVisibility(View.VISIBLE);
				}
				
				if (((BaseActivity)getActivity()) != null && ((BaseActivity)getActivity()).isShowProgressDialog())
					((BaseActivity)getActivity()).stopProgressDialog();
			
			}
		}
		
		@Override
		public void onHttpSendFailure(int type, int errorCode, String message) {
			
			if (type == REQCODE_ONAIR || type == REQCODE_OFFAIR) {
				
				mNoListLayout.setVisibility(View.VISIBLE);
			}
			
			if (((BaseActivity)getActivity()) != null && ((BaseActivity)getActivity()).isShowProgressDialog()) {
				
				((BaseActivity)getActivity()).stopProgressDialog();
			}
		}
	};
	
	private TextView mBtnOnAir, mBtnOffAir;
	
	private Handler handler = new Handler();
	
	/**
	 * Returns the first ListView child of the container, or null when it has none.
	 */
	private ListView getListView() {
		final int cnt = mProgramListLayout.getChildCount();
		ListView lv = null;
		
		for(int i = 0; i <= cnt; i++) {
			View v = (View) mProgramListLayout.getChildAt(i);
			if(v instanceof ListView) {
				lv = (ListView) v;
				break;
			}
				
		}
		
		return lv;
	}
	
	public ProgramFragment() {
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		return inflater.inflate(R.layout.program_fragment, container, false);
	
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		setUiResource();
		// setUiResource must run first, because requestList and setTabButton use the views it
		// looks up.
		requestList(REQCODE_ONAIR, "", mSortType);
		setTabButton();
		Util.viewSendTracker(getActivity(), "ProgramFragment");
	}
	
	public void requestList(int type, String p_category, String p_sort) {
		
		try {
			// Hides the empty state before sending, so the message from an earlier failure does
			// not stay on screen.
			mNoListLayout.setVisibility(View.GONE);
			
			switch (type) {
			case REQCODE_ONAIR:
			case REQCODE_ONAIR_MORE:
				ConstantsAPI.requestProgramOnAirList(getActivity(), type, mOnHttpRequestListener);
				break;
			case REQCODE_OFFAIR:
			case REQCODE_OFFAIR_MORE:
				// Only off-air sends a page number, taken from its Paging object, so a further
				// request asks for the page after the rows already loaded.
				ConstantsAPI.requestProgramOffAirList(getActivity(), type, mPageOffAir.getCurrentPageNo(), mOnHttpRequestListener);
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
			((BaseActivity)getActivity()).stopProgressDialog();
		}
	}
	
	protected void setUiResource() {
		
		mProgramListLayout = (LinearLayout) getActivity().findViewById(R.id.program_list_layout);
		mNoListLayout = (RelativeLayout) getActivity().findViewById(R.id.no_list_layout);
		mNoListLayout.setVisibility(View.GONE);

		mBtnOnAir = (TextView) getActivity().findViewById(R.id.program_btn_onair);
		mBtnOffAir = (TextView) getActivity().findViewById(R.id.program_btn_offair);

		mBtnOnAir.setOnClickListener(this);
		mBtnOffAir.setOnClickListener(this);
		
		mAdLayout = (RelativeLayout) getActivity().findViewById(R.id.layout_banner);
		// Both ad views are built up front; onResume shows adBanner_View, and onFailToReceive
		// falls back to the small banner.
		mAdView_small = new AdView_Small_Banner(getActivity(), "CJ_mnetTV/CJ_mnetTV/", "small_banner3", 0); // 광고 클래스 인스턴스
		adBanner_View = new AdBanner_View(getActivity(), "mnet", "app", "sub_680x102", 1, 0);
		adBanner_View.setManAdListner(this);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// Clears the slot on each resume, because adding a view that still has a parent throws.
		if(mAdLayout != null) {
			mAdLayout.removeAllViews();
		}
		
		if(adBanner_View != null) {
			mAdLayout.addView(adBanner_View);
			adBanner_View.start_AdBanner(); // 광고 시작
		} else if(mAdView_small != null) {
			mAdLayout.addView(mAdView_small);
			mAdView_small.startBanner();
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		if(adBanner_View != null)
			adBanner_View.stop_AdBanner();
	}
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.program_btn_onair:
			
			if (currentPageNum != 0) {
				
				currentPageNum = 0;
				
				// Resetting the count makes the next page number 1 for the tab being opened.
				mPageOnAir.setCurrentCount(0);
				requestList(REQCODE_ONAIR, "", mSortType); // ON AIR.
			}
			
			break;
			
		case R.id.program_btn_offair:
			
			if (currentPageNum != 1) {
				
				currentPageNum = 1;
				
				mPageOffAir.setCurrentCount(0);
				requestList(REQCODE_OFFAIR, "", mSortType); // OFF AIR.
			}
			break;
		}
		
		// Runs even when the tab did not change, so a repeated tap just redraws the same
		// selection.
		setTabButton();
	}
	
	private void setTabButton() {
		// The selected tab and the other tab swap the two text colours and selected states.
		if(currentPageNum == 0) {
			mBtnOnAir.setSelected(true);
			mBtnOffAir.setSelected(false);
			mBtnOnAir.setTextColor(Color.parseColor("#eb0b6c"));
			mBtnOffAir.setTextColor(Color.parseColor("#838383"));
		} else {
			mBtnOnAir.setSelected(false);
			mBtnOffAir.setSelected(true);
			mBtnOnAir.setTextColor(Color.parseColor("#838383"));
			mBtnOffAir.setTextColor(Color.parseColor("#eb0b6c"));
		}
	}
	
	@Override
	public void onChargeableType(View arg0, boolean arg1) {
		
	}
	
	@Override
	public void onFailToReceive(final View v, final int errorCode) {
		if(v != null)
			handler.post(new Runnable() {
				@Override
				public void run() {
					if(v == adBanner_View) {
						
						// A non-zero code replaces the banner with the small banner; with code 0
						// the current view stays and only the message helper runs.
						if(errorCode != 0) {
							if(mAdLayout != null) {
								mAdLayout.removeAllViews();
							}
							if(mAdView_small != null) {
								mAdLayout.addView(mAdView_small);
								mAdView_small.startBanner();
							}
						}
						Util.showCJAdBannerErrorMsg(errorCode);
					}
				}
			});
	}
	
	/**
	 * Holds one tab's counts: subclasses map the loaded count to a page number, and hasMore
	 * compares the total with the loaded count.
	 */
	private static abstract class Paging {
		public int mTotalCount = 0;
		public int mCurrentCount = 0;
		
		public abstract int getCurrentPageNo();
		
		public boolean hasMore() {
			return mTotalCount > mCurrentCount;
		}
		
		public int getTotalCount() {
			return mTotalCount;
		}
		
		public int getCurrentCount() {
			return mCurrentCount;
		}
		
		public void setTotalCount(int totalCount) {
			this.mTotalCount = totalCount;
		}
		
		public void setCurrentCount(int currentCount) {
			this.mCurrentCount = currentCount;
		}
	}
}
