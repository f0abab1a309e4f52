/*
 * Lets the user pick one image, from the gallery or by taking a photo depending on the
 * "isCameraMode" intent extra, then show it, adjust it and send it to a Bluetooth printer. The
 * picker opens from initData and again from addImage, and its result comes back through
 * onActivityResult, which loads the chosen file into imageView with Glide. rotate replaces the
 * shown bitmap with a turned copy, while adjustment builds a slider panel once and then shows or
 * hides it. The print button reads the bitmap back out of imageView, so imageView's drawable is
 * the state that every step shares.
 */
package com.galmedex.myxprint.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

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
import com.galmedex.myxprint.utils.ResUtils;
import com.printf.interfaceCall.PrintfResultCallBack;
import com.printf.manager.BluetoothManager;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

import java.util.List;

public class PictureActivity  extends BaseActivity {

    /**
     * Toolbar button that starts printing; initView gives it the print icon.
     */
    @BindView(R.id.ib_toolbar_right_icon)
    ImageButton imageButton;
    @BindView(R.id.tv_toolbar_title)
    AppCompatTextView toolbarTitle;
    @BindView(R.id.dll_picture)
    ImageView imageView;

    /**
     * Host for the brightness and contrast panel; it stays empty until adjustment first inflates
     * the panel into it, and its visibility is what adjustment and the image click toggle.
     */
    @BindView(R.id.expand_layout)
    ConstraintLayout constraintLayout;

    /**
     * Sliders found inside the inflated panel; both stay null until adjustment has run once with
     * an image shown.
     */
    IndicatorSeekBar seekbarBrightness;
    IndicatorSeekBar seekbarConstrast;

    /**
     * Printer connection, taken from the shared instance in initView; the print button reads it to
     * choose between printing and opening the device list.
     */
    BluetoothManager bluetoothManager;

    /**
     * Set from the launching intent in getIntentData; it picks camera over gallery and decides the
     * toolbar title.
     */
    boolean isCameraMode=false;

    @Override
    public int getLayoutId() {
        return R.layout.picture_activity;
    }

    @Override
    public void initView() {
        imageButton.setImageResource(R.mipmap.theme_icon_print);

        // The title matches the mode only if getIntentData has already run before this method.
        if (isCameraMode){
            toolbarTitle.setText(ResUtils.getString(context, R.string.photo_print));
        }else {
            toolbarTitle.setText(ResUtils.getString(context, R.string.picture_print));
        }

        bluetoothManager=BluetoothManager.getInstance(context);
    }

    /**
     * Click handler that reopens the same picker as initData, so a new image can replace the one
     * shown.
     */
    public void addImage(View view){
        if (isCameraMode){
            selectPictureByCamera();
        }else {
            selectPictureByGallery();
        }
    }

    @Override
    public void getIntentData() {
        isCameraMode=getIntent().getBooleanExtra("isCameraMode",false);
    }

    @Override
    public void initData() {
        if (isCameraMode){
            selectPictureByCamera();
        }else {
            selectPictureByGallery();
        }
    }

    /**
     * Opens the gallery for one image; with single direct return a tap returns at once, and the
     * result arrives in onActivityResult under CHOOSE_REQUEST.
     */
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

    /**
     * Same settings as the gallery picker but starts the camera, so the photo taken comes back
     * under the same request code.
     */
    public void selectPictureByCamera(){
        PictureSelector.create(this)
                .openCamera(PictureMimeType.ofImage())
                .theme(R.style.picture_white_style)
                .imageEngine(GlideEngine.createGlideEngine())
                .isCamera(false)
                .selectionMode(PictureConfig.SINGLE)
                .isSingleDirectReturn(true)
                .isPreviewImage(false)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * Does nothing until an image is shown; the drawable is cast to BitmapDrawable, so imageView
     * must hold a bitmap.
     */
    public void rotate(View view){
        if (imageView.getDrawable()!=null){
            Bitmap bitmap=((BitmapDrawable) imageView.getDrawable()).getBitmap();
            Matrix matrix = new Matrix();
            // Each call turns the current bitmap a further 90 degrees clockwise, so four calls
            // give the starting orientation; a 400 by 300 image becomes 300 by 400.
            matrix.postRotate(90);
            // create a new image according to the parameters
            Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                    matrix, true);
            // The rotated copy replaces the drawable, so a later print sends the rotated image.
            imageView.setImageBitmap(rotatedBitmap);
        }
    }

