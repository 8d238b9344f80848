/*
 * Empty marker type; SQLiteTable holds arrays of it but calls nothing on it.
 */
package com.raltadex.accentz2.data.database;

public interface SQLiteIndex {
}
