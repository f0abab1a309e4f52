/*
 * Bundles bitmap helpers for the label screens: scaling and rotating, drawing into a rectangle,
 * PNG and Base64 conversion, capturing a view, saving PNG files, replacing alpha, packing pixels
 * one bit each into byte rows, and a dialog that starts an image pick through the TakePhoto
 * activity. The only shared state is the application context stored by getInstance, which
 * saveBitmap with media update and selectImage read. getViewString chains getBitmapByView and
 * bitmap2String, and string2Bitmap turns that string back into a bitmap. convertToBMW and
 * bitmap2PrinterBytes are static and need no instance.
 */
package com.galmedex.label.manaegr;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.jph.takephoto.app.TakePhotoFragmentActivity;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.galmedex.label.R;
import com.galmedex.label.labelView.LabelView;
import com.galmedex.label.utils.Cons;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Process-wide singleton held by ImageManagerHolder. It keeps the application context of the first
 * caller; later callers' contexts are ignored, except that selectImage shows its dialog on the
 * activity it is given.
 */
public class ImageManager {
    private String TAG = ImageManager.class.getSimpleName();
    private Context context = null;
    private ImageManager() {

    }

    /**
     * 获取单例
     * @param context
     * @return
     */
    public static ImageManager getInstance(Context context) {
        // The context is stored only while unset, so the first caller's application context stays
        // for the life of the process and later arguments are not dereferenced.
        if (ImageManagerHolder.instance.context == null) {
            ImageManagerHolder.instance.context=context.getApplicationContext();
        }
        return ImageManagerHolder.instance;
    }

