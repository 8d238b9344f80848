/*
 * Stacks a menu child and a main child in a FrameLayout, then shifts the main child right by
 * mainLeft pixels to reveal the menu. Touch goes first through onInterceptTouchEvent, which
 * records the down point and claims horizontal drags or taps on the shifted main view.
 * onTouchEvent then moves the main view with the finger and, on release, snaps it open or closed
 * at half the menu width. open, close and moveMainTo keep mainLeft, opened and the listener calls
 * in step. onLayout applies the offset again because the FrameLayout pass puts the main view back
 * at zero.
 */
package com.raltadex.im.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 侧滑菜单：第一个子 View 是菜单（在下面），第二个子 View 是主界面。
 * 打开时主界面向右移开菜单的宽度；在主界面上点一下即关闭。
 * 可用（setEnabled(true)）时也能用手指左右拖动；从 addIgnoredView 的 View 上开始的拖动不处理。
 */
public class DragLayout extends FrameLayout {

	public interface DragListener {
		void onOpen();

		void onClose();

		void onDrag(float percent);
	}

	private DragListener dragListener;
	private final List<View> ignoredViews = new ArrayList<View>();
	/**
	 * How far a finger must move, in pixels, before its motion counts as a drag.
	 */
	private final int touchSlop;

	private View menuView;
	private View mainView;
	/** 主界面当前的左边距 */
	private int mainLeft;
	/**
	 * Changes only in open and close; a drag alone moves mainLeft but leaves this flag as it was
	 * until release.
	 */
	private boolean opened;

	/**
	 * Down point and offset at touch start; moves are measured from them, so a drag continues from
	 * wherever the main view was.
	 */
	private float downX, downY;
	private int downLeft;
	/**
	 * Set once a move passes the slop; decides on release whether to snap by position or treat the
	 * touch as a tap.
	 */
	private boolean dragging;

	public DragLayout(Context context) {
		this(context, null);
	}

	public DragLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DragLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setDragListener(DragListener dragListener) {
		this.dragListener = dragListener;
	}

	public void addIgnoredView(View v) {
		// null and duplicate views are ignored, so each view is tested once.
		if (v != null && !ignoredViews.contains(v)) {
			ignoredViews.add(v);
		}
	}

	public boolean isOpen() {
		return opened;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Child order matters: index 0 is the menu, index 1 the main view. A missing child stays
		// null, and range and the moves then do nothing for it.
		menuView = getChildAt(0);
		mainView = getChildAt(1);
	}

	/**
	 * How far the main view may move. It tries the menu's measured width, then its fixed layout
	 * width, then its first child's width when the menu is as wide as this layout, and finally 60%
	 * of the screen width; on a 1080px screen with no usable width that gives 648.
	 */
	private int range() {
		if (menuView == null) {
			return 0;
		}
		int w = menuView.getMeasuredWidth();
		// Before the first measure pass the measured width is 0, so a fixed layout width is used
		// instead.
		if (w <= 0 && menuView.getLayoutParams() != null && menuView.getLayoutParams().width > 0) {
			w = menuView.getLayoutParams().width;
		}
		// 菜单外面包了一层时，用其中第一个子 View 的宽度
		if (w >= getWidth() && menuView instanceof android.view.ViewGroup
				&& ((android.view.ViewGroup) menuView).getChildCount() > 0) {
			View inner = ((android.view.ViewGroup) menuView).getChildAt(0);
			if (inner.getLayoutParams() != null && inner.getLayoutParams().width > 0) {
				w = inner.getLayoutParams().width;
			} else if (inner.getMeasuredWidth() > 0) {
				w = inner.getMeasuredWidth();
			}
		}
		if (w <= 0) {
			w = (int) (getResources().getDisplayMetrics().widthPixels * 0.6);
		}
		return w;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		// super places every child at its normal position, which puts the main view back at left
		// 0; the lines below move it again.
		super.onLayout(changed, left, top, right, bottom);
		// Recomputing the offset while open keeps the main view at the menu's edge if the menu
		// width changes, for example after rotation.
		if (opened) {
			mainLeft = range();
		}
		// When mainLeft is 0, super has already put the main view in the right place.
		if (mainView != null && mainLeft != 0) {
			mainView.layout(mainLeft, mainView.getTop(), mainLeft + mainView.getMeasuredWidth(),
					mainView.getBottom());
		}
	}

