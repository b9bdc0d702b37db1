/*
 * Shared constants and nothing else: preference file and key names, login type tags, broadcast
 * action names, list states, default image resource ids, request codes, fixed Korean dialog texts,
 * clip type codes and footer menu ids. Because senders, receivers and stored data all match on
 * these exact values, changing a value breaks communication or orphans saved data even where every
 * caller uses the constant.
 */
package com.ralnomex.elverel.constants;

import com.ralnomex.elverel.R;

public class Constants {

	/**
	 * Name of a preference file; the SETTING_ constants after it are key strings, so renaming a
	 * value makes values stored under the old key unreadable.
	 */
	public static final String PREF_SETTING_CONFIG = "setting";
	public static final String SETTING_PUSH_SEND = "setting_push_send";
	public static final String SETTING_PUSH_START_TIME = "setting_push_start_time";
	public static final String SETTING_PUSH_END_TIME = "setting_push_end_time";
	public static final String SETTING_PUSH_ALL_TIME = "setting_push_all_time";

	/**
	 * The stored key is the short value, not the field name, so the names may be changed freely
	 * but the values may not.
	 */
	public static final String SETTING_MOVIE_WIFI_QUALITY = "setting_m_w_q";
	public static final String SETTING_MOVIE_3G_QUALITY = "setting_m_3_q";
	public static final String SETTING_ELVEREL_PLAY = "setting_m_play";

	/** 공지사항 */
	public static final String SETTING_NOTICE_TODAY_DATE = "setting_notice_today_date";
	/**
	 * Stored values are read back by these exact keys; two constants sharing a value would address
	 * one entry.
	 */
	public static final String SETTING_NOTICE_TODAY_CHECK = "setting_notice_today_check";
	public static final String SETTING_NOTICE_APP_BANNER_TYPE = "setting_notice_app_banner_type";
	public static final String SETTING_NOTICE_APP_BANNER_ID = "setting_notice_app_banner_id";
	
	/** 배너 */
	public static final String SETTING_APP_BANNER_TYPE = "setting_app_banner_type";
	public static final String SETTING_APP_BANNER_ID = "setting_app_banner_id";

	/** 성인인증 */
	public static final String SETTING_TODAY_DATE = "setting_today_date";
	public static final String SETTING_TODAY_CHECK = "setting_today_check";
	
	/**
	 * Key pair for the adult flag and the moment it was set.
	 */
	public static final String SETTING_USER_ADULT = "setting_user_adult";
	public static final String SETTING_USER_ADULT_DATE = "setting_user_adult_date";
	
	/** SharePreferences */
	public static final String SP_AUTHKEY = "authkey";
	public static final String SP_USER_WIMINFO = "user_wim_info";
	public static final String SP_LOGIN_TYPE = "login_type";
	public static final String SP_NETWORK_ALLOW = "network_allow";
	public static final String SP_AUTOLOGIN = "autologin";
	public static final String SP_KEY_FACEBOOK_NAME		= "facebook_name";
	public static final String SP_KEY_FACEBOOK_EMAIL	= "facebook_email";
	public static final String SP_KEY_FACEBOOK_ID		= "facebook_id";
	public static final String SP_KEY_FACEBOOK_TOKEN	= "facebook_token";
	public static final String SP_BANNER_INFO = "main_info";
	public static final String SP_MAIN_INFO = "main_info";
	
	/**
	 * Key names only; the stored values live in preferences under these keys.
	 */
	public static final String SP_KEY_TWITTER_CONSUMER_KEY		= "twitter_consumer_key";
	public static final String SP_KEY_TWITTER_CONSUMER_SECRET	= "twitter_consumer_secret";
	
	/** Login Type */
	public static final String LOGIN_TYPE_EMAIL = "login_email";
	public static final String LOGIN_TYPE_CJONE = "login_cjone";
	public static final String LOGIN_TYPE_MNET_LOCAL = "login_mnet_local";
	public static final String LOGIN_TYPE_FACEBOOK = "login_fb";
	public static final String LOGIN_TYPE_TWITTER = "login_twitter";
	public static final String LOGIN_TYPE_AUTHKEY = "login_authkey";
	
