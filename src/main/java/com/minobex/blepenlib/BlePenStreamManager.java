/*
 * Drives a BLE dot-matrix pen over one GATT service: it turns pen settings and firmware-update
 * steps into hex command frames, parses the notifications the pen sends back, and reports strokes,
 * device info and update progress through the stream and update callbacks. Outgoing frames go
 * through MyHandle on the main looper into cmdList, and only the head of cmdList is on the air;
 * each write success pops it and sends the next. Incoming frames enter handleBLEData, are
 * CRC-checked and dispatched on their command byte. Coordinate frames are decoded by the V1 or V2
 * parser chosen by penVersion, which handPenInfoData sets. The V2 path tracks five-bit package
 * numbers, acknowledges them, and buffers frames that arrive out of order. openPenStream must run
 * before any command is sent, because it creates cmdList, the queues and the write and notify
 * callbacks that everything else uses.
 */
package com.minobex.blepenlib;

import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.minobex.blepenlib.callback.BleCheckVersionCallback;
import com.minobex.blepenlib.callback.BleDownLoadCallback;
import com.minobex.blepenlib.callback.BleGattCallback;
import com.minobex.blepenlib.callback.BleNotifyCallback;
import com.minobex.blepenlib.callback.BlePenStreamCallback;
import com.minobex.blepenlib.callback.BleScanCallback;
import com.minobex.blepenlib.callback.BleUpdateCallback;
import com.minobex.blepenlib.callback.BleWriteCallback;
import com.minobex.blepenlib.crccalc.Crc8;
import com.minobex.blepenlib.crccalc.CrcCalculator;
import com.minobex.blepenlib.data.BleDevice;
import com.minobex.blepenlib.data.CoordinateInfo;
import com.minobex.blepenlib.exception.BleException;
import com.minobex.blepenlib.update.Updater;
import com.minobex.blepenlib.utils.BleLog;
import com.minobex.blepenlib.utils.HexUtil;
import com.minobex.blepenlib.utils.SharedPreferencesUtil;
import com.minobex.blepenlib.utils.ThreadManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Locale;
import java.util.concurrent.ConcurrentLinkedQueue;

public class BlePenStreamManager {
    /**
     * Created eagerly at class load. closePenStream sets this to null, and getInstance then builds
     * a fresh instance with all state reset to field defaults.
     */
    private static BlePenStreamManager mBlePenStreamManager = new BlePenStreamManager();
    private BlePenStreamCallback mBlePenStreamCallback;
    private BleDevice mBleDevice;
    /**
     * Firmware image as handed over by Updater.downloadAndUnzip. Each list item is one package,
     * and each SparseArray holds that package's hex command frames under keys 0..size-1.
     * writeFirmware and handlePenExpert read those keys in order.
     */
    private ArrayList<SparseArray<String>> mPackageList;
    private BleNotifyCallback bleNotifyCallback;
    private BleWriteCallback bleWriteCallback;
    /**
     * Read back from SharedPreferences in handlePenIAP. The MAC is what MSG_SCAN_DELAY and
     * MSG_CONNECT reconnect to after the pen restarts into its update mode.
     */
    private String mBleDeviceKey;
    private String mBleDeviceMac;
    private String mSoftVersion;
    /**
     * Main, minor and revise digits joined with no separators and later parsed as a decimal int.
     * Main 1, minor 2, revise 3 gives "123", which parses to 123.
     */
    private String mSoftVersionInteger;
    private String mHardVersion;
    private String mHardVersionInteger;
    private String mPenSyncNum;
    /**
     * Blocks a second updata call while a download is running. It is cleared once the download
     * callback finishes, whether or not unpacking produced packages.
     */
    private boolean downLoading;
    private static final String TAG = "BlePenStreamManager_tag";
    private static final int MSG_TIME_200 = 0;
    private static final int MSG_WRITE_ADD = 1;
    private static final int MSG_WRITE_EXECUTE = 2;
    private static final int MSG_NOTIFY_WHAT = 3;
    private static final int MSG_SCAN_DELAY = 4;
    private static final int MSG_CONNECT = 5;
    private static final int MSG_OVERTIME = 6;
    /**
     * Fixed commands are complete hex frames sent as they stand. The short prefixes further down
     * (SET_PEN_NAME, SET_PEN_RTC, SET_SPP, SET_PAG_NUM) are completed at run time with a payload
     * and a CRC-8 byte.
     */
    private static final String GET_APP_LOCTION = "0208002B";
    private static final String PEN_RESTART_APP = "020300BC";
    private static final String SET_PEN_IAP = "02000083";
    private static final String STAND_MODE = "021200FE";
    private static final String HOVER_MODE = "021000D4";
    private static final String SET_PEN_NAME = "0202";// +长度+具体名字
    private static final String GET_PEN_NAME = "020F0040";
    private static final String GET_PEN_INFO = "0218007C";
    private static final String P101_STAND_MODE = "02190069";
    private static final String CLRAR_MEMORY_CACHE = "021700BF";
    private static final String PEN_SYN_NUM = "02140080";
    private static final String GET_PEN_RTC = "02150095";
    private static final String SET_PEN_RTC = "021604";
    private static final String SET_SPP = "021B06";
    private static final String SET_OFF_TIME = "021A02";
    private static final String SET_BOOT_INIT = "024201003C";
    private static final String SET_PAG_NUM = "021F";
    /**
     * Epoch for every timestamp the pen sends. Pen times are seconds after this instant, and the
     * instant is parsed with simpleDateFormat in the device's default time zone.
     */
    private static final String BASE_TIME_LONG = "2018-01-01 00:00:00 000";
    /**
     * Shared by the RTC and coordinate parsers. The V1 and V2 parsers re-create it if it is ever
     * null.
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS", Locale.CHINA);
    /**
     * Holds V2 coordinate frames that arrived ahead of the next expected package number. They are
     * drained in handleCoordDataV2 once the gap before them is filled.
     */
    private ConcurrentLinkedQueue<byte[]> concurrentDataLinkedQueue;
    /**
     * Package numbers (0..31) judged missing by handleCoordDataV2. handleResponseData lists them
     * in the acknowledgement, and an entry is removed when its package is finally analyzed.
     */
    private ConcurrentLinkedQueue<Integer> concurrentLostNumLinkedQueue;
    private ConcurrentLinkedQueue<Integer> concurrentLostNumSendLinkedQueue;
    private boolean consequent;
    /**
     * Last decoded pen position and pressure in the V2 parser. Relative-offset items (case 6) add
     * to mX and mY, so they depend on an earlier absolute item in the same stroke.
     */
    private int mX;
    private int mY;
    private int mForceNum;
    /**
     * Set by a pen-down item and cleared by a pen-up item. A coordinate that arrives while this is
     * false, outside hover mode, is sent with the pen-down state -26 and sets it.
     */
    private boolean isPenDown = false;
    /**
     * True while the coordinate items being decoded still fall within the offline byte count the
     * pen reported. It is copied into every CoordinateInfo.
     */
    private boolean isOfflineData;
    /**
     * Frame counter from coordinate items. In V1 it is the low six bits of each frame (0..63). In
     * V2 it is a byte that pen-up items advance by their frame count.
     */
    private int mFrameNum = -1;
    /**
     * Next package number the V2 path will decode while gaps are pending. It always advances
     * modulo 32, for example 31 to 0.
     */
    private int mExpertAnalyzeNum;
    private long errorCount;
    private long rightCount;
    /**
     * Last accepted package number, 0..31, or -1 when no package has been seen since
     * openPenStream. handleResponseData acknowledges mPackageNum + 1.
     */
    private int mPackageNum = -1;
    /**
     * 0 until pen info arrives, then 1 or 2 from the software version. 0x9F and 0xDF frames use
     * the V1 parser only when this is 1, so the V2 parser also runs while it is still 0.
     */
    private int penVersion = 0;
    private int strokeNum;
    /**
     * Running timestamp in milliseconds. It is set absolutely by pen-down items and advanced by 4
     * ms for each unit of the relative-time fields in later items.
     */
    private long timeLong;
    /**
     * Set by 0x90 replies and cleared by 0x92 and 0x99 replies. While set, offline byte counting
     * and the synthetic pen-down state are skipped.
     */
    private boolean hoverMode;
    /**
     * True while a firmware update waits for the pen to restart and be reconnected. It makes
     * onNotifySuccess ask for the application location instead of the normal startup queries.
     * reBootConnectCount counts failed reconnects, and the update is reported failed after the
     * fourth.
     */
    private boolean reBootConnect = false;
    private int reBootConnectCount = 0;
    /**
     * FIFO of hex frames waiting to be written. The head is the frame currently being written and
     * stays in the list until its write succeeds. It is null before openPenStream and after
     * closePenStream, and MSG_WRITE_ADD then drops commands without sending them.
     */
    private LinkedList<String> cmdList;
    /**
     * Bound to the main looper, so command queueing, writes, notify set-up and reconnect steps all
     * run in order on the main thread.
     */
    private MyHandle mHandle = new MyHandle(Looper.getMainLooper());
    /**
     * Cleared whenever a frame starting with "0242" is written and set by handlePenExpert. If it
     * is still false when the 200 ms MSG_TIME_200 timer fires, that frame is written again.
     */
    private boolean response;
    /**
     * Last page address decoded, in the form section.shelf.book.page. It is attached to every
     * CoordinateInfo until the next address item replaces it.
     */
    private String pageAddres;
    private BleUpdateCallback mBleUpdateCallback;
    /**
     * offLineDataAllSize is the offline byte count taken from pen info. offLineDateCurrentSize
     * grows by 8 for every decoded item while that count is non-zero. Together they decide
     * isOfflineData.
     */
    private int offLineDataAllSize;
    private int offLineDateCurrentSize;
    private boolean isStartOverTime;
    /**
     * True from notify success until the first pen-info reply is handled. That reply then records
     * the offline total and may request an MTU change.
     */
    private boolean openFirstCMD;
    private int offLineDataLength;
    private int batteryNum;
    private int expertNum;
    /**
     * Index in mPackageList of the firmware package being written. It moves past the last index
     * once the restart command has been queued.
     */
    private int packageCurrentItem;
    private int memoryNum;

    private BlePenStreamManager() {
    }

    public static BlePenStreamManager getInstance() {
        // Locks on the class so two threads cannot both re-create the instance after
        // closePenStream cleared it.
        synchronized (BlePenStreamManager.class) {
            if (mBlePenStreamManager == null) {
                mBlePenStreamManager = new BlePenStreamManager();
            }
        }
        return mBlePenStreamManager;
    }

    /** 初始化SDK */
    public boolean init(Context context, byte[] bytes) {
        return BlePenManager.getInstance().init(context, bytes);
    }

    /**
     * 扫描指定名称笔设备
     *
     * @param bleScanCallback 扫描回调
     */
    public void scan(BleScanCallback bleScanCallback) {
        BlePenManager.getInstance().scan(bleScanCallback);
    }

    /**
     * 取消扫描
     */
    public void cancelScan() {
        BlePenManager.getInstance().cancelScan();
    }

    /**
     * 连接指定设备
     *
     * @param bleDevice      有效蓝牙设备
     * @param bleGattCallback BleGattCallback
     */
    public void connect(final BleDevice bleDevice, BleGattCallback bleGattCallback) {
        if (bleDevice == null) {
            throw new IllegalArgumentException("bleDevice can not be Null!");
        }
        if (bleGattCallback == null) {
            throw new IllegalArgumentException("BleGattCallback can not be Null!");
        }
        BlePenManager.getInstance().connect(bleDevice, bleGattCallback);
    }

    /**
     * 连接指定设备
     *
     * @param mac             有效蓝牙Mac地址
     * @param bleGattCallback BleGattCallback
     */
    public void connect(final String mac, BleGattCallback bleGattCallback) {
        if (TextUtils.isEmpty(mac)) {
            throw new IllegalArgumentException("mac can not be Null!");
        }
        if (bleGattCallback == null) {
            throw new IllegalArgumentException("BleGattCallback can not be Null!");
        }
        BlePenManager.getInstance().connect(mac, bleGattCallback);
    }

