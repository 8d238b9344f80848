package com.raltadex.test.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.raltadex.accentz2.util.Commutil;
import com.raltadex.kouyu.R;
import com.raltadex.test.SpeakTestActivity;
import com.raltadex.test.model.Blank;
import com.velranex.etesttool.adapter.BlankAdapter.BlankViewHolder;

import java.util.List;

/**
 * 填空题列表。Row 0 shows the group name, row 1 the group description (text or a picture), and each
 * later row one blank: its number and title, with an input box whose text is kept in the blank's
 * info (and passed to its TextChangeListener). A blank that is not editAble shows only its title.
 */
public class BlankAdapter extends MyBaseAdapter<Blank> {

	private SpeakTestActivity mContext;
	/**
	 * 试题开始前的序号（全局序号时为之前已显示的题目数量）
	 */
	private int mSerialNumber;
	/**
	 * 听力套卷：填空题与选择题一起连续编号
	 */
	private boolean isTinlitaojuan;

	public BlankAdapter(SpeakTestActivity context, List<Blank> blanks, int serialNumber, boolean isTinlitaojuan) {
		super(context, 0, blanks);
		this.mContext = context;
		this.mSerialNumber = serialNumber;
		this.isTinlitaojuan = isTinlitaojuan;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final BlankViewHolder holder = BlankViewHolder.of(mContext, convertView, parent);
		convertView = holder.itemView;
		final Blank blank = getItem(position);
		if (position == 0) {
			String name = blank.groupName == null ? "" : blank.groupName.replaceAll("###", "\n");
			if (TextUtils.isEmpty(name)) {
				holder.zhanwei.setVisibility(View.VISIBLE);
			} else {
				holder.v_line.setVisibility(View.VISIBLE);
				holder.tv_speakExam_groupName.setVisibility(View.VISIBLE);
				holder.tv_speakExam_groupName.setText(name);
			}
		} else if (position == 1) {
			String groupDesc = blank.groupDec;
			if (TextUtils.isEmpty(groupDesc)) {
				// nothing to show
			} else if (groupDesc.endsWith(".png") || groupDesc.endsWith(".jpg")) {
				if (!TextUtils.isEmpty(blank.groupDec1)) {
					holder.tv_speakExam_groupDesc.setVisibility(View.VISIBLE);
					holder.tv_speakExam_groupDesc.setText(blank.groupDec1.replaceAll("###", "\n"));
				}
				holder.rl_speakExam_groupImage.setVisibility(View.VISIBLE);
				final String imgUrl = blank.dir + groupDesc;
				Commutil.setImageTag(imgUrl, holder.iv_speakExam_groupImage);
				Commutil.calculationPic(imgUrl, mContext.getResources().getDimensionPixelOffset(R.dimen.speaktitlewight),
						holder.iv_speakExam_groupImage, mContext, 1);
				holder.rl_speakExam_groupImage.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						mContext.displayImage(imgUrl);
					}
				});
			} else {
				holder.tv_speakExam_groupDesc.setVisibility(View.VISIBLE);
				holder.tv_speakExam_groupDesc.setText(groupDesc.replaceAll("###", "\n"));
			}
		} else {
			holder.llBlank.setVisibility(View.VISIBLE);
			if (position == getCount() - 1) {
				holder.zhanwei.setVisibility(View.VISIBLE);
			}
			String title = blank.title == null ? "" : blank.title.replaceAll("###", "\n");
			if (mContext.isAutoNumber() && !"-1".equals(blank.id)) {
				title = (mSerialNumber + position - 1) + ". " + title;
			}
			holder.tvTitle.setText(title);
			holder.bindAnswer(blank);
		}
		return convertView;
	}
}
