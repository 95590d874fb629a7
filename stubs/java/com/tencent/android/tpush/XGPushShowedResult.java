// Stand-in for the push SDK's XGPushShowedResult (not on Maven Central): the custom content (a
// JSON string) of a notification the SDK has shown.
package com.tencent.android.tpush;

public class XGPushShowedResult {

	private final String customContent;

	public XGPushShowedResult(String customContent) {
		this.customContent = customContent;
	}

	public String getCustomContent() {
		return customContent;
	}
}
