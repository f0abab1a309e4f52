/*
 * Draws multi-line text in the content rectangle and keeps the rectangle fitted to it. Every
 * setting that can change the measured size goes through fitSize. fitSize rebuilds the Paint, sets
 * the height from the line count and line step, and widens the rectangle when a line is wider.
 * Drawing rebuilds the same Paint and places one baseline per line. Line spacing is either a
 * multiple of the text size or the size plus fixed millimetres, chosen by whether spacingMM is
 * negative. Style setters notify optional listeners, and save and load carry every setting as
 * JSON.
 */
package com.galmedex.label.control;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.MotionEvent;

import com.galmedex.label.R;
import com.galmedex.label.fragment.AttributeTextFragment;
import com.galmedex.label.fragment.BaseFragment;
import com.galmedex.label.labelView.LabelView;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

/**
 * 文字。多行按 "\n" 分行；字号、字间距以打印点为单位；行距为字号的倍数，或在字号之外另加的毫米数。
 * 高度随行数自动调整，内容比控件宽时加宽。
 */
public class TextControl extends BaseControl {
    /**
     * Alignment codes stored in SHOW_TYPE; any other value is drawn left-aligned.
     */
    public final int LEFT = 0;
    public final int CENTER = 1;
    public final int RIGHT = 2;

    private static final int MIN_TEXT_SIZE = 8;

    protected String content;
    protected int TEXT_SIZE = 24;
    protected int WORD_SPACE = 0;
    protected int SHOW_TYPE = LEFT;
    protected int isBold = 0;
    protected int isItalic = 0;
    protected boolean isUnderline = false;
    protected boolean isStrikeThru = false;
    /**
     * 字体名称与字体文件（没有文件时为系统字体）
     */
    protected String fontType;
    protected String fontPath = null;
    /**
     * 行距倍数；spacingMM 不小于 0 时改用字号加上这个毫米数
     */
    protected float spacingDouble = 1f;
    /**
     * A negative value selects the multiple mode. changSpacingByCustom stores 0 or more and so
     * switches to millimetres, and changSpacingByDouble resets it to -1.
     */
    protected float spacingMM = -1f;
    protected Paint textPaint;

    private FontTypeChangeLister fontTypeChangeLister;
    private TextBoldLister textBoldLister;
    private TextItalicLister textItalicLister;
    private UnderlineLister underlineLister;
    private StrikeThruLister strikeThruLister;

    public interface FontTypeChangeLister {
        void change(String fontName);
    }

    public interface TextBoldLister {
        void boldChang(int isBold);
    }

    public interface TextItalicLister {
        void italicChang(int isItalic);
    }

    public interface UnderlineLister {
        void underlineLister(boolean isUnderline);
    }

    public interface StrikeThruLister {
        void strikeThruLister(boolean isStrikeThru);
    }

    public TextControl(LabelView labelView, Context context, String content) {
        this(labelView, context, context.getString(R.string.text), content);
    }

