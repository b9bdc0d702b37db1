/*
 * Lays out photos from URLs in two side-by-side vertical columns, with an optional load-more
 * footer beneath them. init configures the shared Universal Image Loader singleton and builds the
 * column and footer containers. addPhoto then creates an image view, places it in the column
 * holding fewer photos and starts an asynchronous load. Tapping a photo reports its URL to the
 * listener set by setOnItemListener. A static listener fades in each URL only the first time it
 * loads successfully.
 */
package com.ralnomex.elverel.list;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnomex.elverel.R;
import com.ralnomex.elverel.util.Util;
import com.ralnomex.elverel.view.ScaleFitImageView;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class PhotoPinterestGridView extends LinearLayout {

    /**
     * The same singleton that init configures.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();
    DisplayImageOptions options;

    private Context mContext;

    private static final String TAG = "PhotoPinterestLayout";
    private LayoutInflater mInflater;
    private LinearLayout mLine01Layout;
    private LinearLayout mLine02Layout;
    private File cacheDir;
    private View footerView = null;
    private FrameLayout mButtonMore;
    private LinearLayout mFooterLayout;
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

    public interface OnPhotoPinterestListener {
        void onItemClick(String url);
    }

    private OnPhotoPinterestListener mOnPhotoPinterestListener = null;

    public PhotoPinterestGridView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public PhotoPinterestGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    private void init() {
        // The disc cache lives in a fixed folder under external storage. One file name generator
        // names files for both the cache instance and the configuration.
        cacheDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "Mnet TV/cache");
        // A thread priority of 5 - 2 = 3 keeps decoding below normal priority. LIFO loads the most
        // recently requested photos first, and only one decoded size per URI is kept in memory.
        // init is called on the process-wide instance that every getInstance caller shares.
        @SuppressWarnings("deprecation")
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(mContext)
            .threadPriority(Thread.NORM_PRIORITY - 2)
            .denyCacheImageMultipleSizesInMemory()
            .tasksProcessingOrder(QueueProcessingType.LIFO)
            .discCache(new UnlimitedDiscCache(cacheDir, Util.getDiscCacheFileNameGenerator()))
            .discCacheFileNameGenerator(Util.getDiscCacheFileNameGenerator())
            .writeDebugLogs()
            .build();
        ImageLoader.getInstance().init(config);

        // Null placeholders leave the view empty while loading, for an empty URI and on failure.
        // Results are cached in memory and on disc, and EXIF orientation is honoured.
        options = new DisplayImageOptions.Builder()
            .showImageOnLoading(null)
            .showImageForEmptyUri(null)
            .showImageOnFail(null)
            .cacheInMemory(true)
            .cacheOnDisc(true)
            .considerExifParams(true)
            .build();

        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        setOrientation(VERTICAL);
        setBackgroundColor(Color.parseColor("#ffffff"));

        int padding = (int) getResources().getDimension(R.dimen.photo_pinterest_layout_padding);

        LinearLayout baseLayout = new LinearLayout(mContext);
        baseLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        baseLayout.setPadding(padding, padding, padding, padding);
        baseLayout.setOrientation(HORIZONTAL);

        // Both columns have width MATCH_PARENT and weight 1 in a horizontal row, so they split the
        // row width equally.
        mLine01Layout = new LinearLayout(mContext);
        mLine01Layout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1.0f));
        mLine01Layout.setOrientation(VERTICAL);
        baseLayout.addView(mLine01Layout);

        mLine02Layout = new LinearLayout(mContext);
        mLine02Layout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1.0f));
        mLine02Layout.setOrientation(VERTICAL);
        baseLayout.addView(mLine02Layout);

        addView(baseLayout);

        // The footer container sits below the columns and stays empty until setFooterData inflates
        // the button into it.
        mFooterLayout = new LinearLayout(mContext);
        mFooterLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mFooterLayout.setOrientation(VERTICAL);

        addView(mFooterLayout);
    }

    /**
     * Inflates and attaches the footer once; later calls only update it. The label shows loaded
     * and total counts, e.g. (20/45). The listener stays attached even when currentSize reaches
     * totalSize, and currentPageNo is not read.
     */
    public void setFooterData(int currentPageNo, int currentSize, int totalSize, OnClickListener listener) {
        if (footerView == null) {
            footerView = mInflater.inflate(R.layout.item_list_footer, null);
            mFooterLayout.addView(footerView);
            mButtonMore = (FrameLayout) footerView.findViewById(R.id.item_list_footer_btn);
        }

        mButtonMore.setVisibility(View.VISIBLE);

        TextView moreTxt = (TextView) mButtonMore.findViewById(R.id.item_list_footer_txt);
        moreTxt.setText("더보기 (" + currentSize + "/" + totalSize + ")");

        mButtonMore.setOnClickListener(listener);
    }

    /**
     * Has no effect before setFooterData has created the button.
     */
    public void showFooterData(boolean isShow) {
        if (mButtonMore != null) {
            mButtonMore.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    public void setOnItemListener(OnPhotoPinterestListener listener) {
        mOnPhotoPinterestListener = listener;
    }

    public void addPhoto(String imageUrl) {

        int padding = (int) getResources().getDimension(R.dimen.photo_pinterest_image_padding);

        ScaleFitImageView imageView = new ScaleFitImageView(mContext);
        imageView.setLayoutParams(new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        imageView.setPadding(padding, padding, padding, padding);
        // The URL is stored on the view tag, so the click handler reads it from whichever view was
        // tapped. Clicks are ignored while no listener is set.
        imageView.setTag(imageUrl);
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String imageUrl = (String) v.getTag();
                if (mOnPhotoPinterestListener != null) {
                    mOnPhotoPinterestListener.onItemClick(imageUrl);
                }
            }
        });

        ViewGroup photoSlop = getPhotoSlop();
        photoSlop.addView(imageView);

        // Loading is asynchronous: the view already sits in its column with no image, and
        // animateFirstListener fades it in when the bitmap arrives.
        imageLoader.displayImage(imageUrl, imageView, options, animateFirstListener);

    }

    // Picks the column holding fewer photos, preferring the first one on a tie.
    private ViewGroup getPhotoSlop() {
        int line01_childes = mLine01Layout.getChildCount();
        int line02_childes = mLine02Layout.getChildCount();

        // Balances by photo count, not height. Columns holding 4 and 3 photos send the next one to
        // the second column, and 3 and 3 send it to the first, so the columns can end up with
        // different heights.
        return line01_childes > line02_childes ? mLine02Layout : mLine01Layout;
    }

    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        /**
         * Being static, this fade-in memory is shared by every grid instance for the life of the
         * process. The synchronized wrapper guards the list against concurrent access, and
         * contains scans it linearly.
         */
        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // A URI fades in over 500 ms only on its first successful load; later displays of the
            // same URI appear at once.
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
}
