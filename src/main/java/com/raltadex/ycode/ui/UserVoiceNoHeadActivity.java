/*
 * Shows one dubbing record handed in through the intent extra "data", lets the user praise, share,
 * comment on and play it, and lists more records by the same user. onResume fetches the full
 * record by id, and its success handler fills the views and sets itemMore and playId. It then
 * fetches the user's other records into a horizontal list. Picking a list entry or returning from
 * a sub-screen swaps the shown record by rewriting item through changeItemData. Playback asks the
 * server for a playable URL by playId and streams it in a VideoView; leaving hands back the praise
 * count text as the activity result.
 */
package com.raltadex.ycode.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.VideoView;

import com.raltadex.accentz2.adapter.HisVoiceAdapter;
import com.raltadex.accentz2.kazeik.BaseActivity;
import com.raltadex.accentz2.kazeik.bean.CommentListBean;
import com.raltadex.accentz2.kazeik.bean.PlazeBean;
import com.raltadex.accentz2.kazeik.bean.VoiceItem;
import com.raltadex.accentz2.plaza.CommendListActivity;
import com.raltadex.accentz2.plaza.HisVoiceActivity;
import com.raltadex.accentz2.plaza.SameVoiceActivity;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.CommonUtil;
import com.raltadex.accentz2.util.Commutil;
import com.raltadex.accentz2.util.DubbingUtil;
import com.raltadex.accentz2.view.RoundImageView;
import com.raltadex.accentz2.view.SpaceItemDecoration;
import com.raltadex.im.utils.ToastUtils;
import com.raltadex.kouyu.R;
import com.raltadex.velranex.view.RatingBarView;
import com.raltadex.pps.util.GlideUtils;
import com.raltadex.ycode.utils.StringUtils;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.LinkedList;

import net.sourceforge.simcpux.AndroidUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnItemClickLitener so taps in the other-records strip arrive at onItemClick with the
 * adapter position.
 */
public class UserVoiceNoHeadActivity extends BaseActivity implements View.OnClickListener, HisVoiceAdapter.OnItemClickLitener {

    ImageView btn_player;
    ImageView iv_bg_player;
    /**
     * Looked up lazily in player and set back to null by pausePlayer, so null means no video has
     * been started since the last stop.
     */
    VideoView iv_player;
    TextView tv_title, tv_comment, tv_userZan, tv_userName, tv_userInfo, tv_userCreateTime, tv_jia1, tv_share,
            tv_more;
    RatingBarView rb_num;
    RoundImageView iv_userIcon;
    ProgressBar prog = null;
    /**
     * Created on first play and dropped by pausePlay, so each new playback gets a fresh
     * controller.
     */
    MediaController mc;
    /**
     * Record passed in by the caller; changeItemData overwrites its id, user and name fields, so
     * later reloads, shares, comments and praises act on whichever record is currently shown.
     */
    VoiceItem item;
    /**
     * 即时刷新数据对象
     */
    PlazeBean.VoiceItemMore itemMore;
    RecyclerView hls_listView;
    LinearLayout ll_defult;
    ScrollView scv_view;
    RelativeLayout rl_player;
    /**
     * Latest list of the user's other records; onItemClick reads entries by adapter position, so
     * it must be the same list the adapter was given.
     */
    PlazeBean hisBean;
    CommentListBean.CommentItem sendItem;
    int chooiceIndex;

