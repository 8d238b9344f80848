/*
 * Runs one process-wide pen session. init stores the Bluetooth adapter and the licence result.
 * scan reports advertising devices whose names match PEN_NAME_PREFIX. connect opens one GATT link
 * per MAC, and that link becomes usable only after services are discovered. Each link is a
 * BleBluetooth whose state moves from CONNECTING to CONNECTED to DISCONNECTED, and its entry
 * leaves connections when it ends. notify, write and setMtu act only on fully connected links and
 * find characteristics from service and characteristic UUID strings. Platform callbacks arrive off
 * the main thread and are re-posted to the main-looper handler before user callbacks run.
 */
package com.minobex.blepenlib;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.minobex.blepenlib.callback.BleGattCallback;
import com.minobex.blepenlib.callback.BleNotifyCallback;
import com.minobex.blepenlib.callback.BleScanCallback;
import com.minobex.blepenlib.callback.BleWriteCallback;
import com.minobex.blepenlib.data.BleDevice;
import com.minobex.blepenlib.exception.GattException;
import com.minobex.blepenlib.exception.OtherException;
import com.minobex.blepenlib.exception.TimeoutException;
import com.minobex.blepenlib.security.VerifyUtil;
import com.minobex.blepenlib.utils.BleLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 蓝牙笔 BLE 管理: scanning, GATT connections, notifications and writes to the pen.
 * init checks the SDK licence (VerifyUtil); without a valid licence no pen is connected.
 * All callbacks are delivered on the main thread.
 */
public class BlePenManager {

    private static final String SDK_VERSION = "1.0.0";
    /** 只扫描这些名称开头的笔 */
    private static final String[] PEN_NAME_PREFIX = {"TD-"};
    /**
     * In milliseconds. scan posts scanTimeout with this delay, so a scan stops on its own and
     * reports onScanFinished after 10 seconds.
     */
    private static final long SCAN_TIME = 10000;
    /**
     * In milliseconds. connectTimeout fails the link only if it is still CONNECTING, meaning
     * services have not yet been discovered.
     */
    private static final long CONNECT_TIMEOUT = 10000;
    /**
     * Requested only by setMtu. The result is only logged in onMtuChanged and is not reported to
     * callers.
     */
    private static final int PEN_MTU = 185;
    /**
     * The standard Client Characteristic Configuration descriptor. notify writes the enable value
     * to it so the pen starts sending notifications.
     */
    private static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /** 笔服务端 (固件升级与日志) 的地址设置, 默认指向本机 */
    private static final String PEN_SERVER_SETTING = "pen.server";
    private static final String PEN_SERVER_DEFAULT = "http://127.0.0.1:83";

    /**
     * Created eagerly when the class loads, so getInstance never returns null. init must still run
     * before scan or connect can do anything.
     */
    private static BlePenManager mBlePenManager = new BlePenManager();

    private Context mContext;
    private BluetoothAdapter bluetoothAdapter;
    /**
     * Stays false until init succeeds. connect checks it before touching Bluetooth.
     */
    private boolean licenceValid;
    /**
     * Bound to the main looper. Scan results, connection events and notify or write results are
     * all posted here before reaching user callbacks.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Keyed by MAC. Holds at most one link per pen: connect closes and replaces an existing entry,
     * and a link removes itself when it fails or disconnects.
     */
    private final Map<String, BleBluetooth> connections = new HashMap<>();

    private ScanCallback leScanCallback;
    private BleScanCallback bleScanCallback;
    /**
     * Holds one entry per device key. Repeat advertisements only refresh RSSI, and onScanFinished
     * receives a copy.
     */
    private final List<BleDevice> scanResultList = new ArrayList<>();
    private final Runnable scanTimeout = new Runnable() {
        @Override
        public void run() {
            cancelScan();
        }
    };

    private BlePenManager() {
    }

    public static BlePenManager getInstance() {
        return mBlePenManager;
    }

