/*
 * Lets the user pick SMS recipients from manual entry, an organisation contact picker or the
 * device contacts, then sends one text with the user's name appended as a suffix. The sources feed
 * the same state. showSet holds display labels, and list mirrors it for the adapter. phoneMap maps
 * labels to numbers, while cMap and notCMap split the same labels by whether the number matches
 * the C-network prefix patterns. Picker screens hand selections back through the shared Cache
 * maps, which this activity copies and clears before InitSelPerson rebuilds the list. On submit,
 * C-network numbers go to the server through AsySendTask; other numbers, after a confirmation
 * dialog, go to the local SMS service intent.
 */
package com.bribetor.androidnma.activity.message;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bribetor.androidnma.activity.BaseActivity;
import com.bribetor.androidnma.activity.contact.ConDeptSelActivity;
import com.bribetor.androidnma.activity.ecp.ECPApplyInputPersonActivity;
import com.bribetor.androidnma.activity.ecp.OnClickDeleteInterface;
import com.bribetor.androidnma.adapter.MessageSendAdapter;
import com.bribetor.androidnma.client.MessageClient;
import com.bribetor.androidnma.db.ContactDbHelper;
import com.bribetor.androidnma.domain.Contact;
import com.bribetor.components.AlertDialog;
import com.bribetor.components.CustomProgressDialog;
import com.bribetor.components.popmenu.OnPopMenuClickListener;
import com.bribetor.components.popmenu.PopMenu;
import com.bribetor.util.Cache;
import com.bribetor.util.Constants;
import com.bribetor.util.StringHelper;
import com.bribetor.zsyl.glb.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class MesSendActivity extends BaseActivity {

    /**
     * Read from the launching intent's bIfDept extra only when bIfFromCon is true, and then passed
     * to getJoiner; otherwise it stays false.
     */
    private boolean bIfDept;
    /**
     * True when the launching intent carries ifFromCon, which makes onCreate read the preselected
     * contact extras.
     */
    private boolean bIfFromCon;

    private MessageClient client;

    private String code;

    private TextView mTitleTextView;
    private EditText msgContent;
    private Button submit;
    private TextView sufTextView;

    private ImageButton receiverBtn;
    private EditText receiverName;

    private Dialog dialog;

    private String name;
    private String namePhones;
    private String orgId;
    private String userId;
    private String userName;
    private String userPhone;

    private StringBuilder skipNames;
    private ListView mListView;

    private MessageSendAdapter mAdapter;

    private Map<String, Contact> conSel = new HashMap<String, Contact>();
    //单位已选人员，以组织id分类
    private Map<String, Map<String, Contact>> conUnitSel = new HashMap<String, Map<String, Contact>>();
    //单位内部选择人员
    private Map<String, Map<String, Contact>> conPerSel = new HashMap<String, Map<String, Contact>>();

    //接收人姓名
    private String names = "";

    private String mobiles = "";

    /**
     * Adapter-facing copy of showSet. Every change rebuilds it by clearing it and re-adding all
     * labels, then notifies mAdapter, so its order follows the set's iteration order.
     */
    private List<String> list = new ArrayList<String>();
    //已经选择号码集合
    private Set showSet = new HashSet();
    //显示名称与手机号码对应
    private Map<String, String> phoneMap = new HashMap<String, String>();
    /**
     * Message text plus the bracketed user name suffix. It is rebuilt from msgContent just before
     * each send, so later edits are included.
     */
    private String msgSuf;
    /**
     * Failure text, set only when sendMsg throws and read back in AsySendTask.onPostExecute.
     */
    private String msg;

    /**
     * Request codes that tell the picker results apart in onActivityResult. REQUEST_HAND_USER is
     * the ECPApplyInputPersonActivity number list, REQUEST_UNIT_USER is ConDeptSelActivity, and
     * REQUEST_PERSON_USER is the system contact picker.
     */
    private final int REQUEST_HAND_USER = 2456;
    private final int REQUEST_UNIT_USER = 4365;
    private final int REQUEST_PERSON_USER = 4643;
    private final int REQUEST_CODE_OK = 1;
    /**
     * Title text carrying showSet.size() in brackets, refreshed after every add or delete.
     */
    private String step2Title = "";
    //已经选择号码集合--C网号码
    private Map<String, String> cMap = new HashMap<String, String>();
    //已经选择号码集合--不是C网号码
    private Map<String, String> notCMap = new HashMap<String, String>();


    private Button personChooseButton;//选择接收人按钮
    /**
     * Entries of the recipient-source popup. Each map's id (hand, unit, local) selects the branch
     * in itemClickListener through the tapped position.
     */
    private List<Map<String, String>> operList = new ArrayList<Map<String, String>>();
    /**
     * Queried through getExize for each manual or device-contact number; a result of -1 moves even
     * a C-network-pattern number into notCMap.
     */
    private ContactDbHelper mDbHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.message_send);
        // activity is the context for dialogs, toasts and both inner tasks, so it must be set
        // before initView and before any task runs.
        activity = this;
        bIfFromCon = getIntent().getBooleanExtra("ifFromCon", false);
        mDbHelper = new ContactDbHelper(activity);
        // initView must run before initPopMenuBtn and InitSelPerson, because both use the views
        // and the adapter created there.
        initView();
        initPopMenuBtn();

        // Only when launched with ifFromCon, the single contact described by the extras is handed
        // to getJoiner before the cached selections are processed.
        if (bIfFromCon) {
            userId = getIntent().getStringExtra("userId");
            bIfDept = getIntent().getBooleanExtra("bIfDept", false);
            userName = getIntent().getStringExtra("name");
            userPhone = getIntent().getStringExtra("phone");
            orgId = getIntent().getStringExtra("orgId");
            code = getIntent().getStringExtra("code");
            getJoiner(bIfDept, orgId, code, userId, userName, userPhone);
        }

        // Selections already in Cache are copied into the local maps, and InitSelPerson then turns
        // them into list entries asynchronously.
        conUnitSel.putAll(Cache.conUnitSel);
        conPerSel.putAll(Cache.conPersonSel);
        new InitSelPerson().execute("");
    }

    /**
     * Background task that converts organisation selections into recipients. doInBackground fills
     * the comma-joined names and namePhones pair and appends rejected contacts to skipNames.
     * onPostExecute runs on the UI thread, splits the pair back into labels, adds them to the
     * shared collections and shows the skipped contacts in a tip dialog.
     */
    private class InitSelPerson extends AsyncTask<String, Integer, Boolean> {

        /**
         * Comma-terminated accumulators built in parallel, so the nth label in users belongs to
         * the nth number in phones.
         */
        StringBuffer users;
        StringBuffer phones;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Fresh buffers on each run, so a new execute after another unit selection starts
            // empty.
            users = new StringBuffer();
            phones = new StringBuffer();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            try {
                MesSendActivity.this.names = "";
                MesSendActivity.this.namePhones = "";
                // For each selected unit entry, getUserIdAndNameByDeptId is called with the map
                // key as the organisation id and with the contact's dept code.
                if (!conUnitSel.isEmpty()) {
                    for (Map.Entry<String, Map<String, Contact>> c : conUnitSel.entrySet()) {
                        String orgId = c.getKey();
                        for (Map.Entry<String, Contact> cc : c.getValue().entrySet()) {
                            MesSendActivity.this.getUserIdAndNameByDeptId(orgId, cc.getValue().getDeptCode());
                        }
                    }
                }
                // Picks up any person selections still in Cache and then clears Cache, so the same
                // selections are not merged again on a later run.
                MesSendActivity.this.conPerSel.putAll(Cache.conPersonSel);
                Cache.conPersonSel.clear();
                if (!conPerSel.isEmpty()) {
                    // Comma-joined labels already shown. The check against it is a substring test,
                    // so a phone that appears inside any label such as A(13800000000) counts as
                    // present.
                    String str = "";
                    for (Iterator it2 = showSet.iterator(); it2.hasNext(); ) {
                        str += (it2.next().toString() + ",");
                    }
                    for (Map.Entry<String, Map<String, Contact>> c : conPerSel.entrySet()) {
                        String orgId = c.getKey();
                        for (Map.Entry<String, Contact> cc : conPerSel.get(orgId).entrySet()) {
                            // A contact is accepted only if its phone is non-empty, not already in
                            // str, and an 11-digit mobile starting with 13x, 15x other than 154,
                            // 17x or 18x. Every other case records a reason in skipNames, using
                            // the deptName field as the label.
                            if (!cc.getValue().getPhone().equals("")
                                    && str.indexOf(cc.getValue().getPhone()) < 0
                                    && cc.getValue().getPhone().matches("((13[0-9])|(17[0-9])|(15[^4,\\D])|(18[0-9]))\\d{8}")) {
                                phones.append(cc.getValue().getPhone()).append(",");
                                users.append(cc.getValue().getDeptName() + "(" + cc.getValue().getPhone() + ")").append(",");
                            } else if (cc.getValue().getPhone().equals("")) {
                                // Reasons are appended without separators, so every skipped
                                // contact adds to one running text that the tip dialog shows as a
                                // whole.
                                skipNames.append(cc.getValue().getDeptName()).append("电话号码为空！");
                            } else if (str.indexOf(cc.getValue().getPhone()) > -1) {
                                skipNames.append(cc.getValue().getDeptName()).append("(").append(cc.getValue().getPhone()).append(")").append("已经存在！");
                            } else {
                                // A phone value of lead is masked with asterisks in the skip
                                // message rather than printed.
                                skipNames.append(cc.getValue().getDeptName()).append("(").append(cc.getValue().getPhone().equals("lead") ? "***********" : cc.getValue().getPhone()).append(")").append("不是手机号码！");
                            }
                        }
                    }
                    // Drops the trailing comma from both strings. For example,
                    // A(13800000000),B(13900000000), becomes A(13800000000),B(13900000000).
                    if (phones.length() > 0) {
                        MesSendActivity.this.names = users.toString();
                        MesSendActivity.this.namePhones = phones.toString();
                        MesSendActivity.this.names = MesSendActivity.this.names.substring(0, MesSendActivity.this.names.lastIndexOf(","));
                        MesSendActivity.this.namePhones = MesSendActivity.this.namePhones.substring(0, MesSendActivity.this.namePhones.lastIndexOf(","));
                    }
                } else {
                    // With no person selections, both strings are reset to empty, so onPostExecute
                    // adds nothing.
                    MesSendActivity.this.names = "";
                    MesSendActivity.this.namePhones = "";
                }
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // Only a successful background run updates the list. An exception leaves the UI
            // untouched, including the accumulated skipNames.
            if (result) {
                int i = 0;
                //跳过人员姓名拼接
                String ss = skipNames.toString();
                if (phones.length() > 0) {
                    // Splits the two comma-joined strings back into parallel arrays, and i walks
                    // the phone array in step with the labels.
                    String[] show = MesSendActivity.this.names.split(",");
                    String[] phone = namePhones.split(",");
                    for (String s : show) {
                        String phoneTemp = phone[i++];
                        showSet.add(s);
                        phoneMap.put(s, phoneTemp);
                        // Here the classification uses the prefix patterns alone. 189, 177, 133,
                        // 153, 180 or 181 followed by 8 digits, or 1700 followed by 7 digits, goes
                        // to cMap, while 13800000000 goes to notCMap. Unlike the manual and
                        // contact paths, getExize is not consulted.
                        if (!phoneTemp.matches("(189|177|133|153|180|181){1}[0-9]{8}")
                                && !phoneTemp.matches("1700[0-9]{7}")) {
                            notCMap.put(s, phoneTemp);
                        } else {
                            cMap.put(s, phoneTemp);
                        }
                    }
                    // Rebuilds list from the whole set, so the adapter sees earlier and new
                    // entries together.
                    list.clear();
                    for (Iterator it = showSet.iterator(); it.hasNext(); ) {
                        list.add(it.next().toString());
                    }
                    mAdapter.notifyDataSetChanged();
                }
                // skipNames starts with a prefix ending in a full-width colon, so an unchanged
                // prefix means nothing was skipped and no dialog appears. Otherwise d is 0.35 for
                // texts under 50 characters and 0.7 for longer ones, and it is passed to TipDialog
                // with 0.8.
                if (!ss.endsWith("：")) {
                    double d = ss.length() < 50 ? 0.35 : 0.7;
                    mTipDialog = new TipDialog(activity, 0.8, d, ss, null, null, clickListener).getInstance();
                }
                // Counts labels rather than numbers, so the title always matches the rows in the
                // list.
                step2Title = "已选择的号码(" + showSet.size() + ")";
                mTitleTextView.setText(step2Title);
                // Resets the skip text to its prefix, so the next run reports only its own skipped
                // contacts.
                skipNames = new StringBuilder("从通讯录中选择的以下人员：");
            }
        }

    }

    /**
     * 关闭提示对话框
     */
    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Shared by every tip dialog; the null check covers a click before any dialog was
            // assigned.
            if (mTipDialog != null) {
                mTipDialog.dismiss();
            }
        }
    };

    private void initView() {

        initCommonTopOptBar(new String[]{"短信群发"}, null, false, false);

        // Menu ids must match the case labels in itemClickListener, and insertion order sets each
        // entry's position in the popup.
        Map<String, String> map = new HashMap<String, String>();
        map.put("title", "手动输入");
        map.put("id", "hand");
        operList.add(map);


        map = new HashMap<String, String>();
        map.put("title", "单位通讯录");
        map.put("id", "unit");
        operList.add(map);

        map = new HashMap<String, String>();
        map.put("title", "本机通讯录");
        map.put("id", "local");
        operList.add(map);


        mTitleTextView = (TextView) findViewById(R.id.message_send_title);
        mTitleTextView.setText("已选择的号码(0)");
        mListView = (ListView) findViewById(R.id.message_send_select_listview);
        // The adapter receives 80% of the screen width and 25% of its height, for example 864 by
        // 480 on a 1080 by 1920 display, with del as its delete callback.
        Display d = getWindowManager().getDefaultDisplay();
        int x = (int) (d.getWidth() * 0.8);
        int y = (int) (d.getHeight() * 0.25);
        mAdapter = new MessageSendAdapter(activity, list, del, x, y);
        mListView.setAdapter(mAdapter);
        // Initial skip prefix; InitSelPerson checks whether the built text still ends in this
        // colon to decide whether anything was skipped.
        skipNames = new StringBuilder("从通讯录中选择的以下人员：");

        msgContent = (EditText) findViewById(R.id.message_content);

        submit = (Button) findViewById(R.id.message_submit);

        sufTextView = (TextView) findViewById(R.id.message_suf);
        // Shows the suffix that AsySendTask and the local-send branch append to every message.
        sufTextView.setText("短信后缀：[" + Cache.USER_NAME + "]");

        submit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: at least one selected number, then non-blank content. Each
                // failure shows a toast and returns before anything is sent.
                if (cMap.size() == 0 && notCMap.size() == 0) {
                    showToast(activity, "请选择要发送短信的号码!", Constants.TOAST_TYPE.INFO, Toast.LENGTH_LONG);
                    return;
                }
                if (msgContent.getText().toString().trim().equals("")) {
                    showToast(activity, "请输入短信发送内容!", Constants.TOAST_TYPE.INFO, Toast.LENGTH_LONG);
                    return;
                }
                if (notCMap.size() > 0 || cMap.size() > 0) {
                    // names and mobiles are rebuilt from scratch on every submit, because
                    // AsySendTask passes them to sendMsg as they stand.
                    names = "";
                    mobiles = "";
                    //存在非C网号码时提示用户选择发送方式
                    if (notCMap.size() > 0) {
                        // The warning lists at most three notCMap numbers. With three or fewer,
                        // the final substring drops the trailing comma, so
                        // 13800000000,13900000000, becomes 13800000000,13900000000.
                        String s = "接收短信手机号码【";
                        //统计控制前三个
                        int i = 0;
                        for (Entry<String, String> entry : notCMap.entrySet()) {
                            if (i == 3) {
                                //只展示前三个，然后加...
                                s += "...";
                                break;
                            }
                            s += entry.getValue() + ",";
                            i++;
                        }
                        s = s.substring(0, s.length() - 1);
                        s += "】不是电信号码或者不是本单位的电信号码,为以上号码发送短信的费用将会从您的手机话费中扣除,资费详情请拨打10000号咨询,您确认要发送吗？";
                        // Confirmation dialog sized to 85% of the screen width and 50% of its
                        // height.
                        Display d = getWindowManager().getDefaultDisplay();
                        int x = (int) (d.getWidth() * 0.85);
                        int y = (int) (d.getHeight() * 0.5);
                        final Dialog mDialog = new Dialog(activity, R.style.dialog_bg_transparent);
                        View view = View.inflate(activity, R.layout.common_del_dialog, null);
                        TextView titleTv = (TextView) view.findViewById(R.id.common_del_dialog_msg_tv);
                        titleTv.setText(s);
                        titleTv.setGravity(Gravity.CENTER_VERTICAL);
                        TextView leftTv = (TextView) view.findViewById(R.id.common_del_dialog_left_tv);
                        leftTv.setText("全部发送");
                        leftTv.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // Nothing is sent and the dialog stays open unless
                                // smsPermissions(false) returns true.
                                if (permissionUtil.smsPermissions(false)) {

                                    // notCMap is non-empty in this branch, so a trailing comma is
                                    // always there to drop. The joined numbers go out as the
                                    // phones extra, and the suffixed text as msg, to the service
                                    // for the SEND_SMS_SERVICE action inside this package.
                                    String m = "";
                                    for (Entry<String, String> entry : notCMap.entrySet()) {
                                        m += entry.getValue() + ",";
                                    }
                                    m = m.substring(0, m.length() - 1);
                                    msgSuf = msgContent.getText().toString().trim() + "[" + Cache.USER_NAME + "]";

                                    intent = new Intent();
                                    intent.setAction("com.bribetor.androidnma.SEND_SMS_SERVICE");
                                    intent.setPackage(getPackageName());
                                    intent.putExtra("phones", m);
                                    intent.putExtra("msg", msgSuf);
                                    startService(intent);
                                    // C-network numbers still go through the server. Labels are
                                    // cut at the first opening bracket, so A(18900000000) is sent
                                    // as name A, while bare numbers from manual entry pass whole.
                                    // The size check guarantees a separator to drop; with no
                                    // C-network numbers, the activity closes right after starting
                                    // the service.
                                    if (cMap.size() > 0) {
                                        for (Entry<String, String> entry : cMap.entrySet()) {
                                            if (entry.getKey().indexOf("(") > 0) {
                                                names += (entry.getKey().substring(0, entry.getKey().indexOf("(")) + ",");
                                            } else {
                                                names += (entry.getKey() + ",");
                                            }
                                            mobiles += (entry.getValue() + ",");
                                        }
                                        names = names.substring(0, names.length() - 1);
                                        mobiles = mobiles.substring(0, mobiles.length() - 1);
                                        new AsySendTask().execute("");
                                    } else {
                                        showToast(activity, "短信已经发送!", Constants.TOAST_TYPE.INFO, Toast.LENGTH_LONG);
                                        finish();
                                    }
                                    mDialog.dismiss();
                                }
                            }
                        });
                        TextView rightTv = (TextView) view.findViewById(R.id.common_del_dialog_right_tv);
                        rightTv.setText("只发C网");
                        // Sends only the cMap entries through AsySendTask and leaves notCMap out
                        // entirely. With an empty cMap it only shows a toast, and in either case
                        // the dialog closes.
                        rightTv.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (cMap.size() == 0) {
                                    showToast(activity, "您没有选择C网号码!", Constants.TOAST_TYPE.INFO, Toast.LENGTH_LONG);

                                } else {
                                    for (Entry<String, String> entry : cMap.entrySet()) {
                                        if (entry.getKey().indexOf("(") > 0) {
                                            names += (entry.getKey().substring(0, entry.getKey().indexOf("(")) + ",");
                                        } else {
                                            names += (entry.getKey() + ",");
                                        }
                                        mobiles += (entry.getValue() + ",");
                                    }
                                    names = names.substring(0, names.length() - 1);
                                    mobiles = mobiles.substring(0, mobiles.length() - 1);
                                    new AsySendTask().execute("");

                                }
                                mDialog.dismiss();

                            }
                        });
                        View splitTv = view.findViewById(R.id.common_del_dialog_view);
                        // Makes the third button and its divider visible, so the shared dialog
                        // layout offers a cancel option here.
                        splitTv.setVisibility(View.VISIBLE);
                        TextView thirdTv = (TextView) view.findViewById(R.id.common_del_dialog_third_tv);
                        thirdTv.setVisibility(View.VISIBLE);
                        thirdTv.setText("取消");
                        thirdTv.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mDialog.dismiss();
                            }
                        });
                        mDialog.setContentView(view);
                        mDialog.getWindow().setLayout(x, y);
                        mDialog.show();

                    } else {
                        // Every selected number is C-network here, so they go straight to
                        // AsySendTask without a dialog. This branch joins names and mobiles with
                        // semicolons, while the dialog branches use commas.
                        for (Entry<String, String> entry : cMap.entrySet()) {
                            if (entry.getKey().indexOf("(") > 0) {
                                names += (entry.getKey().substring(0, entry.getKey().indexOf("(")) + ";");
                            } else {
                                names += (entry.getKey() + ";");
                            }
                            mobiles += (entry.getValue() + ";");
                        }
                        // cMap is non-empty here, because the first check rejected two empty maps,
                        // so both strings end in a separator to remove.
                        names = names.substring(0, names.length() - 1);
                        mobiles = mobiles.substring(0, mobiles.length() - 1);
                        new AsySendTask().execute("");
                    }
                }
            }
        });
    }

    private OnClickDeleteInterface del = new OnClickDeleteInterface() {
        @Override
        public void delete(int pos) {
            // The label is looked up by position before removal by value, so every collection
            // keyed by label drops the same entry.
            String s = list.get(pos);
            showSet.remove(s);
            list.remove(s);
            cMap.remove(s);
            notCMap.remove(s);
            mAdapter.notifyDataSetChanged();
            step2Title = "已选择的号码(" + showSet.size() + ")";
            mTitleTextView.setText(step2Title);
        }
    };

    /**
     * Sends the prepared mobiles and names to the server through MessageClient.sendMsg while a
     * progress dialog is shown, and keeps the response in the inherited resInfo field.
     */
    private class AsySendTask extends
            AsyncTask<String, Integer, Boolean> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = CustomProgressDialog.show(activity, "",
                    "正在发送短信,请稍候...", true);
            // The suffix is built in onPreExecute on the UI thread, because it reads the EditText,
            // and it captures the text as it is at send time.
            msgSuf = msgContent.getText().toString().trim() + "[" + Cache.USER_NAME + "]";
        }

        @Override
        protected Boolean doInBackground(String... params) {
            try {
                client = new MessageClient();
                resInfo = client.sendMsg(mobiles, names, msgSuf);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                msg = "短信发送失败!";
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);

            try {
                if (result) {
                    // A response with getSuccess() equal to 0 counts as success. The server
                    // message is shown if it is not blank, otherwise a default text, and the
                    // activity finishes. Any other response shows the server message and keeps the
                    // screen open with the selection intact.
                    if (resInfo != null && resInfo.getSuccess() == 0) {
                        if (StringHelper.isNotBlank(resInfo.getMsg())) {
                            showToast(activity, resInfo.getMsg(), Constants.TOAST_TYPE.INFO, Toast.LENGTH_LONG);
                        } else {
                            showToast(activity, "短信发送成功!", Constants.TOAST_TYPE.INFO, Toast.LENGTH_LONG);
                        }
                        activity.finish();
                    } else {
                        showToast(activity, resInfo.getMsg(), Constants.TOAST_TYPE.INFO, Toast.LENGTH_LONG);
                    }
                } else {
                    if (StringHelper.isNotBlank(msg)) {

                        showToast(activity, msg, Constants.TOAST_TYPE.INFO, Toast.LENGTH_LONG);
                    } else if (resInfo != null && StringHelper.isNotBlank(resInfo.getMsg())) {
                        showToast(activity, resInfo.getMsg(), Constants.TOAST_TYPE.INFO, Toast.LENGTH_LONG);
                    } else {
                        showToast(activity, "短信发送失败!", Constants.TOAST_TYPE.INFO, Toast.LENGTH_LONG);
                    }
                }
            } catch (Exception e) {
                // Any error while showing the result falls back to the generic failure toast.
                e.printStackTrace();
                showToast(activity, "短信发送失败!", Constants.TOAST_TYPE.INFO, Toast.LENGTH_LONG);
            } finally {

                // Dismissal sits in finally, so the progress dialog closes on every outcome.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        }
    }

    private void initPopMenuBtn() {
        personChooseButton = (Button) findViewById(R.id.message_send_select_btn);
        personChooseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap builds a new popup over the button from operList, and its selections go
                // to itemClickListener.
                mPopupWindow = new PopupWindows(activity, personChooseButton, operList, itemClickListener);
            }
        });
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (mPopupWindow != null) {
                mPopupWindow.dismiss();
            }
            // The tapped position is mapped to operList's id, so reordering the menu entries needs
            // no change here.
            String itemId = operList.get(position).get("id");
            switch (itemId) {
                case "hand":
                    //把已经的号码拼成一串
                    String exitNumber = "";
                    // Existing labels are comma-joined once, when the dialog opens, and the checks
                    // inside the dialog compare against this snapshot.
                    for (Iterator it = showSet.iterator(); it.hasNext(); ) {
                        exitNumber += (it.next().toString() + ",");
                    }
                    final String exitNumberFinal = exitNumber;
                    Display d = getWindowManager().getDefaultDisplay();
                    int x = (int) (d.getWidth() * 0.8);
                    // Input dialog sized to 80% of the screen width and 70% of its height.
                    int y = (int) (d.getHeight() * 0.7);
                    dialog = new Dialog(activity, R.style.dialog_bg_transparent);

                    View vv = View.inflate(activity, R.layout.common_pop_input_dialog, null);

                    vv.findViewById(R.id.common_pop_input_dialog_cancel_iv).setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    TextView titleTv = (TextView) vv.findViewById(R.id.common_pop_input_dialog_title_tv);
                    final TextView leftTv = (TextView) vv.findViewById(R.id.common_pop_input_dialog_left_tv);
                    TextView rightTv = (TextView) vv.findViewById(R.id.common_pop_input_dialog_right_tv);
                    View divideView = vv.findViewById(R.id.common_pop_input_dialog_divide_view);
                    final EditText mEditText = (EditText) vv.findViewById(R.id.common_pop_input_dialog_input_et);
                    mEditText.setHint("请输入电话号码，多个号码中间以英文逗号分隔");
                    titleTv.setText("手动输入");
                    leftTv.setText("确定");
                    leftTv.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String number = mEditText.getText().toString();
                            boolean bIsCorrect = true;
                            if (number.equals("")) {
                                showToast(activity, "请输入手机号码!", Constants.TOAST_TYPE.INFO, Toast.LENGTH_LONG);
                                bIsCorrect = false;
                            }
                            // Full-width commas are turned into ASCII commas before splitting, so
                            // both separators work; for example, 13800000000，18900000000 yields
                            // two numbers.
                            String[] arr_number = number.replaceAll("，", ",").split(",");
                            // Validation stops at the first bad or already-present number, and
                            // nothing is added in that case; every number must pass before any is
                            // stored.
                            for (String s : arr_number) {
                                if (!s.matches("((13[0-9])|(17[0-9])|(15[^4,\\D])|(18[0-9]))\\d{8}")) {
                                    showToast(activity, "请输入正确的手机号码!", Constants.TOAST_TYPE.INFO, Toast.LENGTH_LONG);
                                    bIsCorrect = false;
                                    break;
                                } else {
                                    if (exitNumberFinal.indexOf(s) > -1) {
                                        showToast(activity, "电话号码：" + s + "已经存在！", Constants.TOAST_TYPE.INFO, Toast.LENGTH_LONG);
                                        bIsCorrect = false;
                                        break;
                                    }
                                }
                            }
                            if (bIsCorrect) {

                                // Each number is its own label and value. The condition reads as
                                // matching neither C-network pattern, or getExize returning -1. So
                                // 18900000000 goes to cMap unless getExize gives -1, while
                                // 13800000000 always goes to notCMap.
                                for (String s : arr_number) {
                                    showSet.add(s);
                                    phoneMap.put(s, s);
                                    int localUnit = mDbHelper.getExize(s);
                                    if (!s.matches("(189|177|133|153|180|181){1}[0-9]{8}")
                                            && !s.matches("(1700){1}[0-9]{7}") || localUnit == -1
                                            ) {
                                        notCMap.put(s, s);
                                    } else {
                                        cMap.put(s, s);
                                    }
                                }
                                list.clear();
                                for (Iterator it = showSet.iterator(); it.hasNext(); ) {
                                    list.add(it.next().toString());
                                }
                                mAdapter.notifyDataSetChanged();
                                step2Title = "已选择的号码(" + showSet.size() + ")";
                                mTitleTextView.setText(step2Title);
                                // The dialog closes only after a fully valid input; otherwise it
                                // stays open for correction.
                                dialog.dismiss();
                            }
                        }
                    });
                    rightTv.setVisibility(View.GONE);
                    divideView.setVisibility(View.GONE);
                    dialog.setContentView(vv);
                    dialog.getWindow().setLayout(x, y);
                    dialog.show();
                    break;
                case "unit":
                    // Clears the shared Cache before launching ConDeptSelActivity, so the Cache
                    // content read in onActivityResult holds only the new selection.
                    Cache.conUnitSel.clear();
                    Cache.conPersonSel.clear();
                    intent = new Intent(activity, ConDeptSelActivity.class);
                    activity.startActivityForResult(intent, REQUEST_UNIT_USER);
                    break;
                case "local":
                    // Opens the system contact picker; the chosen contact's URI comes back under
                    // REQUEST_PERSON_USER. Only the unit cache is cleared here, and conPersonSel
                    // is left as it is.
                    Intent intent = new Intent(Intent.ACTION_PICK,
                            ContactsContract.Contacts.CONTENT_URI);
                    Cache.conUnitSel.clear();
                    MesSendActivity.this.startActivityForResult(intent, REQUEST_PERSON_USER);
                    break;
            }
        }
    };

    /**
     * 弹出菜单控制
     */
    private OnPopMenuClickListener onMenuClickListener = new OnPopMenuClickListener() {
        @Override
        public void onClick(View v, Object obj) {
            // PopMenu ids 1 to 3 correspond to manual entry, unit contacts and device contacts. Id
            // 1 opens ECPApplyInputPersonActivity with the current C-network count, the
            // comma-joined labels and ifMessage, and its result returns as REQUEST_HAND_USER.
            PopMenu m = (PopMenu) obj;
            switch (m.getId()) {
                case 1://手动输入
                    //把已经的号码拼成一串
                    String str = "";
                    for (Iterator it2 = showSet.iterator(); it2.hasNext(); ) {
                        str += (it2.next().toString() + ",");
                    }
                    intent = new Intent(activity, ECPApplyInputPersonActivity.class);
                    intent.putExtra("size", cMap.size());
                    intent.putExtra("str", str);
                    intent.putExtra("ifMessage", true);
                    Cache.conPersonSel.clear();
                    activity.startActivityForResult(intent, REQUEST_HAND_USER);
                    break;
                case 2://单位通讯录
                    Cache.conUnitSel.clear();
                    Cache.conPersonSel.clear();
                    intent = new Intent(activity, ConDeptSelActivity.class);
                    activity.startActivityForResult(intent, REQUEST_UNIT_USER);
                    break;
                case 3://本机通讯录
                    Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                    Cache.conUnitSel.clear();
                    MesSendActivity.this.startActivityForResult(intent, REQUEST_PERSON_USER);
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled, so a cancelled picker leaves every selection
        // unchanged.
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case REQUEST_HAND_USER:

                        // The result extra holds the numbers chosen on the input screen, and each
                        // one is classified exactly as in manual entry.
                        String[] arr_phones = data.getStringArrayExtra("result");
                        for (String s : arr_phones) {
                            showSet.add(s);
                            phoneMap.put(s, s);
                            int localUnit = mDbHelper.getExize(s);
                            if (!s.matches("(189|177|133|153|180|181){1}[0-9]{8}")
                                    && !s.matches("(1700){1}[0-9]{7}") || localUnit == -1
                                    ) {
                                notCMap.put(s, s);
                            } else {
                                cMap.put(s, s);
                            }
                        }
                        list.clear();
                        for (Iterator it = showSet.iterator(); it.hasNext(); ) {
                            list.add(it.next().toString());
                        }
                        mAdapter.notifyDataSetChanged();
                        step2Title = "已选择的号码(" + showSet.size() + ")";
                        mTitleTextView.setText(step2Title);
                        break;
                    case REQUEST_PERSON_USER:
                        //通讯录联系人姓名
                        String name = "";
                        String phoneNumber = "";
                        Uri contactData = data.getData();
                        @SuppressWarnings("deprecation")
                        Cursor c = managedQuery(contactData, null, null, null, null);
                        if (c.moveToFirst()) {
                            name = c.getString(c.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                            String hasPhone = c.getString(c.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
                            String contactId = c.getString(c.getColumnIndex(ContactsContract.Contacts._ID));
                            // The flag column is compared as text: 1 becomes true and anything
                            // else false, and Boolean.parseBoolean then decides.
                            if (hasPhone.equalsIgnoreCase("1")) {

                                hasPhone = "true";
                            } else {
                                hasPhone = "false";
                            }

                            if (Boolean.parseBoolean(hasPhone)) {

                                // Only the first phone row of the contact is taken. Spaces are
                                // removed, so 138 0000 0000 becomes 13800000000 before the mobile
                                // pattern check.
                                Cursor phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{contactId}, null);
                                if (phones.moveToNext()) {
                                    phoneNumber += phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                                }
                                phones.close();

                                phoneNumber = phoneNumber.replaceAll(" ", "");

                                if (!phoneNumber.matches("((13[0-9])|(17[0-9])|(15[^4,\\D])|(18[0-9]))\\d{8}")) {
                                    name = "";
                                    showToast(activity, "请选择手机号码!", Constants.TOAST_TYPE.INFO, Toast.LENGTH_LONG);
                                } else {
                                    // The label becomes name(number), for example A(13800000000);
                                    // a failed check clears name, so nothing is added below.
                                    name = name + "(" + phoneNumber.split(",")[0] + ")";
                                }

                            } else {
                                name = "";
                                showToast(activity, "该人员电话号码为空! ", Constants.TOAST_TYPE.INFO, Toast.LENGTH_LONG);
                            }
                        }
                        if (name != null && !name.equals("")) {

                            //把已经的号码拼成一串
                            String str = "";
                            for (Iterator it2 = showSet.iterator(); it2.hasNext(); ) {
                                str += (it2.next().toString() + ",");
                            }
                            // Substring check against the existing labels; a hit builds an
                            // already-present alert instead of adding the contact.
                            if (str.indexOf(phoneNumber) > -1) {
                                final AlertDialog dialog = new AlertDialog(activity);
                                dialog.setTitle("提示")
                                        .setIcon(R.drawable.common_tips)
                                        .setMsg(name + "已经存在！")
                                        .setLeftBtnText("确定").setLeftBtnListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                });
                            } else {
                                // The label keys the maps while the bare number is the value, so
                                // cutting the label at the bracket when sending recovers the
                                // contact name.
                                String s = phoneNumber.split(",")[0];
                                showSet.add(name);
                                phoneMap.put(name, s);
                                int localUnit = mDbHelper.getExize(s);
                                if (!s.matches("(189|177|133|153|180|181){1}[0-9]{8}")
                                        && !s.matches("1700[0-9]{7}") || localUnit == -1) {
                                    notCMap.put(name, s);
                                } else {
                                    cMap.put(name, s);
                                }
                                list.clear();
                                for (Iterator it = showSet.iterator(); it.hasNext(); ) {
                                    list.add(it.next().toString());
                                }
                                mAdapter.notifyDataSetChanged();
                                step2Title = "已选择的号码(" + showSet.size() + ")";
                                mTitleTextView.setText(step2Title);
                            }
                        }
                        break;
                    case REQUEST_UNIT_USER:
                        // Replaces, rather than merges, the local unit and person selections with
                        // the picker's Cache content and clears Cache. InitSelPerson then appends
                        // the resulting contacts to the existing list.
                        conUnitSel.clear();
                        conUnitSel.putAll(Cache.conUnitSel);
                        Cache.conUnitSel.clear();
                        conPerSel.clear();
                        conPerSel.putAll(Cache.conPersonSel);
                        Cache.conPersonSel.clear();
                        new InitSelPerson().execute("");
                        break;
                }
                break;
            default:
                break;
        }
    }


    @Override
    protected void onDestroy() {
        // Clears both the local and the shared selections, because onCreate copies whatever is
        // left in Cache into the next instance.
        super.onDestroy();
        conUnitSel.clear();
        conPerSel.clear();
        Cache.conUnitSel.clear();
        Cache.conPersonSel.clear();

    }

}
