/*
 * Lists SortAnswer rows, each with a 1-based title and a nested grid of answer cells drawn by
 * SortItemAdapter. Tapping a cell stores its row and cell index as the selection, highlights it,
 * and asks the fragment to show the sort popup for that pair. Tapping the row itself dismisses the
 * popup.
 */
package com.raltadex.homework.pigai.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.raltadex.homework.pigai.model.SortAnswer;
import com.raltadex.homework.pigai.ui.SortFragment;
import com.raltadex.kouyu.R;
import com.raltadex.pps.util.DensityUtil;
import com.velranex.etesttool.util.ScreenUtil;

import java.util.List;

public class SortAnswerAdapter extends BaseAdapter {
	private List<SortAnswer> mData;
	private SortFragment mContext;

	public SortAnswerAdapter(SortFragment context, List<SortAnswer> data) {
		mContext = context;
		mData = data;
	}

	public void setData(List<SortAnswer> data) {
		mData = data;
		notifyDataSetChanged();
	}

	/**
	 * Only the cell index is replaced; selectLvPosition is kept, so the highlight stays on the
	 * same row at the new cell.
	 */
	public void setData(List<SortAnswer> data, int position) {
		mData = data;
		selectGvPosition = position;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mData == null ? 0 : mData.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * The value -1 means no selection; a cell is highlighted only when both its row and its cell
	 * index match.
	 */
	private int selectLvPosition = -1;
	private int selectGvPosition = -1;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(mContext.getActivity(),
					R.layout.item_assistant_answer_sort, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tvItemSortTitle.setText(position + 1 + "");
		// A new grid adapter is built on each bind, so the grid always reflects the current mData.
		holder.gvItemSort.setAdapter(new SortItemAdapter(position));

		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mContext.dismissSortPopup();
			}
		});
		return convertView;
	}

	public class SortItemAdapter extends BaseAdapter {
		private int mPosition;
		private SortAnswer sortAnswer;
		// 4列的宽度
		private final int cWidth;

		/**
		 * cWidth is the screen width minus 15dp on each side, 20dp on each grid side and three
		 * 20dp gaps, divided by 4; at 1080px and density 3 that is (1080-90-120-180)/4 = 172 after
		 * integer division.
		 */
		public SortItemAdapter(int position) {
			mPosition = position;
			sortAnswer = mData.get(position);
			// 屏幕宽度减左右间距减gv左右间距减列间距/4
			cWidth = (ScreenUtil.getScreenSize(mContext.getActivity())[0]
					- DensityUtil.dip2px(mContext.getActivity(), 15) * 2
					- DensityUtil.dip2px(mContext.getActivity(), 20) * 2 - DensityUtil
					.dip2px(mContext.getActivity(), 20) * 3) / 4;
		}

		@Override
		public int getCount() {
			// The number of cells comes from itemCount, not from the size of answerMap.
			return sortAnswer.itemCount;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View view = View.inflate(mContext.getActivity(),
					R.layout.item_assistant_answer_sort_gv, null);
			TextView tvSort = (TextView) view
					.findViewById(R.id.tv_item_sort_gv);
			ViewGroup.LayoutParams layoutParams = tvSort.getLayoutParams();
			layoutParams.width = cWidth;
			tvSort.setLayoutParams(layoutParams);

			if (mPosition == selectLvPosition && position == selectGvPosition) {
				tvSort.setBackgroundResource(R.drawable.round_rectangle_white_blue_r2);
			} else {
				tvSort.setBackgroundResource(R.drawable.round_rectangle_white_gray_r2);
			}
			// Values above 0 show as numbers; 0 or less shows a blank cell.
			int text = sortAnswer.answerMap.get(position);
			if (text > 0) {
				tvSort.setText(text + "");
			} else {
				tvSort.setText("");
			}
			tvSort.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// This redraws only this grid; other rows' grids show the change when they are
					// next bound.
					selectLvPosition = mPosition;
					selectGvPosition = position;
					notifyDataSetChanged();
					mContext.showSortPopup(mPosition, position);
				}
			});
			return view;
		}

	}

	static class ViewHolder {
		@InjectView(R.id.tv_item_sort_title)
		TextView tvItemSortTitle;
		@InjectView(R.id.gv_item_sort)
		GridView gvItemSort;

		ViewHolder(View view) {
			ButterKnife.inject(this, view);
		}
	}
}