    public void adjustment(View view){
        if (imageView.getDrawable()!=null){
            // The panel is inflated only while the host is empty; later calls reuse the same
            // sliders and only toggle visibility.
            if (constraintLayout.getChildAt(0)==null){
                // Inflated without attaching, so it can be added at index 0 explicitly below.
                ViewGroup childView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.note_include_sub_param,constraintLayout,false);

                seekbarBrightness = childView.findViewById(R.id.seekbar_brightness);
                seekbarBrightness.setOnSeekChangeListener(new OnSeekChangeListener() {
                    // One matrix per listener, refilled on every move instead of being built anew
                    // for each event.
                    final ColorMatrix cMatrix = new ColorMatrix();
                    @Override
                    public void onSeeking(SeekParams seekParams) {
                        // The progress value is added to the red, green and blue channels while
                        // alpha is left as is; at progress 30 a pixel with red 100 is drawn with
                        // red 130, and results are clamped to 0..255.
                        int progress = seekParams.progress;
                        // shift brightness by the progress value
                        cMatrix.set(new float[]{
                                1, 0, 0, 0, progress,
                                0, 1, 0, 0, progress,
                                0, 0, 1, 0, progress,
                                0, 0, 0, 1, 0
                        });

                        // The bitmap itself is not changed; only the color filter alters how
                        // imageView draws it, and the filter set below replaces the one from the
                        // contrast slider, so the last slider moved decides the display.
                        Bitmap originalBitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
                        imageView.setImageBitmap(originalBitmap);

                        // apply the color matrix through an image view
                        imageView.setColorFilter(new ColorMatrixColorFilter(cMatrix));
                    }

                    @Override
                    public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(IndicatorSeekBar seekBar) {

                    }

                });

                seekbarConstrast = childView.findViewById(R.id.seekbar_constrast);
                seekbarConstrast.setOnSeekChangeListener(new OnSeekChangeListener() {
                    final ColorMatrix cMatrix = new ColorMatrix();
                    @Override
                    public void onSeeking(SeekParams seekParams) {
                        // scale the contrast
                        double contrast = ( seekParams.progress + 64 ) / 128.0;
                        // Red, green and blue are multiplied by (progress + 64) / 128: progress 64
                        // gives 1.0 and leaves the image unchanged, progress 0 gives 0.5 and
                        // progress 128 gives 1.5.
                        cMatrix.set(new float[]{
                                (float) contrast, 0, 0, 0, 0,
                                0, (float) contrast, 0, 0, 0,
                                0, 0, (float) contrast, 0, 0,
                                0, 0, 0, 1, 0
                        });

                        // As with brightness, the bitmap stays the same and this filter replaces
                        // whatever filter the other slider set.
                        Bitmap originalBitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
                        imageView.setImageBitmap(originalBitmap);

                        // apply the color matrix through an image view
                        imageView.setColorFilter(new ColorMatrixColorFilter(cMatrix));
                    }

                    @Override
                    public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(IndicatorSeekBar seekBar) {

                    }

                });

                // Index 0 puts the panel where the getChildAt(0) check above looks, so it is not
                // inflated a second time.
                constraintLayout.addView(childView,0);
                //prevent to interaction with another view.
                childView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // do nothing.
                        return true;
                    }
                });

            }

            // Each call flips the panel between shown and gone.
            if (constraintLayout.getVisibility()== View.VISIBLE){
                constraintLayout.setVisibility(View.GONE);
            }else {
                constraintLayout.setVisibility(View.VISIBLE);
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves the current image in place and the activity stays open.
        if (resultCode == RESULT_OK){
            // results of picture selector
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                // Only the first entry is read, since both pickers are set to single selection.
                LocalMedia localMedia=selectList.get(0);
                // Glide loads asynchronously, so the drawable changes some time after this call
                // returns.
                Glide.with(context).load(localMedia.getPath()).into(imageView);
            }
        }
    }

    @Override
    public void setListener() {

        // Tapping the image only hides the panel when shown; it never opens it.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (constraintLayout.getVisibility()== View.VISIBLE){
                    constraintLayout.setVisibility(View.GONE);
                }
            }
        });

        imageButton.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Without a connection the device list opens instead and nothing is printed.
                if (!bluetoothManager.isConnect()){
                    startActivity(new Intent(context,DeviceListActivity.class));
                }else {
                    // A tap with no image shown does nothing.
                    if (imageView.getDrawable()==null) return;

                    // The dialog is shown before the print starts and is dismissed in the callback
                    // whatever the result.
                    Dialog dialog= AlertDialogUtils.showLoadingDialog(ResUtils.getString(context,R.string.printing_please_wait));
                    Bitmap bitmap=((BitmapDrawable) imageView.getDrawable()).getBitmap();
                    PrintfManager.getInstance(context).printf(bitmap, "image", new PrintfResultCallBack() {
                        @Override
                        public void callBack(int resultCode) {
                            dialog.dismiss();
                            // Only result code 1 shows a success toast; any other code just closes
                            // the dialog.
                            if (resultCode==1){
                                ToastUtils.show(context.getString(R.string.printf_success));
                            }
                        }
                    });
                }
            }
        });

    }

}
