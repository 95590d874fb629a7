/*
 * Renders a thread as a list: position 0 is the top post with author label, content, date and a
 * report icon, and every later position is a reply with author label, date and content.
 * convertView is ignored and each call inflates a fresh view, because the two kinds of row use
 * different layouts. Reporting is handed off: the icon's tag carries the biz id and the current
 * reported state. A click passes both, plus the icon view, to SiyuViewActivity.ReportInterface.
 */
package com.bribetor.androidnma.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bribetor.androidnma.activity.minisns.siyu.SiyuViewActivity;
import com.bribetor.androidnma.domain.Minisns;
import com.bribetor.util.Cache;
import com.bribetor.util.StringHelper;
import com.bribetor.util.TimeHelper;
import com.bribetor.zsyl.glb.R;

import java.util.List;

public class MinisnsSiyuViewAdapter extends BaseAdapter {
	private SiyuViewActivity.ReportInterface mReportInterface; 
	private List<Minisns> mDataList;
	private Context mContext;

	public MinisnsSiyuViewAdapter(Context context,List<Minisns> list,SiyuViewActivity.ReportInterface reportInterface) {
		mContext = context;
		mDataList = list;
		this.mReportInterface = reportInterface;
	}

	@Override
	public int getCount() {
		return mDataList.size();
	}

	@Override
	public Minisns getItem(int position) {
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view;
		Minisns siyuList = mDataList.get(position);
		// Only index 0 uses the top layout, so the first Minisns must carry the top fields
		// (topTitle, topTime, topIsOwn, topIsReported).
		if (position == 0) {
			view = View.inflate(mContext, R.layout.minisns_siyu_top_item, null);
			TextView nameTextView = (TextView) view.findViewById(R.id.minisns_siyu_top_item_name_tv);
			TextView contentTextView = (TextView) view.findViewById(R.id.minisns_siyu_top_item_content_tv);
			TextView dateTextView = (TextView) view.findViewById(R.id.minisns_siyu_top_item_date_tv);
			ImageView reportImageView = (ImageView) view.findViewById(R.id.minisns_siyu_top_item_report_iv);
			
			// The current user's own post is shown as "我" in red; anyone else's is shown as "匿名"
			// in blue.
			if(siyuList.isTopIsOwn()){
				nameTextView.setText("我");
				nameTextView.setTextColor(mContext.getResources().getColor(R.color.common_del_red));
			}else{
				nameTextView.setText("匿名");
				nameTextView.setTextColor(mContext.getResources().getColor(R.color.minisns_blue));
			}
			contentTextView.setText(StringHelper.dealHtml(StringHelper.changeEscapeCharacter(siyuList.getTopTitle())));
			dateTextView.setText(TimeHelper.exchangePublishDate(siyuList.getTopTime()));
			if(siyuList.isTopIsReported()){
				reportImageView.setBackgroundResource(R.mipmap.community_report_p);
			}else{
				reportImageView.setBackgroundResource(R.mipmap.community_report_n);
			}
			// The tag has the form "bizId,reported", e.g. "42,true"; a comma inside the biz id
			// would shift the split in the listener.
			reportImageView.setTag(siyuList.getBizId()+","+siyuList.isTopIsReported());
			reportImageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// split(",")[0] gives the biz id and [1] the "true" or "false" state text; the
					// clicked view is passed too, so the callback can act on the icon.
					mReportInterface.report(v.getTag().toString().split(",")[0], v.getTag().toString().split(",")[1],v);
				}
			});

		} else {
			view = View.inflate(mContext, R.layout.minisns_siyu_item_item, null);
			TextView nameTextView = (TextView) view.findViewById(R.id.minisns_siyu_item_item_name_tv);
			TextView dateTextView = (TextView) view.findViewById(R.id.minisns_siyu_item_item_date_tv);
			TextView contentTextView = (TextView) view.findViewById(R.id.minisns_siyu_item_item_content_tv);
			// A reply counts as the current user's when its user id equals Cache.SID; a null item
			// user id throws here.
			if(siyuList.getItemUserId().equals(Cache.SID)){
				nameTextView.setText("我");
				nameTextView.setTextColor(mContext.getResources().getColor(R.color.common_del_red));
			}else{
				nameTextView.setText("匿名");
				nameTextView.setTextColor(mContext.getResources().getColor(R.color.minisns_blue));
			}
			dateTextView.setText(TimeHelper.exchangePublishDate(siyuList.getItemTime()));
			contentTextView.setText(StringHelper.dealHtml(StringHelper.changeEscapeCharacter(siyuList.getItemContent())));
		}

		return view;
	}
}
