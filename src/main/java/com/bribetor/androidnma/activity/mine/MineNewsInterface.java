/*
 * Declares five operations an implementing screen provides: deleting or saving news comments,
 * deleting a news item by message id, and exposing its comment input views.
 */
package com.bribetor.androidnma.activity.mine;

import android.widget.EditText;
import android.widget.LinearLayout;

import com.bribetor.androidnma.domain.MineNewsCommentListInfo;

public interface MineNewsInterface {
	public void delMineNewsComment(MineNewsCommentListInfo commentInfo,String msgId);
	public void delMineNews(String msgId);
	public void saveMineNewsComment(MineNewsCommentListInfo commentInfo);
	public EditText getCommentET();
	public LinearLayout getCommentLL();
}
