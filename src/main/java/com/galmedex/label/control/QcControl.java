/*
 * Draws a barcode bitmap in the content rectangle, with the content text below it, above it or
 * hidden. The text band's height is taken out of the bar height. The bitmap is built for the
 * remaining area and cached until its pixel size changes or a setter clears it. Text size and
 * letter spacing are kept in printer dots and converted on every draw. The alignment and position
 * setters notify listeners and repaint, and save and load add these four settings to the base
 * JSON.
 */
package com.galmedex.label.control;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.galmedex.label.R;
import com.galmedex.label.fragment.AttributeOfQcFragment;
import com.galmedex.label.fragment.BaseFragment;
import com.galmedex.label.labelView.LabelView;
import com.yzq.zxinglibrary.encode.CodeManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 条形码，条下面（或上面）显示内容文字。
 * 文字位置：1 下面 2 上面 3 不显示；文字对齐：3 左 6 居中 4 右。字号、字间距以打印点为单位。
 */
public class QcControl extends CodeControl {
    /**
     * Position codes and alignment codes are separate sets that overlap in value (TEXT_NONE and
     * ALIGN_LEFT are both 3), so each field may only be compared with its own constants.
     */
    public static final int TEXT_BELOW = 1;
    public static final int TEXT_ABOVE = 2;
    public static final int TEXT_NONE = 3;
    public static final int ALIGN_LEFT = 3;
    public static final int ALIGN_RIGHT = 4;
    public static final int ALIGN_CENTER = 6;

    private int TEXT_SIZE = 24;
    private int WORD_SPACE = 0;
    private int DRAW_TEXT_POSITION = TEXT_BELOW;
    private int TEXT_STATE = ALIGN_CENTER;
    private Paint textPaint;

    private TextStateChangLister textStateChangLister;
    private TextPositionChangLister textPositionChangLister;

    public interface TextStateChangLister {
        void chang(int textAlign);
    }

    public interface TextPositionChangLister {
        void chang(int textPosition);
    }

