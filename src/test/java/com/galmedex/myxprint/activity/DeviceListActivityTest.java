/*
 * Exercises the printer list screen against Robolectric's Bluetooth shadows and the shared
 * BluetoothManager singleton. PrinterStandIn reports the devices found, and a tap on a row's state
 * view connects one. A scanned code comes back through DeviceScanActivity's result and is paired.
 * Every screen built by start is recorded, so tearDown can destroy it and close the manager,
 * because that singleton outlives each test.
 */
package com.galmedex.myxprint.activity;

import static com.galmedex.label.actvity.LabelTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.galmedex.PrinterStandIn;
import com.galmedex.myxprint.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.king.zxing.CameraScan;
import com.king.zxing.DefaultCameraScan;
import com.printf.manager.BluetoothManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Job 9: the printers screen lists the printers found, connects one, and pairs a scanned one. */
@RunWith(RobolectricTestRunner.class)
public class DeviceListActivityTest {
    private Application app;
    private BluetoothAdapter adapter;
    /**
     * Controllers of every screen opened by start, in opening order, so tearDown can finish all of
     * them even when a test fails midway.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        adapter = BluetoothAdapter.getDefaultAdapter();
        // An enabled adapter, plus granted location and camera permissions, let the screen start
        // discovery and the scanner.
        shadowOf(adapter).setEnabled(true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA);
    }

    @After
    public void tearDown() {
        // Destroying the screens takes their callbacks off the shared manager.
        for (ActivityController<?> controller : started) {
            controller.pause().stop().destroy();
        }
        BluetoothManager.getInstance(app).close();
        // Runs whatever the destroy and close calls posted, so nothing from this test is left
        // waiting on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void onlyPrintersAreListedAndATapConnectsOne() {
        DeviceListActivity activity = start(DeviceListActivity.class, new Intent(app, DeviceListActivity.class));
        assertTrue(adapter.isDiscovering());

        // Only the MYX-P1 device becomes a row; the headphones are left out.
        PrinterStandIn.found("11:22:33:44:55:66", "Headphones");
        PrinterStandIn.found("DC:0D:30:11:22:33", "MYX-P1");
        RecyclerView list = activity.findViewById(R.id.rv_printer);
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("MYX-P1", ((TextView) row.findViewById(R.id.tv_model)).getText().toString());

        // Tapping the row's state view connects, and the screen then finishes; await polls until
        // it does.
        row.findViewById(R.id.tv_state).performClick();
        await(activity::isFinishing);
        BluetoothManager manager = BluetoothManager.getInstance(app);
        assertTrue(manager.isConnect());
        assertEquals("DC:0D:30:11:22:33", manager.getCurrentDevice().getAddress());
    }

    @Test
    public void aTapOnTheConnectedRowKeepsItsPrinterAfterScrolling() {
        // A first screen connects MYX-P1 and closes, so the second screen opens with that printer
        // already connected.
        DeviceListActivity first = start(DeviceListActivity.class, new Intent(app, DeviceListActivity.class));
        PrinterStandIn.found("DC:0D:30:00:00:01", "MYX-P1");
        RecyclerView firstList = first.findViewById(R.id.rv_printer);
        firstList.findViewHolderForAdapterPosition(firstList.getAdapter().getItemCount() - 1).itemView
                .findViewById(R.id.tv_state).performClick();
        await(first::isFinishing);
        // Listed first, as connected.
        DeviceListActivity activity = start(DeviceListActivity.class, new Intent(app, DeviceListActivity.class));
        for (int i = 0; i < 8; i++) {
            PrinterStandIn.found("DC:0D:30:00:00:1" + i, "MYX-Q" + i);
        }
        RecyclerView list = activity.findViewById(R.id.rv_printer);
        // The one connected printer plus the eight found ones.
        assertEquals(9, list.getAdapter().getItemCount());
        // Scrolled to the end and back, the rows' holders are reused for other printers.
        for (int i = 0; i < 40; i++) {
            // 20 steps of 50 px, 1000 px in all, go down and the same go back up, so row 0 is laid
            // out again on a recycled holder.
            list.scrollBy(0, i < 20 ? 50 : -50);
        }
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_state).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        BluetoothManager manager = BluetoothManager.getInstance(app);
        assertTrue(manager.isConnect());
        // Tapping the printer that is already connected leaves the connection and the screen as
        // they were. The address must still be the first printer's, not one a recycled holder
        // showed last.
        assertFalse(activity.isFinishing());
        assertEquals("DC:0D:30:00:00:01", manager.getCurrentDevice().getAddress());
    }

    @Test
    public void aScannedPrinterCodeIsPaired() throws Exception {
        DeviceListActivity activity = start(DeviceListActivity.class, new Intent(app, DeviceListActivity.class));
        // The scan opens DeviceScanActivity for a result; the test then builds and runs that
        // scanner itself.
        activity.scan(null);
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(DeviceScanActivity.class.getName(), request.intent.getComponent().getClassName());

        DeviceScanActivity scanner = start(DeviceScanActivity.class, request.intent);
        // A bare code of twelve hex digits, which the list screen turns into the address
        // DC:0D:30:AA:BB:CC, with a colon after every two digits.
        decoded(scanner, "DC0D30AABBCC");
        assertTrue(scanner.isFinishing());
        ShadowActivity shadowScanner = shadowOf(scanner);
        assertEquals(Activity.RESULT_OK, shadowScanner.getResultCode());

        // Delivers the scanner's result code and intent to the list screen, which pairs the
        // address and finishes.
        shadowOf(activity).receiveResult(request.intent, shadowScanner.getResultCode(), shadowScanner.getResultIntent());
        await(activity::isFinishing);
        assertEquals("DC:0D:30:AA:BB:CC", BluetoothManager.getInstance(app).getCurrentDevice().getAddress());
    }

    @Test
    public void aCodeOfAnotherKindIsRefused() {
        DeviceListActivity activity = start(DeviceListActivity.class, new Intent(app, DeviceListActivity.class));
        activity.scan(null);
        Intent scanner = shadowOf(activity).getNextStartedActivityForResult().intent;
        // A result carrying a URL is not a printer code: a toast with invalid_qr_code appears and
        // the screen stays open.
        shadowOf(activity).receiveResult(scanner, Activity.RESULT_OK,
                new Intent().putExtra(CameraScan.SCAN_RESULT, "https://example.org"));
        shadowOf(Looper.getMainLooper()).idle();
        TextView toast = (TextView) ShadowToast.getLatestToast().getView();
        assertEquals(app.getString(R.string.invalid_qr_code), toast.getText().toString());
        assertFalse(activity.isFinishing());
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        // The controller is recorded before setup, so a screen that fails while starting is still
        // torn down.
        started.add(controller);
        return controller.setup().get();
    }

    /** The camera is a device: the code it decoded enters the scanner's result stream. */
    @SuppressWarnings("unchecked")
    private static void decoded(DeviceScanActivity scanner, String text) throws Exception {
        // Reaches the private mResultLiveData field of DefaultCameraScan by reflection. The get
        // and the cast assume getCameraScan returns that class.
        Field results = DefaultCameraScan.class.getDeclaredField("mResultLiveData");
        results.setAccessible(true);
        ((MutableLiveData<Result>) results.get(scanner.getCameraScan()))
                .setValue(new Result(text, null, null, BarcodeFormat.QR_CODE));
        // Runs anything the scanner's observer posted to the main looper before the caller checks
        // the scanner.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
