/*
 * Shows a full-screen promotional image passed in by intent, lets the user hide it by writing
 * preference flags, and sends a tap on the image to another screen chosen by a link code. onCreate
 * sets up the process-wide ImageLoader with a disk cache on external storage and reads the
 * imgPath, linkUrl and bannerId extras. setUiResource then binds the views and starts loading the
 * image. onClick handles the check toggle, the close button and the image tap. The tap runs
 * QuerySelectImageLink, which parses m_linkUrl, may start another screen, and then finishes this
 * activity.
 */
package com.ralnomex.elverel;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import com.ralnomex.elverel.base.BaseActivity;
import com.ralnomex.elverel.constants.ConstantsAPI;
import com.ralnomex.elverel.data.MovieDataObject;
import com.ralnomex.elverel.httpclient.ServiceFactory;
import com.ralnomex.elverel.login.LoginActivity;
import com.ralnomex.elverel.login.LoginInfo;
import com.ralnomex.elverel.net.OnHttpRequestListener;
import com.ralnomex.elverel.onair.OnAirFragment;
import com.ralnomex.elverel.player.PlayerGateManager;
import com.ralnomex.elverel.playlist.PlayListActivity;
import com.ralnomex.elverel.program.ProgramDetailActivity;
import com.ralnomex.elverel.program.ProgramFragment;
import com.ralnomex.elverel.setting.EventDetailActivity;
import com.ralnomex.elverel.setting.NoticeAndEventActivity;
import com.ralnomex.elverel.util.FragmentUtil;
import com.ralnomex.elverel.util.NetworkServiceStatus;
import com.ralnomex.elverel.util.Util;
import com.ralnomex.elverel.video.VideoDetailActivity;
import com.ralnomex.elverel.video.VideoDetailElverelActivity;
import com.ralnomex.elverel.video.VideoFragment;
import com.ralnomex.elverel.vote.LetsVoteDetailActivity;
import com.ralnomex.elverel.vote.LetsVoteFragment;
import com.ralnomex.elverel.webview.NewEventWebViewActivity;
import com.ralnomex.elverel.webview.NewWebViewActivity;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

public class AdvertisementActivity extends BaseActivity implements View.OnClickListener {
	
	/**
	 * Shared by every displayImage call from this activity, so an image fades in only the first
	 * time its URI is shown.
	 */
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	/**
	 * Process-wide singleton; it must be initialised, as onCreate does, before setUiResource calls
	 * displayImage.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Built in onCreate with no placeholder for loading, empty URI or failure, memory and disk
	 * caching on, and EXIF orientation applied.
	 */
	DisplayImageOptions options;
	/**
	 * Folder on external storage that backs UnlimitedDiscCache, which keeps files without a
	 * size-based eviction limit.
	 */
	private File cacheDir;
	
	private ImageView m_btnCheck = null;
	private ImageView m_btnClose = null;
	private ImageView m_mainImg = null;
	/**
	 * Image URI from the "imgPath" extra; it is null when the extra is absent.
	 */
	private String m_imgPaht = "";
	/**
	 * Link code from the "linkUrl" extra. It must be non-null before the image is tapped, because
	 * QuerySelectImageLink splits it directly.
	 */
	private String m_linkUrl = "";
	/**
	 * Banner id that onClick writes to preferences whichever way the check button is toggled.
	 */
	private String m_bannerId = "";
	/**
	 * Turns today's date into an eight-digit yyyyMMdd string, which onClick parses as an int.
	 */
	private SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");

