package stubserver;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Users: sign-in service (https auth.service.example, users of users.json, member info AES-128
 * encrypted as the app's AuthCrypto decrypts it), the app login that follows (https
 * api.tv.service.example), logout, the like service of VODs ("resultCode"), the user's liked
 * multicam videos, activity counts, passes, the adult check report and push ids. Passes and the
 * adult check stay off unless a test sets them (StubServer.grantPass / setAdultVerified).
 */
public class UserApi {
	/** The key the app's util.AuthCrypto shares with the sign-in service. */
	static final String WIM_KEY = "elverelWimKey128";

	static void register(StubServer s) {
		s.on("auth.service.example", "/S27/v1/auth/signup.me", UserApi::signUp);
		s.on("auth.service.example", "/S27/v1/auth/uinfo.me", UserApi::userInfo);
		s.on("api.tv.service.example", "/api/v2/secure/login", UserApi::appLogin);
		s.on("api.service.example", "/api/v1/secure/logout", UserApi::logout);
		s.on("/api/v1/like/count", r -> movieLike(r, null));
		s.on("/api/v1/like/check", r -> movieLike(r, null));
		s.on("/api/v1/like/add", r -> movieLike(r, true));
		s.on("/api/v1/like/delete", r -> movieLike(r, false));
		s.on("/api/v1/secure/like/list", UserApi::likeList);
		s.on("/api/v1/secure/activity/index", UserApi::activity);
		s.on("/api/v2/secure/user/product", UserApi::product);
		s.on("/api/v1/secure/user/adultauth", UserApi::adultAuth);
		s.on("/api/v1/push/register", r -> {
			if (r.param("regId").isEmpty()) {
				return new JSONObject().put("status", "400").put("message", "regId missing");
			}
			r.data.pushIds.add(r.param("regId"));
			return new JSONObject().put("status", "200").put("message", "OK");
		});
		s.on("/api/v1/push/unregister", r -> {
			r.data.pushIds.remove(r.param("regId"));
			return new JSONObject().put("status", "200").put("message", "OK");
		});
	}

