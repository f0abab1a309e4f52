/*
 * Encodes a bitmap as PNG bytes in single-line base64 and decodes such text back, so an empty
 * string and a null bitmap stand for each other in both directions.
 */
package com.galmedex.label.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * 标签文件里图片与 base64 文字之间的转换
 */
public class BitmapUtils {

    /**
     * 图片压成 PNG 再转 base64，没有图片时返回空字符串
     */
    public static String bitmapToBase64PNG(Bitmap bitmap) {
        if (bitmap == null) return "";
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so quality 100 has no effect and the image survives the round trip.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * base64 转图片，内容为空或不是图片时返回 null
     */
    public static Bitmap base64ToBitmap(String base64) {
        if (base64 == null || base64.length() == 0) return null;
        try {
            byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
