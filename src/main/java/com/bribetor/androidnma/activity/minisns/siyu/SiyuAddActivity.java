/*
 * Screen for writing a short text post and sending it to the server. onCreate inflates the layout
 * and calls init, which sets the title bar and ties the submit button to save. save reads the
 * content field, stops with a toast when the text is blank, and otherwise calls saveNewsAsync to
 * post it to "/resources/whisper/save". The response handler shares the inherited progressDialog,
 * resInfo and msg fields. On success it returns RESULT_OK, broadcasts a refresh intent and closes
 * the screen; on failure it shows a message and keeps the screen open.
 */
package com.bribetor.androidnma.activity.minisns.siyu;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.bribetor.androidnma.activity.BaseActivity;
import com.bribetor.androidnma.activity.mine.NewsDelPic;
import com.bribetor.androidnma.adapter.ImageGridAdapter;
import com.bribetor.androidnma.adapter.MinisnsPublishPersonGVAdapter;
import com.bribetor.androidnma.client.MinisnsClient;
import com.bribetor.androidnma.domain.Contact;
import com.bribetor.components.AsyncHttpclient;
import com.bribetor.components.CustomProgressDialog;
import com.bribetor.util.Constants;
import com.bribetor.util.LogUtils;
import com.bribetor.util.StringHelper;
import com.bribetor.zsyl.glb.R;
import com.loopj.android.http.TextHttpResponseHandler;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/***
 * 写私语
 */
public class SiyuAddActivity extends BaseActivity {

	/**
	 * 相册图片
	 */
	private GridView mPhotoSelectedGV;
	private ImageGridAdapter mGVadapter;
	private LinearLayout mTopPhontLL;
	private ImageView mTopSelectPhotoIV;

	/**
	 * 内容
	 */
	private EditText mNewsContentET;

	private Button submitBtn;
	private MinisnsClient mMineClient = new MinisnsClient();
	private NewsDelPic itaskDelPic;
	private int screenWidth, screenHeight;

	private ArrayList<String> imagePhotoList = new ArrayList<String>();
	private ArrayList<String> imageCameraList = new ArrayList<String>();
	private ArrayList<String> imagePathList = new ArrayList<String>();
	private boolean isdel = false;

	public static List<String> drr = new ArrayList<String>();

	private static final int TAKE_PICTURE = 0;
	private static final int REQUESTCODE_CAMRA = 4;
	private static final int REQUEST_OPEN_GALLARY = 2;

	private String mNewsId = "";

	private String mNewsContent;

	private final String[] range_type = new String[] { "本单位", "自定义" };

	private String publishRange = "0";

	private TextView mLocationTV;
	private TextView mLocationResultTV;
	private LinearLayout mLocationLL;

	private boolean bIfRelativeNotice = false;

	private EditText defineText;
	private RelativeLayout defineView;
	private EditText rangeView;
	private ImageButton defineBtn;
	private ImageButton publishRangeBtn;
	private LinearLayout mRemindPersonLL;
	private Spinner rangeSpinner;

	private Map<String, LinkedHashMap<String, Contact>> conUnitSel = new HashMap<String, LinkedHashMap<String, Contact>>(); // 用来记录各个状态下已选中的值
	private Map<String, LinkedHashMap<String, Contact>> conPerSel = new HashMap<String, LinkedHashMap<String, Contact>>(); // 用来记录各个状态下已选中的值

	private String names = "";
	private String userId = "";
	private ArrayList<String> mPersonList = new ArrayList<String>();
	private GridView mSelectPersonGV;
	private MinisnsPublishPersonGVAdapter mSelectPersonAdaper;
	private static final int REQUEST_CODE_USER = 3;
	private static final int REQUEST_CODE_POSITION = 5;

	private SoftReference<Bitmap> bitMap = null;
	ArrayList<String> tmpArrayList = new ArrayList<String>();
	ArrayList<String> compressArrayList = new ArrayList<String>();
	private String mPhotoPath = "";
	private int imgWidth = 1;
	private int imgHeight = 1;
	private int scaleRate = 300;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.minisns_siyu_add);
		// The inherited activity field is set before init so that the later toast, progress-dialog
		// and broadcast calls that pass activity have this screen as their context.
		activity = this;
		init();
	}

	@SuppressLint("ResourceAsColor")
	public void init() {
		initCommonTopOptBar(new String[] { "", "写私语", "" }, "", false, false); // 设置公共头部

		// Takes UPLOAD_FILE_MAP out of the shared static upload list, so this screen starts
		// without that entry.
		Constants.UPLOAD_MENU_LIST.remove(Constants.UPLOAD_FILE_MAP);
		submitBtn = (Button) findViewById(R.id.submit_btn);
		mNewsContentET = (EditText) findViewById(R.id.content_et);
		
		submitBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				save();
			}
		});
	}

	/****************** 提交数据 ****************************/
	private void save() {
		// The text is read at click time into mNewsContent, because saveNewsAsync builds the
		// request body from that field, not from the view.
		mNewsContent = mNewsContentET.getText().toString();
		// Whitespace-only input such as "   " counts as blank, so no request is sent and only the
		// info toast appears.
		if (StringHelper.isNotBlank(mNewsContent)) {
			saveNewsAsync();
		} else {
			showToast(activity, "请输入内容! ", Constants.TOAST_TYPE.INFO, 1);
		}
	}

	/**
	 * 保存数据
	 */
	private void saveNewsAsync() {
		// The request body comes from MinisnsClient.AddSiyu with the typed text; the handler below
		// runs its callbacks around this one post.
		AsyncHttpclient.post("/resources/whisper/save",
				mMineClient.AddSiyu(mNewsContent),
				new TextHttpResponseHandler() {
					@Override
					public void onStart() {
						// The dialog goes into the shared progressDialog field, so both the
						// failure and success paths can dismiss it in their finally blocks.
						progressDialog = CustomProgressDialog
								.show(activity, "", "正在保存数据,请稍候...",
										true);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						try {
							// If throwable is null, getMessage throws. The catch below logs that
							// instead, and the finally still closes the dialog.
							LogUtils.e("网络状态：" + statusCode + "|||" + "响应："
									+ responseString + "|||" + "错误："
									+ throwable.getMessage());
							showToast(activity, "保存失败!",
									Constants.TOAST_TYPE.ALERT, 1);
						} catch (Exception e) {
							LogUtils.e(e.getMessage());
						} finally {
							if (progressDialog != null)
								progressDialog.dismiss();
						}
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						try {
							// getResult turns the response text into resInfo; msg keeps the server
							// message for the error branch.
							resInfo = getResult(responseString);

							msg = resInfo.getMsg();
							// A success code of 0 means the post was saved; any other code takes
							// the error branch.
							if (resInfo != null && resInfo.getSuccess() == 0) {
								// -1 is Activity.RESULT_OK, so a caller that started this screen
								// for a result can tell the post was saved.
								setResult(-1);
								// Screens listening for this action can reload their lists to show
								// the new post.
								sendBroadcast(new Intent("com.bribetor.REFRESH_MINISNS_HELP"));
								finish();
							} else {
								// An empty server message is replaced with a default text, so the
								// user always sees a reason.
								msg = StringHelper.isBlank(msg) ? "获取数据失败！"
										: msg;
								requestFailTips(resInfo, msg);
							}
						} catch (Exception e) {
							// Parsing or UI errors are only printed; the finally still closes the
							// dialog, so the screen is not left blocked.
							e.printStackTrace();
						} finally {
							if (progressDialog != null)
								progressDialog.dismiss();
						}
					}

				}, true);
	}

}
