/*
 * Turns server JSON for votes into in-memory objects and keeps vote tallies current after a local
 * vote. parseListData walks an array of votes and builds one VoteListDataObject per entry: first
 * the vote-level fields, then the object itself, as a list, filled with answers from
 * VoteItemData.parse. VoteDetailData.parseDetailData does the same for a single vote response and
 * adds like and share fields. Server string codes become int constants through getVoteType,
 * getSubmitTimes and the media and video mappings, and getPollType then picks a layout from the
 * vote type and the answer count. updateVoteDataSet and showVoteSubimtTimes act on objects that
 * are already parsed, after a vote is cast or refused.
 */
package com.ralnomex.elverel.data;

import android.content.Context;
import android.text.TextUtils;

import com.ralnomex.elverel.util.Util;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance is both one vote's header, held in the public fields, and the ordered list of its
 * answer items, held through ArrayList. Parsers fill the fields first and call addAll afterwards,
 * because the number of added items decides mPollType.
 */
public class VoteListDataObject extends ArrayList<VoteListDataObject.VoteItemData> {

	public static final long serialVersionUID = 0L;

	private static final String TAG = "VoteListDataObject";
	
	// 보기형태
	// 텍스트
	private static final String CODE_TYPE_CHOICE_TEXT   = "01";
	// 이미지
	private static final String CODE_TYPE_CHOICE_IMAGE  = "02";
	// 동영상
	private static final String CODE_TYPE_CHOICE_VIDEO  = "03";
	// 음악
	private static final String CODE_TYPE_CHOICE_MUSIC  = "04";
	// 배너
	private static final String CODE_TYPE_CHOICE_BANNER = "07";
	
	// 질문형태
	// 일반형(O,X)
	private static final String CODE_TYPE_QUEST_NORMAL  = "05";
	// 찬반형(찬,반)
	private static final String CODE_TYPE_QUEST_YESNO   = "06";
	
	// 투표자격
	//1인1회 - 제한없음(하루1회)
	private static final String CODE_SUBMIT_1IN_1DAY    = "01";
	//1인1회 - 제한없음(하루1회, 전체제한)
	private static final String CODE_SUBMIT_1IN_ALL     = "02";
	//cj one 1인1회(하루1회) - 전체제한
	private static final String CODE_SUBMIT_1IN_POC1DAY = "03";
	//cj one 1인1회(전체제한)
	private static final String CODE_SUBMIT_1IN_POCALL  = "04";
	
	/**
	 * Values returned by getSubmitTimes. Each nonzero value equals the number in its server code,
	 * so "03" becomes 0x03, and any other code yields SUBMIT_UNKNOWN.
	 */
	public static final int SUBMIT_UNKNOWN      = 0;    // 알수없음.
	public static final int SUBMIT_1IN_1DAY     = 0x01; // 1인 1일 1회
	public static final int SUBMIT_1IN_ALL      = 0x02; // 1인 1회.
	public static final int SUBMIT_1IN_POC1DAY  = 0x03; // CJ ONE 1인 1일 1회
	public static final int SUBMIT_1IN_POCALL   = 0x04; // CJ ONE 1인 1회.
	
	// unkonw
	public static final int VOTE_TYPE_UNKNOWN           = -1;
	//  text
	public static final int VOTE_TYPE_CHOICE_TEXT       = 0;
	// 이미지
	public static final int VOTE_TYPE_CHOICE_IMAGE      = 1;
	// 동영상
	public static final int VOTE_TYPE_CHOICE_VIDEO      = 2;
	// 음악
	public static final int VOTE_TYPE_CHOICE_MUSIC      = 3;
	// 배너
	public static final int VOTE_TYPE_CHOICE_BANNER     = 4;
	
	// 질문형태
	// 일반형(O,X)
	public static final int VOTE_TYPE_QUEST_NORMAL      = 5;
	// 찬반형(찬,반)
	public static final int VOTE_TYPE_QUEST_YESNO       = 6;
	
