/*
 * Decides how a requested video gets played and then opens the matching player screen.
 * playerTypeCheck stores the context, type, index and item in static fields. It can also add the
 * item or items to the stored and in-memory playlists, and then it calls checkUserProd. That
 * method either asks the server whether the logged-in user may play a paid clip, or goes on to
 * checkAdPlay, which opens NewAdPlayerActivity when an ad comes back and MoviePlayerActivity
 * otherwise. Every later step reads the static fields that playerTypeCheck set, so it must run
 * first, and a new call overwrites them for any response still pending.
 */
package com.ralnomex.elverel.player;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.widget.Toast;

import com.ralnomex.elverel.base.BaseActivity;
import com.ralnomex.elverel.constants.ConstantsAPI;
import com.ralnomex.elverel.data.MovieDataObject;
import com.ralnomex.elverel.httpclient.ServiceFactory;
import com.ralnomex.elverel.login.LoginInfo;
import com.ralnomex.elverel.net.OnHttpRequestListener;
import com.ralnomex.elverel.provider.MovieList;
import com.ralnomex.elverel.provider.PlaylistProvider;
import com.ralnomex.elverel.util.NetworkServiceStatus;
import com.ralnomex.elverel.util.Util;

import java.net.URLDecoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *  플레이어 게이트 체크
 *  1.유료영상 체크
 *  2.광고체크
 *  3.실전 플레이어로 이동 
 */
public class PlayerGateManager {
	
	public static final String ACTION_REPEAT = "com.ralnomex.elverel.player.MoviePlayerService.ACTION.REPEAT";
	public static final String ACTION_SHUFFLE = "com.ralnomex.elverel.player.MoviePlayerService.ACTION.SHUFFLE";
	public static final String ACTION_LOOP = "com.ralnomex.elverel.player.MoviePlayerService.ACTION.LOOP";
	
	public static final int REPEAT_NONE = 0;
	public static final int REPEAT_CURRENT = 1;
	public static final int REPEAT_ALL = 2;
	
	public static final int SHUFFLE_NONE = 0;
	public static final int SHUFFLE_ON = 1;
	
	private static final String ServicePackage = "com.ralnomex.elverel.player.MoviePlayerService";
	
	/**
	 * Player type values stored in m_PlayerType and passed to VideoManager. Only TYPE_OF_MULTI
	 * changes behaviour here: it skips the clip-code lookup and sends 3gCheck false to the ad
	 * player.
	 */
	public static final int TYPE_OF_VD = 0; 
	public static final int TYPE_OF_MV = 1;
	public static final int TYPE_OF_MULTI = 2;
	public static final int TYPE_OF_INTRO = 3;
	
	/**
	 * State shared by playerTypeCheck, the HTTP callbacks and the delayed launch runnables.
	 * m_PlayerType stays -1 until the first call.
	 */
	public static int m_PlayerType = -1;
	/**
	 * Sent to the player as the playIndex extra, but only when isListAdd is false.
	 */
	public static int m_plyaListIndex = -1;						//리스트의 인덱스
	public static boolean isUserProd = false;
	
	public static MovieDataObject m_PlayData = null;
	
	/**
	 * Must be a BaseActivity, because both launch runnables cast it to stop the progress dialog.
	 * Any other context fails that cast inside their try, and no player starts.
	 */
	private static Context m_Context;
	
	public static boolean isListAdd = true;
	
