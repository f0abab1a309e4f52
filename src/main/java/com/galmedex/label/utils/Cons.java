/*
 * Holds the label module's fixed values: the server root, the external-storage folder name and the
 * font folder built from it, the picture compression switch and the scanner request codes. The
 * paths are computed once, when the class is first loaded.
 */
package com.galmedex.label.utils;

import android.os.Environment;

/**
 * The label module's constants.
 */
public class Cons {

    /**
     * The label content server; NetWorkManager sends requests under it to the server that the
     * "myxprint.label.url" setting names, when given.
     */
    public static final String base_url = "https://www.labelcloud.example/";

    /**
     * The folder on external storage that holds the module's files.
     */
    public static final String sdName = "MYXPrint";

    /**
     * Downloaded fonts, by name.
     */
    public static final String fontPath = Environment.getExternalStorageDirectory() + "/" + sdName + "/font/";

    /**
     * Pictures added to a label are used as picked, without compression.
     */
    public static final boolean ADD_BITMAP_IS_COMPRESS = false;

    /**
     * Request codes of the barcode and QR code scanner.
     */
    public static final int ONE_CODE_SCAN = 200;
    public static final int TOW_CODE_SCAN = 201;
}
