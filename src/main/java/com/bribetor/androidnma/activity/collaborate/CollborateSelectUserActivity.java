/*
 * Lets the user review and tick the handlers for one step of a collaboration flow, keeping each
 * person's tick state in the shared static list Cache.colLs2, where entries are told apart by id
 * plus currentIndex so several steps can share one list. onCreate reads the candidate list from
 * the intent, and initLayout merges it with the cache before handing it to ColUserAdapter. The
 * edit button seeds the contact-picker caches and starts ConDeptSelActivity with request 1002;
 * onActivityResult then drops earlier picks, adds the new ones and rebuilds the adapter. Save, the
 * header back text and the back key all return the adapter's checked users with RESULT_OK and
 * close.
 */
package com.bribetor.androidnma.activity.collaborate;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;

import com.bribetor.androidnma.activity.BaseActivity;
import com.bribetor.androidnma.activity.contact.ConDeptSelActivity;
import com.bribetor.androidnma.adapter.ColUserAdapter;
import com.bribetor.androidnma.domain.Contact;
import com.bribetor.util.Cache;
import com.bribetor.util.Constants;
import com.bribetor.util.StringHelper;
import com.bribetor.zsyl.glb.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.map.ObjectMapper;

/**
 * 协同处理环节处理人
 */
public class CollborateSelectUserActivity extends BaseActivity {
    private Button btnBack;

    private Button btnEdit;

    private Button btnSave;

    private ColUserAdapter adapter;

    /**
     * Candidate users, handled as string maps; besides id and name, this class sets check,
     * currentIndex and isDefault on them, where isDefault "t" marks users passed in by the caller
     * and "f" marks users added from the picker.
     */
    private List userList;

    private String title;

    /**
     * When true the edit button is hidden, so no picker round trip can start from this screen.
     */
    private boolean isBack;// 是否返回办理界面判断

    /**
     * The values "org" and "groupAll" hide the edit button; the value is also passed on to the
     * adapter.
     */
    private String type;

    /**
     * Defaults to "0" when the extra is missing; only "1" lets the picker choose several units.
     */
    private String relationState;
    /**
     * Scopes every Cache.colLs2 lookup and removal in this class to this step's entries.
     */
    private String currentIndex;//标识号

    private ObjectMapper op;

    /**
     * Read from the "serial" extra and forwarded unchanged to the picker under the same key.
     */
    boolean isSelectDept = true;// 是否多选标识 默认多选

