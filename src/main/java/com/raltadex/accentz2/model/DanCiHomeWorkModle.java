/*
 * Mutable holder grouping four public long ids, with no behaviour of its own.
 */
package com.raltadex.accentz2.model;

public class DanCiHomeWorkModle {
public 	long userId;
public	long bookId;
public	long lessonId;
public	long examId;
}
