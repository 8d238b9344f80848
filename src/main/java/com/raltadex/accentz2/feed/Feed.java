package com.raltadex.accentz2.feed;

/**
 * A Feed object.
 */
public class Feed {

}
