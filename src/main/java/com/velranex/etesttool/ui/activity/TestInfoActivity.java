/*
 * Shows the details of one exam received through the Intent and lets the user start it as practice
 * or as a mock test. initBundleData reads exam, speed and specialType, which initWeight and
 * initData both check before doing any work. initWeight must also run before a network reply
 * arrives, because onNetSuccess writes into the adapter it creates. getTestInfo requests the
 * exam's parts, and onNetSuccess fills the list, the part count, the total score and the latest
 * score. Either button passes the same three extras plus a mock flag on to TestPrepareActivity and
 * closes this screen.
 */
package com.velranex.etesttool.ui.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.raltadex.kouyu.R;
import com.velranex.etesttool.adapter.TestInfoAdapter;
import com.velranex.etesttool.constant.HttpConstants;
import com.velranex.etesttool.http.MResponse;
import com.velranex.etesttool.http.reponse.GetExamInfoResponse;
import com.velranex.etesttool.model.Exam;
import com.velranex.etesttool.util.StringUtils;
import com.velranex.etesttool.util.UserSharedPreferencesUtils;

import java.util.LinkedList;
import java.util.List;

/**
 * @description 考试信息界面
 */
public class TestInfoActivity extends BaseActivity {

    @InjectView(R.id.iv_title_left)
    ImageView ivTitleLeft;
    @InjectView(R.id.tv_title_middle)
    TextView tvTitleMiddle;
    @InjectView(R.id.tv_title_right)
    TextView tvTitleRight;
    @InjectView(R.id.iv_title_right)
    ImageView ivTitleRight;
    @InjectView(R.id.tv_test_info_name)
    TextView tvTestInfoName;
    @InjectView(R.id.tv_test_info_score)
    TextView tvTestInfoScore;
    @InjectView(R.id.tv_test_info_groups)
    TextView tvTestInfoGroups;
    @InjectView(R.id.tv_test_info_total_points)
    TextView tvTestInfoTotalPoints;
    @InjectView(R.id.rlv_test_info)
    RecyclerView rlvTestInfo;
    @InjectView(R.id.btn_test_info_practice)
    Button btnTestInfoPractice;
    @InjectView(R.id.btn_test_info_mock)
    Button btnTestInfoMock;

    /**
     * Stays null when the Intent has no exam. The setup, the request and both buttons then do
     * nothing.
     */
    private Exam exam;           // 当前考试的信息
    /**
     * Read with a default of 100 when the extra is missing, and passed on unchanged to
     * TestPrepareActivity.
     */
    private int speed;           // 考试的音频倍速
    private String specialType;  // 考试的专项类型
    private TestInfoAdapter adapter;


