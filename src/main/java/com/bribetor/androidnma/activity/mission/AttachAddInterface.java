/*
 * Callback through which a list item hands its attachment files and the row container that should
 * hold them to the owning screen for drawing.
 */
package com.bribetor.androidnma.activity.mission;

import android.widget.LinearLayout;

import com.bribetor.androidnma.domain.FileInfo;

import java.util.List;

public interface AttachAddInterface {
	
	public void attachAdd(List<FileInfo> fileList, LinearLayout mLayout);
	
}
