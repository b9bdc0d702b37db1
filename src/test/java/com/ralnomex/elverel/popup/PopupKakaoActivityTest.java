/*
 * Follows a multicam clip's share from its detail page through the share chooser into the Kakao
 * screen, checks the text prefilled there, and presses OK. The resulting view intent is found by
 * polling started intents. Its kakaolink URI must carry the content id with the share link's
 * number and the image name. Reopening the page must then show the share count one higher.
 * waitText polls a TextView until it shows the given text.
 */
package com.ralnomex.elverel.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.ralnomex.elverel.AppHost;
import com.ralnomex.elverel.R;
import com.ralnomex.elverel.main.MainActivity;
import com.ralnomex.elverel.video.VideoDetailElverelActivity;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Sharing a multicam video to KakaoTalk: the server's link, the message handed on, the counter. */
@RunWith(RobolectricTestRunner.class)
public class PopupKakaoActivityTest {

	@Test
	public void multicamShareGoesToKakaoAndIsCounted() {
		MainActivity main = AppHost.start();
		VideoDetailElverelActivity.startElverelDetail(main, "301");
		VideoDetailElverelActivity page = AppHost.follow(VideoDetailElverelActivity.class);
		// The stub server starts this clip's share count at 5, and the end of the test expects 6.
		waitText(page, R.id.video_detail_share_count, "5");

		page.findViewById(R.id.video_detail_btn_share).performClick();
		PopupShareActivity chooser = AppHost.follow(PopupShareActivity.class);
		assertEquals("http://m.tv.service.example/share/2614/301", chooser.getIntent().getStringExtra("shareUrl"));
		chooser.findViewById(R.id.popup_share_activity_kakao).performClick();
		PopupKakaoActivity kakao = AppHost.follow(PopupKakaoActivity.class);
		String text = ((EditText) kakao.findViewById(R.id.popup_ka_input)).getText().toString();
		// Only the start of the text is fixed: title, description and program, then the share
		// link, each followed by a newline.
		assertTrue(text, text.startsWith("Summer Rain | Five camera angles of Summer Rain by Blue Harbor. | Star Stage\nhttp://m.tv.service.example/share/2614/301\n"));

		kakao.findViewById(R.id.popup_btn_ok).performClick();
		AtomicReference<Intent> link = new AtomicReference<Intent>();
		// Other intents may be started before the view intent, so each polled one is checked and
		// only an ACTION_VIEW intent is kept. The AtomicReference lets the lambda store it.
		AppHost.idleUntil("the KakaoTalk link", () -> {
			Intent next = AppHost.nextStarted();
			if (next != null && Intent.ACTION_VIEW.equals(next.getAction())) {
				link.set(next);
			}
			return link.get() != null;
		});
		Uri uri = link.get().getData();
		assertEquals("kakaolink", uri.getScheme());
		String message = uri.getQueryParameter("objs");
		assertTrue(message, message.contains("from=vodDetail&301$2614") && message.contains("green.png"));
		assertTrue(kakao.isFinishing());

		// the server counted the share
		VideoDetailElverelActivity.startElverelDetail(main, "301");
		// A new page load fetches the count again, so 6 shows the server recorded the share.
		waitText(AppHost.follow(VideoDetailElverelActivity.class), R.id.video_detail_share_count, "6");
	}

	static void waitText(android.app.Activity activity, int id, String text) {
		android.widget.TextView view = (android.widget.TextView) activity.findViewById(id);
		AppHost.idleUntil(text, () -> view.getText().toString().equals(text));
	}
}
