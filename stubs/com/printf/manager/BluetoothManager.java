// Stand-in for the printer SDK's com.printf.manager.BluetoothManager (not served). Built on
// android.bluetooth: the search reports each device the adapter finds, pairing opens an RFCOMM
// (serial port profile) socket to the printer, and the last printer connected is remembered so
// connectLastBluetooth can reconnect it. Results reach the callbacks on the main thread.
package com.printf.manager;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import com.printf.model.BluetoothModel;

import java.io.IOException;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public class BluetoothManager {

    public interface ConnectResultCallBack {
        void success(BluetoothDevice device);

        void close(BluetoothDevice device);

        void fail(BluetoothDevice device);
    }

    public interface ScanBlueCallBack {
        void scanDevice(BluetoothModel bluetoothModel);
    }

    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    private static final String NAME = "printf_sdk";
    private static final String LAST_MAC = "last_bluetooth_mac";
    private static final int REQUEST_ENABLE_BLUETOOTH = 2;

    private static final BluetoothManager instance = new BluetoothManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<ConnectResultCallBack> connectResultCallBacks = new CopyOnWriteArrayList<>();
    private final List<ScanBlueCallBack> scanBlueCallBacks = new CopyOnWriteArrayList<>();
    private Context context;
    private BluetoothDevice currentDevice;
    private volatile BluetoothSocket socket;
    private BroadcastReceiver searchReceiver;
    private Context searchContext;

    public static BluetoothManager getInstance(Context context) {
        // The application context (one per process in the app; tests start a new one each).
        instance.context = context.getApplicationContext();
        return instance;
    }

    public void addConnectResultCallBack(ConnectResultCallBack callBack) {
        connectResultCallBacks.add(callBack);
    }

    public void removeConnectResultCallBack(ConnectResultCallBack callBack) {
        connectResultCallBacks.remove(callBack);
    }

    public void addScanBlueCallBack(ScanBlueCallBack callBack) {
        scanBlueCallBacks.add(callBack);
    }

    public void removeScanBlueCallBack(ScanBlueCallBack callBack) {
        scanBlueCallBacks.remove(callBack);
    }

    public BluetoothDevice getCurrentDevice() {
        return currentDevice;
    }

    public void setCurrentDevice(BluetoothDevice currentDevice) {
        this.currentDevice = currentDevice;
    }

    public boolean isConnect() {
        BluetoothSocket s = socket;
        return s != null && s.isConnected();
    }

    /**
     * Starts a discovery; each device found goes to the ScanBlueCallBacks. With Bluetooth off the
     * user is asked to turn it on (request code 2).
     */
    public void beginSearch(Activity activity) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            return;
        }
        if (!adapter.isEnabled()) {
            activity.startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_ENABLE_BLUETOOTH);
            return;
        }
        stopReceiving();
        searchReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (device == null) {
                    return;
                }
                String name = intent.getStringExtra(BluetoothDevice.EXTRA_NAME);
                BluetoothModel model = new BluetoothModel();
                model.setBluetoothName(name != null ? name : device.getName());
                model.setBluetoothMac(device.getAddress());
                for (ScanBlueCallBack callBack : scanBlueCallBacks) {
                    callBack.scanDevice(model);
                }
            }
        };
        searchContext = context;
        searchContext.registerReceiver(searchReceiver, new IntentFilter(BluetoothDevice.ACTION_FOUND));
        if (adapter.isDiscovering()) {
            adapter.cancelDiscovery();
        }
        adapter.startDiscovery();
    }

    public void stopSearch() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null && adapter.isDiscovering()) {
            adapter.cancelDiscovery();
        }
        stopReceiving();
    }

    private void stopReceiving() {
        if (searchReceiver != null) {
            try {
                searchContext.unregisterReceiver(searchReceiver);
            } catch (IllegalArgumentException ignored) {
                // already gone with its context
            }
            searchReceiver = null;
        }
    }

    /** Connects to the printer with this MAC address (Android pairs it on the first connect). */
    public void pairBluetooth(String mac) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !BluetoothAdapter.checkBluetoothAddress(mac)) {
            return;
        }
        if (adapter.isDiscovering()) {
            adapter.cancelDiscovery();
        }
        connect(adapter.getRemoteDevice(mac));
    }

    /** Reconnects the last printer that connected, if any and Bluetooth is on. */
    public void connectLastBluetooth() {
        String mac = context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(LAST_MAC, null);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (mac != null && adapter != null && adapter.isEnabled()) {
            pairBluetooth(mac);
        }
    }

    private void connect(BluetoothDevice device) {
        ThreadExecutorManager.getInstance(context).getCachedThreadPool().execute(() -> {
            BluetoothSocket s = null;
            try {
                s = device.createRfcommSocketToServiceRecord(SPP_UUID);
                s.connect();
            } catch (IOException | SecurityException e) {
                closeQuietly(s);
                report(callBack -> callBack.fail(device));
                return;
            }
            // Remembered before the socket is published, so whoever sees isConnect() finds it.
            currentDevice = device;
            context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(LAST_MAC, device.getAddress()).apply();
            socket = s;
            report(callBack -> callBack.success(device));
        });
    }

    /** Tells every ConnectResultCallBack on the main thread. */
    private void report(Consumer<ConnectResultCallBack> report) {
        mainHandler.post(() -> {
            for (ConnectResultCallBack callBack : connectResultCallBacks) {
                report.accept(callBack);
            }
        });
    }

    /** Closes the connection to the current printer. */
    public void close() {
        BluetoothSocket s = socket;
        socket = null;
        if (s == null) {
            return;
        }
        closeQuietly(s);
        BluetoothDevice device = s.getRemoteDevice();
        report(callBack -> callBack.close(device));
    }

    /** Feeds the label paper to the next gap; the stand-in has no paper, so it does nothing. */
    public void adjustGap() {
    }

    private static void closeQuietly(BluetoothSocket s) {
        if (s == null) {
            return;
        }
        try {
            s.close();
        } catch (IOException ignored) {
        }
    }
}
