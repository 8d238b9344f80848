package com.raltadex.ycode.utils;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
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

import net.sourceforge.simcpux.MyLog;

import org.json.JSONException;
import org.json.JSONObject;

public class StringUtils {

    public static String TAG = "StringUtils";

    public static int TO_DOUBLE_EXCEPTION = -10;

    //分割字符串
    public static String[] getSplitedString(String split, String orString) {
        // split is compiled as a regex on every call, so "." splits at every character and must be
        // escaped for a literal dot. Pattern.split drops trailing empty strings, so ("," ,
        // "a,b,,") gives ["a","b"].
        Pattern pat = Pattern.compile(split);
        return pat.split(orString);
    }

    public static boolean isHttp(String str) {
        if (str == null || str.length() <= 0) {
            return false;
        }
        if (str.startsWith("http") || str.startsWith("https")) {
            return true;
        }
        return false;
    }

    public static boolean isEmpty(String str) {
        // The literal text "null" also counts as empty, but whitespace such as "  " does not.
        if (null == str || str.length() <= 0 || str.equals("null")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 验证邮箱
     * @param email
     * @return
     */
    public static boolean isEmail(String email) {
        if (null == email || "".equals(email))
            return false;
        Pattern p = null;
        Matcher m = null;
        boolean b = false;
        p = Pattern.compile(
                "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*"); // 验证邮箱
        m = p.matcher(email);
        b = m.matches();
        return b;
    }

    public static String replaceStr(String path) {
        String name = path;
        if (!TextUtils.isEmpty(path)) {
            // Keeps the text after the last '/', so "/sdcard/a/b.mp3" becomes "b.mp3". A trailing
            // slash gives "", and null, empty or slash-free input is returned unchanged.
            int index = path.lastIndexOf("/");
            if (-1 != index) {
                name = path.substring(index + 1, path.length());
            }
        }
        return name;
    }

    /**
     * 验证手机是否合法
     *
     * @param phone
     * @return
     */
    public static boolean isPhone(String phone) {
        if (null == phone || "".equals(phone))
            return false;
        Pattern p = null;
        Matcher m = null;
        boolean b = false;
        // Exactly 11 digits, starting with 1 and then 3–9, such as "13812345678". Spaces or a
        // country prefix make matches() fail.
        p = Pattern.compile("[1][3456789]\\d{9}"); // 验证手机
        m = p.matcher(phone);
        b = m.matches();
        return b;
    }

    public static String fromatPhone(String phone) {
        if (isPhone(phone)) {
            // Only strings that pass isPhone are masked: "13812345678" becomes "138****5678". Any
            // other input comes back unchanged.
            phone = phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
            return phone;
        }
        return phone;
    }

    /**
     * 验证密码是否合法
     *
     * @param phone
     * @return
     */
    public static boolean isPassword(String phone) {
        if (null == phone || "".equals(phone))
            return false;
        // Length must be 8 to 16 inclusive. The regex then only requires at least one letter,
        // digit, underscore or hyphen on a single line, so "!!!!!!!a" passes and "!!!!!!!!" fails.
        if (phone.length() < 8 || phone.length() > 16)
            return false;
        Pattern p = null;
        Matcher m = null;
        boolean b = false;
        p = Pattern.compile("^.*[A-Za-z0-9\\w_-]+.*$"); // 验证密码
        m = p.matcher(phone);
        b = m.matches();
        return b;
    }

    public static String getTime(String str_time) {
        String re_time = "";
        // DateFormat.parse(String) reads from the start and ignores trailing text, so a value with
        // a time part after the date still parses to midnight of that date.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date d = sdf.parse(str_time);
            long l = d.getTime();
            // The millisecond value divided by 1000 is whole seconds. The date
            // is parsed in the default time zone, and a parse failure returns "".
            re_time = String.valueOf(l / 1000);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return re_time;
    }

    public static String getDateToString(long time) {
        Date d = new Date(time);
        // time is epoch milliseconds, formatted in the default time zone. getTime returns seconds,
        // so its result must be multiplied by 1000 before being passed here.
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sf.format(d);
    }

    public static boolean isFile(String value) {
        boolean result = false;
        // isEmpty rejects "null" as a path; a directory returns false because isFile() must also
        // hold.
        if (!isEmpty(value)) {
            File file = new File(value);
            if (file.exists() && file.isFile()) {
                result = true;
            }
        }
        return result;
    }

    public String formatString2Json(String src) {
        String result = "";
        try {
            if (src == null || src.length() <= 0) {
                return "";
            } else {
                // Cuts src down to the outermost JSON object or array. For xx[{"a":1}]yy, '{' is
                // at 3, '[' at 2, '}' at 9 and ']' at 10, so the array bounds win and the result
                // is [{"a":1}].
                int start = src.indexOf("{");
                int start1 = src.indexOf("[");
                int end = src.lastIndexOf("}");
                int end1 = src.lastIndexOf("]");
                // The outer brackets are used when the first '[' comes before the first '{' (or
                // there is no '{') and the last ']' after the last '}'.
                if (start1 >= 0 && (start > start1 || start < 0) && end < end1) {
                    start = start1;
                    end = end1;
                }
                result = src;
                // With no '{' or '[' in "abc", start and end are both -1, and substring(-1, 0)
                // throws; the catch then returns the error text. Text is returned unchanged only
                // when it has no '{' and ends in '}'.
                if (start >= 0 || end < src.length() - 1) {
                    result = src.substring(start, end + 1);
                }
            }
        } catch (Exception e) {
            Log.e("json错误", "exception ", e);
            // Callers receive this message string instead of "" on failure, so the result may not
            // be JSON.
            return "json解析错误";
        }
        return result;
    }

    /**
     * 验证密码长度
     *
     * @param pass
     * @return
     */
    public static boolean isPasswordSize(String pass) {
        boolean result = false;
        // Accepts 6 to 8 characters inclusive, a different range from isPassword's 8–16. pass must
        // be non-null.
        if (pass.length() > 5 && pass.length() < 9) {
            result = true;
        }
        return result;
    }

    public static double toDoule(String sjiachun) {
        // BigDecimal accepts exponent forms, so "1E+3" becomes "1000" via toPlainString before
        // Double.valueOf. Null or non-numeric input throws to the caller, since nothing is caught
        // here.
        BigDecimal db = new BigDecimal(sjiachun);
        String ii = db.toPlainString();
        double result = Double.valueOf(ii);
        return result;
    }

    public static int toInt(String value) {
        int result = 0;
        try {
            // Empty or "null" input gives 0. Unparseable or out-of-range text, such as "12.5", "
            // 5" or "2147483648", is logged and also gives 0.
            if (!isEmpty(value))
                result = Integer.valueOf(value);
        } catch (Exception e) {
            MyLog.i(TAG,"String转Int发生异常！");
            e.printStackTrace();
        }
        return result;
    }

    public static long toLong(String value) {
        // Unlike toInt, both empty input and a parse failure give -1 here.
        long result = -1;
        try {
            if (!isEmpty(value))
                result = Long.valueOf(value);
        } catch (Exception e) {
            MyLog.i(TAG,"String转long发生异常！");
            e.printStackTrace();
        }
        return result;
    }

    public static double toDoule2(String value) {
        // Empty input gives 0.
        double result = 0;
        try {
            if (!isEmpty(value))
                result = Double.parseDouble(value.replaceAll(",", "\\."));
        } catch (Exception e) {
            result = TO_DOUBLE_EXCEPTION;
            MyLog.i(TAG,"String转double发生异常！");
            e.printStackTrace();
        }
        return result;
    }

    public static String hindmidle(String phone) {
        // Returns the argument unchanged; no masking happens here.
        return phone;
    }

    public static String hindmidles(String phone) {
        // Keeps the first and last character and puts "***" between them: "abcd" becomes "a***d".
        // Null or under 3 characters gives just "***".
        if (phone == null || phone.length() < 3)
            return "***";
        StringBuffer buffer = new StringBuffer(phone);
        buffer.replace(1, buffer.length() - 1, "***");
        return buffer.toString();
    }

    @SuppressWarnings("unused")
    public void JsonStrTrim(String jsonStr) {
        JSONObject reagobj = null;
        try {
            reagobj = new JSONObject(jsonStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        for (Iterator itt = reagobj.keys(); itt.hasNext(); ) {
            String key = itt.next().toString();
            String value = reagobj.optString(key);

        }
    }

    /**
     * 检测是否有emoji表情
     */
    public static boolean isContainsEmoji(String string) {
        // The escapes cover code points U+1F000–U+1F3FF, U+1F400–U+1F7FF and the BMP range
        // U+2600–U+27FF. find() returns true if any single character falls in them, and the case
        // flags have no effect on these ranges.
        Pattern emoji = Pattern.compile(
                "[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
                Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
        Matcher emojiMatcher = emoji.matcher(string);

        return emojiMatcher.find();
    }

    public static boolean isContainsHtmlLable(String string) {
        // True if '<' or '>' appears anywhere; the case flag changes nothing for these two
        // characters.
        Pattern p_html = Pattern.compile("[<>]", Pattern.CASE_INSENSITIVE);
        Matcher m_html = p_html.matcher(string);
        return m_html.find();

    }

    /**
     * 检测是否包含字母、数字和常用符号以外的字符
     *
     * @param string
     * @return boolean 返回类型
     */
    public static boolean isContainsChineseCharacter(String string) {
        // Inside the class, "*-=" is a range from '*' to '=', so digits, comma, hyphen, dot,
        // slash, colon, semicolon and '<' are all allowed through it. Any other character, such as
        // a Chinese character, tab, newline or emoji, returns true, and the input is logged.
        String regEx = "[^a-zA-Z0-9;',.:\"<>/?|()`~!@#$%^&*-=_+ \\[\\]\\{\\}\\\\]"; //从需要限制的字符里去除你想放行的字符即可
        Pattern p_ch = Pattern.compile(regEx, Pattern.CASE_INSENSITIVE);
        Matcher m_ch = p_ch.matcher(string);
        if (m_ch.find()) {
            MyLog.i(TAG,"true");
            MyLog.i(TAG,string);
            return true;
        } else {
            MyLog.i(TAG,"false");
            return false;
        }
    }

    public static boolean isContainsEnter(String string) {
        // Only "\n" is searched, so text whose only line break is "\r" returns false.
        String regEx = "\n";
        Pattern p_ch = Pattern.compile(regEx, Pattern.CASE_INSENSITIVE);
        Matcher m_ch = p_ch.matcher(string);
        if (m_ch.find()) {
            MyLog.i(TAG,"true");
            MyLog.i(TAG,string);
            return true;
        } else {
            MyLog.i(TAG,"false");
            return false;
        }
    }

    public static String formatExamTitle(String titleStirng) {
        String returnString = titleStirng;
        if (!TextUtils.isEmpty(titleStirng)) {
            // "&nbsp" is removed without its semicolon, so "&nbsp;" leaves ";" behind. Each "###"
            // becomes a newline, so "######" gives two.
            returnString = returnString.replaceAll("&nbsp", "");
            returnString = returnString.replaceAll("&amp;", "");
            returnString = returnString.replace("###", "\n");
        }
        return returnString;
    }

    public static String generateTime(long time) {
        // Milliseconds are truncated to whole seconds and minutes are never folded into hours.
        // 125000 ms gives "02:05", and 6000000 ms gives 100 minutes, printed unpadded as "100:00".
        int totalSeconds = (int) (time / 1000);
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60);

        return minutes > 99 ? String.format("%d:%02d", minutes, seconds) :
                String.format("%02d:%02d", minutes, seconds);
    }

    public static String formatXmlString(String value) {
        String result = value;
        // Example: "<b>x</b>####y&nbsp&nbsp" becomes "x\ny ".
        if (!TextUtils.isEmpty(result)) {
            // Tags are stripped before the other steps. A run of ### becomes one newline, and a
            // run of &nbsp becomes one space.
            result = result.replaceAll("<[^>]*>", "");
            result = result.replaceAll("###+", "\n");
            result = result.replaceAll("(&nbsp)+", " ");
        }
        return result;
    }

    public static boolean isImage(String imageName) {
        boolean isImage = false;
        if (!TextUtils.isEmpty(imageName)) {
            // Case-sensitive and limited to two suffixes, so "a.PNG" and "a.jpeg" return false.
            if (imageName.endsWith(".png") || imageName.endsWith(".jpg")) {
                isImage = true;
            }
        }
        return isImage;
    }


    /**
     * 将最后一个"."及其后的内容替换为type
     *
     * @param str
     * @param type
     * @return
     */
    public static String replaceShareUrlStr(String str, String type) {
        if (!TextUtils.isEmpty(str)) {
            // The dot itself is dropped, so type must carry its own dot: ("a/file.mp4", ".html")
            // gives "a/file.html". str must contain a '.', because index -1 makes substring(0, -1)
            // throw.
            int index = str.lastIndexOf(".");
            str = str.substring(0, index) + type;
        }
        return str;
    }


    public static SpannableStringBuilder getDubbingActorsSpannableString(String dubbingActorName) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(dubbingActorName)) {
            // Spaces become commas and one trailing comma is removed, then the text up to the
            // first comma is coloured. "Ann Bob " becomes "Ann,Bob" with 0..3 coloured. A leading
            // space gives an empty span at 0..0.
            String s = dubbingActorName.replace(" ", ",");

            if (s.endsWith(",")) {
                s = s.substring(0, s.length() - 1);
            }
            MyLog.e("合作配音未发布的名字:", s);

            builder.append(s);
            //定义一个颜色
            ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor("#ff7777"));
            //给第一个名字加入颜色
            int keyStartIndex = 0;
            int keyEndIndex = s.indexOf(',') == -1 ? s.length() : s.indexOf(',');

            builder.setSpan(redSpan, keyStartIndex, keyEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        }
        return builder;
    }

    /**
     * 针对指定字符串着色
     *
     * @param content  要着色的字符串
     * @param key      着色字符串内容中的要着色的关键字
     * @param color    颜色
     * @return
     */
    public static SpannableStringBuilder setColor4Key(String content, String key, int color) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(content) && !TextUtils.isEmpty(key)) {
            //获取，match字符串在大字符串中开始的，结束的索引
            int keyStartIndex =  content.indexOf(key);
            int keyEndIndex = keyStartIndex + key.length();
            if (keyStartIndex == -1){
                builder = builder.append(content);
            }else {

                builder.append(content);
                ForegroundColorSpan redSpan = new ForegroundColorSpan(color);
                builder.setSpan(redSpan, keyStartIndex, keyEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return builder;
    }

    /**
     * @param contents  要着色的字符串数组
     * @param keys      着色字符串内容中的要着色的关键字
     * @param colors    颜色数组
     * @return
     */
    public static SpannableStringBuilder setColor4KeyArray(String[] contents, String[] keys, int[] colors) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (contents != null && keys != null && colors != null) {
            try {
                for (int i = 0; i < contents.length; i++) {
                    String content = contents[i];
                    String key = keys[i];
                    int color = colors[i];
                    //获取，match字符串在大字符串中开始的，结束的索引
                    int keyStartIndex = builder.length() + content.indexOf(key);
                    int keyEndIndex = keyStartIndex + key.length();
                    builder.append(content);
                    ForegroundColorSpan redSpan = new ForegroundColorSpan(color);
                    builder.setSpan(redSpan, keyStartIndex, keyEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return builder;
    }

    public static String doubleQuoteReplace2Ch(String str) {
        if (!TextUtils.isEmpty(str)) {
            int num = 0;
            // Quotes are replaced left to right, odd ones with “ and even ones with ”, so say
            // "a"b"c" becomes say “a”b“c.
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

    public static String forwardQuoteReplace2Ch(String str) {
        if (!TextUtils.isEmpty(str)) {
            int num = 0;
            // Same alternation as above for single quotes: odd ones become ‘ and even ones ’.
            while (str.contains("'")) {
                num++;
                if (num % 2 == 0) {
                    str = str.replaceFirst("'", "’");
                } else {
                    str = str.replaceFirst("'", "‘");
                }
            }
        }
        return str;
    }

    public static String formatStringNum(String str) {
        if (!TextUtils.isEmpty(str)) {
           try {
               // Removes everything except digits and '-', so "12.5" becomes "125", "-3 kg"
               // becomes "-3", and "a-1-2" becomes "-1-2".
               String regEx_ = "[^\\d-]";
               str = str.replaceAll(regEx_, "");
           } catch (Exception e){
             e.printStackTrace();
           }
        }
        return str;
    }

    /**
     * 将数字转换为中文数字
     *
     * @param section
     * @return
     */

    public static String num2Chinese(int section) {

        // Numbers 10–19 omit the leading "一": 12 gives "十二". 10 gives "十" because num2Chinese(0)
        // skips the loop and returns "".
        if (section >= 10 && section < 20) {
            return  "十" + num2Chinese(section % 10);
        }
        String chnNumChar[] = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};
        String chnUnitChar[] = {"", "十", "百", "千"};
        StringBuilder chnStr = new StringBuilder();

        StringBuilder strIns = new StringBuilder();
        int unitPos = 0;
        boolean zero = true;
        // Digits are read from the least significant up. The zero flag drops trailing zeros and
        // collapses runs of inner zeros into one "零", so 105 gives "一百零五" and 20 gives "二十". Zero
        // or negative input gives "". section must be below 10000, since unitPos 4 would index
        // past chnUnitChar.
        while (section > 0) {
            int v = section % 10;
            if (v == 0) {
                if (zero == false) {
                    strIns.delete(0,strIns.length());
                    zero = true;
                    strIns.append(chnNumChar[v]);
                    chnStr.insert(0, strIns);
                }
            } else {
                zero = false;
                strIns.delete(0,strIns.length());
                strIns.append(chnNumChar[v]);
                strIns.append(chnUnitChar[unitPos]);
                chnStr.insert(0, strIns);
            }
            unitPos++;
            section = (int) Math.floor(section / 10);
        }
        return chnStr.toString();
    }
}
