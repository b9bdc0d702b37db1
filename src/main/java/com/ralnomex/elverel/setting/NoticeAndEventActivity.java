/*
 * Shows notices or events fetched from a server, with a notice tab and an event tab whose three
 * sub tabs cover ongoing events, finished events and winner announcements. onCreate picks the
 * first tab from an intent extra. A request method then resets the matching list and paging state
 * and calls a ConstantsAPI request with a request code and the stored max sequence. Every response
 * comes back through one shared OnHttpRequestListener, which switches on the request code. For a
 * first page it builds a new list view; for a later page it refreshes the attached one. The list
 * footer then either offers the next page or is hidden.
 */
package com.ralnomex.elverel.setting;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnomex.elverel.R;
import com.ralnomex.elverel.base.BaseActivity;
import com.ralnomex.elverel.constants.ConstantsAPI;
import com.ralnomex.elverel.httpclient.ServiceFactory;
import com.ralnomex.elverel.list.EventListView;
import com.ralnomex.elverel.list.EventWinnerListView;
import com.ralnomex.elverel.list.NoticeListView;
import com.ralnomex.elverel.net.OnHttpRequestListener;
import com.ralnomex.elverel.util.Util;

import java.net.URLDecoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 공지사항 목록과 이벤트 목록을 보여주는 화면을 관장한다.<br>
 * {@linkplain NoticeAndEventActivity#startNoticeAndEventActivity(Context, boolean)} 메소드에 true 를 넘기면 공지사항을 보여준다.<br>
 * {@linkplain NoticeAndEventActivity#startNoticeAndEventActivity(Context, boolean)} 메소드에 false 를 넘기면 이벤트를 보여준다.
 */
public class NoticeAndEventActivity extends BaseActivity implements OnClickListener
{
	// =====================================
	// INNER CLASS
	// =====================================
	/**
	 * 페이징 처리를 위한 클래스
	 */
	private static abstract class Paging
	{
		/**
		 * Total rows the server reports for this list, taken from the response's total count field
		 * on every response.
		 */
		public int mTotalCount;
		/**
		 * Rows loaded so far. It is set to the size of the accumulated list after each response,
		 * so it grows page by page and returns to 0 on a reset.
		 */
		public int mCurrentCount;
		/**
		 * Max sequence from the latest response, sent back to the server with the next request; a
		 * first-page request resets it to 0 before sending.
		 */
		public int mMaxSequence;
		
		private Paging()
		{
			mTotalCount = 0;
			mCurrentCount = 0;
			mMaxSequence = 0;
		}
		
		/**
		 * @return 페이지가 더 있는지 여부를 반환한다.
		 */
		public boolean hasMore()
		{
			// True while fewer rows are loaded than the server total. For example, 40 loaded of 45
			// gives true, while 45 of 45 gives false and the footer is hidden; an empty result
			// with both at 0 also gives false.
			return mTotalCount > mCurrentCount;
		}
		
		public int getTotalCount()
		{
			return mTotalCount;
		}
		
		public int getCurrentCount()
		{
			return mCurrentCount;
		}
		
		public int getMaxSequence()
		{
			return mMaxSequence;
		}
		
		public void setTotalCount(int totalCount)
		{
			mTotalCount = totalCount;
		}
		
		public void setCurrentCount(int currentCount) 
		{
			mCurrentCount = currentCount;
		}
		
		public void setMaxSequence(int maxSequence)
		{
			mMaxSequence = maxSequence;
		}
		
		/**
		 * @return 현재 페이지 번호를 반환한다.
		 */
		abstract public int getCurrentPageNo();
	}
	
	/**
	 * 공지사항 목록에 대한 페이징 처리
	 */
	private static class PageNotice extends Paging
	{
		private PageNotice()
		{
			super();
		}
		
		@Override
		public int getCurrentPageNo()
		{
			// Assumes 20 rows per page: the loaded count is integer-divided by 20, plus one. So 0
			// rows gives page 1, 20 rows gives page 2 and 45 rows gives page 3; the value is shown
			// in the list footer.
			return (mCurrentCount / 20) + 1;
		}
	}
	
	/**
	 * 진행 중인 이벤트 목록에 대한 페이징 처리
	 */
	private static class PageGoEvent extends Paging
	{
		private PageGoEvent()
		{
			super();
		}
		
		@Override
		public int getCurrentPageNo()
		{
			// Same 20-per-page formula as the notice paging; for example, 39 loaded rows gives
			// page 2.
			return (mCurrentCount / 20) + 1;
		}
	}
	
	/**
	 * 지난 이벤트 목록에 대한 페이징 처리
	 */
	private static class PageEndEvent extends Paging
	{
		private PageEndEvent()
		{
			super();
		}
		
		@Override
		public int getCurrentPageNo()
		{
			// Same formula; for example, 60 loaded rows gives page 4.
			return (mCurrentCount / 20) + 1;
		}
	}
	
	/**
	 * 이벤트 당첨자 목록에 대한 페이징 처리
	 */
	private static class PageWinner extends Paging
	{
		private PageWinner()
		{
			super();
		}
		
		@Override
		public int getCurrentPageNo()
		{
			// Same formula; for example, 19 loaded rows still gives page 1.
			return (mCurrentCount / 20) + 1;
		}
	}
	
	/**
	 * 공지사항 목록 1건을 나타낸다.
	 */
	public static class NoticeListDataObject
	{
		public String TITLE;
		public String CONTENTS;
		public String DATE_INFO;
		
		/**
		 * Turns each JSON object in the array into one row. A null array yields an empty list, and
		 * an element that cannot be read as an object is logged and skipped without stopping the
		 * rest.
		 */
		public static ArrayList<NoticeListDataObject> parseList(JSONArray jSONArray)
		{
			ArrayList<NoticeListDataObject> datas = new ArrayList<NoticeListDataObject>();
        	if(jSONArray != null)
			{
				for(int i = 0; i < jSONArray.length(); i++)
				{
					JSONObject jSonData = null;
					try
					{
						jSonData = jSONArray.getJSONObject(i);
					}
					catch (JSONException e)
					{
						e.printStackTrace();
					}
					
					if(jSonData != null)
					{
						NoticeListDataObject data = new NoticeListDataObject();
						// Missing keys become empty strings through optString, so rows never carry
						// null text.
						data.TITLE = jSonData.optString("title", "");
						data.CONTENTS = jSonData.optString("contents", "");
						
						String original_format = "yyyy-MM-dd";
	        			String new_format = "yyyy.MM.dd";
	        			// The display start date is reformatted from dash-separated year, month
	        			// and day to the same fields separated by dots.
	        			data.DATE_INFO = Util.changeDateStringFormat(jSonData.optString("displayStartDt", ""), original_format, new_format);
						
						datas.add(data);
					}
				}
			}
        	return datas;
		}
	}
	
	/**
	 * 이벤트 목록 1건을 나타낸다.
	 */
	public static class EventListDataObject
	{
		public String CONTENTS;
		public long REMAIN_DT;
		public String MEDIA_URL;
		public String ID;
		public String THUMBNAIL_PATH_CONTENTS;
		public String END_DATE;
		public String THUMBNAIL_PATH_LIST;
		public String VIEW_COUNT;
		public String TITLE;
		public String DDAY;
		public boolean isEnd;
		public String DATE_INFO;
		
		/**
		 * reqCode only decides isEnd. Rows parsed for EVENT_GOING or EVENT_GOING_MORE are marked
		 * not ended, and every other code marks them ended; the flag is later passed to the event
		 * detail screen.
		 */
		public static ArrayList<EventListDataObject> parseList(JSONArray jSONArray, int reqCode)
		{
			ArrayList<EventListDataObject> datas = new ArrayList<NoticeAndEventActivity.EventListDataObject>();
        	if(jSONArray != null)
			{
				for(int i = 0; i < jSONArray.length(); i++)
				{
					JSONObject jSonData = null;
					try
					{
						jSonData = jSONArray.getJSONObject(i);
					}
					catch (JSONException e)
					{
						e.printStackTrace();
					}
					
					if(jSonData != null)
					{
						EventListDataObject data = new EventListDataObject();
						data.CONTENTS = jSonData.optString("eventDesc", "");
						// A missing remainDt becomes 0.
						data.REMAIN_DT = jSonData.optLong("remainDt", 0L);
						data.MEDIA_URL = jSonData.optString("mediaUrl", "");
						data.ID = jSonData.optString("eventSeq", "");
						data.THUMBNAIL_PATH_CONTENTS = jSonData.optString("contentsMediaPath", "");
						data.END_DATE = jSonData.optString("endEventDt", "");
						data.THUMBNAIL_PATH_LIST = jSonData.optString("listMediaPath", "");
						// The view count goes through Util.makeStringComma before it is stored for
						// display.
						data.VIEW_COUNT = Util.makeStringComma(jSonData.optString("viewCnt", ""));
						data.TITLE = jSonData.optString("eventTitle", "");
						// The D-day prefix is built from the dday field: a value of 3 gives "[D-3]
						// ", and a missing field gives "[D-] ".
						data.DDAY = "[D-" + jSonData.optString("dday", "") + "] ";
						if(reqCode == EVENT_GOING || reqCode == EVENT_GOING_MORE)
						{
							data.isEnd = false;
						}
						else
						{
							data.isEnd = true;
						}
						
						String original_format = "yyyy-MM-dd HH:mm:ss";
	        			String new_format = "yyyy.MM.dd";
						// Start and end are read with time of day but shown as date only, joined
						// by " ~ ".
						data.DATE_INFO = Util.changeDateStringFormat(jSonData.optString("startEventDt", ""), original_format, new_format) + " ~ " + Util.changeDateStringFormat(jSonData.optString("endEventDt", ""), original_format, new_format);
						
						datas.add(data);
					}
				}
			}
        	return datas;
		}
	}
	
	/**
	 * 이벤트 당첨자 발표를 나타낸다.
	 */
	public static class EventWinnerListDataObject
	{
		public String TITLE;
		public String CONTENTS;
		public String DATE_INFO;
		
		public static ArrayList<EventWinnerListDataObject> parseList(JSONArray jSONArray, int reqCode)
		{
			ArrayList<EventWinnerListDataObject> datas = new ArrayList<NoticeAndEventActivity.EventWinnerListDataObject>();
        	if(jSONArray != null)
			{
				for(int i = 0; i < jSONArray.length(); i++)
				{
					JSONObject jSonData = null;
					try
					{
						jSonData = jSONArray.getJSONObject(i);
					}
					catch (JSONException e)
					{
						e.printStackTrace();
					}
					
					if(jSonData != null)
					{
						EventWinnerListDataObject data = new EventWinnerListDataObject();
						data.TITLE = jSonData.optString("eventTitle", "");
						// The body is winnerDesc and winDetailDesc separated by a blank line; the
						// "\n\n" separator is kept even when both fields are empty.
						data.CONTENTS = jSonData.optString("winnerDesc", "") + "\n\n" + jSonData.optString("winDetailDesc", "");
						
						String original_format = "yyyy-MM-dd HH:mm:ss";
	        			String new_format = "yyyy.MM.dd";
						// Same date-range format as event rows: both dates are shown as date only
						// and joined by " ~ ".
						data.DATE_INFO = Util.changeDateStringFormat(jSonData.optString("startEventDt", ""), original_format, new_format) + " ~ " + Util.changeDateStringFormat(jSonData.optString("endEventDt", ""), original_format, new_format);
						
						datas.add(data);
					}
				}
			}
        	return datas;
		}
	}
	
	// =====================================
	// PRIVATE MEMBER
	// =====================================
	private ArrayList<NoticeListDataObject> mNoticeList = new ArrayList<NoticeListDataObject>();
	/**
	 * Rows of each list accumulate across page requests and are cleared only by the first-page
	 * request methods. These lists are passed to the list views, which are refreshed with
	 * notifyDataSetChanged after rows are appended.
	 */
	private ArrayList<EventListDataObject> mGoEventList = new ArrayList<EventListDataObject>();
	private ArrayList<EventListDataObject> mEndEventList = new ArrayList<EventListDataObject>();
	private ArrayList<EventWinnerListDataObject> mWinnerList = new ArrayList<EventWinnerListDataObject>();
	
	/**
	 * Made visible when a first-page request gets no rows, a non-200 status, an exception or a
	 * transport failure; hidden again when a new first-page request starts.
	 */
	private RelativeLayout mNoListLayout;
	private TextView  mBtnTopMenu1, mBtnTopMenu2;
	private LinearLayout mSubTabLayout;
	private TextView  mBtnSubMenu1, mBtnSubMenu2, mBtnSubMenu3;
	private ImageView mBtnBack;
	/**
	 * Container for the generated list view. It is emptied before each first-page request and
	 * searched by getListView when a later page arrives.
	 */
	private LinearLayout mNoticeAndEventListLayout;
	
	/**
	 * One Paging object per list, so each tab and sub tab keeps its own counts and max sequence.
	 */
	private PageNotice mPageNotice = new PageNotice();
	private PageGoEvent mPageGoEvent = new PageGoEvent();
	private PageEndEvent mPageEndEvent = new PageEndEvent();
	private PageWinner mPageWinner = new PageWinner();
	
	// =====================================
	// KEY STATIC VALUE
	// =====================================
	/** 상단 메뉴 1.<br> 공지사항(0). */
	public static final int NOTICE = 0;
	/** 상단 메뉴 2. <br>이벤트(1). */
	public static final int EVENT = 1;
	/** 하단 메뉴 1.<br> 진행 중 이벤트(2). */
	public static final int EVENT_GOING = 2;
	/** 하단 메뉴 2.<br> 지난 이벤트(3). */
	public static final int EVENT_FINISH = 3;
	/** 하단 메뉴 3.<br> 이벤트발표(4). */
	public static final int EVENT_WINNER = 4;
	
	/** 공지사항 목록 1page 이후의 request 코드(5). */
	public static final int NOTICE_MORE = 5;
	/** 진행 중 이벤트 목록 1page 이후의 request 코드(6). */
	public static final int EVENT_GOING_MORE = 6;
	/** 지난 이벤트 목록 1page 이후의 request 코드(7). */
	public static final int EVENT_FINISH_MORE = 7;
	/** 이벤트발표 목록 1page 이후의 request 코드(8). */
	public static final int EVENT_WINNER_MORE = 8;
	
	// =====================================
	// PRIVATE MEMBER
	// =====================================
	private int currentPage;
	/**
	 * Selected event sub tab. It starts at ongoing events and decides which list requestEventList
	 * resets and requests.
	 */
	private int currentSubPage = EVENT_GOING;
	
	/**그 외의 화면에서 액티비티를 호출할 때 사용하는 메소드.<br>
	 * @param context 현재 context.
	 * @param isStartNotice true면 공지사항 화면을, false면 이벤트 화면이 열린다. 
	 */
	public static void startNoticeAndEventActivity(Context context, boolean isStartNotice)
	{
		// Passes the choice as the "isStartNotice" extra that onCreate reads.
		Intent intent = new Intent(context, NoticeAndEventActivity.class);
		intent.putExtra("isStartNotice", isStartNotice);
		context.startActivity(intent);
	}
	
	/**
	 * One listener serves every request. The reqCode given with a request comes back here and
	 * selects which list, Paging object and view type the response belongs to.
	 */
	private OnHttpRequestListener mOnHttpRequestListener = new OnHttpRequestListener()
	{	
		@Override
		public void onHttpSendUrl(int reqCode, String url)
		{
			// The progress dialog is shown when a request is sent; both the success and failure
			// handlers stop it.
			startProgressDialog();
		}
		
		@Override
		public void onHttpSendSuccess(int reqCode, String url, String message)
		{
			try
			{
				// The response body is first passed through ServiceFactory.HtmlStringToString; a
				// null result is handled like a failed first-page load.
				String responseData = ServiceFactory.HtmlStringToString(message);
				
				if(responseData != null)
				{
					JSONObject jsonParser = new JSONObject(responseData);
					
					// The status field is URL-decoded, and only the exact string "200" counts as
					// success.
					String status = URLDecoder.decode(jsonParser.optString("status"));
					if(status != null && status.equals("200"))
					{
						ListView listView = null;
						JSONArray jSONArray = null;
						switch(reqCode)
						{
						case NOTICE:
						case NOTICE_MORE:
							// getJSONArray throws when the key is missing, which sends control to
							// the catch block below.
							jSONArray = jsonParser.getJSONArray("noticeList");
							mNoticeList.addAll(NoticeListDataObject.parseList(jSONArray));
							// The current count is the list size after appending, not the page
							// size: with 20 rows loaded and 20 more received, it becomes 40.
							mPageNotice.setCurrentCount(mNoticeList.size());
							mPageNotice.setTotalCount(jsonParser.optInt("noticeTotalCnt", 0));
							mPageNotice.setMaxSequence(jsonParser.optInt("maxSeq", 0));
							
							// A first-page response creates a fresh NoticeListView over the
							// accumulated list. A later-page response looks up the view already
							// attached and only refreshes it.
							if(reqCode == NOTICE)
							{
								if(mNoticeList.isEmpty())
								{
									mNoListLayout.setVisibility(View.VISIBLE);
								}
								else
								{
									listView = new NoticeListView(NoticeAndEventActivity.this);
									((NoticeListView) listView).setListData(mNoticeList);
									mNoticeAndEventListLayout.addView(listView);
								}
							}
							else
							{
								listView = (NoticeListView)getListView();
								((NoticeListView) listView).notifyDataSetChanged();
							}
							
							// The footer click asks for the next notice page with NOTICE_MORE,
							// which keeps the existing rows and sends the stored max sequence.
							if(mPageNotice.hasMore())
							{
								((NoticeListView) listView).setFooterData(mPageNotice.getCurrentPageNo(), mPageNotice.getCurrentCount(), mPageNotice.getTotalCount(), new OnClickListener()
								{
									@Override
									public void onClick(View v)
									{
										requestNoticeList(NOTICE_MORE);
									}
								});
							}
							else
							{
								((NoticeListView) listView).showFooterData(false);
							}
							break;
						case EVENT_GOING:
						case EVENT_GOING_MORE:
							jSONArray = jsonParser.getJSONArray("eventList");
							// Passing reqCode through means rows parsed here get isEnd set to
							// false.
							mGoEventList.addAll(EventListDataObject.parseList(jSONArray, reqCode));
							mPageGoEvent.setCurrentCount(mGoEventList.size());
							mPageGoEvent.setTotalCount(jsonParser.optInt("eventTotalCnt", 0));
							mPageGoEvent.setMaxSequence(jsonParser.optInt("maxSeq", 0));
							
							if(reqCode == EVENT_GOING)
							{
								if(mGoEventList.isEmpty())
								{
									mNoListLayout.setVisibility(View.VISIBLE);
								}
								else
								{
									listView = new EventListView(NoticeAndEventActivity.this);
									((EventListView) listView).setListData(mGoEventList);
									((EventListView) listView).setOnItemClickListener(new OnItemClickListener()
									{
										@Override
										public void onItemClick(AdapterView<?> parent, View view, int position, long id)
										{
											// position indexes straight into mGoEventList, the
											// same list that was handed to the view.
											EventListDataObject obj = mGoEventList.get(position);
											EventDetailActivity.startEventDetailActivity(NoticeAndEventActivity.this, obj.ID, obj.isEnd);
										}
									});
									mNoticeAndEventListLayout.addView(listView);
								}
							}
							else
							{
								listView = (EventListView)getListView();
								((EventListView) listView).notifyDataSetChanged();
							}
							
							if(mPageGoEvent.hasMore())
							{
								((EventListView) listView).setFooterData(mPageGoEvent.getCurrentPageNo(), mPageGoEvent.getCurrentCount(), mPageGoEvent.getTotalCount(), new OnClickListener()
								{
									@Override
									public void onClick(View v)
									{
										requestEventListMore(EVENT_GOING_MORE);
									}
								});
							}
							else
							{
								((EventListView) listView).showFooterData(false);
							}
							break;
						case EVENT_FINISH:
						case EVENT_FINISH_MORE:
							// Finished events use the same eventList and eventTotalCnt keys as
							// ongoing ones; only the list, Paging object and request code differ.
							jSONArray = jsonParser.getJSONArray("eventList");
							// Rows parsed under EVENT_FINISH or EVENT_FINISH_MORE get isEnd set to
							// true.
							mEndEventList.addAll(EventListDataObject.parseList(jSONArray, reqCode));
							mPageEndEvent.setCurrentCount(mEndEventList.size());
							mPageEndEvent.setTotalCount(jsonParser.optInt("eventTotalCnt", 0));
							mPageEndEvent.setMaxSequence(jsonParser.optInt("maxSeq", 0));
							
							if(reqCode == EVENT_FINISH)
							{
								if(mEndEventList.isEmpty())
								{
									mNoListLayout.setVisibility(View.VISIBLE);
								}
								else
								{
									listView = new EventListView(NoticeAndEventActivity.this);
									((EventListView) listView).setListData(mEndEventList);
									((EventListView) listView).setOnItemClickListener(new OnItemClickListener()
									{
										@Override
										public void onItemClick(AdapterView<?> parent, View view, int position, long id)
										{
											EventListDataObject obj = mEndEventList.get(position);
											EventDetailActivity.startEventDetailActivity(NoticeAndEventActivity.this, obj.ID, obj.isEnd);
										}
									});
									mNoticeAndEventListLayout.addView(listView);
								}
							}
							else
							{
								listView = (EventListView)getListView();
								((EventListView) listView).notifyDataSetChanged();
							}
							
							if(mPageEndEvent.hasMore())
							{
								((EventListView) listView).setFooterData(mPageEndEvent.getCurrentPageNo(), mPageEndEvent.getCurrentCount(), mPageEndEvent.getTotalCount(), new OnClickListener()
								{
									@Override
									public void onClick(View v)
									{
										requestEventListMore(EVENT_FINISH_MORE);
									}
								});
							}
							else
							{
								((EventListView) listView).showFooterData(false);
							}
							break;
						case EVENT_WINNER:
						case EVENT_WINNER_MORE:
							// Winner responses also read their rows from the eventList key and
							// their total from eventTotalCnt.
							jSONArray = jsonParser.getJSONArray("eventList");
							mWinnerList.addAll(EventWinnerListDataObject.parseList(jSONArray, reqCode));
							mPageWinner.setCurrentCount(mWinnerList.size());
							mPageWinner.setTotalCount(jsonParser.optInt("eventTotalCnt", 0));
							mPageWinner.setMaxSequence(jsonParser.optInt("maxSeq", 0));
							
							if(reqCode == EVENT_WINNER)
							{
								if(mWinnerList.isEmpty())
								{
									mNoListLayout.setVisibility(View.VISIBLE);
								}
								else
								{
									listView = new EventWinnerListView(NoticeAndEventActivity.this);
									((EventWinnerListView) listView).setListData(mWinnerList);
									((EventWinnerListView) listView).setOnItemClickListener(new OnItemClickListener()
									{
										@Override
										public void onItemClick(AdapterView<?> parent, View view, int position, long id)
										{
											EventWinnerListDataObject obj = mWinnerList.get(position);
											// The whole row object is passed to the winner detail
											// screen, not an ID.
											EventWinnerDetailActivity.startEventWinnerDetailActivity(NoticeAndEventActivity.this, obj);
										}
									});
									mNoticeAndEventListLayout.addView(listView);
								}
							}
							else
							{
								listView = (EventWinnerListView)getListView();
								((EventWinnerListView) listView).notifyDataSetChanged();
							}
							
							if(mPageWinner.hasMore())
							{
								((EventWinnerListView) listView).setFooterData(mPageWinner.getCurrentPageNo(), mPageWinner.getCurrentCount(), mPageWinner.getTotalCount(), new OnClickListener()
								{
									@Override
									public void onClick(View v)
									{
										requestEventListMore(EVENT_WINNER_MORE);
									}
								});
							}
							else
							{
								((EventWinnerListView) listView).showFooterData(false);
							}
							break;
						}
					}
					else
					{
						// On a non-200 status only first-page codes show the empty layout. A
						// failed later-page request leaves the current list and footer as they
						// were.
						switch(reqCode)
						{
						case NOTICE:
						case EVENT_GOING:
						case EVENT_FINISH:
						case EVENT_WINNER:
							mNoListLayout.setVisibility(View.VISIBLE);
							break;
						}
					}
				}
				else
				{
					switch(reqCode)
					{
					case NOTICE:
					case EVENT_GOING:
					case EVENT_FINISH:
					case EVENT_WINNER:
						mNoListLayout.setVisibility(View.VISIBLE);
						break;
					}
				}
			}
			catch (Exception e)
			{
				// Any exception, such as a missing array key or malformed JSON, is handled like a
				// non-200 status for first-page codes.
				switch(reqCode)
				{
				case NOTICE:
				case EVENT_GOING:
				case EVENT_FINISH:
				case EVENT_WINNER:
					mNoListLayout.setVisibility(View.VISIBLE);
					break;
				}
				e.printStackTrace();
			}
			finally
			{
				// Runs on every path out of the success handler, so the dialog is closed whether
				// parsing worked or not.
				stopProgressDialog();
			}
		}
		
		@Override
		public void onHttpSendFailure(int reqCode, int statusCode, String message)
		{
            // Transport failure follows the same rule: the empty layout is shown only for
            // first-page codes.
            switch(reqCode)
			{
			case NOTICE:
			case EVENT_GOING:
			case EVENT_FINISH:
			case EVENT_WINNER:
				mNoListLayout.setVisibility(View.VISIBLE);
				break;
			}
			stopProgressDialog();
		}
	};
	
	/**
	 * 공지사항 목록을 서버에 요청한다. reqCode 가 NOTICE 이면 기존 목록을 비우고 처음부터 요청한다.
	 */
	private void requestNoticeList(int reqCode)
	{
		// NOTICE starts over: it removes the views, hides the empty layout, zeroes the loaded
		// count and max sequence, and clears the list. NOTICE_MORE keeps all of this and continues
		// from the stored max sequence. The total count is not reset here; the next response
		// overwrites it.
		if(reqCode == NOTICE)
		{
			if(mNoticeAndEventListLayout != null)
			{
				mNoticeAndEventListLayout.removeAllViews();
			}
			mNoListLayout.setVisibility(View.GONE);
			
			mPageNotice.setCurrentCount(0);
			mPageNotice.setMaxSequence(0);
			
			mNoticeList.clear();
		}
		
		// The max sequence is read after the reset above, so a NOTICE request always sends 0.
		ConstantsAPI.requestNoticeList(this, reqCode, mPageNotice.getMaxSequence(), mOnHttpRequestListener);
	}
	
	/**
	 * 선택된 하단 탭에 따라 진행 중 이벤트 / 지난 이벤트 / 이벤트발표 목록을 처음부터 서버에 요청한다.
	 */
	private void requestEventList()
	{
		// Always a first-page request for the current sub tab. Lists and paging of the other sub
		// tabs stay as they are until those tabs are chosen.
		if(mNoticeAndEventListLayout != null)
		{
			mNoticeAndEventListLayout.removeAllViews();
		}
		mNoListLayout.setVisibility(View.GONE);
		
		switch (currentSubPage)
		{
		case EVENT_GOING:
			mPageGoEvent.setCurrentCount(0);
			mPageGoEvent.setMaxSequence(0);
			mGoEventList.clear();
			// currentSubPage doubles as the request code, so the response arrives as a first-page
			// code and builds a new view.
			ConstantsAPI.requestGoingEventList(this, currentSubPage, mPageGoEvent.getMaxSequence(), mOnHttpRequestListener);
			break;
		case EVENT_FINISH:
			mPageEndEvent.setCurrentCount(0);
			mPageEndEvent.setMaxSequence(0);
			mEndEventList.clear();
			ConstantsAPI.requestEndEventList(this, currentSubPage, mPageEndEvent.getMaxSequence(), mOnHttpRequestListener);
			break;
		case EVENT_WINNER:
			mPageWinner.setCurrentCount(0);
			mPageWinner.setMaxSequence(0);
			mWinnerList.clear();
			ConstantsAPI.requestEventWinnerList(this, currentSubPage, mPageWinner.getMaxSequence(), mOnHttpRequestListener);
			break;
		}
	}
	
	/**
	 * 목록 맨 아래의 footer 를 클릭했을 때 이어지는 목록을 추가로 서버에 요청한다.
	 */
	private void requestEventListMore(int reqCode)
	{
		// Continues an existing list from the stored max sequence without clearing anything; any
		// code other than the three more-codes sends nothing.
		switch (reqCode)
		{
		case NoticeAndEventActivity.EVENT_GOING_MORE:
			ConstantsAPI.requestGoingEventList(this, NoticeAndEventActivity.EVENT_GOING_MORE, mPageGoEvent.getMaxSequence(), mOnHttpRequestListener);
			break;
		case NoticeAndEventActivity.EVENT_FINISH_MORE:
			ConstantsAPI.requestEndEventList(this, NoticeAndEventActivity.EVENT_FINISH_MORE, mPageEndEvent.getMaxSequence(), mOnHttpRequestListener);
			break;
		case NoticeAndEventActivity.EVENT_WINNER_MORE:
			ConstantsAPI.requestEventWinnerList(this, NoticeAndEventActivity.EVENT_WINNER_MORE, mPageWinner.getMaxSequence(), mOnHttpRequestListener);
			break;
		}
	}
	
	/**
	 * 목록 레이아웃에 붙어 있는 ListView 를 반환한다.
	 * @return listview 객체. 없으면 null.
	 */
	private ListView getListView()
	{
		// Returns the first child of the container that is a ListView, or null when none is
		// attached.
		int count = mNoticeAndEventListLayout.getChildCount();
		ListView listView = null;
		for (int i = 0; i <= count; i++)
		{
			View view = mNoticeAndEventListLayout.getChildAt(i);
			if(view instanceof ListView)
			{
				listView = (ListView) view;
				break;
			}
		}
		return listView;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notice_and_event);
		
		setUiResource();
		
		// A missing extra defaults to true, so the notice tab opens. The event branch selects
		// ongoing events, highlights both tab rows and shows the sub tab bar before requesting.
		if(getIntent().getBooleanExtra("isStartNotice", true))
		{
			currentPage = NOTICE;
			setTopButton();
			mSubTabLayout.setVisibility(View.GONE);
			requestNoticeList(NOTICE);
		}
		else
		{
			currentPage = EVENT;
			currentSubPage = EVENT_GOING;
			setTopButton();
			setSubTabButton();
			mSubTabLayout.setVisibility(View.VISIBLE);
			
			requestEventList();
		}
		
		// Records a screen view under the activity's name through Util.viewSendTracker.
		com.ralnomex.elverel.util.Util.viewSendTracker(this, "NoticeAndEventActivity");
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
	}
	
	@Override
	protected void initVariables()
	{
	}
	
	@Override
	public void setUiResource()
	{
		// real layout resource
		mNoticeAndEventListLayout = (LinearLayout) findViewById(R.id.notice_and_event_list_layout);
		mNoListLayout = (RelativeLayout) findViewById(R.id.no_list_layout);
		// The empty layout and the sub tab bar start hidden; onCreate decides whether the sub tab
		// bar is shown.
		mNoListLayout.setVisibility(View.GONE);
		// button resource
		mBtnTopMenu1 				= (TextView) findViewById(R.id.notice_and_event_btn_1);
		mBtnTopMenu2 				= (TextView) findViewById(R.id.notice_and_event_btn_2);
		mSubTabLayout 				= (LinearLayout) findViewById(R.id.notice_and_event_sub_tab_layout);
		mSubTabLayout.setVisibility(View.GONE);
		mBtnSubMenu1 				= (TextView) findViewById(R.id.notice_and_event_sub_tab_btn_1);
		mBtnSubMenu2 				= (TextView) findViewById(R.id.notice_and_event_sub_tab_btn_2);
		mBtnSubMenu3 				= (TextView) findViewById(R.id.notice_and_event_sub_tab_btn_3);
		mBtnBack 					= (ImageView) findViewById(R.id.notice_and_event_btn_back);
		
		// All six buttons route their clicks to this activity's onClick.
		mBtnTopMenu1.setOnClickListener(this);
		mBtnTopMenu2.setOnClickListener(this);
		mBtnSubMenu1.setOnClickListener(this);
		mBtnSubMenu2.setOnClickListener(this);
		mBtnSubMenu3.setOnClickListener(this);
		mBtnBack.setOnClickListener(this);
		
		// Runs before onCreate sets currentPage, so currentPage still holds its default 0, which
		// equals NOTICE.
		setTopButton();
	}
	
	@Override
	protected void clearUiResource()
	{
	}
	
	@Override
	protected void clearVariables()
	{
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}
	
	/**
	 * 사용자가 선택한 상단 버튼에 대해 열린 항목을 표시한다.
	 */
	private void setTopButton()
	{
		// Both buttons are reset to unselected with grey text first, so only the button matching
		// currentPage ends up highlighted.
		mBtnTopMenu1.setSelected(false);
		mBtnTopMenu2.setSelected(false);
		mBtnTopMenu1.setTextColor(Color.parseColor("#838383"));
		mBtnTopMenu2.setTextColor(Color.parseColor("#838383"));
		switch(currentPage)
		{
		case NOTICE: 
			mBtnTopMenu1.setSelected(true);
			mBtnTopMenu1.setTextColor(Color.parseColor("#eb0b6c"));
			break;
		case EVENT: 
			mBtnTopMenu2.setSelected(true);
			mBtnTopMenu2.setTextColor(Color.parseColor("#eb0b6c"));
			break;
		}
	}
	
	/**
	 * 사용자가 선택한 하단 버튼에 대해 열린 항목을 표시한다.
	 */
	private void setSubTabButton()
	{
		// Same reset-then-highlight pattern for the three sub tabs, keyed on currentSubPage.
		mBtnSubMenu1.setSelected(false);
		mBtnSubMenu2.setSelected(false);
		mBtnSubMenu3.setSelected(false);
		mBtnSubMenu1.setTextColor(Color.parseColor("#838383"));
		mBtnSubMenu2.setTextColor(Color.parseColor("#838383"));
		mBtnSubMenu3.setTextColor(Color.parseColor("#838383"));
		switch(currentSubPage)
		{
		case EVENT_GOING: 
			mBtnSubMenu1.setSelected(true);
			mBtnSubMenu1.setTextColor(Color.parseColor("#eb0b6c"));
			break;
		case EVENT_FINISH: 
			mBtnSubMenu2.setSelected(true);
			mBtnSubMenu2.setTextColor(Color.parseColor("#eb0b6c"));
			break;
		case EVENT_WINNER: 
			mBtnSubMenu3.setSelected(true);
			mBtnSubMenu3.setTextColor(Color.parseColor("#eb0b6c"));
			break;
		}
	}
	
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.notice_and_event_btn_back:
			finish();
			break;
		case R.id.notice_and_event_btn_1:
			// Reloads only when switching from another tab; tapping the notice tab while it is
			// open does nothing.
			if(currentPage != NOTICE)
			{
				currentPage = NOTICE;
				setTopButton();
				mSubTabLayout.setVisibility(View.GONE);
				requestNoticeList(NOTICE);
			}
			break;
		case R.id.notice_and_event_btn_2:
			// 이벤트 탭은 아직 준비 중 안내만 띄운다.
			Util.showAlertMsg(NoticeAndEventActivity.this, "알림", "서비스 준비 중입니다.", "확인", null);
			break;
		case R.id.notice_and_event_sub_tab_btn_1:
			// Each sub tab reloads its list from the first page only when it is not already the
			// selected one.
			if(currentSubPage != EVENT_GOING)
			{
				currentSubPage = EVENT_GOING;
				setSubTabButton();
				requestEventList();
			}
			break;
		case R.id.notice_and_event_sub_tab_btn_2:
			if(currentSubPage != EVENT_FINISH)
			{
				currentSubPage = EVENT_FINISH;
				setSubTabButton();
				requestEventList();
			}
			break;
		case R.id.notice_and_event_sub_tab_btn_3:
			if(currentSubPage != EVENT_WINNER)
			{
				currentSubPage = EVENT_WINNER;
				setSubTabButton();
				requestEventList();
			}
			break;
		}
	}
    
}
