/*
 * Tests LabelView inside a plain Robolectric activity: rendering to a Canvas, touch handling,
 * deletion with undo, saving to and loading from JSON files, and the ticking date. Every test
 * starts from `newLabelView`, adds elements with `add`, and then draws, replays MotionEvents or
 * round-trips a file. Saving and loading finish on other threads and post back, so `saveAndWait`
 * and `loadAndWait` poll while draining the main looper. Element rectangles are compared in view
 * pixels; sizes and positions are set in millimetres.
 */
package com.galmedex.label.labelView;

import static com.galmedex.label.actvity.LabelTestSupport.await;
import static com.galmedex.label.actvity.LabelTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.galmedex.PrinterStandIn;
import com.galmedex.label.control.BaseControl;
import com.galmedex.label.control.DataControl;
import com.galmedex.label.control.QcControl;
import com.galmedex.label.control.QrControl;
import com.galmedex.label.control.TextControl;
import com.galmedex.label.manaegr.LabelControllerFactory;
import com.galmedex.label.utils.BitmapUtils;
import com.galmedex.label.manaegr.LabelControllerFactory.LabelControllerType;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCanvas;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The label editor's model, driven through LabelView the way both LabelActivity screens use it:
 * a 48 x 30 mm label in a 480 x 300 px area, elements made by LabelControllerFactory and added
 * with addControl, edited through the members the attribute panels call.
 */
@RunWith(RobolectricTestRunner.class)
public class LabelViewTest {
    /**
     * A new directory for each test, removed after it, so each save finds an empty folder.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Activity activity;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume before a view is attached.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private LabelView newLabelView() {
        LabelView labelView = new LabelView(activity);
        FrameLayout root = new FrameLayout(activity);
        // The 480 x 300 px area matches 48 x 30 mm at 10 px per mm; the width test below relies on
        // that ratio.
        root.addView(labelView, new FrameLayout.LayoutParams(480, 300));
        activity.setContentView(root);
        // The attach and layout pass runs before the label size is given, and initSize is called
        // only once both dimensions are set.
        idle();
        labelView.setLabelHeight(30);
        labelView.setLabelWidth(48);
        labelView.initSize();
        idle();
        return labelView;
    }

    private BaseControl add(LabelView labelView, LabelControllerType type, float leftMm, float topMm) {
        // The same opaque black 40 x 20 picture is handed to the factory for every kind.
        Bitmap picture = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLACK);
        BaseControl control = LabelControllerFactory.getBaseController(type, labelView, activity, picture);
        // The element is added first and then moved, with left and top given in millimetres.
        labelView.addControl(control, false);
        control.selfChangLeft(control, leftMm, false);
        control.selfChangTop(control, topMm, false);
        return control;
    }

    /** One element of each kind, apart from each other, sized as the panels size them (mm). */
    private List<BaseControl> addOneOfEach(LabelView labelView) {
        List<BaseControl> list = new ArrayList<>();
        list.add(add(labelView, LabelControllerType.QR_TYPE, 1, 1));
        list.add(add(labelView, LabelControllerType.BAR_TYPE, 16, 1));
        list.add(add(labelView, LabelControllerType.IMAGE_TYPE, 1, 18));
        list.add(add(labelView, LabelControllerType.LINE_TYPE, 1, 15));
        list.add(add(labelView, LabelControllerType.RECT_TYPE, 16, 15));
        list.add(add(labelView, LabelControllerType.FORM_TYPE, 28, 15));
        list.add(add(labelView, LabelControllerType.TEXT_TYPE, 1, 24));
        list.add(add(labelView, LabelControllerType.DATE_TYPE, 28, 25));
        // The indices follow the add order above: 3 is the line, which gets a width only; 4 is the
        // rectangle and 5 the table, which get both sizes.
        list.get(3).selfChangW(list.get(3), 12, false);
        list.get(4).selfChangW(list.get(4), 10, false);
        list.get(4).selfChangH(list.get(4), 8, false);
        list.get(5).selfChangW(list.get(5), 18, false);
        list.get(5).selfChangH(list.get(5), 8, false);
        return list;
    }

