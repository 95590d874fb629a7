/*
 * Renders a list of trace entries, one map per row, holding user name, location time, address,
 * HTML remarks, a user id, and optional picture and video lists. Every getView inflates a fresh
 * row and fills it from the map. Remarks go through StringHelper and then Html.fromHtml, where
 * inline images are resolved as drawable resource ids. The head photo URL is looked up by USER_ID
 * in ContactDbHelper. Pictures and videos each go into a three-column grid whose columns are 30%
 * of the screen width, so the context must be an Activity.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bribetor.androidnma.db.ContactDbHelper;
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
import java.util.Map;

public class WQTraceListAdapter extends BaseAdapter {
	private List<Map<String, Object>> mListInfos;
	private Context mContext;
	private MinisnsColleagueGirdViewAdapter gridViewAdapter;
	private MinisnsColleagueGirdViewAdapter videogridViewAdapter;
	private LayoutInflater mInflater;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Request code constant for a news-detail screen.
	 */
	private static final int REQ_NEWS_DETAIL = 0X03;
	public WQTraceListAdapter(Context pContext,
			List<Map<String, Object>> pListInfos) {
		this.mContext = pContext;
		this.mListInfos = pListInfos;
		mInflater = LayoutInflater.from(pContext);
	}

	@Override
	public int getCount() {
		return mListInfos.size();
	}

	@Override
	public Map<String, Object> getItem(int position) {
		return mListInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final Map<String, Object> info = mListInfos.get(position);

		WendaListHolder listHolder = new WendaListHolder();
		// The row is inflated fresh on every call and convertView is ignored, so each bind starts
		// from the layout defaults with nothing left over from another row.
		convertView = mInflater.inflate(R.layout.wq_trace_list_item, null);
		listHolder.userNameTV = (TextView) convertView.findViewById(R.id.mine_news_user_name_tv);
		listHolder.userIcon = (RoundImageView) convertView.findViewById(R.id.minisns_wenda_list_item_head_iv);
		listHolder.shortNameTv = (TextView) convertView.findViewById(R.id.minisns_wenda_list_item_name_tv);
		listHolder.userWendaTV = (TextView) convertView.findViewById(R.id.mine_news_user_talk_tv);
		listHolder.wenDaPicLL = (MyGridView) convertView
				.findViewById(R.id.mine_news_pic_ll);
		listHolder.videoLL = (MyGridView) convertView
				.findViewById(R.id.mine_news_video_ll);
		listHolder.contentLL = (LinearLayout) convertView
				.findViewById(R.id.content_ll);
		listHolder.timeTv = (TextView) convertView
				.findViewById(R.id.time_tv);
		listHolder.addressTv = (TextView) convertView
				.findViewById(R.id.address_tv);
		// 布局显示数据
		convertView.setTag(listHolder);
		Log.i("position", "======" + position);
		// name
		String userName = info.get("USER_NAME") == null ? "" : info.get("USER_NAME").toString();
		listHolder.userNameTV.setText(userName);		
		// LOCATION_TIME and ADDRESS_INFO must be present; a missing key throws when toString is
		// called.
		listHolder.timeTv.setText(info.get("LOCATION_TIME").toString());
		listHolder.addressTv.setText(info.get("ADDRESS_INFO").toString());
		// remarks
		if (info.get("REMARKS") != null) {
			String newsConent = info.get("REMARKS").toString();
			if(StringHelper.isNotBlank(newsConent)){
				listHolder.userWendaTV.setVisibility(View.VISIBLE);
				// The remarks are unescaped, HTML-processed, and have expression markers converted
				// before rendering; a blank or absent value hides the text view.
				String tempNewsContent = StringHelper.dealHtml(StringHelper.changeEscapeCharacter(newsConent));
				tempNewsContent = StringHelper.charToExpression(tempNewsContent);
				Html.ImageGetter imageGetter = new Html.ImageGetter() {
		            @Override
		            public Drawable getDrawable(String source) {
		            	// Each img src must be a decimal drawable resource id, so a non-numeric
		            	// src throws NumberFormatException. The bounds are set to the intrinsic
		            	// size so the image renders at its natural size.
		            	int rId = Integer.parseInt(source);
		                Drawable drawable = mContext.getResources().getDrawable(rId);
		                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		                return drawable;
		            }
		        };
		        listHolder.userWendaTV.setText(Html.fromHtml(tempNewsContent, imageGetter, null));
		        // Extra 1.3x line spacing is applied only when the text contains no inline images.
		        if(!tempNewsContent.contains("<img")){
		        	listHolder.userWendaTV.setLineSpacing(0, 1.3f);
		        }
			}else{
				listHolder.userWendaTV.setVisibility(View.GONE);
			}
		} else {
			listHolder.userWendaTV.setVisibility(View.GONE);
		}
		// Any failure here, including a missing USER_ID, is caught and printed, and the row is
		// still returned without a head image.
		try {
			String url = ContactDbHelper.getImageUrl(info.get("USER_ID").toString());
			// Uses the same rule as the person list: the URL is the text before the first '&'.
			if(!TextUtils.isEmpty(url) && url.contains("&")){
				listHolder.shortNameTv.setVisibility(View.GONE);
				listHolder.userIcon.setTag(url.substring(0, url.indexOf("&")));
				ImageHelper.displayImage(listHolder.userIcon);
			}else{
				listHolder.shortNameTv.setVisibility(View.VISIBLE);
				listHolder.shortNameTv.setText(StringHelper.getName(userName));
				// The placeholder is set as the background, not the image, and the short name is
				// shown over it.
				listHolder.userIcon.setBackgroundResource(ImageHelper.getPersonHeadRandom());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 图片列表
		if (null != info.get("PIC_LIST") && ((List<HashMap<String, String>>) info.get("PIC_LIST")).size() > 0) {
			List<HashMap<String, String>> newsPicList = new ArrayList<HashMap<String, String>>();
			listHolder.wenDaPicLL.setVisibility(LinearLayout.VISIBLE);
			newsPicList = (List<HashMap<String, String>>) info.get("PIC_LIST");
			// 设置每行列数
			listHolder.wenDaPicLL.setNumColumns(3);
			//最大宽度的百分比来设置每项的宽度
			listHolder.wenDaPicLL.setColumnWidth((int) (AndroidHelper.getEqumentWidth((Activity) mContext) * 0.30));
			listHolder.wenDaPicLL.setVisibility(LinearLayout.VISIBLE);
			// While the field is null, each bind builds a new grid adapter over this row's picture
			// list.
			if (gridViewAdapter == null) {
				ColleagueGirdViewAdapter adapter = new ColleagueGirdViewAdapter(mContext,newsPicList);
				listHolder.wenDaPicLL.setAdapter(adapter);
			} else {
				gridViewAdapter.notifyDataSetChanged();
			}
			
		} else {
			listHolder.wenDaPicLL.setVisibility(LinearLayout.GONE);
		}
		//视频列表
		if (info.get("VIDEO_LIST") != null && ((List<HashMap<String, String>>) info.get("VIDEO_LIST")).size() > 0) {
			List<HashMap<String, String>> newsVideoList = new ArrayList<HashMap<String, String>>();
			newsVideoList = (List<HashMap<String, String>>) info.get("VIDEO_LIST");
				// 设置每行列数
				listHolder.videoLL.setNumColumns(3);
				listHolder.videoLL.setColumnWidth((int) (AndroidHelper.getEqumentWidth((Activity) mContext) * 0.30));
				listHolder.videoLL.setVisibility(LinearLayout.VISIBLE);
				if (videogridViewAdapter == null) {
					VideoGridViewAdapter adapter = new VideoGridViewAdapter(mContext,newsVideoList);
					listHolder.videoLL.setAdapter(adapter);
				} else {
					videogridViewAdapter.notifyDataSetChanged();
				}
		}else {
			listHolder.videoLL.setVisibility(LinearLayout.GONE);
		}
		
		return convertView;
	}

	/**
	 * Child views of one row, set as its tag.
	 */
	class WendaListHolder {
		public TextView shortNameTv;
		public RoundImageView userIcon;
		public TextView userNameTV;
		private TextView timeTv;
		public MyGridView wenDaPicLL;
		public MyGridView videoLL;
		public TextView userWendaTV;
		public TextView titleTV;
		public LinearLayout contentLL;
		private TextView addressTv;

	}
	
	

}
