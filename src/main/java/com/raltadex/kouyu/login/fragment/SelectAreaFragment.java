/*
 * Shows one level of an area picker as a vertical list of City items inside a tab. The list comes
 * from the "dataList" argument the first time a view is built. It can later be replaced through
 * setmDatas, which pushes it into the AreaAdapter. A click listener handed over before the view
 * exists is kept and attached once the adapter is created. Title, type and refresh flag are plain
 * values stored for the host.
 */
package com.raltadex.kouyu.login.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.raltadex.accentz2.data.result.City;
import com.raltadex.kouyu.R;
import com.raltadex.kouyu.login.adapter.AreaAdapter;

import java.util.List;

public class SelectAreaFragment extends Fragment {

    private static final String TAG = "SelectAreaFragment";
    @InjectView(R.id.area_reyView)
    RecyclerView areaReyView;
    private View view;
    private LinearLayoutManager mManager;
    private AreaAdapter mAdapter;
    private List<City> mDatas;

    private String titleString;//Tab的标题
    private int type;//当前Tab的级别

    private boolean refreshFlag = true;

    //首次赋值，保存当前item点击事件，用于RecyclerView还没有Inflate，传递过来的item点击事件无效的问题
    AreaAdapter.OnItemClickListener itemClickListener;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_select_area, null);
        ButterKnife.inject(this, view);
        // getArguments() must be non-null and hold a Serializable List<City> under "dataList", or
        // this line throws.
        List<City> proDatas = (List<City>) getArguments().getSerializable("dataList");
        // A list already stored by an earlier view or by setmDatas takes priority over the
        // arguments, so recreating the view keeps the current data.
        if (mDatas == null) {
            mDatas = proDatas;
        }
        mAdapter = new AreaAdapter(getActivity(), mDatas);

        // Replays a listener that was set while mAdapter was still null, so clicks work on the
        // first inflate.
        if (itemClickListener != null) {
            mAdapter.setItemClickListener(itemClickListener);
        }

        mManager = new LinearLayoutManager(getActivity());
        areaReyView.setLayoutManager(mManager);
        areaReyView.setAdapter(mAdapter);
        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    public List<City> getmDatas() {
        return mDatas;
    }

    /**
     * mAdapter is dereferenced without a check, so this may only be called after onCreateView has
     * run at least once.
     */
    public void setmDatas(List<City> mDatas) {
        this.mDatas = mDatas;
        mAdapter.setDatas(mDatas);

    }

    public String getTitleString() {
        return titleString;
    }

    public void setTitleString(String titleString) {
        this.titleString = titleString;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Stores the listener for the next onCreateView and also forwards it at once if an adapter
     * already exists.
     */
    public void setItemClickListener(AreaAdapter.OnItemClickListener itemClickListener) {

        this.itemClickListener = itemClickListener;
        if (mAdapter != null) {
            mAdapter.setItemClickListener(itemClickListener);
        }


    }

    /**
     * 刷新Adapter
     */
    public void notifyDataSetChanged() {
        // Does nothing before the first onCreateView, because no adapter exists yet.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }

    }

    public boolean isRefreshFlag() {
        return refreshFlag;
    }

    public void setRefreshFlag(boolean refreshFlag) {
        this.refreshFlag = refreshFlag;
    }
}
