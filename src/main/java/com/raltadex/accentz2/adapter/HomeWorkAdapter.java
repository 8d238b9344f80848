/*
 * Renders a list of assignments as rows: a header, one block per book and one line per lesson.
 * Each clickable view gets a string tag that MyOnClickListener splits to find the book and lesson
 * index and choose an action. Test-type work (1, 2, 3, 4) goes through checkNetworkAndGoDownload
 * and exercisePcHomeWork, which either calls the hosting activity's download or exam methods or
 * opens the fan-ting player, fetching its text first when needed. Type 7 lesson and download
 * clicks read lesson rows from DbManage, ask the server for lesson indexes, and hand the lists to
 * the HomeWorkDownLoadIPC listener. Expand or collapse state per assignment id lives in
 * showContentStatus, and the downloaded fan-ting list is cached in downloadFanTings between calls.
 */
package com.raltadex.accentz2.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raltadex.accentz2.FanTingPlayActivity;
import com.raltadex.accentz2.LessonsActivity;
import com.raltadex.accentz2.ScoreManagerActivity;
import com.raltadex.accentz2.WordDanciHomeWork;
import com.raltadex.accentz2.http.CommHttpClientUtil;
import com.raltadex.accentz2.model.Book;
import com.raltadex.accentz2.model.FanTingLessonDownLoadModle;
import com.raltadex.accentz2.model.HWBookModle;
import com.raltadex.accentz2.model.HWLesson;
import com.raltadex.accentz2.model.HWLessonDownLoad;
import com.raltadex.accentz2.model.LessonIndexIdModle;
import com.raltadex.accentz2.model.PayInfoModle;
import com.raltadex.accentz2.model.PcHomeWork;
import com.raltadex.accentz2.model.PhoneWorkModle;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.AnswerCardUtil;
import com.raltadex.accentz2.util.CommonUtil;
import com.raltadex.accentz2.util.Commutil;
import com.raltadex.accentz2.util.ShowDialogUtil;
import com.raltadex.accentz2.util.SimpleDateUtil;
import com.raltadex.im.db.DbManage;
import com.raltadex.im.utils.MyDialogUtils;
import com.raltadex.im.utils.NetworkUtils;
import com.raltadex.im.utils.ToastUtils;
import com.raltadex.kouyu.R;
import com.raltadex.velranex.AccentZApplication;
import com.raltadex.test.model.Exam;
import com.raltadex.test.model.ExamInfo;
import com.raltadex.test.model.ExamInfoManage;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sourceforge.simcpux.MyLog;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Every call to getView builds a fresh row, so no view is ever reused, and a change to a model
 * only shows after notifyDataSetChanged.
 */
public class HomeWorkAdapter extends BaseAdapter {
    /**
     * Keyed by PhoneWorkModle.id; true means the lesson list is expanded. addNewDatas does not
     * clear it, so a refreshed list whose ids match keeps its expanded rows.
     */
    Map<String, Boolean> showContentStatus = new HashMap<String, Boolean>();

    /**
     * Used both as a Context and for the hosting activity's own methods: goToDownTestHw,
     * getSverMd5, checkPermission, requestPermission and finish.
     */
    ScoreManagerActivity act;
    /**
     * Stays null until setDownLoadLessonListener is called; while null, type 7 lesson and
     * download-all clicks that need a download do nothing.
     */
    HomeWorkDownLoadIPC downLoadLesonListener;
    /**
     * 是否已经下载好
     */
    boolean hasDownloaded = false;

    LayoutInflater mInflate;
    List<PhoneWorkModle> modles;

    /**
     * Set as a side effect of getPcHomeWork from the first lesson of the first book; public so the
     * host can read it after a scan or exercise starts.
     */
    public String workMode;
    /**
     * Loaded on demand from preferences in layoutHomework3Cidan, saved back in getTestText, and
     * set to null in gotoFanting so the next fan-ting request reads preferences again.
     */
    private List<FanTingLessonDownLoadModle> downloadFanTings;

