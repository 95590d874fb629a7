/*
 * Backs a contact-picker ListView whose cursor rows are either people (type 1) or department-like
 * entries (types 2 to 5). Each kind has its own row layout and checkbox. Selection state lives
 * outside the adapter, in the shared maps Cache.conPersonSel and Cache.conUnitSel, both keyed
 * first by org id. Person entries are keyed by person id, and unit entries by department code,
 * where a trailing "a" marks a whole unit. bindView reads those maps to set each checkbox, and the
 * click listeners write to them. They then prune related entries through the del helpers, call
 * notifyDataSetChanged so visible rows re-read the maps, and report the change through
 * ConRefreshDataInterface.
 */
package com.bribetor.androidnma.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bribetor.androidnma.activity.contact.ConNameSelActivity;
import com.bribetor.androidnma.activity.contact.ConRefreshDataInterface;
import com.bribetor.androidnma.db.ContactDbHelper;
import com.bribetor.androidnma.domain.Contact;
import com.bribetor.util.Cache;
import com.bribetor.util.Constants;
import com.bribetor.util.StringHelper;
import com.bribetor.util.UserPhotoDisplayHelper;
import com.bribetor.zsyl.glb.R;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * 通讯录 --- 部门、人员选择列表
 */
public class ConDeptSelAdapter extends CursorAdapter {
	/**
	 * View-type ids returned by getItemViewType. They must stay 0 and 1, because getViewTypeCount
	 * reports 2 and the list framework needs every id to be below that count.
	 */
	private static final int CONTACT_LIST_ITEM_PERSON = 0;
	private static final int CONTACT_LIST_ITEM_DEPT = 1;

	private Context mContext;
	private ListView mListView;
	private ContactDbHelper mDbHelper;
	/**
	 * Receives selection changes and navigation requests from the row listeners, so the hosting
	 * screen can update its own state.
	 */
	private ConRefreshDataInterface mDataInterface;
    /**
     * When false, department rows hide their checkbox, so departments can only be browsed, not
     * selected.
     */
    private boolean isSelectDept = true;
    /**
     * Compared with a type 3 department code (minus its last character) when a department name is
     * clicked, to decide whether an empty department code is passed on.
     */
    private String mOrgId;
    /**
     * Notified after a person is checked.
     */
    private ConNameSelActivity.SearchContentSelI searchContentSelI;

    public ConDeptSelAdapter(Context context, Cursor c,
                             ConRefreshDataInterface refreshDataInterface, ContactDbHelper mDbHelper,
                             ListView lvConDept, boolean isSelectDept, String orgId, ConNameSelActivity.SearchContentSelI searchContentSelI) {
        super(context, c);
        this.mContext = context;
        this.mCursor = c;
        this.mDataInterface = refreshDataInterface;
        this.mDbHelper = mDbHelper;
        this.mListView = lvConDept;
        this.isSelectDept = isSelectDept;
        this.mOrgId = orgId;
        this.searchContentSelI = searchContentSelI;
    }

