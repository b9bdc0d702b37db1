/*
 * Each public method maps one backend call to a host, a path and an ordered list of name/value
 * pairs, and starts it through HttpRequestTask, mostly via the private get and post helpers.
 * params builds the list for every call, so the login state and auth_key are read afresh each time
 * a request is made. The comment calls share helpers that put the type (vod, elverel or poll) into
 * the path, and insert and update add attachment fields through addFile. Image upload is the only
 * call that creates an HttpRequestTask instance, and it sends a multipart request.
 */
package com.ralnomex.elverel.constants;

import android.content.Context;

import com.ralnomex.elverel.ElverelApplication;
import com.ralnomex.elverel.data.CommentFile;
import com.ralnomex.elverel.login.LoginInfo;
import com.ralnomex.elverel.net.HttpParameters;
import com.ralnomex.elverel.net.HttpRequestTask;
import com.ralnomex.elverel.net.HttpRequestTask.HttpMultipartTask;
import com.ralnomex.elverel.net.HttpRequestTask.HttpTask;
import com.ralnomex.elverel.net.OnHttpRequestListener;

/**
 * Requests to the app's backend. The elverel API (multicam content, programs, polls, comments,
 * events) answers with "status", the media API (VOD, program info, TV, search, passes) with
 * "status_code", the like service with "resultCode". reqCode is handed through to the listener.
 * While a user is logged in every request also carries his auth_key.
 */
public class ConstantsAPI {
	public static final String HOST_ELVEREL = "http://api.elverel.example/api/v1";
	public static final String HOST_MEDIA = "http://api.media.example/api/v2";
	public static final String HOST_SERVICE = "http://api.service.example/api/v1";

	/** Name/value pairs in order, then auth_key when logged in. A null value is sent empty. */
	private static HttpParameters params(String... nameValues) {
		// A new list per request, so no parameter carries over from one call to the next.
		HttpParameters params = new HttpParameters();
		// Walks the pairs while both halves exist: for ("page", "2", "order") only page=2 is
		// added, and the trailing name without a value is dropped.
		for (int i = 0; i + 1 < nameValues.length; i += 2) {
			// A null value becomes the empty string, so requestProgramInfo with a null programId
			// sends pgmid with an empty value; a name is passed on unchanged.
			params.addParams(nameValues[i], nameValues[i + 1] == null ? "" : nameValues[i + 1]);
		}
		// With no preference object the key is taken as empty, which below means no auth_key is
		// sent.
		String authKey = ElverelApplication.preference == null ? "" : ElverelApplication.preference.getLoginAuthKey();
		// Login, a non-null key and a non-empty key must all hold, so a logged-in user with an
		// empty stored key sends no auth_key.
		if (LoginInfo.getInstance().isLogin() && authKey != null && authKey.length() > 0) {
			// auth_key follows the caller's pairs, but addFile and commentImageUpload append more
			// fields after it, so it is not always last.
			params.addParams("auth_key", authKey);
		}
		return params;
	}

	private static HttpTask get(Context ctx, int reqCode, String url, OnHttpRequestListener l, String... nameValues) {
		// get and post differ only in the HttpRequestTask method they call; both return the
		// running task to the caller.
		return HttpRequestTask.sendGetUrl(ctx, reqCode, url, params(nameValues), l);
	}

	private static HttpTask post(Context ctx, int reqCode, String url, OnHttpRequestListener l, String... nameValues) {
		return HttpRequestTask.sendPostUrl(ctx, reqCode, url, params(nameValues), l);
	}

	private static String str(int value) {
		// Decimal text, so page 0 is sent as "0" and a maxSeq of -1 as "-1".
		return String.valueOf(value);
	}

	// ---- home ----

	public static HttpTask requestHomeMain(Context ctx, int reqCode, OnHttpRequestListener l) {
		// No pairs of its own, so auth_key is the only parameter this request can carry.
		return get(ctx, reqCode, HOST_MEDIA + "/home/menunotice", l);
	}

