/*
 * Builds the rows of a news-post feed. Each row shows the publisher's name, the formatted publish
 * time and an optional location. It also shows praise and comment counts, the post text rendered
 * as HTML with inline drawables plus a mood icon, an avatar or name abbreviation, and a
 * three-column picture grid. getView inflates a new row on every call, fills a holder, and wires
 * listeners that read mListInfos by the captured position when clicked. Delete and praise actions
 * go to the MineNewsInterface callback, while praise count and state are changed locally in the
 * shared list before notifyDataSetChanged redraws.
 */
package com.bribetor.androidnma.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Html.ImageGetter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bribetor.androidnma.activity.mine.MineNewsInterface;
import com.bribetor.androidnma.activity.minisns.ColleagueDetailActivity;
import com.bribetor.androidnma.db.ContactDbHelper;
import com.bribetor.androidnma.domain.MineNewsCommentListInfo;
import com.bribetor.androidnma.domain.MineNewsListInfo;
import com.bribetor.components.MyGridView;
import com.bribetor.components.RoundImageView;
import com.bribetor.util.AndroidHelper;
import com.bribetor.util.Cache;
import com.bribetor.util.ImageHelper;
import com.bribetor.util.StringHelper;
import com.bribetor.util.TimeHelper;
import com.bribetor.zsyl.glb.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.imageaware.ViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的动态列表适配器
 *
 */
public class MinisnsColleagueListAdapter extends BaseAdapter {

	/**
	 * Request code passed to startActivityForResult, so the hosting Activity's onActivityResult
	 * sees it when ColleagueDetailActivity returns.
	 */
	private static final int REQ_NEWS_DETAIL = 0x03;

	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * The caller's list object itself; praise clicks mutate its entries in place, and getCount,
	 * getItem and every listener read it at call time.
	 */
	private ArrayList<MineNewsListInfo> mListInfos;
	private MineNewsInterface mMineNewsInterface;
	private MinisnsColleagueGirdViewAdapter gridViewAdapter;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;


	public MinisnsColleagueListAdapter(Context context, ArrayList<MineNewsListInfo> infos,
                                       MineNewsInterface mineNewsInterface) {
		mContext = context;
		mListInfos = infos;
		mInflater = LayoutInflater.from(context);
		mMineNewsInterface = mineNewsInterface;
		// The stub, empty-URI and failure cases all show the same default avatar, and loaded
		// images are cached in memory and on disk.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.mine_person_infor_icon)
				.showImageForEmptyUri(R.drawable.mine_person_infor_icon)//没图片的时候显示的大头像
				.showImageOnFail(R.drawable.mine_person_infor_icon)//显示图片设置错误的时候显示的图片
				.cacheInMemory(true).cacheOnDisc(true).build();
	}

	@Override
	public int getCount() {
		return mListInfos.size();
	}

	@Override
	public MineNewsListInfo getItem(int position) {
		return mListInfos.get(position);
	}


