/*
 * Renders each row map as a name/value pair of a form table, with rows grouped in blocks of
 * groutNum. Each edit to a value is written back into the shared row list. Every formula row in
 * the same group is then recomputed by substituting the group's values into its CALC expression
 * and evaluating it, and the callback is told. The last row of each group after the first can show
 * a delete control, whose tags give the callback's delItemGroup the position, list and adapter it
 * needs.
 */
package com.bribetor.androidnma.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.bribetor.util.CaculateStringExpression;
import com.bribetor.util.CollabrateUtil;
import com.bribetor.zsyl.glb.R;

import java.util.List;
import java.util.Map;

public class CollabrateTableListAdapter extends BaseAdapter {

	private Context mContext;// 上下文对象;
	private List<Map<String, String>> mData; 
	private int groutNum;
	private CollabrateUtil.opterInteface opterInteface;
	private boolean isDealed;
	private boolean displayDel = false;
	public CollabrateTableListAdapter(Context context,
			List<Map<String, String>> data,int groutNum,CollabrateUtil.opterInteface opterInteface,boolean displayDel,boolean isDealed) {
		this.mContext = context;
		this.mData = data;
		this.groutNum = groutNum;
		this.opterInteface=opterInteface;
		this.displayDel = displayDel;
		this.isDealed = isDealed;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A fresh view is inflated on every call and convertView is ignored, so the TextWatcher
		// added below always attaches to a new EditText rather than piling up on a recycled one.
		View view=View.inflate(mContext, R.layout.collabrate_table_item, null);
		Map<String, String> mapRow = mData.get(position);
		final EditText title = (EditText) view.findViewById(R.id.key);
		final EditText content = (EditText) view.findViewById(R.id.value);
		TextView delText = (TextView) view.findViewById(R.id.del);
		String id =CollabrateUtil.getString(mapRow, "ID");
		String name =CollabrateUtil.getString(mapRow, "NAME");
		String value =CollabrateUtil.getString(mapRow, "VALUE");
		String right =CollabrateUtil.getString(mapRow, "RIGHT");
		String type =CollabrateUtil.getString(mapRow, "TYPE");
		String multiId =CollabrateUtil.getString(mapRow, "MULTI_ID");

		// Only the exact RIGHT value READONLY locks the value field; any other value leaves it
		// editable unless isDealed is set.
		boolean written = right.equals("READONLY") ? true : false;
		boolean hidden = right.equals("HIDDEN") ? true : false;

		String formType =CollabrateUtil.getString(mapRow, "FORMTYPE");
		
		String calc =CollabrateUtil.getString(mapRow, "CALC");

		// Marks the last row of each group. With groutNum 3, positions 2, 5 and 8 match; position
		// 2 gives (2+1)/3 = 1, so the first group never shows delete, while position 5 gives 2 and
		// shows it only when displayDel is set.
		if((position+1)% groutNum == 0&&position!=0){

			if((position+1)/groutNum==1){
				view.findViewById(R.id.del).setVisibility(View.GONE);
			}else{
				if(displayDel){
					view.findViewById(R.id.del).setVisibility(View.VISIBLE);
				}else{
					view.findViewById(R.id.del).setVisibility(View.GONE);
				}
			}
			view.findViewById(R.id.line_1).setVisibility(View.VISIBLE);
			view.findViewById(R.id.height10).setVisibility(View.VISIBLE);
		}else{
			view.findViewById(R.id.height10).setVisibility(View.GONE);
			view.findViewById(R.id.del).setVisibility(View.GONE);
			view.findViewById(R.id.line_1).setVisibility(View.GONE);
		}
		
		// These tags let the delete handler work out which group was clicked and which list and
		// adapter to change, using only the clicked view.
		view.findViewById(R.id.del).setTag(R.id.KEY_MULTI_POSTION, position);
		view.findViewById(R.id.del).setTag(R.id.KEY_MULTI_ADAPTER_DATA, mData);
		view.findViewById(R.id.del).setTag(R.id.KEY_MULTI_ADAPTER, CollabrateTableListAdapter.this);
		title.setText(name);
		title.setEnabled(false);
		
		if(written||isDealed){
			content.setEnabled(false);
		}
		
		// A formula row (FORMTYPE 5) whose stored value still contains "[" is shown as "0" instead
		// of its raw text.
		if(formType.equals("5")&&value.contains("[")){
			content.setText("0");
		}else{
			content.setText(value);
		}
		
		
		// The watcher reads the row index and group size back from these tags instead of relying
		// on captured locals.
		content.setTag(R.id.KEY_MULTI_POSTION, position);
		content.setTag(R.id.KEY_MULTI_DATA, mData);
		content.setTag(R.id.KEY_MULTI_ADAPTER, CollabrateTableListAdapter.this);
		content.setTag(R.id.KEY_MULTI_GROUP_NUM, groutNum);

		content.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {

				int index=Integer.parseInt(content.getTag(R.id.KEY_MULTI_POSTION)+"");

				Map<String, String> map = mData.get(index);
				map.put("VALUE", s.toString());
				
				int grouNum = Integer.parseInt(content.getTag(R.id.KEY_MULTI_GROUP_NUM).toString());

				mData = (List<Map<String, String>>) content.getTag(R.id.KEY_MULTI_DATA);

				// Finds the bounds of the edited row's group. Index 4 with groutNum 3 gives j =
				// 4/3+1 = 2, itemEnd_ = 5 and itemStart_ = 3.
				int j = index/grouNum+1;
				
				int itemEnd_ = groutNum*j-1;
				int itemStart_ = itemEnd_-groutNum+1;
				
				//查找组内计算公示id
				List<String> Type5Index = CollabrateUtil.findType5(mData, itemStart_,itemEnd_);
				
				// Each entry from findType5 is parsed as a row index; an entry of -1 takes the
				// else branch, which stores the edited text again.
				for (int i = 0; i < Type5Index.size(); i++) {
					String type5Str = Type5Index.get(i);
					int type5Index = Integer.parseInt(type5Str);
					
					if(type5Index!=-1){
						
						String s1 = mData.get(type5Index).get("CALC");
						
						s1 = CollabrateUtil.findReg(mData, s1, itemStart_, itemEnd_);
						
						String result="0";
						
						// If the expression can't be evaluated, the formula row keeps the default
						// result "0".
						try {
							result = CaculateStringExpression.cacComplex(s1);
						} catch (Exception e) {}
						
						mData.get(type5Index).put("VALUE", result);
						
						// The callback is notified once for each formula row that is recomputed,
						// with the edited field as argument.
						opterInteface.noticeChage(content);
						
					}else{
						Map<String, String> m = mData.get(index);
						m.put("VALUE", s.toString());

					}
					
				}
			}
		});
		
		delText.setOnClickListener(new View.OnClickListener() {
        	@Override
    		public void onClick(View v) {
        		opterInteface.delItemGroup(v);
			}
		});

		return view;
	}
	

}
