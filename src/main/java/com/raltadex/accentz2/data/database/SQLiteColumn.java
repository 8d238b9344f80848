package com.raltadex.accentz2.data.database;

/**
 * Marker type with no members, like SQLiteIndex; SQLiteTable only holds an array of these.
 */
public interface SQLiteColumn {
}
