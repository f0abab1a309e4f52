/*
 * Gives every test a fresh temporary folder, a printer writing into its "printed" subfolder, and a
 * picker whose double-open guard is reset before the test starts. pick answers the pending picker
 * request with one image, built the way PictureSelector builds its result. savePng writes a bitmap
 * to a file and returns that file. findByText walks a view tree depth first for a TextView with
 * given text.
 */
package com.galmedex.myxprint.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galmedex.PrinterStandIn;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.DoubleUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;

/**
 * What the picture, poster and recognition tests share: the printer and the picker. The picture
 * and poster tests extend it for a printer folder of their own.
 */
abstract class PictureAreaSupport {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    Application app;
    PrinterStandIn printer;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The TemporaryFolder rule wraps @Before methods, so tmp already exists here and each test
        // gets its own printed folder.
        printer = new PrinterStandIn(tmp.newFolder("printed"));
        // The picker refuses a second opening within 800 ms of the last one.
        ReflectionHelpers.setStaticField(DoubleUtils.class, "lastClickTime", 0L);
    }

    static File savePng(Bitmap bitmap, File file) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless and ignores the quality value, so pure black and white pixels come
            // back exactly for the tests' colour checks.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Returns the picture from the picker the activity opened, as PictureSelector does. */
    static void pick(Activity activity, File picture) {
        // Removes the next started-for-result intent, so the picker's must still be queued; a test
        // that already consumed it with get would fail here.
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        // Fixes the request code, so the result below is routed to the same request the screen
        // made.
        assertEquals(188, picker.requestCode);
        Intent data = PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(
                LocalMedia.parseLocalMedia(picture.getPath(), 0, PictureMimeType.ofImage()))));
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, data);
    }

    @SuppressWarnings("unchecked")
    static <T extends TextView> T findByText(View view, String text) {
        // contentEquals compares characters, so a styled label matches as well as plain text.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (T) view;
        }
        // Pre-order: the view itself, then its children in order; the first match wins, and null
        // means no view in the tree shows the text.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = findByText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
