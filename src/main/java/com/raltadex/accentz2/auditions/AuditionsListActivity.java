/*
 * Lists the audition matches for the stored student and opens the matching screen when one is
 * chosen. Setup registers on EventBus and asks matchQueryHasMatchForPhone whether a match exists.
 * A reply that carries a grade stores it and chains to findMatchsForPhoneV1, whose entries fill
 * the adapter. An empty list, or a failure of either call, shows an animated no-data header
 * instead. A chosen item arrives as a DmsItemBean event and either opens
 * DubbingMatchResultActivity at once or queries matchQueryMatchForPhone3, whose result code picks
 * ShuttleActivity, JoinMatchActivity or NoMatchActivity.
 */
package com.raltadex.accentz2.auditions;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.raltadex.accentz2.adapter.AuditionListAdapter;
import com.raltadex.accentz2.kazeik.BaseActivity;
import com.raltadex.accentz2.kazeik.bean.AuditionsListBean;
import com.raltadex.accentz2.kazeik.bean.MatchStateBean;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.Commutil;
import com.raltadex.accentz2.util.ShowDialogUtil;
import com.raltadex.im.utils.ToastUtils;
import com.raltadex.kouyu.R;
import com.lidroid.xutils.exception.HttpException;

import de.greenrobot.event.EventBus;

import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;

public class AuditionsListActivity extends BaseActivity {
    @InjectView(R.id.list_lv)
    ListView lsListView;
    @InjectView(R.id.title_textView)
    TextView tv_title;
    @InjectView(R.id.right_imgView)
    ImageView refreshImage;

    AuditionListAdapter adapter;
    AuditionsListBean listBean;
    /**
     * Set by the item event just before the match-state query and read when its reply arrives, so
     * it follows the item tapped last; types 15 and 16 leave it unchanged.
     */
    private boolean isMock;
    private MatchStateBean bean;

    private ImageView teacher_image;
    /**
     * Non-null exactly while the no-data header is attached to the list; showNoDataView and
     * hidNoDataView both test it, so the header is never added twice or removed when absent.
     */
    private View headView;

