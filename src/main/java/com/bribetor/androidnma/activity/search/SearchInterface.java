/*
 * Sends paged list requests to the server for mail, bulletins, documents, collaboration files,
 * read documents, surveys, reports, work plans and tasks, and fills list objects that the caller
 * passes in. Each method posts through AsyncHttpclient with parameters built by a matching client
 * object. Its callbacks parse the reply with getResult, append rows or clear first on a reload,
 * then stop the ZListView refresh and call back through DealingData. Paging state is shared by
 * every method: the inherited pageNum and pageNextNum, plus pageUpNum here. Results and error text
 * also pass through the inherited resInfo and msg. setmDealingDataListener has to be called before
 * any request completes, because the callbacks use the listener without a null check.
 */
package com.bribetor.androidnma.activity.search;

import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.bribetor.androidnma.activity.BaseActivity;
import com.bribetor.androidnma.client.CollborateClient;
import com.bribetor.androidnma.client.DocClient;
import com.bribetor.androidnma.client.DocReadCilent;
import com.bribetor.androidnma.client.MailClient;
import com.bribetor.androidnma.client.MissionClient;
import com.bribetor.androidnma.client.NoticeClient;
import com.bribetor.androidnma.client.ReportClient;
import com.bribetor.androidnma.client.SurveyClient;
import com.bribetor.androidnma.client.WorkplanClient;
import com.bribetor.androidnma.domain.MailListInfo;
import com.bribetor.androidnma.domain.MissionListInfo;
import com.bribetor.androidnma.domain.ReportListInfo;
import com.bribetor.androidnma.domain.WorkplanListInfo;
import com.bribetor.components.AsyncHttpclient;
import com.bribetor.components.zlistview.widget.ZListView;
import com.bribetor.util.Cache;
import com.bribetor.util.Constants;
import com.bribetor.util.LogUtils;
import com.bribetor.util.StringHelper;
import com.bribetor.util.TimeHelper;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/*
 * this class for request the rest and acc messageinfo for name and update  the adapter data
 */
public class SearchInterface extends BaseActivity {
	/**
	 * Receiver for adapter-refresh and progress-dismiss callbacks. Every success and failure path
	 * dereferences it directly, so it must be set before a request is posted.
	 */
	private DealingData mDealingDataListener;

	/**
	 * Holds the rows of the latest report page, written only by getReportListData. The bulletin,
	 * plan and task callbacks declare local variables with the same name that hide this field.
	 */
	private List<Map<String, String>> tmpList;
	/**
	 * Each client below only builds the parameter set for one list request. The endpoint path is
	 * chosen in the method that uses it.
	 */
	private MailClient mailClient = new MailClient();
	/**
	 * Page number sent on a pull-up ("00B") by the mail, report, plan and task requests. It starts
	 * at 2, so the first load-more after an initial page asks for page 2. Afterwards it takes any
	 * non-blank NEXT_PAGE parsed as an int, and that value is shared across all list types.
	 */
	private int pageUpNum = 2;
	
    private NoticeClient mNoticeClient = new NoticeClient();	
	private DocClient mClient = new DocClient();
	
	private CollborateClient mcollborateClient = new CollborateClient();
	
	private DocReadCilent docReadClient = new DocReadCilent();
	
	private SurveyClient surveryclient = new SurveyClient();
	
	private ReportClient reportClient = new ReportClient();
	private WorkplanClient workplanClient = new WorkplanClient();
	private MissionClient missonClient = new MissionClient();
	// set the listener go back the data
	public interface DealingData {

		/**
		 * Called after the passed-in list has been changed, or after a failure, so the adapter
		 * redraws from it.
		 */
		public void updateAdapter(); // updateadapter

		/**
		 * Called on a cancelled bulletin request, on a failed task request, and when posting
		 * itself throws in the collaboration or task loaders.
		 */
		public void dismissprogress(); // hidd the progress

	}

	/**
	 * Must run before any load method's response arrives. Otherwise the callbacks hit a null
	 * listener.
	 */
	public void setmDealingDataListener(DealingData mDealingDataListener) {
		this.mDealingDataListener = mDealingDataListener;
	}

