package com.bribetor.androidnma.domain;

import android.database.Cursor;

/**
 * 
 * 用于联系人
 * 
 */
public class ContactTree {
	/**
	 * current defaults to 0 and cursor to null until set.
	 */
	private int current;
	private Cursor cursor;
	private String depCode;
	
	public int getCurrent() {
		return current;
	}
	public void setCurrent(int current) {
		this.current = current;
	}
	public Cursor getCursor() {
		return cursor;
	}
	public void setCursor(Cursor cursor) {
		this.cursor = cursor;
	}
	public String getDepCode() {
		return depCode;
	}
	public void setDepCode(String depCode) {
		this.depCode = depCode;
	}
	
}
