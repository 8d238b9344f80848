/*
 * Shared helpers that screens call directly. They cover lenient JSON reading, keyboard and dialog
 * tweaks, span-based text colouring, network and device checks, and date and duration text. They
 * also supply message text for homework, paper downloads and paid features, and read or write
 * values in AccentZSharedPreferences such as login switching, scoring mode and push code. Further
 * helpers build lesson-package names and paper download URLs through CommonUtil's request encoder,
 * handle files, MD5, MP3 length and images, and run a multipart upload that colseConnic can abort
 * from another thread. Almost everything is stateless: the only shared state is lastClickTime for
 * isFastClick and uploadConnection for testUpload and colseConnic. Most methods swallow errors and
 * return a neutral value (null, "", 0, false), so callers must test for that rather than catch.
 */
package com.raltadex.accentz2.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.StatFs;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.FileProvider;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.raltadex.accentz2.model.AuditionsScoreModle;
import com.raltadex.accentz2.model.Book;
import com.raltadex.accentz2.model.FanTingLessonDownLoadModle;
import com.raltadex.accentz2.model.PayInfoModle;
import com.raltadex.accentz2.model.PhoneWorkModle;
import com.raltadex.accentz2.model.UserModel;
import com.raltadex.im.model.NetWorkInfoModer;
import com.raltadex.kouyu.R;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import de.greenrobot.event.EventBus;

/**
 * 公共工具类：网络状态、软键盘、对话框、文件大小与MD5、日期格式、付费提示文字、课件文件名等。
 */
public class Commutil {

    private static final String TAG = "Commutil";

    /** 日期时间格式，考试记录和上传参数都用这个格式 */
    public static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /** 两次点击之间至少相隔的毫秒数 */
    private static final long FAST_CLICK_INTERVAL = 1000;
    /**
     * One timestamp for the whole app. An accepted tap on one screen therefore blocks a tap on any
     * other screen for the next second.
     */
    private static long lastClickTime = 0;

    /** testUpload 正在使用的连接，colseConnic 关闭它 */
    private static volatile HttpURLConnection uploadConnection;

    /** 跟读难度模式，顺序与设置页一致 */
    private static final String[] FOLLOW_MODES = {"严格拒绝", "中等难度", "鼓励为主", "初学模式"};

    // ------------------------------------------------------------------ JSON

    /**
     * 用宽松模式的 JsonReader 把服务器返回的字符串读成 clazz。空串、"null"、格式不对或类型不符时返回 null，
     * 不抛出异常，调用处按 null 处理。
     */
    public static <T> T useJsonReader(String json, Class<T> clazz) {
        // Null input or a null target class gives null before any parsing.
        if (json == null || clazz == null) {
            return null;
        }
        String text = json.trim();
        // Blank text or the literal "null" (any case) counts as no object, so a server reply of
        // "null" yields null rather than an error.
        if (text.length() == 0 || "null".equalsIgnoreCase(text)) {
            return null;
        }
        try {
            JsonReader reader = new JsonReader(new StringReader(text));
            // Lenient mode accepts single-quoted strings, unquoted names and similar loose JSON
            // that strict Gson parsing rejects.
            reader.setLenient(true);
            return new Gson().fromJson(reader, clazz);
        } catch (Throwable e) {
            MyLogSafe.e(TAG, "useJsonReader: " + clazz.getSimpleName() + " " + e);
            return null;
        }
    }

    // ------------------------------------------------------------------ dialogs / keyboard

