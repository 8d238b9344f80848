/*
 * Shows a list of exam books in a ListView and opens TestDownLoadActivity for the tapped book.
 * initData or the connectivity receiver starts GetExamBookListTask, which posts a request with the
 * domain, student id and type "4". A non-empty reply is saved to the local cache, and an
 * IOException falls back to that cache. With no network, initData reads the cache directly. Each
 * result goes through refreshData, which refills the one static list the adapter holds. Once a
 * non-empty server list arrives, hasData stays true and blocks all later fetches.
 */
package com.raltadex.test;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.raltadex.accentz2.http.CommHttpClientUtil;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.CommonUtil;
import com.raltadex.accentz2.util.Commutil;
import com.raltadex.accentz2.util.Utils;
import com.raltadex.im.utils.ToastUtils;
import com.raltadex.kouyu.R;
import com.raltadex.test.adapter.TestAdapter;
import com.raltadex.test.dialog.ProgressDialogCommon;
import com.raltadex.test.model.ExamBook;
import com.raltadex.test.model.ExamBookList;
import com.raltadex.test.model.ExamInfoManage;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.sourceforge.simcpux.MyLog;

public class ReadFragment extends Fragment {

    /**
     * Holds only the task started by getmessage, so onDestroy can cancel it.
     */
    private GetExamBookListTask mGetExamBookListTask;
    private TestAdapter mTestAdapter;
    public ListView lvRead;
    /**
     * Set only in GetExamBookListTask.onPostExecute, and only for a non-empty list. A cache-only
     * load leaves it false, so a later initData or reconnection still asks the server.
     */
    private boolean hasData = false;
    /**
     * Static, so every instance of this fragment shares one list. onActivityCreated replaces it
     * with a new list each time.
     */
    public static List<ExamBook> dataExamBook;


