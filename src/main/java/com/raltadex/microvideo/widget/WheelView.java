/*
 * Draws dataList as centered text rows around a middle band marked by two lines, with currentItem
 * in that band and offset as the drag distance from rest. Touch moves change offset and step
 * currentItem each time offset passes half an item; lifting the finger resets offset to 0, so the
 * wheel settles on currentItem. Callers read the choice through getCurrentItem or getCenterItem,
 * because no change listener exists.
 */
package com.raltadex.microvideo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：竖排显示若干项，中间两条线之间的是选中项；上下拖动换项，松手停在最近的一项。
 */
public class WheelView extends View {

	/**
	 * Five 40dp rows give a default height of 200dp.
	 */
	private static final int VISIBLE_ITEMS = 5;

	private final List<Object> dataList = new ArrayList<Object>();
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int itemHeight;
	private int textColor = Color.BLACK;
	/** 选中项下标 */
	private int currentItem = 0;
	/** 拖动中的偏移（像素） */
	private float offset = 0;
	private float lastY;

	public WheelView(Context context) {
		super(context);
		init();
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {
		// Example: at density 3, itemHeight is 120px.
		itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
		textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
		textPaint.setTextAlign(Paint.Align.CENTER);
		linePaint.setColor(Color.GRAY);
		linePaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()));
	}

	public void addData(Object data) {
		dataList.add(data);
		// Appends without removing duplicates; callers add items in display order.
		invalidate();
	}

	public void setTextColor(int color) {
		textColor = color;
		invalidate();
	}

	public void setLineColor(int color) {
		linePaint.setColor(color);
		invalidate();
	}

	/** 把第 index 项放到中间（选中） */
	public void setCenterItem(int index) {
		// An out-of-range index is ignored and the selection stays as it was.
		if (index >= 0 && index < dataList.size()) {
			currentItem = index;
			offset = 0;
			invalidate();
		}
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public Object getCenterItem() {
		// Returns null while the list is empty.
		return dataList.isEmpty() ? null : dataList.get(currentItem);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// resolveSize honours an exact or smaller parent height over the 5-item default.
		setMeasuredDimension(width, resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int centerY = getHeight() / 2;
		float cx = getWidth() / 2f;
		for (int i = 0; i < dataList.size(); i++) {
			// Example: currentItem 3 and itemHeight 120, so item 1 sits 240px above center, plus
			// the current drag offset.
			float y = centerY + (i - currentItem) * itemHeight + offset;
			// Rows more than one item outside the view are skipped, so long lists draw only a few.
			if (y < -itemHeight || y > getHeight() + itemHeight) {
				continue;
			}
			// Distance is measured in units of 2.5 rows: one row away gives 0.4, so alpha is
			// 255*0.6 = 153; far rows stop at 25%, about 63.
			float distance = Math.abs(y - centerY) / (itemHeight * (VISIBLE_ITEMS / 2f));
			int alpha = (int) (255 * Math.max(0.25f, 1 - distance));
			textPaint.setColor(textColor);
			textPaint.setAlpha(alpha);
			Paint.FontMetrics fm = textPaint.getFontMetrics();
			// Shifting by half of ascent plus descent centers the glyphs vertically on y.
			canvas.drawText(String.valueOf(dataList.get(i)), cx, y - (fm.ascent + fm.descent) / 2, textPaint);
		}
		// The two lines sit half a row above and below center and bound the selected row.
		canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
		canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastY = event.getY();
				// Claiming DOWN is what lets the MOVE and UP events arrive.
				return true;
			case MotionEvent.ACTION_MOVE:
				offset += event.getY() - lastY;
				lastY = event.getY();
				// 拖过半项就换到相邻的一项
				while (offset > itemHeight / 2f && currentItem > 0) {
					currentItem--;
					offset -= itemHeight;
				}
				while (offset < -itemHeight / 2f && currentItem < dataList.size() - 1) {
					currentItem++;
					offset += itemHeight;
				}
				invalidate();
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Snaps to currentItem; the selection itself was already updated during the move.
				offset = 0;
				invalidate();
				return true;
			default:
				return super.onTouchEvent(event);
		}
	}
}