	public static HttpTask requestHomeHot(Context ctx, int channelCd, OnHttpRequestListener l) {
		// channelCd is also passed as reqCode, so the listener sees the channel code as the
		// request code: channel 5 gives reqCode 5 and channelCd=5.
		return get(ctx, channelCd, HOST_MEDIA + "/home/hot", l, "channelCd", str(channelCd));
	}

	public static HttpTask requestElverelBannerInfo(Context ctx, int channelCd, OnHttpRequestListener l) {
		// As in requestHomeHot, channelCd doubles as reqCode, but the request goes to the elverel
		// host.
		return get(ctx, channelCd, HOST_ELVEREL + "/elverel/banner/info", l, "channelCd", str(channelCd));
	}

	// ---- programs ----

	public static HttpTask requestProgramOnAirList(Context ctx, int reqCode, OnHttpRequestListener l) {
		return get(ctx, reqCode, HOST_ELVEREL + "/program/onair/list", l);
	}

	public static HttpTask requestProgramOffAirList(Context ctx, int reqCode, int page, OnHttpRequestListener l) {
		// Paged by page number only, unlike the elverel content lists, which also send maxSeq.
		return get(ctx, reqCode, HOST_ELVEREL + "/program/offair/list", l, "page", str(page));
	}

	public static HttpTask requestProgramInfo(Context ctx, int reqCode, String programId, OnHttpRequestListener l) {
		// Program info and the program's lists below come from the media host, while the on-air
		// and off-air lists come from the elverel host.
		return get(ctx, reqCode, HOST_MEDIA + "/program/info", l, "pgmid", programId);
	}

	public static HttpTask requestProgramReplayList(Context ctx, int reqCode, String programId, String order, int page, OnHttpRequestListener l) {
		// Pairs go out in this order: pgmid, order, page, then auth_key when logged in.
		return get(ctx, reqCode, HOST_MEDIA + "/program/episodes", l, "pgmid", programId, "order", order, "page", str(page));
	}

	public static HttpTask requestProgramClipList(Context ctx, int reqCode, String programId, String clipTypeCd, String order, int page, OnHttpRequestListener l) {
		return get(ctx, reqCode, HOST_MEDIA + "/program/clips", l, "pgmid", programId, "clip_type_cd", clipTypeCd, "order", order, "page", str(page));
	}

	public static HttpTask requestProgramPhotoList(Context ctx, int reqCode, String programId, String photoType, int page, OnHttpRequestListener l) {
		return get(ctx, reqCode, HOST_MEDIA + "/program/photos", l, "pgmid", programId, "photo_type", photoType, "page", str(page));
	}

	// ---- VOD ----

	public static HttpTask requestVideoDetail(Context ctx, int reqCode, String videoId, OnHttpRequestListener l) {
		return get(ctx, reqCode, HOST_MEDIA + "/video/detail", l, "videoid", videoId);
	}

	public static HttpTask requestVideoPlayInfo(Context ctx, int reqCode, String userId, String mCode, String type, String videoId, String bitrate, String svc, OnHttpRequestListener l) {
		// Any of these six strings that is null is sent as an empty value, not left out.
		return get(ctx, reqCode, HOST_MEDIA + "/video/playinfo", l, "userid", userId, "mcode", mCode, "type", type, "videoid", videoId, "bitrate", bitrate, "svc", svc);
	}

	private static HttpTask videoList(Context ctx, int reqCode, String clipTypeCd, String order, int page, OnHttpRequestListener l) {
		// Every requestVideo...List below is this call with a fixed clip_type_cd string, which is
		// passed through as given.
		return get(ctx, reqCode, HOST_MEDIA + "/video/list", l, "clip_type_cd", clipTypeCd, "order", order, "page", str(page));
	}

	public static HttpTask requestVideoClipList(Context ctx, int reqCode, String order, int page, OnHttpRequestListener l) {
		// Sends code "2610"; the sibling methods differ only in this string.
		return videoList(ctx, reqCode, "2610", order, page, l);
	}

