// Not part of the Baidu SDK: the recogniser behind EventManagerFactory.create(context, "asr") in
// this stand-in. Events go to the listeners on the main thread, as the SDK does:
//  asr.start  -> asr.ready, asr.begin (it listens until asr.stop, "touch" mode)
//  asr.stop   -> asr.end, then asr.partial (final_result with the text SpeechInputStandIn.say() gave),
//                asr.finish (error 0) and asr.exit; with nothing said asr.finish has error 7, sub
//                error 7001, "No recognition result match", then asr.exit
//  asr.cancel -> asr.exit;  asr.kws.load -> asr.loaded;  asr.kws.unload -> asr.unloaded
package com.baidu.speech;

import android.os.Handler;
import android.os.Looper;

import com.baidu.speech.asr.SpeechConstant;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.CopyOnWriteArrayList;

class StandInRecognizer implements EventManager {

    private final CopyOnWriteArrayList<EventListener> listeners = new CopyOnWriteArrayList<EventListener>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean listening;

    @Override
    public void registerListener(EventListener listener) {
        listeners.addIfAbsent(listener);
    }

    @Override
    public void unregisterListener(EventListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void send(String name, String params, byte[] data, int offset, int length) {
        // The params JSON is ignored here: recognition always waits for asr.stop. The Baidu SDK
        // reads settings such as the endpoint timeout from those params and by default ends on its
        // own after silence. This stub also never sends asr.volume or asr.audio events.
        if (SpeechConstant.ASR_START.equals(name)) {
            listening = true;
            post(SpeechConstant.CALLBACK_EVENT_ASR_READY, "{}");
            post(SpeechConstant.CALLBACK_EVENT_ASR_BEGIN, "{}");
        } else if (SpeechConstant.ASR_STOP.equals(name)) {
            if (!listening) {
                return;
            }
            listening = false;
            post(SpeechConstant.CALLBACK_EVENT_ASR_END, "{}");
            String text = SpeechInputStandIn.take();
            if (text != null) {
                post(SpeechConstant.CALLBACK_EVENT_ASR_PARTIAL, finalResult(text));
                post(SpeechConstant.CALLBACK_EVENT_ASR_FINISH, finish(0, 0, "Speech Recognize success."));
            } else {
                post(SpeechConstant.CALLBACK_EVENT_ASR_FINISH, finish(7, 7001, "No recognition result match"));
            }
            post(SpeechConstant.CALLBACK_EVENT_ASR_EXIT, "{}");
        } else if (SpeechConstant.ASR_CANCEL.equals(name)) {
            listening = false;
            post(SpeechConstant.CALLBACK_EVENT_ASR_EXIT, "{}");
        } else if (SpeechConstant.ASR_KWS_LOAD_ENGINE.equals(name)) {
            post(SpeechConstant.CALLBACK_EVENT_ASR_LOADED, "{}");
        } else if (SpeechConstant.ASR_KWS_UNLOAD_ENGINE.equals(name)) {
            post(SpeechConstant.CALLBACK_EVENT_ASR_UNLOADED, "{}");
        }
    }

    private static String finalResult(String text) {
        try {
            JSONObject origin = new JSONObject().put("result", new JSONObject().put("word", new JSONArray().put(text)));
            return new JSONObject()
                    .put("results_recognition", new JSONArray().put(text))
                    .put("result_type", "final_result")
                    .put("best_result", text)
                    .put("origin_result", origin)
                    .put("error", 0)
                    .toString();
        } catch (JSONException e) {
            return "{}";
        }
    }

    private static String finish(int error, int subError, String desc) {
        try {
            return new JSONObject().put("error", error).put("sub_error", subError).put("desc", desc).toString();
        } catch (JSONException e) {
            return "{}";
        }
    }

    private void post(final String name, final String params) {
        main.post(new Runnable() {
            @Override
            public void run() {
                for (EventListener listener : listeners) {
                    listener.onEvent(name, params, null, 0, 0);
                }
            }
        });
    }
}
