/*
 * Shows the home screen of the spelling match: it fetches the student's current match from the
 * server, lays out one of several screen states from the reply, and opens the match, its
 * leaderboard or a report page on clicks. getData sends a request tagged findSpellingBettleMatch
 * from initData, onNewIntent and the refresh button. onNetSuccess parses the reply into
 * spellMatchStartModle, and fillDateTo sets visibility and text by status, matchStatus and
 * gameFinished; onNetError shows a retry message instead. onEvent reads the same model, so the
 * leaderboard and start buttons do nothing until a reply has been parsed.
 */
package com.raltadex.accentz2.spell;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.raltadex.accentz2.GameWordsActivity;
import com.raltadex.accentz2.kazeik.BaseActivity;
import com.raltadex.accentz2.model.SpellMatchStartModle;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.Commutil;
import com.raltadex.im.MyWebActivity;
import com.raltadex.im.db.DbManage;
import com.raltadex.kouyu.R;
import com.lidroid.xutils.exception.HttpException;

import java.util.LinkedList;

/**
 * 拼词达人秀首页
 */
public class SpellHomeActivity extends BaseActivity {


    /**
     * These fields are package-private so the generated injector in this package can assign them
     * directly.
     */
    @InjectView(R.id.spell_back) Button spell_back;
    @InjectView(R.id.iv_report) ImageView iv_report;
    @InjectView(R.id.ll_center) LinearLayout ll_center;
    @InjectView(R.id.center_tv_miaoshu) TextView center_tv_miaoshu;
    @InjectView(R.id.refresh_btn) Button refresh_btn;
    @InjectView(R.id.ll_spell_content) LinearLayout ll_spell_content;
    @InjectView(R.id.tv_title_martch) TextView tv_title_martch;//比赛名字
    @InjectView(R.id.tv_details_martch) TextView tv_details_martch;//比赛含有的信息
    @InjectView(R.id.not_start) TextView not_start;//比赛未开始
    @InjectView(R.id.have_match_frist) TextView have_match_frist;//比赛有机会参加但是没有参加以前
    @InjectView(R.id.tv_grade_paiming) TextView tv_grade_paiming;//我的成绩，排序，参赛次数
    @InjectView(R.id.join_math_statu) TextView join_math_statu;//排行榜
    @InjectView(R.id.start_marth)  Button start_marth;//开始测评
    @InjectView(R.id.desc_tView) TextView descTView;
    /**
     * Stays null until the first reply parses. Every handler that reads it either checks for null
     * first or runs only after fillDateTo has checked it.
     */
    SpellMatchStartModle spellMatchStartModle = null;//服务器返回的所有数据
    /**
     * Built up by appending in setll_spell_content. It is reset to empty only in onNewIntent.
     */
    String martch_details = "";//比赛详情文字
    /**
     * Built up by appending in fillDateTo's finished-match branch. It is reset together with
     * martch_details in onNewIntent.
     */
    String paiming_info = "";


