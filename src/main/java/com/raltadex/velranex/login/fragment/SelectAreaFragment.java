/*
 * Shows one level of areas as a tap-to-pick list, using AreaAdapter with the type inherited from
 * AreaFragment. The fragment and its adapter share one City list. So clearData, and changes made
 * through getmDatas, act on what the adapter displays. A click listener set before the view exists
 * is applied in onCreateView.
 */
package com.raltadex.velranex.login.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.raltadex.accentz2.data.result.City;
import com.raltadex.kouyu.R;
import com.raltadex.velranex.login.adapter.AreaAdapter;

import java.util.ArrayList;
import java.util.List;

public class SelectAreaFragment extends AreaFragment {

    private static final String TAG = "SelectAreaFragment";

    @InjectView(R.id.area_reyView)
    RecyclerView areaReyView;

    private View view;

    private AreaAdapter mAdapter;
    private List<City> mDatas = new ArrayList<>();
    private LinearLayoutManager mManager;

    /**
     * 标识：当前Fragment是否需要刷新
     */
    private boolean refreshFlag = true;

    AreaAdapter.OnItemClickListener itemClickListener;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view =  inflater.inflate(R.layout.fragment_select_area, null);
        ButterKnife.inject(this, view);
        // The type is read only here, and AreaAdapter has no setter for it, so setType must come
        // before the view is created.
        mAdapter = new AreaAdapter(getActivity(), type, mDatas);
        if (itemClickListener != null) {
            mAdapter.setItemClickListener(itemClickListener);
        }
        areaReyView.setLayoutManager(mManager = new LinearLayoutManager(getActivity()));
        areaReyView.setAdapter(mAdapter);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    /**
     * Returns the list the adapter displays, not a copy.
     */
    public List<City> getmDatas() {
        return mDatas;
    }

    /**
     * Replaces the list and hands the same reference to the adapter, so the two keep sharing one
     * list.
     */
    public void setmDatas(List<City> mDatas) {
        this.mDatas = mDatas;
        if (mAdapter != null){
            mAdapter.setDatas(mDatas);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * When an adapter exists, it gets the listener at once. onCreateView builds its adapter from the
     * field.
     */
    public void setItemClickListener(AreaAdapter.OnItemClickListener itemClickListener) {
        if (mAdapter != null){
            mAdapter.setItemClickListener(itemClickListener);
        }
        this.itemClickListener = itemClickListener;
    }

    /**
     * Lets a caller that changed entries from getmDatas redraw them; does nothing before the view
     * exists.
     */
    public void notifyDataSetChanged() {
        if (mAdapter != null){
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The flag starts true and is only stored here for callers to read and reset.
     */
    public boolean isRefreshFlag() {
        return refreshFlag;
    }

    public void setRefreshFlag(boolean refreshFlag) {
        this.refreshFlag = refreshFlag;
    }

    @Override
    public void clearData() {
        // Clearing in place also empties the adapter's list, since both hold the same object.
        mDatas.clear();
        if (mAdapter != null){
            mAdapter.notifyDataSetChanged();
        }
    }

}
