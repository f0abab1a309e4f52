/*
 * Connects AttributeMultipleFragment's eight button fields to views in an inflated hierarchy and
 * disconnects them again. The constructor looks up each id in the source view and stores the
 * TextView on the target. unbind nulls those same fields and the stored target, and may be called
 * only once per binding.
 */
package com.galmedex.label.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galmedex.label.R;

public class AttributeMultipleFragment_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; null means the bindings have already been
     * released.
     */
    private AttributeMultipleFragment target;

    public AttributeMultipleFragment_ViewBinding(AttributeMultipleFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws IllegalStateException if an id is missing from source or
        // its view cannot be cast to TextView; the string names the field in that message.
        target.tv_f_multiple_center_horizontally = Utils.findRequiredViewAsType(source, R.id.tv_f_multiple_center_horizontally, "field 'tv_f_multiple_center_horizontally'", TextView.class);
        target.tv_f_multiple_center_vertical = Utils.findRequiredViewAsType(source, R.id.tv_f_multiple_center_vertical, "field 'tv_f_multiple_center_vertical'", TextView.class);
        target.tv_f_multiple_left_align = Utils.findRequiredViewAsType(source, R.id.tv_f_multiple_left_align, "field 'tv_f_multiple_left_align'", TextView.class);
        target.tv_f_multiple_horizontally_align = Utils.findRequiredViewAsType(source, R.id.tv_f_multiple_horizontally_align, "field 'tv_f_multiple_horizontally_align'", TextView.class);
        target.tv_f_multiple_right_align = Utils.findRequiredViewAsType(source, R.id.tv_f_multiple_right_align, "field 'tv_f_multiple_right_align'", TextView.class);
        target.tv_f_multiple_top_align = Utils.findRequiredViewAsType(source, R.id.tv_f_multiple_top_align, "field 'tv_f_multiple_top_align'", TextView.class);
        target.tv_f_multiple_vertical_align = Utils.findRequiredViewAsType(source, R.id.tv_f_multiple_vertical_align, "field 'tv_f_multiple_vertical_align'", TextView.class);
        target.tv_f_multiple_bottom_align = Utils.findRequiredViewAsType(source, R.id.tv_f_multiple_bottom_align, "field 'tv_f_multiple_bottom_align'", TextView.class);
    }

    @Override
    public void unbind() {
        AttributeMultipleFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target reference is cleared before the fields, so a second unbind hits the check
        // above and fails instead of silently repeating.
        this.target = null;

        // Nulling the fields stops the fragment from holding the old views after unbinding.
        target.tv_f_multiple_center_horizontally = null;
        target.tv_f_multiple_center_vertical = null;
        target.tv_f_multiple_left_align = null;
        target.tv_f_multiple_horizontally_align = null;
        target.tv_f_multiple_right_align = null;
        target.tv_f_multiple_top_align = null;
        target.tv_f_multiple_vertical_align = null;
        target.tv_f_multiple_bottom_align = null;
    }
}
