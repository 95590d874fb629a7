// Stand-in for the ShareSDK entry class (the SDK is not served by any registry here): keeps the context and hands out one Platform per share target name.
package cn.sharesdk.framework;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class ShareSDK {

	/** The share targets, in the order the share panel lists them. */
	private static final String[] NAMES = { "SinaWeibo", "QZone", "QQ", "Wechat", "WechatMoments",
			"WechatFavorite", "Yixin", "ShortMessage" };

	private static Context context;

	public static void initSDK(Context ctx) {
		context = ctx;
	}

	public static Platform getPlatform(String name) {
		return new Platform(context, name);
	}

	public static List<Platform> getPlatformList() {
		List<Platform> list = new ArrayList<Platform>();
		for (String name : NAMES) {
			list.add(getPlatform(name));
		}
		return list;
	}
}
