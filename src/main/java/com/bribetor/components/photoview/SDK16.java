/*
 * Wraps View.postOnAnimation, which needs API level 16, behind a TargetApi(16) class.
 */
package com.bribetor.components.photoview;

import android.annotation.TargetApi;
import android.view.View;

@TargetApi(16)
public class SDK16 {

    public static void postOnAnimation(View view, Runnable r) {
        view.postOnAnimation(r);
    }
}
