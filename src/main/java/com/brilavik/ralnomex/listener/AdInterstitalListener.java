/*
 * Callback contract passing a view and an integer result code.
 */
package com.brilavik.ralnomex.listener;

import android.view.View;

public interface AdInterstitalListener {
    void onInterstitalReceive(View view, int err);
}
