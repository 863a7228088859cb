package com.talrolia.intelligenceportal.view.filechoose.provide.filter;

import java.io.File;
import java.io.FileFilter;
import java.util.Locale;

/**
 * Which entries the file selector lists: folders always (unless hidden), files with one of the
 * given extensions (all files when none are given) and at least minSize bytes.
 */
public class FileFilterProvide implements FileFilter {
    private final String[] mExtensions;
    private final boolean mShowHidden;
    private final long mMinSize;

    public FileFilterProvide(String[] extensions, boolean showHidden, long minSize) {
        mExtensions = extensions;
        mShowHidden = showHidden;
        mMinSize = minSize;
    }

    @Override
    public boolean accept(File file) {
        if (!mShowHidden && file.getName().startsWith(".")) {
            return false;
        }
        if (file.isDirectory()) {
            return true;
        }
        if (file.length() < mMinSize) {
            return false;
        }
        if (mExtensions == null || mExtensions.length == 0) {
            return true;
        }
        String name = file.getName().toLowerCase(Locale.ROOT);
        for (String extension : mExtensions) {
            if (name.endsWith("." + extension.toLowerCase(Locale.ROOT))) {
                return true;
            }
        }
        return false;
    }
}