	public static HttpTask requestVideoPreViewList(Context ctx, int reqCode, String order, int page, OnHttpRequestListener l) {
		return videoList(ctx, reqCode, "2602", order, page, l);
	}

	public static HttpTask requestVideoSpecialList(Context ctx, int reqCode, String order, int page, OnHttpRequestListener l) {
		return videoList(ctx, reqCode, "2604", order, page, l);
	}

	public static HttpTask requestVideoHighlightList(Context ctx, int reqCode, String order, int page, OnHttpRequestListener l) {
		return videoList(ctx, reqCode, "2603", order, page, l);
	}

	public static HttpTask requestVideoReplayList(Context ctx, int reqCode, String order, int page, OnHttpRequestListener l) {
		return videoList(ctx, reqCode, "2601", order, page, l);
	}

	public static HttpTask requestVideoTrailerList(Context ctx, int reqCode, String order, int page, OnHttpRequestListener l) {
		return videoList(ctx, reqCode, "2611", order, page, l);
	}

	public static HttpTask requestVideoTeaserList(Context ctx, int reqCode, String order, int page, OnHttpRequestListener l) {
		return videoList(ctx, reqCode, "2612", order, page, l);
	}

	// ---- elverel (multicam) content ----

	public static HttpTask requestElverelContentDetail(Context ctx, int reqCode, String elverelId, OnHttpRequestListener l) {
		return get(ctx, reqCode, HOST_ELVEREL + "/elverel/content/detail", l, "elverelId", elverelId);
	}

	public static HttpTask requestElverelContentInfo(Context ctx, int reqCode, String elverelId, OnHttpRequestListener l) {
		return get(ctx, reqCode, HOST_ELVEREL + "/elverel/content/info", l, "elverelId", elverelId);
	}

	public static HttpTask requestElverelLatestVideoList(Context ctx, int reqCode, String order, int page, int maxSeq, OnHttpRequestListener l) {
		// Sends both page and maxSeq as decimal strings, after order.
		return get(ctx, reqCode, HOST_ELVEREL + "/elverel/content/list", l, "order", order, "page", str(page), "maxSeq", str(maxSeq));
	}

	public static HttpTask requestElverelRecommandVideoList(Context ctx, int reqCode, int page, int maxSeq, OnHttpRequestListener l) {
		return get(ctx, reqCode, HOST_ELVEREL + "/elverel/content/recommend", l, "page", str(page), "maxSeq", str(maxSeq));
	}

	public static HttpTask requestElverelContentLike(Context ctx, int reqCode, String elverelId, OnHttpRequestListener l) {
		// Like and unlike are separate POST paths rather than a toggle, so the caller chooses
		// which one to send.
		return post(ctx, reqCode, HOST_ELVEREL + "/elverel/content/like", l, "elverelId", elverelId);
	}

	public static HttpTask requestElverelContentUnlike(Context ctx, int reqCode, String elverelId, OnHttpRequestListener l) {
		return post(ctx, reqCode, HOST_ELVEREL + "/elverel/content/unlike", l, "elverelId", elverelId);
	}

	public static HttpTask requestElverelContentReport(Context ctx, int reqCode, String contentId, String reportType, String contents, OnHttpRequestListener l) {
		// The id goes out as contentId here, while the other elverel content calls send elverelId.
		return post(ctx, reqCode, HOST_ELVEREL + "/elverel/content/report", l, "contentId", contentId, "reportType", reportType, "contents", contents);
	}

	public static HttpTask requestShareUrl(Context ctx, int reqCode, String contentId, String contentTypeCd, OnHttpRequestListener l) {
		// The contentTypeCd argument is sent under the name contentType.
		return get(ctx, reqCode, HOST_ELVEREL + "/elverel/content/shareurl", l, "contentId", contentId, "contentType", contentTypeCd);
	}

	// ---- polls ----

	public static HttpTask requestPollTabList(Context ctx, int reqCode, OnHttpRequestListener l) {
		return get(ctx, reqCode, HOST_ELVEREL + "/poll/tab/list", l);
	}

