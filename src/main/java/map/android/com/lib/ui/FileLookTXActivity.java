/*
 * Concrete viewer screen. After the base class applies the style, onViewsReady picks a fragment by
 * file type (unsupported, PDF or other) and places it in R.id.fragment. Load and share requests
 * reach downloadFile, which asks for storage write permission on API 23 and later, then runs
 * downloadIfNeeded. That method either uses a non-empty cache file or asks the DocumentStore
 * listener to fetch. With no caller listener the activity gets the result in onFetched, which
 * records filePath and shows one toast; pendingListener carries the caller's listener across the
 * permission request.
 */
package map.android.com.lib.ui;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.io.File;

import map.android.com.lib.DocumentStore;
import map.android.com.lib.FileFetcher;
import map.android.com.lib.FileUtils;
import map.android.com.lib.PermissionDialog;
import map.android.com.lib.R;
import map.android.com.lib.ui.online.FileLookOnLineFragment;
import map.android.com.lib.ui.online.PdfPreviewFragment;
import map.android.com.lib.ui.online.UnSupportFileFragment;

public class FileLookTXActivity extends BaseFileActivity implements FileFetcher.FetchListener {
    private static final int REQUEST_STORAGE_PERMISSION = 1001;

    /**
     * Set at each download attempt and cleared after the first toast in onFetched, so a repeated
     * onFetched in the same attempt shows nothing.
     */
    private boolean toastPending;

    /** Listener of the download that waits for the storage permission. */
    @Nullable
    private FileFetcher.FetchListener pendingListener;

    private String buildSavedMessage(String paths) {
        return String.format("文件储存在%s", paths);
    }

