/*
 * Custom view that draws the dots of a matching exercise and builds the answer from drags.
 * setAnswerBean derives the column sizes and parses any stored answer into lines. onMeasure takes
 * its height from the longest column, and onDraw places every dot through colX and rowY. Touch
 * events track a drag from a hit dot; on release, addLine stores a line between neighbouring
 * columns and saveAnswer writes all lines back to answerBean.answer, so the bean always holds the
 * current lines.
 */
package com.raltadex.homework.pigai.link;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.raltadex.homework.pigai.model.LinkAnswer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 连线题的作答区：两列（lineType 1）或三列（lineType 2）圆点，每列的个数可以不同
 * （lineRow1、lineRow2、lineRow3）。按住一列的圆点拖到相邻一列的圆点上松开就连上一条线；
 * 一个圆点向一侧只连一条线，新连的线换掉旧的。
 * <p>
 * 第一列标 1、2、3…，第二列标 A、B、C…，第三列标 a、b、c…。答案写在 LinkAnswer.answer：
 * 每条线“左端-右端”，按左端排好后用逗号连起来，例如 "1-B,2-A,3-C"，三列时还有 "A-b" 这样的线。
 */
public class LinkViewAsymmetric extends View {

    private LinkAnswer answerBean;
    /**
     * Dot count of each column. Its length is the column count: two or three, or zero before a
     * bean is set.
     */
    private int[] rows = new int[0];
    /** 已连的线：{左列, 左行, 右列(左列+1), 右行} */
    private final List<int[]> lines = new ArrayList<int[]>();

    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private final float rowHeight;
    private final float dotRadius;

    /** 正在拖的线的起点（列、行），没有时为 -1 */
    private int dragCol = -1;
    private int dragRow = -1;
    private float dragX;
    private float dragY;

    public LinkViewAsymmetric(Context context) {
        this(context, null);
    }

