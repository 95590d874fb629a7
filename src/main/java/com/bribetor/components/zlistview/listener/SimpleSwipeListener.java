package com.bribetor.components.zlistview.listener;

import com.bribetor.components.zlistview.widget.ZSwipeItem;

/**
 * A SwipeListener whose callbacks do nothing, so a caller overrides only the ones it needs.
 */
public class SimpleSwipeListener implements SwipeListener {

    @Override
    public void onUpdate(ZSwipeItem zSwipeItem, int leftOffset, int topOffset) {
    }

    @Override
    public void onStartOpen(ZSwipeItem zSwipeItem) {
    }

    @Override
    public void onOpen(ZSwipeItem zSwipeItem) {
    }

    @Override
    public void onStartClose(ZSwipeItem zSwipeItem) {
    }

    @Override
    public void onClose(ZSwipeItem zSwipeItem) {
    }

    @Override
    public void onHandRelease(ZSwipeItem zSwipeItem, float xvel, float yvel) {
    }
}