    /** 让对话框的按钮居中显示。按钮在 show() 之后才存在，所以要在 show() 之后调用。 */
    public static void setDialogButtonCenter(Dialog dialog) {
        // Anything other than an AlertDialog, including null, is ignored.
        if (!(dialog instanceof AlertDialog)) {
            return;
        }
        AlertDialog alert = (AlertDialog) dialog;
        // Each existing button gets width 0 and weight 1, so when its parent is a LinearLayout the
        // buttons share the bar equally and sit centred.
        int[] which = {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE,
                DialogInterface.BUTTON_NEUTRAL};
        for (int w : which) {
            try {
                Button button = alert.getButton(w);
                // getButton returns null for a button the dialog was built without.
                if (button == null) {
                    continue;
                }
                if (button.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) button.getLayoutParams();
                    lp.width = 0;
                    lp.weight = 1;
                    lp.gravity = Gravity.CENTER;
                    button.setLayoutParams(lp);
                }
                button.setGravity(Gravity.CENTER);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /** 弹出软键盘 */
    public static void showKey(Context context) {
        if (context == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        // A focused view is needed for showSoftInput. Without one, for example when the context is
        // not an Activity, it falls back to toggleSoftInput with SHOW_FORCED.
        View focus = context instanceof Activity ? ((Activity) context).getCurrentFocus() : null;
        if (focus != null) {
            imm.showSoftInput(focus, InputMethodManager.SHOW_IMPLICIT);
        } else {
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }

    /** 收起软键盘 */
    public static void hideKey(Activity activity) {
        if (activity == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        // When nothing has focus the decor view supplies the window token, so the hide request
        // still names this window.
        View focus = activity.getCurrentFocus();
        if (focus == null) {
            focus = activity.getWindow().getDecorView();
        }
        imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
    }

    /** 收起指定输入框的软键盘 */
    public static void hideKey(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** 只有一个“确定”按钮的提示框 */
    public static void createMsgDialog(Context context, String msg) {
        // The dialog is centred only after show(), because its buttons do not exist before then.
        // Any failure to show, such as a finishing activity, is caught and printed.
        try {
            AlertDialog dialog = new AlertDialog.Builder(context).setTitle("提示").setMessage(msg)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create();
            dialog.show();
            setDialogButtonCenter(dialog);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 内容很长时把 TextView 的高度限制在屏幕高度的一半，配合 ScrollingMovementMethod 滚动显示。
     */
    public static void setTextViewHeight(String content, TextView textView, Context context, Display display) {
        if (textView == null || content == null) {
            return;
        }
        // The context must be non-null here; the metrics of the supplied Display win when it
        // reports a positive width.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int screenW = dm.widthPixels;
        int screenH = dm.heightPixels;
        if (display != null) {
            DisplayMetrics m = new DisplayMetrics();
            display.getMetrics(m);
            if (m.widthPixels > 0) {
                screenW = m.widthPixels;
                screenH = m.heightPixels;
            }
        }
        // 对话框正文大约占屏幕宽度的 3/4
        int lineWidth = Math.max(1, screenW * 3 / 4);
        TextPaint paint = textView.getPaint();
        int lines = 0;
        // The -1 limit keeps trailing empty pieces, so blank lines and a final newline each count
        // as one line.
        for (String part : content.split("\n", -1)) {
            float w = paint.measureText(part);
            lines += Math.max(1, (int) Math.ceil(w / lineWidth));
        }
        // getLineHeight is preferred; the rounded font spacing is used only when it reports 0.
        int lineHeight = textView.getLineHeight() > 0 ? textView.getLineHeight()
                : (int) (paint.getFontSpacing() + 0.5f);
        int maxHeight = screenH / 2;
        // The view is only ever shrunk to half the screen; shorter text leaves its height as it
        // was.
        if (lines * lineHeight > maxHeight) {
            textView.setHeight(maxHeight);
        }
    }

    /** 设置输入框提示文字的大小（单位 sp） */
    public static void setEditTextHintSize(EditText editText, String hintText, int sizeSp) {
        if (editText == null || hintText == null) {
            return;
        }
        SpannableString ss = new SpannableString(hintText);
        // The true flag makes AbsoluteSizeSpan read the size in density-independent pixels.
        ss.setSpan(new AbsoluteSizeSpan(sizeSp, true), 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        editText.setHint(new SpannableString(ss));
    }

    // ------------------------------------------------------------------ coloured text

    /** 把 text 中第一次出现的 part 设成 color */
    public static void setSomeTextColor(TextView textView, String part, int color) {
        setSomeTextColor(textView, part, color, false);
    }

    /** 把 text 中第一次出现的 part 设成 color，bold 为 true 时同时加粗 */
    public static void setSomeTextColor(TextView textView, String part, int color, boolean bold) {
        spanFirst(textView, part, new ForegroundColorSpan(color), bold ? new StyleSpan(Typeface.BOLD) : null);
    }

    /** 把 text 中第一次出现的 part 设成 color 并设为 sizePx 像素大小 */
    public static void setSomeTextColorAndSize(TextView textView, String part, int color, int sizePx) {
        spanFirst(textView, part, new ForegroundColorSpan(color), new AbsoluteSizeSpan(sizePx));
    }

    /** 给 text 中第一次出现的 part 加上 spans（null 的跳过） */
    private static void spanFirst(TextView textView, String part, Object... spans) {
        if (textView == null || TextUtils.isEmpty(part)) {
            return;
        }
        // The text is rebuilt from toString(), so spans already on the view are dropped. Calling
        // this twice leaves only the second highlight.
        String text = textView.getText().toString();
        // Only the first occurrence is styled. For example, part "80" in "Score 80 of 80" spans
        // characters 6 to 8.
        int start = text.indexOf(part);
        if (start < 0) {
            return;
        }
        SpannableStringBuilder sb = new SpannableStringBuilder(text);
        for (Object span : spans) {
            if (span != null) {
                // All non-null spans share the same start and end, so colour, bold or size apply
                // to exactly the matched text.
                sb.setSpan(span, start, start + part.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        textView.setText(sb);
    }

    /** 把 text 的 [start, end) 段设成 color 后显示在 textView 上 */
    public static void setSomeTextColorToRed(TextView textView, String text, int start, int end, int color) {
        if (textView == null || text == null) {
            return;
        }
        // Bounds are clamped into the text. On a 10-character text, start -3 and end 50 become 0
        // and 10, and an end before start collapses to an empty span. The colour is whatever the
        // caller passes.
        int s = Math.max(0, Math.min(start, text.length()));
        int e = Math.max(s, Math.min(end, text.length()));
        SpannableStringBuilder sb = new SpannableStringBuilder(text);
        sb.setSpan(new ForegroundColorSpan(color), s, e, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(sb);
    }

    /** text 中第一次出现的 part 加粗并设成 color */
    public static void setBlodTextandblod(TextView textView, String part, int color) {
        setSomeTextColor(textView, part, color, true);
    }

    /** 两段文字（第一次出现处）都加粗并设成 color */
    public static void setBlodTextandblod(TextView textView, String part1, String part2, int color) {
        if (textView == null) {
            return;
        }
        String text = textView.getText().toString();
        SpannableStringBuilder sb = new SpannableStringBuilder(text);
        int from = 0;
        for (String part : new String[]{part1, part2}) {
            if (TextUtils.isEmpty(part)) {
                continue;
            }
            // The second part is searched after the first match. With "5 of 5" and both parts "5",
            // the spans land at 0 and 5 instead of both at 0.
            int start = text.indexOf(part, from);
            if (start < 0) {
                // When a part is not found after the previous match, its first occurrence anywhere
                // is used instead.
                start = text.indexOf(part);
            }
            if (start < 0) {
                continue;
            }
            sb.setSpan(new ForegroundColorSpan(color), start, start + part.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            sb.setSpan(new StyleSpan(Typeface.BOLD), start, start + part.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            from = start + part.length();
        }
        textView.setText(sb);
    }

    /** 显示 first + second，first 加粗为 color1，second 为 color2 */
    public static void setBlodTextandTowColor(TextView textView, String first, String second, int color1, int color2) {
        if (textView == null) {
            return;
        }
        String a = first == null ? "" : first;
        String b = second == null ? "" : second;
        // Null parts become "", which gives zero-length spans that draw nothing.
        SpannableStringBuilder sb = new SpannableStringBuilder(a + b);
        sb.setSpan(new ForegroundColorSpan(color1), 0, a.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb.setSpan(new StyleSpan(Typeface.BOLD), 0, a.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb.setSpan(new ForegroundColorSpan(color2), a.length(), a.length() + b.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(sb);
    }

    /**
     * text 中 linkText 一段做成可点的链接（蓝色），点击拨打客服电话（linkText 里的数字）。
     */
    public static SpannableString getClickableSpan(final Context context, String text, final String linkText) {
        SpannableString ss = new SpannableString(text == null ? "" : text);
        // Text or link text that is missing or not found returns the plain text with no span.
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(linkText)) {
            return ss;
        }
        int start = text.indexOf(linkText);
        if (start < 0) {
            return ss;
        }
        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Everything except digits and '-' is stripped, so "Tel: 010-1234" dials
                // "010-1234". ACTION_DIAL only opens the dialer with the number filled in.
                String digits = linkText.replaceAll("[^0-9\\-]", "");
                if (TextUtils.isEmpty(digits)) {
                    return;
                }
                try {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + digits));
                    // NEW_TASK is added because the context may not be an Activity. The TextView
                    // also needs a LinkMovementMethod for taps to reach onClick.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // The link colour and underline are fixed here and ignore the theme's link colour.
                ds.setColor(Color.parseColor("#538fff"));
                ds.setUnderlineText(true);
            }
        }, start, start + linkText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    // ------------------------------------------------------------------ network / device

    /**
     * 网络状态：0 无网络，1 移动数据，2 WIFI（以太网也算 2）。
     */
    public static int getNetWorkState(Context context) {
        if (context == null) {
            return 0;
        }
        try {
            // Only the active network is consulted. Any connected type other than WIFI or
            // ethernet, such as Bluetooth tethering, reports 1.
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) {
                return 0;
            }
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return 0;
            }
            if (info.getType() == ConnectivityManager.TYPE_WIFI || info.getType() == ConnectivityManager.TYPE_ETHERNET) {
                return 2;
            }
            return 1;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /** 两次点击间隔超过 1 秒时返回 true（可以响应），否则返回 false（快速连点，忽略）。 */
    public static synchronized boolean isFastClick() {
        // Synchronized because lastClickTime is shared. Taps at 0, 600 and 1100 ms after an
        // accepted one give false, false and true. A rejected tap does not restart the interval.
        long now = System.currentTimeMillis();
        if (now - lastClickTime >= FAST_CLICK_INTERVAL) {
            lastClickTime = now;
            return true;
        }
        return false;
    }

    public static boolean isXiaomiPhone() {
        // Compares the manufacturer string in lower case with the US locale; a null manufacturer
        // gives false.
        String m = Build.MANUFACTURER;
        return m != null && m.toLowerCase(Locale.US).contains("xiaomi");
    }

    /** 平板：屏幕尺寸类别为 large 及以上 */
    public static boolean isPad(Context context) {
        // The size bucket is masked out of screenLayout, and large or xlarge counts as a pad.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /** 屏幕宽高（像素）：[0] 宽，[1] 高 */
    public static int[] getScreenSize(Context context) {
        // Raw pixel size from the resources' metrics, in the current orientation.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    /** 应用包名 */
    public static String getApplicationId() {
        // The Java package of the generated R class, fixed at build time. This is not
        // Context.getPackageName().
        return R.class.getPackage().getName();
    }

    /** 本程序不是分身版本 */
    public static boolean getisclone() {
        // Constant false.
        return false;
    }

    /** 通知权限是否打开 */
    public static boolean isNotificationEnabled(Context context) {
        try {
            // Any failure answers true, so callers skip their prompt to enable notifications.
            return NotificationManagerCompat.from(context).areNotificationsEnabled();
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    /** 打开本应用的通知设置页 */
    public static void goToSet(Activity activity) {
        try {
            Intent intent = new Intent();
            // Android O and later open the app's own notification screen; older versions open the
            // general app details page.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
            } else {
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
            }
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 本机的推送识别码：第一次取时生成并保存，以后一直用同一个。
     */
    public static String getPushMessageCode(Context context) {
        // A UUID is made only when nothing is stored, and the code is written back on every call,
        // so all later calls return the same value.
        String code = AccentZSharedPreferences.getPushMessageCode(context);
        if (TextUtils.isEmpty(code)) {
            code = UUID.randomUUID().toString();
        }
        // 读取时若没有保存过会得到新的随机值，这里立即保存，保证以后取到同一个
        AccentZSharedPreferences.setPushMessageCode(context, code);
        return code;
    }

    /**
     * 小米推送使用的别名：已登录时是本机推送识别码，未登录时为空串。
     */
    public static String isXiaomiToken(Context context) {
        // Both a stored password and a student id are required; otherwise the alias is "". Asking
        // for the alias also saves the push code.
        if (context == null || TextUtils.isEmpty(AccentZSharedPreferences.getUserPwd(context))
                || TextUtils.isEmpty(AccentZSharedPreferences.getStuId(context))) {
            return "";
        }
        return getPushMessageCode(context);
    }

    /** 登录前由登录名与本机地址算出本机标识值并保存（请求里作为 salt2 发送） */
    public static void setMacString(Context context, String name) {
        String mac = AccentZSharedPreferences.getMacAddress(context);
        // For example, name "stu01" and stored address "AA:BB" give the lowercase MD5 hex of
        // "stu01@AA:BB". Null parts become empty, and the value must be stored before the login
        // request reads it.
        String value = md5Hex(((name == null ? "" : name) + "@" + (mac == null ? "" : mac)).getBytes());
        AccentZSharedPreferences.setmacVualue(context, value);
    }

    /** SD 卡可用/总大小，如 "1.20 GB/16.00 GB" */
    public static String getSdcardSize(Context context) {
        try {
            // Unmounted storage gives the literal "无SD卡" and any StatFs failure gives "未知", so the
            // result is always display text.
            if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                return "无SD卡";
            }
            return storeSize(context, Environment.getExternalStorageDirectory());
        } catch (Exception e) {
            return "未知";
        }
    }

    /** 机身存储可用/总大小 */
    public static String getRomSpace(Context context) {
        try {
            // Same "free/total" text as getSdcardSize but for the internal data partition.
            return storeSize(context, Environment.getDataDirectory());
        } catch (Exception e) {
            return "未知";
        }
    }

    private static String storeSize(Context context, File dir) {
        // Sizes are block counts times block size, shown as free then total, each in the units
        // Formatter picks for the device.
        StatFs stat = new StatFs(dir.getPath());
        long block = stat.getBlockSizeLong();
        long total = stat.getBlockCountLong() * block;
        long avail = stat.getAvailableBlocksLong() * block;
        return Formatter.formatFileSize(context, avail) + "/" + Formatter.formatFileSize(context, total);
    }

    // ------------------------------------------------------------------ dates / times

    /** 毫秒时间 -> "yyyy-MM-dd HH:mm:ss" */
    public static String formatDate(long timeMillis) {
        // A new formatter per call because SimpleDateFormat is not thread-safe. Locale.CHINA keeps
        // ASCII digits; the time zone is the device default.
        return new SimpleDateFormat(DATE_TIME_FORMAT, Locale.CHINA).format(new Date(timeMillis));
    }

    /** 当前时间 "yyyy-MM-dd HH:mm:ss" */
    public static String getCalendarTime() {
        // Same text as getCalendarTime1.
        return formatDate(System.currentTimeMillis());
    }

    /** 当前时间 "yyyy-MM-dd HH:mm:ss"（下载记录用，按字符串排序即按时间排序） */
    public static String getCalendarTime1() {
        // The output is identical to getCalendarTime. This fixed-width form is what makes the
        // string sort in getSortLessonDownLoadList chronological.
        return formatDate(System.currentTimeMillis());
    }

    /** 毫秒 -> "mm:ss"，超过一小时为 "HH:mm:ss"。90000 -> "01:30" */
    public static String msecToSec(long msec) {
        // Negative input counts as 0, and remaining milliseconds are truncated, so 1999 gives
        // "00:01". 3725000 ms is 1 h 2 min 5 s, so it gives "01:02:05"; hours are not capped at
        // two digits.
        if (msec < 0) {
            msec = 0;
        }
        long totalSec = msec / 1000;
        long h = totalSec / 3600;
        long m = (totalSec % 3600) / 60;
        long s = totalSec % 60;
        if (h > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", h, m, s);
        }
        return String.format(Locale.US, "%02d:%02d", m, s);
    }

    /** 毫秒（字符串） -> "mm:ss"；不是数字时当 0 处理 */
    public static String msecToSec(String msec) {
        long v = 0;
        if (msec != null) {
            try {
                // Parsed as a double, so "1500.7" is accepted and truncates to 1500 ms, which
                // gives "00:01".
                v = (long) Double.parseDouble(msec.trim());
            } catch (NumberFormatException e) {
                v = 0;
            }
        }
        return msecToSec(v);
    }

    /** 秒 -> "x分y秒"，不足一分钟为 "y秒"，超过一小时为 "x小时y分z秒" */
    public static String calculateTime(long seconds) {
        // Negative input counts as 0. For example, 3605 gives "1小时0分5秒", 60 gives "1分0秒" and 59
        // gives "59秒".
        if (seconds < 0) {
            seconds = 0;
        }
        long h = seconds / 3600;
        long m = (seconds % 3600) / 60;
        long s = seconds % 60;
        if (h > 0) {
            return h + "小时" + m + "分" + s + "秒";
        }
        if (m > 0) {
            return m + "分" + s + "秒";
        }
        return s + "秒";
    }

    // ------------------------------------------------------------------ strings

    /** null 或 "null" 变为 ""，其余去掉首尾空白 */
    public static String getCorrectString(String s) {
        // The "null" test ignores case and surrounding spaces, so "  NULL " gives "".
        if (s == null || "null".equalsIgnoreCase(s.trim())) {
            return "";
        }
        return s.trim();
    }

    /** 服务器把撇号写作 "@@@"，这里还原，并去掉首尾空白 */
    public static String replaceContent(String s) {
        if (s == null) {
            return "";
        }
        // The restore runs before the trim, so spaces at either end are removed afterwards too.
        return s.replace("@@@", "'").trim();
    }

    /** 缩写词：两个及以上字母且全部大写，如 "USA"、"TV" */
    public static boolean isAcronym(String word) {
        if (word == null) {
            return false;
        }
        String w = word.trim();
        // Checks the trimmed word against ASCII capitals only. "A" and "Tv" give false, and " USA
        // " gives true.
        return w.length() >= 2 && w.matches("[A-Z]+");
    }

    /** 缩写词字母间加空格，让识别引擎逐个字母读："USA" -> "U S A" */
    public static String addPlace(String word) {
        if (word == null) {
            return "";
        }
        // Spaces every character of the trimmed word without checking isAcronym, so "ab c" becomes
        // "a b   c".
        String w = word.trim();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < w.length(); i++) {
            if (i > 0) {
                sb.append(' ');
            }
            sb.append(w.charAt(i));
        }
        return sb.toString();
    }

    /** 中国大陆手机号：11 位，以 1 开头，第二位 3-9 */
    public static boolean isMobileNo(String mobile) {
        // The number is trimmed before matching, so " 13800000000 " passes while a "+86" prefix or
        // a dash fails.
        return mobile != null && mobile.trim().matches("^1[3-9]\\d{9}$");
    }

    /** 含有的汉字个数（0 表示没有汉字） */
    public static int ContainsChinese(String s) {
        if (s == null) {
            return 0;
        }
        int count = 0;
        // Counts only characters U+4E00 to U+9FA5, so "ab中文" gives 2. The pattern is compiled on
        // every call.
        Matcher m = Pattern.compile("[\\u4e00-\\u9fa5]").matcher(s);
        while (m.find()) {
            count++;
        }
        return count;
    }

    /** 是否含有数字 */
    public static boolean hasDigit(String content) {
        // Only ASCII 0-9 count as digits.
        return content != null && Pattern.compile("[0-9]").matcher(content).find();
    }

    /** 是否含有表情符号（代理对字符或常见符号区） */
    public static boolean containsEmoji(String source) {
        if (source == null) {
            return false;
        }
        for (int i = 0; i < source.length(); i++) {
            char c = source.charAt(i);
            // Any surrogate half means a character above U+FFFF. Most emoji are such characters,
            // but so are rarer CJK ideographs, and both return true.
            if (Character.isSurrogate(c)) {
                return true;
            }
            // These ranges cover the BMP symbol and dingbat blocks, two CJK marks and the
            // variation selectors that often follow an emoji.
            if ((c >= 0x2600 && c <= 0x27BF) || (c >= 0x2B00 && c <= 0x2BFF) || c == 0x3030 || c == 0x303D
                    || (c >= 0xFE00 && c <= 0xFE0F)) {
                return true;
            }
        }
        return false;
    }

    /** 是否含有违禁词（词表在 R.array.forbidden_words） */
    public static boolean checkad(String content, Context context) {
        if (TextUtils.isEmpty(content)) {
            return false;
        }
        // A plain substring test on lower-cased text, so a listed word also matches inside a
        // longer word. The list is reread from resources on every call.
        String lower = content.toLowerCase(Locale.US);
        for (String w : forbiddenWords(context)) {
            if (lower.contains(w)) {
                return true;
            }
        }
        return false;
    }

    /** 把违禁词替换成同样长度的 "*" */
    public static String checkandReplace(String content, Context context) {
        if (TextUtils.isEmpty(content)) {
            return content;
        }
        String result = content;
        // Each word is quoted, so regex characters in it match literally, and each match becomes
        // the same number of '*'. CASE_INSENSITIVE without UNICODE_CASE folds only ASCII letters.
        for (String w : forbiddenWords(context)) {
            StringBuilder stars = new StringBuilder();
            for (int i = 0; i < w.length(); i++) {
                stars.append('*');
            }
            result = Pattern.compile(Pattern.quote(w), Pattern.CASE_INSENSITIVE).matcher(result)
                    .replaceAll(Matcher.quoteReplacement(stars.toString()));
        }
        return result;
    }

    private static List<String> forbiddenWords(Context context) {
        List<String> list = new ArrayList<String>();
        try {
            // Blank entries are skipped and the rest are trimmed and lower-cased. A missing
            // resource is caught and yields an empty list, so nothing is ever flagged.
            for (String w : context.getResources().getStringArray(R.array.forbidden_words)) {
                if (!TextUtils.isEmpty(w) && !TextUtils.isEmpty(w.trim())) {
                    list.add(w.trim().toLowerCase(Locale.US));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /** 跟读成绩类型对应的模式名称（写入用户日志） */
    public static String GetFollowMode(String resultType) {
        // A null type gives "作业", while any unknown non-null type gives "跟读".
        if (resultType == null) {
            return "作业";
        }
        switch (resultType) {
            case "2":
                return "达标模式";
            case "-9":
                return "过关模式";
            case "-11":
                return "背诵模式";
            case "-12":
                return "连续模式";
            case "13":
                return "朗读模式";
            default:
                return "跟读";
        }
    }

    /**
     * 作业类型的名称。type 为该作业里具体练习的类型（没有时为 0 或 -100），跟读作业按它细分。
     */
    public static String getHomeWorkTitle(int homeworkType, int type, String from) {
        // Only types 1 and 16 look at type: type 2 gives "课文背诵" for either, so (16, 2) gives
        // "课文背诵" and (16, 0) gives "假期跟读". Unlisted types get "作业".
        switch (homeworkType) {
            case 1:
            case 16:
                if (type == 2) {
                    return "课文背诵";
                }
                return homeworkType == 16 ? "假期跟读" : "跟读作业";
            case 2:
                return "听力测试";
            case 3:
                return "听说考试";
            case 4:
                return "阅读作业";
            case 5:
                return "泛听作业";
            case 6:
                return "模拟考试";
            case 7:
                return "单词作业";
            case 8:
                return "配音比赛";
            case 9:
                return "配音作业";
            case 10:
                return "句子翻译";
            case 11:
                return "微课作业";
            case 12:
                return "图文作业";
            case 14:
                return "拼词比赛";
            case 18:
                return "作文批改";
            case 21:
                return "AI作业";
            case 22:
                return "海选作业";
            case 23:
                return "人机对话";
            case 24:
                return "同步作品";
            case 25:
                return "绘本作业";
            case 26:
                return "假期作业";
            case 51:
                return "答疑助手";
            default:
                return "作业";
        }
    }

    /**
     * 测试包下载的提示语。kind 1：服务器没有返回包；2：下载时网络异常；3：下载后的包校验不通过。
     * code 为错误码，写在提示末尾。
     */
    public static String getTsMsgForTest(int kind, Context context, String code) {
        String msg;
        switch (kind) {
            case 1:
                msg = "试卷包获取失败，请稍后重新下载";
                break;
            case 2:
                msg = "网络异常，试卷包下载失败，请检查网络后重新下载";
                break;
            case 3:
                msg = "试卷包异常，请重新下载";
                break;
            default:
                msg = "下载失败，请重新下载";
                break;
        }
        // The code is appended as given, so kind 2 with "106" ends in "（错误码：106）" and a null code
        // shows "null".
        return msg + "（错误码：" + code + "）";
    }

    /**
     * 下载后校验失败的错误码：首次下载用 10x，重新下载（needZipStream==1）用 11x。
     */
    public static String getTestDownErrocode(Context context, String errorCase, int needZipStream) {
        // Case names must match exactly. ("md5_error", 0) gives "105" and ("md5_error", 1) gives
        // "115"; any other case, null included, gives "103" or "113".
        boolean second = needZipStream == 1;
        if ("md5_error".equals(errorCase)) {
            return second ? "115" : "105";
        } else if ("mp3_time_error".equals(errorCase)) {
            return second ? "116" : "106";
        } else if ("mp3_time_durition_error".equals(errorCase)) {
            return second ? "117" : "107";
        } else if ("flie_not_exit".equals(errorCase)) {
            return second ? "118" : "108";
        }
        return second ? "113" : "103";
    }

    /** 获取试卷地址时服务器返回的状态对应的提示 */
    public static String showTipMsg(Context context, String status) {
        // Status is compared as text; null or an unlisted status gets the generic network message.
        if ("2".equals(status)) {
            return "该试卷已下架，请选择其他试卷。";
        } else if ("3".equals(status)) {
            return "该试卷还未开放，请稍后再试。";
        } else if ("4".equals(status)) {
            return "该试卷已过期。";
        } else if ("8".equals(status)) {
            return "该试卷暂不支持手机作答，请在电脑上完成。";
        } else if ("-100".equals(status)) {
            return "账号信息已失效，请重新登录。";
        } else if ("-101".equals(status)) {
            return "今日下载次数已用完，请明天再试。";
        }
        return "获取下载地址失败！请检查网络后重试。";
    }

    public static void showTipiForTestDown(Context context, String status) {
        // Shown as a long toast, posted to the main thread if needed.
        showToast(context, showTipMsg(context, status));
    }

    public static void showTipForTestDownfail(Context context, String code) {
        // Always uses kind 1 (no package returned) with the given error code.
        showToast(context, getTsMsgForTest(1, context, code));
    }

    public static void showTipForTestDownNetError(Context context, String code) {
        // Always uses kind 2 (network error during download) with the given error code.
        showToast(context, getTsMsgForTest(2, context, code));
    }

    private static void showToast(final Context context, final String msg) {
        if (context == null) {
            return;
        }
        Runnable r = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
            }
        };
        // Toasts need a looper thread. From the main thread the toast is shown at once; from a
        // worker it is posted to the main looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            new Handler(Looper.getMainLooper()).post(r);
        }
    }

    // ------------------------------------------------------------------ pay / vip / auth

    /** 会员：班级试用状态为 "1" 或 "5"（登录与支付状态查询时保存） */
    public static boolean isVipForCs_Danc_Dubbing(Context context) {
        if (context == null) {
            return false;
        }
        // Reads the trial state saved earlier; any other value, or none, means not a member.
        String state = AccentZSharedPreferences.getClassTrialState(context);
        return "1".equals(state) || "5".equals(state);
    }

    /** 跟读的付费模式同样只对会员开放 */
    public static boolean isVipForFollow(Context context) {
        // Same answer as isVipForCs_Danc_Dubbing.
        return isVipForCs_Danc_Dubbing(context);
    }

    /**
     * 付费入口的类型：学校关闭了支付中心（payCenter 为 "1"）时 "3"（只能返回首页）；
     * 开启了家长通会员时 "2"；否则 "1"（支付中心）。
     */
    public static String getPayKind(Context context, String stuId) {
        // The school switch is checked before the parent-member flag, so a closed pay centre wins.
        // A null context gives "3".
        if (context == null) {
            return "3";
        }
        if ("1".equals(AccentZSharedPreferences.getPayOfSchool(context))) {
            return "3";
        }
        if (AccentZSharedPreferences.getIsParentVipShow(context)) {
            return "2";
        }
        return "1";
    }

    /** 按付费入口类型跳转：1 支付中心，2 家长通会员页，5 分享中心，3 不跳转 */
    public static void gotoPayActivity(Context context, String payKind) {
        if (context == null) {
            return;
        }
        try {
            Intent intent = new Intent();
            if ("1".equals(payKind)) {
                // Targets are named as strings, so a class missing from the build surfaces as an
                // exception caught below rather than a compile error.
                intent.setClassName(context, "com.raltadex.accentz2.PayAcitivityNew");
            } else if ("2".equals(payKind)) {
                intent.setClassName(context, "com.raltadex.im.MyWebActivity");
                intent.putExtra("intent_content", "gotoParentVipH5PageV2.action");
            } else if ("5".equals(payKind)) {
                intent.setClassName(context, "com.raltadex.im.MyWebActivity");
                intent.putExtra("intent_content", "gotoShareCenter.action");
            } else {
                // Kind "3" and any unknown kind return before anything starts.
                return;
            }
            // Starting from a non-Activity context requires NEW_TASK, otherwise Android rejects
            // the start.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 关闭付费提示后进入付费入口（类型按当前学生取） */
    public static void gotoPayActivity(Context context, PayInfoModle payInfoModle) {
        if (context == null) {
            return;
        }
        // The kind is worked out from current preferences.
        gotoPayActivity(context, getPayKind(context, AccentZSharedPreferences.getStuId(context)));
    }

    /** 把开通链接分享给家长（微信） */
    public static void gotoPayActivity(Context context, String title, String content, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, title);
            // The shared text is content, a newline, then url; with null content only the url is
            // sent.
            intent.putExtra(Intent.EXTRA_TEXT, (content == null ? "" : content + "\n") + url);
            Intent chooser = Intent.createChooser(intent, title);
            if (!(context instanceof Activity)) {
                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(chooser);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 考试付费提示：在 payTest 中找 kind 相同的一项，type "1" 用练习提示，"2" 用作业提示；没有时用 def。
     */
    public static String payForTest(PayInfoModle modle, String kind, String type, String def) {
        // The first entry with the same kind and a non-empty prompt wins. A matching entry with an
        // empty prompt is passed over and the search continues. Any type other than "1" reads the
        // homework prompt.
        if (modle != null && modle.payTest != null) {
            for (PayInfoModle.PayTest t : modle.payTest) {
                if (t != null && kind != null && kind.equals(t.kind)) {
                    String p = "1".equals(type) ? t.practicePrompt : t.homeworkPrompt;
                    if (!TextUtils.isEmpty(p)) {
                        return p;
                    }
                }
            }
        }
        return def;
    }

    /** 单词付费提示 */
    public static String payForWord(PayInfoModle modle, String kind, String def) {
        return otherPrompt(modle == null ? null : modle.payWord, kind, def);
    }

    /** 配音付费提示 */
    public static String payForDubbing(PayInfoModle modle, String kind, String def) {
        return otherPrompt(modle == null ? null : modle.payDubbing, kind, def);
    }

    /** 跟读付费提示 */
    public static String payForFollow(PayInfoModle modle, String kind, String def) {
        return otherPrompt(modle == null ? null : modle.payFowllow, kind, def);
    }

    /** 我的成绩里跟读的付费提示 */
    public static String payForMyGrade(PayInfoModle modle, String kind, String def) {
        return otherPrompt(modle == null ? null : modle.myGradeFowllow, kind, def);
    }

    private static String otherPrompt(List<PayInfoModle.PayOtherModel> list, String kind, String def) {
        // Returns the first item whose kind matches and whose prompt is non-empty; null lists,
        // null items and a null kind fall through to def.
        if (list != null) {
            for (PayInfoModle.PayOtherModel m : list) {
                if (m != null && kind != null && kind.equals(m.kind) && !TextUtils.isEmpty(m.prompt)) {
                    return m.prompt;
                }
            }
        }
        return def;
    }

    /**
     * 能否做作业：学校开启了家长验证（authSwitch 为 "1"）时，只有绑定了家长手机的账号可以做。
     */
    public static boolean isCanHomework(Context context) {
        if (context == null) {
            return false;
        }
        // Only "1" turns the check on. With it on, a non-zero binding value means a parent phone
        // is bound.
        if (!"1".equals(AccentZSharedPreferences.getAuthSwich(context))) {
            return true;
        }
        return AccentZSharedPreferences.getBingding(context) != 0;
    }

    /** 打开绑定家长手机页；mode 1 跟读作业，2 单词作业（作为 authMode 传过去） */
    public static void gotoAuthAct(Context context, int mode) {
        if (context == null) {
            return;
        }
        String content = AccentZSharedPreferences.getAuthVaildContent(context);
        // The toast is shown before the page opens, with the school's own text when one is stored.
        showToast(context, TextUtils.isEmpty(content) ? "请先绑定家长手机号后再做作业" : content);
        try {
            Intent intent = new Intent();
            intent.setClassName(context, "com.raltadex.accentz2.BindPhoneActivity");
            intent.putExtra("parentPhone_type", "bind");
            intent.putExtra("authMode", mode);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 进入加入班级页 */
    public static void isJoinClassOrPay(Activity activity) {
        if (activity == null) {
            return;
        }
        // Failure to start the page is caught and printed.
        try {
            Intent intent = new Intent();
            intent.setClassName(activity, "com.raltadex.velranex.joinclass.JoinClassActivity");
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // ------------------------------------------------------------------ navigation

    /** 打开听写错词页 */
    public static void gotoDictationWrong(Activity activity, String lessonName, String webLessonId, String id) {
        try {
            Intent intent = new Intent();
            intent.setClassName(activity, "com.raltadex.im.MyWebActivity");
            // Null ids become empty. The student id is read from preferences on each call and
            // appended as the last query value.
            intent.putExtra("intent_content", "gotoMistake.action?lessonId=" + (webLessonId == null ? "" : webLessonId)
                    + "&id=" + (id == null ? "" : id) + "&studentId=" + AccentZSharedPreferences.getStuId(activity));
            intent.putExtra("lesson_name", lessonName);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 打开音标跟读课本的课文列表 */
    public static void gotoFollowLessonAct(String bookId, String bookName, Activity activity) {
        if (TextUtils.isEmpty(bookId)) {
            return;
        }
        try {
            Book book = new Book();
            // The id is trimmed and must parse as a long. Otherwise the NumberFormatException is
            // caught and nothing opens.
            book.id = Long.parseLong(bookId.trim());
            book.name = bookName;
            Intent intent = new Intent();
            intent.setClassName(activity, "com.raltadex.accentz2.LessonsActivity");
            intent.putExtra("book", book);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 打开单词词典网页 */
    public static void gotoWebDictionary(Activity activity) {
        try {
            // The address is the school URL directly followed by the domain, then the action path,
            // with the current student id as its only parameter.
            String url = AccentZSharedPreferences.getSchoolUrl(activity) + AccentZSharedPreferences.getDomain(activity)
                    + "/gotoWordsDictForH5.action?studentId=" + AccentZSharedPreferences.getStuId(activity);
            Intent intent = new Intent();
            intent.setClassName(activity, "com.raltadex.im.MyWebActivity");
            intent.putExtra("intent_url", url);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 好友聊天前的同步：等网络可用（最多约 5 秒），关掉调用处打开的进度框；网络可用时发出 NetWorkInfoModer，
     * 由页面的 onEventMainThread 打开聊天，否则提示无网络。
     */
    public static void isTongBuSuccess(final Activity activity) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Polls up to 10 times, sleeping 500 ms after each failed check, so it gives up
                // after about 5 s. An interrupt stops the wait early and is treated as no network.
                int state = 0;
                for (int i = 0; i < 10; i++) {
                    state = getNetWorkState(activity);
                    if (state != 0) {
                        break;
                    }
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        break;
                    }
                }
                final boolean ok = state != 0;
                // Closing the progress dialog, showing a toast and posting to onEventMainThread
                // subscribers all happen on the main thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        ShowDialogUtil.closeProgress();
                        if (ok) {
                            EventBus.getDefault().post(new NetWorkInfoModer());
                        } else {
                            Toast.makeText(activity, "网络不可用，请检查网络后重试", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }).start();
    }

    // ------------------------------------------------------------------ login info

    /** 把切换账号时选中的账号写成当前的登录信息（学校、地区、账号、密码） */
    public static void saveLoginInfo(UserModel user, Context context) {
        if (user == null || context == null) {
            return;
        }
        // Null fields are skipped, so values from the previous account stay in place for them.
        if (user.province != null) {
            AccentZSharedPreferences.setProvinceName(context, user.province);
        }
        if (user.city != null) {
            AccentZSharedPreferences.setCityName(context, user.city);
        }
        if (user.area != null) {
            AccentZSharedPreferences.setAreaName(context, user.area);
        }
        if (user.provinceid != null) {
            AccentZSharedPreferences.setProvinceId(context, user.provinceid);
        }
        if (user.cityid != null) {
            AccentZSharedPreferences.setCityId(context, user.cityid);
        }
        if (user.areaid != null) {
            AccentZSharedPreferences.setAreaId(context, user.areaid);
        }
        if (user.shoocl != null) {
            AccentZSharedPreferences.setSchoolName(context, user.shoocl);
        }
        // The school URL and domain are written only when non-empty; the domain is stored both as
        // school id and as domain.
        if (!TextUtils.isEmpty(user.shooclUrl)) {
            AccentZSharedPreferences.setSchoolUrl(context, user.shooclUrl);
        }
        if (!TextUtils.isEmpty(user.domain)) {
            AccentZSharedPreferences.setSchoolId(context, user.domain);
            AccentZSharedPreferences.setDomain(context, user.domain);
        }
        // Name, password and the auto-login flag are always written, with null becoming "".
        AccentZSharedPreferences.setLoginName(context, user.username == null ? "" : user.username);
        AccentZSharedPreferences.setLoginPwd(context, user.usePassword == null ? "" : user.usePassword);
        AccentZSharedPreferences.setAutoLogin(context, user.isAutoChecked);
    }

    /** 录音时长设置在偏好里的键（按学生区分） */
    public static String getRcoredKey(Context context) {
        // Per-student key, so student "123" reads "record_time_123" and switching accounts keeps
        // separate settings.
        return "record_time_" + AccentZSharedPreferences.getStuId(context);
    }

    /** 通过分数设置在偏好里的键（按学生区分） */
    public static String getPassScoreKey(Context context) {
        // Per-student key, for example "pass_score_123" for student "123".
        return "pass_score_" + AccentZSharedPreferences.getStuId(context);
    }

    /** 录音时长选项的序号：保存过 1 时为 1，否则为 0 */
    public static int isRcoredbiaozhun(Context context) {
        // Only a stored 1 maps to option 1; every other value, including none, gives 0.
        return AccentZSharedPreferences.getRecordTime(context, getRcoredKey(context)) == 1 ? 1 : 0;
    }

    /** 当前跟读难度模式的序号 "0".."3"（严格、中等、鼓励、初学），上传日志用 */
    public static String getUseMode(Context context) {
        // The stored value is the mode's display name; "鼓励为主" gives "2". An unknown or empty name
        // gives "1", the index of "中等难度".
        String mode = AccentZSharedPreferences.getModelScrect(context);
        for (int i = 0; i < FOLLOW_MODES.length; i++) {
            if (FOLLOW_MODES[i].equals(mode)) {
                return String.valueOf(i);
            }
        }
        return "1";
    }

    /** 上传跟读结果时附带的模式：prefix + 简易评分开关 + "_" + 难度模式序号 */
    public static String getModleForFowlloUplaod(String prefix, Context context) {
        // With prefix "F", easy mode "1" and mode "鼓励为主", the result is "F1_2"; a null prefix adds
        // nothing.
        return (prefix == null ? "" : prefix) + AccentZSharedPreferences.getEasyMode(context) + "_" + getUseMode(context);
    }

    /** 简易评分打开时各难度模式的加分：严格 0，中等 5，鼓励 10，初学 15 */
    private static int easyBonus(String easyMode, String mode) {
        // The bonus applies only when easyMode is exactly "1". An unknown mode name gets 0, the
        // same as the strict mode.
        if (!"1".equals(easyMode)) {
            return 0;
        }
        if (FOLLOW_MODES[1].equals(mode)) {
            return 5;
        } else if (FOLLOW_MODES[2].equals(mode)) {
            return 10;
        } else if (FOLLOW_MODES[3].equals(mode)) {
            return 15;
        }
        return 0;
    }

    /** 音节百分制分数按简易评分加分，不超过 100 */
    public static short fixIsEasySyllable(short score, String easyMode, String mode) {
        // There is no lower bound check, so 0 in "中等难度" becomes 5. 92 in "初学模式" becomes 107, which
        // is capped to 100.
        int v = score + easyBonus(easyMode, mode);
        return (short) Math.min(100, v);
    }

    /** 整句百分制分数按简易评分加分，不超过 100；0 分及以下（未识别）不变 */
    public static int fixIsEasyResulthundred(int hundred, String easyMode, String mode) {
        // Scores of 0 or below are returned as they are. 80 in "鼓励为主" with easy mode on becomes
        // 90.
        if (hundred <= 0) {
            return hundred;
        }
        return Math.min(100, hundred + easyBonus(easyMode, mode));
    }

    /** 十分制音节分数计入通过音节数：8 分及以上 1 个，6-7 分半个，其余不计 */
    public static float getSyllableCountValue(short score10) {
        // Scores of 9, 7 and 4 add up to 1 + 0.5 + 0 = 1.5 passed syllables.
        if (score10 >= 8) {
            return 1f;
        } else if (score10 >= 6) {
            return 0.5f;
        }
        return 0f;
    }

    // ------------------------------------------------------------------ lesson packages / downloads

    private static String padBookId(String bookId) {
        // Only all-digit ids shorter than three characters are padded. "7" gives "007" and "59"
        // gives "059", while "123", "A5" and null (as "") come back unchanged apart from trimming.
        String b = bookId == null ? "" : bookId.trim();
        if (b.matches("\\d+") && b.length() < 3) {
            b = String.format(Locale.US, "%03d", Long.parseLong(b));
        }
        return b;
    }

    /**
     * 课件包的文件名："all" + 书号（不足三位补零）+ 课号，如书 59 课 896 为 "all059896"；
     * 第二部分（type 不为 0）再加 "_" + type。
     */
    public static String getDownFileName(String lessonId, int type, String bookId) {
        // Type 0 means the first part. The same lesson with type 2 is "all059896_2".
        String name = "all" + padBookId(bookId) + (lessonId == null ? "" : lessonId.trim());
        if (type != 0) {
            name += "_" + type;
        }
        return name;
    }

    /** 课件包的本地完整路径 */
    public static String getDownFilePath(String lessonId, int type, String bookId) {
        // The package folder is fixed to CommonUtil.SDCARD_PACKAGE_DIC, whatever FILE_ROOT
        // currently holds.
        return CommonUtil.SDCARD_PACKAGE_DIC + File.separator + getDownFileName(lessonId, type, bookId);
    }

    /** 书的下载标记：保存的是 "1" 时为 "1"，其余（空、null、"0"）为 "0" */
    public static String getStartDownload(String stored) {
        // The value is trimmed, so " 1 " also counts as "1".
        return stored != null && "1".equals(stored.trim()) ? "1" : "0";
    }

    /** 读取 assets 里的对照表，每行 "键=值" 或 "键<TAB>值"；没有文件时返回空表 */
    public static HashMap<String, String> getFromAssets(String fileName, Context context) {
        HashMap<String, String> map = new HashMap<String, String>();
        BufferedReader br = null;
        try {
            // The asset is read as UTF-8. A missing file is caught, logged and gives an empty map.
            br = new BufferedReader(new InputStreamReader(context.getAssets().open(fileName), "UTF-8"));
            String line;
            while ((line = br.readLine()) != null) {
                line = line.trim();
                if (line.length() == 0 || line.startsWith("#")) {
                    continue;
                }
                // A tab is looked for first, so with a tab separator the value may itself contain
                // '='. A separator at position 0 (empty key) skips the line, and a later duplicate
                // key overwrites an earlier one.
                int idx = line.indexOf('\t');
                if (idx < 0) {
                    idx = line.indexOf('=');
                }
                if (idx <= 0) {
                    continue;
                }
                map.put(line.substring(0, idx).trim(), line.substring(idx + 1).trim());
            }
        } catch (Exception e) {
            MyLogSafe.e(TAG, "getFromAssets " + fileName + ": " + e);
        } finally {
            Commutil.closeQuietly(br);
        }
        return map;
    }

    /**
     * 把 assets/zhnum 下的中文数字读音（0-9、十、百）复制到录音目录，digits 为支持的位数。
     * reCopy 为 true 时覆盖已有文件。
     */
    public static void copyZhNum(int digits, Context context, boolean reCopy) {
        String[] names;
        try {
            // Every file under assets/zhnum is copied, with no filter on the name. A missing
            // folder lists as empty and returns.
            names = context.getAssets().list("zhnum");
        } catch (IOException e) {
            return;
        }
        if (names == null || names.length == 0) {
            return;
        }
        // The target is under CommonUtil.FILE_RECORD as it is at call time, so the copy lands
        // wherever that field points then.
        File dir = new File(CommonUtil.FILE_RECORD, "zhnum");
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        for (String n : names) {
            File out = new File(dir, n);
            // Existing files are kept unless reCopy is set; a failed copy of one file is printed
            // and the loop moves on.
            if (out.exists() && !reCopy) {
                continue;
            }
            InputStream in = null;
            OutputStream os = null;
            try {
                in = context.getAssets().open("zhnum/" + n);
                os = new FileOutputStream(out);
                copyStream(in, os);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                closeQuietly(in);
                closeQuietly(os);
            }
        }
    }

    /** 下载课件的 log2 文件时附带的参数（客户端版本） */
    public static RequestParams getLog2Params(String versionCode) {
        RequestParams params = new RequestParams();
        // Sent as a query-string parameter, not in the body.
        params.addQueryStringParameter("clientVersion", versionCode);
        return params;
    }

    /**
     * 流式下载试卷包的地址（第二次下载时用）：学校服务器 webcall.action，方法 getExamZipStream，
     * 参数 域名、学生、试卷类型、书、试卷、错误码、是否模拟。
     */
    public static String getDownLoadUrl(String examId, Context context, String examType, String bookId,
            String errorCode, String isMock) {
        // Without a stored school URL there is no address and null is returned.
        String schoolUrl = AccentZSharedPreferences.getSchoolUrl(context);
        if (TextUtils.isEmpty(schoolUrl)) {
            return null;
        }
        // The order of this array is the order of params in the request: domain, student, exam
        // type, book, exam, error code, mock flag.
        String msg = CommonUtil.getBase64Request(context, "getExamZipStream", new String[]{
                AccentZSharedPreferences.getDomain(context), AccentZSharedPreferences.getStuId(context),
                examType, bookId, examId, errorCode, isMock});
        // The Base64 text can contain '+', '/' and '=', so it is URL-encoded before going into the
        // query string.
        return schoolUrl + "webinterface/webcall.action?msg=" + urlEncode(msg);
    }

    /** needZipStream 为 1 时用流式下载地址，否则用原下载地址 downUrl */
    public static String getDownLoadUrl(int needZipStream, String downUrl, String examId, Context context,
            String examType, String bookId, String errorCode, String isMock) {
        // Only the value 1 switches to the stream address; anything else passes downUrl through
        // unchanged.
        if (needZipStream == 1) {
            return getDownLoadUrl(examId, context, examType, bookId, errorCode, isMock);
        }
        return downUrl;
    }

    /** 跨校（穿梭）考试的流式下载地址：用对方学校的地址、域名和学生号 */
    public static String getDownLoadUrlForShuttle(String examId, Context context, String examType, String bookId,
            String errorCode, String isMock, String crossUrl, String newDomain, String newStuId) {
        // With no cross address this falls back to the home school's stream URL and the home
        // domain and student.
        if (TextUtils.isEmpty(crossUrl)) {
            return getDownLoadUrl(examId, context, examType, bookId, errorCode, isMock);
        }
        String msg = CommonUtil.getCrossBase64Request(context, "getExamZipStream", new String[]{
                newDomain, newStuId, examType, bookId, examId, errorCode, isMock}, newDomain);
        // crossUrl is used as the full endpoint; '&' is used when it already carries a query.
        // newDomain goes both into the arguments and onto the request itself.
        return crossUrl + (crossUrl.contains("?") ? "&" : "?") + "msg=" + urlEncode(msg);
    }

    private static String urlEncode(String s) {
        // On an encoding failure the raw text is returned unencoded.
        try {
            return URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    /**
     * 下载回来的文件不是 zip 包（服务器返回了错误页或空内容）时返回 true，调用处丢弃它。
     */
    public static boolean getHeadXutlis(ResponseInfo<File> responseInfo) {
        if (responseInfo == null) {
            return true;
        }
        File file = responseInfo.result;
        // true means reject. A missing result or a file under 4 bytes is rejected outright.
        if (file == null || !file.exists() || file.length() < 4) {
            return true;
        }
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            byte[] head = new byte[4];
            if (in.read(head) != 4) {
                return true;
            }
            // Only the first two bytes are checked, against the "PK" signature that zip files
            // start with. An HTML error page starting with '<' returns true.
            return !(head[0] == 'P' && head[1] == 'K');
        } catch (IOException e) {
            return true;
        } finally {
            closeQuietly(in);
        }
    }

    // ------------------------------------------------------------------ fanting (listening) downloads

    private static Gson fanTingGson() {
        // 不序列化界面控件（CheckBox）
        return new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
            // Both hooks are needed: fields whose declared type is a View are dropped, and View
            // classes themselves are skipped. Such fields are not written, and after reading they
            // stay null.
            @Override
            public boolean shouldSkipField(FieldAttributes f) {
                return View.class.isAssignableFrom(f.getDeclaredClass());
            }

            @Override
            public boolean shouldSkipClass(Class<?> clazz) {
                return View.class.isAssignableFrom(clazz);
            }
        }).create();
    }

    /** 已下载的泛听列表（JSON）读成列表；不会返回 null */
    public static List<FanTingLessonDownLoadModle> fanTingFromJson(String json) {
        List<FanTingLessonDownLoadModle> list = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                // The TypeToken carries the generic element type. Bad JSON is caught, and the
                // literal "null" parses to null, so both end as an empty list.
                list = fanTingGson().fromJson(json, new TypeToken<ArrayList<FanTingLessonDownLoadModle>>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (list == null) {
            list = new ArrayList<FanTingLessonDownLoadModle>();
        }
        return list;
    }

    /** 保存已下载的泛听列表 */
    public static void saveDownedFantings(Context context, List<FanTingLessonDownLoadModle> list) {
        // A null list is saved as "[]", so fanTingFromJson later reads back an empty list.
        String json = fanTingGson().toJson(list == null ? new ArrayList<FanTingLessonDownLoadModle>() : list);
        AccentZSharedPreferences.setFanTingDownLoadJson(context, json);
    }

    /** 置顶的在前，其余按下载时间从新到旧 */
    public static List<FanTingLessonDownLoadModle> getSortLessonDownLoadList(List<FanTingLessonDownLoadModle> list) {
        if (list == null) {
            return new ArrayList<FanTingLessonDownLoadModle>();
        }
        // Sorts the given list in place and returns that same instance.
        Collections.sort(list, new Comparator<FanTingLessonDownLoadModle>() {
            @Override
            public int compare(FanTingLessonDownLoadModle a, FanTingLessonDownLoadModle b) {
                // Pinned items always come before unpinned ones.
                if (a.isZhiDing != b.isZhiDing) {
                    return a.isZhiDing ? -1 : 1;
                }
                String ta = a.downLoadTime == null ? "" : a.downLoadTime;
                String tb = b.downLoadTime == null ? "" : b.downLoadTime;
                // Newer first by plain string order. A null time counts as "" and therefore sorts
                // after all dated items.
                return tb.compareTo(ta);
            }
        });
        return list;
    }

    /** 作业按布置时间从新到旧 */
    public static final Comparator<PhoneWorkModle> COMPARATOR_PhoneWorkModle = new Comparator<PhoneWorkModle>() {
        // Newest first by plain string order of createtime. This is chronological only for
        // fixed-width text such as DATE_TIME_FORMAT; a null time sorts last.
        @Override
        public int compare(PhoneWorkModle a, PhoneWorkModle b) {
            String ta = a.createtime == null ? "" : a.createtime;
            String tb = b.createtime == null ? "" : b.createtime;
            return tb.compareTo(ta);
        }
    };

    /** 海选的各次成绩按开始时间从早到晚（第一次在前） */
    public static final Comparator<AuditionsScoreModle> AUDITIONSCOMPARE = new Comparator<AuditionsScoreModle>() {
        // Earliest start first; compareTimes decides whether the times compare as numbers or as
        // text.
        @Override
        public int compare(AuditionsScoreModle a, AuditionsScoreModle b) {
            return compareTimes(a.startTime, b.startTime);
        }
    };

    private static int compareTimes(String a, String b) {
        String x = a == null ? "" : a.trim();
        String y = b == null ? "" : b.trim();
        // When both times are all digits they compare as numbers, so "9" sorts before "10", which
        // string order would reverse. Anything else compares as text.
        if (x.matches("\\d+") && y.matches("\\d+")) {
            try {
                // A value too long for a long throws here; the catch falls back to string order.
                return Long.valueOf(x).compareTo(Long.valueOf(y));
            } catch (NumberFormatException ignored) {
            }
        }
        return x.compareTo(y);
    }

    // ------------------------------------------------------------------ files

    /** 文件大小，单位 MB */
    public static double getFileSizeint(File file) {
        // 3,407,872 bytes gives 3.25; a missing file gives 0.
        if (file == null || !file.exists()) {
            return 0;
        }
        return file.length() / 1024.0 / 1024.0;
    }

    /** 文件大小的文字，如 "3.25MB"、"512.00KB"、"100B" */
    public static String getFileSize(File file) {
        // 1023 bytes gives "1023B" and 1536 gives "1.50KB". DecimalFormat follows the default
        // locale, so some locales show a comma as the decimal mark.
        long len = file == null || !file.exists() ? 0 : file.length();
        DecimalFormat df = new DecimalFormat("0.00");
        if (len >= 1024L * 1024 * 1024) {
            return df.format(len / 1024.0 / 1024.0 / 1024.0) + "GB";
        } else if (len >= 1024L * 1024) {
            return df.format(len / 1024.0 / 1024.0) + "MB";
        } else if (len >= 1024) {
            return df.format(len / 1024.0) + "KB";
        }
        return len + "B";
    }

    /** 文件的 MD5（32 位小写十六进制）；文件不存在或读不了时返回 null */
    public static String getFileMD5String(File file) {
        // A directory or missing path gives null. The file is read in 8 KB chunks, so its size
        // does not affect memory use.
        if (file == null || !file.isFile()) {
            return null;
        }
        FileInputStream in = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                md.update(buf, 0, n);
            }
            return toHex(md.digest());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    /**
     * Hashes the bytes as given; if the digest is unavailable, "" comes back instead of a hash.
     */
    private static String md5Hex(byte[] data) {
        try {
            return toHex(MessageDigest.getInstance("MD5").digest(data));
        } catch (Exception e) {
            return "";
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // Masking with 0xff stops a negative byte from printing as a long run of f's; each
            // byte becomes two lowercase digits.
            sb.append(String.format(Locale.US, "%02x", b & 0xff));
        }
        return sb.toString();
    }

    /** 读出整个文件 */
    public static byte[] toByteArray(String path) throws IOException {
        // A missing path throws IOException rather than returning null.
        File f = new File(path);
        if (!f.exists()) {
            throw new IOException("file not found: " + path);
        }
        FileInputStream in = new FileInputStream(f);
        try {
            // The buffer starts at the file length (at least 32), so a normal read needs no
            // regrowth.
            ByteArrayOutputStream bos = new ByteArrayOutputStream((int) Math.max(32, f.length()));
            copyStream(in, bos);
            return bos.toByteArray();
        } finally {
            closeQuietly(in);
        }
    }

    /** 前 length 个字节的大写十六进制串（log2 版本号） */
    public static String printHexString(byte[] data, long length) {
        // A null array gives "0".
        if (data == null) {
            return "0";
        }
        // length is clamped to [0, data.length]. For example, bytes {0x0A, 0xFF, 0x01} with length
        // 2 give "0AFF".
        int n = (int) Math.min(data.length, Math.max(0, length));
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(String.format(Locale.US, "%02X", data[i] & 0xff));
        }
        return sb.toString();
    }

    /** 追加一行文字到 path/fileName（采集日志） */
    public static void saveExamResult(String content, String path, String fileName) {
        if (content == null || path == null || fileName == null) {
            return;
        }
        FileWriter w = null;
        try {
            File dir = new File(path);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // Opens in append mode and writes content exactly as given; no line break is added, so
            // callers must include their own.
            w = new FileWriter(new File(dir, fileName), true);
            w.write(content);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(w);
        }
    }

    /**
     * 把采集日志 CommonUtil.errorPath/fileName 传到学校服务器（uploadErrorLog.action），成功后删除本地文件。
     */
    public static void uploadFile(String fileName, Context context, HttpUtils utils) {
        // The log file must already exist under CommonUtil.errorPath, and a school URL must be
        // stored, or nothing is sent.
        final File file = new File(CommonUtil.errorPath, fileName);
        if (!file.exists() || context == null) {
            return;
        }
        String schoolUrl = AccentZSharedPreferences.getSchoolUrl(context);
        if (TextUtils.isEmpty(schoolUrl)) {
            return;
        }
        RequestParams params = new RequestParams();
        params.addBodyParameter("domain", AccentZSharedPreferences.getDomain(context));
        params.addBodyParameter("userId", AccentZSharedPreferences.getStuId(context));
        // Domain and user go as text fields and the log travels as the multipart part named
        // logFile.
        params.addBodyParameter("logFile", file);
        HttpUtils http = utils != null ? utils : new HttpUtils();
        // The request is asynchronous through HttpUtils, and this method returns before it
        // completes.
        http.send(HttpRequest.HttpMethod.POST,
                schoolUrl + AccentZSharedPreferences.getDomain(context) + "/uploadErrorLog.action", params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // The local log is deleted only after a successful upload; after a failure
                        // it stays for a later attempt.
                        file.delete();
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        MyLogSafe.e(TAG, "uploadFile failed: " + s);
                    }
                });
    }

    /** 得到选择的文件（相册/文件选择返回的 Uri）在本机的路径 */
    public static String getImageAbsolutePath(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        try {
            // Plain file URIs already carry the path.
            if ("file".equalsIgnoreCase(uri.getScheme())) {
                return uri.getPath();
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)) {
                String authority = uri.getAuthority();
                String docId = DocumentsContract.getDocumentId(uri);
                // For example, "primary:DCIM/a.jpg" maps to the external storage root plus
                // "/DCIM/a.jpg". Other volumes fall through to the generic content query.
                if ("com.android.externalstorage.documents".equals(authority)) {
                    String[] split = docId.split(":");
                    if ("primary".equalsIgnoreCase(split[0]) && split.length > 1) {
                        return Environment.getExternalStorageDirectory() + "/" + split[1];
                    }
                } else if ("com.android.providers.downloads.documents".equals(authority)) {
                    // A "raw:" id already holds the path. Any other id must be a number; a
                    // non-number throws, and the catch below returns null.
                    if (docId.startsWith("raw:")) {
                        return docId.substring(4);
                    }
                    Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"),
                            Long.parseLong(docId));
                    return queryDataColumn(context, contentUri, null, null);
                } else if ("com.android.providers.media.documents".equals(authority)) {
                    String[] split = docId.split(":");
                    Uri contentUri = null;
                    // For example, "image:42" queries the images table for _ID 42; an unknown
                    // media type gets no query.
                    if ("image".equals(split[0])) {
                        contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    } else if ("video".equals(split[0])) {
                        contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    } else if ("audio".equals(split[0])) {
                        contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                    }
                    if (contentUri != null && split.length > 1) {
                        return queryDataColumn(context, contentUri, MediaStore.MediaColumns._ID + "=?",
                                new String[]{split[1]});
                    }
                }
            }
            // Any other content URI is asked directly for its DATA column.
            if ("content".equalsIgnoreCase(uri.getScheme())) {
                return queryDataColumn(context, uri, null, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static String queryDataColumn(Context context, Uri uri, String selection, String[] args) {
        Cursor c = null;
        try {
            // Only the first row's DATA value is returned, and the cursor is closed whatever
            // happens.
            c = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, selection, args, null);
            if (c != null && c.moveToFirst()) {
                return c.getString(c.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return null;
    }

    /** 本地文件的 Uri：Android 7 起用 FileProvider（包名 + ".provider"），不行时用 file:// */
    public static Uri getUriFromFile(Context context, String path) {
        File file = new File(path);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                return FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
            } catch (Exception e) {
                MyLogSafe.e(TAG, "getUriFromFile: " + e);
            }
        }
        return Uri.fromFile(file);
    }

    /** drawable 资源名 -> 资源 id；没有时为 -1 */
    public static int getDrawableResourceId(String name, Context context) {
        if (TextUtils.isEmpty(name)) {
            return -1;
        }
        String n = name;
        // A trailing extension is dropped, so "icon.png" looks up "icon". A name starting with a
        // dot is kept whole.
        int dot = n.lastIndexOf('.');
        if (dot > 0) {
            n = n.substring(0, dot);
        }
        int id = context.getResources().getIdentifier(n, "drawable", context.getPackageName());
        // getIdentifier reports 0 for an unknown name, which is turned into -1.
        return id == 0 ? -1 : id;
    }

    /** mp3 的时长（毫秒）；文件不存在或读不出时为 0 */
    public static long checkMp3(String path) {
        File f = path == null ? null : new File(path);
        if (f == null || !f.isFile() || f.length() == 0) {
            return 0;
        }
        // The frame scan runs first. MediaMetadataRetriever is used only when the scan finds no
        // frame.
        long ms = mp3DurationByFrames(f);
        if (ms > 0) {
            return ms;
        }
        MediaMetadataRetriever r = null;
        try {
            r = new MediaMetadataRetriever();
            r.setDataSource(path);
            String d = r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return d == null ? 0 : Long.parseLong(d);
        } catch (Exception e) {
            return 0;
        } finally {
            // Released in finally so the retriever is freed on every path; a failure while
            // releasing is ignored.
            if (r != null) {
                try {
                    r.release();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Values in kbit/s. mp3DurationByFrames picks the row (MPEG1 layer I, II, III, then MPEG2/2.5
     * layer I, then layer II and III) and uses the 4-bit bitrate index as the column. Indexes 0
     * and 15 are rejected before lookup.
     */
    private static final int[][] MP3_BITRATES = {
            // MPEG1 layer 1,2,3
            {0, 32, 64, 96, 128, 160, 192, 224, 256, 288, 320, 352, 384, 416, 448, -1},
            {0, 32, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320, 384, -1},
            {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320, -1},
            // MPEG2/2.5 layer 1, layer 2&3
            {0, 32, 48, 56, 64, 80, 96, 112, 128, 144, 160, 176, 192, 224, 256, -1},
            {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160, -1}};
    /**
     * Rows are MPEG1, MPEG2 and MPEG2.5; the column is the 2-bit sample-rate index. Index 3 is
     * rejected before lookup.
     */
    private static final int[][] MP3_RATES = {{44100, 48000, 32000}, {22050, 24000, 16000}, {11025, 12000, 8000}};

    /** 逐帧读 MPEG 音频帧头累加时长 */
    private static long mp3DurationByFrames(File f) {
        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(f, "r");
            long len = raf.length();
            long pos = 0;
            byte[] h = new byte[10];
            raf.readFully(h, 0, Math.min(10, (int) len));
            if (len >= 10 && h[0] == 'I' && h[1] == 'D' && h[2] == '3') {
                // An ID3v2 tag size is stored as four 7-bit bytes after a 10-byte header. For
                // example, size bytes 0, 0, 2, 1 give 257, so scanning starts at 267.
                pos = 10 + ((h[6] & 0x7f) << 21 | (h[7] & 0x7f) << 14 | (h[8] & 0x7f) << 7 | (h[9] & 0x7f));
            }
            double seconds = 0;
            int frames = 0;
            int misses = 0;
            byte[] hdr = new byte[4];
            // Each position needs 4 readable bytes for a frame header. Scanning advances by a
            // whole frame on a valid header and by one byte otherwise.
            while (pos + 4 <= len) {
                raf.seek(pos);
                raf.readFully(hdr);
                int b1 = hdr[1] & 0xff, b2 = hdr[2] & 0xff;
                // A header starts with 11 set sync bits: 0xFF, then the top three bits of the next
                // byte.
                if ((hdr[0] & 0xff) != 0xff || (b1 & 0xe0) != 0xe0) {
                    pos++;
                    // misses is never reset. After more than 65536 non-sync positions in total the
                    // scan stops and keeps whatever duration it has summed so far.
                    if (++misses > 64 * 1024) {
                        break;
                    }
                    continue;
                }
                int ver = (b1 >> 3) & 3;      // 0:2.5 1:reserved 2:2 3:1
                int layer = (b1 >> 1) & 3;    // 1:III 2:II 3:I
                int brIdx = (b2 >> 4) & 0xf;
                int srIdx = (b2 >> 2) & 3;
                int pad = (b2 >> 1) & 1;
                // A header with reserved fields is skipped one byte at a time. These skips do not
                // count toward misses.
                if (ver == 1 || layer == 0 || brIdx == 0 || brIdx == 15 || srIdx == 3) {
                    pos++;
                    continue;
                }
                int row;
                if (ver == 3) {
                    row = layer == 3 ? 0 : (layer == 2 ? 1 : 2);
                } else {
                    row = layer == 3 ? 3 : 4;
                }
                int bitrate = MP3_BITRATES[row][brIdx] * 1000;
                int rate = MP3_RATES[ver == 3 ? 0 : (ver == 2 ? 1 : 2)][srIdx];
                int samples;
                int frameLen;
                // For MPEG1 layer III at 128 kbit/s and 44100 Hz without padding, frameLen =
                // 144*128000/44100 = 417 bytes, and each frame adds 1152/44100, about 0.026 s.
                if (layer == 3) {
                    samples = 384;
                    frameLen = (12 * bitrate / rate + pad) * 4;
                } else if (layer == 2 || ver == 3) {
                    samples = 1152;
                    frameLen = 144 * bitrate / rate + pad;
                } else {
                    samples = 576;
                    frameLen = 72 * bitrate / rate + pad;
                }
                // Frames of 4 bytes or fewer would not get past their own header, so such a
                // position is stepped over instead.
                if (frameLen <= 4) {
                    pos++;
                    continue;
                }
                seconds += (double) samples / rate;
                frames++;
                pos += frameLen;
            }
            // With no valid frame the result is 0, which makes checkMp3 fall back to the
            // retriever.
            return frames == 0 ? 0 : (long) (seconds * 1000);
        } catch (Exception e) {
            return 0;
        } finally {
            closeQuietly(raf);
        }
    }

    // ------------------------------------------------------------------ images

    /** 记下图片路径，calculationPic 只把图放进路径仍相同的 ImageView（列表复用时不会错位） */
    public static void setImageTag(String path, ImageView imageView) {
        if (imageView != null) {
            // Must be called before calculationPic with the same path; otherwise the tag check
            // there never matches and nothing is shown.
            imageView.setTag(path);
        }
    }

    /**
     * 读取本地图片，按 width 等比缩放后显示；type 1 为题组图片，2 为题目图片（高度不超过宽度）。
     */
    public static void calculationPic(String path, int width, ImageView imageView, Context context, int type) {
        if (imageView == null || path == null || width <= 0) {
            return;
        }
        File f = new File(path);
        if (!f.exists()) {
            return;
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // The first pass reads only the image size, without allocating pixels.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        int w = opts.outWidth, h = opts.outHeight;
        if (w <= 0 || h <= 0) {
            return;
        }
        int sample = 1;
        // The sample size doubles while the decoded width would still reach the target. A 4000 px
        // image and width 1000 give 4, so it decodes 1000 px wide.
        while (w / (sample * 2) >= width) {
            sample *= 2;
        }
        opts = new BitmapFactory.Options();
        opts.inSampleSize = sample;
        Bitmap bmp = BitmapFactory.decodeFile(path, opts);
        if (bmp == null) {
            return;
        }
        // The height keeps the aspect ratio. For type 2 a 600x900 image with width 600 becomes
        // 400x600, so the height never exceeds the width.
        int targetH = (int) ((long) width * h / w);
        int targetW = width;
        if (type == 2 && targetH > width) {
            targetW = (int) ((long) width * width / targetH);
            targetH = width;
        }
        // Checked after the slow decode, because by then the view may have been rebound to another
        // path; in that case the bitmap is discarded.
        if (!path.equals(imageView.getTag())) {
            return;
        }
        android.view.ViewGroup.LayoutParams lp = imageView.getLayoutParams();
        if (lp != null) {
            lp.width = targetW;
            lp.height = targetH;
            imageView.setLayoutParams(lp);
        }
        imageView.setImageBitmap(bmp);
    }

    /** 把 ImageView 当前显示的图片存为 JPG */
    public static void saveBitmap(ImageView imageView, String path) {
        if (imageView == null || path == null) {
            return;
        }
        Drawable d = imageView.getDrawable();
        Bitmap bmp = null;
        // A BitmapDrawable is saved from its own bitmap. Other drawables are drawn into a new
        // bitmap at their intrinsic size. A drawable with no intrinsic size, or none at all, saves
        // nothing.
        if (d instanceof BitmapDrawable) {
            bmp = ((BitmapDrawable) d).getBitmap();
        } else if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            bmp = Bitmap.createBitmap(d.getIntrinsicWidth(), d.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            android.graphics.Canvas c = new android.graphics.Canvas(bmp);
            d.setBounds(0, 0, c.getWidth(), c.getHeight());
            d.draw(c);
        }
        if (bmp != null) {
            writeBitmap(bmp, new File(path), 100);
        }
    }

    /** 把图片文件登记到系统相册 */
    public static void SaveThePhotoAlbum(Context context, File file) {
        if (context == null || file == null || !file.exists()) {
            return;
        }
        try {
            // insertImage adds an entry to the media store. The scan broadcast then asks the
            // scanner to pick up the original file; each step's failure is only printed.
            MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), file.getName(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Toast.makeText(context, "图片已保存到相册", Toast.LENGTH_SHORT).show();
    }

    /** 存为 JPG（质量 90） */
    public static void saveJPG_After(Bitmap bitmap, String path) {
        if (bitmap == null || path == null) {
            return;
        }
        // Overwrites path, creating missing parent folders.
        writeBitmap(bitmap, new File(path), 90);
    }

    /** 压缩成不超过约 200KB 的 JPG，成功时返回 true */
    public static boolean compressBitmapToFile(Bitmap bitmap, File file) {
        if (bitmap == null || file == null) {
            return false;
        }
        // Quality starts at 90 and drops by 10 while the result exceeds 200 KB, stopping at 20.
        // Outputs of 350, 260 and 190 KB stop at 70. A result still over the limit at 20 is
        // written anyway, so true means written, not under 200 KB.
        int quality = 90;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
        while (bos.size() > 200 * 1024 && quality > 20) {
            quality -= 10;
            bos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
        }
        return writeBytes(bos.toByteArray(), file);
    }

    /** 先把边长缩到不超过 1280 像素，再压缩存为 JPG，成功时返回 true */
    public static boolean compressBitmapT(Bitmap bitmap, File file) {
        if (bitmap == null || file == null) {
            return false;
        }
        // The longer side is capped at 1280 with the aspect ratio kept, so 4000x3000 scales by
        // 0.32 to 1280x960. Smaller bitmaps pass straight through.
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int max = Math.max(w, h);
        Bitmap b = bitmap;
        if (max > 1280) {
            float scale = 1280f / max;
            b = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (w * scale)), Math.max(1, (int) (h * scale)), true);
        }
        return compressBitmapToFile(b, file);
    }

    private static boolean writeBitmap(Bitmap bmp, File file, int quality) {
        // The bitmap is compressed to memory first and written in one go.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, quality, bos);
        return writeBytes(bos.toByteArray(), file);
    }

    private static boolean writeBytes(byte[] data, File file) {
        FileOutputStream fos = null;
        try {
            // Missing parent folders are created and an existing file is overwritten. Any
            // IOException gives false.
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            fos = new FileOutputStream(file);
            fos.write(data);
            fos.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            closeQuietly(fos);
        }
    }

    // ------------------------------------------------------------------ upload

    /** 上传文件（multipart，字段名 file），返回服务器的应答文字；失败时返回 null */
    public static String testUpload(String serverUrl, File file) {
        // Upload without progress messages.
        return testUpload(serverUrl, file, null);
    }

    /**
     * 上传文件（multipart，字段名 file），返回服务器的应答文字；失败时返回 null。
     * handler 不为空时发送 what=10、obj=百分比(Integer) 的进度消息。
     */
    public static String testUpload(String serverUrl, File file, Handler handler) {
        if (serverUrl == null || file == null || !file.exists()) {
            return null;
        }
        // A random boundary makes a clash with the file's bytes unlikely.
        String boundary = "----raltadex" + UUID.randomUUID().toString().replace("-", "");
        HttpURLConnection conn = null;
        FileInputStream in = null;
        try {
            conn = (HttpURLConnection) new URL(serverUrl).openConnection();
            // Stored before any network work so colseConnic on another thread can disconnect this
            // connection.
            uploadConnection = conn;
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(60000);
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Charset", "UTF-8");
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            byte[] head = ("--" + boundary + "\r\n"
                    + "Content-Disposition: form-data; name=\"file\"; filename=\"" + file.getName() + "\"\r\n"
                    + "Content-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8");
            byte[] tail = ("\r\n--" + boundary + "--\r\n").getBytes("UTF-8");
            // The exact body length is declared (head + file + tail), so the body streams without
            // being buffered in memory. The file must not change size during the upload, or the
            // write fails and null is returned.
            conn.setFixedLengthStreamingMode(head.length + file.length() + tail.length);
            DataOutputStream out = new DataOutputStream(conn.getOutputStream());
            out.write(head);
            in = new FileInputStream(file);
            byte[] buf = new byte[8192];
            long total = file.length(), sent = 0;
            int n, lastPercent = -1;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
                sent += n;
                // A message goes out only when the whole percentage changes, so there are at most
                // 101 however many chunks are sent.
                int percent = total == 0 ? 100 : (int) (sent * 100 / total);
                if (handler != null && percent != lastPercent) {
                    lastPercent = percent;
                    Message m = Message.obtain(handler, 10, Integer.valueOf(percent));
                    handler.sendMessage(m);
                }
            }
            out.write(tail);
            out.flush();
            out.close();
            int code = conn.getResponseCode();
            // Any status other than 200 gives null, even if the server sent a body.
            if (code != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream is = conn.getInputStream();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            copyStream(is, bos);
            is.close();
            return new String(bos.toByteArray(), "UTF-8");
        } catch (Exception e) {
            MyLogSafe.e(TAG, "testUpload: " + e);
            return null;
        } finally {
            closeQuietly(in);
            if (conn != null) {
                conn.disconnect();
            }
            // Cleared in finally so a later colseConnic cannot disconnect a finished connection.
            uploadConnection = null;
        }
    }

    /** 中断正在进行的 testUpload */
    public static void colseConnic() {
        // The volatile field is read once into a local, so the null check and the disconnect act
        // on the same connection. testUpload's catch turns any resulting I/O error into null.
        HttpURLConnection c = uploadConnection;
        if (c != null) {
            try {
                c.disconnect();
            } catch (Exception ignored) {
            }
            uploadConnection = null;
        }
    }

    // ------------------------------------------------------------------ io helpers

    /** 把 in 的内容全部写到 out（都不关闭） */
    public static void copyStream(InputStream in, OutputStream out) throws IOException {
        // Copies in 8 KB chunks until end of stream; neither stream is closed or flushed here.
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
    }

    /** 关闭流等，null 或关闭出错时不管 */
    public static void closeQuietly(java.io.Closeable c) {
        if (c != null) {
            try {
                // Only IOException is swallowed; a runtime exception from close still propagates.
                c.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** 日志（不依赖其他日志类） */
    private static class MyLogSafe {
        static void e(String tag, String msg) {
            // Writes straight to android.util.Log at error level.
            android.util.Log.e(tag, msg);
        }
    }
}
