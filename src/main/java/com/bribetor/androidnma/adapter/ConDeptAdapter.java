/*
 * Binds a cursor of contact-directory rows to a ListView, where each row is either a person or a
 * department, organisation or unit. The cursor's "type" column decides the row kind: newView calls
 * initLayout, which inflates one of two layouts and stores its child views in a Holder tag.
 * bindView then reads that Holder, fills it from the cursor columns and attaches listeners. Person
 * rows can dial, open a detail screen or copy a number, and department rows pass clicks to the
 * ConRefreshDataInterface callbacks. Avatars load through the shared ImageLoader, with the
 * ImageView tag as the key that guards recycled rows.
 */
package com.bribetor.androidnma.adapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.support.v4.widget.CursorAdapter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.SparseArray;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bribetor.androidnma.activity.contact.ConPersonViewActivity;
import com.bribetor.androidnma.activity.contact.ConRefreshDataInterface;
import com.bribetor.util.Cache;
import com.bribetor.util.Constants;
import com.bribetor.util.ImageHelper;
import com.bribetor.util.PermissionUtil;
import com.bribetor.util.StringHelper;
import com.bribetor.zsyl.glb.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.imageaware.ViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class ConDeptAdapter extends CursorAdapter {

	private Dialog mDialog;
	private int curPos = -1;
	private LinearLayout curMoreLL = null;
	private Map<String, String> map = new HashMap<String, String>();
	private List<View> list = new ArrayList<View>();
	private PermissionUtil permissionUtil = null;

	private boolean isFirstLoad = true;

	private int DEFAULT_HEAD_RESOURCE = R.drawable.mine_person_infor_icon;

	private SparseArray<ImageView> mLazyImgs = new SparseArray<ImageView>();

	/**
	 * View holder kept as the row view's tag; initLayout fills only the fields that belong to the
	 * inflated layout, so department rows leave every person field null and vice versa.
	 */
	public class Holder {
		public View conSeperateLineView;
		public ConDept conDept;
		public View view;
		public LinearLayout personFirstLL;
		public LinearLayout personSecondLL;
		public LinearLayout personMoreLL;
		public LinearLayout personImgLL;
		public RelativeLayout personInfoLL;
		public TextView personNameTextView;
		public TextView personNameShortTextView;
		public ImageView personImageView;
		public TextView personPhoneTextView;
		public TextView personDeptNameTextView;

		public ImageView personCallImageView;
		public ImageView personSmsImageView;
		public ImageView personMailImageView;

		public ImageView personMoreImageView;

		public TextView deptTv;
		public ImageView deptImg;
	}

	public class ConDept {
		public int type;
		public String deptCode;
		public String orgId;
		public String deptId;
		public String deptName;
		public String deptSize;
		public String userId;
		public String userImg;
		public String userName;
		public String userPhone;
		public String userOtherNum;
		public View view;
	}

	private static final int CONTACT_LIST_ITEM_PERSON = 0;
	private static final int CONTACT_LIST_ITEM_DEPT = 1;

	private Context mContext;
	private ConRefreshDataInterface mDataInterface;
	private String mOrgId;
	private ListView mListView;
	private int minWidth;

	public boolean isFirstLoad() {
		return isFirstLoad;
	}

	public void setFirstLoad(boolean isFirstLoad) {
		this.isFirstLoad = isFirstLoad;
	}

	/**
	 * Same effect as setFirstLoad(true).
	 */
	public void resetFirstLoad() {
		isFirstLoad = true;
	}

	@SuppressLint("NewApi")
	public ConDeptAdapter(Context context, Cursor c,
			ConRefreshDataInterface dataInterface, String orgId,
			ListView listView, int screenWith, int opt,PermissionUtil permissionUtil) {
		// FLAG_REGISTER_CONTENT_OBSERVER makes the adapter register an observer on the cursor, so
		// content changes to it reach the adapter.
		super(context, c, CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);
		mContext = context;
		mDataInterface = dataInterface;
		mOrgId = orgId;
		mListView = listView;
		// Half the screen width minus 10, e.g. a 720 screen width gives 350.
		minWidth = screenWith / 2 - 10;
		this.opt = opt;
		this.permissionUtil = permissionUtil;

		// Stub and failure images are the default head, and loaded images are cached in memory and
		// on disc; see displayImage for how the stub is handled.
		options = new DisplayImageOptions.Builder().showStubImage(DEFAULT_HEAD_RESOURCE).showImageOnFail(DEFAULT_HEAD_RESOURCE)
					.cacheInMemory(true)
					.cacheOnDisc(true)
					.build();
		
		// Only one of the two clipboard fields is set, chosen by API level; the long-click handler
		// in bindView tests the same API level, so it always uses the field that was set here.
		if (Build.VERSION.SDK_INT >= 11) {
			mClipboardManager = (ClipboardManager) context
					.getSystemService(Context.CLIPBOARD_SERVICE);
		} else {
			mManager = (android.text.ClipboardManager) context
					.getSystemService(Context.CLIPBOARD_SERVICE);
		}
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		int col = cursor.getColumnCount();

		// The layout depends on the row kind, so initLayout is given the cursor already positioned
		// on this row.
		return initLayout(context, cursor);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		try {
			final int type = Integer.parseInt(cursor.getString(cursor.getColumnIndex("type")));
			// The Holder was attached by initLayout for a view of the same view type, since
			// getViewTypeCount and getItemViewType keep the two layouts apart when views are
			// recycled.
			Holder holder = (Holder) view.getTag();
			// Hides the separator under the last row of the cursor.
			if(cursor.getPosition() == cursor.getCount()-1){
				holder.conSeperateLineView.setVisibility(View.GONE);
			}
			
			// a row of type 1 is a person, every other type is a department or unit
			if (type == CONTACT_LIST_ITEM_DEPT) {
				final String id = cursor.getString(cursor.getColumnIndex("id"));
				final String name = cursor.getString(cursor.getColumnIndex("name"));
				String codeAndImg = cursor.getString(cursor.getColumnIndex("code"));
				String img = "";
				// The avatar is the part of "code" before the first "&", e.g. "abc&12" gives
				// "abc"; without an "&" the avatar stays empty and the fallback below is used.
				if(StringHelper.isNotBlank(codeAndImg) && codeAndImg.indexOf("&") != -1){
					img = codeAndImg.substring(0,  codeAndImg.indexOf("&"));
				}
				
				String size = cursor.getString(cursor.getColumnIndex("size"));
				final String phone;
				// The value "lead" in "size" stands for a placeholder number. The call listener
				// below will not dial it, since it skips the placeholder.
				if(size.equals("lead")){
					phone = Constants.SIGN_AND_SO_ON;
				}else{
					phone = size;
				}
				final String orgId = cursor
						.getString(cursor.getColumnIndex("org_id"));
				final String deptName = cursor
						.getString(cursor.getColumnIndex("dept_name"));
				String otherNum = "";
				// If reading "other_num" throws, otherNum stays empty and only the main phone can
				// be dialed.
				try {
					otherNum = cursor.getString(cursor.getColumnIndex("other_num"));
				} catch (Exception e) {
					e.printStackTrace();
				}

				final String mUserOtherNum=otherNum;// 获取其他号码
				if (!TextUtils.isEmpty(img)) {
					// The tag is the key that displayImage loads and that its callback compares
					// against, so a recycled view ignores a bitmap meant for the row it showed
					// before.
					holder.personImageView.setTag(img);
					holder.personImageView.setImageResource(DEFAULT_HEAD_RESOURCE);
					holder.personNameShortTextView.setVisibility(View.GONE);
					displayImage(holder.personImageView, name);
				} else {
					// Setting the id as the tag replaces any earlier url, so a still-pending load
					// for this view no longer matches and is not applied.
					holder.personImageView.setTag(id);
					holder.personImageView.setImageResource(ImageHelper
							.getPersonHeadRandom());
					holder.personNameShortTextView.setText(StringHelper.getName(name));
					holder.personNameShortTextView.setVisibility(View.VISIBLE);
				}				
				holder.personNameTextView.setText(name);
				holder.personDeptNameTextView.setText(deptName);
				holder.personPhoneTextView.setText(phone);
				holder.personPhoneTextView.setTag(phone);

				ImageView con_dept_person_call = (ImageView) view.findViewById(R.id.con_dept_person_call);
				con_dept_person_call.setOnClickListener(new OnClickListener(){
					public void onClick(View v) {
						List<Map<String, String>> numList = new ArrayList<Map<String, String>>();
						if(!TextUtils.isEmpty(phone) && !phone.equals(Constants.SIGN_AND_SO_ON)){
							Map<String, String> numsMap = new HashMap<String, String>();
							numsMap.put("key", phone);
							numList.add(numsMap);
						}
						if(!TextUtils.isEmpty(mUserOtherNum)){
							Map<String, String> m = new  HashMap<String, String>();
							m.put("key", mUserOtherNum);
							numList.add(m);
						}
						// A non-empty phone other than the placeholder is dialed first, and the other
						// number is used otherwise. The toast appears only when neither is usable.
						if (!TextUtils.isEmpty(phone) && !phone.equals(Constants.SIGN_AND_SO_ON)) {
							if(permissionUtil.phonePermissions(false)){
								Uri HPNumberUri = Uri.parse("tel:" + phone);
								Intent myIntentDial = new Intent(Intent.ACTION_CALL,HPNumberUri);
								mContext.startActivity(myIntentDial);
							}
							
						} else if (!TextUtils.isEmpty(mUserOtherNum)) {
							if(permissionUtil.phonePermissions(false)){
								Uri HPNumberUri = Uri.parse("tel:" + mUserOtherNum);
								Intent myIntentDial = new Intent(Intent.ACTION_CALL,HPNumberUri);
								mContext.startActivity(myIntentDial);
							}
						} else if (numList.size() < 1) {
							showToast(mContext, "该人员没有电话号码!",
									Constants.TOAST_TYPE.INFO,Toast.LENGTH_SHORT);
						}
					}
				});
				

				if (orgId.equals(Cache.ORG_ID)) {
					if(opt!=7){

					}
				}

				// Opens the person detail screen, passing the cursor's "id" column as the "id"
				// extra.
				holder.personImgLL.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(mContext,
								ConPersonViewActivity.class);
						intent.putExtra("id", id);
						mContext.startActivity(intent);

					}
				});

				holder.personInfoLL.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Tapping the info area behaves exactly like tapping the avatar.
						holder.personImgLL.performClick();
					}
				});
				
				if (!Constants.SIGN_AND_SO_ON.equals(phone) || !"".equals(phone)) {
					// The long-click handler copies this tag, not the text shown in the view.
					holder.personInfoLL.setTag(phone);
					holder.personInfoLL.setOnLongClickListener(new OnLongClickListener() {

						@SuppressWarnings("deprecation")
						@Override
						public boolean onLongClick(View v) {
							if (Build.VERSION.SDK_INT >= 11) {
								ClipData clip = ClipData.newPlainText(
										"电话号码", v.getTag().toString());
								mClipboardManager.setPrimaryClip(clip);
							} else {
								mManager.setText(v.getTag().toString());
							}
							showToast(mContext, "电话号码已经复制",
									Constants.TOAST_TYPE.INFO, Toast.LENGTH_LONG);
							return true;
						}
					});
				}
			} else {
				final String         deptId   = cursor.getString(cursor.getColumnIndex("id"));
				final String         deptName = cursor.getString(cursor.getColumnIndex("name"));
				final String         deptCode = cursor.getString(cursor.getColumnIndex("code"));
				final String         deptSize = cursor.getString(cursor.getColumnIndex("size"));
				final String         orgId    = cursor.getString(cursor.getColumnIndex("org_id"));
				final int            ftype    = type;
				
				// headcount shown after the name, except for "x" sizes and types 4 and 5
				String dSize = "";
				// A size of "x" and types 4 and 5 show no count, e.g. name "Sales" with size "12"
				// gives "Sales  (12)".
				if(!deptSize.equals("x") && ftype!=4 && ftype!=5){
					dSize = "("+deptSize+")";
				}
				SpannableString ss = new SpannableString(deptName+"  "+dSize);
				
                //将内容和要设置的样式传递到TextAttribute的构造函数中
                TextAppearanceSpan tSpan1 = new TextAppearanceSpan(context, R.style.Contact_list_title);
                // The title style covers only the name, e.g. characters 0 to 5 of "Sales  (12)".
                ss.setSpan(tSpan1, 0, deptName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                if(!TextUtils.isEmpty(dSize)){
                	 TextAppearanceSpan tSpan2 = new TextAppearanceSpan(context, R.style.Contact_list_subtitle);
                     // The subtitle style runs from the end of the name over the two spaces and
                     // the count, e.g. characters 5 to 11 of "Sales  (12)", which is the end of
                     // the string.
                     ss.setSpan(tSpan2, deptName.length(), deptName.length()+2+dSize.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
     			
				holder.deptTv.setText(ss);
				holder.deptImg.setImageDrawable(mContext.getResources().getDrawable(getDeptImgRandom()));
				if (deptSize.equals("x")){
				}
				
				holder.deptTv.setOnClickListener(new OnClickListener() {// 监听显示部门列表
					@Override
					public void onClick(View v) {
						// A size of "0" only shows a toast; otherwise type 2 reloads the list for
						// that organisation, type 3 lists the department's people and type 4
						// queries the unit. Any other type does nothing.
						if (deptSize.equals("0")) {
							Toast.makeText(mContext, "您所点击的部门下无人员和部门!",
									Toast.LENGTH_LONG).show();
						} else if (ftype == 2) { // 机构
							mDataInterface.refreshData(orgId,
									deptId, deptCode, deptName);
						} else if (ftype == 3) { // 部门
							String dept_code = "";
							// The department code minus its last character names the parent, e.g.
							// "1001A" gives "1001"; when that equals the adapter's organisation
							// id, an empty code is passed.
							String deptMark  = deptCode.substring(0, deptCode.length() - 1);
							if(deptMark.equals(mOrgId)){
								dept_code="";
							}else{
								dept_code=deptMark;
							}
							mDataInterface.queryAllPersons(orgId, dept_code,deptName+" ("+deptSize+")");
						} else if (ftype == 4) {
							mDataInterface.queryUnitData(orgId,
									deptName, ftype);
						}
					}
				});

				if (orgId.equals(Cache.ORG_ID)) {
					if(opt!=7){

					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public int getItemViewType(int position) {
		// Raw type 1 maps to the person layout (0), and every other raw type maps to the
		// department layout (1).
		int type = CONTACT_LIST_ITEM_PERSON;
		Cursor cursor = (Cursor) getItem(position);
		int objType = Integer.parseInt(cursor.getString(cursor.getColumnIndex("type")));
		if (objType != 1) {
			type = CONTACT_LIST_ITEM_DEPT;
		} else {
			type = CONTACT_LIST_ITEM_PERSON;
		}
		return type;
	}

	private int getDeptImgRandom() {
		Random random = new Random();
		int num = random.nextInt(5);
		// Every value of num falls to the default branch, so this always returns contact_dept1.
		switch (num) {
		default:
			return R.mipmap.contact_dept1;
		}
	}

	@Override
	public int getViewTypeCount() {
		// Must match the number of distinct values getItemViewType returns, so the list keeps a
		// separate recycle pool for each layout.
		return 2;
	}
	
	private View initLayout(Context context, Cursor cursor) {
		Holder holder = new Holder();
		int type = getItemViewType(cursor.getPosition());

		View view = null;
		// Only the person layout's views are looked up here; bindView looks up the call button
		// with findViewById on each bind.
		if (type == CONTACT_LIST_ITEM_PERSON) {
			view = View.inflate(context, R.layout.contact_dept_person_item,
					null);
			holder.personImageView = (ImageView) view.findViewById(R.id.con_dept_person_head_img);
			holder.personNameShortTextView = (TextView) view.findViewById(R.id.con_dept_person_name_short);
			holder.personNameTextView = (TextView) view.findViewById(R.id.con_dept_person_name);
			holder.personPhoneTextView = (TextView) view.findViewById(R.id.con_dept_person_phone);
			holder.personImgLL = (LinearLayout) view.findViewById(R.id.con_dept_person_img_ll);
			holder.personInfoLL = (RelativeLayout) view.findViewById(R.id.con_dept_person_info_ll);
			holder.personDeptNameTextView = (TextView) view.findViewById(R.id.con_dept_person_dept);
			holder.conSeperateLineView = view.findViewById(R.id.con_person_seperate);

		} else {// CONTACT_LIST_ITEM_DEPT
			
			view = View.inflate(context, R.layout.contact_dept_item, null);

			holder.deptImg = (ImageView) view.findViewById(R.id.con_dept_dept_img);
			holder.deptTv = (TextView) view.findViewById(R.id.con_dept_dept_name);
			holder.conSeperateLineView = view.findViewById(R.id.con_dept_seperate);
		}
		view.setTag(holder);
		return view;
	}

	private ClipboardManager mClipboardManager;
	private android.text.ClipboardManager mManager;
	private int mCurrentScrollState;

	public void displayImage(final ImageView imgView, String userName) {
		// The url comes from the tag that bindView set just before this call.
		final String imgUrl = (String) imgView.getTag();
		if (StringHelper.isNotBlank(imgUrl)) {
			// Overriding ViewAware replaces the loader's default drawing: stub and failure
			// drawables are dropped, so the default head set by bindView stays until a bitmap
			// arrives.
			imageLoader.displayImage(imgUrl, new ViewAware(imgView) {
				@Override
				protected void setImageDrawableInto(Drawable drawable, View view) {
				}
				@Override
				protected void setImageBitmapInto(Bitmap bitmap, View view) {
					// only apply the bitmap if the view still shows the same url
					String temp = (String) view.getTag();
					// When the bitmap is applied, the sibling short-name text inside the same
					// parent is hidden so the initials no longer show.
					if (bitmap != null && temp.equals(imgUrl)) {
						((ImageView) view).setImageBitmap(bitmap);
						((TextView) ((View)view.getParent()).findViewById(R.id.con_dept_person_name_short)).setVisibility(View.GONE);
					}
				}
			}, options, new ImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {
				}

				@Override
				public void onLoadingFailed(String imageUri, View view,
						FailReason failReason) {
				}

				@Override
				public void onLoadingComplete(String imageUri, View view,Bitmap loadedImage) {
				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {
				}
			}, null);
		} else {
			// With no url, a random head image is shown with the initials from
			// StringHelper.getName over it.
			imgView.setImageResource(ImageHelper.getPersonHeadRandom());
			TextView shortName = (TextView) ((View)imgView.getParent()).findViewById(R.id.con_dept_person_name_short);
			shortName.setText(StringHelper.getName(userName));
			shortName.setVisibility(View.VISIBLE);
		}

	}

	private boolean bIfClicked = false;
	private boolean backFromItem = false;

	Handler handler2 = null;
	Runnable runnable2 = null;

	DisplayImageOptions options;
	private int opt = 0;

	protected ImageLoader imageLoader = ImageLoader.getInstance();

	public void setScrollState(int state) {
		mCurrentScrollState = state;
	}

	public boolean isTouchScroll() {
		// True while the user drags the list or while it flings, and false when idle or when no
		// state has been set.
		return (mCurrentScrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL)
				|| (mCurrentScrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING);
	}
	
	 private void getRight() {
				// 取得所有的权限
				for (Map<String, String> m : Cache.MENUS_RIGHT) {
					map.put(m.get("type"), m.get("unit"));
				}
			}
	 
	 public boolean bIfClickMore(){
			return bIfClicked;
	  }
		public void clearMore(){
			// Hides only the first stored view and then forgets them all.
			if(list.size()>0){
			   list.get(0).setVisibility(View.GONE);
			   list.clear();
		    }
		}
		
		public void setBIfClickFalse(){
			this.bIfClicked = false;
		}
		
	
	/**
	 * Shows a custom toast from the common_toast layout, with msg as its text and lastTime as the
	 * Toast duration constant.
	 */
	public void showToast(Context mContext,String msg, Constants.TOAST_TYPE toastType, int lastTime){
		int resID = -1;
		// ALERT and INFO both use common_blue_btn_normal as the toast background.
		if(toastType==Constants.TOAST_TYPE.ALERT){
			resID = R.drawable.common_blue_btn_normal;
		}else if(toastType==Constants.TOAST_TYPE.INFO){
			resID = R.drawable.common_blue_btn_normal;
		}
		View view = android.view.View.inflate(mContext, R.layout.common_toast, null);
		Toast toast = new Toast(mContext);
		toast.setView(view);
		LinearLayout ll = (LinearLayout) view.findViewById(R.id.common_toast_ll);
		ll.setBackgroundResource(resID);
		TextView tv =(TextView) view.findViewById(R.id.common_toast_tv);
		tv.setText(msg);
		toast.setDuration(lastTime);
		toast.show();
	}
}
