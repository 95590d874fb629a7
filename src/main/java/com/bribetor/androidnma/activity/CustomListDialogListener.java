/*
 * Callback contract with one method that receives an int from whoever fires the item click.
 */
package com.bribetor.androidnma.activity;

public interface CustomListDialogListener {

	public void onItemClickListener(int num);
}