    /**
     * Grows the rectangle by the margin on every side and clamps it to the bitmap; a left of 10.7
     * with margin 1 starts at column 9.
     */
    private static Bitmap crop(Bitmap label, RectF rect, int margin) {
        int left = Math.max(0, (int) rect.left - margin), top = Math.max(0, (int) rect.top - margin);
        int right = Math.min(label.getWidth(), (int) rect.right + margin), bottom = Math.min(label.getHeight(), (int) rect.bottom + margin);
        int w = right - left, h = bottom - top;
        int[] pixels = new int[w * h];
        // The stride equals the crop width, so the rows are packed without gaps.
        label.getPixels(pixels, 0, w, left, top, w, h);
        // unpainted (transparent) pixels are the white of the paper
        for (int i = 0; i < pixels.length; i++) if (Color.alpha(pixels[i]) == 0) pixels[i] = Color.WHITE;
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }

    private static int darkPixels(Bitmap bitmap) {
        // Counts over the whole bitmap with PrinterStandIn.ink.
        return PrinterStandIn.ink(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight());
    }

    private static String decode(Bitmap bitmap) throws Exception {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // ZXing reads the ARGB ints as luminance, HybridBinarizer thresholds them, and
        // MultiFormatReader tries every format; if nothing decodes it throws, which fails the
        // test.
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    @Test
    public void eachKindDrawsWhereItStandsAndCodesDecode() throws Exception {
        LabelView labelView = newLabelView();
        List<BaseControl> controls = addOneOfEach(labelView);
        // as a scan result and the barcode panel set them
        ((QrControl) controls.get(0)).changContent("https://example.org/label/42");
        ((QcControl) controls.get(1)).changType("EAN_13");
        ((QcControl) controls.get(1)).changContent("5901234123457");
        // The selection is cleared before drawing so the bitmap holds the elements alone; the
        // ink-outside check below depends on it.
        labelView.cancelSelect();

        Bitmap label = Bitmap.createBitmap(labelView.getWidth(), labelView.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(label);
        labelView.draw(canvas);

        // the painted kinds (codes, picture, line, rectangle, table) each leave ink inside their own rectangle
        int inkInside = 0;
        // Only the first six kinds are checked by pixels. Text and date are checked below through
        // the shadow canvas's record of drawn text.
        for (BaseControl control : controls.subList(0, 6)) {
            int ink = darkPixels(crop(label, control.getContentRect(), 1));
            assertTrue(control.getName() + " drew nothing where it stands", ink > 0);
            inkInside += ink;
        }
        // The dark pixels of the whole label must equal the sum over the element crops, so any ink
        // outside the elements, or two crops that overlap, makes the counts differ.
        assertEquals("ink outside the elements", inkInside, darkPixels(crop(label, new RectF(0, 0, label.getWidth(), label.getHeight()), 0)));

        // the text kinds draw their text inside their rectangles
        ShadowCanvas shadowCanvas = shadowOf(canvas);
        List<String> texts = new ArrayList<>();
        // Each recorded drawText anchor point must fall inside some element's content rectangle,
        // not necessarily the element that drew it.
        for (int i = 0; i < shadowCanvas.getTextHistoryCount(); i++) {
            ShadowCanvas.TextHistoryEvent event = shadowCanvas.getDrawnTextEvent(i);
            texts.add(event.text);
            boolean inside = false;
            for (BaseControl control : controls) {
                RectF rect = control.getContentRect();
                inside |= event.x >= rect.left && event.x <= rect.right && event.y >= rect.top && event.y <= rect.bottom;
            }
            assertTrue("text drawn outside its element: " + event.text, inside);
        }
        // The untouched text element draws the please_enter_content placeholder, and the barcode
        // draws its digits as text.
        assertTrue(texts.contains(activity.getString(com.galmedex.label.R.string.please_enter_content)));
        assertTrue(texts.contains("5901234123457"));

        // A 20 px margin leaves white around the code; crop turns transparent pixels to white, so
        // the decoder sees a quiet zone.
        assertEquals("https://example.org/label/42", decode(crop(label, controls.get(0).getContentRect(), 20)));
        assertEquals("5901234123457", decode(crop(label, controls.get(1).getContentRect(), 20)));
    }

    /**
     * Down time and event time are equal and the meta state is 0; each call gets its own time.
     */
    private static MotionEvent touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, x, y, 0);
    }

