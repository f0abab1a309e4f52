package com.galmedex.label.utils;

import android.os.Environment;

/**
 * Folders of the label module's files.
 */
public class PathUtil {
    /**
     * Saved labels, one JSON file each.
     */
    public static final String labelDrafts = Environment.getExternalStorageDirectory() + "/" + Cons.sdName + "/labelDrafts";
}
