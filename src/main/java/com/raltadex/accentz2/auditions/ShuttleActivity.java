/*
 * Lists the schedule items of a shuttle and opens the matching match screen for the item the user
 * taps. The "data" extra is a JSON string parsed into shuttleItem; its mongoScheduleForm list
 * fills the RecyclerView. A tap on an eligible item records its position in shuttleIndex and sends
 * "matchQueryCurrencyForPhoneV3". onNetSuccess maps the returned result code to NoMatchActivity or
 * JoinMatchActivity, passing the tapped item and shuttle details along.
 */
package com.raltadex.accentz2.auditions;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alipay.android.Base64;
import com.raltadex.accentz2.adapter.ShuttleAdapter;
import com.raltadex.accentz2.kazeik.BaseActivity;
import com.raltadex.accentz2.kazeik.bean.MatchStateBean;
import com.raltadex.accentz2.kazeik.bean.ShuttleItemBean;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.Commutil;
import com.raltadex.accentz2.util.ShowDialogUtil;
import com.raltadex.im.utils.ToastUtils;
import com.raltadex.kouyu.R;
import com.raltadex.velranex.AccentZApplication;
import com.google.gson.stream.JsonReader;
import com.lidroid.xutils.exception.HttpException;

import java.io.StringReader;
import java.util.LinkedList;

public class ShuttleActivity extends BaseActivity implements View.OnClickListener, ShuttleAdapter.OnItemClickLitener {

	RecyclerView	hls_listView;
	ShuttleAdapter	adapter;
	ShuttleItemBean shuttleItem;
	private MatchStateBean  bean;
	/**
	 * Position of the most recently queried item. onNetSuccess reads it when the reply arrives, so
	 * a second tap before then changes which item is forwarded.
	 */
	int shuttleIndex;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_imgView:
			finish();
			break;

