/*
 * Builds the Base64 msg text for every server call and cleans JSON replies before they are parsed.
 * The create* methods slice a positional string array in sendInfo or wordBookInfo into a
 * MyRequestParams head plus an argument list. The signed forms then pass it through sign, and
 * encode turns it into wire text. The file also holds the app's storage folder paths as static
 * strings; FILE_ROOT and FILE_RECORD are mutable and shared by all callers. Small helpers cover
 * percentages, list height, the practice mode, free space, re-downloading, image download and the
 * courseware lock check.
 */
package com.raltadex.accentz2.util;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.raltadex.jni.QRLC;
import com.raltadex.jni.model.LockInfo;
import com.raltadex.kouyu.R;
import com.raltadex.ycode.bean.MyRequestParams;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import net.sourceforge.simcpux.MD5;
import net.sourceforge.simcpux.MyLog;

/**
 * The request encoder, the reading of replies, the app's local folders and a few view helpers.
 *
 * <h3>Requests</h3>
 * Every server call goes to {@code <school url>webinterface/webcall.action} with one parameter,
 * {@code msg}. Callers give the call as a string array in a fixed order:
 * <pre>
 *   createSendInfo:      {"42", version, "102", mac, customerId, customerKey, ACTION, args...}
 *   createWordBookInfo:  {"42",          "102", mac, customerId, customerKey, ACTION, args...}
 * </pre>
 * and get back the {@code msg} text: the fields put into a {@link MyRequestParams} (appId, version,
 * clientType, mac, customerId, customerKey, action, params[, domain][, timestamp, sign]), written as
 * Gson JSON with every '"' turned into '\'', then Base64 ({@link Base64}) of its bytes. That is the
 * same form as MyHttpUtils.getBase64StringByParams writes for a MyRequestParams, so the server reads
 * every call one way (and, as there, a '"' inside a value arrives as '\''). The signed forms add
 * timestamp (ms) and sign = MD5 hex of action + every argument as sent + timestamp, so the server
 * can tell an altered call.
 *
 * <h3>Replies</h3>
 * The server answers with JSON text; {@link #getRealJson(String)} cleans it before parsing.
 */
public class CommonUtil {

    private static final String TAG = "CommonUtil";

    // ------------------------------------------------------------------ folders
    /** Root of the external storage. */
    public static final String BASE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();
    /** The app's folder on external storage. */
    public static final String SDCARD_ROOT = BASE_PATH + "/raltadex/accentz";
    /** Downloaded courseware packages (lesson files named by Commutil.getDownFileName). */
    public static final String SDCARD_PACKAGE_DIC = SDCARD_ROOT + "/package";
    /** Downloaded zip archives of lessons. */
    public static final String SDCARD_PACKAGE_ZIP = SDCARD_ROOT + "/zip";
    /** Working folder of the speech grammar made for each scoring. */
    public static final String SDCARD_GRAMMER_FILE = SDCARD_ROOT + "/grammer";
    /** Where the asset folder "Data" (the recogniser's model) is copied: BASE_PATH/raltadex/accentz/Data. */
    public static final String SDCARD_GRAMMER_DATA_MODEL = SDCARD_ROOT + "/Data";
    /** Downloaded listening (fanting) audio. */
    public static final String SDCARD_FANTING_AUDIO = SDCARD_ROOT + "/fanting";
    /** Photos taken for homework. */
    public static final String PIC_HOMEWORK = SDCARD_ROOT + "/pic/homework";
    /** Pictures of follow-reading sentences. */
    public static final String PIC_FOLLOW = SDCARD_ROOT + "/pic/follow";
    /** Folder of downloaded update packages. */
    public static final String FILE_UPDATE_VERSION = SDCARD_ROOT + "/update";
    /** Folder and file name of the collected error log of word homework. */
    public static final String errorPath = SDCARD_ROOT + "/error";
    /**
     * A bare file name meant to be joined with errorPath. Commutil.uploadFile and saveExamResult
     * both take a folder and a file name separately.
     */
    public static final String errorTxtNameDanci = "errorDanci.txt";
    /**
     * Folders of the app's own files and of its recordings. Screens set both to
     * getFilesDir().getAbsolutePath() when they start; until then they point at SDCARD_ROOT.
     */
    public static String FILE_ROOT = SDCARD_ROOT;
    /**
     * This field is non-final and unsynchronised. Readers such as Commutil.copyZhNum see
     * SDCARD_ROOT until a screen has reassigned it, so what they get depends on whether a screen
     * has started first.
     */
    public static String FILE_RECORD = SDCARD_ROOT;

