/*
 * Lets the user pick which roles of a cooperative dubbing video they will voice, then hands the
 * choice to RecordYP2Activity. initBundleData reads the VideoPlayerBean and role flag from the
 * intent, and initWeight and initData both dereference playerBean, so it must run before them.
 * initData fills the actor list and, when a cooperation id is present, starts
 * FindHasDubbingActordsTask, whose parsed HasDubbing result blocks actors that are already dubbed.
 * Row taps toggle each actor's select flag and refreshNextButton recomputes the line summary.
 * Pressing next marks the chosen actors' sentences through toFlag before launching the recording
 * screen. The preview VideoView and its MediaController are created lazily in player and released
 * in pausePlayer, which also restores the cover image.
 */
package com.raltadex.accentz2.dubbing.cooperation;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.raltadex.accentz2.http.CommHttpClientUtil;
import com.raltadex.accentz2.kazeik.BaseActivity;
import com.raltadex.accentz2.model.HasDubbing;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.CommonUtil;
import com.raltadex.im.utils.ToastUtils;
import com.raltadex.kouyu.R;
import com.raltadex.pps.util.GlideUtils;
import com.raltadex.ycode.adapter.SelectActorAdapter;
import com.raltadex.ycode.bean.RecordPart;
import com.raltadex.ycode.bean.Sentence;
import com.raltadex.ycode.bean.VideoActiorBean;
import com.raltadex.ycode.bean.VideoPlayerBean;
import com.raltadex.ycode.utils.ClassUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 选取角色新界面
 */
public class SelectActors2Activity extends BaseActivity implements View.OnClickListener {

    private List<VideoActiorBean> actorForLast;
    private List<Sentence> sentenceForLast;
    private ImageView btn_player;
    private RelativeLayout rl_player;
    private VideoPlayerBean playerBean;
    private ListView listview;
    private List<RecordPart> mPartList = new ArrayList<RecordPart>();

    /**
     * Role flag from the intent; the value "2" disables toggling rows and switches the title to
     * the already-selected text, while other values allow free selection.
     */
    private String dubbingRole;
    private Button goNext;
    private ImageView iv_bg_player;
    private SelectActorAdapter adapter;
    private TextView tvTitle;
    private TextView tvSum;
    private ImageView imBack;
    private TextView selectRole_title_tv;
    private VideoView iv_player;
    /**
     * Created on demand in player and set back to null by pausePlay, so each new playback builds a
     * fresh controller.
     */
    MediaController mc;

    /***
     * 将地址最后一个点及其后的部分替换为指定后缀
     *
     * @param shareUrlStr
     * @param string
     * @return
     */
    @Override
    public String replaceShareUrlStr(String shareUrlStr, String string) {
        // Null or empty input is returned unchanged; otherwise everything from the last dot onward
        // is replaced, e.g. "img/c.jpg" with "_big.jpg" becomes "img/c_big.jpg".
        if (!TextUtils.isEmpty(shareUrlStr)) {
            int indexOf = shareUrlStr.lastIndexOf(".");
            String substring = shareUrlStr.substring(0, indexOf) + string;
            shareUrlStr = substring;
        }
        return shareUrlStr;
    }

