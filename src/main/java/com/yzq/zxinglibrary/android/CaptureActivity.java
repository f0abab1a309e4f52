/*
 * Wraps the camera scanner so that each decoded result closes the screen at once and hands the
 * caller the text and a numeric format code in the returned intent. Every context is passed
 * through MyContextWrapper before the base screen receives it.
 */
package com.yzq.zxinglibrary.android;

import android.content.Context;
import android.content.Intent;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.yzq.zxinglibrary.util.MyContextWrapper;

/**
 * Scans a QR code or a barcode with the camera (zxing-lite's CaptureActivity) and returns its
 * text in the "codedContent" extra, with "coded_type" 10001 for a QR code and 10002 for a barcode.
 */
public class CaptureActivity extends com.king.zxing.CaptureActivity {

    public static final String CODED_CONTENT = "codedContent";
    public static final String CODED_TYPE = "coded_type";

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    @Override
    public boolean onScanResultCallback(Result result) {
        Intent data = new Intent();
        data.putExtra(CODED_CONTENT, result.getText());
        // Every format other than QR_CODE is reported as 10002, including two-dimensional ones
        // such as DATA_MATRIX.
        data.putExtra(CODED_TYPE, result.getBarcodeFormat() == BarcodeFormat.QR_CODE ? 10001 : 10002);
        // The result is set before finish, so the caller receives it when the screen closes.
        setResult(RESULT_OK, data);
        finish();
        return true;
    }
}
