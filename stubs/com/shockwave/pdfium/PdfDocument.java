/*
 * Stands in for com.shockwave.pdfium.PdfDocument of PdfiumAndroid (not served: its natives are
 * Android-only): an open PDF, here held by Apache PDFBox.
 */
package com.shockwave.pdfium;

import android.os.ParcelFileDescriptor;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.PDFRenderer;

public class PdfDocument {
    /**
     * Unlike PdfiumAndroid's PdfDocument, this one keeps no map of opened pages.
     */
    PDDocument document;
    PDFRenderer renderer;
    ParcelFileDescriptor parcelFileDescriptor;

    PdfDocument() {
    }
}
