/*
 * Holds one exercise with a title, three text options A to C, a picture for each option and a
 * position string, read and written through plain getters and setters.
 */
package com.raltadex.test.model;

public class Exercises {

	/**
	 * Fields are package-private, so code in com.raltadex.test.model can read and write them without
	 * the getters.
	 */
	String title;
	String radioA;
	String radioB;
	String radioC;
	String picA;
	String picB;
	String picC;
	/**
	 * position is kept as a String, not a number.
	 */
	String position;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getRadioC() {
		return radioC;
	}

	public void setRadioC(String radioC) {
		this.radioC = radioC;
	}

	public String getRadioB() {
		return radioB;
	}

	public void setRadioB(String radioB) {
		this.radioB = radioB;
	}

	public String getRadioA() {
		return radioA;
	}

	public void setRadioA(String radioA) {
		this.radioA = radioA;
	}

	public String getPosition() {
		return position;
	}

	public String getPicA() {
		return picA;
	}

	public void setPicA(String picA) {
		this.picA = picA;
	}

	public String getPicC() {
		return picC;
	}

	public void setPicC(String picC) {
		this.picC = picC;
	}

	public String getPicB() {
		return picB;
	}

	public void setPicB(String picB) {
		this.picB = picB;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	/**
	 * Takes the values in field order: title, the three option texts, the three pictures, then
	 * position. All arguments are Strings, so two swapped arguments still compile.
	 */
	public Exercises(String title, String radioA, String radioB, String radioC,
			String picA, String picB, String picC, String position) {
		super();
		this.title = title;
		this.radioA = radioA;
		this.radioB = radioB;
		this.radioC = radioC;
		this.picA = picA;
		this.picB = picB;
		this.picC = picC;
		this.position = position;
	}

}
