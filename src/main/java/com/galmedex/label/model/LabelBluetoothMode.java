/*
 * Two strings, bluetoothName and bluetoothMac, with plain getters and setters; both stay null
 * until set, and nothing checks their format.
 */
package com.galmedex.label.model;

/**
 * A Bluetooth device listed by LabelAddDeviceActivity.
 */
public class LabelBluetoothMode {
    private String bluetoothName;
    private String bluetoothMac;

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
}
