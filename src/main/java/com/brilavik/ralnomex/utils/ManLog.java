/*
 * Lazily created singleton that forwards tagged messages to android.util.Log at info, warn, debug
 * or error level. Forwarding happens only while its debug flag is on, which it is by default.
 */
package com.brilavik.ralnomex.utils;

import android.util.Log;

public class ManLog {
    protected static ManLog mtsInstance;
    public boolean isDebug = true;

    public static synchronized ManLog getInstance() {
        if (mtsInstance == null) mtsInstance = new ManLog();
        return mtsInstance;
    }

    /**
     * After clearing, the next getInstance builds a fresh logger with debug back on, discarding
     * any earlier setDebug(false).
     */
    public static void clearInstance() {
        if (mtsInstance != null) mtsInstance = null;
    }

    public void setDebug(boolean isDebug) {
        this.isDebug = isDebug;
    }

    public void i(String tag, String string) {
        if (isDebug) Log.i(tag, string);
    }

    public void w(String tag, String string) {
        if (isDebug) Log.w(tag, string);
    }

    public void d(String tag, String string) {
        if (isDebug) Log.d(tag, string);
    }

    public void e(String tag, String string) {
        if (isDebug) Log.e(tag, string);
    }
}
