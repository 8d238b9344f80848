/*
 * Produces lower-case MD5 hex strings from bytes or from UTF-8 text, and uses them to match a
 * typed verification code against the server's. getMessageDigestForString encodes the text and
 * defers to getMessageDigest. equalsVerifyCode tries a plain match before a digest match. Nothing
 * is cached; each call gets a new MessageDigest.
 */
package net.sourceforge.simcpux;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

/**
 * MD5 digests as lower-case hex strings (callers upper-case them where they need to).
 */
public class MD5 {

    private MD5() {
    }

    /** Hex MD5 of the bytes, or null if the digest cannot be made. */
    public static String getMessageDigest(byte[] buffer) {
        if (buffer == null) {
            return null;
        }
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(buffer);
            // An MD5 digest is 16 bytes, so a result is always 32 characters.
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // b is sign-extended when shifted, hence the masks. Byte 0xA3 gives (b >> 4) & 0xf
                // = 10 and b & 0xf = 3, written "a3"; Character.forDigit yields lower-case
                // letters.
                sb.append(Character.forDigit((b >> 4) & 0xf, 16));
                sb.append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }

    /** Hex MD5 of the string's UTF-8 bytes, or null for a null string. */
    public static String getMessageDigestForString(String text) {
        if (text == null) {
            return null;
        }
        try {
            return getMessageDigest(text.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    /**
     * Checks a verification code typed by the user against the one the server sent with the SMS
     * request. The server may send the code itself or its MD5 digest; either matches (case is
     * ignored). An empty code never matches.
     */
    public static boolean equalsVerifyCode(String serverCode, String inputCode) {
        if (serverCode == null || inputCode == null) {
            return false;
        }
        String input = inputCode.trim();
        if (input.length() == 0 || serverCode.trim().length() == 0) {
            return false;
        }
        if (serverCode.trim().equalsIgnoreCase(input)) {
            return true;
        }
        // The typed code is hashed only after trimming, so "1234 " matches a server code that is
        // the digest of "1234".
        String digest = getMessageDigestForString(input);
        return digest != null && digest.equalsIgnoreCase(serverCode.trim());
    }
}
