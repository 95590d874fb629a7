package com.bribetor.components.timepicker;

/**
 * Supplies a wheel's items by index, with their count and maximum length.
 */
public interface WheelAdapter {
	/**
	 * 获取最大长度 
	 * @return the maximum length of items
	 */
	int getMaximumLength();

	/**
	 * 获取个数
	 * 
	 * @return the count of items
	 */
	int getItemsCount();
	/**
	 * 获取其值
	 * 
	 * @param index
	 *            索引
	 * @return the item or null
	 */
	String getItem(int index);

}
