/*
 * Shows one category tab of a picture-book catalogue as a pull-to-refresh list inside
 * PicBookHomeActivity's pager. The "position" argument picks the mode. "0" is the all-types tab,
 * which takes the lesson list passed in its arguments plus a made-up type with id "-1". Any other
 * value takes its type from the passed list's typeData and loads its own lessons over HTTP.
 * getData sends the request, then either stores the parsed list and calls bindData to attach a
 * fresh adapter, or calls dealError to swap the list for a reload panel; pull-down and the reload
 * icon both rerun getData.
 */
package com.raltadex.picturebook.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.CommonUtil;
import com.raltadex.accentz2.util.ShowDialogUtil;
import com.raltadex.im.view.swipemenulistview.RoundCornerImageView;
import com.raltadex.kouyu.R;
import com.raltadex.picturebook.constant.PicBookFileConstants;
import com.raltadex.picturebook.model.DepictLessonList;
import com.raltadex.picturebook.ui.PicBookHomeActivity;
import com.raltadex.picturebook.ui.PicBookInfoActivity;
import com.raltadex.pps.util.GlideUtils;
import com.raltadex.ycode.utils.MyHttpUtils;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

import net.sourceforge.simcpux.MyLog;

public class PicBookHomeFragment extends Fragment {
	/**
	 * Filled by ButterKnife.inject in onCreateView and set back to null by ButterKnife.reset in
	 * onDestroyView; the HTTP callbacks test it for null to tell whether the view still exists.
	 */
	@InjectView(R.id.lv_picbook_home)
    PullToRefreshListView lvPicbookHome;//listViw
	private PicBookHomeActivity picBookHomeActivity;//宿主Activity
	/**
	 * Kept as a string and compared as a string, e.g. "2" selects typeData element 1 and matches
	 * getCurrPosition() 2.
	 */
	private String position;//在宿主Activity中viewPager的位置，这里区分为0：全部类型，另外位置为类型顺延
	/**
	 * Null until a list is adopted or fetched; the adapter reads rows from it on every call, and a
	 * failed response sets it back to null so the list empties.
	 */
	private DepictLessonList lessonList;//数据集合
	private DepictLessonList.TypeDataBean typeData;//类型数据
	private PicBookHomeBookAdapter adapter;//适配器
	@InjectView(R.id.iv_reflash)
    ImageView ivReflash;
	@InjectView(R.id.tv_info)
    TextView tvInfo;
	@InjectView(R.id.rl_reflash)
    RelativeLayout rlReflash;
	private View.OnClickListener reloadListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            getData();
        }
    };
	private final HttpUtils utils;
	protected Gson gson;

	public PicBookHomeFragment() {
		utils = new HttpUtils();
		utils.configCurrentHttpCacheExpiry(100L);// 设置缓存时间
		// With zero retries a single failed attempt goes straight to onFailure and the reload
		// panel.
		utils.configRequestRetryCount(0);// 设置请求重试次数
		gson = new Gson();
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		picBookHomeActivity = (PicBookHomeActivity) getActivity();
		View view = inflater.inflate(R.layout.layout_picbook_home_content, container, false);
		ButterKnife.inject(this, view);
		initView();
		return view;
	}

	private void initView() {
		rlReflash.setVisibility(View.GONE);
    	lvPicbookHome.setVisibility(View.VISIBLE);
		// The arguments must hold "position" and "lessonList"; the local lessonList shadows the
		// field, which only the all-types branch assigns, and only while it is still null.
		position = (String) getArguments().get("position");
		DepictLessonList lessonList = (DepictLessonList) getArguments().get("lessonList");
		if ("0".equals(position)){
			// The field survives view recreation, so the all-types entry is built once, but its
			// count is recomputed from dataResult each time, becoming "0" when that list is null.
			if (this.lessonList == null){
				this.lessonList = lessonList;
				typeData = new DepictLessonList.TypeDataBean();
				typeData.setTypeId("-1");
				typeData.setTypeName("全部类型");
			}
			List<DepictLessonList.DataResultBean> dataResult = this.lessonList.getDataResult();
			if (dataResult ==null){
				typeData.setCount("0");
			}else{
				typeData.setCount(""+dataResult.size());
			}
			bindData();
		}else{
			// Tab n maps to typeData element n-1 because tab 0 is the all-types entry; the first
			// view creation fetches, and later ones rebind the already loaded list.
			typeData = lessonList.getTypeData().get(Integer.parseInt(position) - 1);
			if (this.lessonList == null){
				getData();
			}else{
				bindData();
			}
		}
		lvPicbookHome.setMode(PullToRefreshBase.Mode.PULL_FROM_START);// 下拉刷新

        lvPicbookHome.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                getData();
            }
        });
	}

	/**
	 * 判定是否是当前显示的item
     */
	private boolean isShow() {
		// Only the tab the pager is showing raises the blocking progress dialog, so tabs loading
		// in the background stay silent.
		return position.equals(""+picBookHomeActivity.getCurrPosition());
	}

	/**
	 * 获取网络数据
	 */
	private void getData() {
		rlReflash.setVisibility(View.GONE);
		lvPicbookHome.setVisibility(View.VISIBLE);
		// arg1=学校id&arg2=学生id&arg3=类型id
		LinkedList<String> body = new LinkedList<>();
		body.add(AccentZSharedPreferences.getSchoolId(getActivity()));
		body.add(AccentZSharedPreferences.getStuId(getActivity()));
		body.add(typeData.getTypeId());
		if (isShow()) {
			ShowDialogUtil.showProressNotCancel(getActivity(), "数据加载中...", false);
		}
		String requestURL = MyHttpUtils.getGetRequestURL(getActivity(),"getDepictLessonList", body);
		utils.send(HttpRequest.HttpMethod.GET, requestURL,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// The response can arrive after onDestroyView has nulled the injected
						// views, so each view access here is guarded.
						if (lvPicbookHome != null) {
							lvPicbookHome.onRefreshComplete();
						}
						ShowDialogUtil.closeProgress();
						String josnStr= CommonUtil.getRealJson(responseInfo.result);
						MyLog.e("responseInfo.result:position: "+position+" : "+josnStr);
						lessonList = gson.fromJson(josnStr, DepictLessonList.class);
						// States 1 and 2 both count as success; any other state, or a null parse
						// result, falls to the error branch.
						if (lessonList != null
								&& (lessonList.getState() == 1 || lessonList.getState() == 2)) {
							if ("0".equals(position)){
								PicBookHomeActivity act = (PicBookHomeActivity)getActivity();
								if (act != null) {
									// The all-types tab also hands its fresh list to the host
									// activity's lessonList field.
									act.lessonList = lessonList;
								}
							}
							//获取成功
							if (lvPicbookHome != null) {
								bindData();
							}
						}else{
							// Clearing the list makes getCount return 0, so notifying the old
							// adapter empties its rows before the error panel replaces the list.
							lessonList = null;
							if (adapter != null) {
								adapter.notifyDataSetChanged();
							}
							if (lvPicbookHome != null) {
								dealError();
							}
						}
					}

					@Override
					public void onFailure(HttpException e, String s) {
						if (lvPicbookHome != null) {
							lvPicbookHome.onRefreshComplete();
						}
						if (lvPicbookHome != null) {
							dealError();
						}
					}
				});
	}

	/**
	 * 处理网络异常
	 */
	private void dealError() {
		ShowDialogUtil.closeProgress();
		rlReflash.setVisibility(View.VISIBLE);
		lvPicbookHome.setVisibility(View.GONE);
		//判定网络
		boolean netState = picBookHomeActivity.checkNetWork();
		if (netState) {// 可用
			tvInfo.setText("获取数据异常，请重试");
		} else {
			tvInfo.setText("网络异常，请检查网络！");
		}
		ivReflash.setVisibility(View.VISIBLE);
		// Tapping the icon calls getData, which hides this panel and shows the list again.
		ivReflash.setOnClickListener(reloadListener);
	}

	/**
	 * 数据绑定
	 */
	private void bindData() {
		// A new adapter is attached on every successful load rather than notifying the existing
		// one.
		adapter = new PicBookHomeBookAdapter();
		lvPicbookHome.setAdapter(adapter);
		lvPicbookHome.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Log.e("WXT","类名===PicBookHomeFragment===方法名===onItemClick: ===" + (position - 1));
				//点击事件
				Intent intent = new Intent(getActivity(), PicBookInfoActivity.class);
				// List positions here run one ahead of dataResult indexes, so clicking position 3
				// opens element 2; the lesson id and zip name go to PicBookInfoActivity as extras.
				intent.putExtra("lessonid",lessonList.getDataResult().get(position-1).getLessonId());//传递课程id
				intent.putExtra("zipUrl",lessonList.getDataResult().get(position-1).getZipUrlName());//传递课程zip地址
				startActivity(intent);
			}
		});
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Nulls every injected view field, which the null checks in the HTTP callbacks rely on.
		ButterKnife.reset(this);
	}

	class PicBookHomeBookAdapter extends BaseAdapter {

		public PicBookHomeBookAdapter() {
		}

		@Override
		public int getCount() {
			// A null list or dataResult shows an empty list instead of failing.
			return lessonList == null || lessonList.getDataResult() ==null ? 0 :lessonList.getDataResult().size();
		}

		/**
		 * Row data is read straight from lessonList by getView and the click listener, never
		 * through getItem or getItemId.
		 */
		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A recycled row keeps its ViewHolder in its tag, so inflation and view lookup happen
			// only for new rows.
			if (convertView == null) {
				convertView = View.inflate(getActivity(), R.layout.item_picbook_home_book, null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			List<DepictLessonList.DataResultBean> dataResult = lessonList.getDataResult();
			holder.tvPicbookBookname.setText(dataResult.get(position).getTitle());//标题
			holder.tvPicbookReadnum.setText(dataResult.get(position).getPerNumber()+"人读过");//浏览人数
			//Glide绘制图片
			String imageUrl = dataResult.get(position).getPicUrl();
			GlideUtils.loadImage(GlideUtils.getRequestManager(getActivity()), imageUrl, holder.ivPicbookPic, R.drawable.pic_list_book, R.drawable.pic_list_book);
			String lessonId = dataResult.get(position).getLessonId();
			// The downloaded badge shows when a zip named after the lesson exists; for example,
			// lessonId "12" checks ROOT_PICBOOK_ZIP + "12.zip".
			String zipPath = PicBookFileConstants.ROOT_PICBOOK_ZIP+ lessonId + ".zip";
			File zipFile = new File(zipPath);
			if (zipFile.exists()) {//本地zip存在
				holder.icPicbookHasdown.setVisibility(View.VISIBLE);
				MyLog.e("----------文件已下载：" + zipPath);
			} else {
				holder.icPicbookHasdown.setVisibility(View.GONE);
				MyLog.e("----------文件不存在：" + zipPath);
			}
			// Null or empty content falls back to the placeholder description text.
			if (TextUtils.isEmpty(dataResult.get(position).getContent())){//描述
				holder.tvPicbookIntroduction.setText("暂无描述");
			}else{
				holder.tvPicbookIntroduction.setText(dataResult.get(position).getContent());
			}
			return convertView;
		}
		class ViewHolder {
			@InjectView(R.id.iv_picbook_pic)
			RoundCornerImageView ivPicbookPic;
			@InjectView(R.id.ic_picbook_hasdown)
			RoundCornerImageView icPicbookHasdown;
			@InjectView(R.id.tv_picbook_bookname)
			TextView tvPicbookBookname;
			@InjectView(R.id.tv_picbook_readnum)
			TextView tvPicbookReadnum;
			@InjectView(R.id.tv_picbook_introduction)
			TextView tvPicbookIntroduction;

			ViewHolder(View view) {
				ButterKnife.inject(this, view);
			}
		}
	}
}