	//context : context , type : 종류 , listIndex : 리스트 인덱스 , obj : 데이터 , listAdd : 플레이리스트 추가 여부
	public static void playerTypeCheck(Context context, int type, int listIndex , MovieDataObject obj, boolean listAdd){
		
		m_Context 		= context;
		m_PlayerType 	= type;
		m_PlayData 		= obj;
		isListAdd 		= listAdd;
		m_plyaListIndex = listIndex;
		Util.eLog("", " m_plyaListIndex "+ m_plyaListIndex);
		if(isListAdd){
			if(m_PlayerType != TYPE_OF_MULTI){
				// A missing or empty clip code starts a detail request that fills the code in
				// later. Non-multi items that already have a code, and all multi items, go
				// straight to the playlist add.
				if(m_PlayData.getClipCd() == null || m_PlayData.getClipCd().equals("") ){
					try {
						// 응답이 오면 clip_cd 를 채움 (플레이리스트 추가는 요청 직후 진행)
						ConstantsAPI.requestVideoDetail(m_Context, 0, m_PlayData.getMovieId(), new OnHttpRequestListener() {
							
							@Override
							public void onHttpSendUrl(int reqCode, String url) {}
							
							@Override
							public void onHttpSendSuccess(int reqCode, String url, String message) 
							{
								 try
								{
									String parsedXml = ServiceFactory.HtmlStringToString(message);
									if (parsedXml != null)
									{
										JSONObject jsonParser = new JSONObject(parsedXml);
										String JGetCode 	= URLDecoder.decode(jsonParser.optString("status_code"));
										if ( JGetCode != null && JGetCode.equals("0000"))
										{
											String ServerURL = URLDecoder.decode(jsonParser.optString("videoid"));
											String FileURL = URLDecoder.decode(jsonParser.optString("clip_cd"));
											Util.eLog("", " movie id "+ m_PlayData.getMovieId() + " videoid "+ServerURL);
											// m_PlayData is static, so the ids are compared to
											// make sure the clip code is written only onto the
											// item this response belongs to, not onto one set by a
											// later call.
											if(m_PlayData.getMovieId().equals(ServerURL)){
												m_PlayData.setClipCd(FileURL);
											}
										}
										
									}
								}
								catch (Exception e)
								{
									e.printStackTrace();
								}
							}
							
							@Override
							public void onHttpSendFailure(int reqCode, int httpCode, String message) {	
							}
						});
					}
					catch (Exception e){
						e.printStackTrace();
					}
					finally
					{
						// This runs whether or not the request call threw. So the item is added to
						// both playlists before its clip code is known, and it is still added
						// unfilled if the request fails.
						ArrayList<MovieDataObject> list = new ArrayList<MovieDataObject>();
						list.add(m_PlayData);
						PlaylistProvider.add(m_Context, list);
						MovieList.getPlaylist().add(m_PlayData);
						Toast.makeText(m_Context, "1개 영상을 플레이리스트에 추가하였습니다.", Toast.LENGTH_SHORT).show();	
					}
				}
				else{
					ArrayList<MovieDataObject> list = new ArrayList<MovieDataObject>();
					list.add(m_PlayData);
					PlaylistProvider.add(m_Context, list);
					MovieList.getPlaylist().add(m_PlayData);
					Toast.makeText(m_Context, "1개 영상을 플레이리스트에 추가하였습니다.", Toast.LENGTH_SHORT).show();	
				}
			}
			else{
				ArrayList<MovieDataObject> list = new ArrayList<MovieDataObject>();
				list.add(m_PlayData);
				PlaylistProvider.add(m_Context, list);
				MovieList.getPlaylist().add(m_PlayData);
				Toast.makeText(m_Context, "1개 영상을 플레이리스트에 추가하였습니다.", Toast.LENGTH_SHORT).show();
			}
		}
		
		// Runs even when listAdd is false, so the type is recorded for the player screens before
		// the paid and ad checks.
		VideoManager.setPlayType(m_PlayerType);
		checkUserProd(m_PlayData);
	}
	
	//여러 영상을 플레이리스트에 추가할 경우 
	public static void playerTypeCheck(Context context, int type, int listIndex, ArrayList<MovieDataObject> list, boolean listAdd){
		
		m_Context 		= context;
		m_PlayerType 	= type;
		isListAdd 	    = listAdd;	
		m_plyaListIndex = listIndex;
		//check playlist 
		MovieList.setPlaylist( PlaylistProvider.getPlaylist(context));
		m_plyaListIndex = MovieList.getPlaylistAll().size();
		Util.eLog("", " m_plyaListIndex "+ m_plyaListIndex);
		if(m_plyaListIndex <= 0){
			m_plyaListIndex = 0;
		}
		// Unlike the single-item version, the items are added even when listAdd is false. Here
		// listAdd only decides whether playIndex is sent.
		PlaylistProvider.add(m_Context, list);
		for(int i=0; i<list.size(); i++){
			MovieList.getPlaylist().add(list.get(i));
		}
		Toast.makeText(m_Context, list.size()+"개 영상을 플레이리스트에 추가하였습니다.", Toast.LENGTH_SHORT).show();	
		
		VideoManager.setPlayType(m_PlayerType);
		// Only the first item goes through the paid and ad checks. An empty list adds nothing and
		// opens no player.
		if(list.size() > 0){
			checkUserProd(list.get(0));
		}
	}
	
