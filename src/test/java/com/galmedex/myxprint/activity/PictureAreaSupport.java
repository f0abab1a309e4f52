package com.galmedex.myxprint.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.DoubleUtils;
import com.printf.manager.BluetoothManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.function.BooleanSupplier;

/**
 * What the picture, poster and recognition tests share: the printer, the picker, waiting. The
 * picture and poster tests extend it for a printer folder of their own.
 */
abstract class PictureAreaSupport {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    Application app;
    File printed;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        printed = tmp.newFolder("printed");
        printInto(printed);
    }

    /** The printer stand-in writes into folder; the managers forget the earlier test's app. */
    static void printInto(File folder) throws Exception {
        System.setProperty("myxprint.printer.dir", folder.getPath());
        Object manager = ReflectionHelpers.getStaticField(com.galmedex.myxprint.manager.PrintfManager.class.getDeclaredClasses()[0], "instance");
        ReflectionHelpers.setField(manager, "context", null);
        // The picker refuses a second opening within 800 ms of the last one.
        ReflectionHelpers.setStaticField(DoubleUtils.class, "lastClickTime", 0L);
    }

    /** Connects the printer stand-in over (Robolectric's) Bluetooth. */
    static void connectPrinter(Application app) {
        shadowOf(app).grantPermissions("android.permission.BLUETOOTH_CONNECT", "android.permission.BLUETOOTH_SCAN");
        BluetoothManager manager = BluetoothManager.getInstance(app);
        if (!manager.isConnect()) {
            manager.pairBluetooth("00:11:22:33:44:55");
        }
        await(manager::isConnect);
    }

    static void await(BooleanSupplier condition) {
        for (int i = 0; i < 3000 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(condition.getAsBoolean());
    }

    static File savePng(Bitmap bitmap, File file) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Returns the picture from the picker the activity opened, as PictureSelector does. */
    static void pick(Activity activity, File picture) {
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(188, picker.requestCode);
        Intent data = PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(
                LocalMedia.parseLocalMedia(picture.getPath(), 0, PictureMimeType.ofImage()))));
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, data);
    }

    /** The printed pictures, in the order printed. */
    static Bitmap[] printed(File folder, int count) {
        Bitmap[] bitmaps = new Bitmap[count];
        await(() -> {
            File[] files = folder.listFiles();
            if (files.length != count) {
                return false;
            }
            Arrays.sort(files);
            for (int i = 0; i < count; i++) {
                try {
                    byte[] png = Files.readAllBytes(files[i].toPath());
                    bitmaps[i] = BitmapFactory.decodeByteArray(png, 0, png.length);
                } catch (IOException | RuntimeException stillWriting) {
                    return false;
                }
            }
            return !Arrays.asList(bitmaps).contains(null);
        });
        return bitmaps;
    }

    @SuppressWarnings("unchecked")
    static <T extends TextView> T findByText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (T) view;
        }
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
