/*
 * Binds a list of Choose questions, each with up to five options A to E, and records the picked
 * letter in the item's check field. getView picks a mode for each row from the extension of item2.
 * Picture mode decodes option files found under path, and an option is chosen by tapping its row.
 * Text mode shows the options in a RadioGroup. Both modes read check to restore the mark when a
 * row is rebound and write it back from their click or radio listeners, so check is the state
 * shared between binding and user input. Picture mode redraws through notifyDataSetChanged.
 */
package com.raltadex.test.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.raltadex.kouyu.R;
import com.raltadex.test.model.Choose;

import java.util.List;

public class ExercisesItemAdapterss extends BaseAdapter {
	/**
	 * The questions shown, one row each; an item's check field is changed in place when an answer
	 * is picked.
	 */
	List<Choose> maplist;
	LayoutInflater inflater;
	ViewHolder holder = null;
	Activity activity;
	/**
	 * Prefix joined straight onto each picture option's file name, e.g. "/data/q/" + "a.png", so
	 * any separator must already be on one side.
	 */
	String path;

	public ExercisesItemAdapterss(List<Choose> maplist, Activity activity, String path) {
		this.maplist = maplist;
		this.activity = activity;
		this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.path=path;

	}

	@Override
	public int getCount() {
		return maplist.size();
	}

	@Override
	public Object getItem(int position) {
		return maplist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * The last radio button found by the checked-change listener; it is shared by all rows.
	 */
	RadioButton radioButton;

	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A null check becomes "0", which matches no letter, so the equals calls below never run
		// on null and the row starts with nothing marked.
		for (int i = 0; i < maplist.size(); i++) {
			if (maplist.get(position).check == null) {
				maplist.get(position).check = "0";
			}
		}
		// Lookups run once per inflated view; a recycled view reuses the holder stored in its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.pictureselectlayout, null);
			holder.tvtitle = (TextView) convertView.findViewById(R.id.title_textView);
			holder.radioA = (RadioButton) convertView.findViewById(R.id.radioA);
			holder.radioB = (RadioButton) convertView.findViewById(R.id.radioB);
			holder.radioC = (RadioButton) convertView.findViewById(R.id.radioC);
			holder.radioD = (RadioButton) convertView.findViewById(R.id.radioD);
			holder.radioE = (RadioButton) convertView.findViewById(R.id.radioE);

			holder.llchoseimgage = (LinearLayout) convertView.findViewById(R.id.ll_choose_image);
			holder.picA = (ImageView) convertView.findViewById(R.id.picA);
			holder.picB = (ImageView) convertView.findViewById(R.id.picB);
			holder.picC = (ImageView) convertView.findViewById(R.id.picC);
			holder.picD = (ImageView) convertView.findViewById(R.id.picD);
			holder.picE = (ImageView) convertView.findViewById(R.id.picE);
			holder.ivA_rb = (ImageView) convertView.findViewById(R.id.iv_choose_ivCheckItem1);
			holder.ivB_rb = (ImageView) convertView.findViewById(R.id.iv_choose_ivCheckItem2);
			holder.ivC_rb = (ImageView) convertView.findViewById(R.id.iv_choose_ivCheckItem3);
			holder.ivD_rb = (ImageView) convertView.findViewById(R.id.iv_choose_ivCheckItem4);
			holder.ivE_rb = (ImageView) convertView.findViewById(R.id.iv_choose_ivCheckItem5);

			holder.ll_A = (LinearLayout) convertView.findViewById(R.id.ll_A);
			holder.ll_B = (LinearLayout) convertView.findViewById(R.id.ll_B);
			holder.ll_C = (LinearLayout) convertView.findViewById(R.id.ll_C);
			holder.ll_D = (LinearLayout) convertView.findViewById(R.id.ll_D);
			holder.ll_E = (LinearLayout) convertView.findViewById(R.id.ll_E);

			holder.radioGroup = (RadioGroup) convertView.findViewById(R.id.radioGroup);
			// Each option row carries its letter as its tag, and the shared click listener reads
			// it back as the answer.
			holder.ll_A.setTag("A");
			holder.ll_B.setTag("B");
			holder.ll_C.setTag("C");
			holder.ll_D.setTag("D");
			holder.ll_E.setTag("E");
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The mode comes from the last three characters of the trimmed item2, e.g. "b2.png" gives
		// "png"; a value of three characters or fewer is compared whole.
		fileType = maplist.get(position).item2.trim();
		if (fileType.length() > 3) {
			fileType = fileType.substring(fileType.length() - 3,fileType.length());
		}

		// Picture mode hides the radio group, and answers come from taps on the option rows.
		if (fileType.equals("jpg") || fileType.equals("png")) {
			holder.radioGroup.setVisibility(View.GONE);
			holder.llchoseimgage.setVisibility(View.VISIBLE);

			// All five indicators are cleared first and each letter then sets all five, so a
			// recycled row does not keep another row's mark.
			holder.ivA_rb.setSelected(false);
			holder.ivB_rb.setSelected(false);
			holder.ivC_rb.setSelected(false);
			holder.ivD_rb.setSelected(false);
			holder.ivE_rb.setSelected(false);
			if (maplist.get(position).check.equals("A")) {
				holder.ivA_rb.setSelected(true);
				holder.ivB_rb.setSelected(false);
				holder.ivC_rb.setSelected(false);
				holder.ivD_rb.setSelected(false);
				holder.ivE_rb.setSelected(false);
			}

			if (maplist.get(position).check.equals("B")) {
				holder.ivA_rb.setSelected(false);
				holder.ivB_rb.setSelected(true);
				holder.ivC_rb.setSelected(false);
				holder.ivD_rb.setSelected(false);
				holder.ivE_rb.setSelected(false);
			}

			if (maplist.get(position).check.equals("C")) {
				holder.ivA_rb.setSelected(false);
				holder.ivB_rb.setSelected(false);
				holder.ivC_rb.setSelected(true);
				holder.ivD_rb.setSelected(false);
				holder.ivE_rb.setSelected(false);
			}

			if (maplist.get(position).check.equals("D")) {
				holder.ivA_rb.setSelected(false);
				holder.ivB_rb.setSelected(false);
				holder.ivC_rb.setSelected(false);
				holder.ivD_rb.setSelected(true);
				holder.ivE_rb.setSelected(false);
			}

			if (maplist.get(position).check.equals("E")) {
				holder.ivA_rb.setSelected(false);
				holder.ivB_rb.setSelected(false);
				holder.ivC_rb.setSelected(false);
				holder.ivD_rb.setSelected(false);
				holder.ivE_rb.setSelected(true);
			}

			// An empty title leaves the title view's current text unchanged.
			if (!maplist.get(position).title.equals("")) {
				holder.tvtitle.setText("" + maplist.get(position).title.toString().trim());
			}

			// A tap on an option's picture records its letter (the row's tag), and the rebind marks
			// its indicator.
			View.OnClickListener pick = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					maplist.get(position).check = (String) v.getTag();
					notifyDataSetChanged();
				}
			};
			holder.ll_A.setOnClickListener(pick);
			holder.ll_B.setOnClickListener(pick);
			holder.ll_C.setOnClickListener(pick);
			holder.ll_D.setOnClickListener(pick);
			holder.ll_E.setOnClickListener(pick);

