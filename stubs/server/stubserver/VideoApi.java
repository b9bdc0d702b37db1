/*
 * Answers the video and multicam endpoints wired up in register from in-memory Data rows. The
 * list, search and recommend handlers filter, sort and page those rows, then build fresh response
 * rows on each request. The like and unlike handlers change LIKE_CNT on the shared rows, and the
 * share-count handler changes SHARE_CNT there, so these changes last for later requests. The
 * report, share-URL and share-count handlers log the request through record. For media, mediaFile
 * serves the same placeholder mp4 for any known video id, any known elverel id and any live/ name.
 */
package stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * VOD (media API, "status_code"), multicam "elverel" content (elverel API, "status"), their search,
 * share links and the placeholder video files under /media/.
 */
public class VideoApi {
	static final String MEDIA = "/api/v2";
	static final String ELV = "/api/v1";

	static void register(StubServer s) {
		s.on(MEDIA + "/video/detail", VideoApi::videoDetail);
		s.on(MEDIA + "/video/playinfo", VideoApi::playInfo);
		s.on(MEDIA + "/video/list", r -> videoPage(r, videosOfType(r.data, r.param("clip_type_cd"), null), "videos"));
		s.on(MEDIA + "/search/video", VideoApi::searchVideo);
		s.on(MEDIA + "/search/suggest", VideoApi::suggest);
		s.on(ELV + "/elverel/content/detail", VideoApi::elverelDetail);
		s.on(ELV + "/elverel/content/info", VideoApi::elverelInfo);
		s.on(ELV + "/elverel/content/list", r -> elverelPage(r, r.data.elverel, r.param("order")));
		s.on(ELV + "/elverel/content/recommend", r -> elverelPage(r, r.data.elverel, "2"));
		s.on(ELV + "/elverel/search", r -> elverelPage(r, matching(r.data.elverel, r.param("keyword"), "SONG_NM", "ARTIST_NM", "PROGRAM_NM", "ELVEREL_DESC"), "1"));
		s.on(ELV + "/elverel/content/like", r -> elverelLike(r, true));
		s.on(ELV + "/elverel/content/unlike", r -> elverelLike(r, false));
		s.on(ELV + "/elverel/content/report", VideoApi::report);
		s.on(ELV + "/elverel/content/shareurl", VideoApi::shareUrl);
		// share counts, reported by the share popups on two hosts, logged in or not
		s.on(ELV + "/elverel/content/share", VideoApi::shareCount);
		s.on(ELV + "/non/elverel/content/share", VideoApi::shareCount);
		s.prefix("/media/", VideoApi::mediaFile);
	}

	// ---- rows ----

	static String typeName(String cd) {
		switch (cd) {
		case "2601": return "본편";
		case "2602": return "예고편";
		case "2603": return "하이라이트";
		case "2604": return "스페셜";
		case "2610": return "구간클립";
		case "2611": return "트레일러";
		case "2612": return "티저";
		default: return "";
		}
	}

	/** A VOD row of the "videos" lists (also the flat detail, which adds nothing else). */
	static JSONObject vodRow(Data d, JSONObject v) throws Exception {
		JSONObject p = d.program(v.optString("pgmid"));
		return new JSONObject().put("videoid", v.optString("videoid")).put("video_seq", v.optString("video_seq"))
				.put("video_title", v.optString("video_title")).put("video_description", v.optString("video_description"))
				.put("artist_id", v.optString("artist_id")).put("artist_name", v.optString("artist_name"))
				.put("broad_date", Data.ymdAgo(v)).put("running_time", v.optString("running_time"))
				.put("thumbnail_path", Data.img(v.optString("img"))).put("view_cnt", String.valueOf(v.optInt("view_cnt")))
				.put("streamable", "1").put("downloadable", "0").put("ImgId", v.optString("videoid")).put("adult_flg", v.optString("adult_flg", "N"))
				.put("clip_cd", v.optString("clip_cd")).put("clip_type_cd", v.optString("clip_type_cd"))
				.put("clip_type_nm", typeName(v.optString("clip_type_cd"))).put("pgmid", v.optString("pgmid"))
				.put("pgm_title", p == null ? "" : p.optString("title"));
	}

	/** The same row under the key prefix the program lists use ("clip" or "episode"). */
	static JSONObject prefixedRow(Data d, JSONObject v, String prefix) throws Exception {
		JSONObject row = vodRow(d, v);
		JSONObject out = new JSONObject();
		for (java.util.Iterator<String> it = row.keys(); it.hasNext();) {
			String k = it.next();
			String key = k.equals("videoid") ? prefix + "id" : k.startsWith("video_") ? prefix + k.substring(5) : k;
			out.put(key.equals("clip_description") || key.equals("episode_description") ? prefix + "_intro" : key, row.get(k));
		}
		return out;
	}

