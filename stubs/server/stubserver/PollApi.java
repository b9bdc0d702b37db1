package stubserver;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Polls: program tabs, lists of 5 (all, running, ended), detail, votes and likes.
 * SVY_PCPT_TYPE: 01 once a day, 02 once, 03 members (A3) once a day, 04 members once.
 * A poll with SMS_TRANSMIT_FLG "Y" needs the voter's consent: a vote answers 608 until the user has
 * sent his agreement (the app's consent popup does, then sends the same vote again). What the app
 * changes (counts, consents, likes) lives in the poll objects and Data until reset.
 */
public class PollApi {
	static final int PAGE = 5;
	static final String CAN_VOTE = "투표";

	static void register(StubServer s) {
		s.on("/api/v1/poll/tab/list", PollApi::tabs);
		s.on("/api/v1/poll/list/all", r -> list(r, null));
		s.on("/api/v1/poll/list/ing", r -> list(r, true));
		s.on("/api/v1/poll/list/end", r -> list(r, false));
		s.on("/api/v1/poll/detail", PollApi::detail);
		s.on("/api/v1/poll/submit", PollApi::submit);
		s.on("/api/v1/poll/provision/agree", PollApi::agree);
		s.on("/api/v1/poll/like", r -> like(r, true));
		s.on("/api/v1/poll/unlike", r -> like(r, false));
	}

	static boolean ended(JSONObject p) {
		return p.optInt("endDays") < 0;
	}

	static int totalVotes(JSONObject p) {
		int n = 0;
		for (JSONObject a : Data.toList(p.optJSONArray("answers"))) {
			n += a.optInt("VOTE_CNT");
		}
		return n;
	}

	static LocalDateTime endTime(JSONObject p) throws Exception {
		return Data.day(p.optInt("endDays")).atTime(23, 59, 59);
	}

	/** "투표" while this user (or anyone, logged out) may still vote; "종료" or "완료" otherwise. */
	static String voteState(Req r, JSONObject p) throws Exception {
		if (ended(p)) {
			return "종료";
		}
		String[] no = refusal(r, p);
		return no != null && (no[0].equals("801") || no[0].equals("802")) ? "완료" : CAN_VOTE;
	}

	/** Why this user may not vote now (status and message), or null. */
	static String[] refusal(Req r, JSONObject p) throws Exception {
		if (r.user == null) {
			return new String[] { "703", "로그인 정보를 확인할 수 없습니다." };
		}
		if (ended(p)) {
			return new String[] { "804", "종료된 투표입니다." };
		}
		String type = p.optString("SVY_PCPT_TYPE");
		if ((type.equals("03") || type.equals("04")) && !r.user.optString("authType").equals("A3")) {
			return new String[] { "803", "멤버십 회원만 참여할 수 있습니다." };
		}
		List<String> days = r.data.votes.computeIfAbsent(p.optString("SVY_SEQ"), k -> new HashMap<>()).getOrDefault(r.userSeq(), new ArrayList<>());
		if ((type.equals("02") || type.equals("04")) && !days.isEmpty()) {
			return new String[] { "801", "이미 참여하신 투표입니다." };
		}
		if (days.contains(Data.fmt(Data.day(0), "yyyyMMdd"))) {
			return new String[] { "802", "하루에 한 번 참여할 수 있습니다." };
		}
		if (p.optString("SMS_TRANSMIT_FLG").equals("Y") && !r.data.consents.contains(r.userSeq())) {
			return new String[] { "608", "개인정보 제공 동의가 필요합니다." };
		}
		return null;
	}

	static JSONArray answers(Req r, JSONObject p) throws Exception {
		int total = totalVotes(p);
		int max = 0;
		for (JSONObject a : Data.toList(p.getJSONArray("answers"))) {
			max = Math.max(max, a.optInt("VOTE_CNT"));
		}
		JSONArray out = new JSONArray();
		int ord = 1;
		for (JSONObject a : Data.toList(p.getJSONArray("answers"))) {
			String ref = a.optString("MEDIA_REF_ID");
			JSONObject media = a.optString("VIDEO_TYPE").equals("02") ? VideoApi.elverel(r.data, ref) : VideoApi.video(r.data, ref);
			String time = media == null ? a.optString("RUNNING_TIME") : media.optString("running_time", media.optString("elverelPbakTime"));
			String img = a.optString("img");
			out.put(new JSONObject().put("ANSW_TYPE", p.optString("ANSW_TYPE")).put("MEDIA_REF_ID", ref).put("QTN_SEQ", p.optString("QTN_SEQ"))
					.put("VOTE_PERCENT", total == 0 ? 0 : a.optInt("VOTE_CNT") * 100 / total).put("VOTE_CNT", a.optInt("VOTE_CNT"))
					.put("ANSW_SEQ", a.optString("ANSW_SEQ")).put("ANSW_TEXT", a.optString("ANSW_TEXT")).put("RUNNING_TIME", time)
					.put("MEDIA_LINK_URL", a.optString("MEDIA_LINK_URL")).put("CREATE_DT", Data.fmt(Data.day(p.optInt("startDays")), "yyyy-MM-dd"))
					.put("WIN_CNT", max).put("DISPLAY_ORD", ord++).put("MEDIA_NM", img)
					.put("MEDIA_PATH", img.isEmpty() ? "" : Data.IMG.substring(0, Data.IMG.length() - 1)).put("VIDEO_TYPE", a.optString("VIDEO_TYPE")));
		}
		return out;
	}

	/** The fields the list rows and the detail share. */
	static JSONObject listRow(Req r, JSONObject p) throws Exception {
		long daysLeft = p.optInt("endDays");
		return new JSONObject().put("ANSW_TYPE", p.optString("ANSW_TYPE")).put("SVY_SEQ", p.optString("SVY_SEQ"))
				.put("QTN_TEXT", p.optString("QTN_TEXT")).put("SVY_TARGET_DESC", p.optString("SVY_TARGET_DESC"))
				.put("SVY_PERIOD", Data.fmt(Data.day(p.optInt("startDays")), "yyyy.MM.dd") + " ~ " + Data.fmt(Data.day(p.optInt("endDays")), "yyyy.MM.dd"))
				.put("REMAINING_PERIOD", ended(p) ? "[ 종료 ]" : daysLeft == 0 ? "D-DAY" : "D-" + daysLeft).put("VOTE_CNT", totalVotes(p))
				.put("SVY_PCPT_TYPE", p.optString("SVY_PCPT_TYPE")).put("CREATE_DT", Data.fmt(Data.day(p.optInt("startDays")), "yyyy-MM-dd"))
				.put("VOTE_CNT_DISPLAY_FLG", p.optString("VOTE_CNT_DISPLAY_FLG", "Y")).put("voteChkFlg", voteState(r, p))
				.put("CJONE_FLG", p.optString("CJONE_FLG", "N")).put("SMS_TRANSMIT_FLG", p.optString("SMS_TRANSMIT_FLG", "N"));
	}

	static Object tabs(Req r) throws Exception {
		JSONArray items = new JSONArray();
		int seq = 1;
		for (JSONObject prog : r.data.programs) {
			if (Data.find(r.data.polls, "programId", prog.optString("programId")) != null) {
				items.put(new JSONObject().put("refSeq", prog.optString("programId")).put("programMngSeq", seq++).put("displayNm", prog.optString("title"))
						.put("displayStartDt", ProgramApi.startDate(prog)).put("displayEndDt", ProgramApi.endDate(prog)));
			}
		}
		return new JSONObject().put("status", "200").put("pollTabList", items);
	}

	/** running: null all, true running, false ended. order "1" newest, "2" most votes, "3" ending first. */
	static Object list(Req r, Boolean running) throws Exception {
		String program = r.param("programId");
		List<JSONObject> rows = new ArrayList<>();
		for (JSONObject p : r.data.polls) {
			if ((program.isEmpty() || program.equals("ALL") || p.optString("programId").equals(program)) && (running == null || running != ended(p))) {
				rows.add(p);
			}
		}
		String order = r.param("order");
		if (order.equals("2")) {
			rows.sort(Comparator.comparingInt(PollApi::totalVotes).reversed());
		} else if (order.equals("3")) {
			rows.sort(Comparator.comparing((JSONObject p) -> ended(p)).thenComparingInt(p -> p.optInt("endDays")));
		} else {
			rows.sort(Comparator.comparingInt((JSONObject p) -> -p.optInt("startDays")).thenComparing(p -> -p.optInt("SVY_SEQ")));
		}
		JSONArray items = new JSONArray();
		for (JSONObject p : Data.page(rows, r.intParam("page", 1), PAGE)) {
			items.put(listRow(r, p).put("answerList", answers(r, p)));
		}
		return new JSONObject().put("status", "200").put("totalCount", rows.size()).put("pollList", items);
	}

	static Object detail(Req r) throws Exception {
		JSONObject p = Data.find(r.data.polls, "SVY_SEQ", r.param("svySeq"));
		if (p == null) {
			return new JSONObject().put("status", "404").put("message", "없는 투표입니다.");
		}
		long remain = Data.millis(endTime(p)) - System.currentTimeMillis();
		JSONObject detail = listRow(r, p).put("LIKE_CNT", p.optInt("LIKE_CNT")).put("REMAIN_DT", remain)
				.put("LIKE_YN", r.user != null && r.data.likers("poll:" + p.optString("SVY_SEQ")).contains(r.userSeq()) ? "Y" : "N");
		detail.remove("CJONE_FLG");
		detail.remove("SMS_TRANSMIT_FLG");
		return new JSONObject().put("status", "200").put("message", "OK").put("shareTitle", p.optString("QTN_TEXT"))
				.put("shareImgUrl", Data.img(p.optString("img"))).put("CJONE_FLG", p.optString("CJONE_FLG", "N"))
				.put("SMS_TRANSMIT_FLG", p.optString("SMS_TRANSMIT_FLG", "N")).put("detail", detail).put("anwerResult", answers(r, p));
	}

	static Object submit(Req r) throws Exception {
		JSONObject p = Data.find(r.data.polls, "SVY_SEQ", r.param("svySeq"));
		if (p == null) {
			return new JSONObject().put("status", "404").put("message", "없는 투표입니다.");
		}
		String[] no = refusal(r, p);
		if (no != null) {
			return new JSONObject().put("status", no[0]).put("message", no[1]);
		}
		JSONObject answer = Data.find(Data.toList(p.getJSONArray("answers")), "ANSW_SEQ", r.param("answSeq"));
		if (answer == null || !r.param("qtnSeq").equals(p.optString("QTN_SEQ"))) {
			return new JSONObject().put("status", "805").put("message", "없는 항목입니다.");
		}
		answer.put("VOTE_CNT", answer.optInt("VOTE_CNT") + 1);
		r.data.votes.get(p.optString("SVY_SEQ")).computeIfAbsent(r.userSeq(), k -> new ArrayList<>()).add(Data.fmt(Data.day(0), "yyyyMMdd"));
		return new JSONObject().put("status", "200").put("message", "OK");
	}

	/** The signed-in user agrees to the consent that polls with SMS_TRANSMIT_FLG "Y" ask for. */
	static Object agree(Req r) throws Exception {
		if (r.user == null) {
			return new JSONObject().put("status", "703").put("message", "로그인 정보를 확인할 수 없습니다.");
		}
		r.data.consents.add(r.userSeq());
		return new JSONObject().put("status", "200").put("message", "OK");
	}

	static Object like(Req r, boolean like) throws Exception {
		JSONObject p = Data.find(r.data.polls, "SVY_SEQ", r.param("svySeq"));
		if (r.user == null) {
			return new JSONObject().put("status", "401").put("message", "로그인이 필요합니다.");
		}
		if (p == null) {
			return new JSONObject().put("status", "404").put("message", "없는 투표입니다.");
		}
		Set<String> likers = r.data.likers("poll:" + p.optString("SVY_SEQ"));
		if (like ? !likers.add(r.userSeq()) : !likers.remove(r.userSeq())) {
			return new JSONObject().put("status", like ? "601" : "602").put("message", like ? "이미 좋아요 하셨습니다." : "좋아요 하지 않은 투표입니다.");
		}
		p.put("LIKE_CNT", Math.max(0, p.optInt("LIKE_CNT") + (like ? 1 : -1)));
		return new JSONObject().put("status", "200").put("message", "OK");
	}
}