    /**
     * Receives the five clickable views through the injector's listeners and branches on the view
     * id.
     */
    @OnClick({R.id.spell_back, R.id.join_math_statu, R.id.start_marth, R.id.iv_report, R.id.refresh_btn})
    public void onEvent(View view) {
        // This intent is used only by the start_marth branch, which picks its target class from
        // the game mode.
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.spell_back:
                finish();
                break;

            case R.id.join_math_statu:
                if (spellMatchStartModle!=null){
                    Intent intent_mySpace = new Intent(this, MyWebActivity.class);

                    // Builds the leaderboard URL from the school URL, domain, student id and the
                    // parsed matchId. This is why the branch is guarded by the null check above.
                    String url =AccentZSharedPreferences.getSchoolUrl(this)+AccentZSharedPreferences.getDomain(this)+"/gotoSpellingBettleScoreByMatchIdForH5.action?studentId="+ AccentZSharedPreferences.getStuId(this)+"&matchId="+spellMatchStartModle.matchId;
                    intent_mySpace.putExtra("intent_url",url);
                    startActivity(intent_mySpace);
                }
                break;
            case R.id.start_marth:
                // Ignores the tap until a reply has been parsed, because every extra below comes
                // from the model.
                if (spellMatchStartModle==null) break;
                // Only gameMode "0" opens the listen-and-choose game. Any other value, including
                // null, takes the spelling branch.
                if ("0".equals(spellMatchStartModle.gameMode)){
                    //跳转到听选
                    intent.setClass(this,GameWordsActivity.class);
                    intent.putExtra("matchID",spellMatchStartModle.matchId);
                    intent.putExtra("isMatch",true);
                    intent.putExtra("timeMath",spellMatchStartModle.gameTime);
                    // replaceAll treats "@@@" as a literal pattern here, so a name such as
                    // "Tom@@@s" becomes "Tom's".
                    intent.putExtra("MatchName",spellMatchStartModle.workName.replaceAll("@@@","'"));
                    startActivity(intent);
                }else{
                    //跳转到拼写

                    intent.setClass(this,SpellDicationAcitivity.class);
                    intent.putExtra("matchID",spellMatchStartModle.matchId);
                    intent.putExtra("timeMath",spellMatchStartModle.gameTime);
                    intent.putExtra("MatchName",spellMatchStartModle.workName.replaceAll("@@@","'"));
                    intent.putExtra("playTimes",spellMatchStartModle.playTimes);
                    // Falls back to 10 when ruleTwo cannot be read. The catch covers a null or
                    // empty scoringRules list and non-numeric text, so "15" gives 15 while "abc"
                    // leaves 10.
                    int ruleTwo=10;
                    try{
                        ruleTwo= Integer.parseInt(spellMatchStartModle.scoringRules.get(0).ruleTwo);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    intent.putExtra("ruleTwo",ruleTwo);
                    startActivity(intent);
                }
                break;

            case R.id.iv_report:
                Intent intent_mySpace = new Intent(this, MyWebActivity.class);
                // The report list needs only the stored student id, so this branch works even
                // before any match data has arrived.
                String url =AccentZSharedPreferences.getSchoolUrl(this)+AccentZSharedPreferences.getDomain(this)+"/gotoSpellingBettleWorkListForH5.action?studentId="+ AccentZSharedPreferences.getStuId(this);

                intent_mySpace.putExtra("intent_url",url);
                startActivity(intent_mySpace);
                break;

            case R.id.refresh_btn:
                getData();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that later getIntent calls see the one that relaunched
        // this activity.
        setIntent(intent);
        // Clears the accumulated texts before refetching, because fillDateTo and
        // setll_spell_content append to them rather than assign.
        martch_details = "";
        paiming_info = "";
        getData();
    }

    @Override
    public void initWeight() {

    }

    @Override
    public void initBundleData() {

    }

    @Override
    public void initData() {
        getData();
    }

    public void getData(){
        // Request parameters go in order: domain first, then student id.
        LinkedList<String> value=new LinkedList<>();
        value.add(AccentZSharedPreferences.getDomain(this));
        value.add(AccentZSharedPreferences.getStuId(this));
        // The tag must equal the string onNetSuccess compares, or the reply is ignored.
        requestGetNetData("findSpellingBettleMatch",value);
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.actvity_spell_home);
    }

    @Override
    public void onNetSuccess(String tag, String result) {
        if (tag.equals("findSpellingBettleMatch")){
            // If parsing yields null, fillDateTo does nothing and the screen keeps its previous
            // state.
            spellMatchStartModle=Commutil.useJsonReader(result,SpellMatchStartModle.class);
            fillDateTo();
        }
    }

