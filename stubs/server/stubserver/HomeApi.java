package stubserver;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** Start and home screen: version/notice check, home picks and rankings, banners, images. */
public class HomeApi {
	static void register(StubServer s) {
		s.on("/api/v2/home/menunotice", HomeApi::menuNotice);
		s.on("/api/v2/home/hot", HomeApi::hot);
		s.on("/api/v1/elverel/banner/info", r -> {
			JSONArray items = new JSONArray();
			for (JSONObject b : Data.toList(r.data.home.getJSONArray("banners"))) {
				items.put(new JSONObject().put("bannerMngSeq", b.optString("bannerMngSeq")).put("bannerGb", b.optString("bannerGb"))
						.put("mediaPath", Data.img(b.optString("img"))).put("mediaLinkUrl", b.optString("mediaLinkUrl")));
			}
			return new JSONObject().put("status", "200").put("message", "OK").put("bannerInfo", items);
		});
		s.prefix("/img/", r -> {
			byte[] png = r.data.file("img/" + r.path.substring(5));
			return png == null ? StubServer.Resp.status(404, "no such image") : StubServer.Resp.bytes("image/png", png);
		});
	}

	/** App version, start-up notice (null when none) and the left menu's programs. */
	static Object menuNotice(Req r) throws Exception {
		JSONObject h = r.data.home;
		JSONArray menu = new JSONArray();
		for (int i = 0; i < h.getJSONArray("menuPrograms").length(); i++) {
			JSONObject p = r.data.program(h.getJSONArray("menuPrograms").getString(i));
			menu.put(new JSONObject().put("programTitle", p.optString("title")).put("programId", p.optString("programId")));
		}
		return new JSONObject().put("status", "200").put("message", "OK")
				.put("appVer", new JSONObject().put("appVer", h.optString("appVer")).put("updateGb", h.optString("updateGb")))
				.put("info", h.isNull("startNotice") ? JSONObject.NULL : h.getJSONObject("startNotice")).put("list", menu);
	}

	static JSONObject clipRow(Data d, JSONObject v, int ord) throws Exception {
		JSONObject p = d.program(v.optString("pgmid"));
		return new JSONObject().put("boardYmd", Data.ymdAgo(v)).put("thumnail", Data.img(v.optString("img"))).put("clip_cd", v.optString("clip_cd"))
				.put("clip_type_cd", v.optString("clip_type_cd")).put("displayOrd", String.valueOf(ord)).put("programTitle", p.optString("title"))
				.put("runningTime", v.optString("running_time")).put("clipIntro", v.optString("video_description")).put("vodType", "VOD")
				.put("programInng", v.optString("video_seq")).put("clipId", v.optString("videoid")).put("clipTitle", v.optString("video_title"))
				.put("adult_flg", v.optString("adult_flg", "N")).put("rowNum", String.valueOf(ord));
	}

	static JSONObject top5ClipRow(Data d, JSONObject v, int ord) throws Exception {
		JSONObject row = VideoApi.vodRow(d, v);
		return new JSONObject().put("broad_date", row.get("broad_date")).put("thumbnail_path", row.get("thumbnail_path"))
				.put("clip_cd", row.get("clip_cd")).put("clip_type_cd", row.get("clip_type_cd")).put("displayOrd", String.valueOf(ord))
				.put("pgm_title", row.get("pgm_title")).put("running_time", row.get("running_time")).put("clipIntro", row.get("video_description"))
				.put("vodType", "VOD").put("programInng", row.get("video_seq")).put("videoid", row.get("videoid"))
				.put("video_title", row.get("video_title")).put("adult_flg", row.get("adult_flg")).put("rowNum", String.valueOf(ord));
	}

	static JSONObject elverelRow(JSONObject e, int ord) throws Exception {
		return new JSONObject().put("thumnail", Data.img(e.optString("img"))).put("programNm", e.optString("PROGRAM_NM")).put("vodType", "ELVEREL")
				.put("songNm", e.optString("SONG_NM")).put("elverelDesc", e.optString("ELVEREL_DESC")).put("elverelId", e.optString("ELVEREL_ID"))
				.put("artistNm", e.optString("ARTIST_NM")).put("displayOrd", String.valueOf(ord)).put("elverelPbakTime", e.optString("elverelPbakTime"))
				.put("adult_flg", e.optString("adult_flg", "N")).put("createDt", Data.fmt(Data.day(-e.optInt("daysAgo")), "yyyy-MM-dd"));
	}

