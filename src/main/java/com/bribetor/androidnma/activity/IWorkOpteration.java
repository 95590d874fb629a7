/*
 * Single-method contract: implementers drop one entry at the given index.
 */
package com.bribetor.androidnma.activity;

public interface IWorkOpteration {
	/***
	 * 删除一行
	 * @param index
	 */
	void remove(int index);
}
