/*
 * Lists nearby Bluetooth printers and connects to the one the user taps or scans. initView
 * registers connect and scan callbacks on the shared BluetoothManager. initData registers a system
 * receiver and puts any already connected device at the top of the list, and setData starts
 * discovery when location permission is granted. Scanned devices are kept only if their address
 * matches one of two prefixes. A tap closes any open connection and pairs the chosen address, and
 * a successful connection becomes the current device and closes the screen. onDestroy unregisters
 * the receiver and both callbacks and stops the search.
 */
package com.galmedex.myxprint.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.StringUtils;
import com.hjq.toast.ToastUtils;
import com.king.zxing.CameraScan;
import com.galmedex.myxprint.R;
import com.galmedex.myxprint.adapter.DeviceListRecyclerAdapter;
import com.galmedex.myxprint.listener.NoDoubleClickListener;
import com.galmedex.label.utils.PermissionUtil;
import com.galmedex.myxprint.utils.ResUtils;
import com.printf.manager.BluetoothManager;
import com.printf.model.BluetoothModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备页
 */
public class DeviceListActivity extends BaseActivity {

    @BindView(R.id.rv_printer)
    RecyclerView recyclerView;

    @BindView(R.id.tv_toolbar_title)
    AppCompatTextView tvToolbarTitle;//设备Title

    @BindView(R.id.ib_toolbar_right_icon)
    ImageButton deviceRefresh;//刷新按钮


    BluetoothManager bluetoothManager;
    /**
     * Backing list shared with the adapter; each change is followed by notifyDataSetChanged so the
     * list redraws.
     */
    List<BluetoothModel> bluetoothModeList;
    /**
     * Reports taps back through setOnItemClickListerner, which is registered in setListener.
     */
    DeviceListRecyclerAdapter deviceListRecyclerAdapter;
    BluetoothReceiver mBluetoothReceiver;
    /**
     * Request code for the scanner screen, matched in onActivityResult.
     */
    final int REQUEST_CODE_SCAN = 100;


    @Override
    public int getLayoutId() {
        return R.layout.device_list_activity;
    }

