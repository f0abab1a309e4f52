/*
 * Checks that a camera photo of printed words ends up as the body of a new note. The photo can
 * reach the recognition screen directly or through the home page's text recognition tile, and a
 * file that is not a picture must open no note. Each test follows the same order: start the
 * screen, take the camera intent it launched, write the photo to the path that intent names,
 * return RESULT_OK, then wait for the next started activity. The note is not started during
 * receiveResult itself, which is why the test waits. writePhoto draws one shared two-line picture,
 * so both passing paths expect the same text.
 */
package com.galmedex.myxprint.activity;

import static com.galmedex.label.actvity.LabelTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import org.robolectric.RuntimeEnvironment;

import com.baidu.ocr.ui.camera.CameraActivity;
import com.galmedex.label.utils.FileUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Job 16: a photo of printed words, read by the recognition service, opens a note with them, from
 * the recognition screen and from the home tile.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OCRActivityTest {

    @Test
    public void photoOfPrintedWordsOpensANoteWithThem() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // setup() runs the lifecycle through resume, so by then the screen must already have
        // started the camera, because the next line reads it without waiting.
        OCRActivity activity = Robolectric.buildActivity(OCRActivity.class, new Intent(app, OCRActivity.class)).setup().get();
        Intent camera = shadowOf(activity).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
        File photo = FileUtil.getSaveFile(app);
        // The camera is told to write to the file FileUtil.getSaveFile names, so the test writes
        // its photo to that same file before handing back the result.
        assertEquals(photo.getAbsolutePath(), camera.getStringExtra("outputFilePath"));

        writePhoto(photo);
        // The result carries no data intent, so the text can only come from the file written at
        // the camera's output path.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);

        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent note = shadowOf(activity).getNextStartedActivity();
        assertEquals(NoteActivity.class.getName(), note.getComponent().getClassName());
        // Each drawn line becomes one line of the body, top line first, joined by a single
        // newline.
        assertEquals("HELLO PRINTER\nNOTE 42", note.getStringExtra("bodyText"));
        // After handing the text on, the recognition screen closes itself.
        assertTrue(activity.isFinishing());
    }

    /** The camera's photo: two lines of big printed words. */
    private static void writePhoto(File photo) throws Exception {
        // White 900 x 320 bitmap with 80 px bold black text at baselines 120 and 250, which keeps
        // the two lines clearly apart so they read as two lines.
        Bitmap bitmap = Bitmap.createBitmap(900, 320, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(80);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        canvas.drawText("HELLO PRINTER", 40, 120, paint);
        canvas.drawText("NOTE 42", 40, 250, paint);
        PictureAreaSupport.savePng(bitmap, photo);
    }

    @Test
    public void homeTileReadsThePhotoIntoANote() throws Exception {
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        // The tile starts the camera from the home page itself, so the result must be delivered to
        // home and not to an OCRActivity.
        home.findViewById(com.galmedex.myxprint.R.id.v_text_recognition).performClick();
        Intent camera = shadowOf(home).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
        // The path is read from the intent, so the test follows whatever output file the home page
        // chose.
        writePhoto(new File(camera.getStringExtra("outputFilePath")));
        shadowOf(home).receiveResult(camera, Activity.RESULT_OK, null);

        await(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent note = shadowOf(home).getNextStartedActivity();
        assertEquals(NoteActivity.class.getName(), note.getComponent().getClassName());
        assertEquals("HELLO PRINTER\nNOTE 42", note.getStringExtra("bodyText"));
    }

    @Test
    public void unreadablePhotoLeavesTheScreenWithoutANote() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        OCRActivity activity = Robolectric.buildActivity(OCRActivity.class, new Intent(app, OCRActivity.class)).setup().get();
        Intent camera = shadowOf(activity).getNextStartedActivity();
        // Bytes that no image decoder accepts, written where the camera would have saved the
        // photo.
        try (FileOutputStream out = new FileOutputStream(FileUtil.getSaveFile(app))) {
            out.write("not a picture".getBytes());
        }
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);

        // Waits until the latest dialog is no longer showing, then idles the main looper so any
        // work posted afterwards runs before the checks.
        await(() -> !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        ShadowLooper.idleMainLooper();
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        // A failed read leaves the screen open rather than finishing it.
        assertFalse(activity.isFinishing());
    }
}
