/*
 * Static helpers and caches for device data: the advertising ID, image directory paths, display
 * size, and a query string describing the device. That string covers carrier, network type,
 * language, OS version, maker, model and screen. Values are kept in public static fields and
 * filled lazily, so the first call with a context computes them and later calls reuse them. The
 * advertising ID is fetched on a background thread and saved through MezzoPreference. A call
 * therefore returns the ID saved earlier, not the one being fetched. Bitmap recycling for an
 * ImageView is included too.
 */
package com.brilavik.ralnomex.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.WindowManager;
import android.widget.ImageView;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.brilavik.ralnomex.preference.MezzoPreference;

import java.io.IOException;
import java.util.Locale;

public class ShareUtil {

    public static String Domain = "http://ads.example";
    public static String device_ID = "";
    public static String advertise_ID = "";
    public static String device_Version = "";
    public static String device_Model = "";

    public static String adType_banner = "banner";
    public static String adType_ending = "ending";
    public static String adType_interstital = "interstital";
    public static String adType_player = "player";

    public static String directory_mezzo_cj_image = "";
    public static int display_width = -1;
    public static int display_height = -1;

    /**
     * Replaced by a new instance on every getgoogleAdvertiseID call; the background thread writes
     * through whichever instance is current.
     */
    public static MezzoPreference preference = null;


    /**
     * Returns at once with the stored "ad_id" value, or with the current field value if none is
     * stored. The fresh ID is saved only after the thread finishes, so it shows up on a later
     * call.
     */
    public static String getgoogleAdvertiseID(final Context ctx) {
        preference = new MezzoPreference(ctx);
        if (preference != null) {
            if (preference.exist("ad_id")) {
                advertise_ID = preference.getString("ad_id");
            }
            // The lookup thread starts only when Play services report SUCCESS; any other status
            // leaves the stored ID unchanged.
            int result = GooglePlayServicesUtil.isGooglePlayServicesAvailable(ctx);
            if(result == ConnectionResult.SUCCESS) {
                Thread thread = new Thread(new Runnable(){
                    @Override
                    public void run() {
                        try {
                            // getAdvertisingIdInfo blocks and may not be called on the main
                            // thread, which is why it runs in a worker.
                            AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(ctx);
                            if(adInfo != null) {
                                String ad_id = adInfo.getId();
                                if (preference != null) {
                                    preference.setString("ad_id", ad_id);
                                }
                            }
                        } catch (IOException e) {
                        } catch (GooglePlayServicesNotAvailableException e) {
                        } catch (GooglePlayServicesRepairableException e) {
                        }
                    }
                });
                thread.start();
            }
        } else {
            int result = GooglePlayServicesUtil.isGooglePlayServicesAvailable(ctx);
            if(result == ConnectionResult.SUCCESS) {
                Thread thread = new Thread(new Runnable(){
                    @Override
                    public void run() {
                        try {
                            AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(ctx);
                            if(adInfo != null) {
                                advertise_ID = adInfo.getId();
                            }
                        } catch (IOException e) {
                        } catch (GooglePlayServicesNotAvailableException e) {
                        } catch (GooglePlayServicesRepairableException e) {
                        }
                    }
                });

                thread.start();
            }
        }

        return advertise_ID;
    }

    /**
     * Also overwrites the shared directory_mezzo_cj_image field. For example, "banner" gives
     * "/mezzo_ralnomex/banner/image".
     */
    public static String getDirectoryImage(String adType) {
        directory_mezzo_cj_image = "/mezzo_ralnomex/" + adType + "/image";

        return directory_mezzo_cj_image;
    }

    /**
     * Recycles the bitmap behind a BitmapDrawable and detaches the drawable's callback. A null
     * view or drawable returns early. The view still holds the recycled bitmap, so its drawable
     * has to be replaced before it is drawn again.
     */
    public static void recycleBitmap(ImageView iv) {

        if(iv==null)
            return;
        Drawable bd = iv.getDrawable();
        if(bd==null)
            return;
        if( bd instanceof BitmapDrawable ) {
            Bitmap b =  ((BitmapDrawable)bd).getBitmap();
            if(b!=null)
                b.recycle();
        }
        // Clearing the callback stops the drawable from keeping a reference to the view.
        bd.setCallback(null);
    }

