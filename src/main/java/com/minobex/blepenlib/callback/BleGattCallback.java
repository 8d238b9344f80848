/*
 * Receives connection lifecycle events from BlePenManager on the main thread. A normal attempt
 * sends onStartConnect, then either onConnectFail or onConnectSuccess, and a successful link later
 * sends one onDisConnected. A refused connect sends onConnectFail without onStartConnect.
 */
package com.minobex.blepenlib.callback;

import android.bluetooth.BluetoothGatt;

import com.minobex.blepenlib.data.BleDevice;
import com.minobex.blepenlib.exception.BleException;

/**
 * 连接状态回调
 */
public abstract class BleGattCallback {

    public abstract void onStartConnect();

    public abstract void onConnectFail(BleDevice bleDevice, BleException exception);

    public abstract void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status);

    /**
     * @param isActiveDisConnected 是否为主动断开
     */
    public abstract void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status);
}
