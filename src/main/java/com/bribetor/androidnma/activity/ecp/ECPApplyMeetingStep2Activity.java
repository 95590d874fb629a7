/*
 * Collects the phone numbers to invite to a phone conference and posts them to the server. init
 * seeds the selection with the calling account, plus any name and phone passed in the intent
 * extras. Four pickers (manual entry, unit directory, device contacts, group) return through
 * onActivityResult; each path appends labels to showSet and numbers to phoneMap, then rebuilds
 * list for the adapter and refreshes the count title. invite sends the numbers and keeps the
 * returned conference id in meetingId. onSaveInstanceState persists meetingId to the "mi"
 * preferences, back() clears them, and onCreate restores any stored value.
 */
package com.bribetor.androidnma.activity.ecp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.PhoneLookup;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bribetor.androidnma.activity.BaseActivity;
import com.bribetor.androidnma.activity.contact.ConDeptSelActivity;
import com.bribetor.androidnma.adapter.ECPApplyInputPersonAdapter;
import com.bribetor.androidnma.client.EcpClient;
import com.bribetor.androidnma.domain.Contact;
import com.bribetor.components.AsyncHttpclient;
import com.bribetor.components.CustomProgressDialog;
import com.bribetor.components.popmenu.OnPopMenuClickListener;
import com.bribetor.components.popmenu.PopMenu;
import com.bribetor.util.Cache;
import com.bribetor.util.Constants;
import com.bribetor.util.RegexlUtils;
import com.bribetor.util.StringHelper;
import com.bribetor.zsyl.glb.R;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.codehaus.jackson.map.ObjectMapper;

/** 
 * Title: ECPApplyMeetingStep2Activity.java<br>
 * Description: 填写参会人员<br>
 */
public class ECPApplyMeetingStep2Activity extends BaseActivity {
	/**
	 * topLl and webview take turns on screen: the tariff button hides topLl and shows webview, and
	 * back() swaps them back.
	 */
	private LinearLayout topLl,bottomOneLL,bottomTwoLL;
	private WebView webview;
	private WebSettings webSettings;
	private ListView step2ListView;
	private String step2Title;
	private ECPApplyInputPersonAdapter adapter;
	private TextView step2TitleTextView,step2AccountTextView,switchAccountButton;
	/**
	 * Backing list of the adapter. After each addition it is rebuilt from showSet, so its order
	 * always matches showSet.
	 */
	private List<String> list=new ArrayList<String>();
	/**
	 * Display labels of the participants: a bare number, or "name(phone)". Its size is the
	 * participant count shown in the title and checked against the two-person minimum and the
	 * 25-person maximum.
	 */
	private List showSet=new ArrayList();
	/**
	 * Maps each label in showSet to the number sent to the server. getUserNumbers looks up every
	 * showSet entry here, so each label added to showSet is added here too.
	 */
	private Map<String,String> phoneMap=new HashMap<String,String>();
	private Bundle bundle;	
	/**
	 * Starts with a fixed prefix that ends in a full-width colon, and collects messages about
	 * people who were skipped. A tip dialog appears only when the text no longer ends with that
	 * colon, which means something was appended.
	 */
	private StringBuilder skipNames;
	/**
	 * account is the calling number and the first participant. names and namePhones are
	 * comma-joined labels and numbers that InitSelPerson builds in the background and pairs up
	 * again in onPostExecute.
	 */
	private String account,names,namePhones;
	private Map<String,Contact> conSel=new LinkedHashMap<String,Contact>(); 
	/**
	 * Copy of Cache.conUnitSel, taken when the unit picker returns; the outer key is passed to
	 * getUserIdAndNameByDeptId.
	 */
	private Map<String,LinkedHashMap<String,Contact>> conUnitSel=new HashMap<String, LinkedHashMap<String,Contact>>();
	/**
	 * Copy of Cache.conPersonSel, taken when the unit picker returns; InitSelPerson validates its
	 * contacts.
	 */
	private Map<String,LinkedHashMap<String,Contact>> conPerSel=new HashMap<String,LinkedHashMap<String,Contact>>();
	private EcpClient client;
	/**
	 * Empty until an invite succeeds, and empty again after the new-meeting button; otherwise it
	 * holds the server's ConferenceIdentifier, which later invites send.
	 */
	private String meetingId;
	private TextView insTextView;
	private Button personChooseButton;
	
	/**
	 * Request codes that select the branch in onActivityResult; they only need to be distinct.
	 */
	private final int REQUEST_HAND_USER=8343;
	private final int REQUEST_UNIT_USER=8345;
	private final int REQUEST_PERSON_USER=8346;
	private final int REQUEST_GROUP_USER=8348;
	private final int REQUEST_SWITCH_USER=4325;
	
	/**
	 * Rows for the popup, each a map with "title" and "id". addChooseData and addSwitchData both
	 * clear it before filling, and itemClickListener dispatches on "id".
	 */
	private List<Map<String, String>> dataList = new ArrayList<Map<String,String>>();
	
