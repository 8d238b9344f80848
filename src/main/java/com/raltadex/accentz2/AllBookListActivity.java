/*
 * Shows a two-tab screen of book lists: "kouyu" for speaking and "tingli" for listening, each
 * backed by an embedded activity and switched by two radio buttons. onCreate binds the title,
 * registers with the application and builds the tabs in findView. Started with kind "fanting", it
 * then jumps to the listening tab. The search icon shows only while "kouyu" is current, and the
 * radio listeners keep it in step. The listening tab is refused when no password is stored, and
 * its radio is hidden when the stored course-task flag is set.
 */
package com.raltadex.accentz2;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.raltadex.accentz2.task.GetPayedListTask;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.Commutil;
import com.raltadex.accentz2.util.Utils;
import com.raltadex.im.MyWebActivity;
import com.raltadex.kouyu.R;
import com.raltadex.velranex.AccentZApplication;
import com.umeng.analytics.MobclickAgent;

public class AllBookListActivity extends TabActivity{
	private TabHost mTabHost;
	private RadioButton kouyu,tingli;
	private ImageView back,bt_content_search;
	private Context context;
	@InjectView(R.id.title_textView)
	TextView titleTextView;//标题栏内容
	
	protected GetPayedListTask mGetPayedListTask;
	private String stringExtra;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_book_list);
		// Must follow setContentView so ButterKnife finds title_textView and attaches the
		// onViewClicked listeners to the two buttons in the inflated layout.
		ButterKnife.inject(this);	
		titleTextView.setText(getText(R.string.content_center));
		context = this;
		((AccentZApplication)getApplicationContext()).addActivityForFanting(this);
		((AccentZApplication)getApplicationContext()).addActivityForIM(this);
		Intent intent = getIntent();
		stringExtra = intent.getStringExtra("kind");
		// Must run before the tab switch below, since it creates mTabHost and the tags that
		// setCurrentTabByTag looks up.
		findView();
		if(stringExtra!=null){
			if("fanting".equals(stringExtra)){
				// setChecked does not fire the radio's OnClickListener, so the tab is switched
				// explicitly here, and this path skips the guest check done in that listener.
				tingli.setChecked(true);
				if(!"tingli".equals(mTabHost.getCurrentTabTag())){
					mTabHost.setCurrentTabByTag("tingli");
				}
			}
		}
		// Runs last so the search icon matches whichever tab ended up current.
		getSearchState();
	}
	/**
	 * 获取是否显示搜索
	 */
	private void getSearchState(){
		if("kouyu".equals(mTabHost.getCurrentTabTag())){
			bt_content_search.setVisibility(View.VISIBLE);
		}else {
			bt_content_search.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Page name is the simple class name, matched by onPageEnd in onPause so each start and
		// end pair up.
		MobclickAgent.onPageStart(getClass().getSimpleName());
		MobclickAgent.onResume(context);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getSimpleName());
		MobclickAgent.onPause(context);
	}

	private void findView() {
		mTabHost =(TabHost)findViewById(android.R.id.tabhost);
		kouyu = (RadioButton) findViewById(R.id.kouyu);
		tingli = (RadioButton) findViewById(R.id.tingli);
		back = (ImageView) findViewById(R.id.back_imgView);
		bt_content_search = (ImageView) findViewById(R.id.right_imgView);//搜索
		bt_content_search.setImageResource(R.drawable.search_icon);
		bt_content_search.setVisibility(View.GONE);
		
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		bt_content_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(AllBookListActivity.this,Search_Content_Result_Acitivity.class);	
				startActivity(intent);
			}
		});
		
		kouyu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Utils.Logs(getClass(), "当前页面"+mTabHost.getCurrentTabTag());
				// Only acts when switching away from another tab, and shows the search icon that
				// belongs to this tab.
				if(!"kouyu".equals(mTabHost.getCurrentTabTag())){
					bt_content_search.setVisibility(View.VISIBLE);
					mTabHost.setCurrentTabByTag("kouyu");
				}	
			}
		});
		
		tingli.setOnClickListener(new View.OnClickListener() {					
			@Override
			public void onClick(View v) {
						String className = AccentZSharedPreferences.getUserPwd(context);
						// For guests the checked radio reverts to kouyu while the current tab is
						// left unchanged, and a dialog explains the refusal.
						if(className==null||TextUtils.isEmpty(className)){
							kouyu.setChecked(true);					
							Commutil.createMsgDialog(context, "游客暂时无法使用该功能！");
						}else {
							Utils.Logs(getClass(), "当前页面"+mTabHost.getCurrentTabTag());
							if(!"tingli".equals(mTabHost.getCurrentTabTag())){
								bt_content_search.setVisibility(View.GONE);
								mTabHost.setCurrentTabByTag("tingli");
							}
						}
			}
		});

		// These tags must match the strings compared in the listeners and onCreate; added first,
		// "kouyu" becomes the default current tab.
		addTab("kouyu", "口语", new Intent(this, OnLineBookStoreActivity.class));
		addTab("tingli", "听力", new Intent(this, FantingBookListAcitivty.class));
		// Hiding the radio leaves the tab in place, so the "fanting" path in onCreate can still
		// select it.
		if(AccentZSharedPreferences.getCourseTaskState(this)){
			tingli.setVisibility(View.GONE);
		}else {
			tingli.setVisibility(View.VISIBLE);
		}
			
		
	}
	
	/**
	 * 添加tab
	 */
	private void addTab(String tag,String indicator,Intent intent){
		TabHost.TabSpec tabSpec = mTabHost.newTabSpec(tag);
		tabSpec.setIndicator(indicator);
		tabSpec.setContent(intent);
		mTabHost.addTab(tabSpec);
	}
	
	 @OnClick({R.id.rb_content_4, R.id.baseSoundMark_rioBtn})
	    public void onViewClicked(View view) {
	        switch (view.getId()) {
	            case R.id.rb_content_4:
	                Intent intents = new Intent(this, MyWebActivity.class);
	                // The fixed path is appended with no separator, so the stored school URL must
	                // already end with one.
	                intents.putExtra("intent_url", AccentZSharedPreferences.getSchoolUrl(AllBookListActivity.this)+ "page/phonics/index.jsp");
	                startActivity(intents);
	                break;
	            case R.id.baseSoundMark_rioBtn:
	                //音标发音
	                Intent intent = new Intent(this, YinBiaoChoiceActivity.class);
	                startActivity(intent);
	                break;
	        }
	    }
}
