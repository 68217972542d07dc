/*
 * Helpers for the runtime-permission flow: a dialog that sends the user to system settings, and a
 * check over permission result codes.
 */
package map.android.com.lib;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;

public class PermissionDialog {

    /**
     * The dialog is non-cancelable, so back presses and outside taps cannot dismiss it. The
     * negative button hands control to the caller's listener, while the positive one is handled
     * here and finishes the activity once settings have been launched.
     */
    public static void showPermissionDialog(Activity activity, String message, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("权限申请")
                .setMessage(message)
                .setNegativeButton("取消", listener)
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Opens this app's details page, and if that launch throws, falls back to
                        // the list of all applications.
                        try {
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.getApplicationInfo().packageName));
                            activity.startActivity(intent);
                        } catch (Exception e) {
                            Intent intent = new Intent(Settings.ACTION_MANAGE_ALL_APPLICATIONS_SETTINGS);
                            activity.startActivity(intent);
                        }
                        activity.finish();
                    }
                })
                .setCancelable(false)
                .create().show();
    }

    /**
     * Stops at the first non-granted code. An empty array yields true.
     */
    public static boolean allGranted(int[] grantResults) {
        boolean allGranted = true;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                allGranted = false;
                break;
            }
        }
        return allGranted;
    }
}
