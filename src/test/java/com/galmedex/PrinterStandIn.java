/*
 * Test helper that records a temporary output folder in the myxprint.printer.dir system property,
 * brings up a Robolectric Bluetooth connection, simulates discovery broadcasts, and reads the PNG
 * files written into that folder back as bitmaps. A test builds it first, because the constructor
 * sets the property and clears the print managers' stored context. It then calls connect before
 * printing, and finally awaitPrinted and ink to check what arrived.
 */
package com.galmedex;

import static com.galmedex.label.actvity.LabelTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.printf.manager.BluetoothManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * The printer stand-in as the tests use it: its folder, a connected printer, and the PNGs that
 * reached it.
 */
public final class PrinterStandIn {

    private final File dir;

    /** Prints go to dir; the print managers forget the context of an earlier test's application. */
    public PrinterStandIn(File dir) {
        this.dir = dir;
        // The property is process-wide, so it stays set for later tests in the same JVM until
        // another instance or a test overwrites it.
        System.setProperty("myxprint.printer.dir", dir.getPath());
        for (Class<?> manager : new Class<?>[]{com.galmedex.myxprint.manager.PrintfManager.class,
                com.galmedex.label.manaegr.PrintfManager.class}) {
            // For each manager class, this reads the static field instance of the first class
            // declared inside it and sets that object's context field to null.
            ReflectionHelpers.setField(ReflectionHelpers.getStaticField(manager.getDeclaredClasses()[0], "instance"), "context", null);
        }
    }

    /** Connects the printer over (Robolectric's) Bluetooth. */
    public void connect() {
        Application app = RuntimeEnvironment.getApplication();
        // Both Bluetooth permissions are granted on the application before the adapter is enabled
        // and pairing starts.
        shadowOf(app).grantPermissions("android.permission.BLUETOOTH_CONNECT", "android.permission.BLUETOOTH_SCAN");
        BluetoothAdapter.getDefaultAdapter().enable();
        BluetoothManager manager = BluetoothManager.getInstance(app);
        // Pairing is skipped when the shared manager already holds a connection, so calling
        // connect twice does not pair again.
        if (!manager.isConnect()) {
            manager.pairBluetooth("00:11:22:33:44:55");
        }
        // Returns once isConnect reports true, polled through LabelTestSupport.await.
        await(manager::isConnect);
    }

    /** The adapter reports a device, as Android does during a discovery. */
    public static void found(String mac, String name) {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
        shadowOf(device).setName(name);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        // Idling the main looper delivers the broadcast to registered receivers before found
        // returns.
        ShadowLooper.idleMainLooper();
    }

    /** Waits for the printer to hold this many whole pictures and returns them in print order. */
    public Bitmap[] awaitPrinted(int count) throws Exception {
        Bitmap[] bitmaps = null;
        // Polls up to 3000 times with a 10 ms sleep, about 30 seconds, idling the main looper each
        // round so work posted there runs.
        for (int i = 0; i < 3000 && bitmaps == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
            bitmaps = read(count);
        }
        // Checked after the loop: a timeout fails here on the file count, and so do more files
        // than were asked for.
        assertEquals(count, printed().length);
        assertTrue(bitmaps != null);
        return bitmaps;
    }

    /** The pictures, or null while fewer are there or one is still being written. */
    private Bitmap[] read(int count) throws Exception {
        File[] files = printed();
        // Fewer files than requested means printing is not done yet; more are accepted here and
        // rejected by the count check in awaitPrinted.
        if (files.length < count) {
            return null;
        }
        Bitmap[] bitmaps = new Bitmap[files.length];
        for (int i = 0; i < files.length; i++) {
            byte[] png = Files.readAllBytes(files[i].toPath());
            bitmaps[i] = BitmapFactory.decodeByteArray(png, 0, png.length);
            // A file still being written decodes as null, so the whole set is retried on the next
            // poll.
            if (bitmaps[i] == null) {
                return null;
            }
        }
        return bitmaps;
    }

    public File[] printed() {
        File[] files = dir.listFiles((d, name) -> name.endsWith(".png"));
        // listFiles gives no order of its own, so the files are sorted by path name.
        Arrays.sort(files);
        return files;
    }

    /** Number of black dots in the rectangle [left, right) x [top, bottom). */
    public static int ink(Bitmap bitmap, int left, int top, int right, int bottom) {
        int count = 0;
        // The rectangle is clipped to the bitmap, so a part outside it counts nothing and a
        // rectangle wholly outside gives 0.
        for (int y = Math.max(0, top); y < Math.min(bottom, bitmap.getHeight()); y++) {
            for (int x = Math.max(0, left); x < Math.min(right, bitmap.getWidth()); x++) {
                // A pixel counts as ink when its red channel is below 128; alpha and the other
                // channels are ignored, so mid-grey and darker count.
                if (Color.red(bitmap.getPixel(x, y)) < 128) {
                    count++;
                }
            }
        }
        return count;
    }
}
