/*
 * Holds process-wide static state for where downloaded documents are cached and which FileFetcher
 * retrieves them. Callers must run initWithListener or initDirectory before getPath, which
 * otherwise returns null.
 */
package map.android.com.lib;

import android.os.Environment;

import java.io.File;

public class DocumentStore {

    private static String path;
    private static FileFetcher listener;

    /**
     * The path is the public Documents directory, the platform separator, then dir. Calling this
     * again replaces both values.
     */
    public static void initWithListener(String dir, FileFetcher listener) {
        setPath(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath() + File.separator + dir);
        setListener(listener);
    }

    public static void initDirectory(String dir) {
        initWithListener(dir, null);
    }

    public static String getPath() {
        return path;
    }

    private static void setPath(String path) {
        DocumentStore.path = path;
    }

    public static FileFetcher getListener() {
        return listener;
    }

    public static void setListener(FileFetcher listener) {
        DocumentStore.listener = listener;
    }

    private DocumentStore() {}
}
