// Stand-in for the printer SDK's com.printf.manager.SharedManager (not served): saves the chosen
// printer type, an index into HomePageActivity's model list; -1 when none is saved.
package com.printf.manager;

import android.content.Context;

public class SharedManager {

    private static final String NAME = "printf_sdk";
    private static final String PRINTER_TYPE = "printer_type";

    public static int getPrinterType(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getInt(PRINTER_TYPE, -1);
    }

    public static void setPrinterType(int printerType, Context context) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putInt(PRINTER_TYPE, printerType).apply();
    }
}
