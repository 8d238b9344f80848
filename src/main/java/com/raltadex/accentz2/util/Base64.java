/*
 * Converts between bytes and Base64 text. encode walks the input three bytes at a time through
 * ALPHABET. decode looks up each character in VALUES, feeds its six bits into a bit buffer and
 * emits a byte whenever eight bits are ready.
 */
package com.raltadex.accentz2.util;

/**
 * Standard Base64 (RFC 4648 alphabet with '+' and '/', '=' padding, no line breaks). The request
 * layer uses it for the "msg" parameter: see CommonUtil.createSendInfo.
 */
public class Base64 {

    private static final char[] ALPHABET =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

    /**
     * Indexed by character code; -1 marks anything outside the alphabet, and decode treats such a
     * character as an error.
     */
    private static final int[] VALUES = new int[128];

    static {
        for (int i = 0; i < VALUES.length; i++) {
            VALUES[i] = -1;
        }
        for (int i = 0; i < ALPHABET.length; i++) {
            VALUES[ALPHABET[i]] = i;
        }
        // The URL-safe letters decode too, so a "msg" written with them reads the same.
        VALUES['-'] = 62;
        VALUES['_'] = 63;
    }

    private Base64() {
    }

    /** Base64 text of the bytes; "" for null or empty input. */
    public static String encode(byte[] data) {
        if (data == null || data.length == 0) {
            return "";
        }
        // This is the exact output length: 4 bytes give (4 + 2) / 3 * 4 = 8 characters.
        StringBuilder sb = new StringBuilder((data.length + 2) / 3 * 4);
        int i = 0;
        while (i + 2 < data.length) {
            // The & 0xff keeps negative bytes from sign-extending into the 24-bit group.
            int n = ((data[i] & 0xff) << 16) | ((data[i + 1] & 0xff) << 8) | (data[i + 2] & 0xff);
            sb.append(ALPHABET[(n >> 18) & 63]).append(ALPHABET[(n >> 12) & 63])
                    .append(ALPHABET[(n >> 6) & 63]).append(ALPHABET[n & 63]);
            i += 3;
        }
        // With 4 input bytes the loop takes 3 and leaves rest = 1, which yields two characters
        // plus "==".
        int rest = data.length - i;
        if (rest == 1) {
            int n = (data[i] & 0xff) << 16;
            sb.append(ALPHABET[(n >> 18) & 63]).append(ALPHABET[(n >> 12) & 63]).append("==");
        } else if (rest == 2) {
            int n = ((data[i] & 0xff) << 16) | ((data[i + 1] & 0xff) << 8);
            sb.append(ALPHABET[(n >> 18) & 63]).append(ALPHABET[(n >> 12) & 63])
                    .append(ALPHABET[(n >> 6) & 63]).append('=');
        }
        return sb.toString();
    }

    /**
     * Bytes of Base64 text. Whitespace is skipped and padding is optional; a space is read as '+'
     * (what a '+' becomes when a query string is form-decoded).
     *
     * @throws IllegalArgumentException on a character outside the alphabet
     */
    public static byte[] decode(String text) {
        if (text == null) {
            return new byte[0];
        }
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream(text.length() * 3 / 4);
        int buffer = 0;
        int bits = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Padding ends decoding, so anything after the first '=' is ignored.
            if (c == '=') {
                break;
            }
            if (c == ' ') {
                c = '+';
            } else if (c == '\n' || c == '\r' || c == '\t') {
                continue;
            }
            // Characters at or above 128 would index past the table, so they are rejected here.
            int v = c < 128 ? VALUES[c] : -1;
            if (v < 0) {
                throw new IllegalArgumentException("not a Base64 character: " + c);
            }
            // Bits shifted past the top of the int are lost, which is harmless: at most 13 bits
            // are pending and only the low ones are ever read.
            buffer = (buffer << 6) | v;
            bits += 6;
            // Example: "TQ" supplies 12 bits, so one byte is written and the 4 leftover bits are
            // dropped.
            if (bits >= 8) {
                bits -= 8;
                out.write((buffer >> bits) & 0xff);
            }
        }
        return out.toByteArray();
    }
}
