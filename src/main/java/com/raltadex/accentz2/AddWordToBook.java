/*
 * Shows the words a learner got wrong and lets them add all of them to their word book with one
 * request. onCreate reads the selected book name, binds the views, then getDatas picks one data
 * source from the launching intent: practice word IDs, then game word IDs, then a flag asking for
 * the previous round's errors, and otherwise an empty-state animation. Each fetch task replaces
 * mWords in its callback, and setDatas rebuilds the adapter over the new list. The "all add"
 * button joins the IDs in mWords and, when the server replies "1", marks each word added and
 * disables itself.
 */
package com.raltadex.accentz2;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.raltadex.accentz2.adapter.AddWordAdapter;
import com.raltadex.accentz2.model.ErrorWordsMess;
import com.raltadex.accentz2.task.GetAddNotepadResultTask;
import com.raltadex.accentz2.task.GetErrorWordsMessTask;
import com.raltadex.accentz2.task.GetWrongWordsMessTask;
import com.raltadex.accentz2.task.OnTaskFinishListener;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.base.RaltadexBaseActivity;
import com.raltadex.kouyu.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 错误回顾，可将错误单词全部添加到单词本
 */
public class AddWordToBook extends RaltadexBaseActivity implements View.OnClickListener{
    /**
     * 错误单词ID
     */
    private String mWordIds;
    /**
     * 存储用户的ID
     */
    private String userid = "";
    /**
     * 错误单词信息
     */
    private List<ErrorWordsMess> mWords = new ArrayList<ErrorWordsMess>();
    private ListView mAddWordListView;
    private ImageView mImgBack;
    private LinearLayout mNoErrorWord;
    private ImageView error_ok_img;
    /**
     * 全部添加按钮
     */
    private TextView mAllAddWord;
    /**
     * Rebuilt by setDatas each time mWords is replaced, so it always wraps the current list; the
     * upload callback calls notifyDataSetChanged on it after flagging the words.
     */
    private AddWordAdapter mAddWordAdapter;
    /**
     * Kept in a field so that a new request for last round's errors can cancel one still running.
     */
    private GetErrorWordsMessTask mGetErrorWordMsgTask;
    /**
     * Assigned in getDatas, which onCreate runs before onResume, so the analytics calls in
     * onResume and onPause receive this activity.
     */
    private Context mContext;
    /**
     * 标题栏文字
     */
    private TextView mTitleName;
    /**
     * 错误描述文字
     */
    private TextView mTvNodata;
    private String mBookName = "";
    /**
     * 是否是 上次错误  到错误回顾页面
     */
    private boolean isGetErrorWordsMess;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_word_book);
        mBookName = AccentZSharedPreferences.getCibiaoInfoSeclect(getApplicationContext());
        // Order matters: initView must bind the views before getDatas changes their text and
        // visibility, and setDatas attaches an adapter over the still-empty list so the screen
        // appears before any fetch returns.
        initView();
        getDatas();
        setDatas();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause so the analytics agent records time spent on this
        // screen under the class's simple name.
        MobclickAgent.onPageStart(this.getClass().getSimpleName()); // 统计页面
        MobclickAgent.onResume(mContext);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        MobclickAgent.onPause(mContext);
    }

    private void initView() {
        mAddWordListView = (ListView) findViewById(R.id.my_word_book_list);
        error_ok_img = (ImageView) findViewById(R.id.error_ok_img);
        mAllAddWord = (TextView) findViewById(R.id.right_view);
        mAllAddWord.setText("全部添加");
        mImgBack = (ImageView) findViewById(R.id.back_imgView);
        mNoErrorWord = (LinearLayout) findViewById(R.id.my_word_book_nolist);
        mTitleName = (TextView) findViewById(R.id.title_textView);
        mTitleName.setText("错误回顾");
        // This default empty-state text is replaced by getDatas when the previous round's errors
        // are requested.
        mTvNodata = (TextView) findViewById(R.id.tv_nodata);
        mTvNodata.setText("本轮没有错误");
        mAllAddWord.setOnClickListener(this);
        mImgBack.setOnClickListener(this);

    }

    private void setDatas() {
        mAddWordAdapter = new AddWordAdapter(this, mWords);
        mAddWordListView.setAdapter(mAddWordAdapter);
    }

    /**
     * Chooses one source by precedence: a non-empty PricticeResultWordIds extra wins over
     * GameResultWordIds, which wins over the getErrorWordsMess flag; for example, an intent
     * carrying both ID strings loads only the practice IDs.
     */
    private void getDatas() {
        mContext = this;
        mWordIds = getIntent().getStringExtra("PricticeResultWordIds");
        userid = AccentZSharedPreferences.getStuId(mContext);
        String gameResultWordIds = getIntent().getStringExtra("GameResultWordIds");
        /** 是否查看上次错误回顾*/
        isGetErrorWordsMess = getIntent().getBooleanExtra("getErrorWordsMess", false);
        if (!TextUtils.isEmpty(mWordIds)) {
            /** 练习结果的错误回顾*/
            wrongReview();
            mAllAddWord.setVisibility(View.VISIBLE);
            mTitleName.setText("错误回顾");
        } else if (!TextUtils.isEmpty(gameResultWordIds)) {
            // The game IDs are copied into mWordIds because wrongReview reads that field rather
            // than taking a parameter.
            mWordIds = gameResultWordIds;
            /** 游戏结果的错误回顾*/
            wrongReview();
            mAllAddWord.setVisibility(View.VISIBLE);
            mTitleName.setText("错误回顾");
        } else if (isGetErrorWordsMess) {
            /** 上次错误回顾*/
            epicycleWrongReview();
            mAllAddWord.setVisibility(View.VISIBLE);
            mTitleName.setText("上次错误回顾");
            mTvNodata.setText("上次没有错误");
        } else {
            /** 没有错误单词*/
            mAllAddWord.setEnabled(false);
            mAllAddWord.setVisibility(View.INVISIBLE);
            mAddWordListView.setVisibility(View.GONE);
            mNoErrorWord.setVisibility(View.VISIBLE);
            AnimationDrawable anim = (AnimationDrawable) error_ok_img.getBackground();
            anim.start();
        }
    }

    /**
     * 获取上次错误回顾
     */
    private void epicycleWrongReview() {
        // Cancels any earlier request so that only the newest result can replace mWords.
        if (mGetErrorWordMsgTask != null) {
            mGetErrorWordMsgTask.cancel(true);
        }
        mGetErrorWordMsgTask = new GetErrorWordsMessTask(this, new OnTaskFinishListener() {
            @Override
            protected void onGetErrorWordsMessTaskResult(List<ErrorWordsMess> errormessList) {
                super.onGetErrorWordsMessTaskResult(errormessList);
                // A null list is treated as a network failure and leaves the current view
                // unchanged; an empty list means there were no errors last time, so the animated
                // empty view is shown.
                if (errormessList == null) {
                    Toast.makeText(mContext, "网络不佳，数据加载失败！", Toast.LENGTH_SHORT).show();
                } else {
                    if (!errormessList.isEmpty() && errormessList.size() != 0) {
                        mWords = errormessList;
                        setDatas();
                    } else {
                        /**上次 错误回顾里面 没有单词*/
                        mAddWordListView.setVisibility(View.GONE);
                        mNoErrorWord.setVisibility(View.VISIBLE);
                        AnimationDrawable anim = (AnimationDrawable) error_ok_img.getBackground();
                        anim.start();
                    }
                }
            }
        });
        // Passes the user ID followed by five selection values from shared preferences; the
        // numeric ones are turned into strings by concatenation, so every argument to execute is a
        // String.
        mGetErrorWordMsgTask.execute(userid, AccentZSharedPreferences.getCibiaoBookInfoSeclectID(getApplicationContext()) + "", AccentZSharedPreferences.getBookInfoSeclect(getApplicationContext()),
                AccentZSharedPreferences.getCibiaoBookInfoSeclectTy(getApplicationContext()) + "", AccentZSharedPreferences.getCibiaoInfoSeclectID(getApplicationContext()) + "", AccentZSharedPreferences.getCibiaoInfoSeclect(getApplicationContext()));
    }

    /**
     * 根据单词ID获取错误回顾
     */
    private void wrongReview() {
        // Sends the whole mWordIds string as the task's single argument; the callback handles null
        // and empty results in the same way as the previous-round path.
        GetWrongWordsMessTask task = new GetWrongWordsMessTask(mContext, new OnTaskFinishListener() {
            @Override
            protected void onGetErrorWordsMessTaskResult(List<ErrorWordsMess> errormessList) {
                super.onGetErrorWordsMessTaskResult(errormessList);
                if (errormessList == null) {
                    Toast.makeText(mContext, "网络不佳，请检查网络！", Toast.LENGTH_SHORT).show();
                } else {
                    if (!errormessList.isEmpty() && errormessList.size() != 0) {
                        mWords = errormessList;
                        setDatas();
                    } else {
                        /**错误回顾里面 没有单词*/
                        mAddWordListView.setVisibility(View.GONE);
                        mNoErrorWord.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        task.execute(mWordIds);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_imgView:
                finish();
                break;
            case R.id.right_view:
                // Skips the upload when the list is empty, which would otherwise send an empty ID
                // string.
                if (!mWords.isEmpty()) {
                    upLoadWordsAll();
                }
                break;

        }

    }


    /**
     * 上传单词数据到服务器--全部添加
     */
    private void upLoadWordsAll() {
        // Joins the word IDs with commas and no trailing comma; for IDs 5, 8 and 12 the string is
        // "5,8,12", and a single word gives just its ID.
        StringBuilder words = new StringBuilder();
        int length = mWords.size();
        for (int i = 0; i < length; i++) {
            if (i != length - 1) {
                words.append(mWords.get(i).wordID).append(",");
            } else {
                words.append(mWords.get(i).wordID);
            }
        }
        // 上传到服务器
        GetAddNotepadResultTask task = new GetAddNotepadResultTask(this, new OnTaskFinishListener() {
            @Override
            protected void onGetStringTaskResult(String resultStr) {
                super.onGetStringTaskResult(resultStr);
                // Only the exact reply "1" counts as success; a null, empty or other reply shows a
                // retry toast and leaves the flags and the button as they were.
                if (!TextUtils.isEmpty(resultStr) && resultStr.equals("1")) {
                    int length = mWords.size();
                    for (int i = 0; i < length; i++) {
                        // Flags each word so the adapter can redraw its rows as added, then the
                        // button is relabelled and disabled so the same batch cannot be sent
                        // again.
                        mWords.get(i).isAdd = true;
                    }
                    mAllAddWord.setText("已添加");
                    mAddWordAdapter.notifyDataSetChanged();
                    mAllAddWord.setEnabled(false);
                } else {
                    Toast.makeText(mContext, "添加到单词本失败，请稍后重试", Toast.LENGTH_SHORT).show();

                }
            }

        });
        task.execute(userid, words.toString());

    }


}
