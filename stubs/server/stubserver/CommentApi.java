package stubserver;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Comments on VODs, multicam videos and polls (/comment/{vod|elverel|poll}/...): lists with notices
 * and best comments, writing, editing and deleting your own, image uploads (kept until their comment
 * drops them), one like or hate per user on others' comments, one report per user and comment.
 * Comment seqs are unique over all three kinds.
 */
public class CommentApi {
	static final String[] TYPES = { "vod", "elverel", "poll" };
	static final int BEST_MIN_LIKES = 10;
	static final int MAX_LENGTH = 200;
	static final int REPORT_REASONS = 8;

	static void register(StubServer s) {
		for (String type : TYPES) {
			String base = "/api/v1/comment/" + type;
			s.on(base + "/list", r -> list(r, type));
			s.on(base + "/insert", r -> insert(r, type));
			s.on(base + "/update", r -> update(r, type));
			s.on(base + "/delete", r -> delete(r, type));
			s.on(base + "/image/upload", CommentApi::upload);
		}
		s.on("/api/v1/comment/sympathy/like", r -> sympathy(r, "Y", true));
		s.on("/api/v1/comment/sympathy/unlike", r -> sympathy(r, "Y", false));
		s.on("/api/v1/comment/sympathy/hate", r -> sympathy(r, "N", true));
		s.on("/api/v1/comment/sympathy/unhate", r -> sympathy(r, "N", false));
		s.on("/api/v1/comment/report", CommentApi::report);
		s.prefix("/upload/comment/", r -> {
			byte[] b = r.data.uploads.get(r.path.substring("/upload/comment/".length()));
			return b == null ? StubServer.Resp.status(404, "no such upload") : StubServer.Resp.bytes(imageType(r.path), b);
		});
	}

	static JSONObject status(String status, String message) throws Exception {
		return new JSONObject().put("status", status).put("message", message);
	}

	static boolean refExists(Data d, String type, String refId) throws Exception {
		switch (type) {
		case "vod": return VideoApi.video(d, refId) != null;
		case "elverel": return VideoApi.elverel(d, refId) != null;
		default: return Data.find(d.polls, "SVY_SEQ", refId) != null;
		}
	}

	static JSONObject comment(Data d, String seq) throws Exception {
		return Data.find(d.comments, "COMMENT_SEQ", seq);
	}

	static String createDt(JSONObject c) throws Exception {
		if (c.has("created")) {
			return c.optString("created");
		}
		return Data.fmt(Data.day(-c.optInt("daysAgo")).atTime(9, 0).plusMinutes(c.optInt("COMMENT_SEQ") % 600), "yyyy.MM.dd HH:mm");
	}

	static JSONObject row(Req r, JSONObject c) throws Exception {
		String mine = r.user == null ? null : r.data.sympathy.getOrDefault(c.optString("COMMENT_SEQ"), new HashMap<>()).get(r.userSeq());
		return new JSONObject().put("USER_ID", c.optString("userSeq")).put("USER_NM", c.optString("USER_NM")).put("CONTENTS", c.optString("CONTENTS"))
				.put("COMMENT_SEQ", c.optString("COMMENT_SEQ")).put("MEDIA_SEQ", c.optString("MEDIA_SEQ"))
				.put("MEDIA_URL", c.has("img") ? Data.img(c.optString("img")) : c.optString("MEDIA_URL")).put("LIKE_CNT", c.optInt("LIKE_CNT"))
				.put("HATE_CNT", c.optInt("HATE_CNT")).put("CREATE_DT", createDt(c)).put("SympathyFlg", mine == null ? "" : mine)
				.put("SympathyCnt", mine == null ? 0 : 1);
	}

