/*
 * Binds RenjiHomeAcitity's annotated view fields to views found by resource id in a given source,
 * and clears them again. inject must run before the activity reads any of these fields. reset sets
 * every one of the 22 fields back to null. Each field is assigned directly, which works because
 * the activity declares them package-private and this class sits in the same package.
 */
package com.raltadex.renji.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.raltadex.kouyu.R;

/**
 * Implements ButterKnife.Injector for the activity or any subclass of it, since T only needs to
 * extend RenjiHomeAcitity.
 */
public class RenjiHomeAcitity$$ViewInjector<T extends RenjiHomeAcitity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup; each view is cast and stored in its field before
        // the next lookup replaces it.
        View view;
        // Every field uses the same pair of calls. findRequiredView fails with an error naming the
        // field if the id is missing from source. castView then converts the view to the field's
        // type and fails with the same field name if the type differs, so iv_left must be an
        // ImageView.
        view = finder.findRequiredView(source, R.id.iv_left, "field 'ivLeft'");
        target.ivLeft = (ImageView) finder.castView(view, R.id.iv_left, "field 'ivLeft'");
        view = finder.findRequiredView(source, R.id.iv_right, "field 'ivRight'");
        target.ivRight = (ImageView) finder.castView(view, R.id.iv_right, "field 'ivRight'");
        view = finder.findRequiredView(source, R.id.tv_middle, "field 'tvMiddle'");
        target.tvMiddle = (TextView) finder.castView(view, R.id.tv_middle, "field 'tvMiddle'");
        view = finder.findRequiredView(source, R.id.tv_right, "field 'tvRight'");
        target.tvRight = (TextView) finder.castView(view, R.id.tv_right, "field 'tvRight'");
        view = finder.findRequiredView(source, R.id.title_line, "field 'titleLine'");
        target.titleLine = (TextView) finder.castView(view, R.id.title_line, "field 'titleLine'");
        view = finder.findRequiredView(source, R.id.iv_head, "field 'ivHead'");
        target.ivHead = (ImageView) finder.castView(view, R.id.iv_head, "field 'ivHead'");
        view = finder.findRequiredView(source, R.id.ll_dialog_rank, "field 'llDialogRank'");
        target.llDialogRank = (LinearLayout) finder.castView(view, R.id.ll_dialog_rank, "field 'llDialogRank'");
        view = finder.findRequiredView(source, R.id.tv_dialog_rank, "field 'tvDialogRank'");
        target.tvDialogRank = (TextView) finder.castView(view, R.id.tv_dialog_rank, "field 'tvDialogRank'");
        view = finder.findRequiredView(source, R.id.tv_dialog_groups, "field 'tvDialogGroups'");
        target.tvDialogGroups = (TextView) finder.castView(view, R.id.tv_dialog_groups, "field 'tvDialogGroups'");
        view = finder.findRequiredView(source, R.id.tv_dialog_times, "field 'tvDialogTimes'");
        target.tvDialogTimes = (TextView) finder.castView(view, R.id.tv_dialog_times, "field 'tvDialogTimes'");
        view = finder.findRequiredView(source, R.id.iv_dialog_choose_right, "field 'ivDialogChooseRight'");
        target.ivDialogChooseRight = (ImageView) finder.castView(view, R.id.iv_dialog_choose_right, "field 'ivDialogChooseRight'");
        view = finder.findRequiredView(source, R.id.tv_dialog_choose, "field 'tvDialogChoose'");
        target.tvDialogChoose = (TextView) finder.castView(view, R.id.tv_dialog_choose, "field 'tvDialogChoose'");
        view = finder.findRequiredView(source, R.id.rl_dialog_choose, "field 'rlDialogChoose'");
        target.rlDialogChoose = (RelativeLayout) finder.castView(view, R.id.rl_dialog_choose, "field 'rlDialogChoose'");
        view = finder.findRequiredView(source, R.id.iv_degree_choose_right, "field 'ivDegreeChooseRight'");
        target.ivDegreeChooseRight = (ImageView) finder.castView(view, R.id.iv_degree_choose_right, "field 'ivDegreeChooseRight'");
        view = finder.findRequiredView(source, R.id.tv_degree, "field 'tvDegree'");
        target.tvDegree = (TextView) finder.castView(view, R.id.tv_degree, "field 'tvDegree'");
        view = finder.findRequiredView(source, R.id.rl_degree_choose, "field 'rlDegreeChoose'");
        target.rlDegreeChoose = (RelativeLayout) finder.castView(view, R.id.rl_degree_choose, "field 'rlDegreeChoose'");
        view = finder.findRequiredView(source, R.id.btn_dialog_start, "field 'btnDialogStart'");
        target.btnDialogStart = (Button) finder.castView(view, R.id.btn_dialog_start, "field 'btnDialogStart'");
        // All 22 lookups are required, so a layout lacking any one of these ids, such as
        // lable_instructions_4, makes the whole injection fail rather than leaving only that field
        // null.
        view = finder.findRequiredView(source, R.id.lable_instructions, "field 'lableInstructions'");
        target.lableInstructions = (TextView) finder.castView(view, R.id.lable_instructions, "field 'lableInstructions'");
        view = finder.findRequiredView(source, R.id.lable_instructions_1, "field 'lableInstructions1'");
        target.lableInstructions1 = (TextView) finder.castView(view, R.id.lable_instructions_1, "field 'lableInstructions1'");
        view = finder.findRequiredView(source, R.id.lable_instructions_2, "field 'lableInstructions2'");
        target.lableInstructions2 = (TextView) finder.castView(view, R.id.lable_instructions_2, "field 'lableInstructions2'");
        view = finder.findRequiredView(source, R.id.lable_instructions_3, "field 'lableInstructions3'");
        target.lableInstructions3 = (TextView) finder.castView(view, R.id.lable_instructions_3, "field 'lableInstructions3'");
        view = finder.findRequiredView(source, R.id.lable_instructions_4, "field 'lableInstructions4'");
        target.lableInstructions4 = (TextView) finder.castView(view, R.id.lable_instructions_4, "field 'lableInstructions4'");
    }

    @Override
    public void reset(T target) {
        // Clears the same 22 fields that inject set, in the same order, so the target keeps no
        // reference to any bound view after reset.
        target.ivLeft = null;
        target.ivRight = null;
        target.tvMiddle = null;
        target.tvRight = null;
        target.titleLine = null;
        target.ivHead = null;
        target.llDialogRank = null;
        target.tvDialogRank = null;
        target.tvDialogGroups = null;
        target.tvDialogTimes = null;
        target.ivDialogChooseRight = null;
        target.tvDialogChoose = null;
        target.rlDialogChoose = null;
        target.ivDegreeChooseRight = null;
        target.tvDegree = null;
        target.rlDegreeChoose = null;
        target.btnDialogStart = null;
        target.lableInstructions = null;
        target.lableInstructions1 = null;
        target.lableInstructions2 = null;
        target.lableInstructions3 = null;
        target.lableInstructions4 = null;
    }
}
