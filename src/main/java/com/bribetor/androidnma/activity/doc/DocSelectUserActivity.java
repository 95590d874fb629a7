/*
 * Shows the candidate users passed in the intent as a checkable list and returns the checked ones
 * to the caller. Each entry is a string map that is kept in step with the shared Cache.ls2 list,
 * where entries are matched by USER_ID (or ORG_ID) together with their currentIndex tag. The
 * top-right control opens ConDeptSelActivity with request code 1002, and onActivityResult merges
 * the people picked there into the list before rebuilding the adapter. Save, the back key and both
 * back handlers all end in the save listener, which returns the adapter's checked users as
 * "selList".
 */
package com.bribetor.androidnma.activity.doc;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;

import com.bribetor.androidnma.activity.BaseActivity;
import com.bribetor.androidnma.activity.contact.ConDeptSelActivity;
import com.bribetor.androidnma.adapter.DocUserAdapter;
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
import java.util.Map.Entry;

import org.codehaus.jackson.map.ObjectMapper;

/** 选人 */
public class DocSelectUserActivity extends BaseActivity {
	/**
	 * Entries are Map<String, String>; many of these same map objects are also added to Cache.ls2,
	 * so a change made through either list shows in both.
	 */
	private List mUserList;
	private DocUserAdapter mAdapter;
	private ObjectMapper mOp;
	private Button mBtnEdit;
	private Button mBtnSave;
	private Button mBtnBack;
	private String mTitle;
	/**
	 * Tag stored on every cache entry so that entries from different steps in Cache.ls2 can be
	 * told apart.
	 */
	private String mCurrentIndex;
	/**
	 * When true and the cache is empty, incoming entries use "id"/"name" keys, which are renamed
	 * to USER_ID/USER_NAME.
	 */
	private boolean mIsBack;
    private String mType;
    /**
     * Read from the "serial" extra (default true) and forwarded unchanged to ConDeptSelActivity.
     */
    boolean isSelectDept = true;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 隐藏标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.app_doc_select_user);
		activity=this;
		mTitle = getIntent().getStringExtra("title");
		mIsBack = getIntent().getBooleanExtra("isBack", false);
		mUserList = getIntent().getParcelableArrayListExtra("userList");
		mCurrentIndex = getIntent().getStringExtra("currentIndex");
		isSelectDept =  getIntent().getBooleanExtra("serial",true);
		mType = getIntent().getStringExtra("type");
		// Without a title the activity finishes and initLayout is never called, so every other
		// field stays unset.
		if(mTitle==null){
			this.showToast(activity, "参数传递错误!", Constants.TOAST_TYPE.ALERT,0);
			this.finish();
		}else{
			mOp = new ObjectMapper();
			this.initLayout();
		}
	}

	private void initLayout() {
		this.initCommonTopOptBar(new String[]{mTitle},"选人",true,false);
		
		// Before opening the picker, addUserToCacheByUserId is called for each cached entry tagged
		// with this currentIndex; the result comes back to onActivityResult under code 1002.
		commonTopOptRightTv.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				intent=new Intent(DocSelectUserActivity.this,ConDeptSelActivity.class);
				intent.putExtra("serial",isSelectDept);
				intent.putExtra("title", "选择下一环节办理人");
				if(Cache.ls2!=null&&Cache.ls2.size()>0){
					for(int i=0;i<Cache.ls2.size();i++){
						if(Cache.ls2.get(i).get("currentIndex").equals(mCurrentIndex)){
							addUserToCacheByUserId(Cache.ls2.get(i).get("USER_ID"));
						}	
					}
				}
				startActivityForResult(intent, 1002);
			}
		});
		
		commonTopOptBackTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Clears every cached entry, including those of other currentIndex tags, and then
				// still returns the checked users through the save listener.
				Cache.ls2.clear();
				mBtnSave.performClick();
			}
		});

		this.listView = (ListView) findViewById(R.id.doc_list);
		this.mBtnSave = (Button) findViewById(R.id.btn_save);
		mBtnSave.setOnClickListener(onClickListenerSave);
		
		
		// Syncing runs only when currentIndex is non-blank. An entry already in the cache under
		// the same id and tag takes its check, default and currentIndex values from the cache. Any
		// other entry is marked unchecked with default "t" (an original entry) and is added to the
		// cache.
		if(mUserList.size()>0&&StringHelper.isNotBlank(mCurrentIndex)){
			for(int i=0;i<mUserList.size();i++){
				Map<String, String> map = (Map<String, String>)mUserList.get(i);
				int pos;
				if(Cache.ls2!=null&&Cache.ls2.size()>0){
					// Keys are renamed here whenever the cache is non-empty, but in the
					// empty-cache branch only when mIsBack is true.
					if(map.containsKey("id")){
						map.put("USER_ID", map.get("id"));
						map.remove("id");
						map.put("USER_NAME", map.get("name"));
						map.remove("name");
					}
					if(map.containsKey("USER_ID"))
						pos = this.contansMap(map.get("USER_ID"), Cache.ls2, "USER_ID",mCurrentIndex);
					else
					    pos = this.contansMap(map.get("ORG_ID"), Cache.ls2, "ORG_ID",mCurrentIndex);
					if(pos!=-1){
						Map<String, String> cacheMap=Cache.ls2.get(pos);
						String selected = cacheMap.get("check");
						String currentPos = cacheMap.get("currentIndex");
						String isDefault = cacheMap.get("default");
						cacheMap.put("check", selected);
						cacheMap.put("currentIndex",currentPos);
						map.put("check", selected);
						map.put("currentIndex", currentPos);
						map.put("default", isDefault);
					}else{
						Map<String, String> map1= (Map<String, String>)mUserList.get(i);
						map1.put("check", "f");
						map1.put("default", "t");
						map1.put("currentIndex", mCurrentIndex);
						Cache.ls2.add(map1);
					}
				}else{
					Map<String, String> map1= (Map<String, String>)mUserList.get(i);
					if(mIsBack){
						map1.put("USER_ID", map1.get("id"));
						map1.remove("id");
						map1.put("USER_NAME", map1.get("name"));
						map1.remove("name");
					}
					map1.put("check", "f");
					map1.put("default", "t");
					map1.put("currentIndex", mCurrentIndex);
					Cache.ls2.add(map1);
				}
			}
		}

		// The adapter is built only after syncing, so it sees the check/default flags set above.
		this.mAdapter = new DocUserAdapter(this, mUserList,mIsBack,mType);
		this.listView.setAdapter(mAdapter);
		
		//过滤选择人员的权限
		if(!TextUtils.isEmpty(mType)&&mType.equals("org")){
			commonTopOptRightTv.setVisibility(View.INVISIBLE);
		}else if(!TextUtils.isEmpty(mType)&&mType.equals("groupAll")){
			commonTopOptRightTv.setVisibility(View.INVISIBLE);
		}
		
	}
	
	
	/**
	 * Linear scan that returns the first index whose Field value equals compareField and whose
	 * currentIndex matches, or -1. For example, with entries [{USER_ID:a, currentIndex:1},
	 * {USER_ID:a, currentIndex:2}], looking up a with tag 2 gives 1. compareField must be non-null
	 * because equals is called on it, and every entry must have a currentIndex.
	 */
	public int contansMap(String compareField, List<Map<String, String>> list,String Field,String currentIndex){
		int j=-1;
		for(int i=0;i<list.size();i++){
			if(compareField.equals(list.get(i).get(Field))&&list.get(i).get("currentIndex").equals(currentIndex)){
				j=i;
				break;
			}
			
		}
		return j;
	}

	 /**
	  * Same flow as the top-right handler, but without the serial extra.
	  */
	 private View.OnClickListener onClickListenerEdit=new View.OnClickListener() {
		
			public void onClick(View v) {
				intent=new Intent(DocSelectUserActivity.this,ConDeptSelActivity.class);
				intent.putExtra("title", "选择下一环节办理人");
				if(Cache.ls2!=null&&Cache.ls2.size()>0){
					for(int i=0;i<Cache.ls2.size();i++){
						if(Cache.ls2.get(i).get("currentIndex").equals(mCurrentIndex)){
							addUserToCacheByUserId(Cache.ls2.get(i).get("USER_ID"));
						}	
					}
				}
				
				startActivityForResult(intent, 1002);
	
			}

	};

	private View.OnClickListener onClickListenerSave = new View.OnClickListener() {

		public void onClick(View v) {

			intent = new Intent();
			// The result holds only the entries the adapter reports as checked, under the key
			// "selList".
			intent.putParcelableArrayListExtra("selList",(ArrayList)mAdapter.getCheckUser());
			setResult(RESULT_OK, intent);
			 finish();

		}

	};

	private View.OnClickListener onClickListenerBack = new View.OnClickListener() {

		public void onClick(View v) {
			Cache.ls2.clear();
			mBtnSave.performClick();
		}

	};
	
	
	 //处理返回键
	 public void onBackPressed() {
		 // The back key saves instead of cancelling, so the caller always receives RESULT_OK with
		 // the current selection.
		 mBtnSave.performClick();
	 }
	 
	 protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			// Only a successful return from the picker launched with code 1002 is handled.
			if (resultCode == RESULT_OK && requestCode == 1002) {// 选择人员
				if(!Cache.conUnitSel.isEmpty()){
					for (Entry<String, LinkedHashMap<String, Contact>> c : Cache.conUnitSel.entrySet()) {
						String orgId = c.getKey();
						for (Entry<String, Contact> cc : c.getValue().entrySet()) {
							getUserIdAndNameByDeptId(orgId, cc.getValue().getDeptCode());
						}
					}
				}
				// When people were picked, earlier additions (default "f") are first removed from
				// both lists so that the new picks replace them. Original entries (default "t")
				// are kept. Every entry must carry a "default" value, which the syncing steps set.
				if(!Cache.conPersonSel.isEmpty()){
					
					// 移除非默认的人员
					for(Iterator<Map> it=mUserList.iterator();it.hasNext();) {
	                    HashMap hm=(HashMap)it.next();
	                    if (hm.get("default").equals("f"))
	                        it.remove();
	                }
					for(Iterator<Map<String,String>> it=Cache.ls2.iterator();it.hasNext();) {
	                    HashMap hm=(HashMap)it.next();
	                    if (hm.get("default").equals("f"))
	                        it.remove();
	                }
					boolean isEqu=false;
					for (Entry<String, LinkedHashMap<String, Contact>> c : Cache.conPersonSel.entrySet()) {
						String orgId = c.getKey();
						for (Entry<String, Contact> cc : c.getValue().entrySet()) {
							String id="";
							String name="";
							// People from the user's own organization keep their plain id and
							// name. Others get a prefixed id and an organization-tagged name: for
							// example, deptId 42 and name "Li" from another organization become
							// "ACCOUNTUSER_42" and "【<org name>】Li".
							if(orgId.equals(Cache.ORG_ID)){ //选择的本单位的人员
								id = cc.getValue().getDeptId();
								name = cc.getValue().getDeptName();
							}
							else{ //选择的外单位或集团公司的人员
								id = "ACCOUNTUSER_"+cc.getValue().getDeptId();
								name = "【"+getOrgNameByDeptId(orgId)+"】"+cc.getValue().getDeptName();
							}
							HashMap<String, String> user = new HashMap<String,String>();
							user.put("USER_ID",id);
							user.put("USER_NAME",name);
							copyMapData(Cache.conPersonSel,Cache.mPersonSel, false);
							// A user is added only if no original entry with the same id exists.
							if(!judgeHasUser(mUserList, user.get("USER_ID").toString()))
								mUserList.add(user);
							
							
							if(mUserList!=null&&mUserList.size()>0&&user.size()>0){
								
								Object[] dataSet = mUserList.toArray();
								for(int i=0;i<dataSet.length;i++){
									HashMap<String, String> listmap = (HashMap<String, String>)dataSet[i];
									if(listmap.get("USER_ID").equals(user.get("USER_ID"))){
										isEqu = true;
									}
								}
								if(!isEqu){
									mUserList.add(user);
								}
								
							}
						}
					}
					
					// Second sync pass. New entries get default "f", which marks them as added on
					// this screen, so the next pick round removes them. Cached entries also copy
					// their default flag back here.
					if(mUserList.size()>0&&StringHelper.isNotBlank(mCurrentIndex)){
						for(int i=0;i<mUserList.size();i++){
							Map<String, String> map = (Map<String, String>)mUserList.get(i);
							int pos;
							if(Cache.ls2!=null&&Cache.ls2.size()>0){
								if(map.containsKey("USER_ID"))
									pos = this.contansMap(map.get("USER_ID"), Cache.ls2, "USER_ID",mCurrentIndex);
								else
								    pos = this.contansMap(map.get("ORG_ID"), Cache.ls2, "ORG_ID",mCurrentIndex);
								if(pos!=-1){
									Map<String, String> cacheMap=Cache.ls2.get(pos);
									String selected = cacheMap.get("check");
									String isDefault = cacheMap.get("default");
									String currentPos = cacheMap.get("currentIndex");
									cacheMap.put("check", selected);
									cacheMap.put("currentIndex", currentPos);
									cacheMap.put("default", isDefault);
									map.put("default",isDefault);
									map.put("check", selected);
									map.put("currentIndex", currentPos);
								}else{
									Map<String, String> map1= (Map<String, String>)mUserList.get(i);
									map1.put("check", "f");
									map1.put("default", "f");
									map1.put("currentIndex", mCurrentIndex);
									Cache.ls2.add(map1);
								}
							}else{
								Map<String, String> map1= (Map<String, String>)mUserList.get(i);
								map1.put("check", "f");
								map1.put("default", "f");
								map1.put("currentIndex", mCurrentIndex);
								Cache.ls2.add(map1);
							}
						}
					}
					// A new adapter is set so that the list shows the merged entries.
					mAdapter = new DocUserAdapter(DocSelectUserActivity.this, mUserList,mIsBack,mType);
					listView.setAdapter(mAdapter);
					
				}else{ //正常 
					// 移除非默认的人员
					for(Iterator<Map> it=mUserList.iterator();it.hasNext();) {
	                    HashMap hm=(HashMap)it.next();
	                    if (hm.get("default").equals("f"))
	                        it.remove();
	                }
					for(Iterator<Map<String,String>> it=Cache.ls2.iterator();it.hasNext();) {
	                    HashMap hm=(HashMap)it.next();
	                    if (hm.get("default").equals("f"))
	                        it.remove();
	                }
					
					mAdapter = new DocUserAdapter(DocSelectUserActivity.this, mUserList,mIsBack,mType);
					listView.setAdapter(mAdapter);
				}
			}

		
			
		}
	/**
	 * Returns true only for an entry that has the id and default "t". An added entry (default "f")
	 * with the same id does not count, so for example {USER_ID:a, default:f} searched with a gives
	 * false.
	 */
	public boolean judgeHasUser(List<Map<String, String>> list,String id){
		boolean ishave=false;
		for(int i=0;i<list.size();i++){
			HashMap<String, String> listmap = (HashMap<String, String>)list.get(i);
			if(listmap.get("USER_ID").equals(id)&&listmap.get("default").equals("t")){
				ishave = true;
				break;
			}					
		}
		return ishave;
	}

}