    @Test
    public void movingResizingRotatingDeletingAndUndoing() {
        LabelView labelView = newLabelView();
        BaseControl text = add(labelView, LabelControllerType.TEXT_TYPE, 2, 2);
        BaseControl bar = add(labelView, LabelControllerType.BAR_TYPE, 10, 12);
        labelView.invalidate();

        // tap the barcode and drag it by (30, 20)
        RectF before = new RectF(bar.getContentRect());
        labelView.onTouchEvent(touch(MotionEvent.ACTION_DOWN, before.centerX(), before.centerY()));
        labelView.onTouchEvent(touch(MotionEvent.ACTION_MOVE, before.centerX() + 30, before.centerY() + 20));
        labelView.onTouchEvent(touch(MotionEvent.ACTION_UP, before.centerX() + 30, before.centerY() + 20));
        // One drag both selects the barcode and moves it by exactly the finger's offset, within
        // 0.01 px.
        assertSame(bar, labelView.getCurrentControl());
        assertEquals(before.left + 30, bar.getContentRect().left, 0.01);
        assertEquals(before.top + 20, bar.getContentRect().top, 0.01);

        // its right handle widens it; the height stays
        RectF handle = new RectF(bar.getRightRect());
        float height = bar.getContentRect().height();
        labelView.onTouchEvent(touch(MotionEvent.ACTION_DOWN, handle.centerX(), handle.centerY()));
        labelView.onTouchEvent(touch(MotionEvent.ACTION_MOVE, handle.centerX() + 40, handle.centerY()));
        labelView.onTouchEvent(touch(MotionEvent.ACTION_UP, handle.centerX() + 40, handle.centerY()));
        // Dragging the right handle 40 px widens the element by 40 px.
        assertEquals(before.width() + 40, bar.getContentRect().width(), 0.01);
        assertEquals(height, bar.getContentRect().height(), 0.01);

        // turned 90 degrees, the wide barcode stands upright: a point above its unturned box hits it
        bar.changRotate(90);
        // Clears the selection, so the next tap has to select the barcode again through hit
        // testing.
        labelView.cancelSelect();
        RectF box = bar.getContentRect();
        // Turned 90 degrees, the barcode spans centre ± width/2 vertically, so y lies 10 px inside
        // its upright top edge. The assertion checks that this point is above the unturned box,
        // which holds when width/2 - 10 exceeds height/2.
        float y = box.centerY() - box.width() / 2 + 10;
        assertTrue(y < box.top);
        labelView.onTouchEvent(touch(MotionEvent.ACTION_DOWN, box.centerX(), y));
        labelView.onTouchEvent(touch(MotionEvent.ACTION_UP, box.centerX(), y));
        assertSame(bar, labelView.getCurrentControl());
        assertEquals(90, bar.getRotate(), 0);

        // delete the selected barcode, then the text; undo brings back the text first
        labelView.deleteCurrent();
        assertFalse(labelView.getControls().contains(bar));
        labelView.deleteCurrent();
        assertTrue(labelView.getControls().isEmpty());
        // Undo restores the same instances in reverse order of deletion: the text first, then the
        // barcode with its 90 degree turn.
        labelView.undo();
        assertEquals(1, labelView.getControls().size());
        assertSame(text, labelView.getControls().get(0));
        labelView.undo();
        assertTrue(labelView.getControls().contains(bar));
        assertEquals(90, bar.getRotate(), 0);
    }

