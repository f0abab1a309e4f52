/*
 * Holds a saved label's data through setters. The preview bitmap is kept by reference, so every
 * model in a list keeps its preview image in memory while the list lives.
 */
package com.galmedex.label.model;

import android.graphics.Bitmap;

/**
 * One saved label in the drafts list: its file, its preview and when it was saved.
 */
public class TemplateModel {
    private int index;
    private Bitmap bitmap;
    private long time;
    private String path;

    public void setIndex(int index) {
        this.index = index;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
