/*
 * Drives a BLE pen through scanning, connecting and reading its stream, and draws incoming
 * coordinates into PenDrawView as strokes. The scan button's role depends on state: it disconnects
 * when pen is set, cancels while scanning, and otherwise requests permissions one at a time, then
 * scans. A connected pen is stored on the application object, so a later visit reopens its stream
 * without scanning. A page change reloads that page's file and remembers it in SharedPreferences,
 * and each pen-up appends the finished stroke to that file.
 */
package com.minobex.blepen;

import android.Manifest;
import android.bluetooth.BluetoothGatt;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.minobex.blepenlib.BlePenStreamManager;
import com.minobex.blepenlib.callback.BleGattCallback;
import com.minobex.blepenlib.callback.BlePenStreamCallback;
import com.minobex.blepenlib.callback.BleScanCallback;
import com.minobex.blepenlib.data.BleDevice;
import com.minobex.blepenlib.data.CoordinateInfo;
import com.minobex.blepenlib.exception.BleException;
import com.minobex.blepenlib.security.VerifyUtil;
import com.minobex.digitalpen.MinobexManager;
import com.raltadex.kouyu.R;
import com.raltadex.velranex.AccentZApplication;
import com.raltadex.velranex.AccentZBaseActivity;
import com.raltadex.velranex.stroke.Point;
import com.raltadex.velranex.stroke.Stroke;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * 智能笔: finds and connects the BLE dot-matrix pen, opens its data stream and shows what is
 * written, page by page. Every finished stroke is kept in files/pen_strokes/&lt;page&gt;.txt (one
 * stroke a line: "time;x,y,force x,y,force ..."), and the last page is shown again on the next
 * visit.
 */
public class PenActivity extends AccentZBaseActivity implements View.OnClickListener {

    /**
     * Preferences file holding only the last shown page address, under KEY_LAST_PAGE.
     */
    private static final String PREFS = "pen_activity";
    private static final String KEY_LAST_PAGE = "last_page";
    /**
     * Base request code. Permission i of blePermissions() is requested with code 300 + i, and the
     * result handlers recover i by subtracting this value.
     */
    private static final int REQUEST_BLE_PERMISSION = 300;

    private TextView statusTv;
    private TextView infoTv;
    private TextView pageTv;
    private Button scanBtn;
    private ListView deviceLv;
    private PenDrawView drawView;

    /**
     * Kept parallel to deviceAdapter: row i of the list shows devices.get(i), so both are cleared
     * and appended together.
     */
    private final List<BleDevice> devices = new ArrayList<BleDevice>();
    private ArrayAdapter<String> deviceAdapter;
    /**
     * The connected pen, or null. Whether it is set decides what the scan button does and whether
     * stream status updates are shown.
     */
    private BleDevice pen;
    private boolean scanning;