    /**
     * 把数据填充到界面上
     */
    private void fillDateTo() {
        if (spellMatchStartModle!=null){
            // Runs on every non-null reply, before the status checks and whatever the status is.
            DbManage.getInstance(this).resetSpellMatch();

            // A status of "0" means the server returned match data. Any other status falls to the
            // system-error branch, which shows the refresh button.
            if ("0".equals(spellMatchStartModle.status)){//服务器返回有数据
                hideCenterLayout();

                // matchStatus "2" shows the match details with a not-yet-started notice. If
                // matchStatus has any value not handled here, the center area stays hidden and
                // nothing else is shown.
                if ("2".equals(spellMatchStartModle.matchStatus)){
                    setll_spell_content();
                    have_match_frist.setVisibility(View.GONE);
                    not_start.setVisibility(View.VISIBLE);//显示比赛还未开始
                    not_start.setText("比赛尚未开始");
                }else if ("0".equals(spellMatchStartModle.matchStatus)||"1".equals(spellMatchStartModle.matchStatus)){
                    //没有刷到比赛
                    have_match_frist.setVisibility(View.GONE);
                    // Re-shows the center area that hideCenterLayout just hid, this time with the
                    // no-match message.
                    ll_center.setVisibility(View.VISIBLE);
                    center_tv_miaoshu.setVisibility(View.VISIBLE);
                    center_tv_miaoshu.setText("当前没有拼词达人秀可以参加");

                }else if ("3".equals(spellMatchStartModle.matchStatus)&& "0".equals(spellMatchStartModle.gameFinished)){
                    //比赛有机会参照但是没有参加以前
                    setll_spell_content();
                    have_match_frist.setVisibility(View.VISIBLE);
                    start_marth.setVisibility(View.VISIBLE);

                }else if ("3".equals(spellMatchStartModle.matchStatus)&& "1".equals(spellMatchStartModle.gameFinished)){
                    //已参加过比赛
                    have_match_frist.setVisibility(View.GONE);
                    setll_spell_content();
                    tv_grade_paiming.setVisibility(View.VISIBLE);
                    join_math_statu.setVisibility(View.VISIBLE);
                    paiming_info +="我的成绩："+spellMatchStartModle.score+"\n";
                    paiming_info += "我的排序："+spellMatchStartModle.ranking+"\n";
                    paiming_info += "参赛次数："+spellMatchStartModle.gameNum;
                    tv_grade_paiming.setText(paiming_info);

                    // A matchTotal of 0 means there is no limit on attempts, so the start button
                    // stays. For example, with matchTotal 3, a gameNum of 3 hides start and shows
                    // the finished text, while a gameNum of 2 keeps start visible.
                    if (spellMatchStartModle.matchTotal!= 0 && spellMatchStartModle.gameNum >= spellMatchStartModle.matchTotal) {
                        start_marth.setVisibility(View.GONE);
                        descTView.setVisibility(View.VISIBLE);
                        descTView.setText(getString(R.string.match_sum_finish));
                    }else{
                        start_marth.setVisibility(View.VISIBLE);
                        descTView.setVisibility(View.GONE);
                    }

                }

            }else{
                //系统异常
                ll_center.setVisibility(View.VISIBLE);
                center_tv_miaoshu.setVisibility(View.VISIBLE);
                refresh_btn.setVisibility(View.VISIBLE);
                center_tv_miaoshu.setText("系统异常，请稍后重试");
            }
        }
    }

    /**
     * 隐藏中间部分的内容
     */
    private void hideCenterLayout() {
        // Called once the reply has data, to remove the error or empty-state message before the
        // match views are shown.
        ll_center.setVisibility(View.GONE);
        center_tv_miaoshu.setVisibility(View.GONE);
        refresh_btn.setVisibility(View.GONE);
    }

    /**
     * 填充比赛详情部分的内容
     */
    private void setll_spell_content() {
        ll_spell_content.setVisibility(View.VISIBLE);
        // Uses the same "@@@" to apostrophe replacement as the name passed to the game screens.
        tv_title_martch.setText(spellMatchStartModle.workName.replaceAll("@@@","'"));
        //模式
        if ("1".equals(spellMatchStartModle.gameMode)){
            martch_details+="模式：拼写模式\n";
        }else{
            martch_details+="模式：听选模式\n";
        }
        //时间
        martch_details += "时间："+spellMatchStartModle.startTime+"至"+spellMatchStartModle.endTime+"\n";
        //规则
        String matchNum;
        // A matchTotal of 0 is shown as the word for "many". Any other total is shown as its
        // number; for example, 5 becomes "5". The result fills the format argument of the rule
        // strings below.
        if(spellMatchStartModle.matchTotal == 0){
            matchNum = "多";
        }else {
            matchNum = spellMatchStartModle.matchTotal+"";
        }
        //取最高成绩
        if("1".equals(spellMatchStartModle.mode)){

            // mode "1" selects the best-score rule text. Any other mode selects the average-score
            // rule text.
            martch_details += getString(R.string.pincidaren_rule_maximum,matchNum);
        }else {//平均模式
            martch_details += getString(R.string.pincidaren_rule_average,matchNum);
        }
        tv_details_martch.setText(martch_details);

    }

    @Override
    public void onNetError(String tag, HttpException error, String msg) {
        // Shows the error message with a retry button and hides the match views, so content from
        // an earlier reply does not stay on screen next to the error.
        ll_center.setVisibility(View.VISIBLE);
        center_tv_miaoshu.setVisibility(View.VISIBLE);
        refresh_btn.setVisibility(View.VISIBLE);
        ll_spell_content.setVisibility(View.GONE);
        tv_grade_paiming.setVisibility(View.GONE);
        not_start.setVisibility(View.GONE);
        join_math_statu.setVisibility(View.GONE);
        descTView.setVisibility(View.GONE);
        start_marth.setVisibility(View.GONE);
        center_tv_miaoshu.setText("网络连接异常，请稍后重试");
    }
}
