/*
 * A ListView that shows one day's broadcast schedule, one row per program with start time, title,
 * thumbnail, feature icons, and either an expanded "open" layout or a collapsed "close" layout.
 * setListData supplies the rows and a today flag, and a new inner adapter is built on each call.
 * The adapter's getView fills a ViewHolder and stores it in the shared holder field; setListIcons
 * then writes through that same field, so it must run inside getView after the holder is set.
 * Thumbnails load through the image loader configured in initListView. The play buttons call
 * requestOnAir, which opens the player or, for one specific result, offers goMnetBuy's purchase
 * prompt.
 */
package com.ralnomex.elverel.list;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralnomex.elverel.R;
import com.ralnomex.elverel.base.BaseActivity;
import com.ralnomex.elverel.constants.Constants;
import com.ralnomex.elverel.constants.ConstantsAPI;
import com.ralnomex.elverel.data.OnAirListDataObject;
import com.ralnomex.elverel.httpclient.ServiceFactory;
import com.ralnomex.elverel.login.LoginInfo;
import com.ralnomex.elverel.net.OnHttpRequestListener;
import com.ralnomex.elverel.player.OnAirPlayerActivity;
import com.ralnomex.elverel.popup.PopupCustomerBuyLoginAlert;
import com.ralnomex.elverel.program.ProgramDetailActivity;
import com.ralnomex.elverel.util.Util;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

/**
 * Both constructors run initListView, so the inflater and the display options exist before any
 * call to setListData.
 */
public class OnAirListView extends ListView {
	// 데이터
	private ArrayList<OnAirListDataObject> OnAirListData;

	// 어댑터
	private OnAirListAdapter listAdapter;

	// 뷰
	private View footerView = null;
	private Context mContext;

	/**
	 * Process-wide singleton from the image loading library; it is configured in initListView.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private File cacheDir;
	/**
	 * Display options shared by every row's thumbnail request in getView.
	 */
	DisplayImageOptions options;

	/**
	 * When true, getView compares each row's start and end times with the current clock time to
	 * choose the open or closed layout. When false, every row uses the closed layout.
	 */
	private boolean mListIconDrawableArrayToday = false;

	int modifyNum = -1;

	public OnAirListView(Context context) {
		super(context);
		mContext = context;
		initListView();
	}