    /**
     * context is the hosting activity used for navigation and dialogs; mcontext supplies the
     * inflater and the application that holds the pay info. onconfirm is built once and shared by
     * every pay prompt this adapter shows.
     */
    public HomeWorkAdapter(ScoreManagerActivity context, Context mcontext,
                           List<PhoneWorkModle> modles) {
        mInflate = LayoutInflater.from(mcontext);
        this.modles = modles;
        this.act = context;
        this.payInfoModle = ((AccentZApplication) mcontext.getApplicationContext()).getpayInfoModle();
        onconfirm = new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                MyDialogUtils.closePayDialog();
                Commutil.gotoPayActivity(act, payInfoModle);
            }
        };
    }

    /**
     * Clears and refills the same list object that was passed to the constructor, so the caller's
     * list changes too. If the argument is that very list, clear() empties it before addAll and
     * the adapter ends with no rows.
     */
    public void addNewDatas(List<PhoneWorkModle> modles) {
        this.modles.clear();
        this.modles.addAll(modles);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.modles.size();
    }

    @Override
    public Object getItem(int position) {
        return this.modles.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they do not stay attached to an assignment when addNewDatas
        // reorders the data.
        return position;
    }

    /**
     * Builds the header and then walks books and lessons, keeping a running lesson count so a
     * collapsed row with more than four lessons stops after three. A second pass fills texts,
     * colours and button states. The ViewHolder is local to this call and only links the views
     * built here to their book index.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {

            PhoneWorkModle phoneWorlModle = modles.get(position);
            List<HWBookModle> bookModles = phoneWorlModle.showHomeWork;

            int bookSize = bookModles.size();
            // convertView is always replaced with a new inflation, so rows from earlier calls are
            // never refilled.
            convertView = mInflate.inflate(R.layout.hw_item, parent, false);
            ViewHolder vh = new ViewHolder();

            vh.hw_type = (TextView) convertView.findViewById(R.id.hw_type);
            vh.hw_starttime = (TextView) convertView.findViewById(R.id.hw_starttime);
            vh.hw_endtime = (TextView) convertView.findViewById(R.id.hw_endtime);
            vh.load_more = (LinearLayout) convertView.findViewById(R.id.load_more);
            vh.load_less = (ImageView) convertView.findViewById(R.id.load_less);
            vh.hw_book_ll = (LinearLayout) convertView.findViewById(R.id.hw_book_ll);
            vh.hw_content = (TextView) convertView.findViewById(R.id.hw_content);
            vh.hw_finish = (TextView) convertView.findViewById(R.id.hw_finish);
            vh.hw_ll_useTime = (LinearLayout) convertView.findViewById(R.id.ll_hw_usetime);
            vh.hw_useTime = (TextView) convertView.findViewById(R.id.tv_hw_usetime);
            vh.hw_isComplete = (ImageView) convertView.findViewById(R.id.iv_hw_complete);

            // These tag strings are the keys MyOnClickListener.onClick checks with contains(), so
            // each tag must stay distinct under that test.
            vh.load_more.setTag("more");
            vh.load_more.setOnClickListener(new MyOnClickListener(phoneWorlModle));
            vh.load_less.setTag("less");
            vh.load_less.setOnClickListener(new MyOnClickListener(phoneWorlModle));
            vh.hw_content.setTag("content");
            vh.hw_content.setOnClickListener(new MyOnClickListener(phoneWorlModle));
            // Counts lessons from earlier books, so lastLessonCount + j gives the position of a
            // lesson across the whole assignment.
            int lastLessonCount = 0;
            boolean isFlag = false;
            // An id seen for the first time starts collapsed; otherwise the stored state wins over
            // whatever the model held.
            if (showContentStatus.containsKey(phoneWorlModle.id)) {
                phoneWorlModle.isShowLesson = showContentStatus.get(phoneWorlModle.id);
            } else {
                phoneWorlModle.isShowLesson = false;
            }

            for (int i = 0; i < bookSize; i++) {
                HWBookModle bookModle = bookModles.get(i);
                // Book-level cut-off: if exactly three lessons were already shown before this book
                // and the row is collapsed, no more books are added. Example: books with 2, 1 and
                // 4 lessons; after two books the count is 3, so the third book is skipped.
                if (phoneWorlModle.lessonCount > 4 && lastLessonCount == 3) {
                    if (!phoneWorlModle.isShowLesson) {
                        isFlag = true;
                    }
                }
                if (isFlag) {
                    break;
                }
                LinearLayout hw_book_content = (LinearLayout) mInflate
                        .inflate(R.layout.hw_item_book, null);
                TextView bookName = (TextView) hw_book_content
                        .findViewById(R.id.hw_name);
                ImageView hw_scan = (ImageView) hw_book_content
                        .findViewById(R.id.hw_scan);
                TextView hw_download = (TextView) hw_book_content
                        .findViewById(R.id.hw_download);
                LinearLayout lessonll = (LinearLayout) hw_book_content
                        .findViewById(R.id.hw_lesson_ll);
                // 没有课程时书名可点击
                if (phoneWorlModle.lessonCount == 0) {
                    // The index i in the tag is the position in phoneWorlModle.showHomeWork, which
                    // the click handler reads back.
                    bookName.setTag("book_" + i);
                    bookName.setOnClickListener(new MyOnClickListener(
                            phoneWorlModle));
                }
                hw_scan.setTag("scan_" + i);
                hw_scan.setOnClickListener(new MyOnClickListener(phoneWorlModle));

                hw_download.setTag("downLoad_" + i);
                hw_download.setOnClickListener(new MyOnClickListener(
                        phoneWorlModle));

                // Views are appended in book order, so index i here matches bookModles index i in
                // the second pass. Books skipped by the cut-off have no entry, so these lists can
                // be shorter than bookSize.
                vh.hw_lesson_lles.add(lessonll);
                vh.hw_book_contentes.add(hw_book_content);
                vh.hw_names.add(bookName);
                vh.hw_scanes.add(hw_scan);
                vh.hw_downloades.add(hw_download);

                List<HWLesson> lessones = bookModle.lessones;
                int lessonSize = lessones.size();
                List<LinearLayout> lessonContentes = new ArrayList<LinearLayout>();
                List<TextView> lessonNames = new ArrayList<TextView>();
                List<ImageView> lessonCompleteIcones = new ArrayList<ImageView>();
                for (int j = 0; j < lessonSize; j++) {
                    // Example: first book with 2 lessons, second with 5, collapsed. In the second
                    // book j=1 gives tempCount 3, so the flag is set and only lessons 0 to 2
                    // overall are shown.
                    int tempCount = lastLessonCount + j;
                    // 课程数超过4门且未展开时，只显示前3门
                    if (phoneWorlModle.lessonCount > 4 && tempCount == 3) {
                        // 依然为false的话显示更多，并退出循环
                        if (!phoneWorlModle.isShowLesson) {
                            isFlag = true;
                        }
                    }
                    if (isFlag) {
                        break;
                    }
                    LinearLayout hw_lesson_content = (LinearLayout) mInflate
                            .inflate(R.layout.hw_item_lesson, null);
                    TextView lessonName = (TextView) hw_lesson_content
                            .findViewById(R.id.hw_lesson_name);
                    ImageView lessonCompleteIcon = (ImageView) hw_lesson_content
                            .findViewById(R.id.hw_complete_icon);
                    // Tag form lesson_<book index>_<lesson index within book>; onClick splits it
                    // on '_' to get both indexes.
                    hw_lesson_content.setTag("lesson_" + i + "_" + j);
                    hw_lesson_content.setOnClickListener(new MyOnClickListener(
                            phoneWorlModle));
                    lessonContentes.add(hw_lesson_content);
                    lessonNames.add(lessonName);
                    lessonCompleteIcones.add(lessonCompleteIcon);
                    lessonll.addView(hw_lesson_content);
                }
                // Keyed by book index and holding only the lesson views actually built, which can
                // be fewer than bookModle.lessones when the row is collapsed.
                vh.hw_complete_icones.put(i, lessonCompleteIcones);
                vh.hw_lesson_names.put(i, lessonNames);
                vh.hw_lesson_contentes.put(i, lessonContentes);

                vh.hw_book_ll.addView(hw_book_content);
                // Adds the full lesson count even when the inner loop stopped early; the flag is
                // already set, so the next book stops at once.
                lastLessonCount += lessonSize;
            }

            vh.hw_type.setText(getWorkType(phoneWorlModle.homeWorkType));
            vh.hw_starttime.setText(SimpleDateUtil
                    .getDayDiff(phoneWorlModle.createtime));
            vh.hw_endtime.setText("截止时间:" + phoneWorlModle.endtime);
            try {
                // The replacement is written back into the model, so the requirement dialog opened
                // from this row also shows the replaced text.
                phoneWorlModle.content = phoneWorlModle.content.replace("@", "’");
            } catch (Exception e) {
            }
            vh.hw_content.setText("要求:" + phoneWorlModle.content);
            vh.hw_finish.setText(phoneWorlModle.finish + "/"
                    + phoneWorlModle.total);
            //泛视听、假期练听说和阅读作业不显示用时
            int useTime;
            // An empty value becomes -1, which hides the time row through the condition below.
            if (TextUtils.isEmpty(phoneWorlModle.useTime)) {
                useTime = -1;
            } else {
                useTime = Integer.parseInt(phoneWorlModle.useTime);
            }
            // Besides the excluded types, a negative time also hides the row.
            if (phoneWorlModle.homeWorkType.equals("3") || phoneWorlModle.homeWorkType.equals("26") || phoneWorlModle.homeWorkType.equals("4") || useTime < 0) {
                vh.hw_ll_useTime.setVisibility(View.GONE);
            } else {
                // Rounds up to whole units of 60: 125 gives 125/60 = 2.08, shown as 3; 60 gives
                // exactly 1.
                vh.hw_useTime.setText((int) Math.ceil(useTime * 1.0F / 60.0F) + "");
                vh.hw_ll_useTime.setVisibility(View.VISIBLE);
            }

            // total and finish are compared as strings. Equal values show the completion badge and
            // hide the scan and download controls here, but the per-book loop below sets their
            // visibility again.
            if (phoneWorlModle.total.equals(phoneWorlModle.finish)) {
                vh.hw_isComplete.setVisibility(View.VISIBLE);
                for (ImageView scanView : vh.hw_scanes) {
                    scanView.setVisibility(View.GONE);
                }
                for (TextView downTv : vh.hw_downloades) {
                    downTv.setVisibility(View.GONE);
                }
            } else {
                for (ImageView scanView : vh.hw_scanes) {
                    scanView.setVisibility(View.VISIBLE);
                }
                for (TextView downTv : vh.hw_downloades) {
                    downTv.setVisibility(View.VISIBLE);
                }
                vh.hw_isComplete.setVisibility(View.GONE);
            }
            // 小于5才显示全部
            if (phoneWorlModle.lessonCount < 5) {
                vh.load_more.setVisibility(View.GONE);
                vh.load_less.setVisibility(View.GONE);
            } else {
                // With five or more lessons, exactly one of the two toggles is visible and it
                // matches the current state.
                if (phoneWorlModle.isShowLesson) {
                    vh.load_more.setVisibility(View.GONE);
                    vh.load_less.setVisibility(View.VISIBLE);
                } else {
                    vh.load_more.setVisibility(View.VISIBLE);
                    vh.load_less.setVisibility(View.GONE);
                }
            }
            if (phoneWorlModle.lessonCount == 0) {
                // INVISIBLE rather than GONE keeps the progress text's space in the layout.
                vh.hw_finish.setVisibility(View.INVISIBLE);
            }
            // Covers only the books actually built, because hw_names was filled in the first pass.
            for (int i = 0; i < vh.hw_names.size(); i++) {
                HWBookModle bookModle = bookModles.get(i);
                vh.hw_names.get(i).setText(bookModle.bookName.replace("@", "'"));
                List<HWLesson> lessones = bookModle.lessones;
                List<TextView> lessonNames = vh.hw_lesson_names.get(i);
                // The download state is per assignment, so every book in the row shows the same
                // button text and colour.
                if (phoneWorlModle.isAllDownLoaded) {
                    vh.hw_downloades.get(i).setText("下载完成");
                    vh.hw_downloades.get(i).setBackgroundResource(R.drawable.downloaded_bg);
                    vh.hw_downloades.get(i).setTextColor(Color.parseColor("#666666"));
                    vh.hw_downloades.get(i).setEnabled(false);

                } else {
                    vh.hw_downloades.get(i).setText("一键下载");
                    vh.hw_downloades.get(i).setBackgroundResource(R.drawable.undownloaded_bg);
                    vh.hw_downloades.get(i).setTextColor(Color.parseColor("#168bff"));
                    vh.hw_downloades.get(i).setEnabled(true);
                }
                // Only the first book of a type 7 assignment that has lessons keeps its download
                // button visible. Example: type 7 with two books shows it on book 0 and hides it
                // on book 1; type 8 hides it everywhere.
                if (!(i <= 0 && phoneWorlModle.homeWorkType.equals("7") && phoneWorlModle.lessonCount != 0)) {
                    vh.hw_downloades.get(i).setVisibility(View.INVISIBLE);
                }
                // The scan icon can appear only on the first book of a type 1 assignment; every
                // other book hides it.
                if (i > 0) {
                    vh.hw_scanes.get(i).setVisibility(View.GONE);
                } else if (i == 0 && phoneWorlModle.homeWorkType.equals("1")) {
                    vh.hw_scanes.get(i).setVisibility(View.VISIBLE);
                } else {
                    vh.hw_scanes.get(i).setVisibility(View.GONE);
                }
                for (int j = 0; j < lessonNames.size(); j++) {

                    HWLesson lesson = lessones.get(j);
                    TextView lessonTv = lessonNames.get(j);
                    // Types 7 and 8 label lessons with lessonName; all other types use title.
                    if (phoneWorlModle.homeWorkType.equals("7") ||
                            phoneWorlModle.homeWorkType.equals("8")) {
                        lessonTv.setText(lesson.lessonName.replace("@", "'"));
                    } else {
                        lessonTv.setText(lesson.title.replace("@", "'"));
                    }

                    // greyMarker "0" gives the active blue colour. Any other value greys the
                    // lesson out, and for type 1 it also hides that book's scan icon.
                    if (lesson.greyMarker.equals("0")) {
                        lessonTv.setTextColor(Color.parseColor("#168bff"));
                    } else {
                        if (phoneWorlModle.homeWorkType.equals("1")) {
                            vh.hw_scanes.get(i).setVisibility(View.GONE);
                        }
                        lessonTv.setTextColor(Color.parseColor("#666666"));
                    }
                }
            }
            // Stores the state used for this render, so an id seen for the first time is recorded
            // as collapsed.
            showContentStatus.put(phoneWorlModle.id, phoneWorlModle.isShowLesson);

            return convertView;
        } catch (Exception e) {
        }
        return convertView;
    }

    /**
     * Maps the type codes used throughout the adapter to display labels; an unknown code shows
     * with a prefix instead of an empty header.
     */
    private String getWorkType(String type) {
        String result = "";
        switch (type) {
            case "1":
                result = "听力测试";
                break;
            case "2":
                result = "听说测试";
                break;
            case "7":
                result = "听说训练";
                break;
            case "8":
                result = "单词训练";
                break;
            case "26":
                result = "假期练听说";
                break;
            case "3":
                result = "泛视听测试";
                break;
            case "4":
                result = "阅读测试";
                break;
            default:
                result = "未定义类型:" + type;
                break;
        }
        return result;
    }

    /**
     * Holds the last requirement dialog so its OK button can dismiss it; each showHomeWorkContent
     * call replaces it.
     */
    Dialog dialog;

    Book book;

    /**
     * 书在本地课程列表中时进入课程页面，否则弹出提示
     */
    private void isGotoLessonAct(HWBookModle bookModle) {
        // An empty listed-book preference asks the user to log in again. A book id in the list
        // opens LessonsActivity with a Book marked as holiday homework. Any other id gets an
        // off-shelf notice.
        if (getRealShuZu().size() == 0) {
            new AlertDialog.Builder(act).setTitle("温馨提示")
                    .setMessage("您的课程信息没有加载完全，退出应用，重新登录~")
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialoginterface, int i) {

                        }
                    }).show();
        } else {
            if (getRealShuZu().contains(bookModle.bookId)) {
                book = new Book();
                // Long.parseLong means bookId must be numeric; only books whose id is in the
                // listed set reach this line.
                book.id = Long.parseLong(bookModle.bookId);
                book.name = bookModle.bookName;
                book.isHolidayHomework = true;
                Intent in = new Intent(act, LessonsActivity.class);
                Bundle b = new Bundle();
                b.putSerializable("book", book);
                in.putExtras(b);
                act.startActivity(in);
                // The hosting score activity is finished after the lessons screen starts, so it is
                // not on the back stack when the user returns.
                act.finish();
            } else {
                new AlertDialog.Builder(act).setTitle("温馨提示")
                        .setMessage("该书已下架，请完成其他练习")
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialoginterface, int i) {

                            }
                        }).show();
            }

        }
    }

    /**
     * Parses the stored string as a bracketed, ", "-separated list: "[12, 34]" gives ["12", "34"].
     * An empty string gives an empty list, while a stored "[]" gives a one-element list holding an
     * empty string. isGotoLessonAct calls it twice, so the string is parsed twice.
     */
    private List<String> getRealShuZu() {
        String bookListedID = AccentZSharedPreferences.getBookListedID(act);
        List<String> strArr2 = new ArrayList<>();
        if (bookListedID.length() != 0) {
            String[] strArr1 = bookListedID.substring(1,
                    bookListedID.length() - 1).split(", ");
            for (int i = 0; i < strArr1.length; i++) {
                strArr2.add(strArr1[i]);
            }
        }
        return strArr2;
    }

    /**
     * 根据作业类型跳转到对应的练习
     */
    private void goOtherActivity(PhoneWorkModle modle, String bookid, String lessonid, int isDoForWordAndTest) {
        // Types 1 to 4 start the exercise when the user is VIP, when the type is 3, or when the
        // lesson's isDo is 1; otherwise a pay prompt is shown. Type 8 first needs homework
        // authorisation and then follows the same VIP or isDo rule. Type 7 and unknown types do
        // nothing here, since type 7 lessons are handled in onClick.
        String workType = modle.homeWorkType;
        String info;
        switch (workType) {
            case "1":
            case "2":
            case "3":
            case "4":
                if (Commutil.isVipForCs_Danc_Dubbing(act) || workType.equals("3")) {
                    checkNetworkAndGoDownload(modle);
                } else {
                    if (isDoForWordAndTest == 1) {
                        checkNetworkAndGoDownload(modle);
                    } else {
                        if ("2".equals(modle.homeWorkType)) {
                            // Type 2 uses the listen-and-speak prompt and its own payForTest
                            // arguments; types 1, 3 and 4 share the general homework prompt.
                            info = Commutil.payForTest(payInfoModle, "1", "2", act.getResources().getString(R.string.no_vip_practice_prompt_homework_listenspeak));
                            MyDialogUtils.showNeedPayDialog(act, info, onconfirm);
                        } else if ("1".equals(modle.homeWorkType)) {
                            info = Commutil.payForTest(payInfoModle, "2", "2", act.getResources().getString(R.string.no_vip_practice_prompt_homework));
                            MyDialogUtils.showNeedPayDialog(act, info, onconfirm);
                        } else {
                            info = Commutil.payForTest(payInfoModle, "2", "2", act.getResources().getString(R.string.no_vip_practice_prompt_homework));
                            MyDialogUtils.showNeedPayDialog(act, info, onconfirm);
                        }
                    }
                }
                break;
            case "8":
                if (Commutil.isCanHomework(act)) {
                    if (Commutil.isVipForCs_Danc_Dubbing(act)) {
                        goToDoWordHomeWork(modle, bookid, lessonid);
                    } else {
                        if (isDoForWordAndTest == 1) {
                            goToDoWordHomeWork(modle, bookid, lessonid);
                        } else {
                            info = Commutil.payForWord(payInfoModle, "1", act.getResources().getString(R.string.no_vip_prompt_homework_listenspeak));
                            MyDialogUtils.showNeedPayDialog(act, info, onconfirm);
                        }
                    }

                } else {
                    // Type 8 passes 2 to gotoAuthAct, while the type 7 and download paths in
                    // onClick pass 1.
                    Commutil.gotoAuthAct(act, 2);
                }
                break;
            case "7":
                break;

        }
    }

    /**
     * Turns a type 26 lesson click into a type 3 fan-ting exercise. The clone is changed to hold
     * one cloned book with only the clicked lesson, so getPcHomeWork, which reads the first book
     * and lesson, picks that lesson.
     */
    public void gotoFanSTing(PhoneWorkModle onClickHomework, HWLesson lesson, HWBookModle book) {
        try {
            PhoneWorkModle latestInfo = (PhoneWorkModle) onClickHomework.clone();
            latestInfo.homeWorkType = "3";
            latestInfo.showHomeWork.clear();
            latestInfo.showHomeWork.add((HWBookModle) book.clone());
            latestInfo.showHomeWork.get(0).lessones.clear();
            latestInfo.showHomeWork.get(0).lessones.add(lesson);
            checkNetworkAndGoDownload(latestInfo);
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
    }

    private void goToDoWordHomeWork(PhoneWorkModle modle, String bookid, String lessonid) {
        // Builds the list for the word exercise with the clicked lesson first, followed by the
        // other unfinished lessons.
        List<HWLessonDownLoad> allNuFinishWordlist = DbManage.getInstance(act).queryUnFinish(modle.userId, modle.id);
        HWLessonDownLoad singleLesson = DbManage.getInstance(act).queryUnDownloadForLesson(modle.userId, modle.id, bookid, lessonid);
        // Removing before inserting at index 0 keeps the clicked lesson from appearing twice;
        // contains and remove depend on HWLessonDownLoad equality.
        if (allNuFinishWordlist.contains(singleLesson)) {
            allNuFinishWordlist.remove(singleLesson);
            allNuFinishWordlist.add(0, singleLesson);
        } else {
            allNuFinishWordlist.add(0, singleLesson);
        }
        startWorkHwAct(allNuFinishWordlist);
    }

    /**
     * Starts the word homework screen with the ordered lesson list. The cast to Serializable
     * throws ClassCastException if the list type returned by DbManage is not serializable.
     */
    private void startWorkHwAct(List<HWLessonDownLoad> allNuFinishWordlist) {
        Intent intent = new Intent();
        intent.setClass(act, WordDanciHomeWork.class);
        intent.putExtra("mCountWords", "-1");
        intent.putExtra("isOpenSpeak", true);
        intent.putExtra("allNuFinishWordlist", (Serializable) allNuFinishWordlist);
        act.startActivity(intent);
    }

    /**
     * One instance per clickable view, bound to the assignment of the row it was made for, so a
     * click always acts on that assignment even after the data changes.
     */
    class MyOnClickListener implements View.OnClickListener {
        PhoneWorkModle phoneWorlModle;

        public MyOnClickListener(PhoneWorkModle phoneWorlModle) {
            this.phoneWorlModle = phoneWorlModle;
        }

        @Override
        public void onClick(View v) {
            // The order of the contains() checks matters: "lesson_" also contains "less", so the
            // lesson branch must be tested before the less branch.
            String key = v.getTag().toString();
            String[] strArr = key.split("_");
            if (key.contains("book")) {
                HWBookModle bookModle = phoneWorlModle.showHomeWork
                        .get(Integer.valueOf(strArr[1]));
                isGotoLessonAct(bookModle);
            } else if (key.contains("lesson")) {
                HWBookModle bookModle = phoneWorlModle.showHomeWork
                        .get(Integer.valueOf(strArr[1]));
                HWLesson lessonModle = bookModle.lessones.get(Integer
                        .valueOf(strArr[2]));
                // 去听说训练
                if (phoneWorlModle.homeWorkType.equals("7")) {
                    if (!Commutil.isCanHomework(act)) {
                        Commutil.gotoAuthAct(act, 1);
                    } else {
                        List<HWLessonDownLoad> allLesson = DbManage
                                .getInstance(act)
                                .queryUnDownload(phoneWorlModle.userId, phoneWorlModle.id);
                        List<HWLessonDownLoad> allNuFinishLesson = DbManage
                                .getInstance(act)
                                .queryUnFinish(phoneWorlModle.userId, phoneWorlModle.id);
                        // The download state is read from the view model's isDownLoaded, while the
                        // lesson row itself comes from the database.
                        if (lessonModle.isDownLoaded
                                .equals(DbManage.DOWNLOAD_STATUS)) {
                            HWLessonDownLoad lesson = DbManage
                                    .getInstance(act)
                                    .queryLesson(phoneWorlModle.userId,phoneWorlModle.id, bookModle.bookId,
                                            lessonModle.lessonId);
                            //将本地已经下载好的课程排在最前面,不需要再下载
                            if (allNuFinishLesson.contains(lesson)) {
                                allNuFinishLesson.remove(lesson);
                            }
                            // Added at index 0 whether or not it was in the unfinished list, after
                            // any earlier copy was removed, so the list ends with exactly one copy
                            // at its head.
                            allNuFinishLesson.add(0,lesson);
                            if(downLoadLesonListener!=null){
                                downLoadLesonListener.saveAllNoGaryMaker(allNuFinishLesson);
                            }
                        } else {
                            HWLessonDownLoad singleLesson = DbManage.getInstance(act).queryUnDownloadForLesson(phoneWorlModle.userId, phoneWorlModle.id, bookModle.bookId, lessonModle.lessonId);
                            //先把需要下载的课程排最前面
                            if (allLesson.contains(singleLesson)) {
                                allLesson.remove(singleLesson);
                                allLesson.add(0, singleLesson);
                            }
                            if (downLoadLesonListener != null) {
                                getIndexByPhoneLessonId(act, downLoadLesonListener, getIds(allLesson), allLesson, singleLesson, "itemOnclick", 2);
                            }
                        }
                    }
                } else if ("26".equals(phoneWorlModle.homeWorkType)) {
                    gotoFanSTing(phoneWorlModle, lessonModle, bookModle);
                }
                else {
                    MyLog.e("WXT", "类名===MyOnClickListener===方法名===onClick: 是否可以做作业==" + lessonModle.isDo);
                    goOtherActivity(phoneWorlModle, bookModle.bookId,
                            lessonModle.lessonId, lessonModle.isDo);
                }
            } else if (key.contains("scan")) {
                // Scanning needs the camera permission; without it the host is asked to request it
                // with code 256, and the user must tap again after granting it.
                boolean permis = act.checkPermission(act, "android.permission.CAMERA");
                if (permis) {
                    //有权限
                    AnswerCardUtil.startScaning(act, getPcHomeWork(phoneWorlModle));

                } else {
                    act.requestPermission(act, "android.permission.CAMERA", 256);
                }
            } else if (key.contains("downLoad")) {
                if (!Commutil.isCanHomework(act)) {
                    Commutil.gotoAuthAct(act, 1);
                } else {
                    List<HWLessonDownLoad> allLesson = DbManage.getInstance(act)
                            .queryUnDownload(Integer.valueOf(AccentZSharedPreferences.getStuId(v.getContext())).intValue(), phoneWorlModle.id);
                    if (downLoadLesonListener != null) {
                        if (allLesson != null && allLesson.size() > 0) {
                            getIndexByPhoneLessonId(act, downLoadLesonListener, getIds(allLesson), allLesson, null, null, 1);
                        }
                    }
                }
            } else if (key.contains("more")) {
                // Expanding and collapsing only update the map and the model and redraw; getView
                // rebuilds the row from the stored state.
                phoneWorlModle.isShowLesson = true;
                showContentStatus.put(phoneWorlModle.id, phoneWorlModle.isShowLesson);
                HomeWorkAdapter.this.notifyDataSetChanged();
            } else if (key.contains("less")) {
                phoneWorlModle.isShowLesson = false;
                showContentStatus.put(phoneWorlModle.id, phoneWorlModle.isShowLesson);
                HomeWorkAdapter.this.notifyDataSetChanged();
            } else if (key.contains("content")) {
                TextView contentTv= (TextView) v;
                // The dialog opens only when the requirement text currently lays out exactly two
                // lines; shorter text, or a view not yet laid out (0 lines), opens nothing.
                if(contentTv.getLineCount()==2){
                    showHomeWorkContent(phoneWorlModle.content);
                }
            } else {
                ToastUtils.show(v.getContext(), "未定义的点击事件类型");
            }
        }
    }

    /**
     * Taken from the application in the constructor and passed to every payForTest, payForWord and
     * payment activity call.
     */
    private PayInfoModle payInfoModle;

    /**
     * 绑定事件
     *
     * @param setDownLoadLessonListener
     */
    public void setDownLoadLessonListener(HomeWorkDownLoadIPC setDownLoadLessonListener) {
        // Must be called before type 7 download actions can reach the host.
        this.downLoadLesonListener = setDownLoadLessonListener;
    }

    /**
     * 将手机作业转换为PcHomeWork
     *
     * @param modle
     * @return
     */
    private PcHomeWork getPcHomeWork(PhoneWorkModle modle) {
        // Builds the test-side PcHomeWork from the assignment and its first book and first lesson.
        // An assignment with no book or no lesson throws IndexOutOfBoundsException, and
        // non-numeric isFree or scoreId throws NumberFormatException.
        PcHomeWork pcHomeWorkModle = new PcHomeWork();
        pcHomeWorkModle.id = modle.id;
        pcHomeWorkModle.title = modle.showHomeWork.get(0).lessones.get(0).title;
        pcHomeWorkModle.orgId = modle.orgId;
        pcHomeWorkModle.orgType = modle.orgType;
        pcHomeWorkModle.teacher = modle.teacherId;
        pcHomeWorkModle.createtime = modle.createtime;
        pcHomeWorkModle.endtime = modle.endtime;
        pcHomeWorkModle.content = modle.content;
        pcHomeWorkModle.worktype = modle.homeWorkType;
        pcHomeWorkModle.bookId = modle.showHomeWork.get(0).bookId;
        pcHomeWorkModle.examId = modle.showHomeWork.get(0).lessones.get(0).examId;
        pcHomeWorkModle.isFree = Integer.valueOf(modle.isFree);
        pcHomeWorkModle.bookname = modle.showHomeWork.get(0).bookName;
        pcHomeWorkModle.scoreId = Integer.valueOf(modle.scoreId);
        // For type 3, empty read and record flags default to "0" and "2"; other types copy them as
        // they are, empty or null included.
        if ("3".equals(modle.homeWorkType)) {
            pcHomeWorkModle.isRead = TextUtils.isEmpty(modle.isRead) ? "0" : modle.isRead;
            pcHomeWorkModle.isRecord = TextUtils.isEmpty(modle.isRecord) ? "2" : modle.isRecord;
        } else {
            pcHomeWorkModle.isRead = modle.isRead;
            pcHomeWorkModle.isRecord = modle.isRecord;
        }
        // This also updates the adapter's public workMode every time a PcHomeWork is built,
        // including from checkNetworkAndGoDownload.
        workMode = modle.showHomeWork.get(0).lessones.get(0).workMode;
        pcHomeWorkModle.workMode = modle.showHomeWork.get(0).lessones.get(0).workMode;
        pcHomeWorkModle.isEktExam = modle.showHomeWork.get(0).lessones.get(0).isEktExam;
        pcHomeWorkModle.spName = modle.showHomeWork.get(0).lessones.get(0).spName;
        pcHomeWorkModle.spType = modle.showHomeWork.get(0).lessones.get(0).spType;
        return pcHomeWorkModle;
    }

    /**
     * 取课程ID的时候，只取lessonId，不用取lessonIndex
     *
     * @param allLesson
     * @return
     */
    private String getIds(List<HWLessonDownLoad> allLesson) {
        // Joins lesson ids with commas and trims the last one: ids 5 and 9 give "5,9". For an
        // empty list lastIndexOf returns -1, substring throws, and the catch leaves "".
        String s = "";
        try {
            StringBuffer str = new StringBuffer();
            for (HWLessonDownLoad lesson : allLesson) {
                str.append(lesson.lessonId + ",");
            }
            s = str.substring(0, str.lastIndexOf(","));

        } catch (Exception e) {
        }
        return s;
    }

    /**
     * 从云服务获取课程索引号
     *
     * @param allLesson
     */
    private void getIndexByPhoneLessonId(final Context context,
                                         HomeWorkDownLoadIPC downLoadLesonListener, String ids, List<HWLessonDownLoad> allLesson,
                                         HWLessonDownLoad singlesson, String isItemOnlick, int type) {
        // Shows a progress dialog, builds the request message from fixed values, the stored
        // domain, alias, password and ids, and sends it by GET. Success and failure both close the
        // progress dialog and then call the listener method picked by type (1 download all, 2
        // single lesson, 3 save list), so the download flow continues even when the index lookup
        // fails.
        ShowDialogUtil.showProress(context, "数据加载中..");
        String base64Str = CommonUtil
                .createSendInfo(
                        context,
                        new String[] {
                                "42",
                                "122",
                                "102",
                                "70:f3:95:c4:21:2d",
                                "23h2",
                                "2fd1",
                                "getIndexByPhoneLessonId",
                                AccentZSharedPreferences.getDomain(context),
                                AccentZSharedPreferences.getAlias(context),
                                AccentZSharedPreferences
                                        .getUserPwd(context), ids });
        String tempUrl = AccentZSharedPreferences.getSchoolUrl(context);
        String serverUrl = "";
        if (TextUtils.isEmpty(tempUrl)) {
            serverUrl = "http://estore.service.example/webinterface/webcall.action?";
        } else {
            // The path is appended with no separator, so a stored school URL must end with '/'.
            serverUrl += tempUrl + "webinterface/webcall.action?";
        }

        // The message is appended to the query string as it is, without URL encoding.
        serverUrl += "msg=" + base64Str;
        HttpUtils utils = new HttpUtils();
        utils.send(HttpRequest.HttpMethod.GET, serverUrl,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        ShowDialogUtil.closeProgress();
                        switch (type) {
                            /*全部下载*/
                            case 1:
                                downLoadLesonListener.downLoadAllLesson(allLesson);
                                break;
                            /*单个课程下载*/
                            case 2:
                                downLoadLesonListener.isDownOrDownAll(allLesson, singlesson, isItemOnlick);
                                break;
                            case 3:
                                downLoadLesonListener.saveAllNoGaryMaker(allLesson);
                                break;
                        }
                        ToastUtils.show(context, "网络连接失败");
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        LessonIndexIdModle modle = Commutil.useJsonReader(
                                CommonUtil.getRealJson(responseInfo.result),
                                LessonIndexIdModle.class);
                        // A status other than "0", or an unparsable reply, only shows a message;
                        // the lessons are passed on without merged indexes.
                        if (modle == null || !modle.status.equals("0")) {
                            ToastUtils.show(act, "网络错误,请稍候重试...");
                        } else {
                            mergeData(modle, allLesson);
                        }
                        ShowDialogUtil.closeProgress();
                        switch (type) {
                            /*全部下载*/
                            case 1:
                                downLoadLesonListener.downLoadAllLesson(allLesson);
                                break;
                            /*单个课程下载*/
                            case 2:
                                downLoadLesonListener.isDownOrDownAll(allLesson, singlesson, isItemOnlick);
                                break;
                            case 3:
                                downLoadLesonListener.saveAllNoGaryMaker(allLesson);
                                break;
                        }
                    }

                });
    }

    /**
     * 合并课程数据
     *
     * @param modle
     * @param allLesson
     */
    private void mergeData(LessonIndexIdModle modle,
                           List<HWLessonDownLoad> allLesson) {
        // For each lesson in the reply, writes the reply value into lessonIndexInBook of every
        // local lesson with the same lessonId; local lessons without a match keep their previous
        // value. The list is changed in place, so the listener receives the updated objects.
        List<LessonIndexIdModle.Lessons> lessons = modle.lessons;
        for (LessonIndexIdModle.Lessons lesson : lessons) {
            for (HWLessonDownLoad whLesson : allLesson) {
                if (lesson.lessonId.equals(whLesson.lessonId)) {
                    whLesson.lessonIndexInBook = lesson.isFree + "";
                }
            }
        }
    }

    /**
     * Holds references for one row only. Book-level lists are indexed by book position and the
     * SparseArrays are keyed by that same index, holding the lesson views built for that book.
     */
    class ViewHolder {
        TextView hw_type;
        TextView hw_starttime;
        TextView hw_endtime;
        LinearLayout load_more;
        ImageView load_less;
        LinearLayout hw_book_ll;
        TextView hw_content;
        TextView hw_finish;
        LinearLayout hw_ll_useTime;
        TextView hw_useTime;
        ImageView hw_isComplete;
        List<LinearLayout> hw_book_contentes = new ArrayList<LinearLayout>();
        List<LinearLayout> hw_lesson_lles = new ArrayList<LinearLayout>();
        SparseArray<List<LinearLayout>> hw_lesson_contentes = new SparseArray<List<LinearLayout>>();
        List<TextView> hw_names = new ArrayList<TextView>();
        List<ImageView> hw_scanes = new ArrayList<ImageView>();
        List<TextView> hw_downloades = new ArrayList<TextView>();
        SparseArray<List<ImageView>> hw_complete_icones = new SparseArray<List<ImageView>>();
        SparseArray<List<TextView>> hw_lesson_names = new SparseArray<List<TextView>>();
    }

    /**
     * Implemented by the host to run downloads. downLoadAllLesson gets the whole undownloaded
     * list, isDownOrDownAll gets the list, the clicked lesson and the "itemOnclick" marker, and
     * saveAllNoGaryMaker gets a list whose first lesson is already downloaded.
     */
    public interface HomeWorkDownLoadIPC {
        void downLoadAllLesson(List<HWLessonDownLoad> allLesson);

        void isDownOrDownAll(List<HWLessonDownLoad> allLesson, HWLessonDownLoad singlesson, String isItemOnlick);

        void saveAllNoGaryMaker(List<HWLessonDownLoad> allLesson);
    }

    /**
     * Shared confirm action for every pay dialog: it closes the dialog and opens the payment
     * screen with payInfoModle.
     */
    View.OnClickListener onconfirm;

    private void showHomeWorkContent(String content) {
        // An empty requirement shows a toast instead of an empty dialog.
        if(TextUtils.isEmpty(content)){
            Toast.makeText(act,"该条作业没有作业要求!",Toast.LENGTH_SHORT).show();
            return;
        }
        dialog = new Dialog(act, R.style.dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        // The back key can close the dialog, but a touch outside it cannot.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.tipdialog);

        TextView title = (TextView) dialog.findViewById(R.id.tip_title);
        title.setText(R.string.homework_requirement_dialog_title);
        TextView text = (TextView) dialog.findViewById(R.id.tip_tv);
        text.setText(content);
        // Long requirement text scrolls inside the dialog instead of growing it.
        text.setMovementMethod(ScrollingMovementMethod.getInstance());
        TextView update = (TextView) dialog.findViewById(R.id.tip_btn);
        update.setText("确定");
        update.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {

                }
            }
        });
        dialog.show();
    }

    public void checkNetworkAndGoDownload(final PhoneWorkModle modle) {
        // Types 1, 2 and 4 count as downloaded only if the local exam database has this student,
        // book and exam; every other type is treated as already downloaded.
        PcHomeWork pc = getPcHomeWork(modle);
        if (pc.worktype.equals("1") || pc.worktype.equals("2") || pc.worktype.equals("4")) {
            hasDownloaded = ExamInfoManage.get(act).mDatabaseHelper.hasExamInfo(AccentZSharedPreferences.getStuId(act), pc.bookId, pc.examId);
        } else {
            hasDownloaded = true;
        }
        // A negative state means no network and only shows a message. State 1 proceeds at once.
        // State 0 asks for confirmation only when content still has to be downloaded. Any other
        // state does nothing.
        if (NetworkUtils.getNetWorkState(act) < 0) {
            ToastUtils.show(act,
                    act.getString(R.string.error_network_tishi1));
        } else if (NetworkUtils.getNetWorkState(act) == 1) {
            exercisePcHomeWork(act, pc, hasDownloaded);
        } else if (NetworkUtils.getNetWorkState(act) == 0) {

            if (!hasDownloaded) {
                DialogInterface.OnClickListener cancelClickLis = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                };
                DialogInterface.OnClickListener confimClickLis = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Rebuilds the PcHomeWork from modle and reads hasDownloaded when the
                        // button is pressed, not when the dialog was shown.
                        exercisePcHomeWork(act, getPcHomeWork(modle), hasDownloaded);

                        dialog.dismiss();
                    }
                };
                MyDialogUtils.showMoblileNetworkDialg(act, cancelClickLis, confimClickLis);

            } else {
                exercisePcHomeWork(act, pc, hasDownloaded);
            }
        }
    }

    /**
     * For types 1, 2 and 4, b decides between asking the host to download the test and loading the
     * stored ExamInfo for the host's md5 check. Type 3 opens the fan-ting flow, and every other
     * type gets a notice.
     */
    public void exercisePcHomeWork(final Context mContext, PcHomeWork pc, boolean b) {
        if (pc.worktype.equals("1") || pc.worktype.equals("2") || pc.worktype.equals("4")) {
            if (!b) {
                Exam exam = new Exam(pc.examId, pc.title, pc.id, pc.isFree);
                act.goToDownTestHw(exam, pc);
            } else {
                ExamInfo examinfo = ExamInfoManage.get(mContext).mDatabaseHelper.getExamInfoForBookid(AccentZSharedPreferences.getStuId(act), pc.bookId, pc.examId);
                Exam exam = new Exam(pc.examId, pc.title, pc.id, pc.isFree);
                act.getSverMd5(examinfo, exam, pc);
            }

        } else if (pc.worktype.equals("3")) {
            layoutHomework3Cidan(mContext, pc);
        } else {
            ShowDialogUtil.showAlertDialog(mContext, "温馨提示", "请在网站上完成此作业",
                    "确定");
        }
    }

    private void layoutHomework3Cidan(final Context mContext, PcHomeWork pcHomeWork) {
        // The stored downloaded fan-ting ids use the same bracketed ", " format as the listed-book
        // ids.
        String fanTingIds = AccentZSharedPreferences.getFanTingDownLoadID2(mContext);

        if (!TextUtils.isEmpty(fanTingIds)) {
            String[] strArr1 = fanTingIds.substring(1, fanTingIds.length() - 1)
                    .split(", ");
            boolean hasDown = false;
            for (int i = 0; i < strArr1.length; i++) {
                if (strArr1[i].equals(pcHomeWork.examId)) {
                    //读取本地已下载的泛视听列表
                    if (downloadFanTings == null) {
                        String fanJson = AccentZSharedPreferences.getFanTingDownLoadJson2(mContext);
                        if (!TextUtils.isEmpty(fanJson)) {
                            downloadFanTings = Commutil.fanTingFromJson(fanJson);
                        } else {
                            break;
                        }
                    }
                    // 在已下载列表中查找，没有文本内容时先获取文本，否则直接跳转
                    for (int j = 0; j < downloadFanTings.size(); j++) {
                        final FanTingLessonDownLoadModle info = downloadFanTings.get(j);
                        if (pcHomeWork.examId.equals(info.lessonId)) {
                            hasDown = true;
                            // A downloaded item without text fetches it first; getTestText opens
                            // the player when the fetch succeeds. hasDown is already true, so no
                            // download dialog appears.
                            if (TextUtils.isEmpty(info.content)) {
                                // 先查询试卷内容，再去做作业，
                                getTestText(info, mContext, pcHomeWork);
                                break;
                            }
                            // The stored read and record flags are synced to this assignment's
                            // values and the whole list is saved, so the player and later runs see
                            // the current settings.
                            if (info.isRead==null||!info.isRead.equals(pcHomeWork.isRead)||info.isRecord==null||!info.isRecord.equals(pcHomeWork.isRecord)) {
                                info.isRead=pcHomeWork.isRead;
                                info.isRecord=pcHomeWork.isRecord;
                                Commutil.saveDownedFantings(mContext, downloadFanTings);
                            }
                            // Resets the saved playback position for this item's audio to the
                            // start, using an "&0" suffix.
                            AccentZSharedPreferences.setFanTingPlayAudioPosition(mContext, info.mp3Url + "&0");

                            gotoFanting(mContext, pcHomeWork);
                            return;
                        }
                    }
                    break;
                }
            }
            // Reached when the id is not stored, or is stored but missing from the cached list;
            // both cases offer the download dialog.
            if (!hasDown) {
                PcHomeworkListAdapter.creatDialog(mContext, pcHomeWork);
            }
        } else {
            PcHomeworkListAdapter.creatDialog(mContext, pcHomeWork);
        }
    }

    /**
     * 获取泛视听的文本内容
     *
     * @param info
     * @param mContext
     */
    private void getTestText(final FanTingLessonDownLoadModle info, final Context mContext, final PcHomeWork pc) {
        // Fetches the text for a downloaded fan-ting item on a background thread and keeps the
        // progress dialog up until the result is handled. On success the text is written into
        // info, which belongs to downloadFanTings, the list is saved and the player opens. A
        // missing, "null" or "{}" reply, a bad status or a parse error only shows a failure
        // message.
        new AsyncTask<Void, Void, Void>() {

            private String result;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                ShowDialogUtil.showProressNotCancel(mContext,
                        "数据加载中...", false);
            }

            @Override
            protected Void doInBackground(Void... params) {
                CommHttpClientUtil httpUtil = new CommHttpClientUtil();
                HashMap<String, String> postdata = new HashMap<String, String>();
                String base64Str = CommonUtil
                        .createSendInfo(
                                mContext,
                                new String[]{"42", "122", "102", "70:f3:95:c4:21:2d", "23h2", "2fd1", "getListenExamText", pc.examId + ""});
                postdata.put("msg", base64Str);
                String serverUrl = "";
                // Uses the school URL when one is stored, otherwise the built-in default endpoint;
                // here the message travels in the POST data, not the query string.
                if (AccentZSharedPreferences.getSchoolUrl(mContext) == null) {
                    serverUrl = "http://estore.service.example/webinterface/webcall.action";
                } else {
                    serverUrl = AccentZSharedPreferences.getSchoolUrl(mContext) + "webinterface/webcall.action";
                }
                try {
                    httpUtil.makeHTTPRequest(serverUrl, postdata, null,
                            new CommHttpClientUtil.OnResponseReceivedListener() {

                                @Override
                                public void onResponseReceived(String response, int requestID) {
                                    MyLog.e("WXT", "getExamText success:---" + response);
                                    String realJson = CommonUtil.getRealJson(response);
                                    // result is the only channel from the response listener to
                                    // onPostExecute; if it is never set, onPostExecute reports a
                                    // failure.
                                    result = realJson;


                                }
                            }, 2);

                } catch (IOException e) {
                    MyLog.e("WXT", "getExamText error:---" + e.toString());
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);

                ShowDialogUtil.closeProgress();
                if (result == null || result.equals("null") || result.equals("{}")) {
                    ToastUtils.show(mContext, "获取文本失败");
                    return;
                }
                try {
                    JSONTokener jsonParser = new JSONTokener(result);

                    JSONObject j = (JSONObject) jsonParser.nextValue();

                    String status = j.optString("status");
                    String content = j.optString("content");
                    String imgUrl = j.optString("imgUrl");

                    // Statuses "0" and "8" are both accepted. When reading and recording are both
                    // on, an empty text means the downloaded package cannot be used, so nothing is
                    // saved and the user is asked to download again.
                    if ("0".equals(status) || "8".equals(status)) {
                        if ("1".equals(pc.isRead) && "1".equals(pc.isRecord) && TextUtils.isEmpty(content)) {
                            ToastUtils.show(mContext, "试卷包异常，请重新下载");
                            return;
                        }
                        info.status = status;
                        info.content = content;
                        info.imageUrl = imgUrl;
                        info.isRead=pc.isRead;
                        info.isRecord=pc.isRecord;
                        // Saving the whole cached list stores the updated info, because info is
                        // one of its elements.
                        Commutil.saveDownedFantings(mContext,downloadFanTings);
                        AccentZSharedPreferences.setFanTingPlayAudioPosition(mContext, info.mp3Url + "&0");

                        gotoFanting(mContext, pc);
                    } else {
                        ToastUtils.show(mContext, "获取文本失败");
                    }
                } catch (Exception e) {
                    ToastUtils.show(mContext, "获取文本失败");
                }
            }
        }.execute();

    }

    /**
     * Drops the cached fan-ting list before starting the player, so the next layoutHomework3Cidan
     * call reads the saved list again, including changes made in the player.
     */
    private void gotoFanting(Context mContext, PcHomeWork pc) {

        if (downloadFanTings != null) {
            downloadFanTings.clear();
            downloadFanTings = null;
        }
        MyLog.e("wxt", "跳转至泛听页面---isRead:"+pc.isRead+"****isRecord"+pc.isRecord);
        Intent intt = new Intent(mContext, FanTingPlayActivity.class);
        intt.putExtra("examId", pc.examId);
        intt.putExtra("homeWork_ID", pc.id);
        intt.putExtra("isread", pc.isRead);
        intt.putExtra("isrecord", pc.isRecord);
        mContext.startActivity(intt);
    }
}
