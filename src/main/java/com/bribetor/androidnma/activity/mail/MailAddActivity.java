/*
 * Composes, saves and sends one mail, seeded from the "opt" extra: 1 or any unlisted value is a
 * new mail, 2 a forward, 3 a reply, 5 a reply with the original, 6 a reply to all, 8 a draft edit,
 * and 4 saves drafts as type 303. onCreate resets the static selection maps, builds the views,
 * fills fields from MailViewActivity.detail in initDefaultValue, and, while mailId is still
 * non-empty, loads the mail from the server and pushes it into the views through updateUI.
 * Recipients are picked on ConDeptSelActivity through the static maps in Cache and MailClient, and
 * InitSelPerson turns the returned picks into id and name strings. Uploaded attachments become
 * rows in filesLayout and ids in filesIdList, and a server delete must succeed before removeAttach
 * drops a row. save checks the form, and getMailSave posts the mail with ids, flags and file ids
 * joined by commas.
 */
package com.bribetor.androidnma.activity.mail;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bribetor.androidnma.activity.BaseActivity;
import com.bribetor.androidnma.activity.contact.ConDeptSelActivity;
import com.bribetor.androidnma.activity.file.FileDownloadActivity;
import com.bribetor.androidnma.activity.file.FileUploadActivity;
import com.bribetor.androidnma.client.FileClient;
import com.bribetor.androidnma.client.MailClient;
import com.bribetor.androidnma.domain.Contact;
import com.bribetor.androidnma.domain.FileInfo;
import com.bribetor.components.AlertDialog;
import com.bribetor.components.AsyncHttpclient;
import com.bribetor.components.CustomProgressDialog;
import com.bribetor.components.crouton.Style;
import com.bribetor.util.AndroidHelper;
import com.bribetor.util.Cache;
import com.bribetor.util.Constants;
import com.bribetor.util.LogUtils;
import com.bribetor.util.StringHelper;
import com.bribetor.zsyl.glb.R;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/**
 * 邮件草稿箱(新建/修改邮件)
 */
public class MailAddActivity extends BaseActivity {

    /**
     * Subject box; save reads it trimmed, and leave compares it with title to spot edits.
     */
    private EditText titleEt;

    /**
     * Body box; its trimmed text becomes originalContent when saving, and it is converted back to
     * HTML in getMailSave.
     */
    private EditText contentEt;

    /**
     * Read-only view of the quoted original body; hidden until SetContent gives it HTML.
     */
    private WebView contentWV;

    /**
     * Shows the main recipients' display names; initLayout makes it non-typable, so it changes
     * only through the selection page and the detail load.
     */
    private EditText mainSendET;

    /**
     * Same as the main recipient box, but for copy recipients.
     */
    private EditText copySendET;

    /**
     * Inflates one attachment row per loadAttach call.
     */
    private LayoutInflater mInflater;

    /**
     * Its listener keeps isSmsSend at "1" when checked and "0" when not.
     */
    private CheckBox smsCheckBox;

    /**
     * Its listener keeps isMessageSend at "1" when checked and "0" when not.
     */
    private CheckBox messageCheckBox;

    /**
     * From the "ifFromCon" extra; when true, onCreate reads the contact extras below and passes
     * them to getJoiner.
     */
    private boolean bIfFromCon;

    /**
     * From the "bIfDept" extra; passed as the first argument of getJoiner.
     */
    private boolean bIfDept;

    /**
     * userId, userName, code and orgId are set only when bIfFromCon is true, and only passed on to
     * getJoiner.
     */
    private String userId;

    private String userName;

    private String code;

    private String orgId;

    /**
     * Text for toasts and failure tips. The default failure text is put in only while it is blank,
     * so a value set earlier, such as an exception message from MailDetailTask, is shown instead.
     */
    private String msg = "";

    /**
     * Id of the mail being edited. A non-empty value after initDefaultValue triggers the detail
     * request. Replies, draft edits, sends and mailboxes other than "CN" clear it, so the save
     * posts an empty id.
     */
    private String mailId = "";

    /**
     * Attachment group id. It goes to FileUploadActivity and to the save request. It is set from
     * an upload result or, for types 2 and 5, from the source mail. It is reset when the last
     * attachment is removed, except for types 2 and 5.
     */
    private String objectId = "";

    private String title = "";

    /**
     * Original mail body that getMailSave appends after the typed text and two breaks. It keeps
     * MAIL_CONTENT for types 2 and 5, and it is emptied for types 3, 6 and 8.
     */
    private String content = "";

    /**
     * Body being edited. During setup it holds the mail's HTML. save replaces it with the edit box
     * text, which getMailSave then converts to HTML.
     */
    private String originalContent = "";

    /**
     * HTML rendered in contentWV, built only by SetContent.
     */
    private String conWebView = "";

    /**
     * Comma-separated main recipient ids sent to the server. InitSelPerson prefixes ids from other
     * organisations with "ACCOUNTUSER_".
     */
    private String mainSendIds = "";

    /**
     * ADDRESSEE as first loaded from the server; leave treats any difference from mainSendIds as
     * an unsaved change.
     */
    private String orignalIds = "";

    /**
     * Comma-separated main recipient names shown in mainSendET.
     */
    private String mainRevicer = "";

    /**
     * Comma-separated copy recipient ids; the detail load strips a trailing comma from them.
     */
    private String copySendIds = "";

    private String copyRevicer = "";

    /**
     * From the "mailbox" extra, and forced to "BN" for types 2 and 5. updateUI renders the quoted
     * body only for "BN", and saving clears mailId whenever this is non-empty and not "CN".
     */
    private String mailBox;

    /**
     * Sender id of the mail being answered, used only by reply-all to add the sender to the main
     * recipients.
     */
    private String sendUserId = "";

    /**
     * "1" or "0", as sent to the server. The checkbox and the detail load both change it.
     */
    private String isSmsSend = "1";

    private String isMessageSend = "1";

    /**
     * Set when an attachment arrives while mailType is not "301"; leave then counts it as an edit.
     */
    private boolean attachChanged = false;

    /**
     * Attachments shown in filesLayout. For a draft edit this field is assigned
     * MailClient.fileList itself, so adds and removes here change that shared list too.
     */
    private List<FileInfo> fileList = new ArrayList<FileInfo>();

    /**
     * Holds attachment rows with a separator view between each pair, e.g. [row, sep, row] for two
     * files; removeAttach depends on this order.
     */
    private LinearLayout filesLayout;

    /**
     * These hold the views of the most recently inflated row only. Each row's listeners read the
     * FileInfo from the view tag, not from these fields.
     */
    private ImageView fileIcon, fileDeleteBtn;

    private TextView fileNameTv;

    /**
     * 主页面人员选择--请求码
     */
    private final int REQUEST_CODE_MAIN = 1001;

    /**
     * 主页面抄送人员选择--请求码
     */
    private final int REQUEST_CODE_COPY = 1002;

    /**
     * 主页面选项设置--请求码
     */
    private final int REQUEST_CODE_OPTION = 1003;

    /**
     * 进入文件上传管理页面--请求码
     */
    private final int REQUEST_CODE_FILE = 1005;

    /**
     * mailType stays null until a save passes validation. isSave, isReceipt and mailStep are sent
     * with every save, start as "1", "0" and "3", and are replaced by the option page or the
     * detail load.
     */
    private String mailType, isSave = "1", isReceipt = "0", mailStep = "3";

    /**
     * Counter used to tag rows and separators. loadAttach raises it by one per view added, and
     * removeAttach lowers it by one per view removed.
     */
    private int pos = 0;

    private ScrollView scrollView;

    /**
     * Reused buffer for the screen position that scrollTo reads.
     */
    private int[] location;

    /**
     * True after the draft button and false after send. It picks the wording of the no-subject
     * prompt and whether a successful save returns the "saveDraft" extra.
     */
    private boolean bIfSaveDraft = false;

    /**
     * Attachment file ids in the order loadAttach added them; getMailSave joins them with commas.
     */
    private List<String> filesIdList;

    private MailClient mailClient = new MailClient();

