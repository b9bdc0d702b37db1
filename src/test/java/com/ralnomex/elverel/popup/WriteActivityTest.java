/*
 * Exercises WriteActivity from three comment pages: a multicam clip, a poll and a video. A gallery
 * pick is simulated in three steps. The Gallery provider is registered under the media store
 * authority, a PNG is copied from the stub data dir into the app's files, and a media-store uri is
 * returned for the chosen id. pickFromGallery answers the screen's ACTION_PICK with that uri.
 * register types the text, presses register, and hands WriteActivity's result back to the page by
 * hand. The CommentPages helpers then read the reloaded list, find rows and check alerts. The
 * tests cover a comment with an uploaded photo, empty and blank text, editing and deleting one's
 * own comment, and a refused upload.
 */
package com.ralnomex.elverel.popup;

import static com.ralnomex.elverel.list.CommentPages.alert;
import static com.ralnomex.elverel.list.CommentPages.comments;
import static com.ralnomex.elverel.list.CommentPages.confirm;
import static com.ralnomex.elverel.list.CommentPages.row;
import static com.ralnomex.elverel.list.CommentPages.rows;
import static com.ralnomex.elverel.list.CommentPages.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;

import com.ralnomex.elverel.AppHost;
import com.ralnomex.elverel.PhotoViewerActivity;
import com.ralnomex.elverel.R;
import com.ralnomex.elverel.data.CommentData;
import com.ralnomex.elverel.list.CommentPages;
import com.ralnomex.elverel.list.CommentsListView;
import com.ralnomex.elverel.main.MainActivity;
import com.ralnomex.elverel.video.VideoDetailActivity;
import com.ralnomex.elverel.video.VideoDetailElverelActivity;
import com.ralnomex.elverel.vote.LetsVoteDetailActivity;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** Writing, editing and deleting comments through WriteActivity, with a photo from the gallery. */
@RunWith(RobolectricTestRunner.class)
public class WriteActivityTest {

