/*
 * Wraps the caller's adapter so that each row sits in a SwipeMenuLayout, with its content at full
 * width and a strip of menu buttons placed just past its right edge. A horizontal swipe scrolls
 * that row left by up to the menu width and, on release, snaps it open or closed. mOpenRow
 * remembers the single open row, so touching another row or calling closeMenu shuts it. Vertical
 * scrolls and taps still reach ListView through super calls. The creator is called only when a new
 * row view is built, so a recycled row keeps the menu it was built with.
 */
package com.raltadex.im.view.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 每一行都可以向左滑出菜单（如“删除”）的 ListView。
 * 菜单由 {@link #setMenuCreator(SwipeMenuCreator)} 建立，点菜单按钮时回调
 * {@link OnMenuItemClickListener}；回调返回 false 时菜单收回。
 */
public class SwipeMenuListView extends ListView {

	public interface OnMenuItemClickListener {
		boolean onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	private SwipeMenuCreator mMenuCreator;
	private OnMenuItemClickListener mOnMenuItemClickListener;
	/**
	 * How far a finger must move, in pixels, before a horizontal motion counts as a swipe.
	 */
	private final int mTouchSlop;

	private float mDownX, mDownY;
	private boolean mSwiping;
	/**
	 * Row under the finger at ACTION_DOWN; null over empty space or header and footer views, which
	 * are not SwipeMenuLayout.
	 */
	private SwipeMenuLayout mTouchRow;
	/**
	 * At most one row is tracked as open; it is cleared whenever that row closes or the adapter
	 * changes.
	 */
	private SwipeMenuLayout mOpenRow;

	public SwipeMenuListView(Context context) {
		this(context, null);
	}

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.listViewStyle);
	}

	public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setMenuCreator(SwipeMenuCreator menuCreator) {
		mMenuCreator = menuCreator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		mOnMenuItemClickListener = listener;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// A new adapter replaces all row views, so the old open row is forgotten.
		mOpenRow = null;
		// The ListView only ever sees the wrapper, which puts every row inside a SwipeMenuLayout.
		super.setAdapter(adapter == null ? null : new WrapperAdapter(adapter));
	}

	/** 收回已经滑出的菜单 */
	public void closeMenu() {
		if (mOpenRow != null) {
			mOpenRow.close();
			mOpenRow = null;
		}
	}

	private SwipeMenuLayout rowAt(float x, float y) {
		// pointToPosition returns an adapter position; subtracting the first visible position
		// turns it into a child index.
		int position = pointToPosition((int) x, (int) y);
		if (position == INVALID_POSITION) {
			return null;
		}
		View child = getChildAt(position - getFirstVisiblePosition());
		return child instanceof SwipeMenuLayout ? (SwipeMenuLayout) child : null;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			mSwiping = false;
			mTouchRow = rowAt(ev.getX(), ev.getY());
			// Touching another row, or no row, closes the open one; touching the open row itself
			// keeps it so it can be swiped back.
			if (mOpenRow != null && mOpenRow != mTouchRow) {
				closeMenu();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (mTouchRow != null && mTouchRow.hasMenu()) {
				float dx = ev.getX() - mDownX;
				float dy = ev.getY() - mDownY;
				// A horizontal move past the slop takes the gesture from the children and stops
				// the list from scrolling vertically.
				if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
					mSwiping = true;
					return true;
				}
			}
			break;
		default:
			break;
		}
		// Otherwise ListView's normal interception runs, so vertical scrolling still works.
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// This covers moves that reach the list directly, when no child took the down, so the
		// swipe is detected here rather than in onInterceptTouchEvent.
		if (!mSwiping && ev.getActionMasked() == MotionEvent.ACTION_MOVE
				&& mTouchRow != null && mTouchRow.hasMenu()) {
			float dx = ev.getX() - mDownX;
			float dy = ev.getY() - mDownY;
			if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
				mSwiping = true;
				// A cancel copy sent to ListView clears its pressed state and scroll tracking
				// before the row takes over; the copy is recycled right after.
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(cancel);
				cancel.recycle();
			}
		}
		if (mSwiping && mTouchRow != null) {
			switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_MOVE:
				// An open row starts from scrollX equal to its menu width: with a 300px menu,
				// moving the finger 100px right gives swipeTo(200).
				int start = mTouchRow == mOpenRow ? mTouchRow.getMenuWidth() : 0;
				mTouchRow.swipeTo(start - (int) (ev.getX() - mDownX));
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Snaps at half the menu width: with 300px, scrollX 151 opens and 150 closes.
				if (mTouchRow.getScrollX() > mTouchRow.getMenuWidth() / 2) {
					mTouchRow.open();
					mOpenRow = mTouchRow;
				} else {
					mTouchRow.close();
					if (mOpenRow == mTouchRow) {
						mOpenRow = null;
					}
				}
				mSwiping = false;
				return true;
			default:
				return true;
			}
		}
		return super.onTouchEvent(ev);
	}

	/** 一行：原来的内容在左边占满宽度，菜单在右边，滑动时整体左移 */
	class SwipeMenuLayout extends ViewGroup {
		private View mContentView;
		private LinearLayout mMenuView;
		private SwipeMenu mMenu;
		/**
		 * Adapter position set on every getView and passed to the click listener.
		 */
		private int mPosition;

		SwipeMenuLayout(Context context) {
			super(context);
		}

		View getContentView() {
			return mContentView;
		}

		void setContentView(View content) {
			// Setting the same view again, the usual case for a recycled row, does nothing.
			if (mContentView == content) {
				return;
			}
			if (mContentView != null) {
				removeView(mContentView);
			}
			mContentView = content;
			// A content view still attached to another parent is detached first, because addView
			// throws for a child that already has a parent.
			if (content.getParent() instanceof ViewGroup) {
				((ViewGroup) content.getParent()).removeView(content);
			}
			// Index 0 keeps the content ahead of the menu strip among the children.
			addView(content, 0);
		}

		void setMenu(SwipeMenu menu) {
			// The buttons are rebuilt from the items as they are now; later changes to an item do
			// not show until setMenu is called again.
			mMenu = menu;
			if (mMenuView != null) {
				removeView(mMenuView);
			}
			mMenuView = new LinearLayout(getContext());
			mMenuView.setOrientation(LinearLayout.HORIZONTAL);
			int index = 0;
			for (SwipeMenuItem item : menu.getMenuItems()) {
				ImageView itemView = new ImageView(getContext());
				itemView.setScaleType(ImageView.ScaleType.CENTER);
				if (item.getBackground() != null) {
					itemView.setBackgroundDrawable(item.getBackground());
				}
				if (item.getIcon() != null) {
					itemView.setImageDrawable(item.getIcon());
				}
				// Each button keeps its own index, matching its place in the menu's item list.
				final int itemIndex = index++;
				itemView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// A listener returning true keeps the menu open; with no listener, or on
						// false, the row closes.
						boolean keepOpen = mOnMenuItemClickListener != null
								&& mOnMenuItemClickListener.onMenuItemClick(mPosition, mMenu, itemIndex);
						if (!keepOpen) {
							close();
							if (mOpenRow == SwipeMenuLayout.this) {
								mOpenRow = null;
							}
						}
					}
				});
				// Each button gets its item's width and the full row height that onMeasure gives
				// the strip.
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(item.getWidth(),
						LinearLayout.LayoutParams.MATCH_PARENT);
				lp.gravity = Gravity.CENTER_VERTICAL;
				mMenuView.addView(itemView, lp);
			}
			addView(mMenuView);
		}

		void setPosition(int position) {
			mPosition = position;
		}

		boolean hasMenu() {
			// An empty or missing menu returns false, so no swipe starts on that row.
			return mMenu != null && !mMenu.getMenuItems().isEmpty();
		}

		int getMenuWidth() {
			// Sum of the item widths: two items of 150 give 300.
			int w = 0;
			if (mMenu != null) {
				for (SwipeMenuItem item : mMenu.getMenuItems()) {
					w += item.getWidth();
				}
			}
			return w;
		}

		void swipeTo(int x) {
			// Clamps the scroll to 0..menu width: -50 becomes 0, and 400 becomes 300 for a 300px
			// menu.
			scrollTo(Math.max(0, Math.min(x, getMenuWidth())), 0);
		}

		void open() {
			swipeTo(getMenuWidth());
		}

		void close() {
			// Jumps straight back to 0 without animation.
			scrollTo(0, 0);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// The row takes the full width it is given; its height comes from the content.
			int width = MeasureSpec.getSize(widthMeasureSpec);
			int height = 0;
			if (mContentView != null) {
				LayoutParams lp = mContentView.getLayoutParams();
				// Content with a fixed pixel height is measured exactly to it; MATCH_PARENT or
				// WRAP_CONTENT content is measured unspecified and takes its natural height.
				int hSpec = lp != null && lp.height > 0
						? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
						: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
				mContentView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), hSpec);
				height = mContentView.getMeasuredHeight();
			}
			if (mMenuView != null) {
				// The menu strip is measured exactly as wide as the menu and as tall as the
				// content.
				mMenuView.measure(MeasureSpec.makeMeasureSpec(getMenuWidth(), MeasureSpec.EXACTLY),
						MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
			}
			setMeasuredDimension(width, height);
		}

		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) {
			int width = r - l;
			int height = b - t;
			if (mContentView != null) {
				mContentView.layout(0, 0, width, height);
			}
			if (mMenuView != null) {
				// The menu is placed just past the visible width; scrolling the row left by
				// scrollX brings it into view.
				mMenuView.layout(width, 0, width + getMenuWidth(), height);
			}
		}
	}

	/** 把原来的每一行包进 SwipeMenuLayout */
	private class WrapperAdapter implements ListAdapter {
		private final ListAdapter mAdapter;

		WrapperAdapter(ListAdapter adapter) {
			mAdapter = adapter;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SwipeMenuLayout layout;
			View content;
			if (convertView instanceof SwipeMenuLayout) {
				layout = (SwipeMenuLayout) convertView;
				// A recycled row is closed first so it does not appear already swiped; its current
				// content is passed as convertView and its menu is kept.
				layout.close();
				content = mAdapter.getView(position, layout.getContentView(), layout);
			} else {
				layout = new SwipeMenuLayout(getContext());
				// ListView requires AbsListView.LayoutParams on its children.
				layout.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT));
				SwipeMenu menu = new SwipeMenu(getContext());
				if (mMenuCreator != null) {
					// The creator fills the menu once for each newly built row.
					mMenuCreator.create(menu);
				}
				layout.setMenu(menu);
				content = mAdapter.getView(position, null, layout);
			}
			// If the wrapped adapter returns null, the row keeps its earlier content.
			if (content != null) {
				layout.setContentView(content);
			}
			layout.setPosition(position);
			return layout;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return mAdapter.areAllItemsEnabled();
		}

		@Override
		public boolean isEnabled(int position) {
			return mAdapter.isEnabled(position);
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			// Observers register on the wrapped adapter, so its notifyDataSetChanged refreshes
			// this list.
			mAdapter.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			mAdapter.unregisterDataSetObserver(observer);
		}

		@Override
		public int getCount() {
			return mAdapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return mAdapter.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return mAdapter.getItemId(position);
		}

		@Override
		public boolean hasStableIds() {
			return mAdapter.hasStableIds();
		}

		@Override
		public int getItemViewType(int position) {
			// View types pass straight through, so a recycled SwipeMenuLayout of a given type
			// holds content of that same type.
			return mAdapter.getItemViewType(position);
		}

		@Override
		public int getViewTypeCount() {
			return mAdapter.getViewTypeCount();
		}

		@Override
		public boolean isEmpty() {
			return mAdapter.isEmpty();
		}
	}
}
