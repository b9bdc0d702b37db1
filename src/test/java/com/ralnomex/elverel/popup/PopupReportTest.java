/*
 * Both tests log in, open video V2014, wait for its title, and open the report dialog from the
 * page. The first picks the second reason checkbox and confirms through two alerts. It then reads
 * the single request the stub server received and checks the content id, reason code, reason label
 * and user. The second checks that OK with no reason only raises an alert, and that after logout
 * the report button shows the login prompt. It also checks that no report request is ever sent.
 * alertText reads the newest dialog's alert message, or "" if that dialog has none.
 */
package com.ralnomex.elverel.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.ralnomex.elverel.AppHost;
import com.ralnomex.elverel.R;
import com.ralnomex.elverel.login.LoginInfo;
import com.ralnomex.elverel.main.MainActivity;
import com.ralnomex.elverel.video.VideoDetailActivity;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** Reporting a video with a reason: the server gets the content, the reason code and its label. */
@RunWith(RobolectricTestRunner.class)
public class PopupReportTest {

	@Test
	public void reportWithTheChosenReason() throws Exception {
		VideoDetailActivity page = openVideoPage();
		page.findViewById(R.id.video_detail_btn_report).performClick();
		Dialog report = ShadowDialog.getLatestDialog();
		// This checkbox must produce reportType "3" with its label in the request checked below.
		report.findViewById(R.id.popup_report_checkbox02).performClick();
		report.findViewById(R.id.popup_btn_ok).performClick();
		assertEquals("신고하시겠습니까?", alertText());
		Dialog confirm = ShadowDialog.getLatestDialog();
		confirm.findViewById(R.id.util_alert_btn_left).performClick();
		AppHost.idleUntil("the receipt", () -> alertText().startsWith("신고가 성공적으로 접수 되었습니다."));
		ShadowDialog.getLatestDialog().findViewById(R.id.util_alert_btn_left).performClick();
		// Dismissing the receipt must also have closed both the report dialog and the confirm
		// alert.
		assertFalse(report.isShowing());
		assertFalse(confirm.isShowing());

		List<String> got = StubServer.received("contentReport");
		assertEquals(1, got.size());
		// The stub server keeps each request body as a string, so it is parsed as JSON to compare
		// fields.
		JSONObject sent = new JSONObject(got.get(0));
		assertEquals("V2014", sent.getString("contentId"));
		assertEquals("3", sent.getString("reportType"));
		assertEquals("화질 이상", sent.getString("contents"));
		assertEquals("tester1", sent.getString("user"));
	}

	@Test
	public void reasonAndLoginAreRequired() {
		VideoDetailActivity page = openVideoPage();
		page.findViewById(R.id.video_detail_btn_report).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.popup_btn_ok).performClick();
		assertEquals("신고사유를 선택하여주십시요.", alertText());

		LoginInfo.getInstance().setLogout();
		page.findViewById(R.id.video_detail_btn_report).performClick();
		assertEquals("로그인이 필요한 서비스입니다.\n로그인 하시겠습니까?",
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.popup_show_text)).getText().toString());
		AppHost.idleUntil("requests", () -> true);
		// An empty log means neither the OK without a reason nor the logged-out tap sent a report.
		assertTrue(StubServer.received("contentReport").isEmpty());
	}

	private static VideoDetailActivity openVideoPage() {
		MainActivity main = AppHost.start();
		AppHost.login(main, "tester1", "pass1234");
		VideoDetailActivity.startVideoDetail(main, "V2014");
		final VideoDetailActivity page = AppHost.follow(VideoDetailActivity.class);
		final TextView title = (TextView) page.findViewById(R.id.video_detail_title);
		AppHost.idleUntil("the video", () -> title.getText().toString().equals("Clip 14 - The Lanterns"));
		return page;
	}

	private static String alertText() {
		TextView v = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.util_alert_message);
		// A latest dialog that is not the app's alert gives "", so the equality checks fail
		// instead of throwing.
		return v == null ? "" : v.getText().toString();
	}
}
