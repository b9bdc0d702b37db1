package com.ralnomex.elverel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ralnomex.elverel.main.MainActivity;
import com.ralnomex.elverel.provider.MovieList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Links into the app: PendingActivity takes a link (custom scheme, Kakao app button or push) and
 * restarts the app, whose main screen opens what the link names (MainActivity.appUrlSchemaCheck).
 */
@RunWith(RobolectricTestRunner.class)
public class PendingActivityTest {
	/**
	 * The link (a query "from=..." of the app's scheme, "kakao:" the same on the Kakao app button's
	 * scheme, "push:" a push's linkUrl, or a whole URI), what opens (a fragment of the main screen,
	 * an activity, "browser" or "player") and a value it carries (an extra, argument, address or
	 * the item put on the playlist to play).
	 */
	private static final String[][] LINKS = {
			{ "from=pgm", "ProgramFragment", null },
			{ "from=vodpage", "VideoFragment", null },
			{ "from=vote", "LetsVoteFragment", null },
			{ "from=onair", "OnAirFragment", null },
			{ "from=notice", "NoticeAndEventActivity", "true" },
			{ "from=event", "NoticeAndEventActivity", "false" },
			{ "from=login", "LoginActivity", null },
			{ "from=join", "browser", "http://member.example/common/member/join.html?siteCode=S27&returnURL=http%3A%2F%2Ftv.example%2F" },
			{ "from=playlist", "PlayListActivity", null },
			{ "from=pgmDetail&P104", "ProgramDetailActivity", "P104" },
			{ "push:vodtab&2", "VideoFragment", "2" },
			{ "from=vodDetail&V2001$2610", "VideoDetailActivity", "V2001" },
			{ "from=vodDetail&301$2614", "VideoDetailElverelActivity", "301" },
			{ "from=voteDetail&402", "LetsVoteDetailActivity", "402" },
			{ "from=eventDetail&501", "EventDetailActivity", "501" },
			{ "from=ssk6&http$event.example/stage", "NewEventWebViewActivity", "http://event.example/stage" },
			{ "from=inweb&https$help.example/faq", "NewWebViewActivity", "https://help.example/faq" },
			{ "from=inweb&https$help.example/faq?lang=ko", "NewWebViewActivity", "https://help.example/faq?lang=ko" },
			{ "from=outweb&http$news.example/today", "browser", "http://news.example/today" },
			{ "from=vod&V2001$2610", "player", "V2001" },
			{ "from=vod&301$2614", "player", "301" },
			{ "push:pgm", "ProgramFragment", null },
			{ "kakao:from=vodDetail&V2002$2610", "VideoDetailActivity", "V2002" },
			{ "elverel://goinweb/http/dev.vote-server.example/top10/vote", "WebViewActivity", null },
	};

	@Test
	public void eachLinkFormOpensItsScreen() throws Exception {
		MainActivity main = AppHost.start();
		String kakao = "kakao" + main.getPackageManager().getApplicationInfo(main.getPackageName(), PackageManager.GET_META_DATA)
				.metaData.getString("com.kakao.sdk.AppKey") + "://kakaolink?";
		for (String[] link : LINKS) {
			Intent in;
			Class<? extends Activity> taker = PendingActivity.class; // a push's notification names it
			if (link[0].startsWith("push:")) {
				in = new Intent().putExtra("schemFromGCMnoti", link[0].substring(5));
			} else {
				String uri = link[0].startsWith("kakao:") ? kakao + link[0].substring(6)
						: link[0].startsWith("from=") ? "elverel://link?" + link[0] : link[0];
				in = new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).addCategory(Intent.CATEGORY_BROWSABLE);
				// a link is started as another app starts it: the package manager finds the activity that takes it
				ResolveInfo found = main.getPackageManager().resolveActivity(in, PackageManager.MATCH_DEFAULT_ONLY);
				assertNotNull(link[0] + " is taken by an activity", found);
				taker = Class.forName(found.activityInfo.name).asSubclass(Activity.class);
			}
			Activity pending = Robolectric.buildActivity(taker, in).setup().get();
			assertTrue(pending.isFinishing());
			assertEquals(IntroActivity.class.getName(), AppHost.nextStarted().getComponent().getClassName());

			main.appUrlSchemaCheck();
			String what = link[1];
			Object carried;
			if (what.endsWith("Fragment")) {
				main.getSupportFragmentManager().executePendingTransactions();
				Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
				assertEquals(link[0], what, shown.getClass().getSimpleName());
				carried = shown.getArguments();
			} else {
				final Intent[] started = new Intent[1];
				AppHost.idleUntil(link[0], () -> (started[0] = AppHost.nextStarted()) != null);
				Intent out = started[0];
				if (what.equals("browser")) {
					assertEquals(link[0], Intent.ACTION_VIEW, out.getAction());
					carried = out.getDataString();
				} else {
					String started0 = out.getComponent().getClassName();
					assertTrue(link[0] + " opened " + started0, what.equals("player") ? started0.contains(".player.")
							: started0.endsWith("." + what));
					carried = what.equals("player") ? MovieList.getPlaylist().get(MovieList.getPlaylist().size() - 1).getMovieId()
							: out.getExtras();
				}
			}
			if (link[2] != null) {
				assertTrue(link[0] + " carries " + link[2], carries(carried, link[2]));
			}
			while (AppHost.nextStarted() != null) {
				// what else the screen started (a player's playlist is stored on the way)
			}
		}
	}

	private static boolean carries(Object carried, String value) {
		if (carried instanceof Bundle) {
			Bundle b = (Bundle) carried;
			for (String key : b.keySet()) {
				if (value.equals(String.valueOf(b.get(key))) || b.get(key) instanceof Bundle && carries(b.get(key), value)) {
					return true;
				}
			}
			return false;
		}
		return value.equals(carried);
	}
}
