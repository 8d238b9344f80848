/*
 * Shows the signed-in student's word notebook as a paged list and lets the user mark words as
 * reviewed or delete them, either one row at a time from a row's swipe buttons or in a batch edit
 * mode. getNetItems loads one page, numbered by mPager, and appends it to mMessageItems, which the
 * adapter displays. Checked rows are tracked in mCheckIndex by notepad id; upLoadReviewOrDel sends
 * those ids to the server and, when the reply comes back, drops the indexed words from the list
 * and empties the index. Edit mode is a flag on XListViewField, not a field of this activity;
 * onClick turns it on and off, and onStop resets it along with every check mark.
 */
package com.raltadex.accentz2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raltadex.accentz2.adapter.NopadeAdapter;
import com.raltadex.accentz2.model.NotepadWords;
import com.raltadex.accentz2.task.GetNotepadWordMessTask;
import com.raltadex.accentz2.task.GetReviewWordResultTask;
import com.raltadex.accentz2.task.OnTaskFinishListener;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.ShowDialogUtil;
import com.raltadex.accentz2.util.Utils;
import com.raltadex.accentz2.util.XListViewField;
import com.raltadex.accentz2.view.NopadeListView;
import com.raltadex.base.RaltadexBaseActivity;
import com.raltadex.kouyu.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 单词本
 */
