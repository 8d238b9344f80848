package com.velranex.etesttool.util;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;

import java.io.File;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class StringUtils {

    public static String TAG = "StringUtils";

    /**
     * The separator is compiled as a regular expression, so characters such as "." or "|" must be
     * escaped. Pattern.split drops trailing empty strings, so split "," on "a,b,," gives ["a",
     * "b"].
     */
    public static String[] getSplitedString(String split, String orString) {
        Pattern pat = Pattern.compile(split);
        return pat.split(orString);
    }



    /**
     * 判断是否为一个URL地址
     *
     * @param str 输入的字符串
     * @return boolean
     */

    public static boolean isHttp(String str) {

        // Returns true for any non-empty string that begins with "http", so "httpx" passes as
        // well.
        return !(str == null || str.length() <= 0) && (str.startsWith("http") || str.startsWith("https"));

    }



    /**
     * 判断是否为空字串
     *
     * @param str 输入的字符串
     * @return boolean true:空字串,  false:非空字串
     */
    public static boolean isEmpty(String str) {
        if (str == null || str.length() <= 0 || str.equals("null")) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * 判断是否为Email
     *
     * @param email 输入的字符串
     * @return boolean
     */

    public static boolean isEmail(String email) {
        boolean flag;
        if (email == null || "".equals(email)) {
            flag = false;
        } else {
            Pattern p = Pattern.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");
            Matcher m = p.matcher(email);
            flag = m.matches();
        }
        return flag;
    }


    /**
     * Keeps only the part after the last '/', so "a/b/c.png" gives "c.png". A path with no '/', an
     * empty path or null is returned unchanged.
     */
    public static String replaceStr(String path) {
        if (!TextUtils.isEmpty(path)) {
            int index = path.lastIndexOf("/");
            if (-1 != index) {
                String name = path.substring(index + 1, path.length());
                path = name;
            }
        }
        return path;
    }

    /**
     * 判断是否为手机号码
     *
     * @param phone 输入的字符串
     * @return boolean true:是,  false:否
     */
    public static boolean isPhone(String phone) {
        boolean flag;
        if (phone == null || "".equals(phone)) {
            flag = false;
        } else {
            // The whole string must have exactly 11 digits, start with 1 and have 3 to 9 as its
            // second digit.
            Pattern p = Pattern.compile("[1][3456789]\\d{9}");
            Matcher m = p.matcher(phone);
            flag = m.matches();
        }
        return flag;
    }

    public static String fromatPhone(String phone) {

        if (isPhone(phone)) {
            // Masks the middle four digits, so "13812345678" becomes "138****5678". Input that
            // isPhone rejects is returned as it is.
            return phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
        }

        return phone;
    }

    public static boolean isPassword(String phone) {
        boolean flag;
        if (phone == null || "".equals(phone) || phone.length() < 8 || phone.length() > 16) {
            flag = false;
        } else {
            // With a length of 8 to 16, any text that contains at least one letter, digit,
            // underscore or hyphen passes. For example, "12345678" is accepted.
            Pattern p = Pattern.compile("^.*[A-Za-z0-9\\w_-]+.*$");
            Matcher m = p.matcher(phone);
            flag = m.matches();
        }
        return flag;
    }


    /**
     * 将 2014-01-25 转成时间戳秒数
     *
     * @param str_time
     * @return
     */
    public static String getTime(String str_time) {
        String re_time = "";
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date d;
        try {
            d = sdf.parse(str_time);
            long l = d.getTime();
            // The millisecond count divided by 1000 is the seconds. Parsing uses the device's
            // default time zone, and a parse failure returns "".
            re_time = String.valueOf(l / 1000);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return re_time;
    }

    /**
     * 转换成yyyy-MM-dd HH:mm:ss
     *
     * @param time
     *
     * @return
     */
    public static String getDateToString(long time) {
        Date d = new Date(time);
        // The time is in milliseconds since the epoch and is formatted in the device's default
        // time zone.
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sf.format(d);
    }



    /**
     * 判断是否为图片名称
     *
     * @param imageName
     * @return
     */
    public static boolean isImage(String imageName) {
        boolean isImage = false;
        if (!TextUtils.isEmpty(imageName)) {
            // The check is case-sensitive and only knows two extensions, so "a.PNG" or "a.jpeg"
            // returns false.
            if (imageName.endsWith(".png") || imageName.endsWith(".jpg")) {
                isImage = true;
            }
        }
        return isImage;
    }

    /**
     * 判断是否为文件(包含图片)
     *
     * @param value
     * @return
     */
    public static boolean isFile(String value) {
        boolean isFile = false;
        if (!isEmpty(value)) {
            File file = new File(value);
            // True only when the path names an existing regular file; a directory returns false.
            if (file.exists() && file.isFile()) {
                isFile = true;
            }
        }
        return isFile;
    }

    /**
     * 截取字符串的第一个"{"或者"["开始和最后一个"}"或者"]"结束 从中间的字符串 解决json解析异常的问题
     *
     * @param src
     *
     * @return
     */
    public String formatString2Json(String src) {

        String strJson = "json解析错误";
        try {

            int start = 0;
            int start1 = 0;
            int end = 0;
            int end1 = 0;
            if (src != null && src.length() > 0) {
                start = src.indexOf("{");
                start1 = src.indexOf("[");
                end = src.lastIndexOf("}");
                end1 = src.lastIndexOf("]");

                // Uses the [ ] pair only when '[' comes before the first '{' (or there is no '{')
                // and the last ']' comes after the last '}'. Example: "xx{\"a\":1}yy" gives
                // "{\"a\":1}".
                if ((start1 >= 0) && (start > start1 || start < 0) && (end < end1)) {
                    start = start1;
                    end = end1;
                }
                // With no '{' and no chosen '[', the whole input is returned only if its last '}'
                // is its last character. Otherwise substring gets -1 as its start and throws, and
                // the catch returns the error text. Null or empty input returns "".
                if (start < 0 && end >= src.length() - 1) {
                    strJson = src;
                } else {
                    strJson = src.substring(start, end + 1);
                }
            } else {
                strJson = "";
            }

            src = strJson;


        } catch (Exception e) {
            Log.e("json错误", "exception ", e);

            return "json解析错误";


        }
        return src;
    }

    public static boolean isPasswordSize(String pass) {

        boolean result = false;

        // Accepts lengths 6 to 8 only. Null throws NullPointerException.
        if (pass.length() > 5 && pass.length() < 9) {

            result = true;

        }


        return result;


    }

    public static double toDoule(String sjiachun) {
        double result = 0;
        // Invalid text throws NumberFormatException from BigDecimal, and null throws as well.
        // Nothing is caught here.
        BigDecimal db = new BigDecimal(sjiachun);
        String ii = db.toPlainString();
        result = Double.valueOf(ii);
        return result;
    }

    /**
     * @param value
     * @return 如果转换出现异常 则返回0
     */
    public static int toInt(String value) {
        int result = 0;
        try {
            if (!isEmpty(value)) {
                // An empty string, "null", or text that is not an integer (including values out of
                // int range) leaves the result at 0.
                result = Integer.valueOf(value);
            }
        } catch (Exception e) {
            System.err.println("String转Int发生异常！");
            e.printStackTrace();
        }
        return result;
    }

    /**
     * @param value
     * @return 将String转换成Long
     */
    public static long toLong(String value) {
        // -1 is returned for an empty string, for "null" and for unparsable text, so a caller
        // cannot tell these apart from a real -1.
        long result = -1;
        try {
            if (!isEmpty(value)) {
                result = Long.valueOf(value);
            }
        } catch (Exception e) {
            MyLog.i(TAG, "String转long发生异常！");
            e.printStackTrace();
        }
        return result;
    }

    public static double toDoule2(String value) {
        double result = 0.0;
        try {
            if (!isEmpty(value)) {
                // Every comma becomes a dot before parsing, so "3,5" gives 3.5 and "1,000" gives
                // 1.0.
                result = Double.parseDouble(value.replaceAll(",", "\\."));
            }
        } catch (Exception e) {
            result = TO_DOUBLE_EXCEPTION;
            System.err.println("String转double发生异常！");
            e.printStackTrace();
        }
        return result;
    }

    public static int TO_DOUBLE_EXCEPTION = -10;

    public static String hindmidle(String phone) {

        // Returns the input unchanged, null included.
        return phone;
    }

    public static String hindmidles(String phone) {

        String s = "***";

        if (phone != null && phone.length() >= 3) {

            StringBuffer buffer = new StringBuffer(phone);

            // Keeps only the first and last characters, so "13812345678" becomes "1***8". Null or
            // text shorter than 3 characters gives "***".
            buffer.replace(1, buffer.length() - 1, "***");

            s = buffer.toString();

        }

        return s;

    }

    public void JsonStrTrim(String jsonStr) {

        JSONObject reagobj = null;
        try {
            // Invalid JSON leaves reagobj null, and the method then returns without reading any
            // keys.
            reagobj = new JSONObject(jsonStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (reagobj == null) {
            return;
        }
        for (Iterator<String> itt = reagobj.keys(); itt.hasNext(); ) {
            String key = itt.next().toString();
            reagobj.optString(key);
        }
    }


    /**
     * 判断字符串是否包含emoji表情
     *
     * @param string
     *
     * @return true:包含emoji表情 ， false:不包含
     */

    public static boolean isContainsEmoji(String string) {

        boolean result = false;

        // Finds code points U+1F000–U+1F7FF and U+2600–U+27FF anywhere in the string; find() needs
        // only one match. Null input throws.
        Pattern emoji = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]", Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

        Matcher emojiMatcher = emoji.matcher(string);

        result = emojiMatcher.find();

        return result;
    }

    /**
     * 判断字符串是否包含标签符号，如<>
     *
     * @param string
     *
     * @return true:包含标签符号 ， false:不包含
     */

    public static boolean isContainsHtmlLable(String string) {

        boolean result = false;

        // True if the text contains any '<' or '>'. The flag has no effect on these two
        // characters.
        Pattern p_html = Pattern.compile("[<>]", Pattern.CASE_INSENSITIVE);

        Matcher m_html = p_html.matcher(string);

        result = m_html.find();

        return result;
    }

    /**
     * 判断字符串是否包含中文及全角标点符号
     *
     * @param string
     *
     * @return true:包含中文及全角标点符号 ， false:不包含
     */
    public static boolean isContainsChineseCharacter(String string) {
        boolean result = false;
        // In this class, "*-=" is a range from '*' to '=', so characters in that range count as
        // allowed. Any character outside the set returns true, for example a Chinese character, a
        // tab or a newline.
        Pattern p_ch = Pattern.compile("[^a-zA-Z0-9;',.:\"<>/?|()`~!@#$%^&*-=_+ \\[\\]\\{\\}\\\\]", Pattern.CASE_INSENSITIVE);

        Matcher m_ch = p_ch.matcher(string);

        if (m_ch.find()) {
            result = true;
            MyLog.i(TAG, "true");
            MyLog.i(TAG, string);
        } else {
            result = false;
            MyLog.i(TAG, "false");
        }
        return result;
    }



    /**
     * 判断字符串是否包含换行符
     *
     * @param string
     *
     * @return true:包含换行符 ， false:不包含
     */
    public static boolean isContainsEnter(String string) {
        boolean result = false;

        // Only '\n' is found; text with a lone '\r' returns false.
        Pattern p_ch = Pattern.compile("\n", Pattern.CASE_INSENSITIVE);

        Matcher m_ch = p_ch.matcher(string);

        if (m_ch.find()) {
            result = true;
            MyLog.i(TAG, "true");
            MyLog.i(TAG, string);
        } else {
            result = false;
            MyLog.i(TAG, "false");
        }
        return result;
    }





    /**
     * @param titleStirng
     *
     * @return 格式化题目，去掉&nbsp和&amp;，将###替换为换行
     */
    public static String formatExamTitle(String titleStirng) {
        if (!TextUtils.isEmpty(titleStirng)) {
            // Removes every "&nbsp" even when a ';' follows it, so "a&nbsp;b" gives "a;b". Then
            // "###" is replaced one group at a time, so "####" gives a newline followed by "#".
            titleStirng = titleStirng.replaceAll("&nbsp", "");
            titleStirng = titleStirng.replaceAll("&amp;", "");
            titleStirng = titleStirng.replace("###", "\n");
        }
        return titleStirng;
    }

    /**
     * 将毫秒时长转换成分钟秒的时长
     *
     * @param time
     *
     * @return
     */

    public static String generateTime(long time) {
        // Milliseconds are truncated to whole seconds. 125000 gives "02:05", and 6000000 ms is 100
        // minutes, which gives "100:00" without zero padding.
        int totalSeconds = (int) (time / 1000);
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60);
        return minutes > 99 ? String.format("%d:%02d", minutes, seconds) : String.format("%02d:%02d", minutes, seconds);
    }

    /**
     * 去除xml格式
     *
     * @param value
     *
     * @return
     */
    public static String formatXmlString(String value) {
        if (!TextUtils.isEmpty(value)) {
            // Tags are stripped first. Then each run of three or more '#' becomes one newline and
            // each run of &nbsp becomes one space, e.g. "a&nbsp&nbspb" gives "a b".
            value = value.replaceAll("<[^>]*>", "");
            value = value.replaceAll("###+", "\n");
            value = value.replaceAll("(&nbsp)+", " ");
        }
        return value;
    }

    public static String replaceShareUrlStr(String str, String type) {

        if (!TextUtils.isEmpty(str)) {

            // Everything from the last '.' onward is replaced, so "a/b.mp4" with ".jpg" gives
            // "a/b.jpg". A string without '.' makes substring throw.
            int index = str.lastIndexOf(".");

            str = str.substring(0, index) + type;
        }

        return str;
    }


    /**
     * @param dubbingActorName 配音演员的名字，以空格分隔
     *
     * @return 配音演员的名字，第一个名字标红
     */
    public static SpannableStringBuilder getDubbingActorsSpannableString(String dubbingActorName) {

        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(dubbingActorName)) {

            // Spaces become commas and one trailing comma is cut, so "Li Wang " becomes "Li,Wang"
            // with "Li" in red. Two spaces in a row leave an empty name between commas.
            String s = dubbingActorName.replace(" ", ",");
            if (s.endsWith(",")) {

                s = s.substring(0, s.length() - 1);
            }

            MyLog.e("合作配音未发布的名字:", s);

            builder.append(s);

            ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);

            builder.setSpan(redSpan, 0, s.indexOf(',') == -1 ? s.length() : s.indexOf(','), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    /**
     * 设置文本的颜色
     *
     * @param content  文本内容
     * @param key      需要改变颜色文字的关键字
     * @param colority 需要改变颜色文字的颜色
     */
    public static SpannableStringBuilder setColor4Key(String content, String key, int colority) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(content) && !TextUtils.isEmpty(key)) {

            // Only the first occurrence is coloured. If key is missing, indexOf returns -1 and
            // setSpan throws. Empty content or key returns an empty builder.
            int keyStartIndex = content.indexOf(key);

            int keyEndIndex = keyStartIndex + key.length();

            builder.append(content);

            ForegroundColorSpan redSpan = new ForegroundColorSpan(colority);
            builder.setSpan(redSpan, keyStartIndex, keyEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    /**
     * 设置文本的颜色
     *
     * @param contents   文本内容
     * @param keys       需要改变颜色文字的关键字
     * @param colorities 需要改变颜色文字的颜色
     */
    public static SpannableStringBuilder setColor4KeyArray(String[] contents, String[] keys, int[] colorities) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (contents != null && keys != null && colorities != null) {


            try {
                for (int i = 0; i < contents.length; i++) {

                    String content = contents[i];
                    String key = keys[i];
                    int colority = colorities[i];

                    // Each start is offset by the text already appended. For contents {"ab","cd"}
                    // and keys {"b","c"}, the spans are 1–2 and 2–3.
                    int keyStartIndex = builder.length() + content.indexOf(key);

                    int keyEndIndex = keyStartIndex + key.length();

                    builder.append(content);

                    ForegroundColorSpan redSpan = new ForegroundColorSpan(colority);
                    builder.setSpan(redSpan, keyStartIndex, keyEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return builder;
    }

    /**
     * @param 将字符串的双引号转为中文的左右的引号
     */
    public static String doubleQuoteReplace2Ch(String str) {

        if (!TextUtils.isEmpty(str)) {
            int num = 0;
            // Quotes are replaced one at a time, so an odd-numbered quote becomes an opening mark
            // and an even-numbered one a closing mark. For example, "say \"hi\"" becomes "say
            // “hi”". With an odd count, the last quote stays an opening mark.
            while (str.contains("\"")) {
                num++;
                if (num % 2 == 0) {
                    str = str.replaceFirst("\"", "”");
                } else {
                    str = str.replaceFirst("\"", "“");
                }
            }
        }
        return str;
    }

    /**
     * @param 将字符串的单引号转为中文的左右的引号
     */
    public static String forwardQuoteReplace2Ch(String str) {

        if (!TextUtils.isEmpty(str)) {
            int num = 0;
            // Works like doubleQuoteReplace2Ch, but with single quotes and Chinese single
            // quotation marks.
            while (str.contains("\'")) {
                num++;
                if (num % 2 == 0) {
                    str = str.replaceFirst("\'", "’");
                } else {
                    str = str.replaceFirst("\'", "‘");
                }
            }
        }
        return str;
    }

    /**
     * @param str 将字符串里面非数值的字符去除掉，转换成纯数字的字符串
     *
     * @return 纯数字的字符串
     */
    public static String formatStringNum(String str) {

        if (!TextUtils.isEmpty(str)) {
            try {
                String regEx_ = "[^\\d-]";
                // Digits and '-' are kept, so "+86-138 x" gives "86-138". The result can still
                // contain several minus signs.
                str = str.replaceAll(regEx_, "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return str;
    }

    /**
     * @param s 将其中的@替换为单引号
     *
     * @return 替换后的字符串
     */
    public static String getCorrectString(String s) {
        String ss = s;
        try {
            // Null makes trim() throw; the empty catch then returns null. Whitespace-only text is
            // returned unchanged.
            if (!TextUtils.isEmpty(s.trim())) {
                ss = s.replaceAll("@", "\'");
            }
        } catch (Exception exception) {
        }

        return ss;
    }

    /**
     *  将数字字符串按scale指定的小数位数四舍五入。
     *  @param v 需要四舍五入的数字，为null时按0处理
     *  @param scale 表示需要精确到小数点以后几位。
     *  @return 四舍五入后的结果
     */

    public static double round(String v, int scale) throws Exception {
        if (scale<0){
            throw new IllegalArgumentException("The scale must be a positive " +
                    "integer or zero");
        }
        BigDecimal b1;
        if (v==null){
            b1=new BigDecimal("0.0");
        }else {
            b1=new BigDecimal(v);
        }
        BigDecimal b2= new BigDecimal("1");
        // Dividing by 1 at the given scale rounds half up, so "2.345" with scale 2 gives 2.35.
        // Invalid text throws NumberFormatException.
        return b1.divide(b2,scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
