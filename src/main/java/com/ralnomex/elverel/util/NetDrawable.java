/*
 * Drawable that shows an image given by URL or file path, painting a default drawable until the
 * bitmap is ready. The first draw with no cached bitmap starts a low-priority background thread
 * that reads the image from a local file or downloads it, downscales downloads, and stores the
 * result in a class-wide list shared by all instances and guarded by synchronizing on that list.
 * The loader then posts to a handler so that invalidateSelf runs on the thread that built the
 * drawable, and the next draw finds the cached bitmap. Downloaded images are also saved as PNG
 * under an external storage folder, and a static cleanup deletes that folder's files either all at
 * once or by age.
 */
package com.ralnomex.elverel.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.apache.http.util.ByteArrayBuffer;

public class NetDrawable extends Drawable {
	private static final String LOG_TAG = NetDrawable.class.getSimpleName();
	
	
	
	private final int ID_MILISECOND_TIMEEOUT_CONNECTION = 10000;
	private final int ID_MILISECOND_READ_CONNECTION = 10000;
	private final int SIZE_BUFFER = 4096;
	private final int SIZE_CAPACITY = 16 * 1024;
	private final int ID_HANDLER_NEED_INVALIDATE = 1001;	
	/**
	 * Upper bound on bitmapInfoArray entries; the loader evicts the oldest entries before each
	 * add, which keeps the list at or below this count.
	 */
	private final int MAX_MEMORY_CACHING_CNT = 100; 
	/**
	 * Age in days after which deleteDownloadedImages, when not deleting everything, removes a
	 * saved file.
	 */
	private final static int LOCAL_KEEPING_DATE = 7; 
	
	/**
	 * Process-wide cache in insertion order, looked up by image path; every access synchronizes on
	 * this list because loader threads and drawing touch it concurrently.
	 */
	private static ArrayList<BitmapInfo> bitmapInfoArray = new ArrayList<BitmapInfo>();
	private Context m_context = null;
	
	private String m_imagePath = null;
	private String m_imageDirPath = null;
	private Drawable m_drawableDefault = null;
	private int m_width = 100, m_height = 100;
	private Paint m_paint = null;
	private Rect m_rtBounds = null;
	private Rect m_rtBitmapBounds = null;
	
	/**
	 * 0 means idle; draw raises it to 1 before starting a loader, each load attempt adds 1, and a
	 * successful load resets it to 0.
	 */
	private int m_bitmapLoadingState = 0;
	private RunnableLoadBitmap m_bitmapLoadThread = null;
	private boolean m_adult = false;
	/**
	 * Badge bitmap drawn over images flagged as adult; nothing in this class assigns it.
	 */
	public static Bitmap m_bitmapAdult = null;
	private boolean isReflecting = false;
	
	private OnDrawFinishListener mOnDrawFinishListener = null;
	public void setOnDrawFinishListener(OnDrawFinishListener onDrawFinishListener) {
		mOnDrawFinishListener = onDrawFinishListener;
	}
	public interface OnDrawFinishListener {
		public void OnDrawFinish();
	}
	
	
	@Override
	public void finalize() {
		clear();
	}
	
	public void clear()
	{
	}
	
	public static void clearAll() {
		if ( bitmapInfoArray != null ) {
			synchronized ( bitmapInfoArray ) {
				// recycle every cached bitmap, then drop all entries
				for ( int i = 0 ; i < bitmapInfoArray.size() ; i ++ ) {
					if ( bitmapInfoArray.get(i).bitmap.isRecycled() == false ) {
						bitmapInfoArray.get(i).bitmap.recycle();
						bitmapInfoArray.get(i).bitmap = null;
					}
				}
				bitmapInfoArray.clear();
			}
		}
	}

	public NetDrawable(Context context) {
		m_context = context;
		m_imageDirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Mnettv/.image";
	}
	
	/**
	 * The size set here is replaced by onBoundsChange whenever bounds change, and draw uses
	 * whichever was set last.
	 */
	public void setInfo(String imagePath, int width, int height, Drawable drawableDefault, boolean isAdult) {
		m_imagePath = imagePath;
		m_width = width;
		m_height = height;
		m_adult = isAdult;
		m_drawableDefault = drawableDefault;
	}
	
