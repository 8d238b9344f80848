/*
 * Stand-in helper for answer cards: draws the plain answer-card image that the native card-reader
 * stand-in (stubs/native/AnswerCardReader.c) reads: a dark frame around a grid of cells, the
 * version number in binary in row 0, the student number in rows 1..10 and the answers below, in
 * blocks of (items + 1) columns. Marked cells are filled dark. For tests that "scan" a card.
 */
package com.raltadex.stubnative;

public class PlainAnswerCard {

	private final int version, numberDigit, answerRows, answerColumn, answerItem;
	private final int cols, rows;
	private final boolean[][] marks;

	public PlainAnswerCard(int version, int numberDigit, int answerRows, int answerColumn, int answerItem) {
		this.version = version;
		this.numberDigit = numberDigit;
		this.answerRows = answerRows;
		this.answerColumn = answerColumn;
		this.answerItem = answerItem;
		cols = Math.max(8, Math.max(numberDigit, answerColumn * (answerItem + 1)));
		rows = 1 + (numberDigit > 0 ? 10 : 0) + answerRows;
		marks = new boolean[rows][cols];
		for (int bit = 0; bit < 8; bit++) {
			marks[0][bit] = ((version >> (7 - bit)) & 1) != 0;
		}
	}

	/** Fills in the student number, one digit a column. */
	public PlainAnswerCard number(String digits) {
		for (int k = 0; k < digits.length() && k < numberDigit; k++) {
			marks[1 + (digits.charAt(k) - '0')][k] = true;
		}
		return this;
	}

	/** Marks question q (0-based) with the options in letters, e.g. "A" or "BD". */
	public PlainAnswerCard answer(int q, String letters) {
		int base = 1 + (numberDigit > 0 ? 10 : 0);
		int block = q / answerRows, row = q % answerRows;
		for (int i = 0; i < letters.length(); i++) {
			int o = letters.charAt(i) - 'A';
			marks[base + row][block * (answerItem + 1) + o] = true;
		}
		return this;
	}

	/** The card as ARGB pixels, cell pixels square, with a margin and a frame of border pixels. */
	public int[] pixels(int cell, int border, int margin) {
		int w = width(cell, border, margin), h = height(cell, border, margin);
		int[] px = new int[w * h];
		java.util.Arrays.fill(px, 0xffffffff);
		for (int y = margin; y < h - margin; y++) {
			for (int x = margin; x < w - margin; x++) {
				boolean frame = x < margin + border || x >= w - margin - border || y < margin + border || y >= h - margin - border;
				if (frame) {
					px[y * w + x] = 0xff000000;
				}
			}
		}
		for (int r = 0; r < rows; r++) {
			for (int c = 0; c < cols; c++) {
				int x0 = margin + border + c * cell, y0 = margin + border + r * cell;
				for (int y = y0 + 2; y < y0 + cell - 2; y++) {
					for (int x = x0 + 2; x < x0 + cell - 2; x++) {
						if (marks[r][c]) {
							px[y * w + x] = 0xff202020;
						} else if (x == x0 + 2 || x == x0 + cell - 3 || y == y0 + 2 || y == y0 + cell - 3) {
							px[y * w + x] = 0xffb0b0b0;
						}
					}
				}
			}
		}
		return px;
	}

	public int width(int cell, int border, int margin) {
		return cols * cell + 2 * (border + margin);
	}

	public int height(int cell, int border, int margin) {
		return rows * cell + 2 * (border + margin);
	}
}
