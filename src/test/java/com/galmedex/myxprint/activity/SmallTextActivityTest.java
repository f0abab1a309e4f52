/*
 * Checks the small-text screen's print. The typed text prints as a picture of the text box scaled
 * to a 384 px width, with 30 px of blank paper under it, and its ink spans exactly the typed text.
 * Empty text prints nothing and starts nothing. Each test makes its own printer on the temporary
 * folder and connects it before the screen is built.
 */
package com.galmedex.myxprint.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;

import com.galmedex.PrinterStandIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * Job 13: the typed small text prints as the text box's picture with 30 px of paper under it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SmallTextActivityTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void typedTextPrints() throws Exception {
        PrinterStandIn printer = new PrinterStandIn(tmp.getRoot());
        printer.connect();
        SmallTextActivity screen = Robolectric.buildActivity(SmallTextActivity.class).setup().get();
        String text = "WWWWWWWW";
        screen.etContent.setText(text);
        // Idling lets the box take the new text before the print tap.
        ShadowLooper.idleMainLooper();
        screen.imageButton.performClick();
        Bitmap printed = printer.awaitPrinted(1)[0];

        // Worked: a 480 px wide box gives scale 0.8, so a 200 px high box prints (200 + 30) * 0.8
        // = 184 rows, give or take 2.
        float scale = 384f / screen.etContent.getWidth();
        assertEquals((screen.etContent.getHeight() + 30) * scale, printed.getHeight(), 2);
        // The ink spans the typed text's width from the left padding, and the margin stays blank.
        int left = Math.round(screen.etContent.getPaddingLeft() * scale);
        // The text's right edge is the left padding plus the measured width of the typed string;
        // capital W is wide, so ink reaches close to both ends.
        int right = Math.round((screen.etContent.getPaddingLeft() + screen.etContent.getPaint().measureText(text)) * scale);
        int textBottom = Math.round(screen.etContent.getHeight() * scale);
        // Each 8 px band just inside the text's two ends must hold some ink.
        assertTrue(PrinterStandIn.ink(printed, left, 0, left + 8, textBottom) > 0);
        assertTrue(PrinterStandIn.ink(printed, right - 8, 0, right, textBottom) > 0);
        assertEquals(0, PrinterStandIn.ink(printed, right + 4, 0, 384, printed.getHeight()));
        // Nothing right of the text plus 4 px, and nothing below the text box plus 2 px, so the 30
        // px strip is blank paper.
        assertEquals(0, PrinterStandIn.ink(printed, 0, textBottom + 2, 384, printed.getHeight()));
    }

    @Test
    public void emptyTextPrintsNothing() throws Exception {
        PrinterStandIn printer = new PrinterStandIn(tmp.getRoot());
        printer.connect();
        SmallTextActivity screen = Robolectric.buildActivity(SmallTextActivity.class).setup().get();
        screen.imageButton.performClick();
        // The sleep and idle give any background print time to happen before asserting that none
        // did.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertEquals(0, printer.printed().length);
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