    // ------------------------------------------------------------------ requests

    /**
     * {@code msg} of a call given as {"42", version, "102", mac, customerId, customerKey, action,
     * args...} (see the class comment).
     */
    public static String createSendInfo(Context context, String... values) {
        // Positions 0-6 fill the head and everything from index 7 on becomes params. A short array
        // leaves the missing head fields null instead of failing. For example, {"42", v, "102",
        // mac, cid, key, "getX"} gives action "getX" with an empty params list.
        return encode(sendInfo(values, null));
    }

    /** The same, addressed to the school of the given domain. */
    public static String createSendInfo(Context context, String[] values, String domain) {
        // Same as the varargs form except that domain is also set on the request. With a null
        // domain both forms produce identical output.
        return encode(sendInfo(values, domain));
    }

    /** Login call of a school: the same form as {@link #createSendInfo(Context, String[], String)}. */
    public static String createSendInfoForLogin(Context context, String[] values, String domain) {
        // Builds exactly what createSendInfo(Context, String[], String) builds; the context
        // argument is never read.
        return encode(sendInfo(values, domain));
    }

    /** The same form as {@link #createSendInfo(Context, String...)} (used by the app-wide calls). */
    public static String createSendInfo_app(Context context, String[] values) {
        // For the same array the output is identical to createSendInfo(Context, String...).
        return encode(sendInfo(values, null));
    }

    /** Signed form of {@link #createSendInfo(Context, String...)}. */
    public static String createSendInfoSign(Context context, String[] values) {
        // The head is built first and then signed, so the signature covers the arguments exactly
        // as they sit in params. Each call takes a fresh timestamp, so two calls with the same
        // array give different msg text.
        return encode(sign(sendInfo(values, null)));
    }

    /**
     * {@code msg} of a call given as {"42", "102", mac, customerId, customerKey, action, args...}
     * (no version).
     */
    public static String createWordBookInfo(Context context, String[] values) {
        // Every index is one lower than in createSendInfo because there is no version slot, and
        // version stays null. For example, {"42","102",mac,cid,key,"getBooks","7"} gives action
        // "getBooks" with params ["7"].
        return encode(wordBookInfo(values));
    }

    /** The same, addressed to the school of the given domain. */
    public static String createWordBookInfo(Context context, String[] values, String domain) {
        MyRequestParams p = wordBookInfo(values);
        // Set after construction because wordBookInfo always passes null as the domain.
        p.domain = domain;
        return encode(p);
    }

    /** Signed form of {@link #createWordBookInfo(Context, String[])}. */
    public static String createWordBookInfoSign(Context context, String[] values) {
        // The array is sliced with the wordBookInfo layout and only then stamped with timestamp
        // and sign.
        return encode(sign(wordBookInfo(values)));
    }

    /** {@code msg} of action with its arguments, the head filled from this client's settings. */
    public static String getBase64Request(Context context, String action, String[] params) {
        // Here the head fields come from the MyRequestParams(Context, ...) constructor rather than
        // from the array. params is copied into a new list, and a null array becomes an empty
        // argument list.
        return encode(new MyRequestParams(context, action, asList(params)));
    }

    /** The same, addressed to the school of another domain (cross-school calls). */
    public static String getCrossBase64Request(Context context, String action, String[] params, String domain) {
        // Same as getBase64Request, plus the domain of the other school placed on the request.
        return encode(new MyRequestParams(context, action, asList(params), domain));
    }

