/*
 * Records from the microphone either as WAV or as AMR, driven by a State value that every public
 * method checks. In WAV mode, prepare writes a 44-byte header with data length 0. start then
 * launches a writer thread that appends PCM to the file while the state is RECORDING. stop sets
 * STOPPED to end that loop, stops the AudioRecord and waits up to 2 s for the writer. It then
 * rewrites the header from the real file size. AMR mode hands the file to MediaRecorder. Calls out
 * of order set ERROR.
 */
package com.raltadex.accentz2.util;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * 录音器。uncompressed 为 true 时用 AudioRecord 录 PCM 写成 wav 文件（44 字节文件头 + 数据），
 * 为 false 时用 MediaRecorder 录 AMR。用法：new -> setOutputFile -> prepare -> start -> stop -> release；
 * stop 之后要再录需先 reset。
 */
public class RecorderUtil {

    private static final String TAG = "RecorderUtil";
    private static final int WAV_HEADER_LENGTH = 44;

    public enum State {
        INITIALIZING, READY, RECORDING, ERROR, STOPPED
    }

    private final boolean uncompressed;
    private final int audioSource;
    private final int sampleRate;
    private final int channelConfig;
    private final int audioFormat;

    /**
     * Volatile because the writer thread polls it; stop writing STOPPED is what ends that thread's
     * loop.
     */
    private volatile State state = State.INITIALIZING;
    private String filePath;

    private AudioRecord audioRecord;
    private MediaRecorder mediaRecorder;
    private Thread writeThread;
    private int bufferSize;

    /**
     * @param uncompressed  true 录 wav，false 录 amr
     * @param audioSource   MediaRecorder.AudioSource，如 MIC(1)
     * @param sampleRate    采样率，如 8000、16000、22050
     * @param channelConfig AudioFormat 声道配置（CHANNEL_CONFIGURATION_MONO = 2）
     * @param audioFormat   AudioFormat 编码（ENCODING_PCM_16BIT = 2）
     */
    public RecorderUtil(boolean uncompressed, int audioSource, int sampleRate, int channelConfig, int audioFormat) {
        this.uncompressed = uncompressed;
        this.audioSource = audioSource;
        this.sampleRate = sampleRate;
        this.channelConfig = channelConfig;
        this.audioFormat = audioFormat;
        this.state = State.INITIALIZING;
    }

    public State getState() {
        return state;
    }

    /** 录音文件的路径（已存在的同名文件会被覆盖） */
    public void setOutputFile(String path) {
        // The path may change in READY, but prepare only runs from INITIALIZING, so a new
        // recording after stop needs reset first.
        if (state == State.INITIALIZING || state == State.STOPPED || state == State.READY) {
            filePath = path;
        } else {
            Log.e(TAG, "setOutputFile called in state " + state);
        }
    }

    private int channels() {
        // Only the two stereo constants count as 2 channels; every other value is treated as mono.
        return channelConfig == AudioFormat.CHANNEL_IN_STEREO || channelConfig == AudioFormat.CHANNEL_CONFIGURATION_STEREO ? 2 : 1;
    }

    private int bits() {
        // Only PCM_8BIT gives 8 bits; any other encoding is handled as 16-bit.
        return audioFormat == AudioFormat.ENCODING_PCM_8BIT ? 8 : 16;
    }

    /** 准备录音：建好录音器并写入 wav 文件头 */
    public void prepare() {
        // Requires INITIALIZING and a path; otherwise the recorder goes to ERROR and must be
        // reset.
        if (state != State.INITIALIZING || filePath == null) {
            Log.e(TAG, "prepare called in state " + state + ", file " + filePath);
            state = State.ERROR;
            return;
        }
        try {
            File f = new File(filePath);
            File parent = f.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            if (uncompressed) {
                int inChannel = channels() == 2 ? AudioFormat.CHANNEL_IN_STEREO : AudioFormat.CHANNEL_IN_MONO;
                int encoding = bits() == 8 ? AudioFormat.ENCODING_PCM_8BIT : AudioFormat.ENCODING_PCM_16BIT;
                bufferSize = AudioRecord.getMinBufferSize(sampleRate, inChannel, encoding);
                if (bufferSize <= 0) {
                    // Fallback when getMinBufferSize reports an error: about 100 ms of audio. For
                    // example, 16000 Hz × 1 channel × 16 bits / 8 / 10 = 3200 bytes.
                    bufferSize = sampleRate * channels() * bits() / 8 / 10;
                }
                // The AudioRecord gets twice the read size so it can buffer while the writer is
                // busy with the file.
                audioRecord = new AudioRecord(audioSource, sampleRate, inChannel, encoding, bufferSize * 2);
                FileOutputStream out = new FileOutputStream(f);
                // Placeholder header with data length 0. The writer appends after these 44 bytes,
                // and fixHeader later fills in the real sizes.
                out.write(wavHeader(0, sampleRate, channels(), bits()));
                out.close();
            } else {
                mediaRecorder = new MediaRecorder();
                mediaRecorder.setAudioSource(audioSource);
                mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
                mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                mediaRecorder.setOutputFile(filePath);
                mediaRecorder.prepare();
            }
            state = State.READY;
        } catch (Exception e) {
            Log.e(TAG, "prepare failed: " + e);
            state = State.ERROR;
            // A failed prepare releases anything already built, leaving state ERROR.
            releaseRecorders();
        }
    }