    /*
     * 编辑事件监听
     */
    private View.OnClickListener onClickListenerEdit = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
        	// Both selection caches are emptied first so the picker opens holding only this step's
        	// cached people, not leftovers from another step.
        	Cache.conUnitSel.clear();
        	Cache.conPersonSel.clear();
            // 跳转处理部门选择界面
            intent = new Intent(CollborateSelectUserActivity.this, ConDeptSelActivity.class);
            intent.putExtra("serial", isSelectDept);
            intent.putExtra("title", "选择下一环节办理人");
         // 缓存消息处理人到选择界面
            if (Cache.colLs2 != null && Cache.colLs2.size() > 0) {
                for (int i = 0; i < Cache.colLs2.size(); i++) {
                	// Only cache entries of this step are fed to addUserToCacheByUserId; an entry
                	// for the same id under another currentIndex is ignored.
                	if(Cache.colLs2.get(i).get("currentIndex").equals(currentIndex)){
                		addUserToCacheByUserId(Cache.colLs2.get(i).get("id"));
                	}
                }
            }
            if(relationState.equals("1")){
            	intent.putExtra("bIfChooseMutiUnit", true);
            }
            // The request code 1002 must match the check in onActivityResult, or the picker's
            // result is dropped.
            startActivityForResult(intent, 1002);
        }
    };

    private View.OnClickListener onClickListenerSave = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            intent = new Intent();
            // The result of getCheckUser is cast to ArrayList because putParcelableArrayListExtra
            // takes only that type.
            intent.putParcelableArrayListExtra("selList", (ArrayList) adapter.getCheckUser());
            // -1 is the value of Activity.RESULT_OK, so the caller treats leaving this screen as a
            // success.
            setResult(-1, intent);
            finish();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 去头部本标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.app_doc_select_user);
        activity = this;
        Intent i = getIntent();
        title = i.getStringExtra("title");
        isBack = i.getBooleanExtra("isBack", false);
        userList = i.getParcelableArrayListExtra("userList");
        type = getIntent().getStringExtra("type");
        // A missing extra becomes "0", so the equals call on relationState in the edit listener
        // never runs on null.
        relationState = getIntent().getStringExtra("relationState")==null?"0":getIntent().getStringExtra("relationState");
        currentIndex = getIntent().getStringExtra("currentIndex");
        isSelectDept = getIntent().getBooleanExtra("serial", true);
        // Without a list the screen closes before initLayout, so the rest of the class can rely on
        // userList being set.
        if (userList == null) {
            // 弹出信息
            showToast(activity, "参数传递错误!", Constants.TOAST_TYPE.ALERT, 0);
            finish();
            return;
        }
        op = new ObjectMapper();
        initLayout();
    }

    /*
     * 初始化布局
     */
    private void initLayout() {
        initCommonTopOptBar(new String[] {
            title
        }, "", false, true);
        listView = (ListView) findViewById(R.id.doc_list);

        btnSave = (Button) findViewById(R.id.btn_save);

        commonTopOptRightBtn.setOnClickListener(onClickListenerEdit);
        btnSave.setOnClickListener(onClickListenerSave);
        // The header back text saves too, so every way out of the screen returns the current
        // picks.
        commonTopOptBackTv.setOnClickListener(onClickListenerSave);
        /*
         * 需要处理点击的人员
         */
        if (userList.size() > 0 && StringHelper.isNotBlank(currentIndex)) {
            for (int i = 0; i < userList.size(); i++) {
            	Map<String, String> map = (Map<String, String>) userList.get(i);
            	if (Cache.colLs2 != null && Cache.colLs2.size() > 0) {
            		 int pos = 0;
            		 if(map.containsKey("id")){
            			  pos = constantsMap(map.get("id"), Cache.colLs2, "id",currentIndex);	 
            		 }
                        if (pos != -1) {
                        	//已经有此人缓存
                        	Map<String, String> cacheMap = Cache.colLs2.get(pos);
                        	String selected = cacheMap.get("check");
                        	String currPos  = cacheMap.get("currentIndex");
                        	String isDefault = cacheMap.get("isDefault");
                        	cacheMap.put("check", selected);
                        	cacheMap.put("currentIndex", currPos);
                        	map.put("check", selected);
                        	map.put("currentIndex", currPos);
                        	map.put("isDefault", isDefault);
                        }else{
                        	//没有此人缓存
                        	Map<String, String> map1 = (Map<String, String>) userList.get(i);
                            map1.put("check", "f");
                            map1.put("currentIndex",currentIndex);
                            // isDefault "t" marks a caller-supplied user, which the result handler
                            // never removes.
                            map1.put("isDefault", "t");
                            Cache.colLs2.add(map1);
                        }
                    } else {
                    	Map<String, String> map1 = (Map<String, String>) userList.get(i);
                        map1.put("check", "f");
                        map1.put("isDefault", "t");
                        map1.put("currentIndex",currentIndex);
                        Cache.colLs2.add(map1);
                    }
            }
        }

        // 如果以前在处理列表里 则直接使用列表里的选择状态
        adapter = new ColUserAdapter(this, userList, isBack, type);
        listView.setAdapter(adapter);
        // A type of "org" or "groupAll", or isBack, sets the edit button to GONE (8), so the
        // picker cannot be opened.
        if (!TextUtils.isEmpty(type) && type.equals("org")) {
            commonTopOptRightBtn.setVisibility(8);
        } else if (!TextUtils.isEmpty(type) && type.equals("groupAll")) {
            commonTopOptRightBtn.setVisibility(8);
        }
        if (isBack) {
            commonTopOptRightBtn.setVisibility(8);
        }
    }

    /**
     * 遍历查看实体中某个字段是否已经有了相同的值
     * 
     * @param compareField 被比较的字段
     * @param list 被比较的list
     * @param field 需要寻找的字段
     * @param currentIndex 标识号
     * @return 找到的下标，没有则返回-1
     */
    public int constantsMap(String compareField, List<Map<String, String>> list, String field,String currentIndex) {
        // Returns the first index whose field equals compareField and whose currentIndex matches;
        // for example, with entries {id a, currentIndex 1} and {id a, currentIndex 2}, asking for
        // a under "2" gives 1. compareField must be non-null and each entry checked must carry a
        // currentIndex, or equals throws.
        for (int j = 0; j < list.size(); j++) {
            if (compareField.equals(list.get(j).get(field)) && list.get(j).get("currentIndex").equals(currentIndex))
                return j;
        }
        return -1;
    }

    @Override
    public void onBackPressed() {
        // Routes the back key through the save listener, so back returns the checked users with
        // RESULT_OK instead of cancelling.
        btnSave.performClick();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picks arrive through the static caches filled by the picker; the data intent is not
        // read.
        if (resultCode == Activity.RESULT_OK && requestCode == 1002) {
        	if (!Cache.conUnitSel.isEmpty()) {
                for (Map.Entry<String, LinkedHashMap<String, Contact>> c : Cache.conUnitSel.entrySet()) {
                    String orgId = c.getKey();
                    for (Map.Entry<String, Contact> cc : c.getValue().entrySet()) {
                        String deptId = cc.getValue().getDeptCode();
                        // 根据部门id查询下面的人的信息
                        getUserIdAndNameByDeptId(orgId, deptId);
                    }
                }
            }
        	// Person picks replace earlier ones: entries with isDefault "f", added by a previous
        	// pass, are removed from userList so only the caller-supplied users remain before the
        	// new picks are added.
        	if(!Cache.conPersonSel.isEmpty()){
        		Map map;
        		Iterator<Map> iterator = userList.iterator();
        		while (iterator.hasNext()) {
        			map = (HashMap<String, String>) iterator.next();
        			if(map.get("isDefault").equals("f")){
        				iterator.remove();
        			}
        		}
        		// The shared cache is pruned by the same rule, for this currentIndex only, so it stays
        		// in step with userList; otherwise stale picks for this currentIndex would still be
        		// found by constantsMap below.
        		Iterator<Map<String, String>> iteratorCache = Cache.colLs2.iterator();
        		while (iteratorCache.hasNext()) {
        			map = (HashMap<String, String>) iteratorCache.next();
        			if(map.get("isDefault").equals("f") && currentIndex != null && currentIndex.equals(map.get("currentIndex"))){
        				iteratorCache.remove();
        			}
        		}
        		
        		boolean isEqual = false;
                 // 获取conPersonSel集合
                 for (Map.Entry<String, LinkedHashMap<String, Contact>> c : Cache.conPersonSel.entrySet()) {
                     String orgId = c.getKey();
                     for (Map.Entry<String, Contact> cc : c.getValue().entrySet()) {
                     	 String key;
                          String value;
                          // Contacts from the home org (Cache.ORG_ID) use their deptId as id;
                          // others get an ACCOUNTUSER_ prefix and the org name in brackets, so
                          // deptId u7 from another org gives id ACCOUNTUSER_u7 and a name starting
                          // with 【org name】.
                          if(orgId.equals(Cache.ORG_ID)){
                         key = cc.getValue().getDeptId();
                         value = cc.getValue().getDeptName();
                          }else{
                         key = "ACCOUNTUSER_"+cc.getValue().getDeptId();
                         value = "【"+getOrgNameByDeptId(orgId)+"】"+cc.getValue().getDeptName();
                          }
                          Map<String, String> user = new HashMap<String, String>();
                          if(isBack){
                          	user.put("id", key);
                          	user.put("name", value);
                          }else{
                          	user.put("id", key);
                          	user.put("name", value);
                          }
                          
                          copyMapData(Cache.conPersonSel, Cache.mPersonSel,false);

                     	// judgeHasUser matches only entries with isDefault "t"; since the "f"
                     	// entries were just removed, this keeps a picked person who is already in
                     	// the caller's list from appearing twice.
                     	if(!judgeHasUser(userList, user.get("id").toString())){
                     		userList.add(user);
                     	}
                     	 // 添加到消息处理界面的人
                          if (userList != null && userList.size() > 0 && user.size() > 0) {
                          		Object[] objs = userList.toArray();
                                  for (int i = 0; i < objs.length; i++) {
                                   Map<String, String> map2 = (Map<String, String>) objs[i];
                                      if (map2.get("id").equals(user.get("id"))) {// 存在
                                    	  isEqual = true;
                                      } 
                                  }
                                  if(!isEqual){userList.add(user);};
                          }
                     }
                 }
        		//用于将选中状态传递给列表
        		
                if (userList.size() > 0 && StringHelper.isNotBlank(currentIndex)) {
                	 for (int i = 0; i < userList.size(); i++) {
                		 Map<String, String> map1 = (Map<String, String>) userList.get(i);
                		 if (Cache.colLs2 != null && Cache.colLs2.size() > 0) {
                			 int pos = 0;
                			 if(map1.containsKey("id")){
                				 pos = constantsMap(map1.get("id"), Cache.colLs2, "id",currentIndex);	 
                			 }
                           if (pos != -1) {
                           	//已经有此人缓存
                           	Map<String, String> cacheMap = Cache.colLs2.get(pos);
                           	String selected = cacheMap.get("check");
                           	String currPos  = cacheMap.get("currentIndex");
                           	String isDefault = cacheMap.get("isDefault");
                           	cacheMap.put("check", selected);
                           	cacheMap.put("currentIndex", currPos);
                           	cacheMap.put("isDefault", isDefault);
                           	map1.put("isDefault", isDefault);
                           	map1.put("check", selected);
                           	map1.put("currentIndex", currPos);
                           }else{
                           	//没有此人缓存
                           	Map<String, String> map2 = (Map<String, String>) userList.get(i);
                               map2.put("check", "f");
                               map2.put("isDefault", "f");
                               map2.put("currentIndex",currentIndex);
                               Cache.colLs2.add(map2);
                           }
                       } else {
                       	Map<String, String> map2 = (Map<String, String>) userList.get(i);
                           map2.put("check", "f");
                           map2.put("isDefault", "f");
                           map2.put("currentIndex",currentIndex);
                           Cache.colLs2.add(map2);
                       }
                	 }
                }
                // 更新UI
                adapter = new ColUserAdapter(this, userList, isBack, type);
                listView.setAdapter(adapter);
        	}else{
        		// With no person picks, only the previous picks are cleared from userList and from
        		// this step's cache entries, leaving just the caller's users.
        		Map map;
        		Iterator<Map> iterator = userList.iterator();
        		while (iterator.hasNext()) {
        			map = (HashMap<String, String>) iterator.next();
        			if(map.get("isDefault").equals("f")){
        				iterator.remove();
        			}
        		}
        		Iterator<Map<String, String>> iteratorCache = Cache.colLs2.iterator();
        		while (iteratorCache.hasNext()) {
        			map = (HashMap<String, String>) iteratorCache.next();
        			if(map.get("isDefault").equals("f") && currentIndex != null && currentIndex.equals(map.get("currentIndex"))){
        				iteratorCache.remove();
        			}
        		}
        		// 更新UI
        		adapter = new ColUserAdapter(this, userList, isBack, type);
        		listView.setAdapter(adapter);
        	}
        }
    }
    
    /**
     * 遍历整个list，看是否已经存在了该用户，且isDefault为t
     * 
     * @param list
     * @param id
     * @return
     */
    public boolean judgeHasUser(List<Map<String, String>> list,String id){
    	Map map;
    	// Returns true only when an entry has this id and isDefault "t"; every entry checked needs
    	// both keys, or equals throws.
    	for (int i = 0; i < list.size(); i++) {
    		map = (HashMap<String, String>) list.get(i);
    		if(map.get("id").equals(id)&&map.get("isDefault").equals("t")){
    			return true;
    		}
    	}
		return false;
    }
    
}
