/*
 * Lets the user pick who handles the next workflow step of a document, then returns that choice as
 * JSON to the calling screen. onCreate reads the document and task ids from the intent and starts
 * LoadDataTask, which asks DocClient for the candidate steps and builds one empty selection map
 * per step. updateUI then adds one row per step, each with a checkbox and a read-only names field.
 * Tapping a field opens a picker screen, and onActivityResult writes the returned people or units
 * into that step's selection map. The split type ("AND", "ONL", "XOR") decides how checking one
 * row affects the others. Saving validates the checked rows and returns their maps as JSON; the
 * static Cache maps shared with the department picker are cleared on destroy.
 */
package com.bribetor.androidnma.activity.doc;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bribetor.androidnma.activity.BaseActivity;
import com.bribetor.androidnma.activity.contact.ConDeptSelActivity;
import com.bribetor.androidnma.client.DocClient;
import com.bribetor.androidnma.domain.Contact;
import com.bribetor.components.CustomProgressDialog;
import com.bribetor.util.AndroidHelper;
import com.bribetor.util.Cache;
import com.bribetor.util.Constants;
import com.bribetor.util.StringHelper;
import com.bribetor.zsyl.glb.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.map.ObjectMapper;

/**
 * 公文审批选择办理人
 */
@SuppressWarnings("rawtypes")
public class DocDealSelectActivity extends BaseActivity {

	/**
	 * Each request code starts one picker in selectUser and has its own branch in onActivityResult
	 * that reads that picker's result.
	 */
	public static final int REQUEST_CODE_USER = 1001;
	public static final int REQUEST_CODE_CONTACT = 1002;

	public static final int REQUEST_CODE_ORG = 1006;

	/** 同时选择人员和单位 */
	public static final int	REQUEST_CODE_GROUP_ALL	= 1007;

	/**
	 * mSplitType decides how rows behave: "AND" keeps every row checked, "ONL" keeps at most one
	 * row checked, and "XOR" unchecks a row whose picker comes back empty.
	 */
	private String mDocId, mTaskId, mWorkflowId, mSplitType, mDocActivity;
	/** 当前选择的表单行索引 */
	private int mCurrentIndex;
	private String mChooseState;
	private boolean mIsBack;
	/**
	 * Holds the raw DOC_ACTIVITY rows from the server; index i here is the same step as index i in
	 * mSelectedList, mSList and mUList.
	 */
	private List mActivityList;
	/** 已选择的用户 */
	private List mSelectedList;
	private ObjectMapper mOp;
	private LinearLayout mLayout;
	private EditText mCurrentEt;
	/**
	 * Rows are appended in the order updateUI walks DOC_ACTIVITY, so these lists stay
	 * index-aligned with mActivityList and mSelectedList.
	 */
	private List<EditText> mUList;
	private List<CheckBox> mSList;

	private DocClient mClient;

	/**
	 * Scratch reference that selectUser, setDocActivity, getDocActivity and initSelectedList each
	 * overwrite, so it only holds a meaningful map inside the method that just set it.
	 */
	private Map mMapActivity;

	private TextView mCancelBtn;

	//公文种类
	private String mDocKind = "";

	/**
	 * Copies of the department picker's unit and person selections, taken from the static Cache
	 * maps when REQUEST_CODE_CONTACT returns.
	 */
	public Map<String, LinkedHashMap<String, Contact>> conUnitSel = new HashMap<String, LinkedHashMap<String, Contact>>();
	public Map<String, LinkedHashMap<String, Contact>> conPerSel = new HashMap<String, LinkedHashMap<String, Contact>>();

