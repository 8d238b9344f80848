/*
 * Shows a photo taken earlier with up to four candidate descriptions, lets the user pick one, then
 * asks the server for a reference recording of the chosen text and moves on once it is downloaded.
 * The UpSuccItem from the launching intent is the shared state. initBundleData loads it, and
 * initWeight loads the photo and starts a Handler chain that reveals the choices one second apart.
 * onClick writes the pick into selectString, and the item is forwarded as the "result" extra to
 * the next screens. The say button runs initMyData; its reply arrives in onNetSuccess, which
 * shortens the returned word list and calls downloadFile. A preference value of "3" switches to a
 * mode with at most three words, no edit icons and no fourth choice.
 */
package com.raltadex.pps.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.OnClick;

import com.raltadex.accentz2.kazeik.BaseActivity;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.CommonUtil;
import com.raltadex.accentz2.util.Commutil;
import com.raltadex.accentz2.util.ShowDialogUtil;
import com.raltadex.im.utils.MyDialogUtils;
import com.raltadex.kouyu.R;
import com.raltadex.velranex.AccentZApplication;
import com.raltadex.pps.http.PPSConstants;
import com.raltadex.pps.model.UpSuccItem;
import com.raltadex.pps.util.GlideUtils;
import com.raltadex.pps.util.PPSImageUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.util.LinkedList;

import net.sourceforge.simcpux.MyLog;

import org.json.JSONObject;

/**
 * Describe:拍拍说
 */
public class Pps_Paid_to_Paid_Activity extends BaseActivity {
    /**
     * Filled by the generated view injector after initLayout sets restart_pic_act; each field's
     * type must match its view in that layout or injection throws.
     */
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

    @InjectView(R.id.bt_preview_pic)
    Button btPreviewPic;

    @InjectView(R.id.preview_pic)
    ImageView previewPic;

    @InjectView(R.id.ll_jieshi)
    LinearLayout llJieshi;

    @InjectView(R.id.tv_jieshi)
    TextView tvJieshi;

    /**
     * These text fields are bound to the rb_choice ids and hold the label text; the clickable rows
     * are the rl_choice layouts held in rbChoice1 to rbChoice4.
     */
    @InjectView(R.id.rb_choice_1)
    TextView tvChoice1;

    @InjectView(R.id.rb_choice_2)
    TextView tvChoice2;

    @InjectView(R.id.rb_choice_3)
    TextView tvChoice3;

    @InjectView(R.id.rb_choice_4)
    TextView tvChoice4;

    @InjectView(R.id.rl_choice_1)
    RelativeLayout rbChoice1;

    @InjectView(R.id.rl_choice_2)
    RelativeLayout rbChoice2;

    @InjectView(R.id.rl_choice_3)
    RelativeLayout rbChoice3;

    @InjectView(R.id.rl_choice_4)
    RelativeLayout rbChoice4;

    @InjectView(R.id.iv_choice_1)
    ImageView ivChoice1;

    @InjectView(R.id.iv_choice_2)
    ImageView ivChoice2;

    @InjectView(R.id.iv_choice_3)
    ImageView ivChoice3;

    @InjectView(R.id.iv_choice_4)
    ImageView ivChoice4;

    @InjectView(R.id.bt_say_say)
    Button btSaySay;

    @InjectView(R.id.iv_change_1)
    ImageView ivChange1;

    @InjectView(R.id.iv_change_2)
    ImageView ivChange2;

    @InjectView(R.id.iv_change_3)
    ImageView ivChange3;

    @InjectView(R.id.iv_change_4)
    ImageView ivChange4;

    @InjectView(R.id.tv_paipai)
    TextView tvPaipai;

    /**
     * soundUrl and state are filled from the server reply in onNetSuccess, and downloadFile
     * fetches the recording only when both are non-null.
     */
    String soundUrl;
    /**
     * File name of the downloaded recording inside PPSConstants.PATH_PPS_RECODE; initWeight and
     * downloadFile each delete any earlier copy under this name.
     */
    public static final String teacherMp3 = "teacher.mp3";
    String state;
    String result;
    /**
     * Points at the photo named by upSuccItem.localPath; set in initWeight and shown in
     * previewPic.
     */
    File tempfile;

