/*
 * Holds one shortcut's site name, logo and address, all set once through the constructor and read
 * through getters.
 */
package com.galmedex.myxprint.model;

import android.graphics.drawable.Drawable;

/**
 * 网页打印的网站快捷入口
 */
public class WebModel {

    private String webName;
    private Drawable webLogo;
    private String webUrl;

    public WebModel(String webName, Drawable webLogo, String webUrl) {
        this.webName = webName;
        this.webLogo = webLogo;
        this.webUrl = webUrl;
    }

    public String getWebName() {
        return webName;
    }

    public Drawable getWebLogo() {
        return webLogo;
    }

    public String getWebUrl() {
        return webUrl;
    }
}