	private class BitmapInfo {
		private String path = null;
		private Bitmap bitmap = null;
		
		public BitmapInfo(String p, Bitmap b) {
			path = p;
			bitmap = b;
		}
	}
	
	@Override
	public void draw(Canvas canvas) {
		Bitmap bitmap = null;
		synchronized ( bitmapInfoArray ) {
			for ( int i = 0 ; i < bitmapInfoArray.size() ; i ++ ) {
				// Linear scan by exact path; the first entry with the same path wins.
				if ( bitmapInfoArray.get(i).path.equals(m_imagePath) ) {
					bitmap = bitmapInfoArray.get(i).bitmap;
					break;
				}
			}
		}
		if ( bitmap != null ) {
	        if ( m_paint == null ) {
	        	m_paint = new Paint();
		        m_paint.setAntiAlias(true);
		        m_paint.setDither(false);
		        m_paint.setFilterBitmap(true);
	        }
	        // Both rectangles are created once and set on every draw from the current size and
	        // bitmap.
	        if ( m_rtBounds == null ) {
	        	m_rtBounds = new Rect();
	        }
	        m_rtBounds.set(0, 0, m_width, m_height);
	        if ( m_rtBitmapBounds == null ) {
	        	m_rtBitmapBounds = new Rect();
	        }
	        m_rtBitmapBounds.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
	        try {
		        // Scales the whole bitmap into the target rectangle; a 300x200 bitmap with a
		        // 100x100 target is squeezed to 100x100 without keeping its aspect ratio.
		        canvas.drawBitmap(bitmap, m_rtBitmapBounds, m_rtBounds, m_paint);
	        } catch ( RuntimeException e ) {
	        	// A draw failure, such as drawing a bitmap that has been recycled, is logged and a
	        	// fresh invalidate is queued instead of throwing out of draw.
	        	Util.eLog(LOG_TAG, "RuntimeException - " + e.toString());
	        	handler.sendEmptyMessage(ID_HANDLER_NEED_INVALIDATE);
	        	return;
	        }

	        if ( m_adult ) {
	        	// The badge's top-left corner sits 25 pixels in from the right and bottom edges;
	        	// with a 100x100 target it is drawn at 75,75.
	        	canvas.drawBitmap(m_bitmapAdult, m_rtBounds.right - 25, m_rtBounds.bottom - 25, m_paint);
	        }
		} else {
			if ( m_drawableDefault != null ) {
		        if ( m_rtBounds == null ) {
		        	m_rtBounds = new Rect();
		        }
		        m_rtBounds.set(0, 0, m_width, m_height);
				m_drawableDefault.setBounds(m_rtBounds);
				m_drawableDefault.draw(canvas);
			}

			if ( m_imagePath != null && m_imagePath.equalsIgnoreCase("") == false ) {
				// start loading only when no load is in progress
				if ( Util.isNetworkAvailable(m_context) && m_bitmapLoadingState <= 0 ) {
					// Incremented on the drawing thread before the loader starts, so draws made
					// while it runs skip this branch.
					m_bitmapLoadingState ++;
					m_bitmapLoadThread = new RunnableLoadBitmap();
					Thread thread = new Thread(m_bitmapLoadThread);
					thread.setPriority(Thread.MIN_PRIORITY);
					thread.start();
				}
			}
		}
	}
	
