/*
 * Keeps a local copy of the organisation directory in step with the server, then registers the
 * current user with the RongIM client. A start intent carrying org_id launches a worker thread.
 * That thread marks the unit as in progress and fetches the unit list, the department tree and the
 * staff of that unit in that order, writing each to SQLite through ContactDbHelper. It then
 * records the result flag and stops the service. ifNeedSync decides whether a start triggers that
 * work at all, and the static flags are shared by all instances.
 */
package com.bribetor.androidnma.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.bribetor.androidnma.client.ContactClient;
import com.bribetor.androidnma.db.ContactDbHelper;
import com.bribetor.ioop.bcs.agreement.pojo.ResponseObject;
import com.bribetor.util.Cache;
import com.bribetor.util.LogUtils;
import com.bribetor.util.NetworkHelper;
import com.bribetor.util.StringHelper;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.util.List;
import java.util.Map;

/**
 * 通讯录同步 service
 * @title ContactService.java
 * @package com.bribetor.androidnma.service 
 */
public class ContactService extends Service {
	//控制是否需要再次更新通讯录
	private static boolean isUpdate = true;
	//标记同步过程中是否出错
	private static boolean isError = false;
	//控制人员信息调用是否能结束
	private static boolean ifPersonFinish = false;
	//定义context，对本地数据库进行操作
	private Context mContext;
	/**
	 * Opened in onCreate and used both by ifNeedSync on the calling thread and by the worker
	 * thread.
	 */
	private ContactDbHelper mDbHelper;
	//定义获取通讯录client
	private ContactClient client ;
	//返回的通讯录参数
	private ResponseObject unitAllResInfo ;
	private ResponseObject treeDepResInfo;
	private ResponseObject treeUserInfo;
	//返回的通讯录列表数据
	private List<Map<String,String>> treeAllUnit ;
	private List<Map<String,String>> treeDepData ;
	private List<Map<String,String>> treeUserData ;
	/**
	 * Returned to bound clients; ConBinder hands out this service instance so they can call its
	 * methods directly.
	 */
	private IBinder iBinder = new ConBinder() ;  

