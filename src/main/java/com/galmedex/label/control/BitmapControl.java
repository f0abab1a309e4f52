/*
 * Shows a picture scaled to the control's box, starting at 10 × 10 mm with the ratio lock on. The
 * scaled copy is cached and rebuilt when the rounded box size differs from it. Multiple-print
 * state and the list of picture paths are saved with the control and read back, and listeners hear
 * about mode changes made through setMultiplePrint.
 */
package com.galmedex.label.control;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.galmedex.label.R;
import com.galmedex.label.fragment.AttributeBitmapFragment;
import com.galmedex.label.fragment.BaseFragment;
import com.galmedex.label.labelView.LabelView;
import com.galmedex.label.utils.BitmapUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片，缩放到控件大小画出；默认等比缩放。
 * 多张打印模式下 bitmapPaths 是逐张打印时依次换上的图片。
 */
public class BitmapControl extends BaseControl {
    private Bitmap bitmap;
    private Bitmap scaledBitmap;
    private boolean isMultiplePrint = false;
    private List<String> bitmapPaths = new ArrayList<>();
    private PrintBitmapModelChangeLister printBitmapModelChangeLister;

    public interface PrintBitmapModelChangeLister {
        void chang(boolean isPrintBitmapSizeMode);
    }

    public BitmapControl(LabelView labelView, Context context, Bitmap bitmap) {
        // Starts at 10 × 10 mm whatever the picture's own shape is.
        super(labelView, context, context.getString(R.string.pic), 10, 10);
        this.bitmap = bitmap;
        // Set after super, so stretching keeps the starting square ratio by default.
        isGeometric = true;
    }

    @Override
    protected BaseFragment createFragment() {
        return new AttributeBitmapFragment();
    }

    @Override
    protected void onSizeChange() {
        // Only drops the cache; the new size is applied on the next draw.
        scaledBitmap = null;
    }

    @Override
    protected void drawContent(Canvas canvas) {
        if (bitmap == null) return;
        // Sizes are rounded and kept at 1 px or more, since Bitmap.createScaledBitmap rejects
        // zero; for example, a 99.6 × 0.3 px box scales to 100 × 1.
        int w = Math.max(1, Math.round(contentRect.width()));
        int h = Math.max(1, Math.round(contentRect.height()));
        // The size check also catches changes that skipped onSizeChange, so a cached copy is drawn
        // only at the current rounded size.
        if (scaledBitmap == null || scaledBitmap.getWidth() != w || scaledBitmap.getHeight() != h) {
            scaledBitmap = Bitmap.createScaledBitmap(bitmap, w, h, true);
        }
        // The top-left corner is rounded like the size, so the bitmap lands on whole pixels.
        canvas.drawBitmap(scaledBitmap, Math.round(contentRect.left), Math.round(contentRect.top), null);
    }

    public boolean isMultiplePrint() {
        return isMultiplePrint;
    }

    public void setMultiplePrint(boolean multiplePrint) {
        isMultiplePrint = multiplePrint;
        if (printBitmapModelChangeLister != null) printBitmapModelChangeLister.chang(multiplePrint);
    }

    public List<String> getBitmapPaths() {
        // The live list, so callers add or remove paths directly.
        return bitmapPaths;
    }

    public void setPrintBitmapModelChangeLister(PrintBitmapModelChangeLister printBitmapModelChangeLister) {
        this.printBitmapModelChangeLister = printBitmapModelChangeLister;
    }

    @Override
    public JSONObject save() throws JSONException {
        JSONObject json = super.save();
        json.put("bitmap", BitmapUtils.bitmapToBase64PNG(bitmap));
        json.put("isMultiplePrint", isMultiplePrint);
        JSONArray paths = new JSONArray();
        for (String path : bitmapPaths) paths.put(path);
        json.put("bitmapPaths", paths);
        return json;
    }

    @Override
    public void load(JSONObject json, float proportion) throws JSONException {
        // A missing bitmapPaths array leaves the list empty. The mode listener is not told about
        // the loaded mode.
        isMultiplePrint = json.optBoolean("isMultiplePrint", false);
        bitmapPaths.clear();
        JSONArray paths = json.optJSONArray("bitmapPaths");
        if (paths != null) {
            for (int i = 0; i < paths.length(); i++) bitmapPaths.add(paths.getString(i));
        }
        super.load(json, proportion);
    }
}
