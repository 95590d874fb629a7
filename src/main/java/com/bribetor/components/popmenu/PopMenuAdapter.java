/*
 * Adapts a list of PopMenu items to a ListView and shows each item's name in a pop_menu_list_item
 * row. PopMenuWindow builds it from its menu list. The adapter keeps the caller's list by
 * reference, so changes to that list change what getCount and getView report.
 */
package com.bribetor.components.popmenu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bribetor.zsyl.glb.R;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ResourceAsColor")
public class PopMenuAdapter extends BaseAdapter {
    private List<PopMenu> list = new ArrayList<PopMenu>();
    private LayoutInflater mInflater;
    private String pos;

    public PopMenuAdapter(Context context, List<PopMenu> list, String pos) {
        this.list = list;
        this.mInflater = LayoutInflater.from(context);
        this.pos = pos;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids follow list order rather than item identity.
        return position;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PopMenu m = list.get(position);
        // Each call inflates a new row without a parent and fills in only the title text from the
        // item at position.
        View view = mInflater.inflate(R.layout.pop_menu_list_item, null);
        TextView tv = (TextView) view.findViewById(R.id.pop_menu_title_tv);
        tv.setText(m.getName());

        return view;
    }

}
