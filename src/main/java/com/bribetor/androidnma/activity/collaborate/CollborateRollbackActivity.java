/*
 * Lets the user send a collaborative document's workflow task back to an earlier step and name who
 * should handle it there. onCreate reads the document, task and workflow ids from the intent and
 * closes the screen if any is blank. Otherwise it builds the layout and starts LoadDataTask, which
 * fetches the current step name and the candidate steps. updateUI then adds one row per step, each
 * with a checkbox and a read-only user field. Tapping a field selects that row alone and opens the
 * user picker, whose result onActivityResult turns into id and name lists. submit checks the
 * selection and message, then RollBackTask sends the rollback, and on success clears Cache.colLs2
 * and returns RESULT_OK.
 */
package com.bribetor.androidnma.activity.collaborate;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bribetor.androidnma.activity.BaseActivity;
import com.bribetor.androidnma.activity.doc.User;
import com.bribetor.androidnma.client.CollborateClient;
import com.bribetor.components.CustomProgressDialog;
import com.bribetor.components.crouton.Style;
import com.bribetor.util.AndroidHelper;
import com.bribetor.util.Cache;
import com.bribetor.util.Constants;
import com.bribetor.util.StringHelper;
import com.bribetor.zsyl.glb.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.map.ObjectMapper;

/**
 * @ClassName: CollborateRollbackActivity.java
 */
public class CollborateRollbackActivity extends BaseActivity {

