/*
 * Shared base for QR codes and barcodes. It holds the encoded text, the type name and one cached
 * image, codeBitmap, which is cleared whenever the size, the text or the type changes. A double
 * tap opens the text popup, and the confirmed text comes back through changContent. Type changes
 * are also reported to a listener for the panel.
 */
package com.galmedex.label.control;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.MotionEvent;

import com.galmedex.label.labelView.LabelView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 二维码和条形码共有的部分：内容、类型（CodeManager 的类型名）和按控件大小生成的图片，
 * 内容、类型或大小变了图片重新生成。
 */
public abstract class CodeControl extends BaseControl {
    protected String content;
    protected String currentType;
    protected Bitmap codeBitmap;
    private TypeChangLister typeChangLister;

    public interface TypeChangLister {
        void chang(String currentType);
    }

    public CodeControl(LabelView labelView, Context context, String name, float w, float h, String content, String currentType) {
        super(labelView, context, name, w, h);
        this.content = content;
        this.currentType = currentType;
    }

    @Override
    protected void onSizeChange() {
        // Content, type and size changes all clear this one cached image.
        codeBitmap = null;
    }

    @Override
    public boolean isHasChangContentPermissions() {
        return true;
    }

    @Override
    public void doubleClick(MotionEvent e) {
        // The popup starts from the current content.
        showContentPopup(content);
    }

    @Override
    public void changContent(String content) {
        this.content = content;
        codeBitmap = null;
        labelView.invalidate();
    }

    public String getCurrentType() {
        return currentType;
    }

    public void changType(String type) {
        currentType = type;
        codeBitmap = null;
        // The listener hears the new type before the redraw is requested.
        if (typeChangLister != null) typeChangLister.chang(type);
        labelView.invalidate();
    }

    public void setTypeChangLister(TypeChangLister typeChangLister) {
        this.typeChangLister = typeChangLister;
    }

    @Override
    public JSONObject save() throws JSONException {
        JSONObject json = super.save();
        json.put("content", content);
        json.put("type", currentType);
        return json;
    }

    @Override
    public void load(JSONObject json, float proportion) throws JSONException {
        // A missing type keeps the one given to the constructor.
        currentType = json.optString("type", currentType);
        super.load(json, proportion);
    }
}
