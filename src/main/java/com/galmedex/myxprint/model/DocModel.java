/*
 * Holds one page's index, image path and bitmap. The index is 0 until setIndex is called, and
 * pages that share an index compare equal, so their order after sorting depends only on the sort
 * used.
 */
package com.galmedex.myxprint.model;

import android.graphics.Bitmap;

/**
 * One page of a document shown in WordPageViewerActivity: either a rendered bitmap or the path of
 * a saved page image. Pages sort by their index.
 */
public class DocModel implements Comparable<DocModel> {
    private int index;
    private String imagePath;
    private Bitmap bitmap;

    public void setIndex(int index) {
        this.index = index;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    public int compareTo(DocModel o) {
        return Integer.compare(index, o.index);
    }
}
