/*
 * Shows a list of answers as rows in a list view, reusing row views through a ViewHolder kept in
 * each row's tag. Each row shows the answerer's name, content, praise and comment counts and
 * relative time, plus an avatar or a short-name badge, up to two comment previews and a grid of
 * attached pictures. Tapping the row or a comment preview opens WendaDetItemActivity with the
 * answer's extras. The praise, comment and delete icons carry their row position in the view tag
 * and hand it to the WendaAbstract callback. The answer list is the caller's own list object, and
 * the delete dialog removes entries from it directly.
 */
package com.bribetor.androidnma.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bribetor.androidnma.activity.minisns.wenda.WendaAbstract;
import com.bribetor.androidnma.activity.minisns.wenda.WendaDetItemActivity;
import com.bribetor.androidnma.db.ContactDbHelper;
import com.bribetor.androidnma.domain.AnswerInfo;
import com.bribetor.androidnma.domain.MineNewsCommentListInfo;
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
 * 问答列表Adapter
 */
public class AnswerAdapter extends BaseAdapter {
	
	/**
	 * Shared loader singleton used for avatar downloads; cancelling a task on a recycled row
	 * relies on this same instance.
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private LayoutInflater mInflater;
	private Context mContext;
	private List<AnswerInfo> mListInfos;
	private List<AnswerInfo> mPriseList;
	private WendaAbstract wendaAbstract;
	
	/**
	 * Kept as fields so the item-click listener built in OptDialog can dismiss the dialog after it
	 * has been shown.
	 */
	private AlertDialog.Builder builder;
	private AlertDialog dialog;
	
	/**
	 * Avatar load options: the default person icon covers loading, empty URLs and failures, and
	 * results are cached in memory and on disk.
	 */
	DisplayImageOptions options;
	
	private ColleagueGirdViewAdapter colleagueGirdViewAdapter;