    @Test
    public void multiAndAllSelectTapsFindEachElementPastATurnedOne() {
        LabelView labelView = newLabelView();
        // A 16 x 6 mm rectangle turned upright; the plain rectangle at (30, 15) mm is added after
        // it.
        BaseControl turned = add(labelView, LabelControllerType.RECT_TYPE, 5, 5);
        turned.selfChangW(turned, 16, false);
        turned.selfChangH(turned, 6, false);
        turned.changRotate(90);
        BaseControl rect = add(labelView, LabelControllerType.RECT_TYPE, 30, 15);
        RectF box = rect.getContentRect();

        // all selected: a tap on the later element makes it the current one
        labelView.cancelSelect();
        // In all-select mode the tap still makes the tapped element the current one.
        labelView.setMode(LabelView.ALL_SELECT_MODE);
        labelView.onTouchEvent(touch(MotionEvent.ACTION_DOWN, box.centerX(), box.centerY()));
        labelView.onTouchEvent(touch(MotionEvent.ACTION_UP, box.centerX(), box.centerY()));
        assertSame(rect, labelView.getCurrentControl());

        // the turned element's right handle, drawn below its centre, grabs that handle
        RectF body = turned.getContentRect();
        // Turning by 90 degrees maps the handle's offset to the right of the centre onto an offset
        // below it. If the right handle's centre is 80 px right of the body's centre, the tap
        // lands 80 px below the centre.
        float handleY = body.centerY() + turned.getRightRect().centerX() - body.centerX();
        labelView.onTouchEvent(touch(MotionEvent.ACTION_DOWN, body.centerX(), handleY));
        assertSame(turned, labelView.getCurrentControl());
        // The grabbed handle is already known on the down event, before the up.
        assertEquals(BaseControl.ONCLICK_RIGHT_SMALL_LABEL, turned.getClickSmallLabelType());
        labelView.onTouchEvent(touch(MotionEvent.ACTION_UP, body.centerX(), handleY));

        // multi-select: a tap on the later element adds it to the selection
        labelView.cancelSelect();
        // In multi-select mode the tapped element becomes current and is marked selected.
        labelView.setMode(LabelView.MANY_MODE);
        labelView.onTouchEvent(touch(MotionEvent.ACTION_DOWN, box.centerX(), box.centerY()));
        labelView.onTouchEvent(touch(MotionEvent.ACTION_UP, box.centerX(), box.centerY()));
        assertSame(rect, labelView.getCurrentControl());
        assertTrue(rect.isSelect());
    }

    @Test
    public void aWidthEditAfterCancelResizesTheLabel() {
        LabelView labelView = newLabelView();
        // After cancel, a width of 40 mm gives a 400 px layout width at 10 px per mm, and the
        // height keeps its 300 px.
        labelView.cancel();
        labelView.changWidth(40);
        idle();
        assertEquals(400, labelView.getLayoutParams().width);
        assertEquals(300, labelView.getLayoutParams().height);
    }

