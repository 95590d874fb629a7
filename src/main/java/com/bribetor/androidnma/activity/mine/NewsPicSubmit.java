/*
 * Callback contract that takes a title and content and submits them asynchronously.
 */
package com.bribetor.androidnma.activity.mine;

public interface NewsPicSubmit {

	public void asyncTask(String title,String content);
}
