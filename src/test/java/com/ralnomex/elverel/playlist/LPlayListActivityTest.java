/*
 * Drives the full-screen player's setting and playlist overlays from start to end. Two clips are
 * queued by playing them on their pages, and V2003 is opened full screen. In the setting overlay
 * the low quality is chosen, and the test checks that it was stored in the "setting" preferences.
 * It then picks the first playlist row and passes the overlay's result back to the player by hand.
 * The player must then be playing the low-bitrate URL of V2001, which shows the stored quality was
 * applied to the entry picked.
 */
package com.ralnomex.elverel.playlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.widget.ListView;

import com.ralnomex.elverel.AppHost;
import com.ralnomex.elverel.R;
import com.ralnomex.elverel.constants.Constants;
import com.ralnomex.elverel.main.MainActivity;
import com.ralnomex.elverel.player.Device;
import com.ralnomex.elverel.player.LPlayerSettingActivity;
import com.ralnomex.elverel.player.MoviePlayerActivity;
import com.ralnomex.elverel.player.UserPlays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class LPlayListActivityTest {

	/** The player's overlays: the quality chosen is stored and used, the entry chosen is played. */
	@Test
	public void playerOverlaysSetTheQualityAndPickAnEntry() {
		Device.reset();
		String clip3 = "http://api.media.example/media/V2003.mp4?bitrate=800";
		String clip1Low = "http://api.media.example/media/V2001.mp4?bitrate=300";
		// Both URLs are registered with the fake device before the player asks for them. clip1Low
		// is the low-bitrate variant of V2001, which only a stored quality of 300 leads to.
		Device.media(clip3, 339000);
		Device.media(clip1Low, 193000);
		MainActivity main = AppHost.start();
		// Playing V2001 inline adds it to the playlist first. Finishing its page leaves main as
		// the screen the next play starts from.
		UserPlays.inline(main, "V2001").finish();
		UserPlays.fullScreen(main, "V2003");
		MoviePlayerActivity player = AppHost.follow(MoviePlayerActivity.class);
		Device.surfaces(player);
		Device.prepare(clip3);

		player.findViewById(R.id.player_btn_setting).performClick();
		LPlayerSettingActivity setting = AppHost.follow(LPlayerSettingActivity.class);
		setting.findViewById(R.id.landscape_player_setting_layout_low_l).performClick();
		setting.findViewById(R.id.landscape_player_setting_layout_close).performClick();
		assertTrue(setting.isFinishing());
		// The low choice is stored as "300" under the 3G quality key, the same bitrate as in
		// clip1Low's URL.
		assertEquals("300", player.getSharedPreferences("setting", Context.MODE_PRIVATE).getString(Constants.SETTING_MOVIE_3G_QUALITY, ""));

		player.findViewById(R.id.player_btn_list).performClick();
		LPlayListActivity list = AppHost.follow(LPlayListActivity.class);
		ListView rows = (ListView) list.findViewById(R.id.landscape_playlist_listview);
		// Two rows, one each for V2001 and V2003, added by their plays.
		assertEquals(2, rows.getAdapter().getCount());
		rows.getChildAt(0).findViewById(R.id.list_item_playlist_main).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(list.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());

		// Robolectric does not route results between activities on its own. So the test takes the
		// request the player started, checks its code, and delivers the overlay's result to the
		// player itself.
		ShadowActivity.IntentForResult asked = shadowOf(player).getNextStartedActivityForResult();
		assertEquals(10002, asked.requestCode);
		shadowOf(player).receiveResult(asked.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
		assertEquals(0, shadowOf(list).getResultIntent().getIntExtra("PLAYINDEX", -1));
		// The default of -1 above would have meant PLAYINDEX was missing. Here prepare returns the
		// device's player for the low URL, and it playing proves the pick used the stored quality
		// and not the 800 variant.
		assertTrue(Device.prepare(clip1Low).isPlaying());
	}
}