	public static HttpTask requestPollAllPollList(Context ctx, int reqCode, String programId, String order, int page, OnHttpRequestListener l) {
		// The three poll lists take the same pairs and differ only in the last path segment: all,
		// ing or end.
		return get(ctx, reqCode, HOST_ELVEREL + "/poll/list/all", l, "programId", programId, "order", order, "page", str(page));
	}

	public static HttpTask requestPollPollingList(Context ctx, int reqCode, String programId, String order, int page, OnHttpRequestListener l) {
		return get(ctx, reqCode, HOST_ELVEREL + "/poll/list/ing", l, "programId", programId, "order", order, "page", str(page));
	}

	public static HttpTask requestPollEndPollList(Context ctx, int reqCode, String programId, String order, int page, OnHttpRequestListener l) {
		return get(ctx, reqCode, HOST_ELVEREL + "/poll/list/end", l, "programId", programId, "order", order, "page", str(page));
	}

	public static HttpTask requestPoolDetail(Context ctx, int reqCode, String svySeq, OnHttpRequestListener l) {
		// Reads /poll/detail by svySeq, as requestPoolLike and requestPoolUnlike post svySeq to
		// /poll/like and /poll/unlike.
		return get(ctx, reqCode, HOST_ELVEREL + "/poll/detail", l, "svySeq", svySeq);
	}

	public static HttpTask requestPollSubmit(Context ctx, int reqCode, String svySeq, String qtnSeq, String answSeq, String pcptType, OnHttpRequestListener l) {
		// The four ids are sent as given, in the order svySeq, qtnSeq, answSeq, pcptType.
		return post(ctx, reqCode, HOST_ELVEREL + "/poll/submit", l, "svySeq", svySeq, "qtnSeq", qtnSeq, "answSeq", answSeq, "pcptType", pcptType);
	}

	/** The signed-in user's agreement that polls needing consent (status 608) may take his votes. */
	public static HttpTask requestPollProvisionAgree(Context ctx, int reqCode, OnHttpRequestListener l) {
		// No pairs of its own; without a login the request carries no parameters at all.
		return post(ctx, reqCode, HOST_ELVEREL + "/poll/provision/agree", l);
	}

	public static HttpTask requestPoolLike(Context ctx, int reqCode, String svySeq, OnHttpRequestListener l) {
		return post(ctx, reqCode, HOST_ELVEREL + "/poll/like", l, "svySeq", svySeq);
	}

	public static HttpTask requestPoolUnlike(Context ctx, int reqCode, String svySeq, OnHttpRequestListener l) {
		return post(ctx, reqCode, HOST_ELVEREL + "/poll/unlike", l, "svySeq", svySeq);
	}

	// ---- comments: type is vod, elverel or poll ----

	private static HttpTask commentList(Context ctx, int reqCode, String type, String refId, String order, int page, int maxSeq, OnHttpRequestListener l) {
		// type goes into the path, so "poll" gives /comment/poll/list, and refId carries the
		// video, elverel or poll id.
		return get(ctx, reqCode, HOST_ELVEREL + "/comment/" + type + "/list", l, "refId", refId, "order", order, "page", str(page), "maxSeq", str(maxSeq));
	}

	/** The attachment as the upload answered it (action 1), or the image to drop (action 2). */
	private static HttpParameters addFile(HttpParameters params, CommentFile file) {
		// Without a file, only the caller's pairs and auth_key go out.
		if (file != null) {
			// fileAction is sent whenever there is a file, as mAction in decimal.
			params.addParams("fileAction", str(file.mAction));
			// imgSeq is left out only when it is null; an empty mSeqImage is still sent.
			if (file.mSeqImage != null) {
				params.addParams("imgSeq", file.mSeqImage);
			}
			// Only an insert sends the eight file fields; any other action sends just fileAction
			// and, when present, imgSeq.
			if (file.mAction == CommentFile.ACTION_INSERT) {
				// Names and values lie flat in one array of sixteen entries, read two at a time,
				// so values[i + 1] always exists.
				String[] values = { "imgType", file.mImageType, "img_Url", file.mImageUrl, "filePath", file.mFilePath, "fileNm", file.mFileName,
						"fileNmThu", file.mFileThumbName, "fileOriNm", file.mFileSrcName, "fileSize", file.mFileSize, "fileUrl", file.mFileUrl };
				for (int i = 0; i < values.length; i += 2) {
					// A null file field is sent empty, the same rule params applies.
					params.addParams(values[i], values[i + 1] == null ? "" : values[i + 1]);
				}
			}
		}
		return params;
	}

