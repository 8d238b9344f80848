/*
 * Stand-in helper for recordings: builds plain PCM WAV files (16 bit, mono) from spans of tone
 * and silence, the kind of recording the native scorer stand-ins (stubs/native) measure. For the
 * server stand-in's teacher audio and for tests that "speak" into the app.
 */
package com.raltadex.stubnative;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class PlainWav {

	private final int rate;
	private final ByteArrayOutputStream pcm = new ByteArrayOutputStream();

	public PlainWav(int rate) {
		this.rate = rate;
	}

	/** A 220 Hz tone, loud enough to count as speech. */
	public PlainWav tone(double seconds) {
		int n = (int) (seconds * rate);
		for (int i = 0; i < n; i++) {
			short v = (short) (8000 * Math.sin(2 * Math.PI * 220 * i / rate));
			pcm.write(v & 0xff);
			pcm.write((v >> 8) & 0xff);
		}
		return this;
	}

	public PlainWav silence(double seconds) {
		int n = (int) (seconds * rate);
		for (int i = 0; i < n * 2; i++) {
			pcm.write(0);
		}
		return this;
	}

	public byte[] toBytes() {
		byte[] data = pcm.toByteArray();
		byte[] out = new byte[44 + data.length];
		put(out, 0, "RIFF");
		le32(out, 4, 36 + data.length);
		put(out, 8, "WAVE");
		put(out, 12, "fmt ");
		le32(out, 16, 16);
		le16(out, 20, 1);
		le16(out, 22, 1);
		le32(out, 24, rate);
		le32(out, 28, rate * 2);
		le16(out, 32, 2);
		le16(out, 34, 16);
		put(out, 36, "data");
		le32(out, 40, data.length);
		System.arraycopy(data, 0, out, 44, data.length);
		return out;
	}

	public void write(File file) throws IOException {
		FileOutputStream out = new FileOutputStream(file);
		try {
			out.write(toBytes());
		} finally {
			out.close();
		}
	}

	private static void put(byte[] b, int at, String s) {
		for (int i = 0; i < s.length(); i++) {
			b[at + i] = (byte) s.charAt(i);
		}
	}

	private static void le32(byte[] b, int at, int v) {
		b[at] = (byte) v;
		b[at + 1] = (byte) (v >> 8);
		b[at + 2] = (byte) (v >> 16);
		b[at + 3] = (byte) (v >> 24);
	}

	private static void le16(byte[] b, int at, int v) {
		b[at] = (byte) v;
		b[at + 1] = (byte) (v >> 8);
	}
}
