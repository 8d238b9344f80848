/*
 * Shows a menu of ten practice features in a list and opens the matching screen when one is
 * tapped. initHomeworkViewData fills homeworkViewBeanList with icon and title pairs, and
 * initWeight sets the title and hands that list to the adapter. The item click handler reads the
 * tapped bean back from the adapter and switches on its icon resource id to open an Activity or a
 * web page, or to show a toast. Views come from ButterKnife injection in onCreate, and the back
 * image closes the screen through onViewClicked.
 */
package com.raltadex.ekt;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.raltadex.accentz2.AllBookListActivity;
import com.raltadex.accentz2.FanTingPlayActivity;
import com.raltadex.accentz2.adapter.EKTHomeworkViewAdapter;
import com.raltadex.accentz2.kazeik.BaseActivity;
import com.raltadex.accentz2.practice.AllActivity;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.Commutil;
import com.raltadex.ekt.bean.EKTHomeworkViewBean;
import com.raltadex.im.MyWebActivity;
import com.raltadex.im.utils.ToastUtils;
import com.raltadex.kouyu.R;
import com.raltadex.velranex.AccentZApplication;
import com.raltadex.pps.ui.PaitSaidHomeAcitity;
import com.raltadex.renji.ui.RenjiHomeAcitity;
import com.raltadex.ycode.ui.DubbingActivity;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：EKT作业界面
 */
public class EKTHomeworkActivity extends BaseActivity {

    /**
     * Set by the generated injector during ButterKnife.inject and set back to null by its reset,
     * so they are only usable between those calls.
     */
    @InjectView(R.id.back_imgView)
    ImageView backImgView;
    @InjectView(R.id.title_textView)
    TextView titleTextView;
    @InjectView(R.id.homework_listView)
    ListView homeworkListView;

