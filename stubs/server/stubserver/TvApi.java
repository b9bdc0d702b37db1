package stubserver;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The TV channel: what airs now, the live stream (a pass is needed) and the schedule of a date,
 * from one template per weekday (schedule.json, keys 1 = Sunday .. 7 = Saturday); the episode of
 * a slot follows from the date and the program's run, and nothing airs before a program starts.
 * A slot's broadcast code (tranmsn_fg_cd, "L" live) and its commentary, sign-language and caption
 * flags (dv_yn, sl_yn, cc_yn) are read from it, "01" and "N" where it has none.
 */
public class TvApi {
	static void register(StubServer s) {
		s.on("/api/v2/tv/onair", TvApi::onAir);
		s.on("/api/v2/tv/onair/playurl", TvApi::playUrl);
		s.on("/api/v2/tv/schedule", TvApi::schedule);
	}

	static JSONArray day(Data d, LocalDate date) throws Exception {
		return d.schedule.getJSONArray(String.valueOf(date.getDayOfWeek().getValue() % 7 + 1));
	}

	/** A slot of an ended program is always a rerun. */
	static boolean rerun(JSONObject slot, JSONObject p) {
		return slot.optString("rerun").equals("Y") || !p.optString("onair").equals("Y");
	}

	/**
	 * The episode that airs on the date: one a week from the program's start, a rerun the week's
	 * episode before; an ended program reruns its episodes in turn.
	 */
	static String subtitle(JSONObject p, LocalDate date, boolean rerun) {
		LocalDate start = Data.day(-p.optInt("startDaysAgo"));
		long week = ChronoUnit.DAYS.between(start, date) / 7 + 1;
		long episode;
		if (p.optString("onair").equals("Y")) {
			episode = Math.max(1, rerun ? week - 1 : week);
		} else {
			long episodes = ChronoUnit.DAYS.between(start, Data.day(-p.optInt("endDaysAgo"))) / 7 + 1;
			episode = (week - 1) % episodes + 1;
		}
		return p.optString("title") + " Ep. " + episode;
	}

	static boolean known(Req r) throws Exception {
		return r.param("networkid").equals(r.data.home.getJSONObject("onair").optString("networkId"));
	}

	static Object onAir(Req r) throws Exception {
		if (!known(r)) {
			return new JSONObject().put("status_code", "2001").put("message", "없는 채널입니다.");
		}
		String now = LocalTime.now().format(DateTimeFormatter.ofPattern("HH:mm"));
		for (JSONObject slot : Data.toList(day(r.data, LocalDate.now()))) {
			if (slot.optString("start_time").compareTo(now) <= 0 && now.compareTo(slot.optString("end_time")) < 0) {
				JSONObject p = r.data.program(slot.optString("pgmid"));
				return new JSONObject().put("status_code", "0000").put("video_title", subtitle(p, LocalDate.now(), rerun(slot, p)))
						.put("start_time", slot.optString("start_time")).put("end_time", slot.optString("end_time"));
			}
		}
		return new JSONObject().put("status_code", "0000").put("video_title", "").put("start_time", "").put("end_time", "");
	}

	/** Live stream for pass holders; others get 001/4002 (buy a pass) or 001/4001 (log in). */
	static Object playUrl(Req r) throws Exception {
		JSONObject out = new JSONObject().put("serverurl", "").put("fileurl", "");
		if (!known(r)) {
			return out.put("result_code", "001").put("status_code", "2001").put("message", "없는 채널입니다.");
		}
		if (r.user == null) {
			return out.put("result_code", "001").put("status_code", "4001").put("message", "로그인이 필요합니다.");
		}
		if (!r.data.passes.contains(r.userId())) {
			return out.put("result_code", "001").put("status_code", "4002").put("message", "이용권이 필요합니다.");
		}
		String bitrate = r.param("bitrate").isEmpty() ? "800" : r.param("bitrate");
		return out.put("result_code", "000").put("status_code", "0000").put("message", "OK")
				.put("serverurl", Data.MEDIA + "live/" + r.param("networkid") + ".mp4").put("fileurl", "bitrate=" + bitrate);
	}

	static Object schedule(Req r) throws Exception {
		LocalDate date;
		try {
			date = LocalDate.parse(r.param("date"), DateTimeFormatter.ofPattern("yyyyMMdd"));
		} catch (RuntimeException e) {
			return new JSONObject().put("status_code", "2002").put("message", "날짜가 잘못되었습니다.");
		}
		if (!known(r)) {
			return new JSONObject().put("status_code", "2001").put("message", "없는 채널입니다.");
		}
		JSONArray items = new JSONArray();
		int seq = 1;
		for (JSONObject slot : Data.toList(day(r.data, date))) {
			JSONObject p = r.data.program(slot.optString("pgmid"));
			if (date.isBefore(Data.day(-p.optInt("startDaysAgo")))) {
				continue;
			}
			boolean rerun = rerun(slot, p);
			items.put(new JSONObject().put("start_time", slot.optString("start_time")).put("end_time", slot.optString("end_time"))
					.put("pgmid", p.optString("programId")).put("pgm_title", p.optString("title")).put("pgm_description", p.optString("intro"))
					.put("thumbnail_path", Data.img(p.optString("img"))).put("tranmsn_fg_cd", slot.optString("tranmsn_fg_cd", "01"))
					.put("rnrern_fg_nm", rerun ? "재방" : "본방")
					.put("delib_grade_nm", slot.optString("grade").equals("ALL") ? "전체" : slot.optString("grade") + "세")
					.put("pgmseq", r.param("date") + (seq++)).put("subtitle", subtitle(p, date, rerun)).put("cc_yn", slot.optString("cc_yn", "N"))
					.put("dv_yn", slot.optString("dv_yn", "N")).put("sl_yn", slot.optString("sl_yn", "N")));
		}
		return new JSONObject().put("status_code", "0000").put("schedules", items);
	}
}
