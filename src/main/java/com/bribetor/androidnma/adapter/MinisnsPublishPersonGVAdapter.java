/*
 * Supplies grid cells that each show one image from a list of URL strings. Rows are reused through
 * convertView, with the holder kept in the view's tag. Each entry is cut at its last "&" before
 * loading, and a blank entry or one without "&" becomes an empty URI, which the options map to the
 * default icon.
 */
package com.bribetor.androidnma.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bribetor.util.StringHelper;
import com.bribetor.zsyl.glb.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MinisnsPublishPersonGVAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    List<String> mlist;

    /**
     * A single holder shared across calls and reassigned by each getView, so it refers to the row
     * being bound only during that call.
     */
    MainHolder holder;

    private int showType;

    protected ImageLoader imageLoader = ImageLoader.getInstance();
    DisplayImageOptions options;

    @SuppressLint("NewApi")
    public MinisnsPublishPersonGVAdapter(Context context, List<String> list) {
        this.mContext = context;
        mlist = list;
        mInflater = LayoutInflater.from(mContext);
        options = new DisplayImageOptions.Builder().cacheInMemory(true) // 内存中显示缓存
                .cacheOnDisc(true) // 磁盘缓存
                .showImageOnFail(R.drawable.mine_person_infor_icon)//显示图片设置错误的时候显示的图片
                .showImageForEmptyUri(R.drawable.mine_person_infor_icon)//没图片的时候显示的大头像
                .build();

    }

    @Override
    public int getCount() {
        return mlist.size();
    }

    @Override
    public Object getItem(int position) {
        return mlist.get(position);

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView ==null) {
            convertView = mInflater.inflate(R.layout.girdview_item, null);
            holder = new MainHolder();
            holder.newsPicIV = (ImageView) convertView.findViewById(R.id.mine_news_girdview_pic_iv);

            convertView.setTag(holder);
        } else {
            holder = (MainHolder) convertView.getTag();
        }

        String imgUrl = mlist.get(position);

        // The last "&" is used, e.g. "a.jpg&1&2" loads "a.jpg&1".
        if (StringHelper.isNotBlank(imgUrl) && imgUrl.contains("&")) {
            imgUrl = imgUrl.substring(0,imgUrl.lastIndexOf("&"));
        } else {
            imgUrl = "";
        }
        // Loading failures and the empty URI both display mine_person_infor_icon, cached in memory
        // and on disk.
        ImageLoader.getInstance().displayImage(imgUrl, holder.newsPicIV, options);
        return convertView;
    }

    class MainHolder {
        public ImageView newsPicIV;

    }
}
