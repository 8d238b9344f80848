/*
 * Sets up a recognizer whose listener posts results and errors to the caller's Handler. When
 * offline mode is on, it also loads an offline engine with a grammar asset plus slot data, built
 * at construction time. start runs an AutoCheck pass over the start parameters and then starts
 * recognition in touch mode. stop, cancel and release pass straight through to the same
 * recognizer, so the object must be constructed before any of them is called.
 */
package com.baidu.aip.asrwakeup3.core.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.baidu.aip.asrwakeup3.core.mini.AutoCheck;
import com.baidu.aip.asrwakeup3.core.recog.MyRecognizer;
import com.baidu.aip.asrwakeup3.core.recog.listener.IRecogListener;
import com.baidu.aip.asrwakeup3.core.recog.listener.MyRecogListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaiduRecogUtil {
    private static final String TAG = "ActivityAbstractRecog";
    protected Handler handler;

    /**
     * Read at construction to decide whether the offline engine is loaded, and passed again to
     * AutoCheck on each start.
     */
    protected boolean enableOffline ;

    protected MyRecognizer myRecognizer;
    private Activity activity;

    public BaiduRecogUtil(Activity mActivity, boolean enableOffline, Handler mHandler) throws Exception{
        this.enableOffline = enableOffline;
        this.activity = mActivity;
        this.handler = mHandler;
        IRecogListener listener = new MyRecogListener(handler);
        myRecognizer = new MyRecognizer(mActivity, listener);
        if (enableOffline) {
            Map<String, Object> offlineParams = new HashMap<>();
            offlineParams.put("decoder", 2);
            offlineParams.put("grammar", "assets:///baidu_speech_grammar.bsg");
            // Adds the single "slot-data" entry; if building the JSON failed, the returned map is
            // empty and only decoder and grammar are sent.
            offlineParams.putAll(fetchSlotDataParam());
            //加载离线引擎
            myRecognizer.loadOfflineEngine(offlineParams);
        }
    }

    /**
     * Returns a map whose only key, "slot-data", holds a JSON object with "name" and "appname"
     * arrays of two words each. On JSONException the stack trace is printed and an empty map is
     * returned.
     */
    public Map<String, Object> fetchSlotDataParam() {
        Map<String, Object> map = new HashMap<>();
        try {
            JSONObject json = new JSONObject();
            JSONArray jsonArray =  new JSONArray()
                    .put("妈妈")
                    .put("老伍");
            JSONArray jsonArray2 = new JSONArray()
                    .put("手百")
                    .put("度秘");
            // 按照协议的数据格式构造 json串
            json.put("name", jsonArray)
                    .put("appname", jsonArray2);
            map.put("slot-data", json);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }



    /**
     *  开始识别，先做参数自检再启动识别器。
     */
    public void start() throws Exception{
        Map<String, Object> params = new HashMap<String, Object>();

        //触屏模式
        params.put("vad", "touch");

        params.put("pid", 1737);

        params.put("accept-audio-volume",false);

        Log.i(TAG,"设置的start输入参数："+params);

        // The anonymous Handler binds to the calling thread's Looper, so start must run on a
        // thread that has one. The check's result arrives as what 100 carrying the AutoCheck
        // itself, and its error text is read inside a lock on that instance. The result is only
        // logged, and myRecognizer.start below is not held back by it.
        new AutoCheck(activity.getApplicationContext(), new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 100) {
                    AutoCheck autoCheck = (AutoCheck) msg.obj;
                    synchronized (autoCheck) {
                        String message = autoCheck.obtainErrorMessage();
                        Log.w("AutoCheckMessage", message);
                    }
                }
            }

        }, enableOffline).checkAsr(params);
        // 调用 MyRecognizer 中的 start(final Map<String, Object> params) 方法
        myRecognizer.start(params);
    }

    public void stop() throws Exception{
        myRecognizer.stop();
    }

    public void cancel() throws Exception{
        myRecognizer.cancel();
    }

    public void release() throws Exception{
        myRecognizer.release();
        Log.i(TAG, "onDestory");
    }
}
