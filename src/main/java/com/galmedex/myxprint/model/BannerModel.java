/*
 * Has getters only; the two fields can only be filled by a JSON reader that sets them directly.
 */
package com.galmedex.myxprint.model;

/**
 * 首页banner的一项：banner.json 里的图片地址和点击打开的链接
 */
public class BannerModel {

    private String imageUrl;
    private String httpUrl;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getHttpUrl() {
        return httpUrl;
    }
}
