/*
 * Lists car dispatch applications, one row per map. Each row shows applyReason, the creator after
 * "创建人:", applyTime and an avatar. The avatar goes through UserPhotoDisplayHelper, given the
 * contact URL looked up by applyUserId and a short name derived from applyUserName. The adapter
 * also stores a scroll state and a first-load flag for a caller to read. A lazy-load pass displays
 * the ImageViews held per position in mLazyImgs, taking each URL from the view's tag and loading
 * it with the constructor's ImageLoader options.
 */
package com.bribetor.androidnma.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bribetor.androidnma.activity.CarsManagement.ApplyDealActivity;
import com.bribetor.androidnma.db.ContactDbHelper;
import com.bribetor.util.Constants;
import com.bribetor.util.LogUtils;
import com.bribetor.util.StringHelper;
import com.bribetor.util.UserPhotoDisplayHelper;
import com.bribetor.zsyl.glb.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ViewAware;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 派车申请列表页的Adapter
 */
public class CarApplyListAdapter extends BaseAdapter {

    private LayoutInflater mLayoutInflater;
    private List<Map<String, String>> mApplyList;
    private Context mContext;
    private Intent mIntent;
    // 应用类型
    private String mApplyType;

    protected ImageLoader imageLoader = ImageLoader.getInstance();

    DisplayImageOptions options;   // DisplayImageOptions是用于设置图片显示的类

    /**
     * ImageViews waiting for their image, keyed by list position; onLazyLoad empties it after each
     * pass.
     */
    private SparseArray<ArrayList<ImageView>> mLazyImgs = new SparseArray<ArrayList<ImageView>>();
    /**
     * Last value given to setScrollState, one of the AbsListView.OnScrollListener state constants;
     * isTouchScroll reads it.
     */
    private int mCurrentScrollState;  // 当前滑动状态
    /**
     * Starts true and is set back to true by resetFirstLoad, or to any value by setFirstLoad.
     */
    private boolean isFirstLoad = true; // 是否是第一次加载
    private int DEFAULT_HEAD_RESOURCE = R.drawable.mine_person_infor_icon;

    public CarApplyListAdapter(Context context, List<Map<String, String>> mApplyList, String applyType) {
        mContext = context;
        this.mApplyList = mApplyList;
        mApplyType = applyType;
        mLayoutInflater = LayoutInflater.from(context);

        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.mine_person_infor_icon)    //加载开始默认的图片
                .showImageForEmptyUri(R.drawable.mine_person_infor_icon) //url爲空會显示该图片，自己放在drawable里面的
                .showImageOnFail(R.drawable.mine_person_infor_icon) //加载图片出现问题，会显示该图片
                .cacheInMemory(true)   //缓存用
                .cacheOnDisc(true)  // 缓存磁盘
                .build();
    }

    @Override
    public int getCount() {
        return mApplyList.size();
    }

    @Override
    public Map<String, String> getItem(int position) {
        return mApplyList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setFirstLoad(boolean isFirstLoad) {
        this.isFirstLoad = isFirstLoad;
    }

    public boolean isFirstLoad() {
        return isFirstLoad;
    }

    public void resetFirstLoad() {
        isFirstLoad = true;
    }

    public void setScrollState(int state) {
        mCurrentScrollState = state;
    }

    /**
     * True only while the list is being dragged by touch, not while it flings or is idle.
     */
    public boolean isTouchScroll() {
        return mCurrentScrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view and Holder are made on every call and convertView is not read, so the Holder
        // tag is set but not read back here.
        Holder holder = new Holder();
        View view = mLayoutInflater.inflate(R.layout.adapter_carsmanagelist_item, null);
        holder.titleTV = (TextView) view.findViewById(R.id.title_tv);
        holder.creatorTV = (TextView) view.findViewById(R.id.creator_tv);
        holder.dtateTV = (TextView) view.findViewById(R.id.create_date_tv);
        holder.numberTV = (TextView) view.findViewById(R.id.number_tv);
        holder.iconLL = (LinearLayout) view.findViewById(io.rong.imkit.R.id.user_photo);
        holder.userIconIV = (ImageView) view.findViewById(R.id.mail_view_listitem_pic);
        holder.personNameShortTextView = (TextView) view.findViewById(R.id.mail_view_person_name_short);

        holder.view = view;
        view.setTag(holder);

        holder.titleTV.setText(mApplyList.get(position).get("applyReason"));
        holder.creatorTV.setText("创建人:" + mApplyList.get(position).get("applyUserName"));
        holder.dtateTV.setText(mApplyList.get(position).get("applyTime"));

        // A null URL becomes an empty string, so both the log call and the photo helper get a
        // non-null value.
        String s = ContactDbHelper.getImageUrl(mApplyList.get(position).get("applyUserId")) == null ? "" : ContactDbHelper.getImageUrl(mApplyList.get(position).get("applyUserId"));
        LogUtils.d(s);
        UserPhotoDisplayHelper.getInstance().setImageViewUI(mContext, holder.iconLL, s, StringHelper.getName(mApplyList.get(position).get("applyUserName"))).displayImageUI();

        return view;
    }

    public class Holder {
        private TextView creatorTV;
        private TextView dtateTV;
        private TextView numberTV;
        private TextView titleTV;
        private LinearLayout iconLL;

        // 给人员的icon
        private ImageView userIconIV;
        private TextView personNameShortTextView;

        private View view;
    }

    private void open(String applayId, String title) {
        mIntent = new Intent();
        mIntent.putExtra("applayId", applayId);
        mIntent.putExtra("title", title);

        if (mApplyType.equals(Constants.DOC_TYPE_PADDING)) {
            mIntent.setClass(mContext, ApplyDealActivity.class);
        }

    }

    /**
     * Visits positions from first-2 up to last+1 because the upper bound is exclusive; first 10
     * and last 15 visit 8 through 16. Positions without a list are skipped. Afterwards the whole
     * map is cleared, including entries outside that range.
     */
    public void onLazyLoad(int first, int last) {
        for (int i = first - 2; i < last + 2; i++) {             // 预加载前后2个item
            ArrayList<ImageView> imgViewList = mLazyImgs.get(i);
            if (imgViewList != null && imgViewList.size() > 0) {
                for (int j = 0; j < imgViewList.size(); j++) {
                    ImageView img = imgViewList.get(j);
                    displayImage(img);
                }
            }
        }
        mLazyImgs.clear();                                       // 清空
    }

    /**
     * The view's tag must hold the URL as a String, or the cast throws. Only bitmap results reach
     * the view through setImageBitmapInto; the drawable callback is empty, so drawables from the
     * options are not set by it.
     */
    public void displayImage(ImageView imgView) {
        String imgUrl = (String) imgView.getTag();

        imageLoader.displayImage(imgUrl, new ViewAware(imgView) {

            @Override
            protected void setImageBitmapInto(Bitmap bitmap, View view) {
                ImageView imgeView = (ImageView) view;
                imgeView.setImageBitmap(bitmap);
            }

            @Override
            protected void setImageDrawableInto(Drawable drawable, View view) {

            }
        }, options, null, null);
    }
}
