/*
 * Shows the opinion and signature records of one document as a vertical stack of rows. onCreate
 * reads docId, docType and mIfDeal from the intent. initLayout copies the handwriting value from
 * CollborateDealActivity or CollborateViewActivity, depending on mIfDeal. LoadDataTask fetches the
 * SIGNS list off the main thread, and onPostExecute passes each record to getOption, which
 * inflates a row into mDocLayout. Rows with a signature photo display it and open it full-screen
 * in ImagePreviewActivity when tapped.
 */
package com.bribetor.androidnma.activity.collaborate;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bribetor.androidnma.activity.BaseActivity;
import com.bribetor.androidnma.client.CollborateClient;
import com.bribetor.androidnma.domain.ImagePriviewBean;
import com.bribetor.components.CustomProgressDialog;
import com.bribetor.components.imagepreview.ImagePreviewActivity;
import com.bribetor.util.CollabrateUtil;
import com.bribetor.util.Constants;
import com.bribetor.util.ImageHelper;
import com.bribetor.util.StringHelper;
import com.bribetor.zsyl.glb.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 意见页面
 * 
 */
public class CollborateOptionActivity extends BaseActivity {

	private String docId;
	private String docType;
	private Button mIvhandsign;
	private String title;
	private CollborateClient client;
	private LinearLayout mDocLayout;
	private List<Map<String, String>> list = new ArrayList<Map<String, String>>();
	/**
	 * Selects which activity's static mHandWriteWeb is copied in initLayout.
	 */
	private boolean mIfDeal = false;
	/**
	 * Becomes "" when the source is null or empty; onPostExecute uses that to decide whether an
	 * empty record list closes the screen.
	 */
	private String mHandWriteWeb;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.app_doc_flows);

		activity = this;
		docId = getIntent().getStringExtra("docId");
		docType = getIntent().getStringExtra("docType");
		mIfDeal = getIntent().getBooleanExtra("mIfDeal", false);
		// A missing docId shows an error toast and finishes the activity.
		if (docId == null) {
			showToast(activity, "参数传递错误！", Constants.TOAST_TYPE.ALERT, 0);
			finish();
		}
		initLayout();
		new LoadDataTask().execute("");
	}

	/**
	 * 初始化页面
	 */
	private void initLayout() {

		initCommonTopOptBar(new String[] { getResources().getString(R.string.app_doc_right_subjest) }, "手写签批", true, false);
		if (mIfDeal) {
			if (CollborateDealActivity.mHandWriteWeb == null) {
				mHandWriteWeb = "";
			} else if (!CollborateDealActivity.mHandWriteWeb.equals("")) {
				mHandWriteWeb = CollborateDealActivity.mHandWriteWeb;
			} else {
				mHandWriteWeb = "";
			}
		} else {
			if (CollborateViewActivity.mHandWriteWeb == null) {
				mHandWriteWeb = "";
			} else if (!CollborateViewActivity.mHandWriteWeb.equals("")) {
				mHandWriteWeb = CollborateViewActivity.mHandWriteWeb;
			} else {
				mHandWriteWeb = "";
			}
		}
		// The right-hand "手写签批" button is created by initCommonTopOptBar and then hidden.
		commonTopOptRightTv.setVisibility(View.GONE);

		mDocLayout = (LinearLayout) findViewById(R.id.layout_doc);

	}

	/**
	 * 电子手写意见图片选择方式
	 */
	private void handWriteIdea() {
		// Assigns the inherited intent field and opens ColIdeaDialogActivity.
		intent = new Intent(this, ColIdeaDialogActivity.class);
			startActivity(intent);
	}

	/**
	 * 加载数据任务
	 * 
	 */
	private class LoadDataTask extends AsyncTask<String, Integer, Boolean> {
		private String msg = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The client is created on the main thread before doInBackground uses it.
			client = new CollborateClient();
			progressDialog = CustomProgressDialog.show(activity, "", "数据加载中,请稍候...", true);
		}

		@Override
		protected Boolean doInBackground(String... params) {
			try {
				// Runs on the background thread; the result is stored in the list field, which
				// onPostExecute reads on the main thread.
				resInfo = client.getOpinionList(docId, docType);
				if (resInfo != null && resInfo.getSuccess() == 0) {

					@SuppressWarnings("unchecked")
					List<Map<String, String>> piList = resInfo.getList("SIGNS");
					list = piList;

					return true;
				} else {
					// Keeps the server's message so the failure tip can show it.
					msg = resInfo.getMsg();
				}
			} catch (Exception e) {
				e.printStackTrace();
				msg = e.getMessage();
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			try {
				// On failure the tip uses msg, or a default text when msg is blank, and the screen
				// closes.
				if (!result) {
					requestFailTips(null, StringHelper.isBlank(msg) ? "数据获取失败！" : msg);
					finish();
				} else if (list != null && list.size() > 0) {
					for (Map m : list) {
						getOption(m);
					}
				} else {
					// With no records, the screen closes only when there is no handwriting value;
					// otherwise it stays open with an empty layout.
					if (mHandWriteWeb.equals("")) {
						showToast(activity, "暂无意见", Constants.TOAST_TYPE.INFO, 0);
						finish();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				requestFailTips(null, "数据获取失败！");
				finish();
			} finally {
				// The progress dialog is dismissed whether loading succeeded, failed or threw.
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			}
		}

	}

	/**
	 * 意见视图新增item
	 * 
	 * @param m
	 */
	private void getOption(Map m) {
		// Inflates one row, fills its text fields from the record's SIGN_* keys, and appends it to
		// mDocLayout with LP_FW.
		LinearLayout view = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.app_doc_options_phone_item, null);
		ViewHolder holder = new ViewHolder();
		holder.name = (TextView) view.findViewById(R.id.tv_name);
		holder.user = (TextView) view.findViewById(R.id.tv_user);
		holder.time = (TextView) view.findViewById(R.id.tv_time);
		holder.type = (TextView) view.findViewById(R.id.tv_type);
		holder.option = (TextView) view.findViewById(R.id.tv_option);
		holder.handWriteSign = (ImageView) view.findViewById(R.id.sign_options_iv);

		// The signature image is shown only when SIGN_PHOTO_URL is not blank; the URL is kept as
		// the view's tag, which the click handler reads back.
		if (StringHelper.isBlank(CollabrateUtil.getString(m, "SIGN_PHOTO_URL"))) {
			holder.handWriteSign.setVisibility(ImageView.GONE);
		} else {
			holder.handWriteSign.setVisibility(ImageView.VISIBLE);
			holder.handWriteSign.setTag(m.get("SIGN_PHOTO_URL"));
			ImageHelper.displayImage(holder.handWriteSign);
			holder.handWriteSign.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Builds a one-item preview list at index 0 with the bottom bar turned off.
					Intent intent = new Intent(activity, ImagePreviewActivity.class);
					String imageurl = v.getTag().toString();
					ArrayList<ImagePriviewBean> imageList = new ArrayList<ImagePriviewBean>();
					imageList.clear();
					ImagePriviewBean imagePriviewBean = new ImagePriviewBean();
					imagePriviewBean.setImageId("");
					imagePriviewBean.setImageUrl(imageurl);
					imagePriviewBean.setShowBottom(false);
					imageList.add(imagePriviewBean);
					intent.putParcelableArrayListExtra("imageList", imageList);
					intent.putExtra("currentSignId", 0);
					startActivity(intent);
				}
			});
		}

		holder.name.setText((String) m.get("SIGN_TASK_NAME"));
		holder.user.setText((String) m.get("SIGN_USER_NAME"));
		holder.time.setText((String) m.get("SIGN_TIME"));
		holder.type.setText((String) m.get("SIGN_TYPE"));
		holder.option.setText((String) m.get("SIGN_OPIONION"));

		// 整体添加视图
		mDocLayout.addView(view, LP_FW);
	}

	/**
	 * Holds the view lookups for one row while getOption fills it; it is not attached to the row
	 * or reused.
	 */
	private class ViewHolder {
		public TextView name;
		public TextView user;
		public ImageView handWriteSign;
		public TextView time;
		public TextView type;
		public TextView option;
	}

}
