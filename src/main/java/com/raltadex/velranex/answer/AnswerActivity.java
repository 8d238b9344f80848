/*
 * A class answering screen: tapping one of six CheckBoxes uploads its letter tag with
 * "pushClassAnswer", then a timer on handler repeats "getPersonalIntegral" requests. When a result
 * shows more stars than the count stored for this student, polling stops and a dialog rolls random
 * digits before showing the gain; closing it writes the new totals to the views and to
 * AccentZSharedPreferences. onPause and onResume suspend and restart the timer, while the back
 * button and each new answer reset it through clearHandler.
 */
package com.raltadex.velranex.answer;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.raltadex.accentz2.kazeik.BaseActivity;
import com.raltadex.accentz2.model.AnswerIntegral;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.MediaUtils;
import com.raltadex.kouyu.R;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;

public class AnswerActivity extends BaseActivity {

	private CheckBox ansA_cb, ansB_cb, ansC_cb, ansD_cb, ansE_cb, ansF_cb;
	private String stuId; //学生id
	private String classId; //班级id
	private String classType; //班级类型
	private String domain; //学生域
	private String stuName; //学生名称
	private int increase; //本次增长
	private long timeTag = 0L; //答题时间
	private long delay = 3; //延迟时间(秒)
	private Toast toast;
	private boolean continueGetInfo; //恢复时是否需要继续定时
	private int randomCount; //随机变换结果次数
	private long allTime = 0; //定时累计时间(秒)
	private AnswerIntegral integralInfo;
	private TextView selfNum, selfTop , teamNum, teamTop ;
	private TextView notice, count;
	/**
	 * Two kinds of message share this handler: 923 drives polling and 666 drives the rolling
	 * count. removeCallbacksAndMessages(null) drops both kinds at once.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (923 == msg.what) { //定时器
				// allTime grows by the delay just waited: 3, 6 … 57 keep a 3 s delay, 60 to 115
				// use 5 s, and reaching 120 stops without another request, giving 31 polls after
				// each answer.
				allTime = allTime+delay;
				if (allTime <60){
					delay = 3;
				}else if (allTime < 120) {
					delay = 5;
				}else{
					handler.removeCallbacksAndMessages(null);
					return;
				}
				getStartInfo();
				handler.sendEmptyMessageDelayed(923, delay * 1000);
			} else if (666==msg.what){
				// Seven random digits from 0 to 9 are shown 100 ms apart, about 0.7 s in all,
				// before the real increase replaces them.
				if (randomCount < 7){
					++randomCount;
					int ran = (int)(Math.random()*10);
					count.setText(" X "+ ran);
					handler.sendEmptyMessageDelayed(666, 100);
				}else{
					count.setText(" X "+ increase);
					notice.setText("恭喜你获得 " + increase + " 颗星星");
					handler.removeCallbacksAndMessages(null);
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/** 加载布局 */
	@Override
	public void initLayout() {
		setContentView(R.layout.activity_answer);
	}

	/** 解析数据 */
	@Override
	public void initBundleData() {
		stuId = AccentZSharedPreferences.getStuId(this);
		String cls = AccentZSharedPreferences.getClassId(this);
		// The stored class id is split on "-" into id and type, so "12-3" gives "12" and "3";
		// without a dash both stay null and are uploaded as null.
		if (cls.contains("-")) {
			classId = cls.split("-")[0];
			classType = cls.split("-")[1];
		}
		domain = AccentZSharedPreferences.getDomain(this);
		stuName = AccentZSharedPreferences.getStuName(this);
	}

