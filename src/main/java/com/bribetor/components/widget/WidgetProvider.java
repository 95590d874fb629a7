/*
 * Runs a home-screen app widget that lists today's pending items four rows at a time from
 * AppwidgetDbHelper, with previous/next paging and a tap target on each row. Lifecycle callbacks
 * start or stop AppWidgetService and show a loading layout. TAKE_NEED_THINGS broadcasts, which the
 * pre and next buttons send themselves, carry an "active" extra that picks an error screen, a
 * reload of page 1, or a page move. Each such broadcast rebuilds the shared static RemoteViews,
 * fills rows through updateUi, rewires every click target and pushes the result to all instances
 * of this provider. The shown page lives in Cache.currentPage and the page total in a static
 * field, so paging carries over from one broadcast to the next.
 */
package com.bribetor.components.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.bribetor.androidnma.activity.LoginActivity;
import com.bribetor.androidnma.activity.WidgetInterActivity;
import com.bribetor.androidnma.db.AppwidgetDbHelper;
import com.bribetor.androidnma.service.AppWidgetService;
import com.bribetor.util.Cache;
import com.bribetor.util.NetworkHelper;
import com.bribetor.util.StringHelper;
import com.bribetor.zsyl.glb.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * Static fields outlive a single broadcast while the process lives; instance fields such as list,
 * dbHelper and intent1 to intent5 start fresh whenever a new receiver object handles a broadcast.
 */
