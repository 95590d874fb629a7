/*
 * Lists collaboration modules, each showing its name and a count badge taken from the shared
 * Cache.COL_MAP by module id. Clicking a row posts a task that opens CollborateMainActivity,
 * passing the module's id and name as extras.
 */
package com.bribetor.androidnma.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bribetor.androidnma.activity.collaborate.CollborateMainActivity;
import com.bribetor.androidnma.domain.CollborateModule;
import com.bribetor.util.Cache;
import com.bribetor.zsyl.glb.R;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

public class CollborateAdapter extends BaseAdapter {
	private int newHeight;
	private int newWidth;
	private LayoutInflater mInflater;
	private List<CollborateModule> itemList;
	private Context mContext;
	/**
	 * The counts behind each badge are looked up here by module id; the map may be null, and
	 * dealTip allows for that.
	 */
	private Map collborate = Cache.COL_MAP;
	protected Handler handler = new Handler();
	public CollborateAdapter(Context context, List<CollborateModule> ls,
			int newHeight, int newWidth) {
		mInflater = LayoutInflater.from(context);
		this.itemList = ls;
		this.mContext = context;
		this.newHeight = newHeight;
		this.newWidth = newWidth;
	}

	@Override
	public int getCount() {
		return itemList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int i, View convertView, ViewGroup parent) {
		View convertView1 = mInflater.inflate(R.layout.app_col_layout_model_item, null);
		CollborateModule m = itemList.get(i);
		CollborateAdapter.ViewHolder holder = null;
		getResourceId(m.icon);
		String resourceId = m.icon;
		String temId = m.id;
		holder = new CollborateAdapter.ViewHolder();

		holder.ItemText = (TextView) convertView1.findViewById(R.id.tv_name);
		holder.ItemTip = (TextView) convertView1.findViewById(R.id.tv_tip);

		holder.ItemText.setText(m.name);
		dealTip(temId,holder.ItemTip);
		// The click listener gets its module back from this tag, so one shared listener serves
		// every row.
		convertView1.setTag(m);
		convertView1.setOnClickListener(onClickListener);
		
		return convertView1;
	}

	class ViewHolder {
		TextView ItemText;
		TextView ItemTip;
	}
	
	private View.OnClickListener onClickListener=new View.OnClickListener() {
		@Override
		public void onClick(final View view) {
			// Posted through the Handler, which was created along with the adapter, so the
			// activity starts on that thread's looper after the click returns.
			handler.post(new Runnable() {
				@Override
				public void run() {
					CollborateModule m = (CollborateModule) view.getTag();
					Intent intent = new Intent();
					intent.putExtra("DOCUMENT_TEM_TYPE", m.id);
					intent.putExtra("TEM_TYPE_NAME", m.name);
					intent.setClass(mContext, CollborateMainActivity.class);
					mContext.startActivity(intent);
					return;
				}

			});
		}
	};
	/**
	 * Looks up a drawable field with the given name by reflection; if no such field exists or it
	 * can't be read, the default app icon id is returned.
	 */
	private int getResourceId(String name) {
		int resId = R.drawable.app_col_main_app_icon;
		try {
			Field field = R.drawable.class.getField(name);
			resId = field.getInt(null);
		} catch (Exception e) {
			
		}
		return resId;
	}
	/**
	 * Scales the decoded bitmap to the target size on each axis independently. For example, a
	 * 200x100 source with a 50x50 target gives scale factors 0.25 and 0.5.
	 */
	private void dealImage(ImageView iv, int rsId, int newWidth, int newHeight) {

		Resources res = mContext.getResources();
		Bitmap bm = BitmapFactory.decodeStream(res.openRawResource(rsId));
		// 得到图片的宽，高
		int width = bm.getWidth();
		int height = bm.getHeight();
		// 设置想要的大小
		int targetWidth = newWidth;
		int targetHeight = newHeight;
		// 计算缩放比例
		float scaleWidth = ((float) targetWidth) / width;
		float scaleHeight = ((float) targetHeight) / height;
		// 取得想要缩放的matrix参数
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		// 得到新的图片
		Bitmap newbm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix,
				true);
		iv.setImageBitmap(newbm);
	}
	
	/**
	 * The stored count is parsed from its string form, and the badge shows only for values above
	 * zero. A null map or missing id hides the badge, and a non-numeric value throws
	 * NumberFormatException.
	 */
	private void dealTip(String id,TextView tip) {
		int num=0;
		if(collborate!=null&&collborate.get(id)!=null){
			num = Integer.parseInt(collborate.get(id)+"");
		}
		if(num>0){
			tip.setText(String.valueOf(num));
			tip.setVisibility(View.VISIBLE);
		}else{
			tip.setVisibility(View.GONE);
		}

	}
	
	
}
