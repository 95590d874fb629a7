// Stand-in for the ShareSDK Yixin callback activity (the SDK is not served by any registry here): reads the message the Yixin app sends back from the intent extras, hands it to onReceiveMessageFromYX and closes.
package cn.sharesdk.yixin.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class YixinHandlerActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		if (intent != null && intent.getExtras() != null) {
			YXMessage message = new YXMessage();
			message.title = intent.getStringExtra("title");
			message.description = intent.getStringExtra("description");
			message.url = intent.getStringExtra("url");
			onReceiveMessageFromYX(message);
		}
		finish();
	}

	public void onReceiveMessageFromYX(YXMessage message) {
	}
}
