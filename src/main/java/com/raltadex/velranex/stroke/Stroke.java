/*
 * A pen stroke with its colour, start time and points; points are read back by index in the order
 * they were added.
 */
package com.raltadex.velranex.stroke;

import java.util.ArrayList;

/**
 * 笔画: 颜色, 开始时间和按书写顺序的点
 */
public class Stroke {
	public int m_color;
	private long m_lTime;
	private final ArrayList<Point> m_arrPoint = new ArrayList<Point>();

	public Stroke(int color, long time) {
		m_color = color;
		m_lTime = time;
	}

	public void AddPoint(Point point) {
		m_arrPoint.add(point);
	}

	public int GetCount() {
		return m_arrPoint.size();
	}

	/**
	 * Throws IndexOutOfBoundsException outside 0 to GetCount()-1.
	 */
	public Point GetPoint(int index) {
		return m_arrPoint.get(index);
	}

	public long GetTime() {
		return m_lTime;
	}
}
