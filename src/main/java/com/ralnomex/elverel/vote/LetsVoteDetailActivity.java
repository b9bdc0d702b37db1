/*
 * Shows one poll in detail, with its countdown, a poll view, like and share buttons, and a paged
 * comment list. onCreate reads the vote sequence from the intent and requests the poll detail.
 * That response's finally block always starts the first comment request, whether parsing succeeded
 * or not. Each comment response is added to mComments. heightCalculator and setViewPost then
 * measure every comment's line count, one layout pass at a time, and addCommentListView sizes the
 * list to its full content height. Comment writes and edits come back through onActivityResult,
 * after which the paging state is reset and the first page is fetched again. A vote submission
 * updates local data, fetches the detail again and rebinds the existing poll view.
 */
package com.ralnomex.elverel.vote;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.provider.Browser;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralnomex.elverel.PhotoViewerActivity;
import com.ralnomex.elverel.R;
import com.ralnomex.elverel.base.BaseActivity;
import com.ralnomex.elverel.constants.ConstantsAPI;
import com.ralnomex.elverel.data.CommentData;
import com.ralnomex.elverel.data.CommentData.AllNoticeComment;
import com.ralnomex.elverel.data.CommentData.BestComment;
import com.ralnomex.elverel.data.CommentData.NoticeComment;
import com.ralnomex.elverel.data.CommentData.NormalComment;
import com.ralnomex.elverel.data.CommentFile;
import com.ralnomex.elverel.data.MovieDataObject;
import com.ralnomex.elverel.data.VoteListDataObject;
import com.ralnomex.elverel.data.VoteListDataObject.VoteDetailData;
import com.ralnomex.elverel.data.VoteListDataObject.VoteItemData;
import com.ralnomex.elverel.httpclient.ServiceFactory;
import com.ralnomex.elverel.list.CommentsListView;
import com.ralnomex.elverel.list.CommentsListView.OnCommentListItemListener;
import com.ralnomex.elverel.login.LoginInfo;
import com.ralnomex.elverel.net.HttpProtocol;
import com.ralnomex.elverel.net.HttpRequestTask.HttpTask;
import com.ralnomex.elverel.net.OnHttpRequestListener;
import com.ralnomex.elverel.player.PlayerGateManager;
import com.ralnomex.elverel.popup.PopupCustomerLoginAlert;
import com.ralnomex.elverel.popup.PopupReport;
import com.ralnomex.elverel.popup.PopupShareActivity;
import com.ralnomex.elverel.popup.PopupVoteCompleteActivity;
import com.ralnomex.elverel.popup.PopupVoteProvisionActivity;
import com.ralnomex.elverel.popup.PopupVoteProvisionActivity.OnSendVoteProvisionAgreementListener;
import com.ralnomex.elverel.popup.WriteActivity;
import com.ralnomex.elverel.util.Util;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

/**
 * onClick dispatches on view ids for the back, write, like, share and sort buttons. setUiResource
 * registers this activity as the click listener on each of those views.
 */
public class LetsVoteDetailActivity extends BaseActivity implements OnClickListener{
	// UI
	private static final int		REQUEST_CODE_COMMENT		= 0;
	/**
	 * These codes serve as the reqCode of HTTP requests and, for WRITE and UPDATE, as activity
	 * request codes. The shared mOnHttpRequestListener branches on COMMENT (0) versus COMMENT_MORE
	 * (1): 0 clears and rebuilds the list, and 1 appends to the existing list.
	 */
	private static final int		REQUEST_CODE_COMMENT_MORE	= 1;
	private static final int		REQUEST_CODE_WRITE			= 2;
	private static final int		REQUEST_CODE_DELETE			= 3;
	private static final int		REQUEST_CODE_UPDATE			= 4;
	/**
	 * Like, unlike and un-hate requests on comments all use this same code.
	 */
	private static final int		REQUEST_CODE_LIKE			= 5;
	private static final int		REQUEST_CODE_HATE			= 6;
	private static final int		REQUEST_CODE_REPORT			= 7;

	// Vote intent Param
	public static String EXTRA_VOTE_SEQUENCE = "LetsVoteDetailActivity.votesequence";
	/**
	 * When this extra is true, the loaded detail is forced to VOTE_FINISHED and the completion
	 * popup opens as soon as the detail arrives.
	 */
	public static String EXTRA_VOTE_FINISHED = "LetsVoteDetailActivity.votefinished";

	// UI Layout
	private View 									mCountDownLayout;
	/**
	 * Hidden together with mCountDownLayout when the server reports a negative REMAINING_TIME.
	 */
	private View		 							mTimeLabelLayout;
	/**
	 * Each time unit uses two TextViews, one per digit, filled from the two-element array that
	 * getFormatTime returns.
	 */
	private TextView 								mDay1;
	private TextView 								mDay2;
	private TextView 								mHour1;
	private TextView 								mHour2;
	private TextView 								mMin1;
	private TextView 								mMin2;
	private TextView 								mSec1;
	private TextView 								mSec2;
	private TextView 								mTitle;
	private TextView 								mDatePeriod;
	private TextView 								mContents;
	private TextView 								mShareCount;
	/**
	 * Measuring views for comment text. heightCalculator writes a comment's CONTENTS into view 1
	 * (notice and best kinds) or view 2 (normal kind) and reads getLineCount after layout.
	 */
	private TextView 								backgroundTextView1;
	private TextView 								backgroundTextView2;
	/**
	 * Holds the single poll item view added by setUiPollView; updateUiPollView later rebinds that
	 * same child.
	 */
	private LinearLayout 							mPollLayout;

	private ImageView 								mLikeIcon;
	private TextView 								mLikeCount;
	private TextView 								mTxtTotalCount;

	private Button									mBtnCommentOrder;
	private LinearLayout							mCommentListLayout;
	/**
	 * Hidden before every comment request and shown again when the first page is empty, fails or
	 * cannot be parsed.
	 */
	private RelativeLayout 							mNoListLayout;

	// [1] Vote
	private VoteDetailData							mVoteDetail;

	// [3] Comment
	private VoteComments 							mVoteComments = new VoteComments();

	// variable
	BaseActivity									mContextBase;

	/**
	 * Replaced on every startCountDownTime call after the previous timer is cancelled; cancelled
	 * again in onDestroy.
	 */
	private CountDownTimer							mCountDownTimer = null;
	/**
	 * Millisecond units for the countdown: SEC 1,000, MIN 60,000, HOUR 3,600,000, DAY 86,400,000.
	 */
	private static final long						SEC							= 1000L;
	private static final long						MIN							= SEC * 60L;
	private static final long						HOUR						= MIN * 60L;
	private static final long						DAY							= HOUR * 24L;

	/**
	 * Taken from the intent; comment requests use it as the vote id until mVoteDetail has been
	 * parsed.
	 */
	private String									mVoteSequence				= null;
	private	boolean									mIsVoteFinished				= false;
	
	/**====================================================================
	 * Image Loader
	 * ====================================================================
	 */
	private ImageLoader 							imageLoader 				= ImageLoader.getInstance();
	/**
	 * Built in initVariables; each set shows its own placeholder drawable while loading, for an
	 * empty URI and on failure.
	 */
	DisplayImageOptions								optionsBanner;
	DisplayImageOptions								optionsMusicImage;
	DisplayImageOptions								optionsVideo;
	/**
	 * Disc cache directory handed to UnlimitedDiscCache in initVariables.
	 */
	private File									cacheDir;
	
	/**====================================================================
	 * Variables 
	 * ====================================================================
	 */
	private LayoutInflater							mInflater					= null;

	/**====================================================================
	 * Data Manager 
	 * ====================================================================
	 */
	private HttpTask								mDetailHttpTask				= null;
	/**
	 * Comment list requests, kept so a later request replaces the reference.
	 */
	private HttpTask								mCommentHttpTask			= null;
	/**
	 * Shared by delete, edit, like, hate, unlike, un-hate, write and update, so a new comment
	 * action is refused while any of them is still running.
	 */
	private HttpTask								mHttpWriteTask				= null;
	/**
	 * Shared by the like, unlike and share buttons; isHttpTaskRuning on it blocks a second tap
	 * while one request is in flight.
	 */
	private HttpTask 								mLikeTask 					= null;

	/**====================================================================
	 * Comment List View 
	 * ====================================================================
	 */
	public ArrayList<CommentData>					mComments 					= new ArrayList<CommentData>();
	/**
	 * Line count per comment, indexed like mComments. Its size is also the index of the next
	 * comment to measure, so it must be cleared before each measuring pass.
	 */
	private ArrayList<Integer> m_aoCommentListItemLines							= new ArrayList<Integer>();
	
