/*
 * Holds one piece of speech content as three levels of class labels and a problem text, all
 * strings with no checks, and implements Serializable so it can go through Java serialization.
 */
package com.talrolia.intelligenceportal.model.pronunciation;

import java.io.Serializable;

/**
 * The SpeechContentEntity data of a server reply, as Gson fills it.
 */
public class SpeechContentEntity implements Serializable {

	/**
	 * The three class fields are independent strings; nothing here requires a lower level to be
	 * set only when a higher one is.
	 */
	private String classOne;
	private String classTwo;
	private String classThree;
	private String problem;

	public String getClassOne() {
		return classOne;
	}

	public void setClassOne(String classOne) {
		this.classOne = classOne;
	}

	public String getClassTwo() {
		return classTwo;
	}

	public void setClassTwo(String classTwo) {
		this.classTwo = classTwo;
	}

	public String getClassThree() {
		return classThree;
	}

	public void setClassThree(String classThree) {
		this.classThree = classThree;
	}

	public String getProblem() {
		return problem;
	}

	public void setProblem(String problem) {
		this.problem = problem;
	}
}