	public static final String TWITTER_CALLBACK_URL = "https://mobile.twitter.com";
	public static final String STRING_TWITTER_CALLBACK_URL = "https://mobile.twitter.com";
	
	public static final String PUSH_AGREEMENT_AGREE = "push_agreement_agree";
	
	/**
	 * Distinct list states from 1 to 5; a new state needs an unused number.
	 */
	public static final int LIST_STATE_ALLCHECKED = 1;
	public static final int LIST_STATE_UNALLCHECKED = 2;
	public static final int LIST_STATE_CHECKED = 3;
	public static final int LIST_STATE_REMOVED = 4;
	public static final int LIST_STATE_CHOICE = 5;
	
	/**
	 * Each holds an R.drawable resource id, not image data, so pass these where a drawable
	 * resource id is expected.
	 */
	public static final int DEFAULT_IMAGE_120X120 = R.drawable.thud_music_img;
	public static final int DEFAULT_IMAGE_456X256 = R.drawable.thud_movie_img;
	public static final int DEFAULT_IMAGE_640X382 = R.drawable.starfocus_d_img;
	public static final int DEFAULT_IMAGE_306X270 = R.drawable.thud_starnews;
	public static final int DEFAULT_IMAGE_640X150 = R.drawable.thud_poll_match_img;
	
	/** Activity for Result code Type */
	public static final int ACTIVITY_REQUEST_CODE_TWITTER_LOGIN = 10000;
	public static final int ACTIVITY_REQUEST_CODE_LOGIN = 10001;
	public static final int ACTIVITY_REQUEST_CODE_PLAYLIST = 10002;
	
	/** Network Alert 시 나타나는 msg */
	public static final String STRING_NEED_REG_DEV = "기기등록이 필요한 서비스입니다.\n기기등록 하시겠습니까?";
	public static final String STRING_NEED_LOGIN_SERVICE = "로그인이 필요한 서비스입니다.\n로그인 하시겠습니까?";
	public static final String STRING_FAIL_NECTWORK_CONNETTION = "네트워크 연결이 원활하지 않습니다.\n잠시 후 다시 시도해주세요.";
	public static final String STRING_TIMEOUT_NECTWORK_CONNETTION = "네트워크 장애로 인해 서비스 이용이 제한됩니다.";
	public static final String STRING_FAIL_NECTWORK_3GWIFY = "3G/LTE 사용을 OFF로 설정하셨습니다.\n설정 변경 또는 Wi-Fi를 연결해주세요.";
	public static final String STRING_PLAY_NETWORK_3G = "3G/LTE로 접속 중입니다.\n엠넷멀티캠 영상은, 보유하신 폰의 성능과 네트워크 품질에 따라 로딩시간이 길어지거나 별도의 통신요금이 청구될 수 있습니다. 영상을 재생하시겠습니까?";
	public static final String STRING_NOT_FREE_NETWORK = "무선 네트워크 (3G/4G)로 접속 합니다. 가입하신 통신 상품에 따라 별도 과금이 발생할 수 있습니다. 해외 로밍 시 국내와는 다른 별도 로밍 요금이 청구 됩니다.";
	public static final String STRING_SUCC_JOIN = "가입이 완료되었습니다.";
	/** 네트워크 공통 */
	public static final String STRING_NETWORK_DATA_ERROR = "잘못된 데이터가 응답되었습니다.";
	public static final String STRING_STATE_AIRPLANE_MODE = "비행기(Airplane)모드입니다";
	
	/** 로그인 */
	public static final String STRING_POPUP_CONTENTS_LOGIN_FAILED = "로그인에 실패하였습니다.";
	public static final String STRING_POPUP_CONTENTS_LOGIN_SUCCESS = "로그인에 성공하였습니다.";
	
	/**
	 * Broadcast action strings match exactly between sender and IntentFilter, so both sides must
	 * use the constant.
	 */
	public static final String BC_LEFT_MENU_REFLSH = "com.ralnomex.elverel.left.menu.reflsh";
	
	public static final String BC_LOGIN_SUCCESS = "com.ralnomex.elverel.login.login_success";
	public static final String BC_LOGIN_FAIL = "com.ralnomex.elverel.login.login_fail";
	public static final String BC_LOGOUT = "com.ralnomex.elverel.login.logout";
	
