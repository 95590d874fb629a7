/*
 * Shows one mission's details fetched from the server and, based on the mission type code, its
 * state and whether the current user may report progress, offers bottom actions: progress
 * submission, acceptance, revocation, editing, attachment upload and sub-missions. onCreate reads
 * the intent extras, init binds views and listeners, and getMission posts the detail request. Its
 * success handler fills the views, then calls updateProgressUI, controlSeekBar and initOperAndView
 * in that order, because they read the shared resInfo and bCanSubmitProgress set just before. Each
 * server action sets a result intent for the caller and finishes, and back navigation goes through
 * back() so the caller learns whether anything changed.
 */
package com.bribetor.androidnma.activity.mission;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.bribetor.androidnma.activity.BaseActivity;
import com.bribetor.androidnma.activity.MainActivity;
import com.bribetor.androidnma.activity.NmaApplication;
import com.bribetor.androidnma.activity.file.FileUploadActivity;
import com.bribetor.androidnma.client.FileClient;
import com.bribetor.androidnma.client.MissionClient;
import com.bribetor.androidnma.domain.FileInfo;
import com.bribetor.androidnma.domain.SubMissionUser;
import com.bribetor.components.AsyncHttpclient;
import com.bribetor.components.CustomProgressDialog;
import com.bribetor.util.AndroidHelper;
import com.bribetor.util.Cache;
import com.bribetor.util.Constants;
import com.bribetor.util.StringHelper;
import com.bribetor.zsyl.glb.R;
import com.loopj.android.http.TextHttpResponseHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

/**
 * @ClassName:MissionViewActivity
 * @Description:任务详情
 */
public class MissionViewActivity extends BaseActivity {
	
	/**
	 * Request code for MissionAddActivity opened from the edit action; onActivityResult either
	 * passes RESULT_OK on or reloads the detail, depending on whether the returned data carries a
	 * parentId.
	 */
	protected static final int REQUEST_MISSION_ADD = 0x100;// 任务编辑的任务
	
	private TextView topNameTextView;// 动态显示的任务状态名称
	private TextView titleTextView;// 任务标题
	private TextView contentTextView;// 内容
	private TextView priorityTextView;// 优先级
	private TextView startTimeTextView;// 开始时间
	private TextView endTimeTextView;// 结束时间
	private TextView finishTimeTitleTextView;// 完成时间表头
	private TextView finishTimeTextView;// 完成时间
	private TextView createrTextView;// 创建人
	private TextView checkerTextView;// 验收人
	private TextView executerTextView;// 执行人
	private LinearLayout mChargeLL;// 任务责任人布局
	private View mChargeView;// 任务责任人view
	private TextView chargeTextView;// 责任人
	private TextView sharerTextView;// 知会人
	private LinearLayout mModifyLL;// 任务修改原因布局
	private TextView modifyTextView;// 修改原因
	private LinearLayout mRollbackLL;// 驳回理由布局
	private TextView rollbackReasonTextView;// 撤销原因
	private LinearLayout attachAllLL;//查看下附件父控件
	/**
	 * Holds rows for files uploaded in this session, each row after the first preceded by a
	 * separator view; removeAttach depends on this alternating layout to find the separator to
	 * drop.
	 */
	private LinearLayout attachAllLLProgress;//下进度中附件父控件
	private LinearLayout attachFileLL;// 存放查看下附件控件
	private LinearLayout locateLL;// 定位布局
	private ImageButton locateImageButton;// 定位图标
	private TextView locateTextView;// 定位信息
	private TextView processTextView;// 显示当前进度和更新后进度
	private SeekBar processSeekBar;// 显示当前进度和更新后进度
	private EditText processEditText;// 进度声明
	private LinearLayout editButton;// 子任务编辑按钮布局
	private Button editBtn;// 子任务接收人编辑按钮
	private CheckBox smsCheckBox;// 短信提醒复选框
	
	/* 底部操作布局 */
	private LinearLayout bottomLL;// 底部布局
	private TextView mProgressTv;// 进度
	private TextView mSubmissionTv;// 子任务
	private View mSubmissionView;// 子任务底部间隔盯
	private TextView mSubmitTv;// 提交
	private View mSubmitView;// 提交底部间隔盯
	private TextView mPassTv;// 验收通过
	private View mPassView;// 验收未通过底部间隔盯
	private TextView mUnpassTv;// 验收未通过
	private View mUnpassView;// 验收未通过底部间隔盯
	private TextView mUndoTv;// 撤销
	private View mUndoView;// 撤销底部间隔盯
	private TextView mUploadTv;// 上传
	private View mUploadView;// 上传底部间隔盯
	private TextView mEditTv;// 编辑
	private View mEditView;// 编辑底顶间隔盯
	
	private AlertDialog.Builder builder;
	private LayoutInflater inflater;
	private ScrollView scrollView;
	/**
	 * Kept as a field so the revoke dialog's inner listeners can dismiss the same instance that
	 * forClick created.
	 */
	private Dialog dialog;
	
	/**
	 * Comma-separated executor ids parsed from the EXECUTE_USER_IDS JSON; the number of ids
	 * decides how bCanSubmitProgress is computed.
	 */
	public String executeId;// 执行人ID
	/**
	 * Comma-separated responsible-user ids, narrowed to just Cache.SID when the current user is
	 * among them.
	 */
	public String chargeId;// 用来传递任务的责任人ID
	private String chargePerson;// 责任人姓名
	private boolean subFrom;// 是否从子任务进入
	private MissionClient client = new MissionClient();
	private String parentId = "";// 父任务id
	private String id = "";// 任务id
	private String type;// 任务类型
	private String missionState;// 任务状态
	/**
	 * Attachments already stored on the server, rebuilt from MISSION_FILE_LIST on every successful
	 * detail load.
	 */
	private List<FileInfo> fileList = new ArrayList<FileInfo>();
	/**
	 * Files returned by FileUploadActivity during this session; when the last one is removed,
	 * objectId is cleared and the upload section hidden.
	 */
	private List<FileInfo> fileUploadList = new ArrayList<FileInfo>();//上传附件
	/**
	 * Server percentage used as the lowest value the seek bar may take; -1 until the first detail
	 * load sets it.
	 */
	private int curProgress = -1;// 当前进度条进度
	private String subMissionFinished;// 子任务是否全部完成
	private String checkResult = "";// 验收结果：验收通过00D、验收未通过00E
	/**
	 * Value picked on the seek bar; 0 means nothing was picked, and the submit action rejects it.
	 */
	private int changedPercent = 0;// 更改后的进度
	/**
	 * Set after a successful partial progress submit so that back() returns RESULT_OK with type
	 * "00A".
	 */
	private boolean subChanged = false;// 子任务是否变化（新增、修改或删除）
	/**
	 * Computed in getMission from the executor count, responsible ids and IS_ALLOW; gates the
	 * editable seek bar and the submit and upload buttons.
	 */
	private boolean bCanSubmitProgress = false;// 是否可以提交进度
	private boolean bIfFromHome;// 判断是否是从首页进入
	private String ifSplit;// 判断是否拆分任务 拆分子任务是否提交成功
	int sysVersion;// 系统版本号
	private int[] location;
	private int uploadOrConfirm;//上传标记
	/**
	 * Starts as MISSION_ID from the detail, is replaced by the id an upload returns, and is sent
	 * with each progress submission; cleared after a partial submit or when every uploaded file is
	 * removed.
	 */
	private String objectId;
	private String user;
	private String msg;
	private String progerssDes;//具体的进度说明
	/**
	 * True only when the server's IS_ALLOW equals "1"; also the fallback permission for
	 * multi-executor missions.
	 */
	private boolean mIsAllow = true;
	
