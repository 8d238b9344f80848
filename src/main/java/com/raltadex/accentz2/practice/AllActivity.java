/*
 * Runs a practice screen with two tabs: follow-reading ("gendu", backed by FollowPractice) and
 * dictation ("tingxie", backed by Dictation). Each tab also has a settings panel that slides down
 * from the top. onCreate only launches PermissionCheckActivity, so the layout, views, receiver and
 * listeners all come into being later, when its result arrives. Settings are written to
 * AccentZSharedPreferences and announced to the tab activities through LocalBroadcastManager
 * intents. Leaving the screen depends on the static flags FollowPractice.practicestatus and
 * Dictation.isShowResult and on whether a course task is active. With an active task, exiting may
 * post an EventBus "renwuliebiao" message carrying a task URL.
 */
package com.raltadex.accentz2.practice;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;

import com.raltadex.accentz2.HomeActivity;
import com.raltadex.accentz2.model.Book;
import com.raltadex.accentz2.model.EventBusMode;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.CommonUtil;
import com.raltadex.accentz2.util.Commutil;
import com.raltadex.accentz2.util.DatabaseUtil;
import com.raltadex.accentz2.view.DialgoSecretDialog;
import com.raltadex.accentz2.view.dialog.TopImagDialog;
import com.raltadex.im.MyWebActivity;
import com.raltadex.im.model.CouserTaskMode;
import com.raltadex.im.utils.MyDialogUtils;
import com.raltadex.kouyu.R;
import com.raltadex.velranex.AccentZApplication;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

/**
 * The activity is its own OnClickListener, so one onClick method serves the settings icon, the
 * dictation panel's OK text, the four background buttons, the word-count button and the two help
 * links.
 */
@SuppressWarnings("deprecation")
public class AllActivity extends TabActivity implements OnClickListener{
	private ImageView setting;
	private RadioGroup radioGroup;
	private Button defult_first_button,defult_start_dic,dic_button,luyinshichang_model;
	private TextView settingOk,settingOk_fowllow,dic_reduce,read_reduce;
	
	RelativeLayout longmode;
	private Button longmode_checkbox;
	private Button imp_checkbox;
	private RadioButton gendu;
	private RadioButton tingxie;

	private RelativeLayout settingLayout,settingLayout_fowllow;
	private RelativeLayout show_impDc,show_translate;
	private RelativeLayout follow_title;
	private TabHost mTabHost;
	/**
	 * Broadcast intents kept as fields. Most are rebuilt just before each send.
	 * all_pause_broadcast is built once, on first use, and reused by the tab-switch and
	 * back-button handlers.
	 */
	private Intent FowIntent1,FowIntent2,all_pause_broadcast,FowIntent3,dic_broadcastintent,dic_broadcastintent1,FowIntent4;
	private ImageView back;
	private TextView title_textView;
	/**
	 * Tracks whether the dictation panel is open. It is true after showOrHideSettingDicBar opens
	 * the panel and false after it starts closing it. onClick sends its value before toggling, so
	 * a receiver gets the state from before the tap.
	 */
	private boolean txOkorSetting;
	TextView long_mode_text;
	private Animation slideOutTop,slideInTop;
	private LocalBroadcastManager lbm;
	private Context mContext;
	/**
	 * Choices for the dictation word-repeat count. The choice is stored as the string preference
	 * "dictation_AWordTimes", which defaults to "5".
	 */
	private String[] scores = { "1", "2", "3", "4", "5"};
	/**
	 * Pass-score choices for follow-reading. The chosen entry is parsed to an int and saved with
	 * setPassScore.
	 */
	private String[] scoresf = { "60", "65", "70", "75", "80" ,"85","90"};
	private String[] modes_anry1 = { "语音交互界面", "拟人交互界面"};
	private String[] modes_anry = { "语音", "拟人"};
	/**
	 * Strictness levels. Index 0, 1 and 3 each select their own settings icon, but index 3 does so
	 * only when school type is "1". Index 2 and every other stored value fall through to the
	 * setting_guli icon.
	 */
	private String[] modelf = { "严格拒绝", "中等难度","鼓励为主","初学模式"};
	/**
	 * Values written by setDefaultButton. init compares the stored one with "跟读" to pick the
	 * opening tab.
	 */
	private String[] defult_select = { "跟读", "听写"};
	/**
	 * Recording-duration labels. The dialog stores the chosen index, and setfristRcored reads an
	 * index back through Commutil.isRcoredbiaozhun, so that index must be 0 or 1.
	 */
	private String[] record_select={"标准", "快速"};
	/**
	 * Read from the "SYNHOMEWORKLIST" extra. A value of 0 clears the application's single
	 * homework. Values 1, 2 and 3 hide the tab switcher and show a fixed title instead.
	 */
	private int kind;
	private int passScore = 5;
	private int passScoref ;
	/**
	 * Starts at 1 and is incremented before it is tested. The first tap on the guide overlay
	 * therefore gives 2 and shows iv_guide_follow2. The second tap gives 3, which hides the
	 * overlay and stores guide "1".
	 */
	private int guideindex=1;
	private Book book;
	private RelativeLayout rl_guide_follow ;
	private ImageView iv_guide_follow,iv_guide_follow1,iv_guide_follow2;
	Gson gson;
	CouserTaskMode taskMode;
	/**
	 * Request code for PermissionCheckActivity. onActivityResult checks only this code, not the
	 * result code.
	 */
	public static int REQUEST_CODE_PERMISSON = 180;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		lbm = LocalBroadcastManager.getInstance(this);
		taskMode = (CouserTaskMode) getIntent().getSerializableExtra(
				"CouserTaskModeList");
		kind = getIntent().getIntExtra("SYNHOMEWORKLIST", 0);
		if (kind == 0)
			AccentZApplication.getInstance().setOneHomework(null);

