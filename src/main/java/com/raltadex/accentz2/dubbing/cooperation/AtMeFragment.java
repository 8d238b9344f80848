/*
 * Shows the signed-in student's invitations as a list, or a no-data text when the list is empty.
 * onCreateView builds the views and the adapter. onActivityCreated then subscribes to EventBus and
 * calls loadData, which sends the student id and school domain as the request named by action. Its
 * callback refills the shared list and calls showList. A String event equal to refreshOrder
 * reloads the list. Subclasses change only the three protected fields, and must set them before
 * onCreateView reads kind.
 */
package com.raltadex.accentz2.dubbing.cooperation;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.raltadex.accentz2.adapter.InvitedAdapter;
import com.raltadex.accentz2.model.Invited;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.CommonUtil;
import com.raltadex.im.utils.ToastUtils;
import com.raltadex.kouyu.R;
import com.raltadex.ycode.utils.MyHttpUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.LinkedList;

import de.greenrobot.event.EventBus;

/**
 * 邀请我的合作配音：只邀请了我的合作（at = 1，可直接去配音）。
 * 标题栏的刷新按钮发 "Invited_0"。
 */
public class AtMeFragment extends Fragment {

	/** 列表项的类型（InvitedAdapter 的 kind）、刷新命令和请求的方法名；AtMatesFragment 换成它的三个值 */
	protected int kind = 1;
	protected String refreshOrder = "Invited_0";
	protected String action = "showInvitedMeDubbingCo";

	private ListView listView;
	private TextView noDataTextView;
	/**
	 * Handed to the adapter once and then only cleared and refilled, never replaced, so the
	 * adapter always sees the current data.
	 */
	private final ArrayList<Invited.InvitedBean> list = new ArrayList<Invited.InvitedBean>();
	private InvitedAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_invited, container, false);
		listView = (ListView) view.findViewById(R.id.invited_listView);
		noDataTextView = (TextView) view.findViewById(R.id.invited_nodata_textView);
		adapter = new InvitedAdapter(list, getActivity(), kind);
		listView.setAdapter(adapter);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Unregistered only in onDestroy, so refresh commands keep arriving until then.
		EventBus.getDefault().register(this);
		loadData();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	public void onEventMainThread(String order) {
		// Any other string event, such as the other tab's command, is ignored.
		if (refreshOrder.equals(order)) {
			loadData();
		}
	}

	/** 邀请列表：学生 id、学校域名 */
	private void loadData() {
		// No request is sent while the fragment is detached, because both the preferences and the
		// request need the activity.
		if (getActivity() == null) {
			return;
		}
		LinkedList<String> body = new LinkedList<String>();
		body.add(AccentZSharedPreferences.getStuId(getActivity()));
		body.add(AccentZSharedPreferences.getDomain(getActivity()));
		MyHttpUtils.requestGetNetData(getActivity(), action, body, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Invited invited = null;
				try {
					invited = new Gson().fromJson(CommonUtil.getRealJson(responseInfo.result), Invited.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// A reply that fails to parse leaves invited null, so the list is emptied and the
				// no-data text replaces stale items.
				list.clear();
				if (invited != null && invited.getData() != null) {
					list.addAll(invited.getData());
				}
				showList();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				if (getActivity() != null) {
					ToastUtils.show(getActivity(), getString(R.string.load_false));
				}
				// The list keeps its old items; this only brings both views in line with it.
				showList();
			}
		}, false);
	}

	private void showList() {
		// adapter stays null until onCreateView has run.
		if (adapter == null) {
			return;
		}
		adapter.notifyDataSetChanged();
		noDataTextView.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
		listView.setVisibility(list.isEmpty() ? View.GONE : View.VISIBLE);
	}
}
