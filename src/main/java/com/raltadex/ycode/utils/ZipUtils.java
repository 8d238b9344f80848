/*
 * Writes a list of files into one zip, one entry per regular file, named by its bare file name.
 * The zip's parent folders are created first. Data is copied through one shared 8 KB buffer, the
 * streams are always closed, and I/O errors reach the caller.
 */
package com.raltadex.ycode.utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Packs the recordings of a dubbing into one zip for upload.
 */
public class ZipUtils {

    /**
     * Writes the given files, each under its own name, into the zip zipFilePath.
     */
    public static void zipFiles(List<File> files, String zipFilePath) throws IOException {
        File zip = new File(zipFilePath);
        File parent = zip.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zip)));
        try {
            byte[] buf = new byte[8192];
            for (File file : files) {
                // Nulls, folders and missing files are skipped without notice, so the zip can hold
                // fewer entries than the list.
                if (file == null || !file.isFile()) {
                    continue;
                }
                // Entries use only the file name, so two files with the same name from different
                // folders make putNextEntry throw a ZipException for the duplicate entry.
                out.putNextEntry(new ZipEntry(file.getName()));
                InputStream in = new BufferedInputStream(new FileInputStream(file));
                try {
                    int len;
                    while ((len = in.read(buf)) != -1) {
                        out.write(buf, 0, len);
                    }
                } finally {
                    in.close();
                }
                out.closeEntry();
            }
        } finally {
            // Closing the ZipOutputStream writes the zip's central directory, and the archive
            // cannot be read without it.
            out.close();
        }
    }
}
