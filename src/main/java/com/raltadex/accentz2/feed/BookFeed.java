/*
 * Holds an ordered, growable list of Book objects in addition to what Feed provides.
 */
package com.raltadex.accentz2.feed;

import com.raltadex.accentz2.model.Book;

import java.util.ArrayList;
import java.util.List;

/**
 * A Feed that is composed entirely of Book objects.
 */
public class BookFeed extends Feed {
    private List<Book> books;

    public BookFeed() {
        books = new ArrayList<Book>();
    }

    /**
     * Returns the backing list itself, not a copy.
     */
    public List<Book> getBooks() {
        return this.books;
    }

    public Book getBook(final int index) {
        // Throws IndexOutOfBoundsException for an index outside 0..size-1.
        return books.get(index);
    }

    public void addBook(final Book book) {
        // Null and duplicate books are accepted.
        this.books.add(book);
    }
}
