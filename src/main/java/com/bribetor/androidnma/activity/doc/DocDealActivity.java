package com.bribetor.androidnma.activity.doc;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bribetor.androidnma.activity.contact.ConDeptSelActivity;
import com.bribetor.components.AsyncHttpclient;
import com.bribetor.util.Cache;
import com.bribetor.util.Constants;
import com.bribetor.util.StringHelper;
import com.bribetor.zsyl.glb.R;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * 公文办理（待办）：填写意见（可选常用意见、手写签批），提交到下一环节（需要时先选办理人），
 * 回退，转办，知会；也可查看正文、流程和意见。办理完成后返回 RESULT_OK。
 */
public class DocDealActivity extends DocViewActivity implements DialogListItemClickListener, DialogListener,
		HandWriteInterface {

	/** 手写签批意见页面（VIEW_HAND_WEB），供意见查看和手写意见弹窗读取 */
	public static String mHandWriteWeb;

	private static final int REQUEST_SELECT = 1;
	private static final int REQUEST_ROLLBACK = 2;
	private static final int REQUEST_TRANSMIT_SIGN = 3;
	private static final int REQUEST_TRANSMIT_USER = 4;
	private static final int REQUEST_NOTIFY_USER = 5;

	/** 可填写的意见栏：签批栏名称 -> 输入框 */
	private Map<String, EditText> mIdeaEdits = new LinkedHashMap<String, EditText>();
	private List<Map<String, String>> mIdeals = new ArrayList<Map<String, String>>();
	private ObjectMapper mOp = new ObjectMapper();
	private Dialog mIdealDialog;
	private String mSignImage = "";
	private String mTransmitModifs;
	private String mTransmitUserIds;

	@Override
	protected String getPageTitle() {
		return mDocKind.equals(Constants.DOC_KIND_IN) ? "收文办理" : "发文办理";
	}

	@Override
	protected void setHandWriteWeb(String web) {
		mHandWriteWeb = web;
	}

	@Override
	protected void initLayout() {
		super.initLayout();
		findViewById(R.id.btn_ok).setVisibility(View.VISIBLE);
	}

	@Override
	protected void updateUI() {
		super.updateUI();
		List<Map<String, String>> ideals = resInfo.getList("DOC_IDEALS");
		if (ideals != null) {
			mIdeals = ideals;
		}
		findViewById(R.id.btn_sign).setVisibility(View.VISIBLE);
		if ("1".equals(detail("IS_ROLL_BACK"))) {
			findViewById(R.id.btn_rollback).setVisibility(View.VISIBLE);
		}
		if ("1".equals(detail("IS_TURNTODO"))) {
			findViewById(R.id.btn_transmit).setVisibility(View.VISIBLE);
		}
		if ("1".equals(detail("IS_NOTIFY"))) {
			findViewById(R.id.btn_notify).setVisibility(View.VISIBLE);
		}
		sendBroadcast(new Intent("com.bribetor.REFRESH_APP_VIEW"));
	}

	/** DOC_MODIFY 为 true 的要素是本环节要填写的意见栏 */
	@Override
	protected void addField(Map<String, String> field) {
		if (!"true".equals(field.get("DOC_MODIFY"))) {
			super.addField(field);
			return;
		}
		final String name = field.get("DOC_FIELD_NAME");
		LinearLayout view = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.app_doc_fields_edit, null);
		((TextView) view.findViewById(R.id.tv_label)).setText(name);
		final EditText et = (EditText) view.findViewById(R.id.et_idea);
		et.setText(field.get("DOC_FIELD_VALUE"));
		view.findViewById(R.id.btn_common_idea).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showIdeals(et);
			}
		});
		mIdeaEdits.put(name, et);
		mFieldsLayout.addView(view, LP_FW);
	}

	/** 常用意见列表，点一条填入意见栏 */
	private void showIdeals(EditText et) {
		mIdealDialog = DealHelper.showIdeals(this, mIdeals, this, et);
	}

	@Override
	public void ChangeDialogState() {
		if (mIdealDialog != null) {
			mIdealDialog.dismiss();
		}
	}

	/** 意见栏内容：[{"MODIF_NAME":栏名,"MODIF_VALUE":意见}] */
	private String getModifs() throws Exception {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		for (Map.Entry<String, EditText> e : mIdeaEdits.entrySet()) {
			list.add(modif(e.getKey(), e.getValue().getText().toString().trim()));
		}
		return mOp.writeValueAsString(list);
	}

	private Map<String, String> modif(String name, String value) {
		Map<String, String> m = new HashMap<String, String>();
		m.put("MODIF_NAME", name);
		m.put("MODIF_VALUE", value);
		return m;
	}

	@Override
	public void forClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ok:
			submit();
			break;
		case R.id.btn_rollback:
			intent = new Intent(this, DocRollbackActivity.class);
			intent.putExtra("docId", mDocId);
			intent.putExtra("docKind", mDocKind);
			intent.putExtra("taskId", mTaskId);
			intent.putExtra("workflowId", detail("WORKFLOW_ID"));
			startActivityForResult(intent, REQUEST_ROLLBACK);
			break;
		case R.id.btn_transmit:
			transmitSign();
			break;
		case R.id.btn_notify:
			pickUsers("选择知会人", REQUEST_NOTIFY_USER);
			break;
		case R.id.btn_sign:
			DocFormHandWrite handWrite = new DocFormHandWrite(this, this, this);
			handWrite.setFilepath(DealHelper.getSignDir());
			handWrite.setFileName(mDocId);
			handWrite.setLlId(mDocId);
			handWrite.show();
			break;
		default:
			super.forClick(v);
			break;
		}
	}

	/** 提交：可选择下一环节时先选办理人，否则直接提交 */
	private void submit() {
		if ("1".equals(detail("IS_SELECT"))) {
			intent = new Intent(this, DocDealSelectActivity.class);
			intent.putExtra("docId", mDocId);
			intent.putExtra("taskId", mTaskId);
			intent.putExtra("workflowId", detail("WORKFLOW_ID"));
			intent.putExtra("splitType", StringHelper.isBlank(detail("FLOW_SPLIT_TYPE")) ? "XOR" : detail("FLOW_SPLIT_TYPE"));
			intent.putExtra("chooseState", detail("IS_SELECT"));
			intent.putExtra("isBack", detail("IS_BEBACK"));
			intent.putExtra("mDocKind", mDocKind);
			startActivityForResult(intent, REQUEST_SELECT);
		} else {
			try {
				post("/resources/doc/doc_submit", mClient.submitDirectparams(mDocId, mDocKind, detail("WORKFLOW_ID"), mTaskId,
						detail("IS_BEBACK"), detail("IS_EMPTY_PARTI"), getModifs(), mSignImage), "公文提交成功！", "公文提交失败！");
			} catch (Exception e) {
				requestFailTips(null, "公文提交失败！");
			}
		}
	}

	/** 转办：先写转办意见，再选转办人 */
	private void transmitSign() {
		try {
			List<Map<String, String>> signList = new ArrayList<Map<String, String>>();
			for (String name : mIdeaEdits.keySet()) {
				signList.add(modif(name, ""));
			}
			if (signList.isEmpty()) {
				signList.add(modif("转办意见", ""));
			}
			DocTransmitSignActivity.mTransmitSignList = null;
			intent = new Intent(this, DocTransmitSignActivity.class);
			intent.putExtra("signList", mOp.writeValueAsString(signList));
			intent.putExtra("docId", mDocId);
			intent.putExtra("docKind", mDocKind);
			intent.putExtra("docType", mDocType);
			startActivityForResult(intent, REQUEST_TRANSMIT_SIGN);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_SELECT && resultCode == -2) {
			// 选人时发现公文已被办理
			done();
		} else if (resultCode != RESULT_OK) {
			return;
		} else if (requestCode == REQUEST_SELECT) {
			try {
				post("/resources/doc/doc_selectSubmit", mClient.submitSelectparams(mDocId, mDocKind, detail("WORKFLOW_ID"),
						mTaskId, detail("IS_BEBACK"), detail("IS_EMPTY_PARTI"), getModifs(),
						data.getStringExtra("docActivity"), mSignImage), "公文提交成功！", "公文提交失败！");
			} catch (Exception e) {
				requestFailTips(null, "公文提交失败！");
			}
		} else if (requestCode == REQUEST_ROLLBACK) {
			done();
		} else if (requestCode == REQUEST_TRANSMIT_SIGN) {
			try {
				List<Map<String, String>> list = new ArrayList<Map<String, String>>();
				for (DocTransmitSignActivity.SignMsg sign : DocTransmitSignActivity.mTransmitSignList) {
					list.add(modif(sign.msgName, sign.msgContent));
				}
				mTransmitModifs = mOp.writeValueAsString(list);
			} catch (Exception e) {
				e.printStackTrace();
			}
			pickUsers("选择转办人", REQUEST_TRANSMIT_USER);
		} else if (requestCode == REQUEST_TRANSMIT_USER) {
			String ids = DealHelper.selectedPersonIds();
			if (ids.length() == 0) {
				showToast(activity, "请选择转办人!", Constants.TOAST_TYPE.INFO, 0);
				return;
			}
			mTransmitUserIds = ids;
			verifyTransmitUsers();
		} else if (requestCode == REQUEST_NOTIFY_USER) {
			String ids = DealHelper.selectedPersonIds();
			if (StringHelper.isBlank(ids)) {
				showToast(activity, "请选择知会人!", Constants.TOAST_TYPE.INFO, 0);
				return;
			}
			AsyncHttpclient.post("/resources/doc/notice", mClient.getNotify(mTaskId, ids, detail("WORKFLOW_ID")),
					new DealResponseHandler("知会成功！", "知会失败！") {
						@Override
						protected void onDone() {
							// 知会后仍留在本页办理
						}
					}, true);
		}
	}

	/** 从通讯录选人（转办人、知会人） */
	private void pickUsers(String title, int requestCode) {
		Cache.conUnitSel.clear();
		Cache.conPersonSel.clear();
		intent = new Intent(this, ConDeptSelActivity.class);
		intent.putExtra("title", title);
		startActivityForResult(intent, requestCode);
	}

	/** 转办人校验通过后提交转办 */
	private void verifyTransmitUsers() {
		AsyncHttpclient.post("/resources/doc/turntodo_select_user", mClient.getVerifyUserSelect(mTaskId, mTransmitUserIds),
				new TextHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
						showToast(activity, "公文转办失败！", Constants.TOAST_TYPE.ALERT, 0);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, String responseString) {
						try {
							resInfo = getResult(responseString);
							if (resInfo != null && resInfo.getSuccess() == 0) {
								post("/resources/doc/turntodo_submit",
										mClient.getSubmitTransmmit(mTaskId, mTransmitUserIds, mTransmitModifs, mDocId),
										"公文转办成功！", "公文转办失败！");
							} else {
								requestFailTips(resInfo, "公文转办失败！");
							}
						} catch (Exception e) {
							requestFailTips(null, "公文转办失败！");
						}
					}
				}, true);
	}

	/** 办理类请求：成功后提示并关闭页面，失败时提示并留在本页 */
	private void post(String path, RequestParams params, String okTips, String failTips) {
		AsyncHttpclient.post(path, params, new DealResponseHandler(okTips, failTips) {
			@Override
			protected void onDone() {
				done();
			}
		}, true);
	}

	/** 办理结束：通知列表刷新，返回 RESULT_OK */
	private void done() {
		sendBroadcast(new Intent("com.bribetor.nma.action.WORKLIST_REFRESH"));
		setResult(RESULT_OK);
		finish();
	}

	/** 手写签批完成：保存签批图片并随提交发送 */
	@Override
	public void refreshActivity(Object object) {
		if (!(object instanceof Bitmap)) {
			return;
		}
		try {
			byte[] png = DealHelper.saveSign((Bitmap) object, mDocId);
			mSignImage = Base64.encodeToString(png, Base64.NO_WRAP);
			ImageView iv = (ImageView) findViewById(R.id.doc_deal_sign_iv);
			iv.setImageBitmap(BitmapFactory.decodeByteArray(png, 0, png.length));
			iv.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			e.printStackTrace();
			showToast(activity, "保存手写签批失败!", Constants.TOAST_TYPE.ALERT, 0);
		}
	}

	/** 手写签批被清除 */
	@Override
	public void clearWriteState(String imgArrayStr) {
		mSignImage = "";
		findViewById(R.id.doc_deal_sign_iv).setVisibility(View.GONE);
	}
}
