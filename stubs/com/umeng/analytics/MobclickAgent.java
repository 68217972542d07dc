package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Umeng analytics' MobclickAgent (no registry serves it): an outside analytics service, not rebuilt.
 * It only logs what it is told, so the calling code runs.
 */
public class MobclickAgent {

    private MobclickAgent() {
    }

    /** Told before the app ends its process; the stand-in keeps no session to save. */
    public static void onKillProcess(Context context) {
        Log.i("MobclickAgent", "process ends: " + context.getPackageName());
    }
}
