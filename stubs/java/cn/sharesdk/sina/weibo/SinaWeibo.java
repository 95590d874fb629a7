// Stand-in for the ShareSDK Sina Weibo platform (the SDK is not served by any registry here): names the share target.
package cn.sharesdk.sina.weibo;

public class SinaWeibo {
	public static final String NAME = "SinaWeibo";
}
