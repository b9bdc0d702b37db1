package com.ralnomex.elverel.player;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;
import android.widget.VideoView;

import com.ralnomex.elverel.AppHost;
import com.ralnomex.elverel.R;
import com.ralnomex.elverel.video.VideoDetailActivity;
import com.ralnomex.elverel.video.VideoDetailElverelActivity;

import org.robolectric.shadows.ShadowDialog;

/** What the user does to play a video (test support): the steps through the app's own screens, and its alerts. */
public final class UserPlays {
	private UserPlays() {
	}

	/**
	 * Opens the video's page and taps its cover: the page plays it inline and adds it to the
	 * playlist. Returns the page.
	 */
	public static VideoDetailActivity inline(Activity from, String videoId) {
		VideoDetailActivity.startVideoDetail(from, videoId);
		final VideoDetailActivity page = AppHost.follow(VideoDetailActivity.class);
		AppHost.idleUntil("the video page", () -> ((TextView) page.findViewById(R.id.player_title_textview)).length() > 0);
		page.findViewById(R.id.video_detail_player_cover_ly).performClick();
		final VideoView inline = (VideoView) page.findViewById(R.id.video_view);
		AppHost.idleUntil("the inline play", () -> shadowOf(inline).getVideoURIString() != null);
		return page;
	}

	/** Plays the video inline on its page, then taps the player's full-screen button (the player gate). */
	public static VideoDetailActivity fullScreen(Activity from, String videoId) {
		VideoDetailActivity page = inline(from, videoId);
		page.findViewById(R.id.fullscreen_button).performClick();
		return page;
	}

	/** Opens the multicam clip's page and taps its cover (the player gate, play type 2). */
	public static VideoDetailElverelActivity multicam(Activity from, String elverelId) {
		VideoDetailElverelActivity.startElverelDetail(from, elverelId);
		final VideoDetailElverelActivity page = AppHost.follow(VideoDetailElverelActivity.class);
		AppHost.idleUntil("the multicam page", () -> ((TextView) page.findViewById(R.id.player_title_textview)).length() > 0);
		page.findViewById(R.id.video_detail_player_cover_ly).performClick();
		return page;
	}

	/** The app's alert on screen (Util.showAlertMsg), or null. */
	public static Dialog alert() {
		for (int i = ShadowDialog.getShownDialogs().size() - 1; i >= 0; i--) {
			Dialog d = ShadowDialog.getShownDialogs().get(i);
			if (d.isShowing() && d.findViewById(R.id.util_alert_message) != null) {
				return d;
			}
		}
		return null;
	}

	/** The message of the app's alert on screen ("" when none). */
	public static String alertMessage() {
		Dialog d = alert();
		return d == null ? "" : ((TextView) d.findViewById(R.id.util_alert_message)).getText().toString();
	}

	/** Taps the alert's left (confirm) button. */
	public static void confirmAlert() {
		alert().findViewById(R.id.util_alert_btn_left).performClick();
	}
}
