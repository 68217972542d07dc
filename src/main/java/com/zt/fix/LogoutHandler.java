package com.zt.fix;

import android.content.Context;
import android.content.Intent;

/**
 * Leads back to the program's way in after the session has expired: its launcher screen, started as
 * a new task, so the screens of the expired session are closed.
 */
public class LogoutHandler {
	private static final LogoutHandler INSTANCE = new LogoutHandler();

	public static LogoutHandler getInstance() {
		return INSTANCE;
	}

	public void toLogin(Context context) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		context.startActivity(intent);
	}
}
