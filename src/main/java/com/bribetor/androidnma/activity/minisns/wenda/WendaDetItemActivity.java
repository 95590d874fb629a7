/*
 * Shows one answer from a question-and-answer thread with its comments, and lets the user post a
 * comment or a reply. onCreate takes the answer either from intent extras (when "pos" is -1) or
 * from WendaDetailActivity.mAnwserList at that position. initLayout then binds the views and
 * GetDetailAsync fetches a page of comments. Each page is appended to mCommentList, and upDateUI
 * either builds a fresh adapter (page "1") or refreshes the existing one. A successful submit
 * clears the list, resets pageNum to "1" and reloads from the first page; pageNum, pageNextNum,
 * resInfo, msg and progressDialog are inherited fields shared by these callbacks.
 */
package com.bribetor.androidnma.activity.minisns.wenda;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.bribetor.androidnma.activity.BaseActivity;
import com.bribetor.androidnma.adapter.AnswerAdapter;
import com.bribetor.androidnma.adapter.ColleagueGirdViewAdapter;
import com.bribetor.androidnma.client.MinisnsClient;
import com.bribetor.androidnma.db.ContactDbHelper;
import com.bribetor.components.AsyncHttpclient;
import com.bribetor.components.CustomProgressDialog;
import com.bribetor.components.MyGridView;
import com.bribetor.util.Constants;
import com.bribetor.util.ListViewUtil;
import com.bribetor.util.LogUtils;
import com.bribetor.util.StringHelper;
import com.bribetor.util.UserPhotoDisplayHelper;
import com.bribetor.zsyl.glb.R;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

public class WendaDetItemActivity extends BaseActivity {
	private MinisnsClient mClient = new MinisnsClient();
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	AnswerAdapter anwserAdapter;
	DisplayImageOptions options;
	private LinearLayout userIconLL;
	private TextView userNameTV, answerNumberTV;
	private TextView contetnTV;
	String bizId;
	private ListView mCommentListView;
	private SimpleAdapter mAdapter;
	List<HashMap<String, String>> mNewsPicList = new ArrayList<HashMap<String, String>>();
	/**
	 * Holds every comment map loaded so far, across pages. The SimpleAdapter is built on this same
	 * list, so rows appended here appear after notifyDataSetChanged without a new adapter.
	 */
	List<Map<String, String>> mCommentList = new ArrayList<Map<String, String>>();

	private MyGridView mineNewsPicLL;

	private String mWendaId;
	private String mCommentUserId;
	private String mCommentUserName;
	private String mWendaUserId;
	private String mWendaName;
	private String mWendaTitle;
	private EditText bottomEditText;
	private TextView bottomTv;
	/**
	 * Set to true when "load more" is tapped and reset to false in the finally block of each
	 * successful load.
	 */
	private boolean isLoadMore = false;

	private LinearLayout mCommentLoadMoreLL;
	ColleagueGirdViewAdapter mPicutureAdapter;
	private static final int COMMENT_VIEW = 1;
	private static Bitmap mBitmap = null;
	private GridView mPicutureGridView;
	private TextView mPublishTimeTV;
	private TextView DateTV, answerNumTV, titleTV;

