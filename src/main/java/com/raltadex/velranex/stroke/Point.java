/*
 * A mutable point with public fields for x, y and force.
 */
package com.raltadex.velranex.stroke;

/**
 * 笔迹点: 坐标与压力
 */
public class Point {
	public int m_nX;
	public int m_nY;
	public int m_nForce;

	public Point(int x, int y, int force) {
		m_nX = x;
		m_nY = y;
		m_nForce = force;
	}
}