	@Override
	public IBinder onBind(Intent intent) {
		return iBinder ; 
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mContext = this.getApplicationContext();
		mDbHelper=new ContactDbHelper(mContext);
		if(!mDbHelper.bIfDBOpen()){
			mDbHelper.open();
		}
		client = new ContactClient() ;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId){
		if(null != intent){
			// A null intent, a unit that needs no sync or a missing network connection leads to no
			// work, and the service is not stopped here.
			final String id = intent.getStringExtra("org_id");
			Log.i("wchhuangya",id);
			//当是当前单位或该单位的通讯录曾经同步不成功或不曾同步过则开启线程同步
			if(ifNeedSync(id)&&NetworkHelper.isConnected(this)){
				try {
					new Thread(){
						public void run(){
						try {
							if(mDbHelper==null)
							mDbHelper=new ContactDbHelper(getApplicationContext());
							if(!mDbHelper.bIfDBOpen()){
								mDbHelper.open();
							}
							// An empty flag marks the unit as mid-sync, so ifNeedSync accepts it
							// again if the thread ends before the flag is set to "true".
							mDbHelper.updateTimeStampInUnitAll(id, "");
							// The three fetches run in this fixed order with short pauses (2 ms, 2
							// ms, then 100 ms); an exception from any of them skips the rest and
							// goes to the catch block.
							asyUnitAll();
							sleep(2l);
							asyUnitDepTree(id);
							sleep(2l);
							asyUnitDepStaff(id);
							ifPersonFinish=true;
							sleep(100);
							isUpdate = false;
							mDbHelper.updateTimeStampInUnitAll(id, "true");
							Cursor cursor=null;
							UserInfo userInfo=null;
							ContactDbHelper dbHelper=new ContactDbHelper(getApplicationContext());
							dbHelper.open();
							// After the sync, the row for Cache.SID is read back from the freshly
							// written person data to build the chat user profile.
							cursor = dbHelper.queryPersonByUserId(Cache.SID);
							if(cursor!=null&&cursor.getCount()>0){
								cursor.moveToFirst();
								String userName=cursor.getString(cursor.getColumnIndex("user_name"));
								String userImage=cursor.getString(cursor.getColumnIndex("user_img"));
								// The image value is cut at its first "&", e.g. "a.png&w=80"
								// becomes "a.png"; a value without "&" becomes empty, so Uri.parse
								// receives an empty string.
								if(StringHelper.isNotBlank(userImage)&&userImage.contains("&"))
									userImage = userImage.substring(0, userImage.indexOf("&"));
								else
									userImage="";
								LogUtils.e("rong"+userName);
								LogUtils.e("rong"+userImage);
								cursor.close();
								cursor = null;
								userInfo = new UserInfo(Cache.SID, userName,Uri.parse(userImage));
							}
							// The profile is pushed to RongIM only when that user row exists.
							if(userInfo!=null){
								RongIM.getInstance().setCurrentUserInfo(userInfo);
								RongIM.getInstance().refreshUserInfoCache(userInfo);
								RongIM.getInstance().setMessageAttachedUserInfo(true);
							}
							ContactService.this.stopSelf();
						} catch (Exception e) {
							e.printStackTrace();
							// The catch writes "true" if staff sync had completed and then clears
							// the flag, so the finally block, seeing the cleared flag, writes
							// "false" afterwards; on success the finally block only resets the
							// flag.
							mDbHelper.updateTimeStampInUnitAll(id,ifPersonFinish ? "true" : "false");
							ifPersonFinish=false;
							//同步启用中抛错
							isError = true;
						} finally {
							if(!ifPersonFinish)
								mDbHelper.updateTimeStampInUnitAll(id,ifPersonFinish ? "true" : "false");
							ifPersonFinish=false;
							ContactService.this.stopSelf();
						}
					}
					}.start();
				} catch (Exception e) {
					// Only failures in creating or starting the thread land here; errors inside
					// run() are handled by its own catch.
					e.printStackTrace();
					//同步启用中抛错
					ContactService.this.stopSelf();
				}
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}
	/**
	 * 判断是否需要开启同步线程
	 * @param id
	 * @return
	 */
	public boolean ifNeedSync(String id){
		// True when the unit is the user's own (Cache.ORG_ID) or when its stored flag is anything
		// other than "true", e.g. "" after an interrupted run or "false" after a failed one.
		if(id.equals(Cache.ORG_ID)||!mDbHelper.ifNeedSync(id).equals("true"))
			return true;
		else
			return false;
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	public class ConBinder extends Binder {  

		public ContactService getContactService(){  
			return ContactService.this ;   
		}   

	}

	//完成异步调用,单位树并更新到sqlite
	public void asyUnitAll() throws Exception{
		// Each asy method replaces its table only when the server returns success code 0 and a
		// non-empty list; otherwise local data is left as is, and client exceptions propagate to
		// the caller.
		unitAllResInfo = client.getUnitAll(); 
		if(unitAllResInfo != null && 0 == unitAllResInfo.getSuccess()){
			treeAllUnit = unitAllResInfo.getList("ORG_LIST") ;
			if(treeAllUnit!=null && treeAllUnit.size() > 0){
				mDbHelper.asyUnitAll(treeAllUnit);
			}
		}
	}

	//完成异步调用,部门树	并更新到sqlite
	public void asyUnitDepTree(String orgId) throws Exception {
		// Department tree and staff are fetched per unit id and stored against that same orgId.
		treeDepResInfo = client.getUnitDepTree(orgId);
		if(treeDepResInfo != null &&  0 == treeDepResInfo.getSuccess()){
			treeDepData = treeDepResInfo.getList("DEPT_LIST");
			if(treeDepData != null &&  treeDepData.size() > 0){
				mDbHelper.asyUnitDepTree(treeDepData,orgId);
			}
		}
	}

	//完成异步调用,部门人员	并更新到sqlite
	public void asyUnitDepStaff(String orgId) throws Exception {
		treeUserInfo = client.getUnitDepUser(orgId);
		if(treeUserInfo != null &&  0 == treeUserInfo.getSuccess()){
			treeUserData = treeUserInfo.getList("USER_LIST");
			if(treeUserData != null &&  treeUserData.size() > 0){
				mDbHelper.asyUnitDepStaff(treeUserData,orgId);
			}
		}
	}

}
