// Stand-in for the Baidu speech SDK (com.baidu.speech.EventManagerFactory). There is no speech
// service here: create(context, "asr") gives a recogniser that hears what SpeechInputStandIn.say()
// gave it (see StandInRecognizer).
package com.baidu.speech;

import android.content.Context;

public class EventManagerFactory {

    public static EventManager create(Context context, String name) {
        // Any name but "asr" gives null in this stub, unlike the Baidu SDK, which also creates a
        // wake-up manager for "wp".
        if (!"asr".equals(name)) {
            return null;
        }
        return new StandInRecognizer();
    }
}
