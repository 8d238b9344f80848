/*
 * Checks a server for new firmware, downloads it, and splits it into checksummed hex frames ready
 * to be written to the pen. check parses the version reply and stores the download site in
 * mDownloadUrl. downloadAndUnzip fetches the file and fills the shared packageList through
 * unZipFirmware. unZipFirmware cuts out a header section and the body and turns them into packets,
 * each a SparseArray of frames keyed by frame index. Frame numbering uses the static counter
 * mSyncNum, which runs on across header and body. All network work runs on the ThreadManager pool,
 * and results are delivered to callbacks on that pool thread.
 */
package com.minobex.blepenlib.update;

import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.minobex.blepenlib.BlePenManager;
import com.minobex.blepenlib.callback.BleCheckVersionCallback;
import com.minobex.blepenlib.callback.BleDownLoadCallback;
import com.minobex.blepenlib.crccalc.Crc8;
import com.minobex.blepenlib.crccalc.CrcCalculator;
import com.minobex.blepenlib.utils.HexUtil;
import com.minobex.blepenlib.utils.ThreadManager;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Updater {
    private static final String TAG = "Updater_tag";

    /**
     * Frame sequence counter, reset to 0 before each non-empty firmware is split and incremented
     * once per frame. As a byte it wraps after 127 to -128.
     */
    private static byte mSyncNum = 0;

    /**
     * Replaced with a new list at the start of every downloadAndUnzip run, so overlapping runs
     * would share and overwrite it.
     */
    private static ArrayList<SparseArray<String>> packageList;    //所有数据包的集合

    /**
     * Firmware body bytes carried by each packet after its leading marker byte.
     */
    private static int PACKAGE_SIZE = 1912;

    /**
     * Payload bytes per frame. Each frame's length field is payload + 1, so a full frame declares
     * 16, written as "10" by Integer.toHexString.
     */
    private static int PACKAGE_LENGTH = 15;

    private static String mDownloadUrl;


    /**
     * The callback gets code 1 with the site when State and NewFir are both "0" and Data holds a
     * non-empty Site. It gets 0 when State is "0" but NewFir differs, and 400 when State differs
     * or no response arrives. When the reply or Data is not valid JSON, or Site is empty, no
     * callback is made. optString returns an empty string for a missing key, so a missing State
     * counts as not "0".
     */
    public static void check(final String checkUrl, final BleCheckVersionCallback bleCheckVersionCallback) {

        Log.d(TAG, "check: URL--->" + checkUrl);
        ThreadManager.getThreadPollProxy().execute(new Runnable() {
            @Override
            public void run() {
                String responseMessage = HttpUrlConnect.getString(checkUrl);
                if (responseMessage != null) {
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(responseMessage);
                    } catch (JSONException e) {
                        return;
                    }

                    String state;
                    String newFir;
                    try {
                        state = jsonObject.optString("State");
                        newFir = jsonObject.optString("NewFir");
                        if (TextUtils.equals(state, "0")) {
                            if (TextUtils.equals(newFir, "0")) {
                                String data = jsonObject.optString("Data");
                                Log.d(TAG, "check: result--->" + data);
                                JSONObject dataJsonObject = new JSONObject(data);
                                mDownloadUrl = dataJsonObject.optString("Site");
                                long size = dataJsonObject.optLong("Size");
                                Log.d(TAG, "check: result data--->" + size);
                                String version = dataJsonObject.optString("Version");
                                if (!TextUtils.isEmpty(mDownloadUrl)) {
                                    //将结果回推给使用者
                                    bleCheckVersionCallback.onCheckVersion(1, mDownloadUrl, "有最新版本发布，版本号:" + version);
                                }
                            } else {
                                bleCheckVersionCallback.onCheckVersion(0, null, "当前已经是最新版本");
                            }
                        } else {
                            bleCheckVersionCallback.onCheckVersion(400, null, "请检查手机网络状态");
                        }
                    } catch (JSONException e) {
                    }
                } else {
                    bleCheckVersionCallback.onCheckVersion(400, null, "请检查手机网络状态");
                }
            }
        });

    }

    /**
     * No callback is made for an empty URL. Otherwise onDownLoadFinished always runs, with an
     * empty list when the download returned nothing. mSyncNum is reset only when there are bytes
     * to split.
     */
    public static void downloadAndUnzip(final String downloadUrl, final BleDownLoadCallback bleDownLoadCallback) {
        Log.d(TAG, "downloadAndUnzip: mDownloadUrl--->" + downloadUrl);
        ThreadManager.getThreadPollProxy().execute(new Runnable() {
            @Override
            public void run() {
                packageList = new ArrayList<>();
                if (!TextUtils.isEmpty(downloadUrl)) {
                    byte[] bytes = HttpUrlConnect.getByte(downloadUrl, bleDownLoadCallback);
                    if (bytes != null && bytes.length > 0) {
                        mSyncNum = 0;
                        unZipFirmware(bytes);
                        Log.d(TAG, "run: bytes.length: " + bytes.length);
                    }
                    //将结果回推给使用者
                    bleDownLoadCallback.onDownLoadFinished(packageList);
                }
            }
        });


    }


    //解压固件方法
    private static void unZipFirmware(byte[] bytes) {
        // The first 352 bytes are the header. The body starts at index 351 so that its first byte
        // overlaps the last header byte, and unZipFirmwareBody overwrites that byte with a marker.
        // The header packet is bytes 279 to 351 (73 bytes), with its first byte overwritten by
        // marker 5. Header frames are always added to packageList before body packets.
        Log.d(TAG, "downLoadFirmware PACKAGE_LENGTH : " + PACKAGE_LENGTH);


        byte[] firmwareHeard = HexUtil.subBytes(bytes, 0, 352);   //固件头部信息
        byte[] firmwareContent = HexUtil.subBytes(bytes, 351, bytes.length - 352 + 1);


        //截取并修改固件头部信息
        int indexWriteStart = 279;
        int lengthFirmwareHeader = 73;
        byte[] writeHeader = HexUtil.subBytes(firmwareHeard, indexWriteStart, lengthFirmwareHeader);
        writeHeader[0] = 5;
        unZipFirmwareHeader(writeHeader);    //固件头部打包
        unZipFirmwareBody(firmwareContent);     //固件主体打包
    }

    /**
     * 解压固件头部，使之变成数据包
     */
    private static void unZipFirmwareHeader(byte[] writeHeader) {
        // The payload is cut into PACKAGE_LENGTH-byte frames, rounding the count up. For the
        // 73-byte header that gives 73 / 15 = 4 remainder 13, so five frames. The first four start
        // "0202" and carry 15 bytes; the final one starts "0242" with length field 14 and carries
        // 13 bytes. Each frame gets its sequence number and a CRC-8/ITU over all of its bytes,
        // appended as two hex digits, zero-padded when the value is below 0x10.
        int writeHeaderLength = writeHeader.length;
        int leftAmount = (writeHeaderLength % PACKAGE_LENGTH);
        int firmhearerQuotient;
        if (leftAmount == 0) {
            firmhearerQuotient = writeHeaderLength / PACKAGE_LENGTH;
        } else {
            firmhearerQuotient = (writeHeaderLength / PACKAGE_LENGTH) + 1;
        }

        SparseArray<String> headerArray = new SparseArray<>();
        for (int i = 0; i < firmhearerQuotient; i++) {
            String writrString;
            byte[] writeHeaderItem;
            if (i == (firmhearerQuotient - 1)) {
                writeHeaderItem = HexUtil.subBytes(writeHeader, PACKAGE_LENGTH * i, leftAmount);
                writrString = "0242" + HexUtil.formatHexString(leftAmount + 1) + HexUtil.formatHexString(mSyncNum++) + HexUtil.formatHexString(writeHeaderItem);
            } else {
                writeHeaderItem = HexUtil.subBytes(writeHeader, PACKAGE_LENGTH * i, PACKAGE_LENGTH);
                writrString = "0202" + Integer.toHexString(PACKAGE_LENGTH + 1) + HexUtil.formatHexString(mSyncNum++) + HexUtil.formatHexString(writeHeaderItem);
            }
            byte[] byteWrite = HexUtil.hexStringToBytes(writrString);
            CrcCalculator calculator = new CrcCalculator(Crc8.Crc8Itu);
            long result = calculator.Calc(byteWrite, 0, byteWrite.length);
            String crcHex = Long.toHexString(result);
            if (crcHex.length() == 1) {
                crcHex = "0" + crcHex;
            }
            String writeMessage = writrString + crcHex;
            headerArray.put(i, writeMessage);
        }
        packageList.add(headerArray);
    }


    /**
     * 解压固件主体，使之变成数据包
     */
    private static void unZipFirmwareBody(byte[] writeBody) {
        // Non-final packets take PACKAGE_SIZE + 1 bytes starting at PACKAGE_SIZE * j, so each
        // overlaps the previous one by a byte. That byte is replaced with marker 6, giving marker
        // + 1912 new bytes. A 1913-byte packet splits into 1913 / 15 = 127 full frames plus a
        // final 8-byte frame. The final packet holds marker + the remaining bytes. Its frame count
        // is always length / 15 + 1, so when its length is a multiple of 15, such as 30, it ends
        // with an extra frame that has only the header, length field 1 and no payload.
        final int writeContentLength = writeBody.length;
        int leftContentAmount = (writeContentLength % PACKAGE_SIZE);
        int contentQuotient;
        if (leftContentAmount == 0) {
            contentQuotient = writeContentLength / PACKAGE_SIZE;
        } else {
            contentQuotient = (writeContentLength / PACKAGE_SIZE) + 1;
        }

        for (int j = 0; j < contentQuotient; j++) {
            byte[] writeContent = null;

            if (j == (contentQuotient - 1)) {
                writeContent = HexUtil.subBytes(writeBody, PACKAGE_SIZE * j, leftContentAmount == 0 ? PACKAGE_SIZE : leftContentAmount);
                writeContent[0] = 6;
                int writeContentLength2 = writeContent.length;
                int leftAmount = (writeContentLength2 % PACKAGE_LENGTH);
                int lastContentQuotient = writeContentLength2 / PACKAGE_LENGTH + 1;

                SparseArray<String> lastContentArray = new SparseArray<>();
                for (int i = 0; i < lastContentQuotient; i++) {
                    String writrString;
                    byte[] writeHeaderItem;
                    if (i == (lastContentQuotient - 1)) {
                        writeHeaderItem = HexUtil.subBytes(writeContent, PACKAGE_LENGTH * i, leftAmount);
                        if (writeHeaderItem.length < 1) {
                            writrString = "0242" + HexUtil.formatHexString(leftAmount + 1) + HexUtil.formatHexString(mSyncNum++);//最后一包没有数据时只发送包头
                        } else {
                            writrString = "0242" + HexUtil.formatHexString(leftAmount + 1) + HexUtil.formatHexString(mSyncNum++) + HexUtil.formatHexString(writeHeaderItem);
                        }
                    } else {
                        writeHeaderItem = HexUtil.subBytes(writeContent, PACKAGE_LENGTH * i, PACKAGE_LENGTH);
                        writrString = "0202" + Integer.toHexString(PACKAGE_LENGTH + 1) + HexUtil.formatHexString(mSyncNum++) + HexUtil.formatHexString(writeHeaderItem);
                    }
                    byte[] bytes = HexUtil.hexStringToBytes(writrString);
                    CrcCalculator calculator = new CrcCalculator(Crc8.Crc8Itu);
                    long result = calculator.Calc(bytes, 0, bytes.length);
                    String crcHex = Long.toHexString(result);
                    if (crcHex.length() == 1) {
                        crcHex = "0" + crcHex;
                    }
                    String writeMessage = writrString + crcHex;
                    lastContentArray.put(i, writeMessage);
                }
                packageList.add(lastContentArray);
            } else {
                writeContent = HexUtil.subBytes(writeBody, PACKAGE_SIZE * j, PACKAGE_SIZE + 1);

                writeContent[0] = 6;
                int writeContentLength1 = writeContent.length;
                int leftAmount = (writeContentLength1 % PACKAGE_LENGTH);
                int contentQuotient1;
                if (leftAmount == 0) {
                    contentQuotient1 = writeContentLength1 / PACKAGE_LENGTH;
                } else {
                    contentQuotient1 = (writeContentLength1 / PACKAGE_LENGTH) + 1;
                }

                SparseArray<String> sparseArray = new SparseArray<>();
                for (int i = 0; i < contentQuotient1; i++) {
                    String writrString;
                    byte[] writeHeaderItem;
                    if (i == (contentQuotient1 - 1)) {
                        writeHeaderItem = HexUtil.subBytes(writeContent, PACKAGE_LENGTH * i, leftAmount);
                        writrString = "0242" + HexUtil.formatHexString(leftAmount + 1) + HexUtil.formatHexString(mSyncNum++) + HexUtil.formatHexString(writeHeaderItem);
                    } else {
                        writeHeaderItem = HexUtil.subBytes(writeContent, PACKAGE_LENGTH * i, PACKAGE_LENGTH);
                        writrString = "0202" + Integer.toHexString(PACKAGE_LENGTH + 1) + HexUtil.formatHexString(mSyncNum++) + HexUtil.formatHexString(writeHeaderItem);
                    }
                    byte[] bytes = HexUtil.hexStringToBytes(writrString);
                    CrcCalculator calculator = new CrcCalculator(Crc8.Crc8Itu);
                    long result = calculator.Calc(bytes, 0, bytes.length);
                    String crcHex = Long.toHexString(result);
                    if (crcHex.length() == 1) {
                        crcHex = 0 + crcHex;
                    }
                    String writeMessage = writrString + crcHex;
                    sparseArray.put(i, writeMessage);
                }
                packageList.add(sparseArray);
            }
        }
    }

    /**
     * Posts the update result for the given version and serial to the pen server's "/Main/Logs"
     * endpoint on the pool thread, with the remaining form fields fixed. The response is only
     * logged, and nothing is reported back to the caller.
     */
    public static void uploadUpdateLog(String softVersionHex, String penSyncNumber) {

        final String mSoftVersion = softVersionHex;
        final String mPenSyncNum = penSyncNumber;

        ThreadManager.getThreadPollProxy().execute(new Runnable() {
            @Override
            public void run() {
                String uploadLog = BlePenManager.getInstance().getPenServer() + "/Main/Logs";
                HashMap<String, String> form = new HashMap<>(8);
                form.put("pentype", "TD-602");
                form.put("prrv", "Official");
                form.put("version", mSoftVersion);
                form.put("serial", mPenSyncNum);
                form.put("status", "true");
                String uploadUpdateLogResponse = HttpUrlConnect.post(uploadLog, form);
                if (!TextUtils.isEmpty(uploadUpdateLogResponse)) {
                    Log.d(TAG, "handlePenReStart: " + uploadUpdateLogResponse.toString());
                }
            }
        });


    }


}
