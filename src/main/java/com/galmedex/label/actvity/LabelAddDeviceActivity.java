/*
 * Scans for Bluetooth devices, lists each one found, and pairs with the device the user taps.
 * onCreate binds views and then runs initData, setData and setLister in that order. initData
 * registers connect and scan callbacks with the shared BluetoothManager and attaches the list
 * adapter; setData starts a scan when location permission is already held; setLister wires the row
 * and back clicks. Each scanned device is appended to the list, and a successful connection shows
 * a toast and closes the screen. onDestroy stops the scan and unregisters both callbacks.
 */
package com.galmedex.label.actvity;

import android.bluetooth.BluetoothDevice;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galmedex.label.R;
import com.galmedex.label.adapter.LabelAddDeviceAdapter;
import com.galmedex.label.model.LabelBluetoothMode;
import com.galmedex.label.utils.PermissionUtil;
import com.galmedex.label.utils.ToastUtils;
import com.printf.manager.BluetoothManager;
import com.printf.model.BluetoothModel;

import java.util.ArrayList;

public class LabelAddDeviceActivity extends BaseActivity {
    @BindView(R.id.rl_label_add_device_back)
    RelativeLayout rl_label_add_device_back;
    private BluetoothManager.ConnectResultCallBack connectResultCallBack;
    private BluetoothManager.ScanBlueCallBack scanBlueCallBack;
    BluetoothManager instance;
    @BindView(R.id.rl_label_add_device_recyclist)
    RecyclerView rl_label_add_device_recyclist;
    ArrayList<LabelBluetoothMode> bluetoothModels;
    LabelAddDeviceAdapter addDeviceRecyclerAdapter;
    /**
     * Overwritten for each scanned device, so it only ever holds the most recent one; the list
     * keeps them all.
     */
    LabelBluetoothMode bluetoothMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_label_add_device);
        ButterKnife.bind(this);
        // initData must come first: setData reaches instance through beginSearch, and setLister
        // calls methods on the adapter that initData creates, so either would hit null otherwise.
        initData();
        setData();
        setLister();
    }

    public void beginSearch() {
        ToastUtils.ToastText(getResources().getString(R.string.searching),context);
        instance.beginSearch(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the two callbacks added in initData leaves the shared manager without
        // references to this activity's listeners once it is gone.
        if (instance != null) {
            instance.stopSearch();
            instance.removeConnectResultCallBack(connectResultCallBack);
            instance.removeScanBlueCallBack(scanBlueCallBack);
        }
    }

    public void PairBluetooth(String mac) {
        // Any current connection is closed before pairing, so pairing with a new address starts
        // from a disconnected manager.
        if (instance.isConnect())
            instance.close();
        instance.pairBluetooth(mac);
    }


    public void initData() {
        connectResultCallBack = new BluetoothManager.ConnectResultCallBack() {

            @Override
            public void success(BluetoothDevice device) {
                // 连接成功
                ToastUtils.ToastText(getResources().getString(R.string.connected) + device.getName(),context);
                // Closing on success returns the user to the previous screen as soon as one device
                // connects.
                finish();
            }

            @Override
            public void close(BluetoothDevice device) {
                // 连接关闭
                ToastUtils.ToastText(getResources().getString(R.string.disconnected), context);
            }

            @Override
            public void fail(BluetoothDevice device) {
                // 连接错误
                ToastUtils.ToastText(getResources().getString(R.string.connect_fail), context);
            }
        };
        scanBlueCallBack = new BluetoothManager.ScanBlueCallBack() {
            @Override
            public void scanDevice(BluetoothModel model) {
                bluetoothMode = new LabelBluetoothMode();
                bluetoothMode.setBluetoothName(model.getBluetoothName());
                bluetoothMode.setBluetoothMac(model.getBluetoothMac());
                bluetoothModels.add(bluetoothMode);
                // The new row's position is the last index, e.g. the third device found makes size
                // 3 and inserts at position 2, so only that row is redrawn.
                addDeviceRecyclerAdapter.notifyItemInserted(bluetoothModels.size() - 1);

            }
        };
        //实例化
        instance = BluetoothManager.getInstance(context);
        //添加配对结果监听
        instance.addConnectResultCallBack(connectResultCallBack);
        // 添加搜索结果监听
        instance.addScanBlueCallBack(scanBlueCallBack);
        bluetoothModels=new ArrayList<>();
        // The adapter receives this same list object, so entries added to bluetoothModels in
        // scanDevice are the ones it shows.
        addDeviceRecyclerAdapter=new LabelAddDeviceAdapter(context,bluetoothModels);
        LinearLayoutManager manager=new LinearLayoutManager(context);
        rl_label_add_device_recyclist.setLayoutManager(manager);
        rl_label_add_device_recyclist.setAdapter(addDeviceRecyclerAdapter);

    }

    public void setData() {
        // When the check fails, no scan starts here; onRequestPermissionsResult starts it once
        // REQUEST_LOCATION comes back granted.
        if (PermissionUtil.checkLocationPermission(context)) {
            beginSearch();
        }
    }

    public void setLister() {
        addDeviceRecyclerAdapter.setClickItemLister(new LabelAddDeviceAdapter.ClickItemLister() {
            @Override
            public void clickItem(int pos) {
                // pos indexes bluetoothModels, the adapter's own list, so the row maps directly to
                // the stored MAC address.
                PairBluetooth(bluetoothModels.get(pos).getBluetoothMac());
            }
        });
        rl_label_add_device_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, final String[] permissions, final int[] grantResults) {
        // requestCode与请求的时候一致
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PermissionUtil.REQUEST_LOCATION) {
            // An empty result array, as when the request is interrupted, is treated as not granted
            // and starts nothing.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // 同意
                //扫描设备
                beginSearch();
            }
        }
    }
}
