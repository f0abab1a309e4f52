package com.galmedex.myxprint.custom;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Text style that round-trips through JSON. In the flag fields, 1 means true and 2 means false.
 */
public class FontStyle {
    //默认字体大小
    private float textSize = 20f;
    //默认不是加粗
    boolean isBold = false;
    boolean isCenter = false;
    boolean isRight = false;
    //默认不倾斜
    boolean isItalic = false;
    boolean isLeft = false;
    //默认无下滑线
    boolean isUnderline = false;

    /**
     * Any missing key but textShowPosition throws JSONException. Flag values other than 1 or 2
     * leave the current value unchanged.
     */
    public void analysis(JSONObject obj) throws JSONException {
        textSize = (float) obj.getDouble("textSize");
        int bold = obj.getInt("isBold");
        if (bold==1){
            isBold = true;
        }else if (bold==2){
            isBold = false;
        }

        int itl = obj.getInt("isItalics");
        if (itl==1){
            isItalic = true;
        }else if (itl==2){
            isItalic = false;
        }

        int underLine = obj.getInt("isHasUnline");
        if (underLine==1){
            isUnderline = true;
        }else if (underLine==2){
            isUnderline = false;
        }
        //0左1右2中
        // A missing position, as save writes for a style with no alignment, reads as none.
        int position = obj.optInt("textShowPosition", -1);
        isLeft = isRight = isCenter = false;
        if (position==0)
            isLeft = true;
        else if (position==1)
            isRight = true;
        else if (position==2)
            isCenter = true;

    }

    /**
     * Codes are written as strings, which getInt in analysis still parses. Alignment is written in
     * the order left, center, right. With none set, textShowPosition is omitted, and analysis
     * then reads no alignment.
     */
    public void save(JSONObject obj) throws JSONException {
        obj.put("textSize",textSize);
        if (isBold)
            obj.put("isBold","1");
        else
            obj.put("isBold","2");

        if (isItalic)
            obj.put("isItalics","1");
        else
            obj.put("isItalics","2");

        if (isUnderline)
            obj.put("isHasUnline","1");
        else
            obj.put("isHasUnline","2");

        if (isLeft)
            obj.put("textShowPosition","0");
        else if (isCenter)
            obj.put("textShowPosition","2");
        else if (isRight)
            obj.put("textShowPosition","1");

    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public float getTextSize() {
        return textSize;
    }

    public boolean isBold() {
        return isBold;
    }

    public void setBold(boolean bold) {
        isBold = bold;
    }

    public boolean isItalic() {
        return isItalic;
    }

    public void setItalic(boolean italic) {
        isItalic = italic;
    }

    public boolean isUnderline() {
        return isUnderline;
    }

    public void setUnderline(boolean underline) {
        isUnderline = underline;
    }

    public boolean isLeft() {
        return isLeft;
    }

    public void setLeft(boolean left) {
        isLeft = left;
    }

    public boolean isCenter() {
        return isCenter;
    }

    public void setCenter(boolean center) {
        isCenter = center;
    }

    public boolean isRight() {
        return isRight;
    }

    public void setRight(boolean right) {
        isRight = right;
    }
}
