/*
 * Checks the file helpers that the uploads rely on, each run on real files in a per-test temporary
 * folder. Every test writes files, calls a helper and reads the result back from disk. The
 * assertions cover return codes (0 on success, -1 on failure), entry counts, null Properties and
 * exact contents. The unqualified ZipUtils belongs to this package;
 * com.raltadex.ycode.utils.ZipUtils is named in full and used only for zipFiles.
 */
package com.raltadex.test.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.raltadex.ycode.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The file rules the exam and dubbing uploads rest on: an answer folder is written, zipped as
 * &lt;folder name&gt;.zip next to it, checked and unpacked again; a dubbing zip holds the part
 * files by name; an empty file counts as "0B".
 */
public class ZipUtilsTest {

    /**
     * JUnit gives each test a fresh temporary root and deletes it afterwards.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Decodes as UTF-8, so the Chinese answer text compares exactly.
     */
    private static String read(File f) throws IOException {
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void answerFolderZipRoundTrip() throws Exception {
        File exam = tmp.newFolder("exam");
        // Ends with the separator because names such as "sub/" are appended to it directly further
        // down.
        String attempt = new File(exam, "4/d1s2100").getPath() + File.separator;
        DepositResult deposit = new DepositResult();
        deposit.writeTxtToFile("A#@#B\r\n", attempt, "answer.txt");
        deposit.writeTxtToFile("d#@#h#@#s\n", attempt, "examResult.txt");
        // writing again replaces the text
        deposit.writeTxtToFile("答案\n", attempt, "answer.txt");
        new File(attempt, "sub").mkdirs();
        deposit.writeTxtToFile("x", attempt + "sub/", "1.wav");

        // The destination is the parent folder. The returned path is the absolute parent path plus
        // the folder name plus ".zip".
        String zip = ZipUtils.zip(attempt, exam.getPath() + "/4/");
        assertEquals(new File(exam, "4/d1s2100.zip").getAbsolutePath(), zip);
        assertTrue(ZipUtils.isZip(zip));
        assertEquals(4, ZipUtils.readZipFile(zip)); // answer.txt, examResult.txt, sub/, sub/1.wav

        File out = tmp.newFolder("out");
        // A return of 0 means success. The entries land directly under out, with no d1s2100 folder
        // around them.
        assertEquals(0, ZipUtils.unzip(zip, out.getPath() + "/"));
        // Only the second write of answer.txt survives.
        assertEquals("答案\n", read(new File(out, "answer.txt")));
        assertEquals("d#@#h#@#s\n", read(new File(out, "examResult.txt")));
        assertEquals("x", read(new File(out, "sub/1.wav")));
    }

    @Test
    public void brokenOrMissingZip() throws Exception {
        File bad = tmp.newFile("bad.zip");
        try (FileOutputStream o = new FileOutputStream(bad)) {
            o.write("not a zip".getBytes(StandardCharsets.UTF_8));
        }
        assertFalse(ZipUtils.isZip(bad.getPath()));
        assertFalse(ZipUtils.isZip(new File(tmp.getRoot(), "none.zip").getPath()));
        // Both a file that is not a zip and a missing file give -1.
        assertEquals(-1, ZipUtils.unzip(bad.getPath(), tmp.newFolder("o").getPath()));
        assertEquals(-1, ZipUtils.unzip(new File(tmp.getRoot(), "none.zip").getPath(), tmp.getRoot().getPath()));
        // An unreadable zip gives null instead of empty Properties.
        assertNull(ZipUtils.readZipFileAndWriteprp(bad.getPath()));
    }

    @Test
    public void propertiesInZip() throws Exception {
        File dir = tmp.newFolder("log");
        Files.write(new File(dir, "filelist.properties").toPath(), "E12.wav.log2=3\n".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(dir, "E12.wav.log2").toPath(), new byte[]{1, 2});
        String zip = ZipUtils.zip(dir.getPath(), tmp.getRoot().getPath());
        // The key written in filelist.properties comes back from inside the zip with its value, 3.
        Properties p = ZipUtils.readZipFileAndWriteprp(zip);
        assertNotNull(p);
        assertEquals("3", p.getProperty("E12.wav.log2"));
    }

    @Test
    public void dubbingZipHoldsPartsByName() throws Exception {
        File a = tmp.newFile("1_7_1.wav");
        File b = tmp.newFile("1_7_2.wav");
        Files.write(a.toPath(), new byte[]{1});
        Files.write(b.toPath(), new byte[]{2, 3});
        // The rec folder does not exist yet, so zipFiles has to create the zip's parent.
        String zip = new File(tmp.getRoot(), "rec/rec.zip").getPath();
        com.raltadex.ycode.utils.ZipUtils.zipFiles(Arrays.asList(a, b), zip);
        // Each file becomes one entry under its own name.
        assertEquals(2, ZipUtils.readZipFile(zip));
        File out = tmp.newFolder("parts");
        // The destination has no trailing separator here, unlike in the round-trip test, and unzip
        // still returns 0.
        assertEquals(0, ZipUtils.unzip(zip, out.getPath()));
        // b was written with 2 bytes.
        assertEquals(2, new File(out, "1_7_2.wav").length());
    }

    @Test
    public void fileSizesAndDeleting() throws Exception {
        File empty = tmp.newFile("empty.jpg");
        // the album screens compare with == "0B"
        assertSame("0B", FileUtils.getAutoFileOrFilesSize(empty.getPath()));
        // A missing file gives the same "0B" instance as an empty one.
        assertSame("0B", FileUtils.getAutoFileOrFilesSize(new File(tmp.getRoot(), "none").getPath()));
        Files.write(empty.toPath(), new byte[2048]);
        // 2048 bytes is formatted as "2.00KB".
        assertEquals("2.00KB", FileUtils.getAutoFileOrFilesSize(empty.getPath()));

        File dir = tmp.newFolder("d");
        new File(dir, "s").mkdirs();
        Files.write(new File(dir, "s/f").toPath(), new byte[3]);
        Files.write(new File(dir, "g").toPath(), new byte[4]);
        // Counts files at every depth, 3 + 4 = 7 bytes, with folders adding nothing.
        assertEquals(7, FileUtils.getFileSize(dir));
        // Removes the files at every depth but keeps the folder s.
        FileUtils.delAllFileButFolder(dir.getPath());
        assertTrue(new File(dir, "s").isDirectory());
        assertFalse(new File(dir, "s/f").exists());
        Files.write(new File(dir, "g").toPath(), new byte[4]);
        // Empties dir of files and folders alike, while dir itself remains.
        FileUtils.delAllFile(dir.getPath());
        assertTrue(dir.isDirectory());
        assertEquals(0, dir.list().length);
        // Removes dir itself as well.
        FileUtils.delFolder(dir.getPath());
        assertFalse(dir.exists());

        // The parent folder x does not exist, so saveContent2 must create it. The Chinese
        // character must survive the round trip.
        FileUtils.saveContent2(new File(tmp.getRoot(), "x/exam_temp.xml").getPath(), "<exam>中</exam>");
        assertEquals("<exam>中</exam>", FileUtils.readContent(new File(tmp.getRoot(), "x/exam_temp.xml").getPath()));
    }
}
