/*
 * Lists SayListInfo posts as rows. Each row has the publisher's name and avatar, the post text
 * coloured by read state, the publish time, the visibility scope and a grid of attached pictures.
 * getView inflates a fresh row for every position and fills the text fields. It then picks between
 * a photo avatar and a short-name avatar, and shows the picture grid only when the post has at
 * least one picture. The constructor keeps the caller's list itself, so later changes show after
 * notifyDataSetChanged.
 */
package com.bribetor.androidnma.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bribetor.androidnma.db.ContactDbHelper;
import com.bribetor.androidnma.domain.SayListInfo;
import com.bribetor.components.MyGridView;
import com.bribetor.components.RoundImageView;
import com.bribetor.util.AndroidHelper;
import com.bribetor.util.ImageHelper;
import com.bribetor.util.StringHelper;
import com.bribetor.zsyl.glb.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的发言、我的发言=关注人发言（我发表的）
 */
public class SayAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;

	private ArrayList<SayListInfo> mListInfos;

	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private MinisnsColleagueGirdViewAdapter gridViewAdapter;

	public SayAdapter(Context mContext, ArrayList<SayListInfo> mListInfos) {
		this.mContext = mContext;

		this.mListInfos = mListInfos;
		mInflater = LayoutInflater.from(mContext);
	}

	public int getCount() {
		return mListInfos.size();
	}

	public SayListInfo getItem(int position) {
		return mListInfos.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		int mPosition = position;
		SayListInfo info = mListInfos.get(position);
		SayListHolder holder = new SayListHolder();
		View view = mInflater.inflate(R.layout.minisns_say_list_item, null);
		holder.userNameTV = (TextView) view
				.findViewById(R.id.mine_news_user_name_tv);
		holder.userIcon = (RoundImageView) view.findViewById(R.id.minisns_wenda_list_item_head_iv);
		holder.shortNameTv = (TextView) view.findViewById(R.id.minisns_wenda_list_item_name_tv);
		holder.titleTV = (TextView) view.findViewById(R.id.title_tv); // 发言内容
		holder.sayPicLL = (MyGridView) view.findViewById(R.id.mine_news_pic_ll);
		holder.sayDateTV = (TextView) view.findViewById(R.id.mine_news_comments_date_tv);
		holder.sayObjects = (TextView) view.findViewById(R.id.mine_say_objects_visible_tv); // 所有可见
		holder.contentLL = (LinearLayout) view.findViewById(R.id.content_ll); // 内容所在布局

		view.setTag(holder);

		holder.contentLL.setTag(mPosition);
		holder.contentLL.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		String userName = info.getPublishUserName() == null ? "" : info
				.getPublishUserName();
		holder.userNameTV.setText(userName);
		String sayDate = info.getPublishTime() == null ? "" : info
				.getPublishTime();
		holder.sayDateTV.setText(sayDate);
		
		// The raw content first has its escape characters converted, then goes through
		// StringHelper.dealHtml before display.
		holder.titleTV.setText(StringHelper.dealHtml(StringHelper.changeEscapeCharacter(info.getSayContent())));
		// Read state 1 uses the list_content colour and 2 the list_title colour; any other value
		// keeps the layout's colour.
		if(info.getReadState().equals("1")){//已读
			holder.titleTV.setTextColor(mContext.getResources().getColor(R.color.list_content)); //已读字体颜色
		}else if(info.getReadState().equals("2")){//未读
			holder.titleTV.setTextColor(mContext.getResources().getColor(R.color.list_title));
		}
		
		String sayobjects = info.getSayObjects() == null ? "" : info
				.getSayObjects(); // 发言可见范围
		// A null scope shows as just the @ prefix.
		holder.sayObjects.setText("@ " + sayobjects);
		holder.sayPicLL.setTag(info.getSayId());
		// Avatar lookup errors are caught and printed, so one bad lookup does not stop the row
		// from being built and returned.
		try {
			/*******头像设置**********/
			String userIconUrl = ContactDbHelper
					.getImageUrl(info.getPublishUserId());
			// A stored URL counts as a photo only if it contains &. The part before the first & is
			// put on the view's tag and displayed, so abc&def loads abc. Otherwise the short name
			// is shown on a random head background.
			if (TextUtils.isEmpty(userIconUrl) || !userIconUrl.contains("&")) {
				holder.shortNameTv.setVisibility(View.VISIBLE);
				holder.shortNameTv.setText(StringHelper.getName(userName));
				holder.userIcon.setBackgroundResource(ImageHelper.getPersonHeadRandom());
			} else {
				holder.shortNameTv.setVisibility(View.GONE);
				userIconUrl = userIconUrl.substring(0, userIconUrl.indexOf("&"));
				holder.userIcon.setTag(userIconUrl);
				ImageHelper.displayImage(holder.userIcon);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (info.getPicList() != null && info.getPicList().size() > 0 && holder.sayPicLL.getTag().equals(info.getSayId())) {
			ArrayList<String> urls = new ArrayList<String>();
			holder.sayPicLL.setVisibility(View.VISIBLE);
			List<HashMap<String, String>> newsPicList = info.getPicList();
			// 设置可见
			holder.sayPicLL.setNumColumns(3);
			// Three columns, each 0.3 of the device width, together take 0.9 of it; on a
			// 1080-pixel-wide screen each column is 324 pixels. The cast requires the adapter's
			// context to be an Activity.
			holder.sayPicLL.setColumnWidth((int) (0.3 * AndroidHelper
					.getEqumentWidth((Activity) mContext))); // 设置列表项宽
			holder.sayPicLL.setVisibility(View.VISIBLE);
			// While gridViewAdapter is null, each row with pictures gets its own
			// ColleagueGirdViewAdapter built over that post's picture maps.
			if (gridViewAdapter == null) {
				ColleagueGirdViewAdapter adapter = new ColleagueGirdViewAdapter(
						mContext,newsPicList);
				holder.sayPicLL.setAdapter(adapter);
			} else {
				 gridViewAdapter.notifyDataSetChanged();
			}
		} else {
			// Posts without pictures hide the grid, so the row shows text only.
			holder.sayPicLL.setVisibility(View.GONE);
		}
		return view;

	}

	class SayListHolder {
		public TextView userNameTV;
		public TextView titleTV;
		public TextView sayDateTV;
		public MyGridView sayPicLL;
		public TextView sayObjects;
		public LinearLayout contentLL;
		public RoundImageView userIcon; // 用户头像
		public TextView shortNameTv; // 头像内的简称 
	}
}