    /**
     * Runs the staged reveal on the main thread. Each case posts the next what value 1000 ms
     * later, so messages 1 to 6 arrive about one second apart and build the panel step by step;
     * case 6 ends the chain.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Step 1 shows the explanation bubble before any choice row appears.
                    llJieshi.setVisibility(View.VISIBLE);
                    tvJieshi.setText("这个照片我看看...唔...好像是...");
                    handler.sendEmptyMessageDelayed(2, 1000);
                    break;
                case 2:
                    rbChoice1.setVisibility(View.VISIBLE);
                    ivChange1.setVisibility(View.VISIBLE);
                    // Relies on upSuccItem already being loaded, which initWeight also needs
                    // before it posts message 1.
                    tvChoice1.setText("A:  " + upSuccItem.first);
                    handler.sendEmptyMessageDelayed(3, 1000);
                    break;
                case 3:
                    rbChoice2.setVisibility(View.VISIBLE);
                    ivChange2.setVisibility(View.VISIBLE);
                    tvChoice2.setText("B:  " + upSuccItem.sencond);
                    handler.sendEmptyMessageDelayed(4, 1000);
                    break;
                case 4:
                    rbChoice3.setVisibility(View.VISIBLE);
                    ivChange3.setVisibility(View.VISIBLE);
                    tvChoice3.setText("C:  " + upSuccItem.third);
                    handler.sendEmptyMessageDelayed(5, 1000);
                    break;
                case 5:
                    // The prompt text depends on the same preference flag that is checked again
                    // after the switch.
                    if ("3".equals(AccentZSharedPreferences.getIsPPSOpenNew(Pps_Paid_to_Paid_Activity.this))) {
                        tvJieshi.setText("看看下面哪个是正确的吧～");
                    } else {
                        tvJieshi.setText("你看看对么，不对请纠正我哟~");
                    }

                    handler.sendEmptyMessageDelayed(6, 1000);
                    break;
                case 6:
                    // This row gets no label text here and no edit icon; it appears last and posts
                    // nothing further.
                    rbChoice4.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }

            // Runs after every message, so in mode "3" the edit icons that cases 2 to 4 just made
            // visible are hidden again in the same pass, and the fourth row stays gone even after
            // case 6.
            if ("3".equals(AccentZSharedPreferences.getIsPPSOpenNew(Pps_Paid_to_Paid_Activity.this))) {
                ivChange1.setVisibility(View.INVISIBLE);
                ivChange2.setVisibility(View.INVISIBLE);
                ivChange3.setVisibility(View.INVISIBLE);
                rbChoice4.setVisibility(View.GONE);
            }
        }
    };
    /**
     * Shared with the next screens: selectString, noun and tv_noun are written in this class, and
     * the whole item is sent on as the "result" extra.
     */
    UpSuccItem upSuccItem;

    @Override
    public void initBundleData() {
        // getSerializableExtra returns null when the "UpSuccItem" extra is absent. Callers must
        // supply it, because the methods below read this field directly.
        upSuccItem = (UpSuccItem) getIntent().getSerializableExtra("UpSuccItem");

    }

    @Override
    public void initLayout() {
        setContentView(R.layout.restart_pic_act);
    }

