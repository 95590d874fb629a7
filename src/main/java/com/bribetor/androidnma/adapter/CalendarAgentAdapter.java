/*
 * Lists agent candidates by MANDATORY_NAME, each with a checkbox, and keeps at most one checked
 * through posStack. The click listener pops the old position before pushing the newly checked one.
 * getView checks the box whose position is on top of the stack. getCheckUser and getCheckUserName
 * read MANDATORY_ID or MANDATORY_NAME from that row.
 */
package com.bribetor.androidnma.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.bribetor.zsyl.glb.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Stack;

public class CalendarAgentAdapter extends BaseAdapter {

    private List<Map<String, String>> list = new ArrayList<Map<String, String>>();
    private LayoutInflater layoutInflater;
    // 是否选中
    private List<Boolean> checkedState = new ArrayList<Boolean>();
    // 选中位置
    private Stack<Integer> posStack = new Stack<Integer>();

    public CalendarAgentAdapter(Context context, List ls) {
        this.list = ls;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int location) {
        return list.get(location);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int location, View view, ViewGroup parent) {
        view = layoutInflater.inflate(R.layout.app_calendar_agent_listitem, null);
        TextView tvName = (TextView) view.findViewById(R.id.tv_name);
        CheckBox cbState = (CheckBox) view.findViewById(R.id.cb_state);

        // The tag carries the row position to the click listener, which receives only the view.
        cbState.setTag(location);
        // A new view is inflated on every call, so each box starts unchecked and only the stored
        // position is checked here.
        if (posStack.size() > 0 && posStack.peek() == location) {
            cbState.setChecked(true);
        }

        tvName.setText(list.get(location).get("MANDATORY_NAME"));
        cbState.setOnClickListener(onClickListener);
        return view;
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            CheckBox cb = (CheckBox) v;
            int location = (Integer) cb.getTag();
            // Drops the previous selection first. Checking pushes the new position and redraws so
            // the old box clears; unchecking leaves the stack empty.
            if (posStack.size() > 0) {
                posStack.pop();
            }
            if (cb.isChecked()) {
                posStack.push(location);
                notifyDataSetChanged();
            }
        }
    };

    /**
     * 当CheckBox改变时我们要改变对于的保存状态的变量的值
     */
    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // 因为每次进行view重用的时候我们都设置了该CheckBox的tag,因此可以通过该tag来绑定checkbox的isChecked状态
            Integer pos = (Integer) buttonView.getTag();
            posStack.pop();
            posStack.push(pos);
        }
    };

    /**
     * Returns the selected MANDATORY_ID followed by a comma, or an empty string when nothing is
     * selected.
     */
    public String getCheckUser() {
        String users = "";
        if (posStack.size() > 0) {
            users += list.get(posStack.peek()).get("MANDATORY_ID") + ",";
        }
        return users;
    }

    /**
     * Same shape as getCheckUser but with MANDATORY_NAME, e.g. a selected name gives that name
     * plus ",".
     */
    public String getCheckUserName() {
        String users = "";
        if (posStack.size() > 0) {
            users += list.get(posStack.peek()).get("MANDATORY_NAME") + ",";
        }
        return users;
    }

}