    /**
     * 初始化SDK
     *
     * @param licence 授权文件内容
     * @return 授权是否有效; 无效时不能连接笔
     */
    public boolean init(Context context, byte[] licence) {
        // Stores the application context, so the long-lived singleton does not hold on to the
        // caller's component.
        mContext = context.getApplicationContext();
        BluetoothManager manager = (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
        // If there is no BluetoothManager, bluetoothAdapter stays null. isBlueEnable then returns
        // false, and scan, connect and mac2BleDevice fail early.
        if (manager != null) {
            bluetoothAdapter = manager.getAdapter();
        }
        // The licence result is stored even when Bluetooth is unavailable, so a later connect is
        // refused or allowed on its own terms.
        licenceValid = VerifyUtil.checkValidate(mContext, licence);
        BleLog.d("init licence valid: " + licenceValid);
        return licenceValid;
    }

    public Context getmContext() {
        return mContext;
    }

    public void enableLog(boolean enable) {
        BleLog.isPrint = enable;
    }

    public String getSdkVersion() {
        return SDK_VERSION;
    }

    /** 笔服务端地址 (系统属性 pen.server), 不以 / 结尾 */
    public String getPenServer() {
        String server = System.getProperty(PEN_SERVER_SETTING, PEN_SERVER_DEFAULT);
        // Removes every trailing slash. For example, a value ending in "//" loses both slashes, so
        // callers can append a path beginning with "/".
        while (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        return server;
    }

    private boolean isBlueEnable() {
        return bluetoothAdapter != null && bluetoothAdapter.isEnabled();
    }

    private static boolean isPenName(String name) {
        // Devices that advertise no name are never treated as pens.
        if (name == null) {
            return false;
        }
        for (String prefix : PEN_NAME_PREFIX) {
            if (name.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    /************ 扫描 ************/

    public void scan(final BleScanCallback callback) {
        if (callback == null) {
            throw new IllegalArgumentException("BleScanCallback can not be Null!");
        }
        // getBluetoothLeScanner is only asked while the adapter is on. Either a missing adapter or
        // Bluetooth being off leads to onScanStarted(false) with no scan.
        BluetoothLeScanner scanner = isBlueEnable() ? bluetoothAdapter.getBluetoothLeScanner() : null;
        if (scanner == null) {
            BleLog.w("Bluetooth not enable!");
            callback.onScanStarted(false);
            return;
        }
        // Stopping any earlier scan first means the previous callback gets its onScanFinished
        // before the new callback and a fresh result list replace it.
        cancelScan();
        bleScanCallback = callback;
        scanResultList.clear();
        leScanCallback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, final ScanResult result) {
                final BluetoothDevice device = result.getDevice();
                // Filtering runs on the scan callback thread, so only pen results are posted to
                // the handler.
                if (device == null || !isPenName(device.getName())) {
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onPenFound(result);
                    }
                });
            }

            @Override
            public void onScanFailed(int errorCode) {
                BleLog.w("scan failed: " + errorCode);
            }
        };
        // onScanStarted(true) fires before the timeout is armed and the scan starts, so the caller
        // sees it before any result.
        callback.onScanStarted(true);
        handler.postDelayed(scanTimeout, SCAN_TIME);
        scanner.startScan(leScanCallback);
    }

    /**
     * Runs on the main thread. Results that were posted before cancelScan arrive after
     * bleScanCallback was cleared and are dropped by the null check.
     */
    private void onPenFound(ScanResult result) {
        if (bleScanCallback == null) {
            return;
        }
        byte[] record = result.getScanRecord() != null ? result.getScanRecord().getBytes() : null;
        BleDevice bleDevice = new BleDevice(result.getDevice(), result.getRssi(), record, result.getTimestampNanos());
        // onLeScan fires for every advertisement. onScanning fires only the first time a key
        // appears; later ones just update that entry's RSSI.
        bleScanCallback.onLeScan(bleDevice);
        for (BleDevice d : scanResultList) {
            if (TextUtils.equals(d.getKey(), bleDevice.getKey())) {
                d.setRssi(bleDevice.getRssi());
                return;
            }
        }
        scanResultList.add(bleDevice);
        bleScanCallback.onScanning(bleDevice);
    }

    /** 取消扫描; 扫描中时回调 onScanFinished */
    public void cancelScan() {
        // Removing the timeout first means a manual cancel is not followed by a second cancel when
        // the timer expires.
        handler.removeCallbacks(scanTimeout);
        if (leScanCallback != null) {
            // stopScan is only called while the adapter is on. The callback reference is cleared
            // in every case, so the next scan starts fresh.
            if (isBlueEnable() && bluetoothAdapter.getBluetoothLeScanner() != null) {
                bluetoothAdapter.getBluetoothLeScanner().stopScan(leScanCallback);
            }
            leScanCallback = null;
        }
        if (bleScanCallback != null) {
            // The field is cleared before onScanFinished runs. A repeated cancelScan, or one
            // called from inside that callback, therefore does not report twice.
            BleScanCallback callback = bleScanCallback;
            bleScanCallback = null;
            callback.onScanFinished(new ArrayList<>(scanResultList));
        }
    }

    /************ 连接 ************/

    public BleDevice mac2BleDevice(String mac) {
        // An invalid MAC string or a missing adapter gives null. connect(String, …) turns that
        // into onConnectFail.
        if (bluetoothAdapter == null || !BluetoothAdapter.checkBluetoothAddress(mac)) {
            return null;
        }
        return new BleDevice(bluetoothAdapter.getRemoteDevice(mac));
    }

    public void connect(String mac, BleGattCallback callback) {
        BleDevice bleDevice = mac2BleDevice(mac);
        if (bleDevice == null) {
            // There is no real device, so the failure is reported with a BleDevice wrapping null.
            callback.onConnectFail(new BleDevice(null), new OtherException("Not Found Device Exception Occurred!"));
            return;
        }
        connect(bleDevice, callback);
    }

    public void connect(final BleDevice bleDevice, final BleGattCallback callback) {
        // When the licence is invalid, the request fails at once: no GATT call is made and
        // onStartConnect is never sent.
        if (!licenceValid) {
            BleLog.w("connect refused: SDK licence not valid");
            callback.onConnectFail(bleDevice, new OtherException("SDK未授权, 无法连接"));
            return;
        }
        if (!isBlueEnable() || bleDevice.getDevice() == null) {
            callback.onConnectFail(bleDevice, new OtherException("Bluetooth not enable!"));
            return;
        }
        // An existing link for this MAC is marked DISCONNECTED before it is closed. Any of its
        // late GATT events then match no state branch, so its callback gets no further connect or
        // disconnect report.
        BleBluetooth old = connections.remove(bleDevice.getMac());
        if (old != null) {
            handler.removeCallbacks(old.connectTimeout);
            old.state = BleBluetooth.STATE_DISCONNECTED;
            old.close();
        }
        final BleBluetooth bleBluetooth = new BleBluetooth(bleDevice, callback);
        // The new link is registered and its timeout armed before connectGatt. Events from the new
        // GATT therefore always find their entry, and the timeout covers the whole attempt.
        connections.put(bleDevice.getMac(), bleBluetooth);
        callback.onStartConnect();
        handler.postDelayed(bleBluetooth.connectTimeout, CONNECT_TIMEOUT);
        // autoConnect is false and the LE transport is forced. The returned BluetoothGatt is kept
        // on the link for later discovery, notify and write calls.
        bleBluetooth.gatt = bleDevice.getDevice().connectGatt(mContext, false, bleBluetooth.gattCallback, BluetoothDevice.TRANSPORT_LE);
        if (bleBluetooth.gatt == null) {
            // fail removes the entry that was just added, so a null GATT leaves nothing in
            // connections.
            bleBluetooth.fail(new OtherException("GATT connect Exception Occurred!"));
        }
    }

    public void disconnect(BleDevice bleDevice) {
        if (bleDevice != null) {
            disconnect(bleDevice.getMac());
        }
    }

    /**
     * This only asks for the disconnect and sets activeDisconnect. The outcome arrives later
     * through onConnectionStateChange: onDisConnected(true, …) if the link was connected, or
     * onConnectFail if it was still connecting. An unknown MAC does nothing.
     */
    public void disconnect(String mac) {
        BleBluetooth bleBluetooth = connections.get(mac);
        if (bleBluetooth != null) {
            bleBluetooth.disconnect();
        }
    }

    public boolean isConnected(BleDevice bleDevice) {
        return bleDevice != null && isConnected(bleDevice.getMac());
    }

    /**
     * True only after services have been discovered. A link that is still CONNECTING counts as not
     * connected.
     */
    public boolean isConnected(String mac) {
        BleBluetooth bleBluetooth = connections.get(mac);
        return bleBluetooth != null && bleBluetooth.state == BleBluetooth.STATE_CONNECTED;
    }

    /**
     * Returns the link only in STATE_CONNECTED, so notify, write and setMtu all refuse links that
     * are still connecting.
     */
    private BleBluetooth connected(BleDevice bleDevice) {
        if (bleDevice == null) {
            return null;
        }
        BleBluetooth bleBluetooth = connections.get(bleDevice.getMac());
        return bleBluetooth != null && bleBluetooth.state == BleBluetooth.STATE_CONNECTED ? bleBluetooth : null;
    }

    /************ 通知与写入 ************/

    public void notify(BleDevice bleDevice, String uuidService, String uuidNotify, final BleNotifyCallback callback) {
        BleBluetooth bleBluetooth = connected(bleDevice);
        BluetoothGattCharacteristic characteristic = bleBluetooth == null ? null : bleBluetooth.characteristic(uuidService, uuidNotify);
        if (characteristic == null) {
            callback.onNotifyFailure(new OtherException("This device not connect or has no such characteristic!"));
            return;
        }
        // Notifications are enabled locally before the callback is registered. If that step fails,
        // nothing is stored.
        if (!bleBluetooth.gatt.setCharacteristicNotification(characteristic, true)) {
            callback.onNotifyFailure(new OtherException("gatt setCharacteristicNotification fail"));
            return;
        }
        // Registered by characteristic UUID before the descriptor write. This means data can be
        // delivered as soon as the pen starts sending, even before onNotifySuccess.
        bleBluetooth.notifyCallbacks.put(characteristic.getUuid().toString(), callback);
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG);
        if (descriptor == null) {
            // A characteristic without the configuration descriptor is treated as already set up,
            // and success is reported right away.
            callback.onNotifySuccess();
            return;
        }
        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        // Success or failure is reported later from onDescriptorWrite through this slot. The slot
        // holds one pending descriptor write per link.
        bleBluetooth.pendingNotify = callback;
        if (!bleBluetooth.gatt.writeDescriptor(descriptor)) {
            bleBluetooth.pendingNotify = null;
            callback.onNotifyFailure(new OtherException("gatt writeDescriptor fail"));
        }
    }

