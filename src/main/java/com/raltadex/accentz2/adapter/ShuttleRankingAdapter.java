/*
 * Draws ranked rows of two kinds, chosen by the type given to the constructor. PUBLISHRANKING
 * casts each item to RankingItemBean and shows a prize label for ranks 1 to 3. PUBLISH casts to
 * MatchListBean.ListBean and shows no prize. Each row's background comes from its position and the
 * item count, so the whole list looks like one rounded card. Items that do not match the type fail
 * the cast. The exception is caught, and the row is returned without its data.
 */
package com.raltadex.accentz2.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltadex.accentz2.kazeik.bean.MatchListBean;
import com.raltadex.accentz2.kazeik.bean.ShuttleRankingListBean;
import com.raltadex.kouyu.R;

import java.io.Serializable;

public class ShuttleRankingAdapter extends MyBaseAdapter<Serializable> {

	/**
	 * Values for type. Any other value binds no text but still applies the backgrounds.
	 */
	public static final int PUBLISH = 2;
	public static final int PUBLISHRANKING = 1;
	private int type;

	public ShuttleRankingAdapter(Context context, int type) {
		super(context);
		this.type = type;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so getView is never called for it.
		return getListData() == null ? 0 : getListData().size();
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try {

			final SubHolder subView;
			if (convertView == null) {
				subView = new SubHolder();
				convertView = inflater.inflate(R.layout.layout_crunchies,
						parent, false);
				subView.tv_num = (TextView) convertView
						.findViewById(R.id.tv_num);
				subView.tv_msgBody = (TextView) convertView
						.findViewById(R.id.tv_msgBody);
				subView.rl_left = (RelativeLayout) convertView
						.findViewById(R.id.rl_left);
				subView.tv_level = (TextView) convertView
						.findViewById(R.id.tv_level);
				subView.tv_group = (TextView) convertView
						.findViewById(R.id.tv_group);
				subView.tv_name = (TextView) convertView
						.findViewById(R.id.tv_name);
				subView.ll_view = (LinearLayout) convertView
						.findViewById(R.id.ll_view);
				subView.crunchies_nodata = (TextView) convertView
						.findViewById(R.id.crunchies_nodata);

				convertView.setTag(subView);
			} else {
				subView = (SubHolder) convertView.getTag();
			}
			Serializable serializable = getListData().get(position);
			if (serializable != null) {
				switch (type) {
				case PUBLISHRANKING:
					ShuttleRankingListBean.RankingItemBean bean = (ShuttleRankingListBean.RankingItemBean) serializable;
					// The shown number is position + 1, not a value from the data, so it relies on
					// the list already being in ranking order.
					subView.tv_num.setText("" + (position + 1));
					subView.tv_group.setText(bean.groupNo + "组");
					subView.tv_name.setText(bean.realName);
					subView.tv_msgBody
							.setText(bean.className + "\n" + bean.originalSchool);
					// Ranks 1, 2 and 3 map to first, second and third prize. Any other rank hides
					// the label, which also clears a label left over on a recycled row.
					switch (bean.rank) {
					case 1:
						subView.tv_level.setText("一等奖");
						subView.tv_level.setVisibility(View.VISIBLE);
						break;
					case 2:
						subView.tv_level.setText("二等奖");
						subView.tv_level.setVisibility(View.VISIBLE);
						break;
					case 3:
						subView.tv_level.setText("三等奖");
						subView.tv_level.setVisibility(View.VISIBLE);
						break;
					default:
						subView.tv_level.setVisibility(View.GONE);
						break;
					}

					break;
				case PUBLISH:
					// Match entries have no rank, so the level label is always hidden and the body
					// shows only the class name.
					MatchListBean.ListBean temp = (MatchListBean.ListBean) serializable;
					subView.tv_num.setText("" + (position + 1));
					subView.tv_group.setText(temp.groupNo + "组");
					subView.tv_name.setText(temp.realName);
					subView.tv_level.setVisibility(View.GONE);
					subView.tv_msgBody.setText(temp.className);
					break;
				default:
					break;

				}
				// A single row takes rounded corners on all four sides.
				if (getCount() == 1) {
					subView.rl_left
							.setBackgroundResource(R.drawable.round_rectangle_blue_tbl_r8);
					subView.ll_view
							.setBackgroundResource(R.drawable.round_rectangle_white1_tbr_r8);
				} else if (getCount() == 2) {
					// With two rows, the first gets the top corners and the second the bottom
					// corners.
					if (position == 0) {
						subView.rl_left
								.setBackgroundResource(R.drawable.round_rectangle_blue_tl_r8);
						subView.ll_view
								.setBackgroundResource(R.drawable.round_rectangle_white1_tr_r8);
					}else {
						subView.rl_left
								.setBackgroundResource(R.drawable.round_rectangle_blue_bl_r8);
						subView.ll_view
								.setBackgroundResource(R.drawable.round_rectangle_white_br_r8);
					}
				} else if (getCount() == 3) {
					// With three rows, the middle one gets a flat blue4 left part and a square
					// white drawable between the rounded ends.
					if (position == 0) {
						subView.rl_left
								.setBackgroundResource(R.drawable.round_rectangle_blue_tl_r8);
						subView.ll_view
								.setBackgroundResource(R.drawable.round_rectangle_white1_tr_r8);
					}else if (position == 1) {
						subView.rl_left
								.setBackgroundColor(context.getResources().getColor(R.color.blue4));
						subView.ll_view
								.setBackgroundResource(R.drawable.round_rectangle_white_white2);
					} else if (position == 2) {
						subView.rl_left
								.setBackgroundResource(R.drawable.round_rectangle_blue_bl_r8);
						subView.ll_view
								.setBackgroundResource(R.drawable.round_rectangle_white1_br_r8);
					}
				}else{
					// With four or more rows, the top corners go first and the bottom corners
					// last. The right side alternates by parity. For 5 rows: 0 is top, 1 and 3 use
					// the white_white2 drawable, 2 uses the white2 colour, and 4 (even) uses
					// white1_br.
					if (position == 0) {
						subView.rl_left
								.setBackgroundResource(R.drawable.round_rectangle_blue_tl_r8);
						subView.ll_view
								.setBackgroundResource(R.drawable.round_rectangle_white1_tr_r8);
					} else if (position == getCount() - 1) {
						subView.rl_left
								.setBackgroundResource(R.drawable.round_rectangle_blue_bl_r8);
						// The last row's right corner drawable follows the same even and odd
						// alternation as the middle rows.
						if (position%2==0) {
							subView.ll_view
							.setBackgroundResource(R.drawable.round_rectangle_white1_br_r8);
						}else {
							subView.ll_view
							.setBackgroundResource(R.drawable.round_rectangle_white_br_r8);
						}
					} else {
						subView.rl_left
								.setBackgroundResource(R.drawable.DrawNull);
						subView.ll_view
								.setBackgroundResource(R.drawable.DrawNull);
						subView.rl_left.setBackgroundColor(context.getResources().getColor(R.color.blue4));
						if (position%2==0) {
							subView.ll_view
							.setBackgroundColor(context.getResources().getColor(R.color.white2));
						}else {
							subView.ll_view
							.setBackgroundResource(R.drawable.round_rectangle_white_white2);
						}			
					}
				}
			}
			// The no-data text is hidden on every bound row, including rows whose item is null.
			subView.crunchies_nodata.setVisibility(View.GONE);
		} catch (Exception e) {
			// Any failure, such as a cast error from a type mismatch, is printed, and the row is
			// still returned.
			e.printStackTrace();
		}
		return convertView;
	}

	static class SubHolder {
		TextView tv_num, tv_group, tv_name, tv_level, tv_msgBody,
				crunchies_nodata;
		RelativeLayout rl_left;
		LinearLayout ll_view;
	}
}
