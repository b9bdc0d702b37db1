/*
 * A compose screen for a text comment with one optional image, started for a result by the static
 * starters with a comment type, a target ID and, for editing, the existing text and image URL.
 * onCreate reads those extras, binds the views, sets up the image loader and pre-fills edit mode.
 * A picked or captured photo goes through onActivityResult and getImageFilePath to a type-specific
 * upload. The upload listener fills the shared mUploadFile and shows its thumbnail, and the
 * register button returns the text and, where it applies, mUploadFile. mIsFinished is set by the
 * close button, back press and register so that delayed upload callbacks stop touching the views.
 */
package com.ralnomex.elverel.popup;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnomex.elverel.R;
import com.ralnomex.elverel.base.BaseActivity;
import com.ralnomex.elverel.constants.ConstantsAPI;
import com.ralnomex.elverel.data.CommentFile;
import com.ralnomex.elverel.httpclient.ServiceFactory;
import com.ralnomex.elverel.net.HttpRequestTask;
import com.ralnomex.elverel.net.OnHttpRequestListener;
import com.ralnomex.elverel.util.Util;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

public class WriteActivity extends BaseActivity implements View.OnClickListener{
	
	/**
	 * Result key for the typed text, written only by the register branch of onClick just before
	 * the screen returns RESULT_OK.
	 */
	public static final String CONTENT_RESULT_EXTRA = "WriteActivity.RESULT_CONTENT_EXTRA";		// 입력된 댓글 텍스트
	/**
	 * Result key for mUploadFile. Whether it is present depends on edit mode and on whether an
	 * upload or an existing image exists; see the register branch.
	 */
	public static final String FILE_RESULT_EXTRA = "WriteActivity.UPLOAD_FILE_EXTRA";			// 업로드된 첨부 파일
	/**
	 * Serves as both the launch key and a result key. The result intent is the launching intent
	 * itself, so the target ID comes back to the caller unchanged.
	 */
	public static final String INPUTID_RESULT_EXTRA = "WriteActivity.INPUT_ID_EXTRA";			// 호출했을때 넣어줬던 댓글 대상 ID
			
	/**
	 * A non-empty value under this key is what switches onCreate into edit mode; an empty or
	 * missing value means a new comment.
	 */
	public static final String EXTRA_CONTENT = "WriteActivity.EXTRA_CONTENT";					// 입력된 수정할 댓글 텍스트
	public static final String EXTRA_IMAGE_URL = "WriteActivity.EXTRA_IMAGE_URL";				// 수정할 댓글에 등록된 이미지 URL 
	/**
	 * Holds one of the TYPE_COMMENT_* values below, which onActivityResult uses to pick the upload
	 * request.
	 */
	public static final String EXTRA_TYPE_COMMENT = "WriteActivity.TYPE_COMMENT";				// 호출하는 하는 메세지 유형 
	
	
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private File cacheDir;
	private ImageView m_btnClose = null;
	private ImageView m_btnAddPhoto = null;
	private EditText m_editWrite = null;
	private TextView m_txtlength = null;
	private TextView m_btnRegister = null;
	private RelativeLayout m_PhotoLayout = null;
	private ImageView m_PhotoImage = null;
	private ImageView m_PhotoLayoutClose = null ;
	
	/**
	 * Left at TYPE_COMMENT_NONE when the extra is missing. With NONE or any unlisted value,
	 * onActivityResult starts no upload, so photos are silently ignored.
	 */
	private int mTypeComment = TYPE_COMMENT_NONE ;
	private String mInputId = null ;
	/**
	 * Shared by three paths: the upload listener fills it and sets mAction to 1, the photo close
	 * button clears it and sets mAction to 2, and a failed thumbnail reload sets mAction to 0 and
	 * clears it. The register button decides from its state whether to attach it.
	 */
	private CommentFile mUploadFile = new CommentFile();
	private boolean mIsEditMode = false ;
	/**
	 * The original image URL in edit mode, kept so that register still returns file information
	 * when an old image exists but nothing new was uploaded.
	 */
	private String mImageUrlExtra = null ;
	/**
	 * Checked inside the upload callbacks and their delayed runnables; once true, they return
	 * before changing views or state.
	 */
	private boolean mIsFinished = false ;
	private static final int REQUEST_GALLERY = 1;
	private static final int REQUEST_CAMERA = 2;
    /**
     * Set only on API 19 and above, when the camera is launched. onActivityResult prefers it over
     * the returned data URI.
     */
    private Uri mImageCaptureUri ;
    PopupPickPhoto mPopup ;
	
