/*
 * Shows report summaries, one row per ReportListInfo, with a title, two middle text fields, a
 * bottom line and the creator's photo. getView inflates a new row on every call instead of reusing
 * convertView. It turns the numeric report type into a label, then lets the report's sub type
 * decide which facts fill the three text fields. The constructor keeps the caller's list by
 * reference, so the caller's later changes appear after notifyDataSetChanged.
 */
package com.bribetor.androidnma.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bribetor.androidnma.db.ContactDbHelper;
import com.bribetor.androidnma.domain.ReportListInfo;
import com.bribetor.util.StringHelper;
import com.bribetor.util.UserPhotoDisplayHelper;
import com.bribetor.zsyl.glb.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ReportListAdapter extends BaseAdapter {

	Context context;
	LayoutInflater layoutInflater;

	private List<ReportListInfo> data;
	/**
	 * Holds the views of the row most recently built by getView; each call replaces it, so it says
	 * nothing about other rows.
	 */
	private ItemHolder h;
	private int picMaxWidth;

	/** 装载图片 **/
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private int DEFAULT_HEAD_RESOURCE = R.drawable.mine_person_infor_icon; // 默认头像资源

	// 设置缓存信息
	DisplayImageOptions options;

	public ReportListAdapter(Context context, List<ReportListInfo> customerList) {
		this.data = new ArrayList<ReportListInfo>();
		this.context = context;
		this.data = customerList;
		this.layoutInflater = LayoutInflater.from(context);

		// 设置options
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.mine_news_pic_default)
				.showImageForEmptyUri(R.drawable.mine_news_pic_default)
				.showImageOnFail(R.drawable.mine_news_pic_default)
				.cacheInMemory(true).cacheOnDisc(true).build();

	}

	@Override
	public int getCount() {
		return data.size();
	}

	public Object getItem(int position) {
		return data.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ReportListInfo report = data.get(position);
		View view = layoutInflater.inflate(R.layout.report_list_item, null);
		h = new ItemHolder();
		h.reportListTitle = (TextView) view
				.findViewById(R.id.workplan_list_title); // 标题地方
		h.reportListCenterLeft = (TextView) view
				.findViewById(R.id.workplan_list_center_left);
		h.reportListCenterRight = (TextView) view
				.findViewById(R.id.workplan_list_center_Right);
		h.reportListBottom = (TextView) view
				.findViewById(R.id.workplan_list_bottom);
		h.mUserPhoto = (ImageView) view.findViewById(R.id.mail_view_listitem_pic);
		h.personNameShortTextView = (TextView) view.findViewById(R.id.mail_view_person_name_short);
		//汇报类型
		String planType = "";
		if (report.getReportType() != null && report.getReportType().equals("6")) {
			planType = "全部类型";
		} else if (report.getReportType() != null
				&& report.getReportType().equals("0")) {
			planType = "日汇报";
		} else if (report.getReportType() != null
				&& report.getReportType().equals("1")) {
			planType = "周汇报";
		} else if (report.getReportType() != null
				&& report.getReportType().equals("2")) {
			planType = "月汇报";
		} else if (report.getReportType() != null
				&& report.getReportType().equals("3")) {
			planType = "季汇报";
		} else if (report.getReportType() != null
				&& report.getReportType().equals("4")) {
			planType = "年汇报";
		} else if (report.getReportType() != null
				&& report.getReportType().equals("5")) {
			planType = "其他汇报";
		}
		// The sub type picks what the fields show. 00A shows getPyReadCount over getPyCount and
		// the type. 00B shows the type and the last operation time, with the right field cleared.
		// 00C and 00D show the creator and the type. 00E shows getNotSubCount over getSubCount and
		// the deadline. A null or other sub type leaves the three fields as the layout has them.
		if (report.getSubType() != null) {
			if (report.getSubType().equals("00A")) {
				h.reportListTitle.setText(report.getReportTitle());
				// For example, pyReadCount 3 and pyCount 5 give 已阅情况:  3/5.
				h.reportListCenterLeft.setText("已阅情况:  "+ report.getPyReadCount() + "/"
						+ report.getPyCount());
				h.reportListCenterRight.setText("汇报类型:  "+ planType);
				h.reportListBottom.setText("提交时间:  " + report.getSubTime());
			} else if (report.getSubType().equals("00B")) {
				h.reportListTitle.setText(report.getReportTitle());
				h.reportListCenterLeft.setText("汇报类型:  "+ planType);
				h.reportListCenterRight.setText("");
				h.reportListBottom.setText("上次操作时间:  " + report.getSubTime());
			} else if (report.getSubType().equals("00C")
					|| report.getSubType().equals("00D")) {
				h.reportListTitle.setText(report.getReportTitle());
				h.reportListCenterLeft.setText("汇  报  人:  " + report.getCreaterName());
				h.reportListCenterRight.setText("汇报类型:  " + planType);
				h.reportListBottom.setText("提交时间:  " + report.getSubTime());
			} else if (report.getSubType().equals("00E")) {
				h.reportListTitle.setText(report.getReportTitle());
				h.reportListCenterLeft.setText("未提交数:  " + report.getNotSubCount() + "/"
						+ report.getSubCount());
				h.reportListCenterRight.setText("汇报类型:  "+ planType);
				h.reportListBottom.setText("截止日期:  " + report.getDeadLine());
			}
		}
		// A null head image path is passed to ContactDbHelper.getImageUrl as an empty string.
		String userIconUrl = ContactDbHelper
				.getImageUrl(report.getmReportHeadImg() == null ? ""
						: report.getmReportHeadImg());
		layoutInflater = LayoutInflater.from(context);
		// The photo container is looked up with an id from the io.rong.imkit R class rather than
		// this app's R. It is then handed to UserPhotoDisplayHelper with the icon URL and the
		// short name that StringHelper.getName derives from the creator name.
		LinearLayout viewPhoto = (LinearLayout) view
				.findViewById(io.rong.imkit.R.id.user_photo);
		UserPhotoDisplayHelper
				.getInstance()
				.setImageViewUI(context, viewPhoto, userIconUrl,
						StringHelper.getName(report.getCreaterName().toString())).displayImageUI();
		return view;
	}

	class ItemHolder {
		public TextView reportListTitle;
		public TextView reportListCenterLeft;
		public TextView reportListCenterRight;
		public TextView reportListBottom;
		public TextView personNameShortTextView;
		public ImageView mUserPhoto;
	}

}
