/*
 * Turns a RecyclerView into a wheel over a ScrollPickerAdapter. Row height, the selected place and
 * the line color all come from the adapter, so the adapter must be set before the view scrolls or
 * draws lines. While the view scrolls, the row under the middle of the selected place goes to the
 * adapter's listener. When scrolling stops, the view scrolls again so that row's top meets the
 * selected place.
 */
package com.galmedex.myxprint.view.scrollpicker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.galmedex.myxprint.view.scrollpicker.adapter.ScrollPickerAdapter;

/**
 * A wheel of rows: it shows the adapter's number of rows, stops with a row in the selected place
 * between two lines, and reports that row to the adapter's listener.
 */
public class ScrollPickerView extends RecyclerView {

    private final Paint linePaint = new Paint();

    public ScrollPickerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        linePaint.setStrokeWidth(2);
    }

    private ScrollPickerAdapter<?> picker() {
        return (ScrollPickerAdapter<?>) getAdapter();
    }

    private int itemHeight() {
        return getMeasuredHeight() / picker().getVisibleItemNumber();
    }

    /**
     * The row whose middle is in the selected place, or null.
     */
    private View selectedChild() {
        // Example: row height 100 and offset 2 put the middle at y 250, the centre of the third
        // row.
        int middle = itemHeight() * picker().getSelectedItemOffset() + itemHeight() / 2;
        return findChildViewUnder(getWidth() / 2f, middle);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        View view = selectedChild();
        // Runs on every scroll step, so the listener may get the same row many times.
        if (view != null && picker().getOnScrollListener() != null) {
            picker().getOnScrollListener().onScrolled(view);
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        View view = selectedChild();
        if (state == SCROLL_STATE_IDLE && view != null) {
            // Lines the row up with the selected place.
            int offset = view.getTop() - itemHeight() * picker().getSelectedItemOffset();
            // Example: a row top at 180 with the place at 200 gives offset -20, which moves the
            // row down 20 pixels onto the place. The settle scroll ends in IDLE again, and the
            // zero offset then stops the cycle.
            if (offset != 0) {
                smoothScrollBy(0, offset);
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // No lines are drawn without an adapter or a color.
        if (picker() == null || picker().getDivideLineColor() == null) {
            return;
        }
        linePaint.setColor(Color.parseColor(picker().getDivideLineColor()));
        // The lines sit above and below the selected row, e.g. at 200 and 300 for row height 100
        // and offset 2.
        int top = itemHeight() * picker().getSelectedItemOffset();
        canvas.drawLine(0, top, getWidth(), top, linePaint);
        canvas.drawLine(0, top + itemHeight(), getWidth(), top + itemHeight(), linePaint);
    }
}
