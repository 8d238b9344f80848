/*
 * Shows a payment screen for course packages. It loads the product list for the user and the
 * chosen textbook, lets the user pick a product row and one of its two price tiers, optionally
 * applies coupons from a bottom popup, and hands the order to AlixActivity. onResume reloads
 * everything through GetPaymentProductTask, whose callback fills ProductAdapter. Row clicks set
 * selectProduct and selectType and call setShopMsg, which rebuilds mProduct and the price labels.
 * The coupon button runs GetCouponsTask, which fills the shared coupons list that CouponAdapter
 * shows and that setShopMsg sums when the popup closes. A payment ends on result code 35 from
 * AlixActivity or on a local broadcast whose value is "0"; either way the screen sets RESULT_OK
 * and closes.
 */
package com.raltadex.accentz2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alipay.android.AlixActivity;
import com.alipay.android.entity.ProductDetail;
import com.raltadex.accentz2.http.CommHttpClientUtil;
import com.raltadex.accentz2.http.CommHttpClientUtil.OnResponseReceivedListener;
import com.raltadex.accentz2.model.Coupon;
import com.raltadex.accentz2.model.GetCouponsResponse;
import com.raltadex.accentz2.model.PayCenterInfoTC;
import com.raltadex.accentz2.model.PayCenterInfoTC.ProductType;
import com.raltadex.accentz2.model.Product;
import com.raltadex.accentz2.task.GetPaymentProductTask;
import com.raltadex.accentz2.task.OnTaskFinishListener;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.BitmapUtil;
import com.raltadex.accentz2.util.CommonUtil;
import com.raltadex.accentz2.util.Commutil;
import com.raltadex.accentz2.util.ShowDialogUtil;
import com.raltadex.accentz2.view.ListViewForScrollView;
import com.raltadex.base.RaltadexBaseActivity;
import com.raltadex.im.MyWebActivity;
import com.raltadex.im.utils.ToastUtils;
import com.raltadex.kouyu.R;
import com.raltadex.ycode.bean.TextbookBean;
import com.google.gson.Gson;
import com.velranex.etesttool.util.ScreenUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import net.sourceforge.simcpux.MyLog;

