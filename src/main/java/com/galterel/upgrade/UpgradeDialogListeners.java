/*
 * Runs an app upgrade flow from a dialog. checkUpdate shows an UpgradeDialog whose button checks
 * connectivity, asks for confirmation on a mobile network, then downloads the package through
 * ApkDownloadTask. A finished download goes to the caller's UpgradeCallback or, without one,
 * straight to installApk through the stored context. downloadApk stores that context in a
 * WeakReference, and the progress dialog is created lazily; the download callbacks, the permission
 * and activity-result handlers, and release all share both, so downloadApk must run before any
 * handler calls getContext. showForceUpdate instead opens the request URL in another app and ends
 * the process.
 */
package com.galterel.upgrade;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import java.io.File;
import java.lang.ref.WeakReference;

public class UpgradeDialogListeners {
    /**
     * Request code for the unknown-sources settings screen; onActivityResult retries the install
     * when it matches.
     */
    private static final int REQUEST_INSTALL = 0x0c;
    /**
     * Request code that onRequestPermissionsResult answers to.
     */
    private static final int REQUEST_PERMISSION = 0x0d;
    /**
     * Dialog built by the latest checkUpdate; each call replaces it.
     */
    private UpgradeDialog downloader;
    /**
     * Button background resource, applied only when positive.
     */
    private int iconRes;
    private int themeRes;
    /**
     * Built lazily by getProgressDialog and reused until release clears it.
     */
    private AlertDialog progressDialog;
    /**
     * Set by each downloadApk call. A weak reference does not keep the context from being
     * collected, so getContext can return null once the activity is gone.
     */
    private WeakReference<Context> contextRef;
    /**
     * Last downloaded package, kept so the permission and activity-result handlers can retry it;
     * set only when no callback was given.
     */
    private File apkFile;

