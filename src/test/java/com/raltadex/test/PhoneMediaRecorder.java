/*
 * Makes the recorder shadow leave a real file at the recorder's output path. start() writes the
 * AMR header into a fresh file, and stop() appends one copy of FRAME for every whole 20 ms of
 * uptime since start. Code that reads, sizes or uploads a recording therefore sees a file whose
 * length follows the recording time. When no output path is set, both writes are skipped.
 */
package com.raltadex.test;

import android.media.MediaRecorder;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Robolectric's media recorder, writing its output file as a phone does (Robolectric's writes
 * none): an AMR-NB file, its header at start, one 20 ms frame for each 20 ms recorded at stop.
 */
@Implements(MediaRecorder.class)
public class PhoneMediaRecorder extends ShadowMediaRecorder {
    /**
     * Filled once in the static block and never changed afterwards. Every frame in every output
     * file is a copy of it.
     */
    private static final byte[] FRAME = new byte[32]; // mode 7 (12.2 kbit/s): a header byte and 31 bytes
    /**
     * Uptime in milliseconds, taken at start(). stop() subtracts it, so start() must have run
     * first.
     */
    private long started;

    static {
        FRAME[0] = 0x3c;
    }

    @Implementation
    @Override
    protected void start() {
        super.start();
        // Taken after super.start(), so a start that throws leaves the previous time in place.
        started = SystemClock.uptimeMillis();
        // append is false, so a file left at the same path by an earlier recording is truncated to
        // just the header.
        write("#!AMR\n".getBytes(), false);
    }

    @Implementation
    @Override
    protected void stop() {
        // Counts one frame per whole 20 ms, with at least one. For example, 1000 ms gives 50
        // frames (1600 bytes), and 15 ms still gives 1 frame. The int cast below relies on frames
        // times 32 fitting an int.
        long frames = Math.max(1, (SystemClock.uptimeMillis() - started) / 20);
        byte[] data = new byte[(int) frames * FRAME.length];
        for (int i = 0; i < frames; i++) {
            System.arraycopy(FRAME, 0, data, i * FRAME.length, FRAME.length);
        }
        // Appended after the header and written before super.stop(), so the file is complete by
        // the time stop() returns.
        write(data, true);
        super.stop();
    }

    private void write(byte[] bytes, boolean append) {
        // A recorder without an output path writes nothing and raises no error.
        if (getOutputPath() == null) {
            return;
        }
        try (FileOutputStream out = new FileOutputStream(getOutputPath(), append)) {
            out.write(bytes);
        } catch (IOException e) {
            // I/O failures are rethrown unchecked, so the recorder call itself fails inside the
            // test.
            throw new IllegalStateException(e);
        }
    }
}
