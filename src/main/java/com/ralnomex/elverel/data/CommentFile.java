/*
 * Describes one image attached to a comment: its server-side file names and folder, two download
 * paths built from them, and an action code. The setDownload*Path overloads either compose a path
 * from url, folder and name or store a prepared path. isEmpty reports whether either download path
 * is missing. Parcel write and read share one field order, with mAction last.
 */
package com.ralnomex.elverel.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class CommentFile implements Parcelable {
	/**
	 * Values for mAction. It starts at ACTION_NONE and is carried through parcels.
	 */
	public static final int			ACTION_NONE				= 0;
	public static final int			ACTION_INSERT			= 1;
	public static final int			ACTION_DELETE			= 2;

	public int						mAction					= ACTION_NONE;

	public String					mImageType;		// 0:일반,1:링크,2:파일명변경,3:폴더변경
	public String					mImageUrl;		// 타입 1:URL,2:새로운 파일명,3:새로운 폴더 위치
	public String					mFileName;		// 주 이미지 파일명
	public String					mFileThumbName;	// 팬 썸네일 이미지(S),슬라이드 이미지(M)
	public String					mFileSrcName;	// 원본 이미지(L)
	public String					mFileSize;
	public String					mFilePath;		// 이미지 위치 (MM, COMM)
	public String					mFileUrl;

	public String					mSeqImage;
	public String					mDownloadThumbPath;
	public String					mDownloadFilePath;

	public CommentFile() {
	}

	public CommentFile(Parcel in) {
		readFromParcel(in);
	}

	/**
	 * Download 용 이미지 path 를 조합
	 * 
	 * @param url
	 * @param filePath
	 * @param fileName
	 */
	public void setDownloadImagePath(String url, String filePath, String fileName) {
		// All three parts must be non-empty, or the path becomes null. No separator is added
		// between url and filePath, so url must already end with one: "base/", "COMM" and "a.jpg"
		// give "base/COMM/a.jpg".
		if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(filePath) && !TextUtils.isEmpty(fileName)) {
			mDownloadFilePath = String.format("%s%s/%s", url, filePath, fileName);
		} else {
			mDownloadFilePath = null;
		}
	}

	/**
	 * Download 용 thumbnail image path 를 조합
	 * 
	 * @param url
	 * @param filePath
	 * @param thumbName
	 */
	public void setDownloadThumbPath(String url, String filePath, String thumbName) {
		// Same rule and format as setDownloadImagePath, applied to the thumbnail name.
		if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(filePath) && !TextUtils.isEmpty(thumbName)) {
			mDownloadThumbPath = String.format("%s%s/%s", url, filePath, thumbName);
		} else {
			mDownloadThumbPath = null;
		}
	}

	/**
	 * Stores the path as given, with no checks; null or "" makes isEmpty return true.
	 */
	public void setDownloadImagePath(String path) {
		mDownloadFilePath = path;
	}

	public void setDownloadThumbPath(String path) {
		mDownloadThumbPath = path;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * True when either download path is null or "", so both paths must be set for the object to
	 * count as filled.
	 */
	public boolean isEmpty() {
		return TextUtils.isEmpty(mDownloadThumbPath) || TextUtils.isEmpty(mDownloadFilePath);
	}

	/**
	 * Resets the file fields and both download paths; mAction and mSeqImage keep their values.
	 */
	public void clear() {
		mImageType = null;		// 0:일반,1:링크,2:파일명변경,3:폴더변경
		mImageUrl = null;		// 타입 1:URL,2:새로운 파일명,3:새로운 폴더 위치
		mFileName = null;		// 주 이미지 파일명
		mFileThumbName = null;	// 팬 썸네일 이미지(S),슬라이드 이미지(M)
		mFileSrcName = null;	// 원본 이미지(L)
		mFileSize = null;
		mFilePath = null;		// 이미지 위치 (MM, COMM)
		mFileUrl = null;

		mDownloadThumbPath = null;
		mDownloadFilePath = null;
	}

	/**
	 * Order must match readFromParcel exactly, and mAction comes last as an int after ten strings.
	 */
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(mImageType);
		out.writeString(mImageUrl);
		out.writeString(mFileName);
		out.writeString(mFileThumbName);
		out.writeString(mFileSrcName);
		out.writeString(mFileSize);
		out.writeString(mFilePath);
		out.writeString(mFileUrl);

		out.writeString(mDownloadThumbPath);
		out.writeString(mDownloadFilePath);
		out.writeInt(mAction);
	}

	public void readFromParcel(Parcel in) {
		mImageType = in.readString();
		mImageUrl = in.readString();
		mFileName = in.readString();
		mFileThumbName = in.readString();
		mFileSrcName = in.readString();
		mFileSize = in.readString();
		mFilePath = in.readString();
		mFileUrl = in.readString();

		mDownloadThumbPath = in.readString();
		mDownloadFilePath = in.readString();
		mAction = in.readInt();
	}

	public static final Parcelable.Creator<CommentFile>	CREATOR	= new Parcelable.Creator<CommentFile>() {
																public CommentFile createFromParcel(Parcel in) {
																	return new CommentFile(in);
																}

																public CommentFile[] newArray(int size) {
																	return null;
																}
															};
}
