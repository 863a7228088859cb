package app.audio;

import android.content.Context;

import java.io.File;

/**
 * Looks resources up by type and name in the host app's package (the liveness screens ship their
 * layout, texts, pictures and prompts as plain named resources), and prepares cache folders.
 */
public class ResourceUtils {

    public static int getResId(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getResourceId(Context context, String type, String name) {
        return getResId(context, type, name);
    }

    public static int getIdentifier(Context context, String type, String name) {
        return getResId(context, type, name);
    }

    /**
     * Makes sure the folder exists and, unless keepFiles, empties it of plain files.
     */
    public static void prepareDirectory(String path, boolean keepFiles) {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
            return;
        }
        if (keepFiles) return;
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File file : files) {
            if (file.isFile()) file.delete();
        }
    }

    public static boolean createDirectory(String path) {
        File dir = new File(path);
        return dir.exists() || dir.mkdirs();
    }
}
