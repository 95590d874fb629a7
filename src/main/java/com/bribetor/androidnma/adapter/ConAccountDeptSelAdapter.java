/*
 * Binds a cursor of contact rows into a selectable list: people are type 1 and departments or
 * units are types 2 to 5. Check state lives in the static maps Cache.conPersonSel and
 * Cache.conUnitSel, each keyed first by org id. Department codes are treated as hierarchical
 * strings, where dropping the last three characters gives the parent code. Some codes carry a
 * trailing 'a', which is stripped or added before comparing. bindView recomputes each checkbox
 * from these maps on every bind and writes implied selections back into them. The checkbox
 * listeners add or remove entries, while tapping a department label hands navigation to the
 * ConRefreshDataInterface callbacks.
 */
package com.bribetor.androidnma.adapter;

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

public class ConAccountDeptSelAdapter extends CursorAdapter { 
    private ListView mListView;
    private Context mContext; 
    /**
     * These two values are the view types returned by getItemViewType, so they must stay below the
     * count of 2 from getViewTypeCount.
     */
    private static final int CONTACT_LIST_ITEM_PERSON = 0;
    private static final int CONTACT_LIST_ITEM_DEPT = 1; 
    private ConRefreshDataInterface mDataInterface; 
    private ContactDbHelper mDbHelper; 
    public ConAccountDeptSelAdapter(Context context, Cursor cursor,ConRefreshDataInterface dataInterface,ContactDbHelper dbHelper,ListView lv) {
        super(context, cursor);  
        mContext = context; 
        mCursor = cursor; 
        mDataInterface = dataInterface; 
        mDbHelper = dbHelper;
        mListView = lv;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) { 
        return initLayout(context,cursor);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) { 
        
        // The type column is parsed as an int, so a null or non-numeric value throws; 1 means a
        // person, and any other value a department-style row.
        final int type = Integer.parseInt(cursor.getString(cursor.getColumnIndex("type")));
        final Holder holder = (Holder) view.getTag();
        if(type == 1){
            final String id = cursor.getString(cursor.getColumnIndex("id")); 
            final String name = cursor.getString(cursor.getColumnIndex("name")); 
            // In person rows, the code column carries the photo URL and the size column the phone
            // number, because these rows share their columns with department rows.
            final String imgUrl = cursor.getString(cursor.getColumnIndex("code")); 
            final String phoneNum = cursor.getString(cursor.getColumnIndex("size"));
            final String orgId = cursor.getString(cursor.getColumnIndex("org_id")); 
            final String personDeptCode = cursor.getString(cursor.getColumnIndex("dept_code")); 
            String personDeptName = cursor.getString(cursor.getColumnIndex("dept_name")); 

            UserPhotoDisplayHelper.getInstance().setImageViewUI(mContext, holder.personImageView, imgUrl, StringHelper.getName(name)).displayImageUI();
            holder.personNameTextView.setText(name);  
            holder.personDeptTextView.setText(personDeptName);   
            // A phone value of "lead" is shown as Constants.SIGN_AND_SO_ON instead of a number.
            holder.personPhoneTextView.setText(phoneNum.equals("lead") ? Constants.SIGN_AND_SO_ON:phoneNum);
            // A person shows as selected if the org's person map holds the org id itself, the
            // person id, or the parent department code (the dept code minus its last three
            // characters). A person is also selected if the org's unit map holds their own
            // department code. The substring needs a dept code of at least three characters.
            if ((Cache.conPersonSel.get(orgId) != null &&
                    (Cache.conPersonSel.get(orgId).get(orgId) != null || Cache.conPersonSel.get(orgId).get(id) != null
                            || Cache.conPersonSel.get(orgId).get(personDeptCode.substring(0, personDeptCode.length()-3)) != null 
                            ))
                    ||
                    (Cache.conUnitSel.get(orgId) != null && Cache.conUnitSel.get(orgId).get(personDeptCode) != null) 
                    ){
                // The person is then also recorded under their own id, creating the org's map if
                // it is absent, so a selection implied by an org or department entry also appears
                // as a person entry.
                holder.personCheckBox.setChecked(true);  
                if(Cache.conPersonSel.get(orgId) != null){
                    Cache.conPersonSel.get(orgId).put(id, new Contact(type,orgId, id,personDeptCode,name,phoneNum));
                }else{ 
                    Map<String, Contact> personMap = new LinkedHashMap<String, Contact>(); 
                    personMap.put(id, new Contact(type,orgId, id,personDeptCode,name,phoneNum));  
                    Cache.conPersonSel.put(orgId, (LinkedHashMap<String, Contact>) personMap);
                }
            }else{
                holder.personCheckBox.setChecked(false);  
            }
            final String personDeptCode_ = personDeptCode;
            holder.personCheckBox.setOnClickListener(new View.OnClickListener() {  
                @Override
                public void onClick(View v) {
                    CheckBox c = (CheckBox) v; 
                    // Checking adds the person under their id. The org's LinkedHashMap is created
                    // on first use, so selections keep their insertion order.
                    if(c.isChecked()){
                        if(Cache.conPersonSel.get(orgId) != null){
                            Cache.conPersonSel.get(orgId).put(id, new Contact(type,orgId,id,personDeptCode_,name,phoneNum));
                            
                        }else{
                            Map<String, Contact> personMap = new LinkedHashMap<String, Contact>();
                            personMap.put(id, new Contact(type,orgId,id,personDeptCode_,name,phoneNum)); 
                            Cache.conPersonSel.put(orgId,(LinkedHashMap<String, Contact>) personMap);
                        }
                    }else{
                        // This assumes the org already has a person map, since the box could only
                        // have been checked through one.
                        // Whole-org and parent-dept entries that imply this row are dropped too.
                        Cache.conPersonSel.get(orgId).remove(orgId);
                        Cache.conPersonSel.get(orgId).remove(personDeptCode_.substring(0, personDeptCode_.length()-3));
                        Cache.conPersonSel.get(orgId).remove(id);
                        
                        // Unchecking a person also drops any department selection that covers
                        // them. Codes are gathered from every org's unit map, but removed only
                        // from this org's map.
                        if(Cache.conUnitSel.get(orgId) != null ){
                           String str = "";
                           
                            // A unit counts as covering the person when its code, with any
                            // trailing 'a' stripped, occurs inside the person's department code.
                            // For example, person code "001002003" and unit key "001002a"
                            // (stripped to "001002") match, so "001002a" is removed.
                            for(Map.Entry<String, LinkedHashMap<String, Contact>> c1: Cache.conUnitSel.entrySet()){
                                for(Map.Entry<String, Contact> cc:c1.getValue().entrySet()){
                                    String tmp  = cc.getValue().getDeptCode();
                                    if(tmp.endsWith("a")){
                                        tmp = tmp.substring(0,tmp.length()  - 1);
                                    }
                                    
                                    if(personDeptCode_.contains(tmp)){
                                        str += cc.getValue().getDeptCode()+",";
                                    }
                                 }
                            }
                            if(str.length() > 0){
                                str = str.substring(0,str.length()-1);
                            }
                            // When nothing matched, str stays empty and the split yields one empty
                            // string, so the loop only tries to remove the key "".
                            String[] s = str.split(",");
                            for(String x:s){
                                Cache.conUnitSel.get(orgId).remove(x);
                            }
                        }
                        // Rebinding makes every visible row recompute its check state from the
                        // updated maps.
                        notifyDataSetChanged();
                    }
                }
            });
        }else{
            final String deptId = cursor.getString(cursor.getColumnIndex("id")); 
            final String deptName = cursor.getString(cursor.getColumnIndex("name")); 
            final String deptCode = cursor.getString(cursor.getColumnIndex("code")); 
            final String deptSize = cursor.getString(cursor.getColumnIndex("size")); 
            final String orgId = cursor.getString(cursor.getColumnIndex("org_id")); 
             
            // Visibility is reset to visible first because views are reused across rows, and a
            // recycled view may have had its checkbox hidden for a type 4 or 5 row.
            holder.deptCheckBox.setVisibility(View.VISIBLE); 
            // The member count in parentheses is left out when size is "x" and for types 4 and 5;
            // for example, name "Sales" with size "12" shows "Sales( 12 )".
            holder.deptTv.setText(deptName+(deptSize.equals("x")||type == 4||type == 5 ? "":("( "+deptSize+" )")));  
            /**如果是区域或者是集团，则无checkBox*/
            if(type == 4 || type == 5){
                holder.deptCheckBox.setVisibility(View.GONE);  
            } 
            // Types 2 to 5 all use the same contact_dept_img drawable.
            if(type == 2||type == 3){ 
                holder.deptImageView.setImageDrawable((mContext.getResources().getDrawable(R.drawable.contact_dept_img)));
            }else if(type == 4){
                holder.deptImageView.setImageDrawable((mContext.getResources().getDrawable(R.drawable.contact_dept_img)));
            }else if(type == 5){
                holder.deptImageView.setImageDrawable((mContext.getResources().getDrawable(R.drawable.contact_dept_img)));
            } 
            // A department shows as checked when the org's unit map holds any of these keys: the
            // whole-org key orgId+"a", its own code, its parent code (last three characters
            // dropped), its code without the last character, or either shortened code with 'a'
            // appended. For example, code "001002" is checked by a stored "001a", because dropping
            // three characters and adding 'a' gives "001a". The code must have at least three
            // characters.
            if(Cache.conUnitSel.get(orgId) != null && 
                            (Cache.conUnitSel.get(orgId).get(orgId+"a") != null ||  
                                    Cache.conUnitSel.get(orgId).get(deptCode) != null 
                            ||
                            Cache.conUnitSel.get(orgId).get(deptCode.substring(0, deptCode.length()-3)) != null ||
                            Cache.conUnitSel.get(orgId).get(deptCode.substring(0, deptCode.length()-1)) != null ||
                            Cache.conUnitSel.get(orgId).get(deptCode.substring(0, deptCode.length()-1)+"a") != null ||
                            Cache.conUnitSel.get(orgId).get(deptCode.substring(0, deptCode.length()-3)+"a") != null
                            )){

                holder.deptCheckBox.setChecked(true);  
                // The matched department is stored under its own code, so an implied selection
                // becomes explicit; a size of "x" is saved as an empty string.
                Cache.conUnitSel.get(orgId).put(deptCode, new Contact(type,orgId,deptId,deptCode,deptName,deptSize.equals("x")? "":deptSize));
            }else{ 
                holder.deptCheckBox.setChecked(false);  
            }
            
            holder.deptTv.setOnClickListener(new View.OnClickListener() { 
                @Override
                public void onClick(View v) {
                    // A size of "0" blocks navigation with a long toast. Otherwise, type 2 drills
                    // into the department, type 3 lists persons, and types 4 and 5 load unit data.
                    if(deptSize.equals("0")){ 
                        Toast.makeText(mContext, "您所点击的部门下无人员和部门!", 1).show();
                    }else{
                        if(type == 2){
                            mDataInterface.refreshData(orgId, deptId, deptCode, deptName);
                        }else if(type == 3){
                            String dept_code = null;
                            // For a 33-character code the department code passed on is empty;
                            // otherwise only the final character, the 'a', is removed.
                            if(deptCode.length() == 33){
                                dept_code = "";
                            }else{
                                dept_code = deptCode.substring(0, deptCode.length()-1);//去掉'a'
                            }
                            // The label passed along is the name with the size in parentheses, for
                            // example "Sales(12)".
                            mDataInterface.queryAllPersons(orgId,dept_code,deptName+"("+deptSize+")");
                        }else if(type == 4 || type == 5){ 
                            mDataInterface.queryUnitData(orgId,deptName,type); 
                        }
                    }
                }
            }); 
            holder.deptCheckBox.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    CheckBox c = (CheckBox) v; 
                    if(c.isChecked()){
                        // Checking a department whose size is "0" is refused, and the box is
                        // flipped back to unchecked.
                        if(deptSize.equals("0")){ 
                            Toast.makeText(mContext, "您所选择的部门下无人员和部门!", 1).show();
                            c.setChecked(!c.isChecked());
                        }else{
                            // The stored key is the code without the type 3 'a', and any
                            // 32-character result gets 'a' appended. So a 33-character type 3 code
                            // loses its 'a' and gets it back, ending as the same key, while
                            // 32-character codes of other types are stored in their 'a' form.
                            String dc = null;
                            if(type == 3){ 
                                dc = deptCode.substring(0, deptCode.length()-1);//去掉'a' 
                            }else{
                                dc = deptCode;
                            }
                            if(dc.length() == 32){
                                dc += "a"; 
                            }
                            if(Cache.conUnitSel.get(orgId) != null){ 
                                Cache.conUnitSel.get(orgId).put(dc, new Contact(type,orgId,deptId, dc,deptName,deptSize.equals("x")? "":deptSize));
                                if(type == 3){
                                    Cache.conUnitSel.get(orgId).put(dc, new Contact(type,orgId,deptId, dc,deptName,deptSize.equals("x")? "":deptSize));
                                } 
                            }else{   
                                Map<String, Contact> m = new LinkedHashMap<String, Contact>();
                                m.put(dc, new Contact(type,orgId,deptId, dc,deptName,deptSize.equals("x")? "":deptSize));
                                Cache.conUnitSel.put(orgId,(LinkedHashMap<String, Contact>) m);
                                if(type == 3){
                                    Cache.conUnitSel.get(orgId).put(dc, new Contact(type,orgId,deptId, dc,deptName,deptSize.equals("x")? "":deptSize));
                                }
                            }  
                            // For type 3, the direct children under the code without its 'a' are
                            // also selected. Type "2" children go into the unit map keyed by dept
                            // code, and all others go into the person map keyed by id. When the
                            // org has no person map yet, the fresh single-entry map becomes the
                            // org's map, and later iterations add to it.
                            if(type == 3){
                                List<Map<String, String>> list = mDbHelper.getSonDeptsByParCode(orgId,deptCode.substring(0, deptCode.length()-1));
                                
                                if(list != null){
                                    
                                    for(Map<String, String> map : list){
                                        Map<String, Contact> mapPerson = new LinkedHashMap<String, Contact>();
                                        final String deptCode = map.get("dept_code");
                                        if(map.get("type").equals("2")){
                                            mapPerson.put(deptCode, new Contact(Integer.parseInt(map.get("type")),orgId,map.get("id"), map.get("dept_code"), map.get("name"), map.get("size")));
                                            if(Cache.conUnitSel.get(orgId) != null ){
                                                Cache.conUnitSel.get(orgId).put(deptCode, new Contact(2,orgId,map.get("id"), deptCode, map.get("name"), map.get("size")));
                                            }else{
                                                Cache.conUnitSel.put(orgId, (LinkedHashMap<String, Contact>) mapPerson);
                                            }
                                        }else{
                                            mapPerson.put(map.get("id"), new Contact(Integer.parseInt(map.get("type")),orgId,map.get("id"), map.get("dept_code"), map.get("name"), map.get("size")));
                                            if(Cache.conPersonSel.get(orgId) != null ){
                                                Cache.conPersonSel.get(orgId).put(map.get("id"), new Contact(Integer.parseInt(map.get("type")),orgId,map.get("id"), deptCode, map.get("name"), map.get("size")));
                                            }else{
                                                Cache.conPersonSel.put(orgId, (LinkedHashMap<String, Contact>) mapPerson);
                                            } 
                                        }  
                                    }
                                }
                                // Only this type 3 path rebinds the list after checking; for other
                                // types the list is not refreshed on check.
                                notifyDataSetChanged();
                            }
                        }
                    }else{
                            //主体掌握的部门是否有添加直接的用户
                        addDirectPersonsBySonDeptCode(orgId,deptCode,type);  
                        //同父部门ID的同父代码的人员全部取消
                        delAllByOrgIdAndDeptCode(orgId, deptCode, type); 

                        // The parent test in addDirectPersonsBySonDeptCode runs before
                        // delAllByOrgIdAndDeptCode removes the parent entry from the unit map.
                        // Person entries tied to the department are pruned last.
                        delPersonByOrgIdAndDeptCode(orgId, deptCode, type);
                        notifyDataSetChanged();
                    }
                }
            });
        } 
    }
    /**
     * When a non-type-3 department is unchecked while its parent (code minus three characters,
     * with or without a trailing 'a') is selected, the parent code is passed to
     * mDbHelper.addUsersToCacheByDeptCode. The code must have at least three characters.
     */
    private void addDirectPersonsBySonDeptCode(String orgId, String sonDeptCode,int type) {
        if(type != 3){
            if((Cache.conUnitSel.get(orgId) != null && (Cache.conUnitSel.get(orgId).get(sonDeptCode.substring(0, sonDeptCode.length()-3)) != null )) || 
                    ((Cache.conUnitSel.get(orgId)!= null) &&  ((Cache.conUnitSel.get(orgId).get(sonDeptCode.substring(0, sonDeptCode.length()-3)+"a") != null )))){
                    mDbHelper.addUsersToCacheByDeptCode(orgId, sonDeptCode.substring(0, sonDeptCode.length()-3));
            }
        }
    }
    /**
     * Strips one level (three characters) from a code longer than three, then reports whether any
     * org's selected unit code, ignoring a trailing 'a', equals the result. The break leaves only
     * the inner loop, but once the flag is set it stays true.
     */
    private boolean bIfParentCode(String code) {
        if(code.length() > 3){
            code = code.substring(0, code.length()-3);
        }
        boolean bIfParentCode = false;  
        for(Map.Entry<String, LinkedHashMap<String, Contact>> c1: Cache.conUnitSel.entrySet()){
            for(Map.Entry<String, Contact> cc:c1.getValue().entrySet()){
                String co = cc.getValue().getDeptCode();
                if(co.endsWith("a")){
                    co = co.substring(0,co.length()  - 1);
                }
                if(code.equals(co)){
                    bIfParentCode = true;
                    break;
                }
             }  
        }

        return bIfParentCode;
    } 
    //第几种行布局
    @Override 
    public int getItemViewType(int position) {
        // getItem moves the adapter's cursor to the position, so the type column read here belongs
        // to that row.
        Cursor cursor = (Cursor) getItem(position);
        final int type = Integer.parseInt(cursor.getString(cursor.getColumnIndex("type")));
        
        return type != 1 ? CONTACT_LIST_ITEM_DEPT: CONTACT_LIST_ITEM_PERSON;
    }

    /** 获取行布局种类数 */
    @Override
    public int getViewTypeCount() {
        return 2;
    }
    /**第几种行布局*/
    private View initLayout(Context context,Cursor cursor) { 
        
        Holder holder = new Holder();
        View view_ = null;
        // newView receives the cursor already positioned on the row being created, so its position
        // selects the layout. Only the holder fields for that layout are filled; the others stay
        // null.
        int type = getItemViewType(cursor.getPosition()); 
        if(type == CONTACT_LIST_ITEM_PERSON){
            view_ = View.inflate(context, R.layout.contact_dept_person_sel_item, null);
            holder.personImageView = (LinearLayout) view_.findViewById(io.rong.imkit.R.id.user_photo);
            holder.personNameTextView = (TextView) view_.findViewById(R.id.con_dept_person_sel_name);
            holder.personDeptTextView = (TextView) view_.findViewById(R.id.con_dept_person_sel_dept);
            holder.personPhoneTextView = (TextView) view_.findViewById(R.id.con_dept_person_sel_phone);
            holder.personCheckBox = (CheckBox) view_.findViewById(R.id.con_dept_person_sel_checkbox);
        }else{
            view_ = View.inflate(context, R.layout.contact_dept_sel_item, null); 
            holder.deptTv = (TextView) view_.findViewById(R.id.con_dept_dept_sel_name);
            holder.deptImageView = (ImageView) view_.findViewById(R.id.con_dept_dept_sel_img);
            holder.deptCheckBox = (CheckBox) view_.findViewById(R.id.con_dept_dept_sel_checkbox);
        }
        // The holder is stored as the view's tag so bindView can reach the child views without
        // looking them up again.
        view_.setTag(holder);  
        return  view_; 
    }

    /**
     * 取消部门时去掉该部门及其上下级部门的已选项
     * 
     * @param orgId
     * @param mDeptCode
     * @param type
     */
    public void delAllByOrgIdAndDeptCode(String orgId, String mDeptCode, int type) {
        
        // Removes every selected unit in the org whose key contains the unchecked code, or is
        // contained in it. Type 3 codes first lose their trailing 'a'. A 33-character type 3 code
        // becomes empty, which every key contains, so the org's whole unit selection is cleared.
        final Map<String, Contact> mapUnit = Cache.conUnitSel.get(orgId);
        String unitStr = ""; 
        if(type == 3){
            if(mDeptCode.length() - 1  == 32){
                mDeptCode = "";
            }else{
                mDeptCode = mDeptCode.substring(0, mDeptCode.length()-1);
            }
        }
        if(mapUnit != null){
            //去掉父
            if(mapUnit.get(orgId+"a") != null){
                // The whole-org key is dropped whenever any department is unchecked, so a full-org
                // selection no longer covers the remaining departments.
                mapUnit.remove(orgId+"a");
            }
            for (String key : mapUnit.keySet()) {    
                // For non-type-3 codes, keys are also compared with their trailing 'a' stripped.
                // For example, unchecking "001002" removes "001a" (stripped "001" is contained),
                // "001002" and "001002003", but keeps "005".
                if(key.contains(mDeptCode) ||mDeptCode.contains(key) ||
                         (type != 3 && (key.endsWith("a") ? key.substring(0, key.length()-1).contains(mDeptCode) : key.contains(mDeptCode))) ||
                                 (type != 3 &&(key.endsWith("a")  ? mDeptCode.contains(key.substring(0,key.length()-1)):mDeptCode.contains(key)))   
                        ){                                 
                    // Keys are collected first and removed after the loop, because removing from
                    // the map while iterating its keySet would throw
                    // ConcurrentModificationException.
                    unitStr += key+",";
                }
            } 
        }
        if(!TextUtils.isEmpty(unitStr)){
            String[] s = unitStr.substring(0, unitStr.length()-1).split(",");
            for(String x: s){ 
                mapUnit.remove(x);
            } 
        }
    }
    /**
     * 找出与该部门代码相关的已选人员并删除
     * @param orgId
     * @param mDeptCode
     * @param type
     */
    private void delPersonByOrgIdAndDeptCode(String orgId, String mDeptCode, int type ) { 
        
        // Removes selected persons in the org whose department code contains the unchecked code or
        // is contained in it, with the same type 3 'a' handling as delAllByOrgIdAndDeptCode.
        final Map<String, Contact> mapPerson = Cache.conPersonSel.get(orgId);
        String personStr = "";  
        if(type == 3){
            if(mDeptCode.length() - 1 == 32){
                mDeptCode = "";
            }else{
                mDeptCode = mDeptCode.substring(0, mDeptCode.length()-1);
            }
        }
        if(mapPerson != null){
            //不是父部门的情况下
            if(type != 3){  
                for (String key : mapPerson.keySet()) {  
                    // For other types, persons whose department code equals the unchecked code's
                    // parent (the code minus three characters) are kept, and this substring needs
                    // a code of at least three characters. For example, unchecking "001002"
                    // removes persons in "001002" and "001002004" but keeps those in "001".
                    if(( mDeptCode.contains(mapPerson.get(key).getDeptCode()) && !mDeptCode.substring(0, mDeptCode.length()-3).equals(mapPerson.get(key).getDeptCode()) )||
                       (mapPerson.get(key).getDeptCode().contains(mDeptCode)) && !mDeptCode.substring(0, mDeptCode.length()-3).equals(mapPerson.get(key).getDeptCode())
                        ){
                        personStr += key+",";
                    } 
                } 
            }else{ 
                for (String key : mapPerson.keySet()) {   
                    // Type 3 uses plain containment with no parent exclusion, so an empty code
                    // matches every person.
                    if((mDeptCode.contains(mapPerson.get(key).getDeptCode()))||
                               mapPerson.get(key).getDeptCode().contains(mDeptCode)
                           ){
                            
                        personStr += key+",";
                    }
                } 
            }
        }
        // As in the unit cleanup, ids are removed only after iteration, so the keySet being looped
        // over is never modified.
        if(!TextUtils.isEmpty(personStr)){
            String[] s = (personStr.substring(0, personStr.length()-1)).split(",");
            for(String x: s){ 
                mapPerson.remove(x);
            }  
        }
        
    }  
    
    /**
     * One holder class serves both layouts; initLayout fills only the department fields or only
     * the person fields, depending on the row type.
     */
    public class Holder{ 
        /**部门*/
        public TextView deptTv; 
        public ImageView deptImageView; 
        public CheckBox deptCheckBox; 
        public View view; 
        public ConDept conDept;
        /**人员*/
        public LinearLayout personImageView;
        public TextView personNameTextView; 
        public TextView personDeptTextView; 
        public TextView personPhoneTextView; 
        public CheckBox personCheckBox;
    };
    public class ConDept{  
        public String deptId; 
        public String deptName; 
        public String deptCode; 
        public String userId;
        public String deptSize; 
        public String userImg; 
        public String userName; 
        public String userPhone;
        public String orgId;
        public int type;
        public View view;
    }; 
    
}
