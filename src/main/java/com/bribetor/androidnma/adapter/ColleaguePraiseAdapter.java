/*
 * Shows the avatars of the users who praised one news item. It shows at most eight avatars, and
 * then a ninth "more" cell that opens ColleaguePraiseCountActivity for the full list. getCount
 * sets how many cells exist, and getView builds each cell fresh from the list given to the
 * constructor. Each avatar is built from the commenter's name and from an image URL looked up by
 * the commenter's id.
 */
package com.bribetor.androidnma.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bribetor.androidnma.activity.minisns.ColleaguePraiseCountActivity;
import com.bribetor.androidnma.db.ContactDbHelper;
import com.bribetor.androidnma.domain.MineNewsCommentListInfo;
import com.bribetor.util.StringHelper;
import com.bribetor.util.UserPhotoDisplayHelper;
import com.bribetor.zsyl.glb.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ColleaguePraiseAdapter extends BaseAdapter {
    DisplayImageOptions options;
    private List<MineNewsCommentListInfo> mListInfos;
    private Context mContext;
    private LayoutInflater mInflater;
    private String mNewsId;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    private List<MineNewsCommentListInfo> mPriseList;
    /**
     * Number of avatars shown before the extra "more" cell: a list of 8 or more entries yields 9
     * cells, and index 8 is the "more" cell.
     */
    private int max = 8;

    public ColleaguePraiseAdapter(Context context,List<MineNewsCommentListInfo> listInfos,String newsId) {
        mContext = context;
        mListInfos = listInfos;
        mNewsId = newsId;
        mInflater = LayoutInflater.from(mContext);
        options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).showImageOnFail(R.drawable.mine_person_infor_icon).build();
    }
    @Override
    public int getCount() { 
        int count = 0; 
        if(mListInfos == null){
            count = 0;
        }else{
            // Once the list reaches max, one cell beyond max is reported for the "more" entry; for
            // example, 12 praisers give 9 cells, while 5 praisers give 5 cells.
            if (mListInfos.size() >= max) {
                count = max + 1;
            } else {
                count = mListInfos.size();
            } 
        }
        return count;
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
        // A new view is inflated on every call and convertView is ignored, so a click listener or
        // background set for one position can never carry over to another.
        ViewHolder holder = new ViewHolder();
        View  v = mInflater.inflate(
                R.layout.minisns_priaise_list_item, null);
        holder.imageViewLL = (LinearLayout) v.findViewById(io.rong.imkit.R.id.user_photo);
        v.setTag(holder);
        
        if (mListInfos.size() >= max) {
            // Only index max becomes the "more" cell; indices 0 to max-1 still show avatars.
            if(position == max){
                holder.imageViewLL.setBackgroundResource(R.mipmap.colleague_praise_more);
                holder.imageViewLL.setOnClickListener(new View.OnClickListener() {
                    
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext,
                                ColleaguePraiseCountActivity.class);
                        // The activity gets the news id and a fixed type of "1" as extras.
                        intent.putExtra("id", mNewsId);
                        intent.putExtra("type", "1");
                        mContext.startActivity(intent);
                    }
                });
            }else{
                String name = mListInfos.get(position).getCommentUserName();
                // Names longer than two characters are cut to their last two characters, so a
                // four-character name keeps its third and fourth characters. Blank or short names
                // are passed unchanged to the photo helper, along with the image URL looked up by
                // the commenter's id.
                if(StringHelper.isNotBlank(name) && name.length()>2){
                    name = name.substring(name.length()-2, name.length());  
                }
                String url = ContactDbHelper.getImageUrl(mListInfos.get(position).getCommentUserId());
                UserPhotoDisplayHelper.getInstance().setImageViewUI(mContext, holder.imageViewLL, url , name).displayImageUI();
            }
        }else{
            // Below max, every position maps directly to a list entry and is handled the same way
            // as the avatar cells above.
            String name = mListInfos.get(position).getCommentUserName();
            if(StringHelper.isNotBlank(name) && name.length()>2){
                name = name.substring(name.length()-2, name.length());  
            }
            String url = ContactDbHelper.getImageUrl(mListInfos.get(position).getCommentUserId());
            UserPhotoDisplayHelper.getInstance().setImageViewUI(mContext, holder.imageViewLL, url , name).displayImageUI();
        }
        
        return v;
    }

    class ViewHolder {
        public LinearLayout imageViewLL;
        public ImageView imageView;
    }

}
