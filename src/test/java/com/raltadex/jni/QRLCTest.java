package com.raltadex.jni;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.raltadex.accentz2.util.CommonUtil;
import com.raltadex.jni.model.LockInfo;
import com.raltadex.jni.model.Packinfo;
import com.raltadex.jni.model.Sentenceinfo;
import com.raltadex.stubnative.PlainCourseware;
import com.raltadex.stubnative.PlainWav;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The courseware reader (libQRLC's stand-in) as the app's QRLC and CommonUtil.isLockThrough use
 * it: a plain courseware is read and its sentence extracted; a locked one is read only by the Lock
 * calls, and opens only on the device it is locked to.
 */
@RunWith(RobolectricTestRunner.class)
public class QRLCTest {

    private static final String MAC = "70:f3:95:c4:21:2d";

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    private File courseware(String name, String lock) throws Exception {
        PlainCourseware cw = new PlainCourseware();
        cw.lock = lock;
        cw.bookName = "英语三年级上册";
        cw.bookIndex = 101;
        cw.lessonName = "Unit 1 Hello";
        cw.lessonIndex = 10101;
        cw.coursewareName = "Unit 1";
        cw.coursewareId = 7;
        PlainCourseware.Sentence s = cw.addSentence("Hello, I'm Sam.", "你好，我是萨姆。");
        s.modc = "hel-lo I'm sam";
        s.teacherWav = new PlainWav(16000).tone(1.0).toBytes();
        cw.addSentence("Goodbye.", "再见。");
        File f = new File(dir.getRoot(), name);
        cw.write(f);
        return f;
    }

    @Test
    public void readsPlainCoursewareAndRefusesLockedOneElsewhere() throws Exception {
        QRLC qrlc = new QRLC();
        String plain = courseware("plain.qrlc", "").getPath();
        Packinfo info = new Packinfo();
        assertEquals(0, qrlc.getCoursewareInfoGetV002(plain, info));
        assertEquals("英语三年级上册", info.book_name);
        assertEquals(10101, info.lesson_inedx);
        assertEquals(2, info.sentence_num);
        Sentenceinfo sentence = new Sentenceinfo();
        assertEquals(0, qrlc.getCoursewareSentenceInfoGetV002(plain, 1, sentence));
        assertEquals("Hello, I'm Sam.", sentence.txt);
        assertEquals("你好，我是萨姆。", sentence.native_txt);
        File teacher = new File(dir.getRoot(), "t.wav"), modc = new File(dir.getRoot(), "m.modc");
        assertEquals(0, qrlc.getCoursewareSentenceGetV002(plain, 1, sentence.sentence_type,
                new File(dir.getRoot(), "e.wav").getPath(), teacher.getPath(), modc.getPath()));
        assertTrue(java.util.Arrays.equals(new PlainWav(16000).tone(1.0).toBytes(), Files.readAllBytes(teacher.toPath())));
        assertTrue(new String(Files.readAllBytes(modc.toPath()), "UTF-8").contains("hel-lo I'm sam"));
        assertTrue(CommonUtil.isLockThrough(qrlc, new LockInfo(), plain, "02:00:00:00:00:01"));

        // locked to this device: the plain calls refuse it, the Lock calls read it, and the lock
        // check lets it open here only
        String locked = courseware("locked.qrlc", MAC).getPath();
        assertTrue(qrlc.getCoursewareInfoGetV002(locked, new Packinfo()) != 0);
        assertEquals(0, qrlc.getCoursewareInfoGetV002Lock(locked, new Packinfo()));
        assertTrue(CommonUtil.isLockThrough(qrlc, new LockInfo(), locked, MAC.toUpperCase()));
        assertFalse(CommonUtil.isLockThrough(qrlc, new LockInfo(), locked, "02:00:00:00:00:01"));
        assertFalse(CommonUtil.isLockThrough(qrlc, new LockInfo(), locked, null));
        // a file that is no courseware
        File junk = dir.newFile("junk.qrlc");
        Files.write(junk.toPath(), "PK not a courseware".getBytes("UTF-8"));
        assertTrue(qrlc.getCoursewareInfoGetV002(junk.getPath(), new Packinfo()) != 0);
        assertFalse(CommonUtil.isLockThrough(qrlc, new LockInfo(), junk.getPath(), MAC));
    }
}
