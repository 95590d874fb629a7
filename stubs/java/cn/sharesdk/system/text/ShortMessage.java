// Stand-in for the ShareSDK text message platform (the SDK is not served by any registry here): names the share target.
package cn.sharesdk.system.text;

public class ShortMessage {
	public static final String NAME = "ShortMessage";
}
