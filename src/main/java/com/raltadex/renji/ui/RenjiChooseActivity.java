/*
 * Lets the user pick a dialogue, loading the choices from the network in steps: first a list of
 * titles, then either a dialogue list or, for titles of kind 1, a book list whose rows open that
 * book's lessons. Each loader sends a named request that starts with domain and student ID.
 * onNetSuccess dispatches on that name, fills dialogs or books, and sets mMode, which changeMode
 * turns into list and button visibility. currentTitle and mMode are shared by the title popup, the
 * back button and the choose button. Choosing returns the checked lesson, a type flag and the
 * title name as an OK result.
 */
package com.raltadex.renji.ui;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.ShowDialogUtil;
import com.raltadex.im.utils.ToastUtils;
import com.raltadex.kouyu.R;
import com.raltadex.pps.util.DensityUtil;
import com.raltadex.renji.adapter.RenjiChooseBookAdapter;
import com.raltadex.renji.adapter.RenjiChooseDialogAdapter;
import com.raltadex.renji.adapter.RenjiChooseTypeAdapter;
import com.raltadex.renji.model.GetBooksResponse;
import com.raltadex.renji.model.GetDialogsResponse;
import com.raltadex.renji.model.GetLessonsResponse;
import com.raltadex.renji.model.GetTitlsResponse;
import com.raltadex.renji.model.RenjiLesson;
import com.lidroid.xutils.exception.HttpException;

import java.util.LinkedList;
import java.util.List;

import net.sourceforge.simcpux.MyLog;

/**
 * 功能描述：对话列表<br>
 */
public class RenjiChooseActivity extends RenjiBaseActivity implements View.OnClickListener {
    // 加载
    private static final int MODE_LOADING = 0;
    // 对话列表
    private static final int MODE_DIALOG = 1;
    // 书本列表
    private static final int MODE_BOOK = 2;
    // 根据书本获取的对话列表
    private static final int MODE_BOOK_DIALOG = 3;

    @InjectView(R.id.iv_left)
    ImageView ivLeft;
    @InjectView(R.id.iv_right)
    ImageView ivRight;
    @InjectView(R.id.tv_middle)
    TextView tvMiddle;
    @InjectView(R.id.tv_right)
    TextView tvRight;
    @InjectView(R.id.title_line)
    TextView titleLine;

    @InjectView(R.id.lv_dialog)
    ListView lvDialog;// 对话列表
    @InjectView(R.id.lv_book)
    ListView lvBook;
    @InjectView(R.id.btn_choose)
    Button btnChoose;

    /**
     * Rebuilt on every dialogue or lesson response; both kinds of list are shown through lvDialog.
     */
    private RenjiChooseDialogAdapter mDialogAdapter;
    private RenjiChooseBookAdapter mBookAdapter;

    // 课本类型选择窗体布局
    private PopupWindow mTypePopup;
    /**
     * Filled by the title response, and position 0 is shown first. The popup's adapter and its
     * click handler read the same list.
     */
    private List<GetTitlsResponse.RenjiTitle> titles;
    /**
     * Holds whichever list was loaded last, plain dialogues or a book's lessons. The choose button
     * indexes it with the checked position.
     */
    private List<RenjiLesson> dialogs;
    private List<GetBooksResponse.RenjiBook> books;

    /**
     * Created together with the popup on its first showing; it records which title row was picked.
     */
    private RenjiChooseTypeAdapter mTypeAdapter;

    /**
     * Name of the chosen title. It is kept while a book's name temporarily replaces the heading,
     * so the back button can restore it.
     */
    private String currentTitle;

    // 当前对话列表的模式
    private int mMode;
    // 初始化页面
    @Override
    public void initLayout() {
        setContentView(R.layout.activity_renji_choose);
    }

    // 初始化包中的东西
    @Override
    public void initBundleData() {

    }

