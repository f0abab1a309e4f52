/*
 * Turns a colour bitmap into a black-and-white bitmap for printing, with OpenCV used for one step.
 * getHandleBitmap first has initOpenCV load the native library. It then runs gamma correction, a
 * 3x3 sharpening filter and error-diffusion dithering in that order, and passes the result or a
 * failure to the caller's callback. The single shared instance keeps the application context and
 * the isOpenSuccess flag, so getInstance must run before initOpenCV, and later requests skip
 * loading once it has succeeded.
 */
package org.opencv.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;


import org.opencv.android.BaseLoaderCallback;
import org.opencv.android.InstallCallbackInterface;
import org.opencv.android.LoaderCallbackInterface;
import org.opencv.android.OpenCVLoader;
import org.opencv.android.Utils;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

public class OpenCVManager {
    private Context context;
    /**
     * Set only after a SUCCESS status, and only after the init callback has already run.
     */
    private boolean isOpenSuccess = false;
    private LoaderCallbackInterface mLoaderCallback;

    public boolean isOpenSuccess() {
        return isOpenSuccess;
    }

    /**
     * Only the first caller's context is stored, as its application context; later arguments are
     * ignored. The holder class creates the instance on first use.
     */
    public static OpenCVManager getInstance(Context context) {
        if (OpenCVManagerHolder.instance.context == null) {
            OpenCVManagerHolder.instance.context = context.getApplicationContext();
        }
        return OpenCVManagerHolder.instance;
    }

    static class OpenCVManagerHolder {
        private static OpenCVManager instance = new OpenCVManager();
    }

    /**
     * 处理Bitmap
     */
    public void getHandleBitmap(final Bitmap bitmap, final String printType, final GetBitmapCallBack getBitmapCallBack){
        // Processing runs inside the init callback, so when the library is bundled it happens
        // synchronously on the calling thread. Any exception in the pipeline, including one from a
        // null printType, is reported through fail().
        initOpenCV(new InitOpenCvCallBack() {
            @Override
            public void callBack() {
                try {
                    Bitmap gammaBitmap = gammaCorrectFilter(bitmap);
                    Bitmap sharpenedBitmap = bitmapSharpening(gammaBitmap);
                    Bitmap binaryBitmap = convertGreyImgByFloyd(sharpenedBitmap,128, printType);
                    if (getBitmapCallBack != null) {
                        getBitmapCallBack.callBack(binaryBitmap);
                    }
                } catch (final Exception e) {
                    e.printStackTrace();
                    if (getBitmapCallBack != null) {
                        getBitmapCallBack.fail();
                    }
                }
            }

            @Override
            public void fail() {
                if (getBitmapCallBack != null) {
                    getBitmapCallBack.fail();
                }
            }
        });
    }


    public void initOpenCV(final InitOpenCvCallBack initOpenCvCallBack) {
        // Once the library has loaded, the callback runs at once and no new loader callback is
        // built.
        if (isOpenSuccess) {
            if (initOpenCvCallBack != null) {
                initOpenCvCallBack.callBack();
            }
            return;
        }
        // Each call made before success builds a fresh loader callback and replaces
        // mLoaderCallback.
        mLoaderCallback = new BaseLoaderCallback(context.getApplicationContext()) {
            @Override
            public void onManagerConnected(int status) {
                switch (status) {
                    case LoaderCallbackInterface.SUCCESS: {
                        if (initOpenCvCallBack != null) {
                            initOpenCvCallBack.callBack();
                        }
                        isOpenSuccess = true;
                    }
                    break;
                    default: {
                        // Other statuses report the failure, then go to the base handler.
                        if (initOpenCvCallBack != null) {
                            initOpenCvCallBack.fail();
                        }
                        super.onManagerConnected(status);
                    }
                    break;
                }
            }

            @Override
            public void onPackageInstall(int operation, InstallCallbackInterface callback) {

            }
        };
        // initDebug loads libraries packaged with the app; only when that fails is the separate
        // manager service asked to load them asynchronously, so the callback arrives later.
        if (!OpenCVLoader.initDebug()) {
            Log.e("TAG", "Internal OpenCV library not found. Using OpenCV Manager for initialization");
            OpenCVLoader.initAsync("3.4.1", context.getApplicationContext(), mLoaderCallback);
        } else {
            Log.e("TAG", "OpenCV library found inside package. Using it!");
            // Bundled libraries are reported as a SUCCESS through the same callback, so both paths
            // share one handler.
            mLoaderCallback.onManagerConnected(LoaderCallbackInterface.SUCCESS);
        }
    }

