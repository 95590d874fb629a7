package com.bribetor.androidnma.activity.minisns.wenda;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bribetor.androidnma.activity.BaseActivity;
import com.bribetor.androidnma.adapter.AnswerAdapter;
import com.bribetor.androidnma.adapter.ColleagueGirdViewAdapter;
import com.bribetor.androidnma.client.MinisnsClient;
import com.bribetor.androidnma.db.ContactDbHelper;
import com.bribetor.androidnma.domain.AnswerInfo;
import com.bribetor.androidnma.domain.MineNewsCommentListInfo;
import com.bribetor.components.AsyncHttpclient;
import com.bribetor.components.CustomProgressDialog;
import com.bribetor.components.MyGridView;
import com.bribetor.util.Cache;
import com.bribetor.util.Constants.TOAST_TYPE;
import com.bribetor.util.ListViewUtil;
import com.bribetor.util.LogUtils;
import com.bribetor.util.StringHelper;
import com.bribetor.util.TimeHelper;
import com.bribetor.util.UserPhotoDisplayHelper;
import com.bribetor.zsyl.glb.R;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/**
 * 问答详情：问题（提问人、标题、内容、图片、回答数、是否关注）与回答列表。
 * 可关注/取消关注、我来回答、给回答点赞或取消、删除自己的回答，点评论进入该回答的评论页；
 * 提问人可删除整个问题。由 "wendaId" 指定问题。
 * <p>
 * 回答列表放在静态的 mAnwserList 中，评论页按 "pos" 从中取回答。
 */
public class WendaDetailActivity extends BaseActivity {

	private static final int REQ_ANSWER = 1;
	private static final int REQ_COMMENT = 2;

	/** 当前问题的回答，评论页（WendaDetItemActivity）按位置读取 */
	public static List<AnswerInfo> mAnwserList = new ArrayList<AnswerInfo>();

	private MinisnsClient mClient = new MinisnsClient();
	private String mWendaId;
	private String mCreateUserId = "";
	private boolean isFocus = false;
	private int answerCount = 0;
	/** 下一页页号，空表示没有更多回答 */
	private String mNextPage = "";

