/*
 * Callback through which a dialog hands its result object back to the caller.
 */
package com.bribetor.androidnma.activity.doc;

/**
 * 自定义接口，对话框关闭时通知调用方刷新
 */
public interface DialogListener {
    public void refreshActivity(Object object);
}
