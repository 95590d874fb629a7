package com.bribetor.components.FileSelector;

/**
 * 文件选择列表的点击回调：分组位置和组内文件位置
 */
public interface CustomListener {

	void postion(int groupPostion, int childPostion);
}
