/*
 * Shows one report's detail screen, loaded from the server by its id, and offers edit, delete,
 * comment, mark-read and review actions chosen by the sub type passed in. onCreate reads the
 * launch extras, init binds the views, and getReportView posts the view request; on success
 * updateViews fills the header, the HTML body, the detail rows and the attachment list, then
 * getData builds the action menu from subType and the reviewer ids. Menu choices arrive in
 * OptAnimation.toActivity, which opens other screens or posts delete, review or not-pass requests.
 * All of these share the inherited resInfo, progressDialog, bundle and intent fields, and the
 * AsyncTask inner classes repeat the same requests through blocking ReportClient calls on a worker
 * thread.
 */
package com.bribetor.androidnma.activity.report;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bribetor.androidnma.activity.BaseActivity;
import com.bribetor.androidnma.activity.MainActivity;
import com.bribetor.androidnma.client.ReportClient;
import com.bribetor.androidnma.db.ContactDbHelper;
import com.bribetor.androidnma.domain.FileInfo;
import com.bribetor.components.AsyncHttpclient;
import com.bribetor.components.CustomProgressDialog;
import com.bribetor.components.animation.IOptAnimation;
import com.bribetor.util.Cache;
import com.bribetor.util.Constants;
import com.bribetor.util.ImageHelper;
import com.bribetor.util.LogUtils;
import com.bribetor.util.StringHelper;
import com.bribetor.util.TimeHelper;
import com.bribetor.util.UserPhotoDisplayHelper;
import com.bribetor.zsyl.glb.R;
import com.loopj.android.http.TextHttpResponseHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/*
 * 汇报查看
 */
public class ReportViewActivity extends BaseActivity {
	private TextView reportTitle;
	private TextView createInfo;
	private TextView displayTime;
	private TextView pyUser;
	private TextView copyUser;
	private WebView reportContent;
	/**
	 * Attachment rows parsed from REPORT_FILE_LIST; updateViews empties it and the matching views
	 * before refilling, so a second load does not duplicate entries.
	 */
	private List<FileInfo> fileList = new ArrayList<FileInfo>();
	private LinearLayout filesLayout;
	private LinearLayout layoutFile;
	/**
	 * Identifiers copied from the launch extras; reportId keys every server request, and subType
	 * selects which sections and menu items appear and is set to "00D" after a successful review.
	 */
	private String reportId;
	private String subType;
	private String listType;
	private String reportType;
	private ReportClient reportClient = new ReportClient();
	private TextView reportViewState;
	private LinearLayout reportDetailList;
	private TextView reportTarget;
	private TextView reportDetail;
	/**
	 * Rows from REPORT_DETAIL_LIST; each map is read through the keys REPORT_DETAIL and
	 * REPORT_TARGET.
	 */
	private List<Map<String, String>> reportDetailList1 = new ArrayList<Map<String, String>>();
	/**
	 * Passed back unchanged in the result intents built after delete, review and edit.
	 */
	private String orignalType;
	/**
	 * Request code for the edit screen; onActivityResult acts only when this code comes back
	 * together with RESULT_OK.
	 */
	private int REPORT_ADD = 1010;
	/**
	 * Filled from PY_USER_ID in updateViews before getData runs, because getData decides between
	 * the review item and the mark-read item by searching this string for Cache.SID.
	 */
	private String mPyUserId = "";
	/**
	 * Copied from REPORT_PY_STATE on load and set to "1" once a review request succeeds.
	 */
	private String reportPyState;
	private TextView deadTimeTextView;
	private TextView finisherTextView;
	private TextView unfinisherTextView;
	/**
	 * Cover layer that is hidden again after every menu choice in toActivity.
	 */
	private FrameLayout mCanversLayout;
	private LinearLayout otherLL;
	private LinearLayout notWriteLL;
	private LinearLayout bottomLL;
	private Button btnAddReport;
	private Button btnDelete;
	private Button btnEdit;
	private Button btnExamine;
	private Button btnReply;

	/**
	 * When true, the delete handler skips its result intent and the review handlers and back()
	 * return the integer result code instead.
	 */
	private boolean bIfFromHome;
	/**
	 * Failure text shared by all handlers. Once set from a server response it persists, so a later
	 * handler uses it in place of its own default unless it is blank.
	 */
	private String msg;

	private AlertDialog.Builder builder;

	private AlertDialog dialog; // 弹出框
	/**
	 * Text from the audit dialog, read when review and not-pass parameters are built; it stays
	 * empty for a plain mark-read request.
	 */
	private String auditContent = "";
	/**
	 * Sent with the view request; the default is replaced by the inType extra in onCreate, which
	 * is null when that extra is absent.
	 */
	private String inType = "00A";
	/**
	 * Action menu entries, each with a "type" key matched in toActivity and a "name" key for the
	 * label; rebuilt by getData.
	 */
	private List<Map<String, String>> mReportViewList = new ArrayList<Map<String, String>>();
	private View mPopView;

	private LayoutInflater mInflater;