	private void moveMainTo(int left) {
		// Clamps to 0..range; with range 600, 750 becomes 600 and -20 becomes 0. onDrag gets the
		// fraction opened, so 300 reports 0.5; when range is 0 the listener is not called, which
		// avoids dividing by zero.
		int r = range();
		if (left < 0) left = 0;
		if (left > r) left = r;
		mainLeft = left;
		if (mainView != null) {
			mainView.layout(left, mainView.getTop(), left + mainView.getMeasuredWidth(), mainView.getBottom());
		}
		if (dragListener != null && r > 0) {
			dragListener.onDrag(left / (float) r);
		}
	}

	/** 打开菜单 */
	public void open() {
		// The move and onDrag always happen; onOpen fires only when the state actually changes
		// from closed.
		moveMainTo(range());
		if (!opened) {
			opened = true;
			if (dragListener != null) {
				dragListener.onOpen();
			}
		}
	}

	/** 关闭菜单 */
	public void close() {
		// Same as open, mirrored: onClose fires only when the menu was open.
		moveMainTo(0);
		if (opened) {
			opened = false;
			if (dragListener != null) {
				dragListener.onClose();
			}
		}
	}

	private boolean inIgnoredView(MotionEvent ev) {
		// Compares the raw event position with each ignored view's global visible rectangle;
		// invisible or gone views never block a drag.
		Rect rect = new Rect();
		for (View v : ignoredViews) {
			if (v.getVisibility() == View.VISIBLE && v.getGlobalVisibleRect(rect)
					&& rect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
				return true;
			}
		}
		return false;
	}

	private boolean onMain(MotionEvent ev) {
		// Any x at or right of the main view's left edge counts as on it, so with the menu closed
		// every point qualifies.
		return mainView != null && ev.getX() >= mainLeft;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			// Saving the current offset here lets onTouchEvent drag from an open or half-open
			// position.
			downLeft = mainLeft;
			dragging = false;
			// 打开时点主界面：拦截下来用于关闭
			return opened && onMain(ev);
		case MotionEvent.ACTION_MOVE:
			// A disabled layout or a finger over an ignored view leaves the move to the children.
			// The test uses the current position on each move, not the down point.
			if (!isEnabled() || inIgnoredView(ev)) {
				return false;
			}
			float dx = ev.getX() - downX;
			float dy = ev.getY() - downY;
			// Claims the gesture only when it is horizontal past the slop: with slop 16, dx 20 and
			// dy 10 intercept, while dx 20 and dy 25 do not.
			if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
				dragging = true;
				return true;
			}
			return false;
		default:
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// A down arrives here only when no child handled it; it is claimed only for a tap on
			// the shifted main view, so the rest of the gesture comes here too.
			return opened && onMain(ev);
		case MotionEvent.ACTION_MOVE:
			// Even when disabled, moves are still consumed because true is returned below.
			if (isEnabled()) {
				float dx = ev.getX() - downX;
				if (Math.abs(dx) > touchSlop) {
					dragging = true;
				}
				if (dragging) {
					// Example: downLeft 600 and a finger moved 250px left gives 350, which
					// moveMainTo then clamps.
					moveMainTo(downLeft + (int) dx);
				}
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (dragging) {
				// Snaps at half the range: with range 600, a release at 320 opens and one at 300
				// closes, because exactly half is not greater.
				if (mainLeft > range() / 2) {
					open();
				} else {
					close();
				}
			} else if (opened) {
				// A tap without a drag while open closes the menu.
				close();
			}
			dragging = false;
			return true;
		default:
			return true;
		}
	}
}
