/*
 * Shows the bundled help page. onCreate inflates the layout, loads an HTML page from the app's
 * assets into a WebView with fit-to-screen settings, and lets the back image close the screen.
 */
package com.raltadex.accentz2;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.raltadex.kouyu.R;

/**
 * 
 * @desc 帮助
 */
public class HelpWordHwAct extends Activity{
	
	private WebView webView;// 声明对象
	
	private ImageView work_count_title_back;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_word_act);
		
		work_count_title_back = (ImageView) findViewById(R.id.work_count_title_back);
		webView = (WebView) findViewById(R.id.webView);//获取

		readHtmlFormAssets();//加载Url静态页面
		
		work_count_title_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	/**
	 * Wide viewport together with overview mode lays the page out at its own width and then zooms
	 * it out to fit the screen. The transparent background lets the layout's own background show
	 * through the page.
	 */
	private void readHtmlFormAssets() {
		WebSettings webSettings = webView.getSettings();
		webSettings.setLoadWithOverviewMode(true);//页面缩放适应屏幕
		webSettings.setUseWideViewPort(true);//使用宽视口
		webView.setBackgroundColor(Color.TRANSPARENT);//透明背景
		//对应地址在如下位置:src\main\assets
		webView.loadUrl("file:///android_asset/html/help.html");//加载assets目录下的html静态页面
	}
 
}
