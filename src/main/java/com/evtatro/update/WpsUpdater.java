/*
 * Checks whether the package named by WPS_PACKAGE is installed. Only when the package manager
 * throws NameNotFoundException does it show a dialog whose install button opens that package's
 * store page.
 */
package com.evtatro.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * Offers to install WPS Office, the documents' viewer, when it is not installed.
 */
public class WpsUpdater {
	static final String WPS_PACKAGE = "cn.wps.moffice_eng";
	private final Context context;

	public WpsUpdater(Context context) {
		this.context = context;
	}

	public void checkWps() {
		try {
			context.getPackageManager().getPackageInfo(WPS_PACKAGE, 0);
		} catch (PackageManager.NameNotFoundException e) {
			new AlertDialog.Builder(context).setTitle("提示").setMessage("未安装WPS，是否安装？")
					.setPositiveButton("安装", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The market: scheme needs an app that handles it; startActivity
							// throws ActivityNotFoundException when none can.
							context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + WPS_PACKAGE)));
						}
					}).setNegativeButton("取消", null).show();
		}
	}
}
