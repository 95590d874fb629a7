/*
 * Shows the opinions recorded on one document, one row per opinion, loaded from
 * "/resources/doc/opinion_list" using the docId, docKind and docType passed in the launching
 * intent. onCreate reads the extras, and initLayout binds the container before loadData posts the
 * request, because every row built by getOption is appended to that container. The
 * handwritten-opinion path is copied from a static field of DocDealActivity or DocViewActivity,
 * depending on the "mIfDeal" extra. That path decides whether an empty opinion list closes the
 * screen or leaves it open.
 */
package com.bribetor.androidnma.activity.doc;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bribetor.androidnma.activity.BaseActivity;
import com.bribetor.androidnma.client.DocClient;
import com.bribetor.androidnma.domain.ImagePriviewBean;
import com.bribetor.components.AsyncHttpclient;
import com.bribetor.components.CustomProgressDialog;
import com.bribetor.components.imagepreview.ImagePreviewActivity;
import com.bribetor.util.CollabrateUtil;
import com.bribetor.util.Constants;
import com.bribetor.util.ImageHelper;
import com.bribetor.util.LogUtils;
import com.bribetor.util.StringHelper;
import com.bribetor.zsyl.glb.R;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/**
 * 电子公文-流转过程
 */
public class DocOptionActivity extends BaseActivity {
	private DocClient mClient;
	private String mDocId;
	private String mDocKind;
	private String mDocType;
	private String mTitle;
	private LinearLayout mDocLayout;
	/**
	 * Only ever holds a non-empty path or "", never null, so the equals check in onSuccess cannot
	 * throw.
	 */
	private String mHandWriteWeb = "";
	private List<Map<String, String>> mList = new ArrayList<Map<String, String>>();
	private boolean mIfDeal = false; //标志是否为办理公文
	private Button mIvhandsign;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.app_doc_flows);
		activity = this;
		mDocId = getIntent().getStringExtra("docId");
		mDocKind = getIntent().getStringExtra("docKind");
		mDocType = getIntent().getStringExtra("docType");
		// Read under the key "mIfDeal", default false, and used only to choose which screen's
		// static path initLayout copies.
		mIfDeal = getIntent().getBooleanExtra("mIfDeal",false);
		mClient = new DocClient();
		// Only docId is required; docKind and docType are passed to getOpinionParams even when
		// absent.
		if (mDocId == null) {
			showToast(activity, "参数传递错误!", Constants.TOAST_TYPE.ALERT, 0);
			finish();
		} else {
			// initLayout must run first because the rows built from the response are added to
			// mDocLayout, which it assigns.
			initLayout();
			loadData();
		}
	}

	/**
	 * 手写功能
	 */
	private void handWriteIdea() {
		// Uses the inherited intent field and starts the dialog without waiting for a result.
		intent = new Intent(this, DocIdeaDialogActivity.class);
		startActivity(intent);
	}

	private void initLayout() {
		initCommonTopOptBar(new String[] { "查看意见" }, null, false, false);

		//更改手写意见路径
		if(mIfDeal){
			// Null and "" both map to "", and any other value is copied; for example a static
			// value of "a.png" gives mHandWriteWeb "a.png".
			if (DocDealActivity.mHandWriteWeb == null) {
				mHandWriteWeb = "";
			} else if (!DocDealActivity.mHandWriteWeb.equals("")) {
				mHandWriteWeb = DocDealActivity.mHandWriteWeb;
			} else {
				mHandWriteWeb = "";
			}
		}else{
			if (DocViewActivity.mHandWriteWeb == null) {
				mHandWriteWeb = "";
			} else if (!DocViewActivity.mHandWriteWeb.equals("")) {
				mHandWriteWeb = DocViewActivity.mHandWriteWeb;
			} else {
				mHandWriteWeb = "";
			}
		}

		mDocLayout = (LinearLayout) findViewById(R.id.layout_doc);
	}

	/**
	 * Inflates one row for a single opinion map, fills its text views and optional signature
	 * image, then appends it to mDocLayout in response order.
	 */
	private void getOption(Map m) {
		LinearLayout view = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.app_doc_options_phone_item, null);
		ViewHolder holder = new ViewHolder();
		holder.name = (TextView) view.findViewById(R.id.tv_name);
		holder.user = (TextView) view.findViewById(R.id.tv_user);
		holder.time = (TextView) view.findViewById(R.id.tv_time);
		holder.type = (TextView) view.findViewById(R.id.tv_type);
		holder.option = (TextView) view.findViewById(R.id.tv_option);
		holder.handWriteOption = (ImageView) view
				.findViewById(R.id.sign_options_iv);
		//判断是否有图片，若有，显示出来。
		if (StringHelper.isBlank(CollabrateUtil.getString(m,"SIGN_PHOTO_URL"))) {
			holder.handWriteOption.setVisibility(View.GONE);
		} else {
			holder.handWriteOption.setVisibility(View.VISIBLE);
			holder.handWriteOption.setTag(m.get("SIGN_PHOTO_URL"));
			ImageHelper.displayImage(holder.handWriteOption);
			//给手写图片添加预览功能
			holder.handWriteOption.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(activity, ImagePreviewActivity.class);
					// Reads the URL from the tapped view's tag, which is the SIGN_PHOTO_URL set on
					// this row.
					String imageurl = view.getTag().toString();
					//单张图片时，手工加入imageList，传入预览
					ArrayList<ImagePriviewBean> imageList = new ArrayList<ImagePriviewBean>();
					imageList.clear();
					ImagePriviewBean imagePriviewBean = new ImagePriviewBean();
					imagePriviewBean.setImageId("");
					imagePriviewBean.setImageUrl(imageurl);
					imagePriviewBean.setShowBottom(false);
					// The preview receives a one-element list, so currentSignId 0 selects that
					// single image.
					imageList.add(imagePriviewBean);
					intent.putParcelableArrayListExtra("imageList", imageList);
					intent.putExtra("currentSignId", 0);
					startActivity(intent);
				}
			});
		}
		// Each value is cast to String from the response map, and the keys must match the server's
		// key names exactly.
		holder.name.setText((String) m.get("SIGN_TASK_NAME"));
		holder.user.setText((String) m.get("SIGN_USER_NAME"));
		holder.time.setText((String) m.get("SIGN_TIME"));
		holder.type.setText((String) m.get("SIGN_TYPE"));
		holder.option.setText((String) m.get("SIGN_OPIONION"));
		mDocLayout.addView(view, LP_FW);
	}

	/**
	 * Posts the opinion request; the callbacks run on the main thread and build rows directly, and
	 * the dialog shown in onStart is dismissed in the finally of both outcomes.
	 */
	public void loadData() {
		AsyncHttpclient.post("/resources/doc/opinion_list",
				mClient.getOpinionParams(mDocId, mDocKind,mDocType),
				new TextHttpResponseHandler() {
					@Override
					public void onStart() {
						progressDialog = CustomProgressDialog.show(activity, "", "数据加载中,请稍候...", true);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
						try {
							LogUtils.e("网络状态：" + statusCode + "|||响应：" + responseString + "|||错误：" + throwable.getMessage());
							showToast(activity, "获取数据失败!", Constants.TOAST_TYPE.ALERT, 1);
						}catch (Exception e){
							LogUtils.e(e.getMessage());
						}finally {
							if (progressDialog != null) {
								progressDialog.dismiss();
							}
						}
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, String responseString) {
						try {
							resInfo = getResult(responseString);
							// A missing result or a non-zero success code shows the failure tips
							// and closes the screen.
							if (resInfo == null || resInfo.getSuccess() != 0) {
								if (StringHelper.isBlank(msg)) {
									msg = "数据获取失败！";
								}
								requestFailTips(resInfo,msg);
								finish();
							}else{
								mList = resInfo.getList("SIGNS");
								// Each opinion map is turned into a row, so 3 entries under SIGNS
								// give 3 rows.
								if (mList != null && mList.size() > 0) {
									for (Map m : mList) {
										getOption(m);
									}
								}else {
									// With no opinions, the screen closes with "暂无意见" only when
									// there is no handwriting path; with a path it stays open with
									// an empty list.
									if(mHandWriteWeb.equals("")){
										showToast(activity, "暂无意见",Constants.TOAST_TYPE.INFO, 0);
										finish();
									}
								}
							}
						} catch (Exception e) {
							// Parsing errors are only printed, and the finally block still
							// dismisses the dialog.
							e.printStackTrace();
						} finally {
							if (progressDialog != null) {
								progressDialog.dismiss();
							}
						}
					}
				}, true);
	}

	/**
	 * Created fresh for each row in getOption and not kept afterwards; it only groups that row's
	 * views while they are filled.
	 */
	private class ViewHolder {
		public TextView name;
		public TextView user;
		public TextView type;
		public TextView time;
		public TextView option;
		public ImageView handWriteOption;
	}
}
