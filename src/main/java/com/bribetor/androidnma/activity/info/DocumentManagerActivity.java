/*
 * Browses a server-side document store in three tabs, selected by the group value, and lets the
 * user search, open or download files, upload, create folders, and move or delete checked items.
 * Every listing goes through getList, which posts the current id, group and searchTitle and
 * rebuilds dmliArrayList, the list the adapter shows. Folder navigation uses two shared pieces of
 * state that must stay in step: the idOrder stack of folder ids, with the root id "-1" pushed
 * first, and the path label string, which has one segment per folder. changeTitle resets both and
 * loads the root, so it runs at start and on each tab switch. The bottom bar switches between
 * three layouts following moveState: normal, checking items to move or delete, and picking a move
 * target folder.
 */
package com.bribetor.androidnma.activity.info;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bribetor.androidnma.activity.BaseActivity;
import com.bribetor.androidnma.activity.file.FileDownloadActivity;
import com.bribetor.androidnma.activity.file.FileUploadActivity;
import com.bribetor.androidnma.adapter.DocumentManagerAdapter;
import com.bribetor.androidnma.client.DocumentManagerClient;
import com.bribetor.androidnma.client.FileClient;
import com.bribetor.androidnma.domain.DocumentManagerListInfo;
import com.bribetor.components.AsyncHttpclient;
import com.bribetor.components.CustomProgressDialog;
import com.bribetor.util.ConfigurationHelper;
import com.bribetor.util.Constants;
import com.bribetor.zsyl.glb.R;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import org.apache.http.Header;

public class DocumentManagerActivity extends BaseActivity {

    /**
     * Upper bound on the length of a new folder name, checked in the create-folder dialog. A
     * 17-character name is rejected and the toast quotes this value.
     */
    private static int FILE_NAME_LENGTH = 16;
    /**
     * Sent as the group parameter of every list request and switched on by changeTitle. The top
     * tabs set it to "1", "0" or "2", and a successful move or delete sets it back to "1".
     */
    private String group = "1"; // 我的文档1，单位文档0，同事分享2
    /**
     * Label text for the current folder, shown in mPathTv. Entering a folder appends "name/" and
     * pressReturn strips the last segment, so the value keeps a trailing slash, e.g. "/我的文档/A/".
     */
    private String path = ""; // 路径
    /**
     * When non-empty, getList runs as a search: it does not push id onto idOrder or refresh the
     * path label. Back handling clears the search before it leaves any folder.
     */
    private String searchTitle = ""; // 搜索内容
    private RelativeLayout mReturnLl;
    private DocumentManagerClient client = new DocumentManagerClient();

    private EditText mSearchEt;
    private TextView mSearchTv;
    private ImageButton mSearchIb;

    /**
     * Folder id posted by getList. changeTitle sets it to "-1" for the root of the tab, a folder
     * tap sets it to the folder's id, and back navigation and reloads take it from the top of
     * idOrder.
     */
    private String id = "-1"; // 当前位置文件夹标识
    /**
     * Stack of folder ids from the tab root to the current folder. getList pushes an id only if it
     * is not already present, so size 1 means the user is at the root. The top is used as the
     * upload parent, the new-folder parent, and the source and target of a move.
     */
    private Stack<String> idOrder = new Stack<String>();

    private boolean isDisplayLoadding = true;
    /**
     * Raw rows from the last successful list response. The finally block of getList checks its
     * size to decide whether to install the empty view, so a failed request leaves the previous
     * rows in place for that check.
     */
    private List<Map<String, String>> listResult = new ArrayList<Map<String, String>>();
    /**
     * Created on the first successful response from getList or addFolder and reused afterwards.
     * Select-all, reverse and item toggles call it directly, so they assume a list has already
     * loaded.
     */
    private DocumentManagerAdapter adapter;
    /**
     * Backing list for the adapter. Every reload clears and refills this same instance rather than
     * replacing it, so notifyDataSetChanged is enough to show the new rows.
     */
    private ArrayList<DocumentManagerListInfo> dmliArrayList = new ArrayList<DocumentManagerListInfo>();

    private TextView mPathTv; // 路径
    private View mBottomView; // 底部按钮显示栏
    private LinearLayout mBottomLl1; // 原来布局
    private TextView mNewTv; // 底部新建按钮
    private TextView mUploadTv; // 底部上传按钮
    private TextView mMove1Tv; // 底部移动按钮
    private TextView mDelTv1; // 底部删除按钮

    private LinearLayout mBottomLl2; // 移动和删除布局
    private TextView mSelectAllTv; // 全选按钮
    private TextView mSelectReverseTv; // 反选按钮
    private TextView mMoveToTv; // 移动到按钮
    private TextView mCancel1Tv; // 取消点击按钮

    private LinearLayout mBottomLl3; // 移动布局
    private TextView mMove2Tv; // 移动按钮
    private TextView mCancel2Tv; // 取消按钮

    /**
     * Copied onto each item that getList builds, so checkbox mode survives a reload. While it is
     * true, getList also keeps the selection bar visible instead of the normal bar.
     */
    private boolean ifShow = false; // 是否显示checkbox、全选等
    private FileClient fileClient = new FileClient();

