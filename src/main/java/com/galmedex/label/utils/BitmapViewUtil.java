/*
 * Draws views into new ARGB_8888 bitmaps for printing. A LabelView is handed to ImageManager, and
 * any other view is drawn onto a white-filled bitmap so transparent areas print white. The scroll
 * and web view helpers choose a taller height and reuse the same path.
 */
package com.galmedex.label.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.webkit.WebView;
import android.widget.ScrollView;

import com.galmedex.label.labelView.LabelView;
import com.galmedex.label.manaegr.ImageManager;

/**
 * Renders a view into a bitmap for printing, on white.
 */
public class BitmapViewUtil {

    public static Bitmap createBitmap(View view) {
        if (view instanceof LabelView) {
            return ImageManager.getInstance(view.getContext()).getBitmapByView(view, false);
        }
        return createBitmap(view, view.getHeight());
    }

    /**
     * The view drawn into a bitmap of its width and the given height, each at least 1.
     */
    public static Bitmap createBitmap(View view, int height) {
        // Bitmap.createBitmap rejects zero sizes, so a view that has not been measured still
        // yields a 1 by 1 bitmap instead of throwing.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * The whole content of the scroll view, not only its visible part, cut at the given height.
     */
    public static Bitmap scrollViewScreenShot(ScrollView scrollView, int height) {
        View content = scrollView.getChildAt(0);
        return createBitmap(content, height);
    }

    /**
     * The whole page that the web view holds, at the view's width.
     */
    public static Bitmap webViewShot(WebView webView) {
        // The content height is scaled by screen density, so 1000 at density 2.0 gives 2000 px; a
        // page shorter than the view keeps the view's height.
        int height = (int) (webView.getContentHeight() * webView.getResources().getDisplayMetrics().density);
        return createBitmap(webView, Math.max(height, webView.getHeight()));
    }
}