    /*** 伽马校正 ***/
    private Bitmap gammaCorrectFilter(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        // The table maps each 0..255 channel value to 256*sqrt((i+0.5)/256): 0 becomes 11, 64
        // becomes 128 and 255 stays 255. Dark and mid tones brighten while every value stays
        // within a byte.
        char[] gamMap = new char[256];
        for (int i = 0; i < 256; i++) {
            gamMap[i] = (char) (256 * ((float) Math.pow((i + 0.5f) / 256, 0.5f)));
        }
        for (int i = 0; i < h; i++) {
            int index = i * w;
            for (int j = 0; j < w; j++) {
                int pixel = pixels[index];
                // Alpha passes through unchanged; only the colour channels go through the table.
                int a0 = (pixel >> 24) & 0xff;
                int r0 = (pixel >> 16) & 0xff;
                int g0 = (pixel >> 8) & 0xff;
                int b0 = pixel & 0xff;
                int r1 = gamMap[r0];
                int g1 = gamMap[g0];
                int b1 = gamMap[b0];
                pixels[index] = ((a0 & 0xff) << 24) | ((r1 & 0xff) << 16) | ((g1 & 0xff) << 8) | (b1 & 0xff);
                index++;
            }
        }
        // The result is a new ARGB_8888 bitmap, so the input stays untouched. It is mutable, which
        // the in-place sharpening step needs.
        Bitmap image = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        image.setPixels(pixels, 0, w, 0, 0, w, h);
        return image;
    }

    /**
     * 图像锐化
     */
    public static Bitmap bitmapSharpening(Bitmap bmp) {
        Mat src = new Mat();
        Utils.bitmapToMat(bmp,src);
        // The weights sum to 1 (9 minus eight 1s), so flat regions keep their brightness while
        // edges gain contrast.
        Mat kernel = new Mat(3, 3, CvType.CV_32FC1);
        float[] sharpener = {
                -1, -1, -1,
                -1, 9, -1,
                -1, -1, -1
        };
        kernel.put(0,0,sharpener);
        // Filtering in place and copying back into bmp means the returned bitmap is the same
        // object that was passed in.
        Imgproc.filter2D(src,src,src.depth(),kernel);
        Utils.matToBitmap(src,bmp);
        src.release();
        kernel.release();
        return bmp;
    }

