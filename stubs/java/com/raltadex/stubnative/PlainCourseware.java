/*
 * Stand-in helper for the app's courseware files: writes the plain courseware format
 * ("QRLC-PLAIN 1") that the native stand-ins in stubs/native read in place of the real, encrypted
 * coursewares (see stubs/native/plain_common.h). For the server stand-in and tests.
 */
package com.raltadex.stubnative;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class PlainCourseware {

	public String lock = "";
	public String secret = "";
	public String bookName = "";
	public int bookIndex;
	public String lessonName = "";
	public int lessonIndex;
	public String coursewareName = "";
	public int coursewareId;

	private final List<Sentence> sentences = new ArrayList<Sentence>();

	public static class Sentence {
		public int type;
		public int part;
		/** 0: counted from the text by the reader */
		public int syllables;
		public String role = "";
		public String txt = "";
		public String nativeTxt = "";
		/** the text with syllables split by '-', e.g. "hel-lo world"; null: the text */
		public String modc;
		public byte[] explainWav;
		public byte[] teacherWav;
	}

	public Sentence addSentence(String txt, String nativeTxt) {
		Sentence s = new Sentence();
		s.txt = txt;
		s.nativeTxt = nativeTxt;
		sentences.add(s);
		return s;
	}

	public byte[] toBytes() {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			line(out, "QRLC-PLAIN 1");
			line(out, "lock: " + lock);
			line(out, "secret: " + secret);
			line(out, "book_name: " + bookName);
			line(out, "book_index: " + bookIndex);
			line(out, "lesson_name: " + lessonName);
			line(out, "lesson_index: " + lessonIndex);
			line(out, "courseware_name: " + coursewareName);
			line(out, "courseware_id: " + coursewareId);
			line(out, "sentence_num: " + sentences.size());
			for (int i = 0; i < sentences.size(); i++) {
				Sentence s = sentences.get(i);
				line(out, "sentence: " + (i + 1));
				line(out, "type: " + s.type);
				line(out, "part: " + s.part);
				line(out, "syllables: " + s.syllables);
				line(out, "role: " + s.role);
				line(out, "txt: " + s.txt);
				line(out, "native_txt: " + s.nativeTxt);
				if (s.modc != null) {
					line(out, "modc: " + s.modc);
				}
				blob(out, "explain_wav", s.explainWav);
				blob(out, "teacher_wav", s.teacherWav);
				line(out, "end");
			}
			return out.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public void write(File file) throws IOException {
		FileOutputStream out = new FileOutputStream(file);
		try {
			out.write(toBytes());
		} finally {
			out.close();
		}
	}

	private static void line(ByteArrayOutputStream out, String s) throws IOException {
		out.write(s.replace('\n', ' ').getBytes(StandardCharsets.UTF_8));
		out.write('\n');
	}

	private static void blob(ByteArrayOutputStream out, String key, byte[] data) throws IOException {
		if (data == null) {
			return;
		}
		line(out, key + ": " + data.length);
		out.write(data);
		out.write('\n');
	}
}
