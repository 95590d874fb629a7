// Stand-in for the ShareSDK WeChat favourites platform (the SDK is not served by any registry here): names the share target.
package cn.sharesdk.wechat.favorite;

public class WechatFavorite {
	public static final String NAME = "WechatFavorite";
}
