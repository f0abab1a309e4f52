/*
 * Adds two to-do items through the input and the insert button, then prints. The printed bitmap
 * must be printArea scaled to a 384 px width, and the longer item's row must carry ink further
 * right. The button takes one click per half second, so the test sleeps between the two items. A
 * second test checks that an empty input adds nothing.
 */
package com.galmedex.myxprint.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import org.robolectric.shadows.ShadowLooper;

/**
 * Job 14: to-do items typed one by one print as the list, one row each.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TodoNoteActivityTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void typedItemsPrintAsTheList() throws Exception {
        PrinterStandIn printer = new PrinterStandIn(tmp.getRoot());
        printer.connect();
        TodoNoteActivity screen = Robolectric.buildActivity(TodoNoteActivity.class).setup().get();
        // The insert button stays disabled until the input holds text.
        assertFalse(screen.btnInsertFinish.isEnabled());
        screen.etInput.setText("Milk");
        assertTrue(screen.btnInsertFinish.isEnabled());
        screen.btnInsertFinish.performClick();
        // Adding an item clears the input for the next one.
        assertEquals("", screen.etInput.getText().toString());
        // The button takes one click per half second.
        Thread.sleep(600);
        screen.etInput.setText("Bread and butter");
        screen.btnInsertFinish.performClick();
        ShadowLooper.idleMainLooper();
        // Idling lets the RecyclerView lay out both rows before they are counted and measured.
        assertEquals(2, screen.rvTodo.getChildCount());

        screen.imageButton.performClick();
        Bitmap printed = printer.awaitPrinted(1)[0];
        float scale = 384f / screen.printArea.getWidth();
        assertEquals(screen.printArea.getHeight() * scale, printed.getHeight(), 2);
        // Each row prints its text right of its box; the longer item reaches further.
        View first = screen.rvTodo.getChildAt(0);
        View second = screen.rvTodo.getChildAt(1);
        // The text's left edge in print pixels: rvTodo's left plus tv_todo's left within the first
        // row, times the scale; both rows are assumed to share it.
        int textLeft = Math.round((screen.rvTodo.getLeft() + first.findViewById(com.galmedex.myxprint.R.id.tv_todo).getLeft()) * scale);
        int[] rows = new int[2];
        View[] items = {first, second};
        for (int i = 0; i < 2; i++) {
            // Each row's band in print pixels, from rvTodo's top plus the row's own top and
            // bottom.
            int top = Math.round((screen.rvTodo.getTop() + items[i].getTop()) * scale);
            int bottom = Math.round((screen.rvTodo.getTop() + items[i].getBottom()) * scale);
            rows[i] = rightmostInk(printed, textLeft, top, bottom);
        }
        assertTrue(rows[0] > textLeft);
        // "Bread and butter" is much longer than "Milk", so its rightmost ink must sit more than
        // 40 px further right.
        assertTrue(rows[1] > rows[0] + 40);
    }

    @Test
    public void emptyItemIsNotAdded() throws Exception {
        TodoNoteActivity screen = Robolectric.buildActivity(TodoNoteActivity.class).setup().get();
        screen.btnInsertFinish.performClick();
        ShadowLooper.idleMainLooper();
        // With nothing typed, the list stays empty after the click.
        assertEquals(0, screen.todoList.size());
    }

    /**
     * Scans columns right to left, down to left, and returns the first column with ink between top
     * and bottom; -1 when there is none, which fails the later checks.
     */
    private static int rightmostInk(Bitmap bitmap, int left, int top, int bottom) {
        for (int x = bitmap.getWidth() - 1; x >= left; x--) {
            if (PrinterStandIn.ink(bitmap, x, top, x + 1, bottom) > 0) {
                return x;
            }
        }
        return -1;
    }
}
