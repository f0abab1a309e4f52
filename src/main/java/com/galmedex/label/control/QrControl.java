/*
 * Draws a two-dimensional code bitmap that fills the content rectangle, built by CodeManager from
 * the content, the current code type and ERROR_LEVEL. The bitmap is cached and built again only
 * when its rounded pixel size differs from the rectangle, or when changLever clears it. The error
 * level is saved with the base fields as JSON.
 */
package com.galmedex.label.control;

import android.content.Context;
import android.graphics.Canvas;

import com.galmedex.label.R;
import com.galmedex.label.fragment.AttributeOfQrFragment;
import com.galmedex.label.fragment.BaseFragment;
import com.galmedex.label.labelView.LabelView;
import com.yzq.zxinglibrary.encode.CodeManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 二维码。类型见 CodeManager.QR_NAME_TYPES，容错等级 0 低 1 中 2 高 3 强（只对 QR_CODE 有效）。
 * 图片按控件的像素大小生成，内容、类型、等级或大小变了才重新生成。
 */
public class QrControl extends CodeControl {
    private int ERROR_LEVEL = 1;

    public QrControl(LabelView labelView, Context context, String content) {
        super(labelView, context, context.getString(R.string.qr_code1), 12, 12, content, CodeManager.QR_NAME_TYPES[0]);
        isGeometric = true;
    }

    @Override
    protected BaseFragment createFragment() {
        return new AttributeOfQrFragment();
    }

    @Override
    protected void drawContent(Canvas canvas) {
        int w = Math.round(contentRect.width());
        int h = Math.round(contentRect.height());
        // Width and height are rounded to whole pixels for both the cache check and creation. A
        // null result from createQRCode leaves the control blank.
        if (codeBitmap == null || codeBitmap.getWidth() != w || codeBitmap.getHeight() != h) {
            codeBitmap = CodeManager.createQRCode(content, currentType, ERROR_LEVEL, w, h);
        }
        if (codeBitmap != null) {
            canvas.drawBitmap(codeBitmap, Math.round(contentRect.left), Math.round(contentRect.top), null);
        }
    }

    public int getERROR_LEVEL() {
        return ERROR_LEVEL;
    }

    public void changLever(int level) {
        // The level is stored without a range check, and the cached bitmap is dropped so the next
        // draw rebuilds it with the new level.
        ERROR_LEVEL = level;
        codeBitmap = null;
        labelView.invalidate();
    }

    @Override
    public JSONObject save() throws JSONException {
        JSONObject json = super.save();
        json.put("errorLevel", ERROR_LEVEL);
        return json;
    }

    @Override
    public void load(JSONObject json, float proportion) throws JSONException {
        // A missing key keeps the current level.
        ERROR_LEVEL = json.optInt("errorLevel", ERROR_LEVEL);
        super.load(json, proportion);
    }
}
