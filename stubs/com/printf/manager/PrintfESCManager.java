// Stand-in for the printer SDK's com.printf.manager.PrintfESCManager (not served). Instead of
// sending ESC/POS bytes to the printer it writes every bitmap it is given as a PNG file into the
// folder named by the system property myxprint.printer.dir (default
// ${java.io.tmpdir}/myxprint-printed), named print-0001.png, print-0002.png, ... counting up
// across the process, then reports through the callbacks on the main thread.
package com.printf.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.printf.interfaceCall.MultiplePrintfResultCallBack;
import com.printf.interfaceCall.PrintfResultCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

public class PrintfESCManager {

    private static final PrintfESCManager instance = new PrintfESCManager();
    private static final AtomicInteger printCount = new AtomicInteger();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Context context;

    public static PrintfESCManager getInstance(Context context) {
        // The application context (one per process in the app; tests start a new one each).
        instance.context = context.getApplicationContext();
        return instance;
    }

    /** Prints one bitmap; the callback gets 1 when printed, 2 when it could not be. */
    public void printfBitmapSingle(Bitmap bitmap, PrintfResultCallBack printfResultCallBack) {
        int result = writeBitmap(bitmap) ? 1 : 2;
        if (printfResultCallBack != null) {
            mainHandler.post(() -> printfResultCallBack.callBack(result));
        }
    }

    /** Prints one label on a background thread. */
    public void printfLabelAsync(Bitmap bitmap, int offset, MultiplePrintfResultCallBack callBack) {
        printfBitmapsAsync(bitmap, offset, 1, 1, callBack);
    }

    /** Prints the bitmap copies times in each of groups groups on a background thread. */
    public void printfBitmapsAsync(Bitmap bitmap, int offset, int copies, int groups, MultiplePrintfResultCallBack callBack) {
        ThreadExecutorManager.getInstance(context).getCachedThreadPool().execute(() -> {
            boolean allPrinted = true;
            int index = 0;
            for (int group = 0; group < groups; group++) {
                int success = 0;
                int fail = 0;
                for (int copy = 0; copy < copies; copy++) {
                    if (writeBitmap(bitmap)) {
                        success++;
                    } else {
                        fail++;
                        allPrinted = false;
                    }
                    int pageIndex = index++;
                    post(callBack, c -> c.printfIndexResult(pageIndex, bitmap.getWidth(), bitmap.getHeight()));
                }
                int groupSuccess = success;
                int groupFail = fail;
                post(callBack, c -> c.printfGroupCompleteResult(groupSuccess, groupFail));
            }
            int result = allPrinted ? 1 : 2;
            post(callBack, c -> c.printfCompleteResult(result));
        });
    }

    private void post(MultiplePrintfResultCallBack callBack, Consumer<MultiplePrintfResultCallBack> report) {
        if (callBack != null) {
            mainHandler.post(() -> report.accept(callBack));
        }
    }

    private static boolean writeBitmap(Bitmap bitmap) {
        File dir = new File(System.getProperty("myxprint.printer.dir",
                new File(System.getProperty("java.io.tmpdir"), "myxprint-printed").getPath()));
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return false;
        }
        File file = new File(dir, String.format(Locale.ROOT, "print-%04d.png", printCount.incrementAndGet()));
        // Written beside the folder first, so the file appears there whole.
        File part = new File(dir.getParentFile(), file.getName() + ".part");
        try (OutputStream out = new FileOutputStream(part)) {
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                return false;
            }
        } catch (IOException e) {
            return false;
        }
        return part.renameTo(file);
    }
}