    /**
     * Slicer for the versioned layout. at and tail turn out-of-range positions into null or an
     * empty list instead of throwing.
     */
    private static MyRequestParams sendInfo(String[] v, String domain) {
        return new MyRequestParams(at(v, 0), at(v, 1), at(v, 2), at(v, 3), at(v, 4), at(v, 5), at(v, 6),
                tail(v, 7), domain);
    }

    /**
     * Slicer for the layout without a version: every field sits one position earlier than in
     * sendInfo, and the domain is always null.
     */
    private static MyRequestParams wordBookInfo(String[] v) {
        return new MyRequestParams(at(v, 0), null, at(v, 1), at(v, 2), at(v, 3), at(v, 4), at(v, 5),
                tail(v, 6), null);
    }

    /**
     * Mutates and returns the same object. The timestamp must be set before signOf runs, because
     * it is the last part of the signed text.
     */
    private static MyRequestParams sign(MyRequestParams p) {
        p.timestamp = String.valueOf(System.currentTimeMillis());
        p.sign = signOf(p.action, p.params, p.timestamp);
        return p;
    }

    /** MD5 hex of action + each argument as sent (null as "", '"' as '\'') + timestamp. */
    public static String signOf(String action, List<String> params, String timestamp) {
        // Worked example: action "save", params ["a", null, "x\"y"] and timestamp "123" give the
        // text "saveax'y123", whose MD5 hex becomes sign. The quote swap matches the one encode
        // applies to the JSON, so the signed text uses the values as sent.
        StringBuilder sb = new StringBuilder();
        sb.append(action == null ? "" : action);
        if (params != null) {
            for (String s : params) {
                sb.append(s == null ? "" : s.replace('"', '\''));
            }
        }
        sb.append(timestamp == null ? "" : timestamp);
        return MD5.getMessageDigestForString(sb.toString());
    }

    /**
     * The wire form of a call: Gson JSON, '"' turned into '\'', Base64 of the UTF-8 bytes. Returns
     * "" if it cannot be made.
     */
    public static String encode(MyRequestParams params) {
        try {
            // Gson leaves out null fields by default, so an unset domain, timestamp or sign is
            // absent from the JSON rather than sent as null. The quote swap runs over the whole
            // JSON text, keys included.
            String json = new Gson().toJson(params).replaceAll("\"", "'");
            return Base64.encode(json.getBytes("UTF-8"));
        } catch (Exception e) {
            // Only a Gson or charset failure gets here; the caller receives "" rather than an
            // exception.
            MyLog.e(TAG, "encode failed: " + e);
            return "";
        }
    }

    private static String at(String[] v, int i) {
        // A null array or an index past the end gives null; this is how short arrays leave head
        // fields unset.
        return v != null && i < v.length ? v[i] : null;
    }

    private static List<String> tail(String[] v, int from) {
        // A start index beyond the end yields an empty list, never null.
        List<String> list = new ArrayList<String>();
        if (v != null) {
            for (int i = from; i < v.length; i++) {
                list.add(v[i]);
            }
        }
        return list;
    }

    private static List<String> asList(String[] v) {
        // Copies into a resizable ArrayList; Arrays.asList alone would be a fixed-size view backed
        // by the caller's array.
        return v == null ? new ArrayList<String>() : new ArrayList<String>(Arrays.asList(v));
    }

    // ------------------------------------------------------------------ replies

    /**
     * The JSON of a server reply: surrounding whitespace and a byte-order mark removed, and, when
     * the text holds an object or array, only the part from its first '{' or '[' to the matching
     * last '}' or ']' (so text the server or a proxy wrapped around it is dropped). Text without
     * JSON ("null", "1", an error word) comes back trimmed; null comes back as "".
     */
    public static String getRealJson(String response) {
        if (response == null) {
            return "";
        }
        String text = response.trim();
        if (text.startsWith("\uFEFF")) {
            text = text.substring(1).trim();
        }
        int obj = text.indexOf('{');
        int arr = text.indexOf('[');
        int start;
        char close;
        // Whichever opener appears first decides the kind. In "[1,{}]" the '[' at 0 precedes the
        // '{' at 3, so the array is kept whole, while "{"l":[1]}" keeps the object.
        if (obj >= 0 && (arr < 0 || obj < arr)) {
            start = obj;
            close = '}';
        } else if (arr >= 0) {
            start = arr;
            close = ']';
        } else {
            return text;
        }
        // The slice runs to the last closer of that kind, not the matching one. "{a} x {b}" is
        // therefore returned whole from the first '{' to the final '}'.
        int end = text.lastIndexOf(close);
        // An opener with no closer after it, such as "error {", falls back to the trimmed text
        // instead of producing an empty or reversed slice.
        if (end < start) {
            return text;
        }
        return text.substring(start, end + 1);
    }

