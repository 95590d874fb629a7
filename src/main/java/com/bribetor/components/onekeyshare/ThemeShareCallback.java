package com.bribetor.components.onekeyshare;

import cn.sharesdk.framework.Platform;

import java.util.HashMap;

/**
 * 主题：分享的回调接口
 */
public interface ThemeShareCallback {
    /**
     * 返回的值
     * <li>{ key = 分享的平台，  {   key=分享的参数类型，value=参数值 } }</li>
     */
    void doShare(HashMap<Platform, HashMap<String, Object>> shareMaps);
}
