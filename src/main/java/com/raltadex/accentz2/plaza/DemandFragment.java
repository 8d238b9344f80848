/*
 * Confirms the ticked roles. It takes the role list from its "key" argument, shows the names of
 * roles with type 1, and offers two buttons. Keep opens DubFinishActivity. Return swaps fl_dub_fg
 * back to a new EveryVoiceFragment carrying the same list, so earlier ticks are kept. One click
 * handler serves both buttons, chosen by view id.
 */
package com.raltadex.accentz2.plaza;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.raltadex.accentz2.kazeik.bean.News;
import com.raltadex.kouyu.R;

import java.io.Serializable;
import java.util.List;

public class DemandFragment extends Fragment implements View.OnClickListener {

	Button but_dub_ok_keep;
	Button but_dub_ok_return;
	TextView tv_everyvioce_name;
	List<News> list_choose;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Expects arguments holding a List of News under "key"; the loop below dereferences it.
		list_choose = (List<News>) getArguments().get("key");
		View mView = inflater.inflate(R.layout.fragment_dub_ok_a, null);
		tv_everyvioce_name = (TextView) mView
				.findViewById(R.id.tv_everyvioce_name);
		but_dub_ok_keep = (Button) mView.findViewById(R.id.but_dub_ok_keep);
		but_dub_ok_return = (Button) mView.findViewById(R.id.but_dub_ok_return);
		but_dub_ok_keep.setOnClickListener(this);
		but_dub_ok_return.setOnClickListener(this);
		// Builds "a,b," from ticked roles; substring then drops the trailing comma. With no ticked
		// role the buffer is empty and the name shown is empty.
		StringBuffer mBuffer = new StringBuffer();
		for (int i = 0; i < list_choose.size(); i++) {
			if (list_choose.get(i).getType() == 1) {
				mBuffer.append(list_choose.get(i).getName() + ",");
			}
		}
		tv_everyvioce_name.setText(mBuffer.toString().substring(0,
				Math.max(0, mBuffer.length() - 1)));
		return mView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.but_dub_ok_keep:
			// Starts the finish screen on top; this fragment and its activity are left in place.
			Intent intent = new Intent(getActivity(), DubFinishActivity.class);
			startActivity(intent);
			break;
		case R.id.but_dub_ok_return:
			FragmentTransaction ft = getActivity().getSupportFragmentManager()
					.beginTransaction();
			EveryVoiceFragment mEveryVoiceFragment = new EveryVoiceFragment();
			Bundle bundle = new Bundle();
			bundle.putSerializable("key", (Serializable) list_choose);
			mEveryVoiceFragment.setArguments(bundle);
			// As in ChooseFragment, the replacement is not added to the back stack.
			ft.replace(R.id.fl_dub_fg, mEveryVoiceFragment).commit();
			break;
		}

	}

}