public class NotepadWordActivityT extends RaltadexBaseActivity implements View.OnClickListener,
        NopadeAdapter.onCheckItemClickListener, NopadeListView.IFlushDataListener {
    /**
     * Only used to choose the failure toast. The server is told the action by the separate
     * reviewType string: "0" for review and "1" for delete.
     */
    private static final int REVIEW_WORD = 0;
    private static final int DEL_WORD = 1;

    private NopadeListView mListView;
    private TextView mWordBookEdt;
    private TextView mDel;
    private TextView mNoReview;
    private TextView mCheckAll;
    private TextView mTitleName;
    private TextView mTabReview;
    private TextView mTabLast;
    private ImageView mImgBack;
    private RelativeLayout mActivityBottomView;

    /**
     * Backs the adapter directly. Pages are appended here and uploaded words are removed here,
     * followed by notifyDataSetChanged.
     */
    private ArrayList<NotepadWords> mMessageItems = new ArrayList<NotepadWords>();
    private NopadeAdapter mNopadeAdapter;
    private View mNopadeNowords;
    private String userid = "";
    private CheckBox mTabCheck;

    private RelativeLayout rl_tab_check;
    private boolean isAllChecked = false;
    /**
     * Page number sent with each load. It starts at 1 and onDataFlush raises it by one before
     * every later request, so a value above 1 means an appended page rather than the first load.
     */
    private int mPager = 1;
    /**
     * Checked words keyed by notepadId. The values are the same objects held in mMessageItems,
     * which is what lets the upload callback remove them from the list.
     */
    private HashMap<String, NotepadWords> mCheckIndex = new HashMap<String, NotepadWords>();
    private Context mContext;

    // 单词本说明
    private ImageView mExplainImg;
    private PopupWindow mExplainPop;
    private View mExplainRoot;

    private ImageView mIvEmpty;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notepad_t_activity);
        // Read before init and the first load because getNetItems passes userid as the first task
        // argument.
        userid = AccentZSharedPreferences.getStuId(this);
        init();
        // The progress dialog is closed in the task callback, whatever the result.
        ShowDialogUtil.showProress(mContext, "单词本数据正在加载...");
        getNetItems();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
        MobclickAgent.onResume(mContext);
        // When edit mode is off, the title shows the back arrow instead of the check-all button.
        if (!XListViewField.isEdt) {
            mCheckAll.setVisibility(View.INVISIBLE);
            mImgBack.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        MobclickAgent.onPause(mContext);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the screen cancels batch edit mode: the flag, the selection, the title texts and
        // every row's check mark are reset. The adapter may still be null if no page has loaded
        // yet, hence the check.
        XListViewField.isEdt = false;
        mCheckIndex.clear();
        mCheckAll.setText("全选");
        mWordBookEdt.setText(getResources().getString(R.string.notepad_piLiang));
        if (null != mNopadeAdapter) {
            isAllChecked = false;
            mNoCheckAll(mMessageItems);
            mNopadeAdapter.notifyDataSetChanged();
        }
    }

    private void init() {
        mContext = NotepadWordActivityT.this;
        // NopadeListView is required here, not a plain ListView, because setOnFlushDataListener,
        // isRunOnce and flushFinish are used on it.
        mListView = (NopadeListView) findViewById(R.id.nopade_scroll_listView);
        mWordBookEdt = (TextView) findViewById(R.id.right_view);
        mActivityBottomView = (RelativeLayout) findViewById(R.id.word_book_bottom);
        mNoReview = (TextView) findViewById(R.id.word_book_bottom_review);
        mDel = (TextView) findViewById(R.id.word_book_bottom_del);
        mCheckAll = (TextView) findViewById(R.id.title_check_all);
        mTitleName = (TextView) findViewById(R.id.title_textView);
        mImgBack = (ImageView) findViewById(R.id.back_imgView);
        mTabCheck = (CheckBox) findViewById(R.id.tab_check);
        rl_tab_check = (RelativeLayout) findViewById(R.id.rl_tab_check);
        mTabReview = (TextView) findViewById(R.id.tab_review);
        mTabLast = (TextView) findViewById(R.id.tab_last);
        mNopadeNowords = findViewById(R.id.notepad_nowords);
        mIvEmpty = (ImageView) findViewById(R.id.iv_notepad_empty);

        mNoReview.setOnClickListener(this);
        mDel.setOnClickListener(this);
        mWordBookEdt.setOnClickListener(this);
        mCheckAll.setOnClickListener(this);
        mTitleName.setOnClickListener(this);
        mImgBack.setOnClickListener(this);
        // Pull events from the list reach onDataFlush, which requests the next page.
        mListView.setOnFlushDataListener(this);

    }

    /**
     * 设置数据
     */
    private void setData() {
        // The adapter is built on the first non-empty page and wraps mMessageItems itself, so
        // later pages only need notifyDataSetChanged.
        if (mNopadeAdapter == null) {
            mNopadeAdapter = new NopadeAdapter(mMessageItems, NotepadWordActivityT.this, mListView,new onDeleteListen());
            mNopadeAdapter.setOnCheckItemClickListener(this);
            mListView.setAdapter(mNopadeAdapter);
        } else {
            mListView.isRunOnce = false;
            mNopadeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 获取服务器数据
     */
    private void getNetItems() {
        Utils.Logs(getClass(), "Activity:" + mPager);
        new GetNotepadWordMessTask(mContext, new OnTaskFinishListener() {
            @Override
            protected void onGetNotepadWordMessTaskResult(List<NotepadWords> notepadwords) {
                super.onGetNotepadWordMessTaskResult(notepadwords);
                Utils.Logs(getClass(), "刷新结束！！");
                ShowDialogUtil.closeProgress();
                // Three outcomes. A non-empty page is appended. A null list is treated as a
                // network failure. An empty list ends paging when mPager > 1; on the first page it
                // swaps the list for the animated empty view.
                if (null != notepadwords && !notepadwords.isEmpty()) {
                    mMessageItems.addAll(notepadwords);
                    setData();
                } else if (null == notepadwords) {
                    Toast.makeText(mContext, "无数据，请检查网络！", Toast.LENGTH_SHORT).show();
                } else if (notepadwords.isEmpty()) {
                    if (mPager > 1) {// 没有加载到数据时.则判断是否是下拉刷新
                        Toast.makeText(mContext, "没有数据了", Toast.LENGTH_SHORT).show();
                    } else {
                        mListView.setVisibility(View.GONE);
                        mNopadeNowords.setVisibility(View.VISIBLE);

                        mWordBookEdt.setVisibility(View.VISIBLE);
                        // 设置帧动画
                        mIvEmpty.setImageResource(R.drawable.anim_word_2m_notepad_empty);
                        // The drawable set on the line above is cast to AnimationDrawable and
                        // started, so that resource has to stay a frame animation.
                        AnimationDrawable mAnimationDrawable01 = (AnimationDrawable) mIvEmpty.getDrawable();
                        mAnimationDrawable01.start();
                    }
                }
                // Only later-page loads are started by the list's flush gesture, so only they end
                // it. The first load ends with closeProgress instead.
                if (mPager > 1) {
                    mListView.flushFinish();
                }
            }

        }).execute(userid, "" + mPager);
    }

    /**
     * 上传复习结果(和删除接口)
     *
     * @param reviewType
     *            （0：复习；1：删除）
     */
    private void upLoadReviewOrDel(String notepadIds, String reviewType, final int type) {
        // Sends one review or delete request for notepadIds, a comma-joined id string. An empty
        // string only shows a toast and sends nothing. Which words leave the list is decided by
        // mCheckIndex when the reply arrives, not by notepadIds, so callers must fill the index
        // first.
        if (TextUtils.isEmpty(notepadIds) || notepadIds == null) {
            Toast.makeText(mContext, "未选择单词", Toast.LENGTH_SHORT).show();
        } else {
            new GetReviewWordResultTask(mContext, new OnTaskFinishListener() {
                @Override
                protected void onGetStringTaskResult(String resultStr) {
                    super.onGetStringTaskResult(resultStr);
                    // A reply of "1" counts as success. On both branches, every word in
                    // mCheckIndex is unchecked and removed from mMessageItems, and the index is
                    // cleared at the end.
                    if (resultStr.equals("1")) {
                        Iterator<String> iterator = mCheckIndex.keySet().iterator();
                        while (iterator.hasNext()) {
                            String wordsId = iterator.next();
                            NotepadWords value = mCheckIndex.get(wordsId);
                            value.isChecked = false;
                            mMessageItems.remove(value);
                        }
                        System.err.println("删除单词成功");
                        System.out.println("mMessageItems.size() = " + mMessageItems.size());
                        System.out.println("mCheckIndex.size() = " + mCheckIndex.size());
                        if (null != mNopadeAdapter) {
                            mNopadeAdapter.stopVoice();
                            mNopadeAdapter.notifyDataSetChanged();
                        }
                        // When the last word has been removed, the screen leaves edit mode and
                        // shows the same animated empty state as an empty first page.
                        if (mMessageItems.isEmpty()) {
                            mWordBookEdt.setText(getResources().getString(R.string.notepad_piLiang));
                            XListViewField.isEdt = false;
                            mCheckAll.setText("全选");
                            mNoCheckAll(mMessageItems);
                            isAllChecked = false;
                            // Restores the normal right padding of the tab label that edit mode
                            // does not change.
                            mTabLast.setPadding(0, 0, getResources().getDimensionPixelOffset(R.dimen.nopade_tab_last_normal), 0);
                            mTabCheck.setVisibility(View.GONE);
                            rl_tab_check.setVisibility(View.GONE);
                            mTabReview.setVisibility(View.VISIBLE);
                            mActivityBottomView.setVisibility(View.INVISIBLE);
                            mListView.setVisibility(View.GONE);
                            mNopadeNowords.setVisibility(View.VISIBLE);
                            mIvEmpty.setImageResource(R.drawable.anim_word_2m_notepad_empty);
                            AnimationDrawable mAnimationDrawable01 = (AnimationDrawable) mIvEmpty
                                    .getDrawable();
                            mAnimationDrawable01.start();

                            mCheckAll.setVisibility(View.INVISIBLE);
                            mImgBack.setVisibility(View.VISIBLE);
                        }
                    } else {
                        Iterator<String> iterator = mCheckIndex.keySet().iterator();
                        while (iterator.hasNext()) {
                            String wordsId = iterator.next();
                            NotepadWords value = mCheckIndex.get(wordsId);
                            value.isChecked = false;
                            mMessageItems.remove(value);
                        }
                        mNopadeAdapter.notifyDataSetChanged();
                        if (type == REVIEW_WORD) {
                            Toast.makeText(mContext, "上传复习数据失败", Toast.LENGTH_SHORT).show();
                        } else if (DEL_WORD == type) {
                            Toast.makeText(mContext, "上传删除数据失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                    mCheckIndex.clear();
                }
            }).execute(notepadIds, reviewType);
        }

    }

    /**
     * 打开<单词本说明>
     */
    @SuppressLint("InflateParams")
    private void openPopupwin() {

        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // A new popup is inflated on every title tap and stored in the fields, replacing any
        // earlier one.
        ViewGroup menuView = (ViewGroup) inflater.inflate(R.layout.notepad_explain_layout, null, true);
        mExplainRoot = menuView.findViewById(R.id.explain_root);
        mExplainImg = (ImageView) menuView.findViewById(R.id.explain_img);
        // Tapping either the image or the root view lands in onClick. Only R.id.explain_root has a
        // case there, and that case dismisses the popup.
        mExplainImg.setOnClickListener(this);
        mExplainRoot.setOnClickListener(this);
        // -1 by -1 is MATCH_PARENT in both directions, so the explanation covers the whole screen.
        // The true argument makes the window focusable.
        mExplainPop = new PopupWindow(menuView, -1, -1, true);
        // PopupWindow needs a background drawable on older platform versions before outside
        // touches and the Back key will dismiss it.
        mExplainPop.setBackgroundDrawable(new BitmapDrawable());
        mExplainPop.showAtLocation((View) findViewById(R.id.word_book_root), Gravity.CENTER, 0, 0);
        mExplainPop.update();
    }

    /**
     * 全选方法：正常模式下
     */
    private void mCheckAll(List<NotepadWords> datas) {
        // Marks every loaded word as checked and indexes each one by notepadId. A repeated id
        // overwrites the earlier entry, so the index can end up smaller than the list.
        for (int i = 0; i < datas.size(); i++) {
            NotepadWords e = datas.get(i);
            e.isChecked = true;
            mCheckIndex.put(e.notepadId, e);
        }
        System.out.println("datas.size() = " + datas.size());
        System.out.println("mCheckIndex.size() = " + mCheckIndex.size());
    }

    /**
     * 全选方法：未选中时
     */
    private void mNoCheckAll(List<NotepadWords> datas) {
        // Unchecks every loaded word and empties mCheckIndex. With an empty list the loop never
        // runs, so the index is left as it was.
        for (int i = 0; i < datas.size(); i++) {
            NotepadWords e = datas.get(i);
            e.isChecked = false;
            mCheckIndex.clear();
        }
    }

    /**
     * 判断是否选中(用于判断上传复习按钮是否灰色)
     *
     * @return boolean
     */
    private boolean isCheckAll(List<NotepadWords> datas) {
        // Returns true as soon as one word is checked, not only when all are. An empty list gives
        // false.
        boolean flag = false;
        Iterator<NotepadWords> sListIterator = datas.iterator();
        while (sListIterator.hasNext()) {
            NotepadWords e = sListIterator.next();
            if (e.isChecked) {
                flag = true;
            }
        }
        return flag;
    }

    /**
     * 判断侧滑栏是否打开
     */
    public boolean isBottomOpen() {
        boolean flag = false;
        // Stops at the first row whose swipe panel is marked open.
        for (NotepadWords msg : mMessageItems) {
            if (msg.isItemBottomLayoutOpen) {
                flag = true;
                break;
            }
        }
        return flag;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.back_imgView:
                finish();
                break;
            case R.id.title_textView:
                openPopupwin();
                break;
            case R.id.right_view:
                // The right title button toggles batch edit mode. Leaving it clears all checks and
                // hides the bottom bar.
                if (XListViewField.isEdt) {
                    mWordBookEdt.setText(getResources().getString(R.string.notepad_piLiang));
                    XListViewField.isEdt = false;
                    mCheckAll.setText("全选");
                    mNoCheckAll(mMessageItems);
                    isAllChecked = false;
                    mTabCheck.setVisibility(View.GONE);
                    rl_tab_check.setVisibility(View.GONE);
                    mTabReview.setVisibility(View.VISIBLE);
                    mActivityBottomView.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);
                    mCheckAll.setVisibility(View.INVISIBLE);
                    mImgBack.setVisibility(View.VISIBLE);
                } else {
                    // Entering edit mode needs loaded words, which also guarantees the adapter
                    // exists. If a row's swipe panel is open, the first tap only closes that
                    // panel, and a second tap enters edit mode.
                    if (mMessageItems.isEmpty()) {
                        Toast.makeText(mContext, "没有数据,无法进行操作", Toast.LENGTH_SHORT).show();
                    } else {
                        if (mNopadeAdapter.isHavaeOpenBottom()) {
                            mNopadeAdapter.closeBottom();
                        } else {
                            mNopadeAdapter.notifyDataSetChanged();
                            mWordBookEdt.setText("取消");
                            mCheckIndex.clear();
                            XListViewField.isEdt = true;
                            mTabCheck.setVisibility(View.INVISIBLE);
                            rl_tab_check.setVisibility(View.INVISIBLE);
                            mTabReview.setVisibility(View.GONE);
                            mActivityBottomView.setVisibility(View.VISIBLE);

                            mCheckAll.setVisibility(View.VISIBLE);
                            mImgBack.setVisibility(View.INVISIBLE);
                        }
                    }
                }
                break;
            case R.id.explain_root:
                if (mExplainPop != null && mExplainPop.isShowing()) {
                    try {
                        mExplainPop.dismiss();
                    } catch (Exception e) {
                    }
                }

                break;
            case R.id.word_book_bottom_review:
                // Both bottom buttons send the ids built from mCheckIndex. With nothing checked
                // the string is empty and upLoadReviewOrDel only shows a toast.
                upLoadReviewOrDel(montageNotepadId(), "0", REVIEW_WORD);
                break;
            case R.id.word_book_bottom_del:
                upLoadReviewOrDel(montageNotepadId(), "1", DEL_WORD);
                break;
            case R.id.title_check_all:
                // isAllChecked alternates the check-all button between selecting every loaded word
                // and clearing every check.
                if (!isAllChecked) {
                    mCheckAll.setText("取消全选");
                    isAllChecked = true;
                    mCheckAll(mMessageItems);
                } else {
                    mCheckAll.setText("全选");
                    mNoCheckAll(mMessageItems);
                    isAllChecked = false;
                }
                mNopadeAdapter.notifyDataSetChanged();
                break;

            default:
                break;
        }
    }

    @Override
    public void onCheckItemClick(View v, int position, boolean isCheck) {
        if (isCheck) {
            // Keeps mCheckIndex in step with a single row's checkbox, using the row's notepadId as
            // the key.
            mCheckIndex.put(mMessageItems.get(position).notepadId, mMessageItems.get(position));
        } else {
            mCheckIndex.remove(mMessageItems.get(position).notepadId);
        }

        // 判断是否为空 上传按钮是否显示
        if (isCheckAll(mMessageItems)) {
            mNoReview.setTextColor(getResources().getColor(R.color.blue4));
            mDel.setTextColor(getResources().getColor(R.color.red2));
        } else {
            mNoReview.setTextColor(getResources().getColor(R.color.blue4));
            mDel.setTextColor(getResources().getColor(R.color.red2));
        }
    }

    /**
     * 将选中的ID拼接字符串
     *
     * @return String
     */
    private String montageNotepadId() {
        // Joins the checked ids with commas in HashMap iteration order. For example, keys "12" and
        // "7" build "12,7," and the last character is dropped to give "12,7" (the order may also
        // be "7,12"). An empty index returns "".
        String idStr = "";

        if (!mCheckIndex.isEmpty()) {
            Iterator<String> iterator = mCheckIndex.keySet().iterator();
            StringBuilder builder = new StringBuilder();
            while (iterator.hasNext()) {
                String wordsId = iterator.next();
                builder.append(wordsId + ",");
            }
            idStr = builder.toString().substring(0, builder.toString().length() - 1);
        }
        return idStr;
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onDataFlush() {
        Utils.Logs(getClass(), "开始进行刷新!!!");
        // The page number is raised before the request, so each flush appends the next page to the
        // list rather than reloading the first.
        mPager++;
        getNetItems();
    }

    /**
     * 监听侧滑栏上的按钮点击事件
     */
    private class onDeleteListen implements NopadeAdapter.OnDeleteListener {
        @Override
        public void onDelete(View view, int position, int itemId) {
            try {
                //防止空指针
                NotepadWords notepadWords = null;
                String notepadId = null;
                // A position outside the current list leaves both locals null, and the method then
                // returns without sending anything.
                if (null != mMessageItems && position < mMessageItems.size()) {
                    notepadWords = mMessageItems.get(position);
                    if (null != notepadWords) {
                        notepadId = mMessageItems.get(position).notepadId;
                    }
                }
                if (null == notepadWords && TextUtils.isEmpty(notepadId)) {
                    return;
                }
                switch (itemId) {
                    case R.id.tv_yifuxi:
                        // This button sends a review upload and then a delete upload for the same
                        // word. The word is put into mCheckIndex before each call because every
                        // reply handler empties the index.
                        mCheckIndex.put(notepadId, notepadWords);
                        upLoadReviewOrDel(notepadId, "0", REVIEW_WORD);
                        mCheckIndex.put(notepadId, notepadWords);
                        upLoadReviewOrDel(notepadId, "1", DEL_WORD);
                        break;
                    case R.id.notepadword_del_btn:
                    case R.id.tv_delete:
                        // Both delete buttons index the row's word and then send a delete request
                        // for its id alone.
                        mCheckIndex.put(notepadId, notepadWords);
                        upLoadReviewOrDel(notepadId, "1", DEL_WORD);
                        break;
                    case R.id.notepadword_reviewed_btn:
                        mCheckIndex.put(notepadId, notepadWords);
                        upLoadReviewOrDel(notepadId, "0", REVIEW_WORD);
                        break;

                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != mNopadeAdapter) {
            // Lets the adapter free what it holds, such as the word audio that stopVoice halts
            // after an upload.
            mNopadeAdapter.release();
        }
    }
}
