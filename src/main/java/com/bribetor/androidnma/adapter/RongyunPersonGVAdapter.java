/*
 * Fills a grid of chosen people, plus an optional trailing add cell. Each person cell shows a
 * photo or a short name, the full name and a delete icon. getCount adds the extra cell when
 * isNeedAddPic is set, and getView treats the position equal to the list size as that add cell.
 * Tapping a person's delete icon hands that person's id to the NewsDelPic callback, and
 * setIsShowDelete toggles the delete icons for the whole grid.
 */
package com.bribetor.androidnma.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bribetor.androidnma.activity.mine.NewsDelPic;
import com.bribetor.components.multiPic.utils.SDCardImageLoader;
import com.bribetor.util.ImageHelper;
import com.bribetor.util.StringHelper;
import com.bribetor.util.UserPhotoDisplayHelper;
import com.bribetor.zsyl.glb.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RongyunPersonGVAdapter extends BaseAdapter{
    private Context mContext;
    private LayoutInflater inflater;
    private List<String> picList;
    private List<String> selectPicList;
    private boolean isNeedAddPic = false;
    private boolean isShowDelete = false;
    private SDCardImageLoader loader;

    ImageLoader imageLoader = ImageLoader.getInstance();

    private NewsDelPic itaskPicdelInterface = null;
    private List<Map<String, String>> userInfoList = new ArrayList<>();

    public RongyunPersonGVAdapter(Context context, List<Map<String, String>> userInfoList,
                                  boolean isNeedAddPic, NewsDelPic delinterface) {
        inflater = LayoutInflater.from(context);
        this.userInfoList = userInfoList;
        mContext = context;
        this.isNeedAddPic = isNeedAddPic;
        itaskPicdelInterface = delinterface;
    }

    /**
     * Acts as a toggle, not a setter. When the icons are hidden the argument decides; when they
     * are shown the result is always hidden. So calling setIsShowDelete(true) twice shows and then
     * hides them. Every call redraws the grid.
     */
    public void setIsShowDelete(boolean _isShowDelete) {
        if (!isShowDelete) {
            isShowDelete = _isShowDelete;
        }
        else {
            isShowDelete = false;
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = new ViewHolder();
        // Every call inflates a fresh cell and ignores convertView, so no state carries over
        // between positions.
        convertView = inflater.inflate(R.layout.rongyun_person_select_gridview_item, null);

        holder.shortName = ((TextView) convertView.findViewById(R.id.mail_view_person_name_short));
        holder.image = (ImageView) convertView.findViewById(R.id.mail_view_listitem_pic);
        holder.delImage = (ImageView) convertView.findViewById(R.id.item_detele_image);
        holder.personName = (TextView) convertView.findViewById(R.id.item_person_name);
        convertView.setTag(holder);
        // With 3 people and isNeedAddPic set, getCount is 4 and position 3 equals the list size,
        // so it becomes the add cell. A null list makes position 0 the add cell.
        if (position < getCount()) {
            //最后一项：添加
            if (position == (userInfoList== null? 0 : userInfoList.size())) {
                ((ImageView) holder.image.findViewById(R.id.mail_view_listitem_pic)).
                        setImageBitmap(BitmapFactory
                                .decodeResource(
                                        mContext.getResources(),
                                        R.mipmap.ry_member_add));
                holder.personName.setText("");
                holder.shortName.setVisibility(View.GONE);
                holder.delImage.setVisibility(View.GONE);
            }
            else {
                Map<String, String> map = userInfoList.get(position);
                // The person's id is stored on the delete icon so the click handler can pass it to
                // delPic.
                holder.delImage.setTag(map.get("id"));
                holder.personName.setText(map.get("name"));
                // An img value counts as a photo only if it contains &. The part before the first
                // & is the image address, so abc&def loads abc. Otherwise the cell falls back to a
                // random head background with the name's short form.
                if(!TextUtils.isEmpty(map.get("img")) && map.get("img").contains("&")){//用户有头像使用头像
                    holder.image.setTag(map.get("img").substring(0, map.get("img").indexOf("&")));
                    UserPhotoDisplayHelper.getInstance().setImageView(mContext,holder.image).displayImage();
                }else{//用户无头像使用姓名
                    holder.personName.setVisibility(View.VISIBLE);
                    holder.image.setBackgroundResource(ImageHelper.getPersonHeadRandom()); //设置随机图片
                    holder.shortName.setText(StringHelper.getName(map.get("name")));  //短名称显示
                }
                holder.delImage.setVisibility(isShowDelete?View.VISIBLE:View.GONE);
            }
            // The listener is attached to every cell, but the add cell's delete icon stays hidden,
            // so only person cells can fire it.
            holder.delImage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (itaskPicdelInterface != null) {
                        itaskPicdelInterface.delPic(v.getTag().toString());
                    }
                    else {
                        Log.e("task", " itaskPicdelInterface is null");
                    }
                }
            });

        }
        return convertView;
    }

    @Override
    public Object getItem(int position) {
        return userInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * A null list counts as empty, so the grid then holds just the add cell or nothing.
     */
    public int getCount() {		if(isNeedAddPic){
        return (userInfoList== null? 0 : userInfoList.size()) + 1;
    }else{
        return userInfoList== null? 0 : userInfoList.size();
    }

    }

    public void refreshDateSource(List<String> dateList) {
        this.notifyDataSetChanged();
    }

    class ViewHolder {
        public ImageView image;
        public ImageView delImage;
        public TextView personName;
        public TextView shortName;
    }
}
