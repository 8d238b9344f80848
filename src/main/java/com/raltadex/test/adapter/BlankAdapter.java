package com.raltadex.test.adapter;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltadex.accentz2.util.Commutil;
import com.raltadex.kouyu.R;
import com.raltadex.test.SpeakTestActivity;
import com.raltadex.test.model.Blank;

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
		final BlankViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_blank, parent, false);
			holder = new BlankViewHolder();
			holder.tv_speakExam_groupName = (TextView) convertView.findViewById(R.id.tv_speakExam_groupName);
			holder.tv_speakExam_groupDesc = (TextView) convertView.findViewById(R.id.tv_speakExam_groupDesc);
			holder.iv_speakExam_groupImage = (ImageView) convertView.findViewById(R.id.iv_speakExam_groupImage);
			holder.rl_speakExam_groupImage = (RelativeLayout) convertView.findViewById(R.id.rl_speakExam_groupImage);
			holder.v_line = convertView.findViewById(R.id.v_line);
			holder.zhanwei = convertView.findViewById(R.id.zhanwei);
			holder.llBlank = convertView.findViewById(R.id.ll_blank_item);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_blank_title);
			holder.etAnswer = (EditText) convertView.findViewById(R.id.et_blank_answer);
			convertView.setTag(holder);
		} else {
			holder = (BlankViewHolder) convertView.getTag();
		}
		// The watcher of the row's previous item is taken off before its text is replaced.
		if (holder.watcher != null) {
			holder.etAnswer.removeTextChangedListener(holder.watcher);
			holder.watcher = null;
		}
		final Blank blank = getItem(position);
		holder.tv_speakExam_groupName.setVisibility(View.GONE);
		holder.tv_speakExam_groupDesc.setVisibility(View.GONE);
		holder.rl_speakExam_groupImage.setVisibility(View.GONE);
		holder.v_line.setVisibility(View.GONE);
		holder.zhanwei.setVisibility(View.GONE);
		holder.llBlank.setVisibility(View.GONE);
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
			if (blank.editAble) {
				holder.etAnswer.setVisibility(View.VISIBLE);
				holder.etAnswer.setText(blank.getInfo());
				holder.watcher = new BlankWatcher(blank);
				holder.etAnswer.addTextChangedListener(holder.watcher);
			} else {
				holder.etAnswer.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	/**
	 * Keeps the typed text in the blank and tells the blank's listener.
	 */
	static class BlankWatcher implements TextWatcher {
		private final Blank blank;

		BlankWatcher(Blank blank) {
			this.blank = blank;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			String text = s.toString();
			blank.setInfo(text);
			if (blank.getTextChangeListener() != null) {
				blank.getTextChangeListener().textChange(text);
			}
		}
	}

	private static class BlankViewHolder {
		private TextView tv_speakExam_groupName, tv_speakExam_groupDesc, tvTitle;
		private ImageView iv_speakExam_groupImage;
		private RelativeLayout rl_speakExam_groupImage;
		private View v_line, zhanwei, llBlank;
		private EditText etAnswer;
		private TextWatcher watcher;
	}
}
