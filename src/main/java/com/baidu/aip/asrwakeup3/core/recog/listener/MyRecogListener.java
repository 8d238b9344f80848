/*
 * Receives speech recognition engine callbacks and writes each event to the log. Only the
 * final-result and error callbacks also post a Message to the Handler given at construction. A
 * final result is sent with what 300 and an error with what 301, and both carry a String of the
 * form "code#text", so the receiver can split on '#' and tell success ("0") from an error
 * category. Every other callback only logs.
 */
package com.baidu.aip.asrwakeup3.core.recog.listener;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.baidu.aip.asrwakeup3.core.recog.RecogResult;

public class MyRecogListener implements IRecogListener {

    private static final String TAG = "MyRecogListener";


    /**
     * Must be non-null before the recognizer delivers a final result or an error, because both
     * paths call sendMessage on it without a check; each message is handled on this Handler's own
     * thread.
     */
    private Handler handler;

    public MyRecogListener(Handler mHandler) {
        handler = mHandler;
    }

    @Override
    public void onAsrReady() {
        Log.i(TAG, "status=wp.ready message=引擎就绪，可以开始说话。");
    }

    @Override
    public void onAsrBegin() {

        Log.i(TAG, "status=asr.begin message=检测到用户说话");
    }

    @Override
    public void onAsrEnd() {
        Log.i(TAG, "status=【asr.end事件】message=检测到用户说话结束");
    }

    @Override
    public void onAsrPartialResult(String[] results, RecogResult recogResult) {
        // Only the first candidate is logged, so results must hold at least one entry; recogResult
        // must be non-null as well.
        Log.i(TAG, "status=asr.partial message=临时识别结果，结果是“" + results[0] + "”；原始json：" + recogResult.getOrigalJson());
    }

    @Override
    public void onAsrOnlineNluResult(String nluResult) {
        // nluResult must be non-null; an empty string is skipped rather than logged.
        if (!nluResult.isEmpty()) {
            Log.i(TAG, "status=asr.partial message=原始语义识别结果json：" + nluResult);
        }
    }

    @Override
    public void onAsrFinalResult(String[] results, RecogResult recogResult) {
        String message = "status=asr.partial " +
                "message=识别结束，结果是”"+ results[0] + "”；原始json：" + recogResult.getOrigalJson();
        Log.i(TAG, message);
        Message msg = Message.obtain();
        // The code 300 marks success, and the "0#" prefix uses the same code#text layout as the
        // error path, e.g. results[0] "hello" gives obj "0#hello".
        msg.what = 300;
        msg.obj = "0#"+results[0];

        handler.sendMessage(msg);
    }

    @Override
    public void onAsrFinish(RecogResult recogResult) {
        Log.i(TAG, "status=asr.finish message=识别一段话结束。如果是长语音的情况会继续识别下段话。");
    }

    /**
     * 识别出错
     */
    @Override
    public void onAsrFinishError(int errorCode, int subErrorCode, String descMessage, RecogResult recogResult) {

        String errorDesc = "status=asr.partial message=【asr.finish事件】识别错误, 错误码：" +
                errorCode + " ," + subErrorCode + " ; " + descMessage;
        Log.i(TAG, errorDesc);

        Message msg = Message.obtain();
        msg.what = 301;

        // 将SDK错误码归为应用自己的错误类别
        int myError;
        // Codes 1 and 2 map to 3, codes 3 and 9 map to 1, and every other code, listed or not,
        // maps to 2; e.g. errorCode 9 with descMessage "x" posts obj "1#x".
        switch (errorCode) {
            case 1:
            case 2:
                myError = 3;
                break;
            case 3:
            case 9:
                myError = 1;
                break;
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 10:
                myError = 2;
                break;
            default://其他
                myError = 2;
                break;
        }

        msg.obj = myError+"#"+descMessage;
        handler.sendMessage(msg);

    }

    /**
     * 长语音识别结束
     */
    @Override
    public void onAsrLongFinish() {
        Log.i(TAG, "status=asr.long-speech.finish message=长语音识别结束。");
    }

    @Override
    public void onAsrVolume(int volumePercent, int volume) {
    }

    /**
     * 录音数据
     */
    @Override
    public void onAsrAudio(byte[] data, int offset, int length) {
        byte[] newData = data;
        // When the buffer holds exactly the audio (offset 0 and length equal to the array size),
        // it is used without copying; otherwise a new array of length bytes is copied out of data.
        if (offset != 0 || newData.length != length) { // 如果要取真实的音频数据，请用以下方法
            newData = new byte[length];
            System.arraycopy(data, 0, newData, 0, length);
        }
        Log.i(TAG, "音频数据回调, length:" + newData.length);
    }

    @Override
    public void onAsrExit() {
        Log.i(TAG, "status=asr.exit message=识别引擎结束并空闲中");
    }

    @Override
    public void onOfflineLoaded() {
        Log.i(TAG, "status=asr.loaded message=离线资源加载成功。没有此回调可能离线语法功能不能使用。");
    }

    @Override
    public void onOfflineUnLoaded() {
        Log.i(TAG, "status=asr.unloaded message=离线资源卸载成功。");
    }
}
