package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Ad servers, plain stand-ins answering from ads.json: the players' ad checks (an empty content means
 * no ad) and the embedded ad SDK's requests (ads.example/*.mezzo; error_code "0" with the ad, or a
 * non-zero code for none). Impression and click reports are only recorded.
 */
public class AdApi {
	static void register(StubServer s) {
		s.on("ad.example", "/js/midas/app/elverel@cm", r -> check(r, "elverel@cm"));
		s.on("ads.example", "/js/midas/elverel@over_ending", r -> check(r, "elverel@over_ending"));
		s.on("ads.example", "/js/banner/elverel@over_ending", r -> check(r, "elverel@over_ending"));
		s.prefix("/sdk.mezzo", r -> banner(r));
		s.prefix("/sdkinter.mezzo", r -> r.data.ads.getJSONObject("inter"));
		s.prefix("/sdkflex.mezzo", r -> r.data.ads.getJSONObject("ending"));
		s.prefix("/movie.mezzo", r -> r.data.ads.getJSONObject("movie"));
		for (String report : new String[] { "/sdkreturn.mezzo", "/sdkclk.mezzo", "/imps.mezzo", "/click.mezzo", "/view.mezzo", "/sec.mezzo" }) {
			s.prefix(report, r -> {
				r.data.record("ad" + report, r);
				return "OK";
			});
		}
	}

	static Object check(Req r, String slot) throws Exception {
		JSONObject ad = r.data.ads.getJSONObject("midas").optJSONObject(slot);
		return new JSONObject().put("data", ad == null ? new JSONArray() : new JSONArray().put(ad));
	}

	static Object banner(Req r) throws Exception {
		JSONObject b = r.data.ads.getJSONObject("banner");
		if (!b.optString("error_code").equals("0")) {
			return new JSONObject().put("error_code", b.optString("error_code"));
		}
		String q = "?cmp_no=" + b.optString("cmp_no") + "&ads_no=" + b.optString("ads_no");
		JSONObject out = new JSONObject(b.toString());
		out.remove("img");
		out.remove("end_days");
		return out.put("img_path", Data.img(b.optString("img"))).put("sdkreturn_api", "http://ads.example/sdkreturn.mezzo" + q)
				.put("sdkclk_api", "http://ads.example/sdkclk.mezzo" + q)
				.put("end_date", String.valueOf(System.currentTimeMillis() / 1000 + b.optLong("end_days") * 86400));
	}
}