    /*** 图像二值化 ***/
    private static Bitmap convertGreyImgByFloyd(Bitmap bmp, int div, String printType) {
        int w = bmp.getWidth();
        int h = bmp.getHeight();
        int[] pix = new int[w * h];
        int index = 0;
        int gval = 0;
        int error = 0;
        int grayPixel = 0;
        bmp.getPixels(pix, 0, w, 0, 0, w, h);
        int[] gray = new int[w * h];
        for (int i = 0; i < h; i++) {
            for (int j = 0; j < w; j++) {
                index = i * w + j;
                grayPixel = pix[index];
                // Luma weights are 0.299, 0.587 and 0.114; pure red 0xFFFF0000 gives 255*0.299 =
                // 76.
                gray[index] = (int) (((grayPixel & 0x00FF0000) >> 16) * 0.299 + ((grayPixel & 0x0000FF00) >> 8)
                        * 0.587 + (grayPixel & 0x000000FF) * 0.114);
            }
        }
        // "image" uses Floyd-Steinberg weights; any other type spreads an eighth of the error to
        // each of six neighbours.
        if (printType.equals("image")){
            for (int i = 0; i < h; i++) {
                for (int j = 0; j < w; j++) {
                    index = i * w + j;
                    gval = gray[index];
                    // Values at or above div become white with a negative error (200 gives -55).
                    // Darker values become black and carry their full value as error, so
                    // neighbours are pushed the other way.
                    if (gval >= div) {
                        pix[index] = 0xffffffff;
                        gval = gval - 255;
                        error = gval;
                    } else {
                        pix[index] = 0xff000000;
                        error = gval;
                    }
                    // error diffusion uses arithmetic shifts (floor) rather than division
                    if (j < w - 1 && i < h - 1) {
                        // Weights are 7/16 right, 5/16 below, 3/16 below-left and 1/16
                        // below-right. An error of 100 adds 43, 31, 18 and 6, and -55 adds -25 to
                        // the right.
                        gray[index + 1] = gray[index + 1] + (7 * error >> 4); // set gray value
                        // index moves to the pixel directly below, so the next three writes
                        // address the row beneath.
                        index += w;
                        gray[index] = gray[index] + (5 * error >> 4);
                        gray[index - 1] = gray[index - 1] + (3 * error >> 4);
                        gray[index + 1] = gray[index + 1] + (error >> 4);
                    } else if (j == w - 1 && i < h - 1) {
                        index += w;
                        gray[index] = gray[index] + (5 * error >> 4);
                    } else if (j < w - 1 && i == h - 1) {
                        gray[index + 1] = gray[index + 1] + (7 * error >> 4); // set gray value
                    }
                }
            }
        } else {
            for (int i = 0; i < h; i++) {
                for (int j = 0; j < w; j++) {
                    index = i * w + j;
                    gval = gray[index];
                    if (gval >= div) {
                        pix[index] = 0xffffffff;
                        gval = gval - 255;
                        error = gval;
                    } else {
                        pix[index] = 0xff000000;
                        error = gval;
                    }
                    // The six targets are right, two to the right, below-left, below, below-right
                    // and two rows below. Each gets error>>3, so only six eighths of the error
                    // travel: 100 adds 12 each and -55 adds -7.
                    if (j < w - 1 && i < h - 2) {
                        gray[index + 1] = gray[index + 1] + (error >> 3);
                        gray[index + 2] = gray[index + 2] + (error >> 3);
                        index += w;
                        gray[index] = gray[index] + (error >> 3);
                        gray[index - 1] = gray[index - 1] + (error >> 3);
                        gray[index + 1] = gray[index + 1] + (error >> 3);
                        index += w;
                        gray[index] = gray[index] + (error >> 3);
                    } else if (j == w - 1 && i < h - 1) {
                        index += w;
                        gray[index] = gray[index] + (error >> 3);
                    } else if (j < w - 1 && i == h - 1) {
                        gray[index + 1] = gray[index + 1] + (error >> 3);
                    } else if (j < w - 1 && i == h - 2) {
                        gray[index + 2] = gray[index + 2] + (error >> 3);
                    }
                }
            }
        }

        Bitmap mbitmap = null;
        // Every pixel is pure black or white, so the 16-bit RGB_565 format holds them without
        // loss.
        mbitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
        mbitmap.setPixels(pix, 0, w, 0, 0, w, h);
        return mbitmap;
    }

    /**
     * callBack follows a successful load; fail follows any other loader status.
     */
    public interface InitOpenCvCallBack {
        void callBack();

        void fail();
    }

    /**
     * callBack receives the dithered bitmap; fail covers both a failed load and an exception
     * during processing.
     */
    public interface GetBitmapCallBack {
        void callBack(Bitmap bitmap);

        void fail();
    }


}
