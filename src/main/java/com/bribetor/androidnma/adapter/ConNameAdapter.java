/*
 * Binds a list of ContactBean rows to a contact list, giving each row a letter section header, an
 * avatar or an initials placeholder, a dial button and copy-on-long-press. The constructor builds
 * a map from each letter to the first position where it occurs, using each contact's sort key, and
 * passes it to the QuickAlphabeticBar. It also picks the clipboard API by SDK level. getView
 * recycles rows through ViewHolder and tags the avatar ImageView with the photo URL or the user
 * id. Rows with a URL go to displayImage, which loads through Universal Image Loader and checks
 * the tag again before drawing. Scroll state, the first-load flag and the "more" flag are only
 * stored and read back through small setters and getters.
 */
package com.bribetor.androidnma.adapter;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bribetor.androidnma.activity.contact.ConPersonViewActivity;
import com.bribetor.androidnma.domain.ContactBean;
import com.bribetor.util.Cache;
import com.bribetor.util.Constants;
import com.bribetor.util.PermissionUtil;
import com.bribetor.util.QuickAlphabeticBar;
import com.bribetor.util.StringHelper;
import com.bribetor.zsyl.glb.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.imageaware.ViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.regex.Pattern;

@SuppressWarnings("deprecation")
public class ConNameAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater inflater;
	@SuppressWarnings("unused")
	private LinearLayout curMoreLL = null;
	@SuppressWarnings("unused")
	private int curPos = -1;
	/**
	 * Pairs of "type" to "unit" filled by getRight; when two menu entries share a type, the later
	 * one replaces the earlier.
	 */
	private Map<String,String> map = new HashMap<String,String>();
	private List<View> viewList = new ArrayList<View>();
	private boolean isFirstLoad = true;
	/**
	 * Default avatar, shown as the stub, for empty URIs, on failure and whenever a load starts.
	 */
	private int DEFAULT_HEAD_RESOURCE = R.drawable.mine_person_infor_icon;
	private SparseArray<ImageView> mLazyImgs = new SparseArray<ImageView>();
	private List<ContactBean> list;
	private ListView mListView;	
	private boolean bIfClicked = false;		//是否点击过more标记
	private int minWidth;
	private int mCurrentScrollState; 

	private boolean backFromItem = false;
	Handler handler2 = null;
	Runnable runnable2 = null;
	private int optFlag = 0;
	/**
	 * 存放存在的汉语拼音首字母和与之对应的列表位置
	 * */
	private HashMap<String, Integer> alphaIndexer;
	/**
	 * 存放存在的汉语拼音首字母
	 * */
	private String[] sections;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private PermissionUtil permissionUtil = null;
	/**
	 * Built once in the constructor; images are cached in memory and on disc, and every
	 * placeholder case uses the default avatar.
	 */
	DisplayImageOptions options;
	
	public ConNameAdapter(Context c,List<ContactBean> lst
			,QuickAlphabeticBar alpha,ListView listViewcon
			,int screenWith,int optFlag,PermissionUtil permissionUtil ){
		mContext = c;
		inflater = LayoutInflater.from(c);
		list = lst;
		alphaIndexer = new HashMap<String, Integer>();
		sections = new String[list.size()];
		this.optFlag = optFlag;
		mListView = listViewcon;
		// Only the first index of each letter is kept, so the bar jumps to the first contact of
		// that section; e.g. sort keys [an, Bo, bu] give A→0 and B→1.
		for (int i = 0; i < lst.size(); i++) {
			// 当前汉语拼音首字母
			String currentStr = getAlpha(lst.get(i).getSortKey());
			if (!alphaIndexer.containsKey(currentStr)) {
				alphaIndexer.put(currentStr, i);
			}
		}
		this.permissionUtil = permissionUtil;
		Set<String> sectionLetters = alphaIndexer.keySet();
		ArrayList<String> sectionList = new ArrayList<String>(sectionLetters);
		// Natural String order puts "#" (keys not starting with a letter) before "A".
		Collections.sort(sectionList);
		sections = new String[sectionList.size()];
		sectionList.toArray(sections);
		alpha.setAlphaIndexer(alphaIndexer);
		
		// Half the screen width less 10; e.g. a width of 720 gives 350.
		minWidth = screenWith/2 - 10;
		options = new DisplayImageOptions.Builder()
		.showStubImage(DEFAULT_HEAD_RESOURCE)
		.showImageForEmptyUri(DEFAULT_HEAD_RESOURCE)
		.showImageOnFail(DEFAULT_HEAD_RESOURCE)
			.cacheInMemory(true)
		.cacheOnDisc(true)
		.build();	
		
		// Only one of the two clipboard fields is set. The long-click handler repeats the same SDK
		// check, so it always uses the one that exists.
		if(Build.VERSION.SDK_INT >= 11){
			mClipboardManager = (android.content.ClipboardManager) c.getSystemService(Context.CLIPBOARD_SERVICE);
		}else{
			mManager = (android.text.ClipboardManager) c.getSystemService(Context.CLIPBOARD_SERVICE);
		}
	}
	
	//整理右侧的数据
	private void getRight(){
		for(Map<String,String> m : Cache.MENUS_RIGHT){
			map.put(m.get("type"), m.get("unit"));
		}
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

	/**
	 * Removes from the adapter's list without notifying; the view changes only after
	 * notifyDataSetChanged.
	 */
	public void remove(int position) {	
		list.remove(position);	
	}	

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;		
		// Child views are looked up only for a newly inflated row; a recycled row reuses the
		// holder stored in its tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.contact_name_item, null);		
			holder = new ViewHolder();			
			holder.qcb = (ImageView) convertView.findViewById(R.id.con_name_person_head_img);
			holder.alpha = (TextView) convertView.findViewById(R.id.alpha);
			holder.name = (TextView) convertView.findViewById(R.id.con_name_person_name);
			holder.number = (TextView) convertView.findViewById(R.id.con_name_person_phone);
			holder.call = (ImageView) convertView.findViewById(R.id.con_name_person_call);
			holder.imgLL = (FrameLayout) convertView.findViewById(R.id.con_name_person_img_ll);
			holder.personNameShort = (TextView)convertView.findViewById(R.id.person_name_short);
			holder.infoRl = (RelativeLayout)convertView.findViewById(R.id.con_name_person_name_inner_ll);
			holder.deptNameTextView=(TextView)convertView.findViewById(R.id.con_name_person_dept);
			convertView.setTag(holder);			
		} else {
			holder = (ViewHolder) convertView.getTag();		
		}
		ContactBean cb = list.get(position);
		final String id = cb.getUserId();
		final String name = cb.getDisplayName();
		final String number = cb.getPhoneNum().equals("lead")?Constants.SIGN_AND_SO_ON :cb.getPhoneNum();
		final String otherNum = cb.getOtherNum();
		String photoUrl = cb.getPhotoUrl();

		// Keeps only the text before the first '&'; e.g. "img.png&v=2" becomes "img.png". A URL
		// with no '&' becomes empty, so that row falls back to initials.
		photoUrl = StringHelper.isNotBlank(photoUrl) && photoUrl.indexOf("&")!=-1 ? photoUrl.substring(0,photoUrl.indexOf("&")): "";
		
		String depName = cb.getDeptName();
		
		holder.name.setText(name);
		holder.number.setText(number.equals("lead")?Constants.SIGN_AND_SO_ON:number);
		holder.deptNameTextView.setText(depName);
		if(StringHelper.isNotBlank(photoUrl)){
			// The tag holds the requested URL. displayImage reads it back, and its callback
			// compares it again, so a bitmap that arrives after the row was recycled for another
			// contact is dropped.
			holder.qcb.setImageResource(DEFAULT_HEAD_RESOURCE);
			holder.qcb.setTag(photoUrl);
			holder.personNameShort.setVisibility(View.GONE);
			displayImage(holder.qcb, name);
		}else{
			// Replacing the tag with the user id makes any late download for the row's previous
			// contact fail the URL check.
			holder.qcb.setTag(id);
			holder.qcb.setImageResource(getPersonHeadRandom());
			// Last two characters of the name, or the whole name when it has two or fewer; e.g.
			// "Alice" shows "ce".
			String nameShort = name.length() > 2 ? name.substring(name.length()-2,name.length()) : name;
			holder.personNameShort.setText(nameShort);
			holder.personNameShort.setVisibility(View.VISIBLE);
		}
		holder.call.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			  // The usable numbers are collected only to detect the case where there are none.
			  List<Map<String,String>> list = new ArrayList<Map<String,String>>(); 
				if(!TextUtils.isEmpty(number) && !number.equals(Constants.SIGN_AND_SO_ON)){
					Map<String,String> map = new HashMap<String,String>();				 
					map.put("key", number);
					list.add(map);	
				}
				if (!TextUtils.isEmpty(otherNum)){
					Map<String,String> map = new HashMap<String,String>();				 
					map.put("key", otherNum);
					list.add(map);	
				}					
				// The "and so on" marker counts as no number, so it never reaches the dial
				// branch. Dialing happens only when the phone permission check passes.
				if(!TextUtils.isEmpty(number) && !number.equals(Constants.SIGN_AND_SO_ON)){
					if(permissionUtil.phonePermissions(false)){
	                    Uri uri = Uri.parse("tel:" + number);
	                    Intent it = new Intent(Intent.ACTION_CALL, uri);
	                    mContext.startActivity(it);                        
					}
				}else if(!TextUtils.isEmpty(otherNum)){
					if(permissionUtil.phonePermissions(false)){
	                    Uri uri = Uri.parse("tel:" + otherNum);
	                    Intent it = new Intent(Intent.ACTION_CALL, uri);
	                    mContext.startActivity(it);    					
					}
				}else if (list.size()<1){
            	  // Info toast when the contact has no number to dial.
            	  showToast(mContext,"该人员没有电话号码!",Constants.TOAST_TYPE.INFO,Toast.LENGTH_SHORT);              	  
				}                

			}
		});	
		
		holder.imgLL.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {					
				// Opens the contact detail screen for this user id.
				Intent intent = new Intent(mContext,ConPersonViewActivity.class);
				intent.putExtra("id", id);	
				mContext.startActivity(intent);
				
			}
		});
		
		final ViewHolder infoHolder = holder;
		holder.infoRl.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {					
				// Tapping the name area behaves the same as tapping the avatar.
				infoHolder.imgLL.performClick();
			}
		});
		
		if(!Constants.SIGN_AND_SO_ON.equals(number) || !"".equals(number)){
			// The long-click handler copies this tag, so the number must be stored here before the
			// listener can fire.
			holder.infoRl.setTag(number);
			holder.infoRl.setOnLongClickListener(new View.OnLongClickListener() {				
				@Override
				public boolean onLongClick(View v) {
					if(Build.VERSION.SDK_INT >= 11){
						ClipData clip = ClipData.newPlainText("电话号码", v.getTag().toString());
						mClipboardManager.setPrimaryClip(clip);
					}else{
						mManager.setText(v.getTag().toString());
					}					

					showToast(mContext,"电话号码已经复制",Constants.TOAST_TYPE.INFO,Toast.LENGTH_LONG);
					return true;
				}
			});	
				
		}
		// A header letter is shown only when it differs from the previous row's. Position 0
		// compares against " ", which getAlpha never returns, so the first row always gets a
		// header.
		String currentStr = getAlpha(cb.getSortKey());
		String previewStr = (position - 1) >= 0 ? getAlpha(list.get(position - 1).getSortKey()):" ";
		if (!previewStr.equals(currentStr)) {
			holder.alpha.setVisibility(View.VISIBLE);
			holder.alpha.setText(currentStr);
			holder.alpha.setTextColor(mContext.getResources().getColor(R.color.contact_name_word));
		} else {
			holder.alpha.setVisibility(View.GONE);
		}
		return convertView;
	}	
	
	public void setFirstLoad(boolean isFirstLoad){
		this.isFirstLoad = isFirstLoad;
	}
	public boolean isFirstLoad(){
		return isFirstLoad;
	}
	public void resetFirstLoad(){
		isFirstLoad = true;
	}
	
	private class ViewHolder {	
		ImageView qcb ,call;
		TextView name,number,alpha;
		FrameLayout imgLL;
		TextView personNameShort;
		RelativeLayout infoRl;
		TextView deptNameTextView;
	}	
	
	public void setScrollState(int scrollState) {
		this.mCurrentScrollState = scrollState;
	}    
	
	public boolean isTouchScroll(){
		// True only while a finger drags the list, not during a fling or when idle.
		return this.mCurrentScrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL;
	}
	
	/**
	 * Returns the uppercased first non-blank character if it is an ASCII letter, otherwise "#".
	 * Null and blank input also give "#". E.g. " zhang" gives "Z" and "3com" gives "#".
	 */
	private String getAlpha(String str) {
		if (str == null) {
			return "#";
		}
		if (str.trim().length() == 0) {
			return "#";
		}
		char c = str.trim().substring(0, 1).charAt(0);
		Pattern pattern = Pattern.compile("^[A-Za-z]+$");
		if (pattern.matcher(c + "").matches()) {
			return (c + "").toUpperCase();
		} else {
			return "#";
		}
	}

	public boolean bIfClickMore(){
		return bIfClicked;
	}
	
	public void clearMore(){
		// Hides only the first stored view, then forgets all of them; an empty list is left alone.
		if(viewList.size() > 0) {
			viewList.get(0).setVisibility(View.GONE);
			viewList.clear();				
		}
	}
	
	public void setBIfClickFalse(){
		bIfClicked = false;
	}
	
	public void showToast(Context mContext,String msg,Constants.TOAST_TYPE toastType,int lastTime){
			
		// ALERT and INFO both map to the same background drawable.
		int resourcesId = -1;
		if(toastType == Constants.TOAST_TYPE.ALERT){
			resourcesId = R.drawable.common_blue_btn_normal;
		}else if(toastType == Constants.TOAST_TYPE.INFO){
			resourcesId = R.drawable.common_blue_btn_normal;
		}					
		
		// A fresh custom toast layout is inflated on every call; lastTime is passed as the toast
		// duration.
		View layout = android.view.View.inflate(mContext, R.layout.common_toast, null);
    	
    	android.widget.Toast toast = new android.widget.Toast(mContext);
    	toast.setView(layout);
    	LinearLayout linearLayout1 = (LinearLayout)layout.findViewById(R.id.common_toast_ll);
    	linearLayout1.setBackgroundResource(resourcesId);
    	TextView textView = (TextView)layout.findViewById(R.id.common_toast_tv);
    	textView.setText(msg);
    	toast.setDuration(lastTime);
    	toast.show();						    								
	}
	
	private Dialog dialog;
	private ClipboardManager mClipboardManager;
	private android.text.ClipboardManager mManager;

	public void displayImage(final ImageView imgView,String userName){
		final String imgUrl = (String)imgView.getTag();		
		if(StringHelper.isNotBlank(imgUrl)){
			// The custom ViewAware controls how the loaded image is put into the view.
			imageLoader.displayImage(imgUrl, new ViewAware(imgView){
				// Drawables from the loader are not applied; placeholders come from the listener
				// below instead.
				protected void setImageDrawableInto(Drawable drawable, View view) {
				}
				@Override
				protected void setImageBitmapInto(Bitmap bitmap, View view) {
					String url = (String)view.getTag();					
					// Draws only if the view still carries the URL this request was started for,
					// then hides the initials overlay in the same parent.
					if(bitmap != null && url.equals(imgUrl)){
						((ImageView)view).setImageBitmap(bitmap);	
						((TextView)((View)view.getParent()).findViewById(R.id.person_name_short)).setVisibility(View.GONE);
					}					
				}
				
			}, options, new ImageLoadingListener() {				
				// Resets to the default avatar so a recycled view does not show the previous
				// contact's image while loading.
				@Override
				public void onLoadingStarted(String imageUri, View view) {
					((ImageView)view).setImageResource(DEFAULT_HEAD_RESOURCE);
				}				
				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					((ImageView)view).setImageResource(DEFAULT_HEAD_RESOURCE);
				}				
				@Override
				public void onLoadingComplete(String imageUri, View view,
						Bitmap loadedImage) {
				}				
				@Override
				public void onLoadingCancelled(String imageUri, View view) {
				}
			}, null);
		}  else{
			// With no URL, uses a random colour plus initials, as getView's non-photo branch does.
			imgView.setImageResource(getPersonHeadRandom());
			String nameShort = userName.length() > 2 ? userName.substring(userName.length()-2,userName.length()) : userName;
			TextView text = ((TextView)((View)imgView.getParent()).findViewById(R.id.person_name_short));
			text.setText(nameShort);
			text.setVisibility(View.VISIBLE);
		}		
	}
	
	private int getPersonHeadRandom(){
		int result = R.color.contact_person_head_color1;
		// nextInt(16) yields 0 to 15, each mapped to one of 16 colour resources; e.g. 4 gives
		// color5. A new pick is made on every bind, so a row's colour can change when it is
		// redrawn.
		int colorIndex =  new Random().nextInt(16);
		switch (colorIndex) {
		case 0:
			result = R.color.contact_person_head_color1;
			break;
		case 1:
			result = R.color.contact_person_head_color2;
			break;
		case 2:
			result = R.color.contact_person_head_color3;
			break;
		case 3:
			result = R.color.contact_person_head_color4;
			break;
		case 4:
			result = R.color.contact_person_head_color5;
			break;	
		case 5:
			result = R.color.contact_person_head_color6;
			break;				
		case 6:
			result = R.color.contact_person_head_color7;
			break;		
		case 7:
			result = R.color.contact_person_head_color8;
			break;		
		case 8:
			result = R.color.contact_person_head_color9;
			break;		
		case 9:
			result = R.color.contact_person_head_color10;
			break;
		case 10:
			result = R.color.contact_person_head_color11;
			break;				
		case 11:
			result = R.color.contact_person_head_color12;
			break;		
		case 12:
			result = R.color.contact_person_head_color13;
			break;		
		case 13:
			result = R.color.contact_person_head_color14;
			break;		
		case 14:
			result = R.color.contact_person_head_color15;
			break;
		case 15:
			result = R.color.contact_person_head_color16;
			break;
		default:
			result = R.color.contact_person_head_color1;
			break;
		}
		return result;
	}
}
