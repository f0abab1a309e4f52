/*
 * Opens NoteActivity with start-up extras for body text or a picture address and checks what
 * reaches the PrinterStandIn printer. Stickers, whether added through the QR popup or loaded from
 * the picture, are printed together with the text in one bitmap. The sticker view's width is
 * scaled to 384 dots, so on-screen bounds times 384 over that width locate things in the print.
 * With no connected printer, the print button opens DeviceListActivity instead.
 */
package com.galmedex.myxprint.activity;

import static com.galmedex.label.actvity.LabelTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.galmedex.PrinterStandIn;
import com.galmedex.myxprint.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.printf.manager.BluetoothManager;
import com.warkiz.widget.IndicatorSeekBar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

/**
 * Job 12: the note (text with stickers) renders to one bitmap that reaches the printer.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NoteActivityTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private NoteActivity open(Intent intent) {
        // setup runs create, start and resume, so the views exist before the test touches them.
        return Robolectric.buildActivity(NoteActivity.class, intent).setup().get();
    }

    @Test
    public void noteWithTextAndQrCodePrintsBoth() throws Exception {
        PrinterStandIn printer = new PrinterStandIn(tmp.getRoot());
        printer.connect();
        NoteActivity note = open(new Intent().putExtra("bodyText", "Shopping list"));

        // The third tab of the bottom bar adds a QR code made from the typed text.
        ((ViewGroup) note.rb_text.getParent()).getChildAt(2).performClick();
        ((EditText) note.qrCodePopup.getContentView().findViewById(R.id.et_qr_content)).setText("https://note.example/42");
        note.qrCodePopup.getContentView().findViewById(R.id.btn_qr_create).performClick();
        ShadowLooper.idleMainLooper();
        // Creating the code adds exactly one sticker once the looper has run.
        assertEquals(1, note.stickerView.getStickers().size());

        note.imageButton.performClick();
        Bitmap printed = printer.awaitPrinted(1)[0];

        // Maps sticker view pixels to printed dots; the sticker view's width becomes the full
        // paper width.
        float scale = 384f / note.stickerView.getWidth();
        RectF qr = note.stickerView.getStickers().get(0).getMappedBound();
        assertEquals(384, printed.getWidth());
        // The capture ends 50 px under the QR code.
        assertEquals((qr.bottom + 50) * scale, printed.getHeight(), 2);
        // The text above the QR code, and the QR code itself, which still reads back.
        assertTrue(PrinterStandIn.ink(printed, 0, 0, 384, (int) (note.edContent.getHeight() * scale)) > 50);
        // The whole print is decoded, not a crop, so the scaled code must read back exactly as
        // printed.
        int[] pixels = new int[printed.getWidth() * printed.getHeight()];
        printed.getPixels(pixels, 0, printed.getWidth(), 0, 0, printed.getWidth(), printed.getHeight());
        String read = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(printed.getWidth(), printed.getHeight(), pixels)))).getText();
        assertEquals("https://note.example/42", read);
    }

    @Test
    public void pictureFromItsAddressBecomesAPrintedSticker() throws Exception {
        PrinterStandIn printer = new PrinterStandIn(tmp.newFolder("printed"));
        printer.connect();
        Bitmap black = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        black.eraseColor(Color.BLACK);
        // A solid black 120 × 80 picture, so every dot inside its printed bound must be inked.
        File picture = PictureAreaSupport.savePng(black, tmp.newFile("picture.png"));
        NoteActivity note = open(new Intent().putExtra("imageUrl", picture.getPath()));
        // The picture loads after setup returns, so await polls until the sticker appears.
        await(() -> !note.stickerView.getStickers().isEmpty());
        assertEquals(1, note.stickerView.getStickers().size());
        // No bodyText extra, so the text box stays empty and only the picture prints.
        assertEquals("", note.edContent.getText().toString());

        note.imageButton.performClick();
        Bitmap printed = printer.awaitPrinted(1)[0];
        float scale = 384f / note.stickerView.getWidth();
        RectF bound = note.stickerView.getStickers().get(0).getMappedBound();
        // Each edge moves 3 dots inward so rounded or soft edges are not counted. For example, a
        // left bound of 40 px at scale 0.5 gives 20 + 3 = 23.
        int left = Math.round(bound.left * scale) + 3;
        int top = Math.round(bound.top * scale) + 3;
        int right = Math.round(bound.right * scale) - 3;
        int bottom = Math.round(bound.bottom * scale) - 3;
        assertEquals((right - left) * (bottom - top), PrinterStandIn.ink(printed, left, top, right, bottom));
        // Above the picture, leaving a further 6-dot gap, the print is blank.
        assertEquals(0, PrinterStandIn.ink(printed, 0, 0, 384, top - 6));
    }

    @Test
    public void fontSizeSliderSizesTheText() {
        NoteActivity note = open(new Intent());
        note.rb_text.performClick();
        assertEquals(View.VISIBLE, note.expand_layout.getVisibility());
        IndicatorSeekBar fontSize = note.expand_layout.findViewById(R.id.seekbar_fontsize);
        // Progress 15 must give a 35 sp text size, compared in pixels through scaledDensity.
        fontSize.setProgress(15);
        assertEquals(35 * note.getResources().getDisplayMetrics().scaledDensity, note.edContent.getTextSize(), 0.01);
        // A second tap on the text button collapses the panel again.
        note.rb_text.performClick();
        assertEquals(View.GONE, note.expand_layout.getVisibility());
    }

    @Test
    public void withoutAPrinterPrintOpensTheDeviceList() throws Exception {
        // The PrinterStandIn is created but never connected, and the manager is closed, so no
        // printer is connected.
        PrinterStandIn printer = new PrinterStandIn(tmp.getRoot());
        BluetoothManager.getInstance(RuntimeEnvironment.getApplication()).close();
        NoteActivity note = open(new Intent().putExtra("bodyText", "Not printed"));
        note.imageButton.performClick();
        Intent next = shadowOf(note).getNextStartedActivity();
        assertEquals(DeviceListActivity.class.getName(), next.getComponent().getClassName());
        // Gives any late print work time to run before confirming that nothing was printed.
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();
        assertEquals(0, printer.printed().length);
    }
}