	/**
	 * The number in each name is not its value: POLL_TYPE_05 is 3 and POLL_TYPE_07 is 5.
	 * getPollType yields only POLL_TYPE_01, 02, 03, 05, 06, 07, 08, 09 or POLL_TYPE_UNKNOWN.
	 */
	public static final int POLL_TYPE_01                = 0;
	public static final int POLL_TYPE_02                = 1;
	public static final int POLL_TYPE_03                = 2;
	public static final int POLL_TYPE_05                = 3;
	public static final int POLL_TYPE_06                = 4;	
	public static final int POLL_TYPE_07                = 5;
	public static final int POLL_TYPE_08                = 6;
	public static final int POLL_TYPE_09                = 7;
	public static final int POLL_TYPE_10                = 8;
	public static final int POLL_TYPE_11                = 9;
	public static final int POLL_TYPE_12                = 10;
	public static final int POLL_TYPE_13                = 11;
	
	// unkown
	public static final int POLL_TYPE_UNKNOWN = -1;
	
	// 투표 타입 - 하단 2자리
	public String PCPT_TYPE;
	
	// 투표 시리얼
	public String VOTE_SEQ;
	// 투표 타입(텍스트, 이미지, 음악, 동영상) 
	public int VOTE_TYPE;
	// 질문 텍스트
	public String VOTE_QTN_TEXT;
	public String VOTE_DESC;
	// 투표 빌드업 구간
	public String VOTE_PERIOD;
	// 남은 일수
	public String REMAINING_DAYS;
	// 참여
	public int VOTE_CNT;

	// 투표 항목 선택형
	public int mPollType = POLL_TYPE_01;
	
	// 투표 생성일.
	public String VOTE_CRATE_DT;
	
	// 투표 참여 가능 Cnt
	public int SUBMIT_TIMES;
	
	// 카운터 표기 여부
	public boolean VOTE_CNT_DISPLAY_FLG;
	
	// 투표 종료 여부.
	public boolean VOTE_FINISHED;
	
	// cj one 연동 여부
	public boolean CJONE_FLG;
	
	// sms 연동 여부
	public boolean SMS_TRANSMIT_FLG;
	
	// 남아 있는 날자 계산.
	public boolean TERM_FINISHED;   // default false.
	
	/**
	 * Maps an ANSW_TYPE code to a VOTE_TYPE constant by exact string match. A null, empty or
	 * unlisted code, such as "08", gives VOTE_TYPE_UNKNOWN. Calling equals on the constant keeps a
	 * null argument from throwing.
	 */
	public static int getVoteType(String ansType) {
		
		int retType = VOTE_TYPE_QUEST_YESNO;
		if (CODE_TYPE_CHOICE_TEXT.equals(ansType)) {
			retType = VOTE_TYPE_CHOICE_TEXT;
		} else if (CODE_TYPE_CHOICE_IMAGE.equals(ansType)) {
			retType = VOTE_TYPE_CHOICE_IMAGE;
		} else if (CODE_TYPE_CHOICE_VIDEO.equals(ansType)) {
			retType = VOTE_TYPE_CHOICE_VIDEO;
		} else if (CODE_TYPE_CHOICE_MUSIC.equals(ansType)) {
			retType = VOTE_TYPE_CHOICE_MUSIC;
		} else if (CODE_TYPE_CHOICE_BANNER.equals(ansType)) {
            retType = VOTE_TYPE_CHOICE_BANNER;
        } else if (CODE_TYPE_QUEST_NORMAL.equals(ansType)) { // 일반형.
			retType = VOTE_TYPE_QUEST_NORMAL;
		} else if (CODE_TYPE_QUEST_YESNO.equals(ansType)) { // 찬반형. 
			retType = VOTE_TYPE_QUEST_YESNO;
		} else {
			retType = VOTE_TYPE_UNKNOWN;
		}
		
		return retType;
	}
	
