/*
 * Base type with two empty delete hooks, by position or by id, for subclasses to override.
 */
package com.bribetor.androidnma.activity.mine;

public abstract class NewsDelPic {
	public void delPic(int position){}
	public void delPic(String id){};
}
