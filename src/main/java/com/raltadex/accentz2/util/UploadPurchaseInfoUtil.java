/*
 * Reports a finished payment's order and product ids to the store server and tells the caller
 * whether the report was accepted. A single lazily created instance is handed out by getInstance.
 */
package com.raltadex.accentz2.util;

import android.content.Context;

import com.raltadex.accentz2.http.CommHttpClientUtil;

import java.io.IOException;
import java.util.HashMap;

import net.sourceforge.simcpux.MyLog;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadPurchaseInfoUtil {
	private static final String EXIST="EXIST";
	private static final String SUCCESS="SUCCESS";
	private static final String FAILD="FAILD";
	private static UploadPurchaseInfoUtil uploadPurchaseInfoUtil;
	/**
	 * Holds the server's result for the current call; the response listener writes it and it is
	 * read after makeHTTPRequest returns.
	 */
	private String backResult;
	
	public static UploadPurchaseInfoUtil getInstance(){
		if(uploadPurchaseInfoUtil==null){
			uploadPurchaseInfoUtil=new UploadPurchaseInfoUtil();
		}
		return uploadPurchaseInfoUtil;
	}
	
	/**

	 * @param orderId    开始支付时的订单id
	 * @param productId  开始支付时的商品id
	 * @return  若成功返回null,失败返回订单id和商品id
	 */
	public String[] upload(final Context mContext, String orderId, String productId) {
		// Reset on each call, so if no response sets it, or the JSON has no result, the ids come
		// back as failed.
		backResult=FAILD;
		CommHttpClientUtil httpUtil=new CommHttpClientUtil();
		HashMap<String, String> postdata = new HashMap<String, String>();
		// The fixed fields, version code, MAC address, action name and both ids are packed in this
		// order into one string, which is sent as msg.
		String base64Str = CommonUtil.createSendInfo(
				mContext, new String[] { "42",
						String.valueOf(AccentZSharedPreferences.getVersioncode(mContext)), "102",AccentZSharedPreferences.getMacAddress(mContext), 
						"23h2", "2fd1", "notifyPayment",orderId,productId });

		postdata.put("msg", base64Str);
		try {
			httpUtil.makeHTTPRequest("http://estore.edu-app.example/estore/webinterface/webcall.action", postdata, null, 
					new CommHttpClientUtil.OnResponseReceivedListener() {
				
				public void onResponseReceived(String response, int requestID) {
					MyLog.i("upload_response", response);
					JSONObject jo;
					try {
						jo = new JSONObject(CommonUtil.getRealJson(response));
						backResult=jo.getString("result");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
				}
			},1);
			/**
			 * 服务器已有记录或通知成功时返回null
			 */
			if(backResult.equalsIgnoreCase(EXIST)||backResult.equalsIgnoreCase(SUCCESS)){
				return null;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Reached on an IOException or on any result other than EXIST or SUCCESS (compared
		// ignoring case), and hands the pair back to the caller.
		return new String[]{orderId,productId};
	}
}