	/**
	 * The mode "00A" requests page "1" and empties the list first. Any other mode requests
	 * pageUpNum and appends. Example: a "00A" load gets NEXT_PAGE "2", so pageUpNum becomes 2 and
	 * the next pull-up sends "2".
	 */
	public void getMailData(String comeFrom, final String mPullOrUp,
			String searchTitle,
			final ArrayList<MailListInfo> mailListInfo, final LinearLayout mListViewNoDataLL,
			final ZListView mPullToRefreshListView) {
		
		AsyncHttpclient.post("/resources/mail/list", mailClient.getMailListParams(comeFrom,
				mPullOrUp.equals("00A") ? "1" : String.valueOf(pageUpNum),
						searchTitle), new TextHttpResponseHandler() {
			
			@Override
			public void onStart() {
				// The list is cleared when the request starts, before any reply arrives. A reload
				// that then fails leaves the list empty, and the failure path refreshes the
				// adapter with it.
				if (mPullOrUp.equals("00A")) {
					if (mailListInfo != null && mailListInfo.size() > 0)
						mailListInfo.clear();
				}
				
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				try {
					LogUtils.e("网络状态："+statusCode+"|||响应："+ responseString+"|||错误：" + throwable.getMessage());
					showToast(activity, "获取列表失败!",Constants.TOAST_TYPE.ALERT, 1);
				} catch (Exception e1) {
					LogUtils.e( e1.getMessage());
				} finally { 
					mPullToRefreshListView.stopRefresh();
					mDealingDataListener.updateAdapter();
				}
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseString) {

				try {
					resInfo = getResult(responseString);
					// NEXT_PAGE is read before the success check, so the finally block sets
					// load-more from this reply even when the request is rejected.
					pageNextNum = resInfo.getString("NEXT_PAGE");
					if (pageNextNum != null && !pageNextNum.equals(""))
						pageUpNum = Integer.parseInt(pageNextNum);

					if (resInfo != null && resInfo.getSuccess() == 0) {
						List<Map<String, String>> list = resInfo
								.getList("MAIL_LIST");

						if (list != null && list.size() > 0) {
							for (int i = 0; i < list.size(); i++) {
								// The icon is always 0 for mail rows built here.
								int pic = 0;
								String title = list.get(i).get("MAIL_TITLE");
								String sendTime = list.get(i).get("SEND_TIME");
								String readFlag = list.get(i).get("READ_FLAG");
								String mailStep = list.get(i).get("MAIL_STEP");
								String attach = list.get(i).get("ATTACHS");
								String summary = list.get(i).get("SUMMARY");
								String id = list.get(i).get("MAIL_ID");// 唯一标识
								String mheadIds = list.get(i).get("UIDS");
								String userNames = list.get(i).get("UNAMES");
								// Keeps only the text before the first space, so a "<date> <time>"
								// value becomes "<date>", which judgeDate compares as a whole
								// string.
								sendTime = sendTime.substring(0,
										sendTime.indexOf(" "));
								// Bucket 1 to 4 from judgeDate: today, yesterday, two days ago, or
								// older or other.
								int sort = judgeDate(sendTime);

								MailListInfo mli = new MailListInfo();
								mli.setMailIcon(pic);
								mli.setMailTitle(title);
								mli.setMailTime(sendTime);
								mli.setMailSender(list.get(i).get("MAIL_SEND"));
								mli.setMailId(id);
								mli.setMailSort(sort);								
								mli.setCheckState(false);
								mli.setAttach(attach);
								mli.setReadFlag(readFlag);
								mli.setMailStep(mailStep);
								// Index within this page only, so it restarts at 0 for each
								// appended page.
								mli.setPosition(i);
								mli.setHeadIds(mheadIds);
								mli.setUserNames(userNames);
								mli.setSummary(summary);
								mailListInfo.add(mli);
							}
						}
						
					} else {
						// Uses the inherited msg when it already has text, otherwise a fixed
						// fallback. requestFailTips decides how it is shown.
						if (StringHelper.isBlank(msg)) {
							msg = "获取数据失败！";
						}
						requestFailTips(resInfo, msg);

					}
				} catch (Exception ex) {
					LogUtils.e( ex.getMessage());
				} finally {
					
					// The adapter is refreshed first, then the pull gesture is ended. The no-data
					// view is attached only if nothing at all is listed. A blank NEXT_PAGE turns
					// load-more off.
					mDealingDataListener.updateAdapter();
					
					mPullToRefreshListView.stopRefresh();
					
					if (mailListInfo.size() < 1) {
						mPullToRefreshListView
								.setEmptyView(mListViewNoDataLL);
						mListViewNoDataLL.setVisibility(View.VISIBLE);
					}

					// A blank NEXT_PAGE means the server has no further page, so pull-up loading
					// is disabled.
					if (pageNextNum.equals("")) {
						mPullToRefreshListView.setPullLoadEnable(false);

					} else {
						mPullToRefreshListView.setPullLoadEnable(true);

					}

				}

			}
		}, true);

	
	}

