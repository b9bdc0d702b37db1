package stubserver;

import org.json.JSONObject;

/**
 * Play logs and crash reports. A VOD start ("S", mediaid = videoid_clipcd) and a multicam play log
 * count a view; everything is recorded in Data.received.
 */
public class LogApi {
	static void register(StubServer s) {
		s.on("/api/v1/log/hera", LogApi::vodLog);
		s.on("/api/v1/log/pps", LogApi::vodLog);
		s.on("/api/v1/log/play", r -> {
			r.data.record("play", r);
			JSONObject e = VideoApi.elverel(r.data, r.param("mediaId"));
			if (e != null) {
				countView(e, "VIEW_CNT");
			}
			return ok();
		});
		s.on("/api/v1/log/exception", r -> {
			r.data.record("exception", r);
			return ok();
		});
	}

	static JSONObject ok() throws Exception {
		return new JSONObject().put("status", "200").put("message", "OK");
	}

	static void countView(JSONObject row, String total) throws Exception {
		row.put(total, row.optInt(total) + 1).put("views_week", row.optInt("views_week") + 1).put("views_day", row.optInt("views_day") + 1);
	}

	static Object vodLog(Req r) throws Exception {
		r.data.record(r.path.endsWith("hera") ? "hera" : "pps", r);
		JSONObject v = VideoApi.video(r.data, r.param("mediaid").replaceFirst("_.*$", ""));
		if (v != null && r.param("stype").equals("S")) {
			countView(v, "view_cnt");
		}
		return ok();
	}
}