	/*
	 * (non-Javadoc)
	 * @see com.ralnomex.elverel.base.BaseActivity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.advertisement);

		cacheDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "Sample TV/cache");

		// LIFO processing loads the most recently requested image first, and
		// denyCacheImageMultipleSizesInMemory keeps one in-memory bitmap per URI. The same file
		// name generator is given to the disc cache and to the configuration, so both map a URI to
		// the same file.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this).threadPriority(Thread.NORM_PRIORITY-2)  
				.denyCacheImageMultipleSizesInMemory().tasksProcessingOrder(QueueProcessingType.LIFO)
				.discCache(new UnlimitedDiscCache(cacheDir,Util.getDiscCacheFileNameGenerator())).discCacheFileNameGenerator(Util.getDiscCacheFileNameGenerator())
				.writeDebugLogs().build();

		ImageLoader.getInstance().init(config); 

		options = new DisplayImageOptions.Builder().showImageOnLoading(null)
		.showImageForEmptyUri(null)
		.showImageOnFail(null).cacheInMemory(true)
		.cacheOnDisc(true).considerExifParams(true)
		.build();

		// The extras must be read before setUiResource runs, because it passes m_imgPaht to
		// displayImage straight away.
		m_imgPaht = getIntent().getStringExtra("imgPath");
		m_linkUrl = getIntent().getStringExtra("linkUrl");
		m_bannerId = getIntent().getStringExtra("bannerId");

		setUiResource(); 
		initVariables();
	}

	/**
	 * Runs after each image load and fades the view in for 500 ms only on the first successful
	 * display of a given URI.
	 */
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * Static, so the record of shown URIs lasts as long as the process across activity
		 * instances. contains scans the whole list.
		 */
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			// A null bitmap means nothing was decoded, so there is nothing to fade in and the URI
			// is not recorded.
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
	public void setUiResource() {
		m_btnCheck = (ImageView) findViewById(R.id.advertisement_check_button);
		m_btnClose = (ImageView) findViewById(R.id.advertisement_close_button);
		m_mainImg = (ImageView)findViewById(R.id.advertisement_main_img);
		
		// The button's selected state is the only toggle state this screen keeps. It always starts
		// unselected, because the stored flags are not read back here.
		m_btnCheck.setSelected(false);
		m_btnCheck.setOnClickListener(this);
		m_btnClose.setOnClickListener(this);
		m_mainImg.setOnClickListener(this);
		// Loads asynchronously; on success animateFirstListener decides whether to fade the image
		// in.
		imageLoader.displayImage(m_imgPaht, m_mainImg, options, animateFirstListener);
	}

	@Override
	protected void clearUiResource() {
		
	}

	/* (non-Javadoc)
	 * @see com.ralnomex.elverel.base.BaseActivity#initVariables()
	 */
	@Override
	protected void initVariables() {
	}

