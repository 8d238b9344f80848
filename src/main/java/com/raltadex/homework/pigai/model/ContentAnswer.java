package com.raltadex.homework.pigai.model;

/**
 * 答疑 答案
 */
public class ContentAnswer extends BaseAnswer{
}
