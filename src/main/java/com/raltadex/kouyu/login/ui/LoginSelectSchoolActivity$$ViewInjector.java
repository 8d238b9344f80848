/*
 * Binds the activity's view fields and wires up its click handling. inject finds each view by id
 * in the source and casts it into the matching field of the target. For the four views that have
 * an onViewClicked entry, it also sets a DebouncingOnClickListener that passes the clicked view to
 * target.onViewClicked, so one method handles clicks and tells the views apart by id. reset sets
 * all eight fields back to null so the target no longer holds the views once unbound. The fields
 * are only usable after inject has run.
 */
package com.raltadex.kouyu.login.ui;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.raltadex.kouyu.R;

public class LoginSelectSchoolActivity$$ViewInjector<T extends LoginSelectSchoolActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // findRequiredView fails instead of returning null when the id is missing from the layout;
        // the description string names the field and method, and that text goes into the failure
        // message.
        view = finder.findRequiredView(source, R.id.back_imgView, "field 'backImgView' and method 'onViewClicked'");
        // castView checks the view against the declared field type (here ImageView), so a layout
        // change to another widget class fails at bind time rather than at first use.
        target.backImgView = finder.castView(view, R.id.back_imgView, "field 'backImgView'");
        // The debouncing listener drops clicks that arrive before the previous one has been
        // dispatched, so a quick double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.editFun_imgView, "field 'editFunImgView' and method 'onViewClicked'");
        target.editFunImgView = finder.castView(view, R.id.editFun_imgView, "field 'editFunImgView'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The search box is bound like a button: the activity turns off its input type, so a tap
        // here only forwards to onViewClicked.
        view = finder.findRequiredView(source, R.id.search_editText, "field 'searchEditTextView' and method 'onViewClicked'");
        target.searchEditTextView = finder.castView(view, R.id.search_editText, "field 'searchEditTextView'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // This label is only bound to its field, with no listener; the activity writes the chosen
        // area name into it.
        view = finder.findRequiredView(source, R.id.selectedArea_tView, "field 'selectedAreaTView'");
        target.selectedAreaTView = finder.castView(view, R.id.selectedArea_tView, "field 'selectedAreaTView'");
        view = finder.findRequiredView(source, R.id.modificationArea_tView, "field 'modificationAreaTView' and method 'onViewClicked'");
        target.modificationAreaTView = finder.castView(view, R.id.modificationArea_tView, "field 'modificationAreaTView'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The pager, tab strip and title line are bound to fields without listeners; the activity
        // configures them in initWeight.
        view = finder.findRequiredView(source, R.id.schoolType_viewPager, "field 'schoolTypeViewPager'");
        target.schoolTypeViewPager = finder.castView(view, R.id.schoolType_viewPager, "field 'schoolTypeViewPager'");
        view = finder.findRequiredView(source, R.id.pagerTitle_tabLayout, "field 'pagerTitleTabLayout'");
        target.pagerTitleTabLayout = finder.castView(view, R.id.pagerTitle_tabLayout, "field 'pagerTitleTabLayout'");
        view = finder.findRequiredView(source, R.id.title_line, "field 'titleLine'");
        target.titleLine = finder.castView(view, R.id.title_line, "field 'titleLine'");
    }

    @Override
    public void reset(T target) {
        // Every field that inject assigns is cleared here, so after reset the target keeps no
        // references to views from the old layout.
        target.backImgView = null;
        target.editFunImgView = null;
        target.searchEditTextView = null;
        target.selectedAreaTView = null;
        target.modificationAreaTView = null;
        target.schoolTypeViewPager = null;
        target.pagerTitleTabLayout = null;
        target.titleLine = null;
    }
}