    // ------------------------------------------------------------------ strings and numbers

    /** The ids joined with "," ("" for none). */
    public static String getMyHaveString(List<String> ids) {
        if (ids == null || ids.isEmpty()) {
            return "";
        }
        // TextUtils.join appends each item as text, so a null id appears as "null" between the
        // commas.
        return TextUtils.join(",", ids);
    }

    /** part of total as a whole percentage with "%", e.g. 89 of 100 gives "89%"; a total of 0 gives "0%". */
    public static String getMyBaifenbi(int part, int total) {
        if (total == 0) {
            return "0%";
        }
        // Rounds half up after float division: 1 of 3 gives "33%", 2 of 3 gives "67%", and 3 of 2
        // gives "150%" because nothing caps the value.
        return Math.round(part * 100f / total) + "%";
    }

    /** The current time as "yyyy-MM-dd HH:mm:ss" (the create time sent with results). */
    public static String getCreatData() {
        // A new formatter is made per call because SimpleDateFormat is not thread-safe; the
        // device's default time zone applies.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    // ------------------------------------------------------------------ views

    /**
     * Puts the drawable, scaled to width x height, on one side of the text: position 1 left,
     * 2 top, 3 right, 4 bottom; padding is the gap between drawable and text.
     */
    public static void setTextViewDrawble(TextView textView, Drawable drawable, int width, int height,
                                          int position, int padding) {
        if (textView == null) {
            return;
        }
        if (drawable != null) {
            // setCompoundDrawables draws with the bounds exactly as set, so they must be assigned
            // before the drawable is attached.
            drawable.setBounds(0, 0, width, height);
        }
        // Each position replaces all four sides at once, so at most one side shows a drawable. A
        // value outside 1-4 leaves the drawables unchanged but still applies the padding.
        switch (position) {
            case 1:
                textView.setCompoundDrawables(drawable, null, null, null);
                break;
            case 2:
                textView.setCompoundDrawables(null, drawable, null, null);
                break;
            case 3:
                textView.setCompoundDrawables(null, null, drawable, null);
                break;
            case 4:
                textView.setCompoundDrawables(null, null, null, drawable);
                break;
            default:
                break;
        }
        textView.setCompoundDrawablePadding(padding);
    }

    /**
     * Puts the drawable at its own size on one side of the text (position as above), no padding.
     */
    public static void setTextViewDrawble(TextView textView, Drawable drawable, int position) {
        // Bounds come from the drawable's intrinsic size; a null drawable clears the chosen side
        // with zero bounds.
        int width = drawable == null ? 0 : drawable.getIntrinsicWidth();
        int height = drawable == null ? 0 : drawable.getIntrinsicHeight();
        setTextViewDrawble(textView, drawable, width, height, position, 0);
    }

    /** Sets the list's height to the sum of its rows and dividers, so it shows every row. */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        if (listView == null) {
            return;
        }
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int totalHeight = 0;
        // Rows are measured against the list's current width, which is 0 before its first layout
        // pass. The height spec is unbounded so each row reports its full height.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST);
        for (int i = 0; i < adapter.getCount(); i++) {
            // A null convertView inflates a new row for every position, so the cost grows with the
            // adapter size.
            View item = adapter.getView(i, null, listView);
            item.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            totalHeight += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        }
        // n rows have n-1 dividers: 3 rows of 100 px with a 2 px divider give 304. An empty
        // adapter gives 0, and the list's own padding is not added.
        params.height = totalHeight + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
        listView.setLayoutParams(params);
    }

