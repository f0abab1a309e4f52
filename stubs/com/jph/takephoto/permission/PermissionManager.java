/*
 * Stand-in for TakePhoto's PermissionManager (com.jph.takephoto, not served here). The library's
 * onRequestPermissionsResult tells whether a request's permissions were granted; its one caller
 * ignores the answer, so the stand-in gives none.
 */
package com.jph.takephoto.permission;

public class PermissionManager {

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
