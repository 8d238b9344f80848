/*
 * Pins down Commutil's reply parsing, its play-time formatting and the phonetic symbol conversion.
 */
package com.raltadex.accentz2.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.raltadex.accentz2.data.result.LoginUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The reply and time rules that every screen's server call rests on. */
@RunWith(RobolectricTestRunner.class)
public class CommutilTest {

    @Test
    public void aBadReplyReadsAsNothing() {
        // Each input here reads as null: an HTML error page, cut-off JSON, an array where an
        // object is expected, and an empty reply.
        assertNull(Commutil.useJsonReader("<html>502 Bad Gateway</html>", LoginUser.class));
        assertNull(Commutil.useJsonReader("{\"status\":\"0\",\"studentName\":", LoginUser.class));
        assertNull(Commutil.useJsonReader("[1,2]", LoginUser.class));
        assertNull(Commutil.useJsonReader("", LoginUser.class));
    }

    @Test
    public void playTimesShowAsMinutesAndSeconds() {
        assertEquals("01:30", Commutil.msecToSec(90000));
        // A negative time is clamped to zero.
        assertEquals("00:00", Commutil.msecToSec(-5));
        // The string overload shows text that is not a number as zero as well.
        assertEquals("00:00", Commutil.msecToSec("not a number"));
    }

    @Test
    public void phoneticLettersShowAsTheirSymbols() {
        // The letter U inside the brackets becomes the IPA symbol ʊ.
        assertEquals("book [b\u028ak]", SoundmarkUtil.convert("book [bUk]"));
    }
}
