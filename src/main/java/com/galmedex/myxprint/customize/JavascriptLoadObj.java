package com.galmedex.myxprint.customize;

import android.util.Log;
import android.webkit.JavascriptInterface;

/**
 * Keeps the last string that page JavaScript passes to showSource, for getBodyText; null before
 * any call.
 */
public class JavascriptLoadObj {
    private String bodyText;

    @JavascriptInterface
    public void showSource(String html) {
        bodyText = html;
        Log.e("html",html);
    }

    public String getBodyText() {
        return bodyText;
    }
}
