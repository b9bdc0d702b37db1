/*
 * Entry point for push notifications and view intents. It turns the incoming link into shortcut or
 * detail targets stored in public static fields, then starts IntroActivity and finishes, even when
 * parsing throws. A notification link from GCMIntentService is checked first; otherwise a view
 * intent's URI is classified by its from query parameter.
 */
package com.ralnomex.elverel;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.ralnomex.elverel.base.BaseActivity;
import com.ralnomex.elverel.util.Util;

public class PendingActivity extends BaseActivity{

	public static boolean kakaoTalkReceived = false;
	public static String kakaoTalkIds = "";
	
	public static boolean shortcutRecevied = false;
	public static String shortcutName = "";
	
	public static boolean shortcutDetailRecevied = false;
	public static String shortcutDetailName = "";
	
	@Override 
	protected void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
		
		try {
			Intent bintent = getIntent();
			
			String schema = bintent.getStringExtra("schemFromGCMnoti");
			Util.eLog("", "schema " + schema);
			if(schema != null && !schema.equals("")){
				bintent.removeExtra("schemFromGCMnoti");

				String isDetail = schema;
				// A link containing & is a detail target: "pgm=19&episodeid=978209" splits into
				// two parts and sets the detail fields, while "pgm=19" gives one part and sets the
				// plain shortcut fields.
				String arrayIsDetail[] = isDetail.split("&");
				
				if(arrayIsDetail.length > 1){
					shortcutDetailRecevied = true;
					shortcutDetailName = schema;//pgm=19&episodeid=978209
				}else{
					shortcutRecevied = true;
					shortcutName = schema;
				}
				
			}
			else if(Intent.ACTION_VIEW.equals(bintent.getAction())) { 
				// A view intent without data gives a null URI, which throws below and ends in the
				// catch, so IntroActivity still starts.
				Uri uri = bintent.getData();
				
				String fromTag = "from";
				
				String from = uri.getQueryParameter(fromTag);
				
				Util.eLog(from, "from " + uri);
				
				if(from != null && from.equals("kakaotalk")){
					String kakaoTag = null;

					// For this first from value, the text after the first & in the whole URI is
					// kept as the IDs; nothing is set when there is no &.
					String arrayString [] = bintent.getData().toString().split("&");
					if(arrayString.length > 1){
						kakaoTalkReceived = true;
						kakaoTag = arrayString[1];
						kakaoTalkIds = kakaoTag;
					}
					
				}else if(from != null && (from.equals("pgmDetail") || from.equals("voteDetail") 
						|| from.equals("vodDetail") 
						|| from.equals("inweb") 
						|| from.equals("vod") 
						|| from.equals("eventDetail") 
						|| from.equals("ssk6") 
						|| from.equals("sfDetail") 
						|| from.equals("outweb"))){
					//pgm=19&episodeid=978209
					String kakaoString = bintent.getData().toString();
					Util.eLog("", "ids " + kakaoString);
					
					// The target is everything after the first =: pieces from index 1 on are
					// rejoined with =, so any = inside the value survives.
					String arrayString [] = kakaoString.split("=");
					if(arrayString.length > 1){
						shortcutDetailRecevied = true;
						String name = arrayString[1];
						
						if(arrayString.length > 2){
							for(int i = 2 ; i < arrayString.length ; i++){
								name = name+"="+arrayString[i];
							}
						}
						
						shortcutDetailName = name;
					}
					
				}else if(from != null && (from.equals("pgm") || from.equals("vodpage") 
						|| from.equals("vote") 
						|| from.equals("sfpage") 
						|| from.equals("onair")
						|| from.equals("notice")
						|| from.equals("event")
						|| from.equals("login")
						|| from.equals("join")
						|| from.equals("playlist"))){
					//pgm=19
					String arrayString [] = bintent.getData().toString().split("=");
					// Here only the text between the first and second = is kept.
					if(arrayString.length > 1){
						shortcutRecevied = true;
						String name = arrayString[1];
						shortcutName = name;
					}

				}else{
					String arrayString [] = bintent.getData().toString().split(":");
					if(arrayString.length > 1){
						kakaoTalkReceived = true;
						
						String totalString = arrayString[1];
						String getString = "";
						Util.eLog("", "totalString " + totalString);
						String arrayKakao [] = totalString.split("/");
						if(arrayKakao.length > 3){
							
							//inWeb Setting
							if(arrayKakao[2].equals("goinweb")){
								// For the goinweb host, the next segment is used as a scheme and
								// the remaining segments are appended as a path, forming the value
								// after "goinweb=".
								String kakaoString = arrayKakao[3] + "://";
								
								for(int i = 4 ; i < arrayKakao.length ; i++){
									kakaoString += "/"+arrayKakao[i];
								}
								
								getString = arrayKakao[2] +"="+ kakaoString;
								
							}else{
								getString = arrayKakao[2] +"="+ arrayKakao[3];
							}
						}
						kakaoTalkIds = getString;
						
						Util.eLog("", "totalString " + getString);
					}
				}
			}
			
			Intent intent = new Intent(getApplicationContext(), IntroActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			finish();

			
		} catch (Exception e) {

			// Any fields set before the exception keep their values when IntroActivity starts.
			Intent intent = new Intent(getApplicationContext(), IntroActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			finish();
		}
		
    }

	@Override
	protected void setUiResource() {
		
	}

	@Override
	protected void clearUiResource() {
		
	}

	@Override
	protected void initVariables() {
		
	}

	@Override
	protected void clearVariables() {
		
	}
}
