/*
 * Shows polls in three tabs (all, ongoing and ended), each paged, filtered by a program category
 * and sorted in one of three orders, and lets the user vote from the list. Once the category
 * response is handled, the first page of the all tab loads. Every list request goes through
 * requestList with a request code that names the tab and whether it is a first page or a further
 * page; the shared mOnHttpRequestListener uses that code to rebuild or extend the list. Paging and
 * order state live in the single LetsVote object, whose loaded count sets the next page number. A
 * submitted vote chains a detail request that refreshes the counts, and media links in list items
 * open a browser, photo viewer, player or confirmation dialog.
 */
package com.ralnomex.elverel.vote;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Browser;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnomex.elverel.PhotoViewerActivity;
import com.ralnomex.elverel.R;
import com.ralnomex.elverel.base.BaseActivity;
import com.ralnomex.elverel.constants.ConstantsAPI;
import com.ralnomex.elverel.data.MovieDataObject;
import com.ralnomex.elverel.data.VoteListDataObject;
import com.ralnomex.elverel.data.VoteListDataObject.VoteDetailData;
import com.ralnomex.elverel.data.VoteListDataObject.VoteItemData;
import com.ralnomex.elverel.httpclient.ServiceFactory;
import com.ralnomex.elverel.list.LetsVoteFinishListView;
import com.ralnomex.elverel.list.LetsVoteListView;
import com.ralnomex.elverel.login.LoginInfo;
import com.ralnomex.elverel.net.HttpProtocol;
import com.ralnomex.elverel.net.HttpRequestTask;
import com.ralnomex.elverel.net.OnHttpRequestListener;
import com.ralnomex.elverel.player.PlayerGateManager;
import com.ralnomex.elverel.popup.PopupCustomerLoginAlert;
import com.ralnomex.elverel.popup.PopupVoteProvisionActivity;
import com.ralnomex.elverel.util.Util;
import com.ralnomex.elverel.vote.PopupLetsVote.PopupLetsVoteMenu;
import com.mapps.android.view.AdView_Small_Banner;
import com.brilavik.ralnomex.listener.AdListener;
import com.brilavik.ralnomex.view.AdBanner_View;

import java.net.URLDecoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The host activity must be a BaseActivity, because onCreateView casts to it and every progress
 * dialog goes through it. As the AdListener, the fragment receives banner failures and swaps in
 * the secondary banner.
 */
public class LetsVoteFragment extends Fragment implements OnClickListener, AdListener
{	
	/* ==================================================
	 * define - constants
	 * ================================================== */
	private static String TAG = "LetsVoteFragment";

	/**
	 * Holds the paging, order and category state shared by all three tabs. Each tab switch,
	 * category change or order change resets the loaded count to zero, so the next request asks
	 * for page 1.
	 */
	private class LetsVote extends TabNav
	{
		/**
		 * Category filter sent with every list request. It starts as "ALL", the same id as the
		 * synthetic first menu entry, and the category popup replaces it.
		 */
		public String PROGRAM_ID = "ALL";
		
		public boolean isEmpty()
		{
			return TextUtils.isEmpty(PROGRAM_ID);
		}
		
		public void setProgramId( String id )
		{
			this.PROGRAM_ID = id;
		}
		
		/**
		 * Derives the page to request from the number of rows already loaded, assuming five rows
		 * per page. For example, 0 loaded gives page 1 and 10 loaded gives page 3. Integer
		 * division means 7 loaded also gives page 2.
		 */
		public int getCurrentPageNo()
		{
			return (mCurrentCount / 5) + 1;
		}
		
		@Override
		protected int getLastIndexOrder()
		{
			// With three order codes the last index is 2, so hasNextOrder is true only for orders
			// 0 and 1.
			return mVoteOrderCode.length - 1;
		}

		@Override
		public String getCurrentOrderCode()
		{
			// Order constants double as indexes into mVoteOrderCode: latest sends "1", popular "2"
			// and ending-soon "3".
			return mVoteOrderCode[mOrderCurrent];
		}

		@Override
		public void setCurrentOrder( int order )
		{
			// Updates the order button label together with the stored order. A value outside the
			// three constants is ignored: neither the label nor mOrderCurrent changes.
			if( order == TAB_ORDER_VOTE_LATEST )
			{
				mBtnOrder.setText("최신순");
				this.mOrderCurrent = order;
			}
			else if( order == TAB_ORDER_VOTE_POPULAR )
			{
				mBtnOrder.setText("인기순");
				this.mOrderCurrent = order;
			}
			else if( order == TAB_ORDER_VOTE_ENDING )
			{
				mBtnOrder.setText("마감 임박순");
				this.mOrderCurrent = order;
			}
		}
		
	}
	
	/**
	 * Base for per-list paging state. Subclasses supply the order codes and how many orders exist,
	 * and the success listener feeds mTotalCount and mCurrentCount from each response.
	 */
	private abstract class TabNav
	{
		protected int mOrderCurrent = TAB_ORDER_VOTE_LATEST; // 최신:0, 인기:1, 마감임박:2 - code와 맞출것
		/**
		 * Total rows reported by the server in "totalCount", or 0 when that key is missing.
		 */
		public int mTotalCount = 0; 
		/**
		 * Rows loaded so far, set to the size of mVoteDataList after each successful page.
		 * getCurrentPageNo depends on it.
		 */
		public int mCurrentCount = 0;
		
		public boolean hasMore()
		{
			// Decides whether the list footer shows its more button. It is false when both counts
			// are zero or when the loaded count has reached the total.
			return (mTotalCount > mCurrentCount);
		}
		
		public int getTotalCount()
		{
			return mTotalCount;
		}
		
		public int getCurrentCount()
		{
			return mCurrentCount;
		}
		
		
		public int getCurrentOrder()
		{
			return mOrderCurrent;
		}
		
		public void setTotalCount( int count )
		{
			this.mTotalCount = count;
		}
		
		public void setCurrentCount( int count )
		{
			this.mCurrentCount = count;
		}
		
		/**
		 * 다음 state가 있다면? 
		 * @return
		 */
		public boolean hasNextOrder()
		{
			// Used by the order button to cycle through the orders. At order 0 or 1 the next order
			// is one higher; at 2, the last index, this returns false and the caller wraps back to
			// latest.
			final int lastIndex = getLastIndexOrder();			
			return ( mOrderCurrent < lastIndex );
		}

		protected abstract int getLastIndexOrder();
		public abstract String getCurrentOrderCode();
		public abstract void setCurrentOrder( final int order );
		
	}
	
