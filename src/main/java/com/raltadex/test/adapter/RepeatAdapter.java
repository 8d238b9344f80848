/*
 * Binds a repeat ("retell") task list to rows whose layout depends on the row index. Row 0 is the
 * group heading and row 1 the group description (text, or an image with an optional caption).
 * Later rows show the passage title as an image or as formatted text. When a non-empty isDuan
 * string is given, the list is cut to three rows and row 2 shows that string in place of the
 * title. Each row keeps a RepeatViewHolder as its tag, and every branch sets the visibility of the
 * views it relies on, because recycled views can come from any row type. Selection comes from each
 * Repeat's isSelected flag.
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
import com.raltadex.test.model.Repeat;
import com.raltadex.ycode.utils.StringUtils;

import java.util.List;

public class RepeatAdapter extends MyBaseAdapter<Repeat> {

	private SpeakTestActivity mContext;
	/**
	 * List size captured at construction and used only to find the last row for the spacer;
	 * getCount is not consulted for that.
	 */
	private int listSize;
	/**
	 * Passage text to show piece by piece; empty or null means the titles are shown normally.
	 */
	private String duanString;
	public static String totalduan = "1";

	public RepeatAdapter(SpeakTestActivity context,
			List<Repeat> repeatarrayList, String isDuan) {
		super(context, 0, repeatarrayList);
		listSize = repeatarrayList.size();
		mContext = context;
		duanString = isDuan;
	}

	// 控制listview的item的数目，有断句文本时定为3个
	@Override
	public int getCount() {
		// With passage text the list is fixed at heading, description and one text row (indices 0
		// to 2), whatever the list length.
		if (TextUtils.isEmpty(duanString)) {
			return super.getCount();

		} else {
			return 3;
		}
	}

	/**
	 * 复述ViewHolder
	 */
	private class RepeatViewHolder {
		/**
		 * Child views found once per inflated row and kept as its tag; tvRecoding is an ImageView
		 * despite its name.
		 */
		private TextView tvTitle, tv_repeat_title_zhengduan;
		private TextView tv_speakExam_groupName, tv_speakExam_groupDesc;
		private ImageView iv_repeat_title;
		private ImageView iv_speakExam_groupImage;
		private RelativeLayout rl_repeat_title;
		private ImageView ivRecoding, tvRecoding;
		private LinearLayout llyItemContainer, rl_speakExam_groupImage,
				repeat_zhengwen;
		private View v_line;
		private View zhanwei;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RepeatViewHolder holder;
		// A new row is inflated and its views cached; a recycled row returns its holder from the
		// tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.list_item_repeat, parent, false);
			holder = new RepeatViewHolder();
			holder.tvTitle = (TextView) convertView
					.findViewById(R.id.tv_repeat_title);
			holder.tv_speakExam_groupName = (TextView) convertView
					.findViewById(R.id.tv_speakExam_groupName);
			holder.tv_speakExam_groupDesc = (TextView) convertView
					.findViewById(R.id.tv_speakExam_groupDesc);
			holder.tv_repeat_title_zhengduan = (TextView) convertView
					.findViewById(R.id.tv_repeat_title_zhengduan);

			holder.iv_repeat_title = (ImageView) convertView
					.findViewById(R.id.iv_repeat_title);
			holder.rl_repeat_title = (RelativeLayout) convertView
					.findViewById(R.id.rl_repeat_title);
			holder.ivRecoding = (ImageView) convertView
					.findViewById(R.id.iv_repeat_recoding);
			holder.tvRecoding = (ImageView) convertView
					.findViewById(R.id.title_iv_repeat_recoding);

			holder.iv_speakExam_groupImage = (ImageView) convertView
					.findViewById(R.id.iv_speakExam_groupImage);
			holder.rl_speakExam_groupImage = (LinearLayout) convertView
					.findViewById(R.id.rl_speakExam_groupImage);

			holder.llyItemContainer = (LinearLayout) convertView
					.findViewById(R.id.lly_item_container);
			holder.repeat_zhengwen = (LinearLayout) convertView
					.findViewById(R.id.repeat_zhengwen);
			holder.v_line = convertView.findViewById(R.id.v_line);
			holder.zhanwei = convertView.findViewById(R.id.zhanwei);

			convertView.setTag(holder);
		} else {
			holder = (RepeatViewHolder) convertView.getTag();
		}

		Repeat repeat = getItem(position);
		// Row 0 shows only the group heading, with the passage views hidden.
		if (position == 0) {
			holder.repeat_zhengwen.setVisibility(View.GONE);
			holder.tv_speakExam_groupDesc.setVisibility(View.GONE);
			holder.rl_speakExam_groupImage.setVisibility(View.GONE);
			holder.tv_speakExam_groupName.setVisibility(View.VISIBLE);
			// The model is rewritten so each "###" becomes a line break, e.g. "Task 2###Retell"
			// shows on two lines; later binds find no markers.
			repeat.groupName = repeat.groupName.replaceAll("###", "\n");
			holder.zhanwei.setVisibility(View.GONE);
			holder.tv_repeat_title_zhengduan.setVisibility(View.GONE);
			// An empty heading shows the zhanwei spacer in place of the name and divider.
			if (TextUtils.isEmpty(repeat.groupName)) {
				holder.v_line.setVisibility(View.GONE);
				holder.zhanwei.setVisibility(View.VISIBLE);
				holder.tv_speakExam_groupName.setVisibility(View.GONE);
				holder.zhanwei.setVisibility(View.VISIBLE);
			} else {
				holder.v_line.setVisibility(View.VISIBLE);
				holder.tv_speakExam_groupName.setVisibility(View.VISIBLE);
				holder.tv_speakExam_groupName.setText(repeat.groupName);
			}
		} else if (position == 1) {
			// Row 1 is the group description; everything starts hidden and only the chosen form is
			// shown.
			holder.tv_speakExam_groupDesc.setVisibility(View.GONE);
			holder.rl_speakExam_groupImage.setVisibility(View.GONE);
			holder.tv_speakExam_groupName.setVisibility(View.GONE);
			holder.repeat_zhengwen.setVisibility(View.GONE);
			holder.v_line.setVisibility(View.GONE);
			holder.zhanwei.setVisibility(View.GONE);
			holder.tv_repeat_title_zhengduan.setVisibility(View.GONE);

			String groupDesc = repeat.groupDec;
			if (TextUtils.isEmpty(groupDesc)) {
				holder.tv_speakExam_groupDesc.setVisibility(View.GONE);
				holder.rl_speakExam_groupImage.setVisibility(View.GONE);
				holder.tv_speakExam_groupName.setVisibility(View.GONE);
			} else if (groupDesc.endsWith(".png") || groupDesc.endsWith(".jpg")) {
				// The file extension is read from the last three characters, e.g. "map.png" gives
				// "png".
				String type = TextUtils.substring(groupDesc,
						groupDesc.length() - 3, groupDesc.length());
				if (TextUtils.equals(type, "png")
						|| TextUtils.equals(type, "jpg")) {
					// groupDec1 is an optional caption shown above the image.
					if (TextUtils.isEmpty(repeat.groupDec1)) {
						holder.tv_speakExam_groupDesc.setVisibility(View.GONE);
					} else {
						holder.tv_speakExam_groupDesc
								.setVisibility(View.VISIBLE);
						holder.tv_speakExam_groupDesc
								.setText(repeat.groupDec1);
					}
					holder.rl_speakExam_groupImage.setVisibility(View.VISIBLE);
					// The description image path is dir + description; it is final so the click
					// listener can capture it.
					final String imgUrl = repeat.dir + groupDesc;
					Commutil.setImageTag(imgUrl, holder.iv_speakExam_groupImage);
					Commutil.calculationPic(
							imgUrl,
							mContext.getResources()
									.getDimensionPixelOffset(
											R.dimen.speaktitlewight),
							holder.iv_speakExam_groupImage, mContext, 1);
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
				// Any other non-empty description is plain text with "###" markers turned into
				// line breaks.
				holder.rl_speakExam_groupImage.setVisibility(View.GONE);
				holder.tv_speakExam_groupDesc.setVisibility(View.VISIBLE);
				groupDesc = groupDesc.replaceAll("###", "\n");
				holder.tv_speakExam_groupDesc.setText(groupDesc);
			}
		} else {
			// Rows from index 2 on show the passage; header views are hidden because the view may
			// be a recycled header row.
			holder.repeat_zhengwen.setVisibility(View.VISIBLE);
			holder.tv_speakExam_groupDesc.setVisibility(View.GONE);
			holder.rl_speakExam_groupImage.setVisibility(View.GONE);
			holder.tv_speakExam_groupName.setVisibility(View.GONE);
			holder.v_line.setVisibility(View.GONE);
			holder.tv_repeat_title_zhengduan.setVisibility(View.GONE);
			// The spacer marks the last row as counted by listSize, e.g. with 5 items only row 4
			// shows it.
			if (position == listSize - 1) {
				holder.zhanwei.setVisibility(View.VISIBLE);
			} else {
				holder.zhanwei.setVisibility(View.GONE);
			}
			// 复述标题为图片时显示图片
			if (isImgResourse(repeat.title)) {
				// Image titles live under the activity's exam directory, and tapping one asks the
				// activity to display it.
				holder.rl_repeat_title.setVisibility(View.VISIBLE);
				holder.tvTitle.setVisibility(View.GONE);
				final String imgUrl = mContext.mExamContent.examDir
						+ repeat.title;
				Commutil.setImageTag(imgUrl, holder.iv_repeat_title);
				Commutil.calculationPic(
						imgUrl,
						mContext.getResources().getDimensionPixelOffset(
								R.dimen.speakcontentwight),
						holder.iv_repeat_title, mContext, 2);
				holder.iv_repeat_title.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mContext.displayImage(imgUrl);
					}
				});
			} else {
				holder.rl_repeat_title.setVisibility(View.GONE);

				// 决定复述标题是文字还是逐断
				if (TextUtils.isEmpty(duanString)) {
					holder.repeat_zhengwen.setVisibility(View.VISIBLE);
					holder.tv_repeat_title_zhengduan.setVisibility(View.GONE);
					// 格式化标题文本
					holder.tvTitle.setVisibility(View.VISIBLE);
					String titleStirng = StringUtils
							.formatExamTitle(repeat.title);
					holder.tvTitle.setText(titleStirng);
				} else {
					// 逐断显示
					if (position == 2) {
						holder.repeat_zhengwen.setVisibility(View.GONE);
						holder.tv_repeat_title_zhengduan
								.setVisibility(View.VISIBLE);
						String titleStirng = StringUtils
								.formatExamTitle(duanString);
						holder.tv_repeat_title_zhengduan.setText(titleStirng);
					}
				}
			}

			// 处理复述列表选中状态
			if (repeat.isSelected) {
				// A selected row shows the recording icon that fits its title type, the image icon
				// for image titles or the text icon otherwise, and a blue4 title; the background
				// stays white either way.
				if (isImgResourse(repeat.title)) {
					holder.ivRecoding.setVisibility(View.VISIBLE);
					holder.tvRecoding.setVisibility(View.GONE);
				} else {
					holder.tvRecoding.setVisibility(View.VISIBLE);
					holder.ivRecoding.setVisibility(View.GONE);
				}
				holder.llyItemContainer.setBackgroundColor(mContext
						.getResources().getColor(R.color.white));
				holder.tvTitle.setTextColor(mContext.getResources().getColor(
						R.color.blue4));
			} else {
				// Unselected rows hide both recording icons and restore the normal title colour,
				// clearing what a reused selected row left behind.
				holder.ivRecoding.setVisibility(View.GONE);
				holder.tvRecoding.setVisibility(View.GONE);
				holder.llyItemContainer.setBackgroundColor(mContext
						.getResources().getColor(R.color.white));
				holder.tvTitle.setTextColor(mContext.getResources().getColor(
						R.color.colorTextHome2));
			}

		}
		return convertView;
	}
}