	private List<Map<String,String>> mListAll = new ArrayList<Map<String,String>>();
    /**
     * Comma-terminated display text rebuilt from empty on each picker result, e.g. "Li,Wang,".
     */
    private String mCurrentnames;
    /**
     * Set from the step's IS_SERIAL in selectUser; "0" becomes a true "serial" extra for the
     * pickers.
     */
    private String serial="0";

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.app_hand_sign_doc_flows);
		activity = DocDealSelectActivity.this;

		mDocId = getIntent().getStringExtra("docId");
		mTaskId = getIntent().getStringExtra("taskId");
		mWorkflowId = getIntent().getStringExtra("workflowId");
		mSplitType = getIntent().getStringExtra("splitType");
		mChooseState = getIntent().getStringExtra("chooseState");
		String temp = getIntent().getStringExtra("isBack");
		mDocKind = getIntent().getStringExtra("mDocKind");
		// Only the exact string "true" turns on back mode; null or any other value means forward
		// selection.
		mIsBack = "true".equals(temp);

		// Without a document id the load cannot run, so the screen closes before any network call.
		if (mDocId == null || mDocId.equals("")) {
			showToast(activity, "参数传递错误!", Constants.TOAST_TYPE.ALERT, Toast.LENGTH_SHORT);
			finish();
		} else {

			mOp = new ObjectMapper();
			mClient = new DocClient();
			mSelectedList = new ArrayList();
			mSList = new ArrayList<CheckBox>();
			mUList = new ArrayList<EditText>();
			initLayout();
			// Rows are built in onPostExecute only after the step list has loaded, so the row
			// lists stay empty until then.
			new LoadDataTask().execute(new String[] { "" });

		}
	}

	/**
	 * 初始化布局
	 */
	private void initLayout() {

		TextView tvtitlename = (TextView) findViewById(R.id.common_top_panel_middle_tv);
		tvtitlename.setText(mIsBack ? "选择要办理用户" : "选择下一环节办理人");

		findViewById(R.id.layout_toolbar).setVisibility(View.VISIBLE);
		mCancelBtn = (TextView) findViewById(R.id.common_top_panel_left_btn);
		mCancelBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancelling clears the shared Cache.ls2 as well, so a later selection screen does
				// not see stale "check" flags.
				DocDealSelectActivity.this.setResult(RESULT_CANCELED);
				Cache.ls2.clear();
				DocDealSelectActivity.this.finish();
			}
		});
		mLayout = (LinearLayout) findViewById(R.id.layout_doc);

	}

	/**
	 * 更新界面
	 */
	private void updateUI() {
		// Reads the same DOC_ACTIVITY list that doInBackground stored in mActivityList, which
		// keeps row positions equal to step indexes.
		List<Map<String, String>> activityList = this.resInfo.getList("DOC_ACTIVITY");
		for (int i = 0; i < activityList.size(); i++) {
			String activityName = activityList.get(i).get("ACTIVITY_NAME");
			addActivit(activityName, i);
		}
	}

	/**
	 * 动态添加办理活动
	 */
	private void addActivit(String label, final int position) {
		View v = LayoutInflater.from(this).inflate(R.layout.app_doc_deal_select, null);
		final TextView tv = (TextView) v.findViewById(R.id.tv_label);
		final EditText et = (EditText) v.findViewById(R.id.et_users);
		final CheckBox ckb = (CheckBox) v.findViewById(R.id.cb_activity);
		tv.setText(label);
		// In parallel mode the box is locked on, so every step is submitted and each needs a
		// handler.
		if (mSplitType.equals("AND")) {
			ckb.setChecked(true);
			ckb.setEnabled(false);
		}
		/** 如果是结束环节，设置隐藏选择办理人 */
		if ("-1".equals(((Map)mActivityList.get(position)).get("ACTIVITY_CODE"))) {
			((LinearLayout)v.findViewById(R.id.layout_select)).setVisibility(View.GONE);
		}
		mSList.add(ckb);
		mUList.add(et);
		// The field cannot be typed into; names only change through the picker result.
		AndroidHelper.setEditTextReadOnly(et);

		et.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// mCurrentEt is already the clicked field here, so the tag cleared below is the
				// clicked row's own saved contact selection, dropped when switching rows in "ONL"
				// mode.
				mCurrentEt = et;
				// 串行式需求下切换到不同环节时，清除当前输入框的已选数据
				if(mSplitType.equals("ONL") && (mCurrentIndex != position) && (mCurrentEt != null)){
					mCurrentEt.setTag(null);
				}
				mCurrentIndex = position;
				// 选择办理人后，同时将该办理人员所在的环节的复选框选中
				mSList.get(mCurrentIndex).setChecked(true);
				// 串行式需求下，取消其他环节的选中并清空其办理人
				if(mSplitType.equals("ONL")){
					for (int i = 0; i < mSList.size(); i++) {
						if (i != mCurrentIndex) {
							mSList.get(i).setChecked(false);
							mUList.get(i).setText("");
							// Runs once per other row, but mCurrentIndex is fixed during the loop,
							// so every call marks the same Cache.ls2 entries.
							clearCache("ONL");
						}
					}
				}
				// Opens the picker that matches the step's USER_LIST and ORG_LIST.
				selectUser();
			}
		});

		// 选择按钮
		v.findViewById(R.id.btn_sel).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The select button behaves exactly like tapping the names field.
				et.performClick();
			}
		});

		// 活动选复选框框
		ckb.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mCurrentIndex = position;

				// The click has already toggled the box, so false here means the user just
				// unchecked this step and its chosen users and units are emptied.
				if (!mSList.get(mCurrentIndex).isChecked()) {
					mUList.get(mCurrentIndex).setText("");
					HashMap map = (HashMap) mSelectedList.get(mCurrentIndex);
					((List) map.get("userList")).clear();
					((List) map.get("orgList")).clear();
					// Removing and re-inserting at the same index puts the same map object back,
					// so list order and alignment with the rows are unchanged.
					mSelectedList.remove(mCurrentIndex);
					mSelectedList.add(mCurrentIndex, map);

					// 清除该环节已选的办理人
					mUList.get(mCurrentIndex).setTag(null);
					// Marks only Cache.ls2 entries whose currentIndex equals this row as
					// unchecked.
					clearCache("XOR");
				}
				// 串行式需求下，取消其他环节的选中
				if(mSplitType.equals("ONL")){
					for (int i = 0; i < mSList.size(); i++) {
						if (i != mCurrentIndex) {

							mSList.get(i).setChecked(false);
							mUList.get(i).setText("");
							HashMap map = (HashMap) mSelectedList.get(mCurrentIndex);
							((List) map.get("userList")).clear();
							((List) map.get("orgList")).clear();
							mSelectedList.remove(mCurrentIndex);
							mSelectedList.add(mCurrentIndex, map);
							mUList.get(mCurrentIndex).setTag(null);
							clearCache("ONL");
						}
					}
					// 清除当前输入框的已选数据
					if(mCurrentEt != null){
						mCurrentEt.setTag(null);
					}
				}
			}
		});
		mLayout.addView(v, LP_FW);

	}

	/**
	 * Cache.ls2 holds maps with "currentIndex" and "check" keys; "ONL" sets check to "f" on every
	 * entry of another row, and any other type sets it only on this row's entries.
	 */
	private void clearCache(String type) {
		if (Cache.ls2 != null && Cache.ls2.size() > 0){
			for(int i =0;i<Cache.ls2.size();i++) {
				if (type.equals("ONL")) {
					if (!String.valueOf(mCurrentIndex).equals(Cache.ls2.get(i).get("currentIndex"))) {
						Cache.ls2.get(i).put("check", "f");
					}
				}else {
					if (String.valueOf(mCurrentIndex).equals(Cache.ls2.get(i).get("currentIndex"))) {
						Cache.ls2.get(i).put("check", "f");
					}
				}
			}
		}
	}

	/**
	 * 点击的选择办理人的按钮的响应方法
	 */
	private void selectUser() {

		// mListAll is reused across calls, so it is emptied before the combined list is rebuilt.
		mListAll.clear();
		mMapActivity = (Map) mActivityList.get(mCurrentIndex);
		List ls = (List) mMapActivity.get("USER_LIST");
		List ls_org = (List) mMapActivity.get("ORG_LIST");
		serial = (String) mMapActivity.get("IS_SERIAL");
		//两个都存在
		if(ls!=null && ls.size() >0 && ls_org != null && ls_org.size()>0){
			for(int i = 0; i<ls.size();i++){
				mListAll.add((Map<String,String>) ls.get(i));
			}
			for(int i = 0 ;i<ls_org.size();i++){
				mListAll.add((Map<String,String>) ls_org.get(i));
			}
			intent = new Intent(this, DocSelectUserActivity.class);
			intent.putExtra("title", "选择下一环节办理人");
			intent.putExtra("type", "groupAll");
			intent.putExtra("currentIndex", String.valueOf(mCurrentIndex));
			intent.putParcelableArrayListExtra("userList", (ArrayList) mListAll);
			startActivityForResult(intent, REQUEST_CODE_GROUP_ALL);
		}else
		// 如果有人员存在
		if (ls != null && ls.size() > 0) {
			// The user picker starts with no remembered person selection.
			Cache.conPersonSel.clear();
			/** 进行选择用户处理 */
			intent = new Intent(this, DocSelectUserActivity.class);
			intent.putExtra("title", "选择下一环节办理人");
			intent.putExtra("serial", serial.equals("0")?true:false);
			intent.putExtra("type", "user");
			intent.putExtra("currentIndex", String.valueOf(mCurrentIndex));
			intent.putParcelableArrayListExtra("userList", (ArrayList) ls);
			startActivityForResult(intent, REQUEST_CODE_USER);
		} else
		// 如果有单位存在
		if (ls_org != null && ls_org.size() > 0) {
			/**进行选择单位处理*/
			intent = new Intent(this, DocSelectUserActivity.class);
			intent.putExtra("title", "选择下一环节办理人");
			intent.putExtra("serial", serial.equals("0")?true:false);
			intent.putExtra("type", "org");
			intent.putExtra("currentIndex", String.valueOf(mCurrentIndex));
			intent.putParcelableArrayListExtra("userList", (ArrayList) ls_org);
			startActivityForResult(intent, REQUEST_CODE_ORG);
		} else {
			/**查询多个单位处理*/
			if (mCurrentEt.getTag() != null) {
				if (Cache.conUnitMap.get(mCurrentIndex) != null) {
					copyMapData(Cache.conUnitMap.get(mCurrentIndex), Cache.conUnitSel, false);
				} else {
					Cache.conUnitSel.clear();
					Cache.conPersonSel.clear();
				}
				copyMapData((Map)mCurrentEt.getTag(), Cache.conPersonSel, false);
			} else {
				Cache.conUnitSel.clear();
				Cache.conPersonSel.clear();
			}
			intent = new Intent(this, ConDeptSelActivity.class);
			intent.putExtra("currentIndex", String.valueOf(mCurrentIndex));
			intent.putExtra("title", "选择下一环节办理人");
			intent.putExtra("serial", serial.equals("0")?true:false);
			boolean hasMutilUnit = false;
			boolean hasOutDoc = false;
			// A menu entry of type "1501" with unit "1" sets hasMutilUnit, and one of type "1502"
			// with unit "1" sets hasOutDoc; the document kind below chooses which flag is sent.
			for (Map<String, String> menu : Cache.MENU_LIST) {
				if (menu.get("type").equals("1501")) {
					if (menu.get("unit").equals("1")) {
						hasMutilUnit = true;
					}
				} else if (menu.get("type").equals("1502")) {
					if (menu.get("unit").equals("1")) {
						hasOutDoc = true;
					}
				}
			}
			intent.putExtra("bIfChooseMutiUnit", "00I".equals(mDocKind) ? hasMutilUnit : hasOutDoc);
			startActivityForResult(intent, REQUEST_CODE_CONTACT);
		}

	}

	/**
	 * 设置用户
	 */
	private void setDocActivity(List userlistValue, String type) {
		try {
			// The map belongs to mSelectedList, so storing the list in it updates the selection
			// without re-adding the map.
			mMapActivity = (HashMap) mSelectedList.get(mCurrentIndex);
			if ("user".equals(type)) {
				mMapActivity.put("userList", userlistValue);
			}
			if ("org".equals(type)) {
				mMapActivity.put("orgList", userlistValue);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("nma_log", "setDocActivity 出错：" + e.getMessage());
		}
	}

	/**
	 * 保存办理活动信息
	 */
	private boolean getDocActivity() {
		try {
			boolean hasStep = false;
			// At least one step must be checked before handlers are checked.
			for (CheckBox ckb : mSList) {
				if (ckb.isChecked()) {
					hasStep = true;
				}
			}
			if (!hasStep) {
				showToast(activity, "请选择提交的办理环节!", Constants.TOAST_TYPE.INFO, Toast.LENGTH_SHORT);
				return false;
			}

			boolean hasUser = false;

			// In "ONL" and "XOR" mode the first checked step without users or units stops the
			// save, except an end step whose activityCode is "-1".
			for (int i = 0; i < mSelectedList.size(); i++) {
				/**
				 * ONL 串行式 XOR 选择式 AND   并行式
				 * 串行和选择式需要验证所选环节至少选择一人
				 * */
				if(mSList.get(i).isChecked()&&(mSplitType.equals("ONL")||mSplitType.equals("XOR"))){
					mMapActivity = (HashMap) mSelectedList.get(i);
					List ls = (List) mMapActivity.get("userList");
					List ls_org = (List) mMapActivity.get("orgList");
					String activityName = (String) mMapActivity.get("activityName");
					// 结束环节无需选择执行人
					if ((ls == null || ls.size() <= 0) && (ls_org == null || ls_org.size() <= 0)) {
						if (!mMapActivity.get("activityCode").equals("-1")) {
							showToast(activity, "请为【" + activityName + "】环节选择执行人", Constants.TOAST_TYPE.INFO,
									Toast.LENGTH_SHORT);
							return false;
						}
					}
					hasUser = true;
				}else
				/**
				 * 并行式需求，选中的环节必须至少选择一个办理人
				 */
				if(mSList.get(i).isChecked()&&mSplitType.equals("AND")){
					mMapActivity = (HashMap) mSelectedList.get(i);
					List ls = (List) mMapActivity.get("userList");
					List ls_org = (List) mMapActivity.get("orgList");
					if ((ls == null || ls.size() <= 0) && (ls_org == null || ls_org.size() <= 0)) {
						hasUser = false;
						break;
					}else{
						hasUser = true;
					}
				}
			}
			// If the row last touched is an end step ("-1"), the handler check passes whatever the
			// loop found.
			mMapActivity = (Map) mActivityList.get(mCurrentIndex);
			if("-1".equals(mMapActivity.get("ACTIVITY_CODE"))){
				hasUser = true;
			}
			if (!hasUser) {
				showToast(activity, "请选择办理环节的办理人!", Constants.TOAST_TYPE.INFO, Toast.LENGTH_SHORT);
				return false;
			}

			// 转JSON字符串
			List tempList = new ArrayList();
			// Only checked steps are sent, in row order; with rows A and B and only B checked, the
			// JSON array holds just B's map with its activityCode, activityName, orgList and
			// userList.
			for (int i = 0; i < mSList.size(); i++) {
				if (mSList.get(i).isChecked()) {
					Map map = (Map) mSelectedList.get(i);
					tempList.add(map);
				}
			}
			// Jackson turns the list of maps into a JSON array; any serialization failure is
			// caught below and the save is refused.
			mDocActivity = mOp.writeValueAsString(tempList);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("nma_log", "getDocActivity 出错：" + e.getMessage());
			return false;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker leaves the row's selection and text untouched.
		if (resultCode == RESULT_OK) {
			/** 获取选择人员之后 添加名称 */
			mCurrentnames = "";
			List<User> userlist = new ArrayList<User>();
			List<Org> orglist = new ArrayList<Org>();
			if (requestCode == REQUEST_CODE_CONTACT) { //单位类型
				/** 收集选择的条线数据 */
				copyMapData(Cache.conUnitSel, conUnitSel, true);

				/** 转换结构以便按条线存储 */
				if (!Cache.conUnitMap.containsKey(mCurrentIndex)) {
					// Ensures a per-row bucket exists in Cache.conUnitMap before the returned
					// units are merged into it.
					Cache.conUnitMap.put(mCurrentIndex, new HashMap());
				}
				// Units are merged by org key, so picking again adds to the row's stored units
				// instead of replacing them.
				if (!conUnitSel.isEmpty()) {
					for (Map.Entry<String, LinkedHashMap<String, Contact>> e : conUnitSel.entrySet()) {
						for (Map.Entry<String, Contact> cc : e.getValue().entrySet()) {
							if (Cache.conUnitMap.get(mCurrentIndex).get(e.getKey()) != null) {
								Cache.conUnitMap.get(mCurrentIndex).get(e.getKey()).put(cc.getKey(), cc.getValue());
							} else {
								Map<String, Contact> map = new LinkedHashMap<String, Contact>();
								map.put(cc.getKey(), cc.getValue());
								Cache.conUnitMap.get(mCurrentIndex).put(e.getKey(), (LinkedHashMap<String, Contact>)map);
							}
						}
					}
					// Each selected unit's dept code, together with its org key, is looked up
					// through getUserIdAndNameByDeptId.
					for (Map.Entry<String, LinkedHashMap<String, Contact>> c : conUnitSel.entrySet()) {
						String orgId = c.getKey();
						for (Map.Entry<String, Contact> cc : c.getValue().entrySet()) {
							String deptId = cc.getValue().getDeptCode();
							//查询用户id和姓名
							getUserIdAndNameByDeptId(orgId, deptId);
						}
						}
				} else {
					// An empty unit result clears the stored units of every row, not only the
					// current one.
					Cache.conUnitMap.clear();
				}

				/** 收集选择的人员 */
				conPerSel = new HashMap();
				copyMapData(Cache.conPersonSel, conPerSel, true);

				if (!conPerSel.isEmpty()) {
					userlist = new ArrayList<User>();
					int i = 0;
					for (Map.Entry<String, LinkedHashMap<String, Contact>> c : conPerSel.entrySet()) {
						String key = c.getKey();
						for (Map.Entry<String, Contact> cc : c.getValue().entrySet()) {
							String id = cc.getValue().getDeptId();
							String name = cc.getValue().getDeptName();
							// Persons are shown by dept name, comma-terminated; two picks named Li
							// and Wang give "Li,Wang,".
							mCurrentnames = mCurrentnames + name + ",";
							// Order numbers run 1, 2, 3 … across all groups in iteration order.
							User user = new User(id, name, ++i + "");
							userlist.add(user);
						}
					}
				}else{
					if (mSplitType.equals("XOR")) {
						// 选择式：未选择办理人时取消该环节选中
						mSList.get(mCurrentIndex).setChecked(false);
					}
				}
				setDocActivity(userlist, "user");
				// Saved on the field so selectUser can restore this person selection when the
				// picker reopens.
				mCurrentEt.setTag(conPerSel);

				mCurrentEt.setText(mCurrentnames);
			}
			else if (requestCode == REQUEST_CODE_USER) {  //人员类型
				// Each entry is a map with USER_ID and USER_NAME; an empty result stores the empty
				// userlist, which clears the step's users.
				List ls = data.getParcelableArrayListExtra("selList");

				if (ls != null && !ls.isEmpty()) {
					userlist = new ArrayList<User>();
					int order = 0;
					for (int i = 0; i < ls.size(); i++) {
						Map m = (Map) ls.get(i);
						String id = (String) m.get("USER_ID");
						String name = (String) m.get("USER_NAME");
						// Order is 1-based in the picker's return order, so three picks get "1",
						// "2" and "3".
						User user = new User(id, name, ++order + "");
						userlist.add(user);
						mCurrentnames = mCurrentnames + name + ",";
					}
				}else{
					if(mSplitType.equals("XOR")){
						// 选择式：未选择办理人时取消该环节选中
						mSList.get(mCurrentIndex).setChecked(false);
					}
				}
				setDocActivity(userlist, "user");
				mCurrentEt.setText(mCurrentnames);
			}
			else if (requestCode == REQUEST_CODE_ORG) {  		//组织类型
				List ls = data.getParcelableArrayListExtra("selList");

				// Org entries carry ORG_ID, ORG_NAME and ORG_TYPE; an empty result clears the
				// step's units.
				if ((ls != null) && (!ls.isEmpty())) {
					orglist = new ArrayList<Org>();

					for (int i = 0; i < ls.size(); i++) {
						Map m = (Map) ls.get(i);
						String id = (String) m.get("ORG_ID");
						String name = (String) m.get("ORG_NAME");
						String type = (String) m.get("ORG_TYPE");
						Org org = new Org(id, name, type);
						orglist.add(org);
						mCurrentnames = mCurrentnames + name + ",";
					}
				}else{
					if (mSplitType.equals("XOR")) {
						// 选择式：未选择办理人时取消该环节选中
						mSList.get(mCurrentIndex).setChecked(false);
					}
				}
				setDocActivity(orglist, "org");
				mCurrentEt.setText(mCurrentnames);
			}
			else if (requestCode == REQUEST_CODE_GROUP_ALL) {	//对应传过来两种类型的对象
				List ls = data.getParcelableArrayListExtra("selList");
				if ((ls != null) && (!ls.isEmpty())) {
					orglist = new ArrayList<Org>();
					userlist = new ArrayList<User>();
					int order = 0;
					for (int i = 0; i < ls.size(); i++) {
						Map m = (Map) ls.get(i);
						// An entry with an ORG_TYPE is treated as a unit; any other entry is
						// treated as a user.
						if(m.get("ORG_TYPE") != null){
							String id = (String) m.get("ORG_ID");
							String name = (String) m.get("ORG_NAME");
							String type = (String) m.get("ORG_TYPE");
							Org org = new Org(id, name, type);
							orglist.add(org);
							mCurrentnames = mCurrentnames + name + ",";
							setDocActivity(orglist, "org");
						}else{
							String id = (String) m.get("USER_ID");
							String name = (String) m.get("USER_NAME");
							User user = new User(id, name, ++order + "");
							userlist.add(user);
							mCurrentnames = mCurrentnames + name + ",";
							setDocActivity(userlist, "user");
						}
					}
					mCurrentEt.setText(mCurrentnames);
				}else{
					if (mSplitType.equals("XOR")) {
						// 选择式：未选择办理人时取消该环节选中
						mSList.get(mCurrentIndex).setChecked(false);
					}
				}
				// These calls store both lists after the loop; when nothing was picked, both are
				// the empty lists made above, so the step's earlier users and units are cleared.
				setDocActivity(orglist, "org");
				setDocActivity(userlist, "user");
				mCurrentEt.setText(mCurrentnames);
			}
		}
	}

	@Override
	public void forClick(View v) {
		switch (v.getId()) {
		case R.id.btn_save:// 保存
			// When validation fails a toast has already been shown and the screen stays open.
			if (getDocActivity()) {
				intent = new Intent();
				intent.putExtra("docActivity", mDocActivity);
				setResult(RESULT_OK, intent);
				// Cache.ls2 is cleared on success just as on cancel.
				Cache.ls2.clear();
				finish();
			}
			break;
		}
	}

    @Override
    protected void onDestroy() {
        // These static maps are shared with the department picker, so clearing them makes the next
        // selection start empty.
        Cache.conUnitSel.clear();
        Cache.conPersonSel.clear();
        Cache.conUnitMap.clear();
        super.onDestroy();
    }

    /**
	 * 将数据init化 activityCode,activityName,orgList,userList
	 */
	private void initSelectedList() {
		// Builds one selection map per step in server order, with empty lists so later code can
		// call clear() and add to them without null checks.
		for (int i = 0; i < mActivityList.size(); i++) {
			Map m = new HashMap();
			mMapActivity = (Map) mActivityList.get(i);
			m.put("activityCode", mMapActivity.get("ACTIVITY_CODE"));
			m.put("activityName", mMapActivity.get("ACTIVITY_NAME"));
			m.put("orgList", new ArrayList());
			m.put("userList", new ArrayList());
			mSelectedList.add(m);
		}
	}

	private class LoadDataTask extends AsyncTask<String, Integer, Boolean> {

		private String msg = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog stays up until onPostExecute dismisses it in its finally block.
			progressDialog = CustomProgressDialog.show(DocDealSelectActivity.this, "", "数据加载中,请稍候...", true);
		}

		@Override
		protected Boolean doInBackground(String... params) {
			try {
				// Stores the response in the inherited resInfo, which updateUI and requestFailTips
				// read on the UI thread.
				resInfo = mClient.getUserList(mDocId, mTaskId, mWorkflowId, mIsBack);
				if (resInfo == null || resInfo.getSuccess() != 0) {
					msg = resInfo.getMsg();
				} else {
					// IS_EXIST_DOC of "-1" means the document was already handled; result code -2
					// tells the caller so.
					if (resInfo.getString("IS_EXIST_DOC").equals("-1")) {
						msg = "公文已被办理!";
						setResult(-2);
						return false;
					}
					/** 获取办理环节 */
					mActivityList = resInfo.getList("DOC_ACTIVITY");
					/** 初始化选择值 */
					initSelectedList();
					// mActivityList and mSelectedList are both filled before updateUI runs, so the
					// rows, the step data and the selections line up.
					return true;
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
				if (result) {
					// 更新UI
					updateUI();
				} else {
					// Falls back to a generic text when the request gave no message.
					if (StringHelper.isBlank(msg)) {
						msg = "数据获取失败！";
					}
					requestFailTips(resInfo, msg);
					finish();
				}
			} catch (Exception e) {
				e.printStackTrace();
				requestFailTips(null, "数据获取失败！");
				finish();
			} finally {
				// Dismissed on every path, including when updateUI throws.
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			}
		}
	}

}
