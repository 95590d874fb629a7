package com.bribetor.components.onekeyshare;

import cn.sharesdk.framework.Platform;

/**
 * 分享 ：对不同的平台要进行属性定制，以便提供更好的分享体验
 */
public interface ShareContentCustomizeCallback {
    /**
     * 创建平台定制的分享内容
     *
     * @param platform 平台对象
     * @param paramsToShare 分享的内容参数封装
     */
    void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
