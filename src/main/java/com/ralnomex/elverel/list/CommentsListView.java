/*
 * A ListView of comments whose rows show differently for each comment type and forward the user's
 * per-row button taps to one registered OnCommentListItemListener. Construction configures the
 * shared ImageLoader that fetches comment images. setListData must run with non-null data before
 * the footer methods, because it inflates the footer and creates the adapter they use. The inner
 * adapter binds each row in getView through a ViewHolder and stores the row position as a tag on
 * every button, so the click handlers can look up the item when tapped.
 * AnimateFirstDisplayListener fades an image in only the first time its URI finishes loading.
 */
package com.ralnomex.elverel.list;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Environment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralnomex.elverel.R;
import com.ralnomex.elverel.data.CommentData;
import com.ralnomex.elverel.login.LoginInfo;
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
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class CommentsListView extends ListView {

	public interface OnCommentListItemListener {
		public void onClickLikeButton(View view, CommentData data);

		public void onClickHateButton(View view, CommentData data);

		public void onClickReportButton(View view, CommentData data);

		public void onClickEditDoneButton(View view, CommentData data, String comment);

		public void onClickUnLikeButton(View view, CommentData data);

		public void onClickUnHateButton(View view, CommentData data);

		public void onClickImageButton(View view, CommentData data);
		
		public void onClickDeleteButton(View view, CommentData data);
	}

	/**
	 * Per-image display settings passed to every displayImage call made by the adapter; built in
	 * initListView.
	 */
	DisplayImageOptions options;
	/**
	 * The list the adapter was built on; getListSize, getSongListData and listClear all read or
	 * change it.
	 */
	private ArrayList<CommentData> mCommentListData;
	private Context mContext;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private File cacheDir;
	/**
	 * The tappable area inside the footer; it stays null until setListData or updateListData runs
	 * with non-null data, so the footer methods depend on one of those calls coming first.
	 */
	private FrameLayout mButtonMore;
	private View footerView = null;
	private LayoutInflater mInflater;
	private VideoDetailCommentListAdapter listAdapter;
	/**
	 * Receives every row button action; while it is null, taps only show the alert or toast paths
	 * and forward nothing.
	 */
	private OnCommentListItemListener mOnCommentListItemListener = null;

	public CommentsListView(Context context) {
		super(context);
		mContext = context;
		initListView();
	}

	public CommentsListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initListView();
	}

	public void setOnVideoListItemListener(OnCommentListItemListener listener) {
		this.mOnCommentListItemListener = listener;
	}

	/**
	 * Called from both constructors, so each new instance calls init again on the process-wide
	 * ImageLoader singleton with this configuration.
	 */
	public void initListView() {
		setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

		setDividerHeight(0);
		setFadingEdgeLength(0);
		setCacheColorHint(0);

		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// The disk cache is a folder under external storage, and the file name generator from Util
		// is given to both the cache and the builder, so cached files are named the same way in
		// both places.
		cacheDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "Mnet TV" + "/cache");
		// Loader threads run two steps below normal priority. LIFO order starts the most recently
		// requested image first, which is usually a row that has just scrolled into view. Only one
		// size of each image is kept in memory.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(mContext).threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory().tasksProcessingOrder(QueueProcessingType.LIFO)
				.discCache(new UnlimitedDiscCache(cacheDir, Util.getDiscCacheFileNameGenerator()))
				.discCacheFileNameGenerator(Util.getDiscCacheFileNameGenerator()).writeDebugLogs().build();
		ImageLoader.getInstance().init(config);

		// Null loading, empty and failure images mean no placeholder is shown. Images are cached
		// in memory and on disk, and EXIF orientation is applied.
		options = new DisplayImageOptions.Builder().showImageOnLoading(null).showImageForEmptyUri(null)
				.showImageOnFail(null).cacheInMemory(true).cacheOnDisc(true).considerExifParams(true).build();
	}

	
	/**
	 * Null input is ignored. The footer is added only on the first non-null call, so repeated
	 * calls do not stack footers. Each call builds a new adapter on the given list itself, so
	 * later changes to that list reach the rows once notifyDataSetChanged is called.
	 */
	public void setListData(ArrayList<CommentData> arrayData) {
		if (arrayData != null) {
			if (footerView == null) {
				footerView = mInflater.inflate(R.layout.item_list_footer, null);

				addFooterView(footerView);
				mButtonMore = (FrameLayout) footerView.findViewById(R.id.item_list_footer_btn);
				// The footer starts hidden; setFooterData or showFooterData make it visible.
				mButtonMore.setVisibility(View.GONE);
			}
			mCommentListData = arrayData;
			listAdapter = new VideoDetailCommentListAdapter(mCommentListData);
			setAdapter(listAdapter);
		}
	}

	/**
	 * Like setListData it adds the footer once, but it keeps the current adapter and only stores
	 * the list and asks the adapter to redraw.
	 */
	public void updateListData(ArrayList<CommentData> arrayData) {
		if (arrayData != null && footerView == null) {
			footerView = mInflater.inflate(R.layout.item_list_footer, null);

			addFooterView(footerView);
			mButtonMore = (FrameLayout) findViewById(R.id.item_list_footer_btn);
			mButtonMore.setVisibility(View.GONE);
		}

		if (arrayData != null) {
			mCommentListData = arrayData;
			notifyDataSetChanged();
		}
	}

	/**
	 * Shows the footer with a count label, for example (10/20) when currentSize is 10 and
	 * totalSize is 20. The listener is kept while currentSize < totalSize. At 20/20 or more it is
	 * removed, so the footer still shows but taps do nothing. currentPageNo is not read.
	 */
	public void setFooterData(int currentPageNo, int currentSize, int totalSize, OnClickListener listener) {
		mButtonMore.setVisibility(View.VISIBLE);
		TextView moreTxt = (TextView) mButtonMore.findViewById(R.id.item_list_footer_txt);
		moreTxt.setText("더보기 (" + currentSize + "/" + totalSize + ")");
		mButtonMore.setOnClickListener(listener);
		if (currentSize >= totalSize) {
			mButtonMore.setOnClickListener(null);
		}
	}

	/**
	 * Safe to call before the footer exists; it then does nothing.
	 */
	public void showFooterData(boolean isShow) {
		if (mButtonMore != null) {
			mButtonMore.setVisibility(isShow ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * Returns the footer height from dimens once the footer has been created, whether it is
	 * visible or not, and 0 before that.
	 */
	public int getBottomBtnHeight() {
		return mButtonMore != null ? (int) getResources().getDimension(R.dimen.moreload_item_height) : 0;
	}

	/**
	 * Passes every row view the adapter has inflated to Util.recursiveRecycle; rows that were
	 * garbage collected come through as null from their weak references.
	 */
	public void recycle() {
		if (listAdapter != null) {
			listAdapter.recycle();
		} 
	}
	
	public void setEndOfData() {
	}

	/**
	 * Redraws through the adapter; before setListData has created one, this is a no-op.
	 */
	public void notifyDataSetChanged() {
		if (listAdapter != null) {
			listAdapter.notifyDataSetChanged();
		}
	}

	public int getListSize() {
		return mCommentListData == null ? 0 : mCommentListData.size();
	}

	public ArrayList<CommentData> getSongListData() {
		return mCommentListData;
	}

	/**
	 * Empties the shared list in place, so the adapter sees it empty too, but rows are not redrawn
	 * until notifyDataSetChanged is called.
	 */
	public void listClear() {
		if (mCommentListData != null && mCommentListData.size() > 0) {
			mCommentListData.clear();
		}
	}

	class VideoDetailCommentListAdapter extends ArrayAdapter<CommentData> {

		/**
		 * One listener per adapter, but the set of already shown URIs it checks is static and
		 * shared by all of them.
		 */
		private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
		/**
		 * Weak references to every inflated row view, kept only for recycle(), so this list does
		 * not keep detached rows alive.
		 */
		private List<WeakReference<View>> mRecycleList = new ArrayList<WeakReference<View>>();

		public VideoDetailCommentListAdapter(List<CommentData> objects) {
			super(mContext, 0, objects);
		}

		public void recycle() {
			for (WeakReference<View> ref : this.mRecycleList) {
				Util.recursiveRecycle(ref.get(), true);
			}
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final int itemPosition = position;

			// A new row is inflated only when the ListView has none to reuse. Its view lookups are
			// stored as the row's tag so reused rows skip findViewById.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.video_detail_comment_list_item, null,
						false);
				holder = new ViewHolder();
				holder.mImgCommentImage = (ImageView) convertView.findViewById(R.id.comment_list_image);
				holder.mImgCommentTag = (ImageView) convertView.findViewById(R.id.main_video_comment_list_img_tag);
				holder.mTxtUsername = (TextView) convertView.findViewById(R.id.main_video_comment_list_txt_username);
				holder.mTxtTime = (TextView) convertView.findViewById(R.id.main_video_comment_list_txt_time);
				holder.mReportButton = (View) convertView.findViewById(R.id.main_video_comment_list_btn_report);
				holder.mTxtContent = (TextView) convertView.findViewById(R.id.main_video_comment_list_txt_content);
				holder.mLikeButton = (Button) convertView.findViewById(R.id.main_video_comment_list_btn_like);
				holder.mHateButton = (Button) convertView.findViewById(R.id.main_video_comment_list_btn_hate);
				holder.mEditButton = (ImageView) convertView.findViewById(R.id.main_video_comment_list_btn_edit);
				holder.mDeleteButton = (ImageView) convertView.findViewById(R.id.main_video_comment_list_btn_delete);

				convertView.setTag(holder);

				// Only newly inflated rows are added, so each row view is listed once however
				// often it is rebound.
				mRecycleList.add(new WeakReference<View>(convertView));
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			convertView.setSelected(true);
			// An empty click listener makes the row itself clickable, so a tap on the row body is
			// consumed here and does nothing.
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
				}
			});

			CommentData item = (CommentData) getItem(itemPosition);

			// comment types: 0 = all notice, 1 = notice, 2 = best, 3 = normal
			switch (item.getCommentType()) {
			case 2: {
				holder.mImgCommentTag.setBackgroundResource(R.drawable.comment_ic_best);
				holder.mImgCommentTag.setVisibility(View.VISIBLE);
				holder.mTxtUsername.setVisibility(View.VISIBLE);
				holder.mReportButton.setVisibility(View.VISIBLE);
				break;
			}
			// Type 3 leaves the buttons and the image to the second switch, which decides them by
			// whether the logged-in user wrote the comment.
			case 3: {
				holder.mImgCommentTag.setVisibility(View.GONE);
				holder.mTxtUsername.setVisibility(View.VISIBLE);
				break;
			}
			case 1: {
				holder.mImgCommentTag.setBackgroundResource(R.drawable.comment_ic_notice);
				holder.mImgCommentTag.setVisibility(View.VISIBLE);
				holder.mImgCommentImage.setVisibility(View.GONE);
				holder.mTxtUsername.setVisibility(View.GONE);
				holder.mLikeButton.setVisibility(View.GONE);
				holder.mHateButton.setVisibility(View.GONE);
				holder.mEditButton.setVisibility(View.GONE);
				holder.mDeleteButton.setVisibility(View.GONE);
				holder.mReportButton.setVisibility(View.GONE);
				break;
			}
			case 0: {
				holder.mImgCommentTag.setBackgroundResource(R.drawable.comment_ic_allnotice);
				holder.mImgCommentTag.setVisibility(View.VISIBLE);
				holder.mImgCommentImage.setVisibility(View.GONE);
				holder.mTxtUsername.setVisibility(View.GONE);
				holder.mLikeButton.setVisibility(View.GONE);
				holder.mHateButton.setVisibility(View.GONE);
				holder.mEditButton.setVisibility(View.GONE);
				holder.mDeleteButton.setVisibility(View.GONE);
				holder.mReportButton.setVisibility(View.GONE);
				break;
			}
			default:
				break;
			}

			// Fills text and the state that depends on the data. Types 0 and 1 only set text,
			// because the first switch already hid their buttons and image.
			switch (item.getCommentType()) {
			case 2: {
				CommentData.BestComment bestComment = (CommentData.BestComment) item;

				holder.mTxtUsername.setText(bestComment.USER_NM);
				holder.mTxtTime.setText(bestComment.CREATE_DT);
				holder.mTxtContent.setText(bestComment.CONTENTS);
				holder.mLikeButton.setVisibility(View.VISIBLE);
				holder.mHateButton.setVisibility(View.VISIBLE);
				holder.mEditButton.setVisibility(View.GONE);
				holder.mDeleteButton.setVisibility(View.GONE);
				holder.mTxtContent.setVisibility(View.VISIBLE);

				// A SYMPATH_CNT of 1 means a reaction is already recorded for this comment, and
				// both buttons get the first colour; any other value gives the second colour.
				if(bestComment.SYMPATH_CNT == 1) {
					holder.mLikeButton.setTextColor(Color.parseColor("#a5a5a5"));
					holder.mHateButton.setTextColor(Color.parseColor("#a5a5a5"));
					
				} else {
					holder.mLikeButton.setTextColor(Color.parseColor("#33bae2"));
					holder.mHateButton.setTextColor(Color.parseColor("#33bae2"));
				}

				if (!TextUtils.isEmpty(bestComment.IMAGE_URL)) {
					holder.mImgCommentImage.setVisibility(View.VISIBLE);
					imageLoader.displayImage(bestComment.IMAGE_URL, holder.mImgCommentImage, options,
							animateFirstListener);
				} else {
					holder.mImgCommentImage.setVisibility(View.GONE);
				}

				holder.mLikeButton.setText(String.valueOf(bestComment.LIKE_CNT));
				holder.mHateButton.setText(String.valueOf(bestComment.HATE_CNT));
				break;
			}
			case 3: {
				CommentData.NormalComment normalComment = (CommentData.NormalComment) item;
				holder.mTxtUsername.setText(normalComment.USER_NM);
				holder.mTxtTime.setText(normalComment.CREATE_DT);
				holder.mTxtContent.setText(normalComment.CONTENTS);

				// When the logged-in user wrote the comment, edit and delete replace like, hate
				// and report. In that case the like and hate counts are not rewritten, so they
				// keep any text left from an earlier binding of the reused row.
				if(normalComment.USER_ID.equals(LoginInfo.getInstance().getAccessLoginId())) {
					holder.mLikeButton.setVisibility(View.GONE);
					holder.mHateButton.setVisibility(View.GONE);
					holder.mEditButton.setVisibility(View.VISIBLE);
					holder.mDeleteButton.setVisibility(View.VISIBLE);
					holder.mTxtContent.setVisibility(View.VISIBLE);
					holder.mReportButton.setVisibility(View.GONE);
				} else {
					holder.mLikeButton.setVisibility(View.VISIBLE);
					holder.mHateButton.setVisibility(View.VISIBLE);
					holder.mEditButton.setVisibility(View.GONE);
					holder.mDeleteButton.setVisibility(View.GONE);
					holder.mTxtContent.setVisibility(View.VISIBLE);
					
					holder.mReportButton.setVisibility(View.VISIBLE);
					if(normalComment.SYMPATH_CNT == 1) {
						holder.mLikeButton.setTextColor(Color.parseColor("#a5a5a5"));
						holder.mHateButton.setTextColor(Color.parseColor("#a5a5a5"));
						
					} else {
						holder.mLikeButton.setTextColor(Color.parseColor("#33bae2"));
						holder.mHateButton.setTextColor(Color.parseColor("#33bae2"));
					}
					
					holder.mLikeButton.setText(String.valueOf(normalComment.LIKE_CNT));
					holder.mHateButton.setText(String.valueOf(normalComment.HATE_CNT));
				}

				if (!TextUtils.isEmpty(normalComment.IMAGE_URL)) {
					holder.mImgCommentImage.setVisibility(View.VISIBLE);

					imageLoader.displayImage(normalComment.IMAGE_URL, holder.mImgCommentImage, options,
							animateFirstListener);
				} else {
					holder.mImgCommentImage.setVisibility(View.GONE);
				}
				break;
			}
			case 1: {
				CommentData.NoticeComment noticeComment = (CommentData.NoticeComment) item;
				holder.mTxtUsername.setText(noticeComment.USER_NM);
				holder.mTxtTime.setText(noticeComment.CREATE_DT);
				holder.mTxtContent.setText(noticeComment.CONTENTS);
				break;
			}
			case 0: {
				CommentData.AllNoticeComment allNoticeComment = (CommentData.AllNoticeComment) item;
				holder.mTxtUsername.setText(allNoticeComment.USER_NM);
				holder.mTxtTime.setText(allNoticeComment.CREATE_DT);
				holder.mTxtContent.setText(allNoticeComment.CONTENTS);
				break;
			}
			default:
				break;
			}

			// Each bind rewrites the position tags, so a reused row's buttons always point at the
			// item they show now rather than the one they showed before.
			holder.mEditButton.setTag(itemPosition);
			holder.mDeleteButton.setTag(itemPosition);
			holder.mLikeButton.setTag(itemPosition);
			holder.mHateButton.setTag(itemPosition);
			holder.mReportButton.setTag(itemPosition);
			holder.mImgCommentImage.setTag(itemPosition);

			holder.mEditButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					int pos = (Integer) v.getTag();

					// The comment's current CONTENTS is passed as the edit text, so the listener
					// receives the stored text and not new input.
					CommentData.NormalComment item = (CommentData.NormalComment)getItem(pos);
					
					if (mOnCommentListItemListener != null) {
						mOnCommentListItemListener.onClickEditDoneButton(v, item, item.CONTENTS);
					}
				}
			});

			holder.mDeleteButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					int pos = (Integer) v.getTag();

					CommentData item = (CommentData) getItem(pos);

					if (mOnCommentListItemListener != null) {
						mOnCommentListItemListener.onClickDeleteButton(v, item);
					}
				}
			});
			
			holder.mLikeButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					int pos = (Integer) v.getTag();

					CommentData.NormalComment item = (CommentData.NormalComment) getItem(pos);
					
					// A best comment (type 2) written by the logged-in user gets an alert and no
					// callback.
					if (item.getCommentType() == 2 && item.USER_ID.equals(LoginInfo.getInstance().getAccessLoginId())) {
						Util.showAlertMsg(mContext, "알림", "내 글에는 공감, 비공감할 수 없습니다.", "확인", null);
					} else {
						// With a reaction already recorded, only SYMPATH_FLAG 1 forwards an
						// un-like. For example, SYMPATH_CNT 1 with SYMPATH_FLAG 2 shows a toast
						// and calls nothing. With no reaction recorded, a like is forwarded.
						if(item.SYMPATH_CNT == 1) {
							if(item.SYMPATH_FLAG == 1) {
								if (mOnCommentListItemListener != null) {
									mOnCommentListItemListener.onClickUnLikeButton(v, item);
								}
							} else {
								Toast.makeText(mContext, "이미 비공감하였습니다.", Toast.LENGTH_SHORT).show();
							}
						} else {
							if (mOnCommentListItemListener != null) {
								mOnCommentListItemListener.onClickLikeButton(v, item);
							}
						}
					}				
				}
			});

			holder.mHateButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					int pos = (Integer) v.getTag();

					CommentData.NormalComment item = (CommentData.NormalComment) getItem(pos);

					if (item.getCommentType() == 2 && item.USER_ID.equals(LoginInfo.getInstance().getAccessLoginId())) {
						Util.showAlertMsg(mContext, "알림", "내 글에는 공감, 비공감할 수 없습니다.", "확인", null);
					} else {
						// Mirrors the like handler: with a reaction recorded, only SYMPATH_FLAG 2
						// forwards an un-hate and any other flag shows a toast; otherwise a hate
						// is forwarded.
						if(item.SYMPATH_CNT == 1) {
							if(item.SYMPATH_FLAG == 2) {
								if (mOnCommentListItemListener != null) {
									mOnCommentListItemListener.onClickUnHateButton(v, item);
								}
							} else {
								Toast.makeText(mContext, "이미 공감하였습니다.", Toast.LENGTH_SHORT).show();
							}
						} else {
							if (mOnCommentListItemListener != null) {
								mOnCommentListItemListener.onClickHateButton(v, item);
							}
						}
					}
						
				}
			});

			holder.mReportButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					int pos = (Integer) v.getTag();

					CommentData.NormalComment item = (CommentData.NormalComment) getItem(pos);
					
					// Same own-comment check as like and hate: for a type 2 item by the logged-in
					// user, an alert is shown and no report is forwarded.
					if (item.getCommentType() == 2 && item.USER_ID.equals(LoginInfo.getInstance().getAccessLoginId())) {
						Util.showAlertMsg(mContext, "알림", "내 글에는 신고할 수 없습니다.", "확인", null);
					} else {
						if (mOnCommentListItemListener != null) {
							mOnCommentListItemListener.onClickReportButton(v, item);
						}
					}
				}
			});

			holder.mImgCommentImage.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					int pos = (Integer) v.getTag();

					CommentData.NormalComment item = (CommentData.NormalComment) getItem(pos);

					// An empty or null IMAGE_URL forwards nothing, matching getView, which hides
					// the image for those items.
					if (!TextUtils.isEmpty(item.IMAGE_URL)) {
						if (mOnCommentListItemListener != null) {
							mOnCommentListItemListener.onClickImageButton(v, item);
						}
					}
				}
			});

			return convertView;
		}
	}

	@Override
	protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
	}

	/**
	 * 댓글 리스트 뷰 홀더
	 */
	class ViewHolder {
		ImageView mImgCommentImage = null, mImgCommentTag = null;
		TextView mTxtUsername = null, mTxtTime = null;
		View mReportButton = null;
		TextView mTxtContent = null;
		Button mLikeButton = null, mHateButton = null;
		ImageView mEditButton = null, mDeleteButton = null;
	}

	/**
	 * The holder for the row being bound. getView sets it before any use on every call, so its
	 * value is only meaningful during a single getView call.
	 */
	ViewHolder holder;

	// ////////////////////////////////////////////////////////////////////
	// ImageLoader util
	// ////////////////////////////////////////////////////////////////////
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {
		/**
		 * Static and synchronized, so it is shared by all adapters in the process and may be
		 * updated from loader callback threads. It gains one entry for each distinct URI that
		 * completes loading.
		 */
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			// A failed or empty load gives a null bitmap, and then nothing is animated or
			// recorded.
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// The first completed load of a URI fades in over 500 ms and records the URI.
				// Later loads of the same URI, such as when the row scrolls back into view, appear
				// without animation.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}
}
