/*
 * Shows conference groups as a checklist, with each row giving the group name and member count. A
 * shared listener records each row's checked state in checkedState, by position. Checking a row
 * adds a phone-and-name map for each member of that group to namePhoneList, and unchecking removes
 * equal maps. getCheckUser hands out a new list holding the current selection. jsonToList parses a
 * JSON array into a list of maps with Jackson.
 */
package com.bribetor.androidnma.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.bribetor.zsyl.glb.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.map.ObjectMapper;

public class EcpGroupAdapter extends BaseAdapter {

    /**
     * Grows only as rows are toggled; a position beyond its size counts as unchecked.
     */
    private List<Boolean> checkedState = new ArrayList<Boolean>();
    private List<Map<String, String>> list = new ArrayList<Map<String, String>>();
    /**
     * Can hold duplicates: a member of two checked groups appears twice, and unchecking one group
     * removes only one copy, so the member stays selected until both groups are unchecked.
     */
    private List<Map<String, String>> namePhoneList = new ArrayList<Map<String, String>>();
    private LayoutInflater layoutInflater;

    public EcpGroupAdapter(Context context, List ls) {
        this.list = ls;
        this.layoutInflater = LayoutInflater.from(context);
    }


    public int getCount() {
        return list.size();
    }

    public Object getItem(int location) {
        return list.get(location);
    }

    /**
     * Every row reports id 0.
     */
    public long getItemId(int arg0) {
        return 0;
    }

    public View getView(final int location, View arg1, ViewGroup arg2) {

        View view = layoutInflater.inflate(R.layout.app_calendar_agent_listitem, null);
        TextView tvName = (TextView) view.findViewById(R.id.tv_name);
        CheckBox cbState = (CheckBox) view.findViewById(R.id.cb_state);
        // The listener reads the row position back from this tag.
        cbState.setTag(location);
        Map<String, String> user = list.get(location);

        // The checkbox shows the group's saved state, so redrawing a row keeps groups chosen
        // before.
        cbState.setChecked(checkedState.size() > location && checkedState.get(location));
        //展现组名和人数
        tvName.setText(user.get("CONFERENCE_GROUP_NAME") + "(" + user.get("GROUP_USER_COUNT") + ")");


        // The listener is attached after setChecked, so restoring the saved state does not fire it
        // and add the group's members a second time.
        cbState.setOnCheckedChangeListener(onCheckedChangeListener);

        return view;
    }

    /*选择改变的释义事件*/
    private CheckBox.OnCheckedChangeListener onCheckedChangeListener = new CheckBox.OnCheckedChangeListener() {

        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            int location = (Integer) buttonView.getTag();
            // Pads with false up to the toggled position; for example, a size of 1 and location 3
            // adds three entries, giving a size of 4.
            while (checkedState.size() <= location) {
                checkedState.add(false);
            }
            checkedState.set(location, isChecked);
            if (isChecked) {

                // Only the iteration where i equals location does any work, so the body runs once.
                for (int i = 0; i < list.size(); i++) {
                    if (i != location) {
                        continue;
                    }

                    // Although the maps are declared as String to String, this entry must be a
                    // List of member maps at runtime and must not be null; an empty string leaves
                    // res empty and adds no one.
                    Object object = list.get(location).get("GROUP_USER_LIST");
                    List<Map<String, String>> res = new ArrayList<Map<String, String>>();
                    if (TextUtils.isEmpty(object.toString())) {
                        // 返回字符串为空，执行失败结果
                    } else {
                        res = (List) object;
                    }

                    for (int j = 0; j < res.size(); j++) {
                        // A new map with just phone and name is built, so the removal below can
                        // match it by content.
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("USER_PHONE", res.get(j).get("USER_PHONE"));
                        map.put("USER_NAME", res.get(j).get("USER_NAME"));
                        namePhoneList.add(map);
                    }
                }


            } else {

                for (int i = 0; i < list.size(); i++) {
                    if (i != location) {
                        continue;
                    }

                    Object object = list.get(location).get("GROUP_USER_LIST");
                    List<Map<String, String>> res = new ArrayList<Map<String, String>>();
                    if (TextUtils.isEmpty(object.toString())) {
                        // 返回字符串为空，执行失败结果
                    } else {
                        res = (List) object;
                    }

                    for (int j = 0; j < res.size(); j++) {
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("USER_PHONE", res.get(j).get("USER_PHONE"));
                        map.put("USER_NAME", res.get(j).get("USER_NAME"));
                        // Removes the first entry whose phone and name are equal, by HashMap
                        // equality.
                        namePhoneList.remove(map);
                    }
                }

            }
        }
    };

    /**
     * Returns a new list holding the same map objects, so callers can reorder or trim it without
     * touching namePhoneList.
     */
    public List getCheckUser() {
        List<Map<String, String>> selList = new ArrayList<Map<String, String>>();
        try {
            selList.addAll(namePhoneList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return selList;
    }

    /**
     * 根据json数据生成列表数据
     */
    protected List<Map<String, String>> jsonToList(String json) {
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        try {
            ObjectMapper mapper = new ObjectMapper();
            // Jackson builds untyped maps here, so values may be numbers or nested lists despite
            // the declared type; on a parse error the stack trace is printed and an empty list is
            // returned.
            list = mapper.readValue(json, List.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
}
