/*
 * Shows one day's broadcast schedule under a seven-position calendar strip that can move between
 * last, this and next week. In onActivityCreated the fragment binds the views, marks today as
 * selected, draws the strip and requests today's schedule. After that, each tap goes through
 * onClick. There setButtonAction turns the tapped position into a day number relative to this week
 * and requests that day's list if the day changed, and setCalendar then redraws the strip. The day
 * number minus today's number is the offset in days from today, which getDay and getDayForApi turn
 * into the header text and the request date. Each successful response is parsed into a new list
 * view, which scrolls to the program airing now when the list is for today.
 */
package com.ralnomex.elverel.onair;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnomex.elverel.R;
import com.ralnomex.elverel.base.BaseActivity;
import com.ralnomex.elverel.constants.ConstantsAPI;
import com.ralnomex.elverel.data.OnAirListDataObject;
import com.ralnomex.elverel.httpclient.ServiceFactory;
import com.ralnomex.elverel.list.OnAirListView;
import com.ralnomex.elverel.net.OnHttpRequestListener;
import com.ralnomex.elverel.util.Util;

import java.net.URLDecoder;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class OnAirFragment extends Fragment implements View.OnClickListener {
	/**
	 * Length of one week row; adding or subtracting it moves day numbers and date offsets into
	 * next or last week.
	 */
	private static final int WEEK_COUNT = 7;
	/**
	 * Values for mSelectedWeek; onClick only steps between neighbouring values, so the view never
	 * jumps from last week straight to next week.
	 */
	private static final int LAST_WEEK = 0;
	private static final int THIS_WEEK = 1;
	private static final int NEXT_WEEK = 2;
	
	private OnAirListView mOnAirListView;
	private LinearLayout mOnAirListLayout;
	
	/**
	 * Selected day as "yyyy년 MM월 dd일" text; it is shown as the header and compared by string
	 * equality with today's date in isListToday and getOnAirPosition, so both sides must use this
	 * same pattern.
	 */
	private String mSelectedDay;
	/**
	 * Selected day number relative to this week's positions: 1 to 7 for this week, the position
	 * minus 7 (-6 to 0) for last week, and the position plus 7 (8 to 14) for next week.
	 */
	private int mSelectedNum = 1;
	/**
	 * Position to select when switching into a week; in this class only the this-week value is
	 * ever reassigned, always to today's position.
	 */
	private int mSelectedThisWeekNum = 1;
	private int mSelectedNextWeekNum = 1;
	private int mSelectedLastWeekNum = 1;
	/**
	 * Today's position in the strip, from Util.getTodayDayOfWeek; it stays 0 until
	 * setSelectedCalendarToday runs.
	 */
	private int mTodayNum = 0;
	
	private int mSelectedWeek = THIS_WEEK;
	private TextView mDayOfWeek1, mDayOfWeek2, mDayOfWeek3, mDayOfWeek4, mDayOfWeek5, mDayOfWeek6, mDayOfWeek7;
	private TextView mDate1, mDate2, mDate3, mDate4, mDate5, mDate6, mDate7;
	private ImageView mImgDateSelected1, mImgDateSelected2, mImgDateSelected3, mImgDateSelected4, mImgDateSelected5, mImgDateSelected6, mImgDateSelected7;
	private ImageView mImgDateCircle1, mImgDateCircle2, mImgDateCircle3, mImgDateCircle4, mImgDateCircle5, mImgDateCircle6, mImgDateCircle7;
	private TextView mTxtSelectedDay;
	private ImageView mBtnLastWeek, mBtnNextWeek;
	private RelativeLayout mBtnDate1, mBtnDate2, mBtnDate3, mBtnDate4, mBtnDate5, mBtnDate6, mBtnDate7;
	private RelativeLayout mNetErrLayout;
	/**
	 * Hosting activity, used to show and hide the progress dialog and passed as the request
	 * context.
	 */
	private BaseActivity mContext = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The cast requires the host to be a BaseActivity; any other host throws
		// ClassCastException here.
		mContext = (BaseActivity) getActivity();

		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		return inflater.inflate(R.layout.onair_fragment, container, false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Views are looked up through the activity, so this has to wait until the layout is
		// attached. It must also run before requestList, whose callbacks use mNetErrLayout.
		setUiResource();
		// Today has to be selected before the first request, because requestList sends
		// mSelectedNum.
		setSelectedCalendarToday();
		// Today needs no offset arithmetic, so the request date comes straight from the yyyyMMdd
		// pattern.
		requestList(Util.getTodayDate("yyyyMMdd"));

		Util.viewSendTracker(getActivity(), "OnAirFragment");
	}
	
	/**
	 * Sends the yyyyMMdd date together with the current mSelectedNum, so callers must update
	 * mSelectedNum before calling.
	 */
	public void requestList(String Date) {
		try {
			String networkId = "2401";

			ConstantsAPI.requestTVSchedule(mContext, mSelectedNum, networkId, Date, new OnHttpRequestListener() {
				
				@Override
				public void onHttpSendUrl(int reqCode, String url) {
					// Shown when the URL is sent; the success callback's finally block and the
					// failure callback both stop it again.
					mContext.startProgressDialog();
				}
				
				@Override
				public void onHttpSendSuccess(int reqCode, String url, String message) {
					try {
						// Clearing first means an error response leaves no list from the
						// previously selected day behind the error layout.
						if(mOnAirListLayout != null) {
							mOnAirListLayout.removeAllViews();						
						}
						
						// A null result is handled like a failed request: the error layout is
						// shown and the user gets an alert.
						String response = ServiceFactory.HtmlStringToString(message);
						
						if (response != null) {
							mNetErrLayout.setVisibility(View.GONE);
							JSONObject jsonParser = new JSONObject(response);
							String status = URLDecoder.decode(jsonParser.optString("status_code"));
							
							// Only status "0000" counts as success; any other status shows the
							// error layout without an alert.
							if (status != null && status.equals("0000")) {
								JSONArray jsonArray = jsonParser.getJSONArray("schedules");
								
								ArrayList<OnAirListDataObject> reslist = OnAirListDataObject.parseList(jsonArray, reqCode);
								// A fresh list view is built for each response; isListToday tells
								// it whether the selected day is today.
								mOnAirListView = new OnAirListView(getActivity());
								mOnAirListView.setListData(reslist, isListToday());
								// Scrolls so the row from getOnAirPosition sits at the top with
								// zero pixel offset; for any day other than today this is row 0.
								mOnAirListView.setSelectionFromTop(getOnAirPosition(reslist), 0);
								mOnAirListLayout.addView(mOnAirListView);
							} else {
								mNetErrLayout.setVisibility(View.VISIBLE);
							}
						} else {
							mNetErrLayout.setVisibility(View.VISIBLE);
							// The alert is skipped once the fragment is detached, because
							// getActivity then returns null.
							if (getActivity() != null)
								Util.showAlertMsg(getActivity(), "알림", "데이터를 정상적으로 수신하지 못하였습니다.", "확인", null);
						}
						
					} catch (Exception e) {
						e.printStackTrace();
						mNetErrLayout.setVisibility(View.VISIBLE);
						if (getActivity() != null)
							Util.showAlertMsg(getActivity(), "알림", "데이터를 정상적으로 수신하지 못하였습니다.", "확인", null);
					} finally {
						// Placed in finally so that JSON or parsing exceptions also dismiss the
						// dialog.
						mContext.stopProgressDialog();
					}
				}
				
				@Override
				public void onHttpSendFailure(int reqCode, int httpCode, String message) {
					mNetErrLayout.setVisibility(View.VISIBLE);
					mContext.stopProgressDialog();
					if (getActivity() != null)
						Util.showAlertMsg(getActivity(), "알림", "데이터를 정상적으로 수신하지 못하였습니다.", "확인", null);
				}
				
			});

		} catch (Exception e) {
			// Catches only exceptions thrown while starting the request; errors inside the
			// callbacks are handled by their own branches.
			e.printStackTrace();
			mNetErrLayout.setVisibility(View.VISIBLE);
			mContext.stopProgressDialog();
		}
	}

	protected void setUiResource() {
		// The error layout starts hidden, and the request callbacks toggle it afterwards.
		mNetErrLayout = (RelativeLayout) getActivity().findViewById(R.id.no_list_layout);
		mNetErrLayout.setVisibility(View.GONE);
		mOnAirListLayout = (LinearLayout) getActivity().findViewById(R.id.onair_list_layout);
		
		mBtnDate1 = (RelativeLayout) getActivity().findViewById(R.id.onair_calender_1);
		mBtnDate2 = (RelativeLayout) getActivity().findViewById(R.id.onair_calender_2);
		mBtnDate3 = (RelativeLayout) getActivity().findViewById(R.id.onair_calender_3);
		mBtnDate4 = (RelativeLayout) getActivity().findViewById(R.id.onair_calender_4);
		mBtnDate5 = (RelativeLayout) getActivity().findViewById(R.id.onair_calender_5);
		mBtnDate6 = (RelativeLayout) getActivity().findViewById(R.id.onair_calender_6);
		mBtnDate7 = (RelativeLayout) getActivity().findViewById(R.id.onair_calender_7);
		
		// All seven position buttons share this fragment as their listener, and onClick tells them
		// apart by view id.
		mBtnDate1.setOnClickListener(this);
		mBtnDate2.setOnClickListener(this);
		mBtnDate3.setOnClickListener(this);
		mBtnDate4.setOnClickListener(this);
		mBtnDate5.setOnClickListener(this);
		mBtnDate6.setOnClickListener(this);
		mBtnDate7.setOnClickListener(this);
		
		mDayOfWeek1 = (TextView) getActivity().findViewById(R.id.onair_calender_day_of_week_1);
		mDayOfWeek2 = (TextView) getActivity().findViewById(R.id.onair_calender_day_of_week_2);
		mDayOfWeek3 = (TextView) getActivity().findViewById(R.id.onair_calender_day_of_week_3);
		mDayOfWeek4 = (TextView) getActivity().findViewById(R.id.onair_calender_day_of_week_4);
		mDayOfWeek5 = (TextView) getActivity().findViewById(R.id.onair_calender_day_of_week_5);
		mDayOfWeek6 = (TextView) getActivity().findViewById(R.id.onair_calender_day_of_week_6);
		mDayOfWeek7 = (TextView) getActivity().findViewById(R.id.onair_calender_day_of_week_7);
		
		mDate1 = (TextView) getActivity().findViewById(R.id.onair_calender_date_1);
		mDate2 = (TextView) getActivity().findViewById(R.id.onair_calender_date_2);
		mDate3 = (TextView) getActivity().findViewById(R.id.onair_calender_date_3);
		mDate4 = (TextView) getActivity().findViewById(R.id.onair_calender_date_4);
		mDate5 = (TextView) getActivity().findViewById(R.id.onair_calender_date_5);
		mDate6 = (TextView) getActivity().findViewById(R.id.onair_calender_date_6);
		mDate7 = (TextView) getActivity().findViewById(R.id.onair_calender_date_7);
		
		mImgDateSelected1 = (ImageView) getActivity().findViewById(R.id.onair_calender_focus_1);
		mImgDateSelected2 = (ImageView) getActivity().findViewById(R.id.onair_calender_focus_2);
		mImgDateSelected3 = (ImageView) getActivity().findViewById(R.id.onair_calender_focus_3);
		mImgDateSelected4 = (ImageView) getActivity().findViewById(R.id.onair_calender_focus_4);
		mImgDateSelected5 = (ImageView) getActivity().findViewById(R.id.onair_calender_focus_5);
		mImgDateSelected6 = (ImageView) getActivity().findViewById(R.id.onair_calender_focus_6);
		mImgDateSelected7 = (ImageView) getActivity().findViewById(R.id.onair_calender_focus_7);
		
		mImgDateCircle1 = (ImageView) getActivity().findViewById(R.id.onair_calender_circle_1);
		mImgDateCircle2 = (ImageView) getActivity().findViewById(R.id.onair_calender_circle_2);
		mImgDateCircle3 = (ImageView) getActivity().findViewById(R.id.onair_calender_circle_3);
		mImgDateCircle4 = (ImageView) getActivity().findViewById(R.id.onair_calender_circle_4);
		mImgDateCircle5 = (ImageView) getActivity().findViewById(R.id.onair_calender_circle_5);
		mImgDateCircle6 = (ImageView) getActivity().findViewById(R.id.onair_calender_circle_6);
		mImgDateCircle7 = (ImageView) getActivity().findViewById(R.id.onair_calender_circle_7);
		
		mTxtSelectedDay = (TextView) getActivity().findViewById(R.id.onair_selected_date);
		mBtnLastWeek = (ImageView)getActivity().findViewById(R.id.onair_btn_last);
		mBtnNextWeek = (ImageView)getActivity().findViewById(R.id.onair_btn_next);
		
		mBtnLastWeek.setOnClickListener(this);
		mBtnNextWeek.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.onair_btn_last:
				// Only neighbouring steps are handled; a click matching no case changes nothing
				// here, but setCalendar still redraws.
				switch (mSelectedWeek) {
				case THIS_WEEK:
					mSelectedWeek = LAST_WEEK;
					// mSelectedWeek is changed before setButtonAction because that method uses the
					// week to convert the position into a day number.
					setLastNextWeekButton();
					// mSelectedLastWeekNum stays 1, so switching to last week selects its first
					// position, day number -6.
					setButtonAction(mSelectedLastWeekNum);
					break;
				case NEXT_WEEK:
					mSelectedWeek = THIS_WEEK;
					setLastNextWeekButton();
					// Returning to this week selects mSelectedThisWeekNum, which setButtonAction
					// keeps at today's position.
					setButtonAction(mSelectedThisWeekNum);
					break;
				}
				break;
				
			case R.id.onair_btn_next:
				switch (mSelectedWeek) {
				case LAST_WEEK:
					mSelectedWeek = THIS_WEEK;
					setLastNextWeekButton();
					setButtonAction(mSelectedThisWeekNum);
					break;
				case THIS_WEEK:
					mSelectedWeek = NEXT_WEEK;
					setLastNextWeekButton();
					setButtonAction(mSelectedNextWeekNum);
					break;
				}
				break;
	
			case R.id.onair_calender_1:
				setButtonAction(1);
				break;
			case R.id.onair_calender_2:
				setButtonAction(2);
				break;
			case R.id.onair_calender_3:
				setButtonAction(3);
				break;
			case R.id.onair_calender_4:
				setButtonAction(4);
				break;
			case R.id.onair_calender_5:
				setButtonAction(5);
				break;
			case R.id.onair_calender_6:
				setButtonAction(6);
				break;
			case R.id.onair_calender_7:
				setButtonAction(7);
				break;
		}
		// The redraw runs after every click, including when setButtonAction skipped the request
		// because the same day was tapped again.
		setCalendar();
	}
	
	private void setButtonAction(int btnNum) {
		// Example: with mTodayNum 3, position 5 in next week gives 12, an offset of 9 days;
		// position 2 in last week gives -5, an offset of -8 days.
		int realBtnNum = btnNum;
		
		switch (mSelectedWeek) {
		case LAST_WEEK:
			realBtnNum = btnNum-7;
			break;
			
		case THIS_WEEK:
			// In this week the position already is the day number; the stored this-week position
			// is reset to today, not to btnNum.
			mSelectedThisWeekNum = mTodayNum;
			break;
			
		case NEXT_WEEK:
			realBtnNum = btnNum+7;
			break;
		}
		
		// Tapping the already selected day sends no new request.
		if(mSelectedNum != realBtnNum) {
			mSelectedNum = realBtnNum;
			// The offset in days from today drives both the header text and the request date.
			mSelectedDay = getDay(mSelectedNum - mTodayNum);
			requestList(getDayForApi(mSelectedNum - mTodayNum));
		}
	}
	
	private void setSelectedCalendarToday() {
		// Both the selected number and today's number come from Util.getTodayDayOfWeek, so the
		// offset starts at 0.
		mSelectedNum = Util.getTodayDayOfWeek();
		mSelectedThisWeekNum = mSelectedNum;
		mTodayNum = Util.getTodayDayOfWeek();
		mSelectedDay = Util.getTodayDate("yyyy년 MM월 dd일");
		setCalendar();
	}

	/**
	 * Each week hides the arrow that would go past last or next week, and swaps the other arrow's
	 * image for the one that leads back to this week.
	 */
	private void setLastNextWeekButton() {
		switch (mSelectedWeek) {
		case LAST_WEEK:
			mBtnNextWeek.setBackgroundResource(R.drawable.onair_btn_week_this02);
			mBtnLastWeek.setVisibility(View.INVISIBLE);
			mBtnNextWeek.setVisibility(View.VISIBLE);
			break;
		case THIS_WEEK:
			mBtnLastWeek.setBackgroundResource(R.drawable.onair_btn_week_last);
			mBtnNextWeek.setBackgroundResource(R.drawable.onair_btn_week_next);
			mBtnLastWeek.setVisibility(View.VISIBLE);
			mBtnNextWeek.setVisibility(View.VISIBLE);
			break;
		case NEXT_WEEK:
			mBtnLastWeek.setBackgroundResource(R.drawable.onair_btn_week_this01);
			mBtnLastWeek.setVisibility(View.VISIBLE);
			mBtnNextWeek.setVisibility(View.INVISIBLE);
			break;
		}
	}
	
	/**
	 * Order matters: dates are written, every position is reset, and only then is the selected one
	 * highlighted. Swapping the last two steps would erase the highlight.
	 */
	private void setCalendar() {
		switch (mSelectedWeek) {
		case LAST_WEEK:
			setCalendarLastWeek();
			setInitCalendarColor();
			// Passing -WEEK_COUNT maps last week's day numbers -6 to 0 back to positions 1 to 7.
			setSelectedDayImage(-WEEK_COUNT);
			break;
		case THIS_WEEK:
			setCalendarThisWeek();
			setInitCalendarColor();
			setSelectedDayImage(0);
			break;
		case NEXT_WEEK:
			setCalendarNextWeek();
			setInitCalendarColor();
			setSelectedDayImage(WEEK_COUNT);
			break;
		}
		
		mTxtSelectedDay.setText(mSelectedDay);
	}

	private void setSelectedDayImage(int iDay) {
		// Day number minus the week shift gives the position; for example, day number 12 with
		// shift 7 highlights position 5. A selection from another week falls outside 1 to 7 and
		// matches no case, so no position is highlighted.
		switch(mSelectedNum-iDay) {
		case 1:
			mImgDateSelected1.setVisibility(View.VISIBLE);
			mDate1.setTextColor(Color.WHITE);
			mDayOfWeek1.setTextColor(Color.parseColor("#eb0b6c"));
			mImgDateCircle1.setSelected(true);
			break;
		case 2:
			mImgDateSelected2.setVisibility(View.VISIBLE);
			mDate2.setTextColor(Color.WHITE);
			mDayOfWeek2.setTextColor(Color.parseColor("#eb0b6c"));
			mImgDateCircle2.setSelected(true);
			break;
		case 3:
			mImgDateSelected3.setVisibility(View.VISIBLE);
			mDate3.setTextColor(Color.WHITE);
			mDayOfWeek3.setTextColor(Color.parseColor("#eb0b6c"));
			mImgDateCircle3.setSelected(true);
			break;
		case 4:
			mImgDateSelected4.setVisibility(View.VISIBLE);
			mDate4.setTextColor(Color.WHITE);
			mDayOfWeek4.setTextColor(Color.parseColor("#eb0b6c"));
			mImgDateCircle4.setSelected(true);
			break;
		case 5:
			mImgDateSelected5.setVisibility(View.VISIBLE);
			mDate5.setTextColor(Color.WHITE);
			mDayOfWeek5.setTextColor(Color.parseColor("#eb0b6c"));
			mImgDateCircle5.setSelected(true);
			break;
		case 6:
			mImgDateSelected6.setVisibility(View.VISIBLE);
			mDate6.setTextColor(Color.WHITE);
			mDayOfWeek6.setTextColor(Color.parseColor("#eb0b6c"));
			mImgDateCircle6.setSelected(true);
			break;
		case 7:
			mImgDateSelected7.setVisibility(View.VISIBLE);
			mDate7.setTextColor(Color.WHITE);
			mDayOfWeek7.setTextColor(Color.parseColor("#eb0b6c"));
			mImgDateCircle7.setSelected(true);
			break;
		}
	}
	
	private void setCalendarThisWeek() {
		// Position p shows the date p minus today's position days away; if today's position is 3
		// and today is the 15th, positions 1 and 7 show 13 and 19.
		mDate1.setText(getDate(1 - Util.getTodayDayOfWeek()));
		mDate2.setText(getDate(2 - Util.getTodayDayOfWeek()));
		mDate3.setText(getDate(3 - Util.getTodayDayOfWeek()));
		mDate4.setText(getDate(4 - Util.getTodayDayOfWeek()));
		mDate5.setText(getDate(5 - Util.getTodayDayOfWeek()));
		mDate6.setText(getDate(6 - Util.getTodayDayOfWeek()));
		mDate7.setText(getDate(7 - Util.getTodayDayOfWeek()));
	}
	
	private void setCalendarLastWeek() {
		// Same offsets as this week, moved back by WEEK_COUNT days.
		mDate1.setText(getDate(1 - Util.getTodayDayOfWeek() - WEEK_COUNT));
		mDate2.setText(getDate(2 - Util.getTodayDayOfWeek() - WEEK_COUNT));
		mDate3.setText(getDate(3 - Util.getTodayDayOfWeek() - WEEK_COUNT));
		mDate4.setText(getDate(4 - Util.getTodayDayOfWeek() - WEEK_COUNT));
		mDate5.setText(getDate(5 - Util.getTodayDayOfWeek() - WEEK_COUNT));
		mDate6.setText(getDate(6 - Util.getTodayDayOfWeek() - WEEK_COUNT));
		mDate7.setText(getDate(7 - Util.getTodayDayOfWeek() - WEEK_COUNT));
	}
	
	private void setCalendarNextWeek() {
		// Same offsets as this week, moved forward by WEEK_COUNT days.
		mDate1.setText(getDate(1 - Util.getTodayDayOfWeek() + WEEK_COUNT));
		mDate2.setText(getDate(2 - Util.getTodayDayOfWeek() + WEEK_COUNT));
		mDate3.setText(getDate(3 - Util.getTodayDayOfWeek() + WEEK_COUNT));
		mDate4.setText(getDate(4 - Util.getTodayDayOfWeek() + WEEK_COUNT));
		mDate5.setText(getDate(5 - Util.getTodayDayOfWeek() + WEEK_COUNT));
		mDate6.setText(getDate(6 - Util.getTodayDayOfWeek() + WEEK_COUNT));
		mDate7.setText(getDate(7 - Util.getTodayDayOfWeek() + WEEK_COUNT));
	}
	
	/**
	 * Clears every position's highlight and restores its base colours, with a lighter pair for
	 * positions 6 and 7. The circle stays visible only at today's position, and only while this
	 * week is shown.
	 */
	private void setInitCalendarColor() {
		mImgDateSelected1.setVisibility(View.INVISIBLE);
		mDate1.setTextColor(Color.parseColor("#464646"));
		mDayOfWeek1.setTextColor(Color.parseColor("#838383"));
		mImgDateCircle1.setSelected(false);
		if(mTodayNum == 1 && mSelectedWeek == THIS_WEEK) mImgDateCircle1.setVisibility(View.VISIBLE);
		else mImgDateCircle1.setVisibility(View.INVISIBLE);
			
		mImgDateSelected2.setVisibility(View.INVISIBLE);
		mDate2.setTextColor(Color.parseColor("#464646"));
		mDayOfWeek2.setTextColor(Color.parseColor("#838383"));
		mImgDateCircle2.setSelected(false);
		if(mTodayNum == 2 && mSelectedWeek == THIS_WEEK) mImgDateCircle2.setVisibility(View.VISIBLE);
		else mImgDateCircle2.setVisibility(View.INVISIBLE);
		
		mImgDateSelected3.setVisibility(View.INVISIBLE);
		mDate3.setTextColor(Color.parseColor("#464646"));
		mDayOfWeek3.setTextColor(Color.parseColor("#838383"));	
		mImgDateCircle3.setSelected(false);
		if(mTodayNum == 3 && mSelectedWeek == THIS_WEEK) mImgDateCircle3.setVisibility(View.VISIBLE);
		else mImgDateCircle3.setVisibility(View.INVISIBLE);
		
		mImgDateSelected4.setVisibility(View.INVISIBLE);
		mDate4.setTextColor(Color.parseColor("#464646"));
		mDayOfWeek4.setTextColor(Color.parseColor("#838383"));
		mImgDateCircle4.setSelected(false);
		if(mTodayNum == 4 && mSelectedWeek == THIS_WEEK) mImgDateCircle4.setVisibility(View.VISIBLE);
		else mImgDateCircle4.setVisibility(View.INVISIBLE);
		
		mImgDateSelected5.setVisibility(View.INVISIBLE);
		mDate5.setTextColor(Color.parseColor("#464646"));
		mDayOfWeek5.setTextColor(Color.parseColor("#838383"));	
		mImgDateCircle5.setSelected(false);
		if(mTodayNum == 5 && mSelectedWeek == THIS_WEEK) mImgDateCircle5.setVisibility(View.VISIBLE);
		else mImgDateCircle5.setVisibility(View.INVISIBLE);
		
		mImgDateSelected6.setVisibility(View.INVISIBLE);
		mDate6.setTextColor(Color.parseColor("#b3b3b3"));
		mDayOfWeek6.setTextColor(Color.parseColor("#c0c0c0"));	
		mImgDateCircle6.setSelected(false);
		if(mTodayNum == 6 && mSelectedWeek == THIS_WEEK) mImgDateCircle6.setVisibility(View.VISIBLE);
		else mImgDateCircle6.setVisibility(View.INVISIBLE);
		
		mImgDateSelected7.setVisibility(View.INVISIBLE);
		mDate7.setTextColor(Color.parseColor("#b3b3b3"));
		mDayOfWeek7.setTextColor(Color.parseColor("#c0c0c0"));
		mImgDateCircle7.setSelected(false);
		if(mTodayNum == 7 && mSelectedWeek == THIS_WEEK) mImgDateCircle7.setVisibility(View.VISIBLE);
		else mImgDateCircle7.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Returns only the day of month at an offset from now; Calendar.add rolls the month and year
	 * over, so one day after a month's last day yields "1".
	 */
	public String getDate(int iDay) {
		Calendar temp = Calendar.getInstance();
		
		if (iDay == 0)
			return String.valueOf(temp.get(Calendar.DATE));
		
		temp.add(Calendar.DATE, iDay);
		return String.valueOf(temp.get(Calendar.DATE));
	}
	
	/**
	 * Builds zero-padded yyyyMMdd text, then parses it and reformats it in Util.getTodayDate's
	 * long pattern, so it can equal today's string.
	 */
	public String getDay(int iDay) {
		if (iDay == 0)
			return Util.getTodayDate("yyyy년 MM월 dd일");
		
		Calendar temp = Calendar.getInstance();
		temp.add(Calendar.DATE, iDay);
		
		int nYear = temp.get(Calendar.YEAR);
		int nMonth = temp.get(Calendar.MONTH) + 1;
		int nDay = temp.get(Calendar.DATE);
		StringBuffer sbDate = new StringBuffer();
		sbDate.append(nYear);
		// Padding turns month 3 and day 7 into "03" and "07", which the fixed-width yyyyMMdd parse
		// needs.
		if (nMonth < 10) {
			sbDate.append("0");
		}
		sbDate.append(nMonth);
		if (nDay < 10) {
			sbDate.append("0");
		}
		sbDate.append(nDay);
		SimpleDateFormat formatter_one = new SimpleDateFormat("yyyyMMdd");
		SimpleDateFormat formatter_two = new SimpleDateFormat("yyyy년 MM월 dd일");
		// With a ParsePosition, parse returns null instead of throwing when the text doesn't
		// match.
		ParsePosition pos = new ParsePosition(0);
		Date frmTime = formatter_one.parse(sbDate.toString(), pos);
		return formatter_two.format(frmTime).toString();
	}
	
	/**
	 * Same padded yyyyMMdd text as getDay, returned as-is for the schedule request.
	 */
	public String getDayForApi(int iDay) {
		if (iDay == 0)
			return Util.getTodayDate("yyyyMMdd");
		
		Calendar temp = Calendar.getInstance();
		temp.add(Calendar.DATE, iDay);
		
		int nYear = temp.get(Calendar.YEAR);
		int nMonth = temp.get(Calendar.MONTH) + 1;
		int nDay = temp.get(Calendar.DATE);
		StringBuffer sbDate = new StringBuffer();
		sbDate.append(nYear);
		if (nMonth < 10) {
			sbDate.append("0");
		}
		sbDate.append(nMonth);
		if (nDay < 10) {
			sbDate.append("0");
		}
		sbDate.append(nDay);
		return sbDate.toString();
	}
	
	/**
	 * Row to scroll to: 0 for an empty list or a day other than today; otherwise the program
	 * airing now, or else the one after the last program that has already started.
	 */
	public int getOnAirPosition(ArrayList<OnAirListDataObject> onAirList) {
		int nPos = 0;
		if(onAirList == null || onAirList.isEmpty()) {
			return 0;
		} else {
			// 1. 현재 날짜가 list 날짜와 일치하는지 확인
			// 2. 일치하면 현재 시간과 비교하여 position 찾기
			String todayDate = Util.getTodayDate("yyyy년 MM월 dd일");
			if (!todayDate.equals(mSelectedDay)) {
				return 0;
			} else {
				nPos = -1;
				
				// Only hours and minutes are compared. Parsing now's formatted text puts it on the
				// same base day as the program times, so comparisons come down to minutes of the
				// day, and seconds are dropped.
				DateFormat dateFormat = new SimpleDateFormat("HH:mm");
				long now = System.currentTimeMillis();
				Date nowTime = new Date(now);
				String sNowTime = dateFormat.format(nowTime);
				Date startTime = new Date();
				Date endTime = new Date();
				
				try {
					for(int idx=0; idx<onAirList.size(); idx++) {
						nowTime = dateFormat.parse(sNowTime);
						startTime = dateFormat.parse(onAirList.get(idx).getStartTime());
						endTime = dateFormat.parse(onAirList.get(idx).getEndTime());
						// Both comparisons are strict: at exactly 10:00, with programs 09:00-10:00
						// and 10:00-11:00, neither program matches.
						if(nowTime.after(startTime) && endTime.after(nowTime)) {
							// 현재 온에어
							nPos = idx;
							break;
						}
					}
					
					if(nPos == -1) {
						// Fallback: one past the last program whose start is before now. In the
						// 10:00 example, 09:00 gives 1, so the 10:00 program is chosen; with
						// 09:00-10:00 and 10:30-11:00 at 10:15 the result is also 1, the upcoming
						// program.
						for(int idx=0; idx<onAirList.size(); idx++) {
							nowTime = dateFormat.parse(sNowTime);
							startTime = dateFormat.parse(onAirList.get(idx).getStartTime());
							if(nowTime.after(startTime)) {
								// 현재시간이 지난 방송
								nPos = idx + 1;
							}
						}
					}
					
				} catch (ParseException e) {
					e.printStackTrace();
				}
				
				// Still -1 when now is before every start time, or when parsing failed before any
				// match, so the list stays at its top.
				if(nPos == -1) nPos = 0;
			}
		}
		return nPos;
	}
	
	/**
	 * True only when the selected day's text equals today's text in the same pattern.
	 */
	public boolean isListToday() {
		String todayDate = Util.getTodayDate("yyyy년 MM월 dd일");
		if(todayDate.equals(mSelectedDay)) return true;
		else return false;
	}

	
	
}
