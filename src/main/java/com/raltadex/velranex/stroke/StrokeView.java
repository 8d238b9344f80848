package com.raltadex.velranex.stroke;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.raltadex.velranex.view.ImageHelper;
import com.raltadex.velranex.view.ViewHelper;

import java.util.LinkedList;
import java.util.ListIterator;

/**
 * 笔画显示类
 */
public class StrokeView {
	private static final String TAG = "PGStrokeView";
	private static final boolean D = false;

	/**
	 * 列举<br>
	 * 定义绘制种类
	 */
	enum DrawType {
		/**
		 * Path 画法<br>
		 * 把多条直线合并在同一Path上<br>
		 */
		Path,
		/**
		 * Line画法<br>
		 * 直接使用直线画法，同一笔画上的多条直线并没有连在一起<br>
		 */
		Line;
	};

	/**
	 * Path mode draws m_listDrawPathUnit and Line mode draws m_listDrawLineUnit. initData fills
	 * the path list with one unit per non-empty stroke and, in Line mode, the line list with one
	 * unit for each pair of neighbouring points.
	 */
	LinkedList<DrawPathUnit> m_listDrawPathUnit = null;
	LinkedList<DrawLineUnit> m_listDrawLineUnit = null;

	private RectF m_rectDisplayBoundary;
	private Path m_pathDisplayStrokeView = null;
	/**
	 * Starts true so the display paths are built on the first draw, and is set again by SetOffset,
	 * SetScalePath and SetScaleView only when a value actually changes. Cleared
	 * at the end of transformation().
	 */
	private boolean m_bTransformation = true; // 需要转换
	private boolean m_bDrawRectangle = false; // 矩形绘制
	private boolean m_bHasAudio = false;

	private int m_strokeColor = Color.BLACK;
	private Paint m_paint4Stroke;

	/**
	 * 绘制种类
	 */
	private DrawType m_eDrawType = DrawType.Path;

	private long m_lTime;
	private float[] m_arrPositionX = null;
	private float[] m_arrPositionY = null;
	private float[] m_arrPressure = null;

	private int m_nOffsetX = 0;
	private int m_nOffsetY = 0;
	private float m_fViewScale = 1.0f;
	// 逻辑缩放
	private float m_fPathScale = 1.0f;

	private Path m_pathStrokeView = null;

	/**
	 * Starts in Path mode and takes the stroke's colour as the drawing colour.
	 */
	public StrokeView(Stroke stroke) {
		m_paint4Stroke = ImageHelper.GetPathPaint();
		m_listDrawPathUnit = new LinkedList<DrawPathUnit>();
		m_listDrawLineUnit = new LinkedList<DrawLineUnit>();
		m_eDrawType = DrawType.Path;
		m_strokeColor = stroke.m_color;
		initData(stroke);
	}

	/**
	 * @param stroke
	 * @param drawType
	 *            ,笔画绘制类型
	 */
	public StrokeView(Stroke stroke, DrawType drawType) {
		// Unlike the one-argument constructor, m_strokeColor stays at its default black, and the
		// stroke's colour reaches only the path unit.
		m_paint4Stroke = ImageHelper.GetPathPaint();
		m_listDrawPathUnit = new LinkedList<DrawPathUnit>();
		m_listDrawLineUnit = new LinkedList<DrawLineUnit>();
		// Must be set before initData, which switches on the draw type.
		m_eDrawType = drawType;
		initData(stroke);
	}

	public void SetDrawType(DrawType drawType) {
		m_eDrawType = drawType;
	}

	public void SetOffset(int x, int y) {
		// Exact comparison, so repeating the same values does not force the display paths to be
		// rebuilt. The two scale setters below follow the same rule.
		if (m_nOffsetX != x || m_nOffsetY != y) {
			m_nOffsetX = x;
			m_nOffsetY = y;
			m_bTransformation = true;
		}
	}

	public void SetScalePath(float fScalePath) {
		if (m_fPathScale != fScalePath) {
			m_fPathScale = fScalePath;
			m_bTransformation = true;
		}
	}


	public void SetScaleView(float fScaleView  ) {
		if (m_fViewScale != fScaleView) {
			m_fViewScale = fScaleView;
			m_bTransformation = true;
		}
	}

	/**
	 * Changes the colour stored in each path unit and the drawing colour m_strokeColor.
	 */
	public void SetColor(int nColor) {
		m_strokeColor = nColor;
		ListIterator<DrawPathUnit> siter = m_listDrawPathUnit.listIterator();
		while (siter.hasNext()) {
			DrawPathUnit s = siter.next();
			s.setColor(nColor);
		}
	}

