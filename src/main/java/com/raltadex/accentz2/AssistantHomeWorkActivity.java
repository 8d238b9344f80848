/*
 * Lists the student's assistant homework, loaded page by page through the
 * "getAssistantHomeworkList" request. Domain and student id come from shared preferences. Each
 * resume and the refresh icon reset to page 0, clear the adapter and fetch again, while a pull-up
 * advances the page and appends. Replies come back through the overridden onNetSuccess and
 * onNetError, matched by tag. An AssistantHomework event delivered on EventBus opens the download
 * screen.
 */
package com.raltadex.accentz2;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.raltadex.accentz2.adapter.AssistantHomeWorkListAdapter;
import com.raltadex.accentz2.kazeik.BaseActivity;
import com.raltadex.accentz2.model.AssistantHomework;
import com.raltadex.accentz2.model.GetAssistantHomeWorkResponse;
import com.raltadex.accentz2.model.HomeworkInfo;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.homework.pigai.model.AssistantExamContent;
import com.raltadex.im.utils.ToastUtils;
import com.raltadex.kouyu.R;
import com.raltadex.test.util.XmlParseUtils;
import com.raltadex.ycode.constant.Constant;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 助手作业列表
 */

public class AssistantHomeWorkActivity extends BaseActivity {
    private PullToRefreshListView homeWorkList_lv;
    private AssistantHomeWorkListAdapter adapter;

    /**
     * Page index sent with each request; page 0 also selects the "no homework" message when a
     * reply brings no rows.
     */
    private int page = 0;
    private String domain;
    private String useId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onEventMainThread to receive AssistantHomework events; onDestroy unregisters
        // so the finished activity stops being a subscriber.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_sync_home_work);
    }

    @Override
    public void initBundleData() {
        domain = AccentZSharedPreferences.getDomain(this);
        useId = AccentZSharedPreferences.getStuId(this);
    }

    @Override
    public void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilds the list from page 0 on every return to the screen instead of appending, so the
        // adapter must already exist when the first onResume runs.
        refresh();
    }

    @Override
    public void initWeight() {
        TextView title = (TextView) findViewById(R.id.title_textView);
        title.setText(getResources().getString(R.string.title_assistant_work));
        ImageView back_iv = (ImageView) findViewById(R.id.back_imgView);
        back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ImageView refresh_iv = (ImageView) findViewById(R.id.right_view);
        refresh_iv.setVisibility(View.VISIBLE);
        refresh_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });

        //list
        homeWorkList_lv = (PullToRefreshListView) findViewById(R.id.list_lv);
        adapter = new AssistantHomeWorkListAdapter(this);
        homeWorkList_lv.setAdapter(adapter);
        // The list starts with no pull mode active, so the paging in the listener below only runs
        // if a pull mode is enabled.
        homeWorkList_lv.setMode(PullToRefreshBase.Mode.DISABLED);
        homeWorkList_lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Advances before requesting; onNetError decrements the page again when the
                // request fails.
                page++;
                loadData();
                // Stops the spinner after 200 ms whatever the reply; the net callbacks also stop
                // it.
                homeWorkList_lv.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        homeWorkList_lv.onRefreshComplete();
                    }
                }, 200);
            }
        });
    }

    private void loadData() {
        // Parameters are positional: domain, student id, then the page as a decimal string, so
        // page 2 sends "2".
        ArrayList<String> params = new ArrayList<>();
        params.add(domain);
        params.add(useId);
        params.add(page + "");
        requestGetNetData("getAssistantHomeworkList", params);
    }

    private void refresh() {
        page = 0;
        adapter.clearData();
        loadData();
    }

    /**
     * Builds the HomeworkInfo for the download screen. examId fills both examId and lessonId, the
     * title becomes lessonName, and the homework type is fixed to Constant.ANSWER_ASSISTANT with
     * exam type "11". The model itself also travels under "assistant_homework".
     */
    public void onEventMainThread(AssistantHomework modle) {
        HomeworkInfo info = new HomeworkInfo();
        info.homeworkId = modle.id;
        info.bookId = modle.bookId;
        info.bookName = modle.bookName;
        info.examId = modle.examId;
        info.homeworkType = Constant.ANSWER_ASSISTANT;
        info.examType = "11";
        info.lessonId = modle.examId;
        info.lessonName = modle.title;
        info.isFree = modle.isFree;
        Intent intent = new Intent(this, MyHomeWorkDownloadActivity.class);
        intent.putExtra("info", info);
        intent.putExtra("assistant_homework", modle);
        startActivity(intent);
    }

    private AssistantExamContent getAssistantExam(AssistantHomework modle) {
        AssistantExamContent content = null;
        try {
            String userId = "123456";
            String bookId = "10086";
            String examId = "4253259";
            String xmlPath = Environment.getExternalStorageDirectory() + "/velranex/exam/" + userId + "/" + bookId + "/" + examId + "/exam.xml";
            content = XmlParseUtils.parseAssistantExam(xmlPath);
            content.homeWorkId = bookId;
            content.bookImg = modle.bookImg;
            content.bookName = modle.bookName;
            content.lessonName = modle.title;
            content.submitType = modle.submitType;
            content.declaration = modle.examIntro;
            content.examDir = Environment.getExternalStorageDirectory() + "/velranex/exam/" + userId + "/" + bookId + "/" + examId + "/";
            content.answerTime = System.currentTimeMillis() + "";
            content.answerDir = content.examDir + content.examType + "/" + domain + userId + content.answerTime + "/";
            content.answerZipName = domain + userId + content.answerTime + ".zip";
        } catch (Exception e) {


        }
        return content;
    }

    @Override
    public void onNetSuccess(String tag, String result) {
        if ("getAssistantHomeworkList".equals(tag)) {
            try {
                GetAssistantHomeWorkResponse response = gson.fromJson(result, GetAssistantHomeWorkResponse.class);
                // Rows are added only for status 0 with a non-empty list. Any other status or an
                // empty list shows a message instead, chosen by page: 0 gives the "no homework"
                // toast and later pages the "no more homework" toast.
                if (response.status == 0 && response.info.size() > 0) {
                    adapter.addData(response.info);
                } else {
                    if (page == 0) {
                        ToastUtils.show(AssistantHomeWorkActivity.this, "您当前没有作业");
                    } else {
                        ToastUtils.show(AssistantHomeWorkActivity.this, "已经没有更多作业了");
                    }
                }
                homeWorkList_lv.onRefreshComplete();
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.show(AssistantHomeWorkActivity.this, getResources().getString(R.string.vocabularyTestReport_networkError));
            }
        }
    }

    @Override
    public void onNetError(String tag, HttpException error, String msg) {
        if ("getAssistantHomeworkList".equals(tag)) {
            homeWorkList_lv.onRefreshComplete();
            page--;
            // A failure without an HttpException is reported as having no homework rather than as
            // a network error.
            if (error != null) {
                ToastUtils.show(AssistantHomeWorkActivity.this, getResources().getString(R.string.vocabularyTestReport_networkError));
            } else {
                ToastUtils.show(AssistantHomeWorkActivity.this, "您当前没有作业");
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