    /** A control's saved JSON with numbers rounded, to compare two controls. */
    private static String normalized(BaseControl control) throws Exception {
        // Numbers are rounded to two decimals so float drift through save and load does not fail
        // the comparison: 12.3456 × 100 rounds to 1235, which gives 12.35.
        JSONObject json = control.save();
        JSONObject result = new JSONObject();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = json.get(key);
            result.put(key, value instanceof Number ? Math.round(((Number) value).doubleValue() * 100) / 100.0 : value);
        }
        // The class name prefix keeps two kinds with equal JSON apart.
        return control.getClass().getSimpleName() + result;
    }

    /** Saved the way the editor's save-as does, into dir; waits until the whole file is written. */
    static File saveAndWait(LabelView labelView, File dir) throws Exception {
        // Saving ends on another thread. The loop waits up to about 5 s for exactly one file to
        // appear in the folder, and treats a file that does not yet parse as JSON as still being
        // written.
        labelView.save(dir.getAbsolutePath());
        for (int i = 0; i < 500; i++) {
            Thread.sleep(10);
            idle();
            File[] files = dir.listFiles();
            if (files != null && files.length == 1) {
                try {
                    new JSONObject(org.apache.commons.io.FileUtils.readFileToString(files[0], "utf8"));
                    return files[0];
                } catch (org.json.JSONException notYet) {
                    // still being written
                }
            }
        }
        // Reached when no complete file appears within the loop.
        throw new AssertionError("the label was not saved");
    }

    static LabelView loadAndWait(LabelView labelView, File file, int count) {
        // Loading posts its elements back later; await drains the looper until at least count
        // elements exist. The same view is returned.
        labelView.getStorageLabel(file);
        await(() -> labelView.getControls().size() >= count);
        return labelView;
    }

    @Test
    public void aLabelSavedByLabelViewLoadsBackTheSameElements() throws Exception {
        LabelView labelView = newLabelView();
        labelView.setName("shelf");
        List<BaseControl> controls = addOneOfEach(labelView);
        ((QrControl) controls.get(0)).changLever(3);
        ((QcControl) controls.get(1)).changTextPosition(2);
        controls.get(3).changRotate(90);
        ((TextControl) controls.get(6)).changContent("Hello\nlabel");
        ((TextControl) controls.get(6)).setIsBold(1);
        // The date is set to NO_FORMAT and moved a day on, so those settings go through the file
        // as well.
        DataControl date = (DataControl) controls.get(7);
        date.setCurrentTimeFormat(DataControl.NO_FORMAT);
        date.addDay();
        // Captured before saving, so the comparison uses what the editor held.
        List<String> expected = new ArrayList<>();
        for (BaseControl control : controls) expected.add(normalized(control));

        File file = saveAndWait(labelView, folder.newFolder("drafts"));
        JSONObject json = new JSONObject(org.apache.commons.io.FileUtils.readFileToString(file, "utf8"));
        assertEquals("shelf", json.getString("labelName"));
        // the drafts list shows this picture of the label
        assertEquals(labelView.getWidth(), BitmapUtils.base64ToBitmap(json.getString("backBitmap")).getWidth());

        LabelView loaded = loadAndWait(newLabelView(), file, controls.size());
        List<String> actual = new ArrayList<>();
        for (BaseControl control : loaded.getControls()) actual.add(normalized(control));
        // Both lists are sorted, so the order in which the elements load does not matter.
        expected.sort(null);
        actual.sort(null);
        assertEquals(expected, actual);
        assertEquals("shelf", loaded.getName());
    }

    @Test
    public void aTailInTenthsOfAMillimetreAndTheDotScaleLoadBackTheSame() throws Exception {
        LabelView labelView = newLabelView();
        // a label laid out for a 12 dots per millimetre printer
        labelView.setPRINTER_PIXELS(12f);
        labelView.initSize();
        idle();
        BaseControl rect = add(labelView, LabelControllerType.RECT_TYPE, 10, 5);
        // Three tails of a tenth of a millimetre each give the 0.3 mm checked after loading.
        labelView.addTail();
        labelView.addTail();
        labelView.addTail();

        File file = saveAndWait(labelView, folder.newFolder("drafts"));
        LabelView loaded = loadAndWait(newLabelView(), file, 1);
        assertEquals(0.3, loaded.getTailMm(), 0.001);
        // the element stands where it stood, in the same 480 x 300 px label
        RectF expected = rect.getContentRect(), actual = loaded.getControls().get(0).getContentRect();
        // Positions and sizes must come back within half a pixel in the same 480 x 300 px view.
        assertEquals(expected.left, actual.left, 0.5);
        assertEquals(expected.top, actual.top, 0.5);
        assertEquals(expected.width(), actual.width(), 0.5);
        assertEquals(expected.height(), actual.height(), 0.5);
    }

    @Test
    public void aDateWithUpdateTimeTicksEverySecondUntilSwitchedOff() throws Exception {
        LabelView labelView = newLabelView();
        DataControl date = (DataControl) add(labelView, LabelControllerType.DATE_TYPE, 2, 2);
        // A format that includes seconds, so the content changes within one tick.
        date.setCurrentTimeFormat("HH:mm:ss");
        // Switching on one date's update time turns on the view's time updating.
        date.setUpdateTime(true);
        assertTrue(labelView.isTimeUpdate());
        String before = date.save().getString("content");
        // A real 1.1 s sleep moves the wall clock past a second boundary; idleFor then advances
        // the looper's clock by 1 s so the tick runs, and save() gives the redrawn content.
        Thread.sleep(1100);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertFalse(before.equals(date.save().getString("content")));

        // Once the date's update time is off, one more second of looper time leaves the view
        // without time updating.
        date.setUpdateTime(false);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertFalse(labelView.isTimeUpdate());
    }
}
