/*
 * Singleton front for label printing built on PrintfESCManager and OpenCVManager, both obtained
 * only on the first getInstance call. printfLabel hands a bitmap straight to the ESC manager,
 * while printf first scales it to the current printer's width, has OpenCVManager process it using
 * the given temporary directory, and prints the processed bitmap asynchronously. Results arrive
 * through the MultiplePrintfResultCallBack.
 */
package com.galmedex.label.manaegr;

import android.content.Context;
import android.graphics.Bitmap;

import com.printf.interfaceCall.MultiplePrintfResultCallBack;
import com.printf.manager.PrintfESCManager;
import com.printf.utils.Util;
import com.yzq.zxinglibrary.decode.ImageUtil;

import org.opencv.manager.OpenCVManager;

public class PrintfManager {

    private PrintfESCManager printfESCManager;
    private OpenCVManager openCVManager;
    private Context context;

    static class PrintfManagerHolder {
        private static PrintfManager instance = new PrintfManager();
    }

    public static PrintfManager getInstance(Context con) {
        if (PrintfManagerHolder.instance.context == null) {
            PrintfManagerHolder.instance.context = con.getApplicationContext();
            PrintfManagerHolder.instance.printfESCManager = PrintfESCManager.getInstance(con);
            PrintfManagerHolder.instance.openCVManager = OpenCVManager.getInstance(con);
        }
        return PrintfManagerHolder.instance;
    }


    public void printfLabel(Bitmap bitmap, MultiplePrintfResultCallBack callBack) {
        printfESCManager.printfLabelAsync(bitmap,0,callBack);
    }


    //普通打印
    public void printf(Bitmap bitmap, String temporaryDirPath, MultiplePrintfResultCallBack multiplePrintfResultCallBack) {
        float width ;
        //根据打印机类型确定宽度
        if (Util.isA4Printer(context)) {
            // Target widths come out as 210*8 = 1680, 156*8 = 1248 and 48*8 = 384 pixels.
            width = 210f * 8f;
        } else if (Util.isFourInchPrinter(context)) {
            width = 156f * 8f;
        } else {
            width = 48f * 8f;
        }
        // The height keeps the aspect ratio: an 800x600 bitmap on the last branch is asked for at
        // 384 by 288.
        bitmap = ImageUtil.handleBitmap(width, width * bitmap.getHeight() / bitmap.getWidth(), bitmap, 0);
        openCVManager.getHandleBitmap(bitmap, temporaryDirPath, new OpenCVManager.GetBitmapCallBack() {
            @Override
            public void callBack(Bitmap bitmap) {
                //打印
                printfESCManager.printfBitmapsAsync(bitmap, 0, 1, 1, multiplePrintfResultCallBack);
            }

            @Override
            public void fail() {
                // A processing failure reports 2 to the callback, if one was given, and nothing is
                // printed.
                if (multiplePrintfResultCallBack != null) {
                    multiplePrintfResultCallBack.printfCompleteResult(2);
                }
            }
        });
    }
}
