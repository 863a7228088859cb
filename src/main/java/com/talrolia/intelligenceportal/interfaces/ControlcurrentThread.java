package com.talrolia.intelligenceportal.interfaces;

import android.os.AsyncTask;

/**
 * Receives the task that a request has started, so that its owner can cancel it.
 */
public interface ControlcurrentThread {
	void getControlcurrentThread(AsyncTask task);
}