	private LinearLayout mUserPhotoLL;
	private TextView mUserNameTV, mTimeTV, mTitleTV, mContentTV, mAnswerNumTV, mFocusTV, mLoadMoreTV;
	private MyGridView mPicGV;
	private ListView mAnswerLV;
	private Button mAnswerBtn;
	private AnswerAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.minisns_wenda_detail);
		activity = this;
		mWendaId = getIntent().getStringExtra("wendaId");
		if (StringHelper.isBlank(mWendaId)) {
			showToast(activity, "获取问答详情失败！", TOAST_TYPE.INFO, 0);
			finish();
			return;
		}
		mAnwserList = new ArrayList<AnswerInfo>();
		initLayout();
		getDetailAsync();
	}

	private void initLayout() {
		initCommonTopOptBar(new String[]{"问答详情"}, "", false, false);
		mUserPhotoLL = (LinearLayout) findViewById(R.id.user_photo);
		mUserNameTV = (TextView) findViewById(R.id.wenda_detail_name_tv);
		mTimeTV = (TextView) findViewById(R.id.wenda_detail_time_tv);
		mTitleTV = (TextView) findViewById(R.id.wenda_detail_title_tv);
		mContentTV = (TextView) findViewById(R.id.wenda_detail_content_tv);
		mPicGV = (MyGridView) findViewById(R.id.wenda_detail_pic_gv);
		mAnswerNumTV = (TextView) findViewById(R.id.wenda_detail_answer_num_tv);
		mFocusTV = (TextView) findViewById(R.id.wenda_detail_focus_tv);
		mAnswerLV = (ListView) findViewById(R.id.wenda_detail_answer_lv);
		mLoadMoreTV = (TextView) findViewById(R.id.wenda_detail_load_more_tv);
		mAnswerBtn = (Button) findViewById(R.id.wenda_detail_answer_btn);

		mAdapter = new AnswerAdapter(activity, mAnwserList, new WendaAbstract() {
			@Override
			public void praise(int position) {
				praiseAsync(mAnwserList.get(position));
			}

			@Override
			public void comment(int position) {
				Intent intent = new Intent(activity, WendaDetItemActivity.class);
				intent.putExtra("pos", position);
				startActivityForResult(intent, REQ_COMMENT);
			}

			@Override
			public void del(int position) {
				delAnswerAsync(mAnwserList.get(position));
			}
		});
		mAnswerLV.setAdapter(mAdapter);

		mFocusTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				focusAsync();
			}
		});
		mAnswerBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, AnswerActivity.class);
				intent.putExtra("wendaId", mWendaId);
				startActivityForResult(intent, REQ_ANSWER);
			}
		});
		mLoadMoreTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (StringHelper.isBlank(mNextPage)) {
					mLoadMoreTV.setVisibility(View.GONE);
					return;
				}
				getAnswerListAsync(mNextPage);
			}
		});
		commonTopOptRightTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				delWendaAsync();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 回答或评论后重新加载，回答数与评论都以服务端为准
		if (resultCode == RESULT_OK && (requestCode == REQ_ANSWER || requestCode == REQ_COMMENT)) {
			getDetailAsync();
		}
	}

	/**
	 * 问题详情，随后加载第一页回答。
	 */
	private void getDetailAsync() {
		AsyncHttpclient.post("/resources/quesansw/view", mClient.getQuesAnsweView(mWendaId, "1"),
				new TextHttpResponseHandler() {
					@Override
					public void onStart() {
						progressDialog = CustomProgressDialog.show(activity, "", "正在加载数据,请稍候...", false);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
						try {
							LogUtils.e("网络状态：" + statusCode + "|||响应：" + responseString + "|||错误：" + throwable.getMessage());
							showToast(activity, "获取问答详情失败!", TOAST_TYPE.ALERT, 0);
						} finally {
							if (progressDialog != null)
								progressDialog.dismiss();
						}
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, String responseString) {
						try {
							resInfo = getResult(responseString);
							if (resInfo != null && resInfo.getSuccess() == 0) {
								showQuestion();
								getAnswerListAsync("1");
							} else {
								requestFailTips(resInfo, "获取问答详情失败！");
							}
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							if (progressDialog != null)
								progressDialog.dismiss();
						}
					}
				}, true);
	}

	/**
	 * 回答列表的第 pageNo 页；第 1 页替换现有回答，其后各页追加。
	 */
	private void getAnswerListAsync(String pageNo) {
		AsyncHttpclient.post("/resources/answer/list", mClient.getAnswerList(mWendaId, pageNo),
				new TextHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
						showToast(activity, "加载失败!", TOAST_TYPE.ALERT, 0);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, String responseString) {
						try {
							resInfo = getResult(responseString);
							if (resInfo != null && resInfo.getSuccess() == 0) {
								List<Map<String, String>> list = resInfo.getList("ANSWER_LIST");
								if ("1".equals(pageNo)) {
									mAnwserList.clear();
								} else if (list == null || list.isEmpty()) {
									showToast(activity, "暂无更多数据！", TOAST_TYPE.INFO, 0);
								}
								dealAnswerData(list);
								mNextPage = resInfo.getString("NEXT_PAGE");
								refreshAnswers();
							} else {
								requestFailTips(resInfo, "加载失败！");
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, true);
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	private void showQuestion() {
		mCreateUserId = resInfo.getString("CREATE_USER_ID");
		String userName = resInfo.getString("CREATE_USER_NAME");
		mUserNameTV.setText(userName);
		String time = resInfo.getString("CREATE_TIME");
		mTimeTV.setText(StringHelper.isNotBlank(time) ? TimeHelper.exchangePublishDate(time) : "");
		mTitleTV.setText(StringHelper.dealHtml(StringHelper.changeEscapeCharacter(resInfo.getString("QUESANSW_TITLE"))));
		String content = resInfo.getString("QUESANSW_CONTENT");
		mContentTV.setText(StringHelper.isNotBlank(content) ? StringHelper.dealHtml(StringHelper.changeEscapeCharacter(content)) : "");
		mContentTV.setVisibility(StringHelper.isNotBlank(content) ? View.VISIBLE : View.GONE);
		answerCount = StringHelper.stringToInt(resInfo.getString("ANSWER_COUNT"));
		if (answerCount < 0) {
			answerCount = 0;
		}
		isFocus = "1".equals(resInfo.getString("IS_PAY_ATTENTION"));
		updateFocus();

		String shortName = userName;
		if (StringHelper.isNotBlank(shortName) && shortName.length() > 2) {
			shortName = shortName.substring(shortName.length() - 2);
		}
		UserPhotoDisplayHelper.getInstance().setImageViewUI(activity, mUserPhotoLL,
				ContactDbHelper.getImageUrl(mCreateUserId), shortName).displayImageUI();

		List<HashMap<String, String>> picList = (List<HashMap<String, String>>) (List) resInfo.getList("QUESANSW_PIC_LIST");
		if (picList != null && picList.size() > 0) {
			mPicGV.setVisibility(View.VISIBLE);
			mPicGV.setAdapter(new ColleagueGirdViewAdapter(activity, picList));
		} else {
			mPicGV.setVisibility(View.GONE);
		}
		// 提问人可删除问题
		initCommonTopOptBar(new String[]{"问答详情"}, "删除", Cache.SID.equals(mCreateUserId), false);
		commonTopOptRightTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				delWendaAsync();
			}
		});
	}

	/**
	 * 把回答（含其评论、图片）追加到 mAnwserList。
	 */
	@SuppressWarnings({"unchecked", "rawtypes"})
	private void dealAnswerData(List<Map<String, String>> list) {
		if (list == null) {
			return;
		}
		for (Map answerMap : list) {
			AnswerInfo info = new AnswerInfo();
			info.setId((String) answerMap.get("ANSWER_ID"));
			info.setAnwserUserId((String) answerMap.get("ANSWER_USER_ID"));
			info.setAnwserUserName((String) answerMap.get("ANSWER_USER_NAME"));
			info.setContent((String) answerMap.get("ANSWER_CONTENT"));
			info.setAnswerTime((String) answerMap.get("ANSWER_TIME"));
			info.setCommentNum(answerMap.get("ANSWER_COMMENT_COUNT") == null ? "0" : String.valueOf(answerMap.get("ANSWER_COMMENT_COUNT")));
			info.setPraiseNum(answerMap.get("ANSWER_PRAISE_COUNT") == null ? "0" : String.valueOf(answerMap.get("ANSWER_PRAISE_COUNT")));
			info.setIsPraise("1".equals(String.valueOf(answerMap.get("IS_THINK"))));
			info.setPicList((List<HashMap<String, String>>) answerMap.get("ANSWER_PIC_LIST"));
			List<MineNewsCommentListInfo> comments = new ArrayList<MineNewsCommentListInfo>();
			List<Map> commentList = (List<Map>) answerMap.get("ANSWER_COMMENT_LIST");
			if (commentList != null) {
				for (Map commentMap : commentList) {
					MineNewsCommentListInfo comment = new MineNewsCommentListInfo();
					comment.setCommentId((String) commentMap.get("ANSWER_COMMENT_ID"));
					comment.setCommentContent(commentMap.get("ANSWER_COMMENT_CONTENT") == null ? "" : (String) commentMap.get("ANSWER_COMMENT_CONTENT"));
					comment.setCommentUserId((String) commentMap.get("ANSWER_COMMENT_USER_ID"));
					comment.setCommentUserName((String) commentMap.get("ANSWER_COMMENT_USER_NAME"));
					comment.setCommentTime((String) commentMap.get("ANSWER_COMMENT_TIME"));
					comment.setDeleteRight((String) commentMap.get("ANSWER_COMMENT_DELETE"));
					comment.setBizId(info.getId());
					comments.add(comment);
				}
			}
			info.setCommentList(comments);
			mAnwserList.add(info);
		}
	}

	private void refreshAnswers() {
		mAnswerNumTV.setText(answerCount + "个回答");
		mAdapter.notifyDataSetChanged();
		ListViewUtil.setListViewHeightBasedOnChildren(mAnswerLV);
		mLoadMoreTV.setVisibility(StringHelper.isBlank(mNextPage) ? View.GONE : View.VISIBLE);
	}

	private void updateFocus() {
		mFocusTV.setText(isFocus ? "已关注" : "关注");
		mFocusTV.setSelected(isFocus);
	}

	/**
	 * 关注或取消关注，成功后切换显示。
	 */
	private void focusAsync() {
		final String path = isFocus ? "/resources/quesansw/cancle_atten" : "/resources/quesansw/atten";
		post(path, mClient.getfocusData(mWendaId), "操作失败，请稍后重试", new Runnable() {
			@Override
			public void run() {
				isFocus = !isFocus;
				updateFocus();
			}
		});
	}

	/**
	 * 给回答点赞或取消点赞，成功后更新该回答的点赞状态与点赞数。
	 */
	private void praiseAsync(final AnswerInfo info) {
		String path = info.isPraise() ? "/resources/answer/think_cancle" : "/resources/answer/think";
		post(path, mClient.getAnswerThink(info.getId()), "点赞失败，请稍后重试", new Runnable() {
			@Override
			public void run() {
				int num = Math.max(0, StringHelper.stringToInt(info.getPraiseNum())) + (info.isPraise() ? -1 : 1);
				info.setPraiseNum(String.valueOf(Math.max(0, num)));
				info.setIsPraise(!info.isPraise());
				mAdapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * 删除自己的回答，成功后从列表移除。
	 */
	private void delAnswerAsync(final AnswerInfo info) {
		post("/resources/answer/delete", mClient.delanwser(info.getId()), "删除失败，请稍后重试", new Runnable() {
			@Override
			public void run() {
				mAnwserList.remove(info);
				answerCount = Math.max(0, answerCount - 1);
				refreshAnswers();
			}
		});
	}

	/**
	 * 删除整个问题，成功后刷新问答列表并关闭本页。
	 */
	private void delWendaAsync() {
		post("/resources/quesansw/delete", mClient.delQuesanswer(mWendaId), "删除失败，请稍后重试", new Runnable() {
			@Override
			public void run() {
				sendBroadcast(new Intent("com.bribetor.REFRESH_MINISNS_EVENT"));
				setResult(RESULT_OK);
				finish();
			}
		});
	}

	/**
	 * 发出请求，服务端返回成功时执行 onOk，否则提示 failTips（服务端有消息时用其消息）。
	 */
	private void post(String path, RequestParams params, final String failTips, final Runnable onOk) {
		AsyncHttpclient.post(path, params, new TextHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				showToast(activity, failTips, TOAST_TYPE.INFO, 0);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				try {
					resInfo = getResult(responseString);
					if (resInfo != null && resInfo.getSuccess() == 0) {
						onOk.run();
					} else {
						requestFailTips(resInfo, failTips);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, true);
	}
}