    private HttpRequestTask.HttpMultipartTask mUpLoadTask = null ;
    private static final int TYPE_COMMENT_NONE = 0;		// None 
	private static final int TYPE_COMMENT_ELVEREL = 1;	// 멀티캠 댓글 
	private static final int TYPE_COMMENT_POLL = 2;		// 투표 댓글 
	private static final int TYPE_COMMENT_VOD = 3;		// VOD 댓글 
	
	/************************************************************/
	/* 글쓰기 화면 띄우기
	/************************************************************/
	public static void startWriteElverel(Activity pActivity, String inputId, int pRequestCode) {
		startWrite(pActivity, TYPE_COMMENT_ELVEREL, inputId, pRequestCode);
	}
	
	public static void startWritePoll(Activity pActivity, String inputId, int pRequestCode) {
		startWrite(pActivity, TYPE_COMMENT_POLL, inputId, pRequestCode);
	}
	
	public static void startWriteVod(Activity pActivity, String inputId, int pRequestCode) {
		startWrite(pActivity, TYPE_COMMENT_VOD, inputId, pRequestCode);
	}
	
	/**
	 * The new-comment launch puts no EXTRA_CONTENT, so onCreate always starts in write mode. The
	 * caller receives the result under its own pRequestCode.
	 */
	private static void startWrite(Activity pActivity, int pTypeComment, String inputId, int pRequestCode) {
		Intent intent = new Intent(pActivity, WriteActivity.class);
		intent.putExtra(WriteActivity.EXTRA_TYPE_COMMENT, pTypeComment);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra(WriteActivity.INPUTID_RESULT_EXTRA, inputId);
		pActivity.startActivityForResult(intent, pRequestCode);
	}
	
	public static void startUpdateElverel(Activity pActivity, String inputId, String strContent, String strImageUrl, int pRequestCode) {
		startUpdate(pActivity, TYPE_COMMENT_ELVEREL, inputId, strContent, strImageUrl, pRequestCode);
	}
	
	public static void startUpdatePoll(Activity pActivity, String inputId, String strContent, String strImageUrl, int pRequestCode) {
		startUpdate(pActivity, TYPE_COMMENT_POLL, inputId, strContent, strImageUrl, pRequestCode);
	}
	
	public static void startUpdateVod(Activity pActivity, String inputId, String strContent, String strImageUrl, int pRequestCode) {
		startUpdate(pActivity, TYPE_COMMENT_VOD, inputId, strContent, strImageUrl, pRequestCode);
	}
	
