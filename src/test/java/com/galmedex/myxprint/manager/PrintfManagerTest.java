/*
 * Runs both PrintfManager singletons under Robolectric with native graphics, feeding each a
 * synthetic grey-square picture and polling until the asynchronous callback stores a result code:
 * 1 when the picture printed, 3 when it failed. A fresh printer is rooted in a per-test temporary
 * folder, so that folder's file count shows whether anything reached the printer.
 * assertPrintedPicture checks the printed bitmap's size, its pure black-and-white pixels, its
 * blank paper, its dark top edge and how densely its grey is dithered. The two failure tests
 * expect code 3 and an empty folder.
 */
package com.galmedex.myxprint.manager;

import static com.galmedex.label.actvity.LabelTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import org.robolectric.RuntimeEnvironment;

import com.galmedex.PrinterStandIn;
import com.printf.manager.SharedManager;

import org.opencv.android.OpenCVLoader;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Both PrintfManagers scale a picture to the printer's width, brighten it (gamma), sharpen it with
 * OpenCV and dither it to black and white before the printer stand-in gets it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PrintfManagerTest {
    /**
     * JUnit creates a new empty folder for every test, so each test's file-count assertions see
     * only its own output.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Application app;
    private PrinterStandIn printer;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Built in setUp, so each test gets a printer that has received nothing yet.
        printer = new PrinterStandIn(tmp.getRoot());
    }

    @Test
    public void appPrintfScalesSharpensAndDithersForTheHdPrinter() throws Exception {
        SharedManager.setPrinterType(1, app); // HD: 576 dots
        // Starts at 0, which no outcome uses, so await can poll until the callback has stored a
        // code; the atomic makes a store from another thread visible to the polling test.
        AtomicInteger result = new AtomicInteger();
        // testPicture(576) is 1152×576, so a correct print is 576×288, which is what
        // assertPrintedPicture(576) checks.
        PrintfManager.getInstance(app).printf(testPicture(576), "image", result::set);
        await(() -> result.get() != 0);
        assertEquals(1, result.get());
        assertPrintedPicture(576);
    }

    @Test
    public void labelPrintfScalesSharpensAndDithersAtTheDefaultWidth() throws Exception {
        AtomicInteger result = new AtomicInteger();
        // No printer type is set here, so the width comes from the manager's default; the expected
        // 384 is what the assertion below requires.
        com.galmedex.label.manaegr.PrintfManager.getInstance(app).printf(testPicture(384), tmp.getRoot().getPath(),
                new com.printf.interfaceCall.MultiplePrintfResultCallBack() {
                    // Only the final result matters to this test, so the per-index and group
                    // callbacks do nothing.
                    public void printfIndexResult(int index, int picWidth, int picHeight) {
                    }

                    public void printfGroupCompleteResult(int successCount, int failCount) {
                    }

                    public void printfCompleteResult(int r) {
                        result.set(r);
                    }
                });
        await(() -> result.get() != 0);
        assertEquals(1, result.get());
        assertPrintedPicture(384);
    }

    @Test
    public void appPrintfReportsFailureWhenThePictureCannotBeProcessed() throws Exception {
        AtomicInteger result = new AtomicInteger();
        // This is the same kind of picture that prints successfully, but with null in place of
        // "image" as the second argument; the manager must answer 3 and leave the folder empty.
        PrintfManager.getInstance(app).printf(testPicture(384), null, result::set);
        await(() -> result.get() != 0);
        assertEquals(3, result.get());
        assertEquals(0, tmp.getRoot().list().length);
    }

    /** The app ships without OpenCV's natives, and the OpenCV Manager service reports a failure. */
    @Implements(OpenCVLoader.class)
    public static class NoBundledOpenCV {
        @Implementation
        protected static boolean initDebug() {
            return false;
        }
    }

    /**
     * Robolectric shadows only classes in the packages it instruments, and org.opencv.android is
     * not among its defaults, so without instrumentedPackages the NoBundledOpenCV shadow would
     * never apply.
     */
    @Test
    @Config(shadows = NoBundledOpenCV.class, instrumentedPackages = "org.opencv.android")
    public void appPrintfReportsFailureWhenOpenCVCannotBeLoaded() throws Exception {
        AtomicInteger result = new AtomicInteger();
        PrintfManager.getInstance(app).printf(testPicture(384), "image", result::set);
        await(() -> result.get() != 0);
        assertEquals(3, result.get());
        assertEquals(0, tmp.getRoot().list().length);
    }

    /** White, twice the printer's width, with a light grey square whose edges fall on even pixels. */
    private static Bitmap testPicture(int width) {
        // For width 384 this is 768×384 with the square from (192,96) to (576,288); halving gives
        // (96,48) to (288,144), the bounds computed in assertPrintedPicture.
        Bitmap bitmap = Bitmap.createBitmap(width * 2, width, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint();
        // Plain dithering of 160/255 grey would leave about 37% of the pixels black, which is
        // above the 0.3 ceiling below, so passing requires the picture to be lightened first.
        paint.setColor(Color.rgb(160, 160, 160));
        canvas.drawRect(width / 2f, width / 4f, width * 3 / 2f, width * 3 / 4f, paint);
        return bitmap;
    }

    /**
     * One PNG, halved to the printer's width, only black and white: the white paper stays white,
     * the square's grey (brightened by the gamma curve) dithers to a few black dots, and its
     * sharpened edge prints as a black line.
     */
    private void assertPrintedPicture(int width) throws Exception {
        // Takes the first of the bitmaps the printer received once one has arrived.
        Bitmap printed = printer.awaitPrinted(1)[0];
        assertEquals(1, tmp.getRoot().list().length);
        assertEquals(width, printed.getWidth());
        assertEquals(width / 2, printed.getHeight());
        int paperBlack = 0, squareBlack = 0, squarePixels = 0, edgeBlack = 0;
        // These are the square's bounds after halving: quarters across and eighths down; for 576
        // they are 144, 72, 432 and 216.
        int left = width / 4, top = width / 8, right = width * 3 / 4, bottom = width * 3 / 8;
        for (int y = 0; y < printed.getHeight(); y++) {
            for (int x = 0; x < width; x++) {
                int p = printed.getPixel(x, y);
                // A pixel must be exactly opaque black or white, so any anti-aliased or grey pixel
                // fails the test.
                assertTrue("not black or white: " + Integer.toHexString(p), p == Color.BLACK || p == Color.WHITE);
                boolean black = p == Color.BLACK;
                boolean inSquare = x >= left && x < right && y >= top && y < bottom;
                if (!inSquare) {
                    paperBlack += black ? 1 : 0;
                } else if (y == top && x > left && x < right - 1) {
                    edgeBlack += black ? 1 : 0;
                } else if (x > left + 2 && x < right - 3 && y > top + 2 && y < bottom - 3) {
                    squarePixels++;
                    squareBlack += black ? 1 : 0;
                }
            }
        }
        // Nothing outside the square may be black, so sharpening must not darken the paper next to
        // the square either.
        assertEquals(0, paperBlack);
        // For width 384 there are 190 inner edge pixels, and 190*9/10 = 171, so at least 172 of
        // them must be black.
        assertTrue("edge not sharpened", edgeBlack > (right - left - 2) * 9 / 10);
        double grey = (double) squareBlack / squarePixels;
        // Between 10% and 30% black shows that the grey was lightened yet still dithered, rather
        // than printed all white or all black.
        assertTrue("grey " + grey, grey > 0.1 && grey < 0.3);
    }
}
