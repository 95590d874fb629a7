/*
 * Builds a vehicle-use request form from a fixed JSON field list, lets the user pick times from a
 * popup and an auditor from the contact picker, validates the entries and posts them to the
 * server. onCreate inflates one row per field into filedsLayout in list order. save later reads
 * those rows back by position, so the JSON order and the indices in save must stay in step. The
 * auditor choice goes out through Cache to ConDeptSelActivity and comes back through
 * onActivityResult. That method fills userId, userPhone and auditName, which asyncSave sends with
 * the form values.
 */
package com.bribetor.androidnma.activity.CarsManagement;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePopupWindow;
import com.bigkoo.pickerview.TimePopupWindow.OnTimeSelectListener;
import com.bigkoo.pickerview.TimePopupWindow.Type;
import com.bribetor.androidnma.activity.BaseActivity;
import com.bribetor.androidnma.activity.contact.ConDeptSelActivity;
import com.bribetor.androidnma.client.CarsManageClient;
import com.bribetor.androidnma.domain.Contact;
import com.bribetor.components.AsyncHttpclient;
import com.bribetor.components.CustomProgressDialog;
import com.bribetor.util.Cache;
import com.bribetor.util.Constants;
import com.bribetor.util.JsonHelper;
import com.bribetor.util.LogUtils;
import com.bribetor.util.StringHelper;
import com.bribetor.util.ThreeDES;
import com.bribetor.util.TimeHelper;
import com.bribetor.zsyl.glb.R;
import com.loopj.android.http.TextHttpResponseHandler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.http.Header;

/**
 * 用车申请
 */
public class AddCarApplyActivity extends BaseActivity {
	
	/**
	 * Request code that onActivityResult matches to recognise the auditor picker's reply.
	 */
	private static final int REQUEST_CODE_RECORD_USER = 5;
	
	/**
	 * Key passed to ThreeDES when each chosen auditor's phone number is encrypted.
	 */
	private static final String KEY="YOUR_3DES_KEY";
	
	private LayoutInflater  mInflater;
	private LinearLayout filedsLayout;
	/**
	 * Field definitions: key is the row label, type picks the widget (textarea, date_single, sel,
	 * anything else a single-line input), value is prefilled text. save depends on this order:
	 * reason, start, end, passengers, destination, mileage.
	 */
	private String filedas="[{\"value\":\"\",\"key\":\"用车理由\",\"type\":\"textarea\",\"right\":\"modify\"},{\"value\":\"\",\"key\":\"用车时间起\",\"type\":\"date_single\",\"right\":\"modify\"},{\"value\":\"\",\"key\":\"用车时间止\",\"type\":\"date_single\",\"right\":\"modify\"},{\"value\":\"\",\"key\":\"乘车人数(单位:人)\",\"type\":\"input\",\"right\":\"modify\"},{\"value\":\"\",\"key\":\"目的地\",\"type\":\"input\",\"right\":\"modify\"},{\"value\":\"\",\"key\":\"行驶里程数(单位:km)\",\"type\":\"input\",\"right\":\"modify\"},{\"value\":\"\",\"key\":\"选择审核人\",\"type\":\"sel\",\"right\":\"modify\"}]";
	private List<Map<String, String>> filedsList = new ArrayList<Map<String,String>>();
	//网络请求
	private CarsManageClient client=null;
	/**
	 * Comma-joined and set only in onActivityResult; save refuses to submit while this is blank.
	 */
	private String userId;//审核人ids
	private String userPhone;//审核人电话
	private String auditName;//审核人名字
	/**
	 * Text box of the auditor row, assigned while building the sel row; onActivityResult writes
	 * the chosen names into it.
	 */
	private EditText input;
	//存放组织机构选中项
	private Map<String, LinkedHashMap<String,Contact>> conUnitSel = new HashMap<String,LinkedHashMap<String,Contact>>();
	//存放人员选中项
	private Map<String, LinkedHashMap<String,Contact>> conPerSel = new HashMap<String,LinkedHashMap<String,Contact>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate( savedInstanceState );
		setContentView( R.layout.activity_addcarapply );
		activity = this;
		client = new CarsManageClient();
		
		// Replaces the empty list created at declaration with the parsed field definitions.
		filedsList = JsonHelper.jsonToList(filedas);
    	mInflater = this.getLayoutInflater();