	/**====================================================================
	 * Http Listener 
	 * ====================================================================
	 */
	private OnHttpRequestListener mOnHttpRequestListener = new OnHttpRequestListener() {

		// The detail request may already have shown the dialog, so a second one is only started
		// when none is showing.
		@Override
		public void onHttpSendUrl(int reqCode, String url) {

			if(isShowProgressDialog() == false) {
				startProgressDialog();
			}
		}

		@Override
		public void onHttpSendSuccess(int reqCode, String url, String message) {

			// Handles both the first comment page and "more" pages; any parse error falls to the
			// catch, which shows the empty layout on the first page.
			try {

				// The first page replaces the previous CommentsListView, so the container is
				// emptied before anything is parsed.
				if((reqCode == REQUEST_CODE_COMMENT) &&
						(mCommentListLayout != null)) {
					mCommentListLayout.removeAllViews();
				}

				if(message != null) {

					JSONObject	jsonParser	= new JSONObject(message);
					String status = URLDecoder.decode(jsonParser.optString("status"));
					// Counts are stored only for a "200" status; any other status leaves the
					// paging state as it was.
					if(status != null && status.equals("200")) {

						// setTotalCount also writes the number into mTxtTotalCount.
						mVoteComments.setTotalCount(jsonParser.optInt("totalCount", 0));
						// maxSeq is sent back with the next page request in requestCommentList.
						mVoteComments.setMaxSequece(jsonParser.optInt("maxSeq", 0));

						if(reqCode == REQUEST_CODE_COMMENT) {

							// The kinds are appended in a fixed order: all-notices, notices, best,
							// then normal. The list rows and the line-count indexes follow that
							// order.
							mComments.addAll(AllNoticeComment.parseArray(jsonParser.getJSONArray("NoticeList")));
							mComments.addAll(NoticeComment.parseArray(jsonParser.getJSONArray("CommentNoticetList")));
							mComments.addAll(BestComment.parseArray(jsonParser.getJSONArray("CommentBesttList")));
							
							ArrayList<CommentData> comments = NormalComment.parseArray(jsonParser.getJSONArray("CommentList"));
							mComments.addAll(comments);
							// Only normal comments count towards paging. With 20 normal and 3
							// notice comments, currentCount is 20, so the next page number is
							// 20/20+1 = 2.
							mVoteComments.setCurrentCount(comments.size());

							// The new list view is not attached yet. addCommentListView adds it to
							// mCommentListLayout once every comment has been measured.
							CommentsListView listView = new CommentsListView(mContextBase);
							listView.setOnVideoListItemListener(mOnCommentListItemListener);
							listView.setVerticalScrollBarEnabled(false);
							listView.setListData(mComments);
							// The footer's button asks for the next page with
							// REQUEST_CODE_COMMENT_MORE, which takes the append branch below.
							listView.setFooterData(mVoteComments.getCurrentPageNo(), mVoteComments.getCurrentCount(), mVoteComments.getTotalCount(),
									new View.OnClickListener() {
								@Override
								public void onClick(View v) {

									requestCommentList(REQUEST_CODE_COMMENT_MORE);
								}
							});

							if(mComments.size() > 0) {
								m_aoCommentListItemLines.clear();
								// Starts the chain of posted measurements from index 0.
								heightCalculator(listView);
							}else {
								mNoListLayout.setVisibility(View.VISIBLE);
							}

						}else {

							// "More" pages carry only normal comments, appended after the comments
							// already held.
							ArrayList<CommentData> comments = NormalComment.parseArray(jsonParser.getJSONArray("CommentList"));
							mComments.addAll(comments);
							// The count accumulates across pages; for example 20 already held plus
							// 20 new gives 40, so the next page is 40/20+1 = 3.
							mVoteComments.setCurrentCount(mVoteComments.getCurrentCount()+comments.size());

							// Reuses the list view already attached to mCommentListLayout; its
							// height is recomputed once all comments are remeasured.
							CommentsListView listView = (CommentsListView)getListView();

							listView.updateListData(mComments);
							listView.setFooterData(mVoteComments.getCurrentPageNo(), mVoteComments.getCurrentCount(), mVoteComments.getTotalCount(),
								new View.OnClickListener() {
									@Override
									public void onClick(View v) {

										requestCommentList(REQUEST_CODE_COMMENT_MORE);
									}
								});

							if(mComments.size() > 0) {
								m_aoCommentListItemLines.clear();
								// Every comment, old and new, is measured again from index 0
								// because the line list was just cleared.
								heightCalculator(listView);
							}
						}
					}else if(reqCode == REQUEST_CODE_COMMENT) {
							// A non-"200" status on the first page shows the empty-list layout.
							mNoListLayout.setVisibility(View.VISIBLE);
					}
				}else {
					if(reqCode == REQUEST_CODE_COMMENT) {
						mNoListLayout.setVisibility(View.VISIBLE);
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
				if(reqCode == REQUEST_CODE_COMMENT) {
					mNoListLayout.setVisibility(View.VISIBLE);
				}
			} finally {

				// Stops the dialog when parsing ends; addCommentListView stops it again after
				// measuring.
				if(isShowProgressDialog() == true) {
					stopProgressDialog();
				}
			}
		}

		@Override
		public void onHttpSendFailure(int reqCode, int httpCode, String message) {

			// Only a failed first page shows the empty layout; a failed "more" page leaves the
			// current list in place.
			if(reqCode == REQUEST_CODE_COMMENT) {
				mNoListLayout.setVisibility(View.VISIBLE);
			}
			stopProgressDialog();
		}
	};
	
	/**====================================================================
	 * Comment List View Listener
	 * ====================================================================
	 */
	private CommentsListView.OnCommentListItemListener mOnCommentListItemListener = new OnCommentListItemListener() {

		@Override
		public void onClickDeleteButton(View view, final CommentData item) {

				// Deleting needs the vote's VOTE_SEQ, so nothing happens until the detail has
				// loaded.
				if(mVoteDetail == null || mVoteDetail.isEmptyVote()) {
					return ;
				}
				
				// The item must be a NormalComment; for any other kind the cast throws
				// ClassCastException.
				final NormalComment comment = (NormalComment)item;
				if(TextUtils.isEmpty(comment.COMMENT_SEQ)) {
					return ;
				}
				
				// Only one comment write runs at a time; while mHttpWriteTask is running, the tap
				// is ignored.
				if(HttpProtocol.isHttpTaskRuning(mHttpWriteTask) == true) {
					return ;
				}
				
				if(LoginInfo.getInstance().isLogin() == false) {
					new PopupCustomerLoginAlert(mContextBase);
				}else {

					// Asks for confirmation first; only the approve button dismisses the alert and
					// sends the delete request.
					Util.showAlertMsg(mContextBase, "알림", "삭제 하시겠습니까?", "승인", "취소", new OnClickListener() {
						@Override
						public void onClick(View v) {
							Util.dissmissAlertMsg();
							mHttpWriteTask = ConstantsAPI.requestPollCommentDelete(mContextBase, REQUEST_CODE_DELETE, mVoteDetail.VOTE_SEQ, comment.COMMENT_SEQ, new OnHttpRequestListener() {
								@Override
								public void onHttpSendUrl(int reqCode, String url) {
									
								}
								
								@Override
								public void onHttpSendSuccess(int reqCode, String url, String message) {
									
									if(message != null) {
										
										try {
											JSONObject	jsonParser	= new JSONObject(message);
											String status = URLDecoder.decode(jsonParser.optString("status"));
											if(status != null && status.equals("200")) {

												// On success the paging state and mComments are
												// reset, so the reload below fetches page 1 and
												// rebuilds the list from scratch.
												mVoteComments.setCurrentCount(0);
												mVoteComments.setMaxSequece(0);
												mComments.clear();

												requestCommentList(REQUEST_CODE_COMMENT);

											}else {
												// Shows the server's "message" field, or a fixed
												// fallback text when it has none.
												Util.showAlertMsg(mContextBase, "알림", jsonParser.optString("message", "애러"), "확인", null);
											}
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								}

								@Override
								public void onHttpSendFailure(int reqCode, int httpCode, String message) {
									
									Util.showAlertMsg(mContextBase, "알림", "네트워크 연결이 원활하지 않습니다.\n잠시 후 다시 시도해주세요.", "확인", null);
								}
							});
						}
					}, new OnClickListener() {
						@Override
						public void onClick(View v) {
							Util.dissmissAlertMsg();
						}
					});
				}
		}

		@Override
		public void onClickEditDoneButton(View view, final CommentData item, String content) {

				// Like delete, editing needs a loaded vote, because onActivityResult uses
				// mVoteDetail.VOTE_SEQ for the update request.
				if(mVoteDetail == null || mVoteDetail.isEmptyVote()) {
					return ;
				}
				
				NormalComment comment = (NormalComment)item;
				if(TextUtils.isEmpty(comment.COMMENT_SEQ)) {
					return ;
				}
				
				if(HttpProtocol.isHttpTaskRuning(mHttpWriteTask) == true) {
					return ;
				}
				
				if(LoginInfo.getInstance().isLogin() == false) {
					new PopupCustomerLoginAlert(mContextBase);
					
				}else {
					// Opens the editor with the current text and image; the result returns through
					// onActivityResult under REQUEST_CODE_UPDATE.
					WriteActivity.startUpdatePoll(mContextBase, comment.COMMENT_SEQ, comment.CONTENTS, comment.IMAGE_URL, REQUEST_CODE_UPDATE);
				}
		}

		@Override
		public void onClickLikeButton(View view, final CommentData item) {
			
				// Liking uses only the comment's own sequence, so unlike delete and edit it does
				// not check whether the vote detail has loaded.
				final NormalComment comment = (NormalComment)item;
				if(TextUtils.isEmpty(comment.COMMENT_SEQ)) {
					return ;
				}
				
				if(HttpProtocol.isHttpTaskRuning(mHttpWriteTask) == true) {
					return ;
				}
				
				if(LoginInfo.getInstance().isLogin() == false) {
					new PopupCustomerLoginAlert(mContextBase);
				}else {
					mHttpWriteTask = ConstantsAPI.requestCommentLike(mContextBase, REQUEST_CODE_LIKE, comment.COMMENT_SEQ, new OnHttpRequestListener() {
						@Override
						public void onHttpSendUrl(int reqCode, String url) {
							
						}
						@Override
						public void onHttpSendSuccess(int reqCode, String url, String message) {
							
							if(message != null) {
								try {
									JSONObject	jsonParser	= new JSONObject(message);
									String status = URLDecoder.decode(jsonParser.optString("status"));
									if(status != null && status.equals("200")) {

										Toast.makeText(mContextBase, "공감 하였습니다.", Toast.LENGTH_LONG).show();
										// The row is updated locally instead of reloading the
										// list. Across these handlers SYMPATH_FLAG is 1 after a
										// like, 2 after a hate and 0 after either is undone.
										comment.SYMPATH_CNT = 1;
										comment.LIKE_CNT++;
										comment.SYMPATH_FLAG = 1;
										
										// getListView can return null; the instanceof test also
										// rejects null, so the refresh is just skipped.
										ListView list = (ListView)getListView();
										if(list instanceof CommentsListView) {
											((CommentsListView)list).notifyDataSetChanged();
										}
									}else {
										Util.showAlertMsg(mContextBase, "알림", jsonParser.optString("message", "애러"), "확인", null);
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
						
						@Override
						public void onHttpSendFailure(int reqCode, int httpCode, String message) {
							Util.showAlertMsg(mContextBase, "알림", "네트워크 연결이 원활하지 않습니다.\n잠시 후 다시 시도해주세요.", "확인", null);
						}
					});
				}
		}

		@Override
		public void onClickHateButton(View view, final CommentData item) {
				final NormalComment comment = (NormalComment)item;
				if(TextUtils.isEmpty(comment.COMMENT_SEQ)) {
					return ;
				}
				
				if(HttpProtocol.isHttpTaskRuning(mHttpWriteTask) == true) {
					return ;
				}
				
				if(LoginInfo.getInstance().isLogin() == false) {
					new PopupCustomerLoginAlert(mContextBase);
				}else {
					mHttpWriteTask = ConstantsAPI.requestCommentHate(mContextBase, REQUEST_CODE_HATE, comment.COMMENT_SEQ, new OnHttpRequestListener() {

						@Override
						public void onHttpSendUrl(int reqCode, String url) {
							
						}
						@Override
						public void onHttpSendSuccess(int reqCode, String url, String message) {
							if(message != null) {
								try {
									JSONObject	jsonParser	= new JSONObject(message);
									String status = URLDecoder.decode(jsonParser.optString("status"));
									if(status != null && status.equals("200")) {
	
										Toast.makeText(mContextBase, "비공감 하였습니다.", Toast.LENGTH_LONG).show();
										// Mirrors the like handler, but raises HATE_CNT and sets
										// SYMPATH_FLAG to 2.
										comment.SYMPATH_CNT = 1;
										comment.HATE_CNT++;
										comment.SYMPATH_FLAG = 2;

										ListView list = (ListView)getListView();
										if(list instanceof CommentsListView) {
											((CommentsListView)list).notifyDataSetChanged();
										}
									}else {
										Util.showAlertMsg(mContextBase, "알림", jsonParser.optString("message", "애러"), "확인", null);
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
						
						@Override
						public void onHttpSendFailure(int reqCode, int httpCode, String message) {
							Util.showAlertMsg(mContextBase, "알림", "네트워크 연결이 원활하지 않습니다.\n잠시 후 다시 시도해주세요.", "확인", null);
						}
					});
				}
		}

		@Override
		public void onClickUnLikeButton(View view, final CommentData item) {
				final NormalComment comment = (NormalComment)item;
				
				if(TextUtils.isEmpty(comment.COMMENT_SEQ)) {
					return ;
				}
				
				if(HttpProtocol.isHttpTaskRuning(mHttpWriteTask) == true) {
					return ;
				}
				
				if(LoginInfo.getInstance().isLogin() == false) {
					new PopupCustomerLoginAlert(mContextBase);
				}else {
					// Sent with REQUEST_CODE_LIKE; the code is not inspected in this callback.
					mHttpWriteTask = ConstantsAPI.requestCommentUnLike(mContextBase, REQUEST_CODE_LIKE, comment.COMMENT_SEQ, new OnHttpRequestListener() {
						@Override
						public void onHttpSendUrl(int reqCode, String url) {
						}
						@Override
						public void onHttpSendSuccess(int reqCode, String url, String message) {
							if(message != null) {
								try {
									JSONObject	jsonParser	= new JSONObject(message);
									String status = URLDecoder.decode(jsonParser.optString("status"));
									if(status != null && status.equals("200")) {
	
										Toast.makeText(mContextBase, "공감 취소 하였습니다.", Toast.LENGTH_LONG).show();
										comment.SYMPATH_CNT = 0;
										// The count is clamped at zero, so 0 becomes -1 and then 0
										// again.
										comment.LIKE_CNT--;
										if(comment.LIKE_CNT < 0) {
											comment.LIKE_CNT = 0;
										}
										comment.SYMPATH_FLAG = 0;

										ListView list = (ListView)getListView();
										if(list instanceof CommentsListView) {
											((CommentsListView)list).notifyDataSetChanged();
										}
									}else {
										Util.showAlertMsg(mContextBase, "알림", jsonParser.optString("message", "애러"), "확인", null);
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
						
						@Override
						public void onHttpSendFailure(int reqCode, int httpCode, String message) {
							Util.showAlertMsg(mContextBase, "알림", "네트워크 연결이 원활하지 않습니다.\n잠시 후 다시 시도해주세요.", "확인", null);
						}
					});
				}
		}

		@Override
		public void onClickUnHateButton(View view, final CommentData item) {
				final NormalComment comment = (NormalComment)item;
				if(TextUtils.isEmpty(comment.COMMENT_SEQ)) {
					return ;
				}
				
				if(HttpProtocol.isHttpTaskRuning(mHttpWriteTask) == true) {
					return ;
				}
				
				if(LoginInfo.getInstance().isLogin() == false) {
					new PopupCustomerLoginAlert(mContextBase);
				}else {
					mHttpWriteTask = ConstantsAPI.requestCommentUnHate(mContextBase, REQUEST_CODE_LIKE, comment.COMMENT_SEQ, new OnHttpRequestListener() {
						@Override
						public void onHttpSendUrl(int reqCode, String url) {
						}
						@Override
						public void onHttpSendSuccess(int reqCode, String url, String message) {
							if(message != null) {
								try {
									JSONObject	jsonParser	= new JSONObject(message);
									String status = URLDecoder.decode(jsonParser.optString("status"));
									if(status != null && status.equals("200")) {
	
										Toast.makeText(mContextBase, "비공감을 최소 하였습니다.", Toast.LENGTH_LONG).show();
										comment.SYMPATH_CNT = 0;
										// The same zero clamp as the unlike handler, applied to
										// HATE_CNT.
										comment.HATE_CNT--;
										if(comment.HATE_CNT < 0) {
											comment.HATE_CNT = 0;
										}
										comment.SYMPATH_FLAG = 0;

										ListView list = (ListView)getListView();
										if(list instanceof CommentsListView) {
											((CommentsListView)list).notifyDataSetChanged();
										}
									}else {
										Util.showAlertMsg(mContextBase, "알림", jsonParser.optString("message", "애러"), "확인", null);
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
						
						@Override
						public void onHttpSendFailure(int reqCode, int httpCode, String message) {
							
							Util.showAlertMsg(mContextBase, "알림", "네트워크 연결이 원활하지 않습니다.\n잠시 후 다시 시도해주세요.", "확인", null);
						}
					});
				}
		}

		@Override
		public void onClickReportButton(View view, final CommentData item) {
				final NormalComment comment = (NormalComment)item;
				if(TextUtils.isEmpty(comment.COMMENT_SEQ)) {
					return ;
				}
				
				if(HttpProtocol.isHttpTaskRuning(mHttpWriteTask) == true) {
					return ;
				}
				
				if(LoginInfo.getInstance().isLogin() == false) {
					new PopupCustomerLoginAlert(mContextBase);
					
				}else {

					// Only comment types 2 and 3 open the report popup; other types fall through
					// without any response.
					if(item.getCommentType() == 2){
						new PopupReport(mContextBase, ((BestComment)item).COMMENT_SEQ, true);
					}
					else if(item.getCommentType() == 3){
						new PopupReport(mContextBase, ((NormalComment)item).COMMENT_SEQ, true);
					}
				}
		}

		@Override
		public void onClickImageButton(View view, CommentData item) {

			NormalComment comment = (NormalComment)item;
			// The viewer gets a one-element list holding only this comment's image.
			ArrayList<String> urlList = new ArrayList<String>();
			urlList.add(comment.IMAGE_URL);

			PhotoViewerActivity.startPhotoViewer(mContextBase, urlList, comment.IMAGE_URL);
		}
	};
	
	
	/**====================================================================
	 * Logic
	 * ====================================================================
	 */
	private OnClickVoteListener mOnClickVoteListener = new OnClickVoteListener() {
		
		@Override
		public void onClickVoteSubmit(View view, VoteItemData item) {
			
			// Vote buttons inside the poll view pass the chosen answer here; all checks and the
			// request happen in requestPollSubmit.
			requestPollSubmit(mVoteDetail, item);
		}
		
		@Override
		public void onClickTitleHeader(View view) {
			
		}
		
		@Override
		public void onClickViewResult(View view) {
			
		}

		@Override
		public void onClickMediaLink(View view, final VoteItemData itemData) {
			
			// MEDIA_TYPE 5 and 8 open a link or an image, 6 plays a video chosen by VIDEO_TYPE,
			// and 7 plays music. Any other value does nothing.
			switch (itemData.MEDIA_TYPE) {
			case 5:
			case 8:
				Util.iLog(TAG, "onClickMediaLink [MIDEA_TYPE_TEXT] - MEDIA_REF_ID=" + itemData.MEDIA_REF_ID + ", MEDIA_LINK_URL=" + itemData.MEDIA_LINK_URL);
				
				// With no link URL the thumbnail opens in the photo viewer; with neither a link
				// nor a thumbnail the tap does nothing.
				if(TextUtils.isEmpty(itemData.MEDIA_LINK_URL)) {
					
					if(TextUtils.isEmpty(itemData.THUMB_PATH) == false) {
						ArrayList<String> urlList = new ArrayList<String>();
						urlList.add(itemData.THUMB_PATH);

						PhotoViewerActivity.startPhotoViewer(mContextBase, urlList, itemData.THUMB_PATH);
					}
					
				}else {
					
						// The intent opens the link in a browser. EXTRA_APPLICATION_ID carries
						// this app's package name, which the browser uses to reuse a window for
						// links from the same app.
						Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(itemData.MEDIA_LINK_URL));
						i.addCategory(Intent.CATEGORY_BROWSABLE);
						i.putExtra(Browser.EXTRA_APPLICATION_ID, mContextBase.getPackageName());
						i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
						mContextBase.startActivity(i);
				}
				
				break;
			case 6:
				Util.iLog(TAG, "onClickMediaLink [MIDEA_TYPE_VIDEO] - MEDIA_REF_ID=" + itemData.MEDIA_REF_ID + ", MEDIA_LINK_URL=" + itemData.MEDIA_LINK_URL);
				
				if(itemData.VIDEO_TYPE == 1) {
					
					try {
						ConstantsAPI.requestVideoDetail(mContextBase, 0, itemData.MEDIA_REF_ID, new OnHttpRequestListener() {
							
							@Override
							public void onHttpSendUrl(int reqCode, String url) {
								// The dialog is started when the request is sent and stopped in
								// the finally block around the request call.
								mContextBase.startProgressDialog();
							}
							
							@Override
							public void onHttpSendSuccess(int reqCode, String url, String message) {
								try {
									
									// The body goes through HtmlStringToString before JSON
									// parsing. A null result skips playback without any message.
									String res = ServiceFactory.HtmlStringToString(message);
									
									if(res != null) {
										
										JSONObject jsonParser	= new JSONObject(res);
										
										String	status_code		= URLDecoder.decode(jsonParser.optString("status_code"));
										
										// This endpoint reports success as status_code "0000", not
										// the "200" status used by the other endpoints here.
										if(status_code != null && status_code.equals("0000")) {
											
											String thumbnail_path = URLDecoder.decode(jsonParser.optString("thumbnail_path"));
											String video_title = URLDecoder.decode(jsonParser.optString("video_title"));
											String artist_name = URLDecoder.decode(jsonParser.optString("artist_name"));
											String pgm_title = URLDecoder.decode(jsonParser.optString("pgm_title"));
											String adult_flg = URLDecoder.decode(jsonParser.optString("adult_flg"));
											String clip_type_cd = URLDecoder.decode(jsonParser.optString("clip_type_cd"));
											String clip_cd = URLDecoder.decode(jsonParser.optString("clip_cd"));
											String videoid = URLDecoder.decode(jsonParser.optString("videoid"));
											String broad_date = URLDecoder.decode(jsonParser.optString("broad_date"));
											
											String playTitle = "";
											// Clip type "2601" builds its title as label, program,
											// reformatted date, then video title. The other codes
											// get a bracketed label from this fixed list, followed
											// by title, program and date. Unknown codes get no
											// label.
											if(clip_type_cd.equals("2601")){
												playTitle = "[본편] " + pgm_title + " | " + Util.changeDateStringFormat(broad_date ,"yyyyMMdd","yyyy.MM.dd") + " | " + video_title;
											}else{
												if(clip_type_cd.equals("2610")){
													playTitle = "[구간클립] ";
												}else if(clip_type_cd.equals("2602")){
													playTitle = "[예고편] ";
												}else if(clip_type_cd.equals("2604")){
													playTitle = "[스페셜] ";
												}else if(clip_type_cd.equals("2612")){
													playTitle = "[티저] ";
												}else if(clip_type_cd.equals("2611")){
													playTitle = "[트레일러] ";
												}else if(clip_type_cd.equals("2603")){
													playTitle = "[하이라이트] ";
												}
												playTitle += video_title + " | " + pgm_title + " | " + Util.changeDateStringFormat(broad_date ,"yyyyMMdd","yyyy.MM.dd");
											}
											// Only adult_flg, clip_cd, clip_type_cd and videoid
											// are taken from the response; the other fields are
											// empty strings. The object is handed to
											// PlayerGateManager with type 0.
											MovieDataObject object = new MovieDataObject("", "", "", "", "", "", "", "", "", adult_flg, clip_cd, clip_type_cd, "", String.valueOf(0), "", videoid, playTitle);
											PlayerGateManager.playerTypeCheck(mContextBase, 0, -1, object, true);
										}
									}
								}catch(Exception e) {
									e.printStackTrace();
								}
							}
							
							@Override
							public void onHttpSendFailure(int reqCode, int httpCode, String message) {
								
							}
						});
					}catch(Exception e) {
						e.printStackTrace();
					}finally {
						mContextBase.stopProgressDialog();
					}
				}else if(itemData.VIDEO_TYPE == 2) {
					
					try {
						ConstantsAPI.requestElverelContentDetail(mContextBase, 0, itemData.MEDIA_REF_ID, new OnHttpRequestListener() {
							
							@Override
							public void onHttpSendUrl(int reqCode, String url) {
								mContextBase.startProgressDialog();
							}
							
							@Override
							public void onHttpSendSuccess(int reqCode, String url, String message) {
								try {
									
									String res = ServiceFactory.HtmlStringToString(message);
									
									if(res != null) {
										
										JSONObject jsonParser	= new JSONObject(res);
										
										String	status		= URLDecoder.decode(jsonParser.optString("status"));
										
										if(status != null && status.equals("200")) {
											
											// The "data" field holds a JSON string, so it is
											// URL-decoded and parsed a second time.
											String data			= URLDecoder.decode(jsonParser.optString("data"));
											
											JSONObject jsonParser2	= new JSONObject(data);
											
											String IMG_URL		= URLDecoder.decode(jsonParser2.optString("IMG_URL"));
											String SONG_NM		= URLDecoder.decode(jsonParser2.optString("SONG_NM"));
											String ELVEREL_DESC		= URLDecoder.decode(jsonParser2.optString("ELVEREL_DESC"));
											String ELVEREL_ID		= URLDecoder.decode(jsonParser2.optString("ELVEREL_ID"));
											String adult_flg		= URLDecoder.decode(jsonParser2.optString("adult_flg"));
											String ARTIST_NM		= URLDecoder.decode(jsonParser2.optString("ARTIST_NM"));
											
											String playTitle = "[엠넷멀티캠] " + SONG_NM + " | " + ELVEREL_DESC;
											// The clip type is fixed to "2614" and the player type
											// to 2 for this source, unlike the VIDEO_TYPE 1
											// branch.
											MovieDataObject object = new MovieDataObject("", ARTIST_NM, "", "", IMG_URL, "", "", "", "", adult_flg, "", "2614", "", String.valueOf(2), "", ELVEREL_ID, playTitle);
											
											PlayerGateManager.playerTypeCheck(mContextBase, 2, -1, object, true);
										}
									}
								}catch(Exception e) {
									e.printStackTrace();
								}
							}
							
							@Override
							public void onHttpSendFailure(int reqCode, int httpCode, String message) {
								
							}
						});
					}catch(Exception e) {
						e.printStackTrace();
					}finally {
						mContextBase.stopProgressDialog();
					}
				}else if(itemData.VIDEO_TYPE == 3) {
					
					// Asks first; only the approve button dismisses the alert and hands
					// MEDIA_REF_ID to Util.mnetMovieGo.
					Util.showAlertMsg(mContextBase, "알림", "뮤직비디오를 재생하기 위해 엠넷닷컴 뮤직 앱을 실행합니다. 엠넷닷컴 앱이 없는 경우 앱의 설치화면으로 이동합니다.","승인", "취소", new OnClickListener() {
						@Override
						public void onClick(View v) {
							Util.dissmissAlertMsg();
							Util.mnetMovieGo(mContextBase, itemData.MEDIA_REF_ID);
						}
					}, null);
				}
				
				break;
			case 7:
				Util.iLog(TAG, "onClickMediaLink [MIDEA_TYPE_MUSIC] - MEDIA_REF_ID=" + itemData.MEDIA_REF_ID + ", MEDIA_LINK_URL=" + itemData.MEDIA_LINK_URL);
				// Music needs a MEDIA_REF_ID; without one the tap does nothing.
				if(TextUtils.isEmpty(itemData.MEDIA_REF_ID) == false) {
					
					Util.showAlertMsg(mContextBase, "알림", "음악 재생을 하기 위해 엠넷닷컴 뮤직 앱을 실행합니다. 엠넷닷컴 앱이 없는 경우 앱의 설치화면으로 이동합니다.", "승인", "취소", new OnClickListener() {
						@Override
						public void onClick(View v) {
							Util.dissmissAlertMsg();
							Util.mnetMusicGo(mContextBase, itemData.MEDIA_REF_ID);
						}
					}, null);
				}
				
				break;
			default:
				break;
			}
		}
	};



	
	/**====================================================================
	 * Static Methods 
	 * ====================================================================
	 */
	public static void startVoteDetail(Activity context, String voteSequence) {
		
		// Opens the detail as a vote still open for voting; startVoteDetailFinished opens it
		// already marked finished.
		startVoteDetail(context, voteSequence, false);
	}
	
	public static void startVoteDetailFinished(Activity context, String voteSequence) {
		
		startVoteDetail(context, voteSequence, true);
	}


	private static void startVoteDetail(Activity context, String voteSequence, boolean isFinish) {
		Intent intent = new Intent(context, LetsVoteDetailActivity.class);
		// With CLEAR_TOP, if this activity is already in the task, the activities above it are
		// cleared.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra(EXTRA_VOTE_SEQUENCE, voteSequence);
		intent.putExtra(EXTRA_VOTE_FINISHED, isFinish);
		context.startActivity(intent);
	}
	
	
	
	
	/**====================================================================
	 * Override Methods 
	 * ====================================================================
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		// mContextBase is needed inside the anonymous listeners, which cannot use this to mean the
		// activity.
		mContextBase = this;
		setContentView(R.layout.letsvote_detail);
		mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		
		// setUiResource must run after setContentView so findViewById finds the views, and before
		// initCountDownTime, which writes to the digit views it binds.
		setUiResource();
		initCountDownTime();
		
		Intent intent = getIntent();
		
		mVoteSequence = intent.getStringExtra(EXTRA_VOTE_SEQUENCE);
		mIsVoteFinished = intent.getBooleanExtra(EXTRA_VOTE_FINISHED, false);
		
		// The only request kept for cancelling in onDestroy. Comments are fetched only after this
		// response arrives.
		mDetailHttpTask = ConstantsAPI.requestPoolDetail(mContextBase, 0, mVoteSequence,
				new OnHttpRequestListener() {
					
					@Override
					public void onHttpSendUrl(int reqCode, String url) {
						
						startProgressDialog();
					}
					
					@Override
					public void onHttpSendSuccess(int reqCode, String url, String message) {
						
						try {
							
							// A null message and a non-"200" status are both turned into
							// exceptions, so one catch block handles every failure.
							if(message == null) {
								throw new Exception("result message is null");
							}
							
							JSONObject jsonParser	= new JSONObject(message);
							
							String status = URLDecoder.decode(jsonParser.optString("status"));
							if(status == null || status.equals("200") == false) {
								throw new Exception("Unexpect Exception");
							}
							
							mVoteDetail = VoteDetailData.parseDetailData(jsonParser);
							
							// Opened as finished: voting is locked by VOTE_FINISHED and the
							// completion popup opens right away.
							if(mIsVoteFinished == true) {
								mVoteDetail.VOTE_FINISHED = true;
								PopupVoteCompleteActivity.startPopupVoteCompleteActivity(mContextBase);
							}
							
							setUiPollView(mVoteDetail);
							
						}
						catch(Exception ex) {
							ex.printStackTrace();

							// When the screen was opened as finished, a failed detail load shows
							// no alert.
							if(mIsVoteFinished == false) {
								Util.showAlertMsg(mContextBase, "알림", "데이터를 정상적으로 수신하지 못하였습니다.", "확인", null);
							}
						}
						finally {

							// Runs after success or error, so comments load even without the
							// detail. requestCommentList then falls back to mVoteSequence.
							requestCommentList(REQUEST_CODE_COMMENT);
						}
					}
					
					@Override
					public void onHttpSendFailure(int reqCode, int httpCode, String message) {

						// A network failure stops here; no comment request is made on this path.
						Util.showAlertMsg(mContextBase, "알림", "네트워크 연결이 원활하지 않습니다.\n잠시 후 다시 시도해주세요.", "확인", null);
						stopProgressDialog();
					}
				});
		Util.viewSendTracker(this, getClass().getSimpleName());
	}

	/**
	 * Builds a request from the current paging state. Callers reset currentCount and maxSequence
	 * first, which makes the page 0/20+1 = 1.
	 */
	private void requestCommentList(int requestCode) {

		try {

			String order = mVoteComments.getCurrentOrderCode();
			int page = mVoteComments.getCurrentPageNo();
			int seq = mVoteComments.getMaxSequence();

			// Hidden before each request, so a previous "no comments" state does not stay visible
			// while loading.
			mNoListLayout.setVisibility(View.GONE);
			// Every response arrives in the shared mOnHttpRequestListener, which tells a first
			// page from a "more" page by requestCode.
			mCommentHttpTask = ConstantsAPI.requestPollCommentReplyList(mContextBase, requestCode,
					(mVoteDetail != null) ? mVoteDetail.VOTE_SEQ : mVoteSequence,
					order, page, seq, mOnHttpRequestListener);
		}catch(Exception ex) {
			ex.printStackTrace();
		}
	}
	
	
	private void requestPollSubmit(final VoteDetailData voteDetail, final VoteItemData item) {

		// Once VOTE_FINISHED is set, by the intent flag or by a successful submission, further
		// taps do nothing.
		if(voteDetail.VOTE_FINISHED == true) {
			return ;
		}

		if (LoginInfo.getInstance().isLogin() == false)
		{
			new PopupCustomerLoginAlert(mContextBase);
			return ;
		}else if((voteDetail.SMS_TRANSMIT_FLG == true || voteDetail.CJONE_FLG == true) &&
					LoginInfo.getInstance().getAuthType().equals("A3") == false) {

			// Votes with SMS_TRANSMIT_FLG or CJONE_FLG set are refused here, with an alert, unless
			// the login auth type equals "A3".
			Util.showAlertMsg(mContextBase, "알림", "CJ ONE 회원만 이용 가능합니다.", "확인", null);
			return ;
		}
		
		// Submits the chosen question and answer together with the vote's participation type; the
		// server status picks the outcome below.
		ConstantsAPI.requestPollSubmit(mContextBase, 0, voteDetail.VOTE_SEQ, item.QTN_SEQ, item.ANSW_SEQ, voteDetail.PCPT_TYPE,
				new OnHttpRequestListener() {
					
					@Override
					public void onHttpSendUrl(int reqCode, String url) {

						if(mContextBase.isShowProgressDialog() == false) {
							mContextBase.startProgressDialog();
						}
					}
					
					@Override
					public void onHttpSendSuccess(int reqCode, String url, String message) {

						try {
							
							// A null or unparsable message throws here and lands in the catch,
							// which shows the generic failure alert.
							JSONObject jsonParser	= new JSONObject(message);
							String status = URLDecoder.decode(jsonParser.optString("status"));
							if(status != null && status.equals("200")) {

								// Local data is updated first, so the poll view can be rebound
								// even if the detail refresh below fails.
								VoteListDataObject.updateVoteDataSet(mVoteDetail, item);
								mVoteDetail.VOTE_FINISHED = true;
								
								// 투표 정보 갱신을 위해 상세 정보를 다시 요청한다.
								ConstantsAPI.requestPoolDetail(mContextBase, 0, mVoteDetail.VOTE_SEQ, new OnHttpRequestListener() {
									
									// No progress handling here; the dialog from the submit
									// request stays up until this response arrives.
									@Override
									public void onHttpSendUrl(int reqCode, String url) {
										// skip
									}
									
									@Override
									public void onHttpSendSuccess(int reqCode, String url, String message) {
										
										try {
											
											if(message == null) {
												throw new Exception("result message is null");
											}
											
											JSONObject jsonParser	= new JSONObject(message);
											
											String status = URLDecoder.decode(jsonParser.optString("status"));
											// A non-"200" refresh keeps the locally updated
											// mVoteDetail, which finally still rebinds.
											if(status != null && status.equals("200")) {
												
												mVoteDetail = VoteDetailData.parseDetailData(jsonParser);
											}

											stopProgressDialog();
										}
										catch(Exception ex) {
											ex.printStackTrace();
											stopProgressDialog();
										}
										finally {

											// Rebinds the existing poll view whether the refresh
											// succeeded or threw.
											updateUiPollView(mVoteDetail);
										}
									}
									
									@Override
									public void onHttpSendFailure(int reqCode, int httpCode, String message) {

										updateUiPollView(mVoteDetail);
										Util.showAlertMsg(mContextBase, "알림", "네트워크 연결이 원활하지 않습니다.\n잠시 후 다시 시도해주세요.", "확인", null);
										stopProgressDialog();
									}
								});
								
								// The completion popup opens straight away, without waiting for
								// the refresh above.
								PopupVoteCompleteActivity.startPopupVoteCompleteActivity(mContextBase);
								
							}else if(status != null && status.equals("801")) {
								
								Util.showAlertMsg(mContextBase, "알림", "이미 투표하셨습니다.", "확인", null);
								stopProgressDialog();

							}else if(status != null && status.equals("802")) {
								
								Util.showAlertMsg(mContextBase, "알림", "하루에 한번만 투표하실 수 있습니다.", "확인", null);
								stopProgressDialog();

							}else if(status != null && status.equals("608")) {

								// Status "608" opens the agreement popup. Once agreement is sent,
								// the same answer is submitted again through requestPollSubmit
								// with the current mVoteDetail.
								PopupVoteProvisionActivity.startPopupVoteProvisionActivity(mContextBase, new OnSendVoteProvisionAgreementListener() {
									@Override
									public void onSendSuccess() {
										requestPollSubmit(mVoteDetail, item);
									}
								});

								// Each remaining status shows its own alert and closes the dialog;
								// unknown statuses get the generic failure text.
								stopProgressDialog();
							}else if(status != null && status.equals("703")) {
								
								Util.showAlertMsg(mContextBase, "알림", "인증토큰 검증 에러", "확인", null);
								stopProgressDialog();

							}else if(status != null && status.equals("803")) {

								Util.showAlertMsg(mContextBase, "알림", "CJ ONE 회원이 아닙니다.", "확인", null);
								stopProgressDialog();
								
							}else {
								
								Util.showAlertMsg(mContextBase, "알림", "투표에 실패하였습니다.", "확인", null);
								stopProgressDialog();
							}
							
						}catch(Exception ex) {
							ex.printStackTrace();
							Util.showAlertMsg(mContextBase, "알림", "투표에 실패하였습니다.", "확인", null);
							stopProgressDialog();
						}
					}
					
					@Override
					public void onHttpSendFailure(int reqCode, int httpCode, String message) {

						stopProgressDialog();
						Util.showAlertMsg(mContextBase, "알림", "네트워크 연결이 원활하지 않습니다.\n잠시 후 다시 시도해주세요.", "확인", null);
					}
				});
	}

	
	@Override
	public void onClick(View v) {
		
		switch(v.getId()) {
		case R.id.letsvote_detail_btn_back:
			closeActivity();
			break;
			
		case R.id.letsvote_detail_btn_write:
		case R.id.letsvote_detail_txt_write:

			// Writing needs a loaded vote because WriteActivity receives mVoteDetail.VOTE_SEQ.
			if(mVoteDetail == null || mVoteDetail.isEmptyVote()) {
				Util.wLog(TAG, "onClick - Write Comment, VOTE_SEQ is empty!!!" );
				return ;
			}

			if(LoginInfo.getInstance().isLogin() == true) {
				WriteActivity.startWritePoll(mContextBase, mVoteDetail.VOTE_SEQ, REQUEST_CODE_WRITE);
			}else {
				new PopupCustomerLoginAlert(mContextBase);
			}
			break;
			
		case R.id.letsvote_detail_btn_like:
			// Ignored until the detail has loaded, or while a like, unlike or share request is
			// still running.
			if(mVoteDetail == null || HttpProtocol.isHttpTaskRuning(mLikeTask) == true) {
				return ;
			}
			
			if(LoginInfo.getInstance().isLogin() == false) {
				new PopupCustomerLoginAlert(mContextBase);
			} else if(mVoteDetail.LIKE_CHK == false) {
				mLikeTask = ConstantsAPI.requestPoolLike(mContextBase, 0, mVoteDetail.VOTE_SEQ,
						new OnHttpRequestListener() {
							
							@Override
							public void onHttpSendUrl(int reqCode, String url) {
								// skip
							}
							
							@Override
							public void onHttpSendSuccess(int reqCode, String url, String message) {
								
								try {
									
									String res = ServiceFactory.HtmlStringToString(message);
									if(res != null) {
										
										JSONObject jsonParser	= new JSONObject(res);
	
										String status = URLDecoder.decode(jsonParser.optString("status"));
										if(status != null && status.equals("200")) {
											// Updates the count, colour and icon in place rather
											// than reloading the detail.
											mVoteDetail.LIKE_CHK = true;
											mVoteDetail.LIKE_CNT++;
											mLikeCount.setText(String.valueOf(mVoteDetail.LIKE_CNT));
											mLikeCount.setTextColor(Color.parseColor("#eb0b6c"));
											mLikeIcon.setBackgroundResource(R.drawable.video_ic_like_on);
											Toast.makeText(mContextBase, "좋아요를 선택하였습니다.", Toast.LENGTH_SHORT).show();
											
										}else { 
											Util.showAlertMsg(mContextBase, "알림", jsonParser.optString("message", "애러"), "확인", null);
										}
									}else {
										throw new Exception("Response is NULL");
									}
								}catch(Exception ex) {
									ex.printStackTrace();
									Util.showAlertMsg(mContextBase, "알림", "데이터를 정상적으로 처리하지 못하였습니다.", "확인", null);
								}
							}
							
							@Override
							public void onHttpSendFailure(int reqCode, int httpCode, String message) {
								
								Util.showAlertMsg(mContextBase, "알림", "네트워크 연결이 원활하지 않습니다.\n잠시 후 다시 시도해주세요.", "확인", null);
							}
						});
				
			} else {
				
				mLikeTask = ConstantsAPI.requestPoolUnlike(mContextBase, 0, mVoteDetail.VOTE_SEQ,
						new OnHttpRequestListener() {
							
							@Override
							public void onHttpSendUrl(int reqCode, String url) {
								// skip
							}
							
							@Override
							public void onHttpSendSuccess(int reqCode, String url, String message) {
								
								try {
									
									String res = ServiceFactory.HtmlStringToString(message);
									if(res != null) {
										
										JSONObject jsonParser	= new JSONObject(res);
										
										String status = URLDecoder.decode(jsonParser.optString("status"));
										if(status != null && status.equals("200")) {
											mVoteDetail.LIKE_CHK = false;
											mVoteDetail.LIKE_CNT--;
											// The text never shows less than zero, even if
											// LIKE_CNT falls below it.
											mLikeCount.setText(String.valueOf(mVoteDetail.LIKE_CNT >= 0 ? mVoteDetail.LIKE_CNT : 0));
											mLikeCount.setTextColor(Color.parseColor("#464646"));
											mLikeIcon.setBackgroundResource(R.drawable.video_ic_like);
											Toast.makeText(mContextBase, "좋아요를 취소하였습니다.", Toast.LENGTH_SHORT).show();
											
										}else {
											Util.showAlertMsg(mContextBase, "알림", jsonParser.optString("message", "애러"), "확인", null);
										}
									}else {
										throw new Exception("Response is NULL");
									}
								}catch(Exception ex) {
									ex.printStackTrace();
									Util.showAlertMsg(mContextBase, "알림", "데이터를 정상적으로 처리하지 못하였습니다.", "확인", null);
								}
							}
							
							@Override
							public void onHttpSendFailure(int reqCode, int httpCode, String message) {

								Util.showAlertMsg(mContextBase, "알림", "네트워크 연결이 원활하지 않습니다.\n잠시 후 다시 시도해주세요.", "확인", null);
							}
						});
			}
			break;
			
		case R.id.letsvote_detail_btn_share:
			// Sharing shares the mLikeTask slot, so a share cannot start while a like request is
			// running, and the reverse.
			if(mVoteDetail == null || HttpProtocol.isHttpTaskRuning(mLikeTask) == true) {
				return ;
			}
			try {

				// The literal "9997" is passed to requestShareUrl unchanged.
				mLikeTask = ConstantsAPI.requestShareUrl(mContextBase, 0,
						mVoteDetail.VOTE_SEQ, "9997", new OnHttpRequestListener() {
					
					@Override
					public void onHttpSendUrl(int reqCode, String url) {
						mContextBase.startProgressDialog();
					}
					
					@Override
					public void onHttpSendSuccess(int reqCode, String url, String message) {
						try {
							
							String res = ServiceFactory.HtmlStringToString(message);
							if(res != null) {
								
								JSONObject jsonParser	= new JSONObject(res);
								
								Util.eLog("", "response " + res);
								String	msg		= URLDecoder.decode(jsonParser.optString("message"));
								String	status		= URLDecoder.decode(jsonParser.optString("status"));
								String	share_url		= URLDecoder.decode(jsonParser.optString("SHARE_URL"));
								
								if(status != null && status.equals("200")) {
									
									// The share popup gets the server's share URL, a "title |
									// period" message, the vote's share image and content type 3.
									String share_info = mVoteDetail.VOTE_TITLE + " | " + mVoteDetail.VOTE_PERIOD;
									Intent intent = new Intent(mContextBase, PopupShareActivity.class);
									intent.putExtra("shareUrl", share_url);
									intent.putExtra("contentId", mVoteDetail.VOTE_SEQ);
									intent.putExtra("message", share_info);
									intent.putExtra("imgPath", mVoteDetail.SHARE_IMAGE_URL);
									intent.putExtra("contentType", 3);
									mContextBase.startActivity(intent);
								}
							}
						}catch(Exception ex) {
							ex.printStackTrace();
						}finally
						{
							// Stops the dialog whether the share popup opened or parsing failed.
							mContextBase.stopProgressDialog();
						}
						
					}
					
					@Override
					public void onHttpSendFailure(int reqCode, int httpCode, String message) {
						Util.showAlertMsg(mContextBase, "알림", "네트워크 연결이 원활하지 않습니다.\n잠시 후 다시 시도해주세요.", "확인", null);
						mContextBase.stopProgressDialog();
						
					}
				});
				
			} catch (Exception e) {
				Util.eLog(TAG, "LetsVoteDetailActivity : case R.id.letsvote_detail_btn_share - " + e.toString());
			}
			break;
			
			case R.id.letsvote_detail_btn_category: {
				
				int index = mVoteComments.getCurrentOrder();
				// Cycles through the sort orders: with two orders the index goes 0 to 1 and back
				// to 0.
				index = mVoteComments.hasNextOrder() ? index + 1 : 0;
				
				mVoteComments.setCurrentOrder(index);
				// A new sort order starts again at page 1 with an empty list.
				mVoteComments.setCurrentCount(0);
				mVoteComments.setMaxSequece(0);
				
				mComments.clear();
				
				requestCommentList(REQUEST_CODE_COMMENT);
			}
			break;
		}
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
		
		// Cancels the detail request and the countdown, so neither touches views of a destroyed
		// activity.
		HttpProtocol.cancelTaskInterrupt(mDetailHttpTask);
		endCountDownTime();
	}
	
	@Override
	public void onBackPressed() {
		// Back goes through closeActivity, the same path as the on-screen back button.
		closeActivity();
	}
	
	
	/**====================================================================
	 * Override/Implements Methods 
	 * ====================================================================
	 */
	@Override
	protected void setUiResource() {
		
		/**
		 * Title
		 */
		View backButton = findViewById(R.id.letsvote_detail_btn_back);
		// Each clickable view is bound to this activity's onClick, which switches on the view id.
		View writeButton = findViewById(R.id.letsvote_detail_btn_write);
		backButton.setOnClickListener(this);
		writeButton.setOnClickListener(this);
		
		/**
		 * Timer
		 */
		mCountDownLayout = findViewById(R.id.letsvote_detail_timer_layout);
		mTimeLabelLayout = findViewById(R.id.letsvote_detail_time_layout);
		// The timer starts visible; setUiPollView hides it when REMAINING_TIME is negative.
		mCountDownLayout.setVisibility(View.VISIBLE);
		mTimeLabelLayout.setVisibility(View.VISIBLE);
		
		mDay1 = (TextView) findViewById(R.id.letsvote_detail_timer_day_number1);
		mDay2 = (TextView) findViewById(R.id.letsvote_detail_timer_day_number2);
		mHour1 = (TextView) findViewById(R.id.letsvote_detail_timer_hour_number1);
		mHour2 = (TextView) findViewById(R.id.letsvote_detail_timer_hour_number2);
		mMin1 = (TextView) findViewById(R.id.letsvote_detail_timer_minute_number1);
		mMin2 = (TextView) findViewById(R.id.letsvote_detail_timer_minute_number2);
		mSec1 = (TextView) findViewById(R.id.letsvote_detail_timer_sec_number1);
		mSec2 = (TextView) findViewById(R.id.letsvote_detail_timer_sec_number2);
		
		/**
		 * Body
		 */
		mTitle = (TextView) findViewById(R.id.letsvote_detail_title);
		mDatePeriod = (TextView) findViewById(R.id.letsvote_detail_date);
		mContents = (TextView) findViewById(R.id.letsvote_detail_contents);
		backgroundTextView1 = (TextView) findViewById(R.id.vote_background_textview1);
		backgroundTextView2 = (TextView) findViewById(R.id.vote_background_textview2);
		mPollLayout = (LinearLayout) findViewById(R.id.letsvote_detail_item_layout);
		
		View likeButton = findViewById(R.id.letsvote_detail_btn_like);
		mLikeCount = (TextView)findViewById(R.id.letsvote_detail_like_count);
		mLikeIcon = (ImageView)findViewById(R.id.letsvote_detail_like_icon);
		likeButton.setOnClickListener(this);
		
		
		View shareButton = findViewById(R.id.letsvote_detail_btn_share);
		mShareCount = (TextView)findViewById(R.id.letsvote_detail_share_count);
		// The share count is always hidden on this screen.
		mShareCount.setVisibility(View.GONE);
		shareButton.setOnClickListener(this);
		
		
		
		/**
		 * Message List Layout
		 */
		View writeTextView = findViewById(R.id.letsvote_detail_txt_write);
		writeTextView.setOnClickListener(this);
		
		mTxtTotalCount = (TextView) findViewById(R.id.letsvote_detail_list_count);
		mBtnCommentOrder = (Button)findViewById(R.id.letsvote_detail_btn_category);
		mBtnCommentOrder.setOnClickListener(this);
		mCommentListLayout = (LinearLayout)findViewById(R.id.letsvote_detail_comment_list_layout);
		mNoListLayout = (RelativeLayout)findViewById(R.id.no_list_layout);
		// Starts hidden; the comment response shows it only for an empty or failed first page.
		mNoListLayout.setVisibility(View.GONE);
	}
	
	/**
	 * Kept as the single exit point for both the back button and back key.
	 */
	private void closeActivity() {
		
		finish();
	}
	
	/**====================================================================
	 * UI Method 
	 * ====================================================================
	 */
	private void setUiPollView(final VoteDetailData voteDetail) {


		// When REMAINING_DAYS is present it is put in front of the title with a space.
		if(TextUtils.isEmpty(voteDetail.REMAINING_DAYS) == false) {
			mTitle.setText(String.format("%s %s", voteDetail.REMAINING_DAYS, voteDetail.VOTE_TITLE));
		}else {
			mTitle.setText(voteDetail.VOTE_TITLE);
		}
		mLikeCount.setText(String.valueOf(voteDetail.LIKE_CNT));
		
		// The participant count is shown only when VOTE_CNT_DISPLAY_FLG is set.
		if(voteDetail.VOTE_CNT_DISPLAY_FLG == true) {
			mDatePeriod.setText(String.format("%s  | 총 참여자 %d명", voteDetail.VOTE_PERIOD, voteDetail.VOTE_CNT));
		}else {
			mDatePeriod.setText(String.format("%s", voteDetail.VOTE_PERIOD));
		}
		mContents.setText(voteDetail.VOTE_DETAIL_DESC);
		
		// The like colour and icon follow LIKE_CHK, and the like button handlers switch them the
		// same way.
		if(voteDetail.LIKE_CHK == true) {
			mLikeCount.setTextColor(Color.parseColor("#eb0b6c"));
			mLikeIcon.setBackgroundResource(R.drawable.video_ic_like_on);
		}else {
			mLikeCount.setTextColor(Color.parseColor("#464646"));
			mLikeIcon.setBackgroundResource(R.drawable.video_ic_like);
		}
		
		// 남은 시간을 카운팅 한다.
		if(voteDetail.REMAINING_TIME < 0) {

			// A negative remaining time hides both timer rows; zero or more starts the countdown.
			mCountDownLayout.setVisibility(View.GONE);
			mTimeLabelLayout.setVisibility(View.GONE);

		}else {
			startCountDownTime(voteDetail.REMAINING_TIME);
		}
		
		// mPollType 0 to 7 picks one of eight item layouts. Types 0 and 1 bind without images, 2
		// uses banner options, 3 and 7 video options, and 4 to 6 music options. Any other value
		// adds no poll view.
		switch(voteDetail.mPollType) {

			case 0: {
				LetsVote_List_Item01_View itemVote = (LetsVote_List_Item01_View)mInflater.inflate(R.layout.letsvote_list_item01, null);
				// The item's own title panel is hidden; the title is shown in mTitle instead.
				itemVote.hideTitlePanel(true);
				itemVote.bindView(voteDetail);
				// Vote taps and media taps from the item view reach mOnClickVoteListener.
				itemVote.setOnClickVoteListener(mOnClickVoteListener);
				mPollLayout.addView(itemVote);
			}
			break;
			case 1: {
				LetsVote_List_Item02_View itemVote = (LetsVote_List_Item02_View)mInflater.inflate(R.layout.letsvote_list_item02, null);
				itemVote.hideTitlePanel(true);
				itemVote.bindView(voteDetail);
				itemVote.setOnClickVoteListener(mOnClickVoteListener);
				mPollLayout.addView(itemVote);
			}
			break;
			case 2: {
				LetsVote_List_Item03_View itemVote = (LetsVote_List_Item03_View)mInflater.inflate(R.layout.letsvote_list_item03, null);
				itemVote.hideTitlePanel(true);
				itemVote.bindView(voteDetail, imageLoader, optionsBanner, new AnimateFirstDisplayListener());
				itemVote.setOnClickVoteListener(mOnClickVoteListener);
				mPollLayout.addView(itemVote);
			}
			break;
			case 3: {
				LetsVote_List_Item05_View itemVote = (LetsVote_List_Item05_View)mInflater.inflate(R.layout.letsvote_list_item05, null);
				itemVote.hideTitlePanel(true);
				itemVote.bindView(voteDetail, imageLoader, optionsVideo, new AnimateFirstDisplayListener());
				itemVote.setOnClickVoteListener(mOnClickVoteListener);
				mPollLayout.addView(itemVote);
			}
			break;
			case 4: {
				LetsVote_List_Item06_View itemVote = (LetsVote_List_Item06_View)mInflater.inflate(R.layout.letsvote_list_item06, null);
				itemVote.hideTitlePanel(true);
				itemVote.bindView(voteDetail, imageLoader, optionsMusicImage, new AnimateFirstDisplayListener());
				itemVote.setOnClickVoteListener(mOnClickVoteListener);
				mPollLayout.addView(itemVote);
			}
			break;
			case 5: {
				LetsVote_List_Item07_View itemVote = (LetsVote_List_Item07_View)mInflater.inflate(R.layout.letsvote_list_item07, null);
				itemVote.hideTitlePanel(true);
				itemVote.bindView(voteDetail, imageLoader, optionsMusicImage, new AnimateFirstDisplayListener());
				itemVote.setOnClickVoteListener(mOnClickVoteListener);
				mPollLayout.addView(itemVote);
			}
			break;
			case 6: {
				LetsVote_List_Item08_View itemVote = (LetsVote_List_Item08_View)mInflater.inflate(R.layout.letsvote_list_item08, null);
				itemVote.hideTitlePanel(true);
				itemVote.bindView(voteDetail, imageLoader, optionsMusicImage, new AnimateFirstDisplayListener());
				itemVote.setOnClickVoteListener(mOnClickVoteListener);
				mPollLayout.addView(itemVote);
			}
			break;
			case 7: {
				LetsVote_List_Item09_View itemVote = (LetsVote_List_Item09_View)mInflater.inflate(R.layout.letsvote_list_item09, null);
				itemVote.hideTitlePanel(true);
				itemVote.bindView(voteDetail, imageLoader, optionsVideo, new AnimateFirstDisplayListener());
				itemVote.setOnClickVoteListener(mOnClickVoteListener);
				mPollLayout.addView(itemVote);
			}
			break;

			default:
				break;
		}
	}
	
	/**
	 * Rebinds the poll view already in mPollLayout instead of inflating a new one. Only children
	 * whose class matches mPollType are rebound.
	 */
	private void updateUiPollView(final VoteDetailData voteDetail) {
		
		int count = mPollLayout.getChildCount();
		// Only the like colour and icon are refreshed; the like count text is left as it is.
		if(voteDetail.LIKE_CHK == true) {
			mLikeCount.setTextColor(Color.parseColor("#eb0b6c"));
			mLikeIcon.setBackgroundResource(R.drawable.video_ic_like_on);
		}else {
			mLikeCount.setTextColor(Color.parseColor("#464646"));
			mLikeIcon.setBackgroundResource(R.drawable.video_ic_like);
		}
		
		for(int i=0; i<count; i++) {
			
			View child = mPollLayout.getChildAt(i);
			switch(voteDetail.mPollType) {

				case 0: {
					if(child instanceof LetsVote_List_Item01_View) {
						((LetsVote_List_Item01_View)child).bindView(voteDetail);
					}
				}
				break;
				case 1: {
					if(child instanceof LetsVote_List_Item02_View) {
						((LetsVote_List_Item02_View)child).bindView(voteDetail);
					}
				}
				break;
				case 2: {
					if(child instanceof LetsVote_List_Item03_View) {
						((LetsVote_List_Item03_View)child).bindView(voteDetail, imageLoader, optionsBanner, new AnimateFirstDisplayListener());
					}
				}
				break;
				case 3: {
					if(child instanceof LetsVote_List_Item05_View) {
						((LetsVote_List_Item05_View)child).bindView(voteDetail, imageLoader, optionsVideo, new AnimateFirstDisplayListener());
					}
				}
				break;
				case 4: {
					if(child instanceof LetsVote_List_Item06_View) {
						((LetsVote_List_Item06_View)child).bindView(voteDetail, imageLoader, optionsMusicImage, new AnimateFirstDisplayListener());
					}
				}
				break;
				case 5: {
					if(child instanceof LetsVote_List_Item07_View) {
						((LetsVote_List_Item07_View)child).bindView(voteDetail, imageLoader, optionsMusicImage, new AnimateFirstDisplayListener());
					}
				}
				break;
				case 6: {
					if(child instanceof LetsVote_List_Item08_View) {
						((LetsVote_List_Item08_View)child).bindView(voteDetail, imageLoader, optionsMusicImage, new AnimateFirstDisplayListener());
					}
				}
				break;
				case 7: {
					if(child instanceof LetsVote_List_Item09_View) {
						((LetsVote_List_Item09_View)child).bindView(voteDetail, imageLoader, optionsVideo, new AnimateFirstDisplayListener());
					}
				}
				break;

				default:
					break;
			}
		}
	}
	
	
	@Override
	protected void clearUiResource() {
	}
	
	@Override
	protected void clearVariables() {
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		
		// A cancelled editor, or one returning no data, changes nothing.
		if(intent == null || resultCode != RESULT_OK) {
			return ;
		}
		
		switch(requestCode) {
		case REQUEST_CODE_WRITE: {
			
			// The results are read with literal extra keys; for a new comment INPUT_ID carries the
			// vote sequence.
			String voteSequence = intent.getStringExtra("WriteActivity.INPUT_ID_EXTRA");
			String writeContent = intent.getStringExtra("WriteActivity.RESULT_CONTENT_EXTRA");
			CommentFile fileComment = intent.getParcelableExtra("WriteActivity.UPLOAD_FILE_EXTRA");
			
			Util.iLog(TAG, "onActivityResult - [REQUEST_CODE_WRITE] voteSequence="+voteSequence+", writeContent="+writeContent);
			mHttpWriteTask = ConstantsAPI.requestPollCommentInsert(mContextBase, REQUEST_CODE_WRITE, voteSequence, writeContent, fileComment, new OnHttpRequestListener() {

				@Override
				public void onHttpSendUrl(int reqCode, String url) {
					
				}
				@Override
				public void onHttpSendSuccess(int reqCode, String url, String message) {
					if(message != null) {
						try {
							
							JSONObject jsonParser	= new JSONObject(message);
							String status = URLDecoder.decode(jsonParser.optString("status"));
							if(status != null && status.equals("200")) {
								
								// After a successful insert the list is reset and page 1 is
								// reloaded, so the new comment appears wherever the server orders
								// it.
								mVoteComments.setCurrentCount(0);
								mVoteComments.setMaxSequece(0);
								mComments.clear();
								
								requestCommentList(REQUEST_CODE_COMMENT);
								
							}else {
								Util.showAlertMsg(mContextBase, "알림", jsonParser.optString("message", "애러"), "확인", null);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				
				@Override
				public void onHttpSendFailure(int reqCode, int httpCode, String message) {
					
					Util.showAlertMsg(mContextBase, "알림", "네트워크 연결이 원활하지 않습니다.\n잠시 후 다시 시도해주세요.", "확인", null);
				}
			});
			
			}
			break;
			
		case REQUEST_CODE_UPDATE: {
			
			// For an edit, INPUT_ID carries the comment sequence, which is looked up among the
			// loaded normal comments.
			String commentSequence = intent.getStringExtra("WriteActivity.INPUT_ID_EXTRA");
			String updateContent = intent.getStringExtra("WriteActivity.RESULT_CONTENT_EXTRA");
			CommentFile fileComment = intent.getParcelableExtra("WriteActivity.UPLOAD_FILE_EXTRA");
			
			NormalComment comment = (NormalComment)getComment(commentSequence);
			// If the comment is no longer in mComments, for example after a reload, the edit is
			// dropped without any message.
			if(comment == null) {
				return ;
			}
			
			if(fileComment != null) {
				
				// An mAction of 2 requires the comment to have an IMAGE_SEQ; without one an alert
				// is shown and nothing is sent. In every other case the existing IMAGE_SEQ is
				// attached to the upload.
				if(fileComment.mAction == 2 && TextUtils.isEmpty(comment.IMAGE_SEQ) == true) {
					
					Util.showAlertMsg(mContextBase, "알림", "데이터를 정상적으로 처리하지 못하였습니다.", "확인", null);
					return ;
				}else {
					fileComment.mSeqImage = comment.IMAGE_SEQ;
				}
			}
			
			// mVoteDetail is known to be loaded here because onClickEditDoneButton only opened the
			// editor after checking it.
			mHttpWriteTask = ConstantsAPI.requestPollCommentUpdate(mContextBase, REQUEST_CODE_UPDATE, mVoteDetail.VOTE_SEQ, comment.COMMENT_SEQ, updateContent, fileComment, new OnHttpRequestListener() {

				@Override
				public void onHttpSendUrl(int reqCode, String url) {
					
				}
				@Override
				public void onHttpSendSuccess(int reqCode, String url, String message) {
					if(message != null) {
						try {
							
							JSONObject jsonParser	= new JSONObject(message);
							String status = URLDecoder.decode(jsonParser.optString("status"));
							if(status != null && status.equals("200")) {
								
								mVoteComments.setCurrentCount(0);
								mVoteComments.setMaxSequece(0);
								mComments.clear();
								
								// Reloads page 1, which rebuilds the list and measures every
								// comment again.
								requestCommentList(REQUEST_CODE_COMMENT);
								
							}else {
								Util.showAlertMsg(mContextBase, "알림", jsonParser.optString("message", "애러"), "확인", null);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				
				@Override
				public void onHttpSendFailure(int reqCode, int httpCode, String message) {
					
					Util.showAlertMsg(mContextBase, "알림", "네트워크 연결이 원활하지 않습니다.\n잠시 후 다시 시도해주세요.", "확인", null);
				}
			});
			
			}
			break;
			
		}
	}
	
	/**====================================================================
	 * Class/Interface 
	 * ====================================================================
	 */
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * Static, so the record of shown URIs is shared by all instances for the life of the
		 * process; the synchronized wrapper lets any thread use it.
		 */
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

			if (loadedImage != null) {

				ImageView imageView = (ImageView) view;
				// Only the first load of a URI fades in; later loads of the same URI appear at
				// once.
				boolean firstDisplay = !displayedImages.contains(imageUri);

				if (firstDisplay) {

					// The fade lasts 500 ms.
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}
	
	
	/**====================================================================
	 * CountTime
	 * ====================================================================
	 */
	private void initCountDownTime() {
		
		// Sets every digit to "0"; used before the first tick and again when the timer finishes.
		mDay1.setText("0");
		mDay2.setText("0");
		
		mHour1.setText("0");
		mHour2.setText("0");
		
		mMin1.setText("0");
		mMin2.setText("0");
		
		mSec1.setText("0");
		mSec2.setText("0");
	}
	
	private void startCountDownTime(long timeInterval) {
		
		// Cancels any running timer first, so only one timer updates the digits.
		endCountDownTime();
		
		// Ticks once per second until timeInterval milliseconds have passed.
		mCountDownTimer = new CountDownTimer(timeInterval, SEC) {
			
			@Override
			public void onTick(long millisUntilFinished) {
				
				long remaningTime = millisUntilFinished;
				
				// Splits the remaining time from the largest unit down. For 90,061,000 ms: 1 day
				// leaves 3,661,000, 1 hour leaves 61,000, 1 minute leaves 1,000, which is 1
				// second.
				int day = (int) (remaningTime / DAY);
				remaningTime -= (day*DAY);
				
				int hour = (int) (remaningTime / HOUR);
				remaningTime -= (hour*HOUR);
				
				int min = (int) (remaningTime / MIN);
				remaningTime -= (min*MIN);
				
				int sec = (int) (remaningTime / SEC);
				
				// Each value becomes two digit strings; for example 7 becomes {"0","7"}.
				String[] timeDay = getFormatTime(day);
				String[] timeHour = getFormatTime(hour);
				String[] timeMin = getFormatTime(min);
				String[] timeSec = getFormatTime(sec);
				
				mDay1.setText(timeDay[0]);
				mDay2.setText(timeDay[1]);
				mHour1.setText(timeHour[0]);
				mHour2.setText(timeHour[1]);
				mMin1.setText(timeMin[0]);
				mMin2.setText(timeMin[1]);
				mSec1.setText(timeSec[0]);
				mSec2.setText(timeSec[1]);
			}
			
			@Override
			public void onFinish() {
				
				// Resets the digits to zeros when the time runs out.
				initCountDownTime();
			}
		}.start();
	}
	
	private void endCountDownTime() {
		
		// Cancelling stops further ticks; the field keeps the old timer object.
		if(mCountDownTimer != null)
		{
			mCountDownTimer.cancel();
		}
	}
	
	private String[] getFormatTime(int time) {
		
		// Pads to at least two characters and keeps the first two; 0 to 99 give both digits, and
		// for 123 only "1" and "2" are kept.
		String text = String.format("%02d", time);
		
		String[] body = new String[]{"0", "0"};
		
		body[0] = text.substring(0, 1);
		body[1] = text.substring(1, 2);
		
		return body;
	}


	@Override
	protected void initVariables() {
		
		// IMAGE LOADER
		cacheDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "Mnet TV/cache"); 
		
		// Configures the process-wide ImageLoader singleton: lower thread priority, LIFO queue so
		// the newest requests load first, one cached size per image in memory, and an unlimited
		// disc cache.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(mContextBase)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.discCache(new UnlimitedDiscCache(cacheDir, Util.getDiscCacheFileNameGenerator()))
				.discCacheFileNameGenerator(Util.getDiscCacheFileNameGenerator())
				.writeDebugLogs() 
				.build();
		
		ImageLoader.getInstance().init(config);
		
		// Banner images for poll type 2 use this placeholder for loading, empty and failed states,
		// with both memory and disc caching on.
		optionsBanner = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.thud_poll_match_img)
		.showImageForEmptyUri(R.drawable.thud_poll_match_img)
		.showImageOnFail(R.drawable.thud_poll_match_img).cacheInMemory(true).cacheOnDisc(true)
		.considerExifParams(true).build();
		
		// Used by poll types 4, 5 and 6.
		optionsMusicImage = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.thud_music_img)
				.showImageForEmptyUri(R.drawable.thud_music_img)
				.showImageOnFail(R.drawable.thud_music_img).cacheInMemory(true).cacheOnDisc(true)
				.considerExifParams(true).build();
		
		// Used by poll types 3 and 7.
		optionsVideo = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.thud_movie_img)
				.showImageForEmptyUri(R.drawable.thud_movie_img)
				.showImageOnFail(R.drawable.thud_movie_img).cacheInMemory(true).cacheOnDisc(true)
				.considerExifParams(true).build();
	}

	
	/**
	 * Searches only type-3 comments and returns the first whose COMMENT_SEQ matches, or null when
	 * none does.
	 */
	private CommentData getComment(String commentSequence) {

		NormalComment comment;

		for(CommentData item : mComments) {

			if(item.getCommentType() != 3) {
				continue;
			}

			comment = (NormalComment)item;
			if(comment.COMMENT_SEQ.equals(commentSequence) == true) {
				return item;
			}
		}
		return null;
	}

	private ListView getListView() {

		View child;
		// The loop also visits index count; getChildAt returns null there, and instanceof rejects
		// null.
		final int count = mCommentListLayout.getChildCount();
		for(int i=0; i<=count; i++) {

			child = mCommentListLayout.getChildAt(i);
			if(child instanceof ListView) {
				return (ListView)child;
			}
		}

		return null;
	}
	
	/**
	 * Paging and sort state for a comment tab. mTotalCount comes from the server, mCurrentCount
	 * counts normal comments loaded so far, and mMaxSequence is the server's maxSeq, echoed back
	 * on the next request.
	 */
	private abstract class TabNav {

		protected int mOrderCurrent	= 0;

		public int mTotalCount 		= 0;
		public int mCurrentCount	= 0;
		public int mMaxSequence 	= 0;
		
		/**
		 * True while the server reports more comments than are loaded; addCommentListView uses it
		 * to decide whether the footer gets space.
		 */
		public boolean hasMore() {
			return mTotalCount > mCurrentCount;
		}
		
		public int getTotalCount() {
			return mTotalCount;
		}
		
		public int getCurrentCount() {
			return mCurrentCount;
		}
		
		public int getMaxSequence() {
			return mMaxSequence;
		}
		
		public int getCurrentOrder() {
			return mOrderCurrent;
		}

		/**
		 * Also updates the on-screen total, so it must run on the UI thread.
		 */
		public void setTotalCount(int count) {
			mTotalCount = count;
			mTxtTotalCount.setText(String.valueOf(count));
		}
		
		public void setCurrentCount(int count) {
			mCurrentCount = count;
		}
		
		public void setMaxSequece(int max) {
			mMaxSequence = max;
		}
		
		/**
		 * True while the current index is below the last one; the sort button uses it to wrap back
		 * to 0.
		 */
		public boolean hasNextOrder() {
			
			final int lastIndex = getLastIndexOrder();
			return mOrderCurrent < lastIndex;
		}
		
		public abstract void setCurrentOrder(int index);
		
		public abstract String getCurrentOrderCode();
		public abstract int getCurrentPageNo();
		
		protected abstract int getLastIndexOrder();
	}
	
	
	/**
	 * Pages of 20 comments, with two sort orders taken from mCommentOrders.
	 */
	private class VoteComments extends TabNav {

		@Override
		public int getCurrentPageNo() {
			// The next page comes from the loaded count: 0 gives page 1, 20 gives page 2, and 35
			// also gives page 2 because 35/20 = 1.
			int page = mCurrentCount/20;
			return (page+1);
		}

		@Override
		public String getCurrentOrderCode() {
			
			// Converts the order index into the code sent with the request: index 0 sends "1" and
			// index 1 sends "2".
			return mCommentOrders[mOrderCurrent];
		}

		@Override
		public void setCurrentOrder(int index) {
			
			// Only indexes 0 and 1 are accepted, each with its own button label; any other index
			// leaves the order and the label unchanged.
			if(index == 0) {
				
				mBtnCommentOrder.setText("최신순");
				mOrderCurrent = index;
				
			}else if(index == 1) {

				mBtnCommentOrder.setText("공감순");
				mOrderCurrent = index;
			}
		}

		@Override
		protected int getLastIndexOrder() {
			return mCommentOrders.length - 1;
		}
	}

	/**
	 * Declared after mVoteComments, but it is only read after construction, so the order of the
	 * field initializers has no effect.
	 */
	private String[] mCommentOrders 	= new String[]{"1", "2"};
	
	
	
	/**
	 * Measures the comment at index m_aoCommentListItemLines.size(). Types 0 to 2 are written into
	 * backgroundTextView1 and every other type into backgroundTextView2, then setViewPost reads
	 * the line count after layout. Each measurement queues the next, so N comments take N posted
	 * runs. Needs a non-empty mComments; callers check that first.
	 */
	public void heightCalculator(CommentsListView listView)
	{
		
		if(mComments.get(m_aoCommentListItemLines.size()).getCommentType() == 0)
		{
			CommentData.AllNoticeComment item = (CommentData.AllNoticeComment)mComments.get(m_aoCommentListItemLines.size());
			backgroundTextView1.setText(item.CONTENTS);
			
			setViewPost(mComments.get(m_aoCommentListItemLines.size()).getCommentType(), listView);
		}
		else if(mComments.get(m_aoCommentListItemLines.size()).getCommentType() == 1)
		{
			CommentData.NoticeComment item = (CommentData.NoticeComment)mComments.get(m_aoCommentListItemLines.size());
			backgroundTextView1.setText(item.CONTENTS);

			setViewPost(mComments.get(m_aoCommentListItemLines.size()).getCommentType(), listView);
		}
		else if(mComments.get(m_aoCommentListItemLines.size()).getCommentType() == 2)
		{
			CommentData.BestComment item = (CommentData.BestComment)mComments.get(m_aoCommentListItemLines.size());
			backgroundTextView1.setText(item.CONTENTS);

			setViewPost(mComments.get(m_aoCommentListItemLines.size()).getCommentType(), listView);
		}
		else
		{
			// Every type other than 0, 1 or 2 is cast to NormalComment here.
			CommentData.NormalComment item = (CommentData.NormalComment)mComments.get(m_aoCommentListItemLines.size());
			backgroundTextView2.setText(item.CONTENTS);

			setViewPost(mComments.get(m_aoCommentListItemLines.size()).getCommentType(), listView);
		}
	}
	
	/**
	 * Posting defers the read until the view has laid out the new text, so getLineCount reflects
	 * this comment rather than the previous one.
	 */
	private void setViewPost(final int comment_kind, final CommentsListView listView)
	{
		if(comment_kind == 3)
		{
			backgroundTextView2.post(new Runnable() {
				
				@Override
				public void run()
				{
					// Appending the count advances the index that heightCalculator measures next.
					m_aoCommentListItemLines.add(backgroundTextView2.getLineCount());

					// Once every comment has a line count, the list is sized and attached;
					// otherwise the next comment is measured.
					if(mComments.size() == m_aoCommentListItemLines.size())
					{
						addCommentListView(listView);
					}
					else
					{
						Util.eLog("", "setOnSizeChangedListener called : " + backgroundTextView2.getLineCount());
						Util.eLog("", "m_aoCommentListItemLines.size() : " + m_aoCommentListItemLines.size());
						Util.eLog("", "mComments.size() : " + mComments.size());
						Util.eLog("", "comment_kind : " + String.valueOf(comment_kind));

						heightCalculator(listView);
					}
				}
			});
		}
		else
		{
			// Same sequence as above, but for notice and best comments, which are measured in
			// backgroundTextView1.
			backgroundTextView1.post(new Runnable() {
				
				@Override
				public void run()
				{
					m_aoCommentListItemLines.add(backgroundTextView1.getLineCount());

					if(mComments.size() == m_aoCommentListItemLines.size())
					{
						addCommentListView(listView);
					}
					else
					{
						Util.eLog("", "setOnSizeChangedListener called : " + backgroundTextView1.getLineCount());
						Util.eLog("", "m_aoCommentListItemLines.size() : " + m_aoCommentListItemLines.size());
						Util.eLog("", "mComments.size() : " + mComments.size());
						Util.eLog("", "comment_kind : " + String.valueOf(comment_kind));

						heightCalculator(listView);
					}
				}
			});
		}
	}
	
	private void addCommentListView(CommentsListView listView){
		
		// Without an adapter nothing is measured or attached.
		Adapter adapter = listView.getAdapter();
		
		if(adapter == null)	return ;
		
		TextView backgroundTextView1 = (TextView) findViewById(R.id.vote_background_tv_sample1);
		TextView backgroundTextView2 = (TextView) findViewById(R.id.vote_background_tv_sample2);
		// The height difference between the two sample views is added once for each line a comment
		// has beyond its first.
		int gap = backgroundTextView2.getHeight() - backgroundTextView1.getHeight();
			int calcuradeList_height = 0;
			for(int i=0; i<mComments.size(); ++i)
			{
				int count = m_aoCommentListItemLines.get(i);
				// One line or fewer adds nothing. For example, a row measured at 120 px with 3
				// lines and a gap of 30 adds 2 × 30, giving 180 px.
				if(count <= 1)	count = 0;
				else			count -= 1;
				
				// Each row is inflated through the adapter and measured unconstrained, so its
				// natural height is summed.
				View listItem = adapter.getView(i, null, listView);
				listItem.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
				calcuradeList_height += listItem.getMeasuredHeight() + (gap * count);
			}
			
			int footerHeight = 0;
			// The footer button's height is added only when more pages remain.
			if(mVoteComments.hasMore() == true) {
				footerHeight = listView.getBottomBtnHeight();
			}
			
			// On the first page the list is attached at the container's measured width and the
			// computed height; later pages only change its height.
			if(listView.getParent() == null) {
				mCommentListLayout.addView(listView, mCommentListLayout.getMeasuredWidth(), calcuradeList_height + footerHeight);
			}else {
				ViewGroup.LayoutParams params = listView.getLayoutParams();
				params.height = calcuradeList_height + footerHeight;
				listView.setLayoutParams(params);
			}
			// The footer is shown only when space was reserved for it, and the progress dialog
			// closes once the list is sized.
			listView.showFooterData(footerHeight != 0);
			stopProgressDialog();
	}
}
