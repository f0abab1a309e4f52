/*
 * Lets the user pick one gallery image and print it as several pieces, with the count chosen by
 * the plus and minus drawables of btnCropNumber. The picker opens from initView; a cancelled pick
 * closes the activity, while a chosen image is loaded into imageView. On print, the shown bitmap
 * is cut by BitmapUtils.split into cropNumber pieces, and each piece is handed to PrintfManager in
 * list order with its own loading dialog.
 */
package com.galmedex.myxprint.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.hjq.toast.ToastUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.galmedex.myxprint.R;
import com.galmedex.myxprint.listener.NoDoubleClickListener;
import com.galmedex.myxprint.manager.GlideEngine;
import com.galmedex.myxprint.manager.PrintfManager;
import com.galmedex.myxprint.utils.AlertDialogUtils;
import com.galmedex.myxprint.utils.BitmapUtils;
import com.galmedex.myxprint.utils.ResUtils;
import com.galmedex.myxprint.view.MButton;
import com.printf.interfaceCall.PrintfResultCallBack;
import com.printf.manager.BluetoothManager;

import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class PingDaTuActivity extends BaseActivity {

    /**
     * Log tag used when dispatching a piece fails.
     */
    private static final String TAG = PingDaTuActivity.class.getSimpleName();
    @BindView(R.id.tv_toolbar_title)
    AppCompatTextView toolbarTitle;
    @BindView(R.id.dll_picture)
    ImageView imageView;

    @BindView(R.id.bt_crop_number)
    MButton btnCropNumber;

    @BindView(R.id.btn_print)
    Button btnPrint;

    /**
     * Fetched in setData and checked on every print tap.
     */
    BluetoothManager bluetoothManager;

    /**
     * Number of pieces to print; it starts at 1 and the minus drawable never takes it below 1.
     */
    int cropNumber=1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_pingdatu;
    }

    @Override
    public void initView() {
        toolbarTitle.setText(ResUtils.getString(context, R.string.big_picture));

        // The picker starts as soon as the view is set up, so the screen opens straight into the
        // gallery.
        selectPictureByGallery();
    }

    @Override
    public void setData() {
        bluetoothManager=BluetoothManager.getInstance(context);
    }

    @Override
    public void setListener() {
        btnCropNumber.setOnDrawableRightListener(new MButton.OnDrawableRightListener() {
            @Override
            public void onDrawableRightClick(View v) {
                // No upper bound is applied to the count here.
                cropNumber+=1;
                btnCropNumber.setText(String.valueOf(cropNumber));
            }
        });

        btnCropNumber.setOnDrawableLeftListener(new MButton.OnDrawableLeftListener() {
            @Override
            public void onDrawableLeftClick(View v) {
                // At 1, a tap on the minus drawable keeps 1 and only rewrites the text.
                if (cropNumber<=1){
                    cropNumber=1;
                }else {
                    cropNumber-=1;
                }
                btnCropNumber.setText(String.valueOf(cropNumber));
            }
        });

        btnPrint.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Without a connection the device list opens and nothing is printed.
                if (!bluetoothManager.isConnect()){
                    startActivity(new Intent(context,DeviceListActivity.class));
                }else {
                    // A tap with no image shown does nothing.
                    if (imageView.getDrawable()==null) return;
                    Bitmap bitmap=((BitmapDrawable) imageView.getDrawable()).getBitmap();
                    // With cropNumber 3 the returned list holds the pieces, and the loop prints
                    // them in list order.
                    List<Bitmap> bitmaps=BitmapUtils.split(bitmap,cropNumber);
                    // The lock belongs to this tap only; it is taken for each piece and released
                    // in finally, so an exception while dispatching does not leave it held.
                    Lock lock=new ReentrantLock();
                    for (Bitmap bit: bitmaps){
                        lock.lock();
                        // Each piece gets its own loading dialog, closed by that piece's
                        // callback, or on a failure below.
                        Dialog dialog = AlertDialogUtils.showLoadingDialog(ResUtils.getString(context, R.string.printing_please_wait));
                        try {
                            PrintfManager.getInstance(context).printf(bit, "image", new PrintfResultCallBack() {
                                @Override
                                public void callBack(int resultCode) {
                                    AlertDialogUtils.dismissDialog(dialog);
                                    // Only result code 1 shows a success toast; the dialog closes
                                    // either way.
                                    if (resultCode == 1) {
                                        ToastUtils.show(context.getString(R.string.printf_success));
                                    }
                                }
                            });

                        } catch (Exception e) {
                            // A failure on one piece is logged, its dialog closed, and the loop
                            // goes on to the next.
                            Log.e(TAG,Log.getStackTraceString(e));
                            AlertDialogUtils.dismissDialog(dialog);
                        } finally {
                            lock.unlock();
                        }
                    }
                }
            }
        });

    }

    public void selectPictureByGallery(){
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_white_style)
                .imageEngine(GlideEngine.createGlideEngine())
                .isCamera(false)
                .selectionMode(PictureConfig.SINGLE)
                .isSingleDirectReturn(true)
                .isPreviewImage(false)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as backing out of the picker, finishes the activity, since it
        // then has no image to work on.
        if (resultCode == RESULT_OK){
            // results of picture selector
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                // Only the first entry is used, since the picker is set to single selection.
                LocalMedia localMedia=selectList.get(0);
                Glide.with(context).load(localMedia.getPath()).into(imageView);
            }
        }else {
            finish();
        }
    }

}
