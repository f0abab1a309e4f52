/*
 * Draws a solid black bar that fills the content rectangle, serving as a horizontal or vertical
 * line. The orientation is a flag. Switching it swaps the rectangle's width and height around a
 * fixed top-left corner, so a long, thin horizontal bar becomes an equally long vertical one. The
 * flag is saved with the base fields as JSON.
 */
package com.galmedex.label.control;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.galmedex.label.R;
import com.galmedex.label.fragment.AttributeLineFragment;
import com.galmedex.label.fragment.BaseFragment;
import com.galmedex.label.labelView.LabelView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直线：横线时宽为长度、高为粗细，竖线反之；画成填满控件的黑条
 */
public class LineControl extends BaseControl {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private int position = HORIZONTAL;
    private Paint linePaint;

    public LineControl(LabelView labelView, Context context) {
        // Starts as a horizontal bar 30 wide and 0.5 high, as passed to the base constructor.
        super(labelView, context, context.getString(R.string.line), 30, 0.5f);
        linePaint = new Paint();
        linePaint.setColor(Color.BLACK);
        linePaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected BaseFragment createFragment() {
        return new AttributeLineFragment();
    }

    @Override
    protected void drawContent(Canvas canvas) {
        canvas.drawRect(contentRect.left, contentRect.top, contentRect.right, contentRect.bottom, linePaint);
    }

    public int getPosition() {
        return position;
    }

    /**
     * 改为竖线：长度和粗细对调，左上角不动
     */
    public void changPositionToV(boolean isInvalidate) {
        changPosition(VERTICAL, isInvalidate);
    }

    /**
     * 改为横线
     */
    public void changPositionToH(boolean isInvalidate) {
        changPosition(HORIZONTAL, isInvalidate);
    }

    private void changPosition(int position, boolean isInvalidate) {
        // Returns early when already in that orientation, so repeated calls never swap the size
        // back. Otherwise width and height are exchanged while left and top stay put. Example: 300
        // by 5 px becomes 5 by 300 px. The base-class initSmallLabel and notifyWH then run after
        // the rectangle change, and a repaint happens only when isInvalidate is true.
        if (this.position == position) return;
        this.position = position;
        float w = contentRect.width();
        float h = contentRect.height();
        contentRect.right = contentRect.left + h;
        contentRect.bottom = contentRect.top + w;
        initSmallLabel();
        notifyWH();
        if (isInvalidate) labelView.invalidate();
    }

    @Override
    public JSONObject save() throws JSONException {
        JSONObject json = super.save();
        json.put("position", position);
        return json;
    }

    @Override
    public void load(JSONObject json, float proportion) throws JSONException {
        // Only the flag is restored; the rectangle is not swapped here.
        position = json.optInt("position", HORIZONTAL);
        super.load(json, proportion);
    }
}
