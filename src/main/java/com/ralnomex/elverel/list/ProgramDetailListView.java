/*
 * Shows a program's video list as a ListView whose rows carry a thumbnail, titles, broadcast date
 * and running time, plus a hidden "more" footer button. The constructors set up the list look and
 * the shared ImageLoader. setListData must run first: it adds the footer once and builds the inner
 * adapter, which updateListData, setFooterData and recycle then rely on. For each row, getView
 * binds a ViewHolder and attaches three listeners. A row tap opens the video detail screen, a
 * thumbnail tap starts playback and the more icon opens a share/action popup. Each listener finds
 * its item through the position stored in the tapped view's tag.
 */
package com.ralnomex.elverel.list;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnomex.elverel.R;
import com.ralnomex.elverel.base.BaseActivity;
import com.ralnomex.elverel.data.MovieDataObject;
import com.ralnomex.elverel.player.PlayerGateManager;
import com.ralnomex.elverel.popup.PopupActionOverflow;
import com.ralnomex.elverel.program.ProgramDetailActivity.ProgramDetailListDataObject;
import com.ralnomex.elverel.util.Util;
import com.ralnomex.elverel.video.VideoDetailActivity;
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
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class ProgramDetailListView extends ListView {
	private String TAG = "ProgramDetailListView";

	private Context mContext;
	private LayoutInflater mInflater;

	/** 폴더 위치 **/
	private File cacheDir;
	/**
	 * Process-wide singleton, shared with any other screen that uses the loader; initListView
	 * re-initialises it with this view's configuration.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;

	private ProgramListAdapter mListAdapter;
 
	// 더보기 버튼
	private View footerView = null;
	private FrameLayout mButtonMore;

	/**
	 * Chooses which title goes on the top, two-line text row in getView; set on every setListData
	 * call, even when that call passes null data.
	 */
	private Boolean mIsClip = true;
	
	
	public ProgramDetailListView(Context context) {
		super(context);
		mContext = context;

		initListView();
	}

	public ProgramDetailListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;

		initListView();
	}

	
	/**
	 * Called from both constructors, so the inflater, ImageLoader configuration and display
	 * options exist before any data is set.
	 */
	public void initListView(){
		// 레이아웃 구성
		setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		setDividerHeight(0);
		setFadingEdgeLength(0);

		setCacheColorHint(0);

		// 세로 스크롤 사라지게..
		setVerticalScrollBarEnabled(false);

		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		 
		// Disk cache folder under external storage, used by the unlimited disc cache below
		// together with the shared file name generator.
		cacheDir = new File( Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "Mnet TV/cache");
		
		// LIFO processing loads the most recently requested thumbnails first, so rows just
		// scrolled into view are served before ones already scrolled past.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(mContext)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.discCache(new UnlimitedDiscCache(cacheDir,Util.getDiscCacheFileNameGenerator()))
				.discCacheFileNameGenerator(Util.getDiscCacheFileNameGenerator())
				.writeDebugLogs().build();
		ImageLoader.getInstance().init(config);
		
		// One placeholder drawable covers the loading, empty-URI and failure cases; images are
		// kept both in memory and on disk.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.thud_movie_img)
		.showImageForEmptyUri(R.drawable.thud_movie_img)
		.showImageOnFail(R.drawable.thud_movie_img)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.considerExifParams(true)
		.build();
	}

	/**
	 * Returns the footer height once the footer has been built by setListData or updateListData,
	 * even while the button is GONE; before that it returns 0.
	 */
	public int getBottomBtnHeight() {
		int value = 0;

		if (mButtonMore != null) {
			value = (int) getResources().getDimension(R.dimen.moreload_item_height);
		} else {
			value = 0;
		}

		return value;
	}

	/**
	 * 리스트 데이터를 넣는다
	 * 
	 * @param arrayData
	 */
	public void setListData(ArrayList<ProgramDetailListDataObject> arrayData,Boolean isClip) {
		mIsClip = isClip;
		// 데이터를 등록한다
		if (arrayData != null) {
			if (footerView == null) {
				footerView = mInflater.inflate(R.layout.item_list_footer, null);
				addFooterView(footerView);

				mButtonMore = (FrameLayout) footerView.findViewById(R.id.item_list_footer_btn);
				mButtonMore.setVisibility(View.GONE);
			}

			mListAdapter = new ProgramListAdapter(arrayData);
			setAdapter(mListAdapter);
		}
	}

	/**
	 * 리스트 데이터를 업데이트한다.
	 * 
	 * @param arrayData
	 */
	public void updateListData(ArrayList<ProgramDetailListDataObject> arrayData) {
		if (arrayData != null) {
			// 데이터를 등록한다
			if (footerView == null) {
				footerView = mInflater.inflate(R.layout.item_list_footer, null);
				addFooterView(footerView);

				mButtonMore = (FrameLayout) footerView.findViewById(R.id.item_list_footer_btn);
				mButtonMore.setVisibility(View.GONE);
			}
		}

		if (arrayData != null) {
			mListAdapter.clear();
			mListAdapter.addAll(arrayData);

			notifyDataSetChanged();
		}
	}

	/**
	 * Expects the footer to exist. For example, currentSize 20 and totalSize 45 show "(20/45)"
	 * with the listener attached; at 45/45 the listener is removed, so the button stays visible
	 * but does nothing.
	 */
	public void setFooterData(int currentPageNo, int currentSize, int totalSize, View.OnClickListener listener) {
		mButtonMore.setVisibility(View.VISIBLE);

		TextView moreTxt = (TextView) mButtonMore.findViewById(R.id.item_list_footer_txt);
		moreTxt.setText("더보기 ("+currentSize+"/"+totalSize+")");

		mButtonMore.setOnClickListener(listener);
		//마지막 페이지 더보기막기
		if(currentSize>=totalSize){
			mButtonMore.setOnClickListener(null);	
		}		
	}

	/**
	 * Null-guarded, so it is a no-op until the footer has been created.
	 */
	public void showFooterData(boolean isShow) {
		if (mButtonMore != null) {
			mButtonMore.setVisibility(isShow ? View.VISIBLE : View.GONE);
		}
	}
	/**
	 * 이미지 재활용지시
	 */
	public void recycle() {
		if (mListAdapter != null) {
			mListAdapter.recycle();
		}
	}

	/**
	 * Not a ListView method; it only forwards to the current adapter and does nothing before
	 * setListData.
	 */
	public void notifyDataSetChanged() {
		if (mListAdapter != null) {
			mListAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * The URI list is static and synchronized, so it is shared across all lists and loader
	 * threads. A URI fades in over 500 ms only the first time it is displayed in the process;
	 * later loads of the same URI appear at once.
	 */
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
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
	
	@Override
	protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
	}
	


	/**
	 * 리스트용 adapter Class
	 * 
	 */
	class ProgramListAdapter extends ArrayAdapter<ProgramDetailListDataObject> {

	    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
		/**
		 * Weak references let recycle reach every inflated row without keeping rows alive that the
		 * ListView has dropped.
		 */
		private List<WeakReference<View>> mRecycleList = new ArrayList<WeakReference<View>>();
		/** 리스트 뷰에서 사용하는 사용자 정의 뷰 **/
		private LinearLayout mLayoutClick;
		private LinearLayout mLayoutStreamable;
		private ImageView mIco19;
	    private ImageView mImgThumb;
	    private TextView mTxt1;
	    private TextView mTxt2;
	    private TextView mTxt3;
	    private TextView mTxtPlaytime;
	    private ImageView mBtnMore; //더보기
	    
	    
		/**
		 * Resource id 0 is passed because getView inflates its own layout and never uses
		 * ArrayAdapter's default view.
		 */
		public ProgramListAdapter(List<ProgramDetailListDataObject> objects) {

			super(mContext, 0, objects);
		}

		/**
		 * ref.get() may return null for a row that has already been collected; that value goes
		 * straight to Util.recursiveRecycle.
		 */
		public void recycle() {
			for (WeakReference<View> ref : mRecycleList) {
				Util.recursiveRecycle(ref.get(), true);
			}
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// 현재 위치의 DTO객체 얻어오기
			final ProgramDetailListDataObject data = getItem(position);

			// A fresh row is inflated, its child views are stored in a holder set as the tag, and
			// the row is registered for recycle. A reused convertView instead gets its holder back
			// from the tag.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.program_detail_list_item, null);

				mLayoutClick = (LinearLayout) convertView.findViewById(R.id.program_list_ly);
				mLayoutStreamable = (LinearLayout) convertView.findViewById(R.id.list_streamable);
				mIco19 = (ImageView) convertView.findViewById(R.id.list_icon_19);
				mImgThumb = (ImageView) convertView.findViewById(R.id.program_list_thumbnail);
				mTxt1 = (TextView) convertView.findViewById(R.id.program_list_title);
				mTxt2 = (TextView) convertView.findViewById(R.id.program_list_head_copy);
				mTxt3 = (TextView) convertView.findViewById(R.id.program_list_time);
				mTxtPlaytime = (TextView) convertView.findViewById(R.id.program_detail_list_thomb_time);
				mBtnMore = (ImageView) convertView.findViewById(R.id.program_detail_list_btn_more);
				
				
				holder = new ViewHolder();
				holder.layoutStreamable = mLayoutStreamable;
				holder.ico19 = mIco19;
				holder.imgThumb = mImgThumb;
				holder.txt1 = mTxt1;
				holder.txt2 = mTxt2;
				holder.txt3 = mTxt3;
				holder.txtPlayTime = mTxtPlaytime;
				holder.layoutClick = mLayoutClick;
				holder.btnMore = mBtnMore;
				
				convertView.setTag(holder);
				
				mRecycleList.add(new WeakReference<View>(convertView));
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			convertView.setSelected(true);
			
			// INVISIBLE rather than GONE keeps the icon's space, so text alignment is the same for
			// adult and non-adult rows.
			if(data.ADULT_FLG.equals("Y")){
				holder.ico19.setVisibility(View.VISIBLE);
			}else{
				holder.ico19.setVisibility(View.INVISIBLE);
			}
			
			//컨텐츠 보기 (자세히 보기)
			holder.layoutClick.setTag(position);
			holder.layoutClick.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					
					int pos = (Integer)v.getTag();
					ProgramDetailListDataObject obj = (ProgramDetailListDataObject)getItem(pos);	
					// Requires the view's context to be a BaseActivity; any other context fails
					// this cast on click.
					VideoDetailActivity.startVideoDetail(((BaseActivity)mContext),obj.ID);
					
				}
			});
			
			imageLoader.displayImage(data.THUMBNAIL_PATH, holder.imgThumb, options, animateFirstListener);
			
			/**동영상 thumbnail click **/
			holder.imgThumb.setTag(position);
			holder.imgThumb.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int pos = (Integer)v.getTag();
					ProgramDetailListDataObject obj = (ProgramDetailListDataObject)getItem(pos);	
					
					String playTitle = "";
					
					// For one clip type code the label comes first, followed by program title,
					// dotted date and clip title. The other known codes put their bracketed label
					// before clip title, program title and date. An unknown code gets no label,
					// only the title, program and date text.
					if(obj.CLIP_TYPE_CD.equals("2601")){
						//본편
						playTitle = "[본편] " + obj.PROGRAM_TITLE +" | " + Util.changeDateStringFormat(obj.BROAD_DATE, "yyyyMMdd", "yyyy.MM.dd") + " | " +  obj.TITLE;
					}else{					
						if (obj.CLIP_TYPE_CD.equals("2610")) {
							playTitle = "[구간클립] ";
						} else if (obj.CLIP_TYPE_CD.equals("2602")) {
							playTitle = "[예고편] ";
						} else if (obj.CLIP_TYPE_CD.equals("2604")) {
							playTitle = "[스페셜] ";
						} else if (obj.CLIP_TYPE_CD.equals("2612")) {
							playTitle = "[티저] ";
						} else if (obj.CLIP_TYPE_CD.equals("2611")) {
							playTitle = "[트레일러] ";
						} else if (obj.CLIP_TYPE_CD.equals("2603")) {
							playTitle = "[하이라이트] ";
						} 
						playTitle += obj.TITLE + " | " + obj.PROGRAM_TITLE + " | " + Util.changeDateStringFormat(obj.BROAD_DATE, "yyyyMMdd", "yyyy.MM.dd");
					}

					// Only the adult flag, clip code, clip type, a "0" string, the item ID and the
					// built title are filled; every other argument is an empty string.
					MovieDataObject movie = new MovieDataObject("", "", "", "", "", "", "", "", "",obj.ADULT_FLG, obj.CLIP_CD, obj.CLIP_TYPE_CD, "", String.valueOf(0),"", obj.ID,playTitle);			  
					PlayerGateManager.playerTypeCheck(mContext, 0, -1,movie,true);   
				}
			});

			// 각 리스트에 뿌려줄 타이틀을 setting 
			if(mIsClip){
				holder.txt1.setMaxLines(2);
				holder.txt2.setMaxLines(1);
				holder.txt1.setText(data.TITLE);
				holder.txt2.setText(data.PROGRAM_TITLE);
			}else{
				holder.txt1.setMaxLines(1);
				holder.txt2.setMaxLines(2);
				holder.txt1.setText(data.PROGRAM_TITLE);
				holder.txt2.setText(data.TITLE);
			}
			
			// BROAD_DATE is expected as yyyyMMdd and is shown in dotted yyyy.MM.dd form.
			holder.txt3.setText(Util.changeDateStringFormat(data.BROAD_DATE,"yyyyMMdd","yyyy.MM.dd"));
			
			
			holder.txtPlayTime.setText(data.RUNNING_TIME);
			
			//더보기 버튼 (공유하기)
			holder.btnMore.setTag(position);
			// Builds the same title as the thumbnail handler, plus a shorter share text whose
			// title order matches it. Unlike the playback object, this MovieDataObject also
			// carries THUMBNAIL_PATH, and the popup receives the item's INTRO text.
			holder.btnMore.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int pos = (Integer)v.getTag();
					ProgramDetailListDataObject obj = (ProgramDetailListDataObject)getItem(pos);	
					String playTitle = "";
					String share_info = "";
					if(obj.CLIP_TYPE_CD.equals("2601")){
						//본편
						playTitle = "[본편] " + obj.PROGRAM_TITLE +" | " + Util.changeDateStringFormat(obj.BROAD_DATE, "yyyyMMdd", "yyyy.MM.dd") + " | " +  obj.TITLE;
						share_info = obj.PROGRAM_TITLE +" | " +  obj.TITLE;
					}else{					
						if (obj.CLIP_TYPE_CD.equals("2610")) {
							playTitle = "[구간클립] ";
						} else if (obj.CLIP_TYPE_CD.equals("2602")) {
							playTitle = "[예고편] ";
						} else if (obj.CLIP_TYPE_CD.equals("2604")) {
							playTitle = "[스페셜] ";
						} else if (obj.CLIP_TYPE_CD.equals("2612")) {
							playTitle = "[티저] ";
						} else if (obj.CLIP_TYPE_CD.equals("2611")) {
							playTitle = "[트레일러] ";
						} else if (obj.CLIP_TYPE_CD.equals("2603")) {
							playTitle = "[하이라이트] ";
						} 
						playTitle += obj.TITLE + " | " + obj.PROGRAM_TITLE + " | " + Util.changeDateStringFormat(obj.BROAD_DATE, "yyyyMMdd", "yyyy.MM.dd");
						share_info = obj.TITLE +" | " +  obj.PROGRAM_TITLE;
					}
					

					MovieDataObject movie = new MovieDataObject("", "", "", "",obj.THUMBNAIL_PATH, "", "", "", "",obj.ADULT_FLG, obj.CLIP_CD, obj.CLIP_TYPE_CD, "", String.valueOf(0),"", obj.ID,playTitle);
							
					PopupActionOverflow actionOverflow = new PopupActionOverflow(mContext, movie, share_info, obj.INTRO);			
					actionOverflow.show();
				}
			});
			
			return convertView;
		}
	}

	/**
	 * Holds a row's child views so rebinding avoids findViewById; stored as the row view's tag.
	 */
	class ViewHolder {
		LinearLayout layoutStreamable;//스트리밍 불가능 텍스트
		LinearLayout layoutClick;
		
		ImageView ico19;
		ImageView imgThumb;
		TextView txt1;
		TextView txt2;
		TextView txt3;
		TextView txtPlayTime;
		ImageView btnMore; //더보기	
	}
	
	/**
	 * Reassigned in getView before each bind, either from a new ViewHolder or from the reused
	 * row's tag.
	 */
	ViewHolder holder;
	
	
	
}
