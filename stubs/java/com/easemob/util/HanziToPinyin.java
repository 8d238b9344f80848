// Stand-in for Easemob 2.x (com.easemob.util.HanziToPinyin). Splits a string into tokens: a run of
// ASCII letters/digits is one LATIN token kept as is; each Chinese character is a PINYIN token whose
// target is the upper-case initial of its pinyin, found through ICU's Chinese (pinyin) collation
// index, as no pinyin table is at hand here (so "张" gives "Z", not "ZHANG"); any other character is
// an UNKNOWN token kept as is.
package com.easemob.util;

import android.icu.text.AlphabeticIndex;

import java.util.ArrayList;
import java.util.Locale;

public class HanziToPinyin {

    public static class Token {
        public static final int LATIN = 1;
        public static final int PINYIN = 2;
        public static final int UNKNOWN = 3;

        public int type;
        /** The characters this token was made from. */
        public String source;
        /** Their conversion. */
        public String target;

        Token(int type, String source, String target) {
            this.type = type;
            this.source = source;
            this.target = target;
        }
    }

    private static HanziToPinyin instance;
    private AlphabeticIndex.ImmutableIndex<String> index;

    public static synchronized HanziToPinyin getInstance() {
        if (instance == null) {
            instance = new HanziToPinyin();
        }
        return instance;
    }

    public ArrayList<Token> get(String input) {
        ArrayList<Token> tokens = new ArrayList<Token>();
        if (input == null) {
            return tokens;
        }
        StringBuilder latin = new StringBuilder();
        for (int i = 0; i < input.length(); ) {
            int cp = input.codePointAt(i);
            String ch = new String(Character.toChars(cp));
            i += Character.charCount(cp);
            if (cp < 128 && Character.isLetterOrDigit(cp)) {
                latin.append(ch);
                continue;
            }
            if (latin.length() > 0) {
                tokens.add(new Token(Token.LATIN, latin.toString(), latin.toString()));
                latin.setLength(0);
            }
            if (Character.UnicodeScript.of(cp) == Character.UnicodeScript.HAN) {
                String initial = initialOf(ch);
                tokens.add(initial != null ? new Token(Token.PINYIN, ch, initial)
                        : new Token(Token.UNKNOWN, ch, ch));
            } else {
                tokens.add(new Token(Token.UNKNOWN, ch, ch));
            }
        }
        if (latin.length() > 0) {
            tokens.add(new Token(Token.LATIN, latin.toString(), latin.toString()));
        }
        return tokens;
    }

    /** The A-Z bucket of a Chinese character in pinyin order, or null when it falls in none. */
    private synchronized String initialOf(String ch) {
        if (index == null) {
            index = new AlphabeticIndex<String>(Locale.CHINESE).buildImmutableIndex();
        }
        String label = index.getBucket(index.getBucketIndex(ch)).getLabel();
        return label.length() == 1 && label.charAt(0) >= 'A' && label.charAt(0) <= 'Z' ? label : null;
    }
}
