/*
 * Checks the Program tab: the on-air and ended program lists loaded from the stub server, the
 * hidden "more" footer, opening a program page from a row, and the empty view when the server does
 * not answer. listAfter polls the main activity's list layout for a new list after each tab
 * switch, and titles reads each row's title through the adapter.
 */
package com.ralnomex.elverel.program;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnomex.elverel.AppHost;
import com.ralnomex.elverel.R;
import com.ralnomex.elverel.list.ProgramListView;
import com.ralnomex.elverel.main.MainActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The Program tab: on-air and ended programs from the server, a row opens the program page. */
@RunWith(RobolectricTestRunner.class)
public class ProgramFragmentTest {
	/**
	 * Set by each test before listAfter, which polls this activity.
	 */
	private MainActivity main;

	@Test
	public void listsOnAirAndEndedProgramsAndOpensOne() {
		main = AppHost.start();
		main.findViewById(R.id.main_footer_menu_btn_program).performClick();
		// null accepts the first list that appears after the footer tab is clicked.
		ProgramListView onAir = listAfter(null);
		assertEquals(Arrays.asList("Star Stage", "Night Talk", "Dance Rivals", "Kitchen Duel", "Weekly Countdown"), titles(onAir));
		// the on-air list has no total, so no "more"
		assertEquals(View.GONE, onAir.findViewById(R.id.item_list_footer_btn).getVisibility());

		main.findViewById(R.id.program_btn_offair).performClick();
		// Passing the on-air list makes the wait end only when the ended list has replaced it.
		ProgramListView ended = listAfter(onAir);
		assertEquals(Arrays.asList("Road Songs", "Idol Diary"), titles(ended));
		assertEquals(View.GONE, ended.findViewById(R.id.item_list_footer_btn).getVisibility());

		row(ended, 1).findViewById(R.id.program_list_ly).performClick();
		// Reads the intent with ProgramDetailActivityTest.started, which skips unrelated launches
		// such as ads.
		assertEquals("P106", ProgramDetailActivityTest.started(ProgramDetailActivity.class).getStringExtra("program_id"));
	}

	@Test
	public void noAnswerShowsTheEmptyList() {
		main = AppHost.start();
		// Stops the stub server so the list request fails; the finally block restarts it so later
		// tests have a server.
		StubServer.stop();
		try {
			main.findViewById(R.id.main_footer_menu_btn_program).performClick();
			// The layout is checked for null first, because the Program tab's views may not exist
			// yet when polling starts.
			AppHost.idleUntil("empty list", () -> main.findViewById(R.id.program_list_layout) != null
					&& main.findViewById(R.id.no_list_layout).getVisibility() == View.VISIBLE);
			assertEquals(0, ((ViewGroup) main.findViewById(R.id.program_list_layout)).getChildCount());
		} finally {
			StubServer.start();
		}
	}

	private ProgramListView listAfter(final ListView previous) {
		final ProgramListView[] found = new ProgramListView[1];
		AppHost.idleUntil("program list", () -> {
			ViewGroup layout = (ViewGroup) main.findViewById(R.id.program_list_layout);
			// Accepts only child 0 of the layout and treats a missing or empty layout as not found
			// yet.
			found[0] = layout == null || layout.getChildCount() == 0 ? null : (ProgramListView) layout.getChildAt(0);
			return found[0] != null && found[0] != previous;
		});
		return found[0];
	}

	private static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	private static List<String> titles(ListView list) {
		List<String> out = new ArrayList<>();
		// The limit leaves out footer views, so only program rows are read.
		for (int i = 0; i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
			out.add(((TextView) row(list, i).findViewById(R.id.program_list_title)).getText().toString());
		}
		return out;
	}
}
