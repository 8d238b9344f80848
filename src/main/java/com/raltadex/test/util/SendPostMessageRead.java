/*
 * Uploads a recorded answer file as a multipart POST and passes the server reply to a single
 * static listener, and also saves scores to the local database. upload builds a query string from
 * its arguments and shows a non-cancellable progress dialog while the request runs. The dialog is
 * closed on both success and failure. The static fields are shared by all callers. filePath is
 * logged by upload and stored as the path by saveDataToDatabase, which falls back to lessonName
 * when filePath is empty.
 */
package com.raltadex.test.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.CommonUtil;
import com.raltadex.accentz2.util.DatabaseUtil;
import com.raltadex.accentz2.util.ShowDialogUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;

import net.sourceforge.simcpux.MyLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 类描述：提交评测后分数获取类
 * 
 */
public class SendPostMessageRead {
	static public int sWavId =-1;
	static public String sSaveTime ="";
	static public String filePath="";
	/**
	 * Passed to HttpUtils, so a failed request is retried up to this many times before onFailure
	 * runs.
	 */
	public static final int RETRY_COUNT = 5;
	
	public static void upload(final Context context,String address,String uploadName, String domain,String name, String size,int clientVersion,String scoreId) {
		RequestParams  params = new RequestParams ();
		File file = new File(uploadName);
		params.addBodyParameter("file",file);
		// Arguments are joined as given: for example, domain a and size 10 produce
		// ?domain=a&token=1&filename=...&fileSize=10 and so on, and the result is appended
		// directly to address.
		String url="?domain="+domain+"&token=1&filename="+name+"&fileSize="+size+"&clientVersion="+clientVersion+"&scoreId="+scoreId;
		
		MyLog.e("UPLOAD_LOG","类名==SendPostMessageRead==方法名==upload: 上传连接"+address+url);
		MyLog.e("UPLOAD_LOG","类名==SendPostMessageRead==方法名==upload: 文件路径"+filePath);
		HttpUtils http = new HttpUtils();
		http.configRequestRetryCount(RETRY_COUNT);
		http.send(HttpRequest.HttpMethod.POST,
		        address+url,
		        params,
		        new RequestCallBack<String>() {

		            @Override
		            public void onStart() {
		            	ShowDialogUtil.showProressNotCancel(context, "上传中...", false);
		            }

		            @Override
		            public void onLoading(long total, long current, boolean isUploading) {
		               
			        }

		            @Override
		            public void onSuccess(ResponseInfo<String> responseInfo) {
		            	ShowDialogUtil.closeProgress();
		               MyLog.e("阅读测试上传成功的返回值:",responseInfo.result);
		               try {
						// The body is passed through CommonUtil.getRealJson before parsing. Only
						// status 0 reaches the listener; any other status, or a reply that cannot
						// be parsed, just shows a toast.
						JSONObject jsonObject =new JSONObject(CommonUtil.getRealJson(responseInfo.result));					
						int status = jsonObject.optInt("status");
		               if(status==0){
		            	   mOnUpLoadListener.isUpLoadSuccess(true, CommonUtil.getRealJson(responseInfo.result));		        
		               }else{
		            	   Toast.makeText(context, "服务器异常，请稍后重试。",Toast.LENGTH_SHORT).show();
		               }
		               } catch (JSONException e) {
		            	   e.printStackTrace();
		            	   Toast.makeText(context, "服务器异常，请稍后重试。",Toast.LENGTH_SHORT).show();
					}
		               	
		               
		               
		            }

		            @Override
		            public void onFailure(HttpException error, String msg) {
		            	ShowDialogUtil.closeProgress();
		               Toast.makeText(context, "网络异常，请检查网络重试！", Toast.LENGTH_SHORT).show();
		            }
		    });
	}
	
	
	public static void saveDataToDatabase(SQLiteDatabase database,Context context,boolean isSuccess,long bookId, long lessonId,String bookName,String lessonName,String evalText,String resultType,String scoreId,String score, String timeSec,String referer){
		// On success a new score row is saved, tagged with the student id and domain joined by a
		// slash. Otherwise updateScoreFaile receives the text, time, scoreId and score.
		if(isSuccess){
			DatabaseUtil.saveStudentScore(database, context, bookId, lessonId, bookName, lessonName, "".equals(SendPostMessageRead.filePath)?lessonName:SendPostMessageRead.filePath, -1, evalText, timeSec, resultType, scoreId, score,
					AccentZSharedPreferences.getStuId(context)+"/"+AccentZSharedPreferences.getDomain(context), referer);
		}else{
			DatabaseUtil.updateScoreFaile(database, context, evalText, timeSec, scoreId, score);
		}
	}
	
	private static OnUpLoadSuccess mOnUpLoadListener;
	/**
	 * 上传成功回调
	 */
	public interface OnUpLoadSuccess{
		void isUpLoadSuccess(boolean isUpLoadSuccess,String response);
	}
	
	/**
	 * Replaces any earlier listener. It must be set before an upload succeeds, because onSuccess
	 * calls it directly.
	 */
	public static void setOnUpLoadSuccessListener(OnUpLoadSuccess onUpLoadListener){
		mOnUpLoadListener = onUpLoadListener;
	}
	
	
}
