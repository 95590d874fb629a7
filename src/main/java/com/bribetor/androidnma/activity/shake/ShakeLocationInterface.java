package com.bribetor.androidnma.activity.shake;

/**
 * 考勤定位回调接口（考勤打卡页持有）
 */
public interface ShakeLocationInterface {
}
