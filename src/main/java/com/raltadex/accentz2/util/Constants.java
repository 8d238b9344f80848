package com.raltadex.accentz2.util;

/**
 * Constants of the word (two-minute word) tasks and the picture-book scoring.
 * (com.velranex.etesttool.constant.Constants holds the exam tool's own, different constants.)
 */
public class Constants {

    /**
     * Value of a scoring result's "hundred" that marks a sentence scored as a phonetic-symbol
     * sentence (isyb "1"): such a sentence gets no score and is shown grey.
     */
    public static final Short ISYBSCORE = 0;

    /** Local folders. */
    public static class PATH {
        /** Cached word pictures of the two-minute word tasks, one "wordId.jpg" each. */
        public static final String PATH_WORD_2MIN = CommonUtil.SDCARD_ROOT + "/word2min";
    }
}