	/** Videos of one clip type ("" = all but the main episodes), of one program when pgmid is given. */
	static List<JSONObject> videosOfType(Data d, String clipTypeCd, String pgmid) throws Exception {
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject v : d.videos) {
			boolean type = clipTypeCd.isEmpty() ? !v.optString("clip_type_cd").equals("2601") : v.optString("clip_type_cd").equals(clipTypeCd);
			if (type && (pgmid == null || pgmid.isEmpty() || v.optString("pgmid").equals(pgmid))) {
				out.add(v);
			}
		}
		return out;
	}

	/** "N" latest first, "P" most viewed first. */
	static List<JSONObject> sortVod(List<JSONObject> rows, String order) throws Exception {
		List<JSONObject> out = new ArrayList<>(rows);
		if (order.equals("P")) {
			out.sort(Comparator.comparingInt((JSONObject v) -> v.optInt("view_cnt")).reversed());
		} else {
			out.sort(Comparator.comparingInt((JSONObject v) -> v.optInt("daysAgo")).thenComparing(v -> -v.optInt("video_seq")));
		}
		return out;
	}

	/** Family B page: status_code, page_info and the rows under key (videos, clips or episodes). */
	static JSONObject videoPage(Req r, List<JSONObject> rows, String key) throws Exception {
		int page = Math.max(1, r.intParam("page", 1));
		List<JSONObject> sorted = sortVod(rows, r.param("order"));
		JSONArray items = new JSONArray();
		for (JSONObject v : Data.page(sorted, page, Data.PAGE)) {
			items.put(key.equals("videos") ? vodRow(r.data, v) : prefixedRow(r.data, v, key.equals("clips") ? "clip" : "episode"));
		}
		return new JSONObject().put("status_code", "0000").put("page_info", new JSONObject().put("page", page).put("total_count", rows.size()))
				.put(key, items);
	}

	static JSONObject video(Data d, String id) throws Exception {
		return Data.find(d.videos, "videoid", id);
	}

	static JSONObject elverel(Data d, String id) throws Exception {
		return Data.find(d.elverel, "ELVEREL_ID", id);
	}

	// ---- VOD ----

	static Object videoDetail(Req r) throws Exception {
		JSONObject v = video(r.data, r.param("videoid"));
		if (v == null) {
			return new JSONObject().put("status_code", "2001").put("message", "없는 영상입니다.");
		}
		return vodRow(r.data, v).put("status_code", "0000");
	}

	/**
	 * Main episodes (2601) are paid: logged out a one-minute preview (1002), logged in without a
	 * pass a preview to buy one (1003), with a pass the whole video. Adult videos need the
	 * server-side adult check. Everything else plays free.
	 */
	static Object playInfo(Req r) throws Exception {
		JSONObject v = video(r.data, r.param("videoid"));
		JSONObject out = new JSONObject().put("serverurl", "").put("fileurl", "");
		if (v == null) {
			return out.put("result_code", "001").put("status_code", "2001").put("message", "없는 영상입니다.");
		}
		if (v.optString("adult_flg").equals("Y") && !r.data.adults.contains(r.userId())) {
			return out.put("result_code", "001").put("status_code", "4003").put("message", "성인 인증이 필요합니다.");
		}
		String status = "0000";
		if (v.optString("clip_type_cd").equals("2601")) {
			status = r.user == null ? "1002" : r.data.passes.contains(r.userId()) ? "0000" : "1003";
		}
		String bitrate = r.param("bitrate").isEmpty() ? "800" : r.param("bitrate");
		return out.put("result_code", "000").put("status_code", status).put("serverurl", Data.MEDIA + v.optString("videoid") + ".mp4")
				.put("fileurl", "bitrate=" + bitrate + (status.equals("0000") ? "" : "&preview=60"));
	}

	static List<JSONObject> matching(List<JSONObject> rows, String keyword, String... keys) throws Exception {
		List<JSONObject> out = new ArrayList<>();
		String k = keyword.trim().toLowerCase(Locale.ROOT);
		if (k.isEmpty()) {
			return out;
		}
		for (JSONObject o : rows) {
			for (String key : keys) {
				if (o.optString(key).toLowerCase(Locale.ROOT).contains(k)) {
					out.add(o);
					break;
				}
			}
		}
		return out;
	}

	/** Videos of one clip type whose title, description, artist or program has the keyword; none: 9999. */
	static Object searchVideo(Req r) throws Exception {
		List<JSONObject> withProgram = new ArrayList<>();
		for (JSONObject v : videosOfType(r.data, r.param("clip_type_cd"), null)) {
			JSONObject p = r.data.program(v.optString("pgmid"));
			withProgram.add(new JSONObject(v.toString()).put("pgm_title", p == null ? "" : p.optString("title")));
		}
		List<JSONObject> found = matching(withProgram, r.param("keyword"), "video_title", "video_description", "artist_name", "pgm_title");
		if (found.isEmpty()) {
			return new JSONObject().put("status_code", "9999").put("message", "검색 결과가 없습니다.");
		}
		return videoPage(r, found, "videos");
	}

	/** Titles, artists and songs that contain the keyword, each once, at most 10. */
	static Object suggest(Req r) throws Exception {
		String k = r.param("keyword").trim().toLowerCase(Locale.ROOT);
		List<String> words = new ArrayList<>();
		if (!k.isEmpty()) {
			List<String> all = new ArrayList<>();
			r.data.programs.forEach(p -> all.add(p.optString("title")));
			r.data.videos.forEach(v -> all.add(v.optString("artist_name")));
			r.data.elverel.forEach(e -> all.add(e.optString("SONG_NM")));
			r.data.videos.forEach(v -> all.add(v.optString("video_title")));
			for (String w : all) {
				if (w.toLowerCase(Locale.ROOT).contains(k) && !words.contains(w) && words.size() < 10) {
					words.add(w);
				}
			}
		}
		JSONArray out = new JSONArray();
		for (String w : words) {
			out.put(new JSONObject().put("keyword", w));
		}
		return new JSONObject().put("status_code", "0000").put("keywords", out);
	}

	// ---- elverel (multicam) content ----

	/** A row of the elverel lists; the detail "data" object has the same fields with the full IMG_URL. */
	static JSONObject elverelRow(Req r, JSONObject e) throws Exception {
		String id = e.optString("ELVEREL_ID");
		return new JSONObject().put("ELVEREL_ID", id).put("ELVEREL_URL", "http://m.tv.service.example/elverel/" + id)
				.put("SONG_NM", e.optString("SONG_NM")).put("elverelPbakTime", e.optString("elverelPbakTime"))
				.put("PROGRAM_ID", e.optString("PROGRAM_ID")).put("PROGRAM_NM", e.optString("PROGRAM_NM"))
				.put("ELVEREL_GB", e.optString("ELVEREL_GB")).put("ELVEREL_DESC", e.optString("ELVEREL_DESC"))
				.put("ARTIST_NM", e.optString("ARTIST_NM")).put("IMG_URL", Data.IMG).put("IMG_NM", e.optString("img"))
				.put("LIKE_CHK", r.user != null && r.data.likers("elverel:" + id).contains(r.userSeq()) ? "Y" : "N")
				.put("LIKE_CNT", e.optInt("LIKE_CNT")).put("SHARE_CNT", e.optInt("SHARE_CNT")).put("VIEW_CNT", e.optInt("VIEW_CNT"))
				.put("DEL_FLG", "N").put("adult_flg", e.optString("adult_flg", "N"))
				.put("CREATE_DT", Data.millis(Data.day(-e.optInt("daysAgo")).atTime(10, 0)));
	}

	/**
	 * Elverel list page: order "1" latest, "2" most viewed, "3" by song name. maxSeq anchors the
	 * list: rows up to that id (the newest id on a first page), so later pages don't shift.
	 */
	static JSONObject elverelPage(Req r, List<JSONObject> rows, String order) throws Exception {
		int anchor = r.intParam("maxSeq", 0);
		if (anchor <= 0) {
			for (JSONObject e : r.data.elverel) {
				anchor = Math.max(anchor, e.optInt("ELVEREL_ID"));
			}
		}
		List<JSONObject> list = new ArrayList<>();
		for (JSONObject e : rows) {
			if (e.optInt("ELVEREL_ID") <= anchor) {
				list.add(e);
			}
		}
		if (order.equals("2")) {
			list.sort(Comparator.comparingInt((JSONObject e) -> e.optInt("VIEW_CNT")).reversed());
		} else if (order.equals("3")) {
			list.sort(Comparator.comparing((JSONObject e) -> e.optString("SONG_NM")));
		} else {
			list.sort(Comparator.comparingInt((JSONObject e) -> e.optInt("daysAgo")).thenComparing(e -> -e.optInt("ELVEREL_ID")));
		}
		JSONArray items = new JSONArray();
		for (JSONObject e : Data.page(list, r.intParam("page", 1), Data.PAGE)) {
			items.put(elverelRow(r, e));
		}
		return new JSONObject().put("status", "200").put("totalCount", list.size()).put("maxSeq", anchor).put("elverelList", items);
	}

	static Object elverelDetail(Req r) throws Exception {
		JSONObject e = elverel(r.data, r.param("elverelId"));
		if (e == null) {
			return new JSONObject().put("status", "404").put("message", "없는 영상입니다.");
		}
		JSONObject data = elverelRow(r, e);
		data.put("IMG_URL", Data.img(e.optString("img"))).remove("IMG_NM");
		return new JSONObject().put("status", "200").put("message", "OK").put("data", data);
	}

	/** Stream URLs of the angles (serverurl?fileurl) and of the all-angles view. */
	static Object elverelInfo(Req r) throws Exception {
		JSONObject e = elverel(r.data, r.param("elverelId"));
		if (e == null) {
			return new JSONObject().put("status", "404").put("message", "없는 영상입니다.");
		}
		String id = e.optString("ELVEREL_ID");
		JSONArray angles = new JSONArray();
		for (int i = 1; i <= e.optInt("angles", 5); i++) {
			JSONObject body = new JSONObject().put("serverurl", Data.MEDIA + "elverel/" + id + "_" + i + ".mp4").put("fileurl", "angle=" + i);
			angles.put(new JSONObject().put("cover", Data.img(e.optString("img")))
					.put("cdninfo", new JSONObject().put("original", new JSONObject().put("cdn_body", body))));
		}
		JSONObject all = new JSONObject().put("serverurl", Data.MEDIA + "elverel/" + id + "_all.mp4").put("fileurl", "angle=all");
		return new JSONObject().put("status", "200")
				.put("data", new JSONObject().put("info", new JSONObject().put("multiangle", angles).put("allCdn_body", all)));
	}

	static Object elverelLike(Req r, boolean like) throws Exception {
		JSONObject e = elverel(r.data, r.param("elverelId"));
		if (r.user == null) {
			return new JSONObject().put("status", "401").put("message", "로그인이 필요합니다.");
		}
		if (e == null) {
			return new JSONObject().put("status", "404").put("message", "없는 영상입니다.");
		}
		java.util.Set<String> likers = r.data.likers("elverel:" + e.optString("ELVEREL_ID"));
		if (like ? !likers.add(r.userSeq()) : !likers.remove(r.userSeq())) {
			return new JSONObject().put("status", like ? "601" : "602").put("message", like ? "이미 좋아요 하셨습니다." : "좋아요 하지 않은 영상입니다.");
		}
		e.put("LIKE_CNT", Math.max(0, e.optInt("LIKE_CNT") + (like ? 1 : -1)));
		return new JSONObject().put("status", "200").put("message", "OK").put("LIKE_CNT", e.optInt("LIKE_CNT"));
	}

	/** Content reports (members only) name a VOD or an elverel id and a reason 1 to 9. */
	static Object report(Req r) throws Exception {
		String id = r.param("contentId");
		if (r.user == null) {
			return new JSONObject().put("status", "401").put("message", "로그인이 필요합니다.");
		}
		int reason = r.intParam("reportType", 0);
		if (reason < 1 || reason > 9) {
			return new JSONObject().put("status", "400").put("message", "신고 사유를 선택해 주세요.");
		}
		if (video(r.data, id) == null && elverel(r.data, id) == null) {
			return new JSONObject().put("status", "404").put("message", "없는 영상입니다.");
		}
		r.data.record("contentReport", r);
		return new JSONObject().put("status", "200").put("message", "OK");
	}

	static Object shareUrl(Req r) throws Exception {
		String id = r.param("contentId");
		String type = r.param("contentType");
		boolean known = type.equals("9997") ? Data.find(r.data.polls, "SVY_SEQ", id) != null
				: type.equals("2614") ? elverel(r.data, id) != null : video(r.data, id) != null;
		if (!known) {
			return new JSONObject().put("status", "404").put("message", "없는 컨텐츠입니다.");
		}
		r.data.record("shareUrl", r);
		return new JSONObject().put("status", "200").put("message", "OK").put("SHARE_URL", "http://m.tv.service.example/share/" + type + "/" + id);
	}

	static Object shareCount(Req r) throws Exception {
		JSONObject e = elverel(r.data, r.param("elverelId"));
		if (e == null) {
			return new JSONObject().put("status", "404").put("message", "없는 영상입니다.");
		}
		e.put("SHARE_CNT", e.optInt("SHARE_CNT") + 1);
		r.data.record("share", r);
		return new JSONObject().put("status", "200").put("message", "OK");
	}

	/** Placeholder video bytes for every stream URL the server hands out. */
	static Object mediaFile(Req r) throws Exception {
		String name = r.path.substring("/media/".length()).replaceFirst("\\.mp4$", "");
		boolean known;
		if (name.startsWith("elverel/")) {
			known = elverel(r.data, name.substring(8).replaceFirst("_.*$", "")) != null;
		} else if (name.startsWith("live/")) {
			known = true;
		} else {
			known = video(r.data, name) != null;
		}
		byte[] bytes = known && r.path.endsWith(".mp4") ? r.data.file("media/placeholder.mp4") : null;
		return bytes == null ? StubServer.Resp.status(404, "no such video") : StubServer.Resp.bytes("video/mp4", bytes);
	}
}
