/*
 * Shared ad request settings, held in public fields that each ad type's subclass inherits and adds
 * to.
 */
package com.ss.union.game.sdk.ad.ad_mediation.dto;

import android.content.Context;

/**
 * 请求广告的公共参数
 */
public class UnifyBaseConfigAdDTO {
    public Context context;
    /**
     * 广告位id
     */
    public String codeID;
    public String userID;
    /**
     * 下载类广告是否弹窗确认
     */
    public boolean isPopDownLoadWindow;
    /**
     * 2为横屏，其他为竖屏
     */
    public int videoPlayOrientation;
    /**
     * 期望的广告尺寸(px)，默认0x0，不为null
     */
    public ImageSize expectedImageSize = new ImageSize();

    /**
     * Width and height in pixels; both start at 0 and stay 0 unless a caller sets them.
     */
    public static class ImageSize {
        public int width;
        public int height;
    }
}
