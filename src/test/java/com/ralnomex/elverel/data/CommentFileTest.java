/*
 * Checks two behaviours of CommentFile under Robolectric. The download setters join base, folder
 * and name into the paths the assertions spell out, and an empty folder gives null. The action,
 * file name and download path come back unchanged after a write to and read from an Android
 * Parcel.
 */
package com.ralnomex.elverel.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The comment photo paths that the comment list downloads, and the photo handed between screens. */
@RunWith(RobolectricTestRunner.class)
public class CommentFileTest {

	@Test
	public void downloadPathsJoinTheirPartsOrAreNull() {
		CommentFile file = new CommentFile();
		file.setDownloadImagePath("http://img.example/", "comm", "a.jpg");
		file.setDownloadThumbPath("http://img.example/", "comm", "a_s.jpg");
		assertEquals("http://img.example/comm/a.jpg", file.mDownloadFilePath);
		assertEquals("http://img.example/comm/a_s.jpg", file.mDownloadThumbPath);

		file.setDownloadImagePath("http://img.example/", "", "a.jpg");
		assertNull(file.mDownloadFilePath);
	}

	@Test
	public void survivesAParcel() {
		CommentFile file = new CommentFile();
		file.mAction = CommentFile.ACTION_INSERT;
		file.mFileName = "a.jpg";
		file.setDownloadImagePath("http://img.example/", "comm", "a.jpg");
		Parcel parcel = Parcel.obtain();
		file.writeToParcel(parcel, 0);
		// The read has to start where the write began, so the position is rewound to 0 before
		// CREATOR reads the parcel.
		parcel.setDataPosition(0);
		CommentFile back = CommentFile.CREATOR.createFromParcel(parcel);
		assertEquals(CommentFile.ACTION_INSERT, back.mAction);
		assertEquals("a.jpg", back.mFileName);
		assertEquals("http://img.example/comm/a.jpg", back.mDownloadFilePath);
	}
}
