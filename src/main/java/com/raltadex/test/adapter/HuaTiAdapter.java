/*
 * Lays out a speaking-test topic list whose first two rows are fixed headers. Position 0 shows the
 * group name. Position 1 shows the group description, either as text or as a tappable picture with
 * an optional caption. Every later row shows one item's title, again as text or as a tappable
 * picture. Picture rows pass the built path to Commutil for loading and sizing and to the
 * activity's displayImage on tap. Each branch sets the visibility of every view it shares with the
 * others, since a recycled view can come from any position.
 */
package com.raltadex.test.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltadex.accentz2.util.Commutil;
import com.raltadex.kouyu.R;
import com.raltadex.test.SpeakTestActivity;
import com.raltadex.test.model.HuaTi;
import com.raltadex.ycode.utils.StringUtils;

import java.util.List;

public class HuaTiAdapter extends MyBaseAdapter<HuaTi> {
	/**
	 * 上下文--activity
	 */
	private SpeakTestActivity mContext;

	/**
	 * 构造方法
	 * 
	 * @param context
	 * @param huaTis
	 *            话题内容
	 */
	public HuaTiAdapter(SpeakTestActivity context, List<HuaTi> huaTis) {
		super(context, 0, huaTis);
		this.mContext = context;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		HuaTiViewHolder holder;
		if (null == convertView) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.list_item_huati, parent, false);
			holder = new HuaTiViewHolder();
			holder.tvTitle = (TextView) convertView
					.findViewById(R.id.tv_huati_title);
			holder.ivTitle = (ImageView) convertView
					.findViewById(R.id.iv_huati_title);
			holder.rlTitle = (RelativeLayout) convertView
					.findViewById(R.id.rl_huati_title);
			holder.tv_speakExam_groupName = (TextView) convertView
					.findViewById(R.id.tv_speakExam_groupName);
			holder.tv_speakExam_groupDesc = (TextView) convertView
					.findViewById(R.id.tv_speakExam_groupDesc);
			holder.iv_speakExam_groupImage = (ImageView) convertView
					.findViewById(R.id.iv_speakExam_groupImage);
			holder.rl_speakExam_groupImage = (RelativeLayout) convertView
					.findViewById(R.id.rl_speakExam_groupImage);
			holder.v_line = convertView.findViewById(R.id.v_line);
			holder.zhanwei = convertView.findViewById(R.id.zhanwei);
			convertView.setTag(holder);
		} else {
			holder = (HuaTiViewHolder) convertView.getTag();
		}
		final HuaTi huaTi = getItem(position);
		// The placeholder is hidden for every row and shown again only for an empty group name at
		// position 0.
		holder.zhanwei.setVisibility(View.GONE);
		if (position == 0) { // 第一个为groupName

			holder.tv_speakExam_groupDesc.setVisibility(View.GONE);
			holder.rl_speakExam_groupImage.setVisibility(View.GONE);
			holder.tv_speakExam_groupName.setVisibility(View.VISIBLE);
			holder.v_line.setVisibility(View.VISIBLE);
			holder.tvTitle.setVisibility(View.GONE);
			holder.rlTitle.setVisibility(View.GONE);
			// The model is rewritten in place with "###" turned into line breaks; a second bind
			// finds none left, so the result stays the same.
			huaTi.groupName = huaTi.groupName
					.replaceAll("###", "\n");
			// An empty name hides the heading and divider and shows the placeholder instead.
			if (TextUtils.isEmpty(huaTi.groupName)) {
				holder.v_line.setVisibility(View.GONE);
				holder.zhanwei.setVisibility(View.VISIBLE);
				holder.tv_speakExam_groupName.setVisibility(View.GONE);
			} else {
				holder.v_line.setVisibility(View.VISIBLE);
				holder.tv_speakExam_groupName.setVisibility(View.VISIBLE);
				holder.tv_speakExam_groupName.setText(huaTi.groupName);
			}
		} else if (position == 1) { // 第二个为groupDec
			holder.tv_speakExam_groupDesc.setVisibility(View.GONE);
			holder.rl_speakExam_groupImage.setVisibility(View.GONE);
			holder.tv_speakExam_groupName.setVisibility(View.GONE);
			holder.v_line.setVisibility(View.GONE);
			holder.tvTitle.setVisibility(View.GONE);
			holder.rlTitle.setVisibility(View.GONE);

			String groupDesc = huaTi.groupDec;
			// An empty description leaves the row blank, since every view was hidden above.
			if (TextUtils.isEmpty(groupDesc)) {
				holder.tv_speakExam_groupDesc.setVisibility(View.GONE);
				holder.rl_speakExam_groupImage.setVisibility(View.GONE);
				holder.tv_speakExam_groupName.setVisibility(View.GONE);
			} else {
				// A description ending in .png or .jpg is a picture file under the item's dir,
				// e.g. dir "/exam/" and "p1.jpg" give "/exam/p1.jpg". groupDec1 supplies a caption
				// when it is not empty.
				if (groupDesc.endsWith(".png") || groupDesc.endsWith(".jpg")) {
					String type = TextUtils.substring(groupDesc,
							groupDesc.length() - 3, groupDesc.length());
					if (TextUtils.equals(type, "png")
							|| TextUtils.equals(type, "jpg")) {
						if (TextUtils.isEmpty(huaTi.groupDec1)) {
							holder.tv_speakExam_groupDesc
									.setVisibility(View.GONE);
						} else {
							holder.tv_speakExam_groupDesc
									.setVisibility(View.VISIBLE);
							holder.tv_speakExam_groupDesc
									.setText(huaTi.groupDec1);
						}
						holder.rl_speakExam_groupImage
								.setVisibility(View.VISIBLE);
						final String imgUrl = huaTi.dir + groupDesc;
						// Commutil gets the path, the width from R.dimen.speaktitlewight and mode
						// 1 here; title pictures below use speakcontentwight and mode 2.
						Commutil.setImageTag(imgUrl,
								holder.iv_speakExam_groupImage);
						Commutil.calculationPic(
								imgUrl,
								mContext
										.getResources()
										.getDimensionPixelOffset(
												(R.dimen.speaktitlewight)),
								holder.iv_speakExam_groupImage, mContext, 1);
						// The listener captures this row's path, so a tap opens that picture
						// through the activity.
						holder.rl_speakExam_groupImage
								.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										mContext.displayImage(imgUrl);
									}
								});
					} else {
						holder.tv_speakExam_groupDesc.setVisibility(View.VISIBLE);
						holder.rl_speakExam_groupImage.setVisibility(View.GONE);
						groupDesc = groupDesc.replaceAll(
								"###", "\n");
						holder.tv_speakExam_groupDesc.setText(groupDesc);
					}
				} else {
					// Any other description is plain text with "###" turned into line breaks;
					// unlike the group name, the model is not changed.
					holder.rl_speakExam_groupImage.setVisibility(View.GONE);
					holder.tv_speakExam_groupDesc.setVisibility(View.VISIBLE);
					groupDesc = groupDesc.replaceAll(
							"###", "\n");
					holder.tv_speakExam_groupDesc.setText(groupDesc);
				}
			}
		} else {
			holder.tv_speakExam_groupDesc.setVisibility(View.GONE);
			holder.rl_speakExam_groupImage.setVisibility(View.GONE);
			holder.tv_speakExam_groupName.setVisibility(View.GONE);
			holder.v_line.setVisibility(View.GONE);
			holder.tvTitle.setVisibility(View.VISIBLE);
			// A title that isImgResourse reports as an image is loaded from the activity's exam
			// directory rather than the item's dir. Otherwise the title is formatted by
			// StringUtils.formatExamTitle and shown as text.
			if (isImgResourse(huaTi.title)) {
				holder.tvTitle.setVisibility(View.GONE);
				holder.rlTitle.setVisibility(View.VISIBLE);
				final String imgUrl = mContext.mExamContent.examDir
						+ huaTi.title;
				Commutil.setImageTag(imgUrl, holder.ivTitle);
				Commutil.calculationPic(
						imgUrl,
						mContext.getResources().getDimensionPixelOffset(
								(R.dimen.speakcontentwight)), holder.ivTitle,
						mContext, 2);

				holder.rlTitle.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mContext.displayImage(imgUrl);
					}
				});
			} else {
				holder.tvTitle.setVisibility(View.VISIBLE);
				holder.rlTitle.setVisibility(View.GONE);
				String titleStirng = StringUtils.formatExamTitle(huaTi.title);
				holder.tvTitle.setText(titleStirng);
			}
		}
		return convertView;
	}

	/**
	 * Views of one inflated row, kept in the view's tag so recycled rows skip the lookups.
	 */
	private class HuaTiViewHolder {
		private TextView tvTitle;
		private ImageView ivTitle;
		private RelativeLayout rlTitle;
		private TextView tv_speakExam_groupName;
		private TextView tv_speakExam_groupDesc;
		private ImageView iv_speakExam_groupImage;
		private RelativeLayout rl_speakExam_groupImage;
		private View v_line;
		private View zhanwei;
	}
}