    /**
     * Both buttons share this handler and differ only in the flag they pass to prepareExam.
     */
    @OnClick({R.id.btn_test_info_practice, R.id.btn_test_info_mock})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_test_info_practice:
                prepareExam(false);
                break;
            case R.id.btn_test_info_mock:
                prepareExam(true);
                break;
        }
    }

    /**
     * 去考试的准备界面
     */
    private void prepareExam(boolean isnot) {
        if (exam != null) {
            Intent intent = new Intent(this, TestPrepareActivity.class);
            intent.putExtra("intent_exam", exam);
            intent.putExtra("intent_exam_speed", speed);
            intent.putExtra("intent_special_type", specialType);
            intent.putExtra("intent_exam_isnot_practice", isnot);
            startActivity(intent);
            // Closing here keeps this info screen out of the back stack once the prepare screen
            // opens.
            finish();
        }
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_etest_test_info);
    }

    @Override
    public void initBundleData() {
        Intent intent = getIntent();
        if (intent != null) {
            exam = (Exam) intent.getSerializableExtra("intent_exam");
            speed = intent.getIntExtra("intent_exam_speed", 100);
            specialType = intent.getStringExtra("intent_special_type");
        }
    }

    @Override
    public void initWeight() {
        if (exam != null) {
            // Looks up the same id that ButterKnife already injected and reassigns the field to
            // that view.
            rlvTestInfo = (RecyclerView) findViewById(R.id.rlv_test_info);
            // Starts with no data. The list fills only when onNetSuccess calls replaceData.
            adapter = new TestInfoAdapter(R.layout.layout_etest_item_test_info, null);
            rlvTestInfo.setAdapter(adapter);

            // 设置记录列表的LinearLayoutManager
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            rlvTestInfo.setLayoutManager(layoutManager);
            String title = getTitleBySpecialType(specialType);
            tvTitleMiddle.setText(title);

            // 防止过长
            if(exam.examName.contains("（")){
                String str = exam.examName.replace("（", "\r\n(");
                tvTestInfoName.setText(str);
            }else {
                tvTestInfoName.setText(exam.examName);
            }
        }
    }

    /**
     * Reads the city id from the stored area info, then picks a label by specialType. Any city or
     * type without a match keeps "听说模拟". For example, city "400" with type "7" gives "听后记录并转述",
     * while city "692" with type "5" gives "听说模拟". Cities "754" and "768" use identical mappings.
     */
    public static String getTitleBySpecialType(String specialType){
        String cityId = UserSharedPreferencesUtils.getAearaInfo(UserSharedPreferencesUtils.CITY_ID);
        String title = "听说模拟";
        // 根据类型显示不同的标题
        if ("754".equals(cityId)) {
            if ("5".equals(specialType)) {
                title = "模仿朗读";
            } else if ("6".equals(specialType)) {
                title = "信息获取";
            } else if ("76".equals(specialType)) {
                title = "信息转述及询问";
            } else {
                title = "听说模拟";
            }
        } else if ("768".equals(cityId)) {
            if ("5".equals(specialType)) {
                title = "模仿朗读";
            } else if ("6".equals(specialType)) {
                title = "信息获取";
            } else if ("76".equals(specialType)) {
                title = "信息转述及询问";
            } else {
                title = "听说模拟";
            }
        } else if ("400".equals(cityId)) {
            if ("1".equals(specialType)) {
                title = "听后选择";
            } else if ("5".equals(specialType)) {
                title = "朗读短文";
            } else if ("6".equals(specialType)) {
                title = "听后回答";
            } else if ("7".equals(specialType)) {
                title = "听后记录并转述";
            }
        }else if("692".equals(cityId)){
            if ("1".equals(specialType)) {
                title = "听后选择";
            } else if ("4".equals(specialType)) {
                title = "听后记录并转述";
            } else if ("50".equals(specialType)) {
                title = "听后复述";
            } else if ("51".equals(specialType)) {
                title = "听后朗读";
            }
        }else if("401".equals(cityId)){
            if ("5".equals(specialType)) {
                title = "朗读短文";
            } else if ("6".equals(specialType)) {
                title = "情景问答";
            } else if ("7".equals(specialType)) {
                title = "话题简述";
            } else if ("11".equals(specialType)) {
                title = "听对话回答问题";
            }else if ("12".equals(specialType)) {
                title = "听对话和短文答题";
            }else if ("1".equals(specialType)) {
                title = "听力专项";
            }
        } else if ("687".equals(cityId)) {
            if ("1".equals(specialType)) {
                title = "选择题";
            } else if ("5".equals(specialType)) {
                title = "跟读题";
            } else if ("6".equals(specialType)) {
                title = "情景问答";
            } else if ("7".equals(specialType)) {
                title = "话题简述";
            }
        } else if ("688".equals(cityId)) {
            if ("1".equals(specialType)) {
                title = "听短对话回答问题";
            } else if ("5".equals(specialType)) {
                title = "朗读短文";
            } else if ("6".equals(specialType)) {
                title = "情景问答";
            } else if ("7".equals(specialType)) {
                title = "话题简述";
            }
        } else if ("695".equals(cityId)) {
            if ("5".equals(specialType)) {
                title = "短文朗读";
            } else if ("6".equals(specialType)) {
                title = "情景反应";
            } else if ("7".equals(specialType)) {
                title = "篇章复述";
            }
        } else if ("639".equals(cityId)) {
            if ("1".equals(specialType)) {
                title = "听力";
            } else if ("5".equals(specialType)) {
                title = "朗读短文";
            } else if ("6".equals(specialType)) {
                title = "情景回答";
            } else if ("7".equals(specialType)) {
                title = "话题简述";
            }
        } else if ("640".equals(cityId)) {
            if ("5".equals(specialType)) {
                title = "篇章朗读";
            } else if ("6".equals(specialType)) {
                title = "根据情景提示回答问题";
            } else if ("7".equals(specialType)) {
                title = "说话";
            }else if ("10".equals(specialType)) {
                title = "听对话选图片";
            }else if ("11".equals(specialType)) {
                title = "听较长对话选择答案";
            }else if ("12".equals(specialType)) {
                title = "听独白完成信息记录表";
            }
        }
        return title;
    }

    @Override
    public void initData() {
        getTestInfo();
    }

    /**
     * 获取考试信息
     */
    private void getTestInfo() {
        // The server expects the parameters in the order user id, exam id, city id. The city id
        // comes from HttpConstants here, not from the preferences read in getTitleBySpecialType.
        if (exam != null) {
            List<String> prs = new LinkedList<>();
            prs.add(UserSharedPreferencesUtils.getUserId());
            prs.add(exam.examId);
            prs.add(HttpConstants.getCityId());
            requestGetData("getListenExamPartForPhoneV2", prs, GetExamInfoResponse.class, "加载中...");
        }
    }

    @Override
    public void onNetSuccess(String method, MResponse mr) {
        if (mr != null) {
            GetExamInfoResponse response = (GetExamInfoResponse) mr;
            // Only status "0" counts as success. A successful reply with a null or empty
            // specialList returns without changing any view and without the error path. A null
            // reply or any other status goes to onNetError.
            if ("0".equals(response.status)) {
                if (response.specialList != null && response.specialList.size() > 0) {
                    adapter.replaceData(response.specialList);
                    tvTestInfoGroups.setText("共" + response.specialList.size() + "个部分");
                    // Sums the part scores. An unparsable score throws from Float.parseFloat, and
                    // this method does not catch it.
                    String totalPoints = getTotalScore(response.specialList);
                    tvTestInfoTotalPoints.setText("共" + totalPoints + "分");
                    if (TextUtils.isEmpty(response.lastScore)) {
                        tvTestInfoScore.setText("最近成绩：暂未练习");
                    } else {
                        try {
                            // Rounds the last score to one decimal. If rounding throws, the screen
                            // shows "not practiced yet", just as it does for an empty score.
                            tvTestInfoScore.setText("最近成绩：" + StringUtils.round(response.lastScore, 1) + "分");
                        } catch (Exception e) {
                            tvTestInfoScore.setText("最近成绩：暂未练习");
                        }
                    }
                }
                return;
            }
        }
        onNetError(method, null, "");
    }

    /**
     * 计算问题总分
     */
    private String getTotalScore(List<GetExamInfoResponse.PartListBean> specialList) {
        // Adds the scores as floats and returns Float's string form. For example, "10" and "15.5"
        // give "25.5", and whole totals print with ".0", so "10" and "20" give "30.0".
        Float scoe = 0f;
        for (int i = 0; i < specialList.size(); i++) {
            GetExamInfoResponse.PartListBean bean = specialList.get(i);
            scoe += Float.parseFloat(bean.score);
        }
        return "" + scoe;
    }

    @Override
    public void onNetError(String s, Throwable error, String errorMsg) {
        // Sets the fallback score text only when checkNetWork returns true. The method name and
        // the error details are not used, and the call from onNetSuccess passes a null error with
        // an empty message.
        if(checkNetWork()){
            tvTestInfoScore.setText("最近成绩：暂未练习");
        }
    }


}