	/**
	 * The paid-play request is made only for a logged-in user whose clip type code equals the
	 * literal compared here. Every other case goes straight to the ad check.
	 */
	public static void checkUserProd(MovieDataObject obj){
		if ((LoginInfo.getInstance().isLogin() == true) && (obj.getClipTypeCd().equals("2601")))
		{	
			// Reset before the request so that a result from an earlier item cannot carry over. It
			// becomes true only when both result_code and status_code match the expected literals.
			isUserProd = false;
			ConstantsAPI.requestVideoPlayInfo(	m_Context, 
												0, 
												LoginInfo.getInstance().getId(), 
												LoginInfo.getInstance().getMCode(), 
												"VD", 
												obj.getMovieId(), 
												"300", 
												"paid", new OnHttpRequestListener()
			{	
				@Override	public void onHttpSendUrl(int reqCode, String url) {}
				// A failed request falls back to the ad check. So does a parse error in the
				// success path, because isUserProd then stays false.
				@Override	public void onHttpSendFailure(int reqCode, int httpCode, String message){	PlayerGateManager.checkAdPlay(); 	}
				@Override
				public void onHttpSendSuccess(int reqCode, String url, String message) 
				{
					try
					{
						Util.eLog("", "message "+message);
						String parsedXml = ServiceFactory.HtmlStringToString(message);
						if (parsedXml != null)
						{
							JSONObject jsonParser = new JSONObject(parsedXml);
							String JGetResultCode 	= URLDecoder.decode(jsonParser.optString("result_code"));
							String JGetCode 	= URLDecoder.decode(jsonParser.optString("status_code"));
							String JUrl 			= URLDecoder.decode(jsonParser.optString("serverurl"));
							String JFileUrl		= URLDecoder.decode(jsonParser.optString("fileurl"));
							
							if(JGetResultCode.equals("000") && JGetCode.equals("0000")){
								isUserProd = true;
							}
						}
						
					}
					catch (Exception e)
					{
						
					}
					finally
					{
						// The finally block makes every success response take exactly one path:
						// the movie player directly when play is allowed, otherwise the ad check.
						if(isUserProd){
							startMoviePlay();
						}
						else{
							checkAdPlay();
						}
					}
				}
			});
		}
		else
		{
			checkAdPlay();
		}
	}
	
	/**
	 *  광고 정보를 조회해 광고가 있으면 광고 플레이어를, 없으면 동영상 플레이어를 실행
	 */
	public static void checkAdPlay(){
		// The ad lookup and both player launches here run only when checkNetworkFailed returns
		// true. When it returns false, the method returns without starting any player.
		if(NetworkServiceStatus.checkNetworkFailed(m_Context))
		{
			final String url = "http://ad.example/js/midas/app/elverel@cm";
			String ParsedXml = Util.playerAdCheckRequest(url);
			if(ParsedXml != null){
				try{
					JSONObject jObj = new JSONObject(ParsedXml); 
					JSONArray jOkArr = jObj.getJSONArray("data"); 
					// Only the first ad entry is used; an empty data array starts the movie player.
					if(jOkArr.length()>0){
						JSONObject jObj2 = jOkArr.getJSONObject(0);
						final String content = URLDecoder.decode(jObj2.optString("content"));
						final String linkUrl = URLDecoder.decode(jObj2.optString("url"));
						final String skip = URLDecoder.decode(jObj2.optString("skip"));
						Util.eLog("", "content "+ content);
						// An empty content field counts as no ad. A null response or any JSON
						// error also falls back to the movie player.
						if(content != null && content.length() > 0){
						     // The ad values are passed through VideoManager's static fields, so
						     // they are set before the activity starts. The launch waits 500 ms on
						     // a Handler bound to the calling thread's Looper.
						     new Handler().postDelayed(new Runnable()
							{
								@Override    public void run() 
								{
									try
									{
										((BaseActivity)m_Context).stopProgressDialog();
										VideoManager.setAdContent(content);
										VideoManager.setAdSkip(skip);
										VideoManager.setAdLinkUrl(linkUrl);
										Intent moviePlayIntent = new Intent(m_Context, NewAdPlayerActivity.class);
										moviePlayIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										// Multi-type plays send 3gCheck false to the ad player and
										// all other types send true, while startMoviePlay always
										// sends false.
										if(m_PlayerType == TYPE_OF_MULTI){
											moviePlayIntent.putExtra("3gCheck", false);
										}
										else{
											moviePlayIntent.putExtra("3gCheck", true);
										}
										if(!isListAdd){
											moviePlayIntent.putExtra("playIndex", m_plyaListIndex);
										}
										m_Context.startActivity(moviePlayIntent);
									}
									catch (Exception e)
									{
										e.printStackTrace();
									}
								}
							} , 500);
						}
						else{
							startMoviePlay();
						}
					}
					else{
					//전체 0건일 경우
						startMoviePlay();
					}
				}
				catch (Exception e)
				{
					startMoviePlay();
				}
			}
			else{
				startMoviePlay();
			}
		}
	}
	
	public static void startMoviePlay(){
		
		// Waits 500 ms, then closes the progress dialog and opens the player. Calls that added to
		// the playlist send no playIndex extra.
		new Handler().postDelayed(new Runnable()
		{
			@Override    public void run() 
			{
				try
				{
					((BaseActivity)m_Context).stopProgressDialog();
					Intent moviePlayIntent = new Intent(m_Context, MoviePlayerActivity.class);
					moviePlayIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					moviePlayIntent.putExtra("3gCheck", false);
					if(!isListAdd){
						moviePlayIntent.putExtra("playIndex", m_plyaListIndex);
					}
					
					m_Context.startActivity(moviePlayIntent);
					
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		} , 500);
	}

}
