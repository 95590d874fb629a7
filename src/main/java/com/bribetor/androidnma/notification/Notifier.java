/*
 * Turns a pushed message into a status-bar notification whose tap opens the screen for that
 * message's module. notify reads ID, APP_CODE and MSG_ID from the custom JSON into instance
 * fields. It then picks a target activity and its extras by app code, and wraps that intent in a
 * PendingIntent only when the payload's open flag allows it; otherwise a tap does nothing.
 * getByKeyValue supplies the other payload values and turns a missing key into an empty string.
 * The shared instance from getInstance keeps the parsed fields between calls.
 */
package com.bribetor.androidnma.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.bribetor.androidnma.activity.MainActivity;
import com.bribetor.androidnma.activity.calendar.CalendarViewActivity;
import com.bribetor.androidnma.activity.collaborate.CollborateDealActivity;
import com.bribetor.androidnma.activity.doc.DocDealActivity;
import com.bribetor.androidnma.activity.docRead.DocReadViewActivity;
import com.bribetor.androidnma.activity.info.DocumentManagerActivity;
import com.bribetor.androidnma.activity.mail.MailViewActivity;
import com.bribetor.androidnma.activity.meeting.MeetingViewActivity;
import com.bribetor.androidnma.activity.mission.MissionViewActivity;
import com.bribetor.androidnma.activity.notice.NoticeViewActivity;
import com.bribetor.androidnma.activity.report.ReportViewActivity;
import com.bribetor.androidnma.activity.survey.SurveyViewActivity;
import com.bribetor.androidnma.activity.vote.VoteViewActivity;
import com.bribetor.androidnma.activity.workplan.WorkplanViewActivity;
import com.bribetor.zsyl.glb.R;

import org.json.JSONException;
import org.json.JSONObject;

public class Notifier {
	private Context mContext;
	private NotificationManager mNotificationManager;
	/**
	 * Starts empty, so a first notify without custom content falls through to the plain-Intent
	 * branch. Fields are overwritten only when parsing succeeds, so a later message without a code
	 * reuses the code left by the previous one.
	 */
	private String appCode = "";
	private String bizId;
	private String msgId;
	/**
	 * Shared instance, created on the first getInstance call and then kept. It holds the Context
	 * passed on that first call.
	 */
	private static Notifier mNotifier;
	private static String MSG_TITLE = "MSG_TITLE";
	private static String MSG_CONTENT = "MSG_CONTENT";
	/**
	 * MSG_ID and APP_CODE also serve as the JSON keys that notify reads.
	 */
	private static String MSG_ID = "MSG_ID";
	private static String APP_CODE = "APP_CODE";

