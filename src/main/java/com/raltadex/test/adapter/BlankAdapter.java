/*
 * Supplies the speaking exam's blank-filling rows with their group image and caption, and hands
 * image display and numbering to the SpeakTestActivity that owns the list. The caption comes from
 * groupDec1 with each "###" turned into a line break. The image is tagged with its URL and passed
 * to Commutil.calculationPic with the speaktitlewight dimension.
 */
package com.raltadex.test.adapter;

import android.text.TextUtils;
import android.view.View;

import com.raltadex.accentz2.util.Commutil;
import com.raltadex.kouyu.R;
import com.raltadex.test.SpeakTestActivity;
import com.raltadex.test.model.Blank;
import com.velranex.etesttool.adapter.BaseBlankAdapter;

import java.util.List;

/**
 * 听说考试页的填空题列表（行的内容见 {@link BaseBlankAdapter}）：组图片带说明文字（groupDec1），按组图宽度缩放加载，
 * 点开由考试页显示；考试页决定是否给题目编号。
 */
public class BlankAdapter extends BaseBlankAdapter<Blank> {

	/**
	 * The owning exam screen, used later for resources, image display and the numbering choice.
	 */
	private SpeakTestActivity mContext;

	/**
	 * @param serialNumber 试题开始前的序号（全局序号时为之前已显示的题目数量）
	 * @param isTinlitaojuan 听力套卷（填空题与选择题连续编号）；not read here: the exam screen already
	 *                       counts it into serialNumber
	 */
	public BlankAdapter(SpeakTestActivity context, List<Blank> blanks, int serialNumber, boolean isTinlitaojuan) {
		super(context, blanks, serialNumber);
		this.mContext = context;
	}

	@Override
	protected void showGroupImage(BlankViewHolder holder, Blank blank, String imgUrl) {
		// Only a non-empty caption is shown; "Look###Listen" appears as two lines.
		if (!TextUtils.isEmpty(blank.groupDec1)) {
			holder.tv_speakExam_groupDesc.setVisibility(View.VISIBLE);
			holder.tv_speakExam_groupDesc.setText(blank.groupDec1.replaceAll("###", "\n"));
		}
		Commutil.setImageTag(imgUrl, holder.iv_speakExam_groupImage);
		Commutil.calculationPic(imgUrl, mContext.getResources().getDimensionPixelOffset(R.dimen.speaktitlewight),
				holder.iv_speakExam_groupImage, mContext, 1);
	}

	@Override
	protected void displayImage(String imgUrl) {
		mContext.displayImage(imgUrl);
	}

	@Override
	protected boolean isAutoNumber() {
		return mContext.isAutoNumber();
	}
}
