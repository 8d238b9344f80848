/*
 * Binds a speaking-test question list to rows whose layout depends on the row index. Row 0 is the
 * group heading, row 1 is the group description (text, or an image with an optional caption), and
 * every later row is one question whose title is either an image or formatted text. Each row keeps
 * a QuestionViewHolder as its view tag. Because a recycled view may come from any row type, every
 * branch sets the visibility of each view it relies on. Question rows read the owning
 * SpeakTestActivity for the exam directory, the auto-number setting and image display, and they
 * reflect each question's isSelected flag.
 */
package com.raltadex.test.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltadex.accentz2.util.Commutil;
import com.raltadex.kouyu.R;
import com.raltadex.test.SpeakTestActivity;
import com.raltadex.test.model.Question;
import com.raltadex.ycode.utils.StringUtils;

import java.util.List;

public class QuestionAdapter extends MyBaseAdapter<Question> {

	private SpeakTestActivity mContext;
	/**
	 * Offset added to the displayed question number; it starts at 0 and nothing in this class
	 * changes it.
	 */
	private int mSerialNumber;

	public QuestionAdapter(SpeakTestActivity context,
			List<Question> questionList) {
		// The 0 layout id passed up is not what rows use, because getView inflates
		// list_item_question itself.
		super(context, 0, questionList);
		mContext = context;
		mSerialNumber = 0;
	}

	/**
	 * 题目ViewHolder
	 */
	private class QuestionViewHolder {
		/**
		 * Child views found once when a row is inflated and kept as the row's tag, so a reused row
		 * skips the findViewById lookups.
		 */
		private ImageView ivTitle, ivRecoding;
		private TextView tvTitle;
		private LinearLayout llyItemContainer;
		private LinearLayout ll_tv;
		private LinearLayout ll_iv_title;
		private TextView tv_number;
		private TextView tv_t_number;

		/** 分组界面 **/
		private TextView tv_speakExam_groupName;
		private TextView tv_speakExam_groupDesc;
		private ImageView iv_speakExam_groupImage;
		private RelativeLayout rl_speakExam_groupImage;
		private View v_line;
		private View zhanwei;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		QuestionViewHolder holder;
		// A new row is inflated and its views cached; a recycled row gets its cached holder back
		// from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.list_item_question, parent, false);
			holder = new QuestionViewHolder();
			holder.tvTitle = (TextView) convertView
					.findViewById(R.id.tv_question_title);
			holder.tv_number = (TextView) convertView
					.findViewById(R.id.tv_number);
			holder.ivTitle = (ImageView) convertView
					.findViewById(R.id.iv_question_title);
			holder.ivRecoding = (ImageView) convertView
					.findViewById(R.id.iv_question_recoding);
			holder.llyItemContainer = (LinearLayout) convertView
					.findViewById(R.id.lly_item_container);
			holder.ll_tv = (LinearLayout) convertView.findViewById(R.id.ll_tv);
			holder.ll_iv_title = (LinearLayout) convertView
					.findViewById(R.id.ll_iv_title);

			holder.tv_speakExam_groupName = (TextView) convertView
					.findViewById(R.id.tv_speakExam_groupName);
			holder.tv_speakExam_groupDesc = (TextView) convertView
					.findViewById(R.id.tv_speakExam_groupDesc);
			holder.iv_speakExam_groupImage = (ImageView) convertView
					.findViewById(R.id.iv_speakExam_groupImage);
			holder.rl_speakExam_groupImage = (RelativeLayout) convertView
					.findViewById(R.id.rl_speakExam_groupImage);

			holder.v_line = convertView.findViewById(R.id.v_line);
			holder.tv_t_number = (TextView) convertView
					.findViewById(R.id.tv_t_number);

			holder.zhanwei = convertView.findViewById(R.id.zhanwei);