	public OnAirListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initListView();
	}

	private LayoutInflater mInflater;

	/**
	 * Sets match-parent size, a one-pixel drawable divider, no fading edge and a transparent cache
	 * color hint, which keeps the list background from turning solid while it scrolls. It then
	 * configures the image loader with a disk cache and LIFO queueing, so the most recently
	 * requested thumbnails, usually rows just scrolled into view, load first.
	 */
	public void initListView() {
		setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		setDivider(this.getResources().getDrawable(R.drawable.onair_days_line));
		setDividerHeight(1);

		setFadingEdgeLength(0);

		setCacheColorHint(0);

		// Disk cache folder under the external storage root. UnlimitedDiscCache puts no size limit
		// on it, and files are named by the same Util generator that is also passed to
		// discCacheFileNameGenerator.
		cacheDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "Mnet TV/cache");
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(mContext)
				.threadPriority(Thread.NORM_PRIORITY - 2).denyCacheImageMultipleSizesInMemory().tasksProcessingOrder(QueueProcessingType.LIFO)
				.discCache(new UnlimitedDiscCache(cacheDir, Util.getDiscCacheFileNameGenerator())).discCacheFileNameGenerator(Util.getDiscCacheFileNameGenerator())
				.writeDebugLogs()
				.build();
		// Initializes the singleton itself, not a private copy, so the configuration applies to
		// every user of ImageLoader.getInstance in the process.
		ImageLoader.getInstance().init(config);

		// One drawable serves as the placeholder while loading, for an empty URI and after a
		// failure, so the thumbnail slot is never left blank.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.thud_movie_img) // resource or drawable
				.showImageForEmptyUri(R.drawable.thud_movie_img) // resource or drawable
				.showImageOnFail(R.drawable.thud_movie_img) // resource or drawable
				.cacheInMemory(true).cacheOnDisc(true).considerExifParams(true).build();

		// Used once to inflate the footer.
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	/**
	 * Shared between getView and setListIcons and valid only for the row bound most recently.
	 * setListIcons has no holder parameter and relies on getView having assigned this field just
	 * before calling it.
	 */
	ViewHolder holder;

	/**
	 * A null list is ignored and the current rows stay. The footer is added before the first
	 * setAdapter call, an order that older ListView versions require for footers to appear.
	 */
	public void setListData(ArrayList<OnAirListDataObject> arrayData, boolean isListToday) {
		if (arrayData == null) {
			return;
		}
		if (footerView == null) {
			footerView = mInflater.inflate(R.layout.onair_list_footer, null);
			addFooterView(footerView);
		}

		// Stored before the adapter is created, so the first getView calls already see the new
		// flag.
		mListIconDrawableArrayToday = isListToday;

		OnAirListData = arrayData;
		listAdapter = new OnAirListAdapter(OnAirListData);
		setAdapter(listAdapter);
	}

	/**
	 * Does nothing before the first setListData, because no adapter exists yet.
	 */
	public void notifyDataSetChanged() {
		if (listAdapter != null)
			listAdapter.notifyDataSetChanged();
	}

	/**
	 * Returns 0 when no list has been set.
	 */
	public int getListSize() {
		return OnAirListData == null ? 0 : OnAirListData.size();
	}

	/**
	 * Returns the stored list object itself, so changes made by the caller affect the rows shown.
	 */
	public ArrayList<OnAirListDataObject> getSongListData() {
		return OnAirListData;
	}

	/**
	 * Clears the list in place. Because the adapter shares this list, the rows disappear from the
	 * screen after notifyDataSetChanged.
	 */
	public void listClear() {

		if (OnAirListData != null && OnAirListData.size() > 0)
			OnAirListData.clear();
	}

	@Override
	protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
	}

	/**
	 * A single listener shared by both detail buttons of every row. It reads the row position from
	 * the view tag that getView refreshes on each bind.
	 */
	private OnClickListener clickDetailListener = new OnClickListener() {

		@Override
		public void onClick(View v) {

			// detail button of a list row; the tag holds the row position
			int position = (Integer) v.getTag();

			// The tag is the adapter position, which matches an index into OnAirListData because
			// the adapter was built from this same list.
			OnAirListDataObject obj = OnAirListData.get(position);

			Calendar c = Calendar.getInstance();
			c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(obj.getStartTime().substring(0, 1)));
			String AmPm;
			String Time;
			if (c.get(Calendar.AM_PM) == Calendar.AM)
				AmPm = "AM";
			else if (c.get(Calendar.AM_PM) == Calendar.PM)
				AmPm = "PM";
			if (c.get(Calendar.HOUR) != 0)
				Time = String.format("%02d", c.get(Calendar.HOUR));
			// An empty program id opens nothing; getView hides the arrow for such rows, so the
			// button has no visible cue.
			if (!obj.getPgmId().isEmpty()) {
				ProgramDetailActivity.startProgramDetailAvtivity(mContext, obj.getPgmId());
			}
		}
	};

	/**
	 * Inflates and binds rows. It keeps weak references to every row it inflates so that recycle
	 * can reach them, and it rebuilds the icon list for each row bound.
	 */
	class OnAirListAdapter extends ArrayAdapter<OnAirListDataObject> {
		/**
		 * Weak references, so this list does not keep rows alive after the ListView drops them.
		 */
		private List<WeakReference<View>> mRecycleList;
		/**
		 * Each adapter has its own listener instance, but the record of already-faded images is
		 * static and shared by all of them.
		 */
		private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

		private ArrayList<Drawable> mListIconDrawableArray;

		public OnAirListAdapter(List<OnAirListDataObject> objects) {

			// Resource id 0 because getView always inflates its own layout and never uses
			// ArrayAdapter's default view creation.
			super(mContext, 0, objects);
			this.mRecycleList = new ArrayList<WeakReference<View>>();
			this.mListIconDrawableArray = new ArrayList<Drawable>();
		}

		/**
		 * Passes each tracked row to Util.recursiveRecycle; ref.get() returns null for rows that
		 * have already been collected.
		 */
		public void recycle() {
			for (WeakReference<View> ref : mRecycleList) {
				Util.recursiveRecycle(ref.get(), true);
			}
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated, every child view is looked up once and cached in a ViewHolder
			// stored as the tag. A recycled row reuses its cached holder.
			if (convertView == null) {

				convertView = LayoutInflater.from(mContext).inflate(R.layout.onair_list_item, null, false);

				holder = new ViewHolder();

				holder.OpenLayout = (LinearLayout) convertView.findViewById(R.id.onair_list_open_layout);
				holder.OpenStartTime = (TextView) convertView.findViewById(R.id.onair_open_starttime);
				holder.OpenVideoImage = (ImageView) convertView.findViewById(R.id.onair_list_img);
				holder.OpenArrow = (ImageView) convertView.findViewById(R.id.onair_open_arrow);
				holder.OpenTitle = (TextView) convertView.findViewById(R.id.onair_open_title);
				holder.OpenTime = (TextView) convertView.findViewById(R.id.onair_time);
				holder.OpenBtnClickDetail = (RelativeLayout) convertView.findViewById(R.id.onair_btn_detail1);
				holder.OpenIcons1 = (ImageView) convertView.findViewById(R.id.onair_open_icons1);
				holder.OpenIcons2 = (ImageView) convertView.findViewById(R.id.onair_open_icons2);
				holder.OpenIcons3 = (ImageView) convertView.findViewById(R.id.onair_open_icons3);
				holder.OpenIcons4 = (ImageView) convertView.findViewById(R.id.onair_open_icons4);
				holder.OpenIcons5 = (ImageView) convertView.findViewById(R.id.onair_open_icons5);
				holder.OpenIcons6 = (ImageView) convertView.findViewById(R.id.onair_open_icons6);
				holder.lMovie = (TextView) convertView.findViewById(R.id.onair_btn_normal_view);
				holder.hMovie = (TextView) convertView.findViewById(R.id.onair_btn_high_view);

				holder.CloseLayout = (LinearLayout) convertView.findViewById(R.id.onair_list_close_layout);
				holder.CloseArrow = (ImageView) convertView.findViewById(R.id.onair_close_arrow);
				holder.CloseStartTime = (TextView) convertView.findViewById(R.id.onair_close_starttime);
				holder.CloseTitle = (TextView) convertView.findViewById(R.id.onair_close_title);
				holder.CloseBtnClickDetail = (RelativeLayout) convertView.findViewById(R.id.onair_btn_detail2);
				holder.CloseIcons1 = (ImageView) convertView.findViewById(R.id.onair_close_icons1);
				holder.CloseIcons2 = (ImageView) convertView.findViewById(R.id.onair_close_icons2);
				holder.CloseIcons3 = (ImageView) convertView.findViewById(R.id.onair_close_icons3);
				holder.CloseIcons4 = (ImageView) convertView.findViewById(R.id.onair_close_icons4);
				holder.CloseIcons5 = (ImageView) convertView.findViewById(R.id.onair_close_icons5);
				holder.CloseIcons6 = (ImageView) convertView.findViewById(R.id.onair_close_icons6);

				convertView.setTag(holder);
				// Records every inflated row for recycle.
				mRecycleList.add(new WeakReference<View>(convertView));

			} else {

				holder = (ViewHolder) convertView.getTag();
			}

			OnAirListDataObject item = getItem(position);

			// Formatting the current time as HH:mm and parsing it back puts nowTime on the same
			// base date as the parsed start and end times. The comparisons below therefore use
			// clock time alone; for example, 14:37 on any day becomes 14:37 on the format's
			// default date.
			DateFormat dateFormat = new SimpleDateFormat("HH:mm");
			long now = System.currentTimeMillis();
			Date nowTime = new Date(now);
			String sNowTime = dateFormat.format(nowTime);

			Date startTime = new Date();
			Date endTime = new Date();

			// If a parse fails, the dates not yet parsed keep their constructed value, the current
			// instant, which does not lie on the parsed base date.
			try {
				nowTime = dateFormat.parse(sNowTime);
				startTime = dateFormat.parse(item.getStartTime());
				endTime = dateFormat.parse(item.getEndTime());
			} catch (ParseException e) {
				e.printStackTrace();
			}

			// For today, the open layout is used while start <= now < end. Example: start 14:00,
			// end 15:00; at 14:30 the row is open, and at 15:00 end is not after now and start is
			// not after end, so the row is closed.
			if (mListIconDrawableArrayToday == true) {
				if (nowTime.after(startTime) || nowTime.equals(startTime)) {
					if (endTime.after(nowTime)) {
						holder.OpenLayout.setVisibility(View.VISIBLE);
						holder.CloseLayout.setVisibility(View.GONE);
					} else {
						if (nowTime.after(startTime) || nowTime.equals(startTime)) {
							// A start later than the end means the show runs past midnight.
							// Example: 23:00 to 01:00 checked at 23:30; end is not after now, but
							// start is after end, so the row stays open.
							if (startTime.after(endTime)) {
								holder.OpenLayout.setVisibility(View.VISIBLE);
								holder.CloseLayout.setVisibility(View.GONE);
							} else {

								holder.OpenLayout.setVisibility(View.GONE);
								holder.CloseLayout.setVisibility(View.VISIBLE);
							}
						}
					}
				} else {

					// The current time is before the start, so the show has not begun and the
					// closed layout is used.
					holder.OpenLayout.setVisibility(View.GONE);
					holder.CloseLayout.setVisibility(View.VISIBLE);
				}
			} else {

				// Rows from days other than today always use the closed layout.
				holder.OpenLayout.setVisibility(View.GONE);
				holder.CloseLayout.setVisibility(View.VISIBLE);
			}

			// The arrow is shown only when a program id exists, which matches clickDetailListener
			// doing nothing for an empty id.
			if (item.getPgmId().isEmpty()) {
				holder.OpenArrow.setVisibility(View.GONE);
				holder.CloseArrow.setVisibility(View.GONE);
			} else {
				holder.OpenArrow.setVisibility(View.VISIBLE);
				holder.CloseArrow.setVisibility(View.VISIBLE);
			}

			// Must come after holder is assigned above, because setListIcons writes to the views
			// through the shared holder field.
			setListIcons(item);

			holder.hMovie.setTag(position);
			// A new listener is attached on every bind. Logged-in users request the stream with
			// bit-rate argument "2048"; everyone else gets the login alert popup.
			holder.hMovie.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if (LoginInfo.getInstance().isLogin()) {
						requestOnAir("2048");
					} else {
						new PopupCustomerBuyLoginAlert(mContext);
					}
				}
			});

			holder.lMovie.setTag(position);
			// Same as the other play button, but with bit-rate argument "800".
			holder.lMovie.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (LoginInfo.getInstance().isLogin()) {
						requestOnAir("800");
					} else {
						new PopupCustomerBuyLoginAlert(mContext);
					}
				}
			});

			// Tags are refreshed on every bind, so a recycled row reports its current position to
			// clickDetailListener and not the position of its earlier item.
			holder.OpenBtnClickDetail.setTag(position);
			holder.CloseBtnClickDetail.setTag(position);
			holder.OpenBtnClickDetail.setOnClickListener(clickDetailListener);
			holder.CloseBtnClickDetail.setOnClickListener(clickDetailListener);

			holder.OpenStartTime.setText(item.getStartTime());
			holder.CloseStartTime.setText(item.getStartTime());

			// A non-empty subtitle is shown in place of the program title in both layouts.
			if (item.getSubtitle().isEmpty()) {
				holder.OpenTitle.setText(item.getPGMTitle());
				holder.CloseTitle.setText(item.getPGMTitle());
			} else {
				holder.OpenTitle.setText(item.getSubtitle());
				holder.CloseTitle.setText(item.getSubtitle());
			}
			// Only the open layout shows the time range, for example "14:00 ~ 15:00".
			holder.OpenTime.setText(item.getStartTime() + " ~ " + item.getEndTime());

			// The thumbnail view belongs to the open layout only.
			imageLoader.displayImage(item.getImgPath(), holder.OpenVideoImage, options, animateFirstListener);

			return convertView;
		}

		/**
		 * Builds an ordered icon list: the run icon (followed by the live icon when the
		 * transmission code is "L") or the rerun icon, then at most one age-grade icon, then the
		 * description, sign language and caption icons. Exactly one of run or rerun is always
		 * added, so the list holds 1 to 6 icons and the switch's default case is never reached.
		 */
		private void setListIcons(OnAirListDataObject item) {

			// The constructor always creates this list, so this branch always runs and each row
			// starts from an empty list.
			if (mListIconDrawableArray != null) {
				mListIconDrawableArray.clear();
				mListIconDrawableArray = new ArrayList<Drawable>();
			}
			// Either of the two first-run labels selects the run icon, compared ignoring case; any
			// other value, including an empty one, selects the rerun icon.
			if (item.getRnrernFGNM().equalsIgnoreCase("초방") || item.getRnrernFGNM().equalsIgnoreCase("본방")) {
				mListIconDrawableArray.add(getResources().getDrawable(R.drawable.onair_ic_info_run));

				// The live icon is only possible together with the run icon.
				if (item.getTranMsbFGCD().equalsIgnoreCase("L")) {
					mListIconDrawableArray.add(getResources().getDrawable(R.drawable.onair_ic_info_live));
				}
			} else {
				mListIconDrawableArray.add(getResources().getDrawable(R.drawable.onair_ic_info_rerun));
			}

			if (item.getDelibGradeNM().equalsIgnoreCase("15세")) {
				mListIconDrawableArray.add(getResources().getDrawable(R.drawable.onair_ic_info_age15));
			} else if (item.getDelibGradeNM().equalsIgnoreCase("19세")) {
				mListIconDrawableArray.add(getResources().getDrawable(R.drawable.onair_ic_info_age19));
			}

			if (item.getDVYN().equalsIgnoreCase("Y")) {
				mListIconDrawableArray.add(getResources().getDrawable(R.drawable.onair_ic_info_commentary));
			}

			if (item.getSLYN().equalsIgnoreCase("Y")) {
				mListIconDrawableArray.add(getResources().getDrawable(R.drawable.onair_ic_info_signlanguage));
			}

			if (item.getCCYN().equalsIgnoreCase("Y")) {
				mListIconDrawableArray.add(getResources().getDrawable(R.drawable.onair_ic_info_caption));
			}

			// Resets all icon slots first, so icons left over from a recycled row do not remain
			// visible.
			setListIconAllUnVisible();

			// Up to four icons are aligned to end at slot 4. Example: 2 icons go into slots 3 and
			// 4, and slots 1 and 2 stay invisible. With 5 or 6 icons, filling starts at slot 1.
			switch (mListIconDrawableArray.size()) {
				case 1:
					// setBackground exists from API 16; older versions use setBackgroundDrawable,
					// which does the same job.
					if (Build.VERSION.SDK_INT >= 16) {
						holder.OpenIcons4.setBackground(mListIconDrawableArray.get(0));
						holder.CloseIcons4.setBackground(mListIconDrawableArray.get(0));
					} else {
						holder.OpenIcons4.setBackgroundDrawable(mListIconDrawableArray.get(0));
						holder.CloseIcons4.setBackgroundDrawable(mListIconDrawableArray.get(0));

					}
					holder.OpenIcons4.setVisibility(View.VISIBLE);
					holder.CloseIcons4.setVisibility(View.VISIBLE);
					break;

				case 2:
					if (Build.VERSION.SDK_INT >= 16) {
						holder.OpenIcons3.setBackground(mListIconDrawableArray.get(0));
						holder.CloseIcons3.setBackground(mListIconDrawableArray.get(0));
						holder.OpenIcons4.setBackground(mListIconDrawableArray.get(1));
						holder.CloseIcons4.setBackground(mListIconDrawableArray.get(1));

					} else {
						holder.OpenIcons3.setBackgroundDrawable(mListIconDrawableArray.get(0));
						holder.CloseIcons3.setBackgroundDrawable(mListIconDrawableArray.get(0));
						holder.OpenIcons4.setBackgroundDrawable(mListIconDrawableArray.get(1));
						holder.CloseIcons4.setBackgroundDrawable(mListIconDrawableArray.get(1));

					}
					holder.OpenIcons3.setVisibility(View.VISIBLE);
					holder.CloseIcons3.setVisibility(View.VISIBLE);
					holder.OpenIcons4.setVisibility(View.VISIBLE);
					holder.CloseIcons4.setVisibility(View.VISIBLE);
					break;

				case 3:
					if (Build.VERSION.SDK_INT >= 16) {
						holder.OpenIcons2.setBackground(mListIconDrawableArray.get(0));
						holder.CloseIcons2.setBackground(mListIconDrawableArray.get(0));
						holder.OpenIcons3.setBackground(mListIconDrawableArray.get(1));
						holder.CloseIcons3.setBackground(mListIconDrawableArray.get(1));
						holder.OpenIcons4.setBackground(mListIconDrawableArray.get(2));
						holder.CloseIcons4.setBackground(mListIconDrawableArray.get(2));

					} else {
						holder.OpenIcons2.setBackgroundDrawable(mListIconDrawableArray.get(0));
						holder.CloseIcons2.setBackgroundDrawable(mListIconDrawableArray.get(0));
						holder.OpenIcons3.setBackgroundDrawable(mListIconDrawableArray.get(1));
						holder.CloseIcons3.setBackgroundDrawable(mListIconDrawableArray.get(1));
						holder.OpenIcons4.setBackgroundDrawable(mListIconDrawableArray.get(2));
						holder.CloseIcons4.setBackgroundDrawable(mListIconDrawableArray.get(2));

					}
					holder.OpenIcons2.setVisibility(View.VISIBLE);
					holder.CloseIcons2.setVisibility(View.VISIBLE);
					holder.OpenIcons3.setVisibility(View.VISIBLE);
					holder.CloseIcons3.setVisibility(View.VISIBLE);
					holder.OpenIcons4.setVisibility(View.VISIBLE);
					holder.CloseIcons4.setVisibility(View.VISIBLE);
					break;

				case 4:
					if (Build.VERSION.SDK_INT >= 16) {
						holder.OpenIcons1.setBackground(mListIconDrawableArray.get(0));
						holder.CloseIcons1.setBackground(mListIconDrawableArray.get(0));
						holder.OpenIcons2.setBackground(mListIconDrawableArray.get(1));
						holder.CloseIcons2.setBackground(mListIconDrawableArray.get(1));
						holder.OpenIcons3.setBackground(mListIconDrawableArray.get(2));
						holder.CloseIcons3.setBackground(mListIconDrawableArray.get(2));
						holder.OpenIcons4.setBackground(mListIconDrawableArray.get(3));
						holder.CloseIcons4.setBackground(mListIconDrawableArray.get(3));

					} else {
						holder.OpenIcons1.setBackgroundDrawable(mListIconDrawableArray.get(0));
						holder.CloseIcons1.setBackgroundDrawable(mListIconDrawableArray.get(0));
						holder.OpenIcons2.setBackgroundDrawable(mListIconDrawableArray.get(1));
						holder.CloseIcons2.setBackgroundDrawable(mListIconDrawableArray.get(1));
						holder.OpenIcons3.setBackgroundDrawable(mListIconDrawableArray.get(2));
						holder.CloseIcons3.setBackgroundDrawable(mListIconDrawableArray.get(2));
						holder.OpenIcons4.setBackgroundDrawable(mListIconDrawableArray.get(3));
						holder.CloseIcons4.setBackgroundDrawable(mListIconDrawableArray.get(3));

					}
					holder.OpenIcons1.setVisibility(View.VISIBLE);
					holder.CloseIcons1.setVisibility(View.VISIBLE);
					holder.OpenIcons2.setVisibility(View.VISIBLE);
					holder.CloseIcons2.setVisibility(View.VISIBLE);
					holder.OpenIcons3.setVisibility(View.VISIBLE);
					holder.CloseIcons3.setVisibility(View.VISIBLE);
					holder.OpenIcons4.setVisibility(View.VISIBLE);
					holder.CloseIcons4.setVisibility(View.VISIBLE);
					break;

				case 5:
					if (Build.VERSION.SDK_INT >= 16) {
						holder.OpenIcons1.setBackground(mListIconDrawableArray.get(0));
						holder.CloseIcons1.setBackground(mListIconDrawableArray.get(0));
						holder.OpenIcons2.setBackground(mListIconDrawableArray.get(1));
						holder.CloseIcons2.setBackground(mListIconDrawableArray.get(1));
						holder.OpenIcons3.setBackground(mListIconDrawableArray.get(2));
						holder.CloseIcons3.setBackground(mListIconDrawableArray.get(2));
						holder.OpenIcons4.setBackground(mListIconDrawableArray.get(3));
						holder.CloseIcons4.setBackground(mListIconDrawableArray.get(3));
						holder.OpenIcons5.setBackground(mListIconDrawableArray.get(4));
						holder.CloseIcons5.setBackground(mListIconDrawableArray.get(4));

					} else {
						holder.OpenIcons1.setBackgroundDrawable(mListIconDrawableArray.get(0));
						holder.CloseIcons1.setBackgroundDrawable(mListIconDrawableArray.get(0));
						holder.OpenIcons2.setBackgroundDrawable(mListIconDrawableArray.get(1));
						holder.CloseIcons2.setBackgroundDrawable(mListIconDrawableArray.get(1));
						holder.OpenIcons3.setBackgroundDrawable(mListIconDrawableArray.get(2));
						holder.CloseIcons3.setBackgroundDrawable(mListIconDrawableArray.get(2));
						holder.OpenIcons4.setBackgroundDrawable(mListIconDrawableArray.get(3));
						holder.CloseIcons4.setBackgroundDrawable(mListIconDrawableArray.get(3));
						holder.OpenIcons5.setBackgroundDrawable(mListIconDrawableArray.get(4));
						holder.CloseIcons5.setBackgroundDrawable(mListIconDrawableArray.get(4));
					}
					holder.OpenIcons1.setVisibility(View.VISIBLE);
					holder.CloseIcons1.setVisibility(View.VISIBLE);
					holder.OpenIcons2.setVisibility(View.VISIBLE);
					holder.CloseIcons2.setVisibility(View.VISIBLE);
					holder.OpenIcons3.setVisibility(View.VISIBLE);
					holder.CloseIcons3.setVisibility(View.VISIBLE);
					holder.OpenIcons4.setVisibility(View.VISIBLE);
					holder.CloseIcons4.setVisibility(View.VISIBLE);
					holder.OpenIcons5.setVisibility(View.VISIBLE);
					holder.CloseIcons5.setVisibility(View.VISIBLE);
					break;

				case 6:
					if (Build.VERSION.SDK_INT >= 16) {
						holder.OpenIcons1.setBackground(mListIconDrawableArray.get(0));
						holder.CloseIcons1.setBackground(mListIconDrawableArray.get(0));
						holder.OpenIcons2.setBackground(mListIconDrawableArray.get(1));
						holder.CloseIcons2.setBackground(mListIconDrawableArray.get(1));
						holder.OpenIcons3.setBackground(mListIconDrawableArray.get(2));
						holder.CloseIcons3.setBackground(mListIconDrawableArray.get(2));
						holder.OpenIcons4.setBackground(mListIconDrawableArray.get(3));
						holder.CloseIcons4.setBackground(mListIconDrawableArray.get(3));
						holder.OpenIcons5.setBackground(mListIconDrawableArray.get(4));
						holder.CloseIcons5.setBackground(mListIconDrawableArray.get(4));
						holder.OpenIcons6.setBackground(mListIconDrawableArray.get(5));
						holder.CloseIcons6.setBackground(mListIconDrawableArray.get(5));
					} else {
						holder.OpenIcons1.setBackgroundDrawable(mListIconDrawableArray.get(0));
						holder.CloseIcons1.setBackgroundDrawable(mListIconDrawableArray.get(0));
						holder.OpenIcons2.setBackgroundDrawable(mListIconDrawableArray.get(1));
						holder.CloseIcons2.setBackgroundDrawable(mListIconDrawableArray.get(1));
						holder.OpenIcons3.setBackgroundDrawable(mListIconDrawableArray.get(2));
						holder.CloseIcons3.setBackgroundDrawable(mListIconDrawableArray.get(2));
						holder.OpenIcons4.setBackgroundDrawable(mListIconDrawableArray.get(3));
						holder.CloseIcons4.setBackgroundDrawable(mListIconDrawableArray.get(3));
						holder.OpenIcons5.setBackgroundDrawable(mListIconDrawableArray.get(4));
						holder.CloseIcons5.setBackgroundDrawable(mListIconDrawableArray.get(4));
						holder.OpenIcons6.setBackgroundDrawable(mListIconDrawableArray.get(5));
						holder.CloseIcons6.setBackgroundDrawable(mListIconDrawableArray.get(5));
					}
					holder.OpenIcons1.setVisibility(View.VISIBLE);
					holder.CloseIcons1.setVisibility(View.VISIBLE);
					holder.OpenIcons2.setVisibility(View.VISIBLE);
					holder.CloseIcons2.setVisibility(View.VISIBLE);
					holder.OpenIcons3.setVisibility(View.VISIBLE);
					holder.CloseIcons3.setVisibility(View.VISIBLE);
					holder.OpenIcons4.setVisibility(View.VISIBLE);
					holder.CloseIcons4.setVisibility(View.VISIBLE);
					holder.OpenIcons5.setVisibility(View.VISIBLE);
					holder.CloseIcons5.setVisibility(View.VISIBLE);
					holder.OpenIcons6.setVisibility(View.VISIBLE);
					holder.CloseIcons6.setVisibility(View.VISIBLE);
					break;

				default:
					break;
			}

		}

		/**
		 * Open slots 1 to 4 become INVISIBLE and keep their space, so the open layout's icons stay
		 * anchored in position. Open slots 5 and 6 and all closed slots become GONE and take no
		 * space.
		 */
		private void setListIconAllUnVisible() {
			holder.OpenIcons1.setVisibility(View.INVISIBLE);
			holder.OpenIcons2.setVisibility(View.INVISIBLE);
			holder.OpenIcons3.setVisibility(View.INVISIBLE);
			holder.OpenIcons4.setVisibility(View.INVISIBLE);
			holder.OpenIcons5.setVisibility(View.GONE);
			holder.OpenIcons6.setVisibility(View.GONE);
			holder.CloseIcons1.setVisibility(View.GONE);
			holder.CloseIcons2.setVisibility(View.GONE);
			holder.CloseIcons3.setVisibility(View.GONE);
			holder.CloseIcons4.setVisibility(View.GONE);
			holder.CloseIcons5.setVisibility(View.GONE);
			holder.CloseIcons6.setVisibility(View.GONE);

		}
	}

	/**
	 * References cached from findViewById: the Open fields belong to the expanded layout and the
	 * Close fields to the collapsed one.
	 */
	class ViewHolder {
		LinearLayout OpenLayout, CloseLayout;
		ImageView OpenVideoImage, OpenIcons1, OpenIcons2, OpenIcons3, OpenIcons4, OpenIcons5, OpenIcons6, OpenArrow, CloseIcons1, CloseIcons2, CloseIcons3, CloseIcons4, CloseIcons5, CloseIcons6, CloseArrow;
		TextView OpenTitle, OpenTime, OpenStartTime, CloseStartTime, CloseTitle, hMovie, lMovie;
		RelativeLayout OpenBtnClickDetail, CloseBtnClickDetail;
	}

	/**
	 * ImageLoader의 리스너 클래스
	 * 
	 */
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * Static and synchronized, so one record is shared across all adapters and loader threads.
		 * Nothing in this class removes entries, so it grows with each distinct image URI.
		 */
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			// A null bitmap is skipped. An image fades in over 500 ms only the first time its URI
			// is shown; later displays of the same URI, such as when scrolling back, appear at
			// once.
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}

	/**
	 * Requests the live play URL for the given bit rate through ConstantsAPI. onHttpSendUrl starts
	 * the progress dialog, and onHttpSendSuccess parses the reply and either starts the player,
	 * shows a purchase prompt or shows the server's message. mContext must be a BaseActivity; the
	 * casts here and in the listener throw ClassCastException otherwise.
	 */
	public void requestOnAir(String bite_rate) {
		try {
			// Fixed network id sent with every request.
			String networkid = "2401";
			ConstantsAPI.requestTVOnAirPlayUrl(mContext, 0, networkid, bite_rate, new OnHttpRequestListener() {

				@Override
				public void onHttpSendUrl(int requestCode, String url) {
					((BaseActivity) mContext).startProgressDialog();
				}

				@Override
				public void onHttpSendSuccess(int requestCode, String url, String responseData) {

					try {
						// The raw response is converted through ServiceFactory. A null result
						// leaves the screen unchanged, with no toast.
						String response = ServiceFactory.HtmlStringToString(responseData);

						if (response != null) {

							JSONObject jsonParser = new JSONObject(response);
							Util.eLog("", "response " + response);

							// optString returns "" for a missing key, so each decoded field is a
							// string and is never null.
							String result_code = URLDecoder.decode(jsonParser.optString("result_code"));
							String status_code = URLDecoder.decode(jsonParser.optString("status_code"));
							String serverurl = URLDecoder.decode(jsonParser.optString("serverurl"));
							String fileurl = URLDecoder.decode(jsonParser.optString("fileurl"));
							String errorMessage = URLDecoder.decode(jsonParser.optString("message"));
							// On success codes "000" and "0000", the player URL is serverurl + "?"
							// + fileurl; for example, "a" and "b" give "a?b". The URL is passed
							// with the bit rate in the extras "onairUrl" and "biteRate".
							if (result_code != null && result_code.equals("000") && status_code != null && status_code.equals("0000")) {
								String totalUrl = serverurl + "?" + fileurl;
								Util.eLog("", "totalUrl " + totalUrl);

								Intent intent = new Intent(mContext, OnAirPlayerActivity.class);
								intent.putExtra("onairUrl", totalUrl);
								intent.putExtra("biteRate", bite_rate);
								mContext.startActivity(intent);

							} else if (result_code != null && result_code.equals("001") && status_code != null && status_code.equals("4002")) {

								Util.showAlertMsg(mContext, "알림", "엠넷 이용권을 구매하시면 실시간 방송과 다시보기 서비스를 이용할 수 있습니다.", "이용권구매", "취소", new OnClickListener() {
									@Override
									public void onClick(View v) {
										Util.dissmissAlertMsg();
										goMnetBuy();
									}
								}, new OnClickListener() {
									@Override
									public void onClick(View v) {
										Util.dissmissAlertMsg();
									}
								});

							} else {
								// Any other code combination shows the server's message text as a
								// long toast.
								Toast.makeText(mContext, errorMessage, Toast.LENGTH_LONG).show();
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(mContext, Constants.RESPONSE_STRING_RESULTCODE_ERROR_RETRY, Toast.LENGTH_LONG).show();
					}
				}

				@Override
				public void onHttpSendFailure(int requestCode, int errorCode, String errorData) {
					Toast.makeText(mContext, Constants.RESPONSE_STRING_RESULTCODE_ERROR_RETRY, Toast.LENGTH_LONG).show();
				}
			});

		} catch (Exception e) {

			e.printStackTrace();
		} finally {

			((BaseActivity) mContext).stopProgressDialog();
		}
	}

	/**
	 * Shows a confirmation alert. Confirming opens the purchase page through an ACTION_VIEW
	 * intent, which is normally handled by a browser; cancelling only dismisses the alert.
	 */
	public void goMnetBuy() {

		Util.showAlertMsg(mContext, "알림", "이용권 구매를 위해 엠넷닷컴 모바일웹으로 이동합니다.", "승인", "취소", new OnClickListener() {
			@Override
			public void onClick(View v) {
				Util.dissmissAlertMsg();

				try {
					Intent intent = new Intent(Intent.ACTION_VIEW);

					intent.setData(Uri.parse("http://m.shop.example/Web/Bill/Buy.asp"));
					mContext.startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, new OnClickListener() {
			@Override
			public void onClick(View v) {
				Util.dissmissAlertMsg();
			}
		});
	}
}
