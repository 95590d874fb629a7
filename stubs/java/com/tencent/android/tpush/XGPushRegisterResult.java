// Stand-in for the push SDK's XGPushRegisterResult (not on Maven Central): the app reads none of
// its fields.
package com.tencent.android.tpush;

public class XGPushRegisterResult {
}
