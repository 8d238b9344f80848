/*
 * Two unrelated static services share this class: license checking and pen point filtering.
 * checkValidate parses a license XML, removes the signature element with subStringSign, and checks
 * the remaining text against publicKey through verify. It then requires a matching package name, a
 * non-empty authId and secret, and an unexpired date. checkExceptionPointNew and
 * checkExceptionPoint must be fed each pen event in arrival order and decide whether to keep each
 * point. They share the static fields isFirst, m_iX and m_iY, and both lock on the class, so their
 * calls are serialized.
 */
package com.minobex.blepenlib.security;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class VerifyUtil {

    private static final String TAG = "ContentValues";

    /**
     * Set by a pen-down event and cleared by the next event, so exactly one point after each
     * pen-down is dropped.
     */
    private static boolean isFirst = false;

    /**
     * 用来区别是按下还是抬起。
     */

    public static int event_up = -2;

    /**
     * The event codes are compared only against event_down; any other value, event_up included, is
     * handled as a point.
     */
    public static int event_down = -1;
    /**
     * 坐标
     */

    public static int event_coord = 0;


    /**
     * 相邻采样点的最大距离，超过此值不进行绘制
     */
    static int MAX_VALUE_DISTANCE = 350;

    /**
     * 前一个点是否处理过最大距离检查
     */

    static  boolean m_bfMaxDistanceCheck = false;

    /**
     * m_iX and m_iY hold the last point kept, or the dropped first point of a stroke, and serve as
     * the reference for the distance check.
     */
    static  int m_iX = 0;

    static  int m_iY = 0;

    /**
     * A hex-encoded X.509 public key that checkValidate always passes to verify; it is parsed
     * through hexStrToBytes.
     */
    public static final String publicKey = "30819D300D06092A864886F70D010101050003818B0030818702818100B65392DE9F8FB338818C038E1C67BB1559D6AA72346C96E0F32576ED915D1B0B633C91660C52CE9F84D5EFAA8AE358B6F44DCDB1E160E23B3F64998FD7137F77C88F8E83FB82E84073469D8F406B4FD58F34717E44DE0AC7B5B8E394C56A5E6FD36C07429018FD799CC4FAB7EBB40157FA47DBFB4EC7D0A06B78A32F0F453D4B020111";
    private static final String ALGORITHM = "RSA";
    private static final String SIGN_ALGORITHMS = "SHA1WithRSA";

    /**
     * Returns true only when the signature verifies. A malformed key, a malformed hex signature or
     * any other exception is printed and yields false. The content is hashed as
     * content.getBytes(), which uses the platform default charset, so the signed text must produce
     * the same bytes on the signing side.
     */
    @SuppressLint("DefaultLocale")
    public static boolean verify(String content, String publicKey, String signaure) {
        boolean result = false;
        try {
            X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(hexStrToBytes(publicKey));
            KeyFactory keyf = KeyFactory.getInstance(ALGORITHM);
            RSAPublicKey pubKey = (RSAPublicKey) keyf.generatePublic(x509KeySpec);
            Signature signature = Signature.getInstance(SIGN_ALGORITHMS);
            signature.initVerify(pubKey);
            signature.update(content.getBytes());
            result = signature.verify(hexStrToBytes(signaure.toLowerCase()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 十六进制字符串转byte数组
     */
    public static final byte[] hexStrToBytes(String s) {
        // Two hex characters make one byte, for example "0A1F" gives {0x0A, 0x1F}. With an odd
        // length the trailing character is ignored, and a non-hex pair throws
        // NumberFormatException.
        byte[] bytes;
        bytes = new byte[s.length() / 2];

        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer
                    .parseInt(s.substring(2 * i, 2 * i + 2), 16);
        }

        return bytes;
    }


    protected static final char[] hexArray = "0123456789ABCDEF".toCharArray();

    /**
     * Masking with 0xFF stops sign extension, so byte -1 becomes v = 255, which gives hexArray[15]
     * twice, "FF". The output is always upper case and twice the input length.
     */
    public static String bytesToHex(byte[] bytes) {
        char[] hexChars = new char[bytes.length * 2];
        for (int j = 0; j < bytes.length; j++) {
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }

        return new String(hexChars);
    }

    /**
     * Reads with the platform default charset and echoes each character to standard output,
     * leaving out carriage returns in the echo only. On a read error the exception is printed and
     * whatever was read so far is returned.
     */
    public static String readFileByChars(String fileName) {
        File file = new File(fileName);
        StringBuffer content = new StringBuffer();
        Reader reader = null;
        try {
            System.out.println("以字符为单位读取文件内容，一次读一个字节：");
            // 一次读一个字符
            reader = new InputStreamReader(new FileInputStream(file));
            int tempchar;
            while ((tempchar = reader.read()) != -1) {
                content.append((char) tempchar);
                // 打印时跳过\r
                if (((char) tempchar) != '\r') {
                    System.out.print((char) tempchar);
                }
            }
            reader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return content.toString();
    }


    /**
     * The do/while(false) block works as a breakable sequence: every failed check breaks out to
     * the final return false, and only an unexpired license returns true. An exception anywhere,
     * such as a null document from strToXml, a missing signature or expiredDate element, or an
     * unparsable date, is caught and also gives false.
     */
    public static boolean checkValidate(Context context, byte[] fileBytes) {

        try {
            do {
                if (context == null) {
                    break;
                }

                if (fileBytes == null || fileBytes.length == 0) {
                    Log.d(TAG, "---checkValidate license is null");
                    break;
                }

                //subString the signature
                String fileStr = new String(fileBytes);
                // The signed text is the license without its signature element, while the
                // signature value itself comes from parsing the untouched bytes.
                fileStr = subStringSign(fileStr);

                Document doc = strToXml(new String(fileBytes));
                Element element = doc.getDocumentElement();
                Element singnatureEle = (Element) element.getElementsByTagName("signature").item(0);
                String signatureValue = singnatureEle.getAttribute("value");

                boolean signatureResult = verify(fileStr, publicKey, signatureValue);
                if (!signatureResult) {
                    Log.d(TAG, "---checkValidate signature error: ");
                    break;
                }

                NodeList bundleIdNodeLis = element.getElementsByTagName("bundleId");
                if (bundleIdNodeLis == null) {
                    Log.d(TAG, "--checkValidate bundleId is null");
                    break;
                }

                Element bundleIdElement = (Element) bundleIdNodeLis.item(0);
                if (bundleIdElement == null || bundleIdElement.getFirstChild() == null) {
                    Log.d(TAG, "--checkValidate bundleId is null");
                    break;
                }

                String bundleId = bundleIdElement.getFirstChild().getNodeValue();

                Log.d(TAG, "--checkValidate bundleId" + bundleId + ",package:");

                // The license is bound to one app: its bundleId must equal the running package
                // name exactly.
                if (!context.getPackageName().equals(bundleId)) {
                    break;
                }

                NodeList authIdNodeLis = element.getElementsByTagName("authId");
                String authId = null;
                if (authIdNodeLis != null) {
                    Element authIdElement = (Element) authIdNodeLis.item(0);
                    if (authIdElement != null && authIdElement.getFirstChild() != null) {
                        authId = authIdElement.getFirstChild().getNodeValue();
                    }
                }

                NodeList secretNodeLis = element.getElementsByTagName("secret");
                String secret = null;
                if (secretNodeLis != null) {
                    Element secretElement = (Element) secretNodeLis.item(0);
                    if (secretElement != null && secretElement.getFirstChild() != null) {
                        secret = secretElement.getFirstChild().getNodeValue();
                    }
                }

                if (TextUtils.isEmpty(authId) || TextUtils.isEmpty(secret)) {
                    Log.d(TAG, "checkValidate autId is null");
                    break;
                }

                NodeList expiredDateNodeList = element.getElementsByTagName("expiredDate");
                Element expiredDateElement = (Element) expiredDateNodeList.item(0);

                String expriedDate = expiredDateElement.getFirstChild().getNodeValue();
                Calendar exprieCal = Calendar.getInstance();

                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.CHINESE);
                Date date = sdf.parse(expriedDate);
                exprieCal.setTime(date);
                // One day is added to the parsed date, which is midnight at its start, so the
                // license stays valid through the whole expiry day and fails from the following
                // midnight.
                exprieCal.add(Calendar.DATE, 1);

                boolean result = exprieCal.after(Calendar.getInstance());
                if (result) {
                    return true;
                }

                Log.d(TAG, "checkValidate out of date");

            } while (false);
        } catch (Exception e) {
            e.printStackTrace();
        }


        return false;
    }


    /**
     * 去掉<signature value="xxx"/>
     */
    public static String subStringSign(String src) {
        //subString the signature
        int startIndex = src.indexOf("<signature");
        // Removes the whole self-closing signature element, from "<signature" through its "/>",
        // together with the line break and indentation before it. The longer prefix built from the
        // first byte array is tried first; if that exact text does not occur, the second array,
        // the same bytes minus the first, is used. Every occurrence of the chosen text is removed
        // by replace.
        int endIndex = src.indexOf("/>", startIndex);

        String singnatureStr = src.substring(startIndex, endIndex + 2);
        String valAttr = "";
        String key1 = "";
        try {
            byte[] bytes = {13, 10, 32, 32, 32, 32};
            key1 = new String(bytes, "utf-8");
            valAttr = key1 + singnatureStr;
            if (src.indexOf(valAttr) == -1) {
                byte[] bytes2 = {10, 32, 32, 32, 32};
                valAttr = new String(bytes2, "utf-8");
                valAttr = valAttr + singnatureStr;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        String str = src.replace(valAttr, "");
        return str;
    }


    /**
     * DOCTYPE declarations are rejected where the parser supports that feature, and entity
     * references are not expanded. Any parse failure is printed and null is returned, so callers
     * must expect a null Document.
     */
    public static Document strToXml(String xmlStr) {
        StringReader sr = new StringReader(xmlStr);
        InputSource is = new InputSource(sr);
        Document doc = null;
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // 禁止DOCTYPE和外部实体
        try {
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException ignored) {
        }
        factory.setExpandEntityReferences(false);
        DocumentBuilder builder = null;
        try {
            builder = factory.newDocumentBuilder();
            doc = builder.parse(is);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return doc;
    }


    /**
     * 丢弃落笔后的第一个点，以及与前一点距离过大的点。
     */

    public synchronized static boolean checkExceptionPointNew(int event, int x, int y) {
        // Keeps a point unless it is the first one after pen-down or jumps too far from the
        // reference point. A jump over MAX_VALUE_DISTANCE on either axis is dropped and clears
        // m_bfMaxDistanceCheck, so the next point is kept without the check and becomes the new
        // reference. For example, with reference (100,100), the point (500,120) has dx = 400 > 350
        // and is dropped, and the point after it is accepted whatever its position.
        if (event == event_down) {
            isFirst = true;
            return true;
        } else {
            if (isFirst) {
                m_iX = x;
                m_iY = y;
                Log.d(TAG, "checkExceptionPoint: " + event + ",x: " + x + ",y: " + y);
                isFirst = false;
                return false;
            } else {
                if (m_bfMaxDistanceCheck && (Math.abs(m_iX - x) > MAX_VALUE_DISTANCE || Math.abs(m_iY - y) > MAX_VALUE_DISTANCE)) {
                    m_bfMaxDistanceCheck = false;
                    return false;
                } else {
                    m_iX = x;
                    m_iY = y;
                    m_bfMaxDistanceCheck = true;
                    return true;
                }

            }
        }

    }


    /**
     * 只丢弃落笔后的第一个点。
     */

    public synchronized static boolean checkExceptionPoint(int event, int x, int y) {


        // Drops only the first point after each pen-down and keeps every other event. It still
        // records that point in m_iX and m_iY, which checkExceptionPointNew also reads.
        if (event == event_down) {
            isFirst = true;
            return true;
        } else {
            if (isFirst) {
                m_iX = x;
                m_iY = y;
                Log.d(TAG, "checkExceptionPoint: " + event + ",x: " + x + ",y: " + y);
                isFirst = false;
                return false;
            } else {
                return true;
            }

        }
    }


}
