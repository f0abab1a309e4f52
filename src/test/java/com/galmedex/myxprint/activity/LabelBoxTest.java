/*
 * Opens LabelActivity with a connected PrinterStandIn and builds labels through helpers that add
 * tools, tap elements and count ink. Each test adds elements and edits them through the activity's
 * panels or spinners. It then prints with print, which allows for the gap question on the first
 * press and for the button ignoring presses less than 500 ms apart. Printed bitmaps are checked in
 * printer dots, and decode maps an element's on-screen rectangle into the bitmap to read a code
 * back.
 */
package com.galmedex.myxprint.activity;

import static com.galmedex.label.actvity.LabelTestSupport.addTool;
import static com.galmedex.label.actvity.LabelTestSupport.difference;
import static com.galmedex.label.actvity.LabelTestSupport.idle;
import static com.galmedex.label.actvity.LabelTestSupport.ink;
import static com.galmedex.label.actvity.LabelTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.widget.Spinner;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.galmedex.PrinterStandIn;
import com.galmedex.label.actvity.LabelModuleTest;
import com.galmedex.myxprint.R;
import com.galmedex.label.control.BaseControl;
import com.galmedex.label.control.DataControl;
import com.galmedex.label.control.QrControl;
import com.galmedex.label.control.TextControl;
import com.galmedex.label.labelView.LabelView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.yzq.zxinglibrary.android.CaptureActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/**
 * Job 10: the home tile "label box" opens LabelActivity; elements come from its tool list, are
 * edited in their attribute panels, and the label prints at the printer's width, 8 dots per mm.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LabelBoxTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private PrinterStandIn printer;
    private LabelActivity activity;
    private LabelView label;
    /**
     * Number of bitmaps printed so far; it decides how many presses print needs and which printed
     * bitmap it returns.
     */
    private int prints;

    @Before
    public void setUp() throws Exception {
        printer = new PrinterStandIn(tmp.newFolder());
        printer.connect();
        Application app = RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(LabelActivity.class, new Intent(app, LabelActivity.class)).setup().get();
        idle();
        label = activity.getLabel_view();
    }

    /** Presses print; the first press after connecting only asks about the gap. */
    private Bitmap print() throws Exception {
        // The first call presses twice, the first press answering the gap question; later calls
        // press once.
        for (int press = prints == 0 ? 2 : 1; press > 0; press--) {
            Thread.sleep(510); // the button ignores presses within 500 ms
            activity.findViewById(R.id.ib_toolbar_right_icon).performClick();
            idle();
        }
        // awaitPrinted waits until prints bitmaps exist in all. After the increment, index prints
        // - 1 is the newest: the second call waits for 2 and returns [1].
        return printer.awaitPrinted(++prints)[prints - 1];
    }

    private static String decode(Bitmap bitmap, RectF rect, LabelView label) throws Exception {
        // View-to-bitmap scale on each axis. For example, on a label view 768 px wide printed at
        // 384 dots, a rectangle starting at 100 px maps to 50 dots, then 42 after the 8-dot
        // margin.
        float sx = bitmap.getWidth() / (float) label.getWidth(), sy = bitmap.getHeight() / (float) label.getHeight();
        int left = Math.max(0, (int) (rect.left * sx) - 8), top = Math.max(0, (int) (rect.top * sy) - 8);
        // The 8-dot pad keeps a quiet zone around the code for the reader, and the clamps keep the
        // crop inside the bitmap.
        int w = Math.min(bitmap.getWidth(), (int) (rect.right * sx) + 8) - left;
        int h = Math.min(bitmap.getHeight(), (int) (rect.bottom * sy) + 8) - top;
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, left, top, w, h);
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(w, h, pixels)))).getText();
    }

    @Test
    public void textQrCodeAndDateFromTheToolsPrintAsOneBitmapAtThePrinterWidth() throws Exception {
        // Tool indexes 0, 3 and 10 give a text, a QR code and a date element, as the checks below
        // assert.
        BaseControl text = addTool(activity, label, 0);
        BaseControl qr = addTool(activity, label, 3);
        BaseControl date = addTool(activity, label, 10);
        assertTrue(text instanceof TextControl);
        assertTrue(qr instanceof QrControl);
        assertTrue(date instanceof DataControl);
        // set apart, as the user drags them
        text.selfChangLeft(text, 1, false);
        text.selfChangTop(text, 1, false);
        date.selfChangLeft(date, 1, false);
        date.selfChangTop(date, 9, false);
        qr.selfChangLeft(qr, 34, false);
        qr.selfChangTop(qr, 1, true);
        // The QR code is left selected, so its frame is drawn in the editor at print time.
        tap(label, qr);

        Bitmap bitmap = print();
        // the selected code's frame and the label's outline stay in the editor
        assertEquals(Color.WHITE, bitmap.getPixel(bitmap.getWidth() / 2, 0));
        assertEquals(384, bitmap.getWidth());
        // 384 dots wide and 15 × 8 = 120 dots tall, the default label height at 8 dots per mm.
        assertEquals(15 * 8, bitmap.getHeight());
        assertTrue(ink(bitmap, label, text.getContentRect()) > 20);
        assertTrue(ink(bitmap, label, date.getContentRect()) > 20);
        // 123456 is the QR element's content as added, unedited.
        assertEquals("123456", decode(bitmap, qr.getContentRect(), label));
    }

    @Test
    public void editingTheTextInItsPanelChangesThePrint() throws Exception {
        BaseControl text = addTool(activity, label, 0);
        Bitmap before = print();
        tap(label, text);
        activity.findViewById(R.id.iv_label_bold).performClick();
        idle();
        // The bold button sets the flag to 1 on the selected text element, and the second print
        // must differ from the first in at least one pixel.
        assertEquals(1, ((TextControl) text).getIsBold());
        assertTrue(difference(before, print()) > 0);
    }

    @Test
    public void theChosenLabelHeightIsThePrintedHeight() throws Exception {
        Spinner heights = activity.findViewById(R.id.sp_a_label_print_Hcatalog);
        // Entry 5 of the height list is 30 mm, shown as 30.0MM and printed as 30 × 8 = 240 dots.
        heights.setSelection(5);
        idle();
        assertEquals("30.0MM", ((TextView) activity.findViewById(R.id.tv_a_label_print_labelH)).getText().toString());
        Bitmap bitmap = print();
        assertEquals(384, bitmap.getWidth());
        assertEquals(30 * 8, bitmap.getHeight());
    }

    @Test
    public void aLabelSavedFromTheBoxOpensFromItsDraftsAndIsDeleted() throws Exception {
        // The shared draft routine gets a factory for fresh label screens and a way to reach each
        // one's label view.
        LabelModuleTest.saveOpenAndDeleteDrafts(() -> Robolectric.buildActivity(LabelActivity.class,
                new Intent(activity, LabelActivity.class)).setup().get(), box -> ((LabelActivity) box).getLabel_view());
    }

    @Test
    public void aScanFromTheQrPanelFillsTheQrCode() throws Exception {
        // With the camera granted, the panel's scan row starts CaptureActivity for a result.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        BaseControl qr = addTool(activity, label, 3);
        tap(label, qr);
        activity.findViewById(R.id.rl_qr_f_scan_change_content).performClick();
        ShadowActivity shadow = shadowOf(activity);
        Intent scan = shadow.getNextStartedActivityForResult().intent;
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());

        // the camera is a device CameraX cannot open here: the scanner starts without it
        shadowOf((Application) RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        // Only create runs, so the capture screen is never started or resumed.
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scan).create().get();
        // The decoded result is fed straight into the callback, and the capture screen finishes
        // with RESULT_OK and the text in its result intent.
        capture.onScanResultCallback(new Result("https://example.org/label", null, null, BarcodeFormat.QR_CODE));
        ShadowActivity captureShadow = shadowOf(capture);
        assertTrue(capture.isFinishing());
        assertEquals(Activity.RESULT_OK, captureShadow.getResultCode());
        shadow.receiveResult(scan, captureShadow.getResultCode(), captureShadow.getResultIntent());
        idle();
        // Once the result is delivered, the QR element's saved content is the scanned text.
        assertEquals("https://example.org/label", qr.save().getString("content"));
    }
}
