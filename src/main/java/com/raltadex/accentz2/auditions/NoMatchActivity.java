/*
 * Shows a "no match" screen whose messages depend on the result code of the MatchStateBean passed
 * as the "data" extra. initBundleData reads the bean and closes the screen with a toast if it is
 * missing, and initWeight uses the bean's result code to set the two message lines and the retry
 * button.
 */
package com.raltadex.accentz2.auditions;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.raltadex.accentz2.kazeik.BaseActivity;
import com.raltadex.accentz2.kazeik.bean.MatchStateBean;
import com.raltadex.im.utils.ToastUtils;
import com.raltadex.kouyu.R;
import com.lidroid.xutils.exception.HttpException;

/**
 * 当没有比赛时显示，传入一个MatchStateBean对象
 */
public class NoMatchActivity extends BaseActivity implements View.OnClickListener {

  MatchStateBean matchState;

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.back_imgView:
        finish();
        break;
    }
  }

  @Override
  public void initWeight() {
    TextView tv_title = (TextView) findViewById(R.id.title_textView);
    tv_title.setText(getResources().getString(R.string.audition_match));
    findViewById(R.id.back_imgView).setOnClickListener(this);
    findViewById(R.id.right_view).setVisibility(View.INVISIBLE);
    Button btn_reflash = (Button) findViewById(R.id.retry);
    TextView tv_msg1 = (TextView) findViewById(R.id.no_audition_tv1);
    TextView tv_msg2 = (TextView) findViewById(R.id.no_audition_tv2);
    // -1 hides the retry button and second line and keeps the layout's default first message; a
    // code not listed leaves all three as the layout defines them.
    if (matchState.result == -1) {
      btn_reflash.setVisibility(View.GONE);
      tv_msg2.setVisibility(View.GONE);
    } else if (matchState.result == 10 || matchState.result == -9) {
      btn_reflash.setVisibility(View.VISIBLE);
      tv_msg2.setVisibility(View.VISIBLE);
      tv_msg2.setText("请刷新重试");
      tv_msg1.setText("获取比赛状态失败");
    } else if (matchState.result == -99) {// 该类型比赛为听说测试
      btn_reflash.setVisibility(View.GONE);
      tv_msg2.setVisibility(View.GONE);
      tv_msg1.setText("本次海选比赛的类型为听说测试，手机暂不支持，你可以在电脑端完成。");
    } else if (matchState.result == 11) {// 当前时间没有比赛可参加
      btn_reflash.setVisibility(View.GONE);
      tv_msg1.setText("本校还未组织口语比赛活动");
      tv_msg2.setVisibility(View.VISIBLE);
      tv_msg2.setText("去看看别的吧~");
    }
  }

  @Override
  public void initBundleData() {
    matchState = (MatchStateBean) getIntent().getSerializableExtra("data");
    if (matchState == null) {
      ToastUtils.show(this, "数据获取失败，请稍后重试");
      this.finish();
    }
  }

  @Override
  public void initData() {

  }

  @Override
  public void initLayout() {
    setContentView(R.layout.activity_audition_empty);

  }

  @Override
  public void onNetSuccess(String tag, String result) {

  }

  @Override
  public void onNetError(String tag, HttpException error, String msg) {

  }
}
