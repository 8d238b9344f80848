/*
 * Value object holding an int start and short x and y, with getters and a toString for logging.
 */
package com.raltadex.velranex;

public class Line {

    @Override
    public String toString() {
        return "Line{" +
                "start=" + start +
                ", x=" + x +
                ", y=" + y +
                '}';
    }

    public int getStart() {
        return start;
    }

    public short getX() {
        return x;
    }

    public short getY() {
        return y;
    }

    /**
     * The fields are package-private, so classes in the same package can still write them
     * directly.
     */
    int start;
    short x;
    short y;

    public Line(int start, short x, short y) {
        this.start = start;
        this.x = x;
        this.y = y;
    }


}
