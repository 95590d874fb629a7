/*
 * Plain holder for a custom share entry: enabled and disabled bitmaps, a caption and a click
 * handler.
 */
package com.bribetor.components.onekeyshare;

import android.graphics.Bitmap;
import android.view.View;

public class CustomerLogo {
    public Bitmap enableLogo;      // 启用的图标
    public Bitmap disableLogo;     // 未启用的图标
    public String label;                        // 图标的文字
    public View.OnClickListener listener;     // 单击事件
}