	static String encryptWim(JSONObject user) throws Exception {
		JSONObject wim = new JSONObject().put("mcode", user.optString("mcode")).put("userid", user.optString("id"))
				.put("username", user.optString("name"));
		byte[] iv = new byte[16];
		new SecureRandom().nextBytes(iv);
		Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
		c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(WIM_KEY.getBytes(StandardCharsets.UTF_8), "AES"), new IvParameterSpec(iv));
		byte[] body = c.doFinal(wim.toString().getBytes(StandardCharsets.UTF_8));
		byte[] all = new byte[16 + body.length];
		System.arraycopy(iv, 0, all, 0, 16);
		System.arraycopy(body, 0, all, 16, body.length);
		return Base64.getEncoder().encodeToString(all);
	}

	static JSONObject authAnswer(String code, String message) throws Exception {
		return new JSONObject().put("resultCode", code).put("message", message);
	}

	/** S0000 with the member info and a session key; both URL-encoded, as the app decodes them. */
	static JSONObject signedIn(Req r, JSONObject user, String key) throws Exception {
		JSONObject common = new JSONObject().put("wim_info", URLEncoder.encode(encryptWim(user), StandardCharsets.UTF_8))
				.put("auth_key", URLEncoder.encode(key, StandardCharsets.UTF_8));
		return authAnswer("S0000", "OK").put("common", new JSONArray().put(common));
	}

	static boolean passwordMatches(JSONObject user, String sent) throws Exception {
		byte[] digest = MessageDigest.getInstance("SHA-256").digest(user.optString("password").getBytes(StandardCharsets.UTF_8));
		StringBuilder hex = new StringBuilder();
		for (byte b : digest) {
			hex.append(String.format("%02x", b));
		}
		return !user.optString("password").isEmpty() && (sent.equalsIgnoreCase(hex.toString()) || sent.equals(Base64.getEncoder().encodeToString(digest)));
	}

	/**
	 * id + newpwd (SHA-256 of the password) for types A3, A8, A6; token (A1) or token +
	 * token_secret (A2) for the social sign-ins. EOA05 unknown member, EOA01 wrong password, EOA07
	 * terms to agree (with MBR_NO).
	 */
	static Object signUp(Req r) throws Exception {
		String type = r.param("type");
		JSONObject user = null;
		if (type.equals("A1")) {
			user = r.param("token").isEmpty() ? null : Data.find(r.data.users, "facebookToken", r.param("token"));
		} else if (type.equals("A2")) {
			user = r.param("token").isEmpty() ? null : Data.find(r.data.users, "twitterToken", r.param("token"));
			if (user != null && !user.optString("twitterSecret").equals(r.param("token_secret"))) {
				user = null;
			}
		} else if (!type.equals("A3") && !type.equals("A6") && !type.equals("A8")) {
			return authAnswer("EGE02", "로그인 유형을 확인할 수 없습니다.");
		} else if (!r.param("id").isEmpty()) {
			user = Data.find(r.data.users, "id", r.param("id"));
			if (user != null && !passwordMatches(user, r.param("newpwd"))) {
				return authAnswer("EOA01", "아이디 또는 비밀번호가 일치하지 않습니다.");
			}
		}
		if (user == null) {
			return authAnswer("EOA05", "가입되지 않은 회원입니다.");
		}
		if (!user.optBoolean("termsAgreed", true)) {
			return authAnswer("EOA07", "약관 동의가 필요합니다.").put("data", new JSONArray().put(new JSONObject().put("MBR_NO", user.optString("mbrNo"))));
		}
		return signedIn(r, user, r.data.newSession(user));
	}

	static Object userInfo(Req r) throws Exception {
		if (r.user == null) {
			return authAnswer("EOA09", "로그인 정보가 만료되었습니다.");
		}
		return signedIn(r, r.user, r.param("auth_key"));
	}

	static String decryptWim(String text) throws Exception {
		byte[] all = Base64.getMimeDecoder().decode(text);
		Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
		c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(WIM_KEY.getBytes(StandardCharsets.UTF_8), "AES"), new IvParameterSpec(all, 0, 16));
		return new String(c.doFinal(all, 16, all.length - 16), StandardCharsets.UTF_8);
	}

	/**
	 * The app's own login after the sign-in: site S39, version v1, the session's auth_key and the
	 * member info that came with it (it must be the session user's). Answers the user's seq, his
	 * membership type and whether he is of age ("userAdult": Y unless his data says "adult": "N").
	 */
	static Object appLogin(Req r) throws Exception {
		if (!r.param("site_code").equals("S39") || !r.param("version").equals("v1")) {
			return new JSONObject().put("status", "400").put("message", "site_code/version");
		}
		String wimMcode = null;
		try {
			wimMcode = new JSONObject(decryptWim(r.param("wim_info"))).optString("mcode");
		} catch (Exception e) {
			// not member info of this service
		}
		if (r.user == null || !r.user.optString("mcode").equals(wimMcode)) {
			return new JSONObject().put("status", "401").put("message", "로그인 정보를 확인할 수 없습니다.");
		}
		r.data.record("appLogin", r);
		return new JSONObject().put("status", "200").put("message", "OK").put("accessToken", r.data.randomHex(16)).put("userSeq", r.userSeq())
				.put("authType", r.user.optString("authType")).put("userAdult", r.user.optString("adult", "Y"));
	}

	/** Ends the session of the auth_key sent, if any (the app sends none: it forgets the key first). */
	static Object logout(Req r) throws Exception {
		r.data.record("logout", r);
		if (r.user != null) {
			r.data.sessions.remove(r.param("auth_key"));
		}
		return new JSONObject().put("status", "200").put("message", "OK");
	}

	/**
	 * The app reports a passed adult check: recorded for the user; the answer says whether the
	 * verification service knows the user as verified, which only StubServer.setAdultVerified makes so.
	 */
	static Object adultAuth(Req r) throws Exception {
		if (r.user == null) {
			return new JSONObject().put("status", "401").put("message", "로그인이 필요합니다.");
		}
		r.data.record("adultAuth", r);
		boolean verified = r.data.adults.contains(r.userId());
		return new JSONObject().put("status", verified ? "200" : "403").put("message", verified ? "OK" : "성인 인증 내역이 없습니다.")
				.put("adultYn", verified ? "Y" : "N");
	}

	/** Like service of VODs and music videos: count, check (valid "0" = liked), add, delete. */
	static Object movieLike(Req r, Boolean add) throws Exception {
		String key = "movie:" + r.param("cateCode") + ":" + r.param("contentId");
		if (r.param("contentId").isEmpty()) {
			return new JSONObject().put("resultCode", "EGE05").put("message", "contentId missing");
		}
		java.util.Set<String> likers = r.data.likers(key);
		if (add != null) {
			if (r.user == null) {
				return new JSONObject().put("resultCode", "EAU01").put("message", "로그인이 필요합니다.");
			}
			boolean changed = add ? likers.add(r.userSeq()) : likers.remove(r.userSeq());
			if (!changed) {
				return new JSONObject().put("resultCode", add ? "ELK01" : "ELK02").put("message", add ? "이미 좋아요 하셨습니다." : "좋아요 하지 않았습니다.");
			}
			return new JSONObject().put("resultCode", "S0000").put("message", "OK");
		}
		JSONObject info = new JSONObject().put("totalCnt", String.valueOf(likers.size()))
				.put("etc", new JSONObject().put("valid", r.user != null && likers.contains(r.userSeq()) ? "0" : "1"));
		return new JSONObject().put("resultCode", "S0000").put("message", "OK").put("info", info);
	}

	static Object likeList(Req r) throws Exception {
		if (r.user == null) {
			return new JSONObject().put("status", "401").put("message", "로그인이 필요합니다.");
		}
		List<JSONObject> liked = new ArrayList<>();
		for (JSONObject e : r.data.elverel) {
			if (r.data.likers("elverel:" + e.optString("ELVEREL_ID")).contains(r.userSeq())) {
				liked.add(e);
			}
		}
		JSONObject page = VideoApi.elverelPage(r, liked, "1");
		JSONArray rows = page.getJSONArray("elverelList");
		int first = (Math.max(1, r.intParam("page", 1)) - 1) * Data.PAGE;
		for (int i = 0; i < rows.length(); i++) {
			JSONObject row = rows.getJSONObject(i);
			int comments = 0;
			for (JSONObject c : r.data.comments) {
				if (c.optString("type").equals("elverel") && c.optString("refId").equals(row.optString("ELVEREL_ID"))) {
					comments++;
				}
			}
			row.put("COMMENT_CNT", comments).put("rowNum", first + i + 1);
		}
		return page;
	}

	/** 0 total, 1 multicam plays, 2 shares, 3 likes, 4 comments, 5 comment likes/hates. */
	static Object activity(Req r) throws Exception {
		if (r.user == null) {
			return new JSONObject().put("status", "401").put("message", "로그인이 필요합니다.");
		}
		int plays = 0;
		int shares = 0;
		for (JSONObject o : r.data.received) {
			if (o.optString("user").equals(r.userId())) {
				plays += o.optString("kind").equals("play") && o.optString("code").equals("2614") ? 1 : 0;
				shares += o.optString("kind").equals("shareUrl") ? 1 : 0;
			}
		}
		int likes = 0;
		for (java.util.Set<String> who : r.data.likes.values()) {
			likes += who.contains(r.userSeq()) ? 1 : 0;
		}
		int sympathy = 0;
		for (java.util.Map<String, String> who : r.data.sympathy.values()) {
			sympathy += who.containsKey(r.userSeq()) ? 1 : 0;
		}
		int[] counts = { 0, plays, shares, likes, CommentApi.countBy(r.data, r.userSeq()), sympathy };
		counts[0] = plays + shares + likes + counts[4] + sympathy;
		JSONArray items = new JSONArray();
		for (int i = 0; i < counts.length; i++) {
			items.put(new JSONObject().put("activeType", i).put("activeIndex", String.valueOf(counts[i])));
		}
		return new JSONObject().put("status", "200").put("message", "OK").put("activeIndexList", items);
	}

	/** The user's passes: none unless a test granted one. */
	static Object product(Req r) throws Exception {
		if (r.user == null) {
			return new JSONObject().put("status_code", "4001").put("message", "로그인이 필요합니다.");
		}
		JSONArray list = new JSONArray();
		if (r.data.passes.contains(r.userId())) {
			list.put(new JSONObject().put("item", "VOD 무제한 이용권").put("paydate", Data.fmt(Data.day(0), "yyyy.MM.dd")).put("period", "30일")
					.put("limitdate", Data.fmt(Data.day(30), "yyyy.MM.dd")));
		}
		return new JSONObject().put("status_code", "0000").put("result_code", "000").put("list", list);
	}
}
