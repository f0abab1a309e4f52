/*
 * Small file helpers: a fixed private photo path, a recursive size count with a readable size
 * text, and a recursive delete.
 */
package com.galmedex.label.utils;

import android.content.Context;

import java.io.File;
import java.text.DecimalFormat;

/**
 * File helpers of the app and the label module.
 */
public class FileUtil {

    /**
     * The photo that the camera screens write and the recognition reads.
     */
    public static File getSaveFile(Context context) {
        return new File(context.getFilesDir(), "pic.jpg");
    }

    /**
     * Adds up the lengths of all files under the folder, walking sub-folders recursively; a plain
     * file gives its own length, while null or a folder that cannot be listed gives 0.
     */
    public static long getFolderSize(File file) {
        long size = 0;
        File[] files = file == null ? null : file.listFiles();
        if (files == null) {
            return file != null && file.isFile() ? file.length() : 0;
        }
        for (File child : files) {
            size += child.isDirectory() ? getFolderSize(child) : child.length();
        }
        return size;
    }

    /**
     * Picks the largest unit that keeps the value at or above 1 and shows two decimals, but bytes
     * stay whole: 1023 gives 1023B, and 1536 gives 1.50KB because 1536 / 1024.0 = 1.5.
     */
    public static String formetFileSize(long size) {
        DecimalFormat format = new DecimalFormat("#0.00");
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return format.format(size / 1024.0) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            return format.format(size / (1024.0 * 1024)) + "MB";
        }
        return format.format(size / (1024.0 * 1024 * 1024)) + "GB";
    }

    /**
     * Deletes the folder and everything in it; true when nothing of it is left.
     */
    public static boolean deleteDirectory(String path) {
        File dir = new File(path);
        File[] files = dir.listFiles();
        if (files != null) {
            for (File child : files) {
                if (child.isDirectory()) {
                    deleteDirectory(child.getPath());
                } else {
                    child.delete();
                }
            }
        }
        // The results of the child deletes are ignored. The folder's own delete then fails if
        // anything is left in it, and a folder that never existed still counts as gone.
        return dir.delete() || !dir.exists();
    }

    public static String getFileNameAndSuffix(String path) {
        return new File(path).getName();
    }
}
