package com.bribetor.components.zlistview.enums;

/**
 * LayDown will put 2nd view on the 1st, and when pulling, the 2nd view will reveal. like a layer under the 1st view.
 * 下层Item的show模式
 * 1.在原始Item之下，如LayDown，pulling的时候可分隔原始Item和下部Item,
 * 2.跟随原始Item移动，如PullOut，原始item覆盖在下部Item上面
  * */

public enum ShowMode {
    /**
     * Declaration order fixes ordinal(), so keep it if ordinals are stored anywhere.
     */
    LayDown, PullOut;
}
