/*
 * Shows a fixed list of eight selectable roles, each with a tick box, and a next button that hands
 * the ticks on to EveryVoiceFragment. Each role is a News whose type holds its tick state: 1 when
 * ticked, 0 when not. The row adapter writes that type whenever a box changes. The next button
 * reads it to decide whether to move on, and passes the same list object under "key".
 */
package com.raltadex.accentz2.plaza;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.raltadex.accentz2.adapter.MyBaseAdapter;
import com.raltadex.accentz2.kazeik.bean.News;
import com.raltadex.kouyu.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class ChooseFragment extends Fragment {

	ListView dub_choose_listview;
	MyAdapter myAdapter;
	List<News> list_choose;
	/**
	 * Set to true by the next button once any role is ticked. Nothing in this class sets it back
	 * to false, so it stays true for the life of this fragment.
	 */
	boolean flag;
	TextView dub_tv_name;
	TextView dub_tv_number;
	TextView dub_choose_title;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mView = inflater
				.inflate(R.layout.fragment_dub_govoice, null);
		dub_tv_number = (TextView) mView.findViewById(R.id.dub_tv_number);
		dub_tv_number.setText("3");
		dub_tv_name = (TextView) mView.findViewById(R.id.dub_tv_name);
		dub_tv_name.setText("选择角色");
		dub_choose_listview = (ListView) mView.findViewById(R.id.fm_listview);
		// The footer is inflated with the activity's inflater and added to the list, so the title
		// and next button appear after the last row.
		View baseView = ((LayoutInflater) getActivity().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.fragment_dub_base, null);
		dub_choose_listview.addFooterView(baseView);
		dub_choose_title = (TextView) baseView
				.findViewById(R.id.dub_choose_title);
		dub_choose_title.setVisibility(View.VISIBLE);
		Button but_dub_govoice = (Button) baseView
				.findViewById(R.id.but_dub_govoice);
		but_dub_govoice.setBackgroundResource(R.drawable.next);
		// Eight placeholder roles, "c0" through "c7", all start unticked (type 0). The list is
		// rebuilt each time the view is created, so ticks do not carry over to a new view.
		list_choose = new ArrayList<News>();
		for (int i = 0; i < 8; i++) {
			News news = new News("c" + i, 0);
			list_choose.add(news);
		}
		myAdapter = new MyAdapter(getActivity());
		myAdapter.setListData(list_choose);
		dub_choose_listview.setAdapter(myAdapter);
		but_dub_govoice.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Stops at the first ticked role; with roles 0 and 3 ticked, the loop reads index
				// 0 and breaks.
				for (int i = 0; i < list_choose.size(); i++) {
					if (list_choose.get(i).getType() == 1) {
						flag = true;
						break;
					}
				}
				if (flag) {
					FragmentTransaction ft = getActivity()
							.getSupportFragmentManager().beginTransaction();
					EveryVoiceFragment mEveryVoiceFragment = new EveryVoiceFragment();
					Bundle bundle = new Bundle();
					// The list itself goes into the bundle, so EveryVoiceFragment receives the
					// roles with the type values set here.
					bundle.putSerializable("key", (Serializable) list_choose);
					mEveryVoiceFragment.setArguments(bundle);
					// Replaces whatever fragment sits in fl_dub_fg, and adds no back stack entry.
					ft.replace(R.id.fl_dub_fg, mEveryVoiceFragment).commit();
				} else {
					Toast.makeText(getActivity(), "请选择配音角色", Toast.LENGTH_SHORT)
							.show();
				}

			}
		});
		return mView;
	}

	/***
	 * listview适配器
	 */
	public class MyAdapter extends MyBaseAdapter<News> {
		public MyAdapter(Context cont) {
			super(cont);
		}

		/**
		 * Builds or reuses a row, then binds its name and tick box to list_choose at position. It
		 * reads list_choose directly; the adapter was given the same list through setListData.
		 */
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			final int index = position;
			ChooseView mChooseView;
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.fragment_choose_adapter, null);
				mChooseView = new ChooseView();
				mChooseView.fm_ad_voice_cb = (CheckBox) convertView
						.findViewById(R.id.fm_ad_voice_cb);
				mChooseView.fm_ad_voice_name = (TextView) convertView
						.findViewById(R.id.fm_ad_voice_name);
				convertView.setTag(mChooseView);
			} else {
				mChooseView = (ChooseView) convertView.getTag();
			}
			// The listener is replaced before setChecked below. When a recycled row is re-bound,
			// the callback fired by setChecked therefore writes this row's own value back to its
			// own item, not to the item the row showed before.
			mChooseView.fm_ad_voice_cb
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							if (isChecked) {
								list_choose.get(index).setType(1);
							} else {
								list_choose.get(index).setType(0);
							}
						}
					});
			mChooseView.fm_ad_voice_name.setText(list_choose.get(position)
					.getName());

			if (list_choose.get(position).getType() == 1) {
				mChooseView.fm_ad_voice_cb.setChecked(true);
			} else {
				mChooseView.fm_ad_voice_cb.setChecked(false);
			}
			return convertView;
		}
	}

	/***
	 * listview中item的组件
	 */
	class ChooseView {

		CheckBox fm_ad_voice_cb;
		TextView fm_ad_voice_name;
	}

}
