/*
 * Lazily creates one TrackerX with double-checked locking on a volatile field; only the first
 * caller's context is used and later ones are ignored.
 */
package cn.talverio.zti.biz.vendor.map.tracker;

import android.content.Context;

import com.tencent.trackx.api.TrackerX;
import com.tencent.trackx.api.TrackerXCreator;

public class TrackerHolder {
    private static volatile TrackerX tracker;
    public static TrackerX getTracker(Context context) {
        if (tracker == null) {
            //同步锁，避免重复加载初始化
            synchronized (TrackerHolder.class) {
                if (tracker == null) {
                    tracker = TrackerXCreator.instance(context).newTrackX();
                }
            }

        }

        return tracker;
    }

    private TrackerHolder() {}
}
