package com.talrolia.intelligenceportal.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Files picked through the system choosers.
 */
public class FileHelper {

	/**
	 * A path on disk for the uri: the file itself for file: uris, otherwise a copy in the app's
	 * cache under the document's name. Null when it cannot be read.
	 */
	public static String getFileAbsolutePath(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) || uri.getScheme() == null) {
			return uri.getPath();
		}
		String name = null;
		try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
			if (cursor != null && cursor.moveToFirst()) {
				name = cursor.getString(0);
			}
		} catch (Exception e) {
			// no name: made up below
		}
		if (name == null || name.length() == 0) {
			name = "file_" + System.currentTimeMillis();
		}
		File dir = new File(context.getCacheDir(), "choose");
		dir.mkdirs();
		File out = new File(dir, new File(name).getName());
		try (InputStream in = context.getContentResolver().openInputStream(uri);
			 OutputStream os = new FileOutputStream(out)) {
			if (in == null) {
				return null;
			}
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) > 0) {
				os.write(buffer, 0, n);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return out.getAbsolutePath();
	}
}
