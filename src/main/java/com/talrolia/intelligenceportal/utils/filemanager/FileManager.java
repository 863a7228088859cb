/*
 * Builds file lists by querying the media store through one shared ContentResolver. getFilesByType
 * turns a type into file-name endings, builds an OR of LIKE clauses on the data column, and pairs
 * each path with an icon picked from its ending. getMusics and getVideos read fixed column lists
 * into Music and Video objects, and getVideoThumbnail asks for a video's micro thumbnail by id.
 * Each query closes its cursor and returns an empty list when the resolver gives no cursor.
 */
package com.talrolia.intelligenceportal.utils.filemanager;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.talrolia.intelligenceportal_jiangning.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds documents, archives, music and videos on the device through the media store.
 */
public class FileManager {
    /** getFilesByType: documents (doc, xls, ppt, pdf, txt) */
    public static final int TYPE_DOC = 0;
    /** getFilesByType: archives (zip, rar) */
    public static final int TYPE_ZIP = 2;
    /** getFilesByType: installable packages (apk) */
    public static final int TYPE_APK = 1;

    /**
     * Created on the first getInstance call; later calls ignore the context they pass.
     */
    private static FileManager mInstance;
    private final ContentResolver mContentResolver;

    /**
     * Holds the application context's resolver, so the singleton does not keep the first caller's
     * activity.
     */
    private FileManager(Context context) {
        mContentResolver = context.getApplicationContext().getContentResolver();
    }

    public static synchronized FileManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new FileManager(context);
        }
        return mInstance;
    }

    /**
     * Any type other than TYPE_ZIP or TYPE_APK falls back to the document endings, and the archive
     * list also includes 7z.
     */
    private static String[] extensionsFor(int type) {
        switch (type) {
            case TYPE_ZIP:
                return new String[]{"zip", "rar", "7z"};
            case TYPE_APK:
                return new String[]{"apk"};
            default:
                return new String[]{"doc", "docx", "xls", "xlsx", "ppt", "pptx", "pdf", "txt"};
        }
    }

    /**
     * Checked in order on the lower-cased path; doc, docx, txt and any other ending get the
     * document icon.
     */
    private static int iconFor(String path) {
        String lower = path.toLowerCase();
        if (lower.endsWith(".pdf")) {
            return R.drawable.dfileselector_file_type_pdf;
        } else if (lower.endsWith(".zip") || lower.endsWith(".rar") || lower.endsWith(".7z")) {
            return R.drawable.dfileselector_file_type_zip;
        } else if (lower.endsWith(".xls") || lower.endsWith(".xlsx")) {
            return R.drawable.dfileselector_file_type_xls;
        } else if (lower.endsWith(".ppt") || lower.endsWith(".pptx")) {
            return R.drawable.dfileselector_file_type_ppt;
        } else if (lower.endsWith(".apk")) {
            return R.drawable.dfileselector_file_type_apk;
        }
        return R.drawable.dfileselector_file_type_doc;
    }

    /**
     * The files of one type (TYPE_DOC, TYPE_APK or TYPE_ZIP), newest first.
     */
    public List<FileBean> getFilesByType(int fileType) {
        List<FileBean> files = new ArrayList<FileBean>();
        String[] extensions = extensionsFor(fileType);
        // For TYPE_ZIP the selection is three "LIKE ?" clauses joined by OR, with the arguments
        // "%.zip", "%.rar" and "%.7z". The endings are passed as query arguments rather than
        // written into the SQL text.
        StringBuilder selection = new StringBuilder();
        String[] args = new String[extensions.length];
        for (int i = 0; i < extensions.length; i++) {
            if (i > 0) {
                selection.append(" OR ");
            }
            selection.append(MediaStore.Files.FileColumns.DATA).append(" LIKE ?");
            args[i] = "%." + extensions[i];
        }
        Uri uri = MediaStore.Files.getContentUri("external");
        Cursor c = mContentResolver.query(uri, new String[]{MediaStore.Files.FileColumns.DATA},
                selection.toString(), args, MediaStore.Files.FileColumns.DATE_MODIFIED + " DESC");
        // query can return null, which yields an empty list.
        if (c == null) {
            return files;
        }
        try {
            while (c.moveToNext()) {
                // Rows without a path are skipped, because iconFor lower-cases the path.
                String path = c.getString(0);
                if (path != null) {
                    files.add(new FileBean(path, iconFor(path)));
                }
            }
        } finally {
            c.close();
        }
        return files;
    }

    public List<Music> getMusics() {
        List<Music> musics = new ArrayList<Music>();
        // The projection order fixes the column indexes read below: title, path, artist, duration
        // and size.
        Cursor c = mContentResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DATA,
                        MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.DURATION,
                        MediaStore.Audio.Media.SIZE},
                null, null, MediaStore.Audio.Media.DEFAULT_SORT_ORDER);
        if (c == null) {
            return musics;
        }
        try {
            while (c.moveToNext()) {
                musics.add(new Music(c.getString(0), c.getString(1), c.getString(2), c.getLong(3), c.getLong(4)));
            }
        } finally {
            c.close();
        }
        return musics;
    }

    public List<Video> getVideos() {
        List<Video> videos = new ArrayList<Video>();
        // Column 0 is the media store id, which getVideoThumbnail takes later; the rest follow the
        // order name, path, duration and size.
        Cursor c = mContentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media._ID, MediaStore.Video.Media.TITLE,
                        MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION,
                        MediaStore.Video.Media.SIZE},
                null, null, MediaStore.Video.Media.DEFAULT_SORT_ORDER);
        if (c == null) {
            return videos;
        }
        try {
            while (c.moveToNext()) {
                videos.add(new Video(c.getInt(0), c.getString(1), c.getString(2), c.getLong(3), c.getLong(4)));
            }
        } finally {
            c.close();
        }
        return videos;
    }

    /**
     * The media store's small thumbnail of a video, or null if it has none.
     */
    public Bitmap getVideoThumbnail(int id) {
        // A runtime failure while fetching the thumbnail comes back as null, the same result as a
        // video with no thumbnail.
        try {
            return MediaStore.Video.Thumbnails.getThumbnail(mContentResolver, id,
                    MediaStore.Video.Thumbnails.MICRO_KIND, null);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