    /**
     * Shown on a mobile network; only the positive button starts the download, and cancel just
     * closes the dialog.
     */
    private void showUpgradeConfirm(Context context, UpgradeParams params, UpgradeCallback callback) {
        new AlertDialog.Builder(context)
                .setMessage(R.string.upgrade_mobile)
                .setPositiveButton(R.string.upgrade_continue, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        downloadApk(context, params, callback);
                    }
                })
                .setNegativeButton(R.string.upgrade_cancel, null)
                .create()
                .show();
    }

    /**
     * Shown only when a download fails and no callback was given.
     */
    private void showDownloadFailed() {
        new AlertDialog.Builder(getContext())
                .setMessage(R.string.upgrade_fail)
                .setPositiveButton(R.string.upgrade_ok, null)
                .show();
    }

    /**
     * Creates the dialog once, with 0 in the progress message, then shows it if it is hidden, so
     * every call both returns and displays it. Back and outside touches cannot close it, so it
     * stays until a download result dismisses it.
     */
    private AlertDialog getProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new AlertDialog.Builder(getContext())
                    .setTitle(R.string.upgrade_download)
                    .setMessage(String.format(getContext().getString(R.string.upgrade_has_download), 0))
                    .setCancelable(false)
                    .create();
            progressDialog.setCanceledOnTouchOutside(false);
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
        return progressDialog;
    }

    /**
     * Result hook for downloadApk; passing one replaces the built-in install and the failure
     * dialog. onFailure does nothing unless overridden. Because this is an inner class, subclasses
     * are created against an UpgradeDialogListeners instance.
     */
    public abstract class UpgradeCallback {
        abstract void onSuccess(File file);

        void onFailure() {
        }
    }


    /**
     * Forced-update path: the button opens the request URL with ACTION_VIEW, then posts a 500 ms
     * delayed task on the main looper that exits and kills the process, so the user cannot
     * continue in this app.
     */
    public void showForceUpdate(final Context context, final UpgradeParams params) {
        new UpgradeDialog(context).setUpgradeListener(new UpgradeDialog.UpgradeClickListener() {

            @Override
            public void onUpgradeClick(View v) {
                Uri uri = Uri.parse(params.getRequest().url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                context.startActivity(intent);
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        System.exit(0);
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }
                }, 500);
            }
        })
                .setContent(params.getMessage())
                .show();
    }

    /**
     * Without a callback, a successful download is installed directly and a failed one shows the
     * failure dialog.
     */
    public void downloadApk(Context context, UpgradeParams params) {
        downloadApk(context, params, null);
    }

    private UpgradeDialogListeners() {
    }

    /**
     * Requires downloadApk to have set contextRef and release not to have cleared it.
     */
    private Context getContext() {
        return contextRef.get();
    }

    public static UpgradeDialogListeners newInstance() {
        return new UpgradeDialogListeners();
    }

    /**
     * A null context or params fails at once through the callback, without touching contextRef.
     * Otherwise the context is stored and, for cancelable params, the progress dialog opens before
     * the download starts.
     */
    public void downloadApk(Context context, UpgradeParams params, UpgradeCallback callback) {
        if (context == null || params == null) {
            if (callback != null) {
                callback.onFailure();
            }
            return;
        }
        contextRef = new WeakReference<>(context);
        // isCancelable alone decides whether the progress dialog is shown, updated and dismissed.
        if (params.isCancelable()) {
            getProgressDialog();
        }
        new ApkDownloadTask(context).download(params.getRequest(), new ApkDownloadTask.DownloadListener2() {

            @Override
            public void onDownloadComplete(File apkFile) {
                if (params.isCancelable()) {
                    getProgressDialog().dismiss();
                }
                // Only an existing regular file counts as success; a null result, a missing path
                // or a directory takes the failure branch.
                if (apkFile != null && apkFile.exists() && apkFile.isFile()) {
                    if (callback != null) {
                        callback.onSuccess(apkFile);
                    } else {
                        UpgradeDialogListeners.this.apkFile = apkFile;
                        // The stored context must be an Activity here, or the cast throws
                        // ClassCastException.
                        installApk((Activity) getContext(), UpgradeDialogListeners.this.apkFile);
                    }
                } else {
                    if (callback != null) {
                        callback.onFailure();
                    } else {
                        showDownloadFailed();
                    }
                }
            }

            @Override
            public void onDownloadProgress(int progress) {
                if (params.isCancelable()) {
                    // The progress value is passed as the single format argument of the
                    // upgrade_has_download string.
                    getProgressDialog().setMessage(String.format(getContext().getString(R.string.upgrade_has_download), progress));
                }
            }
        });
    }

    /**
     * Forward the activity's result here; a REQUEST_INSTALL return retries the install with the
     * stored apkFile, whatever the resultCode.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_INSTALL) {
            installApk((Activity) getContext(), apkFile);
        }
    }

    public void installApk(Activity context, File apk) {
        Intent install = new Intent(Intent.ACTION_VIEW);
        install.addCategory(Intent.CATEGORY_DEFAULT);
        install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri apkURI = FileProvider.getUriForFile(context, context.getApplicationInfo().packageName + ".apkProvider", apk);
            install.setDataAndType(apkURI, "application/vnd.android.package-archive");
        } else {
            install.setDataAndType(Uri.parse("file://" + apk.toString()), "application/vnd.android.package-archive");
        }
        context.startActivity(install);
    }

    /**
     * No active network gives false; otherwise the result is true only when the active network
     * type is TYPE_MOBILE.
     */
    public boolean isMobileNetwork(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo active = connectivity.getActiveNetworkInfo();
        if (active == null) {
            return false;
        } else if (connectivity.getActiveNetworkInfo().getType() == ConnectivityManager.TYPE_MOBILE) {
            return true;
        }
        return false;
    }

    /**
     * The active network must be both available and connected.
     */
    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo active = connectivity.getActiveNetworkInfo();
        if (active == null) {
            return false;
        } else if (connectivity.getActiveNetworkInfo().isAvailable() && connectivity.getActiveNetworkInfo().isConnected()) {
            return true;
        }
        return false;
    }

    /**
     * Compares dot-separated numeric parts left to right, and the first part that differs decides.
     * Example: local 1.2 and remote 1.10 tie at 1, then remote 10 > local 2 gives true; 1.2.0
     * against 1.2 compares 0 with 0 and ends false. Empty input gives false, and a non-numeric
     * part throws NumberFormatException.
     */
    public boolean isNewerVersion(String localVersion, String remoteVersion) {
        if (TextUtils.isEmpty(localVersion) || TextUtils.isEmpty(remoteVersion)) return false;
        // t2Array holds the local parts and t1Array the remote parts.
        String t2Array[] = localVersion.split("\\.");
        String t1Array[] = remoteVersion.split("\\.");
        // missing parts on either side count as zero
        for (int i = 0; i < Math.max(t1Array.length, t2Array.length); i++) {
            int remote = i < t1Array.length ? Integer.parseInt(t1Array[i]) : 0;
            int local = i < t2Array.length ? Integer.parseInt(t2Array[i]) : 0;
            if (remote == local) {
                continue;
            } else if (remote > local) {
                return true;
            } else {
                return false;
            }
        }
        // Every part was equal, so the remote version is not newer.
        return false;
    }

    /**
     * Forward permission results here. When the first result is granted, the stored apkFile is
     * installed; otherwise a dialog names the app label and offers the install-settings screen,
     * which returns through REQUEST_INSTALL to onActivityResult.
     */
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_PERMISSION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                installApk((Activity) getContext(), apkFile);
            } else {
                new AlertDialog.Builder(getContext())
                        .setTitle(R.string.upgrade_reminder)
                        .setMessage(String.format(getContext().getString(R.string.upgrade_permission), getContext().getApplicationInfo().loadLabel(getContext().getPackageManager())))
                        .setPositiveButton(R.string.upgrade_open, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent();
                                // From Android 8.0 unknown-source installs are allowed per app, so
                                // that screen is used; earlier versions use the security settings.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                                    intent.setAction(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
                                else
                                    intent.setAction(android.provider.Settings.ACTION_SECURITY_SETTINGS);
                                ((Activity) getContext()).startActivityForResult(intent, REQUEST_INSTALL);
                            }
                        })
                        .setNegativeButton(R.string.upgrade_cancel, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Declining ends the app process.
                                android.os.Process.killProcess(android.os.Process.myPid());
                            }
                        })
                        .create()
                        .show();
            }
        }
    }

    /**
     * Drops the progress dialog reference without dismissing it and clears the context, so
     * handlers that call getContext need another downloadApk first.
     */
    public void release() {
        progressDialog = null;
        if (contextRef != null) {
            contextRef.clear();
        }
        contextRef = null;
    }

    /**
     * Given to the dialog's skip button; checkUpdate shows that button only when a listener is
     * passed.
     */
    public interface OnUpdateClickListener {
        void onUpdateClick(View cancel);
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public void setThemeRes(int themeRes) {
        this.themeRes = themeRes;
    }

    /**
     * The shorter overloads pass null for the missing callback or listener.
     */
    public void checkUpdate(final Context context, final UpgradeParams params) {
        checkUpdate(context, params, null, null);
    }

    public void checkUpdate(final Context context, final UpgradeParams params, OnUpdateClickListener listener) {
        checkUpdate(context, params, null, listener);
    }

    /**
     * Connectivity is checked when the button is clicked, not when the dialog opens: offline shows
     * a toast, a mobile network asks first, and any other network downloads at once.
     */
    public void checkUpdate(final Context context, final UpgradeParams params, UpgradeCallback callback, OnUpdateClickListener listener) {
        downloader = new UpgradeDialog(context)
                .setUpgradeListener(new UpgradeDialog.UpgradeClickListener() {

                    @Override
                    public void onUpgradeClick(View v) {
                        if (!isNetworkAvailable(context)) {
                            Toast.makeText(context, R.string.upgrade_no_network, Toast.LENGTH_SHORT).show();
                        } else if (isMobileNetwork(context)) {
                            showUpgradeConfirm(context, params, callback);
                        } else {
                            downloadApk(context, params, callback);
                        }
                    }
                })
                .setSkipListener(listener);
        // Zero, the default, keeps the dialog's own button background.
        if (iconRes > 0) {
            downloader.setButtonBackground(iconRes);
        }
        // Always applied, so an unset themeRes passes 0.
        downloader.setButtonTextColor(themeRes);
        downloader.setContent(params.getMessage());
        downloader.setSkipVisible(listener != null);
        downloader.show();
    }
}
