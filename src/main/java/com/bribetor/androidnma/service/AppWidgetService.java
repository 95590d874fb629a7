/*
 * Fetches the pending-items list for the home-screen widget and caches it in a local SQLite table.
 * Each start command runs a getAppwidgetAsy task and sends a TAKE_NEED_THINGS broadcast. The task
 * reads the login values from the NMA_SETTING preferences on the main thread, calls the server in
 * the background, and on a success code rewrites the table and broadcasts again so receivers can
 * reload. The sid and orgId fields carry the login values from the pre-execute step to the
 * background call.
 */
package com.bribetor.androidnma.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import com.bribetor.androidnma.client.AppWidgetClient;
import com.bribetor.androidnma.db.AppwidgetDbHelper;
import com.bribetor.ioop.bcs.agreement.pojo.ResponseObject;
import com.bribetor.util.Cache;
import com.bribetor.util.Constants;
import com.bribetor.util.StringHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 需要处理的事情获取数据服务
 * @title AppWidgetService.java
 * @package com.bribetor.androidnma.service 
 */
public class AppWidgetService extends Service {


	/**
	 * Action of every broadcast this service sends; the first broadcast of a start carries
	 * active=refresh only when the start intent had a non-blank active extra.
	 */
	public static String TAKE_NEED_THINGS = "com.bribetor.components.widget.TAKE_NEED_THINGS";
	/**
	 * Written by doInBackground and read by onPostExecute; it is a field of the service, so each
	 * new task overwrites the previous response.
	 */
	protected ResponseObject resInfo = null;
	@Override
	public void onCreate() {
		super.onCreate();
		
	}

	@Override
	public void onDestroy() {
		super.onDestroy() ;
	}

	private String active = "";
	// 定时器用来执行任务
	private Timer timer;
	private TimerTask timerTask;
	private AppwidgetDbHelper appwidgetDbHelper;
	
	private Intent intent = new Intent();	
	private AppWidgetClient appWidgetClient;
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
	
	private String sid = "";
	private String orgId = "";
	
	private getAppwidgetAsy dataAsy = new getAppwidgetAsy();
	
	Map<String,String> map;
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		try {
			// If reading the extra throws, the error is logged and active keeps the value left by
			// the previous start.
			active = intent.getStringExtra("active");
		} catch (Exception e) {
			Log.e("appwidget","参数为空");
		}
		
		// Both branches start a fetch; they differ only in whether the immediate broadcast carries
		// active=refresh and whether it is sent before or after the task is queued.
		if (StringHelper.isNotBlank(active)) {
			// 刷新appwidget
			sendBroadcast(new Intent(TAKE_NEED_THINGS).putExtra("active", "refresh")) ; 
			 
			getAppwidgetAsy getAppwidgetAsy = new getAppwidgetAsy();
			getAppwidgetAsy.execute("");
		}else{
			getAppwidgetAsy getAppwidgetAsy = new getAppwidgetAsy();
			getAppwidgetAsy.execute("");
			
			// 首次加载appwidget
			sendBroadcast(new Intent(TAKE_NEED_THINGS)) ; 
		}
		
		return super.onStartCommand(intent, flags, startId);
	}
	
	
	/**
	 * 异步获取数据
	 *
	 */
	private  class getAppwidgetAsy  extends AsyncTask<String, Integer, Boolean> {
		
		protected void onPreExecute() {
			super.onPreExecute();
			try {
				// Runs on the main thread before the background call, so sid and orgId are set
				// before doInBackground reads them; a failure here shows a prompt to log in first,
				// and blank values leave Cache unchanged.
				map = getMenu("NMA_SETTING");
			} catch (Exception e) {
				Toast.makeText(getApplicationContext(), "您是首次使用，请先登录客户端！", 4000).show() ;
				e.printStackTrace();
			}
			if(null!=map&&map.size()!=0){
				sid = map.get("sid");
				orgId = map.get(Constants.ORG_ID);
				if(StringHelper.isNotBlank(sid)){
					Cache.SID = sid;
				}
				if(StringHelper.isNotBlank(orgId)){
					Cache.ORG_ID = orgId;
				}
			}
		}

		/**
		 * Returns false only when the client call throws; a null or failed response still returns
		 * true and is filtered out in onPostExecute.
		 */
		protected Boolean doInBackground(String... params) {
			Boolean isFinish = true;
			try {
				appWidgetClient = new AppWidgetClient();
				resInfo = appWidgetClient.getAppWidgetList(sid,orgId) ; 
			} catch (Exception e) {
				isFinish = false;
				e.printStackTrace();
			}
			return isFinish;
		}
		
		
		protected void onPostExecute(Boolean finish) {
			super.onPostExecute(finish);
			try{
				// The table is replaced only when the call finished, a response exists and its
				// success code is 0; any other result keeps the old rows and sends no second
				// broadcast.
				if (finish && resInfo !=null && 0==resInfo.getSuccess())
				{
					if(appwidgetDbHelper ==null){
						appwidgetDbHelper = new AppwidgetDbHelper(getApplicationContext(), "appwidget.db", null);
					}
					List<Map<String,String>> resultList = resInfo.getList("WIDGETLIST");
					
					//先删除
					appwidgetDbHelper.delete() ;
					
					//然后再插入
					for (int i = 0; i < resultList.size(); i++) {
						// Rows with a blank title are skipped, and each apostrophe in a title
						// becomes a space, e.g. "Q1's plan" is stored as "Q1 s plan"; every row is
						// stamped with today's date as yyyy/MM/dd and the fixed value "t".
						Map<String,String> map = resultList.get(i) ;
						String title = map.get("title");
						try {//进行兼容处理
						    if(StringHelper.isBlank(title)){
						    	continue;
						    }
						    if(title.contains("'")){
						    	title = title.replace("'", " ");
						    }
						} catch (Exception e) {
						}
						appwidgetDbHelper.insert(map.get("id"), map.get("type"), title, map.get("issuer"), 
								map.get("time"), dateFormat.format(new Date()) , map.get("taskId"), "t") ;
					}
					appwidgetDbHelper.close() ;
					// Sent only after all rows are written, so a receiver that reloads from the
					// table sees the new list.
					sendBroadcast(new Intent(TAKE_NEED_THINGS)) ; 
				}
			}catch(Exception e){
				e.printStackTrace() ;
			}
		}
		
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	/**
	 * Returns every entry of the named private preferences file; onPreExecute reads the sid and
	 * Constants.ORG_ID keys from it.
	 */
	private HashMap<String, String> getMenu(String filename) {
		SharedPreferences settings = getApplicationContext().getSharedPreferences(filename, Context.MODE_PRIVATE);
		return  (HashMap<String, String>) settings.getAll();
	}
}
