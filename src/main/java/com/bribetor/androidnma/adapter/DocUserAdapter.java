/*
 * Shows a checkable list of users or organisation units for a selection screen, where each row is
 * a raw map with a "check" flag of "t" or "f". Toggling a box looks for the same entry in the
 * shared Cache.ls2, matching by USER_ID or ORG_ID plus "currentIndex". If it is there, the row
 * map's flag is flipped on both objects; if not, the row map itself is appended. getCheckUser then
 * collects the checked maps in list order and numbers them.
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

import com.bribetor.util.Cache;
import com.bribetor.zsyl.glb.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DocUserAdapter extends BaseAdapter {
	/**
	 * Every map needs a non-null "check" value, because getView and getCheckUser call equals on
	 * it.
	 */
	private List list = new ArrayList();// 数据
	/**
	 * When true, rows show USER_NAME whatever the type.
	 */
	private boolean isBack;// 判断选人页面是否是回退效果
	private String type;// 判断传进的type类型
	private LayoutInflater layoutInflater;

	private List<Boolean> checkedState = new ArrayList<Boolean>();// 存储选中的状态

	public DocUserAdapter(Context context, List ls, boolean isBack, String type) {
		this.list = ls;
		this.isBack = isBack;
		this.type = type;
		this.layoutInflater = LayoutInflater.from(context);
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
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int location, View convertView, final ViewGroup parent) {
		// A new row is inflated on every call and convertView is ignored, so each CheckBox gets
		// its own tag and state.
		View arg1 = layoutInflater.inflate(R.layout.app_calendar_agent_listitem, null);
		TextView tvName = (TextView) arg1.findViewById(R.id.tv_name);
		CheckBox cbState = (CheckBox) arg1.findViewById(R.id.cb_state);

		// The position rides on the CheckBox so the shared listener can find its map.
		cbState.setTag(location);
		final Map map = (Map) list.get(location);
		// Any value other than "f" shows as checked.
		if (map.get("check").equals("f")) {
			cbState.setChecked(false);
		} else {
			cbState.setChecked(true);
		}
		if ("user".equals(type) || isBack) {
			tvName.setText((String) map.get("USER_NAME"));
		}
		// ORG_TYPE "00A" is labelled as a department and any other non-empty value as a group; an
		// empty ORG_TYPE leaves the name unset for "org".
		if ("org".equals(type)) {
			if(!TextUtils.isEmpty((CharSequence) map.get("ORG_TYPE"))){
				if(map.get("ORG_TYPE").equals("00A")){
					tvName.setText((String) map.get("ORG_NAME")+"(部门)");
				}else{
					tvName.setText((String) map.get("ORG_NAME")+"(群组)");
				}
			}
		}

		// For "groupAll", rows without ORG_TYPE are treated as users and show USER_NAME.
		if ("groupAll".equals(type)) {
			if(!TextUtils.isEmpty((CharSequence) map.get("ORG_TYPE"))){
				if(map.get("ORG_TYPE").equals("00A")){
					tvName.setText((String) map.get("ORG_NAME")+"(部门)");
				}else{
					tvName.setText((String) map.get("ORG_NAME")+"(群组)");
				}
			}else{
				tvName.setText((String) map.get("USER_NAME"));
			}		
		}

		// The listener is attached after setChecked, so setting the initial state does not fire
		// it.
		cbState.setOnCheckedChangeListener(onCheckedChangeListener);

		return arg1;
	}

	private CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton cb, boolean arg1) {
			int location = (Integer) cb.getTag();
			if (list.size() > 0) {
				if (Cache.ls2 != null && Cache.ls2.size() > 0) {
					int pos = -1;
					// Entries are identified by USER_ID when that key exists, otherwise by ORG_ID.
					if(((Map)list.get(location)).containsKey("USER_ID")){
						pos = contansMap(String.valueOf(((Map)list.get(location)).get("USER_ID")),(String) ((Map)list.get(location)).get("currentIndex"), Cache.ls2, "USER_ID");
					}else{
						pos = contansMap(String.valueOf(((Map)list.get(location)).get("ORG_ID")),(String) ((Map)list.get(location)).get("currentIndex"), Cache.ls2, "ORG_ID");
					}
					if (pos != -1) {
						Map map = (Map) list.get(location);
						Map ap = Cache.ls2.get(pos);
						String checkString = (String)map.get("check");
						// 判断ls2列表里的选中标志，找到对应的数据，并修改
						String current = (String) map.get("currentIndex");	
						// The new flag comes from flipping the map's stored value, not from arg1;
						// the same value is written to the cached copy.
						if (checkString.equals("f")) {
							map.put("check", "t");// 当此处值为"t"时，选中checkbox，否则相反
							ap.put("check", "t");// 当此处值为"t"时，选中checkbox，否则相反
						} else {
							map.put("check", "f");// 当此处值为"f"时，checkbox不选中
							ap.put("check", "f");// 当此处值为"f"时，checkbox不选中
						}
					} else {
						Map map = (Map) list.get(location);
						// The row map object itself goes into the cache with its position, so
						// later flips of the row map are seen there as well.
						map.put("check", arg1 ? "t" : "f");
						map.put("currentIndex", String.valueOf(location));
						Cache.ls2.add(map);
					}
				} else {
					// When the cache is empty, the map is added and tagged with its position.
					Map map = (Map) list.get(location);
					map.put("check", "t");
					map.put("currentIndex", String.valueOf(location));
					Cache.ls2.add(map);
				}
			}
		}
	};

	/**
	 * 查找currentIndex和指定字段都相同的Map的位置，找不到返回-1
	 * 
	 * @return
	 */
	public int contansMap(String compareField, String currentIndex, List<Map<String, String>> list,String Field) {
		int j = -1;
		for (int i = 0; i < list.size(); i++) {
			if (currentIndex.equals(list.get(i).get("currentIndex"))) {
				if (compareField.equals(list.get(i).get(Field))) {
					j = i;
					break;
				}
			}
		}
		return j;
	}

	/**
	 * Numbers the checked maps from 1 in list order and writes "order" into the row maps
	 * themselves. Any exception stops the scan and the maps collected so far are returned.
	 */
	public List getCheckUser() {
		List<Map<String,String>> selList = new ArrayList<Map<String,String>>();
		int order = 0;
		try {
			for (int i = 0; i < list.size(); i++) {
				if (((Map) list.get(i)).get("check").equals("t")) {
					Map map =(Map) list.get(i);
					order ++;
					map.put("order", order+"");
					selList.add(map);
				}else{
					selList.remove(list.get(i));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return selList;
	}
}
