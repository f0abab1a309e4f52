/*
 * Stands in for com.shockwave.pdfium.PdfiumCore of PdfiumAndroid (not served: its natives are
 * Android-only). Hands on to Apache PDFBox to open a PDF, count and measure its pages and render a
 * page into the Android bitmap it is given. PDFBox is not thread-safe, so each call holds the
 * document's lock.
 */
package com.shockwave.pdfium;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.ParcelFileDescriptor;

import com.shockwave.pdfium.util.Size;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.rendering.PDFRenderer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.FileInputStream;
import java.io.IOException;

public class PdfiumCore {
    /** Pixels per inch used by getPageSize, as the real library uses the screen's. */
    private final int mCurrentDpi;

    public PdfiumCore(Context ctx) {
        mCurrentDpi = ctx.getResources().getDisplayMetrics().densityDpi;
    }

    /**
     * Reads the whole file behind the descriptor and opens it. The descriptor is closed with the
     * document.
     */
    public PdfDocument newDocument(ParcelFileDescriptor fd) throws IOException {
        FileInputStream in = new FileInputStream(fd.getFileDescriptor());
        in.getChannel().position(0);
        PdfDocument document = new PdfDocument();
        document.document = Loader.loadPDF(in.readAllBytes());
        document.renderer = new PDFRenderer(document.document);
        document.parcelFileDescriptor = fd;
        return document;
    }

    public int getPageCount(PdfDocument doc) {
        // Each call locks only this document; PdfiumAndroid takes one static lock that all
        // documents share.
        synchronized (doc) {
            return doc.document.getNumberOfPages();
        }
    }

    /**
     * Checks that the page exists (PDFBox reads pages on demand) and returns its index.
     */
    public long openPage(PdfDocument doc, int pageIndex) {
        synchronized (doc) {
            doc.document.getPage(pageIndex);
            return pageIndex;
        }
    }

    /**
     * The page's size in pixels at the screen's density.
     */
    public Size getPageSize(PdfDocument doc, int index) {
        synchronized (doc) {
            PDRectangle box = box(doc, index);
            return new Size((int) (box.getWidth() * mCurrentDpi / 72), (int) (box.getHeight() * mCurrentDpi / 72));
        }
    }

    /**
     * The width here, and the height below, work whether or not openPage was called; PdfiumAndroid
     * returns 0 for a page that was not opened.
     */
    public int getPageWidthPoint(PdfDocument doc, int index) {
        synchronized (doc) {
            return (int) box(doc, index).getWidth();
        }
    }

    public int getPageHeightPoint(PdfDocument doc, int index) {
        synchronized (doc) {
            return (int) box(doc, index).getHeight();
        }
    }

    /**
     * Renders the page scaled to drawSizeX x drawSizeY at (startX, startY) of the bitmap, on white.
     */
    public void renderPageBitmap(PdfDocument doc, Bitmap bitmap, int pageIndex, int startX, int startY,
                                 int drawSizeX, int drawSizeY, boolean renderAnnot) {
        // The page is drawn even if openPage was never called for it; PdfiumAndroid renders only
        // pages that openPage has opened.
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D graphics = image.createGraphics();
        // PDFBox clears the page area with the background colour before drawing.
        graphics.setBackground(Color.WHITE);
        graphics.clearRect(0, 0, width, height);
        graphics.translate(startX, startY);
        try {
            synchronized (doc) {
                PDRectangle box = box(doc, pageIndex);
                doc.renderer.setAnnotationsFilter(annotation -> renderAnnot);
                doc.renderer.renderPageToGraphics(pageIndex, graphics,
                        drawSizeX / box.getWidth(), drawSizeY / box.getHeight());
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        } finally {
            graphics.dispose();
        }
        int[] pixels = image.getRGB(0, 0, width, height, null, 0, width);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
    }

    public void closeDocument(PdfDocument doc) {
        synchronized (doc) {
            try {
                doc.document.close();
                doc.parcelFileDescriptor.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static PDRectangle box(PdfDocument doc, int index) {
        return doc.document.getPage(index).getCropBox();
    }
}
