/*
 * Single-method callback interface whose onLayout receives the ZSwipeItem being reported on.
 */
package com.bribetor.components.zlistview.listener;

import com.bribetor.components.zlistview.widget.ZSwipeItem;

public interface OnSwipeLayoutListener {
    void onLayout(ZSwipeItem zSwipeItem);
}
