/*
 * Test glue for the smart-pen stand-in (stubs/java/com/minobex/stubpen/StubPen): puts the pen on
 * Robolectric's Bluetooth shadows.
 */
package com.minobex.stubpen;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;

/**
 * Puts a StubPen on Robolectric's Bluetooth shadows: the adapter is on, the pen advertises (its scan
 * result is there before the app scans), and a GATT connection to it gets the pen's service
 * (fff0: fff2 notify with its 2902 descriptor, fff3 write), connects, passes the app's writes to
 * the pen and the pen's packets to the app's GATT callback.
 */
public class StubPenBinder {

    /**
     * The Bluetooth client characteristic configuration descriptor. It is added to the notify
     * characteristic so the app has a descriptor to write when it enables notifications.
     */
    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /**
     * Must run before the app scans, because the scan result added here is what a later scan
     * reports. Returns the adapter's device for the pen's MAC, which carries the name, the scan
     * result and the connection interceptor.
     */
    public static BluetoothDevice bind(Context context, final StubPen pen) {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = manager.getAdapter();
        // The adapter is switched on here, so a test that wants Bluetooth off has to disable it
        // after binding.
        shadowOf(adapter).setEnabled(true);
        final BluetoothDevice device = adapter.getRemoteDevice(pen.mac);
        ShadowBluetoothDevice shadowDevice = shadowOf(device);
        shadowDevice.setName(pen.name);
        // The ScanResult gets no scan record, an RSSI argument of -48 and the current nanosecond
        // timestamp. Only the device, named above, identifies the pen in the scan.
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(device, null, -48, System.nanoTime()));
        // The interceptor runs for each GATT connection the app opens to this device, so every
        // connection gets its own service objects and wiring.
        shadowDevice.setGattConnectionInterceptor(new ShadowBluetoothDevice.BluetoothGattConnectionInterceptor() {
            @Override
            public void onNewGattConnection(final BluetoothGatt gatt) {
                final ShadowBluetoothGatt shadowGatt = shadowOf(gatt);
                BluetoothGattService service = new BluetoothGattService(UUID.fromString(StubPen.SERVICE_UUID),
                        BluetoothGattService.SERVICE_TYPE_PRIMARY);
                final BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(UUID.fromString(StubPen.NOTIFY_UUID),
                        BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
                notify.addDescriptor(new BluetoothGattDescriptor(CCCD,
                        BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
                BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(UUID.fromString(StubPen.WRITE_UUID),
                        BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                        BluetoothGattCharacteristic.PERMISSION_WRITE);
                service.addCharacteristic(notify);
                service.addCharacteristic(write);
                // The service is only reported once the app runs service discovery. Notifications
                // are allowed on the notify characteristic so the app's
                // setCharacteristicNotification call on it can succeed.
                shadowGatt.addDiscoverableService(service);
                shadowGatt.allowCharacteristicNotification(notify);
                // The app's callback is captured before it is replaced, so the wrapper below can
                // forward every event to it.
                final BluetoothGattCallback app = shadowGatt.getGattCallback();
                shadowGatt.setGattCallback(new BluetoothGattCallback() {
                    @Override
                    public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                        app.onConnectionStateChange(g, status, newState);
                    }

                    @Override
                    public void onServicesDiscovered(BluetoothGatt g, int status) {
                        app.onServicesDiscovered(g, status);
                    }

                    @Override
                    public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
                        app.onDescriptorWrite(g, descriptor, status);
                    }

                    @Override
                    public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
                        // The app hears of the write first, then the pen receives the written
                        // bytes. The pen may answer through the link below, so its packets arrive
                        // after the app's write callback.
                        app.onCharacteristicWrite(g, characteristic, status);
                        pen.onWrite(characteristic.getValue());
                    }

                    @Override
                    public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
                        app.onMtuChanged(g, mtu, status);
                    }
                });
                // Each packet the pen sends is stored as the notify characteristic's value and
                // handed straight to the app's callback, the same route a real notification takes.
                // It runs on whichever thread the pen calls send from.
                pen.attach(new StubPen.Link() {
                    @Override
                    public void send(byte[] packet) {
                        notify.setValue(packet);
                        app.onCharacteristicChanged(gatt, notify, packet);
                    }
                });
                // Posting the connection notice to the main looper defers it until the test idles,
                // after connectGatt has returned and the wrapped callback is in place.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        shadowGatt.notifyConnection(device.getAddress());
                    }
                });
            }
        });
        return device;
    }
}