    @Override
    public void initWeight() {
        // Needs upSuccItem from initBundleData. The preview is squared using the first value of
        // Commutil.getScreenSize, then GlideUtils loads the local file with iv_default given for
        // both drawable arguments.
        tempfile = new File(upSuccItem.localPath);
        PPSImageUtil.squareImageView(previewPic, Commutil.getScreenSize(this)[0]);
        GlideUtils.loadImageNoCache(GlideUtils.getRequestManager(this), tempfile, previewPic, R.drawable.iv_default
                , R.drawable.iv_default);
        tvTitleText.setText("拍拍说");

        // Starts the reveal chain; the first choice row shows about two seconds later, after
        // message 1 and then message 2.
        handler.sendEmptyMessageDelayed(1, 1000);
        // Clearing the selection and disabling the say button mean initMyData cannot run until a
        // row tap enables it through isEnableClick.
        upSuccItem.selectString = "";
        //立即说说按钮不可点击
        btSaySay.setEnabled(false);
        btSaySay.setBackgroundColor(Color.parseColor("#bbbbbb"));

        // Ensures the recording folder exists and removes any leftover teacher.mp3, so a later
        // download starts with no old file at the target.
        File filTeacher = new File(PPSConstants.PATH_PPS_RECODE);
        if (!filTeacher.exists()) {
            filTeacher.mkdirs();
        }
        File teacher = new File(PPSConstants.PATH_PPS_RECODE + teacherMp3);
        if (teacher.exists()) {
            File file = new File(PPSConstants.PATH_PPS_RECODE + teacherMp3);
            file.delete();
        }

        // 设置drawable
        CommonUtil.setTextViewDrawble(tvPaipai, getResources().getDrawable(R.drawable.pps_1), getResources().getDimensionPixelOffset(R.dimen
                .dp_20), getResources().getDimensionPixelSize(R.dimen.dp_20), 1, getResources().getDimensionPixelOffset(R.dimen.dp_11));
    }

    /**
     * When the user returns and selectString equals the fixed text compared here, the say button
     * is disabled again; any other value leaves the button as it was.
     */
    @Override
    protected void onResume() {
        if ("我有更好的描述".equals(upSuccItem.selectString)) {
            //立即说说按钮不可点击
            btSaySay.setEnabled(false);
            btSaySay.setBackgroundColor(Color.parseColor("#bbbbbb"));
        }

        super.onResume();
    }

    /**
     * Enables the say button in blue for any selection other than that same fixed text. It never
     * disables the button; only initWeight and onResume do that.
     */
    private void isEnableClick() {
        if (!"我有更好的描述".equals(upSuccItem.selectString)) {
            btSaySay.setEnabled(true);
            btSaySay.setBackgroundColor(Color.parseColor("#538fff"));
        }
    }

    @Override
    public void initData() {

    }

    @OnClick({R.id.back_imgView, R.id.bt_preview_pic, R.id.rl_choice_4, R.id.rl_choice_1, R.id.rl_choice_2, R.id.rl_choice_3, R.id.bt_say_say, R.id.iv_change_1, R.id.iv_change_2, R.id.iv_change_3})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_imgView:
                MyDialogUtils.showTipDialog(Pps_Paid_to_Paid_Activity.this, getResources().getString(R.string.pps_exit_tishi));
                break;
            case R.id.rl_choice_1:
                // A row tap stores that choice, shows the selected image on its own row and the
                // unselected image on the other three, then re-checks the say button.
                upSuccItem.selectString = upSuccItem.first;
                ivChoice1.setImageResource(R.drawable.pps_select);
                ivChoice2.setImageResource(R.drawable.pps_no_select);
                ivChoice3.setImageResource(R.drawable.pps_no_select);
                ivChoice4.setImageResource(R.drawable.pps_no_select);
                isEnableClick();
                break;
            // An edit icon stores the choice and opens PaidSaidDescriptionActivity with the whole
            // item as "result". It leaves the row images and the say button unchanged.
            case R.id.iv_change_1:
                upSuccItem.selectString = upSuccItem.first;
                startActivity(new Intent(Pps_Paid_to_Paid_Activity.this, PaidSaidDescriptionActivity.class).putExtra("result", upSuccItem));
                break;

