/*
 * Checks CommonUtil.isLockThrough against courseware files that PlainCourseware writes into a
 * temporary folder. The cases are a plain file, a file locked to one address given that address
 * (in upper case), another address or null, and a file that is no courseware.
 */
package com.raltadex.jni;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.raltadex.accentz2.util.CommonUtil;
import com.raltadex.jni.model.LockInfo;
import com.raltadex.stubnative.PlainCourseware;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * CommonUtil.isLockThrough, the check a downloaded courseware passes before it opens: a plain one
 * opens anywhere, a locked one only on the device it is locked to, and a file that is no courseware
 * never.
 */
@RunWith(RobolectricTestRunner.class)
public class QRLCTest {

    /**
     * Written in lower case; the check below passes it in upper case and expects a match.
     */
    private static final String MAC = "70:f3:95:c4:21:2d";

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /**
     * Writes a courseware with one sentence and the given lock into the temporary folder and
     * returns its path; an empty lock makes a plain one.
     */
    private String courseware(String name, String lock) throws Exception {
        PlainCourseware cw = new PlainCourseware();
        cw.lock = lock;
        cw.addSentence("Hello, I'm Sam.", "你好，我是萨姆。");
        File f = new File(dir.getRoot(), name);
        cw.write(f);
        return f.getPath();
    }

    @Test
    public void lockedCoursewareOpensOnlyOnItsDevice() throws Exception {
        QRLC qrlc = new QRLC();
        // A plain courseware passes whatever address is given.
        assertTrue(CommonUtil.isLockThrough(qrlc, new LockInfo(), courseware("plain.qrlc", ""), "02:00:00:00:00:01"));

        String locked = courseware("locked.qrlc", MAC);
        assertTrue(CommonUtil.isLockThrough(qrlc, new LockInfo(), locked, MAC.toUpperCase()));
        assertFalse(CommonUtil.isLockThrough(qrlc, new LockInfo(), locked, "02:00:00:00:00:01"));
        // A locked courseware fails when no address is known.
        assertFalse(CommonUtil.isLockThrough(qrlc, new LockInfo(), locked, null));

        File junk = dir.newFile("junk.qrlc");
        // A short text file and no courseware at all; it must fail even with the right address.
        Files.write(junk.toPath(), "PK not a courseware".getBytes("UTF-8"));
        assertFalse(CommonUtil.isLockThrough(qrlc, new LockInfo(), junk.getPath(), MAC));
    }
}
