/*
 * Shows a list of drivers, each row built from a string map, with a checkbox whose changes are
 * reported to the owning screen's SelectI callback by row position. getView inflates a fresh row
 * on every call. It fills name, licence type, phone, driving years and sex from fixed map keys,
 * sets the checkbox from the map's "select" value, and hands the photo view to ImageHelper with
 * its URL stored as the tag. The constructor keeps the caller's list itself, so changes the caller
 * makes to it, including to "select" values, show up on the next redraw.
 */
package com.bribetor.androidnma.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bribetor.androidnma.activity.CarsManagement.DirverSelectActivity;
import com.bribetor.util.CollabrateUtil;
import com.bribetor.util.ImageHelper;
import com.bribetor.zsyl.glb.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 司机列表-适配器
 **/
public class SelectDriverAdapter extends BaseAdapter {

    private Context context;

    private List<Map<String, String>> data = new ArrayList<Map<String, String>>();

    /**
     * Receives selected(position) when a row's checkbox is ticked and remove(position) when it is
     * cleared.
     */
    private DirverSelectActivity.SelectI selectI;

    private int picMaxWidth;

    /**
     * Shared field that every getView call rewrites, so it only points at the holder of the row
     * built last.
     */
    private ItemHolder holder;
    private LayoutInflater layoutInflater;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    DisplayImageOptions options;

    // -- 构造
    public SelectDriverAdapter(Context context,
                               List<Map<String, String>> customerList, DirverSelectActivity.SelectI selectI) {
        this.context = context;
        this.data = customerList;
        this.selectI = selectI;
        layoutInflater = LayoutInflater.from(context);
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.mine_news_pic_default)
                .showImageForEmptyUri(R.drawable.mine_news_pic_default)// 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.mine_news_pic_default)
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
                .build();

    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {

        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as its id, so ids stay stable only while the list order is
        // unchanged.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Map<String, String> map = data.get(position);
        // A new row is inflated on every call and convertView is not reused, so each row gets
        // fresh views and no listener left from another position.
        convertView = layoutInflater.inflate(R.layout.driver_list_item, null);
        holder = new ItemHolder();
        holder.title = (TextView) convertView.findViewById(R.id.title);
        holder.sex = (TextView) convertView.findViewById(R.id.sex);
        holder.year = (TextView) convertView.findViewById(R.id.year);
        holder.phone = (TextView) convertView.findViewById(R.id.phone);
        holder.type = (TextView) convertView.findViewById(R.id.type);
        holder.mUserPhoto = (ImageView) convertView.findViewById(R.id.photo);
        // The default driver image stays shown until ImageHelper replaces it.
        holder.mUserPhoto.setImageDrawable(context.getResources().getDrawable(R.mipmap.default_driver));
        holder.checkBox = (CheckBox) convertView.findViewById(R.id.sel_checkbox);

        String tiltle = CollabrateUtil.getString(map, "driverName");
        String type = CollabrateUtil.getString(map, "drivingLicenseType");
        String sex = CollabrateUtil.getString(map, "displaySex");
        String phone = CollabrateUtil.getString(map, "phoneNum");
        String year = CollabrateUtil.getString(map, "drivingYears");
        String id = CollabrateUtil.getString(map, "driverId");
        String userPhotoUrl = CollabrateUtil.getString(map, "driverIcon");

        holder.title.setText(tiltle);
        holder.type.setText("驾照: " + type);
        holder.phone.setText("电话: " + phone);
        holder.year.setText("驾龄: " + year);
        holder.sex.setText("性别: " + sex);
        // Each map must carry a "select" entry, because a missing one makes get return null and
        // equals then throws a NullPointerException; only the exact string "true" ticks the box.
        if (map.get("select").equals("true")) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }
        // The listener is attached after setChecked, so setting the initial state above does not
        // call selectI and only a user change does; ticking row 3 calls selectI.selected(3).
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    selectI.selected(position);
                } else {
                    selectI.remove(position);
                }
            }
        });
        // The URL travels as the view's tag because ImageHelper.displayImage is given only the
        // view.
        holder.mUserPhoto.setTag(userPhotoUrl);
        ImageHelper.displayImage(holder.mUserPhoto);
        return convertView;
    }

    class ItemHolder {
        public TextView title;
        public TextView sex;
        public TextView phone;
        public TextView type;
        public TextView year;
        public ImageView mUserPhoto;
        public TextView personNameShortTextView;
        public CheckBox checkBox;
    }


}
