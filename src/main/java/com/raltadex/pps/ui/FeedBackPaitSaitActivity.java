/*
 * Shows the result screen after an upload: it reads an UpSuccItem from the starting Intent, shows
 * its local picture and texts, plays the saved recording on demand, shares the record through
 * PPSZanController, and leads back to the feature's home or the app home. initBundleData has to
 * run before initWeight, since initWeight dereferences upSuccItem. Every way out, and onDestroy,
 * empties the picture folder at PATH_PPS_PIC.
 */
package com.raltadex.pps.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.raltadex.accentz2.HomeActivity;
import com.raltadex.accentz2.kazeik.BaseActivity;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.CommonUtil;
import com.raltadex.accentz2.util.Commutil;
import com.raltadex.accentz2.util.DataCleanManager;
import com.raltadex.kouyu.R;
import com.raltadex.pps.controller.PPSZanController;
import com.raltadex.pps.http.PPSConstants;
import com.raltadex.pps.model.Ppsitem;
import com.raltadex.pps.model.UpSuccItem;
import com.raltadex.pps.util.GlideUtils;
import com.raltadex.pps.util.PPSImageUtil;
import com.raltadex.pps.util.PPSRecordPlayer;
import com.raltadex.ycode.widget.RecordProgress;
import com.lidroid.xutils.exception.HttpException;

import java.io.File;

public class FeedBackPaitSaitActivity extends BaseActivity {
    @InjectView(R.id.back_imgView)
    ImageView homeSm;
    @InjectView(R.id.right_view)
    TextView tvRight;
    @InjectView(R.id.title_textView)
    TextView tvTitleText;
    @InjectView(R.id.title_line)
    TextView titleLine;
    @InjectView(R.id.top)
    RelativeLayout top;
    @InjectView(R.id.feedback_pic)
    ImageView feedbackPic;
    @InjectView(R.id.tv_pps_info_ch)
    TextView tvPpsInfoCh;
    @InjectView(R.id.tv_pps_info_en)
    TextView tvPpsInfoEn;
    @InjectView(R.id.btn_play_record)
    ImageView btnPlayRecord;
    @InjectView(R.id.mPro_player)
    RecordProgress mProPlayer;
    @InjectView(R.id.ll_pps_info_play)
    LinearLayout llPpsInfoPlay;
    @InjectView(R.id.view_shadow)
    View viewShadow;
    @InjectView(R.id.ll_share_qq)
    LinearLayout llShareQq;
    @InjectView(R.id.ll_share_qqzone)
    LinearLayout llShareQqzone;
    @InjectView(R.id.ll_share_weixin)
    LinearLayout llShareWeixin;
    @InjectView(R.id.ll_share_weixinquan)
    LinearLayout llShareWeixinquan;
    @InjectView(R.id.tv_shouye)
    TextView tvShouye;
    @InjectView(R.id.tv_share_pps)
    TextView tvSharePps;

    /**
     * Created only on the first play click and released in onDestroy if it exists.
     */
    PPSRecordPlayer ppsPlayer;
    private PPSZanController controller;
    UpSuccItem   upSuccItem;
    File tempFile;


    @Override
    public void initBundleData() {
        // Null when the starting Intent has no "UpSuccItem" extra, which would make initWeight
        // throw.
        upSuccItem = (UpSuccItem) getIntent().getSerializableExtra("UpSuccItem");
    }

    @Override
    public void initWeight() {
        // Makes the image view square using the first entry of the screen size array before the
        // picture is loaded into it.
        PPSImageUtil.squareImageView(feedbackPic, Commutil.getScreenSize(this)[0]);
        // new File throws NullPointerException if localPath was never set.
        tempFile = new File(upSuccItem.localPath);
        GlideUtils.loadImageNoCache(GlideUtils.getRequestManager(this),tempFile,feedbackPic, R.drawable.iv_default,
                R.drawable.ic_launcher);
        tvTitleText.setText("拍拍说");
        controller = new PPSZanController(this);
        tvPpsInfoCh.setText(upSuccItem.tvPpsInfoCh);
        tvPpsInfoEn.setText(upSuccItem.selectString);
        CommonUtil.setTextViewDrawble(tvSharePps,getResources().getDrawable(R.drawable.pps_3),getResources().getDimensionPixelOffset(R.dimen.dp_20), getResources().getDimensionPixelSize(R.dimen.dp_20)
                ,1,getResources().getDimensionPixelOffset(R.dimen.dp_11));


    }

