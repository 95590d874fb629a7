/*
 * Shows a drill-down contact directory of units, departments and people from a local database,
 * with a breadcrumb path of clickable labels above a list. Each level's cursor is cached in
 * mAllMap under a key, and the breadcrumb label for that level carries the same key as its tag.
 * Clicking a label therefore reloads its cached cursor and trims the path behind it. When a unit
 * needs syncing, ContactService is started and a runnable polls the database once a second through
 * the handler until sync succeeds, fails or the countdown runs out; success, or existing local
 * data, then runs GetDataAsync to load the top level. Typing in the search box swaps the list for
 * person matches shown under a temporary "查询结果" label.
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The path in mPathLL normally holds a root label tagged "-1" followed by separator/label pairs,
 * so several methods step back two children at a time.
 */
public class ConCombineActivity extends BaseActivity {
    private ContactDbHelper mDbHelper;
    private HorizontalScrollView mHorizontalSV;
    private LinearLayout mPathLL;
    private ViewPager mViewPager;
    private List<View> mViewList = new ArrayList<View>();
    /**
     * Unit type used in database queries. dataSave resets it to 2 after each cache write, and
     * refreshData and asyncContact treat 2 as not yet resolved and look up the real type through
     * getOrgTypeHasPID.
     */
    private int mOrgType = 2;
    private Cursor mCursor;
    private Map<String, ConDeptInfo> mSingleMap;
    private ConDeptInfo mDeptInfo;

    private ConDeptAdapter mDeptAdapter;
    private String mOrgId,mOrgName="";
    /**
     * Number of one-second sync polls allowed, from client.socketout divided by 1000; a setting of
     * 30000 allows 30 polls before the handler reports a timeout. Each new sync resets it.
     */
    private int mTotalMinutes = (ConfigurationHelper.getPropertyByInt("client.socketout"))/1000;
    private boolean bIfChooseOrgType = true;

    /**
     * organtype  key
     */
    private Map<String,Map<String,ConDeptInfo>> mAllMap = new HashMap<String, Map<String,ConDeptInfo>>();
    private boolean mBifAsync = false;
    private int mFirstCount=0;
    private int mVisibleCount=0;

    private EditText mSearchET;
    private View mSearchV;
    private ImageButton mClearIV;
    /**
     * Mode passed to ConDeptAdapter for normal listings; search results pass opt instead.
     */
    private int mOpt = 6;
    /**
     * While false, typed text runs no query; an empty box still removes a search-result label.
     */
    private boolean bIfSearch = true;

    private int opt=7;
    private boolean bifAsync = false;


    /**
     * Set once queryUnitData sees unit type 4; GetDataAsync then loads that one unit by id and
     * appends it to the path, instead of loading the unit list by type.
     */
    private boolean pointCombine = false;

    /**
     * Created with the activity on the main thread, so these cases and the polling runnable both
     * run on the UI thread. Case 0 keeps polling, 1 means sync failed, 2 means sync finished, and
     * 3 means the countdown expired.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    if(progressDialog!=null){
                        progressDialog.dismiss();
                    }
                    // Sync finished, so the top level is reloaded from the database.
                    new GetDataAsync().execute("");
                    break;
                case 1:
                    if(progressDialog!=null){
                        progressDialog.dismiss();
                    }
                    showToast(activity, "通讯录同步失败!", Constants.TOAST_TYPE.ALERT, 0);

                    // 同步失败时若本地已有数据则加载本地数据
                    if(mDbHelper.bIfHasDeptAndPersonByOrgId(mOrgId))
                        new GetDataAsync().execute("");
                    break;
                case 0:
                    // Sync is still running, so the next poll is scheduled one second later.
                    handler.postDelayed(runnable, 1000);
                    break;
                case 3:
                    if(progressDialog!=null){
                        progressDialog.dismiss();
                    }
                    showToast(activity, "连接超时,通讯录同步失败!", Constants.TOAST_TYPE.ALERT, 0);
                    // 同步失败时若本地已有数据则加载本地数据
                    if(mDbHelper.bIfHasDeptAndPersonByOrgId(mOrgId))
                        new GetDataAsync().execute("");
                    break;
            }
        }
    };
    /**
     * Runs one poll of the sync status for mOrgId, reopening the helper if needed and spending one
     * tick of the countdown. The countdown is checked first, so a timeout wins over any status
     * string.
     */
    Runnable runnable = new Runnable() {

        @Override
        public void run() {
            // A new Message has what 0, so an unrecognised status string also means poll again.
            Message msg = new Message();
            if (mDbHelper == null) {
                mDbHelper = new ContactDbHelper(activity);
            }
            if (!mDbHelper.bIfDBOpen()) {
                mDbHelper.open();
            }
            String str = mDbHelper.ifNeedSync(mOrgId);
            mTotalMinutes -=1;
            if(mTotalMinutes<1){
                msg.what=3;
            }else if (str.equals("")) {
                msg.what = 0;
            } else if (str.equals("false")) {
                msg.what = 1;
            } else if (str.equals("true")) {
                msg.what = 2;
            }
            handler.sendMessage(msg);
        }
    };

