/*
 * Shows a list of exam books fetched from the server and opens a lesson screen for the tapped
 * book. onCreate hands this activity to the application's addActivityForFanting, binds the
 * ListView in InitView, then starts a GetExamBookListTask in initData. When the task reports a
 * status of "0", its list goes into the exambooklist field and a FanTingBookAdapter is installed;
 * any other outcome only shows a toast. The row click listener reads the same exambooklist field,
 * so taps before a successful load are turned away.
 */
package com.raltadex.accentz2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.raltadex.accentz2.adapter.FanTingBookAdapter;
import com.raltadex.accentz2.model.ExamBook;
import com.raltadex.accentz2.model.ExamBookListModle;
import com.raltadex.accentz2.task.GetExamBookListTask;
import com.raltadex.accentz2.task.OnTaskFinishListener;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.base.RaltadexBaseActivity;
import com.raltadex.kouyu.R;
import com.raltadex.velranex.AccentZApplication;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class FantingBookListAcitivty extends RaltadexBaseActivity {
	private ListView fanting_book_list;
	private GetExamBookListTask mGetExamBookListTask;
	private ArrayList<ExamBook> exambooklist;
	private Context mContext;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fanting_book);
		mContext = this;
		// 把当前的Activity加入集合
		((AccentZApplication) getApplicationContext())
				.addActivityForFanting(this);
		// InitView has to run before initData because the task callback calls setAdapter on
		// fanting_book_list, which InitView assigns.
		InitView();
		initData();
	}
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getClass().getSimpleName());
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getSimpleName()); 
		MobclickAgent.onPause(this);
	}
	private void initData(){
		// Cancels a task left from an earlier call before starting a new one; on the first call
		// the field is null and this is skipped.
		if (mGetExamBookListTask != null) {
			mGetExamBookListTask.cancel(true);
		}
		 mGetExamBookListTask = new GetExamBookListTask(mContext, new OnTaskFinishListener() {
			      private FanTingBookAdapter fanTingBookAdapter;
					@Override
					protected void onGetExamBookList(ExamBookListModle resultStr) {
						// A null result or null status shares the "-1" message, and "-2" and "-3"
						// get their own; a status outside these four values leaves the list
						// unchanged and shows nothing.
						if(resultStr==null||resultStr.status==null){
							Toast.makeText(mContext, "获取服务器数据失败，请稍后重试。", Toast.LENGTH_SHORT).show();
						}else if(resultStr.status.equals("-1")){
							Toast.makeText(mContext, "获取服务器数据失败，请稍后重试。", Toast.LENGTH_SHORT).show();
						}else if(resultStr.status.equals("-2")){
							Toast.makeText(mContext, "获取服务器数据异常，请稍后重试。", Toast.LENGTH_SHORT).show();
						}else if(resultStr.status.equals("-3")){
							Toast.makeText(mContext, "服务器连接失败，请稍后重试。", Toast.LENGTH_SHORT).show();
						}else if(resultStr.status.equals("0")){
							//获取数据成功；
							exambooklist=resultStr.examBookList;
							// The list is kept in the activity field as well as the adapter, so
							// the click handler indexes the same rows the user sees.
							fanTingBookAdapter = new FanTingBookAdapter(mContext, exambooklist);
							fanting_book_list.setAdapter(fanTingBookAdapter);
						}
					}
			  });
			  // Arguments go in the order domain, student id, then "3".
			  mGetExamBookListTask.execute(AccentZSharedPreferences.getDomain(mContext),AccentZSharedPreferences.getStuId(mContext),"3");
	}
	private void InitView() {
		fanting_book_list = (ListView) findViewById(R.id.fanting_book_list);
		fanting_book_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A tap with no list loaded, or an empty one, shows a retry toast instead of
				// indexing into the list.
				if(exambooklist==null||exambooklist.size()==0){
					Toast.makeText(mContext, "网络不佳，请稍后再试~", Toast.LENGTH_SHORT).show();
					return;
				}
				Intent intent=new Intent(FantingBookListAcitivty.this,LessonTingliAcitivity.class);
				Bundle bundle=new Bundle();
				// bookId becomes a string by concatenation with "", e.g. 12 gives "12"; both
				// values travel inside a bundle stored under the extra "tiling".
				bundle.putString("bookid", exambooklist.get(position).bookId+"");
				bundle.putString("bookname", exambooklist.get(position).bookName);
				intent.putExtra("tiling", bundle);
				startActivity(intent);
				
			}
		});
	}
}
