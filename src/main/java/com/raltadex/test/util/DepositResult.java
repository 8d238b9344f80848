/*
 * Writes one text file per call, replacing any earlier content; the object holds no state, so one
 * instance can serve any number of writes.
 */
package com.raltadex.test.util;

import com.raltadex.accentz2.util.Commutil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * 存储考试结果: writes an answer or result text into the attempt folder that is zipped and
 * uploaded afterwards.
 */
public class DepositResult {

	/**
	 * Writes content (UTF-8) to path + fileName, making the folder when needed. The file is
	 * replaced, so each call leaves exactly the text given; null writes an empty file.
	 */
	public void writeTxtToFile(String content, String path, String fileName) {
		File dir = new File(path);
		if (!dir.exists()) {
			// A folder that cannot be made shows up as an IOException when the file is opened,
			// which is printed and not rethrown.
			dir.mkdirs();
		}
		File file = new File(dir, fileName);
		Writer writer = null;
		try {
			writer = new OutputStreamWriter(new FileOutputStream(file, false), "UTF-8");
			if (content != null) {
				writer.write(content);
			}
			writer.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			Commutil.closeQuietly(writer);
		}
	}
}
