package com.bribetor.androidnma.activity.doc;

/**
 * 自定义接口 跟踪父类activity 流程抽屉面板打开与收回时页面状态的改变
 */
public interface DialogListItemClickListener {
    // 改变dialog状态
    void ChangeDialogState();
}