	private class RunnableLoadBitmap implements Runnable {
		@Override
		public void run() {
			File file = null;
			Bitmap bitmap = null;
			boolean isLocalFile = false;
			// Up to three attempts: the state enters as 1 and each pass adds 1, so passes run at
			// 1, 2 and 3 and the loop stops at 4. If all of them fail, the state stays above zero,
			// so later draws of this drawable do not start another load.
			while ( bitmap == null && m_bitmapLoadingState <= 3 ) {
				// Remote images map to a cache file in the image folder named after the last path
				// segment; any other path is read directly as a file.
				if ( m_imagePath.contains("http://") ) {
					String path = m_imageDirPath;
					String name = getImageNameFromPath();
					file = new File(path, name);
				} else {
					String path = m_imagePath;
					file = new File(path);
				}
				// A non-empty existing file is decoded in place; otherwise the image is
				// downloaded, and isLocalFile records that it still needs saving.
				if ( file.isFile() && file.length() > 0 ) {
					bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
					isLocalFile = true;
				} else {
					bitmap = downloadBitmap();
					isLocalFile = false;
				}
				m_bitmapLoadingState ++;
			}

			if ( bitmap != null ) {
				// Reflection is applied before caching, so the cached bitmap is the reflected one.
				if ( isReflecting ) {
					bitmap = Util.createReflectedImages(bitmap);
				}

				BitmapInfo bi = new BitmapInfo(m_imagePath, bitmap);
				synchronized (bitmapInfoArray) {
					// Evicts cnt+1 oldest entries: with 100 cached, cnt is 0 and one entry is
					// removed before the add, leaving 100; with 40 cached, cnt is -60 and nothing
					// is removed.
					int cnt = bitmapInfoArray.size() - MAX_MEMORY_CACHING_CNT;
					for ( int i = 0 ; i <= cnt ; i ++ ) {
						if ( bitmapInfoArray.get(0).bitmap.isRecycled() == false ) {
							bitmapInfoArray.get(0).bitmap.recycle();
							bitmapInfoArray.get(0).bitmap = null;
						}
						bitmapInfoArray.remove(0);
					}
					
					bitmapInfoArray.add(bi);
					Util.eLog(LOG_TAG, "bitmap Array size - " + String.valueOf(bitmapInfoArray.size()));
				}
				// This code runs on the loader thread, so the redraw is posted to the handler
				// instead of calling invalidateSelf here.
				handler.sendEmptyMessage(ID_HANDLER_NEED_INVALIDATE);

				// Only downloaded bitmaps are written back, as PNG into the file chosen above; the
				// modified time is set to now so the age-based cleanup counts from the save.
				if ( isLocalFile == false && Util.isExternalStorageAvailable() ) {
					try {
					    FileOutputStream fos = new FileOutputStream(file);

					    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);

					    fos.flush();
					    fos.close();
					    
					    file.setLastModified(new Date().getTime());
					} catch (Exception e) {
					    e.printStackTrace();
					}
				}

				// Resetting to 0 lets a later draw start a new load if this path has been evicted
				// from the cache.
				m_bitmapLoadingState = 0;
				
				if ( mOnDrawFinishListener != null ) {
					mOnDrawFinishListener.OnDrawFinish();
				}
			}
		}
	}
	
	private String getImageNameFromPath() {
		// For a URL ending in /img/a.jpg this yields a.jpg, so two URLs with the same last segment
		// share one cache file.
		String[] temp = m_imagePath.split("/");
		String fileName = temp[temp.length - 1];
		return fileName;
	}
	
	/**
	 * Built with the no-argument constructor, so it is bound to the looper of the thread that
	 * constructs the drawable, and invalidateSelf runs there.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch(msg.what) {
				case ID_HANDLER_NEED_INVALIDATE:
					invalidateSelf();
					break;
			}
		}
	};
	
	private Bitmap downloadBitmap() {
		HttpURLConnection conn = null;
		InputStream inputHttpConnStream = null;
		try {
			// The stored path is URL-decoded before being parsed as a URL.
			String sImageURL = URLDecoder.decode(m_imagePath);
			URL url = new URL( sImageURL );
			conn = (HttpURLConnection)url.openConnection();
			conn.setRequestMethod("GET");
			conn.setConnectTimeout( ID_MILISECOND_TIMEEOUT_CONNECTION );
			conn.setReadTimeout( ID_MILISECOND_READ_CONNECTION );
			conn.connect();
			
			inputHttpConnStream = conn.getInputStream();
			
			// The whole response body is buffered in memory, and both decode passes below read
			// from this buffer.
			ByteArrayBuffer byteBuffer = new ByteArrayBuffer( SIZE_CAPACITY );
			int nOffset = 0;

			try {
				byte[] byBuffer = new byte[SIZE_BUFFER];
				int nLen = 0;

				while (  (nLen = inputHttpConnStream.read(byBuffer)) > 0  )
				{
					byteBuffer.append(byBuffer, 0, nLen);
					nOffset += nLen;
				}

			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}
			
			BitmapFactory.Options opts = new BitmapFactory.Options();
			// The first pass decodes only the dimensions, so no pixel memory is allocated for the
			// full-size image.
			opts.inJustDecodeBounds = true;
			opts.inSampleSize = 1;
			
			BitmapFactory.decodeByteArray(byteBuffer.toByteArray(), 0, byteBuffer.length(), opts);
			
			// Halves until both sides are at most 500, doubling the sample size each time;
			// 1200x800 goes to 600x400 and then 300x200, giving inSampleSize 4.
			while ( opts.outHeight > 500 || opts.outWidth > 500) {
				opts.outHeight = opts.outHeight / 2;
				opts.outWidth = opts.outWidth / 2;
				opts.inSampleSize = opts.inSampleSize * 2;
			}
			opts.inJustDecodeBounds = false;
			
			Bitmap bitmap = BitmapFactory.decodeByteArray(byteBuffer.toByteArray(), 0, byteBuffer.length(), opts);
			
			byteBuffer.clear();
			
			return bitmap;
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			Util.iLog(LOG_TAG, e.toString());
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			// Running out of memory while decoding ends like the other failures: the method falls
			// through to return null.
			e.printStackTrace();
		} finally {
			// The stream and connection are released on every exit, including the early null
			// return after a read error.
			if ( inputHttpConnStream != null ) {
				try {
					inputHttpConnStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if ( conn != null ) {
				conn.disconnect();
			}
		}
		
		return null;
	}

	// 파일을 삭제한다.
	public static void deleteDownloadedImages(final boolean deleteAll) {
		// The file work runs on a separate named thread, so the caller returns at once.
		new Thread(new Runnable() {
			public void run() {
				String sSaveImagePath;
				
				sSaveImagePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" 
								+ "/Mnettv/.image";
				
				File fileDir = new File(sSaveImagePath);
				
				if ( deleteAll ) {
					if(fileDir.exists() == true && fileDir.isDirectory() == true)   // 디렉토리가 존재하는 경우, 디렉토리내의 모든 파일들 삭제
					{
						String [] children = fileDir.list();
						for (int i=0; i < children.length; i++) 
						{
							new File(fileDir, children[i]).delete();
						}
					}
				} else {
					// today minus the keeping period
				        Calendar calendarToday = Calendar.getInstance();
				        calendarToday.setTime(new Date());
				        calendarToday.add(Calendar.DAY_OF_YEAR, -LOCAL_KEEPING_DATE);
					Calendar calendarFile = Calendar.getInstance();

					if(fileDir.exists() == true && fileDir.isDirectory() == true)   // 디렉토리가 존재하는 경우, 오래된 파일들 삭제
					{
						String [] children = fileDir.list();
						for (int i=0; i < children.length; i++) 
						{
							File file = new File(fileDir, children[i]);
							calendarFile.setTime(new Date(new File(fileDir, children[i]).lastModified()));
				        
							// Calendar.compareTo returns 1 when the cutoff is later than the file
							// time, so a file last modified eight days ago is deleted and one from
							// six days ago is kept.
							if ( calendarToday.compareTo(calendarFile) == 1 ) {
								file.delete();
							} 
						}						
					} 
				}
			}
		}, "deleteDownloadedImages() thread").start();
	}

	@Override
	public int getOpacity() {
		return 0;
	}

	@Override
	public void setAlpha(int alpha) {
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
	}

	/**
	 * Keeps the drawn size in step with the bounds the view assigns, replacing the size passed to
	 * setInfo.
	 */
	protected void onBoundsChange(Rect bounds) {
		super.onBoundsChange(bounds);
		m_width = bounds.width();
		m_height = bounds.height();
	}
	
	@Override
	protected boolean onStateChange(int[] state) {
		return super.onStateChange(state);
	}
	
	/**
	 * Takes effect only for loads that finish after the call, because reflection is applied once
	 * at caching; the cache is looked up by path alone, so every drawable with the same path
	 * shares whichever version was cached first.
	 */
	public void setReflecting(boolean val) {
		isReflecting = val;
	}
}
