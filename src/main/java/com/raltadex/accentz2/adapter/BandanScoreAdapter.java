/*
 * Renders a score ranking list from a list of OtherPeopleScore, one row per entry with avatar,
 * name, rank order, score and a colored bar. The bar width is the entry's score as a share of the
 * first entry's score, scaled to the widthPixels given at construction. The haveTv flag switches
 * scores from points to counts and adds titles on rows 0 and 6. Rows are disabled through
 * isEnabled, and any exception while binding is printed and the row still returned.
 */
package com.raltadex.accentz2.adapter;

import android.app.Activity;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltadex.accentz2.model.OtherPeopleScore;
import com.raltadex.kouyu.R;
import com.raltadex.pps.util.GlideUtils;

import java.util.List;

import net.sourceforge.simcpux.MyLog;

public class BandanScoreAdapter extends BaseAdapter{

	/**
	 * The caller's list is stored directly; its first entry's score sets the bar scale for every
	 * row.
	 */
	private List<OtherPeopleScore> allsorelist;
	private Activity context;
    private int widthPixels;
    private RelativeLayout.LayoutParams params;
    private String domain;
    private boolean haveTv;

	public BandanScoreAdapter(Activity context, List<OtherPeopleScore> allsores, int widthPixels, String domain, String userid, boolean haveTv) {
		super();
		this.context = context;
		this.allsorelist = allsores;
        this.domain = domain;
        this.haveTv = haveTv;
		this.widthPixels = widthPixels;
		params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
	}



	@Override
	public int getCount() {
		return allsorelist.isEmpty() ? 0 : allsorelist.size();
	}

	@Override
	public Object getItem(int arg0) {
		return allsorelist.get(arg0);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.score_bandang_item, parent, false);
			holder = new ViewHolder();
			holder.peopleimg = (ImageView) convertView
					.findViewById(R.id.people_img);
			holder.bandanname = (TextView) convertView
					.findViewById(R.id.bandan_name);
			holder.bandanscore = (TextView) convertView
					.findViewById(R.id.bandang_score);
			holder.bandanpaiming = (TextView) convertView
					.findViewById(R.id.bangdan_paiming);
			holder.tv_my_type = (TextView) convertView
					.findViewById(R.id.tv_my_type);
			holder.frist_img = (ImageView) convertView
					.findViewById(R.id.first_img);
			holder.bandanimg_bg = (LinearLayout) convertView
					.findViewById(R.id.score_bandang_rl_bg);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Rows read from allsorelist by position, while the bar below always measures against
		// entry 0.
		OtherPeopleScore otherPeopleScore = allsorelist.get(position);
		if (position == 0) {
			holder.frist_img.setVisibility(View.VISIBLE);
			Display display = context.getWindowManager().getDefaultDisplay();
			params.width = display.getWidth();
		} else {
			holder.frist_img.setVisibility(View.GONE);

		}
		// Worked example: widthPixels 600, first score 80 and this score 60 give 600 / 80 * 60 =
		// 450 pixels for the bar.
		double widthpx = 0;
		try {
			if (!allsorelist.get(0).getScore().replaceAll(" ", "")
					.equals("无记录")
					|| !otherPeopleScore.getScore().replace(" ", "").equals("无记录")
					|| !allsorelist.get(0).getScore().replaceAll(" ", "")
							.equals("0")) {
				Double maxscore = Double.valueOf(allsorelist.get(0).getScore());
				Double nowscore = Double.valueOf(otherPeopleScore.getScore());
				widthpx = widthPixels / maxscore * nowscore;
			}

		} catch (Exception e) {
			// A score that Double.valueOf cannot parse throws NumberFormatException, which lands
			// here and leaves the bar at zero width.
			widthpx = 0;

		}

		// The computed width is truncated to whole pixels and written into the bar's existing
		// layout params.
		holder.bandanimg_bg.getLayoutParams().width = (int)widthpx;
		holder.bandanimg_bg.setBackgroundColor(context.getResources().getColor(R.color.bandan_bg));
		holder.bandanname.setText(otherPeopleScore.getName());
		holder.bandanpaiming.setText(otherPeopleScore.order);
		// With haveTv, rows 0 and 6 get a visible type label and row 6 also shows frist_img;
		// scores end in 个 rather than 分.
		if(haveTv){
			if( position == 0){
				holder.tv_my_type.setVisibility(View.VISIBLE);
				holder.tv_my_type.setText("校词汇达人");
			}else if( position == 6){
				holder.tv_my_type.setVisibility(View.VISIBLE);
				holder.tv_my_type.setText("年级词汇达人");
				holder.frist_img.setVisibility(View.VISIBLE);
			}else{
				holder.tv_my_type.setVisibility(View.GONE);
			}
			holder.bandanscore.setText(otherPeopleScore.getScore()+ "个");

		}else{
			holder.tv_my_type.setVisibility(View.GONE);
			holder.bandanscore.setText(otherPeopleScore.getScore()+ "分");

		}

		//其它人头像用的链接
		String imgurl = getMyurl(otherPeopleScore);
		// The built address is written back into the list entry before Glide loads it, with
		// my_friend_photo passed for both drawable arguments.
		otherPeopleScore.setImgurl(imgurl);
		MyLog.i("httpimg", otherPeopleScore.getImgurl());
		GlideUtils.loadImage(GlideUtils.getRequestManager(context), otherPeopleScore.getImgurl(), holder.peopleimg, R.drawable.my_friend_photo, R.drawable.my_friend_photo);

		} catch (Exception e) {
			e.printStackTrace();

		}

		return convertView;
	}
	private class ViewHolder {

		LinearLayout bandanimg_bg;
		ImageView peopleimg;
		TextView bandanname;
		TextView bandanscore;
		TextView bandanpaiming;
		TextView tv_my_type;
		ImageView frist_img;

	}

	@Override
	public boolean isEnabled(int position) {
		// Returning false for every position makes the rows non-clickable.
		return false;
	}

	/**
	 * Builds the avatar address from the domain passed to the constructor and the entry's userId,
	 * ending in .jpg.
	 */
	private String getMyurl(OtherPeopleScore ps) {
		return "http://head.avatars.example//"+ domain +"/" + ps.userId + ".jpg";
	}
}