    /**
     * Handles the upload popup menu. It maps the item id to the FileUploadActivity operType (1
     * camera, 3 photo wall or local file, 0 otherwise) and returns without starting anything if
     * the permission check fails.
     */
    private AdapterView.OnItemClickListener clickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Stays 0 for any menu id not matched below, and that value is still passed to the
            // upload page.
            int ttype = 0;
            String s = Constants.UPLOAD_MENU_LIST.get(position).get("id");
            switch (s) {
                case "ACTION_TAKE_PHOTO":
                    if (permissionUtil.cameraPermissions(false)) {
                        ttype = 1;
                    } else return;
                    break;
                case "ACTION_PHOTO_WALL":
                    // The popup is closed before the storage check, so it is gone even when the
                    // method returns early.
                    if (mPopupWindow != null) {
                        mPopupWindow.dismiss();
                    }
                    if (!permissionUtil.storePermissions(false)) {
                        return;
                    }
                    // 继续执行本地文件的权限检查
                case "ACTION_LOCAL_FILE":
                    // Photo wall arrives here by falling through after its storage check, so it
                    // also needs the camera check and ends with operType 3.
                    if (permissionUtil.cameraPermissions(false)) {
                        ttype = 3;
                    } else return;
                    break;
                default:
                    break;
            }