    private String moveState = "0"; // 0表示选择需要删除的文件，1表示选择需要移动的文件，2表示选择移动的目标文件夹
    /**
     * Comma-terminated ids of the checked items, e.g. "12,15,". It is sent as the move payload and
     * searched with indexOf so that a selected folder cannot be opened as the move target.
     */
    private String moveParam = ""; // 需要移动的文件id
    private int[] pos; // 移动到结束后标记位标位置
    /**
     * Top of idOrder at the moment move or delete mode is entered. The move confirm compares it
     * with the chosen target.
     */
    private String moveSourceId = ""; // 原文件夹id
    private boolean result = false; // 删除执行结果
    /**
     * Set when a move starts from search results. While it is true, the check that the target
     * differs from the source folder is skipped.
     */
    private boolean ifSearchMove = false; // 是否是搜索结果中移动文档
    /**
     * Set from the top of idOrder when the move is confirmed and posted by moveFile as the
     * destination.
     */
    private String moveTargetId = ""; // 将文档移动到的目标文件夹

    private String newFolderName; // 新建文件夹的名称
    /**
     * Built in init with the "open" entry first and "download" second. openOrDownloadListener
     * looks up the tapped position in this list, so the order matters.
     */
    private List<Map<String, String>> operList = new ArrayList<Map<String, String>>(); // 点击文档出现可以进行的操作
    private Dialog dialog; // 新建文件夹弹窗

    /**
     * Set together with the two fields below when a non-folder row is tapped, then passed to
     * FileDownloadActivity. All three are cleared when that activity returns with either result.
     */
    private String downloadOrOpenId; // 文档id
    private String downloadOrOpenType; // 文档类型
    private String downloadOrOpenName; // 文档名
    /**
     * Request codes let onActivityResult tell an upload return, which reloads the list, from a
     * download or open return, which only clears the remembered file.
     */
    private final int REQUEST_DOCUMENT_UPLOAD = 9342; // 上传文档请求码
    private final int REQUEST_DOCUMENT_DOWNLOAD_OR_OPEN = 7258; // 下载或打开文档请求码

