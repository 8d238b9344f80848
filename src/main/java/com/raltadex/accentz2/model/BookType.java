/*
 * Plain e-book type record with ids, name and publisher; toString lists all four fields.
 */
package com.raltadex.accentz2.model;

/**
 * 电子书种类
 */
public class BookType {
	public String typeId;
	public String typeName;
	public String id;
	public String publisher;
	@Override
	public String toString() {
		return "BookType [typeId=" + typeId + ", typeName=" + typeName
				+ ", id=" + id + ", publisher=" + publisher + "]";
	}

}