	/**
	 * Indexes into mVoteOrderCode. They must stay in step with that array's order.
	 */
	private static final int TAB_ORDER_VOTE_LATEST = 0;
	private static final int TAB_ORDER_VOTE_POPULAR = 1;
	private static final int TAB_ORDER_VOTE_ENDING = 2;
	
	/**
	 * Used both as tab ids and as HTTP request codes. These first-page codes make the listener
	 * clear the layout and data before adding the new list view.
	 */
	public static final int TAB_ALL = 0;
	public static final int TAB_ING = 1;
	public static final int TAB_END = 2;
	
	/**
	 * Request codes for further pages of the matching tab. The listener keeps the existing rows
	 * and list view for them, and the footer's more button is the only place that sends them.
	 */
	public static final int TAB_ALL_MORE = 3;
	public static final int TAB_ING_MORE = 4;
	public static final int TAB_END_MORE = 5;
	
	
	/* ==================================================
	 * UI define
	 * ================================================== */
	private LinearLayout mVoteListLayout;
	private TextView mTabTxtAll;		// 전체
	private TextView mTabTxtGoing;		// 진행중
	private TextView mTabTxtEnd;		// 종료됨
	private Button mBtnCategory;		// 분류 버튼
	private Button mBtnOrder;			// 순서 버튼
	private RelativeLayout mNoListLayout;
	private TextView mNoListText;
	private RelativeLayout mAdLayout;
	
	/* ==================================================
	 * define object
	 * ================================================== */
	private LetsVote mLetsVote = new LetsVote();
	
	
	/* 배너 광고 */
	private AdView_Small_Banner mAdView_small = null;
	/**
	 * Primary banner. onResume shows it in preference to mAdView_small, and onFailToReceive falls
	 * back to the small banner when it fails with a non-zero code.
	 */
	private AdBanner_View adBanner_View = null;
	
	
	/* ==================================================
	 * define object
	 * ================================================== */
	private int mTabCurrent = TAB_ALL;
	/**
	 * Set in onCreateView. All dialogs, progress indicators and activity launches in this class go
	 * through it, so it must be set before any request is sent.
	 */
	private BaseActivity mContextBase = null;
	
	
	
	/* ==================================================
	 * data define 
	 * ================================================== */
	private ArrayList<PopupLetsVoteMenu> mVoteTabMenus = new ArrayList<PopupLetsVoteMenu>();
	/**
	 * Rows of the current tab, shared across pages. First-page responses clear it; more-page
	 * responses append to it. Each new list view is given this same list.
	 */
	private ArrayList<VoteListDataObject> mVoteDataList = new ArrayList<VoteListDataObject>();
	
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		
		// The cast fails if the host is not a BaseActivity.
		mContextBase = (BaseActivity)getActivity();
		View mainView = inflater.inflate(R.layout.letsvote_fragment, container, false);
		
		// The views must be looked up first, because setTabCurrent colours the tab TextViews.
		setUiResource(mainView);
		setTabCurrent(TAB_ALL);
			
