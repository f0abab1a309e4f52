/*
 * Checks that opening the home page reconnects the printer used last and switches the app to the
 * model that printer reports. The test first connects once through the shared BluetoothManager so
 * an address is remembered, then closes it. It sets the type to 0 and a reported model, then waits
 * for the home page to change the type to 3.
 */
package com.galmedex.myxprint.activity;

import static com.galmedex.label.actvity.LabelTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.galmedex.myxprint.R;
import com.printf.manager.BluetoothManager;
import com.printf.manager.SharedManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothDevice;

/** Job 9: the home page reconnects the last printer and switches to the model it reports. */
@RunWith(RobolectricTestRunner.class)
public class HomePagePrinterTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<HomePageActivity> controller;

    @After
    public void tearDown() {
        // The system property and the singleton manager outlive the test, so both are reset here.
        // controller must have been built before this runs.
        System.clearProperty("myxprint.printer.model");
        controller.pause().stop().destroy();
        BluetoothManager.getInstance(app).close();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theLastPrinterReconnectsAndItsReportedA4ModelIsChosen() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        BluetoothManager manager = BluetoothManager.getInstance(app);
        manager.pairBluetooth("DC:0D:30:11:22:33"); // connected once before, then closed
        // Waits until the pairing completes, so the close that follows ends a real connection.
        await(manager::isConnect);
        manager.close();
        ShadowBluetoothDevice.reset(); // Robolectric hands every device one socket: a fresh one
        SharedManager.setPrinterType(0, app);
        System.setProperty("myxprint.printer.model", "100401"); // what the printer reports

        controller = Robolectric.buildActivity(HomePageActivity.class, new Intent(app, HomePageActivity.class));
        HomePageActivity home = controller.setup().get();
        TextView state = home.findViewById(R.id.tv_connect_state);
        // Type 3 is the one the reported A4 model maps to, as the model label checked below
        // confirms.
        await(() -> SharedManager.getPrinterType(app) == 3);

        // The connection state is read after the model switch, by which time the reconnect has
        // finished.
        assertEquals(app.getString(R.string.connected), state.getText().toString());
        assertEquals(app.getString(R.string.a4_printer), ((TextView) home.findViewById(R.id.tv_model)).getText().toString());
    }
}