            case R.id.rl_choice_2:
                ivChoice1.setImageResource(R.drawable.pps_no_select);
                ivChoice2.setImageResource(R.drawable.pps_select);
                ivChoice3.setImageResource(R.drawable.pps_no_select);
                ivChoice4.setImageResource(R.drawable.pps_no_select);
                upSuccItem.selectString = upSuccItem.sencond;
                isEnableClick();
                break;
            case R.id.iv_change_2:
                upSuccItem.selectString = upSuccItem.sencond;
                startActivity(new Intent(Pps_Paid_to_Paid_Activity.this, PaidSaidDescriptionActivity.class).putExtra("result",
                        upSuccItem));
                break;
            case R.id.rl_choice_3:
                ivChoice1.setImageResource(R.drawable.pps_no_select);
                ivChoice2.setImageResource(R.drawable.pps_no_select);
                ivChoice3.setImageResource(R.drawable.pps_select);
                ivChoice4.setImageResource(R.drawable.pps_no_select);
                upSuccItem.selectString = upSuccItem.third;
                isEnableClick();
                break;
            case R.id.iv_change_3:
                upSuccItem.selectString = upSuccItem.third;
                startActivity(new Intent(Pps_Paid_to_Paid_Activity.this, PaidSaidDescriptionActivity.class).putExtra("result",
                        upSuccItem));
                break;
            case R.id.rl_choice_4:
                // The fourth row takes its selection from the label's current text rather than
                // from an UpSuccItem field. It marks itself selected, then also opens the
                // description screen.
                upSuccItem.selectString = tvChoice4.getText().toString();
                ivChoice1.setImageResource(R.drawable.pps_no_select);
                ivChoice2.setImageResource(R.drawable.pps_no_select);
                ivChoice3.setImageResource(R.drawable.pps_no_select);
                ivChoice4.setImageResource(R.drawable.pps_select);
                isEnableClick();
                startActivity(new Intent(Pps_Paid_to_Paid_Activity.this, PaidSaidDescriptionActivity.class).putExtra("result", upSuccItem));

                break;

            // Registers this activity with the application object before opening the photo screen.
            case R.id.bt_preview_pic:
                ((AccentZApplication) getApplication()).addActivityForpps(this);
                startActivity(new Intent(Pps_Paid_to_Paid_Activity.this, PaitSaidPicUpActivity.class));
                break;
            case R.id.bt_say_say:
                // Reachable only once the button is enabled, which happens after a row tap has set
                // selectString.
                initMyData();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        // The back key is consumed and shows the same exit dialog as the back icon, so the key
        // itself does not close the screen; other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            MyDialogUtils.showTipDialog(Pps_Paid_to_Paid_Activity.this, getResources().getString(R.string.pps_exit_tishi));
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    private void initMyData() {
        ShowDialogUtil.showProress(this, "加载中...");
        LinkedList<String> param = new LinkedList<>();
        param.add(AccentZSharedPreferences.getStuId(this));
        param.add(AccentZSharedPreferences.getDomain(this));
        param.add(upSuccItem.selectString.replace("'", "@@@"));
        requestGetNetData("getPaipaisWorksStandardTone", param, false);
    }

