package com.bribetor.components.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

/**
 * 一键分享：收集分享内容，show 时列出未隐藏的平台，选中一个后按平台定制内容并分享
 */
public class OnekeyShare {
    private static final HashMap<String, String> LABELS = new HashMap<String, String>();

    static {
        LABELS.put("SinaWeibo", "新浪微博");
        LABELS.put("QZone", "QQ空间");
        LABELS.put("QQ", "QQ");
        LABELS.put("Wechat", "微信好友");
        LABELS.put("WechatMoments", "微信朋友圈");
        LABELS.put("WechatFavorite", "微信收藏");
        LABELS.put("Yixin", "易信");
        LABELS.put("ShortMessage", "短信");
    }

    private final HashMap<String, Object> shareParamsMap = new HashMap<String, Object>();
    private final ArrayList<String> hiddenPlatforms = new ArrayList<String>();
    private ShareContentCustomizeCallback customizeCallback;
    private PlatformActionListener callback;
    private boolean disableSSO;
    private int notifyIcon;
    private String notifyTitle;

    /** 分享时Notification的图标和文字 */
    public void setNotification(int icon, String title) {
        notifyIcon = icon;
        notifyTitle = title;
    }

    public void setTitle(String title) {
        shareParamsMap.put("title", title);
    }

    public void setTitleUrl(String titleUrl) {
        shareParamsMap.put("titleUrl", titleUrl);
    }

    public void setText(String text) {
        shareParamsMap.put("text", text);
    }

    public void setImageUrl(String imageUrl) {
        shareParamsMap.put("imageUrl", imageUrl);
    }

    public void setUrl(String url) {
        shareParamsMap.put("url", url);
    }

    public void setSiteUrl(String siteUrl) {
        shareParamsMap.put("siteUrl", siteUrl);
    }

    /** 不在分享列表中显示的平台 */
    public void addHiddenPlatform(String platform) {
        hiddenPlatforms.add(platform);
    }

    /** 关闭sso授权 */
    public void disableSSOWhenAuthorize() {
        disableSSO = true;
    }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
        customizeCallback = callback;
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    /** 启动分享GUI */
    public void show(final Context context) {
        ShareSDK.initSDK(context);
        final List<Platform> platforms = new ArrayList<Platform>();
        for (Platform platform : ShareSDK.getPlatformList()) {
            if (!hiddenPlatforms.contains(platform.getName())) {
                platforms.add(platform);
            }
        }
        String[] labels = new String[platforms.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = LABELS.get(platforms.get(i).getName());
        }
        new AlertDialog.Builder(context).setTitle("分享到")
                .setItems(labels, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        share(context, platforms.get(which));
                    }
                }).setNegativeButton("取消", null).show();
    }

    private void share(final Context context, Platform platform) {
        Platform.ShareParams params = new Platform.ShareParams();
        params.setTitle((String) shareParamsMap.get("title"));
        params.setTitleUrl((String) shareParamsMap.get("titleUrl"));
        params.setText((String) shareParamsMap.get("text"));
        params.setImageUrl((String) shareParamsMap.get("imageUrl"));
        params.setUrl((String) shareParamsMap.get("url"));
        params.setSiteUrl((String) shareParamsMap.get("siteUrl"));
        if (customizeCallback != null) {
            customizeCallback.onShare(platform, params);
        }
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
                if (notifyTitle != null) {
                    Toast.makeText(context, notifyTitle + "：分享完成", Toast.LENGTH_SHORT).show();
                }
                if (callback != null) {
                    callback.onComplete(plat, action, res);
                }
            }

            @Override
            public void onError(Platform plat, int action, Throwable t) {
                if (callback != null) {
                    callback.onError(plat, action, t);
                }
            }

            @Override
            public void onCancel(Platform plat, int action) {
                if (callback != null) {
                    callback.onCancel(plat, action);
                }
            }
        });
        platform.share(params);
    }
}
