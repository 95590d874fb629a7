/*
 * Lets the user pick contacts by walking a department tree read from the local contact database.
 * The picks are kept in the shared Cache.conUnitSel and Cache.conPersonSel maps, which the caller
 * reads after RESULT_OK. init wires the views, then either polls the database until a background
 * sync finishes (runnable posting to handler every second) or starts GetDataAsync to load the
 * top-level unit list. Each drill-down through refreshDataInterface builds a new
 * ConDeptSelAdapter, stores its cursor in allMap and appends a crumb to the path bar mPathLL, so
 * clicking a crumb restores that level from allMap without querying again. hUserPhotoList mirrors
 * the selected people as a horizontal photo strip whose taps remove them again, and in export mode
 * the finish action opens a dialog that exports the selection to the phone's contacts.
 */
package com.bribetor.androidnma.activity.contact;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bribetor.androidnma.activity.BaseActivity;
import com.bribetor.androidnma.activity.mission.ImageChangeInterface;
import com.bribetor.androidnma.adapter.ConDeptSelAdapter;
import com.bribetor.androidnma.adapter.HorizontalListViewAdapter;
import com.bribetor.androidnma.adapter.MineCustomDialogListAdapter;
import com.bribetor.androidnma.client.ContactClient;
import com.bribetor.androidnma.db.ContactDbHelper;
import com.bribetor.androidnma.domain.ConDeptInfo;
import com.bribetor.androidnma.domain.Contact;
import com.bribetor.androidnma.service.ContactService;
import com.bribetor.components.CustomProgressDialog;
import com.bribetor.components.HorizontalListView.HorizontalListView;
import com.bribetor.util.AndroidHelper;
import com.bribetor.util.Cache;
import com.bribetor.util.ConfigurationHelper;
import com.bribetor.util.Constants;
import com.bribetor.util.SharedPreferenceHelper;
import com.bribetor.util.StringHelper;
import com.bribetor.zsyl.glb.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述: 通信录部门选择功能的Activity类.
 */
