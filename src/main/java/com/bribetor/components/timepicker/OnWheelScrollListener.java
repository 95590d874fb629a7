package com.bribetor.components.timepicker;

/**
 * Notified when a wheel begins and stops scrolling.
 */
public interface OnWheelScrollListener {
	/**
	 * 滚动开始方法
	 * @param wheel 车轮视图
	 */
	void onScrollingStarted(WheelView wheel);
	/**
	 * 滚动结束方法 
	 * @param wheel 车轮视图
	 */
	void onScrollingFinished(WheelView wheel);
}