    /**
     * Forwards the list's scroll state to the current adapter. A touch drag calls clearMore and
     * ends the adapter's first-load phase, and idle resets its click flag. Every new adapter is
     * given this listener again, so it always acts on the latest mDeptAdapter.
     */
    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener(){

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL){
                mDeptAdapter.clearMore();
            }
            if(scrollState==AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
                mDeptAdapter.setBIfClickFalse();
            }
            if(mDeptAdapter.isFirstLoad()){
                if(scrollState==AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL){
                    mDeptAdapter.setFirstLoad(false);
                }
            }
            mDeptAdapter.setScrollState(scrollState);
        }


        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
            mFirstCount=firstVisibleItem;
            mVisibleCount=visibleItemCount;
        };
    };
    /**
     * Callback handed to each ConDeptAdapter so that tapping a row drills down. Each method with a
     * body queries a cursor, installs a new adapter, caches the cursor and appends a path label
     * under the same key. The add, delete and cache methods have empty bodies.
     */
    private ConRefreshDataInterface refreshDataInterface = new ConRefreshDataInterface() {

        @Override
        public void refreshData(String orgId, String parDeptId, String deptCode, String deptName) {
            // Type 2 counts as unresolved, so the unit's real type is looked up before the query.
            if(mOrgType==2)
                mOrgType = mDbHelper.getOrgTypeHasPID(orgId);

            // deptCode is both the cache key and the new label's tag, which lets a later click on
            // that label find this cursor.
            mCursor = mDbHelper.queryDataByOrgId(orgId, deptCode, parDeptId,deptName, mOrgType);
            mDeptAdapter = new ConDeptAdapter(activity, mCursor, refreshDataInterface, mOrgId,listView,getScren(),mOpt,permissionUtil);

            listView.setAdapter(mDeptAdapter);
            listView.setOnScrollListener(scrollListener);

            // 保存缓存数据
            dataSave(deptCode,parDeptId, deptName, orgId, mCursor);
            // 保存文件路径
            addAllView(deptName,deptCode);
        }

        @Override
        public void addDeptPersons(String orgId, String deptCode) {

        }

        @Override
        public void delDeptPersons(int type, String orgId, String deptCode) {

        }

        @Override
        public void DeptPerson2Cache() {

        }

        @Override
        public void addPerson(String orgId, String id, String user_img, String name,String deptCode) {

        }

        @Override
        public void delPerson(String orgId, String id) {

        }

        @Override
        public void queryAllPersons(String orgId, String parDeptCode, String deptName) {
            mCursor = mDbHelper.queryDeptPerson(orgId, parDeptCode);
            mDeptAdapter = new ConDeptAdapter(activity, mCursor, refreshDataInterface, mOrgId,listView,getScren(),mOpt,permissionUtil);
            listView.setAdapter(mDeptAdapter);
            listView.setOnScrollListener(scrollListener);
            // The person list is stored under the department code plus "x" so it does not replace
            // the department's own entry. For example, code 101 keeps its sub-department cursor
            // under "101" and its people under "101x", and the path label gets the matching key.
            dataSave(parDeptCode+"x","", deptName, orgId, mCursor);
            addAllView(deptName,parDeptCode+"x");
        }

        @Override
        public void queryUnitData(String orgId, String orgName, int orgType) {
            // Type 4 switches later loads to single-unit mode. If a path is already shown, the
            // search area is brought up.
            if(orgType == 4 ){
                pointCombine = true;
                if(mPathLL.getChildCount()>=2){
                    setSearchLYState(true);
                }
            }

            mOrgType =  mDbHelper.getOrgType(orgId);
            mOrgName = orgName;
            mOrgId=orgId;
            bIfChooseOrgType=false;
            int tempType = mDbHelper.getOrgType(orgId);

            // Type 1 is mapped to 3 for queries; asyncContact later maps 3 back to 2 before
            // handing it to the service.
            if(tempType==1)
                mOrgType=3;
            String str = mDbHelper.ifNeedSync(orgId);
            // A sync starts only when the status is not "true" and the unit type is neither 0 nor
            // 2. Otherwise local data is loaded straight away.
            if((!str.equals("true")) && tempType!=0 && tempType!=2){
                // 启动同步服务并轮询同步状态
                mDbHelper.updateTimeStampInUnitAll(orgId,"");//清空相应的标识
                Intent startIntent = new Intent(activity,
                        ContactService.class);
                startIntent.putExtra("org_id", orgId);
                activity.startService(startIntent);
                progressDialog = CustomProgressDialog.show(activity.getParent(), "", "正在同步通讯录,请稍候...", false);
                // The countdown is reset before polling starts, so an earlier sync does not
                // shorten this one.
                mTotalMinutes = (ConfigurationHelper.getPropertyByInt("client.socketout"))/1000;
                handler.postDelayed(runnable, 1000);

            }
            else
            {
                new GetDataAsync().execute("");
            }

        }
    };

    /**
     * Builds the views and opens the database, then acts on the sync status of Cache.ORG_ID. An
     * empty status means a sync is pending, so it shows progress and starts polling. "false"
     * warns, and loads local data only if the unit has departments and people. Any other value
     * loads directly.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_dept);
        activity = this;
        mOrgId = Cache.ORG_ID;
        mClearIV = (ImageButton)findViewById(R.id.contact_search_clear_ib);
        mSearchV = findViewById(R.id.contact_search_v);
        mSearchET = (EditText)findViewById(R.id.contact_search_et);
        setSearchLYState(false);
        //默认隐藏查询区域
        mSearchET.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //当前子视图
                TextView tv = (TextView)mPathLL.getChildAt(mPathLL.getChildCount()-1);
                // The last child was fetched above this check. With an empty path it is null, and
                // this branch returns before using it.
                if(mPathLL.getChildCount()<1){
                    showToast(activity, "请在单位下进行查询操作", Constants.TOAST_TYPE.INFO, 0);
                }else{
                    if(!TextUtils.isEmpty(s.toString()) && bIfSearch){
                        mCursor = mDbHelper.queryPersonByKey(mOrgId, s.toString());
                        if(mCursor != null){
                            // Only one search-result label is appended however many characters are
                            // typed; later keystrokes only replace the list.
                            if(!tv.getText().equals("查询结果")){
                                addSeperateTextView();
                                addDeptTextView("查询结果", "search");
                            }

                            // Search results use mode opt rather than mOpt.
                            mDeptAdapter = new ConDeptAdapter(activity, mCursor, refreshDataInterface, mOrgId,listView,getScren(),opt,permissionUtil);
                            listView.setAdapter(mDeptAdapter);
                            listView.setOnScrollListener(scrollListener);
                        }
                    }else{
                        //如果是查询结果，则删除并模仿点击
                        if(tv.getText().equals("查询结果")){
                            // Clearing the search removes the result label and its separator, then
                            // clicks the label before them so its cached list comes back.
                            removeLastView();
                            TextView typeTV = (TextView)mPathLL.getChildAt(mPathLL.getChildCount()-1);
                            typeTV.performClick();
                        }
                    }
                }
            }
        });
        mClearIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSearchET.setText("");
            }
        });

        // The path bar is the pager's only page. The pager serves as a container, and the touch
        // listener below keeps it from swiping.
        View view = View.inflate(activity, R.layout.contact_dept_path, null);
        mHorizontalSV = (HorizontalScrollView) view.findViewById(R.id.con_dept_path_hsv);
        mPathLL = (LinearLayout) view.findViewById(R.id.con_dept_path_inner_ll);
        mViewList.add(view);

        listView = (ListView)findViewById(android.R.id.list);
        mDbHelper = new ContactDbHelper(activity);
        if (!mDbHelper.bIfDBOpen()) {
            mDbHelper.open();
        }

        //ViewPager
        mViewPager =(ViewPager)findViewById(R.id.con_fragment_dept_viewpager);
        mViewPager.setAdapter(new MyAdapter(mViewList));
        mViewPager.setCurrentItem(0);
        mViewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true swallows touches that reach the pager itself. Touches handled by
                // the path labels still reach the labels first.
                return true;
            }
        });
		/*
		 * 判断mOrgId是否存在该单位，并判断是否需要同步
		 */
        final String str = mDbHelper.ifNeedSync(mOrgId);
        if (str.equals("")) {
            progressDialog = CustomProgressDialog.show(activity.getParent(), "", "正在同步通讯录,请稍候...", false);
            handler.postDelayed(runnable, 1000);
        } else if (str.equals("false")) {
            // 同步失败，提示用户
            showToast(activity, "获取通讯录同步失败!", Constants.TOAST_TYPE.ALERT, 1);
            if(mDbHelper.bIfHasDeptAndPersonByOrgId(mOrgId))
                new GetDataAsync().execute("");
        } else {
            new GetDataAsync().execute("");
        }
    }

    /**
     * 根据type 删除视图
     */
    private void removeViewsByOrgType(){

        // Type 1 clears the whole path. Types 2 and 3 drop the last two children, a label and its
        // separator: with 5 children, j runs 4 then 3. Any other type leaves the path unchanged.
        int i=0;
        switch (mOrgType) {
            case 1:
                removeAll();
                break;
            case 2:
            case 3:
                i = mPathLL.getChildCount();
                for(int j=i-1;j>i-3;j--){
                    mPathLL.removeViewAt(j);
                }
                break;
            default:
                break;
        }
    }

    private void removeAll(){
        mPathLL.removeAllViews();
    }

    /**
     * Trims the path back to the clicked label v by removing everything after its index; clicking
     * index 2 of 7 children leaves 3. If v is not in the path, nothing is removed. If only one
     * child is left, it is removed as well, the search area is shown and the pager hidden.
     */
    private void removeOtherViews(View v){

        int p = mPathLL.getChildCount();
        int i;
        boolean bIfExist = false;
        for(i=0;i<p;i++){
            View tv = mPathLL.getChildAt(i);
            if(tv == v){
                bIfExist=true;
                break;
            }
        }
        if(bIfExist && 1!=p){
            for(int j=p-1;j>i;j--){
                mPathLL.removeViewAt(j);
            }
        }

        if(mPathLL.getChildCount() == 1){
            mPathLL.removeViewAt(0);
            setSearchLYState(true);
            mViewPager.setVisibility(View.GONE);
        }
        // v is marked current again, because addAllView had dimmed it.
        if(null !=v)
            ((TextView)v).setTextColor(getResources().getColor(R.color.bg_con_dept_path_cur));

        //判断是否需要取消查询
        if(mPathLL.getChildCount() == 1 && mViewPager.getCurrentItem()==1 && mOrgType!=1){
            bIfSearch = false;
            mViewPager.setCurrentItem(0);

        }
    }

    /**
     * Wraps the cursor in a ConDeptInfo and caches it under the dept key. mOrgType is forced to 2
     * before the map lookup, so every entry lands in the "2" map, which is also the map that
     * path-label clicks read. A repeated key replaces the older entry, and the caller is left with
     * mOrgType at 2.
     */
    private void dataSave(String dept_id,String parD_id,String dept_name, String org_id,Cursor cursor) {
        mDeptInfo = new ConDeptInfo(dept_id,
                parD_id, dept_name, org_id, cursor);
        if(mOrgType!=2)
            mOrgType=2;
        if(mAllMap.get(""+mOrgType)==null){
            mSingleMap = new HashMap<String, ConDeptInfo>();
            mSingleMap.put(dept_id, mDeptInfo);
            mAllMap.put(""+mOrgType, mSingleMap);
        }else
            mAllMap.get(""+mOrgType).put(dept_id, mDeptInfo);

    }

    /**
     * Appends a separator and a label for a new level. When the path is empty, it first creates
     * the root label tagged "-1", which matches the "-1" entry GetDataAsync caches for the unit
     * list. The second argument becomes the tag and must be the key that dataSave used.
     */
    private void addAllView(String textViewStr,String orgId) {
        if (mPathLL.getChildCount() <= 0) {
            addDeptTextView("关联单位", "-1");
            //显示pathView
            setSearchLYState(false);
            mPathLL.setVisibility(View.VISIBLE);
            mViewPager.setVisibility(View.VISIBLE);
        }
        // 模拟动画
        changePathViewColor();
        addSeperateTextView();
        addDeptTextView(textViewStr, orgId);
        // The scroll is posted so it runs after the new label is laid out. smoothScrollTo clamps
        // the large x to the scroll range, so the bar ends at its right edge and the newest label
        // is visible.
        mHorizontalSV.post(new Runnable() {
            public void run() {
                mHorizontalSV.smoothScrollTo(8000, 0);
            }
        });
    }

    /**
     * 改变通讯录路径的颜色
     */
    private void changePathViewColor() {
        // Only children with a tag are dimmed; children without one keep their colour.
        for (int i = 0; i < mPathLL.getChildCount(); i++) {
            TextView textView = (TextView) mPathLL.getChildAt(i);
            if(textView.getTag() != null)
                textView.setTextColor(getResources().getColor(
                        R.color.contact_dept_path_notcur));
        }
    }

    /**
     * 在路径中添加指定目录
     * @param dept_name
     * @param dept_code
     */
    private void addDeptTextView(String dept_name, String dept_code) {
        TextView textView = new TextView(activity);
        android.view.ViewGroup.LayoutParams layoutParams = new android.view.ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(layoutParams);
        textView.setText(dept_name);
        textView.setTag(dept_code);
        textView.setTextColor(getResources().getColor(R.color.bg_con_dept_path_cur));
        textView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The tag is the cache key. The search label uses "search" and has no cached list.
                final String dept_code = v.getTag().toString();
                if(mSearchET != null){
                    // Clearing the box runs afterTextChanged at once. If a search label is last,
                    // it is removed there and the label before it is clicked, all before this
                    // handler continues.
                    mSearchET.setText("");
                }
                if(!dept_code.equals("search")){//如果是查询结果文本框，不进行任何操作
                    mOrgType = 2;
                    // Every label other than the search label needs a dataSave entry under its tag
                    // in the "2" map.
                    mDeptAdapter = new ConDeptAdapter(activity, mAllMap.get(""+mOrgType).get(dept_code).getCursor(), refreshDataInterface, mOrgId,listView,getScren(),mOpt,permissionUtil);
                    listView.setAdapter(mDeptAdapter);
                    listView.setOnScrollListener(scrollListener);
                    removeOtherViews(v);
                }
            }
        });
        mPathLL.addView(textView);

    }

    /**
     * 增加分隔符
     */
    private void addSeperateTextView() {
        TextView textView = (TextView) View.inflate(activity,
                R.layout.contact_dept_path_arrow, null);
        mPathLL.addView(textView);
    }

    /**
     * 获取屏幕宽度
     * @return
     */
    public int getScren(){
        // Returns the default display's width, which is passed to each adapter. 225 is the
        // fallback if reading the display throws.
        int result=225;
        try {
            Display d = getWindowManager().getDefaultDisplay();
            getWindow().getAttributes();
            result = d.getWidth();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    //设置查询历史区域是否显示
    public void setSearchLYState(boolean bIfShow){
        // Showing acts only when the search area is hidden, and then hides the path bar and pager.
        // Hiding touches only the search view, so callers restore the path bar themselves.
        if(bIfShow){
            if(mSearchV.getVisibility()==View.GONE){
                mSearchV.setVisibility(View.VISIBLE);
                mPathLL.setVisibility(View.GONE);
                mViewPager.setVisibility(View.GONE);
            }
        }else{
            mSearchV.setVisibility(View.GONE);
        }
    }

    /*
     * 改变查询历史状态
     */

    public void btSearchLYState(){
        // Toggles between the search area and the path bar. Opening search needs more than three
        // path children, which with the root label and separator/label pairs means at least two
        // levels below the root; otherwise a hint toast is shown.
        if(mSearchV.getVisibility() == View.VISIBLE){
            mSearchV.setVisibility(View.GONE);
            if(mPathLL.getChildCount()>0){
                mPathLL.setVisibility(View.VISIBLE);
                mViewPager.setVisibility(View.VISIBLE);
            }

        }else{
            if (mPathLL.getChildCount() > 3) {
                mSearchV.setVisibility(View.VISIBLE);
                mPathLL.setVisibility(View.GONE);
                mViewPager.setVisibility(View.GONE);
            } else {
                showToast(activity, "请在单位下进行查询操作", Constants.TOAST_TYPE.INFO, 0);
            }
        }
    }
    /**
     * 展现查询框
     */
    public void swithSearchLYState(){
        // Unlike setSearchLYState, this shows the search area unconditionally.
        mSearchV.setVisibility(View.VISIBLE);
        mPathLL.setVisibility(View.GONE);
        mViewPager.setVisibility(View.GONE);
    }

    /**
     * 删除查询视图
     */
    private void removeLastView(){
        // Removes the last two children, the search label and its separator. With 7 children, i
        // runs 6 then 5 while j is 4.
        int i = mPathLL.getChildCount();
        int j=i-1-2;
        for(i=i-1;i>j;i--)
            mPathLL.removeViewAt(i);
    }


    /**
     * Loads the top level after startup or a sync. doInBackground runs on a worker thread and
     * writes mCursor, mOrgName and the cache. onPostExecute runs on the UI thread, trims the path
     * and installs the adapter. The progress dialog opens in onPreExecute and is always dismissed
     * in finally.
     */
    private class GetDataAsync extends AsyncTask<String, Integer, Boolean>{

        String org_id,par_dept_id,org_name;
        boolean bIfDelete=false;

        @Override
        protected void onPreExecute() {
            progressDialog = CustomProgressDialog.show(activity.getParent(), "", "正在获取通讯录,请稍候...", true);
        }

        @Override
        protected Boolean doInBackground(String... params) {
            try {
                Cursor tmp;
                // Single-unit mode fetches the unit by id; otherwise the units of the current type
                // are fetched.
                if(pointCombine){
                    tmp = mDbHelper.getUnitByOrgId(mOrgId,mOrgType);
                }else{
                    tmp = mDbHelper.getUnitByOrgType(mOrgType);
                }
                if(tmp.getCount()>0){
                    while(tmp.moveToNext()){
                        org_id = tmp.getString(tmp.getColumnIndex("org_id"));
                        par_dept_id = "-1";
                        org_name=tmp.getString(tmp.getColumnIndex("org_name"));
                        mOrgName = org_name;

                        if(pointCombine){
                            mCursor = mDbHelper.queryDataByOrgId(org_id,"", "-1", org_name, mOrgType);
                            dataSave(org_id, par_dept_id, org_name, org_id, mCursor);
                        }else{
                            mCursor = mDbHelper.getOtherUnitData("" +mOrgType);
                            // In list mode the cursor is cached under "-1", the key of the root
                            // path label, so clicking the root restores this list.
                            dataSave("-1", par_dept_id, "关联单位", "-1", mCursor);
                        }
                        // Only the first unit row is used.
                        break;
                    }
                    tmp.close();
                }
                // Returns true even when no unit row exists; mCursor then keeps whatever it held
                // before.
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            try {
                if(result){

                    // A cursor that is non-null but empty leaves the list as it is, with no toast.
                    if(mCursor!=null && mCursor.getCount()>0){//有子单位或者有人
                        if(!bIfDelete){
                            // If the unit's label is already in the path, the path is cut back by
                            // mOrgType before the unit is appended again.
                            for(int i=0;i<mPathLL.getChildCount();i++){
                                //如果存在,删除掉比此单位类型小的视图
                                if(mPathLL.getChildAt(i).getTag()!=null){
                                    if(mPathLL.getChildAt(i).getTag().equals(mOrgId))
                                        removeViewsByOrgType();
                                }
                            }
                            // Only single-unit mode adds a path label; list mode shows the list
                            // and leaves the path as it is.
                            if(pointCombine)
                                addAllView(mOrgName, mOrgId);
                            mDeptAdapter = new ConDeptAdapter(activity, mCursor, refreshDataInterface, mOrgId,listView,getScren(),mOpt,permissionUtil);
                            listView.setAdapter(mDeptAdapter);
                            listView.setOnScrollListener(scrollListener);
                        }else{
                            showToast(activity, "您所同步的单位已经被管理员删除!", Constants.TOAST_TYPE.ALERT, 1);
                        }
                    }else if(mCursor==null){
                        showToast(activity, "获取通讯录数据失败!", Constants.TOAST_TYPE.ALERT, 1);
                    }

                }else{
                    showToast(activity, "获取通讯录数据失败!", Constants.TOAST_TYPE.ALERT, 1);
                }

            } catch (Exception e) {
                e.printStackTrace();
                try {
                    showToast(activity, "获取通讯录数据失败!", Constants.TOAST_TYPE.ALERT, 1);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }

            } finally {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }

        }
    }



    /**
     * Starts a manual sync of mOrgId. It refuses when no unit is open (fewer than two path
     * children, unless the type is 1) or when the type still resolves to 2. Type 3 is mapped to 2
     * and passed to ContactService, and the result is then polled as in queryUnitData.
     */
    public void asyncContact(){

        bifAsync = true;
        if(mOrgType!=1 && mPathLL.getChildCount()<2){
            showToast(activity, "请您在具体单位下进行同步操作!", Constants.TOAST_TYPE.ALERT, 0);
            return;
        }
        if(mOrgType==2){
            mOrgType=mDbHelper.getOrgTypeHasPID(mOrgId);
            if(mOrgType==2){
                showToast(activity, "请您在具体单位下进行同步操作!", Constants.TOAST_TYPE.ALERT, 0);
                return;
            }

        }
        if(mOrgType==3)
            mOrgType=2;

        // With the pager's second page current, typing stops running queries.
        if(mSearchET!=null && (mViewPager!=null && mViewPager.getCurrentItem()==1)){
            bIfSearch = false;
        }

        mDbHelper.updateTimeStampInUnitAll(mOrgId, "");
        intent = new Intent(activity, ContactService.class);
        intent.putExtra("org_id", mOrgId);
        intent.putExtra("org_type", mOrgType);
        startService(intent);
        progressDialog = CustomProgressDialog.show(activity.getParent(), "", "正在同步通讯录,请稍候...", false);


        mTotalMinutes = (ConfigurationHelper.getPropertyByInt("client.socketout"))/1000;
        handler.postDelayed(runnable, 1000);

    }



    /**
     * Goes up one level by clicking the label two children before the last. With root, separator,
     * A, separator, B it clicks A, and removeOtherViews then drops B. With three children it
     * clicks the root, which empties the path and opens the search area. With two or fewer it
     * calls tabExit.
     */
    public void backPressed(){
        int i = mPathLL.getChildCount();
        if(i>2){
            TextView temV = (TextView) mPathLL.getChildAt(i-1);
            String searchResult = temV.getText().toString();
            // A trailing search label is cleared first, and the empty text removes it in
            // afterTextChanged. The click below still uses the count taken before that removal, so
            // with five children it lands on index 2.
            if(searchResult.equals("查询结果")){
                bIfSearch=false;
                mSearchET.setText("");
                bIfSearch=true;
            }
            TextView tmpTV = (TextView) mPathLL.getChildAt(i-2-1);
            tmpTV.performClick();
        }else
            tabExit();


    }

    /**
     * Pages the fixed list of views. The identity check in isViewFromObject works because
     * instantiateItem returns the same view it added.
     */
    private class MyAdapter extends PagerAdapter{
        private List<View> mList;

        public MyAdapter(List<View> list) {
            this.mList=list;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view==object;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewGroup)container).removeView(mList.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The page view is inserted at index 0 of the container.
            container.addView(mList.get(position), 0);
            View v=mList.get(position);
            return mList.get(position);
        }

    }
}