	/**
	 * Reads the URL from the view's tag, so the caller must set the tag before calling. Because
	 * the wrapper drops drawables, the placeholder is set by onLoadingStarted directly rather than
	 * through the options.
	 */
	public void displayImage(ImageView imgView) {
		String imgUrl = (String) imgView.getTag();

		imageLoader.displayImage(imgUrl, new ViewAware(imgView) {
			@Override
			protected void setImageDrawableInto(Drawable drawable, View view) {
				// drawables are ignored, only loaded bitmaps are shown
			}

			@Override
			protected void setImageBitmapInto(Bitmap bitmap, View view) {
				((ImageView) view).setImageBitmap(bitmap);
			}
		}, options, new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String s, View view) {
				((ImageView) view).setImageResource(R.drawable.mine_person_infor_icon);
			}

			@Override
			public void onLoadingFailed(String s, View view, FailReason failReason) {

			}

			@Override
			public void onLoadingComplete(String s, View view, Bitmap bitmap) {

			}

			@Override
			public void onLoadingCancelled(String s, View view) {

			}
		}, null);

	}

	@Override
	public long getItemId(int position) {
		// The list position doubles as the row id.
		return position;
	}


	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		// A new holder and a freshly inflated row are made on every call, ignoring convertView, so
		// every field below is bound from scratch each time.
		MineNewsListHolder holder = new MineNewsListHolder();

		// Final copy captured by the click listeners, which look the entry up again when clicked
		// rather than using the info bound here.
		final int mPosition = position;

		MineNewsListInfo info = mListInfos.get(position);

		convertView = mInflater.inflate(R.layout.minisns_colleague_list_item, null);

		holder.userNameTV = (TextView) convertView.findViewById(R.id.mine_news_user_name_tv);
		holder.userIcon = (RoundImageView) convertView.findViewById(R.id.minisns_colleague_list_item_head_iv);
		holder.shortNameTv = (TextView) convertView.findViewById(R.id.minisns_colleague_list_item_name_tv);
		holder.userNewsTV = (TextView) convertView.findViewById(R.id.mine_news_user_talk_tv);
		holder.moodIv = (ImageView) convertView.findViewById(R.id.mine_news_user_mood_iv);
		holder.praiseTV = (TextView) convertView.findViewById(R.id.minisns_praise_num_tv);
		holder.praiseIV = (ImageView) convertView.findViewById(R.id.minisns_praise_iv);
		holder.mCommentLL = (LinearLayout) convertView.findViewById(R.id.comment_ll);
		holder.commentTV = (TextView) convertView.findViewById(R.id.minisns_comment_num_tv);
		holder.commentIV = (ImageView) convertView.findViewById(R.id.minisns_comment_iv);
		holder.mineNewsPicLL = (MyGridView) convertView.findViewById(R.id.mine_news_pic_ll);
		holder.mMineNewsItem = (LinearLayout) convertView.findViewById(R.id.mine_news_list_item_ll);
		holder.commentDateTV = (TextView) convertView.findViewById(R.id.mine_news_comments_date_tv);
		holder.newsPublishPositionTV = (TextView) convertView.findViewById(R.id.publish_position);
		holder.praiseLL = (LinearLayout) convertView.findViewById(R.id.minisns_praise_ll);
		holder.deleteTV = (ImageView) convertView.findViewById(R.id.minisns_delete_tv);


		convertView.setTag(holder);

		// A null name becomes "" so both the name view and the initials fallback below get a
		// string.
		String userName = info.getNewsPublishUserName() == null ? "" : info.getNewsPublishUserName();
		holder.userNameTV.setText(userName);

		String publishTime = info.getNewsPublishTime() == null ? "" : info.getNewsPublishTime();

		// exchangePublishDate is only called on non-blank times; blank or null times leave the
		// date empty.
		if (StringHelper.isNotBlank(publishTime)) {
			String time = TimeHelper.exchangePublishDate(publishTime);
			holder.commentDateTV.setText(time);
		} else {
			holder.commentDateTV.setText("");
		}

		// own news can be deleted, news of type "1" or "0" can be ignored
		if (Cache.SID.equals(info.getNewsPublishUserId())) {
			holder.deleteTV.setVisibility(View.VISIBLE);
			holder.deleteTV.setBackgroundResource(R.drawable.del);
		} else if (info.getType().equals("1") || info.getType().equals("0")) {
			holder.deleteTV.setVisibility(View.VISIBLE);
			holder.deleteTV.setBackgroundResource(R.drawable.ignor);
		} else {
			holder.deleteTV.setVisibility(View.GONE);
		}

		// The same delMineNews call handles both the delete and the ignore icon; the listener is
		// attached even when the icon is GONE.
		holder.deleteTV.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mMineNewsInterface.delMineNews(mListInfos.get(mPosition).getNewsId());
			}
		});

		String newsPublishPosition = info.getPublishPosition();
		if (StringHelper.isNotBlank(newsPublishPosition)) {
			holder.newsPublishPositionTV.setText(newsPublishPosition);
			holder.newsPublishPositionTV.setVisibility(View.VISIBLE);
		} else {
			holder.newsPublishPositionTV.setText("");
			holder.newsPublishPositionTV.setVisibility(View.GONE);
		}

		// A blank or missing count is shown as "0".
		String praiseNum = info.getPraiseNum();
		if (StringHelper.isNotBlank(praiseNum)) {
			holder.praiseTV.setText(praiseNum);
		} else {
			holder.praiseTV.setText("0");
		}
		// Wires the praise icon for this position; it must run after the count text is set, since
		// the praise click overwrites that same view.
		initPraiseView(holder.praiseLL, mPosition);

		String commentNum = info.getCommentNum();
		if (StringHelper.isNotBlank(commentNum)) {
			holder.commentTV.setText(commentNum);
		} else {
			holder.commentTV.setText("0");
		}

		if (info.getNewsContent() != null) {
			String newsConent = info.getNewsContent();
			if (StringHelper.isNotBlank(newsConent)) {
				holder.userNewsTV.setVisibility(View.VISIBLE);
				// The mood icon is chosen from the escaped content. The displayed text then goes
				// through escape conversion, HTML handling and expression replacement before
				// Html.fromHtml.
				int resPic = getMoodPic(StringHelper.changeEscapeCharacter(newsConent));
				String tempNewsContent = StringHelper.charToExpression(StringHelper.dealHtml(StringHelper.changeEscapeCharacter(newsConent)));
				ImageGetter imageGetter = new ImageGetter() {
					@Override
					public Drawable getDrawable(String source) {
						// Each img src in the converted text must be a decimal resource id; any
						// other src makes parseInt throw NumberFormatException.
						int rId = Integer.parseInt(source);
						Drawable drawable = mContext.getResources().getDrawable(rId);
						drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
						return drawable;
					}
				};
				holder.userNewsTV.setText(Html.fromHtml(tempNewsContent, imageGetter, null));
				holder.moodIv.setTag("drawable://" + resPic);
				ImageHelper.displayImage(holder.moodIv);
				// The 1.3 line-spacing multiplier is applied only to text with no inline images.
				if (!tempNewsContent.contains("<img")) {
					holder.userNewsTV.setLineSpacing(0, 1.3f);
				}
			} else {
				holder.userNewsTV.setVisibility(View.GONE);
			}
		} else {
			holder.userNewsTV.setVisibility(View.GONE);
		}
		holder.mineNewsPicLL.setTag(info.getNewsId());

		// This listener and the two below open the same detail screen with a "news_id" extra. Each
		// casts mContext to Activity, so the adapter must be built with an Activity context.
		holder.mCommentLL.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,ColleagueDetailActivity.class);
				intent.putExtra("news_id", mListInfos.get(mPosition).getNewsId());
				((Activity) mContext).startActivityForResult(intent, REQ_NEWS_DETAIL);
			}
		});

		holder.userNewsTV.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,ColleagueDetailActivity.class);
				intent.putExtra("news_id", mListInfos.get(mPosition).getNewsId());
				((Activity) mContext).startActivityForResult(intent, REQ_NEWS_DETAIL);
			}
		});

		holder.mMineNewsItem.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,ColleagueDetailActivity.class);
				intent.putExtra("news_id", mListInfos.get(mPosition).getNewsId());
				((Activity) mContext).startActivityForResult(intent, REQ_NEWS_DETAIL);
			}
		});
		//头像
		String url = "";
		// An avatar URL containing "&" counts as a real avatar, and the part before the first "&"
		// is loaded, e.g. "a.jpg&x" loads "a.jpg". Otherwise a random default background with the
		// name abbreviation is shown. Exceptions are only printed, leaving the avatar unset.
		try {
			url = ContactDbHelper.getImageUrl(info.getNewsPublishUserId());
			if (!TextUtils.isEmpty(url) && url.contains("&")) {
				//有头像
				holder.shortNameTv.setVisibility(View.GONE);
				holder.userIcon.setTag(url.substring(0, url.indexOf("&")));
				displayImage(holder.userIcon);
			} else {
				holder.shortNameTv.setVisibility(View.VISIBLE);
				holder.userIcon.setBackgroundResource(ImageHelper.getPersonHeadRandom());
				holder.shortNameTv.setText(StringHelper.getName(userName));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		//展示图片
		if ((info.getPicList() != null) && (info.getPicList().size() > 0) && holder.mineNewsPicLL.getTag().equals(info.getNewsId())) {

			List<HashMap<String, String>> newsPicList = new ArrayList<>();
			newsPicList = info.getPicList();
			holder.mineNewsPicLL.setNumColumns(3);
			// Each column is 30% of the screen width, e.g. 1080 px gives 324 px columns.
			holder.mineNewsPicLL.setColumnWidth((int) (AndroidHelper.getEqumentWidth((Activity)mContext) *0.3));  //定义宽度
			holder.mineNewsPicLL.setVisibility(View.VISIBLE);


			//初始化Adapter
			if (gridViewAdapter == null) {
				// The grid adapter is given this post's own picture list.
				MinisnsColleagueGirdViewAdapter adapter = new MinisnsColleagueGirdViewAdapter(mContext, newsPicList);
				holder.mineNewsPicLL.setAdapter(adapter);
			} else {
				gridViewAdapter.notifyDataSetChanged();
			}

		} else {
			holder.mineNewsPicLL.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * The markers "0.png" to "9.png" are checked in order, and the first match wins. Content with
	 * both "3.png" and "0.png" maps to sign_0, and "10.png" also matches "0.png". Content without
	 * any marker gets blank_white, so the initial -1 is never returned.
	 */
	private int getMoodPic(String content) {
		int pic = -1;
		if (content.contains("0.png")) {
			pic = R.mipmap.sign_0;
		} else if (content.contains("1.png")) {
			pic = R.mipmap.sign_1;
		} else if (content.contains("2.png")) {
			pic = R.mipmap.sign_2;
		} else if (content.contains("3.png")) {
			pic = R.mipmap.sign_3;
		} else if (content.contains("4.png")) {
			pic = R.mipmap.sign_4;
		} else if (content.contains("5.png")) {
			pic = R.mipmap.sign_5;
		} else if (content.contains("6.png")) {
			pic = R.mipmap.sign_6;
		} else if (content.contains("7.png")) {
			pic =  R.mipmap.sign_7;
		} else if (content.contains("8.png")) {
			pic =  R.mipmap.sign_8;
		} else if (content.contains("9.png")) {
			pic =  R.mipmap.sign_9;
		} else  {
			pic = R.drawable.blank_white;
		}
		return pic;
	}


	/**
	 * 初始化点赞按钮
	 */
	private void initPraiseView(LinearLayout praiseLL, final int position) {
		// Both views are looked up inside the praise layout, and the icon starts from the entry's
		// stored praise state.
		final ImageView praiseIV = (ImageView) praiseLL.findViewById(R.id.minisns_praise_iv);
		final TextView praiseTV = (TextView) praiseLL.findViewById(R.id.minisns_praise_num_tv);

		final int pos = position;
		if (mListInfos.get(position).isPraiseState()) {
			praiseIV.setBackgroundResource(R.mipmap.minisns_praise_pressed);
		} else {
			praiseIV.setBackgroundResource(R.mipmap.minisns_praise_normal);
		}
		praiseIV.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Un-praise sends a type "1" delete with an empty comment id, keyed by the news
				// id. The count is decremented but floored at zero: "5" becomes 4, while blank or
				// "0" stays 0. A non-numeric count makes parseInt throw.
				if (mListInfos.get(pos).isPraiseState()) {          //已点赞,取消点赞
					MineNewsCommentListInfo info = new MineNewsCommentListInfo();
					info.setCommentId("");
					info.setCommentType("1");
					info.setBizId(mListInfos.get(pos).getNewsId());
					mMineNewsInterface.delMineNewsComment(info, "1");

					String praiseNum = mListInfos.get(pos).getPraiseNum();
					int num = StringHelper.isNotBlank(praiseNum) ? Integer.parseInt(praiseNum) : 0;
					if (num >= 1) {
						num -= 1;
					} else {
						num = 0;
					}
					mListInfos.get(pos).setPraiseNum(String.valueOf(num));
					mListInfos.get(pos).setPraiseState(false);
					praiseIV.setBackgroundResource(R.mipmap.minisns_praise_normal);
					praiseTV.setText(String.valueOf(num));
					// The direct icon and text updates change this row immediately;
					// notifyDataSetChanged then rebinds every row from the updated list entries.
					notifyDataSetChanged();
				} else {                    //未点赞,提交点赞请求
					// Praise builds a type "1" comment under the current user's id and name. The
					// local count is raised before the save call, e.g. blank becomes "1" and "4"
					// becomes "5".
					MineNewsCommentListInfo praiseListInfo = new MineNewsCommentListInfo();
					praiseListInfo.setBizId(mListInfos.get(pos).getNewsId());
					praiseListInfo.setCommentType("1");
					praiseListInfo.setCommentUserId(Cache.SID);
					praiseListInfo.setCommentUserName(Cache.USER_NAME);


					String praiseNum = mListInfos.get(pos).getPraiseNum();
					int num = StringHelper.isNotBlank(praiseNum) ? Integer.parseInt(praiseNum) : 0;
					mListInfos.get(pos).setPraiseNum(String.valueOf(num + 1));

					mMineNewsInterface.saveMineNewsComment(praiseListInfo);

					mListInfos.get(pos).setPraiseState(true);
					praiseIV.setBackgroundResource(R.mipmap.minisns_praise_pressed);
					praiseTV.setText(String.valueOf(num + 1));
					notifyDataSetChanged();
				}
			}
		});
	}


	/**
	 * Holds the views found by id in getView; it is stored as the row's tag.
	 */
	class MineNewsListHolder {
		public TextView userNameTV;
		public TextView shortNameTv;
		public RoundImageView userIcon;
		public TextView userNewsTV;
		public ImageView moodIv;
		public TextView praiseTV;
		private LinearLayout mCommentLL;
		public TextView commentTV;
		public MyGridView mineNewsPicLL;
		public ImageView commentIV;
		public ImageView praiseIV;
		public ImageView deleteTV;
		public LinearLayout mMineNewsItem;
		public TextView commentDateTV;
		public TextView newsPublishPositionTV;

		public LinearLayout praiseLL;
	}
}
