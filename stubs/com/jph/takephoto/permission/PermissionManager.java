/*
 * Stand-in for TakePhoto's PermissionManager (com.jph.takephoto, not served here): tells whether
 * the permissions of a request were all granted.
 */
package com.jph.takephoto.permission;

import android.content.pm.PackageManager;

public class PermissionManager {

    public enum TPermissionType {GRANTED, DENIED}

    public static TPermissionType onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return TPermissionType.DENIED;
            }
        }
        return TPermissionType.GRANTED;
    }
}
