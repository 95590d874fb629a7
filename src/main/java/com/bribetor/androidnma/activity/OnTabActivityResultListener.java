package com.bribetor.androidnma.activity;

import android.content.Intent;

/**
 * @ClassName: OnTabActivityResultListener.java
 * @Description: TabActivityResult返回监听接口
 */
public interface OnTabActivityResultListener {

    /**
     * @Title: onTabActivityResult
     * @param requestCode
     * @param resultCode
     * @param data 
     */
    void onTabActivityResult(int requestCode, int resultCode, Intent data);
}
