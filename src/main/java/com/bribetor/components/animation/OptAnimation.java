/*
 * Builds a grid of menu buttons inside the menu_main_ll container of a given view, three cells per
 * row, and reports taps back through an IOptAnimation callback. The constructor only stores the
 * view, context, screen width, source menu list and callback. One of the init methods must then
 * run, because each finds the container, creates the inflater and fills mMenusRights before
 * calling addMenu. addMenu works out the row count, addRow fills each row from mMenusRights using
 * the shared cursor pos, and addCell inflates each cell, sizes its button from the screen width
 * and picks its icon by type. A finished touch on a cell calls disApear and then toActivity with
 * that cell's type.
 */
package com.bribetor.components.animation;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bribetor.util.Cache;
import com.bribetor.zsyl.glb.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OptAnimation {
	//视图容器
	private View mView;
	//上下文
	private Context mContext;
	//布局获取类
	private LayoutInflater mInflater;
	//视图容器
	private LinearLayout mOptLL; 
	//主功能列表
	private List<Map<String, String>> mMailMenuList;
	/**
	 * Source entries from the constructor; each is expected to be a map holding "type" and "name"
	 * strings.
	 */
	private List<Map<String, String>> mMenuList;
	//屏幕宽度
	private int mScreenWidth;
	//具有权限的菜单项
	private List<Map<String, String>> mMenusRights = new ArrayList<Map<String, String>>();
	private int columnIndex = 0;
	/**
	 * Index of the next mMenusRights entry to place; addRow advances it, so entries continue from
	 * one row to the next instead of starting over in each row.
	 */
	int pos = 0;
	private IOptAnimation iOptAnimation;
	
	
	/**
	 * Only stores references; no view is touched until an init method runs. ENUS_RIGHT is a raw
	 * List, so its elements must really be Map<String, String>, or the later get calls fail with
	 * ClassCastException.
	 */
	public OptAnimation(View v, Context mContext,int screenWidth, List ENUS_RIGHT,IOptAnimation iOptAnimation) {
		this.mView=v;
		this.mContext=mContext;
		this.mScreenWidth=screenWidth;
		this.mMenuList=ENUS_RIGHT;
		this.iOptAnimation = iOptAnimation;
	}

	/**
	 * 初始化主页的视图
	 */
	public void init() {
		// The cast is unchecked: the view must contain menu_main_ll as a LinearLayout, or this
		// throws.
		mOptLL = (LinearLayout) mView.findViewById(R.id.menu_main_ll);
		// Clears cells left from an earlier build, so the container holds only the rows added
		// below.
		mOptLL.removeAllViews();
		//初始化相应控件布局获取类
		mInflater= LayoutInflater.from(mContext);
		//设置视图容器可见
		mView.setVisibility(View.VISIBLE);
		//分离出拥有权限的菜单项
		for(int i=0;i<mMenuList.size();i++){
			//忽略类型为1600的选项
			if(mMenuList.get(i).get("type").equals("1600")){
				continue;
			}
			//如果该菜单项在权限中
			if(Cache.RIGHTS.contains(mMenuList.get(i).get("type"))){
				// Copies only type and name into a new map, so the entries in mMenusRights carry
				// no other keys from the source entry. Each source entry needs a non-null "type",
				// since equals is called on it above.
				Map<String, String> map = new HashMap<String, String>();
				map.put("type", mMenuList.get(i).get("type"));
				map.put("name", mMenuList.get(i).get("name"));
				mMenusRights.add(map);
			}
		}
		
		//调用添加菜单的方法
		addMenu();
	}
	/**
	 * 通用初始化视图
	 */
	public void commonInit(String flag) {
		mOptLL = (LinearLayout) mView.findViewById(R.id.menu_main_ll);
		mOptLL.removeAllViews();
		//初始化相应控件布局获取类
		mInflater= LayoutInflater.from(mContext);
		//设置视图容器可见
		mView.setVisibility(View.VISIBLE);
		//分离出拥有权限的菜单项
		for(int i=0;i<mMenuList.size();i++){
			Map<String, String> map = new HashMap<String, String>();
			// Only the "mainApp" flag filters the way init does: type "1600" is skipped and only
			// types in Cache.RIGHTS are kept. Any other flag, including null, keeps every entry.
			if("mainApp".equals(flag)){
				//如果是主页的处理调用
				//忽略类型为1600的选项
				if(mMenuList.get(i).get("type").equals("1600")){
					continue;
				}
				//如果该菜单项在权限中
				if(Cache.RIGHTS.contains(mMenuList.get(i).get("type"))){
					map = new HashMap<String, String>();
					map.put("type", mMenuList.get(i).get("type"));
					map.put("name", mMenuList.get(i).get("name"));
					mMenusRights.add(map);
				}
			}else{
				//其他调用不做权限验证
				map.put("type", mMenuList.get(i).get("type"));
				map.put("name", mMenuList.get(i).get("name"));
				mMenusRights.add(map);
			}
		}
		//调用添加菜单的方法
		addMenu();
	}
	/**
	 * 联系人按钮初始化
	 */
	public void contactInit() {
		mOptLL = (LinearLayout) mView.findViewById(R.id.menu_main_ll);
		mOptLL.removeAllViews();
		mInflater= LayoutInflater.from(mContext);
		mView.setVisibility(View.VISIBLE);
		// Copies every entry with no rights check, keeping only type and name.
		for(int i=0;i<mMenuList.size();i++){
			Map<String, String> map = new HashMap<String, String>();
			map.put("type", mMenuList.get(i).get("type"));
			map.put("name", mMenuList.get(i).get("name"));
			mMenusRights.add(map);
		}
		addMenu();
	}
	/**
	 * 邮件列表按钮初始化
	 */
	public void mailListInit() {
		mOptLL = (LinearLayout) mView.findViewById(R.id.menu_main_ll);
		mOptLL.removeAllViews();
		//初始化相应控件布局获取类
		mInflater= LayoutInflater.from(mContext);
		//设置视图容器可见
		mView.setVisibility(View.VISIBLE);
		// Same unfiltered copy as contactInit.
		for(int i=0;i<mMenuList.size();i++){
			Map<String, String> map = new HashMap<String, String>();
			map.put("type", mMenuList.get(i).get("type"));
			map.put("name", mMenuList.get(i).get("name"));
			mMenusRights.add(map);
		}
		//调用添加菜单的方法
		addMenu();
	}
	/**
	 * 通知列表按钮初始化
	 */
	public void noticeListInit() {
		mOptLL = (LinearLayout) mView.findViewById(R.id.menu_main_ll);
		mOptLL.removeAllViews();
		
		//初始化相应控件布局获取类
		mInflater= LayoutInflater.from(mContext);
		//设置视图容器可见
		mView.setVisibility(View.VISIBLE);
		// Same unfiltered copy as contactInit.
		for(int i=0;i<mMenuList.size();i++){
			Map<String, String> map = new HashMap<String, String>();
			map.put("type", mMenuList.get(i).get("type"));
			map.put("name", mMenuList.get(i).get("name"));
			mMenusRights.add(map);
		}
		//调用添加菜单的方法
		addMenu();
	}
	/**
	 * 此方法用来添加菜单
	 */
	public void addMenu(){
		//判断是否有数据
		if(mMenusRights.size()==0){
			// With nothing to show, the container stays empty but visible, because the calling
			// init method has already cleared it and made the view visible.
			return;
		}

		//循环添加布局
		for(int i=0;i<calcRow();i++){
			// calcRow is evaluated on every pass; it does not change here, since mMenusRights is
			// not modified while rows are added.
			addRow();
		}
	}
	
	/**
	 * 此方法用来添加每一行
	 */
	public void addRow(){
		// 添加一行
		LinearLayout row = new LinearLayout(mContext);
		//控制居中
		row.setGravity(Gravity.CENTER);
		row.removeAllViews();
		
		//每行三个单元格，不足的用空单元格补齐
		for(int j=0;j<3;j++){
			// Places real entries while any remain. For example, 7 entries give rows of 3, 3 and
			// 1, and the last row is padded with two blank cells.
			if(mMenusRights.size()>=pos+1){
				addCell(row,columnIndex,mMenusRights.get(pos).get("name"),mMenusRights.get(pos).get("type"));
				pos=pos+1;
			}else{
				// Blank cells get an empty name and type, which addCell then hides.
				addCell(row,columnIndex, "", "");
			}
		}
		
		// A new LinearLayout is horizontal by default, so the three cells sit side by side; rows
		// are appended to mOptLL in build order.
		mOptLL.addView(row);
	}
	
	/**
	 * 此方法用来添加每行的每个组件
	 * @param row 添加到哪个行中
	 * @param k 添加组件的座标 
	 * @param name 组件显示的名称
	 * @param type 组件数值
	 */
	public void addCell(LinearLayout row,final int k,String name,final String type){
		//实例化单元格的view
		View cell = mInflater.inflate(R.layout.opt_animation_view, null);
		//设置子控件的位置
		cell.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		//外围加了LinearLayout(待动画),按钮(单击监听),内部名称TextView
		final LinearLayout optAnimationLL = (LinearLayout) cell.findViewById(R.id.opt_animation_ll);
		final Button btnOptAnimation = (Button) cell.findViewById(R.id.btn_mes);
		
		//处理图片比例相协调
		LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) btnOptAnimation.getLayoutParams();
		// The button becomes a square whose side comes from calwidth, in raw pixels as
		// LayoutParams use them. For example, a 720-wide screen gives 130 by 130.
		p.height=calwidth();
		p.width=calwidth();
		btnOptAnimation.setLayoutParams(p);
		TextView tv = (TextView) cell.findViewById(R.id.text);
		
		
		//添加的控件初始化绑定
		optAnimationLL.setTag(type);
		tv.setText(name);
		tv.setTextColor(mContext.getResources().getColor(R.color.main_text_grey_color));
		// Chooses the button icon from the type.
		initLayout(optAnimationLL,btnOptAnimation,tv,type,name);
		//设置监听事件
		btnOptAnimation.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Acts only on ACTION_UP, so the callbacks fire once, when the finger lifts.
				// Returning true for every action keeps the gesture on this view, which is what
				// lets the UP event arrive here.
				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
					iOptAnimation.disApear((String) optAnimationLL.getTag());
					iOptAnimation.toActivity(String.valueOf(optAnimationLL.getTag()));//类型
					break;
				}
				return true;
			}
		});
		//设置监听事件
		optAnimationLL.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
					iOptAnimation.disApear((String) optAnimationLL.getTag());
					iOptAnimation.toActivity((String) optAnimationLL.getTag());//类型
					break;
				}
				return true;
			}
		});
		// Blank padding cells are still added, but made INVISIBLE, so they keep their weighted
		// share of the width and the real cells stay aligned in three columns. name must not be
		// null here.
		if (name.equals("")) {
			row.addView(cell);
			cell.setVisibility(View.INVISIBLE);
		} else {
			row.addView(cell);
		}
	}
	/**
	 * Sets the button background from the type tag. A type with no matching case, including the
	 * empty type of blank cells, leaves the background from the inflated layout. A switch on a
	 * null String throws NullPointerException, so every cell needs a non-null type.
	 */
	private void initLayout(LinearLayout lin,Button btn,TextView tv,String tag,String name){
		tv.setText(name);
		lin.setTag(tag);
		switch (tag) {
		case "1000":
			btn.setBackgroundResource(R.mipmap.main_app_mail_short);
			break;
		case "1100":
			btn.setBackgroundResource(R.mipmap.main_app_notice_short);
			break;
		case "1300":
			btn.setBackgroundResource(R.mipmap.main_app_meeting_short);
			break;
		case "1700":
			btn.setBackgroundResource(R.mipmap.main_app_mission_short);
			break;
		case "2200":
			btn.setBackgroundResource(R.mipmap.main_app_att_short);
			break;
		case "2700":
			btn.setBackgroundResource(R.mipmap.main_app_calendar_short);
			break;
		case "1900":
			btn.setBackgroundResource(R.mipmap.main_app_report_short);
			break;
		case "1800":
			btn.setBackgroundResource(R.mipmap.main_app_plan_short);
			break;
		case "2000":
			btn.setBackgroundResource(R.mipmap.main_app_sms_short);
			break;
		// 本地通讯录
		case "local":
			btn.setBackgroundResource(R.drawable.contact_local_pressed);
			break;
		// 异地通讯录
		case "async":
			btn.setBackgroundResource(R.mipmap.contact_async_pressed);
			break;
		// 集团通讯录
		case "combine":
			btn.setBackgroundResource(R.mipmap.contact_combine_pressed);
			break;
		// 外部通讯录
		case "export":
			btn.setBackgroundResource(R.mipmap.contact_export_pressed);
			break;
		// 添加
		case "mailAdd":
			btn.setBackgroundResource(R.mipmap.main_app_mail_add);
			break;
		// 删除
		case "mailDel":
			btn.setBackgroundResource(R.mipmap.main_app_mail_del);
			break;
		// 回复
		case "mailReply":
			btn.setBackgroundResource(R.mipmap.main_app_mail_reply);
			break;
		// 重新发送
		case "mailResend":
			btn.setBackgroundResource(R.mipmap.main_app_mail_resend);
			break;
		// 引用原文
		case "mailReplyContent":
			btn.setBackgroundResource(R.mipmap.main_app_mail_reply);
			break;
		// 回复全部
		case "mailReplyAll":
			btn.setBackgroundResource(R.mipmap.main_app_mail_reply_all);
			break;
		// 邮件详情中删除
		case "mailViewDel":
			btn.setBackgroundResource(R.mipmap.main_app_mail_del);
			break;
		// 邮件详情中编辑
		case "mailViewEdit":
			btn.setBackgroundResource(R.mipmap.main_app_mail_edit);
			break;
		// 查看附件
		case "attach":
			btn.setBackgroundResource(R.mipmap.attach);
			break;
		// 查看流程
		case "viewFlow":
			btn.setBackgroundResource(R.mipmap.viewflow);
			break;
		// 查看选项
		case "viewOptions":
			btn.setBackgroundResource(R.mipmap.viewoption);
			break;
		// 查看正文
		case "viewContent":
			btn.setBackgroundResource(R.mipmap.content);
			break;
		// 签收
		case "sign":
			btn.setBackgroundResource(R.mipmap.app_sign);
			break;
		// 提交
		case "submit":
			btn.setBackgroundResource(R.mipmap.submit);
			break;
		// 收回
		case "rollBack":
			btn.setBackgroundResource(R.mipmap.rollback);
			break;
		case "bulletin_audit":
			btn.setBackgroundResource(R.mipmap.bulletin_audit);
			break;
		case "bulletin_share":
			btn.setBackgroundResource(R.mipmap.mission_share);
			break;
		case "missionAdd":// 添加
			btn.setBackgroundResource(R.mipmap.mission_add);
			break;
		case "missionMine":// 我的任务
			btn.setBackgroundResource(R.mipmap.mission_mine);
			break;
		case "missionAssigned":// 待分配
			btn.setBackgroundResource(R.mipmap.mission_assigned);
			break;
		case "missionCheck":// 待考核
			btn.setBackgroundResource(R.mipmap.mission_check);
			break;
		case "missionShare":// 共享任务
			btn.setBackgroundResource(R.mipmap.mission_share);
			break;
		case "missionDel":// 删除
			btn.setBackgroundResource(R.mipmap.main_app_mail_del);
			break;
		case "missionTemp":// 草稿
			btn.setBackgroundResource(R.mipmap.mission_temp);
			break;
		case "mReportAduit":
			btn.setBackgroundResource(R.mipmap.report_aduit);
			break;
		case "mReportExamine":
			btn.setBackgroundResource(R.mipmap.report_examine);
			break;
		case "mReportRead":
			btn.setBackgroundResource(R.mipmap.report_examine);
			break;
		case "mReportEdit":
			btn.setBackgroundResource(R.mipmap.main_app_mail_edit);
			break;
		case "mReportDel":// 删除
			btn.setBackgroundResource(R.mipmap.main_app_mail_del);
			break;
		case "mPlanDel":// 删除
			btn.setBackgroundResource(R.mipmap.main_app_mail_del);
			break;
		case "mPlanEdit":// 编辑
			btn.setBackgroundResource(R.mipmap.main_app_mail_edit);
			break;
		case "mPlanCancel":// 取消
			btn.setBackgroundResource(R.mipmap.plan_cancel);
			break;
		case "mPlanExamine":// 审核
			btn.setBackgroundResource(R.mipmap.report_examine);
			break;
		case "mToReport":// 转报告
			btn.setBackgroundResource(R.mipmap.plan_to_report);
			break;
		case "mHytFree":// 空闲
			btn.setBackgroundResource(R.mipmap.hyt_free);
			break;
		case "mHytNoFree":// 锁定
			btn.setBackgroundResource(R.mipmap.hyt_nofree);
			break;
		case "calendarAdd":// 添加
			btn.setBackgroundResource(R.mipmap.calendar_add);
			break;
		case "calendarDelegate":// 委托
			btn.setBackgroundResource(R.mipmap.calendar_delegate);
			break;
		case "bulletin_del":
			btn.setBackgroundResource(R.mipmap.main_app_mail_del);
			break;
		case "mailRevoke":
			btn.setBackgroundResource(R.mipmap.main_app_mail_revoke);
			break;
		case "carsApply":
			btn.setBackgroundResource(R.mipmap.apply);
			break;
		case "carsManage":
			btn.setBackgroundResource(R.mipmap.cars);
			break;
		case "dirverManage":
			btn.setBackgroundResource(R.mipmap.dirver);
			break;

		}
	}
	/**
	 * 计算需要的行数
	 * @return 行数
	 */
	public int calcRow(){
		int mCount = 0;
		// Rounds size / 3 upward: 6 entries give 2 rows, 7 give 7 / 3 + 1 = 3, and 0 entries give
		// 0.
		if (mMenusRights.size() % 3 == 0) {
			mCount = mMenusRights.size() / 3;
		} else {
			mCount = mMenusRights.size() / 3 +1;
		}
		return mCount;
	}
	/**
	 * 根据屏幕宽度来判断大小
	 * @return 按钮边长
	 */
	private int calwidth() {
		// Maps the screen width to a fixed button side in steps. For example, 600 falls in the
		// 540–719 band and gives 100, while any width under 240 leaves 0.
		int res = 0;
		if (mScreenWidth >= 240 && mScreenWidth < 320) {
			res = 45;
		} else if (mScreenWidth >= 320 && mScreenWidth < 480) {
			res = 60;
		} else if (mScreenWidth >= 480 && mScreenWidth < 540) {
			res = 75;
		} else if (mScreenWidth >= 540 && mScreenWidth < 720) {
			res = 100;
		} else if (mScreenWidth >= 720 && mScreenWidth < 1080) {
			res = 130;
		} else if (mScreenWidth >= 1080) {
			res = 180;
		}
		return res;
	}
	
}