	private static HttpTask commentInsert(Context ctx, int reqCode, String type, String refId, String contents, CommentFile file, OnHttpRequestListener l) {
		// Calls sendPostUrl directly rather than post, because addFile has to extend the list
		// after params has built it.
		return HttpRequestTask.sendPostUrl(ctx, reqCode, HOST_ELVEREL + "/comment/" + type + "/insert", addFile(params("refId", refId, "contents", contents), file), l);
	}

	private static HttpTask commentUpdate(Context ctx, int reqCode, String type, String refId, String commentSeq, String contents, CommentFile file, OnHttpRequestListener l) {
		// Sends the same pairs as insert, with commentSeq placed between refId and contents.
		return HttpRequestTask.sendPostUrl(ctx, reqCode, HOST_ELVEREL + "/comment/" + type + "/update",
				addFile(params("refId", refId, "commentSeq", commentSeq, "contents", contents), file), l);
	}

	private static HttpTask commentDelete(Context ctx, int reqCode, String type, String refId, String commentSeq, OnHttpRequestListener l) {
		// Delete sends no file fields, only refId and commentSeq.
		return post(ctx, reqCode, HOST_ELVEREL + "/comment/" + type + "/delete", l, "refId", refId, "commentSeq", commentSeq);
	}

	private static HttpMultipartTask commentImageUpload(Context ctx, int reqCode, String type, String inputId, String absoluteFilePath, OnHttpRequestListener l) {
		// params runs first, so auth_key comes before the file part.
		HttpParameters params = params("refId", inputId);
		// The file is given by its absolute path, wrapped by HttpParameters.urlContentOfValue.
		params.addParams("file", HttpParameters.urlContentOfValue(absoluteFilePath));
		// A new task for each upload; the listener is set on it before sendUrlMultipart, which
		// returns the multipart task.
		HttpRequestTask task = new HttpRequestTask(ctx);
		task.setOnHttpReqeustListener(l);
		return task.sendUrlMultipart(reqCode, HOST_ELVEREL + "/comment/" + type + "/image/upload", params);
	}

	public static HttpTask requestVideoCommentReplyList(Context ctx, int reqCode, String videoId, String order, int page, int maxSeq, OnHttpRequestListener l) {
		// Each of the fifteen vod, elverel and poll comment methods from here only picks the type
		// string and passes its id as refId.
		return commentList(ctx, reqCode, "vod", videoId, order, page, maxSeq, l);
	}

	public static HttpTask requestVodCommentInsert(Context ctx, int reqCode, String videoId, String contents, CommentFile file, OnHttpRequestListener l) {
		return commentInsert(ctx, reqCode, "vod", videoId, contents, file, l);
	}

	public static HttpTask requestVodCommentUpdate(Context ctx, int reqCode, String videoId, String commentSeq, String contents, CommentFile file, OnHttpRequestListener l) {
		return commentUpdate(ctx, reqCode, "vod", videoId, commentSeq, contents, file, l);
	}

	public static HttpTask requestVodCommentDelete(Context ctx, int reqCode, String videoId, String commentSeq, OnHttpRequestListener l) {
		return commentDelete(ctx, reqCode, "vod", videoId, commentSeq, l);
	}

