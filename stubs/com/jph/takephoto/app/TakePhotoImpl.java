/*
 * Stand-in for TakePhoto's TakePhotoImpl (com.jph.takephoto, not served here): opens the system's
 * document picker (ACTION_GET_CONTENT), copies the picked image into the cache, hands it to the
 * system's crop screen (com.android.camera.action.CROP) when cropping was asked for, compresses it
 * when a CompressConfig is set, and reports the image path to the TakeResultListener.
 */
package com.jph.takephoto.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class TakePhotoImpl implements TakePhoto {
    public static final int RC_PICK_PICTURE_FROM_DOCUMENTS = 1005;
    public static final int RC_CROP = 1008;

    private final Activity activity;
    private final TakeResultListener listener;
    private Uri outPutUri;
    private CropOptions cropOptions;
    private CompressConfig compressConfig;

    public TakePhotoImpl(Activity activity, TakeResultListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onPickFromDocuments() {
        cropOptions = null;
        pick();
    }

    @Override
    public void onPickFromDocumentsWithCrop(Uri outPutUri, CropOptions options) {
        this.outPutUri = outPutUri;
        this.cropOptions = options;
        pick();
    }

    /**
     * showCompressDialog is ignored, so no progress dialog appears while compressing, unlike
     * TakePhoto, which shows one when it is true.
     */
    @Override
    public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {
        this.compressConfig = config;
    }

    private void pick() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        activity.startActivityForResult(intent, RC_PICK_PICTURE_FROM_DOCUMENTS);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != RC_PICK_PICTURE_FROM_DOCUMENTS && requestCode != RC_CROP) return;
        if (resultCode != Activity.RESULT_OK) {
            listener.takeCancel();
            return;
        }
        try {
            if (requestCode == RC_CROP) {
                deliver(new File(outPutUri.getPath()));
                return;
            }
            File picked = copyToCache(data.getData());
            if (cropOptions == null) {
                deliver(picked);
            } else {
                Intent crop = new Intent("com.android.camera.action.CROP");
                crop.setDataAndType(Uri.fromFile(picked), "image/*");
                crop.putExtra("crop", "true");
                crop.putExtra(MediaStore.EXTRA_OUTPUT, outPutUri);
                crop.putExtra("return-data", false);
                activity.startActivityForResult(crop, RC_CROP);
            }
        } catch (Exception e) {
            listener.takeFail(null, e.toString());
        }
    }

    private File copyToCache(Uri uri) throws Exception {
        if ("file".equals(uri.getScheme())) return new File(uri.getPath());
        File file = new File(activity.getCacheDir(), "takephoto/" + System.currentTimeMillis() + ".jpg");
        file.getParentFile().mkdirs();
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return file;
    }

    private void deliver(File file) throws Exception {
        TImage image = new TImage(file.getPath());
        if (compressConfig != null) image.setCompressPath(compress(file));
        listener.takeSuccess(new TResult(image));
    }

    /**
     * Scales the longest side down to maxPixel, then lowers the JPEG quality until the file fits
     * maxSize (or the quality reaches 10).
     */
    private String compress(File file) throws Exception {
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
        int longest = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longest > compressConfig.getMaxPixel()) {
            float scale = compressConfig.getMaxPixel() / (float) longest;
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int quality = 90;
        do {
            bytes.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
            quality -= 10;
        } while (bytes.size() > compressConfig.getMaxSize() && quality >= 10);
        File out = new File(activity.getCacheDir(), "takephoto/compress-" + file.getName());
        out.getParentFile().mkdirs();
        try (OutputStream stream = new FileOutputStream(out)) {
            bytes.writeTo(stream);
        }
        return out.getPath();
    }
}
