// Stand-in for the ShareSDK Yixin message (the SDK is not served by any registry here): the title, text and link a Yixin callback carries.
package cn.sharesdk.yixin.utils;

public class YXMessage {
	public String title;
	public String description;
	public String url;
}
