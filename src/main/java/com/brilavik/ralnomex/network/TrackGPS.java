/*
 * Tracks device location through static state. GetDeviceLocation registers one shared listener
 * with the best enabled provider, and each fix stores latitude and longitude as formatted strings.
 * A background thread then reverse-geocodes that fix into a postal code, and GpsTraceStop
 * unregisters the same listener. Results live in public static fields that other code reads.
 * GetDeviceLocation must run first, since it sets the context the geocoder uses and the manager
 * that GpsTraceStop checks.
 */
package com.brilavik.ralnomex.network;

import android.content.Context;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.brilavik.ralnomex.utils.ManLog;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class TrackGPS {

    private static Context mContext;

    private static LocationManager mLocationManager = null;
    private static LocationListener mListener;
    public static String m_strlatitude = "";
    public static String m_strlongitude = "";
    /**
     * Postal code with hyphens removed, written from the geocoding thread; volatile so readers on
     * other threads see the latest value. It stays empty until a lookup succeeds.
     */
    public static volatile String mUzipcode = "";


    static {
        mListener = new LocationListener() {
            public void onLocationChanged(Location location) {
                if (location != null) {
                    // Formatted with six decimals in the default locale, e.g. 37.5 gives
                    // "37.500000".
                    m_strlatitude = String.format("%f", location.getLatitude());
                    m_strlongitude = String.format("%f", location.getLongitude());
                    ManLog.getInstance().i("TrackGPS", "get onLocationChanged() m_strlatitude : " + m_strlatitude + ", m_strlongitude : " + m_strlongitude);
                } else {
                    m_strlatitude = "";
                    m_strlongitude = "";
                }
                getPostNumber(location.getLatitude(), location.getLongitude());

                ManLog.getInstance().i("TrackGPS", "post number : " + mUzipcode);
            }

            public void onProviderDisabled(String provider) {
            }

            public void onProviderEnabled(String provider) {
            }

            public void onStatusChanged(String provider, int status, Bundle extras) {
            }
        };
    }


    public static void GpsTraceStop() {
        // GPS stop
        if (mLocationManager != null) {
            mLocationManager.removeUpdates(mListener);
        }
    }

    public static void GetDeviceLocation(Context context) {
        mContext = context;
        // The manager is fetched once and reused, so later calls keep the service obtained from
        // the first context.
        if (mLocationManager == null) {
            mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        }
        try {
            // getBestProvider with true picks among enabled providers only, and updates come at
            // most every 1000 ms and for moves of at least 1 metre. Any exception, such as a
            // SecurityException, is swallowed and no updates are registered.
            mLocationManager.requestLocationUpdates(mLocationManager.getBestProvider(new Criteria(),
                    true), 1000, 1, mListener);
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Each fix starts a new thread, so lookups can overlap and the last to finish sets mUzipcode.
     * A failed lookup leaves the previous value.
     */
    private static void getPostNumber(final double lat, final double lon) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Geocoder m_geoCoder = new Geocoder(mContext, Locale.getDefault());
                if (m_geoCoder != null) {
                    List<Address> list_Address = null;
                    try {
                        list_Address = m_geoCoder.getFromLocation(lat, lon, 1);
                        if (list_Address != null && !list_Address.isEmpty()) {
                            Address addressCurrent = list_Address.get(0);

                            if (addressCurrent.getPostalCode() != null) {
                                mUzipcode = addressCurrent.getPostalCode().replace("-", "");
                            }
                        }
                    } catch (IOException e) {
                        ManLog.getInstance().e("TrackGPS", "get postnumber fail : " + e.toString());
                    }
                }
            }
        }).start();
    }
}
