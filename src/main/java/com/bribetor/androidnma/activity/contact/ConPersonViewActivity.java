/*
 * Shows one contact's details, read from the local contact database by the "id" extra, and lets
 * the user call or mail that person. onCreate checks the id and opens ContactDbHelper, then init
 * reads the query rows into string fields, fills the views, loads or generates the avatar and
 * attaches the click handlers. Those handlers read the same fields later, so init must finish
 * reading the cursor before any click is handled. Mailing writes the person into the static
 * Cache.conPersonSel map before MailAddActivity is started.
 */
package com.bribetor.androidnma.activity.contact;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bribetor.androidnma.activity.BaseActivity;
import com.bribetor.androidnma.activity.mail.MailAddActivity;
import com.bribetor.androidnma.db.ContactDbHelper;
import com.bribetor.androidnma.domain.Contact;
import com.bribetor.util.Cache;
import com.bribetor.util.ConfigurationHelper;
import com.bribetor.util.Constants;
import com.bribetor.util.RegexlUtils;
import com.bribetor.zsyl.glb.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.imageaware.ViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

public class ConPersonViewActivity extends BaseActivity{
	/**
	 * Filled by getRight with type to unit pairs from Cache.MENUS_RIGHT.
	 */
	private Map<String, String> map = new HashMap<String, String>();
	private ImageView mHeadIv;
	private TextView mShortNameTv;
	private TextView mNameTv;
	private TextView mPostTv;
	private TextView mOfficePhoneTv;
	private LinearLayout mCallLl;
	private LinearLayout mIMLl;
	private TextView mMobilePhoneTv;
	private TextView mShortPhoneTv;
	private TextView mEmailTv;
	private TextView mHomePhoneTv;
	private TextView mWeiboTv;
	private TextView mWechatTv;
	private LinearLayout mMailLl;
	private TextView mOtherPhoneTv;
	
	/**
	 * Drawable used as both the stub and the failure image in the image loader options.
	 */
	private int DEFAULT_HEAD_RESOURCE = R.drawable.mine_person_infor_icon;
	
