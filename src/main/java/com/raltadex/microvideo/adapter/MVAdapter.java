/*
 * Binds each MVItem in allData to a recycled row, then sets a click that opens MVInfoActivity for
 * a result. The row shows the cover, avatar, texts, like count and icon, and comment count. The
 * isHandpick flag both adds top-three rank badges and picks the detail type, normal or deletable.
 * The row builds no network request itself; avatar and cover go through GlideUtils using the
 * hosting activity.
 */
package com.raltadex.microvideo.adapter;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltadex.accentz2.adapter.MyBaseAdapter;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.kouyu.R;
import com.raltadex.microvideo.http.MVConstants;
import com.raltadex.microvideo.model.MVListResponse;
import com.raltadex.microvideo.ui.MVBaseActivity;
import com.raltadex.microvideo.ui.MVInfoActivity;
import com.raltadex.pps.util.CircleTransform;
import com.raltadex.pps.util.GlideUtils;

import java.util.List;

/**
 * 微视频列表（精选、我的）：封面、标题、作者、学校、日期、点赞数和评论数；点一行打开视频详情。
 * 精选列表（isHandpick）打开普通详情，我的列表打开可删除的详情；详情页改了数据会让列表刷新。
 */
public class MVAdapter extends MyBaseAdapter<MVListResponse.MVItem> {

	/**
	 * The hosting activity supplies resources, the Glide request manager and
	 * startActivityForResult.
	 */
	private final MVBaseActivity act;
	private final boolean isHandpick;

	public MVAdapter(MVBaseActivity act, List<MVListResponse.MVItem> list, boolean isHandpick) {
		super(act, list);
		this.act = act;
		this.isHandpick = isHandpick;
	}

	public void setDataList(List<MVListResponse.MVItem> list) {
		setListData(list);
	}

	static class ViewHolder {
		ImageView ivCover;
		ImageView ivUser;
		ImageView ivRank;
		TextView tvTitle;
		TextView tvUserName;
		TextView tvSchool;
		TextView tvDate;
		TextView tvZan;
		TextView tvComment;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflates and looks up views only for a new row; recycled rows reuse the holder stored in
		// the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.layout_item_mv_list, parent, false);
			holder = new ViewHolder();
			holder.ivCover = (ImageView) convertView.findViewById(R.id.iv_mv_cover);
			holder.ivUser = (ImageView) convertView.findViewById(R.id.iv_mv_user);
			holder.ivRank = (ImageView) convertView.findViewById(R.id.iv_mv_rank);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_mv_title);
			holder.tvUserName = (TextView) convertView.findViewById(R.id.tv_mv_username);
			holder.tvSchool = (TextView) convertView.findViewById(R.id.tv_mv_school);
			holder.tvDate = (TextView) convertView.findViewById(R.id.tv_mv_date);
			holder.tvZan = (TextView) convertView.findViewById(R.id.tv_mv_zan);
			holder.tvComment = (TextView) convertView.findViewById(R.id.tv_mv_comment);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final MVListResponse.MVItem item = allData.get(position);
		holder.tvTitle.setText(item.title);
		holder.tvUserName.setText(item.userName);
		// An empty or null school name shows "--".
		holder.tvSchool.setText(TextUtils.isEmpty(item.schoolName) ? "--" : item.schoolName);
		holder.tvDate.setText(item.createTime);
		holder.tvZan.setText(String.valueOf(item.praiseNum));
		// Example: 150 comments shows "99+", 99 shows "99".
		holder.tvComment.setText(item.commentNum > 99 ? "99+" : String.valueOf(item.commentNum));

		// 精选列表前三名有名次标记
		if (isHandpick && position < 3) {
			// Rows 0, 1 and 2 each get their own badge background.
			holder.ivRank.setVisibility(View.VISIBLE);
			holder.ivRank.setBackgroundResource(position == 0 ? R.drawable.bg_rank_1
					: position == 1 ? R.drawable.bg_rank_2 : R.drawable.bg_rank_3);
		} else {
			// INVISIBLE keeps the badge's space so rows line up, and it also clears a badge left
			// on a recycled row.
			holder.ivRank.setVisibility(View.INVISIBLE);
		}

		// isPraised 0 picks one icon and any other value the other; bounds must be set because
		// setCompoundDrawables draws with the drawable's own bounds.
		Drawable zan = act.getResources().getDrawable(item.isPraised == 0 ? R.drawable.paitsaidzan : R.drawable.paitsadallzan);
		zan.setBounds(0, 0, zan.getMinimumWidth(), zan.getMinimumHeight());
		holder.tvZan.setCompoundDrawables(zan, null, null, null);

		// The avatar address is built from the school domain and the author's userId, and is
		// loaded uncached and cropped to a circle.
		String headUrl = "http://avatar-host.example/" + AccentZSharedPreferences.getDomain(act) + "/" + item.userId + ".jpg";
		GlideUtils.loadTransformImageNoCache(GlideUtils.getRequestManager(act), headUrl, holder.ivUser,
				R.drawable.my_friend_photo, R.drawable.my_friend_photo, new CircleTransform(act));
		GlideUtils.loadImage(GlideUtils.getRequestManager(act), item.picUrl, holder.ivCover, R.drawable.iv_default,
				R.drawable.iv_default, 2);

		// Set again on every bind so the click uses this row's item, not the item a recycled row
		// showed before.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(act, MVInfoActivity.class);
				Bundle bundle = new Bundle();
				bundle.putParcelable(MVInfoActivity.INTENT_KEY_MICROVIDEO, item);
				intent.putExtras(bundle);
				intent.putExtra(MVInfoActivity.INTENT_TYPE, isHandpick ? MVInfoActivity.TYPE_NORMAL : MVInfoActivity.TYPE_DELETE);
				// The detail page's result comes back to the activity under REQUESTCODE_MVINFO.
				act.startActivityForResult(intent, MVConstants.REQUESTCODE_MVINFO);
			}
		});
		return convertView;
	}
}
