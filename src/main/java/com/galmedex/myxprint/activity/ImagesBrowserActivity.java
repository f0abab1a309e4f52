/*
 * Shows one image from a URL passed in the intent, on a black status bar, and lets the user send
 * it to the note screen or print it over Bluetooth. Printing needs a live connection and a loaded
 * image. The image is turned into a bitmap and handed to PrintfManager, with a loading dialog
 * shown until the print callback returns.
 */
package com.galmedex.myxprint.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.hjq.toast.ToastUtils;
import com.galmedex.myxprint.R;
import com.galmedex.myxprint.manager.PrintfManager;
import com.galmedex.myxprint.utils.AlertDialogUtils;
import com.galmedex.myxprint.utils.ResUtils;
import com.printf.interfaceCall.PrintfResultCallBack;
import com.printf.manager.BluetoothManager;

public class ImagesBrowserActivity extends BaseActivity {
    String imageUrl;

    @BindView(R.id.iv_image)
    ImageView imageView;

    @BindView(R.id.btn_add_to_note)
    Button btnAddToNote;

    BluetoothManager bluetoothManager;

    @Override
    public void getIntentData() {
        imageUrl = getIntent().getStringExtra("imageUrl");
    }

    @Override
    public void initView() {
        // Glide loads asynchronously, so imageView may have no drawable for a while; clickPrint
        // checks for that.
        Glide.with(context).load(imageUrl).into(imageView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.images_browser;
    }


    @Override
    public void setData() {
        setStatusBarColor();
    }

    /**
     * Clears the light-status-bar flag so the status icons turn light and stay visible on the
     * black bar set next.
     */
    public void setStatusBarColor() {
        // 获取当前Activity的根布局
        View decorView = getWindow().getDecorView();
        if (decorView != null) {
            // 取消浅色状态栏
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        // 修改状态栏颜色
        getWindow().setStatusBarColor(ResUtils.getColor(R.color.blackColor));
    }

    @Override
    public void initData() {
        // clickPrint relies on this manager, and it is only assigned here.
        bluetoothManager = BluetoothManager.getInstance(context);
    }

    public void clickAddtoNote(View view) {
        Intent intent = new Intent(context, NoteActivity.class);
        // NoteActivity receives the same URL, not the loaded bitmap.
        intent.putExtra("imageUrl", imageUrl);
        startActivity(intent);
    }

    public void clickPrint(View view) {

        // Without a connection the user is sent to pick a device, and nothing is printed on this
        // tap. Nor is anything printed while the image is still loading.
        if (!bluetoothManager.isConnect()) {
            Intent intent = new Intent(context, DeviceListActivity.class);
            startActivity(intent);
        } else if (imageView.getDrawable() != null) {
            Dialog dialog = AlertDialogUtils.showLoadingDialog(ResUtils.getString(context, R.string.printing_please_wait));
            Drawable drawable = imageView.getDrawable();
            Bitmap bitmap;
            if (drawable instanceof BitmapDrawable) {
                bitmap = ((BitmapDrawable) drawable).getBitmap();
            } else {
                // An animated or transitioning image is drawn into a bitmap at its own size.
                bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                drawable.draw(new Canvas(bitmap));
            }
            // The dialog is dismissed for every result code, but only code 1 shows a success
            // toast; other codes close it silently.
            PrintfManager.getInstance(context).printf(bitmap, "image", new PrintfResultCallBack() {
                @Override
                public void callBack(int resultCode) {
                    AlertDialogUtils.dismissDialog(dialog);
                    if (resultCode == 1) {
                        ToastUtils.show(ResUtils.getString(context, R.string.printf_success));
                    }
                }
            });
        }

    }

    public void clickBack(View view) {
        finish();
    }
}
