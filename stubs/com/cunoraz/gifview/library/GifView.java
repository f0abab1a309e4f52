/*
 * Stand-in for GifView (com.cunoraz.gifview.library, not served here): a view that plays a GIF
 * resource in a loop, scaled into its bounds; a resource that is not a GIF is shown as a still
 * image.
 */
package com.cunoraz.gifview.library;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.graphics.Rect;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.InputStream;

public class GifView extends View {
    private Movie movie;
    private Bitmap still;
    private long start;

    public GifView(Context context) {
        super(context);
    }

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGifResource(int resourceId) {
        movie = null;
        try (InputStream in = getResources().openRawResource(resourceId)) {
            movie = Movie.decodeStream(in);
        } catch (Throwable ignored) {
        }
        if (movie == null || movie.duration() <= 0) {
            movie = null;
            still = BitmapFactory.decodeResource(getResources(), resourceId);
        }
        start = SystemClock.uptimeMillis();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (movie != null && movie.width() > 0 && movie.height() > 0) {
            movie.setTime((int) ((SystemClock.uptimeMillis() - start) % movie.duration()));
            canvas.save();
            canvas.scale(getWidth() / (float) movie.width(), getHeight() / (float) movie.height());
            movie.draw(canvas, 0, 0);
            canvas.restore();
            postInvalidateOnAnimation();
        } else if (still != null) {
            canvas.drawBitmap(still, null, new Rect(0, 0, getWidth(), getHeight()), null);
        }
    }
}
