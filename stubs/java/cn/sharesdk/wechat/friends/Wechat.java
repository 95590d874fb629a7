// Stand-in for the ShareSDK WeChat platform (the SDK is not served by any registry here): names the share target.
package cn.sharesdk.wechat.friends;

public class Wechat {
	public static final String NAME = "Wechat";
}