    @SuppressWarnings("InflateParams")
    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // The layout depends on the type of the cursor's current row, so a view made here is only
        // reused for rows of the same type, as getItemViewType ensures.
        return initLayout(context, cursor);
    }

    @SuppressWarnings("ConstantConditions")
	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		// The type column holds text: 1 is a person and any other value is drawn as a department
		// row. A non-numeric value throws NumberFormatException.
		int type = Integer.parseInt(cursor.getString(cursor.getColumnIndex("type")));
		// The holder was attached in initLayout. Only the person fields or only the department
		// fields are filled, matching the view type, and only that half is used below.
		Holder mHolder = (Holder) view.getTag();

        if(type == 1) { // 人员
            String id = cursor.getString(cursor.getColumnIndex("id"));
            String name = cursor.getString(cursor.getColumnIndex("name"));
            // Column names are shared with department rows: for a person, code holds the photo key
            // and size holds the phone.
            final String icon = cursor.getString(cursor.getColumnIndex("code"));
            final String phone = cursor.getString(cursor.getColumnIndex("size"));
            final String orgId = cursor.getString(cursor.getColumnIndex("org_id"));
            final String code = cursor.getString(cursor.getColumnIndex("dept_code")); // person_dept_code
            String deptName = cursor.getString(cursor.getColumnIndex("dept_name")); // person_dept_name

            UserPhotoDisplayHelper.getInstance().setImageViewUI(mContext, mHolder.personImageView, icon, StringHelper.getName(name)).displayImageUI();

            mHolder.personNameTextView.setText(name);
            mHolder.personDeptTextView.setText(deptName);
            // A phone value of "lead" is shown as Constants.SIGN_AND_SO_ON instead of a number.
            mHolder.personPhoneTextView.setText( phone.equals("lead") ? Constants.SIGN_AND_SO_ON : phone);

            //当前人为已选择人员
            if ((Cache.conPersonSel.get(orgId) != null
                    && (Cache.conPersonSel.get(orgId).get(orgId) != null
                    || Cache.conPersonSel.get(orgId).get(id) != null
                    || (!code.equals("无") && Cache.conPersonSel.get(orgId).get(code.substring(0, code.length() - 3)) != null)))
                    || (Cache.conUnitSel.get(orgId) != null
                    && Cache.conUnitSel.get(orgId).get(code) != null)) {
                // Reached when any of these is already selected: the whole org (its id used as a
                // key), this person, the parent department (code minus its last three characters,
                // so "001002003" gives "001002"), or the person's own department code in the unit
                // map. The code needs at least three characters unless it is "无".
                mHolder.personCheckBox.setChecked(true);
                // Writing the person into conPersonSel turns an inherited selection into an
                // explicit entry, creating the org's map on first use.
                if (Cache.conPersonSel.get(orgId) != null) {
                    Cache.conPersonSel.get(orgId).put(id, new Contact(type,
                            orgId, id, code, name, phone));
                } else {
                    Map<String, Contact> map = new LinkedHashMap<>();
                    map.put(id, new Contact(type, orgId, id, code, name, phone));
                    Cache.conPersonSel.put(orgId, (LinkedHashMap<String, Contact>) map);
                }
            } else {
                mHolder.personCheckBox.setChecked(false);
            }

            final String personDeptCode = code;

            // 人员勾选
            mHolder.personCheckBox.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    CheckBox cBox = (CheckBox) v;
                    // Mirrors the bind-time write, then tells the host through addPerson and the
                    // search screen through selectConten.
                    if (cBox.isChecked()) {
                        if (Cache.conPersonSel.get(orgId) != null) {
                            Cache.conPersonSel.get(orgId).put(id, new Contact(type, orgId, id, personDeptCode, name, phone));
                        }else{
                            Map<String, Contact> map = new LinkedHashMap<String, Contact>();
                            map.put(id, new Contact(type, orgId, id, personDeptCode, name, phone));
                            Cache.conPersonSel.put(orgId, (LinkedHashMap<String, Contact>) map);
                        }
                        mDataInterface.addPerson(orgId, id, icon, name, personDeptCode);
                        searchContentSelI.selectConten(); // 通知搜索接口
                    } else {

                        /*移除该人员*/
                        Cache.conPersonSel.get(orgId).remove(id);

                        /*去除该人员 关联的部门*/
                        if (Cache.conUnitSel.get(orgId) != null) {
                            // Matching keys are collected here and removed after the loop, so no
                            // map is modified while it is being iterated. The scan covers every
                            // org in conUnitSel, but removal only targets this org's map.
                            String codes = "";

                            /*收集包含该人员部门code的已选部门*/
                            for (Map.Entry<String, LinkedHashMap<String, Contact>> c : Cache.conUnitSel.entrySet()) {
                                for (Map.Entry<String, Contact> cc : c.getValue().entrySet()) {
                                    String tmp = cc.getValue().getDeptCode();
                                    // A trailing "a" marks a whole-unit key. It is stripped so the
                                    // bare code can be matched with contains. For example,
                                    // selected "001002a" becomes "001002", which person code
                                    // "001002003" contains, so that unit is deselected as well.
                                    if (tmp.endsWith("a")) {
                                        tmp = tmp.substring(0, tmp.length() - 1);
                                    }
                                    if (personDeptCode.contains(tmp)) {
                                        codes += cc.getValue().getDeptCode() + ",";
                                    }
                                }
                            }
                            // With nothing collected, split yields a single empty string, and
                            // removing that key changes nothing.
                            if(codes.length() > 0) codes = codes.substring(0, codes.length() - 1);
                            String[] codeArr = codes.split(",");
                            for (String s : codeArr) {
                                Cache.conUnitSel.get(orgId).remove(s);
                            }
                        }

                        // Rows of the deselected units re-bind and re-read the cache, so their
                        // checkboxes clear.
                        notifyDataSetChanged();

                        mDataInterface.delPerson(orgId, id);
                    }
                }
            });
        }else{ // 部门
            // For department rows, code is the department code and size the member count, or "x"
            // when no count is shown.
            String deptId = cursor.getString(cursor.getColumnIndex("id"));
            String deptName = cursor.getString(cursor.getColumnIndex("name"));
            final String deptCode = cursor.getString(cursor.getColumnIndex("code"));
            final String deptSize = cursor.getString(cursor.getColumnIndex("size"));
            final String orgId = cursor.getString(cursor.getColumnIndex("org_id"));
            if(isSelectDept){ // 是否选择部门
                mHolder.deptCheckBox.setVisibility(View.VISIBLE);
            }else{
                mHolder.deptCheckBox.setVisibility(View.GONE);
            }
            // Shows "name (size)" unless size is "x" or the row is a type 4 or 5 group; those rows
            // get the name followed by a space only.
            mHolder.deptTv.setText(deptName+" "+(deptSize.equals("x") || type==4 || type==5 ? "" : ("("+deptSize+")")));

            // Applied after the isSelectDept check, so type 4 and 5 rows never show a checkbox.
            if (type == 4 || type == 5) { // 项目组
                mHolder.deptCheckBox.setVisibility(View.GONE);
            }

            if (type == 2 || type == 3) { // 部门
                // A new random icon is picked on every bind, so a row's icon can change when it
                // scrolls back into view.
                mHolder.deptImageView.setImageDrawable(mContext.getResources().getDrawable(getDeptImgRandom()));
            } else if (type == 4) { // 项目组
                mHolder.deptImageView.setImageDrawable(mContext.getResources().getDrawable(getDeptImgRandom()));
            } else if (type == 5) {
                mHolder.deptImageView.setImageDrawable(mContext.getResources().getDrawable(getDeptImgRandom()));
            }

            // 当前部门或其上级部门已选中
            if (Cache.conUnitSel.get(orgId) != null
                    && (Cache.conUnitSel.get(orgId).get(orgId + "a") != null
                    || Cache.conUnitSel.get(orgId).get(deptCode) != null
                    || Cache.conUnitSel.get(orgId).get(deptCode.substring(0, deptCode.length() - 3)) != null
                    || Cache.conUnitSel.get(orgId).get(deptCode.substring(0, deptCode.length() - 1)) != null
                    || Cache.conUnitSel.get(orgId).get(deptCode.substring(0, deptCode.length() - 1)+"a") != null
                    || Cache.conUnitSel.get(orgId).get(deptCode.substring(0, deptCode.length() - 3)+"a") != null)) {

                // Checked when any of these is selected: the whole unit (orgId plus "a"), this
                // code, or a parent form of it. Parent forms are the code minus one or three
                // characters, with or without a trailing "a". Codes need at least three
                // characters. Writing the row into conUnitSel makes an inherited selection
                // explicit, as for persons.
                mHolder.deptCheckBox.setChecked(true);
                // 将当前部门写入已选部门缓存
                Cache.conUnitSel.get(orgId).put(deptCode,
                        new Contact(type, orgId, deptId, deptCode, deptName, deptSize.equals("x") ? "" : deptSize));
            } else {
                mHolder.deptCheckBox.setChecked(false);
            }

            // 点击部门列表
            mHolder.deptTv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // A size of "0" means there is nothing to open, so the click stops with a
                    // toast.
                    if(deptSize.equals("0")){
                        Toast.makeText(mContext, "您所点击的部门下无人员和部门!", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // 刷新点击下部门列表
                    if (type == 2) { // 单位
                        // Units open their own listing through refreshData.
                        mDataInterface.refreshData(orgId, deptId, deptCode, deptName);
                    } else if (type == 3) { // 部门
                        // A type 3 code carries one extra trailing character, and stripping it
                        // gives the department code. If that equals the current org id, an empty
                        // code is passed instead; the label gets the size in parentheses.
                        String dept_code = deptCode.substring(0, deptCode.length() - 1).equals(mOrgId) ? "" : deptCode.substring(0, deptCode.length() - 1);
                        mDataInterface.queryAllPersons(orgId, dept_code, deptName+"("+deptSize+")");
                    } else if (type == 4 || type == 5) { // 项目组
                        mDataInterface.queryUnitData(orgId, deptName, type);
                    }
                }
            });

            final int final_type = type; // 部门类型

            // 批量部门、人员选择（人员的话，只需要选择部门，人员的部门code就是当前选取的部门 ）
            mHolder.deptCheckBox.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    CheckBox cBox = (CheckBox) v;
                    if (cBox.isChecked()) { // 当前部门选择

                        if(deptSize.equals("0")){
                            showToast(mContext, "您所选择的部门下无人员和部门!", Constants.TOAST_TYPE.INFO,
                                    Toast.LENGTH_SHORT);
                            // The click has already toggled the box, so flipping it back keeps the
                            // empty department unchecked.
                            cBox.setChecked(!cBox.isChecked());
                            return;
                        }

                        // For type 3 rows the cache key is the code without its extra last
                        // character. A 32-character result gets "a" appended, which is the
                        // whole-unit form that bindView and the del helpers test for.
                        String dc = final_type == 3 ? deptCode.substring(0, deptCode.length() - 1):deptCode;
                        if(dc.length() == 32){ // 单位转换成 --a 的格式
                            dc+= "a";
                        }
                        if (Cache.conUnitSel.get(orgId) != null) {
                            Cache.conUnitSel.get(orgId).put(dc,
                                    new Contact(type, orgId, deptId, dc, deptName, deptSize.equals("x") ? "" : deptSize));
                            if (final_type == 3) {
                                Cache.conUnitSel.get(orgId).put(dc,
                                        new Contact(type, orgId, deptId, dc, deptName, deptSize.equals("x") ? "" : deptSize));
                            }
                        } else {
                            Map<String, Contact> m = new LinkedHashMap<>();
                            m.put(dc, new Contact(type, orgId, deptId, dc, deptName, deptSize.equals("x") ? "" : deptSize));
                            Cache.conUnitSel.put(orgId, (LinkedHashMap<String, Contact>) m);

                            if (final_type == 3) {
                                Cache.conUnitSel.get(orgId).put(dc,
                                        new Contact(type, orgId, deptId, dc, deptName, deptSize.equals("x") ? "" : deptSize));
                            }
                        }

                        // For type 3, the direct children read from the database are expanded into
                        // the cache. getSonDeptsByParCode receives the code without its last
                        // character. Rows whose type is "2" become unit entries keyed by
                        // dept_code; all other rows become person entries keyed by id.
                        if (final_type == 3) { // 添加当前部门的子层
                            List<Map<String, String>> list = mDbHelper.getSonDeptsByParCode(orgId, deptCode.substring(0, deptCode.length() - 1));

                            if(list != null) { // 已拿到待添加的部门（所有二级关联部门合集）

                                for (Map<String, String> m : list) {

                                    // Single-entry map used only when the org has no map yet. It
                                    // then becomes that org's map, so later iterations find it and
                                    // add to it directly.
                                    Map<String, Contact> c = new LinkedHashMap<>();

                                    String dcdc = m.get("dept_code");

                                    if (m.get("type").equals("2")) {
                                        c.put(dcdc, (new Contact(Integer.parseInt(m.get("type")), orgId, m.get("id"),
                                                m.get("dept_code"), m.get("name"), m.get("size"))));

                                        if (Cache.conUnitSel.get(orgId) != null) {
                                            Cache.conUnitSel.get(orgId).put(dcdc,
                                                    new Contact(2, orgId, m.get("id"), dcdc, m.get("name"),
                                                            m.get("size")));
                                        } else {
                                            Cache.conUnitSel
                                                    .put(orgId,
                                                            (LinkedHashMap<String, Contact>) c);
                                        }
                                    } else {
                                        // Person children keep dept_code as their department, so a
                                        // later deselection of this department finds them through
                                        // delPersonByOrgIdAndDeptCode's code matching.
                                        c.put(m.get("id"), (new Contact(Integer.parseInt(m
                                                .get("type")), orgId, m.get("id"), m.get("dept_code"), m
                                                .get("name"), m.get("size"))));

                                        if (Cache.conPersonSel.get(orgId) != null) {
                                            Cache.conPersonSel.get(orgId).put(
                                                    m.get("id"),
                                                    new Contact(Integer.parseInt(m.get("type")),
                                                            orgId, m.get("id"), dcdc, m
                                                            .get("name"), m.get("size")));
                                        } else {
                                            Cache.conPersonSel
                                                    .put(orgId,
                                                            (LinkedHashMap<String, Contact>) c);
                                        }
                                    }
                                }
                            }
                            // Redraws so that rows for the entries just added show as checked.
                            notifyDataSetChanged();
                        }

                        // 将对应部门下的人员也添加进去
                        mDataInterface.addDeptPersons(orgId, deptCode);
                    } else { // 当前部门删除
                        /*勾选中无人员和部门的空部门时候，需要转移到部门人员中*/
                        addDirectPersonsBySonDeptCode(orgId, deptCode, final_type);

                        /*移除部门下的所有二级部门*/
                        delAllByOrgIdAndDeptCode(orgId, deptCode, final_type);

                        // The order matters. addDirectPersonsBySonDeptCode first adds the users of
                        // a selected parent, then delAllByOrgIdAndDeptCode removes unit keys
                        // (including that parent, whose code this one contains), and finally this
                        // call strips this department's persons. After that, the host is told and
                        // DeptPerson2Cache syncs the selection.
                        delPersonByOrgIdAndDeptCode(orgId, deptCode, final_type);

                        notifyDataSetChanged();

                        /*移除部门所有关联*/
                        mDataInterface.delDeptPersons(final_type, orgId, deptCode);
                    }
                    // 同步已选部门、人员
                    mDataInterface.DeptPerson2Cache();
                }
            });
        }
    }

    /*勾选中无人员和部门的空部门时候，需要转移到部门人员中*/
    private void addDirectPersonsBySonDeptCode(String orgId, String sonDeptCode, int type) {
        // Runs only for non-type-3 rows whose parent code (the code minus its last three
        // characters), bare or with "a", is in the unit map. In that case the parent's users are
        // added to the cache through mDbHelper before the parent's unit entry is pruned.
        if(type != 3 && ((Cache.conUnitSel.get(orgId) != null
                && Cache.conUnitSel.get(orgId).get(sonDeptCode.substring(0, sonDeptCode.length() - 3)) != null)
                || (Cache.conUnitSel.get(orgId) != null
                && Cache.conUnitSel.get(orgId).get(sonDeptCode.substring(0, sonDeptCode.length() - 3)+"a") != null))){
            mDbHelper.addUsersToCacheByDeptCode(orgId, sonDeptCode.substring(0, sonDeptCode.length() - 3));
        }
    }

    /*判断该部门的父部门是否已被选中*/
    private boolean bIfParentCode(String code){
         // Strips the last three characters (one level up) when the code is longer than three,
         // then scans every org's unit map for a department code equal to it, ignoring a trailing
         // "a". For example, "001002003" becomes "001002" and matches "001002a". The break leaves
         // only the inner loop; the result stays true either way.
         boolean bIfParentCode = false;

        if(code.length() > 3)  // 父节点 code 比子节点少 3 位
            code = code.substring(0, code.length() - 3);
        for (Map.Entry<String, LinkedHashMap<String, Contact>> c : Cache.conUnitSel.entrySet()) {
            for (Map.Entry<String, Contact> cc : c.getValue().entrySet()) {
                String co = cc.getValue().getDeptCode();
                if(co.endsWith("a")){
                    co = co.substring(0, co.length() -1);
                }
                if (code.equals(co)) {
                    bIfParentCode = true;
                    break;
                }
            }
        }
        return bIfParentCode;
    }

    @Override
    public int getItemViewType(int position) {
        // Reads the type column of the row at this position; every non-person row shares the
        // department layout.
        Cursor cursor = (Cursor) getItem(position);
        int type = Integer.parseInt(cursor.getString(cursor.getColumnIndex("type")));
        if (type == 1) { // 人员
            type = CONTACT_LIST_ITEM_PERSON;
        } else { // 部门
            type = CONTACT_LIST_ITEM_DEPT;
        }
        return type;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

	@SuppressLint("InflateParams")
	private View initLayout(Context context, Cursor cursor) {
		Holder holder = new Holder();
		View view = null;
		// The cursor is already on the row being created, so its position selects the layout.
		int type = getItemViewType(cursor.getPosition());
		if (type == CONTACT_LIST_ITEM_PERSON) {
			view = View.inflate(context, R.layout.contact_dept_person_sel_item, null);
            holder.personImageView = (LinearLayout) view.findViewById(io.rong.imkit.R.id.user_photo);
            holder.personNameTextView = (TextView) view.findViewById(R.id.con_dept_person_sel_name);
            holder.personDeptTextView = (TextView) view.findViewById(R.id.con_dept_person_sel_dept);
            holder.personPhoneTextView = (TextView) view.findViewById(R.id.con_dept_person_sel_phone);
            holder.personCheckBox = (CheckBox) view.findViewById(R.id.con_dept_person_sel_checkbox);
		} else {
			view = View.inflate(context, R.layout.contact_dept_sel_item, null);
            view.findViewById(R.id.con_dept_dept_sel_img);
            holder.deptTv = (TextView) view.findViewById(R.id.con_dept_dept_sel_name);
            holder.deptImageView = (ImageView) view.findViewById(R.id.con_dept_dept_sel_img);
            holder.deptCheckBox = (CheckBox) view.findViewById(R.id.con_dept_dept_sel_checkbox);
		}
		// The holder travels with the view and is read back in bindView.
		view.setTag(holder);
		return view;
	}

	/**
	 * Keeps a row's child views so bindView can skip lookups. Only the person fields or the
	 * department fields are set, depending on the layout inflated.
	 */
	public class Holder {
		public View view;
        public LinearLayout personImageView;
		public TextView personNameTextView;
		public TextView personDeptTextView;
        public TextView personPhoneTextView;

        public TextView deptTv;
        public ImageView deptImageView;

        public CheckBox personCheckBox;
        public CheckBox deptCheckBox;

		public ConDept conDept;
	}

	/**
	 * Plain holder for one row's department or person values.
	 */
	public class ConDept {
		public String deptCode;
		public String deptName;
		public String deptId;
		public String deptSize;
		public int type;
		public String userId;
		public String userName;
		public String userImg;
		public String userPhone;
		public String orgId;
		public View view;
	}
	
	/**
	 * 删除所关联的部门
	 * @param orgId
	 * @param deptCode
	 */
	public void delAllByOrgIdAndDeptCode(String orgId, String deptCode, int type){
		// Keys are gathered into a comma-joined string and removed after the loop. Removing from
		// mapUnit while iterating its keySet would throw ConcurrentModificationException.
		String unitStr = "";
		Map<String, Contact> mapUnit = Cache.conUnitSel.get(orgId);

		if(type == 3){
            /*
            * 32位长度的code结构长度
            * */
			if(deptCode.length() - 1 == 32){
				deptCode = "";
			}else {
				deptCode = deptCode.substring(0, deptCode.length() - 1);
            }
		}
		if(mapUnit != null){
			// The whole-unit key is cleared first, whatever the department.
			if(mapUnit.get(orgId+"a") != null){ // 去除全选单位
				mapUnit.remove(orgId + "a");
			}
			Set<String> keys = mapUnit.keySet();
			for (String key : keys) {
				// A key matches when it contains the code (a descendant) or the code contains it
				// (an ancestor). Non-type-3 rows also compare with the key's trailing "a" removed.
				// For example, deptCode "001002" matches "001002003" and, for non-type-3, also
				// "001a".
				if(key.contains(deptCode) || deptCode.contains(key) || (type != 3 && (key.endsWith("a") ? key.substring(0, key.length()-1).contains(deptCode) : key.contains(deptCode)))
						|| (type != 3 && (key.endsWith("a") ? deptCode.contains(key.substring(0, key.length()-1)) : deptCode.contains(key))) ){
					unitStr += (key + ",");
				}
			}
		}
		String[] unitArr;
		if(!TextUtils.isEmpty(unitStr)){
			unitArr = unitStr.substring(0, unitStr.length()-1).split(",");
			for (String s : unitArr) {
				mapUnit.remove(s);
			}
		}
	}

	/**
	 * 删除所关联的人员
	 * @param orgId
	 * @param deptCode
	 */
	private void delPersonByOrgIdAndDeptCode(String orgId, String deptCode, int type) {
		String personStr = "";
		// Applies the same type 3 normalisation as delAllByOrgIdAndDeptCode, including the empty
		// code, which matches every person.
		Map<String, Contact> mapPerson = Cache.conPersonSel.get(orgId);

        if(type == 3){
            if(deptCode.length() - 1 == 32){
                deptCode = "";
            }else {
                deptCode = deptCode.substring(0, deptCode.length() - 1);
            }
        }

		if (mapPerson != null) {

			if(type != 3) {
                for (String key : mapPerson.keySet()) {
                    // For other types, a person is removed when their department code contains, or
                    // is contained in, deptCode, unless it equals the parent code (deptCode minus
                    // three characters). For example, with "001002003", persons in "001" and
                    // "001002003004" go but those in "001002" stay. deptCode needs at least three
                    // characters.
                    if ((deptCode.contains(mapPerson.get(key).getDeptCode())
                            && !deptCode.substring(0, deptCode.length() - 3).equals(mapPerson.get(key).getDeptCode()))
                            || (mapPerson.get(key).getDeptCode().contains(deptCode)
                            && !deptCode.substring(0, deptCode.length() - 3).equals(mapPerson.get(key).getDeptCode())) ) {
                        personStr += (key + ",");
                    }

                }
            }else{
                for (String key : mapPerson.keySet()) {
                    if (deptCode.contains(mapPerson.get(key).getDeptCode()) // 父部门移除子部门的人员
                            || (mapPerson.get(key).getDeptCode().contains(deptCode))) { // 子部门移除子部门的自己部门人员
                        personStr += (key + ",");
                    }
                }
            }
		}
		if(!TextUtils.isEmpty(personStr)){
			// Ids are removed after the scan, for the same reason as in delAllByOrgIdAndDeptCode.
			String[] personArr = personStr.substring(0, personStr.length()-1).split(",");
			for (String s : personArr) {
				mapPerson.remove(s);
			}
		}
	}

    /**
     * 自定义toast
     *
     * @param mContext
     * @param msg
     * @param toastType
     */
    public void showToast(Context mContext, String msg, Constants.TOAST_TYPE toastType, int lastTime) {
        // Both ALERT and INFO pick the same blue drawable. The toast uses the custom common_toast
        // layout rather than Toast.makeText, and lastTime goes straight to setDuration, for
        // example Toast.LENGTH_SHORT.
        int resId = -1;
        if(toastType == Constants.TOAST_TYPE.ALERT){
            resId = R.drawable.common_blue_btn_normal;
        }else if(toastType == Constants.TOAST_TYPE.INFO){
            resId = R.drawable.common_blue_btn_normal;
        }
        View view = View.inflate(mContext, R.layout.common_toast, null);
        Toast toast = new Toast(mContext);
        toast.setView(view);
        LinearLayout toastLinearLayout = (LinearLayout) view.findViewById(R.id.common_toast_ll);
        toastLinearLayout.setBackgroundResource(resId);
        TextView toastTextView = (TextView) view.findViewById(R.id.common_toast_tv);
        toastTextView.setText(msg);
        toast.setDuration(lastTime);
        toast.show();
    }

    private int getDeptImgRandom() {
        Random ran = new Random();
        // nextInt(5) yields 0 to 4, one value per icon, so the default branch is never taken.
        int deptImgRandom = ran.nextInt(5);
        switch (deptImgRandom) {
            case 0:
                return R.mipmap.contact_dept1;
            case 1:
                return R.mipmap.contact_dept2;
            case 2:
                return R.mipmap.contact_dept3;
            case 3:
                return R.mipmap.contact_dept4;
            case 4:
                return R.mipmap.contact_dept5;
            default:
                return R.mipmap.contact_dept1;
        }
    }
}
