/*
 * Binds each MineNewsListInfo in the supplied list to a reusable row that shows the post content,
 * publish date, comment count and a report toggle icon. getView recycles rows through a
 * MineNewsListHolder stored as the view tag, so every call must set every field to overwrite what
 * the previous item left. Clicking the report icon flips the item's isReport flag in the shared
 * list and sends a MineNewsCommentListInfo to the MineNewsInterface callback. It then calls
 * notifyDataSetChanged so the row redraws from the updated flag.
 */
package com.bribetor.androidnma.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bribetor.androidnma.activity.mine.MineNewsInterface;
import com.bribetor.androidnma.domain.MineNewsCommentListInfo;
import com.bribetor.androidnma.domain.MineNewsListInfo;
import com.bribetor.util.StringHelper;
import com.bribetor.util.TimeHelper;
import com.bribetor.zsyl.glb.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class MinisnsSiyuListAdapter extends BaseAdapter {

	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * The caller's list is stored as passed, not copied, so the caller's later changes appear
	 * after notifyDataSetChanged; positions index straight into it.
	 */
	private ArrayList<MineNewsListInfo> mListInfos;
	private LayoutInflater mInflater;
	private Context mContext;
	/**
	 * Receives the save request built when a row's report icon is clicked.
	 */
	private MineNewsInterface mMineNewsInterface;
	// 当前操作条目位置
	private int mCurrentItemPos;

	public MinisnsSiyuListAdapter(Context context, ArrayList<MineNewsListInfo> list, MineNewsInterface mineNewsInterface) {
		this.mContext = context;
		this.mListInfos = list;
		mInflater = LayoutInflater.from(context);
		this.mMineNewsInterface = mineNewsInterface;
	}

	@Override
	public int getCount() {
		return mListInfos.size();
	}

	@Override
	public MineNewsListInfo getItem(int position) {
		return mListInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, so ids do not stay with an item when the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final int mPosition = position;
		MineNewsListHolder holder;
		MineNewsListInfo mInfo = mListInfos.get(position);
		// A null convertView means there is no recycled row; inflate one and cache its child views
		// in a holder so recycled calls skip findViewById.
		if (convertView == null) {
			holder = new MineNewsListHolder();
			convertView = mInflater.inflate(R.layout.minisns_siyu_list_item, null);
			holder.userNewsTV = (TextView) convertView.findViewById(R.id.content_tv);
			holder.reportIV = (ImageView) convertView.findViewById(R.id.minisns_report_iv);
			holder.commentTV = (TextView) convertView.findViewById(R.id.minisns_comment_num_tv);
			holder.commentIV = (ImageView) convertView.findViewById(R.id.minisns_comment_iv);
			holder.commentDateTV = (TextView) convertView.findViewById(R.id.date_tv);
			convertView.setTag(holder);
		} else {
			holder = (MineNewsListHolder) convertView.getTag();
		}
		// Only the exact value "1" counts as reported; any other value, including "0", shows the
		// normal icon, and a null value throws here. It is final so the click listener sees the
		// value from bind time.
		final String reportType = mInfo.getIsReport();
		if (reportType.equals("1")) {
			holder.reportIV.setBackgroundResource(R.mipmap.community_report_p);
		} else {
			holder.reportIV.setBackgroundResource(R.mipmap.community_report_n);
		}
		holder.reportIV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggle: a bound value of "1" is stored as "0" and sent with biz type "0";
				// otherwise "1" is stored and sent with biz type "1". Both use the item's newsId
				// as biz id.
				if(reportType.equals("1")){
					v.setBackgroundResource(R.mipmap.community_report_p);
					mListInfos.get(mPosition).setIsReport("0");
					MineNewsCommentListInfo saveInfo = new MineNewsCommentListInfo();
					saveInfo.setBizId(mListInfos.get(mPosition).getNewsId());
					saveInfo.setBizType("0");
					mMineNewsInterface.saveMineNewsComment(saveInfo);
				}else{
					v.setBackgroundResource(R.mipmap.community_report_n);
					mListInfos.get(mPosition).setIsReport("1");
					MineNewsCommentListInfo saveInfo = new MineNewsCommentListInfo();
					saveInfo.setBizId(mListInfos.get(mPosition).getNewsId());
					saveInfo.setBizType("1");
					mMineNewsInterface.saveMineNewsComment(saveInfo);
				}
				// Re-runs getView for visible rows, so the icon set just above is replaced by the
				// one chosen from the new flag.
				notifyDataSetChanged();
			}
		});
		String date;
		// 动态的发布时间
		if (mInfo.getNewsPublishTime() == null) {
			date = "";
		} else {
			date = mInfo.getNewsPublishTime();
		}
		// A null or blank time still clears the text, so a recycled row does not keep the previous
		// item's date.
		if (StringHelper.isNotBlank(date)) {
			// 对发布时间进行字符串改装显示在UI上
			date = TimeHelper.exchangePublishDate(date);
			holder.commentDateTV.setText(date);
		} else {
			holder.commentDateTV.setText("");
		}

		String comNum = mInfo.getCommentNum();
		// A null or blank count is shown as "0".
		if (StringHelper.isNotBlank(comNum)) {
			holder.commentTV.setText(comNum);
		}else{
			holder.commentTV.setText("0");
		}
		// 显示思语内容
		if (mInfo.getNewsContent() != null) {
			String newsConent = mInfo.getNewsContent();
			if (StringHelper.isNotBlank(newsConent)) {
				holder.userNewsTV.setVisibility(View.VISIBLE);
				// Escape sequences are converted first, then the text goes through
				// StringHelper.dealHtml before display.
				newsConent = StringHelper.dealHtml(StringHelper.changeEscapeCharacter(newsConent));
				holder.userNewsTV.setText(newsConent);
			} else {
				holder.userNewsTV.setText("");
			}
		} else {
			holder.userNewsTV.setText("");
		}
		return convertView;
	}

	/**
	 * Child views of one row, kept as the row's tag for reuse.
	 */
	class MineNewsListHolder {
		public TextView userNewsTV;
		public TextView commentTV;
		public TextView commentDateTV;
		public ImageView commentIV;
		public ImageView reportIV;
	}

}
