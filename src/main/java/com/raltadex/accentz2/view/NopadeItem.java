/*
 * Shows one list row whose content slides left to reveal a button menu fixed at its right edge.
 * Touch handling first intercepts horizontal drags, then moves the content with the finger and, on
 * release, snaps it fully open or closed depending on how far it travelled. Snapping runs through
 * a Scroller that is stepped by messages the view posts to itself. The listener is told when a
 * press begins, when a menu child is tapped, when a snap starts and when it ends, and the listener
 * also decides whether dragging is allowed.
 */
package com.raltadex.accentz2.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.raltadex.kouyu.R;

/**
 * 抽屉容器
 */
public class NopadeItem extends ViewGroup {

	private LinearLayout menu;
	private LinearLayout container;
	private Scroller scroller;// 控制滑动
	private int lastX;
	private int leftLength;
	private int downX;
	private int downY;
	private boolean menuState;
	private IOnStateChangedListener stateChangedListener;
	private boolean isEnableOpen = false;
	/**
	 * Message code used by the handler to step the running scroll.
	 */
	private final int FLUSH_UI = 0x58;
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (scroller.computeScrollOffset()) {
				moveToContainer(scroller.getCurrX());
				handler.sendEmptyMessage(FLUSH_UI);
			} else if (stateChangedListener != null) {
				stateChangedListener.onScrollFinished(menuState);
			}
		}
	};

	public NopadeItem(Context context) {
		super(context);
		menuState = false;
		init();
	}

	public NopadeItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		menuState = false;
		init();
	}

	private void init() {
		scroller = new Scroller(getContext());
		menu = (LinearLayout) View
				.inflate(getContext(), R.layout.item_btn, null);
		addView(menu);
		container = (LinearLayout) View.inflate(getContext(),
				R.layout.item_container, null);
		container.setBackgroundColor(Color.WHITE);
		addView(container);
	}

	public void setContainView(View view) {
		container.removeAllViews();
		container.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 测量该ViewGroup自己的宽高
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// 计算出所有的childView的宽和高

		int width = MeasureSpec.getSize(widthMeasureSpec);
		int myWidth = width;
		int height = MeasureSpec.getSize(heightMeasureSpec);
		// The content is forced to the full width while its height is left free, so its natural
		// height can be read below.
		container.measure(MeasureSpec.makeMeasureSpec(width,
				MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height,
				MeasureSpec.UNSPECIFIED));
		menu.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
				MeasureSpec.makeMeasureSpec(height, MeasureSpec.UNSPECIFIED));

		int hcont = container.getMeasuredHeight();// 测量子view的高
		int hmenu = menu.getMeasuredHeight();
		// The row takes the taller of its two children, so the menu is never clipped and the
		// content never shrinks.
		int h = hcont > hmenu ? hcont : hmenu;

		// The menu is measured a second time with the shared height, so its buttons fill the whole
		// row.
		menu.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
				MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
		setMeasuredDimension(myWidth, h);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// The content is placed at its resting, closed position on each layout pass.
		container.layout(0, 0, getWidth(), getHeight());
		leftLength = menu.getMeasuredWidth();
		// leftLength is the menu's measured width, which is also how far the content can slide
		// left; for example, a 160-wide menu on a 720-wide row spans 560 to 720.
		menu.layout(getWidth() - leftLength, 0, getWidth(), getHeight());
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Returning true from here takes the gesture away from the children.
		boolean result = true;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = (int) ev.getX();
			downY = (int) ev.getY();
			if (stateChangedListener != null) {// 通知监听器
				Rect frame = new Rect();
				container.getHitRect(frame);
				if (frame.contains((int) ev.getX(), (int) ev.getY())) {
					stateChangedListener.onTouchDown(NopadeItem.this);
				}
				// The listener is asked again on every press, so it can allow or block dragging
				// for each new gesture.
				if (stateChangedListener.isEnableOpen()) {
					isEnableOpen = true;
				} else {
					isEnableOpen = false;
				}

			}
			lastX = (int) ev.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			float disX = Math.abs(ev.getX() - downX);
			float disY = Math.abs(ev.getY() - downY);
			// A move is taken over only when it is mostly horizontal and more than 8 pixels from
			// the press, which leaves vertical list scrolling and small taps to the children.
			if (disX > disY && disX > 8) {// 水平滑动时拦截
				return result;
			}
			break;
		default:
			break;
		}
		result = super.onInterceptTouchEvent(ev);
		return result;
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean result = false;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastX = (int) event.getX();
			result = true;
			break;
		case MotionEvent.ACTION_MOVE:
			int disX = (int) event.getX() - lastX;
			// lastX advances only while dragging is allowed, so a blocked drag does not jump once
			// it becomes allowed again.
			if (isEnableOpen) {// 允许展开时才跟随滑动
				moveByContainer(disX);
				result = true;
				lastX = (int) event.getX();
			}
			break;
		case MotionEvent.ACTION_UP:
			if (stateChangedListener != null) {
				Rect frame = new Rect();
				container.getHitRect(frame);
				boolean incontainer = frame.contains((int) event.getX(),
						(int) event.getY());// 点击在内容上

				menu.getHitRect(frame);
				boolean inMenu = frame.contains((int) event.getX(),
						(int) event.getY());// 点击在菜单按钮上

				// A tap counts as a menu tap only when it lies outside the content's current
				// bounds, which happens only after the content has slid away from that part of the
				// row.
				if (inMenu && !incontainer) {// 该事件是点击菜单
					// Child hit rects are relative to the menu, so the touch point is shifted by
					// the menu's left and top edges before testing.
					int mX = (int) (event.getX() - menu.getLeft());
					int mY = (int) (event.getY() - menu.getTop());
					for (int i = 0; i < menu.getChildCount(); i++) {
						View child = menu.getChildAt(i);
						child.getHitRect(frame);
						if (frame.contains(mX, mY)) {
							stateChangedListener.onMenuClicked(NopadeItem.this,
									menu, child.getId());
						}
					}
				}
			}
			// 抬起和取消都要更新菜单状态
		case MotionEvent.ACTION_CANCEL:
			result = true;
			// For a 200-wide menu, a content left of -90 is above -100 and snaps closed, while
			// -120 snaps open.
			int pointLeft = container.getLeft();
			if (pointLeft > -leftLength / 2) {
				menuState = false;
			} else {
				menuState = true;
			}
			flushState();// 更新状态
			// After each release, dragging is allowed again until the next press asks the
			// listener.
			isEnableOpen = true;
			break;
		default:
			result = true;
			break;
		}
		return result;
	}

	public void smoothCloseMenu() {
		menuState = false;
		smoothMoveTo(0);
	}

	/**
	 * The content jumps straight back without animation, menuState is left unchanged and the
	 * listener is not notified.
	 */
	public void closeMenu() {
		moveToContainer(0);
	}

	private void flushState() {
		if (menuState) {// 全部展开
			smoothMoveTo(-leftLength);
		} else {
			smoothMoveTo(0);
		}
	}

	private void smoothMoveTo(int pointX) {
		int disX = pointX - container.getLeft();
		smothMove(disX);
	}

	private void smothMove(int disX) {
		// The scroll starts from the content's current left edge, so snapping works from any
		// position reached by dragging.
		scroller.startScroll(container.getLeft(), 0, disX, 0);
		handler.sendEmptyMessage(FLUSH_UI);

		if (stateChangedListener != null) {
			// onStateChanged fires as the snap begins, while onScrollFinished fires from the
			// handler once it has ended.
			stateChangedListener.onStateChanged(menuState);
		}
	}

	private void moveByContainer(int disX) {
		int pointLeft = container.getLeft() + disX;
		moveToContainer(pointLeft);
	}

	/**
	 * The left edge is kept between -leftLength and 0; for example, with a 200-wide menu, -250
	 * becomes -200 and 30 becomes 0.
	 */
	private void moveToContainer(int pointLeft) {
		// 判断是否超出了 左边限制
		if (pointLeft < -leftLength) {
			pointLeft = -leftLength;
		}
		// 判断是否超出了 右边限制
		if (pointLeft > 0) {
			pointLeft = 0;
		}
		container.layout(pointLeft, 0, getWidth() + pointLeft, getHeight());
	}

	public IOnStateChangedListener getStateChangedListener() {
		return stateChangedListener;
	}

	public void setOnStateChangedListener(
			IOnStateChangedListener stateChangedListener) {
		this.stateChangedListener = stateChangedListener;
	}

	public interface IOnStateChangedListener {
		void onScrollFinished(boolean menuState);

		void onStateChanged(boolean menuState);

		void onMenuClicked(NopadeItem view, View menu, int id);

		void onTouchDown(NopadeItem view);

		/**
		 * Asked on every press; a false return keeps the content from following a drag.
		 */
		boolean isEnableOpen();
	}

}
