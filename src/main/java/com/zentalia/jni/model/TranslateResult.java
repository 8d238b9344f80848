/*
 * Plain holder for a looked-up word and its dictionary translation.
 */
package com.zentalia.jni.model;

/**
 * A dictionary lookup from GetCourseware.translateWordJ; translation is null when the word is not
 * in the dictionary.
 */
public class TranslateResult {
	public String word;
	public String translation;
}
