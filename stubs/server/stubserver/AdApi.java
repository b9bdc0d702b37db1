package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Ad servers, plain stand-ins answering from ads.json: the players' ad checks (an empty content means
 * no ad; the pre-roll only while StubServer.setPlayerAd(true)) and the embedded ad SDK's requests
 * (ads.example/*.mezzo; error_code "0" with the ad, or a non-zero code for none), the ad videos
 * under /admovie/. Impression and click reports are only recorded.
 */
public class AdApi {
	static final String ADS = "http://ads.example";

	static void register(StubServer s) {
		s.on("ad.example", "/js/midas/app/elverel@cm", r -> check(r, "elverel@cm"));
		s.on("ads.example", "/js/midas/elverel@over_ending", r -> check(r, "elverel@over_ending"));
		s.on("ads.example", "/js/banner/elverel@over_ending", r -> check(r, "elverel@over_ending"));
		s.prefix("/sdk.mezzo", r -> sdkAd(r.data.ads.getJSONObject("banner"), "img_path"));
		s.prefix("/sdkinter.mezzo", r -> sdkAd(r.data.ads.getJSONObject("inter"), "img_path"));
		s.prefix("/sdkflex.mezzo", r -> sdkAd(r.data.ads.getJSONObject("ending"), "big_img", "hd_img", "small_img"));
		s.prefix("/movie.mezzo", r -> movie(r));
		s.prefix("/admovie/", r -> adVideo(r));
		for (String report : new String[] { "/sdkreturn.mezzo", "/sdkclk.mezzo", "/imps.mezzo", "/click.mezzo", "/view.mezzo", "/sec.mezzo" }) {
			s.prefix(report, r -> {
				r.data.record("ad" + report, r);
				return "OK";
			});
		}
	}

	/**
	 * The players' ad checks ({data:[{content, url, skip}]}): the pre-roll slot's content is the ad
	 * video while a pre-roll is booked and "" otherwise; the end banner's content is its image.
	 */
	static Object check(Req r, String slot) throws Exception {
		r.data.record("ad:" + slot, r);
		JSONObject ad = r.data.ads.getJSONObject("midas").optJSONObject(slot);
		if (ad == null) {
			return new JSONObject().put("data", new JSONArray());
		}
		boolean preroll = slot.equals("elverel@cm");
		boolean booked = preroll ? r.data.ads.optBoolean("playerAd") : !ad.optString("img").isEmpty();
		String content = !booked ? "" : preroll ? ADS + "/admovie/" + ad.optString("video") + ".mp4" : Data.img(ad.optString("img"));
		JSONObject out = new JSONObject().put("content", content).put("url", booked ? ad.optString("url") : "")
				.put("skip", booked ? ad.optString("skip") : "");
		return new JSONObject().put("data", new JSONArray().put(out));
	}

	/**
	 * The SDK's pre-roll request (movie.mezzo/<media>/<section>/<slot>): error_code "0" and one
	 * start_ad while a pre-roll is booked, "1" (no ad) otherwise, "4" for a slot the data doesn't
	 * know. The player appends "<width>/<height>" to movie_api.
	 */
	static Object movie(Req r) throws Exception {
		r.data.record("ad:movie.mezzo", r);
		JSONObject m = r.data.ads.getJSONObject("movie");
		if (!r.path.equals("/movie.mezzo/" + m.optString("slot"))) {
			return new JSONObject().put("error_code", "4");
		}
		if (!r.data.ads.optBoolean("playerAd")) {
			return new JSONObject().put("error_code", "1");
		}
		String q = "?cmp_no=" + m.optString("cmp_no") + "&ads_no=" + m.optString("ads_no") + "&img_no=" + m.optString("img_no");
		JSONObject ad = new JSONObject().put("cmp_no", m.optString("cmp_no")).put("ads_no", m.optString("ads_no"))
				.put("img_no", m.optString("img_no")).put("click_api", ADS + "/click.mezzo" + q)
				.put("randing_url", m.optString("randing_url")).put("click_action_type", m.optString("click_action_type"))
				.put("skip", m.optString("skip")).put("movie_api", ADS + "/admovie/" + m.optString("video") + "/")
				.put("imps_api", ADS + "/imps.mezzo" + q).put("view_api", ADS + "/view.mezzo" + q).put("sec_api", ADS + "/sec.mezzo" + q);
		return new JSONObject().put("error_code", "0").put("start_ad", new JSONArray().put(ad));
	}

	/** The ad videos: the placeholder bytes for a video of the booked pre-roll (any size suffix). */
	static Object adVideo(Req r) throws Exception {
		String video = r.path.substring("/admovie/".length()).replaceFirst("[/.].*$", "");
		byte[] bytes = video.equals(r.data.ads.getJSONObject("movie").optString("video")) ? r.data.file("media/placeholder.mp4") : null;
		return bytes == null ? StubServer.Resp.status(404, "no such ad") : StubServer.Resp.bytes("video/mp4", bytes);
	}

	/**
	 * The SDK's banner, interstitial and ending requests (<kind>.mezzo/<media>/<section>/<slot>, any
	 * slot): the kind's ad from ads.json while its error_code is "0" (StubServer.setSdkAdError sets
	 * another), its image fields as URLs of the served images, the impression (sdkreturn.mezzo) and
	 * click (sdkclk.mezzo) report URLs, and its end date in epoch seconds.
	 */
	static Object sdkAd(JSONObject ad, String... images) throws Exception {
		if (!ad.optString("error_code").equals("0")) {
			return new JSONObject().put("error_code", ad.optString("error_code"));
		}
		String q = "?cmp_no=" + ad.optString("cmp_no") + "&ads_no=" + ad.optString("ads_no") + "&img_no=" + ad.optString("img_no");
		JSONObject out = new JSONObject(ad.toString());
		out.remove("end_days");
		for (String image : images) {
			out.put(image, Data.img(ad.optString(image)));
		}
		return out.put("sdkreturn_api", ADS + "/sdkreturn.mezzo" + q).put("sdkclk_api", ADS + "/sdkclk.mezzo" + q)
				.put("end_date", String.valueOf(System.currentTimeMillis() / 1000 + ad.optLong("end_days") * 86400));
	}
}