	/**
	 * The string fields below come from the first cursor row, except post, which gathers dept_name
	 * from every row. The click listeners and putPersonToCache read them after init returns.
	 */
	private String weixin;
	private String weibo;
	private String id;
	private String name;
	private String post;
	private String phone;
	private String office;
	private String family;
	private String shortPhone;
	private String email;
	private String img;
	private String otherNum;
	private String orgId;
	private String position;
	private ContactDbHelper dbHelper;
    DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_personal_view);
		
		activity = this;
		intent = getIntent();
		
		id = intent.getStringExtra("id");
		// A missing or empty id ends the screen before dbHelper is created, so init never runs.
		if(TextUtils.isEmpty(id)){
			showToast(activity, "参数传递错误", Constants.TOAST_TYPE.ALERT, 0);
			finish();
		}else{
			dbHelper = new ContactDbHelper(this);
			dbHelper.open();
			init();
		}
	}
	
	/**
	 * Later menu entries with the same type overwrite earlier ones in map.
	 */
	private void getRight(){
		for (Map<String, String> m : Cache.MENUS_RIGHT) {
			map.put(m.get("type"), m.get("unit"));
		}
	}
	
	private void init(){
		initCommonTopBlueBar("联系人详情");
		commonTopOptTV.setVisibility(View.INVISIBLE);
		
		Cursor cursor = dbHelper.queryPersonByUserId(id);
		// No local row for this id leaves every field null, so the screen shows an alert and closes.
		if(cursor == null || cursor.getCount() == 0){
			if(cursor != null)
				cursor.close();
			showToast(activity, "参数传递错误", Constants.TOAST_TYPE.ALERT, 0);
			finish();
			return;
		}
		
		options = new DisplayImageOptions.Builder()
		.showStubImage(DEFAULT_HEAD_RESOURCE)   // 设置图片下载期间显示的图片
		.showImageOnFail(DEFAULT_HEAD_RESOURCE)     // 设置图片加载或解码过程中发生错误显示的图片(包括空URL)
		.cacheInMemory(true)              // 设置下载的图片是否缓存在内存中
		.cacheOnDisc(true)                // 设置下载的图片是否缓存在SD卡中
		.build();                                   // 构建完成
		
		if(cursor != null){
			int i = 0;
			// The query can return several rows for one user. Row 0 supplies every personal field,
			// and every row, row 0 included, appends its dept_name to post.
			while (cursor.moveToNext()) {
				if(i==0){
					phone = cursor.getString(cursor.getColumnIndex("user_phone"));
					office = cursor.getString(cursor.getColumnIndex("office_tel"));
					family = cursor.getString(cursor.getColumnIndex("home_tel"));
					// A stored text value of "null" is cleared here so the field shows blank
					// instead of the word.
					shortPhone = cursor.getString(cursor.getColumnIndex("SHORT_NUM"));
					if(shortPhone.equals("null"))
						shortPhone = "";
					
					email = cursor.getString(cursor.getColumnIndex("user_email"));
					weibo = cursor.getString(cursor.getColumnIndex("weibo"));
					weixin = cursor.getString(cursor.getColumnIndex("weixin"));
					orgId = cursor.getString(cursor.getColumnIndex("org_id"));
					name = cursor.getString(cursor.getColumnIndex("user_name"));
					
					// The line break is skipped after the last row. With getCount() of 2, the rows
					// append "A\r\n" and then "B".
					post = post + cursor.getString(cursor.getColumnIndex("dept_name")) + ((i+1)==cursor.getCount()?"":"\r\n");
					position = cursor.getString(cursor.getColumnIndex("post_names"));
					img = cursor.getString(cursor.getColumnIndex("user_img"));
					otherNum= cursor.getString(cursor.getColumnIndex("other_num"));
					if(otherNum.equals("null"))
						otherNum = "";
				}else{
					post = post + cursor.getString(cursor.getColumnIndex("dept_name")) + ((i+1)==cursor.getCount()?"":"\r\n");
				}
				i++;
			}
			cursor.close();
		}
		
		mHeadIv = (ImageView)findViewById(R.id.contact_personal_view_head_iv);
		mShortNameTv = (TextView)findViewById(R.id.contact_personal_view_short_name_tv);
		mNameTv = (TextView)findViewById(R.id.contact_personal_view_name_tv);
		mPostTv = (TextView)findViewById(R.id.contact_personal_view_post_tv);
		mOfficePhoneTv = (TextView)findViewById(R.id.contact_personal_view_office_phone_tv);
		mCallLl = (LinearLayout)findViewById(R.id.contact_personal_view_call_ll);
		mMobilePhoneTv = (TextView)findViewById(R.id.contact_personal_view_mobile_phone_tv);
		mShortPhoneTv = (TextView)findViewById(R.id.contact_personal_view_short_phone_tv);
		mEmailTv = (TextView)findViewById(R.id.contact_personal_view_email_tv);
		mHomePhoneTv = (TextView)findViewById(R.id.contact_personal_view_home_phone_tv);
		mWeiboTv = (TextView)findViewById(R.id.contact_personal_view_weibo_tv);
		mWechatTv = (TextView)findViewById(R.id.contact_personal_view_wechat_tv);
		mMailLl = (LinearLayout)findViewById(R.id.contact_personal_view_mail_ll);
		mOtherPhoneTv = (TextView)findViewById(R.id.contact_personal_view_other_phone_tv);
		
		// The platform code is read from configuration once and then kept in the shared Cache for
		// later screens.
		if (TextUtils.isEmpty(Cache.COMMON_PROVINCE_CODE)) {
			Cache.COMMON_PROVINCE_CODE = ConfigurationHelper.getPropertyByStr("platform.code");
		}
		if(Cache.COMMON_PROVINCE_CODE.equals("WHGJ") && mIMLl != null)
			mIMLl.setVisibility(View.GONE);
		
		String fName = name;
		// An avatar is loaded only when img contains '&', and only the part before the first '&'
		// is used as the URL. For example, "x.jpg&k" loads "x.jpg". Otherwise a random coloured
		// head with the name's last two characters is shown.
		if(!TextUtils.isEmpty(img) && img.contains("&")){
			ImageLoader.getInstance().displayImage(img.substring(0,img.indexOf("&")), new ViewAware(mHeadIv) { 
	            @Override
	            protected void setImageDrawableInto(Drawable arg0, View arg1) {

	            }

	            @Override
	            protected void setImageBitmapInto(Bitmap arg0, View arg1) {
	                String tag = (String) arg1.getTag();
	                ((ImageView) arg1).setImageBitmap(arg0);
	                mShortNameTv.setVisibility(View.GONE);
	            }
	        }, options, new ImageLoadingListener() {
				
				@Override
				public void onLoadingStarted(String arg0, View arg1) {
					
					
				}
				
				@Override
				public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
					
				}
				
				@Override
				public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
					
				}
				
				@Override
				public void onLoadingCancelled(String arg0, View arg1) {
					
				}
			}, null);
		}else{
			mHeadIv.setImageResource(getPersonHeadRandom());
			
			//显示姓名后两位
			mShortNameTv.setText(name.length()>2?name.substring(fName.length()-2):name);
		}
		
		mNameTv.setText(name);
		mPostTv.setText(post);
		mMobilePhoneTv.setText(phone);
		mOfficePhoneTv.setText(phone.equals("lead")?Constants.SIGN_AND_SO_ON:phone);
		
		// Multiple post names are stored joined by '|', and here they are shown comma separated.
		// For example, "A|B" becomes "A,B".
		if(!position.equals("")){
			position=position.replace("|", ",");
		}
		mPostTv.setText(position);
		
		
		// A stored value of "lead" is shown as Constants.SIGN_AND_SO_ON instead of the number. The
		// same mapping applies to the home, short and other numbers, and tapping each one passes
		// the raw stored value to toPhone.
		mOfficePhoneTv.setText(office.equals("lead")?Constants.SIGN_AND_SO_ON:office);
		mHomePhoneTv.setText(family.equals("lead")?Constants.SIGN_AND_SO_ON:family);
		mShortPhoneTv.setText(shortPhone.equals("lead")?Constants.SIGN_AND_SO_ON:shortPhone);
		mEmailTv.setText(email);
		mWeiboTv.setText(weibo);
		mWechatTv.setText(weixin);
		mOtherPhoneTv.setText(otherNum.equals("lead")?Constants.SIGN_AND_SO_ON:otherNum);
		
		mMobilePhoneTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toPhone(phone);
			}
		});
		mOfficePhoneTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toPhone(office);
			}
		});
		mHomePhoneTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toPhone(family);
			}
		});
		mShortPhoneTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toPhone(shortPhone);
			}
		});
		mOtherPhoneTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toPhone(otherNum);
			}
		});
		// The call button always dials the mobile number. Unlike toPhone, it shows a toast when
		// that number is null or empty.
		mCallLl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(permissionUtil.phonePermissions(false)){
					if(null != phone && !phone.equals("")){
						if(RegexlUtils.phoneValidate(phone)){
							Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
							activity.startActivity(intent);
						}else{
							showToast(activity, "电话号码有误", Constants.TOAST_TYPE.INFO, 0);
						}
					}else{
						showToast(activity, "该人员没有电话号码", Constants.TOAST_TYPE.INFO, 0);
					}
				}
			}
		});
		
		mMailLl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toEmail();
			}
		});
		
	}
	
	/**
	 * The dial needs phonePermissions(false) to pass and the number to pass
	 * RegexlUtils.phoneValidate. A null or empty number is ignored without a toast, and an invalid
	 * one gets a toast. ACTION_CALL places the call directly rather than opening the dialer.
	 */
	private void toPhone(String phone){
		if(permissionUtil.phonePermissions(false)){
			
			if(null != phone && !phone.equals("")){
				if(RegexlUtils.phoneValidate(phone)){
					Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
					activity.startActivity(intent);
				}else{
					showToast(activity, "电话号码有误", Constants.TOAST_TYPE.INFO, 0);
				}
			}
		}
	}
	
	/**
	 * The person is added to the shared selection cache first, then the mail compose screen is
	 * started.
	 */
	private void toEmail(){
		putPersonToCache();
		Intent intent = new Intent(activity, MailAddActivity.class);
		activity.startActivity(intent);
	}
	
	/**
	 * Cache.conPersonSel groups selected contacts by orgId, then by user id, in a LinkedHashMap
	 * that keeps insertion order. A first contact for an org creates the inner map. Adding the
	 * same id again replaces its Contact but keeps its original position.
	 */
	private void putPersonToCache(){
		if(Cache.conPersonSel.get(orgId)==null){
			Map<String,Contact> map = new LinkedHashMap<String,Contact>();
			map.put(id, 
					new Contact(1,orgId,id,img,name,phone)
					);
			Cache.conPersonSel.put(orgId, (LinkedHashMap)map);
		}else{
			Cache.conPersonSel.get(orgId).put(id, new Contact(1,orgId,id,img,name,phone));
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The helper is created if missing and opened only when bIfDBOpen reports it closed, so a
		// connection that is still open is not opened a second time.
		if(dbHelper==null){
			dbHelper = new ContactDbHelper(this);
		}
		if(!dbHelper.bIfDBOpen()){
			dbHelper.open();
		}
	}
	
	/**
	 * nextInt(16) yields 0 to 15, and each value maps to one of 16 colour resources. For example,
	 * key 3 gives contact_person_head_color4, so the default branch and the initial 0 are never
	 * returned. The result is passed to setImageResource as the head background.
	 */
	protected int getPersonHeadRandom(){
		int color = 0;
		Random rand = new Random();
		int key = rand.nextInt(16);
		switch (key) {
		case 0:
			color = R.color.contact_person_head_color1;
			break;
		case 1:
			color = R.color.contact_person_head_color2;
			break;
		case 2:
			color = R.color.contact_person_head_color3;
			break;
		case 3:
			color = R.color.contact_person_head_color4;
			break;
		case 4:
			color = R.color.contact_person_head_color5;
			break;
		case 5:
			color = R.color.contact_person_head_color6;
			break;
		case 6:
			color = R.color.contact_person_head_color7;
			break;
		case 7:
			color = R.color.contact_person_head_color8;
			break;
		case 8:
			color = R.color.contact_person_head_color9;
			break;
		case 9:
			color = R.color.contact_person_head_color10;
			break;
		case 10:
			color = R.color.contact_person_head_color11;
			break;
		case 11:
			color = R.color.contact_person_head_color12;
			break;
		case 12:
			color = R.color.contact_person_head_color13;
			break;
		case 13:
			color = R.color.contact_person_head_color14;
			break;
		case 14:
			color = R.color.contact_person_head_color15;
			break;
		case 15:
			color = R.color.contact_person_head_color16;
			break;
		default:
			break;
		}
		return color;
	}
	
}
