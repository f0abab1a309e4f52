// Stand-in for OpenCV's Android glue org.opencv.android.BaseLoaderCallback (no served artifact
// has it for a JVM): the default handling of a load status, which logs a failure.
package org.opencv.android;

import android.content.Context;
import android.util.Log;

public abstract class BaseLoaderCallback implements LoaderCallbackInterface {
    private static final String TAG = "OpenCVLoader/BaseLoaderCallback";

    public BaseLoaderCallback(Context appContext) {
    }

    @Override
    public void onManagerConnected(int status) {
        if (status != SUCCESS) {
            // The library instead shows an error dialog and finishes the activity.
            Log.e(TAG, "OpenCV loading failed, status " + status);
        }
    }

    @Override
    public void onPackageInstall(int operation, InstallCallbackInterface callback) {
    }
}
