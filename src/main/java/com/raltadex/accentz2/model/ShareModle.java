/*
 * Holds a server response listing shareable students and tracks which are selected. getStudents
 * collects the checked entries into a new list, while both setAllChecked overloads rewrite each
 * entry's isChecked flag in place.
 */
package com.raltadex.accentz2.model;

import java.util.ArrayList;

public class ShareModle {
	public int result;
	public ArrayList<ShareStudent> data;
	public ArrayList<ShareStudent> getStudents(){
		ArrayList<ShareStudent> choiceStu = new ArrayList<ShareStudent>();
		if (data != null && !data.isEmpty()) {
			
			for(ShareStudent student:data){
				if(student.isChecked){
					choiceStu.add(student);
				}
			}
			
		}
		return choiceStu;
	}
	public void setAllChecked(boolean isAllChecked){
		if (data != null && !data.isEmpty()) {
			
			for(ShareStudent student:data){
				
					student.isChecked = isAllChecked;
			}
			
		}
	}

	/**
	 * Marks only index with check and every other entry with the opposite: check=true, index 1 on
	 * three students gives false, true, false. Unlike the one-argument form, it reads data without
	 * a null check, so data must be loaded first.
	 */
	public void setAllChecked(boolean check, int index) {
		for (int i=0;i<data.size();i++){
			if (i == index) {
				data.get(i).isChecked = check;
			}else {
				data.get(i).isChecked = !check;
			}
		}
	}
}