		default:
			break;
		}

	}

	@Override
	public void initWeight() {
		TextView tv_title = (TextView) findViewById(R.id.title_textView);
		tv_title.setText(getResources().getString(R.string.audition_match));
		findViewById(R.id.back_imgView).setOnClickListener(this);
        findViewById(R.id.right_imgView).setVisibility(View.INVISIBLE);
		hls_listView = (RecyclerView) findViewById(R.id.hls_listView);
		LinearLayoutManager manager = new LinearLayoutManager(this);
		manager.setOrientation(OrientationHelper.VERTICAL);
		hls_listView.setLayoutManager(manager);
		adapter = new ShuttleAdapter(this);
		adapter.setOnItemClickLitener(this);
		// Needs shuttleItem, which initBundleData sets only when the "data" extra is non-empty.
		adapter.setSrcData(shuttleItem.mongoScheduleForm);
		hls_listView.setAdapter(adapter);
	}

	@Override
	public void initBundleData() {
		String value = getIntent().getStringExtra("data");
		if(TextUtils.isEmpty(value)) {
			ToastUtils.show(this, "数据获取失败，请稍后重试");
			finish();
		} else {
			JsonReader reader = new JsonReader(new StringReader(value));
			// Lenient mode lets Gson accept JSON that strict parsing would reject.
			reader.setLenient(true);
			shuttleItem = gson.fromJson(reader, ShuttleItemBean.class);
		}
	}

	@Override
	public void initData() {
	}

	@Override
	public void initLayout() {
		// The activity also registers itself with the application through addAuditions.
		setContentView(R.layout.activity_shuttle);
		((AccentZApplication) getApplication()).addAuditions(this);
	}

	@Override
	public void onNetSuccess(String tag, String result) {
		if (tag.equals("matchQueryCurrencyForPhoneV3")) {
			bean = Commutil.useJsonReader(result, MatchStateBean.class);
			if (bean == null) {
				ShowDialogUtil.showDialog(this, "获取比赛信息失败");
			} else {
				Intent intt = new Intent();
				switch (bean.result) {

				// These codes open NoMatchActivity with the same extras that the joinable branch
				// sends.
				case -1:
				case 10:
				case 11:
				case -9:
				case -99:
					intt.setClass(this, NoMatchActivity.class);
					intt.putExtra("data", bean);
					intt.putExtra("shuttleBean",
							shuttleItem.mongoScheduleForm.get(shuttleIndex));
					intt.putExtra("shuttleBeanStatus", shuttleItem.result);
					intt.putExtra("shuttle", true);
					intt.putExtra("index", shuttleIndex);
					intt.putExtra("className", shuttleItem.className);
					startActivity(intt);
					break;
				// These codes open JoinMatchActivity, but only if the reply carries a
				// definedMatch; otherwise an error dialog is shown.
				case -5:
				case -4:
				case -2:
				case 0:
				case 1:
				case 2:
				case 3:
				case 4:
				case 5:
				case 9:
					if (bean.definedMatch == null) {
						ShowDialogUtil.showDialog(this, "获取比赛信息失败");
						break;
					}
					intt.setClass(this, JoinMatchActivity.class);
					intt.putExtra("data", bean);
					intt.putExtra("shuttleBean",
							shuttleItem.mongoScheduleForm.get(shuttleIndex));
					intt.putExtra("shuttleBeanStatus", shuttleItem.result);
					intt.putExtra("shuttle", true);
					intt.putExtra("index", shuttleIndex);
					intt.putExtra("className", shuttleItem.className);
					startActivity(intt);
					break;
				// Any other result code does nothing, so the tap has no visible effect.
				default:
					break;
				}
			}
		}
	}

	@Override
	public void onNetError(String tag, HttpException arg0, String arg1) {
		ToastUtils.show(this, "网络异常，请稍候重试");
	}

	@Override
	public void onItemClick(View view, int position) {
		// Stage 1 items can always be queried; later stages only when isMatch is not "0", which
		// marks the student as not promoted.
		if (shuttleItem.mongoScheduleForm.get(position).matchStage == 1 || !shuttleItem.mongoScheduleForm.get(position).isMatch.equals("0")) {
			matchQueryCurrencyForPhone(position);
		} else {
            ToastUtils.showBigToast(ShuttleActivity.this, "你未晋级！");
		}
	}
	/**
	 * 查询比赛状态
	 */
	
	private void matchQueryCurrencyForPhone(int index) {
		shuttleIndex=index;
		LinkedList<String> body = new LinkedList<String>();
		// The first body value joins seven fields with commas: matchId, original station host,
		// originalMatchId, student id, domain, grade and the literal "mmm".
		StringBuffer sb = new StringBuffer();
		sb.append(shuttleItem.mongoScheduleForm.get(index).matchId);
		sb.append(",");
		//原域名
		sb.append(getYuancrossServer());
		sb.append(",");
		//原matchID
		sb.append(shuttleItem.mongoScheduleForm.get(index).originalMatchId);
		sb.append(",");
		sb.append(AccentZSharedPreferences.getStuId(this));
		sb.append(",");
		sb.append(AccentZSharedPreferences.getDomain(this));
		sb.append(",");
		//年级
		sb.append(AccentZSharedPreferences.getGradeNum(this));
		sb.append(",");
		sb.append("mmm");
		body.add(sb.toString());
		// "0" marks a stage 1 query and "1" any later stage.
		body.add(shuttleItem.mongoScheduleForm.get(index).matchStage == 1 ? "0"
				: "1");
		// Text fields are Base64-encoded from the platform default charset bytes.
		body.add(Base64.encode(AccentZSharedPreferences.getSchoolName(this).getBytes()));
		body.add(Base64.encode(AccentZSharedPreferences.getAlias(this).getBytes()));
		body.add(Base64.encode(shuttleItem.className.getBytes()));
		// As in the payment screen, the cross server is used only from matchStage 2; the item's
		// own domain is always sent.
		requestHttp("matchQueryCurrencyForPhoneV3", body,shuttleItem.mongoScheduleForm.get(index).matchStage>=2?shuttleItem.mongoScheduleForm.get(index).crossServer:"",shuttleItem.mongoScheduleForm.get(index).domain);
	}
	/**
	 * 获取原车站域名
	 */
	private String getYuancrossServer() {
		String newDomain = AccentZSharedPreferences.getSchoolUrl(this);
		if(newDomain.length() > 1 && "/".equals(newDomain.charAt(newDomain.length()-1)+""))
		{
			if("/".equals(newDomain.charAt(newDomain.length()-2)+""))
				return 	newDomain.substring(newDomain.indexOf("//")+2,newDomain.length()-2);
			else
				return 	newDomain.substring(newDomain.indexOf("//")+2,newDomain.length()-1);
			
		}
		else
			return newDomain.substring(newDomain.indexOf("//")+2,newDomain.length());
	}
}
