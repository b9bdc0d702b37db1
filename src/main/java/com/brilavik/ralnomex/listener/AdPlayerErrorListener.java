/*
 * Callback forwarding a MediaPlayer and its two integer error values.
 */
package com.brilavik.ralnomex.listener;

import android.media.MediaPlayer;

public interface AdPlayerErrorListener {
    void onPlayerError(MediaPlayer mp, int err1, int err2);
}