    public boolean stopNotify(BleDevice bleDevice, String uuidService, String uuidNotify) {
        BleBluetooth bleBluetooth = connected(bleDevice);
        BluetoothGattCharacteristic characteristic = bleBluetooth == null ? null : bleBluetooth.characteristic(uuidService, uuidNotify);
        if (characteristic == null) {
            return false;
        }
        // The callback is removed first, so deliver drops any notification that arrives after this
        // call.
        bleBluetooth.notifyCallbacks.remove(characteristic.getUuid().toString());
        return bleBluetooth.gatt.setCharacteristicNotification(characteristic, false);
    }

    public void write(BleDevice bleDevice, String uuidService, String uuidWrite, byte[] data, BleWriteCallback callback) {
        BleBluetooth bleBluetooth = connected(bleDevice);
        BluetoothGattCharacteristic characteristic = bleBluetooth == null ? null : bleBluetooth.characteristic(uuidService, uuidWrite);
        // Empty data is rejected before the connection is checked. A null or empty array therefore
        // always reports the empty-data error, even for a link that is not connected.
        if (data == null || data.length == 0) {
            callback.onWriteFailure(new OtherException("the data to be written is empty"));
            return;
        }
        if (characteristic == null) {
            callback.onWriteFailure(new OtherException("This device not connect or has no such characteristic!"));
            return;
        }
        characteristic.setValue(data);
        // The callback and the bytes are kept until onCharacteristicWrite, which passes the same
        // bytes back as justWrite.
        bleBluetooth.pendingWrite = callback;
        bleBluetooth.pendingWriteData = data;
        if (!bleBluetooth.gatt.writeCharacteristic(characteristic)) {
            bleBluetooth.pendingWrite = null;
            callback.onWriteFailure(new OtherException("gatt writeCharacteristic fail"));
        }
    }

