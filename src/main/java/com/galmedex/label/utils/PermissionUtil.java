/*
 * Checks runtime permissions in three groups, each with its own request code, all through one
 * shared check.
 */
package com.galmedex.label.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Whether a permission is granted; when it is not and the context is a screen, it is asked for,
 * and the answer reaches that screen's onRequestPermissionsResult with the code below.
 */
public class PermissionUtil {

    /**
     * These codes tell the groups apart in onRequestPermissionsResult, so they must differ from
     * the screen's other request codes.
     */
    public static final int REQUEST_EXTERNAL_STORAGE = 10001;
    public static final int REQUEST_CAMERA = 10002;
    public static final int REQUEST_LOCATION = 10003;

    public static boolean checkExternalStoragePermission(Context context) {
        return check(context, REQUEST_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static boolean checkCameraScanPermission(Context context) {
        return check(context, REQUEST_CAMERA, Manifest.permission.CAMERA);
    }

    public static boolean checkLocationPermission(Context context) {
        return check(context, REQUEST_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * Stops at the first permission not granted and asks for the whole group again, granted ones
     * included, so one dialog round covers all of it. An empty list returns true.
     */
    private static boolean check(Context context, int requestCode, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                if (context instanceof Activity) {
                    ActivityCompat.requestPermissions((Activity) context, permissions, requestCode);
                }
                // False only means not granted yet: the request runs asynchronously, and a context
                // that is not an Activity gets no dialog at all.
                return false;
            }
        }
        return true;
    }
}
