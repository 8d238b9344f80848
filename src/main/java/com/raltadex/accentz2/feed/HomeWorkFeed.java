/*
 * Holds HomeWork objects in an ArrayList created by the constructor. Callers append with
 * addHomeWork, and read back one element by position or the whole live list through getBooks,
 * which returns the internal list itself rather than a copy.
 */
package com.raltadex.accentz2.feed;

import com.raltadex.accentz2.model.HomeWork;

import java.util.ArrayList;
import java.util.List;

/**
 * A Feed that is composed entirely of HomeWork objects.
 *
 */
public class HomeWorkFeed extends Feed {
    private List<HomeWork> homeWorks;

    public HomeWorkFeed() {
        homeWorks = new ArrayList<HomeWork>();
    }

    public List<HomeWork> getBooks() {
        return this.homeWorks;
    }

    public HomeWork getHomeWork(final int index) {
        return homeWorks.get(index);
    }

    public void addHomeWork(final HomeWork book) {
        this.homeWorks.add(book);
    }

}
