package com.talrolia.intelligenceportal.utils.singledemo;

/**
 * Whether the app runs as the single-user demo (set from the config file's
 * "singledemoenabled").
 */
public class SingleDemoConfig {

	private static SingleDemoConfig instance;
	private boolean singleDemoEnabled;

	public static synchronized SingleDemoConfig getInstance() {
		if (instance == null) {
			instance = new SingleDemoConfig();
		}
		return instance;
	}

	public boolean isSingleDemoEnabled() {
		return singleDemoEnabled;
	}

	public void setSingleDemoEnabled(boolean singleDemoEnabled) {
		this.singleDemoEnabled = singleDemoEnabled;
	}
}
