// Stand-in for the printer SDK's com.printf.model.BluetoothModel (not served): one Bluetooth
// device found by BluetoothManager's search.
package com.printf.model;

public class BluetoothModel {
    public static final int CONNECTED = 1;

    private String bluetoothName;
    private String bluetoothMac;
    private int bluetoothState;

    public String getBluetoothName() {
        return bluetoothName;
    }

    public void setBluetoothName(String bluetoothName) {
        this.bluetoothName = bluetoothName;
    }

    public String getBluetoothMac() {
        return bluetoothMac;
    }

    public void setBluetoothMac(String bluetoothMac) {
        this.bluetoothMac = bluetoothMac;
    }

    public int getBluetoothState() {
        return bluetoothState;
    }

    public void setBluetoothState(int bluetoothState) {
        this.bluetoothState = bluetoothState;
    }
}
