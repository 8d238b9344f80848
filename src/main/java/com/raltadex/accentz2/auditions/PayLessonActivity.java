/*
 * Shows the price of a match product and creates an order before handing payment to AlixActivity.
 * Once the bundle data is loaded, initData requests "paymentProduct". onNetSuccess keeps the first
 * product in payBean and shows its name and prices. Tapping the pay button runs CreateOrderTask,
 * which posts a createAppOrder message to the shuttle's crossServer. When the order comes back
 * with result 1 and a trade number, gotoPay starts the payment screen. A 33/35 result posts the
 * "zhifuchenggong" event and closes this screen.
 */
package com.raltadex.accentz2.auditions;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.alipay.android.AlixActivity;
import com.alipay.android.entity.ProductDetail;
import com.raltadex.accentz2.http.CommHttpClientUtil;
import com.raltadex.accentz2.kazeik.BaseActivity;
import com.raltadex.accentz2.kazeik.bean.MatchStateBean;
import com.raltadex.accentz2.kazeik.bean.ShuttleItemBean;
import com.raltadex.accentz2.kazeik.bean.ShuttleLessonBean;
import com.raltadex.accentz2.model.EventBusMode;
import com.raltadex.accentz2.model.PayCenterInfo;
import com.raltadex.accentz2.model.Product;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.CommonUtil;
import com.raltadex.accentz2.util.Commutil;
import com.raltadex.accentz2.util.ShowDialogUtil;
import com.raltadex.im.utils.ToastUtils;
import com.raltadex.kouyu.R;
import com.lidroid.xutils.exception.HttpException;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付界面
 *
 */