    /**
     * requestWindowFeature must run before setContentView, as Android requires window features to
     * be set before content is added. init binds the views and listeners before changeTitle uses
     * them and starts the first load.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.info_document_manager);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        activity = this;
        init();
        changeTitle();
    }

    /**
     * Sets up tab labels, the upload menu, view references, the open/download menu and the list
     * and search listeners. It makes no network request; changeTitle does that afterwards.
     */
    private void init() {

        // 初始化标题
        initCommonTopOptBar(new String[]{"我的文档", "单位文档", "同事分享"}, null, false, false);
        // On the "SGF" platform the bar is built a second time with a different second-tab label.
        // changeTitle makes the same check so that the path label matches the tab.
        if (ConfigurationHelper.getPropertyByStr("platform.code").equals("SGF")) {
            initCommonTopOptBar(new String[]{"我的文档", "在线法典", "同事分享"}, null, false, false);
        }
        // UPLOAD_MENU_LIST is a shared static list, so this guard keeps the file entry from being
        // appended again each time the activity is created.
        if (!Constants.UPLOAD_MENU_LIST.contains(Constants.UPLOAD_FILE_MAP)) {
            Constants.UPLOAD_MENU_LIST.add(Constants.UPLOAD_FILE_MAP);
        }

        // 初始化控件
        mSearchEt = (EditText) findViewById(R.id.document_search_et);
        mSearchTv = (TextView) findViewById(R.id.document_search_tv);
        mSearchIb = (ImageButton) findViewById(R.id.document_search_clear_ib);

        mBottomView = findViewById(R.id.info_document_manager_bottom);

        mBottomLl1 = (LinearLayout) findViewById(R.id.document_manager_bottom_ll1);
        mNewTv = (TextView) findViewById(R.id.info_document_manager_bottom_right_new_tv);
        mUploadTv = (TextView) findViewById(R.id.info_document_manager_bottom_right_upload_tv);
        mMove1Tv = (TextView) findViewById(R.id.info_document_manager_bottom_right_move_tv);
        mDelTv1 = (TextView) findViewById(R.id.info_document_manager_bottom_right_del_tv);

        mBottomLl2 = (LinearLayout) findViewById(R.id.document_manager_bottom_ll2);
        mSelectAllTv = (TextView) findViewById(R.id.common_bottom_del_all);
        mSelectReverseTv = (TextView) findViewById(R.id.common_bottom_del_reverse);
        mMoveToTv = (TextView) findViewById(R.id.common_bottom_del_del);
        mCancel1Tv = (TextView) findViewById(R.id.common_bottom_del_cancel);

        mBottomLl3 = (LinearLayout) findViewById(R.id.document_manager_bottom_ll3);
        mMove2Tv = (TextView) findViewById(R.id.info_document_manager_bottom_move_move_tv);
        mCancel2Tv = (TextView) findViewById(R.id.info_document_manager_bottom_move_cancel_tv);

        mPathTv = (TextView) findViewById(R.id.info_document_manager_path);
        mReturnLl = (RelativeLayout) findViewById(R.id.document_back_parent);

        // 初始化打开和下载菜单数据
        Map<String, String> map = new HashMap<String, String>();
        map.put("title", "打开");
        map.put("id", "open");
        operList.add(map);
        Map<String, String> map1 = new HashMap<String, String>();
        map1.put("title", "下载");
        map1.put("id", "download");
        operList.add(map1);

        // 初始化列表
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh_listview);
        mListViewNoDataLL = (LinearLayout) findViewById(R.id.listview_nodata);
        // Both pull directions start enabled. The finally block of getList narrows this to
        // pull-from-start when pageNextNum is empty.
        mPullToRefreshListView.setMode(Mode.BOTH); // 设置上拉下拉效果
        ILoadingLayout startLabels = mPullToRefreshListView.getLoadingLayoutProxy(true, false);// 下拉样式
        ILoadingLayout endLabels = mPullToRefreshListView.getLoadingLayoutProxy(false, true);// 上拉样式
        endLabels.setPullLabel("上拉刷新...");
        startLabels.setPullLabel("松手刷新...");
        // 下拉上拉监听事件
        mPullToRefreshListView.setOnRefreshListener(new OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label); // 更新视图标签
                getList();
            }
        });
        // Only toggles the search and clear buttons. tmp holds the text captured in onTextChanged,
        // which runs before afterTextChanged for the same edit, so it reflects the new content.
        mSearchEt.addTextChangedListener(new TextWatcher() {
            CharSequence tmp;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                tmp = s;
            }
            @Override
            public void afterTextChanged(Editable s) {
                if (tmp.length() == 0) {
                    mSearchTv.setVisibility(View.GONE);
                    mSearchIb.setVisibility(View.GONE);
                } else if (mSearchTv.getVisibility() == View.GONE) {
                    mSearchTv.setVisibility(View.VISIBLE);
                    mSearchIb.setVisibility(View.VISIBLE);
                }
            }
        });

        // Starts a search with the trimmed text. A blank entry only shows a toast, and a non-empty
        // search reloads through getList with searchTitle set.
        mSearchTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSearchEt.getText().toString().trim().equals("")) {
                    showToast(activity, "请输入查询内容!", Constants.TOAST_TYPE.INFO, 0);
                } else {
                    // A non-empty list means getList or addFolder has already created the adapter,
                    // so notifyDataSetChanged can run here. Clearing first keeps old rows from
                    // showing while the search request runs.
                    if (dmliArrayList.size() > 0) { // 清空dmliArrayList中的数据
                        dmliArrayList.clear();
                        adapter.notifyDataSetChanged();
                    }
                    searchTitle = mSearchEt.getText().toString().trim();
                    pageNum = "1";
                    getList();
                    // 隐藏软键盘
                    InputMethodManager im = (InputMethodManager) mSearchEt.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    im.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        });
        mSearchIb.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires the watcher, which hides both buttons. searchTitle is
                // not reset here and no reload happens; back handling does that.
                mSearchEt.setText("");
            }
        });
    }

    /**
     * Single click dispatcher for the tabs and bottom-bar buttons. The tab cases change group and
     * call changeTitle, which resets the path, stack and search and loads that tab's root.
     */
    @Override
    public void forClick(View view) {
        switch (view.getId()) {
            // 顶部切换标签
            case R.id.common_top_opt_panel_mid1_tv:
                group = "1";
                changeTitle();
                break;
            case R.id.common_top_opt_panel_mid2_tv:
                group = "0";
                changeTitle();
                break;
            case R.id.common_top_opt_panel_mid3_tv:
                group = "2";
                changeTitle();
                break;
            // 移动或删除时的全选操作
            case R.id.common_bottom_del_all:
                adapter.checkAll();
                adapter.notifyDataSetChanged();
                break;
            // 移动或删除时的反选操作
            case R.id.common_bottom_del_reverse:
                adapter.reverse();
                adapter.notifyDataSetChanged();
                break;
            // 移动或删除时的移动或删除操作
            case R.id.common_bottom_del_del:
                mBottomView.setVisibility(View.VISIBLE);
                boolean ifChecked = false;
                pos = new int[dmliArrayList.size()];
                int i;
                for (i = 0; i < pos.length; i++) {
                    pos[i] = -1;
                }
                int j = 0;
                moveParam = "";
                String param = "";
                String parentIds = "";
                for (i = 0; i < dmliArrayList.size(); i++) {
                    if (dmliArrayList.get(i).getIfChecked()) {
                        ifChecked = true;
                        if (moveState.equals("0")) {
                            pos[j++] = i;
                        }
                        param += dmliArrayList.get(i).getId() + ",";
                        parentIds += dmliArrayList.get(i).getPid() + ",";
                        moveParam = param;
                        if (dmliArrayList.get(i).getExtension().equals("folder")) {
                        }
                    }
                }
                String fileids = param;
                if(parentIds.length()>0){
                    parentIds = parentIds.substring(0,parentIds.length()-1);
                }

                // In delete mode ("0") a confirmation dialog is shown, and its DelFiles listener
                // performs the delete. In move mode ("1") the screen switches to target picking:
                // root path label, the move bar, moveState "2", and the stack popped back to the
                // root.
                if (ifChecked) {
                    if (moveState.equals("0")) {
                        mTipDialog = new TipDialog(activity, 0.8, 0.35,
                                "删除操作将会删除文件夹下的所有内容，您确认要删除选中项吗?", null, null, new DelFiles(parentIds, fileids)).getInstance();
                    } else if (moveState.equals("1")) {
                        path = "/" + "我的文档/";
                        mPathTv.setText(path);
                        mBottomLl1.setVisibility(View.GONE);
                        mBottomLl2.setVisibility(View.GONE);
                        mBottomLl3.setVisibility(View.VISIBLE);
                        moveState = "2";
                        mReturnLl.setVisibility(View.GONE);
                        ifShow = false;
                        // Pops until the top is "-1", the root id pushed first by changeTitle
                        // through getList. At size 1 the stack is already at the root, so the loop
                        // is skipped.
                        if (idOrder.size() != 1) {
                            while (!idOrder.peek().equals("-1")) {
                                idOrder.pop();
                            }
                        }
                        // Leaving a search means the next list is the root folder rather than
                        // results. ifSearchMove records that the move began in a search so the
                        // same-folder check is skipped later.
                        if (!searchTitle.equals("")) {
                            searchTitle = "";
                            mSearchEt.setText("");
                            ifSearchMove = true;
                        }
                        // Uses the root id and calls getList; since "-1" is already on the stack,
                        // getList does not push it again.
                        id = idOrder.peek();
                        getList();
                    }
                } else {
                    if (moveState.equals("0")) {
                        showToast(activity, "请选择要删除的文件夹或文档!", Constants.TOAST_TYPE.INFO, 0);
                    } else if (moveState.equals("1")) {
                        showToast(activity, "请选择要移动的文档!", Constants.TOAST_TYPE.INFO, 0);
                    }
                }
                break;
            // 移动或删除时的取消操作
            case R.id.common_bottom_del_cancel:
                for (DocumentManagerListInfo dmli : dmliArrayList) {
                    dmli.setIfShow(false);
                    dmli.setIfChecked(false);
                }
                mBottomView.setVisibility(View.VISIBLE);
                mBottomLl1.setVisibility(View.VISIBLE);
                mBottomLl2.setVisibility(View.GONE);
                mBottomLl3.setVisibility(View.GONE);
                if (idOrder.size() > 1) {
                    mReturnLl.setVisibility(View.VISIBLE);
                }
                moveState = "0";
                adapter.notifyDataSetChanged();
                ifShow = false;
                break;
            // 返回操作
            case R.id.document_back_parent:
                pressReturn();
                break;
            // 移动操作后的移动操作按钮
            case R.id.info_document_manager_bottom_move_move_tv:
                moveTargetId = idOrder.peek();
                id = moveTargetId;
                if (moveTargetId.equals(moveSourceId) && !ifSearchMove) {
                    showToast(activity, "请选择不同的文件夹进行移动操作!", Constants.TOAST_TYPE.INFO, 0);
                } else {
                    moveTargetId = idOrder.peek();
                    mBottomLl1.setVisibility(View.VISIBLE);
                    mBottomLl2.setVisibility(View.GONE);
                    mBottomLl3.setVisibility(View.GONE);
                    moveFile();
                }
                break;
            // 移动操作后的取消操作按钮
            case R.id.info_document_manager_bottom_move_cancel_tv:
                mBottomView.setVisibility(View.VISIBLE);
                mBottomLl1.setVisibility(View.VISIBLE);
                mBottomLl2.setVisibility(View.GONE);
                mBottomLl3.setVisibility(View.GONE);
                moveState = "0";
                for (DocumentManagerListInfo ddd : dmliArrayList) {
                    ddd.setIfChecked(false);
                    ddd.setIfShow(false);
                }
                adapter.notifyDataSetChanged();
                ifSearchMove = false;
                break;
            // 新建按钮
            case R.id.info_document_manager_bottom_right_new_tv:
                Display d = getWindowManager().getDefaultDisplay();
                final int x = (int) (d.getWidth() * 0.8);
                final int y = (int) (d.getHeight() * 0.4);
                dialog = new Dialog(this, R.style.dialog_bg_transparent);
                View vv = View.inflate(this, R.layout.common_pop_input_dialog, null);
                vv.findViewById(R.id.common_pop_input_dialog_cancel_iv).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                TextView titleTv = (TextView) vv.findViewById(R.id.common_pop_input_dialog_title_tv);
                TextView leftTv = (TextView) vv.findViewById(R.id.common_pop_input_dialog_left_tv);
                TextView rightTv = (TextView) vv.findViewById(R.id.common_pop_input_dialog_right_tv);
                View divideView = vv.findViewById(R.id.common_pop_input_dialog_divide_view);
                final EditText mEditText = (EditText) vv.findViewById(R.id.common_pop_input_dialog_input_et);
                mEditText.setHint("请输入文件夹名称");
                titleTv.setText("新建文件夹");
                leftTv.setText("确定");
                leftTv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Validation order: blank, then longer than FILE_NAME_LENGTH, then the
                        // character pattern. The duplicate check below runs in every case, and
                        // when it matches, its message replaces any earlier one.
                        newFolderName = mEditText.getText().toString().trim();
                        String toastMsg = "";
                        boolean ifSuccess = true;
                        // Pattern of one or more ASCII letters, digits, underscores or characters
                        // in the range U+4E00 to U+9FA5, applied through ifMeetRequire.
                        String[] reg = new String[]{"^[a-zA-Z0-9_\u4E00-\u9FA5]+$"};
                        if (newFolderName.equals("")) {
                            ifSuccess = false;
                            toastMsg = "请输入文件夹名称";
                        } else if (newFolderName.length() > FILE_NAME_LENGTH) {
                            ifSuccess = false;
                            toastMsg = "文件名称不能超过" + FILE_NAME_LENGTH + "个字符";
                        } else if (!ifMeetRequire(newFolderName, reg)) {
                            ifSuccess = false;
                            toastMsg = "文件名称只能包含中文，英文、数字和下划数,";
                        }
                        // Compares the name exactly with folder rows in the currently loaded list
                        // only; files with the same name do not block it.
                        for (DocumentManagerListInfo d : dmliArrayList) {
                            if (d.getExtension().equals("folder")) {
                                if (d.getName().equals(newFolderName)) {
                                    ifSuccess = false;
                                    toastMsg = "已经有存在的文件名，请重新命名！";
                                }
                            }
                        }
                        if (!ifSuccess) {
                            showToast(activity, toastMsg, Constants.TOAST_TYPE.INFO, 0);
                        } else {
                            // The dialog closes only on valid input; invalid input shows a toast
                            // and leaves the dialog open so the name can be corrected.
                            addFolder();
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
            // 上传按钮
            case R.id.info_document_manager_bottom_right_upload_tv:
                // Shows the upload menu anchored to the upload button; clickListener handles the
                // chosen entry.
                mPopupWindow = new PopupWindows(activity, mUploadTv, Constants.UPLOAD_MENU_LIST, clickListener);
                break;
            // 移动按钮
            case R.id.info_document_manager_bottom_right_move_tv:
                if (dmliArrayList.size() > 0) {
                    mReturnLl.setVisibility(View.GONE);
                    mBottomLl1.setVisibility(View.GONE);
                    mBottomLl2.setVisibility(View.VISIBLE);
                    mBottomLl3.setVisibility(View.GONE);
                    mBottomView.setVisibility(View.VISIBLE);
                    mMoveToTv.setText("移动至");
                    mMoveToTv.setTextColor(getResources().getColor(R.color.main_line_select_color));
                    for (DocumentManagerListInfo dmli : dmliArrayList) {
                        dmli.setIfShow(true);
                    }
                    ifShow = true;
                    adapter.notifyDataSetChanged();
                    moveState = "1";
                    moveSourceId = idOrder.peek();
                }
                break;
            // 删除按钮
            case R.id.info_document_manager_bottom_right_del_tv:
                if (dmliArrayList.size() > 0) {
                    mReturnLl.setVisibility(View.GONE);
                    mBottomLl1.setVisibility(View.GONE);
                    mBottomLl2.setVisibility(View.VISIBLE);
                    mBottomLl3.setVisibility(View.GONE);
                    mBottomView.setVisibility(View.VISIBLE);
                    mMoveToTv.setText("删除");
                    mMoveToTv.setTextColor(getResources().getColor(R.color.common_del_red));
                    for (DocumentManagerListInfo dmli : dmliArrayList) {
                        dmli.setIfShow(true);
                    }
                    ifShow = true;
                    adapter.notifyDataSetChanged();
                    moveState = "0";
                    moveSourceId = idOrder.peek();
                }
                break;
            default:
                break;
        }
    }

    // 上传菜单的点击事件
    private AdapterView.OnItemClickListener clickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // 1; 相机 2; 照片墙 3: 本地文件
            int ttype = 0;
            switch (Constants.UPLOAD_MENU_LIST.get(position).get("id")) {
                //拍照上传
                case "ACTION_TAKE_PHOTO":
                    if (permissionUtil.cameraPermissions(false)) {
                        ttype = 1;
                    } else {
                        return;
                    }
                    break;
                // 相册上传
                case "ACTION_PHOTO_WALL":
                    if (permissionUtil.storePermissions(false)) {
                        ttype = 2;
                    } else {
                        return;
                    }
                    break;
                // 手机文件上传
                case "ACTION_LOCAL_FILE":
                    if (permissionUtil.storePermissions(false)) {
                        ttype = 3;
                    } else {
                        return;
                    }
                    break;
                default:
                    break;
            }
            if (mPopupWindow != null) {
                mPopupWindow.dismiss();
            }
            // The upload goes into the folder on top of idOrder with groupId "1". A RESULT_OK
            // return reloads that folder in onActivityResult.
            intent = new Intent(activity, FileUploadActivity.class);
            intent.putExtra("operType",ttype);
            intent.putExtra("uploadType",3);
            intent.putExtra("parent", idOrder.peek());
            intent.putExtra("groupId", "1");
            startActivityForResult(intent, REQUEST_DOCUMENT_UPLOAD);
        }
    };

    // 打开和下载popwindow的点击操作
    private AdapterView.OnItemClickListener openOrDownloadListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            int type = 0;//1:打开；2下载
            switch (operList.get(position).get("id")) {
                //打开
                case "open":
                    type = 1;
                    break;
                // 下载
                case "download":
                    type = 2;
                    break;
                default:
                    break;
            }
            if (mPopupWindow != null) {
                mPopupWindow.dismiss();
            }
            intent = new Intent(DocumentManagerActivity.this,FileDownloadActivity.class);
            intent.putExtra("downloadType",4);
            intent.putExtra("fileId",downloadOrOpenId);
            intent.putExtra("fileType",downloadOrOpenType);
            if(type==1){
                intent.putExtra("isOpen",true);
            }else{
                intent.putExtra("isOpen",false);
            }
            intent.putExtra("fileName",downloadOrOpenName);
            startActivityForResult(intent, REQUEST_DOCUMENT_DOWNLOAD_OR_OPEN);
        }
    };

    // 返回按钮点击事件
    private void pressReturn() {
        if (!searchTitle.equals("")) {
            searchTitle = "";
            mSearchEt.setText("");
            dmliArrayList.clear();
            mPathTv.setText(path);
            if (idOrder.size() == 1) {
                mReturnLl.setVisibility(View.GONE);
            }
            id = idOrder.peek();
            getList();
        } else if (!moveState.equals("1")) {
            // After the pop, size 1 means the parent is the root, so the back button is hidden.
            // Size 0 means the user was already at the root, so the activity closes.
            idOrder.pop();
            if (idOrder.size() == 1) {
                mReturnLl.setVisibility(View.GONE);
            }
            if (idOrder.size() == 0) {
                finish();
            } else {
                id = idOrder.peek();

                dmliArrayList.clear();
                // Drops the last path segment. "/我的文档/A/B/" becomes "/我的文档/A/B" after removing the
                // final slash, then "/我的文档/A/" by cutting after the last remaining slash.
                String tmp = path.substring(0, path.length() - 1);
                tmp = tmp.substring(0, tmp.lastIndexOf("/") + 1);
                path = tmp;
                mPathTv.setText(tmp);
                getList();
            }
        }
    }

    /**
     * Only RESULT_OK and RESULT_CANCELED are handled. An upload reloads the current folder only on
     * OK, while a download or open return clears the remembered file in both cases.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(resultCode == RESULT_OK) {
            if(requestCode==REQUEST_DOCUMENT_UPLOAD){
                dmliArrayList.clear();
                id = idOrder.peek();
                getList();
            }else if(requestCode==REQUEST_DOCUMENT_DOWNLOAD_OR_OPEN){
                downloadOrOpenId = "";
                downloadOrOpenName = "";
                downloadOrOpenType = "";
            }
        }else if(resultCode == RESULT_CANCELED){
            if(requestCode==REQUEST_DOCUMENT_DOWNLOAD_OR_OPEN){
                downloadOrOpenId = "";
                downloadOrOpenName = "";
                downloadOrOpenType = "";
            }
        }
    }

    /**
     * 移动文件操作
     */
    private void moveFile() {
        try {
            AsyncHttpclient.post("/resources/document/document_move",client.moveDocumentParams(moveParam,moveTargetId),new TextHttpResponseHandler() {
                @Override
                public void onStart() {
                    resInfo = null;
                    searchTitle = "";
                    moveState = "0";
                    progressDialog = CustomProgressDialog.show(activity, "", "正在移动，请稍候...");
                }
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    throwable.printStackTrace();
                    showToast(activity,"移动失败！",Constants.TOAST_TYPE.INFO,0);
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                        getList();
                    }
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    try {
                        resInfo = getResult(responseString);
                        if (resInfo != null && resInfo.getSuccess()==0) {
                            // A success value of 0 means the move succeeded; group goes back to
                            // "1" so the reload lists that tab. Otherwise the server message, or a
                            // generic text, is shown.
                            group = "1";
                        } else if (resInfo != null && !TextUtils.isEmpty(resInfo.getMsg())) {
                            msg = resInfo.getMsg();
                            showToast(activity, msg, Constants.TOAST_TYPE.INFO, 0);
                        } else {
                            msg = "移动失败！";
                            showToast(activity, msg, Constants.TOAST_TYPE.INFO, 0);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showToast(activity,"移动失败！",Constants.TOAST_TYPE.INFO,0);
                    } finally {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                            getList();
                        }
                    }
                }
            }, true);
        } catch (Exception e) {
            e.printStackTrace();
            showToast(activity,"移动失败！",Constants.TOAST_TYPE.INFO,0);
            if (progressDialog != null) {
                progressDialog.dismiss();
                getList();
            }
        }
    }

    /**
     * 删除文件操作
     *
     * @param parentIds 所选文件的父级文件夹标识
     * @param fileIds   需要删除的文件集合
     */
    private void delFiles(String parentIds, String fileIds) {
        try {
            AsyncHttpclient.post("/resources/document/document_delete", client.deleteDocumentParams(parentIds,"1", fileIds),
                    new TextHttpResponseHandler() {
                        @Override
                        public void onStart() {
                            msg = "";
                            resInfo = null;
                            progressDialog = CustomProgressDialog.show(activity, "", "正在删除，请稍候...", true);
                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, String responseString) {
                            try {
                                resInfo = getResult(responseString);
                                if (resInfo != null && resInfo.getSuccess()==0) {
                                    result = true;
                                    group = "1";
                                } else if (resInfo != null && !TextUtils.isEmpty(resInfo.getMsg())) {
                                    msg = resInfo.getMsg();
                                    showToast(activity, msg, Constants.TOAST_TYPE.INFO, 0);
                                } else {
                                    msg = "删除失败！";
                                    showToast(activity, msg, Constants.TOAST_TYPE.INFO, 0);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                showToast(activity, msg, Constants.TOAST_TYPE.INFO, 0);
                            } finally {
                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                    // result is reset before changeTitle so that a later failed
                                    // delete cannot reuse a stale true.
                                    if (result) {
                                        result = false;
                                        dmliArrayList.clear();
                                        changeTitle();
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                            throwable.printStackTrace();
                            showToast(activity,"删除失败！",Constants.TOAST_TYPE.INFO,0);
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                        }
                    }, true);
        } catch (Exception e) {
            e.printStackTrace();
            showToast(activity,"删除失败！",Constants.TOAST_TYPE.INFO,0);
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * 创建文件夹操作
     */
    private void addFolder() {
        try {
            AsyncHttpclient.post("/resources/document/document_folder_add", client.addDocumentFolderParam(idOrder.peek(),newFolderName),
                    new TextHttpResponseHandler() {
                        @Override
                        public void onStart() {
                            progressDialog = CustomProgressDialog.show(activity, "", "正在新建文件夹，请稍候...");
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                            throwable.printStackTrace();
                            showToast(activity,"新建文件夹失败!",Constants.TOAST_TYPE.INFO,0);
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, String responseString) {
                            try {
                                resInfo = getResult(responseString);
                                if (resInfo != null && resInfo.getSuccess() == 0) {
                                    List<Map<String, String>> listResult = resInfo.getList("DOCUMENT_LIST");
                                    dmliArrayList.clear();
                                    for (Map<String, String> map : listResult) {
                                        DocumentManagerListInfo dmli = new DocumentManagerListInfo();
                                        dmli.setId(map.get("ID"));
                                        dmli.setPid(map.get("PID"));
                                        dmli.setExtension(map.get("EXTENSION"));
                                        dmli.setName(map.get("NAME"));
                                        dmli.setRealSize("" + map.get("REALSIZE"));
                                        dmli.setUserName(map.get("USERNAME"));
                                        dmli.setIfShow(false);
                                        dmli.setIfChecked(false);
                                        dmliArrayList.add(dmli);
                                    }
                                    // The adapter may still be null if creating a folder is the
                                    // first successful load, so it is built and attached here the
                                    // same way getList does.
                                    if (adapter == null) {
                                        adapter = new DocumentManagerAdapter(DocumentManagerActivity.this, dmliArrayList);
                                        mPullToRefreshListView.setAdapter(adapter);
                                    } else {
                                        adapter.notifyDataSetChanged();
                                    }
                                } else if (resInfo != null) {
                                    showToast(activity, msg, Constants.TOAST_TYPE.INFO, 0);
                                } else {
                                    showToast(activity,"新建文件夹失败!",Constants.TOAST_TYPE.INFO,0);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                showToast(activity,"新建文件夹失败!",Constants.TOAST_TYPE.INFO,0);
                            } finally {
                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                }
                            }
                        }
                    }, true);
        } catch (Exception e) {
            e.printStackTrace();
            showToast(activity,"新建文件夹失败!",Constants.TOAST_TYPE.INFO,0);
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * 获取列表操作
     */
    private void getList() {
        try {
            AsyncHttpclient.post("/resources/document/document_list",client.getDocumentListParam(id,group,searchTitle),new TextHttpResponseHandler() {
                @Override
                public void onStart() {
                    // The stack and path label change only while browsing. indexOf keeps an id
                    // from being pushed twice, so reloading the current folder or returning to a
                    // parent that pressReturn already exposed leaves the stack as it is.
                    if(searchTitle.equals("") && idOrder.indexOf(id) == -1){
                        idOrder.push(id);
                    }
                    if(searchTitle.equals("") ){
                        mPathTv.setText(path);
                    }
                    mListViewNoDataLL.setVisibility(View.GONE);
                    // Dismisses any dialog still open, for example from a move or delete whose
                    // finally block triggered this reload, before showing a new one.
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    progressDialog = CustomProgressDialog.show(activity, "", "正在获取列表,请稍候...", true);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    throwable.printStackTrace();
                    showToast(activity,"获取列表失败!",Constants.TOAST_TYPE.INFO,0);
                    mPullToRefreshListView.onRefreshComplete();
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    try {
                        resInfo = getResult(responseString);
                        // 获取列表
                        if (resInfo != null && resInfo.getSuccess()==0) {
                            listResult = resInfo.getList("DOCUMENT_LIST");
                            // The back button is hidden only when browsing the root; a search or
                            // any subfolder shows it.
                            if (searchTitle.equals("") && idOrder.size() <= 1) {
                                mReturnLl.setVisibility(View.GONE);
                            } else {
                                mReturnLl.setVisibility(View.VISIBLE);
                            }
                            dmliArrayList.clear();
                            for (Map<String, String> map : listResult) {
                                DocumentManagerListInfo dmli = new DocumentManagerListInfo();
                                dmli.setId(map.get("ID"));
                                dmli.setPid(map.get("PID"));
                                dmli.setExtension(map.get("EXTENSION"));
                                dmli.setName(map.get("NAME"));
                                dmli.setRealSize(map.get("REALSIZE").toString());
                                dmli.setUserName(map.get("USERNAME"));
                                // New rows take the current ifShow, so a reload during move or
                                // delete selection keeps checkboxes visible and the selection bar
                                // up.
                                dmli.setIfShow(ifShow);
                                if (ifShow == true) {
                                    mBottomLl2.setVisibility(View.VISIBLE);
                                    mBottomLl1.setVisibility(View.GONE);
                                }
                                dmli.setIfChecked(false);
                                dmliArrayList.add(dmli);
                            }
                            if (adapter == null) {
                                adapter = new DocumentManagerAdapter(DocumentManagerActivity.this, dmliArrayList);
                                mPullToRefreshListView.setAdapter(adapter);
                            } else {
                                adapter.notifyDataSetChanged();
                            }

                            if (searchTitle.equals("")) {
                                ArrayList<DocumentManagerListInfo> tt = new ArrayList<DocumentManagerListInfo>();
                                for (DocumentManagerListInfo d : dmliArrayList) {
                                    tt.add(d);
                                }
                            }
                            // 每项的点击事件
                            mPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                                    DocumentManagerListInfo dmli = dmliArrayList.get(arg2 - 1);
                                    // In checkbox mode a tap only toggles the row's checked flag.
                                    // Otherwise a folder tap navigates into it, and a file tap
                                    // opens the open/download popup.
                                    if (dmli.getIfShow()) {
                                        dmliArrayList.get(arg2 - 1).setIfChecked(
                                                dmli.getIfChecked() ? false : true);
                                        adapter.notifyDataSetChanged();
                                    } else {
                                        if (dmli.getExtension().equals("folder")) {
                                            id = dmli.getId();
                                            // While picking a move target (moveState "2"), a
                                            // folder whose id occurs in moveParam cannot be
                                            // entered. The tap returns after id has been
                                            // reassigned, but before path changes or anything is
                                            // loaded.
                                            if (group.equals("1")) {
                                                if (moveState.equals("2")) {
                                                    if (moveParam.indexOf(id)>=0) {
                                                        showToast(activity, "不能将父级目录移动到它的子级!", Constants.TOAST_TYPE.INFO, 0);
                                                        return;
                                                    }
                                                }
                                            } else if (group.equals("docum_share")) {
                                                if (moveState.equals("2")) {
                                                    if (moveParam.indexOf(id)>=0) {
                                                        showToast(activity, "不能将父级目录移动到它的子级!", Constants.TOAST_TYPE.INFO, 0);
                                                        return;
                                                    }
                                                }
                                            }
                                            // Appends the folder name to the label and loads it;
                                            // getList's onStart pushes the new id and shows the
                                            // updated path.
                                            path = path + dmli.getName() + "/";
                                            searchTitle = "";
                                            dmliArrayList.clear();
                                            adapter.notifyDataSetChanged();
                                            getList();
                                        } else {
                                            // File taps act only in moveState "0". While picking a
                                            // move target they are ignored, and rows with
                                            // extension "onlineFile" only show a toast.
                                            if (moveState.equals("0")) {
                                                if(!dmli.getExtension().equals("onlineFile")){ // 在线文件只能在PC端查看
                                                    downloadOrOpenId = dmli.getId();
                                                    downloadOrOpenType = dmli.getExtension();
                                                    downloadOrOpenName = dmli.getName();
                                                    mPopupWindow = new PopupWindows(activity, mSearchEt, operList, openOrDownloadListener);
                                                }else{
                                                    showToast(activity,"请在PC端查看在线编辑类型的文档！",Constants.TOAST_TYPE.INFO,1);
                                                }
                                            }
                                        }
                                    }
                                }
                            });
                        } else {
                            showToast(activity, msg, Constants.TOAST_TYPE.INFO, 0);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showToast(activity,"获取列表失败!",Constants.TOAST_TYPE.INFO,0);
                    } finally {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        mPullToRefreshListView.onRefreshComplete();
                        // An empty last result installs the no-data view as the list's empty view.
                        // A non-empty result leaves any view installed earlier unchanged.
                        if (listResult.size() < 1) {
                            mPullToRefreshListView.setEmptyView(mListViewNoDataLL);
                        }
                        // Pull-up stays enabled only while pageNextNum is non-empty; otherwise
                        // only pull-down reload remains.
                        if (pageNextNum.equals("")) {
                            mPullToRefreshListView.setMode(Mode.PULL_FROM_START);
                        } else {
                            mPullToRefreshListView.setMode(Mode.BOTH);
                        }
                    }
                }
            }, true);
        } catch (Exception e) {
            e.printStackTrace();
            showToast(activity,"获取列表失败!",Constants.TOAST_TYPE.INFO,0);
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * 修改title
     */
    private void changeTitle() {
        switch (group) {
            case "1":
                path = "/" + "我的文档/";
                mBottomView.setVisibility(View.VISIBLE);
                mBottomLl1.setVisibility(View.VISIBLE);
                mBottomLl2.setVisibility(View.GONE);
                mBottomLl3.setVisibility(View.GONE);
                commonTopOptMid1Tv.setTextColor(getResources().getColor(R.color.main_line_select_color));
                commonTopOptMid1View.setVisibility(View.VISIBLE);
                commonTopOptMid2Tv.setTextColor(getResources().getColor(R.color.black));
                commonTopOptMid2View.setVisibility(View.GONE);
                commonTopOptMid3Tv.setTextColor(getResources().getColor(R.color.black));
                commonTopOptMid3View.setVisibility(View.GONE);
                break;
            case "0":
                // Mirrors the "SGF" tab label chosen in init so the path label matches the tab.
                if (ConfigurationHelper.getPropertyByStr("platform.code").equals("SGF")) {
                    path = "/" + "在线法典/";
                } else {
                    path = "/" + "单位文档/";
                }
                mBottomView.setVisibility(View.GONE);
                commonTopOptMid2Tv.setTextColor(getResources().getColor(R.color.main_line_select_color));
                commonTopOptMid2View.setVisibility(View.VISIBLE);
                commonTopOptMid1Tv.setTextColor(getResources().getColor(R.color.black));
                commonTopOptMid1View.setVisibility(View.GONE);
                commonTopOptMid3Tv.setTextColor(getResources().getColor(R.color.black));
                commonTopOptMid3View.setVisibility(View.GONE);
                break;
            case "2":
                path = "/" + "同事分享/";
                mBottomView.setVisibility(View.GONE);
                commonTopOptMid3Tv.setTextColor(getResources().getColor(R.color.main_line_select_color));
                commonTopOptMid3View.setVisibility(View.VISIBLE);
                commonTopOptMid2Tv.setTextColor(getResources().getColor(R.color.black));
                commonTopOptMid2View.setVisibility(View.GONE);
                commonTopOptMid1Tv.setTextColor(getResources().getColor(R.color.black));
                commonTopOptMid1View.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        searchTitle = "";
        mSearchEt.setText("");
        mPathTv.setText(path);
        id = "-1";
        idOrder.clear();
        getList();
    }

    // 返回或物理键点击事件
    @Override
    public void onBackPressed() {
        if (idOrder.size() > 1 || !searchTitle.equals("")) {
            pressReturn();
        } else {
            super.onBackPressed();
        }
    }

    // 删除确认弹窗内按钮点击事件
    private class DelFiles implements OnClickListener{
        private String parentIds;
        private String fileIds;

        public DelFiles(String parentIds,String fileIds){
            this.parentIds = parentIds;
            this.fileIds = fileIds;
        }

        @Override
        public void onClick(View v) {
            if(mTipDialog!=null){
                mTipDialog.dismiss();
            }
            delFiles(parentIds, fileIds);
        }
    }
}
