/*
 * Declares a single callback that receives one string, for implementers that clear write state.
 */
package com.bribetor.androidnma.activity.doc;

/**
 * 清除手写笔迹接口
 */
public interface HandWriteInterface {
	
	public void clearWriteState(String imgArrayStr);
}