    	initTiele();
        filedsLayout = (LinearLayout) findViewById(R.id.layout_fileds);
        Button button = (Button) findViewById(R.id.add_btn_send);
        button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
        
        //线性布局动态加载所有的项
        for (int i = 0; i < filedsList.size(); i++) {
        	final Map<String,String> map = filedsList.get(i);
			View filedView = mInflater.inflate(R.layout.carsmanage_name_value, null);
			TextView keyText= (TextView)filedView.findViewById(R.id.name);
			final EditText valueText = (EditText)filedView.findViewById(R.id.value);
			keyText.setText(map.get("key"));
			valueText.setText(map.get("value"));
			//若控件类型为textarea则设置多行输入的界面，默认一行输入
			if(map.get("type").equals("textarea")){
				valueText.setMinLines(5); //最少显示5行
				valueText.setSingleLine(false); //多行输入
				valueText.setGravity(Gravity.TOP);
			}else if(map.get("type").equals("date_single")){ //若控件类型为时间则加上时间选择器
				valueText.setSingleLine(true);
				// Each date row gets its own popup and formatter; the formatter's pattern is the
				// one save strips down to digits.
				final TimePopupWindow pvTime = new TimePopupWindow(activity, Type.ALL);
				final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				Drawable mDrawableRight;
				mDrawableRight= getResources().getDrawable(R.mipmap.edit_time);  
				valueText.setCompoundDrawablesWithIntrinsicBounds(null, null, mDrawableRight, null);
				// Not focusable, so tapping does not open the keyboard and goes to the click
				// listener that shows the picker.
				valueText.setFocusable(false);
				valueText.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							Date date = null;
							// Existing text is parsed so the popup opens on it, empty text opens
							// on now; text that fails to parse throws, is caught, and no popup is
							// shown.
							if(!TextUtils.isEmpty(valueText.getText().toString().trim())){
								date = sdf.parse(valueText.getText().toString().trim());
							}else{
								date = new Date();
							}
							pvTime.showAtLocation(valueText, Gravity.BOTTOM, 0, 0, date);//设置默认时间
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
				pvTime.setOnTimeSelectListener(new OnTimeSelectListener() {
					@Override
					public void onTimeSelect(Date date) {
						valueText.setText(sdf.format(date));
				}
				});
				
            }else if(map.get("type").equals("sel")){ //若控件类型为选择审核人则加上通讯录选择框
				// The sel type swaps in a different row layout, so the valueText found above is
				// not part of the row that gets added.
				filedView = mInflater.inflate(R.layout.carsmanage_sel_name_value, null);
				TextView selName = (TextView)filedView.findViewById(R.id.name);
				selName.setText("审核人");
				ImageButton sel = (ImageButton)filedView.findViewById(R.id.sel);
				input = (EditText)filedView.findViewById(R.id.input);
				input.setHint("选择审核人");
				input.setSingleLine(true);
				// Disabled so the auditor can only be filled from the picker result.
				input.setEnabled(false);
				selOrInputDName(sel,input);
			  	
            }
			else{
			//设置单行输入
			valueText.setSingleLine(true);
			valueText.setLines(1);
			}
			filedsLayout.addView(filedView);
		}
	}
	
	private void initTiele() {
		
		initCommonTopBar("我要用车");
		
		commonTopBackTV.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				AddCarApplyActivity.this.finish();
			}
		});
	}
	
	/**
	 * 校验并提交用车申请
	 * void
	 */
	private void save() {
		String applyReson = "";//用车理由
		String beginTime = "";//开始时间
		String endTime = "";//结束时间
		String personNum = "";//乘车人数
		String mileAge = "";//行驶里程
		String destTilTion = "";//目的地
		// Rows are read by index; the auditor row at index 6 is skipped because its values already
		// sit in the fields.
		for (int i = 0; i < filedsLayout.getChildCount(); i++) {
			if (i == 0) {//用车理由
				View view = filedsLayout.getChildAt(i);
				EditText valueText = (EditText) view.findViewById(R.id.value);
				applyReson = valueText.getText().toString();
			} else if (i == 1) {//用车开始时间
				View view = filedsLayout.getChildAt(i);
				EditText valueText = (EditText) view.findViewById(R.id.value);
				// Stripping separators turns "yyyy-MM-dd HH:mm" into the 12-digit string
				// "yyyyMMddHHmm", so plain string comparison orders the times.
				beginTime = valueText.getText().toString().trim().replaceAll("-", "")
						 .replaceAll(" ", "").replaceAll(":", "");
			}else if (i == 2) {//用车结束时间
				View view = filedsLayout.getChildAt(i);
				EditText valueText = (EditText) view.findViewById(R.id.value);
				endTime = valueText.getText().toString().trim().replaceAll("-", "")
				                 .replaceAll(" ", "").replaceAll(":", "");
			}else if (i == 3) {//乘车人数
				View view = filedsLayout.getChildAt(i);
				EditText valueText = (EditText) view.findViewById(R.id.value);
				personNum = valueText.getText().toString();
			}else if (i == 4) {//目的地
				View view = filedsLayout.getChildAt(i);
				EditText valueText = (EditText) view.findViewById(R.id.value);
				destTilTion = valueText.getText().toString();
			}else if (i == 5) {//行驶里程
				View view = filedsLayout.getChildAt(i);
				EditText valueText = (EditText) view.findViewById(R.id.value);
				mileAge = valueText.getText().toString();
			}
		}
		// Current time is stripped the same way; the checks below compare strings, so they order
		// by time only when both share the same digit layout.
		String currentTime = TimeHelper.getCurrentTime().replaceAll("-", "").replaceAll(" ", "").replaceAll(":", "");
		// Checks run in order and stop at the first failure, showing a single toast.
		if (applyReson.equals("")){
			showToast(activity, "请输入用车理由!",Constants.TOAST_TYPE.ALERT,0);
		}else if(beginTime.equals("")){
			showToast(activity, "请输入用车起始时间!",Constants.TOAST_TYPE.ALERT,0);
		}
		else if(beginTime.compareTo(currentTime)<=0){
			showToast(activity, "用车起开始时间不能早于当前时间",Constants.TOAST_TYPE.ALERT,0);
		}
		else if(endTime.equals("")){
			showToast(activity, "请输入用车结束时间!",Constants.TOAST_TYPE.ALERT,0);
		}
		else if(endTime.compareTo(currentTime)<=0){
			showToast(activity, "用车结束时间不能早于当前时间",Constants.TOAST_TYPE.ALERT,0);
		}
		else if(endTime.compareTo(beginTime)<=0){
			showToast(activity, "用车结束时间不能早于或等于用车起始时间",Constants.TOAST_TYPE.ALERT,0);
		}
		else if(personNum.equals("")){
			showToast(activity, "请输入乘车人数!",Constants.TOAST_TYPE.ALERT,0);
		} else if(!personNum.matches("^[0-9]*$")){
			showToast(activity, "请正确输入乘车人数!",Constants.TOAST_TYPE.ALERT,0);
		} else if (destTilTion.equals("")) {
			showToast(activity, "请输入目的地!",Constants.TOAST_TYPE.ALERT,0);
		}else if(mileAge.equals("")){
			showToast(activity, "请输入行驶里程数!",Constants.TOAST_TYPE.ALERT,0);
		} else if(!mileAge.matches("^[0-9]*$")){
			showToast(activity, "请正确输入行驶里程数!",Constants.TOAST_TYPE.ALERT,0);
		}else if(StringHelper.isBlank(userId)){
			showToast(activity, "审核人不能为空!",Constants.TOAST_TYPE.ALERT,0);
		}else {
			asyncSave(applyReson,beginTime,endTime,personNum,mileAge,destTilTion);
		}
	}
	
	/**
	 * 保存数据
	 * @param applyReson 用车理由
	 * @param beginTime 用车起始时间
	 * @param endTime 结束时间
	 * @param personNum 乘车人数
	 * @param mileAge 行程里程数
	 * @param destTilTion 目的地
	 * void
	 */
	private void asyncSave(String applyReson,String beginTime,String endTime,String personNum,String mileAge,String destTilTion) {
		// "00" adds seconds, so each 12-digit time is sent as 14 digits; an empty string fills the
		// seventh parameter.
		AsyncHttpclient.post(
				client.applaySave(),
				client.applaySaveParams(applyReson,beginTime+"00",endTime+"00",personNum,mileAge,destTilTion,"",userId,userPhone,auditName),
				new TextHttpResponseHandler() {

					@Override
					public void onStart() {
						progressDialog = CustomProgressDialog.show(AddCarApplyActivity.this,"","正在提交数据,请稍候...");
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,String responseString, Throwable throwable) {
						try {
							LogUtils.e("网络状态："+statusCode+"|||响应："+responseString+"|||错误："+throwable.getMessage());
							showToast(activity, "数据提交失败!",Constants.TOAST_TYPE.ALERT,1);
						} catch (Exception e) {
							LogUtils.e(e.getMessage());
						} finally {
							if(progressDialog!=null){
								progressDialog.dismiss();
							}
						}
					}
					@Override
					public void onSuccess(int statusCode, Header[] headers,String responseString) {
						try {
							resInfo = getResult(responseString);
							// A success code of 0 means the request was accepted; RESULT_OK lets
							// the caller know a new application exists.
							if (resInfo!=null && resInfo.getSuccess()==0) {
								showToast(activity, resInfo.getMsg(),Constants.TOAST_TYPE.INFO,0);
								setResult(RESULT_OK);
								finish();
							} else {
								// Falls back to a default failure text when msg is blank.
								if(StringHelper.isBlank(msg)){
									msg = "提交失败！";
								}
								requestFailTips(resInfo, msg);
	    	    			}
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							// The progress dialog is dismissed in finally on both the success and
							// the failure path.
							if(progressDialog!=null){
								progressDialog.dismiss();
							}
						}
					}
					
		}, false);
	}
	
	
	/**
	 * 点击选择按钮时打开通讯录选择审核人
	 * @param sel
	 * @param nameInput
	 * void
	 */
	public void selOrInputDName(ImageButton sel, final EditText nameInput){
		sel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//将当前选中项拷贝到Cache中
				copyMapData(conUnitSel,Cache.conUnitSel,false);
				copyMapData(conPerSel,Cache.conPersonSel,false);
				intent = new Intent(activity, ConDeptSelActivity.class);
				activity.startActivityForResult(intent, REQUEST_CODE_RECORD_USER);
			}
		});

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent data) {
		// A cancelled picker leaves the previous auditor untouched.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CODE_RECORD_USER:
				StringBuffer userIds = new StringBuffer();//选中人员id集
				StringBuffer userNames = new StringBuffer();//选中人员名字集
				StringBuffer phones = new StringBuffer();//手机号加密
				// Cleared first so people removed in the picker do not linger in the local maps.
				conUnitSel.clear();
				conPerSel.clear();
				//将选中项Cache.conXXX中的数据拷贝到目标Map中
				copyMapData(Cache.conUnitSel, conUnitSel, true);
				copyMapData(Cache.conPersonSel, conPerSel, true);
				
				if(!conPerSel.isEmpty()){//判断选中人员是否有值
					for(Entry<String, LinkedHashMap<String, Contact>> entry : conPerSel.entrySet()){//循环将人员map出来
						String unit = entry.getKey();//单位名称
						for(Entry<String, Contact> per : entry.getValue().entrySet()){//遍历出所有人员
							// The contact's dept id and dept name serve as the person's id and
							// name here.
							userIds.append(per.getValue().getDeptId()).append(",");//人员ID集
							userNames.append(per.getValue().getDeptName()).append(",");//人员名字集
							try {
								//手机号加密处理
								phones.append(ThreeDES.encryptThreeDESECB(per.getValue().getPhone(),KEY,false)).append(",");
							} catch (Exception e) {
								e.printStackTrace();
								// On encryption failure an empty slot is still appended, so the
								// phone list keeps the same positions as the id list.
								phones.append(",");//保持与人员ID位置对应
							}
						}
					}
				}
				
				if(!conPerSel.isEmpty()){
					auditName = "";
					userId = "";
					userPhone = "";
					auditName = userNames.toString();//人员名字
					userId = userIds.toString();//人员ID
					userPhone = phones.toString();//人员手机号
					// Drops the trailing separator: ids "a" and "b" build "a,b," and become "a,b".
					auditName = auditName.substring(0, auditName.lastIndexOf(","));
					userId = userId.substring(0, userId.lastIndexOf(","));
					userPhone = phones.substring(0, userPhone.lastIndexOf(","));
				}else{
					// With nobody selected all three are cleared, so save blocks submission until
					// an auditor is chosen again.
					auditName = "";
					userId = "";
					userPhone = "";
				}
				input.setText(auditName);
				break;
			default:
				break;
		}
	  }
    }
}