	private TextView mAuditsTV;
	private LinearLayout mAuditedLL;
	private LinearLayout mUnAuditedLL;
	private TextView mAuditedTV;
	private TextView mUnAuditedTV;
	private LinearLayout mAuditsLL;
	private PopupWindow mPopupWindow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature has to be requested before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.report_view);
		activity = this;

		// Kept in the inherited bundle field, which toActivity later overwrites when it opens the
		// comment screen.
		bundle = getIntent().getExtras();
		bIfFromHome = getIntent().getBooleanExtra("bIfFromHome", false);
		if (bundle == null) {
			showToast(activity, "未获取到汇报信息!", Constants.TOAST_TYPE.ALERT, 0);
			finish();
		} else {
			// Opens the shared contact database if needed, because updateViews looks up the
			// creator's photo URL through ContactDbHelper.
			ContactDbHelper dbHelper = new ContactDbHelper(ReportViewActivity.this);
			if (!dbHelper.bIfDBOpen()) {
				ContactDbHelper.open();
			}
			reportId = (String) bundle.get("reportId");
			listType = (String) bundle.get("listType");
			subType = (String) bundle.get("subType");
			reportType = (String) bundle.get("reportType");
			orignalType = (String) bundle.get("orignalType");
			bIfFromHome = getIntent().getBooleanExtra("bIfFromHome", false);
			// A non-String value under "inType" makes the cast throw, and the default is restored.
			try {
				inType = (String) bundle.get("inType");
			} catch (Exception e) {
				inType = "00A";
			}
			// reportId and subType are both required: every request needs the id, and getData and
			// updateViews compare subType without a null check.
			if (reportId == null || reportId.equals("") || subType == null || subType.equals("")) {
				showToast(activity, "未获取到汇报详细信息!", Constants.TOAST_TYPE.ALERT, 0);
				finish();
			}
		}
		init();
		getReportView();
	}

	/**
	 * 初始化
	 */
	private void init() {
		// Uses the inherited top bar; its back label is wired to back() so the arrow and the
		// hardware back key behave the same way.
		initCommonTopOptBar(new String[]{"汇报详情"}, "", false, true);
		commonTopOptBackTv.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View arg0) {
                back();
            }
        });

		reportTitle = (TextView) findViewById(R.id.report_title);
		createInfo = (TextView) findViewById(R.id.create_info);
		displayTime = (TextView) findViewById(R.id.display_time);
		pyUser = (TextView) findViewById(R.id.py_user);
		copyUser = (TextView) findViewById(R.id.copy_user);
		reportContent = (WebView) findViewById(R.id.report_content);
		reportViewState = (TextView) findViewById(R.id.report_view_state);
		reportDetailList = (LinearLayout) findViewById(R.id.report_detail_list);
		layoutFile = (LinearLayout) findViewById(R.id.layout_file);
		filesLayout = (LinearLayout) findViewById(R.id.layout_file_list);
		otherLL = (LinearLayout) findViewById(R.id.report_view_other_ll);
		notWriteLL = (LinearLayout) findViewById(R.id.report_view_not_write_ll);
		deadTimeTextView = (TextView) findViewById(R.id.report_view_dead_time);
		finisherTextView = (TextView) findViewById(R.id.report_view_finisher);
		unfinisherTextView = (TextView) findViewById(R.id.report_view_unfinisher);

		mAuditedTV = (TextView) findViewById(R.id.report_view_audited);
		mUnAuditedTV = (TextView) findViewById(R.id.report_view_unaudited);
		mAuditedLL = (LinearLayout) findViewById(R.id.report_view_audited_ll);
		mUnAuditedLL = (LinearLayout) findViewById(R.id.report_view_unaudited_ll);
		mAuditsLL = (LinearLayout) findViewById(R.id.report_view_audit_things_ll);
		mAuditsTV = (TextView) findViewById(R.id.report_view_audit_things);

		mCanversLayout = (FrameLayout) findViewById(R.id.rl_canvers);

	}

	/**
	 * 初始化操作菜单数据
	 */
	private void getData() {
		// Cleared first so each call rebuilds the menu from the current subType and reviewer ids
		// rather than appending to the old list.
		mReportViewList.clear();

		Map<String, String> map = new HashMap<String, String>();
		// Sub type "00B" offers only edit and delete; "00A", "00C" and "00D" offer the comment
		// item, and "00C" also offers review or mark-read.
		if (subType.equals("00B")) {
			Map<String, String> map1 = new HashMap<String, String>();
			map1.put("type", "mReportEdit");
			map1.put("name", "编辑");
			mReportViewList.add(map1);
			map = new HashMap<String, String>();
			map.put("type", "mReportDel");
			map.put("name", "删除");
			mReportViewList.add(map);


		} else
			if (subType.equals("00C")
					|| subType.equals("00D")
					|| subType.equals("00A")) {

				// The comment item is left out when the restricted-function list contains
				// "report_commit".
				if (!Cache.LIMIT_FUNCTION	.contains(
						"report_commit")) {
					map.put("type", "mReportAduit");
					map.put("name", "评论");
					mReportViewList.add(map);
				}

				if (subType.equals("00C")) {

					Map<String, String> map1 = new HashMap<String, String>();
					// indexOf does a substring search; for example, if mPyUserId is "u1,u2" and
					// Cache.SID is "u2", it returns 3 and the user gets the review item instead of
					// mark-read.
					if (mPyUserId.indexOf(Cache.SID) == -1) { //非审核人
						map1.put("type", "mReportRead");
						map1.put("name", "置为已阅");

					} else { //审核人

						map1.put("name", "审核");
						map1.put("type", "mReportExamine");

					}
					mReportViewList.add(map1);
				}
			}

	}

	/**
	 * 删除汇报
	 */
	public void reportDelData() {
		// Posts the delete for reportId. On success it shows a toast, returns a RESULT_OK intent
		// to a list caller (but not to the home screen), broadcasts the refresh action and
		// finishes; on failure the screen stays open.
		AsyncHttpclient.post("/resources/report/report_del",
				reportClient.delReportParams(reportId),
				new TextHttpResponseHandler() {
                    @Override
                    public void onStart() {
                        progressDialog = CustomProgressDialog.show(activity, "", "正在删除汇报,请稍候...", true);
                    }
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        try {
                            // If throwable has no message the concatenation still works, but a
                            // null throwable would throw here; the catch logs that, and finally
                            // still closes the progress dialog.
                            LogUtils.e("网络状态：" + statusCode + "|||响应：" + responseString + "|||错误：" +  throwable.getMessage());
                            showToast(activity, "汇报删除失败!", Constants.TOAST_TYPE.ALERT, 1);
                        } catch (Exception e) {
                            LogUtils.e(e.getMessage());
                        } finally {
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                        }
                    }
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        // Reset first so a value left from an earlier request is never read as
                        // this response.
                        resInfo = null;
                        try {
                            resInfo = getResult(responseString);
                            // A success code of 0 is the only accepted outcome; any other code, or
                            // an unparsable response, falls through to the failure tips.
                            if (resInfo != null && resInfo.getSuccess() == 0) {
                                showToast(activity, "汇报删除成功!", Constants.TOAST_TYPE.INFO, 0);
                                if (!bIfFromHome) {
                                    intent = new Intent();
                                    intent.putExtra("listType", "00A");
                                    intent.putExtra("subType", subType);
                                    intent.putExtra("reportType", reportType);
                                    intent.putExtra("orignalType", orignalType);
                                    setResult(RESULT_OK, intent);
                                }
                                sendBroadcast(new Intent("com.bribetor.nma.action.NOTIFY_REFRESH"));
                                finish();
                            } else {
                                if (StringHelper.isBlank(msg)) {
                                    msg = "汇报删除失败!";
                                }
                                requestFailTips(resInfo, msg);
                            }
                        } catch (Exception e) {
                            // A failure while parsing or handling the response shows the generic
                            // message and closes the screen.
                            e.printStackTrace();
                            requestFailTips(null, "汇报删除失败!");
                            finish();
                        } finally {
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                        }
                    }
                },
				true);
	}

	/**
	 * 汇报审阅
	 */
	public void reportExamineData(final String mState) {
		// mState is "00A" when called from the mark-read menu item and "00B" from the pass button
		// in audit; auditContent must already hold the dialog text, because the parameters are
		// built here at call time.
		AsyncHttpclient.post("/resources/report/report_check",
				reportClient.getExamineParams(reportId,auditContent,mState),
				new TextHttpResponseHandler() {
                    @Override
                    public void onStart() {
                        progressDialog = CustomProgressDialog.show(activity, "", "正在加载数据,请稍候...", true);
                    }
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        try {
                            LogUtils.e("网络状态：" + statusCode + "|||响应：" + responseString + "|||错误：" +  throwable.getMessage());
                            showToast(activity,"汇报审核失败!", Constants.TOAST_TYPE.ALERT, 1);
                        } catch (Exception e) {
                            LogUtils.e(e.getMessage());
                        } finally {
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                        }
                    }
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        resInfo = null;
                        try {
                            resInfo = getResult(responseString);
                            if (resInfo != null && resInfo.getSuccess() == 0) { // 汇报审阅成功
                                showToast(activity, "汇报审阅成功!",
                                        Constants.TOAST_TYPE.ALERT, 0);
                                // The result steers the list caller to listType "00B" and subType
                                // "00C"; the local subType and reportPyState are then updated to
                                // the reviewed state.
                                intent = new Intent();
                                intent.putExtra("listType", "00B");
                                intent.putExtra("subType", "00C");
                                intent.putExtra("reportType", reportType);
                                intent.putExtra("orignalType", orignalType);
                                setResult(RESULT_OK, intent);
                                // Passes -1 to the inherited unread counter under the same code
                                // that home-screen callers receive.
                                refreshUnread("1900", -1);
                                sendBroadcast(new Intent("com.bribetor.nma.action.NOTIFY_REFRESH"));
                                subType = "00D";
                                reportPyState = "1";
                            } else {
                                if (StringHelper.isBlank(msg)) {
                                    msg = "汇报审阅失败!";
                                }
                                requestFailTips(resInfo, msg);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            requestFailTips(null, "汇报审阅失败!");
                            finish();
                        } finally {
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                            // This finally block runs on every outcome, so the screen always
                            // closes after a review response. For home callers, setResult(int)
                            // replaces the RESULT_OK code and clears the intent set above.
                            if (bIfFromHome) {
                                setResult(StringHelper.stringToInt("1900"));
                            }
                            finish();
                        }
                    }
                },
				true);
	}

	/**
	 * 汇报不通过审阅
	 */
	public void reportNotExamineData() {
		// Same flow as reportExamineData but posts to the not-pass endpoint with only reportId and
		// auditContent, so no state argument is needed.
		AsyncHttpclient.post("/resources/report/report_not_pass",
				reportClient.notPassParams(reportId,auditContent),
				new TextHttpResponseHandler() {
                    @Override
                    public void onStart() {
                        progressDialog = CustomProgressDialog.show(activity, "", "正在加载数据,请稍候...", true);
                    }
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        try {
                            LogUtils.e("网络状态：" + statusCode + "|||响应：" + responseString + "|||错误：" +  throwable.getMessage());
                            showToast(activity,"汇报审核失败!", Constants.TOAST_TYPE.ALERT, 1);
                        } catch (Exception e) {
                            LogUtils.e(e.getMessage());
                        } finally {
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                        }
                    }
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        resInfo = null;
                        try {
                            resInfo = getResult(responseString);
                            if (resInfo != null && resInfo.getSuccess() == 0) { // 汇报审阅成功
                                showToast(activity, "汇报审阅成功!",
                                        Constants.TOAST_TYPE.ALERT, 0);
                                // On success the result, unread decrement, broadcast and local
                                // state updates are the same as for a passed review.
                                intent = new Intent();
                                intent.putExtra("listType", "00B");
                                intent.putExtra("subType", "00C");
                                intent.putExtra("reportType", reportType);
                                intent.putExtra("orignalType", orignalType);
                                setResult(RESULT_OK, intent);
                                refreshUnread("1900", -1);
                                sendBroadcast(new Intent("com.bribetor.nma.action.NOTIFY_REFRESH"));
                                subType = "00D";
                                reportPyState = "1";
                            } else {
                                if (StringHelper.isBlank(msg)) {
                                    msg = "汇报审阅失败!";
                                }
                                requestFailTips(resInfo, msg);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            requestFailTips(null, "汇报审阅失败!");
                            finish();
                        } finally {
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                            // As in reportExamineData, the screen closes on every outcome, and
                            // home callers get only the integer result code.
                            if (bIfFromHome) {
                                setResult(StringHelper.stringToInt("1900"));
                            }
                            finish();
                        }
                    }
                },
				true);
	}

	/**
	 * 获取汇报详情
	 */
	public void getReportView() {
		// Loads the report with reportId and inType, and on success hands off to updateViews. A
		// network failure only shows a toast and leaves the screen open, while a rejected or
		// unparsable response closes it.
		AsyncHttpclient.post("/resources/report/report_view",
				reportClient.getReportViewParams(reportId, inType),
				new TextHttpResponseHandler() {
                    @Override
                    public void onStart() {
                        progressDialog = CustomProgressDialog.show(activity, "", "正在加载数据,请稍候...", true);
                    }
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        try {
                            LogUtils.e("网络状态：" + statusCode + "|||响应：" + responseString + "|||错误：" +  throwable.getMessage());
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
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        resInfo = null;
                        try {
                            resInfo = getResult(responseString);
                            if (resInfo != null && resInfo.getSuccess() == 0) {
                                updateViews();
                            } else {
                                // When getResult returns null, getMsg throws; the catch below then
                                // shows the generic message and finishes.
                                msg = resInfo.getMsg();
                                if (StringHelper.isBlank(msg)) {
                                    msg = "汇报详细信息获取失败!";
                                }
                                requestFailTips(resInfo, msg);
                                finish();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            requestFailTips(null, "汇报详细信息获取失败!");
                            finish();
                        } finally {
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                        }
                    }
                },
				true);
	}

	/**
	 * Runs the same view request on a worker thread: doInBackground writes resInfo and msg, and
	 * onPostExecute reads them on the UI thread to update or close the screen.
	 */
	private class ReportViewAsync extends AsyncTask<String, Integer, Boolean> {
		@Override
		protected void onPreExecute() {
			progressDialog = CustomProgressDialog.show(activity, "",
							 "正在加载数据,请稍候...", true);
		}

		@Override
		protected Boolean doInBackground(String... params) {
			resInfo = null;
			try {
				resInfo = reportClient.getReportView(reportId,inType);
				if (resInfo != null && resInfo.getSuccess() == 0) {
					return true;
				} else {
					// A null resInfo throws here; the catch sets the generic message, so the task
					// still returns false.
					msg = resInfo.getMsg();
				}
			} catch (Exception e) {
				e.printStackTrace();
				msg = "汇报详细信息获取失败!";
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			try {
				if (result) {
					updateViews();
				} else {
					if (StringHelper.isBlank(msg)) {
						msg = "汇报详细信息获取失败!";
					}
					requestFailTips(resInfo, msg);
					finish();
				}
			} catch (Exception e) {
				e.printStackTrace();
				requestFailTips(null, "汇报详细信息获取失败!");
				finish();
			} finally {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			}
		}
	}

	/**
	 * Blocking variant of reportDelData. The success path matches it, but an exception during
	 * handling is only logged, and the screen is not closed.
	 */
	private class ReportDeleteAsync extends AsyncTask<String, Integer, Boolean> {
		@Override
		protected void onPreExecute() {
			progressDialog = CustomProgressDialog.show(activity, "",
							 "正在删除,请稍候...", true);
		}

		@Override
		protected Boolean doInBackground(String... params) {
			resInfo = null;
			try {
				// Without a catchable failure and without a 0 success code, msg is left untouched,
				// so onPostExecute falls back to its default only when msg is blank.
				resInfo = reportClient.delReport(reportId);
				if (resInfo != null && resInfo.getSuccess() == 0) {
					return true;
				}
			} catch (Exception e) {
				e.printStackTrace();
				msg = "汇报删除失败";
			}
			return false;
		}
		@Override
		protected void onPostExecute(Boolean result) {
			try {
				if (result) {
					showToast(activity, "汇报删除成功!", Constants.TOAST_TYPE.INFO, 0);
					if (!bIfFromHome) {
						intent = new Intent();
						intent.putExtra("listType", "00A");
						intent.putExtra("subType", subType);
						intent.putExtra("reportType", reportType);
						intent.putExtra("orignalType", orignalType);
						setResult(RESULT_OK, intent);
					}
					sendBroadcast(new Intent("com.bribetor.nma.action.NOTIFY_REFRESH"));
					finish();
				} else {
					if (StringHelper.isBlank(msg)) {
						msg = "汇报删除失败!";
					}
					requestFailTips(resInfo, msg);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			}
		}
	}

	/**
	 * 更新汇报信息
	 */
	private void updateViews() {
		try {
			if (resInfo != null && !resInfo.equals("")) {


				// Sub type "00E" fills only the deadline and the finished and unfinished lists;
				// every other sub type goes through the full detail rendering below.
				if (subType.equals("00E")) {// 未填写汇报时
					notWriteLL.setVisibility(View.GONE);
					deadTimeTextView.setText(resInfo.getString("SUB_TIME"));
					finisherTextView.setText(resInfo.getString("FINISH"));
					unfinisherTextView.setText(resInfo.getString("NOT_FINISH"));
				} else {
					if (subType.equals("00C") ) {
					}
					// Set before getData runs further down, because the reviewer check in getData
					// reads it.
					mPyUserId = resInfo.getString("PY_USER_ID").toString();

					otherLL.setVisibility(View.VISIBLE);
					reportTitle.setText(resInfo.getString("REPORT_TITLE"));
					createInfo.setText(resInfo.getString("CREATER_NAME")
							+ "  " + resInfo.getString("SUB_TIME"));
					// The photo lookup is wrapped on its own, so any failure there falls back to a
					// random head image and a short name and the rest of the page still renders.
					try {

						String userIconUrl = ContactDbHelper
								.getImageUrl(resInfo.getString("CREATER_ID").toString());

						LinearLayout viewPhoto = (LinearLayout) findViewById(io.rong.imkit.R.id.user_photo);
						UserPhotoDisplayHelper.getInstance()
								.setImageViewUI(activity, viewPhoto, userIconUrl,
										com.bribetor.util.StringHelper.getName(resInfo.getString("CREATER_NAME").toString()))
								.displayImageUI();
					} catch (Exception e) {
						e.printStackTrace();
						ImageView head = (ImageView) findViewById(R.id.mail_view_listitem_pic);
						TextView textView = (TextView) findViewById(R.id.mail_view_person_name_short);
						head.setBackgroundResource(ImageHelper
								.getPersonHeadRandom());
						textView.setVisibility(View.VISIBLE);
						textView.setText(StringHelper.getName(resInfo.getString("CREATER_NAME")));
					}

					displayTime.setText(resInfo.getString("DISPLAY_TIME"));
					pyUser.setText(resInfo.getString("PY_USER"));
					copyUser.setText(resInfo.getString("COPY_USER"));
					reportPyState = resInfo.getString("REPORT_PY_STATE");

					// 显示审核意见
					if (subType.equals("00A") || subType.equals("00C")
							|| subType.equals("00D")) {
						mAuditsLL.setVisibility(View.VISIBLE);
						mAuditsTV.setText(resInfo.getString("AUDIT_CONTENT"));
					}

					// 显示已阅、未阅人员
					if (subType.equals("00A")) {
						mAuditedLL.setVisibility(View.VISIBLE);
						mUnAuditedLL.setVisibility(View.VISIBLE);

						mAuditedTV.setText(resInfo.getString("AUDITED_USER"));
						mUnAuditedTV
								.setText(resInfo.getString("UNAUDITED_USER"));
					}

					String content = resInfo.getString("REPORT_CONTENT");

					if (StringHelper.isBlank(content)) {
						reportContent.setVisibility(View.GONE);
					} else {

						// 会议链接过滤掉
						content = content.replaceAll(
								"<a href='../meeting[^']*'>.*?</a>", "");

						// 任务链接过滤掉
						content = content.replaceAll(
								"<a href='../task[^']*'>.*?</a>", "");

						// In the replacement string each backslash escapes the following dot, so
						// the inserted text is a literal "../../". For example, "../../up/a.png"
						// becomes getOaUrl() + "/../../up/a.png".
						content = content.replaceAll("\\.\\./\\.\\./",
								getOaUrl()+ "/\\.\\./\\.\\./");

						String contentStyle = "<style type=text/css> table{ border-collapse:collapse;}   th, td{   border: 2px solid ;} </style>";
						content = contentStyle + content;

						// The base URL is null, so relative paths would not resolve against the
						// server; the rewrite above is what turns them into absolute URLs.
						reportContent.loadDataWithBaseURL(null, content,
								"text/html", "UTF-8", null);
					}
					// 初始化操作菜单
					getData();

					if (mReportViewList.size() < 1) {
						commonTopOptRightBtn.setVisibility(View.GONE);
					}

					initAnimation(new OptAnimation(), mReportViewList, "mission");
					reportDetailList1 = resInfo.getList("REPORT_DETAIL_LIST");
					if (reportDetailList1 != null
							&& !reportDetailList1.isEmpty()) {
						reportViewState.setVisibility(View.GONE);
						reportDetailList.setVisibility(View.VISIBLE);

						// A header row built from the same item layout goes in first. After that
						// the child count is always at least 1, so every data row gets a separator
						// above it; two rows give header, separator, row, separator, row.
						LinearLayout viewT = (LinearLayout) LayoutInflater
								.from(activity).inflate(
										R.layout.report_detail_list_item, null);

						TextView reportDetailT = (TextView) viewT
								.findViewById(R.id.report_detail);
						TextView reportTargetT = (TextView) viewT
								.findViewById(R.id.report_target);
						reportDetailT.setText(Html.fromHtml("明细"));
						reportTargetT.setText(Html.fromHtml("汇报目标"));
						reportDetailList.addView(viewT, LP_FW);

						for (int i = 0; i < reportDetailList1.size(); i++) {
							if (reportDetailList.getChildCount() > 0) {
								// 创建Seperate的实例view
								View view2 = new View(this);
								view2.setBackgroundColor(getResources()
										.getColor(R.color.listviewseperate));
								// LP_FW_1_H is an inherited, shared LayoutParams object, so its
								// margins are reset to zero before each use.
								LP_FW_1_H.setMargins(0, 0, 0, 0);
								reportDetailList.addView(view2, LP_FW_1_H);
							}
							LinearLayout view = (LinearLayout) LayoutInflater
									.from(activity)
									.inflate(R.layout.report_detail_list_item,
											null);
							reportDetail = (TextView) view
									.findViewById(R.id.report_detail);
							reportTarget = (TextView) view
									.findViewById(R.id.report_target);

							String detail = reportDetailList1.get(i)
									.get("REPORT_DETAIL");
							String target = reportDetailList1.get(i)
									.get("REPORT_TARGET");
							reportDetail.setText(Html.fromHtml(detail));
							reportTarget.setText(Html.fromHtml(target));
							reportDetailList.addView(view, LP_FW);
						}
					} else {
						reportViewState.setVisibility(View.VISIBLE);
						reportDetailList.setVisibility(View.GONE);
					}
					// Clears the previous attachments and their rows before refilling, so a reload
					// does not add them twice.
					if (fileList.size() > 0) {
						fileList.clear();
						filesLayout.removeAllViews();
					}
					List<Map<String, String>> ls = resInfo
							.getList("REPORT_FILE_LIST");
					if (ls != null && ls.size() > 0) {
						layoutFile.setVisibility(View.VISIBLE);
						for (int i = 0; i < ls.size(); i++) {
							FileInfo fileInfo = new FileInfo();
							fileInfo.setFileId(ls.get(i).get("REPORT_FILE_ID"));
							fileInfo.setFileName(ls.get(i).get("REPORT_FILE_TITLE"));
							fileInfo.setFileType(ls.get(i).get("REPORT_FILE_TYPE"));
							fileInfo.setFileSize(ls.get(i).get("REPORT_FILE_SIZE"));
							fileInfo.setaUrl(ls.get(i).get("REPORT_FILE_URL"));
							fileList.add(fileInfo);
						}
					}
					if (fileList != null && fileList.size() > 0) {
						// Rendering of the rows is left to the inherited setFileRowView, which
						// receives the container, the list and mode 1.
						setFileRowView(filesLayout, activity, fileList, 1);
					}
				}
			}
		} catch (Exception e) {
			// Any failure in rendering writes a timestamp and the exception message to a file in
			// the external storage root, overwriting earlier content, and then shows a toast.
			e.printStackTrace();
			try {
				File file = new File(Environment.getExternalStorageDirectory()
						.getPath() + "/");
				FileOutputStream outputStream;
				outputStream = new FileOutputStream(file.getPath()
						+ "/消息推送.txt");
				outputStream.write((TimeHelper.getCurrentTime() + "                   " + e
						.getMessage()).getBytes());
				outputStream.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			showToast(activity, "加载汇报详细信息失败！", Constants.TOAST_TYPE.ALERT,
					0);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful return from the edit screen is handled; other results leave this
		// screen as it was.
		if (resultCode == RESULT_OK && requestCode == REPORT_ADD) {
			if (!bIfFromHome) {
				// reportType and subType are read from this screen's own launch intent, then
				// subType is replaced by the saveState from the editor: "00A" stays "00A" and any
				// other value becomes "00B".
				reportType = getIntent().getStringExtra("reportType")
						.toString();
				subType = getIntent().getStringExtra("subType").toString();
				orignalType = data.getStringExtra("orignalType").toString();
				if (data.getStringExtra("saveState").toString().equals("00A")) {
					subType = "00A";
				} else {
					subType = "00B";
				}
				// The intent field still holds the Intent built for the edit screen in toActivity,
				// so these extras are added to that object before it is returned as the result.
				intent.putExtra("listType", "00A");
				intent.putExtra("reportType", reportType);
				intent.putExtra("subType", subType);
				intent.putExtra("orignalType", orignalType);
				setResult(RESULT_OK, intent); // 返回数据并关闭
			}
			// The screen closes after any successful edit, whether or not a result was set.
			finish();
		}

	}

	/**
	 * Receives menu choices from the inherited animated menu; disApear does nothing, and
	 * toActivity dispatches on the "type" string from mReportViewList.
	 */
	private class OptAnimation implements IOptAnimation {
		@Override
		public void disApear(String tag) {
		}

		@Override
		public void toActivity(String type) {

			if (type.equals(("mReportAduit"))) {

				// Opens the comment list with this report's identifiers and closes the detail
				// screen, so coming back does not return here.
				intent = new Intent(activity, ReportCommentListActivity.class);
				bundle = new Bundle();
				bundle.putString("reportId", reportId);
				bundle.putString("listType", listType);
				bundle.putString("subType", subType);
				bundle.putString("reportType", reportType);
				bundle.putString("orignalType", reportType);
				intent.putExtras(bundle);
				startActivity(intent);
				finish();
			} else if (type.equals(("mReportExamine"))) {
				// Review opens the audit dialog; mark-read posts a review directly with state
				// "00A" and the current auditContent.
				audit();
			} else if (type.equals(("mReportRead"))) {
				reportExamineData("00A");

			} else if (type.equals(("mReportEdit"))) {

				intent = new Intent(ReportViewActivity.this,
						ReportAddActivity.class);
				intent.putExtra("reportId", reportId);
				intent.putExtra("reportType", reportType);
				intent.putExtra("subType", subType);
				intent.putExtra("orignalType", orignalType);
				// Started for a result with REPORT_ADD so that onActivityResult can pass the saved
				// state on to the list caller.
				startActivityForResult(intent, REPORT_ADD);

			} else if (type.equals("mReportDel")) {

				// Asks for confirmation first; only the confirm button, wired to
				// leftClickListener, posts the delete.
				mTipDialog = new TipDialog(getApplicationContext(), 0.8, 0.3, "确定要删除当前的汇报吗?", null, null, leftClickListener).getInstance();

			}

			// Runs after every choice, including unmatched types, to close the menu with the
			// reverse animation and hide the cover layer.
			commonTopOptRightBtn.startAnimation(antiopenwiseAm);
			mCanversLayout.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Builds the review dialog at 90% of the display width and 60% of the height; on a 1080 by
	 * 1920 display that gives 972 by 1152 pixels.
	 */
	public Dialog audit() {

		Display d = getWindowManager().getDefaultDisplay();
		final int x = (int) (d.getWidth() * 0.9);
		final int y = (int) (d.getHeight() * 0.6);
		Dialog dialog = new Dialog(this, R.style.dialog_bg_transparent);

		View view = View.inflate(this, R.layout.common_pop_input_dialog, null);
		view.findViewById(R.id.common_pop_input_dialog_cancel_iv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		TextView titleTv = (TextView) view.findViewById(R.id.common_pop_input_dialog_title_tv);
		TextView leftTv = (TextView) view.findViewById(R.id.common_pop_input_dialog_left_tv);
		TextView rightTv = (TextView) view.findViewById(R.id.common_pop_input_dialog_right_tv);
		view.findViewById(R.id.common_pop_input_dialog_divide_view);
		final EditText mEditText = (EditText) view.findViewById(R.id.common_pop_input_dialog_input_et);

		titleTv.setText("审核意见");

		leftTv.setText("通过");
		leftTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The text is stored in auditContent before the request is posted, because the
				// request methods build their parameters from that field.
				String mUserSignTemp = mEditText.getText().toString();
				auditContent = mUserSignTemp;
				// 通过
				reportExamineData("00B");
                dialog.dismiss();
			}
		});

		rightTv.setText("不通过");
		rightTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String mUserSignTemp = mEditText.getText().toString();
				auditContent = mUserSignTemp;
				// 不通过
				reportNotExamineData();
				dialog.dismiss();
			}
		});

		dialog.setContentView(view);
		dialog.getWindow().setLayout(x, y);
		dialog.show();
		return dialog;
	}



    /**
     * Confirm action of the delete dialog; it closes the dialog before posting, so the progress
     * dialog is not shown on top of it.
     */
    private View.OnClickListener leftClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (mTipDialog != null) {
                mTipDialog.dismiss();
            }
			reportDelData();

        }
    };


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean rslt = true;
		// Only the first back press is handled here and consumed; repeats and other keys go to the
		// default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			back();
		} else {
			rslt = super.onKeyDown(keyCode, event);
		}
		return rslt;
	}

    private void back() {
        // Posted to the handler so that it runs after the current event has been dispatched.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // When this is the only screen in the task, MainActivity is started before
                // finishing so the app does not just close; otherwise home callers receive the
                // integer result code.
                if (isTaskRoot()) {
                    intent = new Intent(activity, MainActivity.class);
                    startActivity(intent);
                } else {
                    if (bIfFromHome) { // 来自首页
                        setResult(StringHelper.stringToInt("1900"));
                    }
                }
                finish();
            }
        });
    }

	/**
	 * AsyncTask variant of review, executed with the check type as reportExamineData is called. It
	 * always finishes in finally, as the HTTP variant does.
	 */
	private class ReportExamineAsync extends AsyncTask<String, Integer, Boolean> {
		@Override
		protected void onPreExecute() {
			progressDialog = CustomProgressDialog.show(activity, "",
							 "正在审阅,请稍候...", true);
		}

		@Override
		protected Boolean doInBackground(String... params) {
			resInfo = null;
			try {
				// params[0] is the review state. A call without arguments throws inside the try,
				// so the task reports failure instead of crashing.
				resInfo = reportClient.getExamineList(reportId,auditContent,params[0]);
				if (resInfo != null && resInfo.getSuccess() == 0) {
					return true;
				}
			} catch (Exception e) {
				e.printStackTrace();
				msg = "汇报审阅失败";
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			try {
				if (result) { // 汇报审阅成功
					showToast(activity, "汇报审阅成功!", Constants.TOAST_TYPE.ALERT, 0);
					intent = new Intent();
					intent.putExtra("listType", "00B");
					intent.putExtra("subType", "00C");
					intent.putExtra("reportType", reportType);
					intent.putExtra("orignalType", orignalType);
					setResult(RESULT_OK, intent);
					refreshUnread("1900", -1);
					sendBroadcast(new Intent("com.bribetor.nma.action.NOTIFY_REFRESH"));
					subType = "00D";
					reportPyState = "1";
				} else {
					if (StringHelper.isBlank(msg)) {
						msg = "汇报审阅失败!";
					}
					requestFailTips(resInfo, msg);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				if (bIfFromHome) {
					setResult(StringHelper.stringToInt("1900"));
				}
				finish();
			}
		}
	}

	/**
	 * Blocking variant of reportNotExamineData. On success it updates the result, the unread count
	 * and the local state as the other review paths do.
	 */
	private class ReportNotExamineAsync extends
			AsyncTask<String, Integer, Boolean> {
		@Override
		protected void onPreExecute() {
			progressDialog = CustomProgressDialog.show(activity, "",
							 "正在审阅,请稍候...", true);
		}

		@Override
		protected Boolean doInBackground(String... params) {
			resInfo = null;
			try {
				resInfo = reportClient.notPass(reportId,auditContent);
				if (resInfo != null && resInfo.getSuccess() == 0) {
					return true;
				}
			} catch (Exception e) {
				e.printStackTrace();
				msg = "汇报审阅失败";
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			try {
				if (result) { // 汇报审阅成功
					showToast(activity, "汇报审阅成功!", Constants.TOAST_TYPE.ALERT, 0);
					intent = new Intent();
					intent.putExtra("listType", "00B");
					intent.putExtra("subType", "00C");
					intent.putExtra("reportType", reportType);
					intent.putExtra("orignalType", orignalType);
					setResult(RESULT_OK, intent);
					refreshUnread("1900", -1);
					sendBroadcast(new Intent("com.bribetor.nma.action.NOTIFY_REFRESH"));
					subType = "00D";
					reportPyState = "1";
				} else {
					if (StringHelper.isBlank(msg)) {
						msg = "汇报审阅失败!";
					}
					requestFailTips(resInfo, msg);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			}
			// Runs after the finally block, so home callers get the integer code and the screen
			// closes on both success and failure.
			if (bIfFromHome) {
				setResult(StringHelper.stringToInt("1900"));
			}
			finish();
		}
	}
}
