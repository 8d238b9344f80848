// Stand-in for the Alipay sample code (com.alipay.android): the payment screen. No payment is made
// here: the screen shows the order and answers "not paid".
package com.alipay.android;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.android.entity.ProductDetail;

/**
 * Shows the ProductDetail of the "pd" extra and that the order is unpaid; closing it finishes
 * with RESULT_CANCELED. Only a test may declare the payment made (setTestPaid(true)); the screen
 * then finishes at once with RESULT_PAID, the code the callers take as paid.
 */
public class AlixActivity extends Activity {
    /** Result code the callers treat as a completed payment. */
    public static final int RESULT_PAID = 35;

    private static volatile boolean testPaid;

    /** For tests only: whether the next payments count as made. */
    public static void setTestPaid(boolean paid) {
        testPaid = paid;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (testPaid) {
            setResult(RESULT_PAID, getIntent());
            finish();
            return;
        }
        setResult(RESULT_CANCELED);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        ProductDetail pd = (ProductDetail) getIntent().getSerializableExtra("pd");
        TextView order = new TextView(this);
        order.setText(pd == null ? "订单" : (pd.subject + "\n" + (pd.body == null ? "" : pd.body) + "\n￥" + pd.price));
        root.addView(order);
        TextView state = new TextView(this);
        state.setText("支付未完成：未付款");
        root.addView(state);
        Button back = new Button(this);
        back.setText("返回");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        root.addView(back);
        setContentView(root);
    }
}