	/**
	 * order "1" newest, "2" most liked. maxSeq anchors the list (comments up to that seq; the newest
	 * seq on a first page), so comments written meanwhile don't shift later pages. totalCount counts
	 * the normal comments.
	 */
	static Object list(Req r, String type) throws Exception {
		String refId = r.param("refId");
		int anchor = r.intParam("maxSeq", 0);
		List<JSONObject> rows = new ArrayList<>();
		for (JSONObject c : r.data.comments) {
			if (c.optString("type").equals(type) && c.optString("refId").equals(refId)) {
				rows.add(c);
			}
		}
		if (anchor <= 0) {
			for (JSONObject c : rows) {
				anchor = Math.max(anchor, c.optInt("COMMENT_SEQ"));
			}
		}
		final int max = anchor;
		rows.removeIf(c -> c.optInt("COMMENT_SEQ") > max);
		Comparator<JSONObject> newest = Comparator.comparingInt((JSONObject c) -> -c.optInt("COMMENT_SEQ"));
		rows.sort(r.param("order").equals("2") ? Comparator.comparingInt((JSONObject c) -> -c.optInt("LIKE_CNT")).thenComparing(newest) : newest);
		JSONArray normal = new JSONArray();
		for (JSONObject c : Data.page(rows, r.intParam("page", 1), Data.PAGE)) {
			normal.put(row(r, c));
		}
		JSONArray best = new JSONArray();
		List<JSONObject> liked = new ArrayList<>(rows);
		liked.sort(Comparator.comparingInt((JSONObject c) -> -c.optInt("LIKE_CNT")).thenComparing(newest));
		for (JSONObject c : liked) {
			if (c.optInt("LIKE_CNT") >= BEST_MIN_LIKES && best.length() < 3) {
				best.put(row(r, c));
			}
		}
		JSONArray all = new JSONArray();
		JSONArray own = new JSONArray();
		for (JSONObject n : r.data.commentNotices) {
			JSONObject item = new JSONObject().put("NOTICE_SEQ", n.optString("NOTICE_SEQ")).put("USER_NM", n.optString("USER_NM"))
					.put("CONTENTS", n.optString("CONTENTS")).put("CREATE_DT", Data.fmt(Data.day(-n.optInt("daysAgo")), "yyyy.MM.dd"));
			if (n.optString("type").isEmpty()) {
				all.put(item);
			} else if (n.optString("type").equals(type) && n.optString("refId").equals(refId)) {
				own.put(item);
			}
		}
		return new JSONObject().put("status", "200").put("totalCount", rows.size()).put("maxSeq", anchor).put("NoticeList", all)
				.put("CommentNoticetList", own).put("CommentBesttList", best).put("CommentList", normal);
	}

	/**
	 * fileAction 1: the stored upload named fileNm becomes the comment's image (the one it had is
	 * dropped); 2: the image is dropped, imgSeq naming it; else the image is kept. Returns why the
	 * file part can't be applied, or null.
	 */
	static JSONObject applyFile(Req r, JSONObject c) throws Exception {
		String action = r.param("fileAction");
		if (!action.equals("1") && !action.equals("2")) {
			return null;
		}
		if (action.equals("2") && (c.optString("MEDIA_SEQ").isEmpty() || !c.optString("MEDIA_SEQ").equals(r.param("imgSeq")))) {
			return status("400", "삭제할 이미지가 없습니다.");
		}
		String name = r.param("fileNm");
		if (action.equals("1") && !r.data.uploads.containsKey(name)) {
			return status("400", "이미지를 다시 올려 주세요.");
		}
		if (c.optString("MEDIA_URL").startsWith(Data.UPLOAD_HOST + "comment/")) {
			r.data.uploads.remove(c.optString("MEDIA_URL").substring((Data.UPLOAD_HOST + "comment/").length()));
		}
		c.remove("img");
		if (action.equals("1")) {
			c.put("MEDIA_SEQ", name.replaceAll("\\D", "")).put("MEDIA_URL", Data.UPLOAD_HOST + "comment/" + name);
		} else {
			c.put("MEDIA_SEQ", "").put("MEDIA_URL", "");
		}
		return null;
	}

	/** Why the text can't be a comment (empty or longer than the client lets one write), or null. */
	static JSONObject badContents(Req r) throws Exception {
		String text = r.param("contents");
		if (text.trim().isEmpty()) {
			return status("400", "내용을 입력해 주세요.");
		}
		if (text.length() > MAX_LENGTH) {
			return status("400", "최대 " + MAX_LENGTH + "자까지 가능합니다.");
		}
		return null;
	}

	static Object insert(Req r, String type) throws Exception {
		if (r.user == null) {
			return status("401", "로그인이 필요합니다.");
		}
		if (!refExists(r.data, type, r.param("refId"))) {
			return status("404", "없는 컨텐츠입니다.");
		}
		JSONObject bad = badContents(r);
		if (bad != null) {
			return bad;
		}
		JSONObject c = new JSONObject().put("type", type).put("refId", r.param("refId")).put("userSeq", r.userSeq())
				.put("USER_NM", r.user.optString("name")).put("CONTENTS", r.param("contents")).put("LIKE_CNT", 0).put("HATE_CNT", 0)
				.put("created", Data.fmt(LocalDateTime.now(), "yyyy.MM.dd HH:mm"));
		bad = applyFile(r, c);
		if (bad != null) {
			return bad;
		}
		String seq = String.valueOf(r.data.nextSeq++);
		c.put("COMMENT_SEQ", seq);
		r.data.comments.add(c);
		return status("200", "OK").put("COMMENT_SEQ", seq);
	}

	/** Why the user may not change this comment (not logged in, no such comment, not his), or null. */
	static JSONObject notOwn(Req r, String type) throws Exception {
		if (r.user == null) {
			return status("401", "로그인이 필요합니다.");
		}
		JSONObject c = comment(r.data, r.param("commentSeq"));
		if (c == null || !c.optString("type").equals(type) || !c.optString("refId").equals(r.param("refId"))) {
			return status("404", "없는 댓글입니다.");
		}
		if (!c.optString("userSeq").equals(r.userSeq())) {
			return status("403", "본인이 작성한 댓글만 수정, 삭제할 수 있습니다.");
		}
		return null;
	}

