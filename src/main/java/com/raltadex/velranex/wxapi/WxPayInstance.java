/*
 * Wraps one IWXAPI bound to an Activity for two jobs: sending web page or image shares to WeChat,
 * and starting a WeChat payment. Payment runs in steps. createPayOrder stores the order fields and
 * shows a progress dialog. GetPrepayIdTask then signs those fields and fetches a prepay reply from
 * the app server off the main thread. Finally genPayReq builds and signs a PayReq and sends it.
 * The order fields are shared state, written before the task starts and read on its background
 * thread.
 */
package com.raltadex.velranex.wxapi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Xml;
import android.widget.Toast;

import com.raltadex.accentz2.model.Product;
import com.raltadex.accentz2.util.Commutil;
import com.raltadex.accentz2.util.ShowDialogUtil;
import com.raltadex.accentz2.util.Utils;
import com.raltadex.im.utils.ToastUtils;
import com.raltadex.kouyu.R;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import net.sourceforge.simcpux.MD5;
import net.sourceforge.simcpux.MyLog;
import net.sourceforge.simcpux.Util;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

public class WxPayInstance {

	/**
	 * Set only by the Product overload of createPayOrder; the background task builds its request
	 * only when this is non-null.
	 */
	private Product mProduct;
	private static final String APP_ID = "YOUR_WECHAT_APP_ID";
	
	private IWXAPI msgApi;

	private Activity cont;
	
	private ProgressDialog dialog;
	
	/**
	 * App id chosen in the constructor and registered again before every share send.
	 */
	private String appid;
	
	/**
	 *  初始化微信API
	 */
	public WxPayInstance(Activity _cont){
		this.cont = _cont;
		msgApi = WXAPIFactory.createWXAPI(cont, null);
        // Commutil.getisclone() decides which app id this instance registers under.
        if (Commutil.getisclone()) {
            appid = "YOUR_CLONE_WECHAT_APP_ID";
        } else {
            appid = "YOUR_WECHAT_APP_ID";
        }
		msgApi.registerApp(appid);
	}
	
