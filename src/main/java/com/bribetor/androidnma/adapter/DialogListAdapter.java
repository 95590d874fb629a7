/*
 * Shows each map's DOC_IDEAL_NAME as a dialog row, with DOC_IDEAL_ID as its id. Tapping a name
 * copies it into the given EditText and tells the listener to change the dialog state. Tapping the
 * delete icon drops the row locally and asks CollborateClient, on a background thread, to remove
 * the option. The icon shows only for ids that are neither empty nor "0". Each map must hold both
 * keys, because a missing one throws on toString.
 */
package com.bribetor.androidnma.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bribetor.androidnma.activity.doc.DialogListItemClickListener;
import com.bribetor.androidnma.client.CollborateClient;
import com.bribetor.util.StringHelper;
import com.bribetor.zsyl.glb.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DialogListAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater inflater;
	private List<Map<String, String>> list;
	private EditText currentEdit;
	private DialogListItemClickListener dialogListener;
	public DialogListAdapter(Context c,List<Map<String,String>> lst,
			DialogListItemClickListener dialogListener,EditText currentEdit){
		mContext = c;
		inflater = LayoutInflater.from(c);
		list = lst;
		this.currentEdit = currentEdit;
		this.dialogListener = dialogListener;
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
		return position;
	}

	public void remove(int position) {	
		list.remove(position);	
	}	
	
	public void refreashDateSourse(List<Map<String, String>> list){
		this.list = list;
		notifyDataSetChanged();
	}
	public List<Map<String, String>> getList(){
		notifyDataSetChanged();
		return list;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		final String itemId = list.get(position).get("DOC_IDEAL_ID").toString();
		list.get(position).get("DOC_IDEAL_NAME").toString();
		// convertView is ignored, so every bind inflates a new row and attaches new listeners.
		convertView = inflater.inflate(R.layout.app_collaborate_contextmunu_item, null);		
		holder = new ViewHolder();			
		holder.itemValue = (TextView) convertView.findViewById(R.id.item_text);	
		holder.deleteItem = (ImageView) convertView.findViewById(R.id.item_delete);	
		
		holder.itemValue.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				changeEditTextValue(position);
			}
		});
		holder.deleteItem.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try{

					// The id is read again at click time from the current list.
					final String optionId = list.get(position).get("DOC_IDEAL_ID").toString();
					List<Map<String,String>> newList = new ArrayList<Map<String,String>>();			
					if(StringHelper.isNotBlank(optionId)){
						// Builds a copy without the clicked row instead of removing in place, then
						// swaps it in, which redraws the list with new positions.
						for(int i=0; i<list.size();i++){
							if(i != position){
								newList.add(list.get(i));
							}
						}
						refreashDateSourse(newList);
						// The server call runs off the UI thread. A failure is only printed, and
						// the row stays removed locally.
						new Thread(){
							public void run(){
								CollborateClient client = new CollborateClient();
								try {
									client.removeOption(optionId);
								} catch (Exception e) {
									e.printStackTrace();
								}
								
							}
						}.start();				
					}	
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		});
		holder.itemValue.setText(list.get(position).get("DOC_IDEAL_NAME").toString());
		// A delete icon appears only for a real id; an empty id or "0" hides it.
		if(!TextUtils.isEmpty(itemId) && !itemId.equals("0")){
			holder.deleteItem.setVisibility(View.VISIBLE);
		}else{
			holder.deleteItem.setVisibility(View.GONE);
		}			
		return convertView;
	}
	
	/**
	 * An empty name leaves the field unchanged, but the listener is still told to change the
	 * dialog state.
	 */
	public void changeEditTextValue(int position){
		String text = list.get(position).get("DOC_IDEAL_NAME").toString();
		
		if(!TextUtils.isEmpty(text)){
			currentEdit.setText(text);
		}
		dialogListener.ChangeDialogState();
	}
	
	private class ViewHolder {		
		TextView itemValue;
		ImageView deleteItem;
	}
}
