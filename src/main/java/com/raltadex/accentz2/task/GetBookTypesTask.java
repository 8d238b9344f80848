/*
 * Fetches the book categories from the store endpoint in the background and passes them to
 * onLoadBookTypeFinish on the UI thread. doInBackground posts an encoded getPublisher request. The
 * response listener maps each array element to a BookType with the application's Gson and collects
 * the results in bookTypeArray, which onPostExecute hands over.
 */
package com.raltadex.accentz2.task;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.raltadex.accentz2.http.CommHttpClientUtil;
import com.raltadex.accentz2.model.BookType;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.CommonUtil;
import com.raltadex.accentz2.util.Utils;
import com.raltadex.velranex.AccentZApplication;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/*
 * 获取书的分类
 */
public class GetBookTypesTask extends AsyncTask<Void, Void, Void> {
    private Activity activity;
    private OnTaskFinishListener onTaskFinishListener;
    /**
     * Created lazily on the first parsed element. It stays null when the request fails, the body
     * is empty or the array has no elements, so the listener must accept null.
     */
    private List<BookType> bookTypeArray;

    public GetBookTypesTask(Activity activity, OnTaskFinishListener onTaskFinishListener) {
        this.activity = activity;
        this.onTaskFinishListener = onTaskFinishListener;

    }

    @Override
    protected Void doInBackground(Void... params) {

        CommHttpClientUtil httpUtil = new CommHttpClientUtil();
        HashMap<String, String> postdata = new HashMap<String, String>();

        // This message carries no school or user fields. It always goes to the fixed store URL and
        // ignores any saved school URL.
        String base64Str = CommonUtil.createSendInfo(activity,
                new String[]{"42", "" + AccentZSharedPreferences.getVersioncode(activity), "102",
                        AccentZSharedPreferences.getMacAddress(activity), "23h2", "2fd1", "getPublisher"});
        postdata.put("msg", base64Str);

        try {
            httpUtil.makeHTTPRequest("http://api.speakapp.example/estore/webinterface/webcall.action", postdata, null, new CommHttpClientUtil.OnResponseReceivedListener() {

                @Override
                public void onResponseReceived(String response, int requestID) {
                    Utils.Loge("book types", "--> " + " " + response);
                    // An empty extracted body skips parsing entirely and leaves bookTypeArray
                    // unchanged.
                    if (!TextUtils.isEmpty(CommonUtil.getRealJson(response))) {
                        try {
                            JSONArray jsonArray = new JSONArray(CommonUtil.getRealJson(response));

                            for (int i = 0; i < jsonArray.length(); i++) {
                                // Each element is converted back to a string before Gson maps it.
                                // A JSONException partway through keeps the types already added.
                                BookType bookType = ((AccentZApplication) activity.getApplication()).getGson().fromJson(jsonArray.get(i).toString(), BookType.class);
                                if (bookTypeArray == null)
                                    bookTypeArray = new ArrayList<BookType>();
                                bookTypeArray.add(bookType);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }
            }, 1);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The categories reach onPostExecute through the field, not through this return value,
        // which is always null.
        return null;

    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        onTaskFinishListener.onLoadBookTypeFinish(bookTypeArray);
    }
}
