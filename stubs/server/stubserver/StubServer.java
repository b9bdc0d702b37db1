package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BiFunction;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the app's backend (test code, not part of the app): an HTTP server on 127.0.0.1:80
 * and, with the key store named by system property "stub.keystore" (PKCS12, password changeit),
 * HTTPS on 127.0.0.1:443. The hosts file stubs/hosts points every host the app names here, so one
 * route table serves them all. Data comes from the files in stubs/data (system property
 * "stub.data" overrides the folder); what the app changes (comments, likes, votes, sessions) lives
 * in memory until reset() or stop().
 *
 * Adding a route: in the area's class (HomeApi, VideoApi, ...) inside register(StubServer s) write
 *   s.on("/api/v1/some/path", r -> ...);                     any host
 *   s.on("api.service.example", "/api/v1/some/path", r -> ...); only that host (checked first)
 *   s.prefix("/img/", r -> ...);                             every path under a prefix
 * The handler gets a Req (r.param("x"), r.user, r.data) and returns a JSONObject (sent as 200 JSON),
 * a String (200 text) or a Resp (any status, type, bytes). A new area class is added to AREAS.
 * Handlers run one at a time, so they may change r.data freely.
 *
 * Tests call start() (idempotent) and the switches below; the switches are the only way to grant a
 * pass or the adult check. Robolectric may load this class once per sandbox: the running server
 * registers a control function in the system properties and every copy talks to it.
 */
public class StubServer {
	public interface Route {
		Object handle(Req r) throws Exception;
	}

	private static final String CONTROL = "stubserver.control";
	private static final String[] AREAS = { "HomeApi", "ProgramApi", "VideoApi", "TvApi", "CommentApi", "PollApi", "EventApi",
			"UserApi", "AdApi", "LogApi" };

	private final Map<String, Route> routes = new HashMap<>();
	private final Map<String, Route> prefixes = new HashMap<>();
	final Data data;
	private HttpServer http;
	private HttpsServer https;
	private ExecutorService pool;

	private StubServer(Data data) {
		this.data = data;
	}

	// ---- registration ----

	public void on(String path, Route route) {
		routes.put(path, route);
	}

	public void on(String host, String path, Route route) {
		routes.put(host + path, route);
	}

	public void prefix(String pathPrefix, Route route) {
		prefixes.put(pathPrefix, route);
	}

	// ---- test-side switches (static: they reach the running server from any class loader) ----

	/** Starts the server once per JVM; later calls do nothing while it runs. */
	public static void start() {
		synchronized (System.getProperties()) {
			if (control() != null) {
				return;
			}
			StubServer server = new StubServer(new Data());
			try {
				server.listen();
			} catch (IOException e) {
				server.close();
				throw new IllegalStateException("stub server could not start: " + e, e);
			}
			System.getProperties().put(CONTROL, (BiFunction<String, Object[], Object>) server::command);
		}
	}

	public static void stop() {
		call("stop");
	}

	/** Back to the data files: drops sessions, comments and votes made since, passes and adult checks. */
	public static void reset() {
		call("reset");
	}

	/** Gives the user (login id, e.g. "tester1") a pass: play info and on-air answer entitled. */
	public static void grantPass(String userId) {
		call("grantPass", userId);
	}

	/** Marks the user (login id) as adult-verified on the server, or takes it back. */
	public static void setAdultVerified(String userId, boolean verified) {
		call("setAdultVerified", userId, verified);
	}

	/** Version check answer of the start: server app version and "01" (offer) / "02" (force). */
	public static void setAppVersion(String appVer, String updateGb) {
		call("setAppVersion", appVer, updateGb);
	}

	/** Start-up notice of the version check (null title and contents: none); buttonType "02" closes the app. */
	public static void setStartNotice(String title, String contents, String buttonType) {
		call("setStartNotice", title, contents, buttonType);
	}

	/** Whether the ad servers have a pre-roll booked for the players (elverel@cm and the SDK's movie.mezzo); none after reset(). */
	public static void setPlayerAd(boolean booked) {
		call("setPlayerAd", booked);
	}

	/** The error_code the SDK's ad server answers for one kind ("banner", "inter", "ending"; "0": the ad); the data's after reset(). */
	public static void setSdkAdError(String kind, String errorCode) {
		call("setSdkAdError", kind, errorCode);
	}

	/** The parameters of every request of one kind the server recorded (logs, ad reports...), oldest first, as JSON. */
	@SuppressWarnings("unchecked")
	public static java.util.List<String> received(String kind) {
		return (java.util.List<String>) call("received", kind);
	}

	/** The push registration ids the server holds (what the app's ServerUtilities registered). */
	@SuppressWarnings("unchecked")
	public static java.util.List<String> pushIds() {
		return (java.util.List<String>) call("pushIds");
	}

	@SuppressWarnings("unchecked")
	private static BiFunction<String, Object[], Object> control() {
		Object c = System.getProperties().get(CONTROL);
		return c instanceof BiFunction ? (BiFunction<String, Object[], Object>) c : null;
	}

	private static Object call(String name, Object... args) {
		BiFunction<String, Object[], Object> c = control();
		if (c == null) {
			if (name.equals("stop")) {
				return null;
			}
			throw new IllegalStateException("stub server is not running");
		}
		return c.apply(name, args);
	}

