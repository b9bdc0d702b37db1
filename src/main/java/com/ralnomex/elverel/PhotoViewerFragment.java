/*
 * Displays one photo in a zoomable, pannable image view inside a pager page. onCreateView
 * configures the shared ImageLoader and display options, then wires the touch handling.
 * onActivityCreated reads the URL back from the fragment arguments and loads the bitmap
 * asynchronously into the view. Touches are fed to a tap/scroll detector and a pinch detector that
 * share mScaleFactor. mIsIntercept records whether the parent has been told not to take the
 * gesture, so pinches and panning on a zoomed image do not become page swipes.
 */
package com.ralnomex.elverel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ralnomex.elverel.base.BaseActivity;
import com.ralnomex.elverel.util.Util;
import com.ralnomex.elverel.view.TouchImageView;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class PhotoViewerFragment extends Fragment implements View.OnClickListener {
	private static final String TAG = "PhotoViewerFragment";
	private static final String BUNDLE_EXTRA_PHOTOURL = "PhotoViewerFragment.PHOTOURL";

	private TouchImageView mImageViewer;

	private BaseActivity mContextBase = null;
	private ImageLoader imageLoader = ImageLoader.getInstance();

	DisplayImageOptions options;
	private File cacheDir;
	
	/**
	 * True while the parent is barred from intercepting touches; it is changed only through
	 * setInterceptEvent.
	 */
	public boolean mIsIntercept = false;

	private final float MINIMUM_SCALE = 1.0f;
	/**
	 * Running zoom target for pinches, starting at 1.1; double tap and the snap-back on release
	 * reset it, so the next pinch starts from a known value.
	 */
	private float mScaleFactor = MINIMUM_SCALE + 0.1f;
	
	public static PhotoViewerFragment newInstance(Context context, String photoUrl) {
		
		PhotoViewerFragment fragment = new PhotoViewerFragment();
		Bundle args = new Bundle();
		// The URL travels in the arguments Bundle, so a fragment the system recreates can read it
		// again in onActivityCreated.
		args.putParcelable(BUNDLE_EXTRA_PHOTOURL, new BundlePhotoUrl(photoUrl));
		fragment.setArguments(args);
		return fragment;
	}

	public PhotoViewerFragment() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mContextBase = (BaseActivity) getActivity();
		View starView = inflater.inflate(R.layout.photo_viewer_fragment, container, false);
		initVariables();
		setUiResource(starView);
		return starView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Bundle args = getArguments();
		BundlePhotoUrl photoUrl = args.getParcelable(BUNDLE_EXTRA_PHOTOURL);
		// The load happens asynchronously and re-initialises the shared ImageLoader config each
		// time a page view is created.
		imageLoader.loadImage(photoUrl.mPotoUrl, options, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				mImageViewer.setImageRotateBitmapResetBase(new TouchImageView.RotateBitmap(loadedImage), true);
			}
		});
	}

	private GestureDetector onGestureListener;
	private ScaleGestureDetector onScaleDetector;
	
	/**
	 * Skips only when interception is already blocked and blocking is asked for again, so repeated
	 * move events don't re-notify the parent. Every other case updates the flag and forwards it to
	 * the touched view's parent.
	 */
	private void setInterceptEvent(View list, boolean intercept){
		if(!(mIsIntercept && intercept)){
			mIsIntercept = intercept;
			list.getParent().requestDisallowInterceptTouchEvent(intercept);
		}
	}
	
	protected void setUiResource(View main) {
		mImageViewer = (TouchImageView) main.findViewById(R.id.photo_viewer_view);
		
		onGestureListener = new GestureDetector(mContextBase, new MyGestureListener());

		onScaleDetector = new ScaleGestureDetector(mContextBase, new MyScaleListener());
		
		mImageViewer.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				try {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						onGestureListener.onTouchEvent(event);
						onScaleDetector.onTouchEvent(event);
						break;
					// Release and cancel reach only the tap detector. A zoom below 1.0 left by a
					// pinch is snapped back to 1.0, and the pinch factor is reset to 1.1.
					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_CANCEL:
						onGestureListener.onTouchEvent(event);
						if (mImageViewer.getScale() < MINIMUM_SCALE) {
							mImageViewer.zoomTo(MINIMUM_SCALE);
							mScaleFactor = MINIMUM_SCALE + 0.1f;
						}
						// Only a real release hands touches back to the parent; a cancel leaves
						// the interception flag as it was.
						if(event.getAction() == MotionEvent.ACTION_UP){
							setInterceptEvent(view, false);
						}
						break;
					default:
						onGestureListener.onTouchEvent(event);
						onScaleDetector.onTouchEvent(event);
						// Blocks the parent while two or more fingers are down or the scale is
						// anything but 1.0. E.g. a drag at scale 2.1 pans the photo instead of
						// swiping the pager.
						boolean isIntercept = (event.getPointerCount() > 1) || mImageViewer.getScale() != MINIMUM_SCALE;
						setInterceptEvent(view, isIntercept);
						break;
					}
					// Consumes each handled event. If a detector or zoom call throws, the message
					// is logged and false leaves the event unhandled.
					return true;
				} catch (Exception exception) {
					Util.wLog(TAG, "mImageViewer.onTouch - Exception=" + exception.getMessage());
				}
				return false;
			}
		});
		mImageViewer.setBackgroundColor(Color.WHITE);
	}

	public void onClick(View view) {
	}

	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * Static and synchronized, so it is shared by all listeners. It remembers which URIs have
		 * already faded in, so the 500 ms animation runs only on each URI's first display.
		 */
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

	protected void initVariables() {
		cacheDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "Mnet TV/cache");
		// Loader threads run two steps below normal priority. LIFO order serves the newest request
		// first, and only one decoded size of each image is kept in memory.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(mContextBase)
		.threadPriority(Thread.NORM_PRIORITY - 2)
		.denyCacheImageMultipleSizesInMemory()
		.tasksProcessingOrder(QueueProcessingType.LIFO)
		.discCache(new UnlimitedDiscCache(cacheDir, Util.getDiscCacheFileNameGenerator()))
		.discCacheFileNameGenerator(Util.getDiscCacheFileNameGenerator())
		.writeDebugLogs()
		.build();

		ImageLoader.getInstance().init(config);
		// Sets no placeholder image for loading, empty URIs or failures; bitmaps are cached in
		// memory and on disk, and EXIF orientation is applied.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(null)
		.showImageForEmptyUri(null)
		.showImageOnFail(null)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.considerExifParams(true)
		.build();
	}


	/**
	 * Parcelable wrapper for one URL string; writeToParcel and the Parcel constructor must write
	 * and read the same field in the same order.
	 */
	public static class BundlePhotoUrl implements Parcelable {

		public BundlePhotoUrl(String potoUrl) {
			mPotoUrl = potoUrl;
		}

		public BundlePhotoUrl() {
		}

		public BundlePhotoUrl(Parcel in) {
			mPotoUrl = in.readString();
		}

		public String mPotoUrl;

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(mPotoUrl);
		}

		public static final Parcelable.Creator<BundlePhotoUrl> CREATOR
		= new Parcelable.Creator<BundlePhotoUrl>() {
			public BundlePhotoUrl createFromParcel(Parcel in) {
				return new BundlePhotoUrl(in);
			}

			public BundlePhotoUrl[] newArray(int size) {
				return new BundlePhotoUrl[size];
			}
		};
	}

	private class MyGestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			return true;
		}

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			TouchImageView view = mImageViewer;

			// Toggles between zoom levels: above 2.0 it returns to 1.0, otherwise it zooms to 2.1
			// at the tap point. E.g. a tap at scale 1.0 gives 2.1, and a second tap returns to
			// 1.0.
			if (view.getScale() > MINIMUM_SCALE + 1.0f) {
				view.zoomTo(MINIMUM_SCALE);
				mScaleFactor = MINIMUM_SCALE + 0.1f;
			} else {
				view.zoomToPoint(MINIMUM_SCALE + 1.1f, e.getX(), e.getY());
				mScaleFactor = MINIMUM_SCALE + 1.1f;
			}

			return true;
		}

		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			TouchImageView view = mImageViewer;
			// Pans only when zoomed in. The distances are the previous position minus the current
			// one, so they are negated to move the image with the finger.
			if (view.getScale() > MINIMUM_SCALE) {
				view.postTranslateCenter(-distanceX, -distanceY);
			}
			return true;
		}
	}

	private class MyScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			// The detector's factor is relative to the previous scale event, so it is multiplied
			// in; e.g. 1.1 followed by a 1.2 step gives 1.32.
			mScaleFactor *= detector.getScaleFactor();
			mImageViewer.zoomToPoint(mScaleFactor, detector.getFocusX(), detector.getFocusY());
			Util.iLog(TAG, "onScale - mScaleFactor=" + mScaleFactor + ", detector.getScaleFactor()=" + detector.getScaleFactor());
			return true;
		}
		
		@Override
		public boolean onScaleBegin(ScaleGestureDetector detector) {
			return true;
		}
		
		@Override
		public void onScaleEnd(ScaleGestureDetector detector) {
		}
	}
}