    protected TextControl(LabelView labelView, Context context, String name, String content) {
        super(labelView, context, name, 24, 4);
        // Null content becomes an empty string, so split and measureText never see null. fitSize
        // then sizes the control for the initial text.
        this.content = content == null ? "" : content;
        fontType = context.getString(R.string.default_font);
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.BLACK);
        fitSize();
    }

    @Override
    protected BaseFragment createFragment() {
        return new AttributeTextFragment();
    }

    private void initTextPaint() {
        // Runs before every measure and draw, so the Paint always matches the current fields. Size
        // is converted from dots, and letter spacing is in ems as WORD_SPACE/TEXT_SIZE.
        float size = dotToPx(TEXT_SIZE);
        textPaint.setTextSize(size);
        textPaint.setLetterSpacing(TEXT_SIZE > 0 ? (float) WORD_SPACE / TEXT_SIZE : 0);
        Typeface typeface = Typeface.DEFAULT;
        // The font file is loaded again on every call. A missing file, or a RuntimeException while
        // loading, falls back to the default typeface.
        if (fontPath != null && new File(fontPath).exists()) {
            try {
                typeface = Typeface.createFromFile(fontPath);
            } catch (RuntimeException e) {
                typeface = Typeface.DEFAULT;
            }
        }
        textPaint.setTypeface(typeface);
        // Bold is synthetic and italic is a -0.25 skew, so any typeface can show them.
        textPaint.setFakeBoldText(isBold != 0);
        textPaint.setTextSkewX(isItalic != 0 ? -0.25f : 0);
        textPaint.setUnderlineText(isUnderline);
        textPaint.setStrikeThruText(isStrikeThru);
        // This alignment must match the x chosen in drawContent: centre pairs with centerX and
        // right with the right edge.
        if (SHOW_TYPE == CENTER) {
            textPaint.setTextAlign(Paint.Align.CENTER);
        } else if (SHOW_TYPE == RIGHT) {
            textPaint.setTextAlign(Paint.Align.RIGHT);
        } else {
            textPaint.setTextAlign(Paint.Align.LEFT);
        }
    }

    private float getLineHeight() {
        float size = dotToPx(TEXT_SIZE);
        // In millimetre mode, the gap converted by getTruePx is added to the size. For example, 48
        // px text plus a 16 px gap gives 64 px lines. Otherwise the size is multiplied, so a
        // multiple of 1.5 gives 72 px.
        if (spacingMM >= 0) return size + labelView.getTruePx(spacingMM);
        return size * spacingDouble;
    }

    /**
     * 高度按行数定，宽度不够时加宽
     */
    protected void fitSize() {
        // Nothing is measured while the view reports no positive proportion, and the rectangle is
        // left as it is.
        if (labelView.getProportion() <= 0) return;
        initTextPaint();
        // Splitting with limit -1 keeps trailing empty lines, so "a\n" counts as two lines and
        // adds one line step to the height.
        String[] lines = content.split("\n", -1);
        float size = dotToPx(TEXT_SIZE);
        // Height is one line step per extra line plus 1.2 times the size for the last line. For 2
        // lines of 48 px text at multiple 1, that is 48 + 57.6 = 105.6 px. Width only grows here,
        // never shrinks.
        float height = getLineHeight() * (lines.length - 1) + size * 1.2f;
        float width = 0;
        for (String line : lines) width = Math.max(width, textPaint.measureText(line));
        contentRect.bottom = contentRect.top + height;
        if (width > contentRect.width()) contentRect.right = contentRect.left + width;
        initSmallLabel();
        notifyWH();
    }

    @Override
    protected void drawContent(Canvas canvas) {
        initTextPaint();
        float size = dotToPx(TEXT_SIZE);
        float x;
        if (SHOW_TYPE == CENTER) {
            x = contentRect.centerX();
        } else if (SHOW_TYPE == RIGHT) {
            x = contentRect.right;
        } else {
            x = contentRect.left;
        }
        String[] lines = content.split("\n", -1);
        float lineHeight = getLineHeight();
        for (int i = 0; i < lines.length; i++) {
            // Each baseline sits 0.95 of the size below the top, moved down one line step per
            // line.
            canvas.drawText(lines[i], x, contentRect.top + size * 0.95f + i * lineHeight, textPaint);
        }
    }

    @Override
    public boolean isHasChangContentPermissions() {
        return true;
    }

    @Override
    public void doubleClick(MotionEvent e) {
        showContentPopup(content);
    }

    /**
     * 改内容
     */
    @Override
    public void changContent(String content) {
        // Null again becomes empty, and the rectangle is refitted before the repaint.
        this.content = content == null ? "" : content;
        fitSize();
        labelView.invalidate();
    }

    /**
     * 设置字体
     *
     * @param path     字体文件
     * @param fontName 显示的名称
     */
    public void changTextTypeface(String path, String fontName) {
        fontPath = path;
        fontType = fontName;
        if (fontTypeChangeLister != null) fontTypeChangeLister.change(fontName);
        fitSize();
        labelView.invalidate();
    }

    public String getFontType() {
        return fontType;
    }

    public void addWordSize() {
        setTextSize(TEXT_SIZE + 2);
    }

    public void lessWordSize() {
        setTextSize(TEXT_SIZE - 2);
    }

    private void setTextSize(int size) {
        // Sizes below MIN_TEXT_SIZE are raised to it.
        TEXT_SIZE = Math.max(MIN_TEXT_SIZE, size);
        fitSize();
        labelView.invalidate();
    }

    public int getTEXT_SIZE() {
        return TEXT_SIZE;
    }

    public void addWordSpace() {
        WORD_SPACE += 1;
        fitSize();
        labelView.invalidate();
    }

    public void lessWordSpace() {
        // Spacing stops at 0 and has no upper bound. Both directions refit, because letter spacing
        // changes the measured width.
        WORD_SPACE = Math.max(0, WORD_SPACE - 1);
        fitSize();
        labelView.invalidate();
    }

    public int getWORD_SPACE() {
        return WORD_SPACE;
    }

    public int getSHOW_TYPE() {
        return SHOW_TYPE;
    }

    public void setSHOW_TYPE(int SHOW_TYPE) {
        // Alignment, italic, underline and strike-through only store the value and repaint; they
        // never call fitSize.
        this.SHOW_TYPE = SHOW_TYPE;
        labelView.invalidate();
    }

    public int getIsBold() {
        return isBold;
    }

    public void setIsBold(int isBold) {
        this.isBold = isBold;
        if (textBoldLister != null) textBoldLister.boldChang(isBold);
        fitSize();
        labelView.invalidate();
    }

    public int getIsItalic() {
        return isItalic;
    }

    public void setIsItalic(int isItalic) {
        this.isItalic = isItalic;
        if (textItalicLister != null) textItalicLister.italicChang(isItalic);
        labelView.invalidate();
    }

    public boolean isUnderline() {
        return isUnderline;
    }

    public void setUnderline(boolean underline) {
        isUnderline = underline;
        if (underlineLister != null) underlineLister.underlineLister(underline);
        labelView.invalidate();
    }

    public boolean isStrikeThru() {
        return isStrikeThru;
    }

    public void setStrikeThru(boolean strikeThru) {
        isStrikeThru = strikeThru;
        if (strikeThruLister != null) strikeThruLister.strikeThruLister(strikeThru);
        labelView.invalidate();
    }

    /**
     * 行距为字号的 multiple 倍
     */
    public void changSpacingByDouble(float multiple) {
        spacingDouble = multiple;
        // Setting -1 switches getLineHeight back to the multiple mode.
        spacingMM = -1;
        fitSize();
        labelView.invalidate();
    }

    /**
     * 行与行之间另加 mm 毫米
     */
    public void changSpacingByCustom(float mm) {
        // Negative input is clamped to 0, which still selects millimetre mode.
        spacingMM = Math.max(0, mm);
        fitSize();
        labelView.invalidate();
    }

    /**
     * 行与行之间的空白，毫米
     */
    public String getSpacingIsMM() {
        // In multiple mode the gap is the extra (multiple - 1) share of the size in dots, divided
        // by getPRINTER_PIXELS to give millimetres. For example, 24 dots at 1.5 with a value of 8
        // gives 1.5. The result is rounded to two decimals and " mm" is appended.
        float gap = spacingMM >= 0 ? spacingMM : TEXT_SIZE * (spacingDouble - 1) / labelView.getPRINTER_PIXELS();
        return Math.round(gap * 100) / 100f + " mm";
    }

    @Override
    public JSONObject save() throws JSONException {
        JSONObject json = super.save();
        json.put("content", content);
        json.put("textSize", TEXT_SIZE);
        json.put("wordSpace", WORD_SPACE);
        json.put("showType", SHOW_TYPE);
        json.put("isBold", isBold);
        json.put("isItalic", isItalic);
        json.put("isUnderline", isUnderline);
        json.put("isStrikeThru", isStrikeThru);
        json.put("fontType", fontType);
        // fontPath is written only when set, and load treats its absence as the system font.
        if (fontPath != null) json.put("fontPath", fontPath);
        json.put("spacingDouble", spacingDouble);
        json.put("spacingMM", spacingMM);
        return json;
    }

    @Override
    public void load(JSONObject json, float proportion) throws JSONException {
        // Missing keys keep the current values, except fontPath, which becomes null. fitSize is
        // not called here, and the base fields are loaded last.
        TEXT_SIZE = json.optInt("textSize", TEXT_SIZE);
        WORD_SPACE = json.optInt("wordSpace", WORD_SPACE);
        SHOW_TYPE = json.optInt("showType", SHOW_TYPE);
        isBold = json.optInt("isBold", isBold);
        isItalic = json.optInt("isItalic", isItalic);
        isUnderline = json.optBoolean("isUnderline", isUnderline);
        isStrikeThru = json.optBoolean("isStrikeThru", isStrikeThru);
        fontType = json.optString("fontType", fontType);
        fontPath = json.has("fontPath") ? json.getString("fontPath") : null;
        spacingDouble = (float) json.optDouble("spacingDouble", spacingDouble);
        spacingMM = (float) json.optDouble("spacingMM", spacingMM);
        super.load(json, proportion);
    }

    public void setFontTypeChangeLister(FontTypeChangeLister fontTypeChangeLister) {
        this.fontTypeChangeLister = fontTypeChangeLister;
    }

    public void setTextBoldLister(TextBoldLister textBoldLister) {
        this.textBoldLister = textBoldLister;
    }

    public void setTextItalicLister(TextItalicLister textItalicLister) {
        this.textItalicLister = textItalicLister;
    }

    public void setUnderlineLister(UnderlineLister underlineLister) {
        this.underlineLister = underlineLister;
    }

    public void setStrikeThruLister(StrikeThruLister strikeThruLister) {
        this.strikeThruLister = strikeThruLister;
    }
}
