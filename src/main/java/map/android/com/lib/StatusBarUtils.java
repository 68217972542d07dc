/*
 * Colours an activity's status bar; the window must draw system bar backgrounds for the colour to
 * show.
 */
package map.android.com.lib;

import android.app.Activity;
import android.view.WindowManager;

public class StatusBarUtils {

    public static void setStatusBarColor(Activity activity, int color) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(color);
    }
}
