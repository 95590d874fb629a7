// Stand-in for the ShareSDK WeChat Moments platform (the SDK is not served by any registry here): names the share target.
package cn.sharesdk.wechat.moments;

public class WechatMoments {
	public static final String NAME = "WechatMoments";
}
