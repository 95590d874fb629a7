/*
 * Row-action callbacks: focus, report and praise default to doing nothing, while comment and del
 * must be overridden.
 */
package com.bribetor.androidnma.activity.minisns.wenda;

public abstract class WendaAbstract {
	
	public void focus(int position) {
	}

	public void report(int position) {
	}

	public void praise(int postion) {
	}
	
	public abstract void comment(int position);
	
	public abstract void del(int position);
	
}
