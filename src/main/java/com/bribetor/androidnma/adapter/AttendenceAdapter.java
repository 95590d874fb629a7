/*
 * Shows one row per sign-in record, taken from a list of string maps: the date from key SIGN_DATE
 * and four status strings from the M_ and A_ keys. Each status string is tinted from its sixth
 * character onward, in one colour when it contains "未签到" (not signed in) and in another otherwise.
 * Rows are inflated fresh on each call and nothing is shared between them.
 */
package com.bribetor.androidnma.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bribetor.zsyl.glb.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AttendenceAdapter extends BaseAdapter {
	
	private List<Map<String, String>> list=new ArrayList<Map<String, String>>();
	private LayoutInflater layoutInflater;
	
	/**
	 * The given raw list replaces the initial empty list, so its elements must be string-keyed
	 * maps of strings.
	 */
	public AttendenceAdapter(Context context,List ls)                //构造函数中传入要显示的数据
	{
		list=ls;
		layoutInflater=LayoutInflater.from(context);             //LayoutInflater对象
	}
	
	@Override
	public int getCount() {
		return list.size();                //以hashmap的条数的值作为数量
	}
	@Override
	public Object getItem(int location) {
		return list.get(location);
	}
	/**
	 * Every row reports the id 0, so ids cannot tell rows apart.
	 */
	@Override
	public long getItemId(int position) {
		return 0;
	}
	@Override
	public View getView(int location, View view, ViewGroup parent) {
		// Inflating on every call ignores the recycled view, so each row starts from a clean
		// layout.
		view=layoutInflater.inflate(R.layout.shake_to_sign_list_item_layout, null);      //用一个layout资源来作为组件显示
		TextView tvTime = (TextView) view.findViewById(R.id.shake_to_sign_list_item_disp_time);
		TextView tvState01 = (TextView) view.findViewById(R.id.shake_to_sign_list_item_state1);		
		TextView tvState02 = (TextView) view.findViewById(R.id.shake_to_sign_list_item_state2);	
		TextView tvState03 = (TextView) view.findViewById(R.id.shake_to_sign_list_item_state3);	
		TextView tvState04 = (TextView) view.findViewById(R.id.shake_to_sign_list_item_state4);	
				
		// All five keys must be present in the map; a missing status key leaves a null that the
		// builders below cannot take.
		tvTime.setText(list.get(location).get("SIGN_DATE"));
		String state01=list.get(location).get("M_SIGNESC_IN");
		String state02=list.get(location).get("M_SIGNESC_OUT");
		String state03=list.get(location).get("A_SIGNESC_IN");
		String state04=list.get(location).get("A_SIGNESC_OUT");
		
		SpannableStringBuilder style=new SpannableStringBuilder(state01);
		SpannableStringBuilder style2=new SpannableStringBuilder(state02);
		SpannableStringBuilder style3=new SpannableStringBuilder(state03);
		SpannableStringBuilder style4=new SpannableStringBuilder(state04);
		//设置指定位置文字的颜色          
		if(state01.contains("未签到")){
			style.setSpan(new ForegroundColorSpan(layoutInflater.getContext().getResources().getColor(R.color.mission_list_process_undo)), 5, state01.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);		        	
		}else{
			style.setSpan(new ForegroundColorSpan(layoutInflater.getContext().getResources().getColor(R.color.common_toast_blue_bg)), 5, state01.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		tvState01.setText(style);
		        
        // The same rule is applied to each of the other three status strings: the undo colour when
        // the text contains "未签到", the blue colour otherwise.
        if(state02.contains("未签到")){
        	style2.setSpan(new ForegroundColorSpan(layoutInflater.getContext().getResources().getColor(R.color.mission_list_process_undo)), 5, state02.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);		        	
		}else{
			style2.setSpan(new ForegroundColorSpan(layoutInflater.getContext().getResources().getColor(R.color.common_toast_blue_bg)), 5, state02.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}		        
		tvState02.setText(style2);
		        
        if(state03.contains("未签到")){
			style3.setSpan(new ForegroundColorSpan(layoutInflater.getContext().getResources().getColor(R.color.mission_list_process_undo)), 5, state03.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);		        	
		}else{
			style3.setSpan(new ForegroundColorSpan(layoutInflater.getContext().getResources().getColor(R.color.common_toast_blue_bg)), 5, state03.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}		        
		tvState03.setText(style3);
		        
        if(state04.contains("未签到")){
			style4.setSpan(new ForegroundColorSpan(layoutInflater.getContext().getResources().getColor(R.color.mission_list_process_undo)), 5, state04.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);		        	
		}else{
			style4.setSpan(new ForegroundColorSpan(layoutInflater.getContext().getResources().getColor(R.color.common_toast_blue_bg)), 5, state04.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}		        
		tvState04.setText(style4);
		return view;
	}
}
