/*
 * Integer constants: non-negative player results, negative error codes spaced by 100 from -100 to
 * -800 plus -1 for other reasons, and four display modes.
 */
package com.brilavik.ralnomex.utils;

////////////////////////////////////////////////////////////////////////////
//AdPlayer Code



public class AdPlayCode {
	
	//
	// Player results
	//-----------------------------------------------------------------------//
    public static final int MAN_PLAYER_SUCCESS 	= 0;
	public static final int MAN_PLAYER_COMPLETE = 1;
	public static final int MAN_PLAYER_SKIP		= 2;
	public static final int MAN_PLAYER_ADCLICK	= 3;
	public static final int MAN_PLAYER_INCOMING_CALL = 4;
	public static final int MAN_PLAYER_DESTORY = 5;
    public static final int MAN_PLAYER_ADCLICK_REALTIME = 6;


	
	//-----------------------------------------------------------------------//
	public static final int MAN_PLAYER_FINISH_OTHER_REASON = -1;
	public static final int NETWORK_ERROR 					= -100;
	public static final int MAN_SERVER_ERROR 				= -200;
	public static final int MAN_API_TYPE_ERROR 				= -300;
	public static final int MAN_APP_ID_ERROR 				= -400;
	public static final int MAN_WINDOW_ID_ERROR 			= -500;
	public static final int MAN_ID_BAD 						= -600;
	public static final int MAN_ID_NO_AD 					= -700;
	public static final int MAN_ETC_ERROR 					= -800;
	
	//
	// Display modes
	//-----------------------------------------------------------------------//
	public static final int MODE_NORMAL 					= 0;
	public static final int MODE_WIDE 						= 1;
	public static final int MODE_STRETCH 					= 2;
	public static final int MODE_ORIGNAL 					= 3;

}
