/*
 * Lists the user's homework and starts the exam for a tapped item. With no stored class id it
 * shows only the no-class panel, whose button opens JoinClassActivity, and a successful join
 * reported in onActivityResult reloads the list. With a class id it sends getHomeworkList and then
 * shows either the list or the no-homework panel; each branch shows one of the three views and
 * hides the other two. A tap turns the item into an Exam kept in onClickExam and hands it to
 * downLoadUtils, and the getExamUrlForPhone and getExamMD5ForPhone replies handled here act on
 * that same exam.
 */
package com.velranex.etesttool.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.raltadex.kouyu.R;
import com.velranex.etesttool.adapter.MyHomeworkAdapter;
import com.velranex.etesttool.constant.HttpConstants;
import com.velranex.etesttool.http.MResponse;
import com.velranex.etesttool.http.reponse.GetExamUrlResponse;
import com.velranex.etesttool.http.reponse.GetMD5Response;
import com.velranex.etesttool.model.Exam;
import com.velranex.etesttool.model.MyHomeworkBean;
import com.velranex.etesttool.ui.activity.JoinClassActivity;
import com.velranex.etesttool.util.ToastUtils;
import com.velranex.etesttool.util.UserSharedPreferencesUtils;

import java.util.LinkedList;
import java.util.List;