	/**
	 * Picks a layout constant from the vote type and the answer count. Exactly two items use the
	 * first table; any other count uses the second. Example: VOTE_TYPE_CHOICE_VIDEO with 2 items
	 * gives POLL_TYPE_05 (3), and with 4 items it gives POLL_TYPE_09 (7). Image gives POLL_TYPE_07
	 * for any count. Banner gives POLL_TYPE_03 for two items and POLL_TYPE_07 otherwise. The
	 * question types and VOTE_TYPE_UNKNOWN match no case and return POLL_TYPE_UNKNOWN.
	 */
	public static int getPollType(int voteType, int itemSize) {
		
		int pollType = POLL_TYPE_UNKNOWN;
		
		boolean is1Vs1 = (itemSize == 2 ? true : false);
		
		if (is1Vs1) { // binary 즉 1:1 타입임.
			switch (voteType) {
			case VOTE_TYPE_CHOICE_TEXT:
				pollType = POLL_TYPE_01;
				break;
			case VOTE_TYPE_CHOICE_IMAGE:
				pollType = POLL_TYPE_07;
				break;	
			case VOTE_TYPE_CHOICE_VIDEO:
				pollType = POLL_TYPE_05;
				break;
			case VOTE_TYPE_CHOICE_MUSIC:
				pollType = POLL_TYPE_06;
				break;
            case VOTE_TYPE_CHOICE_BANNER:
                pollType = POLL_TYPE_03;
                break;
			}
		} else {
			switch (voteType) {
			case VOTE_TYPE_CHOICE_TEXT:
				pollType = POLL_TYPE_02;
				break;
			case VOTE_TYPE_CHOICE_IMAGE:
				pollType = POLL_TYPE_07;
				break;	
			case VOTE_TYPE_CHOICE_VIDEO:
				pollType = POLL_TYPE_09;
				break;
			case VOTE_TYPE_CHOICE_MUSIC:
				pollType = POLL_TYPE_08;
				break;
			case VOTE_TYPE_CHOICE_BANNER:
				pollType = POLL_TYPE_07;
				break;
			}
		}
		
		return pollType;
	}
	
    /**
     * One answer option of a vote. Its fields are filled only by parse, which reads one JSON
     * object per option; updateVoteDataSet later changes VOTE_CNT and VOTE_PERCENT in place.
     */
    public static class VoteItemData {

    	/**
    	 * Set by parse from the VIDEO_TYPE codes "01", "02" and "03"; anything else stays
    	 * VIDEO_TYPE_UNKONW.
    	 */
    	public static final int VIDEO_TYPE_UNKONW  = 0;
    	public static final int VIDEO_TYPE_VOD     = 1;
    	public static final int VIDEO_TYPE_ELVEREL = 2;
    	public static final int VIDEO_TYPE_MV      = 3;
    	
    	/**
    	 * Set by getMediaType from the option's ANSW_TYPE code.
    	 */
    	public static final int MIDEA_TYPE_UNKNOW  = 0;
    	public static final int MIDEA_TYPE_PHOTO   = 5;
    	public static final int MIDEA_TYPE_VIDEO   = 6;
    	public static final int MIDEA_TYPE_MUSIC   = 7;
    	public static final int MIDEA_TYPE_TEXT    = 8;
    	
    	// Images, 
    	// Videos - VOD, Elverel, MV
    	// Songs,
    	// Text
    	public int MEDIA_TYPE;
    	// 동영상인 경우 만 들어오는 타입
    	public int VIDEO_TYPE;
    	
    	// video hash code.
    	public String MEDIA_REF_ID;
    	
    	// question code
    	public String QTN_SEQ;
    	
    	// vote persent
    	public int VOTE_PERCENT;
    	
    	// vote count
    	public int VOTE_CNT;
    	
    	// 투표 번호.
    	public String ANSW_SEQ;
    	
    	// option answer text.
    	public String ANSW_TEXT;
    	// 썸네일 경로
    	public String THUMB_PATH;
    	
    	//  running time
    	public String RUNNING_TIME;
    	
    	//  동영상 링크.
    	public String MEDIA_LINK_URL;
    	
    	// creat cate.
    	public String CREATE_DT;
    	
    	// win count
    	public int WIN_CNT;
    	
    	// disply order.
    	public int DISPLAY_ORD;
    	
    	// 카운터 표기 여부
    	public boolean VOTE_CNT_DISPLAY_FLG;
    	
    	// check win item.
    	public boolean isWinItem() {
    		// Compares this option's count with the WIN_CNT read from JSON. When both keys are
    		// missing, both are 0 and the result is true.
    		return VOTE_CNT == WIN_CNT; 
    	}
    	