public class WidgetProvider extends AppWidgetProvider {
	private static final String ACTION_WIDGET_UPDATE = "com.bribetor.components.widget.APPWIDGET_UPDATE";
	public static final String TAKE_NEED_THINGS="com.bribetor.components.widget.TAKE_NEED_THINGS";
	/**
	 * Shared view tree that every display helper and updateUi writes into, so it must be assigned
	 * before any of them is called.
	 */
	private static RemoteViews mView = null;
	private RemoteViews loadingRemoteViews;
	private RemoteViews loadFailRemoteViews;
	/**
	 * Receives getCurrentPage's return value; the page label and paging read Cache.currentPage
	 * instead.
	 */
	private static int currentPageNum=1;
	private int appWidgetId;
	/**
	 * Page total, recomputed from today's count on each TAKE_NEED_THINGS broadcast and used as the
	 * label's denominator.
	 */
	private static int countPageNum = 1;
	private AppwidgetDbHelper dbHelper;
	private int countNum=0;
	/**
	 * Gives today's date as "yyyy/MM/dd", the key for both the count query and the page queries.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
	private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
	/**
	 * Rows of the current page; each map is read by updateUi under the keys model, title, send,
	 * time, extfield and id.
	 */
	private List<Map<String, String>> list = new ArrayList<Map<String, String>>();//待办存放数据
	/**
	 * updateUi sets the target and extras of intent1 to intent4 for rows 1 to 4; onReceive wraps
	 * them in PendingIntents afterwards, so the order of those two steps matters.
	 */
	Intent intent1=new Intent();
	Intent intent2=new Intent();
	Intent intent3=new Intent();
	Intent intent4=new Intent();
	Intent intent5=new Intent();
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		super.onUpdate(context, appWidgetManager, appWidgetIds);
		dbHelper = new AppwidgetDbHelper(context, "appwidget.db", null);
		// Each id gets its own loading layout and its own service start; appWidgetId ends up
		// holding the last id.
		final int N = appWidgetIds.length;
		for (int i = 0; i < N; i++) {
			appWidgetId = appWidgetIds[i];
			updateAppWidget(context, appWidgetManager, appWidgetId);
		}
	}

	@Override
	public void onDisabled(Context context) {
		// Runs when the last instance of this widget is removed, so the background service stops
		// with it.
		Intent intent = new Intent(context, AppWidgetService.class);
		context.stopService(intent);
		super.onDisabled(context);
	}

	@Override
	public void onEnabled(Context context) {
		// Runs for the first instance placed, asking the service for a refresh right away.
		Intent intent = new Intent(context, AppWidgetService.class).putExtra("active", "refresh");
		context.startService(intent);
		super.onEnabled(context);
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// The superclass routes the standard widget actions to onUpdate, onEnabled and onDisabled
		// before the custom actions below are checked.
		super.onReceive(context, intent);
		
		String action = intent.getAction();

		if (action.equals(ACTION_WIDGET_UPDATE)) {
			if (mView == null) {
				// The layout is created only when the static view is gone, as in a new process;
				// otherwise the old view is reused and displayRefresh covers its rows with the
				// status panel.
				mView = new RemoteViews(context.getPackageName(), R.layout.app_widget_shortcut);
			}
			displayRefresh();
			AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
			ComponentName componentName = new ComponentName(context,WidgetProvider.class);
			appWidgetManager.updateAppWidget(componentName, mView);
			
		} else if(action.equals(TAKE_NEED_THINGS)){
			// Both helper and layout are rebuilt here because a new receiver object has no
			// dbHelper and the old view may hold stale rows.
			dbHelper = new AppwidgetDbHelper(context, "appwidget.db", null);
			mView = new RemoteViews(context.getPackageName(), R.layout.app_widget_shortcut);
			AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
			ComponentName componentName = new ComponentName(context,WidgetProvider.class);
			String active=intent.getStringExtra("active");
			String date = dateFormat.format(new Date());//format程式默认为当前操作日期 
			// Counted before any branch, so page moves as well as reloads use today's current
			// total.
			int count = (int) dbHelper.getCount(date);// 获取待办总条数
			countPageNum=getCountPage(count);
			try {
				// A blank or absent "active" falls to the else branch below and shows page 1
				// straight from the database.
				if (StringHelper.isNotBlank(active)) {
					Log.e("widget",active);
					if (NetworkHelper.isConnected(context)) {
						// "error" is honoured only when connected; offline it reaches the toast
						// branch and page 1 is shown instead.
						if (active.equals("error")) {
							displayfail();
							appWidgetManager.updateAppWidget(componentName, mView);
						}
						else if(active.equals("refresh")){
							// Resetting to page 1 means a following "next" goes to page 2.
							Cache.currentPage=1;
							displayLoading();
							// Pushed at once so the loading text is visible while the query below
							// runs; the final push at the end replaces it.
							appWidgetManager.updateAppWidget(componentName, mView);
							list.clear();
							// getData takes the row offset as a string, so "0" is the first page.
							list = dbHelper.getData(String.valueOf(0), date);// 刷新时取第一页的数据
							if (list.size() > 0) {
								hideInfo();
								updateUi(context,list);
							} else {
								hideInfo();
                                displayNoData();//显示没有数据
							}
						}
						else if (active.equals("pre") || active.equals("next")) {//点击上一页,下一页
							// Pushes the freshly inflated layout before getCurrentPage queries the
							// new page.
							appWidgetManager.updateAppWidget(componentName, mView);
							hideInfo();
							currentPageNum=getCurrentPage(active,date,context);
							// list was reassigned inside getCurrentPage, so this tests the rows of
							// the page just moved to.
							if (list.size() > 0) {
								hideInfo();
								updateUi(context,list);
							} else {
								hideInfo();
                                displayNoData();
							}
						}else{
							Cache.currentPage=1;
							list.clear();
							list=dbHelper.getData(String.valueOf(0), date);
							if (list.size() > 0) {
								hideInfo();
								updateUi(context,list);
							} else {
								hideInfo();
                                displayNoData();
							}
						}
					
					} else {//未连接网络
						// Paging still works offline because it reads only the local database.
						if (active.equals("pre") || active.equals("next")) {
							appWidgetManager.updateAppWidget(componentName, mView);
							hideInfo();
							currentPageNum=getCurrentPage(active,date,context);
							if (list.size() > 0) {
								hideInfo();
								updateUi(context,list);
							} else {
								hideInfo();
                                displayNoData();
							}
						}else {
							// Offline, every value except pre and next shows this toast and still
							// serves page 1 from the database.
							Toast.makeText(context, "网络已断开,请连网后刷新！", 3000).show();
							Cache.currentPage=1;
							list.clear();
							list = dbHelper.getData(String.valueOf(0), date);// 取第一页的数据
							if (list.size() > 0) {
								hideInfo();
								updateUi(context,list);
							} else {
								hideInfo();
                                displayNoData();
							}
						}
						
					}
				}
				else {//首次显示，取数据库数据展示第一页
					Cache.currentPage=1;
					list.clear();
					list=dbHelper.getData(String.valueOf(0), date);
					if (list.size() > 0) {
						hideInfo();
						updateUi(context,list);
					} else {
						hideInfo();
                        displayNoData();
					}
				}
			} catch (Exception e) {
			    e.printStackTrace();
			}
			PendingIntent.getActivity(context, UUID.randomUUID().hashCode(), new Intent(context, LoginActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
			// Built after updateUi so they capture the extras it put on intent1 to intent4; when
			// updateUi did not run in this call, those intents carry only a random action. The
			// random request code and action keep each PendingIntent from matching an earlier one,
			// so one row's extras never overwrite another's.
			PendingIntent pendingIntent1 = PendingIntent.getActivity(context, UUID.randomUUID().hashCode(), intent1.setAction(1* new Random().nextFloat()*100+""), PendingIntent.FLAG_UPDATE_CURRENT);
			PendingIntent pendingIntent2 = PendingIntent.getActivity(context, UUID.randomUUID().hashCode(), intent2.setAction(1* new Random().nextFloat()*100+""), PendingIntent.FLAG_UPDATE_CURRENT);
			PendingIntent pendingIntent3 = PendingIntent.getActivity(context, UUID.randomUUID().hashCode(), intent3.setAction(1* new Random().nextFloat()*100+""), PendingIntent.FLAG_UPDATE_CURRENT);
			PendingIntent pendingIntent4 = PendingIntent.getActivity(context, UUID.randomUUID().hashCode(), intent4.setAction(1* new Random().nextFloat()*100+""), PendingIntent.FLAG_UPDATE_CURRENT);
			intent5.setClass(context, WidgetInterActivity.class);
			intent5.setAction(1* new Random().nextFloat()*100+"");
			intent5.putExtra("from", "widget");
			intent5.putExtra("type", "2");
			PendingIntent pendingIntent5 = PendingIntent.getActivity(context, UUID.randomUUID().hashCode(), intent5, PendingIntent.FLAG_UPDATE_CURRENT);
				
			mView.setOnClickPendingIntent(R.id.widget_body_1, pendingIntent1);
			mView.setOnClickPendingIntent(R.id.widget_body_2, pendingIntent2);
			mView.setOnClickPendingIntent(R.id.widget_body_3, pendingIntent3);
			mView.setOnClickPendingIntent(R.id.widget_body_4, pendingIntent4);
			mView.setOnClickPendingIntent(R.id.widget_contact, pendingIntent5);
			// Refresh is routed through AppWidgetService, while pre and next broadcast back into
			// this provider and reach the paging branches.
			mView.setOnClickPendingIntent(R.id.widget_refresh, PendingIntent.getService(context, UUID.randomUUID().hashCode(), new Intent(context, AppWidgetService.class).putExtra("active", "refresh"), PendingIntent.FLAG_UPDATE_CURRENT));
			mView.setOnClickPendingIntent(R.id.pre_btn, PendingIntent.getBroadcast(context, UUID.randomUUID().hashCode(), new Intent(TAKE_NEED_THINGS).putExtra("active", "pre"), PendingIntent.FLAG_UPDATE_CURRENT));
			mView.setOnClickPendingIntent(R.id.next_btn, PendingIntent.getBroadcast(context, UUID.randomUUID().hashCode(), new Intent(TAKE_NEED_THINGS).putExtra("active", "next"), PendingIntent.FLAG_UPDATE_CURRENT));
			// Updating by ComponentName replaces the layout of every instance, overriding anything
			// pushed earlier in this call.
			appWidgetManager.updateAppWidget(componentName, mView);	
		}

	}

	/**
	 * 更新widget
	 */
	private void updateAppWidget(Context context, AppWidgetManager appWidgeManger, int appWidgetId) {
		// Starts with the rows hidden and "loading" shown, and only for the given widget id.
		mView = new RemoteViews(context.getPackageName(), R.layout.app_widget_shortcut);
		initLayout(mView);
		Intent intent = new Intent(context, AppWidgetService.class).putExtra("active", "refresh");
		context.startService(intent);
		appWidgeManger.updateAppWidget(appWidgetId, mView);
	}
	
	/**
	 * Moves Cache.currentPage one step within 1..countPageNum, updates the label, and loads that
	 * page into list at offset (page - 1) * 4. Example for "next" on page 2 of 3: the page becomes
	 * 3, the label reads 3/3, --currentPageNum makes it 2 and the offset 8. For "pre" on page 3:
	 * the page becomes 2, the offset 4. The returned value is thus one below the shown page,
	 * except "pre" on page 1, which returns 1.
	 */
	public int getCurrentPage(String active,String date,Context context){
		if (StringHelper.isNotBlank(active)&&active.equals("pre")) {
				currentPageNum=Cache.currentPage;
			if (currentPageNum==1) {
				currentPageNum=currentPageNum;
			} else {
				currentPageNum=currentPageNum-1;
			}
				currentPageNum=currentPageNum;
			Log.i("widget", currentPageNum+"/"+countPageNum);
			Cache.currentPage=currentPageNum;
			mView.setTextViewText(R.id.news_num_tag, Cache.currentPage+"/"+countPageNum);
			if (currentPageNum==1) {
				// On page 1 the offset is (1 * 4) - 4 = 0.
				list = dbHelper.getData(String.valueOf(((currentPageNum * 4) - 4) ), date);// 获取数据,通过查询出的条数来来查询上一页的数据
			} else {
				list = dbHelper.getData(String.valueOf((--currentPageNum * 4)), date);
			}
			currentPageNum=currentPageNum;
		} else if(StringHelper.isNotBlank(active)&&active.equals("next")){
				currentPageNum=Cache.currentPage;
			// With a total of 0 pages the page stays 1 and the query below uses offset 0.
			if (currentPageNum>=countPageNum) {
				currentPageNum=currentPageNum;
			} else {
				currentPageNum=currentPageNum+1;
			}
				currentPageNum=currentPageNum;
			Log.i("widget", currentPageNum+"/"+countPageNum);
			Cache.currentPage=currentPageNum;
			mView.setTextViewText(R.id.news_num_tag, Cache.currentPage+"/"+countPageNum);
			list = dbHelper.getData(String.valueOf((--currentPageNum * 4)), date);// 通过条数来来查询下一页的数据	
			currentPageNum=currentPageNum;
		}
		   return currentPageNum;
	}
	
	/**
	 * Fills up to four rows from list positions 0 to 3, each in its own try block so one bad row
	 * does not stop the others.
	 */
	public void updateUi(Context context,List<Map<String, String>> list) {
		try {
			String want="";
			mView.setTextViewText(R.id.news_num_tag, Cache.currentPage+"/"+countPageNum);
			// get throws when the page is short; the catch then hides this row. With 6 rows in
			// total, page 2 holds 2 rows, so rows 3 and 4 are hidden.
			Map<String, String> map=list.get(0);// 取第一条待办
			if (map != null && map.size() > 0) {
				want=judgeModel(map.get("model"));
				mView.setViewVisibility(R.id.widget_body_1, View.VISIBLE);
				mView.setTextViewText(R.id.widget_model_1, want);
				mView.setTextViewText(R.id.widget_title_1, map.get("title"));
				mView.setTextViewText(R.id.widget_user_1, map.get("send"));
				// docIn gets one colour and every other model the other.
				if (map.get("model").equals("docIn")) {
					mView.setTextColor(R.id.widget_model_1, Color.parseColor("#08B3F0"));
				}else {
					mView.setTextColor(R.id.widget_model_1, Color.parseColor("#ff7a00"));
				}
				if(map.get("model").equals("docIn")||map.get("model").equals("docOut")){
					// Keeps characters 10 to 18; for a time shaped like "yyyy-MM-dd HH:mm:ss" that
					// is the space and the clock time. A shorter string throws and the row is
					// hidden.
					mView.setTextViewText(R.id.widget_date_1, (map.get("time")).substring(10,19));//裁剪到时间点
				}else{
				mView.setTextViewText(R.id.widget_date_1, map.get("time"));
				}
				intent1.setClass(context, WidgetInterActivity.class);
				intent1.putExtra("type", map.get("model"));
				intent1.putExtra("time", map.get("time"));
				// Keeps the text after the full-width colon; without one, indexOf gives -1, so the
				// start is 0 and the whole string is kept.
				intent1.putExtra("user", map.get("send").substring(map.get("send").indexOf("：")+1, map.get("send").length()));
				intent1.putExtra("extfield", map.get("extfield"));
				intent1.putExtra("Id", map.get("id"));
				intent1.putExtra("from", "widget");
			}
		} catch (Exception e) {
			mView.setViewVisibility(R.id.widget_body_1, View.INVISIBLE);
		}
		
		try {
			String want="";
			
			Map<String, String> map1=list.get(1);
			if (map1 != null && map1.size() > 0) {
				want=judgeModel(map1.get("model"));
				mView.setViewVisibility(R.id.widget_body_2, View.VISIBLE);
				mView.setTextViewText(R.id.widget_model_2, want);
				mView.setTextViewText(R.id.widget_title_2, map1.get("title"));
				mView.setTextViewText(R.id.widget_user_2, map1.get("send"));
				if (map1.get("model").equals("docIn")) {
					mView.setTextColor(R.id.widget_model_2, Color.parseColor("#08B3F0"));
				} else {
					mView.setTextColor(R.id.widget_model_2, Color.parseColor("#ff7a00"));
				}
				if(map1.get("model").equals("docIn")||map1.get("model").equals("docOut")){
					mView.setTextViewText(R.id.widget_date_2, (map1.get("time")).substring(10,19));//只截取时间点
				}else{
				mView.setTextViewText(R.id.widget_date_2, map1.get("time"));
				}
				intent2.setClass(context, WidgetInterActivity.class);
				intent2.putExtra("type", map1.get("model"));
				intent2.putExtra("time", map1.get("time"));
				intent2.putExtra("user", map1.get("send").substring(map1.get("send").indexOf("：")+1, map1.get("send").length()));
				intent2.putExtra("extfield", map1.get("extfield"));
				intent2.putExtra("Id", map1.get("id"));
				intent2.putExtra("from", "widget");
			}
		} catch (Exception e) {
			mView.setViewVisibility(R.id.widget_body_2, View.INVISIBLE);
		}
		
		try {
			String want="";
			Map<String, String> map2=list.get(2);
			if (map2 != null && map2.size() > 0) {
				want=judgeModel(map2.get("model"));
				mView.setViewVisibility(R.id.widget_body_3, View.VISIBLE);
				mView.setTextViewText(R.id.widget_model_3, want);
				mView.setTextViewText(R.id.widget_title_3, map2.get("title"));
				mView.setTextViewText(R.id.widget_user_3, map2.get("send"));
				if (map2.get("model").equals("docIn")) {
					mView.setTextColor(R.id.widget_model_3, Color.parseColor("#08B3F0"));
				} else {
					mView.setTextColor(R.id.widget_model_3, Color.parseColor("#ff7a00"));
				}
				if(map2.get("model").equals("docIn")||map2.get("model").equals("docOut")){
				mView.setTextViewText(R.id.widget_date_3, (map2.get("time")).substring(10,19));
				}else{
			    mView.setTextViewText(R.id.widget_date_3, map2.get("time"));
				}
				intent3.setClass(context, WidgetInterActivity.class);
				intent3.putExtra("extfield", map2.get("extfield"));
				intent3.putExtra("type", map2.get("model"));
				intent3.putExtra("time", map2.get("time"));
				intent3.putExtra("user", map2.get("send").substring(map2.get("send").indexOf("：")+1, map2.get("send").length()));
				intent3.putExtra("Id", map2.get("id"));
				intent3.putExtra("from", "widget");
			}
		} catch (Exception e) {
			mView.setViewVisibility(R.id.widget_body_3, View.INVISIBLE);
		}
		try {
			String want="";
			Map<String, String> map3=list.get(3);
			if (map3 != null && map3.size() > 0) {
				want=judgeModel(map3.get("model"));
				mView.setViewVisibility(R.id.widget_body_4,View.VISIBLE);
				mView.setTextViewText(R.id.widget_model_4, want);
				mView.setTextViewText(R.id.widget_title_4, map3.get("title"));
				mView.setTextViewText(R.id.widget_user_4, map3.get("send"));
				if (map3.get("model").equals("docIn")) {
					mView.setTextColor(R.id.widget_model_4, Color.parseColor("#08B3F0"));
				} else {
					mView.setTextColor(R.id.widget_model_4, Color.parseColor("#ff7a00"));
				}
				if(map3.get("model").equals("docIn")||map3.get("model").equals("docOut")){
			    mView.setTextViewText(R.id.widget_date_4, (map3.get("time")).substring(10,19));//只截取时间
			    }else{
			    mView.setTextViewText(R.id.widget_date_4, map3.get("time"));	
			    }	
				intent4.setClass(context, WidgetInterActivity.class);
				intent4.putExtra("time", map3.get("time"));
				intent4.putExtra("user", map3.get("send").substring(map3.get("send").indexOf("：")+1, map3.get("send").length()));
				intent4.putExtra("extfield", map3.get("extfield"));
				intent4.putExtra("type",map3.get("model"));
				intent4.putExtra("Id", map3.get("id"));
				intent4.putExtra("from", "widget");
			}
		} catch (Exception e) {
			mView.setViewVisibility(R.id.widget_body_4, View.INVISIBLE);
		}
		
		
	}
	
	/**
	 * Rounds countNum / 4 up: 8 gives 2, 9 gives 3, 0 gives 0. The result is also stored in
	 * countPageNum, so calling this changes the label's denominator.
	 */
	public int getCountPage(int countNum) {
		if (countNum % 4 == 0) {// 如果余数为0 ，表示页数等于待办条数除以4
			countPageNum = countNum / 4;
			Log.i("widget", countNum+"/"+countPageNum);
			return countPageNum;
		}
		else {
			countPageNum = countNum / 4;
			countPageNum=countPageNum+1;
			Log.i("widget", countNum+"/"+countPageNum);
			return countPageNum;
		}
	}
	
	/**
	 * Maps a model key to its display label; unknown keys give an empty string, and a null model
	 * throws, which in updateUi hides the row.
	 */
	public String judgeModel(String model) {
		if (model.equals("mail")) {
			return "邮件";
		} else if (model.equals("eBulletin")) {
			return "公告";
		} else if (model.equals("docIn")) {
			return "收文";
		} else if (model.equals("docOut")) {
			return "发文";
		} else if (model.equals("meeting")) {
			return "会议";
		}
		return "";
	}
	
	
	/**
	 * 初始化布局, 默认加载中 
	 * @param mView
	 */
	public void initLayout(final RemoteViews mView) {
		// The parameter shadows the field, but displayLoading writes into the static field, so the
		// caller passes the field itself.
		mView.setViewVisibility(R.id.widget_body_layout,View.INVISIBLE);
		displayLoading();
	}
	/**
	 * 显示正在加载
	 */
	public void displayLoading() {
		// Each status helper uses the same steps: hide the rows, show the status panel with a
		// message and reset the label to "1/1".
		mView.setViewVisibility(R.id.widget_body_layout,View.INVISIBLE);
		mView.setViewVisibility(R.id.widget_loadding, View.VISIBLE);
		mView.setTextViewText(R.id.widget_error_or_loadding, "正在加载待办数据...");
		mView.setTextViewText(R.id.news_num_tag, "1/1");
	}
	
	/**
	 * 暂时没有数据
	 */
	public void displayNoData() {
		mView.setViewVisibility(R.id.widget_body_layout,View.INVISIBLE);
		mView.setViewVisibility(R.id.widget_loadding, View.VISIBLE);
		mView.setTextViewText(R.id.widget_error_or_loadding,"暂时没有待办数据！");
		mView.setTextViewText(R.id.news_num_tag, "1/1");
	}

	/**
	 * 显示加载失败
	 */
	public void displayfail() {
		mView.setViewVisibility(R.id.widget_body_layout,View.INVISIBLE);
		mView.setViewVisibility(R.id.widget_loadding, View.VISIBLE);
		mView.setTextViewText(R.id.widget_error_or_loadding,"加载数据失败！");
		mView.setTextViewText(R.id.news_num_tag, "1/1");
	}
	
	/**
	 * Shown for ACTION_WIDGET_UPDATE, prompting a tap on refresh.
	 */
	public void displayRefresh() {
		mView.setViewVisibility(R.id.widget_body_layout,View.INVISIBLE);
		mView.setViewVisibility(R.id.widget_loadding, View.VISIBLE);
		mView.setTextViewText(R.id.widget_error_or_loadding,"点击刷新，查看最新待办！");
		mView.setTextViewText(R.id.news_num_tag, "1/1");
	}
	/**
	 * Reverses the status helpers. It is also called before displayNoData, which hides the rows
	 * again at once.
	 */
	public void hideInfo(){
		mView.setViewVisibility(R.id.widget_body_layout,View.VISIBLE);
		mView.setViewVisibility(R.id.widget_loadding, View.INVISIBLE);
	}

	public void netWork() {
		mView.setViewVisibility(R.id.widget_body_layout,View.INVISIBLE);
		mView.setViewVisibility(R.id.widget_loadding, View.VISIBLE);
		mView.setTextViewText(R.id.widget_error_or_loadding,"网络已断开,请连网后刷新！");
		mView.setTextViewText(R.id.news_num_tag, "1/1");
	}
}
