// Stand-in for the push SDK's XGPushClickedResult (not on Maven Central): the app reads none of
// its fields.
package com.tencent.android.tpush;

public class XGPushClickedResult {
}