    // 初始化控件
    @Override
    public void initWeight() {
        ivLeft.setVisibility(View.VISIBLE);
        ivLeft.setOnClickListener(this);
        tvMiddle.setOnClickListener(this);
        // The title starts with the closed (pull) arrow beside it.
        changeTitleDrawable(false);

        // Stays disabled until a dialogue row is tapped.
        btnChoose.setEnabled(false);
        btnChoose.setOnClickListener(this);

        lvDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Marks the tapped row so that getCheckedItemPosition finds it when the choose
                // button is pressed.
                lvDialog.setItemChecked(position, true);
                btnChoose.setEnabled(true);
            }
        });
        lvBook.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Shows the book's name in the heading without the arrow, then loads its lessons
                // by book ID. For example, book ID 7 becomes getLessons("7").
                GetBooksResponse.RenjiBook book = books.get(position);
                tvMiddle.setText(book.getDialogTitle());
                tvMiddle.setCompoundDrawables(null, null, null, null);
                getLessons("" + book.getId());
            }
        });

        // Hides both lists and the button until the first response arrives.
        mMode = MODE_LOADING;
        changeMode();
    }

    // 初始化数据
    @Override
    public void initData() {
        getTitles();
    }

    @Override
    public void onNetSuccess(String requestMethodName, String result) {
        // Every reply closes the progress dialog that a loader opened.
        ShowDialogUtil.closeProgress();
        MyLog.e("wxt", result);
        // Stays false for an empty result, an unknown request name, a nonzero status or an empty
        // list. Each of these falls through to onNetError below.
        boolean isSuccess = false;

        if (!TextUtils.isEmpty(result)) {
            if ("getDialogueTietleList".equals(requestMethodName)) {
                // 对话标题
                GetTitlsResponse response = gson.fromJson(result, GetTitlsResponse.class);
                if (response != null && response.getStatus() == 0) {
                    titles = response.getRes();
                    if (titles != null && titles.size() > 0) {
                        isSuccess = true;

                        // 获取成功， 我们默认显示第一条数据
                        GetTitlsResponse.RenjiTitle title = titles.get(0);
                        currentTitle = title.getDialogTitle();
                        tvMiddle.setText(currentTitle);
                        tvMiddle.setVisibility(View.VISIBLE);

                        // Kind 1 means the title holds books. Any other kind is passed on with the
                        // title ID, so kind 2 and ID 15 become getDialogs("2", "15").
                        if (title.getKind() == 1) {
                            // 获取书籍列表，显示书籍列表
                            getBooks();
                        } else {
                            // 显示获取第一条对话列表
                            getDialogs("" + title.getKind(), "" + title.getId());
                        }
                    }
                }
            } else if ("getDialogueList".equals(requestMethodName)) {
                // 显示对话列表
                GetDialogsResponse response = gson.fromJson(result, GetDialogsResponse.class);
                if (response != null && response.getStatus() == 0) {
                    dialogs = response.getRes();
                    if (dialogs != null && dialogs.size() > 0) {
                        isSuccess = true;
                        // 显示对话
                        mDialogAdapter = new RenjiChooseDialogAdapter(RenjiChooseActivity.this, dialogs);
                        lvDialog.setAdapter(mDialogAdapter);
                        // A new list starts with nothing chosen, so the button is disabled again.
                        btnChoose.setEnabled(false);

                        mMode = MODE_DIALOG;
                        changeMode();
                    }
                }
            } else if ("getDialoguePTJCList".equals(requestMethodName)) {
                // 获取书籍列表
                GetBooksResponse response = gson.fromJson(result, GetBooksResponse.class);
                if (response != null && response.getStatus() == 0) {
                    books = response.getRes();
                    if (books != null && books.size() > 0) {
                        isSuccess = true;
                        // Book rows have no choose button; tapping one loads that book's lessons
                        // instead.
                        mBookAdapter = new RenjiChooseBookAdapter(RenjiChooseActivity.this, books);
                        lvBook.setAdapter(mBookAdapter);

                        mMode = MODE_BOOK;
                        changeMode();

                    }
                }
            } else if ("showLessonName".equals(requestMethodName)) {
                // 获取书籍对话列表
                GetLessonsResponse response = gson.fromJson(result, GetLessonsResponse.class);
                if (response != null && response.getStatus() == 0) {
                    // Lessons reuse the dialogue adapter and list, and only the mode differs. That
                    // mode later changes what the back button does and which type is returned.
                    dialogs = response.getRes();
                    if (dialogs != null && dialogs.size() > 0) {
                        isSuccess = true;
                        // 显示对话
                        mDialogAdapter = new RenjiChooseDialogAdapter(RenjiChooseActivity.this, dialogs);
                        lvDialog.setAdapter(mDialogAdapter);
                        btnChoose.setEnabled(false);

                        mMode = MODE_BOOK_DIALOG;
                        changeMode();

                    }
                }
            }
        }
        // On failure mMode is left as the loader set it. After getDialogs, getBooks or getLessons
        // it is MODE_LOADING, so the lists and button stay hidden.
        if (!isSuccess) {
            onNetError(requestMethodName, null, "");
        }
    }

    @Override
    public void onNetError(String requestMethodName, HttpException error, String msg) {
        ShowDialogUtil.closeProgress();
        // The failure toast appears only when checkNetWork() returns true. The error and msg
        // arguments are not read.
        if (checkNetWork()) {
            ToastUtils.show(getApplicationContext(), getResources().getString(R.string.load_false));
        }
    }

    /**
     * 获取标题列表
     */
    private void getTitles() {
        // Hides the heading only before titles have ever been loaded.
        if (titles == null) {
            tvMiddle.setVisibility(View.INVISIBLE);
        }
        // Parameter order is domain, then student ID. The other loaders append their own values
        // after these two.
        LinkedList<String> parmas = new LinkedList<>();
        parmas.add(AccentZSharedPreferences.getDomain(this));
        parmas.add(AccentZSharedPreferences.getStuId(this));
        ShowDialogUtil.showProressNotCancel(this, "数据加载中...", false);
        requestGetNetData("getDialogueTietleList", parmas, false);
    }

    /**
     * 获取对话列表
     */
    private void getDialogs(String type, String typeId) {
        // Switches to loading first, so the old list is hidden while the request runs.
        mMode = MODE_LOADING;
        changeMode();

        LinkedList<String> parmas = new LinkedList<>();
        parmas.add(AccentZSharedPreferences.getDomain(this));
        parmas.add(AccentZSharedPreferences.getStuId(this));
        // The kind and ID go after domain and student ID, both as strings.
        parmas.add(type);
        parmas.add(typeId);
        ShowDialogUtil.showProressNotCancel(this, "数据加载中...", false);
        requestGetNetData("getDialogueList", parmas, false);
    }

    /**
     * 获取书籍列表
     */
    private void getBooks() {
        // Hides the current lists while the book request runs.
        mMode = MODE_LOADING;
        changeMode();

        LinkedList<String> parmas = new LinkedList<>();
        parmas.add(AccentZSharedPreferences.getDomain(this));
        parmas.add(AccentZSharedPreferences.getStuId(this));
        ShowDialogUtil.showProressNotCancel(this, "数据加载中...", false);
        requestGetNetData("getDialoguePTJCList", parmas, false);
    }

    /**
     * 获取课本下的对话
     */
    private void getLessons(String classId) {
        // Hides the book list while the lessons are fetched.
        mMode = MODE_LOADING;
        changeMode();

        LinkedList<String> parmas = new LinkedList<>();
        parmas.add(AccentZSharedPreferences.getDomain(this));
        parmas.add(AccentZSharedPreferences.getStuId(this));
        // The book ID is the only value added after domain and student ID.
        parmas.add(classId);
        ShowDialogUtil.showProressNotCancel(this, "数据加载中...", false);
        requestGetNetData("showLessonName", parmas, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @InjectView fields through the generated injector after super.onCreate.
        // findRequiredView fails if any bound view is missing from the layout.
        ButterKnife.inject(this);
    }

    /**
     * 改变标题文字右边箭头
     */
    private void changeTitleDrawable(boolean isopen) {
        Drawable dr;
        if (isopen) {
            dr = getResources().getDrawable(R.drawable.s_push);
        } else {
            dr = getResources().getDrawable(R.drawable.s_pull);
        }
        // setCompoundDrawables uses the drawable's own bounds, so they are set here to its minimum
        // size. Without bounds the arrow would not be drawn.
        dr.setBounds(0, 0, dr.getMinimumWidth(), dr.getMinimumHeight());
        tvMiddle.setCompoundDrawables(null, null, dr, null);
        // Converts 8 dp to pixels for the current screen density.
        tvMiddle.setCompoundDrawablePadding(DensityUtil.dip2px(this, 8));
    }

    /**
     * 课本类型选择窗体
     */
    private void showDialogTypePopup() {
        // Built only once; later calls just show the existing popup again.
        if (mTypePopup == null) {
            int[] screenSize = getScreenSize();
            // 窗口的布局文件
            View pop = View.inflate(this, R.layout.popup_renji_choose, null);
            // The popup is full width and half of screenSize[1] in height.
            mTypePopup = new PopupWindow(pop, LinearLayout.LayoutParams.MATCH_PARENT,
                    screenSize[1] / 2, false);
            // Fully transparent background, so only the inflated layout shows.
            mTypePopup.setBackgroundDrawable(new ColorDrawable(0x00000000));

            mTypePopup.setTouchable(true); // 设置popupwindow可点击
            mTypePopup.setFocusable(true); // 获取焦点
            mTypePopup.setOutsideTouchable(false); // 设置popupwindow外部不可点击
            mTypePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Whatever closes the popup, the arrow returns to the closed state.
                    changeTitleDrawable(false);
                }
            });
            ListView lvType = (ListView) pop.findViewById(R.id.lv_popup_type);
            mTypeAdapter = new RenjiChooseTypeAdapter(this, titles);
            lvType.setAdapter(mTypeAdapter);
            lvType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Records the selection and closes the popup. It then loads the chosen title's
                    // content with the same kind rule that onNetSuccess uses for the first title.
                    mTypeAdapter.setSelectPosition(position);
                    mTypePopup.dismiss();
                    GetTitlsResponse.RenjiTitle title = titles.get(position);
                    if (title.getKind() == 1) {
                        // 获取书籍
                        getBooks();
                    } else {
                        getDialogs("" + title.getKind(), "" + title.getId());
                    }
                    // The heading and currentTitle change at once, before the request returns.
                    currentTitle = title.getDialogTitle();
                    tvMiddle.setText(currentTitle);
                }
            });
        }
        // Skips showing the popup again while it is already open.
        if (!mTypePopup.isShowing()) {
            mTypePopup.showAsDropDown(titleLine, 0, 0, Gravity.LEFT);
        }
    }

    /**
     * 改变页面状态
     */
    private void changeMode() {
        // MODE_DIALOG and MODE_BOOK_DIALOG give the same visibility. They differ only in how
        // onClick treats the title, the back button and the returned type.
        if (mMode == MODE_LOADING) {
            lvDialog.setVisibility(View.GONE);
            btnChoose.setVisibility(View.GONE);
            lvBook.setVisibility(View.GONE);
        } else if (mMode == MODE_DIALOG) {
            lvDialog.setVisibility(View.VISIBLE);
            btnChoose.setVisibility(View.VISIBLE);
            lvBook.setVisibility(View.GONE);
        } else if (mMode == MODE_BOOK) {
            lvDialog.setVisibility(View.GONE);
            btnChoose.setVisibility(View.GONE);
            lvBook.setVisibility(View.VISIBLE);
        } else if (mMode == MODE_BOOK_DIALOG) {
            lvDialog.setVisibility(View.VISIBLE);
            btnChoose.setVisibility(View.VISIBLE);
            lvBook.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_middle:
                // 标题选择器
                if (mMode != MODE_BOOK_DIALOG) {
                    if (checkNetWork()) {
                        changeTitleDrawable(true);
                        showDialogTypePopup();
                    }
                }
                break;
            case R.id.iv_left:
                // 返回
                if (mMode == MODE_BOOK_DIALOG) {
                    tvMiddle.setText(currentTitle);
                    changeTitleDrawable(false);
                    mMode = MODE_BOOK;
                    changeMode();
                } else {
                    finish();
                }
                break;
            case R.id.btn_choose:
                // 选择了对话，返回结果
                int position = lvDialog.getCheckedItemPosition();
                if (position < 0) {
                    ToastUtils.show(this, "还没选对话");
                } else {
                    Intent data = new Intent();
                    data.putExtra("lesson", dialogs.get(position));
                    // The type is 0 for a plain dialogue list and 1 for a book's lessons.
                    data.putExtra("type", mMode == MODE_DIALOG ? 0 : 1);
                    data.putExtra("titleName", currentTitle);
                    setResult(RESULT_OK, data);
                    finish();
                }
                break;
        }
    }
}