    /**
     * 断开BLE连接
     *
     * @param bleDevice 蓝牙设备
     */
    public void disconnect(final BleDevice bleDevice) {
        if (bleDevice == null) {
            throw new IllegalArgumentException("bleDevice can not be Null!");
        }

        // Posting queues the disconnect behind any command messages already waiting on the main
        // looper instead of running it on the caller's thread.
        if (mHandle != null) {
            mHandle.post(new Runnable() {
                @Override
                public void run() {
                    BlePenManager.getInstance().disconnect(bleDevice);
                }
            });
        } else {
            BlePenManager.getInstance().disconnect(bleDevice);
        }
    }

    /**
     * 断开BLE连接
     *
     * @param mac 有效蓝牙设备的mac地址
     */
    public void disconnect(final String mac) {
        if (TextUtils.isEmpty(mac)) {
            throw new IllegalArgumentException("mac can not be Null!");
        }
        if (mHandle != null) {
            mHandle.post(new Runnable() {
                @Override
                public void run() {
                    BlePenManager.getInstance().disconnect(mac);
                }
            });
        } else {
            BlePenManager.getInstance().disconnect(mac);
        }
    }

    /**
     * 当前BLE是否连接
     *
     * @param bleDevice 蓝牙设备
     * @return 是否已连接
     */
    public boolean isConnected(BleDevice bleDevice) {
        return BlePenManager.getInstance().isConnected(bleDevice);
    }

    /**
     * 当前BLE是否连接
     *
     * @param mac 有效蓝牙设备的mac地址
     * @return 是否已连接
     */
    public boolean isConnected(String mac) {
        return BlePenManager.getInstance().isConnected(mac);
    }

    /**
     * 打印日志
     */
    public void enableLog(boolean enable) {
        BlePenManager.getInstance().enableLog(enable);
    }

    /**
     * 获取SDK版本
     */
    public String getSdkVersion() {
        return BlePenManager.getInstance().getSdkVersion();
    }

    /************笔信息设置************/
    //获取笔版本信息
    public void getPenInfo() {
        // Each setting method below only builds a frame and posts MSG_WRITE_ADD 10 ms later. The
        // real write happens when the frame reaches the head of cmdList. The pen answers this
        // query with a 0x98 frame, which handPenInfoData decodes.
        Message message = Message.obtain();
        message.what = MSG_WRITE_ADD;
        String crcMessage = GET_PEN_INFO;
        message.obj = crcMessage;
        if (mHandle != null) {
            mHandle.sendMessageDelayed(message, 10);
        }
    }

    //设置悬停模式
    public void setHoverMode() {
        Message message = Message.obtain();
        message.what = MSG_WRITE_ADD;
        String cmd = HOVER_MODE;
        message.obj = cmd;
        if (mHandle != null) {
            mHandle.sendMessageDelayed(message, 10);
        }

    }

    //设置标准模式
    public void setStandMode() {
        Message message = Message.obtain();
        message.what = MSG_WRITE_ADD;
        String cmd = STAND_MODE;
        Log.d(TAG, "setStandMode: " + cmd);
        message.obj = cmd;
        if (mHandle != null) {
            mHandle.sendMessageDelayed(message, 10);
        }
    }

    //获取笔名称
    private void getPenName() {
        Message message = Message.obtain();
        message.what = MSG_WRITE_ADD;
        String cmd = GET_PEN_NAME;
        message.obj = cmd;
        if (mHandle != null) {
            mHandle.sendMessageDelayed(message, 10);
        }
    }

    //设置笔名称，名称以ASCII码发送
    private void setPenName(String name) {
        Message message = Message.obtain();
        message.what = MSG_WRITE_ADD;
        // The frame is prefix + length + name bytes + CRC. The length is the decimal character
        // count with one "0" added in front, so a two-character name gives "02".
        String nameAscii = HexUtil.stringToAscii(name);
        CrcCalculator crcCalculator = new CrcCalculator(Crc8.Crc8Itu);
        String chatLength = "0" + name.length();
        String rtcMessage = SET_PEN_NAME + chatLength + nameAscii;
        byte[] rtcArray = HexUtil.hexStringToBytes(rtcMessage);
        // CRC-8 (ITU) is computed over the whole frame without its last byte, which is the same
        // rule handleBLEData applies to incoming frames.
        long crc = crcCalculator.Calc(rtcArray, 0, rtcArray.length);
        String crcHex = Long.toHexString(crc);
        // Long.toHexString drops leading zeros, so a CRC of 0x07 comes out as "7" and is padded to
        // "07" to keep the frame byte-aligned.
        if (crcHex.length() == 1) {
            crcHex = "0" + crcHex;
        }
        message.obj = rtcMessage + crcHex;
        Log.d(TAG, "setPenName: " + rtcMessage + crcHex);
        if (mHandle != null) {
            mHandle.sendMessageDelayed(message, 10);
        }
    }

    //清除笔端点阵缓存数据
    public void clearMemoryCache() {
        Message message = Message.obtain();
        message.what = MSG_WRITE_ADD;
        String cmd = CLRAR_MEMORY_CACHE;
        message.obj = cmd;
        if (mHandle != null) {
            mHandle.sendMessageDelayed(message, 10);
        }
    }

    //获取笔同步序列号
    public void getPenSyncNum() {
        Message message = Message.obtain();
        message.what = MSG_WRITE_ADD;
        String cmd = PEN_SYN_NUM;
        message.obj = cmd;
        if (mHandle != null) {
            mHandle.sendMessageDelayed(message, 10);
        }
    }

    //获取RTC时间
    public void getPenRTC() {
        Message message = Message.obtain();
        message.what = MSG_WRITE_ADD;
        String cmd = GET_PEN_RTC;
        message.obj = cmd;
        if (mHandle != null) {
            mHandle.sendMessageDelayed(message, 10);
        }
    }

