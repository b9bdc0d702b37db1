/*
 * Tracks which network types are connected and turns that into alerts or yes/no checks for
 * callers. A single, eagerly created instance holds the Wi-Fi, mobile and WiMAX flags.
 * getRequeryNetworkStatus refreshes those flags, along with a static airplane-mode flag, from the
 * system services. Each static check method requeries first, then either shows an alert and
 * returns false or just returns a boolean.
 */
package com.ralnomex.elverel.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

public class NetworkServiceStatus {
	public static final String VERSION = "1.0.0"; 
	
	//Type of Netwrok
	public static final int TYPE_MOBILE = 0x00;
	public static final int TYPE_WIFI = 0x01;
	public static final int TYPE_WIMAX = 6;
	public static final int TYPE_NONNET = 0x02;
	
	private static NetworkServiceStatus netServiceStatus = new NetworkServiceStatus();
	
	private boolean isConnMobile = false;
	private boolean isConnWifi = false;
	private boolean isConnWiMax = false;
	
	/**
	 * Static and set only by getRequeryNetworkStatus, so it reflects the last requery made by any
	 * caller.
	 */
	private static boolean isAirPlaneMode = false;
	
	
	private NetworkServiceStatus() {
	}
	
	public static NetworkServiceStatus getInstance() {
		return netServiceStatus;
	}
	
    public boolean isConnectedMobile() {
        return isConnMobile;

    }

    public boolean isConnectedWifi() {
        return isConnWifi;
    }
    
    public boolean isConnectedWiMax() {
        return isConnWiMax;
    }
    
    public void setConnectedMobile(boolean isConnected) {
    	this.isConnMobile = isConnected;
    }

    public void setConnectedWifi(boolean isConnected) {
    	this.isConnWifi = isConnected;
    }
    
    public void setConnectedWiMax(boolean isConnected) {
    	this.isConnWiMax = isConnected;
    }
	
	/**
	 * Priority is Wi-Fi, then mobile, then WiMAX; with Wi-Fi and mobile both up the result is
	 * TYPE_WIFI, and with none of them it is TYPE_NONNET.
	 */
	public int getNetType() {
		int retVal = TYPE_NONNET;
		
		if (isConnWifi) {
			retVal = TYPE_WIFI;
		} else if (isConnMobile) {
			retVal = TYPE_MOBILE;
		} else if (isConnWiMax) {
			retVal = TYPE_WIMAX;
		}
		
		return retVal;
	}
	
