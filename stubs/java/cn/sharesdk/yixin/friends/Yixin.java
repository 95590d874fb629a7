// Stand-in for the ShareSDK Yixin platform (the SDK is not served by any registry here): names the share target.
package cn.sharesdk.yixin.friends;

public class Yixin {
	public static final String NAME = "Yixin";
}