	public static HttpMultipartTask requestVodCommentImageUpload(Context ctx, int reqCode, String inputId, String absoluteFilePath, OnHttpRequestListener l) {
		return commentImageUpload(ctx, reqCode, "vod", inputId, absoluteFilePath, l);
	}

	public static HttpTask requestElverelCommentReplyList(Context ctx, int reqCode, String elverelId, String order, int page, int maxSeq, OnHttpRequestListener l) {
		return commentList(ctx, reqCode, "elverel", elverelId, order, page, maxSeq, l);
	}

	public static HttpTask requestElverelCommentInsert(Context ctx, int reqCode, String elverelId, String contents, CommentFile file, OnHttpRequestListener l) {
		return commentInsert(ctx, reqCode, "elverel", elverelId, contents, file, l);
	}

	public static HttpTask requestElverelCommentUpdate(Context ctx, int reqCode, String elverelId, String commentSeq, String contents, CommentFile file, OnHttpRequestListener l) {
		return commentUpdate(ctx, reqCode, "elverel", elverelId, commentSeq, contents, file, l);
	}

	public static HttpTask requestElverelCommentDelete(Context ctx, int reqCode, String elverelId, String commentSeq, OnHttpRequestListener l) {
		return commentDelete(ctx, reqCode, "elverel", elverelId, commentSeq, l);
	}

	public static HttpMultipartTask requestElverelCommentImageUpload(Context ctx, int reqCode, String inputId, String absoluteFilePath, OnHttpRequestListener l) {
		return commentImageUpload(ctx, reqCode, "elverel", inputId, absoluteFilePath, l);
	}

	public static HttpTask requestPollCommentReplyList(Context ctx, int reqCode, String svySeq, String order, int page, int maxSeq, OnHttpRequestListener l) {
		return commentList(ctx, reqCode, "poll", svySeq, order, page, maxSeq, l);
	}

	public static HttpTask requestPollCommentInsert(Context ctx, int reqCode, String svySeq, String contents, CommentFile file, OnHttpRequestListener l) {
		return commentInsert(ctx, reqCode, "poll", svySeq, contents, file, l);
	}

	public static HttpTask requestPollCommentUpdate(Context ctx, int reqCode, String svySeq, String commentSeq, String contents, CommentFile file, OnHttpRequestListener l) {
		return commentUpdate(ctx, reqCode, "poll", svySeq, commentSeq, contents, file, l);
	}

	public static HttpTask requestPollCommentDelete(Context ctx, int reqCode, String svySeq, String commentSeq, OnHttpRequestListener l) {
		return commentDelete(ctx, reqCode, "poll", svySeq, commentSeq, l);
	}

	public static HttpMultipartTask requestPollCommentImageUpload(Context ctx, int reqCode, String inputId, String absoluteFilePath, OnHttpRequestListener l) {
		return commentImageUpload(ctx, reqCode, "poll", inputId, absoluteFilePath, l);
	}

	public static HttpTask requestCommentLike(Context ctx, int reqCode, String commentSeq, OnHttpRequestListener l) {
		// The four sympathy calls are separate POST paths keyed only by commentSeq: like, unlike,
		// hate and unhate.
		return post(ctx, reqCode, HOST_ELVEREL + "/comment/sympathy/like", l, "commentSeq", commentSeq);
	}

	public static HttpTask requestCommentUnLike(Context ctx, int reqCode, String commentSeq, OnHttpRequestListener l) {
		return post(ctx, reqCode, HOST_ELVEREL + "/comment/sympathy/unlike", l, "commentSeq", commentSeq);
	}

	public static HttpTask requestCommentHate(Context ctx, int reqCode, String commentSeq, OnHttpRequestListener l) {
		return post(ctx, reqCode, HOST_ELVEREL + "/comment/sympathy/hate", l, "commentSeq", commentSeq);
	}

	public static HttpTask requestCommentUnHate(Context ctx, int reqCode, String commentSeq, OnHttpRequestListener l) {
		return post(ctx, reqCode, HOST_ELVEREL + "/comment/sympathy/unhate", l, "commentSeq", commentSeq);
	}

