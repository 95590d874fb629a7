package com.bribetor.components.zlistview.listener;

import com.bribetor.components.zlistview.widget.ZSwipeItem;

/**
 * listener for swipeItem status and call back.
 */

public interface SwipeListener {

    /**
     * 拖拽的时候的坐标
     *
     * @param zSwipeItem
     * @param leftOffset
     * @param topOffset
     */
    void onUpdate(ZSwipeItem zSwipeItem, int leftOffset, int topOffset);

    /**
     * 开始打开的时候调用
     * when the zSwipeItem begin opening,this method will be invoked.
     *
     * @param zSwipeItem
     */
    void onStartOpen(ZSwipeItem zSwipeItem);

    /**
     * if zSwipeItem open completely, this method will be invoked.
     *
     * @param zSwipeItem
     */
    void onOpen(ZSwipeItem zSwipeItem);

    /**
     * 开始关闭时候调用
     * when the zSwipeItem begin closing,this method will be invoked.
     *
     * @param zSwipeItem
     */
    void onStartClose(ZSwipeItem zSwipeItem);

    /**
     * 完成关闭
     * if zSwipeItem close completely, this method will be invoked.
     *
     * @param zSwipeItem
     */
    void onClose(ZSwipeItem zSwipeItem);

    /**
     * 当手释放的时候调用
     *
     * @param zSwipeItem
     * @param xvel       x velocity ，正数表示向右，负表示向左
     * @param yvel       y velocity ，正数表示向下，负表示向上
     */
    void onHandRelease(ZSwipeItem zSwipeItem, float xvel, float yvel);

}