public class MyHomeworkFragment extends BaseFragment {
    ListView myhomeworkListView;
    LinearLayout noHomeworkLinLayout;
    Button joinClassBtn;
    LinearLayout noClassLinLayout;
    /**
     * Set on every list tap and read by the URL and MD5 reply handlers, so a second tap before
     * those replies arrive makes them act on the newer exam.
     */
    Exam onClickExam;
    /**
     * Kept so that item clicks can map a list position back to its bean; its homeworkList is the
     * same list given to the adapter.
     */
    MyHomeworksResponse homeworksResponse;
    public DownLoadUtils downLoadUtils;
    public String kind;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_etest_myhomework_fragment, container, false);
        myhomeworkListView = (ListView) view.findViewById(R.id.myhomework_listView);
        noHomeworkLinLayout = (LinearLayout) view.findViewById(R.id.noHomework_linLayout);
        joinClassBtn = (Button) view.findViewById(R.id.joinClass_btn);
        noClassLinLayout = (LinearLayout) view.findViewById(R.id.noClass_linLayout);
        // Homework is requested only when a class id is stored; otherwise the list and no-homework
        // views are hidden.
        if (!TextUtils.isEmpty(UserSharedPreferencesUtils.getClassId())) {
            getMyHomeworks();
        } else {
            myhomeworkListView.setVisibility(View.GONE);
            noHomeworkLinLayout.setVisibility(View.GONE);
            noClassLinLayout.setVisibility(View.VISIBLE);
        }
        // Created once per fragment instance and reused when the view is rebuilt.
        if (downLoadUtils == null) {
            downLoadUtils = new DownLoadUtils(getActivity(), listener);
        }
        initlistenr();
        return view;
    }

    private void initlistenr() {
        myhomeworkListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (downLoadUtils != null) {
                    // Cleared before the exam starts; the URL reply branches below call
                    // dismissDialog themselves wherever the flow stops.
                    isAutoCloseProgress = false;
                    // Position i indexes homeworksResponse.homeworkList, the list the adapter was
                    // built from.
                    onClickExam = changeExam(homeworksResponse.homeworkList.get(i));
                    downLoadUtils.enterOrDownLoadExam(onClickExam);

                }
            }
        });
        joinClassBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result is handled in onActivityResult.
                startActivityForResult(new Intent(getContext(), JoinClassActivity.class), HttpConstants.JOIN_CLASS);
            }
        });
    }

    public Exam changeExam(MyHomeworkBean model) {
        // Copies only the exam id, book id, name, homework id and special type; examUrl and
        // examUrlBackup are filled later from the getExamUrlForPhone reply.
        Exam exam = new Exam();
        exam.examId = model.examId;
        exam.bookId = model.bookId;
        exam.examName = model.examName;
        exam.homeWorkId = model.homeworkId;
        exam.specilType = model.specialType;
        return exam;
    }

    @Override
    public void onNetSuccess(String method, MResponse response) {
        if ("getHomeworkList".equals(method)) {
            // The cast comes before the null check. A null reply, a null list or an empty list all
            // lead to the no-homework panel.
            homeworksResponse = (MyHomeworksResponse) response;
            if (homeworksResponse != null && homeworksResponse.homeworkList != null && homeworksResponse.homeworkList.size() > 0) {
                MyHomeworkAdapter adapter = new MyHomeworkAdapter(homeworksResponse.homeworkList, getContext());
                myhomeworkListView.setAdapter(adapter);
                noClassLinLayout.setVisibility(View.GONE);
                noHomeworkLinLayout.setVisibility(View.GONE);
                myhomeworkListView.setVisibility(View.VISIBLE);

            } else {
                myhomeworkListView.setVisibility(View.GONE);
                noClassLinLayout.setVisibility(View.GONE);
                noHomeworkLinLayout.setVisibility(View.VISIBLE);
            }

        } else if ("getExamUrlForPhone".equals(method)) {
            if (response != null) {
                GetExamUrlResponse getexamUrlrespsone = (GetExamUrlResponse) response;
                if (getexamUrlrespsone.status.equals("0")) {
                    onClickExam.examUrl = getexamUrlrespsone.examUrl;
                    onClickExam.examUrlBackup = getexamUrlrespsone.examUrlBackup;
                    // geterrorstatus returns a "###"-separated string, and element 1 decides the
                    // path. For "a###1", kind is "1" and the download starts; any other value just
                    // closes the dialog.
                    kind = downLoadUtils.geterrorstatus(onClickExam).split("###")[1];
                    if (kind.equals("1")) {
                        downLoadUtils.downLoadExam(onClickExam);
                    } else {
                        dismissDialog();
                    }
                } else if (getexamUrlrespsone.status.equals("2")) {
                    downLoadUtils.showTipForTestDownfail(getContext(), "102");
                    dismissDialog();
                } else if (getexamUrlrespsone.status.equals("3")) {
                    downLoadUtils.showTipForTestDownfail(getContext(), "103");
                    dismissDialog();
                } else if (getexamUrlrespsone.status.equals("4")) {
                    downLoadUtils.showTipForTestDownfail(getContext(), "104");
                    dismissDialog();
                }
            } else {
                // A null reply is handled as a network error for the same method.
                onNetError(method, null, "");
            }

        } else if ("getExamMD5ForPhone".equals(method)) {
            Log.e("WXT", "类名===LASSimulationFragment===方法名===onNetSuccess: md5验证完了。。。");
            if (response != null) {
                GetMD5Response getMD5Response = (GetMD5Response) response;
                // Passes the exam, the number 100 and its special type suffixed with "#homework",
                // so type 3 becomes "3#homework".
                downLoadUtils.checkMd5(getMD5Response, onClickExam, 100, onClickExam.specilType + "#homework");
            } else {
                onNetError(method, null, "");
            }
        }
    }

    @Override
    public void onNetError(String method, Throwable arg0, String arg1) {
        if ("getHomeworkList".equals(method)) {
            // A failed list request shows the no-homework panel, the same as an empty list.
            myhomeworkListView.setVisibility(View.GONE);
            noClassLinLayout.setVisibility(View.GONE);
            noHomeworkLinLayout.setVisibility(View.VISIBLE);
        } else if ("getExamMD5ForPhone".equals(method)) {
            // If the MD5 request fails, the exam check still runs, without the MD5 comparison.
            downLoadUtils.checkExam(onClickExam, 100, onClickExam.specilType + "#homework");
        } else if ("getExamUrlForPhone".equals(method)) {
            dismissDialog();
            ToastUtils.show(getContext(), "获取试卷地址失败，请检查网络后重试");
        } else if ("getExamListForPhoneV2".equals(method)) {
            ToastUtils.show(getContext(), "获取试卷列表失败，请检查网络后重试");
        }

    }

    public void getMyHomeworks() {
        List<String> param = new LinkedList<>();
        // Only the user id is sent; the class id is checked in onCreateView but not passed.
        param.add(UserSharedPreferencesUtils.getUserId());
        requestGetData("getHomeworkList", param, MyHomeworksResponse.class, "加载中...");
    }

    /**
     * Reply type given to requestGetData for getHomeworkList; homeworkList feeds both the adapter
     * and the item-click lookup.
     */
    class MyHomeworksResponse implements MResponse {
        public int status;
        public List<MyHomeworkBean> homeworkList;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The list reloads only for result code JOIN_CLASS_COMPLETE with extra "status"
        // JOIN_CLASS_SUCUSS. The request code is not compared.
        if (resultCode == HttpConstants.JOIN_CLASS_COMPLETE) {
            if (data.getIntExtra("status", 0) == HttpConstants.JOIN_CLASS_SUCUSS) {
                getMyHomeworks();
            }
        }
    }
}