    /** 开始录音 */
    public void start() {
        if (state != State.READY) {
            Log.e(TAG, "start called in state " + state);
            state = State.ERROR;
            return;
        }
        try {
            if (uncompressed) {
                audioRecord.startRecording();
                // RECORDING is set before the thread starts so its loop does not exit on its first
                // check.
                state = State.RECORDING;
                // Copies to locals so the thread keeps its recorder and path even after
                // releaseRecorders nulls the fields.
                final AudioRecord record = audioRecord;
                final String path = filePath;
                final int size = bufferSize;
                writeThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        writeData(record, path, size);
                    }
                }, TAG);
                writeThread.start();
            } else {
                mediaRecorder.start();
                state = State.RECORDING;
            }
        } catch (Exception e) {
            Log.e(TAG, "start failed: " + e);
            state = State.ERROR;
            releaseRecorders();
        }
    }

    private void writeData(AudioRecord record, String path, int size) {
        // The buffer is at least 320 bytes, even if the computed size is smaller.
        byte[] buffer = new byte[Math.max(size, 320)];
        FileOutputStream out = null;
        try {
            // Append mode keeps the header written in prepare in front of the PCM data.
            out = new FileOutputStream(path, true);
            while (state == State.RECORDING) {
                int read = record.read(buffer, 0, buffer.length);
                if (read > 0) {
                    out.write(buffer, 0, read);
                } else if (read < 0) {
                    break;
                } else {
                    Thread.sleep(10);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "write failed: " + e);
        } finally {
            Commutil.closeQuietly(out);
        }
    }

    /** 停止录音，补好 wav 文件头，并释放录音设备 */
    public void stop() {
        // Outside RECORDING this only releases devices and flags ERROR. The exception is
        // INITIALIZING, which stays as it is so an early stop is harmless.
        if (state != State.RECORDING) {
            Log.e(TAG, "stop called in state " + state);
            releaseRecorders();
            if (state != State.INITIALIZING) {
                state = State.ERROR;
            }
            return;
        }
        // Set first so the writer loop sees it. Stopping the AudioRecord next lets any blocked
        // read return.
        state = State.STOPPED;
        if (uncompressed) {
            try {
                if (audioRecord != null) {
                    audioRecord.stop();
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            if (writeThread != null) {
                try {
                    // Waits at most 2000 ms for the writer to flush. If it is still running, the
                    // header is computed from whatever length the file has by then.
                    writeThread.join(2000);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                writeThread = null;
            }
            fixHeader(new File(filePath), sampleRate, channels(), bits());
        } else {
            try {
                mediaRecorder.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        releaseRecorders();
    }

    /** 回到初始状态，可以重新 setOutputFile / prepare */
    public void reset() {
        if (state == State.RECORDING) {
            // A running recording is finished properly, with its header fixed, before the devices
            // are dropped.
            stop();
        }
        releaseRecorders();
        filePath = null;
        state = State.INITIALIZING;
    }

    /** 释放录音器；正在录时先停止 */
    public void release() {
        if (state == State.RECORDING) {
            stop();
        }
        releaseRecorders();
    }

    /**
     * Both fields are nulled after release, so repeated calls do nothing and errors during release
     * are only printed.
     */
    private void releaseRecorders() {
        if (audioRecord != null) {
            try {
                audioRecord.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            audioRecord = null;
        }
        if (mediaRecorder != null) {
            try {
                mediaRecorder.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mediaRecorder = null;
        }
    }

    /** 按文件的实际长度补好 wav 文件头（也供 com.raltadex.test.AudioRecorderUtil 用） */
    public static void fixHeader(File f, int sampleRate, int ch, int bits) {
        if (f == null || !f.exists()) {
            return;
        }
        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(f, "rw");
            // Everything after the 44-byte header counts as audio, never negative. For example, a
            // 32044-byte file gives 32000 data bytes.
            long dataLength = Math.max(0, raf.length() - WAV_HEADER_LENGTH);
            raf.seek(0);
            raf.write(wavHeader(dataLength, sampleRate, ch, bits));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            Commutil.closeQuietly(raf);
        }
    }

    /** 44 字节的 PCM wav 文件头（也供 com.raltadex.test.AudioRecorderUtil 用） */
    public static byte[] wavHeader(long dataLength, int sampleRate, int ch, int bits) {
        // Bytes per second; for example, 16000 Hz mono 16-bit gives 32000.
        long byteRate = (long) sampleRate * ch * bits / 8;
        byte[] h = new byte[WAV_HEADER_LENGTH];
        h[0] = 'R'; h[1] = 'I'; h[2] = 'F'; h[3] = 'F';
        // The RIFF size field is the data length plus the 36 header bytes that follow it.
        putInt(h, 4, dataLength + 36);
        h[8] = 'W'; h[9] = 'A'; h[10] = 'V'; h[11] = 'E';
        h[12] = 'f'; h[13] = 'm'; h[14] = 't'; h[15] = ' ';
        // fmt chunk size 16, the size of a plain PCM format block.
        putInt(h, 16, 16);
        h[20] = 1; // PCM
        h[22] = (byte) ch;
        putInt(h, 24, sampleRate);
        putInt(h, 28, byteRate);
        // Block align, the bytes per sample frame; for example, mono 16-bit gives 2.
        h[32] = (byte) (ch * bits / 8);
        h[34] = (byte) bits;
        h[36] = 'd'; h[37] = 'a'; h[38] = 't'; h[39] = 'a';
        putInt(h, 40, dataLength);
        return h;
    }

    /**
     * Writes the low 32 bits of v little-endian, the byte order WAV uses.
     */
    private static void putInt(byte[] b, int off, long v) {
        b[off] = (byte) (v & 0xff);
        b[off + 1] = (byte) ((v >> 8) & 0xff);
        b[off + 2] = (byte) ((v >> 16) & 0xff);
        b[off + 3] = (byte) ((v >> 24) & 0xff);
    }
}
