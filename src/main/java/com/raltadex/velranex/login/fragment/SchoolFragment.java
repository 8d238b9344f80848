/*
 * Shows a school list in a RecyclerView with SuspensionDecoration section titles and a side
 * IndexBar, or an empty-state panel when there are no schools. The adapter, the decoration and the
 * index bar are each given the mDatas list. When setmDatas swaps in a new list, it has to hand
 * that list to each of them. The school type only supplies the page title. The empty-state text
 * and the click listener may be set before the view exists and are applied in onCreateView.
 */
package com.raltadex.velranex.login.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.raltadex.accentz2.data.result.School;
import com.raltadex.kouyu.R;
import com.raltadex.velranex.login.adapter.SchoolAdapter;
import com.mcxtzhang.indexlib.IndexBar.widget.IndexBar;
import com.mcxtzhang.indexlib.suspension.SuspensionDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * Note: 选择学校列表
 */
public class SchoolFragment extends Fragment {

    private static final String TAG = "zxt";
    @InjectView(R.id.rv)
    RecyclerView mRv;
    @InjectView(R.id.indexBar)
    IndexBar mIndexBar;
    @InjectView(R.id.tvSideBarHint)
    TextView mTvSideBarHint;
    @InjectView(R.id.noSchool_linLayout)
    LinearLayout noSchoolLinLayout;
    @InjectView(R.id.tishi_login)
    TextView tishiLogin;

    private View view;

    private SchoolAdapter mAdapter;
    private List<School> mDatas = new ArrayList<>();
    private LinearLayoutManager mManager;
    private SuspensionDecoration mDecoration;
    private int schoolType;

    /**
     * Default 0 picks the not-found text.
     */
    private int thishiTypes; //为1时无数据提示显示如何获取学校，否则显示未找到学校

    /**
     * Held here so a listener set before onCreateView still reaches the adapter built there.
     */
    SchoolAdapter.OnItemClickListener listener;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view =  inflater.inflate(R.layout.fragment_select_shool, null);
        ButterKnife.inject(this, view);
        //使用indexBar
        mAdapter = new SchoolAdapter(getActivity(), mDatas);
        // The adapter gets whatever listener the field holds, possibly null; the adapter,
        // decoration and index bar are all built on the current mDatas.
        mAdapter.setItemClickListener(listener);
        mRv.setLayoutManager(mManager = new LinearLayoutManager(getActivity()));
        mRv.setAdapter(mAdapter);
        mDecoration = new SuspensionDecoration(getActivity(),mDatas);
        mDecoration.setTitleFontSize(getResources().getDimensionPixelSize(R.dimen.fontSize_13sp));
        mDecoration.setColorTitleFont(getResources().getColor(R.color.blue4));
        mDecoration.setmTitleHeight(getResources().getDimensionPixelSize(R.dimen.size_25dp));
        mDecoration.setColorTitleBg(getResources().getColor(R.color.background_gray2));
        mRv.addItemDecoration(mDecoration);

        // The index bar gets the hint view, real indexing and the layout manager before it
        // receives the data and redraws; any exception is printed so the view is still returned.
        try {
            mIndexBar.setmPressedShowTextView(mTvSideBarHint)//设置HintTextView
                    .setNeedRealIndex(true)//设置需要真实的索引
                    .setmLayoutManager(mManager);//设置RecyclerView的LayoutManager
            mIndexBar.setmSourceDatas(mDatas)//设置数据
                    .invalidate();
        }catch (Exception e){
            e.printStackTrace();
        }
        // The hint text is chosen only here; setmDatas toggles visibility but never changes the
        // text, so setTishiType has to be called before the view is created.
        if(mDatas.size()>0){
            //如果有数据，就显示recyclerview
            noSchoolLinLayout.setVisibility(View.GONE);
        }else{
            if(thishiTypes==1){
               tishiLogin.setText(getResources().getString(R.string.how_get_myschool));
            }else{
                tishiLogin.setText(getResources().getString(R.string.notFind_School_area));
            }
            //如果没数据，就显示没数据的界面
            noSchoolLinLayout.setVisibility(View.VISIBLE);
        }

        return view;
    }

    // 设置无数据时提示文字的类型
    public void setTishiType(int tishitype) {
        this.thishiTypes = tishitype;
    }

    public int getSchoolType() {
        return schoolType;
    }

    public void setSchoolType(int schoolType) {
        this.schoolType = schoolType;
    }

    /**
     * SelectSchoolFragmentAdapter uses this as the page title.
     */
    public String getSchoolTypeString() {
        return School.getTypeString(schoolType);
    }

    /**
     * ButterKnife.reset nulls the injected views, which the null checks in setmDatas rely on;
     * mAdapter and mDecoration stay set.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    /**
     * A null list is stored as an empty list. The view updates run only for a non-null list, and each
     * one runs only if its view exists.
     */
    public void setmDatas(List<School> mDatas) {
        try {
            this.mDatas = mDatas != null ? mDatas : new ArrayList<School>();
            if (mDatas != null) {
                if (noSchoolLinLayout != null){
                    if(mDatas.size()>0){
                        //如果有数据，就显示recyclerview
                        noSchoolLinLayout.setVisibility(View.GONE);
                    }else{
                        //如果没数据，就显示没数据的界面
                        noSchoolLinLayout.setVisibility(View.VISIBLE);
                    }
                }
                if(mAdapter!=null){
                    mAdapter.setDatas(mDatas);
                    mAdapter.notifyDataSetChanged();
                }
                // The index bar and decoration were given the old list in onCreateView, so they
                // get the new list here too.
                if (mIndexBar != null){
                    mIndexBar.setmPressedShowTextView(mTvSideBarHint)//设置HintTextView
                            .setNeedRealIndex(true)//设置需要真实的索引
                            .setmLayoutManager(mManager);//设置RecyclerView的LayoutManager
                    mIndexBar.setmSourceDatas(mDatas)//设置数据
                            .invalidate();
                }
                if (mDecoration != null){
                    mDecoration.setmDatas(mDatas);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Empties the list in place and refreshes the adapter; the empty-state panel, index bar and
     * decoration are left as they are.
     */
    public void clearData() {
        if (mDatas != null){
            mDatas.clear();
        }

        if (mAdapter != null){
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Stores the listener for a later onCreateView and forwards it at once when the adapter
     * already exists.
     */
    public void setItemClickListener(SchoolAdapter.OnItemClickListener itemClickListener) {
        listener = itemClickListener;
        if (mAdapter != null) {
            mAdapter.setItemClickListener(listener);
        }
    }
}
