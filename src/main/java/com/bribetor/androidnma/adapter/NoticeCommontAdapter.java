/*
 * Shows comments from maps with COMMON_USER, COMMON_TIME and COMMON_CONTENT, rendering the content
 * as HTML with clickable links. Rows are recycled through a Holder kept in the view's tag. Images
 * inside the HTML come through imageGetter, which starts a background load and, when one finishes,
 * calls notifyDataSetChanged so that getView renders the HTML again. A progress dialog is shown
 * and dismissed within each image request.
 */
package com.bribetor.androidnma.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bribetor.components.CustomProgressDialog;
import com.bribetor.util.AsyncImageLoader;
import com.bribetor.util.Cache;
import com.bribetor.zsyl.glb.R;

import java.util.List;
import java.util.Map;

public class NoticeCommontAdapter extends BaseAdapter{

	private Context mContext;
	private List<Map<String, String>> mList;
	private LayoutInflater inflater;
	
	public NoticeCommontAdapter(Context context,List<Map<String, String>> list) {
		mContext = context;
		mList = list;
		inflater = LayoutInflater.from(mContext);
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
		Holder holder = null;
		Map<String, String> map = mList.get(position);
		
		try {
			// Only new views are inflated; a recycled view's holder is fetched from its tag, and
			// all three texts are set again below.
			if (convertView == null) {
				holder = new Holder();
				View view = inflater.inflate(R.layout.notice_commont_list_item, null);
				holder.nameTextView = (TextView) view.findViewById(R.id.nitice_commont_list_item_name);
				holder.timeTextView = (TextView) view.findViewById(R.id.nitice_commont_list_item_time);
				holder.contentTextView = (TextView) view.findViewById(R.id.nitice_commont_list_item_content);
				holder.contentTextView.setMovementMethod(LinkMovementMethod.getInstance());
				holder.userIcon = (ImageView) view.findViewById(R.id.person_img_iv);
				
				holder.view = view;
				view.setTag(holder);
			} else {
				holder = (Holder)convertView.getTag();
			}
			
			holder.nameTextView.setText(map.get("COMMON_USER"));
			holder.timeTextView.setText(map.get("COMMON_TIME"));
			String s=map.get("COMMON_CONTENT");
			// Relative paths starting with '../../' are made absolute against Cache.OA_URL, e.g.
			// '../../upload/a.png' becomes OA_URL + '/upload/a.png'; COMMON_CONTENT must not be
			// null.
			s=s.replaceAll("\\.\\./\\.\\./", Cache.OA_URL+"/");
			holder.contentTextView.setText(Html.fromHtml(s, imageGetter, null));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return holder.view;
	}
	/**
	 * Html.fromHtml calls this for each image synchronously; an image not loaded yet is fetched in
	 * the background, and the rows are drawn again once it has come.
	 */
	final Html.ImageGetter imageGetter = new Html.ImageGetter() {  
		
	    @Override  
	    public Drawable getDrawable(String source) {

			Drawable d = null;
	        try {  
	        	// The dialog is held in the shared progressDialog field and dismissed in finally,
	        	// so it stays up only for the length of this synchronous call.
	        	progressDialog =  CustomProgressDialog.show(mContext, "", "正在加载图片，请稍候...", false);  
	            d = AsyncImageLoader.getInstance().loadLocalDrawable(source, null, new AsyncImageLoader.ImageCallback() {
	                @Override
	                public void imageLoaded(Drawable imageDrawable, View imageView, String imageUrl) {
	                    if (imageDrawable != null) {
	                        // Only a load that returns a drawable redraws the list; a load that
	                        // returns null leaves that image absent.
	                        notifyDataSetChanged();
	                    }
	                }
	            }, false);
	            // Images are drawn at twice their intrinsic size; an image not loaded yet is null,
	            // throws here and is caught, giving no image until the load redraws the rows.
	            d.setBounds(0, 0, d.getIntrinsicWidth() * 2,d.getIntrinsicHeight() * 2);
	        } catch (Exception e) {  
	            e.printStackTrace();  
	        }finally {
	        	if (progressDialog != null) {
	        		progressDialog.dismiss();
	        	}
	        }
	        return d;  
	    }  
	}; 
	private Dialog progressDialog;
	public class Holder {
		private TextView nameTextView;//用户名字
		private TextView timeTextView;//评论时间
		private TextView contentTextView;//评论内容
		private View view;//页面对象
		private ImageView userIcon;//用户头像
	}
}
