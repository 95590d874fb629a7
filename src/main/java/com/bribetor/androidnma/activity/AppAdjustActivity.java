/*
 * Lets the user choose which app modules appear in their own menu and rename them, from two JSON
 * lists kept in the "MENU_SETTING" preferences under keys suffixed with Cache.SID. onCreate calls
 * initData before init because addView builds one row per permitted allList entry and reads myStr
 * to set each checkbox. Checkbox clicks edit myList directly. The top-right button switches the
 * rows between labels and editors, and leaving edit mode makes changeUI validate the names and
 * post the changed ones. When the server accepts them, both lists are updated and saveMenu writes
 * them back. The back key also saves and finishes, unless names were edited and not sent.
 */
package com.bribetor.androidnma.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bribetor.androidnma.client.SysClient;
import com.bribetor.components.AsyncHttpclient;
import com.bribetor.components.CustomProgressDialog;
import com.bribetor.util.Cache;
import com.bribetor.util.ConfigurationHelper;
import com.bribetor.util.Constants;
import com.bribetor.util.LogUtils;
import com.bribetor.util.RegexlUtils;
import com.bribetor.util.SharedPreferenceHelper;
import com.bribetor.util.StringHelper;
import com.bribetor.zsyl.glb.R;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

public class AppAdjustActivity extends BaseActivity{

	
    private ObjectMapper mapper = new ObjectMapper();
   
    /**
     * Read once in initData and reused by saveMenu, which overwrites the SID-keyed entries in this
     * same map.
     */
    private Map menu;
    
    private LayoutInflater mInflater;
    
    private LinearLayout mAppAdjustLL;
    
    /**
     * Entries the user has checked, each a map with "type", "name" and "unit"; checkbox clicks add
     * to it and remove from it.
     */
    private List<Map<String, String>> myList = new ArrayList<Map<String, String>>() ;
    /**
     * Every module in stored order; rows are built from it and renamed entries are updated in
     * place.
     */
    private List<Map<String, String>> allList = new ArrayList<Map<String, String>>() ;
    
    /**
     * Raw JSON of the user's list; it is only used to set each checkbox's first state.
     */
    private String myStr;
    private String allStr;
    
    /**
     * Comma-joined names of every row shown, for example "Mail,Notice,".
     */
    private String orignalMenuName = "";
    /**
     * True while rows show editors; the button flips it, and changeUI sets it back to true when a
     * name fails validation.
     */
    private boolean isEdit = false;
    
    /**
     * Comma-terminated lists of the changed rows, for example types "1000,1300," and names
     * "Post,Meet,"; the success callback splits them later, so they must stay set until it runs.
     */
    private String types;
    private String names;
    
