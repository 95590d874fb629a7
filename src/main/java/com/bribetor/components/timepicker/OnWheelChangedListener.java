package com.bribetor.components.timepicker;

/**
 * Receives a wheel's value change, with both the previous and the new value.
 */
public interface OnWheelChangedListener {
	/**
	 * 回调方法
	 * @param wheel 车轮视图
	 * @param oldValue  老值
	 * @param newValue  新值
	 */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
