/*
 * Keeps one parsed page in page, and measuring, content height, drawing and the innerText call all
 * read it. Every layout call rebuilds a StaticLayout from that page at the current width and text
 * zoom, so a zoom change shows on the next measure or draw. MARGIN is taken off the width and
 * added twice to the height in every path, so the measured size, content height and drawing agree.
 * javascript: URLs that match the innerText call return before super.loadUrl, so they are not
 * passed to it.
 */
package com.galmedex.myxprint.activity;

import static java.nio.charset.StandardCharsets.UTF_8;

import android.graphics.Canvas;
import android.graphics.Color;
import android.text.Html;
import android.text.Layout;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stands in for the browser engine behind WebView, which a JVM lacks (Robolectric's ShadowWebView
 * neither sizes nor draws a page); robolectric.properties registers it for the whole host. It
 * fetches the page WebView.loadUrl names, lays its text out
 * with Android's Html and StaticLayout at the settings' text zoom, measures, places and draws it,
 * tells the WebChromeClient the page is complete, and runs
 * "javascript:obj.method(document.documentElement.innerText)" on an interface added with
 * addJavascriptInterface.
 */
@Implements(WebView.class)
public class ShadowRenderingWebView extends ShadowWebView {

    /**
     * For example "javascript:obj.read(document.documentElement.innerText)" gives interface name
     * obj and method read; the trailing .* lets anything follow the call.
     */
    private static final Pattern INNER_TEXT_CALL =
            Pattern.compile("javascript:(\\w+)\\.(\\w+)\\(document\\.documentElement\\.innerText\\).*");
    /** What a browser does not show: the head, with its style sheets, and any other style sheet. */
    private static final Pattern HIDDEN = Pattern.compile("(?is)<head\\b.*?</head>|<style\\b.*?</style>");
    private static final int MARGIN = 8;

    @RealObject
    private WebView realWebView;
    /**
     * Starts empty, so measuring or drawing before any load gives a blank page 2 * MARGIN high.
     */
    private Spanned page = new SpannedString("");

    @Implementation
    @Override
    protected void loadUrl(String url) {
        Matcher call = INNER_TEXT_CALL.matcher(url);
        if (call.matches()) {
            // Calls the named method with one String argument, the page text trimmed, so the
            // interface needs a method taking a single String.
            ReflectionHelpers.callInstanceMethod(getJavascriptInterface(call.group(1)), call.group(2),
                    ClassParameter.from(String.class, page.toString().trim()));
            return;
        }
        super.loadUrl(url);
        try (InputStream in = new URL(url).openStream()) {
            // The head and style blocks are cut out before Html.fromHtml, so their text does not
            // end up in the page.
            page = Html.fromHtml(HIDDEN.matcher(new String(in.readAllBytes(), UTF_8)).replaceAll(""), Html.FROM_HTML_MODE_LEGACY);
        } catch (IOException e) {
            // An unreadable URL leaves a blank page rather than the previous one.
            page = new SpannedString("");
        }
        // The new page can change the height, so the view is measured again.
        realWebView.requestLayout();
        WebChromeClient chromeClient = getWebChromeClient();
        if (chromeClient != null) {
            // Progress 100 is how the client learns the page has finished.
            chromeClient.onProgressChanged(realWebView, 100);
        }
    }

    @Implementation
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        // An unspecified width falls back to the view's current width, then to the screen width.
        if (View.MeasureSpec.getMode(widthMeasureSpec) == View.MeasureSpec.UNSPECIFIED) {
            width = realWebView.getWidth() > 0 ? realWebView.getWidth()
                    : realWebView.getResources().getDisplayMetrics().widthPixels;
        }
        // Worked: a 300 px text layout measures 316 high; EXACTLY replaces that with the given
        // size, and AT_MOST caps it.
        int height = layout(width).getHeight() + 2 * MARGIN;
        if (View.MeasureSpec.getMode(heightMeasureSpec) == View.MeasureSpec.EXACTLY) {
            height = View.MeasureSpec.getSize(heightMeasureSpec);
        } else if (View.MeasureSpec.getMode(heightMeasureSpec) == View.MeasureSpec.AT_MOST) {
            height = Math.min(height, View.MeasureSpec.getSize(heightMeasureSpec));
        }
        // setMeasuredDimension is protected on View, so it is called through reflection.
        ReflectionHelpers.callInstanceMethod(View.class, realWebView, "setMeasuredDimension",
                ClassParameter.from(int.class, width), ClassParameter.from(int.class, height));
    }

    /** The page's height in CSS pixels, as the engine reports it. */
    @Implementation
    protected int getContentHeight() {
        int width = realWebView.getWidth() > 0 ? realWebView.getWidth() : realWebView.getMeasuredWidth();
        // Worked: 316 px at density 2 reports 158; before layout, the measured width stands in for
        // the view width.
        return Math.round((layout(width).getHeight() + 2 * MARGIN)
                / realWebView.getResources().getDisplayMetrics().density);
    }

    /** WebView hands its frame to the engine, which sets it on the view. */
    @Implementation
    protected boolean setFrame(int left, int top, int right, int bottom) {
        boolean changed = realWebView.getLeft() != left || realWebView.getTop() != top
                || realWebView.getRight() != right || realWebView.getBottom() != bottom;
        // Writes View's frame fields directly so getWidth and getHeight reflect the new frame, and
        // returns whether any edge moved.
        ReflectionHelpers.setField(View.class, realWebView, "mLeft", left);
        ReflectionHelpers.setField(View.class, realWebView, "mTop", top);
        ReflectionHelpers.setField(View.class, realWebView, "mRight", right);
        ReflectionHelpers.setField(View.class, realWebView, "mBottom", bottom);
        return changed;
    }

    @Implementation
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.WHITE);
        canvas.save();
        canvas.translate(MARGIN, MARGIN);
        // Laid out at the view's width, shifted in by the margin on the left and at the top.
        layout(realWebView.getWidth()).draw(canvas);
        canvas.restore();
    }

    private StaticLayout layout(int width) {
        TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        // 16 px times density times zoom / 100: at density 2 and zoom 150 the text is 48 px.
        paint.setTextSize(16 * realWebView.getResources().getDisplayMetrics().density
                * getSettings().getTextZoom() / 100f);
        // At least 1, because StaticLayout needs a positive width; a view narrower than 16 px
        // would otherwise give zero or less.
        return StaticLayout.Builder.obtain(page, 0, page.length(), paint, Math.max(1, width - 2 * MARGIN))
                .setAlignment(Layout.Alignment.ALIGN_NORMAL).build();
    }
}
