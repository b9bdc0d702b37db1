/*
 * Turns JSON arrays of comment records into typed comment objects that a caller can keep in one
 * ArrayList<CommentData> and tell apart by getCommentType(). Each nested class has its own static
 * parseArray. It walks the array, skips any element that is not a JSON object, and fills public
 * fields with optString/optInt defaults, so missing keys become "" or 0. BestComment reuses
 * NormalComment's fields and parsing steps and differs only in its type code. User name and
 * contents pass through Util.decodeSpecialChars, while other strings are kept as read.
 */
package com.ralnomex.elverel.data;

import com.ralnomex.elverel.util.Util;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class CommentData {

	/**
	 * Type codes returned by getCommentType; each nested class returns one fixed value from this
	 * set.
	 */
	public static final int	COMMENT_TYPE_NOTICE_ALL	= 0; // 전체 공지
	public static final int	COMMENT_TYPE_NOTICE		= 1;
	public static final int	COMMENT_TYPE_BEST		= 2;
	public static final int	COMMENT_TYPE_NORMAL		= 3;

	/**
	 * Values for NormalComment.SYMPATH_FLAG, chosen in parseArray from the "SympathyFlg" key.
	 */
	public static final int	NONE_STATUS				= 0;
	public static final int	LIKE_STATUS				= 1;
	public static final int	HATE_STATUS				= 2;

	/**
	 * Callers holding a mixed ArrayList<CommentData> branch on this value to learn which subclass,
	 * and so which fields, an element has.
	 */
	public abstract int getCommentType();

	/**
	 * Has the same fields and parsing as NoticeComment; only the type code it reports differs.
	 */
	public static class AllNoticeComment extends CommentData {
		public String	USER_NM;	// 작성자 닉네임
		public String	CONTENTS;	// 코멘트 내용
		public String	NOTICE_SEQ;	// 공지 SEQ
		public String	CREATE_DT;	// 생성 일자

		@Override
		public int getCommentType() {
			return COMMENT_TYPE_NOTICE_ALL;
		}

		/**
		 * Returns a new list and never null: it is empty when array is null or has no elements. An
		 * element that getJSONObject rejects is logged and skipped, so the result can be shorter
		 * than the input.
		 */
		public static ArrayList<CommentData> parseArray(JSONArray array) {
			ArrayList<CommentData> datas = new ArrayList<CommentData>();
			if (array != null) {
				for (int i = 0; i < array.length(); i++) {
					JSONObject jsonObject = null;
					try {
						jsonObject = array.getJSONObject(i);
					} catch (JSONException e) {
						// jsonObject stays null here, so the check below drops this element
						// instead of stopping the loop.
						e.printStackTrace();
					}

					if (jsonObject != null) {
						AllNoticeComment notice = new AllNoticeComment();
						notice.USER_NM = Util.decodeSpecialChars(jsonObject.optString("USER_NM", ""));
						notice.CONTENTS = Util.decodeSpecialChars(jsonObject.optString("CONTENTS", ""));
						// NOTICE_SEQ and CREATE_DT are stored raw, without the decoding applied to
						// the name and contents.
						notice.NOTICE_SEQ = jsonObject.optString("NOTICE_SEQ", "");
						notice.CREATE_DT = jsonObject.optString("CREATE_DT", "");

						datas.add(notice);
					}
				}
			}

			return datas;
		}
	}

	public static class NoticeComment extends CommentData {
		public String	USER_NM;	// 작성자 닉네임
		public String	CONTENTS;	// 코멘트 내용
		public String	NOTICE_SEQ;	// 공지 SEQ
		public String	CREATE_DT;	// 생성 일자

		@Override
		public int getCommentType() {
			return COMMENT_TYPE_NOTICE;
		}

		/**
		 * Same steps as AllNoticeComment.parseArray, but builds NoticeComment so the elements
		 * report COMMENT_TYPE_NOTICE.
		 */
		public static ArrayList<CommentData> parseArray(JSONArray array) {
			ArrayList<CommentData> datas = new ArrayList<CommentData>();
			if (array != null) {
				for (int i = 0; i < array.length(); i++) {
					JSONObject jsonObject = null;
					try {
						jsonObject = array.getJSONObject(i);
					} catch (JSONException e) {
						e.printStackTrace();
					}

					if (jsonObject != null) {
						NoticeComment notice = new NoticeComment();
						notice.USER_NM = Util.decodeSpecialChars(jsonObject.optString("USER_NM", ""));
						notice.CONTENTS = Util.decodeSpecialChars(jsonObject.optString("CONTENTS", ""));
						notice.NOTICE_SEQ = jsonObject.optString("NOTICE_SEQ", "");
						notice.CREATE_DT = jsonObject.optString("CREATE_DT", "");

						datas.add(notice);
					}
				}
			}

			return datas;
		}
	}

	/**
	 * LIKE_CNT, HATE_CNT and SYMPATH_CNT default to 0 when absent, and SYMPATH_FLAG always holds
	 * one of the *_STATUS values after parsing.
	 */
	public static class NormalComment extends CommentData {
		public String	USER_ID;			// 작성자 ID
		public String	USER_NM;			// 작성자 닉네임
		public String	COMMENT_SEQ;		// 일반 코멘트 SEQ
		public String	CONTENTS;			// 코멘트 내용
		public String	IMAGE_SEQ;			// 이미지 SEQ
		public String	IMAGE_URL;			// 이미지 URL
		public int		LIKE_CNT;			// 좋아요 건수
		public int		HATE_CNT;			// 싫어요 건수
		public String	CREATE_DT;			// 등록 일자
		public int		SYMPATH_FLAG;		// 공감 선택
		public int		SYMPATH_CNT;		// 공감 건수

		@Override
		public int getCommentType() {
			return COMMENT_TYPE_NORMAL;
		}

		public static ArrayList<CommentData> parseArray(JSONArray array) {
			ArrayList<CommentData> datas = new ArrayList<CommentData>();
			if (array != null) {
				for (int i = 0; i < array.length(); i++) {
					JSONObject jsonObject = null;
					try {
						jsonObject = array.getJSONObject(i);
					} catch (JSONException e) {
						e.printStackTrace();
					}

					if (jsonObject != null) {
						NormalComment comment = new NormalComment();
						comment.USER_ID = jsonObject.optString("USER_ID", "");
						comment.USER_NM = Util.decodeSpecialChars(jsonObject.optString("USER_NM", ""));
						comment.CONTENTS = Util.decodeSpecialChars(jsonObject.optString("CONTENTS", ""));
						comment.COMMENT_SEQ = jsonObject.optString("COMMENT_SEQ", "");
						// The server keys MEDIA_SEQ and MEDIA_URL fill the IMAGE_SEQ and IMAGE_URL
						// fields.
						comment.IMAGE_SEQ = jsonObject.optString("MEDIA_SEQ", "");
						comment.IMAGE_URL = jsonObject.optString("MEDIA_URL", "");

						// optInt falls back to 0 when the key is absent or its value cannot be
						// read as a number.
						comment.LIKE_CNT = jsonObject.optInt("LIKE_CNT", 0);
						comment.HATE_CNT = jsonObject.optInt("HATE_CNT", 0);
						comment.CREATE_DT = jsonObject.optString("CREATE_DT", "");

						// Exact, case-sensitive match: "Y" gives LIKE_STATUS, "N" gives
						// HATE_STATUS, and anything else, such as a missing key or "y", gives
						// NONE_STATUS.
						String sympath_flag = jsonObject.optString("SympathyFlg", "");
						if (sympath_flag.equals("Y")) {
							comment.SYMPATH_FLAG = LIKE_STATUS;
						} else if (sympath_flag.equals("N")) {
							comment.SYMPATH_FLAG = HATE_STATUS;
						} else {
							comment.SYMPATH_FLAG = NONE_STATUS;
						}

						comment.SYMPATH_CNT = jsonObject.optInt("SympathyCnt", 0);

						datas.add(comment);
					}
				}
			}

			return datas;
		}
	}

	/**
	 * Inherits every NormalComment field; only the reported type code changes.
	 */
	public static class BestComment extends NormalComment {
		@Override
		public int getCommentType() {
			return COMMENT_TYPE_BEST;
		}

		/**
		 * Repeats NormalComment.parseArray field by field but constructs BestComment, so a change
		 * to one parser needs the same change in the other.
		 */
		public static ArrayList<CommentData> parseArray(JSONArray array) {
			ArrayList<CommentData> datas = new ArrayList<CommentData>();
			if (array != null) {
				for (int i = 0; i < array.length(); i++) {
					JSONObject jsonObject = null;
					try {
						jsonObject = array.getJSONObject(i);
					} catch (JSONException e) {
						e.printStackTrace();
					}

					if (jsonObject != null) {
						BestComment comment = new BestComment();
						comment.USER_ID = jsonObject.optString("USER_ID", "");
						comment.USER_NM = Util.decodeSpecialChars(jsonObject.optString("USER_NM", ""));
						comment.CONTENTS = Util.decodeSpecialChars(jsonObject.optString("CONTENTS", ""));
						comment.COMMENT_SEQ = jsonObject.optString("COMMENT_SEQ", "");
						comment.IMAGE_SEQ = jsonObject.optString("MEDIA_SEQ", "");
						comment.IMAGE_URL = jsonObject.optString("MEDIA_URL", "");

						comment.LIKE_CNT = jsonObject.optInt("LIKE_CNT", 0);
						comment.HATE_CNT = jsonObject.optInt("HATE_CNT", 0);
						comment.CREATE_DT = jsonObject.optString("CREATE_DT", "");

						String sympath_flag = jsonObject.optString("SympathyFlg", "");
						if (sympath_flag.equals("Y")) {
							comment.SYMPATH_FLAG = LIKE_STATUS;
						} else if (sympath_flag.equals("N")) {
							comment.SYMPATH_FLAG = HATE_STATUS;
						} else {
							comment.SYMPATH_FLAG = NONE_STATUS;
						}

						comment.SYMPATH_CNT = jsonObject.optInt("SympathyCnt", 0);

						datas.add(comment);
					}
				}
			}

			return datas;
		}
	}
}