	/**
	 * Compares by exact string equality with TimeHelper.getCurrentDate and its addDay results for
	 * -1 and -2 days, so strDate must be in that same format. Returns 1 for today, 2 for
	 * yesterday, 3 for two days back, and 4 for anything else, including other formats.
	 */
	private  int judgeDate(String strDate){
		int MAIL_LIST_CUR_DATE = 1;
		int MAIL_LIST_BEF_ONE_DATE = 2;
		int MAIL_LIST_BEF_TWO_DATE = 3;
		int MAIL_LIST_DEF_DATE = 4;
		int nDateTye=0;
		String beforeone = TimeHelper.addDay(TimeHelper.getCurrentDate(),-1);
		String beforetwo = TimeHelper.addDay(TimeHelper.getCurrentDate(),-2);


		String currentDate = TimeHelper.getCurrentDate();
		if(currentDate.equals(strDate)){

			nDateTye=MAIL_LIST_CUR_DATE;

		}else if(beforeone.equals(strDate)){

			nDateTye = MAIL_LIST_BEF_ONE_DATE;

		}else if(beforetwo.equals(strDate)){

			nDateTye = MAIL_LIST_BEF_TWO_DATE;

		}else {

			nDateTye = MAIL_LIST_DEF_DATE;

		}

		return nDateTye;

	}
	/**
	 * Loads bulletins for the page held in the inherited pageNum, which this method never
	 * advances, so the caller sets it. The list is cleared only when pageNum is "1"; any other
	 * page is appended.
	 */
	public void callRest(String mNeedType, String mTypeId,
			final String mSerachTitle,
			final List<Map<String, String>> mNoticeDataList,
			final LinearLayout mListViewNoDataLL,
			final ZListView mPullToRefreshListView) {

		AsyncHttpclient.post("/resources/ebulletin/allList", mNoticeClient
				.getListDataParams(mNeedType, mTypeId, mSerachTitle, pageNum),
				new TextHttpResponseHandler() {

					@Override
					public void onStart() {
						super.onStart();

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						Log.i("NMARest", "\n errorResponse:\n" + responseString);
						try {
							msg = "获取列表失败!";
							showToast(activity, msg, Constants.TOAST_TYPE.ALERT, 1);
						} catch (Exception e1) {
							e1.printStackTrace();
							showToast(activity, "获取列表失败!", Constants.TOAST_TYPE.ALERT, 1);
						} finally {
							mPullToRefreshListView.stopRefresh();
							mDealingDataListener.updateAdapter();
							// The no-data panel is shown after a failure only if the list is empty
							// and no search title was given, so an empty failed search keeps its
							// current view.
							if (mNoticeDataList.size() < 1
									&& (mSerachTitle == null || mSerachTitle.equals(""))) {
								if (mListViewNoDataLL != null) {
									mPullToRefreshListView
											.setEmptyView(mListViewNoDataLL);
									mListViewNoDataLL.setVisibility(View.VISIBLE);
								}
							}
							if (mPullToRefreshListView != null) {
								mPullToRefreshListView.stopRefresh();
								// Load-more is set from the pageNextNum of an earlier reply,
								// because a failed request does not read a new one.
								if (pageNextNum.equals(""))
									mPullToRefreshListView
											.setPullLoadEnable(false);
								else
									mPullToRefreshListView
											.setPullLoadEnable(true);
							}
						}
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String response) {
						Log.i("NMARest", "\n response:\n" + response);

						try {
							resInfo = getResult(response);
							if (resInfo != null && resInfo.getSuccess() == 0) {
								List<Map<String, String>> containerList = new ArrayList<Map<String, String>>();
								// Replacing happens only for page "1", so a repeated page-1 load
								// does not duplicate rows.
								if (pageNum.equals("1"))
									mNoticeDataList.clear();
								List<Map<String, String>> tmpList = resInfo.getList("BULLETIN_LIST");

								containerList = tmpList;
								mNoticeDataList.addAll(containerList);
								// pageUpNum is updated here too, but this method requests by
								// pageNum, so the change only affects the methods that send
								// pageUpNum.
								pageNextNum = resInfo.getString("NEXT_PAGE");
								if (pageNextNum != null
										&& !pageNextNum.equals(""))
									pageUpNum = Integer.parseInt(pageNextNum);

							} else {
								// The server message has its spaces removed before use, so "a b"
								// becomes "ab". Only when it is blank does the stored msg, or the
								// fixed text, get shown.
								if (resInfo != null
										&& StringHelper.isNotBlank(resInfo
												.getMsg().replaceAll(" ", ""))) {
									msg = resInfo.getMsg().replaceAll(" ", "");
								} else if (StringHelper.isBlank(msg)) {
									msg = "获取列表失败!";
								}
								// 获取数据失败提示
								showToast(activity, msg, Constants.TOAST_TYPE.ALERT, 1);
							}

						} catch (Exception e) {
							e.printStackTrace();
							showToast(activity, "获取列表失败!", Constants.TOAST_TYPE.ALERT, 1);
						} finally {
							mDealingDataListener.updateAdapter();
							mPullToRefreshListView.stopRefresh();
							if (mNoticeDataList.size() < 1) {
								mPullToRefreshListView
										.setEmptyView(mListViewNoDataLL);
								mListViewNoDataLL.setVisibility(View.VISIBLE);
							}
							if (pageNextNum.equals("")) {
								mPullToRefreshListView.setPullLoadEnable(false);

							} else {
								mPullToRefreshListView.setPullLoadEnable(true);

							}
						}
					}

					// A cancelled request ends the pull gesture and dismisses progress without
					// refreshing the adapter.
					@Override
					public void onCancel() {
						super.onCancel();
						mPullToRefreshListView.stopRefresh();
						mDealingDataListener.dismissprogress();

					}
				}, true);

	}
	
	
	/**
	 * A type of -1 replaces the list contents; any other value appends. The page comes from the
	 * inherited pageNum.
	 */
	public void getDocListData(int type,final String mDocKind, final String mDocType,
			final String mSerachTitle, final List<Map<String, String>> mList,
			final LinearLayout mListViewNoDataLL,
			final ZListView mPullToRefreshListView) {
	  // Copied into a final local so the anonymous handler can read it.
	  final int clearType = type;

		AsyncHttpclient.post("/resources/doc/doc_list", mClient.getListParams(
				mDocKind, mDocType, mSerachTitle, pageNum),
				new TextHttpResponseHandler() {
					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						try {
							LogUtils.e("网络状态："+statusCode+"|||响应："+ responseString+"|||错误：" + throwable.getMessage());
							showToast(activity, "获取列表失败!",Constants.TOAST_TYPE.ALERT, 1);
						} catch (Exception e1) {
							LogUtils.e( e1.getMessage());
						} finally {
							mPullToRefreshListView.stopRefresh();
							mDealingDataListener.updateAdapter();
						}
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {

						try {
                               
							resInfo = getResult(responseString);
							if (resInfo != null && resInfo.getSuccess() == 0) {
								// NEXT_PAGE is stored only on a successful reply. After a rejected
								// one, load-more keeps the earlier value.
								pageNextNum = resInfo.getString("NEXT_PAGE");
								if(clearType == -1  ){
									mList.clear();
								}
								mList.addAll(resInfo.getList("DOC_LIST"));
								//设置每条记录的发文部门为客户端所属部门
								for (Map<String, String> listem : mList) {
									listem.put("DOC_DEPT", Cache.ORG_DISPLAY_NAME);
								}

							} else {
								if (StringHelper.isBlank(msg)) {
									msg = "数据获取失败！";
								}
								requestFailTips(resInfo, msg);
							}
						} catch (Exception e) {
							e.printStackTrace();							
						} finally {
							mDealingDataListener.updateAdapter();
							mPullToRefreshListView.stopRefresh();
							if (mList.size() < 1) {
								mPullToRefreshListView
										.setEmptyView(mListViewNoDataLL);
								mListViewNoDataLL.setVisibility(View.VISIBLE);
							}
							if (pageNextNum.equals("")) {
								mPullToRefreshListView.setPullLoadEnable(false);

							} else {
								mPullToRefreshListView.setPullLoadEnable(true);

							}
						}
					}						
				}, true);

	}

