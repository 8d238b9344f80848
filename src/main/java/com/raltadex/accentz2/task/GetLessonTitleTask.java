/*
 * Shows a progress dialog and loads the lesson titles for one book in the background via
 * GetLessonTitlesUtil, sending the stored MAC address and version code. Any exception leaves the
 * result null, and onPostExecute passes the titles, possibly null, to the listener.
 */
package com.raltadex.accentz2.task;

import android.app.Activity;
import android.os.AsyncTask;

import com.raltadex.accentz2.model.LessonTitle;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.GetLessonTitlesUtil;
import com.raltadex.accentz2.util.ShowDialogUtil;
import com.raltadex.kouyu.R;

/**
 * 获取标题的AsyncTask
 **/
public class GetLessonTitleTask extends AsyncTask<Void, Void, Void> {

    private long bookId;
    private Activity activity;
    private LessonTitle titles;

    private OnTaskFinishListener onTaskFinishListener;

    public GetLessonTitleTask(long bookId, Activity activity, OnTaskFinishListener onTaskFinishListener) {
        this.bookId = bookId;
        this.activity = activity;
        this.onTaskFinishListener = onTaskFinishListener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        ShowDialogUtil.showProress(activity, activity.getString(R.string.course_notice2));
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            titles = GetLessonTitlesUtil.getInstance().getTitles(bookId, AccentZSharedPreferences.getMacAddress(activity),
                    String.valueOf(AccentZSharedPreferences.getVersioncode(activity)), activity);
        } catch (Exception e) {
            // Failures are not reported separately; the listener receives null.
            titles = null;
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        onTaskFinishListener.onGetTitleFinish(titles);
    }
}
