/*
 * Shows selectable users, departments or groups as name rows with a checkbox whose state lives in
 * each map's check field, t or f. Checkbox changes toggle that field and mirror the item into the
 * static list Cache.colLs2, matched by id and currentIndex through contansMap, so the selection is
 * shared through that cache. getCheckUser then collects the checked maps in list order and numbers
 * them.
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

public class ColUserAdapter extends BaseAdapter {
    private List<Boolean> checkedState = new ArrayList<Boolean>();
    private List<Map<String, String>> list = new ArrayList<Map<String, String>>();
    /**
     * Chooses the label style in getView: user, org or groupAll; it is ignored when isBack is
     * true.
     */
    private String type;
    /**
     * When true, every row shows only its name field.
     */
    private boolean isBack;
    
	private LayoutInflater layoutInflater;
    
    public ColUserAdapter(Context context, List ls,boolean isBack,String type) {
    	this.list = ls;
    	this.isBack = isBack;
    	this.type = type;
    	
    	layoutInflater = LayoutInflater.from(context);
		
    }
    public int getCount() {
	    return list.size();
	}
	
	public Object getItem(int location) {
	    return list.get(location);
	}
	
	public long getItemId(int position) {
	    // Every row reports the id 0.
	    return 0;
	}
	
	public View getView(int location, View view, ViewGroup parent) {
		View view1 = layoutInflater.inflate(R.layout.app_calendar_agent_listitem, null);
		TextView tvName = (TextView)view1.findViewById(R.id.tv_name);
		CheckBox cbState = (CheckBox)view1.findViewById(R.id.cb_state);
		/*
		 * 对checkbox进行回显操作
		 */
		cbState.setTag(location); //设置tag
		// Any check value other than f, including t, shows as checked.
		Map data = (Map) list.get(location);
		if(data.get("check").equals("f") ){
			cbState.setChecked(false);
		}else{
			cbState.setChecked(true);
		}
		
		if(isBack){
			tvName.setText((String) data.get("name"));
		}else{
			if("user".equals(type)){
				tvName.setText((String) data.get("name"));
			}
			// A type of 00A adds the department suffix and any other non-empty type the group
			// suffix; an empty type leaves the label unset.
			if("org".equals(type)){
				if(!TextUtils.isEmpty((CharSequence) data.get("type"))){
					if(((String) data.get("type")).equals("00A")){
						tvName.setText((String) data.get("name")+"(部门)");
					} else {
						tvName.setText((String) data.get("name")+"(群组)");
					}
				}
			}
			if("groupAll".equals(type)){
				if(!TextUtils.isEmpty((CharSequence) data.get("type"))){
					if(((String) data.get("type")).equals("00A")){
						tvName.setText((String) data.get("name")+"(部门)");
					} else {
						tvName.setText((String) data.get("name")+"(群组)");
					}
				}else{
					// Unlike org, groupAll shows the plain name when type is empty.
					tvName.setText((String) data.get("name"));
				}
			}
			
		}
		
				
		// The listener is attached after setChecked, so setting the initial state above does not
		// trigger it.
		cbState.setOnCheckedChangeListener(onCheckedChangeListener);//注册listener
		return view1;
	}
	
	/*
	 * CheckBox的事件监听器
	 */
	private CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener(){
		@Override 
		public void onCheckedChanged(CompoundButton btn,
		        boolean checked) {
			//根据按钮上绑定的标签获得数据集合里面的数据对象
			int location = (Integer)btn.getTag();
	
			if(list.size()>0){
				// Once the cache has entries, a click toggles an item already cached under
				// the same id and currentIndex; an item not found there (pos -1) is toggled,
				// and added to the cache when it has an id.
				if(Cache.colLs2!=null&&Cache.colLs2.size()>0){
					// Items without an "id" keep pos -1 and are handled as not cached.
					int pos=-1;
					if(list.get(location).containsKey("id")){
						pos = contansMap((String) ((Map)list.get(location)).get("id"),(String) ((Map)list.get(location)).get("currentIndex"),Cache.colLs2,"id");
					}
						
					// A cached match toggles both the row map and the cached map, keeping them in
					// step even when they are separate objects.
					if(pos!=-1){
						Map<String, String> map = list.get(location);
						Map<String, String> cacheMap = Cache.colLs2.get(pos);
						String selected = map.get("check");
						String s = map.get("currentIndex");
						if(selected.equals("f")){
							map.put("check", "t");
							cacheMap.put("check", "t");
						}else{
							map.put("check", "f");
							cacheMap.put("check", "f");
						}
					}else{
						Map<String, String> map = list.get(location);
						map.put("check", "f".equals(map.get("check")) ? "t" : "f");
						// List.contains compares maps by content, so a map equal to one already
						// cached is not added again.
						if(map.containsKey("id") && !Cache.colLs2.contains(map)){
							Cache.colLs2.add(map);
						}
					}
					
				}else{
					// With an empty cache the click always sets t, whatever the current state, and
					// stamps currentIndex with the row position so later lookups can match it.
					Map<String, String> map = list.get(location);
					map.put("check", "t");
					map.put("currentIndex", String.valueOf(location));
					Cache.colLs2.add(map);
				}
				
			}
		
		}
	};
		
	/**
	 * Returns the index of the first map whose currentIndex equals currentIndex and whose Field
	 * value equals compareField, or -1. Example: id 7 with currentIndex 2 matches an entry holding
	 * currentIndex 2 and id 7 at index 3, giving 3.
	 */
	public int contansMap(String compareField,String currentIndex,List<Map<String, String>> list,String Field){
		for (int i = 0; i < list.size(); i++) {
			if(currentIndex.equals(list.get(i).get("currentIndex"))){
				if(compareField.equals(list.get(i).get(Field))){
					return i;
				}
			}
		}
		return -1;
	}
	
	/*
	 * 获取被勾选的用户
	 */
	public List getCheckUser(){
		List selList = new ArrayList();
		int order = 0;
		try {
			for (int i = 0; i < list.size(); i++) {
				// Checked maps are numbered in list order: checks t, f, t give order 1 to the
				// first map and 2 to the third, written into the shared maps themselves.
				if (list.get(i).get("check").equals("t")) {
					Map map = ((Map)list.get(i));
					order++;
					map.put("order", ""+order);
					selList.add(map);
				}else{
					selList.remove(list.get(i));
				}
			}
		}
		catch (Exception e) {
			// Any exception is printed, and the maps collected up to that point are returned.
			e.printStackTrace ();
		}
		return selList;
	}
}
