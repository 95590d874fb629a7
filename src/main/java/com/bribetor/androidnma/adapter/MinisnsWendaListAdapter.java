/*
 * Builds each question-and-answer row from a WendaListInfo: author name and avatar, publish date,
 * title, rich-text content with emoticon images, comment count, favourite and delete icons, and a
 * grid of attached pictures. Every call inflates a new row, so no view state carries over between
 * items. Comment, favourite and delete taps go to the WendaAbstract callback with the row position
 * read back from the tapped view's tag. Avatars are looked up in ContactDbHelper by publisher id,
 * with a name badge when no usable image URL is stored.
 */
package com.bribetor.androidnma.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bribetor.androidnma.activity.minisns.wenda.WendaAbstract;
import com.bribetor.androidnma.db.ContactDbHelper;
import com.bribetor.androidnma.domain.WendaListInfo;
import com.bribetor.components.MyGridView;
import com.bribetor.components.RoundImageView;
import com.bribetor.util.AndroidHelper;
import com.bribetor.util.Cache;
import com.bribetor.util.ImageHelper;
import com.bribetor.util.StringHelper;
import com.bribetor.util.TimeHelper;
import com.bribetor.zsyl.glb.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MinisnsWendaListAdapter extends BaseAdapter {
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private ArrayList<WendaListInfo> mListInfos;
	private LayoutInflater mInflater;
	private Context mContext;
	private WendaAbstract wendaAbstract;
	private final static int REQ_NEWS_DETAIL = 3;
	private MinisnsColleagueGirdViewAdapter gridViewAdapter;

	public MinisnsWendaListAdapter(Context context,
			ArrayList<WendaListInfo> list, WendaAbstract abstra) {
		this.mContext = context;
		this.mListInfos = list;
		mInflater = LayoutInflater.from(context);
		this.wendaAbstract = abstra;
	}

	@Override
	public int getCount() {
		return mListInfos.size();
	}

	@Override
	public WendaListInfo getItem(int position) {
		return mListInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final int mPosition = position;
		WendaListInfo mInfo = mListInfos.get(position);
		// The recycled view is discarded and a new layout is inflated for each position, so
		// visibility and line spacing set for one item never leak into another.
		WendaListHolder holder = new WendaListHolder();
		// 每次都重新加载条目布局
		convertView = mInflater.inflate(R.layout.minisns_wenda_list_item,
				null);

		holder.userNameTV = (TextView) convertView
				.findViewById(R.id.mine_news_user_name_tv);
		holder.userIcon = (RoundImageView) convertView
				.findViewById(R.id.minisns_wenda_list_item_head_iv);
		holder.shortNameTv = (TextView) convertView
				.findViewById(R.id.minisns_wenda_list_item_name_tv);
		holder.titleTV = (TextView) convertView
				.findViewById(R.id.title_tv);
		holder.userWendaTV = (TextView) convertView
				.findViewById(R.id.mine_news_user_talk_tv);
		holder.commentTV = (TextView) convertView
				.findViewById(R.id.minisns_comment_num_tv);
		holder.commentIV = (ImageView) convertView
				.findViewById(R.id.answer_iv);
		holder.focusIV = (ImageView) convertView
				.findViewById(R.id.minisns_focus_iv);
		holder.delIV = (ImageView) convertView.findViewById(R.id.del_iv);
		holder.wenDaPicLL = (MyGridView) convertView
				.findViewById(R.id.mine_news_pic_ll);
		holder.commentDateTV = (TextView) convertView
				.findViewById(R.id.mine_news_comments_date_tv);
		holder.contentLL = (LinearLayout) convertView
				.findViewById(R.id.content_ll);

		convertView.setTag(holder);
		
		// The delete icon shows only when the publisher id equals Cache.SID; a null publisher id
		// throws here.
		if(mInfo.getPublishUserId().equals(Cache.SID)){
			holder.delIV.setVisibility(View.VISIBLE);
		}else{
			holder.delIV.setVisibility(View.GONE);
		}

		Log.i("position", "======" + mPosition + "");
		// The position is stored as a boxed Integer tag on each clickable view, and the listeners
		// cast it back rather than capturing it.
		holder.commentIV.setTag(mPosition);
		holder.contentLL.setTag(mPosition);
		holder.focusIV.setTag(mPosition);
		holder.delIV.setTag(mPosition);

		/**
		 * 评论
		 */
		holder.contentLL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The content area and the answer icon both fire the same comment callback.
				wendaAbstract.comment((Integer) v.getTag());
				Log.i("position", "======" + (Integer) v.getTag());
			}
		});

		holder.commentIV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				wendaAbstract.comment((Integer) v.getTag());
			}
		});

		/**
		 * 收藏
		 */
		holder.focusIV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				wendaAbstract.focus((Integer) v.getTag());
			}
		});

		/**
		 * 删除
		 */
		holder.delIV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				wendaAbstract.del((Integer) v.getTag());
			}
		});

		// The favourite state picks the pressed or the normal collect icon.
		if (mInfo.isfocus()) {
			holder.focusIV.setImageResource(R.mipmap.community_collect_p);
		} else {
			holder.focusIV.setImageResource(R.mipmap.community_collect_n);
		}

		String temp;
		// 用户姓名
		if (mInfo.getPublishUserName() == null) {
			temp = "";
		} else {
			temp = mInfo.getPublishUserName();
		}
		// temp is reused later as the source text of the name badge when no avatar image is found.
		holder.userNameTV.setText(temp);

		// 发表动态时间
		String publishTime;
		if (mInfo.getPublishTime() == null) {
			publishTime = "";
		} else {
			publishTime = mInfo.getPublishTime();
		}
		if (StringHelper.isNotBlank(publishTime)) {
			publishTime = TimeHelper.exchangePublishDate(publishTime);
			holder.commentDateTV.setText(publishTime);
		} else {
			holder.commentDateTV.setText("");
		}
		
		holder.titleTV.setText(StringHelper.dealHtml(StringHelper.changeEscapeCharacter(mInfo.getTitle())));

		// 对评论数进行初始显示
		String comNum = mInfo.getCommentNum();
		if (StringHelper.isNotBlank(comNum)) {
			holder.commentTV.setText(comNum);
		} else {
			holder.commentTV.setText("0");
		}

		// 显示问答内容，表情转换为图片
		if (mInfo.getWendaContent() != null) {
			String newsConent = mInfo.getWendaContent();
			if (StringHelper.isNotBlank(newsConent)) {
				holder.userWendaTV.setVisibility(View.VISIBLE);
				// The content is unescaped, passed through dealHtml and then charToExpression;
				// Html.fromHtml parses the result, with the getter below resolving its img
				// sources.
				String tempNewsContent = StringHelper
						.charToExpression(StringHelper
								.dealHtml(StringHelper
										.changeEscapeCharacter(newsConent)));
				Html.ImageGetter imgGetter = new Html.ImageGetter() {
					public Drawable getDrawable(String source) {
						Drawable drawable = null;
						// Each img source is read as an integer drawable resource id, so a
						// non-numeric source throws NumberFormatException. Bounds are set to the
						// drawable's intrinsic size so the image span has a size to draw at.
						int rId = Integer.parseInt(source);
						drawable = mContext.getResources().getDrawable(rId);
						drawable.setBounds(0, 0,
								drawable.getIntrinsicWidth(),
								drawable.getIntrinsicHeight());
						return drawable;
					}
				};
				holder.userWendaTV.setText(Html.fromHtml(tempNewsContent,imgGetter, null));
				// The 1.3x line spacing multiplier is applied only when the converted text
				// contains no "<img" tag.
				if (!tempNewsContent.contains("<img")) {
					holder.userWendaTV.setLineSpacing(0f, 1.3f);
				}
			} else {
				holder.userWendaTV.setVisibility(View.GONE);
			}
		} else {
			holder.userWendaTV.setVisibility(View.GONE);
		}
		holder.wenDaPicLL.setTag(mInfo.getWendaId());
		try {
			// The stored URL is used only when it contains '&'. The part before the first '&'
			// becomes the icon's tag, e.g. "u/a.png&t=1" gives "u/a.png", and
			// ImageHelper.displayImage is then called with the icon.
			String imageUrl = ContactDbHelper.getImageUrl(mInfo.getPublishUserId());
			if(!TextUtils.isEmpty(imageUrl)&&imageUrl.contains("&")){
				holder.shortNameTv.setVisibility(View.GONE);
				holder.userIcon.setTag(imageUrl.substring(0, imageUrl.indexOf("&")));
				ImageHelper.displayImage(holder.userIcon);
			}else{
				// Without a usable URL, the icon shows a background picked by
				// ImageHelper.getPersonHeadRandom, with StringHelper.getName of the author name on
				// top.
				holder.shortNameTv.setVisibility(View.VISIBLE);
				holder.shortNameTv.setText(StringHelper.getName(temp));
				int i = ImageHelper.getPersonHeadRandom();
				holder.userIcon.setBackgroundResource(i);
			}
		} catch (Exception e) {
			// A failure in the lookup or display is only printed, and the row keeps the avatar
			// state it had at that point.
			e.printStackTrace();
		}
		
		// Pictures show only for a non-empty picList, in three columns each 0.3 of the width from
		// AndroidHelper.getEqumentWidth, e.g. 1080 gives 324. The cast needs the adapter's context
		// to be an Activity.
		if (mInfo.getPicList() != null && mInfo.getPicList().size() > 0
				&& holder.wenDaPicLL.getTag().equals(mInfo.getWendaId())) {
			List<String> bmp = new ArrayList<String>();
			holder.wenDaPicLL.setVisibility(View.VISIBLE);
			List<HashMap<String, String>> newsPicList = mInfo.getPicList();
			holder.wenDaPicLL.setNumColumns(3);
			holder.wenDaPicLL
					.setColumnWidth((int) (AndroidHelper
							.getEqumentWidth((Activity) mContext) * 0.3));
			holder.wenDaPicLL.setVisibility(View.VISIBLE);
			if (gridViewAdapter == null) {
				// A ColleagueGirdViewAdapter over this item's picture maps is attached to this
				// row's grid.
				ColleagueGirdViewAdapter gridViewAdapter = new ColleagueGirdViewAdapter(
						mContext, newsPicList);
				holder.wenDaPicLL.setAdapter(gridViewAdapter);
			} else {
				gridViewAdapter.notifyDataSetChanged();
			}

		} else {
			holder.wenDaPicLL.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * Child views of one row, set as the row's tag.
	 */
	class WendaListHolder {
		public RoundImageView userIcon;
		public LinearLayout contentLL;
		public TextView shortNameTv;
		public ImageView reportIV;
		public TextView userNameTV;
		public TextView userWendaTV;
		public TextView commentTV;
		public TextView commentDateTV;
		public TextView titleTV;
		public MyGridView wenDaPicLL;
		public ImageView commentIV;
		public ImageView mPublishIV;
		public ImageView focusIV;
		public ImageView delIV;
	}

}