	/**
	 * Public, so callers can also build separate instances outside the shared one. Each instance
	 * fetches the system NotificationManager from its own context.
	 */
	public Notifier(Context context) {
		super();
		mContext = context;
		mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/**
	 * Returns the first instance ever built, and ignores later context arguments once it exists.
	 */
	public static Notifier getInstance(Context context) {
		if (mNotifier == null) {
			mNotifier = new Notifier(context);
		}
		return mNotifier;
	}

	public void notify(String messageTitle, String messageContent, JSONObject customContent) {
		// Sets default sound, vibration and lights, the small icon and the current time before the
		// target intent is chosen.
		Notification.Builder builder = new Notification.Builder(mContext);

		// 小图标
		builder.setSmallIcon(R.drawable.logo_small);

		// 设置提醒方式显示
		builder.setDefaults(Notification.DEFAULT_ALL);
		// 消息产生时间
		builder.setWhen(System.currentTimeMillis());

		// PendingIntent的应用
		Intent intent = null;
		// 判断是否有自定义内容，有则解析
		if (customContent != null && customContent.length() != 0) {
			// The three keys are read in order, and the first missing one skips the rest. For
			// example, a payload with ID but no APP_CODE updates bizId but leaves appCode and
			// msgId from the previous message.
			try {
				this.bizId = customContent.getString("ID");
				this.appCode = customContent.getString(APP_CODE);
				this.msgId = customContent.getString(MSG_ID);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// 不同应用跳转不同的页面
		// 邮件
		if (appCode.equals("1000")) {
			intent = new Intent(mContext, MailViewActivity.class);
			intent.putExtra("mailId", this.bizId);
			intent.putExtra("mailbox", "AN");
		} else if (appCode.equals("1100")) {
			// 通知公告
			intent = new Intent(mContext, NoticeViewActivity.class);
			intent.putExtra("noticeId", this.bizId);
			String type = getByKeyValue(customContent, "INFO_TYPE_NAME");
			intent.putExtra("titleName", type);
		} else if (appCode.equals("1900")) {
			// 工作上报
			intent = new Intent(mContext, ReportViewActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("reportId", this.bizId);
			bundle.putString("subType", getByKeyValue(customContent, "REPORT_SUB_TYPE"));
			bundle.putString("reportType", getByKeyValue(customContent, "REPORT_TYPE"));
			bundle.putString("inType", "00B");// 0A：我的任务列表 0B：推送详情查看
			intent.putExtras(bundle);
		} else if (appCode.equals("1800")) {
			// 工作策划
			intent = new Intent(mContext, WorkplanViewActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("workplanId", this.bizId);
			bundle.putString("subType", getByKeyValue(customContent, "PLAN_SUB_TYPE"));
			bundle.putString("planType", getByKeyValue(customContent, "PLAN_TYPE"));
			bundle.putString("inType", "00B");
			intent.putExtras(bundle);
		} else if (appCode.equals("1700")) {
			// 分管领导任务
			intent = new Intent(mContext, MissionViewActivity.class);
			intent.putExtra("id", this.bizId);
			intent.putExtra("parentId", getByKeyValue(customContent, "PARENT_ID"));
			intent.putExtra("missionState", "1");// 1：一级任务
			intent.putExtra("type", "00A");// 00A:我的任务列表 00B:推送详情查看
		} else if (appCode.equals("1500")) {
			// 公文
			intent = new Intent(mContext, DocDealActivity.class);// 待办
			intent.putExtra("docId", this.bizId);
			intent.putExtra("taskId", getByKeyValue(customContent, "TASK_ID"));
			intent.putExtra("docKind", getByKeyValue(customContent, "DOC_KIND"));
			intent.putExtra("time", getByKeyValue(customContent, "ASSIGN_TIME")); // 发送时间
			intent.putExtra("username", getByKeyValue(customContent, "EDIT_NAME")); // 发送人
			intent.putExtra("docType", "00D");// 推送消息进入
			intent.putExtra("docTitle", getByKeyValue(customContent, "DOC_TITLE"));// 标题
		} else if (appCode.equals("1503")) {
			// Code 1503 opens the read view with docType 00D. It shares DOC_KIND with the 1500
			// branch but passes no task id.
			intent = new Intent(mContext, DocReadViewActivity.class);// 待阅
			intent.putExtra("docId", this.bizId);
			intent.putExtra("docKind", getByKeyValue(customContent, "DOC_KIND"));
			intent.putExtra("docType", "00D");
		} else if (appCode.equals("2400")) {
			// 问卷调查
			intent = new Intent(mContext, SurveyViewActivity.class);
			intent.putExtra("surveyId", this.bizId);
			intent.putExtra("surveyType", "2");
		} else if (appCode.equals("2300")) {
			// 投票
			intent = new Intent(mContext, VoteViewActivity.class);
			intent.putExtra("voteID", this.bizId);
		} else if (appCode.equals("1300")) {
			// 会议
			intent = new Intent(mContext, MeetingViewActivity.class);
			intent.putExtra("meetingId", this.bizId);
			intent.putExtra("bIfFromHome", true);
		} else if (appCode.equals("1600")) {
			// 会签
			intent = new Intent(mContext, CollborateDealActivity.class);// 待办
			intent.putExtra("docId", this.bizId);
			intent.putExtra("taskId", getByKeyValue(customContent, "TASK_ID"));
			intent.putExtra("docKind", getByKeyValue(customContent, "DOC_KIND"));
			intent.putExtra("TEM_TYPE_NAME", getByKeyValue(customContent, "DOC_TYPE_NAME"));
			intent.putExtra("docType", "00D");// 消息推送
			intent.putExtra("docTitle", getByKeyValue(customContent, "DOC_TITLE"));// 标题
			intent.putExtra("modify", getByKeyValue(customContent, "IS_NOTIFY"));
		} else if (appCode.equals("2700")) {
			// 日程
			intent = new Intent(mContext, CalendarViewActivity.class);
			intent.putExtra("calendarId", this.bizId);
		} else if (appCode.equals("1200")) {
			// Code 1200 passes the business id under the mailId key.
			intent = new Intent(mContext, DocumentManagerActivity.class);
			intent.putExtra("mailId", this.bizId);
		} else if (appCode.equals("8350")) {
			intent = new Intent(mContext, MainActivity.class);
			intent.putExtra("id", this.bizId);
			intent.putExtra("appCode", "8350");
		} else {
			// Unknown codes get an empty Intent with no target. It is only used if the open flag
			// below is set.
			intent = new Intent();
		}

		// setFlags clears any earlier flags, then addFlags combines the rest: start in a new task,
		// stay out of recents, keep no history, and reuse an existing copy while clearing the
		// activities above it.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		PendingIntent contentIntent = null;
		// Document codes 1500 and 1600 read the OPEN key and need the value "true". Every other
		// code reads the O key and needs "1".
		if (appCode.equals("1600") || appCode.equals("1500")) {
			// getByKeyValue never returns null here, so equals is safe to call. A missing key or
			// null payload yields an empty string and falls to the do-nothing branch.
			if (getByKeyValue(customContent, "OPEN").equals("true")) {
				// The request code is the current time cut to an int, so notifications made in
				// different milliseconds get separate PendingIntents. FLAG_CANCEL_CURRENT drops
				// any matching earlier one, so stale extras are not reused.
				contentIntent = PendingIntent.getActivity(mContext, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_CANCEL_CURRENT);
			} else {
				// 点击后不触发任何功能
				contentIntent = PendingIntent.getService(mContext, (int) System.currentTimeMillis(), new Intent(), PendingIntent.FLAG_CANCEL_CURRENT);
			}
		} else {
			// 判断是否在本应用打开
			String open = getByKeyValue(customContent, "O");
			if (open.equals("1")) {
				contentIntent = PendingIntent.getActivity(mContext, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_CANCEL_CURRENT);
			} else {
				// 点击后不触发任何功能
				contentIntent = PendingIntent.getService(mContext, (int) System.currentTimeMillis(), new Intent(), PendingIntent.FLAG_CANCEL_CURRENT);
			}
		}

		// 标题
		builder.setContentTitle(messageTitle);
		// 内容
		builder.setContentText(messageContent);
		// 绑定PendingInent
		builder.setContentIntent(contentIntent);

		// getNotification is the older builder call that returns the built Notification. The flags
		// and ticker text are then set on that object directly.
		Notification notification = builder.getNotification();
		// 设置点击了之后，notification自动消失
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		// 状态栏滚动提示文字
		notification.tickerText = messageContent;
		// 用mNotificationManager的notify方法通知用户生成标题栏消息通知
		mNotificationManager.notify(((int) System.currentTimeMillis()), notification);
	}

	/**
	 * Returns the string at key, or an empty string when the payload is null or the key is
	 * missing, printing and swallowing the JSONException. getString also turns non-string values
	 * into text, so a number 2 becomes "2".
	 */
	public String getByKeyValue(JSONObject customContent, String key) {
		String info = "";
		try {
			info = customContent == null ? "" : customContent.getString(key);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return info;
	}

}
