/*
 * Immutable holder that pairs a table name with column and index arrays and emits a CREATE TABLE
 * statement built from the name, quoted in backticks; the arrays are stored and returned as the
 * same references.
 */
package com.raltadex.accentz2.data.database;

public final class SQLiteTable {

	private String name;
	private SQLiteColumn[] columns;
	private SQLiteIndex[] indices;


	public SQLiteTable(String name, SQLiteColumn[] columns) {
		// Passes null, so getIndices returns null for tables built this way.
		this(name, columns, null);
	}

	public SQLiteTable(String name, SQLiteColumn[] columns, SQLiteIndex[] indices) {
		this.name = name;
		this.columns = columns;
		this.indices = indices;
	}


	public String getName() {
		return name;
	}

	public SQLiteColumn[] getColumns() {
		return columns;
	}

	public SQLiteIndex[] getIndices() {
		return indices;
	}

	public String getSQLToCreateTable() {
		return "CREATE TABLE `" + name + "` ()";
	}

}