			// An option with a non-blank file name shows its letter label and the picture decoded
			// from path plus that name; a blank one hides both. decodeFile returns null when the
			// file cannot be decoded, which leaves the image view empty.
			if (!maplist.get(position).item1.trim().equals("")) {
				String text = "A.";
				holder.radioA.setText(text);
				Bitmap bmpDefaultPic = BitmapFactory.decodeFile(path + maplist.get(position).item1, null);
				holder.picA.setImageBitmap(bmpDefaultPic);

				holder.radioA.setVisibility(View.VISIBLE);
				holder.picA.setVisibility(View.VISIBLE);

			} else {
				holder.radioA.setVisibility(View.GONE);
				holder.picA.setVisibility(View.GONE);
			}
			if (!maplist.get(position).item2.trim().equals("")) {

				String text = "B.";
				holder.radioB.setText(text);
				Bitmap bmpDefaultPic = BitmapFactory.decodeFile(path + maplist.get(position).item2, null);
				holder.picB.setImageBitmap(bmpDefaultPic);
				holder.radioB.setVisibility(View.VISIBLE);
				holder.picB.setVisibility(View.VISIBLE);
			} else {
				holder.radioB.setVisibility(View.GONE);
				holder.picB.setVisibility(View.GONE);
			}
			if (!maplist.get(position).item3.trim().equals("")) {
				String text = "C.";
				holder.radioC.setText(text);
				Bitmap bmpDefaultPic = BitmapFactory.decodeFile(path + maplist.get(position).item3, null);
				holder.picC.setImageBitmap(bmpDefaultPic);
				holder.radioC.setVisibility(View.VISIBLE);
				holder.picC.setVisibility(View.VISIBLE);
			} else {
				holder.radioC.setVisibility(View.GONE);
				holder.picC.setVisibility(View.GONE);
			}
			if (!maplist.get(position).item4.trim().equals("")) {
				String text = "D.";
				holder.radioD.setText(text);
				Bitmap bmpDefaultPic = BitmapFactory.decodeFile(path + maplist.get(position).item4, null);
				holder.picD.setImageBitmap(bmpDefaultPic);
				holder.radioD.setVisibility(View.VISIBLE);
				holder.picD.setVisibility(View.VISIBLE);
			} else {
				holder.radioD.setVisibility(View.GONE);
				holder.picD.setVisibility(View.GONE);
			}
			if (!maplist.get(position).item5.trim().equals("")) {
				String text = "E.";
				holder.radioE.setText(text);
				Bitmap bmpDefaultPic = BitmapFactory.decodeFile(path + maplist.get(position).item5, null);
				holder.picE.setImageBitmap(bmpDefaultPic);
				holder.radioE.setVisibility(View.VISIBLE);
				holder.picE.setVisibility(View.VISIBLE);
			} else {
				holder.radioE.setVisibility(View.GONE);
				holder.picE.setVisibility(View.GONE);
			}

		} else {
			// Text mode hides the picture block and all five pictures, and the options show as
			// radio buttons.
			holder.radioGroup.setVisibility(View.VISIBLE);
			holder.llchoseimgage.setVisibility(View.GONE);
			holder.picA.setVisibility(View.GONE);
			holder.picB.setVisibility(View.GONE);
			holder.picC.setVisibility(View.GONE);
			holder.picD.setVisibility(View.GONE);
			holder.picE.setVisibility(View.GONE);

			// The listener is removed before clearCheck and the restore below, so resetting the
			// buttons does not fire the listener bound for the view's previous position.
			holder.radioGroup.setOnCheckedChangeListener(null);
			holder.radioGroup.clearCheck();
			// Only a check of "A" to "E" marks a button; "0" leaves the group cleared.
			if (maplist.get(position).check.equals("A")) {
				holder.radioA.setChecked(true);
			}
			if (maplist.get(position).check.equals("B")) {
				holder.radioB.setChecked(true);
			}

			if (maplist.get(position).check.equals("C")) {
				holder.radioC.setChecked(true);
			}

			if (maplist.get(position).check.equals("D")) {
				holder.radioD.setChecked(true);
			}

			if (maplist.get(position).check.equals("E")) {
				holder.radioE.setChecked(true);
			}

			if (!maplist.get(position).title.equals("")) {
				holder.tvtitle.setText("" + maplist.get(position).title.toString().trim());
			}
			// Option text is the letter, a period, two spaces and the trimmed text, e.g. "B.
			// apple". Only an exactly empty value hides the button, because unlike picture mode
			// this test is not trimmed.
			if (!maplist.get(position).item1.equals("")) {
				String text = "A.  " + maplist.get(position).item1.toString().trim();
				holder.radioA.setText(text);
				holder.radioA.setVisibility(View.VISIBLE);
			} else {
				holder.radioA.setVisibility(View.GONE);
			}
			if (!maplist.get(position).item2.toString().equals("")) {
				String text = "B.  " + maplist.get(position).item2.toString().trim();
				holder.radioB.setText(text);
				holder.radioB.setVisibility(View.VISIBLE);
			} else {
				holder.radioB.setVisibility(View.GONE);
			}
			if (!maplist.get(position).item3.equals("")) {
				String text = "C.  " + maplist.get(position).item3.toString().trim();
				holder.radioC.setText(text);
				holder.radioC.setVisibility(View.VISIBLE);
			} else {
				holder.radioC.setVisibility(View.GONE);
			}
			if (!maplist.get(position).item4.equals("")) {
				String text = "D.  " + maplist.get(position).item4.toString().trim();
				holder.radioD.setText(text);
				holder.radioD.setVisibility(View.VISIBLE);
			} else {
				holder.radioD.setVisibility(View.GONE);
			}
			if (!maplist.get(position).item5.equals("")) {
				String text = "E.  " + maplist.get(position).item5.toString().trim();
				holder.radioE.setText(text);
				holder.radioE.setVisibility(View.VISIBLE);
			} else {
				holder.radioE.setVisibility(View.GONE);
			}
		}

		// The listener is attached again on every bind, so it writes to the position of the row
		// being bound.
		holder.radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The checked button is looked up through the activity and its first character
				// taken as the letter. This relies on the "A.  ..." label format, e.g. "C.  red"
				// stores "C".
				radioButton = (RadioButton) activity.findViewById(group.getCheckedRadioButtonId());
				String b = radioButton.getText().subSequence(0, 1).toString();
				if (b.equals("A")) {
					maplist.get(position).check = "A";

				}
				if (b.equals("B")) {
					maplist.get(position).check = "B";
				}

				if (b.equals("C")) {
					maplist.get(position).check = "C";

				}

				if (b.equals("D")) {
					maplist.get(position).check = "D";
				}

				if (b.equals("E")) {
					maplist.get(position).check = "E";
				}

			}
		});

		return convertView;
	}

	/**
	 * Extension of the row being bound; it is kept as a field and overwritten on each getView
	 * call.
	 */
	String fileType;

	/**
	 * Holds the views of one inflated row. For text mode that is the radio group and five buttons;
	 * for picture mode it is the option rows, pictures and selection indicators, one of each per
	 * letter.
	 */
	public final class ViewHolder {
		public RadioGroup radioGroup;
		public TextView tvtitle;
		public RadioButton radioA;
		public RadioButton radioB;
		public RadioButton radioC;
		public RadioButton radioD;
		public RadioButton radioE;
		public LinearLayout ll_A;
		public LinearLayout ll_B;
		public LinearLayout ll_C;
		public LinearLayout ll_D;
		public LinearLayout ll_E;
		public LinearLayout llchoseimgage;
		public ImageView picA;
		public ImageView picB;
		public ImageView picC;
		public ImageView picD;
		public ImageView picE;
		public ImageView ivA_rb;
		public ImageView ivB_rb;
		public ImageView ivC_rb;
		public ImageView ivD_rb;
		public ImageView ivE_rb;
	}

}