	/** Poll row of the home; qtnId and QTN_SEQ carry the poll seq that opens its detail. */
	static JSONObject pollRow(Req r, JSONObject p) throws Exception {
		JSONObject row = PollApi.listRow(r, p);
		String start = Data.fmt(Data.day(p.optInt("startDays")), "yyyy-MM-dd") + " 00:00:00";
		String end = Data.fmt(Data.day(p.optInt("endDays")), "yyyy-MM-dd") + " 23:59:59";
		return new JSONObject().put("UP_DISPLAY_FLG", "Y").put("svySeq", p.optString("SVY_SEQ")).put("qtnText", p.optString("QTN_TEXT"))
				.put("createDt", start).put("qtnId", p.optString("SVY_SEQ")).put("QTN_SEQ", p.optString("SVY_SEQ"))
				.put("SVY_PCPT_TYPE", p.optString("SVY_PCPT_TYPE")).put("REMAINING_PERIOD", row.get("REMAINING_PERIOD"))
				.put("ANSW_TYPE", p.optString("ANSW_TYPE")).put("voteChkFlg", row.get("voteChkFlg")).put("SVY_TARGET_DESC", p.optString("SVY_TARGET_DESC"))
				.put("svy_start_dt", start).put("UNION_SEQ", p.optString("SVY_SEQ")).put("VOTE_CNT", row.get("VOTE_CNT")).put("svy_end_dt", end)
				.put("thumnail", Data.img(p.optString("img"))).put("remaining_period", row.get("REMAINING_PERIOD"));
	}

	/**
	 * The home's picks (home.json "hot": at most 3 each) and top-5 rankings: clips and episodes by
	 * views of the day, week and all time, multicam likewise, polls by votes among those started in
	 * the last 1, 7 and 30 days.
	 */
	static Object hot(Req r) throws Exception {
		Data d = r.data;
		JSONObject hot = d.home.getJSONObject("hot");
		JSONObject out = new JSONObject().put("message", "OK");
		JSONArray clips = new JSONArray();
		JSONArray replays = new JSONArray();
		JSONArray elv = new JSONArray();
		for (int i = 0; i < hot.getJSONArray("clips").length() && i < 3; i++) {
			clips.put(clipRow(d, VideoApi.video(d, hot.getJSONArray("clips").getString(i)), i + 1));
		}
		for (int i = 0; i < hot.getJSONArray("replays").length() && i < 3; i++) {
			replays.put(clipRow(d, VideoApi.video(d, hot.getJSONArray("replays").getString(i)), i + 1));
		}
		for (int i = 0; i < hot.getJSONArray("elverel").length() && i < 3; i++) {
			elv.put(elverelRow(VideoApi.elverel(d, hot.getJSONArray("elverel").getString(i)), i + 1));
		}
		out.put("clipData", clips).put("replayData", replays).put("elverelData", elv);
		JSONObject poll = Data.find(d.polls, "SVY_SEQ", hot.optString("poll"));
		out.put("pollData", poll == null ? new JSONArray() : new JSONArray().put(pollRow(r, poll)));
		JSONObject program = d.program(hot.optString("program"));
		JSONArray banner = new JSONArray();
		if (program != null) {
			banner.put(new JSONObject().put("thumnail", Data.img(program.optString("img"))).put("vodType", "PROGRAM")
					.put("programId", program.optString("programId")).put("onAirFlgNm", program.optString("onair").equals("Y") ? "방송중" : "종영")
					.put("displayOrd", "1").put("programTitle", program.optString("title")).put("rowNum", "1").put("onAirFlg", program.optString("onair"))
					.put("headcopy", program.optString("headcopy")).put("clipTitle", program.optString("intro"))
					.put("homepageUrl", program.optString("homepageUrl")).put("broad1", program.optString("broad1")));
		}
		out.put("bannerData", banner);
		String[][] vod = { { "2610", "Clip" }, { "2601", "Replay" } };
		String[][] ranks = { { "views_day", "Day" }, { "views_week", "Week" }, { "view_cnt", "Month" } };
		for (String[] type : vod) {
			for (String[] rank : ranks) {
				JSONArray top = new JSONArray();
				List<JSONObject> sorted = Data.byDesc(VideoApi.videosOfType(d, type[0], null), rank[0]);
				for (int i = 0; i < sorted.size() && i < 5; i++) {
					top.put(top5ClipRow(d, sorted.get(i), i + 1));
				}
				out.put("top5" + type[1] + rank[1] + "List", top);
			}
		}
		String[] multicamKeys = { "top5MulticamDayList", "top5MulticamWeekList", "topMulticam5MonthList" };
		String[] multicamRanks = { "views_day", "views_week", "VIEW_CNT" };
		for (int k = 0; k < 3; k++) {
			JSONArray top = new JSONArray();
			List<JSONObject> sorted = Data.byDesc(d.elverel, multicamRanks[k]);
			for (int i = 0; i < sorted.size() && i < 5; i++) {
				top.put(elverelRow(sorted.get(i), i + 1));
			}
			out.put(multicamKeys[k], top);
		}
		int[] windows = { 1, 7, 30 };
		String[] pollKeys = { "top5PollDayList", "top5PollWeekList", "top5PollMonthList" };
		for (int k = 0; k < 3; k++) {
			List<JSONObject> recent = new ArrayList<>();
			for (JSONObject p : d.polls) {
				if (p.optInt("startDays") >= -windows[k] && p.optInt("startDays") <= 0) {
					recent.add(new JSONObject(p.toString()).put("votes", PollApi.totalVotes(p)));
				}
			}
			JSONArray top = new JSONArray();
			List<JSONObject> sorted = Data.byDesc(recent, "votes");
			for (int i = 0; i < sorted.size() && i < 5; i++) {
				top.put(pollRow(r, Data.find(d.polls, "SVY_SEQ", sorted.get(i).optString("SVY_SEQ"))));
			}
			out.put(pollKeys[k], top);
		}
		return out;
	}
}
