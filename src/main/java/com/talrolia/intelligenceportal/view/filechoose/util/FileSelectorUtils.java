/*
 * Helpers for the file selector: a null-or-empty check for collections and an in-place sort that
 * puts folders before files, each ordered by name regardless of case.
 */
package com.talrolia.intelligenceportal.view.filechoose.util;

import java.io.File;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;

public class FileSelectorUtils {
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * Sorts folders before files, each by name ignoring case.
     */
    public static void sort(File[] files) {
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // A mixed pair is decided by kind alone; a folder named z still precedes a file
                // named a.
                if (a.isDirectory() != b.isDirectory()) {
                    return a.isDirectory() ? -1 : 1;
                }
                return a.getName().compareToIgnoreCase(b.getName());
            }
        });
    }
}
