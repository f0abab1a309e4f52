// Stand-in for the printer SDK's com.printf.manager.PrintfInfoManager (not served): asks the
// connected printer for its model code. The printer is a device, so the code it reports is the
// system property myxprint.printer.model (none by default: the query then fails). Results reach
// the callback on the main thread.
package com.printf.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class PrintfInfoManager {

    public interface GetPrinterCmdCallBack {
        void getSuccess();

        void getError(int errorCode);

        void getComplete();
    }

    public static class PrinterInfo {
        private String printerModel;

        public String getPrinterModel() {
            return printerModel;
        }
    }

    private static final PrintfInfoManager instance = new PrintfInfoManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final PrinterInfo printerInfo = new PrinterInfo();
    private Context context;

    public static PrintfInfoManager getInstance(Context context) {
        // The application context (one per process in the app; tests start a new one each).
        instance.context = context.getApplicationContext();
        return instance;
    }

    public PrinterInfo getPrinterInfo() {
        return printerInfo;
    }

    /** Error 1: no printer connected; error 2: the printer gave no model. */
    public void getPrinterModel(GetPrinterCmdCallBack callBack) {
        boolean connected = BluetoothManager.getInstance(context).isConnect();
        String model = connected ? System.getProperty("myxprint.printer.model") : null;
        int error = !connected ? 1 : model == null || model.isEmpty() ? 2 : 0;
        mainHandler.post(() -> {
            if (error == 0) {
                printerInfo.printerModel = model;
                callBack.getSuccess();
            } else {
                callBack.getError(error);
            }
            callBack.getComplete();
        });
    }
}
