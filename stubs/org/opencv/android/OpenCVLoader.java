// Stand-in for OpenCV's Android glue org.opencv.android.OpenCVLoader (no served artifact has it
// for a JVM). initDebug loads the native library of org.openpnp:opencv (Linux x86_64/aarch64)
// into the calling class loader; initAsync stands for the OpenCV Manager service, which a JVM
// host has not, so it reports INIT_FAILED.
package org.opencv.android;

import android.content.Context;
import android.util.Log;

public class OpenCVLoader {
    private static boolean loaded;

    public static synchronized boolean initDebug() {
        if (!loaded) {
            try {
                nu.pattern.OpenCV.loadLocally();
                loaded = true;
            } catch (Throwable t) {
                Log.e("OpenCVLoader", "OpenCV native library could not be loaded", t);
            }
        }
        return loaded;
    }

    public static boolean initAsync(String version, Context appContext, LoaderCallbackInterface callback) {
        callback.onManagerConnected(LoaderCallbackInterface.INIT_FAILED);
        return false;
    }
}
