/*
 * Loads one page of the store's book list in the background and hands it to
 * OnTaskFinishListener.onLoadBooksFinish on the UI thread. A caller sets type, page index and
 * refresh mode through init before execute. onPreExecute reads them to decide whether to show a
 * blocking dialog, and the response callback reads type to choose which saved record the raw JSON
 * goes to. doInBackground builds an encoded request and posts it. parseBooksJsonString turns the
 * returned JSON array into Book objects and adds rows for new books to the local book table. The
 * activity sits in a static field shared by all instances, and the static parser reaches the
 * database through it.
 */
package com.raltadex.accentz2.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.raltadex.accentz2.http.CommHttpClientUtil;
import com.raltadex.accentz2.model.Book;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.CommonUtil;
import com.raltadex.accentz2.util.DatabaseUtil;
import com.raltadex.velranex.AccentZApplication;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.sourceforge.simcpux.MyLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetBookListTask extends AsyncTask<String, Void, List<Book>> {

        private OnTaskFinishListener onTaskFinishListener;
        /**
         * Static so that parseBooksJsonString, a static method, can reach the application
         * database; each new task overwrites it with its own activity.
         */
        private static Activity activity;
        private ProgressDialog progressDialog;
        /**
         * Cleared in onPreExecute, then filled by the response callback; it stays null when the
         * request fails or no callback arrives.
         */
        private List<Book> books;

        private String serverUrl;

        private String type;
        private int pageIndex;
        private boolean isPullRefresh;


        public GetBookListTask(Activity activity, OnTaskFinishListener onTaskFinishListener) {
            GetBookListTask.activity = activity;
            this.onTaskFinishListener = onTaskFinishListener;

        }

        /**
         * Must run before execute, because onPreExecute and the response callback read type,
         * pageIndex and isPullRefresh.
         */
        public void init(String type, int pageIndex, int pageLength,boolean isPullRefresh) {
            this.type = type;
            this.pageIndex = pageIndex;
            this.isPullRefresh = isPullRefresh;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Only the first page of a normal load shows the non-cancelable dialog. With pageIndex
            // 2, or with isPullRefresh true, progressDialog stays null and onPostExecute skips the
            // dismiss.
            if (pageIndex == 1&&!isPullRefresh) {
                progressDialog = ProgressDialog.show(activity, "正在加载", "请稍候...");

                progressDialog.setCancelable(false);
            }
            books = null;

        }

        @Override
        protected List<Book> doInBackground(String... params) {

            CommHttpClientUtil httpUtil = new CommHttpClientUtil();
            HashMap<String, String> postdata = new HashMap<String, String>();

            // The values are passed to createSendInfo in a fixed order: the leading constants, the
            // version code, the device address, the method name getBooksByDomain, then the saved
            // school id, user name and password. The encoded result is sent as the single msg form
            // field.
            String base64Str = CommonUtil.createSendInfo(activity,
                    new String[] { "42", "" + AccentZSharedPreferences.getVersioncode(activity), "102",
                            AccentZSharedPreferences.getMacAddress(activity), "23h2", "2fd1", "getBooksByDomain", AccentZSharedPreferences
                            .getSchoolId(activity), AccentZSharedPreferences.getUserName(activity), AccentZSharedPreferences.getUserPwd(activity) });
            postdata.put("msg", base64Str);

            // A saved school URL replaces the default host. It is used as a plain prefix, so it
            // must end with a slash for the webcall path to join correctly.
            if(AccentZSharedPreferences.getSchoolUrl(activity)==null)
            {
                serverUrl = "http://api.speakapp.example/webinterface/webcall.action";
            }
            else
            {
                serverUrl = AccentZSharedPreferences.getSchoolUrl(activity)+"webinterface/webcall.action";
            }

            try {
                httpUtil.makeHTTPRequest(serverUrl, postdata, null, new CommHttpClientUtil.OnResponseReceivedListener() {

                    @Override
                    public void onResponseReceived(String response, int requestID) {
                        MyLog.e("sell books", response);
                        // A HOT load caches the response under recommend and any other type under
                        // online_store, before parsing. type must be non-null here, or equals
                        // throws.
                        if(type.equals("HOT"))
                            AccentZSharedPreferences.saveBooksRecord(activity, CommonUtil.getRealJson(response), "recommend");
                        else
                            AccentZSharedPreferences.saveBooksRecord(activity, CommonUtil.getRealJson(response), "online_store");

                        // Appends to the current list, which is still null on the first callback,
                        // so parseBooksJsonString creates it.
                        books = parseBooksJsonString(books,CommonUtil.getRealJson(response));
                    }
                }, 1);
            } catch (IOException e) {
                e.printStackTrace();
                books = null;
            }
            // Read only after makeHTTPRequest returns, so it holds books only if the listener ran
            // before that return; an IOException yields null.
            return books;

        }

        @Override
        protected void onPostExecute(List<Book> result) {
            super.onPostExecute(result);
            // Any exception from dismiss is swallowed, so the listener below is still notified.
            if (progressDialog != null) {
                try {
                    progressDialog.dismiss();
                } catch (Exception e) {

                }
                progressDialog = null;
            }
            // The listener receives null on failure, and an empty or partial list when the JSON
            // was bad, so it must handle both.
            onTaskFinishListener.onLoadBooksFinish(result);
        }

        /**
         * Adds one Book per array element to books, creating the list when null, and returns it. A
         * JSONException stops the loop and returns only what was added up to that point.
         */
        public static List<Book> parseBooksJsonString(List<Book> books, String response) {

            MyLog.e("wxt", "获取口语课程 书：" + response);
            try {
                if (books == null)
                    books = new ArrayList<Book>();

                JSONArray ja = new JSONArray(response);
                for (int i = 0; i < ja.length(); i++) {
                    JSONObject job = ja.getJSONObject(i);
                    Book sb = new Book();
                    // A missing or null bookIndexInSeries leaves id at its default value, and the
                    // database lookups below use that default.
                    if (!job.isNull("bookIndexInSeries")) {
                        sb.id = job.getLong("bookIndexInSeries");
                    }
                    sb.name = job.getString("bookName");
                    sb.description = job.getString("intro");
                    sb.courseNumber = job.getInt("courseNumber");
                    sb.payModel = job.getInt("payModel");

                    sb.image = job.getString("img");
                    // Every parsed entry is marked as a product. buyTimes, step and stepAll are
                    // optional, and optString gives an empty string when a key is absent.
                    sb.isProduct = 1;
                    if(job.has("buyTimes")){
                    	sb.buyTimes = job.getInt("buyTimes");
                    }
                    sb.step = job.optString("step");
                    sb.stepAll = job.optString("stepAll");
                    try {
                        // A book whose stored index equals 1 is left out of the returned list. The
                        // table is written only when no row exists for this id, so existing rows
                        // are never changed here. A NullPointerException in this block skips only
                        // the database step for that one book.
                        if (DatabaseUtil.getBookIndex(((AccentZApplication) activity.getApplication()).getDatabase(), sb.id) != 1)
                            books.add(sb);
                        if (!DatabaseUtil.isBookExist(((AccentZApplication) activity.getApplication()).getDatabase(), sb.id))
                            DatabaseUtil.updateBookTable(((AccentZApplication) activity.getApplication()).getDatabase(), sb);
                    } catch (NullPointerException e) {

                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return books;
        }

    }
