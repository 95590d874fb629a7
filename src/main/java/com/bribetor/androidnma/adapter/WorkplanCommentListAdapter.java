/*
 * Binds a list of comment records, each a string map, to rows showing name, time and HTML content.
 * getView reuses rows through a Holder kept as the view tag, rewrites "../../" prefixes in the
 * content to the base in Cache.OA_URL, and renders it with Html.fromHtml using the shared
 * imageGetter. When AsyncImageLoader's callback delivers an image, the getter calls
 * notifyDataSetChanged so rows are rebuilt.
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
import android.widget.TextView;

import com.bribetor.components.CustomProgressDialog;
import com.bribetor.util.AsyncImageLoader;
import com.bribetor.util.Cache;
import com.bribetor.util.StringHelper;
import com.bribetor.zsyl.glb.R;

import java.util.List;
import java.util.Map;

public class WorkplanCommentListAdapter extends BaseAdapter {

	/**
	 * Caller's list is kept by reference, so changes to it appear after notifyDataSetChanged.
	 */
	private List<Map<String, String>> mList;
	private Context mContext;
	private LayoutInflater inflater;
	/**
	 * Set on each image request and dismissed in that request's finally block.
	 */
	private Dialog progressDialog;

	public WorkplanCommentListAdapter(Context mContext,
			List<Map<String, String>> list) {

		this.mList = list;
		this.mContext = mContext;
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
		// The row id is just its position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		Map info = (Map) mList.get(position);
        	try{
        		// With no recycled row, inflate one and store its views in a Holder tag so later
        		// calls skip findViewById.
        		if (convertView == null) {
    				holder = new Holder();
    				convertView = inflater
    						.inflate(R.layout.workplan_comment_list_item, null);
    				holder.nameTextView = (TextView) convertView
    						.findViewById(R.id.workplan_comment_list_item_name);
    				holder.timeTextView = (TextView) convertView
    						.findViewById(R.id.workplan_comment_list_item_time);
    				holder.contentTextView = (TextView) convertView
    						.findViewById(R.id.workplan_comment_list_item_content);
    				// Makes links in the HTML content clickable.
    				holder.contentTextView.setMovementMethod(LinkMovementMethod.getInstance());
    				holder.view = convertView;
    				convertView.setTag(holder);
    				
    			} else {
    				holder = (Holder) convertView.getTag();
    			}
    			
    			holder.nameTextView.setText((String) info.get("COM_NAME"));
    			holder.timeTextView.setText((String) info.get("COM_TIME"));
    			String contant = (String) info.get("COM_CONTENT");
    			if(StringHelper.isNotBlank(contant)){
    				// For example, "../../img/a.png" becomes OA_URL + "/img/a.png".
    				contant = contant.replaceAll("\\.\\./\\.\\./", Cache.OA_URL+"/");
    			}
    			holder.contentTextView.setText(Html.fromHtml(contant, imageGetter, null));
        	}catch(Exception e){
        		e.printStackTrace();
        	}
			
		return holder.view;
	}

	public class Holder {
		private TextView nameTextView;
		private TextView timeTextView;
		private TextView contentTextView;
		private View view;
	}
	
	/**
	 * Html.fromHtml calls this for each img tag's source.
	 */
	final Html.ImageGetter imageGetter = new Html.ImageGetter() {
		
		@Override
		public Drawable getDrawable(String source) {
			Drawable d = null;
			try{
				progressDialog = CustomProgressDialog.show(mContext,
						"", "正在加载图片，请稍候...", false);
				d = AsyncImageLoader.getInstance().loadLocalDrawable(source, null, new AsyncImageLoader.ImageCallback() {
					@Override
					public void imageLoaded(Drawable imageDrawable, View imageView, String imageUrl) {
						if (imageDrawable != null) {
							// Rebuilding the rows parses the HTML again, so the loaded image can
							// be picked up.
							notifyDataSetChanged();
						}
					}
				}, false);
				// Draws at twice the intrinsic size, so a 50x30 image takes 100x60.
				d.setBounds(0, 0, 2*d.getIntrinsicWidth(), 2*d.getIntrinsicHeight());
			}catch(Exception e){
				e.printStackTrace();
			} finally {
				if (progressDialog !=  null) {
					progressDialog.dismiss();
				}
			}
			return d;
		}
	};

}