    @SuppressWarnings("deprecation")
    public static int getDisplayWidth(Context ctx) {
        // -1 means not yet measured. The first width read is cached for the process lifetime, so
        // later rotations still return it.
        if(display_width != -1) {
            return display_width;
        } else {
            Display disp = ((WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            if(disp != null) {
                // If the display is null the field stays -1 and the next call tries again.
                display_width = disp.getWidth();
            }

            return display_width;
        }
    }

    @SuppressWarnings("deprecation")
    public static int getDisplayHeight(Context ctx) {
        // Cached the same way as the width, with -1 as the unset marker.
        if(display_height != -1) {
            return display_height;
        } else {
            Display disp = ((WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            if(disp != null) {
                display_height = disp.getHeight();
            }

            return display_height;
        }
    }

    /**
     * Cached pieces of the device query string; each is computed only while null or empty.
     */
    public static String m_telecom = "";
    public static String m_netwrok = "";
    public static String m_language = "";
    public static String m_osversion = "";
    public static String m_maker = "";
    public static String m_model = "";
    public static String m_disp = "";


    /**
     * bParam picks the prefix: true starts with "&" to extend an existing query, false with "?" to
     * begin one. Each field is filled once and reused while non-empty, so later changes such as a
     * new network are not reflected.
     */
    public static String getDeviceInfo(Context ctx, boolean bParam) {

        //1. telecomminication information

        if(m_telecom == null || m_telecom.length() <= 0) {
            TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
            if(tm != null) {
                String telecom = tm.getNetworkOperatorName();
                if(telecom != null && telecom.length() > 0) {
                    telecom = telecom.replaceAll(" ", "");
                    telecom = telecom.replaceAll(",", "");
                    m_telecom = telecom.replaceAll(";", "").toUpperCase();
                }
            }
        }

        //2. network condition

        if(m_netwrok == null || m_netwrok.length() <= 0) {
            ConnectivityManager manager = (ConnectivityManager)ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
            if(manager != null) {
                NetworkInfo networkInfo_3G = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                NetworkInfo networkInfo_WIFI = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                NetworkInfo networkInfo_WIMAX = manager.getNetworkInfo(ConnectivityManager.TYPE_WIMAX);

                //WIFI
                if(networkInfo_WIFI != null && networkInfo_WIFI.isConnectedOrConnecting()) {
                    m_netwrok = "1";
                }
                else if(networkInfo_3G != null && networkInfo_3G.isConnectedOrConnecting()) {
                    m_netwrok = "2";
                }
                else if(networkInfo_WIMAX != null && networkInfo_WIMAX.isConnectedOrConnecting()) {
                    m_netwrok = "3";
                }
                else {
                    m_netwrok = "4";
                }
            }
        }

        //3. getting language

        if(m_language == null || m_language.length() <= 0) {
            // Only the language part of the locale is kept, e.g. "en" for en_US.
            Locale systemLocale = ctx.getResources().getConfiguration().locale;
            m_language = systemLocale.getLanguage();
        }

        //3. getting version information
        if(m_osversion == null || m_osversion.length() <= 0) {
            // Only commas and semicolons are removed here; spaces in the release string are kept,
            // unlike maker and model.
            String strVersion = Build.VERSION.RELEASE; //Display version string
            strVersion = strVersion.replaceAll(",", "");
            m_osversion = strVersion.replaceAll(";", "");
        }


        if(m_maker == null || m_maker.length() <= 0) {
            String strMaker = android.os.Build.MANUFACTURER;
            strMaker = strMaker.replaceAll(" ", "");
            strMaker = strMaker.replaceAll(",", "");
            m_maker = strMaker.replaceAll(";", "");
        }


        if(m_model == null || m_model.length() <= 0) {
            String strModel = android.os.Build.MODEL;
            strModel = strModel.replaceAll(" ", "");
            strModel = strModel.replaceAll(",", "");
            m_model = strModel.replaceAll(";", "");
        }

        if(m_disp == null || m_disp.length() <= 0) {
            Display disp = ((WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            if(disp != null) {
                int displayWith = disp.getWidth();
                int displayHeight = disp.getHeight();

                // Pre-built as its own two parameters, e.g. a 1080x1920 display gives
                // "&m_w=1080&m_h=1920", appended directly after m_model.
                m_disp = "&m_w="+Integer.toString(displayWith)+"&m_h="+Integer.toString(displayHeight);
            }
        }

        String param = null;

        // For example, with bParam true, Wi-Fi and English, the result begins
        // "&m_mc=MYTELCO&m_nt=1&m_lang=en" and ends with the display pair.
        if(bParam) {
            param = "&m_mc="+m_telecom+"&m_nt="+m_netwrok+"&m_lang="+m_language+"&m_ver="+m_osversion+"&m_maker="+m_maker+"&m_model="+m_model+m_disp;
        }
        else {
            param = "?m_mc="+m_telecom+"&m_nt="+m_netwrok+"&m_lang="+m_language+"&m_ver="+m_osversion+"&m_maker="+m_maker+"&m_model="+m_model+m_disp;
        }
        return param;
    }
}