	/** The device's media store as far as a gallery pick needs it: image ids and their files. */
	public static class Gallery extends ContentProvider {
		/**
		 * Maps image id to absolute file path. It is static so that galleryImage's entries are
		 * seen by whatever Gallery instance Robolectric creates, and nothing here ever clears it.
		 */
		static final Map<String, String> FILES = new HashMap<>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			String id = args != null && args.length > 0 ? args[0] : uri.getLastPathSegment();
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA });
			// An unknown id returns an empty cursor with both columns, never null.
			if (FILES.containsKey(id)) {
				cursor.addRow(new Object[] { id, FILES.get(id) });
			}
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			// Every uri reports image/png, the only kind of file galleryImage copies in.
			return "image/png";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** A real image in the app's files dir, in the gallery under that id; returns the picked item's uri. */
	static Uri galleryImage(Activity activity, String id, File file) throws Exception {
		// The stub.data system property overrides the stubs/data dir. Files.copy throws if the
		// target already exists, so each call needs a new file.
		Files.copy(new File(System.getProperty("stub.data", "stubs/data"), "img/green.png").toPath(), file.toPath());
		// With the provider registered under MediaStore.AUTHORITY, queries on media-store uris
		// reach Gallery.
		Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
		Gallery.FILES.put(id, file.getAbsolutePath());
		// The returned uri ends in the id, which is the segment query falls back to when given no
		// arguments.
		return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
	}

	/** Opens the writing screen that the page started. */
	static WriteActivity writer(Activity page, int button) {
		page.findViewById(button).performClick();
		return AppHost.follow(WriteActivity.class);
	}

	/** Presses register and hands the result back to the page, as the system does. */
	static void register(Activity page, WriteActivity write, String text) {
		((EditText) write.findViewById(R.id.popup_write_editbox)).setText(text);
		write.findViewById(R.id.popup_write_btn_register).performClick();
		assertTrue(write.isFinishing());
		// receiveResult finds the page's pending request by the intent that started the write
		// screen, then passes on the code and data WriteActivity set.
		shadowOf(page).receiveResult(write.getIntent(), shadowOf(write).getResultCode(), shadowOf(write).getResultIntent());
	}

	static void pickFromGallery(WriteActivity write, Uri picked) {
		write.findViewById(R.id.popup_write_btn_photo).performClick();
		// The next started intent must be ACTION_PICK, so popup_btn0 of the photo dialog is the
		// gallery choice.
		ShadowDialog.getLatestDialog().findViewById(R.id.popup_btn0).performClick();
		Intent pick = shadowOf(write).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// The pick is answered with RESULT_OK and the item uri as data, as a gallery app would
		// return it.
		shadowOf(write).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
	}

	@Test
	public void writesACommentWithAPhotoThatComesBackInTheList() throws Exception {
		MainActivity main = AppHost.start();
		AppHost.login(main, "tester1", "pass1234");
		VideoDetailElverelActivity page = CommentPages.multicam(main, "301");
		// This first list is kept and passed to comments after registering, as the list to compare
		// the reload against.
		CommentsListView before = comments(page, null);
		WriteActivity write = writer(page, R.id.video_detail_txt_write);
		File photo = new File(write.getFilesDir(), "stage.png");
		pickFromGallery(write, galleryImage(write, "7", photo));
		// The upload happens when the photo is picked, before register. The photo layout turning
		// visible shows it has finished.
		AppHost.idleUntil("the uploaded photo", () -> write.findViewById(R.id.popup_write_add_photo_layout).getVisibility() == View.VISIBLE);
		register(page, write, "Angle 5 at the chorus!");

		CommentsListView list = comments(page, before);
		// The new comment must appear between the two existing ones, in this order.
		assertTrue(rows(list), rows(list).contains("|2:Angle 3 is the best.|3:Angle 5 at the chorus!|3:More multicam please.|"));
		View row = row(list, 3, "Angle 5 at the chorus!");
		assertEquals("Kim Tester", text(row, R.id.main_video_comment_list_txt_username));
		assertEquals(View.VISIBLE, row.findViewById(R.id.comment_list_image).getVisibility());
		String image = ((CommentData.NormalComment) CommentPages.item(list, 3, "Angle 5 at the chorus!")).IMAGE_URL;
		try (InputStream in = new URL(image).openStream()) {
			// The bytes served at the comment's image URL must equal the picked file, proving the
			// upload itself is returned.
			assertArrayEquals(Files.readAllBytes(photo.toPath()), in.readAllBytes());
		}
		row.findViewById(R.id.comment_list_image).performClick();
		Intent viewer = AppHost.nextStarted();
		assertEquals(PhotoViewerActivity.class.getName(), viewer.getComponent().getClassName());
		// Tapping the image opens the photo viewer with that same URL.
		assertEquals(image, viewer.getStringExtra("PhotoViewerActivity.PHOTO_CURURL"));
	}

	@Test
	public void anEmptyCommentIsNotSentAndABlankOneGetsTheServersMessage() {
		MainActivity main = AppHost.start();
		AppHost.login(main, "tester1", "pass1234");
		LetsVoteDetailActivity page = CommentPages.poll(main, "401");
		comments(page, null);
		WriteActivity write = writer(page, R.id.letsvote_detail_txt_write);
		write.findViewById(R.id.popup_write_btn_register).performClick();
		// With an empty box, register keeps the screen open.
		assertFalse(write.isFinishing());

		register(page, write, "   ");
		// Three spaces get past the screen's own check, so the page sends them and shows the
		// server's rejection as an alert.
		alert("내용을 입력해 주세요.");
	}

	@Test
	public void editsAndDeletesOnesOwnComment() {
		MainActivity main = AppHost.start();
		AppHost.login(main, "tester1", "pass1234");
		VideoDetailActivity page = CommentPages.video(main, "V2001");
		CommentsListView list = comments(page, null);
		row(list, 3, "The camera work is nice.").findViewById(R.id.main_video_comment_list_btn_edit).performClick();
		WriteActivity write = AppHost.follow(WriteActivity.class);
		assertEquals("The camera work is nice.", text(write.getWindow().getDecorView(), R.id.popup_write_editbox));
		// Editing opens the screen prefilled with the comment and the register button relabelled.
		assertEquals("수정", text(write.getWindow().getDecorView(), R.id.popup_write_btn_register));
		register(page, write, "The camera work is superb.");
		CommentsListView edited = comments(page, list);
		assertTrue(rows(edited), rows(edited).contains("|3:The camera work is superb.|"));

		row(edited, 3, "The camera work is superb.").findViewById(R.id.main_video_comment_list_btn_delete).performClick();
		confirm("삭제 하시겠습니까?");
		CommentsListView left = comments(page, edited);
		assertFalse(rows(left), rows(left).contains("The camera work"));
		// After the delete is confirmed, the reloaded list no longer holds the comment and the
		// page count shows 2.
		assertEquals("2", text(page.getWindow().getDecorView(), R.id.video_detail_list_count));
	}

	@Test
	public void aRefusedUploadAttachesNothing() throws Exception {
		MainActivity main = AppHost.start();
		AppHost.login(main, "tester1", "pass1234");
		VideoDetailElverelActivity page = CommentPages.multicam(main, "302");
		comments(page, null);
		WriteActivity write = writer(page, R.id.video_detail_btn_write);
		// Resetting the stub server drops the login session, so the upload triggered by the pick
		// is refused.
		StubServer.reset(); // the server forgot the session
		pickFromGallery(write, galleryImage(write, "8", new File(write.getFilesDir(), "late.png")));
		alert("데이터를 정상적으로 처리하지 못하였습니다.");
		// After the refusal the photo layout stays hidden.
		assertEquals(View.GONE, write.findViewById(R.id.popup_write_add_photo_layout).getVisibility());
		((EditText) write.findViewById(R.id.popup_write_editbox)).setText("No photo after all.");
		write.findViewById(R.id.popup_write_btn_register).performClick();
		// With nothing uploaded, the register result carries no file extra.
		assertNull(shadowOf(write).getResultIntent().getParcelableExtra(WriteActivity.FILE_RESULT_EXTRA));
	}
}
