package com.bribetor.androidnma.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bribetor.androidnma.activity.contact.ConNameSelActivity;
import com.bribetor.androidnma.domain.Contact;
import com.bribetor.androidnma.domain.ContactBean;
import com.bribetor.util.Cache;
import com.bribetor.util.Constants;
import com.bribetor.util.QuickAlphabeticBar;
import com.bribetor.util.StringHelper;
import com.bribetor.util.UserPhotoDisplayHelper;
import com.bribetor.zsyl.glb.R;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 通讯录 --- 按姓名选择人员列表。勾选结果写入 Cache.conPersonSel（以当前单位 Cache.ORG_ID 分组，按人员 id 存放）。
 */
public class ConNameSelAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater inflater;
	private List<ContactBean> list;
	private ConNameSelActivity.SearchContentSelI searchContentSelI;
	/**
	 * 存放存在的汉语拼音首字母和与之对应的列表位置
	 */
	private HashMap<String, Integer> alphaIndexer = new HashMap<String, Integer>();

	public ConNameSelAdapter(Context context, List<ContactBean> list, QuickAlphabeticBar alpha,
			ListView listView, ConNameSelActivity.SearchContentSelI searchContentSelI) {
		this.mContext = context;
		this.inflater = LayoutInflater.from(context);
		this.list = list;
		this.searchContentSelI = searchContentSelI;
		for (int i = 0; i < list.size(); i++) {
			String currentStr = getAlpha(list.get(i).getSortKey());
			if (!alphaIndexer.containsKey(currentStr)) {
				alphaIndexer.put(currentStr, i);
			}
		}
		alpha.setAlphaIndexer(alphaIndexer);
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.contact_name_sel_item, null);
			holder = new ViewHolder();
			holder.alpha = (TextView) convertView.findViewById(R.id.alpha);
			holder.photo = (LinearLayout) convertView.findViewById(R.id.user_photo);
			holder.name = (TextView) convertView.findViewById(R.id.con_name_sel_item_name);
			holder.dept = (TextView) convertView.findViewById(R.id.con_name_sel_item_dept);
			holder.phone = (TextView) convertView.findViewById(R.id.con_name_sel_item_phone);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.con_name_sel_item_checkbox);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final ContactBean cb = list.get(position);
		final String phone = cb.getPhoneNum() == null ? "" : cb.getPhoneNum();
		holder.name.setText(cb.getDisplayName());
		holder.dept.setText(cb.getDeptName());
		holder.phone.setText(phone.equals("lead") ? Constants.SIGN_AND_SO_ON : phone);
		UserPhotoDisplayHelper.getInstance().setImageViewUI(mContext, holder.photo, cb.getPhotoUrl(),
				StringHelper.getName(cb.getDisplayName() == null ? "" : cb.getDisplayName())).displayImageUI();

		LinkedHashMap<String, Contact> sel = Cache.conPersonSel.get(Cache.ORG_ID);
		holder.checkBox.setChecked(sel != null && sel.containsKey(cb.getUserId()));
		holder.checkBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (((CheckBox) v).isChecked()) {
					if (Cache.conPersonSel.get(Cache.ORG_ID) == null) {
						Cache.conPersonSel.put(Cache.ORG_ID, new LinkedHashMap<String, Contact>());
					}
					Cache.conPersonSel.get(Cache.ORG_ID).put(cb.getUserId(),
							new Contact(1, Cache.ORG_ID, cb.getUserId(), "", cb.getDisplayName(), phone));
					searchContentSelI.selectConten();
				} else if (Cache.conPersonSel.get(Cache.ORG_ID) != null) {
					Cache.conPersonSel.get(Cache.ORG_ID).remove(cb.getUserId());
				}
			}
		});
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				holder.checkBox.performClick();
			}
		});

		// 与上一行首字母不同时显示字母标题
		String currentStr = getAlpha(cb.getSortKey());
		String previewStr = (position - 1) >= 0 ? getAlpha(list.get(position - 1).getSortKey()) : " ";
		if (!previewStr.equals(currentStr)) {
			holder.alpha.setVisibility(View.VISIBLE);
			holder.alpha.setText(currentStr);
		} else {
			holder.alpha.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * 取排序字段的大写首字母，非字母开头（或为空）时为 "#"
	 */
	private String getAlpha(String str) {
		if (str == null || str.trim().length() == 0) {
			return "#";
		}
		char c = str.trim().charAt(0);
		if (Pattern.compile("^[A-Za-z]+$").matcher(c + "").matches()) {
			return (c + "").toUpperCase();
		}
		return "#";
	}

	private static class ViewHolder {
		TextView alpha, name, dept, phone;
		LinearLayout photo;
		CheckBox checkBox;
	}
}