    public LinkViewAsymmetric(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        // Sizes are in dp scaled by the screen density: every row is 56dp tall and every dot has a
        // 7dp radius.
        rowHeight = 56 * density;
        dotRadius = 7 * density;
        dotPaint.setColor(0xFF4FC3F7);
        dotPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(0xFF333333);
        textPaint.setTextSize(16 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(0xFFFF7043);
        linePaint.setStrokeWidth(3 * density);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    /** 设置这道连线题；answer 里已有的线（上次作答）会画出来 */
    public void setAnswerBean(LinkAnswer answerBean) {
        this.answerBean = answerBean;
        if (answerBean == null) {
            rows = new int[0];
        } else if (answerBean.lineType == 2 || answerBean.lineRow3 > 0) {
            rows = new int[]{answerBean.lineRow1, answerBean.lineRow2, answerBean.lineRow3};
        } else {
            rows = new int[]{answerBean.lineRow1, answerBean.lineRow2};
        }
        lines.clear();
        if (answerBean != null && !TextUtils.isEmpty(answerBean.answer)) {
            // Each pair such as "2-A" becomes {0,1,1,0}. A pair is dropped if it lacks exactly one
            // dash, has an unknown label, or does not run from one column to the next one on its
            // right.
            for (String pair : answerBean.answer.split(",")) {
                String[] ends = pair.split("-");
                if (ends.length != 2) {
                    continue;
                }
                int[] a = parseLabel(ends[0].trim());
                int[] b = parseLabel(ends[1].trim());
                if (a != null && b != null && b[0] == a[0] + 1) {
                    lines.add(new int[]{a[0], a[1], b[0], b[1]});
                }
            }
        }
        // The row counts may have changed, so the height must be measured again, not only redrawn.
        requestLayout();
        invalidate();
    }

    /** 清除所有连线 */
    public void clearLines() {
        lines.clear();
        // With no lines left, the bean's answer becomes an empty string.
        saveAnswer();
        invalidate();
    }

    private int columns() {
        return rows.length;
    }

    private int maxRows() {
        int max = 0;
        for (int r : rows) {
            max = Math.max(max, r);
        }
        return max;
    }

    /**
     * For row 2, column 0 gives "3", column 1 gives "C" and column 2 gives "c".
     */
    static String label(int col, int row) {
        if (col == 0) {
            return String.valueOf(row + 1);
        } else if (col == 1) {
            return String.valueOf((char) ('A' + row));
        }
        return String.valueOf((char) ('a' + row));
    }

    /**
     * Reverse of label: "12" gives {0,11}, "B" gives {1,1} and "c" gives {2,2}. A letter label is
     * read from its first character only.
     */
    private int[] parseLabel(String s) {
        if (s.length() == 0) {
            return null;
        }
        char c = s.charAt(0);
        if (Character.isDigit(c)) {
            try {
                return new int[]{0, Integer.parseInt(s) - 1};
            } catch (NumberFormatException e) {
                return null;
            }
        } else if (c >= 'A' && c <= 'Z') {
            return new int[]{1, c - 'A'};
        } else if (c >= 'a' && c <= 'z') {
            return new int[]{2, c - 'a'};
        }
        return null;
    }

    /**
     * Columns split the padded width evenly, with each dot in the middle of its share; with 300px
     * of width, no padding and two columns, x is 75 and 225.
     */
    private float colX(int col) {
        int n = columns();
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        return getPaddingLeft() + w * (col + 0.5f) / n;
    }

    /** 每列的圆点在总高度内居中排 */
    private float rowY(int col, int row) {
        // With a longest column of 4 rows and this column of 2, top moves down one row height, so
        // the dots sit at 1.5 and 2.5 row heights, between the taller column's 0.5 and 3.5.
        float top = getPaddingTop() + (maxRows() - rows[col]) * rowHeight / 2f;
        return top + rowHeight * (row + 0.5f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Width is whatever the parent offers. Height is the longest column's rows plus padding,
        // which resolveSize may cap or replace according to the height spec.
        int height = (int) (maxRows() * rowHeight) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Lines are drawn before the dots, so the dots and labels sit on top of the line ends.
        for (int[] l : lines) {
            canvas.drawLine(colX(l[0]), rowY(l[0], l[1]), colX(l[2]), rowY(l[2], l[3]), linePaint);
        }
        if (dragCol >= 0) {
            // The line being dragged runs from its start dot to the finger.
            canvas.drawLine(colX(dragCol), rowY(dragCol, dragRow), dragX, dragY, linePaint);
        }
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        for (int c = 0; c < columns(); c++) {
            for (int r = 0; r < rows[c]; r++) {
                float x = colX(c);
                float y = rowY(c, r);
                canvas.drawCircle(x, y, dotRadius, dotPaint);
                // Puts the label's baseline where its lowest descent stays 4dp above the top of
                // the dot.
                float textY = y - dotRadius - 4 * density - fm.descent;
                canvas.drawText(label(c, r), x, textY, textPaint);
            }
        }
    }

    /** 离 (x, y) 最近、在手指可点范围内的圆点，没有时为 null */
    private int[] hit(float x, float y) {
        // Half a row height either way, so within one column the tap areas of neighbouring rows
        // meet without overlapping; the first match in column-then-row order is returned.
        float slop = rowHeight / 2f;
        for (int c = 0; c < columns(); c++) {
            if (Math.abs(x - colX(c)) > slop) {
                continue;
            }
            for (int r = 0; r < rows[c]; r++) {
                if (Math.abs(y - rowY(c, r)) <= slop) {
                    return new int[]{c, r};
                }
            }
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                int[] h = hit(event.getX(), event.getY());
                if (h == null) {
                    // Returning false when the touch misses every dot leaves the rest of that
                    // gesture to other views.
                    return false;
                }
                dragCol = h[0];
                dragRow = h[1];
                dragX = event.getX();
                dragY = event.getY();
                // 连线时不让外面的滚动条抢走手势
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                invalidate();
                return true;
            }
            case MotionEvent.ACTION_MOVE:
                if (dragCol >= 0) {
                    dragX = event.getX();
                    dragY = event.getY();
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP: {
                if (dragCol >= 0) {
                    int[] h = hit(event.getX(), event.getY());
                    // Only a release on a dot in the next or the previous column makes a line; the
                    // ends are put in left-to-right order whichever way the drag went.
                    if (h != null && Math.abs(h[0] - dragCol) == 1) {
                        if (h[0] > dragCol) {
                            addLine(dragCol, dragRow, h[0], h[1]);
                        } else {
                            addLine(h[0], h[1], dragCol, dragRow);
                        }
                    }
                }
                // The drag ends in every case, whether or not a line was added.
                dragCol = -1;
                dragRow = -1;
                invalidate();
                return true;
            }
            case MotionEvent.ACTION_CANCEL:
                dragCol = -1;
                dragRow = -1;
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void addLine(int leftCol, int leftRow, int rightCol, int rightRow) {
        // Walks backwards so removals skip no entries. A line from the same left column is dropped
        // if it shares the left dot or the right dot, so each dot keeps one line per side.
        for (int i = lines.size() - 1; i >= 0; i--) {
            int[] l = lines.get(i);
            if (l[0] == leftCol && (l[1] == leftRow || l[3] == rightRow)) {
                lines.remove(i);
            }
        }
        lines.add(new int[]{leftCol, leftRow, rightCol, rightRow});
        saveAnswer();
    }

    private void saveAnswer() {
        if (answerBean == null) {
            return;
        }
        List<String> pairs = new ArrayList<String>();
        for (int[] l : lines) {
            // The sort key is the column digit, the zero-padded row and the label, such as
            // "0|001|2-A"; the padding keeps row 10 after row 2, which plain string order would
            // not.
            pairs.add((char) ('0' + l[0]) + "|" + String.format("%03d", l[1]) + "|"
                    + label(l[0], l[1]) + "-" + label(l[2], l[3]));
        }
        // After sorting, only the text after the last bar is kept: lines {0,1,1,0}, {0,0,1,1} and
        // {1,0,2,1} give "1-B,2-A,A-b".
        Collections.sort(pairs);
        StringBuilder sb = new StringBuilder();
        for (String p : pairs) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(p.substring(p.lastIndexOf('|') + 1));
        }
        answerBean.answer = sb.toString();
    }
}
