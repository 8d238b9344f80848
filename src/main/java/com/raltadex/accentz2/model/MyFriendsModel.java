/*
 * Friend entry for a selectable list: id, name and checked flag, printed by toString.
 */
package com.raltadex.accentz2.model;

public class MyFriendsModel {
	public String id;
	public String name;
	public int isChecked;//1选中，0未选中
	
	@Override
	public String toString() {
		return "MyFriendsModel [id=" + id + ", name=" + name + ", isChecked="
				+ isChecked + "]";
	}
    
}
