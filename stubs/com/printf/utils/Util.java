// Stand-in for the printer SDK's com.printf.utils.Util (not served): the printer kind from the
// saved printer type, whose values are the indexes of HomePageActivity's model list
// (0 SD, 1 HD, 2 four-inch, 3 A4, 4 58 mm, 5 80 mm).
package com.printf.utils;

import android.content.Context;

import com.printf.manager.SharedManager;

public class Util {

    public static boolean isMYXPrinterSD(Context context) {
        return SharedManager.getPrinterType(context) == 0;
    }

    public static boolean isMYXPrinterHD(Context context) {
        return SharedManager.getPrinterType(context) == 1;
    }

    public static boolean isFourInchPrinter(Context context) {
        return SharedManager.getPrinterType(context) == 2;
    }

    public static boolean isA4Printer(Context context) {
        return SharedManager.getPrinterType(context) == 3;
    }

    public static boolean isPrinter58mm(Context context) {
        return SharedManager.getPrinterType(context) == 4;
    }

    public static boolean isPrinter80mm(Context context) {
        return SharedManager.getPrinterType(context) == 5;
    }
}
