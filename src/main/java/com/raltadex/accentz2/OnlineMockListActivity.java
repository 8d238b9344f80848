/*
 * Lists the listening-and-speaking exams fetched from the server and opens one on tap. getMockInfo
 * clears the adapter and requests getExamDefinedHomeworkList with the domain and student id. The
 * onNetSuccess or onNetError callback then either fills the list or swaps it for the alert panel.
 * The request runs on every onResume and whenever the right title-bar icon is tapped.
 */
package com.raltadex.accentz2;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.raltadex.accentz2.adapter.MockAdapter;
import com.raltadex.accentz2.kazeik.BaseActivity;
import com.raltadex.accentz2.kazeik.bean.MockBean;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.Commutil;
import com.raltadex.accentz2.util.Utils;
import com.raltadex.im.db.DbManage;
import com.raltadex.im.utils.ToastUtils;
import com.raltadex.kouyu.R;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * 在线考试，模考
 *
 */
public class OnlineMockListActivity extends BaseActivity {

    @InjectView(R.id.title_textView)
    TextView tv_title;
    @InjectView(R.id.ls_view)
    ListView lsListView;
    @InjectView(R.id.vs_alert)
    RelativeLayout vsAlert;
    
    MockAdapter adapter;
    MockBean bean;
    @Override
    public void initBundleData() {

    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_mock_list);

    }

    @OnClick({R.id.back_imgView, R.id.right_view})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_imgView:
                finish();
                break;
            // The right icon acts as a retry: it hides the alert before refetching. The list stays
            // hidden until a non-empty result arrives.
            case R.id.right_view:
                vsAlert.setVisibility(View.GONE);
                getMockInfo();
                break;
            default:
                break;
        }
    }

    @Override
    public void initData() {
    }

    @Override
    public void initWeight() {
    	tv_title.setText("听说考试");
    	// The adapter is attached empty, and getMockInfo fills it later.
    	adapter = new MockAdapter(this);
    	lsListView.setAdapter(adapter);
    	lsListView.setDividerHeight(40);
    	lsListView.setDivider(getResources().getDrawable(R.drawable.corner_all_white));
    }

    private void getMockInfo() {
    	Utils.Loge(getClass(), "模考 -----  ");
    	// The list is emptied at once so old exams are not shown while the request is in flight.
    	// The parameters go in the order domain, then student id.
    	adapter.setListData(new ArrayList());
        LinkedList<String> paramList = new LinkedList<String>();
        paramList.add(AccentZSharedPreferences.getDomain(this));
        paramList.add(AccentZSharedPreferences.getStuId(this));
        requestGetNetData("getExamDefinedHomeworkList",paramList);
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    	// Refetching in onResume means the list is current again after returning from an exam
    	// screen.
    	getMockInfo();
    }
	public void onItemEvent(int position) {
		Intent intt = new Intent(OnlineMockListActivity.this, OnlineMockActivity.class);
		// bean must already hold a loaded list and position must be inside it; otherwise get
		// fails. The chosen exam travels as the "mock" extra.
		intt.putExtra("mock", bean.examDefinedHomeworkList.get(position));
		startActivity(intt);
	}
    /**
     * 错误提示
     */
    private void initError(String msg){
    	// Fills the alert's title and body, then swaps the list out for the alert panel.
    	TextView tv_alertBody = (TextView)findViewById(R.id.tv_alertBody);
    	TextView tv_alertTitle = (TextView)findViewById(R.id.tv_alertTitle);
    	tv_alertTitle.setText("提示");
		tv_alertBody.setText(msg);
    	
    	lsListView.setVisibility(View.GONE);
    	vsAlert.setVisibility(View.VISIBLE);
    }
	@Override
	public void onNetSuccess(String tag, String result) {
		if (tag.equals("getExamDefinedHomeworkList")) {
			// Stored mock-homework data is reset on every successful list response, before
			// parsing, even when the result turns out empty.
			DbManage.getInstance(this).resetMockHomeWork();
			bean = Commutil.useJsonReader(result,MockBean.class);
			// A null bean, a null list or an empty list all show the no-new-exam alert instead of
			// an empty list.
			if (bean != null&&bean.examDefinedHomeworkList!=null&&!bean.examDefinedHomeworkList.isEmpty()) {
				adapter.setListData(bean.examDefinedHomeworkList);
				lsListView.setVisibility(View.VISIBLE);
	        	vsAlert.setVisibility(View.GONE);
			}else{
				initError("最新听说考试已过期，当前没有新的听说考试");
			}
		}
	}

	@Override
	public void onNetError(String tag, HttpException exception, String msg) {
		// Only a failure of the list request shows the alert panel; errors for any other tag just
		// show a toast.
		if (tag.equals("getExamDefinedHomeworkList")) {
			initError("获取听说考试列表失败，请尝试刷新");
		}else
		ToastUtils.show(this, "获取听说考试状态失败，请重试");
	}
}