public class PayTrainingCampActivity extends RaltadexBaseActivity implements
        OnClickListener {

    /**
     * Local broadcast manager and the single receiver registered on it; each onResume swaps in a
     * fresh receiver, and onDestroy unregisters it.
     */
    LocalBroadcastManager lbm;
    PayBroadCastReceiver pbcr;

    private String orderNum;
    private int result;

    /**
     * Background thread that downloads the avatar from headurl. It is created only while null, so
     * the download runs at most once per activity instance, even though onResume runs many times.
     */
    Thread bmpThread;
    ImageView person_touxiang;

    /**
     * Order that setShopMsg builds from the selected product, the selected tier and the selected
     * coupons; gotoPay sends it to AlixActivity. It is null whenever nothing valid is selected.
     */
    private Product mProduct;
    private GetPaymentProductTask getPaymentProductTask;

    /**
     * Intent extra keys read in onCreate. A missing or empty book id becomes "-1", which hides the
     * selected-textbook line and leaves the textbook extras out of the payment intent.
     */
    public static final String INTENT_KEY_BOOK_ID = "intent_bookid";
    public static final String INTENT_KEY_BOOK_NAME = "intent_bookname";
    public static final String INTENT_KEY_PUBLISH_NAME = "intent_publishname";
    private TextView person_name;
    private TextView person_sch, btnPayRecord;

    private CheckBox cbAgreement;
    private TextView tvAgreement, tvPayBook;
    private ListViewForScrollView lvPayProduct;
    private String userid = "", domain = "", headurl = "";
    /**
     * Product list returned by GetPaymentProductTask. isProductNull treats null, a null typeList
     * or an empty typeList as having nothing to buy.
     */
    private PayCenterInfoTC payCenterInfo = null;
    private ProductAdapter mAdapter;
    private String mBookId;
    private String mBookName;
    private String mPublishName;
    private CouponAdapter couponAdapter;
    private View couponView;
    private PopupWindow mCouponPopup;
    private TextView tvVip1, tvVip2, tvYingfuYuan, tvCoupon, btnCoupon, tvPrice, tvPrice1,tvPayPriceNone;
    /**
     * selectProduct is an index into payCenterInfo.typeList, or -1 for no selection. selectType
     * picks the tier: 0 reads ProductType.price and 1 reads price1. clearSelect overwrites these
     * starting values on every onResume.
     */
    private int selectProduct = 1, selectType = 1;
    /**
     * Coupons from the last GetCouponsTask. The list is shared by CouponAdapter, the popup's
     * toggle clicks, the discount sum in setShopMsg and resetCoupons, which empties it in place.
     */
    private List<Coupon> coupons;
    private RelativeLayout rlPayPrice;
    private TextView wx_pay;
    private TextView pay_btn;
    /**
     * Values for payType, which is passed to AlixActivity; the pay button sets ALIPAY.
     */
    public static final int ALIPAY = 1;
    public static final int WXPAY = 2;

    private int payType;
    private String server_notify_url;

    /**
     * Runs on the main thread, so the avatar bitmap decoded on bmpThread can be set on the
     * ImageView here; message 0 carries the bitmap in obj.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 0:
                    person_touxiang.setImageBitmap((Bitmap) msg.obj);
                    break;
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_activity);
        lbm = LocalBroadcastManager.getInstance(this);
        userid = AccentZSharedPreferences.getStuId(PayTrainingCampActivity.this);
        domain = AccentZSharedPreferences.getDomain(PayTrainingCampActivity.this);
        // The avatar address is built from the domain and student id read from shared preferences
        // just above.
        headurl = "http://head.speakapp.example/" + domain + "/" + userid + ".jpg";
        mBookId = getIntent().getStringExtra(INTENT_KEY_BOOK_ID);
        mBookName = getIntent().getStringExtra(INTENT_KEY_BOOK_NAME);
        mPublishName = getIntent().getStringExtra(INTENT_KEY_PUBLISH_NAME);
        if (TextUtils.isEmpty(mBookId)) {
            mBookId = "-1";
        }
        // findView must run before initView, because initView calls methods on views that findView
        // looks up; person_touxiang is the only view that initView looks up itself.
        findView();
        initView();
    }

    private void registerBroadCast() {
        // Drops any receiver left from an earlier onResume before registering a new one, so
        // repeated resumes keep one receiver and one success call per broadcast.
        if (pbcr != null) {
            lbm.unregisterReceiver(pbcr);
        }
        IntentFilter filter = new IntentFilter();
        pbcr = new PayBroadCastReceiver();
        filter.addAction("com.raltadex.kazeik.wxPayState");
        lbm.registerReceiver(pbcr, filter);
    }

    private void unRegisterBroadCast() {
        lbm.unregisterReceiver(pbcr);
    }

    @Override
    public void onResume() {
        super.onResume();
        registerBroadCast();
        // 友盟
        MobclickAgent.onPageStart(getClass().getSimpleName());
        MobclickAgent.onResume(this);

        // Reloads the product list on every resume, which also clears the current selection, so
        // returning from another screen always starts with no product chosen.
        initData();

        if (bmpThread == null) {
            bmpThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    Bitmap bmp = BitmapUtil.GetBitmap(headurl, 100);
                    handler.obtainMessage(0, bmp).sendToTarget();
                }
            });
            bmpThread.start();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // 友盟
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(this);
        // Drops queued handler messages, including a pending avatar bitmap, so nothing updates the
        // views while the screen is paused.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unRegisterBroadCast();
    }

    /**
     * Forgets the loaded products, the built order and the selection. selectProduct -1 makes
     * setShopMsg show the empty price state with the gray pay button, and the list is redrawn so
     * no row stays highlighted.
     */
    private void clearSelect() {
        payCenterInfo = null;
        mProduct = null;
        selectProduct = -1;
        selectType = 1;
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    private void initData() {
        clearSelect();

        // Cancels a load still running from an earlier resume before a new one starts.
        if (getPaymentProductTask != null) {
            getPaymentProductTask.cancel(true);

        }
        getPaymentProductTask = new GetPaymentProductTask(this,
                new OnTaskFinishListener() {

                    @Override
                    protected void onGetPaymentProductTypeListResult(
                            PayCenterInfoTC resultStr) {
                        payCenterInfo = resultStr;

                        // Fills the screen only when the result has products and status "0";
                        // otherwise it shows a retry toast and clears the selection, which leaves
                        // the price area zeroed.
                        if (!isProductNull()
                                && "0".equals(payCenterInfo.status)) {

                            fillData();

                        } else {
                            ToastUtils.show(PayTrainingCampActivity.this,
                                    "网络不佳，请稍后重试~");
                            clearSelect();

                        }
                    }

                });

        // Task arguments are the domain, the student id and the book id, in that order; the book
        // id is "-1" when none was passed in.
        getPaymentProductTask.execute(new String[]{
                AccentZSharedPreferences.getDomain(this),
                AccentZSharedPreferences.getStuId(this),
                mBookId});
    }

    private void fillData() {
        if (!isProductNull()) {
            // A negative vipDays shows that no course was bought and hides both VIP lines. Zero or
            // more shows the bought book name and the remaining days in tvVip1. tvVip2 stays
            // hidden in both cases.
            if (payCenterInfo.vipDays < 0) {
                person_sch.setText("你还未购买课程");
                tvVip1.setVisibility(View.GONE);
                tvVip2.setVisibility(View.GONE);
            } else {
                person_sch.setText("" + payCenterInfo.payBookName);
                tvVip1.setVisibility(View.VISIBLE);
                tvVip2.setVisibility(View.GONE);
                tvVip1.setText("剩余使用时间：" + payCenterInfo.vipDays + "天");
            }

            // A fresh adapter starts with no row selected, and setShopMsg then shows the zeroed
            // price state until the user taps a tier.
            selectProduct = -1;
            mAdapter = new ProductAdapter();
            lvPayProduct.setAdapter(mAdapter);

            setShopMsg();

        } else {
            // With no products the screen cannot be used, so it closes after the toast.
            ToastUtils.show(PayTrainingCampActivity.this, "未获取到支付包，请稍后重试");
            finish();
        }

        ((ScrollView) findViewById(R.id.sl_pay)).smoothScrollTo(0, 0);
    }

    /**
     * Opens the assistant page in MyWebActivity; the tier-1 label in each product row leads here.
     */
    private void gotoTeacherUrl() {
        Intent intent = new Intent(PayTrainingCampActivity.this,
                MyWebActivity.class);
        intent.putExtra("intent_url",
                "http://www.speakapp.example/assistant/index.html");
        startActivity(intent);
    }

    private void initView() {
        person_touxiang = (ImageView) findViewById(R.id.person_touxiang);
        person_name.setText(AccentZSharedPreferences.getStuName(this));

        // "-1" means no textbook was chosen; onCreate sets it when the extra is missing.
        if ("-1".equals(mBookId)) {
            tvPayBook.setVisibility(View.GONE);
        } else {
            tvPayBook.setVisibility(View.VISIBLE);
            tvPayBook.setText("当前已选择的教材：" + mBookName);
        }

        tvAgreement.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PayTrainingCampActivity.this,
                        MyWebActivity.class);
                intent.putExtra("intent_url",
                        "http://www.speakapp.example/userAgreement/agreement4assault.html");
                startActivity(intent);
            }
        });

        pay_btn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Paying requires the agreement box to be checked; otherwise a toast asks for it
                // and nothing else happens.
                if (!cbAgreement.isChecked()) {
                    ToastUtils.show(getApplicationContext(), "请勾选用户协议");
                    return;
                }

                // 支付
                int networkState = Commutil.getNetWorkState(PayTrainingCampActivity.this);
                // A network state of 0 is treated as offline. Any other value goes on to gotoPay
                // with an empty notify URL, and gotoPay returns without effect if no product is
                // selected.
                if (0 != networkState) {
                    payType = ALIPAY;
                    gotoPay("");
                } else {
                    ToastUtils.showBigToast(PayTrainingCampActivity.this,
                            "支付失败，请检查网络");
                }
            }
        });
    }

    /**
     * True when there is nothing to sell: no result yet, a null typeList or an empty one. Most
     * methods check this before indexing typeList.
     */
    private boolean isProductNull() {
        return payCenterInfo == null || payCenterInfo.typeList == null
                || payCenterInfo.typeList.size() <= 0;
    }

    private void findView() {
        // Clicks on redeem code, pay record and btnCoupon are all handled by onClick below.
        findViewById(R.id.tv_pay_code).setOnClickListener(this);// 输兑换码
        person_name = (TextView) findViewById(R.id.person_name);
        person_sch = (TextView) findViewById(R.id.person_sch);
        tvPayBook = (TextView) findViewById(R.id.tv_pay_book);
        tvVip1 = (TextView) findViewById(R.id.tv_pay_vip1);
        tvVip2 = (TextView) findViewById(R.id.tv_pay_vip2);
        btnPayRecord = (TextView) findViewById(R.id.btn_pay_record);
        tvYingfuYuan = (TextView) findViewById(R.id.tv_yingfu_yuan);
        btnPayRecord.setOnClickListener(this);
        lvPayProduct = (ListViewForScrollView) findViewById(R.id.lv_pay_product);
        tvAgreement = (TextView) findViewById(R.id.userAgreement_tView);
        cbAgreement = (CheckBox) findViewById(R.id.userAgreement_checkBox);
        pay_btn = (TextView) findViewById(R.id.pay_btn);
        wx_pay = (TextView) findViewById(R.id.wx_pay);

        btnCoupon = (TextView) findViewById(R.id.btn_pay_coupon);
        tvCoupon = (TextView) findViewById(R.id.tv_pay_coupon);
        tvPrice = (TextView) findViewById(R.id.tv_pay_price);
        tvPrice1 = (TextView) findViewById(R.id.tv_pay_price1);
        rlPayPrice = (RelativeLayout) findViewById(R.id.rl_pay_price);
        tvPayPriceNone = (TextView) findViewById(R.id.tv_pay_price_none);

        btnCoupon.setOnClickListener(this);
    }

    public void onBack(View view) {
        onBackPressed();

    }

    /**
     * 订单详情
     */
    public void setShopMsg() {
        // Needs loaded products and a selected row. It rebuilds mProduct from the chosen
        // ProductType and tier, sums the selected coupons and fills the three price labels. With
        // no selection it zeros the labels, hides the price block and turns the pay button gray.
        if (!isProductNull() && selectProduct != -1) {
            rlPayPrice.setVisibility(View.VISIBLE);
            tvPayPriceNone.setVisibility(View.GONE);
            pay_btn.setBackgroundResource(R.drawable.half_round_rectangle_blue_r22);
            try {
                ProductType productType = payCenterInfo.typeList
                        .get(selectProduct);
                if (mProduct == null) {
                    mProduct = new Product();
                }
                mProduct.name = productType.name;
                mProduct.intro = productType.name;
                mProduct.gradeType = productType.gradeType;
                mProduct.id = productType.id;
                mProduct.type = selectType;
                // Prices arrive as strings and are truncated toward zero, so "199.9" parses to
                // 199.9 and becomes 199. A string that does not parse throws
                // NumberFormatException, which is caught below.
                if (selectType == 0) {
                    mProduct.price = (int) Float.parseFloat(productType.price);
                } else {
                    mProduct.price = (int) Float
                            .parseFloat(productType.price1);
                }

                // Builds the total of the selected coupons and a comma-separated list of their
                // ids. With ids 12 and 15 and prices 30 and 20, ids becomes "12,15" once the
                // trailing comma is cut, and couponPrice becomes 50.
                String ids = "";
                int couponPrice = 0;
                if (coupons != null && coupons.size() > 0) {
                    for (Coupon c : coupons) {
                        if (c.isSelect) {
                            couponPrice += c.price;
                            ids += c.id + ",";
                        }
                    }
                    if (ids.endsWith(",")) {
                        ids = ids.substring(0, ids.length() - 1);
                    }
                }
                mProduct.couponAmount = couponPrice;
                mProduct.noCouponPrice = mProduct.price;
                mProduct.scholarshipIds = ids;
                // The discount cannot push the price below zero: 199 minus 50 gives 149, while 199
                // minus 250 gives 0.
                mProduct.finalPrice = Math
                        .max(0, mProduct.noCouponPrice - couponPrice);

                tvCoupon.setText(String.format(
                        getResources().getString(R.string.text_pay_coupon),
                        "" + couponPrice));

                // tvPrice shows the amount due after coupons and tvPrice1 the amount before them.
                // text_pay_coupon takes the discount, and text_pay_price_final takes the amounts
                // before and after.
                tvPrice.setText("￥" + mProduct.finalPrice);
                tvPrice1.setText("￥" + mProduct.noCouponPrice);
                tvYingfuYuan
                        .setText(String
                                .format(getResources().getString(
                                        R.string.text_pay_price_final), ""
                                        + mProduct.noCouponPrice, ""
                                        + mProduct.finalPrice));

            } catch (Exception e) {
                // Any failure, such as an out-of-range index or a price that does not parse, drops
                // the order so gotoPay refuses to pay, and shows a price error toast.
                mProduct = null;
                ToastUtils.show(getApplicationContext(), "价格有误");
            }
        } else {
            // With nothing selected, every amount reads 0 and the pay button gets the gray
            // background, but its click listener still runs.
            tvCoupon.setText(String.format(
                    getResources().getString(R.string.text_pay_coupon), "0"));
            tvPrice.setText("￥0");
            tvPrice1.setText("￥0");
            tvYingfuYuan.setText(String.format(
                    getResources().getString(R.string.text_pay_price_final),
                    "0", "0"));
            rlPayPrice.setVisibility(View.GONE);
            tvPayPriceNone.setVisibility(View.VISIBLE);
            pay_btn.setBackgroundResource(R.drawable.half_round_rectangle_gray_r22);
        }
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        // Redeem code and order record both open MyWebActivity with an action name in
        // intent_content instead of a URL.
        switch (v.getId()) {
            case R.id.tv_pay_code:
                Intent intent = new Intent(PayTrainingCampActivity.this,
                        MyWebActivity.class);
                intent.putExtra("intent_content",
                        "gotoRedeemCodePage.action");
                startActivity(intent);
                break;
            case R.id.btn_pay_record:
                Intent intent1 = new Intent(this, MyWebActivity.class);
                intent1.putExtra("intent_content",
                        "gotoOrderRecord.action");
                startActivity(intent1);
                break;
            case R.id.btn_pay_coupon:
                // Coupons are fetched for one product id, so the button does nothing until a row
                // is selected.
                if (isProductNull() || selectProduct < 0) {
                    return;
                }
                getCoupons();
                break;
            default:
                break;
        }

    }

    /**
     * Called before a row click changes the selection. It empties the coupon list in place, so
     * setShopMsg afterwards finds no selected coupons and charges the full price. It also zeros
     * the coupon fields of the current order. The range check on selectProduct guards the list
     * lookup.
     */
    private void resetCoupons() {

        if (coupons != null) {
            coupons.clear();
        }

        if (!isProductNull()
                && selectProduct >= 0
                && selectProduct < payCenterInfo.typeList.size()
                && mProduct != null) {
            ProductType productType = payCenterInfo.typeList
                    .get(selectProduct);
            mProduct.couponAmount = 0;
            mProduct.scholarshipIds = "";

            // Recomputes the undiscounted price for the selection that is still current;
            // setShopMsg overwrites these fields for the new selection right after.
            if (selectType == 0) {
                mProduct.price = (int) Float.parseFloat(productType.price);
            } else {
                mProduct.price = (int) Float.parseFloat(productType.price1);
            }
        }

    }

    /**
     * Only onClick calls this, after its selection check, so the typeList lookup gets a valid
     * index. Arguments are the domain, the student id and the selected product id.
     */
    private void getCoupons() {
        new GetCouponsTask().execute(new String[]{
                AccentZSharedPreferences.getDomain(this),
                AccentZSharedPreferences.getStuId(this),
                payCenterInfo.typeList.get(selectProduct).id + ""});
    }

    /**
     * Fetches the coupons for one product. A progress dialog the user cannot cancel is shown
     * first, and the request runs in the background, setting coupons and isSuccess from its
     * response listener. onPostExecute then opens the popup or shows a network error toast.
     */
    class GetCouponsTask extends AsyncTask<String, Void, Void> {

        /**
         * Written in doInBackground and read on the main thread in onPostExecute.
         */
        private boolean isSuccess = false;

        @Override
        protected void onPreExecute() {
            ShowDialogUtil.showProressNotCancel(PayTrainingCampActivity.this,
                    "加载中...", false);
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(String... params) {
            isSuccess = false;

            CommHttpClientUtil httpUtil = new CommHttpClientUtil();
            HashMap<String, String> postdata = new HashMap<String, String>();
            // The request payload comes from CommonUtil.createWordBookInfo, which takes fixed
            // leading values, the getCouponList method name and the three task arguments; it is
            // posted under the key "msg".
            String base64Str = CommonUtil.createWordBookInfo(
                    PayTrainingCampActivity.this, new String[]{"42", "102",
                            "70:f3:95:c4:21:2d", "23h2", "2fd1",
                            "getCouponList", params[0], params[1],
                            params[2]});

            postdata.put("msg", base64Str);

            String serverUrl;
            // A school URL saved in preferences replaces the default host, and the webcall.action
            // path is appended to it directly, so the saved URL must end with a slash.
            if (AccentZSharedPreferences
                    .getSchoolUrl(PayTrainingCampActivity.this
                            .getApplicationContext()) == null) {
                serverUrl = "http://estore.speakapp.example/webinterface/webcall.action";
            } else {
                serverUrl = AccentZSharedPreferences
                        .getSchoolUrl(PayTrainingCampActivity.this
                                .getApplicationContext())
                        + "webinterface/webcall.action";
            }

            try {
                httpUtil.makeHTTPRequest(serverUrl, postdata, null,
                        new OnResponseReceivedListener() {

                            @Override
                            public void onResponseReceived(String response,
                                                           int requestID) {
                                try {
                                    MyLog.e("wxt", "get coupons" + response);
                                    Gson gson = new Gson();
                                    GetCouponsResponse getCouponsResponse = gson
                                            .fromJson(response,
                                                    GetCouponsResponse.class);

                                    // Only a parsed response with status "0" replaces the coupon
                                    // list; a parse error is printed and leaves isSuccess false.
                                    if (getCouponsResponse != null
                                            && "0".equals(getCouponsResponse.status)) {
                                        coupons = getCouponsResponse.couponList;
                                        isSuccess = true;
                                    }

                                } catch (Exception e) {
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
            ShowDialogUtil.closeProgress();
            // Every fetched coupon starts selected, so the full discount applies unless the user
            // clears some of them in the popup.
            if (isSuccess) {
                if (coupons != null) {
                    for (Coupon c : coupons) {
                        c.isSelect = true;
                    }
                }

                showCouponPopup();
            } else {
                ToastUtils.show(PayTrainingCampActivity.this
                        .getApplicationContext(), "网络异常");
            }
        }
    }

    /**
     * Builds the popup on the first call and reuses it afterwards, where it only refreshes the
     * adapter. It then switches between the coupon list and the empty layout, and shows the popup
     * at the bottom if it is not already open.
     */
    private void showCouponPopup() {
        if (mCouponPopup == null) {
            couponView = View.inflate(this, R.layout.popup_pay_coupon, null);
            int[] screenSize = ScreenUtil.getScreenSize(this);
            // The height is three fifths of the second value from ScreenUtil.getScreenSize, using
            // integer division, so 1920 gives 1152.
            mCouponPopup = new PopupWindow(couponView, ViewGroup.LayoutParams.MATCH_PARENT,
                    screenSize[1] * 3 / 5, false);
            mCouponPopup.setBackgroundDrawable(new ColorDrawable(0));
            mCouponPopup.setTouchable(true); // 设置popupwindow可点击
            mCouponPopup.setFocusable(true); // 设置popupwindow可获得焦点
            mCouponPopup.setOutsideTouchable(false); // 设置popupwindow外部不可点击

            mCouponPopup.setAnimationStyle(R.style.PopupAnimation_bottom);

            // 弹窗关闭时恢复背景并刷新价格
            mCouponPopup
                    .setOnDismissListener(new PopupWindow.OnDismissListener() {

                        // Closing the popup by any route undims the window and recalculates the
                        // prices, which is when toggled coupons take effect; the recalculation is
                        // skipped while the activity is finishing.
                        public void onDismiss() {
                            backgroundAlpha(1f);
                            if (!isFinishing()) {
                                setShopMsg();
                            }

                        }
                    });

            OnClickListener onClickListener = new OnClickListener() {

                @Override
                public void onClick(View v) {
                }
            };

            couponView.findViewById(R.id.btn_coupon_bottom).setOnClickListener(
                    new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            mCouponPopup.dismiss();
                        }
                    });

            couponView.findViewById(R.id.iv_coupon_cancle)
                    .setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            mCouponPopup.dismiss();
                        }
                    });

            ListView lvCoupon = (ListView) couponView
                    .findViewById(R.id.lv_coupon);
            couponAdapter = new CouponAdapter();
            lvCoupon.setAdapter(couponAdapter);

            lvCoupon.setOnItemClickListener(new OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // Toggles the tapped coupon in the shared list; the price does not change
                    // until the popup closes.
                    coupons.get(position).isSelect = !coupons.get(position).isSelect;
                    couponAdapter.notifyDataSetChanged();
                }

            });

        } else {
            couponAdapter.notifyDataSetChanged();
        }

        // Looked up again here because the views found in the first-call branch are local to it.
        ListView lvCoupon = (ListView) couponView.findViewById(R.id.lv_coupon);
        LinearLayout llCouponNone = (LinearLayout) couponView
                .findViewById(R.id.ll_coupon_none);
        Button btnCoupon = (Button) couponView.findViewById(R.id.btn_coupon_bottom);
        // With coupons, the footer button reads done and the cancel icon is shown; with none, the
        // button reads close and the icon is hidden. Both buttons only dismiss the popup.
        if (coupons != null && coupons.size() > 0) {
            lvCoupon.setVisibility(View.VISIBLE);
            llCouponNone.setVisibility(View.GONE);
            couponView.findViewById(R.id.iv_coupon_cancle).setVisibility(
                    View.VISIBLE);
            btnCoupon.setText("完成");
        } else {
            lvCoupon.setVisibility(View.GONE);
            llCouponNone.setVisibility(View.VISIBLE);
            couponView.findViewById(R.id.iv_coupon_cancle).setVisibility(
                    View.GONE);
            btnCoupon.setText("关闭");
        }

        // Dims the window behind the popup only when opening it, so a repeat call while it is open
        // does not dim again; onDismiss restores alpha 1.
        if (!mCouponPopup.isShowing()) {
            backgroundAlpha(0.5f);
            mCouponPopup.showAtLocation(getWindow().getDecorView(),
                    Gravity.BOTTOM, 0, 0);// 在底部显示
        }

    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    public void backgroundAlpha(float bgAlpha) {
        // Changing alpha in the window attributes fades the whole activity window, and
        // FLAG_DIM_BEHIND is added on every call.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
    }

    /**
     * 跳转到阿里支付首页
     */
    public void gotoPay(String notifyUrl) {
        // Returns silently when there is no order, for example after clearSelect or after a price
        // error in setShopMsg.
        if (isProductNull() || mProduct == null) {
            return;
        }

        ProductDetail pd = new ProductDetail();
        // The subject gets a tier suffix chosen by selectType, where 0 and 1 match the two tiers
        // shown in each product row.
        pd.subject = mProduct.name
                + (selectType == 0 ? "（智能版）" : "（双师版）");
        pd.body = mProduct.intro;
        pd.resId = 30;
        pd.price = "" + mProduct.finalPrice;
        pd.type = mProduct.type;

        Intent intent = new Intent(PayTrainingCampActivity.this,
                AlixActivity.class);
        Bundle b = new Bundle();
        b.putSerializable("pd", pd);
        intent.putExtras(b);
        // Textbook extras are sent only for a real book id, and the publisher bean carries only a
        // name, with an empty id.
        if (!"-1".equals(mBookId)) {
            TextbookBean bookBean = new TextbookBean();
            bookBean.setId(mBookId);
            bookBean.setName(mBookName);
            intent.putExtra("selectedTextbookContent", bookBean);

            TextbookBean publishBean = new TextbookBean();
            publishBean.setName(mPublishName);
            publishBean.setId("");
            intent.putExtra("selectedTextbookVersion", publishBean);
        }

        intent.putExtra("orderInfo", mProduct);
        intent.putExtra("payType", payType);
        intent.putExtra("orderNumer", orderNum);
        intent.putExtra("notifyUrl_server", notifyUrl);

        // onActivityResult checks for request code 33.
        startActivityForResult(intent, 33);
    }

    /**
     * 支付成功后回调方法
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 35 on request 33 counts as paid; any other result leaves the screen
        // open.
        if (requestCode == 33 && resultCode == 35) {
            paySuccess();
        }
    }

    /**
     * Shared end of both success paths: it reports RESULT_OK to the caller and closes the screen.
     */
    private void paySuccess() {
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Receives the pay-state action registered in registerBroadCast through the local manager; a
     * "value" extra of "0" is treated as success.
     */
    public class PayBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context arg0, Intent intent) {
            if (intent != null) {
                String value = intent.getStringExtra("value");
                if (value.equals("0")) {
                    paySuccess();
                }
            }
        }
    }

    /**
     * Shows one row per ProductType, each with two tappable tier panels. The highlight and prices
     * come from payCenterInfo, selectProduct and selectType, which the activity holds, so the list
     * must be notified after they change.
     */
    public class ProductAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Shows no rows while the product list is missing or empty.
            return isProductNull() ? 0 : payCenterInfo.typeList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled through the tag, so every view state and listener below is set
            // again on each call.
            if (convertView == null) {
                convertView = View.inflate(getApplicationContext(),
                        R.layout.item_list_product, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // In the selected row, the panel for selectType is yellow, the other is white, and the
            // divider is yellow. Every other row has two white panels and a gray divider.
            if (selectProduct == position) {
                if (selectType == 0) {// 这是智能版
                    holder.rlPayProduct
                            .setBackgroundResource(R.drawable.rectangle_product_yellow);
                    holder.lineMiddle.setBackgroundColor(getResources().getColor(R.color.pay_item_tv_yellow));//分割线
                    holder.rlPayProduct1
                            .setBackgroundResource(R.drawable.rectangle_product_white);
                } else {
                    holder.rlPayProduct
                            .setBackgroundResource(R.drawable.rectangle_product_white);
                    holder.lineMiddle.setBackgroundColor(getResources().getColor(R.color.pay_item_tv_yellow));//分割线
                    holder.rlPayProduct1
                            .setBackgroundResource(R.drawable.rectangle_product_yellow);
                }
            } else {//缺省状态全部白色，分割线也灰色
                holder.rlPayProduct
                        .setBackgroundResource(R.drawable.rectangle_product_white);
                holder.lineMiddle.setBackgroundColor(getResources().getColor(R.color.btn_gray_normal));//分割线
                holder.rlPayProduct1
                        .setBackgroundResource(R.drawable.rectangle_product_white);
            }

            ProductType product = payCenterInfo.typeList.get(position);
            holder.tvPayProductName.setText(product.name);
            holder.tvPayProductType.setText("智能版");
            holder.tvPayProductType1.setText("双师版（含助教服务）");
            holder.tvPayProductTypeZhanwei.setText(holder.tvPayProductType1.getText().toString());//占位
            // Colors part of the tier-1 label blue; tapping the label opens the assistant page
            // through gotoTeacherUrl.
            Commutil.setSomeTextColor(holder.tvPayProductType1, "助教服务",
                    getResources().getColor(R.color.blue4), false);
            holder.tvPayProductType1.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    gotoTeacherUrl();
                }
            });

            // Prices are shown as the raw strings from ProductType, with the amount colored
            // yellow.
            String price = "￥" + product.price;
            holder.tvPayProductPrice.setText("价格：" + price);
            Commutil.setSomeTextColor(holder.tvPayProductPrice, "" + price,
                    getResources().getColor(R.color.pay_item_tv_yellow), false);
            String price1 = "￥" + product.price1;
            holder.tvPayProductPrice1.setText("价格：" + price1);
            Commutil.setSomeTextColor(holder.tvPayProductPrice1, "" + price1,
                    getResources().getColor(R.color.pay_item_tv_yellow), false);

            holder.rlPayProduct.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the tier that is already selected does nothing. Any change clears
                    // coupons first, then updates the selection, redraws the highlight and
                    // rebuilds the order.
                    if (selectProduct != position || selectType != 0) {
                        resetCoupons();
                        selectProduct = position;
                        selectType = 0;
                        notifyDataSetChanged();
                        setShopMsg();
                    }
                }
            });
            holder.rlPayProduct1.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Works like the tier-0 panel above, but for tier 1, which charges price1.
                    if (selectProduct != position || selectType != 1) {
                        resetCoupons();
                        selectProduct = position;
                        selectType = 1;
                        notifyDataSetChanged();
                        setShopMsg();
                    }
                }
            });

            return convertView;
        }

        /**
         * ButterKnife.inject fills these fields in the constructor through the ProductAdapter
         * ViewHolder injector, which needs every id to be present in item_list_product.
         */
        class ViewHolder {
            @InjectView(R.id.tv_pay_product_name)
            TextView tvPayProductName;
            @InjectView(R.id.tv_pay_product_type)
            TextView tvPayProductType;
            @InjectView(R.id.tv_pay_product_type_zhanwei)
            TextView tvPayProductTypeZhanwei;
            @InjectView(R.id.tv_pay_product_price)
            TextView tvPayProductPrice;
            @InjectView(R.id.rl_pay_product)
            RelativeLayout rlPayProduct;


            @InjectView(R.id.tv_pay_product_type1)
            TextView tvPayProductType1;//双师版
            @InjectView(R.id.tv_pay_product_price1)
            TextView tvPayProductPrice1;
            @InjectView(R.id.rl_pay_product1)
            RelativeLayout rlPayProduct1;

            @InjectView(R.id.line_middle)
            View lineMiddle;

            ViewHolder(View view) {
                ButterKnife.inject(this, view);
            }
        }
    }

    /**
     * Shows the shared coupons list in the popup. The adapter holds no data of its own, so changes
     * to coupons appear after notifyDataSetChanged.
     */
    public class CouponAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return coupons == null ? 0 : coupons.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(getApplicationContext(),
                        R.layout.item_list_coupon, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            Coupon coupon = coupons.get(position);
            holder.tvCouponPrice.setText("￥" + coupon.price);
            // The currency sign is drawn in blue at the font_size_12 size, and the validity range
            // fills text_coupon_time with the start and end times.
            Commutil.setSomeTextColorAndSize(holder.tvCouponPrice, "￥",
                    getResources().getColor(R.color.blue4), getResources()
                            .getDimensionPixelSize(R.dimen.font_size_12));
            holder.tvCouponName.setText(coupon.couponName);
            holder.tvCouponTime.setText(String.format(getResources().getString(
                    R.string.text_coupon_time), coupon.startTime, coupon.endTime));

            // The check icon follows isSelect, which the popup's item click toggles.
            if (coupon.isSelect) {
                holder.cbCoupon.setImageResource(R.drawable.ic_cb_check);
            } else {
                holder.cbCoupon.setImageResource(R.drawable.ic_cb_normal);
            }

            return convertView;
        }

        /**
         * Bound by the coupon ViewHolder injector; cbCoupon is an ImageView that shows a check
         * icon, not a CheckBox.
         */
        class ViewHolder {
            @InjectView(R.id.tv_coupon_price)
            TextView tvCouponPrice;
            @InjectView(R.id.tv_coupon_name)
            TextView tvCouponName;
            @InjectView(R.id.tv_coupon_time)
            TextView tvCouponTime;
            @InjectView(R.id.cb_coupon)
            ImageView cbCoupon;

            ViewHolder(View view) {
                ButterKnife.inject(this, view);
            }
        }
    }
}