    /** Measures the screen and keeps its size in ScreenUtil; returns {width, height} in pixels. */
    public static int[] getScreenParams(Activity activity) {
        // Delegates entirely to ScreenUtil.getScreenSize.
        return ScreenUtil.getScreenSize(activity);
    }

    // ------------------------------------------------------------------ settings

    /**
     * Brings the practice mode in line with the class's trial state after a login or homework
     * refresh: state "2" selects the mode that state goes with (as AccentZSharedPreferences does
     * when it restores a user).
     */
    public static void getCorrectModel(String classTrialState, Context context) {
        // Any other state, null included, leaves the stored mode untouched. State "2" stores the
        // R.id.lyms_iv_select value as the mode.
        if ("2".equals(classTrialState)) {
            AccentZSharedPreferences.setNoPayMode(context, R.id.lyms_iv_select);
        }
    }

    // ------------------------------------------------------------------ files

    /** True when the external storage is mounted and has more than size bytes free. */
    public static boolean canWriteOnSDcard(long size) {
        try {
            // Returns false without touching StatFs when storage is not mounted. The comparison is
            // strict, so exactly size free bytes is not enough, and any StatFs failure also gives
            // false.
            if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                return false;
            }
            StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
            return stat.getAvailableBytes() > size;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Forgets a partial download so that it starts again from the beginning: deletes the file in
     * dir and its row of the download log.
     */
    public static void reDownloadFile(SQLiteDatabase db, String dir, String fileName) {
        // The file is deleted first, then its log row. The row is matched by file name alone, not
        // by dir, so every download_log row with that name goes. A null db deletes only the file.
        File file = new File(dir, fileName);
        if (file.exists()) {
            file.delete();
        }
        if (db != null) {
            db.delete("download_log", "download_name=?", new String[]{fileName});
        }
    }

    /**
     * Downloads url to the file localPath (creating its folder). With skipIfExists an existing
     * file is kept. Runs on the calling thread; returns true when the file is there afterwards.
     */
    public static boolean downloadImg(String url, String localPath, boolean skipIfExists) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(localPath)) {
            return false;
        }
        File file = new File(localPath);
        // Any non-empty file counts as complete. That holds because the real name only ever
        // receives a finished download through the rename below.
        if (skipIfExists && file.exists() && file.length() > 0) {
            return true;
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // Data first lands in localPath + ".tmp", so an interrupted download never leaves a
        // partial file under the real name.
        File temp = new File(localPath + ".tmp");
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(20000);
            // Any status other than 200 returns false before a temp file is opened.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(temp);
            Commutil.copyStream(in, out);
            out.close();
            in.close();
            // The old file is removed before the rename. If renameTo then fails, the method
            // returns false and nothing is left under localPath.
            if (file.exists()) {
                file.delete();
            }
            return temp.renameTo(file);
        } catch (Exception e) {
            MyLog.e(TAG, "downloadImg " + url + " failed: " + e);
            temp.delete();
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * The lock check of a locked courseware package: true only when the package's lock
     * information can be read and the package is locked to no device (empty characteristic) or to
     * this one (characteristic equal to mac, case ignored). Any other package does not open.
     */
    public static boolean isLockThrough(QRLC qrlc, LockInfo lockInfo, String packagePath, String mac) {
        // Null tools or an empty path short-circuit to false without calling into QRLC.
        if (qrlc == null || lockInfo == null || TextUtils.isEmpty(packagePath)) {
            return false;
        }
        // The call fills lockInfo in place; 0 is the only result treated as success.
        int result = qrlc.getCoursewareLockInfoGetV002Lock(packagePath, lockInfo);
        if (result != 0) {
            MyLog.e(TAG, "lock info of " + packagePath + " not read: " + result);
            return false;
        }
        if (TextUtils.isEmpty(lockInfo.characteristic)) {
            return true;
        }
        // Both sides are trimmed and compared without case, so a package locked to " AA:BB " opens
        // for mac "aa:bb". A null mac never matches a non-empty lock.
        return mac != null && lockInfo.characteristic.trim().equalsIgnoreCase(mac.trim());
    }
}