		return mainView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) 
	{
		// The tab list is requested here, after the activity exists, because the listener uses
		// mContextBase for dialogs.
		super.onActivityCreated(savedInstanceState);
		
		// 투표 탭 리스트 가져오기
		ConstantsAPI.requestPollTabList( mContextBase, 0, new OnHttpRequestListener() {
			@Override
			public void onHttpSendUrl( int code, String url )
			{
				// The progress dialog started here is not stopped on success: the list request
				// made from finally ends with its own posted stop.
				mContextBase.startProgressDialog();
			}
			
			@Override
			public void onHttpSendSuccess( int code, String url, String result )
			{
				try
				{
					// The response must carry status "200" and a "pollTabList" array; anything
					// else, including malformed JSON, shows the same receive-error alert.
					JSONObject jsonParser = new JSONObject(result);
					String json_status = URLDecoder.decode(jsonParser.optString("status"));
					if( json_status != null && json_status.equals("200") )
					{
						JSONArray detailList = jsonParser.getJSONArray("pollTabList");
						// Appends rather than replaces, so a second call would duplicate the menu
						// entries.
						mVoteTabMenus.addAll( PopupLetsVote.PopupLetsVoteMenu.parse(detailList) );
						
						/* Tab:전체 추가 */
						PopupLetsVoteMenu allMenu = new PopupLetsVoteMenu();
						allMenu.PROGRAM_ID = "ALL";
						allMenu.MENU_NAME = "전체";
						// Inserting the synthetic entry at index 0 keeps the popup positions
						// aligned with mVoteTabMenus, which onItemClick indexes directly.
						mVoteTabMenus.add( 0, allMenu );
					}
					else
					{
						Util.showAlertMsg(mContextBase, "알림", "데이터를 정상적으로 수신하지 못하였습니다.", "확인", null);
					}
				}
				catch( Exception e )
				{
					e.printStackTrace();
					Util.showAlertMsg(mContextBase, "알림", "데이터를 정상적으로 수신하지 못하였습니다.", "확인", null);
				}
				finally
				{
					/* 최초 실행 */
					requestListAll();
				}
			}
			
			@Override
			public void onHttpSendFailure( int code, int statusCode, String message )
			{
				// On a transport failure no list is requested, so the screen stays empty and
				// mVoteTabMenus stays empty for the category popup.
				Util.showAlertMsg(mContextBase, "알림", "데이터를 정상적으로 수신하지 못하였습니다.", "확인", null);
				mContextBase.stopProgressDialog();
			}
		});
		
		// Reports a screen view under this fragment's name.
		Util.viewSendTracker( getActivity(), "LetsVoteFragment" );
	}
	
	protected void setUiResource( View main )
	{
		// Binds the views and listeners, and creates both banners, without starting them; onResume
		// adds and starts one.
		mVoteListLayout = (LinearLayout) main.findViewById(R.id.letsvote_list_layout);
		mNoListLayout = (RelativeLayout) main.findViewById(R.id.no_list_layout);
		// The empty-state panel stays hidden until a first-page load fails or returns a non-200
		// status.
		mNoListLayout.setVisibility( View.GONE );
		mNoListText = (TextView) main.findViewById(R.id.no_list_text);
		
		mTabTxtAll = (TextView) main.findViewById(R.id.letsvote_btn_all);
		mTabTxtGoing = (TextView) main.findViewById(R.id.letsvote_btn_going);
		mTabTxtEnd = (TextView) main.findViewById(R.id.letsvote_btn_end);
		mTabTxtAll.setOnClickListener(this);
		mTabTxtGoing.setOnClickListener(this);
		mTabTxtEnd.setOnClickListener(this);
		
		mBtnCategory = (Button) main.findViewById(R.id.letsvote_btn_list_kind);
		mBtnOrder = (Button) main.findViewById(R.id.letsvote_btn_order);
		mBtnCategory.setOnClickListener(this);
		mBtnOrder.setOnClickListener(this);
		mAdLayout = (RelativeLayout)main.findViewById(R.id.layout_banner);
		
		// 광고뷰		
		mAdView_small = new AdView_Small_Banner(getActivity(), "CJ_mnetTV/CJ_mnetTV/", "small_banner3", 0);
		// Registers this fragment as the primary banner's listener, so its failures reach
		// onFailToReceive.
		adBanner_View = new AdBanner_View(getActivity(), "mnet", "app", "sub_680x102", 1, 0);
		adBanner_View.setManAdListner(this);	// MobileAppManager AD Listner
		
		// Runs last because setCurrentOrder writes to mBtnOrder, which must already be bound.
		mLetsVote.setCurrentOrder(TAB_ORDER_VOTE_LATEST);

	}
	
	@Override
	public void onResume() 
	{
		super.onResume();
		
		// Clears whatever banner was added last time before adding one again, so views do not pile
		// up across resumes.
		if(mAdLayout != null){
			mAdLayout.removeAllViews();
		}
		
		//광고 초기화
		if( adBanner_View != null ){
			// The primary banner is chosen whenever it exists. A fallback made in onFailToReceive
			// therefore lasts only until the next resume.
			mAdLayout.addView(adBanner_View);
			adBanner_View.start_AdBanner();
		}else if( mAdView_small != null ){
			mAdLayout.addView(mAdView_small);
			mAdView_small.startBanner();
		}
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
		
		// Only the primary banner is stopped here, even if the small banner is the one showing.
		if( adBanner_View != null )
			adBanner_View.stop_AdBanner();
	}
	
	/**
	 * 목록 요청 
	 */
	private void requestListAll()
	{
		// Uses the literal "ALL" for the first load, which equals PROGRAM_ID's initial value.
		requestList(TAB_ALL, "ALL");
	}
	
	/**
	 * 목록 요청 
	 */
	private void requestList( final int tab, final String programId )
	{
		// Sends the current order code and page number with the tab value as the request code, so
		// mOnHttpRequestListener can tell which tab answered and whether it was a more-load. Codes
		// outside 0 to 5 send nothing.
		switch( tab )
		{
			case TAB_ALL:
			case TAB_ALL_MORE: 
					mContextBase.startProgressDialog();
					final String order_0 = mLetsVote.getCurrentOrderCode();
					final int pageNo_0 = mLetsVote.getCurrentPageNo();
					ConstantsAPI.requestPollAllPollList( mContextBase, tab, programId, order_0, pageNo_0, mOnHttpRequestListener );
					break;
					
			case TAB_ING:
			case TAB_ING_MORE: 
					mContextBase.startProgressDialog();
					final String order_1 = mLetsVote.getCurrentOrderCode();
					final int pageNo_1 = mLetsVote.getCurrentPageNo();
					ConstantsAPI.requestPollPollingList( mContextBase, tab, programId, order_1, pageNo_1, mOnHttpRequestListener );
					break;
					
			case TAB_END:
			case TAB_END_MORE: 
					mContextBase.startProgressDialog();
					final String order_2 = mLetsVote.getCurrentOrderCode();
					final int pageNo_2 = mLetsVote.getCurrentPageNo();
					ConstantsAPI.requestPollEndPollList( mContextBase, tab, programId, order_2, pageNo_2, mOnHttpRequestListener );
					break;
		}
	}
	
	
	private void setTabCurrent( int tab )
	{
		// Stores the tab that later category and order changes reload, then updates the tab
		// styling.
		mTabCurrent = tab;
		setTabButton( tab );
	}
	
	private void setTabButton( int tab )
	{
		// Gives the chosen tab the highlight colour and selected state and greys the other two.
		// The more-load codes match no case and leave the styling unchanged.
		switch( tab )
		{
			case TAB_ALL:
				mTabTxtAll.setTextColor(Color.parseColor("#eb0b6c"));
				mTabTxtGoing.setTextColor(Color.parseColor("#838383"));
				mTabTxtEnd.setTextColor(Color.parseColor("#838383"));
				mTabTxtAll.setSelected( true );
				mTabTxtGoing.setSelected( false );
				mTabTxtEnd.setSelected( false );
				break;
				
			case TAB_ING:
				mTabTxtAll.setTextColor(Color.parseColor("#838383"));
				mTabTxtGoing.setTextColor(Color.parseColor("#eb0b6c"));
				mTabTxtEnd.setTextColor(Color.parseColor("#838383"));
				mTabTxtAll.setSelected( false );
				mTabTxtGoing.setSelected( true );
				mTabTxtEnd.setSelected( false );
				break;
				
			case TAB_END:
				mTabTxtAll.setTextColor(Color.parseColor("#838383"));
				mTabTxtGoing.setTextColor(Color.parseColor("#838383"));
				mTabTxtEnd.setTextColor(Color.parseColor("#eb0b6c"));
				mTabTxtAll.setSelected( false );
				mTabTxtGoing.setSelected( false );
				mTabTxtEnd.setSelected( true );
				break;
		}
	}
	
						
	/**
	 * Holds the submit task, and afterwards the detail task chained from it. requestPollSubmit
	 * refuses a new vote while the held task is running, so at most one vote round trip runs at a
	 * time.
	 */
	private HttpRequestTask.HttpTask mSubmitHttpTask = null;
	private void requestPollSubmit( final VoteListDataObject vote, final VoteItemData item )
	{
		// 1번으로만 처리 가능
		if( vote.VOTE_FINISHED 
				|| HttpProtocol.isHttpTaskRuning(mSubmitHttpTask) )
		{
			// The guard blocks voting on finished polls and double taps while a submit or its
			// follow-up detail request is in flight.
			return;
		}
		
		// A logged-out user gets the login popup, and no request is sent.
		if( !LoginInfo.getInstance().isLogin() )
		{
			new PopupCustomerLoginAlert(mContextBase);
			return;
		}
		
		// If either flag is set, the login's auth type must be exactly "A3"; any other type gets
		// an alert and no request.
		if( vote.SMS_TRANSMIT_FLG || vote.CJONE_FLG )
		{
			// CJ ONE 회원 처리
			if( LoginInfo.getInstance().getAuthType().equals("A3") == false )
			{
				Util.showAlertMsg( mContextBase, "알림", "CJ ONE 회원만 이용 가능합니다.", "확인", null );
				return;
			}
		}
		
		// Request code 0 is unused here. The poll, question and answer ids and the participation
		// type come from the tapped row.
		mSubmitHttpTask = ConstantsAPI.requestPollSubmit( mContextBase, 0, vote.VOTE_SEQ, item.QTN_SEQ, item.ANSW_SEQ, vote.PCPT_TYPE, new OnHttpRequestListener() {
			@Override
			public void onHttpSendUrl( int code, String url )
			{
				// Starts the dialog only if one is not already showing, so a retry after the
				// agreement popup does not stack dialogs.
				if( !mContextBase.isShowProgressDialog() )
					mContextBase.startProgressDialog();
			}
			
			@Override
			public void onHttpSendSuccess( int code, String url, String result )
			{
				try
				{
					final JSONObject jsonParser = new JSONObject(result);
					final String json_status = URLDecoder.decode(jsonParser.optString("status"));;
					if( json_status != null )
					{
						if( json_status.equals("200") )
						{
							// 투표했음
							// VoteListDataObject vote 내용 갱신하고 INTENT 투표 결과 보기.
							VoteListDataObject.updateVoteDataSet( vote, item );
							
							//투표완료 변경
							vote.VOTE_FINISHED = true;
							
							// By this point the local row is already updated and marked finished.
							// This detail request then overwrites the counts with server values.
							// Its progress dialog is the one started for the submit, which is why
							// the 200 branch does not stop it.
							mSubmitHttpTask = ConstantsAPI.requestPoolDetail( mContextBase, 0, vote.VOTE_SEQ, new OnHttpRequestListener() {
								@Override
								public void onHttpSendUrl( int code, String url )
								{
								}
								
								@Override
								public void onHttpSendSuccess( int code, String url, String result )
								{
									try
									{
										// A null body is treated as an error, so finally still
										// refreshes the list and stops the dialog.
										if( result == null ) throw new Exception("result message is null"); 
										
										final JSONObject jsonParser = new JSONObject(result);
										final String json_status = URLDecoder.decode(jsonParser.optString("status"));
										if( json_status != null && json_status.equals("200") )
										{
											// Copies the finished flag and the total count from
											// the detail response, then merges counts for each
											// answer.
											final VoteDetailData data = VoteListDataObject.VoteDetailData.parseDetailData( jsonParser );
											vote.VOTE_FINISHED = data.VOTE_FINISHED;
											vote.VOTE_CNT = data.VOTE_CNT;
											
											// Matches answers by ANSW_SEQ and copies count,
											// percent and win count onto the local row's items.
											// Answers present on only one side are left as they
											// are.
											for( VoteItemData r : data )
											{
												for( VoteItemData d : vote )
												{
													if( r.ANSW_SEQ.equals(d.ANSW_SEQ) )
													{
														d.VOTE_CNT = r.VOTE_CNT;
														d.VOTE_PERCENT = r.VOTE_PERCENT;
														d.WIN_CNT = r.WIN_CNT;
														break;
													}
												}
											}
										}

									}
									catch( Exception e )
									{
										e.printStackTrace();
									}
									finally
									{
										// Only the ongoing-style list view is refreshed. If the
										// ended list is showing, getListView returns a
										// LetsVoteFinishListView and nothing is redrawn.
										final ListView curListView = getListView();
										if( curListView instanceof LetsVoteListView )
										{
											((LetsVoteListView)curListView).notifyDataSetChanged();
										}
										
										mContextBase.stopProgressDialog();
									}
								}
								
								@Override
								public void onHttpSendFailure( int code, int statusCode, String message )
								{
									final ListView curListView = getListView();
									if( curListView instanceof LetsVoteListView )
									{
										((LetsVoteListView)curListView).notifyDataSetChanged();
									}
									
									mContextBase.stopProgressDialog();
								}
							});
							
							// Opens the finished detail screen at once, without waiting for the
							// detail request above to finish.
							LetsVoteDetailActivity.startVoteDetailFinished( mContextBase, vote.VOTE_SEQ );
						}
						else if( json_status.equals("801") )
						{
							Util.showAlertMsg( mContextBase, "알림", "이미 투표하셨습니다.", "확인", null );
							mContextBase.stopProgressDialog();
						}
						else if( json_status.equals("802") ) 
						{
							Util.showAlertMsg( mContextBase, "알림", "하루에 한번만 투표하실 수 있습니다.", "확인", null );
							mContextBase.stopProgressDialog();
						}
						else if( json_status.equals("608") ) 
						{
							// 동의서 보여주기
							if( vote.SMS_TRANSMIT_FLG && vote.CJONE_FLG )
							{
								// The agreement popup is shown only when both flags are set; on
								// agreement the whole submit runs again through the same guards.
								// The dialog is stopped right away, while the popup is showing.
								PopupVoteProvisionActivity.startPopupVoteProvisionActivity(mContextBase, new PopupVoteProvisionActivity.OnSendVoteProvisionAgreementListener() {
									@Override
									public void onSendSuccess()
									{
										// 다시 요청함.
										requestPollSubmit( vote, item );
									}
								});
							}
							else 
							{
								Util.showAlertMsg( mContextBase, "알림", "투표에 실패하였습니다.", "확인", null );
							}
							mContextBase.stopProgressDialog();
						}
						else if( json_status.equals("703") ) 
						{
							Util.showAlertMsg( mContextBase, "알림", "인증토큰 검증 에러", "확인", null );
							mContextBase.stopProgressDialog();
						}
						else if( json_status.equals("803") ) 
						{
							// The specific alert needs both flags; a single flag gets the generic
							// failure message.
							if( vote.SMS_TRANSMIT_FLG && vote.CJONE_FLG )
							{
								Util.showAlertMsg( mContextBase, "알림", "CJ ONE 회원이 아닙니다.", "확인", null );
							}
							else 
							{
								Util.showAlertMsg( mContextBase, "알림", "투표에 실패하였습니다.", "확인", null );
							}
							
							mContextBase.stopProgressDialog();
						}
						else
						{
							Util.showAlertMsg( mContextBase, "알림", "투표에 실패하였습니다.", "확인", null );
							mContextBase.stopProgressDialog();
						}
					}
				}
				catch( Exception e )
				{
					e.printStackTrace();
					Util.showAlertMsg( mContextBase, "알림", "투표에 실패하였습니다.", "확인", null );
					mContextBase.stopProgressDialog();
				}
			}
			
			@Override
			public void onHttpSendFailure( int code, int statusCode, String message )
			{
				mContextBase.stopProgressDialog();
				Util.showAlertMsg( mContextBase, "알림", "투표에 실패하였습니다.", "확인", null );
			}
		});
	}
	
	/**
	 * Tab clicks act only when the tab changes; each one resets the order to latest and the loaded
	 * count to 0, keeping the chosen category.
	 */
	@Override
	public void onClick( View v )
	{
		switch( v.getId() )
		{
		case R.id.letsvote_btn_all:
			if( mTabCurrent != TAB_ALL )
			{
				setTabCurrent(TAB_ALL);
				
				// 초기화
				mLetsVote.setCurrentOrder(TAB_ORDER_VOTE_LATEST);
				// With the count at zero, getCurrentPageNo returns 1 and the request code is a
				// first-page code, so the list is rebuilt from scratch.
				mLetsVote.setCurrentCount(0);
				
				// 최신순으로 불러오기
				requestList( TAB_ALL, mLetsVote.PROGRAM_ID );
			}
			return;
			
		case R.id.letsvote_btn_going:
			if( mTabCurrent != TAB_ING )
			{
				setTabCurrent(TAB_ING);
				
				// 초기화
				mLetsVote.setCurrentOrder(TAB_ORDER_VOTE_LATEST);
				mLetsVote.setCurrentCount(0);
				
				// 최신순으로 불러오기
				requestList( TAB_ING, mLetsVote.PROGRAM_ID );
			}
			return;
			
		case R.id.letsvote_btn_end:
			if( mTabCurrent != TAB_END )
			{
				setTabCurrent(TAB_END);
				
				// 초기화
				mLetsVote.setCurrentOrder(TAB_ORDER_VOTE_LATEST);
				mLetsVote.setCurrentCount(0);
				
				// 최신순으로 불러오기
				requestList( TAB_END, mLetsVote.PROGRAM_ID );
			}
			return;
			
		case R.id.letsvote_btn_list_kind:
			// The popup lists mVoteTabMenus, which is empty if the category request failed.
			final PopupLetsVote popup = new PopupLetsVote( mContextBase );
			popup.addMenuList( mVoteTabMenus );
			popup.setOnMenuItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick( AdapterView<?> parent, View view, int position, long id )
				{
					// The position maps straight into mVoteTabMenus, so the popup must show the
					// entries in the same order.
					PopupLetsVoteMenu menuItem = mVoteTabMenus.get(position);
					if( menuItem != null )
					{
						mBtnCategory.setText( menuItem.MENU_NAME );
						mLetsVote.setProgramId( menuItem.PROGRAM_ID );
						// Resets paging but keeps the current order, then reloads page 1 of the
						// current tab with the new category.
						mLetsVote.setCurrentCount(0);
						requestList(mTabCurrent, menuItem.PROGRAM_ID);
					}
					popup.dismissPopup();
				}
			});
			popup.show();
			return;
			
		case R.id.letsvote_btn_order:
			final int currentIndex = mLetsVote.getCurrentOrder();
			// Cycles the order. For example, from popular (1) hasNextOrder is true, so the order
			// becomes ending-soon (2); from 2 it wraps to latest (0). Page 1 of the current tab is
			// then reloaded.
			mLetsVote.setCurrentOrder( mLetsVote.hasNextOrder() ? currentIndex+1 : TAB_ORDER_VOTE_LATEST );
			mLetsVote.setCurrentCount(0);
			requestList(mTabCurrent, mLetsVote.PROGRAM_ID);
			break;
		}
	}
	
	
	/**
	 * Shared by every list request. The request code selects the tab and whether to rebuild (codes
	 * 0 to 2) or extend (codes 3 to 5) the list.
	 */
	private OnHttpRequestListener mOnHttpRequestListener = new OnHttpRequestListener() 
	{
		@Override
		public void onHttpSendUrl( int reqCode, String url )
		{
			// Avoids a second dialog when requestList has already started one.
			if( !mContextBase.isShowProgressDialog() )
			{
				mContextBase.startProgressDialog();
			}
		}

		@Override
		public void onHttpSendSuccess( int reqCode, String url, String result )
		{
			try
			{
				/* View 삭제 */
				if( reqCode == TAB_ALL || reqCode == TAB_ING || reqCode == TAB_END )
				{
					// First-page responses drop the old list view and rows before parsing, so a
					// failed parse leaves an empty layout with the empty-state message.
					if( mVoteListLayout != null )
					{
						mVoteListLayout.removeAllViews();
					}
					
					mVoteDataList.clear();
				}

				// Hidden on every response; only the non-200 or failure paths of first-page codes
				// show it again.
				mNoListLayout.setVisibility(View.GONE);
				
				final JSONObject jsonParser = new JSONObject(result);
				final String json_status = URLDecoder.decode(jsonParser.optString("status"));
				if( json_status != null && json_status.equals("200") )
				{
					// A missing "pollList" throws and goes to the catch block, just like malformed
					// JSON.
					final JSONArray detailList = jsonParser.getJSONArray("pollList");
					mVoteDataList.addAll( VoteListDataObject.parseListData(detailList) );

					// total
					int totalCount = jsonParser.optInt("totalCount", 0);
					// Both counts come from this response, and the loaded count is the accumulated
					// list size. For example, a second page of 5 after 5 earlier rows gives 10, so
					// the next page is 3.
					mLetsVote.setTotalCount(totalCount);
					
					// current
					mLetsVote.setCurrentCount(mVoteDataList.size());
					
					switch( reqCode )
					{
						case TAB_ALL:
						case TAB_ALL_MORE:
							{
								LetsVoteListView listView;
								// For a first page a new list view is created over mVoteDataList
								// and added; for a more-load the existing view is found and told
								// its data changed.
								if( TAB_ALL == reqCode || TAB_ING == reqCode )
								{
									listView = new LetsVoteListView(getActivity());
									listView.setOnClickVoteListItemListener( mOnClickVoteListItemListener );
									listView.setListData(mVoteDataList);
									mVoteListLayout.addView(listView);
								}
								else
								{
									// Relies on a LetsVoteListView already being in the layout
									// from the first page of this tab.
									listView = (LetsVoteListView) getListView();
									listView.notifyDataSetChanged();
								}
								
								// The footer's more button sends this tab's more code with the
								// current category; the page number is computed when it is
								// clicked.
								listView.setFooterData( mLetsVote.getCurrentPageNo(), mLetsVote.getCurrentCount(), mLetsVote.getTotalCount(), new OnClickListener() { // 더보기 버튼
									@Override
									public void onClick( View v )
									{
										requestList(TAB_ALL_MORE, mLetsVote.PROGRAM_ID);
									}
								});
								// The footer is shown only while the server total exceeds the rows
								// loaded.
								listView.showFooterData(mLetsVote.hasMore());
								break;
							}
							
						case TAB_ING:
						case TAB_ING_MORE:
							{
								LetsVoteListView listView;
								if( TAB_ALL == reqCode || TAB_ING == reqCode )
								{
									listView = new LetsVoteListView(getActivity());
									listView.setOnClickVoteListItemListener( mOnClickVoteListItemListener );
									listView.setListData(mVoteDataList);
									mVoteListLayout.addView(listView);
								}
								else
								{
									listView = (LetsVoteListView) getListView();
									listView.notifyDataSetChanged();
								}
								
								listView.setFooterData( mLetsVote.getCurrentPageNo(), mLetsVote.getCurrentCount(), mLetsVote.getTotalCount(), new OnClickListener() { // 더보기버튼
									@Override
									public void onClick( View v )
									{
										requestList(TAB_ING_MORE, mLetsVote.PROGRAM_ID);
									}
								});
								listView.showFooterData(mLetsVote.hasMore());
								
								break;
							}
							
						case TAB_END:
						case TAB_END_MORE:
							{
								LetsVoteFinishListView listView;
								// Ended polls use their own list view type with a listener that
								// only opens the detail screen.
								if( TAB_END == reqCode )
								{
									listView = new LetsVoteFinishListView(getActivity());
									listView.setOnClickVoteListItemListener( mOnClickVoteFinishItemListener );
									listView.setListData(mVoteDataList);
									mVoteListLayout.addView(listView);
								}
								else
								{
									listView = (LetsVoteFinishListView) getListView();
									listView.notifyDataSetChanged();
								}
								
								listView.setFooterData( mLetsVote.getCurrentPageNo(), mLetsVote.getCurrentCount(), mLetsVote.getTotalCount(), new OnClickListener() { // 더보기버튼
									@Override
									public void onClick( View v )
									{
										requestList(TAB_END_MORE, mLetsVote.PROGRAM_ID);
									}
								});
								listView.showFooterData(mLetsVote.hasMore());
								
								break;
							}
					}

				}
				else
				{
					// A non-200 status shows an empty message only for first-page codes. A failed
					// more-load leaves the rows already shown untouched.
					if( reqCode == TAB_ALL ) 
					{
						mNoListLayout.setVisibility(View.VISIBLE);
						mNoListText.setText("목록이 없습니다.");
					}
					else if( reqCode == TAB_ING ) 
					{
						mNoListLayout.setVisibility(View.VISIBLE);
						mNoListText.setText("진행중 투표가 없습니다.");
					} 
					else if( reqCode == TAB_END ) 
					{
						mNoListLayout.setVisibility(View.VISIBLE);
						mNoListText.setText("종료된 투표가 없습니다.");
					}
				}
			}
			catch( Exception e )
			{
				e.printStackTrace();
				// A parse error is handled the same way as a non-200 status.
				if( reqCode == TAB_ALL )
				{
					mNoListLayout.setVisibility(View.VISIBLE);
					mNoListText.setText("목록이 없습니다.");
				} 
				else if( reqCode == TAB_ING )
				{
					mNoListLayout.setVisibility(View.VISIBLE);
					mNoListText.setText("진행중 투표가 없습니다.");
				} 
				else if( reqCode == TAB_END )
				{
					mNoListLayout.setVisibility(View.VISIBLE);
					mNoListText.setText("종료된 투표가 없습니다.");
				}
			}		
			finally
			{
				// Post 로 후처리 
				mVoteListLayout.post( new Runnable()
				{
					@Override
					public void run()
					{
						// The dialog stop is posted to the layout's message queue, so it runs
						// after this callback and the view changes above.
						mContextBase.stopProgressDialog();
					}
				});
			}
		}
		
		
		@Override
		public void onHttpSendFailure( int reqCode, int statusCode, String message )
		{
			// As on success, a transport failure of a more-load shows nothing and only stops the
			// dialog.
			if( reqCode == TAB_ALL )
			{
				mNoListLayout.setVisibility(View.VISIBLE);
				mNoListText.setText("목록이 없습니다.");
			} 
			else if( reqCode == TAB_ING )
			{
				mNoListLayout.setVisibility(View.VISIBLE);
				mNoListText.setText("진행중 투표가 없습니다.");
			} 
			else if( reqCode == TAB_END )
			{
				mNoListLayout.setVisibility(View.VISIBLE);
				mNoListText.setText("종료된 투표가 없습니다.");
			}
			
			mContextBase.stopProgressDialog();
		}
	};

	/**
	 * Returns the first ListView child of the list layout, or null when none has been added. Both
	 * submit refresh and more-loads depend on the layout holding one list view at a time.
	 */
	private ListView getListView()
	{
		ListView listView = null;
		
		final int size = mVoteListLayout.getChildCount();
		for( int i = 0; i <= size; i++ )
		{
			View child = mVoteListLayout.getChildAt(i);
			if( child instanceof ListView )
			{
				listView = (ListView) child;
				break;
			}
		}
		
		return listView;
	}
	

	
	/**
	 * Handles taps inside rows of the all and ongoing lists: voting, opening the detail screen and
	 * media links.
	 */
	private LetsVoteListView.OnClickVoteListItemListener mOnClickVoteListItemListener = new LetsVoteListView.OnClickVoteListItemListener() {
		
		@Override
		public void onClickVoteSubmit( View v, VoteListDataObject vote, VoteItemData item )
		{
			requestPollSubmit(vote, item);
		}
		
		@Override
		public void onClickTitleHeader( View v, VoteListDataObject vote )
		{
			// 상세 보기 창 보여줌
			
			if( vote != null && !TextUtils.isEmpty(vote.VOTE_SEQ) )
			{
				// Rows with a null poll or an empty VOTE_SEQ are ignored.
				LetsVoteDetailActivity.startVoteDetail( mContextBase, vote.VOTE_SEQ);
			}
		}
		
		@Override
		public void onClickViewResult( View v, VoteListDataObject vote )
		{
			//TODO. 작업 안되어 있음.
		}
		
		
		// 미디어 링크 관련 처리
		@Override
		public void onClickMediaLink( View v, final VoteListDataObject.VoteItemData itemData )
		{
			// Media types with no case, and any failure to start a request, do nothing beyond the
			// error print.
			switch( itemData.MEDIA_TYPE )
			{
			default: break;
			
			case 5:
			case 8:
				Util.iLog( TAG, "onClickMediaLink [MIDEA_TYPE_TEXT] - MEDIA_REF_ID="+itemData.MEDIA_REF_ID+", MEDIA_LINK_URL="+itemData.MEDIA_LINK_URL );
				
				// A link URL takes priority; the thumbnail viewer is used only when the URL is
				// empty and THUMB_PATH is not.
				if( !TextUtils.isEmpty(itemData.MEDIA_LINK_URL) )
				{
					// Opens the URL in a browsable activity, tagged with this app's package so the
					// browser can reuse its window.
					Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(itemData.MEDIA_LINK_URL));
					i.addCategory(Intent.CATEGORY_BROWSABLE);
					i.putExtra(Browser.EXTRA_APPLICATION_ID, mContextBase.getPackageName());
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
					mContextBase.startActivity( i );
				}
				else if( !TextUtils.isEmpty(itemData.THUMB_PATH) )
				{
					// 링크가 없으면 이미지 보기
					ArrayList<String> photoUrls = new ArrayList<String>();
					// The photo viewer gets a one-item list, opened at that same image.
					photoUrls.add( itemData.THUMB_PATH );
					
					PhotoViewerActivity.startPhotoViewer( mContextBase, photoUrls, itemData.THUMB_PATH );
				}
				break;
			
			// 동영상
			case 6:
				// VIDEO_TYPE selects how the video opens: 1 and 2 fetch details and start the
				// player, 3 asks for confirmation first, and other values only log.
				if( itemData.VIDEO_TYPE == 1 )
				{
					try
					{
						// This request's status key is "status_code" with success "0000", unlike
						// the "status"/"200" pair used elsewhere.
						ConstantsAPI.requestVideoDetail( mContextBase, 0, itemData.MEDIA_REF_ID, new OnHttpRequestListener() {
							@Override
							public void onHttpSendUrl( int reqCode, String Url )
							{
								mContextBase.startProgressDialog();
							}
							
							@Override
							public void onHttpSendSuccess( int reqCode, String Url, String result )
							{
								try
								{
									// The body is converted by ServiceFactory.HtmlStringToString
									// before parsing; a null result skips playback silently.
									String resultMessage = ServiceFactory.HtmlStringToString(result);
									if ( resultMessage != null)
									{
										final JSONObject jsonParser = new JSONObject(resultMessage);
										String status = URLDecoder.decode(jsonParser.optString("status_code"));
										
										/* 정상이면 */
										if ( status != null && status.equals("0000") )
										{
											String thumb_path = URLDecoder.decode(jsonParser.optString("thumbnail_path"));
											String video_title = URLDecoder.decode(jsonParser.optString("video_title"));
											String artist_name = URLDecoder.decode(jsonParser.optString("artist_name"));
											String pgm_title = URLDecoder.decode(jsonParser.optString("pgm_title"));
											String adult_flg = URLDecoder.decode(jsonParser.optString("adult_flg"));
											String clip_type_cd = URLDecoder.decode(jsonParser.optString("clip_type_cd"));
											String clip_cd = URLDecoder.decode(jsonParser.optString("clip_cd"));
											String videoid = URLDecoder.decode(jsonParser.optString("videoid"));
											String broad_date = URLDecoder.decode(jsonParser.optString("broad_date"));

											String playTitle = "";
											
											// Clip type "2601" puts the program title first; every
											// other type puts the video title first, behind a
											// prefix picked by its code, or no prefix when the
											// code is not listed.
											if( clip_type_cd.equals("2601") )
											{
												playTitle =  "[본편] " + pgm_title + " | " + Util.changeDateStringFormat(broad_date, "yyyyMMdd", "yyyy.MM.dd") + " | " + video_title ;
											}
											else 
											{
												if( clip_type_cd.equals("2610") )
												{
													playTitle = "[구간클립] ";
												}
												else if( clip_type_cd.equals("2602") )
												{
													playTitle = "[예고편] ";
												}
												else if( clip_type_cd.equals("2604") )
												{
													playTitle = "[스페셜] ";
												}
												else if( clip_type_cd.equals("2612") )
												{
													playTitle = "[티저] ";
												}
												else if( clip_type_cd.equals("2611") )
												{
													playTitle = "[트레일러] ";
												}
												else if( clip_type_cd.equals("2603") )
												{
													playTitle = "[하이라이트] ";
												}
												
												// Dates arrive as yyyyMMdd and are shown as
												// yyyy.MM.dd.
												playTitle += video_title + " | " + pgm_title +  " | " + Util.changeDateStringFormat(broad_date, "yyyyMMdd", "yyyy.MM.dd") ;
											}
											
											
											//동영상 모델 셋팅
											MovieDataObject movie = new MovieDataObject("", "", "", "", "", "", "", "", "", adult_flg,
													clip_cd, clip_type_cd, "", String.valueOf(0), "", videoid, playTitle);
											
											// Hands the assembled movie to the player gate with
											// type 0. Any failure before this point only prints
											// the stack trace, and finally still stops the dialog.
											PlayerGateManager.playerTypeCheck( mContextBase, 0, -1, movie, true );
										}
									}
								}
								catch (Exception e)
								{
									e.printStackTrace();
								}
								finally
								{
									mContextBase.stopProgressDialog();
								}
							}
							
							@Override
							public void onHttpSendFailure( int reqCode, int statusCode, String result )
							{
								//항상 실패 시 처리가 없는걸로..
								mContextBase.stopProgressDialog();
							}
						});
					}
					catch( Exception e )
					{
						e.printStackTrace();
						mContextBase.stopProgressDialog();
					}
					
				} 
				else if( itemData.VIDEO_TYPE == 2 )
				{
					try
					{
						// Here the success status is "200", and the payload sits in a "data"
						// string that is URL-decoded and parsed as a second JSON object.
						ConstantsAPI.requestElverelContentDetail( mContextBase, 0, itemData.MEDIA_REF_ID, new OnHttpRequestListener() {
							@Override
							public void onHttpSendUrl( int reqCode, String Url )
							{
								mContextBase.startProgressDialog();
							}
							
							@Override
							public void onHttpSendSuccess( int reqCode, String Url, String result )
							{
								try
								{
									String resultMessage = ServiceFactory.HtmlStringToString(result);
									if ( resultMessage != null)
									{
										final JSONObject jsonParser = new JSONObject(resultMessage);
										String status = URLDecoder.decode(jsonParser.optString("status"));
										
										/* 정상이면 */
										if ( status != null && status.equals("200") )
										{
											String data = URLDecoder.decode(jsonParser.optString("data"));
											
											JSONObject jsonParser1 = new JSONObject(data);
											String IMG_URL = URLDecoder.decode(jsonParser1.optString("IMG_URL"));
											String SONG_NM = URLDecoder.decode(jsonParser1.optString("SONG_NM"));
											String ELVEREL_DESC = URLDecoder.decode(jsonParser1.optString("ELVEREL_DESC"));
											String ELVEREL_ID = URLDecoder.decode(jsonParser1.optString("ELVEREL_ID"));
											String adult_flg = URLDecoder.decode(jsonParser1.optString("adult_flg"));
											String ARTIST_NM = URLDecoder.decode(jsonParser1.optString("ARTIST_NM"));
											
											// Title is a fixed bracketed prefix, the song name and
											// the description.
											String playTitle = "[엠넷멀티캠] " + SONG_NM + " | " +  ELVEREL_DESC  ;
											
											//동영상 모델 셋팅
											MovieDataObject movie = new MovieDataObject("", ARTIST_NM, "", "", IMG_URL, "", "", "", "", adult_flg, "", "2614", "", String.valueOf(2), "", ELVEREL_ID, playTitle);
											
											PlayerGateManager.playerTypeCheck(mContextBase, 2, -1, movie, true);
										}
									}
								}
								catch (Exception e)
								{
									e.printStackTrace();
								}
							}
							
							@Override
							public void onHttpSendFailure( int reqCode, int statusCode, String result )
							{
								//항상 실패 시 처리가 없는걸로..
							}
						});
					}
					catch( Exception e )
					{
						e.printStackTrace();
					}
					finally
					{
						// This finally runs as soon as the request is sent, not when it returns,
						// so this branch's progress dialog is stopped by this line rather than by
						// the response.
						mContextBase.stopProgressDialog();	
					}
					
				}
				else if( itemData.VIDEO_TYPE == 3 )
				{
					// Playback needs confirmation: the approve button dismisses the alert and
					// passes MEDIA_REF_ID to the Util launcher, while cancel has no listener.
					Util.showAlertMsg( mContextBase, "알림", "뮤직비디오를 재생하기 위해 엠넷닷컴 뮤직 앱을 실행합니다. 엠넷닷컴 앱이 없는 경우 앱의 설치화면으로 이동합니다.", "승인", "취소", new OnClickListener() {
						@Override
						public void onClick( View v )
						{
							Util.dissmissAlertMsg();
							Util.mnetMovieGo( mContextBase, itemData.MEDIA_REF_ID );
						}
					}, null );
				}
				
				Util.iLog( TAG, "onClickMediaLink [MIDEA_TYPE_VIDEO] - MEDIA_REF_ID="+itemData.MEDIA_REF_ID+", MEDIA_LINK_URL="+itemData.MEDIA_LINK_URL );
				break;
				
			// 음악
			case 7:
				Util.iLog( TAG, "onClickMediaLink [MIDEA_TYPE_MUSIC] - MEDIA_REF_ID="+itemData.MEDIA_REF_ID+", MEDIA_LINK_URL="+itemData.MEDIA_LINK_URL );
				// Music links with an empty MEDIA_REF_ID are only logged.
				if( !TextUtils.isEmpty(itemData.MEDIA_REF_ID) )
				{
					Util.showAlertMsg( mContextBase, "알림", "음악 재생을 하기 위해 엠넷닷컴 뮤직 앱을 실행합니다. 엠넷닷컴 앱이 없는 경우 앱의 설치화면으로 이동합니다.", "승인", "취소", new OnClickListener() {
						@Override
						public void onClick( View v )
						{
							Util.dissmissAlertMsg();
							Util.mnetMusicGo( mContextBase, itemData.MEDIA_REF_ID );
						}
					}, null );
				}
				break;
			}
		}
	};
	
	/**
	 * Ended-list rows only open the detail screen, and only when VOTE_SEQ is non-empty.
	 */
	private LetsVoteFinishListView.OnClickVoteListItemListener mOnClickVoteFinishItemListener = new LetsVoteFinishListView.OnClickVoteListItemListener() {
		@Override
		public void onItemClick( VoteListDataObject item )
		{
			// 결과보기로 인텐트
			if( item != null && !TextUtils.isEmpty(item.VOTE_SEQ) )
			{
				LetsVoteDetailActivity.startVoteDetail( mContextBase, item.VOTE_SEQ );
			}
		}
	};

	/**
	 * Server order codes indexed by the order constants. LetsVote reads the array length to count
	 * the orders.
	 */
	private String[] mVoteOrderCode = { "1", "2", "3" }; // 최신:0, 인기:1, 마감임박:2 - code와 맞출것

	/** Handler */
	private Handler handler = new Handler();


	// 광고 단가 체크
	@Override
	public void onChargeableType( View v, boolean chargeable )
	{
	}

	// 광고 수신 실패
	@Override
	public void onFailToReceive( View v, final int errorCode )
	{
		// The swap is posted to the handler, so the banner views are changed from the handler's
		// thread rather than from the ad callback.
		if( v != null )
		{
			handler.post(new Runnable() {
				
				@Override
				public void run()
				{
					// Only failures of the primary banner are handled; a failing small banner is
					// ignored.
					if( v == adBanner_View )
					{
						// A non-zero error replaces the primary banner with the small one, until
						// the next onResume restores the primary.
						if( errorCode != 0 )
						{
							if(mAdLayout != null){
								mAdLayout.removeAllViews();
							}
							
							/* 배너 */
							if( mAdView_small != null )
							{
								mAdLayout.addView(mAdView_small);
								mAdView_small.startBanner();
							}
						}
						
						// The error message is shown for any code from the primary banner,
						// including 0.
						Util.showCJAdBannerErrorMsg( errorCode );
					}
				}
			});
		}
	}


}
