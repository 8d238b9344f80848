/*
 * Loads the school's paid product list and shows it, along with the paying-user count and the days
 * of membership left. The list comes back through a task callback into fillData. fillData picks
 * the adapter's current index and calls setShopMsg. setShopMsg keeps mProduct and the pay button's
 * enabled state in step. The pay button sends mProduct to the payment activity for a result. Only
 * result code 35 counts as paid; it starts a membership refresh task and closes the screen.
 */
package com.raltadex.accentz2;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.android.AlixActivity;
import com.alipay.android.entity.ProductDetail;
import com.raltadex.accentz2.adapter.PayAadpter;
import com.raltadex.accentz2.model.PayCenterInfo;
import com.raltadex.accentz2.model.Product;
import com.raltadex.accentz2.task.GetPaymentProductTask_new;
import com.raltadex.accentz2.task.GetPayuserTask;
import com.raltadex.accentz2.task.OnTaskFinishListener;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.base.RaltadexBaseActivity;
import com.raltadex.im.utils.ToastUtils;
import com.raltadex.kouyu.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 支付中心：列出本校的会员商品包（paymentProduct），选中一项后显示其说明与价格，"立即开通"交给
 * 支付页（AlixActivity）；结果码 35 视为已支付，刷新会员状态后关闭本页。无 extra。
 */
public class PayAcitivityNew extends RaltadexBaseActivity implements View.OnClickListener {
	/** 支付页返回此结果码表示已付款 */
	private static final int RESULT_PAID = 35;
	/**
	 * This request code tells onActivityResult which result belongs to the payment activity.
	 */
	private static final int REQUEST_PAY = 33;

	private TextView schoolTView;
	private TextView vipTView;
	private TextView introTView;
	private TextView priceTView;
	private TextView emptyTView;
	private ListView productListView;
	private Button payBtn;
	private PayAadpter mAdapter;
	/**
	 * Stays null until the product task calls back. A null value here means loading failed.
	 */
	private PayCenterInfo payCenterInfo;
	private Product mProduct;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_new);
		((TextView) findViewById(R.id.title_textView)).setText(R.string.pay_center_title);
		ImageView back = (ImageView) findViewById(R.id.back_imgView);
		back.setOnClickListener(this);
		schoolTView = (TextView) findViewById(R.id.pay_school_tv);
		vipTView = (TextView) findViewById(R.id.pay_vip_tv);
		introTView = (TextView) findViewById(R.id.pay_product_intro_tv);
		priceTView = (TextView) findViewById(R.id.pay_price_tv);
		emptyTView = (TextView) findViewById(R.id.pay_empty_tv);
		productListView = (ListView) findViewById(R.id.pay_product_lv);
		payBtn = (Button) findViewById(R.id.pay_btn);
		payBtn.setOnClickListener(this);
		// The button stays disabled until setShopMsg selects a valid product.
		payBtn.setEnabled(false);
		getProducts();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getClass().getSimpleName());
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getSimpleName());
		MobclickAgent.onPause(this);
	}

	/** 参数：学校 domain、"domain_学生id"、商品类别 */
	private void getProducts() {
		// The second argument joins domain and student id with an underscore. For example, domain
		// "abc" and id "42" give "abc_42".
		new GetPaymentProductTask_new(this, new OnTaskFinishListener() {
			@Override
			protected void onGetPaymentProductListResult(PayCenterInfo result) {
				payCenterInfo = result;
				fillData();
			}
		}).execute(AccentZSharedPreferences.getDomain(this),
				AccentZSharedPreferences.getDomain(this) + "_" + AccentZSharedPreferences.getStuId(this),
				"vip");
	}

	private void fillData() {
		// A null result shows the failure text in the empty view and hides the list. The school
		// and membership labels are left untouched.
		if (payCenterInfo == null) {
			ToastUtils.show(this, getString(R.string.pay_center_load_failed));
			emptyTView.setText(R.string.pay_center_load_failed);
			emptyTView.setVisibility(View.VISIBLE);
			productListView.setVisibility(View.GONE);
			return;
		}
		schoolTView.setText(getString(R.string.pay_center_paypersons, payCenterInfo.paypersons));
		// School type "1" reads primaryVipDays. Any other value, including an unset one, reads
		// middleVipDays. A value of 0 or less shows the no-membership text.
		int vipDays = "1".equals(AccentZSharedPreferences.getSchoolType(this))
				? payCenterInfo.primaryVipDays : payCenterInfo.middleVipDays;
		if (vipDays > 0) {
			vipTView.setText(getString(R.string.pay_center_vipdays, vipDays));
		} else {
			vipTView.setText(R.string.pay_center_novip);
		}
		if (payCenterInfo.products == null || payCenterInfo.products.isEmpty()) {
			emptyTView.setText(R.string.pay_center_no_product);
			emptyTView.setVisibility(View.VISIBLE);
			productListView.setVisibility(View.GONE);
			return;
		}
		emptyTView.setVisibility(View.GONE);
		productListView.setVisibility(View.VISIBLE);
		mAdapter = new PayAadpter(payCenterInfo.products, this);
		productListView.setAdapter(mAdapter);
		// The adapter is new here, so this fills the intro, price and button for its starting
		// index without waiting for a row tap.
		setShopMsg(mAdapter.getCurrentIndex());
	}

	/**
	 * 选中第 index 个商品：显示它的说明和价格（PayAadpter 点击某行时调用）。
	 */
	public void setShopMsg(int index) {
		// An index outside the product list clears mProduct and disables paying. This way gotoPay
		// never gets a stale product.
		if (payCenterInfo == null || payCenterInfo.products == null
				|| index < 0 || index >= payCenterInfo.products.size()) {
			mProduct = null;
			payBtn.setEnabled(false);
			return;
		}
		mProduct = payCenterInfo.products.get(index);
		introTView.setText(mProduct.intro == null ? "" : mProduct.intro);
		priceTView.setText(getString(R.string.pay_center_price, mProduct.price, mProduct.days));
		payBtn.setEnabled(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back_imgView:
				finish();
				break;
			case R.id.pay_btn:
				gotoPay();
				break;
			default:
				break;
		}
	}

	private void gotoPay() {
		if (mProduct == null) {
			return;
		}
		ProductDetail pd = new ProductDetail();
		pd.subject = mProduct.name;
		pd.body = mProduct.intro;
		pd.resId = 30;
		// The price is turned into a string by concatenation, because the payment detail takes
		// text.
		pd.price = "" + mProduct.price;
		pd.type = mProduct.type;
		Intent intent = new Intent(this, AlixActivity.class);
		Bundle b = new Bundle();
		b.putSerializable("pd", pd);
		intent.putExtras(b);
		intent.putExtra("orderInfo", mProduct);
		// The same product is sent both inside the detail bundle's fields and whole, under
		// "orderInfo".
		startActivityForResult(intent, REQUEST_PAY);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_PAY) {
			// Any other code, including a cancel, shows the unpaid toast and leaves the screen
			// open.
			if (resultCode == RESULT_PAID) {
				ToastUtils.show(this, getString(R.string.pay_center_paid));
				// 重新获取会员状态
				new GetPayuserTask(this).execute();
				// The screen closes right after starting the refresh task, without waiting for it
				// to finish.
				finish();
			} else {
				ToastUtils.show(this, getString(R.string.pay_center_unpaid));
			}
		}
	}
}
