/*
 * Runs a camera scanner screen on top of the library's capture activity, with its own layout, a
 * close button and a help-tip button. Scanning is limited to QR codes inside a central part of the
 * preview, and each decoded text is logged.
 */
package com.galmedex.myxprint.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.google.zxing.Result;
import com.hjq.toast.ToastUtils;
import com.king.zxing.CameraScan;
import com.king.zxing.CaptureActivity;
import com.king.zxing.DecodeConfig;
import com.king.zxing.DecodeFormatManager;
import com.king.zxing.analyze.MultiFormatAnalyzer;
import com.galmedex.myxprint.R;
import com.galmedex.myxprint.listener.NoDoubleClickListener;
import com.galmedex.myxprint.utils.ResUtils;

public class DeviceScanActivity extends CaptureActivity implements CameraScan.OnScanResultCallback {
  private static final String TAG = DeviceScanActivity.class.getSimpleName();

  Context context;

  ImageView iv_close;

  ImageView iv_connect_tip;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Kept so the anonymous click listeners below can reach the activity for string lookup.
    context = this;

    iv_close = findViewById(R.id.iv_close);

    iv_close.setOnClickListener(new NoDoubleClickListener() {
      @Override
      protected void onNoDoubleClick(View view) {
        finish();
      }
    });

    iv_connect_tip = findViewById(R.id.iv_connect_tip);

    iv_connect_tip.setOnClickListener(new NoDoubleClickListener() {
      @Override
      protected void onNoDoubleClick(View view) {
        ToastUtils.show(ResUtils.getString(context,R.string.how_to_connect_device_tip));
      }
    });

  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_flicking;
  }


  @Override
  public boolean onScanResultCallback(Result result) {
    Log.e(TAG, "扫描到的内容：" +result.getText());
    // The text is only logged; returning false leaves the result unconsumed by this callback.
    return false;
  }

  @Override
  public void initCameraScan() {
    // The base setup runs first, and its analyzer is then replaced with one built from the config
    // below.
    super.initCameraScan();
    // With full-area scanning off, decoding is limited to a centered region at 0.8 of the preview
    // size.
    DecodeConfig config = new DecodeConfig();
    config.setHints(DecodeFormatManager.QR_CODE_HINTS)//只识别二维码
        .setSupportVerticalCode(false)//不支持扫垂直条形码
        .setSupportLuminanceInvert(false)//不支持识别反色码（黑白反色的码）
        .setAreaRectRatio(0.8f)
        .setFullAreaScan(false);//不全区域识别
    getCameraScan().setAnalyzer(new MultiFormatAnalyzer(config));
  }
}