	public static HttpTask requestCommentReport(Context ctx, int reqCode, String commentSeq, String reportType, String contents, OnHttpRequestListener l) {
		// Takes the same reportType and contents as requestElverelContentReport, but is keyed by
		// commentSeq.
		return post(ctx, reqCode, HOST_ELVEREL + "/comment/report", l, "commentSeq", commentSeq, "reportType", reportType, "contents", contents);
	}

	// ---- on-air TV ----

	public static HttpTask requestTVOnAirInfo(Context ctx, int reqCode, String networkId, OnHttpRequestListener l) {
		return get(ctx, reqCode, HOST_MEDIA + "/tv/onair", l, "networkid", networkId);
	}

	public static HttpTask requestTVOnAirPlayUrl(Context ctx, int reqCode, String networkId, String bitrate, OnHttpRequestListener l) {
		// A null bitrate is sent as an empty value, not left out.
		return get(ctx, reqCode, HOST_MEDIA + "/tv/onair/playurl", l, "networkid", networkId, "bitrate", bitrate);
	}

	public static HttpTask requestTVSchedule(Context ctx, int reqCode, String networkId, String date, OnHttpRequestListener l) {
		// date is passed through as text; this method does not format or check it.
		return get(ctx, reqCode, HOST_MEDIA + "/tv/schedule", l, "networkid", networkId, "date", date);
	}

	// ---- search ----

	public static HttpTask requestVideoSearchData(Context ctx, int reqCode, String clipTypeCd, int page, String keyword, OnHttpRequestListener l) {
		// keyword is the first pair here; video search and suggest go to the media host, while
		// elverel search goes to the elverel host.
		return get(ctx, reqCode, HOST_MEDIA + "/search/video", l, "keyword", keyword, "clip_type_cd", clipTypeCd, "page", str(page));
	}

	public static HttpTask requestVideoSuggestKeywordData(Context ctx, int reqCode, String keyword, OnHttpRequestListener l) {
		return get(ctx, reqCode, HOST_MEDIA + "/search/suggest", l, "keyword", keyword);
	}

	public static HttpTask requestElverelSearchList(Context ctx, int reqCode, String keyword, int page, int maxSeq, OnHttpRequestListener l) {
		// Elverel search sends maxSeq along with page, unlike video search.
		return get(ctx, reqCode, HOST_ELVEREL + "/elverel/search", l, "keyword", keyword, "page", str(page), "maxSeq", str(maxSeq));
	}

	// ---- notices and events: maxSeq is the cursor of the previous page ----

	public static HttpTask requestNoticeList(Context ctx, int reqCode, int maxSeq, OnHttpRequestListener l) {
		// The notice and event lists send only maxSeq, with no page.
		return get(ctx, reqCode, HOST_ELVEREL + "/notice/list", l, "maxSeq", str(maxSeq));
	}

	public static HttpTask requestGoingEventList(Context ctx, int reqCode, int maxSeq, OnHttpRequestListener l) {
		return get(ctx, reqCode, HOST_ELVEREL + "/event/list/going", l, "maxSeq", str(maxSeq));
	}

	public static HttpTask requestEndEventList(Context ctx, int reqCode, int maxSeq, OnHttpRequestListener l) {
		return get(ctx, reqCode, HOST_ELVEREL + "/event/list/end", l, "maxSeq", str(maxSeq));
	}

	public static HttpTask requestEventWinnerList(Context ctx, int reqCode, int maxSeq, OnHttpRequestListener l) {
		return get(ctx, reqCode, HOST_ELVEREL + "/event/winner/list", l, "maxSeq", str(maxSeq));
	}

	public static HttpTask requestEventDetail(Context ctx, int reqCode, String eventSeq, OnHttpRequestListener l) {
		return get(ctx, reqCode, HOST_ELVEREL + "/event/detail", l, "eventSeq", eventSeq);
	}

