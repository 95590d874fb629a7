// Stand-in for the ShareSDK Platform (the SDK is not served by any registry here): one share target; share() hands the text, title and link to the system share sheet (ACTION_SEND) and reports to the listener.
package cn.sharesdk.framework;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

public class Platform {

	/** The action code the listener is called with for a share. */
	public static final int ACTION_SHARE = 9;

	private final Context context;
	private final String name;
	private PlatformActionListener listener;

	public Platform(Context context, String name) {
		this.context = context;
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public Context getContext() {
		return context;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public void share(ShareParams params) {
		StringBuilder text = new StringBuilder();
		if (params.getText() != null) {
			text.append(params.getText());
		}
		String link = params.getUrl() != null ? params.getUrl() : params.getTitleUrl();
		if (link != null && text.indexOf(link) < 0) {
			text.append(text.length() > 0 ? " " : "").append(link);
		}
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_SUBJECT, params.getTitle());
		send.putExtra(Intent.EXTRA_TEXT, text.toString());
		send.putExtra("platform", name);
		Intent chooser = Intent.createChooser(send, name);
		chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(chooser);
			if (listener != null) {
				HashMap<String, Object> res = new HashMap<String, Object>();
				res.put("text", text.toString());
				listener.onComplete(this, ACTION_SHARE, res);
			}
		} catch (ActivityNotFoundException e) {
			if (listener != null) {
				listener.onError(this, ACTION_SHARE, e);
			}
		}
	}

	/** The content of one share. */
	public static class ShareParams {
		private String title;
		private String titleUrl;
		private String text;
		private String imageUrl;
		private String url;
		private String siteUrl;

		public String getTitle() { return title; }
		public void setTitle(String title) { this.title = title; }
		public String getTitleUrl() { return titleUrl; }
		public void setTitleUrl(String titleUrl) { this.titleUrl = titleUrl; }
		public String getText() { return text; }
		public void setText(String text) { this.text = text; }
		public String getImageUrl() { return imageUrl; }
		public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
		public String getUrl() { return url; }
		public void setUrl(String url) { this.url = url; }
		public String getSiteUrl() { return siteUrl; }
		public void setSiteUrl(String siteUrl) { this.siteUrl = siteUrl; }
	}
}