    @Override
    public void onClick(View v) {
        // Back finishes the screen and stops playback, the play button hides the cover layout and
        // streams the video, and next validates the selection before navigating.
        switch (v.getId()){
            case R.id.home_sm:
                finish();
                pausePlayer();
                break;
            case R.id.iv_player_button:
                rl_player.setVisibility(View.GONE);
                Log.e("选择角色界面的视频地址",playerBean.getVideoPath());
                player(playerBean.getVideoPath());
                break;
            case R.id.go_next://进入下个界面
                if (actorSelected()) {
                    // toFlag must run before sentenceed because sentenceed only counts the
                    // sentence flags that toFlag has just recomputed from the actor selection.
                    toFlag();
                    //没有可配音句子的处理
                    if (sentenceed()) {
                        Intent intent = new Intent(this, RecordYP2Activity.class);
                        Bundle bundle = new Bundle();
                        // The bean goes out under the key "data", whereas initBundleData on this
                        // screen reads the key "bean".
                        bundle.putSerializable("data", playerBean);
                        intent.putExtra("intent_dubbingRole", dubbingRole);
                        intent.putExtra("intent_hwId", getIntent().getStringExtra("intent_hwId"));
                        intent.putExtra("invitedState",getIntent().getStringExtra("invitedState"));
                        intent.putExtra("ids",getIntent().getStringExtra("ids"));
                        intent.putExtra("dubbingCo_id",getIntent().getStringExtra("dubbingCo_id"));
                        intent.putExtra("b", bundle);
                        startActivity(intent);
                        break;
                    }
                    else {
                        // Reached when actors are selected but none of the video's sentences
                        // belong to them, so there would be nothing to record.
                        ToastUtils.show(this,getString(R.string.toast_actor_notext));
                        break;
                    }
                }
                else{
                    ToastUtils.show(this,getString(R.string.toast_select_actor));
                    break;
                }
            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the preview whenever the screen leaves the foreground; pausePlayer returns
        // immediately if no player is active.
        pausePlayer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        pausePlayer();
    }


    @Override
    public void initWeight() {
        ClassUtil.saveActivity(this);
        tvTitle = (TextView) findViewById(R.id.tv_title_text);

        tvSum = (TextView) findViewById(R.id.tv_select_count);
        selectRole_title_tv = (TextView) findViewById(R.id.selectRole_title_tv);
        imBack = (ImageView) findViewById(R.id.home_sm);
        goNext = (Button) findViewById(R.id.go_next);
        btn_player = (ImageView) findViewById(R.id.iv_player_button);
        rl_player = (RelativeLayout) findViewById(R.id.rl_player);
        iv_bg_player = (ImageView) findViewById(R.id.iv_bg_player);
        listview = (ListView) findViewById(R.id.listview);

        tvTitle.setText(playerBean.getDubbingCName());

        // The cover image is the bean's image URL with its extension swapped for the "_big.jpg"
        // variant via replaceShareUrlStr.
        GlideUtils.loadImage(GlideUtils.getRequestManager(this), replaceShareUrlStr(playerBean.getImgUrl(), "_big.jpg"), iv_bg_player);
        imBack.setOnClickListener(this);
        btn_player.setOnClickListener(this);
        goNext.setOnClickListener(this);
    }

    @Override
    public void initBundleData() {
        playerBean = (VideoPlayerBean) getIntent().getBundleExtra("b").getSerializable("bean");
        System.out.println("-----select-----" + playerBean.getImgUrl());
        dubbingRole = getIntent().getStringExtra("intent_dubbingRole");
    }

    @Override
    public void initData() {
        // The adapter receives the role flag so it can render rows to match the selectable or
        // fixed mode.
        adapter = new SelectActorAdapter(this, dubbingRole);
        adapter.setListData(playerBean.getActor());
        listview.setAdapter(adapter);
        // Already-dubbed actors are only looked up when the intent carries a cooperation id;
        // without one, hasDubbing stays null and every actor stays selectable.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("dubbingCo_id"))) {
            new SelectActors2Activity.FindHasDubbingActordsTask().execute(getIntent().getStringExtra("dubbingCo_id"));
        }

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if ("2".equals(dubbingRole)) {
                    Toast.makeText(SelectActors2Activity.this, getResources().getString(R.string.cannot_selectActor), Toast.LENGTH_SHORT).show();
                } else {
                    // hasDubbing is null until the background task has parsed a response, so taps
                    // made before then skip the already-dubbed check.
                    if (hasDubbing != null) {
                        if (!isCanClick(playerBean.getActor().get(position).getActorEName())) {
                            return;
                        }
                    }

                    VideoActiorBean actior = playerBean.getActor().get(position);
                    // Only the states 0 and 1 toggle; an actor with select 2 counts as selected
                    // elsewhere but is left unchanged by a tap.
                    if (actior.getSelect() == 0) {
                        int tempNum = getSelectedActors();
                        // At least one actor must remain unselected: with 4 actors and 3 already
                        // selected, tapping the fourth shows a toast and returns without changing
                        // anything.
                        if (tempNum == playerBean.getActor().size() - 1) {
                            ToastUtils.show(SelectActors2Activity.this, getString(R.string.selectActor_toast1));
                            return;
                        }
                        actior.setSelect(1);
                    } else if (actior.getSelect() == 1) {
                        actior.setSelect(0);
                    }

                    adapter.notifyDataSetChanged();
                    refreshNextButton();
                }
            }
        });
        // In fixed-role mode the rows never toggle, so the summary and button state are computed
        // once from the preset flags.
        if ("2".equals(dubbingRole)) {
            refreshNextButton();
            selectRole_title_tv.setText(getResources().getString(R.string.selected_actor));
        }
    }

    /**
     * Counts the sentences belonging to actors whose select is 1 or 2 and sums each sentence's end
     * minus start; start and end are parsed as doubles, so a non-numeric value throws
     * NumberFormatException.
     */
    private void sumSententce() {
        int sum = 0;
        double sumTime = 0.0;
        for (VideoActiorBean actor : playerBean.getActor()) {
            if (actor.getSelect() != 1 && actor.getSelect() != 2) {
                continue;
            }
            for (Sentence s : playerBean.getSentence()) {
                if (s.getActor().equals(actor.getActorIndex())) {
                    sum++;
                    sumTime += Double.parseDouble(s.getEnd()) - Double.parseDouble(s.getStart());
                }
            }
        }
        int minute = 0, second = 0;
        // Only totals strictly above 60 are split into minutes and seconds, so exactly 60.0 is
        // shown as "60秒"; 125.4 gives minute 2 and second 5.
        if (sumTime > 60) {
            second = (int) (sumTime % 60);// 剩余的秒数
            // The cast applies before the division, so 125.4 becomes 125 and integer division
            // yields 2 minutes.
            minute = (int) sumTime / 60;// 分钟
        }
        if (minute > 0) {
            tvSum.setText("已选角色共" + sum + "句台词，时长约" + minute + "分钟" + second + "秒");// 秒
        } else {
            // Totals of 60 seconds or less are truncated, so 7.9 seconds is displayed as 7.
            tvSum.setText("已选角色共" + sum + "句台词，时长约" + (int) sumTime + "秒");// 秒
        }
    }

    /***
     * 判断有没有选择需要配音的角色
     * false:没有选择要配音的 反之则反
     */
    private boolean actorSelected() {
        // Delegates to getSelectedActors, so actors with select 1 or 2 both count.
        int tempNum = getSelectedActors();
        if (tempNum == 0) {
            return false;
        }
        return true;
    }

    /***
     * 判断是否有被选中的句子
     */
    private boolean sentenceed() {
        // Returns false only when no sentence has select equal to 1; any single flagged sentence
        // makes it true.
        boolean isSelected = true;
        int times = 0;
        for (Sentence s : playerBean.getSentence()) {
            if (s.getSelect() == 1) {
                times++;
            }
        }
        if (times == 0) {
            return false;
        }
        return isSelected;
    }

    /**
     * 先清除所有句子的选中状态，再把已选角色的句子标记为选中
     */
    private void toFlag() {
        // Clearing every flag first ensures sentences of actors deselected since an earlier pass
        // do not remain marked.
        for (Sentence sentence : playerBean.getSentence()) {
            sentence.setSelect(0);
        }
        for (VideoActiorBean actor : playerBean.getActor()) {
            if (actor.getSelect() != 1 && actor.getSelect() != 2) {
                continue;
            }
            for (Sentence s : playerBean.getSentence()) {
                // Sentences are matched to actors by comparing the sentence's actor value with the
                // actor's index using equals.
                if (s.getActor().equals(actor.getActorIndex())) {
                    s.setSelect(1);
                }
            }
        }
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_select_actors_cooperation);
    }


    /**
     * The base class network callbacks do nothing here; the only request on this screen goes
     * through FindHasDubbingActordsTask.
     */
    @Override
    public void onNetSuccess(String tag, String result) {

    }

    @Override
    public void onNetError(String tag, HttpException error, String msg) {

    }

    @SuppressLint("NewApi")
    private void player(String videoUrl) {
        // The view and controller are looked up or built only when missing, because pausePlayer
        // nulls both after each playback.
        if (iv_player == null) {
            iv_player = (VideoView) findViewById(R.id.iv_voice_player);
        }
        if (mc == null) {
            mc = new MediaController(this, false);
            iv_player.setMediaController(mc);
        }
        mc.setVisibility(View.VISIBLE);
        // Anchoring to the VideoView places the control bar at the bottom of the video.
        mc.setAnchorView(iv_player);// 底部显示播放控制栏
        Log.e("去合作配音选择角色界面视频播放的url======",videoUrl);
        iv_player.setVideoURI(Uri.parse(videoUrl));
        iv_player.requestFocus();
        btn_player.setVisibility(View.GONE);
        iv_player.start();
        // Both error and completion call pausePlayer, which brings back the cover and play button
        // so the user can start again; returning true marks the error as handled.
        iv_player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            public boolean onError(MediaPlayer arg0, int arg1, int arg2) {
                pausePlayer();
                ToastUtils.show(SelectActors2Activity.this, getString(R.string.toast_video_failed));
                return true;
            }
        });

        iv_player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            public void onCompletion(MediaPlayer arg0) {
                pausePlayer();
                ToastUtils.show(SelectActors2Activity.this, getString(R.string.toast_video_play_finish));
            }
        });
        iv_player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {
                // On each buffering update the controller is hidden and shown again only once the
                // current position has reached 2 ms, so it stays hidden until playback actually
                // advances.
                mp.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                    @Override
                    public void onBufferingUpdate(MediaPlayer mp, int percent) {
                        if (mc != null)
                            mc.setVisibility(View.GONE);
                        // 播放位置开始推进后再显示控制栏
                        if (mp.getCurrentPosition() >= 2) {
                            if (mc != null) {
                                mc.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
            }
        });


    }

    /**
     * The null guard makes repeated calls, such as onPause followed by onDestroy, return without
     * doing anything. The view reference is cleared so the next play call looks it up again.
     */
    public void pausePlayer() {
        if (iv_player != null) {
            pausePlay();
            iv_player.setOnTouchListener(null);
            iv_player.setOnClickListener(null);
            iv_player.pause();
            iv_player = null;
        }
    }

    /**
     * Disables and drops the controller, then shows the cover layout and play button that onClick
     * and player hid.
     */
    private void pausePlay() {
        if (mc != null) {
            mc.setVisibility(View.GONE);
            mc.setEnabled(false);
            mc = null;
        }
        rl_player.setVisibility(View.VISIBLE);
        btn_player.setVisibility(View.VISIBLE);
    }

    /**
     * Recomputes the line and duration summary and picks the button background depending on
     * whether any actor counts as selected.
     */
    private void refreshNextButton() {
        sumSententce();
        if (actorSelected()) {
            goNext.setBackgroundResource(R.drawable.round_rectangle_02);
        } else {
            goNext.setBackgroundResource(R.drawable.round_rectangle_03);
        }
    }

    /**
     * Counts actors whose select is 1 or 2; both toFlag and sumSententce use the same test.
     */
    private int getSelectedActors() {
        int tempNum = 0;
        for (VideoActiorBean actor : playerBean.getActor()) {
            if (actor.getSelect() != 1 && actor.getSelect() != 2) {
                continue;
            }
            tempNum++;
        }
        return tempNum;
    }


    /**
     * Returns false when the given English actor name appears in the already-dubbed list; if the
     * response result is not 1, every actor is treated as clickable.
     */
    public boolean isCanClick(String name) {
        boolean isCanClick = true;
        if (hasDubbing.getResult() == 1) {
            List<HasDubbing.DataBean> data = hasDubbing.getData();
            Iterator<HasDubbing.DataBean> iterator = data.iterator();
            while (iterator.hasNext()) {
                HasDubbing.DataBean dataBean = iterator.next();
                if (dataBean.getActorName().equals(name)) {
                    isCanClick = false;
                    break;
                }
            }
        }
        return isCanClick;
    }

    //已经配过音的角色
    HasDubbing hasDubbing = null;

    /**
     * Fetches the already-dubbed actors for the cooperation id passed as params[0] while a
     * non-cancelable progress dialog blocks the screen.
     */
    public class FindHasDubbingActordsTask extends AsyncTask<String, Void, String> {
        private ProgressDialog dialog;
        private String result;
        private String serverUrl;

        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(SelectActors2Activity.this);
            dialog.setCancelable(false);
            dialog.setMessage("数据加载中");
            dialog.show();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The dialog is dismissed before parsing, so it also closes when the response is empty
            // or unparsable.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                dialog = null;
            }
            Log.e("GAX", "===============已经配过音的角色==============: " + result);
            // Parse exceptions are swallowed, leaving hasDubbing as null or as parsed, and the
            // adapter is told about the list only when the result field equals 1.
            if (!TextUtils.isEmpty(result)) {
                try {
                    Gson gson = new Gson();
                    Type listType = new TypeToken<HasDubbing>() {
                    }.getType();
                    hasDubbing = gson.fromJson(result, listType);
                    if (hasDubbing.getResult() == 1) {
                        adapter.setHasDubbing(hasDubbing);
                    }
                } catch (Exception e) {
                }
            }
        }

        @Override
        protected String doInBackground(String... params) {
            CommHttpClientUtil httpUtil = new CommHttpClientUtil();
            HashMap<String, String> postdata = new HashMap<String, String>();
            // The request message is built by CommonUtil.createSendInfo from fixed fields, the app
            // version code, the stored MAC address, the method name "findHasDubbingActords" and
            // the cooperation id.
            String base64Str = CommonUtil.createSendInfo(SelectActors2Activity.this, new String[]{"42",
                    String.valueOf(AccentZSharedPreferences.getVersioncode(SelectActors2Activity.this)),
                    "102", AccentZSharedPreferences.getMacAddress(SelectActors2Activity.this),
                    "23h2", "2fd1",
                    "findHasDubbingActords", params[0]});
            // A stored school URL takes precedence, with the web call path appended; otherwise the
            // default endpoint is used.
            if (AccentZSharedPreferences.getSchoolUrl(SelectActors2Activity.this) == null) {
                serverUrl = "http://estore.example/webinterface/webcall.action";
            } else {
                serverUrl = AccentZSharedPreferences.getSchoolUrl(SelectActors2Activity.this) + "/webinterface/webcall.action";
            }
            postdata.put("msg", base64Str);
            try {
                httpUtil.makeHTTPRequest(serverUrl, postdata, null, new CommHttpClientUtil.OnResponseReceivedListener() {
                    @Override
                    public void onResponseReceived(String response, int requestID) {
                        // A response that arrives after the task was cancelled is not stored.
                        if (!isCancelled()) {
                            result = response;
                        }
                    }
                }, 1);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Returns whatever the listener stored; if it has not stored anything, including after
            // an IOException, this is null and onPostExecute skips parsing.
            return result;
        }

    }


}