	/**
	 * The list is stored by reference, not copied, so the caller's changes and this adapter's
	 * removals act on the same data.
	 */
	public AnswerAdapter(Context c, List<AnswerInfo> list,WendaAbstract wendaAbstract) {
		mContext = c;
		mListInfos = list;
		mInflater = LayoutInflater.from(c);
		this.wendaAbstract = wendaAbstract;
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.mine_person_infor_icon) // 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.mine_person_infor_icon) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.mine_person_infor_icon) // 设置图片加载/解码过程中错误时候显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
				.build();
	}

	@Override
	public int getCount() {
		// Row count follows the shared list; after the dialog removes an entry,
		// notifyDataSetChanged makes the list view read the new size.
		return mListInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return mListInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id, so ids shift when an earlier entry is removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new view is inflated and its child views are looked up only once; later calls read the
		// cached holder from the tag.
		if (convertView == null) {
            holder= new ViewHolder();
			convertView = mInflater.inflate(R.layout.minisns_answer_list_item, null);
            holder.userLL = (LinearLayout) convertView.findViewById(R.id.item_ll);
			holder.userPhoto = (RoundImageView) convertView.findViewById(R.id.minisns_answer_list_item_head_iv);
			holder.shortNameTv = (TextView) convertView.findViewById(R.id.minisns_answer_list_item_name_tv);
			holder.delIV = (ImageView) convertView.findViewById(R.id.del_iv);
			holder.UserTV = (TextView) convertView.findViewById(R.id.user_name_tv);
			holder.timeTv = (TextView) convertView.findViewById(R.id.minisns_answer_list_item_time_tv);
			holder.ContentTV = (TextView) convertView.findViewById(R.id.content);
			holder.praiseIV = (ImageView) convertView.findViewById(R.id.praise_iv);
			holder.commentIV = (ImageView) convertView.findViewById(R.id.comment_iv);	
			holder.praiseNumTV=(TextView) convertView.findViewById(R.id.praise_num_tv);	
			holder.commentNumTV=(TextView) convertView.findViewById(R.id.comment_num_tv);	
			holder.commentTVFirst=(TextView) convertView.findViewById(R.id.comments_tv1);
			holder.commentTVSecond=(TextView) convertView.findViewById(R.id.comments_tv2);
			holder.commentLine = convertView.findViewById(R.id.comment_half_line);
			holder.myGridView = (MyGridView) convertView.findViewById(R.id.mine_news_pic_ll);
			convertView.setTag(holder);
		}else{
			holder= (ViewHolder) convertView.getTag();
		}
		
		// Recycled rows still show the previous answer's values, so every field below is set again
		// on each call, including visibility.
		final AnswerInfo answerInfo = mListInfos.get(position);
		String content;
		
		// A null content becomes an empty string so the text view is cleared rather than keeping
		// recycled text.
		if(answerInfo.getContent()==null){
			content="";
		}else{
			content=answerInfo.getContent();
		}	
		
		holder.UserTV.setText(answerInfo.getAnwserUserName());
		holder.ContentTV.setText(content);
		holder.praiseNumTV.setText(answerInfo.getPraiseNum());
		holder.commentNumTV.setText(answerInfo.getCommentNum());
		String time = TimeHelper.exchangePublishDate(answerInfo.getAnswerTime());
		holder.timeTv.setText(time);
		try {
			// Any exception from the lookup or the view updates is caught and printed, so the rest
			// of the row still binds.
			String picUrl = ContactDbHelper.getImageUrl(answerInfo.getAnwserUserId());
			if(!TextUtils.isEmpty(picUrl)&&picUrl.contains("&"))
			{
				holder.shortNameTv.setVisibility(View.GONE);
            	// Only the text before the first "&" is used as the image URL; for example,
            	// "p/a.png&x" loads "p/a.png".
            	holder.userPhoto.setTag(picUrl.substring(0,picUrl.indexOf("&")));
            	displayImage(holder.userPhoto);
			}
			else
			{
				holder.shortNameTv.setVisibility(View.VISIBLE);
				// Cancelling the pending load stops an image requested for this recycled view's
				// earlier row from landing on it later.
				imageLoader.cancelDisplayTask(holder.userPhoto);
				holder.userPhoto.setImageDrawable(null);
				holder.userPhoto.setBackgroundResource(ImageHelper.getPersonHeadRandom());
				holder.shortNameTv.setText(StringHelper.getName(answerInfo.getAnwserUserName()));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Tapping the user area opens the detail screen with the answer id, author id, author name
		// and content, without comment extras.
		holder.userLL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(mContext, WendaDetItemActivity.class);
				intent.putExtra("mWendaId", answerInfo.getId());
				intent.putExtra("mWendaUserId", answerInfo.getAnwserUserId());
				intent.putExtra("mWendaUserName", answerInfo.getAnwserUserName());
				intent.putExtra("mWendaContent", answerInfo.getContent());
				mContext.startActivity(intent);
			}
		});
		// The comment list must not be null, since its size is read directly.
		List<MineNewsCommentListInfo> list = answerInfo.getCommentList();
		
		// The first comment preview and the divider line show only when at least one comment
		// exists; otherwise both are hidden.
		if(list.size()>0){
			holder.commentLine.setVisibility(View.VISIBLE);
			holder.commentTVFirst.setVisibility(View.VISIBLE);	
			MineNewsCommentListInfo mineNewsCommentListInfo = list.get(0);
			if(mineNewsCommentListInfo!=null){
				String ct = mineNewsCommentListInfo.getCommentUserName()+":"+mineNewsCommentListInfo.getCommentContent();
				SpannableStringBuilder style_01=new SpannableStringBuilder(StringHelper.ToDBC(ct));
				// Only the commenter's name, from index 0 to its length, is tinted blue; for
				// example, "Li:hi" colours "Li" and leaves ":hi" plain.
				style_01.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.minisns_blue)),0, mineNewsCommentListInfo.getCommentUserName().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);	
				holder.commentTVFirst.setText(style_01);
				holder.commentTVFirst.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(mContext, WendaDetItemActivity.class);
						intent.putExtra("mCommentUserId", answerInfo.getCommentList().get(0).getCommentUserId());
						intent.putExtra("mCommentUserName", answerInfo.getCommentList().get(0).getCommentUserName());
						intent.putExtra("mWendaUserId", answerInfo.getAnwserUserId());
						intent.putExtra("mWendaId", answerInfo.getId());
						intent.putExtra("mWendaUserName", answerInfo.getAnwserUserName());
						intent.putExtra("mWendaContent", answerInfo.getContent());
						mContext.startActivity(intent);
					}
				});
			}
		}else{
			holder.commentLine.setVisibility(View.GONE);
			holder.commentTVFirst.setVisibility(View.GONE);
		}
		
		// The second preview is used only with two or more comments; any further comments are not
		// shown in the row.
		if(list.size()>1){
			holder.commentTVSecond.setVisibility(View.VISIBLE);
			MineNewsCommentListInfo mineNewsCommentListInfo1 = list.get(1);
			if(mineNewsCommentListInfo1!=null){
				String ct = mineNewsCommentListInfo1.getCommentUserName()+":"+mineNewsCommentListInfo1.getCommentContent();
				SpannableStringBuilder style_01=new SpannableStringBuilder(StringHelper.ToDBC(ct));
				style_01.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.minisns_blue)),0, mineNewsCommentListInfo1.getCommentUserName().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);			
				holder.commentTVSecond.setText(style_01);
				holder.commentTVSecond.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(mContext, WendaDetItemActivity.class);
						intent.putExtra("mCommentUserId", answerInfo.getCommentList().get(1).getCommentUserId());
						intent.putExtra("mCommentUserName", answerInfo.getCommentList().get(1).getCommentUserName());
						intent.putExtra("mWendaUserId", answerInfo.getAnwserUserId());
						intent.putExtra("mWendaId", answerInfo.getId());
						intent.putExtra("mWendaUserName", answerInfo.getAnwserUserName());
						intent.putExtra("mWendaContent", answerInfo.getContent());
						mContext.startActivity(intent);
					}
				});
			}
		}else{
			holder.commentTVSecond.setVisibility(View.GONE);
		}
		
		holder.delIV.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
					OptDialog(mContext, position);
			}
		});
		
		// The praise icon shows its pressed or normal image from the answer's praise flag; both
		// branches set it so recycled rows stay correct.
		if(answerInfo.isPraise()){
			holder.praiseIV.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.minisns_praise_pressed));
		}else{
			holder.praiseIV.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.minisns_praise_normal));
		}
		
		// Positions are stored in the tags so the shared listeners below read the current row from
		// the clicked view.
		holder.praiseIV.setTag(position);
		holder.delIV.setTag(position);
		// The delete icon is visible only when the answer's author id equals the session id in
		// Cache.SID.
		if(!Cache.SID.equals(answerInfo.getAnwserUserId())){
			holder.delIV.setVisibility(View.GONE);	
		}else{
			holder.delIV.setVisibility(View.VISIBLE);
		}
		
		holder.commentIV.setTag(position);
		
		// Clicking delete casts the tag back to Integer and passes that row position to the
		// callback's del method.
		holder.delIV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				wendaAbstract.del((Integer)v.getTag());
			}
		});
		
		// The praise tap only reports the position; showing the new praise state depends on the
		// callback updating the data and refreshing.
		holder.praiseIV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				wendaAbstract.praise((Integer)v.getTag());
			}
		});
		
		holder.commentIV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				wendaAbstract.comment((Integer)v.getTag());
			}
		});
		
		// Picture grid binding runs last, after all text and click wiring for the row.
		displayImage(answerInfo, holder);
		return convertView;
	}
	
    /**
     * Builds a dialog holding a one-item list view; choosing the item deletes the answer at the
     * given position.
     */
    private void OptDialog(Context context,
                           final int postion) {
        ArrayList<String> list = new ArrayList<String>();
        list.add("删除");
        ListView view = new ListView(context);
        MineCustomDialogListAdapter adapter = new MineCustomDialogListAdapter(
                context, list);

        view.setAdapter(adapter);
        view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                switch (position) {

                    case 0:
                        MineNewsCommentListInfo m = new MineNewsCommentListInfo();
                        m.setCommentId(mListInfos.get(postion).getId());
                        m.setCommentType("0");
                        wendaAbstract.del(postion);
                        // The entry is removed from the shared list after the callback receives
                        // the position, and then the view is refreshed, so the callback sees the
                        // index before the list shifts.
                        mListInfos.remove(postion);
                        notifyDataSetChanged();
                        dialog.dismiss();
                        break;

                }

            }
        });

        // A new builder and dialog replace the fields on each call, so the item listener dismisses
        // the dialog created here.
        builder = new AlertDialog.Builder(mContext);
        dialog = builder.create();
        dialog.setView(view, 0, 0, 0, 0);
        dialog.show();
    }
    
    /**
	 * 展示图片（问答图片）
	 * 
	 * @param answerInfo
	 * @param holder
	 */
	public void displayImage(AnswerInfo answerInfo,final ViewHolder holder) {

		// The grid is shown only when the picture list is non-null and non-empty; otherwise it is
		// hidden so recycled rows lose old pictures.
		if (answerInfo.getPicList() != null && answerInfo.getPicList().size() > 0) {
			holder.myGridView.setVisibility(View.VISIBLE);
			List<HashMap<String, String>> newsPicList = answerInfo.getPicList();
			holder.myGridView.setNumColumns(3);
			// Columns are 30% of the screen width, for example 324 px on a 1080 px screen;
			// mContext must be an Activity for this cast.
			holder.myGridView.setColumnWidth((int) ((AndroidHelper.getEqumentWidth((Activity) mContext)) * 0.3));
			holder.myGridView.setVisibility(View.VISIBLE);
			if(colleagueGirdViewAdapter==null){
				ColleagueGirdViewAdapter colleagueGirdViewAdapter = new ColleagueGirdViewAdapter(
						mContext, newsPicList);
				holder.myGridView.setAdapter(colleagueGirdViewAdapter);						
			}else{
				colleagueGirdViewAdapter.notifyDataSetChanged();
			}
		} else {
			holder.myGridView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 展示图片（头像）
	 * 
	 * @param imgView
	 */
	public void displayImage(ImageView imgView) {

		// The URL is read from the view's tag, which getView sets just before calling here.
		String imgUrl = (String) imgView.getTag();
		imageLoader.displayImage(imgUrl, new ViewAware(imgView) {

			@Override
			protected void setImageDrawableInto(Drawable drawable, View view) {
			}

			@Override
			protected void setImageBitmapInto(Bitmap bitmap, View view) {
				((ImageView) view).setImageBitmap(bitmap);
			}

		}, options, new ImageLoadingListener() {

			// The default person icon is shown as soon as loading starts, covering the recycled
			// view's old picture until the bitmap arrives.
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				ImageView imageView = ((ImageView) view);
				imageView.setImageResource(R.drawable.mine_person_infor_icon);
			}

			@Override
			public void onLoadingFailed(String imageUri, View view,
					FailReason failReason) {
			}

			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {

			}

		}, null);
	}

	/**
	 * Caches one row's child views so findViewById runs only when a row is first inflated.
	 */
	class ViewHolder {
        public LinearLayout userLL;
		public RoundImageView userPhoto;
		public TextView shortNameTv;
		public TextView UserTV;
		public TextView timeTv;
		public TextView ContentTV;
		public TextView praiseNumTV;
		public TextView commentNumTV;
		public TextView commentTVFirst;
		public TextView commentTVSecond;
		public ImageView praiseIV;
		public ImageView commentIV;
		public ImageView delIV;
		public View commentLine;
		public MyGridView myGridView;
	}
}
