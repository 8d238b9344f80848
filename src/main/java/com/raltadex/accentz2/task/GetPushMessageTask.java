/*
 * Background task that asks the server for a phone message record with the
 * getMessageInfoForPhoneV3 command. It stores the returned valid flag and content text in shared
 * preferences. The cleaned reply is kept in result unless the digest check against the reply's key
 * fails, in which case result is cleared. onPostExecute passes result to the listener only when it
 * is non-empty. onPreExecute calls Commutil.setMacString on the UI thread before any of this runs.
 */
package com.raltadex.accentz2.task;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.raltadex.accentz2.http.CommHttpClientUtil;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.CommonUtil;
import com.raltadex.accentz2.util.Commutil;
import com.raltadex.ycode.bean.MyRequestParams;
import com.raltadex.ycode.utils.MyHttpUtils;

import java.util.HashMap;
import java.util.LinkedList;

import net.sourceforge.simcpux.MD5;
import net.sourceforge.simcpux.MyLog;

import org.json.JSONObject;

public class GetPushMessageTask extends AsyncTask<Void, Void, Void> {

	private Context context;
	private String result;
	private GetPushMessageListener listener;
	private String uniqueId;
	private String userId;

	public GetPushMessageTask(Context context,String userId,String uniqueId,GetPushMessageListener listener) {
		this.context = context;
		this.userId = userId;
		this.uniqueId = uniqueId;
		this.listener = listener;
	}

	@Override
	protected Void doInBackground(Void... params) {
		MyLog.e("wxt", "messageCode:"+uniqueId);
		// With a null uniqueId no request is sent, result stays null, and the listener is never
		// called.
		if (uniqueId != null) {
			// 封装发送的信息
			LinkedList<String> lis = new LinkedList<String>();
			// The order of userId, uniqueId and the stored domain is the parameter order sent with
			// the command.
			lis.add(userId);
			lis.add(uniqueId);
			lis.add(AccentZSharedPreferences.getDomain(context));
			MyRequestParams myRequestParams = new MyRequestParams(context,"getMessageInfoForPhoneV3",lis);
			// salt2 is set from the stored value before the parameters are encoded into the msg
			// string.
			myRequestParams.setSalt2(AccentZSharedPreferences.getmacVualue(context));
			String base64Str = MyHttpUtils.getBase64StringByParams(myRequestParams);
			HashMap<String,String> postdata = new HashMap<String,String>();
			postdata.put("msg", base64Str);
			String serverUrl; 
			if(AccentZSharedPreferences.getSchoolUrl(context)==null){
				serverUrl="http://estore.service.example/webinterface/webcall.action";
			}else{
				serverUrl = AccentZSharedPreferences.getSchoolUrl(context)+"webinterface/webcall.action";
			}
		
			try {
				CommHttpClientUtil httpUtil = new CommHttpClientUtil();
				httpUtil.makeHTTPRequest(serverUrl, postdata, null,
						new CommHttpClientUtil.OnResponseReceivedListener() {
							@Override
							public void onResponseReceived(String response,int requestID) {
								result = CommonUtil.getRealJson(response);
								try {
									JSONObject object = new JSONObject(result);
									int isBinding = object.optInt("isBinding");
									int valid = object.optInt("valid");
									// valid and content are saved before the digest comparison, so
									// they are stored even when the reply is later rejected.
									AccentZSharedPreferences.setAuthVaild(context, valid);
									String content = object.optString("content");
									AccentZSharedPreferences.setAuthVaildContent(context, content);
									// The MD5 of isBinding plus a fixed suffix must match the
									// reply's key, ignoring case; on a mismatch result becomes
									// null. An empty digest skips the comparison.
									String messageDigest = MD5.getMessageDigestForString(isBinding+"SALT_PLACEHOLDER");
									if(!TextUtils.isEmpty(messageDigest)){
										if(!messageDigest.equalsIgnoreCase(object.optString("key"))){//对比MD5摘要
											result = null;
										}
									}
								} catch (Exception e) {
									// If the body fails to parse as a JSON object, result keeps
									// the unparsed cleaned text and will still be delivered when
									// non-empty.
									e.printStackTrace();
								}
							}
						}, 1);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void aVoid) {
		super.onPostExecute(aVoid);
		// An empty or null result, after a skipped request, a failure or a rejected digest, means
		// no callback.
		if (listener != null && !TextUtils.isEmpty(result)) {
			listener.OnGetPushMessage(result);
		}
	}

	@Override
	protected void onPreExecute() {
		// This runs before doInBackground builds and salts the request.
		Commutil.setMacString(context, userId);
		super.onPreExecute();
	}

	public interface GetPushMessageListener {
		void OnGetPushMessage(String result);
	}

}
