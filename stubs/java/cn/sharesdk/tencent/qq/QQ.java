// Stand-in for the ShareSDK QQ platform (the SDK is not served by any registry here): names the share target.
package cn.sharesdk.tencent.qq;

public class QQ {
	public static final String NAME = "QQ";
}
