// Stand-in for OpenCV's Android glue org.opencv.android.LoaderCallbackInterface (no served
// artifact has it for a JVM): told whether the OpenCV library could be loaded.
package org.opencv.android;

public interface LoaderCallbackInterface {
    int SUCCESS = 0;
    int INIT_FAILED = 0xff;

    void onManagerConnected(int status);

    void onPackageInstall(int operation, InstallCallbackInterface callback);
}