	/*
	 *  加载协作文件列表
	 */
	public void loadCollborateListData(int type, String mDocType,final String mSerachTitle, final List<Map<String, String>> mcolList,
			 final LinearLayout mListViewNoDataLL ,final ZListView mPullToRefreshListView) {
	// A type of -1 replaces the list on success; any other value appends the new page.
	final int clearType = type;
		// If building the parameters or posting throws, the refresh gesture is stopped and
		// progress is dismissed instead of the adapter being refreshed.
		try {			
			// The first parameter is passed as an empty string; only the type, title and pageNum
			// vary per call.
			AsyncHttpclient.post("/resources/collaborate/collaborate_list", mcollborateClient.getListParams																												
							("",mDocType, mSerachTitle, pageNum),
							new TextHttpResponseHandler() {
							@Override
							public void onStart() {
								// Hides the no-data panel while loading. The finally block shows
								// it again if the list is still empty.
								mListViewNoDataLL.setVisibility(View.GONE);
							}

							// A transport failure refreshes the adapter but leaves the empty view
							// and load-more state as they were.
							@Override
							public void onFailure(int statusCode,Header[] headers, String responseString,Throwable throwable) {
								throwable.printStackTrace();
								requestFailTips(null, "获取列表数据失败！");
								mPullToRefreshListView.stopRefresh();
								mDealingDataListener.updateAdapter();

							}

							@Override
							public void onSuccess(int statusCode,Header[] headers, String responseString) {
								try {
									resInfo = getResult(responseString);
									if (resInfo != null&& resInfo.getSuccess() == 0) {
										if(clearType == -1){
											mcolList.clear();
										}
									    pageNextNum = resInfo.getString("NEXT_PAGE");
										mcolList.addAll(resInfo.getList("DOC_LIST"));
									}else if(msg.contains(":")){
										msg = msg.substring(msg.indexOf(":")+1,msg.length());
										showToast(activity, msg, Constants.TOAST_TYPE.INFO, 0);
									} else {
										if (StringHelper.isBlank(msg)) 
											msg = "获取列表数据失败！";
										requestFailTips(resInfo, msg);
									}
								} catch (Exception e) {
									e.printStackTrace();
									requestFailTips(null, "获取列表数据失败！");
								} finally {
									mDealingDataListener.updateAdapter();
									mPullToRefreshListView.stopRefresh();
									if (mcolList.size() < 1) {
										mPullToRefreshListView.setEmptyView(mListViewNoDataLL);
										mListViewNoDataLL.setVisibility(View.VISIBLE);
									}
									if (pageNextNum.equals("")) {
										mPullToRefreshListView.setPullLoadEnable(false);

									} else {
										mPullToRefreshListView.setPullLoadEnable(true);

									}
								}
							}
						}, true);
		} catch (Exception e) {
			e.printStackTrace();
			requestFailTips(null, "获取列表数据失败！");
			mPullToRefreshListView.stopRefresh();
		    mDealingDataListener.dismissprogress();
		}
	}
	
	
	/**
	 * 拉取阅件列表信息
	 */
	public void loaddocReadData(int type, String docType, String mSerachTitle, final List<Map<String, String>> list,
			final LinearLayout mListViewNoDataLL ,	final ZListView mPullToRefreshListView) {

		// A type of -1 replaces the list; any other value appends the page fetched with pageNum.
		final int mtype = type ;
		AsyncHttpclient.post("/resources/doc/doc_read",
			docReadClient.getListParams(docType, mSerachTitle, pageNum),
				new TextHttpResponseHandler() {
					@Override
					public void onStart() {
						mListViewNoDataLL.setVisibility(View.GONE);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						try {
							LogUtils.e("网络状态："+statusCode+"|||响应："+ responseString+"|||错误：" + throwable.getMessage());
							showToast(activity, "获取数据失败!",Constants.TOAST_TYPE.ALERT, 1);
						} catch (Exception e1) {
							LogUtils.e( e1.getMessage());
						} finally {
							mPullToRefreshListView.stopRefresh();
							mDealingDataListener.updateAdapter();
						}
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						try {
							resInfo = getResult(responseString);
							if (resInfo != null && resInfo.getSuccess() == 0) {
								if(mtype == -1){
									list.clear();
								}
								pageNextNum = resInfo.getString("NEXT_PAGE");
								list.addAll(resInfo.getList("DOCREAD_LIST"));
									
								
							} else {
								if (StringHelper.isBlank(msg)) {
									msg = "数据获取失败！";
								}
								requestFailTips(resInfo, msg);
								// finish() closes this activity after a rejected reply or a parse
								// exception. A transport failure in onFailure does not close it.
								finish();
							}
						} catch (Exception e) {
							e.printStackTrace();
							requestFailTips(null, "数据获取失败！");
							finish();
						} finally {
							mDealingDataListener.updateAdapter();
							mPullToRefreshListView.stopRefresh();
							if (list.size() < 1) {
								mListViewNoDataLL.setVisibility(View.VISIBLE);
								mPullToRefreshListView.setEmptyView(mListViewNoDataLL);
							}
							if (pageNextNum.equals("")) {
								mPullToRefreshListView.setPullLoadEnable(false);

							} else {
								mPullToRefreshListView.setPullLoadEnable(true);

							}
						}
					}

				}, true);
	}
	//调研
	public void callRestGetList(final String surveyType, final String mSearchTitle,
			final List<Map<String, String>> list,
			final LinearLayout mListViewNoDataLL, final ZListView mPullToRefreshListView) {
		// Survey rows use pageNum. Page "1" replaces the list and other pages append.
		AsyncHttpclient.post("/resources/survey/list", surveryclient
				.getListSurvey(surveyType, mSearchTitle, pageNum),
				new TextHttpResponseHandler() {

					@Override
					public void onStart() {

						mListViewNoDataLL.setVisibility(View.GONE);
					}

					@Override						
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {

						showToast(activity, "获取信息失败",
								Constants.TOAST_TYPE.INFO, 0);
						mPullToRefreshListView.stopRefresh();
						mDealingDataListener.updateAdapter();
						// On failure, load-more follows the pageNextNum left by the previous
						// successful reply.
						if (pageNextNum.equals(""))
							mPullToRefreshListView.setPullLoadEnable(false);
						else
							mPullToRefreshListView.setPullLoadEnable(true);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {

						try {
							resInfo = getResult(responseString);
							if (resInfo != null && resInfo.getSuccess() == 0) {
								if (pageNum.equals("1"))
									list.clear();
								List<Map<String, String>> pageList = resInfo.getList("SURVEY_LIST");
								list.addAll(pageList);
								// The loop covers only the rows of this page, so each subject gets
								// the user name appended once.
								for (Map<String, String> map : pageList) {
									if (StringHelper.isNotBlank(map
											.get("SURVEY_USER_NAME"))) {
										map.put("SURVEY_SUBJECT", map
												.get("SURVEY_SUBJECT")
												+ "("
												+ map.get("SURVEY_USER_NAME")
												+ ")");
									}
								}
								pageNextNum = resInfo.getString("NEXT_PAGE");

							}else{
								// A rejected survey reply shows the inherited msg as it is, with
								// no fallback text.
								showToast(activity, msg,
										Constants.TOAST_TYPE.INFO, 0);
							}
						} catch (Exception e) {
							e.printStackTrace();

                           // The toast shows the exception's own message.
                           showToast(activity, e.getMessage(),
										Constants.TOAST_TYPE.INFO, 0);
						} finally {

							mPullToRefreshListView.stopRefresh();
							mDealingDataListener.updateAdapter();
							if (pageNextNum.equals(""))
								mPullToRefreshListView.setPullLoadEnable(false);
							else
								mPullToRefreshListView.setPullLoadEnable(true);
							if (list.size() < 1) {
								mPullToRefreshListView
										.setEmptyView(mListViewNoDataLL);
								mListViewNoDataLL.setVisibility(View.VISIBLE);
							}
						}

					}
				}, true);
	}

	/**
	 * 报告列表
	 */
	public void getReportListData(String mPullOrUp, final String listType,final String subType,String reportType,
			String searchWord,final List<ReportListInfo> reportList,  final LinearLayout mListViewNoDataLL ,final ZListView mPullToRefreshListView) {
		// A "00A" request sends page "1" and replaces the list; other modes send pageUpNum and
		// append.
		AsyncHttpclient.post("/resources/report/report_list", reportClient.getReportListParams(listType,
					subType,reportType, searchWord, mPullOrUp
							.equals("00A") ? "1" : String.valueOf(pageUpNum)),
					new TextHttpResponseHandler() {
                      @Override
                         public void onFailure(int statusCode, Header[] headers,
                                   String responseString, Throwable throwable) {
                          try {
	                           LogUtils.e("网络状态："+statusCode+"|||响应："+ responseString+"|||错误：" + throwable.getMessage());
	                           showToast(activity, "获取列表失败!",Constants.TOAST_TYPE.ALERT, 1);
                           } catch (Exception e1) {
                        	   LogUtils.e( e1.getMessage());
                           }  finally {
     					         mPullToRefreshListView.stopRefresh();
     					         mDealingDataListener.updateAdapter();
     					}
				    }
                             @Override												
		            public void onStart() {
		         
	                 mListViewNoDataLL.setVisibility(View.GONE);
		             }
						
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								String responseString) {
							// Cleared first so that, if getResult throws, no earlier reply is left
							// in resInfo.
							resInfo = null;
							// pageNum is reset to "1" for any mode other than "00B". On "00B" it
							// becomes "1" only if the previous NEXT_PAGE was blank, and is
							// otherwise kept. After a successful reply it is then incremented.
							pageNum = mPullOrUp.equals("00B") ?  (pageNextNum.equals("") ? "1"
									: pageNum) : "1";
							try {
								resInfo = getResult(responseString);

								if (resInfo != null && resInfo.getSuccess() == 0) {
									// Stores the page in the shared field, which the loop below
									// reads.
									tmpList = resInfo.getList("REPORT_LIST");

									pageNextNum = resInfo.getString("NEXT_PAGE");
									if (pageNextNum != null && !pageNextNum.equals(""))
										pageUpNum = Integer.parseInt(pageNextNum);

									// Load-more is updated only on a successful reply. A rejected
									// reply or an exception leaves it unchanged.
									if (pageNextNum.equals("")) {
										mPullToRefreshListView
												.setPullLoadEnable(false);

									} else {
										mPullToRefreshListView
												.setPullLoadEnable(true);
									}

									// clear the old data
									if (mPullOrUp.equals("00A"))
										reportList.clear();

									// Example: a "00A" load resets pageNum to "1" and leaves it at
									// "2". The request page itself still comes from pageUpNum.
									pageNum = String.valueOf(Integer
											.parseInt(pageNum) + 1);
									for (Map<String, String> resMap : tmpList) {

										ReportListInfo reportInfo = new ReportListInfo();

										reportInfo.setReportId(resMap
												.get("REPORT_ID"));
										reportInfo.setReportTitle(resMap
												.get("REPORT_TITLE"));
										reportInfo.setReportType(resMap
												.get("REPORT_TYPE"));
										reportInfo.setCreaterName(resMap
												.get("CREATER_NAME"));
										reportInfo.setDeadLine(resMap
												.get("DEAD_LINE"));
										reportInfo.setNotSubCount(resMap
												.get("NOT_SUB_COUNT"));
										// String.valueOf turns a missing count into the text
										// "null" rather than a null value. The other setters
										// receive the raw map value.
										reportInfo.setPyCount(String
												.valueOf(resMap.get("PY_COUNT")));
										reportInfo
												.setPyReadCount(String
														.valueOf(resMap
																.get("PY_READ_COUNT")));
										reportInfo.setSubTime(resMap
												.get("SUB_TIME"));
										reportInfo.setSubCount(resMap
												.get("SUB_COUNT"));
										// The sub-type comes from the method argument, not from
										// the reply, so every row of one call shares it.
										reportInfo.setSubType(subType);
										reportInfo
												.setmReportHeadImg(resMap.get("CREATER_USER_ID"));

										reportList.add(reportInfo);

									}

								} else {
									// 获取数据失败提示
									if (StringHelper.isBlank(msg)) {
										msg = "数据获取失败！";
									}
									requestFailTips(resInfo, msg);
								}

							} catch (Exception e) {
								e.printStackTrace();
								requestFailTips(null, "数据获取失败！");
							} finally {
							    if(mPullToRefreshListView!=null){
								mPullToRefreshListView.stopRefresh();
							    }
								mDealingDataListener.updateAdapter();
								// The empty view is attached whenever no report rows remain after
								// this reply, success or not.
								if(reportList.size()==0){
									mPullToRefreshListView.setEmptyView(mListViewNoDataLL);
								      mListViewNoDataLL.setVisibility(View.VISIBLE);
					         }
							}

						}

					}, true);
	}