    	/**
    	 * Reads the same codes as getVoteType but maps them to a different set of values. "07" and
    	 * the question codes have no branch here, so they give MIDEA_TYPE_UNKNOW.
    	 */
    	private static int getMediaType(String ansType) {
    		
    		if (CODE_TYPE_CHOICE_TEXT.equals(ansType)) {
    			return MIDEA_TYPE_TEXT;
    		} else if (CODE_TYPE_CHOICE_IMAGE.equals(ansType)) {
    			return MIDEA_TYPE_PHOTO;
    		} else if (CODE_TYPE_CHOICE_VIDEO.equals(ansType)) {
    			return MIDEA_TYPE_VIDEO;
    		} else if (CODE_TYPE_CHOICE_MUSIC.equals(ansType)) {
    			return MIDEA_TYPE_MUSIC;
    		}
    		
    		return MIDEA_TYPE_UNKNOW;
    	}
    	
    	/**
    	 * Builds one VoteItemData per JSON object in the array, in array order. A null array gives
    	 * an empty list. An element that is not an object has its stack trace printed and is
    	 * skipped, so the result can be shorter than the array. Missing keys fall back to "" or 0.
    	 * voteCntDisplayFlg is copied into every item, so each item can decide on its own whether
    	 * to show its count.
    	 */
    	public static ArrayList<VoteItemData> parse(JSONArray jsonArray, boolean voteCntDisplayFlg) {
    		
    		ArrayList<VoteItemData> datas = new ArrayList<VoteItemData>();
    		
    		if (jsonArray != null) {
    			for (int i = 0; i < jsonArray.length(); i++) {
    				JSONObject subObject = null;
    				try {
    					subObject = jsonArray.getJSONObject(i);
    				} catch (JSONException e) {
    					e.printStackTrace();
    				}
    				if (subObject != null) {
    					VoteItemData data = new VoteItemData();
    					String ansType = subObject.optString("ANSW_TYPE", "");
    					
    					data.MEDIA_TYPE     = getMediaType(ansType);
    					data.MEDIA_REF_ID   = subObject.optString("MEDIA_REF_ID", "");
    					data.QTN_SEQ        = subObject.optString("QTN_SEQ", "");
    					data.VOTE_PERCENT   = subObject.optInt("VOTE_PERCENT", 0);
    					data.VOTE_CNT       = subObject.optInt("VOTE_CNT", 0);
    					data.ANSW_SEQ       = subObject.optString("ANSW_SEQ", "");
    					data.ANSW_TEXT      = Util.decodeSpecialChars(subObject.optString("ANSW_TEXT", ""));
    					data.RUNNING_TIME   = subObject.optString("RUNNING_TIME", "");
    					data.MEDIA_LINK_URL = subObject.optString("MEDIA_LINK_URL", "");
    					data.CREATE_DT      = subObject.optString("CREATE_DT", "");
    					data.WIN_CNT        = subObject.optInt("WIN_CNT", 0);
    					data.DISPLAY_ORD    = subObject.optInt("DISPLAY_ORD", 0);
    					data.VOTE_CNT_DISPLAY_FLG = voteCntDisplayFlg;
    					
    					String mediaName = subObject.optString("MEDIA_NM", "");
    					String mediaPath = subObject.optString("MEDIA_PATH", "");
    					// THUMB_PATH is joined as path/name only when both parts are non-empty;
    					// otherwise it stays null, so readers must check it. Example: path "a/b"
    					// and name "c.jpg" give "a/b/c.jpg".
    					if (!TextUtils.isEmpty(mediaName)
    							&& !TextUtils.isEmpty(mediaPath)) {
    						data.THUMB_PATH = String.format("%s/%s", mediaPath, mediaName);
    					}
    					
    					// VIDEO_TYPE is read for every option, not only video ones. A missing key
    					// or any value other than "01", "02" or "03" leaves VIDEO_TYPE_UNKONW.
    					data.VIDEO_TYPE = VIDEO_TYPE_UNKONW;
    					String videoType = subObject.optString("VIDEO_TYPE", "");
    					if (!TextUtils.isEmpty(videoType)) {
    						if (videoType.equals("01")) {
    							data.VIDEO_TYPE = VIDEO_TYPE_VOD;
    						} else if (videoType.equals("02")) {
    							data.VIDEO_TYPE = VIDEO_TYPE_ELVEREL;
    						} else if (videoType.equals("03")) {
    							data.VIDEO_TYPE = VIDEO_TYPE_MV;
    						}
    					}
    					
    					Util.iLog(TAG, String.format("VoteItemData.parse - Midea type=%s, ANSW_TEXT=%s", ansType, data.ANSW_TEXT));
    					
    					datas.add(data);
    				}
    			}
    		}
    		
    		return datas;
    	}
    }
    