	/**
	 * 设定是否矩形绘制
	 * 
	 * @param bDraw
	 */
	public void SetDrawRactangle(boolean bDraw) {
		m_bDrawRectangle = bDraw;
	}

	/**
	 * 数据采集时间
	 *
	 * @return
	 */
	public long GetTime() {
		return m_lTime;
	}

	/**
	 * 进行绘制
	 *
	 * @param canvas
	 */
	public void onDrawNew(Canvas canvas) {
		onDrawNew(canvas, m_strokeColor);
	}

	/**
	 * 进行绘制
	 *
	 * @param canvas
	 */
	public void onDrawNew(Canvas canvas, int nStrokeColor) {
		// 初始化绘制
		if (null != canvas) {
			// 准备绘制数据
			if (true == m_bTransformation) {
				// Display paths are rebuilt here lazily, once after a change, not in every setter.
				transformation(); // 进行变换
			}
			switch (m_eDrawType) {
			case Path:
				// Width factor: with view scale 1 and the unit pressure of 2, the stroke is 2 ×
				// 1.5 = 3 px.
				float v_scaleThickness = m_fViewScale + 0.5F;
				ListIterator<DrawPathUnit> siter = m_listDrawPathUnit
						.listIterator();
				while (siter.hasNext()) {
					DrawPathUnit unit = siter.next();
					drawPath(canvas, unit, null, 0, 0, v_scaleThickness,
							nStrokeColor);
				}
				break;
			case Line:
				drawLine(canvas, 0, 0, m_fViewScale, nStrokeColor);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 进行绘制
	 * 
	 * @param canvas
	 * @param m_matrix
	 * @param fOffsetX
	 * @param fOffsetY
	 * @param fViewScale
	 * @param nStrokeColor
	 */
	public void onDrawNew(Canvas canvas, Matrix m_matrix, float fOffsetX,
			float fOffsetY, float fViewScale, int nStrokeColor) {
		// 初始化绘制
		if (null != canvas) {
			// This variant skips transformation(). With a matrix, each unit's original path is
			// offset and mapped again on every call.
			switch (m_eDrawType) {
			case Path:
				ListIterator<DrawPathUnit> siter = m_listDrawPathUnit
						.listIterator();
				float v_scaleThickness = fViewScale + 0.5F; // 比例大时，进行追加加粗
				while (siter.hasNext()) {
					DrawPathUnit unit = siter.next();
					drawPath(canvas, unit, m_matrix, fOffsetX, fOffsetY,
							v_scaleThickness, nStrokeColor);
				}
				break;
			case Line:
				drawLine(canvas, fOffsetX, fOffsetY, fViewScale, nStrokeColor);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Path 绘制
	 * 
	 * @param canvas
	 * @param unit
	 * @param m_matrix
	 * @param fOffsetX
	 * @param fOffsetY
	 * @param fViewScale
	 * @param nStrokeColor
	 */
	private void drawPath(Canvas canvas, DrawPathUnit unit, Matrix m_matrix,
			float fOffsetX, float fOffsetY, float fViewScale, int nStrokeColor) {
		// 设定画笔
		unit.getPressure();
		// getPressure maps a zero pressure to 1, so the width does not collapse to zero.
		float v_strokeWidth = (unit.getPressure()) * fViewScale;

		// The same paint serves every unit and both modes, so every property is set again before
		// each draw.
		m_paint4Stroke.setPathEffect(null);
		m_paint4Stroke.setStrokeWidth(v_strokeWidth);
		m_paint4Stroke.setColor(nStrokeColor);
		m_paint4Stroke.setDither(true);
		m_paint4Stroke.setAntiAlias(true);
		m_paint4Stroke.setStrokeJoin(Paint.Join.ROUND); // 线条交界，变圆形
		m_paint4Stroke.setStrokeCap(Paint.Cap.ROUND); // 线条首尾，变圆形
		m_paint4Stroke.setStyle(Paint.Style.STROKE); // 描边

		Path v_path = null;
		RectF rectBoundF = new RectF();
		if (null != m_matrix) {
			// 是否进行绘制的PATH变换
			v_path = new Path(unit.getOriginalPath());
			v_path.offset(m_nOffsetX, m_nOffsetY);
			v_path.transform(m_matrix);

		} else {
			// The display path exists only after transformation() has run, that is on the first
			// draw or after some offset or scale setter changed a value. Until then this unit is not drawn.
			if (null == unit.getDisplayPath()) {
				return;
			}
			v_path = new Path(unit.getDisplayPath());
		}

		// 计算裁剪区域（外延画笔宽）
		v_path.computeBounds(rectBoundF, false);
		// The negative inset grows the bounds by the stroke width on each side, so round caps and
		// joins at the edges are not clipped. For example, x bounds 10..50 with width 3 become
		// 7..53.
		rectBoundF.inset(-v_strokeWidth, -v_strokeWidth);

		// Each save is paired with the restore below, so the translate and clip do not carry over
		// to later units.
		canvas.save();
		if (fOffsetX != 0 || fOffsetY != 0) {
			canvas.translate(fOffsetX, fOffsetY);
		}
		canvas.clipRect(rectBoundF);
		canvas.drawPath(v_path, m_paint4Stroke);
		canvas.restore();
	}

	/**
	 * LineTo模式
	 * 
	 * @param canvas
	 * @param fOffsetX
	 * @param fOffsetY
	 * @param fViewScale
	 */
	private void drawLine(Canvas canvas, float fOffsetX, float fOffsetY,
			float fViewScale, int nStrokeColor) {
		ListIterator<DrawLineUnit> siter_line = m_listDrawLineUnit
				.listIterator();
		// Line width uses scale / 1.5. For example, pressure 3 at view scale 1.5 gives 3 px.
		float v_scaleThickness = fViewScale / 1.5F;
		// 平移画布
		canvas.save();
		canvas.translate(fOffsetX, fOffsetY);

		m_paint4Stroke.setPathEffect(null);
		m_paint4Stroke.setDither(true);
		m_paint4Stroke.setAntiAlias(true);
		m_paint4Stroke.setStyle(Paint.Style.STROKE); // 描边
		m_paint4Stroke.setStrokeJoin(Paint.Join.ROUND); // 线条交界，变圆形
		m_paint4Stroke.setStrokeCap(Paint.Cap.ROUND); // 线条首尾，变圆形

		// 路径缩放与显示缩放的乘积
		float v_scale = m_fPathScale * fViewScale;
		while (siter_line.hasNext()) {
			DrawLineUnit unit = siter_line.next();
			// 设定画笔
			float v_strokeWidth = unit.getPressure() * v_scaleThickness;
			m_paint4Stroke.setStrokeWidth(v_strokeWidth);
			// Integer.MIN_VALUE 时使用单元自身颜色
			m_paint4Stroke.setColor(Integer.MIN_VALUE == nStrokeColor ? unit
					.getColor() : nStrokeColor);

			// Points become (x - offset) × pathScale × viewScale. For example, x0 = 110 with
			// offset 10 and combined scale 2 gives 200.
			float[] pts = unit.getPts(m_nOffsetX, m_nOffsetY, v_scale);
			canvas.drawLines(pts, m_paint4Stroke);
		}
		canvas.restore();
	}

	/**
	 * 进行变换
	 */
	private void transformation() {
		// The offset is added before scaling, so it is in path units. Point (5,5) with offset
		// (10,0), path scale 0.5 and view scale 4 ends at (30,10).
		float v_scaleDisplay = m_fPathScale * m_fViewScale; // 显示的缩放比例

		Matrix m_matrix4Scale = new Matrix();
		m_matrix4Scale.setScale(v_scaleDisplay, v_scaleDisplay);

		ListIterator<DrawPathUnit> siter = m_listDrawPathUnit.listIterator();
		while (siter.hasNext()) {
			DrawPathUnit unit = siter.next();
			unit.transformation(m_nOffsetX, m_nOffsetY, m_matrix4Scale);
		}

		// Null when the stroke had no points.
		if (null != m_pathStrokeView) {
			m_pathDisplayStrokeView = new Path();
			m_pathStrokeView.offset(m_nOffsetX, m_nOffsetY,
					m_pathDisplayStrokeView);
			m_pathDisplayStrokeView.transform(m_matrix4Scale);
			m_rectDisplayBoundary = new RectF();
			m_pathDisplayStrokeView.computeBounds(m_rectDisplayBoundary, false);
		}

		// 变换完成
		m_bTransformation = false;
	}

	/**
	 * 初始化数据
	 */
	private void initData(Stroke stroke) {
		// Line 格式下
		switch (m_eDrawType) {
		case Line:
			// 确保设定
			m_paint4Stroke.setPathEffect(null);
			break;
		case Path:
		default:
			break;
		}

		// An empty stroke leaves the arrays null, the time at 0 and the path list empty, so
		// nothing is drawn.
		int N = stroke.GetCount();
		if (N > 0) {
			m_arrPositionX = new float[N];
			m_arrPositionY = new float[N];
			m_arrPressure = new float[N];
			m_lTime = stroke.GetTime();
			for (int i = 0; i < stroke.GetCount(); i++) {
				Point point = stroke.GetPoint(i);
				m_arrPositionX[i] = point.m_nX;
				m_arrPositionY[i] = point.m_nY;
				m_arrPressure[i] = point.m_nForce;
				// Line 画法：相邻两点连成一条直线，压力与 Path 单元一样取 2
				if (DrawType.Line == m_eDrawType && i > 0) {
					m_listDrawLineUnit.add(new DrawLineUnit(m_arrPositionX[i - 1], m_arrPositionY[i - 1],
							m_arrPositionX[i], m_arrPositionY[i], 2, stroke.m_color));
				}
			}
			// 初始化Path (无论何种画法，都需要初始化Path)
			m_pathStrokeView = ViewHelper.getPathFromStroke(stroke);
			// 添加对应的画笔颜色信息
			m_listDrawPathUnit
					.add(new DrawPathUnit(m_pathStrokeView, stroke.m_color,
							2));
		}
	}

	/**
	 * One drawable path. m_pathOriginal holds a copy of the stroke path, and m_pathDisplay is its
	 * offset and scaled form, built by transformation().
	 */
	class DrawPathUnit {

		Path m_pathOriginal = new Path();
		Path m_pathDisplay;

		int m_nColor;
		double m_dPressure;

		public DrawPathUnit(Path path, int color, double pressure) {
			m_pathOriginal.set(path);
			m_nColor = color;
			m_dPressure = pressure;
		}

		public void transformation(int nOffsetX, int nOffsetY, Matrix matrix) {
			m_pathDisplay = new Path();
			// Writes into the new path and leaves m_pathOriginal untouched, so repeated offset or
			// scale changes do not add up.
			m_pathOriginal.offset(nOffsetX, nOffsetY, m_pathDisplay);
			m_pathDisplay.transform(matrix);
		}

		/**
		 * @return the m_pathOriginal
		 */
		public Path getOriginalPath() {
			return m_pathOriginal;
		}

		/**
		 * @return the m_pathDisplay
		 */
		public Path getDisplayPath() {
			return m_pathDisplay;
		}

		public float getPressure() {
			return (0.0 == m_dPressure) ? (float) 1.0 : (float) m_dPressure;
		}

		public int getColor() {
			// 特殊颜色转换
			int nReturn;
			// An ARGB value with alpha 0 would draw invisibly. 0 becomes opaque black, and the
			// alpha-less yellow 0xFFFF00 becomes green.
			switch (m_nColor) {
			case 0:
				nReturn = Color.BLACK;
				break;
			case 0xFFFF00: // 无透明度的黄色
				nReturn = Color.GREEN;
				break;
			default:
				nReturn = m_nColor;
				break;
			}
			return nReturn;
		}

		public void setColor(int nColor) {
			m_nColor = nColor;
		}
	}

	class DrawLineUnit {
		float x0;
		float y0;
		float x1;
		float y1;
		double m_dPressure;
		int m_nColor;

		public DrawLineUnit(float x0, float y0, float x1, float y1,
				double pressure, int color) {
			this.x0 = x0;
			this.y0 = y0;
			this.x1 = x1;
			this.y1 = y1;
			this.m_dPressure = pressure;
			this.m_nColor = color;
		}

		public float getPressure() {
			return (0.0 == m_dPressure) ? (float) 1.0 : (float) m_dPressure;
		}

		public int getColor() {
			int nReturn;
			switch (m_nColor) {
			// 0 (fully transparent) becomes opaque blue here, unlike the black used by path units.
			case 0:
				nReturn = Color.BLUE;
				break;
			default:
				nReturn = m_nColor;
				break;
			}
			return nReturn;
		}

		public float[] getPts() {
			return new float[] { x0, y0, x1, y1 };
		}

		public float[] getPts(int nOffsetX, int nOffsetY, float fViewScale) {
			return new float[] { (x0 - nOffsetX) * fViewScale,
					(y0 - nOffsetY) * fViewScale, (x1 - nOffsetX) * fViewScale,
					(y1 - nOffsetY) * fViewScale };
		}
	}

}