	static Object update(Req r, String type) throws Exception {
		JSONObject no = notOwn(r, type);
		if (no != null) {
			return no;
		}
		JSONObject bad = badContents(r);
		if (bad != null) {
			return bad;
		}
		JSONObject c = comment(r.data, r.param("commentSeq"));
		bad = applyFile(r, c);
		if (bad != null) {
			return bad;
		}
		c.put("CONTENTS", r.param("contents"));
		return status("200", "OK");
	}

	static Object delete(Req r, String type) throws Exception {
		JSONObject no = notOwn(r, type);
		if (no != null) {
			return no;
		}
		JSONObject c = comment(r.data, r.param("commentSeq"));
		if (c.optString("MEDIA_URL").startsWith(Data.UPLOAD_HOST + "comment/")) {
			r.data.uploads.remove(c.optString("MEDIA_URL").substring((Data.UPLOAD_HOST + "comment/").length()));
		}
		r.data.comments.remove(c);
		r.data.sympathy.remove(r.param("commentSeq"));
		return status("200", "OK");
	}

	static String imageType(String name) throws Exception {
		String n = name.toLowerCase();
		return n.endsWith(".png") ? "image/png" : n.endsWith(".gif") ? "image/gif" : "image/jpeg";
	}

	/** Stores the image; the answer names it as img_Url + filePath + "/" + fileNm (fileNmThu the same). */
	static Object upload(Req r) throws Exception {
		if (r.user == null) {
			return status("401", "로그인이 필요합니다.");
		}
		Req.Upload f = r.files.get("file");
		if (f == null || f.bytes.length == 0) {
			return status("400", "이미지가 없습니다.");
		}
		String ext = f.fileName.contains(".") ? f.fileName.substring(f.fileName.lastIndexOf('.')).toLowerCase() : ".jpg";
		String name = "c" + (r.data.nextSeq++) + ext;
		r.data.uploads.put(name, f.bytes);
		return status("200", "OK").put("fileSize", String.valueOf(f.bytes.length)).put("imgType", "0").put("img_Url", Data.UPLOAD_HOST)
				.put("filePath", "comment").put("fileNm", name).put("fileNmThu", name).put("fileUrl", Data.UPLOAD_HOST + "comment/" + name)
				.put("fileOriNm", f.fileName);
	}

	/** flag "Y" like, "N" hate; on adds the user's reaction, off takes it back. */
	static Object sympathy(Req r, String flag, boolean on) throws Exception {
		if (r.user == null) {
			return status("401", "로그인이 필요합니다.");
		}
		JSONObject c = comment(r.data, r.param("commentSeq"));
		if (c == null) {
			return status("404", "없는 댓글입니다.");
		}
		if (c.optString("userSeq").equals(r.userSeq())) {
			return status("902", "본인 댓글에는 참여할 수 없습니다.");
		}
		Map<String, String> reactions = r.data.sympathy.computeIfAbsent(c.optString("COMMENT_SEQ"), k -> new HashMap<>());
		String mine = reactions.get(r.userSeq());
		String counter = flag.equals("Y") ? "LIKE_CNT" : "HATE_CNT";
		if (on) {
			if (mine != null) {
				return status("901", "이미 참여하신 댓글입니다.");
			}
			reactions.put(r.userSeq(), flag);
			c.put(counter, c.optInt(counter) + 1);
		} else {
			if (!flag.equals(mine)) {
				return status("903", "참여하지 않은 댓글입니다.");
			}
			reactions.remove(r.userSeq());
			c.put(counter, Math.max(0, c.optInt(counter) - 1));
		}
		return status("200", "OK");
	}

	/** One report a user and comment, with a reason code 1..8; the server keeps what was sent. */
	static Object report(Req r) throws Exception {
		if (r.user == null) {
			return status("401", "로그인이 필요합니다.");
		}
		if (comment(r.data, r.param("commentSeq")) == null) {
			return status("404", "없는 댓글입니다.");
		}
		int reason = r.intParam("reportType", 0);
		if (reason < 1 || reason > REPORT_REASONS) {
			return status("400", "신고사유를 선택하여주십시오.");
		}
		for (JSONObject o : r.data.received) {
			if (o.optString("kind").equals("commentReport") && o.optString("commentSeq").equals(r.param("commentSeq"))
					&& o.optString("user").equals(r.userId())) {
				return status("904", "이미 신고하신 댓글입니다.");
			}
		}
		r.data.record("commentReport", r);
		return status("200", "OK");
	}

	static int countBy(Data d, String userSeq) throws Exception {
		return (int) d.comments.stream().filter(c -> c.optString("userSeq").equals(userSeq)).count();
	}
}