	/**
	 * Index into WendaDetailActivity.mAnwserList, or -1 when the answer's fields arrive as string
	 * extras.
	 */
	private int position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.minisns_wenda_comment);

		activity = this;
		intent = getIntent();
		if (intent != null) {
			// A missing "pos" extra yields -1, which selects the branch that reads the answer and
			// the optional reply target from extras.
			position = intent.getIntExtra("pos", -1);
			bottomTv = (TextView) findViewById(R.id.report_view_bottom_btn);
			bottomEditText = (EditText) findViewById(R.id.report_view_bottom_edt);
			if (position == -1) {
				mCommentUserId = getIntent().getStringExtra("mCommentUserId");
				mCommentUserName = getIntent().getStringExtra(
						"mCommentUserName");
				mWendaUserId = getIntent().getStringExtra("mWendaUserId");
				mWendaId = getIntent().getStringExtra("mWendaId");
				mWendaName = getIntent().getStringExtra("mWendaUserName");
				mWendaTitle = getIntent().getStringExtra("mWendaContent");
				// When a commenter to reply to was passed in, the input is prefilled with the
				// reply prefix and that name.
				if (StringHelper.isNotBlank(mCommentUserName)) {
					bottomEditText.setText(StringHelper.ToDBC("回复"
							+ mCommentUserName + ":"));
				}
			} else {
				// Reads another activity's static list, so position must be a valid index into it
				// when this screen starts.
				mWendaUserId = WendaDetailActivity.mAnwserList.get(position)
						.getAnwserUserId();// 回复的用户id
				mWendaId = WendaDetailActivity.mAnwserList.get(position)
						.getId();// 回复的问答id
				mWendaName = WendaDetailActivity.mAnwserList.get(position)
						.getAnwserUserName(); // 回复的人的名字
				mWendaTitle = WendaDetailActivity.mAnwserList.get(position)
						.getContent(); // 回复的内容
			}
		} else {
			showToast(activity, "获取动态详情失败！", Constants.TOAST_TYPE.INFO, 0);
			// finish() does not end onCreate, so initLayout and GetDetailAsync below still run.
			finish();
		}

		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisc(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		// initLayout has to come before GetDetailAsync because the response callbacks use
		// mCommentListView and mCommentLoadMoreLL.
		initLayout();
		GetDetailAsync();
	}

	private void initLayout() {
		initCommonTopOptBar(new String[] { "回复" }, "", false, false);
		commonTopOptBackTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// RESULT_OK is returned even without a new comment.
				setResult(RESULT_OK);
				finish();
			}
		});
		commonTopOptRightTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
		bottomTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Checks run in order: blank, then '<', then '>'. Only the first match is
				// selected, e.g. "a<b>" selects the '<' at index 1.
				String content = bottomEditText.getText().toString().trim();
				if (StringHelper.isBlank(content)) {
					showToast(activity, "请输入评论内容!", Constants.TOAST_TYPE.ALERT, 0);
				} else if (content.indexOf("<") > -1) {
					showToast(activity, "请不要输入特殊字符!", Constants.TOAST_TYPE.ALERT, 0);
					bottomEditText.setSelection(content.indexOf("<"),
							(content.indexOf("<") + 1));
				} else if (content.indexOf(">") > -1) {
					showToast(activity, "请不要输入特殊字符!", Constants.TOAST_TYPE.ALERT, 0);
					bottomEditText.setSelection(content.indexOf(">"),
							(content.indexOf(">") + 1));
				} else {
					// The post is asynchronous, so the keyboard is hidden right away, before the
					// server answers.
					submitCommentData();
					InputMethodManager imm = (InputMethodManager) activity
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(bottomEditText.getWindowToken(),
							0);
				}
			}
		});

		userIconLL = (LinearLayout) findViewById(R.id.comment_user_photo);
		userNameTV = (TextView) findViewById(R.id.answers_user_name_tv);
		contetnTV = (TextView) findViewById(R.id.answers_content);

		// The avatar URL is looked up in the local contact store by the answer author's id.
		String imgUrl = ContactDbHelper.getImageUrl(mWendaUserId);
		UserPhotoDisplayHelper
				.getInstance()
				.setImageViewUI(activity, userIconLL, imgUrl,
						StringHelper.getName(mWendaUserId)).displayImageUI();
		userNameTV.setText(mWendaName);
		contetnTV.setText(mWendaTitle);
		mCommentListView = (ListView) findViewById(R.id.anwer_listview_comment);
		mCommentListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The clicked row index maps straight into mCommentList because the
						// adapter is bound to that list. The clicked commenter becomes the reply
						// target for the next submit.
						mCommentUserId = mCommentList.get(position).get(
								"ANSWER_COMMENT_USER_ID");
						mCommentUserName = mCommentList.get(position).get(
								"ANSWER_COMMENT_USER_NAME");
						bottomEditText.setText(StringHelper.ToDBC("回复"
								+ mCommentUserName + ":"));
					}

				});

		mCommentLoadMoreLL = (LinearLayout) findViewById(R.id.comment_load_more_ll);
		mCommentLoadMoreLL.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				isLoadMore = true;
				// A blank pageNum means the last response gave no next page.
				if (StringHelper.isBlank(pageNum)) {
					showToast(activity, "暂无更多数据!", Constants.TOAST_TYPE.INFO, 0);
				} else {
					GetDetailAsync();
				}
			}

		});
	}

	private void GetDetailAsync() {
		// Posts the answer id and the current pageNum, so whichever page pageNum names is the one
		// fetched.
		AsyncHttpclient.post("/resources/quesansw_comment/list",
				mClient.getCommentParams(mWendaId, pageNum),
				new TextHttpResponseHandler() {
					public void onStart() {
						// Any dialog still open from an earlier request is dismissed before a new
						// one is shown, so overlapping loads don't stack dialogs.
						if (progressDialog != null) {
							progressDialog.dismiss();
						}
						progressDialog = CustomProgressDialog.show(activity,
								"", "正在加载数据,请稍候...", false);
					};

					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						try {
							LogUtils.e("网络状态：" + statusCode + "|||响应："
									+ responseString + "|||错误："
									+ throwable.getMessage());
							showToast(activity, "获取数据失败!", Constants.TOAST_TYPE.ALERT, 1);
						} catch (Exception e) {
							LogUtils.e(e.getMessage());
						} finally {
							if (progressDialog != null) {
								progressDialog.dismiss();
							}
						}
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						try {
							resInfo = getResult(responseString);
							LogUtils.d(responseString);
							// A success code of 0 means the response carries a comment list.
							if (resInfo != null && resInfo.getSuccess() == 0) {
								List<Map<String, String>> list = resInfo
										.getList("ANSWER_COMMENT_LIST");
								// The new page is appended to the rows already shown, not swapped
								// in.
								mCommentList.addAll(list);
								pageNextNum = resInfo.getString("NEXT_PAGE");
								// upDateUI runs before pageNum advances, so it still sees the page
								// just loaded. Example: loading "1" with NEXT_PAGE "2" builds the
								// adapter and then sets pageNum to "2"; the next tap loads page 2
								// and only notifies.
								upDateUI();
								if (!pageNextNum.equals("")) {
									pageNum = pageNextNum;
								}
								// The "load more" row is shown only while the server reports a
								// next page.
								if (StringHelper.isBlank(pageNextNum)) {
									mCommentLoadMoreLL.setVisibility(View.GONE);
								} else {
									mCommentLoadMoreLL
											.setVisibility(View.VISIBLE);
								}
							} else {
								// A server message is preferred. Otherwise an earlier msg is kept,
								// or a generic failure text is used when msg is blank.
								if (resInfo != null
										&& StringHelper.isNotBlank(resInfo
												.getMsg())) {
									msg = resInfo.getMsg();
								} else if (StringHelper.isBlank(msg)) {
									msg = "获取数据失败！";
								}
								showToast(activity, msg, Constants.TOAST_TYPE.ALERT, 1);
							}
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							if (progressDialog != null) {
								progressDialog.dismiss();
							}
							// Reset in finally so it is cleared whether parsing succeeds or
							// throws.
							isLoadMore = false;
						}
					}
				}, true);
	}

	public void submitCommentData() {
		AsyncHttpclient.post(
				"/resources/quesansw_comment/save",
				mClient.addCommentParams(mWendaId,
						StringHelper.ToDBC(bottomEditText.getText().toString()
								.trim()), mCommentUserId, mCommentUserName),
				new TextHttpResponseHandler() {
					public void onStart() {
						super.onStart();
					};

					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						showToast(activity, "提交评论失败!", Constants.TOAST_TYPE.ALERT, 0);
					};

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						try {
							resInfo = getResult(responseString);
							// The list is cleared and pageNum reset before success is checked. The
							// GetDetailAsync call after the finally block therefore reloads from
							// page one on every response that reaches onSuccess, failed or not.
							mCommentList.clear();
							pageNum = "1";
							if (resInfo != null && resInfo.getSuccess() == 0) {
								showToast(activity, "提交评论成功!", Constants.TOAST_TYPE.INFO,
										0);
								// The result intent carries the answer id back to the caller.
								intent = new Intent(activity,
										WendaDetItemActivity.class);
								intent.putExtra("id", mWendaId);
								setResult(RESULT_OK, intent);
								// The input is cleared only on success, so a failed comment stays
								// editable.
								bottomEditText.setText("");

							} else {
								if (StringHelper.isBlank(msg)) {
									msg = "提交评论失败!";
								}
								requestFailTips(resInfo, msg);
							}
						} catch (Exception e) {
							e.printStackTrace();
							requestFailTips(null, "提交评论失败!");
						} finally {
							if (progressDialog != null) {
								progressDialog.dismiss();
							}

						}
						// reload the comment list from the first page
						GetDetailAsync();
					}
				}, true);
	}

	private void upDateUI() {
		// Page "1" needs a new adapter because the list was rebuilt from empty; later pages only
		// added rows. In both cases the list height is recomputed from its children after the
		// change.
		if (pageNum.equals("1")) {
			mAdapter = new SimpleAdapter(this, mCommentList,
					R.layout.simple_answer_list_item, new String[] {
							"ANSWER_COMMENT_USER_NAME",
							"ANSWER_COMMENT_CONTENT" }, new int[] {
							R.id.answer_comment_name,
							R.id.answer_comment_content });
			mCommentListView.setAdapter(mAdapter);
			ListViewUtil.setListViewHeightBasedOnChildren(mCommentListView);

		} else {
			mAdapter.notifyDataSetChanged();
			ListViewUtil.setListViewHeightBasedOnChildren(mCommentListView);
		}
	}
}
