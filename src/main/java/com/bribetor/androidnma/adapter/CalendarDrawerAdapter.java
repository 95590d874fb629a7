/*
 * Shows agent users in a drawer list, each row holding MANDATORY_NAME and an avatar. Row views are
 * reused through a Holder kept in the view tag, so inflation and view lookups happen only for new
 * rows. The avatar URL is looked up in ContactDbHelper by MANDATORY_ID. It is loaded by the
 * ImageLoader singleton with the options built in the constructor, which use one placeholder for
 * loading, empty URL and failure, and cache in memory and on disk.
 */
package com.bribetor.androidnma.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bribetor.androidnma.db.ContactDbHelper;
import com.bribetor.util.StringHelper;
import com.bribetor.zsyl.glb.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class CalendarDrawerAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    private List<Map<String, String>> mAgentUserList;

    protected ImageLoader imageLoader = ImageLoader.getInstance();
    DisplayImageOptions options;  // DisplayImageOptions是用于设置图片显示的类

    public CalendarDrawerAdapter(Context context, List<Map<String, String>> agentUserList) {
        this.context = context;
        this.mAgentUserList = agentUserList;
        this.inflater = LayoutInflater.from(context);

        /**以下参数的设置，根据业务需求参数，可以多又不一样*/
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
        return mAgentUserList.size();
    }

    /**
     * The returned list is immutable, so callers cannot add or remove rows through it.
     */
    @Override
    public List<Map<String, String>> getItem(int position) {
        // Wraps the row Map in a single-element List.
        return Collections.singletonList(mAgentUserList.get(position));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // A null convertView means a new row: inflate once and cache both views in a Holder stored
        // as the tag. Otherwise the Holder is taken back from the tag.
        if (convertView == null) {
            holder = new Holder();
            convertView = inflater.inflate(R.layout.app_calendar_main_drawer_list_item, null);
            holder.userName = (TextView) convertView.findViewById(R.id.drawer_item_tv);
            holder.userIcon = (ImageView) convertView.findViewById(R.id.agent_user_icon);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        Map<String, String> userInfo = mAgentUserList.get(position);
        String username = userInfo.get("MANDATORY_NAME");
        String userIconUrl = ContactDbHelper.getImageUrl(userInfo.get("MANDATORY_ID"));

        holder.userName.setText(username);
        // Blank URLs skip loading. Anything from the first '&' on is cut, so "a.png&x=1" becomes
        // "a.png".
        if (StringHelper.isNotBlank(userIconUrl)) {
            if (userIconUrl.indexOf("&") != -1) {
                userIconUrl = userIconUrl.substring(0, userIconUrl.indexOf("&"));
            }
            ImageLoader.getInstance().displayImage(userIconUrl, holder.userIcon, options);
        }
        return convertView;
    }

    /**
     * Caches a row's two views so reused rows skip findViewById.
     */
    class Holder {
        TextView userName;
        ImageView userIcon;
    }
}
