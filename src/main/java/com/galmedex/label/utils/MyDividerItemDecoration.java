/*
 * Replaces DividerItemDecoration's theme divider with a plain drawable of a fixed colour.
 */
package com.galmedex.label.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import androidx.recyclerview.widget.DividerItemDecoration;

/**
 * A one-pixel light grey line between the items of a list.
 */
public class MyDividerItemDecoration extends DividerItemDecoration {

    public MyDividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
        GradientDrawable divider = new GradientDrawable();
        divider.setColor(Color.parseColor("#eeeded"));
        // The 1 by 1 intrinsic size sets the line's thickness, since DividerItemDecoration uses
        // the drawable's height for vertical lists and its width for horizontal ones.
        divider.setSize(1, 1);
        setDrawable(divider);
    }
}