    /**
     * Created in initWeight over homeworkViewBeanList, and nothing here calls
     * notifyDataSetChanged, so the rows must already be in the list when the adapter is set.
     */
    private EKTHomeworkViewAdapter homeworkViewAdapter;
    private List<EKTHomeworkViewBean> homeworkViewBeanList = new ArrayList<>();

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_homework_ekt);
    }

    @Override
    public void initBundleData() {
        initHomeworkViewData();
    }

    //初始化数据
    private void initHomeworkViewData() {
        // Entries are added in display order. The icon id also serves as the entry's key in the
        // click switch in initWeight, so each icon must be distinct, and a new entry needs a
        // matching case there or its tap falls to default and does nothing.
        homeworkViewBeanList.add(new EKTHomeworkViewBean(R.drawable.ekt_ic_gendu_tingxie, getString(R.string.gendu_tingxie)));
        homeworkViewBeanList.add(new EKTHomeworkViewBean(R.drawable.ekt_ic_pps, getString(R.string.sample_pps_title)));
        homeworkViewBeanList.add(new EKTHomeworkViewBean(R.drawable.ekt_ic_ai, getString(R.string.ai_talk)));
        homeworkViewBeanList.add(new EKTHomeworkViewBean(R.drawable.ekt_ic_xiaodaoyan, getString(R.string.woshi_xiaodaoyan)));
        homeworkViewBeanList.add(new EKTHomeworkViewBean(R.drawable.ekt_ic_fanshiting, getString(R.string.fanshitingTest)));
        homeworkViewBeanList.add(new EKTHomeworkViewBean(R.drawable.ekt_ic_renji, getString(R.string.title_renji)));
        homeworkViewBeanList.add(new EKTHomeworkViewBean(R.drawable.ekt_ic_zuowen_pigai, getString(R.string.zuowen_pigai)));
        homeworkViewBeanList.add(new EKTHomeworkViewBean(R.drawable.ekt_ic_dubbing, getString(R.string.filmDubbing)));
        homeworkViewBeanList.add(new EKTHomeworkViewBean(R.drawable.ekt_ic_electronic_dictionary, getString(R.string.electronic_dictionary)));
        homeworkViewBeanList.add(new EKTHomeworkViewBean(R.drawable.ekt_ic_neirong, getString(R.string.content_center)));
    }

    @Override
    public void initWeight() {
        titleTextView.setText(getString(R.string.kouyu_eTest));
        homeworkViewAdapter = new EKTHomeworkViewAdapter(this, homeworkViewBeanList);
        homeworkListView.setAdapter(homeworkViewAdapter);
        homeworkListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // The bean is read from the adapter at the tapped position. The cast and
                    // everything after it run inside the try, so any exception is printed and the
                    // tap is otherwise ignored.
                    EKTHomeworkViewBean homeworkViewBean = (EKTHomeworkViewBean) parent.getAdapter().getItem(position);
                    if (null != homeworkViewBean) {
                        // Dispatches on the icon drawable id; for example, the row added with
                        // ekt_ic_renji opens RenjiHomeAcitity.
                        switch (homeworkViewBean.getIconResId()) {
                            case R.drawable.ekt_ic_gendu_tingxie:
                                // 跟读
                                Intent intent = new Intent(EKTHomeworkActivity.this,
                                        com.raltadex.accentz2.practice.AllActivity.class);
                                // Before launching, passes the stored audio setting under
                                // "adutions", sets the application's homework list to null and
                                // sets the dictation flag to false, so the practice screen sees
                                // these values.
                                intent.putExtra("adutions", AccentZSharedPreferences
                                        .getAudionsShutle(EKTHomeworkActivity.this));
                                ((AccentZApplication) EKTHomeworkActivity.this
                                        .getApplicationContext()).setHomeWorks(null);
                                AccentZSharedPreferences.setisTingxie(EKTHomeworkActivity.this,
                                        false);
                                startActivity(intent);
                                break;
                            case R.drawable.ekt_ic_pps:
                                startActivity(new Intent(EKTHomeworkActivity.this, PaitSaidHomeAcitity.class));
                                break;
                            case R.drawable.ekt_ic_ai:
                                // The page opens only when Commutil.isFastClick() returns true;
                                // otherwise the tap does nothing.
                                if (Commutil.isFastClick()) {
                                    Intent intent_dialogue = new Intent(EKTHomeworkActivity.this,
                                            MyWebActivity.class);
                                    // intent_content carries a relative action path for
                                    // MyWebActivity, whereas the dictionary case passes a full URL
                                    // under intent_url.
                                    intent_dialogue.putExtra("intent_content", "Chat.action?from=h5");
                                    startActivity(intent_dialogue);
                                }
                                break;
                            case R.drawable.ekt_ic_xiaodaoyan:
                                // Gated by a stored preference; when it is false, a toast with
                                // mini_director_ts is shown instead of opening the page.
                                if (AccentZSharedPreferences
                                        .getisminidicteroropen(EKTHomeworkActivity.this)) {
                                    Intent intent_littleDirector = new Intent(EKTHomeworkActivity.this,
                                            MyWebActivity.class);
                                    intent_littleDirector.putExtra("intent_content",
                                            "getStdInfoH5.action");
                                    startActivity(intent_littleDirector);
                                } else {
                                    ToastUtils.show(EKTHomeworkActivity.this, getResources().getString(
                                            R.string.mini_director_ts));
                                }
                                break;
                            case R.drawable.ekt_ic_fanshiting:
                                Intent listenerIntent = new Intent(EKTHomeworkActivity.this, FanTingPlayActivity.class);
                                startActivity(listenerIntent);
                                break;
                            case R.drawable.ekt_ic_renji:
                                startActivity(new Intent(EKTHomeworkActivity.this, RenjiHomeAcitity.class));
                                break;
                            case R.drawable.ekt_ic_zuowen_pigai:
                                Intent composition = new Intent(EKTHomeworkActivity.this, MyWebActivity.class);
                                composition.putExtra("intent_content", "gotoWriteHomeH5.action");
                                startActivity(composition);
                                break;
                            case R.drawable.ekt_ic_dubbing:
                                startActivity(new Intent(EKTHomeworkActivity.this, DubbingActivity.class));
                                break;
                            // Builds the full URL from the stored school URL, domain and student
                            // id; for example, with school URL S, domain D and student id 42, it
                            // is S + D + "/gotoWordsDictForH5.action?studentId=42".
                            case R.drawable.ekt_ic_electronic_dictionary:
                                // 电子词典
                                String urlString = AccentZSharedPreferences.getSchoolUrl(EKTHomeworkActivity.this)
                                        + AccentZSharedPreferences.getDomain(EKTHomeworkActivity.this) + "/gotoWordsDictForH5.action?studentId=" + AccentZSharedPreferences.getStuId(EKTHomeworkActivity.this);
                                Intent intentDictionary = new Intent(EKTHomeworkActivity.this, MyWebActivity.class);
                                intentDictionary.putExtra("intent_url", urlString);
                                startActivity(intentDictionary);
                                break;
                            case R.drawable.ekt_ic_neirong:
                                startActivity(new Intent(EKTHomeworkActivity.this, AllBookListActivity.class));
                                break;
                            // Icon ids with no case, like a null bean, open nothing.
                            default:
                                break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Left empty, as are the network callbacks below; the code here sends no requests.
     */
    @Override
    public void initData() {

    }

    @Override
    public void onNetSuccess(String tag, String result) {

    }

    @Override
    public void onNetError(String tag, HttpException exception, String strMsg) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // findRequiredView fails when a bound view is missing, so the content view holding these
        // ids must already be set when this runs.
        ButterKnife.inject(this);
    }

    /**
     * Both ids reach this method through the injector's debouncing listeners, but only the back id
     * has a case, so any other id takes no action.
     */
    @OnClick({R.id.back_imgView, R.id.right_tView})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_imgView:
                onBackPressed();
                break;
        }
    }
}