	public void share2weixin(String openUrl,String shareTitle,Bitmap iconBitmp){
		boolean install = msgApi.isWXAppInstalled();//判断微信客户端是否安装
		if(!install){
			Toast.makeText(cont, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
			return;
		}
		// 初始化一个WXWebpageObject对象
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = openUrl;
		// 用WXWebpageObject对象初始化一个WXMediaMessage对象
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = shareTitle;
		msg.thumbData = Util.bmpToByteArray(iconBitmp, true);
		
		
		// 构造一个Req
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// Gives the request a transaction such as "webpage1234", built from the current time in
		// milliseconds.
		req.transaction = buildTransaction("webpage");; // transaction字段用于唯一标识一个请求,不能使用默认的值null
		req.message = msg;
		// Timeline scene here; share2weixin2 and shareImg2weixin post to a chat session instead.
		req.scene = SendMessageToWX.Req.WXSceneTimeline;//朋友圈SendMessageToWX.Req.WXSceneTimeline、WXSceneSession：会话
		int netState = Commutil.getNetWorkState(cont);
		
		// A network state of 0 is treated as offline, so nothing is sent and a toast is shown.
		if(netState != 0)
		{
			// Registers again right before sending, with the same appid as the constructor.
			msgApi.registerApp(appid);
			// 调用api接口发送数据到微信
			msgApi.sendReq(req);
		}else
		{
			ToastUtils.show(cont, "网络连接失败，请检查网络");
		}
		
	}
	
	/**
	 *  微信分享
	 * @param openUrl	跳转网页连接
	 * @param shareTitle 分享标题
	 * @param content 描述
	 * @param iconBitmp 图片
	 */
	public void share2weixin2(String openUrl,String shareTitle,String content,Bitmap iconBitmp){
		boolean install = msgApi.isWXAppInstalled();//判断微信客户端是否安装
		if(!install){
			Toast.makeText(cont, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
			return;
		}
		// 初始化一个WXWebpageObject对象
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = openUrl;
		// 用WXWebpageObject对象初始化一个WXMediaMessage对象
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = shareTitle;
		msg.description = content;
		byte[] data = Util.bmpToByteArray(iconBitmp, true);
		// The thumbnail is set only when conversion gives bytes, so a null result leaves thumbData
		// unset.
		if(data!=null)
		msg.thumbData = data;
		
		
		// 构造一个Req
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("webpage");; // transaction字段用于唯一标识一个请求,不能使用默认的值null
		req.message = msg;
		req.scene = SendMessageToWX.Req.WXSceneSession;//朋友圈SendMessageToWX.Req.WXSceneTimeline、WXSceneSession：会话
		int netState = Commutil.getNetWorkState(cont);
		
		if(netState != 0)
		{
			msgApi.registerApp(appid);
			// 调用api接口发送数据到微信
			msgApi.sendReq(req);
		}else
		{
			ToastUtils.show(cont, "网络连接失败，请检查网络");
		}
		
	}
	
	
	/**
	 *  微信分享图片
	 * @param url 图片地址
	 */
	public void shareImg2weixin(String url){
		boolean install = msgApi.isWXAppInstalled();//判断微信客户端是否安装
		if(!install){
			Toast.makeText(cont, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
			return;
		}
		//下载图片
		new AsyncTask<String, Void, Bitmap>(){
			
			@Override
			protected void onPostExecute(Bitmap result) {
				super.onPostExecute(result);
				// A failed download yields null, and the share is dropped without a message.
				if (result == null) {
					return;
				}
				WXImageObject imgObj = new WXImageObject(result);
				WXMediaMessage msg = new WXMediaMessage();
				msg.mediaObject = imgObj;
				//设置缩略图
				Bitmap thumbBmp = Bitmap.createScaledBitmap(result, 100, 100, true);
				result.recycle();
				msg.thumbData = Util.bmpToByteArray(thumbBmp, true);
				//构造请求
				SendMessageToWX.Req req = new SendMessageToWX.Req();
				req.transaction = buildTransaction("img");
				req.message = msg;
				req.scene = SendMessageToWX.Req.WXSceneSession;
				
				int netState = Commutil.getNetWorkState(cont);
				if(netState != 0)
				{
					msgApi.registerApp(appid);
					msgApi.sendReq(req);
				}else
				{
					ToastUtils.show(cont, "网络连接失败，请检查网络");
				}
				
			}
			
			@Override
			protected Bitmap doInBackground(String... params) {
				return getHttpBitmap(params[0]);
			}
		}.execute(url);
		

	}
	
	
	
	/** 
	 *传递过来的图片地址，可以是一个网络或是本地的图片路径 
	 * 
	 * @param url 
	 * @return bitmap 
	 */ 
	public Bitmap getHttpBitmap(String url) { 
		// Returns null on a malformed URL, on a read error, or when the stream does not decode as
		// an image.
		Bitmap bitmap = null; 
		try { 
			URL pictureUrl = new URL(url);
			InputStream in = pictureUrl.openStream(); 
			bitmap = BitmapFactory.decodeStream(in); 
			in.close(); 
		} catch (MalformedURLException e) { 
			e.printStackTrace(); 
		} catch (IOException e) { 
			e.printStackTrace(); 
		} 
		return bitmap; 
	} 
	
	/**
	 * 生成请求id
	 * @param type
	 * @return String
	 */
	private String buildTransaction(String type){
		// A null type gives the bare millisecond time, e.g. "1234"; otherwise the type is
		// prefixed, e.g. "img1234".
		return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}

	
	/**
	 * Order fields kept between createPayOrder and the background task, which reads them for both
	 * the request and its signature.
	 */
	private long moneyValue;
	private String usId;
	private String domainId;
	private int  productId;
	public void createPayOrder(String url,long money, String notrice, String usid, String domainId, int productId){
		this.moneyValue = money;
		this.usId = usid;
		this.domainId = domainId;
		this.productId = productId;
			 // Without the WeChat client installed, a dialog is shown whose OK closes the calling
			 // Activity, and no task starts.
			 boolean isPaySupported = msgApi.isWXAppInstalled();
			 if(!isPaySupported){
				 ShowDialogUtil.showAlertDialog(cont, cont.getString(R.string.notice), "您当前未安装微信，无法使用微信支付", cont.getString(R.string.ok), new DialogInterface.OnClickListener() {
					 public void onClick(DialogInterface arg0, int arg1) {
						 WxPayInstance.this.cont.finish();
					 }
				 });
				 return;
			 }
			 // This dialog stays up until GetPrepayIdTask.onPostExecute dismisses it.
			 dialog = ProgressDialog.show(cont, cont.getString(R.string.app_tip), cont.getString(R.string.getting_prepayid));
			 GetPrepayIdTask getPrepayId = new GetPrepayIdTask();
			 getPrepayId.execute(url);
		
	}

	/**
	 *  创建订单
	 * @param url
	 * @param product	产品
	 * @param userId	用户id
	 */
	public void createPayOrder(String url,Product product, String userId, String domainId){
		this.mProduct = product;
		// Passes product.price as the money amount and product.name as notrice.
		createPayOrder(url,product.price, product.name,userId,domainId,product.id);
	}

	private class GetPrepayIdTask extends AsyncTask<String, Void, Map<String,String>> {

		@Override
		protected void onPostExecute(Map<String,String> result) {
			if (dialog != null){
				// Any exception from dismiss is ignored so that result handling still runs.
				try{
					dialog.dismiss();
				}catch(Exception e){
				}
			}
			// A null result means the reply was empty or not valid JSON, and the Activity is
			// closed.
			if (result==null){
				ToastUtils.show(cont, "获取数据失败，请稍候重试");
				cont.finish();
				return;
			}
			// A non-empty errorCode also closes the Activity. This includes the "-1" set when the
			// request returned no bytes.
			if (!TextUtils.isEmpty(result.get("errorCode"))){
				ToastUtils.show(cont, "获取服务器数据失败");
				cont.finish();
				return;
			}
			genPayReq(result);
		}

		@Override
		protected Map<String,String> doInBackground(String... params) {
			String signString = getSignValue();//签名
			String url = "";
			String entity = "";
			if(mProduct != null)
			{
				url = String.format(params[0]+domainId+"/weixinPayV4.action?");
				// Price is sent multiplied by 100, e.g. money 5 gives price=500, the same figure
				// that goes into the sign.
				entity = "productId="+productId+"&domainId="+domainId+"&userId="+usId+"&price="+moneyValue*100+"&sign="+signString+"&kind=1&packageType="+mProduct.type+"&scholarshipIds="+mProduct.scholarshipIds+"&couponAmount="+mProduct.couponAmount+"&noCouponPrice="+mProduct.noCouponPrice;
			}
			
			MyLog.e("wxt", "pay wx url:"+url + entity);
			// url plus entity is requested as one GET; when mProduct is null both are empty
			// strings.
			byte[] buf = Util.httpGet(url+entity);
			Map<String,String> map = null;
			if (buf == null) {
				map = new HashMap<String,String>();
				map.put("errorCode", "-1");
			}else{
				String content = new String(buf);
				MyLog.e("wxt", "pay wx content:"+content);
				map = parserJson(content);
			}
			return map;
		}
	}
	
	private Map<String,String> parserJson(String value){
		Map<String,String> map = null;
		// Empty input gives null rather than an empty map.
		if (TextUtils.isEmpty(value)) return map;
		try {
			map = new HashMap<String,String>();
			JSONObject obj = new JSONObject(value);
			Iterator<String> it = obj.keys();
			while(it.hasNext()){
				String key = it.next();
				// optString turns every value, numbers and nested objects included, into a string.
				String entry = obj.optString(key);
				map.put(key, entry);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// Invalid JSON gives null, which onPostExecute reports as a fetch failure.
			map = null;
		}
		return map;
	}
	
	private void genPayReq(Map<String,String> value){
		PayReq req = new PayReq();
		req.appId			= APP_ID;
		req.partnerId		= "YOUR_PARTNER_ID";
		// prepay_id comes from the server reply; a missing key leaves prepayId null.
		req.prepayId		= value.get("prepay_id");
		req.packageValue	= "Sign=WXPay";
		req.nonceStr		= genOutTradNo();
		// Seconds, not milliseconds: e.g. 1234567 ms gives "1234".
		req.timeStamp		= String.valueOf(System.currentTimeMillis()/1000L);

		// Keys are added in ascending ASCII order; the signed string depends on this order and on
		// these exact values.
		List<NameValuePair> signParams = new LinkedList<NameValuePair>();
		signParams.add(new BasicNameValuePair("appid", req.appId));
		signParams.add(new BasicNameValuePair("noncestr", req.nonceStr));
		signParams.add(new BasicNameValuePair("package", req.packageValue));
		signParams.add(new BasicNameValuePair("partnerid", req.partnerId));
		signParams.add(new BasicNameValuePair("prepayid", req.prepayId));
		signParams.add(new BasicNameValuePair("timestamp", req.timeStamp));

		req.sign			= genAppSign(signParams);
		// Registers APP_ID, the same id placed in req.appId, before sending the pay request.
		msgApi.registerApp(APP_ID);
		msgApi.sendReq(req);
	}
	
	
	/**生成签名**/
			
		@SuppressLint("DefaultLocale") 
		private String genAppSign(List<NameValuePair> params) {
			StringBuilder sb = new StringBuilder();

			// Appends name=value& for each pair in list order, e.g.
			// "appid=A&noncestr=N&...&timestamp=T&", and then adds the key part.
			for (int i = 0; i < params.size(); i++) {
				sb.append(params.get(i).getName());
				sb.append('=');
				sb.append(params.get(i).getValue());
				sb.append('&');
			}
			sb.append("key=");
			sb.append("YOUR_API_KEY");
			// The MD5 digest is uppercased before it is used as the sign.
			String appSign = MD5.getMessageDigest(sb.toString().getBytes()).toUpperCase();
			return appSign;
		}
		
		private String genOutTradNo() {
			// The nonce is the MD5 digest of a random integer from 0 to 9999.
			return MD5.getMessageDigest(String.valueOf(new Random().nextInt(10000)).getBytes());
		}
    /**
     * 解析微信服务器返回的xml文件
     * @param content
     * @return
     */
    public Map<String,String> decodeXml(String content) {
    	Map<String, String> map=null;
		try {
			map = new HashMap<String, String>();
			XmlPullParser parser = Xml.newPullParser(); //由android.util.Xml创建一个XmlPullParser实例
			StringReader sr = new StringReader(content);
			parser.setInput(sr); //设置输入流
					
	        int eventType = parser.getEventType();
	           while (eventType != XmlPullParser.END_DOCUMENT) {
	
	               String nodeName=parser.getName();
	            switch (eventType) {
	                case XmlPullParser.START_DOCUMENT:
	
	                    break;
	                case XmlPullParser.START_TAG:
	
	                	// The root xml element is skipped; every other start tag is stored as its
	                	// name mapped to its text.
	                	if("xml".equals(nodeName)==false){
						// nextText moves the parser to the matching end tag. An element with child
						// elements throws, and the whole result becomes null.
						map.put(nodeName,parser.nextText());
	                	}
	                    break;
	                case XmlPullParser.END_TAG:
	
	                    break;
	                default:
	                	break;
	            }
				eventType = parser.next();
			}
		} catch (Exception e) {
			Utils.Loge(getClass(), e.toString());
			// Any parse failure returns null, never a partial map.
			map = null;
		}
    	return map;
    }
    
private String getSignValue(){
    	
    	StringBuffer sbA=new StringBuffer();
    	// Builds "@productId@price@userId@domainId@" plus a fixed suffix, e.g. product 3 with
    	// money 5 gives "@3@500@...". The MD5 of that string is then uppercased.
    	sbA.append("@"+productId);
    	sbA.append("@"+ moneyValue*100);//moneyValue*100 产品价格
    	sbA.append("@"+usId);// userId值
    	sbA.append("@"+domainId);// 主域id
    	sbA.append("@YOUR_SIGN_SALT@");// 固定
    	String signValue=MD5.getMessageDigest(sbA.toString().getBytes()).toUpperCase();
    	return signValue;
    }
	
	
}