    /**
     * Page address of the strokes on screen. It is null until a page is shown, and while null,
     * pen-up saves nothing.
     */
    private String currentPage;
    private Stroke currentStroke;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pen);
        findViewById(R.id.back_imgView).setOnClickListener(backListener_);
        ((TextView) findViewById(R.id.title_textView)).setText(getString(R.string.pen_title));
        statusTv = (TextView) findViewById(R.id.pen_status_tv);
        infoTv = (TextView) findViewById(R.id.pen_info_tv);
        pageTv = (TextView) findViewById(R.id.pen_page_tv);
        scanBtn = (Button) findViewById(R.id.pen_scan_btn);
        deviceLv = (ListView) findViewById(R.id.pen_device_lv);
        drawView = (PenDrawView) findViewById(R.id.pen_draw_view);
        Button clearBtn = (Button) findViewById(R.id.pen_clear_btn);
        scanBtn.setOnClickListener(this);
        clearBtn.setOnClickListener(this);

        deviceAdapter = new ArrayAdapter<String>(this, R.layout.item_pen_device, R.id.pen_device_name_tv, new ArrayList<String>());
        deviceLv.setAdapter(deviceAdapter);
        deviceLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                connect(devices.get(position));
            }
        });

        // 笔SDK需要先初始化, 初始化失败时无法连接
        MinobexManager.getInstance().init(getApplicationContext());

        // Restores the last page before any pen data arrives, so its saved strokes show right
        // away.
        String lastPage = getSharedPreferences(PREFS, MODE_PRIVATE).getString(KEY_LAST_PAGE, null);
        if (lastPage != null) {
            showPage(lastPage);
        }
        // A pen kept on the application by an earlier connection is reused only if the library
        // still reports it connected. In that case the stream is reopened with this activity's
        // callback.
        BleDevice kept = getApplication() instanceof AccentZApplication ? ((AccentZApplication) getApplication()).getTdPen() : null;
        if (kept != null && BlePenStreamManager.getInstance().isConnected(kept)) {
            pen = kept;
            statusTv.setText(getString(R.string.pen_connected, kept.getName()));
            scanBtn.setText(getString(R.string.pen_disconnect));
            BlePenStreamManager.getInstance().openPenStream(kept, streamCallback);
        } else {
            statusTv.setText(getString(R.string.pen_not_connected));
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels a scan still in progress. A connected pen is left connected, so the next visit
        // can pick it up.
        if (scanning) {
            BlePenStreamManager.getInstance().cancelScan();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pen_scan_btn:
                // Pressing while connected disconnects right away and resets the UI here, without
                // waiting for onDisConnected.
                if (pen != null) {
                    BlePenStreamManager.getInstance().disconnect(pen);
                    pen = null;
                    scanBtn.setText(getString(R.string.pen_scan));
                    statusTv.setText(getString(R.string.pen_not_connected));
                    infoTv.setText("");
                } else if (scanning) {
                    BlePenStreamManager.getInstance().cancelScan();
                } else {
                    // Starts the permission chain at index 0. scan runs only after the last
                    // permission is granted.
                    requestBlePermission(0);
                }
                break;
            case R.id.pen_clear_btn:
                drawView.clear();
                if (currentPage != null) {
                    // Deleting the file empties the page for good. Strokes written after this
                    // start a new file through keepStroke's append.
                    pageFile(currentPage).delete();
                }
                break;
            default:
                break;
        }
    }

    /** 搜索笔需要的运行时权限: Android 12 起为蓝牙扫描和连接, 之前为定位 */
    private static String[] blePermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return new String[]{"android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_CONNECT"};
        }
        return new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
    }

    private void requestBlePermission(int index) {
        requestPermission(this, blePermissions()[index], REQUEST_BLE_PERMISSION + index);
    }

    @Override
    public void onRequestPermissionSuccess(int requestCode) {
        super.onRequestPermissionSuccess(requestCode);
        // Codes outside 300 to 300+length-1 belong to other requests and are ignored. On Android
        // 12 and later, success for 300 asks for 301. Success for 301, or for 300 on older
        // versions where there is only one permission, starts the scan.
        int index = requestCode - REQUEST_BLE_PERMISSION;
        if (index >= 0 && index < blePermissions().length) {
            if (index + 1 < blePermissions().length) {
                requestBlePermission(index + 1);
            } else {
                scan();
            }
        }
    }

    @Override
    public void onRequestPermissionFailure(int requestCode) {
        super.onRequestPermissionFailure(requestCode);
        int index = requestCode - REQUEST_BLE_PERMISSION;
        if (index >= 0 && index < blePermissions().length) {
            // Any denial stops the chain. No scan starts, and the user is pointed to the settings.
            toSettingPermissionDialog(getString(R.string.pen_permission_denied));
        }
    }

    private void scan() {
        devices.clear();
        deviceAdapter.clear();
        BlePenStreamManager.getInstance().scan(new BleScanCallback() {
            @Override
            public void onScanStarted(boolean success) {
                // scanning becomes true only when the library reports a started scan. A failed
                // start leaves the button unchanged and shows the bluetooth-off text.
                scanning = success;
                statusTv.setText(getString(success ? R.string.pen_scanning : R.string.pen_bluetooth_off));
                if (success) {
                    scanBtn.setText(getString(R.string.pen_stop_scan));
                    deviceLv.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onScanning(BleDevice bleDevice) {
                // Each device found is appended to both lists at the same index; no duplicate
                // check is made here.
                devices.add(bleDevice);
                deviceAdapter.add(bleDevice.getName() + "  " + bleDevice.getMac());
            }

            @Override
            public void onScanFinished(List<BleDevice> result) {
                scanning = false;
                // If a pen connected while the scan was running, its button and status text are
                // left alone.
                if (pen == null) {
                    scanBtn.setText(getString(R.string.pen_scan));
                    statusTv.setText(getString(result.isEmpty() ? R.string.pen_not_found : R.string.pen_choose));
                }
            }
        });
    }

    private void connect(final BleDevice bleDevice) {
        if (scanning) {
            BlePenStreamManager.getInstance().cancelScan();
        }
        BlePenStreamManager.getInstance().connect(bleDevice, new BleGattCallback() {
            @Override
            public void onStartConnect() {
                statusTv.setText(getString(R.string.pen_connecting, bleDevice.getName()));
            }

            @Override
            public void onConnectFail(BleDevice device, BleException exception) {
                statusTv.setText(getString(R.string.pen_connect_fail, exception.getDescription()));
                Toast.makeText(PenActivity.this, getString(R.string.pen_connect_fail, exception.getDescription()), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onConnectSuccess(BleDevice device, BluetoothGatt gatt, int status) {
                // The device is also stored on the application, so onCreate on a later visit can
                // reuse it. The stream is opened only once the connection has succeeded.
                pen = device;
                if (getApplication() instanceof AccentZApplication) {
                    ((AccentZApplication) getApplication()).setTdPen(device);
                }
                deviceLv.setVisibility(View.GONE);
                scanBtn.setText(getString(R.string.pen_disconnect));
                statusTv.setText(getString(R.string.pen_connected, device.getName()));
                BlePenStreamManager.getInstance().openPenStream(device, streamCallback);
            }

            @Override
            public void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status) {
                // Handles user and remote disconnects the same way. It clears the kept device, so
                // a later visit does not try to reuse it.
                pen = null;
                if (getApplication() instanceof AccentZApplication) {
                    ((AccentZApplication) getApplication()).setTdPen(null);
                }
                scanBtn.setText(getString(R.string.pen_scan));
                statusTv.setText(getString(R.string.pen_not_connected));
                infoTv.setText("");
            }
        });
    }

    private final BlePenStreamCallback streamCallback = new BlePenStreamCallback() {
        @Override
        public void onOpenPenStreamStatus(boolean isSuccess, String msg) {
            // Status is shown only while a pen is set, so a stream report arriving after a
            // disconnect does not overwrite the not-connected text.
            if (pen != null) {
                statusTv.setText(isSuccess ? getString(R.string.pen_ready, pen.getName()) : msg);
            }
        }

        @Override
        public void onCurrentTime(long time) {
        }

        @Override
        public void onWarnActiveReport(int reportType) {
            // Two report types show a toast; all others are ignored.
            if (reportType == 0x05) {
                Toast.makeText(PenActivity.this, getString(R.string.pen_low_battery), Toast.LENGTH_SHORT).show();
            } else if (reportType == 0x08) {
                Toast.makeText(PenActivity.this, getString(R.string.pen_memory_full), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onVersionAndserialNumber(String hardVersion, String softVersion, String syncNum) {
            // The version text is stored in the view's tag rather than shown, and the battery
            // callback appends it. Until it arrives, the info line has no version.
            infoTv.setTag(getString(R.string.pen_version, softVersion, hardVersion));
        }

        @Override
        public void onRemainBatteryAndMemory(int battery, int memory, int offlineDataLength) {
            String version = infoTv.getTag() == null ? "" : (String) infoTv.getTag();
            infoTv.setText(getString(R.string.pen_battery, battery, memory) + "  " + version);
        }

        @Override
        public void onCoordDraw(CoordinateInfo info) {
            onCoordinate(info);
        }
    };

    /** 笔迹: 落笔开始一笔, 坐标加入当前笔画, 抬笔时保存 */
    private void onCoordinate(CoordinateInfo info) {
        // The page switch runs before the state is handled, so a point with a new page address is
        // drawn on the newly loaded page. An empty address keeps the current page.
        if (!TextUtils.isEmpty(info.pageAddress) && !info.pageAddress.equals(currentPage)) {
            showPage(info.pageAddress);
        }
        switch (info.state) {
            case CoordinateInfo.STATE_DOWN:
                // checkExceptionPointNew is called with event_down at the start of each stroke,
                // before any event_coord checks for that stroke's points.
                VerifyUtil.checkExceptionPointNew(VerifyUtil.event_down, 0, 0);
                currentStroke = new Stroke(Color.BLACK, info.timeLong);
                drawView.addStroke(currentStroke);
                break;
            case CoordinateInfo.STATE_MOVE:
                // A move with no open stroke, such as one following a pen-up without a new
                // pen-down, opens a stroke the same way pen-down does.
                if (currentStroke == null) {
                    VerifyUtil.checkExceptionPointNew(VerifyUtil.event_down, 0, 0);
                    currentStroke = new Stroke(Color.BLACK, info.timeLong);
                    drawView.addStroke(currentStroke);
                }
                // Only points for which checkExceptionPointNew returns true are kept and redrawn.
                // Others are dropped without ending the stroke.
                if (VerifyUtil.checkExceptionPointNew(VerifyUtil.event_coord, info.coordX, info.coordY)) {
                    currentStroke.AddPoint(new Point(info.coordX, info.coordY, info.coordForce));
                    drawView.updateLastStroke();
                }
                break;
            case CoordinateInfo.STATE_UP:
                // The stroke is already on screen, so pen-up only persists it. With a null page it
                // stays on screen without being saved.
                if (currentStroke != null && currentPage != null) {
                    keepStroke(currentPage, currentStroke);
                }
                currentStroke = null;
                break;
            default:
                break;
        }
    }

    /**
     * Replaces the drawn strokes with the page file's contents, which are empty for a page never
     * written. apply writes the preference asynchronously.
     */
    private void showPage(String page) {
        currentPage = page;
        pageTv.setText(getString(R.string.pen_page, page));
        drawView.setStrokes(loadStrokes(page));
        SharedPreferences.Editor editor = getSharedPreferences(PREFS, MODE_PRIVATE).edit();
        editor.putString(KEY_LAST_PAGE, page);
        editor.apply();
    }

    /**
     * Creates files/pen_strokes on demand. The page address is used directly as the file name; for
     * example, address abc gives pen_strokes/abc.txt.
     */
    private File pageFile(String page) {
        File dir = new File(getFilesDir(), "pen_strokes");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, page + ".txt");
    }

    private void keepStroke(String page, Stroke stroke) {
        // An empty stroke writes nothing, so every saved line has at least one point.
        if (stroke.GetCount() == 0) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        // Line layout is the time, a semicolon, then space-separated x,y,force triples. For
        // example, a two-point stroke at time 1000 becomes 1000;10,20,5 11,21,6.
        sb.append(stroke.GetTime()).append(';');
        for (int i = 0; i < stroke.GetCount(); i++) {
            Point p = stroke.GetPoint(i);
            if (i > 0) {
                sb.append(' ');
            }
            sb.append(p.m_nX).append(',').append(p.m_nY).append(',').append(p.m_nForce);
        }
        sb.append('\n');
        try {
            // Opened in append mode, so each pen-up adds one line to the page file.
            FileWriter writer = new FileWriter(pageFile(page), true);
            writer.write(sb.toString());
            writer.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private List<Stroke> loadStrokes(String page) {
        List<Stroke> list = new ArrayList<Stroke>();
        File file = pageFile(page);
        if (!file.exists()) {
            return list;
        }
        try {
            BufferedReader reader = new BufferedReader(new FileReader(file));
            String line;
            while ((line = reader.readLine()) != null) {
                int semi = line.indexOf(';');
                if (semi < 0) {
                    continue;
                }
                Stroke stroke = new Stroke(Color.BLACK, Long.parseLong(line.substring(0, semi)));
                // Trimming and splitting on single spaces matches keepStroke's layout. A token
                // that does not split into exactly three values is skipped, so a line with only a
                // time, like 1000;, yields an empty stroke.
                for (String point : line.substring(semi + 1).trim().split(" ")) {
                    String[] v = point.split(",");
                    if (v.length == 3) {
                        stroke.AddPoint(new Point(Integer.parseInt(v[0]), Integer.parseInt(v[1]), Integer.parseInt(v[2])));
                    }
                }
                list.add(stroke);
            }
            reader.close();
        } catch (Exception e) {
            // A number that fails to parse ends the read. The strokes parsed before it are still
            // returned.
            e.printStackTrace();
        }
        return list;
    }
}
