/*
 * Callback reporting that the item at a position became complete or incomplete.
 */
package com.raltadex.homework.pigai.bean;

public interface OnCompleteChangeListener {
	public void OnCompleteChange(int position, boolean complete);
	
}
