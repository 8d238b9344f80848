/*
 * Shows the listening exam books for the current student in a ListView and opens
 * TestDownLoadActivity for the book that is tapped. initData chooses the source: with a network it
 * runs GetExamBookListTask, which posts a request, parses the JSON and caches the books in the
 * local database; offline it reads that cache on a background thread. Both paths end in
 * refreshData, which refills the static dataExamBook list that backs the adapter.
 * onActivityCreated must run before any refresh, because it creates that list and the adapter.
 * hasData turns true after the first non-empty server result, and from then on initData and
 * NetworkChangeReceiver skip further loads.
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

//听力
public class ListenerFragment extends Fragment {
    /**
     * Set only by a non-empty server result in GetExamBookListTask; a cache-only load leaves it
     * false, so a later initData call or a reconnect still fetches from the server.
     */
    private boolean hasData = false;
    public ListView lv_ts;
    private GetExamBookListTask mGetExamBookListTask;
    private TestAdapter mTestAdapter;
    /**
     * Static, so it is shared across instances; onActivityCreated replaces it with a new empty
     * list, and refreshData only clears and refills it in place so that mTestAdapter keeps
     * pointing at it.
     */
    public static List<ExamBook> dataExamBook;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_listener, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lv_ts = (ListView) view.findViewById(R.id.lv_ts);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter is given this exact list instance, which is why refreshData mutates the list
        // rather than assigning a new one.
        dataExamBook = new ArrayList<>();
        mTestAdapter = new TestAdapter(getActivity(), dataExamBook);
        lv_ts.setAdapter(mTestAdapter);
        lv_ts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent testdowon = new Intent(getActivity(), TestDownLoadActivity.class);
                ExamBook mExamBook = (ExamBook) parent.getItemAtPosition(position);
                testdowon.putExtra("exam_book", mExamBook);
                // "1" is also the cache key and the last request parameter used by this fragment's
                // loaders.
                testdowon.putExtra("type_exam", "1");
                startActivity(testdowon);

            }
        });
    }

    /**
     * Turns cached books into an ExamBookList. It returns null when the cache is null or empty, so
     * the caller gets the same result as a failed parse.
     */
    private ExamBookList readLocatData() {
        ExamBookList mapdata = null;
        List list = ExamInfoManage.get(getActivity()).mDatabaseHelper.getCache("1",
                AccentZSharedPreferences.getStuId(getActivity()));
        if (list != null && list.size() > 0) {
            mapdata = new ExamBookList(list, "0");
        }
        return mapdata;
    }

    /**
     * Starts the server load with the domain, the student id and "1" as params[0] to params[2] of
     * doInBackground.
     */
    public void getmessage() {
        mGetExamBookListTask = new GetExamBookListTask();
        mGetExamBookListTask.execute(AccentZSharedPreferences.getDomain(getActivity()),
                AccentZSharedPreferences.getStuId(getActivity()), "1");


    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void initData() {
        if (!hasData) {
            // A state of 0 means no network and sends the fragment to the local cache. Any other
            // value starts the server request.
            int result = Commutil.getNetWorkState(getActivity());
            if (result != 0) {
                getmessage();
            } else {
                //异步加载历史数据
                new AsyncTask<Void, Void, Void>() {
                    private List<ExamBook> value;

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        // Dismissing first keeps a second progress dialog from stacking on one
                        // that is already shown.
                        ProgressDialogCommon.dismissDialog();
                        ProgressDialogCommon.showDialog(getFragmentManager(), "加载中", false);

                    }

                    @Override
                    protected Void doInBackground(Void... params) {
                        value = ExamInfoManage.get(getActivity()).mDatabaseHelper.getCache("1",
                                AccentZSharedPreferences.getStuId(getActivity()));
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void aVoid) {
                        super.onPostExecute(aVoid);
                        // Only a null cache result produces the toast. A non-null empty list
                        // reaches refreshData, which ignores it, so the list stays as it was.
                        if (value == null) {
                            ToastUtils.show(getActivity(), "列表获取失败,请检查网络!");
                        } else {
                            refreshData(value);
                        }
                        ProgressDialogCommon.dismissDialog();
                    }
                }.execute();

            }
        }
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Cancellation is requested only while the task is running; the response listener checks
        // isCancelled and then skips parsing and caching.
        if (mGetExamBookListTask != null && mGetExamBookListTask.getStatus() == AsyncTask.Status.RUNNING) {
            mGetExamBookListTask.cancel(true);
        }
        super.onDestroy();
    }

    /**
     * 将json字符串转换成ExamBookList
     */
    private ExamBookList json2ExamBookList(String json) {
        // Returns null for null or empty input, as it does for malformed JSON, whose exception the
        // catch below swallows.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        ExamBookList examBookList = null;
        try {
            Gson gson = new Gson();
            Type examBookListType = new TypeToken<ExamBookList>() {
            }.getType();
            examBookList = gson.fromJson(json, examBookListType);

        } catch (Exception  e2) {
        }
        return examBookList;
    }

    private void refreshData(List<ExamBook> dataFromServer) {
        // A null or empty input leaves the shown list unchanged. For example, a server reply with
        // zero books keeps the three books already displayed rather than blanking the view.
        if (dataFromServer != null && dataFromServer.size() > 0 && dataExamBook != null) {

            if (!dataExamBook.isEmpty()) {
                dataExamBook.clear();
            }
            dataExamBook.addAll(dataFromServer);
            mTestAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Same refill rule as the List overload, applied to the examBookList field of a parsed or
     * cached ExamBookList.
     */
    private void refreshData(ExamBookList dataFromServer) {
        if (dataFromServer != null && dataFromServer.examBookList != null && dataFromServer.examBookList.size() > 0 && dataExamBook != null) {

            if (!dataExamBook.isEmpty()) {
                dataExamBook.clear();
            }

            dataExamBook.addAll(dataFromServer.examBookList);

            mTestAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Runs on the fragment's data: the UI part shows and hides the shared progress dialog and
     * marks hasData, while doInBackground does the request, parsing and caching.
     */
    public class GetExamBookListTask extends AsyncTask<String, Void, ExamBookList> {
        private String serverUrl;
        private ExamBookList examBookList;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ProgressDialogCommon.dismissDialog();
            ProgressDialogCommon.showDialog(getFragmentManager(), "加载中", false);
        }

        @Override
        protected void onPostExecute(ExamBookList resultString) {
            super.onPostExecute(resultString);
            ProgressDialogCommon.dismissDialog();
            if (resultString != null && resultString.examBookList != null &&
                    resultString.examBookList.size() > 0) {
                hasData = true;
            }
            // Called even for a null or empty result; refreshData then leaves the list as it was.
            refreshData(resultString);
        }

        @Override
        protected ExamBookList doInBackground(String... params) {
            try {
                CommHttpClientUtil httpUtil = new CommHttpClientUtil();
                HashMap<String, String> postdata = new HashMap<String, String>();
                // The message array ends with the three execute arguments (domain, student id,
                // "1") after the method name.
                String key = CommonUtil.createSendInfo(getActivity(), new String[]{"42", String.valueOf(AccentZSharedPreferences.getVersioncode(getActivity())),
                        "102", AccentZSharedPreferences.getMacAddress(getActivity()),
                        "YOUR_CUSTOMER_ID", "YOUR_PASSWORD", "getExamBookList", params[0], params[1], params[2]});

                // With no stored school URL the fixed default endpoint is used. Otherwise the path
                // is appended directly, so the stored URL has to end with a slash.
                if (AccentZSharedPreferences.getSchoolUrl(getActivity()) == null) {
                    serverUrl = "http://estore.example/webinterface/webcall.action";
                } else {
                    serverUrl = AccentZSharedPreferences.getSchoolUrl(getActivity())
                            + "webinterface/webcall.action";
                }

                postdata.put("msg", key);

                httpUtil.makeHTTPRequest(serverUrl, postdata, null, new CommHttpClientUtil.OnResponseReceivedListener() {

                    @Override
                    public void onResponseReceived(String str, int status) {
                        // After cancel(true) the response is dropped: nothing is parsed into
                        // examBookList and nothing is cached.
                        if (!isCancelled()) {
                            Utils.Loge(getClass(), "听力第一级列表  -->>>  " + str);
                            String result = CommonUtil.getRealJson(str);
                            examBookList = json2ExamBookList(result);
                            //离线缓存作业列表
                            if (examBookList != null) {
                                // Stores the books under key "1" for this student; readLocatData
                                // and the offline branch of initData read the same key and id.
                                ExamInfoManage.get(getActivity()).mDatabaseHelper.saveCacheData("1"
                                        , examBookList.examBookList, AccentZSharedPreferences.getStuId(getActivity()));
                            }
                        }

                    }
                }, 1);
                TestActivity.flag = true;
            } catch (IOException e) {
                // On an IOException the cached books are returned in place of server data, so
                // onPostExecute can still fill the list, although hasData may stay false.
                examBookList = readLocatData();
            }

            return examBookList;
        }
    }

    /**
     * On a connectivity broadcast with a connected active network, it dismisses any progress
     * dialog and, while hasData is false, starts a fresh GetExamBookListTask.
     */
    public class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            ConnectivityManager connectionManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectionManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) {
                ProgressDialogCommon.dismissDialog();
                if (!hasData) {
                    new GetExamBookListTask().execute(AccentZSharedPreferences.getDomain(getActivity()),
                            AccentZSharedPreferences.getStuId(getActivity()), "1");
                }
            }

        }
    }

}
