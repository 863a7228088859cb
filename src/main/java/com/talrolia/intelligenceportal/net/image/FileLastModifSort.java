package com.talrolia.intelligenceportal.net.image;

import java.io.File;
import java.util.Comparator;

/**
 * Orders files by last change, oldest first.
 */
public class FileLastModifSort implements Comparator<File> {
	@Override
	public int compare(File a, File b) {
		return Long.compare(a.lastModified(), b.lastModified());
	}
}