    @Override
    public void onCreate(@android.support.annotation.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_read, container, false);
    }

    @Override
    public void onViewCreated(View view, @android.support.annotation.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lvRead = (ListView) view.findViewById(R.id.lv_read);
    }

    @Override
    public void onActivityCreated(@android.support.annotation.Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The list and adapter are created here, so refreshData must not run before this callback.
        // Later refreshes change this same list instance in place.
        dataExamBook = new ArrayList<>();
        mTestAdapter = new TestAdapter(getActivity(), dataExamBook);
        lvRead.setAdapter(mTestAdapter);
        lvRead.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @SuppressWarnings("unchecked")
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                Intent readDownLoad = new Intent(getActivity(), TestDownLoadActivity.class);
                // 获取点击的item对应的实体类，将点击的item对应的实体传递过去
                ExamBook examBook = (ExamBook) parent.getItemAtPosition(position);
                readDownLoad.putExtra("exam_book",examBook);
                // "4" is the same type this fragment sends to the server and uses as its cache
                // key.
                readDownLoad.putExtra("type_exam","4");
                startActivity(readDownLoad);
            }
        });
    }

    public class GetExamBookListTask extends AsyncTask<String, Void, ExamBookList> {
        private ExamBookList examBookList;
        private String serverUrl;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Dismissing first keeps only one progress dialog on screen if an earlier load is
            // still showing one.
            ProgressDialogCommon.dismissDialog();
            ProgressDialogCommon.showDialog(getFragmentManager(), "加载中", false);
        }

        @Override
        protected void onPostExecute(ExamBookList examBookList) {
            super.onPostExecute(examBookList);
            ProgressDialogCommon.dismissDialog();
            // A null or empty result leaves hasData false, so the next initData call tries again.
            if (examBookList != null && examBookList.examBookList != null) {
                if (examBookList.examBookList.size() > 0) {
                    hasData = true;
                }
            }
            refreshData(examBookList);
        }

        @Override
        protected ExamBookList doInBackground(String... params) {
            try {
                CommHttpClientUtil httpUtil = new CommHttpClientUtil();
                HashMap<String, String> postdata = new HashMap<String, String>();
                String str = CommonUtil.createSendInfo(
                        getActivity(), new String[]{"42", String.valueOf(AccentZSharedPreferences.getVersioncode(getActivity())),
                                "102", AccentZSharedPreferences.getMacAddress(getActivity()),
                                "23h2", "2fd1", "getExamBookList", params[0], params[1],
                                params[2]});
                // 设置服务器地址
                if (AccentZSharedPreferences.getSchoolUrl(getActivity()) == null) {
                    // With no stored school address, the fixed default endpoint is used.
                    serverUrl = "http://api.example/webinterface/webcall.action";
                } else {
                    // The stored address is joined to the path with no separator added, so it must
                    // already end with a slash.
                    serverUrl = AccentZSharedPreferences
                            .getSchoolUrl(getActivity()) + "webinterface/webcall.action";
                }
                MyLog.e("GAX", "类名==GetExamBookListTask==方法名==doInBackground: 获取阅读测试书:" + serverUrl + "?msg=" + str);
                // The whole encoded request goes in a single "msg" form field.
                postdata.put("msg", str);
                httpUtil.makeHTTPRequest(serverUrl, postdata, null,
                        new CommHttpClientUtil.OnResponseReceivedListener() {

                            @Override
                            public void onResponseReceived(String response, int requestID) {
                                // After onDestroy cancels the task, a late reply is neither parsed
                                // nor cached.
                                if (!isCancelled()) {
                                    Utils.Loge(this.getClass(),
                                            "听力第一级列表  -->>>  " + response);
                                    // An empty or unparseable reply gives null, so nothing is
                                    // cached and the list is left unchanged.
                                    examBookList = json2ExamBookList(CommonUtil
                                            .getRealJson(response));
                                    if (examBookList != null) {
                                        // The cache is written under key "4", the read type that
                                        // every request from this fragment passes in params[2].
                                        ExamInfoManage.get(getActivity()).mDatabaseHelper.saveCacheData("4", examBookList.examBookList, AccentZSharedPreferences.getStuId(getActivity()));
                                    }
                                }
                            }
                        }, 1);
                TestActivity.flag = true;
            } catch (IOException e) {
                examBookList = readLocatData();
            }

            // Returns whatever the listener has stored in the field by the time makeHTTPRequest
            // returns. It is null if the listener has not assigned it.
            return examBookList;
        }

    }

    /**
     * Returns null, not an empty list, when the cache is missing or empty, so refreshData then
     * leaves the current rows in place.
     */
    private ExamBookList readLocatData() {
        ExamBookList xExamBookList = null;
        List<ExamBook> value = ExamInfoManage.get(getActivity())
                .mDatabaseHelper.getCache("4", AccentZSharedPreferences.getStuId(getActivity()));
        if (value != null && value.size() > 0) {
            xExamBookList = new ExamBookList(value, "0");
        }
        return xExamBookList;
    }

    /**
     * Both parameters are read from preferences when this is called.
     */
    public void getmessage() {
        mGetExamBookListTask = new GetExamBookListTask();
        mGetExamBookListTask.execute(
                new String[]{AccentZSharedPreferences.getDomain(getActivity()),
                        AccentZSharedPreferences.getStuId(getActivity()),
                        "4"});
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Does nothing once hasData is true. Otherwise it asks the server when getNetWorkState is
     * non-zero and reads the cache when it is 0.
     */
    public void initData() {
        if (!hasData) {
            if (Commutil.getNetWorkState(getActivity()) != 0) {
                getmessage();
            } else {
                // 无网络时读取本地缓存
                AsyncTask<Void, Void, Void> asyncTask = new AsyncTask<Void, Void, Void>() {

                    private List<ExamBook> value;

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        ProgressDialogCommon.dismissDialog();
                        ProgressDialogCommon.showDialog(getFragmentManager(), "加载中", false);
                    }

                    @Override
                    protected Void doInBackground(Void... params) {
                        // The cache is read off the main thread, and the result is kept in a field
                        // for onPostExecute.
                        value = ExamInfoManage.get(getActivity())
                                .mDatabaseHelper.getCache("4", AccentZSharedPreferences.getStuId(getActivity()));
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void aVoid) {
                        super.onPostExecute(aVoid);
                        // Only a null cache shows the failure toast. An empty list shows no toast,
                        // and refreshData ignores it.
                        if (value == null) {
                            ToastUtils.show(getActivity(), "列表获取失败,请检查网络!");
                        } else {
                            refreshData(value);
                        }
                        // The dialog is closed on both branches.
                        ProgressDialogCommon.dismissDialog();
                    }
                };
                asyncTask.execute();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // cancel(true) may interrupt the running request, and a cancelled AsyncTask does not call
        // onPostExecute.
        if (mGetExamBookListTask != null && mGetExamBookListTask.getStatus() == AsyncTask.Status.RUNNING) {
            mGetExamBookListTask.cancel(true);
        }
        super.onDestroy();
    }

    @SuppressWarnings("unchecked")
    private ExamBookList json2ExamBookList(String json) {
        ExamBookList examBookList = null;
        // Null or empty input, or any Gson exception, returns null.
        if (!TextUtils.isEmpty(json)) {
            try {
                Gson gson = new Gson();
                Type type = new TypeToken<ExamBookList>() {
                }.getType();
                examBookList = gson.fromJson(json, type);
            } catch (Exception e) {
            }
        }
        return examBookList;
    }

    /**
     * Clearing before addAll replaces the rows instead of appending to them. For example,
     * refreshing three books twice still shows three. Null or empty input keeps the old rows.
     */
    private void refreshData(ExamBookList examBookList) {
        if (examBookList != null && examBookList.examBookList != null) {
            if (examBookList.examBookList.size() > 0) {
                if (dataExamBook != null) {
                    if (!dataExamBook.isEmpty()) {
                        dataExamBook.clear();
                    }

                    dataExamBook.addAll(examBookList.examBookList);
                    mTestAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Same in-place replacement as the overload above, for a plain list read straight from the
     * cache.
     */
    private void refreshData(List<ExamBook> examBookList) {
        if (examBookList != null) {
            if (examBookList.size() > 0) {
                if (dataExamBook != null) {
                    if (!dataExamBook.isEmpty()) {
                        dataExamBook.clear();
                    }
                    dataExamBook.addAll(examBookList);
                    mTestAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    public class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // Only a connected active network triggers a fetch, and only while hasData is false.
            if (networkInfo != null && networkInfo.isConnected()) {
                ProgressDialogCommon.dismissDialog();
                if (!hasData) {
                    new GetExamBookListTask().execute(
                            new String[]{AccentZSharedPreferences.getDomain(getActivity()),
                                    AccentZSharedPreferences.getStuId(getActivity()),
                                    "4"});
                }
            }
        }
    }
}
