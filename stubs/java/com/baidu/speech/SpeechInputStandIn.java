// Not part of the Baidu SDK: the "microphone" of the speech recogniser stand-in. A test or a run
// says what the user speaks with say(); the next recognition that is stopped hands it back as its
// final result. With nothing said, recognition ends with error 7 ("no match").
package com.baidu.speech;

import java.util.LinkedList;

public final class SpeechInputStandIn {

    private static final LinkedList<String> SPOKEN = new LinkedList<String>();

    private SpeechInputStandIn() {
    }

    /** Queues a sentence that the next recognition will hear. */
    public static synchronized void say(String text) {
        SPOKEN.add(text);
    }

    /** Forgets everything queued. */
    public static synchronized void clear() {
        SPOKEN.clear();
    }

    static synchronized String take() {
        return SPOKEN.isEmpty() ? null : SPOKEN.removeFirst();
    }
}
