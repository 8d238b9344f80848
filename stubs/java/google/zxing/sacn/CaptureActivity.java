// Stand-in for the app's QR-code scanner screen (google.zxing.sacn.CaptureActivity, a copy of
// ZXing's capture sample). There is no camera here: the screen takes the code's text typed in and
// hands it back like a scan.
package google.zxing.sacn;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Shows the "intent_title" extra, a field for the code's content and an OK button. OK finishes
 * with RESULT_OK and the content in the extra "result"; Back finishes with RESULT_CANCELED.
 */
public class CaptureActivity extends Activity {
    private EditText mInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);

        TextView title = new TextView(this);
        String text = getIntent().getStringExtra("intent_title");
        title.setText(text != null ? text : "扫一扫");
        title.setTextSize(20);
        root.addView(title);

        TextView hint = new TextView(this);
        hint.setText("二维码内容");
        root.addView(hint);

        mInput = new EditText(this);
        root.addView(mInput, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        Button ok = new Button(this);
        ok.setText("确定");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                Bundle b = new Bundle();
                b.putString("result", mInput.getText().toString());
                data.putExtras(b);
                setResult(RESULT_OK, data);
                finish();
            }
        });
        root.addView(ok);
        setContentView(root);
        setResult(RESULT_CANCELED);
    }
}
