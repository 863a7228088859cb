package com.talrolia.intelligenceportal.model.pronunciation;

import java.io.Serializable;

/**
 * One entry of the voice assistant's question catalogue: its three category levels, the question
 * and its answer.
 */
public class SpeechContentEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String classOne;
	private String classTwo;
	private String classThree;
	private String problem;
	private String answer;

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

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}
}