	private boolean isWiMAXNetworkConnected(ConnectivityManager connectivityManager) {
		// Below API level 8 the WiMAX lookup is skipped and the method reports no WiMAX
		// connection.
		if (Build.VERSION.SDK_INT >= 8) {
			NetworkInfo networkinfo_wimax = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIMAX);
			if (networkinfo_wimax != null && networkinfo_wimax.isConnected())
				return true;
		}
		return false;
	}
	
	
	//Get Requery. Result will be set in member vars for use
	public int getRequeryNetworkStatus(Context poContext) {
		ConnectivityManager connManager = (ConnectivityManager) poContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkWIFI = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo networkMOBILE = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		
		// Reads the system airplane setting, treating a missing value as off.
		isAirPlaneMode = (Settings.System.getInt(poContext.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) == 1);
		
		// The WiMAX flag is refreshed on every requery, like the Wi-Fi and mobile flags.
		setConnectedWiMax(isWiMAXNetworkConnected(connManager));
		
		if (networkWIFI != null && networkWIFI.isConnected()) {
			setConnectedWifi(true);
		} else {
			setConnectedWifi(false);
		}
		// Mobile counts while it is still connecting, whereas Wi-Fi must be fully connected.
		if (networkMOBILE != null && networkMOBILE.isConnectedOrConnecting()) {
			setConnectedMobile(true);
		} else {
			setConnectedMobile(false);
		}
			
		// Reads the flags just refreshed above, so the result matches this requery.
		int retVal = this.getNetType();
		
		if(retVal == TYPE_MOBILE)
			Util.iLog("NetworkServiceStatus.getNetworkStatus", "Network is TYPE_MOBILE");
		else if(retVal == TYPE_WIFI)
			Util.iLog("NetworkServiceStatus.getNetworkStatus", "Network is TYPE_WIFI");
		else if(retVal == TYPE_WIMAX)
			Util.iLog("NetworkServiceStatus.getNetworkStatus", "Network is TYPE_WIMAX");
		else
			Util.iLog("NetworkServiceStatus.getNetworkStatus", "Network is TYPE_NULL");
		
		return retVal;
	}
	
	public static boolean checkAndShowNetworkMsg(Context poContext) {
		boolean result = true;

		// Returns false with an alert when nothing is connected, with a separate message for
		// airplane mode. It also returns false when only mobile or WiMAX is up and Wi-Fi is off,
		// so only a Wi-Fi connection returns true.
		if (getInstance().getRequeryNetworkStatus(poContext) == NetworkServiceStatus.TYPE_NONNET) {
			if(isAirPlaneMode) {
				Util.showAlertMsg(poContext, "알림", "비행기(Airplane)모드입니다", "확인", null);
				
			} else {
				Util.showAlertMsg(poContext, "알림", "네트워크 연결이 원활하지 않습니다.\n잠시 후 다시 시도해주세요.", "확인", null);
			}
			result = false;

		} else {
			if (getInstance().isConnectedWifi() == false 
					&& (getInstance().isConnectedMobile() || getInstance().isConnectedWiMax()) ) {	// Mobile망구분
				
				Util.showAlertMsg(poContext, "알림", "3G/LTE 사용을 OFF로 설정하셨습니다.\n설정 변경 또는 Wi-Fi를 연결해주세요.", 
										"설정 변경 후 진행", "취소", new View.OnClickListener() {
					public void onClick(View v) {
					}
				}, null);
				result = false;
			}
		}
		return result;
	}
	


	/**
	 * 
	 * @param poContext -context
	 * @param ckMobileCheck - 모바일 망 Message출력구분(true - 출력, falst - 미출력)
	 */
	public static boolean checkAndShowNetworkMsg(Context poContext, boolean ckMobileCheck) {
		boolean result = true;

		if (getInstance().getRequeryNetworkStatus(poContext) == NetworkServiceStatus.TYPE_NONNET) {
			if(isAirPlaneMode) {
				Util.showAlertMsg(poContext, "알림", "비행기(Airplane)모드입니다", "확인", null);
				
			} else {
				Util.showAlertMsg(poContext, "알림", "네트워크 연결이 원활하지 않습니다.\n잠시 후 다시 시도해주세요.", "확인", null);
			}
			result = false;

		} else {
			// With ckMobileCheck false, any connection returns true; with it true, this behaves
			// like the one-argument overload.
			if(ckMobileCheck && getInstance().isConnectedWifi() == false 
					 && (getInstance().isConnectedMobile() || getInstance().isConnectedWiMax())) {	// Mobile망구분
				
				Util.showAlertMsg(poContext, "알림", "3G/LTE 사용을 OFF로 설정하셨습니다.\n설정 변경 또는 Wi-Fi를 연결해주세요.", 
										"설정 변경 후 진행", "취소", new View.OnClickListener() {
					public void onClick(View v) {
					}
				}, null);
				result = false;
			}
		}
		return result;
	}


	/**
	 * Network 변환시에 Netwrok 상태 출력 (Wifi/3G/Wimax/airPlane확인)
	 * @param poContext
	 * @return boolean
	 */
	public static boolean checkNetworkFailed(Context poContext) {
		boolean result = true;
		
		// Returns true when any network is present; only the no-network case shows an alert.
		if (getInstance().getRequeryNetworkStatus(poContext) == NetworkServiceStatus.TYPE_NONNET) {
			if(isAirPlaneMode) {
				Util.showAlertMsg(poContext, "알림", "비행기(Airplane)모드입니다", "확인", null);
			} else {
				Util.showAlertMsg(poContext, "알림", "네트워크 연결이 원활하지 않습니다.\n잠시 후 다시 시도해주세요.", "확인", null);
			}
			result = false;
		} 
		return result;
	}
	

	/**
	 * Network 호출시 무응답 Netwrok 상태 확인 (Wifi/3G/Wimax/airPlane확인)
	 * @param poContext
	 * @return boolean
	 */
	public static boolean checkNetworkFailedNoMessage(Context poContext) {
		// Same test as checkNetworkFailed but with no alert: true when some network type was
		// found.
		return (getInstance().getRequeryNetworkStatus(poContext) != NetworkServiceStatus.TYPE_NONNET);

		
	}

	public static boolean checkNetwork3G(Context poContext){
		
		// True only when some network is up but it is mobile or WiMAX rather than Wi-Fi; the
		// requery always runs first, so the flags read after it are current.
		return (getInstance().getRequeryNetworkStatus(poContext) != NetworkServiceStatus.TYPE_NONNET && getInstance().isConnectedWifi() == false 
				 && (getInstance().isConnectedMobile() || getInstance().isConnectedWiMax())) ;
	}
}
