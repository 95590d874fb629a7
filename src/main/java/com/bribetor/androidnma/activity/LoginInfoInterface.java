package com.bribetor.androidnma.activity;

import android.view.View;

/**
 * LoginInfoInterface.java 创建服务接口类
 *
 */
public interface LoginInfoInterface {
	/**检测信息状态
	 * @param position
	 */
	void checkLoginInfo(int position);

	/**
	 * 用于显示详细信息
	 */
	void OnItemClick(View view);

	/**
	 * 删除指定服务
	 * @param position
	 */
	void delLoginInfo(int position);
}
