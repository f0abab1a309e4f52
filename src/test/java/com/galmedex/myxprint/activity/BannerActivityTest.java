/*
 * Drives the banner screen under Robolectric with native graphics and a connected PrinterStandIn,
 * then checks what reaches the paper. Typed text becomes one preview child per character, and the
 * checkboxes set each child's rotation. The print turns the preview strip so its height fills the
 * 384-dot paper width. Printed positions are found by scaling preview coordinates by 384 over the
 * preview's height.
 */
package com.galmedex.myxprint.activity;

import static com.galmedex.label.actvity.LabelTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.View;

import com.galmedex.PrinterStandIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Job 19: a few words become one big letter each, in a strip printed turned a quarter clockwise,
 * so the banner runs down the paper.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BannerActivityTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void wordsPrintAsOneLongBanner() throws Exception {
        PrinterStandIn printer = new PrinterStandIn(tmp.getRoot());
        printer.connect();
        BannerActivity screen = Robolectric.buildActivity(BannerActivity.class).setup().get();
        // Nine characters, the space included, so the preview has nine children once the main
        // looper runs the update.
        screen.etContent.setText("HI BANNER");
        ShadowLooper.idleMainLooper();
        assertEquals(9, screen.ll_text_preview.getChildCount());

        screen.imageButton.performClick();
        Bitmap printed = printer.awaitPrinted(1)[0];
        // After the quarter turn, the strip's height becomes the paper width, so this factor maps
        // preview pixels to printed dots. The preview's width maps to the printed height, within 2
        // dots.
        float scale = 384f / screen.ll_text_preview.getHeight();
        assertEquals(screen.ll_text_preview.getWidth() * scale, printed.getHeight(), 2);
        assertTrue(printed.getHeight() > 3 * printed.getWidth());
        // Down the paper: "H" first, then the blank of the space.
        View h = screen.ll_text_preview.getChildAt(0);
        View space = screen.ll_text_preview.getChildAt(2);
        // Ink is counted across the full paper width, over a band of printed rows taken from the
        // letter's left and right edges in the preview.
        assertTrue(PrinterStandIn.ink(printed, 0, Math.round(h.getLeft() * scale), 384, Math.round(h.getRight() * scale)) > 500);
        // The space's band is narrowed by 2 dots at each end, so the edges of its neighbours are
        // not counted.
        assertEquals(0, PrinterStandIn.ink(printed, 0, Math.round(space.getLeft() * scale) + 2, 384, Math.round(space.getRight() * scale) - 2));
    }

    @Test
    public void verticalTurnsTheLettersAndBlankTextLeavesNoPreviewAndStillPrints() throws Exception {
        PrinterStandIn printer = new PrinterStandIn(tmp.getRoot());
        printer.connect();
        BannerActivity screen = Robolectric.buildActivity(BannerActivity.class).setup().get();
        screen.etContent.setText("AB");
        // Checking vertical must uncheck horizontal and turn the letters already shown to -90
        // degrees.
        screen.cbTextV.performClick();
        assertEquals(-90f, screen.ll_text_preview.getChildAt(1).getRotation(), 0);
        assertTrue(screen.cbTextV.isChecked() && !screen.cbTextH.isChecked());
        // Whitespace-only text clears the preview, yet printing still sends a full-width bitmap.
        screen.etContent.setText("   ");
        assertEquals(0, screen.ll_text_preview.getChildCount());
        screen.imageButton.performClick();
        assertEquals(384, printer.awaitPrinted(1)[0].getWidth());
        await(() -> !ShadowDialog.getLatestDialog().isShowing()); // the print callback closes it
    }

    @Test
    public void textTypedWhileVerticalIsCheckedIsTurnedToo() {
        BannerActivity screen = Robolectric.buildActivity(BannerActivity.class).setup().get();
        // Here the box is checked before typing, so letters created afterwards must get the same
        // rotation.
        screen.cbTextV.performClick();
        screen.etContent.setText("AB");
        assertEquals(-90f, screen.ll_text_preview.getChildAt(0).getRotation(), 0);
        assertEquals(-90f, screen.ll_text_preview.getChildAt(1).getRotation(), 0);
    }
}