    public QcControl(LabelView labelView, Context context, String content) {
        super(labelView, context, context.getString(R.string.bar_code), 30, 12, content, CodeManager.QC_NAME_TYPES[0]);
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.BLACK);
    }

    @Override
    protected BaseFragment createFragment() {
        return new AttributeOfQcFragment();
    }

    /**
     * 文字占的高度（像素），不显示文字时为 0
     */
    private float getTextHeight() {
        // The band is 1.2 times the text size in pixels but never more than half the rectangle, so
        // the bars keep at least half the height. For example, 48 px text in a 60 px control gives
        // 57.6, capped to 30.
        if (DRAW_TEXT_POSITION == TEXT_NONE) return 0;
        return Math.min(dotToPx(TEXT_SIZE) * 1.2f, contentRect.height() / 2);
    }

    @Override
    protected void drawContent(Canvas canvas) {
        float textHeight = getTextHeight();
        // Sizes are rounded to whole pixels. A null bitmap or a size mismatch calls createBarCode
        // again, so resizing the control or changing the band height rebuilds the bars.
        int w = Math.round(contentRect.width());
        int h = Math.round(contentRect.height() - textHeight);
        if (codeBitmap == null || codeBitmap.getWidth() != w || codeBitmap.getHeight() != h) {
            codeBitmap = CodeManager.createBarCode(content, currentType, w, h);
        }
        // With text above, the bars move down by the band height; otherwise they start at the top
        // and the band sits under them.
        float codeTop = DRAW_TEXT_POSITION == TEXT_ABOVE ? contentRect.top + textHeight : contentRect.top;
        // If createBarCode returned null, no bars are drawn, but the text still is.
        if (codeBitmap != null) {
            canvas.drawBitmap(codeBitmap, Math.round(contentRect.left), Math.round(codeTop), null);
        }
        // No text is drawn when the position is TEXT_NONE (band height 0) or when content is null.
        if (textHeight <= 0 || content == null) return;
        float size = dotToPx(TEXT_SIZE);
        textPaint.setTextSize(size);
        // Letter spacing is in ems, so WORD_SPACE dots are divided by TEXT_SIZE dots. For example,
        // 2 dots at size 24 gives about 0.083 em.
        textPaint.setLetterSpacing(TEXT_SIZE > 0 ? (float) WORD_SPACE / TEXT_SIZE : 0);
        float x;
        // Any alignment value other than ALIGN_LEFT or ALIGN_RIGHT, including unknown ones,
        // centres the text.
        if (TEXT_STATE == ALIGN_LEFT) {
            textPaint.setTextAlign(Paint.Align.LEFT);
            x = contentRect.left;
        } else if (TEXT_STATE == ALIGN_RIGHT) {
            textPaint.setTextAlign(Paint.Align.RIGHT);
            x = contentRect.right;
        } else {
            textPaint.setTextAlign(Paint.Align.CENTER);
            x = contentRect.centerX();
        }
        float textTop = DRAW_TEXT_POSITION == TEXT_ABOVE ? contentRect.top : contentRect.bottom - textHeight;
        // The baseline sits 0.95 of the text size below the top of the band.
        canvas.drawText(content, x, textTop + size * 0.95f, textPaint);
    }

    public int getTEXT_SIZE() {
        return TEXT_SIZE;
    }

    public void changTypeFaceSize(int size) {
        // Sizes below 8 dots are raised to 8. The cached bitmap is dropped because the band
        // height, and so the bar height, depends on the text size.
        TEXT_SIZE = Math.max(8, size);
        codeBitmap = null;
        labelView.invalidate();
    }

    public void addWordSize() {
        changTypeFaceSize(TEXT_SIZE + 2);
    }

    public void lessWordSize() {
        changTypeFaceSize(TEXT_SIZE - 2);
    }

    public int getWORD_SPACE() {
        return WORD_SPACE;
    }

    public void addWordSpace() {
        WORD_SPACE += 1;
        labelView.invalidate();
    }

    public void lessWordSpace() {
        // Spacing never goes below 0 and has no upper bound. The bitmap is kept because the bars
        // keep their size.
        WORD_SPACE = Math.max(0, WORD_SPACE - 1);
        labelView.invalidate();
    }

    public int getDRAW_TEXT_POSITION() {
        return DRAW_TEXT_POSITION;
    }

    public void changTextPosition(int position) {
        // The code is stored without a range check. The bitmap is cleared because moving to or
        // from TEXT_NONE changes the bar height.
        DRAW_TEXT_POSITION = position;
        codeBitmap = null;
        if (textPositionChangLister != null) textPositionChangLister.chang(position);
        labelView.invalidate();
    }

    public int getTEXT_STATE() {
        return TEXT_STATE;
    }

    public void changTextAlign(int align) {
        // Alignment only moves the text, so the cached bitmap is kept.
        TEXT_STATE = align;
        if (textStateChangLister != null) textStateChangLister.chang(align);
        labelView.invalidate();
    }

    public void setTextStateChangLister(TextStateChangLister textStateChangLister) {
        this.textStateChangLister = textStateChangLister;
    }

    public void setTextPositionChangLister(TextPositionChangLister textPositionChangLister) {
        this.textPositionChangLister = textPositionChangLister;
    }

    @Override
    public JSONObject save() throws JSONException {
        JSONObject json = super.save();
        json.put("textSize", TEXT_SIZE);
        json.put("wordSpace", WORD_SPACE);
        json.put("textPosition", DRAW_TEXT_POSITION);
        json.put("textAlign", TEXT_STATE);
        return json;
    }

    @Override
    public void load(JSONObject json, float proportion) throws JSONException {
        // A missing key keeps the current value; the base fields are loaded after these.
        TEXT_SIZE = json.optInt("textSize", TEXT_SIZE);
        WORD_SPACE = json.optInt("wordSpace", WORD_SPACE);
        DRAW_TEXT_POSITION = json.optInt("textPosition", DRAW_TEXT_POSITION);
        TEXT_STATE = json.optInt("textAlign", TEXT_STATE);
        super.load(json, proportion);
    }
}
