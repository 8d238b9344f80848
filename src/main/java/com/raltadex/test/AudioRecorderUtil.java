/*
 * Shares one recorder through getInstanse and moves it through states. recordChat opens the
 * microphone, writes the header and hands capture to a writer thread that appends PCM while the
 * state stays RECORDING. stopRecord changes the state, stops the source, waits for the writer,
 * frees the AudioRecord and patches the header. release also clears the shared instance.
 */
package com.raltadex.test;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.File;
import java.io.FileOutputStream;

import com.raltadex.accentz2.util.Commutil;
import com.raltadex.accentz2.util.RecorderUtil;

import net.sourceforge.simcpux.MyLog;

/**
 * 录音工具：用 AudioRecord 录 16 位单声道 PCM，写成 wav 文件（44 字节文件头 + 数据）。
 * 只录了文件头、没有声音数据的文件长度为 44。录音在后台线程里写文件，stopRecord 等它写完并补好
 * 文件头里的长度后才返回。
 */
public class AudioRecorderUtil {

	private static final String TAG = "AudioRecorderUtil";

	public enum State {
		INITIALIZING, READY, RECORDING, STOPPED, ERROR
	}

	/**
	 * 采样率，写进 wav 文件头。
	 */
	public static int sampleRate = 16000;
	private static final int CHANNEL = AudioFormat.CHANNEL_IN_MONO;
	private static final int ENCODING = AudioFormat.ENCODING_PCM_16BIT;

	private static AudioRecorderUtil sInstance;

	private AudioRecord mAudioRecord;
	/**
	 * Written by the calling thread and polled by the writer thread in its loop, hence volatile.
	 */
	private volatile State mState = State.INITIALIZING;
	private Thread mWriteThread;
	private File mFile;
	private int mBufferSize;

	protected AudioRecorderUtil() {
	}

	/**
	 * @param isNew true 总是新建一个录音器；false 复用当前的录音器（已 release 的除外）
	 */
	public static synchronized AudioRecorderUtil getInstanse(boolean isNew) {
		// A recorder left in ERROR is replaced even when reuse is asked for.
		if (isNew || sInstance == null || sInstance.mState == State.ERROR) {
			sInstance = new AudioRecorderUtil();
		}
		return sInstance;
	}

	public State getState() {
		return mState;
	}

	public int getSamleRate() {
		return sampleRate;
	}

	/**
	 * 开始录音，写到 dir + fileName（文件夹不存在时建立，同名文件被覆盖）。A recording still running
	 * is stopped first.
	 *
	 * @return 录音文件；无法开始录音时返回的文件只有文件头或不存在
	 */
	public File recordChat(String dir, String fileName) {
		if (mState == State.RECORDING) {
			stopRecord();
		}
		File folder = new File(dir);
		if (!folder.exists()) {
			folder.mkdirs();
		}
		mFile = new File(folder, fileName);
		try {
			mBufferSize = AudioRecord.getMinBufferSize(sampleRate, CHANNEL, ENCODING);
			if (mBufferSize <= 0) {
				// getMinBufferSize returns a negative error code for unsupported settings. The
				// fallback is 0.1 s of 16-bit mono: 16000 * 2 / 10 = 3200 bytes.
				mBufferSize = sampleRate * 2 / 10;
			}
			mAudioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, CHANNEL, ENCODING, mBufferSize);
			FileOutputStream out = new FileOutputStream(mFile);
			// The header goes in with a data length of zero; fixHeader in stopRecord patches it
			// once the size is known.
			out.write(RecorderUtil.wavHeader(0, sampleRate, 1, 16));
			out.close();
			mAudioRecord.startRecording();
			mState = State.RECORDING;
		} catch (Exception e) {
			MyLog.e(TAG, "recordChat failed: " + e);
			mState = State.ERROR;
			releaseRecord();
			return mFile;
		}
		// The writer gets its own copies of the file, recorder and size, so a later recordChat
		// that replaces the fields does not redirect a writer that is still running.
		final File file = mFile;
		final AudioRecord record = mAudioRecord;
		final int bufferSize = mBufferSize;
		mWriteThread = new Thread(new Runnable() {
			@Override
			public void run() {
				writeData(record, file, bufferSize);
			}
		}, TAG);
		mWriteThread.start();
		return mFile;
	}

	private void writeData(AudioRecord record, File file, int bufferSize) {
		byte[] buffer = new byte[bufferSize];
		FileOutputStream out = null;
		long started = System.currentTimeMillis();
		long written = 0;
		try {
			out = new FileOutputStream(file, true);
			while (mState == State.RECORDING) {
				// Never more data than the elapsed time holds (16-bit mono): a source that answers
				// at once cannot make the file outrun the clock.
				long allowed = ((System.currentTimeMillis() - started) * sampleRate * 2 / 1000) & ~1L;
				// Example: 500 ms after the start at 16000 Hz, allowed is 500 * 16000 * 2 / 1000 =
				// 16000 bytes. Clearing the low bit keeps whole 16-bit samples. The read below
				// asks only for the rest of the allowance.
				if (written >= allowed) {
					Thread.sleep(10);
					continue;
				}
				int read = record.read(buffer, 0, (int) Math.min(buffer.length, allowed - written));
				if (read > 0) {
					out.write(buffer, 0, read);
					written += read;
				} else if (read < 0) {
					// A negative result is an AudioRecord error code and ends the writer.
					break;
				} else {
					Thread.sleep(10);
				}
			}
		} catch (Exception e) {
			MyLog.e(TAG, "write failed: " + e);
		} finally {
			Commutil.closeQuietly(out);
		}
	}

	/**
	 * 停止录音并补好 wav 文件头。Does nothing when not recording.
	 */
	public void stopRecord() {
		if (mState != State.RECORDING) {
			return;
		}
		// Setting STOPPED first is what ends the writer's loop. The join then waits up to 2 s for
		// the writer to close the file before the header is patched.
		mState = State.STOPPED;
		try {
			if (mAudioRecord != null) {
				mAudioRecord.stop();
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
		if (mWriteThread != null) {
			try {
				mWriteThread.join(2000);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			mWriteThread = null;
		}
		releaseRecord();
		RecorderUtil.fixHeader(mFile, sampleRate, 1, 16);
		mState = State.READY;
	}

	/**
	 * 停止并释放录音器。
	 */
	public void release() {
		// releaseRecord is repeated for the case where nothing is recording and stopRecord returns
		// early. Clearing sInstance makes getInstanse build a new recorder.
		stopRecord();
		releaseRecord();
		synchronized (AudioRecorderUtil.class) {
			if (sInstance == this) {
				sInstance = null;
			}
		}
	}

	private void releaseRecord() {
		if (mAudioRecord != null) {
			try {
				mAudioRecord.release();
			} catch (Exception e) {
				e.printStackTrace();
			}
			mAudioRecord = null;
		}
	}
}
