package com.bribetor.androidnma.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import com.bribetor.androidnma.activity.CarsManagement.CarsApplyListActivity;
import com.bribetor.androidnma.activity.calendar.CalendarActivity;
import com.bribetor.androidnma.activity.collaborate.CollborateAllListActivity;
import com.bribetor.androidnma.activity.doc.DocListActivity;
import com.bribetor.androidnma.activity.docRead.DocReadListActivity;
import com.bribetor.androidnma.activity.dptrlation.DpRelationListActivity;
import com.bribetor.androidnma.activity.ecp.ECPInstructionActivity;
import com.bribetor.androidnma.activity.hyt.HytMainActivity;
import com.bribetor.androidnma.activity.info.DocumentManagerActivity;
import com.bribetor.androidnma.activity.mail.MailListActivity;
import com.bribetor.androidnma.activity.meeting.MeetingListActivity;
import com.bribetor.androidnma.activity.meetingpass.MeetingPassListActivity;
import com.bribetor.androidnma.activity.message.MesSendActivity;
import com.bribetor.androidnma.activity.mission.MissionListActivity;
import com.bribetor.androidnma.activity.notice.NoticeListActivity;
import com.bribetor.androidnma.activity.report.ReportListActivity;
import com.bribetor.androidnma.activity.rota.RotaCalendarActivity;
import com.bribetor.androidnma.activity.shake.AttendanceMainActivity;
import com.bribetor.androidnma.activity.survey.SurveyListActivity;
import com.bribetor.androidnma.activity.vote.VoteListActivity;
import com.bribetor.androidnma.activity.workplan.WorkplanListActivity;
import com.bribetor.androidnma.activity.wq.WQPersonListActivity;
import com.bribetor.androidnma.activity.yxwx.YxwxActivity;
import com.bribetor.androidnma.adapter.MyGridAdapter;
import com.bribetor.util.Cache;
import com.bribetor.util.Constants;
import com.bribetor.util.JsonHelper;
import com.bribetor.zsyl.glb.R;

/**
 * 新应用界面：主界面的"应用"标签，以网格列出我的应用（未做应用设置时为服务器菜单 Cache.MENU_LIST），点一个打开该应用的列表界面。
 */
public class AppNewActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_new);
		activity = this;
		initMainTopBar();
	}

	/**
	 * 每次显示时绘制：有应用设置保存的我的应用（MENU_SETTING 的 my_menu_SID）时用它，否则用服务器菜单
	 */
	@Override
	protected void onResume() {
		super.onResume();
		Object myMenu = getMenuParams().get("my_menu_" + Cache.SID);
		GridView grid = (GridView) findViewById(R.id.app_new_gv);
		grid.setAdapter(new MyGridAdapter(this, myMenu == null ? Cache.MENU_LIST : JsonHelper.jsonToList((String) myMenu), new LoginInfoInterface() {
			@Override
			public void checkLoginInfo(int position) {
			}

			@Override
			public void OnItemClick(View view) {
				toApp(String.valueOf(view.getTag()));
			}

			@Override
			public void delLoginInfo(int position) {
			}
		}));
	}

	/**
	 * 按应用编码打开应用的主界面；不认识的编码不处理
	 */
	private void toApp(String type) {
		Intent intent = new Intent();
		if (type.equals(Constants.APP_MAIL)) { // 邮件
			intent.setClass(activity, MailListActivity.class);
		} else if (type.equals(Constants.APP_INFO)) { // 公告
			intent.setClass(activity, NoticeListActivity.class);
		} else if (type.equals(Constants.APP_DOCUMENT)) { // 文件柜
			intent.setClass(activity, DocumentManagerActivity.class);
		} else if (type.equals(Constants.APP_MEET)) { // 会议
			intent.setClass(activity, MeetingListActivity.class);
		} else if (type.equals(Constants.APP_DOC_IN) || type.equals(Constants.APP_DOC_OUT)) { // 收文、发文
			intent.setClass(activity, DocListActivity.class);
			intent.putExtra("DOC_KIND", type.equals(Constants.APP_DOC_IN) ? Constants.DOC_KIND_IN : Constants.DOC_KIND_OUT);
		} else if (type.equals(Constants.APP_DOC_READ)) { // 公文阅读
			intent.setClass(activity, DocReadListActivity.class);
		} else if (type.equals(Constants.APP_COLLABORATE)) { // 审批：待办、已办列表
			intent.setClass(activity, CollborateAllListActivity.class);
		} else if (type.equals(Constants.APP_TASK)) { // 任务派发
			intent.setClass(activity, MissionListActivity.class);
		} else if (type.equals(Constants.APP_PLAN)) { // 工作日志
			intent.setClass(activity, WorkplanListActivity.class);
		} else if (type.equals(Constants.APP_REPORT)) { // 汇报
			intent.setClass(activity, ReportListActivity.class);
		} else if (type.equals(Constants.APP_SMS)) { // 短信
			intent.setClass(activity, MesSendActivity.class);
		} else if (type.equals(Constants.APP_ATTENDENCE)) { // 出席签到
			intent.setClass(activity, AttendanceMainActivity.class);
		} else if (type.equals(Constants.APP_VOTE)) { // 投票
			intent.setClass(activity, VoteListActivity.class);
		} else if (type.equals(Constants.APP_SURVEY)) { // 调查
			intent.setClass(activity, SurveyListActivity.class);
		} else if (type.equals(Constants.APP_CALENDAR)) { // 日历
			intent.setClass(activity, CalendarActivity.class);
		} else if (type.equals(Constants.APP_MEETINGPASS)) { // 会议通：开通集团会易通的单位进会易通
			intent.setClass(activity, "true".equals(Cache.IS_HAS_JT_HUIYT) ? HytMainActivity.class : MeetingPassListActivity.class);
		} else if (type.equals(Constants.APP_WQ)) { // 外勤：人员列表，从中看轨迹
			intent.setClass(activity, WQPersonListActivity.class);
		} else if (type.equals(Constants.APP_ROTA)) { // 值班
			intent.setClass(activity, RotaCalendarActivity.class);
		} else if (type.equals(Constants.APP_DERELATION)) { // 医患关系
			intent.setClass(activity, DpRelationListActivity.class);
		} else if (type.equals(Constants.APP_LITERATURE)) { // 文献
			intent.setClass(activity, YxwxActivity.class);
		} else if (type.equals(Constants.MENU_ECP)) { // 电话会议
			intent.setClass(activity, ECPInstructionActivity.class);
		} else if (type.equals(Constants.APP_CAR_MANAGE)) { // 车辆管理
			intent.setClass(activity, CarsApplyListActivity.class);
		} else {
			return;
		}
		startActivity(intent);
	}
}
