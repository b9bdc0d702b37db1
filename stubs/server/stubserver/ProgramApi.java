package stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Programs: on-air and ended lists (elverel API; the ended one in pages, latest ended first), and
 * a program's info, episodes, clips and photos (media API, in pages; an unknown program id answers
 * 2001).
 */
public class ProgramApi {
	static void register(StubServer s) {
		s.on("/api/v1/program/onair/list", r -> {
			JSONArray items = new JSONArray();
			for (JSONObject p : r.data.programs) {
				if (p.optString("onair").equals("Y")) {
					items.put(bannerRow(p));
				}
			}
			return new JSONObject().put("status", "200").put("programBannerList", items);
		});
		s.on("/api/v1/program/offair/list", r -> {
			List<JSONObject> ended = new ArrayList<>();
			for (JSONObject p : r.data.programs) {
				if (!p.optString("onair").equals("Y")) {
					ended.add(p);
				}
			}
			// the latest ended first
			ended.sort(Comparator.comparingInt((JSONObject p) -> p.optInt("endDaysAgo")));
			JSONArray items = new JSONArray();
			for (JSONObject p : Data.page(ended, r.intParam("page", 1), Data.PAGE)) {
				items.put(bannerRow(p));
			}
			return new JSONObject().put("status", "200").put("totalCnt", ended.size()).put("programBannerList", items);
		});
		s.on("/api/v2/program/info", ProgramApi::info);
		s.on("/api/v2/program/episodes",
				r -> r.data.program(r.param("pgmid")) == null ? unknown() : VideoApi.videoPage(r, VideoApi.videosOfType(r.data, "2601", r.param("pgmid")), "episodes"));
		s.on("/api/v2/program/clips", r -> r.data.program(r.param("pgmid")) == null ? unknown()
				: VideoApi.videoPage(r, VideoApi.videosOfType(r.data, r.param("clip_type_cd"), r.param("pgmid")), "clips"));
		s.on("/api/v2/program/photos", r -> {
			if (r.data.program(r.param("pgmid")) == null) {
				return unknown();
			}
			List<JSONObject> photos = new ArrayList<>();
			for (JSONObject ph : r.data.photos) {
				if (ph.optString("pgmid").equals(r.param("pgmid"))) {
					photos.add(ph);
				}
			}
			int page = Math.max(1, r.intParam("page", 1));
			JSONArray items = new JSONArray();
			for (JSONObject ph : Data.page(photos, page, Data.PAGE)) {
				// the photo's number in its program keeps the URLs apart where photos share a file
				items.put(new JSONObject().put("thumbnail_path", Data.img(ph.optString("img")) + "?no=" + (photos.indexOf(ph) + 1)));
			}
			return new JSONObject().put("status_code", "0000").put("page_info", new JSONObject().put("page", page).put("total_count", photos.size()))
					.put("photos", items);
		});
	}

	/** The media API's answer for a program id that is not in the data (or none). */
	static JSONObject unknown() throws Exception {
		return new JSONObject().put("status_code", "2001").put("message", "없는 프로그램입니다.");
	}

	static String startDate(JSONObject p) throws Exception {
		return Data.fmt(Data.day(-p.optInt("startDaysAgo")), "yyyyMMdd");
	}

	/** The end date, "" while the program is on air. */
	static String endDate(JSONObject p) throws Exception {
		return p.optString("onair").equals("Y") ? "" : Data.fmt(Data.day(-p.optInt("endDaysAgo")), "yyyyMMdd");
	}

	static JSONObject bannerRow(JSONObject p) throws Exception {
		return new JSONObject().put("programId", p.optString("programId")).put("programTitle", p.optString("title"))
				.put("program_intro", p.optString("intro")).put("thumnail", Data.img(p.optString("img"))).put("broad1", p.optString("broad1"))
				.put("homepageUrl", p.optString("homepageUrl")).put("onair_start_date", startDate(p)).put("onair_end_date", endDate(p))
				.put("headcopy", p.optString("headcopy"));
	}

	static Object info(Req r) throws Exception {
		JSONObject p = r.data.program(r.param("pgmid"));
		if (p == null) {
			return unknown();
		}
		return new JSONObject().put("status_code", "0000").put("pgm_title", p.optString("title")).put("onair_start_date", startDate(p))
				.put("onair_end_date", endDate(p)).put("genre", p.optString("genre")).put("official_homepage_url", p.optString("homepageUrl"))
				.put("head_copy", p.optString("headcopy")).put("pgm_description", p.optString("description"))
				.put("thumbnail_path", Data.img(p.optString("img"))).put("onair_type", p.optString("onair")).put("broad1", p.optString("broad1"));
	}
}
