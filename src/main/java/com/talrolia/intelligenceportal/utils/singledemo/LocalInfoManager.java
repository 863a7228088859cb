package com.talrolia.intelligenceportal.utils.singledemo;

import android.os.Environment;

import java.io.File;

/**
 * Where the demo's local data (the exported config) is kept.
 */
public class LocalInfoManager {

	/** The folder on shared storage that the demo's files are exported to. */
	public static final String EXPORTBASEDIR = Environment.getExternalStorageDirectory()
			+ File.separator + "myjn" + File.separator + "singledemo";
}
