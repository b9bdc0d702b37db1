/*
 * Checks how HttpParameters builds query strings and how it packs file paths into multipart
 * values.
 */
package com.ralnomex.elverel.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The request parameters that every server call is built from. */
@RunWith(RobolectricTestRunner.class)
public class HttpParametersTest {

	@Test
	public void valuesAreEncodedInOrderAndJoinAnExistingQuery() throws Exception {
		HttpParameters params = new HttpParameters();
		params.addParams("keyword", "a b&c");
		params.addParams("page", "1");
		params.addParams("page", "2");
		// A space becomes "+" and "&" becomes "%26". A repeated name is kept twice, in the order
		// it was added.
		assertEquals("http://h.example/list?keyword=a+b%26c&page=1&page=2", params.convertParamsToUrl("http://h.example/list"));
		// An existing query is extended with "&" rather than a second "?".
		assertEquals("http://h.example/list?x=1&keyword=a+b%26c&page=1&page=2", params.convertParamsToUrl("http://h.example/list?x=1"));
		assertEquals("http://h.example/list", new HttpParameters().convertParamsToUrl("http://h.example/list"));
	}

	@Test(expected = Exception.class)
	public void aUrlWithoutSchemeIsRefused() throws Exception {
		HttpParameters params = new HttpParameters();
		params.addParams("a", "1");
		// A URL with no scheme makes convertParamsToUrl throw.
		params.convertParamsToUrl("h.example/list");
	}

	@Test
	public void removeTakesOnlyTheFirstOfAName() throws Exception {
		HttpParameters params = new HttpParameters();
		params.addParams("page", "1");
		params.addParams("page", "2");
		// A null value removes only the first "page", so "page=2" remains.
		params.removeParams("page", null);
		assertEquals("http://h.example/?page=2", params.convertParamsToUrl("http://h.example/"));
	}

	@Test
	public void multipartFileValuesCarryTheirPath() {
		String value = HttpParameters.urlContentOfValue("/data/a.jpg");
		// The path is appended right after MUTIPART_CONTENT_URI, and pathContentOfValue returns it
		// unchanged; with nothing after the prefix it returns null.
		assertEquals(HttpParameters.MUTIPART_CONTENT_URI + "//data/a.jpg", value);
		assertEquals("//data/a.jpg", HttpParameters.pathContentOfValue(value));
		assertNull(HttpParameters.pathContentOfValue(HttpParameters.MUTIPART_CONTENT_URI));
	}
}
