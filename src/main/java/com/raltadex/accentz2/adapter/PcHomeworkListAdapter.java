/*
 * Binds PC homework records to item_pc_homework rows, and offers a static dialog for listening
 * homework whose courseware is not downloaded yet. The data is replaced only through
 * setPcHomeWorks, which also refreshes the view. getView reuses row views through a private holder
 * and rebinds every field on each call, so a recycled row never keeps text, visibility or a click
 * target from its previous homework. The scan button hands its homework to
 * AnswerCardUtil.startScaning, and creatDialog sends the chosen homework to LessonTingliAcitivity.
 */
package com.raltadex.accentz2.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.raltadex.accentz2.LessonTingliAcitivity;
import com.raltadex.accentz2.model.PcHomeWork;
import com.raltadex.accentz2.util.AnswerCardUtil;
import com.raltadex.accentz2.util.Commutil;
import com.raltadex.kouyu.R;

import java.util.ArrayList;
import java.util.List;

/**
 * PC电脑作业列表: title, book, teacher and dates of each homework. Listening and reading tests
 * (worktype 1 and 4) done on paper can be handed in by scanning their answer card.
 */
public class PcHomeworkListAdapter extends BaseAdapter {

	private final Context context;
	/**
	 * This field is never null: it starts empty, and setPcHomeWorks substitutes an empty list for
	 * null, so getCount and getItem need no null check. The caller's list is kept by reference,
	 * not copied.
	 */
	private List<PcHomeWork> pcHomeWorks = new ArrayList<PcHomeWork>();

	public PcHomeworkListAdapter(Context context) {
		this.context = context;
	}

	public void setPcHomeWorks(List<PcHomeWork> pcHomeWorks) {
		// A null list becomes an empty one, so a failed load simply clears the rows.
		this.pcHomeWorks = pcHomeWorks != null ? pcHomeWorks : new ArrayList<PcHomeWork>();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return pcHomeWorks.size();
	}

	@Override
	public Object getItem(int position) {
		return pcHomeWorks.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, because the rows have no stable id taken from the data.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflating against parent with false gives the row the parent's layout params without
			// attaching it; the list attaches the returned view itself.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_pc_homework, parent, false);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.pc_hw_title_tv);
			holder.book = (TextView) convertView.findViewById(R.id.pc_hw_book_tv);
			holder.time = (TextView) convertView.findViewById(R.id.pc_hw_time_tv);
			holder.content = (TextView) convertView.findViewById(R.id.pc_hw_content_tv);
			holder.scan = (Button) convertView.findViewById(R.id.pc_hw_scan_btn);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final PcHomeWork work = pcHomeWorks.get(position);
		holder.title.setText(work.title);
		// An empty or null bookname clears the text and hides the view, so no blank line is left
		// in the row.
		holder.book.setText(TextUtils.isEmpty(work.bookname) ? "" : work.bookname);
		holder.book.setVisibility(TextUtils.isEmpty(work.bookname) ? View.GONE : View.VISIBLE);
		// A null teacher or date becomes "", so the format string never prints null. The three
		// values fill the pc_homework_time placeholders in the order teacher, creation time, end
		// time.
		holder.time.setText(context.getString(R.string.pc_homework_time, work.teacher == null ? "" : work.teacher,
				work.createtime == null ? "" : work.createtime, work.endtime == null ? "" : work.endtime));
		holder.content.setText(work.content1);
		holder.content.setVisibility(TextUtils.isEmpty(work.content1) ? View.GONE : View.VISIBLE);
		// Calling equals on the constant keeps a null worktype from throwing. Example: worktype
		// "4" with examId "" hides the button, while worktype "1" with examId "88" shows it.
		boolean card = ("1".equals(work.worktype) || "4".equals(work.worktype)) && !TextUtils.isEmpty(work.examId);
		holder.scan.setVisibility(card ? View.VISIBLE : View.GONE);
		// The listener is set on every bind and replaces the previous one, so a reused button
		// always scans the homework at the current position. work is final so the listener can
		// capture it.
		holder.scan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AnswerCardUtil.startScaning(context, work);
			}
		});
		return convertView;
	}

	/**
	 * 泛视听作业（worktype 3）的课件还没有下载：询问后打开泛视听课件下载页（LessonTingliAcitivity），
	 * 带上教材、课件（examId）和作业信息，下载完成后从那里进入收听。作业黑板与成绩管理的作业列表调用。
	 */
	public static void creatDialog(final Context context, final PcHomeWork pc) {
		// A null context or homework returns without showing anything.
		if (context == null || pc == null) {
			return;
		}
		AlertDialog dialog = new AlertDialog.Builder(context)
				.setTitle(R.string.notice)
				.setMessage(R.string.pc_homework_fanting_download)
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(context, LessonTingliAcitivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("bookid", pc.bookId);
						bundle.putString("bookname", pc.bookname);
						// examId stays -1 when pc.examId is null or not a number, because
						// parseLong throws and the exception is swallowed. For example, "12a" is
						// sent as -1.
						long examId = -1;
						try {
							examId = Long.parseLong(pc.examId);
						} catch (Exception e) {
						}
						bundle.putLong("examId", examId);
						// The book and exam values travel inside a Bundle under "tiling", while
						// the homework id and the read and record flags are separate extras, so
						// the receiving screen has to read both places.
						intent.putExtra("tiling", bundle);
						intent.putExtra("homeWork_ID", pc.id);
						intent.putExtra(LessonTingliAcitivity.KEY_ISREAD, pc.isRead);
						intent.putExtra(LessonTingliAcitivity.KEY_ISRECORD, pc.isRecord);
						context.startActivity(intent);
					}
				})
				.setNegativeButton(R.string.no, null)
				.create();
		dialog.show();
		// Called after show, because an AlertDialog's buttons only exist once the dialog has been
		// shown.
		Commutil.setDialogButtonCenter(dialog);
	}

	/**
	 * Caches the five views that are looked up once per inflated row and kept in the row's tag.
	 */
	private static class ViewHolder {
		TextView title;
		TextView book;
		TextView time;
		TextView content;
		Button scan;
	}
}
