/*
 * Callback for a tapped menu cell: hide the menu, then open by type.
 */
package com.bribetor.components.animation;

public interface IOptAnimation {
	/**
	 * 消失
	 */
	public void disApear(String type);
	/**
	 * 点击后跳转页
	 */
	public void toActivity(String type);

}