    /**
     * Parses the DEF_NEXT_ACTIVITY JSON string from the server into mActivityList.
     */
    private ObjectMapper jsonMapper;
    private CollborateClient mClient;
    /**
     * The document, task and workflow ids are required intent extras. mUserIds and mUserNames hold
     * comma-terminated lists built in onActivityResult. mActivityCode is set by selectUser and
     * reset to null on any checkbox tap.
     */
    private String mDocId,mTaskId,mWorkflowId,mUserNames,mUserIds,mActivityName,mActivityCode,mDocTitle;
    private TextView mNameTv;
    private EditText mMessageEt,mCurrentEt;
    private LinearLayout mLayout;
    /**
     * Raw list of maps, one per step, read for the keys "activityName", "activityCode" and
     * "userList".
     */
    private List mActivityList;
    private String mBackMessage;
    /**
     * sList, uList and mImageList are parallel lists, and index i in each belongs to the row built
     * for mActivityList entry i, so addActivit appends to all three together.
     */
    private List<CheckBox> sList;
    private List<EditText> uList;
    private List<ImageButton> mImageList;
    /**
     * Index of the row last tapped; selectUser and clearCache both read it.
     */
    private int mCurrentIndex;
    private final int REQUEST_CODE_USER = 1001;
    private Button mSubmitBtn;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 取消标题栏
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.app_doc_roll_back);

        activity = this;

        Intent intent = getIntent();
        mDocId = intent.getStringExtra("docId");
        mTaskId = intent.getStringExtra("taskId");
        mWorkflowId = intent.getStringExtra("workflowId");
        mDocTitle = intent.getStringExtra("docTitle");
        mClient = new CollborateClient();
        jsonMapper = new ObjectMapper();
        // A missing id ends the activity before the lists or the layout are created.
        if(StringHelper.isBlank(mDocId)||StringHelper.isBlank(mTaskId)||StringHelper.isBlank(mWorkflowId)){
            showToast(activity,"参数传递错误!", Constants.TOAST_TYPE.ALERT,0);
            this.finish();
        }else{
            sList = new ArrayList<CheckBox>();
            uList = new ArrayList<EditText>();
            mImageList = new ArrayList<ImageButton>();
            initLayout();
            // Loading starts only after initLayout, so updateUI finds mLayout and mNameTv already
            // bound.
            new LoadDataTask().execute("");
        }
    }

    private void initLayout() {
        initCommonTopOptBar(new String[]{mDocTitle + "回退"},
                null, false, false);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        mNameTv = (TextView) findViewById(R.id.tv_name);
        mSubmitBtn = (Button) findViewById(R.id.btn_rollback);
        mMessageEt = (EditText) findViewById(R.id.et_sign);
        mLayout = (LinearLayout) findViewById(R.id.layout_doc);

        mSubmitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    /**
     * Called on the UI thread from LoadDataTask.onPostExecute. Rows are added in list order, so a
     * row's position equals its index in mActivityList and in the parallel lists.
     */
    private void updateUI() {
        mNameTv.setText(mActivityName);
        findViewById(R.id.layout_toolbar).setVisibility(View.VISIBLE);
        for (int i = 0; i < mActivityList.size(); i++) {
            Map item = (Map) mActivityList.get(i);
            final String activityName = (String) item.get("activityName");
            addActivit(activityName, i);
        }
    }

    /**
     * @Description 动态生成选框
     * @param label
     * @param position
     * @return void
     */
    private void addActivit(String label, final int position) {
        // Inflated without a parent and attached to mLayout at the end with LP_FW params.
        RelativeLayout view = (RelativeLayout) LayoutInflater.from(this).inflate(
                R.layout.app_doc_deal_select, null);

        TextView tv = (TextView) view.findViewById(R.id.tv_label);
        final EditText et = (EditText) view.findViewById(R.id.et_users);
        final CheckBox ckb = (CheckBox) view.findViewById(R.id.cb_activity);
        ImageButton sel = (ImageButton) view.findViewById(R.id.btn_sel);
        sList.add(ckb);
        uList.add(et);
        mImageList.add(sel);

        tv.setText(label);
        // The field cannot be typed into, so names arrive only from the picker.
        AndroidHelper.setEditTextReadOnly(et);
        et.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Remembers which field onActivityResult should fill with the picked names.
                mCurrentEt = et;
                mCurrentIndex = position;
                //点人员的时候，就要选中它，并把其他重置
                sList.get(mCurrentIndex).setChecked(true);
                for (int i = 0; i < sList.size(); i++) {
                    if (i != mCurrentIndex) {
                        sList.get(i).setChecked(false);
                        uList.get(i).setText("");
                        // Runs once per other row. Each call marks every cache entry whose index
                        // is not the current one.
                        clearCache("A");
                    }
                }
                selectUser();
            }
        });
        view.findViewById(R.id.btn_sel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The side button forwards to the field's click handler, so both paths share one
                // selection routine.
                et.performClick();
            }
        });
        ckb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any checkbox tap discards the picked users and the step code. A new pick through
                // the field is then needed before submit passes its user check.
                mCurrentIndex = position;
                mUserIds = "";
                mUserNames = "";
                mActivityCode = null;
                // The checked state already holds the new value when onClick runs. Unchecking
                // blanks this row's field and marks this index's cache entries as "f".
                if (!sList.get(mCurrentIndex).isChecked()) {
                    //如果未选中，则清掉
                    uList.get(mCurrentIndex).setText("");
                    clearCache("B");
                }
                //重置其他
                for (int i = 0; i < sList.size(); i++) {
                    if (i != mCurrentIndex) {
                        sList.get(i).setChecked(false);
                        uList.get(i).setText("");
                        clearCache("A");
                    }
                }
            }
        });

        mLayout.addView(view, LP_FW);
    }

    /**
     * @param str:判断是哪个框发生的事件   A-勾上另一个的时候，B-取消某一个的时候
     * @Description 清除缓存
     * @return void
     */
    private void clearCache(String str) {
        // Cache.colLs2 is a shared static list of maps keyed by a "currentIndex" string and a
        // "check" flag. Mode "A" marks entries of every other index, and any other mode marks only
        // the current index. For example, with mCurrentIndex 2 and entries "1" and "2", "A" sets
        // entry "1" to "f", while "B" sets entry "2" to "f".
        if (Cache.colLs2 != null && Cache.colLs2.size() > 0) {

            for (int i = 0; i < Cache.colLs2.size(); i++) {
                if (str.equals("A")) {
                    if (!String.valueOf(mCurrentIndex).equals(Cache.colLs2.get(i).get("currentIndex")))
                        Cache.colLs2.get(i).put("check", "f");
                } else if (String.valueOf(mCurrentIndex).equals(Cache.colLs2.get(i).get("currentIndex"))) {
                    Cache.colLs2.get(i).put("check", "f");
                }
            }
        }

    }

    /**
     * Sends the row's userList and its index string to the picker, whose answer comes back through
     * onActivityResult under REQUEST_CODE_USER.
     */
    private void selectUser() {
        Map activity = (Map) mActivityList.get(mCurrentIndex);
        // Taking the code here keeps the submitted step matched to the row whose users were
        // picked.
        mActivityCode = (String) activity.get("activityCode");
        List ls = (List) activity.get("userList");
        intent = new Intent(this, CollborateSelectUserActivity.class);
        intent.putExtra("title", "选择回退环节办理人");
        intent.putExtra("isBack", true);
        intent.putParcelableArrayListExtra("userList", (ArrayList) ls);
        intent.putExtra("currentIndex", String.valueOf(mCurrentIndex));
        startActivityForResult(intent, REQUEST_CODE_USER);
    }

    private void submit() {
        boolean isOk = false, canSubmit = true;
        // The checks run in order: a checked row, then non-blank user ids, then a non-blank
        // message. Only the first failing check shows its message.
        mBackMessage = mMessageEt.getText().toString();
        for (CheckBox ckb : sList) {
            if (ckb.isChecked()) {
                isOk = true;
            }
        }
        if (!isOk) {
            showToast(activity, "请选择要回退的办理环节!", Constants.TOAST_TYPE.INFO, 0);
        } else if (StringHelper.isBlank(mUserIds)) {
            showToast(activity, "请选择回退环节的办理人!", Constants.TOAST_TYPE.INFO, 0);
        } else if (StringHelper.isBlank(mBackMessage)) {
            // A missing message shows a crouton in the title frame for 1000 instead of a toast.
            showCrouton(createCrouton(activity, "请填写回退意见！", Style.ALERT, R.id.col_roolback_title_fl), 1000);
        } else if (canSubmit) {
            new RollBackTask().execute("");
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            // Every OK result resets both lists before rebuilding them, so a new pick replaces the
            // old one rather than adding to it.
            mUserIds = "";
            mUserNames = "";
            List<User> userlist = new ArrayList<User>();
            if (requestCode == REQUEST_CODE_USER) {
                List ls = data.getParcelableArrayListExtra("selList");
                if (ls != null && !ls.isEmpty()) {
                    int order = 0;
                    // Each picked map supplies "id" and "name", and order numbers start at 1.
                    // Picking users a and b gives mUserIds "a,b," with a trailing comma.
                    for (int i = 0; i < ls.size(); i++) {
                        Map item = (Map) ls.get(i);
                        String id = (String) item.get("id");
                        String name = (String) item.get("name");
                        order++;
                        User user = new User(id, name, order + "");
                        userlist.add(user);
                        mUserIds = mUserIds + id + ",";
                        mUserNames = mUserNames + name + ",";
                    }
                    mCurrentEt.setText(mUserNames);
                }
                // Also runs when nothing was picked, which writes an empty string and clears the
                // field.
                mCurrentEt.setText(mUserNames);
            }
        }
    }

    /**
     * @ClassName: LoadDataTask
     * @Description: 获取数据
     */
    private class LoadDataTask extends AsyncTask<String, Integer, Boolean> {
        private String msg = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = CustomProgressDialog.show(
                    CollborateRollbackActivity.this, "", "数据加载中,请稍候...", true);
        }

        @Override
        protected Boolean doInBackground(String... params) {
            try {
                // Runs on a background thread, where a success code of 0 means success.
                // mActivityName and mActivityList are written here and read on the UI thread in
                // onPostExecute.
                resInfo = mClient.getBackUserList(mTaskId, mWorkflowId);
                if (resInfo != null && resInfo.getSuccess() == 0) {
                    mActivityName = resInfo.getString("CURRENT_ACTIVITY_NAME");
                    String tmp = resInfo.getString("DEF_NEXT_ACTIVITY");
                    mActivityList = jsonMapper.readValue(tmp, List.class);
                    return true;
                } else {
                    msg = resInfo.getMsg();
                }
            } catch (Exception e) {
                e.printStackTrace();
                msg = e.getMessage();
            }
            // Reached when the server reports failure or any exception is caught.
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            try {
                if (result) {
                    updateUI();
                } else {
                    // Falls back to a generic message when neither the server nor the exception
                    // supplied one.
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
                // The dialog is dismissed on every path, including both failure branches.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        }
    }

    /**
     * @ClassName: RollBackTask
     * @Description: 发送数据
     */
    private class RollBackTask extends AsyncTask<String, Integer, Boolean> {
        private String msg = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = CustomProgressDialog.show(
                    CollborateRollbackActivity.this, "", "数据提交中,请稍候...", true);
        }

        @Override
        protected Boolean doInBackground(String... params) {
            try {
                // The step code, user ids and message all come from the current selection, and the
                // last argument is always an empty string.
                resInfo = mClient.rollBack(mDocId, mWorkflowId, mTaskId,
                        mActivityCode, mUserIds, mBackMessage, "");
                if (resInfo != null && resInfo.getSuccess() == 0) {
                    return true;
                } else {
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
                if (result) {
                    showToast(activity, "回退成功！",
                            Constants.TOAST_TYPE.INFO, 0);
                    setResult(RESULT_OK);
                    // The shared cache is cleared only on success, so a failed rollback leaves the
                    // cached selections in place.
                    Cache.colLs2.clear();
                    finish();
                } else {
                    if (StringHelper.isBlank(msg)) {
                        msg = "回退失败！";
                    }
                    requestFailTips(resInfo, msg);
                    // Failure also closes the screen without setResult, so the caller receives the
                    // default result.
                    finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
                requestFailTips(null, "回退失败！");
                finish();
            } finally {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        }
    }
}