public class PayLessonActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Sent as the "payType" extra when gotoPay starts the payment screen.
	 */
	public static final int ALIPAY = 1;
	TextView tv_lessonName, tv_lessonMoney;
	PayCenterInfo  payBean;
	ShuttleLessonBean.DefinedLessonItemBean item;
	MatchStateBean  matchState	= null;
	ShuttleItemBean.ShuttleItem	itemBean;
	TextView tv_lessonPayMoney	= null;
	/**
	 * Taken from matchState.newDomain. It is the first parameter of both the product request and
	 * the order request, and it is passed on as "newDomain" to the payment screen.
	 */
	String	   newDemain;

	@Override
	public void initWeight() {
		findViewById(R.id.back_imgView).setOnClickListener(this);
		TextView tv_title = (TextView) findViewById(R.id.title_textView);
		tv_title.setText(getResources().getString(R.string.audition_match));
		tv_lessonName	  = (TextView) findViewById(R.id.audition_pay_bookname);
		tv_lessonMoney	  = (TextView) findViewById(R.id.audition_pay_price);
		tv_lessonPayMoney = (TextView) findViewById(R.id.audition_pay_money);
		findViewById(R.id.audition_pay_zfb).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_imgView:
			finish();
			break;
			
		case R.id.audition_pay_zfb:
			// Only the first product in payBean is ever bought. The button does nothing until the
			// product response has filled payBean.
			if(payBean != null && payBean.products.get(0) != null)
				getOrderNumber(payBean.products.get(0));
			break;

		default:
			break;
		}
	}

	protected void getOrderNumber(final Product product) {
		// A network state of 0 counts as offline and only shows a toast. Otherwise the task gets
		// six values: domain, "domain_stuId", "matchs", product id, product price and "2".
		if(Commutil.getNetWorkState(this)!=0){
		//联网获取
		new CreateOrderTask().execute(new String[] { newDemain, 
				AccentZSharedPreferences.getDomain(getApplicationContext())
				+ "_"
				+ AccentZSharedPreferences
						.getStuId(getApplicationContext()),
				"matchs",
				product.id+ "",
				product.price+"",
				"2"});
		}else{
			ToastUtils.show(this, "请检查网络状态");
		}
	}
	
	private void getLessonList() {
		// The first three body values match the first three order parameters, so both requests
		// identify the same domain and student.
		LinkedList<String> body = new LinkedList<String>();
		body.add(newDemain);
		body.add(AccentZSharedPreferences.getDomain(this) + "_" + AccentZSharedPreferences.getStuId(this));
		body.add("matchs");
		// The cross server host is sent only when the shuttle item's matchStage is 2 or more;
		// earlier stages pass an empty string.
		requestHttp("paymentProduct" ,
				body, itemBean.matchStage>=2?itemBean.crossServer:"",newDemain);
	}

	@Override
	public void initBundleData() {
		item		  = (ShuttleLessonBean.DefinedLessonItemBean) getIntent()
				.getSerializableExtra("data");
		matchState	  = (MatchStateBean) getIntent().getSerializableExtra(
				"matchState");
		newDemain=matchState.newDomain;
		itemBean	 = (ShuttleItemBean.ShuttleItem)getIntent().
				getSerializableExtra("shuttleBean");
		// finish() is reached only when the "data" extra is missing; the method still returns
		// normally afterwards.
		if (item == null) {
			ToastUtils.show(this, "数据获取失败，请稍后重试");
			finish();
		}
	}
	
	@Override
	public void initData() {
		getLessonList();
	}

	@Override
	public void initLayout() {
		setContentView(R.layout.activity_audition_pay);
	}

	@Override
	public void onNetSuccess(String tag, String result) {
		if (tag.equals("paymentProduct")) {
			payBean = Commutil.useJsonReader(result, PayCenterInfo.class);
			// An empty product list shows a toast and leaves the labels as they were laid out, so
			// the pay button stays inert.
			if (payBean.products.size() == 0) {
				ToastUtils.show(getApplicationContext(), "没有定义商品包，请联系客服");
			} else {
				tv_lessonName.setText(payBean.products.get(0).name);
				SpannableString msp = new SpannableString("价格：￥"
						+ payBean.products.get(0).price);
				// "价格：" is three characters, so the red span starts at the currency sign. For a
				// price of 99, the text "价格：￥99" has length 6 and span 3–6 colours "￥99".
				msp.setSpan(new ForegroundColorSpan(Color.RED), 3, msp.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				tv_lessonMoney.setText(msp);

				SpannableString money = new SpannableString("应付金额：￥"
						+ payBean.products.get(0).nontrialPrice);
				// "应付金额：" is five characters, so index 5 starts the red currency sign and
				// nontrialPrice.
				money.setSpan(new ForegroundColorSpan(Color.RED), 5,
						money.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				tv_lessonPayMoney.setText(money);
			}
		}
	}

	@Override
	public void onNetError(String tag, HttpException arg0, String arg1) {
		ToastUtils.show(this, "数据获取失败,请重试");
	}

	public void gotoPay() {
		Product product = payBean.products.get(0);
		ProductDetail pd = new ProductDetail();
		pd.subject = product.name;
		pd.body = product.intro;
		pd.resId = 30;
		pd.price = product.price+"";
		Intent intent = new Intent(this, AlixActivity.class);
		Bundle b = new Bundle();
		b.putSerializable("pd", pd);
		intent.putExtras(b);
		intent.putExtra("orderInfo", product);
		intent.putExtra("payType", ALIPAY);
		// orderNum is the "outtradeno" stored by CreateOrderTask; gotoPay is only called from
		// onPostExecute after that check passes.
		intent.putExtra("orderNumer", orderNum);
		intent.putExtra("newDomain", newDemain);
		intent.putExtra("newUserid", matchState.newUserId+"");
		intent.putExtra("chuansuohaixuan", "http://"+itemBean.crossServer+"/");
		startActivityForResult(intent, 33);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only resultCode 35 for request 33 counts as a completed payment. Any other result leaves
		// this screen open so the user can tap pay again.
		if(requestCode == 33 && resultCode == 35){
			//通知车站做相应跳转
			EventBus.getDefault().post(new EventBusMode("zhifuchenggong"));
			finish();
		}
		
		
	}
	/**
	 * These are written by the response listener inside CreateOrderTask and read in onPostExecute;
	 * notifyUrl is stored but not read in this class.
	 */
	private String orderNum, notifyUrl;
	private int	     result;

	class CreateOrderTask extends AsyncTask<String, Void, Void> {

		@Override
		protected void onPreExecute() {
			// Resetting before every attempt keeps a previous order's number and result from
			// launching payment again.
			orderNum = null;
			result = -5;
			ShowDialogUtil.showProress(PayLessonActivity.this,
					"创建订单中，请稍候...");
			super.onPreExecute();
		}

		@SuppressWarnings("static-access")
		@Override
		protected Void doInBackground(String... params) {
			CommHttpClientUtil httpUtil = new CommHttpClientUtil();
			HashMap<String, String> postdata = new HashMap<String, String>();
			// The six task parameters follow the fixed values and "createAppOrder", and params[0],
			// the domain, is also passed as the last argument.
			String base64Str = CommonUtil.createWordBookInfo(
					PayLessonActivity.this, new String[] { "42",
							"102", "00:00:5e:00:53:01",
							"23h2", "2fd1", "createAppOrder", params[0],params[1],params[2],params[3],params[4],params[5]},
							params[0]);
			postdata.put("msg", base64Str);
			// Unlike the product request, the order always goes to the item's crossServer,
			// whatever the matchStage.
			String serverUrl = "http://" + itemBean.crossServer + "/webinterface/webcall.action";
			try {
				httpUtil.makeHTTPRequest(serverUrl, postdata, null,
						new CommHttpClientUtil.OnResponseReceivedListener() {

							@Override
							public void onResponseReceived(String result, int id) {
								try {
									JSONObject jsonObject = new JSONObject(
											CommonUtil.getRealJson(result));
									System.out.println("jsonObject==========="
											+ jsonObject);
									// optInt gives 0 and optString gives "" when a key is absent,
									// so a reply without "result" can never reach the success
									// value 1.
									PayLessonActivity.this.result = jsonObject
											.optInt("result");
									orderNum = jsonObject
											.optString("outtradeno");
									notifyUrl = jsonObject.optString("notifyUrl");
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}, 1);
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void results) {
			super.onPostExecute(results);
			// Both an order number and result 1 are required; result stays -5 if no response was
			// parsed. The progress dialog closes either way.
			if (orderNum != null && PayLessonActivity.this.result == 1) {
				gotoPay();
			}
			ShowDialogUtil.closeProgress();
		}

	}
}
