package com.zentalia.jni;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.raltadex.jni.QRLC;
import com.raltadex.jni.model.Sentenceinfo;
import com.raltadex.stubnative.PlainCourseware;
import com.raltadex.stubnative.PlainWav;
import com.zentalia.jni.model.AnaResult;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The follow-reading scorer (libplay_courseware's stand-in) as FollowPractice calls it: the
 * teacher audio and sentence model that QRLC extracts, and the pupil's recording; the score follows
 * the recording.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayCoursewareTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    private String record(String name, PlainWav wav) throws Exception {
        File f = new File(dir.getRoot(), name);
        java.nio.file.Files.write(f.toPath(), wav.toBytes());
        return f.getPath();
    }

    @Test
    public void scoreFollowsTheRecording() throws Exception {
        PlainCourseware cw = new PlainCourseware();
        PlainCourseware.Sentence s = cw.addSentence("Hello, I'm Sam.", "你好，我是萨姆。");
        s.modc = "hel-lo I'm sam";
        s.teacherWav = new PlainWav(16000).silence(0.2).tone(1.0).silence(0.2).toBytes();
        File package_ = new File(dir.getRoot(), "lesson.qrlc");
        cw.write(package_);
        QRLC qrlc = new QRLC();
        Sentenceinfo info = new Sentenceinfo();
        assertEquals(0, qrlc.getCoursewareSentenceInfoGetV002(package_.getPath(), 1, info));
        String teacher = new File(dir.getRoot(), "teacher.wav").getPath();
        String modc = new File(dir.getRoot(), "sentence.modc").getPath();
        assertEquals(0, qrlc.getCoursewareSentenceGetV002(package_.getPath(), 1, info.sentence_type,
                new File(dir.getRoot(), "explain.wav").getPath(), teacher, modc));

        PlayCourseware scorer = new PlayCourseware();
        AnaResult full = scorer.playCourseware(teacher, record("full.wav", new PlainWav(16000).silence(0.3).tone(1.0).silence(0.3)),
                modc, modc.length(), dir.getRoot().getPath() + File.separator);
        AnaResult half = scorer.playCourseware(teacher, record("half.wav", new PlainWav(16000).silence(0.3).tone(0.45).silence(0.85)),
                modc, modc.length(), dir.getRoot().getPath() + File.separator);
        AnaResult mute = scorer.playCourseware(teacher, record("mute.wav", new PlainWav(16000).silence(1.6)),
                modc, modc.length(), dir.getRoot().getPath() + File.separator);
        AnaResult none = scorer.playCourseware(teacher, new File(dir.getRoot(), "missing.wav").getPath(),
                modc, modc.length(), dir.getRoot().getPath() + File.separator);

        assertEquals(0, full.returncode);
        assertEquals(3, full.wordSize);
        assertTrue(full.hundred + " vs " + half.hundred, full.hundred > half.hundred);
        assertTrue(full.hundred >= 80);
        assertTrue(half.returncode > 0); // read only in part
        assertTrue(mute.returncode < 0); // no voice
        assertEquals(0, mute.hundred);
        assertTrue(none.returncode < 0);
        assertTrue(full.logstring.endsWith(full.hundred + "}"));
    }
}
