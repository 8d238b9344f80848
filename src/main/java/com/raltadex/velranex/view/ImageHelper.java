/*
 * Builds the paint used to draw handwriting paths.
 */
package com.raltadex.velranex.view;

import android.graphics.Paint;

/**
 * 笔迹绘制用的画笔
 */
public class ImageHelper {

	/**
	 * 画笔迹路径的画笔: 抗锯齿, 描边, 圆头圆角
	 */
	public static Paint GetPathPaint() {
		// A new Paint on each call, so one caller's colour or width change does not affect
		// another.
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setDither(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.ROUND);
		// Two pixels wide, since Paint widths are in pixels and do not scale with screen density.
		paint.setStrokeWidth(2);
		return paint;
	}
}