    /** 连接后请求较大的 MTU, 一包可传更多坐标 */
    public void setMtu(BleDevice bleDevice) {
        // Does nothing unless the link is fully connected. The caller gets no result; onMtuChanged
        // only logs.
        BleBluetooth bleBluetooth = connected(bleDevice);
        if (bleBluetooth != null) {
            bleBluetooth.gatt.requestMtu(PEN_MTU);
        }
    }

    /**
     * One GATT connection to a pen.
     */
    private class BleBluetooth {
        static final int STATE_CONNECTING = 1;
        static final int STATE_CONNECTED = 2;
        static final int STATE_DISCONNECTED = 3;

        final BleDevice bleDevice;
        final BleGattCallback callback;
        BluetoothGatt gatt;
        int state = STATE_CONNECTING;
        /**
         * Set by disconnect and passed to onDisConnected, so the app can tell a disconnect it
         * asked for from a dropped link.
         */
        boolean activeDisconnect;
        final Map<String, BleNotifyCallback> notifyCallbacks = new HashMap<>();
        BleNotifyCallback pendingNotify;
        BleWriteCallback pendingWrite;
        byte[] pendingWriteData;

        final Runnable connectTimeout = new Runnable() {
            @Override
            public void run() {
                // Checking state here means a link that is already connected or closed ignores a
                // timer that fires late.
                if (state == STATE_CONNECTING) {
                    fail(new TimeoutException());
                }
            }
        };

        BleBluetooth(BleDevice bleDevice, BleGattCallback callback) {
            this.bleDevice = bleDevice;
            this.callback = callback;
        }

