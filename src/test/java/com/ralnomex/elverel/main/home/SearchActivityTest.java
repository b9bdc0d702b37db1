/*
 * Drives SearchActivity from the main header and checks suggestions while typing, results by
 * category, the empty keyword and the no-result view. waitForList idles until the results layout
 * holds a list of the wanted type with the wanted number of rows. Each step waits on its own list
 * type and count, because the layout's content is swapped as answers arrive.
 */
package com.ralnomex.elverel.main.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnomex.elverel.AppHost;
import com.ralnomex.elverel.R;
import com.ralnomex.elverel.list.SearchListView;
import com.ralnomex.elverel.list.SuggestKeyWordListView;
import com.ralnomex.elverel.list.VideoElverelListView;
import com.ralnomex.elverel.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Search: suggestions while typing, results of the server's data by keyword, an empty keyword. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

	@Test
	public void suggestionsResultsEmptyKeywordAndNoResult() {
		MainActivity main = AppHost.start();
		main.findViewById(R.id.main_btn_search).performClick();
		SearchActivity search = AppHost.follow(SearchActivity.class);
		LinearLayout results = (LinearLayout) search.findViewById(R.id.search_list_layout);
		EditText input = (EditText) search.findViewById(R.id.search_edit_text);

		// Setting the text is enough to request suggestions.
		input.setText("lantern");
		ListView suggestions = waitForList(results, SuggestKeyWordListView.class, 8);
		View first = suggestions.getAdapter().getView(0, null, suggestions);
		assertEquals("The Lanterns", ((TextView) first.findViewById(R.id.suggest_keyword)).getText().toString());

		// a suggestion fills the input and searches the clips (its own suggestions answer first)
		suggestions.performItemClick(first, 0, 0);
		assertEquals("The Lanterns", input.getText().toString());
		ListView clips = waitForList(results, SearchListView.class, 4);
		assertEquals("Clip 14 - The Lanterns", ((TextView) clips.getAdapter().getView(0, null, clips).findViewById(R.id.search_list_title))
				.getText().toString());
		// search_btn_5 switches the results to the elverel list for the same keyword.
		search.findViewById(R.id.search_btn_5).performClick();
		ListView multicam = waitForList(results, VideoElverelListView.class, 1);
		assertEquals("Lantern Light", ((TextView) multicam.getAdapter().getView(0, null, multicam).findViewById(R.id.video_list_title))
				.getText().toString());

		// an empty keyword: no suggestions, and the search button sends nothing
		search.findViewById(R.id.search_btn_delete_text).performClick();
		waitForList(results, SuggestKeyWordListView.class, 0);
		search.findViewById(R.id.search_btn).performClick();
		// The condition is true at once; the call only idles the looper before nothing is checked
		// to have changed.
		AppHost.idleUntil("answers", () -> true);
		// Still just the (empty) suggestions list: no result list was added, and the no-result
		// view stays hidden.
		assertEquals(1, results.getChildCount());
		assertTrue(results.getChildAt(0) instanceof SuggestKeyWordListView);
		assertEquals(View.GONE, search.findViewById(R.id.no_list_layout).getVisibility());

		// nothing found: the no-result view
		search.findViewById(R.id.search_btn_0).performClick();
		input.setText("zzz");
		search.findViewById(R.id.search_btn).performClick();
		AppHost.idleUntil("no result", () -> search.findViewById(R.id.no_list_layout).getVisibility() == View.VISIBLE);
	}

	private static ListView waitForList(final LinearLayout layout, final Class<? extends ListView> type, final int rows) {
		final ListView[] found = new ListView[1];
		AppHost.idleUntil(rows + " rows in a " + type.getSimpleName(), () -> {
			// Reset on each pass, so a list that was removed from the layout isn't returned.
			found[0] = null;
			for (int i = 0; i < layout.getChildCount(); i++) {
				View v = layout.getChildAt(i);
				// Keeps the last child of the type that has an adapter.
				found[0] = type.isInstance(v) && ((ListView) v).getAdapter() != null ? (ListView) v : found[0];
			}
			// Footer views are excluded, so rows counts data rows only.
			return found[0] != null && found[0].getAdapter().getCount() - found[0].getFooterViewsCount() == rows;
		});
		return found[0];
	}
}