		// permission check runs first, init() follows in onActivityResult
		Intent intent =new Intent(this,PermissionCheckActivity.class);
		// The course task is passed on to the permission activity when present.
		if (taskMode != null) {
			intent.putExtra("CouserTaskModeList",taskMode);
		}
		startActivityForResult(intent,REQUEST_CODE_PERMISSON);
	}

	/**
	 * Registers this activity with the application's lists, keeps the screen on, and copies the
	 * audition and holiday-homework extras into preferences. It then registers the local receiver,
	 * builds the views and selects the opening tab. Every other method that touches views depends
	 * on this having run.
	 */
	private void init() {
		((AccentZApplication)getApplicationContext()).addActivityForIM(this);
		((AccentZApplication)getApplicationContext()).addFowllowForSelect(this);
		((AccentZApplication)getApplication()).addAuditions(this);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.acitivity_gendutingli);
		mContext = this;
		gson=new Gson();
		// The "moren" extra picks the opening tab. Null means use the stored default button,
		// "gendu" means follow-reading, and any other non-null value means dictation.
		String shezhidianshang = getIntent().getStringExtra("moren");
		AccentZSharedPreferences.setAudionsShutle(this, getIntent().getBooleanExtra("adutions", false));
		AccentZSharedPreferences.setAudions(this,
				getIntent().getBooleanExtra("isAuditions", false));
		AccentZSharedPreferences.setisHolidayHomework(this,getIntent().getBooleanExtra("isHomework", false));
		taskMode = (CouserTaskMode) getIntent().getSerializableExtra(
				"CouserTaskModeList");
		// The receiver is created only here. onDestroy checks it for null because the activity can
		// be destroyed before init ever runs.
		allActRecerver = new AllActRecerver();
		IntentFilter dl = new IntentFilter();
		dl.addAction("com.broadcast.practice.all_act_yange");
		dl.addAction("com.broadcast.practice.long_mode_hide");
		dl.addAction("com.broadcast.practice.long_mode_show");
		lbm.registerReceiver(allActRecerver, dl);
		// Sets the "1"/"0" follow-or-dictation flag before findView. The branches below write the
		// same flag again alongside the tab switch.
		getFromTingXie(shezhidianshang);
		findView();
		// Example: with "moren" null and stored default "听写", the flag becomes "0", the dictation
		// radio is checked and the tab switches to "tingxie". addTab makes "gendu" current first,
		// so that case needs no switch.
		if (shezhidianshang == null) {
			AccentZSharedPreferences.setisTingliorG(mContext, "1");
		if("跟读".equals(AccentZSharedPreferences.getDefaultButton(mContext))){
			if (!"gendu".equals(mTabHost.getCurrentTabTag())) {
				mTabHost.setCurrentTabByTag("gendu");
			}
			setSmallSchool(getResources().getColor(R.color.white),getResources().getColor(R.color.colorBlueYoung));
		}else{
			setSmallSchool(getResources().getColor(R.color.colorBlueYoung),getResources().getColor(R.color.white));
			AccentZSharedPreferences.setisTingliorG(mContext, "0");
			tingxie.setChecked(true);
			if (!"tingxie".equals(mTabHost.getCurrentTabTag())) {
				mTabHost.setCurrentTabByTag("tingxie");
			}
		}
		}else if ("gendu".equals(shezhidianshang)) {
			setSmallSchool(getResources().getColor(R.color.white),getResources().getColor(R.color.colorBlueYoung));
			AccentZSharedPreferences.setisTingliorG(mContext, "1");
			if (!"gendu".equals(mTabHost.getCurrentTabTag())) {
				mTabHost.setCurrentTabByTag("gendu");
			}
		} else {
			setSmallSchool(getResources().getColor(R.color.colorBlueYoung),getResources().getColor(R.color.white));
			AccentZSharedPreferences.setisTingliorG(mContext, "0");
			tingxie.setChecked(true);
			if (!"tingxie".equals(mTabHost.getCurrentTabTag())) {
				mTabHost.setCurrentTabByTag("tingxie");
			}
		}
		initView();

		// When this block is entered with kind 0 or any value other than 1–3, taskMode must be
		// non-null. That is the only way the final type-112 branch can be reached, so it cannot
		// dereference null.
		if (taskMode != null || kind==1 || kind==2||kind==3) {
			radioGroup.setVisibility(View.GONE);
			title_textView.setVisibility(View.VISIBLE);
			if (kind==2) {
				title_textView.setText("听写");
			}
			else if (kind==1) {
				title_textView.setText("跟读");
			}else if (kind==3) {
				title_textView.setText("背诵");
			}else if (taskMode.type == 112) {
				title_textView.setText("单词听写");
			}
		}
		// The dictation tab always shows the generic settings icon. The follow tab shows an icon
		// that reflects the strictness level.
		if (!"gendu".equals(mTabHost.getCurrentTabTag())) {
			setting.setBackgroundResource(R.drawable.fp_setting);
		}else{
			// The guide overlay appears only when the guide preference is "0" and there is no
			// homework list. If a task mode is active, the early return also skips setting the
			// settings icon.
			if ("0".equals(AccentZSharedPreferences.getGuide(this))&&((AccentZApplication)getApplicationContext()).getHomeWorks()==null){
				if (AccentZApplication.getInstance().getTaskMode() != null) {
					return;
				}
				rl_guide_follow.setVisibility(View.VISIBLE);
			}else{
				rl_guide_follow.setVisibility(View.GONE);
			}
			if (AccentZSharedPreferences.getModelScrect(mContext).equals(modelf[0])) {
				setting.setBackgroundResource(R.drawable.setting_yangge);         
			}else if(AccentZSharedPreferences.getModelScrect(mContext).equals(modelf[1])){
				setting.setBackgroundResource(R.drawable.setting_zhongdeng);
			}else if(AccentZSharedPreferences.getModelScrect(mContext).equals(modelf[3])&&"1".equals(AccentZSharedPreferences.getSchoolType(mContext))){
				setting.setBackgroundResource(R.drawable.setting_chuxue);
			}else{
				setting.setBackgroundResource(R.drawable.setting_guli);
			}
		}
	}
	/**
	 * Applies only when school type is "1". It swaps in the small radio backgrounds and colours
	 * the text, with begin going to gendu and end to tingxie. Callers pass white for whichever tab
	 * is selected.
	 */
	private void setSmallSchool(int begin,int end){
		if("1".equals(AccentZSharedPreferences.getSchoolType(AllActivity.this))){
			tingxie.setBackground(getResources().getDrawable(R.drawable.rb_three_small));
			gendu.setBackground(getResources().getDrawable(R.drawable.rb_frist_small));
			gendu.setTextColor(begin);
			tingxie.setTextColor(end);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode==REQUEST_CODE_PERMISSON){
			init();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Analytics page tracking is paired with onPageEnd in onPause and keyed by the simple
		// class name.
		MobclickAgent.onPageStart(getClass().getSimpleName()); // 统计页面
		MobclickAgent.onResume(mContext);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getSimpleName()); // 统计页面
		MobclickAgent.onPause(mContext);
	}

	/**
	 * Makes exactly one of the four background previews visible for index 1–4. Any other index,
	 * such as 0 or 5, leaves all four visibilities as they were.
	 */
	private void showColorContent(int index) {
		switch (index) {
			case 1:
				follow_bg_content_1.setVisibility(View.VISIBLE);
				follow_bg_content_2.setVisibility(View.GONE);
				follow_bg_content_3.setVisibility(View.GONE);
				follow_bg_content_4.setVisibility(View.GONE);
			break;
			case 2:
				follow_bg_content_1.setVisibility(View.GONE);
				follow_bg_content_2.setVisibility(View.VISIBLE);
				follow_bg_content_3.setVisibility(View.GONE);
				follow_bg_content_4.setVisibility(View.GONE);
				break;
			case 3:
				follow_bg_content_1.setVisibility(View.GONE);
				follow_bg_content_2.setVisibility(View.GONE);
				follow_bg_content_3.setVisibility(View.VISIBLE);
				follow_bg_content_4.setVisibility(View.GONE);
				break;
			case 4:
				follow_bg_content_1.setVisibility(View.GONE);
				follow_bg_content_2.setVisibility(View.GONE);
				follow_bg_content_3.setVisibility(View.GONE);
				follow_bg_content_4.setVisibility(View.VISIBLE);
				break;
		}

	}

	/**
	 * Maps the tab request to the stored flag: "1" for follow-reading and "0" for dictation. A
	 * null request falls back to the stored default button.
	 */
	private void getFromTingXie(String range) {
		if (range == null) {
			if("跟读".equals(AccentZSharedPreferences.getDefaultButton(mContext))){
				AccentZSharedPreferences.setisTingliorG(mContext, "1");
			}else{
				AccentZSharedPreferences.setisTingliorG(mContext, "0");
			}

		} else if ("gendu".equals(range)){
			AccentZSharedPreferences.setisTingliorG(mContext, "1");
		}else{
			AccentZSharedPreferences.setisTingliorG(mContext, "0");
		}

	}

	/**
	 * Must run after setContentView. It looks up the views, wires the tab and back listeners, adds
	 * both tab activities, and fills both settings panels from preferences. It also creates
	 * onDialogConfirm before any dialog can need it.
	 */
	private void findView() {
		mTabHost = (TabHost) findViewById(android.R.id.tabhost);
		setting = (ImageView) findViewById(R.id.right_view);
		tingxie = (RadioButton) findViewById(R.id.tingxie);
		gendu = (RadioButton) findViewById(R.id.gendu);
		radioGroup = (RadioGroup) findViewById(R.id.rl_center);
		back = (ImageView) findViewById(R.id.back_imgView);
		title_textView = (TextView) findViewById(R.id.title_textView);
		iv_guide_follow = (ImageView) findViewById(R.id.iv_guide_follow);
		iv_guide_follow1 = (ImageView) findViewById(R.id.iv_guide_follow2);
		iv_guide_follow2 = (ImageView) findViewById(R.id.iv_guide_follow3);
		rl_guide_follow =  (RelativeLayout) findViewById(R.id.rl_guide_follow);
		
		// Always pauses playback in the tabs first. On the follow tab it finishes at once unless
		// practice status is 1 or a task is active, in which case it asks first. On the dictation
		// tab with a task, it finishes only when isShowResult is 3 and otherwise asks.
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (all_pause_broadcast == null) {
					all_pause_broadcast = new Intent("com.broadcast.practice.allpausebroadcast");
				}
				lbm.sendBroadcast(all_pause_broadcast);
				if ("gendu".equals(mTabHost.getCurrentTabTag())) {
					if (FollowPractice.practicestatus != 1 && AccentZApplication.getInstance().getTaskMode()==null) {
						finish();
					} else {
						showEiexDialog();
					}
				} else {
					if (AccentZApplication.getInstance().getTaskMode() != null) {
						if(Dictation.isShowResult==3){
							// The URL is plain concatenation: school URL, then domain, then
							// "/gotoWordLevel.action?taskStepId=" and the task step id. For
							// example, a step id of 42 gives
							// "...gotoWordLevel.action?taskStepId=42".
							String url = AccentZSharedPreferences.getSchoolUrl(AllActivity.this)+ AccentZSharedPreferences.getDomain(AllActivity.this)
									+ "/gotoWordLevel.action?taskStepId="+ AccentZApplication.getInstance().getTaskMode().taskStepId;
							Log.e("WXT", "类名===AllActivity===方法名===onClick: " + "===发消息===" + "360");
							EventBus.getDefault().post(new EventBusMode("renwuliebiao", url));
							finish();
						}else{
							showEiexDialog();
						}
					} else {
						finish();
					}
				}
			}
		});
		tingxie.setOnClickListener(new OnClickListener() {  //听写

			@Override
			public void onClick(View v) {
				// The flag is written even when the tab is already showing. The pause broadcast is
				// sent only when the tab actually changes.
				AccentZSharedPreferences.setisTingliorG(mContext, "0");
				setting.setBackgroundResource(R.drawable.fp_setting);
				if("1".equals(AccentZSharedPreferences.getSchoolType(AllActivity.this))){
					tingxie.setTextColor(getResources().getColor(R.color.white));
					gendu.setTextColor(getResources().getColor(R.color.colorBlueYoung));
				}
				if (!"tingxie".equals(mTabHost.getCurrentTabTag())) {
					mTabHost.setCurrentTabByTag("tingxie");
					if (all_pause_broadcast == null) {
						all_pause_broadcast = new Intent("com.broadcast.practice.allpausebroadcast");
					}
					lbm.sendBroadcast(all_pause_broadcast);
				}
			}
		});
		gendu.setOnClickListener(new OnClickListener() {  //跟读

			@Override
			public void onClick(View v) {
				AccentZSharedPreferences.setisTingliorG(mContext, "1");
				// Hides the soft keyboard of whichever view has focus before the follow tab is
				// shown.
				View focus = AllActivity.this.getCurrentFocus();
				if (focus != null) {
					((InputMethodManager)AllActivity.this. getSystemService(Context.INPUT_METHOD_SERVICE))
							.hideSoftInputFromWindow(focus.getWindowToken(),
									InputMethodManager.HIDE_NOT_ALWAYS);
				}

				if("1".equals(AccentZSharedPreferences.getSchoolType(AllActivity.this))){
					gendu.setTextColor(getResources().getColor(R.color.white));
					tingxie.setTextColor(getResources().getColor(R.color.colorBlueYoung));
				}
				// Picks the strictness icon the same way init and the follow OK handler do.
				// Changing the mapping means changing all three places.
				if (AccentZSharedPreferences.getModelScrect(mContext).equals(modelf[0])) {
					setting.setBackgroundResource(R.drawable.setting_yangge);         
				}else if(AccentZSharedPreferences.getModelScrect(mContext).equals(modelf[1])){
					setting.setBackgroundResource(R.drawable.setting_zhongdeng); 
				}else if(AccentZSharedPreferences.getModelScrect(mContext).equals(modelf[3])&&"1".equals(AccentZSharedPreferences.getSchoolType(mContext))){
					setting.setBackgroundResource(R.drawable.setting_chuxue);
				}else{
					setting.setBackgroundResource(R.drawable.setting_guli);
				}
				if (!"gendu".equals(mTabHost.getCurrentTabTag())) {
					mTabHost.setCurrentTabByTag("gendu");
					if (all_pause_broadcast == null) {
						all_pause_broadcast = new Intent("com.broadcast.practice.allpausebroadcast");
					}
					lbm.sendBroadcast(all_pause_broadcast);
				}
			}
		});
		// follow-read tab
		addTab("gendu", "跟读", new Intent(this, FollowPractice.class));
		// dictation tab
		addTab("tingxie", "听写", new Intent(this, Dictation.class));

		// The dictation panel starts hidden. Its word-repeat count falls back to "5" when nothing
		// is stored.
		settingLayout = (RelativeLayout) findViewById(R.id.setting_layout_dic);
		settingLayout.setVisibility(View.GONE);
		dic_button = (Button) settingLayout.findViewById(R.id.dic_button);
		dic_reduce= (TextView) settingLayout.findViewById(R.id.dic_reduce);
		show_impDc= (RelativeLayout) settingLayout.findViewById(R.id.show_impDc);
		imp_checkbox= (Button) settingLayout.findViewById(R.id.imp_checkbox);
		String dictation_AWordTimes=AccentZSharedPreferences.getStringValue(mContext, "dictation_AWordTimes","5");
		dic_button.setText(dictation_AWordTimes);
		defult_start_dic= (Button) settingLayout.findViewById(R.id.defult_start);
		// This label and defult_first_button show the same preference. Each one updates only its
		// own text when changed, so the other label is refreshed only when the views are rebuilt.
		defult_start_dic.setText(AccentZSharedPreferences.getDefaultButton(getApplicationContext()));
		settingOk = (TextView) settingLayout.findViewById(R.id.fp_setting_ok);
		defult_start_dic.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setTitle("请选择");
                builder.setItems(defult_select, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                                AccentZSharedPreferences.setDefaultButton(mContext,defult_select[which]);
                                defult_start_dic.setText(""+defult_select[which]);
                        }
                });
				builder.create().show();
			}
		});
		
		
		settingLayout_fowllow = (RelativeLayout) findViewById(R.id.setting_layout);
		settingLayout_fowllow.setVisibility(View.GONE);
		// The follow-reading panel also starts hidden. Its controls are populated from preferences
		// below.
		passScoreSwitch = (Button) settingLayout_fowllow
				.findViewById(R.id.score_button);
		passScoreSwitch.setText(""+AccentZSharedPreferences.getPassScore(getApplicationContext()));
		defult_first_button= (Button) settingLayout_fowllow.findViewById(R.id.defult_first_button);
		defult_first_button.setText(AccentZSharedPreferences.getDefaultButton(getApplicationContext()));
		translateSwitch_fowllow = (Button) settingLayout_fowllow
				.findViewById(R.id.translate_checkbox);
		show_translate=(RelativeLayout)settingLayout_fowllow.findViewById(R.id.show_translate);
		secrect_model= (Button) settingLayout_fowllow.findViewById(R.id.secrect_model);
		rl_model_secrect= (RelativeLayout) settingLayout_fowllow.findViewById(R.id.rl_model_secrect);
		anry_mode= (Button) settingLayout_fowllow.findViewById(R.id.arny_mode);
		secrect_model.setText(AccentZSharedPreferences.getModelScrect(mContext));
		settingOk_fowllow= (TextView) settingLayout_fowllow.findViewById(R.id.fp_setting_ok);
		read_reduce= (TextView) settingLayout_fowllow.findViewById(R.id.read_reduce);
		
		longmode= (RelativeLayout) settingLayout_fowllow.findViewById(R.id.show_long_mode);
		long_mode_text= (TextView) settingLayout_fowllow.findViewById(R.id.long_mode_text);
		longmode_checkbox= (Button) settingLayout_fowllow.findViewById(R.id.longmode_checkbox);
		follow_bg_1 = (Button) settingLayout_fowllow.findViewById(R.id.follow_bg_1);
		follow_bg_2 = (Button) settingLayout_fowllow.findViewById(R.id.follow_bg_2);
		follow_bg_3 = (Button) settingLayout_fowllow.findViewById(R.id.follow_bg_3);
		follow_bg_4 = (Button) settingLayout_fowllow.findViewById(R.id.follow_bg_4);
		luyinshichang_model= (Button) settingLayout_fowllow.findViewById(R.id.luyinshichang_model);
		follow_bg_content_1= (ImageView) settingLayout_fowllow.findViewById(R.id.follow_bg_content_1);
		follow_bg_content_2= (ImageView) settingLayout_fowllow.findViewById(R.id.follow_bg_content_2);
		follow_bg_content_3= (ImageView) settingLayout_fowllow.findViewById(R.id.follow_bg_content_3);
		follow_bg_content_4= (ImageView) settingLayout_fowllow.findViewById(R.id.follow_bg_content_4);
		settingLayout_fowllow.setOnClickListener(new OnClickListener() { 
			@Override
			public void onClick(View v) {
				//消化掉点击事件
			}
		});
		follow_bg_1.setOnClickListener(this);
		follow_bg_2.setOnClickListener(this);
		follow_bg_3.setOnClickListener(this);
		follow_bg_4.setOnClickListener(this);
		// Restores the saved background choice into the preview images.
		showColorContent(AccentZSharedPreferences.getFollowBgColor(this));
		// The strictness row is shown only when getFollowModelScrect returns "0".
		if(!"0".equals(AccentZSharedPreferences.getFollowModelScrect(this))){
			rl_model_secrect.setVisibility(View.GONE);
		}else{
			rl_model_secrect.setVisibility(View.VISIBLE);
		}
		CommonUtil.setTextViewDrawble(
				long_mode_text,
				getResources().getDrawable(
						R.drawable.ic_help_dic_read),
				getResources().getDimensionPixelOffset(R.dimen.dp_33),
				getResources().getDimensionPixelSize(R.dimen.dp_33),
				3,
				getResources().getDimensionPixelSize(R.dimen.dp_0));
		CommonUtil.setTextViewDrawble(
				read_reduce,
				getResources().getDrawable(
						R.drawable.ic_help_dic_read),
				getResources().getDimensionPixelOffset(R.dimen.dp_33),
				getResources().getDimensionPixelSize(R.dimen.dp_33),
				3,
				getResources().getDimensionPixelSize(R.dimen.dp_0));
		CommonUtil.setTextViewDrawble(
				dic_reduce,
				getResources().getDrawable(
						R.drawable.ic_help_dic_read),
				getResources().getDimensionPixelOffset(R.dimen.dp_33),
				getResources().getDimensionPixelSize(R.dimen.dp_33),
				3,
				getResources().getDimensionPixelSize(R.dimen.dp_0));
		long_mode_text.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MyDialogUtils.showOneBtnDialog(
						AllActivity.this,
						getResources().getString(R.string.long_mode_tishi), null, true);
			}
		});
		longmode_checkbox.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Flips the stored long-mode flag and its checkbox image. The broadcast carries no
				// extras, so the new value exists only in preferences.
				if (AccentZSharedPreferences.isopenLongmode(mContext)) {
					AccentZSharedPreferences.setLongMode(mContext, false);
					longmode_checkbox.setBackgroundResource(R.drawable.fp_setting_checkbox_off);
				} else {
					AccentZSharedPreferences.setLongMode(mContext, true);
					longmode_checkbox.setBackgroundResource(R.drawable.fp_setting_checkbox_on);
				}
				FowIntent4 = new Intent(
						"com.broadcast.practice.showorhidelongmode");
				lbm.sendBroadcast(FowIntent4);
			}
		});
		luyinshichang_model.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				builder.setTitle("请选择");
				builder.setItems(record_select,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Stores the chosen index under a key from Commutil.getRcoredKey.
								// setfristRcored later maps an index back to a label.
								AccentZSharedPreferences.setRecordTime(mContext, which,Commutil.getRcoredKey(AllActivity.this));
								luyinshichang_model.setText(""+record_select[which]);
							}
						});
				builder.create().show();
			}
		});
		defult_first_button.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setTitle("请选择");
                builder.setItems(defult_select, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                                AccentZSharedPreferences.setDefaultButton(mContext,defult_select[which]);
                                defult_first_button.setText(""+defult_select[which]);
                        }
                });
				builder.create().show();
			}
		});
		secrect_model.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showModelSercetMode();
			}
		});
		anry_mode.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				builder.setTitle("请选择");
				builder.setItems(modes_anry1,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,int which) {
								// Resets the homework default to 0 before the choice is checked.
								// That reset happens even when the pay dialog ends up being shown.
								AccentZSharedPreferences.setHomeworkMoren(AllActivity.this,0);
								// Non-VIP users with no active task who pick any mode other than
								// index 0 get the pay dialog, and their choice is not saved. The
								// all_act_yange broadcast can turn this gate off by clearing
								// isShowAnryPayDialog.
								if (!Commutil.isVipForFollow(AllActivity.this) && isShowAnryPayDialog && which!=0 && AccentZApplication.getInstance().getTaskMode()==null) {
									String payinfo = Commutil.payForFollow(((AccentZApplication)getApplicationContext()).getpayInfoModle(),
											"4", getResources().getString(R.string.no_vip_text_prompt_follow_anry));
									MyDialogUtils.showNeedPayDialog(AllActivity.this, payinfo, onDialogConfirm);
								}else {
									AccentZSharedPreferences.setgenduAnryMode(AllActivity.this, which);
									anry_mode.setText(modes_anry[which]);
									FowIntent3 = new Intent(
											"com.broadcast.practice.shezhitranslate");
									// The chosen index travels as "msgContnt" on the same
									// shezhitranslate action that the translation and background
									// controls send without extras.
									FowIntent3.putExtra("msgContnt", which);
									lbm.sendBroadcast(FowIntent3);
								}
							}
						});
				builder.create().show();
			}
		});
		passScoreSwitch.setOnClickListener(new OnClickListener() { //展开通过分数bar
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				builder.setTitle("请选择");
				builder.setItems(scoresf,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Example: picking index 2 parses "70" to 70, stores it under the
								// key from getPassScoreKey, and shows "70" on the button.
								passScoref = Integer.valueOf(scoresf[which]);
								AccentZSharedPreferences.setPassScore(mContext, passScoref,Commutil.getPassScoreKey(mContext));
								passScoreSwitch.setText(""+passScoref);
							}
						});
				builder.create().show();
			}
		});
		imp_checkbox.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggles the important-words preference and its image, then broadcasts
				// "allrestart".
				if (AccentZSharedPreferences.getDictationImp(AllActivity.this)) {
					AccentZSharedPreferences.setDictationImp(AllActivity.this,
							false);
					imp_checkbox.setBackgroundResource(R.drawable.fp_setting_checkbox_off);
				} else {
					AccentZSharedPreferences.setDictationImp(AllActivity.this,
							true);
					imp_checkbox.setBackgroundResource(R.drawable.fp_setting_checkbox_on);
				}
				lbm.sendBroadcast(new Intent("com.broadcast.practice.allrestart"));
			}
		});
		translateSwitch_fowllow.setOnClickListener(new OnClickListener() { //是否展示翻译
			@Override
			public void onClick(View v) {
				// Toggles whether the translation is shown, then sends shezhitranslate with no
				// extra.
				if (AccentZSharedPreferences.isShowTrans(mContext)) {
					AccentZSharedPreferences.setShowTranslate(mContext, false);
					translateSwitch_fowllow.setBackgroundResource(R.drawable.fp_setting_checkbox_off);
				} else {
					AccentZSharedPreferences.setShowTranslate(mContext, true);
					translateSwitch_fowllow.setBackgroundResource(R.drawable.fp_setting_checkbox_on);
				}
				FowIntent3 = new Intent(
						"com.broadcast.practice.shezhitranslate");
				lbm.sendBroadcast(FowIntent3);
			}
		});
		// Both panels share these two animations. Each close replaces slideOutTop's listener, so
		// only the panel closed most recently gets its end callback.
		slideInTop = AnimationUtils.loadAnimation(mContext, R.anim.slide_in_top);
		slideOutTop = AnimationUtils.loadAnimation(mContext, R.anim.slide_out_top_self);
		// guide overlay: each tap advances one step, the last one closes it
		rl_guide_follow.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				guideindex = guideindex + 1;
				if (guideindex == 1) {
					iv_guide_follow.setVisibility(View.GONE);
					iv_guide_follow1.setVisibility(View.VISIBLE);
					iv_guide_follow2.setVisibility(View.GONE);
				} else if (guideindex == 2) {
					iv_guide_follow.setVisibility(View.GONE);
					iv_guide_follow1.setVisibility(View.GONE);
					iv_guide_follow2.setVisibility(View.VISIBLE);
				} else {
					rl_guide_follow.setVisibility(View.GONE);
					AccentZSharedPreferences.setGuide(AllActivity.this, "1");
				}
			}
		});
		// Sends shezhiok, then toggles the follow panel, which is open whenever this OK is
		// tappable. Last, it refreshes the settings icon because showModelSercetMode does not.
		settingOk_fowllow.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				FowIntent2=new Intent("com.broadcast.practice.shezhiok");
				lbm.sendBroadcast(FowIntent2);
				showOrHideSettingFollowPracticeBar();
				if (AccentZSharedPreferences.getModelScrect(mContext).equals(
						modelf[0])) {
					setting.setBackgroundResource(R.drawable.setting_yangge);
				} else if (AccentZSharedPreferences.getModelScrect(mContext)
						.equals(modelf[1])) {
					setting.setBackgroundResource(R.drawable.setting_zhongdeng);
				} else if (AccentZSharedPreferences.getModelScrect(mContext)
						.equals(modelf[3])
						&& "1".equals(AccentZSharedPreferences
								.getSchoolType(mContext))) {
					setting.setBackgroundResource(R.drawable.setting_chuxue);
				} else {
					setting.setBackgroundResource(R.drawable.setting_guli);
				}
			}

		});
		// Sets the checkbox images to match the stored translation and long-mode flags.
		if (AccentZSharedPreferences.isShowTrans(mContext)) {
			translateSwitch_fowllow.setBackgroundResource(R.drawable.fp_setting_checkbox_on);
		} else {
			translateSwitch_fowllow.setBackgroundResource(R.drawable.fp_setting_checkbox_off);
		}
		if (AccentZSharedPreferences.isopenLongmode(mContext)) {
			longmode_checkbox.setBackgroundResource(R.drawable.fp_setting_checkbox_on);
		} else {
			longmode_checkbox.setBackgroundResource(R.drawable.fp_setting_checkbox_off);
		}
		// Confirming the pay dialog closes it and opens the payment screen with the application's
		// pay info.
		onDialogConfirm=new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				MyDialogUtils.closePayDialog();
				Commutil.gotoPayActivity(AllActivity.this,
						((AccentZApplication)getApplicationContext()).getpayInfoModle());
			}
		};
		
		setfristRcored();
		// The mode label is set 150 ms after setup, by which time an all_act_yange broadcast may
		// have changed isShowAnryPayDialog. A user held back by the pay gate sees index 0 whatever
		// mode is stored.
		setting.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				if(!Commutil.isVipForFollow(AllActivity.this) && isShowAnryPayDialog && AccentZApplication.getInstance().getTaskMode()==null){
					anry_mode.setText(modes_anry[0]);
				}else{
					anry_mode.setText(modes_anry[AccentZSharedPreferences.getgenduAnryMode(AllActivity.this)]);
				}				
			}
		}, 150);
		 
		// The important-words row stays visible only for a task whose dictationImpWords is
		// non-empty. In that case its checkbox image follows the stored flag.
		if (taskMode != null) {
			if (TextUtils.isEmpty(taskMode.dictationImpWords)) {
				show_impDc.setVisibility(View.GONE);
			} else {
				if (AccentZSharedPreferences.getDictationImp(this)) {
					imp_checkbox
							.setBackgroundResource(R.drawable.fp_setting_checkbox_on);
				} else {
					imp_checkbox
							.setBackgroundResource(R.drawable.fp_setting_checkbox_off);
				}
			}
		} else {
			show_impDc.setVisibility(View.GONE);
		}
		
	}
	/**
	 * Labels the recording-duration button from Commutil.isRcoredbiaozhun. That call must return 0
	 * or 1 to index record_select.
	 */
	public void setfristRcored() {
		luyinshichang_model.setText(""+record_select[Commutil.isRcoredbiaozhun(this)]);
	}

	private Button passScoreSwitch;
	private Button translateSwitch_fowllow,anry_mode;
	private Button follow_bg_1, follow_bg_2, follow_bg_3, follow_bg_4,secrect_model;
	private RelativeLayout rl_model_secrect;
	private ImageView follow_bg_content_1,follow_bg_content_2,follow_bg_content_3,follow_bg_content_4;
	/**
	 * With an active task, shows a two-button image dialog. Its message switches to the result
	 * variant when the dictation tab shows isShowResult 1. Confirming posts the task URL event and
	 * finishes. Without a task, a plain confirm dialog finishes on OK.
	 */
	private void showEiexDialog(){
		if (AccentZApplication.getInstance().getTaskMode()!=null){
			String tishiyu=getResources().getString(R.string.quilt_tupo);
			if(!"gendu".equals(mTabHost.getCurrentTabTag()) &&Dictation.isShowResult==1) {
				tishiyu=getResources().getString(R.string.quilt_tupo_result);
			}
			topImagDialog = TopImagDialog.showTwoBtn(this,
					R.drawable.quit_anry_lv,
					tishiyu,
					getResources().getString(R.string.queding),
					new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							topImagDialog.dismiss();
							String url = AccentZSharedPreferences.getSchoolUrl(AllActivity.this)
									+ AccentZSharedPreferences.getDomain(AllActivity.this)
									+ "/gotoWordLevel.action?taskStepId="
									+ AccentZApplication.getInstance().getTaskMode().taskStepId;
							Log.e("WXT", "类名===AllActivity===方法名===onClick: " + "===发消息==" + "736");
							EventBus.getDefault().post(new EventBusMode("renwuliebiao", url));
							finish();
						}
					}, getResources().getString(R.string.cancel),new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							topImagDialog.dismiss();
						}
					});

		}else{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setIcon(R.drawable.ic_launcher).setTitle("提示")
					.setMessage(getResources().getString(R.string.follow_tuichu_tishi))
					.setPositiveButton("确认", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface arg0, int arg1) {
							finish();
						}
					}).setNegativeButton("取消", null);
			AlertDialog alert = builder.create();
			// The dialog can be closed only with its buttons, not by tapping outside it or
			// pressing back.
			alert.setCanceledOnTouchOutside(false);
			alert.setCancelable(false);
			alert.show();
			// Button centering is applied after show(), once the dialog's buttons exist.
			Commutil.setDialogButtonCenter(alert);
		}
	}

	private AllActRecerver allActRecerver;



	/**
	 * Routes these five views to this activity's onClick. It must follow findView, which assigns
	 * them.
	 */
	private void initView() {
		setting.setOnClickListener(this);
		settingOk.setOnClickListener(this);
		dic_button.setOnClickListener(this);
		dic_reduce.setOnClickListener(this);
		read_reduce.setOnClickListener(this);
	}
	
	/**
	 * The tab content is an Intent, so each tab runs its own activity inside this TabActivity.
	 */
	private void addTab(String tag, String name, Intent intent) {
		TabSpec tabSpec = mTabHost.newTabSpec(tag);
		tabSpec.setIndicator(name);
		tabSpec.setContent(intent);
		mTabHost.addTab(tabSpec);
	}
	
	/**
	 * Opening makes the panel visible, slides it in, and disables back, settings and both tabs.
	 * Closing slides it out and re-enables everything only when the animation ends. settingOk is
	 * disabled during the slide-out so a second tap cannot start it again.
	 */
	private void showOrHideSettingDicBar() {
		if (settingLayout.getVisibility() == View.VISIBLE) {
			txOkorSetting = false;
			settingLayout.startAnimation(slideOutTop);
			slideOutTop.setAnimationListener(new AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
					settingOk.setEnabled(false);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					settingLayout.setVisibility(View.GONE);
					back.setEnabled(true);
					setting.setEnabled(true);
					tingxie.setEnabled(true);
					gendu.setEnabled(true);
					settingOk.setEnabled(true);
				}

			});
		} else {
			txOkorSetting = true;
			settingLayout.setVisibility(View.VISIBLE);
			settingLayout.startAnimation(slideInTop);
			back.setEnabled(false);
			setting.setEnabled(false);
			tingxie.setEnabled(false);
			gendu.setEnabled(false);
		}
	}
	@Override
	public void onClick(View v) {

		// Only the dictation panel's settingOk is registered here. The follow panel's OK view
		// shares the same id but has its own listener. The choice between panels depends on the
		// current tab tag.
		switch (v.getId()) {
		case R.id.right_view:
		case R.id.fp_setting_ok: 
			if ("tingxie".equals(mTabHost.getCurrentTabTag())) {
				dic_broadcastintent = new Intent(
						"com.broadcast.dic.shezhi");
				dic_broadcastintent.putExtra("txOkorSetting", txOkorSetting);
				lbm.sendBroadcast(dic_broadcastintent);
				showOrHideSettingDicBar();
				break;
			}else if ("gendu".equals(mTabHost.getCurrentTabTag())) {
			FowIntent1 = new Intent(
					"com.broadcast.practice.shezhi");
			lbm.sendBroadcast(FowIntent1);
			showOrHideSettingFollowPracticeBar();
			}
			break;
		// Each background button saves its index from 1 to 4, shows the matching preview, and
		// sends shezhitranslate with no extra.
		case R.id.follow_bg_4:
			AccentZSharedPreferences.saveFollowBgColor(4, this);
			showColorContent(4);
			FowIntent3 = new Intent(
					"com.broadcast.practice.shezhitranslate");
			lbm.sendBroadcast(FowIntent3);
			break;
		case R.id.follow_bg_3:
			AccentZSharedPreferences.saveFollowBgColor(3, this);
			showColorContent(3);
			FowIntent3 = new Intent(
					"com.broadcast.practice.shezhitranslate");
			lbm.sendBroadcast(FowIntent3);
			break;
		case R.id.follow_bg_2:
			AccentZSharedPreferences.saveFollowBgColor(2, this);
			showColorContent(2);
			FowIntent3 = new Intent(
					"com.broadcast.practice.shezhitranslate");
			lbm.sendBroadcast(FowIntent3);
			break;
		case R.id.follow_bg_1:
			AccentZSharedPreferences.saveFollowBgColor(1, this);
			showColorContent(1);
			FowIntent3 = new Intent(
					"com.broadcast.practice.shezhitranslate");
			lbm.sendBroadcast(FowIntent3);
			break;
		
		case R.id.read_reduce://打开跟读建议
			// Opens the help page in MyWebActivity through the "intent_url" extra.
			Intent intent1 = new Intent(AllActivity.this, MyWebActivity.class);
			intent1.putExtra("intent_url",
					"http://www.speech-app.example/referral4phone/read.html");
			startActivity(intent1);
			break;
		case R.id.dic_button:
			// Sets how many times a dictation word repeats. The value goes out as a string
			// "passScore" extra, for example "3", on com.broadcast.dic.shezhicishu, and is saved
			// as "dictation_AWordTimes".
			AlertDialog.Builder builders = new AlertDialog.Builder(mContext);
			builders.setTitle("请选择");
			builders.setItems(scores, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						passScore = Integer.valueOf(scores[which]);
						dic_button.setText(String.valueOf(passScore));
						dic_broadcastintent1 = new Intent(
								"com.broadcast.dic.shezhicishu");
						dic_broadcastintent1.putExtra("passScore",
								String.valueOf(passScore));
						lbm.sendBroadcast(dic_broadcastintent1);
						AccentZSharedPreferences.setStringValue(mContext,"dictation_AWordTimes", scores[which]);
					}
				});
			builders.create().show();
			break;
		case R.id.dic_reduce://打开训听建议
			Intent intentDictionary = new Intent(AllActivity.this, MyWebActivity.class);
			intentDictionary.putExtra("intent_url",
					"http://www.speech-app.example/referral4phone/listen.html");
			startActivity(intentDictionary);
			break;
		}
	}
	private AlertDialog topImagDialog;
	/**
	 * Reloads the current book from the database on every toggle, so the translation row reflects
	 * the latest book ID. The book is read before the open-or-close decision even though only
	 * opening uses it.
	 */
	private void showOrHideSettingFollowPracticeBar() {
		book = DatabaseUtil.getBook(((AccentZApplication) getApplication())
				.getDatabase(), AllActivity.this,
				AccentZSharedPreferences.getBookID(AllActivity.this));
		if (settingLayout_fowllow.getVisibility() == View.VISIBLE) {
			settingLayout_fowllow.startAnimation(slideOutTop);
			slideOutTop.setAnimationListener(new AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					settingLayout_fowllow.setVisibility(View.GONE);
					back.setEnabled(true);
					setting.setEnabled(true);
					tingxie.setEnabled(true);
					gendu.setEnabled(true);
				}
			});
		} else {
			settingLayout_fowllow.setVisibility(View.VISIBLE);
			settingLayout_fowllow.startAnimation(slideInTop);
			// Example: a book with payModel 2 and no active task hides the translation row. A null
			// book, payModel 1, or an active task shows it.
			if (book != null && book.payModel !=1&&AccentZApplication.getInstance().getTaskMode()==null) {
				show_translate.setVisibility(View.GONE);
			}else{
				show_translate.setVisibility(View.VISIBLE);
			}
			back.setEnabled(false);
			setting.setEnabled(false);
			tingxie.setEnabled(false);
			gendu.setEnabled(false);
		}
	}

	private boolean isShowAnryPayDialog=true;

	/**
	 * Back always pauses the tabs first. An open dictation panel is closed before an open follow
	 * panel. Closing a panel returns false without calling super, and only the exit branch returns
	 * true.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			all_pause_broadcast = new Intent(
					"com.broadcast.practice.allpausebroadcast");
			lbm.sendBroadcast(all_pause_broadcast);
			
			if (settingLayout.getVisibility() == View.VISIBLE) {
				showOrHideSettingDicBar();
			} else if (settingLayout_fowllow.getVisibility() == View.VISIBLE) {
				showOrHideSettingFollowPracticeBar();
			} else {
				if (FollowPractice.practicestatus != 1 && AccentZApplication.getInstance().getTaskMode()==null) {
					backToHome();
				} else {
					// With isShowResult 3 the activity finishes even without a task. The URL event
					// is posted only when a task exists.
					if(Dictation.isShowResult ==3){
						if ( AccentZApplication.getInstance().getTaskMode()!=null) {
							String url = AccentZSharedPreferences.getSchoolUrl(AllActivity.this)
									+ AccentZSharedPreferences.getDomain(AllActivity.this)
									+ "/gotoWordLevel.action?taskStepId="
									+ AccentZApplication.getInstance().getTaskMode().taskStepId;
							Log.e("WXT", "类名===AllActivity===方法名===onKeyDown: ==" + "发消息====" + "1039");
							EventBus.getDefault().post(new EventBusMode("renwuliebiao", url));
						}
						finish();

					}else{
						showEiexDialog();
					}
				}
				return true;
			}
		}
		return false;
	}

	/**
	 * On first run, clears the first-run flag and opens HomeActivity before leaving. It finishes
	 * in either case.
	 */
	private void backToHome() {
		if (AccentZSharedPreferences.isFirstRun(mContext)) {
			AccentZSharedPreferences.setFirstRun(mContext, false);
			startActivity(new Intent(mContext, HomeActivity.class));
			finish();
		}
		finish();

	}
	/**
	 * Each of the four dialog rows stores and shows modelf at its own index. Dismiss errors are
	 * swallowed. The settings icon is not changed here; the follow panel's OK handler refreshes
	 * it.
	 */
	private void showModelSercetMode(){
		dialog =DialgoSecretDialog.showDialog(this);
		dialog.getFirstll().setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							AccentZSharedPreferences.setModelScrect(mContext, modelf[0]);
							secrect_model.setText(modelf[0]);
							try {
								dialog.dismiss();
							} catch (Exception e) {
							}
						}
					});
		dialog.getSecondll().setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							AccentZSharedPreferences.setModelScrect(mContext, modelf[1]);
							secrect_model.setText(modelf[1]);
							try {
								dialog.dismiss();
							} catch (Exception e) {
							}
						}
					});
		dialog.getThridll().setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							AccentZSharedPreferences.setModelScrect(mContext, modelf[2]);
							secrect_model.setText(modelf[2]);
							try {
								dialog.dismiss();
							} catch (Exception e) {
							}
						}
					});
		dialog.getFourll().setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							AccentZSharedPreferences.setModelScrect(mContext, modelf[3]);
							secrect_model.setText(modelf[3]);
							try {
								dialog.dismiss();
							} catch (Exception e) {
							}
						}
					});
	}
	private DialgoSecretDialog dialog;
	@Override
	protected void onDestroy() {
		// Unregisters only if init created the receiver.
		if (allActRecerver != null) {
			lbm.unregisterReceiver(allActRecerver);
		}
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls read the new extras. With "adutions" true, it
		// hides the long-mode row, switches to the follow tab and posts EventBus "111".
		setIntent(intent);
		AccentZSharedPreferences.setAudionsShutle(this, intent.getBooleanExtra("adutions", false));
		if(intent.getBooleanExtra("adutions", false)==true){
			longmode.setVisibility(View.GONE);
			mTabHost.setCurrentTabByTag("gendu");
			EventBus.getDefault().post(new EventBusMode("111"));
		}
	}

	/**
	 * Handles the three actions registered in init. all_act_yange sets the pay-gate flag,
	 * defaulting to true when the extra is missing. The long_mode actions show or hide the
	 * long-mode row.
	 */
	public class AllActRecerver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("com.broadcast.practice.all_act_yange".equals(action)) {
				isShowAnryPayDialog=intent.getBooleanExtra("isnneedshowDialogFoyanry", true);
			}else if("com.broadcast.practice.long_mode_hide".equals(action)){
				longmode.setVisibility(View.GONE);
			}else if("com.broadcast.practice.long_mode_show".equals(action)){
				longmode.setVisibility(View.VISIBLE);
			}
		}
	}
	
	
	
	private View.OnClickListener onDialogConfirm;
	
	
}
