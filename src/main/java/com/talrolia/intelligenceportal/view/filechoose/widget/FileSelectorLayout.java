/*
 * Browses folders below a root and reports chosen paths through the listener passed to setup.
 * setup stores the options and shows the root; showDir rebuilds mEntries and the list labels from
 * the filtered, sorted listing, so a list position indexes mEntries directly. Taps go through
 * onEntryClicked: folders open, and files are reported at once in single mode or toggled in
 * mSelected in multi mode, which the confirm button sends. Every report passes through report,
 * which does nothing when no listener is set.
 */
package com.talrolia.intelligenceportal.view.filechoose.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Environment;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.talrolia.intelligenceportal.view.filechoose.helper.FileSelector;
import com.talrolia.intelligenceportal.view.filechoose.util.FileSelectorUtils;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.List;

/**
 * A folder browser: the current path with an "up" row, then the folder's entries (folders first).
 * A tap on a folder opens it; a tap on a file selects it (in single mode that reports it at once,
 * in multi mode "确定" reports the ticked files). Going up from the top folder reports
 * FileSelector.ROOT_REACHED.
 */
public class FileSelectorLayout extends LinearLayout {
    private final TextView mUpView;
    private final TextView mPathView;
    private final TextView mConfirmView;
    private final ListView mListView;
    /**
     * Entries of the current folder in displayed order; item clicks index into it by list
     * position.
     */
    private final List<File> mEntries = new ArrayList<File>();
    /**
     * Absolute paths ticked in multi mode; they are kept across folder changes, and only a second
     * tap on a ticked file removes one.
     */
    private final ArrayList<String> mSelected = new ArrayList<String>();
    /**
     * Until setRoot is called this is the external storage directory; it is where setup starts and
     * where goUp stops.
     */
    private File mRoot = Environment.getExternalStorageDirectory();
    private File mCurrent;
    private FileFilter mFilter;
    private boolean mMulti;
    private int mMaxSize = 1;
    private FileSelector.OnFileSelectListener mListener;

    public FileSelectorLayout(Context context) {
        this(context, null);
    }

    public FileSelectorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // 12dp converted to pixels and truncated, used as padding for both header buttons.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());

        LinearLayout header = new LinearLayout(context);
        header.setOrientation(HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);
        mUpView = new TextView(context);
        mUpView.setText("返回上一级");
        mUpView.setTextColor(Color.parseColor("#1E88E5"));
        mUpView.setPadding(pad, pad, pad, pad);
        header.addView(mUpView);
        mPathView = new TextView(context);
        mPathView.setTextColor(Color.parseColor("#666666"));
        mPathView.setSingleLine(true);
        // Zero width with weight 1 lets the path take the space left between the two buttons.
        header.addView(mPathView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mConfirmView = new TextView(context);
        mConfirmView.setText("确定");
        mConfirmView.setTextColor(Color.parseColor("#1E88E5"));
        mConfirmView.setPadding(pad, pad, pad, pad);
        mConfirmView.setVisibility(GONE);
        header.addView(mConfirmView);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mListView = new ListView(context);
        // Zero height with weight 1 makes the list fill the height below the header.
        addView(mListView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));

        mUpView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                goUp();
            }
        });
        mConfirmView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A copy is sent, so the listener's list and the selection are separate objects.
                report(new ArrayList<String>(mSelected));
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onEntryClicked(mEntries.get(position));
            }
        });
    }

    /**
     * Nothing is listed until this runs; maxSize only matters when multi is true, and the confirm
     * button shows only then.
     */
    public void setup(FileFilter filter, boolean multi, int maxSize, FileSelector.OnFileSelectListener listener) {
        mFilter = filter;
        mMulti = multi;
        mMaxSize = maxSize;
        mListener = listener;
        mConfirmView.setVisibility(multi ? VISIBLE : GONE);
        showDir(mRoot);
    }

    /**
     * Sets the top folder, above which the user cannot go.
     */
    public void setRoot(File root) {
        // Changes only where later setup and goUp calls start and stop; the shown folder is not
        // redrawn.
        mRoot = root;
    }

    public File getCurrentDir() {
        return mCurrent;
    }

    public List<File> getEntries() {
        return mEntries;
    }

    public void showDir(File dir) {
        mCurrent = dir;
        mPathView.setText(dir.getAbsolutePath());
        mEntries.clear();
        // listFiles returns null when the folder cannot be read or is not a folder; the list then
        // shows empty.
        File[] files = mFilter == null ? dir.listFiles() : dir.listFiles(mFilter);
        if (files != null) {
            FileSelectorUtils.sort(files);
            for (File file : files) {
                mEntries.add(file);
            }
        }
        List<String> labels = new ArrayList<String>();
        for (File file : mEntries) {
            // Ticks come from mSelected by absolute path, which is why a toggle re-runs showDir on
            // the current folder to redraw the labels.
            String mark = mSelected.contains(file.getAbsolutePath()) ? "✓ " : "";
            labels.add(mark + (file.isDirectory() ? file.getName() + "/" : file.getName()));
        }
        mListView.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, labels));
    }

    /**
     * Opens the parent folder, or reports ROOT_REACHED at the top folder.
     */
    public void goUp() {
        File parent = mCurrent == null ? null : mCurrent.getParentFile();
        // Stops at the root by File equality, at the file-system top where there is no parent, and
        // before any folder has been shown.
        if (mCurrent == null || mCurrent.equals(mRoot) || parent == null) {
            ArrayList<String> marker = new ArrayList<String>();
            marker.add(FileSelector.ROOT_REACHED);
            report(marker);
        } else {
            showDir(parent);
        }
    }

    private void onEntryClicked(File file) {
        if (file.isDirectory()) {
            showDir(file);
            return;
        }
        String path = file.getAbsolutePath();
        if (!mMulti) {
            ArrayList<String> one = new ArrayList<String>();
            one.add(path);
            report(one);
        } else if (mSelected.contains(path)) {
            mSelected.remove(path);
            showDir(mCurrent);
        } else if (mSelected.size() >= mMaxSize) {
            Toast.makeText(getContext(), "最多选择" + mMaxSize + "个文件", Toast.LENGTH_SHORT).show();
        } else {
            mSelected.add(path);
            showDir(mCurrent);
        }
    }

    private void report(ArrayList<String> names) {
        if (mListener != null) {
            mListener.onSelected(names);
        }
    }
}
