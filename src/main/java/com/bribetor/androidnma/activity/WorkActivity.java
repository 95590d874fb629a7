/*
 * Shows the signed-in user's to-do feed as a paged pull-to-refresh list, which the user can filter
 * by business type, open into a detail screen per type, or swipe away as ignored. getData is the
 * single loader: it reads mPullOrUp ("00A" reloads page one, "00B" appends the next page), posts
 * the request, and rebuilds mList with date-header rows between items whose month-day changes.
 * WorkListAdapter shares mList and reports removals back, which are undone if the ignore request
 * fails. The current filter code in workTypeVal is sent with each request and is carried through
 * detail screens as the request code, so it can be restored in onTabActivityResult. Broadcasts,
 * the empty-view tap, filter picks and returning results each reset to page one and reload.
 */
package com.bribetor.androidnma.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.bribetor.androidnma.activity.CarsManagement.AddCarApplyActivity;
import com.bribetor.androidnma.activity.calendar.CalendarEditActivity;
import com.bribetor.androidnma.activity.calendar.CalendarViewActivity;
import com.bribetor.androidnma.activity.collaborate.CollborateDealActivity;
import com.bribetor.androidnma.activity.collaborate.CollborateViewActivity;
import com.bribetor.androidnma.activity.doc.DocDealActivity;
import com.bribetor.androidnma.activity.doc.DocViewActivity;
import com.bribetor.androidnma.activity.mail.MailAddActivity;
import com.bribetor.androidnma.activity.mail.MailViewActivity;
import com.bribetor.androidnma.activity.meeting.MeetingApplyActivity;
import com.bribetor.androidnma.activity.meeting.MeetingViewActivity;
import com.bribetor.androidnma.activity.message.MesSendActivity;
import com.bribetor.androidnma.activity.mission.MissionAddActivity;
import com.bribetor.androidnma.activity.mission.MissionViewActivity;
import com.bribetor.androidnma.activity.notice.NoticeAddActivity;
import com.bribetor.androidnma.activity.notice.NoticeViewActivity;
import com.bribetor.androidnma.activity.report.ReportAddActivity;
import com.bribetor.androidnma.activity.report.ReportViewActivity;
import com.bribetor.androidnma.activity.shake.AttendanceMainActivity;
import com.bribetor.androidnma.activity.survey.SurveyViewActivity;
import com.bribetor.androidnma.activity.vote.VoteViewActivity;
import com.bribetor.androidnma.activity.workplan.WorkplanAddActivity;
import com.bribetor.androidnma.activity.workplan.WorkplanViewActivity;
import com.bribetor.androidnma.activity.wq.AddLoctionActivity;
import com.bribetor.androidnma.adapter.WorkListAdapter;
import com.bribetor.androidnma.client.OfficeClient;
import com.bribetor.androidnma.db.ContactDbHelper;
import com.bribetor.androidnma.domain.Work;
import com.bribetor.components.AsyncHttpclient;
import com.bribetor.components.CustomProgressDialog;
import com.bribetor.components.animation.IOptAnimation;
import com.bribetor.components.zlistview.widget.ZListView;
import com.bribetor.util.Cache;
import com.bribetor.util.ConfigurationHelper;
import com.bribetor.util.Constants;
import com.bribetor.util.LogUtils;
import com.bribetor.util.StringHelper;
import com.bribetor.util.TimeHelper;
import com.bribetor.zsyl.glb.R;
import com.loopj.android.http.TextHttpResponseHandler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/**
 * Hosted inside a parent tab activity (getParent is used to start detail screens and, in
 * iniActivity, cast to MainActivity), and receives detail-screen results through
 * OnTabActivityResultListener.
 */
public class WorkActivity extends BaseActivity implements OnTabActivityResultListener {

  private TextView mNodataTV;
  private ZListView mZListView;
  private WorkListAdapter mAdapter;
  private ContactDbHelper mDbHelper;

  /**
   * Index in mList of the item most recently removed by the adapter's remove callback, used by
   * ignoreWork to reinsert it if the server rejects the ignore.
   */
  private int removePostion;
  /**
   * The removed work item, kept so a failed ignore can put it back at removePostion.
   */
  private Work tmpWorkListInfo;
  /**
   * Date-header row removed together with the item when the item was the only one under that
   * header; reinserted just before the item on a failed ignore.
   */
  private Work tmpDateWorkListInfo;

  private TextView workTypeTV;
  private TextView mHeadImg;