public class ConDeptSelActivity extends BaseActivity {
    /**
     * Request code for ConViewSelectedActivity; onActivityResult acts only on this code.
     */
    private static final int REQUEST_SELECTED = 8273;
    /**
     * Pages for mViewPager; init adds one page, the inflated path bar.
     */
    private List<View> list = new ArrayList<View>();
    /**
     * Cursor of the level shown last; each new level replaces it, while dataSave keeps earlier
     * cursors reachable through allMap.
     */
    private Cursor mCursor;
    private ViewPager mViewPager;
    private HorizontalScrollView hScrollView;
    private LinearLayout mPathLL;
    private ContactDbHelper mDbHelper;
    private ListView listView;
    private ConDeptSelAdapter deptAdapter;
    private ConDeptInfo deptInfo;
    private Button selectedButton;
    private Button finishButton;
    private String mOrgId;
    /**
     * Level cache keyed first by "" + mOrgType ("1" or "2", since dataSave folds 3 into 2) and
     * then by the crumb tag. The tag is a dept code, an org id, a code plus "x" for an all-persons
     * list, or mOrgType plus "x" for the related-unit root. Crumb clicks read their cursors from
     * here.
     */
    private Map<String, Map<String, ConDeptInfo>> allMap = new HashMap<String, Map<String, ConDeptInfo>>();
    private Map<String, ConDeptInfo> singleMap;
    /**
     * 1 shows the own unit and 2 the related units, and the switch button text follows these
     * values. 3 can also come back from the database helper, and most code folds it into 2 before
     * using it as an allMap key.
     */
    private int mOrgType = 1;
    private View mSearchV;
    private EditText mSearchET;
    private String mOrgName = "";
    /**
     * From the intent; the unit switch button is shown only when this is true and a related org
     * exists.
     */
    private boolean bIfChooseMutiUnit;
    /**
     * When true, GetDataAsync.onPostExecute trims the path bar by org type before adding the new
     * level. queryUnitData clears it so that first trim is skipped, and switchUnitType sets it
     * again.
     */
    private boolean bIfChooseOrgType = true;
    /**
     * Countdown of sync polls. runnable runs about once a second and takes one off, so a
     * client.socketout of 30000 ms allows about 30 polls before the timeout message.
     */
    private int mTotalMinutes = ConfigurationHelper.getPropertyByInt("client.socketout") / 1000;
    private boolean bIfExport;
    private AlertDialog.Builder mBuilder;
    private AlertDialog mDialog;
    private com.bribetor.components.AlertDialog mInDialog;
    /**
     * Guard for the search watcher. Setting it false before a programmatic setText("") makes
     * afterTextChanged skip its work once, after which the flag turns itself back to true.
     */
    private boolean bIfSearch = true;
    private ImageView clearInputIv;
    private ImageButton clearImageButton;
    private RelativeLayout unitRL;
    private TextView mTitleTV;
    private TextView unitShowTextView;
    private ImageButton mClearIV;
    private Button mSearchBTN;
    /**
     * Pager index last set by removeOtherViews.
     */
    private int curState = 0;
    private Button switchButtom;
    private boolean bIflocalunit = true;//判断是否是本地单位
    private HorizontalListViewAdapter hListViewAdapter;
    /**
     * Backing data of the photo strip. Each map has the keys id, orgId, name, img and code, and
     * delPerson and delDeptPersons match on orgId, id and code.
     */
    private List<Map<String, String>> hUserPhotoList= new ArrayList<Map<String,String>>();
    private HorizontalListView horizontalListView; // 横向滑动listview控件
    /**
     * Passed to every ConDeptSelAdapter; read from the "serial" extra with true as the default.
     */
    private boolean isSelectDept = true; // 单选多选标识
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.contact_dept_sel);
        activity = this;
        // Extras are read before init because init and the first load branch on them.
        bIfChooseMutiUnit = getIntent().getBooleanExtra("bIfChooseMutiUnit", false);//是否多选多单位
        bIflocalunit = getIntent().getBooleanExtra("bIflocalunit", true);//是否加载本单位,为false时直接切换至关联单位
        bIfExport = getIntent().getBooleanExtra("export",false);
        isSelectDept = getIntent().getBooleanExtra("serial",true);
        init();
    }

    /**
     * 初始化页面各个控件及事件
     */
    private void init() {
        // Top bar with a right-hand "完成" action, whose handler is set below.
        initCommonTopOptBar(new String[]{"选择人员"}, "完成", true, false);
        // Falls back to the saved NMA_CACHE preferences when the in-memory related-org flag is
        // blank.
        if (StringHelper.isBlank(Cache.IS_HAVE_RELATIVEORG)) {
            Map<String, String> map = SharedPreferenceHelper.getParams(activity, "NMA_CACHE");
            Cache.IS_HAVE_RELATIVEORG = map.get(Constants.IS_HAVE_RELATIVEORG);
        }

        switchButtom = (Button) findViewById(R.id.con_dept_sel_switch_unit);
        switchButtom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles between own unit (1) and related units (2), labels the button with the
                // other target, then reloads the list for the new type.
                if (mOrgType == 2) {
                    mOrgType = 1;
                    switchButtom.setText("切换至关联单位");
                } else {
                    mOrgType = 2;
                    switchButtom.setText("切换至本单位");
                }
                switchUnitType();
            }
        });
        // The button is shown only when the flag reads exactly "true" and more than one unit may
        // be chosen; otherwise it stays hidden.
        if (Cache.IS_HAVE_RELATIVEORG != null && Cache.IS_HAVE_RELATIVEORG.equals("true")) {
            if (bIfChooseMutiUnit) {
                switchButtom.setVisibility(View.VISIBLE);
            } else {
                switchButtom.setVisibility(View.GONE);
            }
        } else {
            switchButtom.setVisibility(View.GONE);
        }
        clearInputIv = (ImageView) findViewById(R.id.common_search_iv);
        clearInputIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSearchET.setText("");
            }
        });
        // Same logic as finishButton. In export mode the selection size is the count of unit
        // entries plus person entries over all orgs; zero shows a hint, otherwise the export
        // dialog opens and finishButton's long click is fired. Outside export mode the caller gets
        // RESULT_OK and reads the caches itself.
        commonTopOptRightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bIfExport) {
                    int size = 0;
                    for (Map.Entry<String, LinkedHashMap<String, Contact>> c : Cache.conUnitSel.entrySet()) {
                        size += c.getValue().size();
                    }
                    for (Map.Entry<String, LinkedHashMap<String, Contact>> c : Cache.conPersonSel.entrySet()) {
                        size += c.getValue().size();
                    }
                    if (size == 0) {
                        showToast(activity, "您还没有选择任何人员!", Constants.TOAST_TYPE.INFO, 0);
                    } else {
                        initCustomDialog(activity);
                        finishButton.performLongClick();
                    }
                } else {
                    setResult(RESULT_OK);
                    activity.finish();
                }
            }
        });
        // A second listener set on commonTopOptBackTv later in init replaces this one.
        commonTopOptBackTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        horizontalListView = (HorizontalListView) findViewById(R.id.horizontallistview);
        hListViewAdapter = new HorizontalListViewAdapter(activity, hUserPhotoList);
        horizontalListView.setAdapter(hListViewAdapter);
        // Tapping a photo first drops the person from the caches, then delPerson removes the strip
        // entry; both look the person up by org id and id.
        horizontalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Map<String, String> map = hUserPhotoList.get(position);
                delPersonByHListphoto(map.get("orgId"), map.get("id"), map.get("code"));
                refreshDataInterface.delPerson(map.get("orgId"),map.get("id"));
            }
        });


        mSearchET = (EditText) findViewById(R.id.common_search_et);
        mSearchET.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int
                    before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int
                    count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Last crumb, or null when the path bar is empty; its text tells whether a
                // search-result crumb is already showing.
                TextView tv = (TextView) mPathLL.getChildAt(mPathLL.getChildCount() - 1);
                if (!TextUtils.isEmpty(s.toString()) && bIfSearch) {
                    // Related units must be browsed down to a department first. Fewer than 5
                    // children means fewer than three named levels (crumb, separator, crumb,
                    // separator, crumb).
                    if (mOrgType == 2 && mPathLL.getChildCount() < 5) {
                        showToast(activity, "请在具体部门下执行搜索操作!", Constants.TOAST_TYPE.INFO, 0);
                        // Removes the last crumb with its separator when more than the root is
                        // present.
                        if (mPathLL.getChildCount() > 1) {
                            removeLastView();
                        }
                        return;
                    }
                    // Searches people matching the text inside the current org only.
                    mCursor = mDbHelper.queryPersonByKey(mOrgId, s.toString());
                    if (mCursor != null) {
                        // Adds one "查询结果" crumb only when a last crumb exists and is not already
                        // the search crumb, so typing more letters does not stack search crumbs.
                        if (!(tv == null || (tv != null && tv.getText().equals("查询结果")))) {
                            addSeperateTextView();
                            addDeptTextView("查询结果", "search");
                        }
                        deptAdapter = new ConDeptSelAdapter(ConDeptSelActivity.this, mCursor, refreshDataInterface, mDbHelper, listView, isSelectDept,mOrgId,new ConNameSelActivity.SearchContentSelI() {
                            @Override
                            public void selectConten() {
                                setEditFocus(mSearchET);
                                mSearchET.selectAll();
                            }
                        });
                        listView.setAdapter(deptAdapter);
                    }
                } else if (bIfSearch) {
                    // Text cleared. If the last crumb is the search crumb, it and its separator
                    // are removed and the crumb before them is clicked, which restores that level
                    // from allMap. Otherwise the root list for the current type is queried again.
                    if (!(tv == null || (tv != null && !tv.getText().equals("查询结果")))) {
                        removeLastView();
                        ((TextView) mPathLL.getChildAt(mPathLL.getChildCount() - 1)).performClick();
                    } else {
                        if (mOrgType == 2) {
                            mCursor = mDbHelper.getOtherUnitData("" + mOrgType);
                        } else {
                            // Re-reads the org type and the unit row so the root list is rebuilt
                            // from the database.
                            mOrgType = mDbHelper.getOrgType(mOrgId);
                            Cursor tmp = mDbHelper.getUnitByOrgId(mOrgId, mOrgType);
                            if (tmp.getCount() > 0) {
                                if (tmp.moveToNext()) {
                                    String org_id = tmp.getString(tmp.getColumnIndex("org_id"));
                                    mOrgName = tmp.getString(tmp.getColumnIndex("org_name"));
                                    mCursor = mDbHelper.queryDataByOrgId(org_id, "", "-1", mOrgName, mOrgType);
                                }
                                tmp.close();
                            } else {
                                // With no unit row the view falls back to the own org as type 1,
                                // while mCursor keeps its previous value.
                                mOrgId = Cache.ORG_ID;
                                mOrgType = 1;
                            }
                        }
                        deptAdapter = new ConDeptSelAdapter(ConDeptSelActivity.this, mCursor, refreshDataInterface, mDbHelper, listView, isSelectDept,mOrgId,new ConNameSelActivity.SearchContentSelI() {
                            @Override
                            public void selectConten() {
                                setEditFocus(mSearchET);
                                mSearchET.selectAll();
                            }
                        });
                        listView.setAdapter(deptAdapter);
                    }
                }
                // Same as setting bIfSearch to true, so a skip requested with false lasts for a
                // single text change.
                bIfSearch = !bIfSearch ? true : bIfSearch;
            }
        });
        // The path bar lives inside the pager's only page; its crumbs are the children of mPathLL.
        View view = View.inflate(activity, R.layout.contact_dept_path, null);
        hScrollView = (HorizontalScrollView) view.findViewById(R.id.con_dept_path_hsv);
        mPathLL = (LinearLayout) view.findViewById(R.id.con_dept_path_inner_ll);
        list.add(view);

        // The helper stays open while the activity lives; onResume reopens it if it is closed.
        mDbHelper = new ContactDbHelper(activity);
        mDbHelper.open();
        // Replaces the earlier back listener, so the top-bar back action clears the selection
        // caches through back().
        commonTopOptBackTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });

        mOrgId = Cache.ORG_ID;
        mViewPager = (ViewPager) findViewById(R.id.con_dept_sel_viewpager);
        mViewPager.setAdapter(new MyAdapter(list));
        // Returning true consumes every touch, so the pager cannot be swiped.
        mViewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        mViewPager.setCurrentItem(0);

        listView = (ListView) findViewById(R.id.list);
        finishButton = (Button) findViewById(R.id.con_dept_sel_finish);
        // Same handling as the top-bar "完成" action.
        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bIfExport) {
                    int size = 0;
                    for (Map.Entry<String, LinkedHashMap<String, Contact>> c : Cache.conUnitSel.entrySet()) {
                        size += c.getValue().size();
                    }
                    for (Map.Entry<String, LinkedHashMap<String, Contact>> c : Cache.conPersonSel.entrySet()) {
                        size += c.getValue().size();
                    }
                    if (size == 0) {
                        showToast(activity, "您还没有选择任何人员!", Constants.TOAST_TYPE.INFO, 0);
                    } else {
                        initCustomDialog(activity);
                        finishButton.performLongClick();
                    }
                } else {
                    setResult(RESULT_OK);
                    activity.finish();
                }
            }
        });
        selectedButton = (Button) findViewById(R.id.con_dept_sel_selected);
        // Opens ConViewSelectedActivity only when at least one unit or person entry is selected;
        // the result comes back under REQUEST_SELECTED.
        selectedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int size = 0;
                for (Map.Entry<String, LinkedHashMap<String, Contact>> c : Cache.conUnitSel.entrySet()) {
                    size += c.getValue().size();
                }
                for (Map.Entry<String, LinkedHashMap<String, Contact>> c : Cache.conPersonSel.entrySet()) {
                    size += c.getValue().size();
                }
                if (size == 0) {
                    showToast(activity, "您还没有选择人员!", Constants.TOAST_TYPE.INFO, 0);
                } else {
                    intent = new Intent(activity, ConViewSelectedActivity.class);
                    startActivityForResult(intent, REQUEST_SELECTED);
                }
            }
        });


        // ifNeedSync gives "" while a sync is pending, "false" after a failed sync and another
        // value otherwise. Pending starts the one-second poll behind a progress dialog. Failed
        // loads the list only when local dept and person rows exist and bIflocalunit is set. Any
        // other value loads the own unit or, when bIflocalunit is false, goes straight to related
        // units.
        String s = mDbHelper.ifNeedSync(mOrgId);
        if (s.equals("")) {
            progressDialog = CustomProgressDialog.show(this, "", "正在同步通讯录,请稍候...", false);
            // postAtTime takes an uptime in milliseconds; 1000 is already past, so the first poll
            // runs as soon as the main loop is free.
            handler.postAtTime(runnable, 1000L);
        } else if (s.equals("false")) {
            showToast(activity, "通讯录同步失败!", Constants.TOAST_TYPE.ALERT, 0);
            if (mDbHelper.bIfHasDeptAndPersonByOrgId(mOrgId) && bIflocalunit) {
                new GetDataAsync().execute("");
            }
        } else {
            if (bIflocalunit) {
                new GetDataAsync().execute("");
            } else {
                mOrgType = 2;
                switchUnitType();
            }
        }
        // Runs last so the strip reflects the selections already in the caches when the activity
        // opens.
        initHorizonPhoto();
    }

    /**
     * 页面返回操作功能
     */
    private void back() {
        // Leaving without finishing discards every pick, so the caches are empty for the next
        // caller.
        Cache.conUnitSel.clear();
        Cache.conPersonSel.clear();
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int
            resultCode, Intent data) {
        // Handles only REQUEST_SELECTED results from the selected-people viewer.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case REQUEST_SELECTED:
                        // In export mode, if selections remain after viewing, the finish button is
                        // registered for a context menu and its long click is fired. With nothing
                        // left, the list is redrawn to match the changed selection.
                        if (bIfExport) {
                            int size = 0;
                            for (Map.Entry<String, LinkedHashMap<String, Contact>> c : Cache.conUnitSel.entrySet()) {
                                size += c.getValue().size();
                            }
                            for (Map.Entry<String, LinkedHashMap<String, Contact>> c : Cache.conPersonSel.entrySet()) {
                                size += c.getValue().size();
                            }
                            if (size != 0) {
                                registerForContextMenu(finishButton);
                                finishButton.performLongClick();
                            } else {
                                deptAdapter.notifyDataSetChanged();
                            }
                        } else {
                            // Outside export mode a confirmed viewer also ends this screen with
                            // RESULT_OK.
                            setResult(RESULT_OK);
                            finish();
                        }
                    default:
                        break;
                }
                break;
            case RESULT_CANCELED:
                switch (requestCode) {
                    case REQUEST_SELECTED:
                        // The viewer may have removed picks, so the list is redrawn; deptAdapter
                        // is null if no level was loaded yet.
                        if (deptAdapter != null) {
                            deptAdapter.notifyDataSetChanged();
                        }
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recreates or reopens the database helper when it is missing or closed.
        if (mDbHelper == null) mDbHelper = new ContactDbHelper(this);
        if (!mDbHelper.bIfDBOpen()) {
            mDbHelper.open();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onDestroy() {
        // Stops the sync poll, so no runnable or message touches the activity after it is
        // destroyed.
        handler.removeCallbacks(runnable);
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        int count = mPathLL.getChildCount();
        // More than two children means at least the root, a separator and one more crumb. If the
        // last crumb is the search crumb, the text is cleared without triggering a search. Then
        // the crumb two positions back, skipping its separator, is clicked: for example, [root, >,
        // A, >, B] clicks A, and removeOtherViews trims the bar to three children.
        if (count > 2) {
            if (((TextView) mPathLL.getChildAt(count - 1)).getText().toString().equals("查询结果")) {
                bIfSearch = false;
                mSearchET.setText("");
            }
            ((TextView) mPathLL.getChildAt(count - 2 - 1)).performClick();
        } else {
            // At the root, back leaves the screen and clears the caches.
            back();
        }
    }
    private ImageChangeInterface imageChangeInterface = new ImageChangeInterface() {
        @Override
        public void changeImage() {
        }
    };

    /**
     * 数据刷新接口
     */
    private ConRefreshDataInterface refreshDataInterface = new ConRefreshDataInterface() {
        // Called by the adapter when a dept is opened. It queries the dept's children for the
        // current type, shows them, caches the cursor under deptCode and appends a crumb tagged
        // with deptCode.
        @Override
        public void refreshData(String orgId, String parDeptId, String deptCode, String deptName) {
            mCursor = mDbHelper.queryDataByOrgId(orgId, deptCode, parDeptId, deptName, mOrgType);
            deptAdapter = new ConDeptSelAdapter(ConDeptSelActivity.this, mCursor, refreshDataInterface, mDbHelper, listView, isSelectDept,mOrgId,new ConNameSelActivity.SearchContentSelI() {
                @Override
                public void selectConten() {
                    setEditFocus(mSearchET);
                    mSearchET.selectAll();
                }
            });
            listView.setAdapter(deptAdapter);
            dataSave(deptCode, parDeptId, deptName, orgId, mCursor);
            addAllView(deptName, deptCode);
        }

        // Shows every person of a dept. The cache key and crumb tag get an "x" suffix so they do
        // not collide with the dept's own entry; for example, "0012" becomes "0012x".
        @Override
        public void queryAllPersons(String orgId, String parDeptCode, String deptName) {
            mCursor = mDbHelper.queryDeptPerson(orgId, parDeptCode);
            deptAdapter = new ConDeptSelAdapter(ConDeptSelActivity.this, mCursor, refreshDataInterface, mDbHelper, listView, isSelectDept,mOrgId,new ConNameSelActivity.SearchContentSelI() {
                @Override
                public void selectConten() {
                    setEditFocus(mSearchET);
                    mSearchET.selectAll();
                }
            });
            listView.setAdapter(deptAdapter);
            dataSave(parDeptCode + "x", "", deptName, orgId, mCursor);
            addAllView(deptName, parDeptCode + "x");
        }

        // Opening a related unit syncs its data first, unless ifNeedSync already reports "true" or
        // the unit's type is 0 or 2. The sync resets the unit's marker, starts ContactService for
        // the org, resets the countdown and polls every second; the handler starts GetDataAsync
        // when the sync ends.
        @Override
        public void queryUnitData(String orgId, String orgName, int orgType) {
            mOrgId = orgId;
            bIfChooseOrgType = false;
            int orgType1 = mDbHelper.getOrgType(orgId);
            if ((!mDbHelper.ifNeedSync(orgId).equals("true"))&&(orgType1 != 0)&&(orgType1 != 2)) {
                mDbHelper.updateTimeStampInUnitAll(orgId,"");//清空相应的标识
                Intent intent = new Intent(ConDeptSelActivity.this, ContactService.class);
                intent.putExtra("org_id", orgId);
                startService(intent);
                progressDialog = CustomProgressDialog.show(ConDeptSelActivity.this, "", "正在同步通讯录,请稍候...", false);
                mTotalMinutes = ConfigurationHelper.getPropertyByInt("client.socketout") / 1000;
                handler.postDelayed(runnable, 1000L);
            } else {
                new GetDataAsync().execute("");
            }

        }

        @Override
        public void addDeptPersons(String orgId, String deptCode) {
            // A code ending in "a" is passed on without that suffix; any other code is passed as
            // is. isUnit is true only when the stripped code equals orgId; for example, orgId
            // "123" with "123a" queries the whole unit "123".
            boolean isUnit = false;
            ContactDbHelper dbHelper = mDbHelper;
            if (!dbHelper.bIfDBOpen()) {
                dbHelper.open();
            }
            if (deptCode.endsWith("a")) {
                if (deptCode.substring(0, deptCode.length() - 1).equals(orgId)) {
                    isUnit = true;
                } else {
                    isUnit = false;
                }
            }
            Cursor cursor = dbHelper.queryPersonsByDeptId(orgId, deptCode.endsWith("a") ? deptCode.substring(0, deptCode.length() - 1) : deptCode, isUnit);
            // Appends one strip entry per returned person, then refreshes the strip once before
            // closing the cursor.
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("id", cursor.getString(cursor.getColumnIndex("id")));
                    map.put("orgId", orgId);
                    map.put("name", cursor.getString(cursor.getColumnIndex("name")));
                    map.put("img", cursor.getString(cursor.getColumnIndex("user_img")));
                    map.put("code", cursor.getString(cursor.getColumnIndex("code")));
                    hUserPhotoList.add(map);
                }
                refreshUserPhoto();
                cursor.close();
            }
        }

        @Override
        public void addPerson(String orgId, String id, String user_img, String name, String deptCode) {
            // Adds one strip entry for a person ticked in the list.
            Map<String, String> map = new HashMap<String, String>();
            map.put("id", id);
            map.put("orgId", orgId);
            map.put("name", name);
            map.put("img", user_img);
            map.put("code", deptCode);
            hUserPhotoList.add(map);
            refreshUserPhoto();
        }

        @Override
        public void delPerson(String orgId, String id) {
            // Removes only the first entry matching both org id and id, after pruning the caches
            // for it; the strip is refreshed even when nothing matched.
            for (int i = 0; i < hUserPhotoList.size(); i++) {
                if (hUserPhotoList.get(i).get("orgId").equals(orgId) && hUserPhotoList.get(i).get("id").equals(id)) {
                    delPerson2RefreshList(orgId, id, hUserPhotoList.get(i).get("code"));
                    hUserPhotoList.remove(i);
                    break;
                }

            }
            refreshUserPhoto();
        }

        @Override
        public void delDeptPersons(int type, String orgId, String deptCode) {
            // For type 3 the code carries a trailing suffix: a 33-character code becomes blank,
            // and any other loses its last character. Every entry of orgId whose code starts with
            // the result is then removed; for example, "0012a" removes codes "0012" and "001203".
            // A blank code removes the org's whole strip.
            if (type ==3) {
                if((deptCode.length()-1) == 32){ //部委无下级部门的判断
                        deptCode = "";
                }else{
                    deptCode = deptCode.substring(0, deptCode.length() - 1); // 去除部门后的a
                }
            }
            // Iterator removal lets entries be deleted during the walk without a
            // ConcurrentModificationException.
            Iterator<Map<String, String>> iterator = hUserPhotoList.iterator();
            while (iterator.hasNext()) {
                Map<String, String> map = iterator.next();
                if ((StringHelper.isNotBlank(deptCode)) && (map.get("orgId").equals(orgId)) && (map.get("code").startsWith(deptCode))) {
                    iterator.remove();
                } else if ((StringHelper.isBlank(deptCode)) && (map.get("orgId").equals(orgId))) {
                    iterator.remove();
                }
            }
            refreshUserPhoto();
        }

        @Override
        public void DeptPerson2Cache() {
            addDeptPerson2Cache();
        }
    };

    //添加数据到缓存
    private void dataSave(String deptCode, String deptParId, String deptName, String orgId, Cursor cursor) {
        // A second save with the same deptCode and type replaces the earlier entry, so the latest
        // cursor wins.
        deptInfo = new ConDeptInfo(deptCode, deptParId, deptName, orgId, cursor);
        // Type 3 is stored under "2", so crumb clicks, which also fold 3 into 2, find it.
        if (mOrgType == 3) {
            mOrgType = 2;
        }
        // Creates the inner map on the first save for a type.
        if (allMap.get("" + mOrgType) == null) {
            singleMap = new HashMap<String, ConDeptInfo>();
            singleMap.put(deptCode, deptInfo);
            allMap.put("" + mOrgType, singleMap);
        } else {
            allMap.get("" + mOrgType).put(deptCode, deptInfo);
        }
    }

    //添加路径导航视图
    private void addAllView(String deptName, String deptCode) {
        // On an empty bar the first call adds the root crumb tagged with mOrgId before the new
        // level, so the bar reads root > level.
        if (mPathLL.getChildCount() <= 0) {
            addDeptTextView(mOrgName, mOrgId);
            mPathLL.setVisibility(View.VISIBLE);
            mViewPager.setVisibility(View.VISIBLE);
        } else {
            mPathLL.setVisibility(View.VISIBLE);
            mViewPager.setVisibility(View.VISIBLE);
        }
        // Earlier crumbs are dimmed, and the new crumb is added in the current colour.
        changePathViewColor();
        addSeperateTextView();
        addDeptTextView(deptName, deptCode);
        // Posted so the scroll runs after the new crumbs are laid out; 800 px pushes the bar
        // toward its right end.
        hScrollView.post(new Runnable() {
            @Override
            public void run() {
                hScrollView.smoothScrollTo(800, 0);
            }
        });
    }

    //路径状态改变
    private void changePathViewColor() {
        // Only children with a tag are recoloured; addDeptTextView tags every crumb, while
        // addSeperateTextView sets no tag.
        for (int i = 0; i < mPathLL.getChildCount(); i++) {
            TextView textView = (TextView) mPathLL.getChildAt(i);
            if (textView.getTag() != null) {
                textView.setTextColor(getResources().getColor(R.color.contact_dept_path_notcur));
            }
        }
    }

    /**
     * Crumb whose tag is the allMap key of its level, or "search" for the search crumb.
     */
    private void addDeptTextView(String deptName, String deptCode) {
        TextView textView = new TextView(activity);
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setText(deptName);
        textView.setTag(deptCode);
        textView.setTextColor(getResources().getColor(R.color.bg_con_dept_path_cur));
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search crumb has no cached level, so clicking it does nothing. Other crumbs
                // rebuild the adapter from their cached cursor and drop every crumb after
                // themselves.
                String code = v.getTag().toString();
                if (mOrgType ==3){
                    mOrgType = 2;
                }
                if (!code.equals("search")) {
                    deptAdapter = new ConDeptSelAdapter(ConDeptSelActivity.this, allMap.get(mOrgType==3?"2":"" + mOrgType).get(code).getCursor(), refreshDataInterface, mDbHelper, listView, isSelectDept,mOrgId,new ConNameSelActivity.SearchContentSelI() {
                        @Override
                        public void selectConten() {
                            setEditFocus(mSearchET);
                            mSearchET.selectAll();
                        }
                    });
                    listView.setAdapter(deptAdapter);
                    removeOtherViews(v);
                }
            }
        });
        mPathLL.addView(textView);
        // After adding, the pager is made visible once the bar is deep enough: more than two
        // children for related units, or more than three for the own unit.
        if (mOrgType == 3) {
            mOrgType = 2;
        }
        if (mOrgType == 2 && mPathLL.getChildCount() > 2) {
            mViewPager.setVisibility(View.VISIBLE);
        } else if (mOrgType == 1 && mPathLL.getChildCount() > 3) {
            mViewPager.setVisibility(View.VISIBLE);
        }
    }

    private void removeOtherViews(View v) {
        // Finds v's index and removes all later children from the end backward; if v is not in the
        // bar, nothing is removed.
        int count = mPathLL.getChildCount();
        boolean bIfExist = false;
        int i;
        for (i = 0; i < count; i++) {
            View vv = mPathLL.getChildAt(i);
            if (vv == v) {
                bIfExist = true;
                break;
            }
        }
        if (bIfExist) {
            if (1 != count) {
                for (int j = count - 1; j > i; j--) //从后面开始，这样可以避免前面的移除到后面新增加的调整到前面来这种情况。
                {
                    mPathLL.removeViewAt(j);
                }
            }
        }
        // With only the root left, the path pager is hidden.
        if (mPathLL.getChildCount() == 1) {
            mViewPager.setVisibility(View.GONE);
        }

        ((TextView) v).setTextColor(getResources().getColor(R.color.bg_con_dept_path_cur));

        // Back at the root of a non-own-unit view with page 1 showing, the search text is cleared
        // without searching and the pager returns to page 0.
        if (mPathLL.getChildCount() == 1 && mViewPager.getCurrentItem() == 1 && mOrgType != 1) {
            bIfSearch = false;
            mSearchET.setText("");
            curState = 0;
            mViewPager.setCurrentItem(curState);
        }
    }

    private void removeAll() {
        mPathLL.removeAllViews();
    }

    private void removeLastView() {
        int count = mPathLL.getChildCount();
        // Removes the last two children, the last crumb and its separator. For example, with 5
        // children, indices 4 and 3 go, leaving 3.
        int j = count - 1 - 2;
        for (int i = count - 1; i > j; i--) //从后面开始，这样可以避免前面的移除到后面新增加的调整到前面来这种情况。
        {
            mPathLL.removeViewAt(i);
        }
        if (mPathLL.getChildCount() == 1) {
            mViewPager.setVisibility(View.GONE);
        }
    }

    /**
     * Own unit clears the bar. Related types keep the first three children (root, separator, first
     * unit), so 7 children lose indices 6 down to 3.
     */
    private void removeViewsByOrgType() {
        switch (mOrgType) {
            case 1:
                removeAll();
                break;
            case 2:
            case 3:
                int count = mPathLL.getChildCount();
                for (int i = count - 1; i > 2; i--) //从后面开始，这样可以避免前面的移除到后面新增加的调整到前面来这种情况。
                {
                    mPathLL.removeViewAt(i);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 导航栏增加  >
     */
    private void addSeperateTextView() {
        TextView textView = (TextView) View.inflate(activity, R.layout.contact_dept_path_arrow, null);
        mPathLL.addView(textView);
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    handler.postDelayed(runnable, 1000);
                    break;
                case 1:
                    if (progressDialog != null) progressDialog.dismiss();
                    showToast(activity, "通讯录同步失败!", Constants.TOAST_TYPE.ALERT, 0);
                    if (mDbHelper.bIfHasDeptAndPersonByOrgId(mOrgId)) {
                        new GetDataAsync().execute("");
                    }
                    break;
                case 2:
                    if (progressDialog != null) progressDialog.dismiss();
                    new GetDataAsync().execute("");
                    break;
                case 3:
                    if (progressDialog != null) progressDialog.dismiss();
                    showToast(activity, "连接超时,通讯录同步失败!", Constants.TOAST_TYPE.ALERT, 0);
                    if (mDbHelper.bIfHasDeptAndPersonByOrgId(mOrgId)) {
                        new GetDataAsync().execute("");
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * One sync poll: makes sure the database is open, reads the sync state and spends one unit of
     * the countdown. The timeout check comes first, so once the countdown is used up the result is
     * 3 whatever the state. A state other than "", "false" or "true" leaves what at its default 0
     * and keeps polling.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            Message msg = new Message();
            if (mDbHelper == null) mDbHelper = new ContactDbHelper(ConDeptSelActivity.this);
            if (!mDbHelper.bIfDBOpen()) {
                mDbHelper.open();
            }
            String s = mDbHelper.ifNeedSync(mOrgId);
            mTotalMinutes--;
            if (mTotalMinutes < 1) {
                msg.what = 3;
            } else if (s.equals("")) {
                msg.what = 0;
            } else if (s.equals("false")) {
                msg.what = 1;
            } else if (s.equals("true")) {
                msg.what = 2;
            }
            handler.sendMessage(msg);
        }
    };

    //导出方式选择对话框
    public void initCustomDialog(Context context) {
        // Item positions 0, 1 and 2 map to the cases below.
        ArrayList<String> list = new ArrayList<String>();
        list.add("覆盖手机联系人");
        list.add("不覆盖已有手机联系人");
        list.add("取消操作");
        ListView view = new ListView(context);
        MineCustomDialogListAdapter adapter = new MineCustomDialogListAdapter(context, list);
        view.setAdapter(adapter);
        view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                switch (arg2) {
                    case 0://覆盖手机联系人
                        // Before exporting, each selected dept entry is passed to
                        // getUserIdAndNameByDeptId with its org id and code; the exporter then
                        // receives Cache.conPersonSel.
                        if (!Cache.conUnitSel.isEmpty()) {
                            for (Map.Entry<String, LinkedHashMap<String, Contact>> c : Cache.conUnitSel.entrySet()) {
                                String orgId = c.getKey();
                                for (Map.Entry<String, Contact> cc : c.getValue().entrySet()) {
                                    getUserIdAndNameByDeptId(orgId, cc.getValue().getDeptCode());
                                }
                            }
                        }
                        // Option 0 builds a confirm dialog whose right button exports with false
                        // as the third argument and then ends the screen with RESULT_CANCELED; the
                        // list dialog closes right away.
                        mInDialog = new com.bribetor.components.AlertDialog(activity);
                                mInDialog.setTitle("提示").setIcon(R.drawable.common_tips).setMsg("覆盖联系人操作将会覆盖手机通讯录中同名的联系人，您确定要进行此操作吗？").setLeftBtnText("取消").setRightBtnText("确定").setLeftBtnListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        mInDialog.dismiss();
                                    }
                                }).setRightBtnListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        new ContactClient().exportBook(ConDeptSelActivity.this, Cache.conPersonSel, false, "UNIT");
                                        showToast(activity, "正在导出,请稍后查看!", Constants.TOAST_TYPE.INFO, 0);
                                        activity.setResult(RESULT_CANCELED);
                                        activity.finish();
                                        mInDialog.dismiss();
                                    }
                                });
                        mDialog.dismiss();
                        break;
                    case 1://不覆盖手机联系人
                        if (!Cache.conUnitSel.isEmpty()) {
                            for (Map.Entry<String, LinkedHashMap<String, Contact>> c : Cache.conUnitSel.entrySet()) {
                                String orgId = c.getKey();
                                for (Map.Entry<String, Contact> cc : c.getValue().entrySet()) {
                                    getUserIdAndNameByDeptId(orgId, cc.getValue().getDeptCode());
                                }
                            }
                        }
                        // Option 1 exports at once with true as the third argument and ends the
                        // screen with RESULT_CANCELED.
                        new ContactClient().exportBook(activity, Cache.conPersonSel, true, "UNIT");
                        showToast(activity, "正在导出,请稍后查看!", Constants.TOAST_TYPE.INFO, 0);
                        activity.setResult(RESULT_CANCELED);
                        activity.finish();
                        mDialog.dismiss();
                        break;
                    case 2:
                        // Cancel only redraws the list and closes the dialog, keeping the
                        // selection.
                        deptAdapter.notifyDataSetChanged();
                        mDialog.dismiss();
                        break;
                }
            }
        });
        // The list view fills the dialog with no padding.
        mBuilder = new AlertDialog.Builder(activity);
        mDialog = mBuilder.create();
        mDialog.setView(view, 0, 0, 0, 0);
        mDialog.show();
    }

    /**
     * Loads the root list of the current unit off the main thread, writing mOrgId, mOrgName,
     * mOrgType and mCursor. onPostExecute turns the result into the adapter, an allMap entry and
     * crumbs.
     */
    private class GetDataAsync extends AsyncTask<String, Integer, Boolean> {
        /**
         * Values of the loaded unit row, read later in onPostExecute.
         */
        String org_id;
        String par_dept_id;
        String org_name;

        @Override
        protected void onPreExecute() {
            // Replaces any open progress dialog, such as the sync one, so only one is shown.
            if (progressDialog != null)
                progressDialog.dismiss();
            progressDialog = CustomProgressDialog.show(activity, "", "正在获取通讯录,请稍候...", true);
        }

        @Override
        protected Boolean doInBackground(String... params) {
            Boolean b;
            try {
                // In related mode the type is read with getOrgTypeHasPID, which can yield 3;
                // otherwise it is read with getOrgType.
                if (mOrgType == 2) {
                    mOrgType = mDbHelper.getOrgTypeHasPID(mOrgId);
                } else {
                    mOrgType = mDbHelper.getOrgType(mOrgId);
                }
                Cursor tmp = mDbHelper.getUnitByOrgId(mOrgId, mOrgType);
                // Only the first unit row is used, and the root level has parent id "-1".
                if (tmp.moveToNext()) {
                    mOrgId = org_id = tmp.getString(tmp.getColumnIndex("org_id"));
                    par_dept_id = "-1";
                    mOrgName = org_name = tmp.getString(tmp.getColumnIndex("org_name"));
                    mCursor = mDbHelper.queryDataByOrgId(org_id, "", "-1", org_name, mOrgType);
                }
                tmp.close();
                // Any exception in the queries reports failure, and onPostExecute then shows the
                // error toast.
                b = true;
            } catch (Exception e) {
                b = false;
            }
            return b;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            try {
                if (result) {
                    // A non-null but empty cursor changes nothing on screen and shows no toast.
                    if (mCursor != null && mCursor.getCount() > 0) {
                        if (bIfChooseOrgType) {
                            removeViewsByOrgType();
                        }
                        dataSave(org_id, par_dept_id, org_name, org_id, mCursor);
                        // Own unit: the bar is cleared, so the first drill-down adds a root crumb
                        // tagged mOrgId, which matches the org_id key just saved.
                        if (mOrgType == 1) {
                            removeAll();
                        } else if (mOrgType == 2) {
                            mOrgType = mDbHelper.getOrgTypeHasPID(mOrgId);
                            if (mOrgType != 3) {
                                removeViewsByOrgType();
                            }
                            mOrgType = 2;
                            addAllView(org_name, org_id);
                        } else {
                            addAllView(org_name, "");
                        }
                        deptAdapter = new ConDeptSelAdapter(ConDeptSelActivity.this, mCursor, refreshDataInterface, mDbHelper, listView, isSelectDept,mOrgId,new ConNameSelActivity.SearchContentSelI() {
                            @Override
                            public void selectConten() {
                                setEditFocus(mSearchET);
                                mSearchET.selectAll();
                            }
                        });
                        listView.setAdapter(deptAdapter);
                    } else if (mCursor == null) {
                        showToast(activity, "获取通讯录数据失败!", Constants.TOAST_TYPE.ALERT, 0);
                    }
                } else {
                    showToast(activity, "获取通讯录数据失败!", Constants.TOAST_TYPE.ALERT, 0);
                }
            } catch (Exception e) {
                e.printStackTrace();
                showToast(activity, "获取通讯录数据失败!", Constants.TOAST_TYPE.ALERT, 1);
            } finally {
                if (progressDialog != null)
                    progressDialog.dismiss();
            }
        }
    }

    //切换单位显示内容
    private void switchUnitType() {
        // Clears the bar and hides the pager, then either restores the own unit's root from allMap
        // or queries the root for the new type. Finally it clears the search text without
        // searching.
        Map<String, ConDeptInfo> map = allMap.get("" + mOrgType);
        removeAll();
        mViewPager.setVisibility(View.GONE);
        Cursor tmp = null;
        bIfChooseOrgType = true;
        // Inside this branch mOrgType is 1, so each ternary picks its own-unit side and the root
        // is looked up by Cache.ORG_ID. Related types always take the query path below.
        if (map != null && mOrgType == 1) {
            if (mOrgType == 1) {
                mOrgId = Cache.ORG_ID;
            }
            mOrgId = map.get(mOrgId).getOrgId();
            addDeptTextView(mOrgType == 1 ? map.get(mOrgId).getDeptName() : "关联单位", mOrgType == 1 ? map.get(mOrgId).getDeptCode() : mOrgType + "x");
            deptAdapter = new ConDeptSelAdapter(ConDeptSelActivity.this, map.get(mOrgType == 1 ? mOrgId : mOrgType + "x").getCursor(), refreshDataInterface, mDbHelper, listView, isSelectDept,mOrgId,new ConNameSelActivity.SearchContentSelI() {
                @Override
                public void selectConten() {
                    setEditFocus(mSearchET);
                    mSearchET.selectAll();
                }
            });
            listView.setAdapter(deptAdapter);
        } else {
            switch (mOrgType) {
                case 1:
                    mOrgId = Cache.ORG_ID;
                    // For the own unit, the first row of the type-1 unit table gives the root
                    // list. With no row, only a toast is shown and mCursor keeps its previous
                    // value.
                    tmp = mDbHelper.getDataFromUnitAll("" + mOrgType);
                    if (tmp.moveToNext()) {
                        String org_id = tmp.getString(tmp.getColumnIndex("org_id"));
                        String dept_code = tmp.getString(tmp.getColumnIndex("org_code"));
                        String dept_name = tmp.getString(tmp.getColumnIndex("org_name"));
                        mCursor = mDbHelper.queryDataByOrgId(org_id, dept_code, "-1", dept_name, mOrgType);
                    } else {
                        showToast(activity, "通讯录获取失败!", Constants.TOAST_TYPE.ALERT, 0);
                    }
                    break;
                case 2:
                case 3:
                    mCursor = mDbHelper.getOtherUnitData("" + mOrgType);
                    break;
                default:
                    break;
            }

            // Only the own-unit query opens tmp.
            if (tmp != null) {
                tmp.close();
            }

            // Sets the root crumb and its allMap key. The own unit uses mOrgName and mOrgId; type
            // 2 uses "关联单位" with key "2x"; type 3 uses mOrgName with key "3x", and dataSave then
            // stores it under "2".
            addDeptTextView(mOrgType == 1 ? mOrgName : mOrgType == 2 ? "关联单位" : mOrgName, mOrgType == 1 ? mOrgId : mOrgType + "x");
            dataSave(mOrgType == 1 ? mOrgId : mOrgType + "x", "-1", mOrgType == 1 ? mOrgName : mOrgType == 2 ? "关联单位" : mOrgName, mOrgType == 1 ? mOrgId : "", mCursor);

            deptAdapter = new ConDeptSelAdapter(ConDeptSelActivity.this, mCursor, refreshDataInterface, mDbHelper, listView, isSelectDept,mOrgId,new ConNameSelActivity.SearchContentSelI() {
                @Override
                public void selectConten() {
                    setEditFocus(mSearchET);
                    mSearchET.selectAll();
                }
            });
            listView.setAdapter(deptAdapter);
        }
        // bIfSearch false keeps the watcher from rebuilding the list when the text is cleared.
        if (mSearchET != null) {
            bIfSearch = false;
            mSearchET.setText("");
        }
    }

    public void setSearchLYState(boolean visible) {
        if (visible) {
            if (mSearchV.getVisibility() == View.GONE) {
                mSearchV.setVisibility(View.VISIBLE);
            }
        } else {
            mSearchV.setVisibility(View.GONE);
        }
    }

    public void btSearchLYState() {
        // Shows the bar and pager only when the bar holds crumbs.
        if (mPathLL.getChildCount() > 0) {
            mPathLL.setVisibility(View.VISIBLE);
            mViewPager.setVisibility(View.VISIBLE);
        }
    }

    //获取屏幕宽度
    public int getScren() {
        // 225 is returned when the display cannot be read.
        int width = 225;
        try {
            Display d = getWindowManager().getDefaultDisplay();
            getWindow().getAttributes();
            width = d.getWidth();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return width;
    }

    /**
     * 刷新横向列表
     */
    private void refreshUserPhoto() {
        // The strip is hidden when nobody is selected.
        if (hUserPhotoList.size() > 0) {
            horizontalListView.setVisibility(View.VISIBLE);
        } else {
            horizontalListView.setVisibility(View.GONE);
        }

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_VERTICAL;
        // Each photo takes 40dp. If the photos fill at least 60% of the screen width, the search
        // box gets 40% of it; otherwise it gets the rest minus 20dp. For example, at 1080 px and 3
        // px per dp, 3 photos take 360 px, under 648, so the box is 1080 − (360 + 60) = 660 px; 6
        // photos take 720 px, so the box is 432 px.
        if ((AndroidHelper.dip2px(this, 40.0F) * hUserPhotoList.size()) >= AndroidHelper.getEqumentWidth(this) * 0.6) {
            lp.width = (int) (AndroidHelper.getEqumentWidth(this) * 0.4);
        } else {
            lp.width = (AndroidHelper.getEqumentWidth(this) - (AndroidHelper.dip2px(this, 40.0F) * hUserPhotoList.size() + AndroidHelper.dip2px(this, 20.0F)));
        }
        mSearchET.setGravity(Gravity.CENTER_VERTICAL);
        mSearchET.setLayoutParams(lp);
        hListViewAdapter.notifyDataSetChanged();
        // Scrolls the strip to the newest photo.
        horizontalListView.setSelection(hListViewAdapter.getCount() - 1);
    }

    /**
     * 删除Hview中的联系人数据
     *
     * @param orgId
     * @param id
     * @param code
     */
    public void delPersonByHListphoto(String orgId, String id, String code) {
        // Drops the person from the org's person map. Then it drops any selected dept entry of
        // that org whose code, without its trailing "a", is contained in the person's code; for
        // example, person code "00120301" with selection "0012a" removes "0012a". Codes are
        // collected from every org but removed only from orgId's map.
        Cache.conPersonSel.get(orgId).remove(id);
        if (Cache.conUnitSel.get(orgId) != null) {
            String codes = "";
            for (Map.Entry<String, LinkedHashMap<String, Contact>> c1 : Cache.conUnitSel.entrySet()) {
                for (Map.Entry<String, Contact> cc : c1.getValue().entrySet()) {
                    String tmp = cc.getValue().getDeptCode();
                    if (tmp.endsWith("a")) {
                        tmp = tmp.substring(0, tmp.length() - 1);
                    }
                    if (code.contains(tmp)) {
                        codes = codes + cc.getValue().getDeptCode() + ",";
                    }
                }
            }
            // Strips the trailing comma before splitting back into codes.
            if (codes.length() > 0) {
                codes = codes.substring(0, codes.length() - 1);
            }
            for (String s : codes.split(",")) {
                Cache.conUnitSel.get(orgId).remove(s);
            }
        }
        // Redraws the list and the strip after the caches changed.
        deptAdapter.notifyDataSetChanged();
        refreshUserPhoto();
    }

    /**
     * 添加部门中的联系人到人选数据中
     */
    private void addDeptPerson2Cache() {
        // Goes through every selected dept entry of every org.
        if (!Cache.conUnitSel.isEmpty()) {
            for (Map.Entry<String, LinkedHashMap<String, Contact>> c : Cache.conUnitSel.entrySet()) {
                String orgId = c.getKey();
                for (Map.Entry<String, Contact> cc : c.getValue().entrySet()) {
                    getUserIdAndNameByDeptId(orgId, cc.getValue().getDeptCode());
                }
            }
        }
    }

    public void delPerson2RefreshList(String orgId, String userId, String depCode) {
        // Same pruning as delPersonByHListphoto, plus it drops the org's whole-unit entry orgId +
        // "a". Refreshing the strip is left to the caller, delPerson.
        Cache.conPersonSel.get(orgId).remove(userId);
        if (Cache.conUnitSel.get(orgId) != null) {
            Cache.conUnitSel.get(orgId).remove(orgId + "a");
            String codes = "";
            for (Map.Entry<String, LinkedHashMap<String, Contact>> c1 : Cache.conUnitSel.entrySet()) {
                for (Map.Entry<String, Contact> cc : c1.getValue().entrySet()) {
                    String tmp = cc.getValue().getDeptCode();
                    if (tmp.endsWith("a")) {
                        tmp = tmp.substring(0, tmp.length() - 1);
                    }
                    if (depCode.contains(tmp)) {
                        codes = codes + cc.getValue().getDeptCode() + ",";
                    }
                }
            }
            if (codes.length() > 0) {
                codes = codes.substring(0, codes.length() - 1);
            }
            for (String s : codes.split(",")) {
                Cache.conUnitSel.get(orgId).remove(s);
            }
        }
        deptAdapter.notifyDataSetChanged();
    }

    /**
     * 初始化横向图像预览（将数据库中所有已经选择人员的都加进来）
     */
    private void initHorizonPhoto() {
        // Rebuilds the strip from scratch. Unit selections are expanded first, so the person map
        // is read after those calls.
        mDbHelper = new ContactDbHelper(activity);
        mDbHelper.open();
        hUserPhotoList.clear();
        if (!Cache.conUnitSel.isEmpty()) {
            for (Map.Entry<String, LinkedHashMap<String, Contact>> c : Cache.conUnitSel.entrySet()) {
                String orgId = c.getKey();
                for (Map.Entry<String, Contact> cc : c.getValue().entrySet()) {
                    getUserIdAndNameByDeptId(orgId, cc.getValue().getDeptCode());
                }
            }
        }
        StringBuilder sb = new StringBuilder("");
        if (!Cache.conPersonSel.isEmpty()) {
            for (Map.Entry<String, LinkedHashMap<String, Contact>> c : Cache.conPersonSel.entrySet()) {
                for (Map.Entry<String, Contact> cc : c.getValue().entrySet()) {
                    // Builds a quoted, comma-separated list from each contact's getDeptId for the
                    // query; for example, values 11 and 12 give "'11','12'".
                    sb.append("'").append(cc.getValue().getDeptId()).append("'").append(",");
                }
            }
        }
        String ids = sb.toString();
        if (ids.length() > 0) {
            ids = ids.substring(0, ids.length() - 1);
        }
        Cursor cursor = mDbHelper.getSelectedUserInfoByIds(ids);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                Map<String, String> map = new HashMap<String, String>();
                // The columns here (user_id, user_name, dept_code) differ from those in
                // addDeptPersons but fill the same map keys.
                map.put("id", cursor.getString(cursor.getColumnIndex("user_id")));
                map.put("orgId", cursor.getString(cursor.getColumnIndex("org_id")));
                map.put("name", cursor.getString(cursor.getColumnIndex("user_name")));
                map.put("img", cursor.getString(cursor.getColumnIndex("user_img")));
                map.put("code", cursor.getString(cursor.getColumnIndex("dept_code")));
                hUserPhotoList.add(map);
            }
            refreshUserPhoto();
            cursor.close();
        }
    }

    /**
     * 设置 输入框获得焦点
     *
     * @param editText
     */
    private void setEditFocus(EditText editText) {
        // Enabling focus in touch mode lets requestFocus succeed on a touch screen; the adapter
        // callback then selects all of the text.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
    }

    /**
     * Pager adapter over a fixed list of views. Each view is its own key object, so
     * isViewFromObject is an identity check.
     */
    private class MyAdapter extends PagerAdapter {
        private List<View> mList;
        public MyAdapter(List<View> list) {
            mList = list;
        }
        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        /**
         * Removes the page view from the container when the pager drops it.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewGroup) container).removeView(mList.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Adds the page view at index 0 of the container and returns the view itself as the
            // key.
            container.addView(mList.get(position), 0);
            View view = mList.get(position);
            return mList.get(position);
        }

    }
}