    //设置时间
    public void setPenRTC(long nowspantime) {
        Message message = Message.obtain();
        message.what = MSG_WRITE_ADD;
        try {
            Date date = simpleDateFormat.parse(BASE_TIME_LONG);
            long time = date.getTime();
            // Converts wall-clock milliseconds into whole seconds since BASE_TIME_LONG and adds
            // one. For example, 100,500 ms after the base gives 100 + 1 = 101.
            long timeSpan = (nowspantime - time) / 1000;
            long value = timeSpan + 1;
            long temp = value;
            byte[] b = new byte[4];
            // Writes the seconds as four bytes, low byte first. A value of 0x00012345 becomes
            // bytes 0x45, 0x23, 0x01, 0x00, matching the order handGetPenRTC reads back.
            for (int i = 0; i < b.length; i++) {
                b[i] = new Long(temp & 0xff).byteValue();
                temp = temp >> 8;
            }
            String formatHexString = HexUtil.formatHexString(b, false);
            CrcCalculator crcCalculator = new CrcCalculator(Crc8.Crc8Itu);
            String rtcMessage = SET_PEN_RTC + formatHexString;
            byte[] rtcArray = HexUtil.hexStringToBytes(rtcMessage);
            long crc = crcCalculator.Calc(rtcArray, 0, rtcArray.length);
            String crcHex = Long.toHexString(crc);
            if (crcHex.length() == 1) {
                crcHex = 0 + crcHex;
            }
            message.obj = SET_PEN_RTC + formatHexString + crcHex;
            if (mHandle != null) {
                mHandle.sendMessageDelayed(message, 10);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    //设置定时关机
    public void setPenOFFTime(int minuteTime) {
        // Sends nothing; the call only writes a log line.
        Log.d(TAG, "setPenOFFTime: 该固件不支持设置定时关机");
    }

    //设置蓝牙SPP参数，各参数长度为2字节
    private void setSPP(int pageTimeOut, int pageScanInterval, int pageScanWindow) {
        Message message = Message.obtain();
        message.what = MSG_WRITE_ADD;
        // Each argument is split into two bytes, low byte first. A pageTimeOut of 0x0190 yields
        // 0x90 then 0x01, and anything above 0xFFFF loses its upper bits.
        byte[] pageTimeOutByte = new byte[2];
        for (int i = 0; i < pageTimeOutByte.length; i++) {
            pageTimeOutByte[i] = new Integer(pageTimeOut & 0xff).byteValue();
            pageTimeOut = pageTimeOut >> 8;
        }

        byte[] pageScanIntervalByte = new byte[2];
        for (int i = 0; i < pageScanIntervalByte.length; i++) {
            pageScanIntervalByte[i] = new Integer(pageScanInterval & 0xff).byteValue();
            pageScanInterval = pageScanInterval >> 8;
        }

        byte[] pageScanWindowByte = new byte[2];
        for (int i = 0; i < pageScanWindowByte.length; i++) {
            pageScanWindowByte[i] = new Integer(pageScanWindow & 0xff).byteValue();
            pageScanWindow = pageScanWindow >> 8;
        }
        String pageTimeOutS = HexUtil.formatHexString(pageTimeOutByte, false);
        String pageScanIntervalS = HexUtil.formatHexString(pageScanIntervalByte, false);
        String pageScanWindowS = HexUtil.formatHexString(pageScanWindowByte, false);
        CrcCalculator crcCalculator = new CrcCalculator(Crc8.Crc8Itu);
        String cmdMessage = SET_SPP + pageTimeOutS + pageScanIntervalS + pageScanWindowS;
        byte[] minuteByte = HexUtil.hexStringToBytes(cmdMessage);
        long crc = crcCalculator.Calc(minuteByte, 0, minuteByte.length);
        String crcHex = Long.toHexString(crc);
        if (crcHex.length() == 1) {
            crcHex = 0 + crcHex;
        }
        message.obj = SET_SPP + pageTimeOutS + pageScanIntervalS + pageScanWindowS + crcHex;
        Log.d(TAG, "setSPP: " + message.obj);
        if (mHandle != null) {
            mHandle.sendMessageDelayed(message, 10);
        }
    }

    //重启应用程序
    private void restartApplication() {
        Message message = Message.obtain();
        message.what = MSG_WRITE_ADD;
        String crcMessage = PEN_RESTART_APP;
        message.obj = crcMessage;
        if (mHandle != null) {
            mHandle.sendMessageDelayed(message, 10);
        }
    }

    /**
     * 检测当前固件是否为最新版本
     * @param isTest 是否是测试版升级通道，正常发布版为false，Beta版为true
     * @param callback 版本检测回调
     */
    public void checkVersion(boolean isTest, BleCheckVersionCallback callback) {
        // Needs the versions that handPenInfoData sets. Before the first pen-info reply it returns
        // without calling the callback.
        if (mSoftVersion == null || mHardVersion == null) {
            return;
        }
        // Also needs openPenStream to have set mBleDevice. Only the first six characters of the
        // device name are used as the model in the query.
        String pentype = mBleDevice.getName();
        if (pentype == null) {
            pentype = "TD-602";
        } else {
            pentype = pentype.subSequence(0, 6).toString(); //只取笔型号前6个字符
            Log.d(TAG, "checkVersion: " + pentype);
        }
        // Builds the update query from the server base returned by BlePenManager. isTest switches
        // the path and the release channel name. The check only runs when a callback was given.
        String checkUrl = BlePenManager.getInstance().getPenServer() + "/Main/Down?pentype=" + pentype
                + "&prrv=Official&version=" + mSoftVersion + "&hversion=" + mHardVersion;
        if (isTest) {
            checkUrl = BlePenManager.getInstance().getPenServer() + "/Main/TestDown?pentype=" + pentype
                    + "&prrv=OfficialTest&version=" + mSoftVersion + "&hversion=" + mHardVersion;
        }
        if (callback != null) {
            Updater.check(checkUrl, callback);
        }
    }

    /**
     * 通过url下载固件升级包进行升级
     *
     * @param url                升级固件包下载地址
     * @param bleUpdateCallback 升级返回状态回调,
     */
    public void updata(String url, final BleUpdateCallback bleUpdateCallback) {
        if (TextUtils.isEmpty(url) || bleUpdateCallback == null) {
            Log.d(TAG, "updata: null");
            return;
        }
        //如果正在更新则不能跟新
        if (downLoading) {
            Log.d(TAG, "updata: now is downLoading:" + downLoading);
            return;
        }
        mBleUpdateCallback = bleUpdateCallback;
        // The flag is set before the asynchronous download starts, so a second call made during
        // the download is rejected.
        downLoading = true;
        bleUpdateCallback.onUpdateStart();
        Updater.downloadAndUnzip(url, new BleDownLoadCallback() {
            @Override
            public void onDownLoadFinished(ArrayList packageList) {
                // A non-empty package list starts the update by asking where the pen is running.
                // The 0x88 reply in handleAppLocation then picks between writing packages and
                // entering update mode.
                if (packageList != null && packageList.size() > 0) {
                    mPackageList = packageList;
                    //开始进入boot并重启
                    bleUpdateCallback.onUpdating(2, "2、进入boot并重启", 0);
                    getApplicationLocation();
                } else {
                    bleUpdateCallback.onUpdateFinished(1, "1、下载解压缩失败");
                }
                downLoading = false;
            }

            @Override
            public void onDownLoading(int progress) {
                // Always reports stage 1 with 0 percent; the progress value from the downloader is
                // not passed on.
                bleUpdateCallback.onUpdating(1, "1、下载解压缩", 0);
            }

        });
    }

    //开始写入固件
    private void writeFirmware(int currentIten) {
        if (mPackageList == null || mPackageList.size() <= 0) {
            return;
        }
        int packageSize = mPackageList.size();
        // Progress is the share of packages already sent. Package index 2 of 8 reports 2 * 100 / 8
        // = 25 percent.
        mBleUpdateCallback.onUpdating(3, "3、写入固件信息:" + currentIten + "/" + packageSize, (currentIten * 100 / packageSize));

        SparseArray<String> sparseArray = mPackageList.get(currentIten);
        if (sparseArray != null) {
            int size = sparseArray.size();
            // Queues every frame of the package in key order with no delay. cmdList still sends
            // them one at a time, each waiting for the previous write to succeed. The pen then
            // answers with 0x82 or 0xC2 frames.
            for (int i = 0; i < size; i++) {
                String header = sparseArray.get(i);

                Message message = Message.obtain();
                message.what = MSG_WRITE_ADD;
                message.obj = header;
                if (mHandle != null) {
                    mHandle.sendMessageDelayed(message, 0);
                }

            }
        }
    }


    //发送进入IAP升级指令
    private void setPenIAP() {
        Message message = Message.obtain();
        message.what = MSG_WRITE_ADD;
        String cmd = SET_PEN_IAP;
        message.obj = cmd;
        if (mHandle != null) {
            mHandle.sendMessageDelayed(message, 10);
        }
    }

    //获取当前位置
    private void getApplicationLocation() {
        Message message = Message.obtain();
        message.what = MSG_WRITE_ADD;
        String cmd = GET_APP_LOCTION;
        message.obj = cmd;
        if (mHandle != null) {
            mHandle.sendMessageDelayed(message, 10);
        }
    }

    //发送boot初始化指令
    private void setBootInit() {
        Message message = Message.obtain();
        message.what = MSG_WRITE_ADD;
        String cmd = SET_BOOT_INIT;
        message.obj = cmd;
        if (mHandle != null) {
            mHandle.sendMessageDelayed(message, 10);
        }
    }

    /**
     * 通过mac开启读取笔数据流
     *
     * @param mac                  有效蓝牙设备的mac地址
     * @param blePenStreamCallback 笔数据流回调
     * @see BlePenStreamCallback
     */
    public void openPenStream(String mac, BlePenStreamCallback blePenStreamCallback) {
        BleDevice bleDevice = BlePenManager.getInstance().mac2BleDevice(mac);
        openPenStream(bleDevice, blePenStreamCallback);
    }

    /**
     * 通过BleDevice开启读取笔数据流
     *
     * @param bleDevice            BleDevice
     * @param blePenStreamCallback 笔数据流回调
     * @see BlePenStreamCallback
     */
    public void openPenStream(final BleDevice bleDevice, BlePenStreamCallback blePenStreamCallback) {
        // Stores the key and MAC first because a firmware update later disconnects the pen and
        // reconnects by the saved MAC, as handlePenIAP and MSG_CONNECT show.
        this.mBleDevice = bleDevice;
        //保存设备Key和Mac，供重启后重连使用
        String bleDeviceKey = bleDevice.getKey();
        String bleDeviceMac = bleDevice.getMac();
        SharedPreferencesUtil.getInstance(BlePenManager.getInstance().getmContext()).putSP("bleDeviceKey", bleDeviceKey);
        SharedPreferencesUtil.getInstance(BlePenManager.getInstance().getmContext()).putSP("bleDeviceMac", bleDeviceMac);

        // Resets the offline counters, package numbering, parser choice and reconnect state so
        // nothing carries over from an earlier session. mPackageNum at -1 tells handleCoordDataV2
        // to accept whatever package number comes first.
        offLineDataAllSize = 0;
        offLineDateCurrentSize = 0;
        mFrameNum = -1;
        mPackageNum = -1;
        penVersion = 0;

        reBootConnectCount = 0;
        memoryNum = 0;
        batteryNum = 0;
        offLineDataLength = 0;
        openFirstCMD = false;
        if (mPackageList != null) {
            mPackageList.clear();
        }
        isPenDown = false;
        mPackageNum = -1;
        reBootConnectCount = 0;
        reBootConnect = false;
        // Fresh queues on every open drop buffered frames and pending lost-package numbers from
        // any earlier stream.
        concurrentDataLinkedQueue = new ConcurrentLinkedQueue<>();
        concurrentLostNumLinkedQueue = new ConcurrentLinkedQueue<>();
        concurrentLostNumSendLinkedQueue = new ConcurrentLinkedQueue<>();
        packageCurrentItem = 0;
        this.mBlePenStreamCallback = blePenStreamCallback;
        cmdList = new LinkedList<String>();
        bleWriteCallback = new BleWriteCallback() {
            @Override
            public void onWriteSuccess(int current, int total, byte[] justWrite) {
                BleLog.d("onWriteSuccess: " + HexUtil.formatHexString(justWrite, true));
                // 发送成功，将命令弹出
                if (cmdList != null && cmdList.size() > 0) {
                    cmdList.remove();
                }
                // 发送下一条指令
                if (cmdList != null && cmdList.size() > 0) {
                    // Starts the next frame only after the previous one is acknowledged by the BLE
                    // stack. Frames added in the meantime wait in cmdList.
                    String msg = cmdList.getFirst();
                    Message message = Message.obtain();
                    message.what = MSG_WRITE_EXECUTE;
                    message.obj = msg;
                    mHandle.sendMessageDelayed(message, 1);
                }
            }

            @Override
            public void onWriteFailure(BleException exception) {
                BleLog.d("onWrite Failure " + exception.getDescription());
                // A failed write leaves the head in place and retries the same frame after 2 ms,
                // with no limit on the number of attempts.
                if (cmdList != null && cmdList.size() > 0) {
                    String msg = cmdList.getFirst();
                    Message message = Message.obtain();
                    message.what = MSG_WRITE_EXECUTE;
                    message.obj = msg;
                    mHandle.sendMessageDelayed(message, 2);
                    BleLog.d("onWrite Failure and delaed 10 reWrite" + exception.getDescription());
                }
            }

        };

        bleNotifyCallback = new BleNotifyCallback() {
            @Override
            public void onNotifySuccess() {
                BleLog.d("bleNotifyCallback onNotifySuccess: ");
                // Marks the next pen-info reply as the first one of this connection.
                // handPenInfoData uses that to take the offline data total and set the MTU once.
                openFirstCMD = true;
                isOfflineData = false;
                // After an update restart, the stream resumes by asking the pen where it is
                // running. A normal open instead asks for the sync number first and then the pen
                // info, so mPenSyncNum is normally set before handPenInfoData reports it.
                if (reBootConnect) {
                    getApplicationLocation();
                } else {
                    getPenSyncNum();
                    getPenInfo();
                }
                // The success status is delayed 1 s, giving the first command replies time to
                // arrive before the caller is told the stream is open.
                mHandle.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mBlePenStreamCallback.onOpenPenStreamStatus(true, "建立通讯成功");
                    }
                }, 1000);
            }

            @Override
            public void onNotifyFailure(BleException exception) {
                BleLog.d("onNotifyFailure " + exception.toString());
                // During an update reconnect, each notify failure counts toward the limit. On the
                // fourth failure the update is reported as failed.
                if(reBootConnect){
                    reBootConnectCount++;
                    if(reBootConnectCount > 3){
                        mBleUpdateCallback.onUpdateFinished(2, "进入boot并重启重连失败");
                    }
                }
                disconnect(bleDevice);
                mBlePenStreamCallback.onOpenPenStreamStatus(false, "建立通讯失败");
            }

            @Override
            public void onCharacteristicChanged(byte[] data) {
                HexUtil.formatHexString(data, true);
                // All incoming frames go through handleBLEData; the formatted hex string on the
                // line above is discarded.
                handleBLEData(data);
            }

        };

        // Notify is enabled 200 ms later through the handler rather than directly. Any pen data
        // therefore arrives only after the callbacks above exist.
        mHandle.sendEmptyMessageDelayed(MSG_NOTIFY_WHAT, 200);
    }

