/*
 * Moves answer and exam packages between folders and zip files with java.util.zip. unzip writes a
 * package's entries under a folder. WavToMp3 shrinks the recordings in an answer folder before zip
 * packs that folder into one archive. isZip, readZipFile and readZipFileAndWriteprp inspect an
 * archive without unpacking it.
 */
package com.raltadex.test.util;

import com.raltadex.accentz2.util.Commutil;
import com.raltadex.lame.LameUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * 试卷包解压、答案文件夹压缩 and the wav to mp3 step before an answer folder is zipped.
 */
public class ZipUtils {

	/**
	 * Read buffer size in bytes, used by isZip.
	 */
	private static final int BUFFER = 8192;

	/**
	 * Unpacks the zip at zipPath into destDir (made when missing; existing files are replaced).
	 *
	 * @return 0 when every entry was written, -1 when the file is missing or broken
	 */
	public static int unzip(String zipPath, String destDir) {
		if (zipPath == null || destDir == null || !new File(zipPath).isFile()) {
			return -1;
		}
		File dest = new File(destDir);
		if (!dest.exists() && !dest.mkdirs()) {
			return -1;
		}
		ZipFile zipFile = null;
		try {
			// The trailing separator makes the prefix test exact: with destination /a/b, the path
			// /a/bc/x does not count as inside it.
			String destCanonical = dest.getCanonicalPath() + File.separator;
			zipFile = new ZipFile(zipPath);
			Enumeration<? extends ZipEntry> entries = zipFile.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				File out = new File(dest, entry.getName());
				if (!out.getCanonicalPath().startsWith(destCanonical)) {
					// an entry pointing outside the folder is not written
					continue;
				}
				if (entry.isDirectory()) {
					out.mkdirs();
					continue;
				}
				File parent = out.getParentFile();
				if (parent != null && !parent.exists()) {
					parent.mkdirs();
				}
				InputStream in = zipFile.getInputStream(entry);
				try {
					// copy closes the output file. A failing entry ends the whole call with -1,
					// and entries already written stay in place.
					copy(in, new FileOutputStream(out));
				} finally {
					in.close();
				}
			}
			return 0;
		} catch (IOException e) {
			e.printStackTrace();
			return -1;
		} finally {
			Commutil.closeQuietly(zipFile);
		}
	}

	/**
	 * Zips the folder srcDir (its files and subfolders, names relative to it) into
	 * targetDir/<name of srcDir>.zip.
	 *
	 * @return the path of the zip written
	 */
	public static String zip(String srcDir, String targetDir) throws IOException {
		File src = new File(srcDir);
		if (!src.exists()) {
			throw new IOException("no such folder: " + srcDir);
		}
		File target = new File(targetDir);
		if (!target.exists()) {
			target.mkdirs();
		}
		// The archive takes the source's name, e.g. answers/1001 into out gives out/1001.zip; an
		// existing zip of that name is overwritten.
		File zip = new File(target, src.getName() + ".zip");
		ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zip)));
		try {
			if (src.isDirectory()) {
				addFolder(out, src, "");
			} else {
				// A plain file given as srcDir is stored as a single entry under its own name.
				addFile(out, src, src.getName());
			}
		} finally {
			out.close();
		}
		return zip.getAbsolutePath();
	}

	/**
	 * Whether path is an existing zip that can be read to its end.
	 */
	public static boolean isZip(String path) {
		if (path == null || !new File(path).isFile()) {
			return false;
		}
		ZipInputStream in = null;
		try {
			in = new ZipInputStream(new BufferedInputStream(new FileInputStream(path)));
			byte[] buf = new byte[BUFFER];
			int count = 0;
			ZipEntry entry;
			// Reading each entry to its end makes ZipInputStream check its CRC, so a truncated or
			// corrupt entry throws and gives false; an archive with no entries also gives false.
			while ((entry = in.getNextEntry()) != null) {
				count++;
				while (in.read(buf) != -1) {
					// read through to check every entry
				}
				in.closeEntry();
			}
			return count > 0;
		} catch (Exception e) {
			return false;
		} finally {
			Commutil.closeQuietly(in);
		}
	}

	/**
	 * @return how many entries the zip holds (0 when it cannot be read)
	 */
	public static int readZipFile(String zipPath) {
		ZipFile zipFile = null;
		try {
			zipFile = new ZipFile(zipPath);
			// ZipFile.size counts every entry, folder entries included.
			return zipFile.size();
		} catch (IOException e) {
			e.printStackTrace();
			return 0;
		} finally {
			Commutil.closeQuietly(zipFile);
		}
	}

	/**
	 * Reads the .properties file packed in the zip (the file list of a log2 package).
	 *
	 * @return its properties, or null when the zip has none or cannot be read
	 */
	public static Properties readZipFileAndWriteprp(String zipPath) {
		if (zipPath == null || !new File(zipPath).isFile()) {
			return null;
		}
		ZipFile zipFile = null;
		try {
			zipFile = new ZipFile(zipPath);
			Enumeration<? extends ZipEntry> entries = zipFile.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				// Only the first .properties entry found is read, and a match may sit in a
				// subfolder.
				if (!entry.isDirectory() && entry.getName().endsWith(".properties")) {
					Properties properties = new Properties();
					InputStream in = zipFile.getInputStream(entry);
					try {
						properties.load(in);
					} finally {
						in.close();
					}
					return properties;
				}
			}
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			Commutil.closeQuietly(zipFile);
		}
	}

	/**
	 * Turns every .wav recording in the answer folder dir into an .mp3 of the same name (the
	 * sample rate is read from each wav's header; sampleRate, the recorder's, is not used). A
	 * wav is removed once its mp3 is written, so the zip carries only the mp3.
	 */
	public static void WavToMp3(File dir, int sampleRate) {
		if (dir == null || !dir.isDirectory()) {
			return;
		}
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		LameUtil lameUtil = new LameUtil();
		for (File wav : files) {
			String name = wav.getName();
			if (!wav.isFile() || !name.toLowerCase().endsWith(".wav")) {
				continue;
			}
			// The last four characters are dropped whatever their case, so "A.WAV" becomes
			// "A.mp3".
			File mp3 = new File(dir, name.substring(0, name.length() - 4) + ".mp3");
			try {
				lameUtil.Convert(wav.getAbsolutePath(), mp3.getAbsolutePath());
			} catch (Throwable t) {
				t.printStackTrace();
			}
			// The wav is kept unless a non-empty mp3 exists, so a failed conversion leaves the
			// recording in place.
			if (mp3.isFile() && mp3.length() > 0) {
				wav.delete();
			}
		}
	}

	private static void addFolder(ZipOutputStream out, File folder, String prefix) throws IOException {
		File[] files = folder.listFiles();
		if (files == null) {
			return;
		}
		for (File f : files) {
			String name = prefix + f.getName();
			if (f.isDirectory()) {
				// Folders get their own entry ending in "/", so empty folders are kept, and names
				// always use "/".
				out.putNextEntry(new ZipEntry(name + "/"));
				out.closeEntry();
				addFolder(out, f, name + "/");
			} else {
				addFile(out, f, name);
			}
		}
	}

	private static void addFile(ZipOutputStream out, File file, String name) throws IOException {
		// The entry is opened before its bytes are copied and closed after, so each file's data
		// lands in its own entry.
		out.putNextEntry(new ZipEntry(name));
		InputStream in = new BufferedInputStream(new FileInputStream(file));
		try {
			Commutil.copyStream(in, out);
		} finally {
			in.close();
		}
		out.closeEntry();
	}

	private static void copy(InputStream in, OutputStream os) throws IOException {
		// Closing the buffered wrapper flushes it and closes the file stream passed in.
		OutputStream out = new BufferedOutputStream(os);
		try {
			Commutil.copyStream(in, out);
		} finally {
			out.close();
		}
	}
}
