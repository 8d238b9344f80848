/*
 * Asks the server for the user's payment status and, when the reply passes a digest check, stores
 * it as the class trial state in shared preferences. The request carries the stored domain, user
 * name and password under the userPaymentStatusV2 method. Nothing is returned and no listener is
 * called, so callers see the outcome only through the stored preference.
 */
package com.raltadex.accentz2.task;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.raltadex.accentz2.http.CommHttpClientUtil;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.CommonUtil;
import com.raltadex.ycode.bean.MyRequestParams;
import com.raltadex.ycode.utils.MyHttpUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedList;

import net.sourceforge.simcpux.MD5;

import org.json.JSONObject;

/**
 * 查询试听用户状态
 * 
 */
public class GetPayuserTask extends AsyncTask<Void, Void, Void> {
	private Context cxt;

	public GetPayuserTask(Context cxt) {
		this.cxt = cxt;
	}

	@Override
	protected Void doInBackground(Void... params) {
		// Field order matters: domain, user name, then password, as they are placed into the
		// encoded body.
		LinkedList<String> fields = new LinkedList<String>();
		fields.add(AccentZSharedPreferences.getDomain(cxt));
		fields.add(AccentZSharedPreferences.getUserName(cxt));
		fields.add(AccentZSharedPreferences.getUserPwd(cxt));
		MyRequestParams myRequestParams = new MyRequestParams(cxt,
				"userPaymentStatusV2", fields);
		String body = MyHttpUtils.getBase64StringByParams(myRequestParams);
		HashMap<String, String> postdata = new HashMap<String, String>();
		postdata.put("msg", body);

		String serverUrl;
		if (AccentZSharedPreferences.getSchoolUrl(cxt) == null) {
			serverUrl = "http://server.example/webinterface/webcall.action";
		} else {
			serverUrl = AccentZSharedPreferences.getSchoolUrl(cxt) + "webinterface/webcall.action";
		}
		CommHttpClientUtil httpUtil = new CommHttpClientUtil();
		try {
			httpUtil.makeHTTPRequest(serverUrl, postdata,
					null, new CommHttpClientUtil.OnResponseReceivedListener() {
						@Override
						public void onResponseReceived(String response,
								int requestID) {
							try {
								String result = CommonUtil.getRealJson(response);
								JSONObject jsonObject = new JSONObject(result);
								String status = jsonObject.optString("status");
								String paymentStatus = jsonObject.optString("paymentStatus");
								// The local names are crossed: secretKey holds the keyStore field
								// and keyStore holds the key field; the digest below uses the
								// former and is compared with the latter.
								String secretKey = jsonObject.optString("keyStore");
								String keyStore = jsonObject.optString("key");
								// 验证
								if("0".equals(status)){
									// The MD5 is taken over "paymentStatus", the keyStore value,
									// the status value and a fixed suffix, and must match the key
									// field ignoring case; e.g. status "1" with keyStore "k"
									// hashes "paymentStatusk1" plus the suffix.
									String verifyMd5 = MD5.getMessageDigestForString("paymentStatus" + secretKey + paymentStatus+"YOUR_PAYMENT_SALT");
									if(!TextUtils.isEmpty(verifyMd5)&&verifyMd5.equalsIgnoreCase(keyStore)){
										// An empty status is never stored, so a verified reply
										// with no status keeps the previous state.
										if(!"".equals(paymentStatus)){
											AccentZSharedPreferences.setClassTrialState(cxt, paymentStatus);
										}
									}
								}
							} catch (Exception e) {
								// Malformed JSON or a null extracted body ends up here and leaves
								// the stored state unchanged.
								e.printStackTrace();
							}
						}
					}, 1);
		} catch (IOException e) {
			e.printStackTrace();
		}

		return null;
	}

}
