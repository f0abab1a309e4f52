/*
 * Looks up the image view and the add-to-note button in the activity's view tree and assigns them
 * to the activity's fields; unbind() clears those fields again.
 */
package com.galmedex.myxprint.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galmedex.myxprint.R;

public class ImagesBrowserActivity_ViewBinding implements Unbinder {
    private ImagesBrowserActivity target;

    public ImagesBrowserActivity_ViewBinding(ImagesBrowserActivity target) {
        // With no source view given, the lookup starts from the window's decor view, so the
        // activity's content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    public ImagesBrowserActivity_ViewBinding(ImagesBrowserActivity target, View source) {
        this.target = target;

        target.imageView = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'imageView'", ImageView.class);
        target.btnAddToNote = Utils.findRequiredViewAsType(source, R.id.btn_add_to_note, "field 'btnAddToNote'", Button.class);
    }

    @Override
    public void unbind() {
        ImagesBrowserActivity target = this.target;
        // A second unbind throws rather than silently passing, because target is nulled on the
        // first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imageView = null;
        target.btnAddToNote = null;
    }
}