	/**
	 * The image URL is added only when non-empty, so an empty URL and a missing one reach onCreate
	 * the same way. If strContent is empty, the screen opens in write mode even though it was
	 * started for an update.
	 */
	private static void startUpdate(Activity pActivity, int pTypeComment, String inputId, String strContent, String strImageUrl, int pRequestCode) {
		Intent intent = new Intent(pActivity, WriteActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra(WriteActivity.EXTRA_TYPE_COMMENT, pTypeComment);
		intent.putExtra(WriteActivity.INPUTID_RESULT_EXTRA, inputId);
		intent.putExtra(WriteActivity.EXTRA_CONTENT, strContent);
		if (!TextUtils.isEmpty(strImageUrl)) {
			intent.putExtra(WriteActivity.EXTRA_IMAGE_URL, strImageUrl);
		}
		pActivity.startActivityForResult(intent, pRequestCode);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.popup_write);
		
		// 초기 설정값 Extra 데이터 설정
		Intent pIntent = getIntent();
		// Missing type falls back to TYPE_COMMENT_NONE, which disables photo upload further down.
		mTypeComment = pIntent.getIntExtra(WriteActivity.EXTRA_TYPE_COMMENT, TYPE_COMMENT_NONE) ;	// 호출한 댓글 유형 설정 
		mInputId = pIntent.getStringExtra(WriteActivity.INPUTID_RESULT_EXTRA) ;						// 등록할 ID 설정 
		
		// Order matters: setUiResource must bind m_btnRegister and m_editWrite, and initVariables
		// must build options and configure the loader, before the edit-mode block below uses them.
		setUiResource() ;							// 객체 Resource 초기화 
		initVariables() ;							// 변수 초기화 
		
		// 수정모드 체크
		String strContentExtra = pIntent.getStringExtra(WriteActivity.EXTRA_CONTENT);
		if (!TextUtils.isEmpty(strContentExtra)) {
			mIsEditMode = true ;
			m_btnRegister.setText("수정");
			// setText passes through the 200-character LengthFilter and fires the TextWatcher, so
			// over-long text is cut and the counter and button colour match the pre-filled text.
			m_editWrite.setText(strContentExtra) ;		// 입력 필드에 수정할 메세지 설정 
			
			// URL 설정
			mImageUrlExtra = pIntent.getStringExtra(WriteActivity.EXTRA_IMAGE_URL);
			if (!TextUtils.isEmpty(mImageUrlExtra)) {
				// 수정할 자료의 이미지 URL 설정 
				m_PhotoLayout.setVisibility(View.VISIBLE);
				// Shows the existing image, but mUploadFile stays empty. Register still returns it
				// because mImageUrlExtra is non-empty.
				imageLoader.displayImage(mImageUrlExtra, m_PhotoImage, options, new AnimateFirstDisplayListener());
			}
		} else {
			mIsEditMode = false ;
		}
	}
	
