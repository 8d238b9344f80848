/*
 * Holds one scanned pen as the platform Bluetooth device plus the scan's signal strength, raw
 * advertisement bytes and timestamp; name and address are read live from the device, and every
 * accessor tolerates a null device.
 */
package com.minobex.blepenlib.data;

import android.bluetooth.BluetoothDevice;

/**
 * 扫描到的蓝牙笔设备
 */
public class BleDevice {

    private BluetoothDevice mDevice;
    private byte[] mScanRecord;
    private int mRssi;
    private long mTimestampNanos;

    /**
     * Leaves RSSI and timestamp at 0 and the scan record null.
     */
    public BleDevice(BluetoothDevice device) {
        mDevice = device;
    }

    public BleDevice(BluetoothDevice device, int rssi, byte[] scanRecord, long timestampNanos) {
        mDevice = device;
        mScanRecord = scanRecord;
        mRssi = rssi;
        mTimestampNanos = timestampNanos;
    }

    public String getName() {
        if (mDevice != null) {
            return mDevice.getName();
        }
        return null;
    }

    public String getMac() {
        if (mDevice != null) {
            return mDevice.getAddress();
        }
        return null;
    }

    /** 设备唯一标识: 名称 + Mac */
    public String getKey() {
        // A null name is concatenated as the text "null", so the key becomes "null" followed by
        // the address.
        if (mDevice != null) {
            return mDevice.getName() + mDevice.getAddress();
        }
        return "";
    }

    public BluetoothDevice getDevice() {
        return mDevice;
    }

    public byte[] getScanRecord() {
        return mScanRecord;
    }

    public int getRssi() {
        return mRssi;
    }

    public void setRssi(int rssi) {
        mRssi = rssi;
    }

    public long getTimestampNanos() {
        return mTimestampNanos;
    }
}
