package com.ralnomex.elverel.list;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnomex.elverel.AppHost;
import com.ralnomex.elverel.R;
import com.ralnomex.elverel.data.CommentData;
import com.ralnomex.elverel.data.ElverelListData;
import com.ralnomex.elverel.data.VoteListDataObject;
import com.ralnomex.elverel.main.MainActivity;
import com.ralnomex.elverel.video.VideoDetailActivity;
import com.ralnomex.elverel.video.VideoDetailElverelActivity;
import com.ralnomex.elverel.video.VideoFragment;
import com.ralnomex.elverel.vote.LetsVoteDetailActivity;

import org.robolectric.shadows.ShadowDialog;

/**
 * The user's way to the comments of a video, a multicam clip and a poll (main screen, tab, row,
 * detail page, comment tab), and what the comment list shows. Test support only.
 */
public final class CommentPages {
	private CommentPages() {
	}

	/** Video tab, the clip's row, its page, the comment tab. */
	public static VideoDetailActivity video(MainActivity main, String videoId) {
		main.findViewById(R.id.main_footer_menu_btn_video).performClick();
		rowOf(main, videoId).findViewById(R.id.video_list_layout).performClick();
		VideoDetailActivity page = AppHost.follow(VideoDetailActivity.class);
		AppHost.idleUntil("the video page", () -> ((TextView) page.findViewById(R.id.video_detail_list_count)).length() > 0);
		return openTab(page);
	}

	/** Video tab, its multicam list, the clip's row, its page, the comment tab. */
	public static VideoDetailElverelActivity multicam(MainActivity main, String elverelId) {
		main.findViewById(R.id.main_footer_menu_btn_video).performClick();
		AppHost.idleUntil("the video tab", () -> main.findViewById(R.id.video_btn_5) != null);
		main.findViewById(R.id.video_btn_5).performClick();
		rowOf(main, elverelId).findViewById(R.id.video_list_layout).performClick();
		VideoDetailElverelActivity page = AppHost.follow(VideoDetailElverelActivity.class);
		AppHost.idleUntil("the multicam page", () -> shown(page, ListView.class) != null);
		return openTab(page);
	}

	/** Vote tab, the poll's title, its page (the comments are under the poll). */
	public static LetsVoteDetailActivity poll(MainActivity main, String voteSeq) {
		main.findViewById(R.id.main_footer_menu_btn_vote).performClick();
		View row = rowOf(main, voteSeq);
		clickTitle(row);
		LetsVoteDetailActivity page = AppHost.follow(LetsVoteDetailActivity.class);
		AppHost.idleUntil("the poll's comments", () -> shown(page, CommentsListView.class) != null);
		return page;
	}

	private static <T extends Activity> T openTab(T page) {
		page.findViewById(R.id.video_detail_btn_3).performClick();
		AppHost.idleUntil("the comment tab", () -> shown(page, CommentsListView.class) != null);
		return page;
	}

	/** The row of the item with that id in the tab's list, bound afresh by its adapter. */
	private static View rowOf(final MainActivity main, final String id) {
		final View[] row = new View[1];
		AppHost.idleUntil("the row of " + id, () -> {
			ListView list = shown(main, ListView.class);
			for (int i = 0; list != null && i < list.getAdapter().getCount(); i++) {
				Object item = list.getAdapter().getItem(i);
				if (item instanceof VideoFragment.VideoListData && id.equals(((VideoFragment.VideoListData) item).ID)
						|| item instanceof ElverelListData && id.equals(((ElverelListData) item).ELVEREL_ID)
						|| item instanceof VoteListDataObject && id.equals(((VoteListDataObject) item).VOTE_SEQ)) {
					row[0] = list.getAdapter().getView(i, null, list);
				}
			}
			return row[0] != null;
		});
		return row[0];
	}

	/** A poll row's title panel (its id differs by the poll's layout). */
	private static void clickTitle(View row) {
		for (int type = 1; type <= 9; type++) {
			int id = row.getResources().getIdentifier("letsvote_list_type" + type + "_ly", "id", row.getContext().getPackageName());
			if (id != 0 && row.findViewById(id) != null) {
				row.findViewById(id).performClick();
				return;
			}
		}
		throw new AssertionError("no title panel in the poll's row");
	}

	/** The first shown view of that class in the activity. */
	public static <V extends View> V shown(Activity activity, Class<V> type) {
		return find(activity.getWindow().getDecorView(), type);
	}

	private static <V extends View> V find(View v, Class<V> type) {
		if (type.isInstance(v) && v.isShown()) {
			return type.cast(v);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				V found = find(((ViewGroup) v).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The page's comment list; waits until it is a new one after a reload when old is given. */
	public static CommentsListView comments(Activity page, final CommentsListView old) {
		final CommentsListView[] list = new CommentsListView[1];
		AppHost.idleUntil("the comment list", () -> {
			list[0] = shown(page, CommentsListView.class);
			return list[0] != null && list[0] != old;
		});
		return list[0];
	}

	/** What the list shows, one entry a comment: "kind:text", kind 0 all-notice, 1 notice, 2 best, 3 normal. */
	public static String rows(ListView list) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			sb.append(sb.length() == 0 ? "" : "|").append(((CommentData) list.getAdapter().getItem(i)).getCommentType()).append(':')
					.append(((TextView) row.findViewById(R.id.main_video_comment_list_txt_content)).getText());
		}
		return sb.toString();
	}

	/** The row of the comment of that kind (2 best, 3 normal) and text, bound afresh by the list's adapter. */
	public static View row(ListView list, int kind, String contents) {
		return list.getAdapter().getView(indexOf(list, kind, contents), null, list);
	}

	/** The comment of that kind and text. */
	public static CommentData item(ListView list, int kind, String contents) {
		return (CommentData) list.getAdapter().getItem(indexOf(list, kind, contents));
	}

	private static int indexOf(ListView list, int kind, String contents) {
		for (int i = 0; i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (((CommentData) list.getAdapter().getItem(i)).getCommentType() == kind
					&& contents.equals(((TextView) row.findViewById(R.id.main_video_comment_list_txt_content)).getText().toString())) {
				return i;
			}
		}
		throw new AssertionError("no comment " + kind + ":" + contents + " in " + rows(list));
	}

	/** The list's "more" footer. */
	public static View footer(ListView list) {
		return list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
	}

	public static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** Waits for the app's alert with that message (and returns it). */
	public static Dialog alert(final String message) {
		AppHost.idleUntil("alert " + message, () -> {
			Dialog d = ShadowDialog.getLatestDialog();
			return d != null && d.isShowing() && d.findViewById(R.id.util_alert_message) != null
					&& message.equals(((TextView) d.findViewById(R.id.util_alert_message)).getText().toString());
		});
		return ShadowDialog.getLatestDialog();
	}

	/** Presses the left (confirming) button of the alert with that message. */
	public static void confirm(String message) {
		View button = alert(message).findViewById(R.id.util_alert_btn_left);
		assertTrue(button.isShown());
		button.performClick();
	}
}