    /**
     * Reads item.cname and item.sharecount, so initBundleData must have set item first or these
     * lines throw NullPointerException; the share count shows the passed-in value until the full
     * record arrives.
     */
    @Override
    public void initWeight() {
        findViewById(R.id.back_imgView).setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.title_textView);
        tv_title.setText(item.cname);
        ll_defult = (LinearLayout) findViewById(R.id.ll_defult);
        scv_view = (ScrollView) findViewById(R.id.sv_scrol);
        tv_comment = (TextView) findViewById(R.id.tv_comment);
        tv_comment.setOnClickListener(this);
        rb_num = (RatingBarView) findViewById(R.id.rb_num);
        prog = (ProgressBar) findViewById(R.id.secondBar);
        findViewById(R.id.tv_some_voice).setOnClickListener(this);
        tv_userName = (TextView) findViewById(R.id.tv_userName);
        iv_userIcon = (RoundImageView) findViewById(R.id.iv_userIcon);
        tv_userZan = (TextView) findViewById(R.id.tv_zan);
        tv_userZan.setOnClickListener(this);
        tv_jia1 = (TextView) findViewById(R.id.tv_jia1);
        tv_share = (TextView) findViewById(R.id.iv_share);
        tv_share.setOnClickListener(this);
        tv_share.setText(DubbingUtil.transform2Wang2(item.sharecount));
        tv_userInfo = (TextView) findViewById(R.id.tv_userInfo);
        tv_userCreateTime = (TextView) findViewById(R.id.tv_userCreateTime);
        hls_listView = (RecyclerView) findViewById(R.id.hls_listView);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        // Horizontal strip of the user's other records with 20 spacing between items.
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        hls_listView.setLayoutManager(manager);
        hls_listView.addItemDecoration(new SpaceItemDecoration(20));
        btn_player = (ImageView) findViewById(R.id.iv_player_button);
        rl_player = (RelativeLayout) findViewById(R.id.rl_player);
        iv_bg_player = (ImageView) findViewById(R.id.iv_bg_player);
        btn_player.setOnClickListener(this);
        tv_more = (TextView) findViewById(R.id.tv_more);
        tv_more.setOnClickListener(this);
        // Only the pressed state is set here; the normal icon is applied by refreshData in
        // onResume.
        if (item.praisestate == 1) {
            CommonUtil.setTextViewDrawble(tv_userZan, getResources().getDrawable(R.drawable.zan_pressed), 1);
        }
    }

    @Override
    public void initBundleData() {
        // A missing extra leaves item null, and an extra of another type throws
        // ClassCastException.
        item = (VoiceItem) getIntent().getSerializableExtra("data");
    }

    @Override
    public void initData() {
    }

    /**
     * Asks the server to transcode the record into a playable video, with the URL coming back
     * under the dubbingTranscodingForPhone tag; an empty or null id shows a toast instead of
     * sending.
     */
    private void flv2Mp4(String playId) {
        if (TextUtils.isEmpty(playId)) {
            ToastUtils.show(UserVoiceNoHeadActivity.this,
                    getString(R.string.get_failed_please_check));
        } else {
            LinkedList<String> body = new LinkedList<String>();
            body.add(playId);
            requestGetNetData("dubbingTranscodingForPhone", body);
        }
    }

    /**
     * Body order is dubbing user id, domain, the literal "0" and the current student id; the reply
     * fills the horizontal list.
     */
    private void requestHisVoice(PlazeBean.VoiceItemMore temp) {
        LinkedList<String> bodyList;
        bodyList = new LinkedList<String>();
        bodyList.add(temp.dubbingUserId);
        bodyList.add(temp.domain);
        bodyList.add("0");
        bodyList.add(AccentZSharedPreferences.getStuId(UserVoiceNoHeadActivity.this));
        requestGetNetData("queryHisVoiceForPhoneV2", bodyList);
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_user_voice);
    }

    /**
     * Fades the +1 label from near-transparent to opaque over one second, then hides it and swaps
     * the praise icon to pressed. The list refresh at the end is sent at once, not after the
     * animation finishes.
     */
    private void priser(final BaseActivity act, final TextView tv_src, final TextView tv_visibility) {
        tv_visibility.setVisibility(View.VISIBLE);
        AlphaAnimation anim = new AlphaAnimation(0.01F, 1F);
        anim.setDuration(1000);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                tv_visibility.setVisibility(View.INVISIBLE);
                Drawable able = act.getResources().getDrawable(R.drawable.zan_pressed);
                able.setBounds(0, 0, able.getMinimumWidth(), able.getMinimumHeight());
                tv_src.setCompoundDrawables(able, null, null, null);
            }
        });
        tv_visibility.startAnimation(anim);
        requestHisVoice(itemMore);
    }

    /**
     * Dispatches on the request tag; each branch parses the reply of one request kind.
     */
    @Override
    public void onNetSuccess(String tag, String result) {
        if ("findDubbingRecordForPhoneV2".equals(tag)) {
            PlazeBean bean = Commutil.useJsonReader(result, PlazeBean.class);
            // Only the first element of data is used; it becomes itemMore and supplies playId for
            // playback.
            itemMore = bean.data.get(0);
            playId = itemMore.id;
            GlideUtils.loadImageWhitoutError(GlideUtils.getRequestManager(UserVoiceNoHeadActivity.this), itemMore.headPortraitUrl,iv_userIcon);
            GlideUtils.loadImageWhitoutError(GlideUtils.getRequestManager(UserVoiceNoHeadActivity.this), replaceShareUrlStr(bean.data.get(0).imgUrl, "_big.jpg"),iv_bg_player);
            tv_comment.setText(DubbingUtil.transform2Wang2(StringUtils.toLong(itemMore.messageNum)));
            tv_userZan.setText(DubbingUtil.transform2Wang2(StringUtils.toLong(itemMore.praiseNum)));
            tv_share.setText(DubbingUtil.transform2Wang2(itemMore.sharecount));
            if (itemMore.praisestate == 1) {
                CommonUtil.setTextViewDrawble(tv_userZan, getResources().getDrawable(R.drawable.zan_pressed), 1);
            }
            tv_userName.setText(itemMore.cname);
            tv_userInfo.setText(itemMore.userName + "  " + itemMore.className);
            tv_userCreateTime.setText(itemMore.createTime);
            rb_num.setRating(DubbingUtil.getStarsByFloatScore(itemMore.score), this);
            // Keeps the share icon in step with the loaded record before fetching the user's other
            // records.
            item.shareIcon = itemMore.imgUrl;
            requestHisVoice(itemMore);

        } else if (tag.equals("queryHisVoiceForPhoneV2")) {
            hisBean = Commutil.useJsonReader(result, PlazeBean.class);
            // A missing list becomes empty so the adapter and the size check below still work; an
            // empty list hides the more link.
            if (hisBean.data == null) {
                hisBean.data = new ArrayList<>();
            }
            HisVoiceAdapter hisAdapter = new HisVoiceAdapter(this);
            hisAdapter.setListData(hisBean.data);
            hisAdapter.setOnItemClickLitener(this);
            hls_listView.setAdapter(hisAdapter);
            // Example: 5 records hides the more link, while 6 or more shows it.
            if (hisBean.data.size() < 6) {
                tv_more.setVisibility(View.GONE);
            } else {
                tv_more.setVisibility(View.VISIBLE);
            }
        } else if (tag.equals("ifHasPraiseTodayForPhone")) {
            try {
                JSONObject obj = new JSONObject(result);
                int resultCode = obj.optInt("result");
                // Result 1 means the praise went through: data.praiseNum is the new total, shown
                // before the +1 animation. Any other code shows the toast_zan_yidian message.
                switch (resultCode) {
                    case 1:
                        int praiseNum = obj.optJSONObject("data").optInt("praiseNum");
                        tv_userZan.setText(DubbingUtil.transform2Wang2(praiseNum));
                        priser(this, tv_userZan, tv_jia1);
                        break;

                    default:
                        ToastUtils.show(this, getResources().getString(R.string.toast_zan_yidian));
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if (tag.equals("dubbingTranscodingForPhone")) {
            // Stays empty unless result is 1, so a parse error, a non-1 code or an empty data
            // string all end in the URL error toast.
            String videoUrl = "";
            try {
                JSONObject obj = new JSONObject(result);
                int resultCode = obj.optInt("result");
                if (resultCode == 1) {
                    videoUrl = obj.optString("data");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (TextUtils.isEmpty(videoUrl)) {
                ToastUtils.show(this, getString(R.string.toast_video_url_error));
            } else {
                // Hides the cover container before starting the stream so the video is visible.
                rl_player.setVisibility(View.GONE);
                player(videoUrl);
            }
        }
    }

    /**
     * Every failure only shows a toast; the praise reply gets its own message and all other tags
     * share the generic one.
     */
    @Override
    public void onNetError(String tag, HttpException exception, String message) {
        if (tag.equals("ifHasPraiseTodayForPhone")) {
            ToastUtils.show(this, getString(R.string.toast_zan_failed_net));
        } else if (tag.equals("dubbingTranscodingForPhone")) {
            ToastUtils.show(this,
                    getString(R.string.get_failed_please_check));
        } else if (tag.equals("queryHisVoiceForPhoneV2")) {
            ToastUtils.show(this,
                    getString(R.string.get_failed_please_check));
        } else {
            ToastUtils.show(this,
                    getString(R.string.get_failed_please_check));
        }
    }

    /**
     * Resets the praise icon to normal and scrolls to the top before reloading; if the record is
     * praised, the success handler sets the pressed icon again.
     */
    private void refreshData() {
        Drawable able = getResources().getDrawable(R.drawable.zan_normal);
        able.setBounds(0, 0, able.getMinimumWidth(), able.getMinimumHeight());
        tv_userZan.setCompoundDrawables(able, null, null, null);
        scv_view.scrollTo(0, 0);
        // item may already point at a record chosen later through changeItemData, so resuming
        // reloads the record last shown, not necessarily the one first passed in.
        initFindData(item);
    }

    public void initFindData(VoiceItem item) {
        LinkedList<String> bodyList;
        bodyList = new LinkedList<String>();
        bodyList.add(item.id);
        // Body order is record id, then student id.
        bodyList.add(AccentZSharedPreferences.getStuId(this));
        requestGetNetData("findDubbingRecordForPhoneV2", bodyList);
    }

    /**
     * Reloads on every resume, including returns from comments or sub-screens, so the counts shown
     * are refreshed from the server.
     */
    @Override
    protected void onResume() {
        super.onResume();
        refreshData();
    }

    /**
     * Praise count text returned to the caller; it is filled only while empty, so once onItemClick
     * has captured it, it keeps the first record's count even after switching records.
     */
    private String parims = "";

    /**
     * 数据回传
     */
    private void check() {
        // Returns the caller's own intent with parims added as the result, then finishes.
        Intent in = this.getIntent();
        if (TextUtils.isEmpty(parims)) {
            parims = tv_userZan.getText().toString();
        }
        in.putExtra("parims", parims);
        setResult(RESULT_OK, in);
        finish();
    }

    /**
     * Skips the default back handling so the result is always set through check; playback is
     * stopped by onPause as the screen closes.
     */
    @Override
    public void onBackPressed() {
        check();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_imgView:
                // Playback is stopped before leaving or opening another screen; the back icon also
                // sets the result through check.
                pausePlayer();
                check();
                break;
            case R.id.iv_share:
                showShareWindows(item);
                break;
            case R.id.iv_player_button:
                checkNet();
                break;
            case R.id.tv_zan:
                // Uses item.id, so the praise targets whichever record is currently shown.
                requestPraise(item.id);
                break;
            case R.id.tv_comment:
                pausePlayer();
                Intent intt = new Intent(this, CommendListActivity.class);
                intt.putExtra("data", item);
                startActivity(intt);
                break;
            case R.id.tv_some_voice:
                // Both sub-screens need itemMore, so taps before the first record loads do
                // nothing; request code 99 routes their results to onActivityResult.
                if (itemMore != null) {
                    pausePlayer();
                    Intent intts = new Intent(this, SameVoiceActivity.class);
                    intts.putExtra("data", itemMore);
                    intts.putExtra("realName", item.realName);
                    startActivityForResult(intts, 99);
                }
                break;
            case R.id.tv_more:
                if (itemMore != null) {
                    pausePlayer();
                    Intent more_intt = new Intent(this, HisVoiceActivity.class);
                    // The full record travels under the key userId, not an id string.
                    more_intt.putExtra("userId", itemMore);
                    more_intt.putExtra("realName", item.realName);
                    startActivityForResult(more_intt, 99);
                }
                break;
        }
    }

    /**
     * Runs before onResume on return, so the record set here by changeItemData is the one
     * refreshData reloads right after.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        scv_view.scrollTo(0, 0);
        // Any screen returning data under code 99 must put a VoiceItemMore under "data".
        if (data != null && requestCode == 99) {
            PlazeBean.VoiceItemMore tempItem = (PlazeBean.VoiceItemMore) data.getSerializableExtra("data");
            tv_comment.setText(DubbingUtil.transform2Wang2(StringUtils.toLong(tempItem.messageNum)));
            tv_userZan.setText(DubbingUtil.transform2Wang2(StringUtils.toLong(tempItem.praiseNum)));
            tv_userName.setText(tempItem.cname);
            tv_userInfo.setText(tempItem.userName + "  " + tempItem.className);
            tv_userCreateTime.setText(tempItem.createTime);
            rb_num.setRating(DubbingUtil.getStarsByFloatScore(tempItem.score), this);
            GlideUtils.loadImageWhitoutError(GlideUtils.getRequestManager(UserVoiceNoHeadActivity.this), replaceShareUrlStr(tempItem.imgUrl, "_big.jpg"),iv_bg_player);
            playId = tempItem.id;

            // The icon is reset to normal whatever the returned praise state; the onResume reload
            // applies pressed when needed.
            Drawable able = getResources().getDrawable(R.drawable.zan_normal);
            able.setBounds(0, 0, able.getMinimumWidth(), able.getMinimumHeight());
            tv_userZan.setCompoundDrawables(able, null, null, null);
            changeItemData(tempItem);
            // Only the overlay needs restoring here because onPause already stopped the VideoView
            // when the sub-screen opened.
            pausePlay();
            requestHisVoice(tempItem);
        }
    }

    /**
     * Streams the transcoded URL; the VideoView reference and controller are set up again after
     * each stop, since pausePlayer and pausePlay set them to null.
     */
    @SuppressLint("NewApi")
    private void player(String videoUrl) {
        if (iv_player == null) {
            iv_player = (VideoView) findViewById(R.id.iv_voice_player);
        }
        if (mc == null) {
            // false leaves out the fast-forward and rewind buttons.
            mc = new MediaController(UserVoiceNoHeadActivity.this, false);
            iv_player.setMediaController(mc);
        }
        // Controller stays hidden until playback has really advanced, as the buffering listener
        // decides.
        mc.setVisibility(View.GONE);
        mc.setAnchorView(iv_player);
        iv_player.setVideoURI(Uri.parse(videoUrl));
        iv_player.requestFocus();
        btn_player.setVisibility(View.GONE);
        prog.setVisibility(View.VISIBLE);
        iv_player.start();
        iv_player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                pausePlayer();
                ToastUtils.show(UserVoiceNoHeadActivity.this, getString(R.string.toast_video_failed));
                // Returning true marks the error handled, so VideoView does not show its own error
                // dialog.
                return true;
            }
        });

        iv_player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                pausePlayer();
                ToastUtils.show(UserVoiceNoHeadActivity.this, getString(R.string.toast_video_play_finish));
            }
        });

        iv_player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                    @Override
                    public void onBufferingUpdate(MediaPlayer mp, int percent) {
                        if (mc != null) {
                            mc.setVisibility(View.GONE);
                        }
                        // Position is in milliseconds: once it reaches 2 the spinner is removed
                        // and the controller shown, while earlier buffering updates keep the
                        // controller hidden.
                        if (mp.getCurrentPosition() >= 2) {
                            prog.setVisibility(View.GONE);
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
     * Stops playback whenever the screen is covered, so opening a sub-screen never leaves video
     * running.
     */
    @Override
    protected void onPause() {
        super.onPause();
        pausePlayer();
    }

    /**
     * 暂停
     */
    public void pausePlayer() {
        // Does nothing when no video has been started; otherwise restores the cover, clears
        // listeners, pauses and drops the VideoView reference so the next play looks it up again.
        if (iv_player != null) {
            pausePlay();
            iv_player.setOnTouchListener(null);
            iv_player.setOnClickListener(null);
            iv_player.pause();
            iv_player = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Usually does nothing, since onPause has already cleared iv_player.
        pausePlayer();
    }

    private String playId;

    /**
     * Touches only the overlay: hides the spinner, disables and drops the controller, and shows
     * the cover with its play button; it does not pause the VideoView.
     */
    private void pausePlay() {
        prog.setVisibility(View.GONE);
        if (mc != null) {
            mc.setVisibility(View.GONE);
            mc.setEnabled(false);
            mc = null;
        }
        rl_player.setVisibility(View.VISIBLE);
        btn_player.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the tapped record straight from hisBean without a network call, then stops any
     * playback; the list itself is not re-requested.
     */
    @Override
    public void onItemClick(View view, int position) {
        // Captures the praise count of the record being replaced before it is overwritten, so
        // check returns the first record's count.
        if (TextUtils.isEmpty(parims)) {
            parims = tv_userZan.getText().toString();
        }
        PlazeBean.VoiceItemMore hisTempBean = hisBean.data.get(position);
        tv_comment.setText(DubbingUtil.transform2Wang2(StringUtils.toLong(hisTempBean.messageNum)));
        tv_userZan.setText(DubbingUtil.transform2Wang2(StringUtils.toLong(hisTempBean.praiseNum)));
        tv_share.setText(DubbingUtil.transform2Wang2(hisTempBean.sharecount));
        tv_userName.setText(hisTempBean.cname);
        tv_userInfo.setText(hisTempBean.userName + "  " + hisTempBean.className);
        tv_userCreateTime.setText(hisTempBean.createTime);
        rb_num.setRating(DubbingUtil.getStarsByFloatScore(hisTempBean.score), this);
        tv_title.setText(hisTempBean.cname);
        GlideUtils.loadImageWhitoutError(GlideUtils.getRequestManager(UserVoiceNoHeadActivity.this), replaceShareUrlStr(hisTempBean.imgUrl, "_big.jpg"),iv_bg_player);
        playId = hisTempBean.id;
        // Unlike onActivityResult, the icon here follows the record's praisestate because no
        // reload follows.
        if (hisTempBean.praisestate == 1) {
            CommonUtil.setTextViewDrawble(tv_userZan, getResources().getDrawable(R.drawable.zan_pressed), 1);
        } else {
            Drawable able = getResources().getDrawable(R.drawable.zan_normal);
            able.setBounds(0, 0, able.getMinimumWidth(), able.getMinimumHeight());
            tv_userZan.setCompoundDrawables(able, null, null, null);
        }
        changeItemData(hisTempBean);
        pausePlayer();
    }

    /**
     * Keeps item and itemMore on the chosen record so share, comment, praise, the sub-screens and
     * the next onResume reload use it; fields not copied, such as sharecount, keep their old
     * values.
     */
    private void changeItemData(PlazeBean.VoiceItemMore temp) {
        itemMore = temp;
        item.dubbingUserId = temp.dubbingUserId;
        item.id = temp.id;
        item.cname = temp.cname;
        item.shareIcon = temp.imgUrl;
        item.realName = temp.userName;
    }

    /**
     * Only network type 1 starts the transcode request at once; 0 and every other value show the
     * same confirmation dialog, whose positive button sends it.
     */
    private void checkNet() {
        if (AndroidUtils.getNetWorkType(UserVoiceNoHeadActivity.this) == 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(UserVoiceNoHeadActivity.this);
            builder.setMessage(getString(R.string.dialog_net_tip_wifi));
            builder.setTitle(getString(R.string.dialog_title));
            builder.setPositiveButton(getString(R.string.dialog_sure), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    flv2Mp4(playId);
                }
            });

            builder.setNegativeButton(getString(R.string.dialog_cancle), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        // Dismiss failures are ignored so the cancel button never throws.
                        dialog.dismiss();
                    } catch (Exception e) {
                    }
                }
            });
            AlertDialog dialog = builder.create();
            dialog.show();
            /*居中*/
            Commutil.setDialogButtonCenter(dialog);
        } else if (1 == AndroidUtils.getNetWorkType(UserVoiceNoHeadActivity.this)) {
            flv2Mp4(playId);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(UserVoiceNoHeadActivity.this);
            builder.setMessage(getString(R.string.dialog_net_tip_wifi));
            builder.setTitle(getString(R.string.dialog_title));
            builder.setPositiveButton(getString(R.string.dialog_sure), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    flv2Mp4(playId);
                }
            });

            builder.setNegativeButton(getString(R.string.dialog_cancle), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                    }
                }
            });
            AlertDialog dialog = builder.create();
            dialog.show();
            /*居中*/
            Commutil.setDialogButtonCenter(dialog);
        }
    }

}
