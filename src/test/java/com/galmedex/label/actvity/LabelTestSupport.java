/*
 * Shared helpers for the label screens' Robolectric tests, which run with a paused main looper.
 * `idle` drains the looper, and `await` polls a condition while draining it, so work posted back
 * from other threads gets to run. `clickTool` and `tap` drive views the way a finger would, each
 * ending with `idle` so its effects are visible to the next assertion. `ink` and `difference`
 * count pixels in rendered bitmaps.
 */
package com.galmedex.label.actvity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.galmedex.label.R;
import com.galmedex.label.control.BaseControl;
import com.galmedex.label.labelView.LabelView;

import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * What the label screens' tests share: waiting for the main thread, the tool list and taps on the
 * label.
 */
public final class LabelTestSupport {

    /**
     * Only static helpers; no instances.
     */
    private LabelTestSupport() {
    }

    public static void idle() {
        // Runs every task already due on the main looper; tasks posted with a delay stay queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main thread until the condition holds (background work posts back to it). */
    public static void await(BooleanSupplier condition) {
        // At most 3000 rounds of a 10 ms sleep, about 30 s of real time, before giving up.
        for (int i = 0; i < 3000 && !condition.getAsBoolean(); i++) {
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupted sleep becomes a test failure instead of being swallowed.
                throw new AssertionError(e);
            }
        }
        // A last drain and then the assertion, so a condition that never holds fails the test
        // rather than returning quietly.
        idle();
        assertTrue(condition.getAsBoolean());
    }

    /** Taps the tool at this position of the editor's tool list. */
    public static void clickTool(RecyclerView tools, int position) {
        // The list is measured and laid out at an exact 2000 x 200 so that rows get bound;
        // findViewHolderForAdapterPosition only finds rows that are laid out.
        tools.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        tools.layout(0, 0, 2000, 200);
        // A position past the rows that fit gives a null holder and a NullPointerException here.
        tools.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    /** Adds the element of the tool at this position of the editor's tool list; returns it. */
    public static BaseControl addTool(Activity editor, LabelView label, int position) {
        clickTool(editor.findViewById(R.id.rv_a_label_print_tools), position);
        List<BaseControl> controls = label.getControls();
        // Assumes the click appended exactly one element at the end of the list; if nothing was
        // added, this returns whatever element was last, and an empty list throws.
        return controls.get(controls.size() - 1);
    }

    /** Taps the label at the middle of the element, which selects it. */
    public static void tap(LabelView label, BaseControl control) {
        RectF rect = control.getContentRect();
        long now = SystemClock.uptimeMillis();
        // Down and up share one down time and land on the centre of the unturned content
        // rectangle, 50 ms apart, so the view sees a short press.
        label.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, rect.centerX(), rect.centerY(), 0));
        label.onTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, rect.centerX(), rect.centerY(), 0));
        idle();
    }

    /** Dark dots of the bitmap inside the rectangle, given in the label view's pixels. */
    public static int ink(Bitmap printed, LabelView label, RectF rect) {
        // Scale from view pixels to bitmap pixels; a 960 px wide bitmap of a 480 px wide view
        // gives sx = 2, so a rectangle left of 10 starts at column 20.
        float sx = printed.getWidth() / (float) label.getWidth(), sy = printed.getHeight() / (float) label.getHeight();
        int count = 0;
        // Rows and columns are clamped to the bitmap. A pixel counts when its red channel is below
        // 128 and it is not fully transparent; green and blue are not read.
        for (int y = Math.max(0, (int) (rect.top * sy)); y < Math.min(printed.getHeight(), (int) (rect.bottom * sy)); y++)
            for (int x = Math.max(0, (int) (rect.left * sx)); x < Math.min(printed.getWidth(), (int) (rect.right * sx)); x++)
                if (Color.red(printed.getPixel(x, y)) < 128 && Color.alpha(printed.getPixel(x, y)) > 0) count++;
        return count;
    }

    /** Number of dots where two bitmaps of the same size differ. */
    public static int difference(Bitmap a, Bitmap b) {
        // Bitmaps of different sizes fail here before any pixel is compared.
        assertEquals(a.getWidth(), b.getWidth());
        assertEquals(a.getHeight(), b.getHeight());
        int count = 0;
        // Whole ARGB values are compared, so a change in alpha alone also counts.
        for (int y = 0; y < a.getHeight(); y++)
            for (int x = 0; x < a.getWidth(); x++)
                if (a.getPixel(x, y) != b.getPixel(x, y)) count++;
        return count;
    }
}
