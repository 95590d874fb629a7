/*
 * Lists the users who signed in today, fetched from the server, as a grid of head images and names
 * looked up in the local contact database. When opened without a "preActivity" extra, it also
 * shows a top panel with the current user's head image, message and mood face, all taken from
 * Cache. The list request starts right after init, and its success handler fills mDataList,
 * updates the count and attaches MyAdapter.
 */
package com.bribetor.androidnma.activity.mine;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bribetor.androidnma.activity.BaseActivity;
import com.bribetor.androidnma.client.MineClient;
import com.bribetor.androidnma.db.ContactDbHelper;
import com.bribetor.components.AsyncHttpclient;
import com.bribetor.components.CustomProgressDialog;
import com.bribetor.util.AsyncImageLoader;
import com.bribetor.util.Cache;
import com.bribetor.util.FileHelper;
import com.bribetor.util.ImageHelper;
import com.bribetor.util.StringHelper;
import com.bribetor.zsyl.glb.R;
import com.loopj.android.http.TextHttpResponseHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

public class SignedActivity extends BaseActivity{

	private LinearLayout mTopLl;
	private TextView mPCountTv,mShortNameTv,mContentTv;
	private GridView mGridView;
	private ImageView mHeadIv,mFaceIv;
	
	/**
	 * One map per signed-in user found locally, with "name" and "img" keys. MyAdapter holds this
	 * same list.
	 */
	private List<Map<String, String>> mDataList = new ArrayList<Map<String,String>>();	
	private MineClient mClient = new MineClient();
	/**
	 * Collects the returned ids joined by commas. It is never cleared, so it assumes
	 * getSignedUserList runs only once per activity.
	 */
	private StringBuilder sb = new StringBuilder("");
	private ContactDbHelper mDbHelper;
	/**
	 * Non-null only when SignActivity opened this screen; in that case the top panel is hidden.
	 */
	private String mPreActivity;
	private String fileBasePath,fileName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.signed);
		activity = this;
		mPreActivity = getIntent().getStringExtra("preActivity");
		init();
		getSignedUserList();
	}
	
	private void init(){
		initCommonTopOptBar(new String[]{"已签到"}, null, false, false);
		mTopLl = (LinearLayout)findViewById(R.id.signed_top_ll);
		mPCountTv = (TextView)findViewById(R.id.signed_p_count_tv);
		mHeadIv = (ImageView)findViewById(R.id.signed_head_iv);
		mShortNameTv = (TextView)findViewById(R.id.signed_short_name_tv);
		mGridView = (GridView)findViewById(R.id.signed_gridview);
		mContentTv = (TextView)findViewById(R.id.signed_content_tv);
		mFaceIv = (ImageView)findViewById(R.id.signed_face_iv);
		Display dd = getWindowManager().getDefaultDisplay();
		width = dd.getWidth()-10;
		// The grid gets one column for every 100 pixels of width, up to 4. A 1080-pixel display
		// gives 1070/100 = 10, which is capped at 4; a 350-pixel display gives 340/100 = 3
		// columns.
		mGridView.setNumColumns(width/100>4?4:width/100); 
		mDbHelper = new ContactDbHelper(this);
		fileBasePath = FileHelper.HEADER_PATH;
		// The head image is cached as a file named after the session id in HEADER_PATH.
		fileName = Cache.SID + ".png";
		if(mPreActivity != null){
			mTopLl.setVisibility(View.GONE);
		}else{
			// The head image is chosen in order of preference: the local file, then the remote
			// address (only when it holds an "&"), then a random built-in head. Only the last case
			// also shows the short name.
			File deFile = new File(fileBasePath + fileName); 
			if(deFile.exists()){
				Drawable d = Drawable.createFromStream(FileHelper.loadFileNew(fileBasePath + fileName), "src");
				mHeadIv.setBackgroundDrawable(d);
			}else{
				if(!TextUtils.isEmpty(Cache.PHOTO_DOWNLOAD_ADDRESS) && Cache.PHOTO_DOWNLOAD_ADDRESS.contains("&")){
					AsyncImageLoader asyncImageLoader = new AsyncImageLoader();
					asyncImageLoader.loadDrawableLocaleFile(Cache.PHOTO_DOWNLOAD_ADDRESS, mHeadIv, false, new AsyncImageLoader.ImageCallback() {
	   					@Override    
					    public void imageLoaded(Drawable imageDrawable, View imageView, String imageUrl) {  
							if(imageDrawable != null){
								imageView.setBackgroundDrawable(imageDrawable);  
							}else{
								imageView.setBackgroundResource(R.drawable.mine_person_infor_icon);
							}
					    }  
	     			},3);
				}else{
					mHeadIv.setBackgroundResource(ImageHelper.getPersonHeadRandom());
					mShortNameTv.setText(getName(Cache.USER_NAME));
				}
			}
			mContentTv.setText(Cache.SIGN_CONTENT);
			mFaceIv.setBackgroundResource(getFaceId());
		}
	}
	
	private int getFaceId(){
		// Keeps only the part after the last "/", so "x/7.png" becomes "7.png". A value with no
		// "/" is used as it is, since lastIndexOf returns -1 and the substring starts at 0. Any
		// name other than 0 to 9 .png falls back to sign_0.
		String pic = Cache.SIGN_IMG_URL.substring(Cache.SIGN_IMG_URL.lastIndexOf("/")+1);
		int res = R.mipmap.sign_0;
		switch (pic) {
			case "0.png": res = R.mipmap.sign_0;break;
			case "1.png": res = R.mipmap.sign_1;break;
			case "2.png": res = R.mipmap.sign_2;break;
			case "3.png": res = R.mipmap.sign_3;break;
			case "4.png": res = R.mipmap.sign_4;break;
			case "5.png": res = R.mipmap.sign_5;break;
			case "6.png": res = R.mipmap.sign_6;break;
			case "7.png": res = R.mipmap.sign_7;break;
			case "8.png": res = R.mipmap.sign_8;break;
			case "9.png": res = R.mipmap.sign_9;break;
		}
		return res;
	}
	
	private void getSignedUserList(){
		AsyncHttpclient.post("/resources/sign/today_list", mClient.getSignedUserList(),new TextHttpResponseHandler() {
			@Override
			public void onStart() {
				progressDialog = CustomProgressDialog.show(activity, "", "正在获取已签到人员列表,请稍候...");
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				throwable.printStackTrace();
				requestFailTips(null, "获取已签到人员列表失败!");
				if(progressDialog != null){
					progressDialog.dismiss();
				}
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				try{
					resInfo = getResult(responseString);
					if(resInfo != null && resInfo.getSuccess() == 0){
						// The returned ids are first joined with commas, then the trailing comma
						// is cut off, and finally the string is split again into single ids for
						// the database lookup.
						List<Map<String,String>> list = resInfo.getList("SIGN_INFO_LIST");
						for(Map<String,String> map : list){
							sb.append(map.get("SIGN_USER_ID")).append(",");
						}
						String ids = sb.toString();
			        	if(ids.length() > 0){
			        		ids = ids.substring(0, ids.length()-1);
			        	}
			        	String[] str = ids.split(",");
			        	for(String id : str){
			        		// Each id is looked up in the local contact database. Ids with no
			        		// matching row add nothing, so the count shows only users known on
			        		// this device, and a repeated id adds a second entry.
			        		Cursor cursor = mDbHelper.queryPersonByUserId(id);
				        	Map<String,String> map = new HashMap<String, String>();
				        	if(cursor != null){
				        		int i = 0;
					        	while(cursor.moveToNext()){
					        		// only the first matching row is used
					        		if(++i < 2){
					        			map.put("name", cursor.getString(cursor.getColumnIndex("user_name")));
							    		map.put("img", cursor.getString(cursor.getColumnIndex("user_img")));
							    		mDataList.add(map);
					        		}
					        	}
					        	cursor.close();
				        	}
			        	}
			        	// The count is set only after every id has been looked up. Both the text
			        	// and the adapter use the finished mDataList.
			        	mPCountTv.setText(mDataList.size()+"人签到");
				    	MyAdapter adapter = new MyAdapter(activity, mDataList);
				    	mGridView.setAdapter(adapter);
					}else{
						requestFailTips(resInfo, "获取已签到人员列表失败!");
					}
				}catch(Exception e){
					e.printStackTrace();
					requestFailTips(null, "获取已签到人员列表失败!");
				}finally{
					if(progressDialog != null){
						progressDialog.dismiss();
					}
				}
			}
		},true);
	}

	/**
	 * Binds one grid cell for each map in the list, recycling views through the Holder stored in
	 * each view's tag.
	 */
	private class MyAdapter extends BaseAdapter{
		private Context mContext;
		private List<Map<String, String>> mList;
		
		public MyAdapter(Context context,List<Map<String, String>> list){  
            mContext = context;  
            mList = list;
        }
		
		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}
		@Override
		public int getCount() {
			return mList.size();
		}
		@Override
		public Map<String, String> getItem(int position) {
			return mList.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Map<String, String> map = mList.get(position);
			Holder holder;
			// A new cell is inflated only when there is no view to recycle. A recycled view
			// already carries its Holder, so the findViewById calls are skipped.
			if(convertView == null){
				holder = new Holder();
				convertView = View.inflate(mContext, R.layout.signed_view_item, null);
				
				holder.headImageView = (ImageView)convertView.findViewById(R.id.signed_view_item_head_iv);
				holder.shortNameTv = (TextView)convertView.findViewById(R.id.signed_view_item_short_name_tv);
				holder.textView = (TextView)convertView.findViewById(R.id.signed_view_item_name_tv);
				holder.view = convertView;
				convertView.setTag(holder);
			}else{
				holder = (Holder)convertView.getTag();
			}
			String imgUrl = map.get("img");
			// An image value containing "&" is cut at the first "&", so "a.png&s=1" becomes
			// "a.png". The cut value is stored as the view's tag before ImageHelper.displayImage
			// is called, and the short name is then hidden. Without an "&", a random head and the
			// short name are shown instead.
			if(!TextUtils.isEmpty(imgUrl) && imgUrl.contains("&")){
				imgUrl = imgUrl.substring(0, imgUrl.indexOf("&"));
				holder.headImageView.setTag(imgUrl);
				holder.shortNameTv.setVisibility(View.GONE);
				ImageHelper.displayImage(holder.headImageView);
			}else{
				holder.headImageView.setImageResource(ImageHelper.getPersonHeadRandom());
				holder.shortNameTv.setVisibility(View.VISIBLE);
				holder.shortNameTv.setText(StringHelper.getName(map.get("name")));
			}
			holder.textView.setText(map.get("name"));
		    return holder.view;
		}
		
		/**
		 * Caches the views of one cell so that recycled cells skip the findViewById lookups.
		 */
		public class Holder  
	    {  
			private ImageView headImageView;
			private TextView shortNameTv,textView;
	        private View view;  
	    }  
	}
}
