/*
 * Binds report comment maps to rows that show the commenter, the time and an HTML body. getView
 * reuses recycled rows through the Holder kept in each row's tag. It rewrites relative paths in
 * the body against the server base address and parses the body with the shared imageGetter. When
 * an image finishes loading, that getter calls notifyDataSetChanged, so every row is bound again
 * with the image ready.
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

/**
 * 工作日志的回复列表适配器
 */
public class ReportCommentListAdapter extends BaseAdapter {
	private Context mContext;
	private List<Map<String, String>> mList;
	private LayoutInflater inflater;
	private Dialog progressDialog;
	/**
	 * Html.fromHtml calls this once per img tag, on the thread that called fromHtml. An image not
	 * loaded yet is fetched in the background and returns null, left out of the text until the
	 * fetch ends and the rows are drawn again; a failed fetch leaves it out.
	 */
	final Html.ImageGetter imageGetter = new Html.ImageGetter() {
		@Override
		public Drawable getDrawable(String source) {
			Drawable drawable = null;

			try {
				// The loading dialog lives only for this call: the finally block dismisses it
				// whether loading returned a drawable, returned nothing or threw.
				progressDialog = CustomProgressDialog.show(mContext, "", "正在加载图片，请稍候...", false);
				drawable = AsyncImageLoader.getInstance().loadLocalDrawable(source, null, new AsyncImageLoader.ImageCallback() {
					@Override
					public void imageLoaded(Drawable imageDrawable, View imageView, String imageUrl) {
						if (imageDrawable != null) {
							notifyDataSetChanged();
						}
					}
				}, false);
				// Images are drawn at twice their intrinsic size, so a 40×30 image takes 80×60 in
				// the text.
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth() * 2, drawable.getIntrinsicHeight() * 2);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			}
			return drawable;
		}
	};

	public ReportCommentListAdapter(Context MainActivity,
			List<Map<String, String>> mList) {
		this.mList = mList;
		this.mContext = MainActivity;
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
			// A new row is inflated only when there is none to recycle. Its views are looked up
			// once and cached in a Holder on the row's tag, so later rebinds skip findViewById.
			if (convertView == null) {
				holder = new Holder();
				convertView = inflater.inflate(R.layout.report_comment_list_item, null);

				holder.nameTextView = (TextView) convertView.findViewById(R.id.report_comment_list_item_name);
				holder.timeTextView = (TextView) convertView.findViewById(R.id.report_comment_list_item_time);
				holder.contentTextView = (TextView) convertView.findViewById(R.id.report_comment_list_item_content);

				// Lets links in the parsed HTML respond to taps.
				holder.contentTextView.setMovementMethod(LinkMovementMethod.getInstance());
				holder.view = convertView;
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			holder.nameTextView.setText(map.get("COMMON_USER"));
			holder.timeTextView.setText(map.get("COMMON_TIME"));
			String content = map.get("COMMON_CONTENT");
			if (StringHelper.isNotBlank(content)) {
				// Every occurrence of ../../ becomes the server base plus a slash, so
				// ../../upload/a.png turns into Cache.OA_URL followed by /upload/a.png. This gives
				// the image getter an absolute address.
				content = content.replaceAll("\\.\\./\\.\\./", Cache.OA_URL + "/");
			}
			CharSequence charSequence = Html.fromHtml(content, imageGetter, null);
			holder.contentTextView.setText(charSequence);
		} catch (Exception e) {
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
}
