/*
 * Lists dubbing roles and leads on to choosing one. onCreateView fills a ListView with ten
 * placeholder News entries named "aaa" through VoiceAdapter and adds a footer that holds a button.
 * That button replaces this fragment in fl_dub_fg with a ChooseFragment whose "key" argument is a
 * String.
 */
package com.raltadex.accentz2.plaza;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.raltadex.accentz2.adapter.VoiceAdapter;
import com.raltadex.accentz2.kazeik.bean.News;
import com.raltadex.kouyu.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @ClassName: VoiceFragment
 * @Description: 配音角色
 * 
 */
@SuppressLint("NewApi")
public class VoiceFragment extends Fragment {
	
	List<News> list_voice;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mView = inflater.inflate(R.layout.fragment_dub_govoice, null);
		ListView mListView = (ListView) mView.findViewById(R.id.fm_listview);
		View baseView = ((LayoutInflater) getActivity().getSystemService(
				Activity.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.fragment_dub_base, null);
		// The footer is added before setAdapter is called, an order that older Android versions
		// require for addFooterView.
		mListView.addFooterView(baseView);
	    // The button is looked up in the footer view, not in mView, because it belongs to the
	    // fragment_dub_base layout.
	    Button but_dub_govoice=(Button)baseView.findViewById(R.id.but_dub_govoice);
	    list_voice=new ArrayList<News>();
	    for(int i=0;i<10;i++){
	    	News mNews=new News();
	    	mNews.setName("aaa");
	    	list_voice.add(mNews);
	    }
	    VoiceAdapter adapter=new VoiceAdapter(getActivity());
	    adapter.setListData(list_voice);
	    mListView.setAdapter(adapter);
	    but_dub_govoice.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Uses the activity's fragment manager, the same one NewDubActivity used to put
				// the first fragment into fl_dub_fg, so this replace swaps the current fragment
				// out.
				FragmentManager fm = getActivity().getSupportFragmentManager();
				FragmentTransaction ft = fm.beginTransaction();
				ChooseFragment chooseFragment = new ChooseFragment();
				Bundle bundle=new Bundle();
				bundle.putString("key", "测试");
				chooseFragment.setArguments(bundle);
				ft.replace(R.id.fl_dub_fg, chooseFragment);
				ft.commit();
			}
		});
		return mView;
	}

}
