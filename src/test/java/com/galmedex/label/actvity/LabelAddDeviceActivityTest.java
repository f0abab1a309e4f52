/*
 * Robolectric tests for the add-printer screen. Each test starts the screen through an
 * ActivityController kept in a field, feeds it a discovered device with PrinterStandIn.found, taps
 * the first list row, and checks the shared BluetoothManager and the adapter's discovery state.
 * Setup turns the shadow adapter on; teardown destroys the screen, closes the manager and drains
 * the main looper so no connection or callback carries into the next test. Whether discovery
 * starts at launch depends on the location permission.
 */
package com.galmedex.label.actvity;

import static com.galmedex.label.actvity.LabelTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galmedex.PrinterStandIn;
import com.galmedex.label.R;
import com.printf.manager.BluetoothManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Job 26: the label module's add-printer screen searches, lists, pairs and connects. */
@RunWith(RobolectricTestRunner.class)
public class LabelAddDeviceActivityTest {
    private static final String MAC = "DC:0D:30:11:22:33";

    private Application app;
    private BluetoothAdapter adapter;
    /**
     * Set by start and destroyed in tearDown, so every test must start the screen through start.
     */
    private ActivityController<LabelAddDeviceActivity> controller;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        adapter = BluetoothAdapter.getDefaultAdapter();
        // Switched on directly on the shadow, so the screen finds Bluetooth already on when it
        // starts.
        shadowOf(adapter).setEnabled(true);
    }

    @After
    public void tearDown() {
        // Destroying the screen takes its callbacks off the shared manager.
        controller.pause().stop().destroy();
        // The manager is one instance per application, so closing it keeps this test's connection
        // out of the next one.
        BluetoothManager.getInstance(app).close();
        // Idling runs whatever close and destroy posted to the main thread before the next test
        // begins.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aFoundPrinterIsListedAndATapConnectsIt() {
        // With location granted up front, the screen starts discovery as soon as it is set up.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LabelAddDeviceActivity activity = start();
        assertTrue(adapter.isDiscovering());

        PrinterStandIn.found(MAC, "MYX-P1");
        RecyclerView list = activity.findViewById(R.id.rl_label_add_device_recyclist);
        // Position 0 is the only row, added by the single found broadcast.
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        assertEquals("MYX-P1", ((TextView) row.itemView.findViewById(R.id.tv_label_add_device_name)).getText().toString());
        assertEquals(MAC, ((TextView) row.itemView.findViewById(R.id.tv_label_add_device_mac)).getText().toString());

        row.itemView.performClick();
        // A successful connection finishes the screen; waiting on isFinishing allows for work done
        // off the main thread.
        await(activity::isFinishing);
        BluetoothManager manager = BluetoothManager.getInstance(app);
        assertTrue(manager.isConnect());
        assertEquals(MAC, manager.getCurrentDevice().getAddress());
        // Choosing a device is expected to stop the running discovery.
        assertFalse(adapter.isDiscovering());
    }

    @Test
    public void theSearchWaitsForTheLocationPermission() {
        LabelAddDeviceActivity activity = start();
        // Without the location permission, launching must not start discovery.
        assertFalse(adapter.isDiscovering());

        // Simulates the system answering the screen's permission request with a grant; the request
        // code passed must match the one the screen asked with for the search to begin.
        activity.onRequestPermissionsResult(10003, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(adapter.isDiscovering());
    }

    @Test
    public void aFailedConnectionKeepsTheScreenOpen() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LabelAddDeviceActivity activity = start();
        PrinterStandIn.found(MAC, "MYX-P1");
        // The shadow device now throws SecurityException on its calls, so the connect attempt
        // after the tap fails.
        shadowOf(adapter.getRemoteDevice(MAC)).setShouldThrowSecurityExceptions(true);
        RecyclerView list = activity.findViewById(R.id.rl_label_add_device_recyclist);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();

        // The failure is observed through the connect_fail toast text; waiting allows the attempt
        // to finish off the main thread.
        await(() -> app.getString(R.string.connect_fail).equals(lastToast()));
        assertFalse(activity.isFinishing());
        assertFalse(BluetoothManager.getInstance(app).isConnect());
    }

    private LabelAddDeviceActivity start() {
        controller = Robolectric.buildActivity(LabelAddDeviceActivity.class, new Intent(app, LabelAddDeviceActivity.class));
        // setup runs create, start, postCreate, resume and visible, so views and list rows exist
        // when it returns.
        return controller.setup().get();
    }

    private static String lastToast() {
        CharSequence text = org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
        // Null when no toast has been shown yet.
        return text == null ? null : text.toString();
    }
}