	/** 初始化控件 */
	@Override
	public void initWeight() {
		ansA_cb = (CheckBox) findViewById(R.id.answerA_cb);
		// Each tag is the answer letter that upLoadAnswer sends for that box.
		ansA_cb.setTag("a");
		ansB_cb = (CheckBox) findViewById(R.id.answerB_cb);
		ansB_cb.setTag("b");
		ansC_cb = (CheckBox) findViewById(R.id.answerC_cb);
		ansC_cb.setTag("c");
		ansD_cb = (CheckBox) findViewById(R.id.answerD_cb);
		ansD_cb.setTag("d");
		ansE_cb = (CheckBox) findViewById(R.id.answerE_cb);
		ansE_cb.setTag("e");
		ansF_cb = (CheckBox) findViewById(R.id.answerF_cb);
		ansF_cb.setTag("f");
		ImageView back = (ImageView) findViewById(R.id.back_imgView);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clearHandler();
				finish();
			}
		});
		TextView title = (TextView) findViewById(R.id.title_textView);
		title.setText("答题器");

		CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				MediaUtils.playMp3(AnswerActivity.this, R.raw.answer_select);
				if (isChecked) {
					if (toast != null) {
						toast.cancel();
						toast = null;
					}
					long time = System.currentTimeMillis();
					// A check within 150 ms of the last accepted answer is undone. An accepted one
					// stores timeTag, clears all boxes, uploads the tag and schedules the first
					// poll.
					if (time - timeTag < 150L) {
						buttonView.setChecked(false);
					} else {
						timeTag = time;
						clearState();
						buttonView.setChecked(true);
						String ans = (String) buttonView.getTag();
						upLoadAnswer(ans);
						// Resetting delay to 3 and allTime to 0 before scheduling gives every new
						// answer a fresh 120 s polling window.
						clearHandler();
						handler.sendEmptyMessageDelayed(923, delay * 1000);
					}
				}
			}
		};
		ansA_cb.setOnCheckedChangeListener(listener);
		ansB_cb.setOnCheckedChangeListener(listener);
		ansC_cb.setOnCheckedChangeListener(listener);
		ansD_cb.setOnCheckedChangeListener(listener);
		ansE_cb.setOnCheckedChangeListener(listener);
		ansF_cb.setOnCheckedChangeListener(listener);

		selfNum = (TextView) findViewById(R.id.self_tv);
		selfTop = (TextView) findViewById(R.id.self_top_tv);
		teamNum = (TextView) findViewById(R.id.team_tv);
		teamTop = (TextView) findViewById(R.id.team_top_tv);
		// Until a poll returns, the views show the last totals saved for this stuId.
		selfNum.setText(""+AccentZSharedPreferences.getAnswerSelfNumber(this, stuId));
		selfTop.setText(""+AccentZSharedPreferences.getAnswerSelfMax(this, stuId));
		teamNum.setText(""+AccentZSharedPreferences.getAnswerTeamNumber(this, stuId));
		teamTop.setText(""+AccentZSharedPreferences.getAnswerTeamMax(this, stuId));

	}

	private void clearState() {
		ansA_cb.setChecked(false);
		ansB_cb.setChecked(false);
		ansC_cb.setChecked(false);
		ansD_cb.setChecked(false);
		ansE_cb.setChecked(false);
		ansF_cb.setChecked(false);
	}

	@Override
	public void initData() {
		// One request is made straight away so the totals can be compared with the stored count
		// before any answer is given.
		getStartInfo();
	}

	private void getStartInfo(){
		ArrayList<String> tmpparm = new ArrayList<>();
		tmpparm.add(domain);
		tmpparm.add(stuId);
		requestGetNetData("getPersonalIntegral",tmpparm,false);
	}

	private void clearHandler(){
		delay = 3;
		allTime = 0;
		handler.removeCallbacksAndMessages(null);
	}

	private void showRewardView() {
		// Reset so that each dialog's 666 sequence runs the full seven steps.
		randomCount =0;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		final View inflate = LayoutInflater.from(this).inflate(R.layout.answer_reward_dialog,null);
		ImageView light = (ImageView) inflate.findViewById(R.id.reward_dialog_light_iv);
		final ImageView box = (ImageView) inflate.findViewById(R.id.reward_dialog_box_iv);
		final ImageView confirm = (ImageView) inflate.findViewById(R.id.reward_dialog_confirm_iv);
		final ImageView close = (ImageView) inflate.findViewById(R.id.reward_dialog_close_iv);
		notice = (TextView) inflate.findViewById(R.id.reward_dialog_notice_tv);
		count = (TextView) inflate.findViewById(R.id.reward_dialog_count_tv);

		AnimationDrawable drawable = (AnimationDrawable) light.getDrawable();
		drawable.start();

		// Scales from 0 to full size over 300 ms around a pivot at half the width and twice the
		// height, and holds the final size.
		final ScaleAnimation scaleAnimation = new ScaleAnimation(0f,1f,0f,1f,AnimationSet.RELATIVE_TO_SELF,0.5f,AnimationSet.RELATIVE_TO_SELF,2.0f);
		scaleAnimation.setDuration(300);
		scaleAnimation.setFillAfter(true);
		scaleAnimation.setRepeatCount(0);

		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MediaUtils.playMp3(AnswerActivity.this, R.raw.answer_reward);
				notice.setText("恭喜你获得 ? 颗星星");
				box.setImageResource(R.drawable.reward_dialog_box_anim);
				AnimationDrawable boxDrawable = (AnimationDrawable) box.getDrawable();
				boxDrawable.start();
				confirm.setVisibility(View.GONE);
				close.setVisibility(View.VISIBLE);
				count.setVisibility(View.VISIBLE);
				count.startAnimation(scaleAnimation);

				handler.sendEmptyMessage(666);

			}
		});

		builder.setView(inflate);
		// Not cancelable, so the close button, which applies setIntegral, is the only way out.
		builder.setCancelable(false);

		final AlertDialog alertDialog = builder.create();

		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
				setIntegral();
				// Cleared only after setIntegral has saved the server totals, which become the
				// baseline for the next gain.
				increase = 0;
			}
		});
		// A default ColorDrawable is transparent, so only the inflated layout is visible.
		alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable());
		alertDialog.show();
	}
	
	/**
	 * Needs a non-null integralInfo; it is called only after a parsed result or from the dialog
	 * that such a result opened.
	 */
	private void setIntegral(){
		selfNum.setText(""+integralInfo.getSelfNum());
		selfTop.setText(""+integralInfo.getSelfMax());
		teamNum.setText(""+integralInfo.getTeamNum());
		teamTop.setText(""+integralInfo.getTeamMax());

		AccentZSharedPreferences.setAnswerSelfNumber(this,stuId,integralInfo.getSelfNum());
		AccentZSharedPreferences.setAnswerSelfMax(this,stuId,integralInfo.getSelfMax());
		AccentZSharedPreferences.setAnswerTeamNumber(this,stuId,integralInfo.getTeamNum());
		AccentZSharedPreferences.setAnswerTeamMax(this,stuId,integralInfo.getTeamMax());
	}

	@Override
	public void onNetSuccess(String tag, String result) {
		// A "-1" upload result is treated as a failed upload.
		if ("pushClassAnswer".equals(tag) && "-1".equals(result)) {
			showToast("答案上传失败!");
			return;
		}
		if ("getPersonalIntegral".equals(tag)){
			integralInfo = null;
			// A parse failure leaves integralInfo null, so that result is ignored.
			try {
				integralInfo = gson.fromJson(result,AnswerIntegral.class);
			} catch (Exception e) {

			}
			if (integralInfo != null){
				int selfNumber = AccentZSharedPreferences.getAnswerSelfNumber(this,stuId);
				if (integralInfo.getResult() == 1) {
					// Example: stored 10 and server 13 gives increase 3, stops polling and opens
					// the dialog. A count that is not higher only refreshes and saves the totals.
					if (integralInfo.getSelfNum() > selfNumber) {
						increase = integralInfo.getSelfNum() - selfNumber;
						handler.removeCallbacksAndMessages(null);
						showRewardView();
					} else {
						setIntegral();
					}
				}
			}
		}
	}

	@Override
	public void onNetError(String tag, HttpException e, String strMsg) {
		// Only upload errors are shown; failed polls stay silent.
		if (e != null && "pushClassAnswer".equals(tag)) {
			showToast("请检查网络!");
		}
	}

	/** 上传答案 */
	private void upLoadAnswer(String ans) {
		ArrayList<String> tmpparam = new ArrayList<>();
		tmpparam.add(stuId);
		tmpparam.add(classId);
		tmpparam.add(classType);
		tmpparam.add(domain);
		tmpparam.add(stuName);
		tmpparam.add(ans);
		requestGetNetData("pushClassAnswer", tmpparam, false);
	}
	
	/**
	 * Any earlier toast is cancelled first so messages replace one another rather than queue.
	 */
	private void showToast(String notice) {
		if (toast != null) {
			toast.cancel();
			toast = null;
		}
		toast = Toast.makeText(this, notice, Toast.LENGTH_SHORT);
		toast.show();
	}

	@Override
	protected void onResume(){
		super.onResume();
		if (continueGetInfo){
			handler.sendEmptyMessageDelayed(923, delay*1000);
		}
	}

	@Override
	protected void onPause(){
		super.onPause();
		// Only a pending poll marks the timer for resumption; allTime and delay are kept, so
		// polling resumes where it stopped.
		if (handler.hasMessages(923)){
			continueGetInfo = true;
			handler.removeCallbacksAndMessages(null);
		}
	}

	@Override
	protected void onDestroy(){
		super.onDestroy();
		// Drops any pending poll or count message once the screen is gone.
		handler.removeCallbacksAndMessages(null);
		handler = null;
	}
}