    /**
     * Reads result, soundUrl and word from the reply. JSONObject.getString throws when a key is
     * missing or the text is not JSON; the outer catch then nulls state and soundUrl, so
     * downloadFile only shows the error toast.
     */
    @Override
    public void onNetSuccess(String requestType, String result) {
        if ("getPaipaisWorksStandardTone".equals(requestType)) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                this.state = jsonObject.getString("result");
                this.soundUrl = jsonObject.getString("soundUrl");
                upSuccItem.noun = jsonObject.getString("word");
                MyLog.e("WXT", "类名===Pps_Paid_to_Paid_Activi===方法名===onNetSuccess: ===" + upSuccItem
                        .noun);
                try {
                    // Joins the " & "-separated words with " , ", adding a word only while the
                    // running text plus the trimmed word stays under 20 characters. A word that
                    // doesn't fit is skipped, but later shorter ones can still be added. Example:
                    // apple & red apple & fruit gives apple , (8 chars), then apple , red apple ,
                    // (8+9=17 < 20); fruit is skipped because 20+5 is not under 20.
                    String[] strings = upSuccItem.noun.split(" & ");
                    String returnStr = "";
                    int setTextNum = strings.length;
                    //模式为3时最多取前三个
                    if ("3".equals(AccentZSharedPreferences.getIsPPSOpenNew(this))) {
                        // In mode "3" only the first three words are considered, even if more
                        // would fit under the length limit.
                        setTextNum = strings.length < 3 ? strings.length : 3;
                    }
                    for (int i = 0; i < setTextNum; i++) {
                        String word = strings[i].trim();
                        if ((returnStr.length() + word.length()) < 20) {
                            returnStr = returnStr + strings[i] + " , ";
                        }
                    }
                    upSuccItem.noun = returnStr;
                    // Drops the trailing separator and turns the last " , " into " & ", so apple ,
                    // red apple , becomes apple & red apple. With one word kept, lastIndexOf
                    // returns -1 and substring throws; the inner catch then leaves noun as that
                    // single word. If no word fits, noun stays empty.
                    if (upSuccItem.noun.endsWith(" , ")) {
                        upSuccItem.noun = upSuccItem.noun.substring(0, upSuccItem.noun.length() - 3).trim();
                        String start = upSuccItem.noun.substring(0, upSuccItem.noun.lastIndexOf(" , "));
                        String end = upSuccItem.noun.substring(upSuccItem.noun.lastIndexOf(" , "), upSuccItem.noun.length());
                        end = end.replace(" , ", " & ");
                        upSuccItem.noun = start.concat(end);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // tv_noun copies the final noun, including whatever value was left if the inner
                // block stopped early.
                upSuccItem.tv_noun = upSuccItem.noun;
            } catch (Exception e) {
                e.printStackTrace();
                state = null;
                soundUrl = null;
            }
            // Called on both paths; the null values set by the catch make downloadFile show the
            // error toast instead of downloading.
            downloadFile(soundUrl, state);
        }
    }

    /**
     * Deletes any previous teacher.mp3, then downloads soundUrl to that path through the inherited
     * utils object. In xUtils, the two flags ask for resuming and for no renaming. state is only
     * tested for null here.
     */
    private void downloadFile(String soundUrl, String state) {
        if (soundUrl != null && state != null) {//取到音频地址则下载音频
            ShowDialogUtil.showProress(this, "加载中...");
            new File(PPSConstants.PATH_PPS_RECODE + teacherMp3).delete();
            utils.download(soundUrl, PPSConstants.PATH_PPS_RECODE + teacherMp3, true, false, new RequestCallBack<File>() {
                @Override
                public void onSuccess(ResponseInfo<File> responseInfo) {
                    ShowDialogUtil.closeProgress();
                    // The next screen opens only after the download succeeds, carrying the item
                    // with its shortened noun as "result".
                    Pps_Paid_to_Paid_Activity.this.startActivity(new Intent(Pps_Paid_to_Paid_Activity.this, Pps_to_Said_Activity.class)
                            .putExtra("result", upSuccItem));
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    ShowDialogUtil.closeProgress();

                    Toast.makeText(getApplicationContext(), "获取数据失败，请检查网络", Toast.LENGTH_LONG).show();
                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                    super.onLoading(total, current, isUploading);
                }
            });
        } else {
            // Reached when the reply lacked a field or failed to parse.
            Toast.makeText(getApplicationContext(), "获取数据失败，请检查网络", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onNetError(String requestType, HttpException error, String msg) {
        // Closes the progress dialog for every failed request type, but shows the toast only for
        // this screen's own request.
        ShowDialogUtil.closeProgress();
        if ("getPaipaisWorksStandardTone".equals(requestType)) {
            Toast.makeText(getApplicationContext(), "获取数据失败，请检查网络", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onDestroy() {
        // Removes only pending what=1 messages; messages 2 to 6 posted by the chain are not listed
        // here.
        handler.removeMessages(1);
        super.onDestroy();
    }
}