	private Object command(String name, Object[] args) {
		try {
			return apply(name, args);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private Object apply(String name, Object[] args) throws JSONException {
		synchronized (this) {
			switch (name) {
			case "stop":
				synchronized (System.getProperties()) {
					close();
					System.getProperties().remove(CONTROL);
				}
				return null;
			case "reset":
				data.reload();
				return null;
			case "grantPass":
				data.passes.add((String) args[0]);
				return null;
			case "setAdultVerified":
				if ((Boolean) args[1]) {
					data.adults.add((String) args[0]);
				} else {
					data.adults.remove((String) args[0]);
				}
				return null;
			case "setAppVersion":
				data.home.put("appVer", args[0]).put("updateGb", args[1]);
				return null;
			case "setStartNotice":
				data.home.put("startNotice", args[1] == null ? JSONObject.NULL
						: new JSONObject().put("title", args[0]).put("contents", args[1]).put("buttonType", args[2])
								.put("noticeSeq", String.valueOf(System.currentTimeMillis() / 1000)));
				return null;
			case "setPlayerAd":
				data.ads.put("playerAd", (Boolean) args[0]);
				return null;
			case "setSdkAdError":
				data.ads.getJSONObject((String) args[0]).put("error_code", args[1]);
				return null;
			case "received":
				java.util.List<String> out = new java.util.ArrayList<>();
				for (JSONObject o : data.received) {
					if (o.optString("kind").equals(args[0])) {
						out.add(o.toString());
					}
				}
				return out;
			case "pushIds":
				return new java.util.ArrayList<>(data.pushIds);
			default:
				throw new IllegalArgumentException("unknown switch " + name);
			}
		}
	}

	// ---- serving ----

	private void listen() throws IOException {
		for (String area : AREAS) {
			try {
				Class.forName("stubserver." + area).getDeclaredMethod("register", StubServer.class).invoke(null, this);
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException("area " + area + ": " + e, e);
			}
		}
		pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "stub-server");
			t.setDaemon(true);
			return t;
		});
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
		http.createContext("/", this::exchange);
		http.setExecutor(pool);
		http.start();
		String store = System.getProperty("stub.keystore");
		if (store != null && new java.io.File(store).isFile()) {
			try {
				char[] pw = "changeit".toCharArray();
				KeyStore ks = KeyStore.getInstance("PKCS12");
				try (FileInputStream in = new FileInputStream(store)) {
					ks.load(in, pw);
				}
				KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
				kmf.init(ks, pw);
				SSLContext ssl = SSLContext.getInstance("TLS");
				ssl.init(kmf.getKeyManagers(), null, null);
				https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
				https.setHttpsConfigurator(new HttpsConfigurator(ssl));
				https.createContext("/", this::exchange);
				https.setExecutor(pool);
				https.start();
			} catch (IOException e) {
				throw e;
			} catch (Exception e) {
				throw new IOException("TLS set-up failed: " + e, e);
			}
		} else {
			System.err.println("stub server: no key store (system property stub.keystore), HTTPS is off");
		}
	}

	private void close() {
		if (http != null) {
			http.stop(0);
		}
		if (https != null) {
			https.stop(0);
		}
		if (pool != null) {
			pool.shutdownNow();
		}
	}

	private void exchange(HttpExchange ex) throws IOException {
		Resp resp;
		try {
			Req r = new Req(ex, data);
			Route route = routes.get(r.host + r.path);
			if (route == null) {
				route = routes.get(r.path);
			}
			if (route == null) {
				String best = null;
				for (String p : prefixes.keySet()) {
					if (r.path.startsWith(p) && (best == null || p.length() > best.length())) {
						best = p;
					}
				}
				route = best == null ? null : prefixes.get(best);
			}
			if (route == null) {
				resp = Resp.status(404, "no route for " + r.host + r.path);
			} else {
				Object out;
				synchronized (this) {
					r.user = data.userByAuthKey(r.param("auth_key"));
					out = route.handle(r);
				}
				resp = out instanceof Resp ? (Resp) out : out instanceof JSONObject ? Resp.json((JSONObject) out) : Resp.text(String.valueOf(out));
			}
		} catch (Exception e) {
			e.printStackTrace();
			resp = Resp.status(500, String.valueOf(e));
		}
		ex.getResponseHeaders().set("Content-Type", resp.type);
		ex.sendResponseHeaders(resp.status, resp.body.length == 0 ? -1 : resp.body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(resp.body);
		}
	}

	/** An answer with its own status, type or bytes. */
	public static class Resp {
		final int status;
		final String type;
		final byte[] body;

		Resp(int status, String type, byte[] body) {
			this.status = status;
			this.type = type;
			this.body = body;
		}

		static Resp json(JSONObject o) {
			return new Resp(200, "application/json; charset=UTF-8", o.toString().getBytes(StandardCharsets.UTF_8));
		}

		static Resp text(String s) {
			return new Resp(200, "text/plain; charset=UTF-8", s.getBytes(StandardCharsets.UTF_8));
		}

		static Resp status(int status, String s) {
			return new Resp(status, "text/plain; charset=UTF-8", s.getBytes(StandardCharsets.UTF_8));
		}

		static Resp bytes(String type, byte[] body) {
			return new Resp(200, type, body);
		}
	}

	/** Runs the server until the process is killed (manual checks: java -cp ... stubserver.StubServer). */
	public static void main(String[] args) throws Exception {
		start();
		System.out.println("stub server up, data in " + new Data().dir.getAbsolutePath());
		Thread.currentThread().join();
	}
}