	@Override
	public void setUiResource() {
		/************************************************************/
		/* Top Area
		/************************************************************/
		m_btnClose = (ImageView)findViewById(R.id.popup_write_btn_close);
		
		/************************************************************/
		/* Write Edit Area
		/************************************************************/
		m_btnAddPhoto = (ImageView)findViewById(R.id.popup_write_btn_photo);
		m_editWrite = (EditText)findViewById(R.id.popup_write_editbox);
		m_txtlength = (TextView)findViewById(R.id.popup_write_txt_length);
		m_btnRegister = (TextView)findViewById(R.id.popup_write_btn_register);
		// 기본 설정 글씨 색
		m_btnRegister.setTextColor(Color.parseColor("#c9c9c9"));
		
		/************************************************************/
		/* Add Photo Area
		/************************************************************/
		m_PhotoLayout = (RelativeLayout)findViewById(R.id.popup_write_add_photo_layout);
		// The photo area stays hidden until an image actually loads, either the existing image in
		// edit mode or an uploaded thumbnail.
		m_PhotoLayout.setVisibility(View.GONE);
		m_PhotoImage = (ImageView)findViewById(R.id.popup_write_add_photo_image);
		m_PhotoLayoutClose = (ImageView)findViewById(R.id.popup_write_add_photo_close);
		
		m_btnClose.setOnClickListener(this);
		m_btnAddPhoto.setOnClickListener(this);
		m_btnRegister.setOnClickListener(this);
		m_PhotoLayoutClose.setOnClickListener(this);
		
		/* Edit Box 작성 최대 글자 수 지정 */
		InputFilter[] FilterArray = new InputFilter[] { new InputFilter.LengthFilter(200) };
        m_editWrite.setFilters(FilterArray);
        /* 글자 변동 감지 : 등록 버튼 색상과 글자 수 표시 갱신 */
        m_editWrite.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,int count) {
				// Length is taken from the whole text after the change. For example, typing "abc"
				// gives 3, a dark button and the counter "3/200자"; deleting everything gives 0 and
				// grey.
				int length = s.toString().length();
				
				if( length > 0 )
					m_btnRegister.setTextColor(Color.parseColor("#464646"));
				else
					m_btnRegister.setTextColor(Color.parseColor("#c9c9c9"));
				
				m_txtlength.setText(String.valueOf(length) + "/200자");
				
				// Fires every time the length lands exactly on 200, including a paste that the
				// filter trims down to 200, and again if the user deletes and retypes the last
				// character.
				if( length == 200 )
					Util.showAlertMsg(WriteActivity.this, "알림", "최대 200자까지 가능합니다. 초과한 내용은 자동으로 삭제됩니다.", "승인", null);
			}
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
			public void afterTextChanged(Editable s) {}
		});
	}
	
	@Override
	protected void clearUiResource() {
		
	}
	
	/**
	 * Reports only this screen's own close flag, not the Activity's finishing state.
	 */
	private boolean isFinished() {
		return mIsFinished ;
	}
	
	@Override
	public void onBackPressed() {
		// Set before super so that upload callbacks arriving during the close already see it.
		mIsFinished = true ;
		super.onBackPressed();
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			// Close Button Click
			case R.id.popup_write_btn_close : 
				mIsFinished = true ;
				finish();
				break;
			
			// 등록/수정 완료 버튼 : 결과를 설정하고 닫기 
			case R.id.popup_write_btn_register: 
				
				// 내용이 있으면 등록할 수 있다., 첨부 이미지 여부는 관계 없다
				if( !m_editWrite.getText().toString().isEmpty() && m_editWrite.getText().toString().length() > 0) {
					
					// 정상 처리 여부에 관계없이 일단 응답 예약 
					Intent resultIntent = getIntent() ;
					resultIntent.putExtra(WriteActivity.CONTENT_RESULT_EXTRA, m_editWrite.getText().toString()) ;
					
					// 수정 모드로 진입했을 경우만 처리
					if (mIsEditMode) {
						// 기존 이미지가 없으면서 업로드된 파일도 없는 경우는 전송할 자료 없음
						if (!TextUtils.isEmpty(mImageUrlExtra) || !mUploadFile.isEmpty()) {
							resultIntent.putExtra(WriteActivity.FILE_RESULT_EXTRA, mUploadFile);
						}
					} else if ( !mUploadFile.isEmpty() ) {
						// 업로드된 파일 정보가 있으면 전송할 자료에 첨부 
						resultIntent.putExtra(WriteActivity.FILE_RESULT_EXTRA, mUploadFile) ;
					}
					
					// 정상처리 했고, 종료 
					setResult(RESULT_OK, resultIntent) ;
					mIsFinished = true ;
					finish();
				} 
				break;
			
			/**************************************************************************/
			/* Photo Area
			/**************************************************************************/
			// 사진 첨부 팝업 띄우기
			case R.id.popup_write_btn_photo : 
				// The first listener opens the gallery and the second opens the camera. Each
				// starts its request before dismissing the popup.
				mPopup = new PopupPickPhoto(this, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The gallery result arrives as a content URI in data.getData(), which
						// getImageFilePath later turns into a file path.
						Intent intent = new Intent(Intent.ACTION_PICK);
						intent.setType(MediaStore.Images.Media.CONTENT_TYPE);
						intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
						WriteActivity.this.startActivityForResult(intent, REQUEST_GALLERY);
						if (mPopup != null) {
							mPopup.dismissPopup() ;
						}
					}
				}, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);

						// Below API 19 no output file is given, mImageCaptureUri stays null, and
						// onActivityResult falls back to the URI in the returned data.
						if (isOverOSKitkat()) {
							// OS 4.4 이상에서는 촬영 결과를 저장할 파일 Uri를 지정한다
							mImageCaptureUri = getCameraOutputMediaFile();
							intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
						}

						WriteActivity.this.startActivityForResult(intent, REQUEST_CAMERA);
						if (mPopup != null) {
							mPopup.dismissPopup() ;
						}
					}
				});
				break ;
				
			// 사진첨부 취소 
			case R.id.popup_write_add_photo_close : 
				// Only resets local state and hides the preview; an upload already in flight is
				// not cancelled and can refill mUploadFile when it completes.
				mUploadFile.clear() ;
				mUploadFile.mAction = 2 ;
				m_PhotoLayout.setVisibility(View.GONE) ;
				break ;

		}
	}
	
	/**
	 * OS 4.4 이상인지 체크한다
	 */
	private boolean isOverOSKitkat() {
		// True from API 19 on. isOverKitkatOS below makes the same check and is used by
		// getImageFilePath.
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ;
	}

	/**
	 * 이미지 캡처를 위한 촬영 파일 생성해서 그 파일 Uri 설정 
	 * @return 촬영 파일 Uri, 디렉토리를 만들지 못하면 null
	 */
	private Uri getCameraOutputMediaFile() {
		Uri oCameraImageUri = null ;
		File sysDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "MNetTV");

		// Returns null only when the directory is missing and cannot be created; an existing
		// directory is reused.
		if (!sysDir.exists() && !sysDir.mkdirs()) {
			return oCameraImageUri ;
		}

		String strTimeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		File oCameraImageFile = new File(sysDir.getPath() + File.separator + "IMG_" + strTimeStamp + ".jpg");
		oCameraImageUri = Uri.fromFile(oCameraImageFile);
	
	    return oCameraImageUri;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed picks are ignored, so the current photo state is unchanged.
		if (resultCode == RESULT_OK) {
			File imageFile = null;
			Uri m_oImageUri = null;
            
			switch(requestCode){
			    case REQUEST_GALLERY:
					// Assumes data is non-null whenever the gallery returns RESULT_OK.
					m_oImageUri = data.getData(); 
					
					if ( m_oImageUri != null ) {
					    imageFile = new File(getImageFilePath(m_oImageUri.toString()));
					}
                    break;
			    
			    case REQUEST_CAMERA:
	                 if (mImageCaptureUri != null) {
	                     imageFile = new File(getImageFilePath(mImageCaptureUri.toString()));
	                 } else {
	                     if (data != null) {
                             m_oImageUri = data.getData(); 
                             if ( m_oImageUri != null ) {
                                 imageFile = new File(getImageFilePath(m_oImageUri.toString()));
                             }
	                     }
	                 }
				     break;
			}
			
			// The exists() check skips the upload when the camera never wrote the file or path
			// resolution gave back a path that is not a real file.
			if ( imageFile != null && imageFile.exists() ) {
				
				// 유형별로 이미지 업로드 처리
				switch (mTypeComment) {
					case TYPE_COMMENT_ELVEREL :
						mUpLoadTask = ConstantsAPI.requestElverelCommentImageUpload(this, 0, mInputId, imageFile.getAbsolutePath(), mOnHttpUploadRequestListener) ;
						break ;
						
					case TYPE_COMMENT_POLL :
						mUpLoadTask = ConstantsAPI.requestPollCommentImageUpload(this, 0, mInputId, imageFile.getAbsolutePath(), mOnHttpUploadRequestListener) ;
						break ;

					case TYPE_COMMENT_VOD :
						mUpLoadTask = ConstantsAPI.requestVodCommentImageUpload(this, 0, mInputId, imageFile.getAbsolutePath(), mOnHttpUploadRequestListener) ;
						break ;
				}				
			}
		}			   
 	}
	
	private String getImageFilePath(String in_oTempUri){
        Uri validationInputUri = Uri.parse(in_oTempUri);
        String scheme = validationInputUri.getScheme();
        
        if (scheme != null && scheme.compareTo("content") == 0) {
            try {
                ContentResolver cr = getContentResolver();
    
                // On API 19 and above the URI is treated as a document: column 0 of the first row
                // is read as a document ID, its part after the last colon becomes a media _ID, and
                // the DATA column of the matching MediaStore image gives the path. For example, an
                // ID "image:42" becomes "42".
                if ( isOverKitkatOS() ) {
                    Cursor cursor1 = null;
                    Cursor cursor2 = null;

                    try {
                        cursor1 = cr.query(validationInputUri, null, null, null, null);
                        // moveToFirst results are not checked; a null cursor, an empty result or a
                        // missing column throws, and the catch below logs it and lets the method
                        // fall through.
                        cursor1.moveToFirst();
                        
                        String document_id = cursor1.getString(0);
                        document_id = document_id.substring(document_id.lastIndexOf(":") + 1);
                        
                        cursor2 = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, MediaStore.Images.Media._ID + " = ? ", new String[] { document_id }, null);
                        cursor2.moveToFirst();
                        
                        String path = cursor2.getString(cursor2.getColumnIndex(MediaStore.MediaColumns.DATA));
                        
                        if (!TextUtils.isEmpty(path)) {
                            validationInputUri = Uri.parse(path);
                            return validationInputUri.getPath();
                        }
                    }
                    finally {
                        if (cursor1 != null) {
                            cursor1.close();
                        }
                        if (cursor2 != null ) {
                            cursor2.close();
                        }
                    }
                }
                else {
                    // Below API 19, the DATA column is asked for directly from the given URI and
                    // the first row is used.
                    String[] projection = { MediaStore.Images.Media.DATA };
                    Cursor cursor = cr.query(validationInputUri, projection, null, null, null);
                    try {
                        if (cursor != null && cursor.moveToFirst()) {
                            String strAttachmentFilePath = cursor.getString(0);
                            if ( !TextUtils.isEmpty( strAttachmentFilePath ) ) {
                                validationInputUri = Uri.parse(strAttachmentFilePath);
                                return validationInputUri.getPath();
                            }
                        }
                    }
                    finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                }
            } catch (Exception ex) {
                // After a failure the method still returns the content URI's own path, which is
                // normally not an existing file, so the caller's exists() check stops the upload.
                Util.wLog(WriteActivity.class.getName(), "getAttachmentFilePath - Exception=" + ex.getMessage());
            }
        }
        // Percent-escapes are decoded, for example "%20" becomes a space, so File sees the real
        // name. The content-resolved paths above return earlier without this decoding.
        return Uri.decode(validationInputUri.getPath());
	}
	
	/**
	 * Kitkat 이상 OS인지 판별해서 Return 한다
	 */
	private boolean isOverKitkatOS() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ;
	}
	
	@Override
	protected void initVariables() {
		// 캐시 디렉토리 경로 설정
		cacheDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "Mnet TV/cache");

		// Loads run at two below normal thread priority and in LIFO order, so the most recently
		// requested image goes first; memory caching keeps one size per image.
		@SuppressWarnings("deprecation")
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
			.threadPriority(Thread.NORM_PRIORITY - 2)
			.denyCacheImageMultipleSizesInMemory()
			.tasksProcessingOrder(QueueProcessingType.LIFO)
			.discCache(new UnlimitedDiscCache(cacheDir, Util.getDiscCacheFileNameGenerator()))
			.discCacheFileNameGenerator(Util.getDiscCacheFileNameGenerator())
			.writeDebugLogs()
			.build();
		
		// Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config);
		
		// DisplayImageOptions ImageLoader Options 설정 
		options = new DisplayImageOptions.Builder()
        	.showImageOnLoading(null)			// resource or drawable
        	.showImageForEmptyUri(null)		// resource or drawable
        	.showImageOnFail(null)				// resource or drawable
        	.cacheInMemory(true)
        	.cacheOnDisc(true)
        	.considerExifParams(true)
        	.build();
	}
	
	/**
	 * Sets the max length for a EditText object to the specified length
	 * @param etv - EditText view object to set max text size
	 * @param maxLength - max text length
	 */
	public static void setMaxLength(EditText etv, int maxLength) {
	    InputFilter.LengthFilter lengthFilter = new InputFilter.LengthFilter(
	        maxLength);
	    InputFilter[] curFilters = etv.getFilters();
	    if (curFilters != null) {
	      for (int i = 0; i < curFilters.length; i++) {
	        if (curFilters[i] instanceof InputFilter.LengthFilter) {
	          curFilters[i] = lengthFilter;
	          return;
	        }
	      }
	      InputFilter[] newFilters = new InputFilter[curFilters.length + 1];
	      System.arraycopy(curFilters, 0, newFilters, 0, curFilters.length);
	      newFilters[curFilters.length] = lengthFilter;
	      etv.setFilters(newFilters);
	    } else {
	      etv.setFilters(new InputFilter[] { lengthFilter });
	    }
	  }

	@Override
	protected void clearVariables() {
		
	}
	
	/**
	 * The URI list is static, so it is shared by every instance for the life of the process. Each
	 * URI fades in over 500 ms only the first time it loads.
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
	
    // DisplayImageOptions ImageLoader Options 정보
    DisplayImageOptions options;
    
	/**
     * 파일 업로드 콜백 
     */
    private OnHttpRequestListener mOnHttpUploadRequestListener = new OnHttpRequestListener() {

        @Override
        public void onHttpSendUrl(int in_reqCode, String in_oUrl) {
            startProgressDialog() ;
        }

        @Override
        public void onHttpSendSuccess(int in_reqCode, String in_oUrl, String in_oMsg) {
            
            try {
                // 응답을 JSON 문자열로 변환한다
                in_oMsg = ServiceFactory.HtmlStringToString(in_oMsg);
                
                // 에러 체크
                if (in_oMsg != null) {
                    JSONObject resultObject = new JSONObject(in_oMsg);
                    String strStatusCode = URLDecoder.decode(resultObject.optString("status"));
                    
                    // Only the string "200" counts as success; any other status shows the server's
                    // decoded message and then throws into the catch, which also shows the generic
                    // alert.
                    if (strStatusCode != null && strStatusCode.equals("200")) {                        
                        // JSON 정보 설정
                        String strFileSize = resultObject.optString("fileSize", "0");
                        String strImgType = resultObject.optString("imgType", "");
                        String strFileUrl = resultObject.optString("img_Url", "");
                        String strFilePath = resultObject.optString("filePath", "");
                        String strFileNm = resultObject.optString("fileNm", "");
                        String strFileThumb = resultObject.optString("fileNmThu", "");  
                        String strFileUrlExtra = resultObject.optString("fileUrl", "");                         
                        String strFileOriNm = resultObject.optString("fileOriNm", "");  

                        // Action 1 marks a fresh upload. The photo close button and the thumbnail
                        // failure path overwrite it with 2 and 0.
                        mUploadFile.mAction = 1 ;
                        mUploadFile.mFileSize = strFileSize ;
                        mUploadFile.mImageType = strImgType ;
                        mUploadFile.mImageUrl = strFileUrl ;
                        mUploadFile.mFilePath = strFilePath ;
                        mUploadFile.mFileName = strFileNm ;
                        mUploadFile.mFileThumbName = strFileThumb ;
                        mUploadFile.mFileUrl = strFileUrlExtra ;
                        mUploadFile.mFileSrcName = strFileOriNm ;
                        mUploadFile.setDownloadThumbPath(mUploadFile.mImageUrl, mUploadFile.mFilePath, mUploadFile.mFileThumbName) ;    // ThumbJpeg 경로까지 채운다
                        mUploadFile.setDownloadImagePath(mUploadFile.mImageUrl, mUploadFile.mFilePath, mUploadFile.mFileName) ;            // 원본 이미지 경로 채운다
                        
                        // 이미지 정보 로드하기
                        Util.iLog(TAG, "onHttpSendSuccess - mDownloadThumbPath=" + mUploadFile.mDownloadThumbPath + ", isFinished=" + isFinished()) ;
                        // If the screen is already closing, the filled mUploadFile is kept but no
                        // views are touched.
                        if (isFinished()) {
                            return ;
                        }
                        
                        if ( !mUploadFile.isEmpty() ) {
                        	Util.iLog(TAG, "onHttpSendSuccess - mUploadFile isEmpty FALSE, Try to displayImage...") ;
                        	// Timing: the first thumbnail load starts 500 ms after success. If it
                        	// fails, one retry starts 800 ms after the failure, and a second
                        	// failure clears mUploadFile so register will not attach it. Each
                        	// runnable checks isFinished again because the screen may close while
                        	// it waits.
                        	m_PhotoLayout.postDelayed(new Runnable() {
								
								@Override
								public void run() {
									if (isFinished()) {
			                            return ;
			                        }
									
									imageLoader.displayImage(mUploadFile.mDownloadThumbPath, m_PhotoImage, options, new SimpleImageLoadingListener() {
										@Override
	                                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
											// 실패하면 잠시 후 한 번 더 로드한다
											m_PhotoLayout.postDelayed(new Runnable() {

												@Override
												public void run() {
													if (isFinished()) {
							                            return ;
							                        }
													
													imageLoader.displayImage(mUploadFile.mDownloadThumbPath, m_PhotoImage, options, new SimpleImageLoadingListener() {
														@Override
									                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
											            
															m_PhotoLayout.setVisibility(View.GONE);
															
															// Resetting the file here means a thumbnail that
															// cannot be shown is treated as a failed upload,
															// even though the server accepted it.
															mUploadFile.mAction = 0 ;
															mUploadFile.clear() ;
															
															Util.showAlertMsg(WriteActivity.this, "알림", "데이터를 정상적으로 처리하지 못하였습니다.", "확인", null);
															stopProgressDialog() ;
									                    }
														
														@Override
									                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
															// 이미지가 로드된 경우에만 보이게 한다
															if ( loadedImage != null ) {
																m_PhotoLayout.setVisibility(View.VISIBLE);
																FadeInBitmapDisplayer.animate((ImageView) view, 500);
															}
															stopProgressDialog() ;
									                    }
										            });
												}
											}, 800);                            
	                                    }
										
										// displayImage 기능때문에, 보이게 하기 
										@Override
					                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
											// 이미지가 로드된 경우에만 보이게 한다
											if ( loadedImage != null ) {
												m_PhotoLayout.setVisibility(View.VISIBLE);
												FadeInBitmapDisplayer.animate((ImageView) view, 500);
											}
											stopProgressDialog() ;
					                    }
									});
								}
                        		
                        	}, 500);

                        } else {
                            // 소스에 문제가 있다
                            throw new Exception("Unexpect Exeption!!!") ;
                        }
                    } else {
                        // 알림 메세지 출력
                        String strMessage = URLDecoder.decode(resultObject.optString("message"));
                        
                        Util.showAlertMsg(WriteActivity.this, "알림", strMessage, "확인", null);
                        
                        throw new Exception("Unexpect Exeption!!!") ;
                    }
                } else {
                    // 소스에 문제가 있다
                    throw new Exception("Unexpect Exeption!!!") ;
                } 
            } catch (Exception ex) {
            	ex.printStackTrace() ;
                Util.showAlertMsg(WriteActivity.this, "알림", "데이터를 정상적으로 처리하지 못하였습니다.", "확인", null);
                
                // 이미지 Layout 감추기
                if ( m_PhotoLayout.getVisibility() == View.VISIBLE) {
                	m_PhotoLayout.setVisibility(View.GONE);
                }
                stopProgressDialog() ;
            }                  
            
        }

        @Override
        public void onHttpSendFailure(int in_reqCode, int in_errCode, String in_oErrMsg) {
            Util.showAlertMsg(WriteActivity.this, "알림", "데이터를 정상적으로 처리하지 못하였습니다.", "확인", null);
            
            // 이미지 Layout 감추기
            if ( m_PhotoLayout.getVisibility() == View.VISIBLE) {
            	m_PhotoLayout.setVisibility(View.GONE);
            }
            stopProgressDialog() ;
        }
        
    } ;
}
