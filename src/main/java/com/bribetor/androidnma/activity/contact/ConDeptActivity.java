/*
 * Shows a contact directory browsed by unit and department: the list shows one level at a time, a
 * horizontal breadcrumb bar (mPathLL, inside a one-page ViewPager) records the path, and a search
 * box looks up persons. onCreate either starts GetDataAsync or, when local data still needs
 * syncing, polls the database once per second through runnable and handler until the sync
 * succeeds, fails or the poll budget runs out. Drilling down comes back from the adapter through
 * refreshDataInterface, which queries the next level, caches its cursor in mAllMap via dataSave
 * and appends a breadcrumb. Clicking a breadcrumb reuses the cached cursor and trims later crumbs.
 * mOrgType picks the cache bucket and the trimming rule, and several methods rewrite it as they
 * run.
 */
package com.bribetor.androidnma.activity.contact;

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
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bribetor.androidnma.activity.BaseActivity;
import com.bribetor.androidnma.adapter.ConDeptAdapter;
import com.bribetor.androidnma.db.ContactDbHelper;
import com.bribetor.androidnma.domain.ConDeptInfo;
import com.bribetor.androidnma.service.ContactService;
import com.bribetor.components.CustomProgressDialog;
import com.bribetor.util.Cache;
import com.bribetor.util.ConfigurationHelper;
import com.bribetor.util.Constants;
import com.bribetor.zsyl.glb.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能：通讯录部门界面。
 */
public class ConDeptActivity extends BaseActivity {