	/* (non-Javadoc)
	 * @see com.ralnomex.elverel.base.BaseActivity#clearVariables()
	 */
	@Override
	protected void clearVariables() {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
		case R.id.advertisement_check_button:

			// Mode 0 is MODE_PRIVATE; the "setting" file holds the flags that control whether the
			// banner is shown.
			SharedPreferences sprf = getSharedPreferences("setting", 0);
			SharedPreferences.Editor sprfEdit = sprf.edit();

			// Selected means the box was ticked, so this tap unticks it: "N" is stored, and the
			// date and type written by the other branch are left as they are.
			if(m_btnCheck.isSelected()){
				sprfEdit.putString("setting_today_check", "N");		
				sprfEdit.putString("setting_app_banner_id", m_bannerId);		

				m_btnCheck.setSelected(false);

			}else{
				// hide the banner until tomorrow
				sprfEdit.putString("setting_today_check", "Y");	
				sprfEdit.putString("setting_app_banner_id", m_bannerId);		
				// Stores one more than today's integer, taken when the button is tapped.
				sprfEdit.putInt("setting_today_date", Integer.valueOf(df.format(Calendar.getInstance().getTime()))+1);
				// Type "T" is written only when ticking; unticking does not clear it.
				sprfEdit.putString("setting_app_banner_type", "T");
				m_btnCheck.setSelected(true);
			}
			
			// commit writes synchronously on the UI thread, so the flags are stored before the
			// next tap is handled.
			sprfEdit.commit();
			break;
			
		case R.id.advertisement_close_button:
			finish();
			break;
		case R.id.advertisement_main_img:
			
			// Whatever the link code is, QuerySelectImageLink finishes this activity afterwards.
			QuerySelectImageLink();
			
			break;

		default:
			break;
		}

	}
	
	/**
	 * Handles two link formats. "key&value" codes go to a detail screen, a web page or playback.
	 * Bare page names go to a top-level screen. The method always ends with finish(), so an
	 * unknown or malformed code simply closes the ad.
	 */
	private void QuerySelectImageLink(){
		//===페이지===
		//pgm,vodpage,vote,onair,notice,event,login,join,playlist
		
		//===링크===
		//pgmDetail&프로그램코드
		//vodDetail&동영상코드$컨텐츠타입코드
		//voteDetail&투표코드
		//eventDetail&이벤트코드
		//ssk6&프로토콜$URL
		//outweb&프로토콜$URL
		//inweb&프로토콜$URL
		//vod&동영상코드$컨텐츠타입코드 (2614는 멀티캠)
		
		String[] array = m_linkUrl.split("\\&");
		Util.eLog("", "m_linkUrl " + m_linkUrl);

		
		// split drops trailing empty strings, so "pgmDetail&" gives one element and falls through
		// to the bare-name branch, where it matches no page name.
		if(array.length>1){
//		pgmDetail&프로그램코드
		if(array[0].equals("pgmDetail")){

			// Each branch launches only when NetworkServiceStatus.checkNetworkFailed returns true.
			if(NetworkServiceStatus.checkNetworkFailed(AdvertisementActivity.this)){
				ProgramDetailActivity.startProgramDetailAvtivity(AdvertisementActivity.this, array[1]);
			}

//		vodDetail&동영상코드$컨텐츠타입코드
			}else if(array[0].equals("vodDetail")){

				if(NetworkServiceStatus.checkNetworkFailed(AdvertisementActivity.this)){
					
					
					Util.eLog("", "array[1] " + array[1]);
					
					// "$" is escaped because split takes a regex. "vodDetail&V1$2614" gives array
					// ["vodDetail","V1$2614"], then arrayDetail ["V1","2614"]. Content type 2614
					// opens the elverel detail, any other type the plain video detail.
					String[] arrayDetail = array[1].split("\\$");
					
					// With no "$", arrayDetail has one element, so nothing opens, but the activity
					// still finishes.
					if(arrayDetail.length> 1){
						
						if(arrayDetail[1].equals("2614")){
							VideoDetailElverelActivity.startElverelDetail(AdvertisementActivity.this, arrayDetail[0]);

						}else{
							VideoDetailActivity.startVideoDetail(AdvertisementActivity.this, arrayDetail[0]);

						}

					}
			}

//		voteDetail&투표코드
			}else if(array[0].equals("voteDetail")){

				if(NetworkServiceStatus.checkNetworkFailed(AdvertisementActivity.this)){
					LetsVoteDetailActivity.startVoteDetail(AdvertisementActivity.this, array[1]);
				}

		}
//		eventDetail&이벤트코드
			else if(array[0].equals("eventDetail")){

			if(NetworkServiceStatus.checkNetworkFailed(AdvertisementActivity.this)){
				// The false argument is passed through unchanged to EventDetailActivity.
				EventDetailActivity.startEventDetailActivity(AdvertisementActivity.this, array[1], false);
			}
		}
			
//		ssk6&프로토콜$URL
			else if(array[0].equals("ssk6")){

			if(NetworkServiceStatus.checkNetworkFailed(AdvertisementActivity.this)){
				Util.eLog("", "array[1] " + array[1]);


				String[] arrayDetail = array[1].split("\\$");

				if(arrayDetail.length> 1){

					final String totalUrl = arrayDetail[0]+"://"+arrayDetail[1];

					Intent intent = new Intent(AdvertisementActivity.this,NewEventWebViewActivity.class);
					intent.putExtra("webUrl", totalUrl);
					startActivity(intent);

				}
			}

		}
//		outweb&프로토콜$URL --> {프로토콜}://{웹주소}
		else if(array[0].equals("outweb")){

			if(NetworkServiceStatus.checkNetworkFailed(AdvertisementActivity.this)){
				Util.eLog("", "array[1] " + array[1]);


				String[] arrayDetail = array[1].split("\\$");

				if(arrayDetail.length> 1){

					final String totalUrl = arrayDetail[0]+"://"+arrayDetail[1];
					// ACTION_VIEW passes the URL to whichever external app handles it, unlike
					// inweb, which stays in the app's own web view.
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(totalUrl));
					startActivity(intent);
				}
			}

		}
//		inweb&프로토콜$URL --> {프로토콜}://{웹주소}
		else if(array[0].equals("inweb")){

			if(NetworkServiceStatus.checkNetworkFailed(AdvertisementActivity.this)){
				Util.eLog("", "array[1] " + array[1]);

				String[] arrayDetail = array[1].split("\\$");

				if(arrayDetail.length> 1){

					final String totalUrl = arrayDetail[0]+"://"+arrayDetail[1];

					// Same URL assembly as ssk6, but it opens NewWebViewActivity instead of the
					// event web view.
					Intent intent = new Intent(AdvertisementActivity.this,NewWebViewActivity.class);
					intent.putExtra("webUrl", totalUrl);
					startActivity(intent);
				}
			}

		}
//		vod&동영상코드$컨텐츠타입코드 (2614는 멀티캠)
			else if(array[0].equals("vod")){

			if(NetworkServiceStatus.checkNetworkFailed(AdvertisementActivity.this)){
				String[] arrayDetail = array[1].split("\\$");

				if(arrayDetail.length> 1){

					// Content type 2614 fetches its details with requestElverelContentDetail, and
					// every other type uses requestVideoDetail. Both paths build a MovieDataObject
					// and pass it to PlayerGateManager.playerTypeCheck.
					if(arrayDetail[1].equals("2614")){

						try {
							ConstantsAPI.requestElverelContentDetail(AdvertisementActivity.this, 0, arrayDetail[0], new OnHttpRequestListener() {


								@Override
								public void onHttpSendUrl(int reqCode, String url) {
									// Called when the request URL is sent; it shows the progress
									// dialog that the finally block below dismisses.
									startProgressDialog();

								}

								@Override
								public void onHttpSendSuccess(int reqCode, String url, String strHtml) {
									try {
											String response = ServiceFactory.HtmlStringToString(strHtml);
											if(response != null) {

												JSONObject jsonParser = new JSONObject(response);
												// optString returns "" for a missing key, so a
												// response without "status" fails the "200" check
												// and nothing plays.
												String status = URLDecoder.decode(jsonParser.optString("status"));
												// Elverel detail succeeds with status "200". The
												// video detail below uses status_code "0000"
												// instead.
												if(status!= null && status.equals("200")){
													// The "data" field is itself a JSON string, so it is
													// URL-decoded and parsed a second time to read the
													// content fields.
													String data = URLDecoder.decode(jsonParser.optString("data"));
													JSONObject jsonParser1 = new JSONObject(data);

													String IMG_URL = URLDecoder.decode(jsonParser1.optString("IMG_URL"));
													String SONG_NM = URLDecoder.decode(jsonParser1.optString("SONG_NM"));
													String ELVEREL_DESC = URLDecoder.decode(jsonParser1.optString("ELVEREL_DESC"));
													String ELVEREL_ID = URLDecoder.decode(jsonParser1.optString("ELVEREL_ID"));
													String adult_flg = URLDecoder.decode(jsonParser1.optString("adult_flg"));
													String ARTIST_NM = URLDecoder.decode(jsonParser1.optString("ARTIST_NM"));
													String playTitle = "[샘플멀티캠] "+SONG_NM+" | "+ELVEREL_DESC;
													// The content type "2614" and the String "2" here
													// match the player type 2 passed to playerTypeCheck
													// below.
													MovieDataObject movie = new MovieDataObject("", "", "", "", IMG_URL, "", "", "", "", adult_flg, "", "2614", "", String.valueOf(2), "", ELVEREL_ID,playTitle);

													PlayerGateManager.playerTypeCheck(AdvertisementActivity.this, 2, -1, movie,true);

												}

											}

										} catch (Exception e) {
											e.printStackTrace();
										} 

									

								}

								@Override
								public void onHttpSendFailure(int reqCode, int errorCode, String errorMsg) {
								}
							});
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							stopProgressDialog();
						}
						
					}else{

						try {
							ConstantsAPI.requestVideoDetail(AdvertisementActivity.this, 0, arrayDetail[0], new OnHttpRequestListener() {


								@Override
								public void onHttpSendUrl(int reqCode, String url) {
									startProgressDialog();

								}

								@Override
								public void onHttpSendSuccess(int reqCode, String url, String strHtml) {
									try {
										String response = ServiceFactory.HtmlStringToString(strHtml);
										if(response != null) {

											JSONObject jsonParser = new JSONObject(response);
											String status_code = URLDecoder.decode(jsonParser.optString("status_code"));
											// Anything other than "0000", including a missing key
											// read as "", leaves the callback without playing
											// anything.
											if(status_code!= null && status_code.equals("0000")){
												
												String thumbnail_path = URLDecoder.decode(jsonParser.optString("thumbnail_path"));
												String video_title = URLDecoder.decode(jsonParser.optString("video_title"));
												String artist_name = URLDecoder.decode(jsonParser.optString("artist_name"));
												String pgm_title = URLDecoder.decode(jsonParser.optString("pgm_title"));
												String adult_flg = URLDecoder.decode(jsonParser.optString("adult_flg"));
												String clip_type_cd = URLDecoder.decode(jsonParser.optString("clip_type_cd"));
												String clip_cd = URLDecoder.decode(jsonParser.optString("clip_cd"));
												String videoid = URLDecoder.decode(jsonParser.optString("videoid"));
												String broad_date = URLDecoder.decode(jsonParser.optString("broad_date"));

												String playTitle = "";									
												// Type 2601 builds the title as label, programme
												// title, date, then video title. The other types put
												// the video title before the programme title.
												if(clip_type_cd.equals("2601")){
													//"클립타입코드 : 2601   라벨명 : 본편",
													playTitle = "[본편] "+pgm_title+" | "+Util.changeDateStringFormat(broad_date,"yyyyMMdd","yyyy.MM.dd")+" | "+video_title;

												}else{

													// A clip type not listed here keeps playTitle as "",
													// so the title begins directly with video_title.
													if(clip_type_cd.equals("2610")){
														//"클립타입코드 : 2610   라벨명 : 구간클립",
														playTitle = "[구간클립] ";

													}else if(clip_type_cd.equals("2602")){	
														//"클립타입코드 : 2602   라벨명 : 예고편",
														playTitle = "[예고편] ";


													}else if(clip_type_cd.equals("2604")){
														//"클립타입코드 : 2604   라벨명 : 스페셜",
														playTitle = "[스페셜] ";


													}else if(clip_type_cd.equals("2612")){
														//"클립타입코드 : 2612   라벨명 : 티저",
														playTitle = "[티저] ";


													}else if(clip_type_cd.equals("2611")){
														//"클립타입코드 : 2611   라벨명 : 트레일러",
														playTitle = "[트레일러] ";


													}else if(clip_type_cd.equals("2603")){
														//"클립타입코드 : 2603   라벨명 : 하이라이트",
														playTitle = "[하이라이트] ";


													}	
													// The broadcast date is changed from yyyyMMdd to
													// yyyy.MM.dd; for example "20001231" becomes
													// "2000.12.31".
													playTitle = playTitle + video_title +" | "+pgm_title+" | "+Util.changeDateStringFormat(broad_date,"yyyyMMdd","yyyy.MM.dd");

												}
												
												// Clip code and clip type come from the response,
												// and the String "0" matches the player type 0
												// passed below.
												MovieDataObject movie = new MovieDataObject("", "", "", "", "", "", "", "", "", adult_flg, clip_cd, clip_type_cd, "", String.valueOf(0), "", videoid, playTitle);

												PlayerGateManager.playerTypeCheck(AdvertisementActivity.this, 0, -1, movie,true);

											}

										}
									} catch (Exception e) {
										e.printStackTrace();
									}

								}

								@Override
								public void onHttpSendFailure(int reqCode, int errorCode, String errorMsg) {

								}
							});
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							stopProgressDialog();
						}
					}

				}
			}

		}
		}else{
			// Reached when the code contains no "&" or has nothing after it, so the whole
			// m_linkUrl is compared with the page names.
			String webUrl;
			webUrl = m_linkUrl;
		if(webUrl.equals("pgm")){
			if(NetworkServiceStatus.checkNetworkFailed(AdvertisementActivity.this)){
				// Swaps the main content fragment; the activity then finishes, which leaves that
				// fragment showing.
				FragmentUtil.replaceFragment(ProgramFragment.class, null, false);
			}

		}else if(webUrl.equals("vodpage")){

			if(NetworkServiceStatus.checkNetworkFailed(AdvertisementActivity.this)){
				FragmentUtil.replaceFragment(VideoFragment.class, null, false);
			}

		}else if(webUrl.equals("vote")){

			if(NetworkServiceStatus.checkNetworkFailed(AdvertisementActivity.this)){
	  			FragmentUtil.replaceFragment(LetsVoteFragment.class, null, false);
			}

		}else if(webUrl.equals("onair")){

			if(NetworkServiceStatus.checkNetworkFailed(AdvertisementActivity.this)){
	  			FragmentUtil.replaceFragment(OnAirFragment.class, null, false);
			}

		}else if(webUrl.equals("notice")){

			if(NetworkServiceStatus.checkNetworkFailed(AdvertisementActivity.this)){
	  			NoticeAndEventActivity.startNoticeAndEventActivity(AdvertisementActivity.this, true);
			}

		}else if(webUrl.equals("event")){

			if(NetworkServiceStatus.checkNetworkFailed(AdvertisementActivity.this)){
	  			NoticeAndEventActivity.startNoticeAndEventActivity(AdvertisementActivity.this, false);
			}

		}else if(webUrl.equals("login")){
			if(NetworkServiceStatus.checkNetworkFailed(AdvertisementActivity.this)){
				// The current session is logged out before the login screen opens, and
				// FLAG_ACTIVITY_NEW_TASK starts it in a new task.
				LoginInfo.getInstance().setLogout();
				Intent intent = new Intent(AdvertisementActivity.this,LoginActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}

		}else if(webUrl.equals("join")){

			if(NetworkServiceStatus.checkNetworkFailed(AdvertisementActivity.this)){
				// Opens the membership sign-up page in an external app through ACTION_VIEW.
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://user.sample-portal.example/common/member/join.html?siteCode=S27&returnURL=http%3A%2F%2Ftv.sample-portal.example%2F"));
				startActivity(intent);
			}

		}else if(webUrl.equals("playlist")){

			// The playlist branch is the only one that opens without checking the network.
			Intent intent = new Intent(AdvertisementActivity.this, PlayListActivity.class);
			startActivity(intent);

		}
		
		}
		
		// Runs after every branch, including an unmatched code, so any tap on the image closes the
		// advertisement.
		finish();
		
	}
}
