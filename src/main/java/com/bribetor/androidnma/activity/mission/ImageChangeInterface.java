/*
 * Declares one callback, changeImage, which takes no arguments and returns nothing.
 */
package com.bribetor.androidnma.activity.mission;

public interface ImageChangeInterface {
	
	public void changeImage();

}