    /**
     * For a URL, an empty cache file is deleted and the file is fetched again. A valid cache is
     * handed to the listener, or shown as a toast when there is none.
     */
    private void downloadIfNeeded(@Nullable FileFetcher.FetchListener listener) {
        toastPending = true;
        if (FileUtils.isUrl(file.getUrl())) {
            File cacheFile = FileUtils.getCacheFile(file);
            if (cacheFile.exists()) {
                // A zero-length cache file counts as a failed earlier download: it is deleted and
                // the code falls through to a fresh fetch.
                if (cacheFile.length() <= 0) {
                    cacheFile.delete();
                } else {
                    if (listener != null) {
                        listener.onFetched(cacheFile);
                    } else {
                        Toast.makeText(FileLookTXActivity.this, buildSavedMessage(cacheFile.getPath()), Toast.LENGTH_SHORT).show();
                    }
                    return;
                }
            }
            // Without a registered DocumentStore listener nothing is fetched and no message is
            // shown.
            if (DocumentStore.getListener() != null) {
                map.android.com.lib.model.FFile fFile = FileUtils.withCacheInfo(file);
                // A null listener routes the result to this activity, so a plain load ends in the
                // toast in onFetched.
                DocumentStore.getListener().fetch(fFile, listener == null ? this : listener);
            }
        } else {
            // Non-URL files are only looked up in the cache; no fetch is made, and nothing happens
            // when the copy is missing or empty.
            File cacheFile = FileUtils.getCacheFile(file);
            if (cacheFile.exists() && cacheFile.length() > 0) {
                if (listener != null) {
                    listener.onFetched(cacheFile);
                } else {
                    Toast.makeText(FileLookTXActivity.this, buildSavedMessage(cacheFile.getPath()), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    protected void downloadFile(@Nullable FileFetcher.FetchListener listener) {
        // The base implementation is empty, so this call has no effect.
        super.downloadFile(listener);
        // Runtime permission is checked only on API 23+. After a grant, retryDownload runs with the
        // listener kept while the permission was requested.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(FileLookTXActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // Only one listener is kept, so a second request made while permission is pending
                // replaces the first.
                pendingListener = listener;
                ActivityCompat.requestPermissions(FileLookTXActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_STORAGE_PERMISSION);
            } else {
                downloadIfNeeded(listener);
            }
        } else {
            downloadIfNeeded(listener);
        }
    }

    @Override
    protected int getLayoutId() {

        return R.layout.activity_file_look_tx;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onFetched(File localFile) {

        // A null file means the fetch failed; filePath keeps its earlier value.
        if (localFile == null) {
            Toast.makeText(FileLookTXActivity.this, "文件下载失败", Toast.LENGTH_SHORT).show();
            return;
        }
        // Stored so that a later share uses this file without downloading again.
        filePath = localFile.getAbsolutePath();

        if (toastPending) {
            if (localFile.exists()) {
                Toast.makeText(FileLookTXActivity.this, buildSavedMessage(localFile.getPath()), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(FileLookTXActivity.this, "文件下载失败", Toast.LENGTH_SHORT).show();
            }
            toastPending = false;
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_STORAGE_PERMISSION) {

            if (!PermissionDialog.allGranted(grantResults)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    boolean shouldShow = shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    // After a denial the dialog is shown only when the system will no longer show
                    // a rationale, usually after the user chose not to be asked again.
                    if (!shouldShow) {
                        PermissionDialog.showPermissionDialog(FileLookTXActivity.this, this.getString(R.string.look_permission_storage, getString(R.string.app_name)), FileLookTXActivity::dismissRationale);
                    }
                } else {
                    PermissionDialog.showPermissionDialog(FileLookTXActivity.this, this.getString(R.string.look_permission_storage, getString(R.string.app_name)), FileLookTXActivity::dismissSettingsDialog);
                }

            } else {
                retryDownload();
            }
        }
    }

    private static void dismissRationale(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private static void dismissSettingsDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * pendingListener is cleared before the retry so a later request starts fresh; a null value
     * means the activity handles the result.
     */
    private void retryDownload() {
        FileFetcher.FetchListener listener = pendingListener;
        pendingListener = null;
        downloadIfNeeded(listener);
    }


    @Override
    public void onViewsReady() {
        super.onViewsReady();
        // Creates the DocumentStore directory up front when a path is configured and it does not
        // yet exist.
        String dir = DocumentStore.getPath();
        if (!TextUtils.isEmpty(dir)) {
            File file = new File(dir);
            if (!file.exists()) {
                file.mkdirs();
            }
        }
        // file is null when the activity was started without a style, so this falls through to the
        // failure toast.
        if (file != null && !TextUtils.isEmpty(file.getUrl())) {

            if (!FileUtils.isSupported(file.getUrl())) {
                loadButton.setVisibility(View.GONE);
                shareButton.setVisibility(View.GONE);

                // A fragment restored under its tag after recreation is reused instead of being
                // built again, and the callback is set on reused instances too.
                UnSupportFileFragment unSupportFileFragment = (UnSupportFileFragment) getSupportFragmentManager().findFragmentByTag("unsupport");
                if (unSupportFileFragment == null) {
                    unSupportFileFragment = UnSupportFileFragment.newInstance(file.getUrl());
                }
                // The fragment's callback runs the same load path as the load button.
                unSupportFileFragment.setCallback(this::onLoad);

                getSupportFragmentManager().beginTransaction().replace(R.id.fragment, unSupportFileFragment, "unsupport").commit();
            } else {
                // PDFs get the whole FFile; every other supported type gets only the URL.
                if (FileUtils.isPdf(file.getUrl())) {
                    Fragment fragment = getSupportFragmentManager().findFragmentByTag("pdf");
                    if (fragment == null) {
                        fragment = PdfPreviewFragment.newInstance(file);
                    }
                    getSupportFragmentManager().beginTransaction().replace(R.id.fragment, fragment, "pdf").commit();
                } else {
                    Fragment fragment = getSupportFragmentManager().findFragmentByTag("other");

                    if (fragment == null) {
                        fragment = FileLookOnLineFragment.newInstance(file.getUrl());
                    }
                    getSupportFragmentManager().beginTransaction().replace(R.id.fragment, fragment, "other").commit();
                }
            }

        } else {
            Toast.makeText(FileLookTXActivity.this, "文件获取失败", Toast.LENGTH_SHORT).show();
        }

    }
}