  /**
   * Current filter type code; "0" means all types and is sent to the server as an empty string,
   * and "" (the initial value) is sent unchanged.
   */
  private String workTypeVal = "";
  /**
   * Backing list shared by reference with WorkListAdapter, holding both work rows and date-header
   * rows (rows whose TopDate is set), so every change here must be followed by
   * notifyDataSetChanged on the adapter.
   */
  private List<Work> mList = new ArrayList<Work>();
  private OfficeClient mClient = new OfficeClient();
  /**
   * "00A" marks a reload from page one, "00B" a load of the next page; getData, onFailure and
   * onSuccess all branch on it.
   */
  private String mPullOrUp = "00A";// 初始为下拉
  /**
   * One-based page index sent to the server; reset to 1 on "00A", incremented on "00B".
   */
  private int pageNum = 1;
  private int prePos = 0;

  private ListView typeSelLV;
  private TextView workTypeSelectTv;
  private List<Map<String,String>> selectList = new ArrayList<Map<String,String>>();

  /**
   * Registered in onCreate through registerBoradcastReceiver and unregistered in onDestroy; both
   * actions are checked independently, so one intent matching both would trigger both.
   */
  private BroadcastReceiver mReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {

      //删除公文后，刷新公文列表
      if (intent.getAction().equals("com.bribetor.REFRESH_OFFICE_LIST")) {
        // Forces a reload from page one so deleted documents disappear rather than being appended
        // to.
        mPullOrUp = "00A";
        getData();
      }

      //提醒数量变化后刷新我的待办
      if (intent.getAction().equals("com.bribetor.nma.action.WORKLIST_REFRESH")) {
        // Only forwards a reminder broadcast through notifyRemind; the list itself is not reloaded
        // here.
        notifyRemind("com.bribetor.nma.action.CALL");
      }
    }
  };

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    // The filter type travels as the request code of the detail screen; a matching result code is
    // taken as the new type, otherwise the request code is restored, and in both cases the list
    // reloads from page one.
    if (requestCode == resultCode) {
      workTypeTV.setText(getOrgNameByDeptId(StringHelper.intToString(resultCode)));
      workTypeVal = StringHelper.intToString(resultCode);
      typeSelLV.setVisibility(View.GONE);
    } else {
      //其他代表返回键
      workTypeTV.setText(getOrgNameByDeptId(StringHelper.intToString(requestCode)));
      workTypeVal = StringHelper.intToString(requestCode);
      typeSelLV.setVisibility(View.GONE);
    }
    mPullOrUp = "00A";
    getData();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.main_work);
    activity = this;
    initMainTopBar();
    mainTopOptBtn.setVisibility(View.VISIBLE);
    initAnimationMain(new OptAnimation(), Cache.MENU_LIST, "mainApp");
    // init builds the list, filter and listeners and issues the first getData, so it must run
    // after initMainTopBar and before the receiver can fire.
    init();
    iniActivity();
    registerBoradcastReceiver();
  }

  @Override
  protected void onDestroy() {
    // Pairs with registerReceiver in onCreate; unregistering a receiver that was never registered
    // throws, so the two calls must stay matched.
    unregisterReceiver(mReceiver);
    super.onDestroy();
  }

  /**
   * Wires the filter list, the pull-to-refresh list and its empty view, opens the contact database
   * used by the adapter, and finally loads the first page.
   */
  private void init() {
    mZListView = (ZListView) findViewById(R.id.work_listview);
    workTypeTV = (TextView) findViewById(R.id.work_type_tv);

    workTypeSelectTv = (TextView) findViewById(R.id.work_type_select_tv);
    typeSelLV = (ListView) findViewById(R.id.type_sel_lv);

    // Each entry pairs a display name with the business-type code the server filters by and toView
    // dispatches on; "0" stands for all types.
    Map<String,String> m = new HashMap<String,String>();
    m.put("name", "全部消息");
    m.put("type", "0");
    selectList.add(m);

    Map<String,String> m2 = new HashMap<String,String>();
    m2.put("name", "公告");
    m2.put("type", "1100");
    selectList.add(m2);

    Map<String,String> m4 = new HashMap<String,String>();
    m4.put("name", "会议");
    m4.put("type", "1300");
    selectList.add(m4);

    Map<String,String> m5 = new HashMap<String,String>();
    m5.put("name", "审批");
    m5.put("type", "1600");
    selectList.add(m5);

    Map<String,String> m6 = new HashMap<String,String>();
    m6.put("name", "公文");
    m6.put("type", "1500");
    selectList.add(m6);

    Map<String,String> m7 = new HashMap<String,String>();
    m7.put("name", "投票");
    m7.put("type", "2300");
    selectList.add(m7);

    Map<String,String> m8 = new HashMap<String,String>();
    m8.put("name", "调查");
    m8.put("type", "2400");
    selectList.add(m8);

    Map<String,String> m9 = new HashMap<String,String>();
    m9.put("name", "邮件");
    m9.put("type", "1000");
    selectList.add(m9);

    Map<String,String> m10 = new HashMap<String,String>();
    m10.put("name", "汇报");
    m10.put("type", "1900");
    selectList.add(m10);

    Map<String,String> m12 = new HashMap<String,String>();
    m12.put("name", "任务");
    m12.put("type", "1700");
    selectList.add(m12);

    //默认显示全部
    int selectNum = 0;
    // Finds the index of the entry whose code equals workTypeVal, keeping 0 when none matches;
    // with the initial "" no entry matches.
    for(int i = 0; i < selectList.size(); i++){
      if(workTypeVal!=null && workTypeVal.equals(selectList.get(i).get("type"))){
        selectNum = i;
        break;
      }
    }

    initSelectList(selectList, selectNum);

    /**
     * 选择工作类型按钮
     */
    workTypeSelectTv.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Toggles the drop-down type list; picking an entry in initSelectList also hides it.
        if(typeSelLV.getVisibility() == View.GONE){
          typeSelLV.setVisibility(View.VISIBLE);
        }else{
          typeSelLV.setVisibility(View.GONE);
        }
      }
    });
    mNodataTV = (TextView) findViewById(R.id.work_nodate);
    // The helper is opened here only if not already open and then handed to WorkListAdapter in
    // getData.
    mDbHelper = new ContactDbHelper(activity);
    if (!mDbHelper.bIfDBOpen()) {
      mDbHelper.open();
    }
    // The no-data view doubles as a retry button that reloads page one.
    mNodataTV.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        mPullOrUp = "00A";
        getData();
      }
    });
    // Load-more starts disabled and is switched on in onSuccess only when the server returns a
    // NEXT_PAGE value.
    mZListView.setPullRefreshEnable(true); //允许下拉
    mZListView.setPullLoadEnable(false);  //禁止上拉
    mZListView.setEmptyView(mNodataTV);
    mZListView.setFocusable(true);

    mZListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions are offset by one from mList indexes, so position 1 maps to mList index
        // 0; toView reapplies the same offset when reading the row.
        String iid = mList.get(position - 1).getBizId();
        String biz_type = mList.get(position - 1).getBizType();
        toView(iid, biz_type, position);
      }
    });

    // Pull-down reloads page one; pull-up fetches the next page, which getData reaches by
    // incrementing pageNum.
    mZListView.setXListViewListener(new ZListView.IXListViewListener() {
      @Override
      public void onRefresh() {
        mPullOrUp = "00A";
        getData();
      }

      @Override
      public void onLoadMore() {
        mPullOrUp = "00B";
        getData();
      }
    });

    // 从平台获取数据
    getData();
  }

  /**
   * Listens for the office-list refresh action and the work-list reminder action handled by
   * mReceiver.
   */
  public void registerBoradcastReceiver() {
    IntentFilter myIntentFilter = new IntentFilter();
    myIntentFilter.addAction("com.bribetor.REFRESH_OFFICE_LIST");
    myIntentFilter.addAction("com.bribetor.nma.action.WORKLIST_REFRESH");
    // 注册广播
    registerReceiver(mReceiver, myIntentFilter);
  }

  /**
   * Linear lookup of a type code in selectList; returns "" for a code not in the list, and the
   * argument must be non-null.
   */
  private String getWorkTypeName(String type) {
    for (Map<String, String> map : selectList) {
      if (type.equals(map.get("type"))) {
        return map.get("name");
      }
    }
    return "";
  }

  /**
   * Same filter restore as onActivityResult, but it labels the filter from selectList and maps
   * request code 1111 back to "0". toView uses 1111 when workTypeVal cannot be parsed to a number,
   * so returning from such a screen shows all types.
   */
  @Override
  public void onTabActivityResult(int requestCode, int resultCode, Intent data) {
    if (requestCode == resultCode) {
      // Example: a detail screen opened while filtering meetings was started with request code
      // 1300; any return sets the label to the meeting name and workTypeVal to "1300".
      workTypeTV.setText(getWorkTypeName(StringHelper.intToString(resultCode==1111?0:resultCode)));
      workTypeVal = StringHelper.intToString(resultCode==1111?0:resultCode);
      typeSelLV.setVisibility(View.GONE);
    } else {
      //其他代表返回键
      workTypeTV.setText(getWorkTypeName(StringHelper.intToString(requestCode==1111?0:requestCode)));
      workTypeVal = StringHelper.intToString(requestCode==1111?0:requestCode);
      typeSelLV.setVisibility(View.GONE);
    }
    mPullOrUp = "00A";
    getData();
  }

  // 获取数据
  private void getData() {
    // Page state is changed before the request is sent. A load-more that fails in onFailure moves
    // pageNum back.
    if (mPullOrUp.equals("00A")) {
      // A reload always starts over at page one regardless of how far the user had scrolled.
      pageNum = 1;
    }
    if (mPullOrUp.equals("00B")) {
      pageNum += 1;
    }

    // Clears old rows before the request so a reload never shows stale rows mixed with new ones,
    // and notifies the adapter if it already exists.
    if (pageNum == 1 && (mList != null && mList.size() > 0)) {
      mList.clear();
      if (mAdapter != null) {
        mAdapter.notifyDataSetChanged();
      }
    }

    // The "0" (all) filter is sent as an empty type; pageNum is sent as a string.
    AsyncHttpclient.post("/resources/toDo/toDo_list",
            mClient.getOfficeListParams(workTypeVal.equals("0") ? "" : workTypeVal, String.valueOf(pageNum)),
            new TextHttpResponseHandler() {
              @Override
              public void onStart() {
                // The loading dialog is suppressed while Cache.isShowActivity is "true".
                if (!Cache.isShowActivity.equals("true")) {
                  progressDialog = CustomProgressDialog.show(activity, "", "正在加载数据,请稍候...",
                          true);
                }
              }

              @Override
              public void onFailure(int statusCode, Header[] headers, String responseString,
                                    Throwable throwable) {
                try {
                  LogUtils.e("网络状态：" + statusCode + "|||响应：" + responseString + "|||错误："
                          + throwable.getMessage());
                  showToast(activity, "获取列表失败!", Constants.TOAST_TYPE.ALERT,
                          1);
                } catch (Exception e) {
                  LogUtils.e(e.getMessage());
                  showToast(activity, "获取列表失败!", Constants.TOAST_TYPE.ALERT,
                          1);
                } finally {
                  if (progressDialog != null) {
                    progressDialog.dismiss();
                  }
                  // Ends whichever gesture started the request; only a failed next-page load steps
                  // pageNum back, and never below 1.
                  if (mPullOrUp.equals("00A")) {
                    mZListView.stopRefresh();
                  } else {
                    mZListView.stopLoadMore();
                    if (mPullOrUp.equals("00B") && pageNum > 1) {
                      pageNum -= 1;
                    }
                  }
                }
              }

              @Override
              public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                  resInfo = getResult(responseString);
                  // A success code of 0 means the payload is usable; any other code or an
                  // unparsable response falls through to the message branch below.
                  if (resInfo != null && resInfo.getSuccess() == 0) {
                    List<Map<String, String>> list = resInfo.getList("TODOLIST");

                    //取上一次请求返回到数据的总数
                    prePos = list.size();

                    // An empty NEXT_PAGE disables load-more in the finally block, a non-empty one
                    // enables it.
                    pageNextNum = resInfo.getString("NEXT_PAGE");
                    LogUtils.e("pageNextNum:_" + pageNextNum);

                    if (mList.size() > prePos + 4) {
                      prePos = prePos + 4;
                    }
                    LogUtils.e("数据数量：" + list.size());
                    // Builds rows as header, item, optional header, item. The first item of every
                    // page gets a header, and a further header is added after an item when the
                    // next item's month-day (characters 5 to 10 of TIME) differs. Example: three
                    // items where the first two share a month-day and the third does not give
                    // header, item, item, header, item.
                    if (list != null && list.size() > 0) {
                      for (int i = 0; i < list.size(); i++) {
                        Work workDate = new Work();
                        // A header row carries only TopDate, produced by getShowTime, which the
                        // adapter uses to tell headers from work rows.
                        if (i == 0) {
                          workDate.setTopDate(getShowTime(list.get(i).get("TIME")));
                          mList.add(workDate);
                        }
                        Work work = new Work();
                        work.setId(list.get(i).get("ID"));
                        work.setBizType(list.get(i).get("BIZTYPE"));
                        work.setTitle(list.get(i).get("TITLE"));
                        work.setContent(list.get(i).get("SUMMARY") == null ? list.get(i).get(
                                "TITLE") : list.get(i).get("SUMMARY"));
                        work.setUser(list.get(i).get("USER"));
                        work.setUserId(list.get(i).get("USERID"));
                        work.setTime(list.get(i).get("TIME"));
                        work.setDetailUrl(list.get(i).get("DETAILURL"));
                        work.setBizId(list.get(i).get("BIZID"));
                        work.setImgUrl(list.get(i).get("IMAGE_URL"));
                        work.setType(list.get(i).get("type"));
                        mList.add(work);

                        // workDate1 keeps a null TopDate when the next item is on the same day or
                        // this is the last item, and is then not added.
                        Work workDate1 = new Work();
                        if (i != list.size() - 1) {
                          String date = list.get(i + 1).get("TIME");
                          // Assumes TIME strings of at least 10 characters in a yyyy-MM-dd layout;
                          // a shorter value throws and lands in the catch below.
                          if (!work.getTime().substring(5, 10).equals(date.substring(5, 10))) {
                            workDate1.setTopDate(getShowTime(date));
                          }
                        }
                        if (workDate1.getTopDate() != null)
                          mList.add(workDate1);
                      }
                    } else {
                      // 置空
                      if (pageNum == 1) {
                        // An empty first page leaves the list empty so the empty view shows; an
                        // empty later page leaves existing rows untouched.
                        mList.clear();
                      }
                    }
                    // The adapter is created once around mList; later responses only notify it
                    // because it already holds the same list.
                    if (mAdapter == null) {
                      mAdapter = new WorkListAdapter(activity, mList, mDbHelper,
                              new IWorkOpteration() {
                                @Override
                                public void remove(int postion) {
                                  // Removes the row the adapter reports before asking the server
                                  // to ignore it, saving enough state for ignoreWork to undo the
                                  // change.
                                  String id = mList.get(postion).getId();
                                  removePostion = postion;
                                  tmpWorkListInfo = mList.get(postion);
                                  // If the item is last and preceded by a header, both are
                                  // removed: two removals at postion - 1 take the header and then
                                  // the item that slid into its place. Example: rows header, A,
                                  // header, B with B at 3 removed leave header, A.
                                  if (postion == mList.size() - 1 && (postion - 1) >= 0 && mList
                                          .get(postion - 1).getTopDate() != null && !mList
                                          .get(postion - 1).getTopDate().equals("")) {
                                    tmpDateWorkListInfo = mList.get(postion - 1);
                                    mList.remove(postion - 1);
                                    mList.remove(postion - 1);
                                  } else if ((postion - 1) >= 0 && (postion + 1) < mList.size()) {
                                    // An item sitting between two headers is the only one for its
                                    // day, so its header goes with it; otherwise only the item is
                                    // removed and the header stays for its remaining items.
                                    if (mList.get(postion - 1).getTopDate() != null && !mList
                                            .get(postion - 1).getTopDate().equals("") && mList
                                            .get(postion + 1).getTopDate() != null && !mList
                                            .get(postion + 1).getTopDate().equals("")) {
                                      tmpDateWorkListInfo = mList.get(postion - 1);
                                      mList.remove(postion - 1);
                                      mList.remove(postion - 1);
                                    } else {
                                      mList.remove(postion);
                                    }
                                  } else {
                                    mList.remove(postion);
                                  }
                                  // The server call runs after the local removal, so the row
                                  // disappears at once and is restored only on an explicit
                                  // failure.
                                  ignoreWork(id);
                                }
                              });
                      mZListView.setAdapter(mAdapter);
                    } else {
                      mAdapter.notifyDataSetChanged();
                    }
                  } else {
                    // Prefers the server's message with spaces stripped, then any message already
                    // held, then a generic failure text.
                    if (resInfo != null && !TextUtils.isEmpty(resInfo.getMsg().replaceAll(" ", ""))) {
                      msg = resInfo.getMsg().replaceAll(" ", "");
                    } else if (StringHelper.isBlank(msg)) {
                      msg = "获取列表失败!";
                    }
                    showToast(activity, msg, Constants.TOAST_TYPE.ALERT,
                            1);
                  }
                } catch (Exception e) {
                  LogUtils.e(e.getMessage());
                  showToast(activity, "获取列表失败!", Constants.TOAST_TYPE.ALERT,
                          1);
                } finally {
                  if (progressDialog != null) {
                    progressDialog.dismiss();
                  }
                  if (mPullOrUp.equals("00A")) {
                    mZListView.stopRefresh();
                  } else {
                    mZListView.stopLoadMore();
                  }
                  // Runs even after an exception, so the load-more switch always reflects the last
                  // NEXT_PAGE value that was read.
                  if (TextUtils.isEmpty(pageNextNum)) {
                    mZListView.setPullLoadEnable(false);
                  } else {
                    mZListView.setPullLoadEnable(true);
                  }
                }
              }
            }, true);
  }

  // 忽略工作
  public void ignoreWork(String id) {
    // Reports an item as ignored; on a non-zero success code or a parse error the row removed by
    // the adapter callback is put back. A network failure does nothing, so the row stays removed.
    AsyncHttpclient
            .post("/resources/toDo/readDynamic", mClient.getIgnorWorkParams(id),
                    new TextHttpResponseHandler() {
                      @Override
                      public void onFailure(int statusCode, Header[] headers, String responseString,
                                            Throwable throwable) {
                      }

                      @Override
                      public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        try {
                          resInfo = getResult(responseString);
                          if (resInfo != null && resInfo.getSuccess() == 0) {
                          } else {
                            // 忽略失败时把移除的条目放回原处
                            if (removePostion != -1) {
                              // Reinserts the saved header one slot before the item, then the item
                              // at its old index. With the earlier example, header at 2 and B at 3
                              // rebuild header, A, header, B.
                              if (tmpDateWorkListInfo != null && tmpDateWorkListInfo.getTopDate() != null && !tmpDateWorkListInfo.getTopDate().equals("")) {
                                mList.add(removePostion - 1, tmpDateWorkListInfo);
                              }
                              mList.add(removePostion, tmpWorkListInfo);
                            }
                            // Keeps an existing message and falls back to the ignore-failure text
                            // only when none is set.
                            if (StringHelper.isBlank(msg)) {
                              msg = "忽略失败！";
                            }
                            requestFailTips(resInfo, msg);
                          }
                        } catch (Exception e) {
                          requestFailTips(null, "忽略失败！");
                        } finally {
                          // Refreshes the adapter in every outcome of onSuccess, including after a
                          // restore.
                          mAdapter.notifyDataSetChanged();
                        }
                      }
                    }, true);
  }

  /**
   * Opens the detail screen for a tapped row based on its business type, passing the row index
   * (postion - 1) and, for some types, fields cut out of the row's detail URL and title. Types
   * that are not matched return without navigating.
   */
  @SuppressWarnings("deprecation")
  private void toView(final String idStr, String biz_type, int postion) {
    Intent intent = new Intent();
    if ("1000".equals(biz_type)) {
      intent.setClass(activity, MailViewActivity.class);
      intent.putExtra("mailId", idStr);
      intent.putExtra("postion", postion - 1);
      intent.putExtra("mailbox", "AN");
      intent.putExtra("bIfFromHome",true);
    } else if ("1100".equals(biz_type)) {
      intent.setClass(activity, NoticeViewActivity.class);
      intent.putExtra("noticeId", idStr);
      intent.putExtra("titleName", ConfigurationHelper.getPropertyByStr("platform.code").equals("SGF")?"执行通告详情":"公告详情");
      intent.putExtra("postion", postion - 1);
      intent.putExtra("bIfFromHome",true);
    } else if ("1300".equals(biz_type)) {
      intent.setClass(activity, MeetingViewActivity.class);
      intent.putExtra("meetingId", idStr);
      intent.putExtra("postion", postion - 1);
      intent.putExtra("bIfFromHome",true);
    } else if ("1600".equals(biz_type)) {
      // The approval branch reads everything from the row: the URL supplies the template type
      // name, task id and template kind, and the title supplies the document title.
      String url = mList.get(postion - 1).getDetailUrl();
      String title = mList.get(postion - 1).getTitle();
      // A URL carrying taskState=00M opens the read-only view and any other taskState opens the
      // deal screen; without taskState the type name runs to the end of the URL.
      if (url.contains("taskState")) {
        if (url.contains("taskState=00M")) {
          intent.setClass(activity, CollborateViewActivity.class);
          intent.putExtra("TEM_TYPE_NAME",
                  url.substring(url.indexOf("typeName=") + 9, url.length() - 14));
        } else {
          intent.setClass(activity, CollborateDealActivity.class);
          intent.putExtra("TEM_TYPE_NAME",
                  url.substring(url.indexOf("typeName=") + 9, url.length() - 14));
        }
      } else {
        intent.setClass(activity, CollborateDealActivity.class);
        intent.putExtra("TEM_TYPE_NAME", url.substring(url.indexOf("typeName=") + 9, url.length()));
      }
      intent.putExtra("modify", "0");
      // The task id is the 32 characters right after "currentTaskId=" (14 characters long); a
      // shorter remainder throws StringIndexOutOfBoundsException.
      String taskId = url.substring(url.indexOf("currentTaskId=") + 14,
              url.indexOf("currentTaskId=") + 14 + 32);
      intent.putExtra("taskId", taskId);
      intent.putExtra("docId", idStr);
      // Takes the text between the first 《 and the last 》 of the title; a title without them
      // throws.
      intent.putExtra("docTitle", title.substring(title.indexOf("《") + 1, title.lastIndexOf("》")));
      // The template kind runs from after "temType=" up to the first "&" in the URL, so temType
      // must come before any other parameter.
      intent.putExtra("docKind", url.substring(url.indexOf("temType=") + 8, url.indexOf("&")));
      intent.putExtra("docType", Constants.DOC_TYPE_PADDING);
      intent.putExtra("bIfFromHome", true);
    } else if ("1500".equals(biz_type)) {
      // Row type "00A" maps to an incoming document and "00B" to an outgoing one; other types
      // never navigate.
      String type = mList.get(postion - 1).getType();
      String url = mList.get(postion - 1).getDetailUrl();
      String title = mList.get(postion - 1).getTitle();

      // As in approvals, taskState=00M in the URL selects the view screen and anything else the
      // deal screen.
      if (type.equals("00A") || type.equals("00B")) {

        if (url.contains("taskState=00M")) {
          intent.setClass(activity, DocViewActivity.class);
        } else {
          intent.setClass(activity, DocDealActivity.class);
        }

        // Takes the 32 characters after "taskId="; the sender runs from "docSender=" to the end of
        // the URL, so it must be the last parameter.
        String taskId = url.substring(url.indexOf("taskId=") + 7,
                url.indexOf("taskId=") + 7 + 32);
        intent.putExtra("taskId", taskId);
        intent.putExtra("docId", idStr);
        intent.putExtra("docTitle",
                title.substring(title.indexOf("《") + 1, title.lastIndexOf("》")));
        intent.putExtra("username",
                url.substring(url.indexOf("docSender=") + 10, url.length()));
        intent.putExtra(
                "docKind",
                type.equals("00A") ? Constants.DOC_KIND_IN
                        : Constants.DOC_KIND_OUT);
        intent.putExtra("docType", Constants.DOC_TYPE_PADDING);
        // Takes 19 characters after "assignTime=" and turns "_" into spaces.
        intent.putExtra(
                "time",
                url.substring(url.indexOf("assignTime=") + 11,
                        url.indexOf("assignTime=") + 11 + 19).replace("_", " "));
        intent.putExtra("icon", mList.get(postion - 1).getUserId());
        intent.putExtra("bIfFromHome",true);
      } else {
        // 00C等其他状态直接弹出信息，不跳转
        if (!type.equals("00C")) {
          // Type "00C" returns silently; any other type shows a removed-or-withdrawn notice
          // instead of opening.
          showToast(activity, "该公文已删除或撤销……", Constants.TOAST_TYPE.INFO,
                  0);
        }
        return;
      }
    } else if ("2300".equals(biz_type)) {
      intent.setClass(activity, VoteViewActivity.class);
      intent.putExtra("voteID", idStr);
      intent.putExtra("postion", postion - 1);
      intent.putExtra("bIfFromHome",true);
    } else if ("1800".equals(biz_type)) {
      intent.setClass(activity, WorkplanViewActivity.class);
      intent.putExtra("workplanId", idStr);
      intent.putExtra("postion", postion - 1);
      intent.putExtra("bIfFromHome",true);
    } else if ("2700".equals(biz_type)) {
      intent.setClass(activity, CalendarViewActivity.class);
      intent.putExtra("calendarId", idStr);
      intent.putExtra("postion", postion - 1);
      intent.putExtra("bIfFromHome",true);
    } else if ("1900".equals(biz_type)) {
      intent.setClass(activity, ReportViewActivity.class);
      Bundle bundle = new Bundle();
      bundle.putString("reportId", idStr);
      bundle.putString("subType", "00C");
      bundle.putString("reportType", "");
      intent.putExtras(bundle);
      intent.putExtra("bIfFromHome",true);
    } else if ("1700".equals(biz_type)) {
      // A null or "-1" parent id is passed to the mission screen as an empty string.
      String parentId = "";
      if (mList.get(postion - 1).getParentId() == null) {
        parentId = "";
      } else {
        parentId = mList.get(postion - 1).getParentId();
      }
      if (parentId.equals("-1")) {
        parentId = "";
      }
      intent.setClass(activity, MissionViewActivity.class);
      intent.putExtra("id", idStr);
      intent.putExtra("parentId", parentId);
      intent.putExtra("postion", postion - 1);
      intent.putExtra("missionState", "1");
      intent.putExtra("type", "00A");
      intent.putExtra("bIfFromHome",true);
    } else if ("1900".equals(biz_type)) {
      intent.setClass(activity, ReportViewActivity.class);
      Bundle bundle = new Bundle();
      bundle.putString("reportId", idStr);
      bundle.putString("subType", "");
      bundle.putString("reportType", "");
      intent.putExtras(bundle);
      intent.putExtra("bIfFromHome",true);
    } else if ("2400".equals(biz_type)) {
      String url = mList.get(postion - 1).getDetailUrl();//my-attended-survey
      intent.setClass(activity, SurveyViewActivity.class);
      intent.putExtra("surveyId", idStr);
      intent.putExtra("postion", postion - 1);
      // Surveys default to type "1"; a URL whose path between the first "/" and the first "!" is
      // my-attended-survey is opened as type "2".
      String surveyType = "1";
      //我参与的调查
      if(url.substring(url.indexOf("/")+1,url.indexOf("!")).toString().equals("my-attended-survey")){
        surveyType = "2";
      }
      intent.putExtra("surveyType",surveyType);
      intent.putExtra("bIfFromHome",true);
    } else {
      // Unknown business types do nothing, so rows of types not handled here are not clickable.
      return;
    }
    // The current filter code is the request code so onTabActivityResult can restore it; when
    // stringToInt returns -1, 1111 is used instead, which onTabActivityResult turns back into "0".
    getParent().startActivityForResult(intent,StringHelper.stringToInt(workTypeVal) == -1?1111:StringHelper.stringToInt(workTypeVal));
  }

  // 获取时间
  private String getShowTime(String originalTime) // yyyy-MM-dd HH:mm:ss
  {
    // Returns a relative label for the yyyy-MM-dd part of a timestamp: a getDaysBetween result of
    // 1, 2 or 3 gives today, yesterday or the day before, and any other result gives the date
    // itself.
    String res = "今天";
    try {
      String date = originalTime.substring(0, 10);

      SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
      String tempdate = sdf.format(new Date());
      // The relative labels depend only on this returned count; its value for a date equal to
      // today is set by TimeHelper.
      int cha = TimeHelper.getDaysBetween(date, tempdate);
      switch (cha) {
        case 1:
          res = "今天";
          break;
        case 2:
          res = "昨天";
          break;
        case 3:
          res = "前天";
          break;
        default:
          res = date;
          break;
      }
    } catch (Exception e) {
      // On a null or short input the default today label is returned.
      e.printStackTrace();
    }
    return res;
  }

  // 自定义动画
  private class OptAnimation implements IOptAnimation {
    /**
     * Connects the main menu animation to this screen: disApear closes the menu, and toActivity
     * opens the creation screen for a chosen type code.
     */
    @Override
    public void disApear(String tag) {
      disappearMain();
    }

    @Override
    public void toActivity(String type) {
      // Each code opens its own create screen, some with preset extras; after launching, the menu
      // button plays its closing animation and the overlay is hidden.
      Intent intent = new Intent();
      if (type.equals("1000")) { // 邮件
        intent.setClass(activity, MailAddActivity.class);
      } else if (type.equals("1100")) { // 公告
        intent.setClass(activity, NoticeAddActivity.class);
      } else if (type.equals("1300")) { // 会议
        intent.setClass(activity, MeetingApplyActivity.class);
      } else if (type.equals("1900")) { // 汇报
        intent.setClass(activity, ReportAddActivity.class);
      } else if (type.equals("2700")) { // 日历
        intent.setClass(activity, CalendarEditActivity.class);
      } else if (type.equals("1800")) { // 工作日志
        intent.setClass(activity, WorkplanAddActivity.class);
      } else if (type.equals("1700")) { // 任务派发
        intent.setClass(activity, MissionAddActivity.class);
        intent.putExtra("type", "00A");// 一般任务
        intent.putExtra("missionState", "1");// 任务跟踪
      } else if (type.equals("2000")) { // 短信
        intent.setClass(activity, MesSendActivity.class);
      } else if (type.equals("2200")) { // 出席签到
        intent.setClass(activity, AttendanceMainActivity.class);
      } else if (type.equals("3100")) { // 外勤：上报位置
        intent.setClass(activity, AddLoctionActivity.class);
        intent.putExtra("address", "");// 尚未定位
        intent.putExtra("type", "00B");// 上报界面的默认类型
      } else if (type.equals("6700")) { // 车辆管理：我要用车
        intent.setClass(activity, AddCarApplyActivity.class);
      }
      startActivity(intent);
      mainTopOptBtn.startAnimation(antiopenwiseAm);
      mCanversLayout.setVisibility(View.INVISIBLE);
    }
  }

  /**
   * Public entry for other screens to reload page one.
   */
  public void refreshList() {
    mPullOrUp = "00A";
    getData();
    mZListView.setFocusable(true);
  }

  //工作类别选择列表
  private void initSelectList(List<Map<String, String>> dataList, int selectedNum) {
    // Binds each entry's "name" to the row text view; the same list backs the lookup in
    // getWorkTypeName.
    SimpleAdapter adapter = new SimpleAdapter(this, dataList, R.layout.work_type_select_spinner_item, new String[] {"name"}, new int[] {R.id.spinner_item_tv});
    typeSelLV.setAdapter(adapter);
    typeSelLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Picking the filter that is already active only closes the list; a different pick updates
        // label and code and reloads page one.
        if(workTypeVal.equals(dataList.get(position).get("type"))){
          typeSelLV.setVisibility(View.GONE);
        } else {
          workTypeTV.setText(dataList.get(position).get("name"));
          workTypeVal = dataList.get(position).get("type");
          typeSelLV.setVisibility(View.GONE);
          mPullOrUp = "00A";
          getData();
        }
      }
    });
  }

  //初次加载时的提示
  private void iniActivity(){
    // Reuses the top search button as an entry to the guide view.
    mainTopSearchBtn.setBackgroundResource(R.mipmap.activity_icon);
    mainTopSearchBtn.setVisibility(View.VISIBLE);
    mainTopSearchBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Requires the parent to be MainActivity; any other host throws ClassCastException on tap.
        MainActivity mainActiviyt = (MainActivity)getParent();
        mainActiviyt.addActivityGuideView();
      }
    });
  }

  /**
   * Hides the guide entry button set up in iniActivity.
   */
  public void goneActivity(){
    mainTopSearchBtn.setVisibility(View.GONE);
  }
}