	/**
	 * "1" or "0", toggled by the revoke dialog's checkbox and sent with the cancel request; as a
	 * field it keeps the last choice between dialogs.
	 */
	private String smsSend = "1";// 是否短信通知
	/**
	 * Read from the intent only when opened from home, otherwise stays -1; echoed in the refresh
	 * broadcast after each detail load.
	 */
	private int postion = -1;// 位置标记
	public static final int REQUEST_SPLIT = 130;// 拆分任务
	private final int REQUEST_CODE_FILE = 5423;
	/**
	 * Set by the location listener to "latitude,longitude" or to "定位失败"; sent with the progress
	 * submission.
	 */
	private String locationStr = "";// 定位位置
	/**
	 * Copied from locateTextView at submit time, so it holds whatever text the view shows,
	 * including the prompt shown after a reset.
	 */
	private String locationAddress = "";// 定位位置
	/**
	 * Counter used for view tags; each added row or separator increments it and each removed one
	 * decrements it.
	 */
	private int pos = 0;
	/**
	 * Built in onCreate after init; started only by the locate button, the GPS dialog or the
	 * return from location settings, and stopped by the listener after a fix or a failure.
	 */
	LocationClient mLocClient;
	public BDLocationListener myListener = new MyLocationListenner();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mission_view);
		activity = this;
		// Parses the API level from its string form.
		sysVersion=Integer.parseInt(Build.VERSION.SDK);
		this.parentId = getIntent().getStringExtra("parentId");
		this.id = getIntent().getStringExtra("id");
		this.type=getIntent().getStringExtra("type");
		subFrom=getIntent().getBooleanExtra("subFrom",false);
		this.missionState = getIntent().getStringExtra("missionState");
		this.bIfFromHome=getIntent().getBooleanExtra("bIfFromHome",false);
		// The list position is only meaningful when opened from home; otherwise -1 is what the
		// refresh broadcast carries.
		if(bIfFromHome){
			postion=getIntent().getIntExtra("postion",-1);
		}
		// The caller may pass the display text "进行中"; it becomes "1", the code the rest of the
		// class compares against, until getMission replaces missionState with the server's own
		// code.
		if (missionState.equals("进行中")) {
			missionState = "1";
		}
		// init must run before getMission, because the response handler writes into views and
		// reads fields that init binds.
		init();
		
		// Missing id, type or state shows a toast and closes the screen instead of sending the
		// request.
		if (StringHelper.isBlank(id) || StringHelper.isBlank(type) || StringHelper.isBlank(missionState)) {
			this.showToast(activity, "参数传递错误!", Constants.TOAST_TYPE.INFO, 1);
			finish();
		} else {
			getMission();
		}
		
		// The client is configured here but not started; setScanSpan(1000) asks for a new fix
		// every 1000 ms until the listener calls stop.
		mLocClient = new LocationClient(getApplicationContext());
		mLocClient.registerLocationListener(myListener);// 注册监听函数
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll");// 设置坐标类型
		option.setScanSpan(1000);
		option.setIsNeedAddress(true);
		mLocClient.setLocOption(option);
	}
	
	private void init() {
		if(subFrom){
			this.initCommonTopOptBar(new String[] {"子任务详情"},null,false,false);
		}else{
			this.initCommonTopOptBar(new String[] {"任务详情"},null,false,false);
		}
		// The upload-file entry is added once to the shared static menu list; the contains check
		// keeps repeated screens from adding duplicates.
		if (Constants.UPLOAD_MENU_LIST.contains(Constants.UPLOAD_FILE_MAP) == false) {// 上传上传文件菜单项
			Constants.UPLOAD_MENU_LIST.add(Constants.UPLOAD_FILE_MAP);
		}
		// A delete action appears in the top bar only for type "00G", when not opened as a
		// sub-mission and when the state text passed in the intent is "已撤销".
		if(type.equals("00G")&&!subFrom&&missionState.equals("已撤销")){
			commonTopOptRightTv.setText("删除");
			commonTopOptRightTv.setVisibility(View.VISIBLE);
			commonTopOptRightBtn.setVisibility(View.GONE);
			commonTopOptRightTv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Display d = getWindowManager().getDefaultDisplay();
					// Dialog sized from the display, e.g. 1080x1920 gives 864x480 for 80% width
					// and 25% height.
					int x = (int) (d.getWidth() * 0.8);
					int y = (int) (d.getHeight() * 0.25);
					final Dialog dialog = new Dialog(activity, R.style.dialog_bg_transparent);
					View view1 = View.inflate(activity, R.layout.common_del_dialog, null);
					TextView titleTv = (TextView) view1.findViewById(R.id.common_del_dialog_msg_tv);
					TextView leftTv = (TextView) view1.findViewById(R.id.common_del_dialog_left_tv);
					TextView rightTv = (TextView) view1.findViewById(R.id.common_del_dialog_right_tv);
					titleTv.setText("您确定要删除该条任务吗?");
					leftTv.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							// The left button confirms: it sends the delete request and then
							// closes the dialog.
							deleteMission();
							dialog.dismiss();
						}
					});				
					rightTv.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							dialog.dismiss();
						}
					});
					dialog.setContentView(view1);
					dialog.getWindow().setLayout(x, y);
					dialog.show();
				}
			});
		}
		this.inflater=LayoutInflater.from(activity);
		this.scrollView=(ScrollView) this.findViewById(R.id.mission_view_sv);
		topNameTextView = (TextView) findViewById(R.id.mission_view_top_name);
		titleTextView = (TextView) findViewById(R.id.mission_view_title);
		contentTextView = (TextView) findViewById(R.id.mission_view_content);
		priorityTextView = (TextView) findViewById(R.id.mission_view_priority);
		startTimeTextView = (TextView) findViewById(R.id.mission_view_start_time);
		endTimeTextView = (TextView) findViewById(R.id.mission_view_end_time);
		finishTimeTitleTextView = (TextView) findViewById(R.id.mission_view_complete_time_title);
		finishTimeTextView = (TextView) findViewById(R.id.mission_view_complete_time);
		createrTextView = (TextView) findViewById(R.id.mission_view_create_user);
		checkerTextView = (TextView) findViewById(R.id.mission_view_acceptor);
		executerTextView = (TextView) findViewById(R.id.mission_view_executor);
		mChargeLL = (LinearLayout) findViewById(R.id.mission_view_charge_ll);
		mChargeView = (View) findViewById(R.id.mission_view_charge_view);
		chargeTextView = (TextView) findViewById(R.id.mission_view_charge);
		sharerTextView = (TextView) findViewById(R.id.mission_view_sharing);
		mModifyLL = (LinearLayout) findViewById(R.id.mission_view_modify_ll);
		mModifyLL.setVisibility(View.GONE);
		modifyTextView = (TextView) findViewById(R.id.mission_view_modify);
		mRollbackLL = (LinearLayout) findViewById(R.id.mission_view_rollback_ll);
		rollbackReasonTextView = (TextView) findViewById(R.id.mission_view_rollback_reason);
		attachAllLLProgress=(LinearLayout) findViewById(R.id.mission_view_file_names);
		attachAllLL=(LinearLayout) findViewById(R.id.mission_view_attach_ll);
		attachAllLL.setVisibility(View.GONE);
		attachFileLL = (LinearLayout) findViewById(R.id.mission_view_file);
		locateLL = (LinearLayout) findViewById(R.id.mission_view_locate_ll);
		locateImageButton = (ImageButton) findViewById(R.id.mission_view_locate_btn);
		locateImageButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// With the GPS provider on and location permission granted, locating starts at
				// once; with GPS off a dialog offers the system location settings or locating with
				// the providers already available.
				if(GPSIfOpened()){
					if(permissionUtil.locationPermissions(false)){
						mLocClient.start();
					}
				}else{
					Display d = getWindowManager().getDefaultDisplay();
					int x = (int) (d.getWidth() * 0.8);
					int y = (int) (d.getHeight() * 0.35);
					final Dialog dialog = new Dialog(activity, R.style.dialog_bg_transparent);
					View view1 = View.inflate(activity, R.layout.common_del_dialog, null);
					TextView titleTv = (TextView) view1.findViewById(R.id.common_del_dialog_msg_tv);
					titleTv.setPadding(30, 10, 30, 10);
					titleTv.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
					titleTv.setText("如果获取更精确的位置服务,请您在室外时执行以下操作:\n\n在设置位置服务中打开GPS");
					TextView leftTv = (TextView) view1.findViewById(R.id.common_del_dialog_left_tv);
					TextView rightTv = (TextView) view1.findViewById(R.id.common_del_dialog_right_tv);
					leftTv.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							Intent myIntent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
							// Settings returns under request code 888, and onActivityResult then
							// starts locating whatever the result code is.
							startActivityForResult(myIntent, 888);
							dialog.dismiss();
						}
					});				
					rightTv.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							// The right button skips the settings and locates with the current
							// providers if permission is granted.
							if(permissionUtil.locationPermissions(false)){
								mLocClient.start();
							}
							dialog.dismiss();
						}
					});
					dialog.setContentView(view1);
					dialog.getWindow().setLayout(x, y);
					dialog.show();
				}
			}
		});
		locateTextView = (TextView) findViewById(R.id.mission_view_locate_show);
		((NmaApplication) this.getApplication()).mTv = locateTextView;//保存TextView的引用
		// Tapping the address text behaves like tapping the locate button.
		locateTextView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				locateImageButton.performClick();
			}
		});
		processTextView = (TextView) findViewById(R.id.mission_view_progress_txt);
		processSeekBar = (SeekBar) findViewById(R.id.mission_view_progress_seekbar);
		processEditText = (EditText) findViewById(R.id.mission_view_progress_declare);
		editButton = (LinearLayout) findViewById(R.id.mission_view_bottom_sub_edit);
		editBtn = (Button) findViewById(R.id.mission_view_bottom_sub_edit_btn);
		bottomLL = (LinearLayout) findViewById(R.id.mission_view_bottom_ll);
		// A sub-mission view hides the bottom bar, progress text, rejection reason and location
		// row; initOperAndView also leaves the bottom bar hidden when subFrom is set.
		if (subFrom) {
			bottomLL.setVisibility(View.GONE);
			processTextView.setVisibility(View.GONE);
			mRollbackLL.setVisibility(View.GONE);
			locateLL.setVisibility(View.GONE);
		}
		// 返回按钮点击
		this.commonTopOptBackTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Not opened from home: RESULT_OK with type "00A" after a progress change,
				// otherwise RESULT_CANCELED. From home the result comes from back(). The
				// application's saved location view and string are then cleared before finishing.
				if(!bIfFromHome){
					if(subChanged){//有变化，返回改变状态
						intent=new Intent();
						intent.putExtra("type", "00A");
						intent.putExtra("missionState", missionState);
						setResult(RESULT_OK,intent);
					}else{
						setResult(RESULT_CANCELED);
					}
				}else{
					back();
				}
				((NmaApplication) getApplication()).mTv = null;
				((NmaApplication) getApplication()).locationStr = "";
				finish();
				back();
			}
		});
		// 子任务接受人编辑按钮点击
		editBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens MissionAddActivity for the sub-mission receivers without waiting for a
				// result.
				Intent intent = new Intent(activity, MissionAddActivity.class);
				intent.putExtra("parentId", parentId);
				intent.putExtra("id", id);
				intent.putExtra("type", type);
				intent.putExtra("missionState", missionState);
				startActivity(intent);
			}
		});
		/* 底部操作bar */
		mProgressTv = (TextView) findViewById(R.id.mission_view_bottom_progress_tv);
		mSubmissionTv = (TextView) findViewById(R.id.mission_view_bottom_submission_tv);
		mSubmissionView = (View) findViewById(R.id.mission_view_bottom_submission_view);
		mSubmitTv = (TextView) findViewById(R.id.mission_view_bottom_submit_tv);
		mSubmitView = (View) findViewById(R.id.mission_view_bottom_submit_view);
		mPassTv = (TextView) findViewById(R.id.mission_view_bottom_pass_tv);
		mPassView = (View) findViewById(R.id.mission_view_bottom_pass_view);
		mUnpassTv = (TextView) findViewById(R.id.mission_view_bottom_unpass_tv);
		mUnpassView = (View) findViewById(R.id.mission_view_bottom_unpass_view);
		mUndoTv = (TextView) findViewById(R.id.mission_view_bottom_undo_tv);
		mUndoView = (View) findViewById(R.id.mission_view_bottom_undo_view);
		mUploadTv = (TextView) findViewById(R.id.mission_view_bottom_upload_tv);
		mUploadView = (View) findViewById(R.id.mission_view_bottom_upload_view);
		mEditTv = (TextView) findViewById(R.id.mission_view_bottom_edit_tv);
		mEditView = (View) findViewById(R.id.mission_view_bottom_edit_view);
	}
	
	/**
	 * 返回键监听设置
	 */
	@Override
	public void onBackPressed() {
		// Hardware back and this callback both end in back(), so the caller gets the same result
		// either way.
		back();
	}
	
	/**
	 * @Title: back
	 * @Description: 返回时，如果有变更则刷新
	 * @param
	 * @return void
	 * @throws
	 */
	private void back(){
		// When this activity is the task root, MainActivity is started before finishing, and no
		// result is set.
		if (this.isTaskRoot()) {
			intent = new Intent(activity, MainActivity.class);
			startActivity(intent);
		} else {
			// Not from home: RESULT_OK with type "00A" after a progress change, otherwise
			// RESULT_CANCELED carrying the original type and the current state.
			if(!bIfFromHome){
				if(subChanged){//有变化，返回改变状态
					intent=new Intent();
					intent.putExtra("type", "00A");
					intent.putExtra("missionState", missionState);
					setResult(RESULT_OK,intent);
				}else{
					intent=new Intent();
					intent.putExtra("type", type);
					intent.putExtra("missionState", missionState);
					setResult(RESULT_CANCELED, intent);
				}
			}else{
				// From home, the result code is whatever StringHelper.stringToInt returns for
				// "1700".
				setResult(StringHelper.stringToInt("1700"));
			}
		}
		finish();
	}
	
	/**
	 * @Title: getMission
	 * @Description: 获取任务
	 * @param
	 * @return void
	 * @throws
	 */
	private void getMission() {
		try {
			// Sends the mission id; the last criterion is the type only when it is "00H",
			// otherwise empty.
			AsyncHttpclient.post("/resources/task/detail", client.getMissionViewParams(id, "", "", type.equals("00H") ? type : ""), new TextHttpResponseHandler() {
				public void onStart() {
					// The progress dialog is dismissed on failure and in the finally block of the
					// success handler.
					progressDialog = CustomProgressDialog.show(activity,"", "正在获取数据,请稍候...", true);
				};
				
				@Override
				public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
					throwable.printStackTrace();
					showToast(activity, "数据获取失败!", Constants.TOAST_TYPE.INFO, 1);
					if(progressDialog != null)
						progressDialog.dismiss();
				}
				
				@Override
				public void onSuccess(int statusCode, Header[] headers, String responseString) {
					try {
						// resInfo is a shared field; updateProgressUI and controlSeekBar read
						// PERCENTAGE from it after this handler fills the views.
						resInfo = getResult(responseString);
						if (resInfo!=null && resInfo.getSuccess() == 0) {
							// 发送刷新广播
							Intent intent = new Intent("com.bribetor.REFRESH_OFFICE_LIST");
							intent.putExtra("postion", postion);
							sendBroadcast(intent);
							// objectId starts as the mission's own id; a file upload later
							// replaces it.
							objectId  = resInfo.getString("MISSION_ID") == null ? "" : resInfo.getString("MISSION_ID");
							titleTextView.setText((resInfo.getString("MISSION_TITLE") == null ? "" : resInfo.getString("MISSION_TITLE")));
							contentTextView.setText(StringHelper.ToDBC(resInfo.getString("MISSION_CONTENT") == null ? "" : resInfo.getString("MISSION_CONTENT")));
							// PRIORITY "0", "1" and "2" map to 高, 中 and 低; any other value leaves
							// the view's previous text.
							String priority = resInfo.getString("PRIORITY") == null ? "" : resInfo.getString("PRIORITY");
							if (priority.equals("0")) {
								priorityTextView.setText("高");
							} else if (priority.equals("1")) {
								priorityTextView.setText("中");
							} else if (priority.equals("2")){
								priorityTextView.setText("低");
							}
							startTimeTextView.setText((resInfo.getString("START_TIME") == null ? "" : resInfo.getString("START_TIME")));
							endTimeTextView.setText((resInfo.getString("END_TIME") == null ? "" : resInfo.getString("END_TIME")));
							finishTimeTextView.setText((resInfo.getString("COMPLETE_TIME") == null ? "" : resInfo.getString("COMPLETE_TIME")));
							createrTextView.setText((resInfo.getString("CREATE_USER_NAME") == null ? "" : resInfo.getString("CREATE_USER_NAME")));
							checkerTextView.setText((resInfo.getString("CHECK_USER_NAME") == null ? "" : resInfo.getString("CHECK_USER_NAME")));
							executerTextView.setText((resInfo.getString("EXECUTE_USER_NAMES") == null ? "" : resInfo.getString("EXECUTE_USER_NAMES")));
							// Raw EXECUTE_USER_IDS first, then replaced below by the ids parsed
							// from its JSON when it is not blank.
							executeId = resInfo.getString("EXECUTE_USER_IDS") == null ? "" : resInfo.getString("EXECUTE_USER_IDS");
							// A missing IS_ALLOW throws a NullPointerException, which the catch
							// below turns into the failure toast.
							mIsAllow = resInfo.getString("IS_ALLOW").equals("1") ? true : false;
							if (!mIsAllow) {// 不允许时隐藏提交和上传
								mSubmitTv.setVisibility(View.GONE);
								mUploadTv.setVisibility(View.GONE);
							} else {
								mUploadTv.setVisibility(View.VISIBLE);
								mSubmitTv.setVisibility(View.VISIBLE);
							}
							user="";
							user = resInfo.getString("EXECUTE_USER_IDS") == null ? "" : resInfo.getString("EXECUTE_USER_IDS") ;
							List<SubMissionUser> li ;
							StringBuilder sb1,sb2;
							SubMissionUser smu;
							System.out.println("executeId");
							// EXECUTE_USER_IDS is a JSON array of id/name objects, e.g.
							// [{"id":"a","name":"A"},{"id":"b","name":"B"}] builds sb1 "a,b,".
							// parseUserJson returns null for an empty array or bad JSON, and
							// iterating null then lands in the catch below.
							if (StringHelper.isNotBlank(user)) {
								li = (List<SubMissionUser>) parseUserJson(user,false);
								sb1 = new StringBuilder("");
								sb2 = new StringBuilder("");
								for (Iterator<SubMissionUser> iterator = li.iterator(); iterator.hasNext();) {
									smu = iterator.next();
									sb1.append(smu.getId()).append(",");
									sb2.append(smu.getName()).append(",");
								}
								// 执行人id
								executeId = sb1.toString().substring(0, sb1.toString().length() - 1); 
							}
							System.out.println("user");
							sharerTextView.setText((resInfo.getString("SHARE_USER_NAMES") == null ? "" : resInfo.getString("SHARE_USER_NAMES")));
							// The modify-reason row shows the executor names; init hides that row,
							// and nothing here shows it again.
							modifyTextView.setText(resInfo.getString("EXECUTE_USER_NAMES"));
							chargePerson = resInfo.getString("HEAD_USER_NAME")==null?"":resInfo.getString("HEAD_USER_NAME");
							user = "";
							// HEAD_USER_ID uses the same JSON array form as the executor ids.
							user = resInfo.getString("HEAD_USER_ID") == null ? "" : resInfo.getString("HEAD_USER_ID");
							if(StringHelper.isNotBlank(user)){
								li = (List<SubMissionUser>) parseUserJson(user,false);
								sb1 = new StringBuilder("");
								sb2 = new StringBuilder("");
								for (Iterator<SubMissionUser> iterator = li.iterator(); iterator.hasNext();) {
									smu = iterator.next();
									sb1.append(smu.getId()).append(",");
									sb2.append(smu.getName()).append(",");
								}
								// e.g. ids "x,S,y" with Cache.SID "S" narrow chargeId to "S"; if
								// SID is absent the full comma list stays.
								chargeId = sb1.toString().substring(0, sb1.toString().length() - 1) == null ? "" : sb1.toString().substring(0, sb1.toString().length() - 1);//例如：A,B,C
								String[] arr_id = chargeId.split(",");
								for(int i = 0;i < arr_id.length; i++){
									if(arr_id[i].equals(Cache.SID) ){
										chargeId = arr_id[i];
									}
								}

							}
							
							// One executor: allowed only if that id contains Cache.SID (a
							// substring test). Several: allowed if chargeId contains SID,
							// otherwise IS_ALLOW decides. e.g. executeId "a,b", chargeId "c",
							// IS_ALLOW "1" gives true.
							if (executeId.split(",").length == 1) {
								if (executeId.contains(Cache.SID)) {
									bCanSubmitProgress = true;
								}
							} else {
								if (chargeId != null && chargeId.indexOf(Cache.SID) != -1) {
									bCanSubmitProgress = true;
								} else {
									bCanSubmitProgress = mIsAllow;
								}
							}
							// The responsible-person row is only ever made visible here; it keeps
							// its layout visibility when HEAD_USER_NAME is empty.
							if(!TextUtils.isEmpty(chargePerson)){
								mChargeLL.setVisibility(View.VISIBLE);
								mChargeView.setVisibility(View.VISIBLE);
								chargeTextView.setText(chargePerson);
							}
							// The receiver edit button appears only on a sub-mission view of type
							// "00A" whose user may submit progress.
							if (subFrom&&type.equals("00A")&&bCanSubmitProgress) {
								editButton.setVisibility(View.VISIBLE);
							}
							// From here missionState holds the server's state code, which
							// initOperAndView and the undo and edit actions compare with "1", "3"
							// and "4".
							missionState = resInfo.getString("MISSION_STATE");
							finishTimeTextView.setText((resInfo.getString("COMPLETE_TIME") == null ? "" : resInfo.getString("COMPLETE_TIME")));
							// 验收未通过时显示理由
							if (missionState.equals("4")) {
								mRollbackLL.setVisibility(View.VISIBLE);
								rollbackReasonTextView.setText((resInfo.getString("CANCEL_CAUSE") == null ? "" : resInfo.getString("CANCEL_CAUSE")));
								
							}						
							// 类型00H时完成时间表头改为修改时间
							if (type.equals("00H") ) {
								// This runs after the state "4" check, so type "00H" hides the
								// rejection reason even in that state.
								mRollbackLL.setVisibility(View.GONE);
								finishTimeTitleTextView.setText("修改时间:");
							}
							System.out.println("filelist");
							//添加服务端获取的文件信息
							List<Map<String,String>> ls = resInfo.getList("MISSION_FILE_LIST");
							// Cleared before refilling, so a reload after editing doesn't
							// duplicate entries.
							fileList.clear();
							if(ls != null && ls.size() > 0){
								attachAllLL.setVisibility(View.VISIBLE);
								for(int i =0, j = ls.size(); i < j; i ++){
									
									FileInfo fi = new FileInfo();						
									// Each map's MISSION_FILE_ID, TITLE, SIZE, TYPE and URL values
									// are copied into a FileInfo.
									fi.setFileId(ls.get(i).get("MISSION_FILE_ID"));
									fi.setFileName(ls.get(i).get("MISSION_FILE_TITLE"));
									fi.setFileSize(ls.get(i).get("MISSION_FILE_SIZE"));
									fi.setFileType(ls.get(i).get("MISSION_FILE_TYPE"));
									fi.setaUrl(ls.get(i).get("MISSION_FILE_URL"));
									fileList.add(fi);
								}
							}
							// Old rows are removed first, so setFileRowView, inherited from the
							// base activity, builds the list from scratch.
							attachFileLL.removeAllViews();
							if (fileList != null && fileList.size() > 0) {
								setFileRowView(attachFileLL, activity, fileList, 1);
								attachFileLL.setVisibility(View.VISIBLE);
							} else {
								attachFileLL.setVisibility(View.GONE);
							}
							// Order matters: updateProgressUI sets the bar's enabled state,
							// controlSeekBar attaches its listener only when enabled, and
							// initOperAndView reads bCanSubmitProgress and missionState.
							updateProgressUI();
							controlSeekBar();
							initOperAndView();
						} else {
							// The error text comes from msg first, then the server's message, then
							// a generic text, and the screen closes in all three cases.
							if(StringHelper.isNotBlank(msg)){
								showToast(activity, msg, Constants.TOAST_TYPE.INFO, 1);
							}else if (resInfo != null &&StringHelper.isNotBlank(resInfo.getMsg())) {
								showToast(activity, resInfo.getMsg(), Constants.TOAST_TYPE.INFO, 1);
							} else {
								showToast(activity, "数据获取失败!", Constants.TOAST_TYPE.INFO, 1);
							}
							finish();
						}
					} catch (Exception e) {
						// An exception while filling views shows a toast but keeps the screen
						// open; finally still dismisses the dialog.
						showToast(activity, "数据获取失败!", Constants.TOAST_TYPE.INFO, 1);
					} finally {
						if(progressDialog != null)
							progressDialog.dismiss();
					}
				}
			}, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Returning from location settings starts locating if permission is granted, whatever the
		// result code.
		if (requestCode == 888) {
			if (permissionUtil.locationPermissions(false)) {
				mLocClient.start();
			}
		}
		if (resultCode == RESULT_OK) {
			// After a split, the returned type and state become this screen's result (unless
			// opened from home) and the screen closes.
			if (requestCode == REQUEST_SPLIT) {
				if(!bIfFromHome){
					intent=new Intent();
					type=data.getStringExtra("type");
					missionState=data.getStringExtra("missionState");
					intent.putExtra("type", type);
					intent.putExtra("missionState", missionState);
					setResult(RESULT_OK,intent);
				}
				finish();
			}else if(requestCode == REQUEST_CODE_FILE){
				// The upload screen returns its own objectId, which replaces the mission id for
				// the next progress submission, and the file is listed with a delete button.
				attachAllLLProgress.setVisibility(View.VISIBLE);
				objectId = data.getStringExtra("objectId");
				FileInfo file = (FileInfo) data.getSerializableExtra("fileInfo");
				fileUploadList.add(file);
				loadAttach(file);
			}else if(requestCode == REQUEST_MISSION_ADD){//添加返回
				// A result with a non-blank parentId is only passed on as RESULT_OK without
				// closing; any other non-null result reloads the detail.
				if(data!=null){
					if(StringHelper.isNotBlank(data.getStringExtra("parentId"))){
						setResult(RESULT_OK);
					}else{
						//刷新界面
						getMission();
					}
				}
			}
		}
	}
	
	/**
	 * 	@Title 加载附件
	 * 	@param file
	 */
	private void loadAttach(FileInfo file){
		try {
			// A separator goes before every row but the first, e.g. three uploads give row,
			// separator, row, separator, row: five children.
			if(attachAllLLProgress.getChildCount() > 0){
				View view2 = new View(this);
				view2.setBackgroundColor(getResources().getColor(R.color.listviewseperate));
				// LP_FW_1_H is shared layout params from the base activity, so its margins are set
				// again on each call.
				LP_FW_1_H.setMargins(0, 10, 0, 10);
				view2.setTag(pos++ + "");
				attachAllLLProgress.addView(view2, LP_FW_1_H);
			}
			LinearLayout view = (LinearLayout)LayoutInflater.from(activity).inflate(R.layout.list_item_file_edit, null);
			ImageView fileIconImageView = (ImageView)view.findViewById(R.id.iv_icon);
    		// The icon is chosen from the extension after the last "."; a name without a dot makes
    		// substring(-1) throw, and the catch below prints it and skips the row.
    		fileIconImageView.setBackgroundResource(AndroidHelper.getTypePic(file.getFileName().substring(file.getFileName().lastIndexOf("."))));
    		TextView fileNameTv = (TextView)view.findViewById(R.id.tv_title);
    		ImageView fileDeleteBtn = (ImageView)view.findViewById(R.id.iv_delete);
    		// The name with its size in parentheses is passed through Html.fromHtml before
    		// display.
    		String displayName = file.getFileName() + "("+ file.getFileSize() + ")";
    		fileNameTv.setText(Html.fromHtml(displayName));
    		// confirmDelete reads this FileInfo back from the tag.
    		fileDeleteBtn.setTag(file);
    		fileDeleteBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					confirmDelete(v);
				}
			});
			view.setTag(pos++ + "");
			attachAllLLProgress.addView(view, LP_FW);
			attachAllLLProgress.setVisibility(View.VISIBLE);
			//页面滚动到当前最大长度
			location = new int[2];  
			// Scrolls to the new row's on-screen coordinates so it comes into view.
			view.getLocationOnScreen(location);
			scrollView.scrollTo(location[0], location[1]);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 	@Title 删除单击事件
	 * 	@Description 删除提示
	 */
	private void confirmDelete(final View v) {
		// The FileInfo that loadAttach stored as the delete button's tag.
		final FileInfo file = (FileInfo)v.getTag();
		final Display d = getWindowManager().getDefaultDisplay();
		// 80% by 35% of the display, e.g. 864x672 on 1080x1920.
		int x = (int) (d.getWidth() * 0.8);
		int y = (int) (d.getHeight() * 0.35);
		final Dialog dialog = new Dialog(activity, R.style.dialog_bg_transparent);
		View view1 = View.inflate(activity, R.layout.common_del_dialog, null);
		TextView titleTv = (TextView) view1.findViewById(R.id.common_del_dialog_msg_tv);
		titleTv.setPadding(30, 10, 10, 30);
		titleTv.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
		TextView leftTv = (TextView) view1.findViewById(R.id.common_del_dialog_left_tv);
		TextView rightTv = (TextView) view1.findViewById(R.id.common_del_dialog_right_tv);
		titleTv.setText("您确定要删除该文件" + "(" + file.getFileName().toString() + ")" + "吗？");
		leftTv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v1) {
				// Passes the delete button itself; removeAttach uses its parent as the row to
				// remove.
				deleteAttach(file.getFileId(),file,v);
				dialog.dismiss();
			}
		});
		rightTv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v1) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(view1);
		dialog.getWindow().setLayout(x, y);
		dialog.show();
	}

	/**
	 * 	@Title 删除附件
	 * 	@param aId
	 */
	private void deleteAttach(String aId,final FileInfo file, final View view){
		 FileClient fileClient = new FileClient();
			try {
				// Posts the file id with "1" to Cache.ATTACHMENT_DELETE_ADDRESS without a progress
				// dialog.
				AsyncHttpclient.post(Cache.ATTACHMENT_DELETE_ADDRESS, fileClient.deleteFileParams(aId, "1"), new TextHttpResponseHandler(){
					@Override
					public void onFailure(int statusCode,
							Header[] headers,
							String responseString,
							Throwable throwable) {
						throwable.printStackTrace();
						showToast(activity, "删除附件失败!", Constants.TOAST_TYPE.INFO, 1);
					}
					
					@Override
					public void onSuccess(int statusCode,
							Header[] headers,
							String responseString) {
						String responseInfo;
						try {
							// Text before the first {" is skipped; if there is none, indexOf gives
							// -1, substring throws, and the catch shows the failure toast.
							responseInfo = responseString.substring(responseString.indexOf("{\""));
							resInfo = getResult(responseInfo);
							if (resInfo != null && resInfo.getSuccess() == 0) {
								// The row leaves the screen only after the server reports success.
								removeAttach(file, view);
								showToast(activity, "删除附件成功!", Constants.TOAST_TYPE.INFO, 1);
							} else {
								showToast(activity, resInfo.getMsg(), Constants.TOAST_TYPE.INFO, 1);
							}
						} catch (Exception e) {
							e.printStackTrace();
							showToast(activity, "删除附件失败!", Constants.TOAST_TYPE.INFO, 1);
						}
					}
				}, false);
			} catch (Exception e) {
				e.printStackTrace();
				showToast(activity, "删除附件失败!", Constants.TOAST_TYPE.INFO, 1);
			}
	}

	/**
	 * 	@Title 移除附件
	 * 	@param file
	 */
	private void removeAttach(FileInfo file,View view) {
		try {
			// The separator next to the row is removed. For a row at child index p it is the child
			// at p-1. For the first row (p is 0) it is the separator after it, child 1.
			if(attachAllLLProgress.getChildCount() > 1){
				// The row is the delete button's parent view.
				int p  = attachAllLLProgress.indexOfChild((View) view.getParent());
				attachAllLLProgress.removeView(attachAllLLProgress.getChildAt((p>0?p - 1:1)));
				pos--;
			}
			// Removing the last uploaded file clears objectId to "" and hides the section.
			if(fileUploadList != null && fileUploadList.size() > 0){
				fileUploadList.remove(file);
			}
			if(fileUploadList != null && fileUploadList.size() == 0){
				objectId = "";
				attachAllLLProgress.setVisibility(View.GONE);
			}
			attachAllLLProgress.removeView((View) view.getParent());
			// pos drops once for the row here and once for its separator above, matching the two
			// increments in loadAttach.
			pos--;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * @Title: updateProgressUI
	 * @Description: 显示编辑进度条
	 * @param
	 * @return void
	 * @throws
	 */
	private void updateProgressUI() {
		// Types 00B, 00C, 00D and 00G and any sub-mission view get a visible but disabled bar.
		// Otherwise, when the user may submit, type 00A gets an enabled bar, the description box
		// and the location row. Other cases keep the layout's visibility.
		if (type.equals("00B") || type.equals("00C") || type.equals("00D") || type.equals("00G") || subFrom) {	
			processTextView.setVisibility(View.VISIBLE);
			processSeekBar.setVisibility(View.VISIBLE);
			processSeekBar.setEnabled(false);
		} else if (bCanSubmitProgress) {
			if (type.equals("00A") || (type.equals("00G") && missionState.equals("1")) || subFrom) {
				processTextView.setVisibility(View.VISIBLE);
				processSeekBar.setVisibility(View.VISIBLE);
				processSeekBar.setEnabled(true);
				processEditText.setVisibility(View.VISIBLE);
				locateLL.setVisibility(View.VISIBLE);
			}
		}
		processTextView.setText("当前进度：");
		// PERCENTAGE null or empty shows "0%"; e.g. "40" shows "当前进度：40%".
		processTextView.append((resInfo.getString("PERCENTAGE") == null || resInfo.getString("PERCENTAGE").equals("")) ? "0%" : resInfo.getString("PERCENTAGE") +"%");
	}
	
	/**
	 * @Title: controlSeekBar
	 * @Description: 设置进度条当前进度，进度只能增加
	 * @param
	 * @return void
	 * @throws
	 */
	private void controlSeekBar() {
		// A non-numeric PERCENTAGE throws here, and getMission's catch shows the failure toast.
		curProgress = Integer.parseInt((resInfo.getString("PERCENTAGE") == null || resInfo.getString("PERCENTAGE").equals("")) ? "0" : resInfo.getString("PERCENTAGE"));
		processSeekBar.setProgress(curProgress);
		// Only an enabled bar gets the listener, so a disabled bar keeps the server value.
		if (processSeekBar.isEnabled()) {
			processSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
				public void onStopTrackingTouch(SeekBar seekBar) {
				}
				
				public void onStartTrackingTouch(SeekBar seekBar) {
				}
				
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
					// Progress can only rise. With curProgress 40, dragging to 30 resets to 40;
					// that reset fires this callback again with 40, so changedPercent becomes 40
					// and the submit action rejects it. Dragging to 70 sets changedPercent to 70.
					if (progress < curProgress) {
						seekBar.setProgress(curProgress);
						processTextView.setText("当前进度：" + curProgress + "%");
					} else {
						changedPercent = progress;
						processTextView.setText("当前进度：" + changedPercent + "%");
					}
				}
			});
		}
	}
	
	/**
	 * @Title: initOperAndView
	 * @Description: 初始化操作选项和界面
	 * @param
	 * @return void
	 * @throws
	 */
	private void initOperAndView() {
		// For types 00A, 00C and 00G outside a sub-mission, the bar, progress and sub-mission
		// entries always show; the extra buttons depend on type and state. Other types with state
		// "4" hide the bar and the top name.
		if (type.equals("00A") || type.equals("00C") || type.equals("00G")) {
			if (!subFrom) {
				bottomLL.setVisibility(View.VISIBLE);
				mProgressTv.setVisibility(View.VISIBLE);
				mSubmissionView.setVisibility(View.VISIBLE);
				mSubmissionTv.setVisibility(View.VISIBLE);
				if (type.equals("00A")) {
					// Type 00A: submit and upload appear when the user may submit and the state
					// isn't "4".
					if (bCanSubmitProgress && !missionState.equals("4")) {
						mSubmitView.setVisibility(View.VISIBLE);
						mSubmitTv.setVisibility(View.VISIBLE);
						mUploadView.setVisibility(View.VISIBLE);
						mUploadTv.setVisibility(View.VISIBLE);
					}
				} else if (type.equals("00C")) {
					// Type 00C: state "3" shows only the bar's base entries; any state other than
					// "3" and "4" adds pass and fail.
					if (missionState.equals("3")) {
						bottomLL.setVisibility(View.VISIBLE);
					} else if (!missionState.equals("4")) {
						mPassView.setVisibility(View.VISIBLE);
						mPassTv.setVisibility(View.VISIBLE);
						mUnpassView.setVisibility(View.VISIBLE);
						mUnpassTv.setVisibility(View.VISIBLE);
					}
				} else if (type.equals("00G")) {
					// Type 00G: state "1" adds undo and edit.
					if (missionState.equals("1")) {
						mUndoView.setVisibility(View.VISIBLE);
						mUndoTv.setVisibility(View.VISIBLE);
						mEditView.setVisibility(View.VISIBLE);
						mEditTv.setVisibility(View.VISIBLE);
					} else {
						bottomLL.setVisibility(View.VISIBLE);
					}
				}
			}
		} else if (type.equals("00B") || type.equals("00D") || type.equals("00G")) {
			if (!subFrom) {
				bottomLL.setVisibility(View.VISIBLE);
				mProgressTv.setVisibility(View.VISIBLE);
				mSubmissionView.setVisibility(View.VISIBLE);
				mSubmissionTv.setVisibility(View.VISIBLE);
			}
		} else {/* 验收未通过 */
			if (missionState.equals("4")) {
				if (!subFrom) {
					bottomLL.setVisibility(View.GONE);
					topNameTextView.setVisibility(View.GONE);
				}
				bottomLL.setVisibility(View.GONE);
				topNameTextView.setVisibility(View.GONE);
			}
		}
	}
	 
	// 底部操作栏点击
	@Override
	public void forClick(View v) {
		// Handles bottom-bar clicks by view id; each entry's visibility was set by
		// initOperAndView.
		switch (v.getId()) {
			case R.id.mission_view_bottom_progress_tv://进度
				intent = new Intent(activity, MissionInEvidenceActivity.class);
				intent.putExtra("id", id);
				startActivity(intent);
				break;
			case R.id.mission_view_bottom_submission_tv://子任务
				// The sub-mission list gets the type, state, IS_ALLOW flag and submit permission
				// and is started without waiting for a result.
				Intent intent2 = new Intent(activity, MissionSubMissionListActivity.class);
				intent2.putExtra("id", id);
				intent2.putExtra("type", type);
				intent2.putExtra("missionState", missionState);
				intent2.putExtra("isallow", mIsAllow);
				intent2.putExtra("bCanSubmitProgress", bCanSubmitProgress);
				startActivity(intent2);
				break;
			case R.id.mission_view_bottom_submit_tv://提交
				// Takes whatever the location text shows, even when no fix was obtained.
				locationAddress = locateTextView.getText().toString();
				progerssDes = processEditText.getText().toString().trim();
				// Rejected when nothing changed: changedPercent 0 (untouched or reset after a
				// submit) or equal to curProgress. e.g. cur 40 and bar at 40 fails here; 60 with a
				// blank description fails at the next check.
				if (changedPercent == 0
						|| (changedPercent == curProgress && changedPercent != 0)) {
					showToast(activity, "请更改进度后提交!", Constants.TOAST_TYPE.INFO, 1);
				} else if (StringHelper.isBlank(progerssDes)) {
					showToast(activity, "请添加进度描述后提交!", Constants.TOAST_TYPE.INFO, 1);
					break;
				} else {
					// 100% first asks for confirmation through TipDialog, whose button runs
					// submitPregressListener; other values are submitted at once.
					if (changedPercent == 100) {
						mTipDialog = new TipDialog(getApplicationContext(), 0.8, 0.35, 
								"该任务进度提交到100%时,它的所有的子任务进度都会达到100%,你确认要继续吗?", null, null, submitPregressListener).getInstance();
					} else {
						submitPregress();
					}
				}
				break;
			case R.id.mission_view_bottom_pass_tv://验收通过
				// checkingPass reads checkResult, so it must be set before the call.
				checkResult = "00D";
				checkingPass();
				break;
			case R.id.mission_view_bottom_unpass_tv://验收未通过
				checkResult = "00E";
				checkingPass();
				break;
			case R.id.mission_view_bottom_undo_tv://撤销
				// Only state "1" may be revoked.
				if(!missionState.equals("1")){
					showToast(activity,"只有未完成的任务才可以撤销!", Constants.TOAST_TYPE.INFO, 1);
					break;
				}
				Display d = getWindowManager().getDefaultDisplay();
				dialog=new Dialog(this,R.style.dialog_bg_transparent);
				View view = View.inflate(this,R.layout.common_pop_input_dialog,null);
				view.findViewById(R.id.common_pop_input_dialog_cancel_iv ).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				TextView titleTv=(TextView) view.findViewById(R.id.common_pop_input_dialog_title_tv);
				TextView leftTv=(TextView) view.findViewById(R.id.common_pop_input_dialog_left_tv);
				TextView rightTv=(TextView) view.findViewById(R.id.common_pop_input_dialog_right_tv);
				View divideView=view.findViewById(R.id.common_pop_input_dialog_divide_view);
				final EditText mEditText=(EditText) view.findViewById(R.id.common_pop_input_dialog_input_et);
				CheckBox cb=(CheckBox) view.findViewById(R.id.common_pop_input_dialog_cb);
				cb.setVisibility(View.VISIBLE);
				// The checkbox sets smsSend, which cancleMission sends; without a change the
				// previous value stays.
				cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						if (isChecked) {
							smsSend = "1";
						} else {
							smsSend = "0";
						}
					}
				});
				titleTv.setText("任务撤销");
				leftTv.setText("撤销");
				leftTv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// A blank reason keeps the dialog open with a toast.
						if ("".equals(mEditText.getText().toString().trim())) {
							showToast(activity, "请输入撤销理由!", Constants.TOAST_TYPE.INFO, 1);
						} else {
							dialog.dismiss();
							cancleMission(mEditText.getText().toString().trim());
						}
					}
				});
				rightTv.setVisibility(View.GONE);
				divideView.setVisibility(View.GONE);
				dialog.setContentView(view);
				// 90% by 60% of the display.
				dialog.getWindow().setLayout((int)(d.getWidth() * 0.9),(int)(d.getHeight() * 0.6));
				dialog.show();
				break;
			case R.id.mission_view_bottom_upload_tv://上传
				// Shows the shared upload menu anchored to the upload button; clickListener
				// handles the choice.
				uploadOrConfirm = 1;
				mPopupWindow = new PopupWindows(activity, mUploadTv, Constants.UPLOAD_MENU_LIST, clickListener);
				break;
			case R.id.mission_view_bottom_edit_tv://编辑
				// Only state "1" may be edited; the result comes back under REQUEST_MISSION_ADD.
				if(!missionState.equals("1")){
					showToast(activity,"只有未完成的任务才可以编辑!", Constants.TOAST_TYPE.INFO, 1);
					break;
				}
				Intent intentEdit = new Intent(activity, MissionAddActivity.class);
				intentEdit.putExtra("id", this.id);
				intentEdit.putExtra("BifEdit", true);
				intentEdit.putExtra("type", type);
				intentEdit.putExtra("missionState", missionState);
				startActivityForResult(intentEdit, REQUEST_MISSION_ADD);
				break;
		}
	}
	
	
	
	/**
	 * @Title: submitPregress
	 * @Description: 提交进度
	 * @param
	 * @return void
	 * @throws
	 */
	private void submitPregress() {
		try {
			// Sends objectId, the new percentage, the description and the address and coordinates,
			// with blank location values sent as "".
			AsyncHttpclient.post("/resources/task/percent", client.submitProgressParams(objectId, changedPercent, progerssDes, StringHelper.isBlank(locationAddress)? "":locationAddress, StringHelper.isBlank(locationStr)? "":locationStr), new TextHttpResponseHandler(){
				@Override
				public void onStart() {
					progressDialog = CustomProgressDialog.show(activity,"", "进度提交中,请稍候...", false);
				}

				public void onFailure(int statusCode,
						Header[] headers,
						String responseString,
						Throwable throwable) {
					throwable.printStackTrace();
					showToast(activity, "进度提交失败!", Constants.TOAST_TYPE.INFO, 1);
					if(progressDialog != null)
						progressDialog.dismiss();
				}

				public void onSuccess(int statusCode,
						Header[] headers,
						String responseString) {
					try {
						resInfo = getResult(responseString);
						if (resInfo != null && resInfo.getSuccess() == 0) {
							showToast(activity, "进度提交成功!", Constants.TOAST_TYPE.INFO, 1);
							subChanged=true;
							// At 100% the list gets type "00A" (unless opened from home), unread
							// counts refresh, a refresh broadcast goes out and the screen closes.
							if (changedPercent == 100) {//提交100%后返回并关闭详情界面
								if(!bIfFromHome){//不是首页进入的则返回任务状态到任务列表,刷新列表
									intent=new Intent();
									intent.putExtra("type", "00A");
									intent.putExtra("missionState", missionState);
									setResult(RESULT_OK,intent);
								}
								refreshUnread("1700", -1);
								sendBroadcast(new Intent(
										"com.bribetor.nma.action.NOTIFY_REFRESH"));
								finish();
							} else {
								// Below 100% the new value becomes the floor, e.g. 40 to 70 makes
								// later drags below 70 snap back; inputs, location, uploads and
								// objectId are reset and changedPercent returns to 0 so the next
								// submit needs a new change.
								curProgress = changedPercent;
								processSeekBar.setProgress(changedPercent);//更新当前界面进度条
								processEditText.setText("");
								locateTextView.setText("请点击进行定位");
								((NmaApplication) getApplication()).locationStr = "";//清空
								locationStr = "";
								objectId = "";
								attachAllLLProgress.removeAllViews();//移除视图
								attachAllLLProgress.setVisibility(View.GONE);//隐藏视图
								changedPercent = 0;
								sendBroadcast(new Intent(
										"com.bribetor.nma.action.NOTIFY_REFRESH"));
							}
						}  else {
							if(StringHelper.isNotBlank(msg)){
								showToast(activity, msg, Constants.TOAST_TYPE.INFO, 1);
							}else if (resInfo != null &&StringHelper.isNotBlank(resInfo.getMsg())) {
								showToast(activity, resInfo.getMsg(), Constants.TOAST_TYPE.INFO, 1);
							} else {
								showToast(activity, "进度提交失败!", Constants.TOAST_TYPE.INFO, 1);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						showToast(activity, "进度提交失败!", Constants.TOAST_TYPE.INFO, 1);
					} finally {
						if(progressDialog != null)
							progressDialog.dismiss();
					}
				}
			}, true);
		} catch (Exception e) {
			e.printStackTrace();
			showToast(activity, "进度提交失败!", Constants.TOAST_TYPE.INFO, 1);
			if(progressDialog != null)
				progressDialog.dismiss();
		}
	}
	
	private View.OnClickListener submitPregressListener = new View.OnClickListener() {
		// Confirm button of the 100% dialog: closes it and submits.
		public void onClick(View v) {
			if (mTipDialog != null)
				mTipDialog.dismiss();
			submitPregress();
		}
	};
	
	// 上传菜单项点击
	private AdapterView.OnItemClickListener clickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The menu entry's "id" picks the mode: take photo needs camera permission, photo wall
			// and local file need storage permission. A false check returns without launching;
			// take photo and local file use 1, photo wall 2, any other id 0.
			int ttype = 0;
			switch (Constants.UPLOAD_MENU_LIST.get(position).get("id")) {
				case "ACTION_TAKE_PHOTO":
					if (permissionUtil.cameraPermissions(false)) {
						ttype = 1;
						break;
					}
					return;
				case "ACTION_PHOTO_WALL":
					if (permissionUtil.storePermissions(false)) {
						ttype = 2;
						break;
					}
					return;
				case "ACTION_LOCAL_FILE":
					if (permissionUtil.storePermissions(false)) {
						ttype = 1;
						break;
					}
					return;
				default:
					break;
			}
			if (mPopupWindow != null) {
				mPopupWindow.dismiss();
			}
			// The upload screen gets the current objectId, appCode "1700" and uploadType 1, and
			// its result comes back under REQUEST_CODE_FILE.
			intent = new Intent(activity, FileUploadActivity.class);
			intent.putExtra("operType", ttype);
			intent.putExtra("objectId", objectId);
			intent.putExtra("appCode", "1700");
			intent.putExtra("uploadType", 1);
			// Sets this screen's own result code; a later setResult before finishing replaces it.
			setResult(7654);
			mPopupWindow.dismiss();
			uploadOrConfirm = 0;
			startActivityForResult(intent, REQUEST_CODE_FILE);
		}
	};
	
	/**
	 * @Title: checkingPass
	 * @Description: 验收
	 * @param
	 * @return void
	 * @throws
	 */
	private void checkingPass() {
		try {
			// Sends the mission id and checkResult, "00D" for pass or "00E" for fail; on success
			// the list gets type "00C" and the screen closes.
			AsyncHttpclient.post("/resources/task/handle",client.checkingPassParams(id, checkResult), new TextHttpResponseHandler() {
				@Override
				public void onStart() {
					progressDialog = CustomProgressDialog.show(activity,
							"", "数据处理中,请稍候...", false);
				}
				
				@Override
				public void onFailure(int statusCode, Header[] headers,
						String responseString, Throwable throwable) {
					throwable.printStackTrace();
					showToast(activity, "任务验收失败!", Constants.TOAST_TYPE.INFO, 1);
					if(progressDialog != null)
						progressDialog.dismiss();
				}
				
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						String responseString) {
					try {
						resInfo = getResult(responseString);
						if (resInfo != null && resInfo.getSuccess() == 0) {
							showToast(activity, "任务验收成功!", Constants.TOAST_TYPE.INFO, 1);
							if(!bIfFromHome){
								intent=new Intent();
								intent.putExtra("type", "00C");
								intent.putExtra("missionState", missionState);
								setResult(RESULT_OK,intent);
							}
							sendBroadcast(new Intent(
									"com.bribetor.nma.action.NOTIFY_REFRESH"));
							finish();
						}else{
							if (StringHelper.isNotBlank(msg)) {
								showToast(activity, msg,
										Constants.TOAST_TYPE.INFO, 1);
							} else if (resInfo != null
									&& StringHelper.isNotBlank(resInfo
											.getMsg())) {
								showToast(activity, resInfo.getMsg(),
										Constants.TOAST_TYPE.INFO, 1);
							} else {
								showToast(activity, "任务验收失败!",
										Constants.TOAST_TYPE.INFO, 1);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						showToast(activity, "任务验收失败!", Constants.TOAST_TYPE.INFO, 1);
					} finally {
						if(progressDialog != null)
							progressDialog.dismiss();
					}
				}
			},true);
		} catch (Exception e) {
			e.printStackTrace();
			showToast(activity, "任务验收失败!", Constants.TOAST_TYPE.INFO, 1);
			if(progressDialog != null)
				progressDialog.dismiss();
		}
	}
	
	/**
	 * @Title: cancleMission
	 * @Description: 撤销任务
	 * @param @param reason
	 * @return void
	 * @throws
	 */
	private void cancleMission(String reason) {
		try {
			// Sends the id, the reason, an empty argument and smsSend; on success the list gets
			// type "00G", a refresh broadcast goes out and the screen closes.
			AsyncHttpclient.post("/resources/task/handle", client.cancleMissionParams(id, reason, "", smsSend), new TextHttpResponseHandler() {
				@Override
				public void onStart() {
					progressDialog = CustomProgressDialog.show(activity,"", "正在撤销任务,请稍候...", false);
				}
				
				@Override
				public void onFailure(int statusCode, Header[] headers,String responseString,
						Throwable throwable) {
					throwable.printStackTrace();
					showToast(activity, "任务撤销失败!", Constants.TOAST_TYPE.INFO, 1);
					if(progressDialog != null)
						progressDialog.dismiss();
				}
				
				@Override
				public void onSuccess(int statusCode, Header[] headers,String responseString) {
					try {
						resInfo = getResult(responseString);
						if (resInfo != null && resInfo.getSuccess() == 0) {
							showToast(activity, "任务撤销成功!", Constants.TOAST_TYPE.INFO, 1);
							if(!bIfFromHome){
								intent=new Intent();
								intent.putExtra("type", "00G");
								intent.putExtra("missionState", missionState);
								setResult(RESULT_OK,intent);
							}
							sendBroadcast(new Intent("com.bribetor.nma.action.NOTIFY_REFRESH"));
							finish();
						} else {
							if (StringHelper.isNotBlank(msg)) {
								showToast(activity, msg,
										Constants.TOAST_TYPE.INFO, 1);
							} else if (resInfo != null
									&& StringHelper.isNotBlank(resInfo
											.getMsg())) {
								showToast(activity, resInfo.getMsg(),
										Constants.TOAST_TYPE.INFO, 1);
							} else {
								showToast(activity, "任务撤销失败!",
										Constants.TOAST_TYPE.INFO, 1);
							}
						}

					} catch (Exception e) {
						e.printStackTrace();
						showToast(activity, "任务撤销失败!", Constants.TOAST_TYPE.INFO, 1);
					} finally {
						if(progressDialog != null)
							progressDialog.dismiss();
					}
				}
			},true);
		} catch (Exception e) {
			e.printStackTrace();
			showToast(activity, "任务撤销失败!", Constants.TOAST_TYPE.INFO, 1);
			if(progressDialog != null)
				progressDialog.dismiss();
		}
	}
	
	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// A GPS, network or offline fix stores "latitude,longitude", e.g. 30.5 and 114.3 give
			// "30.5,114.3", shows the address and stops the client. Server, network or criteria
			// errors store "定位失败" and stop. Other types keep the client scanning every 1000 ms.
			if (location != null) {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				if (location.getLocType() == BDLocation.TypeGpsLocation
						|| location.getLocType() == BDLocation.TypeNetWorkLocation
						|| location.getLocType() == BDLocation.TypeOffLineLocation) {
					locationStr = location.getLatitude() + ","
							+ location.getLongitude();
					locateTextView.setText(location.getAddrStr());
					mLocClient.stop();
				} else if (location.getLocType() == BDLocation.TypeServerError
						|| location.getLocType() == BDLocation.TypeNetWorkException
						|| location.getLocType() == BDLocation.TypeCriteriaException) {
					locationStr = "定位失败";
					locateTextView.setText("定位失败");
					Toast.makeText(activity, "定位失败", Toast.LENGTH_SHORT).show();
					mLocClient.stop();
				}
			}
		}
	}
	
	/**
	 * 判断GPS是否开启
	 * @return true 表示开启
	 */
	private boolean GPSIfOpened() {
		// Checks only the "gps" provider; network location doesn't count as open here.
		LocationManager alm = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
		if (alm.isProviderEnabled("gps")) {
			return true;
		}
		return false;
	}
	
	/**
	 * @Title: parseUserJson
	 * @Description: 解析执行人Json
	 * @param @param json
	 * @param @param bIfMap 为true时解析为Map，否则解析为人员列表
	 * @return Object
	 * @throws
	 */
	private Object parseUserJson(String json,boolean bIfMap) {
		// bIfMap true parses one JSON object into a Map; false turns an array of objects into
		// SubMissionUser entries from "id" and "name". Returns null for an empty array or when
		// parsing fails, and callers in this class always pass false.
		List<SubMissionUser> li = null;
		Map<String, String> m=null;
		ObjectMapper mapper = new ObjectMapper();
		try {
			if(bIfMap){
				m=mapper.readValue(json,Map.class);
			}else{
				List<Map<String, String>> la = mapper.readValue(json,new TypeReference<List<Map>>() {});
				if (la != null && la.size() > 0) {
					li = new ArrayList<SubMissionUser>();
					SubMissionUser su;
					System.out.println("one two start");
					for (Map<String, String> mm : la) {
						su = new SubMissionUser(mm.get("id"), mm.get("name"));
						li.add(su);
					}
					System.out.println("one two end");
				}
			}
		} catch (JsonParseException e) {
			e.printStackTrace();
		} catch (JsonMappingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bIfMap?m:li;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back press goes to back() and is consumed; repeats from a held key fall
		// through to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			back();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private void deleteMission() {
		try {
			// Posts the mission id; on success the caller gets RESULT_OK with the current type and
			// state and the screen closes, with no refresh broadcast.
			AsyncHttpclient.post("/resources/task/delete", client.delMissionParams(id), new TextHttpResponseHandler() {
				@Override
				public void onStart() {
					progressDialog = CustomProgressDialog.show(activity,"", "正在删除任务,请稍候...", true);
				}
				
				@Override
				public void onFailure(int statusCode, Header[] headers,String responseString,
						Throwable throwable) {
					throwable.printStackTrace();
					showToast(activity, "删除任务失败!", Constants.TOAST_TYPE.INFO, 1);
					if(progressDialog != null)
						progressDialog.dismiss();
				}
				
				@Override
				public void onSuccess(int statusCode, Header[] headers,String responseString) {
					try {
						resInfo = getResult(responseString);
						if (resInfo != null && resInfo.getSuccess() == 0) {
							showToast(activity, "删除任务成功!", Constants.TOAST_TYPE.INFO, 1);
							Intent intent=new Intent();
							intent.putExtra("type", type);
							intent.putExtra("missionState", missionState);
							setResult(RESULT_OK,intent);
							finish();
						}  else if (resInfo != null && !TextUtils.isEmpty(resInfo.getMsg())) {
							showToast(activity, resInfo.getMsg(), Constants.TOAST_TYPE.INFO, 1);
						} else {
							showToast(activity, "任务删除失败!", Constants.TOAST_TYPE.INFO, 1);
						}
					} catch (Exception e) {
						e.printStackTrace();
						showToast(activity, "删除任务失败!", Constants.TOAST_TYPE.INFO, 1);
					} finally {
						if(progressDialog != null)
							progressDialog.dismiss();
					}
				}
			}, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
