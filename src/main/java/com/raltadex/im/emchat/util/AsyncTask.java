package com.raltadex.im.emchat.util;

/**
 * 聊天模块里的后台任务：doInBackground 在后台线程执行，onPostExecute 回到主线程
 */
public abstract class AsyncTask<Params, Progress, Result> extends android.os.AsyncTask<Params, Progress, Result> {
}
