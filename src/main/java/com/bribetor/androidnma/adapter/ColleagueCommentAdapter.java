/*
 * Shows the replies to a post. Each row has an avatar, or a random default head with a short name,
 * plus the commenter's name, the comment text and a formatted time. The avatar URL is looked up by
 * commenter id. A long press opens a one-item delete dialog, but only when the row's delete right
 * is "1". Deleting sends the comment id with type "0" to the news interface, removes the row
 * locally and refreshes the list.
 */
package com.bribetor.androidnma.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bribetor.androidnma.activity.mine.MineNewsInterface;
import com.bribetor.androidnma.db.ContactDbHelper;
import com.bribetor.androidnma.domain.MineNewsCommentListInfo;
import com.bribetor.components.RoundImageView;
import com.bribetor.util.ImageHelper;
import com.bribetor.util.StringHelper;
import com.bribetor.util.TimeHelper;
import com.bribetor.zsyl.glb.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 *评论回复数据适配器
 * 
 */
public class ColleagueCommentAdapter extends BaseAdapter{
    protected ImageLoader imageLoader = ImageLoader.getInstance();
	private Context mContext;
	private LayoutInflater mInflater;
	private List<MineNewsCommentListInfo> mListInfos;
	private ContactDbHelper mDbHelper;
	private MineNewsInterface mMineNewsInterface;
	private AlertDialog.Builder builder;
	private AlertDialog dialog;
	private List<MineNewsCommentListInfo> mPriseList;
	public ColleagueCommentAdapter(Context context,List<MineNewsCommentListInfo> list,MineNewsInterface mineNewsInterface){
		mContext = context;
		mListInfos = list;
		mInflater= LayoutInflater.from(context);
		mMineNewsInterface = mineNewsInterface;
		mDbHelper = new ContactDbHelper(mContext);
	}
	
	@Override
	public int getCount() {
		return mListInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return mListInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Position is copied into a final local so the long-click listener can pass it to the
		// dialog.
		final int pos = position;
		ViewHolder holder = new ViewHolder();
		View view = mInflater.inflate(R.layout.minisns_comment_list_item, null);
		holder.headRiv = (RoundImageView)view.findViewById(R.id.minisns_comment_list_item_head_iv);
		holder.shortNameTv = (TextView) view.findViewById(R.id.minisns_comment_list_item_name_tv);
		holder.commentLL = (LinearLayout)view.findViewById(R.id.comments_ll);
		holder.commentUserTV = (TextView)view.findViewById(R.id.comments_reply_tv1);
		holder.commentContentTV = (TextView)view.findViewById(R.id.comments_reply_tv2);
		holder.commentTimeTv = (TextView) view.findViewById(R.id.mine_news_comments_date_tv);
		String commentContent;
		if(mListInfos.get(position).getCommentContent()==null)
		{
			commentContent = "";
		}
		else
		{
			commentContent = mListInfos.get(position).getCommentContent();
		}
	
		final String whetherDel;
		// A missing delete right defaults to "0", so a long press on that row is consumed but does
		// nothing.
		if(mListInfos.get(position).getDeleteRight()==null)
		{
			whetherDel = "0";
		}
		else
		{
			whetherDel = mListInfos.get(position).getDeleteRight();
		}
		
		// Avatar setup runs inside this try block; any exception is printed and the row still gets
		// its name, content and time.
		try {
			String id ="";
			if(mListInfos.get(position).getCommentUserId()==null)
			{
				id = "";
			}
			else
			{
				id = mListInfos.get(position).getCommentUserId();
			}
			String url = ContactDbHelper.getImageUrl(id);
			// A stored URL counts only if it contains "&", and the part before the first "&" is
			// used. For example, "a/b.jpg&x" becomes "a/b.jpg", set as the tag before displayImage
			// is called.
			if(!TextUtils.isEmpty(url) && url.contains("&")){
				holder.shortNameTv.setVisibility(View.GONE);
				holder.headRiv.setTag(url.substring(0,url.indexOf("&")));
				ImageHelper.displayImage(holder.headRiv);
			}
			else{
				holder.shortNameTv.setVisibility(View.VISIBLE);
				holder.headRiv.setBackgroundResource(ImageHelper.getPersonHeadRandom());
				holder.shortNameTv.setText(StringHelper.getName(mListInfos.get(position).getCommentUserName()));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		holder.commentUserTV.setText(mListInfos.get(position).getCommentUserName());
		holder.commentContentTV.setText(commentContent);
		holder.commentLL.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if(whetherDel.equals("1"))
				{
					commentOptDialog(mContext, pos);
				}
				// Returning true consumes the long press whether or not a dialog was shown.
				return true;
			}
		});
		
		// Both an empty and a null time leave the date blank; only a non-empty value is passed to
		// exchangePublishDate.
		if("".equals(mListInfos.get(position).getCommentTime())||mListInfos.get(position).getCommentTime()==null)
		{
			holder.commentTimeTv.setText("");
		}else{
			holder.commentTimeTv.setText(TimeHelper.exchangePublishDate((mListInfos.get(position).getCommentTime())));
		}
			
		return view;
	}
	
	class ViewHolder{
		public RoundImageView headRiv;
		public TextView shortNameTv;
		public LinearLayout commentLL;
		public TextView commentUserTV;
		public TextView commentContentTV;
		public TextView commentTimeTv;
		public ImageView imageView;
	}
	
	/**
	 * 长按对某条评论进行删除
	 * @param context
	 * @param postion
	 */
	private void commentOptDialog(Context context,final int postion) {
		// The option list holds one entry, so only click index 0, delete, is handled.
		ArrayList<String> list = new ArrayList<String>();
		list.add("删除");
		ListView view = new ListView(context);
		MineCustomDialogListAdapter adapter = new MineCustomDialogListAdapter(context, list);
		view.setAdapter(adapter);
		view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				switch (arg2) {
				case 0://删除
					MineNewsCommentListInfo info = new MineNewsCommentListInfo();
					info.setCommentId(mListInfos.get(postion).getCommentId());
					info.setCommentType("0");
					mMineNewsInterface.delMineNewsComment(info,"0");
					// Removes by the position captured when the row was built, then rebuilds the
					// rows with notifyDataSetChanged.
					mListInfos.remove(postion);
					ColleagueCommentAdapter.this.notifyDataSetChanged();
					dialog.dismiss();
					break;
				}
			}
		});
		// The builder and dialog are kept in fields so the item-click listener can dismiss the
		// dialog after deleting.
		builder = new AlertDialog.Builder(mContext);
		dialog = builder.create();
		dialog.setView(view,0,0,0,0);
		dialog.show();
	}
	
	
}
