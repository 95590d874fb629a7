/*
 * Lets the user pick people of the current organisation (Cache.ORG_ID) from a locally stored
 * contact list and export the picks to the phone's address book. On creation it opens the contact
 * database. It then either loads the list at once or, while the sync flag says the sync has not
 * finished, polls that flag through runnable and handler until the sync succeeds, fails or the
 * check count runs out; each of these outcomes may start GetDataAsync. The loaded or searched
 * cursor feeds the list adapter, and the select-all and invert buttons walk that same cursor to
 * fill Cache.conPersonSel, the shared map from org id to chosen contacts keyed by user id.
 * Finishing opens a three-option dialog that calls getUserIdAndNameByDeptId for each selected unit
 * and passes the selection to ContactClient for export.
 */
package com.bribetor.androidnma.activity.contact;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import com.bribetor.androidnma.activity.BaseActivity;
import com.bribetor.androidnma.adapter.ConNameSelAdapter;
import com.bribetor.androidnma.adapter.MineCustomDialogListAdapter;
import com.bribetor.androidnma.client.ContactClient;
import com.bribetor.androidnma.db.ContactDbHelper;
import com.bribetor.androidnma.domain.Contact;
import com.bribetor.androidnma.domain.ContactBean;
import com.bribetor.androidnma.service.ContactService;
import com.bribetor.components.CustomProgressDialog;
import com.bribetor.util.Cache;
import com.bribetor.util.ConfigurationHelper;
import com.bribetor.util.Constants;
import com.bribetor.util.QuickAlphabeticBar;
import com.bribetor.zsyl.glb.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ConNameSelActivity extends BaseActivity {

	private Dialog dialog; //进度框
	/**
	 * Maps user id to the bean listed for it; it is rebuilt on every load or search, drops
	 * repeated ids and limits which cursor rows select-all may pick.
	 */
	private Map<String,ContactBean> contactIdMap=null;
	private ListView personList;//人员
	private QuickAlphabeticBar alpha;//字母
	private ContactService service;//服务类
	private ContactDbHelper mDbHelper;//数据服务
	/**
	 * Holds the result of the latest query, full or search; the select-all and invert actions walk
	 * this cursor, so they act on whatever was last queried.
	 */
	private Cursor cursor;//读取本地数据
	private List<ContactBean> list;//通讯录人员列表
	private int checkState=1;
	private ConNameSelAdapter adapter;//适配器
	private Button finishButton;//完成
	private ImageButton clearSearchImageButton;//清除查询按钮
	private EditText searchEditText;//搜索关键字
	private EditText mSearchET;//搜索输入框
	private View mSearchV;
	private com.bribetor.components.AlertDialog mInDialog;//对话框
	private static final int REQUEST_VIEW_SELECTED = 8239;//查看已选人员请求码

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); //无标题
		setContentView(R.layout.contact_name_sel);
		activity=this;
		init(); //初始化方法
	}
	/**
	 * 初始化方法
	 */
	private void init(){
		initCommonTopBar("待选人员");
		mDbHelper=new ContactDbHelper(this);
		// The database must be open before the search listener or the sync check below can query
		// it.
		mDbHelper.open(); //打开数据库
		service=new ContactService();
		mSearchET=(EditText)findViewById(R.id.contact_search_et);
		//完成按钮
		finishButton=(Button)findViewById(R.id.con_name_sel_finish);
        mSearchET.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {             
                // Each edit reruns the query for the org with the typed text as filter, so
                // clearing the box gives the same unfiltered query the initial load uses; the new
                // cursor replaces the one select-all walks.
                cursor=mDbHelper.queryUserDataByOrgId(Cache.ORG_ID,s.toString());

                if (cursor==null || cursor.getCount()<=0) {
                    //查询无数据时显示空列表
                	list=new ArrayList<ContactBean>();
                    // The empty case goes through setAdapter, which also re-initialises the letter
                    // bar and restarts its layout poll.
                    setAdapter(list);
                } else {
                    contactIdMap=new HashMap<String, ContactBean>();
                    list = new ArrayList<ContactBean>();
                    cursor.moveToFirst();
                    for (int i = 0; i < cursor.getCount(); i++) {
                        cursor.moveToPosition(i);

                        String userId=cursor.getString(cursor.getColumnIndex("id"));
                        String name = cursor.getString(cursor.getColumnIndex("name"));
                        String number = cursor.getString(cursor.getColumnIndex("size"));
                        String photoId = cursor.getString(cursor.getColumnIndex("code"));
                        String sortkey = cursor.getString(cursor.getColumnIndex("sortkey"));
                        String deptName = cursor.getString(cursor.getColumnIndex("dept_name"));
                        
                        // Keeps only the first row per user id, so a person returned by several
                        // rows appears once; unlike the initial load, rows without a number are
                        // kept here.
                        if(!contactIdMap.containsKey(userId)){
                            ContactBean cb = new ContactBean();
                            cb.setDisplayName(name);
                            cb.setPhoneNum(number);
                            cb.setPhotoUrl(photoId);
                            cb.setSortKey(sortkey);
                            cb.setUserId(userId);
                            cb.setDeptName(deptName);
                            list.add(cb);
                            contactIdMap.put(userId, cb);
                        }
                    }

                    if(list.size()>0){
                    	// Search results use setSearcherAdapter, which leaves the letter bar as it
                    	// was.
                    	setSearcherAdapter(list);
                    }
                }
            }
        });
        //添加清除按钮
        clearSearchImageButton = (ImageButton) findViewById(R.id.contact_search_clear_ib);
        clearSearchImageButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Setting empty text fires afterTextChanged, which requeries with no filter.
                mSearchET.setText("");
            }            
        });
		
		//listView
		personList=(ListView)findViewById(android.R.id.list);
		alpha=(QuickAlphabeticBar)findViewById(R.id.fast_scroller);
		//加载已同步的数据库获取通讯录列表
		String ifNeedSyn=mDbHelper.ifNeedSync(Cache.ORG_ID);
		// The stored sync flag has three outcomes here: empty while the sync has not finished,
		// "false" after a failure, and any other value loads the list at once.
		if(ifNeedSyn.equals("")){
			//同步未完成，显示进度框并定时检查同步状态
			dialog=CustomProgressDialog.show(this, "", "正在同步通讯录,请稍候...", false);
			// Starts the status check loop; runnable reports through handler, and handler re-posts
			// runnable every second while the sync is still unfinished.
			handler.postAtTime(runnable, 1000);
		}else if(ifNeedSyn.equals("false")){
			//同步失败，本地有数据时加载本地数据
			showToast(activity, "通讯录同步失败!", Constants.TOAST_TYPE.ALERT, 0);
			// After a failed sync the list is loaded only if the org already has departments and
			// people stored.
			if(mDbHelper.bIfHasDeptAndPersonByOrgId(Cache.ORG_ID)){
				new GetDataAsync().execute("");
			}
		}else{
			new GetDataAsync().execute("");
		}
	}

	/**
	 * 设置adapter
	 * @param list
	 */
	private void setAdapter(List<ContactBean> list){
		// A fresh adapter is built each time; its callback lets the list focus the search box and
		// select its text.
		adapter = new ConNameSelAdapter(this,list,alpha, personList,new SearchContentSelI() {
            @Override
            public void selectConten() {
                //全选输入框内容
                setEditFocus(mSearchET);
                mSearchET.selectAll();
            }
        });
		personList.setAdapter(adapter);
		 alpha.init(this);
		 // The letter bar may not be laid out yet, so binding it to the list is deferred to the
		 // runnable2 poll.
		 handler2.post(runnable2);
	}
	/**
     * 搜索设置adapter
     * @param list
     */
    private void setSearcherAdapter(List<ContactBean> list){
        adapter = new ConNameSelAdapter(activity,list,alpha, personList,new SearchContentSelI() {
            @Override
            public void selectConten() {
                setEditFocus(mSearchET);
                mSearchET.selectAll();
            }
        });
        personList.setAdapter(adapter);
    }
	@Override
	public void forClick(View view) {
		switch (view.getId()) {
		case R.id.con_name_sel_select_all://全选
			// Needs both a query result and an adapter; before the first load nothing happens.
			if(null!= cursor && null!= adapter){
				cursor.moveToFirst();
	            while(!cursor.isAfterLast()){
					// Rows whose id is not in contactIdMap are skipped; after the initial load
					// that map holds only people with a non-empty number, so people without one
					// are not added here.
					if(contactIdMap==null || !contactIdMap.containsKey(cursor.getString(cursor.getColumnIndex("id")))){
						cursor.moveToNext();
						continue;
					}
					// Creates the org's selection map on first use; the LinkedHashMap keeps picks
					// in insertion order, and putting an id that is already there replaces its
					// entry.
					if(Cache.conPersonSel.get(Cache.ORG_ID)==null){
						Map<String, Contact> map = new LinkedHashMap<String, Contact>();
						map.put(cursor.getString(cursor.getColumnIndex("id")),new Contact(1,Cache.ORG_ID,cursor.getString(cursor.getColumnIndex("id")),"",cursor.getString(cursor.getColumnIndex("name")),cursor.getString(cursor.getColumnIndex("size"))));
						Cache.conPersonSel.put(Cache.ORG_ID, (LinkedHashMap<String, Contact>) map);
					}else{
						Cache.conPersonSel.get(Cache.ORG_ID).put(cursor.getString(cursor.getColumnIndex("id")),new Contact(1,Cache.ORG_ID,cursor.getString(cursor.getColumnIndex("id")),"",cursor.getString(cursor.getColumnIndex("name")),cursor.getString(cursor.getColumnIndex("size"))));						
					}
					cursor.moveToNext();
				}
	            // Redraws the rows so their check state matches Cache.conPersonSel.
	            adapter.notifyDataSetChanged();
			}
			break;
		case R.id.con_name_sel_disselect_all://反选
			if(null != cursor && null != adapter){
				cursor.moveToFirst();
	            // Toggles each row of the cursor, removing a present id and adding an absent one,
	            // without consulting contactIdMap. When the org has no map yet, the first row
	            // creates it and later rows toggle against it, so every row ends up selected.
	            while(!cursor.isAfterLast()){
					if(Cache.conPersonSel.get(Cache.ORG_ID)==null){
						Map<String, Contact> map = new LinkedHashMap<String, Contact>();
						map.put(cursor.getString(cursor.getColumnIndex("id")),new Contact(1,Cache.ORG_ID,cursor.getString(cursor.getColumnIndex("id")),"",cursor.getString(cursor.getColumnIndex("name")),cursor.getString(cursor.getColumnIndex("size"))));
						Cache.conPersonSel.put(Cache.ORG_ID, (LinkedHashMap<String, Contact>) map);
					}else{
						if(Cache.conPersonSel.get(Cache.ORG_ID).containsKey(cursor.getString(cursor.getColumnIndex("id")))){
							Cache.conPersonSel.get(Cache.ORG_ID).remove(cursor.getString(cursor.getColumnIndex("id")));
						}else{
							Cache.conPersonSel.get(Cache.ORG_ID).put(cursor.getString(cursor.getColumnIndex("id")),new Contact(1,Cache.ORG_ID,cursor.getString(cursor.getColumnIndex("id")),"",cursor.getString(cursor.getColumnIndex("name")),cursor.getString(cursor.getColumnIndex("size"))));
						}
					}
					cursor.moveToNext();
				}
	            adapter.notifyDataSetChanged();	
			}
			
			break;
		case R.id.con_name_sel_selected://查看已选通讯录
			int conCount=0;
			// Counts picks across all orgs, since the selection map may hold several org ids; for
			// example 2 in one org and 3 in another give 5.
			for (Map.Entry<String, LinkedHashMap<String, Contact>> c : Cache.conPersonSel.entrySet()){
				conCount=conCount+c.getValue().size();
			}
			if(conCount>0){
				intent=new Intent(this,ConViewSelectedActivity.class);
				startActivityForResult(intent, REQUEST_VIEW_SELECTED);
			}else{
				showToast(activity, "还没有已选择人员!", Constants.TOAST_TYPE.ALERT, 0);
			}
			break;
		case R.id.con_name_sel_finish://完成
			// Only the outer map is tested, so an org whose inner map is empty still counts as a
			// selection here.
			if(Cache.conPersonSel.isEmpty()){
				showToast(activity, "请选择人员后进行导出操作!", Constants.TOAST_TYPE.ALERT, 0);
			}else{
				initCustomDialog(activity);
				finishButton.performLongClick();
			}
			break;
		default:
			break;
		}
	}
	/**
	 * 自定义对话框
	 * @param context  上下文
	 */
	private AlertDialog mDialog;
	private AlertDialog.Builder mBuilder; 
	/**
	 * Builds a list-only dialog with three choices: index 0 asks for confirmation and then exports
	 * with false as the third argument of exportBook, index 1 exports at once with true, and index
	 * 2 just closes.
	 */
	public void initCustomDialog(final Context context) {
		final ArrayList<String> list = new ArrayList<String>();
		list.add("覆盖手机联系人");
		list.add("不覆盖已有手机联系人");
		list.add("取消操作");
		final ListView view = new ListView(context);
		MineCustomDialogListAdapter mAdapter = new MineCustomDialogListAdapter(context, list);
		view.setAdapter(mAdapter);
		view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				switch (arg2) {
					case 0:
						//处理已选单位下的人员
						if(!Cache.conUnitSel.isEmpty()){
							for (Map.Entry<String, LinkedHashMap<String, Contact>> c : Cache.conUnitSel.entrySet()){
								String orgId=c.getKey();
								for (Map.Entry<String, Contact> cc : c.getValue().entrySet()){
									getUserIdAndNameByDeptId(orgId,cc.getValue().getDeptCode());
								}
							}
						}
						mInDialog=new com.bribetor.components.AlertDialog(activity);
						mInDialog.setTitle("提示")
						.setIcon(R.drawable.common_tips)
						.setMsg("覆盖联系人操作将会覆盖手机通讯录中同名的联系人，您确定要进行此操作吗？")
						.setLeftBtnText("取消")
						.setRightBtnText("确定")
						.setLeftBtnListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								mInDialog.dismiss();
							}
						})
						.setRightBtnListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// The confirmed path exports and then finishes the screen with
								// RESULT_CANCELED.
								new ContactClient().exportBook(activity, Cache.conPersonSel,false,"UNIT");
								showToast(activity, "正在导出,请稍后查看!", Constants.TOAST_TYPE.INFO, 0);
								activity.setResult(RESULT_CANCELED);
								activity.finish();
								mInDialog.dismiss();
							}
						});
						// The option list closes at once; only the confirmation decides whether
						// the export starts.
						mDialog.dismiss();
						break;
					case 1:
						//处理已选单位下的人员
						if(!Cache.conUnitSel.isEmpty()){
							for (Map.Entry<String, LinkedHashMap<String, Contact>> c : Cache.conUnitSel.entrySet()){
								String orgId=c.getKey();
								for (Map.Entry<String, Contact> cc : c.getValue().entrySet()){
									getUserIdAndNameByDeptId(orgId,cc.getValue().getDeptCode());
								}
							}
						}
						// This choice exports without asking for confirmation.
						new ContactClient().exportBook(activity,Cache.conPersonSel,true,"UNIT");
						showToast(activity, "正在导出,请稍后查看!", Constants.TOAST_TYPE.INFO, 0);
						activity.setResult(RESULT_CANCELED);
						activity.finish();
						mDialog.dismiss();
						break;
						
					case 2:
						// Cancel only refreshes the list; the selection stays as it is.
						adapter.notifyDataSetChanged();
						mDialog.dismiss();
						break;
					default:
						break;
				}

			}

		});
		mBuilder = new AlertDialog.Builder(this.activity);
		mDialog = mBuilder.create();
		mDialog.setView(view,0,0,0,0);
		mDialog.show();
	}
	/**
	 * Callback the list adapter calls to hand focus back to the search box; both adapter setups
	 * answer it by focusing the box and selecting its text.
	 */
	public interface SearchContentSelI{
        void selectConten();
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a RESULT_OK return from the selected-people screen is handled; picks may have been
		// removed there, so the total is counted again.
		if (resultCode == RESULT_OK) {
			if(REQUEST_VIEW_SELECTED==requestCode){
				int selSize=0;
				for (Map.Entry<String, LinkedHashMap<String, Contact>> c : Cache.conPersonSel.entrySet()){
					selSize=selSize+c.getValue().size();
				}
				if(selSize==0){
					showToast(activity, "请选择人员后进行导出操作!", Constants.TOAST_TYPE.INFO, 0);
					adapter.notifyDataSetChanged();
				}else{
					Button finishButton=(Button)findViewById(R.id.con_name_sel_finish);
					// With picks left, a tap on the finish button is simulated to continue toward
					// export.
					finishButton.performClick();
				}
			}
			
		}
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back discards the picks of every org before the default key handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK && null !=Cache.conPersonSel && Cache.conPersonSel.size()>0) {
			//按返回键清空选择
			Cache.conPersonSel.clear();			
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onBackPressed() {
		// Finishes directly instead of using the default back handling.
		this.finish();
	}

	@Override
	protected void onDestroy() {
		// Stops pending sync checks so runnable does not query the database after the screen is
		// gone.
		handler.removeCallbacks(runnable);
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	/**
	 * 处理通讯录同步状态
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Every ending other than 0 closes the sync progress dialog before GetDataAsync
			// replaces the shared dialog field with its own.
			switch (msg.what) {
			case 0://同步未完成，继续等待
				handler.postDelayed(runnable, 1000);
				break;
			case 1://同步失败
				if(dialog!=null)
					dialog.dismiss();
				showToast(activity, "通讯录同步失败!", Constants.TOAST_TYPE.ALERT, 0);
				if(mDbHelper.bIfHasDeptAndPersonByOrgId(Cache.ORG_ID)){
					new GetDataAsync().execute("");
				}
				break;
			case 2://同步成功
				if(dialog!=null){
					dialog.dismiss();
				}
				new GetDataAsync().execute("");
				break;
			case 3://等待超时
				if(dialog!=null)
					dialog.dismiss();
				showToast(activity, "连接超时,通讯录同步失败!", Constants.TOAST_TYPE.ALERT, 0);
				if(mDbHelper.bIfHasDeptAndPersonByOrgId(Cache.ORG_ID)){
					new GetDataAsync().execute("");
				}
				break;
			}
		}
	};
	//剩余检查次数(每秒检查一次同步状态)
	private int totalMinutes=ConfigurationHelper.getPropertyByInt("client.socketout")/1000;
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// A new Message has what 0, so a flag value other than "", "false" or "true" is
			// treated like an unfinished sync and polling goes on.
			Message msg=new Message();
			// Makes sure the helper exists and is open before the flag is read.
			if(mDbHelper==null){
				mDbHelper=new ContactDbHelper(ConNameSelActivity.this);
			}
			if(!mDbHelper.bIfDBOpen()){
				mDbHelper.open();
			}
			String ifNeedSync=mDbHelper.ifNeedSync(Cache.ORG_ID);
			totalMinutes=totalMinutes-1;
			
			// The count is tested before the flag, so once the checks run out a timeout is
			// reported even if the sync has just ended.
			if(totalMinutes<1){
				msg.what=3;
			}else if(ifNeedSync.equals("")){
				msg.what=0;
			}else if(ifNeedSync.equals("false")){
				msg.what=1;
			}else if(ifNeedSync.equals("true")){
				msg.what=2;
			}
			handler.sendMessage(msg);
		}
	};
	
	private int time=0;
	private Handler handler2 = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// Height below one means the bar is not laid out yet; check again in 500 ms.
				handler2.postDelayed(runnable2, 500);
				break;
			case 1:
				// Once laid out, the bar is bound to the list and given its measured height before
				// it is shown.
				alpha.setListView(personList);
				alpha.setHight(alpha.getHeight());
				alpha.setVisibility(View.VISIBLE);
				break;
			}
		}
	};
	//等待字母栏完成布局后再显示
	private Runnable runnable2 = new Runnable() {
		@Override
		public void run() {
			Message message = new Message();
			if (alpha.getHeight() < 1) {
				message.what = 0;
			} else {
				message.what = 1;
			}
			handler2.sendMessage(message);
		}
	};
	/**
	 * Makes the box focusable in touch mode too, so requestFocus can take effect after a tap in
	 * the list.
	 */
	private void setEditFocus(EditText editText) {
		editText.setFocusable(true);
		editText.setFocusableInTouchMode(true);
		editText.requestFocus();
	}
	/**
	 * 异步获取数据库数据
	 */
	private class GetDataAsync extends AsyncTask<String,Integer,Boolean>
    {
         @Override  
         protected void onPreExecute()  
         {  
        	 // Shown on the UI thread before the query; it replaces the shared dialog field that
        	 // the finally block later dismisses.
        	 dialog=CustomProgressDialog.show(activity, "", "正在获取通讯录,请稍候...", true); 
         }  
         @Override  
         protected Boolean doInBackground(String... params)  
         {  
        	try {
        		// Runs off the UI thread with an empty filter to fetch the org's full list; a
        		// thrown exception becomes false instead of ending the task.
        		cursor=mDbHelper.queryUserDataByOrgId(Cache.ORG_ID,"");  
        		return true;
        	} catch (Exception e) {
        		return false;
        	}
         } 
         @Override  
         protected void onPostExecute(Boolean result)  
         {  
        	 try {
        		 if(result){
        			 // An empty result sets no adapter, and contactIdMap keeps its earlier value.
        			 if (cursor==null || cursor.getCount()<=0) {
        				 //无数据时不做处理
        			 } else {
        				 contactIdMap=new HashMap<String, ContactBean>();
        				 list = new ArrayList<ContactBean>();
        				 cursor.moveToFirst();
        				 for (int i = 0; i < cursor.getCount(); i++) {
        					 cursor.moveToPosition(i);

        					 String userId=cursor.getString(cursor.getColumnIndex("id"));
        					 String name = cursor.getString(cursor.getColumnIndex("name"));
        					 String number = cursor.getString(cursor.getColumnIndex("size"));
        					 String photoId = cursor.getString(cursor.getColumnIndex("code"));
        					 String sortkey = cursor.getString(cursor.getColumnIndex("sortkey"));
        					 String deptName = cursor.getString(cursor.getColumnIndex("dept_name"));
                             
        					 // Only people with a non-empty number column are listed, and the
        					 // first row per user id wins.
        					 if (!TextUtils.isEmpty(number)) {
        						 if(!contactIdMap.containsKey(userId)){
        							 ContactBean cb = new ContactBean();
        							 cb.setDisplayName(name);
        							 cb.setPhoneNum(number);
        							 cb.setPhotoUrl(photoId);
        							 cb.setSortKey(sortkey);
        							 cb.setUserId(userId);
        							 cb.setDeptName(deptName);
        							 list.add(cb);
        							 contactIdMap.put(userId, cb);
        						 }
        					 }
        				 }

        				 if(list.size()>0){
        					 setAdapter(list);
        				 }
        			 } 
        		 }else{
        			 showToast(activity, "获取通讯录数据失败!", Constants.TOAST_TYPE.ALERT, 0);
        		 }
        	 } catch (Exception e) {
				e.printStackTrace();
				showToast(activity, "获取通讯录数据失败!", Constants.TOAST_TYPE.ALERT, 0);
			}finally{
				// Closes the progress dialog in every case, including an exception while building
				// the list.
				if(dialog!=null)
					dialog.dismiss();
			}
         } 
         
    }

}
