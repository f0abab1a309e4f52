/*
 * Singleton that prints bitmaps through a PrintfESCManager. printf queues each job on one
 * background thread, scales the bitmap to the width chosen for the connected printer type, has
 * OpenCVManager process it for the given print type, and sends the result to the printer. A
 * processing failure reports code 3. printfLabel skips the queue and the scaling and hands the
 * bitmap straight to the label print call. getInstance must be called before either method.
 */
package com.galmedex.myxprint.manager;

import android.content.Context;
import android.graphics.Bitmap;

import com.printf.interfaceCall.MultiplePrintfResultCallBack;
import com.printf.interfaceCall.PrintfResultCallBack;
import com.printf.manager.PrintfESCManager;
import com.printf.utils.Util;
import com.yzq.zxinglibrary.decode.ImageUtil;

import org.opencv.manager.OpenCVManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PrintfManager {

    private Context context;
    private OpenCVManager openCVManager;
    private PrintfESCManager printfESCManager;
    // Print jobs run one at a time in the order they are given, so the pieces of a poster print
    // in order.
    private final ExecutorService printQueue = Executors.newSingleThreadExecutor();

    private static class PrintfManagerHolder {
        private static PrintfManager instance = new PrintfManager();
    }

    public static PrintfManager getInstance(Context context) {

        // The context and both helper managers are set only on the first call; later contexts are
        // ignored.
        if (PrintfManagerHolder.instance.context == null) {
            PrintfManagerHolder.instance.context = context.getApplicationContext();
            PrintfManagerHolder.instance.printfESCManager = PrintfESCManager.getInstance(context);
            PrintfManagerHolder.instance.openCVManager = OpenCVManager.getInstance(context);

        }

        return PrintfManagerHolder.instance;
    }


    public void printfLabel(Bitmap disposeBitmap, MultiplePrintfResultCallBack printfResultCallBack) {

        printfESCManager.printfLabelAsync(disposeBitmap, 0, printfResultCallBack);


    }

    public void printf(final Bitmap disposeBitmap, final String printType, PrintfResultCallBack printfResultCallBack) {

        printQueue.execute(new Runnable() {
            @Override
            public void run() {
                // The class-wide lock also keeps this step from running alongside any other code
                // that locks on PrintfManager.class.
                synchronized (PrintfManager.class) {

                    // The checks run in order and the first match wins; a printer that matches
                    // none gets 384.
                    float printWidth;
                    //打印宽度
                    if (Util.isMYXPrinterSD(context)) {
                        printWidth = 384;
                    } else if (Util.isMYXPrinterHD(context)) {
                        printWidth = 576;
                    } else if (Util.isFourInchPrinter(context)) {
                        printWidth = 1248;
                    } else if (Util.isA4Printer(context)) {
                        printWidth = 1680;
                    } else if (Util.isPrinter58mm(context)) {
                        printWidth = 384;
                    } else if (Util.isPrinter80mm(context)) {
                        printWidth = 576;
                    } else {
                        printWidth = 384;
                    }
                    Bitmap scaledBitmap;
                    //按打印宽度等比缩放

                    scaledBitmap = ImageUtil.handleBitmap(printWidth, printWidth * disposeBitmap.getHeight() / disposeBitmap.getWidth(), disposeBitmap, 0);


                    //opencv封装处理图片
                    openCVManager.getHandleBitmap(scaledBitmap, printType, new OpenCVManager.GetBitmapCallBack() {
                        @Override
                        public void callBack(Bitmap handleBitmap) {
                            printfESCManager.printfBitmapSingle(handleBitmap, printfResultCallBack);
                        }

                        @Override
                        public void fail() {
                            if (printfResultCallBack != null) {
                                printfResultCallBack.callBack(3);
                            }

                        }
                    });

                }
            }
        });

    }

}
