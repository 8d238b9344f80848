/*
 * A spoken answer holding recording paths and recording and playback state codes; it is complete
 * when a recording path or answer text exists.
 */
package com.raltadex.homework.pigai.model;

import android.text.TextUtils;

import java.util.List;

public class RecordAnswer extends BaseAnswer{
    /**
     * Record and playback codes share the values 0 and 1, so state and playstate must be read
     * separately.
     */
    public static final int START_RECORD = 0;
    public static final int RECORDING = 1;
    public static final int START_PLAYRECORD = 0;
    public static final int START_PLAYRECORD_DING = 1;

    public List<String> recordPaths;

    public boolean hasRecord;
    public int state;
    public int playstate;
    public String anserrecordPath;
    @Override
    public boolean isComplete() {
        return !TextUtils.isEmpty(anserrecordPath)||!TextUtils.isEmpty(getAnswer());
    }
}
