/*
 * Lets the student pick schoolmates to share with. initData requests the share list for the
 * student id, onNetSuccess stores the parsed ShareModle and gives its data to the adapter, and the
 * confirm button returns the checked students to the caller. A select-all checkbox and per-item
 * clicks through setOnItemClick both change isChecked on the entries the adapter shows, and each
 * keeps the other in step. A failed reply shows a refresh overlay whose button runs initData
 * again.
 */
package com.raltadex.accentz2.plaza;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltadex.accentz2.adapter.ChooseStudentAdapter;
import com.raltadex.accentz2.kazeik.BaseActivity;
import com.raltadex.accentz2.model.ShareModle;
import com.raltadex.accentz2.model.ShareStudent;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.Commutil;
import com.raltadex.im.utils.ToastUtils;
import com.raltadex.kouyu.R;
import com.lidroid.xutils.exception.HttpException;

import java.util.LinkedList;
import java.util.List;

/**
 * @ClassName: ChooseStudentActivity
 * 
 */
public class ChooseStudentActivity extends BaseActivity implements
		View.OnClickListener {

	private ListView ls_view;
	private ChooseStudentAdapter adapter;
	/**
	 * Last parsed reply. It stays null until a reply parses and is replaced by every reply, even
	 * one whose result is not 1.
	 */
	private ShareModle modele;
	RelativeLayout rl_reflash ;
	private CheckBox mAllCheckedCheckBox;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_imgView:
			// 返回
			finish();
			break;
		case R.id.right_view:
			// Refuses to finish with nobody chosen. Otherwise the checked students go out as the
			// Serializable "ids" extra with result code 1.
			if (modele == null || modele.getStudents().isEmpty()) {
				ToastUtils.show(this, "请选择分享的同学");
				return;
			}
			// 分享
			Intent intent = new Intent();
			intent.putExtra("ids", modele.getStudents());
			setResult(1, intent);
			finish();
			break;
		case R.id.iv_reflash:
				// 刷新
			if(modele!=null && modele.data!=null){
				modele.data.clear();
			}
			initData();
			break;
		}
	}

	@Override
	public void initBundleData() {

	}
 
	@Override
	public void initWeight() {
		findViewById(R.id.back_imgView).setOnClickListener(this);
		ls_view = (ListView) findViewById(R.id.ls_view);
		mAllCheckedCheckBox = (CheckBox) findViewById(R.id.iv_choice);
		TextView tv_title = (TextView) findViewById(R.id.title_textView);
		TextView iv_right = (TextView) findViewById(R.id.right_view);
		iv_right.setText("确定");
		iv_right.setVisibility(View.VISIBLE);
		rl_reflash = (RelativeLayout) findViewById(R.id.rl_reflash);
		findViewById(R.id.iv_reflash).setOnClickListener(this);
		iv_right.setOnClickListener(this);
		adapter = new ChooseStudentAdapter(this);
		tv_title.setText("本校分享");
		ls_view.setAdapter(adapter);
		mAllCheckedCheckBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no parsed reply there is nothing to select, so the click only reports
				// failure and shows the refresh overlay.
				if(modele == null){
					ToastUtils.show(ChooseStudentActivity.this, "数据加载失败，请检查网络");
					rl_reflash.setVisibility(View.VISIBLE);
				}else{
					rl_reflash.setVisibility(View.GONE);
					// Copies the checkbox state to every student, then redraws the list.
					modele.setAllChecked(mAllCheckedCheckBox.isChecked());
					adapter.notifyDataSetChanged();
				}
			}
		});
	}

	@Override
	public void initData() {
		LinkedList<String> values = new LinkedList<String>();
		values.add(AccentZSharedPreferences.getStuId(this));
		requestGetNetData("findAllShareFriendForPhone", values);
	}
	
	/**
	 * @Title: setOnItemClick
	 * @Description:  处理自己的item点击事件 不受listview 的onitemClick影响
	 * @param isChecked
	 * @param posiotion
	 */
	public void setOnItemClick(boolean isChecked,int posiotion){
		List<ShareStudent> data = adapter.getListData();
		// Only index posiotion is changed; a position outside the list changes nothing, but the
		// select-all check below still runs.
		for(int i=0;i<data.size();i++){
			if(i==posiotion){
				data.get(i).isChecked = isChecked;
				// Unchecking any student clears select-all.
				if (!isChecked) {
					mAllCheckedCheckBox.setChecked(false);
				}
				break;
			}
		}
		// Select-all is set only when every student is checked; an empty list also counts as all
		// checked.
		boolean flag = true;
		for(int i=0;i<data.size();i++){
			if(!data.get(i).isChecked){
				flag = false;
			}
		}
		if(flag){
			mAllCheckedCheckBox.setChecked(flag);
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void initLayout() {
		setContentView(R.layout.activity_choose_student);
	}

	@Override
	public void onNetSuccess(String tag, String result) {
		// Every reply replaces modele, so a failed parse leaves it null and the select-all click
		// then reports failure.
		modele = Commutil.useJsonReader(result, ShareModle.class);
		if (modele != null && modele.result == 1) {
			rl_reflash.setVisibility(View.GONE);
			adapter.setListData(modele.data);
		} else {
			ToastUtils.show(this, "数据加载失败，请检查网络");
			rl_reflash.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onNetError(String tag, HttpException error, String message) {
		// Only shows a toast; the refresh overlay keeps its current visibility.
		ToastUtils.show(this, "网络请求出错，请稍后重试");

	}

}
