// Stand-in for the ShareSDK Qzone platform (the SDK is not served by any registry here): names the share target.
package cn.sharesdk.tencent.qzone;

public class QZone {
	public static final String NAME = "QZone";
}
