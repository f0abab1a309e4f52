/*
 * Holds one drop-down row: the index, name and icon are fixed at construction, and only the
 * selected flag changes, starting false.
 */
package com.galmedex.myxprint.model;

import android.graphics.drawable.Drawable;

/**
 * A printer model of the home page's drop-down: its index in the list (the saved printer type),
 * name and icon.
 */
public class PrinterModel {

    private final int currentIndex;
    private final String printerName;
    private final Drawable drawable;
    /**
     * Set through setSelected alone, so marking another row means clearing this one separately;
     * nothing here keeps a single row selected.
     */
    private boolean selected;

    public PrinterModel(int currentIndex, String printerName, Drawable drawable) {
        this.currentIndex = currentIndex;
        this.printerName = printerName;
        this.drawable = drawable;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public String getPrinterName() {
        return printerName;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
