/*
 * Fragment base that looks for a document in the "doc" folder of the external cache, reports an
 * existing non-empty copy through onFileReady, and still asks the DocumentStore listener to fetch
 * it, with the result arriving through onFetched.
 */
package map.android.com.lib.ui;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.util.Objects;

import map.android.com.lib.DocumentStore;
import map.android.com.lib.FileFetcher;
import map.android.com.lib.FileUtils;
import map.android.com.lib.model.FFile;

public abstract class BaseFileFragment extends Fragment implements FileFetcher.FetchListener {
    public abstract void onFileReady(File localFile);

    protected void cacheFile(FFile file) {

        if (file == null) {
            return;
        }

        // requireNonNull throws when the fragment is not attached to an activity.
        String cacheDir = Objects.requireNonNull(getActivity()).getExternalCacheDir() + File.separator + "doc";

        File tempDirFile = new File(cacheDir);
        if (!tempDirFile.exists()) {
            tempDirFile.mkdirs();
        }

        File file1 = new File(FileUtils.resolvePath(file, tempDirFile.getPath()));

        // An empty file is deleted. The fetch below runs in both cases, so a cache hit can lead to
        // onFileReady being called twice.
        if (file1.exists() && file1.length() > 0) {
            onFileReady(file1);
        } else {
            file1.delete();
        }

        if (DocumentStore.getListener() != null) {
            file.setCacheName(FileUtils.getCacheName(file));
            file.setCachePath(cacheDir);

            DocumentStore.getListener().fetch(file, this);
        }
    }

    @Override
    public void onFetched(File localFile) {
        onFileReady(localFile);
    }


}