	/** Facebook */
	public static 	final String BC_FACEBOOK_LOGIN_COMPLETE	= "com.cjem.vpjt.fb_login_complete"; 	// 페이스북 로그인 완료 되었을때, 응답 후
	public static 	final String BC_FACEBOOK_LOGIN_FAILED	= "com.cjem.vpjt.fb_login_failed"; 		// 페이스북 로그인 실패 시, 응답 후
	public static 	final String BC_TWITTER_LOGIN_COMPLETE	= "com.cjem.vpjt.tw_login_complete";	// 트위터 로그인 완료 되었을때, 응답 후
	public static 	final String BC_TWITTER_LOGIN_FAILED	= "com.cjem.vpjt.tw_login_failed";		// 트위터 로그인 실패 시, 응답 후
	public static 	final String BC_FACEBOOK_SNS_LOGIN_COMPLETE	= "com.cjem.vpjt.fb_sns_login_complete"; 	// sns페이지에서 페이스북 로그인 완료 되었을때
	
	/**
	 * Clip type codes are Strings holding digits; compare with equals against server values, not
	 * as numbers.
	 */
	public static final String CLIP_TYPE_CD_MV = "9998"; //mv제외

	public static final String CLIP_TYPE_CD_PRE = "2602"; //preview
	public static final String CLIP_TYPE_CD_RE = "2601"; //review
	public static final String CLIP_TYPE_CD_HI = "2603"; //highlight
	public static final String CLIP_TYPE_CD_SP = "2604"; //주요신 mv제외
	
	public static final String CLIP_TYPE_CD_TE = "2612"; //전체
	public static final String CLIP_TYPE_CD_TR = "2611"; //예고편
	public static final String CLIP_TYPE_CD_CL = "2610"; //클립
	
	// menu
	public static final int FOOTER_MENU_HOME 		= 1;
	public static final int FOOTER_MENU_PROGRAM 	= 2;
	public static final int FOOTER_MENU_VIDEO 		= 3;
	public static final int FOOTER_MENU_VOTE 		= 4;
	public static final int FOOTER_MENU_TIMETABLE 	= 6;

	/**
	 * Popup texts for server result codes, shown as given.
	 */
	public static final String RESPONSE_STRING_RESULTCODE_JOIN = "미가입 회원 입니다. 회원 가입 페이지로 이동하시겠습니까?";
	public static final String RESPONSE_STRING_RESULTCODE_AUTH_FAIL = "회원인증이 실패했습니다.";
	public static final String RESPONSE_STRING_RESULTCODE_MEMBER_STATE_ERROR = "고객센터로 문의해 주세요.";
	public static final String RESPONSE_STRING_RESULTCODE_PM = "죄송합니다. 서비스 정기점검 중입니다.";
	public static final String RESPONSE_STRING_RESULTCODE_ERROR_RETRY = "죄송합니다. 잠시 후 다시 시도해 주세요.";
	public static final String RESPONSE_STRING_RESULTCODE_NEED_AGREEMENT = "서비스 이용을 위해 약관동의가 필요합니다.";
	public static final String RESPONSE_STRING_RESULTCODE_ID_PW = "입력하신 ID또는 Password가 일치하지 않습니다. 다시 입력해 주세요.";
	
	
	/**
	 * Dialog titles and button labels reused across alerts.
	 */
	public static final String ALERT_MSG_TITLE_INFO = "알림";
	public static final String ALERT_MSG_TITLE_SET = "설정";
	public static final String ALERT_MSG_BTN_OK = "확인";
	public static final String ALERT_MSG_BTN_CANCEL = "취소";
	public static final String ALERT_MSG_BTN_YES = "예";
	public static final String ALERT_MSG_BTN_NO = "아니오";
	public static final String ALERT_MSG_BTN_ACCEPT = "승인";
	
	/**
	 * A market: scheme URI opens the store app through an ACTION_VIEW intent. Without an app to
	 * handle it, startActivity throws ActivityNotFoundException.
	 */
	public static final String APP_STORE_URL = "market://details?id=com.ralnomex.elverel";
	
	public static final String AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";

}