    @OnClick({R.id.back_imgView,R.id.btn_play_record,R.id.ll_share_qq, R.id.ll_share_qqzone, R.id.ll_share_weixin, R.id.ll_share_weixinquan,R.id.tv_shouye})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_imgView:
                gotoBack();
                break;
                case R.id.btn_play_record:
                // The player is created lazily and kept, so repeat clicks reuse one instance.
                if(ppsPlayer==null){
                    ppsPlayer=new PPSRecordPlayer(this);
                }
                ppsPlayer.play(PPSConstants.PATH_PPS_RECODE + "/Nrecord.wav", mProPlayer, btnPlayRecord,true);
                break;

            case R.id.ll_share_qq:
            case R.id.ll_share_qqzone:
            case R.id.ll_share_weixin:
            case R.id.ll_share_weixinquan:
                // Builds a minimal Ppsitem just for sharing; recordId widens from int to long, and
                // the name and class come from stored preferences.
                Ppsitem ppsitem = new Ppsitem();
                ppsitem.id = upSuccItem.recordId;
                ppsitem.picUrl = upSuccItem.picUrl;
                ppsitem.userName= AccentZSharedPreferences.getAlias(this);
                ppsitem.className =AccentZSharedPreferences.getStringValue(this,"user_className ","");
                ppsitem.describe =upSuccItem.selectString ;
                // Maps the clicked row to a share type: ll_share_qq gives 1, ll_share_qqzone 2,
                // ll_share_weixin 3, ll_share_weixinquan 4; the starting 0 is never kept, because
                // only these four ids enter this case.
                int type=0;
                if(view.getId() == R.id.ll_share_qq) {
                    type = 1;
                }else if(view.getId() == R.id.ll_share_qqzone) {
                    type = 2;
                }else if(view.getId() == R.id.ll_share_weixin) {
                    type = 3;
                }else if(view.getId() == R.id.ll_share_weixinquan){
                    type = 4;
                }
                controller.share(ppsitem,type);
                break;
            case R.id.tv_shouye:
               // Opens the app home, clears the picture folder and finishes, so this screen is not
               // left on the stack.
               Intent intent = new Intent(this, HomeActivity.class);
                startActivity(intent);
                DataCleanManager.cleanCustomCache(PPSConstants.PATH_PPS_PIC);
                finish();
                break;
        }
    }

    /**
     * System back takes the same route as the back arrow instead of simply closing the screen.
     */
    @Override
    public void onBackPressed() {
        gotoBack();
    }

    /**
     * Starts PaitSaidHomeAcitity, empties the picture folder and finishes this activity.
     */
    private void gotoBack() {
        Intent intent = new Intent(FeedBackPaitSaitActivity.this, PaitSaidHomeAcitity.class);
        startActivity(intent);
        DataCleanManager.cleanCustomCache(PPSConstants.PATH_PPS_PIC);
        finish();
    }

    @Override
    public void initData() {

    }

    @Override
    public void initLayout() {
        setContentView(R.layout.feedback_pps_act);
    }

    /**
     * No network result is handled here; both callbacks do nothing.
     */
    @Override
    public void onNetSuccess(String tag, String result) {

    }

    @Override
    public void onNetError(String tag, HttpException error, String msg) {

    }

    /**
     * Cleans the picture folder again, since the activity may be destroyed without going through
     * gotoBack or the home button, and frees the player only if a play click ever created it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        DataCleanManager.cleanCustomCache(PPSConstants.PATH_PPS_PIC);
        if(ppsPlayer!=null)
        ppsPlayer.release();
    }
}