	public static HttpTask requestEventWinnerDetail(Context ctx, int reqCode, String eventSeq, OnHttpRequestListener l) {
		return get(ctx, reqCode, HOST_ELVEREL + "/event/winner/detail", l, "eventSeq", eventSeq);
	}

	// ---- user: like service (cateCode 0209 VOD, 0205 music video), own likes, activity, pass, adult check ----

	public static HttpTask requestMnetMovieLikeCount(Context ctx, int reqCode, String cateCode, String contentId, OnHttpRequestListener l) {
		// Count and check are GETs and add and delete are POSTs, all on the service host, each
		// sending cateCode and then contentId.
		return get(ctx, reqCode, HOST_SERVICE + "/like/count", l, "cateCode", cateCode, "contentId", contentId);
	}

	public static HttpTask requestMnetMovieLikeCheck(Context ctx, int reqCode, String cateCode, String contentId, OnHttpRequestListener l) {
		return get(ctx, reqCode, HOST_SERVICE + "/like/check", l, "cateCode", cateCode, "contentId", contentId);
	}

	public static HttpTask requestMnetMovieLikeAdd(Context ctx, int reqCode, String cateCode, String contentId, OnHttpRequestListener l) {
		return post(ctx, reqCode, HOST_SERVICE + "/like/add", l, "cateCode", cateCode, "contentId", contentId);
	}

	public static HttpTask requestMnetMovieLikeDel(Context ctx, int reqCode, String cateCode, String contentId, OnHttpRequestListener l) {
		return post(ctx, reqCode, HOST_SERVICE + "/like/delete", l, "cateCode", cateCode, "contentId", contentId);
	}

	public static HttpTask requestLikeList(Context ctx, int reqCode, int page, int maxSeq, OnHttpRequestListener l) {
		// The /secure paths still go out without auth_key when no user is logged in, because
		// params adds it only on login.
		return get(ctx, reqCode, HOST_ELVEREL + "/secure/like/list", l, "page", str(page), "maxSeq", str(maxSeq));
	}

	public static HttpTask requestActivityIndex(Context ctx, int reqCode, OnHttpRequestListener l) {
		return get(ctx, reqCode, HOST_ELVEREL + "/secure/activity/index", l);
	}

	public static HttpTask requestProduct(Context ctx, int reqCode, OnHttpRequestListener l) {
		return get(ctx, reqCode, HOST_MEDIA + "/secure/user/product", l);
	}

	public static HttpTask requestUserAuth(Context ctx, int reqCode, OnHttpRequestListener l) {
		// A POST with no pairs of its own; when logged in, auth_key is its only parameter.
		return post(ctx, reqCode, HOST_ELVEREL + "/secure/user/adultauth", l);
	}

	// ---- logs ----

	public static HttpTask requestMnetHeraLog(Context ctx, int reqCode, String mediaId, String sType, String playSec, OnHttpRequestListener l) {
		// playSec is sent as ptime and mediaId as lowercase mediaid, the same in both service-host
		// logs.
		return get(ctx, reqCode, HOST_SERVICE + "/log/hera", l, "mediaid", mediaId, "stype", sType, "ptime", playSec);
	}

	public static HttpTask requestMnetPPSLog(Context ctx, int reqCode, String mediaId, String sType, String playSec, OnHttpRequestListener l) {
		return get(ctx, reqCode, HOST_SERVICE + "/log/pps", l, "mediaid", mediaId, "stype", sType, "ptime", playSec);
	}

	public static HttpTask requestTVPlayLog(Context ctx, int reqCode, String mediaId, String code, OnHttpRequestListener l) {
		// This log sends mediaId with a capital I, unlike the two service-host logs.
		return get(ctx, reqCode, HOST_ELVEREL + "/log/play", l, "mediaId", mediaId, "code", code);
	}

	public static HttpTask sendExceptionReport(Context ctx, int reqCode, String log, OnHttpRequestListener l) {
		// The only log call sent as a POST; the other three are GETs.
		return post(ctx, reqCode, HOST_ELVEREL + "/log/exception", l, "log", log);
	}
}
