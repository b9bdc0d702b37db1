/*
 * Callback contract passing a view and an integer result code.
 */
package com.brilavik.ralnomex.listener;

import android.view.View;

public interface AdPlayerListener {
    void onPlayerReceive(View view, int err);
}
