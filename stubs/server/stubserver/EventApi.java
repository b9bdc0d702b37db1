package stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Notices and events. Their lists page by cursor only: newest first, 20 rows, maxSeq 0 for the
 * first page and then the seq of the last row sent (the next page holds the rows below it). An
 * event runs from startDays to endDays (days from today); it has winners once ended with a
 * winnerDesc. The detail counts a view.
 */
public class EventApi {
	static void register(StubServer s) {
		s.on("/api/v1/notice/list", r -> cursorPage(r, r.data.notices, "seq", n -> n.optInt("daysAgo") >= 0, "noticeTotalCnt", "noticeList",
				n -> new JSONObject().put("title", n.optString("title")).put("contents", n.optString("contents"))
						.put("displayStartDt", Data.fmt(Data.day(-n.optInt("daysAgo")), "yyyy-MM-dd"))));
		s.on("/api/v1/event/list/going", r -> cursorPage(r, r.data.events, "eventSeq", e -> started(e) && !ended(e), "eventTotalCnt", "eventList", EventApi::row));
		s.on("/api/v1/event/list/end", r -> cursorPage(r, r.data.events, "eventSeq", EventApi::ended, "eventTotalCnt", "eventList", EventApi::row));
		s.on("/api/v1/event/winner/list", r -> cursorPage(r, r.data.events, "eventSeq", EventApi::announced, "eventTotalCnt", "eventList", EventApi::winnerRow));
		s.on("/api/v1/event/detail", r -> {
			JSONObject e = Data.find(r.data.events, "eventSeq", r.param("eventSeq"));
			if (e == null || !started(e)) {
				return new JSONObject().put("status", "404").put("message", "없는 이벤트입니다.");
			}
			e.put("viewCnt", e.optInt("viewCnt") + 1);
			return new JSONObject().put("status", "200").put("message", "OK").put("eventInfo", row(e));
		});
		s.on("/api/v1/event/winner/detail", r -> {
			JSONObject e = Data.find(r.data.events, "eventSeq", r.param("eventSeq"));
			if (e == null || !announced(e)) {
				return new JSONObject().put("status", "300").put("message", "당첨자 발표 전입니다.");
			}
			return new JSONObject().put("status", "200").put("message", "OK").put("eventList", new JSONArray().put(winnerRow(e)));
		});
	}

	/** Events in the future are neither listed nor opened. */
	static boolean started(JSONObject e) {
		return e.optInt("startDays") <= 0;
	}

	static boolean ended(JSONObject e) {
		return e.optInt("endDays") < 0;
	}

	static boolean announced(JSONObject e) {
		return ended(e) && e.has("winnerDesc");
	}

	static String start(JSONObject e) {
		return Data.fmt(Data.day(e.optInt("startDays")), "yyyy-MM-dd") + " 00:00:00";
	}

	static String end(JSONObject e) {
		return Data.fmt(Data.day(e.optInt("endDays")), "yyyy-MM-dd") + " 23:59:59";
	}

	static JSONObject row(JSONObject e) throws Exception {
		long remain = Math.max(0, Data.millis(Data.day(e.optInt("endDays")).atTime(23, 59, 59)) - System.currentTimeMillis());
		return new JSONObject().put("eventSeq", e.optString("eventSeq")).put("eventTitle", e.optString("eventTitle"))
				.put("eventDesc", e.optString("eventDesc")).put("remainDt", remain).put("mediaUrl", e.optString("mediaUrl"))
				.put("contentsMediaPath", Data.img(e.optString("img"))).put("listMediaPath", Data.img(e.optString("img")))
				.put("viewCnt", String.valueOf(e.optInt("viewCnt"))).put("dday", String.valueOf(Math.max(0, e.optInt("endDays"))))
				.put("startEventDt", start(e)).put("endEventDt", end(e));
	}

	static JSONObject winnerRow(JSONObject e) throws Exception {
		return new JSONObject().put("eventSeq", e.optString("eventSeq")).put("eventTitle", e.optString("eventTitle"))
				.put("winnerDesc", e.optString("winnerDesc")).put("winDetailDesc", e.optString("winDetailDesc"))
				.put("startEventDt", start(e)).put("endEventDt", end(e));
	}

	interface ToRow {
		JSONObject row(JSONObject o) throws Exception;
	}

	/**
	 * The rows that pass which, newest (highest seq) first; total counts them all, the page holds up
	 * to 20 below the cursor maxSeq (all of them for 0), and maxSeq answers the seq of its last row.
	 */
	static JSONObject cursorPage(Req r, List<JSONObject> all, String seqKey, Predicate<JSONObject> which, String totalKey, String listKey,
			ToRow toRow) throws Exception {
		List<JSONObject> rows = new ArrayList<>();
		for (JSONObject o : all) {
			if (which.test(o)) {
				rows.add(o);
			}
		}
		rows.sort(Comparator.comparingInt((JSONObject o) -> -o.optInt(seqKey)));
		int cursor = r.intParam("maxSeq", 0);
		List<JSONObject> after = new ArrayList<>();
		for (JSONObject o : rows) {
			if (cursor <= 0 || o.optInt(seqKey) < cursor) {
				after.add(o);
			}
		}
		List<JSONObject> page = Data.page(after, 1, Data.PAGE);
		JSONArray items = new JSONArray();
		for (JSONObject o : page) {
			items.put(toRow.row(o));
		}
		int next = page.isEmpty() ? cursor : page.get(page.size() - 1).optInt(seqKey);
		return new JSONObject().put("status", "200").put("message", "OK").put(totalKey, rows.size()).put("maxSeq", next).put(listKey, items);
	}
}