    @Override
    public void initBundleData() {

    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_audition_list);
    }

    @Override
    public void initWeight() {
        tv_title.setText(getString(R.string.auditionGame));
        refreshImage.setVisibility(View.VISIBLE);
        refreshImage.setImageResource(R.drawable.title_refresh);
        adapter = new AuditionListAdapter(AuditionsListActivity.this);
        lsListView.setAdapter(adapter);
        // Paired with the unregister in onDestroy; without it, item events would not reach
        // onEventMainThread.
        EventBus.getDefault().register(this);
        // Starts the request chain: the existence check runs first, and the list is requested only
        // after it succeeds.
        getNewMatch();

    }

    @Override
    public void initData() {

    }

    /**
     * Clears the adapter before adding the header, so old rows never show under it; calls made
     * while the header is up do nothing.
     */
    public void showNoDataView() {
        if (headView == null) {
            adapter.clearAllData();
            headView = LayoutInflater.from(this).inflate(
                    R.layout.layout_addition_nodata, null);
            lsListView.addHeaderView(headView);
            teacher_image = (ImageView) headView
                    .findViewById(R.id.no_data_teacher);
            // The cast requires the image's drawable in the inflated layout to be an
            // AnimationDrawable, otherwise a ClassCastException is thrown.
            AnimationDrawable animationDrawable = (AnimationDrawable) teacher_image
                    .getDrawable();
            animationDrawable.start();

        }
    }

    /**
     * Stops the animation before detaching and drops both references, so the next showNoDataView
     * inflates a fresh header.
     */
    public void hidNoDataView() {
        if (headView != null) {
            AnimationDrawable animationDrawable = (AnimationDrawable) teacher_image
                    .getDrawable();
            animationDrawable.stop();
            lsListView.removeHeaderView(headView);
            headView = null;
            teacher_image = null;
        }
    }

    @OnClick({R.id.back_imgView, R.id.right_imgView})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_imgView:
                finish();
                break;
            case R.id.right_imgView:
                getNewMatch();
                break;
        }
    }

    /**
     * EventBus calls this on the main thread for each posted DmsItemBean. Types 3, 4 and 9 query
     * the match state as mock entries. Types 15 and 16 open the dubbing result screen with no
     * network call. Every other type queries as a non-mock entry.
     */
    public void onEventMainThread(AuditionsListBean.DmsItemBean item) {
        if (item != null) {
            String matchId = item.id;
            switch (item.type) {
                case 3:
                case 4:
                case 9:
                    isMock = true;
                    String action = "matchQueryMatchForPhone3";
                    getMatchResult(action, matchId);
                    break;
                case 15:
                case 16:
                    Intent intt = new Intent(this, DubbingMatchResultActivity.class);
                    intt.putExtra("matchId", matchId);
                    startActivity(intt);
                    break;
                default:
                    isMock = false;
                    String action2 = "matchQueryMatchForPhone3";
                    getMatchResult(action2, matchId);
                    break;
            }
        }


    }

    /**
     * Requests the match list; the school id comes before the student id here, the reverse of
     * getMatchResult's order.
     */
    public void checkList() {
        LinkedList<String> listItem = new LinkedList<String>();
        listItem.add(AccentZSharedPreferences.getSchoolId(this));
        listItem.add(AccentZSharedPreferences.getStuId(this));
        requestGetNetData("findMatchsForPhoneV1", listItem);

    }

    /**
     * 获取比赛结果
     *
     * @param matchId
     */
    private void getMatchResult(String action, String matchId) {
        // Parameters go as student id, school id, then match id, always sent under the
        // matchQueryMatchForPhone3 action by the callers above.
        LinkedList<String> listItem = new LinkedList<>();
        listItem.add(AccentZSharedPreferences.getStuId(this));
        listItem.add(AccentZSharedPreferences.getSchoolId(this));
        listItem.add(matchId);
        requestGetNetData(action, listItem);
    }


    /**
     * Runs on start and on each refresh tap; the list itself is loaded only once this reply
     * arrives.
     */
    public void getNewMatch() {
        LinkedList<String> listItem = new LinkedList<String>();
        listItem.add(AccentZSharedPreferences.getStuId(this));
        listItem.add(AccentZSharedPreferences.getDomain(this));
        requestGetNetData("matchQueryHasMatchForPhone", listItem);
    }


    @Override
    public void onNetError(String tag, HttpException e, String msg) {

        // Failures of the list call or the existence check show the no-data header; any other tag
        // only gets a toast.
        if (tag.equals("findMatchsForPhoneV1")) {
            showNoDataView();
        } else if (tag.equals("matchQueryHasMatchForPhone")) {
            showNoDataView();
        } else {
            ToastUtils.show(this, "获取海选状态失败，请重试");
        }
    }


    @Override
    public void onNetSuccess(String tag, String result) {
        if (tag.equals("matchQueryHasMatchForPhone")) {
            // Accepts only a body that is non-empty, is not the literal null, starts with a brace
            // and is not an empty object; for example "{}" falls through to the failure toast
            // below.
            if (!TextUtils.isEmpty(result) && !result.equals("null") && result.startsWith("{") && !result.equals("{}")) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String garde = jsonObject.optString("garde");
                    // A missing or empty grade returns before checkList, so no list is requested.
                    if (!TextUtils.isEmpty(garde)) {
                        AccentZSharedPreferences.setGradeNum(getApplicationContext(), garde);
                    } else {
                        ToastUtils.show(this, "获取比赛信息失败，请稍后重试！");
                        return;
                    }
                } catch (JSONException e) {
                    // A parse failure is only printed; checkList below still runs, with no grade
                    // stored by this reply.
                    e.printStackTrace();
                }
                checkList();
            } else {
                ToastUtils.show(this, "获取比赛信息失败，请稍后重试！");
            }
        } else if (tag.equals("findMatchsForPhoneV1")) {
            listBean = Commutil.useJsonReader(result, AuditionsListBean.class);
            // A null bean, a null list or an empty list all count as no data.
            if (listBean == null || listBean.dms == null || listBean.dms.size() == 0) {
                showNoDataView();
                return;
            }
            hidNoDataView();
            adapter.setListData(listBean.dms);
        } else if (tag.equals("matchQueryMatchForPhone3")) {
            // optInt yields 0 when the key is absent, and a parse failure also leaves 0, so both
            // cases fall through to the bean parsing below.
            int resultCode = 0;
            try {
                JSONObject json = new JSONObject(result);
                resultCode = json.optInt("result");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Intent intt = new Intent();
            // Code 20 forwards the raw JSON text to ShuttleActivity without parsing it into a
            // MatchStateBean.
            if (resultCode == 20) {
                intt.setClass(this, ShuttleActivity.class);
                intt.putExtra("data", result);
                startActivity(intt);
            } else {
                bean = Commutil.useJsonReader(result, MatchStateBean.class);
                if (bean == null) {
                    ShowDialogUtil.showDialog(AuditionsListActivity.this, "获取比赛信息失败");
                    return;
                }
                // Routes on the parsed code. The first group opens JoinMatchActivity and also
                // needs definedMatch. The second group opens NoMatchActivity. Any other code does
                // nothing; for example, a result of 10 opens NoMatchActivity with the bean.
                switch (bean.result) {
                    case -5:
                    case -4:
                    case -2:
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 9:
                        if (bean.definedMatch == null) {
                            ShowDialogUtil.showDialog(AuditionsListActivity.this,
                                    "获取比赛信息失败");
                            return;
                        }
                        intt.setClass(this, JoinMatchActivity.class);
                        intt.putExtra("data", bean);
                        // Carries the flag set by the item event that started this query.
                        intt.putExtra("isMock", isMock);
                        startActivity(intt);
                        break;
                    case -99:
                    case -9:
                    case -1:
                    case 10:
                    case 11:
                        intt.setClass(this, NoMatchActivity.class);
                        intt.putExtra("data", bean);
                        startActivity(intt);
                        break;
                    default:
                        break;

                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
