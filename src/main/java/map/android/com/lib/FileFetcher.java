/*
 * Contract for obtaining a local File for an FFile, delivered through FetchListener.onFetched.
 */
package map.android.com.lib;

import java.io.File;

import map.android.com.lib.model.FFile;

public interface FileFetcher {
    void fetch(FFile f, FetchListener listener);

    interface FetchListener {
        void onFetched(File file);
    }
}
