/*
 * Turns a Stroke's points, in the order they were written, into a smooth Android Path. Each point
 * is used as a curve control point and each curve ends halfway to the next point.
 */
package com.raltadex.velranex.view;

import android.graphics.Path;

import com.raltadex.velranex.stroke.Point;
import com.raltadex.velranex.stroke.Stroke;

/**
 * 笔画与视图之间的转换
 */
public class ViewHelper {

	/**
	 * 按书写顺序把笔画的点连成路径, 相邻两点之间用二次曲线过渡
	 */
	public static Path getPathFromStroke(Stroke stroke) {
		Path path = new Path();
		int count = stroke.GetCount();
		if (count == 0) {
			return path;
		}
		Point first = stroke.GetPoint(0);
		path.moveTo(first.m_nX, first.m_nY);
		float lastX = first.m_nX;
		float lastY = first.m_nY;
		for (int i = 1; i < count; i++) {
			Point point = stroke.GetPoint(i);
			// The control point is the previous raw point and the end is the midpoint. Points
			// (0,0), (10,0), (10,10) give a curve to (5,0) and then a curve through (10,0) to
			// (10,5).
			path.quadTo(lastX, lastY, (lastX + point.m_nX) / 2f, (lastY + point.m_nY) / 2f);
			lastX = point.m_nX;
			lastY = point.m_nY;
		}
		// Goes on from the last midpoint to the real last point. A one-point stroke becomes a
		// zero-length line at that point.
		path.lineTo(lastX, lastY);
		return path;
	}
}
