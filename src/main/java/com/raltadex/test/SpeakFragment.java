/*
 * Shows the speaking exam book list. onViewCreated binds the list view, then onActivityCreated
 * attaches an adapter over the static dataExamBook2 list and calls initData. With a network,
 * GetExamBookListTask posts a request, parses the JSON reply into an ExamBookList and caches it.
 * Without one, an anonymous task reads the cached list for type "2" and the current student id.
 * Both paths end in refreshData, which refills dataExamBook2 in place and notifies the adapter,
 * while the shared progress dialog is shown before and dismissed after each load; tapping a row
 * opens TestDownLoadActivity with the chosen book.
 */
package com.raltadex.test;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.raltadex.accentz2.http.CommHttpClientUtil;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.CommonUtil;
import com.raltadex.accentz2.util.Commutil;
import com.raltadex.accentz2.util.Utils;
import com.raltadex.im.utils.ToastUtils;
import com.raltadex.kouyu.R;
import com.raltadex.test.adapter.TestAdapter;
import com.raltadex.test.dialog.ProgressDialogCommon;
import com.raltadex.test.model.ExamBook;
import com.raltadex.test.model.ExamBookList;
import com.raltadex.test.model.ExamInfoManage;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SpeakFragment extends Fragment{
	/**
	 * Static, so every instance shares it. onActivityCreated replaces it with a new list that the
	 * adapter holds by reference, so refreshData must change its contents rather than assign a new
	 * list.
	 */
	public  static List<ExamBook> dataExamBook2;
	public  ListView mlistView;
	private TestAdapter mTestAdapter;
	private GetExamBookListTask mGetExamBookListTask;
	/**
	 * Set only after the network task receives a non-empty list, and it stops initData and the
	 * network receiver from fetching again. Cache loads leave it false, so a later call with a
	 * network still fetches.
	 */
	private boolean hasData = false;
	

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}


	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_speak, container, false);
	}
	
	
	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mlistView = (ListView) view.findViewById(R.id.lv_ts1);
		
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		dataExamBook2 = new ArrayList<>();
		mTestAdapter = new TestAdapter(getActivity(), dataExamBook2);
		mlistView.setAdapter(mTestAdapter);
		mlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent testDownLoad = new Intent(getActivity(), TestDownLoadActivity.class);
				ExamBook examBook = (ExamBook)parent.getItemAtPosition(position); 
				testDownLoad.putExtra("exam_book",examBook);
				// The "2" type code is the same one used to request and cache this list.
				testDownLoad.putExtra("type_exam","2");
				startActivity(testDownLoad);
			}
		});
		// Runs after the adapter is attached, so a result can be shown as soon as it arrives.
		initData();
	}
	
	/**
	 * Returns null for empty input or when Gson throws, so callers treat null as no usable data.
	 */
	private ExamBookList json2ExamBookList(String s){
		if(TextUtils.isEmpty(s)) return null;
		ExamBookList mExamBookList = null;
		try{
			Gson gs = new Gson();
			Type type = new TypeToken<ExamBookList>(){}.getType();
			mExamBookList = gs.fromJson(s, type);
		}catch(Exception e){
		}
		return mExamBookList;
	}
	
	private void refreshData(ExamBookList examBookList){
		// A null or empty result returns early and keeps the rows already shown; a reply whose
		// examBookList is empty leaves the previous list on screen.
		if(examBookList == null || examBookList.examBookList == null || examBookList.examBookList.size() <=0) return ;
		if(dataExamBook2 != null ) {
			if(!dataExamBook2.isEmpty()){
				dataExamBook2.clear();
			}
			dataExamBook2.addAll(examBookList.examBookList);
			mTestAdapter.notifyDataSetChanged();
		}
	}
	/**
	 * Same rule as the ExamBookList overload, applied to the plain list read from the cache.
	 */
	private void refreshData(List<ExamBook> examBookList){
		if(examBookList == null || examBookList.size() <=0) return ;
		if(dataExamBook2 != null ) {
			if(!dataExamBook2.isEmpty()){
				dataExamBook2.clear();
			}
			dataExamBook2.addAll(examBookList);
			mTestAdapter.notifyDataSetChanged();
		}
	}
	/**
	 * The three arguments are domain, student id and type "2", read back as params[0..2] in
	 * doInBackground; the task is kept so onDestroy can cancel it.
	 */
	public void getmessage(){
		mGetExamBookListTask = new GetExamBookListTask();
		mGetExamBookListTask.execute(AccentZSharedPreferences.getDomain(getActivity()),
				AccentZSharedPreferences.getStuId(getActivity()),"2");
	}
	
	@Override
	public void onResume() {
		super.onResume();

	}

	public void initData() {
		if(hasData)return;
		// Any non-zero state from Commutil.getNetWorkState takes the network path.
		if(Commutil.getNetWorkState(getActivity()) != 0){
			// The response callback empties the cached table and writes the new list back under
			// the same type and student id.
			getmessage();
		}else{
			new AsyncTask<Void, Void, Void>() {
				private List<ExamBook> value;
				
				@Override
				protected void onPreExecute() {
					super.onPreExecute();
					ProgressDialogCommon.dismissDialog();
					ProgressDialogCommon.showDialog(getFragmentManager(),"加载中",false);
				}

				@Override
				protected Void doInBackground(Void... params) {
					// Runs off the main thread; a null value makes onPostExecute show the failure
					// toast instead of refreshing.
					value = ExamInfoManage.get(getActivity()).mDatabaseHelper.getCache("2",AccentZSharedPreferences.getStuId(getActivity()));
					return null;
				}

				@Override
				protected void onPostExecute(Void aVoid) {
					super.onPostExecute(aVoid);
					if(value == null){
						ToastUtils.show(getActivity(), "列表获取失败,请检查网络!");
					}else{
						refreshData(value);
					}
					ProgressDialogCommon.dismissDialog();
				}
			}.execute();
		}
	}
	
	

	@Override
	public void onPause() {
		super.onPause();
	}

	
	/**
	 * Starts a fresh fetch when the active network reports connected, unless hasData is already
	 * set. This task is not stored in mGetExamBookListTask, so onDestroy does not cancel it.
	 */
	public class NetworkChangeReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
			if(networkInfo != null && networkInfo.isConnected()){
				ProgressDialogCommon.dismissDialog();
				if(!hasData){
					new GetExamBookListTask().execute(AccentZSharedPreferences.getDomain(getActivity()),
														AccentZSharedPreferences.getStuId(getActivity()),"2");
				}
			} 
		}
	}
	
	@Override
	public void onDestroy() {
		// Only a RUNNING task is cancelled; the response callback checks isCancelled, so a
		// cancelled task skips parsing and cache writes.
		if(mGetExamBookListTask != null && mGetExamBookListTask.getStatus() == AsyncTask.Status.RUNNING){
			mGetExamBookListTask.cancel(true);
		}
		super.onDestroy();
	}
	

	/**
	 * doInBackground returns the examBookList field that the response callback fills, and
	 * onPostExecute hands it to refreshData.
	 */
	public class GetExamBookListTask extends AsyncTask<String, Void, ExamBookList>{
		private ExamBookList examBookList;
		private String serverUrl;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			ProgressDialogCommon.dismissDialog();
			ProgressDialogCommon.showDialog(getFragmentManager(),"加载中",false);
		}

		@Override
		protected void onPostExecute(ExamBookList examBookList) {
			super.onPostExecute(examBookList);
			ProgressDialogCommon.dismissDialog();
			if(examBookList != null && examBookList.examBookList != null && examBookList.examBookList.size() > 0){
				hasData = true;
			}
			refreshData(examBookList);
		}

		@Override
		protected ExamBookList doInBackground(String... params) {
			try {
				CommHttpClientUtil httpUtil = new CommHttpClientUtil();
				HashMap<String, String> postdata = new HashMap<String, String>();
				// Packs fixed fields, the version code, the MAC address, the method name
				// getExamBookList and the three task arguments into the msg value posted below.
				String base64Str = CommonUtil.createSendInfo(
						getActivity(), new String[] { "42",
								String.valueOf(AccentZSharedPreferences.getVersioncode(getActivity())), "102",
								AccentZSharedPreferences.getMacAddress(getActivity()),"23h2","2fd1",
								"getExamBookList",params[0],params[1],params[2]});
				// A null school URL falls back to a fixed default host. Otherwise
				// "webinterface/webcall.action" is appended directly, so the stored URL must end
				// with a slash.
				if (AccentZSharedPreferences.getSchoolUrl(getActivity()) == null) {
					serverUrl = "http://estore.example/webinterface/webcall.action";
				} else {
					serverUrl = AccentZSharedPreferences
							.getSchoolUrl(getActivity())
							+ "webinterface/webcall.action";
				}
				postdata.put("msg", base64Str);
				httpUtil.makeHTTPRequest(serverUrl, postdata, null,new CommHttpClientUtil.OnResponseReceivedListener() {
					@Override
					public void onResponseReceived(String response, int requestID) {
						if(!isCancelled()){
							Utils.Loge(getClass(), "听说第一级列表  -->>>  "+response);
							// A failed parse leaves examBookList null, so the cache is not
							// touched.
							examBookList = json2ExamBookList(CommonUtil.getRealJson(response));
							if(examBookList != null){
								// The table is cleared before saving, so only the latest list
								// stays cached.
								ExamInfoManage.get(getActivity()).mDatabaseHelper.deletTable("eaxm_data_book");
								ExamInfoManage.get(getActivity()).mDatabaseHelper.saveCacheData("2", examBookList.examBookList,AccentZSharedPreferences.getStuId(getActivity()));
							}
						}
					}
				}, 1);
				// Set once the request call returns, whether or not a list was parsed; an
				// IOException skips it.
				TestActivity.flag = true;
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Null unless the callback stored a parsed list.
			return examBookList;
		}
		
	}
	
}