    /**
     * Set by the row text watchers and cleared when a rename request finishes or the user confirms
     * leaving; back() asks for confirmation only when this and isEdit are both true.
     */
    private boolean isNameUpdated = false;
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_adjust);
		activity = this;
		
		// If reading fails, initData calls finish(), but init still runs and builds rows from
		// whatever allList then holds.
		initData();
		
		init();
	}
    
    
    private void init(){
    	
    	initCommonTopBar("应用设置");
        commonTopOptTV2.setVisibility(View.VISIBLE);
        commonTopOptTV2.setText("编辑");
        // Entering edit mode only swaps views; leaving passes GONE, which makes changeUI validate
        // and send instead of swapping views.
        commonTopOptTV2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	
                // isEdit is flipped before changeUI runs, because changeUI reads it to decide
                // whether to send a request.
                if (isEdit) {
	                isEdit = false;
	                commonTopOptTV2.setText("编辑");
	                
                    changeUI(View.VISIBLE,View.GONE);

                } else {
            	    
                	isEdit = true;
                    commonTopOptTV2.setText("完成");
                    
                    changeUI(View.GONE,View.VISIBLE);
                }
            }
        });
        
        commonTopBackTV.setOnClickListener(new View.OnClickListener(){
            
            public void onClick(View arg0) {
            	
            	back();
            }});
        commonTopOptTV.setVisibility(View.GONE);
    	
    	mAppAdjustLL = (LinearLayout)findViewById(R.id.app_adjust_linerLayout);
    	// changeUI walks the children by index and treats each one as an app_adjust_item row, so
    	// the layout must hold only these rows.
    	mAppAdjustLL.removeAllViews();
    	mInflater = LayoutInflater.from(this);
    	addView();
    	
    }
    
    /**
     * Skipped entries get no row, so they can be neither checked nor renamed here.
     */
    private void addView(){

    	// 应用自定义配置
  		String platform = ConfigurationHelper.getPropertyByStr("platform.code");
  		
 		for(int i=0;i<allList.size();i++){
    		
    		// Every allList entry must carry a "type"; a missing one throws at the equals calls
    		// below.
    		String type = allList.get(i).get("type");
    		
    		// 无该模块权限时不显示
    		if(type.equals("2000") && Cache.RIGHTS==null){
    		} else if(type.equals("2000") && Cache.RIGHTS!=null && (Cache.RIGHTS==null || !Cache.RIGHTS.contains("2000"))){
    		} else if(platform!=null && platform.equals("SDYC")
    				&& (type.equals("1600") || type.equals("1501") || type.equals("1502") || type.equals("1503"))){
    		} else {
    			
    			final String name = allList.get(i).get("name");
            	String unit = allList.get(i).get("unit");
            	// Every shown name is added with a trailing comma.
            	orignalMenuName += name+",";
    			
    			View view = mInflater.inflate(R.layout.app_adjust_item, null);
    			ImageView mImageView = (ImageView)view.findViewById(R.id.app_adjust_img);
    			TextView mTextView = (TextView) view.findViewById(R.id.app_adjust_text);
    			final EditText mEditText = (EditText) view.findViewById(R.id.app_adjust_text_et);
    			final CheckBox mCheckBox = (CheckBox) view.findViewById(R.id.app_adjust_cb);
    			
    			mTextView.setText(name);
    			// changeUI reads this tag back to report the type of a renamed row.
    			mTextView.setTag(type);
    			
    			mEditText.setText(name);
    			mEditText.addTextChangedListener(new TextWatcher() {
    				
    				@Override
    				public void onTextChanged(CharSequence s, int start, int before, int count) {
    				}
    				
    				@Override
    				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    				}
    				
    				@Override
    				public void afterTextChanged(Editable s) {
    					if(!s.equals(name)) isNameUpdated = true;
    				}
    			});
    			
    			addIcon(mImageView,type);
    			
    			// Packs the row's data for the click handler, for example type "1100", name
    			// "Notice", unit "u" gives "1100;Notice;u", which split(";") turns back into three
    			// parts; a null unit becomes the text "null".
    			mCheckBox.setTag(type+";"+name+";"+unit);
                mCheckBox.setOnClickListener(new View.OnClickListener() {
                	
            		public void onClick(View view) {
            			String tag = view.getTag().toString();
            			// The click arrives after the box has toggled, so unchecked means it was
            			// just cleared: the first myList entry with this type is removed; checked
            			// means a new entry is appended.
            			if (!mCheckBox.isChecked()) {
            				
            				boolean isExist = false;
            				// i is declared outside the loop so that after break it indexes the
            				// match; isExist keeps remove(i) from running with i equal to the
            				// size.
            				int i=0;
            				for (i=0; i<myList.size(); i++) {
            					if (myList.get(i).get("type").equals(type)) {
            						isExist = true;
            						break;
            					}
            				}
            				if (isExist) {
            					myList.remove(i);
            				}
                        } else {
                    		Map<String, String> map = new HashMap<String, String>();
                    		map.put("type", tag.split(";")[0]);
                    		map.put("name", tag.split(";")[1]);
                    		map.put("unit", tag.split(";")[2]);
                    		myList.add(map);
                        }
            		}
            	});
                
                // With a blank myStr the checkbox keeps its layout default; otherwise it is
                // checked when the type text occurs anywhere in the JSON. setChecked does not fire
                // the OnClickListener, so myList is not changed here.
                if(StringHelper.isNotBlank(myStr)){
	                
                	if(myStr.indexOf(type)<0){
	                	mCheckBox.setChecked(false);
	                }else{
	                	mCheckBox.setChecked(true);
	                }
                }
                
                mAppAdjustLL.addView(view);
    		}
    	}
    }
    
    /**
     * Entering edit (editVisibility VISIBLE) swaps each row's views and focuses the first editor.
     * Leaving (GONE) only checks the names and collects the changed ones. It then restores edit
     * mode on a bad name, posts the renames, or just hides the editors.
     */
    private void changeUI(int textVisibility, int editVisibility){
    	
    	boolean isUpdate = false;
    	boolean isCorrect = true;
        EditText et = null;
        
        types = "";
        names = "";
    	
    	// The loop stops at the first bad name, so types and names then hold only the rows before
    	// it.
    	for(int i=0;i<mAppAdjustLL.getChildCount();i++){
    		
    		View view = mAppAdjustLL.getChildAt(i);
    		
    		TextView mTextView = (TextView) view.findViewById(R.id.app_adjust_text);
			EditText mEditText = (EditText) view.findViewById(R.id.app_adjust_text_et);
			
			String name = mEditText.getText().toString();
			
			if(editVisibility == android.view.View.GONE){
				
				if(!RegexlUtils.letterNumberChinese(name)){
					isCorrect = false;
					et = mEditText;
					break;
				}
				
				// 应用名称存在变化
				if(!name.equals(mTextView.getText().toString())){
					isUpdate = true;
					// With "Mail" edited to "Post" on type 1000 and no other change, types becomes
					// "1000," and names "Post,".
					types += ((String)mTextView.getTag())+",";
					names += name+",";
				}
			} else {
				
				mTextView.setVisibility(textVisibility);
				mEditText.setVisibility(editVisibility);
				
				// Only the first row is focused, with its whole text selected.
				if(i==0){
					mEditText.requestFocus();
					mEditText.setSelection(0, name.length());
				}
			}
    	}
    	
    	// Setting isEdit back to true and restoring the button text makes the next block send
    	// nothing and leaves the editors showing.
    	if(!isCorrect){
    		showToast(activity, "应用名称不能为空，并且只能包含数字、中文或字母!", Constants.TOAST_TYPE.INFO, Toast.LENGTH_LONG);
    		et.requestFocus();
			et.setSelection(0, et.getText().length());
			isEdit = true;
			commonTopOptTV2.setText("完成");
    	}
    	
    	// A request is sent only when leaving edit mode with at least one changed name.
    	if(!isEdit && isUpdate){
    		SysClient client = new SysClient();
    		AsyncHttpclient.post("/resources/sysuser_app_name/edit", client.updateAppName(types,names), new TextHttpResponseHandler() {
    			@Override
    			public void onStart() {
    				progressDialog = CustomProgressDialog.show(activity, "", "正在修改应用名称,请稍候...", false);
    			}
    			@Override
    			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
    				requestFailTips(null, "修改应用名称失败!");
    				if (progressDialog != null) {
    					progressDialog.dismiss();
    				}
    			}
    			@Override
    			public void onSuccess(int statusCode, Header[] headers, String responseString) {
    				
    				try {
    					resInfo = getResult(responseString);
    					// A success code of 0 counts as accepted; anything else, or no parsed
    					// result, shows the failure tip.
    					if (resInfo != null && resInfo.getSuccess() == 0) {
    						
    						// Every label takes its editor's text, changed or not, and the rows
    						// return to label view.
    						for(int i=0;i<mAppAdjustLL.getChildCount();i++){
    							View view = mAppAdjustLL.getChildAt(i);
    							TextView mTextView = (TextView) view.findViewById(R.id.app_adjust_text);
    							EditText mEditText = (EditText) view.findViewById(R.id.app_adjust_text_et);
    							mTextView.setText(mEditText.getText().toString());
    							mTextView.setVisibility(View.VISIBLE);
    							mEditText.setVisibility(View.GONE);
    						}
    						
    						// String.split drops the trailing empty field, so "1000,1300," gives
    						// two types, paired by index with the names.
    						String[] arr_type = types.split(",");
    						String[] arr_name = names.split(",");
    						
    						for(int i=0;i<arr_type.length;i++){
    							for(int j=0;j<allList.size();j++){
    								if(allList.get(j).get("type").equals(arr_type[i])){
    									LogUtils.d("修改的key："+arr_type[i]+"，原来的值："+allList.get(j).get(arr_type[i])+"，修改后的值："+arr_name[i]);
    									allList.get(j).put("name", arr_name[i]);
    								}
    							}
    							for(int j=0;j<myList.size();j++){
    								if(myList.get(j).get("type").equals(arr_type[i])){
    									LogUtils.d("修改的key："+arr_type[i]+"，原来的值："+myList.get(j).get(arr_type[i])+"，修改后的值："+arr_name[i]);
    									myList.get(j).put("name", arr_name[i]);
    								}
    							}
    						}
    						
    						// false writes the renamed lists without setting an activity result.
    						saveMenu(false);
    					} else {
    						requestFailTips(resInfo, "应用名称修改失败");
    					}
    				} catch (Exception e) {
    					e.printStackTrace();
    				} finally {
    					if (progressDialog != null) {
    						progressDialog.dismiss();
    					}
    					// Cleared in finally, so it is reset even when parsing or the update
    					// throws.
    					isNameUpdated = false;
    				}
    			}
    		},true);
    	} else if(!isEdit){
    		
    		for(int i=0;i<mAppAdjustLL.getChildCount();i++){
    			View view = mAppAdjustLL.getChildAt(i);
    			TextView mTextView = (TextView) view.findViewById(R.id.app_adjust_text);
    			EditText mEditText = (EditText) view.findViewById(R.id.app_adjust_text_et);
    			mTextView.setVisibility(View.VISIBLE);
    			mEditText.setVisibility(View.GONE);
    		}
    	}
    }
    
    /**
     * Maps a type code to its icon; a type not listed leaves the image's layout background.
     */
    private void addIcon(ImageView btnImg, String type){

		if(type.equals("1000")){				// 邮件
			
			btnImg.setBackgroundResource(R.mipmap.main_app_mail_item);
		}else if(type.equals("1100")){			// 消息通知
			
			btnImg.setBackgroundResource(R.mipmap.main_app_notice_item);
		}else if(type.equals("1200")){			// 公文处理
			
			btnImg.setBackgroundResource(R.mipmap.main_app_document_item);
		}else if(type.equals("1300")){   		// 会议管理
			
			btnImg.setBackgroundResource(R.mipmap.main_app_meeting_item);
		} else if(type.equals("1501")){
			
			btnImg.setBackgroundResource(R.mipmap.main_app_docin_item);
		} else if(type.equals("1502")){
			
			btnImg.setBackgroundResource(R.mipmap.main_app_docout_item);
		} else if(type.equals("1503")){
			
			btnImg.setBackgroundResource(R.mipmap.main_app_docread_item);
		} else if(type.equals("1600")){  		// 协同办公
			
			btnImg.setBackgroundResource(R.mipmap.main_app_coll_item);
		}else if(type.equals("1700")){   		// 任务管理
			
			btnImg.setBackgroundResource(R.mipmap.main_app_mission_item);
		}else if(type.equals("1900")){			// 工作汇报
			
			btnImg.setBackgroundResource(R.mipmap.main_app_report_item);
		}else if(type.equals("2200")){			// 考勤管理
			
			btnImg.setBackgroundResource(R.mipmap.main_app_attendance_item);
		}else if(type.equals("1800")){			// 工作计划
			
			btnImg.setBackgroundResource(R.mipmap.main_app_plan_item);
		}else if(type.equals("2300")){			// 在线投票
			
			btnImg.setBackgroundResource(R.mipmap.main_app_vote_item);
		}else if(type.equals("2400")){			// 调查问卷
			
			btnImg.setBackgroundResource(R.mipmap.main_app_survey_item);
		}else if(type.equals("2700")){			// 互动日历
			
			btnImg.setBackgroundResource(R.mipmap.main_app_calendar_item);
		}else if(type.equals("2000")){
			
			btnImg.setBackgroundResource(R.mipmap.main_app_message_item);
		}else if(type.equals("ecp")){  			// ECP
			
			btnImg.setBackgroundResource(R.mipmap.main_app_ecp_item);
		}else if(type.equals("189mail")){  		// 邮箱
			
			btnImg.setBackgroundResource(R.mipmap.main_app_189mail_item);
		} else if(type.equals("2900")){			// 会议通行证
			
			btnImg.setBackgroundResource(R.mipmap.main_app_meetingpass_item);
		} else if(type.equals("7000")){			// 工资信息
			
			btnImg.setBackgroundResource(R.mipmap.main_app_wage_item);
		} else if(type.equals("3100")){
			
			btnImg.setBackgroundResource(R.mipmap.main_app_wq_item);
		} else if(type.equals("6300")){			// 值班管理
			
			btnImg.setBackgroundResource(R.mipmap.main_app_rota_item);
		} else if(type.equals("6400")){
			
			btnImg.setBackgroundResource(R.mipmap.main_app_derelation_item);
		} else if(type.equals("6500")){			// 文献知识
			
			btnImg.setBackgroundResource(R.mipmap.main_app_literature_item);
		} else if(type.equals("6700")){
			
			btnImg.setBackgroundResource(R.mipmap.main_app_cm_item);
		}
	}
    
    /**
     * Both lists are stored as JSON strings under "all_menu_" and "my_menu_" plus Cache.SID; a
     * missing or badly formed entry shows an alert and finishes.
     */
    private void initData() {
		menu = SharedPreferenceHelper.getParams(activity, "MENU_SETTING");
				
		try {
			allStr = menu.get("all_menu_"+Cache.SID).toString();
			myStr = menu.get("my_menu_"+Cache.SID).toString();
			allList = mapper.readValue((String)menu.get("all_menu_"+Cache.SID), new TypeReference<List<Map<String, String>>>(){});
			myList = mapper.readValue((String)menu.get("my_menu_"+Cache.SID), new TypeReference<List<Map<String, String>>>(){});		
		}catch(Exception e){
		    e.printStackTrace();
            showToast(activity, "读取应用配置出错!", Constants.TOAST_TYPE.ALERT, Toast.LENGTH_LONG);
		    finish();
		}
    }
    
    /**
     * With isReturn true, success sets result -1 (Activity.RESULT_OK) and an exception sets 1;
     * with false the result is left alone.
     */
    public void saveMenu(boolean isReturn){
        try{
            // Cleared before the new entries are put, and also records the SID under "sid_" plus
            // the SID.
            clearMenuParams();
            menu.put("sid_"+Cache.SID,Cache.SID);
            menu.put("all_menu_"+Cache.SID, mapper.writeValueAsString(allList));
            menu.put("my_menu_"+Cache.SID, mapper.writeValueAsString(myList));
            saveMenuParams(menu);
            if(isReturn){
            	
            	activity.setResult(-1);
            }
        }catch(Exception e){
        	
        	if(isReturn){
            	
            	activity.setResult(1);
            }
            Log.e("nma_log", "保存横向导航菜单配置出错："+e.getMessage());
        }
    }
    
    @Override
    public void onBackPressed(){
    	
    	back();
    }
    
    /**
     * Unless unsent names are pending, leaving always saves both lists, so checkbox changes are
     * kept even without entering edit mode.
     */
    private void back(){
    	
    	if(isEdit && isNameUpdated){
	    	mTipDialog = new TipDialog(activity, 0.8, 0.3, "您的修改尚未保存,确定要退出吗?", null, null, editListener).getInstance();
    	} else {
    		saveMenu(true);
            activity.finish();
    	}
    }
    
    /**
     * Clears isNameUpdated and calls back() again, which then saves and finishes while isEdit is
     * still true, so the edited names are not sent.
     */
    private View.OnClickListener editListener = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			
			if(mTipDialog!=null) mTipDialog.dismiss();
			
			isNameUpdated = false;
			back();
		}
	};
	
}