			convertView.setTag(holder);
		} else {
			holder = (QuestionViewHolder) convertView.getTag();
		}
		final Question question = getItem(position);
		// Row 0 shows only the group heading, so every question and description view is hidden
		// first.
		if (position == 0) {
			// 分组的标题格式
			holder.tv_speakExam_groupDesc.setVisibility(View.GONE);
			holder.rl_speakExam_groupImage.setVisibility(View.GONE);
			holder.tv_speakExam_groupName.setVisibility(View.VISIBLE);
			holder.tvTitle.setVisibility(View.GONE);
			holder.ivTitle.setVisibility(View.GONE);
			holder.ivRecoding.setVisibility(View.GONE);
			holder.v_line.setVisibility(View.GONE);
			// The model itself is rewritten, turning each "###" marker into a line break, e.g.
			// "Part A###Listening" becomes two lines; later binds find no markers left.
			question.groupName = question.groupName.replaceAll("###", "\n");
			holder.ll_tv.setVisibility(View.GONE);
			holder.zhanwei.setVisibility(View.GONE);
			holder.ll_iv_title.setVisibility(View.GONE);
			// An empty heading shows the zhanwei spacer in place of the name and divider.
			if (TextUtils.isEmpty(question.groupName)) {
				holder.v_line.setVisibility(View.GONE);
				holder.zhanwei.setVisibility(View.VISIBLE);
				holder.tv_speakExam_groupName.setVisibility(View.GONE);
			} else {
				holder.v_line.setVisibility(View.VISIBLE);
				holder.tv_speakExam_groupName.setVisibility(View.VISIBLE);
				holder.tv_speakExam_groupName.setText(question.groupName);
			}
		} else if (position == 1) {
			// Row 1 shows the group description; all views start hidden and only the chosen form
			// is shown.
			holder.tv_speakExam_groupDesc.setVisibility(View.GONE);
			holder.rl_speakExam_groupImage.setVisibility(View.GONE);
			holder.tv_speakExam_groupName.setVisibility(View.GONE);
			holder.tvTitle.setVisibility(View.GONE);
			holder.ivTitle.setVisibility(View.GONE);
			holder.ivRecoding.setVisibility(View.GONE);
			holder.v_line.setVisibility(View.GONE);
			holder.ll_tv.setVisibility(View.GONE);
			holder.zhanwei.setVisibility(View.GONE);
			holder.ll_iv_title.setVisibility(View.GONE);
			String groupDesc = question.groupDec;
			if (TextUtils.isEmpty(groupDesc)) {
				holder.tv_speakExam_groupDesc.setVisibility(View.GONE);
				holder.rl_speakExam_groupImage.setVisibility(View.GONE);
				holder.tv_speakExam_groupName.setVisibility(View.GONE);
			} else if (groupDesc.endsWith(".png") || groupDesc.endsWith(".jpg")) {
				// A description ending in ".png" or ".jpg" is an image file name relative to
				// question.dir, and groupDec1 is then an optional caption above it.
				String type = TextUtils.substring(groupDesc,
						groupDesc.length() - 3, groupDesc.length());
				if (TextUtils.equals(type, "png")
						|| TextUtils.equals(type, "jpg")) {
					if (TextUtils.isEmpty(question.groupDec1)) {
						holder.tv_speakExam_groupDesc.setVisibility(View.GONE);
					} else {
						holder.tv_speakExam_groupDesc
								.setVisibility(View.VISIBLE);
						holder.tv_speakExam_groupDesc
								.setText(question.groupDec1);
					}
					holder.rl_speakExam_groupImage.setVisibility(View.VISIBLE);
					// Final so the click listener below can capture it; the full path is dir +
					// description.
					final String imgUrl = question.dir + groupDesc;
					Commutil.setImageTag(imgUrl, holder.iv_speakExam_groupImage);
					Commutil.calculationPic(
							imgUrl,
							mContext.getResources()
									.getDimensionPixelOffset(
											R.dimen.speaktitlewight),
							holder.iv_speakExam_groupImage, mContext, 1);
					// Tapping the image area asks the activity to show the image at imgUrl.
					holder.rl_speakExam_groupImage
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									mContext.displayImage(imgUrl);
								}
							});
				} else {
					holder.rl_speakExam_groupImage.setVisibility(View.GONE);
					holder.tv_speakExam_groupDesc.setVisibility(View.VISIBLE);
					groupDesc = groupDesc.replaceAll("###", "\n");
					holder.tv_speakExam_groupDesc.setText(groupDesc);
				}
			} else {
				// Any other non-empty description is plain text with "###" turned into line
				// breaks.
				holder.rl_speakExam_groupImage.setVisibility(View.GONE);
				holder.tv_speakExam_groupDesc.setVisibility(View.VISIBLE);
				groupDesc = groupDesc.replaceAll("###", "\n");
				holder.tv_speakExam_groupDesc.setText(groupDesc);
			}
		} else {
			// Rows from index 2 on are questions; the header and description views are hidden
			// because the view may be a recycled header row.
			holder.tv_speakExam_groupDesc.setVisibility(View.GONE);
			holder.rl_speakExam_groupImage.setVisibility(View.GONE);
			holder.tv_speakExam_groupName.setVisibility(View.GONE);
			holder.ll_tv.setVisibility(View.VISIBLE);
			holder.tvTitle.setVisibility(View.VISIBLE);

			holder.ivRecoding.setVisibility(View.VISIBLE);

			holder.v_line.setVisibility(View.GONE);

			// Only the last row shows the zhanwei spacer after it.
			if (position == getCount() - 1) {
				holder.zhanwei.setVisibility(View.VISIBLE);
			} else {
				holder.zhanwei.setVisibility(View.GONE);
			}
			// Image titles show the image box and tv_number, and text titles show tvTitle and
			// tv_t_number.
			if (isImgResourse(question.title)) {
				holder.ll_tv.setVisibility(View.GONE);
				holder.tvTitle.setVisibility(View.GONE);
				holder.ll_iv_title.setVisibility(View.VISIBLE);
				holder.ivTitle.setVisibility(View.VISIBLE);
				// The number is mSerialNumber + position - 1, so with the offset at 0, row 2 (the
				// first question after the two header rows) reads "1. ".
				holder.tv_number.setText((mSerialNumber + position + 1 - 2)
						+ ". ");

				// Image titles are paths under the exam directory held by the activity.
				Commutil.setImageTag(mContext.mExamContent.examDir
						+ question.title, holder.ivTitle);
				Commutil.calculationPic(mContext.mExamContent.examDir
						+ question.title, mContext.getResources()
						.getDimensionPixelOffset(R.dimen.speakcontentwight),
						holder.ivTitle, mContext, 2);
			} else {
				holder.tvTitle.setVisibility(View.VISIBLE);
				holder.ll_iv_title.setVisibility(View.GONE);
				holder.ivTitle.setVisibility(View.GONE);
				String titleStirng = StringUtils
						.formatExamTitle(question.title);
				// Same numbering as the image branch: row 5 reads "4. ".
				holder.tv_t_number.setText((mSerialNumber + position - 1)
						+ ". ");
				// A title of only underscores with optional surrounding whitespace, e.g. "  ____
				// ", is a blank to fill in and is drawn in the line02 colour.
				if (titleStirng.matches("^\\s*_+\\s*$")) {
					holder.tvTitle.setTextColor(mContext.getResources()
							.getColor(R.color.line02));
				} else {
					holder.tvTitle.setTextColor(mContext.getResources()
							.getColor(R.color.colorTextHome2));
				}
				holder.tvTitle.setText(titleStirng);
				// The text number appears only when the activity has auto-numbering turned on.
				if (mContext.isAutoNumber()) {
					holder.tv_t_number.setVisibility(View.VISIBLE);
				} else {
					holder.tv_t_number.setVisibility(View.GONE);
				}
			}
			// This decides the recording icon, which overrides the VISIBLE set above, and the
			// title and number colours; the row background is the same colour in both cases.
			if (question.isSelected) {
				holder.ivRecoding.setVisibility(View.VISIBLE);
				holder.llyItemContainer.setBackgroundColor(mContext
						.getResources().getColor(
								R.color.test_item_unselected_bg));
				holder.tvTitle.setTextColor(mContext.getResources().getColor(
						R.color.blue4));
				holder.tv_t_number.setTextColor(mContext.getResources()
						.getColor(R.color.blue4));
			} else {
				holder.ivRecoding.setVisibility(View.GONE);
				holder.llyItemContainer.setBackgroundColor(mContext
						.getResources().getColor(
								R.color.test_item_unselected_bg));
				// 判断空白行
				if (holder.tvTitle.getText().toString()
						.matches("^\\s*_+\\s*$")) {
					// The blank-line test is run again on the text now in tvTitle, so an
					// underscore blank keeps line02 rather than a colour left over on a reused
					// row.
					holder.tvTitle.setTextColor(mContext.getResources()
							.getColor(R.color.line02));
				} else {
					holder.tvTitle.setTextColor(mContext.getResources()
							.getColor(R.color.colorTextHome2));
				}
				holder.tv_t_number.setTextColor(mContext.getResources()
						.getColor(R.color.colorTextHome2));
			}
		}

		return convertView;
	}

}