    /**
     * Holds one vote's full view: the inherited header fields and answer list, plus title,
     * description, like and share data.
     */
    public static class VoteDetailData extends VoteListDataObject {
        
        public static final long serialVersionUID = 1L;
        
        /**
         * A null or empty VOTE_SEQ marks the vote as empty. This happens when the response has no
         * "detail" object, since parseDetailData sets VOTE_SEQ only inside that branch.
         */
        public boolean isEmptyVote() {
            return TextUtils.isEmpty(VOTE_SEQ);
        }
        
        // 투표 타이틀
        public String VOTE_TITLE;
        // 투표 설명
        public String VOTE_DETAIL_DESC;
        
        // like count
        public int LIKE_CNT;
        // like chekc
        public boolean LIKE_CHK;
        
        // 시간 계산
        public long REMAINING_TIME;
        
        public String SHARE_TITLE;
        public String SHARE_IMAGE_URL;
        
        // 카운터 표기 여부
        public boolean VOTE_CNT_DISPLAY_FLG;
        
        /**
         * Parses one vote response. Share fields come from the top level, vote fields from the
         * "detail" object, and answers from "anwerResult". When "detail" is absent, the vote
         * fields keep their defaults and the title and description become null. Unlike
         * parseListData, this returns a vote even when it has fewer than two answers.
         */
        public static VoteDetailData parseDetailData(JSONObject jsonObject) {
            
            VoteDetailData detailData = new VoteDetailData();
            
            detailData.SHARE_TITLE = jsonObject.optString("shareTitle", "");
            detailData.SHARE_IMAGE_URL = jsonObject.optString("shareImgUrl", "");
            
            JSONObject infoObject = jsonObject.optJSONObject("detail");
            
            if (infoObject != null) {
                
                detailData.VOTE_TYPE = getVoteType(infoObject.optString("ANSW_TYPE", ""));
                detailData.VOTE_SEQ = infoObject.optString("SVY_SEQ", "");
                detailData.VOTE_QTN_TEXT = Util.decodeSpecialChars(infoObject.optString("QTN_TEXT", ""));
                detailData.VOTE_DESC = Util.decodeSpecialChars(infoObject.optString("SVY_TARGET_DESC", ""));
                detailData.VOTE_PERIOD = infoObject.optString("SVY_PERIOD", "");
                detailData.REMAINING_DAYS = infoObject.optString("REMAINING_PERIOD", "");
                detailData.VOTE_CNT = infoObject.optInt("VOTE_CNT", 0);
                detailData.LIKE_CNT = infoObject.optInt("LIKE_CNT", 0);
                // LIKE_CHK is false for an explicit or missing "N"; any other value, such as "Y",
                // counts as liked.
                detailData.LIKE_CHK = "N".equals(infoObject.optString("LIKE_YN", "N")) == false;
                detailData.REMAINING_TIME = infoObject.optLong("REMAIN_DT", 0);
                detailData.PCPT_TYPE = infoObject.optString("SVY_PCPT_TYPE", "");
                
                // 카운터 표기 여부.
                detailData.VOTE_CNT_DISPLAY_FLG = infoObject.optString("VOTE_CNT_DISPLAY_FLG", "Y").equals("N") == false;
                
                String voteState = infoObject.optString("voteChkFlg", "");
                // The vote counts as finished unless voteChkFlg is exactly "투표"; an empty or
                // missing flag also counts as finished.
                detailData.VOTE_FINISHED = voteState.isEmpty() || voteState.equals("투표") == false;
                
                detailData.SUBMIT_TIMES = getSubmitTimes(detailData.PCPT_TYPE);
                
                // cj one
                detailData.CJONE_FLG = jsonObject.optString("CJONE_FLG","N").equals("Y");
                
                // sms
                detailData.SMS_TRANSMIT_FLG = jsonObject.optString("SMS_TRANSMIT_FLG","N").equals("Y");
                
                // TERM_FINISHED is true only when REMAINING_PERIOD is exactly "[ 종료 ]".
                detailData.TERM_FINISHED = detailData.REMAINING_DAYS.isEmpty() == false && detailData.REMAINING_DAYS.equals("[ 종료 ]") == true;
            }
            
            // Title and description copy the question text and target description. They are set
            // after the "detail" branch, so they are null when that object was missing.
            detailData.VOTE_TITLE = detailData.VOTE_QTN_TEXT;
            detailData.VOTE_DETAIL_DESC = detailData.VOTE_DESC;
            
            JSONArray jsonArray = jsonObject.optJSONArray("anwerResult");
            if (jsonArray != null) {
                detailData.addAll(VoteItemData.parse(jsonArray, detailData.VOTE_CNT_DISPLAY_FLG));
            }
            
            // A layout is chosen only with two or more answers. The result is stored even when it
            // is POLL_TYPE_UNKNOWN, unlike parseListData, which then keeps the default.
            if (detailData.size() >= 2) {
                detailData.mPollType = getPollType(detailData.VOTE_TYPE, detailData.size());
            }
            
            return detailData;
        }
    }
    
