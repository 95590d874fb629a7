/*
 * Handles messages for YixinHandlerActivity, and because onReceiveMessageFromYX has an empty body,
 * every received message is ignored.
 */
package com.bribetor.androidnma.activity.yxapi;

import cn.sharesdk.yixin.utils.YXMessage;
import cn.sharesdk.yixin.utils.YixinHandlerActivity;

public class YXEntryActivity extends YixinHandlerActivity {
    @Override
    public void onReceiveMessageFromYX(YXMessage message) {
    }

}
