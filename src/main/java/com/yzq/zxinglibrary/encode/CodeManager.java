/*
 * Turns text into a black-and-white bitmap of a chosen zxing symbology. The two public methods
 * only build encoding hints: a zero margin for both, UTF-8 and an error-correction level for the
 * 2D one when the format is QR_CODE. Both hand off to encode, which renders the module matrix and
 * resamples it to exactly the requested size. The name arrays list the type strings callers may
 * pass.
 */
package com.yzq.zxinglibrary.encode;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

/**
 * 二维码与条形码的生成（zxing core）。类型名即 zxing 的 BarcodeFormat 名称。
 */
public class CodeManager {
    /**
     * 可选的二维码类型
     */
    public static final String[] QR_NAME_TYPES = {"QR_CODE", "DATA_MATRIX", "AZTEC", "PDF_417"};
    /**
     * 可选的条形码类型
     */
    public static final String[] QC_NAME_TYPES = {"CODE_128", "CODE_39", "CODE_93", "CODABAR",
            "EAN_13", "EAN_8", "UPC_A", "UPC_E", "ITF"};

    /**
     * 生成二维码图片
     *
     * @param level 容错等级 0 低(L) 1 中(M) 2 高(Q) 3 强(H)，只对 QR_CODE 有效
     * @return 宽高为 width*height 的黑白图，内容无法按该类型编码时返回 null
     */
    public static Bitmap createQRCode(String content, String type, int level, int width, int height) {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, 0);
        // valueOf throws IllegalArgumentException for a name that is not a BarcodeFormat constant,
        // and NullPointerException for null. This happens here, before encode's catch could turn
        // it into null.
        BarcodeFormat format = BarcodeFormat.valueOf(type);
        if (format == BarcodeFormat.QR_CODE) {
            ErrorCorrectionLevel[] levels = {ErrorCorrectionLevel.L, ErrorCorrectionLevel.M, ErrorCorrectionLevel.Q, ErrorCorrectionLevel.H};
            // The level is clamped into 0..3, so -1 gives L and 7 gives H instead of an index
            // error.
            hints.put(EncodeHintType.ERROR_CORRECTION, levels[Math.max(0, Math.min(3, level))]);
        }
        return encode(content, format, width, height, hints);
    }

    /**
     * 生成条形码图片（只有条，不含下面的文字）
     *
     * @return 宽高为 width*height 的黑白图，内容不符合该类型（如 EAN_13 需要 12 或 13 位数字）时返回 null
     */
    public static Bitmap createBarCode(String content, String type, int width, int height) {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.MARGIN, 0);
        // No character-set hint is added here, so the writer's default encoding applies to bar
        // contents; an unknown type name throws from valueOf as in createQRCode.
        return encode(content, BarcodeFormat.valueOf(type), width, height, hints);
    }

    private static Bitmap encode(String content, BarcodeFormat format, int width, int height, Map<EncodeHintType, Object> hints) {
        // Null or empty content and a non-positive size return null before the writer is called.
        if (content == null || content.length() == 0 || width <= 0 || height <= 0) return null;
        BitMatrix matrix;
        try {
            matrix = new MultiFormatWriter().encode(content, format, width, height, hints);
        } catch (WriterException | IllegalArgumentException e) {
            return null;
        }
        // 编码结果可能比要求的尺寸大（码元太多时），按要求的尺寸缩放取点
        int mw = matrix.getWidth();
        // The matrix size can differ from the request in either direction; the loop below maps
        // each output pixel back onto it.
        int mh = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            // The long cast keeps y * mh from overflowing int when both are large, before the
            // division brings it back into range.
            int my = (int) ((long) y * mh / height);
            for (int x = 0; x < width; x++) {
                // Nearest-neighbour sampling: with a 300-pixel-wide request and a 450-module-wide
                // matrix, x = 100 reads module 100 * 450 / 300 = 150.
                int mx = (int) ((long) x * mw / width);
                pixels[y * width + x] = matrix.get(mx, my) ? Color.BLACK : Color.WHITE;
            }
        }
        // Color.BLACK and Color.WHITE are fully opaque, so the picture has no transparent areas.
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }
}
