/*
 * Tests ServiceDispatch requests against an in-process com.sun HttpServer bound to a free port on
 * 127.0.0.1. The /echo handler returns a JSON record of the method, raw query, body, Content-Type
 * and User-Agent it received, so each test can read back exactly what the dispatch sent. /missing
 * answers 404. Asynchronous calls report to a listener that records the dispatch and whether it
 * ran on the main looper, and await pumps that looper until the record appears.
 * Util.playerAdCheckRequest and HtmlStringToString are checked on their own.
 */
package com.ralnomex.elverel.httpclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.ralnomex.elverel.util.Util;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

/**
 * The dispatch against a small HTTP server of the test's own on 127.0.0.1; and the response
 * pre-filter HtmlStringToString.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceDispatchTest {

	private HttpServer server;
	private String base;
	private Context context;

	@Before
	public void setUp() throws Exception {
		context = RuntimeEnvironment.getApplication();
		// Port 0 lets the system pick a free port, and base is built from the real port after
		// start.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// answers with what it received, as JSON
		server.createContext("/echo", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws java.io.IOException {
				InputStream in = ex.getRequestBody();
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				byte[] buf = new byte[1024];
				int n;
				while ((n = in.read(buf)) != -1) bos.write(buf, 0, n);
				JSONObject o = new JSONObject();
				try {
					o.put("method", ex.getRequestMethod());
					o.put("query", ex.getRequestURI().getRawQuery());
					o.put("body", new String(bos.toByteArray(), StandardCharsets.UTF_8));
					o.put("type", ex.getRequestHeaders().getFirst("Content-Type"));
					o.put("agent", ex.getRequestHeaders().getFirst("User-Agent"));
				} catch (Exception e) {
					// JSONObject.put declares the checked JSONException, which handle may not
					// throw, so it is wrapped in an IOException.
					throw new java.io.IOException(e);
				}
				send(ex, 200, o.toString());
			}
		});
		server.createContext("/missing", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws java.io.IOException {
				send(ex, 404, "{\"status\":\"404\"}");
			}
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	private static void send(HttpExchange ex, int status, String body) throws java.io.IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		// The length passed is the byte count, not the character count, so multi-byte UTF-8 text
		// is not cut short in a fixed-length response.
		ex.sendResponseHeaders(status, bytes.length);
		OutputStream os = ex.getResponseBody();
		os.write(bytes);
		os.close();
	}

	/** Idles the main looper until the listener has run. */
	private static IServiceDispatch await(final IServiceDispatch[] received) throws InterruptedException {
		// The wait gives up after 10 s. Idling runs any listener call posted to the main looper,
		// and the short sleep lets background work progress between idles.
		long end = System.currentTimeMillis() + 10000;
		while (received[0] == null && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertTrue("listener not called", received[0] != null);
		return received[0];
	}

	private static ServiceDispatch.OnResponseListener recorder(final IServiceDispatch[] received,
			final boolean[] onMain) {
		return new ServiceDispatch.OnResponseListener() {
			@Override
			public void onResponseReceived(IServiceDispatch dispatch) {
				// The flag is set before received[0], so once await sees the dispatch the flag is
				// already valid.
				onMain[0] = Looper.myLooper() == Looper.getMainLooper();
				received[0] = dispatch;
			}
		};
	}

	@Test
	public void asyncGetSendsParamsInQueryAndAnswersOnMainThread() throws Exception {
		IServiceDispatch dispatch = ServiceFactory.getInstance().createDispatch();
		dispatch.setURLParam("elverelId", "12");
		dispatch.setURLParam("title", "a&b =한글");
		// One-element arrays let the anonymous listener hand its results back to the test.
		IServiceDispatch[] received = new IServiceDispatch[1];
		boolean[] onMain = new boolean[1];
		dispatch.doAsyncExecuteGet(context, recorder(received, onMain), base + "/echo");

		assertSame(dispatch, await(received));
		assertTrue(onMain[0]);
		JSONObject o = new JSONObject(dispatch.getResponseString());
		assertEquals("GET", o.getString("method"));
		String query = o.getString("query");
		assertTrue(query, query.startsWith("elverelId=12&title="));
		// The title carries &, a space, = and non-ASCII text, so decoding the raw query back to
		// the original shows each was percent-encoded as UTF-8.
		assertEquals("a&b =한글", URLDecoder.decode(query.substring(query.indexOf("title=") + 6), "UTF-8"));
		assertTrue(o.getString("agent"), o.getString("agent").contains(context.getPackageName()));
	}

	@Test
	public void asyncPostSendsFormBody() throws Exception {
		IServiceDispatch dispatch = ServiceFactory.getInstance().createDispatch();
		dispatch.setURLParam("id", "user");
		// A null value goes out as an empty one, giving "auth_key=" in the body.
		dispatch.setURLParam("auth_key", null);
		IServiceDispatch[] received = new IServiceDispatch[1];
		dispatch.doAsyncExecutePost(context, recorder(received, new boolean[1]), base + "/echo");

		JSONObject o = new JSONObject(await(received).getResponseString());
		assertEquals("POST", o.getString("method"));
		// On POST the parameters travel only in the body; a null raw query means the URL carried
		// none.
		assertTrue(o.isNull("query"));
		assertEquals("id=user&auth_key=", o.getString("body"));
		assertTrue(o.getString("type").startsWith("application/x-www-form-urlencoded"));
	}

	@Test
	public void syncGetAppendsToExistingQuery() throws Exception {
		IServiceDispatch dispatch = ServiceFactory.getInstance().createDispatch();
		dispatch.setURLParam("b", "2");
		dispatch.doSyncExecuteGet(context, base + "/echo?a=1");
		// The parameters are added after the URL's own query with &, so a=1 stays first.
		assertEquals("a=1&b=2", new JSONObject(dispatch.getResponseString()).getString("query"));
	}

	@Test
	public void failuresGiveNullAndStillCallTheListener() throws Exception {
		IServiceDispatch dispatch = ServiceFactory.getInstance().createDispatch();
		IServiceDispatch[] received = new IServiceDispatch[1];
		dispatch.doAsyncExecuteGet(context, recorder(received, new boolean[1]), base + "/missing");
		assertNull(await(received).getResponseString());

		// a second request on the same dispatch forgets the first answer
		dispatch.doSyncExecuteGet(context, base + "/echo");
		assertFalse(dispatch.getResponseString() == null);
		// Once the server is stopped the next request cannot connect, and that failure must also
		// leave the response null.
		server.stop(0);
		dispatch.doSyncExecuteGet(context, base + "/echo");
		assertNull(dispatch.getResponseString());
	}

	@Test
	public void playerAdCheckRequestReturnsBodyOrNull() throws Exception {
		assertEquals("GET", new JSONObject(Util.playerAdCheckRequest(base + "/echo")).getString("method"));
		assertNull(Util.playerAdCheckRequest(base + "/missing"));
	}

	@Test
	public void htmlStringToStringUnescapesOnce() throws Exception {
		assertNull(ServiceFactory.HtmlStringToString(null));
		// The named references &quot;, &lt;, &gt;, &amp;, &apos; and the numeric &#39; each become
		// their character.
		assertEquals("{\"a\":\"<b> & 'c'\"}",
				ServiceFactory.HtmlStringToString("{&quot;a&quot;:&quot;&lt;b&gt; &amp; &#39;c&apos;&quot;}"));
		// one pass: an escaped reference stays a reference
		assertEquals("&lt; &#65; A A é", ServiceFactory.HtmlStringToString("&amp;lt; &amp;#65; &#65; &#x41; &#233;"));
		// what is not a known reference is left alone
		assertEquals("a & b &unknown; &#zz; x&y", ServiceFactory.HtmlStringToString("a & b &unknown; &#zz; x&y"));
		// The trailing newline must not keep the result from parsing as JSON.
		assertEquals("v", new JSONObject(ServiceFactory.HtmlStringToString("{&quot;k&quot;:&quot;v&quot;}\n")).getString("k"));
	}
}