        BluetoothGattCharacteristic characteristic(String uuidService, String uuidCharacteristic) {
            // Null arguments give null. Malformed UUID strings are not caught, so UUID.fromString
            // throws IllegalArgumentException to the caller.
            if (gatt == null || uuidService == null || uuidCharacteristic == null) {
                return null;
            }
            BluetoothGattService service = gatt.getService(UUID.fromString(uuidService));
            return service == null ? null : service.getCharacteristic(UUID.fromString(uuidCharacteristic));
        }

        void fail(com.minobex.blepenlib.exception.BleException e) {
            // Cancels the timer, marks the link DISCONNECTED, closes GATT, and removes the map
            // entry before notifying. If onConnectFail calls connect again, the new entry is not
            // removed by this link.
            handler.removeCallbacks(connectTimeout);
            state = STATE_DISCONNECTED;
            close();
            connections.remove(bleDevice.getMac());
            callback.onConnectFail(bleDevice, e);
        }

        void disconnect() {
            activeDisconnect = true;
            if (gatt != null) {
                gatt.disconnect();
            }
        }

        void close() {
            if (gatt != null) {
                gatt.close();
            }
        }

        final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(final BluetoothGatt g, final int status, final int newState) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Stores g if gatt is still null when this event runs, so later discovery
                        // and close calls have a handle.
                        if (gatt == null) {
                            gatt = g;
                        }
                        if (newState == BluetoothProfile.STATE_CONNECTED) {
                            // A platform connect only starts service discovery. The link stays
                            // CONNECTING, and the timeout still runs, until onServicesDiscovered
                            // succeeds.
                            if (!g.discoverServices()) {
                                fail(new OtherException("GATT discover services Exception Occurred!"));
                            }
                        } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                            // A drop before discovery finished is reported as a connect failure
                            // with the GATT status. A drop after success goes to onDisConnected. A
                            // link already DISCONNECTED, for example after being replaced, reports
                            // nothing.
                            if (state == STATE_CONNECTING) {
                                fail(new GattException(status));
                            } else if (state == STATE_CONNECTED) {
                                state = STATE_DISCONNECTED;
                                close();
                                connections.remove(bleDevice.getMac());
                                callback.onDisConnected(activeDisconnect, bleDevice, g, status);
                            }
                        }
                    }
                });
            }

            @Override
            public void onServicesDiscovered(final BluetoothGatt g, final int status) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Ignores discovery results for a link that already timed out, failed or
                        // was replaced.
                        if (state != STATE_CONNECTING) {
                            return;
                        }
                        if (status == BluetoothGatt.GATT_SUCCESS) {
                            handler.removeCallbacks(connectTimeout);
                            state = STATE_CONNECTED;
                            callback.onConnectSuccess(bleDevice, g, status);
                        } else {
                            fail(new GattException(status));
                        }
                    }
                });
            }

            @Override
            public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
                deliver(characteristic, characteristic.getValue());
            }

            @Override
            public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic, byte[] value) {
                deliver(characteristic, value);
            }

            private void deliver(BluetoothGattCharacteristic characteristic, byte[] value) {
                if (value == null) {
                    return;
                }
                // The bytes are copied here, before posting, so the main-thread callback sees this
                // notification's data even if the characteristic's value changes in the meantime.
                final byte[] data = value.clone();
                // The callback is looked up by characteristic UUID string, the same key notify and
                // stopNotify use. Notifications with no registered callback are dropped.
                final BleNotifyCallback notifyCallback = notifyCallbacks.get(characteristic.getUuid().toString());
                if (notifyCallback != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            notifyCallback.onCharacteristicChanged(data);
                        }
                    });
                }
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, final int status) {
                // The pending slot is taken and cleared on the callback thread, so each descriptor
                // write reports to at most one caller.
                final BleNotifyCallback notifyCallback = pendingNotify;
                pendingNotify = null;
                if (notifyCallback == null) {
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (status == BluetoothGatt.GATT_SUCCESS) {
                            notifyCallback.onNotifySuccess();
                        } else {
                            notifyCallback.onNotifyFailure(new GattException(status));
                        }
                    }
                });
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, final int status) {
                final BleWriteCallback writeCallback = pendingWrite;
                final byte[] data = pendingWriteData;
                pendingWrite = null;
                pendingWriteData = null;
                if (writeCallback == null) {
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (status == BluetoothGatt.GATT_SUCCESS) {
                            // Every write is a single packet, so success is always reported as
                            // packet 1 of 1 along with the bytes that were written.
                            writeCallback.onWriteSuccess(1, 1, data);
                        } else {
                            writeCallback.onWriteFailure(new GattException(status));
                        }
                    }
                });
            }

            @Override
            public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
                BleLog.d("onMtuChanged: " + mtu + " status " + status);
            }
        };
    }
}
