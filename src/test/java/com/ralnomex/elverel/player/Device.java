package com.ralnomex.elverel.player;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.ralnomex.elverel.AppHost;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/**
 * The device's part for the players (test host, not app code): a new app process, the media the
 * host can play, the surfaces that the window system creates, and what a real decoder reports
 * while a player prepares (video size, prepared, buffered). See also DeviceMediaPlayer.
 */
public final class Device {
	private static final List<MediaPlayer> PLAYERS = new ArrayList<MediaPlayer>();
	private static final List<SurfaceHolder> CREATED = new ArrayList<SurfaceHolder>();

	private Device() {
	}

	/**
	 * A watch on the players the app creates (call once a test, before the start).
	 */
	public static void reset() {
		PLAYERS.clear();
		CREATED.clear();
		ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
			@Override
			public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
				PLAYERS.add(player);
			}
		});
	}

	/**
	 * A stream the host can play: its URL (as the server hands it out) and its length. It is
	 * prepared only through prepare(url).
	 */
	public static void media(String url, int durationMs) {
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(durationMs, -1));
	}

	/** Creates the surfaces of every SurfaceView shown in the activity that has none yet. */
	public static void surfaces(Activity activity) {
		create(activity.getWindow().getDecorView());
	}

	private static void create(View view) {
		if (view instanceof SurfaceView && view.isShown()) {
			SurfaceHolder holder = ((SurfaceView) view).getHolder();
			if (!CREATED.contains(holder)) {
				CREATED.add(holder);
				for (SurfaceHolder.Callback callback : new ArrayList<SurfaceHolder.Callback>(shadowOf((SurfaceView) view).getFakeSurfaceHolder().getCallbacks())) {
					callback.surfaceCreated(holder);
				}
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				create(group.getChildAt(i));
			}
		}
	}

	/** The player (not released) that was given this URL, or null. */
	public static MediaPlayer player(String url) {
		for (MediaPlayer p : PLAYERS) {
			ShadowMediaPlayer s = shadowOf(p);
			if (s.getState() != ShadowMediaPlayer.State.END && DataSource.toDataSource(url).equals(s.getDataSource())) {
				return p;
			}
		}
		return null;
	}

	/**
	 * The decoder's part once the app has asked to prepare the stream of this URL: it reports the
	 * video size, that the stream is prepared, and that it is buffered. Returns the player.
	 */
	public static MediaPlayer prepare(final String url) {
		AppHost.idleUntil("a player preparing " + url, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				MediaPlayer p = player(url);
				return p != null && shadowOf(p).getState() == ShadowMediaPlayer.State.PREPARING;
			}
		});
		MediaPlayer p = player(url);
		MediaPlayer.OnVideoSizeChangedListener size = ReflectionHelpers.getField(p, "mOnVideoSizeChangedListener");
		if (size != null) {
			size.onVideoSizeChanged(p, 640, 360);
		}
		shadowOf(p).invokePreparedListener();
		// the whole stream is at hand, as for a short stream on a fast network
		MediaPlayer.OnBufferingUpdateListener buffer = ReflectionHelpers.getField(p, "mOnBufferingUpdateListener");
		if (buffer != null) {
			buffer.onBufferingUpdate(p, 100);
		}
		shadowOf(Looper.getMainLooper()).idle();
		return p;
	}
}