	private boolean ifOrgAccount=false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.app_ecp_apply_meeting_step2);
		activity=this;
		// Read before init(), which uses it to decide whether to add the passed participant and
		// what count to show.
		bundle=getIntent().getExtras();
		init();
		initPopMenuBtn();
		client=new EcpClient();
		
		/**判断非法残留初始化**/
		SharedPreferences settings = getSharedPreferences("mi", Context.MODE_PRIVATE);
		String meetingsId="";
		// A stored "mi" value exists only if onSaveInstanceState ran and back() has not cleared it
		// since. In that case the meeting id is restored, the selection is emptied and the second
		// bottom bar is shown, the same state a successful invite leaves.
		if(settings.getAll().get("mi")!=null){
			meetingsId=settings.getAll().get("mi").toString();
		}
		if(StringHelper.isNotBlank(meetingsId)){
			meetingId=meetingsId;
			showSet.clear();
			phoneMap.clear();
			list.clear();
			adapter.notifyDataSetChanged();
			step2TitleTextView.setText("已选择的与会人员(0)");
			bottomOneLL.setVisibility(View.GONE);
			bottomTwoLL.setVisibility(View.VISIBLE);
			// init has already used the extras, so dropping them here does not change the list.
			bundle=null;
		}
	}
	
	private void init(){
		//初始化顶部导航条
		initCommonTopOptBar(new String[]{"电话会议"},"资费",true,false);
		// Shows the tariff web page in place of the main content and hides this button; back()
		// undoes both.
		commonTopOptRightTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				topLl.setVisibility(View.GONE);
				webview.setVisibility(View.VISIBLE);
				commonTopOptRightTv.setVisibility(View.INVISIBLE);
			}
		});
		commonTopOptBackTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				back();
			}
		});
		
		topLl=(LinearLayout)findViewById(R.id.app_ecp_apply_meeting_step2_top_ll);
		webview=(WebView)findViewById(R.id.app_ecp_apply_meeting_step2_webview);
		webSettings=webview.getSettings();
		webview.setWebChromeClient(new WebChromeClient(){
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
			    // Sends message 1 to the inherited handler once the page reports full progress.
			    if (newProgress == 100) {
			    	handler.sendEmptyMessage(1);
			    }
			    super.onProgressChanged(view, newProgress);
			}
		});
		
		webview.loadUrl("http://www.tariff.example/ecpjs.html");
		
		step2ListView=(ListView)findViewById(R.id.ecp_apply_metting_step2_listview);
		step2Title="已选择的与会人员(" + (bundle==null?"1":"2") + ")";
		step2TitleTextView=(TextView)findViewById(R.id.ecp_apply_metting_step2_title);
		step2TitleTextView.setText(step2Title);
		switchAccountButton=(TextView)findViewById(R.id.ecp_apply_metting_step2_top_btn);
		
		account = "";
		// User login: the account is the user phone, and switching is offered only when an
		// organisation phone also exists.
		if(Cache.ECP_ORG_OR_USER.equals("USER")){
			account = Cache.ECP_USER_PHONE;
			if(StringHelper.isBlank(Cache.ECP_ORG_PHONE)){
				switchAccountButton.setVisibility(View.INVISIBLE);
			}else{
				switchAccountButton.setVisibility(View.VISIBLE);
			}
		}else if(Cache.ECP_ORG_OR_USER.startsWith("ORG")){
			//组织账号登录，取电话号码只取第一个账号
			account = Cache.ECP_ORG_OR_USER.substring(Cache.ECP_ORG_OR_USER.indexOf("_")+1);
			if(account.endsWith(",")){
				account = account.substring(0, account.length()-1);
			}
			
			if(account.split(",").length > 1)
				account = account.split(",")[0];
			// The switch button is hidden only when there is no user phone and ECP_ORG_PHONE holds
			// a single number.
			if(StringHelper.isBlank(Cache.ECP_USER_PHONE)){
				if(Cache.ECP_ORG_PHONE.split(",").length == 1){
					switchAccountButton.setVisibility(View.INVISIBLE);
				}else{
					switchAccountButton.setVisibility(View.VISIBLE);
				}
			}else{
				switchAccountButton.setVisibility(View.VISIBLE);
			}
		}
		// The account acts as its own label and number, so it shows as a plain number and
		// getUserNumbers sends it unchanged.
		showSet.add(account);
		phoneMap.put(account, account);
		list.add(account);
		//若为点击按钮新建会议则直接加载传递过来的人员信息
		if(bundle!=null){
			String name=bundle.getString("name");
			String phone=bundle.getString("phone");
			// The passed person is added only when a phone is present. The label is "name(phone)",
			// or just the phone when the name is empty, while phoneMap keeps the bare phone.
			if(!TextUtils.isEmpty(phone)){
				String nameTemp;
				if(TextUtils.isEmpty(name)){
					nameTemp=phone;
				}else{
					nameTemp = name+"("+phone+")";
				}
					showSet.add(nameTemp);
					phoneMap.put(nameTemp, phone);
					list.add(nameTemp);
			}
		}
		
		//获取屏幕窗口宽度和高度
		Display d = getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
		// The adapter receives 80% of the display width and 25% of its height; a 1080x1920 display
		// gives 864 and 480.
		int x =(int) (d.getWidth()*0.8);
		int y =(int) (d.getHeight()*0.25);
        // del is the delete callback, so removing a row in the adapter goes through del.delete.
        adapter=new ECPApplyInputPersonAdapter(activity, list, del,x,y);
        step2ListView.setAdapter(adapter);
        skipNames=new StringBuilder("您选择的以下人员：");
        step2AccountTextView=(TextView)findViewById(R.id.ecp_apply_metting_step2_top_account);
        // The number is appended after the text already in the view. The switch-user branch later
        // keeps everything up to the full-width colon and replaces the rest.
        step2AccountTextView.append(account);
        // onCreate may replace this empty value with one restored from preferences once init
        // returns.
        meetingId="";
        bottomOneLL=(LinearLayout)findViewById(R.id.ecp_apply_metting_step2_one_ll);
        bottomTwoLL=(LinearLayout)findViewById(R.id.ecp_apply_metting_step2_two_ll);
	}
	/**
	 * 添加选择弹出项的数据
	 */
	private void addChooseData(){
		// Cleared first because addSwitchData shares dataList. The ids hand, unit, local and group
		// are the keys itemClickListener switches on.
		dataList.clear();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("title", "手动输入");
		map.put("id", "hand");
		dataList.add(map);
		map = new HashMap<String, String>();
		map.put("title", "单位通讯录");
		map.put("id", "unit");
		dataList.add(map);
		map = new HashMap<String, String>();
		map.put("title", "本机通讯录");
		map.put("id", "local");
		dataList.add(map);
		map = new HashMap<String, String>();
		map.put("title", "群组");
		map.put("id", "group");
		dataList.add(map);
	}
		
	
	/**
	 * 添加切换账号的数据
	 */
	private void addSwitchData(){
		dataList.clear();
		// The personal-account row is added only when an organisation phone exists.
		if(!TextUtils.isEmpty(Cache.ECP_ORG_PHONE)){
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("title", "个人账号: " + Cache.ECP_USER_PHONE);
			map.put("id", "personal");
			dataList.add(map);
		}
		
		// Produces one row per comma-separated organisation number, each with id "unit". An empty
		// ECP_ORG_PHONE still splits into one empty element and so gives one row.
		String[] arr_orgPhone = Cache.ECP_ORG_PHONE.split(",");
		for(String s : arr_orgPhone){
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("title", "单位账号: " + s);
			map.put("id", "unit");
			dataList.add(map);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Saves meetingId so that a recreated activity finds it in onCreate. commit writes
		// synchronously before the state is saved.
		SharedPreferences settings = getSharedPreferences("mi", Context.MODE_PRIVATE);
		SharedPreferences.Editor edits = settings.edit();
		edits.putString("mi", meetingId);
		edits.commit();
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onBackPressed() {
		back();
	}
	
	private void back(){
		// While the tariff page is showing, back only returns to the main view. Otherwise it
		// clears the "mi" preferences so the next onCreate restores nothing, then finishes.
		if(webview.getVisibility()==View.VISIBLE){
			topLl.setVisibility(View.VISIBLE);
			webview.setVisibility(View.GONE);
			commonTopOptRightTv.setVisibility(View.VISIBLE);
		}else{
			SharedPreferences settings = getSharedPreferences("mi", Context.MODE_PRIVATE);
			SharedPreferences.Editor edits = settings.edit();
			edits.clear();
			edits.commit();
			finish();
		}
	}
	
	
	//删除时
	private OnClickDeleteInterface del=new OnClickDeleteInterface() {	
		@Override
		public void delete(int pos) {
			// Removes by the label at pos. Each remove call drops the first equal element, and the
			// title is recomputed from showSet.
			String s=list.get(pos);
			showSet.remove(s);
			list.remove(s);
			phoneMap.remove(s);
			adapter.notifyDataSetChanged();
			step2Title="已选择的与会人员(" + showSet.size() + ")";
			step2TitleTextView.setText(step2Title);
		}
	};
	
	//选择与会人员的方式
	private AdapterView.OnItemClickListener itemClickListener=new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if(mPopupWindow!=null){
				mPopupWindow.dismiss();
			}
			// Dispatches on the "id" that addChooseData put into the clicked row.
			switch(dataList.get(position).get("id")){
			case "hand":{
				// Passes the current count and the labels joined with a trailing comma; for
				// example ["111","A(222)"] gives "111,A(222),".
				String str="";
				for(Iterator iterator = showSet.iterator(); iterator.hasNext();) {
					str+=iterator.next().toString()+",";
				}
				intent=new Intent(activity, ECPApplyInputPersonActivity.class);
				intent.putExtra("size", showSet.size());
				intent.putExtra("str", str);
				Cache.conUnitSel.clear();
				activity.startActivityForResult(intent, REQUEST_HAND_USER);
				break;
			}
			case "unit":{
				// Clearing the shared person cache first means onActivityResult reads only the
				// people picked in this visit. Multi-unit choice is enabled when any MENUS_RIGHT
				// entry has type "ecp" and unit "1".
				Cache.conPersonSel.clear();
				intent=new Intent(activity, ConDeptSelActivity.class);
				for(Map<String,String> map : Cache.MENUS_RIGHT){
					if(map.get("type").equals("ecp") && map.get("unit").equals("1")){
						intent.putExtra("bIfChooseMutiUnit", true);
					}
				}
				activity.startActivityForResult(intent, REQUEST_UNIT_USER);
				break;
			}
			case "local":{
				// Opens the system contact picker; its result arrives under REQUEST_PERSON_USER.
				Intent pickIntent=new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
				Cache.conUnitSel.clear();
				startActivityForResult(pickIntent, REQUEST_PERSON_USER);
				break;
			}
			case "group":{
				Intent groupIntent=new Intent(activity, EcpGroupActivity.class);
				// The group screen receives the current participant count.
				groupIntent.putExtra("size", showSet.size());
				activity.startActivityForResult(groupIntent, REQUEST_GROUP_USER);
				break;
			}
			default:
				break;
			}
		}
	};
	
	//会话过期时重新激活
	private View.OnClickListener reactiveListener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if(mPopupWindow!=null){
				mPopupWindow.dismiss();
			}
			// Opens the activation screen and finishes this one, dropping the current selection.
			intent=new Intent(activity, ECPActivatePlanActivity.class);
			startActivity(intent);
			activity.finish();
		}
	};
	
	private OnPopMenuClickListener onMenuClickListener=new OnPopMenuClickListener() {
		@Override
		public void onClick(View view, Object o) {
			PopMenu m=(PopMenu)o;
			// Menu ids 1 to 4 run the same actions as hand, unit, local and group in
			// itemClickListener, so the two switches change together.
			switch(m.getId()){
			case 1:{
				String str="";
				for(Iterator iterator = showSet.iterator(); iterator.hasNext();) {
					str+=iterator.next().toString()+",";
				}
				intent=new Intent(activity, ECPApplyInputPersonActivity.class);
				intent.putExtra("size", showSet.size());
				intent.putExtra("str", str);
				Cache.conUnitSel.clear();
				activity.startActivityForResult(intent, REQUEST_HAND_USER);
				break;
			}
			case 2:{
				Cache.conPersonSel.clear();
				intent=new Intent(activity, ConDeptSelActivity.class);
				for(Map<String,String> map : Cache.MENUS_RIGHT){
					if(map.get("type").equals("ecp") && map.get("unit").equals("1")){
						intent.putExtra("bIfChooseMutiUnit", true);
					}
				}
				activity.startActivityForResult(intent, REQUEST_UNIT_USER);
				break;
			}
			case 3:{
				Intent pickIntent=new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
				Cache.conUnitSel.clear();
				startActivityForResult(pickIntent, REQUEST_PERSON_USER);
				break;
			}
			case 4:{
				Intent groupIntent=new Intent(activity, EcpGroupActivity.class);
				groupIntent.putExtra("size", showSet.size());
				activity.startActivityForResult(groupIntent, REQUEST_GROUP_USER);
				break;
			}
			default:
				break;
			}
		}
	};
	
	//关闭提示框
	private View.OnClickListener clickListener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Shared close action for the tip dialogs created in onActivityResult and
			// InitSelPerson.
			if(mTipDialog!=null){
				mTipDialog.dismiss();
			}
		}
	};
	
	private void initPopMenuBtn(){
		personChooseButton=(Button)findViewById(R.id.ecp_apply_metting_step2_title_btn);
		// Each click rebuilds dataList and creates a new popup anchored to the button. It is kept
		// in mPopupWindow so the item listeners can dismiss it.
		personChooseButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				addChooseData();
				mPopupWindow = new PopupWindows(activity, personChooseButton, dataList, itemClickListener);
			}
		});	
	}
	
	@Override
	public void forClick(View view){
		switch(view.getId()){
		case R.id.ecp_apply_metting_step2_top_btn:
			//切换用户
			intent = new Intent(activity, ECPSwitchUserActivity.class);
			startActivityForResult(intent, REQUEST_SWITCH_USER);
			break;
		/**开始发起会议**/
		case R.id.ecp_apply_metting_step2_btn:
			// Starting a conference needs at least two entries, counting the account itself.
			if(showSet.size()<=0){
				showToast(activity, "请添加与会人员后再开始会议!", Constants.TOAST_TYPE.INFO, 0);	
			}else{
				if(showSet.size()==1){
					showToast(activity, "与会人员最少需要两人!", Constants.TOAST_TYPE.INFO, 0);	
				}else{
					invite();
				}
			}
			break;
		/**重新发起会议按钮**/
		case R.id.ecp_apply_metting_step2_newmeeting:
			// Clearing meetingId before invite makes the request carry no conference id, so a new
			// conference is requested.
			meetingId="";
			if(showSet.size()<=0){
				showToast(activity, "请添加与会人员后再开始会议!", Constants.TOAST_TYPE.INFO, 0);
			}else{
				if(showSet.size()==1){
					showToast(activity, "与会人员最少需要两人!", Constants.TOAST_TYPE.INFO, 0);
				}else{
					invite();
				}
			}
			break;
		/**重新邀请参会人员**/
		case R.id.ecp_apply_metting_step2_reinvite:
			// Re-inviting keeps meetingId and needs only one entry, since a successful invite
			// empties the list; newly added people are sent with the existing conference id.
			if(showSet.size()<=0){
				showToast(activity, "请添加与会人员后再开始会议!", Constants.TOAST_TYPE.INFO, 0);
			}else{
					invite();
			}
			break;
		}
	}


	
	/**
	 * 邀请参会人员
	 */
	private void invite(){
		// Posts the numbers from getUserNumbers together with meetingId and account; the request
		// parameters come from client.
		AsyncHttpclient.post("/resources/ecp/ecp_invite",
				client.inviteMeegingUserParams(meetingId,getUserNumbers(),account), 
				new TextHttpResponseHandler() {
					@Override
					public void onStart() {
						progressDialog=CustomProgressDialog.show(activity, "", "正在申请电话会议，请稍候...");
					}
					@Override
					public void onFailure(int statusCode,Header[] headers,String responseString, Throwable throwable) {
						// On a transport failure the stack trace is printed, an alert toast is
						// shown and the progress dialog is closed.
						throwable.printStackTrace();
						showToast(activity, "邀请参会人员出错，请稍后重试！",Constants.TOAST_TYPE.ALERT, 0);
						if(progressDialog!=null)progressDialog.dismiss();
					}
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {						
						try {
							resInfo = getResult(responseString);
							// Success code 0: the returned conference id is kept, and the
							// selection, including the account, is emptied, so the count shows 0
							// and the second bottom bar appears.
							if(resInfo!=null&&resInfo.getSuccess()==0){		
								meetingId=resInfo.getString("ConferenceIdentifier");
								step2TitleTextView.setText("已选择的与会人员(0)");
								personChooseButton.setVisibility(View.VISIBLE);
								bottomOneLL.setVisibility(View.GONE);
								bottomTwoLL.setVisibility(View.VISIBLE);
								showToast(activity, "请稍候，电话会议即将开始!", Constants.TOAST_TYPE.INFO, 0);	
								showSet.clear();
								phoneMap.clear();
								list.clear();
								adapter.notifyDataSetChanged();
							}else{
								if(	resInfo!=null&&!TextUtils.isEmpty(resInfo.getMsg())){
									msg=resInfo.getMsg();
								}else{
									msg="邀请参会人员出错，请稍后重试！";
								}
								// A message starting with the token-expired text opens a dialog
								// whose button runs reactiveListener; other messages are shown as
								// a toast.
								if(msg.startsWith("token不存在或已失效")){
									mTipDialog=new TipDialog(activity, 0.8, 0.35,"电话会议会话已过期，需要重新激活！",null,null,reactiveListener).getInstance();
								}else{
									showToast(activity,msg, Constants.TOAST_TYPE.INFO, 0);	
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
							showToast(activity, "邀请参会人员出错，请稍后重试！",Constants.TOAST_TYPE.ALERT, 0);
							return;
						}finally{
							// Runs on every outcome, including the return in the catch block, so
							// the progress dialog always closes.
							if(progressDialog!=null)progressDialog.dismiss();
						}
					}  
		},true);
	}
	
	/**获取号码**/
	private String getUserNumbers(){
	    // Joins phoneMap values in showSet order with commas and no trailing comma. For example,
	    // labels ["111","A(222)"] with phoneMap {111→111, A(222)→222} give "111,222".
	    StringBuffer sb = new StringBuffer();
	    for(Iterator iterator = showSet.iterator(); iterator.hasNext();) {
            sb.append(phoneMap.get(iterator.next()));
            if(iterator.hasNext()) {
            	sb.append(",");
            }
        }
	    return sb.toString();
	}
	
	/**操作返回信息**/
	@SuppressLint("NewApi")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK results are handled; super is called in every case.
		if(resultCode==RESULT_OK){
			if(requestCode==REQUEST_HAND_USER){
				///////////////手动输入////////////////
				String [] arr_phones = data.getStringArrayExtra("result");
				for(String s : arr_phones){
					showSet.add(s);
					phoneMap.put(s, s);
				}
				
				list.clear();
				for(Iterator iterator = showSet.iterator(); iterator.hasNext();) {
					list.add(iterator.next().toString());
	            }
				adapter.notifyDataSetChanged();
				step2Title = "已选择的与会人员(" + showSet.size() + ")";
				step2TitleTextView.setText(step2Title);
				
			} else if(requestCode == REQUEST_UNIT_USER){
				///////////////单位通讯录////////////////
				conUnitSel.clear();
				conPerSel.clear();
				conUnitSel.putAll(Cache.conUnitSel);
				if(!conUnitSel.isEmpty()){
					for (Map.Entry<String,LinkedHashMap<String,Contact>> c : conUnitSel.entrySet()) {
						String orgId=c.getKey();
						for (Map.Entry<String,Contact> cc : c.getValue().entrySet()) {
							getUserIdAndNameByDeptId(orgId,cc.getValue().getDeptCode());
						}
					}
				}
				conPerSel.putAll(Cache.conPersonSel);
				Cache.conUnitSel.clear();
				Cache.conPersonSel.clear();
				
				int size = 0;
				for (java.util.Map.Entry<String, LinkedHashMap<String, Contact>> c : conPerSel
						.entrySet()) {
					size += c.getValue().size();
				}
				// The limit is checked before validation or duplicate removal. With 20 selected
				// and 6 picked, 20+6=26 exceeds 25, so nothing is added.
				if(showSet.size() + size > 25){
					showToast(activity, "参与电话会议的人数最多不能超过25个!",
							Constants.TOAST_TYPE.INFO, 0);
				}else{
					new InitSelPerson().execute("");			
				}
			} else if(requestCode == REQUEST_PERSON_USER){
				///////////////本机通讯录////////////////
				Uri contactData = data.getData();  
				// Reads the picked contact's display name, has-phone flag and id from the first
				// row of the cursor.
				Cursor c = managedQuery(contactData, null, null, null, null);  
				String name = "";
				String phoneNumber = "";
				if (c.moveToFirst()) {  
		            name = c.getString(c.getColumnIndex(PhoneLookup.DISPLAY_NAME)) ;  
		            String hasPhone = c.getString(c.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
		            String contactId = c.getString(c.getColumnIndex(ContactsContract.Contacts._ID));
		            //联系人有电话号码时
		            if(hasPhone.equalsIgnoreCase("1")){  
		           	  hasPhone ="true";             
		            }else{  
		           	   hasPhone ="false";  
		            }
		            if(Boolean.parseBoolean(hasPhone)) {  
		                    Cursor phones = getContentResolver().query(  
		                    		ContactsContract.CommonDataKinds.Phone.CONTENT_URI,   
		                                    null,   
		                                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",   
		                                    new String[]{contactId},   
		                                    null);                            
		                    // Collects every number of the contact, joined with commas, then trims
		                    // the trailing comma. The label uses only the first number, so numbers
		                    // "a,b" give "name(a)".
		                    while (phones.moveToNext()) {  
		                        phoneNumber += phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER))+",";                         
		                    }  
		                    phones.close();                                 	               
		                    phoneNumber = phoneNumber.substring(0, phoneNumber.length()-1);	               	
		                    name = name + "(" + phoneNumber.split(",")[0] + ")";
		            }else{
		                name = "";
		                showToast(activity, "该人员电话号码为空! ", Constants.TOAST_TYPE.INFO, 0);
		            }
		        }
				// name is empty when the cursor had no row or the contact had no number; in both
				// cases nothing is added.
				if(name!=null && !name.equals("")){
				    //邀请人数
					skipNames=new StringBuilder("您选择的以下人员：");
					if(showSet.size()+1>25){
					showToast(activity, "参会人员最多不能超过25人!", Constants.TOAST_TYPE.INFO, 0);  	
					}else{
						String ss=skipNames.toString();
						boolean added=false;
						// The mobile and landline checks and the duplicate check below test only
						// the first number of the contact.
						if(phoneNumber.split(",")[0].matches("((13[0-9])|(17[0-9])|(15[^4,\\D])|(18[0-9]))\\d{8}")){
							String str="";
							for(Iterator iterator = showSet.iterator(); iterator.hasNext();) {
								str+=iterator.next().toString()+",";
							}
							// The duplicate check is a substring search over the comma-joined
							// labels, so the number counts as present if it appears inside any
							// existing label.
							if(str.indexOf(phoneNumber.split(",")[0])>-1){
								double height;//计算窗口高度
								// The dialog height fraction depends on the message length: 25%
								// under 50 characters, otherwise 60%.
								if(ss.length()<50){
									height=0.25;
								}else{
									height=0.6;
								}
								mTipDialog=new TipDialog(activity, 0.8, height,name+"已经存在！", null, null, clickListener).getInstance();	
							}else{
								showSet.add(name);
								phoneMap.put(name, phoneNumber.split(",")[0]);
								added=true;
							}		
						}else if(phoneNumber.split(",")[0].matches("0(((10|2[0-57-9])\\d{8})|([3-9]\\d{9,10}))")){
							String str="";
							for(Iterator iterator = showSet.iterator(); iterator.hasNext();) {
					            str+=iterator.next().toString()+",";
					        }
							if(str.indexOf(phoneNumber.split(",")[0])>-1){
								double height;//计算窗口高度
								if(ss.length()<50){
									height=0.25;
								}else{
									height=0.6;
								}
								mTipDialog=new TipDialog(activity, 0.8, height,name+"已经存在！", null, null, clickListener).getInstance();	
							}else{
								showSet.add(name);
								phoneMap.put(name, phoneNumber.split(",")[0]);
								added=true;
							}
						}else{
							// Neither pattern matched, so the message is appended and a taller
							// dialog is used (35% or 70%).
							ss+=name+"不是手机或固话!";
							double height;//计算窗口高度
							if(ss.length()<50){
								height=0.35;
							}else{
								height=0.7;
							}
							mTipDialog=new TipDialog(activity, 0.8, height,ss, null, null, clickListener).getInstance();	
						}		
						// The list and title are refreshed only when a contact was actually added.
						if(added){
							list.clear();
							for(Iterator iterator = showSet.iterator(); iterator.hasNext();) {
								list.add(iterator.next().toString());
				            }
							adapter.notifyDataSetChanged();
							step2Title = "已选择的与会人员(" + showSet.size() + ")";
							step2TitleTextView.setText(step2Title);
						}
					}
				}
			}else if(requestCode == REQUEST_SWITCH_USER){
				///////////////切换用户号码////////////////
				//清空与会人员
				if(StringHelper.isBlank(data.getStringExtra("phone"))){
					intent = new Intent(activity, ECPActivatePlanActivity.class);
					startActivity(intent);
					activity.finish();
				}else{
					String phone = step2AccountTextView.getText().toString();
					// Keeps the text up to and including the full-width colon and appends the new
					// phone. Without a colon, indexOf gives -1, so the text becomes just the
					// phone.
					phone = phone.substring(0, phone.indexOf("：") + 1) + data.getStringExtra("phone");
					if(phone.endsWith(",")){
						phone = phone.substring(0, phone.length() - 1);
					}
					step2AccountTextView.setText(phone);
					// The selection restarts with only the new account, which acts as its own
					// label and number.
					showSet.clear();
					account = data.getStringExtra("phone");
					showSet.add(data.getStringExtra("phone"));
					phoneMap.put(data.getStringExtra("phone"), data.getStringExtra("phone"));
					list.clear();
					list.add(data.getStringExtra("phone"));
					adapter.notifyDataSetChanged();
				}
			}else if(requestCode == REQUEST_GROUP_USER){
				///////////////群组//////////////////
				List<Map<String,String>> namePhoneList = new ArrayList<Map<String,String>>();
				// Each map in the group list carries USER_NAME and USER_PHONE.
				namePhoneList = (List)data.getCharSequenceArrayListExtra("groupList");
				String nameMapStirng="";
				ObjectMapper nameMap = new ObjectMapper();
				try {
					// Jackson serialises phoneMap to JSON once, before the loop. Each duplicate
					// test is a substring search in that snapshot, so people added in this same
					// loop are not in it.
					nameMapStirng = nameMap.writeValueAsString(phoneMap);
				} catch (Exception e) {
					e.printStackTrace();
				}
				skipNames = new StringBuilder("您选择的以下人员：");
				for(Map<String,String> map :namePhoneList){
					// Checks run in this order: a blank phone, then RegexlUtils.isPhone failing,
					// then the number already being present. Only when all three pass is
					// "NAME(PHONE)" added.
					if(StringHelper.isBlank(map.get("USER_PHONE"))){
						skipNames.append(map.get("USER_NAME")+"没有电话号码,");
					}else if(!RegexlUtils.isPhone(map.get("USER_PHONE"))){
						skipNames.append(map.get("USER_NAME")+"的电话号码不正确,");
					}else if(nameMapStirng.indexOf(map.get("USER_PHONE"))>-1){
						skipNames.append(map.get("USER_NAME")+"("+map.get("USER_PHONE")+")"+"已经存在,");
					}else{
						showSet.add(map.get("USER_NAME")+"("+map.get("USER_PHONE")+")");
						phoneMap.put(map.get("USER_NAME")+"("+map.get("USER_PHONE")+")", map.get("USER_PHONE"));
					}
				}
				String str = skipNames.toString();
				
				// The dialog appears only when a skip message was appended after the prefix.
				if(!str.endsWith("：")){
					double height;//计算窗口高度
					if(str.length()<50){
						height=0.35;
					}else{
						height=0.7;
					}
					mTipDialog=new TipDialog(activity, 0.8, height,str, null, null, clickListener).getInstance();	
				}
				
				list.clear();
				for(Iterator iterator = showSet.iterator(); iterator.hasNext();) {
					list.add(iterator.next().toString());
		        }
				adapter.notifyDataSetChanged();
				step2Title = "已选择的与会人员(" + showSet.size() + ")";
				step2TitleTextView.setText(step2Title);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	//初始化选择人员
	private class InitSelPerson extends AsyncTask<String, Integer, Boolean>{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Fresh buffers for each run; phones collects accepted numbers and users collects the
			// matching labels, both comma-terminated.
			phones=new StringBuffer();
			users=new StringBuffer();
		}
		StringBuffer phones;
		StringBuffer users;
		@Override
		protected Boolean doInBackground(String... params) {
			Boolean b=false;
			try {
				names="";
				namePhones="";
				if(!conPerSel.isEmpty()){
					String str="";
					// Snapshot of the current labels used for duplicate detection, built the same
					// way as in the device-contact branch.
					for(Iterator iterator = showSet.iterator(); iterator.hasNext();) {
						str+=iterator.next().toString()+",";
			        }
					skipNames=new StringBuilder("您选择的以下人员：");
					for (Map.Entry<String,LinkedHashMap<String,Contact>> c : conPerSel.entrySet()) {
						String key=c.getKey();
						for (Map.Entry<String,Contact> cc : c.getValue().entrySet()) {
							// A contact is accepted when its phone is non-empty, not already
							// present, and matches the mobile or landline pattern. Its label uses
							// the dept name, for example "X(13912345678)".
							if(!cc.getValue().getPhone().equals("") &&str.indexOf(cc.getValue().getPhone())<0&& (cc.getValue().getPhone().matches("((13[0-9])|(15[^4,\\D])|(18[0-9])|(17[0-9]))\\d{8}")||cc.getValue().getPhone().matches("0(((10|2[0-57-9])\\d{8})|([3-9]\\d{9,10}))"))){
								phones.append(cc.getValue().getPhone()).append(",");
								users.append(cc.getValue().getDeptName()+"("+cc.getValue().getPhone()+")").append(",");
				        	}else if(!cc.getValue().getPhone().equals("") && !cc.getValue().getPhone().equals("lead")){
				        		if(str.indexOf(cc.getValue().getPhone())>-1){
				        			skipNames.append(cc.getValue().getDeptName()).append("(").append(cc.getValue().getPhone()).append(")").append("已经存在！");
				        		}else{
				        			skipNames.append(cc.getValue().getDeptName()).append("(").append(cc.getValue().getPhone()).append(")").append("不是正确的手机或固话！");
				        		}
							}else{
	                             skipNames.append(cc.getValue().getDeptName()).append("没有电话号码！");
				            }
						}
					}
			        // Trims the trailing comma from both lists so they split to the same length;
			        // "A(1),B(2)," becomes "A(1),B(2)".
			        if(phones.length()>0){
			        	names=users.toString();
			        	namePhones=phones.toString();
			        	names=names.substring(0,names.lastIndexOf(","));
		                namePhones=namePhones.substring(0, namePhones.lastIndexOf(","));
		            }
			    }else{		    	
			    	names="";
			    	namePhones="";
			    }  
				b=true;		
			} catch (Exception e) {
				e.printStackTrace();
				// Any exception returns false, and onPostExecute then changes nothing.
				return b;
			}
			return b;
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if(result){
				// i walks the phone array in step with the labels, so the label and number at the
				// same index are paired.
				int i=0;
				String ss=skipNames.toString();
			    if(phones.length()>0){
			    	String[] show=names.split(",");
			    	String[] phone=namePhones.split(",");
					for(String s : show){
						String phoneTemp = phone[i++];
						showSet.add(s);
						phoneMap.put(s, phoneTemp);
					}	
					list.clear();
					for(Iterator iterator = showSet.iterator(); iterator.hasNext();) {
						list.add(iterator.next().toString());
		            }
					adapter.notifyDataSetChanged();
		        }		
				// The tip dialog is shown only when something was skipped; its height is 35% under
				// 50 characters, otherwise 70%.
				if(!ss.endsWith("：")){
					double height;//计算窗口高度
					if(ss.length()<50){
						height=0.35;
					}else{
						height=0.7;
					}
					mTipDialog=new TipDialog(activity, 0.8, height,ss, null, null, clickListener).getInstance();	
				}
				step2Title = "已选择的与会人员(" + showSet.size() + ")";
				step2TitleTextView.setText(step2Title);
				// Reset so that later branches start from the bare prefix.
				skipNames=new StringBuilder("您选择的以下人员：");
			}			
		}	
	}
	
}
