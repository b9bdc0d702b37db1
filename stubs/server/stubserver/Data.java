package stubserver;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The stub server's data: the files of stubs/data loaded as JSON, plus what the app changed since
 * (sessions, comments, likes, votes, uploads). Dates in the files are days relative to today
 * ("daysAgo", "startDays", "endDays"), so lists stay current.
 */
public class Data {
	public static final String IMG = "http://api.media.example/img/";
	public static final String MEDIA = "http://api.media.example/media/";
	public static final String UPLOAD_HOST = "http://api.elverel.example/upload/";
	public static final int PAGE = 20;

	public final File dir;
	public List<JSONObject> users, programs, videos, elverel, photos, polls, comments, commentNotices, notices, events;
	public JSONObject schedule, home, ads;

	/** auth_key to userSeq. */
	public final Map<String, String> sessions = new HashMap<>();
	/** Login ids with a pass (only StubServer.grantPass adds one). */
	public final Set<String> passes = new HashSet<>();
	/** Login ids adult-verified on the server (only StubServer.setAdultVerified adds one). */
	public final Set<String> adults = new HashSet<>();
	/** "area:id" to the userSeqs that liked it (elverel, poll, like service). */
	public final Map<String, Set<String>> likes = new HashMap<>();
	/** Comment seq to userSeq to "Y" (liked) or "N" (hated). */
	public final Map<String, Map<String, String>> sympathy = new HashMap<>();
	/** Poll seq to userSeq to the dates (yyyyMMdd) the user voted. */
	public final Map<String, Map<String, List<String>>> votes = new HashMap<>();
	/** userSeqs that agreed to the consent of the polls that need one. */
	public final Set<String> consents = new HashSet<>();
	/** Uploaded comment images by file name. */
	public final Map<String, byte[]> uploads = new HashMap<>();
	/** Everything the app reported: push ids, content/comment reports, logs, crash reports. */
	public final List<JSONObject> received = new ArrayList<>();
	public final Set<String> pushIds = new HashSet<>();
	public int nextSeq;

	private final SecureRandom random = new SecureRandom();

	public Data() {
		dir = new File(System.getProperty("stub.data", "stubs/data"));
		reload();
	}

	public synchronized void reload() {
		try {
			users = list("users.json");
			programs = list("programs.json");
			videos = list("videos.json");
			elverel = list("elverel.json");
			photos = list("photos.json");
			polls = list("polls.json");
			JSONObject c = object("comments.json");
			comments = toList(c.getJSONArray("comments"));
			commentNotices = toList(c.getJSONArray("notices"));
			notices = list("notices.json");
			events = list("events.json");
			schedule = object("schedule.json");
			home = object("home.json");
			ads = object("ads.json");
		} catch (IOException | JSONException e) {
			throw new IllegalStateException("stub data in " + dir.getAbsolutePath() + ": " + e, e);
		}
		sessions.clear();
		passes.clear();
		adults.clear();
		likes.clear();
		sympathy.clear();
		votes.clear();
		consents.clear();
		uploads.clear();
		received.clear();
		pushIds.clear();
		nextSeq = 10000;
	}

	public byte[] file(String relative) throws IOException {
		File f = new File(dir, relative);
		if (!f.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator) || !f.isFile()) {
			return null;
		}
		return Files.readAllBytes(f.toPath());
	}

	private List<JSONObject> list(String name) throws IOException, JSONException {
		return toList(new JSONArray(new String(Files.readAllBytes(new File(dir, name).toPath()), StandardCharsets.UTF_8)));
	}

	private JSONObject object(String name) throws IOException, JSONException {
		return new JSONObject(new String(Files.readAllBytes(new File(dir, name).toPath()), StandardCharsets.UTF_8));
	}

	public static List<JSONObject> toList(JSONArray a) {
		List<JSONObject> out = new ArrayList<>();
		for (int i = 0; i < a.length(); i++) {
			out.add(a.optJSONObject(i));
		}
		return out;
	}

	// ---- look-ups ----

	public static JSONObject find(List<JSONObject> rows, String key, String value) {
		for (JSONObject o : rows) {
			if (o.optString(key).equals(value)) {
				return o;
			}
		}
		return null;
	}

	public JSONObject program(String id) {
		return find(programs, "programId", id);
	}

	public JSONObject userByAuthKey(String authKey) {
		String seq = authKey == null ? null : sessions.get(authKey);
		return seq == null ? null : find(users, "userSeq", seq);
	}

	/** A new session key: Base64 of random bytes, then ";" and the site code. */
	public String newSession(JSONObject user) {
		byte[] b = new byte[18];
		random.nextBytes(b);
		String key = Base64.getEncoder().encodeToString(b) + ";S27";
		sessions.put(key, user.optString("userSeq"));
		return key;
	}

	public String randomHex(int bytes) {
		byte[] b = new byte[bytes];
		random.nextBytes(b);
		StringBuilder sb = new StringBuilder();
		for (byte x : b) {
			sb.append(String.format("%02x", x));
		}
		return sb.toString();
	}

	public Set<String> likers(String key) {
		return likes.computeIfAbsent(key, k -> new HashSet<>());
	}

	public void record(String kind, Req r) throws JSONException {
		JSONObject o = new JSONObject(r.params);
		o.put("kind", kind).put("user", r.userId()).put("at", System.currentTimeMillis());
		received.add(o);
	}

	// ---- dates ----

	public static LocalDate day(int offsetDays) {
		return LocalDate.now().plusDays(offsetDays);
	}

	public static String fmt(LocalDate d, String pattern) {
		return d.format(DateTimeFormatter.ofPattern(pattern));
	}

	public static String fmt(LocalDateTime d, String pattern) {
		return d.format(DateTimeFormatter.ofPattern(pattern));
	}

	public static long millis(LocalDateTime d) {
		return d.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
	}

	/** yyyyMMdd of the row's "daysAgo". */
	public static String ymdAgo(JSONObject row) {
		return fmt(day(-row.optInt("daysAgo")), "yyyyMMdd");
	}

	public static String img(String name) {
		return name == null || name.isEmpty() ? "" : IMG + name;
	}

	// ---- lists ----

	/** Rows of a 1-based page of the given size. */
	public static List<JSONObject> page(List<JSONObject> rows, int page, int size) {
		int from = Math.min(rows.size(), Math.max(0, (Math.max(page, 1) - 1) * size));
		return rows.subList(from, Math.min(rows.size(), from + size));
	}

	public static JSONArray arr(List<JSONObject> rows) {
		JSONArray out = new JSONArray();
		rows.forEach(out::put);
		return out;
	}

	/** Sorted copy, highest value of the int key first. */
	public static List<JSONObject> byDesc(List<JSONObject> rows, String key) {
		List<JSONObject> out = new ArrayList<>(rows);
		out.sort(Comparator.comparingLong((JSONObject o) -> o.optLong(key)).reversed());
		return out;
	}
}
