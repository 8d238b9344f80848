/*
 * Shows a school list grouped by initial letter, with floating section headers, dividers and a
 * side index bar that scrolls the list. The adapter, the header decoration and the index bar are
 * all built from the same mDatas list, and setmDatas hands a new list to each one that exists.
 * When the list is empty, a hint layout is shown, and its text is chosen by the hint type.
 * Listener and hint type can be set before the view is created and are applied in onCreateView.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.raltadex.accentz2.data.result.School;
import com.raltadex.kouyu.R;
import com.raltadex.kouyu.login.adapter.SchoolAdapter;
import com.raltadex.kouyu.login.decoration.DividerItemDecoration;
import com.mcxtzhang.indexlib.IndexBar.widget.IndexBar;
import com.mcxtzhang.indexlib.suspension.SuspensionDecoration;

import java.util.ArrayList;
import java.util.List;

public class SelectSchoolFragment extends Fragment {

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
    private SuspensionDecoration mDecoration;

    /**
     * Starts empty rather than null so onCreateView can build the adapter, decoration and index
     * bar before any data arrives.
     */
    private List<School> mDatas = new ArrayList<>();
    private View view;
    private SchoolAdapter mAdapter;

    /**
     * Only read in onCreateView: 1 selects the "how to get my school" hint, and any other value
     * selects the "school not found" hint.
     */
    private int thishiTypes;
    private LinearLayoutManager mManager;
    private int schoolType;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_select_shool, null);
        ButterKnife.inject(this, view);
        mAdapter = new SchoolAdapter(getActivity(), mDatas);
        // listener may still be null here if setItemClickListener has not been called yet.
        mAdapter.setItemClickListener(listener);
        mManager = new LinearLayoutManager(getActivity());
        mRv.setLayoutManager(mManager);
        mRv.setAdapter(mAdapter);
        // Shares the same list instance as the adapter, so both see the same items until setmDatas
        // replaces them.
        mDecoration = new SuspensionDecoration(getActivity(), mDatas);
        mDecoration.setTitleFontSize(getResources().getDimensionPixelSize(R.dimen.fontSize_13sp));
        mDecoration.setColorTitleFont(getResources().getColor(R.color.text_gray));
        mDecoration.setmTitleHeight(getResources().getDimensionPixelSize(R.dimen.size_25dp));
        mDecoration.setColorTitleBg(getResources().getColor(R.color.background_gray2));
        mRv.addItemDecoration(mDecoration);
        //如果add两个，那么按照先后顺序，依次渲染。
        mRv.addItemDecoration(new DividerItemDecoration(getActivity(), 1));


        // Any exception from index bar setup is printed and ignored, so the empty-state handling
        // below still runs.
        try {
            mIndexBar.setmPressedShowTextView(mTvSideBarHint).setNeedRealIndex(true).setmLayoutManager(mManager);
            mIndexBar.setmSourceDatas(mDatas)
                    .invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Example: with an empty list and thishiTypes 1, the layout stays visible with the
        // how_get_myschool text.
        if (mDatas.size() > 0) {
            noSchoolLinLayout.setVisibility(View.GONE);
        } else {
            if (thishiTypes== 1) {
                tishiLogin.setText(getResources().getString(R.string.how_get_myschool));

            } else {
                tishiLogin.setText(getResources().getString(R.string.notFind_School_area));

            }
            noSchoolLinLayout.setVisibility(View.VISIBLE);
        }

        return view;
    }

    public void setTishiType(int tishiType) {
        this.thishiTypes = tishiType;
    }

    public int getSchoolType() {
        return schoolType;
    }

    public void setSchoolType(int schoolType) {
        this.schoolType = schoolType;
    }

    /**
     * Turns the stored numeric type into text through School.getTypeString.
     */
    public String getSchoolTypeString() {

        return School.getTypeString(schoolType);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }


    /**
     * Safe to call before or after onCreateView: each view part is updated only if not null. A
     * null list is stored as an empty list, and nothing is updated for it.
     */
    public void setmDatas(List<School> mDatas) {
        try {
            this.mDatas = mDatas != null ? mDatas : new ArrayList<School>();
            // The checks below read the parameter, which shadows the field.
            if (mDatas != null) {

                if (noSchoolLinLayout != null) {
                    if (mDatas.size() > 0) {
                        noSchoolLinLayout.setVisibility(View.GONE);
                    } else {
                        noSchoolLinLayout.setVisibility(View.VISIBLE);
                    }
                }


                if (mAdapter != null) {
                    // The adapter receives the new list and redraws at once; without
                    // notifyDataSetChanged the old rows would stay on screen.
                    mAdapter.setDatas(mDatas);
                    mAdapter.notifyDataSetChanged();
                }

                if (mIndexBar != null) {
                    // Repeats the onCreateView setup so the index bar rebuilds its letters from
                    // the new list.
                    mIndexBar.setmPressedShowTextView(mTvSideBarHint).setNeedRealIndex(true).setmLayoutManager(mManager);
                    mIndexBar.setmSourceDatas(mDatas).invalidate();
                }


                // The header decoration must get the same list, or its section titles would no
                // longer line up with the adapter's rows.
                if (mDecoration != null) {
                    mDecoration.setmDatas(mDatas);
                }
            }
        } catch (Exception e) {
            // Errors are printed and swallowed, so a failure partway leaves the remaining parts
            // with their previous data.
            e.printStackTrace();
        }

    }

    //更新接口回调
    SchoolAdapter.OnItemClickListener listener;

    /**
     * Stores the listener for onCreateView, which attaches it to a new adapter. It also forwards
     * the listener at once if an adapter already exists.
     */
    public void setItemClickListener(SchoolAdapter.OnItemClickListener itemClickListener) {
        this.listener = itemClickListener;
        if (mAdapter != null) {
            mAdapter.setItemClickListener(listener);
        }

    }

}
