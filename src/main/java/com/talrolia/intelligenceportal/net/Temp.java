/*
 * Declares an empty class whose only member is a private, empty init method.
 */
package com.talrolia.intelligenceportal.net;

public class Temp {
	private void init() {
	}
}