    /**
     * Keeps the screen in step with the adapter state. Turning Bluetooth on restarts discovery if
     * location permission is held, turning it off clears the current device, and the end of
     * discovery stops the refresh spin.
     */
    private class BluetoothReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A null action is ignored.
            if (action != null)
                switch (action) {
                    case BluetoothAdapter.ACTION_STATE_CHANGED://蓝牙状态变化
                        // Defaults to 0 when the extra is absent, which matches neither case, so
                        // nothing happens.
                        int bluetoothState = intent.getIntExtra(
                                BluetoothAdapter.EXTRA_STATE, 0);
                        switch (bluetoothState) {
                            case BluetoothAdapter.STATE_ON://蓝牙打开
                                if (PermissionUtil.checkLocationPermission(context)) {
                                    beginSearch();
                                }
                                break;
                            case BluetoothAdapter.STATE_OFF: //蓝牙关闭
                                BluetoothManager.getInstance(context).setCurrentDevice(null);
                                break;
                        }

                    case BluetoothDevice.ACTION_FOUND:
                        break;
                    case BluetoothDevice.ACTION_ACL_DISCONNECTED: //设备断开连接
                        break;
                    case BluetoothAdapter.ACTION_DISCOVERY_FINISHED:
                        deviceRefresh.clearAnimation();
                        break;
                }
        }
    }

    /**
     * Runs on the shared manager's events while this screen is registered. Each outcome updates
     * the manager's current device: it is set on success and cleared on close or failure.
     */
    private final BluetoothManager.ConnectResultCallBack connectResultCallBack = new BluetoothManager.ConnectResultCallBack() {
        @Override
        public void success(BluetoothDevice device) {
                BluetoothManager.getInstance(context).setCurrentDevice(device);
                ToastUtils.show(device.getName() + " " + ResUtils.getString(context, R.string.connect_successful));
                // Success leaves the screen and returns to whoever opened it, such as the banner
                // print button.
                finish();
        }

        @Override
        public void close(BluetoothDevice device) {
                BluetoothManager.getInstance(context).setCurrentDevice(null);

        }

        @Override
        public void fail(BluetoothDevice device) {
            BluetoothManager.getInstance(context).setCurrentDevice(null);
            ToastUtils.show(ResUtils.getString(context, R.string.bluetooth_connect_fail));
        }
    };
    private final BluetoothManager.ScanBlueCallBack scanBlueCallBack = new BluetoothManager.ScanBlueCallBack() {
        @Override
        public void scanDevice(BluetoothModel bluetoothModel) {
            // Only addresses starting with either prefix are listed. Entries are appended as
            // devices are reported, with no check against ones already shown.
            if (bluetoothModel.getBluetoothMac().startsWith("DC:0D:30") || bluetoothModel.getBluetoothMac().startsWith("DC:1D:30")) {
                bluetoothModeList.add(bluetoothModel);
                deviceListRecyclerAdapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    public void initView() {
        tvToolbarTitle.setText(ResUtils.getString(context, R.string.device));
        deviceRefresh.setImageResource(R.mipmap.device_icon_refresh);
        bluetoothManager = BluetoothManager.getInstance(context);
        bluetoothManager.addConnectResultCallBack(connectResultCallBack);
        bluetoothManager.addScanBlueCallBack(scanBlueCallBack);
        bluetoothModeList = new ArrayList<>();
        // The list and adapter are built here, before initData and setData add entries to them.
        deviceListRecyclerAdapter = new DeviceListRecyclerAdapter(context, bluetoothModeList);
        recyclerView.setAdapter(deviceListRecyclerAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
    }

    @Override
    public void initData() {
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        mFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        mFilter.addAction(BluetoothDevice.ACTION_FOUND);
        mFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        mBluetoothReceiver = new BluetoothReceiver();
        context.registerReceiver(mBluetoothReceiver, mFilter);

        // A device already connected is listed first and marked connected, before any scan results
        // arrive.
        BluetoothDevice currentDevice = bluetoothManager.getCurrentDevice();
        if (currentDevice != null) {
            BluetoothModel bluetoothModel = new BluetoothModel();
            bluetoothModel.setBluetoothMac(currentDevice.getAddress());
            bluetoothModel.setBluetoothName(currentDevice.getName());
            bluetoothModel.setBluetoothState(BluetoothModel.CONNECTED);
            bluetoothModeList.add(bluetoothModel);
            deviceListRecyclerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Called from setData, the refresh button, the receiver, and the permission and result
     * handlers.
     */
    public void beginSearch() {
        bluetoothManager.beginSearch(this);
        Animation rotate = AnimationUtils.loadAnimation(this, R.anim.rotate);
        deviceRefresh.startAnimation(rotate);
        // The refresh spin stops when discovery finishes, and after 5000 ms at the latest.
        deviceRefresh.postDelayed(() -> {
            deviceRefresh.clearAnimation();
        }, 5000);
    }

    /**
     * Any connected device is closed before the new address is paired. The outcome arrives through
     * connectResultCallBack.
     */
    public void connectBluetooth(String mac) {
        if (bluetoothManager.isConnect()) {
            bluetoothManager.close();
        }
        bluetoothManager.pairBluetooth(mac);
    }

    @Override
    public void setData() {
        if (PermissionUtil.checkLocationPermission(context)) {
            beginSearch();
        }
    }

    @Override
    public void setListener() {

        deviceListRecyclerAdapter.setOnItemClickListerner(new DeviceListRecyclerAdapter.OnItemClickListerner() {
            @Override
            public void onClick(BluetoothModel bluetoothModel) {
                connectBluetooth(bluetoothModel.getBluetoothMac());
            }
        });

        deviceRefresh.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // The list is cleared before searching, so earlier results and the
                // connected-device entry disappear.
                bluetoothModeList.clear();
                deviceListRecyclerAdapter.notifyDataSetChanged();
                beginSearch();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver registered in initData is removed here. The callbacks are removed so the
        // shared manager stops calling into this finished screen.
        context.unregisterReceiver(mBluetoothReceiver);
        if (bluetoothManager != null) {
            bluetoothManager.stopSearch();
            bluetoothManager.removeConnectResultCallBack(connectResultCallBack);
            bluetoothManager.removeScanBlueCallBack(scanBlueCallBack);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful result for request 2 restarts the search.
        if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                beginSearch();
            }
        } else if (requestCode == REQUEST_CODE_SCAN) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    String result = data.getStringExtra(CameraScan.SCAN_RESULT);
                    // Empty codes and codes without the DC0D30 prefix get the invalid-code
                    // message; a null data intent shows nothing.
                    if (!StringUtils.isEmpty(result) && result.startsWith("DC0D30")) {
                        // A colon goes after every two characters and the trailing colon is cut,
                        // so DC0D30AABBCC becomes DC:0D:30:AA:BB:CC.
                        result = result.replaceAll("(.{2})", "$1:");
                        String mac = result.substring(0, result.length() - 1);
                        BluetoothManager instance = BluetoothManager.getInstance(context);
                        instance.pairBluetooth(mac);
                    } else {
                        ToastUtils.show(ResUtils.getString(context, R.string.invalid_qr_code));
                    }
                }
            }
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Empty grantResults count as refused. For REQUEST_LOCATION a grant starts the search. For
        // REQUEST_CAMERA a grant opens the scanner and a refusal shows a message.
        if (requestCode == PermissionUtil.REQUEST_LOCATION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                beginSearch();
            }
        } else if (requestCode == PermissionUtil.REQUEST_CAMERA) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startActivityForResult(new Intent(context, DeviceScanActivity.class), REQUEST_CODE_SCAN);
            } else {
                com.galmedex.label.utils.ToastUtils.ToastText(context, ResUtils.getString(context, R.string.camera_permission_not_open));
            }
        }

    }

    /**
     * Opens the scanner at once when camera permission is already held. Otherwise the scanner
     * opens only from onRequestPermissionsResult after REQUEST_CAMERA is granted.
     */
    public void scan(View v) {
        if (PermissionUtil.checkCameraScanPermission(context)) {
            startActivityForResult(new Intent(context, DeviceScanActivity.class), REQUEST_CODE_SCAN);
        }
    }

    /**
     * Only shows a toast; it starts nothing.
     */
    public void tip(View view) {
        ToastUtils.show(ResUtils.getString(context, R.string.androidQ_or_above_open_gps));
    }
}
