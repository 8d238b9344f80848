/*
 * Lists dubbing books fetched from the server; when one is tapped, it fetches that book's lessons
 * and shows them in a dialog. Views come from ButterKnife in initLayout, and initData sends the
 * "showDubbingBook" request. onNetSuccess routes each reply by its request tag and parses the JSON
 * with gson into the News or PeiLessons list. A tapped row's position indexes News, so that list
 * must be loaded before rows can be tapped. Any network error shows one generic toast.
 */
package com.raltadex.accentz2.plaza;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.raltadex.accentz2.adapter.PeiLessonAdapter;
import com.raltadex.accentz2.adapter.VoiceAdapter;
import com.raltadex.accentz2.kazeik.BaseActivity;
import com.raltadex.accentz2.kazeik.bean.News;
import com.raltadex.accentz2.kazeik.bean.PeiLessons;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.im.utils.ToastUtils;
import com.raltadex.kouyu.R;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;

import java.lang.reflect.Type;
import java.util.LinkedList;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class ChooseVoiceActivity extends BaseActivity  {
	/**
	 * Named like its element type; in this class's expressions News means this field, so
	 * News.get(position) reads the loaded list.
	 */
	LinkedList<News> News;
	@InjectView(R.id.ls_view)
	ListView ls_view;
	@InjectView(R.id.upload_lessons)
	ImageView iv_right_img;
	@InjectView(R.id.tv_title_text)
	TextView tv_title;
	/**
	 * Same naming pattern; holds the lessons of the last tapped book and feeds the dialog adapter.
	 */
	LinkedList<PeiLessons> PeiLessons;
	@Override public void initWeight() {
	  tv_title.setText("请选择配音内容");
	  iv_right_img.setVisibility(View.GONE);
	  ImageView mImageView=new ImageView(this);		
		mImageView.setImageResource(com.raltadex.kouyu.R.drawable.a1);
		mImageView.setLeft(com.raltadex.kouyu.R.id.tv_title_text);
		
	}
	@OnClick(R.id.home_sm) public void onBack(){
		finish();
	};
	@Override public void initBundleData() {
		
	}

	@Override public void initData() {
		LinkedList<String> lis = new LinkedList<String>();
		// The only request parameter is the domain stored in shared preferences.
		lis.add(AccentZSharedPreferences.getDomain(this));
		 requestHttp("showDubbingBook", lis);
	}
	@OnItemClick(R.id.ls_view)
	public void onItemClick(int position) {
		
		// If external storage is not mounted, the tap does nothing and shows no message.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			LinkedList<String> lis = new LinkedList<String>();	
			lis.add(AccentZSharedPreferences.getDomain(this));
			// The second parameter, after the domain, is the tapped book's id as a string.
			lis.add(News.get(position).id+"");
			requestHttp("showDubbingBookInfo", lis);
		}

	
	}
	@Override public void initLayout() {
		setContentView(R.layout.activity_other_index);
		// Must follow setContentView so the ids it looks up exist; the other init methods use
		// these fields.
		ButterKnife.inject(this);

	}
	private void showChooseDialog(){
		LinearLayout linearLayoutMain = new LinearLayout(this); //自定义一个布局  
		linearLayoutMain.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));  
		ListView listView = new ListView(this);  
		listView.setFadingEdgeLength(0);  
		listView.setBackgroundColor(Color.WHITE);  
	    // Each call builds a new list view, adapter and dialog from the current PeiLessons.
	    PeiLessonAdapter PeiLessonAdapter=new  PeiLessonAdapter(this);
	    PeiLessonAdapter.setListData(PeiLessons);
		listView.setAdapter(PeiLessonAdapter);
		 linearLayoutMain.addView(listView);  
		
		// 创建对话框  
		final Dialog dialog = new Dialog(this, R.style.dialog);  
		dialog.setContentView(linearLayoutMain);  
		// 显示对话框  
		dialog.show();  
	
		// Tapping any lesson only closes the dialog; the position is not used.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {  
	      
	        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {  
	            // 下拉列表项被单击之后，利用dialog.cancel()取消对话框
	        	dialog.cancel();
	    		
	        }  
	    });
	}
	@Override public void onNetSuccess(String tag, String result) {
		// Tags are compared as plain strings and must match those passed to requestHttp above; a
		// tag matching neither is ignored.
		if(tag.equals("showDubbingBook")){
			try {
				Type listType = new TypeToken<LinkedList<News>>() {}.getType();
				News = gson.fromJson(result, listType);
			} catch (Exception e) {
				Toast.makeText(getApplicationContext(), " 服务器数据有点问题,请稍后重试~", Toast.LENGTH_SHORT).show();

				e.printStackTrace();
			}
			// Runs even when parsing threw, binding whatever News held at that moment.
			VoiceAdapter adapter=new VoiceAdapter(this);
			adapter.setListData(News);			 
			ls_view.setAdapter(adapter);
		}else if(tag.equals("showDubbingBookInfo")){
			try {
				Type listType = new TypeToken<LinkedList<PeiLessons>>() {}.getType();		
			    PeiLessons = gson.fromJson(result, listType);				
			   // Inside the try, so a parse failure shows the toast and no dialog.
			   showChooseDialog();				
			} catch (Exception e) {
				Toast.makeText(getApplicationContext(), " 服务器数据有点问题,请稍后重试~", Toast.LENGTH_SHORT).show();

			}
			
		}
	}
	
	@Override public void onNetError(String tag, HttpException error,
	                                 String detail) {
		ToastUtils.show(this,"网络请求出错，请重试");
	}


	
}
