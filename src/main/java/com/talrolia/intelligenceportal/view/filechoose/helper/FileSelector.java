package com.talrolia.intelligenceportal.view.filechoose.helper;

import com.talrolia.intelligenceportal.view.filechoose.widget.FileSelectorLayout;

import java.io.FileFilter;
import java.util.ArrayList;

/**
 * Sets up a FileSelectorLayout: FileSelector.with(layout), the options, listen(...), setup().
 */
public class FileSelector {
    /**
     * The first name the listener gets when the user goes up from the top folder.
     */
    public static final String ROOT_REACHED = "/已经到根目录了_MYJN";

    public interface OnFileSelectListener {
        void onSelected(ArrayList<String> fileNames);
    }

    private final FileSelectorLayout mLayout;
    private boolean mMultiSelection;
    private int mMaxSize = 1;
    private FileFilter mFilter;
    private OnFileSelectListener mListener;

    private FileSelector(FileSelectorLayout layout) {
        mLayout = layout;
    }

    public static FileSelector with(FileSelectorLayout layout) {
        return new FileSelector(layout);
    }

    public FileSelector setMultiSelectionModel(boolean multi) {
        mMultiSelection = multi;
        return this;
    }

    public FileSelector setMultiModelMaxSize(int maxSize) {
        mMaxSize = maxSize;
        return this;
    }

    public FileSelector setFileFilter(FileFilter filter) {
        mFilter = filter;
        return this;
    }

    public FileSelector listen(OnFileSelectListener listener) {
        mListener = listener;
        return this;
    }

    /**
     * Shows the top folder in the layout with the chosen options.
     */
    public void setup() {
        mLayout.setup(mFilter, mMultiSelection, mMaxSize, mListener);
    }
}
