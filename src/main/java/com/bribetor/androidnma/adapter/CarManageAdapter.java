/*
 * Lists vehicles for assignment, inflating one new row per map. Each row shows vehiclesName as its
 * title, and the plate, seat count and displaySeatNum under fixed labels. displayState appears as
 * a badge tinted by its value. The picture starts as the default car resource, and its
 * vehiclesIcon URL is placed in the view's tag for ImageHelper.displayImage.
 */
package com.bribetor.androidnma.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bribetor.androidnma.activity.CarsManagement.CarSelectActivity;
import com.bribetor.util.CollabrateUtil;
import com.bribetor.util.ImageHelper;
import com.bribetor.zsyl.glb.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 
* 
* 车辆分配  
*
 */
public class CarManageAdapter extends BaseAdapter {


    private Context context;
    private LayoutInflater layoutInflater;
    private List<Map<String, String>> data = new ArrayList<Map<String, String>>();
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    DisplayImageOptions options;  // DisplayImageOptions是用于设置图片显示的类
    /**
     * A single holder shared by the adapter and replaced on every getView call, so it only refers
     * to the most recently built row.
     */
    private ItemHolder h;
    private int picMaxWidth;
    private CarSelectActivity.SelectI selectI;
    public CarManageAdapter(Context context, List<Map<String, String>> customerList,CarSelectActivity.SelectI selectI) {
        this.context = context;
        this.data = customerList;
        this.selectI=selectI;
        this.layoutInflater = LayoutInflater.from(context);

        /**以下参数的设置，根据业务需求参数，可以多又不一样*/
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.mine_news_pic_default)    //加载开始默认的图片
                .showImageForEmptyUri(R.drawable.mine_news_pic_default) //url爲空會显示该图片，自己放在drawable里面的
                .showImageOnFail(R.drawable.mine_news_pic_default) //加载图片出现问题，会显示该图片
                .cacheInMemory(true)   //缓存用
                .cacheOnDisc(true)  // 缓存磁盘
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

        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final Map<String, String> map = data.get(position);
        // A new view is inflated for each position and convertView is not read, so every row's
        // fields are set from scratch.
        View view = layoutInflater.inflate(R.layout.driver_list_item, null);
        h = new ItemHolder();
        h.title = (TextView) view.findViewById(R.id.title);
        h.sex = (TextView) view.findViewById(R.id.sex);
        h.year = (TextView) view.findViewById(R.id.year);
        h.phone = (TextView) view.findViewById(R.id.phone);
        h.type = (TextView) view.findViewById(R.id.type);
        h.mUserPhoto = (ImageView) view.findViewById(R.id.photo);//图片
        h.checkBox = (CheckBox) view.findViewById(R.id.sel_checkbox);
        h.state = (TextView) view.findViewById(R.id.state);
        String tiltle =  CollabrateUtil.getString(map,"vehiclesName");
        String type =  CollabrateUtil.getString(map,"plateNumber");
        String sex =   CollabrateUtil.getString(map, "seatNum");
        String phone =   CollabrateUtil.getString(map, "displaySeatNum");
        String icon =   CollabrateUtil.getString(map, "vehiclesIcon");
        String state =   CollabrateUtil.getString(map, "displayState");
        // The labels do not follow the view ids: type shows "座位: " with seatNum, phone shows "类型:
        // " with displaySeatNum, and sex shows "车牌: " with plateNumber.
        h.title.setText(tiltle);
        h.type.setText("座位: " + sex);
        h.phone.setText("类型: " + phone);
        h.sex.setText("车牌: "+type);
        // The year line and the selection checkbox are hidden for every row in this list.
        h.year.setVisibility(View.GONE);
        h.state.setText(state);
        // Only four state texts set a colour: 报废, 可用, 正在使用 and 维修 map to carMg_r, carMg_g, carMg_b
        // and carMg_y. Any other text keeps the layout's background.
        if(state.equals("报废")){
            h.state.setBackgroundColor(context.getResources().getColor(R.color.carMg_r));
        }else if(state.equals("可用")){
            h.state.setBackgroundColor(context.getResources().getColor(R.color.carMg_g));
        }else if(state.equals("正在使用")){
            h.state.setBackgroundColor(context.getResources().getColor(R.color.carMg_b));
        }else if(state.equals("维修")){
            h.state.setBackgroundColor(context.getResources().getColor(R.color.carMg_y));
        }
        h.checkBox.setVisibility(View.GONE);
        // The default car image is shown first. The icon URL is handed over only through the tag,
        // since ImageHelper.displayImage receives just the ImageView.
        h.mUserPhoto.setImageResource(R.mipmap.default_car);
        h.mUserPhoto.setTag(icon);
        ImageHelper.displayImage(h.mUserPhoto);

        return view;
    }

    /**
     * Row view references, filled in getView; the views they point to follow the label mapping
     * there rather than their field names.
     */
    class ItemHolder {
        public TextView title;
        public TextView sex;
        public TextView year;
        public CheckBox checkBox;
        public TextView type;
        public TextView personNameShortTextView;
        public TextView phone;
        public ImageView mUserPhoto;
        public TextView state;
    }
}