    /**
     * Maps SVY_PCPT_TYPE to a SUBMIT_ constant; a null, empty or unlisted code gives
     * SUBMIT_UNKNOWN.
     */
    public static int getSubmitTimes(String submitTimes) {
		
		int submitType = SUBMIT_UNKNOWN;
		
		if (CODE_SUBMIT_1IN_1DAY.equals(submitTimes)) {
			// 1인1회 - 제한없음(하루1회)
			submitType = SUBMIT_1IN_1DAY;
		} else if (CODE_SUBMIT_1IN_ALL.equals(submitTimes)) {
			// 1인1회 - 제한없음(하루1회, 전체제한)
			submitType = SUBMIT_1IN_ALL;
		} else if (CODE_SUBMIT_1IN_POC1DAY.equals(submitTimes)) {
			// cj one 1인1회(하루1회) - 전체제한
			submitType = SUBMIT_1IN_POC1DAY;
		} else if (CODE_SUBMIT_1IN_POCALL.equals(submitTimes)) {
			// cj one 1인1회(전체제한)
			submitType = SUBMIT_1IN_POCALL;
		}
		
		return submitType;
	}
    
    /**
     * Parses a vote list into one VoteListDataObject per JSON object, taking answers from each
     * entry's "answerList". Entries that are not objects are skipped after a stack trace. An entry
     * with fewer than two answers is dropped entirely, so the result may hold fewer votes than the
     * array.
     */
    public static ArrayList<VoteListDataObject> parseListData(JSONArray jsonArray) {
		
		ArrayList<VoteListDataObject> datas = new ArrayList<VoteListDataObject>();
		
		if (jsonArray != null) {
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject subObject = null;
				try {
					subObject = jsonArray.getJSONObject(i);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				if (subObject != null) {
					// Item 정보 처리.
					VoteListDataObject data = new VoteListDataObject();
					
					String ansType = subObject.optString("ANSW_TYPE", "");
					// 투표 타입
					data.VOTE_TYPE        = getVoteType(ansType);
					data.VOTE_SEQ         = subObject.optString("SVY_SEQ", "");
					data.VOTE_QTN_TEXT    = Util.decodeSpecialChars(subObject.optString("QTN_TEXT", ""));
					data.VOTE_DESC        = Util.decodeSpecialChars(subObject.optString("SVY_TARGET_DESC", ""));
					data.VOTE_PERIOD      = subObject.optString("SVY_PERIOD", "");
					data.REMAINING_DAYS   = subObject.optString("REMAINING_PERIOD", "");
					data.VOTE_CNT         = subObject.optInt("VOTE_CNT", 0);
					data.PCPT_TYPE        = subObject.optString("SVY_PCPT_TYPE", "");
					data.VOTE_CRATE_DT    = subObject.optString("CREATE_DT", "");
					
					// 카운터 표기 여부.
					data.VOTE_CNT_DISPLAY_FLG = subObject.optString("VOTE_CNT_DISPLAY_FLG", "Y").equals("N") == false;
					
					// 투표 종료 구분
					String voteState = subObject.optString("voteChkFlg", "");
					data.VOTE_FINISHED = voteState.isEmpty() || voteState.equals("투표") == false;
					
					data.SUBMIT_TIMES     = getSubmitTimes(data.PCPT_TYPE);
					
					// cj one
		            data.CJONE_FLG = subObject.optString("CJONE_FLG","N").equals("Y");
		            // sms
		            data.SMS_TRANSMIT_FLG = subObject.optString("SMS_TRANSMIT_FLG","N").equals("Y");
					
					// 종료 여부 판단.
					data.TERM_FINISHED = data.REMAINING_DAYS.isEmpty() == false && data.REMAINING_DAYS.equals("[ 종료 ]") == true;
					
					Util.iLog(TAG, String.format("parse - voteStatus=%s, VOTE_QTN_TEXT=%s", voteState, data.VOTE_QTN_TEXT));
					
					JSONArray subArray = subObject.optJSONArray("answerList");
					if (subArray != null) {
						data.addAll(VoteItemData.parse(subArray, data.VOTE_CNT_DISPLAY_FLG));
					}
					
					// A POLL_TYPE_UNKNOWN result, as for the question types, leaves mPollType at
					// POLL_TYPE_01 (0).
					if (data.size() >= 2) {
						int pollType = getPollType(data.VOTE_TYPE, data.size());
						// 알 수 없는 형태면 기본값 유지.
						if (pollType != POLL_TYPE_UNKNOWN) {
							data.mPollType = pollType;
						}
						
						// 정상 항목만 처리.
						datas.add(data);
					}
				}
			}
		}
		
		return datas;
	}
	
