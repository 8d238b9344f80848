/*
 * Receives the WeChat SDK callback for this app's requests. onCreate and onNewIntent both pass the
 * current intent to the registered IWXAPI, and the API then calls back onResp. A share response
 * only shows a toast and closes the activity. Any other response gets a dialog text chosen from
 * its errCode. Once the user confirms the dialog, that errCode is broadcast locally as a pay-state
 * event and the activity closes.
 */
package com.raltadex.velranex.wxapi;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.raltadex.accentz2.util.ShowDialogUtil;
import com.raltadex.accentz2.util.Utils;
import com.raltadex.im.utils.ToastUtils;
import com.raltadex.kouyu.R;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import net.sourceforge.simcpux.MyLog;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
	
	private IWXAPI api;
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_result);
		
		lbm = LocalBroadcastManager.getInstance(this);//localBroadcast使用
		
		Utils.Loge(getClass(), "到了 ----  ");
    	api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
		api.registerApp("YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Utils.Loge(getClass(), "到了 ---- onNewIntent ");
		// setIntent keeps getIntent in step with the newest callback intent, because the activity
		// may be reused instead of recreated.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		
	}

	@Override
	public void onResp(final BaseResp resp) {
		Utils.Loge(getClass(), "onResp === "+resp.getType()+" | "+resp.toString());
		if(resp.getType() == 2){
			ToastUtils.show(this, "分享成功");
			finish();
		}else{
			String str = "订单取消";
			// Any errCode other than 0 or -1 keeps the default cancelled text.
			switch (resp.errCode) {
			case 0:
				str = "支付成功，感谢您的购买";
				break;

			case -1:
				str = "支付不成功，请重试";
				break;
			}
			MyLog.e("http", "支付成功，发送广播");
			ShowDialogUtil.showAlertDialog(this, getString(R.string.app_tip), str, getString(R.string.ok), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					// 广播支付结果，value 为微信返回的 errCode
					Intent intt = new Intent();
					intt.setAction("com.raltadex.kazeik.wxPayState");
					intt.putExtra("value", "" + resp.errCode);
					// sendBroadcastSync delivers the value, e.g. "0" for success, to local
					// receivers before finish() runs.
					lbm.sendBroadcastSync(intt);
					finish();
				}
			});
		}
	}
	
	/**
	 * Assigned in onCreate and read only from the dialog click handler.
	 */
	LocalBroadcastManager lbm;
	
}