    //重新设置Bitmap大小
    public Bitmap resetBitmapSize(float setWidth, float setHeight, Bitmap bitmap, int rotation) {

        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        float scaleWidth = setWidth / bitmapWidth;
        float scaleHeight = setHeight / bitmapHeight;
        // Reducing modulo 360 makes 450 act like 90; a negative angle keeps its sign, so -90
        // rotates but does not swap the factors.
        rotation = rotation % 360;
        // For a quarter turn the factors swap, so the result is the requested size turned: a
        // 200x100 bitmap with target 400x300 and rotation 90 gets x factor 3 and y factor 2, and
        // its 100x200 rotated image becomes 300x400.
        if (rotation == 90 || rotation == 270) {
            float a = scaleWidth;
            scaleWidth = scaleHeight;
            scaleHeight = a;
        }
        Matrix matrix = new Matrix();
        if (rotation != 0) {
            // The pivot only sets how the image turns; createBitmap shifts the transformed bounds
            // back to the origin, so the output size is the rotated, scaled bounding box.
            matrix.setRotate(rotation, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        }
        matrix.postScale(scaleWidth, scaleHeight);
        // filter=true smooths the scaled pixels.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
    //画Bitmap
    public void drawBitmap(Canvas canvas, Bitmap bitmap, float width, float height, float left, float top, Paint paint) {
        // A null source rect draws the whole bitmap stretched to width by height with its top-left
        // at (left, top), whatever its own aspect ratio.
        RectF rectF = new RectF();
        rectF.left = left;
        rectF.top = top;
        rectF.right = left + width;
        rectF.bottom = top + height;
        canvas.drawBitmap(bitmap, null, rectF, paint);
    }

    /**
     * 将base64转化为图片
     *
     * @param string
     * @return
     */
    public Bitmap string2Bitmap(String string) {
        // 将字符串转换成Bitmap类型
        Bitmap bitmap = null;
        // Base64.DEFAULT accepts the line breaks bitmap2String inserts, so the two round-trip. Any
        // failure is printed and gives null, and bytes that decode but are not an image also give
        // null because decodeByteArray returns null for them.
        try {
            byte[] bitmapArray;
            bitmapArray = Base64.decode(string, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 将图片转化为base64
     *
     * @param bitmap
     * @return
     */
    public static String bitmap2String(Bitmap bitmap) {
        // 将Bitmap转换成字符串
        String string = null;
        ByteArrayOutputStream bStream = new ByteArrayOutputStream();
        // PNG is lossless, so quality 100 has no effect and alpha is kept; DEFAULT encoding wraps
        // the text in lines of 76 characters.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bStream);
        byte[] bytes = bStream.toByteArray();
        string = Base64.encodeToString(bytes, Base64.DEFAULT);
        return string;
    }

    /**
     * 解决图片缩放不失真
     *
     * @param res
     * @param resId
     * @return
     */
    public Bitmap decodeResource(Resources res, int resId) {
        TypedValue value = new TypedValue();
        res.getValue(resId, value, true);
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // Setting the target density to the resource's own density makes BitmapFactory skip
        // density scaling: an image from an xhdpi folder (320) on a 480 dpi screen keeps its pixel
        // size instead of growing by 1.5.
        opts.inTargetDensity = value.density;
        return BitmapFactory.decodeResource(res, resId, opts);
    }

    /**
     * 获取View的String
     *
     * @param view
     * @return
     */
    public String getViewString(View view) {
        // isSave=true keeps the LabelView border in the captured image. A failed capture gives null.
        Bitmap bitmap = getBitmapByView(view, true);
        return bitmap == null ? null : bitmap2String(bitmap);
    }

    /**
     * 获取View的Bitmap
     *
     * @param view
     * @return
     */
    public Bitmap getBitmapByView(View view) {
        // With false the capture leaves the LabelView border off.
        return getBitmapByView(view, false);
    }

    /**
     * @param view 传入想要转化为Bitmap的View
     * @return 返回转化出的Bitmap
     */
    public Bitmap getBitmapByView(View view, boolean isSave) {
        Bitmap bitmap = null;
        try {
            float fillet = 20f;
            // A LabelView is changed for the capture: its border follows isSave,
            // cancelSelect(false) is called, and its fillet is saved and set to 0.
            if (view instanceof LabelView) {
                LabelView labelView = (LabelView) view;
                labelView.setDrawBorder(isSave);
                labelView.cancelSelect(false);
                fillet = labelView.getFillet();
                labelView.setFillet(0f);
            }
            view.setDrawingCacheEnabled(true);
            view.buildDrawingCache();
            // The copy is needed because disabling the cache on the next line releases the cached
            // bitmap. Without a cache the bitmap stays null and the label is still restored.
            if (view.getDrawingCache() != null) bitmap = Bitmap.createBitmap(view.getDrawingCache());
            view.setDrawingCacheEnabled(false);
            // Restoration turns the border on whatever it was before and puts back the saved
            // fillet.
            if (view instanceof LabelView) {
                LabelView labelView = (LabelView) view;
                labelView.setDrawBorder(true);
                labelView.setFillet(fillet);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return bitmap;
    }


    /**
     * 将bitmap保存为png图片
     *
     * @param bitmap    需要保存的图片
     * @param bitName   图片名称
     * @param path      路径
     * @param isUpMedia 否更新媒体库
     * @return 返回该图片的路径
     */
    public String saveBitmap(Bitmap bitmap, String bitName, String path, boolean isUpMedia) {
        // An existing file of that name is replaced. The directory is not created here, so a
        // missing path ends in FileNotFoundException, a printed trace and a null return.
        File file = new File(path, bitName);
        if (file.exists()) {
            file.delete();
        }

        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
            Log.i(TAG, "已经保存");
            if (isUpMedia) {
                MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), bitName, null);
                // 最后通知图库更新
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file.getAbsolutePath())));
            }
            // A non-null path is returned only after the stream was flushed and closed.
            return file.getAbsolutePath();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * 将bitmap保存为png图片
     *
     * @param bitmap
     * @param bitName
     */
    public void saveBitmap(Bitmap bitmap, String bitName) {
        Log.e(TAG,"保存图片");
        // The folder is public external storage plus Cons.sdName and Image and is not created
        // here; nothing is returned, so a failed write shows only in the log.
        String path = Environment.getExternalStoragePublicDirectory("") + "/" + Cons.sdName + "/Image";
        File file = new File(path, bitName);
        if (file.exists()) {
            file.delete();
        }
        FileOutputStream out;
        try {
            out = new FileOutputStream(file);
            // Quality 90 has no effect on PNG output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.flush();
            out.close();
            Log.i(TAG, "已经保存");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds a new ARGB_8888 bitmap in which every pixel gets the same alpha, given by number as a
     * percentage; the source bitmap's pixels are only read.
     */
    public Bitmap getTransparentBitmap(Bitmap sourceImg, int number) {
        int[] argb = new int[sourceImg.getWidth() * sourceImg.getHeight()];
        sourceImg.getPixels(argb, 0, sourceImg.getWidth(), 0, 0, sourceImg.getWidth(), sourceImg.getHeight());// 获得图片的ARGB值

        // Percent to 0-255 with integer math: 50 gives 50*255/100 = 127, 100 gives 255.
        number = number * 255 / 100;

        for (int i = 0; i < argb.length; i++) {
            // The top 8 bits of an ARGB int hold alpha; the old alpha is dropped, so pixels that
            // were fully transparent show their stored RGB at the new alpha.
            argb[i] = (number << 24) | (argb[i] & 0x00FFFFFF);// 修改最高2位的值
        }
        sourceImg = Bitmap.createBitmap(argb, sourceImg.getWidth(), sourceImg.getHeight(), Bitmap.Config.ARGB_8888);
        return sourceImg;
    }

    /**
     * @param ablemap
     * @param wt      分界值
     * @return 转换成一维数组
     */
    public static byte[] convertToBMW(Bitmap ablemap, int wt) {
        // Only thresholds 1 to 254 are used as given; anything else falls back to 128.
        if (wt <= 0 || wt >= 255) {
            wt = 128;
        }
        //位图的宽高
        int w, h;
        w = ablemap.getWidth();
        h = ablemap.getHeight();
        // Each row packs 8 pixels per byte and integer division drops a partial byte: a
        // 100-pixel-wide bitmap gives 12 bytes per row and its last 4 columns are not read.
        byte[] data = new byte[w / 8 * h];
        int[] t = new int[8];

        for (int t_h = 0; t_h < h; t_h++) {
            for (int t_w = 0; t_w < w / 8; t_w++) {
                for (int k = 0; k < 8; k++) {
                    int pixel = ablemap.getPixel(t_w * 8 + k, t_h);
                    int red = (0x00ff0000 & pixel) >> 16;
                    int green = (0x0000ff00 & pixel) >> 8;
                    int blue = (0x000000ff & pixel);
                    // Luminance with the 0.299/0.587/0.114 weights; alpha is ignored, so a
                    // transparent pixel is judged by its RGB alone and 0x00000000 counts as black.
                    int gray = (int) (red * 0.299 + green * 0.587 + blue * 0.114);
                    // Pixels at or below the threshold become bit 0, lighter ones bit 1.
                    if (gray <= wt) {
                        gray = 0;
                    } else {
                        gray = 1;
                    }
                    t[k] = gray;
                }

                // The leftmost pixel of the group is the high bit: one dark then seven light
                // pixels give 0111 1111 = 127; eight light pixels give 255, stored as byte -1.
                int sum = 128 * t[0] + 64 * t[1] + 32 * t[2] + 16 * t[3] + 8
                        * t[4] + 4 * t[5] + 2 * t[6] + 1 * t[7];
                // Bytes are row-major, w/8 per row.
                data[t_h * (w / 8) + t_w] = (byte) sum;
            }

        }
        return data;
    }

    /**
     * @param bitmap       需要转换的bitmap
     * @param printer_bit  每行的字节数
     * @param printer_row  行数
     * @return 转换成一维数组
     */
    public static byte[] bitmap2PrinterBytes(Bitmap bitmap, int printer_bit, int printer_row, int printer_width) {
        StringBuffer sb = new StringBuffer("");
        // The output holds printer_bit bytes for each of printer_row rows, e.g. 48 and 2 give 96
        // bytes.
        int width = printer_bit * printer_row;
        byte[] printed = new byte[width];
        byte[] data = new byte[printer_bit];
        int[] t = new int[8];
        int count = 0;
        // The bitmap must be at least printer_bit*8 pixels wide and printer_row tall, or getPixel
        // throws IllegalArgumentException; columns and rows beyond that are not read.
        for (int i = 0; i < printer_row; i++) {
            for (int n = 0; n < printer_bit; n++) {
                for (int k = 0; k < 8; k++) {
                    // Only opaque pure white (0xFFFFFFFF) gives bit 1. Near-white or
                    // translucent white gives 0.
                    if (bitmap.getPixel(n * 8 + k, i) == Color.WHITE) {
                        t[k] = 1;
                    } else {
                        t[k] = 0;
                    }
                }
                // Same packing as convertToBMW, leftmost pixel in the high bit, but here bit 1
                // means exactly white rather than light.
                int sum = 128 * t[0] + 64 * t[1] + 32 * t[2] + 16 * t[3] + 8 * t[4] + 4 * t[5] + 2 * t[6] + 1 * t[7];
                data[n] = (byte) sum;
            }
            // The finished row is appended to printed in order, so rows follow each other with no
            // padding.
            for (int n = 0; n < printer_bit; n++) {
                printed[count] = data[n];
                sb.append(printed[count]);
                count++;
            }
        }
        return printed;
    }


    /**
     * 选择图片，裁剪与不裁剪
     *
     * @param takePhotoActivity
     */
    public void selectImage(final TakePhotoFragmentActivity takePhotoActivity) {
        // Three choices: crop, pick without cropping, or cancel. The dialog needs the calling
        // activity's window.
        new AlertDialog.Builder(takePhotoActivity)
                .setMessage(context.getString(R.string.edit_the_picture))
                .setPositiveButton(context.getResources().getString(R.string.to_cut), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The crop result goes to a new JPEG named by the current time under temp
                        // on external storage, and its folder is created if missing before the Uri
                        // is handed to TakePhoto.
                        File file = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg");
                        if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
                        Uri imageUri = Uri.fromFile(file);
                        takePhotoActivity.getTakePhoto().onPickFromDocumentsWithCrop(imageUri, getCropOptions());
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(context.getString(R.string.do_not_cut), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Compression is switched on only in this branch and only when
                        // Cons.ADD_BITMAP_IS_COMPRESS is set, with 50*1024 = 51200 as max size and
                        // 800 as max pixel.
                        if (Cons.ADD_BITMAP_IS_COMPRESS) {
                            CompressConfig.Builder builder = new CompressConfig.Builder();
                            builder.setMaxSize(50 * 1024);
                            builder.setMaxPixel(800);
                            takePhotoActivity.getTakePhoto().onEnableCompress(builder.create(), true);
                        }
                        takePhotoActivity.getTakePhoto().onPickFromDocuments();
                        dialog.dismiss();
                    }
                }).setNeutralButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setTitle(context.getString(R.string.prompt)).show();
    }

    /**
     * A new options object each call; only withOwnCrop is set and every other crop setting keeps
     * the builder's default.
     */
    public CropOptions getCropOptions() {
        CropOptions.Builder builder = new CropOptions.Builder();
        builder.setWithOwnCrop(false);
        return builder.create();
    }

    /**
     * The instance is created when the holder class is first initialized, on the first getInstance
     * call, and class initialization makes that thread-safe without locks.
     */
    static class ImageManagerHolder {
        private static ImageManager instance = new ImageManager();
    }
}