	/**
	 * 工作计划列表
	 */
	public void getPlanListData(String mPullOrUp, final String listType,
			final String subType, String planType,String searchWord,final List<WorkplanListInfo> workplanList,  final LinearLayout mListViewNoDataLL,
			final ZListView mPullToRefreshListView) {
		
		// Uses the same paging scheme as reports: "00A" sends "1" and replaces, other modes send
		// pageUpNum and append.
		AsyncHttpclient.post("/resources/plan/list", workplanClient.getPlanListParams(listType,
				subType,planType, searchWord, mPullOrUp.equals("00A") ? "1" : String.valueOf(pageUpNum)),
				new TextHttpResponseHandler() {

					@Override
					public void onStart() {

					  mListViewNoDataLL.setVisibility(View.GONE);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						try {
                         LogUtils.e("网络状态："+statusCode+"|||响应："+ responseString+"|||错误：" + throwable.getMessage());
						 showToast(activity, "获取数据失败!",Constants.TOAST_TYPE.ALERT, 1);
					
					     } catch (Exception e1) {
						   LogUtils.e( e1.getMessage());
					      }  finally {
					         mPullToRefreshListView.stopRefresh();
					         mDealingDataListener.updateAdapter();
					}
					
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {

						try {
							// Computed before the reply is parsed, from the previous pageNextNum,
							// and overwritten again below once NEXT_PAGE is known.
							pageNum = mPullOrUp.equals("00B") ? (pageNextNum.equals("") ? "1"
									: pageNum)
									: "1";
							resInfo = getResult(responseString);

							if (resInfo != null && resInfo.getSuccess() == 0) {
								List<Map<String, String>> tmpList = resInfo.getList("PLAN_LIST");
								pageNextNum = resInfo.getString("NEXT_PAGE");
								if (pageNextNum != null && !pageNextNum.equals(""))
									pageUpNum = Integer.parseInt(pageNextNum);
								if (mPullOrUp.equals("00B") && !pageNextNum.equals("")) {
									// On "00B" pageNum takes a non-blank NEXT_PAGE and is parsed at
									// the increment step; otherwise it restarts at "1".
									pageNum = pageNextNum;
								} else {
									pageNum = "1";
								}
								// A blank NEXT_PAGE disables pull-up loading. This happens only on
								// a successful reply.
								if (pageNextNum.equals("")) {
									mPullToRefreshListView
											.setPullLoadEnable(false);

								} else {
									mPullToRefreshListView
											.setPullLoadEnable(true);

								}

								// Example: on "00B" with NEXT_PAGE "3", pageNum goes from "3" to
								// "4"; on "00A" it goes from "1" to "2".
								pageNum = String.valueOf(Integer
										.parseInt(pageNum) + 1);
								// As with reports, a "00A" reload replaces the whole list and
								// "00B" appends; the request page comes from pageUpNum.
								if (mPullOrUp.equals("00A"))
									workplanList.clear();
								for (Map<String, String> resMap : tmpList) {

									WorkplanListInfo workplanInfo = new WorkplanListInfo();

									workplanInfo.setPlanId(resMap
											.get("PLAN_ID"));
									workplanInfo.setPlanTitle(resMap
											.get("PLAN_TITLE"));
									workplanInfo.setPlanType(resMap
											.get("PLAN_TYPE"));
									workplanInfo.setCreaterName(resMap
											.get("CREATER_NAME"));
									workplanInfo
											.setDeadLine(resMap.get("DEAD_LINE"));
									workplanInfo.setNotSubCount(resMap
											.get("NOT_SUB_COUNT"));
									workplanInfo
											.setPyCount(String.valueOf(resMap
													.get("PY_COUNT")));
									workplanInfo.setPyReadCount(String
											.valueOf(resMap.get("PY_READ_COUNT")));
									workplanInfo
											.setSubTime(resMap.get("SUB_TIME"));
									workplanInfo.setSubCount(resMap
											.get("SUB_COUNT"));
									workplanInfo
											.setPlanHeadImg(resMap.get("CREATER_USER_ID"));
									workplanInfo.setSubType(subType);

									workplanList.add(workplanInfo);

								}

							} else {
								if (msg != null && msg.equals("")) {
									showToast(activity, msg,
											Constants.TOAST_TYPE.INFO, 0);
								} else if (resInfo != null
										&& StringHelper.isNotBlank(resInfo
												.getMsg())) {
									// The server's own message is preferred here when present;
									// otherwise a fixed failure text is shown.
									showToast(activity, resInfo.getMsg(),
											Constants.TOAST_TYPE.INFO, 0);
								} else {
									showToast(activity, "获取数据失败！",
											Constants.TOAST_TYPE.INFO, 0);
								}
							}

						} catch (Exception e) {
							e.printStackTrace();
							showToast(activity, "获取数据失败！",
									Constants.TOAST_TYPE.INFO, 0);
						} finally {
							if (mPullToRefreshListView != null) {
								mPullToRefreshListView.stopRefresh();
							}
							mDealingDataListener.updateAdapter();
							// The empty view is attached whenever the plan list is empty after the
							// reply, whether or not it succeeded.
							if(workplanList.size()==0){
								mPullToRefreshListView.setEmptyView(mListViewNoDataLL);
							      mListViewNoDataLL.setVisibility(View.VISIBLE);
				   }
						}

					}

				}, true);
	}
	
	/**
	 * 任务list
	 * 
	 * @param mPullOrUp
	 *            上拉下拉PULLDOWN = "00A";PULLUP = "00B";
	 * @param mType
	 *            基本检索/高级检索 default=我下达的
	 * @param mIsShow
	 *            流程展示使用，既创建者 == 接受者(true),创建者 != 接受者(false)
	 * @param searchStr
	 *            基本检索词
	 * @param missionList
	 */
	public void getMissionList(String mPullOrUp,String mType, final boolean mIsShow,String searchStr,final ArrayList<MissionListInfo> missionList ,
			final LinearLayout mListViewNoDataLL , final ZListView mPullToRefreshListView) {
		// If posting throws, the catch below shows a toast, stops the refresh and dismisses
		// progress.
		try {
			// Pages follow the mail scheme: "00A" sends "1" and other modes send pageUpNum.
			AsyncHttpclient.post("/resources/task/list", missonClient.getMissionListParams(
							mType, searchStr,
							mPullOrUp.equals("00A") ? "1" : String.valueOf(pageUpNum)),
							new TextHttpResponseHandler() {

								@Override
								public void onStart() {
									mListViewNoDataLL.setVisibility(View.GONE);
								}

								@Override
								public void onFailure(int statusCode,Header[] headers, String responseString,Throwable throwable) {
								     throwable.printStackTrace();
								     showToast(activity, "获取列表失败!",Constants.TOAST_TYPE.ALERT, 1);
									if (mPullToRefreshListView != null) {
										mPullToRefreshListView.stopRefresh();
									}
									// A failed task request dismisses progress instead of
									// refreshing the adapter, and leaves the empty view and
									// load-more state as they were.
									mDealingDataListener.dismissprogress();
								}

								@Override
								public void onSuccess(int statusCode,Header[] headers, String responseString) {
											try {
										resInfo = getResult(responseString);
										if (resInfo != null&& resInfo.getSuccess() == 0) {
													List<Map<String, String>> tmpList = resInfo.getList("MISSION_LIST");
													pageNextNum = resInfo.getString("NEXT_PAGE");
													if (pageNextNum != null && !pageNextNum.equals(""))
														pageUpNum = Integer.parseInt(pageNextNum);
													// Unlike mail, the list is cleared only after a
													// successful reply, so a failed reload keeps the old
													// rows.
													if (mPullOrUp.equals("00A")) missionList.clear();
													for (Map<String, String> resMap : tmpList) {

															String id = resMap.get("TASK_ID");
															String title = resMap.get("TASK_TITLE");
															String percent = resMap.get("PERCENTAGE");
															// A missing or blank percentage is stored as "0".
															if (StringHelper.isBlank(percent)) {
																percent = "0";
															}
															String priority = resMap.get("PRIORITY");
															String state = resMap.get("MISSION_STATE");
															String startTime = resMap.get("START_TIME");
															String endTime = resMap.get("END_TIME");
															String userId = resMap.get("SEND_USER_ID");
															String userName = resMap.get("SEND_USER_NAME");
                                                            MissionListInfo mli = new MissionListInfo();
                                                            mli.setId(id);
                                                            mli.setTitle(title);
                                                            mli.setProcess(percent);
                                                            mli.setPriority(priority);
                                                            mli.setState(state);
                                                            mli.setStartTime(startTime);
                                                            mli.setEndTime(endTime);
                                                            mli.setbIfShow(mIsShow);
                                                              
                                                            // A missing sender id falls back to Cache.SID, and a
                                                            // missing sender name to an empty string.
                                                            mli.setUserId(userId == null ? Cache.SID : userId);
														    mli.setUserName(userName == null ? "" : userName);
														  
															missionList.add(mli);
													}
										} else {
															// The server message is preferred. The stored msg,
															// or a fixed text, is used only when the server
															// message is blank or absent.
															if (resInfo != null && StringHelper.isNotBlank(resInfo.getMsg())) {
																msg = resInfo.getMsg();
															} else if (StringHelper.isBlank(msg))
																msg = "获取列表失败!";
															// 获取数据失败提示
															showToast(activity, msg,Constants.TOAST_TYPE.ALERT, 1);
										}
											} catch (Exception e) {
												e.printStackTrace();
												showToast(activity, "获取列表失败!",Constants.TOAST_TYPE.ALERT, 1);
											} finally {
												mPullToRefreshListView.stopRefresh();
												mDealingDataListener.updateAdapter();
												if (pageNextNum.equals("")) {
													mPullToRefreshListView.setPullLoadEnable(false);

												} else {
													mPullToRefreshListView.setPullLoadEnable(true);

												}
												
												// The no-data panel is attached only when no task
												// rows remain after this reply.
												if (missionList.size() < 1) {
													mPullToRefreshListView.setEmptyView(mListViewNoDataLL);
													mListViewNoDataLL.setVisibility(View.VISIBLE);
												}
											}

								}
							}, true);
		} catch (Exception e) {
			// Reached only when the post call itself throws, not when the request later fails. The
			// handler's onFailure covers that case.
			e.printStackTrace();
			showToast(activity, "获取列表失败!",Constants.TOAST_TYPE.ALERT, 1);
			
			if(mPullToRefreshListView != null)
			mPullToRefreshListView.stopRefresh();
			mDealingDataListener.dismissprogress();
		}
	}
}
