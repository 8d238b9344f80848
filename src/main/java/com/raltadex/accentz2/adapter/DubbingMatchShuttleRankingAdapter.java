/*
 * Binds ranking rows from the adapter's list into a recycled row layout, caching child views in a
 * SubHolder stored on each row's tag. Each row shows its rank, name with group number, and class
 * name. The first three ranks get their own color in a left block, and rows are striped. Tapping
 * the play button opens UserVoiceActivity for that entry's user. A footer view appears on the last
 * row only when the item count is not a multiple of 20.
 */
package com.raltadex.accentz2.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltadex.accentz2.kazeik.bean.MatchListBean;
import com.raltadex.accentz2.kazeik.bean.VoiceItem;
import com.raltadex.accentz2.plaza.UserVoiceActivity;
import com.raltadex.kouyu.R;

import java.io.Serializable;

public class DubbingMatchShuttleRankingAdapter extends MyBaseAdapter<Serializable> {
	/**
	 * Kept so the click listener can build and start the Intent; the same context is also handed
	 * to the base class.
	 */
	private Context cont;

	public DubbingMatchShuttleRankingAdapter(Context cont, int type) {
		super(cont);
		this.cont = cont;

	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SubHolder subView;
		// The whole binding is wrapped, so any exception (for example a list entry that is not a
		// ListBean) is printed and convertView is returned as it stands.
		try {
			// A recycled row keeps whatever the previous position set, so every property below is
			// set on each bind rather than only at inflate time.
			if (convertView == null) {
				subView = new SubHolder();
				convertView = inflater.inflate(R.layout.layout_crunchies_dubbingmatch, parent, false);

				subView.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
				subView.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				subView.tv_msgBody = (TextView) convertView.findViewById(R.id.tv_msgBody);
				subView.rl_left = (RelativeLayout) convertView.findViewById(R.id.rl_left);
				subView.ll_view = (LinearLayout) convertView.findViewById(R.id.ll_view);
				subView.btnPlay = (ImageView) convertView.findViewById(R.id.btn_play);
				subView.crunchies_nodata = (TextView) convertView.findViewById(R.id.crunchies_nodata);

				convertView.setTag(subView);
			} else {
				subView = (SubHolder) convertView.getTag();
			}

			// A null entry skips the text, colors and listener, but the row still gets its stripe
			// and footer handling below.
			final MatchListBean.ListBean bean1 = (MatchListBean.ListBean) getListData().get(position);
			if (bean1 != null) {
				// Ranks are 1-based, so position 0 shows "1".
				subView.tv_num.setText(position + 1 + "");
				subView.tv_name.setText(bean1.realName + "  " + bean1.groupNo + "组");
				subView.tv_msgBody.setText(bean1.className);

				// Each branch sets a color, so a recycled row from the top three never keeps its
				// old rank color.
				if (position == 0) {
					subView.rl_left.setBackgroundColor(Color.parseColor("#63ddfa"));
				} else if (position == 1) {
					subView.rl_left.setBackgroundColor(Color.parseColor("#cd81fa"));
				} else if (position == 2) {
					subView.rl_left.setBackgroundColor(Color.parseColor("#fbd255"));
				} else {
					subView.rl_left.setBackgroundColor(Color.parseColor("#cccccc"));
				}

				// The listener is replaced on every bind and captures this position's bean1, so a
				// recycled row opens the user of the entry it now shows.
				subView.btnPlay.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The activity receives a VoiceItem under the key "data", carrying the
						// entry's mongoUserId as id and isInvited set to 0.
						VoiceItem voiceItem = new VoiceItem();
						Intent intt = new Intent(cont, UserVoiceActivity.class);
						voiceItem.id = bean1.mongoUserId;
						voiceItem.isInvited = 0;
						intt.putExtra("data", voiceItem);
						cont.startActivity(intt);

					}
				});

			}

			// Even positions (ranks 1, 3, 5) get the light stripe and odd positions get white.
			if (position % 2 == 0) {
				subView.ll_view.setBackgroundColor(Color.parseColor("#f8f8f8"));
			} else {
				subView.ll_view.setBackgroundColor(Color.WHITE);
			}

			// With 37 items, 37 % 20 is 17, so row 36 shows the footer. With 40 items, 40 % 20 is
			// 0 and no row shows it.
			if (getCount() % 20 != 0 && position == getCount() - 1) {
				subView.crunchies_nodata.setVisibility(View.VISIBLE);
			} else {
				subView.crunchies_nodata.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;

	}

	static class SubHolder {
		TextView tv_num;
		ImageView btnPlay;
		TextView tv_name;
		TextView tv_msgBody;
		RelativeLayout rl_left;
		LinearLayout ll_view;
		TextView crunchies_nodata;
	}

}