	/**
	 * Records one vote for itemData locally. The vote total goes up by one, and the option whose
	 * ANSW_SEQ matches gains one count. Every option's percent is then recomputed from the new
	 * total, and the cast to int truncates it. Each item's ANSW_SEQ must be non-null; parse
	 * guarantees this through its "" fallback.
	 */
	public static void updateVoteDataSet(VoteListDataObject dataList,
			VoteItemData itemData) {
		
		dataList.VOTE_CNT++;
		
		int voteCnt = dataList.VOTE_CNT;
		
		int sumPercent = 0;
		
		for(VoteItemData data : dataList) {
			if (data.ANSW_SEQ.equals(itemData.ANSW_SEQ)) {
				data.VOTE_CNT++;
				data.VOTE_PERCENT = (int)((((float)data.VOTE_CNT / voteCnt) * 100.0f));
			} else {
				data.VOTE_PERCENT = (int)((((float)data.VOTE_CNT / voteCnt) * 100.0f));
			}
			
			sumPercent += data.VOTE_PERCENT;
		}
		
		// Truncation can leave the sum short of or above 100, and the gap is added to or taken
		// from itemData. Example: options at 1 and 1 of 2 votes, and a vote for the first. The
		// total becomes 3 and the counts 2 and 1, giving percents 66 and 33. The sum is 99, so
		// itemData gains 1. The change shows in the list only when itemData is the same object as
		// the list element.
		if (sumPercent < 100) {
			itemData.VOTE_PERCENT += (100 - sumPercent);
		} else if (sumPercent > 100) {
			itemData.VOTE_PERCENT -= (sumPercent - 100);
		}
	}
	
	/**
	 * Shows an alert, chosen by a SUBMIT_ value, saying the user has already voted. The two
	 * once-a-day types add that voting is allowed once a day until the end date. SUBMIT_UNKNOWN
	 * and any other value fall to the default message.
	 */
	public static void showVoteSubimtTimes(Context context, int submitTimes) {
		
		switch (submitTimes) {
		case SUBMIT_1IN_1DAY:
			Util.showAlertMsg(context ,"알림", "이미 투표에 참여하셨습니다. 해당 투표는 종료일까지 1일 1회 참여 가능합니다.", "확인", null);
			break;			
		case SUBMIT_1IN_ALL:
			Util.showAlertMsg(context ,"알림", "이미투표에 참여하셨습니다.", "확인", null);
			break;
		case SUBMIT_1IN_POC1DAY:
			Util.showAlertMsg(context ,"알림", "이미 투표에 참여하셨습니다. 해당 투표는 종료일까지 1일 1회 참여 가능합니다.", "확인", null);
			break;
		case SUBMIT_1IN_POCALL:
			Util.showAlertMsg(context ,"알림", "이미 투표에 참여하셨습니다.", "확인", null);
			break;
		default:
			Util.showAlertMsg(context ,"알림", "이미 투표에 참여하셨습니다.", "확인", null);
			break;
		}
	}
}