    private void dataFormAssets() {
        // Replays captured notification lines from the asset pen.txt on a pool thread. For every
        // line containing the marker text, the hex after the marker becomes one frame, fed to
        // handleBLEData every 16 ms.
        ThreadManager.getThreadPollProxy().execute(new Runnable() {
            @Override
            public void run() {
                InputStream inputStream = null;
                try {
                    AssetManager assets = BlePenManager.getInstance().getmContext().getAssets();
                    inputStream = assets.open("pen.txt");
                    InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                    BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                    String str;
                    while ((str = bufferedReader.readLine()) != null) {
                        if (str.contains("onCharacteristicChanged notify: ")) {
                            String[] split = str.split("onCharacteristicChanged notify: ");
                            byte[] bytes = HexUtil.hexStringToBytes(split[1].replace(" ", ""));
                            String s = HexUtil.formatHexString(bytes, true);

                            Log.d(TAG, "onNotifySuccess:readfromFile hexString " + s);
                            Thread.sleep(16);
                            handleBLEData(bytes);
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * 关闭对笔的数据监听，如果要重新监听笔数据需要重新调用openPenStream方法
     */
    private boolean closePenStream() {
        // Clearing cmdList and setting it to null makes later MSG_WRITE_ADD messages no-ops.
        // Clearing the singleton makes the next getInstance call start from a new object.
        openFirstCMD = false;
        if (mPackageList != null) {
            mPackageList.clear();
        }
        if (cmdList != null) {
            cmdList.clear();
            cmdList = null;
        }
        mBlePenStreamManager = null;
        if (mBleDevice != null) {
            return BlePenManager.getInstance().stopNotify(mBleDevice, "0000fff0-0000-1000-8000-00805f9b34fb", "0000fff2-0000-1000-8000-00805f9b34fb");
        }
        return false;
    }


    /**
     * 获取笔数据流回调
     */
    public BlePenStreamCallback getBlePenStreamCallback() {
        return mBlePenStreamCallback;
    }

    //校验CRC后按命令字分发笔端数据
    private synchronized void handleBLEData(byte[] penData) {
        // A frame needs at least a command byte and a CRC byte. Byte 1 is the command and the last
        // byte is the CRC.
        if (penData.length < 2) {
            BleLog.d("ignore handleBLEData penData.length < 2");
            return;
        }
        CrcCalculator crcCalculator = new CrcCalculator(Crc8.Crc8Itu);
        // The CRC covers every byte except the last one, which must equal it. Frames that fail the
        // check are dropped without any reply to the pen.
        long crc = crcCalculator.Calc(penData, 0, penData.length-1);
        int srcCrc = penData[penData.length - 1] & 0xff;
        if(srcCrc != crc){
            BleLog.d("ignore handleBLEData: crc-->" + crc+"         srcCrc-->"+srcCrc);
            return;
        }
        switch (penData[1] & 0xff) {
            case 0x80: //进入升级模式
                handlePenIAP(penData);
                break;
            case 0x82: //写入固件结果
                handlePenWriteResult(penData);
                break;
            case 0x83: //固件升级结果重启结果
                handlePenReStart(penData);
                break;
            case 0x88: //应用程序当前位置
                handleAppLocation(penData);
                break;
            case 0x8F: //获取笔名称信息
                handlePenName(penData);
                break;
            case 0x90: //进入悬停模式
                handHoverCoordData(penData);
                break;
            case 0x92: //进入标准模式
                handStanderCoorData(penData);
                break;
            case 0x94: //获取笔同步序列号
                handPenSyncNumData(penData);
                break;
            case 0x95: //获取笔设备RTC时间
                handGetPenRTC(penData);
                break;
            case 0x96: //设置笔设备RTC时间
                handSetPenRTCResult(penData);
                break;
            case 0x97: //删除存储数据
                handDelectMemoryResult(penData);
                break;
            case 0x98: //获取笔端信息
                handPenInfoData(penData);
                break;
            case 0x99: //进入标准模式
                handStanderCoorData(penData);
                break;
            case 0x9B: //设置蓝牙SPP参数
                handSetSPPData(penData);
                break;
            case 0x9C: //笔端主动上报
                handleActiveReport(penData);
                break;
            case 0x9F: //笔尖坐标
                // The V1 parser is used only when pen info reported an older version. Until then
                // (penVersion 0) the V2 parser handles coordinates.
                if (penVersion == 1) {
                    handleCoordDataV1(penData);
                } else {
                    handleCoordDataV2(penData);
                }
                break;
            case 0xC2: //固件写入应答
                handlePenExpert(penData);
                break;
            case 0xDF: //需要应答的坐标数据
                // 0xDF frames ask for an acknowledgement. V1 acknowledges here after parsing; V2
                // acknowledges inside handleCoordDataV2.
                if (penVersion == 1) {
                    handleCoordDataV1(penData);
                    handleResponseData();
                } else {
                    handleCoordDataV2(penData);
                }
                break;
            default:
                break;
        }
    }

    //笔升级结果
    private void handlePenReStart(byte[] penData) {
        int payloadDataLength = penData.length;
        if (payloadDataLength < 5) {
            BleLog.d("ignore handlePenReStart payloadDataLength<5");
            return;
        }
        // The pen restarts after an update either way, so the link is dropped before the result is
        // reported.
        disconnect(mBleDevice);
        int isSuccess = penData[3] & 0xff;
        if (isSuccess == 6) {//升级成功
            reBootConnect = false;
            BleLog.d("OTA升级成功");
            mBleUpdateCallback.onUpdateFinished(0, "OTA升级成功");
            // A successful update is logged through Updater only when both the software version
            // and the sync number were read earlier in this session.
            if (!TextUtils.isEmpty(mSoftVersion)&&!TextUtils.isEmpty(mPenSyncNum)){
                Updater.uploadUpdateLog(mSoftVersion,mPenSyncNum);
            }
        } else {//升级失败
            BleLog.d("OTA升级失败");
            mBleUpdateCallback.onUpdateFinished(4, "OTA升级失败");
        }
    }


    //按笔端应答的序号补发当前固件包数据
    private void handlePenExpert(byte[] penData) {
        int payloadDataLength = penData.length;

        if (payloadDataLength < 5) {
            BleLog.d("ignore handlePenExpert payloadDataLength<5");
            return;
        }
        // A 0xC2 reply cancels the pending resend timer for the last "0242" frame and sets
        // response, so MSG_TIME_200 will not write that frame again.
        mHandle.removeMessages(MSG_TIME_200);
        // Byte 3 is the frame index the pen asks for next. Frames of the current package from that
        // index onward are queued again, 10 ms apart.
        expertNum = penData[3] & 0xff;
        Log.d(TAG, "handlePenExpert: expertNum"+expertNum);
        if (mPackageList == null || packageCurrentItem >= mPackageList.size()) {
            BleLog.d("ignore handlePenExpert packageCurrentItem out of range");
            return;
        }
        if(packageCurrentItem < mPackageList.size()-1) {
            SparseArray<String> sparseArray = mPackageList.get(packageCurrentItem);
            int size = sparseArray.size();
            response = true;
            // For packages before the last one, the values 5 and 0x85 are treated as needing no
            // resend.
            if(5 == expertNum || expertNum == 0x85){
                return;
            }
            for (int i =expertNum; i < size; i++) {
                String msgMessage = sparseArray.get(i);
                Message message = Message.obtain();
                message.what = MSG_WRITE_ADD;
                message.obj = msgMessage;
                mHandle.sendMessageDelayed(message, 1);
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }else {
            SparseArray<String> sparseArray = mPackageList.get(packageCurrentItem);
            int size = sparseArray.size();
            response = true;
            // For the last package, a value of size + 5 is treated as needing no resend; with 20
            // frames that is 25.
            if(expertNum==(size+5)){
                return;
            }
            for (int i =expertNum; i < size; i++) {
                String msgMessage = sparseArray.get(i);
                Message message = Message.obtain();
                message.what = MSG_WRITE_ADD;
                message.obj = msgMessage;
                mHandle.sendMessageDelayed(message, 1);
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    //写入固件数据结果
    private void handlePenWriteResult(byte[] penData) {
        int payloadDataLength = penData.length;
        if (payloadDataLength < 5) {
            BleLog.d("ignore handlePenWriteResult payloadDataLength<5");
            return;
        }
        if (mPackageList == null) {
            BleLog.d("ignore handlePenWriteResult no package list");
            return;
        }
        int isUpdataSuccess = penData[3] & 0xff;
        // Result 6 moves the update on: another package follows, or after the last one the restart
        // command is queued. Result 0xF ends the update as failed, and any other value sends the
        // update-mode command again.
        if (isUpdataSuccess == 6) {
            //如果写入的包是最后一个就重启笔端
            int size = mPackageList.size();
            // Incrementing past the last index means a late 0x82 reply matches neither branch, so
            // the restart is queued only once.
            if (packageCurrentItem == size - 1) {
                BleLog.d("updata last package restart application");
                packageCurrentItem++;
                mBleUpdateCallback.onUpdating(4, "4、笔端重启", 100);
                restartApplication();
            }
            //否则继续写入下一个包
            else if (packageCurrentItem < size - 1) {
                packageCurrentItem++;
                writeFirmware(packageCurrentItem);
                BleLog.d("updata package position: " + packageCurrentItem);
            }

        } else if (isUpdataSuccess == 0xf) {//升级失败
            mBleUpdateCallback.onUpdateFinished(4, "OTA升级失败");
        } else {//升级重试
            setPenIAP();
        }
    }

    //笔端进入升级模式后断开并重新连接
    private void handlePenIAP(byte[] penData) {
        int payloadDataLength = penData.length;
        if (payloadDataLength < 4) {
            BleLog.d("ignore handlePenIAP payloadDataLength<4");
            return;
        }
        // Uses the MAC stored by openPenStream because the reconnect works from the saved address
        // rather than from mBleDevice.
        mBleDeviceKey = SharedPreferencesUtil.getInstance(BlePenManager.getInstance().getmContext()).getSP("bleDeviceKey");
        mBleDeviceMac = SharedPreferencesUtil.getInstance(BlePenManager.getInstance().getmContext()).getSP("bleDeviceMac");
        disconnect(mBleDevice);
        // The flag is set after the disconnect call is posted. MSG_SCAN_DELAY 1 s later only
        // proceeds while the flag is still set.
        reBootConnect = true;
        mHandle.sendEmptyMessageDelayed(MSG_SCAN_DELAY, 1000);
    }

    //获取笔名
    private void handlePenName(byte[] penData) {
        if (penData != null) {
            int payloadDataLength = penData.length;
            if (payloadDataLength < 4) {
                BleLog.d("ignore handlePenName payloadDataLength<4");
                return;
            }
            StringBuilder stringBuilder = new StringBuilder();
            byte length = penData[2];
            // Byte 2 is a signed length, so only values 1..127 are read. The name is the bytes
            // between index 3 and the CRC, one char per byte. Reading a name then sends the
            // update-mode command.
            boolean isEnd = length > 0;
            if (isEnd) {
                for (int i = 3; i < payloadDataLength - 1; i++) {
                    char temp = (char) (penData[i] & 0xff);
                    stringBuilder.append(temp);
                }
                String penName = stringBuilder.toString();
                Log.d(TAG, "8F handlePenName: " + penName);
                setPenIAP();

            }
        }
    }

    //获取当前应用位置，如果运行在APP下则开始写入固件，运行在boot下则发送升级指令
    private void handleAppLocation(byte[] penData) {
        int payloadDataLength = penData.length;
        if (payloadDataLength < 5) {
            BleLog.d("ignore handleAppLocation payloadDataLength<5");
            return;
        }
        int appLocation = penData[3] & 0xff;
        // Value 1 starts writing from package 0. Value 2 clears reBootConnect so the reconnect
        // loop stops, and requests update mode again.
        if (appLocation == 0x01) {//APP应用程序
            packageCurrentItem = 0;
            writeFirmware(packageCurrentItem);

        } else if (appLocation == 0x02) {//Boot升级程序
            reBootConnect = false;
            setPenIAP();
        }
    }


    //应答已收到的包号及丢包列表
    private void handleResponseData() {
        Message message = Message.obtain();
        message.what = MSG_WRITE_ADD;
        StringBuffer stringBuffer=new StringBuffer();
        // Acknowledges the package after the last accepted one, wrapped to five bits. With
        // mPackageNum 31 the value is 32 & 0x1f = 0, sent as "00".
        String mNum = Integer.toHexString(mPackageNum + 1 & 0x1f);
        if (mNum.length() == 1) {
            mNum = 0 + mNum;
        }
        CrcCalculator crcCalculator = new CrcCalculator(Crc8.Crc8Itu);
        if(concurrentLostNumLinkedQueue!= null){
            int size = concurrentLostNumLinkedQueue.size();
            // The length counts the acknowledged number plus every lost number. Two lost packages
            // 3 and 4 with mPackageNum 5 give "021F" + "03" + "06" + "03" + "04" and then the CRC.
            String len = Integer.toHexString((byte) (size+1) & 0x1f);
            if (len.length() == 1) {
                len = 0 + len;
            }
            stringBuffer.append(SET_PAG_NUM).append(len).append(mNum);
            Iterator<Integer> iterator = concurrentLostNumLinkedQueue.iterator();
            while (iterator.hasNext()) {
                Integer integer = iterator.next();
                String hexInt = Integer.toHexString(integer & 0x1f);
                if (hexInt.length() == 1) {
                    hexInt = 0 + hexInt;
                }
                stringBuffer.append(hexInt);
            }
        }else {
            // Without a lost-number queue the frame carries only the next package number, so its
            // length is 1.
            String len = Integer.toHexString( 1);
            if (len.length() == 1) {
                len = 0 + len;
            }
            stringBuffer.append(SET_PAG_NUM).append(len).append(mNum);
        }

        byte[] pagNumByte = HexUtil.hexStringToBytes(stringBuffer.toString());
        long crc = crcCalculator.Calc(pagNumByte, 0, pagNumByte.length);
        String crcHex = Long.toHexString(crc);
        if (crcHex.length() == 1) {
            crcHex = 0 + crcHex;
        }
        message.obj = stringBuffer.append(crcHex).toString();
        if (mHandle != null) {
            mHandle.sendMessageDelayed(message, 1);
        }
    }

    /**
     * Runs every step that touches cmdList or the BLE write and notify calls on the main looper,
     * so they happen in the order their messages were posted.
     */
    class MyHandle extends Handler {
        MyHandle(Looper mainLooper) {
            super(mainLooper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_TIME_200:
                    // Writes the timed-out frame again directly, without putting it through
                    // cmdList, when no 0xC2 reply cleared the wait within 200 ms.
                    if (!response) {
                        String crcMessage = (String) msg.obj;
                        Message message = Message.obtain();
                        message.what = MSG_WRITE_EXECUTE;
                        message.obj = crcMessage;
                        sendMessageDelayed(message, 1);
                    }
                    break;
                case MSG_WRITE_ADD:
                    String msgMessage = (String) msg.obj;
                    if (cmdList != null) {
                        cmdList.add(msgMessage);
                        // Only an add to an empty list starts a write. Otherwise the frame waits
                        // until onWriteSuccess reaches it, which keeps a single write in flight.
                        if (cmdList.size() == 1) {
                            Message message = Message.obtain();
                            message.what = MSG_WRITE_EXECUTE;
                            message.obj = msgMessage;
                            sendMessageDelayed(message, 1);
                        }
                    }
                    break;
                case MSG_WRITE_EXECUTE:
                    final String executeMessage = (String) msg.obj;
                    BlePenManager.getInstance().write(
                            mBleDevice,
                            "0000fff0-0000-1000-8000-00805f9b34fb",
                            "0000fff3-0000-1000-8000-00805f9b34fb",
                            HexUtil.hexStringToBytes(executeMessage),
                            bleWriteCallback);
                    // Frames beginning "0242" start a 200 ms reply timer. This covers the
                    // boot-init command and any firmware frames with that prefix.
                    if (executeMessage.startsWith("0242")) {
                        response = false;
                        Message message = Message.obtain();
                        message.what = MSG_TIME_200;
                        message.obj = executeMessage;
                        sendMessageDelayed(message, 200);
                    }
                    break;
                case MSG_NOTIFY_WHAT:
                    Log.d(TAG, "MSG_NOTIFY_WHAT: " + System.currentTimeMillis());
                    // Notifications come from the second characteristic of the same service;
                    // writes above go to the third.
                    BlePenManager.getInstance().notify(
                            mBleDevice,
                            "0000fff0-0000-1000-8000-00805f9b34fb",
                            "0000fff2-0000-1000-8000-00805f9b34fb",
                            bleNotifyCallback);
                    break;
                case MSG_SCAN_DELAY:
                    // Runs only while a restart reconnect is pending. It cancels any scan and then
                    // connects by the saved MAC 500 ms later.
                    if (reBootConnect) {
                        BlePenManager.getInstance().cancelScan();
                        Message message = Message.obtain();
                        message.what = MSG_CONNECT;
                        message.obj = mBleDeviceMac;
                        mHandle.sendMessageDelayed(message, 500);
                        Log.d(TAG, "onScanning and connecting: " + mBleDeviceMac);
                    }
                    break;
                case MSG_CONNECT:
                    String macConnect = (String) msg.obj;
                    Log.d(TAG, "connecting : " + macConnect);
                    if (macConnect != null) {
                        BlePenManager.getInstance().connect(macConnect, new BleGattCallback() {
                            @Override
                            public void onStartConnect() {
                                Log.d(TAG, "onStartConnect: ");
                            }

                            @Override
                            public void onConnectFail(BleDevice bleDevice, BleException exception) {
                                // Only failures for the saved pen count. Up to three are retried
                                // after 3 s; the fourth reports the update as failed.
                                if (bleDevice.getMac().equals(mBleDeviceMac)) {
                                    Log.d(TAG, "onConnectFail: " + bleDevice.getMac());
                                    reBootConnectCount++;
                                    if(reBootConnectCount > 3){
                                        mBleUpdateCallback.onUpdateFinished(2, "进入boot并重启重连失败");
                                    }else {
                                        disconnect(bleDevice);
                                        mHandle.sendEmptyMessageDelayed(MSG_SCAN_DELAY, 3000);
                                    }
                                }
                            }

                            @Override
                            public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
                                Log.d(TAG, "onConnectSuccess: " + bleDevice.getMac() + "   --->" + System.currentTimeMillis());
                                if (mBlePenStreamCallback != null) {
                                    // After reconnecting, notify is re-enabled 5 s later with the
                                    // existing bleNotifyCallback. That callback's reBootConnect
                                    // branch then resumes the update.
                                    mHandle.sendEmptyMessageDelayed(MSG_NOTIFY_WHAT, 5000);
                                    reBootConnect = true;
                                }
                            }

                            @Override
                            public void onDisConnected(boolean isActiveDisConnected, BleDevice bleDevice, BluetoothGatt gatt, int status) {
                                Log.d(TAG, "onDisConnected: " + bleDevice.getMac());
                                // A drop during the reconnect phase counts toward the same retry
                                // limit as connect failures and schedules another attempt after 3
                                // s.
                                if (bleDevice.getMac().equals(mBleDeviceMac) && reBootConnect) {
                                    disconnect(bleDevice);
                                    reBootConnectCount++;
                                    if(reBootConnectCount > 3){
                                        mBleUpdateCallback.onUpdateFinished(2, "进入boot并重启重连失败");
                                    }else {
                                        mHandle.sendEmptyMessageDelayed(MSG_SCAN_DELAY, 3000);
                                    }
                                }

                            }
                        });
                    }


                    break;

                default:
                    break;
            }

        }
    }


    private void handSetPenRTCResult(byte[] penData) {
        int payloadDataLength = penData.length;
        if (payloadDataLength < 4) {
            BleLog.d("ignore handSetPenRTCResult payloadDataLength<4");
            return;
        }
        byte payloadLength = penData[2];
        // Byte 2 is the payload length. A complete frame has three header bytes, the payload and
        // the CRC, so it needs at least length + 4 bytes.
        if (payloadDataLength < payloadLength + 4) {
            BleLog.d("ignore handSetPenRTCResult payloadDataLength<payloadLength+4");
            return;
        }
        // Byte 3 is the pen's status, and zero means the time was accepted. The result is only
        // logged.
        int isSuccess = penData[3] & 0xff;
        if (isSuccess == 0x00) {
            BleLog.d("handSetPenRTCResult: 设置时间成功");
        } else {
            BleLog.d("handSetPenRTCResult: 设置时间失败");
        }
    }

    private void handGetPenRTC(byte[] penData) {
        int payloadDataLength = penData.length;
        if (payloadDataLength < 7) {
            BleLog.d("ignore handGetPenRTC payloadDataLength<7");
            return;
        }
        byte payloadLength = penData[2];
        if (payloadDataLength < payloadLength + 4) {
            BleLog.d("ignore handGetPenRTC payloadDataLength<payloadLength+4");
            return;
        }
        int indexOfTimeLogn = 3;
        // Four bytes, low first, give seconds after BASE_TIME_LONG. Bytes 0x65, 0x00, 0x00, 0x00
        // give 101 s, so onCurrentTime receives the base time plus 101,000 ms.
        long indexOfTimeLog = penData[indexOfTimeLogn++] & 0xff;
        long indexOfTimeLog1 = (penData[indexOfTimeLogn++] & 0xff) << 8;
        long indexOfTimeLog2 = (penData[indexOfTimeLogn++] & 0xff) << 16;
        long indexOfTimeLog3 = (penData[indexOfTimeLogn++] & 0xff) << 24;
        timeLong = (indexOfTimeLog3 + indexOfTimeLog2 + indexOfTimeLog1 + indexOfTimeLog) * 1000;
        try {
            Date date = simpleDateFormat.parse(BASE_TIME_LONG);
            long time = date.getTime();
            timeLong = timeLong + time;
            mBlePenStreamCallback.onCurrentTime(timeLong);
            String formatTime = simpleDateFormat.format(new Date(timeLong));
            BleLog.d("handleCoordDataV1: get formatTime" + formatTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }


    /**
     * 笔端主动上报
     *
     * @param penData 笔端数据
     */
    private synchronized void handleActiveReport(byte[] penData) {
        int payloadDataLength = penData.length;
        if (payloadDataLength < 4) {
            BleLog.d("ignore handleActiveReport payloadDataLength<4");
            return;
        }
        byte payloadLength = penData[2];
        if (payloadDataLength < payloadLength + 4) {
            BleLog.d("ignore handleActiveReport payloadDataLength<payloadLength+4");
            return;
        }
        // Compares the signed byte 3. Code 0x04 drops the link, while 0x05 and 0x08 are passed to
        // the caller as warnings.
        switch (penData[3]) {
            case 0x01:
                BleLog.d("handleActiveReport: 设备启动");
                break;
            case 0x04:
                BleLog.d("handleActiveReport: 断开蓝牙连接");
                disconnect(mBleDevice);
                break;
            case 0x05:
                mBlePenStreamCallback.onWarnActiveReport(0x05);
                break;
            case 0x08:
                mBlePenStreamCallback.onWarnActiveReport(0x08);
                break;
            default:
                break;
        }
    }

    private void handHoverCoordData(byte[] penData) {
        // Only the mode flag changes; the frame contents are not read.
        hoverMode = true;
    }

    private void handStanderCoorData(byte[] penData) {
        hoverMode = false;
    }

    private void handSetSPPData(byte[] penData) {
        if (penData.length < 4) {
            BleLog.d("ignore handSetSPPData payloadDataLength<4");
            return;
        }
        // Byte 3 of the SPP reply is passed to onWarnActiveReport unchanged.
        byte sppData = penData[3];
        mBlePenStreamCallback.onWarnActiveReport(sppData);
    }

    private void handDelectMemoryResult(byte[] penDatas) {
        int payloadDataLength = penDatas.length;
        if (payloadDataLength < 3) {
            BleLog.d("ignore handDelectMemoryResult payloadDataLength<3");
            return;
        }
        byte payloadLength = penDatas[2];
        if (payloadDataLength < payloadLength + 4) {
            BleLog.d("ignore handDelectMemoryResult payloadDataLength<payloadLength+4");
            return;
        }
        // Once the pen confirms deletion, offline byte counting stops and later coordinates are
        // reported as live.
        offLineDataAllSize = 0;
        isOfflineData = false;
    }

    private void handPenSyncNumData(byte[] penData) {
        int payloadDataLength = penData.length;
        // Frames shorter than 18 bytes are ignored. Every byte from index 3 up to the CRC becomes
        // one char of the sync number.
        if (payloadDataLength < 18) {
            BleLog.d("ignore handDelectMemoryResult payloadDataLength<18");
            return;
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 3; i < payloadDataLength - 1; i++) {
            char b = (char) (penData[i] & 0xff);
            stringBuilder.append(b);
        }
        mPenSyncNum = stringBuilder.toString();
        Log.d(TAG, "handPenSyncNumData: " + mPenSyncNum);
    }

    private synchronized void handPenInfoData(byte[] penData) {
        int payloadDataLength = penData.length;
        if (payloadDataLength < 4) {
            BleLog.d("ignore handPenInfoData payloadDataLength<4");
            return;
        }
        byte payloadLength = penData[2];
        if (payloadDataLength < payloadLength + 4) {
            BleLog.d("ignore handleActiveReport payloadDataLength<payloadLength+4");
            return;
        }
        int indexOfInfo = 0; //有效信息的起始位置
        // The info block starts at byte 3 for a payload length of 10 and at byte 5 for 12. Any
        // other length starts at 0, and ten bytes must be present from that start.
        if (payloadLength == 10) {
            indexOfInfo = 3;
        } else if (payloadLength == 12) {
            indexOfInfo = 5;
        }
        if (!hasBytes(penData, indexOfInfo, 10)) {
            BleLog.d("ignore handPenInfoData payloadDataLength too short");
            return;
        }
        BleLog.d("handPenInfoData: " + HexUtil.formatHexString(penData, true));
        //获取剩余电量
        batteryNum = penData[indexOfInfo++] & 0xff;
        // A battery value above 100 is replaced with 0.
        if (batteryNum > 100 || batteryNum < 0) {
            batteryNum = 0;
        }
        //获取剩余内存
        memoryNum = penData[indexOfInfo++] & 0xff;
        //记录离线数据大小
        byte a_byte = penData[indexOfInfo++];
        int index0 = a_byte & 0xff;
        byte b_byte = penData[indexOfInfo++];
        int index1 = (b_byte & 0xff) << 8;
        byte c_byte = penData[indexOfInfo++];
        int index2 = (c_byte & 0xff) << 16;
        byte d_byte = penData[indexOfInfo++];
        int index3 = (d_byte & 0xff) << 24;
        // Four bytes, low first. Bytes 0x00, 0x04, 0x00, 0x00 give an offline size of 1024. Only
        // the first reply after opening a stream with no offline progress sets the offline total.
        offLineDataLength = index0 + index1 + index2 + index3;
        if (openFirstCMD && offLineDateCurrentSize == 0) {
            offLineDataAllSize = offLineDataLength;

        }

        //记录软件版本信息
        int indexOfSoftMinor = (penData[indexOfInfo] & 0xf0) >> 4;
        int indexOfSoftRevise = penData[indexOfInfo++] & 0xf;
        int indexOfSoftMain = penData[indexOfInfo++] & 0xff;
        mSoftVersion = indexOfSoftMain + "." + indexOfSoftMinor + "." + indexOfSoftRevise;
        //软件版本号
        mSoftVersionInteger = "" + indexOfSoftMain + indexOfSoftMinor + indexOfSoftRevise;
        // The joined digits are parsed as decimal while the literal is hex, so this tests against
        // 160. "123" selects the V1 parser and "210" selects V2.
        if (Integer.parseInt(mSoftVersionInteger) >= 0xa0) {
            penVersion = 2;
        } else {
            penVersion = 1;
        }
        //获取硬件版本号
        int indexOfHardMinor = (penData[indexOfInfo] & 0xf0) >> 4;
        int indexOfHardRevise = penData[indexOfInfo++] & 0xf;
        int indexOfHardAMain = penData[indexOfInfo++] & 0xff;
        mHardVersion = new StringBuffer().append(indexOfHardAMain).append(".").append(indexOfHardMinor).append(".").append(indexOfHardRevise).toString();
        mHardVersionInteger = new StringBuffer().append(indexOfHardAMain).append(indexOfHardMinor).append(indexOfHardRevise).toString();
        // The same decimal parse makes this compare with 132. That version skips the MTU request
        // and reports at once.
        if (Integer.parseInt(mSoftVersionInteger) == 0x84) { //该版本不设置MTU，直接回调
            mBlePenStreamCallback.onVersionAndserialNumber(mHardVersion, mSoftVersion, mPenSyncNum);
            mBlePenStreamCallback.onRemainBatteryAndMemory(batteryNum, memoryNum, offLineDataLength);
            BleLog.d("handPenInfoData: batteryNum-->" + batteryNum + "   memoryNum" + memoryNum+"    offLineDataLength"+offLineDataLength);
            openFirstCMD = false;
            return;
        }
        //获取电池和内存电量 及离线数据大小信息
        if (BlePenManager.getInstance().isConnected(mBleDevice) && openFirstCMD) {
            BlePenManager.getInstance().setMtu(mBleDevice);
            mHandle.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mBlePenStreamCallback.onVersionAndserialNumber(mHardVersion, mSoftVersion, mPenSyncNum);
                    mBlePenStreamCallback.onRemainBatteryAndMemory(batteryNum, memoryNum, offLineDataLength);
                }
            }, 300);
            openFirstCMD = false;
        } else {
            mBlePenStreamCallback.onVersionAndserialNumber(mHardVersion, mSoftVersion, mPenSyncNum);
            mBlePenStreamCallback.onRemainBatteryAndMemory(batteryNum, memoryNum, offLineDataLength);
            BleLog.d("handPenInfoData: batteryNum-->" + batteryNum + "   memoryNum" + memoryNum+"    offLineDataLength"+offLineDataLength);
            openFirstCMD = false;
        }
    }


    //处理点阵笔坐标数据
    private synchronized void handleCoordDataV1(byte[] payloadData) {
        if (simpleDateFormat == null) {
            simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS", Locale.CHINA);
        }
        int payloadDataLength = payloadData.length;
        if (payloadDataLength < 4) {
            BleLog.d("ignore handleCoordDataV1 payloadDataLength<4");
            return;
        }
        byte payloadLength = payloadData[2];
        if (payloadDataLength < payloadLength + 4) {
            BleLog.d("ignore handleCoordDataV1 payloadDataLength<payloadLength+4");

            return;
        }
        int indexOfPacket = 3; //有效信息的起始位置
        // The upper five bits of byte 3 are the package number, 0..31. A gap is only logged, but a
        // repeat of the previous number drops the whole frame.
        int currentPackageNum = (payloadData[indexOfPacket] & 0xff) >> 3;
        if (!(((mPackageNum + 1) % 32) == currentPackageNum)) {
            BleLog.d("ignore handleCoordDataV1 lastPackageNum -->" + mPackageNum+"   currentPackageNum-->"+currentPackageNum);
        }
        if (mPackageNum == currentPackageNum) {
            BleLog.d("ignore handleCoordDataV1 mPackageNum == packageNum  重复询问"+currentPackageNum);
            return;
        }
        mPackageNum = currentPackageNum;
        // Walks the items one at a time. The low three bits of each item's first byte choose its
        // layout, and each case advances indexOfPacket by that item's size.
        while (indexOfPacket < payloadLength) {
            int index = indexOfPacket + 1;
            //离线数据
            if (offLineDataAllSize > 0&&!hoverMode) {
                offLineDateCurrentSize = offLineDateCurrentSize + 8;
                BleLog.d("handleCoordDataV1: offLineDateCurrentSize" + offLineDateCurrentSize + "         offLineDataAllSize" + offLineDataAllSize);
                isOfflineData = (offLineDateCurrentSize <= offLineDataAllSize);
                if (!isOfflineData) {
                    offLineDataAllSize = 0;
                }
            }
            int functionNum = payloadData[indexOfPacket] & 7;
            switch (functionNum) {
                case 1: { //笔落下
                    if (!hasBytes(payloadData, index, 5)) {
                        return;
                    }
                    // A pen-down item carries the stroke number followed by four bytes of seconds
                    // after the base, low byte first. These become the absolute timeLong that
                    // later items add to.
                    strokeNum = payloadData[index++] & 0xff;
                    long indexOfTimeLong = payloadData[index++] & 0xff;
                    long indexOfTimeLong1 = (payloadData[index++] & 0xff) << 8;
                    long indexOfTimeLong2 = (payloadData[index++] & 0xff) << 16;
                    long indexOfTimeLong3 = (payloadData[index] & 0xff) << 24;
                    timeLong = (indexOfTimeLong3 + indexOfTimeLong2 + indexOfTimeLong1 + indexOfTimeLong) * 1000;
                    try {
                        Date date = simpleDateFormat.parse(BASE_TIME_LONG);
                        long time = date.getTime();
                        timeLong = timeLong + time;
                        String formatTime = simpleDateFormat.format(new Date(timeLong));
                        BleLog.d("handleCoordDataV1: penDown strokeNum--->" + strokeNum + "    formatTime" + formatTime);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    isPenDown = true;
                    CoordinateInfo openCoordinate = new CoordinateInfo(-26, pageAddres, 0, 0, 0, strokeNum, timeLong, isOfflineData, offLineDataAllSize, offLineDateCurrentSize);
                    mBlePenStreamCallback.onCoordDraw(openCoordinate);
                    indexOfPacket += 6;
                    break;
                }
                case 2: {
                    // Item type 2 produces an event with state -24 and no position, and it
                    // occupies three bytes.
                    CoordinateInfo codeCoordinate = new CoordinateInfo(-24, pageAddres, 0, 0, 0, strokeNum, timeLong, isOfflineData, offLineDataAllSize, offLineDateCurrentSize);
                    mBlePenStreamCallback.onCoordDraw(codeCoordinate);
                    indexOfPacket += 3;
                    break;
                }
                case 3: { //应用页地址
                    if (!hasBytes(payloadData, index, 7)) {
                        return;
                    }
                    byte pageByte1 = payloadData[index++];
                    byte pageByte2 = payloadData[index++];
                    byte pageByte3 = payloadData[index++];
                    byte shelfByte1 = payloadData[index++];
                    byte shelfByte2 = payloadData[index++];
                    byte sectionByte1 = payloadData[index++];
                    byte sectionByte2 = payloadData[index];
                    // Page uses byte 1 plus the low nibble of byte 2, and book uses the high
                    // nibble of byte 2 plus byte 3. Bytes 0x10, 0x21, 0x03 give page 0x110 = 272
                    // and book 2 + 48 = 50. Shelf and section are 12-bit values, low byte first.
                    int page = (pageByte1 & 0xff) + ((pageByte2 & 0xf) << 8);
                    int book = ((pageByte2 & 0xf0) >> 4) + ((pageByte3 & 0xff) << 4);
                    int shelf = ((shelfByte2 & 0xf) << 8) + (shelfByte1 & 0xff);
                    int section = ((sectionByte2 & 0xf) << 8) + (sectionByte1 & 0xff);
                    //页地址格式：section.shelf.book.page
                    pageAddres = String.format("%s.%s.%s.%s", String.valueOf(section), String.valueOf(shelf), String.valueOf(book), String.valueOf(page));
                    BleLog.d("handleCoordDataV1   应用页地址 pageAddres==" + pageAddres);
                    indexOfPacket += 8;
                    break;
                }
                case 4: { // 绝对坐标
                    if (!hasBytes(payloadData, index, 7)) {
                        return;
                    }
                    rightCount++;
                    //帧编号（低位0~5）
                    int indexOfFrameStr = payloadData[index] & 0x3f;
                    if (indexOfFrameStr == 0) {
                        consequent = (mFrameNum == 63);
                    } else {
                        consequent = (indexOfFrameStr == mFrameNum + 1);
                    }
                    if (!consequent) {
                    }
                    mFrameNum = indexOfFrameStr;
                    int indexOfLog = (payloadData[index++] & 0xc0) >> 6;
                    indexOfLog = indexOfLog + ((payloadData[index++] & 0xff) << 2);
                    //相对时间
                    long frameTimeStrokeEnd = payloadData[index++] & 0xff;

                    // 绝对X
                    byte xInt1 = payloadData[index++];
                    byte xInt2 = payloadData[index++];
                    // 绝对Y
                    byte yInt1 = payloadData[index++];
                    byte yInt2 = payloadData[index];

                    // Putting the high byte first and reading a big-endian short turns the two
                    // bytes, which arrive low byte first, into an unsigned value. Bytes 0x34, 0x12
                    // give x = 0x1234 = 4660.
                    ByteBuffer xCoordDoubleByteBuffer = ByteBuffer.allocate(8);
                    xCoordDoubleByteBuffer.put(xInt2).put(xInt1).put(yInt2).put(yInt1);
                    int x = xCoordDoubleByteBuffer.getShort(0) & 0xffff;
                    int y = xCoordDoubleByteBuffer.getShort(2) & 0xffff;

                    // The relative-time byte counts 4 ms steps, so a value of 5 moves the
                    // timestamp 20 ms forward.
                    timeLong = timeLong + 4L * frameTimeStrokeEnd;
                    String formatTime0 = simpleDateFormat.format(new Date(timeLong));

                    BleLog.d("handleCoordDataV1   x=" + x + "   y=" + y + "   frameNum: ==" + indexOfFrameStr + "    strokeNum===" + strokeNum + "   forceNum===" + indexOfLog + " formatTime" + formatTime0);

                    //只有笔不在悬停模式下才标记为落笔
                    int penState = -114;
                    if(!isPenDown&&!hoverMode){
                        isPenDown = true;
                        penState = -26;
                    }
                    CoordinateInfo moveCoordinate = new CoordinateInfo(penState, pageAddres, x, y, indexOfLog, strokeNum, timeLong, isOfflineData, offLineDataAllSize, offLineDateCurrentSize);
                    mBlePenStreamCallback.onCoordDraw(moveCoordinate);
                    indexOfPacket += 8;
                    break;
                }
                case 5: { //错误数据
                    if (!hasBytes(payloadData, index, 3)) {
                        return;
                    }
                    // An error item advances the frame counter like a coordinate and emits a -24
                    // event. Its last byte adds decoder time in 4 ms steps.
                    int indexOfErrorFrame = payloadData[index++] & 0x3f;
                    if (indexOfErrorFrame == 0) {
                        consequent = (mFrameNum == 63);
                    } else {
                        consequent = (indexOfErrorFrame == mFrameNum + 1);
                    }
                    if (!consequent) {
                    }
                    mFrameNum = indexOfErrorFrame;
                    errorCount++;
                    // 错误代码
                    String errorPointStr = "";
                    switch (payloadData[index++]) {
                        case 0x01:
                            errorPointStr = "解码失败(0)";
                            break;
                        case 0x02:
                            errorPointStr = "解码错误(非0)";
                            break;
                        case 0x05:
                            errorPointStr = "非点阵纸";
                            break;
                        default:
                            break;
                    }
                    CoordinateInfo errorCoordinate = new CoordinateInfo(-24, pageAddres, 0, 0, 0, strokeNum, timeLong, isOfflineData, offLineDataAllSize, offLineDateCurrentSize);
                    mBlePenStreamCallback.onCoordDraw(errorCoordinate);

                    //解码器转码时间
                    long errorTime = payloadData[index] & 0xff;
                    timeLong = timeLong + 4L * errorTime;
                    String formatTime = simpleDateFormat.format(new Date(timeLong));

                    BleLog.d("handleCoordDataV1   errorMsg=" + errorPointStr + "   frameNum: ==" + indexOfErrorFrame + "    strokeNum===" + strokeNum + " formatTime" + formatTime);
                    indexOfPacket += 4;
                    break;
                }
                // Item type 6 is skipped as four bytes without being decoded.
                case 6:
                    indexOfPacket = indexOfPacket + 4;
                    break;
                case 7: { //笔抬起
                    if (!hasBytes(payloadData, index, 7)) {
                        return;
                    }
                    //发送笔事件
                    CoordinateInfo coordinate = new CoordinateInfo(-25, pageAddres, 0, 0, 0, strokeNum, timeLong, isOfflineData, offLineDataAllSize, offLineDateCurrentSize);
                    mBlePenStreamCallback.onCoordDraw(coordinate);
                    isPenDown = false;
                    //应用页地址
                    byte pageByte1 = payloadData[index++];
                    byte pageByte2 = payloadData[index++];
                    byte pageByte3 = payloadData[index++];
                    byte shelfByte1 = payloadData[index++];
                    byte shelfByte2 = payloadData[index++];
                    byte sectionByte1 = payloadData[index++];
                    byte sectionByte2 = payloadData[index];
                    int page1 = (pageByte1 & 0xff) + ((pageByte2 & 0xf) << 8);
                    int book1 = ((pageByte2 & 0xf0) >> 4) + ((pageByte3 & 0xff) << 4);
                    int shelf1 = ((shelfByte2 & 0xf) << 8) + (shelfByte1 & 0xff);
                    int section1 = ((sectionByte2 & 0xf) << 8) + (sectionByte1 & 0xff);
                    pageAddres = String.format("%s.%s.%s.%s", String.valueOf(section1), String.valueOf(shelf1), String.valueOf(book1), String.valueOf(page1));
                    BleLog.d("handleCoordDataV1   penUp 应用页地址pageAddres==" + pageAddres);
                    indexOfPacket += 8;
                    break;
                }
                default:
                    //无法识别的数据类型，停止解析
                    return;
            }
        }


    }


    //处理点阵笔坐标数据
    private synchronized void handleCoordDataV2(byte[] payloadData) {
        BleLog.d("handleCoordDataV2: "+HexUtil.formatHexString(payloadData,true));
        if (simpleDateFormat == null) {
            simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS", Locale.CHINA);
        }
        int payloadDataLength = payloadData.length;
        if (payloadDataLength < 4) {
            BleLog.d("ignore handleCoordDataV2 payloadDataLength<4");
            return;
        }
        // Reads the length byte as unsigned here, so V2 payloads up to 255 bytes pass the check,
        // unlike the signed read in V1.
        int payloadLength = payloadData[2] & 0xff;
        if (payloadDataLength < payloadLength + 4) {
            BleLog.d("ignore handleCoordDataV2 payloadDataLength<payloadLength+4");

            return;
        }
        int currentPayloadIndex = 3; //有效信息的起始位置
        int packageNum = (payloadData[currentPayloadIndex] & 0xff) >> 3;

        // A repeated package number is dropped. For 0xDF it is acknowledged again, so the pen
        // learns it arrived.
        if (mPackageNum == packageNum) {
            BleLog.d("ignore handleCoordDataV2 mPackageNum == packageNum  重复询问"+packageNum);
            if ((payloadData[1] & 0xff) == 0xdf) {
                handleResponseData();
            }
            return;
        }
        // On the first package of a stream, the previous number is set to one before it, so the
        // package counts as in order: 0 gives 31 and 7 gives 6.
        if (mPackageNum == -1) {
            if (packageNum == 0) {
                mPackageNum = 31;

            } else {
                mPackageNum = (packageNum - 1) % 32;
            }
        }
        // badDataTemp is the package number that was expected next. When mPackageNum is 31 it
        // wraps to 0, and the received number is shifted by 32 so the range loop below can cross
        // the wrap.
        int badDataTemp = (mPackageNum + 1) % 32;
        int packageNundertow = packageNum;
        if(badDataTemp < mPackageNum){
            packageNundertow = packageNum + 32;
        }
        if (!hoverMode ) {
            // Outside hover mode, a number ahead of the expected one by no more than 16 records
            // each skipped number as lost. With last 5 and received 8, packages 6 and 7 are queued
            // and 8 becomes the last accepted.
            if(badDataTemp <=packageNundertow&&(packageNum<=badDataTemp+16)){
                if ((badDataTemp) != packageNum) {
                    for(int i =badDataTemp;i<packageNundertow;i++){
                        int j = i%32;
                        if(!concurrentLostNumLinkedQueue.contains(j)){
                            concurrentLostNumLinkedQueue.add(j);
                            Log.d(TAG, "handleCoordDataV2: lost add" + j);
                            Iterator<Integer> iterator = concurrentLostNumLinkedQueue.iterator();
                            while (iterator.hasNext()) {
                                Integer integer = iterator.next();
                                Log.d(TAG, "handleCoordDataV2: lost list " + integer);
                            }
                        }
                    }
                }
                mPackageNum = packageNum;
            }
        }
        // Acknowledgement frames always move the accepted number to this package before replying,
        // even in hover mode.
        if ((payloadData[1] & 0xff) == 0xdf) {
            mPackageNum = packageNum;
            handleResponseData();
        }
        // With no gaps, frames are decoded on arrival and the next expected number is this one
        // plus one, modulo 32.
        if(concurrentLostNumLinkedQueue.isEmpty()){
            handleCoordDataV2Analyze(payloadData);
            mExpertAnalyzeNum =(packageNum+1)%32;
        }else {
            // With gaps pending, only the expected package is decoded. Buffered frames at the head
            // of the data queue are then decoded in turn while each matches the next expected
            // number.
            if(packageNum == mExpertAnalyzeNum){
                Log.d(TAG, "handleCoordDataV2: packageNum-->" + packageNum+"      mExpertAnalyzeNum-->"+mExpertAnalyzeNum);
                handleCoordDataV2Analyze(payloadData);

                if(concurrentLostNumLinkedQueue.contains(packageNum)){
                    concurrentLostNumLinkedQueue.remove(Integer.valueOf(packageNum));
                    Log.d(TAG, "handleCoordDataV2:   lost list remove" + "" + "  mExpertAnalyzeNum-->"+mExpertAnalyzeNum);
                }
                mExpertAnalyzeNum  =  (mExpertAnalyzeNum +1)%32;
                byte[] peek = concurrentDataLinkedQueue.peek();
                if(null != peek){
                    int nextPackageNum = (peek[3] & 0xff) >> 3;
                    // Only the head of the data queue is checked. A buffered frame that is not
                    // next stops the drain until the expected package arrives.
                    while (mExpertAnalyzeNum ==nextPackageNum){
                        handleCoordDataV2Analyze(peek);
                        concurrentDataLinkedQueue.poll();
                        Log.d(TAG, "handleCoordDataV2: concurrentLostNumLinkedQueue.poll() mExpertAnalyzeNum:" + mExpertAnalyzeNum);
                        mExpertAnalyzeNum =(mExpertAnalyzeNum+1)%32;
                        peek = concurrentDataLinkedQueue.peek();
                        if (peek != null) {
                            nextPackageNum = (peek[3] & 0xff) >> 3;
                        }
                    }
                }
            }else {
                // Frames that are not next are buffered in arrival order, not sorted by package
                // number.
                concurrentDataLinkedQueue.offer(payloadData);
                Log.d(TAG, "handleCoordDataV2: concurrentDataLinkedQueue.offer 存储" + "  " + mPackageNum);
            }
        }

    }


    private synchronized void handleCoordDataV2Analyze(byte[] payloadData) {
        // Expects a frame already checked by handleCoordDataV2, so the length byte and the first
        // item are known to be present.
        int payloadLength = payloadData[2] & 0xff;
        int indexOfPacket = 3; //有效信息的起始位置
        Log.d(TAG, "handleCoordDataV2:mPackageNum--->"+mPackageNum);

        while (indexOfPacket < payloadLength) {
            int index = indexOfPacket + 1;
            //离线数据
            if (offLineDataAllSize > 0&&!hoverMode) {
                offLineDateCurrentSize = offLineDateCurrentSize + 8;
                BleLog.d("handleCoordDataV2 size: offLineDateCurrentSize" + offLineDateCurrentSize + "         offLineDataAllSize" + offLineDataAllSize);
                isOfflineData = (offLineDateCurrentSize <= offLineDataAllSize);
                if (!isOfflineData) {
                    offLineDataAllSize = 0;
                }
            }
            // The low three bits pick the item type and the upper five bits give its repeat count.
            // An unknown type ends parsing of the frame.
            int functionNum = payloadData[indexOfPacket] & 7;
            switch (functionNum) {
                case 1: { //笔落下
                    BleLog.d("handleCoordDataV2 size01 penDown:----->");
                    if (!hasBytes(payloadData, index, 7)) {
                        return;
                    }
                    // 笔画编号
                    strokeNum = payloadData[index++] & 0xff;
                    // 帧号
                    mFrameNum = payloadData[index++] & 0xff;
                    //相对时间
                    int frameTimeInt = payloadData[index++] & 0xff;
                    long timeLogLong = payloadData[index++] & 0xff;
                    long timeLogLong1 = (payloadData[index++] & 0xff) << 8;
                    long timeLogLong2 = (payloadData[index++] & 0xff) << 16;
                    long timeLogLong3 = (payloadData[index] & 0xff) << 24;
                    timeLong = (timeLogLong3 + timeLogLong2 + timeLogLong1 + timeLogLong) * 1000+frameTimeInt*4;
                    try {
                        Date date = simpleDateFormat.parse(BASE_TIME_LONG);
                        long time = date.getTime();
                        BleLog.d("handleCoordDataV2: baseTime--->"+time+"   解析timeLong"+timeLong);
                        timeLong = timeLong + time;
                        String formatTime = simpleDateFormat.format(new Date(timeLong));
                        BleLog.d("handleCoordDataV2: strokeNum--->" + strokeNum + "    formatTime" + formatTime);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    isPenDown = true;
                    CoordinateInfo openCoordinate = new CoordinateInfo(-26, pageAddres, 0, 0, 0, strokeNum, timeLong, isOfflineData, offLineDataAllSize, offLineDateCurrentSize);
                    mBlePenStreamCallback.onCoordDraw(openCoordinate);
                    indexOfPacket += 8;
                    break;
                }
                case 2: { //系列编码
                    BleLog.d("handleCoordDataV2 size02 系列编码:");
                    // Unlike V1, this -24 event repeats the last known position and pressure.
                    CoordinateInfo codeCoordinate = new CoordinateInfo(-24, pageAddres, mX, mY, mForceNum, strokeNum, timeLong, isOfflineData, offLineDataAllSize, offLineDateCurrentSize);
                    mBlePenStreamCallback.onCoordDraw(codeCoordinate);
                    indexOfPacket += 3;
                    break;
                }
                case 3: { //应用页地址
                    BleLog.d("handleCoordDataV2 size03" + " 应用页地址:");
                    if (!hasBytes(payloadData, index, 7)) {
                        return;
                    }
                    byte pageByte1 = payloadData[index++];
                    byte pageByte2 = payloadData[index++];
                    byte pageByte3 = payloadData[index++];
                    byte shelfByte1 = payloadData[index++];
                    byte shelfByte2 = payloadData[index++];
                    byte sectionByte1 = payloadData[index++];
                    byte sectionByte2 = payloadData[index];
                    int page = (pageByte1 & 0xff) + ((pageByte2 & 0xf) << 8);
                    int book = ((pageByte2 & 0xf0) >> 4) + ((pageByte3 & 0xff) << 4);
                    int shelf = ((shelfByte2 & 0xf) << 8) + (shelfByte1 & 0xff);
                    int section = ((sectionByte2 & 0xf) << 8) + (sectionByte1 & 0xff);
                    //页地址格式：section.shelf.book.page
                    pageAddres = String.format("%s.%s.%s.%s", String.valueOf(section), String.valueOf(shelf), String.valueOf(book), String.valueOf(page));
                    BleLog.d("handleCoordDataV2   pageAddres==" + pageAddres);
                    indexOfPacket += 8;
                    break;
                }
                case 4: { // 页内绝对坐标
                    // At offset 3 the upper five bits hold the package number, not a repeat count,
                    // so the first item in a frame is always read as a single point. Later items
                    // may carry up to 31 points.
                    int coordModeV2 = (payloadData[indexOfPacket] >> 3) & 0x1f;
                    //包内首项只按一个坐标处理
                    if (indexOfPacket == 0x3) {
                        coordModeV2 = 1;
                    }
                    for (int i = 0; i < coordModeV2; i++) {
                        BleLog.d("handleCoordDataV2 size04 页内绝对地址次数:" + i);
                        if (!hasBytes(payloadData, index, 6)) {
                            return;
                        }
                        // The first point also consumes the type byte and so takes seven bytes;
                        // each further point takes six.
                        if (i == 0) {
                            indexOfPacket = indexOfPacket + 7;
                        } else {
                            indexOfPacket = indexOfPacket + 6;
                            if (offLineDataAllSize > 0&&!hoverMode) {
                                offLineDateCurrentSize = offLineDateCurrentSize + 8;
                                BleLog.d("handleCoordDataV2 size: offLineDateCurrentSize" + offLineDateCurrentSize + "         offLineDataAllSize" + offLineDataAllSize);
                                isOfflineData = (offLineDateCurrentSize <= offLineDataAllSize);
                                if (!isOfflineData) {
                                    offLineDataAllSize = 0;
                                }
                            }
                        }
                        // Pressure is 10 bits from the first byte plus the low two bits of the
                        // second. The remaining six bits are 4 ms time steps: 0x2C then 0x0D gives
                        // pressure 300 and 3 steps, or 12 ms.
                        mForceNum = (payloadData[index] & 0xff) + ((payloadData[index + 1] & 0x03) << 8);
                        long indexOfPackageLog = (payloadData[index + 1] >> 2) & 0x3f;

                        //处理笔画绝对坐标的X Y值
                        byte xInt1 = payloadData[index + 2];
                        byte xInt2 = payloadData[index + 3];

                        byte yInt1 = payloadData[index + 4];
                        byte yInt2 = payloadData[index + 5];
                        index += 6;

                        // Bytes arrive low first, so swapping them before the big-endian read
                        // gives the unsigned coordinate, as in V1.
                        ByteBuffer xCoordDoubleByteBuffer = ByteBuffer.allocate(8);

                        xCoordDoubleByteBuffer.put(xInt2).put(xInt1).put(yInt2).put(yInt1);

                        mX = xCoordDoubleByteBuffer.getShort(0) & 0xffff;
                        mY = xCoordDoubleByteBuffer.getShort(2) & 0xffff;

                        timeLong = timeLong + 4L * indexOfPackageLog;
                        String formatTime = simpleDateFormat.format(new Date(timeLong));

                        BleLog.d("handleCoordDataV2   x=" + mX + "   y=" + mY + "    strokeNum===" + strokeNum + "   mForceNum===" + mForceNum + " formatTime" + formatTime);

                        //只有笔不在悬停模式下才标记为落笔
                        int penState = -114;
                        if(!isPenDown&&!hoverMode){
                            isPenDown = true;
                            penState = -26;
                        }
                        CoordinateInfo moveCoordinate = new CoordinateInfo(penState, pageAddres, mX, mY, mForceNum, strokeNum, timeLong, isOfflineData, offLineDataAllSize, offLineDateCurrentSize);
                        mBlePenStreamCallback.onCoordDraw(moveCoordinate);
                    }
                    break;
                }
                case 5: { //错误数据
                    // Same count rule as coordinates. Each error takes two bytes, a code and a 4
                    // ms time count, and the first also consumes the type byte. No event is sent
                    // for these errors.
                    int frameErrorMode = (payloadData[indexOfPacket] >> 3) & 0x1f;
                    if (indexOfPacket == 0x3) {
                        frameErrorMode = 1;
                    }
                    for (int i = 0; i < frameErrorMode; i++) {
                        BleLog.d("handleCoordDataV2 size05 解码失败次数:" + i);
                        if (!hasBytes(payloadData, index, 2)) {
                            return;
                        }
                        if (i == 0) {
                            indexOfPacket = indexOfPacket + 3;
                        } else {
                            indexOfPacket = indexOfPacket + 2;
                            if (offLineDataAllSize > 0&&!hoverMode) {
                                offLineDateCurrentSize = offLineDateCurrentSize + 8;
                                BleLog.d("handleCoordDataV2 size: offLineDateCurrentSize" + offLineDateCurrentSize + "         offLineDataAllSize" + offLineDataAllSize);
                                isOfflineData = (offLineDateCurrentSize <= offLineDataAllSize);
                                if (!isOfflineData) {
                                    offLineDataAllSize = 0;
                                }
                            }
                        }
                        // 错误代码
                        String errorPointStr = "";
                        switch (payloadData[index]) {
                            case 0x01:
                                errorPointStr = "解码失败(0)";
                                break;
                            case 0x02:
                                errorPointStr = "解码错误(非0)";
                                break;
                            case 0x05:
                                errorPointStr = "非点阵纸";
                                break;
                            default:
                                break;
                        }

                        //解码器转码时间
                        long errorTime = payloadData[index + 1] & 0xff;
                        index += 2;
                        timeLong = timeLong + 4L * errorTime;
                        String formatTime = simpleDateFormat.format(new Date(timeLong));


                        BleLog.d("handleCoordDataV2   errorMsg=" + errorPointStr + "    strokeNum===" + strokeNum + " formatTime" + formatTime);
                    }
                    break;
                }
                case 6: { // 页内相对偏移
                    int moveMode = (payloadData[indexOfPacket] >> 3) & 0x1f;

                    //包内首项只按一个坐标处理
                    if (indexOfPacket == 0x3) {
                        moveMode = 1;
                    }
                    for (int i = 0; i < moveMode; i++) {
                        BleLog.d("handleCoordDataV2 size06 页内相对偏移地址:" + i);
                        if (!hasBytes(payloadData, index, 4)) {
                            return;
                        }
                        if (i == 0) {
                            indexOfPacket = indexOfPacket + 5;
                        } else {
                            indexOfPacket = indexOfPacket + 4;
                            if (offLineDataAllSize > 0&&!hoverMode) {
                                offLineDateCurrentSize = offLineDateCurrentSize + 8;
                                BleLog.d("handleCoordDataV2 size: offLineDateCurrentSize" + offLineDateCurrentSize + "         offLineDataAllSize" + offLineDataAllSize);
                                isOfflineData = (offLineDateCurrentSize <= offLineDataAllSize);
                                if (!isOfflineData) {
                                    offLineDataAllSize = 0;
                                }
                            }
                        }
                        // Same pressure and time layout as absolute points. The position bytes are
                        // signed deltas, so 0xFE moves the pen by -2.
                        mForceNum = (payloadData[index] & 0xff) + ((payloadData[index + 1] & 0x03) << 8);
                        long indexOfPackageLog2 = (payloadData[index + 1] >> 2) & 0x3f;
                        timeLong = timeLong + 4L * indexOfPackageLog2;
                        String formatTime = simpleDateFormat.format(new Date(timeLong));

                        //处理笔画相对偏移的X Y值
                        int indexOfPackageMoveX = payloadData[index + 2];
                        int indexOfPackageMoveY = payloadData[index + 3];
                        index += 4;
                        mX = mX + indexOfPackageMoveX;
                        mY = mY + indexOfPackageMoveY;
                        BleLog.d("handleCoordDataV2   x=" + mX + "   y=" + mY + "    strokeNum===" + strokeNum + "   mForceNum===" + mForceNum + " formatTime" + formatTime);

                        //只有笔不在悬停模式下才标记为落笔
                        int penState = -114;
                        if(!isPenDown&&!hoverMode){
                            penState = -26;
                            isPenDown = true;
                        }
                        CoordinateInfo moveCoordinate = new CoordinateInfo(penState, pageAddres, mX, mY, mForceNum, strokeNum, timeLong, isOfflineData, offLineDataAllSize, offLineDateCurrentSize);
                        mBlePenStreamCallback.onCoordDraw(moveCoordinate);
                    }
                    break;
                }
                case 7: { //笔抬起
                    BleLog.d("handleCoordDataV2 size07 penUp:----->");
                    if (!hasBytes(payloadData, index, 5)) {
                        return;
                    }
                    //发送笔事件
                    CoordinateInfo coordinate = new CoordinateInfo(-25, pageAddres, 0, 0, 0, strokeNum, timeLong, isOfflineData, offLineDataAllSize, offLineDateCurrentSize);
                    mBlePenStreamCallback.onCoordDraw(coordinate);
                    isPenDown = false;
                    // After the pen-up event come a 16-bit frame count, low byte first, and three
                    // error counters. The frame count advances mFrameNum modulo 256, so 250 plus
                    // 10 gives 4.
                    byte indexOfStrokeB1 = payloadData[index++];
                    byte indexOfStrokeB2 = payloadData[index++];
                    byte indexOfStrokeB3 = payloadData[index++];
                    byte indexOfStrokeB4 = payloadData[index++];
                    byte indexOfStrokeB5 = payloadData[index];

                    int frameCount = (indexOfStrokeB1 & 0xff) + ((indexOfStrokeB2 & 0xff) << 8);
                    mFrameNum = (mFrameNum + frameCount)&0xff;
                    int failureCount = (indexOfStrokeB3 & 0xff);
                    int decodeErrorCount = (indexOfStrokeB4 & 0xff);
                    int notPageCount = (indexOfStrokeB5 & 0xff);

                    Log.d(TAG, "handleCoordDataV2:  frameCount:"+frameCount
                            +"    mFrameNum:"+mFrameNum
                            +"  failureCount"+failureCount
                            +"   errorCount"+decodeErrorCount
                            +"   notPageCount"+notPageCount);
                    indexOfPacket += 6;
                    break;
                }
                default:
                    Log.d(TAG, "handleCoordDataV2 default error:" + HexUtil.formatHexString(payloadData, true));
                    return;
            }
        }
    }

    //判断从from开始是否还有count个字节可读
    private static boolean hasBytes(byte[] data, int from, int count) {
        // True only when indexes from..from+count-1 exist. For a 10-byte array, from 4 with count
        // 6 passes and from 5 with count 6 fails.
        return from >= 0 && from + count <= data.length;
    }

}