            // Covers the camera path and any other item, which did not close the popup themselves.
            if (mPopupWindow != null) {
                mPopupWindow.dismiss();
            }
            // The upload page's result comes back under REQUEST_CODE_FILE, where the returned
            // FileInfo is appended and shown; the current objectId goes with the request.
            intent = new Intent(MailAddActivity.this, FileUploadActivity.class);
            intent.putExtra("operType", ttype);
            intent.putExtra("objectId", objectId);
            intent.putExtra("uploadType", 1);
            intent.putExtra("appCode", "1000");
            startActivityForResult(intent, REQUEST_CODE_FILE);
        }
    };

    /**
     * Confirm button of the leave dialog: closes the dialog and finishes without saving.
     */
    private View.OnClickListener leftClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mTipDialog != null) {
                mTipDialog.dismiss();
            }
            finish();
        }
    };

    /**
     * Mail fields keyed by server column names, such as MAIL_TITLE and ADDRESSEE. The detail load
     * replaces it for types other than 2 and 5.
     */
    private Map mail;

    /**
     * From the "opt" extra, default 1; it decides the title, how fields are seeded, and whether a
     * draft saves as 303 (type 4).
     */
    private int optType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, so this comes
        // first after super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        this.bundle = getIntent().getExtras();
        this.setContentView(R.layout.mail_add);
        // Keeps the soft keyboard hidden when the screen opens.
        this.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        this.activity = MailAddActivity.this;

        this.mailId = getIntent().getStringExtra("mailId");
        this.mailBox = getIntent().getStringExtra("mailbox");
        this.optType = getIntent().getIntExtra("opt", 1);
        filesIdList = new ArrayList<String>();
        // UPLOAD_MENU_LIST is shared static state, so the upload entry is added only if missing;
        // otherwise every opening would add another copy.
        if (!Constants.UPLOAD_MENU_LIST.contains(Constants.UPLOAD_FILE_MAP)) {
            Constants.UPLOAD_MENU_LIST.add(Constants.UPLOAD_FILE_MAP);
        }
        // 转发、回复原文
        if (optType == 2 || optType == 5) {
            // These types take recipients fresh, and their quoted body is shown through
            // SetContent. mailId is kept, so the detail request still runs and loads the source
            // attachments.
            this.mailBox = "BN";
            this.objectId = "";
        }
        this.mail = optType != 1 ? MailViewActivity.detail : null;// 邮件数据（新建、草稿不取查看页的邮件）
        bIfFromCon = getIntent().getBooleanExtra("ifFromCon", false);
        // Fresh maps drop any selection left over from an earlier compose. They must exist before
        // getJoiner and initDefaultValue fill them.
        MailClient.mainSendUnitSel = new HashMap<String, LinkedHashMap<String, Contact>>();
        MailClient.mainSendPerSel = new HashMap<String, LinkedHashMap<String, Contact>>();
        MailClient.copySendUnitSel = new HashMap<String, LinkedHashMap<String, Contact>>();
        MailClient.copySendPerSel = new HashMap<String, LinkedHashMap<String, Contact>>();
        // Views must be bound before the code below writes into them.
        this.initLayout();// 初始化布局
        if (bIfFromCon) {
            this.userId = getIntent().getStringExtra("userId");
            this.bIfDept = getIntent().getBooleanExtra("bIfDept", false);
            this.userName = getIntent().getStringExtra("name");
            this.orgId = getIntent().getStringExtra("orgId");
            this.code = getIntent().getStringExtra("code");
            getJoiner(bIfDept, orgId, code, userId, userName, "");
        }

        // Seeds fields from the mail map or from a pre-selected contact. Types 3, 6 and 8 clear
        // mailId here, which skips the detail request below.
        this.initDefaultValue();
        // 修改邮件
        if (mailId != null && !mailId.equals("")) {
            // The request is asynchronous. For types other than 2 and 5 its callback overwrites
            // what initDefaultValue set and then calls updateUI.
            getMailDetailData();
        }


    }

    /**
     * 销毁前清空选人缓存
     */
    @Override
    protected void onDestroy() {
        MailClient.mainSendUnitSel.clear();
        MailClient.mainSendPerSel.clear();
        MailClient.copySendUnitSel.clear();
        MailClient.copySendPerSel.clear();
        Cache.conUnitSel.clear();
        Cache.conPersonSel.clear();
        super.onDestroy();
    }

    /**
     * Picks the top bar title from optType; 1, 8 and any unlisted value get the new-mail title.
     * The title is the middle item of the array.
     */
    private void initTitle() {
        switch (optType) {
            case 2:
                this.initCommonTopOptBar(
                        new String[]{"", getResources().getString(R.string.top_title_mail_add_resend), ""}, "", true, false);
                break;
            case 3:
                this.initCommonTopOptBar(
                        new String[]{"", getResources().getString(R.string.top_title_mail_add_reply), ""}, "", true, false);
                break;
            case 4:
                this.initCommonTopOptBar(
                        new String[]{"", getResources().getString(R.string.top_title_mail_add_sendbox), ""}, "", true, false);
                break;
            case 5:
                this.initCommonTopOptBar(
                        new String[]{"", getResources().getString(R.string.top_title_mail_add_reply_content), ""}, "", true, false);
                break;
            case 6:
                this.initCommonTopOptBar(
                        new String[]{"", getResources().getString(R.string.top_title_mail_add_reply_all), ""}, "", true, false);
                break;
            default:
                this.initCommonTopOptBar(
                        new String[]{"", getResources().getString(R.string.top_title_mail_add_new), ""}, "", true, false);
                break;
        }
    }

    /**
     * Binds views and listeners. initTitle runs first, and the top bar's right and back views are
     * configured right after it.
     */
    private void initLayout() {
        this.initTitle();
        this.commonTopOptRightTv.setText("存草稿");
        this.commonTopOptRightTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Set before save, so the no-subject prompt asks about saving and a successful
                // save returns the "saveDraft" extra.
                bIfSaveDraft = true;
                // With false, save skips the recipient check and picks mailType 302, or 303 for
                // type 4.
                save(false);
            }
        });

        this.mInflater = LayoutInflater.from(this);
        this.commonTopOptBackTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // leave decides between finishing at once and asking first.
                leave();
            }
        });

        this.titleEt = (EditText) this.findViewById(R.id.mail_add_title);
        this.contentEt = (EditText) this.findViewById(R.id.mail_add_content);
        this.contentWV = (WebView) this.findViewById(R.id.wv_content);
        // The WebView stays hidden until SetContent has quoted HTML for it.
        this.contentWV.setVerticalScrollBarEnabled(false);
        this.contentWV.setVisibility(View.GONE);
        this.mainSendET = (EditText) this.findViewById(R.id.mail_add_main_receiver);
        this.copySendET = (EditText) this.findViewById(R.id.mail_add_copy_receiver);

        this.smsCheckBox = (CheckBox) this.findViewById(R.id.mail_add_send_sms);

        this.smsCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    isSmsSend = "1";
                } else {
                    isSmsSend = "0";
                }
            }
        });

        this.messageCheckBox = (CheckBox) this.findViewById(R.id.mail_add_send_message);

        this.messageCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    isMessageSend = "1";
                } else {
                    isMessageSend = "0";
                }
            }
        });

        // No cursor and no input type, so recipients cannot be typed. They change only through the
        // selection page opened by mainSend and copySend.
        this.mainSendET.setCursorVisible(false);
        this.mainSendET.setInputType(InputType.TYPE_NULL);
        this.copySendET.setCursorVisible(false);
        this.copySendET.setInputType(InputType.TYPE_NULL);
        this.filesLayout = (LinearLayout) this.findViewById(R.id.layout_file_list);
        this.scrollView = (ScrollView) this.findViewById(R.id.mail_add_sv);
    }

    /**
     * 初始化默认内容
     */
    private void initDefaultValue() {
        // Without a mail map, as for a new mail, only a preset contact selection is applied, in
        // the else branch.
        if (this.mail != null) {
            this.title = (String) this.mail.get("MAIL_TITLE");
            this.originalContent = (String) this.mail.get("MAIL_CONTENT");
            this.content = (String) this.mail.get("MAIL_CONTENT");
            switch (this.optType) {
                // 转发邮件
                case 2:
                    // 标题前加“转发”
                    title = "转发：" + title;

                    // SetContent moves the body into the WebView and empties originalContent, so
                    // the next line clears the edit box. The original still reaches the server
                    // through content.
                    SetContent();
                    contentEt.setText(Html.fromHtml(originalContent));
                    // Focuses the body with the caret at the start.
                    contentEt.requestFocus();
                    contentEt.setSelection(0);
                    break;
                //回复发件人
                case 3:
                    // Reply keeps only the prefixed subject and the sender as main recipient. The
                    // sender id goes in unprefixed, and the selection page is rebuilt from it by
                    // mainSend.
                    title = "回复：" + title;
                    mainSendIds = (String) mail.get("ADDRESSER");
                    mainRevicer = (String) mail.get("SEND_USER_NAME");
                    mainSendET.setText(mainRevicer);
                    // Clearing mailId here skips the detail request in onCreate, and the body is
                    // emptied so nothing is quoted.
                    mailId = "";
                    originalContent = "";
                    content = "";
                    break;

                //回复发件人和原文
                case 5:
                    title = "回复：" + title;
                    // One break here plus the one SetContent adds puts two breaks above the quoted
                    // original. mailId is kept, so the detail request adds the source attachments.
                    originalContent = "<br/>" + originalContent;
                    SetContent();
                    contentEt.setText(Html.fromHtml(originalContent));
                    contentEt.requestFocus();
                    contentEt.setSelection(0);
                    mainSendIds = (String) mail.get("ADDRESSER");
                    mainRevicer = (String) mail.get("SEND_USER_NAME");
                    mainSendET.setText(mainRevicer);
                    break;
                //回复全部人员
                case 6:
                    // Reply-all quotes nothing; the subject is prefixed and the recipients are
                    // rebuilt from the mail.
                    originalContent = "";
                    content = "";
                    contentEt.setText(Html.fromHtml(originalContent));
                    contentEt.requestFocus();
                    contentEt.setSelection(0);
                    title = "回复：" + title;
                    sendUserId = (String) mail.get("ADDRESSER");
                    mainSendIds = (String) mail.get("ADDRESSEE");
                    mainRevicer = (String) mail.get("ADDR_TEXT");
                    copySendIds = (String) mail.get("COPY_PERSON");
                    copyRevicer = (String) mail.get("COPY_TEXT");
                    // The sender is appended only when its id text is not found in the list, e.g.
                    // ADDRESSEE "a,b" and sender "c" give "a,b,c".
                    if (mainSendIds.indexOf(sendUserId) < 0) {
                        mainSendIds += "," + sendUserId;
                    }
                    // The selection caches are emptied, refilled from the id list, and copied into
                    // the main maps. InitSelPerson then rebuilds mainSendIds and the shown names
                    // from those maps.
                    Cache.conUnitSel.clear();
                    Cache.conPersonSel.clear();
                    //初始化选人页
                    addUserToCacheByUserId(mainSendIds);
                    copyMapData(Cache.conUnitSel, MailClient.mainSendUnitSel, true);
                    copyMapData(Cache.conPersonSel, MailClient.mainSendPerSel, false);
                    // Runs asynchronously; mainSendET is filled in onPostExecute.
                    new InitSelPerson().execute(new Boolean[]{true});

                    //初始化抄送选人页
                    if (!TextUtils.isEmpty(copySendIds)) {
                        String copySendString = "";
                        for (String s : copySendIds.split(",")) {
                            if (mainSendIds.indexOf(s) < 0) {
                                copySendString += s + ",";
                            }
                        }
                        if (!TextUtils.isEmpty(copySendString)) {
                            // The person cache is emptied again so only the copy people are copied
                            // into copySendPerSel.
                            Cache.conPersonSel.clear();
                            addUserToCacheByUserId(copySendString);
                            copyMapData(Cache.conPersonSel, MailClient.copySendPerSel, true);
                            new InitSelPerson().execute(new Boolean[]{false});
                        } else {
                            // Every copy person was already a main recipient, so the copy id list
                            // is dropped.
                            copySendIds = "";
                        }
                    }

                    // Cleared after use so the detail request is skipped and the reply saves with
                    // an empty id.
                    mailId = "";
                    break;
                //编辑草稿邮件
                case 8:
                    // Draft edit puts the stored body into the edit box after a blank line.
                    // Clearing the fields afterwards means the saved body comes only from the edit
                    // box.
                    originalContent = "<br/>" + originalContent;
                    contentEt.setText(Html.fromHtml(originalContent));
                    contentEt.requestFocus();
                    contentEt.setSelection(0);
                    mainSendIds = (String) mail.get("ADDRESSEE");
                    mainRevicer = (String) mail.get("ADDR_TEXT");
                    mainSendET.setText(mainRevicer);
                    copySendIds = (String) mail.get("COPY_PERSON");
                    copyRevicer = (String) mail.get("COPY_TEXT");
                    copySendET.setText(copyRevicer);
                    mailId = "";
                    originalContent = "";
                    content = "";
                    // Each attachment from the shared list gets a row, and its id is added to
                    // filesIdList.
                    if (MailClient.fileList != null && MailClient.fileList.size() > 0) {
                        fileList = MailClient.fileList;
                        for (int i = 0; i < fileList.size(); i++) {
                            loadAttach(fileList.get(i));
                        }
                    }
                    break;
                default:
                    break;
            }
            // Applied for every type; the default branch shows the subject unchanged.
            this.titleEt.setText(title);
        } else {
            // New mail with a preset selection: each selected unit is expanded through
            // getUserIdAndNameByDeptId before the person list is read.
            if (!Cache.conUnitSel.isEmpty()) {
                for (Map.Entry<String, LinkedHashMap<String, Contact>> c : Cache.conUnitSel.entrySet()) {
                    String orgId = c.getKey();
                    for (Map.Entry<String, Contact> cc : c.getValue().entrySet()) {
                        getUserIdAndNameByDeptId(orgId, cc.getValue().getDeptCode());
                    }
                }
            }
            if (!Cache.conPersonSel.isEmpty()) {
                mainSendIds = "";
                mainRevicer = "";
                copyMapData(Cache.conUnitSel, MailClient.mainSendUnitSel, true);
                // Ids and names are joined straight from the person map, without the organisation
                // prefix InitSelPerson adds, and each keeps a trailing comma, e.g. "u1,u2,".
                copyMapData(Cache.conPersonSel, MailClient.mainSendPerSel, true);
                StringBuffer ids = new StringBuffer("");
                StringBuffer names = new StringBuffer("");
                for (Map.Entry<String, LinkedHashMap<String, Contact>> c : MailClient.mainSendPerSel.entrySet()) {
                    for (Map.Entry<String, Contact> cc : c.getValue().entrySet()) {
                        ids.append(cc.getValue().getDeptId()).append(",");
                        names.append(cc.getValue().getDeptName()).append(",");
                    }
                }
                mainSendIds = ids.toString();
                mainRevicer = names.toString();
                mainSendET.setText(mainRevicer);
            }
        }
    }

    /**
     * Pushes loaded fields into the views after a detail load. Any exception is printed and the
     * remaining updates are skipped.
     */
    private void updateUI() {
        if (this.mail != null) {
            try {
                titleEt.setText(title);
                if (mailBox.equals("BN")) {
                    // For "BN" the body moves into the WebView and originalContent is emptied, so
                    // the edit box below gets empty text.
                    SetContent();
                }

                // 将内容加入编辑框
                contentEt.setText(Html.fromHtml(originalContent));
				/* 主送显示名称 */
                mainSendET.setText(mainRevicer);
				/* 抄送显示名称 */
                copySendET.setText(copyRevicer);
                // 展示附件列表
                if (fileList != null && fileList.size() > 0) {
                    // Each file gets a row and its id is added to filesIdList.
                    for (FileInfo file : fileList) {
                        loadAttach(file);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void forClick(View v) {
        // Handles the upload, option and send buttons by view id.
        switch (v.getId()) {
            case R.id.mail_add_btn_upload:
                // 文件上传选项
                getFileUploadList();
                // The popup lists UPLOAD_MENU_LIST, anchored on filesLayout; the chosen item goes
                // to clickListener.
                this.mPopupWindow = new PopupWindows(activity, filesLayout, Constants.UPLOAD_MENU_LIST, clickListener);
                break;
            case R.id.mail_add_btn_option:
                // 选项设置
                this.mailOption();
                break;
            case R.id.mail_add_btn_send:
                // 发送邮件
                this.bIfSaveDraft = false;
                this.save(true);
                break;
            default:
                break;
        }
    }

    /**
     * 邮件设置
     */
    private void mailOption() {
        // The current options go to the option page, and all three values are replaced when it
        // returns RESULT_OK.
        intent = new Intent(this, MailAddOptionActivity.class);
        intent.putExtra("isSave", this.isSave);
        intent.putExtra("isReceipt", this.isReceipt);
        intent.putExtra("mailStep", this.mailStep);
        startActivityForResult(intent, REQUEST_CODE_OPTION);
    }

    /**
     * 选择主送人员
     *
     * @param v
     */
    public void mainSend(View v) {
        // The shared caches are rebuilt from this mail's main selection: units come from
        // mainSendUnitSel and people from the id list, before the selection page opens.
        Cache.conUnitSel.clear();
        Cache.conPersonSel.clear();

        copyMapData(MailClient.mainSendUnitSel, Cache.conUnitSel, false);
        addUserToCacheByUserId(this.mainSendIds);
        intent = new Intent(this, ConDeptSelActivity.class);
        // Multi-unit choice is allowed when any MENU_LIST entry has type "1000" and unit "1"; the
        // loop stops at the first match.
        for (Map<String, String> map : Cache.MENU_LIST) {
            if (map.get("type").equals("1000") && map.get("unit").equals("1")) {
                intent.putExtra("bIfChooseMutiUnit", true);
                break;
            }
        }
        startActivityForResult(intent, REQUEST_CODE_MAIN);
    }

    /**
     * 选择抄送人员
     *
     * @param v
     */
    public void copySend(View v) {
        // Same as mainSend, but seeded from the copy selection and returning under
        // REQUEST_CODE_COPY.
        Cache.conUnitSel.clear();
        Cache.conPersonSel.clear();

        copyMapData(MailClient.copySendUnitSel, Cache.conUnitSel, false);
        addUserToCacheByUserId(this.copySendIds);
        intent = new Intent(this, ConDeptSelActivity.class);
        for (Map<String, String> map : Cache.MENU_LIST) {
            if (map.get("type").equals("1000") && map.get("unit").equals("1")) {
                intent.putExtra("bIfChooseMutiUnit", true);
                break;
            }
        }
        startActivityForResult(intent, REQUEST_CODE_COPY);
    }

    /**
     * 校验并保存邮件
     */
    private void save(boolean submit) {
        // Rules are checked in order: recipients (send only), empty subject, length, "<", then
        // ">". Only the first failing rule is reported.
        this.title = titleEt.getText().toString().trim();
        this.originalContent = contentEt.getText().toString().trim();
        // A list of only commas, such as ",,", counts as empty after the commas are removed.
        if (submit && (StringHelper.isBlank(mainSendIds) || StringHelper.isBlank(mainSendIds.replaceAll(",", "")))) {
            copySendET.requestFocus();
            mainSendET.requestFocus();
            // Scrolls to the recipient box and shows a one-second alert anchored on its frame.
            this.scrollTo(mainSendET);
            showCrouton(createCrouton(activity, "请选择邮件主送人!", Style.ALERT,
                    R.id.mail_mainsend_fl), 1000);
        } else if (this.title == null || this.title.equals("")) {
            // 判断是否存在邮件标题
            this.mTipDialog = new TipDialog(this.getApplicationContext(), 0.8,
                    0.35, "没有填写主题,确定要" + (this.bIfSaveDraft ? "保存吗?" : "发送吗?"), null,
                    null, new SaveDraftListener(submit)).getInstance();
        } else if (this.title.length() > 128) {
            // 邮件主题长度必须小于128位
            this.contentEt.requestFocus();
            // A subject of 128 characters passes and 129 is rejected, with the error shown on the
            // subject box.
            this.titleEt.requestFocus();
            this.titleEt.setError("邮件主题过长!");
        } else if (this.title.indexOf("<") != -1) {
            this.contentEt.requestFocus();
            this.titleEt.requestFocus();
            // Selects the first "<" so the error points at it. "<" is checked before ">", so a
            // subject with both reports "<".
            this.titleEt.setSelection(this.title.indexOf("<"), this.title
                    .indexOf("<") + 1);
            this.titleEt.setError("请不要输入非法字符!");
        } else if (this.title.indexOf(">") != -1) {
            this.contentEt.requestFocus();
            this.titleEt.requestFocus();
            this.titleEt.setSelection(this.title.indexOf(">"), this.title
                    .indexOf(">") + 1);
            this.titleEt.setError("请不要输入非法字符!");
        } else {
            // 301 means send, 303 means save while opt is 4, and 302 means an ordinary draft
            // save. The type is set again on every save or send attempt.
            this.mailType = submit ? "301" : this.optType == 4 ? "303"
                    : "302";
            // A send always posts an empty mailId.
            if (submit) {
                this.mailId = "";
            }
            // A draft save keeps mailId only when the mailbox is empty, null or "CN"; e.g. mailbox
            // "CN" with mailId "x" posts "x".
            if (!TextUtils.isEmpty(mailBox) && !mailBox.equals("CN")) {
                this.mailId = "";
            }
            this.getMailSave();
        }
    }

    /**
     * 控件滚动到指定位置
     *
     * @param view
     */
    private void scrollTo(View view) {
        location = new int[2];
        view.getLocationOnScreen(location);
        // When the target is the scroll view itself, the vertical position is forced to 0.
        if (view.getId() == R.id.mail_add_sv) {
            location[1] = 0;
        }
        scrollView.scrollTo(location[1], location[0]);
        view.requestFocus();
    }

    /**
     * Confirm handler for the no-subject dialog; it keeps the submit flag that save was called
     * with.
     */
    private class SaveDraftListener implements View.OnClickListener {

        private boolean submit;

        public SaveDraftListener(boolean submit) {
            this.submit = submit;
        }

        @Override
        public void onClick(View v) {
            // Same rules as in save(): the mail type is set on every attempt, and mailId is cleared
            // for a send or for a mailbox other than "CN".
            mailType = submit ? "301" : optType == 4 ? "303" : "302";
            if (submit) {
                mailId = "";
            }
            if (!TextUtils.isEmpty(mailBox) && !mailBox.equals("CN")) {
                mailId = "";
            }
            // The dialog is closed before the request starts.
            if (mTipDialog != null) {
                mTipDialog.dismiss();
            }
            getMailSave();
        }

    }

    /**
     * 获取邮件详情
     */
    private void getMailDetailData() {

        // Posts mailId and mailBox to the detail endpoint. A progress dialog shows from onStart
        // until either callback dismisses it in finally.
        AsyncHttpclient.post("/resources/mail/detail",
                mailClient.getMailViewParams(this.mailId, this.mailBox),
                new TextHttpResponseHandler() {
                    @Override
                    public void onStart() {
                        progressDialog = CustomProgressDialog.show(
                                MailAddActivity.this, "", "正在加载数据,请稍候...", true);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        try {
                            LogUtils.e("网络状态：" + statusCode + "|||响应：" + responseString
                                    + "|||错误：" + throwable.getMessage());
                            showToast(activity, "获取详情失败!",
                                    Constants.TOAST_TYPE.ALERT, 1);
                        } catch (Exception ex) {
                            LogUtils.e(ex.getMessage());
                        } finally {
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                        }
                    }

                    @Override
                    public void onSuccess(int httpStatusCode, Header[] headers, String responseString) {
                        try {
                            resInfo = getResult(responseString);
                            // A success value of 0 marks a good response; any other result shows a
                            // failure tip and closes the screen.
                            if (resInfo != null && resInfo.getSuccess() == 0) {
                                // 转发或回复原文时只取附件
                                if (optType == 2 || optType == 5) {
                                    // A forward or reply with the original saves with the source
                                    // mail's OBJECT_ID, so its attachments come with it.
                                    objectId = (String) resInfo.getData().get("OBJECT_ID");
                                    List<Map<String, String>> ls = resInfo.getList("MAIL_FILE_LIST");
                                    if (ls != null && ls.size() > 0) {
                                        for (int i = 0; i < ls.size(); i++) {
                                            FileInfo fileInfo = new FileInfo();
                                            fileInfo.setFileId(ls.get(i).get("MAIL_FILE_ID"));
                                            fileInfo.setFileName(ls.get(i).get("MAIL_FILE_TITLE"));
                                            fileInfo.setFileType(ls.get(i).get("MAIL_FILE_TYPE"));
                                            fileInfo.setFileSize(ls.get(i).get("MAIL_FILE_SIZE"));
                                            fileInfo.setaUrl(ls.get(i).get("MAIL_FILE_URL"));
                                            fileList.add(fileInfo);
                                        }

                                    }
                                    // The whole fileList is shown, and loadAttach also adds each
                                    // id to filesIdList.
                                    if (fileList != null && fileList.size() > 0) {
                                        for (FileInfo file : fileList) {
                                            loadAttach(file);
                                        }
                                    }
                                }

                                // 其他情况读取邮件正文
                                if (optType != 2 && optType != 5) {
                                    // The server copy replaces the mail map, and every field below
                                    // comes from it.
                                    mail = resInfo.getData();
                                    title = (String) mail.get("MAIL_TITLE");
                                    originalContent = (String) mail
                                            .get("MAIL_CONTENT");

                                    mainSendIds = (String) mail.get("ADDRESSEE");
                                    // Snapshot used by leave to detect recipient changes.
                                    orignalIds = mainSendIds;
                                    mainRevicer = (String) mail.get("ADDR_TEXT");
                                    copySendIds = (String) mail.get("COPY_PERSON");

                                    copyRevicer = (String) mail.get("COPY_TEXT");
                                    mailStep = (String) mail.get("MAIL_STEP");
                                    isReceipt = (String) mail.get("IS_RECEIPT");
                                    isSmsSend = (String) mail.get("IS_SMS_SEND");
                                    isMessageSend = (String) mail.get("IS_PUSH_MESSAGE");

                                    // Only "0" unchecks a box; any other value leaves it as it
                                    // was.
                                    if (isSmsSend.equals("0")) {
                                        smsCheckBox.setChecked(false);
                                    }
                                    if (isMessageSend.equals("0")) {
                                        messageCheckBox.setChecked(false);
                                    }

                                    // A trailing comma is dropped, e.g. "a,b," becomes "a,b".
                                    if (mainSendIds.endsWith(",")) {
                                        mainSendIds = mainSendIds.substring(0,
                                                mainSendIds.length() - 1);
                                    }
                                    if (copySendIds.endsWith(",")) {
                                        copySendIds = copySendIds.substring(0,
                                                copySendIds.length() - 1);
                                    }
                                    List<Map<String, String>> ls = resInfo.getList("MAIL_FILE_LIST");
                                    if (ls != null && ls.size() > 0) {
                                        for (int i = 0; i < ls.size(); i++) {
                                            FileInfo fileInfo = new FileInfo();
                                            fileInfo.setFileId(ls.get(i).get("MAIL_FILE_ID"));
                                            fileInfo.setFileName(ls.get(i).get("MAIL_FILE_TITLE"));
                                            fileInfo.setFileType(ls.get(i).get("MAIL_FILE_TYPE"));
                                            fileInfo.setFileSize(ls.get(i).get("MAIL_FILE_SIZE"));
                                            fileInfo.setaUrl(ls.get(i).get("MAIL_FILE_URL"));
                                            fileList.add(fileInfo);
                                        }

                                    }

                                    // Pushes the loaded fields and attachment rows into the views.
                                    updateUI();
                                }
                            } else {
                                if (StringHelper.isBlank(msg)) {
                                    msg = "获取数据失败！";
                                }
                                requestFailTips(resInfo, msg);
                                // The screen closes when the mail cannot be loaded.
                                finish();
                            }
                        } catch (Exception e) {
                            // Parse errors are only printed; the dialog is still dismissed in
                            // finally.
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
     * 获取邮件详情Task
     */
    private class MailDetailTask extends AsyncTask<String, Integer, Boolean> {

        @Override
        protected void onPreExecute() {
            // MailDetailTask loads the same detail through mailClient.getMailView on a worker
            // thread and applies it on the UI thread for every optType, whereas getMailDetailData
            // treats types 2 and 5 separately.
            progressDialog = CustomProgressDialog.show(MailAddActivity.this, "", "正在加载数据,请稍候...", true);
        }

        @Override
        protected Boolean doInBackground(String... params) {
            try {
                // Only resInfo and mail are set off the UI thread; an exception's message is kept
                // in msg for the failure tip.
                resInfo = mailClient.getMailView(mailId, mailBox);
                if (resInfo != null && resInfo.getSuccess() == 0) {
                    mail = resInfo.getData();
                    return true;
                }
            } catch (Exception e) {
                msg = e.getMessage();
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean isSuccess) {
            try {
                // onPostExecute runs on the UI thread, so fields and views are updated here.
                if (isSuccess) {
                    title = (String) mail.get("MAIL_TITLE");
                    originalContent = (String) mail.get("MAIL_CONTENT");

                    mainSendIds = (String) mail.get("ADDRESSEE");
                    orignalIds = mainSendIds;
                    mainRevicer = (String) mail.get("ADDR_TEXT");
                    copySendIds = (String) mail.get("COPY_PERSON");

                    copyRevicer = (String) mail.get("COPY_TEXT");
                    mailStep = (String) mail.get("MAIL_STEP");
                    isReceipt = (String) mail.get("IS_RECEIPT");
                    isSmsSend = (String) mail.get("IS_SMS_SEND");
                    isMessageSend = (String) mail.get("IS_PUSH_MESSAGE");

                    if (isSmsSend.equals("0")) {
                        smsCheckBox.setChecked(false);
                    }
                    if (isMessageSend.equals("0")) {
                        messageCheckBox.setChecked(false);
                    }

                    if (mainSendIds.endsWith(",")) {
                        mainSendIds = mainSendIds.substring(0, mainSendIds.length() - 1);
                    }
                    if (copySendIds.endsWith(",")) {
                        copySendIds = copySendIds.substring(0, copySendIds.length() - 1);
                    }

                    // 将邮件附件放入缓存
                    List<Map<String, String>> ls = resInfo.getList("MAIL_FILE_LIST");
                    if (ls != null && ls.size() > 0) {
                        for (int i = 0; i < ls.size(); i++) {
                            FileInfo fileInfo = new FileInfo();
                            fileInfo.setFileId(ls.get(i).get("MAIL_FILE_ID"));
                            fileInfo.setFileName(ls.get(i).get("MAIL_FILE_TITLE"));
                            fileInfo.setFileType(ls.get(i).get("MAIL_FILE_TYPE"));
                            fileInfo.setFileSize(ls.get(i).get("MAIL_FILE_SIZE"));
                            fileInfo.setaUrl(ls.get(i).get("MAIL_FILE_URL"));
                            fileList.add(fileInfo);
                        }

                    }
                    updateUI();
                } else {
                    if (StringHelper.isBlank(msg)) {
                        msg = "获取数据失败！";
                    }
                    requestFailTips(resInfo, msg);
                    finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Unlike the failure branch, an exception here shows a tip but does not finish the
                // screen.
                requestFailTips(null, "获取数据失败！");
            } finally {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        }
    }

    /**
     * 保存或发送邮件
     */
    private void getMailSave() {
        // File ids are joined with commas, e.g. ["f1","f2"] gives "f1,f2"; an empty list gives "".
        String strFilesId = "";

        for (int i = 0; i < filesIdList.size(); i++) {
            strFilesId += filesIdList.get(i) + ",";
        }
        if (strFilesId.length() > 0) {
            strFilesId = strFilesId.substring(0, strFilesId.length() - 1);
        }
        // Html.fromHtml turns &nbsp; into U+00A0 when text goes into the edit box. This converts
        // it back so the spacing survives in the HTML body sent to the server.
        originalContent = originalContent.replaceAll("\\u00A0","&nbsp;");
        // The typed line breaks go as <br/>, which Html.fromHtml turns back into line breaks.
        originalContent = originalContent.replaceAll("\n", "<br/>");

        // The posted body is "\r\n", then the typed HTML, then two breaks, then content. E.g. a
        // forward with "Hi" typed gives "\r\nHi<br/><br/>" followed by the original HTML.
        AsyncHttpclient.post("/resources/mail/add", mailClient.saveMailParams(this.mailId,
                objectId, mainSendIds, copySendIds, mailStep, title,
                "\r\n" + originalContent + "<br/><br/>"
                + content, isSave, mailType, isReceipt, strFilesId, isSmsSend, isMessageSend), new TextHttpResponseHandler() {
            @Override
            public void onStart() {
                // The progress dialog covers the request until a callback dismisses it.
                progressDialog = CustomProgressDialog
                        .show(MailAddActivity.this, "", "正在提交数据,请稍候...");
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                try {
                    LogUtils.e("网络状态：" + statusCode + "|||响应：" + responseString
                            + "|||错误：" + throwable.getMessage());
                    showToast(activity, "数据提交失败!",
                            Constants.TOAST_TYPE.ALERT, 1);
                } catch (Exception ex) {
                    LogUtils.e(ex.getMessage());
                } finally {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                }
            }

            @Override
            public void onSuccess(int httpStatusCode, Header[] headers, String responseString) {
                try {
                    resInfo = getResult(responseString);
                    if (resInfo != null && resInfo.getSuccess() == 0) {
                        // The toast says sent for type 301, saved otherwise.
                        msg = mailType.equals("301") ? "发送成功！" : "保存成功！";
                        showToast(activity, msg, Constants.TOAST_TYPE.INFO, 0);
                        // 判断是否手动保存草稿
                        if (bIfSaveDraft) {
                            // The caller gets RESULT_OK with "saveDraft" true to mark a manual
                            // draft save.
                            intent = new Intent();
                            intent.putExtra("saveDraft", true);
                            setResult(Activity.RESULT_OK, intent);
                        } else {
                            // The unread count is refreshed only when the current user's SID
                            // appears in either recipient string.
                            if (mainSendIds.contains(Cache.SID) || copySendIds.contains(Cache.SID)) {
                                refreshUnread("com.bribetor.nma.action.NOTIFY_REFRESH", 1);//发送成功,刷新未读数量
                            }
                            setResult(Activity.RESULT_OK);
                            // Every successful non-draft save also broadcasts NOTIFY_REFRESH.
                            MailAddActivity.this.sendBroadcast(new Intent("com.bribetor.nma.action.NOTIFY_REFRESH"));
                        }
                        finish();
                    } else {
                        // A rejected save still sets RESULT_OK, but the screen stays open so the
                        // user can retry.
                        setResult(Activity.RESULT_OK);
                        if (StringHelper.isBlank(msg)) {
                            msg = "获取数据失败！";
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
        }, true);
    }


    /**
     * 返回按钮事件
     */
    @Override
    public void onBackPressed() {
        // Back goes through the same unsaved-change check as the top bar back button.
        this.leave();
    }

    /**
     * 退出
     */
    private void leave() {
        // Decides whether to finish at once or confirm. mailType is null until a save passes
        // validation, so the field comparison branch handles the first exit.
        boolean canLeave = true;
        if ("301".equals(mailType)) {
            // 未编辑标题,内容,收件人,抄送人
            if (!"".equals(title) || !"".equals(originalContent)
                    || !"".equals(mainSendIds) || !"".equals(copySendIds) || fileList.size() > 0) {
                canLeave = false;
            }
        } else {
            // Otherwise fields are compared with the boxes. E.g. a new mail with nothing typed
            // matches everywhere and finishes, while typing a subject makes titleEt differ from
            // the empty title.
            if (!mainSendIds.equals(mainSendET.getText().toString().trim())
                    || !orignalIds.equals(mainSendIds)
                    || !copySendIds.equals(copySendET.getText().toString().trim())
                    || !title.equals(titleEt.getText().toString().trim())
                    || !(this.originalContent.trim().equals(contentEt.getText().toString().trim())) || attachChanged) {
                // 编辑过标题,内容,收件人,抄送人
                canLeave = false;
            }
        }
        if (canLeave) {
            finish();
        } else {
            // Confirming runs leftClickListener, which finishes without saving.
            this.mTipDialog = new TipDialog(this.getApplicationContext(), 0.8,
                    0.35, "离开后您填写的数据将会丢弃,确定要离开吗?", null, null,
                    leftClickListener).getInstance();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK results are used; a cancelled page leaves every field unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_MAIN) {// 主页面,选择主送按钮
                // The selection page's picks come back in Cache. Old main values are dropped,
                // units are expanded, both maps are copied into the main maps, and InitSelPerson
                // rebuilds the strings.
                mainSendIds = "";
                mainRevicer = "";
                // 缓存中机构不为空，得到机构下人员信息
                if (!Cache.conUnitSel.isEmpty()) {
                    for (Map.Entry<String, LinkedHashMap<String, Contact>> c : Cache.conUnitSel
                            .entrySet()) {
                        String orgId = c.getKey();
                        for (Map.Entry<String, Contact> cc : c.getValue()
                                .entrySet()) {
                            // 得到选择列表人员的ID和name
                            getUserIdAndNameByDeptId(orgId, cc.getValue()
                                    .getDeptCode());

                        }
                    }
                }

                copyMapData(Cache.conUnitSel, MailClient.mainSendUnitSel, true);
                copyMapData(Cache.conPersonSel, MailClient.mainSendPerSel, true);
                // If no person remains, the task's -1 result clears the main selection completely.
                new InitSelPerson().execute(new Boolean[]{true});
            } else if (requestCode == REQUEST_CODE_COPY) {// 抄送按钮
                // Same flow as the main branch, for the copy fields and maps.
                copySendIds = "";
                copyRevicer = "";
                // 缓存中机构不为空，得到机构下人员信息
                if (!Cache.conUnitSel.isEmpty()) {
                    for (Map.Entry<String, LinkedHashMap<String, Contact>> c : Cache.conUnitSel
                            .entrySet()) {
                        String orgId = c.getKey();
                        for (Map.Entry<String, Contact> cc : c.getValue()
                                .entrySet()) {
                            // 得到选择列表人员的ID和name
                            getUserIdAndNameByDeptId(orgId, cc.getValue()
                                    .getDeptCode());
                        }
                    }
                }

                copyMapData(Cache.conUnitSel, MailClient.copySendUnitSel, true);
                copyMapData(Cache.conPersonSel, MailClient.copySendPerSel, true);
                new InitSelPerson().execute(new Boolean[]{false});
            } else if (requestCode == REQUEST_CODE_OPTION) {// 邮件设置页返回
                // All three options are replaced by the returned values.
                isSave = data.getStringExtra("isSave");
                isReceipt = data.getStringExtra("isReceipt");
                mailStep = data.getStringExtra("mailStep");
            } else if (requestCode == REQUEST_CODE_FILE) {// 文件上传页返回
                // Forward types keep the source mail's objectId, and other types take the group id
                // from the upload.
                if (optType != 2 && optType != 5) {
                    objectId = data.getStringExtra("objectId");
                }

                FileInfo file = (FileInfo) data.getSerializableExtra("fileInfo");
                // The new file is appended, marked as a change unless a send was attempted, and
                // shown.
                fileList.add(file);
                if (!"301".equals(mailType)) {
                    attachChanged = true;
                }
                loadAttach(file);
            }
        }
    }

    /**
     * 添加附件
     *
     * @param file
     */
    private void loadAttach(FileInfo file) {
        // A separator is added before every row except the first, so two files give [row, sep,
        // row]. The shared LP_FW_1_H gets 10 px top and bottom margins each time.
        if (filesLayout.getChildCount() > 0) {
            View view2 = new View(this);
            view2.setBackgroundColor(this.getResources().getColor(R.color.listviewseperate));
            LP_FW_1_H.setMargins(0, 10, 0, 10);
            view2.setTag("" + pos++);
            filesLayout.addView(view2, LP_FW_1_H);
        }
        // Recording the id here is what puts the file in the next save request.
        filesIdList.add(file.getFileId());
        // Inflated without a parent; its layout params come from LP_FW when it is added below.
        LinearLayout view = (LinearLayout) mInflater.inflate(R.layout.list_item_file_edit, null);
        fileIcon = (ImageView) view.findViewById(R.id.iv_icon);
        fileNameTv = (TextView) view.findViewById(R.id.tv_title);
        // The FileInfo rides on the view, so the click handler acts on this row's file.
        fileNameTv.setTag(file);
        fileNameTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                // Clicks do nothing unless the mail is a forward or mailId is set.
                if (optType != 2 && TextUtils.isEmpty(mailId)) {
                    return;
                }
                final FileInfo fi = (FileInfo) clickedView.getTag();
                // A size of "0.00KB" or a name without a dot gets a toast instead of the dialog.
                if (fi.getFileSize().equals("0.00KB") || fi.getFileName().lastIndexOf(".") == -1) {
                    Toast.makeText(MailAddActivity.this, "该文件已损坏，或未知类型文件！", Toast.LENGTH_LONG).show();
                    return;
                }
                new Intent(MailAddActivity.this, FileDownloadActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                final AlertDialog dialog = new AlertDialog(MailAddActivity.this);
                // The open and download buttons both start FileDownloadActivity with the file's
                // url, id, name and type, and cancel only closes the dialog.
                dialog.setTitle("提示")
                        .setIcon(R.drawable.common_tips)
                        .setMsg("请选择文件操作类型：")
                        .setLeftBtnText("打开")
                        .setMiddleBtnText("下载")
                        .setRightBtnText("取消")
                        .setLeftBtnListener(
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View arg0) {
                                        dialog.dismiss();
                                        Intent intent = new Intent(MailAddActivity.this, FileDownloadActivity.class);
                                        intent.putExtra("url", fi.getaUrl());
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent.putExtra("fileId", fi.getFileId());
                                        intent.putExtra("fileName", fi.getFileName());
                                        intent.putExtra("isOpen", true);
                                        intent.putExtra("downloadType", fi.getFileType());
                                        startActivity(intent);
                                    }
                                })
                        .setMiddleBtnListener(
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View arg0) {
                                        dialog.dismiss();
                                        Intent intent = new Intent(MailAddActivity.this, FileDownloadActivity.class);
                                        intent.putExtra("url", fi.getaUrl());
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent.putExtra("fileId", fi.getFileId());
                                        intent.putExtra("fileName", fi.getFileName());
                                        intent.putExtra("isOpen", true);
                                        intent.putExtra("downloadType", fi.getFileType());
                                        startActivity(intent);
                                    }
                                })
                        .setRightBtnListener(
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View arg0) {
                                        dialog.dismiss();
                                    }
                                });
            }
        });
        fileDeleteBtn = (ImageView) view.findViewById(R.id.iv_delete);
        // Shown as name and size, e.g. "a.pdf(12.00KB)", passed through Html.fromHtml.
        String displayName = file.getFileName()
                + "(" + file.getFileSize() + ")";
        fileNameTv.setText(Html.fromHtml(displayName));

        // The delete icon carries the FileInfo that confirmDelete reads.
        fileDeleteBtn.setTag(file);
        fileDeleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDelete(v);
            }
        });
        // The icon comes from the lowercased extension, dot included, e.g. "Report.PDF" gives
        // ".pdf"; a name without a dot keeps the layout's default icon.
        if ((file.getFileName().lastIndexOf(".") != -1)) {
            String ext = (file.getFileName().substring(file.getFileName().lastIndexOf(".")
                    , file.getFileName().length())).toLowerCase();
            int resid = AndroidHelper.getTypePic(ext);
            fileIcon.setBackgroundResource(resid);
        }
        // Rows take a tag from pos just as separators do.
        view.setTag("" + pos++);
        filesLayout.addView(view, LP_FW);
        filesLayout.setVisibility(View.VISIBLE);
        // Scrolls toward the new row's screen position.
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        scrollView.scrollTo(location[0], location[1]);
    }

    /**
     * Confirm handler of the delete dialog. It holds the file and the clicked delete icon, and the
     * row is removed only after the server accepts the delete.
     */
    private class DelClickListener implements View.OnClickListener {

        private FileInfo file;

        private View view;

        public DelClickListener(FileInfo file, View view) {
            this.file = file;
            this.view = view;
        }

        @Override
        public void onClick(View v) {
            if (mTipDialog != null) {
                mTipDialog.dismiss();
            }
            deleteAttach(file.getFileId(), file, view);
        }
    }

    /**
     * 通知服务器删除附件
     *
     * @param fileId
     * @param file
     * @param v
     */
    private void deleteAttach(final String fileId, final FileInfo file,
                              final View v) {
        // Posts the file id with "1" to the attachment delete address.
        FileClient fileClient = new FileClient();
        try {

            AsyncHttpclient.post(Cache.ATTACHMENT_DELETE_ADDRESS,
                    fileClient.deleteFileParams(fileId, "1"), new TextHttpResponseHandler() {
                        @Override
                        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                            throwable.printStackTrace();
                            showToast(activity, "删除附件失败!",
                                    Constants.TOAST_TYPE.INFO, 1);
                        }

                        @Override
                        public void onSuccess(int httpStatusCode, Header[] headers, String responseString) {
                            try {
                                // Text before the JSON is cut off at the first {". Without that
                                // marker the substring throws, and the catch shows the failure
                                // toast.
                                String responseInfo = responseString.substring(responseString.indexOf("{\"")); //截取response中的json串

                                resInfo = getResult(responseInfo);
                                if (resInfo != null
                                        && resInfo.getSuccess() == 0) {
                                    removeAttach(file, v);
                                    showToast(activity, "删除附件成功!",
                                            Constants.TOAST_TYPE.INFO, 1);
                                } else {
                                    // A null resInfo throws here and also ends in the failure
                                    // toast.
                                    showToast(activity, resInfo.getMsg(),
                                            Constants.TOAST_TYPE.INFO, 1);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                showToast(activity, "删除附件失败!",
                                        Constants.TOAST_TYPE.INFO, 1);
                            }
                        }
                    }, false);

        } catch (Exception e) {
            e.printStackTrace();
            showToast(activity, "删除附件失败!",
                    Constants.TOAST_TYPE.INFO, 1);
        }
    }

    /**
     * 删除文件确认
     *
     * @param v
     */
    private void confirmDelete(View v) {
        // The tagged FileInfo names the file in the prompt in lower case; the icon view is passed
        // on so removeAttach can reach its row.
        FileInfo file = (FileInfo) v.getTag();
        this.mTipDialog = new TipDialog(this.getApplicationContext(), 0.8,
                0.35, "您确定要删除该文件(" + file.getFileName().toLowerCase() + ")吗?", null,
                null, new DelClickListener(file, v)).getInstance();
    }

    /**
     * Turns a MailClient person map into id and name strings on a worker thread, then updates the
     * box. A true parameter means main and false means copy; results are 1 or -1 for main, 2 or -2
     * for copy, and 0 after an exception.
     */
    private class InitSelPerson extends AsyncTask<Boolean, Integer, Integer> {
        StringBuffer ids;
        StringBuffer names;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Fresh buffers on each run, so one task's text never joins another's.
            ids = new StringBuffer();
            names = new StringBuffer();
        }

        @Override
        protected Integer doInBackground(Boolean... params) {
            int result = 0;
            boolean bIfHasValue = false;
            try {
                // main
                if (params[0]) {
                    if (!MailClient.mainSendPerSel.isEmpty()) {
                        // 添加用户
                        for (Map.Entry<String, LinkedHashMap<String, Contact>> c
                                : MailClient.mainSendPerSel.entrySet()) {
                            String orgId = c.getKey();
                            for (Map.Entry<String, Contact> cc
                                    : c.getValue().entrySet()) {
                                bIfHasValue = true;
                                // People outside Cache.ORG_ID get an "ACCOUNTUSER_" id and an
                                // organisation-tagged name, e.g. organisation "X" and person "Li"
                                // give "【X】Li".
                                if (!orgId.equals(Cache.ORG_ID)) {
                                    ids.append("ACCOUNTUSER_")
                                            .append(cc.getValue().getDeptId())
                                            .append(",");
                                    names.append("【" + getOrgNameByDeptId(orgId) + "】")
                                            .append(cc.getValue().getDeptName())
                                            .append(",");

                                } else {
                                    ids.append(cc.getValue().getDeptId())
                                            .append(",");
                                    names.append(cc.getValue().getDeptName())
                                            .append(",");
                                }
                            }
                        }
                    }
                    // There is a value only when at least one person was found; otherwise -1 makes
                    // onPostExecute clear the main selection.
                    if (bIfHasValue) {
                        mainSendIds = ids.toString();
                        mainRevicer = names.toString();
                        // The last comma is cut, e.g. "a,b," becomes "a,b".
                        mainSendIds = mainSendIds.substring(0, mainSendIds.lastIndexOf(","));
                        mainRevicer = mainRevicer.substring(0, mainRevicer.lastIndexOf(","));
                        result = 1;
                    } else {
                        result = -1;
                    }
                } else {// copy
                    if (!MailClient.copySendPerSel.isEmpty()) {
                        // 添加用户
                        bIfHasValue = true;
                        for (Map.Entry<String, LinkedHashMap<String, Contact>> c
                                : MailClient.copySendPerSel.entrySet()) {
                            String orgId = c.getKey();
                            for (Map.Entry<String, Contact> cc
                                    : c.getValue().entrySet()) {
                                bIfHasValue = true;
                                if (!orgId.equals(Cache.ORG_ID)) {
                                    ids.append("ACCOUNTUSER_")
                                            .append(cc.getValue().getDeptId())
                                            .append(",");
                                    names.append("【" + getOrgNameByDeptId(orgId) + "】")
                                            .append(cc.getValue().getDeptName())
                                            .append(",");
                                } else {
                                    ids.append(cc.getValue().getDeptId()).append(",");
                                    names.append(cc.getValue().getDeptName()).append(",");
                                }
                            }
                        }
                    }
                    if (bIfHasValue) {
                        copySendIds = ids.toString();
                        copyRevicer = names.toString();
                        copySendIds = copySendIds.substring(0, copySendIds.lastIndexOf(","));
                        copyRevicer = copyRevicer.substring(0, copyRevicer.lastIndexOf(","));
                        result = 2;
                    } else {
                        result = -2;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // Runs on the UI thread. A positive result shows the names and clears any error, a
            // negative result clears that list and its maps, and 0 changes nothing.
            switch (result) {
                case 1:
                    mainSendET.setText(mainRevicer);
                    mainSendET.setError(null);
                    break;
                case -1:
                    mainSendIds = "";
                    mainRevicer = "";
                    MailClient.mainSendUnitSel.clear();
                    MailClient.mainSendPerSel.clear();
                    mainSendET.setText("");
                    break;
                case 2:
                    copySendET.setText(copyRevicer);
                    copySendET.setError(null);
                    break;
                case -2:
                    copySendIds = "";
                    copyRevicer = "";
                    MailClient.copySendUnitSel.clear();
                    MailClient.copySendPerSel.clear();
                    copySendET.setText("");
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Moves originalContent into the WebView HTML after a leading break and empties it, so the
     * edit box starts blank while content keeps the original.
     */
    private void SetContent() {

        conWebView = "<br/>" + originalContent;
        originalContent = "";

        if (StringHelper.isBlank(conWebView)) {
            contentWV.setVisibility(View.GONE);
        } else {// This mail has text!
            // Links to meeting and task pages are removed from the quoted body.
            conWebView = conWebView.replaceAll("<a href='../meeting[^']*'>.*?</a>", "");
            conWebView = conWebView.replaceAll("<a href='../task[^']*'>.*?</a>", "");
            // Relative "../../" paths are prefixed with getOaUrl(), e.g. "../../img/a.png" becomes
            // getOaUrl() + "/../../img/a.png".
            conWebView = conWebView.replaceAll("\\.\\./\\.\\./", getOaUrl() + "/\\.\\./\\.\\./");
            // A zero line height is replaced with 20px so quoted lines do not overlap.
            conWebView = conWebView.replaceAll("style=\"line-height: 0px;\"", "style=\"line-height: 20px;\"");
            conWebView = conWebView.replaceAll("style'line-height: 0px;'", "style='line-height: 20px;'");
            // 表格边框样式
            String contentStyle = "<style type=text/css> table{ border-collapse:collapse;}   th, td{   border: 2px solid ;} </style>";
            conWebView = contentStyle + conWebView;
            // Loaded with a null base URL as UTF-8 HTML.
            contentWV.loadDataWithBaseURL(null, conWebView, "text/html", "UTF-8", null);
            contentWV.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called only after the server confirmed the delete; it removes the row, its separator, the id
     * and the FileInfo.
     */
    private void removeAttach(FileInfo file, View view) {
        try {
            // With a single child only the row is removed below, since there is no separator.
            if (filesLayout.getChildCount() > 1) {
                // The delete icon sits inside the inflated row, so the row is its parent, and p is
                // the row's child index.
                int p = filesLayout.indexOfChild((View) view.getParent());
                // This line removes the separator next to the deleted row. For a later row (p > 0)
                // it takes the child just before p. For the first row (p 0) it takes child 1, the
                // separator after it. Example: children [file, sep, file]; deleting the row at 2
                // removes child 1, then the row itself is removed below.
                filesLayout.removeView(filesLayout.getChildAt(p > 0 ? p - 1 : 1));  //非第一个附件时减一
                pos--;
            }
            if (fileList != null && fileList.size() > 0) {
                // The id and the FileInfo are removed by value, not by position.
                filesIdList.remove(file.getFileId());
                fileList.remove(file);
            }
            // After the last attachment goes, the layout is hidden and objectId is reset, except
            // for types 2 and 5, which keep the source group.
            if (fileList != null && fileList.size() == 0) {
                if (optType != 2 && optType != 5) {
                    objectId = "";
                }
                filesLayout.setVisibility(View.GONE);

            }
            // The row is removed by reference, so removing the separator first does not shift it.
            filesLayout.removeView((View) view.getParent());
            pos--;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