    private ImageButton mClearIV;
    private List<View> mViewList = new ArrayList<View>();
    private ViewPager mViewPager;
    private EditText mSearchET;
    private ConDeptAdapter mDeptAdapter;// 数据适配器
    private Cursor mCursor;// 游标
    private HorizontalScrollView mHorizontalSV;
    private LinearLayout mPathLL;
    private ContactDbHelper mDbHelper;
    private ConDeptInfo mDeptInfo;
    private View mSearchV;
    /**
     * Starts as Cache.ORG_ID; queryUnitData replaces it with the chosen unit, and GetDataAsync
     * resets it to Cache.ORG_ID when that unit has no row in the unit table.
     */
    private String mOrgId;// 用户所在的单位ID
    /**
     * Takes the values 1, 2 and 3 in this class; dataSave and asyncContact fold 3 into 2, so 3
     * never becomes a key of mAllMap.
     */
    private int mOrgType = 1;// 单位类型
    private String mOrgName = "";// 组织名称
    private Map<String, ConDeptInfo> mSingleMap;
    /**
     * Poll budget for runnable: it loses one per poll, and a poll runs about once a second. For
     * example a property of 30000 gives 30 polls before message 3 reports a timeout. queryUnitData
     * and asyncContact reset it before each new sync.
     */
    private int mTotalMinutes = ConfigurationHelper.getPropertyByInt("client.socketout")/1000;
    /**
     * When true, GetDataAsync.onPostExecute trims the breadcrumbs for the current org type before
     * saving. queryUnitData sets it false and switchUnitType sets it back to true.
     */
    private boolean bIfChooseOrgType = true;// 标记切换单位类型还是其他
    /**
     * Cursor cache: the outer key is mOrgType as a string ("1" or "2"), the inner key is the
     * breadcrumb tag given to dataSave. addDeptTextView's click reads it back with the same two
     * keys, so a crumb only works if its tag was saved under the org type current at click time.
     */
    private Map<String,Map<String,ConDeptInfo>> mAllMap = new HashMap<String,Map<String,ConDeptInfo>>();
    private boolean mBifAsync = false;//标记是否同步操作
    /**
     * Written by onScroll only.
     */
    private int mFirstCount = 0;
    private int mVisibleCount = 0;
    /**
     * Adapter option for normal browsing; the shown code never changes it, unlike opt below.
     */
    private int mOpt = 6;// 初始化菜单
    /**
     * Controls whether a non-empty search text runs a query. The text watcher's last line puts it
     * back to true after every change.
     */
    private boolean bIfSearch = true;// 标记是否按人名查询
    /**
     * Adapter option used by the search result and by the cached type-1 view; combineUnit switches
     * it to 7.
     */
    private int opt = 6;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_dept);
        activity = this;
        mOrgId = Cache.ORG_ID;
        mClearIV = (ImageButton)findViewById(R.id.contact_search_clear_ib);
        mSearchV = findViewById(R.id.contact_search_v);
        mSearchET = (EditText)findViewById(R.id.contact_search_et);
        mSearchET.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                    int arg3) {
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                    int arg3) {
            }

            @Override
            public void afterTextChanged(Editable edit) {

                // Last breadcrumb, or null when the bar is empty; it tells whether a search-result
                // crumb is already shown.
                TextView tv = (TextView)mPathLL.getChildAt(mPathLL.getChildCount()-1);
                if(!TextUtils.isEmpty(edit.toString())&&bIfSearch){
                    mCursor = mDbHelper.queryPersonByKey(mOrgId, edit.toString());
                    if(mCursor!=null){
                        // Adds the "查询结果" crumb only once, so typing more letters replaces the
                        // list without stacking crumbs.
                        if(tv!=null&&!tv.getText().equals("查询结果")){
                            addSeperateTextView();//添加分割栏
                            addDeptTextView("查询结果","search");
                        }
                        // Search results use opt, not mOpt, so after combineUnit they get option
                        // 7.
                        mDeptAdapter = new ConDeptAdapter(activity.getParent(),mCursor,refreshDataInterface,mOrgId,listView,getScren(),opt,permissionUtil);
                        listView.setAdapter(mDeptAdapter);
                        listView.setOnScrollListener(scrollListener);
                    }
                }else{
                    // Empty text with a search crumb at the end: removeLastView drops the
                    // separator and crumb, then clicking the new last crumb reloads that level's
                    // cached cursor.
                    if(mPathLL.getChildCount()>0){
                        if(tv.getText().equals("查询结果")){
                            removeLastView();
                            ((TextView)mPathLL.getChildAt(mPathLL.getChildCount()-1)).performClick();
                        }
                    }else{
                        mOrgType = mDbHelper.getOrgType(mOrgId);
                        Cursor tmp = mDbHelper.getUnitByOrgId(mOrgId, mOrgType);
                        if(tmp.getCount()>0){
                            if(tmp.moveToNext()){
                                String org_id = tmp.getString(tmp.getColumnIndex("org_id"));
                                mOrgName = tmp.getString(tmp.getColumnIndex("org_name"));
                                mCursor = mDbHelper.queryDataByOrgId(org_id,"","-1",mOrgName,mOrgType);
                            }
                            tmp.close();
                        }else{
                            mOrgId = Cache.ORG_ID;
                            mOrgType = 1;
                        }
                        mDeptAdapter = new ConDeptAdapter(ConDeptActivity.this.activity.getParent(), mCursor, refreshDataInterface, mOrgId, listView, getScren(),opt,permissionUtil);
                        listView.setAdapter(mDeptAdapter);
                        listView.setOnScrollListener(scrollListener);
                    }
                }
                // Whatever bIfSearch was, it is true after each change. So a false set just before
                // a programmatic setText lasts for that one change only.
                bIfSearch = bIfSearch?bIfSearch:true ;

            }
        });

        mClearIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires the watcher above, which restores the unfiltered list.
                mSearchET.setText("");
            }
        });
        // The breadcrumb bar is inflated separately and becomes the pager's only page.
        View view = View.inflate(activity, R.layout.contact_dept_path, null);
        mHorizontalSV = (HorizontalScrollView) view.findViewById(R.id.con_dept_path_hsv);
        mPathLL = (LinearLayout) view.findViewById(R.id.con_dept_path_inner_ll);
        mViewList.add(view);
        listView = (ListView)findViewById(android.R.id.list);
        mDbHelper = new ContactDbHelper(activity);
        if(!mDbHelper.bIfDBOpen()){
            mDbHelper.open();
        }
        mViewPager = (ViewPager) findViewById(R.id.con_fragment_dept_viewpager);
        mViewPager.setAdapter(new MyAdapter(mViewList));
        mViewPager.setCurrentItem(0);
        // Consumes every touch, so the single-page pager cannot be swiped or dragged.
        mViewPager.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                return true;
            }
        });

        // ifNeedSync returns "" while no finished sync exists, "false" after a failed sync and
        // "true" after a successful one (see runnable). On failure the old local data is still
        // shown if the unit has departments and persons.
        String s = mDbHelper.ifNeedSync(mOrgId);
        if(s.equals("")){//如果通讯录数据不存在
            progressDialog = CustomProgressDialog.show(activity.getParent(),"", "正在同步通讯录,请稍候...", false);
            // Schedules the first poll of runnable; later polls come from message 0 below.
            handler.postAtTime(runnable, 1000);
        }else if(s.equals("false")) {//如果同步失败
            showToast(activity,"获取通讯录同步失败!", Constants.TOAST_TYPE.ALERT,1);
            if(mDbHelper.bIfHasDeptAndPersonByOrgId(mOrgId)){
                new GetDataAsync().execute("");
            }
        }else{
            new GetDataAsync().execute("");
        }
    }

    /**
     *Handler
     */
    private Handler handler = new Handler() {
        // 接收到消息后处理
        @Override
        public void handleMessage(Message msg) {
            // Message codes come from runnable: 0 still syncing, 1 sync failed, 2 sync done, 3
            // poll budget used up. Codes 1 and 3 still load local data when some exists.
            switch (msg.what) {
            case 0:
                // Each poll that finds the sync unfinished schedules exactly one more poll, so
                // polling stops as soon as another code is sent.
                handler.postDelayed(runnable, 1 * 1000);// 每秒执行
                break;
            case 1: // 通讯录同步失败则关闭提示
                if(progressDialog!=null)
                    progressDialog.dismiss();
                showToast(activity,"通讯录同步失败!", Constants.TOAST_TYPE.ALERT,0);
                if(mDbHelper.bIfHasDeptAndPersonByOrgId(mOrgId)){
                    new GetDataAsync().execute("");
                }
                break;
            case 2:// 通讯录同步成功
                if(progressDialog!=null)
                    progressDialog.dismiss();
                new GetDataAsync().execute("");
                break;
            case 3://如果超时则调用
                if(progressDialog!=null)
                    progressDialog.dismiss();
                showToast(activity,"连接超时,通讯录同步失败!", Constants.TOAST_TYPE.ALERT,0);
                if(mDbHelper.bIfHasDeptAndPersonByOrgId(mOrgId)){
                    new GetDataAsync().execute("");
                }
                break;
            default:
                break;
            }

        }
    };

    /**
     * 检查数据是否同步
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // A new Message has what 0, so any ifNeedSync result other than "", "false" or "true"
            // also keeps polling.
            Message msg = new Message();
            if(mDbHelper==null){
                mDbHelper = new ContactDbHelper(activity);
            }
            if(!mDbHelper.bIfDBOpen()){
                mDbHelper.open();
            }
            String s = mDbHelper.ifNeedSync(mOrgId);
            // The budget is checked before the sync state, so once it reaches zero a timeout (3)
            // is sent even if the sync has just finished.
            --mTotalMinutes;
            if(mTotalMinutes<1){
                msg.what = 3;
            }else{
                if (s.equals("")) {// 如果尚未同步完成
                    msg.what = 0;
                }else if (s.equals("false")) {// 如果同步失败
                    msg.what = 1;
                } else if (s.equals("true")) {// 如果成功
                    msg.what = 2;
                }
            }

            handler.sendMessage(msg);
        }
    };

    /**
     * 监听器
     */
    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView v, int scrollState) {
            // State 0 is SCROLL_STATE_IDLE and 1 is SCROLL_STATE_TOUCH_SCROLL; the adapter is told
            // when a fling ends and when a drag starts.
            if(scrollState == 0){
                mDeptAdapter.setFirstLoad(true);
                mDeptAdapter.setBIfClickFalse();
            }

            if(mDeptAdapter.isFirstLoad()&&scrollState==1){
                mDeptAdapter.setFirstLoad(false);
            }

            mDeptAdapter.setScrollState(scrollState);

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                int visibleItemCount,int totalItemCount) {
            mFirstCount = firstVisibleItem;
            mVisibleCount = visibleItemCount;
        }

    };

    /**
     * 刷新数据接口
     */
    private ConRefreshDataInterface refreshDataInterface = new ConRefreshDataInterface() {
        @Override
        protected Object clone() throws CloneNotSupportedException {
            return super.clone();
        }
        @Override
        public void refreshData(String dept_Id,String par_dept_id,String dept_code,String dept_name) {
            // Type 2 (linked units) is resolved again from the department id, because its real
            // type depends on the parent chain.
            if(mOrgType==2){
                mOrgType = mDbHelper.getOrgTypeHasPID(dept_Id);
            }
            mCursor = mDbHelper.queryDataByOrgId(dept_Id,dept_code,par_dept_id,dept_name,mOrgType);
            mDeptAdapter = new ConDeptAdapter(activity.getParent(),mCursor,refreshDataInterface,mOrgId,listView,getScren(),mOpt,permissionUtil);
            listView.setAdapter(mDeptAdapter);
            listView.setOnScrollListener(scrollListener);
            // The cursor is cached under dept_code and the new crumb gets the same tag, so
            // clicking the crumb later finds it in mAllMap.
            dataSave(dept_code,par_dept_id,dept_name,dept_Id,mCursor);
            addAllView(dept_name,dept_code);

        }

        @Override
        public void addDeptPersons(String orgId,String deptCode) {

        }

        @Override
        public void addPerson(String orgId, String id,String user_img, String name,String deptCode) {

        }

        @Override
        public void delPerson(String orgId, String id) {

        }

        @Override
        public void delDeptPersons(int type,String orgId, String deptCode) {


        }

        @Override
        public void DeptPerson2Cache() {

        }

        @Override
        public void queryAllPersons(String orgId, String id,String dept_name) {
            mCursor = mDbHelper.queryDeptPerson(orgId,id);
            mDeptAdapter = new ConDeptAdapter(activity.getParent(),mCursor,refreshDataInterface,mOrgId,listView,getScren(),mOpt,permissionUtil);
            listView.setAdapter(mDeptAdapter);
            listView.setOnScrollListener(scrollListener);
            // Person lists use the department id plus "x" as key and tag, for example id "12"
            // gives "12x", so they can sit beside the department's own entry.
            dataSave(id+"x","",dept_name,orgId,mCursor);
            addAllView(dept_name,id+"x");

        }

        // Selecting a unit: it is synced first unless its data is already marked "true" or its
        // type is 0 or 2; otherwise it is loaded right away.
        @Override
        public void queryUnitData(String dept_id,String dept_name,int orgType) {
            mOrgId = dept_id;
            bIfChooseOrgType = false;
            int orgType1 = 0;
            orgType1 = mDbHelper.getOrgType(mOrgId);
            if(!mDbHelper.ifNeedSync(mOrgId).equals("true")&&
                    (orgType1!=0)&&
                    (orgType1!=2)){
                // The stored timestamp is cleared first, so ifNeedSync reports "" until
                // ContactService finishes, and the poll loop waits for that.
                mDbHelper.updateTimeStampInUnitAll(mOrgId,"");//清空相应的标识
                Intent intent = new Intent(activity,ContactService.class);
                intent.putExtra("org_id", mOrgId);
                activity.startService(intent);
                progressDialog = CustomProgressDialog.show(activity.getParent(),"", "正在同步通讯录,请稍候...", false);
                mTotalMinutes = ConfigurationHelper.getPropertyByInt("client.socketout")/1000;
                handler.postDelayed(runnable, 1 * 1000);
            }else{
                new GetDataAsync().execute("");
            }

        }
    };

    /**
     * Loads the top level of mOrgId: the database work runs in doInBackground, and onPostExecute
     * rebuilds the breadcrumbs and the list on the UI thread. The fields below carry the unit row
     * found in the background over to onPostExecute.
     */
    private class GetDataAsync extends AsyncTask<String, Integer, Boolean> {
        /**
         * Set when mOrgId has no unit row, which onPostExecute treats as a deleted unit.
         */
        boolean bIfDelete = false;
        String org_id;
        String org_name;
        String par_dept_id;
        @Override
        protected void onPreExecute() {
            progressDialog = CustomProgressDialog.show(activity.getParent(),"", "正在获取通讯录,请稍候...", true);
        }

        @Override
        protected Boolean doInBackground(String... params) {
            boolean b ;
            try{
                // Same type rule as refreshData: type 2 is resolved through the parent chain,
                // other types from the unit id.
                if(mOrgType == 2){
                    mOrgType = mDbHelper.getOrgTypeHasPID(mOrgId);
                }else{
                    mOrgType = mDbHelper.getOrgType(mOrgId);
                }
                Cursor tmp = mDbHelper.getUnitByOrgId(mOrgId, mOrgType);//从另一数据表获取数据
                if(tmp.getCount()>0){
                    if(tmp.moveToNext()){
                        org_id = tmp.getString(tmp.getColumnIndex("org_id"));
                        org_name = tmp.getString(tmp.getColumnIndex("org_name"));
                        // The top level of a unit is the one whose parent department is "-1".
                        par_dept_id = "-1";//必须是-1
                        mOrgName = org_name;
                        mCursor = mDbHelper.queryDataByOrgId(org_id,"","-1",org_name,mOrgType);
                    }
                    tmp.close();
                }else{
                    // No unit row: fall back to the user's own unit as type 1; onPostExecute then
                    // calls switchUnitType.
                    mOrgId = Cache.ORG_ID;
                    mOrgType = 1;
                    bIfDelete = true;
                }
                b = true;
            }catch(Exception e){
                e.printStackTrace();
                b = false;
                return b;
            }
            return b;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            try{
                if(result){
                    // A successful query with no rows changes nothing and shows no toast; only the
                    // dialog is closed.
                    if (mCursor != null && mCursor.getCount() > 0) {
                        if(!bIfDelete){//如果不是删除情况走此分支
                            if(bIfChooseOrgType){
                                removeViewsByOrgType();
                            }
                            dataSave(org_id,par_dept_id,org_name,org_id,mCursor);

                            // For type 1 the path is cleared after saving, so a type-1 top level
                            // shows no breadcrumbs.
                            if(mOrgType==1){
                                removeViewsByOrgType();
                            }
                            if(mOrgType!=1){
                                if(mOrgType==2){
                                    // The type is resolved only to choose whether to trim; it is
                                    // set back to 2 before the crumbs are added, so the cache
                                    // bucket stays "2".
                                    mOrgType = mDbHelper.getOrgTypeHasPID(mOrgId);
                                    if(mOrgType == 3&&mBifAsync){
                                        removeViewsByOrgType();
                                        mBifAsync = false;
                                    }
                                    mOrgType = 2;
                                    // Any crumb already tagged with this unit id causes a two-view
                                    // trim, so reloading the same unit does not leave a duplicate
                                    // crumb.
                                    for(int i = 0;i<mPathLL.getChildCount();i++){
                                        if(mPathLL.getChildAt(i).getTag()!=null){
                                            if(mPathLL.getChildAt(i).getTag().equals(mOrgId)){
                                                removeViewsByOrgType();
                                            }
                                        }
                                    }

                                    addAllView(org_name,org_id);
                                }else{
                                    addAllView(org_name,"");
                                }
                            }
                            mDeptAdapter = new ConDeptAdapter(activity.getParent(),mCursor,refreshDataInterface,mOrgId,listView,getScren(),mOpt,permissionUtil);
                            // Set after addAllView, so the finished load always ends with the
                            // pager hidden and the search area shown.
                            mViewPager.setVisibility(View.GONE);
                            mSearchV.setVisibility(View.VISIBLE);
                            listView.setAdapter(mDeptAdapter);
                            listView.setOnScrollListener(scrollListener);
                        }else{//删除了转到默认视图
                            org_id = Cache.ORG_ID;
                            switchUnitType();
                            showToast(activity,"您所同步的单位已经被管理员删除!", Constants.TOAST_TYPE.ALERT,1);
                        }
                    }else if(mCursor==null){
                        showToast(activity,"获取通讯录数据失败!", Constants.TOAST_TYPE.ALERT,1);
                    }
                }else{
                    showToast(activity,"获取通讯录数据失败!", Constants.TOAST_TYPE.ALERT,1);
                }
            }catch(Exception e){
                e.printStackTrace();
                try {
                    showToast(activity,"获取通讯录数据失败!", Constants.TOAST_TYPE.ALERT,1);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }finally{
                // Runs on every path, including exceptions, so the dialog opened in onPreExecute
                // always closes.
                if(progressDialog!=null)
                    progressDialog.dismiss();
            }
        }

    }

    /**
     * 按单位类型移除路径视图
     */
    private void removeViewsByOrgType(){
        // Type 1 clears the whole path. Types 2 and 3 remove the last two views, a separator and
        // its crumb; for example 5 children leave 3. This needs at least two children.
        switch(mOrgType){
        case 1:
            removeAll();
            break;
        case 2:
        case 3:
            int count = mPathLL.getChildCount();
            for(int i = count-1;i>(count-3);i--){
                mPathLL.removeViewAt(i);
            }
            break;
        }
    }

    /**
     * 删除所有的view
     */
    private void removeAll(){
        mPathLL.removeAllViews();
    }

    /**
     * 删除其他View
     * @param v 要操作的View
     */
    private void removeOtherViews(View v){
        // Finds the clicked crumb and removes every view after it. If it was the only child,
        // nothing is trimmed.
        int count = mPathLL.getChildCount();
        boolean bIfExist = false;
        int i = 0;
        for(;i<count;i++){
            View vv = mPathLL.getChildAt(i);
            if(vv == v){
                bIfExist = true;
                break;
            }
        }
        if(bIfExist){
            if(1 != count){
                for(int j = count - 1;j>i;j--){
                    mPathLL.removeViewAt(j);
                }
            }
        }
        // A bar left with a single crumb is emptied completely, and the search area comes back in
        // place of the pager.
        if(mPathLL.getChildCount()==1){
            mPathLL.removeViewAt(0);
            setSearchLYState(true);
            mViewPager.setVisibility(View.GONE);
        }
        if(v!=null){
            ((TextView)v).setTextColor(getResources().getColor(R.color.bg_con_dept_path_cur));
        }
        if(mPathLL.getChildCount()==1){
            if(mViewPager.getCurrentItem()==1&&mOrgType!=1){
                bIfSearch = false;
                mViewPager.setCurrentItem(0);
            }
        }
    }

    /**
     * 保存数据
     * @param deptCode 部门标识
     * @param deptParId 父部门标识
     * @param deptName 部门名称
     * @param orgId 单位标识
     * @param cursor 下级数据
     */
    private void dataSave(String deptCode,String deptParId,String deptName,String orgId,Cursor cursor){
        // Builds the cache entry and files it under mOrgType. As a side effect it changes mOrgType
        // from 3 to 2 for the caller too.
        mDeptInfo = new ConDeptInfo(deptCode, deptParId, deptName, orgId, cursor);
        if(mOrgType==3){
            mOrgType = 2;
        }
        if(mAllMap.get(mOrgType+"")==null){
            mSingleMap = new HashMap<String,ConDeptInfo>();
            mSingleMap.put(deptCode, mDeptInfo);
            mAllMap.put(mOrgType+"", mSingleMap);
        }else{
            mAllMap.get(mOrgType+"").put(deptCode, mDeptInfo);
        }

    }

    /**
     * 动态添加View
     * @param deptName
     * @param deptId
     */
    private void addAllView(String deptName,String deptId){
        // On an empty bar the unit's own name is added first as the root crumb, tagged with
        // mOrgId, and the path is shown in place of the search area.
        if(mPathLL.getChildCount()<=0){
            addDeptTextView(mOrgName,mOrgId);
            setSearchLYState(false);
            mPathLL.setVisibility(View.VISIBLE);
            mViewPager.setVisibility(View.VISIBLE);
        }
        changePathViewColor();
        addSeperateTextView();//添加分割栏
        addDeptTextView(deptName,deptId);
        // Posted so the scroll runs after the new crumb is laid out; the large x scrolls the bar
        // to its right end, where the newest crumb is.
        mHorizontalSV.post(new Runnable() {
            public void run() {
                mHorizontalSV.smoothScrollTo(8000, 0);
            }
        });
    }

    /**
     * 更改View颜色
     */
    private void changePathViewColor(){
        // Greys every tagged view so that only the crumb added next has the current colour.
        for(int i = 0;i<mPathLL.getChildCount();i++){
            TextView textView = (TextView)mPathLL.getChildAt(i);
            if(textView.getTag()!=null){
                textView.setTextColor(getResources().getColor(R.color.contact_dept_path_notcur));
            }
        }
    }

    /**
     * 添加分隔符文本
     */
    private void addSeperateTextView(){
        TextView textView = (TextView) View.inflate(activity, R.layout.contact_dept_path_arrow, null);
        mPathLL.addView(textView);
    }

    /**
     * 要显示的文本，并添加删除功能。
     * @param deptName 部门名称
     * @param deptCode 部门唯一编码
     */
    private void addDeptTextView(String deptName, String deptCode) {
        TextView textView = new TextView(activity);
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setText(deptName);
        // The tag is the mAllMap key read by the click below; "search" marks the result crumb,
        // which has no cached cursor.
        textView.setTag(deptCode);
        textView.setTextColor(getResources().getColor(R.color.bg_con_dept_path_cur));

        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mSearchET!=null){
                    // Clearing the search fires the text watcher first. If a search crumb is last,
                    // that removes it and clicks the crumb before it.
                    mSearchET.setText("");
                }
                String code = v.getTag().toString();
                if(!code.equals("search")){
                    // This cached cursor is shown again rather than queried anew.
                    mDeptAdapter = new ConDeptAdapter(activity,mAllMap.get(mOrgType+"").get(code).getCursor(),refreshDataInterface,mOrgId,listView,getScren(),mOpt,permissionUtil);
                    listView.setAdapter(mDeptAdapter);
                    listView.setOnScrollListener(scrollListener);
                    removeOtherViews(v);
                }

            }
        });
        mPathLL.addView(textView);
    }

    /**
     * 获取屏幕宽度
     * @return 屏幕宽度
     */
    public int getScren() {
        // 225 is returned when reading the display fails.
        int width = 225;
        try {
            Display d = this.getWindowManager().getDefaultDisplay();
            this.getWindow().getAttributes();
            width = d.getWidth();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return width;

    }

    // 设置搜索框区域状态
    public void setSearchLYState(boolean b){
        // Showing only happens when the area is GONE; hiding is unconditional.
        if(b){
            if(mSearchV.getVisibility()==View.GONE)
                mSearchV.setVisibility(View.VISIBLE);
        }else{
            mSearchV.setVisibility(View.GONE);
        }
    }

    //按钮触发显示隐藏搜索区
    public void btSearchLYState() {
        // Switches between the search area and the breadcrumb bar. The bar is shown again only
        // when it has crumbs.
        if (mSearchV.getVisibility() == View.VISIBLE){
            mSearchV.setVisibility(View.GONE);
            if(mPathLL.getChildCount()>0){
                mPathLL.setVisibility(View.VISIBLE);
                mViewPager.setVisibility(View.VISIBLE);
            }
        }
        else{
            mSearchV.setVisibility(View.VISIBLE);
            mPathLL.setVisibility(View.GONE);
            mViewPager.setVisibility(View.GONE);
        }

    }

    //搜索区隐藏时显示搜索区并隐藏路径区
    public void swithSearchLYState(){
        // Only acts when the search area is hidden, so calling it again does nothing.
        if(mSearchV.getVisibility()==View.GONE){
            mSearchV.setVisibility(View.VISIBLE);
            mPathLL.setVisibility(View.GONE);
            mViewPager.setVisibility(View.GONE);
        }
    }

    /**
     * 移除最后的两个View
     */
    private void removeLastView(){
        // Removes the last two views, for example the separator and the "查询结果" crumb; with count
        // 5, indices 4 and 3 go.
        int count = mPathLL.getChildCount();
        for(int i=count-1,j=i-2;i>j;i--){
            mPathLL.removeViewAt(i);
        }
    }

    /**
     * ViewPager
     *
     */
    private class MyAdapter extends PagerAdapter {
        /**
         * Holds only the breadcrumb view added in onCreate, so the pager has one page.
         */
        private List<View> mList;// 选项卡对应的界面列表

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

        @Override
        public void destroyItem(View arg0, int arg1, Object arg2) {
            ((ViewGroup) arg0).removeView(mList.get(arg1));
        }

        @Override
        public Object instantiateItem(ViewGroup arg0, int arg1) {
            arg0.addView(mList.get(arg1), 0);
            View view = mList.get(arg1);
            return mList.get(arg1);
        }
    }

    /**
     * 同步
     */
    public void asyncContact(){
        // Sets bifAsync, declared below; the poll in GetDataAsync reads mBifAsync instead.
        bifAsync = true;
        // With a non-type-1 unit and just the root crumb, no specific unit is chosen, so sync is
        // refused.
        if(mOrgType!=1&&mPathLL.getChildCount()==1){
            showToast(activity,"请您在具体单位下进行同步操作!", Constants.TOAST_TYPE.ALERT,0);
        }else{
            if(mOrgType==2){
                // A type-2 unit is resolved through its parent chain. If it is still 2 it is a
                // grouping and not a real unit, so sync is refused.
                mOrgType = mDbHelper.getOrgTypeHasPID(mOrgId);
                if(mOrgType==2){
                    showToast(activity,"请您在具体单位下进行同步操作!", Constants.TOAST_TYPE.ALERT,0);
                    return;
                }
            }
            if(mOrgType==3){
                mOrgType = 2;
            }
            if(mSearchET!=null){
                if(mViewPager!=null||mViewPager.getCurrentItem()==1){
                    bIfSearch = false;
                }

            }
            // Same sync start as queryUnitData, but the org type is also sent to ContactService
            // and the activity starts the service itself.
            mDbHelper.updateTimeStampInUnitAll(mOrgId,"");//清空相应的标识
            intent = new Intent(activity,ContactService.class);
            intent.putExtra("org_id", mOrgId);
            intent.putExtra("org_type", mOrgType);
            startService(intent);
            progressDialog = CustomProgressDialog.show(activity.getParent(),"", "正在同步通讯录,请稍候...", false);
            mTotalMinutes = ConfigurationHelper.getPropertyByInt("client.socketout")/1000;
            handler.postDelayed(runnable, 1 * 1000);
        }
    }

    private boolean bifAsync = false;

    /**
     * 切换视图类型
     */
    private void switchUnitType(){
        // Rebuilds the view for mOrgType from scratch: the path is cleared, then the type-1 cache
        // is used, or the data is read from the database.
        Map<String,ConDeptInfo> map = mAllMap.get(mOrgType+"");
        removeAll();
        Cursor tmp = null;
        bIfChooseOrgType = true;
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
        Date d = new Date();
        Log.d("System.out",format.format(d));
        // A cached type-1 view is keyed by mOrgId, the same key under which GetDataAsync saved the
        // unit's top level.
        if(map != null&&mOrgType == 1){
            mOrgId = map.get(mOrgId).getOrgId();
            addDeptTextView(map.get(mOrgId).getDeptName(),map.get(mOrgId).getDeptCode());
            mDeptAdapter = new ConDeptAdapter(activity.getParent(),map.get(mOrgId).getCursor(),refreshDataInterface,mOrgId,listView,getScren(),opt,permissionUtil);
            listView.setAdapter(mDeptAdapter);
            listView.setOnScrollListener(scrollListener);
        }else{
            switch(mOrgType){
            case 1:
                mOrgType = 1;
                // Reads the first type-1 unit row and queries its top level; when there is none,
                // only a toast is shown.
                tmp= mDbHelper.getDataFromUnitAll(mOrgType+"");//从另一数据表获取数据
                if(tmp.moveToNext()){
                    String org_id = tmp.getString(tmp.getColumnIndex("org_id"));
                    String dept_code = tmp.getString(tmp.getColumnIndex("org_code"));
                    String dept_name = tmp.getString(tmp.getColumnIndex("org_name"));
                    mCursor = mDbHelper.queryDataByOrgId(org_id,dept_code,"-1",dept_name,mOrgType);
                }else{
                    showToast(activity,"通讯录获取失败!", Constants.TOAST_TYPE.ALERT,0);
                }
                break;

            case 2:
                mOrgType = 2;
                mCursor = mDbHelper.getOtherUnitData(mOrgType+"");
                // mOrgType is 2 here, so these conditions always give the name "关联单位" and the tag
                // "2x"; the crumb and the cache entry share that key.
                addDeptTextView((mOrgType==1)?mOrgName:(mOrgType==2)?"关联单位":mOrgName,(mOrgType==1)?"oc":mOrgType+"x");
                dataSave((mOrgType==1)?"oc":mOrgType+"x","-1",(mOrgType==1)?mOrgName:(mOrgType==2)?"关联单位":mOrgName,"",mCursor);
                Date d2 = new Date();
                Log.d("System.out","2___"+format.format(d2));
                // Option 7 is passed directly, so the linked-unit list does not depend on opt or
                // mOpt.
                mDeptAdapter = new ConDeptAdapter(activity.getParent(),mCursor,refreshDataInterface,mOrgId,listView,getScren(),7,permissionUtil);
                listView.setAdapter(mDeptAdapter);
                listView.setOnScrollListener(scrollListener);
                break;
            }
            if(tmp!=null){
                tmp.close();
            }
        }
        if(mSearchET!=null){
            // The text is cleared so the view starts unfiltered. The watcher's empty-text branch
            // then runs, and its last line sets bIfSearch back to true.
            bIfSearch = false;
            mSearchET.setText("");
        }
    }

    /**
     * 合并类型
     */
    public void combineUnit(){
        // From now on, search results (which use opt) use option 7 as well.
        opt = 7;
        if(mOrgType!=2){
            mOrgType = 2;
            switchUnitType();
        }
    }

    public void backPressed(){
        int count = mPathLL.getChildCount();
        // With at least two crumbs, clicking the third view from the end goes up one level. For
        // example [root, sep, A, sep, B] has 5 children, so index 2 (A) is clicked and B is
        // trimmed. With one crumb or none, the tab exits.
        if(count>2){
            // A trailing search crumb is dropped first by clearing the text, which fires the
            // watcher.
            if(((TextView)mPathLL.getChildAt(count-1)).getText().toString().equals("查询结果")){
                bIfSearch = false;
                mSearchET.setText("");
            }
            ((TextView)mPathLL.getChildAt((count-2)-1)).performClick();
        }else{
            tabExit();
        }
    }
}
