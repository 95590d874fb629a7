package com.bribetor.androidnma.activity;

/**
 * 新应用界面。BaseActivity 按类型把它和登录、主界面等一起排除在页面统计之外；别处不打开它，也不用它的成员。
 */
public class AppNewActivity extends BaseActivity {
}
