package com.raltadex.accentz2.model;

/**
 * score is text, so sorting by value needs parsing first.
 */
public class Challenge {
	public String score;
	public String realname;
	public String bookName;
	public String demandId;
}
